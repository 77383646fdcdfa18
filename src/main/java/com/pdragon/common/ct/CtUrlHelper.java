/*
 * Looks up resource ids by type and name in the current Application's package, for example type
 * "layout", so code can reach resources without R constants.
 */
package com.pdragon.common.ct;

import android.content.Context;

import com.pdragon.common.UserAppHelper;

public class CtUrlHelper {
    /**
     * The id of a resource of the app's own package, or 0 when it has none of that name.
     */
    public static int getIdByName(String type, String name) {
        Context app = UserAppHelper.curApp();
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }
}
