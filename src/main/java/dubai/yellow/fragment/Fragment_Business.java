/*
 * Inflates the business layout and sets the action bar title to the "business" argument. The
 * arguments must be supplied, since getArguments() is read without a check.
 */
package dubai.yellow.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dubai.yellow.page.R;

public class Fragment_Business extends Fragment {

	TextView text;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_business, container,
				false);
		String business = getArguments().getString("business");



		getActivity().getActionBar().setTitle(business);





		return view;

	}
}
