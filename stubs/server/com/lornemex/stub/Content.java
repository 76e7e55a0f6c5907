// Part of the school server stand-in (see SchoolServer): notices, events, news, the gallery, notifications and the fee statement.
package com.lornemex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

final class Content {
    private static final Path GALLERY = Paths.get("stubs", "seed", "gallery");
    private static final DateTimeFormatter SERVER_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Each list of the seed, the path of its list and detail routes, the field of its id, its click
     * action, and the fields of its title and description.
     */
    private static final String[][] KINDS = {
            {"notices", "/api/notice", "notice_id", "notice", "notice_title", "notice_description"},
            {"events", "/api/events", "event_id", "events", "event_title", "event_description"},
            {"news", "/api/news", "news_id", "news", "news_title", "news_description"},
            {"albums", "/api/gallery", "album_id", "gallery", "title", "summary"}};

    private Content() {
    }

    static void register(SchoolServer server) {
        for (String[] kind : KINDS) {
            if (!kind[0].equals("albums")) {
                server.route(kind[1] + "/_list", request -> School.signedIn(request, () -> list(server, request, kind)));
                server.route(kind[1] + "/detail", request -> School.signedIn(request, () -> detail(server, request, kind)));
            }
        }
        server.route("/api/gallery/_list", request -> School.signedIn(request, () -> albums(server, request)));
        server.route("/api/gallery/images", request -> School.signedIn(request, () -> {
            JsonArray images = new JsonArray();
            for (JsonObject album : SchoolServer.where(server.seed("content").getAsJsonArray("albums"), "album_id",
                    request.param("album_id"))) {
                images.addAll(images(album));
            }
            return images;
        }));
        server.route("/gallery/*", request -> {
            Path file = GALLERY.resolve(request.path.substring("/gallery/".length())).normalize();
            if (!file.startsWith(GALLERY) || !Files.isRegularFile(file)) {
                return new SchoolServer.Reply(404, "text/plain", ("no image " + request.path).getBytes());
            }
            return new SchoolServer.Reply(200, "image/png", Files.readAllBytes(file));
        });
        server.route("/api/notification/_list", request -> School.signedIn(request, () -> notifications(server, request)));
        server.route("/api/report/student/fee-statement-pdf", request -> School.signedIn(request, () -> feeStatement(server, request)));
    }

    /** A list of the seed, each item with the URL of its detail. */
    private static JsonArray list(SchoolServer server, SchoolServer.Request request, String[] kind) {
        JsonArray items = new JsonArray();
        for (JsonElement item : server.seed("content").getAsJsonArray(kind[0])) {
            JsonObject copy = item.getAsJsonObject().deepCopy();
            copy.addProperty("url", School.query(kind[1].substring(4) + "/detail", kind[2], copy.get(kind[2]).getAsString(),
                    "token", request.param("token")));
            items.add(copy);
        }
        return items;
    }

    /** One item as a one-element list, as the detail screens read it. */
    private static JsonArray detail(SchoolServer server, SchoolServer.Request request, String[] kind) {
        JsonArray found = new JsonArray();
        for (JsonObject item : SchoolServer.where(server.seed("content").getAsJsonArray(kind[0]), kind[2], request.param(kind[2]))) {
            found.add(item);
        }
        return found;
    }

    private static JsonArray albums(SchoolServer server, SchoolServer.Request request) {
        JsonArray albums = new JsonArray();
        for (JsonElement element : server.seed("content").getAsJsonArray("albums")) {
            JsonObject album = element.getAsJsonObject();
            JsonObject copy = new JsonObject();
            copy.add("album_id", album.get("album_id"));
            copy.add("title", album.get("title"));
            copy.add("summary", album.get("summary"));
            copy.addProperty("elapsed_time_string", elapsed(album.get("created_at").getAsString()));
            copy.addProperty("images_count", album.getAsJsonArray("images").size());
            copy.addProperty("images_data", server.gson.toJson(images(album)));
            copy.addProperty("url", School.query("/gallery/images", "album_id", album.get("album_id").getAsString(),
                    "token", request.param("token")));
            albums.add(copy);
        }
        return albums;
    }

    /** An album's images: [{image_name}] with each image's URL. */
    private static JsonArray images(JsonObject album) {
        JsonArray images = new JsonArray();
        for (JsonElement name : album.getAsJsonArray("images")) {
            JsonObject image = new JsonObject();
            image.addProperty("image_name", "https://backend.example/gallery/" + name.getAsString());
            images.add(image);
        }
        return images;
    }

    private static String elapsed(String createdAt) {
        Duration age = Duration.between(LocalDateTime.parse(createdAt, SERVER_DATE), LocalDateTime.now());
        if (age.toDays() > 0) {
            return age.toDays() + (age.toDays() == 1 ? " day ago" : " days ago");
        }
        return Math.max(age.toHours(), 0) + " hours ago";
    }

    /**
     * The teacher's inbox, newest first: kept per teacher, made on first read from one notification for each
     * notice, event, news item and album, and the teacher's own. The push token sent with it is stored.
     */
    private static JsonArray notifications(SchoolServer server, SchoolServer.Request request) {
        String username = request.teacher().get("username").getAsString();
        JsonObject tokens = server.data.computeIfAbsent("fcm_tokens", k -> new JsonObject()).getAsJsonObject();
        tokens.addProperty(username, request.param("fcm_token"));
        JsonArray inbox = server.saved("notifications/" + username);
        synchronized (inbox) {
            if (inbox.size() == 0) {
                List<JsonObject> made = new ArrayList<>();
                JsonObject content = server.seed("content");
                for (String[] kind : KINDS) {
                    for (JsonElement element : content.getAsJsonArray(kind[0])) {
                        JsonObject item = element.getAsJsonObject();
                        made.add(notification(item.get(kind[4]).getAsString(), item.get(kind[5]).getAsString(), kind[3],
                                item.get("created_at").getAsString()));
                    }
                }
                for (JsonObject own : SchoolServer.where(content.getAsJsonArray("notifications"), "username", username)) {
                    made.add(notification(own.get("title").getAsString(), own.get("body").getAsString(),
                            own.get("click_action").getAsString(), own.get("created_at").getAsString()));
                }
                made.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
                made.forEach(inbox::add);
            }
            return inbox;
        }
    }

    private static JsonObject notification(String title, String body, String clickAction, String date) {
        JsonObject notification = new JsonObject();
        notification.addProperty("title", title);
        notification.addProperty("body", body.replaceAll("<[^>]*>", ""));
        notification.addProperty("click_action", clickAction);
        notification.addProperty("date", date);
        return notification;
    }

    /** A one-page PDF of the signed-in teacher's fee statement rows. */
    private static SchoolServer.Reply feeStatement(SchoolServer server, SchoolServer.Request request) {
        JsonObject teacher = request.teacher();
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 20 260 Td 16 TL (Fee Statement: ")
                .append(teacher.get("name").getAsString()).append(") Tj");
        for (JsonObject row : SchoolServer.where(server.seed("content").getAsJsonArray("fee_statements"), "username",
                teacher.get("username").getAsString())) {
            text.append(" T* (").append(row.get("month").getAsString()).append("  ").append(row.get("amount").getAsString())
                    .append("  ").append(row.get("status").getAsString()).append(") Tj");
        }
        text.append(" ET");
        String[] objects = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 300]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + text.length() + ">>\nstream\n" + text + "\nendstream",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        write(pdf, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.size()));
            write(pdf, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int start = pdf.size();
        write(pdf, xref + "trailer\n<</Size " + (objects.length + 1) + "/Root 1 0 R>>\nstartxref\n" + start + "\n%%EOF\n");
        return new SchoolServer.Reply(200, "application/pdf", pdf.toByteArray());
    }

    private static void write(ByteArrayOutputStream out, String text) {
        out.writeBytes(text.getBytes(StandardCharsets.ISO_8859_1));
    }
}
