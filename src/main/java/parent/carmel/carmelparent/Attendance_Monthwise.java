/*
 * Shows one pupil's attendance month by month through a chain of three tasks. AllClassDetailsList
 * fills the pupil spinner, whose selection sets StudentId and starts MonthDetailsList. That task
 * fills the month spinner, whose selection sets Month, rebuilds the day cells with refreshDays and
 * starts AttendanceDetailsServiceTask. The last task stores each dated status in
 * arrayAttendancemarkList, writes the counts and notifies CalendarAdapter, which colours each cell
 * by looking up its date in that list. The adapter, days and the mark list are created once in
 * onCreate and refilled in place, so each refresh needs only notifyDataSetChanged.
 */
package parent.carmel.carmelparent;

import Adapter.CustomSpinner;

import Model.AttendanceOnCalendar_Bean;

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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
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

/**
 * Month-wise attendance of one pupil: the pupil and a month of the session are chosen from two
 * spinners, and the month is drawn as a grid of day cells coloured by the day's status.
 */
public class Attendance_Monthwise extends AppCompatActivity {

    private Spinner spinner_student;
    private Spinner spinner_month;
    private GridView gridview;
    private TextView present;
    private TextView absent;
    private TextView leave;
    private LinearLayout backpress;
    private LinearLayout home;
    private UserSessionManager session;
    private String Userid;
    /**
     * Set by the pupil spinner and read by MonthDetailsList and AttendanceDetailsServiceTask on
     * their background threads.
     */
    String StudentId;
    /**
     * The selected month as "MM-YYYY". refreshDays, the attendance request and CalendarAdapter all
     * read it, so it is set before refreshDays runs.
     */
    private String Month;
    /**
     * Parallel to arrayStudentName: one spinner position indexes the same pupil in both lists.
     */
    private ArrayList<String> arrayStudentId;
    private ArrayList<String> arrayStudentName;
    /**
     * Parallel to arraymonthName: the ids are what the server receives, and the names are the
     * spinner labels.
     */
    private ArrayList<String> arraymonthId;
    private ArrayList<String> arraymonthName;
    /**
     * Statuses of the shown month as the server returned them. refreshDays clears the list, and so
     * does each attendance answer when it arrives.
     */
    private ArrayList<AttendanceOnCalendar_Bean> arrayAttendancemarkList;
    /**
     * One entry per grid cell: "" for the blank cells before the first day, then "1".."31".
     */
    private ArrayList<String> days;
    private CalendarAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_monthwise);

        spinner_student = (Spinner) findViewById(R.id.spinner_sectionhome);
        spinner_month = (Spinner) findViewById(R.id.spinner_month);
        gridview = (GridView) findViewById(R.id.gridview_attendance);
        present = (TextView) findViewById(R.id.txt_presentcount);
        absent = (TextView) findViewById(R.id.txt_absentcount);
        leave = (TextView) findViewById(R.id.txt_leavecount);
        backpress = (LinearLayout) findViewById(R.id.back_view);
        home = (LinearLayout) findViewById(R.id.home_view);

        arrayStudentId = new ArrayList<String>();
        arrayStudentName = new ArrayList<String>();
        arraymonthId = new ArrayList<String>();
        arraymonthName = new ArrayList<String>();
        arrayAttendancemarkList = new ArrayList<AttendanceOnCalendar_Bean>();
        days = new ArrayList<String>();

        // The adapter holds the same days and marks lists, which are cleared and refilled in
        // place for every month.
        adapter = new CalendarAdapter(Attendance_Monthwise.this);
        gridview.setAdapter(adapter);

        session = new UserSessionManager(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();
        // Sent as userid when loading pupils. HashMap.get gives null if the session holds no such
        // key.
        Userid = user.get("userid");

        ConnectivityManager conMgr = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // With no network nothing is loaded, so both spinners and the grid stay empty.
        if (netInfo == null) {
            Toast toast = Toast.makeText(getApplicationContext(),
                    "Please Check Your Internet Connection", Toast.LENGTH_LONG);
            toast.show();
        } else {
            new AllClassDetailsList().execute();
        }

        spinner_student.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a pupil reloads that pupil's months; the month spinner then loads the
                // attendance of its first month.
                StudentId = arrayStudentId.get(position);
                new MonthDetailsList().execute();
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // arraymonthId holds the "MM-YYYY" value sent to the server, in the same order as
                // the labels shown.
                Month = arraymonthId.get(position);
                // refreshDays runs before the request, so the grid shows the new month's cells and
                // zero counts while the statuses load.
                refreshDays();
                new AttendanceDetailsServiceTask().execute();
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        backpress.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent viewdata = new Intent(Attendance_Monthwise.this,
                        Navigation_Drawar.class);
                startActivity(viewdata);
                // The back arrow and home both open Navigation_Drawar and finish this screen.
                finish();
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent viewdata = new Intent(Attendance_Monthwise.this,
                        Navigation_Drawar.class);
                startActivity(viewdata);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and Navigation_Drawar is then started in its
        // place.
        super.onBackPressed();
        Intent viewdata = new Intent(Attendance_Monthwise.this,
                Navigation_Drawar.class);
        startActivity(viewdata);
        finish();
    }

    /**
     * Rebuilds the cells for Month ("MM-YYYY"): one blank cell per weekday before the first day
     * (the grid starts on Sunday), then one cell per day. The marks and counts of the previous
     * month are cleared.
     */
    public void refreshDays() {
        // value[0] is the month and value[1] the year. Both are read with parseInt, so Month must
        // keep the "MM-YYYY" shape.
        String[] value = Month.split("-");
        Calendar month = Calendar.getInstance();
        // clear zeroes every field, including the time of day, so only the year, month and day set
        // next define the date.
        month.clear();
        // Calendar months count from 0, so a month part of "01" becomes 0, and day 1 pins the
        // first of the month.
        month.set(Integer.parseInt(value[1]), Integer.parseInt(value[0]) - 1, 1);

        days.clear();
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so firstDay - 1 blanks come before day
        // 1. A month starting on a Wednesday (4) gets 3 blanks.
        int firstDay = month.get(Calendar.DAY_OF_WEEK);
        for (int i = 1; i < firstDay; i++) {
            days.add("");
        }
        // getActualMaximum gives this month's real length, 28 or 29 for February depending on the
        // year. A 30-day month starting on a Wednesday therefore has 3 + 30 = 33 cells.
        int lastDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= lastDay; i++) {
            days.add("" + i);
        }

        // Old marks are dropped now, so the new month's cells are not coloured from the previous
        // month while its request runs.
        arrayAttendancemarkList.clear();
        present.setText("0");
        absent.setText("0");
        leave.setText("0");
        // Makes the grid read getCount again and redraw every cell from days.
        adapter.notifyDataSetChanged();
    }

    /**
     * One cell per entry of days. A day's cell is coloured by the status whose date (dd-MM-yyyy)
     * matches that day of Month; a day with no status stays white.
     */
    public class CalendarAdapter extends BaseAdapter {

        private Context mContext;

        public CalendarAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            // Reads the activity's days list directly, so it sees every refill without the adapter
            // being rebuilt.
            return days.size();
        }

        public Object getItem(int position) {
            return days.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // Reuses convertView when one is given and inflates a new cell only when there is
            // none.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.attendancecalendaritem, null);
            }
            TextView dayView = (TextView) v.findViewById(R.id.txt_attendanceday);

            String day = days.get(position);
            dayView.setText(day);
            // A recycled cell may still carry another day's colours. White and dark text are
            // restored before any status is applied.
            v.setBackgroundColor(Color.WHITE);
            dayView.setTextColor(Color.parseColor("#212121"));

            // Blank cells ("") are not padded. Their key becomes "-" + Month, which no dd-MM-yyyy
            // date matches, so they stay white.
            if (day.length() == 1) {
                day = "0" + day;
            }
            // For example day "7" of Month "03-2024" is looked up as "07-03-2024".
            String Finaldate = day + "-" + Month;

            // Every mark is scanned for every cell. If two marks share a date, the later one in
            // the list sets the final colours.
            for (int i = 0; i < arrayAttendancemarkList.size(); i++) {
                if (arrayAttendancemarkList.get(i).getDateStatus().equalsIgnoreCase(Finaldate)) {
                    String status = arrayAttendancemarkList.get(i).getMarkStatus();
                    // Statuses match ignoring case. A status other than these four leaves the cell
                    // white.
                    if (status.equalsIgnoreCase("Present")) {
                        v.setBackgroundColor(Color.parseColor("#2E7D32"));
                        dayView.setTextColor(Color.WHITE);
                    }
                    if (status.equalsIgnoreCase("Absent")) {
                        v.setBackgroundColor(Color.parseColor("#C62828"));
                        dayView.setTextColor(Color.WHITE);
                    }
                    if (status.equalsIgnoreCase("Leave")) {
                        v.setBackgroundColor(Color.parseColor("#FFB300"));
                        dayView.setTextColor(Color.parseColor("#212121"));
                    }
                    // Holiday is coloured here but is not counted in any of the three totals.
                    if (status.equalsIgnoreCase("Holiday")) {
                        v.setBackgroundColor(Color.parseColor("#9E9E9E"));
                        dayView.setTextColor(Color.parseColor("#212121"));
                    }
                }
            }
            return v;
        }
    }

    /**
     * Loads the parent's pupils into the pupil spinner.
     */
    private class AllClassDetailsList extends AsyncTask<String, Void, Void> {

        private String Error = null;
        private String Content;

        /**
         * Created on the main thread when the task object is built, bound to this activity.
         */
        private ProgressDialog Dialog = new ProgressDialog(Attendance_Monthwise.this);

        @Override
        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... urls) {
            try {
                HttpClient client = new DefaultHttpClient();
                // The trailing '?' adds no query; the parameters travel in the JSON body.
                String link = WebService.UpdateAttendanceurl + "/parent/student.php?";
                HttpPost httppost = new HttpPost(link);

                JSONObject holder = new JSONObject();
                holder.put("service", "student");
                holder.put("userid", Userid);

                // StringEntity built without a charset encodes as ISO-8859-1 with a text/plain
                // content type.
                StringEntity entity = new StringEntity(holder.toString());
                httppost.setEntity(entity);

                HttpResponse response = client.execute(httppost);

                HttpEntity resEntityGet = response.getEntity();
                if (resEntityGet != null) {
                    Content = EntityUtils.toString(resEntityGet);
                }
            } catch (ClientProtocolException e) {
                Error = e.getMessage();
                // cancel(true) makes the framework call onCancelled instead of onPostExecute, and
                // onCancelled then shows Error.
                cancel(true);
            } catch (IOException e) {
                Error = e.getMessage();
                cancel(true);
            } catch (JSONException e) {
                // Only put can throw this. Error stays null, so onPostExecute still tries to parse
                // Content.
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
            // Dismissed first so the dialog closes on every path, including after a failure.
            Dialog.dismiss();
            if (Error != null) {
                Toast toast = Toast.makeText(Attendance_Monthwise.this,
                        "Error : " + Error, Toast.LENGTH_LONG);
                toast.show();
            } else {
                try {
                    // pos is -1 when the body has no '['. substring then throws into the catch and
                    // the pupil spinner stays empty, so no months or attendance load.
                    int pos = Content.indexOf("[");
                    Content = Content.substring(pos);
                    JSONArray json = new JSONArray(Content);
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject jsonObject1 = json.getJSONObject(i);

                        // getString throws if a key is missing. Pupils parsed before that stay in
                        // the lists, but the spinner gets no adapter.
                        String studendId = jsonObject1.getString("studentID");
                        String student_name = jsonObject1.getString("student_name");

                        // Only appended to. The lists start empty because this task runs once per
                        // onCreate.
                        arrayStudentId.add(studendId);
                        arrayStudentName.add(student_name);
                    }

                    CustomSpinner adapter = new CustomSpinner(Attendance_Monthwise.this, R.layout.spinneritem,
                            arrayStudentName);
                    // Setting the adapter selects the first pupil, which loads that pupil's months.
                    spinner_student.setAdapter(adapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads the session's months of the selected pupil into the month spinner.
     */
    private class MonthDetailsList extends AsyncTask<String, Void, Void> {

        private String Error = null;
        private String Content;

        private ProgressDialog Dialog = new ProgressDialog(Attendance_Monthwise.this);

        @Override
        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... urls) {
            try {
                HttpClient client = new DefaultHttpClient();
                String link = WebService.UpdateAttendanceurl + "/parent/session_monthyear.php";
                HttpPost httppost = new HttpPost(link);

                JSONObject holder = new JSONObject();
                holder.put("service", "monthyear_list");
                // The pupil just selected. A later selection starts another task, whose
                // onPostExecute clears and replaces these months.
                holder.put("studentID", StudentId);

                StringEntity entity = new StringEntity(holder.toString());
                httppost.setEntity(entity);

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

        @Override
        protected void onPostExecute(Void unused) {
            // Dismissed first so the dialog closes whether the request failed or succeeded.
            Dialog.dismiss();
            // Cleared even on failure, so no earlier pupil's months stay behind.
            arraymonthId.clear();
            arraymonthName.clear();
            if (Error != null) {
                Toast toast = Toast.makeText(Attendance_Monthwise.this,
                        "Error : " + Error, Toast.LENGTH_LONG);
                toast.show();
            } else {
                try {
                    // Each element carries a nested monthyear_list; only its entries with status
                    // "true" become months.
                    String news = Content.substring(Content.indexOf("["));
                    JSONArray json = new JSONArray(news);
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject jsonObject = json.getJSONObject(i);

                        // getString returns a nested array as its JSON text, which is cut from its
                        // first '[' and parsed again. A nested string holding JSON is handled the
                        // same way.
                        String month_list = jsonObject.getString("monthyear_list");
                        String month = month_list.substring(month_list.indexOf("["));

                        JSONArray json2 = new JSONArray(month);
                        // Months are added in the server's order, which becomes the spinner's
                        // order.
                        for (int j = 0; j < json2.length(); j++) {
                            JSONObject jsonObject2 = json2.getJSONObject(j);

                            String status = jsonObject2.getString("status");

                            // monthyear ("MM-YYYY") is sent to the server, monthyear1 is the label
                            // shown.
                            if (status.equalsIgnoreCase("true")) {
                                String monthID = jsonObject2.getString("monthyear");
                                String monthName = jsonObject2.getString("monthyear1");

                                arraymonthId.add(monthID);
                                arraymonthName.add(monthName);
                            }
                        }
                    }

                    // If no month passed the status check, the spinner is empty and no month gets
                    // selected, so the grid keeps the previous month's cells and marks.
                    CustomSpinner adapter = new CustomSpinner(Attendance_Monthwise.this, R.layout.spinneritem,
                            arraymonthName);
                    // Setting the adapter selects the first month, which loads its attendance.
                    spinner_month.setAdapter(adapter);

                } catch (Exception e) {
                    // On a parse failure the month lists are already cleared, but the spinner
                    // keeps its old adapter.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads the day statuses of the selected pupil for Month, colours the grid and counts the
     * present, absent and leave days.
     */
    private class AttendanceDetailsServiceTask extends AsyncTask<String, Void, Void> {

        private String Error = null;
        private String Content;

        private ProgressDialog Dialog = new ProgressDialog(Attendance_Monthwise.this);

        @Override
        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... urls) {
            try {
                HttpClient client = new DefaultHttpClient();
                String link = WebService.UpdateAttendanceurl + "/parent/attendance.php";
                HttpPost httppost = new HttpPost(link);

                JSONObject holder = new JSONObject();
                holder.put("service", "attendance");
                holder.put("studentID", StudentId);
                // Month is read on the background thread. Choosing another month starts a new task
                // rather than cancelling this one.
                holder.put("monthyear", Month);

                StringEntity entity = new StringEntity(holder.toString());
                httppost.setEntity(entity);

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

        @Override
        protected void onPostExecute(Void unused) {
            // Dismissed first so the dialog closes whether the request failed or succeeded.
            Dialog.dismiss();
            // Cleared before the outcome is known, so a failed request leaves the month uncoloured
            // rather than showing older marks.
            arrayAttendancemarkList.clear();
            if (Error != null) {
                Toast toast = Toast.makeText(Attendance_Monthwise.this,
                        "Error : " + Error, Toast.LENGTH_LONG);
                toast.show();
            } else {
                try {
                    // pos is -1 when the body has no '['. substring then throws into the catch and
                    // the counts stay at zero.
                    int pos = Content.indexOf("[");
                    Content = Content.substring(pos);
                    JSONArray json = new JSONArray(Content);
                    // Counts are local, so each answer is counted from zero and never added to an
                    // earlier month's totals.
                    int presentCount = 0;
                    int absentCount = 0;
                    int leaveCount = 0;
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject jsonObject1 = json.getJSONObject(i);

                        String date = jsonObject1.getString("date");
                        String status = jsonObject1.getString("status");

                        AttendanceOnCalendar_Bean bean = new AttendanceOnCalendar_Bean();
                        bean.setDateStatus(date);
                        bean.setMarkStatus(status);
                        // Every row is stored whatever its status, so CalendarAdapter can match it
                        // by date.
                        arrayAttendancemarkList.add(bean);

                        // Counted ignoring case, like the colours. Holiday and any other status
                        // are stored and drawn but add to none of the three counts.
                        if (status.equalsIgnoreCase("Present")) {
                            presentCount++;
                        }
                        if (status.equalsIgnoreCase("Absent")) {
                            absentCount++;
                        }
                        if (status.equalsIgnoreCase("Leave")) {
                            leaveCount++;
                        }
                    }

                    // Written only after the whole array has parsed. On a parse failure the counts
                    // keep the zeros that refreshDays set, while any marks parsed before the
                    // failure are still drawn.
                    present.setText("" + presentCount);
                    absent.setText("" + absentCount);
                    leave.setText("" + leaveCount);

                } catch (Exception e) {
                    // Parse errors are only printed; the grid still redraws below.
                    e.printStackTrace();
                }
            }
            // Runs on both paths, so the grid redraws with whatever marks the list now holds, or
            // with none after a failure.
            adapter.notifyDataSetChanged();
        }
    }
}
