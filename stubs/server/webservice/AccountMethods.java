// Part of the stand-in for the app's web service (see StubServer).
package webservice;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;
import java.util.Map;
import java.util.Random;

/** Log in by SMS code, the device binding, the IM account and the user's profile. */
class AccountMethods extends Methods {
    private final Random random = new Random();

    JSONObject user(Map<String, String> p, String key) throws Exception {
        return find(table("users"), "id", num(p, key, 0));
    }

    public JSONObject GetTestIng(Map<String, String> p) throws Exception {
        String code = String.format("%06d", random.nextInt(1000000));
        table("sms").put(new JSONObject().put("phone", p.get("Phone")).put("code", code));
        return ok("验证码已发送至" + p.get("Phone")).put("TestIng", code);
    }

    public JSONObject viplogin(Map<String, String> p) throws Exception {
        String phone = p.get("phone");
        JSONObject refused = checkCode(phone, p.get("code"));
        if (refused != null) {
            return refused;
        }
        JSONArray users = table("users");
        JSONObject user = null;
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("phone_number").equals(phone)) {
                user = users.getJSONObject(i);
            }
        }
        if (user == null) {
            user = new JSONObject().put("id", nextId(users)).put("phone_number", phone).put("nickname", "用户" + phone.substring(phone.length() - 4))
                    .put("icon", server.baseUrl() + "Upload/user/default.png").put("gender", 0).put("balance", "0").put("birthday", "");
            users.put(user);
            JSONArray seeded = server.db.getJSONArray("vouchers"), vouchers = table("uservouchers");
            for (int i = 0; i < seeded.length(); i++) {
                JSONObject v = new JSONObject(seeded.getJSONObject(i).toString());
                vouchers.put(v.put("ID", vouchers.length() + 1).put("user", user.getInt("id")).put("used", 0));
            }
        }
        user.put("chinaid", p.get("chinaid"));
        return ok("登录成功").put("vipuserid", user.getInt("id"));
    }

    /** Null when code is the one last texted to phone, else the refusal. */
    private JSONObject checkCode(String phone, String code) throws Exception {
        JSONArray sms = table("sms");
        for (int i = sms.length() - 1; i >= 0; i--) {
            if (sms.getJSONObject(i).optString("phone").equals(phone)) {
                return sms.getJSONObject(i).getString("code").equals(code) ? null : fail("验证码错误");
            }
        }
        return fail("请先获取验证码");
    }

    public JSONObject judgeisanotherlogin(Map<String, String> p) throws Exception {
        JSONObject user = user(p, "id");
        if (user == null) {
            return fail("用户不存在");
        }
        return reply(user.optString("chinaid").equals(p.get("chinaid")) ? 1 : 2, "");
    }

    public JSONObject gethxloginname(Map<String, String> p) throws Exception {
        JSONObject user = user(p, "userid");
        return user == null ? fail("用户不存在") : ok("").put("hxloginname", "user" + user.getInt("id"));
    }

    public JSONObject getusermodel(Map<String, String> p) throws Exception {
        JSONObject user = user(p, "userid");
        if (user == null) {
            return fail("请先登录");
        }
        JSONObject reply = ok("");
        for (String key : new String[] { "phone_number", "nickname", "icon", "gender", "balance", "birthday" }) {
            reply.put(key, user.get(key));
        }
        return reply;
    }

    public JSONObject Loggedout(Map<String, String> p) throws Exception {
        JSONObject user = user(p, "userid");
        if (user == null) {
            return fail("用户不存在");
        }
        user.remove("chinaid");
        return ok("退出成功");
    }

    private JSONObject update(Map<String, String> p, String field, Object value) throws Exception {
        JSONObject user = user(p, "userid");
        if (user == null) {
            return fail("用户不存在");
        }
        user.put(field, value);
        return ok("修改成功");
    }

    public JSONObject updatenickname(Map<String, String> p) throws Exception {
        return update(p, "nickname", p.get("nicheng")).put("nicename", p.get("nicheng"));
    }

    public JSONObject updatesex(Map<String, String> p) throws Exception {
        return update(p, "gender", num(p, "sex", 0));
    }

    public JSONObject updatebirthday(Map<String, String> p) throws Exception {
        return update(p, "birthday", p.get("birthday"));
    }

    public JSONObject updateimage(Map<String, String> p) throws Exception {
        return update(p, "icon", server.saveImage(Base64.getMimeDecoder().decode(p.get("image"))));
    }

    public JSONObject updatetel(Map<String, String> p) throws Exception {
        JSONObject refused = checkCode(p.get("tel"), p.get("code"));
        if (refused != null) {
            return refused;
        }
        return update(p, "phone_number", p.get("tel"));
    }

    public JSONObject getmessagelist(Map<String, String> p) throws Exception {
        return list(page(table("messages"), p));
    }

    public JSONObject getvippjlist(Map<String, String> p) throws Exception {
        return list(page(newestWhere(table("comments"), "vipuser", num(p, "vipuser", 0)), p));
    }
}
