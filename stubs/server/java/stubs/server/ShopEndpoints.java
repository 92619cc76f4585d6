/*
 * Beauty projects and the shop (part of stubs/server): project levels and details with their
 * related deals, the life-beauty categories and items, and the skin-care products.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class ShopEndpoints {

    /** Related deals come five to a page, as the project page counts them. */
    private static final int RELATED_PAGE = 5;

    private ShopEndpoints() {
    }

    static void register(StubServer server) {
        server.add("/items/queryFirstLevel", request -> ListEndpoints.answer(
                server.table("itemFirst").toJavaList(JSONObject.class), "queryFirstInfoList"));
        server.add("/items/querySecondLevel", request -> ListEndpoints.answer(ListEndpoints.matching(server.table("itemSecond"),
                level -> level.getString("firstCode").equals(request.get("firstCode"))
                        && level.getJSONArray("sex").contains(request.get("sex") == null ? "0" : request.get("sex"))),
                "querySecondInfoList"));
        server.add("/items/queryItemDetail", request -> {
            JSONObject item = StartEndpoints.find(server.table("itemDetails"), "id", request.get("id"));
            if (item == null) {
                return StubServer.status("-106");
            }
            JSONArray hospitals = new JSONArray();
            for (Object id : item.getJSONArray("hospitals")) {
                hospitals.add(StartEndpoints.find(server.table("hospitals"), "id", String.valueOf(id)));
            }
            JSONObject project = new JSONObject(true);
            project.put("detailPic", item.getString("detailPic"));
            project.put("description", item.getString("description"));
            JSONObject answer = StubServer.status("success");
            answer.put("hospitalList", hospitals);
            answer.put("queryProjectInfoById", project);
            return answer;
        });
        server.add("/items/queryRelateSpecialdeals", request -> {
            List<JSONObject> deals = ListEndpoints.matching(server.table("deals"),
                    deal -> deal.getString("secProCode").equals(request.get("secProCode")));
            int from = (request.getInt("page", 1) - 1) * RELATED_PAGE;
            if (from < 0 || from >= deals.size()) {
                return StubServer.status("-106");
            }
            JSONObject answer = StubServer.status("success");
            answer.put("count", deals.size());
            answer.put("querySpecialdealsInfoList", deals.subList(from, Math.min(deals.size(), from + RELATED_PAGE)));
            return answer;
        });
        server.add("/salonSpe/queryNewSalonSpeTypeList", request -> {
            List<JSONObject> types = new ArrayList<>();
            for (Object row : server.table("lifeDealTypes")) {
                JSONObject type = (JSONObject) ((JSONObject) row).clone();
                List<JSONObject> items = ListEndpoints.matching(server.table("lifeDeals"),
                        item -> item.getIntValue("type") == type.getIntValue("type"));
                // the Shop shows three tiles a type: its first three items, or the banner alone
                if (items.size() >= 3) {
                    type.put("speList", items.subList(0, 3));
                }
                types.add(type);
            }
            return ListEndpoints.answer(types, "querySalonSpeTypeList");
        });
        server.add("/lifeshop/queryLifeDetailList", request -> ListEndpoints.answer(ListEndpoints.matching(
                server.table("lifeDeals"), item -> item.getString("type").equals(request.get("type"))), "list"));
        server.add("/lifeshop/querySkinList", request -> ListEndpoints.answer(
                server.table("skinProducts").toJavaList(JSONObject.class), "allProduct"));
    }
}
