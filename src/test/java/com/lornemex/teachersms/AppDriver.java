package com.lornemex.teachersms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.reginald.editspinner.EditSpinner;

import com.lornemex.stub.SchoolServer;
import com.lornemex.teachersms.model.ApiClient;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the app as its host would under Robolectric: starts activities, follows the ones they start,
 * lets the server stand-in answer, and works the views a person would.
 */
public class AppDriver {
    public static SchoolServer server;
    private static final AtomicInteger TASKS = new AtomicInteger();
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    public static SchoolServer startServer() throws Exception {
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
        // AsyncTasks run one at a time, as on a device, and are counted so settle can wait for them.
        ShadowPausedAsyncTask.overrideExecutor(command -> {
            TASKS.incrementAndGet();
            BACKGROUND.execute(() -> {
                try {
                    command.run();
                } finally {
                    TASKS.decrementAndGet();
                }
            });
        });
        // Retrofit hands its callbacks to the main thread only on Dalvik (it reads java.vm.name):
        // here it would run them on OkHttp's thread, so they are handed over as on a device.
        try {
            Field retrofit = ApiClient.class.getDeclaredField("retrofit");
            retrofit.setAccessible(true);
            retrofit.set(null, ApiClient.getClient().newBuilder()
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post).build());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
     * Runs the main looper until the app and the server are quiet, starting each activity that the
     * app starts meanwhile (an intent for another app is left for the caller to read).
     */
    public AppDriver settle() {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = nextOwnActivity();
            if (next != null) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                stack.add(Robolectric.buildActivity(classOf(next), next).setup());
                continue;
            }
            // Quiet, and nothing posted since the idle above (which may have started an activity).
            if ((server == null || server.isQuiet(300)) && tasksIdle() && shadowOf(Looper.getMainLooper()).isIdle()) {
                break;
            }
            sleep(20);
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        return this;
    }

    /** The next activity of this app that the app started and settle has not opened yet, or null. */
    private static Intent nextOwnActivity() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return next != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName()) ? next : null;
    }

    /**
     * True when no AsyncTask (SyncRequest, PostResponseAsyncTask...) and no Retrofit call is running
     * or waiting to run: a request may not have reached the server yet.
     */
    private static boolean tasksIdle() {
        Dispatcher calls = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
        return TASKS.get() == 0 && calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0;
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

    /** Drops down the list of the EditSpinner idName and picks the item whose text is text. */
    public AppDriver pick(String idName, String text) {
        EditSpinner spinner = view(idName);
        spinner.showDropDown();
        AdapterView<?> list = adapterView(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(String.valueOf(list.getItemAtPosition(i)))) {
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
                return settle();
            }
        }
        throw new AssertionError("no \"" + text + "\" in " + idName);
    }

    private static AdapterView<?> adapterView(View root) {
        for (View view : visible(root)) {
            if (view instanceof AdapterView) {
                return (AdapterView<?>) view;
            }
        }
        throw new AssertionError("no list in the drop-down");
    }

    /** Chooses the options menu item itemId of the screen in front, which must show it. */
    public AppDriver menu(String itemId) {
        Activity activity = current();
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        MenuItem item = menu.findItem(activity.getResources().getIdentifier(itemId, "id", activity.getPackageName()));
        if (item == null) {
            throw new AssertionError("no menu item " + itemId + " on " + activity.getClass().getSimpleName());
        }
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        return settle();
    }

    /** The item view at index in the list listId (a RecyclerView or other ViewGroup) on the screen in front. */
    public View row(String listId, int index) {
        ViewGroup list = view(listId);
        if (index >= list.getChildCount()) {
            throw new AssertionError(listId + " shows " + list.getChildCount() + " rows, not " + (index + 1));
        }
        return list.getChildAt(index);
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
