/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on loopback that
 * answers the URLs of Config (POST, form fields in, JSON out, "status" "1" on success, "status"
 * "0" with a "message" otherwise). Users, products and transaction types come from
 * stubs/backend-data.txt; attendance, temperature and stock entries are kept in memory.
 * Run alone: mvn -q compile exec:exec@backend (port 8085).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {
    public static final int PORT = 8085;
    private static final String[] STOCK_FIELDS = {"Outlet", "Category", "Item", "Trn", "Qty", "timestamp", "Promoter", "Off_flag", "trndate"};

    private final List<String[]> users = new ArrayList<>();
    private final List<String[]> products = new ArrayList<>();
    /** Transaction types, and posted entries, each the form fields it came with. */
    public final List<String> transactionTypes = new ArrayList<>();
    public final List<Map<String, String>> attendance = new ArrayList<>();
    public final List<Map<String, String>> temperatures = new ArrayList<>();
    public final List<Map<String, String>> stock = new ArrayList<>();
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("Backend stand-in on http://127.0.0.1:" + (args.length > 0 ? args[0] : PORT) + "/api/");
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer();
        for (String line : Files.readAllLines(Paths.get("stubs/backend-data.txt"), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|");
            if (f[0].equals("user")) backend.users.add(f);
            else if (f[0].equals("product")) backend.products.add(f);
            else if (f[0].equals("trn")) backend.transactionTypes.add(f[1]);
        }
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        backend.server.createContext("/api/", backend::handle);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        JSONObject answer;
        try {
            answer = answer(name, form);
        } catch (JSONException | RuntimeException e) {
            answer = failure("Bad request: " + e);
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String name, Map<String, String> form) throws JSONException {
        switch (name) {
            case "login": {
                String[] user = user(form);
                if (user == null) return failure("Invalid user name or password");
                return success().put("user_id", user[1]).put("user_outlet", user[5]).put("user_name", user[4]).put("user_role", user[6]);
            }
            case "loginCheck": {
                String[] user = user(form);
                if (user == null) return failure("Invalid user name or password");
                JSONArray log = new JSONArray();
                for (Map<String, String> entry : attendance) {
                    if (entry.get("Name").equals(user[4]) && day(entry.get("log_time")).equals(LocalDate.now())) {
                        log.put(new JSONObject().put("InOut", entry.get("InOut")).put("Time", entry.get("Time")));
                    }
                }
                return success().put("user_log", log);
            }
            case "attendanceLog":
                return keep(attendance, form, "Time", "Name", "Outlet", "InOut", "log_time");
            case "temperatureLog":
                return keep(temperatures, form, "Date", "Name", "Outlet", "temp");
            case "getStockInteriorsType": {
                if (missing(form, "user_id")) return failure("Missing fields");
                JSONArray types = new JSONArray();
                for (String type : transactionTypes) types.put(new JSONObject().put("trn_type", type));
                return success().put("products", types);
            }
            case "getProducts": {
                JSONArray list = new JSONArray();
                for (String[] p : products) {
                    list.put(new JSONObject().put("ITEMS", p[1]).put("Weight", p[2]).put("SKUNo", p[3])
                            .put("CATEGORY", p[4]).put("EANNo", p[5]).put("MRPSP", p[6]));
                }
                return success().put("products", list);
            }
            case "updateProductsStock": {
                if (missing(form, "user_id", "products")) return failure("Missing fields");
                JSONArray rows = new JSONObject(form.get("products")).getJSONArray("products");
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    Map<String, String> entry = new HashMap<>();
                    for (String key : STOCK_FIELDS) {
                        entry.put(key, row.getString(key));
                    }
                    // A quantity or day that does not parse is refused.
                    Integer.parseInt(entry.get("Qty"));
                    day(entry.get("trndate"));
                    entry.put("user_id", form.get("user_id"));
                    stock.add(entry);
                }
                return success().put("message", rows.length() + " products");
            }
            case "getProductsReport": {
                if (missing(form, "log_time")) return failure("Missing fields");
                LocalDate day = day(form.get("log_time"));
                List<Map<String, String>> rows = new ArrayList<>();
                Map<String, Integer> totals = new HashMap<>();
                for (Map<String, String> entry : stock) {
                    boolean inDates = form.containsKey("from_date") ? within(day(entry.get("trndate")), form) : day(entry.get("trndate")).equals(day);
                    if (inDates && (supervisor(form) || entry.get("user_id").equals(form.get("user_id")))) {
                        rows.add(entry);
                        totals.merge(entry.get("Item"), Integer.parseInt(entry.get("Qty")), Integer::sum);
                    }
                }
                JSONArray list = new JSONArray();
                for (Map<String, String> entry : rows) {
                    JSONObject row = new JSONObject().put("tota_count", String.valueOf(totals.get(entry.get("Item"))));
                    for (String key : STOCK_FIELDS) {
                        row.put(key, entry.get(key));
                    }
                    list.put(row);
                }
                return success().put("products", list);
            }
            case "getAttendanceLog": {
                if (missing(form, "from_date", "to_date")) return failure("Missing fields");
                // One row per person and day.
                Map<String, JSONObject> rows = new LinkedHashMap<>();
                for (Map<String, String> entry : attendance) {
                    LocalDate day = day(entry.get("log_time"));
                    if (!within(day, form) || !(supervisor(form) || entry.get("Name").equals(form.get("user_name")))) continue;
                    JSONObject row = rows.get(entry.get("Name") + "|" + day);
                    if (row == null) {
                        row = new JSONObject().put("Outlet", entry.get("Outlet")).put("Name", entry.get("Name"))
                                .put("Date", day.toString()).put("In_Time", "").put("Out_Time", "").put("WeeklyOff", "");
                        rows.put(entry.get("Name") + "|" + day, row);
                    }
                    String inOut = entry.get("InOut");
                    row.put(inOut.equals("In") ? "In_Time" : inOut.equals("Out") ? "Out_Time" : "WeeklyOff",
                            inOut.equals("In") || inOut.equals("Out") ? entry.get("Time") : inOut);
                }
                return success().put("attendance_log_list", new JSONArray(rows.values()));
            }
            case "getTemperatureLog": {
                if (missing(form, "from_date", "to_date")) return failure("Missing fields");
                JSONArray list = new JSONArray();
                for (Map<String, String> entry : temperatures) {
                    if (within(day(entry.get("Date")), form) && (supervisor(form) || entry.get("Name").equals(form.get("Name")))) {
                        list.put(new JSONObject().put("date", entry.get("Date")).put("Name", entry.get("Name"))
                                .put("Outlet", entry.get("Outlet")).put("temp", entry.get("temp")));
                    }
                }
                return success().put("temperature_log", list);
            }
            default:
                return null;
        }
    }

    private String[] user(Map<String, String> form) {
        for (String[] user : users) {
            if (user[2].equals(form.get("user_name")) && user[3].equals(form.get("user_password"))) return user;
        }
        return null;
    }

    private JSONObject keep(List<Map<String, String>> store, Map<String, String> form, String... fields) throws JSONException {
        if (missing(form, fields)) return failure("Missing fields");
        day(form.containsKey("log_time") ? form.get("log_time") : form.get("Date")); // refused unless it parses
        store.add(form);
        return success().put("message", "Saved");
    }

    private static boolean missing(Map<String, String> form, String... fields) {
        for (String field : fields) {
            if (form.get(field) == null || form.get(field).isEmpty()) return true;
        }
        return false;
    }

    private static boolean supervisor(Map<String, String> form) {
        return "Supervisor".equals(form.get("user_role"));
    }

    private static boolean within(LocalDate day, Map<String, String> form) {
        return !day.isBefore(day(form.get("from_date"))) && !day.isAfter(day(form.get("to_date")));
    }

    /** The day of "yyyy-MM-dd", "dd-MM-yyyy", or either followed by a time. */
    private static LocalDate day(String text) {
        if (text.length() >= 10 && text.charAt(2) == '-') {
            return LocalDate.parse(text.substring(0, 10), DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        }
        return LocalDate.parse(text.substring(0, Math.min(10, text.length())));
    }

    private static JSONObject success() {
        return new JSONObject(Map.of("status", "1"));
    }

    private static JSONObject failure(String message) {
        return new JSONObject(Map.of("status", "0", "message", message));
    }
}
