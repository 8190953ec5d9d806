// Part of the stand-in for the app's web service (see StubServer).
package webservice;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;
import java.util.Map;
import java.util.UUID;

/** The user's vouchers (made at first login from the seed), payment, the review of a service and the tip. */
class WalletMethods extends Methods {

    JSONArray vouchers(Map<String, String> p) throws Exception {
        JSONArray mine = new JSONArray(), all = table("uservouchers");
        for (int i = 0; i < all.length(); i++) {
            JSONObject v = all.getJSONObject(i);
            if (v.getInt("user") == num(p, "vipuserid", 0) && v.getInt("used") == 0) {
                mine.put(v);
            }
        }
        return mine;
    }

    public JSONObject getCashcoupon(Map<String, String> p) throws Exception {
        return list(page(vouchers(p), p));
    }

    public JSONObject getallquanmoney(Map<String, String> p) throws Exception {
        double money = 0;
        JSONArray mine = vouchers(p);
        for (int i = 0; i < mine.length(); i++) {
            money += mine.getJSONObject(i).getDouble("monery");
        }
        return ok("").put("money", money);
    }

    /** Why an order can't be paid with the voucher chosen ("Cashcouponid", 0 for none), or null. */
    private JSONObject refuse(JSONObject order, Map<String, String> p) throws Exception {
        if (order == null || order.getInt("status") != 3 || order.getDouble("hejimoney") <= 0) {
            return fail("该订单当前不可支付");
        }
        JSONObject v = find(table("uservouchers"), "ID", num(p, "Cashcouponid", 0));
        if (num(p, "Cashcouponid", 0) > 0 && (v == null || v.getInt("used") == 1 || v.getInt("user") != num(p, "userid", 0))) {
            return fail("该代金券不可用");
        }
        return null;
    }

    private JSONObject payment(Map<String, String> p, String payid) throws Exception {
        JSONArray payments = table("payments");
        JSONObject row = new JSONObject().put("id", nextId(payments)).put("payid", payid).put("orderid", num(p, "orderid", 0))
                .put("userid", num(p, "userid", 0)).put("type", num(p, "type", 0)).put("money", Double.parseDouble(p.get("hejimoney")))
                .put("voucher", num(p, "Cashcouponid", 0)).put("paid", false).put("addtime", now());
        payments.put(row);
        return row;
    }

    /** A payment made: its voucher is used and the order is paid (status 4). */
    private void settle(JSONObject payment) throws Exception {
        payment.put("paid", true);
        JSONObject v = find(table("uservouchers"), "ID", payment.getInt("voucher"));
        if (v != null) {
            v.put("used", 1);
        }
        step(find(table("orders"), "id", payment.getInt("orderid")), 4);
    }

    public JSONObject getwxpay(Map<String, String> p) throws Exception {
        JSONObject order = find(table("orders"), "id", num(p, "orderid", 0)), refused = refuse(order, p);
        if (refused != null) {
            return refused;
        }
        String payid = "wx" + System.currentTimeMillis() + order.getInt("id"), nonce = UUID.randomUUID().toString().replace("-", "");
        payment(p, payid);
        return ok("").put("payid", payid).put("nonceStr", nonce).put("timeStamp", "" + System.currentTimeMillis() / 1000)
                .put("sign", Integer.toHexString((payid + nonce).hashCode()).toUpperCase());
    }

    public JSONObject getzfbpay(Map<String, String> p) throws Exception {
        JSONObject refused = refuse(find(table("orders"), "id", num(p, "orderid", 0)), p);
        if (refused != null) {
            return refused;
        }
        settle(payment(p, ""));
        return ok("支付成功");
    }

    public JSONObject getbiaoqianlist(Map<String, String> p) throws Exception {
        return list(table("tags"));
    }

    public JSONObject getpingjia(Map<String, String> p) throws Exception {
        JSONObject order = find(table("orders"), "id", num(p, "orderid", 0));
        if (order == null || order.getInt("status") != 6) {
            return fail("该订单当前不可评价");
        }
        StringBuilder images = new StringBuilder();
        for (String image : p.getOrDefault("image", "").split(",")) {
            if (!image.trim().isEmpty()) {
                images.append(images.length() > 0 ? "," : "").append(server.saveImage(Base64.getMimeDecoder().decode(image)));
            }
        }
        JSONArray comments = table("comments");
        comments.put(new JSONObject().put("id", nextId(comments)).put("orderid", order.getInt("id")).put("worker", order.getInt("nursing"))
                .put("vipuser", order.getInt("vipid")).put("orderbianhao", order.getString("order_no")).put("grade", num(p, "grade", 0))
                .put("create_time", now()).put("nurscontent", p.getOrDefault("content", "")).put("image", images.toString())
                .put("starbiaoqian", p.getOrDefault("starbiaoqian", "")));
        step(order, 7);
        return ok("评价成功");
    }

    public JSONObject dashang(Map<String, String> p) throws Exception {
        if (find(table("workers"), "id", num(p, "workerid", 0)) == null) {
            return fail("工人不存在");
        }
        JSONArray tips = table("tips");
        tips.put(new JSONObject().put("id", nextId(tips)).put("vipid", num(p, "vipid", 0)).put("workerid", num(p, "workerid", 0))
                .put("money", Double.parseDouble(p.get("moneynum"))).put("addtime", now()));
        return ok("打赏成功，感谢您的支持");
    }
}
