/*
 * Shows a parent's dashboard: present, absent and leave counts plus three lists of notice titles,
 * pending fees and per-student attendance percentages. onCreate binds the views and reads the user
 * id from the session. If a network is active, it starts DashboardDetailsServiceTask, which posts
 * to the dashboard service off the UI thread. Its onPostExecute parses the reply into the three
 * activity-owned lists and attaches adapters. The inner Studen_Adapter renders PendingFee_Bean
 * rows for both the fee list and the attendance list. The back key and the back and home views
 * open Navigation_Drawar and finish this screen.
 */
package parent.carmel.carmelparent;

import Adapter.CustomAdapter;

import Model.PendingFee_Bean;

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
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import util.UserSessionManager;
import util.WebService;

public class NoticeBoard_Activity extends AppCompatActivity {
  private ListView noticeList,pendingLisview,attendancelist;
    /**
     * Holds notice titles only, filled by the task and handed to CustomAdapter.
     */
    private ArrayList<String> noticArray;
    /**
     * Attendance rows reuse PendingFee_Bean: amount carries the current-month percentage and date
     * carries the total percentage, so one adapter layout serves both lists.
     */
    private ArrayList<PendingFee_Bean>pendingArrayList,attendanceArrayList;
    private TextView txtPresent,txtAbsent,txtLeave;
    /**
     * Each notice with status true overwrites this, so after parsing it holds the description of
     * the last such notice.
     */
    private  String notice_desc;
    private LinearLayout backpress,home;
    private  String Userid,ClassId,SectionId;
    private UserSessionManager session;
    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.noticeboard);
        noticeList = (ListView) findViewById(R.id.noticlistview);
        pendingLisview= (ListView) findViewById(R.id.pendingfeelistview);
        attendancelist= (ListView) findViewById(R.id.attendacelistview);
        txtPresent= (TextView) findViewById(R.id.txtpresent1);
        txtAbsent= (TextView) findViewById(R.id.txtabsent1);
        txtLeave= (TextView) findViewById(R.id.txtleve1);
        backpress= (LinearLayout) findViewById(R.id.back_view);
        home= (LinearLayout) findViewById(R.id.home_view);
        noticArray=new ArrayList<>();
        pendingArrayList=new ArrayList<>();
        attendanceArrayList=new ArrayList<>();
        session = new UserSessionManager(this);
        // The session map supplies "userid", which is sent in the request; the class, section and
        // username values are read here but used no further in this method.
        HashMap<String, String> user = session.getUserDetails();
        Userid = user.get("userid");
        String classValue = user.get("class");
        String sectionValue = user.get("section");
        String usernameValue = user.get("username");
        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewdata=new Intent(NoticeBoard_Activity.this,Navigation_Drawar.class);
                startActivity(viewdata);
                finish();
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewdata=new Intent(NoticeBoard_Activity.this,Navigation_Drawar.class);
                startActivity(viewdata);
                finish();
            }
        });
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // With no active network no request is made, so the lists stay empty and only the toast
        // appears.
        if (netInfo == null) {
            Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
        } else {
            // A fresh task instance is needed per run, because an AsyncTask can be executed once.
            new DashboardDetailsServiceTask().execute();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity; the drawer screen is then started
        // explicitly so navigation returns there rather than to whatever was below.
        super.onBackPressed();
        Intent viewdata=new Intent(NoticeBoard_Activity.this,Navigation_Drawar.class);
        startActivity(viewdata);
        finish();
    }
    /**
     * Runs the dashboard request and fills the screen. Content and Error are written in
     * doInBackground and read in onPostExecute, which AsyncTask runs on the UI thread after the
     * background work.
     */
    private class DashboardDetailsServiceTask extends AsyncTask<String, Void, Void> {

        private String Content;
        private String Error = null;
        String role = null;
        /**
         * Built with the activity as context when the task object is created, shown in
         * onPreExecute and dismissed at the start of onPostExecute.
         */
        private ProgressDialog Dialog = new ProgressDialog(NoticeBoard_Activity.this);

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        // Call after onPreExecute method
        protected Void doInBackground(String... urls) {
            /************ Make Post Call To Web Server ***********/
            try {
                // Defined URL  where to send data
                HttpClient client = new DefaultHttpClient();
                // Userid is appended as is, so a null session value becomes the text "null" in the
                // query.
                String link = WebService.UpdateAttendanceurl + "/parent/dashboard_parent.php?services=dashboard&userid=" + Userid;
                HttpPost httppost = new HttpPost(link);
                // The request is a POST with no body; the service and the parent's user id are
                // the query string in the link.
                HttpResponse response = client.execute(httppost);
                HttpEntity resEntityGet = response.getEntity();

                // With no entity Content stays null while Error stays null too, so onPostExecute
                // takes the parse path; the exception from Content.substring is caught there and
                // no adapter is set.
                if (resEntityGet != null) {
                    Content = EntityUtils.toString(resEntityGet);

                }

            } catch (ClientProtocolException e) {
                // Either failure keeps only the message, which onPostExecute shows in a toast
                // instead of parsing.
                Error = e.getMessage();
            } catch (IOException e) {
                Error = e.getMessage();
            }
            return null;
        }

        protected void onPostExecute(Void unused) {
            // NOTE: You can call UI Element here.
            // Close progress dialog
            Dialog.dismiss();
            if (Error != null) {
                Toast.makeText(NoticeBoard_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();
            } else {

                // Show Response Json On Screen (activity)
                try {
                    // Any text before the first '[' is dropped, e.g. "ok[{...}]" parses as
                    // "[{...}]". With no '[' indexOf gives -1, substring throws, and the catch
                    // below stops all list setup.
                    String news = Content.substring(Content.indexOf("["));
                    JSONArray json = new JSONArray(news);
                    for (int i = 0; i < json.length(); i++) {

                        JSONObject itemObject = json.getJSONObject(i);
                        // Both values are discarded, but getString throws if either key is
                        // missing, which aborts parsing of the whole response.
                        itemObject.getString("status");
                        itemObject.getString("message");

                        String present_count = itemObject.getString("present_count");
                        String absent_count = itemObject.getString("absent_count");
                        String leave_count = itemObject.getString("leave_count");
                        // The nested arrays come back as strings and are each trimmed to their
                        // first '[' and parsed again below.
                        String attendance_arr = itemObject.getString("attendance_arr");
                        String invoice_array = itemObject.getString("invoice_array");
                        String notice_array = itemObject.getString("notice_array");
                        // The counters are set once per outer item, so with several items the last
                        // one's counts remain on screen.
                        txtPresent.setText("Present        "+present_count);
                        txtAbsent.setText("Absent          "+absent_count);
                        txtLeave.setText("Leave            "+leave_count);
                        String attendancearray = attendance_arr.substring(attendance_arr.indexOf("["));
                        JSONArray attendanceJson = new JSONArray(attendancearray);
                        for (int j = 0; j < attendanceJson.length(); j++) {

                            JSONObject jsonObject1 = attendanceJson.getJSONObject(j);

                            String status1 = jsonObject1.getString("status");

                            // Entries are kept only when their own status text equals "true"
                            // ignoring case; any other value is skipped silently.
                            if (status1.equalsIgnoreCase("true")) {
                                String student_name = jsonObject1.getString("student_name");
                                String current_month_percentage = jsonObject1.getString("current_month_percentage");
                                String total_percentage = jsonObject1.getString("total_percentage");
                                PendingFee_Bean bean = new PendingFee_Bean();
                                bean.setName(student_name);
                                bean.setAmount(current_month_percentage);
                                bean.setDate(total_percentage);
                                attendanceArrayList.add(bean);
                            }

                        }
                        // Fee entries map student_name, due_amount and due_date to the bean's
                        // name, amount and date.
                        String invoice = invoice_array.substring(invoice_array.indexOf("["));
                        JSONArray invoiceJson = new JSONArray(invoice);
                        for (int k = 0; k < invoiceJson.length(); k++) {

                            JSONObject jsonObject2 = invoiceJson.getJSONObject(k);

                            String status2 = jsonObject2.getString("status");

                            if (status2.equalsIgnoreCase("true")) {
                                String student_name = jsonObject2.getString("student_name");
                                String due_amount = jsonObject2.getString("due_amount");
                                String due_date = jsonObject2.getString("due_date");
                                PendingFee_Bean bean = new PendingFee_Bean();
                                bean.setName(student_name);
                                bean.setAmount(due_amount);
                                bean.setDate(due_date);
                                pendingArrayList.add(bean);
                            }

                        }
                        String noticarray = notice_array.substring(notice_array.indexOf("["));
                        JSONArray noticeJson=new JSONArray(noticarray);
                        for (int l = 0; l < noticeJson.length(); l++) {

                            JSONObject jsonObject3=noticeJson.getJSONObject(l);
                            String status3 = jsonObject3.getString("status");
                            if (status3.equalsIgnoreCase("true")) {

                                String notice_title = jsonObject3.getString("notice_title");

                                notice_desc = jsonObject3.getString("notice_desc");

                                // Only the title goes to the visible list; the description is kept
                                // in notice_desc.
                                noticArray.add(notice_title);
                            }

                        }

                    }
                    // Adapters are attached only after every outer item is parsed, so an exception
                    // anywhere above leaves all three lists without an adapter.
                    CustomAdapter adapter=new CustomAdapter(NoticeBoard_Activity.this,R.layout.spinneritem,noticArray);
                    noticeList.setAdapter(adapter);
                    Studen_Adapter pendingAdapter = new Studen_Adapter(NoticeBoard_Activity.this,pendingArrayList);
                    pendingLisview.setAdapter(pendingAdapter);
                    Studen_Adapter attendanceAdapter = new Studen_Adapter(NoticeBoard_Activity.this,attendanceArrayList);
                    attendancelist.setAdapter(attendanceAdapter);
                } catch (Exception e) {
                    // Parse failures are printed only; the user gets no toast in this branch.
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Adapts a list of PendingFee_Bean to rows of the pendingfeeitem layout. It keeps the list
     * reference it is given, so it reads whatever that list holds when a row is drawn.
     */
    public class Studen_Adapter extends BaseAdapter {

private Context mContext;
        private ArrayList<PendingFee_Bean> arrayList;
public Studen_Adapter(Context context,ArrayList<PendingFee_Bean> arrayList) {

        mContext = context;
        this.arrayList = arrayList;

        }

        public int getCount() {
        return arrayList.size();
        }

        public Object getItem(int position) {
        return arrayList.get(position);
        }

        public long getItemId(int position) {
        // The row position doubles as its id; items have no stable id of their own.
        return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse the ViewHolder stored in the tag and skip inflation and
        // findViewById; new rows build and tag one.
        if (convertView == null) {
        LayoutInflater inflater = (LayoutInflater) mContext
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        holder = new ViewHolder();
        convertView = inflater.inflate(R.layout.pendingfeeitem, null);
        holder.name = (TextView) convertView.findViewById(R.id.txtpendingfeename);
        holder.date = (TextView) convertView.findViewById(R.id.txtpendingfeedate);
        holder.amount = (TextView) convertView.findViewById(R.id.txtpendingfeeamount);

        convertView.setTag(holder);
        } else {
        holder = (ViewHolder) convertView.getTag();
        }
        // The date field shows the due date for fee rows and the total percentage for attendance
        // rows.
        holder.name.setText(arrayList.get(position).getName());
        holder.amount.setText(arrayList.get(position).getAmount());
        holder.date.setText(arrayList.get(position).getDate());



        return convertView;
        }

public class ViewHolder {
    TextView name,date,amount;

}
}
}
