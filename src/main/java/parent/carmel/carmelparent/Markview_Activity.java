/*
 * Shows one web page, whose address and heading come from the "url" and "title" extras of the
 * launching Intent, in a zoomable WebView. A modal progress dialog stays up until the inner
 * WebViewClient reports that a page has finished loading, and that client also keeps followed
 * links inside the same WebView. The back view only closes this screen, while the home view opens
 * Navigation_Drawar first and then closes it.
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
import android.widget.TextView;

public class Markview_Activity extends AppCompatActivity {
    private ProgressDialog pdialog;
    private LinearLayout backpress;
    private LinearLayout home;
    TextView txttitle;
    String link = "";
    WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.markswebview);
        backpress = findViewById(R.id.back_view);
        home = findViewById(R.id.home_view);
        txttitle =findViewById(R.id.title);
        // Created here but dismissed from MyWebViewClient.onPageFinished, so it must exist before
        // the WebViewClient is set and the load begins.
        pdialog = new ProgressDialog(this);

        web = findViewById(R.id.webView);
        web.getSettings().setJavaScriptEnabled(true);
        // Together with the wide viewport below, the page is laid out at its own declared width
        // and then zoomed out to fit the screen.
        web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setUseWideViewPort(true);
        web.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        web.setScrollbarFadingEnabled(false);
        web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setSupportZoom(true);
        web.setWebViewClient(new MyWebViewClient());
        // The caller must put both "url" and "title" extras on the Intent; no default is applied
        // here.
        link = getIntent().getStringExtra("url");
        txttitle.setText(getIntent().getStringExtra("title"));
        pdialog.setMessage("Please wait.");
        pdialog.setCanceledOnTouchOutside(false);
        // Shown before loadUrl so the wait message covers the whole first load, and touches
        // outside it cannot close it early.
        pdialog.show();
        web.loadUrl(link);


        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Markview_Activity.this.finish();
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewdata = new Intent(Markview_Activity.this, Navigation_Drawar.class);
                startActivity(viewdata);
                // Finishing after starting Navigation_Drawar keeps this page off the back stack.
                Markview_Activity.this.finish();
            }
        });

    }
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in the same view and returning true keeps every clicked link inside
            // this WebView instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The isShowing check lets later page loads, such as followed links, finish without
            // trying to dismiss an already closed dialog.
            if (pdialog.isShowing()) {
                pdialog.dismiss();
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            // The default handling cancels the load on certificate errors
            super.onReceivedSslError(view, handler, error);
        }
    }


}
