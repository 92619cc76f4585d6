/*
 * Orders and their payment (part of stubs/server): an order or a booking is kept unpaid, and the
 * answer carries what the app hands to its Alipay or WeChat pay screen. No payment is ever
 * confirmed here: the pay stand-ins answer unpaid.
 */
package stubs.server;

import com.alibaba.fastjson.JSONObject;

final class PayEndpoints {

    private PayEndpoints() {
    }

    static void register(StubServer server) {
        server.addSigned("/order/addOrder", request -> {
            if (StartEndpoints.find(server.table("users"), "id", request.get("userId")) == null) {
                return StubServer.status("-204");
            }
            JSONObject deal = StartEndpoints.find(server.table("deals"), "id", request.get("specialdealsId"));
            if (deal != null && deal.getBooleanValue("expired")) {
                return StubServer.status("-104");
            }
            JSONObject order = new JSONObject(true);
            order.putAll(request.params);
            order.remove("signature");
            order.put("id", server.table("orders").size() + 1);
            order.put("tradeNo", "T" + (10000 + server.table("orders").size()));
            order.put("status", 0);
            order.put("title", deal != null ? deal.getString("title") : request.get("title"));
            server.table("orders").add(order);
            return payment(request, order.getString("tradeNo"), request.get("actualPayment"), order.getString("title"),
                    request.getInt("payBy", 0));
        });
    }

    /** The success answer for an unpaid order: payType 0 is Alipay, 1 WeChat, -1 free. */
    static JSONObject payment(StubServer.Request request, String tradeNo, String price, String title, int payType) {
        JSONObject answer = StubServer.status("success");
        answer.put("out_trade_no", tradeNo);
        answer.put("pay_price", price);
        answer.put("pay_body", title);
        if (payType == 0) {
            answer.put("PARTNER", "YOUR_ALIPAY_PARTNER");
            answer.put("SELLER", "YOUR_ALIPAY_SELLER");
            answer.put("privateKey", "");
            answer.put("notifyURL", request.base + "/pay/notify");
            answer.put("pay_title", title);
        } else if (payType == 1) {
            answer.put("backUrl", request.base + "/pay/notify");
            answer.put("prepay_id", "prepay-" + tradeNo);
            answer.put("pay_detail", title + " " + price);
        }
        return answer;
    }
}
