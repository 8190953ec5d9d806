// Part of the stand-in for the app's web service (see StubServer).
package webservice;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/** Workers found nearby, a worker's profile and reviews, and the workers a user follows. */
class WorkerMethods extends Methods {

    static JSONObject copy(JSONObject from, JSONObject into, String... keys) throws Exception {
        for (String key : keys) {
            into.put(key, from.get(key));
        }
        return into;
    }

    public JSONObject getfaxian(Map<String, String> p) throws Exception {
        JSONArray found = new JSONArray();
        for (String id : p.getOrDefault("worker", "").split(",")) {
            JSONObject w = id.trim().isEmpty() ? null : find(table("workers"), "id", Integer.parseInt(id.trim()));
            if (w != null) {
                found.put(copy(w, new JSONObject().put("pingjia", w.getString("yinxiang")),
                        "id", "name", "icon", "type", "grade", "nickname", "hxloginname"));
            }
        }
        return list(page(found, p));
    }

    public JSONObject getworker(Map<String, String> p) throws Exception {
        JSONObject w = find(table("workers"), "id", num(p, "worker", 0));
        if (w == null) {
            return fail("工人不存在");
        }
        return copy(w, ok(""), "id", "name", "phone_number", "type", "icon", "gender", "worknum", "yinxiang", "grade",
                "totalorder", "nickname", "hxloginname", "nativeplace", "isorder");
    }

    int followed(Map<String, String> p) throws Exception {
        JSONArray follows = table("follows");
        for (int i = 0; i < follows.length(); i++) {
            JSONObject f = follows.getJSONObject(i);
            if (f.getInt("worker") == num(p, "worker", 0) && f.getInt("vipuser") == num(p, "vipuser", 0)) {
                return i;
            }
        }
        return -1;
    }

    public JSONObject isguanzhu(Map<String, String> p) throws Exception {
        return followed(p) >= 0 ? reply(1, "已关注") : reply(2, "未关注");
    }

    public JSONObject guanzhu(Map<String, String> p) throws Exception {
        JSONObject w = find(table("workers"), "id", num(p, "worker", 0));
        if (w == null) {
            return fail("工人不存在");
        }
        if (followed(p) >= 0) {
            return fail("该工人信息已关注");
        }
        table("follows").put(new JSONObject().put("worker", w.getInt("id")).put("vipuser", num(p, "vipuser", 0)));
        return copy(w, ok("关注成功"), "totalorder", "nativeplace", "icon", "worknum", "name", "type", "phone_number");
    }

    public JSONObject deleteguanzhu(Map<String, String> p) throws Exception {
        int i = followed(p);
        if (i < 0) {
            return fail("未关注该工人");
        }
        table("follows").remove(i);
        return ok("已取消关注");
    }

    public JSONObject getgzworkerList(Map<String, String> p) throws Exception {
        JSONArray mine = new JSONArray(), follows = table("follows");
        for (int i = 0; i < follows.length(); i++) {
            if (follows.getJSONObject(i).getInt("vipuser") == num(p, "vipid", -1)) {
                JSONObject w = find(table("workers"), "id", follows.getJSONObject(i).getInt("worker"));
                mine.put(copy(w, new JSONObject(), "id", "name", "icon", "type"));
            }
        }
        JSONArray page = page(mine, p);
        return page.length() == 0 && num(p, "page", 1) == 1 ? fail("暂无关注的工人") : list(page);
    }

    public JSONObject getpjlist(Map<String, String> p) throws Exception {
        return list(page(newestWhere(table("comments"), "worker", num(p, "worker", 0)), p));
    }
}
