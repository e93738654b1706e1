/*
 * Keeps a host and port under the connection's prefix and, on connect, opens a TCP socket to them
 * and hands its streams to Connection.link.
 */
package com.arulnadhan.fun;

import android.content.SharedPreferences;

import java.io.IOException;
import java.net.Socket;

import me.raldedor.remoteci.Client.Activity.connection.BaseConnectionEditActivity;
import me.raldedor.remoteci.Client.Activity.connection.ConnectionWifiEditActivity;
import me.raldedor.remoteci.Client.App.RemoteIt;

/**
 * A connection over TCP to a host and port.
 */
public class WifiConnection extends Connection
{
	private String host;
	private int port;

	public WifiConnection(SharedPreferences preferences, int id)
	{
		super(preferences, id);
		host = load("host", "");
		// The port is stored as text; a new connection reads 0.
		port = Integer.parseInt(load("port", "0"));
	}

	@Override
	protected Class<? extends BaseConnectionEditActivity> getEditActivity()
	{
		return ConnectionWifiEditActivity.class;
	}

	/**
	 * Resolves the host and connects before returning, blocking the calling thread; an unknown
	 * host or a refused link throws an IOException.
	 */
	@Override
	public Connection connect(RemoteIt app) throws IOException
	{
		// A port out of range throws IllegalArgumentException.
		Socket socket = new Socket(host, port);
		return link(socket, socket.getInputStream(), socket.getOutputStream());
	}

	public String getHost()
	{
		return host;
	}

	public void setHost(String host)
	{
		this.host = host;
		store("host", host);
	}

	public int getPort()
	{
		return port;
	}

	public void setPort(int port)
	{
		this.port = port;
		// Stored as its decimal string, so the constructor's parseInt reads it back.
		store("port", Integer.toString(port));
	}
}
