/*
 * Shows the signed-in parent's messages from a web service in a list and lets the parent open or
 * download each message's attached file, read a teacher's reply and send a reply. On create the
 * user id is read from the session and, if a network is active, StudendDetailsServiceTask posts a
 * viewmessage request and fills messageList, which Studen_Adapter renders. Row buttons pass work
 * to the activity through shared fields: the download button sets attachedImageUrl and fileName
 * before dialogBox starts DownloadFileFromURL, and the reply button sets Idposition before
 * AccptServiceTask posts the text held in Remarks. A successful reply recreates the activity, so
 * the list is fetched again.
 */
package parent.carmel.carmelparent;

import DataBase.DataHelper;

import Model.Homework_Bean;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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

import util.UserSessionManager;
import util.WebService;

public class Message_Activity extends AppCompatActivity {

    private ProgressDialog pDialog;
    /**
     * Every attachment is stored in and looked up from this folder on external storage, named only
     * by the last segment of its URL, so two attachments with the same final name share one file.
     */
    File appFolder = new File(Environment.getExternalStorageDirectory()+"/GalxyItech/");
    /**
     * Names the same folder as appFolder, since File drops the trailing separator; the download
     * writes through this field, while the existence check and the viewer build their paths from
     * appFolder.
     */
    File direct = new File(appFolder+"/");
    // Progress dialog type (0 - for Horizontal progress bar)
    public static final int progress_bar_type = 0;
    private ListView listview;
    private Button btnComposeMessage;
    private String Userid;
    /**
     * Filled by StudendDetailsServiceTask and handed by reference to the adapter, so clearing it
     * in onPostExecute also empties what the adapter holds until the new entries are added.
     */
    private ArrayList<Homework_Bean> messageList;
    private UserSessionManager session;
    /**
     * Remarks holds the reply text typed in the reply dialog; AccptServiceTask reads it from this
     * field rather than as a task parameter, so it must be set before execute.
     */
    private String Remarks, Status;
    private Studen_Adapter Adapter;
    private String SectionId, ClassId,FilterDate;
    private TextView date,absent,present,leave;
    /**
     * Set to N on create and to Y when a reply button is pressed; getView compares it while
     * setting the reply row's visibility.
     */
    String flag="";
    /**
     * Message id of the row whose reply button was pressed last; AccptServiceTask sends it as
     * messageID, and getView compares each item's id against it.
     */
    String Idposition ;
    private ImageView backpress;
    String fileName,fileName1;
    /**
     * File path of the attachment clicked last; DownloadFileFromURL reads this field in both
     * doInBackground and onPostExecute, so it must stay unchanged until the download has finished.
     */
    String attachedImageUrl;
    int Pvalue,id = 1;
    ArrayList<Homework_Bean>datalist;
    DataHelper db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message);

        listview = (ListView) findViewById(R.id.listView_composemessage);
        btnComposeMessage = (Button)findViewById(R.id.btn_composemessage);
        backpress = (ImageView)findViewById(R.id.back_homeworkmessage);



        messageList = new ArrayList<>();
        flag="N";
        db = new DataHelper(getApplicationContext());
        // The database is opened before the stored message list is read into datalist.
        db.open();
        session = new UserSessionManager(getApplicationContext());
        // The user id sent with the viewmessage request comes from the session's userid entry.
        HashMap<String, String> user = session.getUserDetails();
        Userid = user.get("userid");
        datalist  = db.getMessageListdata();
        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewdata = new Intent(Message_Activity.this, Navigation_Drawar.class);
                startActivity(viewdata);
                finish();
            }
        });

        // Only the presence of an active network is checked; with none, a toast is shown and the
        // list stays empty because no fetch is started.
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null) {
            Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
        } else {
            new StudendDetailsServiceTask().execute();
        }

        btnComposeMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent compose = new Intent(Message_Activity.this, Compose_Activity.class);
                startActivity(compose);
                // This screen is finished, so when the user is later brought back to it the
                // activity is created anew and fetches the list again.
                finish();
            }
        });
    }

    @Override
    public void  	onBackPressed(){
        // super finishes the activity, and the drawer screen is then started explicitly, so back
        // always leads to that screen whatever is on the back stack.
        super.onBackPressed();
        Intent viewdata = new Intent(this,Navigation_Drawar.class);
        startActivity(viewdata);
        finish();
    }

    /**
     * Downloads the attachment at attachedImageUrl into the app folder while a horizontal dialog
     * shows percent progress, then opens the saved file according to its ending.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        private String Error = null;

        /**
         * Before starting background thread Show Progress Bar Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Called directly rather than through showDialog, so the dialog is built, stored in
            // pDialog and shown right here; onProgressUpdate and onPostExecute depend on pDialog
            // having been set by this call.
            onCreateDialog(progress_bar_type);
        }

        /**
         * Downloading file in background thread
         * */
        @Override
        protected String doInBackground(String... f_url) {
            try {
                // Spaces are encoded as %20 so the path forms a valid URL; other characters are
                // passed through unchanged.
                URL url = new URL(attachedImageUrl.replaceAll(" ", "%20"));
                String chapter = url.toString();
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoOutput(false);
                // Read before connect; the content length is -1 when the server sends none, which
                // turns off the progress updates below.
                int totalsize = urlConnection.getContentLength();
                urlConnection.connect();
                // Creates the storage folder on first use so the FileOutputStream below can open a
                // file inside it.
                if (!direct.exists()) {
                    if (direct.mkdir()) ; //directory is created;
                    direct.getParentFile().mkdirs();
                }
                String[]files=chapter.split("/");
                // The name is the last path segment with encoded spaces removed, so spaces are
                // dropped entirely: files/Term Report.pdf is saved as TermReport.pdf.
                fileName=files[files.length-1].replaceAll("%20", "");
                File file = new File(direct, fileName);
                InputStream inputStream = urlConnection.getInputStream();

                FileOutputStream fileOutput = new FileOutputStream(file);
                byte data[] = new byte[1024];

                int bufferLength = 0;
                int totalDownloadSize = 0;
                // read the data into the buffer till the end of the file
                while ((bufferLength = inputStream.read(data)) > 0) {

                    // add the data in the buffer to the file in the file output stream (the file on the sd card)
                    fileOutput.write(data, 0, bufferLength);
                    totalDownloadSize = totalDownloadSize + bufferLength;

                    // the content length is unknown (-1) or 0 when the server doesn't send it
                    if (totalsize > 0) {
                        // Percent is bytes read times 100 divided by the total: 524288 of 2097152
                        // bytes gives 25, which onProgressUpdate sets on the 0 to 100 bar.
                        publishProgress("" + ((totalDownloadSize * 100) / totalsize));
                    }
                }

                // closing output
                fileOutput.close();

            } catch (Exception e) {
                // The output file is not closed on this path. A partial file is deleted, since the
                // adapter treats any existing file as complete and opens it rather than
                // downloading again, and onPostExecute reports the error instead of opening it.
                Log.e("Error: ", e.getMessage());
                Error = e.getMessage();
                new File(direct, fileName).delete();
            }

            // The result is always null; success or failure reaches onPostExecute only through
            // Error.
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
         * After completing background task Dismiss the progress dialog
         * **/
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after the file was downloaded
            pDialog.dismiss();
            // Any exception in the background sets Error, so the viewer is launched only after the
            // whole stream was written without one.
            if (Error != null) {
                Toast.makeText(Message_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();
                return;
            }

            // This repeats the name derivation from doInBackground so that the same file under
            // appFolder is opened.
            String []files=attachedImageUrl.replaceAll(" ", "%20").split("/");
            fileName=files[files.length-1].replaceAll("%20", "");

            // Shadows the outer direct field; here it is the downloaded file itself, whose path is
            // also handed to the media player.
            final File direct = new File(appFolder + "/" + fileName);
            final String path=direct.toString();
            String Type = "";
            if (fileName.endsWith("pdf")) {
                Type = "application/pdf";
            }
            if (fileName.endsWith("jpeg")) {
                Type = "image/*";
            }
            if (fileName.endsWith("jpg")) {
                Type = "image/*";
            }
            if (fileName.endsWith("png")) {
                Type = "image/*";
            }
            if (fileName.endsWith("docx")) {
                Type = "application/*";
            }
            // An mp3 gets a play prompt, and the view intent below is still started afterwards
            // with an empty type, so both the prompt and a viewer can appear.
            if (fileName.endsWith("mp3")) {

                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        Message_Activity.this);

                // set dialog message
                alertDialogBuilder
                        .setMessage("Do you want Play?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id)
                            {
                                try {
                                    // The player prepares synchronously from the local path; any
                                    // error while preparing or starting is swallowed, so nothing
                                    // plays and no message appears.
                                    MediaPlayer player = new MediaPlayer();
                                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                    player.setDataSource(path);
                                    player.prepare();
                                    player.start();
                                } catch (Exception e) {
                                }
                            }
                        })
                        .setNegativeButton("No",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                // if this button is clicked, just close
                                // the dialog box and do nothing
                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
                // show it
                alertDialog.show();
            }
            // Uri.fromFile gives a file URI to the viewer; if no installed app handles the intent,
            // the exception is caught and nothing is shown.
            Uri fileUri = Uri.fromFile(direct);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(fileUri,Type );

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no Activity to handle this kind of files
            }

        }

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only progress_bar_type builds a dialog; any other id returns null.
        switch (id) {
            case progress_bar_type: // we set this to 0
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Downloading file. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                // A maximum of 100 matches the percentages published by doInBackground.
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // This later call overrides the setCancelable(false) above, so the user can close
                // the progress dialog with back while the download itself keeps running.
                pDialog.setCancelable(true);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }

    /**
     * Asks before downloading when the attachment is not yet in the app folder; Yes starts
     * DownloadFileFromURL, which uses the attachedImageUrl and fileName set by the row that called
     * this.
     */
    public void dialogBox(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Message_Activity.this);
        // set dialog message
        alertDialogBuilder
                .setMessage("Do you want download")
                .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                        new DownloadFileFromURL().execute();
                    }
                })

                .setNegativeButton("No",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    //================================Background Task For ListOfData====================================


    private class StudendDetailsServiceTask extends AsyncTask<String, Void, Void> {
        /**
         * Set only for HTTP or I/O failures; a JSONException while building the request leaves it
         * null, so onPostExecute then parses Content, which may be null, and that failure is
         * caught there.
         */
        private String Error = null;
        private ProgressDialog Dialog = new ProgressDialog(Message_Activity.this);
        private String Content;
        String role =null;


        @Override
        protected void onPreExecute() {
            // The wait dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            Dialog.setMessage("Please Wait..");
            Dialog.setCancelable(false);
            Dialog.show();
        }

        protected Void doInBackground(String... urls) {


            try {
                HttpClient client = new DefaultHttpClient();
                // Both network tasks post to the same message.php endpoint and select the
                // operation with the service field of the JSON body.
                String link = WebService.UpdateAttendanceurl + "/parent/message.php?";
                HttpPost httppost = new HttpPost(link);
                JSONObject jsonparam = new JSONObject();
                jsonparam.put("service","viewmessage");
                jsonparam.put("userid",Userid);
                //Api call
                StringEntity se = new StringEntity(jsonparam.toString());
                httppost.setEntity(se);
                HttpResponse response = client.execute(httppost);
                HttpEntity resEntityGet = response.getEntity();
                // Content stays null when the response has no body; the parse in onPostExecute
                // then throws and is caught, leaving the list empty.
                if (resEntityGet != null) {
                    Content = EntityUtils.toString(resEntityGet);
                    System.out.println("alldata:  " + Content);
                }
            } catch (ClientProtocolException e) {
                Error = e.getMessage();
                // Cancelling from inside doInBackground means onCancelled runs, which hands
                // over to onPostExecute to show Error and close the wait dialog.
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
            Dialog.dismiss();
            // The list is cleared before the error check, so after a failed fetch no older entries
            // remain in messageList.
            messageList.clear();
            if (Error != null) {
                Toast.makeText(Message_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();
            } else {

                try {
                    // Extract JSON array from the response
                    String news = Content.substring(Content.indexOf("["));
                    JSONArray arr = new JSONArray(news);

                    for (int i = 0; i < arr.length(); i++) {

                        // Each object must carry all eight keys read below; a missing key throws,
                        // which ends the loop and skips setting the adapter, so no rows are shown
                        // at all.
                        JSONObject obj = arr.getJSONObject(i);

                        String user_name = obj.getString("teachername");
                        String subject = obj.getString("subject");
                        String message = obj.getString("message_box");
                        String fileName = obj.getString("file_name");
                        String date = obj.getString("create_date");
                        String messageId =obj.getString("messageID");
                        String file_path =obj.getString("file_path");
                        String reply_msg =obj.getString("reply_msg");


                        Homework_Bean bean = new Homework_Bean();

                        bean.setUserName(user_name);
                        bean.setSubject(subject);
                        bean.setMessageId(messageId);
                        bean.setMessageDescription(message);
                        bean.setFileName(fileName);
                        // A message carries no roll number, so an empty string is stored.
                        bean.setRollNo("");
                        bean.setMessageDate(date);
                        bean.setFilePath(file_path);
                        bean.setReplaymessage(reply_msg);

                        messageList.add(bean);
                    }
                    // A new adapter is built each time instead of notifying the old one; it wraps
                    // the shared messageList itself, not a copy.
                    Adapter = new Studen_Adapter(Message_Activity.this, messageList);
                    listview.setAdapter(Adapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Renders one message per row and wires each row's download, reply and view-reply buttons;
     * rows are recycled, so every visibility and listener is set again on each call.
     */
    public class Studen_Adapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<Homework_Bean> arrayList;

        public Studen_Adapter(Context c, ArrayList<Homework_Bean> arrayList) {
            mContext = c;
            this.arrayList = arrayList;
        }

        public int getCount() {
            return arrayList.size();
        }

        public Object getItem(int i) {
            return arrayList.get(i);
        }

        public long getItemId(int position) {
            // Row ids are simply positions, since the items have no numeric id of their own.
            return position;
        }


        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;

            // A new row is inflated and its views cached in a ViewHolder stored as the tag;
            // recycled rows take their views from that tag instead.
            if (convertView == null) {

                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.messageitem, null);
                holder.name = (TextView) convertView.findViewById(R.id.txt_messagename);
                holder.description = (TextView) convertView.findViewById(R.id.txt_subject);
                holder.message = (TextView) convertView.findViewById(R.id.txt_message);
                holder.date = (TextView) convertView.findViewById(R.id.txt_messagedate);
                holder.btndownload = (Button)convertView.findViewById(R.id.btn_messagedownload);
                holder.btnReply = (Button)convertView.findViewById(R.id.btn_messagereplay);
                holder.linearReplay =(LinearLayout) convertView.findViewById(R.id.Linear_replay);
                holder.btnsend =(Button)convertView.findViewById(R.id.btn_replysend);
                holder.edittxtmessage = (EditText)convertView.findViewById(R.id.edit_replymessage);
                holder.btnview = (Button)convertView.findViewById(R.id.btn_view);


                convertView.setTag(holder);
            } else {
                //  View Holder Object to contain tabitem.xml file
                holder = (ViewHolder) convertView.getTag();
            }
            // Every branch of this scan sets the inline reply layout to GONE, so it stays hidden
            // on all rows whatever flag and Idposition hold; replies are written in the dialog
            // opened by the reply button.
            for(int i=0;i<arrayList.size();i++){
                if(arrayList.get(i).getMessageId().equalsIgnoreCase(Idposition)){
                    if(flag.equalsIgnoreCase("N")){
                        holder.linearReplay.setVisibility(View.GONE);
                    }else{
                        holder.linearReplay.setVisibility(View.GONE);
                    }

                }else{
                    holder.linearReplay.setVisibility(View.GONE);
                }
            }
            holder.name.setText(arrayList.get(position).getUserName());
            holder.description.setText(arrayList.get(position).getSubject());
            holder.message.setText(arrayList.get(position).getMessageDescription());
            holder.date.setText(arrayList.get(position).getMessageDate());
            // An empty file name hides the download button and an empty reply hides the view
            // button; both are set on every call so a recycled row does not keep the state of the
            // item it showed before.
            final String filename = arrayList.get(position).getFileName();
            final String replay =arrayList.get(position).getReplaymessage();
            if(filename.equalsIgnoreCase("")){
                holder.btndownload.setVisibility(View.GONE);
            }else{
                holder.btndownload.setVisibility(View.VISIBLE);
            }

            if(replay.equalsIgnoreCase("")){
                holder.btnview.setVisibility(View.GONE);
            }else{
                holder.btnview.setVisibility(View.VISIBLE);
            }
            // Listeners capture this call's position, so a recycled row acts on the item it now
            // shows.
            holder.btndownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The path goes into shared fields because dialogBox and DownloadFileFromURL
                    // read it from there rather than taking it as an argument.
                    attachedImageUrl = arrayList.get(position).getFilePath();
                    String[] files = attachedImageUrl.replaceAll(" ", "%20").split("/");
                    fileName = files[files.length-1].replaceAll("%20", "");
                    // Uses the same name derivation as the download, so a file saved earlier is
                    // found: files/Term Report.pdf is looked up as TermReport.pdf under appFolder.
                    final File direct = new File(appFolder+ "/" + fileName);
                    final String path = direct.toString();
                    // An existing file is opened straight away without contacting the server;
                    // otherwise the user is asked whether to download it.
                    if(direct.exists()){
                        // The type mapping and mp3 prompt mirror onPostExecute of
                        // DownloadFileFromURL, so a change to one needs the same change in the
                        // other.
                        String Type="";
                        if (fileName.endsWith("pdf")) {
                            Type = "application/pdf";
                        }
                        if (fileName.endsWith("jpeg")) {
                            Type = "image/*";
                        }
                        if (fileName.endsWith("jpg")) {
                            Type = "image/*";
                        }
                        if (fileName.endsWith("png")) {
                            Type = "image/*";
                        }
                        if (fileName.endsWith("docx")) {
                            Type = "application/*";
                        }
                        if (fileName.endsWith("mp3")) {
                            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Message_Activity.this);
                            alertDialogBuilder.setMessage("Do you want Play");
                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    try {
                                        MediaPlayer player = new MediaPlayer();
                                        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                        player.setDataSource(path);
                                        player.prepare();
                                        player.start();
                                    } catch (Exception e) {
                                    }
                                }
                            });

                            alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    // if this button is clicked, just close
                                    // the dialog box and do nothing
                                }
                            });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }
                        Uri fileUri = Uri.fromFile(direct);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(fileUri, Type);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // no Activity to handle this kind of files
                        }
                    }else{
                        dialogBox();
                    }
                }
            });
            holder.btnReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // flag and Idposition are set when the dialog opens rather than on Send, so
                    // AccptServiceTask replies to the message of the row pressed last.
                    flag="Y";
                    Idposition =arrayList.get(position).getMessageId();
                    LayoutInflater layoutInflaterAndroid = LayoutInflater.from(Message_Activity.this);
                    View mView = layoutInflaterAndroid.inflate(R.layout.replymessagedialog, null);
                    // The reply is typed into this dialog's own inflated layout, built with the
                    // framework AlertDialog, not into the row's edittxtmessage view.
                    final EditText subEditText = (EditText) mView.findViewById(R.id.dialogEditText);
                    android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(Message_Activity.this);
                    alertDialog.setTitle("Reply Message");
                    alertDialog.setView(mView);
                    alertDialog.setPositiveButton("Send", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Remarks =subEditText.getText().toString();
                            // Empty text is rejected with a toast; text made only of spaces passes
                            // this length check and is sent.
                            if(Remarks.length() > 0){
                                new AccptServiceTask().execute();
                            }else{
                                Toast.makeText(getApplicationContext(),"Please enter your message",Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alertDialog.show();
                }
            });

            holder.btnview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(Message_Activity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // The dialog cannot be cancelled, so only the button in its layout closes it.
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.viewmessage);
                    TextView replyView = (TextView) dialog.findViewById(R.id.listViewchild);
                    String  reply =arrayList.get(position).getReplaymessage();
                    // The reply is rendered as HTML, so markup in the server's reply text is
                    // formatted rather than shown literally.
                    replyView.setText(Html.fromHtml(reply));
                    Button dialogButton = (Button) dialog.findViewById(R.id.editText1);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

            return convertView;
        }

        /**
         * Holds the row's views so recycled rows skip the findViewById lookups.
         */
        public class ViewHolder {
            TextView name,date,description,message;
            Button btndownload,btnReply,btnsend,btnview;
            EditText edittxtmessage;
            LinearLayout linearReplay;

        }
    }

    //================================Background Task For Accept And Reject Status====================================


    private class AccptServiceTask extends AsyncTask<String, Void, Void> {
        /**
         * Set only when the HTTP call fails, which sends onPostExecute to a toast; otherwise the
         * response body in Content is parsed.
         */
        private String Error = null;
        private ProgressDialog Dialog = new ProgressDialog(Message_Activity.this);
        private String Content;
        String description ;
        String success;


        @Override
        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.setCancelable(false);
            Dialog.show();
        }

        protected Void doInBackground(String... urls) {


            try {
                HttpClient client = new DefaultHttpClient();
                String link = WebService.UpdateAttendanceurl + "/parent/message.php?";
                HttpPost httppost = new HttpPost(link);
                JSONObject jsonparam = new JSONObject();
                // The reply is addressed by the message id in Idposition and carries the text in
                // Remarks; both must be set before execute, as the reply button and the Send
                // handler do.
                jsonparam.put("service","reply_message");
                jsonparam.put("messageID",Idposition);
                jsonparam.put("message",Remarks);

                //Api call
                StringEntity se = new StringEntity(jsonparam.toString(), "UTF-8");
                httppost.setEntity(se);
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
            Dialog.dismiss();
            if (Error != null) {
                Toast.makeText(Message_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();
            } else {

                try {
                    // Extract JSON array from the response
                    String responsecode ="";
                    String message ="";
                    String news = Content.substring(Content.indexOf("["));
                    JSONArray arr = new JSONArray(news);
                    // Only the last object's status and message are kept; for
                    // [{"status":"true","message":"Reply sent"}] the success branch shows Reply
                    // sent.
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        responsecode = obj.getString("status");
                        message = obj.getString("message");
                    }
                    // Status is compared as text, so only the string true in any letter case
                    // counts as success; an empty array leaves both strings empty and leads to the
                    // failure dialog with no message.
                    if (responsecode.equalsIgnoreCase("true")) {
                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Message_Activity.this);
                        alertDialogBuilder.setMessage(message);
                        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.dismiss();
                                // Finishing and starting the same intent recreates the activity,
                                // which fetches the message list again so it reflects the server
                                // after the reply.
                                Intent intent = getIntent();
                                finish();
                                startActivity(intent);

                            }
                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    } else {
                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Message_Activity.this);
                        alertDialogBuilder.setMessage(message);
                        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }

                } catch (Exception e) {
                    // Parse failures are only printed, so the wait dialog closes and no message is
                    // shown to the user.
                    e.printStackTrace();
                }

            }
        }

    }
}
