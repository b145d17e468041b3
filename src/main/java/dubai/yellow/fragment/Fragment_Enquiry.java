/*
 * Loads the signed-in user's enquiry inbox from the server, lists it, and opens a detail screen
 * for a tapped row. onCreateView reads the screen name and back name from the arguments and the
 * user and company ids from the "mypref" shared preferences. It posts the request only when
 * ConnectionDetection reports a connection. The response handler fills six parallel lists, one
 * entry per JSON object, and hands four of them to InboxAdapter. The item-click listener reads the
 * id, title, date and elite flag at the same position, so the lists must keep the same length and
 * order.
 */
package dubai.yellow.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import dubai.yellow.adapter.InboxAdapter;
import dubai.yellow.page.R;
import dubai.yellow.page.utility.ConnectionDetection;
import dubai.yellow.page.utility.Constant;
import dubai.yellow.page.utility.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_Enquiry extends Fragment {

	ListView lvinbox;
	ProgressDialog progressDialog;
	String userid, company_id;
	String name, backname;
	public String quantity_unit, preferred_locationid, purchase_period,
			need_quote, user_city, user_country, offer_date, offer_ID,
			offer_title, Quantity, offer_desc, is_Elite;
	InboxAdapter inboxadpter;
	public ArrayList<String> usercity, usercountry, offertitle, offerdate,
			offerID, isElite;
	TextView inbox;
	public static final String MyPREFERENCES = "mypref";

	SharedPreferences sharedpreferences;

	String USER_ID = "myuserid";
	String COMPANY_ID = "companyid";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater
				.inflate(R.layout.fragment_enquiry, container, false);

		Bundle bundle = getArguments();
		// Both arguments are read here, so the fragment needs an arguments bundle; a null bundle
		// makes this call throw.
		name = bundle.getString("enquiry");
		backname = bundle.getString("name");

		sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);

		inbox = (TextView) view.findViewById(R.id.tvinbox);

		// Either id is null when nothing was stored under its key, and the request sends it as
		// read.
		userid = sharedpreferences.getString(USER_ID, null);

		company_id = sharedpreferences.getString(COMPANY_ID, null);

		String title = "<b>" + name + "</b>";
		getActivity().getActionBar().setTitle(Html.fromHtml(title));

		lvinbox = (ListView) view.findViewById(R.id.lvinbox);

		// When offline, no request is made, so the lists stay null and lvinbox never gets an
		// adapter or rows to click.
		if (ConnectionDetection.isOnline(getActivity())) {

			inboxRequest();

		} else {
			Toast.makeText(getActivity(), "Please Check Your Connection  ",
					Toast.LENGTH_LONG).show();
		}

		lvinbox.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int pos,
					long rowId) {

				Fragment fragment = new Fragment_Inbox_Detail();

				Bundle bundle = new Bundle();

				bundle.putString("name", backname);
				bundle.putString("enquiry", name);
				// pos indexes the parallel lists filled in onResponse. An adapter is set only
				// after a response has created them, so a clickable row implies the lists exist.
				bundle.putString("offerid", offerID.get(pos));
				bundle.putString("offertitle", offertitle.get(pos));
				bundle.putString("offerdate", offerdate.get(pos));
				bundle.putString("iselite", isElite.get(pos));
				Log.d("iselite", "" + isElite.get(pos));
				fragment.setArguments(bundle);

				getFragmentManager().beginTransaction()
						.replace(R.id.content_frame, fragment).commit();
				// Runs the replace at once instead of on a later pass of the main loop.
				getFragmentManager().executePendingTransactions();
			}
		});

		return view;

	}

	private void inboxRequest() {

		progressDialog = new ProgressDialog(getActivity());
		// Not cancelable, so the dialog stays until one of the two callbacks below dismisses it.
		// Both callbacks do that first, unless the fragment was detached meanwhile.
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Fetching Data Please Wait");
		progressDialog.show();

		StringRequest request = new StringRequest(Request.Method.POST, Constant.BASE_URL
				+ "inbox.php", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

				// A fragment detached meanwhile (the activity was recreated) has no activity and
				// no shown dialog left to answer in.
				if (getActivity() == null) {
					return;
				}
				progressDialog.dismiss();

				Log.d("server response", response);
				
				
				
				// Only the exact text "[]" counts as no enquiries. An empty array written with
				// inner whitespace parses to zero rows and just leaves the list empty.
				if (response.equals("[]")) {
					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:

								Bundle bundle = new Bundle();
								bundle.putString("name", backname);
								Fragment fragment = new Fragment_Home();
								fragment.setArguments(bundle);

								FragmentManager fragmentManager = getFragmentManager();
								FragmentTransaction fragmentTransaction = fragmentManager
										.beginTransaction();
								fragmentTransaction.replace(
										R.id.content_frame, fragment);
								fragmentTransaction.commit();
								break;
							}
						}
					};

					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setMessage("No enquiries are available")
							.setPositiveButton("Ok", dialogClickListener)
							.show();

				} else {
					// New lists replace any left from an earlier response, so rows never
					// accumulate across loads.
					usercountry = new ArrayList<String>();
					usercity = new ArrayList<String>();
					offertitle = new ArrayList<String>();
					offerdate = new ArrayList<String>();
					offerID = new ArrayList<String>();
					isElite = new ArrayList<String>();

					try {
						JSONArray jarry = new JSONArray(response);

						// Each object adds exactly one entry to every list, which keeps indices
						// aligned. For [{"OfferID":"7","OfferTitle":"A"}], index 0 holds id "7",
						// title "A" and empty country, city, date and elite flag.
						for (int i = 0; i < jarry.length(); i++) {
							JSONObject jobj = jarry.getJSONObject(i);
							// A key this object lacks leaves its value empty, not the previous row's.
							user_country = user_city = offer_title = offer_date = offer_ID = is_Elite = "";

							if (jobj.has("usercountry")) {
								// JSONObject.getString also turns a number such as 7 into the
								// string "7".
								user_country = jobj.getString("usercountry");
							}
							if (jobj.has("usercityname")) {
								user_city = jobj.getString("usercityname");
							}
							if (jobj.has("OfferTitle")) {
								offer_title = jobj.getString("OfferTitle");
							}
							if (jobj.has("offerdate")) {
								offer_date = jobj.getString("offerdate");
							}

							if (jobj.has("OfferID")) {
								offer_ID = jobj.getString("OfferID");
							}
							
							if (jobj.has("isElite")) {
								is_Elite = jobj.getString("isElite");
							}

							usercountry.add(user_country);
							usercity.add(user_city);
							offertitle.add(offer_title);
							offerdate.add(offer_date);
							offerID.add(offer_ID);
							isElite.add(is_Elite);

						}
					} catch (Exception e) {
						e.printStackTrace();

						DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE:

									Bundle bundle = new Bundle();
									bundle.putString("name", backname);
									Fragment fragment = new Fragment_Home();
									fragment.setArguments(bundle);

									FragmentManager fragmentManager = getFragmentManager();
									FragmentTransaction fragmentTransaction = fragmentManager
											.beginTransaction();
									fragmentTransaction.replace(
											R.id.content_frame, fragment);
									fragmentTransaction.commit();
									break;
								}
							}
						};

						AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity());
						builder.setMessage("No enquiries are available")
								.setPositiveButton("Ok", dialogClickListener)
								.show();

					}

					// Only country, city, title and date are displayed; the id and elite flag are
					// kept for the detail screen.
					inboxadpter = new InboxAdapter(getActivity(), usercountry,
							usercity, offertitle, offerdate);
					lvinbox.setAdapter(inboxadpter);

				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

				if (getActivity() == null) {
					return;
				}
				progressDialog.dismiss();

				// Every Volley failure, including a timeout or server error, is reported with this
				// same message.
				Toast.makeText(getActivity(), "No internet connection",
						Toast.LENGTH_SHORT).show();
				error.printStackTrace();

			}
		}) {
			// Volley sends these pairs as a form-encoded POST body.
			protected Map<String, String> getParams()
					throws AuthFailureError {

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("api", "YOUR_API_KEY");
				params.put("userid", userid);
				params.put("companyid", company_id);
				params.put("EnquiryFlag", "INBOX");

				return params;
			}
		};
		// The shared queue runs the request off the main thread and delivers both callbacks on the
		// main thread.
		VolleySingleton.getInstance(getActivity()).getRequestQueue().add(request);

	}

	public void onResume() {
		super.onResume();
	}

}
