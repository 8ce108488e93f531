// Stands in for the image hosts the sources link to (images.unsplash.com, i.redd.it, i.imgur.com, 500px's CDN).
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

/** Any GET answers a JPEG drawn from the path, sized by w/h or width/height in the query (3:2 when one is given). */
final class ImageHosts implements HttpHandler {
  @Override
  public void handle(HttpExchange ex) throws IOException {
    Map<String, Integer> q = new HashMap<>();
    String query = ex.getRequestURI().getRawQuery();
    for (String kv : (query == null ? "" : query).split("&")) {
      String[] p = kv.split("=", 2);
      if (p.length == 2 && p[1].matches("\\d{1,4}")) q.put(p[0], Math.max(1, Integer.parseInt(p[1])));
    }
    Integer w = q.getOrDefault("w", q.get("width")), h = q.getOrDefault("h", q.get("height"));
    if (w == null && h == null) w = 1200;
    if (w == null) w = h * 3 / 2;
    if (h == null) h = Math.max(1, w * 2 / 3);
    int hash = (ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI().getPath()).hashCode();
    BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    g.setPaint(new GradientPaint(0, 0, new Color(hash & 0xffffff), w, h, new Color(Integer.rotateLeft(hash, 13) & 0xffffff)));
    g.fillRect(0, 0, w, h);
    g.dispose();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(img, "jpg", out);
    StubServers.send(ex, 200, "image/jpeg", out.toByteArray());
  }
}
