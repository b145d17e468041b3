/*
 * Handles both sign-up and sign-in on one screen, choosing the mode from the "loginType" intent
 * extra. If "mypref" already holds saved login keys, it goes straight to HomeActivity. Otherwise
 * it fills the form from the device's phone number and Google account, validates the input, and
 * requires a push token stored in "UserDetails" before it sends anything. loginRequest then posts
 * to checkuser.php or existinguser.php. On success it saves the user details to "mypref" and opens
 * HomeActivity. The proceed handler fills the credential fields, and getParams reads them later,
 * so those fields must stay set until the request body is built.
 */
package dubai.yellow.page;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import dubai.yellow.datasource.DataSources;
import dubai.yellow.page.utility.ConnectionDetection;
import dubai.yellow.page.utility.Constant;
import dubai.yellow.page.utility.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class LoginActivity extends Activity {
	EditText edemail, edpass, edmobileno, edcode, edfullname;
	TextView tvForgot, result, typelable, sign, tvUserLable;
	Button proceed;
	CheckBox cbShowPass;
	LinearLayout tvSign;

	/**
	 * type is "SignUp" or "SignIn". It decides which fields are checked, which endpoint is called
	 * and which extra params are sent. email, pass, mobile, ccode, fullname and countryname are
	 * set by the proceed click and read by getParams.
	 */
	String email, pass, mobile, type = "SignUp", fullname, userid, api, countryname, userfirstname, ccode, edmobileno1;
	String companyid, url, possibleEmail, number, registrationId,fcmToken;

	/**
	 * The form branch calls equals on this value, so callers must always supply the "loginType"
	 * extra.
	 */
	String LoginType;
	ActionBar actionbar;
	Spinner spinnercountry;
	ArrayList<String> countryNameLst = new ArrayList<>();
	ArrayList<String> countryIdLst = new ArrayList<>();

	ProgressDialog progressDialog;
	SharedPreferences sharedpreferences;

	// Shared preference keys
	String USER_NAME = "myusernameemail";
	/**
	 * Keys inside "mypref". onCreate and onResume test USER_ID, USER_NAME and USER_PASS to decide
	 * whether a login is already saved.
	 */
	String USER_ID = "myuserid";
	String USER_PASS = "mypassword";
	String COMPANY_ID = "companyid";
	String USERFIRSTNAME = "userfirstname";
	String MOBILECODE = "mobilecode";

	DataSources dataSource;
	Intent intent;
	Context context, applicationContext;
	Boolean loginflag = false;

	String regId = "";
	/**
	 * Key of the push token inside "UserDetails". storeRegIdinSharedPref writes it, and the
	 * proceed handler reads it using the same literal.
	 */
	public static final String REG_ID = "regId";
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		applicationContext = getApplicationContext();

		intent = getIntent();
		LoginType = intent.getStringExtra("loginType");

		spinnercountry = (Spinner) findViewById(R.id.spinner);
		tvUserLable = (TextView) findViewById(R.id.tvUserLable);
		sign = (TextView) findViewById(R.id.sign);
		typelable = (TextView) findViewById(R.id.typelable);
		tvForgot = (TextView) findViewById(R.id.tvForgot);

		// Load the country names from the local database
		dataSource = new DataSources(this);
		// Spinner positions follow this list's order. The sign-up check treats position 0 as "no
		// country chosen".
		countryNameLst = dataSource.SelectAllFromCountryNameMaster();

		ArrayAdapter countryDataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, countryNameLst);
		countryDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnercountry.setAdapter(countryDataAdapter);

		// Read the saved login details
		sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
		// A null default tells an absent key apart from a stored value.
		String useridvalid = sharedpreferences.getString(USER_ID, null);
		String emailvalid = sharedpreferences.getString(USER_NAME, null);
		String passvalid = sharedpreferences.getString(USER_PASS, null);

		context = getApplicationContext();
		// The token fetch is asynchronous, so it starts early in the hope that the token is stored
		// before the user taps proceed.
		RegisterUser();

		// Reading the line number or the accounts can throw a SecurityException without the
		// matching permissions. The catch lets the screen load anyway, leaving the prefill values
		// null.
		try {
			TelephonyManager mTelephonyMgr;
			mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			number = mTelephonyMgr.getLine1Number();

			Pattern emailPattern = Patterns.EMAIL_ADDRESS;
			Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
			// When several Google accounts match, the last one wins.
			for (Account account : accounts) {
				if (emailPattern.matcher(account.name).matches()) {
					possibleEmail = account.name;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Show the form only when no login is saved
		if ((useridvalid == null) && (emailvalid == null) && (passvalid == null)) {

			// Referring all input fields
			edcode = (EditText) findViewById(R.id.edcountrycode);
			edemail = (EditText) findViewById(R.id.edemail);
			edmobileno = (EditText) findViewById(R.id.ednumber);
			edpass = (EditText) findViewById(R.id.edpassword);
			edfullname = (EditText) findViewById(R.id.edfullname);
			proceed = (Button) findViewById(R.id.btproceed);
			tvSign = (LinearLayout) findViewById(R.id.tvSign);
			cbShowPass = (CheckBox) findViewById(R.id.cbShowPass);

			// Prefill the device's phone number and account email
			edmobileno.setText(number);
			edemail.setText(possibleEmail);

			// If the email field takes focus, the soft keyboard still starts hidden.
			if(edemail.requestFocus())
			{
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			}

			actionbar = getActionBar();
			actionbar.setTitle(LoginType);
			actionbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFBF00")));

			tvForgot.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent1 = new Intent(LoginActivity.this, ForgotpasswordActivity.class);
					startActivity(intent1);
				}
			});

			// The switch to the other mode restarts this screen with the other login type
			tvSign.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// From sign-in mode this relaunches in "SignUp" mode, and from sign-up it
					// relaunches with "Login".
					startActivity(new Intent(LoginActivity.this, LoginActivity.class)
							.putExtra("loginType", type.equals("SignIn") ? "SignUp" : "Login"));
					finish();
				}
			});

			// "Login" selects sign-in mode, which hides the country spinner and the full-name
			// field. Any other value selects sign-up mode.
			if (LoginType.equals("Login")) {
				proceed.setText("SignIn");
				tvUserLable.setText("Existing User Registration");
				typelable.setText("New User");
				sign.setText("SignUp");

				spinnercountry.setVisibility(View.GONE);
				edfullname.setVisibility(View.GONE);

				type = "SignIn";
			} else {
				proceed.setText("Proceed");
				tvUserLable.setText("New User Registration");
				typelable.setText("Existing User");
				sign.setText("SignIn");

				spinnercountry.setVisibility(View.VISIBLE);
				edfullname.setVisibility(View.VISIBLE);

				type = "SignUp";
			}

			cbShowPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Checked shows the password as plain text. Unchecked brings back masked
					// password input.
					if (isChecked) {
						edpass.setInputType(InputType.TYPE_CLASS_TEXT);
					} else {
						edpass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					}
				}
			});

			//spinner click
			spinnercountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			proceed.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferences pref = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
					// An empty value means no token has been stored yet.
					registrationId = pref.getString("regId", "");
					if (!(TextUtils.isEmpty(registrationId))) {

						email = edemail.getText().toString().trim();
						pass = edpass.getText().toString().trim();
						ccode = edcode.getText().toString().trim();
						mobile = edmobileno.getText().toString().trim();

						if (type.equals("SignUp")) {
							countryname = spinnercountry.getSelectedItem().toString().trim();
							fullname = edfullname.getText().toString().trim();

							// Sign-up needs all six values to be non-empty after trimming.
							if (!(email.equals("")) && !(pass.equals("")) && !(mobile.equals(""))
									&& !(countryname.equals("")) && !(fullname.equals("")) && !(ccode.equals(""))) {
								if (!(isValidEmail(email))) {
									Toast.makeText(getApplicationContext(), "Invalid email address", Toast.LENGTH_SHORT).show();
								} else if(spinnercountry.getSelectedItemPosition() == 0) {
									Toast.makeText(LoginActivity.this, "Please Select Country ", Toast.LENGTH_SHORT).show();
								} else {
									if (ConnectionDetection.isOnline(LoginActivity.this)) {
										loginRequest();
									} else {
										Toast.makeText(LoginActivity.this, "Please Check Your Connection  ", Toast.LENGTH_LONG).show();
									}

								}
							} else {
								Toast.makeText(LoginActivity.this, "Enter All Details", Toast.LENGTH_SHORT).show();
							}
						} else {
							// These are cleared so that values from an earlier sign-up attempt are
							// not reused.
							countryname = "";
							fullname = "";
							// The sign-in path skips the connectivity check. When offline it ends
							// in the error listener's toast instead.
							if (!(email.equals("")) && !(pass.equals("")) && !(mobile.equals("")) && !(ccode.equals(""))) {
								if (!(isValidEmail(email))) {
									Toast.makeText(getApplicationContext(), "Invalid email address", Toast.LENGTH_SHORT).show();
								}
								else {
									loginRequest();
								}
							}
							else {
								Toast.makeText(LoginActivity.this, "Enter All Details", Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						// No push token yet, or its fetch failed: ask for it again and tell the user.
						RegisterUser();
						Toast.makeText(LoginActivity.this, "Please Check Your Connection  ", Toast.LENGTH_LONG).show();
					}
				}
			});
		}
		else{
			// A saved login skips the form entirely.
			Intent i = new Intent(LoginActivity.this, HomeActivity.class);
			i.putExtra("msg", "login");
			startActivity(i);
			finish();
		}
	}


	public static final boolean isValidEmail(CharSequence target) {
		if (TextUtils.isEmpty(target)) {
			return false;
		} else {
			return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Read the saved login details
		sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
		// The same check runs on every resume. If any key is present, the screen moves to
		// HomeActivity, so one saved key is enough. onCreate shows the form only when all three
		// keys are absent.
		String useridvalid = sharedpreferences.getString(USER_ID, null);
		String emailvalid = sharedpreferences.getString(USER_NAME, null);
		String passvalid = sharedpreferences.getString(USER_PASS, null);

		// Go to the home screen when any login detail is saved
		if ((useridvalid != null) || (emailvalid != null) || (passvalid != null)) {
			Intent i = new Intent(LoginActivity.this, HomeActivity.class);
			i.putExtra("msg", "login");
			startActivity(i);
			finish();
		}
	}


	/**
	 * Requests the FCM token asynchronously. On failure it logs and returns, leaving any earlier
	 * stored token in place. On success it stores the token for the proceed handler. It is called
	 * from onCreate and again whenever proceed finds no token.
	 */
	public void RegisterUser(){

		try{
			FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
				@Override
				public void onComplete(Task<String> task) {
					if (!task.isSuccessful()) {
						Log.w("gcm.n.tag", "Fetching FCM registration token failed", task.getException());
						return;
					}

					// Get new FCM registration token
					String token = task.getResult();

					storeRegIdinSharedPref(applicationContext, token);
				}
			});
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Storing the FCM registration token in app's shared preferences
	 * 
	 * */
	private void storeRegIdinSharedPref(Context context, String regId) {
		SharedPreferences prefs = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(REG_ID, regId);
		// commit writes the token synchronously before the callback returns.
		editor.commit();
	}

	private void loginRequest() {
		progressDialog = new ProgressDialog(LoginActivity.this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Login Please Wait");
		progressDialog.show();

		// Sign-up checks or creates the user at checkuser.php. Sign-in goes to existinguser.php.
		if (type.equals("SignUp")) {
			url = Constant.BASE_URL + "checkuser.php";
		} else {
			url = Constant.BASE_URL + "existinguser.php";
		}

		Log.d("url", url);

		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
			@Override
			public void onResponse(String server_response) {

                progressDialog.dismiss();

				try {
                    // A reply that is not a JSON object throws here. The catch only prints the
                    // trace, so the user sees the dialog close with no message.
                    JSONObject jsonRootObject = new JSONObject(server_response);
                    String errormsg = "", errorFlag = "";

					if (jsonRootObject.has("errormessage")) {
						errormsg = jsonRootObject.getString("errormessage");
					}
					if (jsonRootObject.has("errorflag")) {
						errorFlag = jsonRootObject.getString("errorflag");
					}
					if (jsonRootObject.has("userid")) {
						userid = jsonRootObject.getString("userid");
					}

					// Success is errorflag "0" or the message "Identified User". A success reply
					// without companyid or userfirstname throws and is caught before anything is
					// saved.
					if (errorFlag.equals("0") || errormsg.equals("Identified User")) {

						companyid = jsonRootObject.getString("companyid");
                        userfirstname = jsonRootObject.getString("userfirstname");

						Toast.makeText(LoginActivity.this, "Login Successful" , Toast.LENGTH_SHORT).show();

						loginflag = true;

						// The saved USER_ID and USER_NAME make later onCreate and onResume calls
						// treat the user as logged in.
						sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedpreferences.edit();

						editor.putString(USER_NAME, email);
						editor.putString(USER_ID, userid);
						editor.putString(COMPANY_ID, companyid);
						editor.putString(USERFIRSTNAME, userfirstname);
						editor.putString(MOBILECODE, ccode);

						editor.commit();

						Intent intent = new Intent(LoginActivity.this,HomeActivity.class);
						intent.putExtra("msg", "login");
						startActivity(intent);
						finish();
					} else if (errorFlag.equals("2")) {
						String msg = jsonRootObject.getString("errormessage");
						Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
					} else if (errorFlag.equals("1")) {
						String msg = jsonRootObject.getString("errormessage");
						Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
					} else {
						String msg = jsonRootObject.getString("errormessage");
						Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

				// Any network or server failure closes the dialog and shows the same offline
				// message.
				progressDialog.dismiss();

				Toast.makeText(LoginActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
				error.printStackTrace();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				Map<String, String> params = new HashMap<>();

				api = "YOUR_API_KEY";
				params.put("api", api);
				params.put("username", email);
				params.put("usermobileno", mobile);
				params.put("userpassword", pass);
				params.put("usermobilecountrycode", ccode);
				// gcmid is the token read at click time, which is never empty because of the check
				// in the proceed handler.
				params.put("gcmid", registrationId);

				// Sign-up adds the full name and the country. Sign-in adds an empty
				// android_deviceid instead.
				if (type.equals("SignUp")) {
					params.put("userfullname", fullname);
					params.put("usercountry", countryname);
					Log.d("Type", "Reg");
				} else {
					Log.d("Type", "Login");
					params.put("android_deviceid", "");

				}
				return params;
			}
		};

		// The request is sent asynchronously on the shared queue. Both callbacks dismiss the
		// progress dialog that was opened above.
		VolleySingleton.getInstance(LoginActivity.this).getRequestQueue().add(stringRequest);

	}

}
