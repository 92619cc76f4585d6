/*
 * Search and the web pages (part of stubs/server): hot words, the search over the seven kinds
 * of record, and the hospital, salon, deal and salon-project pages rendered from the same data.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

final class SearchEndpoints {

    /** The tables searched, in the order of the app's searchTable codes 0 to 6. */
    private static final String[] TABLES = {"diaries", "doctors", "designers", "hospitals", "deals", "salons", "lifeDeals"};

    private SearchEndpoints() {
    }

    static void register(StubServer server) {
        server.add("/search/hotSearch", request -> {
            JSONObject answer = StubServer.status("success");
            answer.put("hotSearch", server.table("hotSearch"));
            return answer;
        });
        server.add("/search/searchAll", request -> {
            String content = request.get("content") == null ? "" : request.get("content").trim();
            String only = request.get("searchTable");
            JSONArray searchList = new JSONArray();
            for (int type = 0; type < TABLES.length; type++) {
                if (only != null && !only.equals(String.valueOf(type))) {
                    continue;
                }
                List<JSONObject> found = new ArrayList<>();
                for (Object row : server.table(TABLES[type])) {
                    if (!content.isEmpty() && mentions((JSONObject) row, content)) {
                        found.add((JSONObject) row);
                    }
                }
                List<JSONObject> page = StartEndpoints.page(found, request.getInt("page", 1));
                if (!page.isEmpty()) {
                    JSONObject section = new JSONObject(true);
                    section.put("type", type);
                    section.put("searchInfo", page);
                    searchList.add(section);
                }
            }
            if (searchList.isEmpty()) {
                return StubServer.status("-106");
            }
            JSONObject answer = StubServer.status("success");
            answer.put("searchList", searchList);
            return answer;
        });
        server.add("/hospital/queryHospitalInfoIndex", request -> {
            JSONObject hospital = StartEndpoints.find(server.table("hospitals"), "id", request.get("id"));
            if (hospital == null) {
                return page("没有这家医院", "");
            }
            StringBuilder body = new StringBuilder(picture(request, hospital.getString("listPic")))
                    .append(line(hospital.getString("qualification") + " · 案例 " + hospital.getString("casenum")))
                    .append(line(hospital.getString("address") + distance(request)))
                    .append(line(hospital.getString("feature")));
            for (Object row : server.table("deals")) {
                JSONObject deal = (JSONObject) row;
                if (hospital.getString("name").equals(deal.getString("hospitalName"))) {
                    body.append(line(link(deal.getString("title") + " ￥" + deal.getIntValue("discountPrice"), "special",
                            "speciaid", deal.getIntValue("id"), "title", deal.getString("title"))));
                }
            }
            return page(hospital.getString("name"), body.toString());
        });
        server.add("/specialdeals/querySpecialdealsIndex", request -> {
            JSONObject deal = StartEndpoints.find(server.table("deals"), "id", request.get("id"));
            if (deal == null) {
                return page("没有这个特惠", "");
            }
            JSONObject hospital = StartEndpoints.find(server.table("hospitals"), "name", deal.getString("hospitalName"));
            return page(deal.getString("title"), picture(request, deal.getString("smallPic"))
                    + line("￥" + deal.getIntValue("discountPrice") + "（原价 ￥" + deal.getIntValue("price") + "）")
                    + line(deal.getString("description") + " · 已售 " + deal.getIntValue("buyNumber"))
                    + (hospital == null ? "" : line(link(hospital.getString("name"), "hospital",
                    "hospitalid", hospital.getIntValue("id"), "title", hospital.getString("name"))))
                    + line(link("立即预约", "specialshop", "id", deal.get("id")))
                    + (deal.containsKey("bindDiscount") ? line(link("会员价购买", "discountpay", "id", deal.get("id"),
                    "title", deal.get("title"), "discountPrice", deal.get("discountPrice"), "orderprice", deal.get("price"),
                    "hos1", deal.get("hospitalName"), "bindDiscount", deal.get("bindDiscount"), "depict", deal.get("depict"))) : ""));
        });
        server.add("/salon/querySalonInfoIndex", request -> salonPage(server, request, salon -> link("优惠买单", "mrypay",
                "id", salon.get("id"), "salonName", salon.get("name"), "FULL", salon.getIntValue("FULL"), "REDUCE", salon.getIntValue("REDUCE"))));
        server.add("/newSalon/queryNewSalonInfoIndex", request -> salonPage(server, request, salon -> link("店铺开通", "general",
                "hospitalid", salon.get("id"), "price", salon.getIntValue("openPrice"), "title", salon.get("name"))));
        server.add("/newSalonSpe/querySalonNewSpeIndex", request -> {
            JSONObject item = StartEndpoints.find(server.table("lifeDeals"), "id", request.get("id"));
            if (item == null) {
                return page("没有这个项目", "");
            }
            return page(item.getString("title"), picture(request, item.getString("listPic"))
                    + line("￥" + item.getIntValue("discountPrice") + "（原价 ￥" + item.getIntValue("price") + "）")
                    + line(item.getString("salonName") + " · " + item.getString("description"))
                    + (item.containsKey("bindDiscount") ? line(link("购买", "mrdiscountpay", "id", item.get("id"), "title", item.get("title"),
                    "discountPrice", item.get("discountPrice"), "orderprice", item.get("price"), "hos1", item.get("salonName"),
                    "bindDiscount", item.get("bindDiscount"), "depict", item.get("depict"))) : ""));
        });
    }

    /** A salon's page, with the link that its kind of salon offers. */
    private static String salonPage(StubServer server, StubServer.Request request, Function<JSONObject, String> offer) {
        JSONObject salon = StartEndpoints.find(server.table("salons"), "id", request.get("id"));
        if (salon == null) {
            return page("没有这家美容院", "");
        }
        return page(salon.getString("name"), picture(request, salon.getString("listPic"))
                + line(salon.getString("approve") + " · " + salon.getString("feature"))
                + line(salon.getString("address") + distance(request)) + line(offer.apply(salon)));
    }

    /** A link that the app opens as a page or one of its screens: m://my.com/?type=…, then each name and its value. */
    private static String link(String word, String type, Object... namesAndValues) {
        StringBuilder href = new StringBuilder("m://my.com/?type=").append(type);
        for (int i = 0; i < namesAndValues.length; i += 2) {
            href.append('&').append(namesAndValues[i]).append('=')
                    .append(URLEncoder.encode(String.valueOf(namesAndValues[i + 1]), StandardCharsets.UTF_8));
        }
        return "<a href=\"" + href + "\">" + word + "</a>";
    }

    private static boolean mentions(JSONObject row, String content) {
        for (Object value : row.values()) {
            if (value instanceof String && ((String) value).contains(content)) {
                return true;
            }
        }
        return false;
    }

    private static String distance(StubServer.Request request) {
        String dic = request.get("dic");
        return dic == null || dic.isEmpty() ? "" : " · " + dic + "KM";
    }

    private static String picture(StubServer.Request request, String path) {
        return "<img src=\"" + request.base + path + "\" width=\"100%\"/>";
    }

    private static String line(String html) {
        return "<p>" + html + "</p>";
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }
}
