/*
 * Shows live bus route progress for the logged-in parent's students. onCreate reads the user id
 * from the session and, if a network is present, runs a background POST that fills the parallel id
 * and name lists and the student spinner. Picking a spinner entry stores the matching id and
 * starts a second POST, whose JSON rows become Homework_Bean entries shown in the list through
 * Studen_Adapter. Both tasks parse the response from its first "[" onward and report network
 * failures by toast. The back key, the back view and the home view each reopen Navigation_Drawar
 * and finish this screen.
 */
package parent.carmel.carmelparent;

import Adapter.CustomSpinner;

import Model.Homework_Bean;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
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

public class BusTrackingLive_Activity extends AppCompatActivity {


    String attachedImageUrl;
    File appFolder = new File(Environment.getExternalStorageDirectory() + "/ExampleApp/");
    File direct = new File(appFolder + "/");

    private Spinner studentSpinner;
    private ListView listview;
    private TextView date;
    private TextView present;
    private TextView absent;
    private TextView leave;
    String fileName;
    /**
     * Rows of the tracking list; each tracking response clears and refills this same instance, and
     * the adapter is built over it.
     */
    private ArrayList<Homework_Bean> routeList;
    private String FilterDate;
    private String Status;
    String UserID;
    private ProgressDialog pDialog;

    private LinearLayout backpress;
    private LinearLayout home;
    private Button btnCreateHomework;
    private Studen_Adapter Adapter;
    String StudentId;
    int id = 1;
    public static final int progress_bar_type = 0;
    UserSessionManager session;
    String fileName1;
    int Pvalue;
    /**
     * arrayStudentId and arrayStudentName are filled in the same loop, so index i of both
     * describes one student and a spinner position indexes straight into either.
     */
    private ArrayList<String> arrayStudentId;
    private ArrayList<String> arrayStudentName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.bustrackinglive);

        listview = (ListView) findViewById(R.id.listView_studenthomework1);
        studentSpinner = (Spinner) findViewById(R.id.spinner_sectionhome1);
        backpress = (LinearLayout) findViewById(R.id.back_view);
        home = (LinearLayout) findViewById(R.id.home_view);

        routeList = new ArrayList<Homework_Bean>();
        arrayStudentId = new ArrayList<String>();
        arrayStudentName = new ArrayList<String>();

        // The "userid" entry of the session map identifies the parent when the student list is
        // requested.
        session = new UserSessionManager(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();
        UserID = user.get("userid");


        // Only a null active network blocks the request; any non-null NetworkInfo lets the task
        // start.
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null) {
            Toast.makeText(
                    getApplicationContext(),
                    "Please Check Your Internet Connection",
                    Toast.LENGTH_LONG).show();

        } else {
            new AllClassDetailsList().execute();
        }


        // Android normally reports the initial selection once an adapter is set, so loading the
        // students also triggers the first tracking fetch.
        studentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position maps into arrayStudentId because the spinner adapter was built from
                // arrayStudentName in the same order.
                StudentId = arrayStudentId.get(position);

                ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                if (netInfo == null) {
                    Toast.makeText(
                            getApplicationContext(),
                            "Please Check Your Internet Connection",
                            Toast.LENGTH_LONG).show();

                } else {
                    new StudendDetailsServiceTask().execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Back and home behave alike: open the drawer screen and finish this one so it is not left
        // on the back stack.
        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent viewdata = new Intent(BusTrackingLive_Activity.this, Navigation_Drawar.class);
                startActivity(viewdata);
                finish();
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent viewdata = new Intent(BusTrackingLive_Activity.this, Navigation_Drawar.class);
                startActivity(viewdata);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling already finishes the activity; the explicit start brings the
        // drawer screen up in its place.
        super.onBackPressed();
        Intent viewdata = new Intent(BusTrackingLive_Activity.this, Navigation_Drawar.class);
        startActivity(viewdata);
        finish();
    }


    // Get All students...
    private class AllClassDetailsList extends AsyncTask<String, Void, Void> {
        String role = null;
        private String Error = null;
        /**
         * Built with the activity as context when the task object is created on the UI thread, and
         * shown from onPreExecute.
         */
        private ProgressDialog Dialog = new ProgressDialog(BusTrackingLive_Activity.this);
        private String Content;

        protected void onPreExecute() {

            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        // Call after onPreExecute method
        protected Void doInBackground(String... urls) {

            try {
                HttpClient Client = new DefaultHttpClient();

                String link = WebService.UpdateAttendanceurl+"/parent/student.php?";

                HttpPost httppost = new HttpPost(link);

                // The body is a raw JSON object such as {"service":"student","userid":"42"},
                // posted as the request entity.
                JSONObject orderObjPost = new JSONObject();
                orderObjPost.put("service", "student");
                orderObjPost.put("userid", UserID);

                StringEntity se = new StringEntity(orderObjPost.toString());
                httppost.setEntity(se);
                HttpResponse response = Client.execute(httppost);
                HttpEntity resEntityGet = response.getEntity();


                // With no entity, Content stays null; the substring call later throws, the catch
                // logs it, and the spinner stays empty.
                if (resEntityGet != null) {


                    Content = EntityUtils.toString(resEntityGet);

                }
            } catch (ClientProtocolException e) {
                // Network failures keep the message and cancel the task so the toast path runs; a
                // JSONException is only logged and leaves Error null.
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

            if (Error != null) {

                Toast.makeText(BusTrackingLive_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();

            } else {


                try {
                    // Text before the first "[" is dropped, e.g. "ok[{...}]" becomes "[{...}]";
                    // with no "[" indexOf gives -1, substring throws and the catch logs it.
                    String news = Content.substring(Content.indexOf("["));

                    JSONArray json = new JSONArray(news);

                    // getString throws on a missing "studentID" or "student_name", ending the loop
                    // with the entries added so far and no spinner adapter set. The lists are only
                    // appended to, and this task runs once per onCreate.
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject jsonObject1 = json.getJSONObject(i);

                        String studendId = jsonObject1.getString("studentID");
                        String student_name = jsonObject1.getString("student_name");

                        arrayStudentId.add(studendId);
                        arrayStudentName.add(student_name);


                    }
                    // Setting the adapter fills the spinner with names, whose positions line up
                    // with arrayStudentId.
                    CustomSpinner adapter = new CustomSpinner(BusTrackingLive_Activity.this, R.layout.spinneritem, arrayStudentName);
                    studentSpinner.setAdapter(adapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * List adapter over the tracking beans; the item id is simply the row position.
     */
    public class Studen_Adapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<Homework_Bean> arrayList;

        public Studen_Adapter(Context c, ArrayList<Homework_Bean> arrayList) {
            mContext = c;
            this.arrayList = arrayList;
        }

        public int getCount() {
            return arrayList.size();
        }

        public Object getItem(int position) {
            return arrayList.get(position);

        }

        public long getItemId(int position) {
            return position;

        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            // A new row is inflated only when there is nothing to recycle; its views are cached in
            // a holder on the tag, so recycled rows skip the lookups.
            if (convertView == null) {

                LayoutInflater inflater = (LayoutInflater)
                        mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.routenameitem, null);
                holder.linear = (LinearLayout) convertView.findViewById(R.id.linear);
                holder.name = (TextView) convertView.findViewById(R.id.txt_homeworksubject1);
                holder.description = (TextView) convertView.findViewById(R.id.st_homeworkdescription1);
                holder.date = (TextView) convertView.findViewById(R.id.txt_homeworkdate1);
                holder.rechtime = (TextView) convertView.findViewById(R.id.txt_homeworkdate12);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Bean fields are reused for tracking data: subject holds the route name, description
            // the departure time, date the route time, arrival time the reach time.
            holder.name.setText(arrayList.get(position).getSubject());

            // An arrival value of "Not Reached" in any case gets the notreach background; any
            // other value, e.g. "08:15", gets the demo background. Both branches show the same
            // description.
            if (arrayList.get(position).getArivalTime().equalsIgnoreCase("Not Reached")) {
                holder.linear.setBackgroundResource(R.drawable.notreach);
                holder.description.setText(arrayList.get(position).getMessageDescription());
            }
            else {
                holder.linear.setBackgroundResource(R.drawable.demo);
                holder.description.setText(arrayList.get(position).getMessageDescription());
            }


            holder.date.setText(arrayList.get(position).getDate());
            holder.rechtime.setText(arrayList.get(position).getArivalTime());


            return convertView;

        }

        public class ViewHolder {
            Button btndownload;
            LinearLayout linear;
            TextView name;
            TextView date;
            TextView description;
            TextView rechtime;
        }
    }

    /*
     * AsyncTask to get the bus tracking details of the selected student
     */
    private class StudendDetailsServiceTask extends AsyncTask<String, Void, Void> {
        String role = null;
        private String Error = null;
        private ProgressDialog Dialog = new ProgressDialog(BusTrackingLive_Activity.this);
        private String Content;

        protected void onPreExecute() {

            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        // Call after onPreExecute method
        protected Void doInBackground(String... urls) {

            try {
                HttpClient Client = new DefaultHttpClient();

                // Tracking endpoint on the same base URL as the student list.
                String link = WebService.UpdateAttendanceurl+"/parent/tracking.php";

                HttpPost httppost = new HttpPost(link);

                // The body carries the service name, the app key and the StudentId that the
                // spinner stored before this task started.
                JSONObject orderObjPost = new JSONObject();
                orderObjPost.put("service", "student_tracking");
                orderObjPost.put("appkey","YOUR_APP_KEY");
                orderObjPost.put("studentID", StudentId);

                StringEntity se = new StringEntity(orderObjPost.toString());
                httppost.setEntity(se);
                HttpResponse response = Client.execute(httppost);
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
            // Cleared before the result is checked, so each response replaces the previous rows
            // instead of adding to them.
            routeList.clear();
            if (Error != null) {

                Toast.makeText(BusTrackingLive_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();

            } else {

                try {
                    String news = Content.substring(Content.indexOf("["));

                    JSONArray json = new JSONArray(news);

                    for (int i = 0; i < json.length(); i++) {
                        JSONObject jsonObject1 = json.getJSONObject(i);

                        // Each row needs all four keys; getString throws on a missing one, and the
                        // rows added before it stay in routeList.
                        String route_name = jsonObject1.getString("route_name");
                        String departure_time = jsonObject1.getString("departure_time");
                        String route_time = jsonObject1.getString("route_time");
                        String arrival_time = jsonObject1.getString("arrival_time");


                        Homework_Bean bean = new Homework_Bean();
                        bean.setSubject(route_name);
                        bean.setMessageDescription(departure_time);
                        bean.setArivalTime(arrival_time);
                        // Message id and file path are not part of the tracking data, so they are
                        // set to empty strings.
                        bean.setMessageId("");
                        bean.setFilePath("");
                        bean.setDate(route_time);
                        routeList.add(bean);

                    }

                    // A fresh adapter is set on each response, always over the same routeList.
                    Adapter = new Studen_Adapter(BusTrackingLive_Activity.this, routeList);
                    listview.setAdapter(Adapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
