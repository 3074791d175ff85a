/*
 * Shows a parent one child's notebook record for a chosen month and subject, as colored calendar
 * days, per-status count buttons and a list dialog. Loading runs as a chain of AsyncTasks that
 * each post a JSON body to the school web service. The student list fills the student spinner, and
 * choosing a student loads that student's months and subjects. Choosing a month moves the shared
 * `month` Calendar and rebuilds the subject spinner, and choosing a subject fetches the notebook
 * entries. That response fills notebookList for the details dialog and arrayAttendancemarkList,
 * which CalendarAdapter reads to color each day cell, so each step depends on fields an earlier
 * selection set.
 */
package parent.carmel.carmelparent;

import Adapter.CustomSpinner;
import Adapter.CustomSpinner2;

import Model.AttendanceOnCalendar_Bean;
import Model.Homework_Bean;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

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
 * Activity whose spinner listeners and AsyncTasks share the fields below; every network callback
 * writes them on the UI thread in onPostExecute.
 */
public class Notebook_Activity extends AppCompatActivity {
    int Pvalue;
    private LinearLayout backpress;
    private LinearLayout home;
    private Spinner spinner_student;
    private UserSessionManager session;
    private String Userid;
    private String ClassId;
    private String SectionId;
    private String Month;
    private String Subject;
    /**
     * Parallel to arrayStudentName: the same index in both lists is the same student, matching the
     * student spinner's positions.
     */
    private ArrayList<String> arrayStudentId;
    private ArrayList<String> arrayStudentName;
    /**
     * Parallel to arraymonthName. Index 0 in both is the "select month" placeholder. Each real id
     * is read as a two-digit month, a dash, then a year.
     */
    private ArrayList<String> arraymonthId;
    private ArrayList<String> arraymonthName;
    /**
     * Rows for the details dialog, rebuilt by each notebook response.
     */
    private ArrayList<Homework_Bean> notebookList;
    private Studen_Adapter Adapter;
    private Spinner spinner_month;
    /**
     * Parallel to arraysubjectName. Unlike the month lists, the "select subject" placeholder is
     * appended last, not inserted first.
     */
    private ArrayList<String> arraysubjectId;
    private ArrayList<String> arraysubjectName;
    private Spinner spinner_subject;
    private Button btnCreateHomework;
    private ProgressDialog pDialog;
    public static final int progress_bar_type = 0;

    int id = 1;
    private ListView listview;
    private String FilterDate, Status;
    LinearLayout linearhid;
    String StudentId;

    TextView title;
    private TextView present;
    private TextView absent;
    private TextView date;
    private TextView leave;
    String attachedImageUrl;
    String fileName, fileName1;
    File appFolder = new File(Environment
            .getExternalStorageDirectory()
            + "/SchoolApp/");

    File direct = new File(appFolder + "/");

    LinearLayout linearCalendar;
    public CalendarAdapter adapter;
    public Handler handler;
    /**
     * Dated status marks from the notebook response; CalendarAdapter.getView scans it to color
     * each day cell, and an empty list leaves every cell white.
     */
    private ArrayList<AttendanceOnCalendar_Bean> arrayAttendancemarkList;
    /**
     * Day strings that get an icon in the calendar; CalendarAdapter.setItems pads single digits,
     * so "5" becomes "05".
     */
    public ArrayList<String> items;
    /**
     * The one Calendar shared with CalendarAdapter; the month spinner mutates it in place and the
     * adapter reads it on every refresh.
     */
    public java.util.Calendar month;
    GridView gridview,gridview1;
    Button btnAbsent,btnBring,btnChecked,btnYet,btnIncomplete,btnDetails;
    public String[] weekdays={"Sun","Mon","Tue","Wed","Thu","Fri","Sat"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notebook);

        spinner_student = (Spinner) findViewById(R.id.spinner_sectionhome);
        spinner_month = (Spinner) findViewById(R.id.spinner_month);
        spinner_subject = (Spinner) findViewById(R.id.spinner_selectsubject);
        backpress=(LinearLayout)findViewById(R.id.back_view);
        home=(LinearLayout)findViewById(R.id.home_view);
        linearCalendar=(LinearLayout)findViewById(R.id.learlayoutdetails);
        btnYet=(Button)findViewById(R.id.btn_notcheckedyet);
        btnAbsent=(Button)findViewById(R.id.btn_absent);
        btnChecked=(Button)findViewById(R.id.btn_completeandcheccked);
        btnIncomplete=(Button)findViewById(R.id.btn_checkedbutincomplete);
        btnBring=(Button)findViewById(R.id.btn_didnotbring);
        btnDetails=(Button)findViewById(R.id.btnDetails);
        linearhid=(LinearLayout)findViewById(R.id.linearhide);

        notebookList = new ArrayList<Homework_Bean>();

        arrayStudentId = new ArrayList<String>();
        arrayStudentName = new ArrayList<String>();
        arraymonthId = new ArrayList<String>();
        arraymonthName = new ArrayList<String>();
        arraysubjectId = new ArrayList<String>();
        arraysubjectName= new ArrayList<String>();
        // The calendar area stays hidden until a notebook response carries calendar data.
        linearhid.setVisibility(View.VISIBLE);
        linearCalendar.setVisibility(View.GONE);


        // Starts at the current date; the CalendarAdapter constructor then moves it to day 1 so
        // DAY_OF_WEEK gives the weekday of the month's first day.
        month = Calendar.getInstance();
        onNewIntent(getIntent());

        arrayAttendancemarkList = new ArrayList<AttendanceOnCalendar_Bean>();
        items = new ArrayList<String>();


        // The grid is not given this adapter here; StudendDetailsServiceTask attaches it once a
        // notebook response arrives.
        adapter = new CalendarAdapter(this, month);

        gridview = (GridView) findViewById(R.id.gridview);
        gridview1 = (GridView) findViewById(R.id.gridview1);
        handler = new Handler();
        // Posted rather than run directly, so the icon list is filled on the main thread after
        // onCreate returns.
        handler.post(calendarUpdater);

        session = new UserSessionManager(getApplicationContext());
        // Only "userid" is used later, as the key for the student list request.
        HashMap<String, String> user = session.getUserDetails();
        Userid = user.get("userid");
        String className = user.get("class");
        String sectionName = user.get("section");
        String userName = user.get("username");


        ConnectivityManager conMgr = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();


        // Without an active network the student list is never requested, and because every later
        // request starts from a student selection, the screen stays empty.
        if (netInfo == null) {
            Toast.makeText(getApplicationContext(),
                    "Please Check Your Internet Connection", Toast.LENGTH_LONG)
                    .show();

        } else {
            new AllClassDetailsList().execute();

        }


        // Selecting a student, including whichever position the spinner picks when its adapter is
        // first set, starts the months-and-subjects request for that student.
        spinner_student.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                                    // arrayStudentId holds student IDs in the same order
                                                    // as the names shown in this spinner. Choosing a
                                                    // student reloads that student's months and
                                                    // subjects.
                                                    StudentId = arrayStudentId.get(position);
                                                    new AlltDetailsList().execute();


                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> parent) {

                                                }
                                            }
        );
        spinner_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                    @Override
                                                    public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {

                                                        // Position 0 is the placeholder, so Month can still
                                                        // be "select month" here; the check below skips the
                                                        // calendar update in that case.
                                                        Month = arraymonthId.get(position);
                                                        if(!Month.equalsIgnoreCase("select month")){
                                                            // The two-digit month before the dash is turned into
                                                            // Calendar's zero-based month string below; for
                                                            // example "03" gives "2" and "12" gives "11".
                                                            String monthval =  Month.split("-")[0];
                                                            if(monthval.equalsIgnoreCase("01")){
                                                                finalMonthvalue="0";
                                                            }
                                                            if(monthval.equalsIgnoreCase("02")){
                                                                finalMonthvalue="1";
                                                            }

                                                            if(monthval.equalsIgnoreCase("03")){
                                                                finalMonthvalue="2";
                                                            }
                                                            if(monthval.equalsIgnoreCase("04")){
                                                                finalMonthvalue="3";
                                                            }

                                                            if(monthval.equalsIgnoreCase("05")){
                                                                finalMonthvalue="4";
                                                            }

                                                            if(monthval.equalsIgnoreCase("06")){
                                                                finalMonthvalue="5";
                                                            }
                                                            if(monthval.equalsIgnoreCase("07")){
                                                                finalMonthvalue="6";
                                                            }

                                                            if(monthval.equalsIgnoreCase("08")){
                                                                finalMonthvalue="7";
                                                            }
                                                            if(monthval.equalsIgnoreCase("09")){
                                                                finalMonthvalue="8";
                                                            }

                                                            if(monthval.equalsIgnoreCase("10")){
                                                                finalMonthvalue="9";
                                                            }

                                                            if(monthval.equalsIgnoreCase("11")){
                                                                finalMonthvalue="10";
                                                            }

                                                            if(monthval.equalsIgnoreCase("12")){
                                                                finalMonthvalue="11";
                                                            }


                                                            // `month` is the same Calendar object the
                                                            // CalendarAdapter holds, so setting its month and
                                                            // year (after the "-") here moves the grid once
                                                            // refreshCalendar rebuilds the days.
                                                            month.set(Integer.parseInt(Month.split("-")[1]),
                                                                    Integer.parseInt(finalMonthvalue), 1);
                                                            // monthStr is the one-based month padded to two
                                                            // digits; for example, a Calendar month of 2 gives
                                                            // "03".
                                                            String monthStr=month.get(java.util.Calendar.MONTH) + 1+"";
                                                            if(monthStr.length()==1){
                                                                monthStr="0"+monthStr;
                                                            }
                                                            refreshCalendar();
                                                        }
                                                        // The subject spinner gets its adapter only here,
                                                        // built from the subjects AlltDetailsList loaded, so
                                                        // subjects appear only after a month selection
                                                        // fires.
                                                        CustomSpinner2 adapter = new CustomSpinner2(Notebook_Activity.this, R.layout.spinneritem, arraysubjectName);
                                                        spinner_subject.setAdapter(adapter);
                                                        int pos=adapter.getCount();
                                                        // Selects the position equal to the adapter's count,
                                                        // so the subject spinner is reset each time the
                                                        // month changes.
                                                        spinner_subject.setSelection(pos);


                                                    }

                                                    @Override
                                                    public void onNothingSelected(AdapterView<?> parent) {

                                                    }
                                                }
        );

        spinner_subject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                      @Override
                                                      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                                          // A real subject id triggers the notebook request
                                                          // with the StudentId, Month and Subject set by the
                                                          // three spinners; the placeholder triggers nothing.
                                                          Subject = arraysubjectId.get(position);
                                                          if(!Subject.equalsIgnoreCase("select subject")){
                                                              linearhid.setVisibility(View.VISIBLE);
                                                              new StudendDetailsServiceTask().execute();
                                                          }


                                                      }

                                                      @Override
                                                      public void onNothingSelected(AdapterView<?> parent) {

                                                      }
                                                  }
        );


        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both back and home start the navigation screen and finish this one, so it is not
                // left on the back stack.
                Intent viewdata=new Intent(Notebook_Activity.this,Navigation_Drawar.class);
                startActivity(viewdata);
                finish();
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewdata=new Intent(Notebook_Activity.this,Navigation_Drawar.class);
                startActivity(viewdata);
                finish();
            }
        });

        btnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notebookList is only filled by a notebook response whose entries have status
                // "true". An empty list means nothing has been fetched for a month and subject
                // yet.
                if(notebookList.size()>0){
                    // A fresh dialog is built on each click, so the list always reflects the
                    // latest notebookList.
                    final Dialog dialog = new Dialog(Notebook_Activity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.customdialog);
                    Button btndialog=(Button)dialog.findViewById(R.id.btndilog);
                    listview=(ListView)dialog.findViewById(R.id.listView_studenthomework);
                    // The adapter wraps notebookList itself. The next fetch, which clears and
                    // refills that list, changes what a new dialog shows.
                    Adapter=new Studen_Adapter(Notebook_Activity.this,notebookList);
                    listview.setAdapter(Adapter);
                    Adapter.notifyDataSetChanged();
                    btndialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }else{
                    Toast.makeText(Notebook_Activity.this,"Please select month and subject",Toast.LENGTH_LONG).show();
                }
            }
        });

    }
    @Override
    public void onBackPressed() {
        // Hardware back behaves like the back and home views: it opens the navigation screen and
        // closes this activity.
        Intent viewdata = new Intent(Notebook_Activity.this, Navigation_Drawar.class);
        startActivity(viewdata);
        finish();
        super.onBackPressed();
    }

    /**
     * Clears the status marks so every cell redraws white, recomputes the day cells from `month`,
     * then re-posts calendarUpdater to rebuild the icon list.
     */
    public void refreshCalendar() {
        TextView title = (TextView) findViewById(R.id.calendar_month_year_textview);
        arrayAttendancemarkList.clear();
        adapter.refreshDays();
        adapter.notifyDataSetChanged();
        handler.post(calendarUpdater); // generate some calendar items
    }

    /**
     * Rebuilds the icon list: each index 0 to 30 is added when Random.nextInt(10) returns 7, 8 or
     * 9, three chances in ten. setItems then pads it, so index 0 becomes "00", which matches no
     * day cell.
     */
    public Runnable calendarUpdater = new Runnable() {

        @Override
        public void run() {
            items.clear();
            int randomNumberOfEntries = 31;
            for (int i = 0; i < randomNumberOfEntries; i++) {
                int p = new Random().nextInt(10);
                if (p>6) {
                    items.add(Integer.toString(i));
                }
            }
            adapter.setItems(items);
            adapter.notifyDataSetChanged();

        }
    };
    /**
     * Zero-based month as a string, set by the month spinner listener and parsed into `month`; a
     * prefix other than "01" to "12" leaves the previous value in place.
     */
    String finalMonthvalue;

    /**
     * Grid adapter for one month: days holds one string per cell, blank for leading cells before
     * day 1, and getView colors each cell from arrayAttendancemarkList and shows an icon for days
     * listed in items.
     */
    public class CalendarAdapter extends BaseAdapter {
        /**
         * Zero makes the first column Sunday, matching the weekdays array used for the header row.
         */
        static final int FIRST_DAY_OF_WEEK = 0;
        private Calendar month;
        public String[] days;

        /**
         * Keeps the caller's Calendar by reference, so later changes to the activity's `month`
         * show up after refreshDays. selectedDate is cloned before the day is reset, so it keeps
         * the creation day for highlighting.
         */
        public CalendarAdapter(Context c, Calendar monthCalendar) {
            CalendarAdapter.this.month = monthCalendar;
            selectedDate = (Calendar) monthCalendar.clone();
            mContext = c;
            CalendarAdapter.this.month.set(java.util.Calendar.DAY_OF_MONTH, 1);
            this.items = new ArrayList<String>();
            refreshDays();
        }

        /**
         * Pads one-digit entries in place, which also changes the caller's list, then keeps that
         * same list rather than a copy.
         */
        public void setItems(ArrayList<String> items) {
            for (int i = 0; i != items.size(); i++) {
                if (items.get(i).length() == 1) {
                    items.set(i, "0" + items.get(i));
                }
            }
            this.items = items;
        }

        /**
         * Counts the leading blank cells as well as the real days.
         */
        @Override
        public int getCount() {
            return days.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        // create a new view for each item referenced by the Adapter
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled cell keeps its inflated layout; only its text, colors and icon are reset
            // below.
            View v = convertView;
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) mContext.
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.calendar_item, null);

            }
            TextView dayView = (TextView) v.findViewById(R.id.date);

            // empty leading days and days other than the selected one get a white background
            if (days[position].equals("")) {
                v.setBackgroundColor(Color.WHITE);
            } else if (month.get(java.util.Calendar.YEAR) != selectedDate
                    .get(java.util.Calendar.YEAR)
                    || month.get(java.util.Calendar.MONTH) != selectedDate
                    .get(java.util.Calendar.MONTH)
                    || !days[position].equals("" + selectedDate.get(java.util.Calendar.DAY_OF_MONTH))) {
                v.setBackgroundColor(Color.WHITE);
            }

            dayView.setText(days[position]);
            // Pads to two digits so the cell date matches the padded server dates and icon
            // strings; a blank cell stays "" and so never matches either.
            String date = days[position];


            if (date.length() == 1) {
                date = "0" + date;
            }
            String monthStr = month.get(java.util.Calendar.MONTH) + 1 + "";
            if (monthStr.length() == 1) {
                monthStr = "0" + monthStr;
            }


            // The year and the month both come from `month`, which follows the spinner.
            String Finaldate = month.get(java.util.Calendar.YEAR)
                    + "-"
                    +monthStr
                    + "-"
                    + date;

            // Each mark is compared with this cell's date. When several marks match, the last one
            // in the list sets the final colors.
            if(arrayAttendancemarkList.size()>0){
                for(int i=0;i<arrayAttendancemarkList.size();i++){
                    String currendate=arrayAttendancemarkList.get(i).getDateStatus();
                    String status=arrayAttendancemarkList.get(i).getMarkStatus();

                    // Server dates are read as day-month-year, so "05-03-<year>" becomes
                    // "<year>-03-05" for comparison with Finaldate.
                    String[] value=currendate.split("-");
                    String day=value[0];
                    String month=value[1];
                    String year=value[2];

                    String finaldate=year+"-"+month+"-"+day;
                    // Each known status string, compared without case, gets its own background
                    // color with white text for a matching date.
                    if(status.equalsIgnoreCase("Complete & Checked") && Finaldate.equalsIgnoreCase(finaldate)){
                        v.setBackgroundColor(Color.parseColor("#06905e"));
                        dayView.setTextColor(Color.parseColor("#ffffff"));
                    }
                    if(status.equalsIgnoreCase("Checked but incomplete")&& Finaldate.equalsIgnoreCase(finaldate)){
                        v.setBackgroundColor(Color.parseColor("#FF8504"));
                        dayView.setTextColor(Color.parseColor("#ffffff"));
                    }
                    if(status.equalsIgnoreCase("Did not Bring")&& Finaldate.equalsIgnoreCase(finaldate)){
                        v.setBackgroundColor(Color.RED);
                        dayView.setTextColor(Color.parseColor("#ffffff"));
                    }
                    if(status.equalsIgnoreCase("Absent")&& Finaldate.equalsIgnoreCase(finaldate)){
                        v.setBackgroundColor(Color.parseColor("#000000"));
                        dayView.setTextColor(Color.parseColor("#ffffff"));
                    }
                    if(status.equalsIgnoreCase("Not Checked Yet")&& Finaldate.equalsIgnoreCase(finaldate)){
                        v.setBackgroundColor(Color.parseColor("#8508f0"));
                        dayView.setTextColor(Color.parseColor("#ffffff"));
                    }

                    if(status.equalsIgnoreCase("H")&& Finaldate.equalsIgnoreCase(finaldate)){
                        v.setBackgroundColor(Color.parseColor("#817E7B"));
                        dayView.setTextColor(Color.parseColor("#ffffff"));
                    }
                    // A matching mark with an empty status is drawn like a day with no mark at
                    // all.
                    if(status.equalsIgnoreCase("")&& Finaldate.equalsIgnoreCase(finaldate)){
                        v.setBackgroundColor(Color.WHITE);
                        dayView.setTextColor(Color.parseColor("#09a3a3"));
                    }

                }
            }else{
                // With no marks loaded, every cell uses the plain white style.
                v.setBackgroundColor(Color.WHITE);
                dayView.setTextColor(Color.parseColor("#09a3a3"));
            }

            ImageView iw = (ImageView) v.findViewById(R.id.date_icon);
            // The icon shows only for non-blank cells whose padded day is in items.
            if (date.length() > 0 && items != null && items.contains(date)) {
                iw.setVisibility(View.VISIBLE);
            } else {
                iw.setVisibility(View.INVISIBLE);
            }
            return v;
        }

        /**
         * Rebuilds days from `month`, which must be on day 1 so DAY_OF_WEEK (Sunday = 1) is the
         * weekday of the first. The constructor and the month spinner both set day 1 before this
         * runs.
         */
        public void refreshDays() {
            // clear items
            items.clear();

            // lastDay is the month's length; firstDay is the weekday number of day 1.
            int lastDay = month.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
            int firstDay = month.get(java.util.Calendar.DAY_OF_WEEK);


            // figure size of the array
            if (firstDay == 1) {

                days = new String[lastDay];
            } else {

                days = new String[lastDay + firstDay - (FIRST_DAY_OF_WEEK + 1)];
            }

            int j = FIRST_DAY_OF_WEEK;

            // populate empty days before first real day
            if (firstDay > 1) {
                for (j = 0; j < firstDay - FIRST_DAY_OF_WEEK; j++) {
                    days[j] = "";
                }
            } else {
                for (j = 0; j < FIRST_DAY_OF_WEEK; j++) {
                    days[j] = "";
                }
                j = FIRST_DAY_OF_WEEK + 1;
            }

            // populate days
            int dayNumber = 1;
            // Continuing the example, j is 4, so "1" goes in index 3 (the Wednesday column) and
            // "31" in index 33, the last cell.
            for (int i = j - 1; i < days.length; i++) {
                days[i] = "" + dayNumber;
                dayNumber++;
            }
        }

        private Context mContext;
        private java.util.Calendar selectedDate;
        private ArrayList<String> items;
    }


    /**
     * Header adapter for the weekday row: seven cells labelled from the weekdays array.
     */
    public class MyAdapter extends BaseAdapter {

        Context context;

        ViewHolder holder;
        public MyAdapter(Context context){

            this.context=context;
        }

        @Override
        public int getCount() {
            return 7;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        public class ViewHolder{
            TextView tvWeekDay;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The label is set only when a cell is first inflated, so a recycled view keeps the
            // label it was created with.
            if(convertView==null){
                convertView= LayoutInflater.from(context).inflate(R.layout.calendar_item, null);
                holder=new ViewHolder();

                holder.tvWeekDay=(TextView)convertView.findViewById(R.id.date);

                Calendar c = Calendar.getInstance();
                System.out.println(c.get(Calendar.DAY_OF_WEEK));
                holder.tvWeekDay.setText(weekdays[position]);




            }
            convertView.setTag(holder);
            holder=(ViewHolder) convertView.getTag();
            Calendar c = Calendar.getInstance();
            System.out.println(c.get(Calendar.DAY_OF_WEEK));


            return convertView;
        }



    }





    /**
     * Fetches notebook entries for the selected student, month and subject, then fills the details
     * list, the status count buttons and the calendar marks.
     */
    private class StudendDetailsServiceTask extends AsyncTask<String, Void, Void> {
        private String Content;
        private String Error = null;
        String role = null;
        private ProgressDialog Dialog = new ProgressDialog(
                Notebook_Activity.this);

        @Override
        protected void onPreExecute() {

            Dialog.setMessage("Please Wait..");
            Dialog.show();

        }


        @Override
        protected Void doInBackground(String... urls) {

            try {
                HttpClient client = new DefaultHttpClient();


                // Every request in this activity posts to a path under
                // WebService.UpdateAttendanceurl.
                String link = WebService.UpdateAttendanceurl + "/parent/notebookList.php?";
                HttpPost httppost = new HttpPost(link);

                // The body is a JSON object with the service name and the three selected ids;
                // Month is sent in its spinner form, month then year.
                JSONObject jsonobj = new JSONObject();
                jsonobj.put("service", "notebook");
                jsonobj.put("studentID", StudentId);
                jsonobj.put("monthyear", Month);
                jsonobj.put("subjectID", Subject);

                StringEntity entity = new StringEntity(jsonobj.toString());
                httppost.setEntity(entity);

                HttpResponse response = client.execute(httppost);
                HttpEntity resEntityGet = response.getEntity();
                // With no response entity, Content stays null, and the parse in onPostExecute
                // throws into its catch-all.
                if (resEntityGet != null) {
                    Content = EntityUtils.toString(resEntityGet);
                }
            } catch (ClientProtocolException e) {
                // Storing the message before cancel(true) lets the onPostExecute call from
                // onCancelled show it.
                Error = e.getMessage();
                cancel(true);
            } catch (IOException e) {
                Error = e.getMessage();
                cancel(true);
            } catch (JSONException e1) {
                // If building the body fails, Error stays null, so onPostExecute goes on to parse
                // a null Content and the catch-all swallows the exception.
                e1.printStackTrace();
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
            // Both lists are cleared before parsing, so an error or a malformed response leaves
            // the dialog and the calendar with nothing from an earlier subject.
            notebookList.clear();

            arrayAttendancemarkList.clear();
            if (Error != null) {
                Toast.makeText(Notebook_Activity.this, "Error : " + Error,
                        Toast.LENGTH_LONG).show();
            } else {

                try {

                    JSONObject jsonObject=new JSONObject(Content);
                    // "data" is read as a string; the substring from the first "[" drops anything
                    // before the array. With no "[", substring(-1) throws into the catch-all.
                    String dataArray=jsonObject.getString("data");
                    String news = dataArray.substring(dataArray.indexOf("["));
                    JSONArray json = new JSONArray(news);
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject jsonObject1 = json.getJSONObject(i);

                        Status=jsonObject1.getString("status");
                        // Only entries whose status string is "true" become rows.
                        if(Status.equalsIgnoreCase("true")){
                            String notebook=jsonObject1.getString("Notebook");
                            String chapter=jsonObject1.getString("Chapter");
                            if(chapter.isEmpty()){
                                // An empty chapter is shown as "NA" so the row never has a blank
                                // description.
                                chapter="NA";
                            }
                            String date=jsonObject1.getString("date");
                            // Homework_Bean is reused for notebook rows: the subject field carries
                            // the notebook name and the description carries the chapter.
                            Homework_Bean bean=new Homework_Bean();
                            bean.setSubject(notebook);
                            bean.setMessageDescription(chapter);
                            bean.setMessageId("");
                            bean.setFilePath("");
                            bean.setDate(date);
                            notebookList.add(bean);

                        }

                    }

                    // The literal string "null" means no counts; otherwise each type/count pair
                    // writes its count onto the matching status button, and buttons whose type is
                    // absent keep their earlier text.
                    String type_count=jsonObject.getString("type_count");
                    if(!type_count.equalsIgnoreCase("null")){
                        String counts = type_count.substring(type_count.indexOf("["));
                        JSONArray json_counts = new JSONArray(counts);
                        for (int j = 0; j < json_counts.length(); j++) {
                            JSONObject jsonObject2 = json_counts.getJSONObject(j);
                            String type=jsonObject2.getString("type");
                            String count=jsonObject2.getString("count");
                            if(type.equalsIgnoreCase("Complete & Checked")){
                                btnChecked.setText(count);
                            }
                            if(type.equalsIgnoreCase("Checked but incomplete")){
                                btnIncomplete.setText(count);
                            }
                            if(type.equalsIgnoreCase("Did not Bring")){
                                btnBring.setText(count);
                            }
                            if(type.equalsIgnoreCase("Absent")){
                                btnAbsent.setText(count);
                            }
                            if(type.equalsIgnoreCase("Not Checked Yet")){
                                btnYet.setText(count);
                            }
                        }
                    }

                    // The literal string "null" means no calendar data: the calendar is rebuilt
                    // with no marks and the calendar area's visibility is left as it was.
                    String notebook_calender=jsonObject.getString("notebook_calender");
                    if(notebook_calender.equalsIgnoreCase("null")){
                        refreshCalendar();
                        gridview.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        gridview1.setAdapter(new MyAdapter(Notebook_Activity.this));
                    }else{
                        // Otherwise each date/status pair becomes a mark, and the grid is attached
                        // and the calendar area shown so getView can color the matching cells.
                        String attendance = notebook_calender.substring(notebook_calender.indexOf("["));
                        JSONArray json_attendance = new JSONArray(attendance);
                        for (int j = 0; j < json_attendance.length(); j++) {
                            JSONObject jsonObject2 = json_attendance.getJSONObject(j);
                            String date=jsonObject2.getString("date");
                            String status=jsonObject2.getString("status");
                            AttendanceOnCalendar_Bean bean=new AttendanceOnCalendar_Bean();
                            bean.setDateStatus(date);
                            bean.setMarkStatus(status);
                            arrayAttendancemarkList.add(bean);

                        }

                        gridview.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        linearCalendar.setVisibility(View.VISIBLE);
                        gridview1.setAdapter(new MyAdapter(Notebook_Activity.this));

                    }


                    // Forces one more redraw so the cells read the marks just added.
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }


        }
    }




    /**
     * Loads the months and subjects available for StudentId and fills the month spinner; subject
     * names are kept for the month listener to show.
     */
    private class AlltDetailsList extends AsyncTask<String, Void, Void> {
        private String Content;
        private String Error = null;
        String role = null;
        private ProgressDialog Dialog = new ProgressDialog(
                Notebook_Activity.this);

        @Override
        protected void onPreExecute() {

            Dialog.setMessage("Please Wait..");
            // Not cancelable, so the user cannot dismiss the dialog and change selections while
            // this request is in flight.
            Dialog.setCancelable(false);
            Dialog.show();

        }

        @Override
        protected Void doInBackground(String... urls) {

            try {

                HttpClient client = new DefaultHttpClient();
                String link = WebService.UpdateAttendanceurl + "/parent/session_monthyear.php";
                HttpPost httppost = new HttpPost(link);

                JSONObject jsonobj = new JSONObject();
                // The body carries only the service name and the student id.
                jsonobj.put("service", "monthyear_list");
                jsonobj.put("studentID", StudentId);


                StringEntity entity = new StringEntity(jsonobj.toString());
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
            } catch (JSONException e1) {
                e1.printStackTrace();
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

            // Cleared before parsing, so selecting another student never mixes in the previous
            // student's months or subjects.
            arraymonthId.clear();
            arraymonthName.clear();
            arraysubjectId.clear();
            arraysubjectName.clear();

            if (Error != null) {
                Toast.makeText(Notebook_Activity.this, "Error : " + Error,
                        Toast.LENGTH_LONG).show();
            } else {


                try {

                    // The response is read from its first "[", an array whose elements each carry
                    // a month list and a subject list as nested strings.
                    String news = Content.substring(Content.indexOf("["));

                    JSONArray json = new JSONArray(news);
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject jsonObject = json.getJSONObject(i);

                        String monthyear_list = jsonObject.getString("monthyear_list");
                        String subject_list =jsonObject.getString("subject_list");

                        String monthyear = monthyear_list.substring(monthyear_list.indexOf("["));

                        JSONArray json2 = new JSONArray(monthyear);
                        for (int j = 0; j < json2.length(); j++) {

                            JSONObject jsonObject2 = json2.getJSONObject(j);

                            String  status = jsonObject2.getString("status");
                            String message = jsonObject2.getString("message");

                            // Only entries with status "true" are added; the month list's message
                            // is read but not shown.
                            if(status.equalsIgnoreCase("true")){

                                String monthyearID = jsonObject2.getString("monthyear");
                                String monthyearName = jsonObject2.getString("monthyear1");

                                arraymonthId.add(monthyearID);
                                arraymonthName.add(monthyearName);
                            }

                        }
                        // Subject entries are parsed the same way, but a non-"true" entry shows
                        // its message as a toast instead of being skipped silently.
                        String subject =subject_list.substring(subject_list.indexOf("["));

                        JSONArray json3 = new JSONArray(subject);
                        for (int j = 0; j < json3.length(); j++) {

                            JSONObject jsonObject2 = json3.getJSONObject(j);

                            String  status = jsonObject2.getString("status");
                            String message = jsonObject2.getString("message");

                            if(status.equalsIgnoreCase("true")){

                                String subjectID = jsonObject2.getString("subjectID");
                                String subjectName = jsonObject2.getString("subject");

                                arraysubjectName.add(subjectName);
                                arraysubjectId.add(subjectID);
                            }else{
                                Toast.makeText(getApplicationContext(),
                                        message, Toast.LENGTH_LONG).show();
                            }

                        }

                    }

                    // The placeholder goes in at index 0 in both month lists so spinner positions
                    // still line up with ids.
                    arraymonthName.add(0,"select month");
                    arraymonthId.add(0,"select month");
                    // Setting this adapter replaces the previous student's months in the spinner.
                    CustomSpinner adapter = new CustomSpinner(Notebook_Activity.this, R.layout.spinneritem, arraymonthName);
                    spinner_month.setAdapter(adapter);


                    // The subject placeholder is appended after parsing, so it sits after the last
                    // real subject.
                    arraysubjectName.add("select subject");
                    arraysubjectId.add("select subject");



                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Loads the students linked to the logged-in user and fills the student spinner, which starts
     * the rest of the chain.
     */
    private class AllClassDetailsList extends AsyncTask<String, Void, Void> {
        private String Content;
        private String Error = null;
        String role = null;
        private ProgressDialog Dialog = new ProgressDialog(
                Notebook_Activity.this);

        @Override
        protected void onPreExecute() {

            Dialog.setMessage("Please Wait..");
            Dialog.show();

        }


        @Override
        protected Void doInBackground(String... urls) {

            try {
                HttpClient client = new DefaultHttpClient();
                String link = WebService.UpdateAttendanceurl + "/parent/student.php?";
                HttpPost httppost = new HttpPost(link);

                JSONObject jsonobj = new JSONObject();
                jsonobj.put("service", "student");
                // The only request key is the session's user id.
                jsonobj.put("userid", Userid);

                StringEntity entity = new StringEntity(jsonobj.toString());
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
            } catch (JSONException e1) {
                e1.printStackTrace();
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
                Toast.makeText(Notebook_Activity.this, "Error : " + Error,
                        Toast.LENGTH_LONG).show();
            } else {

                try {

                    String news = Content.substring(Content.indexOf("["));

                    JSONArray json = new JSONArray(news);
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject jsonObject = json.getJSONObject(i);

                        String studendId = jsonObject.getString("studentID");
                        String student_name = jsonObject.getString("student_name");


                        // Appended without clearing first; this task is started only from
                        // onCreate.
                        arrayStudentId.add(studendId);
                        arrayStudentName.add(student_name);
                    }

                    // Names and ids are added in the same loop, so spinner positions index both
                    // lists alike.
                    CustomSpinner adapter = new CustomSpinner(Notebook_Activity.this, R.layout.spinneritem, arrayStudentName);
                    spinner_student.setAdapter(adapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }



    /**
     * List adapter for the details dialog, showing notebook name, chapter and date for each entry.
     */
    public class Studen_Adapter extends BaseAdapter {

        private ArrayList<Homework_Bean> arrayList;

        private Context mContext;

        public Studen_Adapter(Context c,
                                                   ArrayList<Homework_Bean> arrayList) {
            mContext = c;
            // Holds the caller's list by reference, so its count and rows follow whatever that
            // list currently contains.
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
            return position;
        }

        public class ViewHolder {
            TextView name, description, date;
            Button btndownload;


        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            // The holder is created once per inflated row and stored as its tag, so recycled rows
            // skip the view lookups.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                holder = new ViewHolder();

                convertView = inflater
                        .inflate(R.layout.notebookitem, null);

                holder.name = (TextView) convertView
                        .findViewById(R.id.txt_homeworksubject);
                holder.description = (TextView) convertView
                        .findViewById(R.id.txt_chapter);
                holder.date = (TextView) convertView
                        .findViewById(R.id.txt_homeworkdate);
                holder.btndownload = (Button) convertView
                        .findViewById(R.id.btn_attachement);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The subject field holds the notebook name, as set by StudendDetailsServiceTask.
            holder.name.setText(arrayList.get(position).getSubject());
            holder.description.setText(arrayList.get(position)
                    .getMessageDescription());
            holder.date.setText(arrayList.get(position).getDate());


            return convertView;
        }

    }


}
