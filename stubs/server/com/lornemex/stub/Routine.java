// Part of the school server stand-in (see SchoolServer): the class routine and the diary with its homework.
package com.lornemex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class Routine {
    private static final String[] HOMEWORK_FIELDS = {"date", "class_id", "section_id", "subject_id"};

    private Routine() {
    }

    static void register(SchoolServer server) {
        server.route("/api/routine/selected", request -> School.signedIn(request, () -> {
            JsonArray periods = new JsonArray();
            for (JsonObject period : periods(server, request.param("class_id"), request.param("section_id"),
                    request.param("day"), null)) {
                periods.add(period);
            }
            return periods;
        }));
        server.route("/api/teacher/diary", request -> School.signedIn(request, () -> diary(server, request)));
        server.route("/api/teacher/diary/save", request -> School.signedIn(request, () -> {
            JsonObject homework = new JsonObject();
            for (String field : new String[]{"date", "class_id", "section_id", "subject_id", "period", "chapter",
                    "lesson", "page", "exercise"}) {
                homework.addProperty(field, request.param(field));
            }
            JsonArray saved = server.saved("homework");
            // Posting again for the same date, class, section and subject replaces the homework.
            for (JsonObject old : homework(server, homework)) {
                saved.remove(old);
            }
            saved.add(homework);
            JsonObject answer = new JsonObject();
            answer.addProperty("message", "Homework saved");
            return answer;
        }));
    }

    /**
     * The periods of a weekday (1 Sunday .. 7 Saturday), each with its class, section, subject and
     * teacher; of one class and section, or of every class and section when classId is null; of one
     * teacher when teacherId is not null. Ordered by period.
     */
    static List<JsonObject> periods(SchoolServer server, String classId, String sectionId, String day,
                                              String teacherId) {
        JsonObject school = server.seed("school");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject week : SchoolServer.where(server.seed("routine").getAsJsonArray("routine"), "day", day)) {
            if (classId != null && !(week.get("class_id").getAsString().equals(classId)
                    && week.get("section_id").getAsString().equals(sectionId))) {
                continue;
            }
            for (JsonElement element : week.getAsJsonArray("periods")) {
                JsonObject period = element.getAsJsonObject();
                if (teacherId != null && !period.get("teacher_id").getAsString().equals(teacherId)) {
                    continue;
                }
                JsonObject row = period.deepCopy();
                row.add("class_id", week.get("class_id"));
                row.add("section_id", week.get("section_id"));
                row.add("subject_name", SchoolServer.where(school.getAsJsonArray("subjects"), "subject_id",
                        period.get("subject_id").getAsString()).get(0).get("subject_name"));
                row.add("teacher_name", SchoolServer.where(school.getAsJsonArray("teachers"), "school_member_id",
                        period.get("teacher_id").getAsString()).get(0).get("name"));
                found.add(row);
            }
        }
        found.sort(Comparator.comparingInt(row -> row.get("period").getAsInt()));
        return found;
    }

    /**
     * The signed-in teacher's periods on the weekday of the date, each with the homework stored for
     * that date, class, section and subject; or one element carrying error for a day without any.
     */
    private static JsonArray diary(SchoolServer server, SchoolServer.Request request) {
        LocalDate date = LocalDate.parse(request.param("date"));
        String day = String.valueOf(date.getDayOfWeek().getValue() % 7 + 1);
        JsonObject school = server.seed("school");
        JsonArray diary = new JsonArray();
        for (JsonObject period : periods(server, null, null, day,
                request.teacher().get("school_member_id").getAsString())) {
            JsonObject row = new JsonObject();
            row.add("period", period.get("period"));
            // The app hands period_value on as the subject_id of the homework it posts.
            row.add("period_value", period.get("subject_id"));
            row.add("class_id", period.get("class_id"));
            row.add("class_name", SchoolServer.where(school.getAsJsonArray("classes"), "class_id",
                    period.get("class_id").getAsString()).get(0).get("class_name"));
            row.add("section", period.get("section_id"));
            row.add("section_name", SchoolServer.where(school.getAsJsonArray("sections"), "section_id",
                    period.get("section_id").getAsString()).get(0).get("name"));
            row.add("subject_name", period.get("subject_name"));
            JsonObject key = new JsonObject();
            key.addProperty("date", request.param("date"));
            key.add("class_id", period.get("class_id"));
            key.add("section_id", period.get("section_id"));
            key.add("subject_id", period.get("subject_id"));
            JsonArray homework = new JsonArray();
            for (JsonObject saved : homework(server, key)) {
                JsonObject shown = new JsonObject();
                shown.add("chapter", saved.get("chapter"));
                shown.add("lesson", saved.get("lesson"));
                shown.add("page", saved.get("page"));
                shown.add("homework", saved.get("exercise"));
                homework.add(shown);
            }
            row.add("homework_response", homework);
            diary.add(row);
        }
        if (diary.size() == 0) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "No periods on " + date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH)
                    + ", " + date);
            diary.add(error);
        }
        return diary;
    }

    /** The stored homework of key's date, class, section and subject. */
    private static List<JsonObject> homework(SchoolServer server, JsonObject key) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.saved("homework")) {
            JsonObject homework = element.getAsJsonObject();
            boolean same = true;
            for (String field : HOMEWORK_FIELDS) {
                same &= homework.get(field).getAsString().equals(key.get(field).getAsString());
            }
            if (same) {
                found.add(homework);
            }
        }
        return found;
    }
}
