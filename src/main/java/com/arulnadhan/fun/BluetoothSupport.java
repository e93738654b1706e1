/*
 * True from API level 5 on, the level that introduced BluetoothAdapter and BluetoothSocket.
 */
package com.arulnadhan.fun;

import android.os.Build;

/**
 * Tells whether this Android version has the Bluetooth API the Bluetooth connections use.
 */
public class BluetoothSupport
{
	public static boolean isAvailable()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
	}
}
