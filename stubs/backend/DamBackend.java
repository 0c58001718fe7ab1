/*
 * A stand-in for the app's backend: the PHP service that helper/Api_link names can't be had here,
 * so this small server answers its six endpoints on 127.0.0.1, as the app reads them. It keeps a
 * few users, voucher cards and categories, stores the invoices that it is sent, and computes the
 * daily and monthly reports from them. Start it by hand with
 *   mvn -q test-compile exec:java -Dexec.mainClass=backend.DamBackend -Dexec.classpathScope=test
 * (port 8080, or -Dexec.args=PORT); the tests start it in-process on a free port.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DamBackend {
    private static final Gson GSON = new Gson();

    /** User name -> password, then the user's fields as login.php answers them. */
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, Map<String, String>> users = new HashMap<>();
    /** Voucher card number -> its beneficiaries. */
    private final Map<String, List<Map<String, String>>> vouchers = new HashMap<>();
    /** Category type (1 service types, 2 services, 3 in or out) -> its categories. */
    private final Map<String, List<Map<String, String>>> categories = new HashMap<>();
    /** Hospital code -> the amount received this month. */
    private final Map<String, Integer> received = new HashMap<>();
    private final List<Invoice> invoices = new ArrayList<>();
    private final HttpServer server;

    private static class Invoice {
        int id;
        String hospital;
        LocalDate date;
        int amount;
    }

    public DamBackend(int port) throws IOException {
        user("nurse", "nurse123", "1", "Asha Rai", "H01", "3");
        user("clerk", "clerk123", "2", "Binod Shah", "H02", "4");
        beneficiary("VC100", "B1", "Sita Devi", "34", "P-7", "2");
        beneficiary("VC100", "B2", "Ram Bahadur", "41", "P-7", "2");
        beneficiary("VC200", "B4", null, "70", "P-9", "5"); // no name on file: sent without one
        beneficiary("VC200", "B3", "Gita Kumari", "12", "P-9", "5");
        category("1", "Diagnosis", "11", "0");
        category("1", "Treatment", "12", "0");
        category("2", "X-Ray", "21", "250");
        category("2", "Blood test", "22", "300");
        category("2", "ECG", "23", "150");
        category("3", "In patient", "31", "0");
        category("3", "Out patient", "32", "0");
        received.put("H01", 200);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        DamBackend backend = new DamBackend(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + backend.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/dam_app/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Forgets every invoice sent so far. */
    public synchronized void reset() {
        invoices.clear();
    }

    private void user(String login, String password, String id, String fname, String hospital, String location) {
        Map<String, String> u = new LinkedHashMap<>();
        u.put("id", id);
        u.put("name", login);
        u.put("fname", fname);
        u.put("level", "2");
        u.put("email", login + "@hospital.example");
        u.put("mobile", "98000000" + id);
        u.put("designation", login);
        u.put("job_location", location);
        u.put("wirehouse_id", location);
        u.put("hospital_code", hospital);
        u.put("stoken", "token-" + id);
        passwords.put(login, password);
        users.put(login, u);
    }

    private void beneficiary(String card, String bfId, String name, String age, String pocket, String ward) {
        Map<String, String> b = new LinkedHashMap<>();
        b.put("bf_id", bfId);
        b.put("name", name);
        b.put("id", bfId.substring(1));
        b.put("age", age);
        b.put("pocketno", pocket);
        b.put("adress", "Ward " + ward);
        b.put("wardno", ward);
        b.put("municipility", "Lake Town");
        b.put("vrcardno", card);
        vouchers.computeIfAbsent(card, k -> new ArrayList<>()).add(b);
    }

    private void category(String type, String name, String id, String amount) {
        Map<String, String> c = new LinkedHashMap<>();
        c.put("category", name);
        c.put("category_id", id);
        c.put("amount", amount);
        categories.computeIfAbsent(type, k -> new ArrayList<>()).add(c);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            q.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        String path = ex.getRequestURI().getPath();
        Object answer;
        synchronized (this) {
            switch (path.substring(path.lastIndexOf('/') + 1)) {
                case "login.php": answer = login(q.get("username"), q.get("password")); break;
                case "getVc.php": answer = Map.of("doc", vouchers.getOrDefault(q.get("d"), List.of())); break;
                case "AllCat.php": answer = Map.of("record", categories.getOrDefault(q.get("type"), List.of())); break;
                case "InvoiceAdd.php": answer = addInvoice(q.get("array")); break;
                case "getBalanceDaily.php": answer = Map.of("dacc", daily(q.get("hid"))); break;
                case "getBalance.php": answer = Map.of("acc", List.of(monthly(q.get("hid")))); break;
                default: answer = null;
            }
        }
        byte[] body = answer == null ? new byte[0] : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return m;
    }

    private Map<String, Object> login(String name, String password) {
        Map<String, Object> a = new LinkedHashMap<>();
        boolean ok = password != null && password.equals(passwords.get(name));
        a.put("error", !ok);
        a.put("message", ok ? "Welcome " + name : "Wrong user name or password");
        if (ok) {
            a.put("user", users.get(name));
        }
        return a;
    }

    /** The lines' amounts are whole numbers; the invoice takes the first line's hospital code. */
    private Map<String, Object> addInvoice(String array) {
        Map<String, Object> a = new LinkedHashMap<>();
        Invoice inv = new Invoice();
        try {
            List<Map<String, String>> lines = GSON.fromJson(array,
                    new TypeToken<List<Map<String, String>>>() { }.getType());
            if (lines == null || lines.isEmpty()) {
                throw new IllegalArgumentException("no lines");
            }
            for (Map<String, String> line : lines) {
                inv.amount += Integer.parseInt(line.get("amount"));
            }
            inv.hospital = Objects.requireNonNull(lines.get(0).get("hospital_code"));
        } catch (RuntimeException e) {
            a.put("error", true);
            a.put("message", "Invoice not saved: no readable lines");
            return a;
        }
        inv.id = invoices.size() + 1;
        inv.date = LocalDate.now();
        invoices.add(inv);
        a.put("error", false);
        a.put("message", "Invoice " + inv.id + " saved");
        return a;
    }

    private List<Map<String, String>> daily(String hid) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Invoice inv : invoices) {
            if (inv.hospital.equals(hid) && inv.date.equals(LocalDate.now())) {
                rows.add(Map.of("invoice_id", String.valueOf(inv.id), "amount", String.valueOf(inv.amount)));
            }
        }
        return rows;
    }

    private Map<String, String> monthly(String hid) {
        int sales = 0;
        for (Invoice inv : invoices) {
            if (inv.hospital.equals(hid) && YearMonth.from(inv.date).equals(YearMonth.now())) {
                sales += inv.amount;
            }
        }
        int got = received.getOrDefault(hid, 0);
        return Map.of("t_sales", String.valueOf(sales), "t_receive", String.valueOf(got),
                "d_amount", String.valueOf(sales - got));
    }
}
