/*
 * Stand-in for the app's tuition web API (a PHP server that cannot be had here); see README.md.
 * Own code, written from the app's calls: every answer is computed from what the app sends and from
 * the seed data in seed.json (papers, questions, quizzes, past results). Users, codes, attempts,
 * results and uploaded pictures live in memory. Run on its own with:
 * mvn -q test-compile exec:java -Dapi.port=PORT
 */
package tuitionapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TuitionApiServer {

    private static final String[] USER_FIELDS = {"user_name", "email", "password", "contact_nu", "address"};
    private final HttpServer server;
    private final JsonObject seed;
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Integer> codes = new HashMap<>();
    private final Map<String, String> sentCodes = new HashMap<>();
    private final Set<String> attempts = new HashSet<>();
    private final List<JsonObject> results = new ArrayList<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1;

    public TuitionApiServer(int port) throws IOException {
        this(port, defaultSeed());
    }

    public TuitionApiServer(int port, JsonObject seed) throws IOException {
        this.seed = seed;
        for (JsonElement r : seed.getAsJsonArray("results")) {
            JsonObject row = r.getAsJsonObject().deepCopy();
            row.addProperty("marks", marks(row.get("quiz_id").getAsInt(), row.get("correct_answers").getAsInt()));
            results.add(row);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        TuitionApiServer api = new TuitionApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Tuition API stand-in: " + api.baseUrl());
        Thread.currentThread().join();
    }

    /** The seed data that ships beside this file. */
    public static JsonObject defaultSeed() {
        return new Gson().fromJson(new InputStreamReader(
                TuitionApiServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8), JsonObject.class);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The last verification code "mailed" to this address (also printed on standard output). */
    public synchronized String sentCode(String email) {
        return sentCodes.get(email);
    }

    public void stop() {
        server.stop(0);
    }

    private static final class Reply {
        final int code;
        final byte[] body;
        final String type;

        Reply(int code, JsonElement json) {
            this(code, new Gson().toJson(json).getBytes(StandardCharsets.UTF_8), "application/json");
        }

        Reply(int code, byte[] body, String type) {
            this.code = code;
            this.body = body;
            this.type = type;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Reply reply;
        try {
            synchronized (this) {
                reply = route(exchange.getRequestURI().getPath().substring(1), query, body, contentType);
            }
        } catch (RuntimeException e) {
            reply = new Reply(400, status(0, 400, "Bad request: " + e.getMessage()));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.code, reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(String path, Map<String, String> query, byte[] body, String contentType) {
        switch (path) {
            case "login.php": return login(json(body));
            case "api/post/create.php": return createUser(json(body));
            case "api/post/read_single.php": {
                JsonObject user = users.get(number(query.get("user_id")));
                return user == null ? new Reply(404, status(0, 404, "User not found")) : new Reply(200, user);
            }
            case "api/post/udate_user.php": return updateUser(json(body));
            case "forgot_password.php": return sendCode(json(body));
            case "check_otp.php": {
                Integer id = codes.remove(text(json(body), "otp_num"));
                return id == null ? ok(status(0, 401, "Verification failed")) : ok(withUser(status(1, 200, "Verified"), id));
            }
            case "api/post/reset_password.php": {
                Map<String, String> fields = form(new String(body, StandardCharsets.UTF_8));
                JsonObject user = users.get(number(fields.get("user_id")));
                if (user == null || fields.get("password") == null) {
                    return ok(status(0, 404, "User not found"));
                }
                user.addProperty("password", fields.get("password"));
                return ok(status(1, 200, "Password reset"));
            }
            case "api/papers/papers.php": return new Reply(200, seed.getAsJsonArray("papers"));
            case "api/mcq/paper_question.php":
                return questions("papers", "P_id", "paper_questions", number(query.get("mcq_paper_id_fk")));
            case "api/quiz/quiz_question.php":
                return questions("quizzes", "quiz_id", "quiz_questions", number(query.get("quiz_id")));
            case "api/quiz/load_quiz.php": {
                List<JsonObject> current = quizzes(false);
                JsonObject none = new JsonObject();
                none.addProperty("quiz_id", 0);
                return new Reply(200, current.isEmpty() ? none : current.get(0));
            }
            case "api/quiz/load_complete_quiz.php": {
                JsonArray list = new JsonArray();
                quizzes(true).forEach(list::add);
                return new Reply(200, list);
            }
            case "api/quiz_user/save_attempt.php":
                attempts.add(query.get("userid") + ":" + query.get("quiz_id"));
                return ok(status(1, 200, "Attempt saved"));
            case "api/quiz_user/check_attempt.php":
                return attempts.contains(query.get("userid") + ":" + query.get("quiz_id"))
                        ? ok(status(1, 200, "Attempted")) : ok(status(0, 200, "Not attempted"));
            case "api/result/save_quiz_result.php": return saveResult(json(body));
            case "api/result/load_result.php": return new Reply(200, ranked(number(query.get("quiz_id")), false));
            case "api/winners/get_winners.php": return new Reply(200, ranked(number(query.get("quiz_id")), true));
            case "api/result/single_result.php": {
                for (JsonElement row : ranked(number(query.get("quiz_id")), false)) {
                    if (row.getAsJsonObject().get("user_id").getAsInt() == number(query.get("user_id"))) {
                        return new Reply(200, row);
                    }
                }
                return new Reply(404, status(0, 404, "Result not found"));
            }
            case "api/profile/profile_pic.php": return uploadPicture(body, contentType);
            default:
                byte[] picture = path.startsWith("public/") ? pictures.get(path.substring(7)) : null;
                return picture != null ? new Reply(200, picture, "image/*") : new Reply(404, status(0, 404, "Not found"));
        }
    }

    /** The account with this e-mail address, ignoring case; null when there is none. */
    private JsonObject userByEmail(String email) {
        for (JsonObject user : users.values()) {
            if (user.get("email").getAsString().equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private Reply login(JsonObject request) {
        JsonObject user = userByEmail(text(request, "email"));
        if (user == null || !user.get("password").getAsString().equals(text(request, "password"))) {
            return ok(status(0, 401, "incorrect email or password"));
        }
        JsonObject reply = withUser(status(1, 200, "Login success"), user.get("user_id").getAsInt());
        reply.add("user_name", user.get("user_name"));
        reply.add("image", user.get("image"));
        return ok(reply);
    }

    private Reply createUser(JsonObject request) {
        for (String field : USER_FIELDS) {
            if (text(request, field) == null || text(request, field).trim().isEmpty()) {
                return ok(status(0, 422, "Missing field: " + field));
            }
        }
        if (userByEmail(text(request, "email")) != null) {
            return ok(status(0, 421, "Your Email Address already Exit!"));
        }
        for (JsonObject user : users.values()) {
            if (user.get("contact_nu").getAsString().equals(text(request, "contact_nu"))) {
                return ok(status(0, 421, "Your Contact Number already Exit!"));
            }
        }
        JsonObject user = new JsonObject();
        user.addProperty("user_id", nextUserId);
        for (String field : USER_FIELDS) {
            user.addProperty(field, text(request, field));
        }
        users.put(nextUserId++, user);
        return ok(status(1, 201, "user created successfully"));
    }

    private Reply updateUser(JsonObject request) {
        JsonObject user = users.get(request.has("user_id") ? request.get("user_id").getAsInt() : 0);
        if (user == null) {
            return new Reply(422, status(0, 422, "User not found"));
        }
        for (Map.Entry<String, JsonElement> field : request.entrySet()) {
            if (!field.getKey().equals("user_id") && !field.getValue().isJsonNull()) {
                user.add(field.getKey(), field.getValue());
            }
        }
        return new Reply(200, status(1, 200, "User updated"));
    }

    private Reply sendCode(JsonObject request) {
        JsonObject user = userByEmail(text(request, "email"));
        if (user == null) {
            return ok(status(0, 404, "User not found"));
        }
        String email = user.get("email").getAsString();
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(code, user.get("user_id").getAsInt());
        sentCodes.put(email, code);
        System.out.println("Mail to " + email + ": your verification code is " + code);
        return ok(withUser(status(1, 200, "Code sent"), user.get("user_id").getAsInt()));
    }

    /** The questions of one paper or quiz: 404 for an unknown one, "No question" when it has none. */
    private Reply questions(String owners, String idKey, String questionKey, int id) {
        boolean known = false;
        for (JsonElement owner : seed.getAsJsonArray(owners)) {
            known |= owner.getAsJsonObject().get(idKey).getAsInt() == id;
        }
        if (!known) {
            return new Reply(404, status(0, 404, "Not found"));
        }
        JsonArray list = questionsOf(questionKey, id);
        return list.size() == 0 ? new Reply(200, new Gson().toJsonTree("No question")) : new Reply(200, list);
    }

    private JsonArray questionsOf(String questionKey, int id) {
        JsonArray list = new JsonArray();
        for (JsonElement question : seed.getAsJsonArray(questionKey)) {
            if (question.getAsJsonObject().get("mcq_paper_id_fk").getAsInt() == id) {
                list.add(question);
            }
        }
        return list;
    }

    private List<JsonObject> quizzes(boolean complete) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement quiz : seed.getAsJsonArray("quizzes")) {
            if (quiz.getAsJsonObject().get("complete").getAsBoolean() == complete) {
                list.add(quiz.getAsJsonObject());
            }
        }
        return list;
    }

    /** Marks are the percentage of the quiz's questions answered correctly. */
    private double marks(int quizId, int correct) {
        int count = questionsOf("quiz_questions", quizId).size();
        return count == 0 ? 0 : correct * 100.0 / count;
    }

    private Reply saveResult(JsonObject request) {
        int quizId = request.get("quiz_id").getAsInt();
        int userId = request.get("user_id").getAsInt();
        JsonObject user = users.get(userId);
        if (user == null || questionsOf("quiz_questions", quizId).size() == 0) {
            return ok(status(0, 404, "Quiz or user not found"));
        }
        results.removeIf(r -> r.get("quiz_id").getAsInt() == quizId && r.get("user_id").getAsInt() == userId);
        JsonObject row = new JsonObject();
        row.addProperty("quiz_id", quizId);
        row.addProperty("user_id", userId);
        row.add("user_name", user.get("user_name"));
        row.add("image", user.get("image"));
        row.addProperty("marks", marks(quizId, request.get("correct_answers").getAsInt()));
        row.add("time", request.get("time"));
        results.add(row);
        return ok(status(1, 200, "success"));
    }

    /** One quiz's results, best marks first and faster times first among equal marks; places 1-3. */
    private JsonArray ranked(int quizId, boolean placedOnly) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : results) {
            if (r.get("quiz_id").getAsInt() == quizId) {
                rows.add(r);
            }
        }
        rows.sort(Comparator.<JsonObject>comparingDouble(r -> -r.get("marks").getAsDouble())
                .thenComparing(r -> r.get("time").getAsString()));
        JsonArray list = new JsonArray();
        for (int i = 0; i < rows.size() && (!placedOnly || i < 3); i++) {
            JsonObject row = rows.get(i);
            JsonObject winner = new JsonObject();
            winner.addProperty("place", String.valueOf(i < 3 ? i + 1 : 0));
            winner.add("time", row.get("time"));
            winner.addProperty("marks", String.valueOf(Math.round(row.get("marks").getAsDouble() * 100) / 100.0));
            winner.add("user_name", row.get("user_name"));
            winner.add("image", row.get("image"));
            winner.add("user_id", row.get("user_id"));
            list.add(winner);
        }
        return list;
    }

    private Reply uploadPicture(byte[] body, String contentType) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String userId = null, fileName = null;
        byte[] picture = null;
        // ISO-8859-1 maps each byte to one char, so the image bytes survive the split.
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, part.length() - 2);
            if (headers.contains("name=\"user_id\"")) {
                userId = content.trim();
            } else if (headers.contains("filename=\"")) {
                int start = headers.indexOf("filename=\"") + 10;
                fileName = headers.substring(start, headers.indexOf('"', start));
                picture = content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        JsonObject user = users.get(number(userId));
        if (user == null || picture == null) {
            return ok(status(0, 404, "User or image not found"));
        }
        String extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg";
        String name = "profile_" + userId + "_" + (pictures.size() + 1) + extension;
        pictures.put(name, picture);
        user.addProperty("image", name);
        JsonObject reply = status(1, 200, "Image uploaded");
        reply.addProperty("image", name);
        return ok(reply);
    }

    private static Reply ok(JsonObject json) {
        return new Reply(200, json);
    }

    private static JsonObject status(int success, int status, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("success", success);
        json.addProperty("status", status);
        json.addProperty("message", message);
        return json;
    }

    private static JsonObject withUser(JsonObject json, int userId) {
        json.addProperty("user_id", userId);
        return json;
    }

    private static JsonObject json(byte[] body) {
        return new Gson().fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Decodes a query or form body; of repeated keys the last non-empty value counts. */
    private static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<>();
        if (text == null) {
            return fields;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && eq < pair.length() - 1) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }
}
