/*
 * Shows the logged-in parent's students as a list. onCreate reads the user id from the session,
 * works out several dates, and starts StudendDetailsServiceTask only when an active network
 * exists. The task posts a JSON request from a background thread and keeps either the raw response
 * text in Content or a failure message in Error. onPostExecute then runs on the UI thread, either
 * directly or through onCancelled. It shows the error, or parses the JSON array into
 * StudentListBean rows and hands them to Studen_Adapter. The back key, the back view and the home
 * view all open Navigation_Drawar and finish this screen.
 */
package parent.carmel.carmelparent;

import DataBase.DataHelper;

import Model.StudentListBean;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.roomorama.caldroid.CaldroidFragment;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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

public class Student_Ativity extends AppCompatActivity {

    private ListView listview;
    private Studen_Adapter Adapter;
    private UserSessionManager session;
    private String SectionId;
    private String ClassId;
    /**
     * Sent as "userid" in the request; it is null when the session holds no user id, since
     * getUserDetails defaults every key to null.
     */
    private String Userid;
    TextView attendacnename;

    private Button btnSubmit;
    private ArrayList<String> list;
    private JSONArray jsonArray;
    /**
     * Filled only by the task's onPostExecute; the adapter is given this same list instance rather
     * than a copy.
     */
    private ArrayList<StudentListBean> studentList;
    /**
     * Overwritten for every JSON row, so after the loop it holds the last row's status; each bean
     * gets its own value through setIsactive.
     */
    private String Status;
    private String value = "";
    private LinearLayout backpress;
    ArrayList<StudentListBean> datalist;
    private Button btnView;
    private LinearLayout home;
    DataHelper db;
    /**
     * Today's date as two-digit day, two-digit month and four-digit year, separated by dashes.
     */
    String currentDate;
    private String flag1 = "";
    private Calendar cal;
    private CaldroidFragment caldroidFragment;
    private CaldroidFragment dialogCaldroidFragment;
    private Date Disabledate;
    private Date endDateDisble;
    private Date enddate;
    private Date fromDate;
    long days;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_one);
        listview = (ListView) findViewById(R.id.listView_student);
        backpress = (LinearLayout) findViewById(R.id.back_view);
        home = (LinearLayout) findViewById(R.id.home_view);
        studentList = new ArrayList<>();
        // Starting the drawer and then finishing keeps this screen off the back stack, so
        // returning from the drawer does not land here again.
        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewdata = new Intent(Student_Ativity.this, Navigation_Drawar.class);
                startActivity(viewdata);
                finish();
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewdata = new Intent(Student_Ativity.this, Navigation_Drawar.class);
                startActivity(viewdata);
                finish();
            }
        });
        session = new UserSessionManager(getApplicationContext());

        HashMap<String, String> user = session.getUserDetails();
        Userid = user.get(UserSessionManager.KEY_USERID);
        String ClassName = user.get(UserSessionManager.KEY_CLASSNAME);
        String SectionName = user.get(UserSessionManager.KEY_SECTIONNAME);
        String UserName = user.get(UserSessionManager.KEY_USERNAME);


        caldroidFragment = new CaldroidFragment();
        cal = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        currentDate = formatter.format(new Date());


        cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 1);

        // Both fields get tomorrow: a fresh calendar moved forward one day, so the 31st becomes
        // the 1st because Calendar.add rolls the month over.
        fromDate = cal.getTime();
        endDateDisble = cal.getTime();

        // A new instance is needed here; reusing cal would keep the +1 day from above, and adding
        // 0 leaves the current moment.
        cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 0);

        Disabledate = cal.getTime();


        // Only checks that some active network exists; without one no request is made and the list
        // stays empty.
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null) {
            Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
        } else {
            new StudendDetailsServiceTask().execute();
        }

    }

    @Override
    public void onBackPressed() {
        // The default back handling already finishes the activity; the drawer is started as well,
        // so back always lands there rather than on whatever screen came before.
        super.onBackPressed();
        Intent viewdata = new Intent(Student_Ativity.this, Navigation_Drawar.class);
        startActivity(viewdata);
        finish();

    }

    /**
     * Binds each StudentListBean to a studentitem row, reusing rows the ListView recycles.
     */
    public class Studen_Adapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<StudentListBean> arrayList;
        /**
         * One holder field shared across calls; getView reassigns it on every call before using
         * it.
         */
        ViewHolder holder;

        public Studen_Adapter(Context c, ArrayList<StudentListBean> arrayList) {
            mContext = c;
            this.arrayList = arrayList;

        }

        @Override
        public int getCount() {

            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so an id changes if rows are inserted before it.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            // A new row is inflated only when there is no recycled view; its child views are
            // looked up once and kept in the tag.
            if (convertView == null) {

                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                holder = new ViewHolder();
                convertView = inflater
                        .inflate(R.layout.studentitem, null);

                holder.rollno = (TextView) convertView
                        .findViewById(R.id.st_rollno);
                holder.name = (TextView) convertView
                        .findViewById(R.id.st_name);
                holder.idnumber = (TextView) convertView
                        .findViewById(R.id.st_idno);
                holder.image = (CircleImageView) convertView
                        .findViewById(R.id.stu_profile);


                holder.MobileNo = (TextView) convertView
                        .findViewById(R.id.st_Mobileno);
                holder.Percentage = (TextView) convertView
                        .findViewById(R.id.st_percentage);
                holder.MonthPercentage = (TextView) convertView
                        .findViewById(R.id.st_monthattendance);
                holder.Feestatus = (TextView) convertView
                        .findViewById(R.id.st_FeeStatus);
                holder.MessageCount = (TextView) convertView
                        .findViewById(R.id.st_message);

                holder.btn_absent = (Button) convertView
                        .findViewById(R.id.btn_absent);
                holder.btn_prsent = (Button) convertView
                        .findViewById(R.id.btn_prsent);
                holder.btn_leave = (Button) convertView
                        .findViewById(R.id.btn_leave);
                holder.relative = (LinearLayout) convertView
                        .findViewById(R.id.relatvielayout);
                holder.txtclassseccton = (TextView) convertView.findViewById(R.id.st_classname);


                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();

            }


            // Every bound field is set on each call because a recycled row still shows the
            // previous student's values.
            holder.rollno.setText(arrayList.get(position).getRollNo());
            holder.idnumber.setText(arrayList.get(position).getIdNO());
            holder.name.setText(arrayList.get(position).getName());


            holder.MobileNo.setText(arrayList.get(position).getStudentMobileNo());
            holder.Percentage.setText(arrayList.get(position).getTotalPercentage());
            holder.MonthPercentage.setText(arrayList.get(position).getMonthPercentage());
            // For example, class "5" and section "A" give "5(A)".
            String classsecction = arrayList.get(position).getClassname() + "(" + arrayList.get(position).getSection() + ")";
            holder.txtclassseccton.setText(classsecction);


            // Only "Unpaid", in any letter case, gives the red background; any other status,
            // including an empty one, gives green.
            if (arrayList.get(position).getFeeStatus().equalsIgnoreCase("Unpaid")) {
                holder.Feestatus.setBackgroundColor(Color.parseColor("#E81427"));
            } else {
                holder.Feestatus.setBackgroundColor(Color.parseColor("#06905e"));
            }


            // Image paths come from the server with backslashes
            String replacedStr = arrayList.get(position).getImage().replace('\\', '/');
            // Picasso loads the image asynchronously into the row's image view, so the row returns
            // before the picture arrives.
            Picasso.with(Student_Ativity.this).load(replacedStr).into(holder.image);


            return convertView;
        }

        /**
         * Caches a row's child views so findViewById runs once per inflated row, not once per
         * bind.
         */
        public class ViewHolder {
            TextView rollno, name, idnumber, Percentage, MonthPercentage, Feestatus, MobileNo, MessageCount, txtclassseccton;
            ImageView image;
            Button btn_absent, btn_prsent, btn_leave;
            LinearLayout relative;

        }
    }


    /**
     * Runs the student-details request off the UI thread; the result is passed through the Content
     * and Error fields rather than the return value.
     */
    private class StudendDetailsServiceTask extends AsyncTask<String, Void, Void> {
        String role = null;
        /**
         * Created when the task object is built, which is on the UI thread because onCreate runs
         * execute.
         */
        private ProgressDialog Dialog = new ProgressDialog(
                Student_Ativity.this);
        private String Error = null;
        private String Content;

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");

            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                // Appends the parent student endpoint path to the shared base address from
                // WebService.
                final String link = WebService.UpdateAttendanceurl + "/parent/student.php";
                HttpPost httpPost = new HttpPost(link);
                // Request body has the form {"service":"student_details","userid":...}; with
                // org.json, putting a null user id removes the key instead of sending null.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("service", "student_details");
                jsonObject.put("userid", Userid);

                StringEntity requestBody = new StringEntity(jsonObject.toString());
                httpPost.setEntity(requestBody);

                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity resEntityGet = response.getEntity();

                // If the response has no entity, Content stays null.
                if (resEntityGet != null) {
                    Content = EntityUtils.toString(resEntityGet);

                }

            } catch (ClientProtocolException e) {
                // Network and protocol failures record their message and cancel the task, so
                // onCancelled runs instead of onPostExecute and the error is shown.
                Error = e.getMessage();
                cancel(true);
            } catch (IOException e) {
                Error = e.getMessage();
                cancel(true);
            } catch (JSONException e) {
                // A JSON build failure leaves Error null, so onPostExecute still goes on to parse
                // whatever is in Content.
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
            // Dismissed before branching so the dialog closes on both the error path and the
            // success path.
            Dialog.dismiss();
            if (Error != null) {
                Toast.makeText(Student_Ativity.this, "Error : " + Error, Toast.LENGTH_LONG).show();
            } else {
                try {
                    // Drops anything before the first '[', so "ok[{...}]" becomes "[{...}]"; with
                    // no '[' at all, indexOf gives -1, substring throws, and the catch below
                    // leaves the list unset.
                    String news = Content.substring(Content.indexOf("["));
                    JSONArray json = new JSONArray(news);
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject jobject = json.getJSONObject(i);
                        // getString throws when a key is missing, which ends the loop; rows
                        // already added stay in studentList, but the adapter lines are skipped.
                        Status = jobject.getString("status");

                        String studendId = jobject.getString("studentID");
                        String student_name = jobject.getString("student_name");
                        String id_card_number = jobject.getString("id_card_number");
                        String image_path = jobject.getString("image_path");
                        String student_roll = jobject.getString("student_roll");
                        String StudentMobileNo = jobject.getString("student_phone");
                        String TotalPercentage = jobject.getString("total_percentage");
                        String MonthPercentage = jobject.getString("current_month_percentage");
                        String FeeStatus = jobject.getString("fee_status");
                        String MessageCount = jobject.getString("total_msg_count");
                        String calssname = jobject.getString("class");
                        String sectioon = jobject.getString("section");


                        StudentListBean studentbean = new StudentListBean();
                        studentbean.setId(studendId);
                        studentbean.setName(student_name);
                        studentbean.setIdNO(id_card_number);
                        studentbean.setImage(image_path);
                        studentbean.setRollNo(student_roll);
                        studentbean.setStudentMobileNo(StudentMobileNo);
                        studentbean.setTotalPercentage(TotalPercentage);
                        studentbean.setMonthPercentage(MonthPercentage);
                        studentbean.setFeeStatus(FeeStatus);
                        studentbean.setMessageCount(MessageCount);
                        studentbean.setClassname(calssname);
                        studentbean.setSection(sectioon);
                        studentbean.setIsactive(Status);


                        studentbean.setPresent("punya");
                        studentbean.setAbsent("antooto");
                        studentList.add(studentbean);

                    }
                    // The adapter is built only once all rows have parsed, so a partly parsed
                    // response shows nothing.
                    Adapter = new Studen_Adapter(Student_Ativity.this, studentList);
                    listview.setAdapter(Adapter);
                } catch (Exception e) {
                    // Any parse failure is only logged; the screen stays with an empty list and no
                    // message.
                    e.printStackTrace();
                }
            }
        }
    }


}
