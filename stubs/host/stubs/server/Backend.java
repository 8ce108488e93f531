// Stands in for the app's own backend, https://api.app-backend.example/ (config and t-shirt subscriptions).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.util.List;

final class Backend implements HttpHandler {
  private final List<String> subscriptions;

  Backend(List<String> subscriptions) {
    this.subscriptions = subscriptions;
  }

  @Override
  public void handle(HttpExchange ex) throws IOException {
    String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
    if (route.equals("GET /config")) {
      StubServers.send(ex, 200, "application/json", StubServers.data("config.json"));
    } else if (route.equals("POST /subscriptions/subscribe")) {
      JsonObject body = new Gson().fromJson(new String(ex.getRequestBody().readAllBytes(), "UTF-8"), JsonObject.class);
      JsonElement email = body == null ? null : body.get("email");
      if (email == null || !email.isJsonPrimitive() || !email.getAsString().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
        StubServers.send(ex, 400, "application/json", "{\"error\":\"invalid email\"}".getBytes());
      } else {
        subscriptions.add(email.getAsString());
        StubServers.send(ex, 200, "application/json", "{\"subscribed\":true}".getBytes());
      }
    } else {
      StubServers.send(ex, 404, "text/plain", route.getBytes());
    }
  }
}
