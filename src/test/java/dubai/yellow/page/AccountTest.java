/*
 * Drives LoginActivity and its neighbours through Robolectric against the backend, and checks both
 * the screens and what the backend and the "mypref" preferences end up holding. Every flow here
 * opens LoginActivity through login, which waits for the push token. Form checks are shown to stop
 * before any request, so no account is created. The saved-login and logout tests check the two
 * ends of a session: a stored user id skips the form, and logging out empties the preferences.
 */
package dubai.yellow.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign up, sign in, forgot password, the saved login and logout, against the backend replacement. */
public class AccountTest extends ScreenTest {

    /**
     * Waits until a non-empty regId is in "UserDetails", because proceeding without one only shows
     * the connection toast (see the sign-in test) and sends nothing.
     */
    private LoginActivity login(String type) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("loginType", type)).setup().get();
        waitFor("push token", () -> !login.getSharedPreferences("UserDetails", 0).getString("regId", "").isEmpty());
        return login;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Every account gets the same country code and number; only the address and password differ.
     */
    private static void fill(Activity login, String email, String password) {
        type(login, R.id.edemail, email);
        type(login, R.id.edcountrycode, "971");
        type(login, R.id.ednumber, "501112233");
        type(login, R.id.edpassword, password);
    }

    /**
     * The preferences where the screens keep the signed-in user, company id and mobile code.
     */
    private static SharedPreferences session(Activity activity) {
        return activity.getSharedPreferences("mypref", Context.MODE_PRIVATE);
    }

    @Test
    public void signUpSavesTheAccountAndOpensHome() {
        LoginActivity login = login("SignUp");
        type(login, R.id.edfullname, "Omar Saeed");
        fill(login, "omar@example.com", "pass123");
        ((Spinner) login.findViewById(R.id.spinner)).setSelection(2);
        login.findViewById(R.id.btproceed).performClick();
        waitFor("home", () -> shadowOf(login).peekNextStartedActivity() != null);

        Activity home = next(login);
        assertTrue(home instanceof HomeActivity);
        // The id the backend assigned must be the one saved as myuserid.
        String userid = backend.directory().user("omar@example.com").optString("userid");
        assertEquals(userid, session(home).getString("myuserid", null));
        assertEquals("Saudi Arabia", backend.directory().user("omar@example.com").optString("usercountry"));
        // A user without a company is saved with company id "0", which is why home offers "Add
        // Company".
        assertEquals("0", session(home).getString("companyid", null));
        assertEquals("971", session(home).getString("mobilecode", null));
        // The password is never kept in the preferences.
        assertNull(session(home).getString("mypassword", null));
        // Home shows only the first word of the full name.
        assertEquals("Omar", ((TextView) home.findViewById(R.id.profilename)).getText().toString());
        assertEquals("Add Company", ((TextView) home.findViewById(R.id.tvcompany)).getText().toString());
    }

    @Test
    public void signUpFormChecksStopBeforeAnyRequest() {
        LoginActivity login = login("SignUp");
        // With the form empty, the first check fires.
        login.findViewById(R.id.btproceed).performClick();
        assertEquals("Enter All Details", ShadowToast.getTextOfLatestToast());

        type(login, R.id.edfullname, "Omar Saeed");
        fill(login, "omar.example.com", "pass123");
        login.findViewById(R.id.btproceed).performClick();
        assertEquals("Invalid email address", ShadowToast.getTextOfLatestToast());

        type(login, R.id.edemail, "omar@example.com");
        login.findViewById(R.id.btproceed).performClick();
        assertEquals("Please Select Country ", ShadowToast.getTextOfLatestToast());
        // No user exists, because the three checks ran before any request.
        assertNull(backend.directory().user("omar@example.com"));
    }

    @Test
    public void signInOpensHomeAndAWrongPasswordIsRefused() {
        signUp("sara@example.com");
        LoginActivity login = login("Login");
        fill(login, "sara@example.com", "wrong");
        // With the push token removed, proceed stops at the connection toast; the token comes back
        // on its own, so the test waits for it before retrying.
        login.getSharedPreferences("UserDetails", 0).edit().clear().commit();
        login.findViewById(R.id.btproceed).performClick();
        assertEquals("Please Check Your Connection  ", ShadowToast.getTextOfLatestToast());
        waitFor("push token again", () -> !login.getSharedPreferences("UserDetails", 0).getString("regId", "").isEmpty());
        login.findViewById(R.id.btproceed).performClick();
        // The refusal arrives asynchronously, so the test polls for the toast instead of reading
        // it at once.
        waitFor("refusal", () -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).peekNextStartedActivity());

        type(login, R.id.edpassword, "secret1");
        login.findViewById(R.id.btproceed).performClick();
        waitFor("home", () -> shadowOf(login).peekNextStartedActivity() != null);
        Activity home = next(login);
        assertTrue(home instanceof HomeActivity);
        assertEquals("Sara", ((TextView) home.findViewById(R.id.profilename)).getText().toString());
    }

    @Test
    public void theSwitchOpensTheOtherMode() {
        LoginActivity signUp = login("SignUp");
        // The switch finishes the current screen and opens the other mode; the label tells the two
        // modes apart.
        signUp.findViewById(R.id.tvSign).performClick();
        assertTrue(signUp.isFinishing());
        Activity signIn = next(signUp);
        assertEquals("Existing User Registration", ((TextView) signIn.findViewById(R.id.tvUserLable)).getText().toString());

        signIn.findViewById(R.id.tvSign).performClick();
        Activity again = next(signIn);
        assertEquals("New User Registration", ((TextView) again.findViewById(R.id.tvUserLable)).getText().toString());
    }

    @Test
    public void forgotPasswordChecksTheAddressThenConfirms() {
        LoginActivity login = login("Login");
        login.findViewById(R.id.tvForgot).performClick();
        Activity forgot = next(login);
        assertTrue(forgot instanceof ForgotpasswordActivity);

        forgot.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Enter Your Username/EmailId ", ShadowToast.getTextOfLatestToast());
        type(forgot, R.id.edEmailid, "sara.example.com");
        forgot.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Invalid email address", ShadowToast.getTextOfLatestToast());

        type(forgot, R.id.edEmailid, "sara@example.com");
        forgot.findViewById(R.id.btnSubmit).performClick();
        // A valid address brings a confirmation dialog, and its OK button closes the screen.
        dialog("Request send, please check your email!").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("closed", forgot::isFinishing);
    }

    @Test
    public void aSavedLoginOpensHomeAtOnce() {
        // A saved myuserid alone is enough: LoginActivity finishes at once and starts HomeActivity
        // with msg "login".
        RuntimeEnvironment.getApplication().getSharedPreferences("mypref", Context.MODE_PRIVATE).edit()
                .putString("myuserid", "1").commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(login.isFinishing());
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("login", started.getStringExtra("msg"));
    }

    @Test
    public void logoutAndStopNotificationEndTheSession() throws Exception {
        // Both buttons run the same checks; the view id goes into the address so each pass uses
        // its own account.
        for (int view : new int[] {R.id.tvlogout, R.id.tvstop}) {
            HomeActivity home = home("sara" + view + "@example.com", "0");
            home.findViewById(view).performClick();
            dialog(view == R.id.tvlogout ? "Do you want to logout?" : "Stop Notification?")
                    .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor("login", () -> shadowOf(home).peekNextStartedActivity() != null);

            Activity login = next(home);
            assertTrue(home.isFinishing());
            // The whole session is cleared, the next screen is sign-in, and the backend's gcmid
            // for the user becomes empty.
            assertTrue(session(login).getAll().isEmpty());
            assertEquals("Existing User Registration", ((TextView) login.findViewById(R.id.tvUserLable)).getText().toString());
            assertEquals("", backend.directory().user("sara" + view + "@example.com").optString("gcmid"));
        }
    }
}
