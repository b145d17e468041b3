/*
 * Opens a full-screen WebView titled "Pay" on the backend's payment.php. It passes the company id
 * saved under "companyid" in the "mypref" preferences.
 */
package dubai.yellow.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import dubai.yellow.page.utility.Constant;

/**
 * Shows the backend's membership payment page for the user's company.
 */
public class Pay_WebviewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		getActionBar().setTitle("Pay");
		// With no saved id the page is asked for company "0".
		String companyid = getSharedPreferences("mypref", Context.MODE_PRIVATE).getString("companyid", "0");
		webView.loadUrl(Constant.BASE_URL + "payment.php?companyid=" + companyid);
	}
}
