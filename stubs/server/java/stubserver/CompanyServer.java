/*
 * Stand-in for the company's server, which can't be had here: a small working HTTP server on
 * localhost that answers the multipart POSTs the app sends (a "data" text part holding JSON, then
 * binary parts) at the paths its calls use. It works from the data files in stubs/server/data
 * (users, catalogue, customers) and keeps what the app uploads in memory and under the upload folder.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class CompanyServer {

    public static final int PORT = 8765;
    private static final String BASE = "/listini/getstream/";

    private final File dataDir;
    private final File uploadDir;
    private final JSONArray users;
    private final JSONObject catalog;
    private final JSONArray customers;
    private HttpServer server;
    private int nextQuoteId = 5000;
    private int nextCustomerId = 9000;

    /** Every price-list access the app reported, as {user, machine id, date}. */
    public final List<String[]> priceListAccesses = shared("priceListAccesses", new ArrayList<>());
    /** Every quote uploaded, as {"quote": what the app sent, "id": the ids answered}, in JSON. */
    public final List<String> uploadedQuotes = shared("uploadedQuotes", new ArrayList<>());
    /** For tests: a body put here under a call's name (after /getstream/) is the answer to its next request. */
    public final Map<String, String> nextAnswers = shared("nextAnswers", new ConcurrentHashMap<>());

    private static CompanyServer running;

    public CompanyServer(File dataDir, File uploadDir) throws IOException, JSONException {
        this.dataDir = dataDir;
        this.uploadDir = uploadDir;
        users = new JSONArray(read("users.json"));
        catalog = new JSONObject(read("catalog.json"));
        customers = new JSONArray(read("customers.json"));
    }

    /**
     * One record per name for the whole process: tests in another Robolectric sandbox load this class
     * again, and their instance must see what the server that got the port recorded.
     */
    @SuppressWarnings("unchecked")
    private static <T> T shared(String name, T fresh) {
        Object kept = System.getProperties().putIfAbsent("stubserver." + name, fresh);
        return kept != null ? (T) kept : fresh;
    }

    /** Starts the server once per process on {@link #PORT}, from stubs/server/data. */
    public static synchronized CompanyServer ensureStarted() throws IOException, JSONException {
        if (running == null) {
            CompanyServer s = new CompanyServer(new File("stubs/server/data"), new File("target/stub-server-uploads"));
            try {
                s.start(PORT);
            } catch (BindException alreadyRunning) {
                return s;
            }
            running = s;
        }
        return running;
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "company-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public static void main(String[] args) throws Exception {
        CompanyServer s = new CompanyServer(new File(args.length > 0 ? args[0] : "stubs/server/data"),
                new File(args.length > 1 ? args[1] : "target/stub-server-uploads"));
        s.start(PORT);
        System.out.println("Company server on http://localhost:" + PORT + BASE);
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        int code = 200;
        try {
            String path = exchange.getRequestURI().toString().replaceAll("/+", "/");
            Map<String, byte[]> parts = parseMultipart(exchange);
            JSONObject data = new JSONObject(new String(parts.remove("data"), StandardCharsets.UTF_8));
            String name = path.startsWith(BASE) ? path.substring(BASE.length()) : "";
            synchronized (this) {
                answer = nextAnswers.remove(name);
                if (answer == null) switch (name) {
                    case "login_smyquotes":
                        answer = login(data);
                        break;
                    case "smile_oc_lmtes_online_checklastdate":
                        answer = checkLastDate(data);
                        break;
                    case "smile_oc_lmdet_online":
                        answer = catalog(data);
                        break;
                    case "smile_va_cg_clfog":
                        answer = visits(data);
                        break;
                    case "smile_oc_quote_mobile":
                        answer = uploadQuotes(data, parts);
                        break;
                    default:
                        code = 404;
                        answer = "not found";
                }
            }
        } catch (Exception e) {
            code = 500;
            answer = String.valueOf(e);
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Splits a multipart/form-data body into its parts by name; a trailing CRLF is dropped. */
    static Map<String, byte[]> parseMultipart(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
        byte[] body = readAll(exchange.getRequestBody());
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new LinkedHashMap<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length;
            if (headersStart + 1 < body.length && body[headersStart] == '-' && body[headersStart + 1] == '-') {
                break;
            }
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int end = next;
            while (end > headersEnd + 4 && (body[end - 1] == '\n' || body[end - 1] == '\r')) {
                end--;
            }
            int n = headers.indexOf("name=\"");
            String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
            byte[] content = new byte[end - (headersEnd + 4)];
            System.arraycopy(body, headersEnd + 4, content, 0, content.length);
            parts.put(name, content);
            start = next;
        }
        return parts;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The user whose username and password hash match, or null. */
    private JSONObject findUser(JSONObject data) throws JSONException {
        String username = data.optString("username");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("username").equalsIgnoreCase(username)
                    && user.getString("passwordSha1").equalsIgnoreCase(data.optString("password"))) {
                return user;
            }
        }
        return null;
    }

    private static String error(String message) throws JSONException {
        return new JSONObject().put("msg", message).put("status", "KO").toString();
    }

    private String login(JSONObject data) throws JSONException {
        JSONObject user = findUser(data);
        if (user == null) {
            return error("Wrong username or password");
        }
        JSONObject userData = new JSONObject(user.getJSONObject("userData").toString());
        userData.put("LOGIN_CO", user.getString("username"));
        return new JSONObject().put("status", "OK").put("userData", userData).toString();
    }

    private String checkLastDate(JSONObject data) throws JSONException, ParseException {
        JSONObject user = findUser(data);
        if (user == null) {
            return new JSONObject().put("status", "KO").put("changepwd", 1)
                    .put("msg", "Your password has changed: log in again").toString();
        }
        if ("T".equals(user.getJSONObject("userData").optString("OBSOL_FL"))) {
            return new JSONObject().put("status", "KO").put("obsolete", 1)
                    .put("msg", "This user is no longer active").toString();
        }
        JSONObject accesses = data.optJSONObject("datapricelistaccess");
        JSONArray list = accesses == null ? null : accesses.optJSONArray("PRICELISTACCESS");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject access = list.getJSONObject(i);
            priceListAccesses.add(new String[] {user.getString("username"),
                    access.optString("PRVID_NU"), access.optString("DATE_DA")});
        }
        String date = data.optString("date", "null");
        boolean due = "null".equals(date) || romeDateTime().parse(date).before(
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(catalog.getString("updated")));
        return new JSONObject().put("status", "OK")
                .put("EXCHANGES", catalog.getJSONArray("EXCHANGES"))
                .put("versionname", catalog.getString("versionname"))
                .put("sync", due ? "yes" : "no").toString();
    }

    private static SimpleDateFormat romeDateTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("Europe/Rome"));
        return format;
    }

    /** The whole catalogue, in the order the app reads it, with texts in the languages asked for. */
    private String catalog(JSONObject data) throws JSONException {
        JSONObject user = findUser(data);
        if (user == null) {
            return error("Wrong username or password");
        }
        List<String> languages = new ArrayList<>();
        JSONArray asked = data.optJSONArray("languages");
        for (int i = 0; asked != null && i < asked.length(); i++) {
            languages.add(asked.getString(i));
        }
        JSONArray rows = new JSONArray();
        JSONArray allRows = catalog.getJSONArray("PRICELIST");
        for (int i = 0; i < allRows.length(); i++) {
            JSONObject row = new JSONObject(allRows.getJSONObject(i).toString());
            row.put("DESCRIPTIONS", inLanguages(row.getJSONArray("DESCRIPTIONS"), "a", languages));
            rows.put(row);
        }
        StringBuilder out = new StringBuilder("{\"status\":\"OK\"");
        for (String section : new String[] {"DIVISIONS", "SERIES", "MACHINES", "LISTTYPES"}) {
            out.append(",\"").append(section).append("\":").append(catalog.getJSONArray(section));
        }
        out.append(",\"PRICELIST\":").append(rows);
        out.append(",\"ITEMSDESCRIPTIONS\":").append(inLanguages(catalog.getJSONArray("ITEMSDESCRIPTIONS"), "b", languages));
        out.append(",\"HETES\":").append(inLanguages(catalog.getJSONArray("HETES"), "LNG_CO", languages));
        return out.append('}').toString();
    }

    private static JSONArray inLanguages(JSONArray items, String key, List<String> languages) throws JSONException {
        JSONArray kept = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            if (languages.contains(items.getJSONObject(i).getString(key))) {
                kept.put(items.getJSONObject(i));
            }
        }
        return kept;
    }

    /** The customers of the areas the app asks for, with their contacts. */
    private String visits(JSONObject data) throws JSONException {
        if (findUser(data) == null) {
            return error("Wrong username or password");
        }
        List<Integer> areas = new ArrayList<>();
        JSONArray asked = data.optJSONArray("MICROAREE");
        for (int i = 0; asked != null && i < asked.length(); i++) {
            areas.add(asked.getJSONObject(i).getInt("AREEC_NU"));
        }
        JSONArray found = new JSONArray();
        for (int i = 0; i < customers.length(); i++) {
            JSONObject customer = customers.getJSONObject(i);
            if (areas.contains(customer.getInt("area"))) {
                JSONObject copy = new JSONObject(customer.toString());
                copy.remove("area");
                found.put(copy);
            }
        }
        return new JSONObject().put("status", "OK").put("CUSTOMERS", found).toString();
    }

    /** Stores the quotes and files it receives, and answers the ids it gives them. */
    private String uploadQuotes(JSONObject data, Map<String, byte[]> files) throws JSONException, IOException {
        if (findUser(data) == null) {
            return error("Wrong username or password");
        }
        JSONArray quotes = data.optJSONArray("QUOTES");
        JSONArray ids = new JSONArray();
        for (int i = 0; quotes != null && i < quotes.length(); i++) {
            JSONObject quote = quotes.getJSONObject(i);
            JSONObject customer = quote.optJSONObject("CUSTOMER");
            if (customer == null) {
                return error("Quote " + quote.optInt("IDMOB_NU") + " has no customer");
            }
            int quoteId = quote.optInt("ID_NU") > 0 ? quote.optInt("ID_NU") : nextQuoteId++;
            int customerId = customer.optInt("ID_NU") > 0 ? customer.optInt("ID_NU") : nextCustomerId++;
            JSONObject id = new JSONObject().put("idmobile", quote.optInt("IDMOB_NU")).put("idsmile", quoteId)
                    .put("idmobilecustomer", customer.optInt("SPMOB_NU")).put("idsmilecustomer", customerId);
            ids.put(id);
            uploadedQuotes.add(new JSONObject().put("quote", quote).put("id", id).toString());
        }
        uploadDir.mkdirs();
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            Files.write(new File(uploadDir, new File(file.getKey()).getName()).toPath(), file.getValue());
        }
        return new JSONObject().put("status", "OK").put("id", ids).toString();
    }
}
