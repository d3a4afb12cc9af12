// Stand-in for the Vitamio player (io.vov.vitamio), not served by any registry: there are no
// native decoder libraries to check, so the check always passes.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

    public static boolean checkVitamioLibs(Activity ctx) {
        return true;
    }
}
