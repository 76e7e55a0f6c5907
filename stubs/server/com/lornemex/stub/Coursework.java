// Part of the school server stand-in (see SchoolServer): assignments and their answer sheets, lecture notes and marks.
package com.lornemex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

final class Coursework {
    private static final String[] MARKS = {"theory_mark", "theoritical", "practical_mark", "practical", "internal_mark", "internal"};

    private Coursework() {
    }

    static void register(SchoolServer server) {
        server.route("/upload-quality.json", request -> server.seed("coursework").get("image_quality"));
        server.route("/api/assignment/_list", request -> School.signedIn(request, () -> assignments(server, request)));
        server.route("/api/assignment/answer-sheets", request -> School.signedIn(request, () -> answerSheets(server, request)));
        server.route("/api/assignment/save", request -> School.signedIn(request, () -> saveAssignment(server, request)));
        server.route("/uploads/assignments/*", request -> file(server, request));
        server.route("/api/lecture/save", request -> School.signedIn(request, () -> saveLecture(server, request)));
        server.route("/api/exam/setting", request -> School.signedIn(request, () -> {
            JsonObject exams = server.seed("coursework").getAsJsonObject("exams").deepCopy();
            for (String kind : new String[]{"all_unit_tests", "all_terminals"}) {
                for (JsonElement exam : exams.getAsJsonArray(kind)) {
                    exam.getAsJsonObject().remove("class_ids");
                }
            }
            return exams;
        }));
        server.route("/api/non-academic/test/title", request -> School.signedIn(request, () -> titles(server, request, "test")));
        server.route("/api/non-academic/term/title", request -> School.signedIn(request, () -> titles(server, request, "term")));
        server.route("/api/marks/test", request -> School.signedIn(request, () -> marks(server, request, "test")));
        server.route("/api/marks/term", request -> School.signedIn(request, () -> marks(server, request, "term")));
        server.route("/api/marks/non-academic", request -> School.signedIn(request, () -> grades(server, request)));
        server.route("/api/marks/test/save", request -> School.signedIn(request, () -> saveMarks(server, request, "test")));
        server.route("/api/marks/term/save", request -> School.signedIn(request, () -> saveMarks(server, request, "term")));
        server.route("/api/marks/non-academic/save", request -> School.signedIn(request, () -> saveGrades(server, request)));
    }

    private static JsonObject one(SchoolServer server, String list, String field, String value) {
        List<JsonObject> found = SchoolServer.where(server.seed("school").getAsJsonArray(list), field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private static SchoolServer.Reply refused(String message) {
        return new SchoolServer.Reply(422, "application/json",
                ("{\"saved\":false,\"message\":\"" + message + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    private static boolean teaches(JsonObject teacher, String list, String id) {
        for (JsonElement element : teacher.getAsJsonArray(list)) {
            if (element.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The signed-in teacher's assignments, seed and uploaded, newest first, with names and answer-sheet URLs. */
    private static JsonArray assignments(SchoolServer server, SchoolServer.Request request) {
        String memberId = request.teacher().get("school_member_id").getAsString();
        List<JsonObject> mine = new ArrayList<>(SchoolServer.where(server.seed("coursework").getAsJsonArray("assignments"),
                "member_id", memberId));
        mine.addAll(SchoolServer.where(server.saved("assignments"), "member_id", memberId));
        mine.sort((a, b) -> b.get("created_at").getAsString().compareTo(a.get("created_at").getAsString()));
        JsonArray answer = new JsonArray();
        for (JsonObject assignment : mine) {
            JsonObject copy = assignment.deepCopy();
            String sectionId = assignment.get("section_id").getAsString();
            copy.addProperty("class_name", one(server, "classes", "class_id", assignment.get("class_id").getAsString())
                    .get("class_name").getAsString());
            copy.addProperty("section_name", "all-section".equals(sectionId) ? "All"
                    : one(server, "sections", "section_id", sectionId).get("name").getAsString());
            copy.addProperty("subject_name", one(server, "subjects", "subject_id", assignment.get("subject_id").getAsString())
                    .get("subject_name").getAsString());
            copy.addProperty("student_answersheet_url", School.query("/assignment/answer-sheets", "assignment_id",
                    assignment.get("assignment_id").getAsString(), "token", request.param("token")));
            answer.add(copy);
        }
        return answer;
    }

    private static JsonArray answerSheets(SchoolServer server, SchoolServer.Request request) {
        JsonArray answer = new JsonArray();
        for (JsonObject sheet : SchoolServer.where(server.seed("coursework").getAsJsonArray("answer_sheets"),
                "assignment_id", request.param("assignment_id"))) {
            JsonObject copy = sheet.deepCopy();
            JsonObject student = one(server, "students", "student_id", sheet.get("student_id").getAsString());
            copy.addProperty("student_name", student.get("name").getAsString());
            copy.addProperty("roll", student.get("roll_no").getAsString());
            answer.add(copy);
        }
        return answer;
    }

    /** Stores an uploaded assignment and its reference file, which /uploads/assignments/ then serves. */
    private static Object saveAssignment(SchoolServer server, SchoolServer.Request request) {
        JsonObject teacher = request.teacher();
        String classId = request.param("class_id");
        String title = request.param("title");
        if (classId == null || !teaches(teacher, "class_ids", classId)) {
            return refused("class_not_assigned");
        }
        if (title == null || title.isBlank()) {
            return refused("title_required");
        }
        JsonArray saved = server.saved("assignments");
        String id = String.valueOf(server.seed("coursework").getAsJsonArray("assignments").size() + saved.size() + 1);
        JsonObject assignment = new JsonObject();
        assignment.addProperty("assignment_id", id);
        assignment.addProperty("member_id", teacher.get("school_member_id").getAsString());
        assignment.addProperty("school_id", server.seed("school").getAsJsonObject("school").get("school_id").getAsString());
        assignment.addProperty("class_id", classId);
        assignment.addProperty("section_id", request.param("section_id"));
        assignment.addProperty("subject_id", request.param("subject_id"));
        assignment.addProperty("assignment_name", title);
        assignment.addProperty("description", request.param("description"));
        assignment.addProperty("full_mark", request.param("full_marks"));
        assignment.addProperty("pass_mark", request.param("pass_marks"));
        assignment.addProperty("submission_date", request.param("submission_date"));
        assignment.addProperty("created_at", now());
        assignment.addProperty("reference_file", "");
        byte[] file = request.files.get("reference_file");
        if (file != null) {
            String path = "/uploads/assignments/" + id + "/" + request.fileNames.get("reference_file");
            assignment.addProperty("reference_file", "https://portal.example" + path);
            assignment.addProperty("file", Base64.getEncoder().encodeToString(file));
        }
        saved.add(assignment);
        JsonObject answer = new JsonObject();
        answer.addProperty("saved", true);
        answer.addProperty("assignment_id", id);
        return answer;
    }

    private static Object file(SchoolServer server, SchoolServer.Request request) {
        for (JsonElement element : server.saved("assignments")) {
            JsonObject assignment = element.getAsJsonObject();
            if (assignment.get("reference_file").getAsString().endsWith(request.path) && assignment.has("file")) {
                return new SchoolServer.Reply(200, "application/pdf",
                        Base64.getDecoder().decode(assignment.get("file").getAsString()));
            }
        }
        return new SchoolServer.Reply(404, "text/plain", ("no file " + request.path).getBytes(StandardCharsets.UTF_8));
    }

    /** Stores a lecture with its image (notes_image) or its PDF (base64 in pdf). */
    private static Object saveLecture(SchoolServer server, SchoolServer.Request request) {
        String title = request.param("lecture_title");
        if (request.param("class_code") == null || !teaches(request.teacher(), "class_ids", request.param("class_code"))) {
            return refused("class_not_assigned");
        }
        if (title == null || title.isBlank()) {
            return refused("title_required");
        }
        JsonObject lecture = new JsonObject();
        lecture.addProperty("member_id", request.teacher().get("school_member_id").getAsString());
        for (String field : new String[]{"class_code", "section_code", "subject_code", "lecture_title", "notes"}) {
            lecture.addProperty(field, request.param(field));
        }
        byte[] image = request.files.get("notes_image");
        String pdf = request.param("pdf");
        if (image != null) {
            lecture.addProperty("file_name", request.fileNames.get("notes_image"));
            lecture.addProperty("file", Base64.getEncoder().encodeToString(image));
        } else if (pdf != null && !pdf.isBlank()) {
            lecture.addProperty("file_name", "lecture." + request.param("file_extension"));
            lecture.addProperty("file", Base64.getEncoder().encodeToString(Base64.getMimeDecoder().decode(pdf)));
        }
        lecture.addProperty("created_at", now());
        server.saved("lectures").add(lecture);
        JsonObject answer = new JsonObject();
        answer.addProperty("saved", true);
        return answer;
    }

    private static JsonArray titles(SchoolServer server, SchoolServer.Request request, String type) {
        JsonArray answer = new JsonArray();
        for (JsonObject title : SchoolServer.where(server.seed("coursework").getAsJsonArray("grade_titles"), "grade_type",
                request.param("grade_type"))) {
            if (title.getAsJsonArray("types").contains(new JsonPrimitive(type))) {
                JsonObject copy = title.deepCopy();
                copy.remove("types");
                copy.add("school_id", server.seed("school").getAsJsonObject("school").get("school_id"));
                answer.add(copy);
            }
        }
        return answer;
    }

    /** True when the exam (test or term) is set up for the class. */
    private static boolean examSet(SchoolServer server, String type, String examId, String classId) {
        String kind = "test".equals(type) ? "all_unit_tests" : "all_terminals";
        for (JsonObject exam : SchoolServer.where(server.seed("coursework").getAsJsonObject("exams").getAsJsonArray(kind),
                "test".equals(type) ? "test_id" : "term_id", String.valueOf(examId))) {
            if (exam.getAsJsonArray("class_ids").contains(new JsonPrimitive(classId))) {
                return true;
            }
        }
        return false;
    }

    /** The section's students, each with symbol number and the records matching key (all of key's fields). */
    private static JsonArray students(SchoolServer server, SchoolServer.Request request, String savedName, JsonObject key) {
        JsonObject symbols = server.seed("coursework").getAsJsonObject("symbol_numbers");
        JsonArray students = new JsonArray();
        for (JsonElement element : School.students(server, request)) {
            JsonObject student = element.getAsJsonObject();
            String studentId = student.get("student_id").getAsString();
            JsonObject row = new JsonObject();
            row.addProperty("student_id", studentId);
            row.addProperty("student_name", student.get("name").getAsString());
            row.addProperty("roll", student.get("roll_no").getAsString());
            row.addProperty("classId", student.get("class_id").getAsString());
            row.addProperty("sectionId", student.get("section_id").getAsString());
            if (symbols.has(studentId)) {
                row.add("symbol_number", symbols.get(studentId));
            }
            JsonArray records = new JsonArray();
            for (JsonObject record : SchoolServer.where(server.saved(savedName), "student_id", studentId)) {
                boolean same = true;
                for (String field : key.keySet()) {
                    same &= key.get(field).equals(record.get(field));
                }
                if (same) {
                    records.add(record);
                }
            }
            row.add("records", records);
            students.add(row);
        }
        return students;
    }

    private static JsonObject key(SchoolServer.Request request, String... fields) {
        JsonObject key = new JsonObject();
        for (String field : fields) {
            key.addProperty(field, request.param(field));
        }
        return key;
    }

    /** The students with their saved marks, and the subject's full marks; "subject" is [] when the exam is not set. */
    private static JsonObject marks(SchoolServer server, SchoolServer.Request request, String type) {
        JsonObject key = key(request, "class_id", "section_id", "subject_id", "exam_id");
        key.addProperty("type", type);
        JsonArray students = students(server, request, "marks", key);
        for (JsonElement element : students) {
            JsonObject student = element.getAsJsonObject();
            student.add("marks_records", student.remove("records"));
        }
        JsonObject answer = new JsonObject();
        answer.add("student", students);
        JsonObject subject = one(server, "subjects", "subject_id", request.param("subject_id"));
        if (subject == null || !examSet(server, type, request.param("exam_id"), request.param("class_id"))) {
            answer.add("subject", new JsonArray());
            return answer;
        }
        JsonObject marks = new JsonObject();
        marks.addProperty("subjectId", subject.get("subject_id").getAsString());
        marks.addProperty("classId", subject.get("class_id").getAsString());
        marks.addProperty("subjectName", subject.get("subject_name").getAsString());
        marks.addProperty("examId", request.param("exam_id"));
        for (String field : new String[]{"tfm", "tpm", "pfm", "ppm", "ifm"}) {
            marks.add(field, subject.get(field));
        }
        answer.add("subject", marks);
        return answer;
    }

    /** The students with the grade saved for the grade title and exam. */
    private static JsonObject grades(SchoolServer server, SchoolServer.Request request) {
        JsonArray students = students(server, request, "grades",
                key(request, "class_id", "section_id", "grade_title_id", "type", "exam_id"));
        for (JsonElement element : students) {
            JsonObject student = element.getAsJsonObject();
            JsonArray records = student.remove("records").getAsJsonArray();
            if (records.size() > 0) {
                student.add("grade_records", records.get(0).getAsJsonObject().get("grade"));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("student", students);
        return answer;
    }

    /** Replaces what was saved for the same students under key with the rows of "data". */
    private static JsonObject save(SchoolServer server, SchoolServer.Request request, String savedName, JsonObject key,
                                   String... fields) {
        JsonArray saved = server.saved(savedName);
        JsonArray rows = new JsonParser().parse(request.param("data")).getAsJsonArray();
        for (JsonElement element : rows) {
            JsonObject row = element.getAsJsonObject();
            JsonObject record = key.deepCopy();
            record.add("student_id", row.get("student_id"));
            for (int i = 0; i < fields.length; i += 2) {
                record.add(fields[i], row.get(fields[i + 1]));
            }
            for (int i = saved.size() - 1; i >= 0; i--) {
                JsonObject old = saved.get(i).getAsJsonObject();
                boolean same = old.get("student_id").equals(record.get("student_id"));
                for (String field : key.keySet()) {
                    same &= key.get(field).equals(old.get(field));
                }
                if (same) {
                    saved.remove(i);
                }
            }
            saved.add(record);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("saved", true);
        return answer;
    }

    private static Object saveMarks(SchoolServer server, SchoolServer.Request request, String type) {
        if (!examSet(server, type, request.param("exam_id"), request.param("class_id"))) {
            return refused("exam_not_set");
        }
        JsonObject key = key(request, "class_id", "section_id", "subject_id", "exam_id");
        key.addProperty("type", type);
        return save(server, request, "marks", key, MARKS);
    }

    private static Object saveGrades(SchoolServer server, SchoolServer.Request request) {
        if (!examSet(server, request.param("type"), request.param("exam_id"), request.param("class_id"))) {
            return refused("exam_not_set");
        }
        return save(server, request, "grades",
                key(request, "class_id", "section_id", "grade_title_id", "type", "exam_id", "grade_type"), "grade", "grade");
    }
}
