/*
 * Shows a grid of gallery images listed by the server and opens one full screen when it is tapped.
 * onCreateView starts EventandHolidayDetailsServiceTask if a network is active. The task posts a
 * JSON request on a background thread, then parses the reply into Media_Bean items in mediaList.
 * It then sets a Studen_Adapter on the GridView, which loads each image with Picasso. A tap hands
 * the tapped item's file path to FullImage_Activity, and requestDialog holds the running task's
 * progress dialog so onDestroy can dismiss it.
 */
package Fragment;

import DataBase.DataHelper;

import Model.EventAndHoliday_Bean;
import Model.Media_Bean;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.galaxy.apsparent.R;
import com.squareup.picasso.Picasso;

import java.io.File;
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

import parent.carmel.carmelparent.FullImage_Activity;

import util.WebService;

public class Gallary_Fragment extends Fragment {

    private GridView gridview;
    /**
     * Shared by three users: the task fills it, the adapter draws it and the click listener reads
     * from it by position.
     */
    private ArrayList<Media_Bean> mediaList;
    String attachedImageUrl;
    private Studen_Adapter Adapter;
    /**
     * Points at the dialog of the task started most recently; set in onPreExecute and read only in
     * onDestroy.
     */
    private ProgressDialog requestDialog;

    DataHelper db;
    ArrayList<EventAndHoliday_Bean> datalist;

    public static Gallary_Fragment newInstance()
    {
        return new Gallary_Fragment();
    }
    public Gallary_Fragment()
    {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no task was started, as happens when onCreateView found no active network.
        if (requestDialog != null) {
            requestDialog.dismiss();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.gallary, container,false);
        gridview = (GridView) v.findViewById(R.id.gridView);

        mediaList = new ArrayList<>();

        ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null only when no network is active; any other failure
        // surfaces later through the task's Error toast.
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null) {

            Toast.makeText(getActivity(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();

        } else {
            // Started with no URLs; the task builds its own endpoint, so the urls parameter is
            // always empty.
            new EventandHolidayDetailsServiceTask().execute();

        }

        // The position maps straight into mediaList. This holds because the adapter is built on
        // this same list and it is never reordered.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // A tap can only happen once the task has set an adapter, and by then mediaList
                // holds every item the grid shows.
                Intent docintent = new Intent(getActivity(), FullImage_Activity.class);
                // Passes the raw server path; FullImage_Activity makes the same backslash
                // replacement that the grid applies when loading thumbnails.
                docintent.putExtra("full",mediaList.get(i).getFile_path());
                startActivity(docintent);


            }
        });


        return v;
    }

    // Define 0 as a program-wide constant
    public static final int progress_bar_type = 0;


    private ProgressDialog pDialog;
    int id = 1;
    /**
     * Evaluated when the fragment object is constructed: the external storage root with AppMedia
     * appended.
     */
    File appFolder = new File(Environment.getExternalStorageDirectory() + "/AppMedia/");

    int Pvalue;
    String fileName;
    String fileName1;
    /**
     * java.io.File drops the trailing separator, so this names the same path as appFolder.
     */
    File direct = new File(appFolder + "/");



    /**
     * Binds each Media_Bean to one image cell; it keeps the list reference it was given rather
     * than a copy of the items.
     */
    public class Studen_Adapter extends BaseAdapter
    {
        private ArrayList<Media_Bean> arrayList;
        private Context mContext;
        public Studen_Adapter(Context c,ArrayList<Media_Bean> arrayList) {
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
         * Position doubles as the id; the mediaID from the server is not used here.
         */
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            ImageView image;

        }

        /**
         * Cells are recycled through the ViewHolder in the view tag, so findViewById runs only
         * when a new cell is inflated.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;


            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                holder = new ViewHolder();

                // Inflated with no parent, so the item root's layout params are not applied by the
                // GridView.
                convertView = layoutInflater.inflate(R.layout.gallaryitem, null);

                holder.image = (ImageView) convertView.findViewById(R.id.gallary_imageview);

                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            // Server paths may use backslashes, and each is turned into a forward slash before
            // loading; for example uploads\a.jpg becomes uploads/a.jpg.
            String replacedStr = arrayList.get(position).getFile_path().replace('\\', '/');


            // Picasso loads off the main thread and replaces any earlier request on the same
            // ImageView, so a recycled cell does not end up showing the previous item's image.
            Picasso.with(getActivity()).load(replacedStr)
                    .into(holder.image);


            return convertView;

        }

    }
    //Class to load and parse the gallery media list
    private class EventandHolidayDetailsServiceTask extends AsyncTask<String,Void,Void> {

        /**
         * Raw response body; stays null if the server sends no entity or the request throws.
         */
        private String Content;
        /**
         * Set only by the network catch blocks; a non-null value selects the toast branch in
         * onPostExecute.
         */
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
            // Replaces any earlier task's reference, so onDestroy dismisses only the newest
            // dialog.
            requestDialog = Dialog;

        }

        // Call after onPreExecute method
        protected Void doInBackground(String... urls) {

            try {

                final HttpClient client = new DefaultHttpClient();

                // Each run posts the body {"service":"gallery"} to this endpoint.
                final String link = WebService.UpdateAttendanceurl+"/parent/media.php" ;

                final HttpPost httppost = new HttpPost(link);

                JSONObject jsonobj=new JSONObject();

                jsonobj.put("service", "gallery");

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

                // Only jsonobj.put can throw here; Error stays null, so onPostExecute tries to
                // parse a null Content and its catch logs the exception.
                e.printStackTrace();
            }

            return null;
        }

        // A cancelled task skips onPostExecute, so route it there to close the dialog and report the error
        @Override
        protected void onCancelled() {
            // The task cancels itself only after setting Error, so while the fragment is attached
            // this ends in the toast branch.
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

                    // Keeps the text from the first '[' on, so output printed before the array is
                    // ignored; with no '[' or a null Content this throws and the catch below
                    // leaves the grid without an adapter.
                    String news = Content.substring(Content.indexOf("["));

                    JSONArray json = new JSONArray(news);


                    // Each element must have mediaID and file_path; a missing key throws, stops
                    // the loop and skips the adapter step, leaving the earlier items in mediaList.
                    for (int i=0; i < json.length(); i++) {

                        // Store JSON object in to JSONObject
                        JSONObject jsonObject1 = json.getJSONObject(i);
                        // Retrive JSON objects
                        String mediaID = jsonObject1.getString("mediaID");
                        String file_path = jsonObject1.getString("file_path");

                        Media_Bean bean = new Media_Bean();

                        bean.setMediaID(mediaID);
                        bean.setFile_path(file_path);

                        mediaList.add(bean);
                    }


                    // Set once after the whole array is read, which is what makes the cells and
                    // tap handling live.
                    Adapter = new Studen_Adapter(getActivity(),mediaList);

                    gridview.setAdapter(Adapter);


                } catch (Exception e) {
                    e.printStackTrace();
                }



            }
        }
    }




}
