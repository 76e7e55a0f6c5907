// Part of the school server stand-in (see SchoolServer): sign-in and the app version check.
package com.lornemex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;

import javax.imageio.ImageIO;

final class SignIn {
    private static final String[] DETAIL_FIELDS = {"school_member_id", "name", "email", "phone_no", "address",
            "designation", "experience", "qualification", "license_no", "photo", "landline_no"};

    private SignIn() {
    }

    static void register(SchoolServer server) {
        server.route("/api/member/login", request -> login(server, request));
        server.route("/api/app/version", request -> {
            JsonObject version = new JsonObject();
            version.add("teacher_recent_app_version", server.seed("school").getAsJsonObject("school")
                    .get("teacher_recent_app_version"));
            return version;
        });
        server.route("/uploads/teachers/*", request -> {
            for (JsonElement teacher : server.seed("school").getAsJsonArray("teachers")) {
                if (teacher.getAsJsonObject().get("photo").getAsString().endsWith(request.path)) {
                    return photo(teacher.getAsJsonObject().get("school_member_id").getAsInt());
                }
            }
            return new SchoolServer.Reply(404, "text/plain", ("no photo " + request.path).getBytes());
        });
    }

    /** A teacher's photo: a plain square in a colour of its own. */
    private static SchoolServer.Reply photo(int id) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, id * 0x2468ac & 0xffffff);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new SchoolServer.Reply(200, "image/png", png.toByteArray());
    }

    private static JsonObject login(SchoolServer server, SchoolServer.Request request) {
        JsonObject school = server.seed("school").getAsJsonObject("school");
        JsonObject answer = new JsonObject();
        answer.addProperty("is_valid_user", 0);
        if (!"teacher".equals(request.param("role")) || !school.get("code").getAsString().equals(request.param("code"))) {
            answer.addProperty("message", "school_code_invalid");
            return answer;
        }
        JsonObject teacher = null;
        for (JsonElement element : server.seed("school").getAsJsonArray("teachers")) {
            JsonObject candidate = element.getAsJsonObject();
            if (candidate.get("username").getAsString().equals(request.param("username"))
                    && candidate.get("password").getAsString().equals(request.param("password"))) {
                teacher = candidate;
            }
        }
        if (teacher == null) {
            answer.addProperty("message", "login_failed");
            return answer;
        }
        if (teacher.get("blocked").getAsBoolean()) {
            answer.addProperty("message", "user_blocked");
            return answer;
        }
        String token = UUID.randomUUID().toString();
        server.sessions.put(token, teacher);
        JsonObject detail = new JsonObject();
        detail.add("school_id", school.get("school_id"));
        for (String field : DETAIL_FIELDS) {
            detail.add(field, teacher.get(field));
        }
        JsonArray details = new JsonArray();
        details.add(detail);
        answer.addProperty("is_valid_user", 1);
        answer.addProperty("token", token);
        answer.addProperty("message", "login_success");
        answer.add("user_detail", details);
        return answer;
    }
}
