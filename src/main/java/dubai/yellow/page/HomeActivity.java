/*
 * Runs the signed-in user's main screen: a navigation drawer whose entries swap fragments into one
 * content frame, a back-button map that picks the previous screen, and a product catalogue sync.
 * onCreate reads the user id, company id and first name from the "mypref" preferences, shapes the
 * drawer by the company id, and picks the first fragment from the intent's "msg" extra. Screens
 * pass state to each other only through argument bundles, so onBackPressed mostly rebuilds the
 * previous screen from the current fragment's arguments. When online at start, CheckProductUpdate
 * compares server and local product ids and can start DataFetch, which writes new and changed
 * products to the local store. Logout clears all preferences and returns to LoginActivity, whether
 * the server call succeeds or fails.
 */
package dubai.yellow.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import dubai.yellow.datasource.DataSources;
import dubai.yellow.fragment.Fragment_Add_Product;
import dubai.yellow.fragment.Fragment_Company;
import dubai.yellow.fragment.Fragment_ContactUs;
import dubai.yellow.fragment.Fragment_Enquiry;
import dubai.yellow.fragment.Fragment_Group;
import dubai.yellow.fragment.Fragment_HasImage_Product_Detail;
import dubai.yellow.fragment.Fragment_Home;
import dubai.yellow.fragment.Fragment_Image_Product;
import dubai.yellow.fragment.Fragment_Inbox_Detail;
import dubai.yellow.fragment.Fragment_Leads;
import dubai.yellow.fragment.Fragment_Product;
import dubai.yellow.fragment.Fragment_Product_detail;
import dubai.yellow.fragment.Fragment_Reply;
import dubai.yellow.fragment.Fragment_Requirement;
import dubai.yellow.fragment.Fragment_Search;
import dubai.yellow.fragment.Fragment_StartUpScreen;
import dubai.yellow.fragment.Fragment_User_Profile;
import dubai.yellow.fragment.Fragment_Webview;
import dubai.yellow.fragment.JSONParser;
import dubai.yellow.page.utility.ConnectionDetection;
import dubai.yellow.page.utility.Constant;
import dubai.yellow.page.utility.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so every drawer entry shares one onClick. That method
 * tells the three dialog entries apart by reference and the rest by view id.
 */
public class HomeActivity extends Activity implements View.OnClickListener {

	DrawerLayout dLayout;
	/**
	 * Local product store. CheckProductUpdate reads its last product id, and DataFetch inserts and
	 * updates product rows in it.
	 */
	DataSources dataSource;
	ListView dList;
	ArrayAdapter<String> adapter;
	String[] menu;
	/**
	 * Ties the drawer to the action bar's home button. onOptionsItemSelected hands every menu item
	 * to it first.
	 */
	ActionBarDrawerToggle mDrawerToggle;
	String userid;

	/**
	 * Used only by DataFetch, on its background thread, for the blocking product-update POST.
	 */
	private JSONParser jsonParser = new JSONParser();

	TextView home, product, company, enquiry, profile, requirement, logout,
			tvcontactus, tvstop, tvSync, tvtrendingProducts;
	ImageView imgproduct, companyimg;
	LinearLayout navDrawerView;
	ScrollView scroll;
	/**
	 * Shared by CheckProductUpdate, logoutReq and DataFetch. Each one stores a new dialog here, so
	 * a later dismiss acts on the dialog created most recently.
	 */
	ProgressDialog progressDialog;
	/**
	 * Set by logoutReq to the full logout URL with its query string; DataFetch also writes it into
	 * a log line.
	 */
	String url;
	SharedPreferences sharedpreferences;
	/**
	 * Holds the most recent product-update response parsed by DataFetch.
	 */
	private JSONObject jsonObject;
	View productview;
	RelativeLayout productlayout;

	/**
	 * Read from preferences in onCreate. Its value decides which company and product drawer
	 * entries are visible and how the company entry is labelled.
	 */
	String companyid;

	/**
	 * Key in "mypref" for the company id, read once in onCreate.
	 */
	String COMPANY_ID = "companyid";

	String userfirstname;
	/**
	 * Keys in "mypref" for the user id and first name. logoutReq sends the user id, and the
	 * drawer's profile entry shows the first name.
	 */
	String USER_ID = "myuserid";
	String USERFIRSTNAME = "userfirstname";

	/**
	 * Builds the drawer and chooses the first screen. The views must be looked up before the
	 * company id check, because that check changes their visibility and labels.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		// Created before the connectivity check because CheckProductUpdate's response handler
		// reads it.
		dataSource = new DataSources(this);
		// The product check runs only with a connection, and it shows a progress dialog that
		// cannot be cancelled while it waits.
		if (ConnectionDetection.isOnline(this)) {
			CheckProductUpdate();
		}

		// logoutReq clears this same private preferences file, which removes all three values read
		// below.
		sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);

		// Each getString returns null when the key is absent. companyid and the "msg" extra are
		// dereferenced without null checks below, so both are expected to be present when this
		// activity starts.
		userid = sharedpreferences.getString(USER_ID, null);
		companyid = sharedpreferences.getString(COMPANY_ID, null);
		userfirstname = sharedpreferences.getString(USERFIRSTNAME, null);
		productlayout = (RelativeLayout) findViewById(R.id.productlayout);

		scroll = (ScrollView) findViewById(R.id.scrollView1);
		navDrawerView = (LinearLayout) findViewById(R.id.navDrawerView1);
		dLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		home = (TextView) findViewById(R.id.tvhome);
		tvtrendingProducts = (TextView) findViewById(R.id.tvtrendingProducts);
		requirement = (TextView) findViewById(R.id.tvrequirement);
		profile = (TextView) findViewById(R.id.profilename);
		enquiry = (TextView) findViewById(R.id.tvenquiry);
		product = (TextView) findViewById(R.id.tvproduct);
		logout = (TextView) findViewById(R.id.tvlogout);
		tvcontactus = (TextView) findViewById(R.id.tvcontactus);
		imgproduct = (ImageView) findViewById(R.id.product);
		// The profile entry shows the stored first name and opens the read-only profile when
		// tapped.
		profile.setText(userfirstname);

		companyimg = (ImageView) findViewById(R.id.company);
		company = (TextView) findViewById(R.id.tvcompany);
		tvstop = (TextView) findViewById(R.id.tvstop);
		tvSync = (TextView) findViewById(R.id.tvSync);

		productview = findViewById(R.id.productview);
		// An empty company id hides the four product views. The company entry keeps the text and
		// icon the layout gives it.
		if (companyid.equals("")) {
			productlayout.setVisibility(View.GONE);
			product.setVisibility(View.GONE);
			imgproduct.setVisibility(View.GONE);
			productview.setVisibility(View.GONE);
		}
		// "0" means the user has no company yet. The drawer entry becomes "Add Company" and the
		// product entries are hidden. Any other value but "" shows the company profile entry and
		// the product entries.
		else if (companyid.equals("0")) {
			company.setText("Add Company");
			productlayout.setVisibility(View.GONE);
			product.setVisibility(View.GONE);
			imgproduct.setVisibility(View.GONE);
			productview.setVisibility(View.GONE);
			companyimg.setImageResource(R.drawable.addcompanicon);
		} else {
			company.setText("Company Profile");
			productlayout.setVisibility(View.VISIBLE);
			product.setVisibility(View.VISIBLE);
			imgproduct.setVisibility(View.VISIBLE);
			productview.setVisibility(View.VISIBLE);
			companyimg.setImageResource(R.drawable.companyprofileicon);
		}

		// Shows the up affordance on the action bar, which mDrawerToggle uses as the drawer
		// button.
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// Each open or close calls invalidateOptionsMenu, so the options menu is prepared again
		// for the new drawer state.
		mDrawerToggle = new ActionBarDrawerToggle(this, dLayout, 0, 0) {

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				invalidateOptionsMenu();

			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				invalidateOptionsMenu();
			}

		};

		// Every drawer entry routes to this activity's onClick.
		home.setOnClickListener(this);
		requirement.setOnClickListener(this);
		enquiry.setOnClickListener(this);
		product.setOnClickListener(this);
		company.setOnClickListener(this);
		logout.setOnClickListener(this);
		profile.setOnClickListener(this);
		tvSync.setOnClickListener(this);
		tvcontactus.setOnClickListener(this);
		tvstop.setOnClickListener(this);
		tvtrendingProducts.setOnClickListener(this);

		// Registers the toggle so it follows drawer slides and open or close events.
		dLayout.setDrawerListener(mDrawerToggle);
		// The "msg" extra picks the first screen. "login" shows the startup screen, "Offer" (in
		// any letter case) opens that offer's inbox detail, and any other value opens the web view
		// on the back stack.
		Intent intent = getIntent();
		String text = intent.getStringExtra("msg");
		if (text.equals("login")) {
			// After a restore, the fragment manager brings back the previous fragment, so the
			// startup screen is added only on a fresh start. The other two branches replace the
			// fragment every time.
			if (savedInstanceState == null) {
				dLayout.closeDrawers();
				getActionBar().setTitle("Home");

				// This is the same fragment the trending-products drawer entry opens.
				Fragment myfragment = new Fragment_StartUpScreen();

				Bundle bundle = new Bundle();

				// Each screen receives the home entry's label as "name", and the back rules copy
				// it forward to the screen they rebuild.
				String namehome = home.getText().toString();
				bundle.putString("name", namehome);

				myfragment.setArguments(bundle);

				getFragmentManager().beginTransaction()
						.replace(R.id.content_frame, myfragment).commit();
			}
		}
		else if (text.equalsIgnoreCase("Offer")) {
			String offerid = intent.getStringExtra("offerid");
			Fragment myFragment = new Fragment_Inbox_Detail();
			Bundle bundle = new Bundle();
			bundle.putString("offerid", offerid);
			// The enquiry label is passed so that going back from this detail can rebuild the
			// enquiry list with it.
			bundle.putString("name", home.getText().toString());
			bundle.putString("enquiry", enquiry.getText().toString());
			myFragment.setArguments(bundle);
			getFragmentManager().beginTransaction()
					.replace(R.id.content_frame, myFragment).commit();
		} else {
			Fragment_Webview myFragment = new Fragment_Webview();
			// Added to the back stack under "mystack". This gives onBackPressed an entry to pop
			// when the web view is showing.
			getFragmentManager().beginTransaction().addToBackStack("mystack")
					.replace(R.id.content_frame, myFragment).commit();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * The toggle handles the home button tap. The only item handled here, edit12, opens the user
	 * profile in editable mode, and any other item goes to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		switch (item.getItemId()) {
		case R.id.edit12: {
			Log.d("Menu Edit", "Clicked");
			Bundle bundle = new Bundle();
			Fragment myfragment = new Fragment_User_Profile();
			// "edittable" is passed as the string "true", not a boolean; the drawer's profile
			// entry passes "false".
			bundle.putString("edittable", "true");
			bundle.putString("name", home.getText().toString());

			myfragment.setArguments(bundle);

			getFragmentManager().beginTransaction()
					.replace(R.id.content_frame, myfragment).commit();
			return true;
		}
		default:
			return super.onOptionsItemSelected(item);
		}

	}

	/**
	 * Closes the drawer first on every tap. Logout, stop-notifications and sync each ask for
	 * confirmation first. Every other entry builds an argument bundle and replaces the content
	 * frame.
	 */
	@Override
	public void onClick(View v) {
		dLayout.closeDrawers();
		// Compared by reference because these three entries open dialogs instead of fragments.
		if (v == logout) {
			Log.d("logout", "clicked");
			DialogInterface.OnClickListener dkjs = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					// Yes runs the server logout. No only dismisses the dialog.
					case DialogInterface.BUTTON_POSITIVE:
						logoutReq();
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						dialog.dismiss();
						break;
					}
				}

			};
			new AlertDialog.Builder(HomeActivity.this)

					.setMessage("Do you want to logout?")
					.setPositiveButton("Yes", dkjs)
					.setNegativeButton("No", dkjs).show();
		} else if (v == tvstop) {
			Log.d("logout", "clicked");
			// Stopping notifications is done by logging the user out
			DialogInterface.OnClickListener dkjs = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						logoutReq();
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						dialog.dismiss();
						break;
					}
				}

			};
			new AlertDialog.Builder(HomeActivity.this)

					.setMessage(
							"This Will Stop Enquiry Notification From GulfYP.Do You Still Want To Stop Notification?")
					.setPositiveButton("Yes", dkjs)
					.setNegativeButton("No", dkjs).show();
		} else if (v == tvSync) {

			DialogInterface.OnClickListener dkjs = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						// Connectivity is checked at the moment Yes is pressed, not when the
						// dialog opened.
						if (ConnectionDetection.isOnline(HomeActivity.this)) {
							// A new DataFetch is created on each confirm, because an AsyncTask
							// instance can run only once.
							new DataFetch().execute();
						} else {

							Toast.makeText(HomeActivity.this,
									"Please Check Your Connection  ",
									Toast.LENGTH_LONG).show();

						}
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						break;
					}
				}

			};
			new AlertDialog.Builder(HomeActivity.this)

					.setMessage("Do you want to Sync latest products Now?    ")
					.setPositiveButton("Yes", dkjs)
					.setNegativeButton("No", dkjs).show();
		} else {

			// Each remaining id chooses a fragment and the labels it needs. Every branch also
			// passes the home label as "name" so the back rules can return home with it.
			Bundle bundle = new Bundle();
			Fragment myFragment = null;

			switch (v.getId()) {

			case R.id.tvhome:
				String name = home.getText().toString();
				bundle.putString("name", name);
				myFragment = new Fragment_Home();
				break;
			case R.id.tvproduct:
				String nameproduct = product.getText().toString();
				// The product label goes under "product". Going back from Fragment_Add_Product
				// rebuilds this list with "My Products" under the same key.
				bundle.putString("product", nameproduct);
				bundle.putString("name", home.getText().toString());
				myFragment = new Fragment_Product();
				break;
			case R.id.tvenquiry:
				String nameenquiry = enquiry.getText().toString();
				bundle.putString("enquiry", nameenquiry);
				bundle.putString("name", home.getText().toString());
				myFragment = new Fragment_Enquiry();
				break;
			case R.id.tvcompany:
				String companyname = company.getText().toString();
				bundle.putString("company", companyname);
				bundle.putString("name", home.getText().toString());
				myFragment = new Fragment_Company();
				break;

			case R.id.tvtrendingProducts:
				String name1 = home.getText().toString();
				bundle.putString("name", name1);
				myFragment = new Fragment_StartUpScreen();
				break;
			case R.id.tvrequirement:
				bundle.putString("title", requirement.getText().toString());
				bundle.putString("name", home.getText().toString());
				// type "Home" tells onBackPressed to return from requirements to Fragment_Home
				// instead of to a product detail.
				bundle.putString("type", "Home");
				myFragment = new Fragment_Requirement();
				break;
			case R.id.profilename:
				name = home.getText().toString();
				bundle.putString("name", name);
				myFragment = new Fragment_User_Profile();
				// Opens the profile read-only; the menu's edit item opens the same fragment with
				// "true".
				bundle.putString("edittable", "false");
				break;

			case R.id.tvcontactus:
				name = home.getText().toString();
				bundle.putString("name", name);
				myFragment = new Fragment_ContactUs();
				break;
			default:
				break;
			}

			// Replaced without a back stack entry, so going back from these screens depends on the
			// per-fragment rules in onBackPressed.
			myFragment.setArguments(bundle);
			getFragmentManager().beginTransaction()
					.replace(R.id.content_frame, myFragment).commit();
		}
	}

	/**
	 * Asks the server for its latest product id and offers a sync if that id is greater than the
	 * local last product id. The progress dialog cannot be cancelled and stays until one of the
	 * two listeners dismisses it.
	 */
	protected void CheckProductUpdate() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(" Please Wait.");
		progressDialog.show();
		// Sent as a POST whose form fields come from getParams below.
		String url = Constant.BASE_URL + "check_product_count.php";
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Listener<String>() {
					@Override
					public void onResponse(String response1) {
						Log.d("server response", response1);
						try {
							JSONObject obj1 = new JSONObject(response1);
							String message = obj1.getString("errormessage");
							// Any errormessage other than "success" skips the comparison, and the
							// dialog is simply dismissed.
							if (message.equals("success")) {
								// Both ids are parsed as ints. For example, a server id of 1250
								// against a local 1240 shows the sync prompt, while equal or lower
								// ids show nothing. A non-numeric id throws, and the catch only
								// dismisses the dialog.
								int serverlastprod_id = Integer.parseInt(obj1
										.getString("product_id"));
								// Logs the local product count for diagnosis only.
								Log.d("Product count", ""
										+ dataSource.SelectProductCount());
								if (serverlastprod_id > Integer
										.parseInt(dataSource
												.gettLastProductID())) {
									DialogInterface.OnClickListener dialogOk = new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											switch (which) {
											case DialogInterface.BUTTON_POSITIVE:
												new DataFetch().execute();
												break;
											case DialogInterface.BUTTON_NEGATIVE:
												break;
											}
										}

									};
									new AlertDialog.Builder(HomeActivity.this)
											.setMessage(
													"Do you want to Sync Latest Products?")
											.setPositiveButton("Yes", dialogOk)
											.setNegativeButton("No", dialogOk)
											.show();
								}
							}
							// The progress dialog is dismissed on every path through this handler,
							// whether parsing succeeds or throws.
							progressDialog.dismiss();
						} catch (Exception e) {
							progressDialog.dismiss();
							e.printStackTrace();
						}
					}

				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Any network or server failure is shown to the user as no connection.
						progressDialog.dismiss();
						Toast.makeText(HomeActivity.this,
								"No internet connection", Toast.LENGTH_LONG)
								.show();
						error.printStackTrace();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("api", "YOUR_API_KEY");
				params.put("req_count", "prod_count");

				return params;
			}
		};

		// Queued on the shared request queue. The method returns at once, and the listeners run
		// when the answer or error arrives.
		VolleySingleton.getInstance(HomeActivity.this).getRequestQueue()
				.add(request);
	}

	/**
	 * Tells the server the user is leaving, then clears local login state and opens LoginActivity.
	 * Both listeners do the same local cleanup, so the device logs out even when the request
	 * fails.
	 */
	private void logoutReq() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Please Wait");
		progressDialog.show();
		// userid is appended to the query as it is; if it is null, string concatenation puts the
		// text "null" in the URL.
		url = Constant.BASE_URL + "errorhandling.php?" + "api=YOUR_API_KEY"
				+ "&userid=" + userid;
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						progressDialog.dismiss();
						Log.d("Logout server response", response);

						try {
							// The answer is read as an array whose first object holds
							// errormessage. A parse failure is only logged, and logout continues.
							JSONArray array = new JSONArray(response);
							JSONObject obj = array.getJSONObject(0);
							String message = obj.getString("errormessage");
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Whatever the answer holds, clear() removes every key in "mypref",
						// including the user id, company id and first name read in onCreate.
						SharedPreferences sharedPref = HomeActivity.this
								.getSharedPreferences("mypref",
										Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPref.edit();
						editor.clear();
						editor.commit();

						Intent inte = new Intent(HomeActivity.this,
								LoginActivity.class);
						// finish removes this activity so that back from the login screen does not
						// return here.
						inte.putExtra("loginType", "Login");
						startActivity(inte);
						HomeActivity.this.finish();

					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Same cleanup as on success, so a failed request still logs the user out
						// on the device.
						progressDialog.dismiss();
						SharedPreferences sharedPref = HomeActivity.this
								.getSharedPreferences("mypref",
										Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPref.edit();
						editor.clear();
						editor.commit();

						Intent inte = new Intent(HomeActivity.this,
								LoginActivity.class);
						inte.putExtra("loginType", "Login");
						startActivity(inte);
						HomeActivity.this.finish();
						error.printStackTrace();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("api", "YOUR_API_KEY");
				params.put("userid", userid);

				return params;
			}
		};

		VolleySingleton.getInstance(HomeActivity.this).getRequestQueue()
				.add(request);
	}


	/**
	 * Picks the previous screen from the type of the fragment now in the content frame and
	 * rebuilds it from that fragment's arguments. Fragment_Home asks before leaving. Most screens
	 * return to Fragment_Home with the same "name". Detail, image, requirement, inbox and reply
	 * screens return to the screen they came from. A fragment that matches no branch leaves the
	 * press unhandled.
	 */
	@Override
	public void onBackPressed() {
		dLayout.closeDrawers();
		Fragment myfragment = getFragmentManager().findFragmentById(
				R.id.content_frame);
		Log.d("back presse", "true");
		if (myfragment instanceof Fragment_Home) {
			DialogInterface.OnClickListener dkjs = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						// Yes sends the user to the launcher's home screen without finishing this
						// activity. No has no case, so only the dialog's own close happens.
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_HOME);
						startActivity(intent);
						break;
					}
				}
			};
			new AlertDialog.Builder(HomeActivity.this)
					.setMessage("Are you sure you want to exit?")
					.setPositiveButton("Yes", dkjs)
					.setNegativeButton("No", dkjs).show();
		}

		else if (myfragment instanceof Fragment_Group) {
			// The group list returns to Fragment_Home. When the group fragment has no arguments,
			// the name passed is null.
			Fragment fragment = null;
			String name = null;

			Bundle bundle = new Bundle();// passing data to fragments
			Bundle bundle1 = myfragment.getArguments();
			if (bundle1 != null) {
				name = bundle1.getString("name");
			}
			bundle.putString("name", name);

			fragment = new Fragment_Home();
			fragment.setArguments(bundle);
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.replace(R.id.content_frame, fragment);
			fragmentTransaction.commit();
		}

		else if (myfragment instanceof Fragment_ContactUs) {
			Fragment fragment = null;
			String name = null;
			Bundle args = new Bundle();
			Bundle bundle1 = myfragment.getArguments();
			if (bundle1 != null) {
				name = bundle1.getString("name");
			}

			args.putString("name", name);

			fragment = new Fragment_Home();
			fragment.setArguments(args);
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.replace(R.id.content_frame, fragment);
			fragmentTransaction.commit();
		}

		else if (myfragment instanceof Fragment_Product_detail) {
			// A back stack entry is popped first when one exists. Otherwise "type" names where the
			// detail came from: "Detail1" goes home, "home" goes to the startup screen, and
			// "Detail2" or any other value goes to the group list.
			if (getFragmentManager().getBackStackEntryCount() > 0) {
				getFragmentManager().popBackStack();
			} else {
				Log.d("backpressedproddetail", "back pressed");
				Bundle args = new Bundle();
				Fragment fragment = null;
				HashMap<String, String> map = new HashMap<String, String>();
				Bundle bundle1 = myfragment.getArguments();
				if (bundle1 != null) {
					String name = bundle1.getString("name");
					String type = bundle1.getString("type");
					// type must be set whenever arguments exist, since equals is called on it
					// directly.
					if (type.equals("Detail1")) {
						args.putString("name", name);
						fragment = new Fragment_Home();
						fragment.setArguments(args);
						FragmentManager fragmentManager = getFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager
								.beginTransaction();
						fragmentTransaction
								.replace(R.id.content_frame, fragment);
						fragmentTransaction.commit();
					} else if (type.equals("Detail2")) {
						// The group list is rebuilt from the product name and "Hash_map" copied
						// from the detail's own arguments.
						String pname = bundle1.getString("ProductName");
						map = (HashMap<String, String>) bundle1
								.getSerializable("Hash_map");
						args.putString("name", name);
						args.putString("ProductName", pname);
						args.putSerializable("Hash_map", map);
						args.putString("name", name);
						fragment = new Fragment_Group();
						fragment.setArguments(args);
						FragmentManager fragmentManager = getFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager
								.beginTransaction();
						fragmentTransaction
								.replace(R.id.content_frame, fragment);
						fragmentTransaction.commit();
					} else if (type.equals("home")) {
						// The startup screen gets the literal "Home" as its name rather than the
						// stored one.
						args.putString("name", "Home");
						fragment = new Fragment_StartUpScreen();
						fragment.setArguments(args);
						FragmentManager fragmentManager = getFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager
								.beginTransaction();
						fragmentTransaction
								.replace(R.id.content_frame, fragment);
						fragmentTransaction.commit();

					} else {
						String pname = bundle1.getString("ProductName");
						map = (HashMap<String, String>) bundle1
								.getSerializable("Hash_map");
						args.putString("name", name);
						args.putString("ProductName", pname);
						args.putSerializable("Hash_map", map);
						fragment = new Fragment_Group();
						fragment.setArguments(args);
						FragmentManager fragmentManager = getFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager
								.beginTransaction();
						fragmentTransaction
								.replace(R.id.content_frame, fragment);
						fragmentTransaction.commit();
					}

				}
			}
		}

		else if (myfragment instanceof Fragment_Requirement) {
			Fragment fragment = null;
			String searchkey = "";
			String name = "";
			Bundle args = new Bundle();
			HashMap<String, String> map = new HashMap<String, String>();
			Bundle bundle1 = myfragment.getArguments();
			if (bundle1 != null) {
				// Requirements opened from a product detail ("Detail", "Detail1" or "Detail2")
				// return to that detail with all of its arguments, including the search keyword.
				// Any other type, such as the drawer's "Home", returns to Fragment_Home.
				String type = bundle1.getString("type");
				if (type.equals("Detail") || type.equals("Detail1")
						|| type.equals("Detail2")) {
					name = bundle1.getString("name");

					String pname = bundle1.getString("ProductName");
					String Id = bundle1.getString("id");
					String productname = bundle1.getString("productname");
					map = (HashMap<String, String>) bundle1
							.getSerializable("Hash_map");
					searchkey = bundle1.getString("searchbarkeyword");
					args.putString("name", name);
					args.putString("id", Id);
					args.putString("type", type);
					args.putString("searchbarkeyword", searchkey);

					args.putString("productname", productname);
					args.putString("ProductName", pname);
					args.putSerializable("Hash_map", map);
					fragment = new Fragment_Product_detail();
				} else {
					name = bundle1.getString("name");
					args.putString("name", name);
					fragment = new Fragment_Home();
				}
			}
			fragment.setArguments(args);
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.replace(R.id.content_frame, fragment);
			fragmentTransaction.commit();
		}

		else if (myfragment instanceof Fragment_Search) {
			Fragment fragment = null;
			String name = null;
			Bundle bundle = myfragment.getArguments();
			if (bundle != null) {
				name = bundle.getString("name");
			}

			Bundle b = new Bundle();
			b.putString("name", name);
			fragment = new Fragment_Home();
			fragment.setArguments(b);
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.replace(R.id.content_frame, fragment);
			fragmentTransaction.commit();
		}

		else if (myfragment instanceof Fragment_Company) {
			Fragment fragment = null;
			String name = null;
			Bundle bundle = myfragment.getArguments();
			if (bundle != null) {
				name = bundle.getString("name");
			}

			Bundle args = new Bundle();
			args.putString("name", name);

			fragment = new Fragment_Home();
			fragment.setArguments(args);
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();

			fragmentTransaction.replace(R.id.content_frame, fragment);
			fragmentTransaction.commit();
		}

		else if (myfragment instanceof Fragment_Enquiry) {
			Fragment fragment = null;

			String name = null;

			Bundle bundle = myfragment.getArguments();
			if (bundle != null) {
				name = bundle.getString("name");
			}
			Bundle args = new Bundle();
			args.putString("name", name);

			fragment = new Fragment_Home();
			fragment.setArguments(args);

			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.replace(R.id.content_frame, fragment);
			fragmentTransaction.commit();
		}

		else if (myfragment instanceof Fragment_Leads) {
			Fragment fragment = null;
			String name = null;

			Bundle bundle = myfragment.getArguments();
			if (bundle != null) {
				name = bundle.getString("name");
			}

			Bundle args = new Bundle();
			args.putString("name", name);

			fragment = new Fragment_Home();
			fragment.setArguments(args);
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.replace(R.id.content_frame, fragment);
			fragmentTransaction.commit();
		}

		else if (myfragment instanceof Fragment_Product) {
			Fragment fragment = null;

			String name = null;
			Bundle bundle = myfragment.getArguments();
			if (bundle != null) {
				name = bundle.getString("name");
			}

			Bundle args = new Bundle();
			args.putString("name", name);
			fragment = new Fragment_Home();
			fragment.setArguments(args);
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.replace(R.id.content_frame, fragment);

			fragmentTransaction.commit();
		}

		else if (myfragment instanceof Fragment_Add_Product) {
			Fragment fragment = null;
			String name = null;

			Bundle bundle = myfragment.getArguments();
			if (bundle != null) {
				name = bundle.getString("name");
				Log.d("home_name", name);
			}

			// Leaving the add-product screen returns to the product list, with the fixed label "My
			// Products" under "product".
			Bundle args = new Bundle();
			args.putString("name", name);
			args.putString("product", "My Products");

			fragment = new Fragment_Product();
			fragment.setArguments(args);
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.replace(R.id.content_frame, fragment);

			fragmentTransaction.commit();
		}

		else if (myfragment instanceof Fragment_Image_Product) {
			Fragment fragment = null;
			String name = "";
			HashMap<String, String> map = new HashMap<String, String>();
			Bundle bundle = new Bundle();
			Bundle bundle1 = myfragment.getArguments();
			if (bundle1 != null) {

				String type = bundle1.getString("type");
				// "newhome" means the image screen came from the startup screen. Any other type is
				// copied into a rebuilt product detail, so that detail's own back rule still knows
				// its origin.
				if (type.equals("newhome")) {

					fragment = new Fragment_StartUpScreen();
					bundle.putString("name", "Home");
					fragment.setArguments(bundle);
					FragmentManager fragmentManager = getFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager
							.beginTransaction();
					fragmentTransaction.replace(R.id.content_frame, fragment);

					fragmentTransaction.commit();

				} else {

					String searchkey = bundle1.getString("searchbarkeyword");
					name = bundle1.getString("name");
					String pname = bundle1.getString("ProductName");
					String Id = bundle1.getString("id");

					String productname = bundle1.getString("productname");

					map = (HashMap<String, String>) bundle1
							.getSerializable("Hash_map");
					bundle.putString("name", name);
					bundle.putString("searchbarkeyword", searchkey);
					bundle.putString("id", Id);
					bundle.putString("productname", productname);
					bundle.putString("type", type);
					bundle.putString("ProductName", pname);
					bundle.putSerializable("Hash_map", map);
					fragment = new Fragment_Product_detail();
					fragment.setArguments(bundle);
					FragmentManager fragmentManager = getFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager
							.beginTransaction();
					fragmentTransaction.replace(R.id.content_frame, fragment);

					fragmentTransaction.commit();
				}

			}
		}

		else if (myfragment instanceof Fragment_HasImage_Product_Detail) {

			// Always returns to Fragment_Product_detail with the same seven arguments, type
			// included, so the detail's own back handling keeps its origin.
			Fragment fragment = null;
			Bundle bundle = new Bundle();
			HashMap<String, String> map = new HashMap<String, String>();
			Bundle bundle1 = myfragment.getArguments();
			if (bundle1 != null) {
				String name = bundle1.getString("name");
				String type = bundle1.getString("type");
				String searchkey = bundle1.getString("searchbarkeyword");
				String pname = bundle1.getString("ProductName");
				String Id = bundle1.getString("id");
				String productname = bundle1.getString("productname");

				map = (HashMap<String, String>) bundle1
						.getSerializable("Hash_map");
				bundle.putString("searchbarkeyword", searchkey);
				bundle.putString("name", name);
				bundle.putString("id", Id);
				bundle.putString("type", type);
				bundle.putString("productname", productname);
				bundle.putString("ProductName", pname);
				bundle.putSerializable("Hash_map", map);

				fragment = new Fragment_Product_detail();
				fragment.setArguments(bundle);
				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				fragmentTransaction.replace(R.id.content_frame, fragment);
				fragmentTransaction.commit();

			}
		}

		else if (myfragment instanceof Fragment_User_Profile) {

			// The profile, read-only or editable, returns to Fragment_Home with the same name.
			Fragment fragment = null;
			String name = null;
			Bundle bundle = myfragment.getArguments();
			if (bundle != null) {
				name = bundle.getString("name");
			}

			Bundle args = new Bundle();
			args.putString("name", name);
			fragment = new Fragment_Home();
			fragment.setArguments(args);
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.replace(R.id.content_frame, fragment);

			fragmentTransaction.commit();

		}

		else if (myfragment instanceof Fragment_Inbox_Detail) {
			// Inbox detail returns to the enquiry list with the name and enquiry label it
			// received.
			Fragment fragment = null;
			String name = null;
			String enquiry = null;
			Bundle bundle = myfragment.getArguments();
			if (bundle != null) {
				name = bundle.getString("name");
				enquiry = bundle.getString("enquiry");
			}
			Bundle args = new Bundle();
			args.putString("name", name);
			args.putString("enquiry", enquiry);
			fragment = new Fragment_Enquiry();
			fragment.setArguments(args);
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.replace(R.id.content_frame, fragment);
			fragmentTransaction.commit();
		}

		else if (myfragment instanceof Fragment_Reply) {
			// A reply returns to the inbox detail of the same offer. It carries name, enquiry,
			// offerid and iselite so that detail can be rebuilt.
			String offerid = null;
			String enquiry = null;
			String name = null;
			String is_elite = null;
			Bundle bundle = myfragment.getArguments();
			Fragment fragment = null;
			if (bundle != null) {
				name = bundle.getString("name");
				enquiry = bundle.getString("enquiry");
				offerid = bundle.getString("offerid");
				enquiry = bundle.getString("enquiry");
				is_elite = bundle.getString("iselite");

			}
			bundle = new Bundle();
			bundle.putString("name", name);
			bundle.putString("enquiry", enquiry);
			bundle.putString("offerid", offerid);
			bundle.putString("enquiry", enquiry);
			bundle.putString("iselite", is_elite);
			fragment = new Fragment_Inbox_Detail();
			fragment.setArguments(bundle);
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.replace(R.id.content_frame, fragment);
			fragmentTransaction.commit();
		} else if (myfragment instanceof Fragment_Webview) {
			// The web view has a back stack entry only when onCreate added it. popBackStack is
			// queued, and the replace that follows shows Fragment_Home named "Home". With no
			// entry, the default back behaviour finishes the activity.
			if (getFragmentManager().getBackStackEntryCount() > 0) {
				getFragmentManager().popBackStack();

				Bundle bundle1 = new Bundle();
				bundle1.putString("name", "Home");
				Fragment fragment1 = new Fragment_Home();
				fragment1.setArguments(bundle1);
				FragmentManager fragmentManager1 = getFragmentManager();
				FragmentTransaction fragmentTransaction1 = fragmentManager1
						.beginTransaction();
				fragmentTransaction1.replace(R.id.content_frame, fragment1);
				fragmentTransaction1.commit();

			} else {
				super.onBackPressed();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Fetches products added or changed since the local last product id and the stored search
	 * date, writes them to dataSource, and advances Constant.searchdate. The HTTP call and
	 * database writes run off the main thread. The progress dialog can be cancelled by back or by
	 * a touch outside, but nothing stops the task, and the result toast still appears.
	 */
	class DataFetch extends AsyncTask<String, String, String> {
		/**
		 * Stays 0 unless reading the answer throws, in which case it becomes -1; onPostExecute
		 * chooses its message from it.
		 */
		int success;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.v("LoginActivity", "In on onPreExecute");

			progressDialog = new ProgressDialog(HomeActivity.this);
			progressDialog.setMessage("Updating Data Please Wait");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(true);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			Log.v("LoginActivity", "In on doInBackground");

			HashMap<String, String> parms = new HashMap<String, String>();
			parms.put("api", "YOUR_API_KEY");

			Log.d("ProductID", dataSource.gettLastProductID());
			Log.d("searchdate", Constant.searchdate);
			// The request is keyed by the local last product id and the last EnteredDate the
			// server reported.
			parms.put("ProductId", dataSource.gettLastProductID());
			parms.put("GivenLastModifiedDate", Constant.searchdate);

			Log.d("urlfetch",
					url + "?" + "api=YOUR_API_KEY" + "&" + "ProductID="
							+ dataSource.gettLastProductID() + "&"
							+ "GivenLastModifiedDate" + "="
							+ Constant.searchdate);

			// makeHttpRequest blocks until the answer arrives, and the result is logged and read
			// straight away.
			jsonObject = jsonParser.makeHttpRequest(Constant.BASE_URL
					+ "updateproductcategory.php", "POST", parms);
			Log.d("All Users: ", jsonObject.toString());
			try {
				// Each of the three sections is optional; a missing key skips that section.
				if (jsonObject.has("addproductarray")) {
					JSONArray array = jsonObject.getJSONArray("addproductarray");
					if (array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							// An added product is inserted only when its id is not already stored,
							// so repeated syncs do not create duplicate rows.
							if (dataSource.getProductFromId(obj
									.getString("ProductId")) == null) {
								dataSource.insertIntoProduct(obj
										.getString("ProductId"), obj
										.getString("ProductName"));
							}
						}
					}
				}

				if (jsonObject.has("modifiedproductarray")) {
					JSONArray array = jsonObject
							.getJSONArray("modifiedproductarray");
					if (array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							// A modified product updates the stored row, or is inserted if the id
							// is not yet stored locally, so this section acts as an upsert.
							if (dataSource.getProductFromId(obj
									.getString("ProductId")) != null) {
								dataSource.update_ProductID(obj
										.getString("ProductId"), obj
										.getString("ProductName"));
							} else {
								dataSource.insertIntoProduct(obj
										.getString("ProductId"), obj
										.getString("ProductName"));
							}
						}
					}
				}
				if (jsonObject.has("datearray")) {
					JSONArray array = jsonObject.getJSONArray("datearray");
					// Only the first datearray entry is read. Its EnteredDate becomes the next
					// sync's GivenLastModifiedDate unless it is the text "null".
					JSONObject jb = array.getJSONObject(0);
					if (!jb.getString("EnteredDate").equals(null)
							&& !jb.getString("EnteredDate").trim()
									.equals("null")) {

						Log.d("date ", "Changed");
						Constant.searchdate = jb.getString("EnteredDate");

					}

				}

			}

			catch (Exception e) {
				e.printStackTrace();
				// A JSON error stops processing midway, and rows written before it stay in the
				// store.
				success = -1;
			}

			// The dialog is closed at the end of the work, on success or failure, before the
			// result toast appears.
			progressDialog.dismiss();
			// The outcome is reported through success, not through this return value.
			return null;

		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);

			// Shown whenever the task finishes; success is -1 when reading the answer failed.
			Toast toast = Toast.makeText(HomeActivity.this, success < 0 ? "Products Update Failed."
					: "Products Updated Successfully.", Toast.LENGTH_SHORT);
			toast.show();

		}
	}
}
