/*
 * Declares three custom permission name strings, scoped to this app's package, as constants of the
 * nested permission class.
 */
package com.drabetro.zzrb;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.drabetro.zzrb.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.drabetro.zzrb.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.drabetro.zzrb.permission.MIPUSH_RECEIVE";
    }
}
