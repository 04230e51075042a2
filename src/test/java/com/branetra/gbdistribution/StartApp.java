/*
 * Walks the app under Robolectric from the guide screen to the main screen as a user would, and
 * prints each screen's visible view tree and saves a PNG of it. The permission grants and the last
 * known GPS fix are set before the first launch, so code that checks them while starting finds
 * them already in place.
 */
package com.branetra.gbdistribution;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branetra.gbdistribution.view.activity.login.GuidAty;
import com.branetra.gbdistribution.view.activity.login.LoginActivity;
import com.branetra.gbdistribution.view.activity.login.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the stub server and the app from its launcher screen under
 * Robolectric, with location and phone state granted and the device placed in the seeded city. It skips the guide,
 * logs in as the seeded courier, prints what each screen shows and saves a screenshot of each in
 * target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void run() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow location manager hands back this fix as the GPS provider's last known
        // location.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        GuidAty guide = launch(GuidAty.class);
        show(guide);
        click(guide, R.id.ll_skip);
        // next picks up the activity the guide started after the skip click, so the typing below
        // goes to the login screen.
        LoginActivity login = next(guide, LoginActivity.class);
        type(login, R.id.edt_mobile, "13800000001");
        type(login, R.id.edt_pwd, "123456");
        show(login);
        click(login, R.id.tv_login);
        show(next(login, MainActivity.class));
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        print(root, "");
        File dir = new File("target/screens");
        dir.mkdirs();
        // Before layout the decor view is 0 by 0, and createBitmap rejects a zero size, so such a
        // screen is still printed but gets no screenshot.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // Only the NATIVE graphics mode set on the class makes this draw real pixels into the
            // bitmap.
            root.draw(new Canvas(bitmap));
            File file = new File(dir, activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file.getAbsolutePath());
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f, the app's own resource package, are looked up by name;
        // NO_ID (-1) and framework ids print as an empty id.
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
                ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // A view with neither id nor text, such as a bare layout, prints no line of its own, but
        // its children are still walked one indent deeper.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
