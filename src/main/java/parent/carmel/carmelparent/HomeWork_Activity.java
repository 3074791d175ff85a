/*
 * Shows a parent the homework for each of their students. On creation it reads the user id from
 * the session, checks for an active network and runs AllClassDetailsList, which posts that id to
 * the student service and fills two parallel lists that back the spinner. Each spinner selection
 * stores the chosen student id and runs StudendDetailsServiceTask, which posts both ids to the
 * homework service, rebuilds the shared homeworkList and attaches a Studen_Adapter over it.
 * Tapping a row passes that bean's fields to HomeworkDetails_Activity. Both navigation views and
 * the back key open Navigation_Drawar and finish this screen.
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

public  class HomeWork_Activity extends AppCompatActivity {

    private TextView present;
    private TextView absent;
    private TextView leave;
    private Spinner studentSpinner;
    private Button btnCreateHomework;
    /**
     * Userid is filled from the session in onCreate and is sent as "userid" by both requests.
     */
    private String Userid,SectionId,Status,FilterDate,ClassId;
    /**
     * Parallel to arrayStudentName: entry i is the id of the student shown at spinner position i.
     */
    private ArrayList<String> arrayStudentId;
    private ArrayList<String> arrayStudentName;
    private  UserSessionManager session;
    private ListView listview;
    private Studen_Adapter Adapter;
    private LinearLayout backpress;
    private LinearLayout home;
    /**
     * Shared by three users: the homework task clears and refills it, the adapter displays it, and
     * the row click listener reads the tapped bean from it.
     */
    private  ArrayList<Homework_Bean> homeworkList;
    private TextView date;
    int Pvalue;

    int id = 1;
    /**
     * Written on the main thread by the spinner listener, then read on the background thread by
     * StudendDetailsServiceTask as the studentID it requests.
     */
    String StudentId;
    public static final int progress_bar_type = 0;
    String fileName,fileName1;
    String attachedImageUrl;
    private ProgressDialog pDialog;
    File appFolder = new File(Environment.getExternalStorageDirectory() + "/GalxyItech/");
    File direct = new File(appFolder + "/");

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework);

        listview=(ListView)findViewById(R.id.listView_studenthomework);
        studentSpinner=(Spinner)findViewById(R.id.spinner_sectionhome);
        backpress=(LinearLayout)findViewById(R.id.back_view);
        home =(LinearLayout)findViewById(R.id.home_view);
        homeworkList = new ArrayList<>();
        arrayStudentId = new ArrayList<String>();
        arrayStudentName = new ArrayList<String>();


        session=new UserSessionManager(getApplicationContext());

        HashMap<String, String> user = session.getUserDetails();
        // Only the userid entry of the session map feeds the requests below.
        Userid = user.get("userid");
        String userClass = user.get("class");
        String userSection=user.get("section");
        String userName=user.get("username");



        ConnectivityManager conMgr = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // Only a missing active network counts as offline. In that case the student list is never
        // requested, so the spinner stays empty and no homework request can start.
        if (netInfo == null) {
            Toast toast = Toast.makeText(getApplicationContext(),
                    "Please Check Your Internet Connection", Toast.LENGTH_LONG);
            toast.show();
        } else {

            // The student list is fetched once per activity creation. Running the task again would
            // append duplicates, because the two lists are never cleared.
            new AllClassDetailsList().execute();
        }

        // Setting the spinner's adapter makes Android report the first item as selected, so the
        // first student's homework loads without a tap.
        studentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StudentId = arrayStudentId.get(position);
                // Each selection starts a new request. Every request clears and refills the shared
                // homeworkList when it finishes.
                new StudendDetailsServiceTask().execute();

            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        backpress
                .setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        // The back view and the home view both open the same navigation screen and
                        // finish this one, so this screen is not left on the back stack.
                        Intent viewdata = new Intent(HomeWork_Activity.this,
                                Navigation_Drawar.class);
                        startActivity(viewdata);
                        finish();

                    }
                });

        home.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent viewdata = new Intent(HomeWork_Activity.this,
                        Navigation_Drawar.class);
                startActivity(viewdata);
                finish();
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent homeworkDetails = new Intent(HomeWork_Activity.this,
                        HomeworkDetails_Activity.class);
                // Indexes homeworkList by the clicked row. This holds only while the adapter shows
                // that same list.
                homeworkDetails.putExtra("Sub", homeworkList.get(position).getSubject());
                homeworkDetails.putExtra("Des", homeworkList.get(position).getMessageDescription());
                homeworkDetails.putExtra("Attch", homeworkList.get(position).getFilePath());
                homeworkDetails.putExtra("Date", homeworkList.get(position).getDate());
                homeworkDetails.putExtra("DisplyaName", homeworkList.get(position).getFilenameDisplay());
                startActivity(homeworkDetails);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // By default super.onBackPressed finishes the activity; the explicit start that follows
        // opens the navigation screen in its place.
        super.onBackPressed();
        Intent viewdata = new Intent(HomeWork_Activity.this,
                Navigation_Drawar.class);
        startActivity(viewdata);
        finish();
    }

    /**
     * Fetches the parent's students. The background step only makes the network call; all parsing
     * and view updates run in onPostExecute on the main thread.
     */
    private class AllClassDetailsList extends AsyncTask<String, Void, Void> {

        private String Error = null;
        private String Content;

        /**
         * Shown in onPreExecute and dismissed in onPostExecute. Because onCancelled also calls
         * onPostExecute, the dialog is closed on every path.
         */
        private ProgressDialog Dialog = new ProgressDialog(HomeWork_Activity.this);
        String role = null;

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

                // The body is a JSON object sent as the raw POST entity rather than as form
                // fields, for example {"service":"student","userid":"42"}.
                JSONObject holder = new JSONObject();
                holder.put("service", "student");
                holder.put("userid", Userid);

                StringEntity entity = new StringEntity(holder.toString());
                httppost.setEntity(entity);


                HttpResponse response = client.execute(httppost);


                HttpEntity resEntityGet = response.getEntity();
                // When the response has no entity, Content stays null. The parse in onPostExecute
                // then throws, its catch swallows the error, and the spinner stays empty.
                if (resEntityGet != null) {
                    Content = EntityUtils.toString(resEntityGet);

                }
            } catch (ClientProtocolException e) {
                // A network failure records the message and cancels the task, so the toast in
                // onPostExecute, reached through onCancelled, shows it.
                Error = e.getMessage();
                cancel(true);

            } catch (IOException e) {

                Error = e.getMessage();
                cancel(true);

            } catch (JSONException e) {

                // A JSON error only prints. Error stays null and Content stays null, so
                // onPostExecute takes the parse branch, which throws into its catch.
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

                Toast toast = Toast.makeText(HomeWork_Activity.this,
                        "Error : " + Error, Toast.LENGTH_LONG);
                toast.show();

            } else {
                try {
                    // Skips anything before the first bracket. For "ok[{...}]", pos is 2 and
                    // Content becomes "[{...}]". With no bracket, pos is -1, substring throws, and
                    // the catch below ignores it.
                    int pos = Content.indexOf("[");
                    Content = Content.substring(pos);
                    JSONArray json = new JSONArray(Content);
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject jsonObject1 = json.getJSONObject(i);

                        String studendId = jsonObject1.getString("studentID");
                        String student_name = jsonObject1.getString("student_name");


                        // Ids and names are appended in step, so a spinner position also indexes
                        // arrayStudentId. Both lists must always be added to together.
                        arrayStudentId.add(studendId);
                        arrayStudentName.add(student_name);
                    }


                    CustomSpinner adapter = new CustomSpinner(HomeWork_Activity.this, R.layout.spinneritem,
                            arrayStudentName);
                    // Attaching this adapter is what starts the first homework request, through
                    // the spinner's selection listener.
                    studentSpinner.setAdapter(adapter);

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        }
    }



    /**
     * Shows one row per Homework_Bean. It keeps the caller's list reference, so changes to
     * homeworkList appear after notifyDataSetChanged.
     */
    public  class Studen_Adapter extends BaseAdapter {

        private Context mContext;

        private ArrayList<Homework_Bean> arrayList;

        public Studen_Adapter(Context c, ArrayList<Homework_Bean> arrayList) {
            mContext = c;

            this.arrayList = arrayList;

        }

        /**
         * The size is read from the shared list on each call, so clearing homeworkList empties the
         * view at the next notifyDataSetChanged.
         */
        public int getCount() {
            return arrayList.size();
        }

        public Object getItem(int position) {
            return arrayList.get(position);
        }

        /**
         * Ids are plain positions, so they change whenever the list is rebuilt.
         */
        public long getItemId(int position) {
            return position;
        }

        // create or reuse a row view showing one homework entry
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is passed in. A recycled row carries
            // its ViewHolder as its tag, so the findViewById lookups run once per row view.
            if (convertView == null) {
                final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                holder = new ViewHolder();
                // Inflating with a null parent means the row root's XML layout parameters are not
                // resolved against the ListView.
                convertView = inflater.inflate(R.layout.homeworkitem, null);
                holder.name = (TextView) convertView.findViewById(R.id.txt_homeworksubject);
                holder.description = (TextView) convertView.findViewById(R.id.st_homeworkdescription);
                holder.date = (TextView) convertView.findViewById(R.id.txt_homeworkdate);
                holder.btndownload = (Button) convertView.findViewById(R.id.btn_attachement);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            // The text is set on every call, for new and reused rows alike, so a recycled row
            // never shows the previous entry's subject, description or date.
            holder.name.setText(arrayList.get(position).getSubject());
            holder.description.setText(arrayList.get(position).getMessageDescription());
            holder.date.setText(arrayList.get(position).getDate());

            return convertView;
        }

        public class ViewHolder {
           TextView name;
            TextView description;
            TextView date;
            Button btndownload;
        }

    }





    /**
     * Loads the homework for the student in StudentId. One instance starts per spinner selection,
     * and each one rewrites the shared homeworkList when it finishes.
     */
    private class StudendDetailsServiceTask extends AsyncTask<String, Void, Void> {

        private String Error = null;
        private String Content;

        private ProgressDialog Dialog = new ProgressDialog(HomeWork_Activity.this);
        String role = null;

        @Override
        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... urls) {


            try {

                HttpClient client = new DefaultHttpClient();
                String link = WebService.UpdateAttendanceurl + "/parent/homework.php?";
                HttpPost httppost = new HttpPost(link);

                // An example body is {"service":"showhomework","userid":"42","studentID":"7"}.
                // StudentId is read here, on the background thread.
                JSONObject holder = new JSONObject();
                holder.put("service", "showhomework");
                holder.put("userid", Userid);
                holder.put("studentID", StudentId);

                StringEntity entity = new StringEntity(holder.toString());
                httppost.setEntity(entity);


                HttpResponse response = client.execute(httppost);


                HttpEntity resEntityGet = response.getEntity();
                // A null entity leaves Content null. The parse then throws, and the list stays
                // cleared.
                if (resEntityGet != null) {
                    Content = EntityUtils.toString(resEntityGet);

                }
            } catch (ClientProtocolException e) {
                // Cancelling routes through onCancelled, which shows the error and leaves the
                // cleared list on screen.
                Error = e.getMessage();
                cancel(true);

            } catch (IOException e) {

                Error = e.getMessage();
                cancel(true);

            } catch (JSONException e) {

                // A JSON error only prints. Error and Content both stay null, so the parse throws
                // into its catch and the list stays empty.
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
            // The list is cleared before the error check, so a failed request leaves the screen
            // with no rows rather than the previous student's homework; the adapter already set
            // is told at the end.
            homeworkList.clear();
            if (Error != null) {

                Toast toast = Toast.makeText(HomeWork_Activity.this,
                        "Error : " + Error, Toast.LENGTH_LONG);
                toast.show();

            } else {
                try {
                    // Same trimming as for the student list. A failure here is caught below and
                    // leaves homeworkList empty, because it was already cleared.
                    int pos = Content.indexOf("[");
                    Content = Content.substring(pos);
                    JSONArray json = new JSONArray(Content);
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject jsonObject1 = json.getJSONObject(i);

                        String subject = jsonObject1.getString("subject");
                        String description = jsonObject1.getString("description");
                        // Every key is read with getString, so one missing field throws and aborts
                        // the whole parse. Beans added before it stay in homeworkList.
                        String mediaID = jsonObject1.getString("mediaID");
                        String file_path = jsonObject1.getString("file_path");
                        String file_name_display = jsonObject1.getString("file_name_display");
                        String date = jsonObject1.getString("date");

                        // Each array entry becomes one bean. mediaID is stored as the message id,
                        // and file_name_display becomes the display name passed on to the details
                        // screen.
                        Homework_Bean bean = new Homework_Bean();
                        bean.setSubject(subject);
                        bean.setMessageDescription(description);
                        bean.setMessageId(mediaID);
                        bean.setFilePath(file_path);
                        bean.setDate(date);
                        bean.setFilenameDisplay(file_name_display);

                        homeworkList.add(bean);
                    }

                    // The adapter holds the same homeworkList instance the click listener reads, so
                    // a list position maps straight to the bean that was tapped.
                    Adapter = new  Studen_Adapter(HomeWork_Activity.this,homeworkList);
                    // A new adapter is set on each successful parse. It wraps the same list object
                    // each time, so only the adapter instance changes between students.
                    listview.setAdapter(Adapter);
                    Adapter.notifyDataSetChanged();


                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
            // On the error and parse-failure paths no new adapter is made. The previous adapter,
            // which still holds homeworkList, is told that the list is now empty or partial.
            // Before the first successful load Adapter is null, so nothing is notified.
            if (Adapter != null) {
                Adapter.notifyDataSetChanged();
            }
        }
    }



}
