/*
 * Opens a web page whose address comes from the notification data stored in
 * Constant.notificationData, split on "@@". The WebView has JavaScript, overview mode, wide
 * viewport and zoom controls enabled. Its client shows the progress dialog when each page starts,
 * dismisses it when the page finishes, and toasts any load error.
 */
package dubai.yellow.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import dubai.yellow.page.R;
import dubai.yellow.page.utility.Constant;

public class Fragment_Webview extends Fragment {
    WebView mWebview;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                                                                Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_webview,
                container, false);
        String getData= Constant.notificationData;
        // Splitting drops the separators, so "a@@b@@c@@d@@e" yields five parts with str[4] equal
        // to "e".
        String str[]=getData.split("@@");
        Log.d("Url",getData);
        // Shown at once and declared final so the client callbacks can reuse it for later page
        // loads.
        final ProgressDialog progress = ProgressDialog.show(getActivity(), "", "Please wait, Loading...", true);
        mWebview = (WebView) v.findViewById(R.id.webView1);
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setLoadWithOverviewMode(true);
        mWebview.getSettings().setUseWideViewPort(true);
        mWebview.getSettings().setBuiltInZoomControls(true);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(getActivity(),description,Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progress.show();
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                progress.dismiss();
            }
        });
        // the page URL is the fifth "@@"-separated field of the notification data
        mWebview .loadUrl(str[4]);
        return  v;
    }
    @Override
    public void onResume() {
        // Only calls super; nothing is reloaded on resume.
        super.onResume();
    }
}
