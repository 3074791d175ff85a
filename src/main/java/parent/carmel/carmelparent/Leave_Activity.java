/*
 * Shows a parent's students in a spinner and lists the leave requests of the chosen student.
 * onCreate reads the user id from the session and starts AllClassDetailsList, which fills the
 * parallel id and name lists behind the spinner. Choosing a spinner entry stores its id in
 * StudentId and starts StudendDetailsServiceTask, which fills the shared leaveList and binds it to
 * a new Studen_Adapter. LeaveApproveServiceTask and LeaveRejectServiceTask send a status update
 * for leaveId, then rebuild leaveList from the local DataHelper. The back arrow, the back key and
 * the apply button each open another screen and finish this one.
 */
package parent.carmel.carmelparent;

import Adapter.CustomSpinner;

import DataBase.DataHelper;

import Model.StudentListBean;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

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

public class Leave_Activity extends AppCompatActivity {

    private ListView listview;
    /**
     * Filled from db.getLeaveListdata() by the approve and reject tasks, and used only as their
     * source for rebuilding leaveList.
     */
    ArrayList<StudentListBean> datalist;
    private Button btnView;
    private Spinner studentSpinner;
    private ImageView backpress;
    /**
     * Stays null until the first leave list is bound, which is why StudendDetailsServiceTask
     * checks it before notifying. Each task that loads rows replaces it with a fresh instance.
     */
    private Studen_Adapter Adapter;
    /**
     * One list instance for the whole activity. Every task clears and refills it in place, and
     * each Studen_Adapter wraps it rather than a copy.
     */
    private ArrayList<StudentListBean> leaveList;
    private UserSessionManager session;
    private String Userid;
    /**
     * Overwritten for each JSON entry a task reads, so after a loop it holds only the last entry's
     * status.
     */
    private String Status;
    private String SectionId;
    private String ClassId;
    /**
     * Parallel to arrayStudentName. Index i in both lists refers to the same student, so the spinner
     * position can be used directly as an index here.
     */
    private ArrayList<String> arrayStudentId;
    private ArrayList<String> arrayStudentName;
    /**
     * Set on the UI thread by the spinner listener and read by StudendDetailsServiceTask's
     * background thread when it builds its request.
     */
    private String StudentId;
    DataHelper db;
    private String ID;
    /**
     * Appended as the leaveID query parameter by the approve and reject tasks.
     */
    private String leaveId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave);

        listview = (ListView) findViewById(R.id.listView_applyleave);

        btnView = (Button) findViewById(R.id.btn_applyleave);
        backpress = (ImageView) findViewById(R.id.back_homeworkleave);
        studentSpinner = (Spinner) findViewById(R.id.spinner_sectionhome);

        leaveList = new ArrayList<StudentListBean>();
        session = new UserSessionManager(getApplicationContext());
        // The session map has keys "userid", "class", "section" and "username"; only the user id
        // is kept in a field, because the student request sends it.
        HashMap<String, String> user = session.getUserDetails();
        Userid = user.get("userid");
        String classid = user.get("class");
        String sectionid = user.get("section");
        String Rolename = user.get("username");

        arrayStudentId = new ArrayList<String>();
        arrayStudentName = new ArrayList<String>();


        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewdata = new Intent(Leave_Activity.this, Navigation_Drawar.class);
                startActivity(viewdata);
                finish();
            }
        });


        // getActiveNetworkInfo returns null only when there is no default network. A network that
        // exists but is not connected still passes, and the request then fails inside the task.
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null) {

            Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
        } else {
            // Only this task runs at start. The leave list loads once the spinner gets its adapter
            // and reports a selected position.
            new AllClassDetailsList().execute();
        }

        // Each newly selected student starts a new request. Earlier requests are not cancelled, so
        // whichever reply finishes last decides the rows shown.
        studentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Relies on arrayStudentId and arrayStudentName being filled in the same order. A
                // position past the end of arrayStudentId would throw here.
                StudentId = arrayStudentId.get(position);
                ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                if (netInfo == null) {

                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                } else {
                    // The task reads StudentId from the field when it runs, not from an argument.
                    new StudendDetailsServiceTask().execute();

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Finishing here removes this screen from the back stack, so backing out of
        // ApplyLeave_Activity does not return to it.
        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewdata = new Intent(Leave_Activity.this, ApplyLeave_Activity.class);
                startActivity(viewdata);
                finish();

            }
        });

    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this activity. Navigation_Drawar is then started
        // explicitly, so back always leads there, whatever lies beneath.
        super.onBackPressed();
        Intent viewdata = new Intent(Leave_Activity.this, Navigation_Drawar.class);
        startActivity(viewdata);
        finish();
    }

    /**
     * Fetches the parent's students and fills arrayStudentId and arrayStudentName, then gives the
     * names to the spinner. Results pass through fields, not the task's result type.
     */
    private class AllClassDetailsList extends AsyncTask<String, Void, Void> {
        /**
         * Raw response body. It stays null if the response has no entity or the request threw.
         */
        private String Content;
        /**
         * Set only on network or protocol failure, and it decides which branch onPostExecute
         * takes.
         */
        private String Error = null;
        String role = null;
        /**
         * Built with the activity as context when the task is constructed, so the task must be
         * created while the activity is alive.
         */
        private ProgressDialog Dialog = new ProgressDialog(Leave_Activity.this);

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        /**
         * On a network failure the task cancels itself; onCancelled then hands over to
         * onPostExecute, which closes the dialog and shows the error.
         */
        protected Void doInBackground(String... urls) {
            try {
                HttpClient client = new DefaultHttpClient();

                // The body is a JSON object {"service":"student","userid":<Userid>} sent as a
                // plain StringEntity, with no content type set beyond StringEntity's default.
                String link = WebService.UpdateAttendanceurl + "/parent/student.php?";
                HttpPost httppost = new HttpPost(link);

                JSONObject requestJson = new JSONObject();
                requestJson.put("service","student");
                requestJson.put("userid",Userid);
                StringEntity se = new StringEntity(requestJson.toString());
                httppost.setEntity(se);
                HttpResponse response = client.execute(httppost);
                HttpEntity resEntityGet = response.getEntity();
                if (resEntityGet != null) {
                    Content = EntityUtils.toString(resEntityGet);
                }
            } catch (ClientProtocolException e) {
                Error = e.getMessage();
                cancel(true);
            } catch (IOException e) {
                Error = e.getMessage();
                cancel(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // The result is unused; Content and Error carry the outcome to onPostExecute.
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
                Toast.makeText(Leave_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();
            } else {

                try {
                        // Drops anything the server sends before the first "[". For example,
                        // "ok[{\"studentID\":\"7\",\"student_name\":\"A\"}]" becomes the array
                        // text. With no "[" indexOf gives -1 and substring throws; with Content
                        // null this line throws. The catch below handles both.
                        String news = Content.substring(Content.indexOf("["));
                    System.out.println("punya"+news);

                    JSONArray json = new JSONArray(news);
                    // Appends to the lists without clearing them. That suits a single run, and
                    // onCreate starts this task only once.
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject jsonObject1 = json.getJSONObject(i);

                        // Both getString calls come before either add, so a missing key throws
                        // before this entry is added. The two lists keep equal length, and the
                        // spinner positions still match the ids.
                        String studendId = jsonObject1.getString("studentID");
                        String student_name = jsonObject1.getString("student_name");

                        arrayStudentId.add(studendId);
                        arrayStudentName.add(student_name);

                    }


                    // The spinner shows the names. The listener maps a position back to an id
                    // through arrayStudentId.
                    CustomSpinner adapter = new CustomSpinner(Leave_Activity.this,
                            R.layout.spinneritem, arrayStudentName);
                    studentSpinner.setAdapter(adapter);


                } catch (Exception e) {
                    // On any parse failure the spinner gets no adapter, so no student can be
                    // chosen and no leave list loads.
                    e.printStackTrace();
                }
            }
        }
    }







   /**
    * Fetches the leave entries for StudentId. It keeps those whose status is "true", maps their
    * fields onto StudentListBean, and binds leaveList to a new adapter.
    */
   private class StudendDetailsServiceTask extends AsyncTask<String, Void, Void> {
        private String Content;
        private String Error = null;
        String role = null;
        private ProgressDialog Dialog = new ProgressDialog(Leave_Activity.this);

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        protected Void doInBackground(String... urls) {
            try {
                HttpClient client = new DefaultHttpClient();

                // The body is {"service":"leave_list","studentID":<StudentId>}, posted the same
                // way as the student request.
                String link = WebService.UpdateAttendanceurl + "/parent/leave.php?";
                HttpPost httppost = new HttpPost(link);

                JSONObject requestJson = new JSONObject();
                requestJson.put("service","leave_list");
                requestJson.put("studentID",StudentId);
                StringEntity se = new StringEntity(requestJson.toString());
                httppost.setEntity(se);
                HttpResponse response = client.execute(httppost);
                HttpEntity resEntityGet = response.getEntity();
                if (resEntityGet != null) {
                    Content = EntityUtils.toString(resEntityGet);
                }
            } catch (ClientProtocolException e) {
                Error = e.getMessage();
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
            // Cleared before the error check, so a failed load ends with an empty list instead of
            // the previous student's leaves.
            leaveList.clear();
            if (Error != null) {
                Toast.makeText(Leave_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();
            } else {


                try {
                    String news = Content.substring(Content.indexOf("["));
                    JSONArray json = new JSONArray(news);
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject jsonObject1 = json.getJSONObject(i);
                        Status = jsonObject1.getString("status");


                        // Entries whose status is anything other than "true", in any letter case,
                        // are skipped and produce no row.
                        if (Status.equalsIgnoreCase("true")) {

                            String leaveID = jsonObject1.getString("leaveID");
                            String fromDate = jsonObject1.getString("fdate");
                            String title = jsonObject1.getString("title");
                            String toDate = jsonObject1.getString("tdate");
                            String leaveStatus = jsonObject1.getString("leave_status");
                            String details = jsonObject1.getString("details");
                            String reason = jsonObject1.getString("reason");


                            // Leave data is stored in student-named fields: Id=leaveID,
                            // Name=fdate, RollNo=title, StudentMobileNo=tdate,
                            // MonthPercentage=leave_status, FeeStatus=details,
                            // MessageCount=reason. IdNO, Image and TotalPercentage are set to
                            // empty. Studen_Adapter reads the fields back under these names.
                            StudentListBean pojo = new StudentListBean();
                            pojo.setId(leaveID);
                            pojo.setName(fromDate);
                            pojo.setIdNO("");
                            pojo.setImage("");
                            pojo.setRollNo(title);
                            pojo.setStudentMobileNo(toDate);
                            pojo.setTotalPercentage("");
                            pojo.setMonthPercentage(leaveStatus);
                            pojo.setFeeStatus(details);
                            // An empty reason makes Studen_Adapter hide the rejection row for this
                            // entry.
                            pojo.setMessageCount(reason);
                            pojo.setIsactive(Status);
                            // Studen_Adapter does not read the fixed Present and Absent values.
                            pojo.setPresent("punya");
                            pojo.setAbsent("antooto");
                            leaveList.add(pojo);

                        }
                    }

                    // A new adapter is created on each load. It wraps the same leaveList
                    // instance that was cleared above.
                    Adapter = new Studen_Adapter(Leave_Activity.this, leaveList);
                    listview.setAdapter(Adapter);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The list was cleared above; the adapter already set is told, whatever the reply was
            if (Adapter != null) {
                Adapter.notifyDataSetChanged();
            }
        }
    }






    /**
     * Binds each StudentListBean in the given list to a leaveitem row. It holds the caller's list
     * itself, so changes to leaveList appear after notifyDataSetChanged.
     */
    public class Studen_Adapter extends BaseAdapter {

        private Context mContext;
        private ArrayList<StudentListBean> arrayList;

        public Studen_Adapter(Context c, ArrayList<StudentListBean> arrayList) {

            mContext = c;
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            // Read live from the shared list, so clearing leaveList makes the row count zero on
            // the next refresh.
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, so ids change whenever the list is rebuilt.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new row is inflated only when the ListView offers no recycled view. Its looked-up
            // children are stored in the tag so later calls can skip findViewById.
            if (convertView == null) {

                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                holder = new ViewHolder();
                // Inflating with a null parent means the layout parameters on leaveitem's root are
                // not applied.
                convertView = inflater.inflate(R.layout.leaveitem, null);
                holder.rollno = (TextView) convertView.findViewById(R.id.st_rollnoleave);
                holder.name = (TextView) convertView.findViewById(R.id.st_nameleave);
                holder.image = (CircleImageView) convertView.findViewById(R.id.stu_profileleave);
                holder.MobileNo = (TextView) convertView.findViewById(R.id.st_Mobilenoleave);
                holder.MonthPercentage = (TextView) convertView.findViewById(R.id.st_monthattendanceleave);
                holder.Feestatus = (TextView) convertView.findViewById(R.id.st_FeeStatusleave);
                holder.MessageCount = (TextView) convertView.findViewById(R.id.st_rejecttiondata);
                holder.relative = (LinearLayout) convertView.findViewById(R.id.relatvielayoutleave);
                holder.linear = (LinearLayout) convertView.findViewById(R.id.linearrejection);


                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // Shows the leave title, which StudendDetailsServiceTask stores as RollNo.
            holder.rollno.setText(arrayList.get(position).getRollNo());
            // The "name" view shows the from-date (stored as Name) and the "MobileNo" view the
            // to-date (stored as StudentMobileNo).
            holder.name.setText(arrayList.get(position).getName());
            holder.MobileNo.setText(arrayList.get(position).getStudentMobileNo());
            // Shows the details and the leave status, stored as FeeStatus and MonthPercentage.
            holder.Feestatus.setText(arrayList.get(position).getFeeStatus());
            holder.MonthPercentage.setText(arrayList.get(position).getMonthPercentage());

            // The rejection row is shown only when a reason is present
            if (arrayList.get(position).getMessageCount().equalsIgnoreCase("")) {
                // Rows are recycled, so both branches must set visibility; otherwise a reused row
                // would keep the previous row's state.
                holder.linear.setVisibility(View.GONE);
            } else {
                holder.linear.setVisibility(View.VISIBLE);
                holder.MessageCount.setText(arrayList.get(position).getMessageCount());
            }


            return convertView;
        }

        /**
         * Keeps one row's child views so a recycled row is rebound without looking them up again.
         */
        public class ViewHolder {
            TextView rollno;
            TextView name;
            TextView MobileNo;
            TextView Feestatus;
            TextView MonthPercentage;
            TextView idnumber;
            TextView Percentage;
            TextView MessageCount;
            ImageView image;
            LinearLayout relative;
            LinearLayout linear;


        }

    }


    /**
     * Sends an approve update (status=1) for leaveId. If the reply holds an entry with status
     * "true", it marks record ID as "Approved" in DataHelper. It then rebuilds leaveList from the
     * local table and binds a new adapter.
     */
    private class LeaveApproveServiceTask extends AsyncTask<String, Void, Void> {
        private String Content;
        private String Error = null;
        String role = null;
        private ProgressDialog Dialog = new ProgressDialog(Leave_Activity.this);

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        protected Void doInBackground(String... urls) {
            try {
                HttpClient client = new DefaultHttpClient();

                // All parameters go in the query string of WebService.url, and no request body is
                // set.
                String link = WebService.url + "leave_update" + "&usertype=Teacher&userid=5&status=1&leaveID=" + leaveId;

                HttpPost httppost = new HttpPost(link);
                HttpResponse response = client.execute(httppost);
                HttpEntity resEntityGet = response.getEntity();
                if (resEntityGet != null) {
                    Content = EntityUtils.toString(resEntityGet);
                }
            } catch (ClientProtocolException e) {
                Error = e.getMessage();
                cancel(true);
            } catch (IOException e) {
                Error = e.getMessage();
                cancel(true);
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
                Toast.makeText(Leave_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();
            } else {

                try {
                    // Same parsing as the other tasks: text before the first "[" is dropped, and a
                    // missing "[" or null Content throws into the catch below.
                    String news = Content.substring(Content.indexOf("["));
                    JSONArray json = new JSONArray(news);
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject jsonObject1 = json.getJSONObject(i);
                        Status = jsonObject1.getString("status");
                        String Message = jsonObject1.getString("message");
                        // Runs once for each entry whose status is "true". The database is opened
                        // and closed around each update.
                        if (Status.equalsIgnoreCase("true")) {
                            db.open();
                            db.UpdateApprveandReject(ID, "Approved");
                            db.close();

                        }

                    }


                    db.open();
                    // The rows come from the local leave table, not from the server reply, and
                    // they replace everything in leaveList.
                    datalist = db.getLeaveListdata();
                    leaveList.clear();

                    // With no local rows, leaveList stays empty and the new adapter shows nothing.
                    if (datalist.size() > 0) {
                        for (int i = 0; i < datalist.size(); i++) {

                            String studendId = datalist.get(i).getStudentID();
                            String student_name = datalist.get(i).getName();
                            String id_card_number = datalist.get(i).getIdNO();
                            String image_path = datalist.get(i).getImage();
                            String student_roll = datalist.get(i).getRollNo();
                            String StudentMobileNo = datalist.get(i).getStudentMobileNo();
                            String TotalPercentage = datalist.get(i).getTotalPercentage();
                            String MonthPercentage = datalist.get(i).getMonthPercentage();
                            String FeeStatus = datalist.get(i).getFeeStatus();
                            String MessageCount = datalist.get(i).getMessageCount();
                            String Status = datalist.get(i).getIsactive();

                            StudentListBean pojo = new StudentListBean();
                            // Unlike the server load, Id here gets the stored StudentID, and each
                            // bean field is copied under its own name.
                            pojo.setId(studendId);
                            pojo.setName(student_name);
                            pojo.setIdNO(id_card_number);
                            pojo.setImage(image_path);
                            pojo.setRollNo(student_roll);
                            pojo.setStudentMobileNo(StudentMobileNo);
                            pojo.setTotalPercentage(TotalPercentage);
                            pojo.setMonthPercentage(MonthPercentage);
                            pojo.setFeeStatus(FeeStatus);
                            pojo.setMessageCount(MessageCount);
                            pojo.setIsactive(Status);
                            pojo.setPresent("punya");
                            pojo.setAbsent("antooto");
                            leaveList.add(pojo);


                        }
                    }

                    // A new adapter over the refilled list; setting it makes the ListView redraw.
                    Adapter = new Studen_Adapter(Leave_Activity.this, leaveList);
                    listview.setAdapter(Adapter);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * The reject twin of the approve task. It sends status=2 for leaveId, marks record ID as
     * "Reject" on a "true" reply, and rebuilds leaveList from DataHelper.
     */
    private class LeaveRejectServiceTask extends AsyncTask<String, Void, Void> {
        private String Content;
        private String Error = null;
        String role = null;
        private ProgressDialog Dialog = new ProgressDialog(Leave_Activity.this);

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        protected Void doInBackground(String... urls) {
            try {
                HttpClient client = new DefaultHttpClient();

                // Differs from the approve URL only in status=2.
                String link = WebService.url + "leave_update" + "&usertype=Teacher&userid=5&status=2&leaveID=" + leaveId;

                HttpPost httppost = new HttpPost(link);
                HttpResponse response = client.execute(httppost);
                HttpEntity resEntityGet = response.getEntity();
                if (resEntityGet != null) {
                    Content = EntityUtils.toString(resEntityGet);
                }
            } catch (ClientProtocolException e) {
                Error = e.getMessage();
                cancel(true);
            } catch (IOException e) {
                Error = e.getMessage();
                cancel(true);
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
                Toast.makeText(Leave_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();
            } else {

                try {
                    String news = Content.substring(Content.indexOf("["));
                    JSONArray json = new JSONArray(news);
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject jsonObject1 = json.getJSONObject(i);
                        Status = jsonObject1.getString("status");
                        String Message = jsonObject1.getString("message");
                        if (Status.equalsIgnoreCase("true")) {
                            db.open();
                            // Stores "Reject" where the approve task stores "Approved", using the
                            // same record ID.
                            db.UpdateApprveandReject(ID, "Reject");
                            db.close();

                        }

                    }


                    db.open();
                    datalist = db.getLeaveListdata();
                    leaveList.clear();

                    if (datalist.size() > 0) {
                        for (int i = 0; i < datalist.size(); i++) {

                            String studendId = datalist.get(i).getStudentID();
                            String student_name = datalist.get(i).getName();
                            String id_card_number = datalist.get(i).getIdNO();
                            String image_path = datalist.get(i).getImage();
                            String student_roll = datalist.get(i).getRollNo();
                            String StudentMobileNo = datalist.get(i).getStudentMobileNo();
                            String TotalPercentage = datalist.get(i).getTotalPercentage();
                            String MonthPercentage = datalist.get(i).getMonthPercentage();
                            String FeeStatus = datalist.get(i).getFeeStatus();
                            String MessageCount = datalist.get(i).getMessageCount();
                            String Status = datalist.get(i).getIsactive();

                            StudentListBean pojo = new StudentListBean();
                            pojo.setId(studendId);
                            pojo.setName(student_name);
                            pojo.setIdNO(id_card_number);
                            pojo.setImage(image_path);
                            pojo.setRollNo(student_roll);
                            pojo.setStudentMobileNo(StudentMobileNo);
                            pojo.setTotalPercentage(TotalPercentage);
                            pojo.setMonthPercentage(MonthPercentage);
                            pojo.setFeeStatus(FeeStatus);
                            pojo.setMessageCount(MessageCount);
                            pojo.setIsactive(Status);
                            pojo.setPresent("punya");
                            pojo.setAbsent("antooto");
                            leaveList.add(pojo);


                        }
                    }

                    Adapter = new Studen_Adapter(Leave_Activity.this, leaveList);
                    listview.setAdapter(Adapter);
                    // setAdapter has already triggered a redraw, so this call repeats the refresh.
                    Adapter.notifyDataSetChanged();



                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
