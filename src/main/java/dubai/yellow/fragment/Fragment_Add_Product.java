/*
 * Builds the add-or-edit product form, picks an image, and posts the product to the server. The
 * "type" argument chooses the mode; "edit" pre-fills the fields from a serialized MyProductItem.
 * The image comes from the camera, through a FileProvider URI to an app-internal file, or from the
 * gallery. onActivityResult decodes it into the bitmap field and sets the image flags. onItemClick
 * maps a chosen category name to a product id. The add button checks the fields in order and then
 * calls uploadBitmap. That sends a multipart POST whose getParams and getByteData read these
 * shared fields when the request is built, so they carry the values from the last button press.
 */
package dubai.yellow.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import dubai.yellow.adapter.VolleyMultipartRequest;
import dubai.yellow.datasource.DataSources;
import dubai.yellow.entity.MyProductItem;
import dubai.yellow.entity.SelectProductItem;
import dubai.yellow.page.HomeActivity;
import dubai.yellow.page.R;
import dubai.yellow.page.utility.Constant;
import dubai.yellow.page.utility.VolleySingleton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own category click listener; onItemClick at the end resolves the clicked
 * name to a product id.
 */
public class Fragment_Add_Product extends Fragment implements AdapterView.OnItemClickListener {

	EditText tvProdTitle, tvProdDesc, tvProdPrice;
    AutoCompleteTextView edProdCat;
	/**
	 * Form values copied from the fields when the button is pressed; ProdCurr is set by the
	 * currency spinner instead and starts as "AED".
	 */
	String ProdTitle, ProdCat, ProdDesc, ProdPrice, ProdCurr;
	ProgressDialog progressDialog;
	Context context;
	String name, backname, productname, productimage, type;
	Spinner pcspinner;
	ArrayList<String> spinnerArray;
	ArrayList<String> spinnerCurrList;
	MyProductItem myProductItem;

	private ImageView imageView;

	SharedPreferences sharedpreferences;
	/**
	 * Same value, 0, as Context.MODE_PRIVATE; used when opening the "mypref" preferences.
	 */
	protected static final int MODE_PRIVATE = 0;
	/**
	 * Preference keys; onCreateView reads USER_ID, COMPANY_ID and MOBILECODE, and each gives null
	 * when its key is absent.
	 */
	String USER_ID = "myuserid";
	String MOBILE_CODE = "mobile_code";
	String COMPANY_ID = "companyid";
	String MOBILECODE = "mobilecode";
	private String userid, mobcode, companyid;
	DataSources dataSource;

	String[] code = { "+971", "+20", "+965", "+974", "+966", "+973", "+98",
			"+964", "+962", "+961", "+968", "+974" };

	ArrayList<SelectProductItem> cattList = new ArrayList<SelectProductItem>();
	ArrayList<String> cattNameList = new ArrayList<String>();

	Button btnaddProduct;
	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;

	private Uri fileUri; // file url to store image
	File myFile, cropedFile, newFile, mediaStorageDir;

	/**
	 * isImageSelected only gates the submit button. isUpdateSelected is set only when a new image
	 * is decoded; it drives both isImageAvailable and the image part. isCatUpdated is set by
	 * onItemClick.
	 */
	private boolean isImageSelected = false;
	private boolean isUpdateSelected = false;
	private boolean isCatUpdated = false;
	private Bitmap btmp;
	/**
	 * The image that gets uploaded; it stays null until a camera or gallery result is decoded.
	 */
	Bitmap bitmap;

	/**
	 * Stays "" until a category suggestion is clicked, so an add without clicking one sends an
	 * empty productid.
	 */
	String SelectedProductid = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.add_product, container, false);

		// getArguments() must be non-null, and "type" must be present, because
		// type.equalsIgnoreCase below would throw on null.
		name = getArguments().getString("enquiry");
		backname = getArguments().getString("name");

		type = getArguments().getString("type");

		String htmlString = "<b>" + name + "</b>";

		Log.d("addbackname", backname);

		imageView = (ImageView) view.findViewById(R.id.my_avatar_imageview);
		btnaddProduct = (Button) view.findViewById(R.id.btnaddProduct);

		pcspinner = (Spinner) view.findViewById(R.id.pcspinner);
		spinnerCurrList = new ArrayList<String>();
		spinnerCurrList.add("AED");
		spinnerCurrList.add("U.S. Dollar (USD)");
		// Matches the spinner's initial position 0, so a form sent without touching the spinner
		// still carries AED.
		ProdCurr = "AED";

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item,
				spinnerCurrList);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		pcspinner.setAdapter(dataAdapter);

		pcspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int i, long l) {
				// Position 0 is "AED"; the only other entry maps to the code "USD", not to its
				// display label.
				if (i == 0) {
					ProdCurr = "AED";
				} else {
					ProdCurr = "USD";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});

		edProdCat = (AutoCompleteTextView) view.findViewById(R.id.edProdCat);
		tvProdTitle = (EditText) view.findViewById(R.id.tvProdTitle);
		tvProdDesc = (EditText) view.findViewById(R.id.tvProdDesc);
		tvProdPrice = (EditText) view.findViewById(R.id.tvProdPrice);
		context = getActivity();

		// get the saved user id and company id

		sharedpreferences = getActivity().getSharedPreferences("mypref",
				MODE_PRIVATE);
		userid = sharedpreferences.getString(USER_ID, null);
		companyid = sharedpreferences.getString(COMPANY_ID, null);
		mobcode = sharedpreferences.getString(MOBILECODE, null);



		dataSource = new DataSources(getActivity());

		// Category names for the autocomplete; onItemClick resolves a chosen name back to an id
		// through the same DataSources.
		cattNameList = dataSource.SelectAllFromProductMaster();
		cattList = dataSource.SelectAllFromProductMasterWithAllDetails();



		// Edit mode also needs "productname", "productimage" and a MyProductItem under "myproduct"
		// in the arguments.
		if (type.equalsIgnoreCase("edit")) {
			getActivity().getActionBar().setTitle("Edit Product");

			btnaddProduct.setText("Edit Product");

			productname = getArguments().getString("productname");
			productimage = getArguments().getString("productimage");

			myProductItem = (MyProductItem) getArguments().getSerializable("myproduct");

			tvProdTitle.setText(productname);
			tvProdDesc.setText(Html.fromHtml(myProductItem.getProductdesc()));
			// The description is filled and then hidden. In edit mode it therefore passes
			// validation and is sent as the plain text of the HTML, trimmed, without the user
			// changing it.
			tvProdDesc.setVisibility(View.GONE);
			tvProdPrice.setText(myProductItem.getProductprice());
			// Any currency other than "AED" selects the USD entry; the selection listener above
			// then sets ProdCurr to match.
			if (myProductItem.getPricecurrency().equalsIgnoreCase("AED")) {
				pcspinner.setSelection(0);
			} else {
				pcspinner.setSelection(1);
			}

			// Prefills the category box; isCatUpdated stays false, so the stored product id is
			// sent unless a suggestion is clicked.
			edProdCat.setText(myProductItem.getProductName());



			// The existing image counts as chosen, so submit is allowed. isUpdateSelected stays
			// false, so no image part is sent unless a new image is picked.
			isImageSelected = true;

			try {
				Picasso.with(context).load(productimage)
						.placeholder(R.drawable.download).into(imageView);


			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// Add mode titles the bar with the "enquiry" argument in bold through the HTML wrapper
			// built above.
			getActivity().getActionBar().setTitle(Html.fromHtml(htmlString));
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, cattNameList);
		edProdCat.setAdapter(adapter);
		// Fires only when a dropdown suggestion is picked; typing a name by hand leaves
		// SelectedProductid as it was.
		edProdCat.setOnItemClickListener(Fragment_Add_Product.this);


		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SelectImage();

			}
		});

		btnaddProduct.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ProdTitle = tvProdTitle.getText().toString().trim();
				ProdDesc = tvProdDesc.getText().toString().trim();
				ProdPrice = tvProdPrice.getText().toString().trim();
				ProdCat = edProdCat.getText().toString().trim();

				// The image check heads the else-if chain below, so no upload runs without one.
				// Only the first missing item is reported, in this order.
				if (!isImageSelected) {
					Toast.makeText(context, "Please select  image",
							Toast.LENGTH_SHORT).show();
				} else if (ProdTitle.equalsIgnoreCase("")) {
					Toast.makeText(context, "Please enter title",
							Toast.LENGTH_SHORT).show();
				} else if (ProdDesc.equalsIgnoreCase("")) {
					Toast.makeText(context, "Please enter description",
							Toast.LENGTH_SHORT).show();
				} else if (ProdPrice.equalsIgnoreCase("")) {
					Toast.makeText(context, "Please enter price",
							Toast.LENGTH_SHORT).show();
				} else if (ProdCurr.equalsIgnoreCase("")) {
					Toast.makeText(context, "Please enter price currency",
							Toast.LENGTH_SHORT).show();
				} else if (ProdCat.equalsIgnoreCase("")) {
					Toast.makeText(context, "Please enter product category",
							Toast.LENGTH_SHORT).show();
				} else {
					// Second-resolution name of the form IMG_yyyyMMdd_HHmmss.png, used as the file
					// name of the uploaded part, which getFileDataFromDrawable encodes as PNG.
					String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
							Locale.getDefault()).format(new Date());

					// In edit mode with no new image, bitmap is still null here; getByteData
					// encodes it only when isUpdateSelected is true.
					uploadBitmap(bitmap, "IMG_" + timeStamp + ".png");
				}

			}
		});
		return view;
	}

	/**
	 * The dialog can't be cancelled from outside, so it closes only through an item. Items are
	 * matched by their label text, so relabelling one means changing both the array and the
	 * comparisons.
	 */
	private void SelectImage() {
		final CharSequence[] items = { "Take Photo", "Choose from Gallery",
				"Cancel" };

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Add Photo");
		builder.setCancelable(false);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (items[item].equals("Take Photo")) {
					captureImage();
				} else if (items[item].equals("Choose from Gallery")) {
					Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					photoPickerIntent.setType("image/*");
					// The result comes back to onActivityResult under REQ_CODE_PICK_IMAGE (1005),
					// which is kept apart from the camera's code 100.
					startActivityForResult(
							Intent.createChooser(photoPickerIntent,
									"Select File"), REQ_CODE_PICK_IMAGE);
				} else if (items[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	/**
	 * Launches the camera app to capture an image into a new temp file
	 */
	private void captureImage() {
		final Intent intent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// Kept in a field because the camera result carries no image data; onActivityResult
		// reopens this same URI to read the photo.
		fileUri = getOutputMediaFileUri();

		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

		// start the image capture Intent
		startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
	}

	/*
	 * Content URI for a new image file, shared through the FileProvider
	 */

	public Uri getOutputMediaFileUri() {
		myFile = getOutputMediaFile();
		// The authority is the package name plus ".provider"; FileProvider throws unless a
		// provider with that authority covers files/Temp/Product.
		return FileProvider.getUriForFile(getActivity(),
				getActivity().getPackageName() + ".provider", myFile);
	}

	private File getOutputMediaFile() {

		// App-internal storage location
		mediaStorageDir = new File(getActivity().getFilesDir() + "/Temp/Product");

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			// Returns null when the directory can't be created.
			if (!mediaStorageDir.mkdirs()) {
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.getDefault()).format(new Date());
		File mediaFile;
		mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_"
				+ timeStamp + ".png");

		return mediaFile;
	}



	/**
	 * Posts the text fields alone, with no image, to addproduct.php. On a response it shows the
	 * server's "errormessage" and goes back. A response without valid JSON is only logged, and the
	 * screen stays open.
	 */
	private void addproductRequest() {

		progressDialog = new ProgressDialog(getActivity());

		progressDialog.setCancelable(false);
		progressDialog.setMessage("Adding Product, please wait!");
		progressDialog.show();

		String volleyurl = Constant.BASE_URL + "addproduct.php";
		StringRequest strreq = new StringRequest(Request.Method.POST, volleyurl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						progressDialog.dismiss();
						Log.d("server response", response);
						try {
							JSONObject meronaresponse = new JSONObject(response);
							String meronalist = meronaresponse
									.getString("errormessage");

							Toast.makeText(context, meronalist,
									Toast.LENGTH_LONG).show();

							getActivity().onBackPressed();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						// Every Volley error, whatever its cause, is shown as a lost connection.
						Toast.makeText(context, "No internet connection",
								Toast.LENGTH_LONG).show();
						error.printStackTrace();
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				/**
				 * Adding the required parameters Param={name, value}
				 */
				params.put("api", "YOUR_API_KEY");
				params.put("userid", userid);
				params.put("companyid", companyid);
				params.put("producttitle", ProdTitle);
				params.put("productdesc", ProdDesc);
				params.put("productprice", ProdPrice);
				params.put("pricecurrency", ProdCurr);

				return params;
			}

		};
		VolleySingleton.getInstance(getActivity()).getRequestQueue()
				.add(strreq);
	}

	@Override
	public void onResume() {

		super.onResume();

	}

	/**
	 * True only for non-empty text that matches Android's EMAIL_ADDRESS pattern; null and "" both
	 * give false.
	 */
	public static final boolean isValidEmail(CharSequence target) {
		return !TextUtils.isEmpty(target)
				&& android.util.Patterns.EMAIL_ADDRESS.matcher(target)
				.matches();
	}

	/**
	 * Posts an empty parameter map to addcompany.php. On any parsed reply it shows "errormessage"
	 * and starts HomeActivity with msg "login".
	 */
	private void callupdatecompanyRequest() {

		progressDialog = new ProgressDialog(getActivity());

		progressDialog.setCancelable(false);
		progressDialog.setMessage("Login Please Wait");
		progressDialog.show();

		String volleyurl = Constant.BASE_URL + "addcompany.php";
		StringRequest strreq = new StringRequest(Request.Method.POST, volleyurl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						progressDialog.dismiss();
						Log.d("server response", response);
						try {
							JSONObject meronaresponse = new JSONObject(response);
							String meronalist = meronaresponse
									.getString("errormessage");

							Toast.makeText(context, meronalist,
									Toast.LENGTH_LONG).show();

							Intent myintent = new Intent(getActivity()
									.getApplicationContext(), HomeActivity.class);
							myintent.putExtra("msg", "login");
							startActivity(myintent);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						Toast.makeText(context, "No internet connection",
								Toast.LENGTH_LONG).show();
						error.printStackTrace();
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();

				return params;
			}

		};
		VolleySingleton.getInstance(getActivity()).getRequestQueue()
				.add(strreq);
	}


	private static final int REQ_CODE_PICK_IMAGE = 1005;
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {


		System.out.println("1788 on activity result " + requestCode);
		// if the result is capturing Image

		if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {

				try {
					// Reads back the file the camera wrote through the FileProvider URI stored by
					// captureImage.
					InputStream is = getActivity().getContentResolver()
							.openInputStream(fileUri);

					bitmap = BitmapFactory.decodeStream(is, null, null);
					is.close();
					isImageSelected =true;
					// Marks a fresh image, so the upload sends isImageAvailable "true" along with
					// the image part.
					isUpdateSelected = true;
					imageView.setImageBitmap(bitmap);



				} catch (Exception e) {
					// Any failure to open or decode, including running out of memory on a large
					// photo, relaunches the camera instead of showing an error.
					captureImage();
				} catch (OutOfMemoryError e) {
					captureImage();
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// user cancelled Image capture
				Toast.makeText(getActivity(), "User cancelled image capture",
						Toast.LENGTH_SHORT).show();
			} else {
				// failed to capture image
				Toast.makeText(getActivity(), "Sorry! Failed to capture image",
						Toast.LENGTH_SHORT).show();
			}
		}
		// if the requestCode is ImageSelection
		else if (requestCode == REQ_CODE_PICK_IMAGE) {
			// user picked Image from gallery
			if (resultCode == Activity.RESULT_OK) {
				// The content URI is resolved to a file path via the DATA column.
				fileUri = data.getData();
				String[] projection = {MediaStore.Images.Media.DATA};

				Cursor cursor = getActivity().getContentResolver().query(fileUri, projection,
						null, null, null);
				// The picked URI is expected to give one row; moveToFirst places the cursor on it
				// before the column is read.
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
				String filePath = cursor.getString(columnIndex);
				cursor.close();
				// Newer storage rules may give no path here, or one that cannot be read.
				myFile = filePath == null ? null : new File(filePath);

				// bitmap is what gets uploaded; Picasso below only fills the preview. Without a
				// readable file the earlier choice stays, so no null bitmap is ever uploaded.
				Bitmap picked = myFile == null ? null : BitmapFactory.decodeFile(myFile.getAbsolutePath());
				if (picked != null) {
					bitmap = picked;
					isImageSelected = true;
					isUpdateSelected = true;
				}

				try {
					// Only the preview; the uploaded image is the bitmap decoded above.
					Picasso.with(getActivity()).load(myFile).into(imageView);

				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		}
	}

	/**
	 * Sends a multipart POST to addproduct.php. Form fields and the optional image part are
	 * gathered from the fragment's fields when Volley builds the body.
	 */
	private void uploadBitmap(final Bitmap bitmap, final String imagename) {


		progressDialog = new ProgressDialog(getActivity());

		progressDialog.setCancelable(false);
		progressDialog.setMessage("addng product, Please Wait");
		progressDialog.show();
		//our custom volley request
		VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, Constant.BASE_URL + "addproduct.php",
				new Response.Listener<NetworkResponse>() {
					@Override
					public void onResponse(NetworkResponse response) {
						// Dismissed before parsing, so the dialog closes even when the reply isn't
						// valid JSON.
						progressDialog.dismiss();
						try {
							Log.d("response", response.toString());
							JSONObject obj = new JSONObject(new String(response.data));
							Log.d("objresponse", obj.toString());
							Toast.makeText(getActivity(), obj.getString("errormessage"), Toast.LENGTH_SHORT).show();
							// Leaves the form only after a parsable reply; on a JSONException the
							// user stays on it.
							getActivity().onBackPressed();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						// Shows the Volley error's own message rather than a fixed text.
						Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
						Log.e("GotError",""+error);
					}
				}) {

			/*
			 * Form fields sent along with the image; the action is
			 * "edit" or "add" depending on the fragment type
			 * */
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();


				params.put("api","YOUR_API_KEY");
				params.put("userid", userid);
				params.put("companyid",companyid);
				params.put("producttitle", ProdTitle);
				params.put("productdesc", ProdDesc);
				params.put("productprice", ProdPrice);
				params.put("pricecurrency", ProdCurr);

				// isImageAvailable and the productimagefilepath part both follow isUpdateSelected,
				// so the server is told "true" exactly when the image is attached.
				if (isUpdateSelected){
					params.put("isImageAvailable", "true");
				} else {
					params.put("isImageAvailable", "false");
				}

				// In edit mode, with no suggestion clicked, the productid is the stored
				// myProductItem id. After clicking a suggestion it is the id DataSources returns
				// for that name. companyprodid always comes from the stored item.
				if (type.equalsIgnoreCase("edit")) {
					if (isCatUpdated) {
						params.put("productid", SelectedProductid);
					} else {
						params.put("productid", myProductItem.getProductid());
					}
					params.put("companyprodid", myProductItem.getCompanyprodid());
					params.put("action", "edit");
					Log.d("productid", myProductItem.getProductid());
					Log.d("companyprodid", myProductItem.getCompanyprodid());
					Log.d("action", "edit");
				} else {
					params.put("action", "add");
					params.put("productid", SelectedProductid);
				}

				Log.d("ProdCurr", ProdCurr);
				Log.d("userid", userid);
				Log.d("companyid", companyid);
				Log.d("producttitle", ProdTitle);


				return params;
			}

			/*
			 * Attaches the image under the given file name, only when a new one was picked
			 * */
			@Override
			protected Map<String, DataPart> getByteData() {
				Map<String, DataPart> params = new HashMap<>();
				if (isUpdateSelected) {
					params.put("productimagefilepath", new DataPart (imagename, getFileDataFromDrawable(bitmap)));
				}
				return params;
			}
		};

		//adding the request to volley
		volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(100000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Timeout is 100000 ms (100 s). The default backoff multiplier, 1.0, keeps each retry at
		// that timeout. It goes through VolleySingleton's queue like every other request.
		VolleySingleton.getInstance(getActivity()).getRequestQueue().add(volleyMultipartRequest);
	}


	/*
	 * Encodes the bitmap as PNG and returns the bytes to send to the server
	 * */
	public byte[] getFileDataFromDrawable(Bitmap bitmap) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// PNG is lossless, so Bitmap.compress ignores the quality value 80, and the full image is
		// encoded.
		bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
		return byteArrayOutputStream.toByteArray();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Looks the id up from the box's text, which now holds the clicked suggestion.
		// isCatUpdated then stays true, so later hand edits to the box don't change the id that is
		// sent.
		SelectedProductid = dataSource.getProductIDFromName(edProdCat.getText().toString());
		isCatUpdated  = true;
	}
}
