// Part of the stand-in for the app's web service (see StubServer).
package webservice;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/** The Home tab: banners, service categories, the district's hot-repair info, quick repair messages. */
class HomeMethods extends Methods {

    public JSONObject getbanner(Map<String, String> p) throws Exception {
        return list(table("banners"));
    }

    public JSONObject gettopseven(Map<String, String> p) throws Exception {
        JSONArray top = new JSONArray(), all = table("categories");
        for (int i = 0; i < 7 && i < all.length(); i++) {
            top.put(all.get(i));
        }
        return list(top);
    }

    JSONArray infos(String district) throws Exception {
        JSONArray out = new JSONArray(), all = table("infos");
        for (int i = 0; i < all.length(); i++) {
            if (district == null || district.isEmpty() || district.equals(all.getJSONObject(i).getString("district"))) {
                out.put(all.get(i));
            }
        }
        return out;
    }

    public JSONObject getindexthree(Map<String, String> p) throws Exception {
        JSONArray three = new JSONArray(), all = infos(p.get("district"));
        for (int i = 0; i < 3 && i < all.length(); i++) {
            three.put(all.get(i));
        }
        return list(three);
    }

    public JSONObject getremen(Map<String, String> p) throws Exception {
        return list(page(infos(p.get("district")), p));
    }

    public JSONObject getinfolist(Map<String, String> p) throws Exception {
        JSONArray found = new JSONArray(), all = table("infos");
        for (int i = 0; i < all.length(); i++) {
            JSONObject info = all.getJSONObject(i);
            if (!p.containsKey("potion") || info.getString("potion").equals(p.get("potion"))) {
                found.put(new JSONObject().put("id", info.getInt("ID")).put("jianjie", info.getString("jianjie"))
                        .put("Infotitle", info.getString("Infotitle")).put("InfoContent", info.getString("InfoContent"))
                        .put("InfoDate", info.getString("InfoDate")));
            }
        }
        JSONArray page = page(found, p);
        return page.length() == 0 ? fail("暂无更多自检自修信息") : list(page);
    }

    public JSONObject addliuyanorder(Map<String, String> p) throws Exception {
        table("liuyan").put(new JSONObject().put("vipid", num(p, "vipid", 0)).put("phone", p.get("phone")).put("mess", p.get("mess")));
        return ok("留言已提交，客服将尽快与您联系");
    }
}
