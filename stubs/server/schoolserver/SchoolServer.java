// Stand-in for the school's server `parent_api.php`: it does that server's work on its own,
// answering the app's actions from in-memory tables seeded from a plain text file
// (stubs/school-data.txt). Nothing is written back to the file; changes live until it stops.
// JDK only. Run: java stubs/server/schoolserver/SchoolServer.java [port] [data file]
package schoolserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class SchoolServer {
    static final DateTimeFormatter D = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter T12 = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
    static final DateTimeFormatter T24 = DateTimeFormatter.ofPattern("HH:mm:ss");
    static final int COOLDOWN_SECONDS = 60;     // a time-out within this long after the last scan is refused
    static final int OVERSTAY_MINUTES = 240;    // visitors inside longer than this are flagged
    static final String DEFAULT_GATE = "Gate 1 (Main Entrance)";
    static final Set<String> STAFF_ROLES = Set.of("teacher", "admin", "registrar", "guard", "security");

    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    private final Map<Integer, String> pngCache = new HashMap<>();
    private HttpServer http;

    // ───────────────────────────── public API ─────────────────────────────

    /** Starts the server on 127.0.0.1 (port 0 = a free port) with the seed data of dataFile. */
    public static SchoolServer start(int port, Path dataFile) {
        SchoolServer s = new SchoolServer();
        try {
            s.load(dataFile);
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** The live rows of an in-memory table (empty list for a table nothing was stored in yet). */
    public synchronized List<Map<String, Object>> table(String name) { return t(name); }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/school-data.txt");
        SchoolServer s = start(port, data);
        System.out.println("School server (stand-in for parent_api.php) listening on http://127.0.0.1:"
                + s.port() + "/parent_api.php");
    }

    // ───────────────────────────── seed data ─────────────────────────────

    private void load(Path file) throws IOException {
        LocalDate today = LocalDate.now();
        for (String raw : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            String line = raw.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] parts = line.split("\\|");
            String table = parts[0].strip();
            Map<String, Object> row = new LinkedHashMap<>();
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                if (eq < 0) continue;
                String k = parts[i].substring(0, eq).strip(), v = parts[i].substring(eq + 1).strip();
                if (v.isEmpty()) continue;
                if (k.equals("date") || k.endsWith("_date") || k.equals("birthdate") || k.equals("date_posted")
                        || k.equals("term_start")) v = seedDate(v, today);
                else if (k.startsWith("time") || k.endsWith("_time") || k.equals("late_after") || k.equals("dismissal"))
                    v = normTime(v);
                if ("generated-png".equals(v)) v = png(colorOf(table + line.hashCode() + k));
                row.put(k, v);
            }
            if (table.equals("attendance")) for (String k : new String[] {"gate", "guard"}) {   // apply to its scans
                Object v = row.remove(k);
                if (v != null) row.put(k + "_in", v);
                if (v != null && row.containsKey("time_out")) row.put(k + "_out", v);
            }
            if (row.containsKey("status")) row.put("status", cap(s(row, "status")));
            if (row.containsKey("created_date")) {
                String time = row.containsKey("created_time") ? s(row, "created_time") : "08:00:00";
                row.put("created_at", row.remove("created_date") + " " + time);
                row.remove("created_time");
            }
            insert(table, row);
        }
        for (Map<String, Object> a : t("attendance")) {
            Map<String, Object> st = student(s(a, "lrn"));
            if (a.get("status") == null && a.get("time_in") != null && st != null)
                a.put("status", statusFor(st, s(a, "time_in")));
            if (a.get("time_in") != null)
                logScan(s(a, "lrn"), s(a, "date"), s(a, "time_in"), "TIME_IN", "guard", s(a, "gate_in"), s(a, "guard_in"), "seed");
            if (a.get("time_out") != null)
                logScan(s(a, "lrn"), s(a, "date"), s(a, "time_out"), "TIME_OUT", "guard", s(a, "gate_out"), s(a, "guard_out"), "seed");
        }
        for (Map<String, Object> v : t("visitors")) {
            if (v.get("pass_number") == null) v.put("pass_number", passNumber(s(v, "date"), (Integer) v.get("id")));
            if (v.get("qr_payload") == null) v.put("qr_payload", "VISITOR|" + v.get("id"));
        }
    }

    /** "-3" = calendar days from today, "school-3" = school days (Mon-Fri) back; anything else is kept. */
    static String seedDate(String v, LocalDate today) {
        if (v.matches("[+-]?\\d+")) return today.plusDays(Long.parseLong(v.replace("+", ""))).format(D);
        if (v.matches("school-\\d+")) {
            int n = Integer.parseInt(v.substring(7));
            LocalDate d = today;
            while (n > 0) {
                d = d.minusDays(1);
                if (isSchoolDay(d)) n--;
            }
            return d.format(D);
        }
        return v;
    }

    private Map<String, Object> insert(String table, Map<String, Object> row) {
        Object id = row.get("id");
        int n = id == null ? lastIds.getOrDefault(table, 0) + 1 : Integer.parseInt(id.toString());
        lastIds.merge(table, n, Math::max);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", n);
        row.forEach((k, v) -> { if (!k.equals("id")) r.put(k, v); });
        t(table).add(r);
        return r;
    }

    // ───────────────────────────── HTTP ─────────────────────────────

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/downloads/")) {
                download(ex, path.substring("/downloads/".length()));
                return;
            }
            if (!path.endsWith("/parent_api.php")) {
                reply(ex, 404, obj("status", "error", "message", "Not found: " + path));
                return;
            }
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null && !host.isBlank() ? host : "127.0.0.1:" + port()) + "/";
            Map<String, Object> body;
            synchronized (this) { body = dispatch(p, base); }
            Object code = body.remove("__http");
            reply(ex, code == null ? 200 : (Integer) code, body);
        } catch (Exception e) {
            reply(ex, 500, obj("status", "error", "message", "Server error: " + e));
        } finally {
            ex.close();
        }
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(k, v);
        }
    }

    static void reply(HttpExchange ex, int code, Map<String, Object> body) throws IOException {
        StringBuilder b = new StringBuilder();
        json(b, body);
        send(ex, code, "application/json; charset=utf-8", b.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private void download(HttpExchange ex, String file) throws IOException {
        Map<String, Object> v;
        synchronized (this) { v = first("app_version", "file", file); }
        if (v == null) {
            reply(ex, 404, obj("status", "error", "message", "No such download: " + file));
            return;
        }
        // The package sent back is one line of plain text repeated 64 times, not a real Android
        // package archive, even though it goes out with the APK content type and an attachment
        // file name.
        byte[] bytes = ("App version " + s(v, "name") + " (build " + s(v, "code") + ") update package from the "
                + "stand-in school server.\n").repeat(64).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + file + "\"");
        send(ex, 200, "application/vnd.android.package-archive", bytes);
    }

    private Map<String, Object> dispatch(Map<String, String> p, String base) {
        String action = p(p, "action");
        if (action == null) return err("No action specified.");
        switch (action) {
            case "login": return login(p);
            case "get_connected_schools": return connectedSchools(base);
            case "forgot_password": return forgotPassword(p);
            case "get_linked_students": return linkedStudents(p);
            case "check_version": return checkVersion(base);
            case "change_password": return changePassword(p);
            case "check_student_live_attendance": return liveAttendance(p);
            case "get_attendance": return attendanceHistory(p);
            case "get_grades": return grades(p);
            case "get_excuse_letters": return excuseLetters(p);
            case "submit_excuse_letter": return submitExcuse(p);
            case "cancel_excuse_letter": return cancelExcuse(p);
            case "update_excuse_status": return updateExcuse(p);
            case "get_teacher_excuses": return teacherExcuses(p);
            case "get_admin_excuses": return adminExcuses(p);
            case "check_advisories": return advisories(p);
            case "get_school_updates": return schoolUpdates(p);
            case "register_push_token": return registerPushToken(p);
            case "send_broadcast": case "broadcast_no_classes": return broadcast(p, action);
            case "get_teacher_dashboard": return teacherDashboard(p);
            case "get_admin_dashboard": return adminDashboard(p);
            case "get_section_sf2_data": return sf2(p);
            case "record_classroom_scan": return recordScan(p);
            case "batch_classroom_scans": return batchScans(p);
            case "get_guard_dashboard": return guardDashboard(p);
            case "log_gate_visitor": return logVisitor(p);
            case "get_active_visitors": return activeVisitors(p);
            case "timeout_visitor": return timeoutVisitor(p);
            default: return err("Unknown action: " + action);
        }
    }

    // ───────────────────────────── accounts ─────────────────────────────

    private Map<String, Object> login(Map<String, String> p) {
        String id = p(p, "identifier", "username", "lrn", "email"), pw = p.get("password");
        if (id == null || pw == null || pw.isEmpty())
            return err("Please enter your LRN, username or email and your password.");
        Map<String, Object> acct = account(id);
        if (acct == null) return err("No account found for \"" + id + "\".", "code", "ACCOUNT_NOT_FOUND");
        String src = p(p, "school_source");
        Map<String, Object> sc = school(s(acct, "school"));
        if (src != null && findSchool(src) != null && findSchool(src) != sc)
            return err("This account is not registered at " + s(findSchool(src), "name") + ".", "code", "WRONG_SCHOOL");
        if (!pw.equals(s(acct, "password"))) return err("Incorrect password. Please try again.", "code", "WRONG_PASSWORD");
        String role = s(acct, "role");
        Map<String, Object> user;
        List<Object> linked = null;
        if (role.equals("student")) {
            if (student(s(acct, "lrn")) == null) return err("No student record for LRN " + s(acct, "lrn") + ".");
            user = studentFields(student(s(acct, "lrn")), true);
            user.put("id", acct.get("id"));
            user.put("username", s(acct, "lrn"));
            user.put("name", user.get("fullname"));
            user.put("position", "Student");
        } else if (role.equals("parent")) {
            List<Map<String, Object>> kids = children(acct);
            linked = new ArrayList<>();
            for (Map<String, Object> c : kids) linked.add(studentFields(c, false));
            user = kids.isEmpty() ? schoolFields(new LinkedHashMap<>(), sc) : studentFields(kids.get(0), true);
            user.put("id", acct.get("id"));
            user.put("username", s(acct, "username"));
            user.put("name", s(acct, "name"));
            user.put("position", "Parent / Guardian");
            user.put("guardian_name", s(acct, "name"));
            user.put("guardian_email", s(acct, "email"));
        } else {
            String pic = png(colorOf(s(acct, "username")));
            user = obj("id", acct.get("id"), "username", s(acct, "username"), "name", s(acct, "name"),
                    "fullname", s(acct, "name"), "position", s(acct, "position"), "section", s(acct, "section"),
                    "grade_level", s(acct, "grade_level"), "shift", s(acct, "shift"), "photo_url", pic, "profile_picture", pic);
            schoolFields(user, sc);
        }
        return ok("message", "Welcome, " + s(acct, "name") + "!", "role", role, "school_source", s(sc, "code"),
                "user_data", user, "linked_students", linked);
    }

    /** Student account by LRN, anyone else by username or email (case-insensitive). */
    private Map<String, Object> account(String id) {
        for (Map<String, Object> a : t("accounts")) {
            if ("student".equals(s(a, "role")) ? id.equals(s(a, "lrn"))
                    : id.equalsIgnoreCase(s(a, "username")) || id.equalsIgnoreCase(s(a, "email"))) return a;
        }
        return null;
    }

    private List<Map<String, Object>> children(Map<String, Object> parent) {
        List<Map<String, Object>> out = new ArrayList<>();
        String kids = s(parent, "children");
        if (kids != null) for (String l : kids.split(",")) {
            Map<String, Object> st = student(l.trim());
            if (st != null) out.add(st);
        }
        return out;
    }

    private Map<String, Object> connectedSchools(String base) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> sc : t("schools")) {
            list.add(obj("code", s(sc, "code"), "school_id", s(sc, "school_id"), "name", s(sc, "name"),
                    "short_name", s(sc, "short_name"), "url", base, "logo", png(colorOf(s(sc, "primary")) ),
                    "theme", obj("primary", s(sc, "primary"), "accent", s(sc, "accent"), "badge", s(sc, "badge")),
                    "is_active", active(sc), "subscription_status", s(sc, "subscription")));
        }
        return ok("count", list.size(), "schools", list);
    }

    private Map<String, Object> forgotPassword(Map<String, String> p) {
        String id = p(p, "identifier");
        if (id == null) return err("Please enter your LRN, username or email.");
        Map<String, Object> acct = account(id);
        Map<String, Object> st = acct != null && "student".equals(s(acct, "role")) ? student(s(acct, "lrn")) : student(id);
        if (acct == null && st == null) return err("No account found for \"" + id + "\". Please check and try again.");
        String email = st != null ? s(st, "guardian_email") : s(acct, "email");
        String who = st != null ? "the guardian's email" : "your email";
        String msg = email != null
                ? "A password reset link was sent to " + who + " " + mask(email) + "."
                : "Your request was sent to the school registrar, who will reset your password.";
        // No email or other message is sent to anyone here. The request is only stored as a row of
        // password_resets, which tests can read through table(), although the reply says a reset
        // link was sent.
        insert("password_resets", obj("identifier", id, "sent_to", email != null ? email : "registrar", "requested_at", nowStamp()));
        return ok("message", msg);
    }

    private Map<String, Object> linkedStudents(Map<String, String> p) {
        String id = p(p, "identifier");
        if (id == null) return err("Missing parent identifier.", "count", 0);
        Map<String, Object> acct = account(id);
        List<Map<String, Object>> kids = new ArrayList<>();
        if (acct != null && "parent".equals(s(acct, "role"))) kids = children(acct);
        else if (acct != null && "student".equals(s(acct, "role"))) kids.add(student(s(acct, "lrn")));
        else for (Map<String, Object> st : t("students")) if (id.equalsIgnoreCase(s(st, "guardian_email"))) kids.add(st);
        if (acct == null && kids.isEmpty()) return err("No linked students found for \"" + id + "\".", "count", 0);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> st : kids) out.add(studentFields(st, false));
        return ok("count", out.size(), "parent_identifier", id, "children", out);
    }

    private Map<String, Object> checkVersion(String base) {
        List<Map<String, Object>> vs = t("app_version");
        if (vs.isEmpty()) return err("No release information.");
        Map<String, Object> v = vs.get(vs.size() - 1);
        return ok("latest_version_code", Integer.parseInt(s(v, "code")), "latest_version_name", s(v, "name"),
                "release_notes", s(v, "notes"), "download_url", base + "downloads/" + s(v, "file"));
    }

    private Map<String, Object> changePassword(Map<String, String> p) {
        String id = p(p, "lrn", "identifier", "username", "user_id", "id");
        String cur = p.get("current_password"), nw = p.get("new_password");
        if (id == null || cur == null || nw == null || nw.isBlank()) return err("Please fill in all fields.");
        List<Map<String, Object>> candidates = new ArrayList<>();
        for (Map<String, Object> a : t("accounts")) {
            boolean match = id.equals(s(a, "lrn")) || id.equalsIgnoreCase(s(a, "username"))
                    || id.equalsIgnoreCase(s(a, "email")) || id.equals(String.valueOf(a.get("id")))
                    || ("parent".equals(s(a, "role")) && children(a).contains(student(id)));
            if (match) candidates.add(a);
        }
        if (candidates.isEmpty()) return err("Account not found.");
        for (Map<String, Object> a : candidates) {
            if (cur.equals(s(a, "password"))) {
                if (nw.trim().length() < 6) return err("The new password must have at least 6 characters.");
                a.put("password", nw.trim());
                return ok("message", "Password updated successfully.");
            }
        }
        return err("Current password is incorrect.");
    }

    // ───────────────────────────── attendance (parent/student side) ─────────────────────────────

    private Map<String, Object> liveAttendance(Map<String, String> p) {
        Map<String, Object> st = student(p(p, "lrn"));
        if (st == null) return err("Student not found.");
        String today = LocalDate.now().format(D);
        Map<String, Object> rec = attendance(s(st, "lrn"), today);
        if (rec == null || (rec.get("time_in") == null && !"Absent".equals(s(rec, "status"))))
            return obj("status", "no_record", "message", "No gate attendance logged for today yet.");
        String name = fullname(st), tin = s(rec, "time_in"), tout = s(rec, "time_out");
        boolean out = tout != null;
        String msg = tin == null ? name + " is marked absent today."
                : out ? "Nakalabas na po ng paaralan si " + name + " (" + disp(tout) + ")."
                : "Nakapasok na po sa loob ng paaralan si " + name + " (" + disp(tin) + ").";
        String pic = profilePic(st);
        Map<String, Object> data = obj("date", today, "time_in", disp(tin), "time_out", disp(tout),
                "status", out ? "Timed Out" : s(rec, "status"), "fullname", name, "student_name", name,
                "guardian_name", s(st, "guardian_name"), "photo_url", pic, "profile_picture", pic,
                "scan_photo_in", tin == null ? null : photo(rec, "in"), "scan_photo_out", out ? photo(rec, "out") : null,
                "message", msg, "is_time_out", out, "remarks", s(rec, "status"));
        return ok("message", msg, "attendance_data", data);
    }

    private Map<String, Object> attendanceHistory(Map<String, String> p) {
        Map<String, Object> st = student(p(p, "lrn"));
        if (st == null) return err("Student not found.");
        Map<String, Object> sc = schoolOf(st);
        if (!active(sc)) {
            Map<String, Object> r = err("Parent Portal access is restricted for " + s(sc, "name")
                    + " (subscription " + s(sc, "subscription") + "). Please contact the school administration.",
                    "code", "API_RESTRICTED", "school_source", s(sc, "code"));
            r.put("__http", 403);
            return r;
        }
        LocalDate today = LocalDate.now();
        TreeMap<String, Map<String, Object>> marks = marks(st, LocalDate.of(1900, 1, 1), today);
        int present = 0, late = 0, absent = 0;
        List<Object> history = new ArrayList<>();
        for (Map<String, Object> rec : marks.descendingMap().values()) {
            String status = s(rec, "status");
            if ("Present".equals(status)) present++;
            else if ("Late".equals(status)) late++;
            else if ("Absent".equals(status)) absent++;
            history.add(historyItem(st, rec));
        }
        int total = present + late + absent;
        Map<String, Object> todayRec = marks.get(today.format(D));
        String todayStatus = todayRec == null ? "Not Yet Scanned"
                : todayRec.get("time_out") != null ? "Timed Out" : s(todayRec, "status");
        double rate = total == 0 ? 100.0 : Math.round((present + late) * 1000.0 / total) / 10.0;
        Map<String, Object> summary = obj("today_status", todayStatus, "present", present, "total_present", present,
                "late", late, "total_late", late, "absent", absent, "total_absent", absent,
                "total_days", total, "total_school_days", total, "attendance_rate", rate);
        return ok("school_source", s(sc, "code"), "summary", summary, "history", history);
    }

    /** Day marks of a student between from and to: stored records, plus Absent for past school days without one. */
    private TreeMap<String, Map<String, Object>> marks(Map<String, Object> st, LocalDate from, LocalDate to) {
        TreeMap<String, Map<String, Object>> m = new TreeMap<>();
        String lrn = s(st, "lrn");
        for (Map<String, Object> a : t("attendance")) {
            if (!lrn.equals(s(a, "lrn"))) continue;
            LocalDate d = LocalDate.parse(s(a, "date"));
            if (d.isBefore(from) || d.isAfter(to)) continue;
            if (a.get("time_in") == null && a.get("status") == null) continue;
            m.put(s(a, "date"), a);
        }
        String ts = s(schoolOf(st), "term_start");
        LocalDate d = ts == null ? to : LocalDate.parse(ts);
        if (d.isBefore(from)) d = from;
        LocalDate yesterday = LocalDate.now().minusDays(1);
        for (; !d.isAfter(to) && !d.isAfter(yesterday); d = d.plusDays(1)) {
            if (isSchoolDay(d) && !m.containsKey(d.format(D)))
                m.put(d.format(D), obj("lrn", lrn, "date", d.format(D), "status", "Absent", "remarks", "No gate scan recorded"));
        }
        return m;
    }

    private Map<String, Object> historyItem(Map<String, Object> st, Map<String, Object> rec) {
        String tin = s(rec, "time_in"), tout = s(rec, "time_out");
        Map<String, Object> ex = latestExcuse(s(st, "lrn"), s(rec, "date"));
        return obj("date", s(rec, "date"), "time_in", disp(tin), "time_out", disp(tout), "status", s(rec, "status"),
                "shift", s(st, "shift"), "remarks", s(rec, "remarks") != null ? s(rec, "remarks")
                        : tin != null ? "Scanned at " + s(rec, "gate_in") : null,
                "guard_on_duty", s(rec, "guard_in"), "scan_photo_in", tin == null ? null : photo(rec, "in"),
                "scan_photo_out", tout == null ? null : photo(rec, "out"),
                "excuse_status", ex == null ? null : s(ex, "status"), "excuse_reason", ex == null ? null : s(ex, "reason_category"));
    }

    private Map<String, Object> grades(Map<String, String> p) {
        Map<String, Object> st = student(p(p, "lrn"));
        if (st == null) return err("Student not found.");
        List<Object> list = new ArrayList<>();
        double sum = 0;
        int graded = 0, complete = 0;
        for (Map<String, Object> g : t("grades")) {
            if (!s(st, "lrn").equals(s(g, "lrn"))) continue;
            Double[] q = new Double[4];
            double qs = 0;
            int n = 0;
            for (int i = 0; i < 4; i++) {
                String v = s(g, "q" + (i + 1));
                if (v != null) { q[i] = Double.parseDouble(v); qs += q[i]; n++; }
            }
            Double fin = n == 4 ? Math.round(qs / 4 * 100) / 100.0 : null;
            if (n > 0) { graded++; sum += qs / n; }
            if (fin != null) complete++;
            list.add(obj("id", g.get("id"), "subject", s(g, "subject"), "subject_code", s(g, "subject_code"),
                    "subject_name", s(g, "subject"), "q1", q[0], "q2", q[1], "q3", q[2], "q4", q[3], "final_grade", fin,
                    "remarks", fin == null ? "In Progress" : fin >= 75 ? "Passed" : "Failed"));
        }
        Object gwa = graded == 0 ? "N/A" : Math.round(sum / graded * 100) / 100.0;
        Map<String, Object> summary = obj("gwa", gwa,
                "general_remarks", graded == 0 ? "No grades posted yet" : sum / graded >= 75 ? "Passed" : "Needs Improvement",
                "evaluation_status", complete == list.size() && graded > 0 ? "Complete" : "In Progress",
                "total_subjects", list.size(), "graded_subjects", graded,
                "school_year", p(p, "school_year") != null ? p(p, "school_year") : schoolYear(), "semester", p(p, "semester"));
        return ok("school_source", s(schoolOf(st), "code"), "summary", summary, "grades", list);
    }

    // ───────────────────────────── excuse letters ─────────────────────────────

    private Map<String, Object> excuseLetters(Map<String, String> p) {
        Map<String, Object> st = student(p(p, "lrn"));
        if (st == null) return err("Student not found.");
        List<Map<String, Object>> ls = new ArrayList<>();
        for (Map<String, Object> l : t("excuse_letters")) if (s(st, "lrn").equals(s(l, "lrn"))) ls.add(l);
        return ok("school_source", s(schoolOf(st), "code"), "excuse_letters", letterList(ls));
    }

    private Map<String, Object> submitExcuse(Map<String, String> p) {
        Map<String, Object> st = student(p(p, "lrn"));
        if (st == null) return err("Student not found.");
        String date = p(p, "absence_date", "excuse_date", "date");
        String reason = p(p, "reason_category", "excuse_reason", "reason");
        String desc = p(p, "description", "explanation");
        if (date == null) return err("Please select the date of absence.");
        if (!isDate(date)) return err("Invalid absence date (use yyyy-MM-dd): " + date);
        if (desc == null || desc.length() < 5) return err("Please provide a brief explanation (at least 5 characters).");
        for (Map<String, Object> l : t("excuse_letters"))
            if (s(st, "lrn").equals(s(l, "lrn")) && date.equals(s(l, "absence_date")) && !"Rejected".equals(s(l, "status")))
                return err("An excuse note for " + date + " was already filed (" + s(l, "status") + ").");
        String att = p(p, "attachment_base64", "photo_base64", "attachment");
        Map<String, Object> l = insert("excuse_letters", obj("lrn", s(st, "lrn"), "absence_date", date,
                "reason_category", reason != null ? reason : "Personal / Other Reason", "description", desc,
                "submitted_by", p(p, "submitted_by", "guardian_name") != null ? p(p, "submitted_by", "guardian_name") : s(st, "guardian_name"),
                "status", "Pending", "attachment", att == null ? null : att.startsWith("data:") ? att : "data:image/jpeg;base64," + att,
                "created_at", nowStamp()));
        return ok("message", "Excuse note for " + date + " submitted. The class adviser will review it.",
                "school_source", s(schoolOf(st), "code"), "absence_date", date, "excuse_status", s(l, "status"));
    }

    private Map<String, Object> cancelExcuse(Map<String, String> p) {
        String id = p(p, "excuse_id", "id", "letter_id");
        String lrn = p(p, "lrn");
        Map<String, Object> l = id == null ? null : first("excuse_letters", "id", id);
        if (l == null || (lrn != null && !lrn.equals(s(l, "lrn")))) return err("Excuse note not found.");
        if (!"Pending".equals(s(l, "status")))
            return err("Only pending excuse notes can be cancelled; this one is already " + s(l, "status") + ".");
        t("excuse_letters").remove(l);
        return ok("message", "Excuse note for " + s(l, "absence_date") + " was cancelled.");
    }

    private Map<String, Object> updateExcuse(Map<String, String> p) {
        Map<String, Object> l = p(p, "excuse_id") == null ? null : first("excuse_letters", "id", p(p, "excuse_id"));
        if (l == null) return err("Excuse note not found.");
        String status = cap(p(p, "status"));
        if (status == null || !List.of("Approved", "Rejected", "Pending").contains(status))
            return err("Invalid status \"" + p(p, "status") + "\" (use Approved, Rejected or Pending).");
        l.put("status", status);
        if (p(p, "remarks") != null) l.put("remarks", p(p, "remarks"));
        l.put("reviewed_at", nowStamp());
        return ok("message", "Excuse note " + status.toLowerCase() + ".");
    }

    private Map<String, Object> teacherExcuses(Map<String, String> p) {
        Map<String, Object> teacher = teacher(p);
        if (teacher == null) return err("Teacher not found: " + p(p, "teacher_name"));
        Set<String> lrns = new LinkedHashSet<>();
        for (Map<String, Object> st : advisory(teacher)) lrns.add(s(st, "lrn"));
        List<Map<String, Object>> ls = new ArrayList<>();
        for (Map<String, Object> l : t("excuse_letters")) if (lrns.contains(s(l, "lrn"))) ls.add(l);
        return ok("school_source", s(teacher, "school"), "excuse_letters", letterList(ls));
    }

    private Map<String, Object> adminExcuses(Map<String, String> p) {
        Map<String, Object> sc = schoolFor(p, null);
        if (sc == null) return err("Unknown school: " + p(p, "school_source"));
        List<Map<String, Object>> ls = new ArrayList<>();
        for (Map<String, Object> l : t("excuse_letters")) {
            Map<String, Object> st = student(s(l, "lrn"));
            if (st != null && schoolOf(st) == sc) ls.add(l);
        }
        return ok("school_source", s(sc, "code"), "excuse_letters", letterList(ls));
    }

    private List<Object> letterList(List<Map<String, Object>> ls) {
        ls.sort(Comparator.comparing((Map<String, Object> l) -> String.valueOf(l.get("created_at")))
                .thenComparing(l -> (Integer) l.get("id")).reversed());
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> l : ls) {
            Map<String, Object> st = student(s(l, "lrn"));
            out.add(obj("id", l.get("id"), "lrn", s(l, "lrn"), "fullname", st == null ? null : fullname(st),
                    "grade_level", s(st, "grade_level"), "section", s(st, "section"), "absence_date", s(l, "absence_date"),
                    "reason_category", s(l, "reason_category"), "description", s(l, "description"),
                    "attachment_url", s(l, "attachment"), "submitted_by", s(l, "submitted_by"), "status", s(l, "status"),
                    "remarks", s(l, "remarks"), "created_at", s(l, "created_at")));
        }
        return out;
    }

    private Map<String, Object> latestExcuse(String lrn, String date) {
        Map<String, Object> best = null;
        for (Map<String, Object> l : t("excuse_letters"))
            if (lrn.equals(s(l, "lrn")) && date.equals(s(l, "absence_date"))
                    && (best == null || s(l, "created_at").compareTo(s(best, "created_at")) >= 0)) best = l;
        return best;
    }

    // ───────────────────────────── bulletins, advisories, push, broadcasts ─────────────────────────────

    private Map<String, Object> advisories(Map<String, String> p) {
        Map<String, Object> sc = schoolFor(p, null);
        if (sc == null) return err("Unknown school: " + p(p, "school_source"));
        Map<String, Object> adv = null;
        for (Map<String, Object> a : t("advisories"))
            if (s(sc, "code").equals(s(a, "school")) && "yes".equals(s(a, "active"))) adv = a;   // the latest active one
        if (adv == null) return obj("status", "no_advisory", "code", "NO_ADVISORY", "message", "No active advisories.");
        return ok("code", "ACTIVE_ADVISORY", "title", s(adv, "title"), "description", s(adv, "description"),
                "advisory", obj("id", adv.get("id"), "category", s(adv, "category"), "title", s(adv, "title"),
                        "description", s(adv, "description"), "date_posted", s(adv, "date_posted")));
    }

    private Map<String, Object> schoolUpdates(Map<String, String> p) {
        Map<String, Object> sc = schoolFor(p, null);
        if (sc == null) return err("Unknown school: " + p(p, "school_source"));
        List<Map<String, Object>> ups = new ArrayList<>();
        for (Map<String, Object> u : t("school_updates")) if (s(sc, "code").equals(s(u, "school"))) ups.add(u);
        ups.sort(Comparator.comparing((Map<String, Object> u) -> s(u, "date_posted")).thenComparing(u -> (Integer) u.get("id")).reversed());
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> u : ups)
            out.add(obj("id", u.get("id"), "category", s(u, "category"), "title", s(u, "title"),
                    "description", s(u, "description"), "date_posted", s(u, "date_posted")));
        return ok("updates", out);
    }

    private Map<String, Object> registerPushToken(Map<String, String> p) {
        String token = p(p, "fcm_token", "token"), lrn = p(p, "lrn");
        if (token == null) return err("Missing push token.");
        if (lrn != null && student(lrn) == null) return err("Student not found.");
        Map<String, Object> sc = schoolFor(p, lrn);
        String key = p(p, "device_id") != null ? p(p, "device_id") : token;
        Map<String, Object> row = first("push_tokens", "device_key", key);
        if (row == null) row = insert("push_tokens", obj("device_key", key));
        row.put("token", token);
        row.put("lrn", lrn);
        row.put("platform", p(p, "platform") != null ? p(p, "platform") : "Android");
        row.put("school", sc == null ? null : s(sc, "code"));
        row.put("updated_at", nowStamp());
        return ok("message", "Push token registered" + (lrn == null ? "." : " for LRN " + lrn + "."));
    }

    private Map<String, Object> broadcast(Map<String, String> p, String action) {
        Map<String, Object> sc = schoolFor(p, null);
        if (sc == null) return err("Unknown school: " + p(p, "school_source"));
        String message = p(p, "message"), reason = p(p, "reason"), category = p(p, "category");
        String text = message != null ? message : reason;
        String why = message != null ? (reason != null ? reason : category) : category;
        if (text == null) return err("Please enter the broadcast message.");
        String today = LocalDate.now().format(D), code = s(sc, "code");
        insert("broadcasts", obj("school", code, "kind", action, "message", text, "reason", why, "created_at", nowStamp()));
        if (action.equals("broadcast_no_classes")) {
            for (Map<String, Object> a : t("advisories")) if (code.equals(s(a, "school"))) a.put("active", "no");
            insert("advisories", obj("school", code, "category", "Class Suspension",
                    "title", "NO CLASSES" + (why != null ? ": " + why : ""), "description", text, "date_posted", today, "active", "yes"));
        } else {
            insert("school_updates", obj("school", code, "category", "Announcement",
                    "title", why != null ? why : "School Announcement", "description", text, "date_posted", today));
        }
        // No push message reaches any device. The reply only counts the push_tokens rows
        // registered for this school. The broadcast itself lives on only as the rows inserted
        // above: one in broadcasts, and one in advisories or school_updates.
        int devices = 0;
        for (Map<String, Object> r : t("push_tokens")) if (code.equals(s(r, "school"))) devices++;
        return ok("message", "Broadcast sent to " + devices + " registered device(s) of " + s(sc, "short_name") + ".");
    }

    // ───────────────────────────── teacher / admin ─────────────────────────────

    private Map<String, Object> teacher(Map<String, String> p) {
        String name = p(p, "teacher_name", "teacher", "username");
        String src = p(p, "school_source");
        Map<String, Object> sc = src == null ? null : findSchool(src);
        if (name == null) return null;
        for (Map<String, Object> a : t("accounts")) {
            if (!STAFF_ROLES.contains(s(a, "role")) || (sc != null && !s(sc, "code").equals(s(a, "school")))) continue;
            if (name.equalsIgnoreCase(s(a, "name")) || name.equalsIgnoreCase(s(a, "username"))) return a;
        }
        return null;
    }

    /** The teacher's advisory class: same school, and the teacher's section or the teacher named as adviser. */
    private List<Map<String, Object>> advisory(Map<String, Object> teacher) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> st : t("students")) {
            if (!s(teacher, "school").equals(s(st, "school"))) continue;
            boolean bySection = s(teacher, "section") != null && s(teacher, "section").equalsIgnoreCase(s(st, "section"))
                    && (s(teacher, "grade_level") == null || s(teacher, "grade_level").equalsIgnoreCase(s(st, "grade_level")));
            if (bySection || s(teacher, "name").equalsIgnoreCase(s(st, "adviser"))) out.add(st);
        }
        return out;
    }

    private Map<String, Object> teacherDashboard(Map<String, String> p) {
        Map<String, Object> teacher = teacher(p);
        if (teacher == null) return err("Teacher not found: " + p(p, "teacher_name"));
        List<Map<String, Object>> cls = advisory(teacher);
        String section = s(teacher, "section"), grade = s(teacher, "grade_level");
        return ok("message", cls.isEmpty() ? "No advisory class is assigned to " + s(teacher, "name") + "." : null,
                "students", todayStats(cls), "recent_staff_logs", studentLogs(cls),
                "assigned_section", section == null ? null : (grade == null ? section : grade + " - " + section),
                "section", section, "sections", section == null ? List.of() : List.of(section), "grade_level", grade);
    }

    private Map<String, Object> adminDashboard(Map<String, String> p) {
        Map<String, Object> sc = schoolFor(p, null);
        if (sc == null) return err("Unknown school: " + p(p, "school_source"));
        String code = s(sc, "code"), today = LocalDate.now().format(D);
        List<Map<String, Object>> studs = new ArrayList<>();
        Set<String> sections = new LinkedHashSet<>();
        for (Map<String, Object> st : t("students")) if (code.equals(s(st, "school"))) { studs.add(st); sections.add(s(st, "section")); }
        int staffTotal = 0, sp = 0, sl = 0;
        List<Map<String, Object>> logs = new ArrayList<>();
        for (Map<String, Object> a : t("accounts")) {
            if (!STAFF_ROLES.contains(s(a, "role")) || !code.equals(s(a, "school"))) continue;
            staffTotal++;
            for (Map<String, Object> r : t("staff_attendance")) {
                if (!s(a, "username").equals(s(r, "username")) || !today.equals(s(r, "date")) || r.get("time_in") == null) continue;
                String status = s(r, "status") != null ? s(r, "status") : LocalTime.parse(s(r, "time_in")).isAfter(lateAfter(s(a, "shift"))) ? "Late" : "Present";
                if (status.equals("Late")) sl++; else sp++;
                logs.add(obj("name", s(a, "name"), "position", s(a, "position"), "time_in", disp(s(r, "time_in")),
                        "time_out", disp(s(r, "time_out")), "status", status, "_t", latest(r)));
            }
        }
        logs.sort(Comparator.comparing((Map<String, Object> m) -> s(m, "_t")).reversed());
        logs.forEach(m -> m.remove("_t"));
        int vTotal = 0, vInside = 0;
        for (Map<String, Object> v : t("visitors")) {
            if (!code.equals(s(v, "school"))) continue;
            if (today.equals(s(v, "date"))) vTotal++;
            if (v.get("time_out") == null) vInside++;
        }
        return ok("students", todayStats(studs), "staff", obj("total", staffTotal, "present", sp, "late", sl, "absent", staffTotal - sp - sl),
                "visitors", obj("total_today", vTotal, "currently_inside", vInside), "recent_staff_logs", logs,
                "sections", new ArrayList<>(sections));
    }

    private Map<String, Object> todayStats(List<Map<String, Object>> studs) {
        String today = LocalDate.now().format(D);
        int present = 0, late = 0;
        for (Map<String, Object> st : studs) {
            Map<String, Object> r = attendance(s(st, "lrn"), today);
            if (r == null || r.get("time_in") == null) continue;
            if ("Late".equals(s(r, "status"))) late++; else present++;
        }
        return obj("total", studs.size(), "present", present, "late", late, "absent", studs.size() - present - late);
    }

    private List<Object> studentLogs(List<Map<String, Object>> studs) {
        String today = LocalDate.now().format(D);
        List<Map<String, Object>> recs = new ArrayList<>();
        for (Map<String, Object> st : studs) {
            Map<String, Object> r = attendance(s(st, "lrn"), today);
            if (r != null && r.get("time_in") != null) recs.add(r);
        }
        recs.sort(Comparator.comparing(this::latest).reversed());
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : recs) {
            Map<String, Object> st = student(s(r, "lrn"));
            out.add(obj("name", fullname(st), "position", "Student • " + s(st, "grade_level") + " - " + s(st, "section"),
                    "time_in", disp(s(r, "time_in")), "time_out", disp(s(r, "time_out")), "status", s(r, "status")));
        }
        return out;
    }

    private String latest(Map<String, Object> r) { return r.get("time_out") != null ? s(r, "time_out") : s(r, "time_in"); }

    private Map<String, Object> sf2(Map<String, String> p) {
        String section = p(p, "section"), grade = p(p, "grade_level", "grade");
        if (section == null) return err("Please enter the section name.");
        YearMonth ym = parseMonth(p(p, "month"));
        if (ym == null) return err("Invalid month \"" + p(p, "month") + "\" (use yyyy-MM).");
        String src = p(p, "school_source");
        Map<String, Object> sc = src == null ? null : findSchool(src);
        if (src != null && sc == null) return err("Unknown school: " + src);
        List<Map<String, Object>> studs = new ArrayList<>();
        for (Map<String, Object> st : t("students")) {
            if (sc != null && !s(sc, "code").equals(s(st, "school"))) continue;
            if (!sameSection(section, st)) continue;
            if (grade != null && !sameGrade(grade, s(st, "grade_level"))) continue;
            studs.add(st);
        }
        if (studs.isEmpty()) return err("No students found for section \"" + section + "\"" + (grade != null ? " (" + grade + ")" : "") + ".");
        String code = sc != null ? s(sc, "code") : s(studs.get(0), "school");    // one school's section
        studs.removeIf(st -> !code.equals(s(st, "school")));
        sc = school(code);
        studs.sort(Comparator.comparing((Map<String, Object> st) -> s(st, "last_name")).thenComparing(st -> s(st, "first_name")));
        LocalDate from = ym.atDay(1), to = ym.atEndOfMonth();
        LocalDate termStart = s(sc, "term_start") == null ? from : LocalDate.parse(s(sc, "term_start"));
        List<String> days = new ArrayList<>();
        for (LocalDate d = from; !d.isAfter(to) && !d.isAfter(LocalDate.now()); d = d.plusDays(1))
            if (isSchoolDay(d) && !d.isBefore(termStart)) days.add(d.format(D));
        List<Object> males = new ArrayList<>(), females = new ArrayList<>();
        Map<String, Object> matrix = new LinkedHashMap<>();
        for (Map<String, Object> st : studs) {
            Map<String, Object> row = obj("id", st.get("id"), "lrn", s(st, "lrn"), "fullname", fullname(st),
                    "first_name", s(st, "first_name"), "last_name", s(st, "last_name"), "middle_name", s(st, "middle_name"),
                    "suffix", s(st, "suffix"), "gender", s(st, "gender"), "grade_level", s(st, "grade_level"),
                    "section", s(st, "section"), "birthdate", s(st, "birthdate"));
            ("Female".equalsIgnoreCase(s(st, "gender")) ? females : males).add(row);
            Map<String, Object> byDay = new LinkedHashMap<>();
            for (Map<String, Object> rec : marks(st, from, to).values()) {
                String status = s(rec, "status");
                Map<String, Object> ex = latestExcuse(s(st, "lrn"), s(rec, "date"));
                boolean excused = "Absent".equals(status) && ex != null && "Approved".equals(s(ex, "status"));
                byDay.put(s(rec, "date"), obj("status", excused ? "Excused" : status, "time_in", disp(s(rec, "time_in")),
                        "time_out", disp(s(rec, "time_out")), "remarks", excused ? "Excuse letter approved: " + s(ex, "reason_category") : s(rec, "remarks")));
            }
            matrix.put(s(st, "lrn"), byDay);
        }
        Map<String, Object> first = studs.get(0);
        return ok("school_info", obj("school_name", s(sc, "name"), "school_id", s(sc, "school_id"), "district", s(sc, "district"),
                        "division", s(sc, "division"), "region", s(sc, "region")),
                "section", s(first, "section"), "grade_level", s(first, "grade_level"),
                "month", ym.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US)), "month_key", ym.toString(),
                "school_days", days, "male_students", males, "female_students", females, "attendance_matrix", matrix,
                "totalMale", males.size(), "totalFemale", females.size(), "totalEnrolled", studs.size());
    }

    static YearMonth parseMonth(String m) {
        if (m == null) return YearMonth.now();
        for (String pat : new String[] {"yyyy-MM", "yyyy-MM-dd", "MMMM yyyy", "MMM yyyy", "yyyy/MM", "MM-yyyy"}) {
            try {
                DateTimeFormatter f = DateTimeFormatter.ofPattern(pat, Locale.US);
                return pat.contains("dd") ? YearMonth.from(LocalDate.parse(m, f)) : YearMonth.parse(m, f);
            } catch (Exception ignored) { }
        }
        if (m.matches("\\d{1,2}")) return YearMonth.of(LocalDate.now().getYear(), Integer.parseInt(m));
        return null;
    }

    // ───────────────────────────── scans ─────────────────────────────

    private Map<String, Object> recordScan(Map<String, String> p) {
        String lrn = p(p, "lrn");
        Map<String, Object> st = student(lrn);
        if (st == null) return err("No student found with LRN " + lrn + ".", "code", "STUDENT_NOT_FOUND");
        String date = p(p, "date") != null ? p(p, "date") : LocalDate.now().format(D);
        if (!isDate(date)) return err("Invalid date \"" + date + "\" (use yyyy-MM-dd).", "code", "INVALID_DATE");
        String time = normTime(p(p, "time"));
        if (time == null) time = LocalTime.now().format(T24);
        String teacherSection = p(p, "teacher_section");
        Map<String, Object> info = scanStudent(st);
        if (teacherSection != null && !sameSection(teacherSection, st))
            return err("Section Mismatch: Learner belongs to another advisory class (" + s(st, "grade_level") + " - "
                    + s(st, "section") + ").", "code", "SECTION_MISMATCH", "date", date, "student", info, "teacher_section", teacherSection);
        Map<String, Object> rec = attendance(lrn, date);
        String tin = s(rec, "time_in"), tout = s(rec, "time_out"), name = fullname(st);
        String type = scanType(p(p, "scan_type"));      // TIME_IN / TIME_OUT as asked; AUTO: first scan in, later out
        if (type.equals("AUTO")) type = tin == null ? "TIME_IN" : "TIME_OUT";
        if (tout != null)
            return err("Attendance completed today. Student already timed out at " + disp(tout) + ".", "code", "ALREADY_TIMED_OUT",
                    "scan_type", "TIME_OUT", "time_recorded", disp(tout), "date", date, "student", info);
        if (type.equals("TIME_IN") && tin != null)
            return err(name + " already timed in today at " + disp(tin) + ".", "code", "ALREADY_TIMED_IN",
                    "scan_type", "TIME_IN", "time_recorded", disp(tin), "date", date, "student", info);
        if (type.equals("TIME_OUT") && tin == null)
            return err(name + " has no recorded Time In today. Time In is required before Time Out.", "code", "NO_TIME_IN",
                    "date", date, "student", info);
        if (type.equals("TIME_OUT")) {
            long diff = Duration.between(LocalTime.parse(tin), LocalTime.parse(time)).getSeconds();
            if (diff >= 0 && diff < COOLDOWN_SECONDS)
                return err("Scan Cooldown Active: Student timed in recently at " + disp(tin) + ". Please wait "
                        + Math.max(1, COOLDOWN_SECONDS - diff) + " second(s) before timing out.", "code", "COOLDOWN_ACTIVE",
                        "date", date, "student", info);
        }
        String role = p(p, "role") != null ? p(p, "role") : "teacher";
        String gate = p(p, "gate_location") != null ? p(p, "gate_location") : DEFAULT_GATE;
        String by = p(p, "teacher_name");
        rec = applyScan(st, date, time, type, role, gate, by, p(p, "remarks"), "live");
        String shown = disp(time);
        boolean early = type.equals("TIME_OUT") && LocalTime.parse(time).isBefore(dismissal(s(st, "shift")));
        Map<String, Object> excuse = latestExcuse(lrn, date);       // an approved excuse note for the day covers it
        boolean approved = early && excuse != null && "Approved".equals(s(excuse, "status"));
        return ok("message", (type.equals("TIME_IN") ? "Time In" : "Time Out") + " recorded for " + name + " at " + shown
                        + (type.equals("TIME_IN") ? " (" + s(rec, "status") + ")." : "."),
                "scan_type", type, "time_recorded", shown, "date", date, "student", info, "teacher_section", teacherSection,
                "early_exit_warning", early, "early_exit_approved", approved,
                "early_exit_reason", !early ? null : approved ? "Approved excuse note: " + s(excuse, "reason_category")
                        : "Timed out before the " + dismissal(s(st, "shift")).format(T12) + " dismissal.");
    }

    /** Stores one accepted scan: the day record of the LRN and a line in the scan log. */
    private Map<String, Object> applyScan(Map<String, Object> st, String date, String time, String type, String role,
                                          String gate, String by, String remarks, String source) {
        String lrn = s(st, "lrn");
        Map<String, Object> rec = attendance(lrn, date);
        if (rec == null) rec = insert("attendance", obj("lrn", lrn, "date", date));
        if (type.equals("TIME_IN")) {
            rec.put("time_in", time);
            rec.put("status", statusFor(st, time));
            rec.put("gate_in", gate);
            if (by != null) rec.put("guard_in", by);
            rec.put("role_in", role);
            rec.remove("remarks");
        } else {
            rec.put("time_out", time);
            rec.put("gate_out", gate);
            if (by != null) rec.put("guard_out", by);
            rec.put("role_out", role);
        }
        if (remarks != null) rec.put("remarks", remarks);
        logScan(lrn, date, time, type, role, gate, by, source);
        return rec;
    }

    static String scanType(String raw) {
        String x = raw == null ? "" : raw.toUpperCase(Locale.ROOT).replaceAll("[^A-Z]", "");
        if (x.equals("TIMEOUT") || x.equals("OUT") || x.equals("CHECKOUT") || x.equals("EXIT")) return "TIME_OUT";
        if (x.equals("TIMEIN") || x.equals("IN") || x.equals("CHECKIN") || x.equals("ENTRY")) return "TIME_IN";
        return "AUTO";
    }

    private void logScan(String lrn, String date, String time, String type, String role, String gate, String by, String source) {
        insert("scans", obj("lrn", lrn, "date", date, "time", time, "scan_type", type, "role", role,
                "gate_location", gate, "scanned_by", by, "source", source));
    }

    private Map<String, Object> batchScans(Map<String, String> p) {
        String raw = p(p, "scans_json", "offline_scans_json");
        if (raw == null) return err("Missing scans_json.");
        Object parsed;
        try { parsed = new JsonIn(raw).read(); } catch (RuntimeException e) { return err("Invalid scans_json: " + e.getMessage()); }
        if (!(parsed instanceof List)) return err("scans_json must be a JSON array.");
        List<?> items = (List<?>) parsed;
        String gate = p(p, "gate_location") != null ? p(p, "gate_location") : "Classroom (offline sync)";
        String role = p(p, "role") != null ? p(p, "role") : "teacher";
        int synced = 0;
        for (Object o : items) {
            if (!(o instanceof Map)) continue;
            Map<?, ?> it = (Map<?, ?>) o;
            Map<String, Object> st = student(str(it.get("lrn")));
            if (st == null) continue;
            String date = str(it.get("date")) != null ? str(it.get("date")) : LocalDate.now().format(D);
            if (!isDate(date)) continue;
            String type = scanType(str(it.get("scanType")));
            String time = normTime(str(it.get("time")));
            String tin = normTime(str(it.get("timeIn"))), tout = normTime(str(it.get("timeOut")));
            if (tin == null && tout == null && type.equals("AUTO"))
                type = attendance(s(st, "lrn"), date) == null || attendance(s(st, "lrn"), date).get("time_in") == null ? "TIME_IN" : "TIME_OUT";
            if (tin == null && type.equals("TIME_IN")) tin = time;
            if (tout == null && type.equals("TIME_OUT")) tout = time;
            String by = str(it.get("teacherName")) != null ? str(it.get("teacherName")) : p(p, "teacher_name");
            String remarks = str(it.get("remarks"));
            boolean took = false;
            Map<String, Object> rec = attendance(s(st, "lrn"), date);
            if (tin != null && (rec == null || rec.get("time_in") == null)) {
                rec = applyScan(st, date, tin, "TIME_IN", role, gate, by, remarks, "batch");
                took = true;
            }
            if (tout != null && rec != null && rec.get("time_in") != null && rec.get("time_out") == null
                    && tout.compareTo(s(rec, "time_in")) > 0) {
                applyScan(st, date, tout, "TIME_OUT", role, gate, by, remarks, "batch");
                took = true;
            }
            if (took) synced++;
        }
        return ok("message", "Synced " + synced + " of " + items.size() + " offline scan(s).",
                "synced_count", synced, "total_received", items.size());
    }

    // ───────────────────────────── guard & visitors ─────────────────────────────

    private Map<String, Object> guardDashboard(Map<String, String> p) {
        Map<String, Object> sc = schoolFor(p, null);
        if (sc == null) return err("Unknown school: " + p(p, "school_source"));
        String gate = p(p, "gate_location"), code = s(sc, "code"), today = LocalDate.now().format(D);
        boolean allGates = gate == null || gate.toLowerCase(Locale.ROOT).startsWith("all");
        Set<String> entered = new LinkedHashSet<>(), exited = new LinkedHashSet<>();
        List<Map<String, Object>> scans = new ArrayList<>();
        for (Map<String, Object> sc1 : t("scans")) {
            Map<String, Object> st = student(s(sc1, "lrn"));
            if (st == null || !code.equals(s(st, "school")) || !today.equals(s(sc1, "date"))) continue;
            if (!allGates && !gate.equalsIgnoreCase(s(sc1, "gate_location"))) continue;
            ("TIME_IN".equals(s(sc1, "scan_type")) ? entered : exited).add(s(sc1, "lrn"));
            scans.add(sc1);
        }
        int total = 0, inside = 0;
        for (Map<String, Object> st : t("students")) {
            if (!code.equals(s(st, "school"))) continue;
            total++;
            Map<String, Object> r = attendance(s(st, "lrn"), today);
            if (r != null && r.get("time_in") != null && r.get("time_out") == null) inside++;
        }
        scans.sort(Comparator.comparing((Map<String, Object> m) -> s(m, "time")).thenComparing(m -> (Integer) m.get("id")).reversed());
        List<Object> recent = new ArrayList<>();
        for (Map<String, Object> sc1 : scans.subList(0, Math.min(20, scans.size()))) {
            Map<String, Object> st = student(s(sc1, "lrn"));
            String pic = profilePic(st);
            recent.add(obj("id", sc1.get("id"), "lrn", s(st, "lrn"), "student_name", fullname(st), "grade_level", s(st, "grade_level"),
                    "section", s(st, "section"), "adviser_name", s(st, "adviser"), "photo_url", pic, "profile_picture", pic,
                    "scan_type", s(sc1, "scan_type"), "time_display", disp(s(sc1, "time")), "guard_on_duty", s(sc1, "scanned_by")));
        }
        return ok("date_today", today, "gate_location", allGates ? "All Gates" : gate,
                "telemetry", obj("total_entered", entered.size(), "in_campus", inside, "total_exited", exited.size(), "total_students", total),
                "recent_scans", recent);
    }

    private Map<String, Object> logVisitor(Map<String, String> p) {
        String name = p(p, "person_name", "visitor_name");
        if (name == null) return err("Please enter the visitor's name.");
        Map<String, Object> sc = schoolFor(p, null);
        if (sc == null) return err("Unknown school: " + p(p, "school_source"));
        String linkLrn = p(p, "student_link_lrn"), linkName = p(p, "student_link_name");
        if (linkLrn != null && linkName == null && student(linkLrn) != null) linkName = fullname(student(linkLrn));
        String photo = p(p, "visitor_photo");
        String today = LocalDate.now().format(D);
        Map<String, Object> v = insert("visitors", obj("school", s(sc, "code"), "person_name", name,
                "visitor_type", p(p, "visitor_type") != null ? p(p, "visitor_type") : "Visitor",
                "purpose", p(p, "purpose") != null ? p(p, "purpose") : "", "destination", p(p, "destination") != null ? p(p, "destination") : "",
                "id_presented", p(p, "id_presented"), "phone_number", p(p, "phone_number"), "date", today,
                "time_in", LocalTime.now().format(T24), "guard_on_duty", p(p, "guard_on_duty"),
                "gate_location", p(p, "gate_location") != null ? p(p, "gate_location") : DEFAULT_GATE,
                "student_link_lrn", linkLrn, "student_link_name", linkName,
                "photo", photo == null ? null : photo.startsWith("data:") ? photo : "data:image/jpeg;base64," + photo));
        v.put("pass_number", passNumber(today, (Integer) v.get("id")));
        v.put("qr_payload", "VISITOR|" + v.get("id"));
        return ok("message", "Visitor pass " + s(v, "pass_number") + " issued to " + name + ".", "visitor_id", v.get("id"),
                "pass_number", s(v, "pass_number"), "qr_payload", s(v, "qr_payload"), "person_name", name,
                "visitor_type", s(v, "visitor_type"), "purpose", s(v, "purpose"), "destination", s(v, "destination"),
                "id_presented", s(v, "id_presented"), "phone_number", s(v, "phone_number"), "date", today,
                "time_in", disp(s(v, "time_in")), "guard_on_duty", s(v, "guard_on_duty"), "gate_location", s(v, "gate_location"),
                "student_link_lrn", linkLrn, "student_link_name", linkName, "photo_url", s(v, "photo"));
    }

    private Map<String, Object> activeVisitors(Map<String, String> p) {
        Map<String, Object> sc = schoolFor(p, null);
        if (sc == null) return err("Unknown school: " + p(p, "school_source"));
        String gate = p(p, "gate_location");
        boolean allGates = gate == null || gate.toLowerCase(Locale.ROOT).startsWith("all");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> v : t("visitors")) {
            if (!s(sc, "code").equals(s(v, "school")) || v.get("time_out") != null) continue;
            if (!allGates && !gate.equalsIgnoreCase(s(v, "gate_location"))) continue;
            long mins = minutesInside(v, LocalDateTime.now());
            list.add(obj("id", v.get("id"), "pass_number", nz(s(v, "pass_number")), "qr_payload", nz(s(v, "qr_payload")),
                    "person_name", nz(s(v, "person_name")), "visitor_type", nz(s(v, "visitor_type")),
                    "destination", nz(s(v, "destination")), "purpose", nz(s(v, "purpose")), "id_presented", s(v, "id_presented"),
                    "phone_number", s(v, "phone_number"), "time_in", nz(disp(s(v, "time_in"))), "duration_minutes", (int) mins,
                    "duration_label", durationLabel(mins), "is_overstay", mins > OVERSTAY_MINUTES, "gate_location", s(v, "gate_location"),
                    "student_link_name", s(v, "student_link_name"), "student_link_lrn", s(v, "student_link_lrn"),
                    "guard_on_duty", s(v, "guard_on_duty"), "photo_url", s(v, "photo")));
        }
        return ok("total_active", list.size(), "active_visitors", list);
    }

    private Map<String, Object> timeoutVisitor(Map<String, String> p) {
        Map<String, Object> v = null;
        for (String key : new String[] {p(p, "visitor_id"), p(p, "qr_payload")}) {
            if (key == null) continue;
            String k = key.toUpperCase(Locale.ROOT).startsWith("VISITOR|") ? key.substring(8).trim() : key;
            v = k.matches("\\d+") ? first("visitors", "id", k) : first("visitors", "pass_number", k);
            if (v == null) v = first("visitors", "qr_payload", key);
            if (v != null) break;
        }
        if (v == null) return err("Visitor pass not found. Please check the pass number or QR code.");
        if (v.get("time_out") != null)
            return err("Visitor pass " + s(v, "pass_number") + " (" + s(v, "person_name") + ") was already timed out at "
                    + disp(s(v, "time_out")) + ".");
        LocalDateTime now = LocalDateTime.now().withNano(0);
        v.put("time_out", now.toLocalTime().format(T24));
        v.put("time_out_date", now.toLocalDate().format(D));
        if (p(p, "guard_on_duty") != null) v.put("guard_out", p(p, "guard_on_duty"));
        String dur = durationLabel(minutesInside(v, now));
        return ok("message", s(v, "person_name") + " timed out at " + disp(s(v, "time_out")) + " (inside " + dur + ").",
                "visitor_id", v.get("id"), "pass_number", s(v, "pass_number"), "person_name", s(v, "person_name"),
                "visitor_type", s(v, "visitor_type"), "destination", s(v, "destination"), "purpose", s(v, "purpose"),
                "date", s(v, "date"), "time_in", disp(s(v, "time_in")), "time_out", disp(s(v, "time_out")), "duration", dur,
                "guard_on_duty", p(p, "guard_on_duty") != null ? p(p, "guard_on_duty") : s(v, "guard_on_duty"));
    }

    static long minutesInside(Map<String, Object> v, LocalDateTime end) {
        LocalDateTime in = LocalDateTime.of(LocalDate.parse(s(v, "date")), LocalTime.parse(s(v, "time_in")));
        if (v.get("time_out") != null) {
            String outDate = s(v, "time_out_date") != null ? s(v, "time_out_date") : s(v, "date");
            end = LocalDateTime.of(LocalDate.parse(outDate), LocalTime.parse(s(v, "time_out")));
        }
        return Math.max(0, Duration.between(in, end).toMinutes());
    }

    static String durationLabel(long mins) { return mins < 60 ? mins + "m" : mins / 60 + "h " + String.format("%02dm", mins % 60); }

    static String passNumber(String date, int id) { return "VP-" + date.replace("-", "") + "-" + String.format("%04d", id); }

    // ───────────────────────────── lookups & helpers ─────────────────────────────

    private List<Map<String, Object>> t(String name) { return tables.computeIfAbsent(name, k -> new ArrayList<>()); }

    private Map<String, Object> first(String table, String key, String val) {
        if (val == null) return null;
        for (Map<String, Object> r : t(table)) if (val.equalsIgnoreCase(s(r, key))) return r;
        return null;
    }

    private Map<String, Object> student(String lrn) { return lrn == null ? null : first("students", "lrn", lrn.trim()); }

    private Map<String, Object> school(String code) { return first("schools", "code", code); }

    private Map<String, Object> schoolOf(Map<String, Object> st) { return st == null ? null : school(s(st, "school")); }

    private Map<String, Object> attendance(String lrn, String date) {
        for (Map<String, Object> a : t("attendance")) if (lrn.equals(s(a, "lrn")) && date.equals(s(a, "date"))) return a;
        return null;
    }

    /** A school_source (code, school id, or anything containing a code) → that school. */
    private Map<String, Object> findSchool(String src) {
        for (Map<String, Object> sc : t("schools"))
            if (src.equalsIgnoreCase(s(sc, "code")) || src.equals(s(sc, "school_id"))) return sc;
        for (Map<String, Object> sc : t("schools")) if (src.toLowerCase(Locale.ROOT).contains(s(sc, "code"))) return sc;
        return null;
    }

    /** The school named by school_source, else the school of the LRN, else the first school; null if named but unknown. */
    private Map<String, Object> schoolFor(Map<String, String> p, String lrn) {
        String src = p(p, "school_source", "school_code");
        if (src != null) return findSchool(src);
        if (student(lrn) != null) return schoolOf(student(lrn));
        return t("schools").isEmpty() ? null : t("schools").get(0);
    }

    static boolean active(Map<String, Object> sc) { return sc != null && !"no".equalsIgnoreCase(s(sc, "active")); }

    static String norm(String x) { return x == null ? "" : x.replaceAll("[^A-Za-z0-9]", "").toLowerCase(Locale.ROOT); }

    /** Same rule as the app: letters and digits only, equal or one containing the other. */
    static boolean sameSection(String query, Map<String, Object> st) {
        String q = norm(query), sec = norm(s(st, "section"));
        return !q.isEmpty() && !sec.isEmpty() && (q.equals(sec) || q.contains(sec) || sec.contains(q));
    }

    static boolean sameGrade(String query, String grade) {
        String q = query.replaceAll("\\D", ""), g = String.valueOf(grade).replaceAll("\\D", "");
        return q.isEmpty() ? norm(grade).contains(norm(query)) : q.equals(g);
    }

    static String fullname(Map<String, Object> st) { return s(st, "first_name") + " " + s(st, "last_name"); }

    private String profilePic(Map<String, Object> st) { return s(st, "photo") != null ? s(st, "photo") : png(colorOf(s(st, "lrn"))); }

    private String photo(Map<String, Object> rec, String dir) {
        String stored = s(rec, "photo_" + dir);
        return stored != null ? stored : png(colorOf(s(rec, "lrn") + s(rec, "date") + dir));
    }

    private Map<String, Object> studentFields(Map<String, Object> st, boolean withGuardianContacts) {
        String pic = profilePic(st);
        Map<String, Object> m = obj("id", st.get("id"), "lrn", s(st, "lrn"), "fullname", fullname(st), "first_name", s(st, "first_name"),
                "last_name", s(st, "last_name"), "grade_level", s(st, "grade_level"), "section", s(st, "section"),
                "strand", s(st, "strand"), "adviser_name", s(st, "adviser"), "guardian_name", s(st, "guardian_name"),
                "shift", s(st, "shift"), "photo_url", pic, "profile_picture", pic);
        if (withGuardianContacts) {
            m.remove("strand");
            m.put("guardian_email", s(st, "guardian_email"));
            m.put("guardian_phone", s(st, "guardian_phone"));
        }
        return schoolFields(m, schoolOf(st));
    }

    static Map<String, Object> schoolFields(Map<String, Object> m, Map<String, Object> sc) {
        if (sc == null) return m;
        m.put("school_source", s(sc, "code"));
        m.put("school_code", s(sc, "code"));
        m.put("school_name", s(sc, "name"));
        m.put("school_short", s(sc, "short_name"));
        return m;
    }

    private Map<String, Object> scanStudent(Map<String, Object> st) {
        String pic = profilePic(st);
        return obj("id", st.get("id"), "lrn", s(st, "lrn"), "fullname", fullname(st), "first_name", s(st, "first_name"),
                "last_name", s(st, "last_name"), "grade_level", s(st, "grade_level"), "section", s(st, "section"),
                "photo_url", pic, "profile_picture", pic, "adviser_name", s(st, "adviser"));
    }

    private Map<String, Object> shift(String code) { return first("shifts", "code", code); }

    private LocalTime lateAfter(String shift) {
        String v = s(shift(shift), "late_after");
        return v == null ? LocalTime.of(7, 30) : LocalTime.parse(v);
    }

    private LocalTime dismissal(String shift) {
        String v = s(shift(shift), "dismissal");
        return v == null ? LocalTime.of(17, 0) : LocalTime.parse(v);
    }

    private String statusFor(Map<String, Object> st, String timeIn) {
        return LocalTime.parse(timeIn).isAfter(lateAfter(s(st, "shift"))) ? "Late" : "Present";
    }

    static boolean isDate(String d) {
        try { return LocalDate.parse(d) != null; } catch (RuntimeException e) { return false; }
    }

    static boolean isSchoolDay(LocalDate d) { return d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY; }

    static String schoolYear() {
        LocalDate d = LocalDate.now();
        int y = d.getMonthValue() >= 6 ? d.getYear() : d.getYear() - 1;
        return y + "-" + (y + 1);
    }

    static String nowStamp() { return LocalDateTime.now().withNano(0).toString().replace('T', ' '); }

    /** "7:05", "07:05:09", "07:05 AM" → "HH:mm:ss"; null if blank or unreadable. */
    static String normTime(String v) {
        if (v == null || v.isBlank()) return null;
        String x = v.trim().toUpperCase(Locale.ROOT);
        for (String pat : new String[] {"H:mm:ss", "H:mm", "h:mm a", "h:mm:ss a"}) {
            try {
                return LocalTime.parse(x, DateTimeFormatter.ofPattern(pat, Locale.US)).format(T24);
            } catch (Exception ignored) { }
        }
        return null;
    }

    /** "HH:mm:ss" → "hh:mm a" (what the app shows and parses); null stays null. */
    static String disp(String t) { return t == null ? null : LocalTime.parse(t).format(T12); }

    static String cap(String x) { return x == null || x.isEmpty() ? x : x.substring(0, 1).toUpperCase(Locale.ROOT) + x.substring(1).toLowerCase(Locale.ROOT); }

    static String nz(String x) { return x == null ? "" : x; }

    static String mask(String email) {
        int at = email.indexOf('@');
        if (at < 2) return email;
        return email.charAt(0) + "***" + email.charAt(at - 1) + email.substring(at);
    }

    static String s(Map<String, Object> r, String k) {
        Object v = r == null ? null : r.get(k);
        return v == null ? null : String.valueOf(v);
    }

    static String str(Object o) { return o == null || String.valueOf(o).isBlank() ? null : String.valueOf(o).trim(); }

    /** The first of the named parameters that is present and not blank, trimmed. */
    static String p(Map<String, String> p, String... names) {
        for (String n : names) {
            String v = p.get(n);
            if (v != null && !v.isBlank()) return v.trim();
        }
        return null;
    }

    /** An ordered JSON object from key/value pairs; pairs with a null value are left out. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = obj("status", "success");
        m.putAll(obj(kv));
        return m;
    }

    static Map<String, Object> err(String message, Object... kv) {
        Map<String, Object> m = obj("status", "error", "message", message);
        m.putAll(obj(kv));
        return m;
    }

    // ───────────────────────────── PNG, JSON ─────────────────────────────

    static int colorOf(String seed) {
        int h = String.valueOf(seed).hashCode();
        return ((h & 0x7F) + 64) << 16 | (((h >> 8) & 0x7F) + 64) << 8 | (((h >> 16) & 0x7F) + 64);
    }

    /** A tiny 8x8 single-colour PNG as a data URL. */
    private String png(int rgb) {
        return pngCache.computeIfAbsent(rgb, c -> {
            try {
                int w = 8, h = 8;
                ByteArrayOutputStream raw = new ByteArrayOutputStream();
                for (int y = 0; y < h; y++) {
                    raw.write(0);
                    for (int x = 0; x < w; x++) { raw.write(c >> 16 & 255); raw.write(c >> 8 & 255); raw.write(c & 255); }
                }
                Deflater def = new Deflater();
                def.setInput(raw.toByteArray());
                def.finish();
                byte[] buf = new byte[1024];
                ByteArrayOutputStream z = new ByteArrayOutputStream();
                while (!def.finished()) z.write(buf, 0, def.deflate(buf));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(new byte[] {(byte) 137, 80, 78, 71, 13, 10, 26, 10});
                chunk(out, "IHDR", new byte[] {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
                chunk(out, "IDAT", z.toByteArray());
                chunk(out, "IEND", new byte[0]);
                return "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        out.write(intBytes(data.length));
        byte[] td = new byte[4 + data.length];
        System.arraycopy(type.getBytes(StandardCharsets.US_ASCII), 0, td, 0, 4);
        System.arraycopy(data, 0, td, 4, data.length);
        out.write(td);
        CRC32 crc = new CRC32();
        crc.update(td);
        out.write(intBytes((int) crc.getValue()));
    }

    static byte[] intBytes(int v) { return new byte[] {(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v}; }

    static void json(StringBuilder b, Object v) {
        if (v == null || v instanceof Number || v instanceof Boolean) {
            b.append(v);
        } else if (v instanceof Map || v instanceof Collection) {
            boolean isMap = v instanceof Map, first = true;
            b.append(isMap ? '{' : '[');
            for (Object o : isMap ? ((Map<?, ?>) v).entrySet() : (Collection<?>) v) {
                if (!first) b.append(',');
                first = false;
                if (isMap) {
                    json(b, String.valueOf(((Map.Entry<?, ?>) o).getKey()));
                    b.append(':');
                    o = ((Map.Entry<?, ?>) o).getValue();
                }
                json(b, o);
            }
            b.append(isMap ? '}' : ']');
        } else {
            b.append('"');
            for (char c : String.valueOf(v).toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }

    /** Just enough JSON reading for scans_json: objects, arrays, strings, numbers, true/false/null. */
    static final class JsonIn {
        private final String s;
        private int i;

        JsonIn(String s) { this.s = s; }

        Object read() {
            Object v = value();
            ws();
            if (i != s.length()) throw bad("unexpected text");
            return v;
        }

        private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        private RuntimeException bad(String what) { return new IllegalArgumentException(what + " at " + i); }

        private boolean eat(char c) {
            ws();
            if (i < s.length() && s.charAt(i) == c) { i++; return true; }
            return false;
        }

        private Object value() {
            if (eat('{')) {
                Map<String, Object> m = new LinkedHashMap<>();
                if (eat('}')) return m;
                do {
                    String k = string();
                    if (!eat(':')) throw bad("expected ':'");
                    m.put(k, value());
                } while (eat(','));
                if (!eat('}')) throw bad("expected '}'");
                return m;
            }
            if (eat('[')) {
                List<Object> l = new ArrayList<>();
                if (eat(']')) return l;
                do l.add(value()); while (eat(','));
                if (!eat(']')) throw bad("expected ']'");
                return l;
            }
            ws();
            if (i < s.length() && s.charAt(i) == '"') return string();
            for (String lit : new String[] {"true", "false", "null"})
                if (s.startsWith(lit, i)) { i += lit.length(); return lit.equals("null") ? null : Boolean.valueOf(lit); }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            if (start == i) throw bad("unexpected value");
            String n = s.substring(start, i);
            return n.matches("-?\\d+") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
        }

        private String string() {
            if (!eat('"')) throw bad("expected a string");
            StringBuilder b = new StringBuilder();
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                if (e == 'u') { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                else b.append(switch (e) { case 'n' -> '\n'; case 't' -> '\t'; case 'r' -> '\r'; case 'b' -> '\b'; case 'f' -> '\f'; default -> e; });
            }
            return b.toString();
        }
    }
}
