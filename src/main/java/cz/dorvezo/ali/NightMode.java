/*
 * Maps the night bits of the current configuration's uiMode to a value.
 */
package cz.dorvezo.ali;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Whether the UI currently uses its night theme.
 */
public enum NightMode {
    Enabled,
    Disabled;

    /**
     * Reads the night bit of the context's configuration; null when it is undefined.
     */
    public static NightMode tryDetectCurrent(Context context) {
        // The mask keeps only the night bits. UI_MODE_NIGHT_UNDEFINED, or any other value, falls
        // to default and yields null.
        switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                return Enabled;
            case Configuration.UI_MODE_NIGHT_NO:
                return Disabled;
            default:
                return null;
        }
    }
}
