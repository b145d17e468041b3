/*
 * Covers the enquiry loop: posting a requirement, then the seller's inbox, detail, pay, reply and
 * contact screens. Enquiries posted here are read back from the backend's stored records, and the
 * seller's screens read those same records. Which detail buttons show depends on the company's
 * isElite value, which the test changes directly in the backend between two loads. The second
 * argument to home becomes the saved company id, "0" meaning none, as the payment URL check shows.
 */
package dubai.yellow.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import dubai.yellow.fragment.Fragment_ContactUs;
import dubai.yellow.fragment.Fragment_Enquiry;
import dubai.yellow.fragment.Fragment_Group;
import dubai.yellow.fragment.Fragment_Home;
import dubai.yellow.fragment.Fragment_Inbox_Detail;
import dubai.yellow.fragment.Fragment_Product_detail;
import dubai.yellow.fragment.Fragment_Reply;
import dubai.yellow.page.utility.Constant;

/** Post a requirement, inbox, enquiry detail, reply, pay and contact us. */
public class EnquiryTest extends ScreenTest {

    /** The shown Enquiry screen's list once its answer has arrived. */
    private static ListView inbox(HomeActivity home) {
        return filledList(home, Fragment_Enquiry.class, R.id.lvinbox);
    }

    @Test
    public void aCompanyRowsEnquiryGoesToThatCompany() throws Exception {
        HomeActivity home = home("sara@example.com", "0");
        home.findViewById(R.id.tvhome).performClick();
        screen(home, Fragment_Home.class).getView().findViewById(R.id.layoutconstruction).performClick();
        ListView groups = screen(home, Fragment_Group.class).getView().findViewById(R.id.listgroup);
        groups.performItemClick(row(groups, 0), 0, 0);
        // A company row's enquiry button opens the requirement form with the buyer's details
        // filled in.
        row(filledList(home, Fragment_Product_detail.class, R.id.listgroup), 0).findViewById(R.id.sendenq).performClick();

        View form = requirement(home);
        // The name field joins the user's name and country with a comma; the title is "Enquiry For
        // " plus the group name.
        assertEquals("Sara Haddad,United Arab Emirates", text(form, R.id.eq_name));
        assertEquals("501234567", text(form, R.id.eq_mobile));
        assertEquals("Enquiry For Pipes & Tubes", text(form, R.id.edproductname));
        // Tapping the mobile field dials the app's phone_number string, not the user's number, and
        // the backend records a call.
        form.findViewById(R.id.eq_mobile).performClick();
        assertEquals("tel:" + home.getString(R.string.phone_number), shadowOf(home).getNextStartedActivity().getDataString());
        waitFor("call logged", () -> backend.directory().calls().size() == 1);

        ((EditText) form.findViewById(R.id.edquantity)).setText("50");
        ((Spinner) form.findViewById(R.id.spnUnit)).setSelection(2);
        ((RadioGroup) form.findViewById(R.id.radioGroupquote)).check(R.id.radioneedtopurchase);
        ((RadioGroup) form.findViewById(R.id.radioGrouppur_within)).check(R.id.radiowithin15);
        ((RadioGroup) form.findViewById(R.id.radioGrouppurchasefrom)).check(R.id.radioanywhereingcc);
        form.findViewById(R.id.post).performClick();
        // A successful post returns to the tiles and shows the success toast.
        screen(home, Fragment_Home.class);
        assertEquals("Your enquiry was posted successfully", ShadowToast.getTextOfLatestToast());

        // The first stored enquiry is keyed "1", is addressed to company "1" only, and carries
        // group "1".
        JSONObject stored = backend.directory().enquiries().get("1");
        assertEquals("[\"1\"]", stored.getJSONArray("to").toString());
        assertEquals("1", stored.getString("GroupID"));
        // Quantity and unit are stored separately; spinner position 2 is "Tons", so the joined
        // values read "50 Tons".
        assertEquals("50 Tons", stored.getString("Quantity") + " " + stored.getString("QuantityUnit"));
        // Each of the three chosen radio buttons is stored as "1".
        assertEquals("1 1 1", stored.getString("needquote") + " " + stored.getString("purchaseperiod") + " "
                + stored.getString("prefferedsupplierlocationid"));

        pick(screen(home, Fragment_Home.class).getView().findViewById(R.id.edsearch), "Dates");
        row(filledList(home, Fragment_Product_detail.class, R.id.listgroup), 0).findViewById(R.id.sendenq).performClick();
        requirement(home).findViewById(R.id.post).performClick();
        screen(home, Fragment_Home.class);
        // An enquiry sent from a keyword-search row goes only to that row's company, "3".
        assertEquals("[\"3\"]", backend.directory().enquiries().get("2").getJSONArray("to").toString());
    }

    @Test
    public void theDrawersRequirementChecksTitleAndDescription() throws Exception {
        HomeActivity home = home("sara@example.com", "0");
        // The drawer's requirement starts with an empty title that shows only a hint.
        home.findViewById(R.id.tvrequirement).performClick();
        View form = requirement(home);
        EditText title = form.findViewById(R.id.edproductname);
        EditText description = form.findViewById(R.id.edproductdetail);
        assertEquals("", title.getText().toString());
        assertEquals("Enquiry For Post Requirement", title.getHint().toString());

        form.findViewById(R.id.post).performClick();
        // Checks run in order: title first, then description.
        assertEquals("Enter Product name", ShadowToast.getTextOfLatestToast());
        title.setText("Office chairs");
        form.findViewById(R.id.post).performClick();
        assertEquals("Enter Product Description ", ShadowToast.getTextOfLatestToast());
        description.setText("Twenty mesh chairs.");
        form.findViewById(R.id.post).performClick();
        screen(home, Fragment_Home.class);
        assertEquals("Office chairs", backend.directory().enquiries().get("1").getString("OfferTitle"));
        // With no group chosen, the enquiry is stored with group "0" and still reaches company 1's
        // inbox.
        assertEquals("0", backend.directory().enquiries().get("1").getString("GroupID"));

        HomeActivity seller = home("seller@example.com", "1");
        seller.findViewById(R.id.tvenquiry).performClick();
        assertEquals("Office chairs", text(row(inbox(seller), 0), R.id.tvtitle));
    }

    @Test
    public void theInboxListsEnquiriesAndTheDetailShowsTheBuyer() throws Exception {
        HomeActivity home = home("seller@example.com", "1");
        home.findViewById(R.id.tvenquiry).performClick();
        // An empty inbox shows a dialog, and OK returns to the tiles.
        dialog("No enquiries are available").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        screen(home, Fragment_Home.class);

        // The helper stores one enquiry addressed to the seller's company before the inbox is
        // opened again.
        enquiryToGulfSteel();
        home.findViewById(R.id.tvenquiry).performClick();
        // The device turns while the inbox loads; the recreated screen loads it again.
        home = homeHost.recreate().get();
        ListView inbox = inbox(home);
        assertEquals(1, inbox.getAdapter().getCount());
        assertEquals("Enquiry For Steel Pipes", text(row(inbox, 0), R.id.tvtitle));
        // The list item is the enquiry title itself.
        assertEquals("Enquiry For Steel Pipes", inbox.getItemAtPosition(0));
        assertEquals("United Arab Emirates", text(row(inbox, 0), R.id.tvcountry));

        inbox.performItemClick(row(inbox, 0), 0, 0);
        View detail = screen(home, Fragment_Inbox_Detail.class).getView();
        waitFor("detail", () -> text(detail, R.id.tvinboxtitle).length() > 0);
        assertEquals("Need 6 inch pipes.", text(detail, R.id.tvinboxdesc));
        assertEquals("Sara Haddad", text(detail, R.id.tvpersonname));
        assertEquals("buyer@example.com", text(detail, R.id.tvemailid));
        assertTrue(text(detail, R.id.tvneed).contains("Need to purchase"));
        assertTrue(text(detail, R.id.tvpreferredlocation).contains("Anywhere in the world"));
        // The contact shows the code and the number with a space, and the dial intent uses that
        // same text.
        assertEquals("971 501234567", text(detail, R.id.tvcontactno));
        detail.findViewById(R.id.tvcontactno).performClick();
        assertEquals("tel:971 501234567", shadowOf(home).getNextStartedActivity().getDataString());

        home.onBackPressed();
        screen(home, Fragment_Enquiry.class);
    }

    @Test
    public void onlyAPaidCompanyRepliesOthersArePointedToPay() throws Exception {
        enquiryToGulfSteel();
        HomeActivity home = home("seller@example.com", "1");
        home.findViewById(R.id.tvenquiry).performClick();
        ListView inbox = inbox(home);
        inbox.performItemClick(row(inbox, 0), 0, 0);
        View detail = screen(home, Fragment_Inbox_Detail.class).getView();
        // An unpaid company sees no Reply button; Pay opens the payment page for its saved company
        // id.
        assertEquals(View.GONE, detail.findViewById(R.id.btnReply).getVisibility());
        detail.findViewById(R.id.btnPay).performClick();
        Activity pay = next(home);
        assertTrue(pay instanceof Pay_WebviewActivity);
        WebView page = (WebView) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Constant.BASE_URL + "payment.php?companyid=1", shadowOf(page).getLastLoadedUrl());

        // Marking the company as paid in the backend takes effect when the detail is loaded again,
        // which then hides Pay and shows Reply.
        backend.directory().company("1").put("isElite", "1");
        home.onBackPressed();
        ListView paidInbox = inbox(home);
        paidInbox.performItemClick(row(paidInbox, 0), 0, 0);
        View paidDetail = screen(home, Fragment_Inbox_Detail.class).getView();
        assertEquals(View.GONE, paidDetail.findViewById(R.id.btnPay).getVisibility());
        paidDetail.findViewById(R.id.btnReply).performClick();

        View reply = screen(home, Fragment_Reply.class).getView();
        // Reply checks the title, then the description, before it sends anything.
        reply.findViewById(R.id.btnSend).performClick();
        assertEquals("Please Enter Title ", ShadowToast.getTextOfLatestToast());
        ((EditText) reply.findViewById(R.id.edReplyTitle)).setText("Quote for pipes");
        reply.findViewById(R.id.btnSend).performClick();
        assertEquals("Please Enter Description", ShadowToast.getTextOfLatestToast());
        ((EditText) reply.findViewById(R.id.edComment)).setText("AED 118 a metre.");
        reply.findViewById(R.id.btnSend).performClick();
        // After the success dialog the app returns to the tiles, and the backend has the reply.
        dialog("Your Reply was Send Successfully.").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        screen(home, Fragment_Home.class);
        assertEquals("Quote for pipes", backend.directory().replies().get(0).getString("ReplyTitle"));
    }

    @Test
    public void contactUsDialsOrWritesToEachLabel() throws Exception {
        HomeActivity home = home("sara@example.com", "0");
        home.findViewById(R.id.tvcontactus).performClick();
        View page = screen(home, Fragment_ContactUs.class).getView();
        page.findViewById(R.id.mejunctiontelno).performClick();
        // Each label acts on its own text: the phone label dials it, and the mail label starts an
        // intent that carries, in EXTRA_INTENT as a chooser does, a SENDTO to that address.
        assertEquals("tel:" + text(page, R.id.mejunctiontelno), shadowOf(home).getNextStartedActivity().getDataString());
        page.findViewById(R.id.indiaofcemailid).performClick();
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(text(page, R.id.indiaofcemailid), mail.getData().getSchemeSpecificPart());
    }
}
