/*
 * Carries the password to the server: after the type byte, writeFields puts it as a
 * length-prefixed modified UTF-8 string, which RemoteItMessage.read turns back into an AuthRequest
 * with readUTF.
 */
package com.arulnadhan.fun;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Sent by the app right after connecting, with the connection's password.
 */
public class AuthRequest extends RemoteItMessage
{
	public final String password;

	public AuthRequest(String password)
	{
		this.password = password;
	}

	@Override
	protected byte getType()
	{
		return AUTH_REQUEST;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException
	{
		out.writeUTF(password);
	}
}
