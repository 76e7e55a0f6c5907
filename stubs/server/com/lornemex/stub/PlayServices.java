// Stand-in for Google Play services on the device, with the push service's token registry behind it
// (Firebase Cloud Messaging), which can't be had here: it answers the app's instance-id library
// when it asks for a push token, and issues each app instance its own token.
package com.lornemex.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Base64;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PlayServices {
    private static final String PACKAGE = "com.google.android.gms";
    private static final String REGISTER = "com.google.android.c2dm.intent.REGISTER";
    /** The tokens issued, by app instance, sender and scope: they outlive the app's process, as on the push service. */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private PlayServices() {
    }

    /** Puts Play services on the device: a package with the permission to send push messages and the bound token service. */
    public static void install(Application application) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.versionCode = 12000000; // from this version on, the library binds the service rather than starting it
        info.requestedPermissions = new String[]{"com.google.android.c2dm.permission.SEND"};
        info.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(application.getPackageManager()).installPackage(info);
        ComponentName service = new ComponentName(PACKAGE, PACKAGE + ".gcm.RegisterService");
        shadowOf(application.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(application.getPackageManager()).addIntentFilterForService(service, new IntentFilter(REGISTER));
        Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), PlayServices::answer));
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(REGISTER).setPackage(PACKAGE), service, messenger.getBinder());
    }

    /** Whether the token is one issued here. */
    public static boolean issued(String token) {
        return TOKENS.containsValue(token);
    }

    /** Answers a request (what 1) with the app instance's token for the sender and scope asked for, issued on first request. */
    private static boolean answer(Message request) {
        Bundle asked = request.getData().getBundle("data");
        Bundle answer = new Bundle();
        if (request.what != 1 || asked == null || asked.getString("appid") == null || asked.getString("sender") == null) {
            answer.putBoolean("unsupported", true);
        } else {
            Bundle data = new Bundle();
            data.putString("registration_id", TOKENS.computeIfAbsent(
                    asked.getString("appid") + "|" + asked.getString("sender") + "|" + asked.getString("scope"),
                    key -> asked.getString("appid") + ":" + newToken()));
            answer.putBundle("data", data);
        }
        Message reply = Message.obtain();
        reply.arg1 = request.arg1;
        reply.setData(answer);
        try {
            request.replyTo.send(reply);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    private static String newToken() {
        byte[] bytes = new byte[48];
        RANDOM.nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
