/*
 * Stateless static helpers: a network check, colour lookup, system dimension lookup, screen size,
 * and list membership. Each helper works from the Context or Activity passed in.
 */
package asi.education.language.ultis;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import java.util.List;

public class AppUtils {

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this returns null, and the method returns false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }

    /**
     * The android dimension of that name in pixels, 0 when there is none.
     */
    public static int getSystemDimension(Context context, String name) {
        Resources resources = context.getResources();
        // The lookup searches the platform's "android" package, not the app's own resources.
        int resId = resources.getIdentifier(name, "dimen", "android");
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }

    public static int getScreenWidth(Activity activity) {
        // Both screen-size helpers return pixel sizes from the current display metrics.
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Whether an entry of the list equals the item.
     */
    public static boolean containsItem(String item, List list) {
        // The list is raw, so contains compares the item against elements of any type using
        // equals.
        return list.contains(item);
    }
}
