/*
 * Exercises the seller screens of HomeActivity against the test backend: creating a company,
 * viewing and updating a stored company, listing products, adding one with a camera picture and
 * then editing it, and the user profile in read-only and editable modes. Each test signs in
 * through home, clicks drawer entries and fills forms with type. It then waits on toasts, screens
 * or newly started activities before checking both the views and the backend's directory. Saves
 * that restart HomeActivity are followed with next, so the new drawer and preferences can be read.
 * PathlessGallery is a content provider whose rows give no file path.
 */
package dubai.yellow.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import dubai.yellow.entity.MyProductItem;
import dubai.yellow.fragment.Fragment_Add_Product;
import dubai.yellow.fragment.Fragment_Company;
import dubai.yellow.fragment.Fragment_Product;
import dubai.yellow.fragment.Fragment_User_Profile;
import dubai.yellow.page.utility.Constant;

/** Add company, company profile, my products, add and edit a product with its picture, user profile. */
public class SellerTest extends ScreenTest {

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * The wait matters because these toasts follow backend answers delivered on Volley's threads.
     * They are not yet shown when the click returns.
     */
    private static void toast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void addingACompanyLinksItAndShowsTheSellerEntries() throws Exception {
        // The first sign-in only checks that the drawer hides the products entry. The second user,
        // with company id 0, is the one who adds a company.
        HomeActivity unknown = home("buyer@example.com", "");
        assertEquals(View.GONE, unknown.findViewById(R.id.tvproduct).getVisibility());
        HomeActivity home = home("seller@example.com", "0");
        home.findViewById(R.id.tvcompany).performClick();
        View form = screen(home, Fragment_Company.class).getView();
        Spinner countries = form.findViewById(R.id.cspinner);
        Spinner cities = form.findViewById(R.id.cityspinner);
        assertEquals("Select Country", countries.getSelectedItem());
        // The city spinner gets its adapter later than the country spinner, so its placeholder
        // selection is waited for.
        waitFor("no city", () -> cities.getAdapter() != null && "Select City".equals(cities.getSelectedItem()));
        countries.setSelection(1);
        // Picking the first real country loads that country's cities, three entries in all.
        waitFor("cities", () -> cities.getAdapter().getCount() == 3);
        // The saved company is later expected to carry this choice as CityID 2.
        cities.setSelection(1);

        // An empty form reports the missing company email, so that check runs before any other
        // check that fails here.
        form.findViewById(R.id.btnaddcompany).performClick();
        assertEquals("Please Enter Company Email", ShadowToast.getTextOfLatestToast());
        type(form, R.id.cname, "Falcon Packaging");
        type(form, R.id.conperson, "Huda Nasser");
        type(form, R.id.pobox, "PO Box 77");
        type(form, R.id.officeadd, "Mussafah");
        type(form, R.id.telecod, "02");
        type(form, R.id.telephone, "5550177");
        type(form, R.id.mobcod, "00971");
        type(form, R.id.mobileno, "505550177");
        type(form, R.id.postreq, "Cardboard boxes and paper bags.");
        // An address without an at sign is rejected at once, with no backend call, which is why
        // the toast is asserted without waiting.
        type(form, R.id.comemail, "falcon.example.com");
        form.findViewById(R.id.btnaddcompany).performClick();
        assertEquals("Invalid email address", ShadowToast.getTextOfLatestToast());
        type(form, R.id.comemail, "info@falcon.example");
        form.findViewById(R.id.btnaddcompany).performClick();
        // A successful add restarts HomeActivity instead of showing a toast. Peeking leaves the
        // intent in place for next to take.
        waitFor("home", () -> shadowOf(home).peekNextStartedActivity() != null);

        HomeActivity again = (HomeActivity) next(home);
        // Preferences now hold the new company id 4. The mobile code 00971 typed into the form
        // replaces the 971 that home saved.
        assertEquals("4", again.getSharedPreferences("mypref", 0).getString("companyid", null));
        assertEquals("00971", again.getSharedPreferences("mypref", 0).getString("mobilecode", null));
        JSONObject company = backend.directory().company("4");
        assertEquals("Abu Dhabi", company.getString("CityNameCo"));
        assertEquals("2", company.getString("CityID"));
        assertEquals("4", backend.directory().user("seller@example.com").getString("companyid"));
        assertEquals("Company Profile", text(again.findViewById(R.id.navDrawerView1), R.id.tvcompany));
        assertEquals(View.VISIBLE, again.findViewById(R.id.tvproduct).getVisibility());
    }

    @Test
    public void companyProfileShowsTheStoredCompanyAndUpdatesIt() throws Exception {
        HomeActivity home = home("seller@example.com", "1");
        home.findViewById(R.id.tvcompany).performClick();
        View form = screen(home, Fragment_Company.class).getView();
        Spinner cities = form.findViewById(R.id.cityspinner);
        // Both the name and the city are waited for, because the city list loads only after the
        // stored country is selected.
        waitFor("company", () -> text(form, R.id.cname).length() > 0 && "Dubai".equals(cities.getSelectedItem()));
        assertEquals("United Arab Emirates", ((Spinner) form.findViewById(R.id.cspinner)).getSelectedItem());
        assertEquals("Ahmed Karim", text(form, R.id.conperson));

        type(form, R.id.conperson, "Rashid Karim");
        // Index 2 is expected to save as Sharjah.
        cities.setSelection(2);
        form.findViewById(R.id.btnaddcompany).performClick();
        toast("Company Updated Successfully");
        // An update also restarts HomeActivity once its toast shows.
        assertTrue(next(home) instanceof HomeActivity);
        assertEquals("Rashid Karim", backend.directory().company("1").getString("ContactPerson"));
        assertEquals("Sharjah", backend.directory().company("1").getString("CityNameCo"));
    }

    /** A gallery under newer storage rules: it gives no file path for its pictures. */
    public static class PathlessGallery extends ContentProvider {
        @Override public boolean onCreate() {
            return true;
        }

        /**
         * Every query gets one row holding a null value. A caller reading the picture's path from
         * it gets null instead of a path.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {null});
            return cursor;
        }

        @Override public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * Writes do nothing, because the test only reads from this gallery.
         */
        @Override public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The list adapter is set only after the backend answers, so this waits for it.
     */
    private static ListView myProducts(HomeActivity home) {
        return filledList(home, Fragment_Product.class, R.id.lvmyproduct);
    }

    @Test
    public void aNewProductIsUploadedWithItsPictureAndCanBeEdited() throws Exception {
        HomeActivity home = home("seller@example.com", "1");
        home.findViewById(R.id.tvproduct).performClick();
        ListView list = myProducts(home);
        // Company 1 starts with four products.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Seamless Steel Pipes", text(row(list, 0), R.id.tvmyproductname));
        assertEquals("Seamless Steel Pipes", ((MyProductItem) list.getItemAtPosition(0)).getProducttitle());

        screen(home, Fragment_Product.class).getView().findViewById(R.id.llAddProd).performClick();
        View form = screen(home, Fragment_Add_Product.class).getView();
        // The avatar opens a chooser whose first item starts the camera capture intent, carrying
        // the output uri in EXTRA_OUTPUT.
        form.findViewById(R.id.my_avatar_imageview).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // An 8 by 6 red PNG is written to the uri the app supplied, as a camera app would, before
        // the result is reported.
        try (OutputStream out = home.getContentResolver().openOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
        // A gallery pick without a readable path keeps the photo taken.
        form.findViewById(R.id.my_avatar_imageview).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The provider is registered under the result uri's authority before the result arrives,
        // so the app's query reaches it.
        Robolectric.setupContentProvider(PathlessGallery.class, "gallery.example");
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery.example/images/1")));

        // With every field empty, the title check is the one reported.
        form.findViewById(R.id.btnaddProduct).performClick();
        assertEquals("Please enter title", ShadowToast.getTextOfLatestToast());
        type(form, R.id.tvProdTitle, "Heavy Duty Cartons");
        type(form, R.id.tvProdDesc, "Five-ply cartons.");
        type(form, R.id.tvProdPrice, "12");
        ((Spinner) form.findViewById(R.id.pcspinner)).setSelection(1);
        // The category is picked through the suggestion's click listener, not only typed, so the
        // form records it.
        pick(form.findViewById(R.id.edProdCat), "Cardboard Boxes");
        form.findViewById(R.id.btnaddProduct).performClick();
        toast("Product Added Successfully");

        ListView updated = myProducts(home);
        // The new product is appended, making five rows with it at index 4.
        assertEquals(5, updated.getAdapter().getCount());
        assertEquals("Heavy Duty Cartons", text(row(updated, 4), R.id.tvmyproductname));
        JSONObject added = backend.directory().products().get("9");
        // One string checks the stored id, currency and price at once.
        assertEquals("17 USD 12", added.getString("productid") + " " + added.getString("pricecurrency") + " "
                + added.getString("productprice"));
        // The served image is 8 pixels wide and red at its corner, so the camera photo was
        // uploaded and the pathless gallery pick did not replace it.
        try (InputStream served = new URL(Constant.BASE_URL + "images/9.png").openStream()) {
            Bitmap back = BitmapFactory.decodeStream(served);
            assertEquals(8, back.getWidth());
            assertEquals(Color.RED, back.getPixel(0, 0));
        }

        // Clicking the product's row opens the same add form, filled with the stored product.
        row(updated, 4).performClick();
        View edit = screen(home, Fragment_Add_Product.class).getView();
        assertEquals("Heavy Duty Cartons", text(edit, R.id.tvProdTitle));
        assertEquals("Cardboard Boxes", text(edit, R.id.edProdCat));
        type(edit, R.id.tvProdPrice, "15");
        edit.findViewById(R.id.btnaddProduct).performClick();
        toast("Product Updated Successfully");
        // Waiting for the list again ensures the app has gone back to it before the backend is
        // read.
        myProducts(home);
        assertEquals("15", backend.directory().products().get("9").getString("productprice"));
        assertEquals("USD", backend.directory().products().get("9").getString("pricecurrency"));
        // The edit sends no new picture, yet the product still has its image.
        assertTrue(backend.directory().products().get("9").getBoolean("image"));
    }

    @Test
    public void theProfileIsReadOnlyFromTheDrawerAndEditableFromTheMenu() throws Exception {
        HomeActivity home = home("sara@example.com", "0");
        // The profile name in the drawer opens the profile read-only, with the update button gone
        // and the fields not focusable.
        home.findViewById(R.id.profilename).performClick();
        View shown = screen(home, Fragment_User_Profile.class).getView();
        waitFor("profile", () -> text(shown, R.id.edFirst).length() > 0);
        assertEquals("Haddad", text(shown, R.id.edlast));
        assertEquals("United Arab Emirates", ((Spinner) shown.findViewById(R.id.cspinner)).getSelectedItem());
        assertEquals(View.GONE, shown.findViewById(R.id.btnupdate).getVisibility());
        assertFalse(shown.findViewById(R.id.edFirst).isFocusable());

        // The menu's edit item puts in a new profile screen, so its view is fetched again and not
        // reused.
        shadowOf(home).clickMenuItem(R.id.edit12);
        View form = screen(home, Fragment_User_Profile.class).getView();
        waitFor("editable", () -> form.findViewById(R.id.btnupdate).getVisibility() == View.VISIBLE);
        type(form, R.id.edFirst, "");
        form.findViewById(R.id.btnupdate).performClick();
        assertEquals("Please enter First Name", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edFirst, "Layla");
        type(form, R.id.edlast, "Al Nasser");
        // The username must be an email address, so a bare name is rejected before anything is
        // sent.
        type(form, R.id.eduser_emailid, "layla");
        form.findViewById(R.id.btnupdate).performClick();
        assertEquals("Please enter Valid Username", ShadowToast.getTextOfLatestToast());
        type(form, R.id.eduser_emailid, "layla@example.com");
        form.findViewById(R.id.btnupdate).performClick();
        // A successful update restarts HomeActivity.
        waitFor("home", () -> shadowOf(home).peekNextStartedActivity() != null);

        Activity again = next(home);
        assertEquals("Layla", text(again.findViewById(R.id.navDrawerView1), R.id.profilename));
        // The backend now finds the user under the new email.
        assertEquals("Layla", backend.directory().user("layla@example.com").getString("userfirstname"));
        again.findViewById(R.id.tvrequirement).performClick();
        // The requirement form's contact name joins the first and last names, then the country
        // after a comma.
        assertEquals("Layla Al Nasser,United Arab Emirates", text(requirement(again), R.id.eq_name));
    }
}
