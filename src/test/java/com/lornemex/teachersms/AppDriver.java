package com.lornemex.teachersms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.RemoteMessage;
import com.lornemex.stub.PlayServices;
import com.lornemex.stub.SchoolServer;
import com.lornemex.teachersms.fcm.MyFirebaseMessagingService;
import com.lornemex.teachersms.model.ApiClient;
import com.reginald.editspinner.EditSpinner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.UnaryOperator;

import net.gotev.uploadservice.UploadService;

import okhttp3.OkHttpClient;

/**
 * Runs the app as its host would under Robolectric: starts activities, follows the ones they start,
 * lets the server stand-in answer, and works the views a person would.
 */
public class AppDriver {
    public static SchoolServer server;
    private static final AtomicInteger TASKS = new AtomicInteger();
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    /** Each activity started here for a result, to the activity that started it and its intent. */
    private final Map<Activity, Object[]> callers = new HashMap<>();

    /** The push token that the app's instance-id library asks Play services for when the process starts. */
    private static Task<InstanceIdResult> pushToken;

    /** Creates the manifest's content providers, as the host does when the app's process starts, on a device with Play services. */
    @SuppressWarnings("unchecked")
    public AppDriver() {
        PlayServices.install(RuntimeEnvironment.getApplication());
        try {
            android.content.pm.PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                    RuntimeEnvironment.getApplication().getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS);
            if (info.providers != null) {
                for (android.content.pm.ProviderInfo provider : info.providers) {
                    Robolectric.setupContentProvider((Class<android.content.ContentProvider>) Class.forName(provider.name),
                            provider.authority);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        pushToken = FirebaseInstanceId.getInstance().getInstanceId();
    }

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

    /** A test's steps, which may throw. */
    public interface Steps {
        void run() throws Exception;
    }

    /**
     * Runs steps while the server answers path with answer's route, which answer makes from the
     * route that serves path now; then path is served as before.
     */
    public static void serving(String path, UnaryOperator<SchoolServer.Route> answer, Steps steps) throws Exception {
        SchoolServer.Route[] served = new SchoolServer.Route[1];
        served[0] = server.route(path, request -> answer.apply(served[0]).handle(request));
        try {
            steps.run();
        } finally {
            server.route(path, served[0]);
        }
    }

    /** Runs steps while the server answers path with a server error. */
    public static void failing(String path, Steps steps) throws Exception {
        serving(path, served -> request -> new SchoolServer.Reply(500, "text/plain", new byte[0]), steps);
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
        ActivityController<? extends Activity> front = front();
        if (front == null) {
            throw new IllegalStateException("no activity is open");
        }
        return front.get();
    }

    /**
     * Runs the main looper until the app and the server are quiet (no Retrofit call, AsyncTask or
     * request running, twice in a row), starting each activity that the app starts meanwhile (an
     * intent for another app is left for the caller to read). As on a device, the activity below a
     * started one is paused and stopped, and it is resumed again when the ones above it finish.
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
                ActivityController<? extends Activity> below = front();
                ShadowActivity.IntentForResult forResult = below == null ? null
                        : shadowOf(below.get()).peekNextStartedActivityForResult();
                if (below != null) {
                    stopped.add(below.pause().stop());
                }
                stack.add(Robolectric.buildActivity(classOf(next), next).setup());
                if (forResult != null && forResult.intent.filterEquals(next)) {
                    shadowOf(below.get()).getNextStartedActivityForResult();
                    callers.put(stack.get(stack.size() - 1).get(), new Object[]{below.get(), next});
                }
                quiet = 0;
                continue;
            }
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                // The system runs a started service of the app (created, then given the command); another app's runs there.
                if (RuntimeEnvironment.getApplication().getPackageName().equals(service.getComponent() != null
                        ? service.getComponent().getPackageName() : service.getPackage())) {
                    startService(service);
                }
                quiet = 0;
                continue;
            }
            if (deliverResult() || closeFinished()) {
                quiet = 0;
                continue;
            }
            quiet = busy() ? 0 : quiet + 1;
            sleep(50);
        }
        return this;
    }

    /** Destroys the finished activities and resumes the stopped one then in front; true if any. */
    private boolean closeFinished() {
        boolean closed = false;
        for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                (stopped.remove(controller) ? controller : controller.pause().stop()).destroy();
                closed = true;
            }
        }
        ActivityController<? extends Activity> front = front();
        if (front != null && stopped.remove(front)) {
            front.restart().resume();
            closed = true;
        }
        return closed;
    }

    /** The controller of the activity in front, or null. */
    private ActivityController<? extends Activity> front() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return stack.get(i);
            }
        }
        return null;
    }

    private static boolean busy() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        OkHttpClient client = (OkHttpClient) ApiClient.getClient().callFactory();
        return TASKS.get() > 0 || tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()
                || !UploadService.getTaskList().isEmpty()
                || client.dispatcher().runningCallsCount() > 0 || client.dispatcher().queuedCallsCount() > 0
                || (server != null && !server.isQuiet(0)) || !pushToken.isComplete()
                || !shadowOf(Looper.getMainLooper()).isIdle();
    }

    @SuppressWarnings("unchecked")
    private static void startService(Intent intent) {
        if (intent.getComponent() == null) {
            // As the system does, an implicit intent goes to the app's service that declares its action.
            android.content.pm.ServiceInfo service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0).serviceInfo;
            intent.setClassName(service.packageName, service.name);
        }
        try {
            Class<? extends android.app.Service> type =
                    (Class<? extends android.app.Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands the result of a finished activity to the one that started it for that result; true if one was handed. */
    private boolean deliverResult() {
        for (ActivityController<? extends Activity> controller : stack) {
            Activity finished = controller.get();
            Object[] caller = callers.get(finished);
            if (finished.isFinishing() && caller != null) {
                callers.remove(finished);
                shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1], shadowOf(finished).getResultCode(),
                        shadowOf(finished).getResultIntent());
                return true;
            }
        }
        return false;
    }

    /** Plays another app (e.g. the system's file chooser) answering the front screen's request for a result. */
    public AppDriver answer(int resultCode, Intent data) {
        ShadowActivity.IntentForResult request;
        do {
            request = shadowOf(current()).getNextStartedActivityForResult();
            if (request == null) {
                throw new AssertionError(current().getClass().getSimpleName() + " asked no other app for a result");
            }
        } while (request.intent.getComponent() != null);
        shadowOf(current()).receiveResult(request.intent, resultCode, data);
        return settle();
    }

    /** Copies the file at path of this machine into the device's external storage, where the app's file pickers list it. */
    public AppDriver file(String path) throws IOException {
        File from = new File(path);
        java.nio.file.Files.copy(from.toPath(), new File(android.os.Environment.getExternalStorageDirectory(), from.getName()).toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return this;
    }

    /** Answers the system chooser that the screen in front opened with the stored file name, through the documents provider. */
    public AppDriver pick(String name) {
        return answer(Activity.RESULT_OK, new Intent().setData(Documents.uri(name)));
    }

    /** The permission request that allow() answered last. */
    private ShadowActivity.PermissionsRequest allowed;

    /** Grants what the screen in front asked for, as a person tapping Allow in the system's dialog, and hands the app that answer. */
    public AppDriver allow() {
        ShadowActivity.PermissionsRequest request = shadowOf(current()).getLastRequestedPermission();
        if (request == null || request == allowed) {
            throw new AssertionError(current().getClass().getSimpleName() + " asked for no permission");
        }
        allowed = request;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(granted, android.content.pm.PackageManager.PERMISSION_GRANTED);
        current().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        return settle();
    }

    /**
     * Chooses the item shown as text in a spinner (an AdapterView) or in an EditSpinner's drop-down list,
     * as a person picks it.
     */
    public AppDriver select(String idName, String text) {
        return select(reach(idName), text);
    }

    public AppDriver select(View view, String text) {
        if (view instanceof AdapterView) {
            AdapterView<?> spinner = (AdapterView<?>) view;
            spinner.setSelection(position(spinner, text));
            return settle();
        }
        ((EditSpinner) view).showDropDown();
        settle();
        ShadowWindowManagerImpl windows = Shadow.extract(current().getWindowManager());
        for (View root : windows.getViews()) {
            for (View shown : visible(root)) {
                if (shown instanceof ListView && position((ListView) shown, text) >= 0) {
                    ListView list = (ListView) shown;
                    int position = position(list, text);
                    list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
                    return settle();
                }
            }
        }
        throw new AssertionError("no \"" + text + "\" to choose in " + view);
    }

    private static int position(AdapterView<?> view, String text) {
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(view.getAdapter().getItem(i)))) {
                return i;
            }
        }
        if (view instanceof ListView) {
            return -1;
        }
        throw new AssertionError("no \"" + text + "\" in " + view.getClass().getSimpleName());
    }

    /** Lets time pass until condition holds (work the app left to a library's own threads, e.g. an image loader), 10 s at most. */
    public AppDriver waitFor(java.util.function.BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("still waiting on " + current().getClass().getSimpleName());
            }
            sleep(50);
            // The clock moves on too: loaders batch their results with delayed messages.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        return settle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The id that the app's resources give the name. */
    private int id(String idName) {
        return current().getResources().getIdentifier(idName, "id", current().getPackageName());
    }

    public <T extends View> T view(String idName) {
        Activity activity = current();
        T view = activity.findViewById(id(idName));
        if (view == null) {
            throw new AssertionError("no view " + idName + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    /** The dialog shown in front of the screen in front (not one left showing on a screen behind it), or null. */
    public android.app.Dialog dialog() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        Context owner = dialog == null ? null : dialog.getContext();
        while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
            owner = ((android.content.ContextWrapper) owner).getBaseContext();
        }
        return owner == current() && dialog.isShowing() ? dialog : null;
    }

    /** The views a person sees: in the dialog in front, if any, then on the screen in front. */
    private List<View> reachable() {
        List<View> views = new ArrayList<>();
        android.app.Dialog dialog = dialog();
        if (dialog != null) {
            views.addAll(visible(dialog.getWindow().getDecorView()));
        }
        views.addAll(visible(current().getWindow().getDecorView()));
        return views;
    }

    /** The n-th (from 1) of what ends in "#n" (the first without), and what precedes it. */
    private static Object[] nth(String name) {
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("(.*)#(\\d+)").matcher(name);
        return matcher.matches() ? new Object[]{matcher.group(1), Integer.parseInt(matcher.group(2))} : new Object[]{name, 1};
    }

    /** The shown, enabled view idName (or idName#n, the n-th such) that a person can work; refuses a hidden or disabled one. */
    @SuppressWarnings("unchecked")
    private <T extends View> T reach(String idName) {
        Object[] nth = nth(idName);
        int id = id((String) nth[0]);
        int count = 0;
        for (View view : reachable()) {
            if (view.getId() == id && ++count == (int) nth[1]) {
                return (T) enabled(view, idName);
            }
        }
        if (count == 0 && (int) nth[1] == 1 && current().findViewById(id) != null) {
            throw new AssertionError(idName + " is hidden on " + current().getClass().getSimpleName());
        }
        throw new AssertionError("no view " + idName + " shown on " + current().getClass().getSimpleName() + " (" + count + " such)");
    }

    private View enabled(View view, String name) {
        if (!view.isEnabled()) {
            throw new AssertionError(name + " is disabled on " + current().getClass().getSimpleName());
        }
        return view;
    }

    public AppDriver type(String idName, String text) {
        EditText edit = reach(idName);
        edit.setText(text);
        return settle();
    }

    public AppDriver click(String idName) {
        View view = reach(idName);
        // A check box that toggled was clicked, whether or not anything listens.
        if (!view.performClick() && !(view instanceof android.widget.Checkable)) {
            throw new AssertionError(idName + " has no click listener");
        }
        return settle();
    }

    /** Clicks the shown view whose text is text (or text#n, the n-th such): in the dialog shown, if any, then on the screen. */
    public AppDriver clickText(String text) {
        Object[] nth = nth(text);
        int count = 0;
        for (View view : reachable()) {
            if (view instanceof TextView && ((String) nth[0]).contentEquals(((TextView) view).getText()) && ++count == (int) nth[1]) {
                View target = enabled(view, text);
                while (!target.isClickable() && target.getParent() instanceof View) {
                    if (target.getParent() instanceof AdapterView) {
                        // A row of a list: the list handles the click on its item.
                        AdapterView<?> list = (AdapterView<?>) target.getParent();
                        int position = list.getPositionForView(target);
                        list.performItemClick(target, position, list.getItemIdAtPosition(position));
                        return settle();
                    }
                    target = (View) target.getParent();
                }
                enabled(target, text).performClick();
                return settle();
            }
        }
        throw new AssertionError("no \"" + text + "\" on " + current().getClass().getSimpleName() + ": " + texts());
    }

    /** Sets the date picker dialog in front to the date (month 1..12) and presses its OK button. */
    public AppDriver date(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return settle();
    }

    /** Chooses the options menu item itemId of the screen in front, which must show it. */
    public AppDriver menu(String itemId) {
        Activity activity = current();
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        MenuItem item = menu.findItem(id(itemId));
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

    /** Pulls the SwipeRefreshLayout idName down, as a person's swipe would: its listener refreshes. */
    public AppDriver refresh(String idName) {
        try {
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(view(idName))).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return settle();
    }

    /** Hands the app's push service a message as the push service would: a notification with its click action and the data's title and body. */
    public AppDriver push(String clickAction, String title, String body) {
        Bundle message = new Bundle();
        message.putString("gcm.notification.e", "1");
        message.putString("gcm.notification.title", title);
        message.putString("gcm.notification.body", body);
        message.putString("gcm.notification.click_action", clickAction);
        message.putString("title", title);
        message.putString("body", body);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(message));
        return settle();
    }

    /** Tells the app, as the push service does, that its push token was refreshed: the INSTANCE_ID_EVENT service runs. */
    public AppDriver refreshToken() {
        startService(new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        return settle();
    }

    /** The notification the app posted last, or null. */
    public static Notification lastNotification() {
        List<Notification> posted = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return posted.isEmpty() ? null : posted.get(posted.size() - 1);
    }

    /** Taps the notification the app posted last: starts the screen its intent names. */
    public AppDriver openNotification() {
        return start(shadowOf(lastNotification().contentIntent).getSavedIntent());
    }

    /** Fails, telling what is shown, unless the screen in front shows each of texts (trailing line ends aside). */
    public AppDriver assertShows(String... texts) {
        List<String> shown = new ArrayList<>();
        for (String text : texts()) {
            shown.add(text.trim());
        }
        for (String text : texts) {
            if (!shown.contains(text)) {
                throw new AssertionError("no \"" + text + "\" on " + current().getClass().getSimpleName() + ": " + shown);
            }
        }
        return this;
    }

    /** The texts a person sees on the screen in front, in layout order. */
    public List<String> texts() {
        return texts(current().getWindow().getDecorView());
    }

    /** The texts a person sees in root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (View view : visible(root)) {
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
                View child = group.getChildAt(i);
                if (group instanceof android.support.v4.view.ViewPager
                        && (child.getRight() <= group.getScrollX() || child.getLeft() >= group.getScrollX() + group.getWidth())) {
                    continue; // a page of the pager out of view
                }
                views.addAll(visible(child));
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
