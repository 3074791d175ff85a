/*
 * Shows a parent the exam list for one of their children and lets them open admit cards,
 * marksheets and a final marksheet. onCreateView reads the logged-in user id from the session,
 * checks for a network, and starts AllClassDetailsList. That task posts the user id, fills the
 * parallel student id and name lists, and binds them to the spinner. Choosing a student starts
 * EventandHolidayDetailsServiceTask, which posts the student id and the radio choice and turns the
 * reply into ClasstestBean rows for Studen_Adapter. The reply also holds the final report URL used
 * by the button. A separate download task saves a file under a folder on external storage and then
 * opens it by its extension.
 */
package Fragment;

import Adapter.CustomSpinner;

import DataBase.DataHelper;

import Model.ClasstestBean;
import Model.EventAndHoliday_Bean;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galaxy.apsparent.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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

import parent.carmel.carmelparent.Markview_Activity;

import util.UserSessionManager;
import util.WebService;

public class ClassTest_Fragment extends Fragment {
    /**
     * Built by onCreateDialog when a download starts, moved by onProgressUpdate and dismissed in
     * the download's onPostExecute, so those steps must run in that order.
     */
    private ProgressDialog pDialog;
    /**
     * The id onCreateDialog switches on; any other id gets no dialog.
     */
    public static final int progress_bar_type = 0;
    /**
     * Written by both download steps with the file name taken from the last URL segment.
     */
    String fileName;
    private ListView listviewExam;
    ArrayList<EventAndHoliday_Bean> datalist;
    private Spinner studentSpinner;
    private UserSessionManager session;
    /**
     * Userid comes from the session once per view; StudentId is set on each spinner selection and
     * read later by the exam task on its background thread.
     */
    private String Userid,StudentId;
    private String ClassId, SectionId;
    /**
     * Kept in step: entry k of both lists comes from the same student object, so they always have
     * equal length.
     */
    private ArrayList<String> arrayStudentId, arrayStudentName;
    /**
     * The same list object is handed to each Studen_Adapter, so clearing and refilling it here
     * changes what the bound ListView shows once the adapter is notified.
     */
    private ArrayList<ClasstestBean> examList;
    private Studen_Adapter Adapter;
    /**
     * Points at the progress dialog of the request task created most recently, so onDestroy can
     * close it if the fragment goes away mid-request.
     */
    private ProgressDialog requestDialog;
    String fileName1;
    int id = 1;
    DataHelper db;
    CustomSpinner spinAdapter;
    /**
     * Sent as is_active in the exam request: "1" when radioButton is checked, "0" when
     * radioButton2 is checked.
     */
    String selectRadio;
    private RadioGroup radioGroup;
    private RadioButton currentRadio;
    private RadioButton lastRadio;
    /**
     * Downloads are written into this folder under the external storage root, and the download's
     * onPostExecute rebuilds file paths from it.
     */
    File appFolder = new File(Environment.getExternalStorageDirectory() + "/GalxyItech/");
    File direct = new File(appFolder + "/");
    /**
     * Starts empty, so the final marksheet button reports "Not Available" until an exam reply
     * supplies final_report.
     */
    private String finalmarksheet="";
    /**
     * Source URL for DownloadFileFromURL; both doInBackground and onPostExecute derive the file
     * name from it, so it must not change while a download runs.
     */
    String attachedImageUrl;
    int Pvalue;
    Button linearfinalmarksheet;
    /**
     * Takes no arguments; everything the fragment needs comes from the session at view creation.
     */
    public static ClassTest_Fragment newInstance() {
        ClassTest_Fragment fragment = new ClassTest_Fragment();
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the last request's dialog is tracked, so an earlier dialog still showing is left to
        // its own task.
        if (requestDialog != null) {
            requestDialog.dismiss();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.classtest, container, false);
        // Views are looked up fresh on every onCreateView, and examList and both student lists are
        // recreated, so a rebuilt view starts with no students and no exams.
        listviewExam = (ListView) v.findViewById(R.id.listView_media);
        studentSpinner=(Spinner)v.findViewById(R.id.spinner_sectionhome1);
        linearfinalmarksheet=(Button)v.findViewById(R.id.linearfinalmarksheet);
        examList = new ArrayList<ClasstestBean>();
        session = new UserSessionManager(getActivity());

        // The values come from the user session; Userid is the one the student-list request sends.
        HashMap<String, String> user = session.getUserDetails();
        Userid = user.get("userid");
        ClassId = user.get("class");
        SectionId = user.get("section");

        arrayStudentId = new ArrayList<String>();
        arrayStudentName = new ArrayList<String>();
        /////radio button///
        radioGroup = (RadioGroup)v.findViewById(R.id.radioGroup);
        currentRadio=(RadioButton)v.findViewById(R.id.radioButton);
        lastRadio=(RadioButton)v.findViewById(R.id.radioButton2);

        // Starts as "1", the value radioButton sets, until the group reports a change.
        selectRadio = "1";
        // Changing the choice stores the new is_active value and gives the spinner a new adapter
        // over the same names; the exam request reads selectRadio when it runs.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.radioButton) {
                    selectRadio="1";
                    spinAdapter=new CustomSpinner(getActivity(), R.layout.spinneritem,arrayStudentName);
                    studentSpinner.setAdapter( spinAdapter);
                    spinAdapter.notifyDataSetChanged();
                } else if (checkedId == R.id.radioButton2) {
                    selectRadio="0";
                    spinAdapter=new CustomSpinner(getActivity(), R.layout.spinneritem,arrayStudentName);
                    studentSpinner.setAdapter( spinAdapter);
                    spinAdapter.notifyDataSetChanged();
                }
            }
        });
        //////NETWORK CONNECTION////
        ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network; only that case is
        // treated as offline here.
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null) {
            Toast.makeText(getActivity(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();

        } else {
            // Loads the children of this user; the spinner is only populated when this task
            // finishes.
            new AllClassDetailsList().execute();
        }

        studentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // arrayStudentId and arrayStudentName are filled in the same loop, so a spinner
                // position indexes both lists and maps the chosen student name to its id.
                StudentId = arrayStudentId.get(i).toString();
                // The network is checked again on every selection, because it may have dropped
                // since the view was created.
                ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                if (netInfo == null) {
                    Toast.makeText(getActivity(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();

                } else {
                    // Each selection starts a new request task with its own progress dialog, which
                    // replaces the one held in requestDialog.
                    new EventandHolidayDetailsServiceTask().execute();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        linearfinalmarksheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty string means no exam reply has set final_report yet, or the reply
                // carried an empty value.
                if(finalmarksheet.equalsIgnoreCase("")){

                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setCancelable(false);
                    dialog.setMessage("Not Available");
                    dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
                    AlertDialog alert = dialog.create();
                    alert.show();
                }else {
                    // Hands the final report URL and a fixed title to Markview_Activity as extras.
                    Intent intent = new Intent(getActivity(), Markview_Activity.class);
                    intent.putExtra("url", finalmarksheet);
                    intent.putExtra("title","Final Marksheet");
                    startActivity(intent);
                }
            }
        });

        return v;
    }

    /**
     * Creates and shows a 0 to 100 horizontal progress dialog and keeps it in pDialog for the
     * download task; the caller's return value is not used.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type: // we set this to 0
                pDialog = new ProgressDialog(getActivity());
                pDialog.setMessage("Downloading file. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(true);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }

    /**
     * Asks before downloading; only "Yes" starts DownloadFileFromURL, and "No" just closes the
     * dialog.
     */
    public void dialogBox(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                getActivity());

        // set dialog message
        alertDialogBuilder
                .setMessage("Do you want download");
        alertDialogBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        // execute gets no arguments because the task reads the URL from
                        // attachedImageUrl.
                        new DownloadFileFromURL().execute();


                    }
                });

        alertDialogBuilder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

        // show alert
        alertDialog.show();
    }

    /**
     * Background Async Task to download file
     * */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            onCreateDialog(progress_bar_type);
        }

        /**
         * Downloading file in background thread
         * */
        @Override
        protected String doInBackground(String... f_url) {
            // Running count of bytes written, used as the numerator for the progress percentage.
            int totalDownloadSize = 0;
            try {

                // Spaces are the only characters encoded before the URL is built, so the request
                // path carries %20 in their place.
                URL url = new URL(attachedImageUrl.replaceAll(" ","%20"));
                String fileUrl = url.toString();
                HttpURLConnection urlConnection = (HttpURLConnection) url
                        .openConnection();

                urlConnection.setRequestMethod("GET");
                urlConnection.setDoOutput(false);

                // The expected length is read from the response headers and is the denominator for
                // every progress update.
                int totalsize = urlConnection.getContentLength();

                urlConnection.connect();

                // The target folder is created on the first download, and later downloads reuse
                // it.
                if (!direct.exists()) {
                    if (direct.mkdir()) {
                        //directory is created;
                    }
                    direct.getParentFile().mkdirs();

                }

                String[] files = fileUrl.split("/");
                // Takes the last path segment and drops %20, so a URL ending in "Unit Test.pdf" is
                // saved as "UnitTest.pdf" with the space removed.
                fileName = files[files.length - 1].replaceAll("%20", "");

                File file = new File(direct, fileName);

                InputStream inputStream = urlConnection.getInputStream();

                // Opening the stream truncates any earlier file with the same name, so a repeat
                // download replaces it.
                FileOutputStream fileOutput = new FileOutputStream(file);

                byte[] buffer = new byte[1024];
                int bufferLength = 0;

                // Reads up to 1024 bytes at a time and stops when read returns 0 or -1 at end of
                // stream.
                while ((bufferLength = inputStream.read(buffer)) > 0) {

                    fileOutput.write(buffer, 0, bufferLength);
                    totalDownloadSize += bufferLength;
                    // Progress is the percentage of bytes read so far over the Content-Length read
                    // before connect; for example 51200 of 204800 bytes publishes "25". The int
                    // product totalDownloadSize * 100 must stay within int range.
                    publishProgress(String.valueOf(totalDownloadSize * 100 / totalsize));

                }

                fileOutput.close();

            } catch (Exception e) {
                // Any failure is only logged and the task still returns null, so onPostExecute
                // runs and tries to open whatever file is at that path.
                Log.e("Error: ", e.getMessage());
            }

            return null;
        }

        /**
         * Updating progress bar
         * */
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         * **/
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after the file was downloaded

            pDialog.dismiss();
            // The name is derived again from attachedImageUrl, its spaces encoded as in
            // doInBackground, so it is the saved file's name.
            String[] files = attachedImageUrl.replaceAll(" ","%20").split("/");
            fileName = files[files.length - 1].replaceAll("%20", "");
            // This local shadows the directory field and points at the downloaded file inside
            // appFolder; direct and appFolder name the same folder.
            File direct = new File(appFolder + "/" + fileName);
            final String path = direct.toString();
            String type = "";
            // The MIME type comes from the name's ending; each check tests a different ending, so
            // at most one of them matches.
            if (fileName.endsWith("pdf")) {
                type = "application/pdf";
            }
            if (fileName.endsWith("jpeg")) {
                type = "image/*";
            }
            if (fileName.endsWith("jpg")) {
                type = "image/*";
            }
            if (fileName.endsWith("png")) {
                type = "image/*";
            }
            if (fileName.endsWith("docx")) {
                type = "application/*";
            }
            // An mp3 keeps an empty type and also gets a prompt to play it in the app; the view
            // intent below is still sent as well.
            if (fileName.endsWith("mp3")) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        getActivity());
                alertDialogBuilder.setMessage("Do you want Play?");
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                try {
                                    // prepare is the blocking form and is called on the UI thread
                                    // with a local path; any playback error is ignored.
                                    MediaPlayer player = new MediaPlayer();
                                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                    player.setDataSource(path);
                                    player.prepare();
                                    player.start();

                                } catch (Exception e) {
                                }

                            }
                        });

                alertDialogBuilder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();

                // show alert
                alertDialog.show();
            }
            // A file URI pointing at the saved copy inside appFolder is what the viewing app
            // receives.
            Uri fileUri = Uri.fromFile(direct);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(fileUri, type);
            // When no installed app handles the type, the exception is swallowed and nothing is
            // shown.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No application to view the file
            }


        }

    }
    /**
     * Binds one ClasstestBean per row, showing the exam name, an admit card cell and a marksheet
     * cell whose colour and click action depend on two schedule flags.
     */
    public class Studen_Adapter extends BaseAdapter {

        private Context mContext;
        private ArrayList<ClasstestBean> arrayList;

        /**
         * Keeps a reference to the caller's list rather than a copy, so changes in examList show
         * after notifyDataSetChanged.
         */
        public Studen_Adapter(Context c, ArrayList<ClasstestBean> arrayList) {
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
            // Rows have no stable ids, so the position doubles as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            Studen_Adapter.ViewHolder viewHolder;

            // A new row view is inflated only when there is none to reuse; a recycled view keeps
            // its ViewHolder in the tag, so the findViewById calls run once per row view.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                viewHolder = new Studen_Adapter.ViewHolder();
                convertView = inflater.inflate(R.layout.classtestitem, null);
                viewHolder.exmname = (TextView) convertView.findViewById(R.id.txt_exam);
                viewHolder.markhseet = (TextView) convertView.findViewById(R.id.txt_marksheet);
                viewHolder.admindcard = (TextView) convertView.findViewById(R.id.txt_admidcard);
                viewHolder.linearM=(LinearLayout)convertView.findViewById(R.id.linear_markseet);
                viewHolder.linearA=(LinearLayout)convertView.findViewById(R.id.linear_admitcard);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (Studen_Adapter.ViewHolder) convertView.getTag();

            }

            // A schedule value of "No" in any case shows the admit card URL field as text on an
            // orange cell; any other value shows the "Admit Card" label on a teal cell.
            if(arrayList.get(position).getSchedule().equalsIgnoreCase("No")){
                viewHolder.exmname.setText(arrayList.get(position).getExam());
                viewHolder.admindcard.setText(arrayList.get(position).getAdmitcard_url());
                viewHolder.linearA.setBackgroundColor(Color.parseColor("#f59c1a"));
            }else {
                viewHolder.exmname.setText(arrayList.get(position).getExam());
                viewHolder.admindcard.setText("Admit Card");
                viewHolder.linearA.setBackgroundColor(Color.parseColor("#00acac"));
                }
            // marks_publish follows the same rule as the admit card: "No" shows the marksheet URL
            // text in orange, and anything else shows the "Marksheet" label in teal.
            if(arrayList.get(position).getMarksschdule().equalsIgnoreCase("No")){
                viewHolder.exmname.setText(arrayList.get(position).getExam());
                viewHolder.markhseet.setText(arrayList.get(position).getMarksheet_url());
                viewHolder.linearM.setBackgroundColor(Color.parseColor("#f59c1a"));
            }else {
                viewHolder.exmname.setText(arrayList.get(position).getExam());
                viewHolder.markhseet.setText("Marksheet");
                viewHolder.linearM.setBackgroundColor(Color.parseColor("#00acac"));
            }
            // Click listeners are set again on every bind, so a recycled row acts on its current
            // position and not on the one it was first built for.
            viewHolder.linearM.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is read again at click time from the list, so it follows the row's
                    // current data.
                    if(arrayList.get(position).getMarksschdule().equalsIgnoreCase("No")){

                        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                        dialog.setCancelable(false);
                        dialog.setMessage("Not Available");
                        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
                        AlertDialog alert = dialog.create();
                        alert.show();
                    }else {
                        Intent intent = new Intent(getActivity(), Markview_Activity.class);
                        intent.putExtra("url", arrayList.get(position).getMarksheet_url());
                        intent.putExtra("title","Marksheet");
                        startActivity(intent);
                    }

                }
            });
            // Mirrors the marksheet click: "No" shows "Not Available", and otherwise the admit
            // card URL opens in Markview_Activity.
            viewHolder.linearA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(arrayList.get(position).getSchedule().equalsIgnoreCase("No")){

                        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                        dialog.setCancelable(false);
                        dialog.setMessage("Not Available");
                        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
                        AlertDialog alert = dialog.create();
                        alert.show();
                    }else {
                        Intent intent = new Intent(getActivity(), Markview_Activity.class);
                        intent.putExtra("url", arrayList.get(position).getAdmitcard_url());
                        intent.putExtra("title","Admitcard");
                        startActivity(intent);
                    }

                }
            });

            return convertView;
        }

        /**
         * Caches the row's three text views and two clickable cells so rebinding does not search
         * the view tree.
         */
        public class ViewHolder {
            TextView exmname,markhseet,admindcard;
            LinearLayout linearM,linearA;
        }
    }
    /**
     * Fetches the selected student's exams for the chosen is_active value, fills examList, rebinds
     * the list, and stores the final report URL.
     */
    private class EventandHolidayDetailsServiceTask extends AsyncTask<String, Void, Void> {
        // Message Error exception
        private String Error = null;
        /**
         * The dialog is built when the task object is created, using getActivity, so the task must
         * be constructed while the fragment is attached.
         */
        private ProgressDialog Dialog = new ProgressDialog(getActivity());
        private String Content;
        String role = null;


        protected void onPreExecute() {

            Dialog.setMessage("Please Wait..");
            Dialog.show();
            // Registering the dialog here lets onDestroy dismiss it if the fragment is destroyed
            // before the reply arrives.
            requestDialog = Dialog;
        }

        @Override
        protected Void doInBackground(String... urls) {
            try {

                HttpClient client = new DefaultHttpClient();
                // The body is a JSON string posted as is, carrying the service name, StudentId and
                // selectRadio as read at this moment.
                String link=WebService.UpdateAttendanceurl + "/parent/ExamMarksList.php";
                HttpPost httppost = new HttpPost(link);
                JSONObject postData = new JSONObject();
                postData.put("service","exammark" );
                postData.put("studentID", StudentId);
                postData.put("is_active",  selectRadio);
                final StringEntity entity = new StringEntity(postData.toString());
                httppost.setEntity(entity);
                HttpResponse response = client.execute(httppost);
                HttpEntity resEntityGet = response.getEntity();
                if (resEntityGet != null) {

                    // Content stays null when the response has no entity; the parse step then
                    // fails inside its try and the list stays empty.
                    Content = EntityUtils.toString(resEntityGet);

                }

            } catch (ClientProtocolException e) {
                // cancel(true) makes AsyncTask call onCancelled, which hands over to
                // onPostExecute, so this error text is shown by the toast below.
                Error = e.getMessage();
                cancel(true);
            } catch (IOException e) {
                Error = e.getMessage();
                cancel(true);
            } catch (JSONException e) {
                // A JSONException can only come from building the request body; it is printed, and
                // the task goes on to onPostExecute with no Content.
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
            // Fragment destroyed (screen turned or left), its dialog with it
            if (getActivity() == null) {
                return;
            }
            // NOTE: You can call UI Element here.
            // Close progress dialog
            Dialog.dismiss();
            // The list is cleared before the error check, so a failed request leaves the ListView
            // bound to an empty list rather than the previous student's exams; the adapter
            // already set is told at the end.
            examList.clear();
            if (Error != null) {
                Toast.makeText(getActivity(), "Error : " + Error, Toast.LENGTH_LONG).show();
            } else {

                try {

                    // final_report is required: if it is absent, getString throws and the catch
                    // below leaves examList empty and the adapter unchanged.
                    JSONObject jsonObject1 = new JSONObject(Content.toString());
                    finalmarksheet=jsonObject1.getString("final_report");
                    String data=jsonObject1.getString("data");
                    // data is read as a string and cut from its first "[", so it can be a JSON
                    // array or text that contains one; with no "[" the substring call throws and
                    // the catch handles it.
                    String newsStr = data.substring(data.indexOf("["));
                    JSONArray json = new JSONArray(newsStr);

                    for (int i = 0; i < json.length(); i++) {

                        JSONObject jsonObject=json.getJSONObject(i);
                        String staus=jsonObject.getString("status");
                        // Only entries whose status is "true" in any case become rows; every other
                        // entry shows its own "No Exams Available." dialog, so three such entries
                        // show three dialogs.
                        if(staus.equalsIgnoreCase("true")){
                            String message=jsonObject.getString("message");
                            String examID=jsonObject.getString("examID");
                            String examname=jsonObject.getString("exam");
                            String admistatus=jsonObject.getString("schedule");
                            String markstatus=jsonObject.getString("marks_publish");
                            String markurl=jsonObject.getString("marksheet_url");
                            String admitsturl=jsonObject.getString("admitcard_url");

                            ClasstestBean classtestBean = new ClasstestBean();
                            classtestBean.setStatus(staus);
                            classtestBean.setMessage(message);
                            classtestBean.setExamID(examID);
                            classtestBean.setSchedule(admistatus);
                            classtestBean.setMarksheet_url(markurl);
                            classtestBean.setAdmitcard_url(admitsturl);
                            classtestBean.setExam(examname);
                            classtestBean.setMarksschdule(markstatus);
                            examList.add(classtestBean);
                        }else{

                            // The dialog has no action; it only tells the parent that the entry
                            // carries no exam.
                            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                            dialog.setCancelable(false);
                            dialog.setMessage("No Exams Available.");
                            dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });
                            AlertDialog alert = dialog.create();
                            alert.show();
                        }

                    }
                    // A new adapter is made over the same examList on every successful parse,
                    // replacing the one from the previous student.
                    Adapter = new Studen_Adapter(getActivity(), examList);
                    listviewExam.setAdapter(Adapter);
                    Adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Adapter is null only until the first successful parse; after that it is the latest
            // adapter, which shares examList.
            if (Adapter != null) {
                Adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Loads the students linked to Userid once per view creation and binds their names to the
     * spinner; the spinner's selection then starts the exam request.
     */
    private class AllClassDetailsList extends AsyncTask<String, Void, Void> {

        // Message Error exception
        private String Error = null;
        // Progress Dialog
        private ProgressDialog Dialog = new ProgressDialog(getActivity());
        private String Content;
        String role = null;

        protected void onPreExecute() {

            Dialog.setMessage("Please Wait..");
            Dialog.show();
            requestDialog = Dialog;
        }

        @Override
        protected Void doInBackground(String... urls) {
            try {

                HttpClient client = new DefaultHttpClient();
                // The JSON body carries the service name and Userid; the reply is expected to hold
                // an array of student objects.
                String link=WebService.UpdateAttendanceurl + "/parent/student.php?";
                HttpPost httppost = new HttpPost(link);
                JSONObject postData = new JSONObject();
                postData.put("service", "student");
                postData.put("userid", Userid);
                final StringEntity entity = new StringEntity(postData.toString());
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

        protected void onPostExecute(Void unused) {
            // Fragment destroyed (screen turned or left), its dialog with it
            if (getActivity() == null) {
                return;
            }
            // NOTE: You can call UI Element here.
            // Close progress dialog
            Dialog.dismiss();
            if (Error != null) {
                Toast.makeText(getActivity(), "Error : " + Error, Toast.LENGTH_LONG).show();
            } else {

                try {
                    // Parsing starts at the first "[" of the raw reply, so any text before the
                    // array is skipped; no "[" makes substring throw into the catch.
                    String newsStr = Content.substring(Content.indexOf("["));
                    JSONArray json = new JSONArray(newsStr);
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject jsonObject1 = json.getJSONObject(i);
                        String studendId = jsonObject1.getString("studentID");
                        String student_name = jsonObject1.getString("student_name");

                        // Ids and names are appended together, so a spinner position indexes both
                        // lists; the lists are not cleared here, and onCreateView gives each new
                        // view fresh ones.
                        arrayStudentId.add(studendId);
                        arrayStudentName.add(student_name);

                    }

                    // The spinner gets its adapter only after both lists are full; the selection
                    // it then reports sets StudentId through onItemSelected.
                    spinAdapter=new CustomSpinner(getActivity(), R.layout.spinneritem,arrayStudentName);
                    studentSpinner.setAdapter( spinAdapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
