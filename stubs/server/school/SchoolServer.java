/*
 * Stand-in for the school's web service, which can't be had here. A small real HTTP server (the
 * JDK's com.sun.net.httpserver) on loopback at a free port: it answers every request the app sends,
 * in the shape the app's screens parse, computed from the seed data beside it (seed.json) and from
 * what earlier requests changed (a new password, complaints, replies, composed messages, applied
 * leaves). It also serves the files the data names (files/) and the marksheet, admit card and final
 * report pages. It is started by the tests and by the start command; it is not part of the app.
 */
package school;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolServer {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MM-yyyy");
    private static final List<String> WEEK = List.of("MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY");
    private static final List<String> NOTEBOOK_TYPES = List.of("Complete & Checked", "Checked but incomplete",
            "Did not Bring", "Absent", "Not Checked Yet");

    private final HttpServer server;
    /** The seed data, changed in place by the requests that change something. */
    private final JSONObject data;
    private int nextId = 10000;

    private SchoolServer(JSONObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server with a fresh copy of the seed data. */
    public static SchoolServer start() throws IOException, JSONException {
        SchoolServer school = new SchoolServer(new JSONObject(resource("seed.json")));
        school.server.start();
        return school;
    }

    /** The server's address, to put into WebService.UpdateAttendanceurl. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The seed data as the server holds it now, for adding rows before the app asks. */
    public JSONObject data() {
        return data;
    }

    public void stop() {
        server.stop(0);
    }

    private static String resource(String name) throws IOException {
        byte[] bytes = bytes(name);
        if (bytes == null) {
            throw new IOException("missing " + name);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static byte[] bytes(String name) throws IOException {
        try (InputStream in = SchoolServer.class.getResourceAsStream(name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body;
        String type = "application/json";
        int code = 200;
        try {
            if (path.startsWith("/files/") && !path.contains("..")) {
                body = bytes(path.substring(1));
                type = path.endsWith(".png") ? "image/png" : "image/jpeg";
            } else if (path.equals("/parent/page.php")) {
                body = page(query, "http://" + exchange.getRequestHeaders().getFirst("Host")).getBytes(StandardCharsets.UTF_8);
                type = "text/html";
            } else {
                String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
                JSONObject request = text.isEmpty() ? new JSONObject() : new JSONObject(text);
                for (Map.Entry<String, String> parameter : query.entrySet()) {
                    request.put(parameter.getKey(), parameter.getValue());
                }
                String service = request.optString("service", request.optString("services"));
                Object answer;
                synchronized (this) {
                    answer = answer(path, service, request, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
                }
                body = answer == null ? null : answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            body = error("Bad request: " + e.getMessage());
            code = 400;
        }
        if (body == null) {
            body = error("Not found");
            code = 404;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] error(String message) {
        return ("[{\"status\":\"false\",\"message\":" + JSONObject.quote(message) + "}]").getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> parameters = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    parameters.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return parameters;
    }

    private Object answer(String path, String service, JSONObject request, String base) throws JSONException {
        switch (path + " " + service) {
            case "/parent/login.php login":
                return login(request, base);
            case "/parent/change_password.php change password":
                return changePassword(request);
            case "/parent/student.php student":
                return pupils(request);
            case "/parent/student.php student_details":
                return pupilDetails(request, base);
            case "/parent/homework.php showhomework":
                return homework(request, base);
            case "/parent/tracking.php student_tracking":
                return tracking(request);
            case "/parent/notification.php notification_list":
                return notifications(request, base);
            case "/get_general_value.php gen_value":
                return generalValues(request);
            case "/complaints.php complaints":
                return complaint(request);
            case "/parent/invoice.php invoice_list":
                return invoices(request);
            case "/parent/invoice.php invoice":
                return invoice(request);
            case "/parent/leave.php leave_list":
                return leaves(request);
            case "/parent/leave.php apply_leave":
                return applyLeave(request);
            case "/services.php leave_update":
                return updateLeave(request);
            case "/parent/message.php viewmessage":
                return messages(request, base);
            case "/parent/message.php reply_message":
                return reply(request);
            case "/parent/message.php compose_message":
                return compose(request);
            case "/parent/routine.php routine":
                return routine(request);
            case "/parent/session_monthyear.php monthyear_list":
                return months(request);
            case "/parent/notebookList.php notebook":
                return notebook(request);
            case "/parent/attendance.php attendance":
                return attendance(request);
            case "/parent/ExamMarksList.php exammark":
                return exams(request, base);
            case "/parent/testsheet.php testsheet":
                return testsheets(request);
            case "/parent/library.php current":
                return library(request, false);
            case "/parent/library.php history":
                return library(request, true);
            case "/parent/event.php allevent":
                return rows("events", base);
            case "/parent/event.php allholiday":
                return rows("holidays", base);
            case "/parent/media.php gallery":
                return rows("gallery", base);
            case "/parent/media.php media":
                return rows("media", base);
            case "/parent/dashboard_parent.php dashboard":
                return dashboard(request);
            default:
                return null;
        }
    }

    // ---- answers -------------------------------------------------------------------------

    private JSONArray login(JSONObject request, String base) throws JSONException {
        JSONObject parent = find("parents", "username", request.optString("username"));
        if (parent == null) {
            return list(failed("Unknown username"));
        }
        if (!parent.getString("password").equals(request.optString("password"))) {
            return list(failed("Wrong password"));
        }
        JSONObject answer = new JSONObject(parent.toString());
        answer.remove("password");
        answer.put("photo", base + parent.getString("photo"));
        return list(answer.put("status", "true").put("message", "Login successful"));
    }

    private JSONArray changePassword(JSONObject request) throws JSONException {
        JSONObject parent = find("parents", "userid", request.optString("user_id"));
        if (parent == null) {
            return list(failed("Unknown user"));
        }
        if (!parent.getString("password").equals(request.optString("old_password"))) {
            return list(failed("Old password is wrong"));
        }
        if (request.optString("password").isEmpty()) {
            return list(failed("The new password is empty"));
        }
        parent.put("password", request.getString("password"));
        return list(done("Password changed"));
    }

    private JSONArray pupils(JSONObject request) throws JSONException {
        JSONArray answer = new JSONArray();
        for (JSONObject pupil : all("pupils")) {
            if (pupil.getString("parent").equals(request.optString("userid"))) {
                answer.put(new JSONObject().put("studentID", pupil.getString("studentID"))
                        .put("student_name", pupil.getString("student_name")));
            }
        }
        return answer.length() == 0 ? list(failed("No pupils for this user")) : answer;
    }

    private JSONArray pupilDetails(JSONObject request, String base) throws JSONException {
        JSONArray answer = new JSONArray();
        for (JSONObject pupil : all("pupils")) {
            if (!pupil.getString("parent").equals(request.optString("userid"))) {
                continue;
            }
            String id = pupil.getString("studentID");
            int messages = 0;
            for (JSONObject message : all("messages")) {
                messages += message.getString("studentID").equals(id) ? 1 : 0;
            }
            answer.put(done("").put("studentID", id)
                    .put("student_name", pupil.getString("student_name"))
                    .put("id_card_number", pupil.getString("id_card_number"))
                    .put("image_path", base + pupil.getString("image_path"))
                    .put("student_roll", pupil.getString("student_roll"))
                    .put("student_phone", pupil.getString("student_phone"))
                    .put("total_percentage", percentage(id, null))
                    .put("current_month_percentage", percentage(id, YearMonth.from(lastSchoolDay())))
                    .put("fee_status", balance(id) > 0 ? "Unpaid" : "Paid")
                    .put("total_msg_count", String.valueOf(messages))
                    .put("class", pupil.getString("class"))
                    .put("section", pupil.getString("section")));
        }
        return answer.length() == 0 ? list(failed("No pupils for this user")) : answer;
    }

    private JSONArray homework(JSONObject request, String base) throws JSONException {
        JSONObject pupil = pupil(request);
        if (pupil == null || !pupil.getString("parent").equals(request.optString("userid"))) {
            return list(failed("Unknown pupil"));
        }
        JSONArray answer = new JSONArray();
        for (JSONObject work : all("homework")) {
            if (work.getString("class").equals(pupil.getString("class"))
                    && work.getString("section").equals(pupil.getString("section"))) {
                String file = work.getString("file_path");
                answer.put(new JSONObject().put("mediaID", work.getString("homeworkID"))
                        .put("subject", work.getString("subject"))
                        .put("description", work.getString("description"))
                        .put("file_path", file.isEmpty() ? "" : base + file)
                        .put("file_name_display", work.getString("file_name_display"))
                        .put("date", work.getString("date")));
            }
        }
        return answer;
    }

    private JSONArray tracking(JSONObject request) throws JSONException {
        JSONObject pupil = pupil(request);
        if (pupil == null) {
            return list(failed("Unknown pupil"));
        }
        JSONArray answer = new JSONArray();
        for (JSONObject trip : all("bus_trips")) {
            if (contains(trip.getJSONArray("pupils"), pupil.getString("studentID"))) {
                String arrived = trip.getString("arrival_time");
                answer.put(new JSONObject().put("route_name", trip.getString("route_name"))
                        .put("departure_time", trip.getString("departure_time"))
                        .put("route_time", trip.getString("route_time"))
                        .put("arrival_time", arrived.isEmpty() ? "Not Reached" : arrived));
            }
        }
        return answer;
    }

    private JSONArray notifications(JSONObject request, String base) throws JSONException {
        JSONArray answer = new JSONArray();
        for (JSONObject notification : all("notifications")) {
            String to = notification.getString("userid");
            if (to.equals("all") || to.equals(request.optString("userid"))) {
                String message = notification.getString("message");
                // A message that starts with a file of ours carries that file's address.
                answer.put(done("").put("title", notification.getString("title"))
                        .put("Notification_msg", message.startsWith("files/") ? base + message : message)
                        .put("date", notification.getString("date")));
            }
        }
        return answer.length() == 0 ? list(failed("No notifications")) : answer;
    }

    private JSONArray generalValues(JSONObject request) throws JSONException {
        JSONArray answer = new JSONArray();
        JSONArray values = data.getJSONObject("general_values").optJSONArray(request.optString("gen_type"));
        for (int i = 0; values != null && i < values.length(); i++) {
            answer.put(new JSONObject().put("gen_text", values.getString(i)));
        }
        return answer;
    }

    private JSONObject complaint(JSONObject request) throws JSONException {
        JSONObject result;
        JSONArray categories = data.getJSONObject("general_values").getJSONArray("Complain_category");
        if (find("parents", "userid", request.optString("parentid")) == null) {
            result = failed("Unknown parent");
        } else if (!contains(categories, request.optString("category"))) {
            result = failed("Unknown category");
        } else if (request.optString("description").trim().isEmpty()) {
            result = failed("Please describe the complaint");
        } else {
            JSONArray complaints = array("complaints");
            String number = String.valueOf(++nextId);
            complaints.put(new JSONObject().put("complaintID", number).put("parentid", request.getString("parentid"))
                    .put("category", request.getString("category")).put("description", request.getString("description")));
            result = done("Your request no. " + number + " has been submitted");
        }
        // The app reads the status and message from a JSON text inside "data".
        return new JSONObject().put("data", result.toString());
    }

    private JSONArray invoices(JSONObject request) throws JSONException {
        JSONArray answer = new JSONArray();
        for (JSONObject invoice : all("invoices")) {
            if (invoice.getString("studentID").equals(request.optString("studentID"))) {
                int amount = amount(invoice);
                answer.put(done("").put("invoiceId", invoice.getString("invoiceId"))
                        .put("invoice_date", invoice.getString("invoice_date"))
                        .put("due_date", invoice.opt("due_date"))
                        .put("amount", String.valueOf(amount))
                        .put("paidamount", String.valueOf(invoice.getInt("paid")))
                        .put("balanceamount", String.valueOf(amount - invoice.getInt("paid"))));
            }
        }
        return answer.length() == 0 ? list(failed("No invoices")) : answer;
    }

    private JSONArray invoice(JSONObject request) throws JSONException {
        JSONObject invoice = find("invoices", "invoiceId", request.optString("invoiceID"));
        if (invoice == null) {
            return list(failed("Unknown invoice"));
        }
        JSONObject pupil = find("pupils", "studentID", invoice.getString("studentID"));
        StringBuilder html = new StringBuilder("<html><body><h2>Invoice ").append(invoice.getString("invoiceId"))
                .append("</h2><p>").append(pupil.getString("student_name")).append(", class ")
                .append(pupil.getString("class")).append(" ").append(pupil.getString("section"))
                .append("</p><p>Date: ").append(invoice.getString("invoice_date")).append("<br>Due: ")
                .append(invoice.getString("due_date")).append("</p><table border=\"1\"><tr><th>Item</th><th>Amount</th></tr>");
        for (JSONObject item : objects(invoice.getJSONArray("items"))) {
            html.append("<tr><td>").append(item.getString("item")).append("</td><td>").append(item.getInt("amount")).append("</td></tr>");
        }
        int amount = amount(invoice);
        html.append("<tr><th>Total</th><th>").append(amount).append("</th></tr><tr><td>Paid</td><td>")
                .append(invoice.getInt("paid")).append("</td></tr><tr><th>Balance</th><th>")
                .append(amount - invoice.getInt("paid")).append("</th></tr></table></body></html>");
        return list(done("").put("invoice", html.toString()));
    }

    private JSONArray leaves(JSONObject request) throws JSONException {
        JSONArray answer = new JSONArray();
        for (JSONObject leave : all("leaves")) {
            if (leave.getString("studentID").equals(request.optString("studentID"))) {
                answer.put(done("").put("leaveID", leave.getString("leaveID")).put("fdate", leave.getString("fdate"))
                        .put("tdate", leave.getString("tdate")).put("title", leave.getString("title"))
                        .put("details", leave.getString("details")).put("leave_status", leave.getString("leave_status"))
                        .put("reason", leave.opt("reason")));
            }
        }
        return answer.length() == 0 ? list(failed("No leave applied")) : answer;
    }

    private JSONArray applyLeave(JSONObject request) throws JSONException {
        if (pupil(request) == null) {
            return list(failed("Unknown pupil"));
        }
        LocalDate from = date(request.optString("fdate"));
        LocalDate to = date(request.optString("tdate"));
        if (from == null || to == null) {
            return list(failed("Dates must be given as dd-MM-yyyy"));
        }
        if (to.isBefore(from)) {
            return list(failed("The leave ends before it starts"));
        }
        if (request.optString("title").trim().isEmpty()) {
            return list(failed("Please give the leave a title"));
        }
        array("leaves").put(new JSONObject().put("leaveID", String.valueOf(++nextId))
                .put("studentID", request.getString("studentID")).put("fdate", DAY.format(from))
                .put("tdate", DAY.format(to)).put("title", request.getString("title"))
                .put("details", request.optString("details")).put("leave_status", "Pending").put("reason", ""));
        return list(done("Leave applied"));
    }

    private JSONArray updateLeave(JSONObject request) throws JSONException {
        JSONObject leave = find("leaves", "leaveID", request.optString("leaveID"));
        String status = request.optString("status");
        if (leave == null || !(status.equals("1") || status.equals("2"))) {
            return list(failed("Unknown leave or status"));
        }
        leave.put("leave_status", status.equals("1") ? "Approved" : "Rejected");
        return list(done("Leave " + leave.getString("leave_status").toLowerCase(Locale.ROOT)));
    }

    private JSONArray messages(JSONObject request, String base) throws JSONException {
        JSONArray answer = new JSONArray();
        for (JSONObject message : all("messages")) {
            JSONObject pupil = find("pupils", "studentID", message.getString("studentID"));
            if (pupil != null && pupil.getString("parent").equals(request.optString("userid"))) {
                String file = message.getString("file_path");
                answer.put(new JSONObject(message.toString()).put("file_path", file.isEmpty() ? "" : base + file));
            }
        }
        return answer;
    }

    private JSONArray reply(JSONObject request) throws JSONException {
        JSONObject message = find("messages", "messageID", request.optString("messageID"));
        if (message == null) {
            return list(failed("Unknown message"));
        }
        if (request.optString("message").trim().isEmpty()) {
            return list(failed("The reply is empty"));
        }
        message.put("reply_msg", request.getString("message"));
        return list(done("Your reply has been sent"));
    }

    private JSONArray compose(JSONObject request) throws JSONException {
        JSONObject parent = find("parents", "userid", request.optString("userid"));
        JSONObject pupil = pupil(request);
        if (parent == null || pupil == null || !pupil.getString("parent").equals(parent.getString("userid"))) {
            return list(failed("Unknown pupil"));
        }
        if (request.optString("subject").trim().isEmpty() || request.optString("message").trim().isEmpty()) {
            return list(failed("Subject and message are needed"));
        }
        array("messages").put(new JSONObject().put("messageID", String.valueOf(++nextId))
                .put("studentID", pupil.getString("studentID")).put("teachername", parent.getString("name"))
                .put("subject", request.getString("subject")).put("message_box", request.getString("message"))
                .put("file_name", "").put("file_path", "").put("create_date", DAY.format(LocalDate.now()))
                .put("reply_msg", ""));
        return list(done("Your message has been sent"));
    }

    private JSONArray routine(JSONObject request) throws JSONException {
        JSONObject pupil = pupil(request);
        if (pupil == null) {
            return list(failed("Unknown pupil"));
        }
        JSONArray periods = data.getJSONObject("timetable").optJSONArray(pupil.getString("class") + "-" + pupil.getString("section"));
        List<JSONObject> sorted = objects(periods == null ? new JSONArray() : periods);
        sorted.sort(Comparator.comparing((JSONObject period) -> WEEK.indexOf(period.optString("day").toUpperCase(Locale.ROOT)))
                .thenComparing(period -> period.optString("start_time")));
        JSONArray answer = new JSONArray();
        for (JSONObject period : sorted) {
            answer.put(new JSONObject(period.toString()).put("class", pupil.getString("class")).put("section", pupil.getString("section")));
        }
        return answer;
    }

    private JSONArray months(JSONObject request) throws JSONException {
        JSONObject pupil = pupil(request);
        if (pupil == null) {
            return list(new JSONObject().put("monthyear_list", list(failed("Unknown pupil")).toString())
                    .put("subject_list", list(failed("Unknown pupil")).toString()));
        }
        JSONObject session = data.getJSONObject("session");
        JSONArray months = new JSONArray();
        YearMonth end = YearMonth.parse(session.getString("end"), MONTH);
        for (YearMonth month = YearMonth.parse(session.getString("start"), MONTH); !month.isAfter(end); month = month.plusMonths(1)) {
            months.put(done("").put("monthyear", MONTH.format(month))
                    .put("monthyear1", month.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH))));
        }
        JSONArray subjects = new JSONArray();
        JSONArray ofClass = data.getJSONObject("subjects").optJSONArray(pupil.getString("class"));
        for (JSONObject subject : objects(ofClass == null ? new JSONArray() : ofClass)) {
            subjects.put(done("").put("subjectID", subject.getString("subjectID")).put("subject", subject.getString("subject")));
        }
        return list(new JSONObject().put("monthyear_list", months.toString())
                .put("subject_list", (subjects.length() == 0 ? list(failed("No subjects")) : subjects).toString()));
    }

    private JSONObject notebook(JSONObject request) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray calendar = new JSONArray();
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JSONObject check : all("notebook")) {
            if (check.getString("studentID").equals(request.optString("studentID"))
                    && check.getString("subjectID").equals(request.optString("subjectID"))
                    && check.getString("date").substring(3).equals(request.optString("monthyear"))) {
                rows.put(done("").put("Notebook", check.getString("notebook")).put("Chapter", check.getString("chapter"))
                        .put("date", check.getString("date")));
                calendar.put(new JSONObject().put("date", check.getString("date")).put("status", check.getString("status")));
                counts.merge(check.getString("status"), 1, Integer::sum);
            }
        }
        JSONObject answer = new JSONObject();
        if (rows.length() == 0) {
            return answer.put("data", list(failed("No notebook checks")).toString())
                    .put("type_count", JSONObject.NULL).put("notebook_calender", JSONObject.NULL);
        }
        JSONArray typeCount = new JSONArray();
        for (String type : NOTEBOOK_TYPES) {
            typeCount.put(new JSONObject().put("type", type).put("count", String.valueOf(counts.getOrDefault(type, 0))));
        }
        return answer.put("data", rows.toString()).put("type_count", typeCount.toString())
                .put("notebook_calender", calendar.toString());
    }

    private JSONArray attendance(JSONObject request) throws JSONException {
        JSONObject days = data.getJSONObject("attendance").optJSONObject(request.optString("studentID"));
        if (pupil(request) == null || days == null) {
            return list(failed("Unknown pupil"));
        }
        JSONArray answer = new JSONArray();
        for (Map.Entry<LocalDate, String> day : days(days).entrySet()) {
            if (MONTH.format(day.getKey()).equals(request.optString("monthyear"))) {
                answer.put(new JSONObject().put("date", DAY.format(day.getKey())).put("status", day.getValue()));
            }
        }
        return answer;
    }

    private JSONObject exams(JSONObject request, String base) throws JSONException {
        JSONObject pupil = pupil(request);
        JSONArray rows = new JSONArray();
        String session = request.optString("is_active").equals("0") ? "last" : "current";
        boolean marked = false;
        for (JSONObject exam : pupil == null ? List.<JSONObject>of() : all("exams")) {
            String id = pupil.getString("studentID");
            boolean hasMarks = exam.getJSONObject("marks").has(id);
            if (!exam.getString("session").equals(session)
                    || !(hasMarks || contains(exam.getJSONArray("classes"), pupil.getString("class")))) {
                continue;
            }
            marked |= hasMarks;
            boolean scheduled = exam.getJSONArray("schedule").length() > 0;
            String page = base + "parent/page.php?studentID=" + id + "&examID=" + exam.getString("examID");
            rows.put(done("").put("examID", exam.getString("examID")).put("exam", exam.getString("exam"))
                    .put("schedule", scheduled ? "Yes" : "No")
                    .put("marks_publish", hasMarks ? "Yes" : "No")
                    .put("marksheet_url", hasMarks ? page + "&page=marksheet" : "Not Published")
                    .put("admitcard_url", scheduled ? page + "&page=admitcard" : "Not Available"));
        }
        // A past session's marks make its final report.
        String finalReport = session.equals("last") && marked
                ? base + "parent/page.php?studentID=" + pupil.getString("studentID") + "&page=final" : "";
        return new JSONObject().put("final_report", finalReport)
                .put("data", (rows.length() == 0 ? list(failed("No exams")) : rows).toString());
    }

    private JSONArray testsheets(JSONObject request) throws JSONException {
        JSONArray answer = new JSONArray();
        for (JSONObject test : all("testsheets")) {
            if (test.getString("studentID").equals(request.optString("studentID"))) {
                answer.put(done("").put("TestDate", test.getString("TestDate")).put("Subject", test.getString("Subject"))
                        .put("Maxmark", test.getString("Maxmark")).put("Mark", test.getString("Mark")));
            }
        }
        return answer.length() == 0 ? list(failed("No class tests")) : answer;
    }

    private JSONArray library(JSONObject request, boolean returned) throws JSONException {
        JSONArray answer = new JSONArray();
        for (JSONObject loan : all("library")) {
            if (loan.getString("studentID").equals(request.optString("studentID")) && loan.getBoolean("returned") == returned) {
                answer.put(new JSONObject().put("issue_date", loan.getString("issue_date")).put("due_date", loan.getString("due_date"))
                        .put("book", loan.getString("book")).put("author", loan.getString("author")));
            }
        }
        return answer;
    }

    /** The rows of a school-wide list as they are, file paths made into addresses. */
    private JSONArray rows(String name, String base) throws JSONException {
        JSONArray answer = new JSONArray();
        for (JSONObject row : all(name)) {
            JSONObject copy = new JSONObject(row.toString());
            if (copy.has("file_path")) {
                copy.put("file_path", base + copy.getString("file_path"));
            }
            answer.put(copy);
        }
        return answer;
    }

    /** A parent's notice board: the last school day's roll call, attendance, fees due of the parent's pupils; notices. */
    private JSONArray dashboard(JSONObject request) throws JSONException {
        LocalDate today = lastSchoolDay();
        Map<String, Integer> counts = new TreeMap<>();
        JSONArray attendance = new JSONArray();
        JSONArray fees = new JSONArray();
        for (JSONObject pupil : all("pupils")) {
            if (!pupil.getString("parent").equals(request.optString("userid"))) {
                continue;
            }
            String id = pupil.getString("studentID");
            JSONObject days = data.getJSONObject("attendance").optJSONObject(id);
            String status = days == null ? null : days(days).get(today);
            if (status != null) {
                counts.merge(status, 1, Integer::sum);
            }
            attendance.put(done("").put("student_name", pupil.getString("student_name"))
                    .put("current_month_percentage", percentage(id, YearMonth.from(today)))
                    .put("total_percentage", percentage(id, null)));
            for (JSONObject invoice : all("invoices")) {
                int due = amount(invoice) - invoice.getInt("paid");
                if (invoice.getString("studentID").equals(id) && due > 0) {
                    fees.put(done("").put("student_name", pupil.getString("student_name"))
                            .put("due_amount", String.valueOf(due)).put("due_date", invoice.getString("due_date")));
                }
            }
        }
        JSONArray notices = new JSONArray();
        for (JSONObject notice : all("notices")) {
            notices.put(done("").put("notice_title", notice.getString("notice_title")).put("notice_desc", notice.getString("notice_desc")));
        }
        return list(done("").put("present_count", String.valueOf(counts.getOrDefault("Present", 0)))
                .put("absent_count", String.valueOf(counts.getOrDefault("Absent", 0)))
                .put("leave_count", String.valueOf(counts.getOrDefault("Leave", 0)))
                .put("attendance_arr", attendance.toString()).put("invoice_array", fees.toString())
                .put("notice_array", notices.toString()));
    }

    /** The marksheet, admit card and final report pages that the marks screens open. */
    private String page(Map<String, String> query, String host) throws JSONException {
        JSONObject pupil = find("pupils", "studentID", query.getOrDefault("studentID", ""));
        JSONObject exam = find("exams", "examID", query.getOrDefault("examID", ""));
        String kind = query.getOrDefault("page", "");
        if (pupil == null || (exam == null && !kind.equals("final"))) {
            return null;
        }
        StringBuilder html = new StringBuilder("<html><body><img src=\"").append(host)
                .append("/files/school_logo.png\" width=\"64\"><h3>").append(pupil.getString("student_name"))
                .append(", class ").append(pupil.getString("class")).append(" ").append(pupil.getString("section"))
                .append(", roll no. ").append(pupil.getString("student_roll")).append("</h3>");
        if (kind.equals("admitcard")) {
            html.append("<h2>Admit card: ").append(exam.getString("exam")).append("</h2><table border=\"1\"><tr><th>Subject</th><th>Date</th></tr>");
            for (JSONObject paper : objects(exam.getJSONArray("schedule"))) {
                html.append("<tr><td>").append(paper.getString("subject")).append("</td><td>").append(paper.getString("date")).append("</td></tr>");
            }
        } else {
            html.append("<h2>").append(kind.equals("final") ? "Final report" : "Marksheet: " + exam.getString("exam"))
                    .append("</h2><table border=\"1\"><tr><th>Exam</th><th>Subject</th><th>Max</th><th>Marks</th></tr>");
            int max = 0, got = 0;
            for (JSONObject each : all("exams")) {
                boolean wanted = kind.equals("final") ? each.getString("session").equals("last") : each == exam;
                JSONArray marks = each.getJSONObject("marks").optJSONArray(pupil.getString("studentID"));
                for (JSONObject mark : wanted && marks != null ? objects(marks) : List.<JSONObject>of()) {
                    max += mark.getInt("max");
                    got += mark.getInt("mark");
                    html.append("<tr><td>").append(each.getString("exam")).append("</td><td>").append(mark.getString("subject"))
                            .append("</td><td>").append(mark.getInt("max")).append("</td><td>").append(mark.getInt("mark")).append("</td></tr>");
                }
            }
            if (max == 0) {
                return null;
            }
            html.append("<tr><th colspan=\"2\">Total</th><th>").append(max).append("</th><th>").append(got).append("</th></tr>");
        }
        return html.append("</table></body></html>").toString();
    }

    // ---- helpers -------------------------------------------------------------------------

    private static JSONObject done(String message) throws JSONException {
        return new JSONObject().put("status", "true").put("message", message);
    }

    private static JSONObject failed(String message) throws JSONException {
        return new JSONObject().put("status", "false").put("message", message);
    }

    private static JSONArray list(JSONObject only) {
        return new JSONArray().put(only);
    }

    private JSONArray array(String name) throws JSONException {
        if (!data.has(name)) {
            data.put(name, new JSONArray());
        }
        return data.getJSONArray(name);
    }

    private List<JSONObject> all(String name) throws JSONException {
        return objects(array(name));
    }

    private static List<JSONObject> objects(JSONArray array) throws JSONException {
        List<JSONObject> objects = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            objects.add(array.getJSONObject(i));
        }
        return objects;
    }

    private JSONObject find(String name, String key, String value) throws JSONException {
        for (JSONObject row : all(name)) {
            if (row.optString(key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; i < array.length(); i++) {
            if (array.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private JSONObject pupil(JSONObject request) throws JSONException {
        return find("pupils", "studentID", request.optString("studentID"));
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text, DAY);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static Map<LocalDate, String> days(JSONObject days) throws JSONException {
        Map<LocalDate, String> sorted = new TreeMap<>();
        for (Iterator<String> keys = days.keys(); keys.hasNext(); ) {
            String day = keys.next();
            sorted.put(LocalDate.parse(day, DAY), days.getString(day));
        }
        return sorted;
    }

    /** The latest day on which the school took attendance: the data's "today". */
    private LocalDate lastSchoolDay() throws JSONException {
        LocalDate last = LocalDate.MIN;
        JSONObject attendance = data.getJSONObject("attendance");
        for (Iterator<String> pupils = attendance.keys(); pupils.hasNext(); ) {
            for (LocalDate day : days(attendance.getJSONObject(pupils.next())).keySet()) {
                last = day.isAfter(last) ? day : last;
            }
        }
        return last;
    }

    /** Days present out of the school days marked (holidays left out), over a month or all days. */
    private String percentage(String pupil, YearMonth month) throws JSONException {
        JSONObject days = data.getJSONObject("attendance").optJSONObject(pupil);
        int present = 0, marked = 0;
        for (Map.Entry<LocalDate, String> day : days == null ? Map.<LocalDate, String>of().entrySet() : days(days).entrySet()) {
            if ((month == null || YearMonth.from(day.getKey()).equals(month)) && !day.getValue().equals("Holiday")) {
                marked++;
                present += day.getValue().equals("Present") ? 1 : 0;
            }
        }
        return (marked == 0 ? 0 : Math.round(present * 100f / marked)) + "%";
    }

    private static int amount(JSONObject invoice) throws JSONException {
        int amount = 0;
        for (JSONObject item : objects(invoice.getJSONArray("items"))) {
            amount += item.getInt("amount");
        }
        return amount;
    }

    private int balance(String pupil) throws JSONException {
        int due = 0;
        for (JSONObject invoice : all("invoices")) {
            if (invoice.getString("studentID").equals(pupil)) {
                due += amount(invoice) - invoice.getInt("paid");
            }
        }
        return due;
    }
}
