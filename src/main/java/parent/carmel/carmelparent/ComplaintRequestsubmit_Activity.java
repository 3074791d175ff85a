/*
 * Lets a signed-in parent choose a complaint category and type a remark, then posts both to the
 * server. onCreate reads the user id from the session and, when a network is active, starts
 * AllStudentDetailsList, which fills the two shared category lists and rebinds the spinner.
 * Choosing an item writes the category field, and the submit button checks category and remark
 * before starting senddata, which reads the UserId, category and remark fields from its background
 * thread. Both tasks show a progress dialog and report network failures by toast, and a successful
 * submit returns to Navigation_Drawar.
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
import android.view.WindowManager;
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

public class ComplaintRequestsubmit_Activity extends AppCompatActivity {
    private Spinner spinnercategory;
    private EditText editremark;
    UserSessionManager session;
    private Button btn_save;
    /**
     * The click and selection listeners write remark and category on the UI thread, and senddata
     * reads them later on its worker thread. category holds the selected list value, not its
     * index.
     */
    String remark, UserId, UserName, category;
    private LinearLayout backpress, home;
    /**
     * These are parallel lists: index i in one matches index i in the other. Only
     * AllStudentDetailsList fills them, with the placeholder at index 0.
     */
    ArrayList<String> arraycategoryname, arraycategoryid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint);
        // Keeps the soft keyboard closed when the screen opens, even though the remark field could
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        spinnercategory=(Spinner)findViewById(R.id.spinner_reason);
        editremark= (EditText)findViewById(R.id.edit_message);

        btn_save=(Button)findViewById(R.id.btn_submit);
        backpress=(LinearLayout)findViewById(R.id.back_view);
        home=(LinearLayout)findViewById(R.id.home_view);
        // The back view and the home view both open Navigation_Drawar and finish, so this form
        // does not stay on the back stack.
        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewdata = new Intent(ComplaintRequestsubmit_Activity.this, Navigation_Drawar.class);
                startActivity(viewdata);
                finish();
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewdata = new Intent(ComplaintRequestsubmit_Activity.this, Navigation_Drawar.class);
                startActivity(viewdata);
                finish();
            }
        });

        session = new UserSessionManager(ComplaintRequestsubmit_Activity.this);

        HashMap<String, String> user = session.getUserDetails();
        // This id is sent to the server as parentid with each complaint.
        UserId =user.get("userid");
        UserName =user.get("username");

        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // Only a null active network counts as offline here. The category fetch is not retried
        // later, so if it is skipped the spinner stays empty and submit is refused.
        if (netInfo == null) {
            Toast toast = Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG);
            toast.show();
        } else {
            // The task starts before the lists below are created. This works because onPostExecute
            // runs on the main thread, and the main thread can only run it after onCreate returns,
            // by which time both lists exist.
            new AllStudentDetailsList().execute();
        }

        arraycategoryname = new ArrayList<String>();
        arraycategoryid = new ArrayList<String>();

        // The spinner is first bound to an empty list; AllStudentDetailsList later binds a new
        // adapter once the data arrives.
        CustomSpinner adapter = new CustomSpinner(ComplaintRequestsubmit_Activity.this, R.layout.spinneritem, arraycategoryname);
        spinnercategory.setAdapter(adapter);
        spinnercategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // This relies on arraycategoryid and arraycategoryname having the same order and
                // length. Position 0 is the placeholder.
                category = arraycategoryid.get(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is not trimmed, so a remark of only spaces has a length above zero and
                // passes the check below.
                remark = editremark.getText().toString();
                // category stays null until the spinner reports a selection, for example when
                // the category list never loaded. Submit is refused in that case as well as when
                // the placeholder is chosen.
                if(category == null || category.equalsIgnoreCase("----Select reason of request----")) {
                    createDialog("Select Reason of request");
                } else if(remark.length()==0) {
                    createDialog("Enter Remark");
                } else {
                    ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                    if (netInfo == null) {
                        Toast toast = Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG);
                        toast.show();
                    } else {
                        // Each valid click starts a new task, and each task reads the current
                        // field values when it runs.
                        new senddata().execute();
                    }
                }
            }
        });

    }
    @Override
    public void onBackPressed() {
        // Opens the navigation drawer and finishes this screen before the default back handling
        // runs.
        Intent viewdata = new Intent(getApplicationContext(), Navigation_Drawar.class);
        startActivity(viewdata);
        finish();
        super.onBackPressed();
    }


    /**
     * Shows a message dialog whose Ok button only closes it; it is used for the validation hints.
     */
    public void createDialog(String hint) {
        new AlertDialog.Builder(this)
                .setMessage(hint)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                .show();
    }
    /**
     * Posts one complaint as a JSON body with service, parentid, category and description. It
     * reads UserId, category and remark from the activity when it runs.
     */
    private class senddata extends AsyncTask<String,Void,Void>
    {
        /**
         * Content holds the raw response body. Error is set only by the network failures caught
         * below.
         */
        private String Content;
        private String Error = null;
        String role = null;
        /**
         * Created together with the task, so it is built on the UI thread when execute is called
         * from the click handler.
         */
        private ProgressDialog Dialog = new ProgressDialog(ComplaintRequestsubmit_Activity.this);

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        protected Void doInBackground(String... args) {
            try {
                HttpClient client=new DefaultHttpClient();
                String link= WebService.UpdateAttendanceurl+"/complaints.php";
                HttpPost httppost=new HttpPost(link);

                JSONObject jsonobj=new JSONObject();
                jsonobj.put("service","complaints");
                jsonobj.put("parentid",UserId);
                jsonobj.put("category",category);
                jsonobj.put("description",remark);

                // With the charset given explicitly, a remark in a non-Latin script reaches the
                // server as UTF-8.
                StringEntity entity=new StringEntity(jsonobj.toString(), "UTF-8");
                httppost.setEntity(entity);

                HttpResponse response=client.execute(httppost);
                HttpEntity resEntityGet = response.getEntity();

                // When the response has no body, Content stays null, and the later parse throws
                // into the catch in onPostExecute.
                if (resEntityGet != null) {
                    Content = EntityUtils.toString(resEntityGet);

                }
            } catch (ClientProtocolException e) {
                Error = e.getMessage();
                // After cancel, the framework calls onCancelled instead of onPostExecute, and
                // onCancelled then shows the error.
                cancel(true);
            }catch (IOException e) {
                Error = e.getMessage();
                cancel(true);
            }
            catch (JSONException e) {
                // A JSONException here leaves Error null, so onPostExecute still tries to parse a
                // Content that was never set.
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
            // Error is non-null only after a protocol or IO failure, and the toast then shows that
            // exception's message.
            if (Error != null) {
                Toast.makeText(ComplaintRequestsubmit_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();

            } else {
                try {
                    JSONObject jsonObj = new JSONObject(Content);
                    // Expects a response shaped like {"data": {"status": ..., "message": ...}}.
                    // getString returns text whether data holds an object or a string, and the
                    // next line parses that text again.
                    String  data = jsonObj.getString("data");
                    JSONObject jsonObject1 = new JSONObject(data);

                    String Status = jsonObject1.getString("status");
                    String message = jsonObject1.getString("message");

                    // getString turns a JSON boolean into "true" or "false", so a boolean true,
                    // the string "true" or "TRUE" all count as success.
                    if (Status.equalsIgnoreCase("true")) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ComplaintRequestsubmit_Activity.this);
                        alertDialogBuilder.setMessage(message);
                        // On success, Ok leaves the form for the navigation drawer, which ends
                        // this screen.
                        alertDialogBuilder.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        Intent viewdata = new Intent(ComplaintRequestsubmit_Activity.this, Navigation_Drawar.class);
                                        startActivity(viewdata);
                                        finish();
                                    }
                                });

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    } else {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ComplaintRequestsubmit_Activity.this);
                        alertDialogBuilder.setMessage(message);
                        alertDialogBuilder.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        AlertDialog alertDialog = alertDialogBuilder.create();
                                        alertDialog.dismiss();

                                    }
                                });

                        // On failure, the server's message is shown and the form stays open, so
                        // the parent can change the input and submit again.
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }
    /**
     * Fetches the complaint categories from the server, fills both parallel lists, inserts the
     * placeholder and rebinds the spinner. It shares the progress, cancel and error handling of
     * senddata.
     */
    private class AllStudentDetailsList extends AsyncTask<String,Void,Void>
    {
        private String Content;
        private String Error = null;
        String role = null;
        private ProgressDialog Dialog = new ProgressDialog(ComplaintRequestsubmit_Activity.this);

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        protected Void doInBackground(String... args) {
            try {
                HttpClient client=new DefaultHttpClient();
                String link= WebService.UpdateAttendanceurl+"/get_general_value.php";
                HttpPost httppost=new HttpPost(link);

                JSONObject jsonobj=new JSONObject();

                jsonobj.put("service","gen_value");
                // The request body is {"service":"gen_value","gen_type":"Complain_category"}; the
                // server answers with the list of entries for that type.
                jsonobj.put("gen_type","Complain_category");

                // No charset is given here, so the entity uses the library's default charset.
                StringEntity entity=new StringEntity(jsonobj.toString());
                httppost.setEntity(entity);

                HttpResponse response=client.execute(httppost);
                HttpEntity resEntityGet = response.getEntity();

                if (resEntityGet != null) {
                    Content = EntityUtils.toString(resEntityGet);

                }
            } catch (ClientProtocolException e) {
                Error = e.getMessage();
                cancel(true);
            }catch (IOException e) {
                Error = e.getMessage();
                cancel(true);
            }
            catch (JSONException e) {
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
                Toast.makeText(ComplaintRequestsubmit_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();

            } else {
                try {

                    // Drops everything before the first '[' so only the array is parsed. For
                    // example, a body of ok[{"gen_text":"Fees"}] gives [{"gen_text":"Fees"}]. When
                    // there is no '[', indexOf returns -1, substring throws, and the catch below
                    // leaves the spinner empty.
                    String news=Content.substring(Content.indexOf("["));
                    System.out.println("punya"+news);
                    JSONArray json = new JSONArray(news);
                    for (int i = 0; i < json.length(); i++)
                    {
                        JSONObject jsonObject1 = json.getJSONObject(i);
                        // Both values come from gen_text, so the id stored for each entry equals
                        // its display text, and the category sent on submit is that text.
                        String categoryid = jsonObject1.getString("gen_text");
                        String categoryname = jsonObject1.getString("gen_text");

                        arraycategoryid.add(categoryid);
                        arraycategoryname.add(categoryname);
                    }
                    // The placeholder is inserted after the loop at index 0 of both lists, which
                    // shifts every entry up by one and keeps the lists aligned. With the example
                    // above, both lists become [placeholder, Fees].
                    arraycategoryid.add(0,"----Select reason of request----" );
                    arraycategoryname.add(0,"----Select reason of request----" );

                    // A new adapter is built over the filled names list, because the adapter bound
                    // in onCreate was created while the list was still empty.
                    CustomSpinner adapter = new CustomSpinner(ComplaintRequestsubmit_Activity.this, R.layout.spinneritem, arraycategoryname);
                    spinnercategory.setAdapter(adapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
