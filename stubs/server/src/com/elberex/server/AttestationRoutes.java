package com.elberex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * The evaluations module (tests, interviews, competencies): the seed's "attestation" holds the
 * materials and, under "users" by user id, each user's results. A user's "is_new_cleared" and
 * "favorites" lists (kept by AppServer) make the per-user flags. At start, the seed's support
 * module "competencies" joins the company's modules and the module defaults join "evaluations".
 */
final class AttestationRoutes {

    private final AppServer server;

    AttestationRoutes(AppServer server) {
        this.server = server;
        JsonArray modules = server.company().getAsJsonArray("modules");
        if (data() != null) {
            data().getAsJsonArray("modules").forEach(modules::add);
            for (JsonElement module : modules) {
                if ("evaluations".equals(AppServer.str(module.getAsJsonObject(), "type"))) {
                    module.getAsJsonObject().add("default_settings", data().get("default_settings"));
                }
            }
        }
        server.route("GET", "evaluations", AppServer.Access.USER, this::evaluations);
        server.route("POST", "evaluations/checked", AppServer.Access.USER, this::checked);
        server.route("GET", "competencies", AppServer.Access.USER, this::competencies);
        server.route("POST", "competencies/{id}/statistic", AppServer.Access.USER, this::sendStatistic);
    }

    private JsonObject data() {
        return server.state().getAsJsonObject("attestation");
    }

    /** The user's results under the key, made when missing. */
    private JsonArray results(JsonObject session, String key) {
        JsonObject users = data().getAsJsonObject("users");
        String id = session.get("user_id").getAsString();
        if (!users.has(id)) {
            users.add(id, new JsonObject());
        }
        if (!users.getAsJsonObject(id).has(key)) {
            users.getAsJsonObject(id).add(key, new JsonArray());
        }
        return users.getAsJsonObject(id).getAsJsonArray(key);
    }

    /** The user's results under the key as they are (empty when missing), for reading. */
    private JsonArray stored(JsonObject session, String key) {
        JsonObject user = data().getAsJsonObject("users").getAsJsonObject(session.get("user_id").getAsString());
        return user != null && user.has(key) ? user.getAsJsonArray(key) : new JsonArray();
    }

    /** The materials with the user's flags: is_new (unless seen), is_favorite, is_checked. */
    private JsonArray forUser(JsonObject session, String key, String newType, String favoriteType) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : data().getAsJsonArray(key)) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            JsonElement id = item.get("id");
            if (newType != null) {
                item.addProperty("is_new", AppServer.num(item, "is_new") == 1 && !server.userList(session, "is_new_cleared", newType).contains(id));
            }
            if (favoriteType != null) {
                item.addProperty("is_favorite", server.userList(session, "favorites", favoriteType).contains(id));
            }
            answer.add(item);
        }
        return answer;
    }

    private JsonElement evaluations(AppServer.Call call) {
        JsonObject session = call.session();
        JsonArray tests = forUser(session, "tests", null, null);
        JsonArray statistics = new JsonArray();
        for (JsonElement test : tests) {
            JsonObject item = test.getAsJsonObject();
            JsonElement id = item.get("id");
            item.addProperty("is_checked", stored(session, "checked").contains(id));
            // A test is new to the user until they have seen it; the mark goes with their result.
            JsonObject statistic = new JsonObject();
            statistic.add("id", id);
            for (JsonElement result : stored(session, "test_statistics")) {
                if (result.getAsJsonObject().get("id").equals(id)) {
                    statistic = result.getAsJsonObject().deepCopy();
                }
            }
            statistic.addProperty("is_new", AppServer.num(item, "is_new") == 1 && !server.userList(session, "is_new_cleared", "tests").contains(id));
            item.remove("is_new");
            statistics.add(statistic);
        }
        JsonObject answer = new JsonObject();
        answer.add("tests", tests);
        answer.add("test_levels", data().get("test_levels"));
        answer.add("test_statistics", statistics);
        answer.add("interviews", forUser(session, "interviews", "interviews", "interview"));
        answer.add("interview_levels", data().get("interview_levels"));
        answer.add("interview_questions", data().get("interview_questions"));
        answer.add("interview_statistics", stored(session, "interview_statistics"));
        return answer;
    }

    /** {"ids"}: the user has seen the checked results of these tests. */
    private JsonElement checked(AppServer.Call call) {
        for (JsonElement id : AppServer.ids(call.body())) {
            AppServer.mark(results(call.session(), "checked"), id, true);
        }
        return new JsonPrimitive(1);
    }

    private JsonElement competencies(AppServer.Call call) {
        JsonObject answer = new JsonObject();
        answer.add("tests", forUser(call.session(), "competencies", "competencies", "competency_test"));
        answer.add("statistics", stored(call.session(), "competency_statistics"));
        return answer;
    }

    /**
     * {"competencies": [{"name", "percent"}], "percent"}: the user's new turn of the test; answers
     * the result as stored.
     */
    private JsonElement sendStatistic(AppServer.Call call) {
        JsonElement id = new JsonPrimitive(Integer.parseInt(call.params().get("id")));
        boolean known = false;
        for (JsonElement test : data().getAsJsonArray("competencies")) {
            known |= test.getAsJsonObject().get("id").equals(id);
        }
        if (!known) {
            throw AppServer.error(1001, "Bad request: no such test", null);
        }
        JsonArray statistics = results(call.session(), "competency_statistics");
        JsonObject statistic = null;
        for (JsonElement element : statistics) {
            if (element.getAsJsonObject().get("id").equals(id)) {
                statistic = element.getAsJsonObject();
            }
        }
        if (statistic == null) {
            statistic = new JsonObject();
            statistic.add("id", id);
            statistics.add(statistic);
        }
        statistic.add("competencies", call.body().get("competencies"));
        statistic.addProperty("percent", AppServer.num(call.body(), "percent"));
        statistic.addProperty("current_turn", AppServer.num(statistic, "current_turn") + 1);
        statistic.addProperty("timestamp", AppServer.now() / 1000);
        JsonObject answer = new JsonObject();
        answer.add("competencies", statistic.get("competencies"));
        answer.add("percent", statistic.get("percent"));
        return answer;
    }
}
