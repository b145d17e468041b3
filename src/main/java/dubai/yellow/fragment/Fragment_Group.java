/*
 * Lists the products of one group passed in the arguments and offers a product-name search field
 * backed by the local product table. A chosen row or search suggestion opens
 * Fragment_Product_detail. onCreateView reads the "Hash_map" of id-to-name entries, keeps its keys
 * in groupelementsID and shows the map through ListAdapter. An absent or empty map shows a dialog
 * leading back to Fragment_Home. Group rows and search suggestions use separate listeners that
 * build different argument bundles for the same detail fragment, and both bundles carry the map
 * and titles along.
 */
package dubai.yellow.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;

import dubai.yellow.adapter.ListAdapter;
import dubai.yellow.adapter.ProductDetailAdapter;
import dubai.yellow.datasource.DataSources;
import dubai.yellow.page.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Fragment_Group extends Fragment implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, android.widget.AdapterView.OnItemClickListener {

	ListView listgroup;
	ImageView imageGotoCategory;
	ProgressDialog progressDialog;

	String type = "";
	DataSources dataSource;
	HashMap<String, String> group_hashMap = new HashMap<String, String>();
	ArrayList<String> groupelementsID = new ArrayList<String>();

	ListAdapter listAdapter;
	ProductDetailAdapter productadapter;

	String COMPANY_NAME = "companyname";
	String COUNTRY_NAME = "countryname";
	String CITY_NAME = "cityname";
	String MOBILENO = "mobileno";
	String PRODUCT_IMG = "productimg";
	String[] Companyname;
	String[] Countryname;
	String[] Cityname;
	String[] Mobile;
	String[] Productimg;
	ArrayList<String> productNameList = new ArrayList<String>();
	AutoCompleteTextView edsearch;
	String searchbarkeyword;
	String backname, title, hkey;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_group, container, false);

		listgroup = (ListView) view.findViewById(R.id.listgroup);

		imageGotoCategory = (ImageView) view
				.findViewById(R.id.imageGotoCategory);
		imageGotoCategory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().getActionBar().setTitle("Home");
				Fragment fragment = new Fragment_Home();

				Bundle bundle = new Bundle();
				bundle.putString("name", "Home");
				fragment.setArguments(bundle);

				getFragmentManager().beginTransaction()
						.replace(R.id.content_frame, fragment).commit();

			}
		});
		dataSource = new DataSources(getActivity());
		// Every product name from the local DataSources table becomes a suggestion in the search
		// field.
		productNameList = dataSource.SelectAllFromProductMaster();
		Bundle bundle = getArguments();
		title = bundle.getString("ProductName");
		backname = bundle.getString("name");
		String htmlTitle = "<b>" + title + "</b>";
		getActivity().getActionBar().setTitle(Html.fromHtml(htmlTitle));

		edsearch = (AutoCompleteTextView) view.findViewById(R.id.edsearch);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, productNameList);
		edsearch.setAdapter(adapter);
		edsearch.setOnItemSelectedListener(this);
		edsearch.setOnItemClickListener(this);

		// Without a map, group_hashMap stays the empty map set at its declaration, and the check
		// below turns that into the not-available dialog.
		if (bundle.getSerializable("Hash_map") != null) {
			group_hashMap = (HashMap<String, String>) bundle
					.getSerializable("Hash_map");
			// Keys are copied in the map's iteration order, and the row click below relies on that
			// same order.
			for (String key : group_hashMap.keySet()) {
				groupelementsID.add(key);
			}

			listAdapter = new ListAdapter(getActivity(), group_hashMap);
			listgroup.setAdapter(listAdapter);
			// A later call on listgroup replaces this listener, so group rows are handled by that
			// anonymous listener. This class's onItemClick then serves only the suggestions of
			// edsearch.
			listgroup.setOnItemClickListener(this);
		}
		if (group_hashMap.isEmpty()) {

			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:

						Fragment fragment = new Fragment_Home();
						Bundle bundle = new Bundle();
						bundle.putString("name", backname);
						fragment.setArguments(bundle);

						FragmentManager fragmentManager = getFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager
								.beginTransaction();
						fragmentTransaction.replace(R.id.content_frame,
								fragment);
						fragmentTransaction.commit();
						break;

					}
				}
			};
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("Product Not Available")
					.setPositiveButton("Ok", dialogClickListener).show();

		}

		edsearch.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touch released over the right-hand drawable of the search field
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Compares the raw x position of the release with the field's right edge minus
					// its right padding, the area where a right-hand drawable sits.
					if (event.getRawX() >= (edsearch.getRight() - edsearch
							.getTotalPaddingRight())) {

						// The trimmed text is stored in searchbarkeyword, and the suggestion
						// adapter is rebuilt from the full product list.
						searchbarkeyword = edsearch.getText().toString().trim();
						ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(
								getActivity(),
								android.R.layout.simple_list_item_1,
								productNameList);
						edsearch.setAdapter(adapter1);

					}
				}

				// Returning false leaves the touch to the field, so it still takes focus and
				// places the cursor.
				return false;
			}

		});

		listgroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {

				Fragment fragment = new Fragment_Product_detail();
				Bundle bundle = new Bundle();
				// Keys of the unchanged map come out in the same order as groupelementsID, so
				// position selects the same key in both. For example, position 2 sends the third
				// key as "id" and that key's value as "productname".
				String[] hkeyarray = group_hashMap.keySet().toArray(
						new String[group_hashMap.size()]);

				bundle.putString("productname",
						group_hashMap.get(hkeyarray[position]));
				bundle.putString("id", groupelementsID.get(position));
				bundle.putString("name", backname);
				bundle.putString("ProductName", title);
				bundle.putSerializable("Hash_map", group_hashMap);
				bundle.putString("type", "Detail");
				fragment.setArguments(bundle);

				getFragmentManager().beginTransaction()
						.replace(R.id.content_frame, fragment).commit();

			}
		});

		return view;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Scans the keys in map iteration order and returns the first whose value equals value, or
	 * null when none match. With duplicate values, which key is returned depends on that order.
	 */
	public static Object getKeyFromValue(HashMap hm, Object value) {
		for (Object o : hm.keySet()) {
			if (hm.get(o).equals(value)) {
				return o;
			}
		}
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {

		// Runs when a search suggestion is picked; parent is the suggestion list, so the item is a
		// product name.
		Fragment fragment = new Fragment_Product_detail();
		Bundle bundle = new Bundle();
		Log.d("search", parent.getItemAtPosition(position).toString().trim());

		bundle.putString("searchbarkeyword",
				parent.getItemAtPosition(position).toString().trim());
		bundle.putString("type", "Detail2");
		bundle.putString("name", backname);
		// Unlike a group row, this sends the chosen name as searchbarkeyword, with id "0", an
		// empty productname and type "Detail2".
		bundle.putString("id", "0");
		bundle.putString("productname", "");
		bundle.putString("ProductName", title);
		bundle.putSerializable("Hash_map", group_hashMap);

		fragment.setArguments(bundle);

		getFragmentManager().beginTransaction()
				.replace(R.id.content_frame, fragment).commit();

	}

	public void onResume() {
		super.onResume();
	}
}
