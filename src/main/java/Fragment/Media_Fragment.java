/*
 * Shows a list of server-held files. onCreateView builds an empty mediaList and, when a network is
 * active, starts MediaDetailsServiceTask. The task POSTs a request, parses the JSON array it gets
 * back into Media_Bean rows and only then binds Studen_Adapter over that same list. Each row shows
 * the last segment of the file's path, and a tap passes the full path as a URI to an ACTION_VIEW
 * intent. The running task's progress dialog is kept in requestDialog so onDestroy can close it,
 * and onPostExecute returns early once the fragment has no activity.
 */
package Fragment;

import Model.Media_Bean;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

/**
 * List of media files fetched once per view creation. Each row shows the file's name; tapping a
 * row opens the file with whatever app views it.
 */
public class Media_Fragment extends Fragment {

    private ListView listviewMedia;
    /**
     * Recreated empty on every onCreateView, so a rebuilt view never shows rows from an earlier
     * load.
     */
    private ArrayList<Media_Bean> mediaList;
    private Studen_Adapter Adapter;
    /**
     * Set in the task's onPreExecute and null until a load starts, which is why onDestroy checks
     * it before dismissing.
     */
    private ProgressDialog requestDialog;

    public static Media_Fragment newInstance()
    {
        return new Media_Fragment();
    }
    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * exist.
     */
    public Media_Fragment()
    {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // No dialog exists when no network was found at view creation, since the task never ran.
        if (requestDialog != null) {
            requestDialog.dismiss();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.mediafragment, container,false);
        listviewMedia = (ListView) v.findViewById(R.id.listView_media);

        mediaList = new ArrayList<>();

        // getActivity() is non-null here because onCreateView runs while the fragment is attached.
        ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active. The list then never gets an
        // adapter, so there are no rows to tap.
        if (netInfo == null) {

            Toast.makeText(getActivity(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();

        } else {
            new MediaDetailsServiceTask().execute();

        }

        // The position maps straight into mediaList, which the adapter is built on.
        listviewMedia.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Server paths may use backslashes; "a\b.pdf" is opened as "a/b.pdf".
                String replacedStr = mediaList.get(i).getFile_path().replace('\\', '/');
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The intent carries only data and no MIME type, so apps are matched on the URI
                // itself.
                intent.setData(Uri.parse(replacedStr));
                // Without the catch, a device with no matching app would throw from startActivity.
                // Here the tap simply does nothing.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No application to view the file
                }

            }
        });


        return v;
    }



    /**
     * Binds a list of Media_Bean to mediaitem rows. It keeps the list reference it was given, so
     * each redraw reads that list's current contents.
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

        public long getItemId(int position) {
            // The id is just the position, so rows have no stable ids.
            return position;
        }

        /**
         * Holds the row's TextView in the row's tag, so a recycled row skips findViewById.
         */
        public class ViewHolder {
            TextView name;

        }

        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;


            // A null convertView means there is no row to recycle, so a new one is inflated and
            // given a holder. Otherwise the holder stored by setTag is reused.
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                holder = new ViewHolder();

                convertView = layoutInflater.inflate(R.layout.mediaitem, null);

                holder.name = (TextView) convertView.findViewById(R.id.txt_medianame);

                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            // The name is the last part of the path, whichever slash separates the parts.
            String replacedStr = arrayList.get(position).getFile_path().replace('\\', '/');
            // For "media/files/a.jpg" the parts are media, files and a.jpg, and the row shows
            // "a.jpg". A path with no slash is shown whole.
            String[] files = replacedStr.split("/");
            holder.name.setText(files[files.length - 1]);


            return convertView;

        }

    }
    //Class to load and parse the media list
    private class MediaDetailsServiceTask extends AsyncTask<String,Void,Void> {

        /**
         * The response body as text. It stays null if the response has no entity.
         */
        private String Content;
        /**
         * Non-null only after a network or protocol failure. It decides between the error toast
         * and parsing.
         */
        private String Error = null;
        /**
         * Built when the task is constructed in onCreateView on the main thread, while
         * getActivity() is set.
         */
        private ProgressDialog Dialog = new ProgressDialog(getActivity());

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
            // Published so that onDestroy can dismiss this dialog if the fragment goes away before
            // the task ends.
            requestDialog = Dialog;

        }

        // Call after onPreExecute method
        protected Void doInBackground(String... urls) {

            try {

                final HttpClient client = new DefaultHttpClient();

                final String link = WebService.UpdateAttendanceurl+"/parent/media.php" ;

                final HttpPost httppost = new HttpPost(link);

                JSONObject jsonobj=new JSONObject();

                // The body is {"service":"media"}, POSTed to media.php.
                jsonobj.put("service", "media");

                StringEntity entity = new StringEntity(jsonobj.toString());
                httppost.setEntity(entity);

                // The blocking request runs here, off the main thread.
                final HttpResponse response = client.execute(httppost);
                final HttpEntity resEntityGet = response.getEntity();
                if (resEntityGet != null)
                {
                    // EntityUtils reads the whole body into one String.
                    Content = EntityUtils.toString(resEntityGet);
                }

            } catch (final ClientProtocolException e) {
                Error = e.getMessage();
                // cancel(true) makes the framework call onCancelled instead of onPostExecute, and
                // onCancelled then shows Error.
                this.cancel(true);
            } catch (final IOException e) {
                Error = e.getMessage();
                this.cancel(true);
            }

            catch (JSONException e) {

                // Only put can throw this. Error stays null, so onPostExecute still runs and tries
                // to parse.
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
            Dialog.dismiss();

            // Error is set only when the request failed and cancel routed the task here.
            if (Error != null) {

                Toast.makeText(getActivity(), "Error : "+Error, Toast.LENGTH_LONG).show();

            } else {

                try {

                    // Takes the text from the first '[' onward.
                    String news = Content.substring(Content.indexOf("["));

                    JSONArray json = new JSONArray(news);

                    // A missing mediaID or file_path throws out of the loop. Rows already added
                    // stay in mediaList, but the adapter is never set, so nothing shows.
                    for (int i=0; i < json.length(); i++) {

                        JSONObject jsonObject1 = json.getJSONObject(i);
                        String mediaID = jsonObject1.getString("mediaID");
                        String file_path = jsonObject1.getString("file_path");

                        Media_Bean bean = new Media_Bean();

                        bean.setMediaID(mediaID);
                        bean.setFile_path(file_path);

                        mediaList.add(bean);
                    }


                    // Built only after the whole array has parsed, over the same mediaList that
                    // the click listener indexes.
                    Adapter = new Studen_Adapter(getActivity(),mediaList);

                    listviewMedia.setAdapter(Adapter);


                } catch (Exception e) {
                    // Catches a body with no '[' (substring(-1) throws), a null Content and
                    // malformed JSON. In each case the list stays empty.
                    e.printStackTrace();
                }



            }
        }
    }




}
