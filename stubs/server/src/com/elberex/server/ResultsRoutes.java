package com.elberex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Results and rating: the seed's "results" holds, under "users" by user id, each user's "learning"
 * results, "certificates" ({certificate, is_new}; the user's "is_new_cleared" "certificates" clears
 * the flag) and "kpi" categories; its support modules "kpi" and "certificates" join the company's
 * modules at start. "rating" holds the "conditions" and the "points" of the rated users by user id
 * (others than the app's users carry a "name"); places go by points, highest first.
 */
final class ResultsRoutes {

    private final AppServer server;

    ResultsRoutes(AppServer server) {
        this.server = server;
        if (data() != null) {
            data().getAsJsonArray("modules").forEach(server.company().getAsJsonArray("modules")::add);
        }
        server.route("GET", "results/learning", AppServer.Access.USER, call -> mine(call.session()).get("learning"));
        server.route("GET", "results/kpi", AppServer.Access.USER, call -> mine(call.session()).get("kpi"));
        server.route("GET", "results/certificates", AppServer.Access.USER, this::certificates);
        server.route("GET", "rating", AppServer.Access.USER, this::rating);
    }

    private JsonObject data() {
        return server.state().getAsJsonObject("results");
    }

    /** The user's results; none when the seed has none. */
    private JsonObject mine(JsonObject session) {
        JsonObject users = data().getAsJsonObject("users");
        String id = session.get("user_id").getAsString();
        JsonObject none = new JsonObject();
        for (String key : new String[] {"learning", "kpi", "certificates"}) {
            none.add(key, new JsonArray());
        }
        return users.has(id) ? users.getAsJsonObject(id) : none;
    }

    private JsonElement certificates(AppServer.Call call) {
        JsonArray list = new JsonArray();
        JsonArray cleared = server.userList(call.session(), "is_new_cleared", "certificates");
        for (JsonElement item : mine(call.session()).getAsJsonArray("certificates")) {
            JsonObject copy = item.getAsJsonObject().deepCopy();
            boolean seen = cleared.contains(copy.getAsJsonObject("certificate").get("id"));
            copy.addProperty("is_new", AppServer.num(copy, "is_new") == 1 && !seen ? 1 : 0);
            list.add(copy);
        }
        return list;
    }

    /** {conditions, user_id, place, points (null: the user is not rated), users: [{user_id, name, place, points}]}. */
    private JsonElement rating(AppServer.Call call) {
        JsonObject rating = server.state().getAsJsonObject("rating");
        JsonObject points = rating.getAsJsonObject("points");
        List<JsonObject> users = new ArrayList<>();
        for (String id : points.keySet()) {
            JsonObject user = new JsonObject();
            user.addProperty("user_id", Integer.parseInt(id));
            user.addProperty("name", nameOf(id, points.get(id).getAsJsonObject()));
            user.addProperty("points", AppServer.num(points.get(id).getAsJsonObject(), "points"));
            users.add(user);
        }
        users.sort(Comparator.comparingInt((JsonObject user) -> AppServer.num(user, "points")).reversed());
        JsonObject answer = new JsonObject();
        answer.add("conditions", rating.get("conditions"));
        answer.add("user_id", call.session().get("user_id"));
        JsonArray list = new JsonArray();
        for (JsonObject user : users) {
            user.addProperty("place", list.size() + 1);
            if (user.get("user_id").equals(call.session().get("user_id"))) {
                answer.add("place", user.get("place"));
                answer.add("points", user.get("points"));
            }
            list.add(user);
        }
        answer.add("users", list);
        return answer;
    }

    private String nameOf(String id, JsonObject entry) {
        for (JsonElement user : server.state().getAsJsonArray("users")) {
            JsonObject profile = AppServer.profile(user);
            if (id.equals(AppServer.str(profile, "id"))) {
                return AppServer.str(profile, "firstname") + " " + AppServer.str(profile, "lastname");
            }
        }
        return AppServer.str(entry, "name");
    }
}
