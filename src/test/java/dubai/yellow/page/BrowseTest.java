/*
 * Walks a signed-in HomeActivity through its browsing screens against the backend's fixed data.
 * The start-up screen, the category tiles and every search field lead to the company list. From
 * there, company rows dial, open a product page or open a company page. Most steps wait for the
 * asynchronous answers through helpers such as filledList and groups before reading views. Back
 * presses check where each screen returns.
 */
package dubai.yellow.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

import dubai.yellow.fragment.Fragment_Business;
import dubai.yellow.fragment.Fragment_Group;
import dubai.yellow.fragment.Fragment_HasImage_Product_Detail;
import dubai.yellow.fragment.Fragment_Home;
import dubai.yellow.fragment.Fragment_Image_Product;
import dubai.yellow.fragment.Fragment_Leads;
import dubai.yellow.fragment.Fragment_Product_detail;
import dubai.yellow.fragment.Fragment_Requirement;
import dubai.yellow.fragment.Fragment_Search;
import dubai.yellow.fragment.Fragment_StartUpScreen;

/** Start-up screen, category tiles, groups, company lists, keyword search, company and product pages. */
public class BrowseTest extends ScreenTest {

    /**
     * The shown company list, once its answer has filled it.
     */
    private static ListView companies(HomeActivity home) {
        return filledList(home, Fragment_Product_detail.class, R.id.listgroup);
    }

    private static RecyclerView groups(HomeActivity home) {
        // The group list loads asynchronously; an adapter appears only when it has arrived.
        RecyclerView groups = screen(home, Fragment_StartUpScreen.class).getView().findViewById(R.id.recyclerCategory);
        waitFor("groups", () -> groups.getAdapter() != null);
        return groups;
    }

    @Test
    public void startUpScreenShowsGroupsTheirProductsAndViewAll() throws Exception {
        HomeActivity home = home("sara@example.com", "0");
        RecyclerView groups = groups(home);
        // Five groups; the first has two products, and index 1 is the cement product.
        assertEquals(5, groups.getAdapter().getItemCount());
        View group = bind(groups, 0);
        assertEquals("Pipes & Tubes", text(group, R.id.tvGroup));
        RecyclerView products = group.findViewById(R.id.recycleProduct);
        assertEquals(2, products.getAdapter().getItemCount());
        View product = bind(products, 1);
        assertEquals("Portland Cement", text(product, R.id.tvproductName));

        // Tapping the product image opens its product page, which shows the description.
        product.findViewById(R.id.imgProduct).performClick();
        View page = screen(home, Fragment_Image_Product.class).getView();
        assertEquals("Portland Cement", text(page, R.id.tvproductname));
        assertEquals("Type I cement in 50 kg bags.", text(page, R.id.tvdesc));

        home.onBackPressed();
        // The fifth group's View All opens its company list, titled with the group's name.
        bind(groups(home), 4).findViewById(R.id.tvViewAll).performClick();
        ListView list = companies(home);
        assertEquals("Food Staples", home.getActionBar().getTitle().toString());
        assertEquals(2, list.getAdapter().getCount());
        // Rows prefix values with ": "; the city row joins city and country with two spaces.
        assertEquals(": Doha Food Traders", text(row(list, 0), R.id.tvproductname));
        assertEquals(": Doha  Qatar", text(row(list, 0), R.id.tvproductcity));

        home.onBackPressed();
        screen(home, Fragment_StartUpScreen.class);
    }

    @Test
    public void categoryTilesOpenGroupsAndTheirCompanies() throws Exception {
        HomeActivity home = home("sara@example.com", "0");
        // This image switches the start-up screen to the category tiles.
        screen(home, Fragment_StartUpScreen.class).getView().findViewById(R.id.imageGotoCategory).performClick();
        screen(home, Fragment_Home.class).getView().findViewById(R.id.layoutconstruction).performClick();
        ListView groupList = screen(home, Fragment_Group.class).getView().findViewById(R.id.listgroup);
        assertEquals("Construction", home.getActionBar().getTitle().toString());
        assertEquals(1, groupList.getAdapter().getCount());
        assertEquals("Pipes & Tubes", text(row(groupList, 0), R.id.txtName));
        // Choosing the construction tile saves its group id "1" under groupid in "mypref".
        assertEquals("1", home.getSharedPreferences("mypref", 0).getString("groupid", null));

        groupList.performItemClick(row(groupList, 0), 0, 0);
        ListView list = companies(home);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(": Gulf Steel Trading", text(row(list, 1), R.id.tvproductname));
        // Back steps from companies to groups, then from groups to the tiles.
        home.onBackPressed();
        screen(home, Fragment_Group.class);
        home.onBackPressed();

        // The safety category's group has no products: a dialog appears, and OK returns to the
        // tiles.
        screen(home, Fragment_Home.class).getView().findViewById(R.id.layoutsafety).performClick();
        groupList = screen(home, Fragment_Group.class).getView().findViewById(R.id.listgroup);
        groupList.performItemClick(row(groupList, 0), 0, 0);
        dialog("No Product Available").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        screen(home, Fragment_Home.class);

        home.findViewById(R.id.tvhome).performClick();
        // The toys tile has a different message, and OK leaves the tiles in place.
        screen(home, Fragment_Home.class).getView().findViewById(R.id.layouttoys).performClick();
        dialog("Product Not Available").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        screen(home, Fragment_Home.class);
    }

    @Test
    public void keywordSearchListsMatchesAndSaysWhenNoneMatch() throws Exception {
        HomeActivity home = home("sara@example.com", "0");
        // pick chooses a suggestion in the search field, which opens the company list for it.
        pick(screen(home, Fragment_StartUpScreen.class).getView().findViewById(R.id.edsearch), "Steel Pipes");
        ListView list = companies(home);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(": Gulf Steel Trading", text(row(list, 0), R.id.tvproductname));
        // The list item itself is the bare company name, without the ": " the row shows.
        assertEquals("Gulf Steel Trading", list.getItemAtPosition(0));

        // A keyword without matches shows "No Result Found", and OK lands on the tiles, not on the
        // previous list.
        pick(screen(home, Fragment_Product_detail.class).getView().findViewById(R.id.edsearch), "LED Lamps");
        dialog("No Result Found").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Fragment_Home tiles = screen(home, Fragment_Home.class);

        // The same search runs from the tiles and from the group screen's field.
        pick(tiles.getView().findViewById(R.id.edsearch), "Dates");
        assertEquals(": Doha Food Traders", text(row(companies(home), 0), R.id.tvproductname));
        home.findViewById(R.id.tvhome).performClick();
        screen(home, Fragment_Home.class).getView().findViewById(R.id.layoutfood).performClick();
        AutoCompleteTextView groupSearch = screen(home, Fragment_Group.class).getView().findViewById(R.id.edsearch);
        pick(groupSearch, "Office Desks");
        dialog("No Result Found");
    }

    @Test
    public void companyRowsDialOpenTheCompanyOrTheProduct() throws Exception {
        HomeActivity home = home("sara@example.com", "0");
        pick(screen(home, Fragment_StartUpScreen.class).getView().findViewById(R.id.edsearch), "Copper Wire");
        ListView list = companies(home);
        // The number tap starts a dial intent, which places no call, and the backend records a
        // call for company "1".
        row(list, 0).findViewById(R.id.tvmobileno12).performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:043401101", dial.getDataString());
        waitFor("call logged", () -> backend.directory().calls().size() == 1);
        assertEquals("1", backend.directory().calls().get(0).optString("CompanyID"));

        // The same image button opens the company page for this result and the product page for
        // the next one.
        row(list, 0).findViewById(R.id.imgproduct).performClick();
        screen(home, Fragment_HasImage_Product_Detail.class);
        home.onBackPressed();

        pick(screen(home, Fragment_Product_detail.class).getView().findViewById(R.id.edsearch), "Office Chairs");
        list = companies(home);
        row(list, 0).findViewById(R.id.imgproduct).performClick();
        assertEquals("Ergonomic Office Chair", text(screen(home, Fragment_Image_Product.class).getView(), R.id.tvproductname));
        home.onBackPressed();
        // A name tap always opens the company page; its title comes asynchronously, so the test
        // polls.
        row(companies(home), 0).findViewById(R.id.tvproductname).performClick();
        View company = screen(home, Fragment_HasImage_Product_Detail.class).getView();
        waitFor("company", () -> "Najd Office Furniture".equals(text(company, R.id.tvcompanytitle)));
    }

    @Test
    public void companyPageShowsDetailsProductsAndActions() throws Exception {
        HomeActivity home = home("sara@example.com", "0");
        pick(screen(home, Fragment_StartUpScreen.class).getView().findViewById(R.id.edsearch), "Steel Pipes");
        row(companies(home), 0).findViewById(R.id.tvproductname).performClick();
        View page = screen(home, Fragment_HasImage_Product_Detail.class).getView();
        ViewPager pictures = page.findViewById(R.id.pager1);
        // The picture adapter appears only once the company answer has arrived, so the text fields
        // are filled by then.
        waitFor("company", () -> pictures.getAdapter() != null);
        assertEquals("Gulf Steel Trading", text(page, R.id.tvcompanytitle));
        // The name line adds the company's city in parentheses.
        assertEquals("Gulf Steel Trading(Dubai)", text(page, R.id.tvcompanyname));
        assertEquals("PO Box 1101, Al Quoz Industrial Area", text(page, R.id.tvaddress));
        assertEquals("Ahmed Karim", text(page, R.id.tvpersonname));
        assertEquals("Steel pipes, sheets and copper wire for builders across the Gulf.", text(page, R.id.tvdesc1));
        assertEquals(4, pictures.getAdapter().getCount());

        // The toggle switches its own label between "View More" and "View Less".
        page.findViewById(R.id.tvviewmore).performClick();
        assertEquals("View Less", text(page, R.id.tvviewmore));
        page.findViewById(R.id.tvviewmore).performClick();
        assertEquals("View More", text(page, R.id.tvviewmore));

        page.findViewById(R.id.rvmobileno).performClick();
        // The dialled number is the country code and the number with nothing between them; the tap
        // is logged as a call too.
        assertEquals("tel:971501101101", shadowOf(home).getNextStartedActivity().getDataString());
        waitFor("call logged", () -> backend.directory().calls().size() == 1);

        page.findViewById(R.id.btnsendenq).performClick();
        Fragment_Requirement enquiry = screen(home, Fragment_Requirement.class);
        // The enquiry form receives the company id as its "cid" argument.
        assertEquals("1", enquiry.getArguments().getString("cid"));
        // Back from the form goes to the company list, not to the company page.
        home.onBackPressed();
        screen(home, Fragment_Product_detail.class);
    }

    @Test
    public void screensNoNavigationOpensStillOpenWithTheirArguments() throws Exception {
        HomeActivity home = home("sara@example.com", "0");
        String[][] cases = {{"search", "Offers"}, {"business", "Business"}, {"leads", "Leads"}};
        Fragment[] screens = {new Fragment_Search(), new Fragment_Business(), new Fragment_Leads()};
        for (int i = 0; i < screens.length; i++) {
            Bundle args = new Bundle();
            args.putString(cases[i][0], cases[i][1]);
            args.putString("name", "Home");
            screens[i].setArguments(args);
            home.getFragmentManager().beginTransaction().replace(R.id.content_frame, screens[i]).commit();
            screen(home, screens[i].getClass());
        }
        assertEquals("Business", home.getActionBar().getTitle().toString());
        home.onBackPressed();
        screen(home, Fragment_Home.class);
    }
}
