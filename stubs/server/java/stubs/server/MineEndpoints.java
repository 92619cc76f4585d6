/*
 * The signed-in user's own lists (part of stubs/server): orders and designer bookings with their
 * details, deletion and re-payment, the user's diaries, comments and follows, all from the
 * server's state.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class MineEndpoints {

    private MineEndpoints() {
    }

    static void register(StubServer server) {
        server.addSigned("/order/queryUserOrder", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (String kind : new String[]{"2", "1"}) {
                if (!ListEndpoints.given(request, "type", kind)) {
                    continue;
                }
                for (Object row : server.table("2".equals(kind) ? "orders" : "appointments")) {
                    JSONObject order = (JSONObject) row;
                    if (order.getString("userId").equals(request.get("id"))
                            && (empty(request.get("status")) || request.get("status").equals(order.getString("status")))
                            && (empty(request.get("isEvaluat")) || request.get("isEvaluat").equals(order.getString("isEvaluat")))) {
                        rows.add(listed(order, kind));
                    }
                }
            }
            return ListEndpoints.answer(StartEndpoints.page(rows, request.getInt("page", 1)), "list");
        });
        server.addSigned("/order/queryOrderInfo", request -> {
            JSONObject order = own(server.table("orders"), request);
            if (order == null) {
                return StubServer.status("-106");
            }
            JSONObject detail = new JSONObject(true);
            detail.put("id", order.getIntValue("id"));
            detail.put("title", order.getString("title"));
            detail.put("orderCode", order.getString("tradeNo"));
            detail.put("payBy", order.getString("payBy"));
            detail.put("name", order.getString("name"));
            detail.put("phone", order.getString("phone"));
            detail.put("serviceAgency", order.getString("serviceAgency"));
            detail.put("actualPayment", order.getString("actualPayment"));
            detail.put("status", order.getIntValue("status"));
            detail.put("isEvaluat", order.getIntValue("isEvaluat"));
            detail.put("pic", order.getString("pic"));
            JSONObject answer = StubServer.status("success");
            answer.put("queryOrderInfoById", detail.toJSONString());
            return answer;
        });
        server.addSigned("/reservationDes/queryResInfo", request -> {
            JSONObject booking = own(server.table("appointments"), request);
            if (booking == null) {
                return StubServer.status("-106");
            }
            JSONObject des = new JSONObject(true);
            des.put("designer", booking.getString("desName"));
            des.put("reserId", booking.getString("reserId"));
            des.put("payType", booking.getIntValue("payType"));
            des.put("userName", booking.getString("name"));
            des.put("userPhone", booking.getString("phone"));
            des.put("designerPrice", booking.getString("pri"));
            des.put("status", booking.getIntValue("status"));
            JSONObject answer = StubServer.status("success");
            answer.put("des", des);
            return answer;
        });
        server.addSigned("/order/deleteOrder", request -> StubServer.status(
                server.table("orders").remove(own(server.table("orders"), request)) ? "success" : "-106"));
        server.addSigned("/reservationDes/deleteResInfoById", request -> StubServer.status(
                server.table("appointments").remove(own(server.table("appointments"), request)) ? "success" : "-106"));
        server.addSigned("/reservationDes/rePay", request -> {
            boolean booking = "1".equals(request.get("type"));
            JSONObject order = own(server.table(booking ? "appointments" : "orders"), request);
            if (order == null || order.getIntValue("status") != 0) {
                return StubServer.status("-106");
            }
            return PayEndpoints.payment(request, order.getString(booking ? "reserId" : "tradeNo"),
                    order.getString(booking ? "pri" : "actualPayment"), title(order, booking ? "1" : "2"), request.getInt("payType", 0));
        });
        server.addSigned("/diary/queryMyComment", request -> {
            List<JSONObject> rows = new ArrayList<>();
            List<JSONObject> mine = ListEndpoints.matching(server.table("diaryComments"),
                    comment -> comment.getString("userId").equals(request.get("userId")));
            java.util.Collections.reverse(mine);
            JSONObject user = StartEndpoints.find(server.table("users"), "id", request.get("userId"));
            for (JSONObject comment : StartEndpoints.page(mine, request.getInt("page", 1))) {
                JSONObject row = new JSONObject(true);
                row.put("diaryComments", DiaryEndpoints.commentBody(comment, user));
                row.put("replyVOs", comment.getJSONArray("replies"));
                rows.add(row);
            }
            return ListEndpoints.answer(rows, "diaryComments");
        });
        server.addSigned("/diary/cancelCommentDiary", request -> StubServer.status(server.table("diaryComments").removeIf(row ->
                ((JSONObject) row).getString("id").equals(request.get("id"))
                        && ((JSONObject) row).getString("userId").equals(request.get("userId"))
                        && ((JSONObject) row).getString("diaryId").equals(request.get("dairyId"))) ? "success" : "-106"));
        server.addSigned("/diary/queryMyFocus", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject follow : ListEndpoints.matching(server.table("follows"),
                    row -> row.getString("userId").equals(request.get("userId")))) {
                boolean doctor = "2".equals(follow.getString("type"));
                JSONObject followed = StartEndpoints.find(server.table(doctor ? "doctors" : "diaries"), "id", follow.getString("attentionId"));
                if (followed != null) {
                    JSONObject row = (JSONObject) followed.clone();
                    row.put("CLASSIFICATION", doctor ? 3 : 1);
                    rows.add(row);
                }
            }
            return ListEndpoints.answer(StartEndpoints.page(rows, request.getInt("page", 1)), "diaryFocus");
        });
        server.addSigned("/diary/cancelFocus", request -> StubServer.status(server.table("follows").removeIf(row ->
                ((JSONObject) row).getString("userId").equals(request.get("userId"))
                        && ((JSONObject) row).getString("type").equals(request.get("type"))
                        && ((JSONObject) row).getString("attentionId").equals(request.get("attentionId"))) ? "success" : "-106"));
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static JSONObject own(JSONArray table, StubServer.Request request) {
        JSONObject row = StartEndpoints.find(table, "id", request.get("id"));
        return row != null && row.getString("userId").equals(request.get("userId")) ? row : null;
    }

    private static String title(JSONObject order, String kind) {
        return "1".equals(kind) ? "预约设计师 " + order.getString("desName") : order.getString("title");
    }

    /** An order or booking as the order list reads it (ListOrderedProduct). */
    private static JSONObject listed(JSONObject order, String kind) {
        JSONObject row = new JSONObject(true);
        row.put("id", order.getIntValue("id"));
        row.put("type", Integer.parseInt(kind));
        row.put("title", title(order, kind));
        row.put("status", order.getIntValue("status"));
        row.put("isEvaluat", order.getIntValue("isEvaluat"));
        row.put("num", "1".equals(kind) ? 1 : order.getIntValue("number"));
        row.put("price", order.getString("1".equals(kind) ? "pri" : "price"));
        row.put("sumall", order.getString("1".equals(kind) ? "pri" : "actualPayment"));
        row.put("dis", order.getString("1".equals(kind) ? "beautiful" : "evaluate"));
        row.put("pic", order.getString("pic"));
        row.put("ctime", order.getString("ctime"));
        return row;
    }
}
