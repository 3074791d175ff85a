/*
 * Shows one fixed web page in a WebView, covered by a progress dialog from the start of loading
 * until a page finishes. Link taps load inside the same WebView through the nested client, which
 * also dismisses the dialog. The back and home buttons and the system back key each open
 * Navigation_Drawar and finish this activity.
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

public class About_Activity extends AppCompatActivity {
    private LinearLayout backpress,home;
    private ProgressDialog pdialog;
    WebView web;
    String link="http://school.example/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);

        backpress= (LinearLayout) findViewById(R.id.back_view);
        home= (LinearLayout) findViewById(R.id.home_view);
        pdialog = new ProgressDialog(this);
        web =  (WebView)findViewById(R.id.webView);
        web.getSettings().setJavaScriptEnabled(true);
        // Zoom is enabled here in addition to JavaScript; the app info screen does not turn it on.
        web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setSupportZoom(true);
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
                Intent viewdata = new Intent(About_Activity.this, Navigation_Drawar.class);
                startActivity(viewdata);
                finish();
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewdata = new Intent(About_Activity.this, Navigation_Drawar.class);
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
            // WebView rather than passing it to another app.
            view.loadUrl(url);

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // onPageFinished can fire more than once, for example on redirects or later link taps;
            // the isShowing check makes repeat calls do nothing.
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
