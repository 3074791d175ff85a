/*
 * Lets a logged-in parent change their password. onCreate reads the user id from the session and
 * takes the push token, falling back to a stored value. On Android M and later it checks
 * permissions, asking for phone state before reading the device id. The button validates the three
 * fields, requires the new password and its confirmation to match, and needs a network before
 * LoginServiceTask posts the old and new passwords with the user id. A "true" status shows a
 * dialog whose Ok logs the user out; any other status shows the server's message.
 */
package parent.carmel.carmelparent;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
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

public class ChangePassword_Activity extends AppCompatActivity {
    private EditText editOldPassword;
    private EditText editconfirmedpassword;
    private EditText editPassword;

    private String Status;
    private String OldPassword;
    private Button btn_login;
    private String Password;
    private String Confirmedpassword;
    private String Userid;
    private UserSessionManager session;
    String DeviceId;
    public static final String REG_ID = "regId";
    String regId;
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 5;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        // The keyboard stays hidden when the screen opens, until a field is tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        editOldPassword = (EditText)findViewById(R.id.edit_username);
        editPassword = (EditText)findViewById(R.id.edit_password);
        editconfirmedpassword = (EditText)findViewById(R.id.edit_confirmpassword);
        session = new UserSessionManager(this);
        btn_login = (Button)findViewById(R.id.btn_login);
        HashMap<String, String> userDetails = session.getUserDetails();
        Userid = userDetails.get("userid");
        // The token can be null before one has been issued; the fallback reads "Regid" from the
        // "MY_PREFS_NAME" preferences, which may also be null.
        regId = FirebaseInstanceId.getInstance().getToken();

        if(regId == null)
        {
            SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);

            regId = prefs.getString("Regid",null);
            System.out.println("devuser "+regId);
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {

                    } else {

                    }
                }

                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {

                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.CAMERA)) {

                    } else {

                    }
                }
            }

            // When phone state is not yet granted, the request is issued with code 5 and DeviceId
            // is left unset here; it is read only when the permission is already granted.
            if (checkSelfPermission( Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED)
            {

                requestPermissions( new String[]{Manifest.permission.READ_PHONE_STATE},
                        MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);

            } else
            {
                TelephonyManager tMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
                DeviceId = tMgr.getDeviceId();
            }


        } else {
            // Before Android M, permissions are granted at install time, so the device id is read
            // directly.
            TelephonyManager tMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
            DeviceId = tMgr.getDeviceId();
        }

        btn_login.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                // The values are copied into fields at click time so the background task sends
                // what was on screen when the button was pressed.
                OldPassword = editOldPassword.getText().toString();
                Password = editPassword.getText().toString();
                Confirmedpassword = editconfirmedpassword.getText().toString();

                // Checks run in order (old, new, confirmation), and the first empty one shows its
                // own toast and stops, e.g. old filled and new empty gives "Please enter new
                // password".
                if (ChangePassword_Activity.this.OldPassword.length() == 0) {
                    Toast.makeText(ChangePassword_Activity.this.getApplicationContext(), "Please enter old Password", Toast.LENGTH_LONG).show();
                    return;
                }
                if (ChangePassword_Activity.this.Password.length() == 0){
                    Toast.makeText(ChangePassword_Activity.this, "Please enter new password", Toast.LENGTH_LONG).show();
                    return;
                }

                if (ChangePassword_Activity.this.Confirmedpassword.length() == 0){
                    Toast.makeText(ChangePassword_Activity.this, "Please enter confirmed password", Toast.LENGTH_LONG).show();
                    return;
                }

                // The match is exact and case-sensitive: "abc" against "Abc" shows "Password does
                // not match" and sends nothing.
                if (Confirmedpassword.equals(Password))
                {
                    ConnectivityManager conMgr = (ConnectivityManager)ChangePassword_Activity.this.getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                    if (netInfo == null)
                    {
                        Toast.makeText(ChangePassword_Activity.this.getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                        return;
                    }else
                    {
                        new LoginServiceTask().execute();
                    }
                }else {
                    Toast.makeText(ChangePassword_Activity.this, "Password does not match", Toast.LENGTH_LONG).show();
                }

            }
        });

    }


    @Override
    public void onBackPressed() {
        // There is no super call: back always leads to the drawer screen and finishes this one.
        Intent intent=new Intent(this,Navigation_Drawar.class);
        startActivity(intent);
        finish();
    }


    /**
     * Posts the password change in the background and handles the server's status reply on the UI
     * thread.
     */
    private class LoginServiceTask extends AsyncTask<String, Void, Void>
    {

        private String Error = null;
        private ProgressDialog Dialog = new ProgressDialog(ChangePassword_Activity.this);
        String role = null;
        private String Content;
        protected void onPreExecute()
        {
            this.Dialog.setMessage("Please Wait..");
            this.Dialog.show();
        }

        protected Void doInBackground(String[] urls)
        {
            try
            {
                HttpClient client = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(WebService.UpdateAttendanceurl +"/parent/change_password.php?");

                JSONObject requestJson = new JSONObject();
                requestJson.put("service", "change password");
                requestJson.put("old_password", OldPassword);
                // The confirmation is sent as the new password; the click handler has already
                // required it to equal Password.
                requestJson.put("password", Confirmedpassword);
                requestJson.put("user_id",Userid);

                // UTF-8 encoding keeps non-ASCII characters in the passwords intact in the request
                // body.
                StringEntity stringEntity = new StringEntity(requestJson.toString(), "UTF-8");
                httppost.setEntity(stringEntity);
                HttpResponse response = client.execute(httppost);
                HttpEntity resEntity = response.getEntity();
                // A null entity leaves Content null; the substring call in onPostExecute then
                // throws and is only logged, so no message appears.
                if (resEntity != null)
                    this.Content = EntityUtils.toString(resEntity);
                return null;
            }
            catch (ClientProtocolException e)
            {
                // Network failures keep the message and cancel, which routes through onCancelled
                // to the error toast.
                this.Error = e.getMessage();
                cancel(true);
            }
            catch (IOException e)
            {
                this.Error = e.getMessage();
                cancel(true);
            }
            catch (JSONException e) {
                // A JSON build failure is only logged; Error stays null, so onPostExecute goes on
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

        protected void onPostExecute(Void unused)
        {
            this.Dialog.dismiss();
            // After the error toast there is no response to parse, so it returns early.
            if (this.Error != null) {
                Toast.makeText(ChangePassword_Activity.this, "Error : " + this.Error, Toast.LENGTH_LONG).show();
                return;
            }

            try
            {
                // Anything before the first "[" is dropped; with no "[" the substring throws and
                // the catch logs it.
                String jsonText = this.Content.substring(this.Content.indexOf("["));
                JSONArray json = new JSONArray(jsonText);

                // Each element is handled on its own, so a reply with several elements can show
                // several dialogs or toasts.
                for (int i = 0; i < json.length(); i++)
                {
                    JSONObject jsonObject1 = json.getJSONObject(i);
                    Status = jsonObject1.getString("status");

                    String Message = jsonObject1.getString("message");

                    // Only a status of "true" in any case counts as success; any other value shows
                    // the server's "message" text.
                    if(Status.equalsIgnoreCase("true"))
                    {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ChangePassword_Activity.this);
                        alertDialogBuilder
                                .setMessage("Your password has been changed sucessfully, Please Re-login with new password!")
                                .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int which) {

                                        // The user must sign in again with the new password, so Ok
                                        // ends the session and closes this screen.
                                        session.logoutUser();
                                        finish();

                                    }
                                });
                        // create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();



                    }else{
                        Toast.makeText(ChangePassword_Activity.this, Message, Toast.LENGTH_LONG).show();
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
}
