/*
 * Opens an RFCOMM link to the stored device address on the serial port service and hands the
 * socket's streams to Connection.link, after which send and receive run over it. The address is
 * kept in the connection's preferences under the same prefix as the fields of Connection.
 */
package com.arulnadhan.fun;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

import me.raldedor.remoteci.Client.Activity.connection.BaseConnectionEditActivity;
import me.raldedor.remoteci.Client.Activity.connection.ConnectionBluetoothEditActivity;
import me.raldedor.remoteci.Client.App.RemoteIt;

/**
 * A connection over an RFCOMM socket to a Bluetooth device address.
 */
public class BluetoothConnection extends Connection
{
	/** The serial port service the server listens on. */
	private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private String address;

	public BluetoothConnection(SharedPreferences preferences, int id)
	{
		super(preferences, id);
		// A new connection has no stored address, so it starts empty until setAddress is called.
		address = load("address", "");
	}

	@Override
	protected Class<? extends BaseConnectionEditActivity> getEditActivity()
	{
		return ConnectionBluetoothEditActivity.class;
	}

	@Override
	public Connection connect(RemoteIt app) throws IOException
	{
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// A device without Bluetooth hardware gives a null default adapter.
		if (adapter == null)
			throw new IOException("Bluetooth is not available");
		// An invalid address throws IllegalArgumentException.
		BluetoothSocket socket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SERIAL_PORT);
		// Blocks the calling thread until the remote device accepts or the attempt fails with an
		// IOException.
		socket.connect();
		return link(socket, socket.getInputStream(), socket.getOutputStream());
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
		store("address", address);
	}
}
