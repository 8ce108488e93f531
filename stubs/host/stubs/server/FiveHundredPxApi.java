// Stands in for the 500px photos API, https://api.500px.com/v1/photos?feature=popular&only=<category>&page=<n>.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/** 500px.json maps each category to its pages of photos; page numbers start at 1. */
final class FiveHundredPxApi implements HttpHandler {
  @Override
  public void handle(HttpExchange ex) throws IOException {
    Map<String, String> q = new HashMap<>();
    String query = ex.getRequestURI().getRawQuery();
    for (String kv : (query == null ? "" : query).split("&")) {
      String[] p = kv.split("=", 2);
      if (p.length == 2) q.put(p[0], URLDecoder.decode(p[1], "UTF-8"));
    }
    JsonObject categories = new Gson().fromJson(new String(StubServers.data("500px.json"), "UTF-8"), JsonObject.class);
    String only = q.get("only");
    // The consumer_key query parameter is never checked here, while the 500px API refuses a
    // request without a valid one.
    if (!ex.getRequestURI().getPath().equals("/v1/photos") || only == null || !categories.has(only)) {
      StubServers.send(ex, 404, "application/json", "{\"status\":404,\"error\":\"Not Found\"}".getBytes());
      return;
    }
    JsonArray pages = categories.getAsJsonArray(only);
    int page = q.getOrDefault("page", "1").matches("\\d+") ? Integer.parseInt(q.getOrDefault("page", "1")) : 1;
    JsonObject body = new JsonObject();
    body.addProperty("current_page", page);
    body.addProperty("total_pages", pages.size());
    body.addProperty("feature", q.get("feature"));
    body.add("photos", page >= 1 && page <= pages.size() ? pages.get(page - 1) : new JsonArray());
    StubServers.send(ex, 200, "application/json", body.toString().getBytes("UTF-8"));
  }
}
