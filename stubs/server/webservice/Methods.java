// Part of the stand-in for the app's web service (see StubServer).
package webservice;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/** A group of web-service methods: each method named as the app calls it takes the request's parameters. */
abstract class Methods {
    StubServer server;

    JSONArray table(String name) throws Exception {
        if (!server.db.has(name)) {
            server.db.put(name, new JSONArray());
        }
        return server.db.getJSONArray(name);
    }

    /** Moves an order to a status and adds the step to its timeline. */
    void step(JSONObject order, int status) throws Exception {
        JSONArray steps = table("steps");
        order.put("status", status);
        steps.put(new JSONObject().put("id", steps.length() + 1).put("orderid", order.getInt("id")).put("start", status).put("Addtime", now()));
    }

    static JSONObject ok(String msg) {
        return reply(1, msg);
    }

    static JSONObject fail(String msg) {
        return reply(0, msg);
    }

    static JSONObject reply(int state, String msg) {
        try {
            return new JSONObject().put("state", state).put("msg", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject list(JSONArray items) throws Exception {
        return ok("").put("List", items);
    }

    /** The page that `page` (1-based) and `pagenum` ask for. */
    static JSONArray page(JSONArray all, Map<String, String> p) {
        int size = num(p, "pagenum", 10), from = (num(p, "page", 1) - 1) * size;
        JSONArray out = new JSONArray();
        for (int i = Math.max(from, 0); i < all.length() && i < from + size; i++) {
            out.put(all.opt(i));
        }
        return out;
    }

    static JSONObject find(JSONArray rows, String key, int id) throws Exception {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optInt(key) == id) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    /** The rows whose key holds value, newest first. */
    static JSONArray newestWhere(JSONArray rows, String key, int value) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = rows.length() - 1; i >= 0; i--) {
            if (rows.getJSONObject(i).getInt(key) == value) {
                out.put(rows.get(i));
            }
        }
        return out;
    }

    static int num(Map<String, String> p, String key, int otherwise) {
        try {
            return (int) Double.parseDouble(p.get(key));
        } catch (Exception e) {
            return otherwise;
        }
    }

    static int nextId(JSONArray rows) throws Exception {
        int max = 0;
        for (int i = 0; i < rows.length(); i++) {
            max = Math.max(max, rows.getJSONObject(i).optInt("id"));
        }
        return max + 1;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
