/*
 * Lets callers open the selected connection and read its password without depending on its type;
 * ProfileManager returns one.
 */
package com.arulnadhan.fun;

import java.io.IOException;

import me.raldedor.remoteci.Client.App.RemoteIt;

/**
 * What the app connects to: the selected saved connection.
 */
public interface ConnectionProfile
{
	/**
	 * Opens the link. Bad parameters throw IllegalArgumentException, a refused link IOException.
	 */
	Connection connect(RemoteIt app) throws IOException;

	String getPassword();
}
