package com.elberex.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for a company's OAuth2 sign-in service (the provider), which can't be had, and the
 * server's exchange of its codes. GET /oauth2/authorize?redirect_uri=...: the seed's "oauth2"
 * "login" is signed in at once, and the page redirects to redirect_uri with a one-time "code".
 * POST auth/oauth2 {"code"}: a session and profile, as the login answers; 3010 for an unknown or
 * used code.
 */
final class OAuth2Routes {

    private final AppServer server;

    OAuth2Routes(AppServer server) {
        this.server = server;
        server.route("POST", "auth/oauth2", AppServer.Access.OPEN, this::exchange);
    }

    private JsonObject oauth2() {
        return server.state().getAsJsonObject("oauth2");
    }

    void authorize(HttpExchange exchange) throws IOException {
        try (exchange) {
            String redirect = AppServer.query(exchange.getRequestURI().getRawQuery()).get("redirect_uri");
            if (redirect == null) {
                exchange.sendResponseHeaders(400, -1);
                return;
            }
            String code = UUID.randomUUID().toString();
            synchronized (server) {
                oauth2().getAsJsonObject("codes").add(code, oauth2().get("login"));
            }
            exchange.getResponseHeaders().set("Location", redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code);
            exchange.sendResponseHeaders(302, -1);
        }
    }

    private JsonElement exchange(AppServer.Call call) {
        JsonElement login = oauth2().getAsJsonObject("codes").remove(String.valueOf(AppServer.str(call.body(), "code")));
        if (login == null) {
            throw AppServer.error(3010, "The sign-in code is not valid", null);
        }
        return server.signIn(server.user(login.getAsString()));
    }
}
