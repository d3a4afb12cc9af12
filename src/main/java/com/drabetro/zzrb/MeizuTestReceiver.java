/*
 * Subclasses MeizuPushReceiver without adding or overriding anything.
 */
package com.drabetro.zzrb;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuTestReceiver extends MeizuPushReceiver {

}
