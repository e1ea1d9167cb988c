package com.elberex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Messages and my team. Seed (messages.json): "messages" {"support": {userId: last contact date,
 * seconds}}; "myteam" {"employees": {id: {"profile", "widgets"}}, "materials": {managerId: [material]}}.
 * An employee is shown only to a manager whose team (profile.json "teams") lists them.
 */
final class MessagesRoutes {

    private final AppServer server;

    MessagesRoutes(AppServer server) {
        this.server = server;
        server.route("GET", "messages/support", AppServer.Access.USER, this::support);
        server.route("GET", "team/employees/{id}/widgets", AppServer.Access.USER, this::widgets);
        server.route("GET", "team/materials", AppServer.Access.USER, this::materials);
    }

    private JsonObject team() {
        return server.state().getAsJsonObject("myteam");
    }

    /** {"last_contact_date"}: when the user last contacted support (0: never). */
    private JsonElement support(AppServer.Call call) {
        JsonObject dates = server.state().getAsJsonObject("messages").getAsJsonObject("support");
        String user = call.session().get("user_id").getAsString();
        JsonObject answer = new JsonObject();
        answer.addProperty("last_contact_date", dates.has(user) ? dates.get(user).getAsLong() : 0L);
        return answer;
    }

    /** {"profile", "widgets", "is_favorite"}: the employee of the "manager_id" query's team. */
    private JsonElement widgets(AppServer.Call call) {
        String id = call.params().get("id");
        JsonArray members = server.state().getAsJsonObject("profile").getAsJsonObject("teams")
                .getAsJsonArray(call.query().getOrDefault("manager_id", ""));
        JsonObject employee = team().getAsJsonObject("employees").getAsJsonObject(id);
        boolean member = false;
        for (JsonElement m : members == null ? new JsonArray() : members) {
            member |= id.equals(AppServer.str(m.getAsJsonObject(), "id"));
        }
        if (!member || employee == null) {
            throw AppServer.error(1001, "No such employee in the team", null);
        }
        JsonObject user = server.userOf(call.session());
        JsonObject favorites = user.has("favorites") ? user.getAsJsonObject("favorites") : new JsonObject();
        JsonObject answer = employee.deepCopy();
        answer.addProperty("is_favorite", AppServer.has(favorites, "team", employee.getAsJsonObject("profile").get("id")) ? 1 : 0);
        return answer;
    }

    /** The materials of the "manager_id" query's team. */
    private JsonElement materials(AppServer.Call call) {
        JsonArray list = team().getAsJsonObject("materials").getAsJsonArray(call.query().getOrDefault("manager_id", ""));
        return list == null ? new JsonArray() : list;
    }
}
