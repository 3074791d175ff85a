/*
 * Lets the signed-in user pick one of the students returned for them and shows that student's
 * class test marks. onCreateView reads the user id from UserSessionManager and, if a network is
 * active, starts AllClassDetailsList. That task posts the id, fills the parallel lists
 * arrayStudentId and arrayStudentName from the reply, and gives the names to the spinner. Each
 * spinner selection stores the matching id in StudentId and starts StudendDetailsServiceTask,
 * which posts that id, keeps only rows whose status is "true", and rebuilds markList, shown
 * through Studen_Adapter. Both tasks show a progress dialog, record it in requestDialog for
 * onDestroy, and skip their UI work once getActivity() returns null.
 */
package Fragment;

import Adapter.CustomSpinner;

import Model.ClasstestBean;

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
import android.widget.LinearLayout;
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

public class Marksheet_Fragment extends android.support.v4.app.Fragment  
{
	
	 private ListView listviewEvent;
	 private LinearLayout backpress;
     private Spinner studentSpinner;
     private LinearLayout home;
     /**
      * Read from the session in onCreateView and sent as userid by AllClassDetailsList.
      */
     String UserID;
     private ArrayList<ClasstestBean> markList;
 	 private Studen_Adapter Adapter;
 	 private ProgressDialog requestDialog;
 	 /**
 	  * Filled in step with arrayStudentName, so index i in both lists describes the same student
 	  * and matches spinner position i.
 	  */
 	 private ArrayList<String> arrayStudentId;
 	 private ArrayList<String> arrayStudentName;
 	 private android.app.ProgressDialog pdialog;
 	 /**
 	  * Set by the spinner listener just before StudendDetailsServiceTask starts, and read by that
 	  * task in doInBackground as the studentID to request.
 	  */
 	 String StudentId;
 	UserSessionManager session;
 	String finalmarksheet;
 	 String attachedImageUrl;
 	 String fileName,fileName1;
 	final String mimeType = "text/html";
    final String encoding = "UTF-8";
    
    public static Marksheet_Fragment newInstance() {
        
        Marksheet_Fragment f = new Marksheet_Fragment();
       
        return f;
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);	    
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (requestDialog != null) {
			requestDialog.dismiss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.marksheet, container, false);
		
		backpress = (LinearLayout) v.findViewById(R.id.back_view);
		studentSpinner= (Spinner) v.findViewById(R.id.spinner_sectionhome1);
		home = (LinearLayout) v.findViewById(R.id.home_view);
		listviewEvent = (ListView) v.findViewById(R.id.listView_media);
		pdialog = new android.app.ProgressDialog(getActivity());
		arrayStudentId = new ArrayList<String>();
		arrayStudentName = new ArrayList<String>();
		
		session = new UserSessionManager(getActivity());
		// The session details are looked up by the key "userid"; a missing entry leaves UserID
		// null.
		UserID = session.getUserDetails().get("userid"); 
		
		
		markList = new ArrayList<ClasstestBean>();
			
			ConnectivityManager conMgr = (ConnectivityManager) getActivity()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = conMgr.getActiveNetworkInfo();

			if (netInfo == null) {
				Toast.makeText(getActivity(),
						"Please Check Your Internet Connection",
						Toast.LENGTH_LONG).show();
			} else {
				new AllClassDetailsList().execute();
			}
			
			// Registered here in onCreateView, before AllClassDetailsList's onPostExecute can run
			// on this same UI thread, so the listener is in place before the spinner receives any
			// items.
			studentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

	            public void onItemSelected(AdapterView<?> adapterView,
	                    View view, int position, long id) {
	            	
	            	// arrayStudentId and arrayStudentName are filled in the same loop, so a spinner
	            	// position indexes both lists to the same student.
	            	StudentId = arrayStudentId.get(position);
	            	
	            	// The network is checked again on every selection, because it can drop after
	            	// the student list arrived.
	            	ConnectivityManager conMgr = (ConnectivityManager) getActivity()
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo netInfo = conMgr.getActiveNetworkInfo();

					if (netInfo == null) {
						Toast.makeText(getActivity(),
								"Please Check Your Internet Connection",
								Toast.LENGTH_LONG).show();
					} else {
						 // Each selection starts its own task. Tasks that overlap all write into
						 // the shared markList, which is cleared when each one finishes.
						 new StudendDetailsServiceTask().execute();
		            	   
					}
	               
	            }
	
	
	            public void onNothingSelected(AdapterView<?> adapterView) {
	
	            }
	
	        });

		return v;
	}
	
	/**
	 * Shows one ClasstestBean per row. The bean fields carry test data under other names, as the
	 * setters in StudendDetailsServiceTask show.
	 */
	public class Studen_Adapter extends BaseAdapter{
		
			private ArrayList<ClasstestBean> arrayList;
			private Context mContext;

			public Studen_Adapter (Context context, ArrayList<ClasstestBean> arrayList){
				mContext=context;	
				this.arrayList=arrayList;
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

				if (convertView == null) {
					LayoutInflater inflater = (LayoutInflater) 
							mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					holder = new ViewHolder();
					// Inflated with a null parent. The holder caches the four TextViews so that
					// recycled rows skip findViewById.
					convertView = inflater.inflate(R.layout.resultitem, null);
					holder.date = (TextView) convertView.findViewById(R.id.txt_date);
					holder.subject = (TextView)convertView.findViewById(R.id.txt_marksheet);
					holder.mark = (TextView)convertView.findViewById(R.id.txt_mark);
					holder.maxmark = (TextView)convertView.findViewById(R.id.txt_maxmark);
				
					   
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// The mapping follows StudendDetailsServiceTask: message holds TestDate, examID
				// holds Subject, schedule holds Mark and exam holds Maxmark. A row with Subject
				// "Maths" and Mark "18" therefore shows "Maths" in txt_marksheet and "18" in
				// txt_mark.
				holder.date.setText(arrayList.get(position).getMessage());
				holder.subject.setText(arrayList.get(position).getExamID());
				holder.mark.setText(arrayList.get(position).getSchedule());
				holder.maxmark.setText(arrayList.get(position).getExam());
			
				

				return convertView;
			}

			public class ViewHolder {
				TextView date;
				TextView subject;
				TextView mark;
				TextView maxmark;
			
			}
	}
	
		private class AllClassDetailsList extends
		AsyncTask<String, Void, Void> {

	private String Content;
	private String Error = null;	
	String role = null;
	
	
	/**
	 * Created when the task object is built in onCreateView, where getActivity() returns the host
	 * activity.
	 */
	private ProgressDialog Dialog = new ProgressDialog(
			getActivity());
	
	protected void onPreExecute() {
	// Start Progress Dialog (Message)
	Dialog.setMessage("Please Wait..");
	Dialog.show();
	requestDialog = Dialog;
	}

	protected Void doInBackground(String... urls) {

		try {
		HttpClient client = new DefaultHttpClient();
		// The trailing '?' adds no query parameters; service and userid travel in the JSON body.
		String link = WebService.UpdateAttendanceurl+"/parent/student.php?";
		HttpPost httppost = new HttpPost(link);
		JSONObject json=new JSONObject();
		json.put("service", "student");
		// org.json's put removes the key when the value is null, so with a null UserID the request
		// carries only the service name.
		json.put("userid",UserID);
		
		StringEntity se = new StringEntity(json.toString());
		
		
		httppost.setEntity(se);
		HttpResponse response = client.execute(httppost);
		HttpEntity resEntityGet = response.getEntity();  
        // With no entity, or after a JSONException that is only logged, Content and Error both
        // stay null. onPostExecute then throws on Content inside its try, and the exception is
        // caught there.
        if (resEntityGet != null) {

	    	 Content = EntityUtils.toString(resEntityGet);
	    		
		}


		} catch (ClientProtocolException e) {
		Error = e.getMessage();
		} catch (IOException e) {
		Error = e.getMessage();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void onPostExecute(Void unused) {
	// Fragment destroyed (screen turned or left), its dialog with it
	if (getActivity() == null) {
		return;
	}
	// Close progress dialog
	Dialog.dismiss();
	// Cleared before the error check, so both an error and a successful reload start from empty
	// lists rather than appending to an earlier result.
	arrayStudentId.clear();
	arrayStudentName.clear();
	if (Error != null) {
			Toast.makeText(getActivity(), "Error : "+Error, Toast.LENGTH_LONG)
					.show();
		} else {
			try {
			
				// Skips anything before the first '['. Without one, substring(-1) throws, and the
				// catch leaves the cleared lists and any earlier spinner adapter in place.
				String	news = Content.substring(Content.indexOf("["));
				JSONArray json = new JSONArray(news);
			    for (int i = 0; i < json.length(); i++) {
				    JSONObject jsonObject1 = json.getJSONObject(i);
				    
				    // Both values are read before either list grows, so a row missing a key throws
				    // without leaving the two lists at different lengths.
				    String studendId = jsonObject1.getString("studentID");
				    String student_name = jsonObject1.getString("student_name");
				    
				    	arrayStudentId.add(studendId);
					    arrayStudentName.add(student_name);
				    
			}
			
// The spinner gets only names; the listener looks up the id for a chosen position in
// arrayStudentId.
CustomSpinner adapter=new CustomSpinner(
					getActivity(), R.layout.spinneritem, arrayStudentName);
			studentSpinner.setAdapter(adapter);
			
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

}
	
	private class StudendDetailsServiceTask extends
	AsyncTask<String, Void, Void> {

private String Content;
private String Error = null;
	
String role = null;

/**
 * Each selection builds its own task and therefore its own dialog; requestDialog keeps only the
 * newest one.
 */
private ProgressDialog Dialog = new ProgressDialog(getActivity());

@Override
protected void onPreExecute() {
// Start Progress Dialog (Message)
Dialog.setMessage("Please Wait..");
Dialog.show();
requestDialog = Dialog;
}

@Override
protected Void doInBackground(String... urls) {

try {
	HttpClient client = new DefaultHttpClient();
	String link = WebService.UpdateAttendanceurl+"/parent/testsheet.php";
	HttpPost httppost = new HttpPost(link);
	JSONObject json=new JSONObject();
	json.put("service", "testsheet");
	// StudentId is read here on the worker thread, at the moment the request is built.
	json.put("studentID", StudentId);
	
	StringEntity se = new StringEntity(json.toString());
	
	httppost.setEntity(se);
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
	e.printStackTrace();
}
return null;
}

protected void onPostExecute(Void unused) {
// Fragment destroyed (screen turned or left), its dialog with it
if (getActivity() == null) {
	return;
}
// Close progress dialog
Dialog.dismiss();

// The list is cleared before parsing so the rows shown belong only to the student currently
// selected. On error the list becomes empty, and the adapter already set is told at the end.
markList.clear();

if (Error != null) {
		Toast.makeText(getActivity(), "Error : "+Error, Toast.LENGTH_LONG)
				.show();
	} else {
	try {
		// Same trimming as in AllClassDetailsList: text before the first '[' is dropped.
		String	news = Content.substring(Content.indexOf("["));
		JSONArray json = new JSONArray(news);
	    for (int i = 0; i < json.length(); i++) {
		    JSONObject jsonObject1 = json.getJSONObject(i);
		    
		    String status = jsonObject1.getString("status");
		    
		    // A row is kept only when status equals "true" in any letter case, e.g. "TRUE" is kept
		    // and "false" is skipped. The other four fields are read only for kept rows, so a
		    // skipped row may lack them.
		    if(status.equalsIgnoreCase("true")){
		    	
		   
		 String   testDate = jsonObject1.getString("TestDate");
		 String  subject = jsonObject1.getString("Subject");
		 String  maxmark = jsonObject1.getString("Maxmark");
		 String  mark = jsonObject1.getString("Mark");
		    
		    
			ClasstestBean bean = new ClasstestBean();
			
			bean.setStatus(status);
			bean.setMessage(testDate);
			bean.setExamID(subject);
			bean.setSchedule(mark);
			bean.setExam(maxmark);
			markList.add(bean);
		   }
		}
		// A fresh adapter over the same markList replaces the old one after each successful parse.
		Adapter=new Studen_Adapter(getActivity(),markList);
		listviewEvent.setAdapter(Adapter);
		Adapter.notifyDataSetChanged();

	} catch (Exception e) {
		e.printStackTrace();
	}

}
// Adapter stays null until a parse has succeeded once. When parsing fails partway, beans added
// before the failure stay in markList, and this call shows them through the adapter set earlier.
if (Adapter != null) {
	Adapter.notifyDataSetChanged();
}
}
}
}
