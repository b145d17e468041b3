/*
 * Shows the contact-us layout as a plain screen with no data bound to it. It needs an arguments
 * bundle set beforehand, since getArguments is read without a null check.
 */
package dubai.yellow.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dubai.yellow.page.R;

public class Fragment_Leads extends Fragment {

    TextView text;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View v = inflater.inflate(R.layout.fragment_contactus, container, false);
        Bundle bundle = this.getArguments();
        bundle.getString("leads");

        return v;
    }
}
