/*
 * Shows a parent's students in a spinner and, for the selected student, a list of library books
 * with issue and due dates. onCreateView reads the user id from the session and, if a network is
 * active, starts AllStudentDetailsList. That task fills the parallel lists arrayStudentID and
 * arrayStudentName and sets the spinner adapter. Each spinner selection stores the matching id in
 * studentId and starts EventandHolidayDetailsServiceTask, which posts that id, clears and refills
 * historyList, then sets a fresh Studen_Adapter on the ListView. History loading therefore needs
 * the student load to have finished first, and both tasks record their progress dialog in
 * requestDialog for onDestroy to dismiss.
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

public class History_Fragment extends Fragment {

    private ListView listviewEvent;
    /**
     * Created once per view and reused by every history load, which clears it before refilling.
     */
    private ArrayList<EventAndHoliday_Bean> historyList;
    Spinner studentSpinner;
    /**
     * Parallel lists: index i in each describes the same student, and spinner position i maps to
     * both.
     */
    private ArrayList<String> arrayStudentID, arrayStudentName;
    /**
     * Written on the main thread by each selection and read later by the history task's background
     * thread.
     */
    String studentId;

    private Studen_Adapter Adapter;
    /**
     * Holds the dialog of whichever task started last, student or history; onDestroy dismisses
     * only that one.
     */
    private ProgressDialog requestDialog;
    private UserSessionManager session;

    DataHelper db;
    ArrayList<EventAndHoliday_Bean> datalist;
    String Userid;

    public static History_Fragment newInstance()
    {
        return new History_Fragment();
    }
    public History_Fragment()
    {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if neither task ever started, for example with no active network at creation.
        if (requestDialog != null) {
            requestDialog.dismiss();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.currentfragment, container,false);

        listviewEvent = (ListView)v.findViewById(R.id.listView_event);

        historyList = new ArrayList<>();
        studentSpinner=(Spinner)v.findViewById(R.id.spinner_sectionhome);
        arrayStudentName=new ArrayList<String>();
        arrayStudentID=new ArrayList<String>();

        session=new UserSessionManager(getActivity());
        // The userid comes from the session map. A missing key yields null,
        // which is then sent as the userid.
        Userid = session.getUserDetails().get("userid");

        ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null only when no network is active; other failures appear
        // later as the task's Error toast.
        if (netInfo == null) {

            Toast.makeText(getActivity(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();

        } else {
            // Only the student list is fetched here; history follows from the spinner's selection
            // callback once that list is in place.
            new AllStudentDetailsList().execute();

        }

        // A Spinner reports its initial selection of position 0 after an adapter is set, so this
        // fires once after the student load and again on each user change.
        studentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position i is valid here because the spinner adapter was built from
                // arrayStudentName, which is filled in step with arrayStudentID.
                studentId=arrayStudentID.get(i);

                // The network is checked again on each selection, since it may have dropped since
                // the view was created.
                ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                if (netInfo == null) {

                    Toast.makeText(getActivity(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();

                } else {
                    // A new task starts on every selection. Overlapping tasks each clear and
                    // refill the same historyList, and the last one to finish wins.
                    new EventandHolidayDetailsServiceTask().execute();

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return v;
    }



    //Class to Parse Student List
    private class AllStudentDetailsList extends AsyncTask<String,Void,Void> {

        /**
         * Raw response body; stays null if the server sends no entity or the request throws.
         */
        private String Content;
        private String Error = null;
        /**
         * Built at task construction, so the task must be created while the fragment has an
         * activity.
         */
        private ProgressDialog Dialog = new ProgressDialog(getActivity());

        String role = null;

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
            // Replaces the reference held for any earlier dialog, so onDestroy dismisses only this
            // newest one.
            requestDialog = Dialog;

        }

        // Call after onPreExecute method
        protected Void doInBackground(String... urls) {

            try {

                final HttpClient client = new DefaultHttpClient();

                // Each run posts {"service":"student","userid":...} to this endpoint.
                final String link = WebService.UpdateAttendanceurl+"/parent/student.php?" ;

                final HttpPost httppost = new HttpPost(link);

                JSONObject jsonobj=new JSONObject();

                jsonobj.put("service", "student");
                // JSONObject.put with a null value removes the key, so if Userid is null the body
                // carries only the service field.
                jsonobj.put("userid", Userid);

                StringEntity entity = new StringEntity(jsonobj.toString());
                httppost.setEntity(entity);

                final HttpResponse response = client.execute(httppost);
                final HttpEntity resEntityGet = response.getEntity();
                if (resEntityGet != null)
                {
                    Content = EntityUtils.toString(resEntityGet);
                }

            } catch (final ClientProtocolException e) {
                Error = e.getMessage();
                this.cancel(true);
            } catch (final IOException e) {
                Error = e.getMessage();
                this.cancel(true);
            }

            catch (JSONException e) {

                // Only the put calls can throw here; Error stays null, so onPostExecute parses a
                // null Content and its catch logs the exception.
                e.printStackTrace();
            }

            return null;
        }

        // A cancelled task skips onPostExecute, so route it there to close the dialog and report the error
        @Override
        protected void onCancelled() {
            // This task cancels itself only after setting Error, so while attached this path ends
            // in the toast branch.
            onPostExecute(null);
        }

        protected void onPostExecute(Void unused) {
            // Fragment destroyed (screen turned or left), its dialog with it
            if (getActivity() == null) {
                return;
            }
            Dialog.dismiss();
            // NOTE: You can call UI Element here.

            if (Error != null) {

                Toast.makeText(getActivity(), "Error : "+Error, Toast.LENGTH_LONG).show();

            } else {

                try {

                    // Keeps the text from the first '[' on; with no '[' or a null Content this
                    // throws, the catch logs it, and the spinner gets no adapter, so no history is
                    // ever requested.
                    String news = Content.substring(Content.indexOf("["));
                    System.out.println("punya"+news);

                    JSONArray json = new JSONArray(news);


                    // Each element must have studentID and student_name; a missing key stops the
                    // loop before the spinner adapter is set.
                    for (int i=0; i < json.length(); i++) {

                        // Store JSON object in to JSONObject
                        JSONObject jsonObject1 = json.getJSONObject(i);
                        // Retrive JSON objects
                        String studendId = jsonObject1.getString("studentID");
                        String student_name = jsonObject1.getString("student_name");

                        // Appends without clearing; the lists are created fresh in onCreateView
                        // and this task runs once per view, so no duplicates build up.
                        arrayStudentID.add(studendId);
                        arrayStudentName.add(student_name);

                    }

                    // CustomSpinner receives only the names; ids are looked up by position in
                    // onItemSelected.
                    CustomSpinner adapter=new CustomSpinner(getActivity(),R.layout.spinneritem,arrayStudentName);
                    // With at least one student this leads to the first onItemSelected and so the
                    // first history load; with an empty array no history is requested.
                    studentSpinner.setAdapter(adapter);


                } catch (Exception e) {
                    e.printStackTrace();
                }



            }
        }
    }

    /**
     * Same row binding as the events list but with libarayitem rows; here the bean's fields hold
     * issue date, due date, book and author.
     */
    public class Studen_Adapter extends BaseAdapter
    {
        private ArrayList<EventAndHoliday_Bean> arrayList;
        private Context mContext;
        public Studen_Adapter(Context c,ArrayList<EventAndHoliday_Bean> arrayList) {
            mContext = c;
            this.arrayList = arrayList;
        }

        public int getCount() {
            return arrayList.size();
        }

        public Object getItem(int i) {
            return  arrayList.get(i);
        }

        /**
         * Position doubles as the id; the beans carry no server key.
         */
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            TextView title,from,to,attachment;

        }

        /**
         * Rows are recycled through the ViewHolder in the view tag, so findViewById runs only for
         * newly inflated rows.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;


            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                holder = new ViewHolder();

                // Inflated with no parent, so the item root's layout params are not applied by the
                // ListView.
                convertView = layoutInflater.inflate(R.layout.libarayitem, null);

                holder.title = (TextView) convertView.findViewById(R.id.txt_eventtitle);
                holder.from = (TextView) convertView.findViewById(R.id.txt_eventfrom);
                holder.to = (TextView) convertView.findViewById(R.id.tx_eventTo);
                holder.attachment = (TextView) convertView.findViewById(R.id.txt_eventattachment);

                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();
            }



            holder.title.setText(arrayList.get(position).getTitle());
            holder.from.setText(arrayList.get(position).getFromDate());
            holder.to.setText(arrayList.get(position).getToDate());
            // The attachment view shows details, which holds the book's author.
            holder.attachment.setText(arrayList.get(position).getDetails());



            return convertView;

        }

    }

    //Class to load and parse the selected student's library history
    private class EventandHolidayDetailsServiceTask extends AsyncTask<String,Void,Void> {

        /**
         * Raw response body; stays null if there is no entity or the request throws.
         */
        private String Content;
        private String Error = null;
        /**
         * Each selection creates a new task and so a new dialog; the dialog from an earlier, still
         * running task stays open until that task finishes.
         */
        private ProgressDialog Dialog = new ProgressDialog(getActivity());

        String role = null;

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
            // Replaces the reference held for the previous task's dialog, so onDestroy dismisses
            // only this one.
            requestDialog = Dialog;

        }

        // Call after onPreExecute method
        protected Void doInBackground(String... urls) {

            try {

                final HttpClient client = new DefaultHttpClient();

                // Each run posts {"service":"history","studentID":...} to this endpoint.
                final String link = WebService.UpdateAttendanceurl+"/parent/library.php" ;

                final HttpPost httppost = new HttpPost(link);

                JSONObject jsonobj=new JSONObject();

                jsonobj.put("service", "history");
                // Reads the shared field when the background work runs, so a selection made after
                // this task started but before this line sends the newer id.
                jsonobj.put("studentID", studentId);

                StringEntity entity = new StringEntity(jsonobj.toString());
                httppost.setEntity(entity);

                final HttpResponse response = client.execute(httppost);
                final HttpEntity resEntityGet = response.getEntity();
                if (resEntityGet != null)
                {
                    Content = EntityUtils.toString(resEntityGet);
                }

            } catch (final ClientProtocolException e) {
                Error = e.getMessage();
                this.cancel(true);
            } catch (final IOException e) {
                Error = e.getMessage();
                this.cancel(true);
            }

            catch (JSONException e) {

                // Only the put calls can throw here; Error stays null, so onPostExecute parses a
                // null Content and its catch logs the exception.
                e.printStackTrace();
            }

            return null;
        }

        // A cancelled task skips onPostExecute, so route it there to close the dialog and report the error
        @Override
        protected void onCancelled() {
            // This task cancels itself only after setting Error, so while attached this ends in
            // the toast branch.
            onPostExecute(null);
        }

        protected void onPostExecute(Void unused) {
            // Fragment destroyed (screen turned or left), its dialog with it
            if (getActivity() == null) {
                return;
            }
            // Closes only this task's own dialog, not any opened by an overlapping task.
            Dialog.dismiss();
            // NOTE: You can call UI Element here.

            if (Error != null) {

                Toast.makeText(getActivity(), "Error : "+Error, Toast.LENGTH_LONG).show();

            } else {

                try {

                    // Keeps the text from the first '[' on; with no '[' or a null Content this
                    // throws before the clear below, so the previous student's rows stay on
                    // screen.
                    String news = Content.substring(Content.indexOf("["));

                    JSONArray json = new JSONArray(news);

                    // Drop the previously selected student's entries
                    historyList.clear();

                    // Each element must have issue_date, due_date, book and author; a missing key
                    // throws and stops the loop, and the catch skips the new adapter, leaving
                    // historyList only partly refilled.
                    for (int i=0; i < json.length(); i++) {

                        // Store JSON object in to JSONObject
                        JSONObject jsonObject1 = json.getJSONObject(i);
                        // Retrive JSON objects
                        String fdate = jsonObject1.getString("issue_date");
                        String tdate= jsonObject1.getString("due_date");
                        String title = jsonObject1.getString("book");
                        String details= jsonObject1.getString("author");

                        EventAndHoliday_Bean bean = new EventAndHoliday_Bean();

                        // The mapping is issue_date to from date, due_date to to date, book to
                        // title and author to details, matching what the row views display.
                        bean.setToDate(tdate);
                        bean.setFromDate(fdate);
                        bean.setTitle(title);
                        bean.setDetails(details);


                        historyList.add(bean);
                    }


                    // A new adapter on each load resets the list scroll position. The same
                    // historyList object is shared across loads.
                    Adapter = new Studen_Adapter(getActivity(),historyList);

                    // Setting the adapter redraws the list from historyList as it now stands.
                    listviewEvent.setAdapter(Adapter);


                } catch (Exception e) {
                    e.printStackTrace();
                }



            }
        }
    }
}
