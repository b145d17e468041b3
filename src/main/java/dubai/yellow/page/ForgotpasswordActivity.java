/*
 * Lets the user ask for a password reset by email and shows the outcome. A click reads and trims
 * the email, checks it against the Android email pattern and checks connectivity, and only then
 * calls forgotpassRequest. That method shows a blocking progress dialog and queues a form POST to
 * forgotpassword.php on the shared Volley queue. The click handler stores the email in a field
 * that getParams reads later, when Volley builds the request body.
 */
package dubai.yellow.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import dubai.yellow.page.utility.ConnectionDetection;
import dubai.yellow.page.utility.Constant;
import dubai.yellow.page.utility.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

public class ForgotpasswordActivity extends Activity {
	EditText edEmailid;
	Button btnSubmit;
	ProgressDialog progressDialog;

	/**
	 * Emailid is assigned in the click handler before forgotpassRequest runs, and getParams reads
	 * it afterwards on Volley's side.
	 */
	String Emailid,url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgotpasswordactivity);
		// Touching outside the window closes this screen when it is shown as a dialog-styled
		// window.
		setFinishOnTouchOutside(true);

		edEmailid = (EditText) findViewById(R.id.edEmailid);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Emailid = edEmailid.getText().toString().trim();

				// The text is trimmed first, so input of only spaces counts as empty.
				if (Emailid.equals("")) {
					Toast.makeText(ForgotpasswordActivity.this, "Please Enter Your Username/EmailId ", Toast.LENGTH_LONG).show();
				
				}  else if (!(isValidEmail(Emailid))) {
					Toast.makeText(getApplicationContext(), "Invalid email address", Toast.LENGTH_SHORT).show();
				}
				 else {
					// When the device is offline no request is sent and no progress dialog is
					// opened.
					if (ConnectionDetection.isOnline(ForgotpasswordActivity.this)) {
						forgotpassRequest();
					} else {
						Toast.makeText(ForgotpasswordActivity.this, "Please Check Your Connection  ", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	public static final boolean isValidEmail(CharSequence target) {
		if (TextUtils.isEmpty(target)) {
			return false;
		} else {
			return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
		}
	}

	protected void forgotpassRequest() {
		progressDialog = new ProgressDialog(ForgotpasswordActivity.this);
		// The user cannot dismiss it. Only the response listener or the error listener closes it.
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Processing your request please Wait");
		progressDialog.show();

		url =  Constant.BASE_URL+"forgotpassword.php";

		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String server_response) {

				progressDialog.dismiss();

				Log.d("forgotpassReq response", server_response);
				try {

					// The reply body is only logged, so any successful reply shows the same
					// confirmation.
					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the OK button closes the screen.
							if (which == DialogInterface.BUTTON_POSITIVE) {
								finish();
							}
						}
					};

					AlertDialog.Builder builder = new AlertDialog.Builder(ForgotpasswordActivity.this);
					builder.setMessage("Request send, please check your email!").setPositiveButton("Ok", dialogClickListener).show();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.dismiss();
				// Every Volley failure, including timeouts and server error codes, shows this same
				// message.
				Toast.makeText(ForgotpasswordActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
				error.printStackTrace();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				params.put("api", "YOUR_API_KEY");
				params.put("username", Emailid);
				return params;
			}
		};

		// The request runs asynchronously and its callbacks come back on the main thread.
		VolleySingleton.getInstance(ForgotpasswordActivity.this).getRequestQueue().add(stringRequest);

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}
