/*
 * Holds a saved connection's fields under a per-id key prefix in SharedPreferences, reading them
 * once in the constructor and writing each change through store at once. Subclasses add their own
 * fields with load and store, and open the link in connect by passing its socket and streams to
 * link. From then on send and receive frame RemoteItMessages over those streams and close ends the
 * socket, so link must have run before any of them.
 */
package com.arulnadhan.fun;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import me.raldedor.remoteci.Client.Activity.connection.BaseConnectionEditActivity;

/**
 * A saved connection. Every setter writes through to the preferences it was loaded from; once
 * connected, it is also the link to the server.
 */
public abstract class Connection implements ConnectionProfile
{
	private final SharedPreferences preferences;
	private final String prefix;
	private String name;
	private String password;

	private Closeable link;
	private DataInputStream input;
	private DataOutputStream output;

	protected Connection(SharedPreferences preferences, int id)
	{
		this.preferences = preferences;
		// With id 3 every key starts with "connection.3.", for example "connection.3.name"; the
		// trailing dot keeps the keys of id 1 apart from those of id 10.
		this.prefix = "connection." + id + ".";
		name = preferences.getString(prefix + "name", "");
		password = preferences.getString(prefix + "password", "");
	}

	/**
	 * The edit screen of this kind of connection.
	 */
	protected abstract Class<? extends BaseConnectionEditActivity> getEditActivity();

	/**
	 * Hands this connection to its edit screen and starts it.
	 */
	public void edit(Activity activity)
	{
		// Set before startActivity, so the field already holds this connection when the edit
		// screen is created.
		BaseConnectionEditActivity.currentConnection = this;
		activity.startActivity(new Intent(activity, getEditActivity()));
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
		store("name", name);
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
		store("password", password);
	}

	protected String load(String field, String defaultValue)
	{
		return preferences.getString(prefix + field, defaultValue);
	}

	protected void store(String field, String value)
	{
		// commit writes synchronously, so the value is stored before the setter returns.
		preferences.edit().putString(prefix + field, value).commit();
	}

	/**
	 * Removes every stored field of this connection.
	 */
	void delete()
	{
		SharedPreferences.Editor editor = preferences.edit();
		// Matches every key under the prefix, including subclass fields such as "address" or
		// "host"; the prefix "connection.1." never matches keys of connection 10.
		for (String key : preferences.getAll().keySet())
			if (key.startsWith(prefix))
				editor.remove(key);
		editor.commit();
	}

	/**
	 * Makes this connection the link over the given socket and returns it.
	 */
	protected Connection link(Closeable socket, InputStream in, OutputStream out)
	{
		link = socket;
		input = new DataInputStream(in);
		// Writes are buffered, so a message leaves only when RemoteItMessage.write flushes.
		output = new DataOutputStream(new BufferedOutputStream(out));
		return this;
	}

	public void send(RemoteItMessage message) throws IOException
	{
		message.write(output);
	}

	public RemoteItMessage receive() throws IOException
	{
		return RemoteItMessage.read(input);
	}

	public void close() throws IOException
	{
		link.close();
	}
}
