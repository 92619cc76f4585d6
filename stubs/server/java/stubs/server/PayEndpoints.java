/*
 * Deals, orders and their payment (part of stubs/server): the deal lists and details; an order or
 * a booking is kept unpaid, and the answer carries what the app hands to its Alipay or WeChat pay
 * screen. No payment is ever confirmed here: the pay stand-ins answer unpaid. Reviews of orders.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;

final class PayEndpoints {

    private PayEndpoints() {
    }

    static void register(StubServer server) {
        server.add("/specialdeals/querySpecialdealsList", request -> {
            List<JSONObject> deals = ListEndpoints.matching(server.table("deals"), deal -> ListEndpoints.given(request, "type",
                    deal.getString("typeId")) && ListEndpoints.given(request, "hospitalId", hospitalId(server, deal)));
            String by = request.get("order_by");
            if (by != null) {
                Comparator<JSONObject> order = "TIME".equals(by) ? Comparator.comparing(deal -> deal.getString("time"))
                        : Comparator.comparingInt(deal -> deal.getIntValue("discountPrice"));
                deals.sort("desc".equals(request.get("order_by_type")) ? order.reversed() : order);
            }
            return ListEndpoints.answer(StartEndpoints.page(deals, request.getInt("page", 1)), "querySpecialdealsInfoList");
        });
        server.add("/specialdeals/querySpecialdealsInfo", request -> {
            JSONObject deal = StartEndpoints.find(server.table("deals"), "id", request.get("id"));
            if (deal == null) {
                return StubServer.status("-106");
            }
            JSONObject hospital = StartEndpoints.find(server.table("hospitals"), "name", deal.getString("hospitalName"));
            JSONObject info = (JSONObject) deal.clone();
            info.put("infoPic", deal.getString("smallPic"));
            info.put("surplus", Math.max(0, 100 - deal.getIntValue("buyNumber")));
            info.put("address", hospital.getString("address"));
            info.put("reputation", hospital.getString("tag"));
            info.put("buyDetail", "到院出示订单号即可使用");
            info.put("reservation", deal.getIntValue("discountPrice") > 3000 ? 1 : 0);
            JSONObject answer = StubServer.status("success");
            answer.put("querySpecialdealsInfoById", info);
            answer.put("hospitalId", hospital.getString("id"));
            return answer;
        });
        server.add("/orderComment/addOrderComment", request -> {
            JSONObject order = StartEndpoints.find(server.table("orders"), "id", request.get("orderid"));
            if (order == null || !order.getString("userId").equals(request.get("userid"))) {
                return StubServer.status("-106");
            }
            order.put("isEvaluat", 1);
            JSONObject review = new JSONObject(true);
            for (String field : new String[]{"secode", "encode", "recode", "comment"}) {
                review.put(field, request.get(field));
            }
            order.put("review", review);
            return StubServer.status("success");
        });
        server.addSigned("/order/addOrder", request -> {
            if (StartEndpoints.find(server.table("users"), "id", request.get("userId")) == null) {
                return StubServer.status("-204");
            }
            // lable 1 is a salon's order: its specialdealsId, if any, is a salon project's
            boolean salon = "1".equals(request.get("lable"));
            JSONObject deal = StartEndpoints.find(server.table(salon ? "lifeDeals" : "deals"), "id", request.get("specialdealsId"));
            if (deal != null && deal.getBooleanValue("expired")) {
                return StubServer.status("-104");
            }
            JSONObject order = record(server.table("orders"), request);
            order.put("tradeNo", "T" + (10000 + server.table("orders").size()));
            order.put("status", 0);
            order.put("title", deal != null ? deal.getString("title") : request.get("title"));
            order.put("pic", deal != null ? deal.getString(salon ? "listPic" : "smallPic") : "");
            return payment(request, order.getString("tradeNo"), request.get("actualPayment"), order.getString("title"),
                    request.getInt("payBy", 0));
        });
    }

    /** A new order or booking of the request's fields, kept in table, not yet reviewed. */
    static JSONObject record(JSONArray table, StubServer.Request request) {
        JSONObject record = new JSONObject(true);
        record.putAll(request.params);
        record.remove("signature");
        record.put("id", table.size() + 1);
        record.put("isEvaluat", 0);
        record.put("ctime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        table.add(record);
        return record;
    }

    private static String hospitalId(StubServer server, JSONObject deal) {
        JSONObject hospital = StartEndpoints.find(server.table("hospitals"), "name", deal.getString("hospitalName"));
        return hospital == null ? null : hospital.getString("id");
    }

    /** The success answer for an unpaid order: payType 0 is Alipay, 1 WeChat, -1 free. */
    static JSONObject payment(StubServer.Request request, String tradeNo, String price, String title, int payType) {
        JSONObject answer = StubServer.status("success");
        answer.put("out_trade_no", tradeNo);
        answer.put("pay_price", price);
        answer.put("pay_body", title);
        if (payType == 0) {
            // PARTNER and SELLER are fixed texts in this stub, whereas a real Alipay payment needs
            // the merchant's partner and seller identifiers, so the app's Alipay screen gets no
            // usable account from this answer.
            answer.put("PARTNER", "YOUR_ALIPAY_PARTNER");
            answer.put("SELLER", "YOUR_ALIPAY_SELLER");
            answer.put("notifyURL", request.base + "/pay/notify");
            answer.put("pay_title", title);
        } else if (payType == 1) {
            answer.put("backUrl", request.base + "/pay/notify");
            // prepay_id is made here from the trade number, whereas WeChat Pay issues a real
            // prepay_id when an order is placed with it, so WeChat's pay screen cannot accept this
            // one.
            answer.put("prepay_id", "prepay-" + tradeNo);
            answer.put("pay_detail", title + " " + price);
        }
        return answer;
    }
}
