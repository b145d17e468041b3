/*
 * Displays the string passed under the "search" argument in a text view and as the action bar
 * title, keeping the "name" argument in backname.
 */
package dubai.yellow.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dubai.yellow.page.R;

public class Fragment_Search extends Fragment {

	String searchtitle, backname;
	TextView text;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_search, container,
				false);
		// Arguments are required; with none, getString on the null bundle throws.
		Bundle b = getArguments();
		searchtitle = b.getString("search");
		backname = b.getString("name");
		text = (TextView) rootView.findViewById(R.id.search);

		text.setText(searchtitle);
		
		getActivity().getActionBar().setTitle(searchtitle);

		return rootView;

	}

	@Override
	public void onResume() {
		super.onResume();

	 
	}

}
