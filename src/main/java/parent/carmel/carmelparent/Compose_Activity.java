/*
 * Lets a parent choose one of their pupils and send a subject and message about that pupil to the
 * school server. onCreate reads the signed-in user id from UserSessionManager and, when a network
 * is present, starts AllClassDetailsList. That task fills the parallel id and name lists and the
 * spinner, and the spinner listener then keeps StudentId in step with the shown name. The send
 * button checks both text fields and the network before SendMessageTask posts userid, studentID,
 * subject and message as JSON. Both tasks read the activity's fields rather than taking arguments,
 * and StudentId holds a value only after the list has loaded and the spinner has made a selection.
 */
package parent.carmel.carmelparent;

import Adapter.CustomSpinner;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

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
 * Writes a message about one pupil. Message_Activity finishes itself when it opens this screen, so
 * back and a sent message start it again.
 */
public class Compose_Activity extends AppCompatActivity {

    private Spinner spinner_student;
    private EditText editsubject;
    private EditText editmessage;
    private Button btnSend;
    private LinearLayout backpress;
    private LinearLayout home;
    private UserSessionManager session;
    private String Userid;
    /**
     * Id of the pupil whose name is selected in the spinner, read by SendMessageTask on its
     * background thread; it stays null until the spinner reports a selection.
     */
    String StudentId;
    /**
     * Copied from the two text fields on each send click and read later by SendMessageTask, so the
     * task sends what the fields held at click time.
     */
    String subject, message;
    /**
     * Parallel lists filled together by AllClassDetailsList: the name at index i, shown in the
     * spinner, belongs to the id at the same index, which is what lets a spinner position pick an
     * id. They are only ever appended to, so loading the list a second time would show each pupil
     * twice.
     */
    private ArrayList<String> arrayStudentId;
    private ArrayList<String> arrayStudentName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compose);

        spinner_student = (Spinner) findViewById(R.id.spinner_sectionhome);
        editsubject = (EditText) findViewById(R.id.edit_subject);
        editmessage = (EditText) findViewById(R.id.edit_message);
        btnSend = (Button) findViewById(R.id.btn_send);
        backpress = (LinearLayout) findViewById(R.id.back_view);
        home = (LinearLayout) findViewById(R.id.home_view);

        arrayStudentId = new ArrayList<String>();
        arrayStudentName = new ArrayList<String>();

        session = new UserSessionManager(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();
        // Every request from this screen sends this value as "userid"; it comes from the stored
        // session, not from anything on the screen.
        Userid = user.get("userid");

        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // Only a missing active network counts as offline; in that case no load is tried and the
        // spinner stays empty.
        if (netInfo == null) {
            Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
        } else {
            new AllClassDetailsList().execute();
        }

        spinner_student.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter built from arrayStudentName, so the same index in
                // arrayStudentId gives the matching id.
                StudentId = arrayStudentId.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewdata = new Intent(Compose_Activity.this, Message_Activity.class);
                startActivity(viewdata);
                finish();
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewdata = new Intent(Compose_Activity.this, Navigation_Drawar.class);
                startActivity(viewdata);
                finish();
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on every click, so edits after a refused send are included.
                subject = editsubject.getText().toString();
                message = editmessage.getText().toString();
                // Subject is checked before message, so with both blank only the subject prompt
                // appears; whitespace-only text has non-zero length and passes.
                if (subject.length() == 0) {
                    Toast.makeText(Compose_Activity.this, "Please Enter Subject", Toast.LENGTH_LONG).show();
                } else if (message.length() == 0) {
                    Toast.makeText(Compose_Activity.this, "Please Enter Message", Toast.LENGTH_LONG).show();
                } else {
                    // The network is checked again at send time because it may have dropped since
                    // the screen opened.
                    ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                    if (netInfo == null) {
                        Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    } else {
                        new SendMessageTask().execute();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent viewdata = new Intent(Compose_Activity.this, Message_Activity.class);
        startActivity(viewdata);
        finish();
    }

    /**
     * Loads the parent's pupils into the spinner; setting the adapter selects the first pupil.
     */
    private class AllClassDetailsList extends AsyncTask<String, Void, Void> {
        private String Content;
        private String Error = null;
        /**
         * Built with the activity as its context so it shows over this screen; onPreExecute shows
         * it and onPostExecute dismisses it, and onPostExecute also runs after a cancel.
         */
        private ProgressDialog Dialog = new ProgressDialog(Compose_Activity.this);

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        protected Void doInBackground(String... urls) {
            try {
                HttpClient client = new DefaultHttpClient();

                // The parameters travel in the JSON body, not in the URL, so the trailing '?'
                // carries an empty query.
                String link = WebService.UpdateAttendanceurl + "/parent/student.php?";
                HttpPost httppost = new HttpPost(link);

                JSONObject requestJson = new JSONObject();
                requestJson.put("service", "student");
                requestJson.put("userid", Userid);
                // No charset is given here, so the library's default encoding is used; the send
                // task passes UTF-8 instead.
                StringEntity se = new StringEntity(requestJson.toString());
                httppost.setEntity(se);
                HttpResponse response = client.execute(httppost);
                HttpEntity resEntityGet = response.getEntity();
                if (resEntityGet != null) {
                    Content = EntityUtils.toString(resEntityGet);
                }
            } catch (ClientProtocolException e) {
                Error = e.getMessage();
                // Error is set before cancelling so that the onCancelled path, which runs on the
                // UI thread instead of onPostExecute, has a message to toast.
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
                Toast.makeText(Compose_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();
            } else {
                try {
                    // The reply may have text before the JSON array, so parsing starts at the
                    // first '['. For a reply of ok[{"studentID":"12","student_name":"A"}] the
                    // parsed string is [{"studentID":"12","student_name":"A"}] and one pupil is
                    // added. With no '[' present, indexOf gives -1, substring throws, and the
                    // catch below only logs it.
                    String news = Content.substring(Content.indexOf("["));
                    JSONArray json = new JSONArray(news);
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject jsonObject1 = json.getJSONObject(i);

                        String studendId = jsonObject1.getString("studentID");
                        String student_name = jsonObject1.getString("student_name");

                        // Both keys are read before either add, so a missing key throws with
                        // neither list changed for that entry. The lists stay the same length,
                        // although entries read earlier remain and the adapter is not set.
                        arrayStudentId.add(studendId);
                        arrayStudentName.add(student_name);
                    }

                    CustomSpinner adapter = new CustomSpinner(Compose_Activity.this,
                            R.layout.spinneritem, arrayStudentName);
                    // The spinner shows arrayStudentName, and its positions line up with
                    // arrayStudentId because both lists were filled in the same loop.
                    spinner_student.setAdapter(adapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts the message for StudentId. On status "true" a dialog shows the answer's message and
     * its Ok returns to Message_Activity; otherwise the message is only toasted.
     */
    private class SendMessageTask extends AsyncTask<String, Void, Void> {
        private String Content;
        private String Error = null;
        private ProgressDialog Dialog = new ProgressDialog(Compose_Activity.this);

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        protected Void doInBackground(String... urls) {
            try {
                HttpClient client = new DefaultHttpClient();

                // Uses the same server base as the student list but a different path; the text the
                // user typed goes in the JSON body.
                String link = WebService.UpdateAttendanceurl + "/parent/message.php";
                HttpPost httppost = new HttpPost(link);

                JSONObject requestJson = new JSONObject();
                requestJson.put("service", "compose_message");
                requestJson.put("userid", Userid);
                requestJson.put("studentID", StudentId);
                requestJson.put("subject", subject);
                requestJson.put("message", message);
                // UTF-8 keeps non-Latin characters in the subject and message intact.
                StringEntity se = new StringEntity(requestJson.toString(), "UTF-8");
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
                Toast.makeText(Compose_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();
            } else {
                try {
                    String news = Content.substring(Content.indexOf("["));
                    JSONArray json = new JSONArray(news);
                    // Each array element is handled on its own, so a reply with two elements would
                    // show two dialogs or toasts.
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject jsonObject1 = json.getJSONObject(i);

                        String Status = jsonObject1.getString("status");
                        String Message = jsonObject1.getString("message");

                        // status is compared as text, ignoring case, so "TRUE" counts as success
                        // while anything else, including "1", goes to the toast.
                        if (Status.equalsIgnoreCase("true")) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Compose_Activity.this);
                            alertDialogBuilder.setMessage(Message);
                            alertDialogBuilder.setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            Intent viewdata = new Intent(Compose_Activity.this, Message_Activity.class);
                                            startActivity(viewdata);
                                            // Finishing here takes the compose screen off the
                                            // stack, so back from Message_Activity does not return
                                            // to the sent message.
                                            finish();
                                        }
                                    });

                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        } else {
                            // On failure the screen stays open with the typed text, so the user
                            // can change it and send again.
                            Toast.makeText(Compose_Activity.this, Message, Toast.LENGTH_LONG).show();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
