/*
 * Presents the parent's home grid of image tiles and opens one screen per tile. onCreateView looks
 * up each tile by id, shows the stored notification count in txtCounter and clears the launcher
 * badge, then gives every tile a click listener. Each listener starts its target activity and then
 * finishes the hosting activity, so pressing back from the opened screen does not return to it.
 * Only the media tile adds an extra, the string "Media_Bean" under "key".
 */
package Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galaxy.apsparent.R;

import parent.carmel.carmelparent.About_Activity;
import parent.carmel.carmelparent.AppInfo_Activity;
import parent.carmel.carmelparent.Attendance_Monthwise;
import parent.carmel.carmelparent.BusTrackingLive_Activity;
import parent.carmel.carmelparent.ComplaintRequestsubmit_Activity;
import parent.carmel.carmelparent.EventHoliday_Activity;
import parent.carmel.carmelparent.HomeWork_Activity;
import parent.carmel.carmelparent.InvoiceList_Activity;
import parent.carmel.carmelparent.Leave_Activity;
import parent.carmel.carmelparent.Libarary_Activity;
import parent.carmel.carmelparent.MarksDashboard_Activity;
import parent.carmel.carmelparent.Media_Activity;
import parent.carmel.carmelparent.Message_Activity;
import parent.carmel.carmelparent.Notebook_Activity;
import parent.carmel.carmelparent.NoticeBoard_Activity;
import parent.carmel.carmelparent.Notification_Activity;
import parent.carmel.carmelparent.Profile_Activity;
import parent.carmel.carmelparent.Routine_Activity;
import parent.carmel.carmelparent.Student_Ativity;

import util.BadgeUtils;

/**
 * Holds no data of its own beyond view references; all state it shows comes from SharedPreferences
 * and the layout.
 */
public class DashBoard_Fragment extends Fragment
{
    /**
     * Each of these is bound to exactly one layout id in onCreateView and receives exactly one
     * click listener there.
     */
    private ImageView ImageAttendance,HomeWork,Media,Leave,eventHoliday,busTracking,Message,MyProfile,Marksheet,Studentlist,Routine,About,Invoice  ,AppInfo,Notebook;
    private  ImageView notification ;
    private ImageView libaraya;
    private ImageView Complaint;
    private ImageView noticeboard;
    /**
     * Builds the fragment without arguments, since the dashboard needs no input to show its tiles.
     */
    public static DashBoard_Fragment newInstance() {
        DashBoard_Fragment fragment = new DashBoard_Fragment();

        return fragment;
    }
    /**
     * Shows the notification count read from SharedPreferences; it is written only once per
     * created view.
     */
    TextView txtCounter;
    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public DashBoard_Fragment(){


    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View v = inflater.inflate(R.layout.dashboard,container,false);
        // If the layout lacks any of these ids, findViewById returns null and the matching
        // setOnClickListener call below throws a NullPointerException.
        ImageAttendance=(ImageView)v.findViewById(R.id.image_Attendance);
        HomeWork=(ImageView)v.findViewById(R.id.Homwwork);
        Media=(ImageView)v.findViewById(R.id.media);
        Leave=(ImageView)v.findViewById(R.id.Leave);
        eventHoliday=(ImageView)v.findViewById(R.id.eventholiday);
        busTracking=(ImageView)v.findViewById(R.id.bustracking);
        Message=(ImageView)v.findViewById(R.id.Message);
        MyProfile=(ImageView)v.findViewById(R.id.editProfile);
        Marksheet=(ImageView)v.findViewById(R.id.marksheet);
        Studentlist=(ImageView)v.findViewById(R.id.studentlist);
        Routine=(ImageView)v.findViewById(R.id.Routine);
        About=(ImageView)v.findViewById(R.id.thanks);
        Invoice=(ImageView)v.findViewById(R.id.invoice);
        // The counter is a TextView, not an ImageView, so it takes text and has no listener.
        txtCounter=(TextView)v.findViewById(R.id.notificationcounter);
        AppInfo=(ImageView)v.findViewById(R.id.appinfo);
        notification=(ImageView)v.findViewById(R.id.notification);
        libaraya=(ImageView)v.findViewById(R.id.editlibaray);
        noticeboard=(ImageView)v.findViewById(R.id.editnoticeboard);
        Notebook=(ImageView)v.findViewById(R.id.notebook);
        Complaint=(ImageView)v.findViewById(R.id.complaint);

        // show the stored notification count, then clear the launcher badge
        int notificationCount = getActivity().getSharedPreferences("your_prefs", Context.MODE_PRIVATE)
                .getInt("counter", 0);
        // String.valueOf is needed because setText with an int would be read as a string resource
        // id; with no stored value the default gives "0".
        txtCounter.setText(String.valueOf(notificationCount));

        // Clearing the launcher badge does not touch the stored "counter" value, so the number
        // shown above stays the same.
        BadgeUtils.clearBadge(getActivity());


        // Opens the month-by-month attendance screen.
        ImageAttendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                Intent intent=new Intent(getActivity(),Attendance_Monthwise.class);
                startActivity(intent);
               // finish() runs after startActivity, so the new screen is already requested when
               // the dashboard's activity closes.
               getActivity().finish();
            }
        });
        HomeWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getActivity(),HomeWork_Activity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        Media.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getActivity(),Media_Activity.class);
                // The receiving screen can read this "key" extra to tell what content to show; no
                // other tile passes extras.
                intent.putExtra("key","Media_Bean");
                startActivity(intent);
                getActivity().finish();

            }
        });
        eventHoliday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getActivity(),EventHoliday_Activity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        Leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getActivity(),Leave_Activity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        Message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getActivity(),Message_Activity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        busTracking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the live bus tracking screen; like every tile, it closes the hosting
                // activity.
                Intent intent=new Intent(getActivity(),BusTrackingLive_Activity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        MyProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getActivity(),Profile_Activity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });

        Marksheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getActivity(),MarksDashboard_Activity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        Studentlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The student list screen opens without any student id, so it must find the
                // students on its own.
                Intent intent=new Intent(getActivity(),Student_Ativity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });

        Routine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getActivity(),Routine_Activity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });

        About.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getActivity(),About_Activity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        Invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getActivity(),InvoiceList_Activity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        AppInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getActivity(),AppInfo_Activity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        // Opens the notifications whose stored count txtCounter shows; nothing here resets that
        // count.
        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getActivity(),Notification_Activity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        libaraya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getActivity(),Libarary_Activity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        noticeboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getActivity(),NoticeBoard_Activity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        Notebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getActivity(),Notebook_Activity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        Complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the complaint and request submission screen.
                Intent intent=new Intent(getActivity(),ComplaintRequestsubmit_Activity.class);
                startActivity(intent);
                getActivity().finish();

            }
        });
        // Every listener above is bound to views inside this view, so they stay active only as
        // long as it is shown.
        return  v;


    }




}
