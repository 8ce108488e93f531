// Stands in for Reddit's listing API, http://www.reddit.com/r/<sub>/hot/.json?after=<cursor>.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** reddit.json maps each subreddit to its pages; page i > 0 is asked for with after=page<i>. */
final class RedditApi implements HttpHandler {
  private static final Pattern PATH = Pattern.compile("/r/([^/]+)/hot/?\\.json");
  private static final Pattern AFTER = Pattern.compile("(?:^|&)after=page(\\d+)(?:&|$)");

  @Override
  public void handle(HttpExchange ex) throws IOException {
    Matcher m = PATH.matcher(ex.getRequestURI().getPath());
    JsonObject subs = new Gson().fromJson(new String(StubServers.data("reddit.json"), "UTF-8"), JsonObject.class);
    if (!m.matches() || !subs.has(m.group(1))) {
      StubServers.send(ex, 404, "application/json", "{\"error\":404}".getBytes());
      return;
    }
    JsonArray pages = subs.getAsJsonArray(m.group(1));
    String query = ex.getRequestURI().getRawQuery();
    Matcher a = AFTER.matcher(query == null ? "" : query);
    int page = a.find() ? Integer.parseInt(a.group(1)) : 0;
    if (page >= pages.size()) {
      StubServers.send(ex, 404, "application/json", "{\"error\":404}".getBytes());
      return;
    }
    JsonArray children = new JsonArray();
    for (com.google.gson.JsonElement post : pages.get(page).getAsJsonArray()) {
      JsonObject child = new JsonObject();
      child.addProperty("kind", "t3");
      child.add("data", post);
      children.add(child);
    }
    JsonObject data = new JsonObject();
    // Reddit's own after cursor is the fullname of the page's last post; this stub hands out
    // page<n> and reads only that form back, so any other cursor restarts at the first page.
    data.addProperty("after", page + 1 < pages.size() ? "page" + (page + 1) : null);
    data.add("children", children);
    JsonObject listing = new JsonObject();
    listing.addProperty("kind", "Listing");
    listing.add("data", data);
    StubServers.send(ex, 200, "application/json", listing.toString().getBytes("UTF-8"));
  }
}
