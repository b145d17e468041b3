/*
 * Drives the product catalogue sync and push notifications through the home screen. Each test
 * signs a user in through the inherited home helper, so ScreenTest's @Before has already reset the
 * backend and linked the data directory. The sync tests answer the shown alert dialogs and wait
 * for the result toast before reading the local product store. The push tests go through push,
 * which reads only the first posted notification, so each test pushes once.
 */
package dubai.yellow.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.firebase.messaging.RemoteMessage;

import dubai.yellow.datasource.DataSources;
import dubai.yellow.fcm.MyFirebaseMessagingService;
import dubai.yellow.fragment.Fragment_Home;
import dubai.yellow.fragment.Fragment_Inbox_Detail;
import dubai.yellow.fragment.Fragment_Webview;
import dubai.yellow.page.utility.Constant;

/** The product catalogue sync and push notifications. */
public class PushAndSyncTest extends ScreenTest {

    /**
     * Polls until no dialog that Robolectric has recorded as shown is still showing. A dialog that
     * was shown and then dismissed passes, so only one left on screen fails, once waitFor's
     * fifteen-second limit runs out.
     */
    private static void noDialogShowing() {
        waitFor("no dialog", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void newerServerProductsAreSyncedOnceAndSuggested() throws Exception {
        HomeActivity home = home("sara@example.com", "0");
        // No products are stored locally before home opens, unlike equalProductIdsAskNothing, and
        // that is what brings up this sync prompt.
        dialog("Do you want to Sync Latest Products?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("sync", () -> "Products Updated Successfully.".equals(ShadowToast.getTextOfLatestToast()));
        DataSources products = new DataSources(home);
        // After the sync the table holds 24 rows ending at id 24. The exact name Olive Oil is
        // absent from the name list while the longer name is present.
        assertEquals(24, products.SelectProductCount());
        assertEquals("24", products.gettLastProductID());
        ArrayList<String> names = products.SelectAllFromProductMaster();
        assertTrue(names.contains("Extra Virgin Olive Oil"));
        assertTrue(!names.contains("Olive Oil"));
        assertEquals("2026-04-01 08:00:00", Constant.searchdate);

        // Clearing the toast history lets the wait below see only the second sync's toast, not the
        // first one that is still the latest.
        ShadowToast.reset();
        home.findViewById(R.id.tvSync).performClick();
        dialog("Do you want to Sync latest products Now?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("second sync", () -> "Products Updated Successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // The count is still 24 after a second sync, so rows already stored are not inserted
        // again.
        assertEquals(24, products.SelectProductCount());

        // pick times out unless the synced name comes back as the first suggestion, which ties the
        // stored names to the home search box.
        home.findViewById(R.id.tvhome).performClick();
        AutoCompleteTextView search = screen(home, Fragment_Home.class).getView().findViewById(R.id.edsearch);
        pick(search, "Galvanised Steel Beams");
    }

    @Test
    public void equalProductIdsAskNothing() throws Exception {
        // Ids 23 and 24 are seeded through the application context before any activity exists, so
        // home finds nothing newer and must show no prompt.
        DataSources products = new DataSources(RuntimeEnvironment.getApplication());
        products.insertIntoProduct("23", "Galvanised Steel Beams");
        products.insertIntoProduct("24", "Reflective Safety Vests");
        home("sara@example.com", "0");
        noDialogShowing();
    }

    /** Hands a data message to the app's push service and opens what its notification opens. */
    private HomeActivity push(Bundle data) {
        // The service is built by Robolectric and given the raw bundle as an incoming message.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The posted notification's text must equal the bundle's title.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(data.getString("title"), notification.extras.getString(Notification.EXTRA_TEXT));
        // The intent saved behind the notification's content intent starts a fresh HomeActivity,
        // as a tap would.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        return Robolectric.buildActivity(HomeActivity.class, opened).setup().get();
    }

    @Test
    public void anOfferNotificationOpensTheEnquiry() throws Exception {
        // The enquiry is posted to company 1, the seller's company here. The offerid of 1 in the
        // bundle leads the opened home to that enquiry's detail.
        enquiryToGulfSteel();
        home("seller@example.com", "1");
        Bundle data = new Bundle();
        data.putString("title", "New enquiry");
        data.putString("body", "Enquiry For Steel Pipes");
        data.putString("offerid", "1");
        HomeActivity home = push(data);
        View detail = screen(home, Fragment_Inbox_Detail.class).getView();
        waitFor("enquiry", () -> "Enquiry For Steel Pipes".equals(text(detail, R.id.tvinboxtitle)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnPay).getVisibility());
    }

    @Test
    public void otherNotificationsOpenTheirPage() throws Exception {
        home("sara@example.com", "0");
        String page = "https://offers.example/gulf-week";
        Bundle data = new Bundle();
        data.putString("title", "Gulf trade week");
        data.putString("body", "Discounts from 120 suppliers");
        // The message joins its fields with @@ and puts the page link last. The web screen is
        // expected to load that last field.
        data.putString("message", "Gulf trade week@@2026-12-20@@Dubai@@Discounts from 120 suppliers@@" + page);
        HomeActivity home = push(data);
        WebView web = screen(home, Fragment_Webview.class).getView().findViewById(R.id.webView1);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }
}
