/*
 * Shows one inbox enquiry. It reads the offer id and flags from the arguments and the stored user
 * id from shared preferences, posts them to inboxdetails.php, and fills the text views from the
 * first object of the JSON array reply. The iselite argument decides whether Reply, which opens
 * Fragment_Reply with the same arguments, or Pay, which starts Pay_WebviewActivity, is visible.
 * The request is sent only when ConnectionDetection reports the device online, and a
 * non-cancelable progress dialog stays up until the response or error listener dismisses it.
 * Tapping the number opens the dialer, and the contact entry opens Fragment_ContactUs.
 */
package dubai.yellow.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import dubai.yellow.page.Pay_WebviewActivity;
import dubai.yellow.page.R;
import dubai.yellow.page.utility.ConnectionDetection;
import dubai.yellow.page.utility.Constant;
import dubai.yellow.page.utility.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_Inbox_Detail extends Fragment {

    TextView tvTittle, tvinboxdesc, tvwanttobuy, tvquantity, tvpreferredlocation, tvcontactdetail, tvpersonname, tvaddress, tvtime, tvcontactno, tvemailid, tvcompanyname, linktext, contact, tvneed;
    Button btnReply, btnPay;
    /**
     * Filled by the response listener from the JSON reply; contactperson, contactno, city and
     * country hold the same values the views show.
     */
    String title, offertitle, offerdesc, preferredlocationid, purchaseperiod, quantity, quantityunit, email, needquote, offerdate,CompanyName,country,city;
    String backname,enquiry,iselite,userid,offerID,contactperson,contactno;
    ProgressDialog progressDialog;
    SharedPreferences sharedpreferences;
    /**
     * Key under which the user id is read from the "mypref" preferences.
     */
    String USER_ID = "myuserid";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_inbox_detail, container, false);

        tvTittle = (TextView) v.findViewById(R.id.tvinboxtitle);
        tvinboxdesc = (TextView) v.findViewById(R.id.tvinboxdesc);
        tvneed = (TextView) v.findViewById(R.id.tvneed);
        tvwanttobuy = (TextView) v.findViewById(R.id.tvwanttobuy);
        tvpreferredlocation = (TextView) v.findViewById(R.id.tvpreferredlocation);
        tvquantity = (TextView) v.findViewById(R.id.tvquantity);
        tvcontactdetail = (TextView) v.findViewById(R.id.tvcontact);
        tvpersonname = (TextView) v.findViewById(R.id.tvpersonname);
        tvaddress = (TextView) v.findViewById(R.id.tvaddress);
        tvtime = (TextView) v.findViewById(R.id.tvtime);
        tvcontactno = (TextView) v.findViewById(R.id.tvcontactno);
        tvcompanyname = (TextView) v.findViewById(R.id.tvcompanyname);
        contact = (TextView) v.findViewById(R.id.contact);
        tvemailid = (TextView) v.findViewById(R.id.tvemailid);
        linktext = (TextView) v.findViewById(R.id.linktext);
        btnReply = (Button) v.findViewById(R.id.btnReply);
        btnPay = (Button) v.findViewById(R.id.btnPay);
         // Arguments must be present. title and enquiry are both read from "enquiry", so they
         // always hold the same value.
         final Bundle bundle = this.getArguments();

        backname = bundle.getString("name");
        enquiry = bundle.getString("enquiry");
        offerID = bundle.getString("offerid");
        title = bundle.getString("enquiry");
        iselite = bundle.getString("iselite");

        sharedpreferences = getActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // Null when nothing was stored under the key.
        userid = sharedpreferences.getString(USER_ID, null);

            // Only an iselite of "1", in any case, shows Reply. Any other value, or no value at
            // all, shows Pay instead, e.g. "0" gives Pay.
            if (iselite != null) {
                if (iselite.equalsIgnoreCase("1")) {
                    btnReply.setVisibility(View.VISIBLE);
                    btnPay.setVisibility(View.GONE);
                } else {
                    btnReply.setVisibility(View.GONE);
                    btnPay.setVisibility(View.VISIBLE);
                }
            }

                else {
                    btnReply.setVisibility(View.GONE);
                    btnPay.setVisibility(View.VISIBLE);
                }


        // When offline, only a toast appears, and the screen stays up with its fields empty.
        if (ConnectionDetection.isOnline(getActivity())) {
            dataRequest();
        } else {
            Toast.makeText(getActivity(), "Please Check Your Connection ", Toast.LENGTH_LONG).show();
        }

        btnReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment newFragment = new Fragment_Reply();
                // Hands Reply the keys this screen received. "enquiry" is put twice, the second
                // time from title, which holds the same value.
                Bundle args = new Bundle();
                args.putString("name", backname);
                args.putString("enquiry", enquiry);
                args.putString("offerid", offerID);
                args.putString("enquiry", title);
                args.putString("iselite",iselite);
                newFragment.setArguments(args);
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, newFragment).commit();
            }
        });

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the payment web view with no extras, so it gets nothing about this offer.
                Intent i=new Intent(getActivity() ,Pay_WebviewActivity.class);
                startActivity(i);
            }
        });

        tvcontactno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // The number dialled is the whole trimmed contact text.
                intent.setData(Uri.parse("tel:" + tvcontactno.getText().toString().trim()));
                startActivity(intent);
            }
        });

        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the back name is passed to the contact screen.
                Bundle args = new Bundle();
                args.putString("name", backname);
                Fragment newFragment = new Fragment_ContactUs();
                newFragment.setArguments(args);
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, newFragment).commit();
            }
        });
        return v;
    }

    /**
     * Posts userid and OfferID through the shared Volley queue. Volley delivers both listeners on
     * the main thread, so they can update views directly, and they run after onCreateView has
     * already returned the view.
     */
    private void dataRequest() {
        progressDialog = new ProgressDialog(getActivity());
        // Not cancelable, so the user cannot close it; only the two listeners dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Fetching Data Please Wait");
        progressDialog.show();
        String url = Constant.BASE_URL + "inboxdetails.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed first, so a parse failure further down still clears the
                        // dialog.
                        progressDialog.dismiss();
                        Log.d("Inbox  Details response", response);
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            // Only the first object is used. An empty array throws here, and the
                            // catch leaves every field blank.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);

                            // When companyexistsflag is "1", the contact block comes from the
                            // company fields; otherwise it comes from the posting user's own
                            // fields.
                            if (jsonObject.has("companyexistsflag") && jsonObject.getString("companyexistsflag").equalsIgnoreCase("1")) {
                                if (jsonObject.has("ContactPerson")) {
                                    String companyperson = jsonObject.getString("ContactPerson");
                                    contactperson = companyperson;
                                    tvpersonname.setText(Html.fromHtml(contactperson));
                                }

                                if (jsonObject.has("CompanyName")) {
                                    String CompanyNames = jsonObject.getString("CompanyName");
                                    CompanyName = CompanyNames;
                                    tvcompanyname.setText(Html.fromHtml(CompanyName));
                                }

                                if (jsonObject.has("CityNameCo")) {
                                    String CityNames = jsonObject.getString("CityNameCo");
                                    city = CityNames;
                                }

                                if (jsonObject.has("CountryNameCo")) {
                                    String countryName = jsonObject.getString("CountryNameCo");
                                    // Uses the city read just above, e.g. "Dubai" and "UAE" give
                                    // "Dubai , UAE". When CityNameCo is absent, city keeps
                                    // whatever it held before, null on a first load, which prints
                                    // as "null".
                                    country = city + " , " + countryName;
                                    tvaddress.setText(Html.fromHtml(country));
                                }

                                if (jsonObject.has("MobileNo")) {
                                    String contact = jsonObject.getString("MobileNo");
                                    contactno = contact;
                                    tvcontactno.setText(Html.fromHtml(contactno));
                                }
                            } else {
                                if (jsonObject.has("userfirstname")) {
                                    // Only userfirstname is checked for. A missing userlastname
                                    // throws JSONException, which skips every field after it.
                                    String perofon = jsonObject.getString("userfirstname") + " " + jsonObject.getString("userlastname");

                                    contactperson = perofon;
                                    tvpersonname.setText(Html.fromHtml(contactperson));
                                }
                                if (jsonObject.has("usercountry")) {
                                    String countryName = jsonObject.getString("usercountry");
                                    country = countryName;
                                    tvaddress.setText(Html.fromHtml(country));
                                }

                                if (jsonObject.has("usermobileno")) {
                                    // Joins the country code and number with a space, e.g. "971"
                                    // and "5550000" give "971 5550000".
                                    String contact = jsonObject.getString("usermobilecountrycode") + " " +jsonObject.getString("usermobileno");
                                    contactno = contact;
                                    tvcontactno.setText(Html.fromHtml(contactno));
                                }
                            }
                            // These keys are read unguarded: any missing one throws, and the catch
                            // leaves it and every later view unset.
                            offertitle = jsonObject.getString("OfferTitle");
                            offerdesc = jsonObject.getString("OfferDesc");
                            quantity = jsonObject.getString("Quantity");
                            email = jsonObject.getString("username");
                            offerdate = jsonObject.getString("offerdate");
                            quantityunit = jsonObject.getString("QuantityUnit");
                            purchaseperiod = jsonObject.getString("purchaseperiodtime");
                            preferredlocationid = jsonObject.getString("prefferedsupplierlocation");
                            needquote = jsonObject.getString("needquotation");

                            // The text "null", after trimming, becomes an empty string, so the
                            // labels below show only their bold heading.
                            if (needquote.trim().equals(null) || needquote.trim().equals("null")) {
                                needquote = "";
                            }

                            if (preferredlocationid.equals(null) || preferredlocationid.trim().equals("null")) {
                                preferredlocationid = "";
                            }

                            if (purchaseperiod.equals(null) || purchaseperiod.trim().equals("null")) {
                                purchaseperiod = "";
                            }
                            if (quantity.equals(null) || quantity.trim().equals("null")) {
                                quantity = "";
                            }

                            if (quantityunit.equals(null) || quantityunit.trim().equals("null")) {
                                quantityunit = "";
                            }

                            if (offertitle.trim().equals(null) || offertitle.trim().equals("null")) {
                                tvTittle.setText("");
                            } else {
                                tvTittle.setText(offertitle);
                            }

                            if (offerdesc.trim().equals(null) || offerdesc.trim().equals("null")) {
                                tvinboxdesc.setText("");
                            } else {
                                tvinboxdesc.setText(offerdesc);
                            }

                            // Html.fromHtml renders the bold heading. The server value is appended
                            // as it is, so any markup in it is rendered too.
                            String need = "<b> Need : </b> " + needquote;
                            tvneed.setText(Html.fromHtml(need));

                            String autopurchase = "<b> Want to buy : </b>"+ purchaseperiod;
                            tvwanttobuy.setText(Html.fromHtml(autopurchase));

                            String quantity1 = "<b> Quantity Required : </b> " + quantity + " " + quantityunit;

                            if ( quantity1.trim().equals(null) ||  quantity1.trim().equals("null")) {
                                tvquantity.setText("");
                            }
                            else {
                                tvquantity.setText(Html.fromHtml(quantity1));
                            }

                            // Shows the supplier location text as sent, with "null" already turned
                            // into an empty string.
                            String preferredlocation = "<b> Prefered Location : </b> " + preferredlocationid;
                            tvpreferredlocation.setText(Html.fromHtml(preferredlocation));
                            tvtime.setText(offerdate);

                            final String myemailid;
                            // When username is "null" or "&&", the email is hidden and the help
                            // link plus the contact entry are shown instead. For any other value,
                            // the email shows and those two are hidden.
                            if (email.equals(null) || email.trim().equals("null") || email.equals("&&")) {
                                myemailid = "";
                                linktext.setVisibility(View.VISIBLE);
                                contact.setVisibility(View.VISIBLE);
                                tvemailid.setVisibility(View.GONE);
                            } else {
                                myemailid = email;
                                linktext.setVisibility(View.GONE);
                                contact.setVisibility(View.GONE);
                                tvemailid.setVisibility(View.VISIBLE);
                            }
                            // Set in both branches, so a hidden email view holds empty text.
                            tvemailid.setText(Html.fromHtml(myemailid));

                            final SpannableString s =
                                    new SpannableString(getResources().getString(R.string.linktext));
                            Linkify.addLinks(s, 15);
                            linktext.setText(s);
                            linktext.setMovementMethod(LinkMovementMethod.getInstance());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every Volley error shows this message, including server or parse
                        // failures, not only a lost connection. A screen left meanwhile has no
                        // activity to show it in.
                        if (getActivity() == null) {
                            return;
                        }
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
                        error.printStackTrace();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent form-encoded in the POST body.
                Map<String, String> params = new HashMap<String, String>();
                params.put("api", "YOUR_API_KEY");
                params.put("userid", userid);
                params.put("OfferID",offerID);
                Log.d("offerID",offerID);
              return params;
            }
        };

        // Queued on the app-wide queue; the call returns at once, and the listeners run later.
        VolleySingleton.getInstance(getActivity()).getRequestQueue().add(stringRequest);
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
