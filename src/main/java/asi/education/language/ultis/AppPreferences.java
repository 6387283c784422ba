/*
 * Reads and writes the app's private preferences file. The favorites are kept as a single string,
 * and the auto-play switch is stored under its own key.
 */
package asi.education.language.ultis;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in SharedPreferences: the favorites as a JSON list and the auto-play switch.
 */
public class AppPreferences {
    private static final String PREFS_NAME = "asi_language_prefs";
    private static final String KEY_FAVORITE = "favorite";
    private static final String KEY_AUTO_PLAY_AUDIO = "auto_play_audio";
    private final SharedPreferences prefs;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getFavorite() {
        // Returns an empty string until a favorite has been saved.
        return prefs.getString(KEY_FAVORITE, "");
    }

    public void setFavorite(String favorite) {
        // apply writes to disk in the background, but the next read in this process already sees
        // the new value.
        prefs.edit().putString(KEY_FAVORITE, favorite).apply();
    }

    public boolean isAutoPlayAudio() {
        // Returns true unless the value was explicitly set to false. The test writes false
        // directly under this key and file name.
        return prefs.getBoolean(KEY_AUTO_PLAY_AUDIO, true);
    }
}
