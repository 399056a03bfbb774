// Stand-in for skin.support.SkinCompatManager (Android-skin-support): night mode follows the UI mode.
package skin.support;

import android.content.res.Configuration;
import android.content.res.Resources;

public class SkinCompatManager {
    private static final SkinCompatManager INSTANCE = new SkinCompatManager();

    public static SkinCompatManager getInstance() {
        return INSTANCE;
    }

    public boolean isNightMode() {
        return (Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }
}
