package com.elberex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Events: the state's "events" holds "items" (dates in hours from the server's start: "start_hours",
 * "end_hours", "register_end_hours"; "without_date": 1 for plans; "file": {"name" of the state's
 * "files", "title"}) and "users" ({user id: {"status": {event id: 0..6}}}). Answers carry dates in
 * seconds and the user's status, is_new and is_favorite.
 */
final class EventsRoutes {

    private final AppServer server;
    /** "Now" of the seed's dates, fixed when the server starts. */
    private final long start = AppServer.now() / 1000;

    EventsRoutes(AppServer server) {
        this.server = server;
        server.route("GET", "events", AppServer.Access.USER, this::events);
        server.route("POST", "events/{id}/participate", AppServer.Access.USER, this::participate);
    }

    /** ?scope=my_events|plans|all&filters=1,2 (visit: 1 online, 2 offline), 4,3,5 (type 1, 2, 3). */
    private JsonElement events(AppServer.Call call) {
        String scope = call.query().getOrDefault("scope", "all");
        List<String> filters = Arrays.asList(call.query().getOrDefault("filters", "").split(","));
        JsonArray answer = new JsonArray();
        for (JsonElement element : state().getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            boolean plan = AppServer.num(item, "without_date") == 1;
            if (scope.equals("my_events") && plan || scope.equals("plans") && !plan) {
                continue;
            }
            if (matches(filters, AppServer.num(item, "visit_type"), "1", "2") && matches(filters, AppServer.num(item, "type"), "4", "3", "5")) {
                answer.add(eventFor(item, call.session()));
            }
        }
        return answer;
    }

    /** True when the filters name none of the codes, or the code for this value (1-based). */
    private static boolean matches(List<String> filters, int value, String... codes) {
        List<String> named = new ArrayList<>(Arrays.asList(codes));
        named.retainAll(filters);
        return named.isEmpty() || value >= 1 && value <= codes.length && filters.contains(codes[value - 1]);
    }

    /** Signs the user up: under consideration when the visit needs confirming, else going. */
    private JsonElement participate(AppServer.Call call) {
        JsonObject item = null;
        for (JsonElement element : state().getAsJsonArray("items")) {
            if (call.params().get("id").equals(AppServer.str(element.getAsJsonObject(), "id"))) {
                item = element.getAsJsonObject();
            }
        }
        if (item == null) {
            throw AppServer.error(1001, "Bad request: no such event", null);
        }
        long now = AppServer.now() / 1000;
        JsonObject event = eventFor(item, call.session());
        long registerEnd = event.get("register_end_date").getAsLong();
        if (AppServer.num(event, "user_status") != 0 || AppServer.num(item, "is_limit_reached") == 1 || registerEnd > 0 && registerEnd < now) {
            throw AppServer.error(7001, "Registration is closed", null);
        }
        statuses(call.session()).addProperty(AppServer.str(item, "id"), AppServer.num(item, "confirm_visit") == 1 ? 1 : 2);
        return eventFor(item, call.session());
    }

    private JsonObject eventFor(JsonObject item, JsonObject session) {
        JsonObject event = item.deepCopy();
        for (String date : new String[] {"start", "end", "register_end"}) {
            event.remove(date + "_hours");
            event.addProperty(date + "_date", item.has(date + "_hours") ? start + 3600L * AppServer.num(item, date + "_hours") : 0);
        }
        event.addProperty("user_status", AppServer.num(statuses(session), AppServer.str(item, "id")));
        event.addProperty("is_new", AppServer.num(item, "is_new") == 1 && !server.userList(session, "is_new_cleared", "events").contains(item.get("id")) ? 1 : 0);
        event.addProperty("is_favorite", server.userList(session, "favorites", "event").contains(item.get("id")) ? 1 : 0);
        if (item.has("file")) {
            JsonObject file = new JsonObject();
            String name = AppServer.str(item.getAsJsonObject("file"), "name");
            file.addProperty("url", server.url() + "files/" + name);
            file.addProperty("name", AppServer.str(item.getAsJsonObject("file"), "title"));
            for (JsonElement known : server.state().getAsJsonArray("files")) {
                if (name.equals(AppServer.str(known.getAsJsonObject(), "name"))) {
                    file.add("size", known.getAsJsonObject().get("size"));
                }
            }
            event.add("file", file);
        }
        return event;
    }

    private JsonObject state() {
        return server.state().getAsJsonObject("events");
    }

    /** The user's statuses by event id, made when missing. */
    private JsonObject statuses(JsonObject session) {
        JsonObject users = state().getAsJsonObject("users");
        String id = session.get("user_id").getAsString();
        if (!users.has(id)) {
            users.add(id, new JsonObject());
        }
        if (!users.getAsJsonObject(id).has("status")) {
            users.getAsJsonObject(id).add("status", new JsonObject());
        }
        return users.getAsJsonObject(id).getAsJsonObject("status");
    }
}
