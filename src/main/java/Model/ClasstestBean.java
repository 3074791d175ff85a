/*
 * Mutable holder for one class test's details: exam name and ID, status and message, schedule
 * text, and links to its mark sheet, admit card and marks schedule.
 */
package Model;

/**
 * No field is checked or converted; each setter stores the given string as is, null included, and
 * each getter returns it unchanged.
 */
public class ClasstestBean {

    /**
     * Fields have package access, so code in Model can read or write them without going through
     * the accessors.
     */
    String exam;
    String status;
    String message;
    String examID;
    String schedule;
    String marksheet_url;
    String admitcard_url;
    String marksschdule;

    public String getExam() {
        return exam;
    }

    public void setExam(String exam) {
        this.exam = exam;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExamID() {
        return examID;
    }

    public void setExamID(String examID) {
        this.examID = examID;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public String getMarksheet_url() {
        return marksheet_url;
    }

    public void setMarksheet_url(String marksheet_url) {
        this.marksheet_url = marksheet_url;
    }

    public String getAdmitcard_url() {
        return admitcard_url;
    }

    public void setAdmitcard_url(String admitcard_url) {
        this.admitcard_url = admitcard_url;
    }

    public String getMarksschdule() {
        return marksschdule;
    }

    public void setMarksschdule(String marksschdule) {
        this.marksschdule = marksschdule;
    }
}
