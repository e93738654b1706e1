/*
 * Keeps the saved connections as two parallel lists, the Connection objects and their ids, in the
 * stored order, plus the selected connection's id. reload rebuilds both lists from the
 * "connections" string, picking each subclass by its stored type; create, select and remove change
 * the lists and then call save, which writes the list and the selection back.
 */
package com.arulnadhan.fun;

import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * The saved connections, kept in the app's preferences. Every change is stored at once, so
 * reload() always reads back what the user did.
 */
public class ConnectionManager
{
	public static final int WIFI = 0;
	public static final int BLUETOOTH = 1;

	private final SharedPreferences preferences;
	private final ArrayList<Connection> connections = new ArrayList<Connection>();
	private final ArrayList<Integer> ids = new ArrayList<Integer>();
	/**
	 * An id, not an index, so removing other connections does not move the selection.
	 */
	private int selectedId;

	public ConnectionManager(SharedPreferences preferences)
	{
		this.preferences = preferences;
		reload();
	}

	public int size()
	{
		return connections.size();
	}

	public Connection get(int index)
	{
		return connections.get(index);
	}

	public int getSelectedIndex()
	{
		return ids.indexOf(selectedId);
	}

	/**
	 * Adds a connection of the given type (WIFI or BLUETOOTH) and returns it.
	 */
	public Connection create(int type)
	{
		// Ids come from a counter that only grows, so a removed connection's id is never handed
		// out again.
		int id = preferences.getInt("connection_next_id", 0);
		// The type is stored before load, so load builds the right subclass.
		preferences.edit().putInt("connection_next_id", id + 1)
				.putInt("connection." + id + ".type", type).commit();
		ids.add(id);
		connections.add(load(id));
		save();
		return connections.get(connections.size() - 1);
	}

	public void select(int index)
	{
		selectedId = ids.get(index);
		save();
	}

	/**
	 * Removes a connection; the selection stays on the same connection, or none when it goes.
	 */
	public void remove(int index)
	{
		connections.remove(index).delete();
		ids.remove(index);
		save();
	}

	public void reload()
	{
		connections.clear();
		ids.clear();
		// The list reads like "0,2,5,"; the trailing comma leaves an empty piece that is skipped,
		// as is an empty list.
		for (String id : preferences.getString("connections", "").split(","))
			if (id.length() > 0)
			{
				int parsed = Integer.parseInt(id);
				ids.add(parsed);
				connections.add(load(parsed));
			}
		selectedId = preferences.getInt("connection_selected", -1);
	}

	/**
	 * Stores the list and the selection; each connection stores its own fields.
	 */
	public void save()
	{
		StringBuilder list = new StringBuilder();
		for (Integer id : ids)
			list.append(id).append(',');
		// A selected id that is no longer in the list is stored as -1, so after reload nothing is
		// selected.
		preferences.edit().putString("connections", list.toString())
				.putInt("connection_selected", ids.contains(selectedId) ? selectedId : -1).commit();
	}

	private Connection load(int id)
	{
		// A missing type reads as WIFI.
		if (preferences.getInt("connection." + id + ".type", WIFI) == BLUETOOTH)
			return new BluetoothConnection(preferences, id);
		return new WifiConnection(preferences, id);
	}
}
