/*
 * Mutable record for one student in a list, holding class and section, identifiers, name, roll
 * number, image reference, active flag, attendance counts and percentages, mobile number, fee
 * status and message count. Every value is a string stored and returned unchanged by its accessor
 * pair, with no parsing or defaults, so unset fields read as null.
 */
package Model;

public class StudentListBean {
    private String Classname;
    private String Section;
    /**
     * Id, IdNO and StudentID are three independent fields; no accessor copies or derives one from
     * another.
     */
    private String Id;
    private String Name;
    private String IdNO;
    private String RollNo;
    private String Image;
    /**
     * The active flag is a string, not a boolean, so callers decide which text means active.
     */
    private String Isactive;
    /**
     * Absent and Present hold counts as text; they must be parsed before any arithmetic, and
     * nothing here keeps them consistent with the percentage fields.
     */
    private String Absent;
    private String Present;
    private String StudentMobileNo;
    private String TotalPercentage;
    private String MonthPercentage;
    private String FeeStatus;
    /**
     * MessageCount is text too, so an empty or non-numeric value passes through unchanged and
     * callers must handle it when parsing.
     */
    private String MessageCount;
    private String StudentID;
    public String getClassname() {
        return Classname;
    }

    public void setClassname(String classname) {
        Classname = classname;
    }

    public String getSection() {
        return Section;
    }

    public void setSection(String section) {
        Section = section;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }


    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIdNO() {
        return IdNO;
    }

    public void setIdNO(String idNO) {
        IdNO = idNO;
    }

    public String getRollNo() {
        return RollNo;
    }

    public void setRollNo(String rollNo) {
        RollNo = rollNo;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getIsactive() {
        return Isactive;
    }

    public void setIsactive(String isactive) {
        Isactive = isactive;
    }

    public String getAbsent() {
        return Absent;
    }

    public void setAbsent(String absent) {
        Absent = absent;
    }

    public String getPresent() {
        return Present;
    }

    public void setPresent(String present) {
        Present = present;
    }
    public String getStudentMobileNo() {
        return StudentMobileNo;
    }

    public void setStudentMobileNo(String studentMobileNo) {
        StudentMobileNo = studentMobileNo;
    }
    public String getTotalPercentage() {
        return TotalPercentage;
    }

    public void setTotalPercentage(String totalPercentage) {
        TotalPercentage = totalPercentage;
    }

    public String getMonthPercentage() {
        return MonthPercentage;
    }

    public void setMonthPercentage(String monthPercentage) {
        MonthPercentage = monthPercentage;
    }

    public String getFeeStatus() {
        return FeeStatus;
    }

    public void setFeeStatus(String feeStatus) {
        FeeStatus = feeStatus;
    }

    public String getMessageCount() {
        return MessageCount;
    }

    public void setMessageCount(String messageCount) {
        MessageCount = messageCount;
    }
    public String getStudentID() {
        return StudentID;
    }

    public void setStudentID(String studentID) {
        StudentID = studentID;
    }

}
