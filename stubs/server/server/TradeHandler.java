package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.TreeMap;

/**
 * VIP goods and payment (/trade/*), from the seed's "trade": goods (prices in fen), pay types,
 * the orders made here (each created unpaid; nothing here marks an order paid), the payment data
 * of an unpaid order (WeChat: a signed request that only a WeChat app could act on), and card
 * keys ("card_keys": cd_key, good_name, days, used_by; the seed holds none). A stored unused key
 * adds its days of VIP; an unknown or used key is refused.
 */
public class TradeHandler {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Store store;
    private final SecureRandom random = new SecureRandom();
    private int nextOrder = 1;

    public TradeHandler(Store store) {
        this.store = store;
    }

    public void register(Router router) {
        router.add("/trade/goods/list", this::goods);
        router.add("/trade/order/makeorder", this::makeOrder);
        router.add("/trade/order/paytype", this::payTypes);
        router.add("/trade/order/payment", this::payment);
        router.add("/trade/order/list", this::orders);
        router.add("/trade/card/info", this::cardInfo);
        router.add("/trade/card/exchange", this::exchange);
    }

    private JsonObject trade() {
        return store.section("trade");
    }

    /** The goods of the app (all when no app_id is sent). */
    private Object goods(Request request) throws Router.Failure {
        request.user();
        String appId = request.param("app_id");
        JsonArray out = new JsonArray();
        for (JsonElement e : trade().getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (appId.isEmpty() || appId.equals(Store.str(g, "app_id"))) {
                out.add(g);
            }
        }
        return out;
    }

    private JsonObject goodsById(int id) {
        for (JsonElement e : trade().getAsJsonArray("goods")) {
            if (Store.num(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** goods = [{"goods_id":N,"quantity":1}, ...]; the order is stored unpaid (pay_status "0"). */
    private Object makeOrder(Request request) throws Router.Failure {
        JsonObject user = request.user();
        JsonArray wanted;
        try {
            wanted = JsonParser.parseString(request.required("goods")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Router.Failure(Router.INVALID, "goods is not a list");
        }
        if (wanted.size() == 0) {
            throw new Router.Failure(Router.INVALID, "no goods");
        }
        JsonArray orders = trade().getAsJsonArray("orders");
        synchronized (orders) {
            String orderId = LocalDate.now().toString().replace("-", "") + String.format("%06d", nextOrder++);
            String now = LocalDateTime.now().format(TIME);
            JsonArray lines = new JsonArray();
            for (JsonElement e : wanted) {
                JsonObject g = goodsById(Store.num(e.getAsJsonObject(), "goods_id"));
                if (g == null) {
                    throw new Router.Failure(Router.NOT_FOUND, "商品不存在");
                }
                int quantity = Math.max(1, Store.num(e.getAsJsonObject(), "quantity"));
                JsonObject line = new JsonObject();
                line.addProperty("order_id", orderId);
                line.addProperty("goods_id", Store.num(g, "id"));
                line.addProperty("goods_name", Store.str(g, "name"));
                line.addProperty("quantity", quantity);
                line.addProperty("price", String.valueOf(Long.parseLong(Store.str(g, "price")) * quantity));
                line.addProperty("create_time", now);
                lines.add(line);
            }
            JsonObject order = new JsonObject();
            order.addProperty("id", orderId);
            order.addProperty("user_id", Store.num(user, "id"));
            order.addProperty("pay_status", "0");
            order.add("goods", lines);
            orders.add(order);
            JsonObject data = new JsonObject();
            data.add("goods", lines);
            return data;
        }
    }

    private Object payTypes(Request request) throws Router.Failure {
        request.user();
        String source = request.required("source_id");
        JsonArray out = new JsonArray();
        for (JsonElement e : trade().getAsJsonArray("pay_types")) {
            if (source.equals(Store.str(e.getAsJsonObject(), "source_id"))) {
                out.add(e);
            }
        }
        return out;
    }

    private JsonObject orderOf(JsonObject user, String orderId) throws Router.Failure {
        JsonArray orders = trade().getAsJsonArray("orders");
        synchronized (orders) {
            for (JsonElement e : orders) {
                JsonObject o = e.getAsJsonObject();
                if (orderId.equals(Store.str(o, "id")) && Store.num(o, "user_id") == Store.num(user, "id")) {
                    return o;
                }
            }
        }
        throw new Router.Failure(Router.NOT_FOUND, "订单不存在");
    }

    /**
     * The payment data of an unpaid order for one pay type. WeChat (platform "1"): the app-side
     * pay request, signed with the merchant key (MD5 of the sorted fields); Alipay ("2"): an
     * order string. The order stays unpaid.
     */
    private Object payment(Request request) throws Router.Failure {
        JsonObject user = request.user();
        JsonObject order = orderOf(user, request.required("order_id"));
        if ("1".equals(Store.str(order, "pay_status"))) {
            throw new Router.Failure(Router.INVALID, "订单已支付");
        }
        String payType = request.required("pay_type");
        String platform = null;
        for (JsonElement e : trade().getAsJsonArray("pay_types")) {
            if (payType.equals(Store.str(e.getAsJsonObject(), "id"))) {
                platform = Store.str(e.getAsJsonObject(), "pay_platform");
            }
        }
        if (platform == null) {
            throw new Router.Failure(Router.NOT_FOUND, "支付方式不存在");
        }
        long fee = 0;
        for (JsonElement e : order.getAsJsonArray("goods")) {
            fee += Long.parseLong(Store.str(e.getAsJsonObject(), "price"));
        }
        String nonce = Long.toHexString(random.nextLong());
        if ("2".equals(platform)) {
            // Alipay's own app-side order string carries app_id, method, biz_content and an RSA
            // sign, with total_amount in yuan. This one is unsigned, and its total_amount is the
            // sum of the line prices, which the class comment puts in fen.
            return "out_trade_no=" + Store.str(order, "id") + "&total_amount=" + fee + "&nonce=" + nonce;
        }
        JsonObject wechat = trade().getAsJsonObject("wechat");
        Map<String, String> fields = new TreeMap<>();
        fields.put("appid", Store.str(wechat, "appid"));
        fields.put("partnerid", Store.str(wechat, "partnerid"));
        // The prepayid is made here from the order id and nonce. In WeChat Pay the prepay id comes
        // from WeChat's unified-order call, so a WeChat app given this request cannot take the
        // payment.
        fields.put("prepayid", "wx" + Store.str(order, "id") + nonce);
        fields.put("package", "Sign=WXPay");
        fields.put("noncestr", nonce);
        fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder text = new StringBuilder();
        JsonObject data = new JsonObject();
        for (Map.Entry<String, String> f : fields.entrySet()) {
            text.append(f.getKey()).append('=').append(f.getValue()).append('&');
            data.addProperty(f.getKey(), f.getValue());
        }
        text.append("key=").append(Store.str(wechat, "key"));
        data.addProperty("sign", md5(text.toString()).toUpperCase());
        return data;
    }

    /** The user's orders, newest first. */
    private Object orders(Request request) throws Router.Failure {
        JsonObject user = request.user();
        JsonArray out = new JsonArray();
        JsonArray orders = trade().getAsJsonArray("orders");
        synchronized (orders) {
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject o = orders.get(i).getAsJsonObject();
                if (Store.num(o, "user_id") == Store.num(user, "id")) {
                    out.add(o);
                }
            }
        }
        return out;
    }

    private JsonObject cardKey(String cdKey) throws Router.Failure {
        for (JsonElement e : trade().getAsJsonArray("card_keys")) {
            if (cdKey.equals(Store.str(e.getAsJsonObject(), "cd_key"))) {
                return e.getAsJsonObject();
            }
        }
        throw new Router.Failure(Router.INVALID, "卡密无效");
    }

    /** state 1 = used, 0 = unused. */
    private Object cardInfo(Request request) throws Router.Failure {
        request.user();
        JsonArray keys = trade().getAsJsonArray("card_keys");
        synchronized (keys) {
            JsonObject key = cardKey(request.required("cd_key"));
            JsonObject data = new JsonObject();
            data.addProperty("good_name", Store.str(key, "good_name"));
            data.addProperty("state", Store.str(key, "used_by").isEmpty() ? 0 : 1);
            return data;
        }
    }

    /** Uses an unused key: its days of VIP from the later of today and the current end. */
    private Object exchange(Request request) throws Router.Failure {
        JsonObject user = request.user();
        JsonArray keys = trade().getAsJsonArray("card_keys");
        synchronized (keys) {
            JsonObject key = cardKey(request.required("cd_key"));
            if (!Store.str(key, "used_by").isEmpty()) {
                throw new Router.Failure(Router.INVALID, "卡密已被使用");
            }
            String newEnd = Store.vipEndAfter(user, Store.num(key, "days"));
            key.addProperty("used_by", Store.str(user, "id"));
            synchronized (user) {
                user.addProperty("is_vip", 1);
                user.addProperty("vip_endtime", newEnd);
            }
            JsonObject data = new JsonObject();
            data.addProperty("uid", Store.num(user, "id"));
            data.addProperty("username", Store.str(user, "username"));
            data.addProperty("vip_endtime", newEnd);
            return data;
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
