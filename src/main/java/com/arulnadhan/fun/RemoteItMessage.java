/*
 * Subclasses supply a type code and write their fields; read switches on the code and reads the
 * fields back in the same order, so writeFields and its read case must change together.
 */
package com.arulnadhan.fun;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A message between the app and the server. On the wire it is one type byte followed by the
 * message's fields.
 */
public abstract class RemoteItMessage
{
	static final byte AUTH_REQUEST = 0;
	static final byte AUTH_RESPONSE = 1;

	protected abstract byte getType();

	protected abstract void writeFields(DataOutputStream out) throws IOException;

	/**
	 * Writes this message and flushes the stream.
	 */
	public void write(DataOutputStream out) throws IOException
	{
		out.writeByte(getType());
		writeFields(out);
		// Connection buffers its output, so without the flush a message could stay unsent.
		out.flush();
	}

	/**
	 * Reads the next message; an unknown type is an IOException.
	 */
	public static RemoteItMessage read(DataInputStream in) throws IOException
	{
		// Blocks until a byte arrives; at end of stream readByte throws EOFException.
		byte type = in.readByte();
		switch (type)
		{
			case AUTH_REQUEST:
				return new AuthRequest(in.readUTF());
			case AUTH_RESPONSE:
				return new AuthResponse(in.readBoolean());
			default:
				throw new IOException("Unknown message type " + type);
		}
	}
}
