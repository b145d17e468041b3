package dubai.yellow.page;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import dubai.yellow.fragment.Fragment_Requirement;
import dubai.yellow.fragment.JSONParser;
import dubai.yellow.page.utility.Constant;
import dubai.yellow.page.utility.VolleySingleton;

/**
 * The host's part for every screen test: the backend replacement, the device's data directory
 * that MySQLiteHelper's DB_PATH names, and following the activities the app starts. Every screen
 * test shares one Robolectric sandbox (one graphics mode), so one backend serves them all.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class ScreenTest {
    protected BackendServer backend;
    /** The HomeActivity that home opened last, to recreate it as turning the device does. */
    protected ActivityController<HomeActivity> homeHost;

    @Before
    public void host() throws Exception {
        backend = BackendServer.start();
        backend.reset();
        Path link = Paths.get("/data/data/dubai.yellow.page");
        Files.createDirectories(link.getParent());
        Files.deleteIfExists(link);
        Files.createSymbolicLink(link, Paths.get(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir));
        // One request queue per test application, as one per app process on a device.
        Field queue = VolleySingleton.class.getDeclaredField("mInstance");
        queue.setAccessible(true);
        queue.set(null, null);
    }

    /** An enquiry from a new buyer without a company to Gulf Steel Trading (company 1). */
    protected static void enquiryToGulfSteel() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "YOUR_API_KEY");
        params.put("CompanyID", "1");
        params.put("userid", signUp("buyer@example.com").getString("userid"));
        params.put("EnquiryFlag", "POST ENQUIRY");
        params.put("GroupID", "1");
        params.put("OfferTitle", "Enquiry For Steel Pipes");
        params.put("OfferDesc", "Need 6 inch pipes.");
        params.put("Quantity", "40");
        params.put("QuantityUnit", "Tons");
        params.put("needquote", "1");
        params.put("purchaseperiod", "0");
        params.put("prefferedsupplierlocationid", "2");
        // The answer is an array, which this object parser logs and drops; the post is stored.
        new JSONParser().makeHttpRequest(Constant.BASE_URL + "sendenquiry.php", "POST", params);
    }

    /** The activity that from started last, created and resumed as the system would. */
    protected Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            fail("no activity was started");
        }
        try {
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until done holds, as Volley's answers arrive from its own threads. */
    protected static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The shown alert dialog whose message contains text, once it shows. */
    protected static AlertDialog dialog(String text) {
        AlertDialog[] found = new AlertDialog[1];
        waitFor("dialog " + text, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && d.isShowing()
                        && String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(text)) {
                    found[0] = (AlertDialog) d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The screen in HomeActivity's content_frame once it is of type screen and shows. */
    protected static <T extends Fragment> T screen(Activity home, Class<T> screen) {
        waitFor(screen.getSimpleName(), () -> {
            Fragment shown = home.getFragmentManager().findFragmentById(R.id.content_frame);
            return screen.isInstance(shown) && shown.getView() != null;
        });
        return screen.cast(home.getFragmentManager().findFragmentById(R.id.content_frame));
    }

    /** The list id on the shown screen of type screen, once its adapter is set. */
    protected static ListView filledList(Activity home, Class<? extends Fragment> screen, int id) {
        ListView list = screen(home, screen).getView().findViewById(id);
        waitFor(screen.getSimpleName() + " list", () -> list.getAdapter() != null);
        return list;
    }

    /** The shown Post Requirement form once it holds the user's own contact details. */
    protected static View requirement(Activity home) {
        View form = screen(home, Fragment_Requirement.class).getView();
        waitFor("own contact", () -> text(form, R.id.eq_email).length() > 0);
        return form;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Row position of a list, made by its adapter as the list would make it. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Row position of a recycler view, bound by its adapter as the recycler would bind it. */
    protected static View bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Types text into box and picks it from the suggestions it filters, as a user's tap does. */
    protected static void pick(AutoCompleteTextView box, String text) {
        box.setText(text);
        waitFor("suggestion " + text, () -> box.getAdapter().getCount() > 0 && text.equals(box.getAdapter().getItem(0)));
        ListView dropDown = new ListView(box.getContext());
        dropDown.setAdapter(box.getAdapter());
        box.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
    }

    /** Every visible text under view, one line each. */
    protected static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * A signed-up user, saved in "mypref" as LoginActivity saves it, with the given company ("0"
     * for none), and HomeActivity opened as after login.
     */
    protected HomeActivity home(String email, String companyid) throws Exception {
        JSONObject user = signUp(email);
        backend.directory().user(email).put("companyid", companyid);
        RuntimeEnvironment.getApplication().getSharedPreferences("mypref", Context.MODE_PRIVATE).edit()
                .putString("myusernameemail", email).putString("myuserid", user.getString("userid"))
                .putString("companyid", companyid)
                .putString("userfirstname", user.getString("userfirstname")).putString("mobilecode", "971").commit();
        homeHost = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("msg", "login"));
        return homeHost.setup().get();
    }

    /** A user "Sara Haddad" signed up at the backend with password "secret1". */
    protected static JSONObject signUp(String email) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "YOUR_API_KEY");
        params.put("username", email);
        params.put("userpassword", "secret1");
        params.put("userfullname", "Sara Haddad");
        params.put("usercountry", "United Arab Emirates");
        params.put("usermobileno", "501234567");
        params.put("usermobilecountrycode", "971");
        params.put("gcmid", "token");
        return new JSONParser().makeHttpRequest(Constant.BASE_URL + "checkuser.php", "POST", params);
    }
}
