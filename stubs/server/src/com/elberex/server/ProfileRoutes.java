package com.elberex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The profile's endpoints. Seed (profile.json) "profile": "materials" ({type: {id: details}}, the
 * details favourites show), "favorites" ({userId: {type: [ids]}}, a user's favourites until they
 * change them), "widgets" ({userId: [widget]}; a "discover" widget's data lists video ids, a
 * "badge" one's badges are new until seen) and "teams" ({managerId: [employee]}).
 */
final class ProfileRoutes {

    private final AppServer server;

    ProfileRoutes(AppServer server) {
        this.server = server;
        server.route("GET", "profile/widgets", AppServer.Access.USER, this::widgets);
        server.route("GET", "favorites", AppServer.Access.USER, this::favorites);
        server.route("GET", "team/employees", AppServer.Access.USER, this::employees);
    }

    private JsonObject seed() {
        return server.state().getAsJsonObject("profile");
    }

    private String userId(AppServer.Call call) {
        return call.session().get("user_id").getAsString();
    }

    /** The user's favourites ({type: [ids]}), with the seed's added the first time they are read. */
    private JsonObject userFavorites(AppServer.Call call) {
        JsonObject user = server.userOf(call.session());
        if (!user.has("favorites_seeded")) {
            user.addProperty("favorites_seeded", true);
            JsonObject seeded = seed().getAsJsonObject("favorites").getAsJsonObject(userId(call));
            for (var entry : seeded == null ? new JsonObject().entrySet() : seeded.entrySet()) {
                for (JsonElement id : entry.getValue().getAsJsonArray()) {
                    AppServer.mark(server.userList(call.session(), "favorites", entry.getKey()), id, true);
                }
            }
        }
        if (!user.has("favorites")) {
            user.add("favorites", new JsonObject());
        }
        return user.getAsJsonObject("favorites");
    }

    /** {"favorites": [...]}: the user's favourites of the "type" query (all when none), with their details. */
    private JsonElement favorites(AppServer.Call call) {
        String only = call.query().get("type");
        JsonArray list = new JsonArray();
        int order = 0;
        for (var entry : userFavorites(call).entrySet()) {
            if (only != null && !only.isEmpty() && !only.equals(entry.getKey())) {
                continue;
            }
            for (JsonElement id : entry.getValue().getAsJsonArray()) {
                JsonObject favorite = details(entry.getKey(), id.getAsString());
                favorite.addProperty("entity_id", id.getAsInt());
                favorite.addProperty("entity_type", entry.getKey());
                favorite.addProperty("order", order++);
                list.add(favorite);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("favorites", list);
        return answer;
    }

    private JsonObject details(String type, String id) {
        if (type.equals("discover")) {
            for (JsonElement video : server.state().getAsJsonObject("discovers").getAsJsonArray("videos")) {
                JsonObject v = video.getAsJsonObject();
                if (id.equals(AppServer.str(v, "id"))) {
                    JsonObject d = new JsonObject();
                    d.add("name", v.get("name"));
                    d.add("image", v.get("image"));
                    d.add("video", v.get("video"));
                    d.add("category_id", v.get("category_id"));
                    return d;
                }
            }
        }
        JsonObject ofType = seed().getAsJsonObject("materials").getAsJsonObject(type);
        return ofType != null && ofType.has(id) ? ofType.getAsJsonObject(id).deepCopy() : new JsonObject();
    }

    /** {"profile", "widgets"}: the favourites widget (when any) and the user's seeded widgets, with their live state. */
    private JsonElement widgets(AppServer.Call call) {
        JsonObject user = server.userOf(call.session());
        JsonArray widgets = new JsonArray();
        JsonArray favorites = ((JsonObject) favorites(call)).getAsJsonArray("favorites");
        if (!favorites.isEmpty()) {
            JsonObject data = new JsonObject();
            data.add("favorites", favorites);
            widgets.add(widget(1, "Favorites", 0, "favorites", data));
        }
        JsonArray seeded = seed().getAsJsonObject("widgets").getAsJsonArray(userId(call));
        for (JsonElement element : seeded == null ? new JsonArray() : seeded) {
            JsonObject widget = element.getAsJsonObject().deepCopy();
            String type = AppServer.str(widget, "type");
            if ("discover".equals(type)) {
                JsonArray videos = new JsonArray();
                for (JsonElement id : widget.getAsJsonArray("data")) {
                    JsonObject video = details("discover", id.getAsString());
                    JsonObject live = live(id.getAsString());
                    video.add("id", id);
                    video.add("likes", live.get("likes"));
                    video.add("views", live.get("views"));
                    video.addProperty("liked", AppServer.has(live, "liked_by", call.session().get("user_id")) ? 1 : 0);
                    videos.add(video);
                }
                widget.add("data", videos);
            } else if ("badge".equals(type)) {
                JsonArray seen = server.userList(call.session(), "is_new_cleared", "badges");
                for (JsonElement badge : widget.getAsJsonObject("data").getAsJsonArray("badges")) {
                    JsonObject b = badge.getAsJsonObject();
                    b.addProperty("is_new", b.get("is_awarded").getAsBoolean() && !seen.contains(b.get("assignment_id")));
                }
            }
            widgets.add(widget);
        }
        JsonObject answer = new JsonObject();
        answer.add("profile", AppServer.profile(user).deepCopy());
        answer.add("widgets", widgets);
        return answer;
    }

    private JsonObject live(String videoId) {
        for (JsonElement video : server.state().getAsJsonObject("discovers").getAsJsonArray("videos")) {
            if (videoId.equals(AppServer.str(video.getAsJsonObject(), "id"))) {
                return video.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private static JsonObject widget(int id, String name, int order, String type, JsonElement data) {
        JsonObject widget = new JsonObject();
        widget.addProperty("id", id);
        widget.addProperty("name", name);
        widget.addProperty("order", order);
        widget.addProperty("type", type);
        widget.add("data", data);
        return widget;
    }

    /** The employees of the manager of the "manager_id" query. */
    private JsonElement employees(AppServer.Call call) {
        JsonArray team = seed().getAsJsonObject("teams").getAsJsonArray(call.query().getOrDefault("manager_id", ""));
        return team == null ? new JsonArray() : team;
    }
}
