/*
 * Shows one fixed app information page in a WebView, with a progress dialog shown before the load
 * and dismissed when a page finishes. The nested client keeps link taps inside the same WebView.
 * The back and home buttons and the system back key each start Navigation_Drawar and then finish
 * this activity.
 */
package parent.carmel.carmelparent;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class AppInfo_Activity extends AppCompatActivity {
    private LinearLayout backpress,home;
    private ProgressDialog pdialog;
    WebView web;
    /**
     * The page is loaded once in onCreate; changing this field afterwards does not reload it.
     */
    String link="http://www.vendor.example/appinfo/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appinfo_webview);

        backpress= (LinearLayout) findViewById(R.id.back_view);
        home= (LinearLayout) findViewById(R.id.home_view);
        pdialog = new ProgressDialog(this);
        web =  (WebView)findViewById(R.id.webView);
        // Only JavaScript is enabled here; zoom stays at the WebView defaults.
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new MyWebViewClient());
        pdialog.setMessage("Please wait.");
        // Touches outside the dialog do not dismiss it, so the user waits for onPageFinished to
        // close it.
        pdialog.setCanceledOnTouchOutside(false);
        pdialog.show();
        web.loadUrl(link);

        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewdata = new Intent(AppInfo_Activity.this, Navigation_Drawar.class);
                startActivity(viewdata);
                finish();
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewdata = new Intent(AppInfo_Activity.this, Navigation_Drawar.class);
                startActivity(viewdata);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent viewdata = new Intent(this, Navigation_Drawar.class);
        startActivity(viewdata);
        finish();

    }


    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in the same view and returning true keeps navigation inside this
            // WebView instead of handing it to another app.
            view.loadUrl(url);

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // onPageFinished may run again for redirects or later pages; checking isShowing makes
            // those repeat calls harmless.
            if (pdialog.isShowing()) {
                pdialog.dismiss();
            }
            super.onPageFinished(view, url);

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // the default handling cancels the load on certificate errors
            super.onReceivedSslError(view, handler, error);
        }

    }
}
