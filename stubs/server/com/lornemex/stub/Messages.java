// Part of the school server stand-in (see SchoolServer): messages between teachers and students, and parents' numbers.
package com.lornemex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Messages {
    private static final String[] PARENT_FIELDS = {"m_phone", "emergency_contact_no", "f_phone", "g_phone", "photo"};

    private Messages() {
    }

    static void register(SchoolServer server) {
        server.route("/api/message/_list", request -> School.signedIn(request, () -> threads(server, request)));
        server.route("/api/message/thread", request -> School.signedIn(request, () -> {
            JsonArray thread = new JsonArray();
            for (JsonObject message : of(server, request, request.param("receiver_id"))) {
                String sender = message.get("sender").getAsString();
                String student = message.get("student_id").getAsString();
                String teacher = message.get("teacher_id").getAsString();
                JsonObject item = new JsonObject();
                item.add("message_id", message.get("message_id"));
                item.addProperty("sender_id", (sender.equals("teacher") ? teacher : student) + "-" + sender);
                item.addProperty("receiver_id", sender.equals("teacher") ? student : teacher);
                item.add("message", message.get("message"));
                item.add("created_at", message.get("created_at"));
                item.add("updated_at", message.get("created_at"));
                thread.add(item);
            }
            return thread;
        }));
        server.route("/api/message/save", request -> School.signedIn(request, () -> {
            if (student(server, request.param("receiver_id")) == null || request.param("message") == null) {
                return new SchoolServer.Reply(422, "application/json", "{\"error\":\"invalid_message\"}".getBytes());
            }
            JsonArray messages = messages(server);
            JsonObject message = new JsonObject();
            message.addProperty("message_id", String.valueOf(messages.size() + 1));
            message.add("teacher_id", request.teacher().get("school_member_id"));
            message.addProperty("student_id", request.param("receiver_id"));
            message.addProperty("sender", "teacher");
            message.addProperty("message", request.param("message"));
            message.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            messages.add(message);
            JsonObject answer = new JsonObject();
            answer.addProperty("message", request.param("message"));
            return answer;
        }));
        // The app sends the token as user_id here.
        server.route("/api/student/parents", request -> {
            if (!server.sessions.containsKey(String.valueOf(request.param("user_id")))) {
                return new SchoolServer.Reply(401, "application/json", "{\"error\":\"invalid_token\"}".getBytes());
            }
            JsonArray students = new JsonArray();
            for (JsonObject student : SchoolServer.where(server.seed("school").getAsJsonArray("students"), "section_id",
                    request.param("section_id"))) {
                if (!student.get("class_id").getAsString().equals(request.param("class_id"))) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.add("student_id", student.get("student_id"));
                item.add("student_name", student.get("name"));
                item.add("roll", student.get("roll_no"));
                // An empty number or photo in the seed is one the school does not have: left out.
                for (String field : PARENT_FIELDS) {
                    if (!student.get(field).getAsString().isEmpty()) {
                        item.add(field, student.get(field));
                    }
                }
                students.add(item);
            }
            return students;
        });
    }

    private static JsonArray messages(SchoolServer server) {
        return server.seed("messages").getAsJsonArray("messages");
    }

    private static JsonObject student(SchoolServer server, String id) {
        for (JsonObject student : SchoolServer.where(server.seed("school").getAsJsonArray("students"), "student_id",
                String.valueOf(id))) {
            return student;
        }
        return null;
    }

    /** The signed-in teacher's messages with one student (all students for null), oldest first. */
    private static Iterable<JsonObject> of(SchoolServer server, SchoolServer.Request request, String studentId) {
        String teacher = request.teacher().get("school_member_id").getAsString();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject message : SchoolServer.where(messages(server), "teacher_id", teacher)) {
            if (studentId == null || message.get("student_id").getAsString().equals(studentId)) {
                found.add(message);
            }
        }
        return found;
    }

    /** One entry per student the teacher has messages with: the latest message first. */
    private static JsonArray threads(SchoolServer server, SchoolServer.Request request) {
        Map<String, JsonObject> latest = new LinkedHashMap<>();
        for (JsonObject message : of(server, request, null)) {
            latest.remove(message.get("student_id").getAsString());
            latest.put(message.get("student_id").getAsString(), message);
        }
        List<JsonObject> newestFirst = new ArrayList<>(latest.values());
        Collections.reverse(newestFirst);
        JsonArray threads = new JsonArray();
        for (JsonObject message : newestFirst) {
            JsonObject student = student(server, message.get("student_id").getAsString());
            JsonObject thread = new JsonObject();
            thread.add("student_id", student.get("student_id"));
            thread.addProperty("type", "student");
            thread.add("name", student.get("name"));
            thread.add("recent_message", message.get("message"));
            thread.add("date_time", message.get("created_at"));
            thread.add("phone_no", student.get("emergency_contact_no"));
            if (!student.get("photo").getAsString().isEmpty()) {
                thread.add("photo", student.get("photo"));
            }
            threads.add(thread);
        }
        return threads;
    }
}
