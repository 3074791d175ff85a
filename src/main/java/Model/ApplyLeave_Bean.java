/*
 * Holds one leave application's id, date range, title, message and staus, each stored unchanged as
 * a String. The setters do no parsing or checking, so dates keep whatever text format the caller
 * passes.
 */
package Model;

/**
 * Holds one applied leave as strings, as the ApplyLeave table keeps it.
 */
public class ApplyLeave_Bean {
    private String ID;
    private String fromDate;
    private String toDate;
    private String title;
    private String message;
    private String staus;

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStaus(String staus) {
        this.staus = staus;
    }
}
