/*
 * Reads and writes one boolean, "dark_mode", in the private "theme" preferences file; it reads
 * false until set, and setDarkMode saves with apply, which writes to disk asynchronously.
 */
package lib.app.core.config;

import android.content.Context;
import android.content.SharedPreferences;

/** The dark mode choice, kept in SharedPreferences. */
public class ThemePrefs {

    private final SharedPreferences prefs;

    public ThemePrefs(Context context) {
        prefs = context.getSharedPreferences("theme", Context.MODE_PRIVATE);
    }

    public boolean isDarkMode() {
        return prefs.getBoolean("dark_mode", false);
    }

    public void setDarkMode(boolean darkMode) {
        prefs.edit().putBoolean("dark_mode", darkMode).apply();
    }
}
