/*
 * Checks that both fields hold text and that a network is active, then runs LoginServiceTask,
 * which posts the credentials off the main thread and reads back a JSON array. Username and
 * Password are fields set in the click handler before execute, and the task's background step
 * reads them from there. Back on the main thread, the task either shows the error from a failed
 * request or reads each array entry. An entry with a "true" status stores its seventeen values in
 * UserSessionManager and replaces this screen with Navigation_Drawar; any other status shows the
 * entry's message.
 */
package parent.carmel.carmelparent;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;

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
 * Login screen. The entered username and password are posted to the login service; on success the
 * returned details are stored in the session and the drawer screen opens.
 */
public class Login_Activity extends AppCompatActivity {
    private EditText editUserName;
    private EditText editPassword;
    private Button btn_login;
    private String Username;
    private String Password;
    private String Status;
    /**
     * Built once in onCreate with the application context, and used in onPostExecute to save a
     * successful login.
     */
    private UserSessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        editUserName = (EditText) findViewById(R.id.edit_username);
        editPassword = (EditText) findViewById(R.id.edit_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        session = new UserSessionManager(getApplicationContext());

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Username = editUserName.getText().toString();
                Password = editPassword.getText().toString();

                // An empty field is refused here, so no request is sent without both values.
                if (Username.length() == 0) {
                    Toast.makeText(Login_Activity.this, "Please enter username", Toast.LENGTH_LONG).show();
                    return;
                }
                if (Password.length() == 0) {
                    Toast.makeText(Login_Activity.this, "Please enter password", Toast.LENGTH_LONG).show();
                    return;
                }

                ConnectivityManager conMgr = (ConnectivityManager) Login_Activity.this
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo returns null when no network is active, and only in that
                // case is the request skipped.
                NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                if (netInfo == null) {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "Please Check Your Internet Connection", Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    // A new task object is made each time because an AsyncTask instance can run
                    // only once, so a second tap while one runs starts another request.
                    new LoginServiceTask().execute();
                }
            }
        });
    }

    /**
     * Posts the username and password as a JSON body to the login service.
     */
    private class LoginServiceTask extends AsyncTask<String, Void, Void> {

        /**
         * Set only by the two IO catch blocks; when it is not null, onPostExecute shows it instead
         * of parsing the reply.
         */
        private String Error = null;
        private String Content;

        /**
         * Created with the task, on the main thread where execute is called, and dismissed in
         * onPostExecute on both the normal and the cancelled path.
         */
        private ProgressDialog Dialog = new ProgressDialog(Login_Activity.this);

        @Override
        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... urls) {

            try {

                HttpClient client = new DefaultHttpClient();
                // The login script's path is appended to the base address held in WebService.
                String link = WebService.UpdateAttendanceurl + "/parent/login.php";
                HttpPost httppost = new HttpPost(link);

                // The body is one JSON object, for example
                // {"service":"login","username":"anna","password":"pw"}, sent as the raw POST
                // entity.
                JSONObject holder = new JSONObject();
                holder.put("service", "login");
                holder.put("username", Username);
                holder.put("password", Password);

                StringEntity entity = new StringEntity(holder.toString());
                httppost.setEntity(entity);

                HttpResponse response = client.execute(httppost);

                HttpEntity resEntityGet = response.getEntity();
                if (resEntityGet != null) {
                    // The whole reply is read here in the background, so onPostExecute only has to
                    // parse a string.
                    Content = EntityUtils.toString(resEntityGet);
                }
            } catch (ClientProtocolException e) {
                Error = e.getMessage();
                // cancel(true) makes the framework call onCancelled on the main thread instead of
                // onPostExecute.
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

        @Override
        protected void onPostExecute(Void unused) {
            Dialog.dismiss();
            if (Error != null) {

                Toast toast = Toast.makeText(Login_Activity.this,
                        "Error : " + Error, Toast.LENGTH_LONG);
                toast.show();

            } else {
                try {
                    // Any text before the JSON array is dropped.
                    int pos = Content.indexOf("[");
                    // With a reply such as "ok[{...}]", pos is 2 and parsing starts at the
                    // bracket. With no bracket, pos is -1 and substring throws; the catch below
                    // takes that, and only the dismissed dialog remains.
                    Content = Content.substring(pos);
                    JSONArray json = new JSONArray(Content);
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject jsonObject1 = json.getJSONObject(i);
                        Status = jsonObject1.getString("status");

                        // The status is compared without regard to case, so "TRUE" and "true" both
                        // count as success.
                        if (Status.equalsIgnoreCase("true")) {
                            String userid = jsonObject1.getString("userid");
                            String username = jsonObject1.getString("username");
                            String email = jsonObject1.getString("email");
                            String name = jsonObject1.getString("name");
                            String classname = jsonObject1.getString("class");
                            String section = jsonObject1.getString("section");
                            String pin = jsonObject1.getString("pin");
                            String mobile = jsonObject1.getString("mobile");
                            String photo = jsonObject1.getString("photo");
                            String address = jsonObject1.getString("address");
                            String mprofession = jsonObject1.getString("mprofession");
                            String fprofession = jsonObject1.getString("fprofession");
                            String mothername = jsonObject1.getString("mothername");
                            String Pro1 = jsonObject1.getString("Pro1");
                            String Pro2 = jsonObject1.getString("Pro2");
                            String Pro3 = jsonObject1.getString("Pro3");
                            String Pro4 = jsonObject1.getString("Pro4");

                            // The seventeen values are passed by position, so their order must
                            // follow the parameters of createUserLoginSession. Profile_Activity
                            // reads values back from the same session.
                            session.createUserLoginSession(username, userid, email, name, classname,
                                    section, pin, mobile, photo, address, mprofession, fprofession,
                                    mothername, Pro1, Pro2, Pro3, Pro4);

                            Intent viewdata = new Intent(Login_Activity.this, Navigation_Drawar.class);
                            startActivity(viewdata);
                            // finish removes the login screen, so back from the drawer does not
                            // return here.
                            finish();
                        } else {
                            // An entry without "true" status must carry a "message" key. Without
                            // it getString throws, and the catch below drops the toast.
                            String Message = jsonObject1.getString("message");
                            Toast.makeText(Login_Activity.this, Message, Toast.LENGTH_LONG).show();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
