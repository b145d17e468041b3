/*
 * Posts a buying enquiry for a product and shows the signed-in user's contact details beside it.
 * onCreateView reads the arguments and the "mypref" preferences into the id fields, prefills or
 * hints the title and description, and ties three radio groups to numeric codes. If the device is
 * online, it also calls dataRequest, which fetches the contact details from sendenquiry.php and
 * fills the three text views. Tapping the mobile number posts a call log to logcalldetails.php and
 * opens the dialer. Tapping post checks the title and description and calls sendenqury, which
 * posts the whole form to the same endpoint and then returns to Fragment_Home with the server's
 * message.
 */
package dubai.yellow.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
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

public class Fragment_Requirement extends Fragment {

	TextView eq_name,eq_mobile, eq_email;
	EditText productname, productdesc, edquantity;
	Button post_buy;
	Spinner spnUnit;
    /**
     * Each group's listener stores the chosen option as a code string in the matching
     * selected...Id field.
     */
    private RadioGroup radioGroupquote, radioGrouppur_within,radioGrouppurchasefrom ;
	ProgressDialog progressDialog;
	/**
	 * Starts empty and is replaced by the "Hash_map" argument when one is present.
	 */
	HashMap<String, String> group_hashMap;
	String product_name, prodname, searchkeyword, type, quantity, backname, userid, url;
    String companyid, groupid,backtitle,selectedquoteId,selectedpur_withinId,selectedpurchasefromId;
    SharedPreferences sharedpreferences;
    String USER_ID = "myuserid";
    String GROUP_ID = "groupid";
    String COMPANY_ID = "companyid";
    /**
     * Preference key for the id sent as CompanyID in the call-log request.
     */
    String GROUP_COMPANY_ID = "groupcompanyid";
    String gropComapnyId;
	
	/**
	 * Every id starts as "0", so a value missing from both preferences and arguments, or a radio
	 * group never touched, is sent as "0". For each radio group, "0" is also the code of its first
	 * option.
	 */
	public Fragment_Requirement() {
		companyid = "0";
		groupid = "0";
		gropComapnyId="0";
		selectedquoteId="0";
		selectedpur_withinId="0";
		selectedpurchasefromId="0";
        group_hashMap=new HashMap<String, String>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = inflater.inflate(
				R.layout.fragment_requirement, container,
				false);

		eq_name=(TextView)rootView.findViewById(R.id.eq_name);
		eq_mobile=(TextView)rootView.findViewById(R.id.eq_mobile);
		eq_email=(TextView)rootView.findViewById(R.id.eq_email);
		productname = (EditText) rootView.findViewById(R.id.edproductname);
		productdesc = (EditText) rootView.findViewById(R.id.edproductdetail);
		edquantity = (EditText) rootView.findViewById(R.id.edquantity);
		post_buy = (Button) rootView.findViewById(R.id.post);
		spnUnit = (Spinner) rootView.findViewById(R.id.spnUnit);

		// The arguments and their "type" entry are required: type.equals below would throw on
		// null.
		Bundle b = getArguments();
		type = b.getString("type");
		backname = b.getString("name");
		product_name = b.getString("title");
		// The product name is bolded with HTML for the action bar title.
		String tittle = "<b>" + product_name + "</b>";
		getActivity().getActionBar().setTitle(Html.fromHtml(tittle));

        sharedpreferences = getActivity().getSharedPreferences("mypref", getActivity().MODE_PRIVATE);
        // A preference value replaces a default only when present. The "Detail" and "Detail1"
        // branch below sets groupid and companyid again from the arguments, even when those are
        // null.
        String comid = sharedpreferences.getString(COMPANY_ID, null);
        if (comid != null)
        {
            companyid=comid;
        }

        // Unlike the other ids, userid has no default and stays null when the preference is
        // absent.
        userid = sharedpreferences.getString(USER_ID, null);

        String groid= sharedpreferences.getString(GROUP_ID,null);
        if (groid!=null)
        {
            groupid =groid;
        }

        String groupcompid= sharedpreferences.getString(GROUP_COMPANY_ID,null);
        if (groupcompid!= null)
        {
        	gropComapnyId = groupcompid;
        }

		// For "Home" the text goes in as hints, so the fields stay empty and the post button will
		// ask for input; for other types real text is set. Example: product_name "Pumps" gives the
		// title "Enquiry For Pumps".
		if (!type.equals("Home")) {
			productname.setText("Enquiry For " + product_name);
			productdesc.setText("I am looking for " + product_name
					+ ". Please reply as soon as possible.");
		} else {
			productname.setHint("Enquiry For " + product_name);
			productdesc.setHint("I am looking for " + product_name
							+ ". Please reply as soon as possible.");
		}

        radioGroupquote = (RadioGroup) rootView.findViewById(R.id.radioGroupquote);
        radioGrouppur_within = (RadioGroup) rootView.findViewById(R.id.radioGrouppur_within);
        radioGrouppurchasefrom = (RadioGroup) rootView.findViewById(R.id.radioGrouppurchasefrom);
        
        radioGroupquote.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
        {
        	
        	@Override
        	public void onCheckedChanged(RadioGroup group, int checkedId) 
        	{
        		// radioneedjustquote gives "0" and radioneedtopurchase gives "1"; any other id
        		// leaves the value as it was.
        		switch (checkedId) 
        		{
        			case R.id.radioneedjustquote:
        				selectedquoteId= "0";
               			break;
        				
        			case R.id.radioneedtopurchase:
               			selectedquoteId= "1";
               			break;
        		}

        	}
        });
        
        radioGrouppur_within.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
        {
           
        	@Override
        	public void onCheckedChanged(RadioGroup group, int checkedId) 
        	{          
        		// radioimmediate gives "0" and radiowithin15 gives "1"; no other option changes
        		// the value.
        		switch (checkedId)
        		{
        			case R.id.radioimmediate:
        				selectedpur_withinId = "0";
        				break;
        					
               		case  R.id.radiowithin15:
               			selectedpur_withinId = "1";
               		  	break;
        		
        		}
        		
        	} 	
        	      	
       });
        
        radioGrouppurchasefrom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            
                  	@Override
                	public void onCheckedChanged(RadioGroup group, int checkedId) 
                  	{
                  		// The three options map to "0", "1" and "2" in the order
                  		// radiopreaferableuae, radioanywhereingcc, radioanywhereinworld.
                  		switch (checkedId) 
                  		{
                  			case R.id.radiopreaferableuae:
                               	selectedpurchasefromId= "0";
                       			break;
                      		case R.id.radioanywhereingcc:
                      			selectedpurchasefromId= "1";
                      			break;
                      		case R.id.radioanywhereinworld:
                      			selectedpurchasefromId= "2";
                      			break;
                  		}
                  	
                	}
              	});
        
		
		// Both detail types read the same keys, so they end with the same field values; the action
		// bar title is still built from the "title" argument.
		if (type.equals("Detail") || type.equals("Detail1")) {
			
			backtitle =b.getString("ProductName");
			groupid = b.getString("id");
			prodname = b.getString("productname");
			companyid = b.getString("cid");
			searchkeyword = b.getString("searchbarkeyword");
			b.getString("companyProdId");
			
			// The cast is unchecked: a "Hash_map" extra of another Serializable type would throw
			// ClassCastException here.
			if(b.getSerializable("Hash_map")!=null)
			{
				group_hashMap=(HashMap<String, String>) b.getSerializable("Hash_map");					
			}
			else if(type.equals("Detail1"))
			{
				   
				searchkeyword	= b.getString("searchbarkeyword");
				companyid	= b.getString("cid");
				b.getString("companyProdId");
				backtitle =b.getString("ProductName");
				groupid = b.getString("id");
				prodname=b.getString("productname");
				if(b.getSerializable("Hash_map")!=null)
				{
					group_hashMap = (HashMap<String, String>) b.getSerializable("Hash_map");
				}
			}

			String tittle1 = "<b>" +product_name + "</b>";
			getActivity().getActionBar().setTitle(Html.fromHtml(tittle1));

			Log.d("compantid", "" + companyid);
			Log.d("userid", "" + userid);
			Log.d("groupid", "" + groupid);

		}
		
		// The contact fetch runs each time the view is created, and only when a connection is
		// found at that moment.
		if(ConnectionDetection.isOnline(getActivity()))
		{
			dataRequest();
		}else{	
			 
			Toast.makeText(getActivity(), "Please Check Your Connection ",Toast.LENGTH_LONG).show();	
		}
		
	
		// The call is logged without waiting for the result; the dialer opens at once either way.
		eq_mobile.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) {
				
				  Log.d("noclicked","clicked");  
				  
				  String url = Constant.BASE_URL + "logcalldetails.php";
				  
				  StringRequest stringRequest = new StringRequest(Request.Method.POST, url, 
						  new Response.Listener<String>() {
					
					@Override
                	public void onResponse(String response) 
					{
                		
                		// The call-log response is only written to logcat.
                		Log.d("server response",response);
                		Log.d("attempt", "1");
                	
                    }
                }, 
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        
                        // The dialog is null when dataRequest never ran, as when the device was
                        // offline at creation.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
                        error.printStackTrace();
                    }
                }){

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {

                        Map<String, String> param = new HashMap<>();

                        param.put("api", "YOUR_API_KEY");
                        // The call log sends the group company id from preferences, not companyid.
                        param.put("CompanyID", gropComapnyId);
                        param.put("userid", userid);

                        return param;
                    }
                };

                RequestQueue requestQueue = VolleySingleton.getInstance(getActivity()).getRequestQueue();
                requestQueue.add(stringRequest);
			
				// The number dialed comes from the R.string.phone_number resource, not from the
				// text shown in eq_mobile. ACTION_DIAL only fills in the dialer, so no call
				// permission is needed.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:"+ getString(R.string.phone_number)));
				startActivity(intent);
				
		    }
		});
		
		post_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only the title and description are required; quantity may be left empty and is
				// then sent as is.
				if (productname.getText().toString().trim().equals("")) {

					Toast.makeText(getActivity(), "Enter Product name",
							Toast.LENGTH_SHORT).show();
				} else if (productdesc.getText().toString().trim().equals("")) {

					Toast.makeText(getActivity(),
							"Enter Product Description ", Toast.LENGTH_SHORT)
							.show();
				} else {

                    if (ConnectionDetection.isOnline(getActivity())) {


						sendenqury();
					} else {
                        Toast.makeText(getActivity(), "Please Check Your Connection  ", Toast.LENGTH_LONG).show();
                    }
				}
			}
		});

		return rootView;
	}

	/**
	 * Shows a non-cancelable dialog, then posts to sendenquiry.php without EnquiryFlag; the JSON
	 * reply fills the name, mobile and email views.
	 */
	private void dataRequest() {

		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Fatching Data Please Wait");
		progressDialog.show();

		
		url = Constant.BASE_URL + "sendenquiry.php";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    
                           @Override
                           public void onResponse(String response) {
                     
                        	   // Dismissed before parsing, so a bad body still clears the dialog.
                        	   progressDialog.dismiss();
                           Log.d("server response",response);
					
					 try {
						JSONArray jsonarray = new JSONArray(response);
                           JSONObject obj;
                           // Every entry overwrites the same three views, so with two entries the
                           // second one's values remain; an empty array leaves the views
                           // unchanged.
                           for (int j = 0; j < jsonarray.length(); j++)
                           {
                           obj = jsonarray.getJSONObject(j);
                       	
                           // A missing key throws and skips to the catch with the remaining
                           // entries; views set by earlier entries stay.
                           String name = obj.getString("userfullname");
                           String contcmobile = obj.getString("usermobileno");
                           String contcemail = obj.getString("usercountry");
                           String useremail = obj.getString("username");
                     
                           // eq_name shows the full name and the "usercountry" value joined by a
                           // comma, in the form "name,country".
                           eq_name.setText(name + "," + contcemail);
                           eq_mobile.setText(contcmobile);
                           eq_email.setText(useremail);
                           
                           }
                           } catch (Exception ex) {
                     
                           ex.printStackTrace();
                           }
                    
                        }
                           }, new Response.ErrorListener() {
                                                   @Override
                                                   public void onErrorResponse(VolleyError error) {

                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
                                                        error.printStackTrace();
                                                   }
                                           }){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> param = new HashMap<String, String>();

                param.put("api", "YOUR_API_KEY");
                // The group id and product title are sent only for non-Home types, and both
                // OfferTitle and OfferDesc carry product_name.
                if (!type.equals("Home"))
                {
                    param.put("GroupID", groupid);
                    param.put("OfferTitle", product_name);
                    param.put("OfferDesc", product_name);
                }
                param.put("CompanyID", companyid);
                param.put("userid", userid);

                // Only a log line: the parameters actually go in the POST body, and only two of
                // them are shown here.
                Log.d("url", url+"?CompanyID="+companyid+"&userid="+userid);

                return param;
            }
        };
	
    RequestQueue requestQueue = VolleySingleton.getInstance(getActivity()).getRequestQueue();
    requestQueue.add(stringRequest);
    }
    /**
     * Uses the same dialog and queue pattern as dataRequest, but the body carries EnquiryFlag
     * "POST ENQUIRY" and the whole form.
     */
    protected void sendenqury() {

		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Sending Enquiry Please Wait");
		progressDialog.show();

		String url = Constant.BASE_URL + "sendenquiry.php";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                           
                               @Override
                               public void onResponse(String response) {
                    
                            	   progressDialog.dismiss();
                               Log.d("server response",response);
							
							 try {
                                JSONArray jsonarray = new JSONArray(response);
                               JSONObject obj;
                               for (int j = 0; j < jsonarray.length(); j++)
                               {
                               obj = jsonarray.getJSONObject(j);
                               // Each entry's "errormessage" is shown as the toast, whatever it
                               // says. An entry without that key throws into the catch before
                               // navigating, so the form stays, and an empty array only dismisses
                               // the dialog.
                               String message = obj.getString("errormessage");
                        		   					
                               Fragment frg = new Fragment_Home();
                               Bundle b = new Bundle();
                			   // The home fragment gets this fragment's own "name" argument back.
                			   b.putString("name", backname);
                               frg.setArguments(b);
                               getFragmentManager().beginTransaction().replace(R.id.content_frame, frg).commit();
                               Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                 
                               }
                               } catch (Exception ex) {
                        
                               ex.printStackTrace();
                               }
                        }
                            }, new Response.ErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(VolleyError error) {

                                progressDialog.dismiss();
                                Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
                                                            error.printStackTrace();
                                                       }
                                               }){

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> param = new HashMap<String, String>();

                    param.put("api", "YOUR_API_KEY");
                    param.put("CompanyID", companyid);
                    param.put("userid", userid);
                    param.put("EnquiryFlag", "POST ENQUIRY");
                    // Home enquiries carry no group, so "0" is sent.
                    if (!type.equals("Home"))
                    {
                        param.put("GroupID", groupid);
                    }
                    else
                    {   param.put("GroupID", "0");
                    }

                    // Sent untrimmed, although the validation above checked the trimmed text.
                    param.put("OfferTitle", productname.getText().toString());
                    param.put("OfferDesc", productdesc.getText().toString());
                    param.put("Quantity", edquantity.getText().toString());
                    // Requires the spinner to have a selected item; with none, getSelectedItem
                    // returns null and toString throws.
                    param.put("QuantityUnit", spnUnit.getSelectedItem().toString());
                    // Radio codes as set by the listeners, or "0" when a group was never changed.
                    param.put("needquote", selectedquoteId);
                    param.put("purchaseperiod", selectedpur_withinId);
                    param.put("prefferedsupplierlocationid", selectedpurchasefromId);
                    Log.d("QuantityUnit", spnUnit.getSelectedItem().toString());
                    Log.d("selectedquoteId", selectedquoteId);
                    Log.d("selectedpur_withinId", selectedpur_withinId);
                    Log.d("selectedpurchasefromId", selectedpurchasefromId);

                    return param;
                }
            };

            RequestQueue requestQueue = VolleySingleton.getInstance(getActivity()).getRequestQueue();
            requestQueue.add(stringRequest);
    }

	/**
	 * Only defers to the superclass.
	 */
	@Override
	public void onResume() {
		super.onResume();

	 
	}
 }
