/*
 * Keeps local copies of attendance, leave, apply-leave, event, holiday and message records in one
 * SQLite database, with insert, update, delete and read-all methods for each table. The
 * constructor only builds the nested SQLiteOpenHelper subclass; the database is opened, and its
 * six tables created on first use, when open() is called, so open() must come before any other
 * method and close() last. Each insert compiles its statement on the spot, binds every value as
 * text and reports 1 or -1. Each read walks a full-table cursor and maps every row to a model
 * bean. All of these methods share the single db field.
 */
package DataBase;

import Model.ApplyLeave_Bean;
import Model.EventAndHoliday_Bean;
import Model.Homework_Bean;
import Model.StudentListBean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.ArrayList;

/**
 * Wraps one SQLiteDatabase handle; all methods assume open() has already set it.
 */
public class DataHelper {
    private static final String TAG = "DataHelper";
    private static final String DATABASE_NAME = "Gallexy.db";
    /**
     * The helper compares this with the version stored in the database file: raising it runs
     * onUpgrade, which drops all six tables and every stored row and then recreates them.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String LEAVE_TABLE = "Leave";
    private static final String EVENT_TABLE = "Event";
    private static final String HOLIDAY_TABLE = "Holiday";
    private static final String MESSAGEVIEW_TABLE = "messageview";
    private static final String ATTENDNCE_TABLE = "attendance";
    private static final String APPLYLEAVE_TABLE = "ApplyLeave";
    /**
     * The position of each column here is the bind index used in insertAttendanceList, so
     * reordering columns means renumbering the bindString calls; the Leave insert below uses the
     * same eleven columns in the same order.
     */
    private static final String INSERT_ATTENDANCE_LIST = "insert into " + ATTENDNCE_TABLE + "(studendId,student_name,id_card_number,image_path,student_roll,StudentMobileNo,TotalPercentage,MonthPercentage,FeeStatus,MessageCount,Status) values (?,?,?,?,?,?,?,?,?,?,?)";
    private static final String INSERT_APPLYLEAVE_LIST = "insert into " + APPLYLEAVE_TABLE + "(FromDate,ToDate,Title,Message,Staus) values (?,?,?,?,?)";
    private static final String INSERT_LEAVE_LIST = "insert into " + LEAVE_TABLE + "(studendId,student_name,id_card_number,image_path,student_roll,StudentMobileNo,TotalPercentage,MonthPercentage,FeeStatus,MessageCount,Status) values (?,?,?,?,?,?,?,?,?,?,?)";
    private static final String INSERT_EVENT_LIST = "insert into " + EVENT_TABLE + "(FromDate,ToDate,Title,Message,Staus) values (?,?,?,?,?)";
    private static final String INSERT_HOLIDAY_LIST = "insert into " + HOLIDAY_TABLE + "(FromDate,ToDate,Title,Message,Staus) values (?,?,?,?,?)";
    private static final String INSERT_MESSAGEVIEW_LIST = "insert into " + MESSAGEVIEW_TABLE + "(name,subject,message_box,file_name,rollno,create_date,messageID,file_path) values (?,?,?,?,?,?,?,?)";

    /**
     * The leave and attendance tables have identical columns, which lets both be read into
     * StudentListBean by the same mapping; every value is stored as TEXT and ID is assigned by
     * SQLite.
     */
    private static final String leaveTbl = "CREATE TABLE " + LEAVE_TABLE + "(ID INTEGER PRIMARY KEY AUTOINCREMENT, studendId TEXT, student_name TEXT, id_card_number TEXT, image_path TEXT, student_roll TEXT, StudentMobileNo TEXT,  TotalPercentage TEXT,MonthPercentage TEXT,FeeStatus TEXT,MessageCount TEXT,Status TEXT null)";
    private static final String attendanceTbl = "CREATE TABLE " + ATTENDNCE_TABLE + "(ID INTEGER PRIMARY KEY AUTOINCREMENT, studendId TEXT, student_name TEXT, id_card_number TEXT, image_path TEXT, student_roll TEXT, StudentMobileNo TEXT,  TotalPercentage TEXT,MonthPercentage TEXT,FeeStatus TEXT,MessageCount TEXT,Status TEXT null)";
    /**
     * ApplyLeave, Event and Holiday share one five-column shape, including the column spelled
     * Staus, which the insert and read methods must use exactly.
     */
    private static final String ApplyleaveTbl = "CREATE TABLE " + APPLYLEAVE_TABLE + "(ID INTEGER PRIMARY KEY AUTOINCREMENT, FromDate TEXT, ToDate TEXT, Title TEXT, Message TEXT, Staus TEXT null)";
    private static final String EventTbl = "CREATE TABLE " + EVENT_TABLE + "(ID INTEGER PRIMARY KEY AUTOINCREMENT, FromDate TEXT, ToDate TEXT, Title TEXT, Message TEXT, Staus TEXT null)";
    private static final String HolidayTbl = "CREATE TABLE " + HOLIDAY_TABLE + "(ID INTEGER PRIMARY KEY AUTOINCREMENT, FromDate TEXT, ToDate TEXT, Title TEXT, Message TEXT, Staus TEXT null)";
    private static final String MessageviewTbl = "CREATE TABLE " + MESSAGEVIEW_TABLE + "(ID INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, subject TEXT, message_box TEXT, file_name TEXT, rollno TEXT, create_date TEXT,  messageID TEXT,file_path TEXT null)";

    /**
     * Stays null until open() runs, so calling any insert, update, delete or read first throws a
     * NullPointerException.
     */
    private SQLiteDatabase db;
    /**
     * These fields are reassigned on every insert call, so each only holds the most recently
     * compiled statement for its table.
     */
    private SQLiteStatement stmtInsertAttendanceList;
    private SQLiteStatement stmtInsertLeaveList;
    private SQLiteStatement stmtInsertApplyLeaveList;
    private SQLiteStatement stmtInsertEventList;
    private SQLiteStatement stmtInsertHolidayList;
    private SQLiteStatement stmtInsertMessageviewList;
    private Context context;

    OpenHelper openHelper;

    /**
     * Building the helper does not touch the database file. If it throws, the error is only logged
     * and openHelper stays null, so the later open() call fails.
     */
    public DataHelper(Context context) {
        try {
            this.context = context;
            openHelper = new OpenHelper(this.context);
            Log.i("DB created succesfully", "=============================");
        } catch (Exception e) {
            Log.e(TAG, "================================" + e);
        }
    }

    /**
     * On first use this runs OpenHelper.onCreate to build the tables, or onUpgrade if the stored
     * version is lower than DATABASE_VERSION.
     */
    public void open() {
        db = openHelper.getWritableDatabase();
    }

    public void close() {
        db.close();
    }

    /**
     * Binds the eleven arguments to placeholders 1 to 11 in column order. Because bindString
     * rejects null, any null argument lands in the catch and the method returns -1 with nothing
     * inserted. The row ID from executeInsert is discarded, so callers only get 1 or -1.
     * compileStatement sits outside the try, so a failure there propagates instead of returning
     * -1.
     */
    public long insertAttendanceList(String studendId, String student_name, String id_card_number, String Imagepath, String student_roll, String StudentMobileNo, String TotalPercentage, String MonthPercentage, String FeeStatus,String MessageCount,String Status) {
        stmtInsertAttendanceList = db.compileStatement(INSERT_ATTENDANCE_LIST);
        long status;
        try {
            stmtInsertAttendanceList.bindString(1,studendId);
            stmtInsertAttendanceList.bindString(2,student_name);
            stmtInsertAttendanceList.bindString(3, id_card_number);
            stmtInsertAttendanceList.bindString(4, Imagepath);
            stmtInsertAttendanceList.bindString(5, student_roll);
            stmtInsertAttendanceList.bindString(6, StudentMobileNo);
            stmtInsertAttendanceList.bindString(7, TotalPercentage);
            stmtInsertAttendanceList.bindString(8, MonthPercentage);
            stmtInsertAttendanceList.bindString(9, FeeStatus);
            stmtInsertAttendanceList.bindString(10, MessageCount);
            stmtInsertAttendanceList.bindString(11,Status);




            stmtInsertAttendanceList.executeInsert();
            Log.i(TAG, "punya database insert==========================");
            status = 1;
        } catch (Exception e) {
            status = -1;
            Log.i(TAG, "EXCEPTION ON insertDcrStation....." + e);
        }
        return status;
    }

    /**
     * Same binding and 1 or -1 result as insertAttendanceList, but the row goes to the Leave
     * table, whose Status value can later be changed by UpdateApprveandReject.
     */
    public long insertLeaveList(String studendId, String student_name, String id_card_number, String Imagepath, String student_roll, String StudentMobileNo, String TotalPercentage, String MonthPercentage,String FeeStatus,String MessageCount,String Status) {
        stmtInsertLeaveList = db.compileStatement(INSERT_LEAVE_LIST);
        long status;
        try {
            stmtInsertLeaveList.bindString(1,studendId);
            stmtInsertLeaveList.bindString(2,student_name);
            stmtInsertLeaveList.bindString(3, id_card_number);
            stmtInsertLeaveList.bindString(4, Imagepath);
            stmtInsertLeaveList.bindString(5, student_roll);
            stmtInsertLeaveList.bindString(6, StudentMobileNo);
            stmtInsertLeaveList.bindString(7, TotalPercentage);
            stmtInsertLeaveList.bindString(8, MonthPercentage);
            stmtInsertLeaveList.bindString(9, FeeStatus);
            stmtInsertLeaveList.bindString(10, MessageCount);
            stmtInsertLeaveList.bindString(11,Status);




            stmtInsertLeaveList.executeInsert();
            Log.i(TAG, "Leave database insert==========================");
            status = 1;
        } catch (Exception e) {
            status = -1;
            Log.i(TAG, "EXCEPTION ON insertDcrStation....." + e);
        }
        return status;
    }

    /**
     * Returns 1 on success and -1 if any argument is null or the insert fails.
     */
    public long insertApplyLeaveList(String FromDate, String ToDate, String Title, String Message, String status) {
       stmtInsertApplyLeaveList = db.compileStatement(INSERT_APPLYLEAVE_LIST);
        long result;
        try {
            stmtInsertApplyLeaveList.bindString(1,FromDate);
            stmtInsertApplyLeaveList.bindString(2, ToDate);
            stmtInsertApplyLeaveList.bindString(3, Title);
            stmtInsertApplyLeaveList.bindString(4, Message);
            stmtInsertApplyLeaveList.bindString(5, status);

            stmtInsertApplyLeaveList.executeInsert();
            Log.i(TAG, "ApplyLeave database insert==========================");
            result = 1;
        } catch (Exception e) {
            result = -1;
            Log.i(TAG, "EXCEPTION ON insertDcrStation....." + e);
        }
        return result;
    }
    /**
     * Stores one Event row; the status argument is written to the Staus column. Returns 1 on
     * success and -1 when a null argument or the insert throws.
     */
    public long insertEVENTList(String FromDate, String ToDate, String Title, String Message, String status) {
       stmtInsertEventList = db.compileStatement(INSERT_EVENT_LIST);
        long result;
        try {
            stmtInsertEventList.bindString(1,FromDate);
            stmtInsertEventList.bindString(2, ToDate);
            stmtInsertEventList.bindString(3, Title);
            stmtInsertEventList.bindString(4, Message);
            stmtInsertEventList.bindString(5, status);

            stmtInsertEventList.executeInsert();
            Log.i(TAG, "Event database insert==========================");
            result = 1;
        } catch (Exception e) {
            result = -1;
            Log.i(TAG, "EXCEPTION ON insertDcrStation....." + e);
        }
        return result;
    }
    /**
     * Stores one Holiday row with the same five columns and the same 1 or -1 result as
     * insertEVENTList.
     */
    public long insertHolidayList(String FromDate, String ToDate, String Title, String Message, String status) {
       stmtInsertHolidayList = db.compileStatement(INSERT_HOLIDAY_LIST);
        long result;
        try {
            stmtInsertHolidayList.bindString(1,FromDate);
            stmtInsertHolidayList.bindString(2, ToDate);
            stmtInsertHolidayList.bindString(3, Title);
            stmtInsertHolidayList.bindString(4, Message);
            stmtInsertHolidayList.bindString(5, status);

            stmtInsertHolidayList.executeInsert();
            Log.i(TAG, "Holiday database insert==========================");
            result = 1;
        } catch (Exception e) {
            result = -1;
            Log.i(TAG, "EXCEPTION ON insertDcrStation....." + e);
        }
        return result;
    }
    /**
     * Binds the eight message fields to placeholders 1 to 8; a null for any of them, file_name and
     * file_path included, makes bindString throw and the method return -1.
     */
    public long insertMessageViewList(String name, String subject, String message_box, String file_name, String rollno, String create_date, String messageID, String file_path) {
       stmtInsertMessageviewList = db.compileStatement(INSERT_MESSAGEVIEW_LIST);
        long result;
        try {
            stmtInsertMessageviewList.bindString(1,name);
            stmtInsertMessageviewList.bindString(2, subject);
            stmtInsertMessageviewList.bindString(3, message_box);
            stmtInsertMessageviewList.bindString(4, file_name);
            stmtInsertMessageviewList.bindString(5, rollno);
            stmtInsertMessageviewList.bindString(6, create_date);
            stmtInsertMessageviewList.bindString(7, messageID);
            stmtInsertMessageviewList.bindString(8, file_path);




            stmtInsertMessageviewList.executeInsert();
            Log.i(TAG, "Message database insert==========================");
            result = 1;
        } catch (Exception e) {
            result = -1;
            Log.i(TAG, "EXCEPTION ON insertDcrStation....." + e);
        }
        return result;
    }

    /**
     * Passing a null where clause deletes every row. The messageview table is not cleared here,
     * only by deletemessageview, so messages survive this call. With AUTOINCREMENT, SQLite does
     * not reuse IDs after deletion: if the highest ID was 7, the next insert gets 8.
     */
    public void deleteAll() {
        db.delete(ATTENDNCE_TABLE, null, null);
        db.delete(LEAVE_TABLE, null, null);
        db.delete(APPLYLEAVE_TABLE, null, null);
        db.delete(EVENT_TABLE, null, null);
        db.delete(HOLIDAY_TABLE, null, null);

    }
    public void deletemessageview() {
        db.delete(MESSAGEVIEW_TABLE, null, null);

    }
    /**
     * Changes only the Status column of the Leave row whose ID matches. The ID column is INTEGER,
     * so SQLite converts the bound text "5" to 5 before comparing and it matches row 5. If no row
     * matches, nothing changes and no error is raised, because the update count is ignored.
     */
    public void UpdateApprveandReject(String id, String status){
        ContentValues values = new ContentValues();
        values.put("Status", status);
// Which row to update, based on the ID
        db.update(
                LEAVE_TABLE,
                values,
                "ID"+"=?",
                new String[]{String.valueOf(id)});
    }
    /**
     * Same single-column Status update as UpdateApprveandReject, applied to the attendance table
     * instead of Leave.
     */
    public void UpdateAttendancemark(String id,String status){
        ContentValues values = new ContentValues();
        values.put("Status", status);
// Which row to update, based on the ID
        db.update(
                ATTENDNCE_TABLE,
                values,
                "ID"+"=?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Deletes from the attendance table only. Returns true whenever no exception occurs, even if
     * no row had that ID, because the count of deleted rows is ignored.
     */
    public boolean deleteSelectedListRow(String id) {
        boolean flag = true;
        try {
            String Tag="ID";
            db.delete(ATTENDNCE_TABLE, Tag+" = ?", new String[]{id});


        } catch (Exception e) {
            flag = false;
            Log.e("Error on Detete row", "" + e);

        }
        return flag;
    }
    /**
     * Reads every attendance row with no ORDER BY, so the row order is whatever SQLite returns. An
     * empty table yields an empty list, not null. The Status column is passed to setIsactive.
     */
    public ArrayList<StudentListBean> getAttendanceListdata(){


        Cursor cursor = db.query(ATTENDNCE_TABLE, null, null, null, null, null, null, null);
        ArrayList<StudentListBean> attendanceList = new ArrayList<StudentListBean>();
        // getColumnIndex returns -1 for a name that is not in the table, so each string below must
        // match the CREATE statement spelling exactly, including studendId.
        if (cursor.getCount() >0) {

            while (cursor.moveToNext()) {
                StudentListBean ph = new StudentListBean();
                ph.setId(cursor.getString(cursor.getColumnIndex("ID")));
                ph.setStudentID(cursor.getString(cursor.getColumnIndex("studendId")));
                ph.setName(cursor.getString(cursor.getColumnIndex("student_name")));
                ph.setIdNO(cursor.getString(cursor.getColumnIndex("id_card_number")));
                ph.setImage(cursor.getString(cursor.getColumnIndex("image_path")));
                ph.setRollNo(cursor.getString(cursor.getColumnIndex("student_roll")));
                ph.setStudentMobileNo(cursor.getString(cursor.getColumnIndex("StudentMobileNo")));
                ph.setTotalPercentage(cursor.getString(cursor.getColumnIndex("TotalPercentage")));
                ph.setMonthPercentage(cursor.getString(cursor.getColumnIndex("MonthPercentage")));
                ph.setFeeStatus(cursor.getString(cursor.getColumnIndex("FeeStatus")));
                ph.setMessageCount(cursor.getString(cursor.getColumnIndex("MessageCount")));
                ph.setIsactive(cursor.getString(cursor.getColumnIndex("Status")));
                attendanceList.add(ph);

            }
        }
        // Closing the cursor before returning frees it; the beans already hold copies of the
        // strings, so the list stays usable afterwards.
        cursor.close();
        return attendanceList;
    }
    /**
     * Same row-to-StudentListBean mapping as getAttendanceListdata, read from the Leave table, so
     * Status values set by UpdateApprveandReject show up through setIsactive.
     */
    public ArrayList<StudentListBean> getLeaveListdata(){


        Cursor cursor = db.query(LEAVE_TABLE, null, null, null, null, null, null, null);
        ArrayList<StudentListBean> leaveList = new ArrayList<StudentListBean>();
        if (cursor.getCount() >0) {

            while (cursor.moveToNext()) {
                StudentListBean ph = new StudentListBean();
                ph.setId(cursor.getString(cursor.getColumnIndex("ID")));
                ph.setStudentID(cursor.getString(cursor.getColumnIndex("studendId")));
                ph.setName(cursor.getString(cursor.getColumnIndex("student_name")));
                ph.setIdNO(cursor.getString(cursor.getColumnIndex("id_card_number")));
                ph.setImage(cursor.getString(cursor.getColumnIndex("image_path")));
                ph.setRollNo(cursor.getString(cursor.getColumnIndex("student_roll")));
                ph.setStudentMobileNo(cursor.getString(cursor.getColumnIndex("StudentMobileNo")));
                ph.setTotalPercentage(cursor.getString(cursor.getColumnIndex("TotalPercentage")));
                ph.setMonthPercentage(cursor.getString(cursor.getColumnIndex("MonthPercentage")));
                ph.setFeeStatus(cursor.getString(cursor.getColumnIndex("FeeStatus")));
                ph.setMessageCount(cursor.getString(cursor.getColumnIndex("MessageCount")));
                ph.setIsactive(cursor.getString(cursor.getColumnIndex("Status")));
                leaveList.add(ph);

            }
        }
        cursor.close();
        return leaveList;
    }
    /**
     * Maps each ApplyLeave row to an ApplyLeave_Bean, with ID included so the caller can refer
     * back to the row; returns an empty list when the table is empty.
     */
    public ArrayList<ApplyLeave_Bean> getApplyLeaveListdata(){


        Cursor cursor = db.query(APPLYLEAVE_TABLE, null, null, null, null, null, null, null);
        ArrayList<ApplyLeave_Bean> applyLeaveList = new ArrayList<ApplyLeave_Bean>();
        if (cursor.getCount() >0) {

            while (cursor.moveToNext()) {
                ApplyLeave_Bean ph = new ApplyLeave_Bean();
                ph.setID(cursor.getString(cursor.getColumnIndex("ID")));
                ph.setFromDate(cursor.getString(cursor.getColumnIndex("FromDate" )));
                ph.setToDate(cursor.getString(cursor.getColumnIndex("ToDate" )));
                ph.setTitle(cursor.getString(cursor.getColumnIndex("Title" )));
                ph.setMessage(cursor.getString(cursor.getColumnIndex("Message" )));
                ph.setStaus(cursor.getString(cursor.getColumnIndex("Staus" )));

                applyLeaveList.add(ph);

            }
        }
        cursor.close();
        return applyLeaveList;
    }

    /**
     * Reads all Event rows into EventAndHoliday_Bean; the Message column goes to setDetails rather
     * than a message setter.
     */
    public ArrayList<EventAndHoliday_Bean> getEventListdata(){


        Cursor cursor = db.query(EVENT_TABLE, null, null, null, null, null, null, null);
        ArrayList<EventAndHoliday_Bean> eventList = new ArrayList<EventAndHoliday_Bean>();
        if (cursor.getCount() >0) {

            while (cursor.moveToNext()) {
                EventAndHoliday_Bean ph = new EventAndHoliday_Bean();
                ph.setID(cursor.getString(cursor.getColumnIndex("ID")));
                ph.setFromDate(cursor.getString(cursor.getColumnIndex("FromDate" )));
                ph.setToDate(cursor.getString(cursor.getColumnIndex("ToDate" )));
                ph.setTitle(cursor.getString(cursor.getColumnIndex("Title" )));
                ph.setDetails(cursor.getString(cursor.getColumnIndex("Message" )));
                ph.setStaus(cursor.getString(cursor.getColumnIndex("Staus" )));

                eventList.add(ph);

            }
        }
        cursor.close();
        return eventList;
    }
    /**
     * Uses the same bean and column mapping as getEventListdata, so callers can treat events and
     * holidays alike.
     */
    public ArrayList<EventAndHoliday_Bean> getHolidayListdata(){


        Cursor cursor = db.query(HOLIDAY_TABLE, null, null, null, null, null, null, null);
        ArrayList<EventAndHoliday_Bean> holidayList = new ArrayList<EventAndHoliday_Bean>();
        if (cursor.getCount() >0) {

            while (cursor.moveToNext()) {
                EventAndHoliday_Bean ph = new EventAndHoliday_Bean();
                ph.setID(cursor.getString(cursor.getColumnIndex("ID")));
                ph.setFromDate(cursor.getString(cursor.getColumnIndex("FromDate" )));
                ph.setToDate(cursor.getString(cursor.getColumnIndex("ToDate" )));
                ph.setTitle(cursor.getString(cursor.getColumnIndex("Title" )));
                ph.setDetails(cursor.getString(cursor.getColumnIndex("Message" )));
                ph.setStaus(cursor.getString(cursor.getColumnIndex("Staus" )));

                holidayList.add(ph);

            }
        }
        cursor.close();
        return holidayList;
    }
    /**
     * Turns each messageview row into a Homework_Bean: message_box becomes the description,
     * create_date the message date, and name the user name.
     */
    public ArrayList<Homework_Bean> getMessageListdata(){


        Cursor cursor = db.query(MESSAGEVIEW_TABLE, null, null, null, null, null, null, null);
        ArrayList<Homework_Bean> messageList = new ArrayList<Homework_Bean>();
        if (cursor.getCount() >0) {

            while (cursor.moveToNext()) {
                Homework_Bean ph = new Homework_Bean();
                ph.setID(cursor.getString(cursor.getColumnIndex("ID")));
                ph.setUserName(cursor.getString(cursor.getColumnIndex("name")));
                ph.setSubject(cursor.getString(cursor.getColumnIndex("subject")));
                ph.setMessageDescription(cursor.getString(cursor.getColumnIndex("message_box")));
                ph.setFileName(cursor.getString(cursor.getColumnIndex("file_name")));
                ph.setRollNo(cursor.getString(cursor.getColumnIndex("rollno")));
                ph.setMessageDate(cursor.getString(cursor.getColumnIndex("create_date")));
                ph.setMessageId(cursor.getString(cursor.getColumnIndex("messageID")));
                ph.setFilePath(cursor.getString(cursor.getColumnIndex("file_path")));

                messageList.add(ph);

            }
        }
        cursor.close();
        return messageList;
    }


    /**
     * Static nested helper that supplies the database name and version and owns table creation; it
     * is reached only through the outer class's open().
     */
    private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs only when the database file has no tables yet, on the first getWritableDatabase
         * call. A table added here reaches existing installs only if DATABASE_VERSION is raised,
         * since onCreate is not run again.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(attendanceTbl);
            db.execSQL(leaveTbl);
            db.execSQL(ApplyleaveTbl);
            db.execSQL(EventTbl);
            db.execSQL(HolidayTbl);
            db.execSQL(MessageviewTbl);


        }

        /**
         * Drops all six tables and calls onCreate to rebuild them, so every stored attendance,
         * leave, event, holiday and message row is lost on any version increase.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w("Example",
                    "Upgrading database, this will drop tables and recreate.");
            db.execSQL("PRAGMA foreign_keys=ON;");
            db.execSQL("DROP TABLE IF EXISTS " + ATTENDNCE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + LEAVE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + APPLYLEAVE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + EVENT_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + HOLIDAY_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + MESSAGEVIEW_TABLE);
            onCreate(db);
        }
    }
}
