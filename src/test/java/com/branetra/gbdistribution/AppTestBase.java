package com.branetra.gbdistribution;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.branetra.gbdistribution.service.LocationService;
import com.branetra.gbdistribution.view.activity.login.LoginActivity;
import com.branetra.gbdistribution.view.activity.login.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a fresh stub server seeded from stubs/server/seed.json, and the app's requests are
 * pointed at it through the OkHttpUtils stand-in's setting. The helpers let the app's requests and
 * main-thread work finish, and follow the screens the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The seed file the stub server starts from. */
    protected static final String SEED = System.getProperty("courier.seed", "stubs/server/seed.json");

    /** A base URL where nothing listens, for requests that fail as on a lost network. */
    protected static final String DEAD_SERVER = "http://127.0.0.1:1/";

    protected StubServer server;

    @Before
    public void startServer() {
        // LocationService keeps the last device position in static fields, which outlive a test.
        LocationService.latitude = 0;
        LocationService.longitude = 0;
        server = StubServer.start(0);
        System.setProperty("courier.server", server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("courier.server");
        server.stop();
    }

    protected static JsonObject seed() throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Restarts the stub server on a copy of the seed that the test has changed. */
    protected void restartServer(JsonObject seed) throws IOException {
        Path file = Files.createTempFile("seed", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        System.setProperty("courier.seed", file.toString());
        try {
            server = StubServer.start(0);
        } finally {
            System.setProperty("courier.seed", SEED);
        }
        System.setProperty("courier.server", server.baseUrl());
    }

    /** A form POST straight to the server, as another device of the courier would make it. */
    protected String post(String path, String... kv) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "deliveryman/app/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper until no request is in flight and nothing more is queued. */
    public static void settle() {
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = requestInFlight() ? 0 : quiet + 1;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A call stays counted by OkHttp's dispatcher until its callback has handed the answer on. */
    private static boolean requestInFlight() {
        Dispatcher dispatcher = OkHttpUtils.getClient().dispatcher();
        return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0;
    }

    /** Lets the clock run on, for countdowns and delayed messages. */
    public static void passTime(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /** Lets the clock run until the condition holds (Picasso loads on its own threads and batches its results). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            passTime(100);
        }
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, null);
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = intent == null
                ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        controller.setup();
        settle();
        return controller.get();
    }

    /** The next screen that the given one started, passing over the system's permission requests. */
    public static Intent nextStarted(Activity from) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        return intent;
    }

    /** Follows the next screen that the given one started, of the expected type. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return follow(from, type).get();
    }

    /** The same, keeping the screen's controller, for screens a test comes back to. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent intent = nextStarted(from);
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller;
    }

    /** Logs a seeded courier in (password 123456) from the login screen; the main screen it opens. */
    public static ActivityController<MainActivity> logIn(String mobile) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.edt_mobile, mobile);
        type(login, R.id.edt_pwd, "123456");
        click(login, R.id.tv_login);
        return follow(login, MainActivity.class);
    }

    /** Hands the result the finished screen set back to the screen that started it for one. */
    public static void returnResult(Activity caller, Intent request, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        settle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
