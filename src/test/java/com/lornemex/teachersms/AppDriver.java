package com.lornemex.teachersms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lornemex.stub.SchoolServer;
import com.lornemex.teachersms.model.ApiClient;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.OkHttpClient;

/**
 * Runs the app as its host would under Robolectric: starts activities, follows the ones they start,
 * lets the server stand-in answer, and works the views a person would.
 */
public class AppDriver {
    public static SchoolServer server;
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    public AppDriver() {
        // On a device, content providers of the libraries' manifests start with the app: Picasso's
        // gives Picasso.get() its context.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    public static SchoolServer startServer() throws Exception {
        // Retrofit hands its callbacks to the main thread only on the Android VM, which it knows by
        // this name; elsewhere they run on OkHttp's threads. It reads the name once, here.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppDriver.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        server = new SchoolServer().start();
        return server;
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Launches the launcher activity and follows what it starts. */
    public AppDriver launch() {
        return start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
    }

    /** Launches the app and signs in through the sign-in form; the dashboard is then in front. */
    public AppDriver signIn(String username, String password) {
        launch();
        type("editName", username);
        type("editPassword", password);
        type("editSchoolCode", "LVS01");
        return click("btnSignIn2");
    }

    public AppDriver start(Intent intent) {
        stack.add(Robolectric.buildActivity(classOf(intent), intent).setup());
        settle();
        return this;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity in front (finished ones are dropped). */
    public Activity current() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        throw new IllegalStateException("no activity is open");
    }

    /**
     * Runs the main looper until the app and the server are quiet (no Retrofit call, AsyncTask or
     * request running, twice in a row), starting each activity that the app starts meanwhile (an
     * intent for another app is left for the caller to read).
     */
    public AppDriver settle() {
        long deadline = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                stack.add(Robolectric.buildActivity(classOf(next), next).setup());
                quiet = 0;
                continue;
            }
            quiet = busy() ? 0 : quiet + 1;
            sleep(50);
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        return this;
    }

    private static boolean busy() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        OkHttpClient client = (OkHttpClient) ApiClient.getClient().callFactory();
        return tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()
                || client.dispatcher().runningCallsCount() > 0
                || (server != null && !server.isQuiet(0))
                || !shadowOf(Looper.getMainLooper()).isIdle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public <T extends View> T view(String idName) {
        Activity activity = current();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        T view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + idName + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    public AppDriver type(String idName, String text) {
        EditText edit = view(idName);
        edit.setText(text);
        return settle();
    }

    public AppDriver click(String idName) {
        View view = view(idName);
        if (!view.performClick()) {
            throw new AssertionError(idName + " has no click listener");
        }
        return settle();
    }

    /** Clicks the shown view whose text is text. */
    public AppDriver clickText(String text) {
        for (View view : visible(current().getWindow().getDecorView())) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                View target = view;
                while (!target.isClickable() && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                target.performClick();
                return settle();
            }
        }
        throw new AssertionError("no \"" + text + "\" on " + current().getClass().getSimpleName() + ": " + texts());
    }

    public AppDriver back() {
        current().onBackPressed();
        return settle();
    }

    /** The texts a person sees on the screen in front, in layout order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View view : visible(current().getWindow().getDecorView())) {
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
                if (shown != null && shown.length() > 0) {
                    texts.add(shown.toString());
                }
            }
        }
        return texts;
    }

    private static List<View> visible(View root) {
        List<View> views = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return views;
        }
        views.add(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                views.addAll(visible(group.getChildAt(i)));
            }
        }
        return views;
    }

    /** Draws the screen in front into a PNG file. */
    public File screenshot(File file) throws IOException {
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
