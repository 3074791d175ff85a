/*
 * Shows one invoice as HTML in a WebView. onCreate takes the invoice id from the "ID" extra, sets
 * up the web view to start zoomed out on a wide page with zoom controls, checks for a network and
 * starts StudendDetailsServiceTask. That task posts the id to the invoice service, takes the
 * "invoice" string from each element of the JSON array in the reply, strips some characters from
 * it and loads it into the web view. The back view only finishes this screen; the home view opens
 * Navigation_Drawar first.
 */
package parent.carmel.carmelparent;

import Adapter.CustomSpinner;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.UserSessionManager;
import util.WebService;

public class Invoice_Activity extends AppCompatActivity {
    private ArrayList<String> arrayStudentId;
    private ArrayList<String> arrayStudentName;


    private Spinner studentSpinner;
    /**
     * ID comes from the launching intent's "ID" extra and is sent as invoiceID; if the extra is
     * absent, getStringExtra returns null.
     */
    String UserID,StudentId,attachedImageUrl, fileName,fileName1,ID;
    private ProgressDialog pdialog;


    UserSessionManager session;
    final String mimeType = "text/html";
    final String encoding = "UTF-8";
    private LinearLayout backpress,home;
    WebView web;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoice);
        backpress = (LinearLayout) findViewById(R.id.back_view);
        studentSpinner = (Spinner) findViewById(R.id.spinner_sectionhome1);
        home = (LinearLayout) findViewById(R.id.home_view);
        pdialog=new ProgressDialog(this);
        web=(WebView)findViewById(R.id.webViewmarksheet)  ;
        web.getSettings().setJavaScriptEnabled(true);
        arrayStudentId = new ArrayList<String>();
        arrayStudentName = new ArrayList<String>();
        session=new UserSessionManager(getApplicationContext());
        UserID= session.getUserDetails().get("userid");
        ID = getIntent().getStringExtra("ID");
        // Scale 1 asks for the lowest start scale; together with overview mode and a wide viewport
        // the whole invoice width is shown at first, and the zoom settings let the user enlarge
        // it.
        web.setInitialScale(1);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setUseWideViewPort(true);
        web.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        web.setScrollbarFadingEnabled(false);
        web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setSupportZoom(true);

        // No request starts without an active network; only the toast appears and the web view
        // stays blank.
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null) {
            Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
        }
        else {
            new Invoice_Activity.StudendDetailsServiceTask().execute();
        }

        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to the screen that started this one, such as the invoice list,
                // which stays open underneath.
                finish();
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home view opens the drawer screen and also closes this one.
                Intent viewdata = new Intent(Invoice_Activity.this, Navigation_Drawar.class);
                startActivity(viewdata);
                finish();
            }
        });
    }


    // Loads the user's students into the spinner
    private class AllClassDetailsList extends AsyncTask<String, Void, Void> {
        /**
         * Per-task dialog and Error/Content state, used the same way as in the invoice task below.
         */
        private ProgressDialog Dialog = new ProgressDialog(Invoice_Activity.this);
        private String Error = null;
        private String Content;
        String role = null;

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }


        protected Void doInBackground(String... urls) {

            try {
                HttpClient client = new DefaultHttpClient();
                // The body is a JSON object such as {"service":"student","userid":"42"}.
                String link = WebService.UpdateAttendanceurl + "/parent/student.php?";
                HttpPost httppost = new HttpPost(link);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("service", "student");
                jsonObject.put("userid", UserID);


                StringEntity entity = new StringEntity(jsonObject.toString());

                httppost.setEntity(entity);
                HttpResponse response = client.execute(httppost);
                HttpEntity resEntityGet = response.getEntity();

                if (resEntityGet != null) {
                    Content = EntityUtils.toString(resEntityGet);
                }
            } catch (ClientProtocolException e) {
                Error = e.getMessage();
                // Error is set before cancel(true), so the onPostExecute reached through
                // onCancelled reports it.
                cancel(true);
            } catch (IOException e) {
                Error = e.getMessage();
                cancel(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        // A cancelled task skips onPostExecute, so route it there to close the dialog and report the error
        @Override
        protected void onCancelled() {
            onPostExecute(null);
        }

        protected void onPostExecute(Void unused) {

            Dialog.dismiss();

            if (Error != null) {
                Toast.makeText(Invoice_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();
            } else {
                try {

                    // Parsing starts at the first '['; a reply without one throws, and the catch
                    // only prints the trace.
                    String news = Content.substring(Content.indexOf("["));
                    JSONArray json = new JSONArray(news);

                    for (int i = 0; i < json.length(); i++) {
                        JSONObject jsonObject1 = json.getJSONObject(i);


                        // A missing key throws and stops the loop; the spinner adapter is then not
                        // set.
                        String studendId = jsonObject1.getString("studentID");
                        String student_name = jsonObject1.getString("student_name");

                        arrayStudentId.add(studendId);
                        arrayStudentName.add(student_name);

                    }

                    CustomSpinner adapter = new CustomSpinner(Invoice_Activity.this, R.layout.spinneritem, arrayStudentName);
                    studentSpinner.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Loads the invoice HTML into the web view
    private class StudendDetailsServiceTask extends AsyncTask<String, Void, Void> {
        /**
         * Dialog, Error and Content belong to this one run, so concurrent runs do not share them.
         */
        private ProgressDialog Dialog = new ProgressDialog(Invoice_Activity.this);
        private String Error = null;
        private String Content;

        String role = null;

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }


        protected Void doInBackground(String... urls) {

            try {
                HttpClient client = new DefaultHttpClient();
                String link = WebService.UpdateAttendanceurl + "/parent/invoice.php";
                HttpPost httppost = new HttpPost(link);

                JSONObject jsonObject = new JSONObject();
                // The body is a JSON object such as {"service":"invoice","invoiceID":"15"}.
                jsonObject.put("service", "invoice");
                jsonObject.put("invoiceID", ID);

                StringEntity entity = new StringEntity(jsonObject.toString());

                httppost.setEntity(entity);
                HttpResponse response = client.execute(httppost);
                HttpEntity resEntityGet = response.getEntity();

                if (resEntityGet != null) {
                    Content = EntityUtils.toString(resEntityGet);


                }
            } catch (ClientProtocolException e) {
                Error = e.getMessage();
                // Error is assigned before cancelling so the toast is shown through onCancelled.
                cancel(true);
            } catch (IOException e) {
                Error = e.getMessage();
                cancel(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        // A cancelled task skips onPostExecute, so route it there to close the dialog and report the error
        @Override
        protected void onCancelled() {
            onPostExecute(null);
        }

        protected void onPostExecute(Void unused) {

            // Dismissed first so the dialog closes whatever the outcome.
            Dialog.dismiss();

            if (Error != null)
            {
                Toast.makeText(Invoice_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();
            }

            else
                {
                try
                {

                    // Text before the first '[' is dropped; without one, substring throws, the
                    // catch prints the trace and nothing is loaded.
                    String news = Content.substring(Content.indexOf("["));
                    JSONArray json = new JSONArray(news);

                    for (int i = 0; i < json.length(); i++)
                    {
                        JSONObject jsonObject1 = json.getJSONObject(i);

                        // getString throws when "status" is absent, so an element without it ends
                        // the loop before its invoice is loaded.
                        jsonObject1.getString("status");


                            // Carriage returns, newlines and tabs are removed, then every "//" and
                            // every backslash, e.g. an escaped <td class=\"amt\"> becomes <td
                            // class="amt">.
                            String invoice=jsonObject1.getString("invoice").replace("\r", "").replace("\n", "").replace("\t", "").replace("//", "").replace("\\","");

                            // Loaded as text/html in UTF-8 with empty base and history URLs; with
                            // several elements each load replaces the one before, so the last
                            // invoice stays shown.
                            web.loadDataWithBaseURL("", invoice, mimeType, encoding, "");


                    }

                }

                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
