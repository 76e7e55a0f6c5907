// Part of the school server stand-in (see SchoolServer): attendance, today's attendance, subject-wise attendance and the monthly report.
package com.lornemex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Daily attendance is kept in saved("attendance") and subject-wise attendance apart in
 * saved("subjectwise_attendance"): one record per student and date (and subject), with class_id,
 * section_id, is_absent, late_in and early_out. A day, its totals and the month report are computed
 * from these records and the seed's students.
 */
final class Attendance {
    private static final String DAILY = "attendance";
    private static final String SUBJECT_WISE = "subjectwise_attendance";

    private Attendance() {
    }

    static void register(SchoolServer server) {
        server.route("/api/teacher_assigned_grade_class/_list", request -> School.signedIn(request,
                () -> School.classes(server, request)));
        server.route("/api/attendance/day", request -> School.signedIn(request, () -> day(server, request, DAILY)));
        server.route("/api/subjectwise-attendance/day", request -> School.signedIn(request,
                () -> day(server, request, SUBJECT_WISE)));
        server.route("/api/student/attendance", request -> School.signedIn(request, () -> save(server, request, DAILY)));
        server.route("/api/student/subjectwise-attendance", request -> School.signedIn(request,
                () -> save(server, request, SUBJECT_WISE)));
        server.route("/api/attendancereport/month", request -> School.signedIn(request, () -> month(server, request)));
        server.route("/api/attendancereport/student", request -> School.signedIn(request,
                () -> studentMonth(server, request)));
    }

    /** True when record is of the request's subject, or the store is not subject-wise. */
    private static boolean sameSubject(JsonObject record, String store, SchoolServer.Request request) {
        return !SUBJECT_WISE.equals(store) || record.get("subject_id").getAsString().equals(request.param("subject_id"));
    }

    /** A section's saved day, one row per student with the day's totals; an object when none was taken. */
    private static Object day(SchoolServer server, SchoolServer.Request request, String store) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject record : SchoolServer.where(server.saved(store), "date", request.param("date"))) {
            if (record.get("class_id").getAsString().equals(request.param("class_id"))
                    && record.get("section_id").getAsString().equals(request.param("section_id"))
                    && sameSubject(record, store, request)) {
                records.add(record);
            }
        }
        if (records.isEmpty()) {
            JsonObject none = new JsonObject();
            none.addProperty("message", "no attendance taken on " + request.param("date"));
            return none;
        }
        int absent = 0;
        for (JsonObject record : records) {
            absent += "1".equals(record.get("is_absent").getAsString()) ? 1 : 0;
        }
        JsonArray rows = new JsonArray();
        for (JsonObject record : records) {
            JsonObject row = withStudent(server, record);
            row.addProperty("present_days", String.valueOf(records.size() - absent));
            row.addProperty("absent_days", String.valueOf(absent));
            rows.add(row);
        }
        return rows;
    }

    /** A copy of record with its student's name and roll number from the seed. */
    private static JsonObject withStudent(SchoolServer server, JsonObject record) {
        JsonObject row = record.deepCopy();
        JsonObject student = SchoolServer.where(server.seed("school").getAsJsonArray("students"), "student_id",
                record.get("student_id").getAsString()).get(0);
        row.add("student_name", student.get("name"));
        row.add("roll_no", student.get("roll_no"));
        row.add("roll", student.get("roll_no"));
        return row;
    }

    /** Stores the posted day (data: a JSON array of student_id, late_in, is_absent, class_id, section_id). */
    private static JsonObject save(SchoolServer server, SchoolServer.Request request, String store) {
        JsonObject answer = new JsonObject();
        String date = request.param("date");
        JsonArray data;
        try {
            data = new JsonParser().parse(request.param("data")).getAsJsonArray();
        } catch (RuntimeException e) {
            data = new JsonArray();
        }
        if (date == null || date.isEmpty() || data.size() == 0
                || SUBJECT_WISE.equals(store) && (request.param("subject_id") == null || request.param("subject_id").isEmpty())) {
            answer.addProperty("error", "date, data" + (SUBJECT_WISE.equals(store) ? " and subject_id" : "") + " are required");
            return answer;
        }
        JsonArray saved = server.saved(store);
        synchronized (saved) {
            for (JsonElement element : data) {
                JsonObject record = new JsonObject();
                JsonObject sent = element.getAsJsonObject();
                for (String field : new String[]{"student_id", "class_id", "section_id", "is_absent", "late_in"}) {
                    record.addProperty(field, sent.get(field).getAsString());
                }
                record.addProperty("early_out", "0");
                record.addProperty("date", date);
                if (SUBJECT_WISE.equals(store)) {
                    record.addProperty("subject_id", request.param("subject_id"));
                    record.addProperty("subject_name", request.param("subject_name"));
                }
                for (int i = saved.size() - 1; i >= 0; i--) {
                    JsonObject old = saved.get(i).getAsJsonObject();
                    if (old.get("date").getAsString().equals(date)
                            && old.get("student_id").getAsString().equals(record.get("student_id").getAsString())
                            && sameSubject(old, store, request)) {
                        saved.remove(i);
                    }
                }
                saved.add(record);
            }
        }
        answer.addProperty("success", "attendance saved for " + data.size() + " students");
        return answer;
    }

    /** The teacher's students (of class_id and section_id when given) that have daily attendance in month. */
    private static JsonArray month(SchoolServer server, SchoolServer.Request request) {
        JsonArray rows = new JsonArray();
        for (JsonElement classId : request.teacher().getAsJsonArray("class_ids")) {
            for (JsonObject student : SchoolServer.where(server.seed("school").getAsJsonArray("students"), "class_id",
                    classId.getAsString())) {
                if (!matches(request.param("class_id"), student.get("class_id"))
                        || !matches(request.param("section_id"), student.get("section_id"))) {
                    continue;
                }
                List<JsonObject> days = days(server, student.get("student_id").getAsString(), request.param("month"));
                if (days.isEmpty()) {
                    continue;
                }
                int absent = 0;
                for (JsonObject day : days) {
                    absent += "1".equals(day.get("is_absent").getAsString()) ? 1 : 0;
                }
                JsonObject row = withStudent(server, days.get(0));
                row.remove("date");
                row.addProperty("present_days", String.valueOf(days.size() - absent));
                row.addProperty("absent_days", String.valueOf(absent));
                row.addProperty("attendance_detail_url", School.query("/attendancereport/student",
                        "student_id", student.get("student_id").getAsString(), "month", request.param("month"),
                        "token", request.param("token")));
                rows.add(row);
            }
        }
        return rows;
    }

    private static boolean matches(String wanted, JsonElement value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value.getAsString());
    }

    /** A student's daily attendance records in month (1..12), by date. */
    private static List<JsonObject> days(SchoolServer server, String studentId, String month) {
        List<JsonObject> days = new ArrayList<>();
        for (JsonObject record : SchoolServer.where(server.saved(DAILY), "student_id", studentId)) {
            if (String.valueOf(LocalDate.parse(record.get("date").getAsString()).getMonthValue()).equals(month)) {
                days.add(record);
            }
        }
        days.sort(Comparator.comparing(record -> record.get("date").getAsString()));
        return days;
    }

    /** A student's month day by day: nmonth, nday (the weekday), ndate, is_absent, late_in, early_out. */
    private static JsonArray studentMonth(SchoolServer server, SchoolServer.Request request) {
        JsonArray rows = new JsonArray();
        for (JsonObject record : days(server, request.param("student_id"), request.param("month"))) {
            LocalDate date = LocalDate.parse(record.get("date").getAsString());
            JsonObject row = new JsonObject();
            row.addProperty("nmonth", String.valueOf(date.getMonthValue()));
            row.addProperty("nday", date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
            row.addProperty("ndate", date.toString());
            for (String field : new String[]{"is_absent", "late_in", "early_out"}) {
                row.add(field, record.get(field));
            }
            rows.add(row);
        }
        return rows;
    }
}
