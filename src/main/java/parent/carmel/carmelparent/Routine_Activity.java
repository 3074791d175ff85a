/*
 * Shows a parent's children and lets the parent view one child's class timetable for a chosen
 * weekday. On create, AllClassDetailsList posts the session's user id and fills the student
 * spinner from the JSON reply. Picking a student starts StudendDetailsServiceTask, which posts
 * that student's id, parses the rows into weekRoutine and builds the day list from the flag chain.
 * Picking a day then copies the matching rows into routineArry and shows them through
 * Studen_Adapter. All lists are activity fields that the tasks change on the UI thread in
 * onPostExecute, so a routine load only makes sense after the student list has filled
 * arrayStudentId.
 */
package parent.carmel.carmelparent;

import Adapter.CustomSpinner;

import Model.Routine_Bean;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class Routine_Activity extends Activity {
    private UserSessionManager session;
    /**
     * Read once from the session in onCreate and sent as "userid" in the student list request.
     */
    private String Userid;
    /**
     * Set on the UI thread by the student spinner before the routine task starts, then read on the
     * task's background thread to build the request.
     */
    String StudentId;
    /**
     * Every parsed row of the current student's routine, for all days; cleared at the start of
     * each routine task's onPostExecute.
     */
    ArrayList<Routine_Bean> weekRoutine;
    /**
     * Parallel to arrayStudentName: index i of both lists belongs to the same child, in reply
     * order.
     */
    private ArrayList<String>arrayStudentId;
    private ArrayList<String>arrayStudentName;
    private Spinner spinnername;
    ListView expListView;
   /**
    * Stays null until the first day selection, which is why the routine task checks it before
    * notifying.
    */
   Studen_Adapter Adapter;
    /**
     * The rows for the selected day only; the same list object is handed to each new
     * Studen_Adapter, so clearing it empties the shown list once the adapter is notified.
     */
    ArrayList<Routine_Bean> routineArry;
    private  String ClassId;
    private  String SectionId;
    private LinearLayout backpress,home;
   /**
    * Day names in the order the flag chain accepted them; it backs the day spinner, so a spinner
    * position maps straight to an index here.
    */
   private  ArrayList<String>daysname;
   private Spinner daySpinner;
   private String SelectDay;
   /**
    * Day-chain marker for the next routine load. It is reset to "N" on every student selection,
    * and the day branches in StudendDetailsServiceTask move it through "TU", "WE", "TH", "FR",
    * "SA" and "SU".
    */
   String flag = "N";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups would find
        // nothing.
        setContentView(R.layout.routine);
        daySpinner=(Spinner) findViewById(R.id.spinner_sectionhome1);
        spinnername=(Spinner)findViewById(R.id.spinner_sectionhome12);
        backpress=(LinearLayout)findViewById(R.id.back_view);
        home=(LinearLayout)findViewById(R.id.home_view);
        daysname=new ArrayList<>();
        arrayStudentId=new ArrayList<String>();
        arrayStudentName=new ArrayList<String>();
        expListView = (ListView) findViewById(R.id.routinelistView);
        session = new UserSessionManager(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();
        // If no user id is stored this is null, and org.json's put with a null value leaves the
        // "userid" key out of the request body.
        Userid = user.get("userid");
        weekRoutine=new ArrayList<Routine_Bean>();
        routineArry=new ArrayList<Routine_Bean>();
        // Back and home both open the drawer screen and finish this one, so this activity does not
        // stay under it on the stack.
        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewdata = new Intent(Routine_Activity.this, Navigation_Drawar.class);
                startActivity(viewdata);
                finish();
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewdata = new Intent(Routine_Activity.this, Navigation_Drawar.class);
                startActivity(viewdata);
                finish();
            }
        });
        String ClassId = user.get("class");
        String SectionId =user.get("section");
        String Name =user.get("username");
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // Only a null network info is treated as offline; with any active network the request goes
        // ahead and failures come back as the task's Error toast.
        if (netInfo == null) {
            Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection",
                    Toast.LENGTH_LONG).show();
        } else {
            // The student spinner gets its adapter only when this task finishes, so no routine
            // load can start before the id list is filled.
            new AllClassDetailsList().execute();

        }
        spinnername.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position maps to an id only because AllClassDetailsList appends to arrayStudentId
                // and arrayStudentName in the same order.
                StudentId=arrayStudentId.get(position);
                flag = "N";
                ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                if (netInfo == null) {
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection",
                            Toast.LENGTH_LONG).show();
                } else {
                    // A new task runs for each selection, including reselection after the adapter
                    // is set, so weekRoutine and the day spinner are rebuilt every time.
                    new StudendDetailsServiceTask().execute();
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Rebuilds the visible rows from weekRoutine, keeping only entries whose day
                // matches the selection, ignoring case.
                SelectDay=daysname.get(position);
               // Clearing here also clears the rows held by the current adapter, since it shares
               // this list object.
               routineArry.clear();
                for(int i=0;i<weekRoutine.size();i++){

                    String day=weekRoutine.get(i).getDay();
                    // Example: a row with day "Monday" matches a selected "MONDAY", because the
                    // comparison ignores case.
                    if(SelectDay.equalsIgnoreCase(day)){
                        // Fields are copied into a new bean; the day is not copied because the row
                        // view never shows it.
                        Routine_Bean routine_bean=new Routine_Bean();
                        routine_bean.setTeacherName(weekRoutine.get(i).getTeacherName());
                        routine_bean.setSubjectName(weekRoutine.get(i).getSubjectName());
                        routine_bean.setStartTime(weekRoutine.get(i).getStartTime());
                        routine_bean.setEndTime(weekRoutine.get(i).getEndTime());
                        routine_bean.setRoom(weekRoutine.get(i).getRoom());
                        routine_bean.setChildclass(weekRoutine.get(i).getChildclass());
                        routine_bean.setSection(weekRoutine.get(i).getSection());
                        routineArry.add(routine_bean);
                  }
                    // The adapter is rebuilt and set on every pass of the loop, not once after it.
                    // If weekRoutine is empty, the list keeps whatever adapter it had before.
                    Adapter=new Studen_Adapter(Routine_Activity.this,routineArry);
                    expListView.setAdapter(Adapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    @Override
    public void onBackPressed() {
        // The base call finishes this activity; the drawer screen is then started in its place.
        super.onBackPressed();
        Intent viewdata = new Intent(Routine_Activity.this, Navigation_Drawar.class);
        startActivity(viewdata);
        finish();
    }
    /**Adapter Class for Display Routine List
     * **/
    public class Studen_Adapter extends BaseAdapter {

        private Context mContext;
        private ArrayList<Routine_Bean> arrayList;

        // Constructor
        public Studen_Adapter(Context c, ArrayList<Routine_Bean> arrayList) {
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
        public long getItemId(int position) {
            // Rows have no own id, so the position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when the list has no recycled view; otherwise the holder
            // stored in the view's tag is reused, so findViewById runs once per row view.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.routineitem, null);
                holder.subject=(TextView) convertView.findViewById(R.id.st_subject);
                holder.teachername=(TextView) convertView.findViewById(R.id.st_teachername);
                holder.classsection=(TextView) convertView.findViewById(R.id.st_class);
                holder.starttime=(TextView) convertView.findViewById(R.id.st_starttime);
                holder.endtime=(TextView) convertView.findViewById(R.id.st_endtime);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.subject.setText(arrayList.get(position).getSubjectName());
            holder.teachername.setText(arrayList.get(position).getTeacherName());
            // Example: class "5" and section "A" show as "5 [A]".
            String classsecction=arrayList.get(position).getChildclass()+" "+"["+arrayList.get(position).getSection()+"]";
            holder.classsection.setText(classsecction);
            holder.starttime.setText(arrayList.get(position).getStartTime());
            holder.endtime.setText(arrayList.get(position).getEndTime());
            return convertView;
        }
        /**
         * Caches the five TextViews of one row so binding needs no further lookups.
         */
        public  class ViewHolder {
            TextView subject;
            TextView teachername,classsection,starttime,endtime;


        }
    }
    /**
     * Loads the routine for StudentId, refills weekRoutine, and rebuilds the day spinner.
     */
    private class StudendDetailsServiceTask extends AsyncTask<String, Void, Void> {
        /**
         * Set only when the HTTP call throws; a JSON build failure leaves it null and the result
         * goes to the parse path.
         */
        private String Error = null;
        /**
         * Built when the task object is created, which happens on the UI thread in the spinner
         * listener.
         */
        private ProgressDialog Dialog = new ProgressDialog(Routine_Activity.this);
        /**
         * Raw reply body; stays null when the response carries no entity.
         */
        private String Content;
        String role = null;
        @Override
        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... args) {

            try {
                // Create Request to server and get response
                HttpClient client = new DefaultHttpClient();

                String link = WebService.UpdateAttendanceurl+"/parent/routine.php";
                HttpPost httppost = new HttpPost(link);
                // Request body is a JSON object with "service" set to "routine" and "studentID"
                // set to the selected id.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("service","routine");
                jsonObject.put("studentID",StudentId);
                StringEntity entity = new StringEntity(jsonObject.toString());
                httppost.setEntity(entity);
                // Blocking network call, allowed here because doInBackground runs off the UI
                // thread.
                HttpResponse response = client.execute(httppost);
                HttpEntity resEntityGet = response.getEntity();
                if (resEntityGet != null) {
                    Content = EntityUtils.toString(resEntityGet);
                }
            } catch (ClientProtocolException e) {
                Error = e.getMessage();
                // Cancelling from the background thread means AsyncTask calls onCancelled, which
                // hands over to onPostExecute for the Error toast below.
                cancel(true);
            } catch (IOException e) {
                Error = e.getMessage();
                cancel(true);
            } catch (JSONException e) {
                // Error stays null here, so onPostExecute parses a null Content and its catch
                // prints the resulting exception.
                e.printStackTrace();
            }

            return null;
        }

        // A cancelled task skips onPostExecute, so route it there to close the dialog and report the error
        @Override
        protected void onCancelled() {
            onPostExecute(null);
        }

        @Override
        protected void onPostExecute(Void unused) {
            Dialog.dismiss();
            // The lists are cleared even when the request failed, and the list view is told, so
            // the previous student's timetable is gone also when no day selection follows.
            weekRoutine.clear();
            daysname.clear();
            routineArry.clear();
            if (Adapter != null) {
                Adapter.notifyDataSetChanged();
            }

            // An error shows a toast and leaves the day spinner as it was, though the lists above
            // are already empty.
            if (Error != null) {
                Toast.makeText(Routine_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();
            } else {
                try {
                    // Any text before the first "[" is dropped, so a reply like "ok[{...}]" parses
                    // as "[{...}]"; with no "[" at all, substring throws and the catch below takes
                    // it.
                    String news = Content.substring(Content.indexOf("["));
                    JSONArray json = new JSONArray(news);
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject jsonObject = json.getJSONObject(i);
                        String subject_name = jsonObject.getString("subject_name");
                        String teacher_name = jsonObject.getString("teacher_name");
                        String start_time = jsonObject.getString("start_time");
                        String end_time = jsonObject.getString("end_time");
                        String room = jsonObject.getString("room");
                        String day = jsonObject.getString("day");
                        String Class = jsonObject.getString("class");
                        String section = jsonObject.getString("section");
                        // A bean is made for every row, but only the six day branches fill it; a
                        // row with any other day is still added with no fields set, and since its
                        // day is null it never matches a day selection.
                        Routine_Bean bean=new Routine_Bean();
                        // Each day name is added to daysname at most once, and only when flag
                        // holds that day's expected marker. The chain order is Monday, Tuesday,
                        // Wednesday, Thursday, Friday, Saturday. If the first row is not Monday, no
                        // day name is added.
                        if(day.equalsIgnoreCase("MONDAY")) {
                            bean.setDay(day);
                            bean.setTeacherName(teacher_name);
                            bean.setSubjectName(subject_name);
                            bean.setStartTime(start_time);
                            bean.setEndTime(end_time);
                            bean.setRoom(room);
                            bean.setChildclass(Class);
                            bean.setSection(section);
                            if (flag.equalsIgnoreCase("N")) {
                                daysname.add(day);
                                flag = "TU";
                            }
                        }
                        // The order of these blocks does not matter, as a row matches at most one
                        // day; the flag alone sets the order names are added.
                        if(day.equalsIgnoreCase("THURSDAY")){
                            bean.setDay(day);
                            bean.setTeacherName(teacher_name);
                            bean.setSubjectName(subject_name);
                            bean.setStartTime(start_time);
                            bean.setEndTime(end_time);
                            bean.setRoom(room);
                            bean.setChildclass(Class);
                            bean.setSection(section);
                            // Example: rows Monday, Tuesday, Thursday give flag N→TU→WE, so
                            // Thursday is skipped because flag is "WE", not "TH", and daysname
                            // ends as Monday, Tuesday.
                            if (flag.equalsIgnoreCase("TH")) {
                                daysname.add(day);
                                flag = "FR";
                            }
                        }
                        if(day .equalsIgnoreCase("TUESDAY")){
                            bean.setDay(day);
                            bean.setTeacherName(teacher_name);
                            bean.setSubjectName(subject_name);
                            bean.setStartTime(start_time);
                            bean.setEndTime(end_time);
                            bean.setRoom(room);
                            bean.setChildclass(Class);
                            bean.setSection(section);
                            if (flag.equalsIgnoreCase("TU")){
                                daysname.add(day);
                                flag = "WE";}
                        }
                        if(day .equalsIgnoreCase("WEDNESDAY")){
                            bean.setDay(day);
                            bean.setTeacherName(teacher_name);
                            bean.setSubjectName(subject_name);
                            bean.setStartTime(start_time);
                            bean.setEndTime(end_time);
                            bean.setRoom(room);
                            bean.setChildclass(Class);
                            bean.setSection(section);
                            if (flag.equalsIgnoreCase("WE")){
                                daysname.add(day);
                                flag = "TH";}
                        }
                        if(day .equalsIgnoreCase("FRIDAY")){
                            bean.setDay(day);
                            bean.setTeacherName(teacher_name);
                            bean.setSubjectName(subject_name);
                            bean.setStartTime(start_time);
                            bean.setEndTime(end_time);
                            bean.setRoom(room);
                            bean.setChildclass(Class);
                            bean.setSection(section);
                            if (flag.equalsIgnoreCase("FR")){
                                daysname.add(day);
                                flag = "SA";}
                        }
                        if(day .equalsIgnoreCase("SATURDAY")){
                            bean.setDay(day);
                            bean.setTeacherName(teacher_name);
                            bean.setSubjectName(subject_name);
                            bean.setStartTime(start_time);
                            bean.setEndTime(end_time);
                            bean.setRoom(room);
                            bean.setChildclass(Class);
                            bean.setSection(section);
                            if (flag.equalsIgnoreCase("SA")){
                                daysname.add(day);
                                // No branch checks "SU", so after Saturday the chain adds no more
                                // names.
                                flag = "SU";}
                        }
                        // Rows go into weekRoutine in reply order whether or not their day name
                        // was added to daysname.
                        weekRoutine.add(bean);
                    }
                    // Setting this adapter makes the day spinner report a selection, which runs
                    // its listener and fills the list for that day.
                    CustomSpinner adapter = new CustomSpinner(Routine_Activity.this, R.layout.spinneritem, daysname);
                    daySpinner.setAdapter(adapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**Async Task to get Student List
     * ***/
    private class AllClassDetailsList extends AsyncTask<String, Void, Void> {
        private String Error = null;
        private ProgressDialog Dialog = new ProgressDialog(Routine_Activity.this);
        private String Content;
        String role = null;
        @Override
        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... args) {

            try {
                // Create Request to server and get response
                HttpClient client = new DefaultHttpClient();

                // The URL ends in "?" but carries no query; the data travels in the POST body like
                // the routine request.
                String link = WebService.UpdateAttendanceurl+"/parent/student.php?";
                HttpPost httppost = new HttpPost(link);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("service","student");
                jsonObject.put("userid",Userid);
                StringEntity entity = new StringEntity(jsonObject.toString());
                httppost.setEntity(entity);
                HttpResponse response = client.execute(httppost);
                HttpEntity resEntityGet = response.getEntity();
                if (resEntityGet != null) {
                    Content = EntityUtils.toString(resEntityGet);
                }
            } catch (ClientProtocolException e) {
                Error = e.getMessage();
                // Cancelling routes through onCancelled to onPostExecute, which shows the error
                // toast.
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

        @Override
        protected void onPostExecute(Void unused) {
            Dialog.dismiss();
            if (Error != null) {
                Toast.makeText(Routine_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();
            } else {
                try {
                    // Same prefix strip as the routine parse; a missing "[" or null Content falls
                    // to the catch and leaves the spinner without an adapter.
                    String news = Content.substring(Content.indexOf("["));
                    JSONArray json = new JSONArray(news);
                      for (int i = 0; i < json.length(); i++) {
                        JSONObject jsonObject = json.getJSONObject(i);
                        String studendId = jsonObject.getString("studentID");
                        String student_name = jsonObject.getString("student_name");

                       // Both adds happen together for each row, which keeps the id and name lists
                       // aligned for the spinner position lookup.
                       arrayStudentId.add(studendId);
                        arrayStudentName.add(student_name);
                    }
                    CustomSpinner adapter = new CustomSpinner(Routine_Activity.this, R.layout.spinneritem, arrayStudentName);
                    // Setting this adapter makes the student spinner report a selection, which
                    // starts the routine load for the first child without a tap.
                    spinnername.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
