// Stand-in for the app's API server (the addresses in others/utils/Constants.java, called by
// others/Networking/NetworkManager.java), written from the app's callers. Plain JDK HTTP server
// and Gson; lookup data from the class path resource /apiserver-data.json; users, trips, orders,
// ratings and messages are kept in memory. SMS and mails are printed on standard output.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class ApiServer {

    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final String PHOTOS = "/filecenter/usersphotospath/";

    /** A refused request: answered as Status false with the message in Errors. */
    static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    private final JsonObject data;
    private HttpServer server;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<Integer, JsonObject> trips = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> orders = new LinkedHashMap<>();
    private final List<JsonObject> ratings = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final Map<String, String> activationCodes = new HashMap<>();
    private final Map<String, String> lastCode = new HashMap<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private final Random random = new Random();
    private int nextUserId = 1;
    private int nextId = 1;

    public ApiServer(JsonObject data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in listening on " + server.baseUrl());
    }

    /** Loads the lookup data from the class path and serves on 127.0.0.1:port (0: a free port). */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(loadData()).listen(port);
    }

    /** The lookup data file /apiserver-data.json from the class path (its comments allowed). */
    public static JsonObject loadData() throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/apiserver-data.json")) {
            if (in == null)
                throw new IOException("apiserver-data.json is not on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    public ApiServer listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address to give the app, ending with "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code or password sent to a user by SMS or mail, by user id or phone number; null if none. */
    public synchronized String lastCode(String userIdOrPhone) {
        JsonObject user = users.containsKey(userIdOrPhone) ? users.get(userIdOrPhone) : userByLogin(userIdOrPhone);
        return user == null ? null : lastCode.get(s(user, "Id"));
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // the raw request target: getRawPath() would read the app's "//FileCenter/..." as a host
            String path = ex.getRequestURI().toString().replaceFirst("[?#].*", "").replaceAll("/+", "/");
            String lower = path.toLowerCase(Locale.ROOT);
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            synchronized (this) {
                if (lower.startsWith(PHOTOS) && photos.containsKey(path.substring(PHOTOS.length()))) {
                    type = "image/jpeg";
                    out = photos.get(path.substring(PHOTOS.length()));
                } else {
                    JsonElement result;
                    try {
                        result = route(ex.getRequestMethod() + " " + lower, query, body, auth);
                    } catch (Refused r) {
                        result = refused(r.getMessage());
                    }
                    if (result == null) {
                        code = 404;
                        JsonObject o = new JsonObject();
                        o.addProperty("Message", "No HTTP resource was found that matches the request URI.");
                        result = o;
                    }
                    out = result.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            JsonObject o = new JsonObject();
            o.addProperty("Message", "An error has occurred: " + e);
            out = o.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement route(String call, Map<String, String> q, String body, String auth) {
        switch (call) {
            case "POST /token": return token(form(body));
            case "POST /api/users/register": return ok(register(obj(body)));
            case "GET /api/users/getcurrentuserinfo": return ok(userInfo(current(auth)));
            case "GET /api/users/updatemobiletoken":
                current(auth).addProperty("MobileToken", q.get("newmobiletoken"));
                return ok(JsonNull.INSTANCE);
            case "GET /api/users/sendsmsmobileconfirmation": return ok(sendActivation(q.get("userid")));
            case "POST /api/users/confirmmobilenumber": return ok(confirmMobile(obj(body)));
            case "POST /api/users/forgetpassword": return ok(forgetPassword(q.get("phonenumber")));
            case "POST /api/users/updateprofile": return ok(updateProfile(obj(body)));
            case "POST /api/feedback/sendemail": return ok(sendFeedback(obj(body)));
            case "GET /api/settings/get": {
                JsonObject settings = new JsonObject();
                settings.add("TermsOfUse", data.get("TermsOfUse"));
                return ok(settings);
            }
            case "GET /api/settings/getfaq": return ok(data.get("Faq"));
            case "GET /api/cities/getall": return ok(data.get("Cities"));
            case "GET /api/shipmentunits/getallweightunits": return ok(data.get("ShipmentUnits"));
            case "GET /api/countries/getallnationalities": return ok(data.get("Nationalities"));
            case "POST /api/shipments/create": return ok(createTrip(obj(body)));
            case "GET /api/shipments/search": return ok(search(q, auth));
            case "GET /api/shipments/getbytravellerid": {
                JsonArray list = new JsonArray();
                for (JsonObject t : trips.values())
                    if (s(t, "TravelerId").equals(q.get("travellerid"))
                            && (q.get("status") == null || String.valueOf(i(t, "Status")).equals(q.get("status"))))
                        list.add(tripJson(t, null));
                return ok(list);
            }
            case "POST /api/orders/create": return ok(createOrder(obj(body)));
            case "GET /api/orders/getsenderorders": {
                String me = s(current(auth), "Id");
                JsonArray list = new JsonArray();
                for (JsonObject o : orders.values())
                    if (s(o, "SenderId").equals(me))
                        list.add(orderJson(o, false));
                return ok(list);
            }
            case "POST /api/orders/acceptorder": return ok(move(s(obj(body), "OrderId"), 3, null, 0));
            case "POST /api/orders/rejectorder": return ok(move(s(obj(body), "OrderId"), 2, s(obj(body), "RejectedMessage"), 0, 3));
            case "POST /api/orders/declineorder": return ok(move(s(obj(body), "OrderId"), 2, s(obj(body), "RejectedMessage"), 3));
            case "POST /api/orders/cancelorder": return ok(move(s(obj(body), "OrderId"), 1, null, 0, 3));
            case "POST /api/orders/pickuporder": return ok(move(s(obj(body), "OrderId"), 4, null, 3));
            case "POST /api/orders/confirmreceivingbysender": return ok(move(s(obj(body), "OrderId"), 5, null, 4));
            case "GET /api/orders/sendtransactiontodelever": return ok(move(q.get("orderid"), 5, null, 4));
            case "GET /api/orders/getbycode": return ok(orderJson(byCode(q), false));
            case "POST /api/orders/confirmreceiving": {
                byCode(q);
                return ok(move(q.get("orderid"), 5, null, 4));
            }
            case "POST /api/ratings/ratetraveler": return ok(rate(obj(body), true));
            case "POST /api/ratings/ratesender": return ok(rate(obj(body), false));
            case "GET /api/ratings/getuserratingsto": return ok(ratingsTo(q.get("userid")));
        }
        if (call.startsWith("GET /api/shipments/getbyid/"))
            return ok(tripJson(trip(call.substring("GET /api/shipments/getbyid/".length())), q.get("senderid")));
        if (call.startsWith("POST /api/shipments/cancelshipment/"))
            return ok(cancelTrip(trip(call.substring("POST /api/shipments/cancelshipment/".length()))));
        return null;
    }

    // ---- users ----

    private JsonObject token(Map<String, String> f) {
        JsonObject r = new JsonObject();
        JsonObject user = userByLogin(f.get("username"));
        if (!"password".equals(f.get("grant_type"))) {
            r.addProperty("error", "unsupported_grant_type");
            r.addProperty("error_description", "The grant type is not supported.");
        } else if (user == null || !s(user, "Password").equals(f.get("password"))) {
            r.addProperty("error", "invalid_grant");
            r.addProperty("error_description", "The user name or password is incorrect.");
        } else {
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, s(user, "Id"));
            r.addProperty("access_token", token);
            r.addProperty("token_type", "bearer");
            r.addProperty("expires_in", 1209599);
            r.addProperty("userName", s(user, "UserName"));
        }
        return r;
    }

    /** The user of an Authorization header "<token_type> <access_token>" (or the bare token). */
    private JsonObject current(String auth) {
        String token = auth == null ? "" : auth.trim();
        String id = tokens.get(token.substring(token.lastIndexOf(' ') + 1));
        if (id == null)
            throw new Refused("Authorization has been denied for this request.");
        return users.get(id);
    }

    private JsonObject userByLogin(String login) {
        String phone = phone(login);
        for (JsonObject u : users.values())
            if (!phone.isEmpty() && (phone.equals(s(u, "UserName")) || phone.equals(s(u, "PhoneNumber"))))
                return u;
        return null;
    }

    private JsonObject userByEmail(String email) {
        for (JsonObject u : users.values())
            if (!email.trim().isEmpty() && email.trim().equalsIgnoreCase(s(u, "Email")))
                return u;
        return null;
    }

    private JsonObject user(String id) {
        JsonObject u = id == null ? null : users.get(id);
        if (u == null)
            throw new Refused("This user was not found.");
        return u;
    }

    private JsonObject register(JsonObject b) {
        String phone = phone(s(b, "PhoneNumber"));
        if (phone.isEmpty() || s(b, "Password").isEmpty())
            throw new Refused("Please enter the mobile number and the password.");
        if (userByLogin(phone) != null)
            throw new Refused("This mobile number is already registered.");
        if (userByEmail(s(b, "Email")) != null)
            throw new Refused("This email is already registered.");
        String code = phone(s(b, "CountryCode")).replaceFirst("^00", "");
        if (code.isEmpty())
            for (JsonElement n : data.getAsJsonArray("Nationalities")) {
                String c = s(n.getAsJsonObject(), "PhoneCode");
                if (phone.startsWith("00" + c) && c.length() > code.length())
                    code = c;
            }
        JsonObject u = new JsonObject();
        u.addProperty("Id", String.valueOf(nextUserId++));
        u.addProperty("UserName", phone);
        u.addProperty("DisplayName", s(b, "DisplayName"));
        u.addProperty("PhoneNumber", phone);
        u.addProperty("PhoneNumberConfirmed", false);
        u.addProperty("CountryCode", "00" + code);
        u.addProperty("WhatsApp", phone);
        u.addProperty("WhatsAppCode", "00" + code);
        u.addProperty("Email", s(b, "Email").trim());
        for (String k : new String[]{"Facebook", "Address1", "Address2", "ResidenceNo", "PassportNo"})
            u.addProperty(k, "");
        u.addProperty("Password", s(b, "Password"));
        users.put(s(u, "Id"), u);
        return userInfo(u);
    }

    /** The user as GetCurrentUserInfo gives it (UserDTO's fields). */
    private JsonObject userInfo(JsonObject u) {
        JsonObject j = u.deepCopy();
        j.remove("Password");
        j.remove("MobileToken");
        j.remove("NationalityId");
        for (JsonElement n : data.getAsJsonArray("Nationalities"))
            if (s(n.getAsJsonObject(), "Id").equals(s(u, "NationalityId")))
                j.add("Nationality", n);
        j.addProperty("Verified", u.get("PhoneNumberConfirmed").getAsBoolean());
        addRatingAverage(j, s(u, "Id"));
        return j;
    }

    /** A user inside a trip or an order (TravelerDTO's fields; Photo as a path from the base URL). */
    private JsonObject person(String id) {
        JsonObject u = users.get(id);
        JsonObject j = new JsonObject();
        if (u == null)
            return j;
        for (String k : new String[]{"Id", "UserName", "DisplayName", "PhoneNumber", "CountryCode", "WhatsApp",
                "WhatsAppCode", "Email", "Facebook", "Address1", "Address2", "BirthDate"})
            j.add(k, u.get(k));
        if (u.has("Photo"))
            j.addProperty("Photo", "FileCenter/UsersPhotosPath/" + s(u, "Photo"));
        JsonObject info = userInfo(u);
        if (info.has("Nationality"))
            j.addProperty("Nationality", s(info.getAsJsonObject("Nationality"), "Name"));
        j.addProperty("Verified", u.get("PhoneNumberConfirmed").getAsBoolean());
        addRatingAverage(j, id);
        j.add("Ratings", ratingsTo(id));
        return j;
    }

    private JsonElement sendActivation(String userId) {
        JsonObject u = user(userId);
        String code = String.valueOf(1000 + random.nextInt(9000));
        activationCodes.put(userId, code);
        sms(u, "Your activation code is " + code, code);
        return JsonNull.INSTANCE;
    }

    private JsonObject confirmMobile(JsonObject b) {
        JsonObject u = user(s(b, "UserId"));
        String code = activationCodes.get(s(u, "Id"));
        if (code == null || !code.equals(s(b, "MobileVerificationCode").trim()))
            throw new Refused("The activation code is not correct.");
        activationCodes.remove(s(u, "Id"));
        u.addProperty("PhoneNumberConfirmed", true);
        return userInfo(u);
    }

    private JsonElement forgetPassword(String phone) {
        JsonObject u = userByLogin(phone);
        if (u == null)
            throw new Refused("This mobile number is not registered.");
        String password = String.valueOf(100000 + random.nextInt(900000));
        u.addProperty("Password", password);
        mail(u, "Your new password is " + password, password);
        return JsonNull.INSTANCE;
    }

    private void sms(JsonObject u, String text, String code) {
        lastCode.put(s(u, "Id"), code);
        System.out.println("SMS to " + s(u, "PhoneNumber") + ": " + text);
    }

    private void mail(JsonObject u, String text, String code) {
        lastCode.put(s(u, "Id"), code);
        System.out.println("Mail to " + s(u, "Email") + ": " + text);
    }

    private JsonObject updateProfile(JsonObject b) {
        JsonObject u = user(s(b, "Id"));
        JsonObject other = b.has("PhoneNumber") ? userByLogin(s(b, "PhoneNumber")) : null;
        if (other != null && other != u)
            throw new Refused("This mobile number is already registered.");
        other = userByEmail(s(b, "Email"));
        if (other != null && other != u)
            throw new Refused("This email is already registered.");
        for (String k : new String[]{"DisplayName", "Email", "WhatsApp", "CountryCode", "WhatsAppCode", "Address1",
                "Address2", "ResidenceNo", "PassportNo", "Facebook"})
            if (b.has(k))
                u.addProperty(k, s(b, k));
        for (String k : new String[]{"BirthDate", "NationalityId"})
            if (b.has(k))
                u.add(k, s(b, k).isEmpty() ? JsonNull.INSTANCE : b.get(k));
        if (!phone(s(b, "PhoneNumber")).isEmpty())
            u.addProperty("PhoneNumber", phone(s(b, "PhoneNumber")));
        if (!s(b, "Password").isEmpty())
            u.addProperty("Password", s(b, "Password"));
        if (!s(b, "Image64").isEmpty()) {
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(s(b, "Image64"));
            } catch (IllegalArgumentException e) {
                throw new Refused("The photo is not valid.");
            }
            String name = "user" + s(u, "Id") + "_" + (nextId++) + ".jpg";
            photos.put(name, image);
            u.addProperty("Photo", name);
        }
        return userInfo(u);
    }

    private JsonElement sendFeedback(JsonObject b) {
        if (s(b, "Message").trim().isEmpty())
            throw new Refused("Please enter your message.");
        b.addProperty("Date", LocalDateTime.now().format(DATE));
        feedback.add(b);
        return JsonNull.INSTANCE;
    }

    // ---- trips ----

    private JsonObject createTrip(JsonObject b) {
        if (!users.containsKey(s(b, "TravelerId")))
            throw new Refused("Please log in to post a trip.");
        if (lookup("Cities", s(b, "FromCityId")) == null || lookup("Cities", s(b, "ToCityId")) == null)
            throw new Refused("Please choose the departure and destination cities.");
        LocalDateTime from = date(s(b, "FromDate")), to = date(s(b, "ToDate"));
        if (from == null || to == null || to.isBefore(from))
            throw new Refused("Please choose valid departure and arrival dates.");
        JsonObject t = b.deepCopy();
        t.addProperty("Id", nextId++);
        t.addProperty("Status", 0);
        if (!t.has("Price"))
            t.addProperty("Price", 0);
        if (!t.has("Transportation"))
            t.addProperty("Transportation", 0);
        t.addProperty("CreatedDate", LocalDateTime.now().format(DATE));
        trips.put(i(t, "Id"), t);
        return tripJson(t, null);
    }

    private JsonObject trip(String id) {
        JsonObject t = null;
        try {
            t = trips.get(Integer.valueOf(id.trim()));
        } catch (NumberFormatException e) {
            // not a trip id
        }
        if (t == null)
            throw new Refused("This trip was not found.");
        return t;
    }

    private JsonObject search(Map<String, String> q, String auth) {
        LocalDateTime by = date(q.get("deliverydate"));
        String type = q.get("type");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : trips.values()) {
            LocalDateTime arrival = date(s(t, "ToDate"));
            if (i(t, "Status") != 0 || !s(t, "ToCityId").equals(q.get("tocityid")) || !arrival.isAfter(LocalDateTime.now())
                    || (q.containsKey("fromcityid") && !s(t, "FromCityId").equals(q.get("fromcityid")))
                    || (by != null && arrival.toLocalDate().isAfter(by.toLocalDate()))
                    || (type != null && !type.equals(s(t, "ShipmentType"))))
                continue;
            boolean fits = true;
            // the sender's sizes come in cm; a trip posted in inch is compared in cm (1 inch = 2.54 cm)
            double toCm = "inch".equalsIgnoreCase(s(t, "MeasurementUnit")) ? 2.54 : 1;
            for (String k : new String[]{"Width", "Height", "Length", "Weight"}) {
                Double asked = number(q.get(k.toLowerCase(Locale.ROOT))), room = number(s(t, k));
                if (room != null && !k.equals("Weight"))
                    room *= toCm;
                if (asked != null && room != null && asked > room)
                    fits = false;
            }
            if (fits)
                found.add(t);
        }
        found.sort((a, b) -> date(s(a, "FromDate")).compareTo(date(s(b, "FromDate"))));
        Double page = number(q.get("currentpage")), size = number(q.get("pagesize"));
        int p = page == null || page < 1 ? 1 : page.intValue(), n = size == null || size < 1 ? 10 : size.intValue();
        String viewer = null;
        try {
            viewer = auth == null ? null : s(current(auth), "Id");
        } catch (Refused e) {
            // a guest's search
        }
        JsonArray shipments = new JsonArray();
        for (int k = (p - 1) * n; k < found.size() && k < p * n; k++)
            shipments.add(tripJson(found.get(k), viewer));
        JsonObject r = new JsonObject();
        r.add("Shipments", shipments);
        r.addProperty("TotalCount", found.size());
        r.addProperty("CurrentPage", p);
        r.addProperty("PageSize", n);
        return r;
    }

    /** A trip as SearchResultDTO reads it; IsRequested tells whether senderId has ordered on it. */
    private JsonObject tripJson(JsonObject t, String senderId) {
        JsonObject j = t.deepCopy();
        j.add("FromCity", lookup("Cities", s(t, "FromCityId")));
        j.add("ToCity", lookup("Cities", s(t, "ToCityId")));
        j.add("ShipmentUnit", unit(s(t, "ShipmentUnitId"), s(t, "WeightUnitId")));
        j.add("Traveler", person(s(t, "TravelerId")));
        j.add("TravelerRatings", ratingsTo(s(t, "TravelerId")));
        j.addProperty("Rating", s(j.getAsJsonObject("Traveler"), "ratingAverage"));
        JsonArray list = new JsonArray();
        boolean requested = false;
        for (JsonObject o : orders.values())
            if (i(o, "ShipmentId") == i(t, "Id")) {
                list.add(orderJson(o, true));
                requested |= s(o, "SenderId").equals(senderId) && i(o, "Status") != 1 && i(o, "Status") != 2;
            }
        j.add("Orders", list);
        j.addProperty("IsRequested", requested);
        return j;
    }

    private JsonObject cancelTrip(JsonObject t) {
        if (i(t, "Status") != 0)
            throw new Refused("This trip is already cancelled.");
        for (JsonObject o : orders.values())
            if (i(o, "ShipmentId") == i(t, "Id") && i(o, "Status") >= 4)
                throw new Refused("This trip has orders picked up or delivered, so it cannot be cancelled.");
        t.addProperty("Status", 1);
        for (JsonObject o : orders.values())
            if (i(o, "ShipmentId") == i(t, "Id") && (i(o, "Status") == 0 || i(o, "Status") == 3))
                o.addProperty("Status", 1);
        return tripJson(t, null);
    }

    // ---- orders ----

    private JsonObject createOrder(JsonObject b) {
        JsonObject t = trip(s(b, "ShipmentId"));
        if (i(t, "Status") != 0)
            throw new Refused("This trip is cancelled.");
        String sender = s(user(s(b, "SenderId")), "Id");
        if (sender.equals(s(t, "TravelerId")))
            throw new Refused("You cannot send a shipment on your own trip.");
        for (JsonObject o : orders.values())
            if (i(o, "ShipmentId") == i(t, "Id") && sender.equals(s(o, "SenderId")) && i(o, "Status") != 1 && i(o, "Status") != 2)
                throw new Refused("You have already requested this trip.");
        JsonObject o = new JsonObject();
        o.addProperty("Id", nextId++);
        o.addProperty("ShipmentId", i(t, "Id"));
        o.addProperty("SenderId", sender);
        o.addProperty("Message", s(b, "Message"));
        o.add("ShipmentUnitId", b.get("ShipmentUnitId"));
        o.add("ShipmentType", b.get("ShipmentType"));
        o.addProperty("Weight", s(b, "Weight"));
        o.addProperty("Status", 0);
        o.addProperty("ReceivingCode", 1000 + random.nextInt(9000));
        o.addProperty("CreatedDate", LocalDateTime.now().format(DATE));
        orders.put(i(o, "Id"), o);
        return orderJson(o, false);
    }

    private JsonObject order(String id) {
        JsonObject o = null;
        try {
            o = orders.get(Integer.valueOf(id.trim()));
        } catch (RuntimeException e) {
            // not an order id
        }
        if (o == null)
            throw new Refused("This order was not found.");
        return o;
    }

    /** Moves an order to status `to`, only from one of the statuses `from`. */
    private JsonObject move(String orderId, int to, String rejectedMessage, int... from) {
        JsonObject o = order(orderId);
        for (int f : from)
            if (i(o, "Status") == f) {
                o.addProperty("Status", to);
                if (rejectedMessage != null)
                    o.addProperty("RejectedMessage", rejectedMessage);
                return orderJson(o, false);
            }
        String[] names = {"new", "cancelled", "rejected", "accepted", "picked up", "delivered"};
        throw new Refused("This order is " + names[i(o, "Status")] + ", so it cannot be " + names[to] + ".");
    }

    private JsonObject byCode(Map<String, String> q) {
        JsonObject o;
        try {
            o = order(q.get("orderid"));
        } catch (Refused e) {
            o = null;
        }
        if (o == null || !s(o, "ReceivingCode").equals(String.valueOf(q.get("receivingcode")).trim()))
            throw new Refused("The tracking number or the receiving code is not correct.");
        return o;
    }

    /** An order as MyOrderDTO reads it, with its trip's details; the traveller's view has no code. */
    private JsonObject orderJson(JsonObject o, boolean forTraveler) {
        JsonObject t = trips.get(i(o, "ShipmentId"));
        JsonObject j = new JsonObject();
        for (String k : new String[]{"Id", "ShipmentId", "Message", "ShipmentType", "Status", "RejectedMessage", "CreatedDate"})
            j.add(k, o.get(k));
        j.add("Sender", person(s(o, "SenderId")));
        j.add("Traveler", person(s(t, "TravelerId")));
        for (String k : new String[]{"FromCityId", "ToCityId", "Transportation"})
            j.addProperty(k, i(t, k));
        j.add("FromCity", lookup("Cities", s(t, "FromCityId")));
        j.add("ToCity", lookup("Cities", s(t, "ToCityId")));
        Double price = number(s(t, "Price"));
        j.addProperty("Price", price == null ? 0 : Math.round(price));
        for (String k : new String[]{"Description", "FromDate", "ToDate", "Longitude", "Latitude", "Phone", "Mobile",
                "SMS", "Facebook", "Email", "Negotiable", "PaymentTime"})
            j.add(k, t.get(k));
        j.add("Whatsapp", t.get("WhatsApp"));
        j.add("ShipmentUnit", unit(s(o, "ShipmentUnitId"), s(t, "ShipmentUnitId")));
        Double weight = number(s(o, "Weight"));
        j.addProperty("Weight", weight != null ? weight : number(s(t, "Weight")) != null ? number(s(t, "Weight")) : 0);
        for (String k : new String[]{"Height", "Width", "Length"})
            j.addProperty(k, number(s(t, k)));
        Double rating = number(s(j.getAsJsonObject(forTraveler ? "Sender" : "Traveler"), "ratingAverage"));
        j.addProperty("Rating", rating);
        JsonArray own = new JsonArray();
        for (JsonObject r : ratings)
            if (i(r, "OrderId") == i(o, "Id"))
                own.add(ratingJson(r));
        j.add("RatingsArray", own);
        if (!forTraveler)
            j.add("ReceivingCode", o.get("ReceivingCode"));
        return j;
    }

    // ---- ratings ----

    private JsonObject rate(JsonObject b, boolean ofTraveler) {
        JsonObject o = order(s(b, "OrderId"));
        String sender = s(o, "SenderId"), traveler = s(trips.get(i(o, "ShipmentId")), "TravelerId");
        String by = s(b, "RatingById"), to = s(b, "RatingToId");
        if (!by.equals(ofTraveler ? sender : traveler) || !to.equals(ofTraveler ? traveler : sender))
            throw new Refused(ofTraveler ? "Only the sender of this order can rate its traveller."
                    : "Only the traveller of this order can rate its sender.");
        if (i(o, "Status") != 5)
            throw new Refused("Only a delivered order can be rated.");
        Double value = number(s(b, "Value"));
        if (value == null || value < 1 || value > 5)
            throw new Refused("Please choose a rating from 1 to 5 stars.");
        for (JsonObject r : ratings)
            if (i(r, "OrderId") == i(o, "Id") && s(r, "RatingById").equals(by))
                throw new Refused("You have already rated this order.");
        JsonObject r = new JsonObject();
        r.addProperty("Id", nextId++);
        r.addProperty("OrderId", i(o, "Id"));
        r.addProperty("RatingById", by);
        r.addProperty("RatingToId", to);
        r.addProperty("UserId", to);
        r.addProperty("Value", value);
        r.addProperty("RatingText", s(b, "Review"));
        r.addProperty("CreatedDate", LocalDateTime.now().format(DATE));
        ratings.add(r);
        return ratingJson(r);
    }

    /** A rating as RatingDTO reads it (Value and Average as whole stars). */
    private JsonObject ratingJson(JsonObject r) {
        JsonObject j = r.deepCopy();
        j.addProperty("Value", Math.round(r.get("Value").getAsDouble()));
        JsonObject by = users.get(s(r, "RatingById"));
        j.addProperty("RatingByName", by == null ? "" : s(by, "DisplayName"));
        j.addProperty("RatingByImage", by == null ? "" : s(by, "Photo"));
        j.addProperty("Average", Math.round(average(s(r, "RatingToId"))));
        return j;
    }

    /** The ratings a user received, the latest first. */
    private JsonArray ratingsTo(String userId) {
        JsonArray list = new JsonArray();
        for (int k = ratings.size() - 1; k >= 0; k--)
            if (s(ratings.get(k), "RatingToId").equals(userId))
                list.add(ratingJson(ratings.get(k)));
        return list;
    }

    private double average(String userId) {
        double sum = 0;
        int count = 0;
        for (JsonObject r : ratings)
            if (s(r, "RatingToId").equals(userId)) {
                sum += r.get("Value").getAsDouble();
                count++;
            }
        return count == 0 ? 0 : sum / count;
    }

    private void addRatingAverage(JsonObject j, String userId) {
        int count = 0;
        for (JsonObject r : ratings)
            if (s(r, "RatingToId").equals(userId))
                count++;
        j.addProperty("ratingAverage", count == 0 ? "0" : String.valueOf(Math.round(average(userId) * 10) / 10.0));
        j.addProperty("ratingsCount", String.valueOf(count));
    }

    // ---- helpers ----

    private JsonObject lookup(String list, String id) {
        for (JsonElement e : data.getAsJsonArray(list))
            if (s(e.getAsJsonObject(), "Id").equals(id))
                return e.getAsJsonObject();
        return null;
    }

    /** The shipment unit with the first of the ids that exists, else the first unit. */
    private JsonObject unit(String... ids) {
        for (String id : ids)
            if (lookup("ShipmentUnits", id) != null)
                return lookup("ShipmentUnits", id);
        return data.getAsJsonArray("ShipmentUnits").get(0).getAsJsonObject();
    }

    private static JsonElement ok(JsonElement result) {
        JsonObject r = new JsonObject();
        r.addProperty("Status", true);
        r.add("Data", result);
        r.add("Errors", new JsonArray());
        return r;
    }

    private static JsonElement refused(String message) {
        JsonObject r = new JsonObject();
        JsonArray errors = new JsonArray();
        errors.add(message);
        r.addProperty("Status", false);
        r.add("Data", JsonNull.INSTANCE);
        r.add("Errors", errors);
        return r;
    }

    /** A member as text ("" when missing or null); numbers in their JSON spelling. */
    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String key) {
        Double d = number(s(o, key));
        return d == null ? 0 : d.intValue();
    }

    static Double number(String text) {
        try {
            return text == null || text.trim().isEmpty() ? null : Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static LocalDateTime date(String text) {
        try {
            return LocalDateTime.parse(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A phone number as logins compare it: no spaces, a leading "+" written "00". */
    static String phone(String text) {
        String p = text == null ? "" : text.replaceAll("\\s", "");
        return p.startsWith("+") ? "00" + p.substring(1) : p;
    }

    static JsonObject obj(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** key=value pairs joined by "&" (a query or the token's body), form-decoded; keys in lower case. */
    static Map<String, String> form(String text) {
        Map<String, String> m = new HashMap<>();
        if (text == null)
            return m;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                m.put(decode(pair.substring(0, eq)).toLowerCase(Locale.ROOT), decode(pair.substring(eq + 1)));
        }
        return m;
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }
}
