/*
 * The diary page (part of stubs/server): a diary with its hospitals, deals and likers, and the
 * likes, comments, comment likes and replies that the app writes, kept and counted in the
 * server's state.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class DiaryEndpoints {

    private DiaryEndpoints() {
    }

    static void register(StubServer server) {
        server.add("/diary/queryDiaryInfo", request -> {
            JSONObject diary = StartEndpoints.find(server.table("diaries"), "id", request.get("id"));
            if (diary == null) {
                return StubServer.status("-106");
            }
            String userId = request.get("userId");
            JSONObject info = new JSONObject(true);
            info.put("diary", diary);
            JSONArray likers = new JSONArray();
            for (JSONObject praise : praises(server, diary.getString("id"))) {
                JSONObject user = StartEndpoints.find(server.table("users"), "id", praise.getString("userId"));
                JSONObject liker = new JSONObject(true);
                liker.put("userPic", user == null ? "" : user.getString("pic"));
                likers.add(liker);
            }
            info.put("praiseVOs", likers);
            JSONArray hospitals = new JSONArray();
            JSONObject hospital = StartEndpoints.find(server.table("hospitals"), "name", diary.getString("hospital"));
            if (hospital != null) {
                hospitals.add(hospital);
            }
            info.put("hospitalList", hospitals);
            JSONArray deals = new JSONArray();
            for (Object spe : diary.getJSONArray("speList")) {
                deals.add(StartEndpoints.find(server.table("deals"), "id", ((JSONObject) spe).getString("id")));
            }
            info.put("speList", deals);
            info.put("praiseStatus", likedBy(praises(server, diary.getString("id")), userId) ? "1" : "0");
            info.put("focusStatus", ListEndpoints.follows(server, userId, "0", diary.getString("id")) ? "1" : "0");
            info.put("countComments", comments(server, diary.getString("id")).size());
            info.put("countPraise", praises(server, diary.getString("id")).size());
            info.put("diaryCommentsList", commentPage(server, diary.getString("id"), 1, userId));
            JSONObject answer = StubServer.status("success");
            answer.put("diaryList", info);
            return answer;
        });
        server.add("/diary/queryCommentDiary", request -> {
            List<JSONObject> page = commentPage(server, request.get("diaryId"), request.getInt("page", 1), request.get("userId"));
            return ListEndpoints.answer(page, "diaryComments");
        });
        server.add("/diary/queryCommentDiaryNum", request -> {
            JSONObject answer = StubServer.status("success");
            answer.put("diaryCommentsNum", comments(server, request.get("diaryId")).size());
            return answer;
        });
        server.add("/diary/queryPraiseDiaryNum", request -> {
            JSONObject answer = StubServer.status("success");
            answer.put("diaryPraiseNum", praises(server, request.get("diaryId")).size());
            return answer;
        });
        server.addSigned("/diary/praiseDiary", request -> {
            if (!likedBy(praises(server, request.get("diaryId")), request.get("userId"))) {
                JSONObject praise = new JSONObject(true);
                praise.put("diaryId", request.get("diaryId"));
                praise.put("userId", request.get("userId"));
                server.table("diaryPraises").add(praise);
            }
            return StubServer.status("success");
        });
        server.addSigned("/diary/cancelPraiseDiary", request -> StubServer.status(server.table("diaryPraises").removeIf(row ->
                ((JSONObject) row).getString("diaryId").equals(request.get("diaryId"))
                        && ((JSONObject) row).getString("userId").equals(request.get("userId"))) ? "success" : "-106"));
        server.addSigned("/diary/commentDiary", request -> {
            JSONObject user = StartEndpoints.find(server.table("users"), "id", request.get("userId"));
            String content = request.get("content");
            if (user == null || content == null || content.trim().isEmpty()) {
                return StubServer.status("-100");
            }
            JSONObject comment = new JSONObject(true);
            comment.put("id", server.table("diaryComments").size() + 1);
            comment.put("diaryId", request.get("diaryId"));
            comment.put("userId", user.getString("id"));
            comment.put("content", content);
            comment.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            comment.put("praises", new JSONArray());
            comment.put("replies", new JSONArray());
            server.table("diaryComments").add(comment);
            return StubServer.status("success");
        });
        server.addSigned("/diary/praiseComment", request -> {
            JSONObject comment = StartEndpoints.find(server.table("diaryComments"), "id", request.get("commentId"));
            if (comment == null) {
                return StubServer.status("-106");
            }
            if (!comment.getJSONArray("praises").contains(request.get("userId"))) {
                comment.getJSONArray("praises").add(request.get("userId"));
            }
            return StubServer.status("success");
        });
        server.addSigned("/diary/cancelPraiseComment", request -> {
            JSONObject comment = StartEndpoints.find(server.table("diaryComments"), "id", request.get("commentId"));
            return StubServer.status(comment != null && comment.getJSONArray("praises").remove(request.get("userId")) ? "success" : "-106");
        });
        server.addSigned("/diary/replyComment", request -> {
            JSONObject comment = StartEndpoints.find(server.table("diaryComments"), "id", request.get("commentId"));
            JSONObject user = StartEndpoints.find(server.table("users"), "id", request.get("userId"));
            if (comment == null || user == null) {
                return StubServer.status("-106");
            }
            JSONObject reply = new JSONObject(true);
            reply.put("id", comment.getJSONArray("replies").size() + 1);
            reply.put("userName", user.getString("name"));
            reply.put("content", request.get("content"));
            comment.getJSONArray("replies").add(reply);
            return StubServer.status("success");
        });
        server.addSigned("/diary/addDiary", request -> {
            JSONObject user = StartEndpoints.find(server.table("users"), "id", request.get("userId"));
            if (user == null) {
                return StubServer.status("-204");
            }
            JSONObject diary = new JSONObject(true);
            diary.put("id", server.table("diaries").size() + 1);
            diary.put("title", user.getString("name") + "的日记");
            diary.put("content", request.get("content"));
            diary.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            diary.put("userId", user.getString("id"));
            diary.put("userName", user.getString("name"));
            diary.put("userPic", user.getString("pic"));
            diary.put("pic", "");
            diary.put("secProCode", "");
            diary.put("hospital", "");
            diary.put("doctorList", new JSONArray());
            diary.put("speList", new JSONArray());
            server.table("diaries").add(diary);
            return StubServer.status("success");
        });
    }

    static List<JSONObject> praises(StubServer server, String diaryId) {
        return ListEndpoints.matching(server.table("diaryPraises"), praise -> praise.getString("diaryId").equals(diaryId));
    }

    static List<JSONObject> comments(StubServer server, String diaryId) {
        return ListEndpoints.matching(server.table("diaryComments"), comment -> comment.getString("diaryId").equals(diaryId));
    }

    private static boolean likedBy(List<JSONObject> praises, String userId) {
        for (JSONObject praise : praises) {
            if (praise.getString("userId").equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** A comment with its writer, in the fields the app reads under "diaryComments". */
    static JSONObject commentBody(JSONObject comment, JSONObject user) {
        JSONObject body = new JSONObject(true);
        body.put("id", comment.getIntValue("id"));
        body.put("diaryId", comment.getString("diaryId"));
        body.put("content", comment.getString("content"));
        body.put("createTime", comment.getString("createTime"));
        body.put("userName", user.getString("name"));
        body.put("userPic", user.getString("pic"));
        body.put("userRegion", user.getString("region"));
        return body;
    }

    /** A page of a diary's comments, newest first, in the form the app reads (ComentsList). */
    private static List<JSONObject> commentPage(StubServer server, String diaryId, int page, String userId) {
        List<JSONObject> all = comments(server, diaryId);
        java.util.Collections.reverse(all);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject comment : StartEndpoints.page(all, page)) {
            JSONObject body = commentBody(comment, StartEndpoints.find(server.table("users"), "id", comment.getString("userId")));
            JSONObject row = new JSONObject(true);
            row.put("commentPraiseNum", comment.getJSONArray("praises").size());
            row.put("commentPraiseStatus", comment.getJSONArray("praises").contains(userId) ? 1 : 0);
            row.put("diaryComments", body);
            row.put("replyVOs", comment.getJSONArray("replies"));
            rows.add(row);
        }
        return rows;
    }
}
