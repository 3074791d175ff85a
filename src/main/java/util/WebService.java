package util;

public class WebService {

    public static String url = "http://school.example/services/services.php?service=";

    public static String UpdateAttendanceurl = "http://school.example/services";

}
