/*
 * Shows a parent's students in a spinner and the selected student's invoices in a list, and opens
 * Invoice_Activity for a tapped invoice. onCreate checks for a network and starts
 * AllClassDetailsList, which posts the session's user id and fills the parallel id and name lists
 * behind the spinner. Selecting a student sets StudentId and starts StudendDetailsServiceTask,
 * which clears and refills arrayList. Studen_Adapter and the item click listener read that same
 * list by position. The back view, the home view and the system back key all open
 * Navigation_Drawar and finish this screen.
 */
package parent.carmel.carmelparent;

import Adapter.CustomSpinner;

import Model.InvoiceLsit_Bean;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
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

public class InvoiceList_Activity extends AppCompatActivity {
    Studen_Adapter Adapter;
    /**
     * Filled in the same loop as arrayStudentName, so index i of both lists describes the same
     * student; the spinner shows names and onItemSelected reads the id at the same index.
     */
    private ArrayList<String> arrayStudentId;
    private ArrayList<String> arrayStudentName;


    private Spinner studentSpinner;
    /**
     * StudentId is written by the spinner listener just before StudendDetailsServiceTask starts,
     * and the task's background thread reads it as the request's studentID.
     */
    String UserID,StudentId,attachedImageUrl, fileName,fileName1;
    private ProgressDialog pdialog;
    ListView invoicelist;

    /**
     * Holds the current student's invoices; the same list object is handed to Studen_Adapter and
     * read by the item click listener, so ListView position i is index i here.
     */
    private ArrayList<InvoiceLsit_Bean> arrayList;
    UserSessionManager session;
    final String mimeType = "text/html";
    final String encoding = "UTF-8";
    private LinearLayout backpress,home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoicelist);
        backpress = (LinearLayout) findViewById(R.id.back_view);
        studentSpinner = (Spinner) findViewById(R.id.spinner_sectionhome1);
        home = (LinearLayout) findViewById(R.id.home_view);
        invoicelist=(ListView)findViewById(R.id.invoicelist);
        arrayStudentId = new ArrayList<String>();
        arrayStudentName = new ArrayList<String>();
        arrayList = new ArrayList<InvoiceLsit_Bean>();
        session=new UserSessionManager(getApplicationContext());
        UserID= session.getUserDetails().get("userid");

        // getActiveNetworkInfo returns null when no network is active; only then the toast appears
        // and no request is started, so the spinner and list stay empty.
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null) {
            Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
        }
        else {
            // The student request comes first; its result fills the spinner, and the spinner's
            // selection drives the invoice request.
            new InvoiceList_Activity.AllClassDetailsList().execute();
        }

        invoicelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {

                // Position i indexes arrayList directly because the adapter shows that list in
                // order; the id travels as the "ID" extra that Invoice_Activity reads.
                String id = arrayList.get(i).getInvoiceId();


                Intent invoice = new Intent(getApplicationContext(), Invoice_Activity.class);
                invoice.putExtra("ID", id);
                startActivity(invoice);
            }
        });



        studentSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position indexes arrayStudentId because both lists were appended together, e.g.
                // position 1 picks the studentID of the second element of the reply.
                StudentId = arrayStudentId.get(position);

                ConnectivityManager conMgr = (ConnectivityManager) getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                if (netInfo == null) {
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                }
                else {
                    // A new task is started on every selection; each one clears arrayList when it
                    // finishes and refills it from its own reply.
                    new InvoiceList_Activity.StudendDetailsServiceTask().execute();
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same target as the home view and the system back key below.
                Intent viewdata = new Intent(InvoiceList_Activity.this, Navigation_Drawar.class);
                startActivity(viewdata);
                finish();
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent viewdata = new Intent(InvoiceList_Activity.this, Navigation_Drawar.class);
                startActivity(viewdata);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the drawer screen is opened explicitly, the same as the
        // back and home views.
        Intent viewdata = new Intent(InvoiceList_Activity.this, Navigation_Drawar.class);
        startActivity(viewdata);
        finish();
    }

    /**
     * Binds each InvoiceLsit_Bean to a row of invoicelistitem. It keeps the list reference it is
     * given, so changes made to the activity's arrayList show after notifyDataSetChanged.
     */
    public class Studen_Adapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<InvoiceLsit_Bean> arrayList;

        public Studen_Adapter(Context c, ArrayList<InvoiceLsit_Bean> arrayList) {
            mContext = c;
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return arrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id; the activity's click listener works from the
            // position.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A null convertView means a fresh row: it is inflated and its six TextViews are
            // looked up once and stored as the tag, so recycled rows skip findViewById.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.invoicelistitem,null);

                holder.invoicedate = (TextView) convertView.findViewById(R.id.st_invoicedate);
                holder.duedate = (TextView) convertView.findViewById(R.id.st_duedate);
                holder.amount = (TextView) convertView.findViewById(R.id.st_amount);
                holder.paidamount = (TextView) convertView.findViewById(R.id.st_paidamount);
                holder.balanceamount = (TextView) convertView.findViewById(R.id.st_balancceamount);
                holder.invoiceid = (TextView) convertView.findViewById(R.id.st_invoiceid);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Recycled rows are always rebound here, so all six fields are set; any field left out
            // would keep the text of the invoice the row showed before.
            holder.invoicedate.setText(arrayList.get(position).getInvoice_date());
            holder.duedate.setText(arrayList.get(position).getDue_date());
            holder.amount.setText(arrayList.get(position).getAmount());
            holder.paidamount.setText(arrayList.get(position).getPaidamount());
            holder.balanceamount.setText(arrayList.get(position).getBalanceamount());
            holder.invoiceid.setText(arrayList.get(position).getInvoiceId());

            return convertView;
        }

        public class ViewHolder {
            TextView invoicedate, duedate, amount,paidamount,balanceamount,invoiceid;
        }

    }

    // Loads the user's students into the spinner
    private class AllClassDetailsList extends AsyncTask<String, Void, Void> {
        /**
         * One dialog per task instance: shown in onPreExecute and dismissed in onPostExecute,
         * which a cancelled task also reaches through onCancelled.
         */
        private ProgressDialog Dialog = new ProgressDialog(InvoiceList_Activity.this);
        /**
         * Set only when the HTTP call fails; when non-null, onPostExecute shows a toast instead of
         * parsing.
         */
        private String Error = null;
        /**
         * Raw reply body; it stays null when the response has no entity.
         */
        private String Content;
        String role = null;

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }


        protected Void doInBackground(String... urls) {

            try {
                HttpClient client = new DefaultHttpClient();
                // The body is a JSON object posted as a string, e.g.
                // {"service":"student","userid":"42"}.
                String link = WebService.UpdateAttendanceurl + "/parent/student.php?";
                HttpPost httppost = new HttpPost(link);

                JSONObject jsonobj = new JSONObject();
                jsonobj.put("service", "student");
                jsonobj.put("userid", UserID);


                StringEntity entity = new StringEntity(jsonobj.toString());

                httppost.setEntity(entity);
                HttpResponse response = client.execute(httppost);
                HttpEntity resEntityGet = response.getEntity();

                if (resEntityGet != null) {
                    Content = EntityUtils.toString(resEntityGet);
                }
            } catch (ClientProtocolException e) {
                Error = e.getMessage();
                // Error is assigned before cancel(true), so the onPostExecute reached through
                // onCancelled sees it and shows the toast.
                cancel(true);
            } catch (IOException e) {
                Error = e.getMessage();
                cancel(true);
            } catch (JSONException e) {
                // Here Error stays null, so onPostExecute takes the parse branch, where the catch
                // absorbs the failure caused by the null Content.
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

            // Dismissed before the outcome is checked, so the dialog closes on the error path and
            // the parse path alike.
            Dialog.dismiss();

            if (Error != null) {
                Toast.makeText(InvoiceList_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();
            } else {
                try {

                    // Text before the first '[' is dropped, e.g. a reply of 'ok[{...}]' parses
                    // from '[{'. With no '[' indexOf gives -1, substring throws, and the catch
                    // only prints the trace, so no spinner adapter is set.
                    String news = Content.substring(Content.indexOf("["));
                    JSONArray json = new JSONArray(news);

                    for (int i = 0; i < json.length(); i++) {
                        JSONObject jsonObject1 = json.getJSONObject(i);


                        // getString throws when a key is missing; the loop stops there, entries
                        // already added stay in both lists, and the adapter below is not set.
                        String studendId = jsonObject1.getString("studentID");
                        String student_name = jsonObject1.getString("student_name");

                        arrayStudentId.add(studendId);
                        arrayStudentName.add(student_name);

                    }

                    // Once the adapter is set, the spinner's selection of its first entry reaches
                    // onItemSelected and starts the invoice request for that student.
                    CustomSpinner adapter = new CustomSpinner(InvoiceList_Activity.this, R.layout.spinneritem, arrayStudentName);
                    studentSpinner.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Loads the invoice list of the selected student
    private class StudendDetailsServiceTask extends AsyncTask<String, Void, Void> {
        /**
         * Per-task dialog and Error/Content state; they play the same roles as in
         * AllClassDetailsList.
         */
        private ProgressDialog Dialog = new ProgressDialog(InvoiceList_Activity.this);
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
                // The body is a JSON object such as {"service":"invoice_list","studentID":"7"}.
                String link = WebService.UpdateAttendanceurl + "/parent/invoice.php";
                HttpPost httppost = new HttpPost(link);

                JSONObject jsonobj = new JSONObject();
                jsonobj.put("service", "invoice_list");
                jsonobj.put("studentID",StudentId);

                StringEntity entity = new StringEntity(jsonobj.toString());

                httppost.setEntity(entity);
                HttpResponse response = client.execute(httppost);
                HttpEntity resEntityGet = response.getEntity();

                if (resEntityGet != null) {
                    Content = EntityUtils.toString(resEntityGet);


                }
            } catch (ClientProtocolException e) {
                Error = e.getMessage();
                // Error is set before cancelling, so the onPostExecute reached through onCancelled
                // shows the toast and still clears the list.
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
            // Cleared before the outcome is checked, so a failed or unparsable reply for a new
            // student leaves none of the previous student's invoices in the list.
            arrayList.clear();
            if (Error != null)
            {
                Toast.makeText(InvoiceList_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();
            }

            else
                {
                try
                {

                    // Parsing starts at the first '['; a reply without one throws, and the catch
                    // below leaves arrayList empty.
                    String news = Content.substring(Content.indexOf("["));
                    JSONArray json = new JSONArray(news);

                    for (int i = 0; i < json.length(); i++)
                    {
                        JSONObject jsonObject1 = json.getJSONObject(i);

                        String success =jsonObject1.getString("status");

                        // Only elements whose status equals "true", ignoring case, become rows;
                        // e.g. an element with "status":"false" is skipped and adds nothing.
                        if(success.equalsIgnoreCase("true"))
                        {
                            String invoiceId=jsonObject1.getString("invoiceId");
                            String invoice_date = jsonObject1.getString("invoice_date");
                            String due_date = jsonObject1.getString("due_date");
                            String amount = jsonObject1.getString("amount");
                            String balanceamount = jsonObject1.getString("balanceamount");
                            String paidamount = jsonObject1.getString("paidamount");

                            InvoiceLsit_Bean bean = new InvoiceLsit_Bean();
                            bean.setInvoiceId(invoiceId);
                            bean.setInvoice_date(invoice_date);
                            bean.setDue_date(due_date);
                            bean.setAmount(amount);
                            bean.setBalanceamount(balanceamount);
                            bean.setPaidamount(paidamount);


                            // Appended in reply order, which keeps the ListView position equal to
                            // the arrayList index used by the click listener.
                            arrayList.add(bean);


                        }

                    }
                    // A new adapter over the same arrayList is set after every parse that reaches
                    // this line.
                    Adapter=new Studen_Adapter(InvoiceList_Activity.this, arrayList);
                    invoicelist.setAdapter(Adapter);

                }

                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The list was cleared above; the adapter already set is told, whatever the reply was
            if (Adapter != null) {
                Adapter.notifyDataSetChanged();
            }
        }
    }
}
