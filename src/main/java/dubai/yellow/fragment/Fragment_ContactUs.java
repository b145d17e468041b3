/*
 * Shows a contact screen with six text fields that act as tap targets. Phone-number fields open
 * the dialer with their shown text as a tel: number, and email fields open an email chooser
 * addressed to their shown text. onCreateView inflates the layout, reads the "name" argument, sets
 * the action bar title and makes the fragment the click listener for every field. onClick then
 * picks the action by the clicked view's id.
 */
package dubai.yellow.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dubai.yellow.page.R;

public class Fragment_ContactUs extends Fragment implements View.OnClickListener {

	TextView channelpartnertelno, channelpartnermobno,
	channelpartneremailid, mejunctiontelno, indiaofcno, indiaofcemailid;
	String backname;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_contactus, container,
				false);

		Bundle bundle = getArguments();
		// The fragment must be created with an arguments bundle; with none, getArguments() returns
		// null and this call throws.
		backname = bundle.getString("name");

		getActivity().getActionBar().setTitle(
				Html.fromHtml("<b> Contact Us </b>"));
		// This plain title replaces the bold one set just before, so the bar ends up showing plain
		// text.
		getActivity().getActionBar().setTitle("Contact Us");

		channelpartnertelno = (TextView) view
				.findViewById(R.id.channelpartnertelno);

		channelpartnermobno = (TextView) view
				.findViewById(R.id.channelpartnermobno);

		channelpartneremailid = (TextView) view
				.findViewById(R.id.channelpartneremailid);

		mejunctiontelno = (TextView) view.findViewById(R.id.mejunctiontelno);

		indiaofcno = (TextView) view.findViewById(R.id.indiaofcno);

		indiaofcemailid = (TextView) view.findViewById(R.id.indiaofcemailid);

		channelpartnertelno.setOnClickListener(this);
		channelpartnermobno.setOnClickListener(this);
		channelpartneremailid.setOnClickListener(this);
		mejunctiontelno.setOnClickListener(this);
		indiaofcno.setOnClickListener(this);
		indiaofcemailid.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {
		// One dial intent is built up front and used only by the phone cases. ACTION_DIAL fills in
		// the dialer without placing the call, so no call permission is needed.
		Intent intent = new Intent(Intent.ACTION_DIAL);

		switch (v.getId()) {

		case R.id.channelpartnertelno:
			// The field's visible text, trimmed of surrounding spaces, is used as the number
			// exactly as the layout shows it.
			intent.setData(Uri.parse("tel:"
					+ channelpartnertelno.getText().toString().trim()));

			startActivity(intent);
			break;

		case R.id.channelpartnermobno:
			intent.setData(Uri.parse("tel:"
					+ channelpartnermobno.getText().toString().trim()));

			startActivity(intent);
			break;

		case R.id.channelpartneremailid:

			// ACTION_SENDTO with a mailto URI offers only apps that handle email. The subject and
			// body are fixed prefilled extras, and the chooser lets the user pick the app each
			// time.
			Intent Email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
					"mailto", channelpartneremailid.getText().toString().trim(),
					null));

			Email.putExtra(Intent.EXTRA_SUBJECT, "Subject");
			Email.putExtra(Intent.EXTRA_TEXT, "Body");
			startActivity(Intent.createChooser(Email, "Send email..."));

			break;

		case R.id.mejunctiontelno:
			intent.setData(Uri.parse("tel:"
					+ mejunctiontelno.getText().toString().trim()));

			startActivity(intent);
			break;

		case R.id.indiaofcno:
			intent.setData(Uri.parse("tel:" + indiaofcno.getText().toString().trim()));

			startActivity(intent);
			break;
		case R.id.indiaofcemailid:

			Intent Email1 = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
					"mailto", indiaofcemailid.getText().toString().trim(),
					null));

			Email1.putExtra(Intent.EXTRA_SUBJECT, "Subject");
			Email1.putExtra(Intent.EXTRA_TEXT, "Body");
			startActivity(Intent.createChooser(Email1, "Send email..."));

			break;

		}

	}

	public void onResume() {

		super.onResume();

	}

}
