package com.elberex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Learning programs: the seed's "learning_programs" holds the programs (sections, materials,
 * tests with questions) and, under "users" by user id, each user's material results
 * ("statistics" by material id) and programs with checked results ("checked"). A user's
 * "is_new_cleared" and "favorites" lists (kept by AppServer) make the per-user flags. At start
 * the module defaults join the "learning_programs" module and the files join the served files.
 */
final class LearningProgramsRoutes {

    private final AppServer server;

    LearningProgramsRoutes(AppServer server) {
        this.server = server;
        if (data() != null) {
            for (JsonElement module : server.company().getAsJsonArray("modules")) {
                if ("learning_programs".equals(AppServer.str(module.getAsJsonObject(), "type"))) {
                    module.getAsJsonObject().add("default_settings", data().get("default_settings"));
                }
            }
            JsonObject state = server.state();
            if (!state.has("files")) {
                state.add("files", new JsonArray());
            }
            state.getAsJsonArray("files").addAll(data().getAsJsonArray("files"));
        }
        server.route("GET", "learning_programs", AppServer.Access.USER, call -> programs(call.session(), null));
        server.route("GET", "learning_programs/{id}", AppServer.Access.USER, call -> programs(call.session(), call.params().get("id")));
        server.route("POST", "learning_programs/changes", AppServer.Access.USER, this::changes);
    }

    private JsonObject data() {
        return server.state().getAsJsonObject("learning_programs");
    }

    /** The user's record under "users", made when missing. */
    private JsonObject user(JsonObject session) {
        JsonObject users = data().getAsJsonObject("users");
        String id = session.get("user_id").getAsString();
        if (!users.has(id)) {
            users.add(id, new JsonObject());
        }
        JsonObject user = users.getAsJsonObject(id);
        if (!user.has("statistics")) {
            user.add("statistics", new JsonObject());
        }
        if (!user.has("checked")) {
            user.add("checked", new JsonArray());
        }
        return user;
    }

    /** The programs (or the one with the id) with the user's marks and results. */
    private JsonElement programs(JsonObject session, String id) {
        JsonObject user = user(session);
        JsonArray answer = new JsonArray();
        for (JsonElement element : data().getAsJsonArray("programs")) {
            JsonObject program = element.getAsJsonObject().deepCopy();
            JsonElement programId = program.get("id");
            if (id != null && !id.equals(programId.getAsString())) {
                continue;
            }
            JsonObject statistic = new JsonObject();
            statistic.addProperty("is_new", program.has("is_new") && program.get("is_new").getAsBoolean()
                    && !server.userList(session, "is_new_cleared", "learning_programs").contains(programId));
            statistic.addProperty("is_checked", user.getAsJsonArray("checked").contains(programId));
            program.remove("is_new");
            program.add("statistic", statistic);
            program.addProperty("is_favorite", server.userList(session, "favorites", "learning_program").contains(programId));
            for (JsonElement section : program.getAsJsonArray("sections")) {
                for (JsonElement material : section.getAsJsonObject().getAsJsonArray("materials")) {
                    JsonElement result = user.getAsJsonObject("statistics").get(material.getAsJsonObject().get("id").getAsString());
                    if (result != null) {
                        material.getAsJsonObject().add("statistic", result.deepCopy());
                    }
                }
            }
            answer.add(program);
        }
        return answer;
    }

    /**
     * {"statistics": [{"id", "type", "percent", "status", "points", "data", "start_time"}],
     * "is_new": [ids], "checked": [ids]}: results made on the device (over the stored ones, whose
     * answers stay), programs seen, checked results seen.
     */
    private JsonElement changes(AppServer.Call call) {
        JsonObject body = call.body();
        JsonObject user = user(call.session());
        if (body.has("statistics")) {
            for (JsonElement element : body.getAsJsonArray("statistics")) {
                JsonObject sent = element.getAsJsonObject();
                String id = sent.get("id").getAsString();
                JsonObject stored = user.getAsJsonObject("statistics").has(id) ? user.getAsJsonObject("statistics").getAsJsonObject(id) : new JsonObject();
                for (String key : new String[] {"percent", "status", "points", "data", "start_time"}) {
                    if (sent.has(key)) {
                        stored.add(key, sent.get(key));
                    }
                }
                user.getAsJsonObject("statistics").add(id, stored);
            }
        }
        if (body.has("is_new")) {
            for (JsonElement id : body.getAsJsonArray("is_new")) {
                AppServer.mark(server.userList(call.session(), "is_new_cleared", "learning_programs"), id, true);
            }
        }
        if (body.has("checked")) {
            for (JsonElement id : body.getAsJsonArray("checked")) {
                AppServer.mark(user.getAsJsonArray("checked"), id, false);
            }
        }
        return new JsonPrimitive(1);
    }
}
