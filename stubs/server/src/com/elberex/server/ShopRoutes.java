package com.elberex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The gift store: products paged and sorted, a product's details, and each user's cart (a
 * server-side list of {"id", "amount"}). The state's "shop" holds "products", the users' "points"
 * and count of changed orders ("new_orders"), and their "carts", each keyed by user id. There is
 * no payment: products cost points.
 */
final class ShopRoutes {

    private final AppServer server;

    ShopRoutes(AppServer server) {
        this.server = server;
        server.route("GET", "shop/products", AppServer.Access.USER, this::products);
        server.route("GET", "shop/products/{id}", AppServer.Access.USER, this::product);
        server.route("GET", "shop/cart", AppServer.Access.USER, call -> cartAnswer(call));
        server.route("POST", "shop/cart/product/{id}/add", AppServer.Access.USER, call -> putInCart(call, true));
        server.route("POST", "shop/cart/product/{id}/edit", AppServer.Access.USER, call -> putInCart(call, false));
        server.route("POST", "shop/cart/product/{id}/delete", AppServer.Access.USER, this::delete);
    }

    /** ?sort=default|cheap|expensive|new|old&page=&per_page= (pages from 1). */
    private JsonElement products(AppServer.Call call) {
        List<JsonObject> all = new ArrayList<>();
        shop().getAsJsonArray("products").forEach(product -> all.add(product.getAsJsonObject()));
        String sort = call.query().getOrDefault("sort", "default");
        Comparator<JsonObject> order = switch (sort) {
            case "default" -> Comparator.comparingInt(p -> AppServer.num(p, "id"));
            case "cheap" -> Comparator.comparingInt(p -> AppServer.num(p, "price"));
            case "expensive" -> Comparator.<JsonObject>comparingInt(p -> AppServer.num(p, "price")).reversed();
            case "new" -> Comparator.<JsonObject>comparingInt(p -> AppServer.num(p, "created")).reversed();
            case "old" -> Comparator.comparingInt(p -> AppServer.num(p, "created"));
            default -> throw AppServer.error(1001, "Bad request: unknown sort " + sort, null);
        };
        all.sort(order);
        int page = Math.max(1, Integer.parseInt(call.query().getOrDefault("page", "1")));
        int perPage = Math.max(1, Integer.parseInt(call.query().getOrDefault("per_page", "10")));
        JsonArray products = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) {
            products.add(brief(all.get(i)));
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("page_count", Math.max(1, (all.size() + perPage - 1) / perPage));
        JsonObject answer = new JsonObject();
        answer.add("meta", meta);
        answer.add("products", products);
        answer.add("data", data(call));
        return answer;
    }

    /** The product with the user's favourite flag; "product" is null for an unknown id. */
    private JsonElement product(AppServer.Call call) {
        JsonObject found = find(call.params().get("id"));
        JsonObject answer = new JsonObject();
        answer.add("data", data(call));
        if (found != null) {
            JsonObject product = found.deepCopy();
            product.addProperty("is_favorite", server.userList(call.session(), "favorites", "shop_product").contains(found.get("id")) ? 1 : 0);
            answer.add("product", product);
        }
        return answer;
    }

    /** Add puts {"amount"} more in the cart, edit sets the amount; neither beyond the stock. */
    private JsonElement putInCart(AppServer.Call call, boolean add) {
        JsonObject product = find(call.params().get("id"));
        int amount = AppServer.num(call.body(), "amount");
        if (product == null || amount < 1) {
            throw AppServer.error(1001, "Bad request: no such product or amount", null);
        }
        JsonObject line = line(call, product.get("id").getAsInt());
        int wanted = (add ? AppServer.num(line, "amount") : 0) + amount;
        if (!product.has("is_unlimited") && wanted > AppServer.num(product, "available_count")) {
            throw AppServer.error(5001, "Not enough of this gift in stock", null);
        }
        line.addProperty("amount", wanted);
        return cartAnswer(call);
    }

    private JsonElement delete(AppServer.Call call) {
        JsonArray cart = cart(call);
        cart.remove(line(call, Integer.parseInt(call.params().get("id"))));
        return cartAnswer(call);
    }

    /** {"products": [the product's list entry with "amount"]}. */
    private JsonObject cartAnswer(AppServer.Call call) {
        JsonArray products = new JsonArray();
        for (JsonElement element : cart(call)) {
            JsonObject line = element.getAsJsonObject();
            if (AppServer.num(line, "amount") > 0) {
                JsonObject product = brief(find(AppServer.str(line, "id")));
                product.add("amount", line.get("amount"));
                products.add(product);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("products", products);
        return answer;
    }

    /** The cart's line of the product, added with amount 0 when missing. */
    private JsonObject line(AppServer.Call call, int id) {
        for (JsonElement line : cart(call)) {
            if (AppServer.num(line.getAsJsonObject(), "id") == id) {
                return line.getAsJsonObject();
            }
        }
        JsonObject line = new JsonObject();
        line.addProperty("id", id);
        line.addProperty("amount", 0);
        cart(call).add(line);
        return line;
    }

    private JsonArray cart(AppServer.Call call) {
        JsonObject carts = shop().getAsJsonObject("carts");
        String user = userId(call);
        if (!carts.has(user)) {
            carts.add(user, new JsonArray());
        }
        return carts.getAsJsonArray(user);
    }

    /** The user's points and how many of their orders changed. */
    private JsonObject data(AppServer.Call call) {
        JsonObject data = new JsonObject();
        data.addProperty("user_points", AppServer.num(shop().getAsJsonObject("points"), userId(call)));
        data.addProperty("new_count", AppServer.num(shop().getAsJsonObject("new_orders"), userId(call)));
        return data;
    }

    /** What a list shows of a product: the first image instead of all, no description. */
    private static JsonObject brief(JsonObject product) {
        JsonObject brief = product.deepCopy();
        brief.remove("images");
        brief.remove("description");
        if (product.has("images") && product.getAsJsonArray("images").size() > 0) {
            brief.add("image", product.getAsJsonArray("images").get(0));
        }
        return brief;
    }

    private JsonObject find(String id) {
        for (JsonElement product : shop().getAsJsonArray("products")) {
            if (id != null && id.equals(AppServer.str(product.getAsJsonObject(), "id"))) {
                return product.getAsJsonObject();
            }
        }
        return null;
    }

    private String userId(AppServer.Call call) {
        return call.session().get("user_id").getAsString();
    }

    private JsonObject shop() {
        return server.state().getAsJsonObject("shop");
    }
}
