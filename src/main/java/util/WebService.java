/*
 * Base server addresses that network tasks append service paths to.
 */
package util;

public class WebService {

    public static String url = "https://school.example/services/services.php?service=";

    public static String UpdateAttendanceurl = "https://school.example/services";

}
