/*
 * The endpoints of the app's start (part of stubs/server): version check, designer flag,
 * sign-in and profile, the diary feed, banners, video, ad, notice and deal categories.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

final class StartEndpoints {

    /** Rows in one page of a paged list. */
    static final int PAGE_SIZE = 10;

    private StartEndpoints() {
    }

    static void register(StubServer server) {
        server.add("/ver/select", request -> {
            JSONObject version = server.data.getJSONObject("version");
            JSONObject answer = StubServer.status("success");
            answer.put("ver", version.getString("ver"));
            answer.put("newFunction", Base64.getEncoder().encodeToString(
                    version.getString("notes").getBytes(StandardCharsets.UTF_8)));
            answer.put("downloadUrl", request.base + "/download/package?ver=" + version.getString("ver"));
            return answer;
        });
        server.add("/download/package", request ->
                server.data.getJSONObject("version").getString("package").getBytes(StandardCharsets.UTF_8));
        server.add("/designers/queryDesignersPreList", request -> {
            JSONArray pre = new JSONArray();
            for (Object designer : server.table("designers")) {
                if (((JSONObject) designer).getBooleanValue("preList")) {
                    pre.add(designer);
                }
            }
            if (pre.isEmpty()) {
                JSONObject answer = StubServer.status("-106");
                answer.put("url", request.base + "/designers/queryDesignersList");
                return answer;
            }
            JSONObject answer = StubServer.status("success");
            answer.put("list", pre);
            return answer;
        });
        server.add("/user/login", request -> {
            JSONObject user = find(server.table("users"), "code", request.get("code"));
            if (user == null) {
                return StubServer.status("-204");
            }
            if (!user.getString("password").equals(request.get("password"))) {
                return StubServer.status("-205");
            }
            JSONObject answer = StubServer.status("success");
            JSONObject brief = new JSONObject(true);
            brief.put("id", user.getString("id"));
            brief.put("password", user.getString("password"));
            answer.put("user", brief);
            return answer;
        });
        server.addSigned("/user/queryUserInfo", request -> {
            JSONObject user = find(server.table("users"), "id", request.get("id"));
            if (user == null) {
                return StubServer.status("-204");
            }
            JSONObject answer = StubServer.status("success");
            answer.put("user", user);
            return answer;
        });
        server.add("/diary/queryDiaryList", request -> {
            List<JSONObject> rows = new ArrayList<>();
            String secProCode = request.get("secProCode");
            for (Object row : server.table("diaries")) {
                JSONObject diary = (JSONObject) row;
                if (secProCode != null && !secProCode.isEmpty() && !secProCode.equals(diary.getString("secProCode"))) {
                    continue;
                }
                if ("1".equals(request.get("isEssence")) && !diary.getBooleanValue("essence")) {
                    continue;
                }
                // a user's own posts (type 0) or diaries (type 1)
                if (request.get("userId") != null && !(request.get("userId").equals(diary.getString("userId"))
                        && ListEndpoints.given(request, "type", diary.getString("type")))) {
                    continue;
                }
                rows.add(diary);
            }
            Comparator<JSONObject> byTime = Comparator.comparing(d -> d.getString("createTime"));
            rows.sort("asc".equals(request.get("order")) ? byTime : byTime.reversed());
            List<JSONObject> page = new ArrayList<>();
            for (JSONObject diary : page(rows, request.getInt("page", 1))) {
                JSONObject counted = (JSONObject) diary.clone();
                counted.put("countPraise", DiaryEndpoints.praises(server, diary.getString("id")).size());
                counted.put("countComments", DiaryEndpoints.comments(server, diary.getString("id")).size());
                page.add(counted);
            }
            if (page.isEmpty()) {
                return StubServer.status("-106");
            }
            JSONObject answer = StubServer.status("success");
            answer.put("diaryLists", page);
            return answer;
        });
        server.add("/banner/queryBanner", request -> {
            JSONArray banners = new JSONArray();
            for (Object row : server.table("banners")) {
                JSONObject banner = (JSONObject) ((JSONObject) row).clone();
                banner.put("url", request.base + banner.getString("url"));
                banners.add(banner);
            }
            JSONObject answer = StubServer.status("success");
            answer.put("banners", banners);
            return answer;
        });
        server.add("/video/queryVideo", request -> {
            JSONObject answer = StubServer.status("success");
            answer.putAll(server.data.getJSONObject("video"));
            return answer;
        });
        server.add("/advertising/queryAd", request -> {
            JSONObject answer = StubServer.status("success");
            answer.putAll(server.data.getJSONObject("ad"));
            return answer;
        });
        server.add("/notice/queryNotice", request -> {
            JSONArray notices = server.table("notices");
            if (notices.isEmpty()) {
                return StubServer.status("-106");
            }
            JSONObject answer = StubServer.status("success");
            answer.put("noticeContent", notices.getString(notices.size() - 1));
            return answer;
        });
        StubServer.Endpoint dealsByType = request -> {
            // A page holds categories, each followed by its deals; a deal row has a smallPic.
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject type : page(server.table("dealTypes").toJavaList(JSONObject.class), request.getInt("page", 1))) {
                rows.add(type);
                for (Object deal : server.table("deals")) {
                    if (((JSONObject) deal).getIntValue("typeId") == type.getIntValue("type")) {
                        rows.add((JSONObject) deal);
                    }
                }
            }
            if (rows.isEmpty()) {
                return StubServer.status("-106");
            }
            JSONObject answer = StubServer.status("success");
            answer.put("querySpecialdealsTypeList", rows);
            return answer;
        };
        server.add("/specialdeals/querySpecialdealsTypeList", dealsByType);
        server.add("/specialdeals/queryNewSpecialdealsList", dealsByType);
    }

    static JSONObject find(JSONArray table, String key, String value) {
        for (Object row : table) {
            if (value != null && value.equals(((JSONObject) row).getString(key))) {
                return (JSONObject) row;
            }
        }
        return null;
    }

    static <T> List<T> page(List<T> rows, int page) {
        int from = (page - 1) * PAGE_SIZE;
        return from < 0 || from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
    }
}
