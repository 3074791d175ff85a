/*
 * Shows a list of events fetched from the server when the view is created. onCreateView checks for
 * an active network and, if there is one, starts EventandHolidayDetailsServiceTask. That task
 * posts a JSON request on a background thread. Back on the main thread it parses the reply into
 * EventAndHoliday_Bean items in eventList and attaches a Studen_Adapter to the ListView. The
 * task's progress dialog is also stored in requestDialog, so onDestroy can dismiss it if the
 * fragment goes away while the request is pending. Without a network only a toast appears and the
 * list stays empty.
 */
package Fragment;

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
import android.widget.BaseAdapter;
import android.widget.ListView;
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

import util.WebService;

public class Event_Fragment extends Fragment {

    private ListView listviewEvent;
    /**
     * Filled only by the task's onPostExecute and handed to the adapter as it is; recreated empty
     * on each onCreateView, so a rebuilt view reloads from the server instead of keeping old
     * items.
     */
    private ArrayList<EventAndHoliday_Bean> eventList;

    private Studen_Adapter Adapter;
    /**
     * Points at the dialog of the task started most recently; set in onPreExecute and read only in
     * onDestroy.
     */
    private ProgressDialog requestDialog;

    DataHelper db;
    ArrayList<EventAndHoliday_Bean> datalist;

    public static Event_Fragment newInstance()
    {
        return new Event_Fragment();
    }
    public Event_Fragment()
    {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no task was ever started, for example when onCreateView found no active
        // network.
        if (requestDialog != null) {
            requestDialog.dismiss();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.eventandholiday, container,false);

        listviewEvent = (ListView)v.findViewById(R.id.listView_event);

        eventList = new ArrayList<>();

        ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null only when no network is active; a network that exists
        // but is not yet connected passes this check, and the request then fails through the
        // task's Error path.
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null) {

            Toast.makeText(getActivity(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();

        } else {
            // execute is called with no URLs, so the urls parameter of doInBackground is always
            // empty and the endpoint is built inside the task.
            new EventandHolidayDetailsServiceTask().execute();

        }

        return v;
    }

    /**
     * Binds one bean to one row; it keeps the list reference it was given, so the rows reflect
     * eventList as it stands when the ListView draws.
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
         * Position doubles as the id because the beans carry no stable key.
         */
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            TextView title,from,to,attachment;

        }

        /**
         * Rows are recycled through the ViewHolder stored in the view tag, so findViewById runs
         * only when a new row is inflated.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;


            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                holder = new ViewHolder();

                // Inflated with no parent, so the layout params on the item's root element are not
                // applied by the ListView.
                convertView = layoutInflater.inflate(R.layout.eventholidayitem, null);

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
            // The attachment view shows the bean's details text.
            holder.attachment.setText(arrayList.get(position).getDetails());



            return convertView;

        }

    }

    //Class to load and parse the event list
    private class EventandHolidayDetailsServiceTask extends AsyncTask<String,Void,Void> {

        /**
         * Raw response body; stays null if the server sends no entity or the request throws.
         */
        private String Content;
        /**
         * Set only by the two network catch blocks; a non-null value sends onPostExecute to the
         * toast branch.
         */
        private String Error = null;
        /**
         * Built when the task object is constructed, so the task must be created while the
         * fragment is attached to an activity.
         */
        private ProgressDialog Dialog = new ProgressDialog(getActivity());

        String role = null;

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
            // Overwrites any earlier task's reference, so onDestroy dismisses only the newest
            // dialog.
            requestDialog = Dialog;

        }

        // Call after onPreExecute method
        protected Void doInBackground(String... urls) {

            try {

                final HttpClient client = new DefaultHttpClient();

                // Each run posts the body {"service":"allevent"} to this endpoint.
                final String link = WebService.UpdateAttendanceurl+"/parent/event.php" ;

                final HttpPost httppost = new HttpPost(link);

                JSONObject jsonobj=new JSONObject();

                jsonobj.put("service", "allevent");

                // The JSON text is sent as the raw request body with StringEntity's default
                // content type.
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
                // Cancelling from inside the task means AsyncTask calls onCancelled, which hands
                // over to onPostExecute to toast this Error and close the dialog.
                this.cancel(true);
            } catch (final IOException e) {
                Error = e.getMessage();
                this.cancel(true);
            }

            catch (JSONException e) {

                // Only jsonobj.put can throw this; Error stays null, so onPostExecute takes the
                // parsing branch with Content null and its catch logs the resulting exception.
                e.printStackTrace();
            }

            return null;
        }

        // A cancelled task skips onPostExecute, so route it there to close the dialog and report the error
        @Override
        protected void onCancelled() {
            // The task cancels itself only after setting Error, so while the fragment is attached
            // this path always ends in the toast branch.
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

                    // Drops anything the server prints before the first '['; for example a body of
                    // ok[{...}] becomes [{...}]. With no '[' indexOf gives -1 and substring
                    // throws, as does a null Content; the catch below logs it and no adapter is
                    // set.
                    String news = Content.substring(Content.indexOf("["));

                    JSONArray json = new JSONArray(news);


                    // Each element must have fdate, tdate, title and details; getString throws on
                    // a missing key, which ends the loop, skips the adapter step and leaves the
                    // earlier items in eventList.
                    for (int i=0; i < json.length(); i++) {

                        // Store JSON object in to JSONObject
                        JSONObject jsonObject1 = json.getJSONObject(i);
                        // Retrive JSON objects
                        String fdate = jsonObject1.getString("fdate");
                        String tdate = jsonObject1.getString("tdate");
                        String title = jsonObject1.getString("title");
                        String details = jsonObject1.getString("details");

                        EventAndHoliday_Bean bean = new EventAndHoliday_Bean();

                        bean.setToDate(tdate);
                        bean.setFromDate(fdate);
                        bean.setTitle(title);
                        bean.setDetails(details);


                        eventList.add(bean);
                    }


                    // Set only after the whole array is read; this is the step that makes the rows
                    // appear.
                    Adapter = new Studen_Adapter(getActivity(),eventList);

                    listviewEvent.setAdapter(Adapter);


                } catch (Exception e) {
                    e.printStackTrace();
                }



            }
        }
    }
}
