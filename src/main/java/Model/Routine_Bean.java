/*
 * Holds one timetable period as plain Strings. Each setter stores its value unchanged and each
 * getter returns it, with nothing parsed or checked.
 */
package Model;

/**
 * Holds one timetable period as strings: day, subject, teacher, times, room, class and section.
 */
public class Routine_Bean {
    private String day;
    private String subjectName;
    private String teacherName;
    /**
     * startTime and endTime are kept as text, so comparing or sorting periods by time needs
     * parsing first, and nothing here checks that the start is before the end.
     */
    private String startTime;
    private String endTime;
    private String room;
    /**
     * childclass and section are separate Strings, so a period's class is identified only by
     * reading both together.
     */
    private String childclass;
    private String section;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getChildclass() {
        return childclass;
    }

    public void setChildclass(String childclass) {
        this.childclass = childclass;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }
}
