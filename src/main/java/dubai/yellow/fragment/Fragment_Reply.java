/*
 * Lets the user answer an offer with a title and a description. The send button trims both fields,
 * reports the first empty one in a toast, checks connectivity, and then calls sendReply. sendReply
 * posts the two fields to sendreply.php with the offer id from the fragment arguments and the user
 * and company ids from the "mypref" preferences. A non-cancelable progress dialog covers the
 * request until a listener dismisses it, and a parsed success or error message goes to ShowAlert,
 * whose OK button swaps the content frame to Fragment_Home. The click handler writes replytitle
 * and desc, and getParams reads them later, so they carry the checked values between the two.
 */
package dubai.yellow.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import dubai.yellow.page.R;
import dubai.yellow.page.utility.ConnectionDetection;
import dubai.yellow.page.utility.Constant;
import dubai.yellow.page.utility.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_Reply extends Fragment {
	
	EditText edReplyTitle, edComment;
	Button btnSend;
	String offerID, iselite, replytitle, desc, userid, title, backname, enquiry, company_id, url;
	SharedPreferences sharedpreferences;
    ProgressDialog progressDialog;
    /**
     * Preference keys, not the ids themselves; each must match the key under which the ids were
     * stored.
     */
    String USER_ID = "myuserid";
    String COMPANY_ID = "companyid";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.fragmentreply,
				container, false);

		edReplyTitle = (EditText) rootView.findViewById(R.id.edReplyTitle);
		edComment = (EditText) rootView.findViewById(R.id.edComment);
		btnSend = (Button) rootView.findViewById(R.id.btnSend);

		// A fragment built without arguments gets null here and fails on the next line.
		Bundle b = getArguments();
		backname = b.getString("name");
		enquiry = b.getString("enquiry");
		offerID = b.getString("offerid");
		// title and enquiry both come from the "enquiry" key.
		title = b.getString("enquiry");
		iselite = b.getString("iselite");

		sharedpreferences = getActivity().getSharedPreferences("mypref", getActivity().MODE_PRIVATE);
		// Either id is empty when it is absent from preferences, and it is sent as is.
		userid = sharedpreferences.getString(USER_ID, "");
        company_id = sharedpreferences.getString(COMPANY_ID, "");

		btnSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				replytitle = edReplyTitle.getText().toString().trim();
				desc = edComment.getText().toString().trim();

				// Both strings are trimmed first, so input made only of spaces counts as empty.
				if (replytitle.equals("")) {
					Toast.makeText(getActivity(), "Please Enter Title ",
							Toast.LENGTH_SHORT).show();
				} else if (desc.equals("")) {
					Toast.makeText(getActivity(), "Please Enter Description",
							Toast.LENGTH_SHORT).show();
				} else 
				{
					if(ConnectionDetection.isOnline(getActivity()))
	    			{
						sendReply();
	    			}else{
	    				Toast.makeText(getActivity(), "Please Check Your Connection ",Toast.LENGTH_LONG).show();	
	    			}
				}
			}
		});

		return rootView;
		
	}
	

	/**
	 * Creates a new dialog on each call and stores it in progressDialog, which the listeners below
	 * dismiss, then queues the request on the shared Volley queue from VolleySingleton.
	 */
	protected void sendReply() {
		
		progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        
        
        String url = Constant.BASE_URL + "sendreply.php";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						// A fragment detached meanwhile (the activity was recreated) has no
						// activity and no shown dialog left to answer in.
						if (getActivity() == null) {
							return;
						}
						progressDialog.dismiss();
						Log.d("Reply  server response", response);

						try {
							// only the first entry of the response is read
							JSONObject obj = new JSONArray(response).getJSONObject(0);

							// A body that is not a JSON array, or is an empty array, throws into
							// the catch; an object with neither key leaves the user on the form
							// with no message.
							if (obj.has("successmeassage")) {

								ShowAlert("Your Reply was Send Successfully.");
							} else if (obj.has("errormessage")) {

								String errormsg = obj
										.getString("errormessage");

								ShowAlert(errormsg);
							}

						} catch (Exception ex) {

							ex.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						if (getActivity() == null) {
							return;
						}
                        progressDialog.dismiss();
                        // The same toast appears for every VolleyError, whatever its cause.
                        Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
						error.printStackTrace();
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				Map<String, String> params = new HashMap<String, String>();

				params.put("api", "YOUR_API_KEY");
				params.put("userid", userid);
				params.put("OfferID", offerID);
				params.put("companyid", company_id);
				params.put("ReplyTitle", replytitle);
				params.put("ReplyDesc", desc);
				// Apart from the fixed "api" value, ReplyFlag is the only constant parameter; the
				// rest come from arguments, preferences or the form.
				params.put("ReplyFlag", "REPLY");

				Log.d("offerID", offerID);
				Log.d("userid", userid);
				Log.d("company_id", company_id);
				Log.d("replytitle", replytitle);
				Log.d("desc", desc);

				return params;
			}
		};

		RequestQueue requestQueue = VolleySingleton.getInstance(getActivity()).getRequestQueue();
		requestQueue.add(stringRequest);
		
	}

	/**
	 * Shows the message in an AlertDialog with one OK button. Only BUTTON_POSITIVE navigates, so
	 * closing the dialog another way, such as with back, keeps this fragment on screen.
	 */
	void ShowAlert(String message1) {

		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:

					Fragment frg = new Fragment_Home();
					Bundle b = new Bundle();
					b.putString("name", "Home");
					frg.setArguments(b);
					getFragmentManager().beginTransaction()
							.replace(R.id.content_frame, frg).commit();
					break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(message1)
				.setPositiveButton("OK", dialogClickListener).show();

	}
	

	/**
	 * Only defers to the superclass; no state is refreshed on resume.
	 */
	@Override
	public void onResume() {
		super.onResume();

	}

}
