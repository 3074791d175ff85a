/*
 * Mutable record of one homework or message entry with its text, date, attached file details,
 * sender, subject, roll number, reply and arrival time, all held as strings. Each setter stores
 * its argument unchanged and each getter returns it, with no parsing, validation or defaults, so
 * every field stays null until set.
 */
package Model;

public class Homework_Bean {
    /**
     * Where a field name starts with a capital, the setter's lower-case parameter does not shadow
     * it, so that assignment needs no this.
     */
    private String MessageId;
    private String MessageDate;
    private String MessageDescription;
    /**
     * fileName and FilenameDisplay are separate values; nothing here derives one from the other or
     * from FilePath.
     */
    private String fileName;
    private String FilePath;
    private String FilenameDisplay;
    private String UserName;
    private String Subject;
    private String ID;
    /**
     * Date is kept apart from MessageDate and both are plain strings, so their format is whatever
     * the caller stored.
     */
    private String Date;
    private String RollNo;
    private String replaymessage;
    private String ArivalTime;

    public String getArivalTime() {
        return ArivalTime;
    }

    public void setArivalTime(String arivalTime) {
        ArivalTime = arivalTime;
    }

    public String getReplaymessage() {
        return replaymessage;
    }

    public void setReplaymessage(String replaymessage) {
        this.replaymessage = replaymessage;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }


    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }


    public String getRollNo() {
        return RollNo;
    }

    public void setRollNo(String rollNo) {
        RollNo = rollNo;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }


    public String getMessageId() {
        return MessageId;
    }

    public void setMessageId(String messageId) {
        MessageId = messageId;
    }
    public String getMessageDate() {
        return MessageDate;
    }

    public void setMessageDate(String messageDate) {
        MessageDate = messageDate;
    }
    public String getMessageDescription() {
        return MessageDescription;
    }

    public void setMessageDescription(String messageDescription) {
        MessageDescription = messageDescription;
    }
    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }
    public String getFilenameDisplay() {
        return FilenameDisplay;
    }

    public void setFilenameDisplay(String filenameDisplay) {
        FilenameDisplay = filenameDisplay;
    }

}
