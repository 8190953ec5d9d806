// Part of the stand-in for the app's web service (see StubServer).
package webservice;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;
import java.util.Map;

/** Service categories and items, orders from booking to cancel, and the worker side of an order. */
public class OrderMethods extends Methods {

    public JSONObject getalltype(Map<String, String> p) throws Exception {
        return list(table("categories"));
    }

    public JSONObject getzhidingtype(Map<String, String> p) throws Exception {
        JSONObject worker = find(table("workers"), "id", num(p, "worker", 0));
        if (worker == null) {
            return fail("工人不存在");
        }
        JSONArray types = new JSONArray(), ids = worker.getJSONArray("typeids");
        for (int i = 0; i < ids.length(); i++) {
            types.put(find(table("categories"), "id", ids.getInt(i)));
        }
        return list(types);
    }

    public JSONObject gettwoservice(Map<String, String> p) throws Exception {
        JSONArray items = new JSONArray(), all = table("items");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("typeid") == num(p, "typeid", 0)) {
                items.put(all.get(i));
            }
        }
        return list(page(items, p));
    }

    JSONObject order(Map<String, String> p) throws Exception {
        return find(table("orders"), "id", num(p, "orderid", 0));
    }

    public JSONObject getwzdxiadan(Map<String, String> p) throws Exception {
        JSONArray orders = table("orders");
        StringBuilder images = new StringBuilder();
        for (String image : p.containsKey("imageone") ? p.get("imageone").split(",") : new String[0]) {
            if (!image.trim().isEmpty()) {
                images.append(images.length() > 0 ? "," : "").append(server.saveImage(Base64.getMimeDecoder().decode(image)));
            }
        }
        String nursing = p.containsKey("nursing") ? p.get("nursing") : "";
        int id = nextId(orders);
        JSONObject order = new JSONObject().put("id", id).put("order_no", String.format("WX%08d", id)).put("vipid", num(p, "vipid", 0))
                .put("create_time", now()).put("statustime", p.get("yuyuetime")).put("adress", p.get("adress"))
                .put("potion", p.get("potion")).put("typeid", num(p, "typeid", 0)).put("contacts", p.get("contacts"))
                .put("Remarks", p.containsKey("Remarks") ? p.get("Remarks") : "").put("images", images.toString())
                .put("workers", nursing).put("nursing", nursing.matches("\\d+") ? Integer.parseInt(nursing) : 0).put("qxwhy", "")
                .put("hejimoney", 0).put("guide_price", "0").put("myprice", "0").put("weixian", "0").put("othemoney", "0").put("yiwaibaoxian", "0");
        orders.put(order);
        step(order, 1);
        return ok("发布成功").put("OrderID", id);
    }

    public JSONObject getorderlist(Map<String, String> p) throws Exception {
        JSONArray mine = new JSONArray(), all = table("orders");
        boolean finished = "2".equals(p.get("type"));
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject order = all.getJSONObject(i);
            if (order.getInt("vipid") == num(p, "userid", 0) && (order.getInt("status") == 7) == finished) {
                mine.put(order);
            }
        }
        JSONArray page = page(mine, p);
        return page.length() == 0 ? fail("暂无订单") : list(page);
    }

    public JSONObject getorderxiangxi(Map<String, String> p) throws Exception {
        JSONObject order = order(p);
        if (order == null) {
            return fail("订单不存在");
        }
        return new JSONObject(order.toString()).put("state", 1).put("msg", "");
    }

    public JSONObject getorderstartlist(Map<String, String> p) throws Exception {
        JSONArray mine = newestWhere(table("steps"), "orderid", num(p, "orderid", 0));
        return mine.length() == 0 ? fail("订单不存在") : list(mine);
    }

    public JSONObject getdeleteorderlist(Map<String, String> p) throws Exception {
        return list(table("reasons"));
    }

    private JSONObject cancel(Map<String, String> p, int latest) throws Exception {
        JSONObject order = order(p);
        if (order == null || order.getInt("status") > latest) {
            return fail("该订单不能取消");
        }
        order.put("qxwhy", p.containsKey("qxwhy") ? p.get("qxwhy") : "");
        step(order, 8);
        return ok("订单已取消");
    }

    public JSONObject cancelorder(Map<String, String> p) throws Exception {
        return cancel(p, 1);
    }

    public JSONObject cancelhouorder(Map<String, String> p) throws Exception {
        return cancel(p, 3);
    }

    // The worker side of an order, which no screen of this app does: a run calls these, then delivers the push.

    public void accept(int orderId, int workerId) throws Exception {
        JSONObject order = find(table("orders"), "id", orderId);
        order.put("nursing", workerId);
        step(order, 2);
    }

    public void advance(int orderId, int status) throws Exception {
        step(find(table("orders"), "id", orderId), status);
    }

    public void quote(int orderId, double material, double labour, double risk, double other, double insurance) throws Exception {
        find(table("orders"), "id", orderId).put("guide_price", "" + material).put("myprice", "" + labour).put("weixian", "" + risk)
                .put("othemoney", "" + other).put("yiwaibaoxian", "" + insurance).put("hejimoney", material + labour + risk + other + insurance);
    }
}
