// Stands in for the internet: the hosts in stubs/server/hosts, served on 127.0.0.1:80 and :443.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** Started once per JVM; state lives in the system properties so every Robolectric sandbox sees it. */
public final class StubServers {
  private static final Properties P = System.getProperties();
  private static final String RUNNING = "stubs.server.running", SUBS = "stubs.server.subscriptions";

  public static void start() throws Exception {
    synchronized (P) {
      if (P.get(RUNNING) != null) return;
      System.setProperty("java.awt.headless", "true");
      Map<String, HttpHandler> hosts = new HashMap<>();
      HttpHandler images = new ImageHosts();
      for (String name : hostNames()) hosts.put(name, images);
      hosts.put("api.app-backend.example", new Backend(subscriptions()));
      hosts.put("www.reddit.com", new RedditApi());
      hosts.put("api.500px.com", new FiveHundredPxApi());
      HttpHandler router = ex -> {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        try {
          HttpHandler h = hosts.get(host);
          if (h == null) send(ex, 404, "text/plain", ("unknown host " + host).getBytes());
          else h.handle(ex);
        } catch (RuntimeException e) {
          send(ex, 500, "text/plain", String.valueOf(e).getBytes());
        }
      };
      InetAddress lo = InetAddress.getLoopbackAddress();
      HttpServer http = HttpServer.create(new InetSocketAddress(lo, 80), 0);
      HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
      https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
      http.createContext("/", router);
      https.createContext("/", router);
      http.start();
      https.start();
      P.put(RUNNING, new HttpServer[] {http, https});
    }
  }

  public static void stop() {
    synchronized (P) {
      // Once stopped, the names still resolve to the loopback address through the hosts file, so a
      // client gets a refused connection rather than the failed name lookup that a phone without
      // network gives.
      HttpServer[] servers = (HttpServer[]) P.remove(RUNNING);
      if (servers != null) for (HttpServer s : servers) s.stop(0);
    }
  }

  /** Emails the backend accepted at POST /subscriptions/subscribe, oldest first. */
  @SuppressWarnings("unchecked")
  public static List<String> subscriptions() {
    return (List<String>) P.computeIfAbsent(SUBS, k -> new CopyOnWriteArrayList<String>());
  }

  /** A data file from stubs/server/ (the folder of the hosts file the JVM was given). */
  public static byte[] data(String name) throws IOException {
    Path hosts = Paths.get(System.getProperty("jdk.net.hosts.file", "stubs/server/hosts"));
    return Files.readAllBytes(hosts.resolveSibling(name));
  }

  static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(code, body.length);
    ex.getResponseBody().write(body);
    ex.close();
  }

  private static List<String> hostNames() throws IOException {
    List<String> names = new ArrayList<>();
    for (String line : new String(data("hosts")).split("\n")) {
      String[] parts = line.trim().split("\\s+");
      for (int i = 1; i < parts.length && !parts[0].startsWith("#"); i++) names.add(parts[i]);
    }
    return names;
  }

  /** Server key and the trust store the JVM reads (javax.net.ssl.trustStore), made by keytool once. */
  private static SSLContext sslContext() throws Exception {
    File trust = new File(System.getProperty("javax.net.ssl.trustStore", "target/stub-trust.jks"));
    File server = new File(trust.getAbsoluteFile().getParentFile(), "stub-server.p12");
    // Unlike the real hosts, whose certificates chain to public authorities, every host here
    // shares one self-signed certificate, made when the files are missing and trusted only by a
    // JVM whose trust store is the generated file.
    if (!trust.exists() || !server.exists()) {
      trust.getAbsoluteFile().getParentFile().mkdirs();
      trust.delete();
      server.delete();
      File cert = new File(server.getPath() + ".crt");
      String san = "SAN=dns:" + String.join(",dns:", hostNames());
      keytool("-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
          "-dname", "CN=stub-servers", "-ext", san, "-keystore", server.getPath(), "-storepass", "changeit");
      keytool("-exportcert", "-alias", "stub", "-file", cert.getPath(), "-keystore", server.getPath(),
          "-storepass", "changeit");
      keytool("-importcert", "-noprompt", "-alias", "stub", "-file", cert.getPath(), "-keystore", trust.getPath(),
          "-storepass", "changeit");
    }
    KeyStore ks = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(server)) {
      ks.load(in, "changeit".toCharArray());
    }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
    kmf.init(ks, "changeit".toCharArray());
    SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
    ctx.init(kmf.getKeyManagers(), null, null);
    // The JDK's TLS classes fail to initialise while Robolectric's Conscrypt is the first provider.
    Provider conscrypt = Security.getProvider("Conscrypt");
    int at = Arrays.asList(Security.getProviders()).indexOf(conscrypt) + 1;
    if (conscrypt != null) Security.removeProvider(conscrypt.getName());
    try {
      ctx.createSSLEngine();
    } finally {
      if (conscrypt != null) Security.insertProviderAt(conscrypt, at);
    }
    return ctx;
  }

  private static void keytool(String... args) throws Exception {
    List<String> cmd = new ArrayList<>();
    cmd.add(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString());
    for (String a : args) cmd.add(a);
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes());
    if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
  }
}
