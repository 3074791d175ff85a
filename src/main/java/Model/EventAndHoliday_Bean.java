/*
 * Plain holder: each setter stores its String unchanged and each getter returns it, with no
 * parsing. fromDate and toDate therefore keep the caller's text format. ID and staus can be set
 * but have no getter in this class.
 */
package Model;

/**
 * Holds one event, holiday or library row as strings: its dates, title and details.
 */
public class EventAndHoliday_Bean {
    private String ID;
    private String fromDate;
    private String toDate;
    private String title;
    private String details;
    private String staus;

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setStaus(String staus) {
        this.staus = staus;
    }
}
