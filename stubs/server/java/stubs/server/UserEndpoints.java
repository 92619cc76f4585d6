/*
 * The account endpoints (part of stubs/server): SMS codes, registration and profile edits, kept
 * in the server's state. Sign-in and the profile itself are in StartEndpoints.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Base64;
import java.util.Random;

final class UserEndpoints {

    /** The user profile fields that /user/editUser may change. */
    private static final String[] EDITABLE = {"name", "views", "hopes", "sex", "birthday", "region", "phone",
            "family", "interests", "cars", "income"};

    private UserEndpoints() {
    }

    static void register(StubServer server) {
        Random random = new Random();
        server.add("/user/getCode", request -> {
            String phone = request.get("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return StubServer.status("-100");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            // the code is sent to the phone, never to the app: here the text message is printed
            server.data.getJSONObject("smsCodes").put(phone, code);
            System.out.println("SMS to " + phone + ": " + code);
            return StubServer.status("success");
        });
        server.add("/user/addUser", request -> {
            JSONArray users = server.table("users");
            String code = request.get("code");
            if (StartEndpoints.find(users, "code", code) != null) {
                return StubServer.status("-102");
            }
            String sent = server.data.getJSONObject("smsCodes").getString(code);
            if (sent == null || !sent.equals(request.get("smsCode"))) {
                return StubServer.status("-103");
            }
            String invite = request.get("inviteCode");
            boolean invited = invite != null && !invite.isEmpty();
            if (invited && inviter(users, invite) == null) {
                return StubServer.status("-99");
            }
            JSONObject user = new JSONObject(true);
            user.put("id", String.valueOf(users.size() + 1));
            user.put("code", code);
            user.put("password", request.get("password"));
            user.put("deviceCode", request.get("deviceCode"));
            user.put("name", code);
            user.put("phone", code);
            for (String field : new String[]{"pic", "region", "birthday", "hopes", "views", "income", "family",
                    "interests", "cars", "email", "realName"}) {
                user.put(field, "");
            }
            user.put("sex", 0);
            user.put("token", "token-" + user.getString("id"));
            user.put("inviteNum", invited ? 1 : 0);
            users.add(user);
            return StubServer.status("success");
        });
        server.addSigned("/user/editUser", request -> {
            JSONArray users = server.table("users");
            JSONObject user = StartEndpoints.find(users, "id", request.get("id"));
            if (user == null) {
                return StubServer.status("-204");
            }
            for (String field : EDITABLE) {
                if (request.get(field) != null) {
                    user.put(field, "sex".equals(field) ? (Object) request.getInt(field, 0) : request.get(field));
                }
            }
            String pic = request.get("pic");
            if (pic != null && !pic.isEmpty()) {
                String path = "/upload/user/" + user.getString("id") + "-" + server.uploads.size() + ".jpg";
                server.uploads.put(path, Base64.getMimeDecoder().decode(pic));
                user.put("pic", path);
            }
            String invite = request.get("inviteCode");
            if (invite != null && !invite.isEmpty()) {
                if (inviter(users, invite) == null) {
                    return StubServer.status("-99");
                }
                user.put("inviteNum", 1);
            }
            return StubServer.status("success");
        });
    }

    /** The user whose invite code ("1601" and the user's id) this is. */
    private static JSONObject inviter(JSONArray users, String invite) {
        return invite.startsWith("1601") ? StartEndpoints.find(users, "id", invite.substring(4)) : null;
    }
}
