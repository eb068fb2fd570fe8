/*
 * Stand-in server (see StandInServer): endpoints of the account screens (account area): phone codes
 * (send, verify, phone exists), register by phone, the SMS-channel ("up") register, find password by
 * phone, and update_info.json (any of the user's fields). No SMS is sent: the code issued for each
 * phone is kept in state "phone_codes" (Map<String phone, String code>) for tests to read.
 */
package standin;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

class RegisterEndpoints {
    /** Codes the app handles: bad format, phone not registered, wrong code, phone registered. */
    static final int BAD_FORMAT = -5;
    static final int NOT_REGISTERED = -100004;
    static final int WRONG_CODE = -100005;
    static final int REGISTERED = -100006;
    /** The register endpoint's own codes (RegisterManager passes them on as they are). */
    static final int REGISTER_WRONG_CODE = -10005;
    static final int REGISTER_EXISTS = -10006;
    static final int TOKEN_INVALID = -260;

    static void register(final StandInServer s) {
        final Map<String, String> codes = new ConcurrentHashMap<String, String>();
        s.state.put("phone_codes", codes);
        final Random random = new Random();

        // type 2 = register (the phone must be new), 3/103 = find password (the phone must exist)
        s.on("/api/v1/user/phone/send_code.json", new StandInServer.Endpoint() {
            public Object handle(Request r) {
                String phone = r.param("phone");
                if (!isPhone(phone)) {
                    return StandInServer.answer(BAD_FORMAT, null);
                }
                boolean registered = userByPhone(s, phone) != null;
                if (r.intParam("type", 0) == 2 ? registered : !registered) {
                    return StandInServer.answer(registered ? REGISTERED : NOT_REGISTERED, null);
                }
                codes.put(phone, String.format("%06d", random.nextInt(1000000)));
                return StandInServer.answer(0, null);
            }
        });
        s.on("/api/v1/user/phone/verify_code.json", new StandInServer.Endpoint() {
            public Object handle(Request r) {
                String code = codes.get(String.valueOf(r.param("phone")));
                return StandInServer.answer(code != null && code.equals(r.param("check_code")) ? 0 : WRONG_CODE, null);
            }
        });
        s.on("/api/v1/user/phone/exists.json", new StandInServer.Endpoint() {
            public Object handle(Request r) throws Exception {
                String phone = r.param("phone");
                if (!isPhone(phone)) {
                    return StandInServer.answer(BAD_FORMAT, null);
                }
                return StandInServer.answer(0, new JSONObject().put("exists", userByPhone(s, phone) != null));
            }
        });
        // Creates the user with phone and password; the app logs in afterwards.
        s.on("/api/v1/user/register_by_phone.json", new StandInServer.Endpoint() {
            public Object handle(Request r) throws Exception {
                String phone = r.param("phone");
                String password = r.param("password");
                if (!isPhone(phone) || !isPassword(password)) {
                    return StandInServer.answer(BAD_FORMAT, null);
                }
                synchronized (s) {
                    if (userByPhone(s, phone) != null) {
                        return StandInServer.answer(REGISTER_EXISTS, null);
                    }
                    String code = codes.get(phone);
                    if (code == null || !code.equals(r.param("check_code"))) {
                        return StandInServer.answer(REGISTER_WRONG_CODE, null);
                    }
                    codes.remove(phone);
                    JSONObject user = s.newUser();
                    user.put("phone", phone).put("password", password).put("status", 2);
                    return StandInServer.answer(0, new JSONObject().put("uid", user.getInt("id")));
                }
            }
        });
        // "Up" register: the password of the asking device user (access_token, else imsi); answers a token.
        s.on("/api/v1/user/sms_channel.json", new StandInServer.Endpoint() {
            public Object handle(Request r) throws Exception {
                JSONObject user = s.userOf(r);
                String imsi = r.param("imsi");
                if (user == null && imsi != null && imsi.length() > 0) {
                    for (JSONObject u : s.users.values()) {
                        if (imsi.equals(u.optString("imsi"))) {
                            user = u;
                        }
                    }
                }
                if (user == null) {
                    return StandInServer.answer(TOKEN_INVALID, null);
                }
                if (!isPassword(r.param("password"))) {
                    return StandInServer.answer(BAD_FORMAT, null);
                }
                user.put("password", r.param("password"));
                return StandInServer.answer(0, token(s, user));
            }
        });
        // PasswordRecovery: sets the new password and answers a token (as oauth/access_token's ext).
        s.on("/api/v1/user/info/find_password_by_phone.json", new StandInServer.Endpoint() {
            public Object handle(Request r) throws Exception {
                String phone = r.param("phone");
                if (!isPassword(r.param("password"))) {
                    return StandInServer.answer(BAD_FORMAT, null);
                }
                JSONObject user = userByPhone(s, phone);
                if (user == null) {
                    return StandInServer.answer(NOT_REGISTERED, null);
                }
                String code = codes.get(phone);
                if (code == null || !code.equals(r.param("check_code"))) {
                    return StandInServer.answer(WRONG_CODE, null);
                }
                codes.remove(phone);
                user.put("password", r.param("password"));
                return StandInServer.answer(0, token(s, user));
            }
        });
        // Stores every field the app posts (nickname, sex, birthday, province, city...); numbers stay numbers.
        s.on("/api/v1/user/update_info.json", new StandInServer.Endpoint() {
            public Object handle(Request r) throws Exception {
                JSONObject user = s.userOf(r);
                if (user == null) {
                    return StandInServer.answer(TOKEN_INVALID, null);
                }
                for (Map.Entry<String, String> field : r.params.entrySet()) {
                    String key = field.getKey();
                    if (key.equals("access_token")) {
                        continue;
                    }
                    Object old = user.opt(key);
                    if (old instanceof Number) {
                        try {
                            user.put(key, Integer.parseInt(field.getValue().trim()));
                            continue;
                        } catch (NumberFormatException e) {
                            // kept as text below
                        }
                    }
                    user.put(key, field.getValue());
                }
                return StandInServer.answer(0, null);
            }
        });
    }

    /** A new access token for the user, as the ext of oauth/access_token. */
    static JSONObject token(StandInServer s, JSONObject user) throws Exception {
        String token = UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(token, user.getInt("id"));
        return new JSONObject().put("uid", String.valueOf(user.getInt("id"))).put("access_token", token)
                .put("expires_in", 86400).put("refresh_token", "r" + token);
    }

    static JSONObject userByPhone(StandInServer s, String phone) {
        for (JSONObject user : s.users.values()) {
            if (phone != null && phone.equals(user.optString("phone"))) {
                return user;
            }
        }
        return null;
    }

    static boolean isPhone(String phone) {
        return phone != null && phone.matches("[1-9]\\d{10}");
    }

    static boolean isPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 20;
    }
}
