// The start: Robolectric stands in for the phone. It boots RalnevikApplication from the manifest,
// resumes the manifest's launcher activity with the stand-in servers and billing host, and writes a
// PNG of the window to target/start.png. Its graphics mode comes from robolectric.properties in this
// package: native where Robolectric's native graphics library exists, the default elsewhere.
package stubs.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import stubs.billing.BillingHost;
import stubs.server.StubServers;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
  @Test
  public void start() throws Exception {
    StubServers.start();
    Application app = RuntimeEnvironment.getApplication();
    BillingHost.register(app);
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Class<? extends Activity> launcher =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
    ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
    View window = activity.getWindow().getDecorView();
    Bitmap png = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
    window.draw(new android.graphics.Canvas(png));
    try (FileOutputStream out = new FileOutputStream("target/start.png")) {
      png.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Started " + launcher.getName() + "; window written to target/start.png");
  }
}
