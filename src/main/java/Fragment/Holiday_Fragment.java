/*
 * Fetches a holiday list from the server and shows each entry as a row of title, from date, to
 * date and details. onCreateView inflates the layout and, when an active network exists, starts
 * EventandHolidayDetailsServiceTask. That task posts a JSON request off the UI thread and keeps
 * either the raw response or an error message. Back on the UI thread it parses the JSON array into
 * EventAndHoliday_Bean objects in holidayList and binds Studen_Adapter to the list view. The
 * task's progress dialog is also kept in requestDialog so onDestroy can dismiss it.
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

public class Holiday_Fragment extends android.support.v4.app.Fragment {
	
	
	private ListView listviewEvent;
	private ArrayList<EventAndHoliday_Bean> holidayList;
	private Studen_Adapter Adapter;
	/**
	 * Points at the progress dialog of the last started task, so onDestroy can dismiss it if the
	 * fragment goes away while a request is running.
	 */
	private ProgressDialog requestDialog;
	ArrayList<EventAndHoliday_Bean> datalist;
	DataHelper db;
	
	
	
	public static Holiday_Fragment newInstance() {
        
		Holiday_Fragment f = new Holiday_Fragment();
       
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

		View v = inflater.inflate(R.layout.eventandholiday, container, false);
		
		listviewEvent = (ListView) v.findViewById(R.id.listView_event);
		holidayList = new ArrayList<EventAndHoliday_Bean>();
			
			ConnectivityManager conMgr = (ConnectivityManager) getActivity()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = conMgr.getActiveNetworkInfo();

			// getActiveNetworkInfo returns null when there is no default network. Only that case
			// shows the toast, so a network that exists but is not yet connected still starts the
			// request.
			if (netInfo == null) {
				Toast.makeText(getActivity(),
						"Please Check Your Internet Connection",
						Toast.LENGTH_LONG).show();
			} else {
				new EventandHolidayDetailsServiceTask().execute();
			}


		return v;
	}
	
	
	private class EventandHolidayDetailsServiceTask extends
	AsyncTask<String, Void, Void> {

private String Content;
private String Error = null;
String role = null;

/**
 * Built when the task is constructed in onCreateView on the UI thread, while getActivity() still
 * returns the host activity.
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
	String link = WebService.UpdateAttendanceurl+"/parent/event.php";
	HttpPost httppost = new HttpPost(link);
	JSONObject json=new JSONObject();
	json.put("service", "allholiday");
	// The request body is the JSON text {"service":"allholiday"}.
	StringEntity se = new StringEntity(json.toString());
	
	httppost.setEntity(se);
	HttpResponse response = client.execute(httppost);
	HttpEntity resEntityGet = response.getEntity();  
    // With no entity, Content stays null and Error stays null. onPostExecute then takes the parse
    // branch, where the null Content throws and its catch absorbs it.
    if (resEntityGet != null) {  	
             Content = EntityUtils.toString(resEntityGet);
             
	}			
} catch (ClientProtocolException e) {
	Error = e.getMessage();
} catch (IOException e) {
	Error = e.getMessage();
} catch (JSONException e) {
	// A JSONException is only logged and leaves Error null, so it is handled like a missing
	// response body.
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

if (Error != null) {
		Toast.makeText(getActivity(), "Error : "+Error, Toast.LENGTH_LONG)
				.show();
	} else {
	try {
		// Text before the first '[' is dropped, e.g. "ok[{...}]" becomes "[{...}]". With no '[',
		// indexOf gives -1 and substring throws; the catch below absorbs it, so no adapter is set.
		String	news = Content.substring(Content.indexOf("["));
		JSONArray json = new JSONArray(news);
	    for (int i = 0; i < json.length(); i++) {
		    JSONObject jsonObject1 = json.getJSONObject(i);
		    
		    // getString throws when a key is missing, which ends the loop. Beans added before that
		    // stay in holidayList, but the adapter below is not set.
		    String fdate = jsonObject1.getString("fdate");
		    String tdate = jsonObject1.getString("tdate");
		    String title = jsonObject1.getString("title");
		    String details = jsonObject1.getString("details");
		    
		    

			EventAndHoliday_Bean bean = new EventAndHoliday_Bean();
			
			bean.setToDate(tdate);
			bean.setFromDate(fdate);
			bean.setTitle(title);
			bean.setDetails(details);
			
			// holidayList is created once per view and never cleared here, so each run of this
			// task appends to whatever rows are already there.
			holidayList.add(bean);
			
		}
		// A new adapter is made per run, but it wraps holidayList itself, so it reads the same
		// list object the task appends to.
		Adapter=new Studen_Adapter(getActivity(),holidayList);
		listviewEvent.setAdapter(Adapter);

	} catch (Exception e) {
		e.printStackTrace();
	}

}
}
}

/**
 * Binds EventAndHoliday_Bean rows to list items, reading the list passed to its constructor by
 * reference.
 */
public class Studen_Adapter extends BaseAdapter{
		
		private ArrayList<EventAndHoliday_Bean> arrayList;
		private Context mContext;

		public Studen_Adapter (Context context, ArrayList<EventAndHoliday_Bean> arrayList){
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
			// Uses the position as the id, so an id follows the row's place in the list rather
			// than the entry itself.
			return position;
		}

		
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// A recycled row already carries its ViewHolder in the tag, so the findViewById
			// lookups run only when a row view is first inflated.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) 
						mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.eventholidayitem, null);
				holder.title = (TextView) convertView.findViewById(R.id.txt_eventtitle);
				holder.from = (TextView)convertView.findViewById(R.id.txt_eventfrom);
				holder.to = (TextView)convertView.findViewById(R.id.tx_eventTo);
				holder.attachment = (TextView)convertView.findViewById(R.id.txt_eventattachment);
				
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText(arrayList.get(position).getTitle());
			holder.from.setText(arrayList.get(position).getFromDate());
			holder.to.setText(arrayList.get(position).getToDate());
			holder.attachment.setText(arrayList.get(position).getDetails());
			
			

			return convertView;
		}

		public class ViewHolder {
			TextView title;
			TextView from;
			TextView to;
			TextView attachment;
		}
	}

}
