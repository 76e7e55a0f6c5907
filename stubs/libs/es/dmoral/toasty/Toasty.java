// Stand-in for Toasty (com.github.GrenderG:Toasty), which the registry does not serve: only the members this app calls.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows messages as plain toasts.
 */
public class Toasty {

    private Toasty() {
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }
}
