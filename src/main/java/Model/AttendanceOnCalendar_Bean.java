/*
 * Plain holder for two strings describing one calendar day's attendance, set and read only through
 * its getters and setters.
 */
package Model;

public class AttendanceOnCalendar_Bean  {
    private String MarkStatus;
    private String dateStatus;

    public String getDateStatus() {
        return dateStatus;
    }

    public void setDateStatus(String dateStatus) {
        this.dateStatus = dateStatus;
    }



    public String getMarkStatus() {
        return MarkStatus;
    }

    public void setMarkStatus(String markStatus) {
        MarkStatus = markStatus;
    }
}
