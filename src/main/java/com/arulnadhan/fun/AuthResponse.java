/*
 * The server's verdict on a password, sent as the type byte and then one byte, non-zero meaning
 * authenticated; RemoteItMessage.read restores it with readBoolean.
 */
package com.arulnadhan.fun;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The server's answer to an AuthRequest.
 */
public class AuthResponse extends RemoteItMessage
{
	public final boolean authenticated;

	public AuthResponse(boolean authenticated)
	{
		this.authenticated = authenticated;
	}

	@Override
	protected byte getType()
	{
		return AUTH_RESPONSE;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException
	{
		out.writeBoolean(authenticated);
	}
}
