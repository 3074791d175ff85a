/*
 * Lists a parent's notifications and plays voice messages. onCreate resets a "counter" preference
 * to zero and reads the user id. If a network is active, it starts StudendDetailsServiceTask,
 * which posts a JSON request to the notification service and turns entries with status true into
 * Notification_Bean rows for the adapter. The adapter splits each message on '#' to choose an
 * audio row (.mp3, with play and pause buttons), an image row (.jpg, loaded with Picasso) or a
 * text row. playBeep, the pause button and onDestroy all work on the one mediaPlayer field, and
 * stopping a playing instance replaces it with a new MediaPlayer.
 */
package parent.carmel.carmelparent;

import Model.Notification_Bean;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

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

public class Notification_Activity extends AppCompatActivity {
    String StudentId;
    ListView notificationlist;
    private LinearLayout backpress,home;
    /**
     * Shared with the adapter and cleared and refilled by each completed task.
     */
    private ArrayList<Notification_Bean> arrayList;
    String UserID, attachedImageUrl, fileName, fileName1;
    private ProgressDialog pdialog;
    Studen_Adapter Adapter;
    UserSessionManager session;
    /**
     * Single player for the whole screen; whichever row plays last replaces what was playing.
     */
    MediaPlayer mediaPlayer;
    final String mimeType = "text/html";
    final String encoding = "UTF-8";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification);
        backpress = (LinearLayout) findViewById(R.id.back_view);
        home = (LinearLayout) findViewById(R.id.home_view);
        notificationlist = (ListView) findViewById(R.id.notificatonlist);
        mediaPlayer = new MediaPlayer();
        // The counter is written as 0 each time this screen is created; commit writes it
        // synchronously before continuing.
        SharedPreferences prefs = getSharedPreferences("your_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("counter", 0);
        editor.commit();
        arrayList = new ArrayList<>();
        session = new UserSessionManager(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();
        UserID = user.get("userid");
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // Without an active network no request is sent and the list stays empty.
        if (netInfo == null) {
            Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();

        } else {
            new StudendDetailsServiceTask().execute();
        }
        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewdata=new Intent(Notification_Activity.this,Navigation_Drawar.class);
                startActivity(viewdata);
                finish();
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewdata=new Intent(Notification_Activity.this,Navigation_Drawar.class);
                startActivity(viewdata);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this activity; the drawer screen is then started
        // explicitly.
        super.onBackPressed();
        Intent viewdata = new Intent(Notification_Activity.this, Navigation_Drawar.class);
        startActivity(viewdata);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases whatever instance the field points to at this moment, including one created
        // after a stop.
        mediaPlayer.release();
    }

    /**
     * Plays the audio at url. A player that is playing is stopped, released and replaced first.
     * reset then puts the instance in its idle state so setDataSource is allowed, including after
     * an earlier clip finished. prepare runs synchronously on the calling thread before start. Any
     * failure in these steps is printed and nothing plays.
     */
    public void playBeep(String url) {
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
            }

            Uri soundUri = Uri.parse(url);
            mediaPlayer.reset();

            mediaPlayer.setDataSource(Notification_Activity.this, soundUri);


            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            mediaPlayer.start();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Adapts Notification_Bean items to notiticatonitem rows and wires each row's play and pause
     * buttons to the activity's player.
     */
    public class Studen_Adapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<Notification_Bean> arrayList;
        String finalurl;

        public Studen_Adapter(Context context, ArrayList<Notification_Bean> arrayList) {

            mContext = context;
            this.arrayList = arrayList;

        }

        public int getCount() {
            return arrayList.size();
        }

        public Object getItem(int position) {
            return arrayList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the tagged ViewHolder instead of inflating and looking up views
            // again.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.notiticatonitem, null);
                holder.message = (TextView) convertView.findViewById(R.id.st_notificatonmessage);
                holder.duedate = (TextView) convertView.findViewById(R.id.st_notificationdate);
                holder.play = (ImageButton) convertView.findViewById(R.id.imagebuttonplay);
                holder.pause = (ImageButton) convertView.findViewById(R.id.imagebuttonpaush);
                holder.imageView = (CircleImageView) convertView.findViewById(R.id.profile_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Message format: "<url>#<text>"
            String value = arrayList.get(position).getNotification_msg();
            // "voice/a1.mp3#Exam tomorrow" gives url "voice/a1.mp3" and text "Exam tomorrow". With
            // no '#' there is one part, and the default voice-message text is used.
            String[] valueParts = value.split("#");

            String valueUrl = valueParts[0];
            String valueMessage = "Voice Message (Click here to play again..)";
            if (valueParts.length > 1) {
                valueMessage = valueParts[1];
            }
            holder.duedate.setText(arrayList.get(position).getDue_date());
            // Only ".mp3" or ".MP3" endings count as audio; a mixed-case ending such as ".Mp3" is
            // shown as plain text.
            if (valueUrl.endsWith(".mp3") || valueUrl.endsWith(".MP3")) {
                holder.message.setText(valueMessage);
                holder.play.setVisibility(View.VISIBLE);
                holder.pause.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.GONE);
            } else {
                // Non-audio rows show the whole raw message, including the part before '#'.
                holder.message.setText(value);
                holder.play.setVisibility(View.GONE);
                holder.pause.setVisibility(View.GONE);
                if (valueUrl.endsWith(".jpg") || valueUrl.endsWith(".JPG")) {
                    // Backslashes in the path are turned into forward slashes before Picasso loads
                    // it into the circular image.
                    String replacedStr = valueUrl.replace('\\', '/');
                    Picasso.with(mContext).load(replacedStr).into(holder.imageView);
                    holder.imageView.setVisibility(View.VISIBLE);
                } else {
                    holder.message.setText(value);

                    holder.imageView.setVisibility(View.GONE);


                }
            }
            // Listeners are set again on every getView, so a recycled row's buttons act on the
            // position it now shows.
            final ViewHolder finalHolder = holder;
            holder.play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The url is worked out again at click time from the same '#' split.
                    String value = arrayList.get(position).getNotification_msg();
                    String[] valueParts = value.split("#");

                    String valueUrl = valueParts[0];
                    // The buttons swap before playback starts, so pause is visible even if
                    // playBeep then fails.
                    finalHolder.play.setVisibility(View.GONE);
                    finalHolder.pause.setVisibility(View.VISIBLE);
                    playBeep(valueUrl);
                }
            });
            holder.pause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalHolder.play.setVisibility(View.VISIBLE);
                    finalHolder.pause.setVisibility(View.GONE);
                    String value = arrayList.get(position).getNotification_msg();
                    String[] valueParts = value.split("#");

                    String valueUrl = valueParts[0];
                    // Pause stops and releases the player and swaps in a new one, so pressing play
                    // again restarts the clip from the beginning through playBeep.
                    if (mediaPlayer.isPlaying()) {

                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = new MediaPlayer();
                    }
                }
            });
            return convertView;
        }

        public class ViewHolder {
            TextView message, duedate;
            CircleImageView imageView;
            ImageButton play, pause;

        }
    }

    /**
     * Fetches the notification list. Content and Error are set in the background and read in
     * onPostExecute on the UI thread.
     */
    private class StudendDetailsServiceTask extends AsyncTask<String, Void, Void> {

        private String Content;
        private String Error = null;
        String role = null;
        private ProgressDialog Dialog = new ProgressDialog(Notification_Activity.this);

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        // Call after onPreExecute method
        protected Void doInBackground(String... urls) {
            /************ Make Post Call To Web Server ***********/
            try {
                // Defined URL  where to send data
                HttpClient client = new DefaultHttpClient();
                String link = WebService.UpdateAttendanceurl + "/parent/notification.php";
                HttpPost httppost = new HttpPost(link);
                // The body is a JSON object with service, userid and appkey, sent as a
                // StringEntity with no content type set here.
                JSONObject requestJson = new JSONObject();
                requestJson.put("service", "notification_list");
                requestJson.put("userid", UserID);
                requestJson.put("appkey", "YOUR_APP_KEY");
                StringEntity requestEntity = new StringEntity(requestJson.toString());
                httppost.setEntity(requestEntity);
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
                // A failure while building the JSON is printed only; Error stays null, so
                // onPostExecute still tries to parse Content.
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void unused) {
            // NOTE: You can call UI Element here.
            // Close progress dialog
            Dialog.dismiss();
            // The list is emptied before parsing so a repeated run does not duplicate rows; on the
            // error path it simply stays empty.
            arrayList.clear();
            if (Error != null) {
                Toast.makeText(Notification_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();
            } else {

                // Show Response Json On Screen (activity)
                try {

                    // Any text before the first '[' is skipped; a null Content or a reply with no
                    // '[' throws here and is caught below, leaving no new adapter.
                    String news = Content.substring(Content.indexOf("["));
                    JSONArray json = new JSONArray(news);
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject jsonObject1 = json.getJSONObject(i);
                        String status = jsonObject1.getString("status");
                        // Only entries whose status equals "true" ignoring case become rows.
                        if (status.equalsIgnoreCase("true")) {
                            String title = jsonObject1.getString("title");
                            String Notification_msg = jsonObject1.getString("Notification_msg");
                            // The reply's "date" field is stored as the bean's due date, which the
                            // row shows under the message.
                            String due_date = jsonObject1.getString("date");
                            Notification_Bean bean = new Notification_Bean();
                            bean.setTitle(title);
                            bean.setNotification_msg(Notification_msg);
                            bean.setDue_date(due_date);
                            arrayList.add(bean);
                        }

                    }
                    // A new adapter is built on each completed fetch over the same shared list.
                    Adapter = new Studen_Adapter(Notification_Activity.this, arrayList);
                    notificationlist.setAdapter(Adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
    }
}
