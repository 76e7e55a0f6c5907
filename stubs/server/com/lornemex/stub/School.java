// Part of the school server stand-in (see SchoolServer): the signed-in teacher's classes, their
// sections and students, and the teacher's subjects, which many screens list.
package com.lornemex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

final class School {
    static final String BASE = "https://portal.example/api";

    private School() {
    }

    static void register(SchoolServer server) {
        server.route("/api/teacher_assigned_class/_list", request -> signedIn(request, () -> classes(server, request)));
        server.route("/api/class/sections", request -> signedIn(request, () -> sections(server, request)));
        server.route("/api/section/students", request -> signedIn(request, () -> students(server, request)));
        server.route("/api/teacher_assigned_subject/_list", request -> signedIn(request, () -> {
            JsonArray subjects = new JsonArray();
            for (JsonElement id : request.teacher().getAsJsonArray("subject_ids")) {
                JsonObject subject = SchoolServer.where(server.seed("school").getAsJsonArray("subjects"), "subject_id",
                        id.getAsString()).get(0).deepCopy();
                subject.addProperty("classId", subject.get("class_id").getAsString());
                subjects.add(subject);
            }
            return subjects;
        }));
    }

    /** The answer of a route that needs a signed-in teacher: 401 for an unknown token. */
    static Object signedIn(SchoolServer.Request request, java.util.function.Supplier<Object> answer) {
        if (request.teacher() == null) {
            return new SchoolServer.Reply(401, "application/json", "{\"error\":\"invalid_token\"}".getBytes());
        }
        return answer.get();
    }

    static String query(String path, String... pairs) {
        StringBuilder url = new StringBuilder(BASE).append(path);
        for (int i = 0; i < pairs.length; i += 2) {
            url.append(i == 0 ? '?' : '&').append(pairs[i]).append('=')
                    .append(URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8));
        }
        return url.toString();
    }

    /** The teacher's classes, each with the URL of its sections. */
    static JsonArray classes(SchoolServer server, SchoolServer.Request request) {
        JsonArray classes = new JsonArray();
        for (JsonElement id : request.teacher().getAsJsonArray("class_ids")) {
            JsonObject found = SchoolServer.where(server.seed("school").getAsJsonArray("classes"), "class_id",
                    id.getAsString()).get(0).deepCopy();
            found.addProperty("classId", found.get("class_id").getAsString());
            found.addProperty("section_url", query("/class/sections", "class_id", id.getAsString(),
                    "token", request.param("token")));
            classes.add(found);
        }
        return classes;
    }

    /** A class's sections, each with the URL of its students. */
    static JsonArray sections(SchoolServer server, SchoolServer.Request request) {
        JsonArray sections = new JsonArray();
        for (JsonObject section : SchoolServer.where(server.seed("school").getAsJsonArray("sections"), "class_id",
                request.param("class_id"))) {
            JsonObject copy = section.deepCopy();
            String url = query("/section/students", "class_id", section.get("class_id").getAsString(),
                    "section_id", section.get("section_id").getAsString(), "token", request.param("token"));
            copy.addProperty("classId", section.get("class_id").getAsString());
            copy.addProperty("code", section.get("name").getAsString());
            copy.addProperty("student_url", url);
            copy.addProperty("studentUrl", url);
            sections.add(copy);
        }
        return sections;
    }

    /** A section's students (class_id and section_id, student_name as the attendance list reads it), in roll order. */
    static JsonArray students(SchoolServer server, SchoolServer.Request request) {
        JsonArray students = new JsonArray();
        for (JsonObject student : SchoolServer.where(server.seed("school").getAsJsonArray("students"), "section_id",
                request.param("section_id"))) {
            JsonObject copy = student.deepCopy();
            copy.addProperty("roll", student.get("roll_no").getAsString());
            copy.addProperty("student_name", student.get("name").getAsString());
            students.add(copy);
        }
        return students;
    }
}
