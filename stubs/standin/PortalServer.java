/*
 * Stand-in for the solar portal server (a host that is not rebuilt here): HTTP on loopback, the
 * routes the app's HTTPAPI calls, the envelope {"Status","Data","Message","TotalCount"}, and the
 * accounts, tokens, verification codes and stations (with their pictures) it is sent, held in
 * memory, beside fixed catalogues of time zones, currencies, countries and provinces.
 * Run: java standin.PortalServer [port]; tests start it in-process with start(port).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Base64;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class PortalServer {
    /** The key the app's request token is made with. */
    static final String DES_KEY = "YOUR_KEY";
    static final long TOKEN_WINDOW_MS = 10 * 60 * 1000;

    public static class Account {
        public String password;
        public String role = "4";
    }

    /** A station, its fields named as the app's CreateStationBean sends them. */
    public static class Station {
        public String Id, owner;
        public String StationName, Capacity, Price, Currency, City, Address, Installer, Tel, Lat, Lng,
                IsPublic, TimeZone, CountryID, ProvinceID, StationImg;
        public List<String> Sns = new ArrayList<>();
        public byte[] picture;
        public String created = java.time.LocalDate.now().toString();
        public final transient List<Alarm> alarms = new ArrayList<>();
    }

    /** A gateway of a station, and the inverters imported under it. */
    public static class Gateway {
        public String sn, id, alias, stationId;
        public final List<Inverter> inverters = new ArrayList<>();
    }

    public static class Inverter {
        public String sn, id, alias;
        /** Current power in W; "0" normal, "1" offline. */
        public double power;
        public String status = "0";
        /** Energy in kWh of past days, by day. */
        public final Map<LocalDate, Double> days = new TreeMap<>();
        /** Power readings by day: time "HH:mm" and W. */
        public final Map<LocalDate, List<Object[]>> readings = new TreeMap<>();

        /** The day's power readings; none for a day it holds none of. */
        public List<Object[]> on(LocalDate day) {
            return readings.getOrDefault(day, new ArrayList<>());
        }

        /** Energy in kWh of the days that pass the test: a day's held energy, else its readings by the trapezoid rule. */
        public double energy(Predicate<LocalDate> within) {
            Set<LocalDate> held = new TreeSet<>(days.keySet());
            held.addAll(readings.keySet());
            double kWh = 0;
            for (LocalDate day : held) {
                if (!within.test(day)) continue;
                if (days.containsKey(day)) {
                    kWh += days.get(day);
                    continue;
                }
                List<Object[]> list = readings.get(day);
                for (int i = 1; i < list.size(); i++) {
                    double hours = (minutes((String) list.get(i)[0]) - minutes((String) list.get(i - 1)[0])) / 60.0;
                    kWh += hours * ((double) list.get(i)[1] + (double) list.get(i - 1)[1]) / 2 / 1000;
                }
            }
            return kWh;
        }

        static int minutes(String time) {
            return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3, 5));
        }
    }

    public static class Alarm {
        public String sn, message, time;
        public LocalDate day;
    }

    /** A firmware file it offers: device type (0 monitor, 1 inverter), part (0 main, 1 secondary). */
    public static class Firmware {
        public final String dType, oType, name;
        public final byte[] bytes;

        public Firmware(String dType, String oType, String name, int size) {
            this.dType = dType;
            this.oType = oType;
            this.name = name;
            bytes = new byte[size];
            for (int i = 0; i < size; i++) bytes[i] = (byte) (i * 31 + name.length());
        }
    }

    /** The server's catalogues: display name and code. */
    static final String[][] TIME_ZONES = {{"(UTC+00:00) London", "GMT Standard Time"},
            {"(UTC+01:00) Berlin", "W. Europe Standard Time"}, {"(UTC+08:00) Beijing", "China Standard Time"}};
    static final String[][] CURRENCIES = {{"EUR(€)", "EUR"}, {"USD($)", "USD"}, {"PLN(zł)", "PLN"}, {"CNY(¥)", "CNY"}};
    static final String[][] COUNTRIES = {{"Germany", "1"}, {"Poland", "2"}, {"中国", "3"}};
    /** Provinces: country code, name, code. */
    static final String[][] PROVINCES = {{"1", "Bavaria", "11"}, {"1", "Berlin", "12"}, {"2", "Masovia", "21"},
            {"2", "Silesia", "22"}, {"3", "北京", "31"}, {"3", "广东", "32"}};

    /** One request: its headers and its form or JSON parameters. */
    public static class Request {
        final Map<String, String> params = new HashMap<>();
        JsonObject json;
        String token;
        String host;

        public String param(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }
    }

    /** A reply: its status, data and total count. */
    public static class Reply {
        final String status;
        final Object data;
        final String message;
        final int totalCount;

        Reply(String status, Object data, String message, int totalCount) {
            this.status = status;
            this.data = data;
            this.message = message;
            this.totalCount = totalCount;
        }
    }

    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Verification codes it would have mailed, by address. */
    public final Map<String, String> mailedCodes = new ConcurrentHashMap<>();
    /** New passwords it would have mailed on a reset, by address. */
    public final Map<String, String> resetMails = new ConcurrentHashMap<>();
    /** Account of each token handed out by GetToken. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    public final Map<String, Station> stations = new ConcurrentHashMap<>();
    /** Gateways by SN; a station's Sns list them in order. */
    public final Map<String, Gateway> gateways = new ConcurrentHashMap<>();
    public final List<Firmware> firmware = new ArrayList<>(List.of(new Firmware("0", "0", "monitor-530-v13.bin", 2500),
            new Firmware("1", "0", "inverter-main-v11.bin", 3100), new Firmware("1", "1", "inverter-second-v4.bin", 1800)));
    /** The path of every request it answered, in order. */
    public final List<String> calls = new java.util.concurrent.CopyOnWriteArrayList<>();
    private int nextId = 1001;

    private final Map<String, Function<Request, Reply>> routes = new HashMap<>();
    private final Random random = new Random();
    private HttpServer server;

    public PortalServer() {
        routes.put("/api/account/GetToken", this::getToken);
        routes.put("/api/account/SendRegisterValCodeEmail", this::sendRegisterCode);
        routes.put("/api/account/Register", this::register);
        routes.put("/api/account/ForgetPwd", this::forgetPassword);
        routes.put("/api/station/GetTimeZoneList", request -> catalogue(request, TIME_ZONES));
        routes.put("/api/station/GetCurrencyList", request -> catalogue(request, CURRENCIES));
        routes.put("/api/station/GetCountrys", request -> catalogue(request, COUNTRIES));
        routes.put("/api/station/GetProvincesByCountry", this::provinces);
        routes.put("/api/station/CreateStation", this::createStation);
        routes.put("/api/station/GetStationInfoForEdit", this::stationInfo);
        routes.put("/api/station/EditStation", this::editStation);
        routes.put("/api/station/GetDeviceOverview", this::deviceOverview);
        routes.put("/api/station/GetUpgradeFileNameV1", this::upgradeFile);
        routes.put("/api/station/QueryStations", this::queryStations);
        routes.put("/api/station/DeleteStation", this::deleteStation);
        routes.put("/api/station/GetManagerOverviewData", this::managerOverview);
        routes.put("/api/station/GetTerminalOverview", this::terminalOverview);
        routes.put("/api/station/Devices", this::devices);
        routes.put("/api/station/GetAlarms", this::alarms);
        routes.put("/api/station/GetInverterPowersAndList", this::inverterPowers);
        routes.put("/api/station/GetChartTopStationInfo", this::chartTop);
        routes.put("/api/account/AccountClosure", this::accountClosure);
        routes.put("/api/station/GetUpgradFileNames", this::upgradeFiles);
        routes.put("/api/station/AddGateway", this::addGateway);
        routes.put("/api/station/ImportDevice", this::importDevice);
        routes.put("/api/station/SetGatewayAlias", request -> rename(request, true));
        routes.put("/api/station/SetInverterAlias", request -> rename(request, false));
        routes.put("/api/station/DeleteGateway", this::deleteGateway);
        routes.put("/api/station/DeleteInverter", this::deleteInverter);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8012).seed(new java.io.File("stubs/standin/portal-seed.json"));
        System.out.println("portal stand-in on 127.0.0.1");
    }

    public static PortalServer start(int port) throws IOException {
        PortalServer portal = new PortalServer();
        portal.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        portal.server.createContext("/", portal::handle);
        portal.server.start();
        return portal;
    }

    public void stop() {
        server.stop(0);
    }

    static Reply ok(Object data) {
        return new Reply("0", data, "", 0);
    }

    static Reply error(String status) {
        return new Reply(status, null, "", 0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/AppCurve/")) {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            String page;
            synchronized (this) {
                page = chartPage(path.substring(10), query);
            }
            byte[] html = page.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, html.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(html);
            }
            return;
        }
        if (path.startsWith("/StationImg/") || path.startsWith("/UpgradeFile/") || path.equals("/")) {
            byte[] bytes = path.equals("/") ? new byte[0] : null;
            Station station = stations.get(path.replace("/StationImg/", "").replace(".jpg", ""));
            if (station != null) bytes = station.picture;
            for (Firmware file : firmware) if (path.equals("/UpgradeFile/" + file.name)) bytes = file.bytes;
            exchange.getResponseHeaders().set("Content-Type", path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream");
            exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null || bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (bytes != null) out.write(bytes);
            }
            return;
        }
        Function<Request, Reply> route = routes.get(path);
        if (route == null) {
            send(exchange, 404, "");
            return;
        }
        Request request = new Request();
        request.token = exchange.getRequestHeaders().getFirst("Token");
        request.host = exchange.getRequestHeaders().getFirst("Host");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/json")) {
            request.json = JsonParser.parseString(body).getAsJsonObject();
        } else if (!body.isEmpty()) {
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                request.params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        calls.add(path);
        Reply reply;
        synchronized (this) {
            reply = route.apply(request);
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("Status", reply.status);
        envelope.add("Data", new Gson().toJsonTree(reply.data));
        envelope.addProperty("Message", reply.message);
        envelope.addProperty("TotalCount", reply.totalCount);
        send(exchange, 200, envelope.toString());
    }

    private static void send(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The time-based request token: DES of the UTC time, which must be recent. */
    static boolean validTimeToken(String token) {
        try {
            byte[] key = DES_KEY.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
                    new IvParameterSpec(key, 0, 8));
            String time = new String(cipher.doFinal(Base64.getDecoder().decode(token)), StandardCharsets.UTF_8);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return Math.abs(format.parse(time).getTime() - System.currentTimeMillis()) < TOKEN_WINDOW_MS;
        } catch (Exception e) {
            return false;
        }
    }

    private Reply getToken(Request request) {
        if (!validTimeToken(request.token)) return error("1004");
        Account account = accounts.get(request.param("UserName"));
        if (account == null || !account.password.equals(request.param("Pwd"))) return error("1003");
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, request.param("UserName"));
        Map<String, Object> data = new HashMap<>();
        data.put("Token", token);
        data.put("Role", account.role);
        data.put("StationCount", stations.values().stream().filter(station -> station.owner.equals(request.param("UserName"))).count());
        return ok(data);
    }

    private Reply sendRegisterCode(Request request) {
        if (!validTimeToken(request.token)) return error("1004");
        String user = request.param("userName");
        if (!user.contains("@")) return error("1006");
        if (accounts.containsKey(user)) return error("1001");
        mailedCodes.put(user, String.format("%06d", random.nextInt(1000000)));
        return ok(null);
    }

    private Reply register(Request request) {
        if (!validTimeToken(request.token)) return error("1004");
        String user = request.param("userName");
        if (!user.contains("@") || request.param("pwd").isEmpty()) return error("1006");
        if (accounts.containsKey(user)) return error("1001");
        if (!request.param("valCode").equals(mailedCodes.get(user))) return error("1006");
        Account account = new Account();
        account.password = request.param("pwd");
        // Registering as type 1 (end user) gives role 4; type 4 (distributor) gives role 2, whose
        // log in opens the station list.
        account.role = "4".equals(request.param("typeRole")) ? "2" : "4";
        accounts.put(user, account);
        return ok(null);
    }

    private Reply forgetPassword(Request request) {
        if (!validTimeToken(request.token)) return error("1004");
        String user = request.param("userName");
        if (!accounts.containsKey(user)) return error("1002");
        accounts.get(user).password = String.format("%08x", random.nextInt());
        resetMails.put(user, accounts.get(user).password);
        return ok(null);
    }

    /** The account a request's token belongs to, or null. */
    String owner(Request request) {
        return request.token == null ? null : tokens.get(request.token);
    }

    static List<Map<String, String>> keyVal(String[][] rows, int key, int val) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String[] row : rows) {
            Map<String, String> item = new HashMap<>();
            item.put("Key", row[key]);
            item.put("Val", row[val]);
            list.add(item);
        }
        return list;
    }

    static String name(String[][] rows, String code) {
        for (String[] row : rows) if (row[row.length - 1].equals(code)) return row[row.length - 2];
        return "";
    }

    private Reply catalogue(Request request, String[][] rows) {
        if (!validTimeToken(request.token)) return error("1004");
        return ok(keyVal(rows, 0, 1));
    }

    private Reply provinces(Request request) {
        if (!validTimeToken(request.token)) return error("1004");
        List<String[]> rows = new ArrayList<>();
        for (String[] row : PROVINCES) if (row[0].equals(request.param("id"))) rows.add(row);
        return ok(keyVal(rows.toArray(new String[0][]), 1, 2));
    }

    /** An SN in use by any station, gateway or inverter. */
    boolean snTaken(String sn) {
        for (Station station : stations.values()) {
            if (station.Sns.contains(sn)) return true;
        }
        for (Gateway gateway : gateways.values()) {
            for (Inverter inverter : gateway.inverters) if (inverter.sn.equals(sn)) return true;
        }
        return false;
    }

    /** Adds a station of this account. */
    public Station addStation(String owner, String name) {
        Station station = new Station();
        station.Id = String.valueOf(nextId++);
        station.owner = owner;
        station.StationName = name;
        stations.put(station.Id, station);
        return station;
    }

    /** Adds an inverter under the gateway. */
    public Inverter addInverter(Gateway gateway, String sn) {
        Inverter inverter = new Inverter();
        inverter.sn = sn;
        inverter.alias = sn;
        inverter.id = "I" + nextId++;
        gateway.inverters.add(inverter);
        return inverter;
    }

    /** Adds a gateway with this SN to the station. */
    public Gateway addGateway(Station station, String sn) {
        Gateway gateway = new Gateway();
        gateway.sn = sn;
        gateway.alias = sn;
        gateway.id = "G" + nextId++;
        gateway.stationId = station.Id;
        gateways.put(sn, gateway);
        if (!station.Sns.contains(sn)) station.Sns.add(sn);
        return gateway;
    }

    private Reply createStation(Request request) {
        String owner = owner(request);
        if (owner == null) return error("1004");
        Station station = new Gson().fromJson(request.json, Station.class);
        if (station.StationName == null || station.StationName.isEmpty() || station.Sns == null || station.Sns.isEmpty()) {
            return error("1006");
        }
        for (String sn : station.Sns) {
            if (!sn.matches("\\d{8}")) return error("1006");
            if (snTaken(sn)) return error("1007");
        }
        station.Id = String.valueOf(nextId++);
        station.owner = owner;
        takePicture(station, station.StationImg);
        for (String sn : station.Sns) addGateway(station, sn);
        stations.put(station.Id, station);
        return ok(null);
    }

    private static void takePicture(Station station, String base64) {
        if (base64 != null && !base64.isEmpty()) station.picture = Base64.getDecoder().decode(base64);
        station.StationImg = null;
    }

    /** The caller's own station with this id, or null. */
    Station ownStation(Request request, String id) {
        Station station = stations.get(id == null ? "" : id);
        return station != null && station.owner.equals(owner(request)) ? station : null;
    }

    private Reply stationInfo(Request request) {
        if (owner(request) == null) return error("1004");
        Station s = ownStation(request, request.param("id"));
        if (s == null) return error("1008");
        Map<String, Object> data = new HashMap<>();
        data.put("StationName", s.StationName);
        data.put("Capacity", s.Capacity);
        data.put("Price", s.Price);
        data.put("Currency", s.Currency);
        data.put("CurrencyMark", name(new String[][]{{"€", "EUR"}, {"$", "USD"}, {"zł", "PLN"}, {"¥", "CNY"}}, s.Currency));
        data.put("City", s.City);
        data.put("Street", s.Address);
        data.put("Lat", s.Lat);
        data.put("Lng", s.Lng);
        data.put("Installer", s.Installer);
        data.put("InsTel", s.Tel);
        data.put("PWImg", pictureUrl(s, request));
        data.put("TimeZoneCode", s.TimeZone);
        data.put("CountryID", s.CountryID);
        data.put("ProvinceID", s.ProvinceID);
        data.put("CountryVal", name(COUNTRIES, s.CountryID));
        data.put("ProvinceVal", name(PROVINCES, s.ProvinceID));
        return ok(data);
    }

    private Reply editStation(Request request) {
        if (owner(request) == null) return error("1004");
        Station changes = new Gson().fromJson(request.json, Station.class);
        Station station = ownStation(request, changes.Id);
        if (station == null) return error("1008");
        for (java.lang.reflect.Field field : Station.class.getFields()) {
            try {
                Object value = field.get(changes);
                if (field.getType() == String.class && value != null && !field.getName().equals("Id")
                        && !field.getName().equals("owner") && !field.getName().equals("StationImg")
                        && !field.getName().equals("created")) {
                    field.set(station, value);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        takePicture(station, changes.StationImg);
        return ok(null);
    }

    private Reply deviceOverview(Request request) {
        if (owner(request) == null) return error("1004");
        Station station = ownStation(request, request.param("id"));
        if (station == null) return error("1008");
        List<Map<String, Object>> list = new ArrayList<>();
        for (String sn : station.Sns) {
            Gateway gateway = gateways.get(sn);
            Map<String, Object> item = new HashMap<>();
            item.put("GateWaySn", gateway.sn);
            item.put("GatewayID", gateway.id);
            item.put("GatwayAlias", gateway.alias);
            item.put("InvertorCount", gateway.inverters.size());
            List<Map<String, Object>> inverters = new ArrayList<>();
            for (Inverter inverter : gateway.inverters) {
                Map<String, Object> child = new HashMap<>();
                child.put("InverterSN", inverter.sn);
                child.put("InverterID", inverter.id);
                child.put("InvAlias", inverter.alias);
                child.put("Power", inverter.power);
                inverters.add(child);
            }
            item.put("Inverters", inverters);
            list.add(item);
        }
        return ok(list);
    }

    /** A gateway of one of the caller's stations, or null. */
    Gateway ownGateway(Request request, String sn) {
        Gateway gateway = gateways.get(sn == null ? "" : sn);
        return gateway != null && ownStation(request, gateway.stationId) != null ? gateway : null;
    }

    private Reply addGateway(Request request) {
        if (owner(request) == null) return error("1004");
        Station station = ownStation(request, request.param("StationID"));
        if (station == null) return error("1008");
        String sn = request.param("GatewaySN");
        if (!sn.matches("\\d{8}")) return error("1006");
        if (snTaken(sn)) return error("1007");
        addGateway(station, sn);
        return ok(null);
    }

    private Reply importDevice(Request request) {
        if (owner(request) == null) return error("1004");
        Gateway gateway = ownGateway(request, request.param("gatewaysn"));
        if (gateway == null || !gateway.stationId.equals(request.param("pid"))) return error("1008");
        String sn = request.param("sn");
        if (!sn.matches("\\d{8}")) return error("1006");
        if (snTaken(sn)) return error("1007");
        addInverter(gateway, sn);
        return ok(null);
    }

    private Reply rename(Request request, boolean gatewayAlias) {
        if (owner(request) == null) return error("1004");
        String id = request.param("id");
        for (Gateway gateway : gateways.values()) {
            if (ownGateway(request, gateway.sn) == null) continue;
            if (gatewayAlias && gateway.id.equals(id)) {
                gateway.alias = request.param("alias");
                return ok(null);
            }
            for (Inverter inverter : gateway.inverters) {
                if (!gatewayAlias && inverter.id.equals(id)) {
                    inverter.alias = request.param("alias");
                    return ok(null);
                }
            }
        }
        return error("1008");
    }

    private Reply deleteGateway(Request request) {
        if (owner(request) == null) return error("1004");
        Gateway gateway = ownGateway(request, request.param("GatewaySN"));
        if (gateway == null) return error("1008");
        gateways.remove(gateway.sn);
        stations.get(gateway.stationId).Sns.remove(gateway.sn);
        return ok(null);
    }

    private Reply deleteInverter(Request request) {
        if (owner(request) == null) return error("1004");
        Gateway gateway = ownGateway(request, request.param("dsn"));
        if (gateway == null || !gateway.stationId.equals(request.param("stationID"))
                || !gateway.inverters.removeIf(inverter -> inverter.sn.equals(request.param("sn")))) {
            return error("1008");
        }
        return ok(null);
    }

    private Map<String, String> fileEntry(Firmware file, Request request) {
        Map<String, String> entry = new HashMap<>();
        entry.put("File", file.name);
        entry.put("Url", "http://" + request.host + "/UpgradeFile/" + file.name);
        return entry;
    }

    /** The firmware for the device type and part the app names. */
    private Reply upgradeFile(Request request) {
        String dType = request.json.get("DType").getAsString(), oType = request.json.get("OType").getAsString();
        for (Firmware file : firmware) {
            if (file.dType.equals(dType) && file.oType.equals(oType)) return ok(fileEntry(file, request));
        }
        return ok(null);
    }

    private Reply upgradeFiles(Request request) {
        List<Map<String, String>> files = new ArrayList<>();
        for (Firmware file : firmware) files.add(fileEntry(file, request));
        return ok(files);
    }

    /** The inverters of a station, gateway by gateway. */
    List<Inverter> inverters(Station station) {
        List<Inverter> list = new ArrayList<>();
        for (String sn : station.Sns) {
            Gateway gateway = gateways.get(sn);
            if (gateway != null) list.addAll(gateway.inverters);
        }
        return list;
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Figures of a station: power W, energy today, this month, this year and in all, kWh. */
    public double[] figures(Station station) {
        double power = 0, today = 0, month = 0, year = 0, total = 0;
        LocalDate now = LocalDate.now();
        for (Inverter inverter : inverters(station)) {
            power += inverter.power;
            today += inverter.energy(now::equals);
            month += inverter.energy(day -> YearMonth.from(day).equals(YearMonth.from(now)));
            year += inverter.energy(day -> day.getYear() == now.getYear());
            total += inverter.energy(day -> true);
        }
        return new double[]{power, today, month, year, total};
    }

    /** The day the app asks for, "2026-3-5 " or "2026-03-05"; today when it names none. */
    static LocalDate day(String text) {
        String[] parts = text.trim().split("-");
        try {
            return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        } catch (RuntimeException e) {
            return LocalDate.now();
        }
    }

    /** "2" all inverters offline, "1" some, "3" alarms, else "0". */
    String status(Station station) {
        int offline = 0;
        List<Inverter> list = inverters(station);
        for (Inverter inverter : list) if ("1".equals(inverter.status)) offline++;
        if (!list.isEmpty() && offline == list.size()) return "2";
        if (offline > 0) return "1";
        return station.alarms.isEmpty() ? "0" : "3";
    }

    String pictureUrl(Station station, Request request) {
        return station.picture == null ? null : "http://" + request.host + "/StationImg/" + station.Id + ".jpg";
    }

    private Reply queryStations(Request request) {
        String owner = owner(request);
        if (owner == null) return error("1004");
        List<Station> own = new ArrayList<>();
        for (Station station : stations.values()) {
            if (station.owner.equals(owner) && station.StationName.contains(request.param("stationName"))) own.add(station);
        }
        own.sort((a, b) -> a.created.equals(b.created) ? a.Id.compareTo(b.Id) : a.created.compareTo(b.created));
        int page = (int) Math.max(1, number(request.param("page"))), per = (int) Math.max(1, number(request.param("perPage")));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Station station : own.subList(Math.min(own.size(), (page - 1) * per), Math.min(own.size(), page * per))) {
            double[] f = figures(station);
            Map<String, Object> item = new HashMap<>();
            item.put("StationID", station.Id);
            item.put("StationName", station.StationName);
            item.put("Capacity", number(station.Capacity));
            item.put("Power", f[0]);
            item.put("EToday", f[1]);
            item.put("ETotal", f[4]);
            item.put("KWEnergy", number(station.Capacity) == 0 ? 0 : f[4] / number(station.Capacity));
            item.put("StrCreateTime", station.created);
            item.put("StationImg", pictureUrl(station, request));
            item.put("StationStatus", status(station));
            list.add(item);
        }
        return new Reply("0", list, "", own.size());
    }

    /** Removes a station and its gateways. */
    void removeStation(Station station) {
        for (String sn : station.Sns) gateways.remove(sn);
        stations.remove(station.Id);
    }

    private Reply deleteStation(Request request) {
        if (owner(request) == null) return error("1004");
        Station station = ownStation(request, request.param("id"));
        if (station == null) return error("1008");
        removeStation(station);
        return ok(null);
    }

    private Reply managerOverview(Request request) {
        String owner = owner(request);
        if (owner == null) return error("1004");
        int total = 0, online = 0, alarmCount = 0;
        double[] sum = new double[5];
        for (Station station : stations.values()) {
            if (!station.owner.equals(owner)) continue;
            total++;
            if (!status(station).equals("2")) online++;
            alarmCount += station.alarms.size();
            double[] f = figures(station);
            for (int i = 0; i < 5; i++) sum[i] += f[i];
        }
        Map<String, Object> data = new HashMap<>();
        data.put("TotalStations", total);
        data.put("OnlineStations", online);
        data.put("OfflineStations", total - online);
        data.put("Alarms", alarmCount);
        data.put("EToday", sum[1]);
        data.put("EMonth", sum[2]);
        data.put("EYear", sum[3]);
        data.put("ETotal", sum[4]);
        data.put("TreesToday", Math.round(sum[1] * TREES_PER_KWH * 100) / 100.0);
        data.put("TreesTotal", Math.round(sum[4] * TREES_PER_KWH * 100) / 100.0);
        data.put("CO2Today", Math.round(sum[1] * CO2_PER_KWH * 100) / 100.0);
        data.put("CO2Total", Math.round(sum[4] * CO2_PER_KWH * 100) / 100.0);
        return ok(data);
    }

    /** Trees planted and kg of CO2 saved per kWh, the stand-in's own factors. */
    static final double TREES_PER_KWH = 0.0545, CO2_PER_KWH = 0.997;

    private Reply terminalOverview(Request request) {
        if (owner(request) == null) return error("1004");
        Station station = ownStation(request, request.param("id"));
        if (station == null) return error("1008");
        double[] f = figures(station);
        Map<String, Object> data = new HashMap<>();
        data.put("Power", f[0]);
        data.put("EToday", f[1]);
        data.put("ETotal", f[4]);
        data.put("Income", Math.round(f[4] * number(station.Price) * 100) / 100.0);
        data.put("CO2Total", Math.round(f[4] * CO2_PER_KWH * 100) / 100.0);
        data.put("Capacity", number(station.Capacity));
        data.put("Currency", station.Currency);
        return ok(data);
    }

    private Reply devices(Request request) {
        if (owner(request) == null) return error("1004");
        Station station = ownStation(request, request.param("id"));
        if (station == null) return error("1008");
        List<Map<String, Object>> bridges = new ArrayList<>();
        String siteTime = "";
        for (String sn : station.Sns) {
            List<Map<String, Object>> inverters = new ArrayList<>();
            for (Inverter inverter : gateways.get(sn).inverters) {
                Map<String, Object> item = new HashMap<>();
                item.put("SN", inverter.sn);
                item.put("Status", inverter.status);
                item.put("Power", inverter.power);
                inverters.add(item);
                List<Object[]> today = inverter.on(LocalDate.now());
                if (!today.isEmpty()) {
                    String time = (String) today.get(today.size() - 1)[0];
                    if (time.compareTo(siteTime) > 0) siteTime = time;
                }
            }
            Map<String, Object> bridge = new HashMap<>();
            bridge.put("GatewaySN", sn);
            bridge.put("Inverters", inverters);
            bridges.add(bridge);
        }
        double[] f = figures(station);
        Map<String, Object> data = new HashMap<>();
        data.put("Bridges", bridges);
        data.put("Power", f[0]);
        data.put("EToday", f[1]);
        data.put("SiteTime", siteTime.isEmpty() ? "" : LocalDate.now() + " " + siteTime);
        return ok(data);
    }

    private Reply alarms(Request request) {
        if (owner(request) == null) return error("1004");
        Station station = ownStation(request, request.param("stationID"));
        if (station == null) return error("1008");
        List<Map<String, String>> list = new ArrayList<>();
        LocalDate day = day(request.param("dateTime"));
        for (Alarm alarm : station.alarms) {
            if (!alarm.day.equals(day)) continue;
            Map<String, String> item = new HashMap<>();
            item.put("SN", alarm.sn);
            item.put("Message", alarm.message);
            item.put("StrTime", alarm.day + " " + alarm.time);
            list.add(item);
        }
        return ok(list);
    }

    private Reply inverterPowers(Request request) {
        if (owner(request) == null) return error("1004");
        Station station = ownStation(request, request.param("stationID"));
        if (station == null) return error("1008");
        List<Map<String, Object>> inverters = new ArrayList<>(), powers = new ArrayList<>();
        for (Inverter inverter : inverters(station)) {
            Map<String, Object> item = new HashMap<>();
            item.put("InvAlias", inverter.alias);
            item.put("SN", inverter.sn);
            item.put("Power", inverter.power);
            inverters.add(item);
            if (!inverter.sn.equals(request.param("sn"))) continue;
            for (Object[] reading : inverter.on(day(request.param("dateTime")))) {
                Map<String, Object> power = new HashMap<>();
                power.put("StrSiteTime", reading[0]);
                power.put("Power", reading[1]);
                powers.add(power);
            }
        }
        Map<String, Object> data = new HashMap<>();
        data.put("Inverters", inverters);
        data.put("Powers", powers);
        return ok(data);
    }

    private Reply chartTop(Request request) {
        if (owner(request) == null) return error("1004");
        Station s = ownStation(request, request.param("id"));
        if (s == null) return error("1008");
        Map<String, Object> data = new HashMap<>();
        data.put("StationName", s.StationName);
        data.put("City", s.City);
        data.put("Province", name(PROVINCES, s.ProvinceID));
        data.put("Country", name(COUNTRIES, s.CountryID));
        data.put("Capacity", number(s.Capacity));
        data.put("StrCreateTime", s.created);
        return ok(data);
    }

    /** Closes the account the token names: the account, its tokens and its stations go. */
    private Reply accountClosure(Request request) {
        String owner = owner(request);
        if (owner == null) return error("1004");
        accounts.remove(owner);
        tokens.values().removeIf(owner::equals);
        for (Station station : new ArrayList<>(stations.values())) {
            if (station.owner.equals(owner)) removeStation(station);
        }
        return ok(null);
    }

    /** A chart page: the rows of the chart the app asks for, from the readings held. */
    String chartPage(String chart, Map<String, String> query) {
        Station station = stations.get(query.getOrDefault("stationID", ""));
        LocalDate day = day(query.getOrDefault("dateTime", ""));
        List<String[]> rows = new ArrayList<>();
        if (chart.equals("InverterDayPower")) {
            for (Gateway gateway : gateways.values()) {
                for (Inverter inverter : gateway.inverters) {
                    if (inverter.sn.equals(query.get("sn"))) {
                        for (Object[] reading : inverter.on(day)) rows.add(new String[]{(String) reading[0], reading[1] + " W"});
                    }
                }
            }
        } else if (station != null && chart.equals("StationDayPower")) {
            Map<String, Double> byTime = new TreeMap<>();
            for (Inverter inverter : inverters(station)) {
                for (Object[] reading : inverter.on(day)) byTime.merge((String) reading[0], (Double) reading[1], Double::sum);
            }
            for (Map.Entry<String, Double> entry : byTime.entrySet()) rows.add(new String[]{entry.getKey(), entry.getValue() + " W"});
        } else if (station != null) {
            // the month, year or all days asked; a comparison sets the same period a year earlier beside it
            boolean all = chart.equals("StationTotalChart"), monthly = chart.contains("Month");
            for (int back = 0; back <= (chart.contains("Comparison") ? 1 : 0); back++) {
                YearMonth month = YearMonth.from(day).minusYears(back);
                double kWh = 0;
                for (Inverter inverter : inverters(station)) {
                    kWh += inverter.energy(d -> all || (monthly ? YearMonth.from(d).equals(month) : d.getYear() == month.getYear()));
                }
                rows.add(new String[]{all ? chart : monthly ? month.toString() : String.valueOf(month.getYear()), Math.round(kWh * 100) / 100.0 + " kWh"});
            }
        }
        StringBuilder html = new StringBuilder("<html><body><h3>" + chart + "</h3><table>");
        for (String[] row : rows) html.append("<tr><td>").append(row[0]).append("</td><td>").append(row[1]).append("</td></tr>");
        return html.append("</table></body></html>").toString();
    }

    /** Loads accounts and stations, with gateways, inverters, readings and alarms, from a JSON file. */
    public PortalServer seed(java.io.File file) throws IOException {
        JsonObject root = JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (com.google.gson.JsonElement element : root.getAsJsonArray("accounts")) {
            JsonObject a = element.getAsJsonObject();
            Account account = new Account();
            account.password = a.get("password").getAsString();
            account.role = a.get("role").getAsString();
            accounts.put(a.get("user").getAsString(), account);
        }
        for (com.google.gson.JsonElement element : root.getAsJsonArray("stations")) {
            JsonObject s = element.getAsJsonObject();
            Station station = new Gson().fromJson(s, Station.class);
            station.Id = String.valueOf(nextId++);
            station.Sns = new ArrayList<>();
            stations.put(station.Id, station);
            for (com.google.gson.JsonElement g : s.getAsJsonArray("gateways")) {
                Gateway gateway = addGateway(station, g.getAsJsonObject().get("sn").getAsString());
                for (com.google.gson.JsonElement i : g.getAsJsonObject().getAsJsonArray("inverters")) {
                    JsonObject json = i.getAsJsonObject();
                    Inverter inverter = addInverter(gateway, json.get("sn").getAsString());
                    inverter.status = json.get("status").getAsString();
                    LocalDate day = LocalDate.now();
                    for (com.google.gson.JsonElement energy : json.getAsJsonArray("days")) inverter.days.put(day = day.minusDays(1), energy.getAsDouble());
                    for (Map.Entry<String, com.google.gson.JsonElement> daysAgo : json.getAsJsonObject("readings").entrySet()) {
                        List<Object[]> list = new ArrayList<>();
                        for (com.google.gson.JsonElement reading : daysAgo.getValue().getAsJsonArray()) {
                            list.add(new Object[]{reading.getAsJsonArray().get(0).getAsString(), reading.getAsJsonArray().get(1).getAsDouble()});
                        }
                        inverter.readings.put(LocalDate.now().minusDays(Integer.parseInt(daysAgo.getKey())), list);
                    }
                    List<Object[]> today = inverter.on(LocalDate.now());
                    if (!today.isEmpty()) inverter.power = (double) today.get(today.size() - 1)[1];
                }
            }
            for (com.google.gson.JsonElement a : s.has("alarms") ? s.getAsJsonArray("alarms") : new com.google.gson.JsonArray()) {
                Alarm alarm = new Alarm();
                alarm.sn = a.getAsJsonObject().get("sn").getAsString();
                alarm.message = a.getAsJsonObject().get("message").getAsString();
                alarm.time = a.getAsJsonObject().get("time").getAsString();
                alarm.day = LocalDate.now().minusDays(a.getAsJsonObject().get("daysAgo").getAsInt());
                station.alarms.add(alarm);
            }
        }
        return this;
    }
}
