/*
 * Shows the library books currently issued to one of the logged-in parent's students. On view
 * creation it reads the user id from the session and, if a network is active, runs
 * AllStudentDetailsList, which posts that id and fills a spinner with the returned students.
 * Choosing a student stores its id in studentId and runs EventandHolidayDetailsServiceTask, which
 * posts that id and turns each returned record into an EventAndHoliday_Bean in bookList, shown
 * through Studen_Adapter. Both tasks store their dialog in requestDialog so onDestroy can dismiss
 * whichever was shown last.
 */
package Fragment;

import Adapter.CustomSpinner;

import DataBase.DataHelper;

import Model.EventAndHoliday_Bean;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galaxy.apsparent.R;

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

/**
 * The two requests must run in order: studentId is set only by a spinner selection, and the
 * spinner has items only after the student-list response has been parsed.
 */
public class Current_Fragment extends Fragment
{
    private ListView listviewEvent;
    /**
     * Replaced by a new Studen_Adapter on every successful book response.
     */
    private Studen_Adapter Adapter;
    /**
     * Holds the dialog of the most recently started task, so an earlier task's dialog is no longer
     * reachable from here.
     */
    private ProgressDialog requestDialog;
    /**
     * Created once per view and cleared and refilled by each book response, so every adapter built
     * over it shows the same list instance.
     */
    private ArrayList<EventAndHoliday_Bean> bookList;
    private UserSessionManager session;
    ArrayList<EventAndHoliday_Bean> datalist;
    DataHelper   db ;
    Spinner studentSpinner;
    /**
     * Parallel lists: entry i of arrayStudentID belongs to the student named at entry i of
     * arrayStudentName, since both are appended in the same loop iteration.
     */
    private ArrayList<String> arrayStudentName ,arrayStudentID;
       /**
        * Userid comes from the session in onCreateView; studentId is overwritten on each spinner
        * selection before the book task starts.
        */
       String studentId,Userid;
    public static Current_Fragment newInstance()
    {
        Current_Fragment fragment = new Current_Fragment();

        return fragment;
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public Current_Fragment()
    {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestDialog != null) {
            requestDialog.dismiss();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.currentfragment,container,false);
        listviewEvent = (ListView)v.findViewById(R.id.listView_event);
        bookList=new ArrayList<>();
        studentSpinner=(Spinner)v.findViewById(R.id.spinner_sectionhome);
        arrayStudentName=new ArrayList<>();
        arrayStudentID =new ArrayList<>();
        session=new UserSessionManager(getActivity());
        // The "userid" entry is sent unchanged as the body's userid field; a missing entry gives
        // null.
        HashMap <String,String> user=session.getUserDetails();
        Userid=user.get("userid");


        ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // A null result means there is no active network, so only a toast appears and the spinner
        // stays empty until the view is rebuilt.
        if (netInfo == null){
            Toast.makeText(getActivity(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
        }else {
            AllStudentDetailsList allstudentlist=new AllStudentDetailsList();
            allstudentlist.execute();
        }


     studentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
         @Override
         public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

             // i is the spinner position; it is valid here because the spinner's items are
             // arrayStudentName, which has the same length as arrayStudentID.
             studentId=arrayStudentID.get(i);
             // The network is checked again on each selection, because it may have dropped since
             // the view was created.
             ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
             NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
             if (netInfo == null){
                 Toast.makeText(getActivity(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
             }else {
                 EventandHolidayDetailsServiceTask libraryTask = new EventandHolidayDetailsServiceTask();
                 libraryTask.execute();
             }
         }

         @Override
         public void onNothingSelected(AdapterView<?> adapterView) {

         }
     });
        return  v;
    }


    /**
     * Loads the parent's students and binds their names to studentSpinner; runs once per created
     * view.
     */
    private class AllStudentDetailsList extends AsyncTask<String, Void, Void> {
        /**
         * The dialog is built when the task object is constructed, so getActivity() must be
         * non-null at that moment.
         */
        private ProgressDialog Dialog = new ProgressDialog(getActivity());
        String role=null;
        private String Error = null;
        private String Content;

        @Override
        protected void onPreExecute() {
            // NOTE: You can call UI Element here.
            Dialog.setMessage("Please Wait..");
            Dialog.show();
            requestDialog = Dialog;

        }

        @Override
        protected Void doInBackground(String... urls) {
            try {
                HttpClient client = new DefaultHttpClient();

                // The student endpoint path is appended to the shared base URL held by WebService.
                String link= WebService.UpdateAttendanceurl+"/parent/student.php?";
                HttpPost httppost = new HttpPost(link);
                // The request body is a JSON object of the form
                // {"service":"student","userid":<Userid>} sent as the raw POST entity.
                JSONObject root = new JSONObject();
                root.put("service","student");
                root.put("userid",Userid);

                StringEntity entity = new StringEntity(root.toString());
                httppost.setEntity(entity);
                // execute HTTP post request
                HttpResponse response = client.execute(httppost);
                HttpEntity resEntityGet = response.getEntity();
                if (resEntityGet != null) {

                    // Content stays null when the response has no entity.
                    Content = EntityUtils.toString(resEntityGet);
                }


            } catch (ClientProtocolException e) {
                Error = e.getMessage();
            } catch (IOException e) {
                Error = e.getMessage();
            } catch (JSONException e) {
                // A JSONException only prints its trace and leaves Error null, so onPostExecute
                // still takes the parsing branch.
                e.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void unused) {
            // Fragment destroyed (screen turned or left), its dialog with it
            if (getActivity() == null) {
                return;
            }
            // NOTE: You can call UI Element here.

            Dialog.dismiss();

            // Error is set only by a protocol or IO failure during the request.
            if (Error != null) {

                Toast.makeText(getActivity(), "Error : " +Error, Toast.LENGTH_LONG).show();
            } else {

                try {
                    // the JSON array starts at the first '[' of the response
                    String news = Content.substring(Content.indexOf("["));
                    System.out.println("punya"+news);
                    // If Content is "ok[{...}]", indexOf gives 2 and news is "[{...}]"; with no
                    // '[' indexOf gives -1 and substring throws, as does a null Content, and the
                    // catch below absorbs both.
                    JSONArray json=new JSONArray(news);


                    // Each element needs both "studentID" and "student_name"; getString throws on
                    // a missing key, which ends the loop and skips setting the spinner adapter.
                    for(int i=0;i<json.length();i++){

                        JSONObject jsonObject1=json.getJSONObject(i);
                        String studendId=jsonObject1.getString("studentID");
                        String student_name=jsonObject1.getString("student_name");
                        arrayStudentID.add(studendId);
                        arrayStudentName.add(student_name);
                    }
                    // Once the spinner gets an adapter with items it reports position 0 as
                    // selected, which starts the book request for the first student without a tap.
                    CustomSpinner adapter=new CustomSpinner(getActivity(),R.layout.spinneritem,arrayStudentName);
                    studentSpinner.setAdapter(adapter);



                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
    }

    /**
     * Binds EventAndHoliday_Bean rows to the libarayitem layout, one row per list entry.
     */
    public class Studen_Adapter extends BaseAdapter
    {
        private Context mContext;
        private ArrayList<EventAndHoliday_Bean> arrayList;
        public Studen_Adapter(Context c,ArrayList<EventAndHoliday_Bean> arrayList  )
        {
            mContext = c;
            // Keeps the caller's list rather than a copy, so later changes to bookList are what
            // getCount and getView read.
            this.arrayList = arrayList;
        }

        public int getCount() {
            return arrayList.size();
        }


        public Object getItem(int i) {
            return arrayList.get(i);
        }


        public long getItemId(int position) {
            // Positions double as ids, so ids are stable only while the list is unchanged.
            return position;
        }


        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder in its tag, so lookups by id happen
            // only when a row is first inflated.
            if (convertView == null )
            {
                LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                holder = new ViewHolder();
                convertView = vi.inflate(R.layout.libarayitem, null);
                holder.title = (TextView) convertView.findViewById(R.id.txt_eventtitle);
                holder.from = (TextView) convertView.findViewById(R.id.txt_eventfrom);
                holder.to = (TextView) convertView.findViewById(R.id.tx_eventTo);
                holder.attachment = (TextView) convertView.findViewById(R.id.txt_eventattachment);


                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }


            // All four texts are set on every call, because a recycled row still shows the values
            // of the position it held before.
            holder.title.setText(arrayList.get(position).getTitle());
            holder.from.setText(arrayList.get(position).getFromDate());
            holder.to.setText(arrayList.get(position).getToDate());
            holder.attachment.setText(arrayList.get(position).getDetails());

            return convertView;


        }

        /**
         * Caches the four TextViews of one row so getView avoids repeated findViewById calls.
         */
        public class ViewHolder
        {
            TextView title;
            TextView from;
            TextView to;
            TextView attachment;


        }



    }

    /**
     * Loads the selected student's current books into listviewEvent; a new instance starts on each
     * spinner selection.
     */
    private class EventandHolidayDetailsServiceTask extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(getActivity());
        String role=null;
        private String Error = null;
        private String Content;

        @Override
        protected void onPreExecute() {
            // NOTE: You can call UI Element here.
            Dialog.setMessage("Please Wait..");
            Dialog.show();
            requestDialog = Dialog;

        }

        @Override
        protected Void doInBackground(String... urls) {
            try {
                HttpClient client = new DefaultHttpClient();

                // Unlike the student request, this path carries no trailing '?'.
                String link= WebService.UpdateAttendanceurl+"/parent/library.php";
                HttpPost httppost = new HttpPost(link);
                JSONObject root = new JSONObject();
                // The body is {"service":"current","studentID":<studentId>}, using the id chosen
                // on the spinner.
                root.put("service","current");
                root.put("studentID",studentId);

                StringEntity entity = new StringEntity(root.toString());
                httppost.setEntity(entity);
                // execute HTTP post request
                HttpResponse response = client.execute(httppost);
                HttpEntity resEntityGet = response.getEntity();
                if (resEntityGet != null) {

                    Content = EntityUtils.toString(resEntityGet);
                }


            } catch (ClientProtocolException e) {
                Error = e.getMessage();
            } catch (IOException e) {
                Error = e.getMessage();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void unused) {
            // Fragment destroyed (screen turned or left), its dialog with it
            if (getActivity() == null) {
                return;
            }
            // NOTE: You can call UI Element here.

            Dialog.dismiss();

            // A failed request leaves the previous student's books on screen, because bookList is
            // cleared only on the parsing path.
            if (Error != null) {

                Toast.makeText(getActivity(), "Error : " +Error, Toast.LENGTH_LONG).show();
            } else {

                try {
                    // the JSON array starts at the first '[' of the response
                    String news = Content.substring(Content.indexOf("["));
                    JSONArray json=new JSONArray(news);

                    // Clearing after the array parses makes a new selection replace the previous
                    // student's rows instead of appending to them.
                    bookList.clear();

                    for(int i=0;i<json.length();i++){

                        JSONObject jsonObject1=json.getJSONObject(i);
                        String fdate=jsonObject1.getString("issue_date");
                        String tdate=jsonObject1.getString("due_date");
                        // The title comes from "book" and the details from "author".
                        String title=jsonObject1.getString("book");
                        String details=jsonObject1.getString("author");

                        // issue_date becomes the from date and due_date the to date, which
                        // Studen_Adapter shows in the from and to fields.
                        EventAndHoliday_Bean bean=new EventAndHoliday_Bean();
                        bean.setToDate(tdate);
                        bean.setFromDate(fdate);
                        bean.setTitle(title);
                        bean.setDetails(details);

                        bookList.add(bean);

                    }




                        // A new adapter over the same bookList is set each time, which also
                        // refreshes the list view.
                        Adapter = new Studen_Adapter(getActivity(), bookList);
                        listviewEvent.setAdapter(Adapter);


                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
    }
}
