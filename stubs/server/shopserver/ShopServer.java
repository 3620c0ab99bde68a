/*
 * Stand-in for the shop's PHP API at Constaints.BASE_URL, which can't be had here. It serves the
 * paths, form fields and reply shapes of GetDataServices that the screens call, on the data in
 * shop-data.json beside it (areas, cities, pincodes, shops, categories, subcategories, products,
 * users), and keeps carts, addresses and orders in memory. It listens on 127.0.0.1 on a free
 * port: point Constaints.BASE_URL at baseUrl(). Image paths answer 404, so the screens keep their
 * placeholder.
 */
package shopserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ShopServer {

    private final JsonObject data;
    private final HttpServer server;
    /** User id to product id to quantity, in the order added. */
    private final Map<String, Map<String, Integer>> carts = new HashMap<>();
    private final List<JsonObject> addresses = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private int lastId = 100;
    /** Requests that fail, by file and Flag ("cart.php1"): the HTTP status to answer, or 0 to drop the connection. */
    public final Map<String, Integer> failing = new ConcurrentHashMap<>();

    public ShopServer() throws IOException {
        try (Reader reader = new InputStreamReader(ShopServer.class.getResourceAsStream("shop-data.json"), UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/API/", this::handle);
        server.start();
        // Image paths in the data are relative to this server.
        for (String table : data.keySet()) {
            for (JsonObject row : all(table)) {
                for (String key : new ArrayList<>(row.keySet())) {
                    if (key.contains("Image")) row.addProperty(key, baseUrl() + str(row, key));
                }
            }
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/API/";
    }

    /** Forgets every cart, address, order and failure. */
    public synchronized void reset() {
        failing.clear();
        carts.clear();
        addresses.clear();
        orders.clear();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        String file = exchange.getRequestURI().getPath().substring("/API/".length());
        Integer failure = failing.get(file + form.getOrDefault("Flag", ""));
        if (failure != null) {
            if (failure > 0) exchange.sendResponseHeaders(failure, -1);
            exchange.close();
            return;
        }
        JsonElement reply;
        try {
            reply = answer(file, form);
        } catch (RuntimeException e) {
            reply = status("error", "Bad request: " + e);
        }
        byte[] body = reply == null ? new byte[0] : reply.toString().getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** One PHP file serves several actions, told apart by its Flag field. */
    private JsonElement answer(String file, Map<String, String> form) {
        String user = form.getOrDefault("UserId", "");
        return switch (file + form.getOrDefault("Flag", "")) {
            case "search_product.php" -> list(all("areas"));
            case "register.php1" -> login(form.get("UserName"), form.get("Password"));
            case "category.php1" -> list(all("categories"));
            case "category.php2" -> list(filter(all("subcategories"), "CategoryId", form.get("CategoryId")));
            case "shopkeeper.php" -> list(all("shops"));
            case "shopcategory.php1" -> list(shopCategories(form.get("ShopId")));
            case "products.php" -> list(products(form, user));
            case "single_product.php" -> list(productDetail(form.get("ProductId"), user));
            case "cart.php1" -> addToCart(user, form.get("ProductId"), form.get("Shopid"), form.get("Quantity"));
            case "cart.php2" -> showCart(user, form.get("AreaId"));
            case "cart.php5" -> {
                carts.remove(user);
                yield status("success", "Your cart is empty now");
            }
            case "address.php1" -> list(all("cities"));
            case "address.php2" -> list(filter(all("pincodes"), "CityId", form.get("City")));
            case "add_address.php1" -> addAddress(form);
            case "add_address.php2" -> list(filter(addresses, "UserId", user));
            case "add_address.php3" -> addresses.removeIf(a -> str(a, "AddressId").equals(form.get("AddressId")))
                    ? status("success", "Address deleted") : status("error", "Address not found");
            case "add_address.php4" -> list(filter(addresses, "AddressId", form.get("AddressId")));
            case "checkout.php" -> checkOut(form);
            case "order_history.php1" -> list(filter(orders, "UserId", user));
            default -> null;
        };
    }

    private JsonArray login(String name, String password) {
        for (JsonObject user : all("users")) {
            if ((name.equals(str(user, "UserMobile")) || name.equalsIgnoreCase(str(user, "UserEmail")))
                    && password.equals(str(user, "Password"))) {
                JsonArray reply = status("success", "Login Successfully");
                JsonObject reply0 = reply.get(0).getAsJsonObject();
                user.keySet().stream().filter(key -> !key.equals("Password")).forEach(key -> reply0.add(key, user.get(key)));
                return reply;
            }
        }
        return status("error", "Invalid mobile, email or password");
    }

    private List<JsonObject> shopCategories(String shopId) {
        List<JsonObject> shopProducts = filter(all("products"), "ShopId", shopId);
        return all("categories").stream().filter(category -> !filter(shopProducts, "CategoryId", str(category, "CategoryId")).isEmpty()).toList();
    }

    /** ShopId "0" stands for every shop. */
    private List<JsonObject> products(Map<String, String> form, String user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject product : filter(filter(all("products"), "CategoryId", form.get("CategoryId")), "SubCategoryId", form.get("SubCategoryId"))) {
            if (form.get("ShopId").equals("0") || form.get("ShopId").equals(str(product, "ShopId"))) {
                JsonObject row = withDiscount(product);
                row.addProperty("ProductImage", str(product, "ProductImage1"));
                row.addProperty("CartProductQuantity", String.valueOf(cart(user).getOrDefault(str(product, "ProductId"), 0)));
                row.addProperty("Shop_id", str(product, "ShopId"));
                rows.add(row);
            }
        }
        return rows;
    }

    private List<JsonObject> productDetail(String productId, String user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject product : filter(all("products"), "ProductId", productId)) {
            JsonObject row = withDiscount(product);
            row.addProperty("ProductCategory", str(filter(all("categories"), "CategoryId", str(product, "CategoryId")).get(0), "CategoryName"));
            row.addProperty("CartQuantity", String.valueOf(cart(user).getOrDefault(productId, 0)));
            rows.add(row);
        }
        return rows;
    }

    /** A cart holds one shop's products: another shop's answers "delete". Quantity 0 removes. */
    private JsonArray addToCart(String user, String productId, String shopId, String quantity) {
        if (filter(all("users"), "UserId", user).isEmpty()) return status("error", "Please login first");
        if (filter(all("products"), "ProductId", productId).isEmpty()) return status("error", "No such product");
        Map<String, Integer> cart = carts.computeIfAbsent(user, key -> new LinkedHashMap<>());
        int count = Integer.parseInt(quantity);
        if (count <= 0) {
            cart.remove(productId);
            return status("success", "Removed from cart");
        }
        String cartShop = cart.isEmpty() ? shopId : str(filter(all("products"), "ProductId", cart.keySet().iterator().next()).get(0), "ShopId");
        if (!cartShop.equals(shopId)) return status("delete", "Your cart holds products of another shop");
        cart.put(productId, count);
        return status("success", "Cart updated");
    }

    /** res is the subtotal, or "error" for an empty cart; shipping is the area's. */
    private JsonArray showCart(String user, String areaId) {
        JsonArray items = new JsonArray();
        BigDecimal subtotal = BigDecimal.ZERO;
        for (Map.Entry<String, Integer> entry : cart(user).entrySet()) {
            JsonObject product = filter(all("products"), "ProductId", entry.getKey()).get(0);
            JsonObject row = withDiscount(product);
            row.addProperty("CartId", user + "-" + entry.getKey());
            row.addProperty("ProductImage", str(product, "ProductImage1"));
            row.addProperty("ProductOldPrice", str(product, "ProductPrice"));
            row.addProperty("ProductQuantity", String.valueOf(entry.getValue()));
            items.add(row);
            subtotal = subtotal.add(new BigDecimal(str(product, "ProductOfferPrice")).multiply(BigDecimal.valueOf(entry.getValue())));
        }
        List<JsonObject> area = filter(all("areas"), "AreaId", areaId);
        JsonArray reply = status(items.isEmpty() ? "error" : subtotal.toPlainString(), "");
        JsonObject reply0 = reply.get(0).getAsJsonObject();
        reply0.add("msg", items);
        reply0.addProperty("shipping", area.isEmpty() ? "Free" : str(area.get(0), "Shipping"));
        reply0.addProperty("Status", String.valueOf(!filter(addresses, "UserId", user).isEmpty()));
        return reply;
    }

    private JsonArray addAddress(Map<String, String> form) {
        if (filter(all("users"), "UserId", form.get("UserId")).isEmpty()) return status("error", "Please login first");
        List<JsonObject> city = filter(all("cities"), "CityId", form.get("City"));
        List<JsonObject> pincode = filter(filter(all("pincodes"), "PinId", form.get("Pincode")), "CityId", form.get("City"));
        if (city.isEmpty() || pincode.isEmpty()) return status("error", "Please select city and pincode");
        JsonObject address = new JsonObject();
        address.addProperty("AddressId", String.valueOf(++lastId));
        address.addProperty("UserId", form.get("UserId"));
        address.addProperty("UserName", form.get("Name"));
        address.addProperty("UserEmail", form.get("Email"));
        address.addProperty("UserMobile", form.get("Mobile"));
        address.addProperty("UserAddress", form.get("Address"));
        address.addProperty("UserCityName", str(city.get(0), "CityName"));
        address.addProperty("UserPinCode", str(pincode.get(0), "PinNumber"));
        addresses.add(address);
        return status("success", "Address added");
    }

    /** An order of the user's cart to one of the user's addresses, cash on delivery; empties the cart. */
    private JsonArray checkOut(Map<String, String> form) {
        String user = form.get("UserId");
        if (cart(user).isEmpty()) return status("error", "Your cart is empty");
        if (filter(filter(addresses, "UserId", user), "AddressId", form.get("AddressId")).isEmpty()) {
            return status("error", "Please select a delivery address");
        }
        if (!"COD".equals(form.get("PaymentMode"))) return status("error", "Only cash on delivery is accepted");
        JsonObject order = new JsonObject();
        order.addProperty("OrderId", String.valueOf(++lastId));
        order.addProperty("UserId", user);
        order.addProperty("AddressId", form.get("AddressId"));
        order.addProperty("OrderAmount", form.get("Amount"));
        order.addProperty("OrderCharge", form.get("Charge"));
        order.addProperty("OrderStatus", "Placed");
        JsonObject items = new JsonObject();
        carts.remove(user).forEach(items::addProperty);
        order.add("Items", items);
        orders.add(order);
        JsonArray reply = status("success", "Order placed successfully");
        reply.get(0).getAsJsonObject().addProperty("OrderId", str(order, "OrderId"));
        return reply;
    }

    private Map<String, Integer> cart(String user) {
        return carts.getOrDefault(user, Map.of());
    }

    private static JsonObject withDiscount(JsonObject product) {
        JsonObject row = product.deepCopy();
        double price = Double.parseDouble(str(product, "ProductPrice"));
        double offer = Double.parseDouble(str(product, "ProductOfferPrice"));
        row.addProperty("ProductDiscount", String.valueOf(Math.round((price - offer) * 100 / price)));
        return row;
    }

    private List<JsonObject> all(String table) {
        List<JsonObject> rows = new ArrayList<>();
        data.getAsJsonArray(table).forEach(row -> rows.add(row.getAsJsonObject()));
        return rows;
    }

    private static List<JsonObject> filter(List<JsonObject> rows, String key, String value) {
        return rows.stream().filter(row -> str(row, key).equals(value)).toList();
    }

    private static String str(JsonObject row, String key) {
        return row.get(key).getAsString();
    }

    /** {"res":"success","msg":[rows]}, or res "error" when there are none. */
    private static JsonObject list(List<JsonObject> rows) {
        JsonObject reply = new JsonObject();
        if (rows.isEmpty()) {
            reply.addProperty("res", "error");
            reply.addProperty("msg", "No record found");
        } else {
            JsonArray msg = new JsonArray();
            rows.forEach(msg::add);
            reply.addProperty("res", "success");
            reply.add("msg", msg);
        }
        return reply;
    }

    /** [{"res":res,"msg":msg}] */
    private static JsonArray status(String res, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("res", res);
        reply.addProperty("msg", msg);
        JsonArray array = new JsonArray();
        array.add(reply);
        return array;
    }
}
