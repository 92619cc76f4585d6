/*
 * Hospitals, salons, doctors and designers (part of stubs/server): the filtered and paged lists,
 * the doctor and designer details, follows and designer appointments.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

final class ListEndpoints {

    private ListEndpoints() {
    }

    static void register(StubServer server) {
        server.add("/hospital/queryHospitalList", request -> paged(server, "hospitals", request, "queryHospitalInfoList",
                hospital -> given(request, "region", hospital.getString("region"))
                        && (empty(request.get("project")) || hospital.getJSONArray("projects").contains(request.get("project")))));
        server.add("/salon/queryTradingArea", request -> {
            JSONObject answer = StubServer.status("success");
            answer.put("list", server.table("tradingAreas"));
            return answer;
        });
        server.add("/salon/queryProjects", request -> {
            JSONObject answer = StubServer.status("success");
            answer.put("xiangmu", server.table("salonProjects"));
            return answer;
        });
        server.add("/salon/querySalonList", request -> paged(server, "salons", request, "querySalonList",
                salon -> given(request, "areaId", salon.getString("areaId")) && given(request, "tradingId", salon.getString("tradingId"))
                        && given(request, "feature", salon.getString("feature"))));
        server.add("/doctor/queryDoctorInfoList", request -> {
            List<JSONObject> doctors = matching(server.table("doctors"), doctor -> {
                JSONObject hospital = StartEndpoints.find(server.table("hospitals"), "id", doctor.getString("hospitalId"));
                return given(request, "region", hospital == null ? null : hospital.getString("region"))
                        && given(request, "hospitalId", doctor.getString("hospitalId"));
            });
            if (!empty(request.get("order"))) {
                Comparator<JSONObject> byExperience = Comparator.comparingInt(doctor -> doctor.getIntValue("workexp"));
                doctors.sort("asc".equals(request.get("order")) ? byExperience : byExperience.reversed());
            }
            return answer(StartEndpoints.page(doctors, request.getInt("page", 1)), "doctorInfoList");
        });
        server.add("/doctor/queryDoctorInfo", request -> {
            JSONObject doctor = StartEndpoints.find(server.table("doctors"), "id", request.get("id"));
            if (doctor == null) {
                return StubServer.status("-106");
            }
            JSONObject hospital = StartEndpoints.find(server.table("hospitals"), "id", doctor.getString("hospitalId"));
            JSONObject info = (JSONObject) doctor.clone();
            info.put("hospitalName", hospital.getString("name"));
            info.put("hospitallatitude", hospital.getDoubleValue("LATITUDE"));
            info.put("hospitalLongitude", hospital.getDoubleValue("LONGITUDE"));
            JSONObject answer = StubServer.status("success");
            answer.put("focusStatus", follows(server, request.get("userId"), "2", request.get("id")) ? "1" : "0");
            answer.put("doctorInfo", info);
            return answer;
        });
        server.addSigned("/diary/focusDiary", request -> {
            if (StartEndpoints.find(server.table("users"), "id", request.get("userId")) == null) {
                return StubServer.status("-204");
            }
            if (!follows(server, request.get("userId"), request.get("type"), request.get("attentionId"))) {
                JSONObject follow = new JSONObject(true);
                follow.put("userId", request.get("userId"));
                follow.put("type", request.get("type"));
                follow.put("attentionId", request.get("attentionId"));
                server.table("follows").add(follow);
            }
            return StubServer.status("success");
        });
        server.addSigned("/diary/cancelFocusDiary", request -> {
            boolean removed = server.table("follows").removeIf(row -> same((JSONObject) row,
                    request.get("userId"), request.get("type"), request.get("attentionId")));
            return StubServer.status(removed ? "success" : "-106");
        });
        server.add("/designers/queryDesignersList", request -> paged(server, "designers", request, "queryDesignersInfoList", designer -> true));
        server.add("/designers/queryDesignerInfo", request -> {
            JSONObject designer = StartEndpoints.find(server.table("designers"), "id", request.get("id"));
            if (designer == null) {
                return StubServer.status("-106");
            }
            JSONObject answer = StubServer.status("success");
            answer.put("queryDesignersInfoById", designer);
            answer.put("csad_id", designer.getString("csad_id"));
            return answer;
        });
        server.addSigned("/reservationDes/addReservation", request -> {
            String time = request.get("time");
            if (time == null || !time.matches("\\d{4}-\\d{2}-\\d{2} (0?[9]|1\\d|20):\\d{2}:30")) {
                return StubServer.status("-209");
            }
            for (Object row : server.table("appointments")) {
                JSONObject booked = (JSONObject) row;
                if (booked.getString("userId").equals(request.get("userId")) && booked.getIntValue("status") == 0) {
                    return StubServer.status("-118");
                }
            }
            JSONObject booking = PayEndpoints.record(server.table("appointments"), request);
            booking.put("reserId", "R" + (999 + server.table("appointments").size()));
            int payType = request.getInt("payType", -1);
            // a free booking is confirmed at once; a paid one waits for its payment
            booking.put("status", payType == -1 ? 1 : 0);
            return PayEndpoints.payment(request, booking.getString("reserId"), request.get("pri"), "预约设计师 " + request.get("desName"), payType);
        });
    }

    static boolean empty(String value) {
        return value == null || value.isEmpty() || "null".equals(value) || "0".equals(value);
    }

    /** A filter that the request leaves out, or that the row's value meets. */
    static boolean given(StubServer.Request request, String name, String value) {
        return empty(request.get(name)) || request.get(name).equals(value);
    }

    static List<JSONObject> matching(JSONArray table, Predicate<JSONObject> wanted) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object row : table) {
            if (wanted.test((JSONObject) row)) {
                rows.add((JSONObject) row);
            }
        }
        return rows;
    }

    static JSONObject answer(List<JSONObject> page, String key) {
        if (page.isEmpty()) {
            return StubServer.status("-106");
        }
        JSONObject answer = StubServer.status("success");
        answer.put(key, page);
        answer.put("count", page.size());
        return answer;
    }

    private static JSONObject paged(StubServer server, String table, StubServer.Request request, String key,
                                    Predicate<JSONObject> wanted) {
        return answer(StartEndpoints.page(matching(server.table(table), wanted), request.getInt("page", 1)), key);
    }

    private static boolean same(JSONObject follow, String userId, String type, String attentionId) {
        return follow.getString("userId").equals(userId) && follow.getString("type").equals(type)
                && follow.getString("attentionId").equals(attentionId);
    }

    static boolean follows(StubServer server, String userId, String type, String attentionId) {
        for (Object row : server.table("follows")) {
            if (same((JSONObject) row, userId, type, attentionId)) {
                return true;
            }
        }
        return false;
    }
}
