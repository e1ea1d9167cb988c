package com.elberex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static com.elberex.server.AppServer.error;
import static com.elberex.server.AppServer.num;
import static com.elberex.server.AppServer.str;

/**
 * Tasks: the state's "tasks" holds "list" (tasks with their "fields"; "is_available" false makes a
 * task or field unavailable; a field's "values", when given, are the only ones accepted),
 * "answers" by user id (newest last; "items" {title, type, value}; "day" made, counted from the
 * epoch, none: today) and "next_answer_id".
 * Per user, "is_new_cleared" ("tasks", "task_answers") and "favorites" ("task") make the flags.
 * Errors: 19001 task unavailable, 19002 field unavailable, 19009 limit of answers reached,
 * 19010 value not accepted.
 */
final class TasksRoutes {

    private static final int PAGE = 3;
    private final AppServer server;

    TasksRoutes(AppServer server) {
        this.server = server;
        server.route("GET", "tasks", AppServer.Access.USER, this::tasks);
        server.route("GET", "tasks/answers", AppServer.Access.USER, this::answers);
        server.route("GET", "tasks/answers/{id}", AppServer.Access.USER, this::answer);
        server.route("GET", "tasks/{id}", AppServer.Access.USER, call -> taskFor(task(call), call.session()));
        server.route("POST", "tasks/{id}/fields/{field}/check", AppServer.Access.USER, this::check);
        server.route("POST", "tasks/{id}/answers", AppServer.Access.USER, this::send);
    }

    private JsonElement tasks(AppServer.Call call) {
        JsonArray list = new JsonArray();
        state().getAsJsonArray("list").forEach(task -> list.add(taskFor(task.getAsJsonObject(), call.session())));
        return list;
    }

    /** A page (from 0) of the user's answers, newest first. */
    private JsonElement answers(AppServer.Call call) {
        JsonArray mine = answersOf(call.session()), page = new JsonArray();
        int from = PAGE * Integer.parseInt(call.query().getOrDefault("page", "0"));
        for (int i = mine.size() - 1 - from; i >= 0 && i > mine.size() - 1 - from - PAGE; i--) {
            JsonObject answer = mine.get(i).getAsJsonObject(), row = new JsonObject();
            row.add("id", answer.get("id"));
            row.add("task_id", answer.get("task_id"));
            row.add("task_name", task(answer.get("task_id").getAsString()).get("name"));
            row.add("status", answer.get("status"));
            row.addProperty("is_new", num(answer, "is_new") == 1
                    && !server.userList(call.session(), "is_new_cleared", "task_answers").contains(answer.get("id")) ? 1 : 0);
            page.add(row);
        }
        return page;
    }

    private JsonElement answer(AppServer.Call call) {
        for (JsonElement answer : answersOf(call.session())) {
            if (call.params().get("id").equals(str(answer.getAsJsonObject(), "id"))) {
                JsonObject details = new JsonObject();
                details.add("task_id", answer.getAsJsonObject().get("task_id"));
                details.add("items", answer.getAsJsonObject().get("items"));
                return details;
            }
        }
        throw error(1001, "Bad request: no such answer", null);
    }

    private JsonElement check(AppServer.Call call) {
        JsonObject task = task(call);
        open(task, call.session());
        accept(task, call.params().get("field"), str(call.body(), "value"));
        return new JsonPrimitive(1);
    }

    /** {"fields": [{"id", "value"}]}: the answer is kept (to be checked, if the task says so); answers its id. */
    private JsonElement send(AppServer.Call call) {
        JsonObject task = task(call);
        open(task, call.session());
        JsonArray items = new JsonArray();
        for (JsonElement element : call.body().getAsJsonArray("fields")) {
            JsonObject field = accept(task, str(element.getAsJsonObject(), "id"), str(element.getAsJsonObject(), "value"));
            JsonObject item = new JsonObject();
            item.add("title", field.get("name"));
            item.addProperty("type", "text");
            item.add("value", element.getAsJsonObject().get("value"));
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", num(state(), "next_answer_id"));
        state().addProperty("next_answer_id", num(state(), "next_answer_id") + 1);
        answer.add("task_id", task.get("id"));
        answer.addProperty("status", num(task, "is_check_required") == 1 ? "checking" : "accepted");
        answer.addProperty("day", AppServer.now() / 86_400_000);
        answer.add("items", items);
        answersOf(call.session()).add(answer);
        return answer.get("id");
    }

    private void open(JsonObject task, JsonObject session) {
        if (task.has("is_available") && !task.get("is_available").getAsBoolean()) {
            throw error(19001, "The task is not available", null);
        }
        if (num(task, "answers_limit") > 0 && count(task, session) >= num(task, "answers_limit")) {
            throw error(19009, "The limit of answers is reached", null);
        }
    }

    private static JsonObject accept(JsonObject task, String fieldId, String value) {
        for (JsonElement element : task.getAsJsonArray("fields")) {
            JsonObject field = element.getAsJsonObject();
            if (str(field, "id").equals(fieldId) && !(field.has("is_available") && !field.get("is_available").getAsBoolean())) {
                if (value == null || value.isBlank() || field.has("values") && !field.getAsJsonArray("values").contains(new JsonPrimitive(value))) {
                    throw error(19010, "The value is not accepted", null);
                }
                return field;
            }
        }
        throw error(19002, "The field is not available", null);
    }

    /** The user's answers to the task (today's only, for a daily limit). */
    private int count(JsonObject task, JsonObject session) {
        int count = 0;
        for (JsonElement answer : answersOf(session)) {
            JsonObject a = answer.getAsJsonObject();
            if (a.get("task_id").equals(task.get("id"))
                    && (!"day".equals(str(task, "answers_limit_type")) || (!a.has("day") || a.get("day").getAsLong() == AppServer.now() / 86_400_000))) {
                count++;
            }
        }
        return count;
    }

    private JsonObject taskFor(JsonObject task, JsonObject session) {
        JsonObject answer = task.deepCopy();
        int count = count(task, session);
        answer.addProperty("answers_count", count);
        answer.addProperty("is_answers_limit_reached", num(task, "answers_limit") > 0 && count >= num(task, "answers_limit") ? 1 : 0);
        answer.addProperty("is_new", num(task, "is_new") == 1 && !server.userList(session, "is_new_cleared", "tasks").contains(task.get("id")) ? 1 : 0);
        answer.addProperty("is_favorite", server.userList(session, "favorites", "task").contains(task.get("id")) ? 1 : 0);
        return answer;
    }

    private JsonObject state() {
        return server.state().getAsJsonObject("tasks");
    }

    private JsonObject task(AppServer.Call call) {
        JsonObject task = task(call.params().get("id"));
        if (task == null) {
            throw error(19001, "The task is not available", null);
        }
        return task;
    }

    private JsonObject task(String id) {
        for (JsonElement task : state().getAsJsonArray("list")) {
            if (str(task.getAsJsonObject(), "id").equals(id)) {
                return task.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray answersOf(JsonObject session) {
        JsonObject answers = state().getAsJsonObject("answers");
        String user = session.get("user_id").getAsString();
        if (!answers.has(user)) {
            answers.add(user, new JsonArray());
        }
        return answers.getAsJsonArray(user);
    }
}
