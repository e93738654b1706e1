/*
 * Exercises the connection list, the Wi-Fi and Bluetooth edit screens, the device picker and
 * ConnectionManager's stored state together. Screens are driven through Robolectric controllers,
 * and the add and menu dialogs through the latest shown MaterialDialog. Results are checked by
 * building a new ConnectionManager or ProfileManager from the app's preferences, which proves that
 * a change was written out and not only held in memory. Edit screens receive their entry through
 * the static BaseConnectionEditActivity.currentConnection, and pausing an edit screen is what
 * stores its fields.
 */
package me.raldedor.remoteci.Client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.arulnadhan.fun.BluetoothConnection;
import com.arulnadhan.fun.ConnectionManager;
import com.arulnadhan.fun.ProfileManager;
import com.arulnadhan.fun.WifiConnection;
import com.enigmait.mouseremoteplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import me.raldedor.remoteci.Client.Activity.connection.BaseConnectionEditActivity;
import me.raldedor.remoteci.Client.Activity.connection.BluetoothDevicesActivity;
import me.raldedor.remoteci.Client.Activity.connection.ConnectionBluetoothEditActivity;
import me.raldedor.remoteci.Client.Activity.connection.ConnectionListActivity;
import me.raldedor.remoteci.Client.Activity.connection.ConnectionWifiEditActivity;
import me.raldedor.remoteci.Client.App.RemoteIt;

@RunWith(RobolectricTestRunner.class)
public class ConnectionsTest
{
	/**
	 * PAIRED is set as a bonded device, while FOUND only arrives by a discovery broadcast.
	 */
	private static final String PAIRED = "00:11:22:33:44:55", FOUND = "66:77:88:99:AA:BB";

	private RemoteIt app()
	{
		return (RemoteIt) RuntimeEnvironment.getApplication();
	}

	private static void type(Activity activity, int id, String text)
	{
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String latestToast()
	{
		// Idles first so that a toast posted to the main looper has been shown before its text is
		// read.
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	private static void clickDialogItem(int which)
	{
		// which is a row index in the list of the most recent dialog, and that dialog must be a
		// MaterialDialog or the cast fails.
		shadowOf(((MaterialDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(which);
	}

	private static void addType(ConnectionListActivity list, int which)
	{
		list.findViewById(R.id.add).performClick();
		// Index 0 picks the Wi-Fi type and index 1 the Bluetooth type, as the tests below use
		// them.
		clickDialogItem(which);
	}

	@Test
	public void addWifiEntryThenSelectIt()
	{
		ActivityController<ConnectionListActivity> list = Robolectric.buildActivity(ConnectionListActivity.class).setup();
		addType(list.get(), 0);
		// Picking a type closes the dialog before the edit screen starts.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Intent intent = shadowOf(list.get()).getNextStartedActivity();
		assertEquals(ConnectionWifiEditActivity.class.getName(), intent.getComponent().getClassName());
		// The list is paused and stopped as it would be while covered, so the restart and resume
		// below are what bring the new row into view.
		list.pause().stop();
		ActivityController<ConnectionWifiEditActivity> edit = Robolectric.buildActivity(ConnectionWifiEditActivity.class, intent).setup();
		type(edit.get(), R.id.name, "Desk");
		type(edit.get(), R.id.host, "pc");
		type(edit.get(), R.id.port, "5000");
		// Finishing the edit screen and then pausing it stores the typed fields before the list
		// comes back.
		edit.get().finish();
		edit.pause().stop().destroy();
		list.restart().resume();
		idle();
		ListView rows = (ListView) list.get().findViewById(R.id.conn_list);
		View row = rows.getChildAt(0);
		assertEquals("Desk", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals(R.drawable.wifi, shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
		// Clicking a row selects it. Both its radio button and a ProfileManager built from stored
		// preferences show the selection, with the host and port typed above.
		shadowOf(rows).performItemClick(0);
		idle();
		assertTrue(((RadioButton) rows.getChildAt(0).findViewById(R.id.use)).isChecked());
		WifiConnection kept = (WifiConnection) new ProfileManager(app().getPreferences()).getSelectedProfile();
		assertEquals("pc:5000", kept.getHost() + ":" + kept.getPort());
	}

	@Test
	public void managerStoresEveryChangeAndSelectionFollowsRemoval()
	{
		SharedPreferences prefs = app().getPreferences();
		ConnectionManager manager = new ConnectionManager(prefs);
		manager.create(ConnectionManager.WIFI).setName("a");
		((BluetoothConnection) manager.create(ConnectionManager.BLUETOOTH)).setAddress(PAIRED);
		manager.create(ConnectionManager.WIFI).setName("c");
		manager.select(2);
		// reload re-reads the stored list, so the assertions show that create and the setters
		// wrote through.
		manager.reload();
		assertEquals("a", manager.get(0).getName());
		assertEquals(PAIRED, ((BluetoothConnection) manager.get(1)).getAddress());
		manager.remove(0);
		manager = new ConnectionManager(prefs);
		assertEquals(2, manager.size());
		// Removing entry 0 shifts c from index 2 to index 1, and the stored selected index follows
		// it.
		assertEquals("c", manager.get(manager.getSelectedIndex()).getName());
		manager.remove(1);
		// Removing the selected entry leaves no selection, both in this manager and in storage.
		assertEquals(-1, manager.getSelectedIndex());
		assertEquals(-1, new ConnectionManager(prefs).getSelectedIndex());
	}

	@Test
	public void portThatIsNotANumberKeepsTheOldPort()
	{
		WifiConnection connection = (WifiConnection) app().getManager().create(ConnectionManager.WIFI);
		connection.setPort(4000);
		// The edit screen takes its entry from this static field, not from the intent.
		BaseConnectionEditActivity.currentConnection = connection;
		ActivityController<ConnectionWifiEditActivity> edit = Robolectric.buildActivity(ConnectionWifiEditActivity.class).setup();
		type(edit.get(), R.id.port, "40a0");
		// Pausing stores the form. 40a0 does not parse as a number, so the stored port stays 4000.
		edit.pause();
		assertEquals(4000, ((WifiConnection) new ConnectionManager(app().getPreferences()).get(0)).getPort());
	}

	@Test
	public void menuKeyActionWithNoRowDoesNothing()
	{
		ConnectionListActivity list = Robolectric.buildActivity(ConnectionListActivity.class).setup().get();
		// With no rows, the menu key still opens a dialog, and picking its first item must leave
		// the manager empty.
		list.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		clickDialogItem(0);
		assertEquals(0, app().getManager().size());
	}

	@Test
	public void bluetoothTypeIsRefusedWhereUnsupported()
	{
		ConnectionListActivity list = Robolectric.buildActivity(ConnectionListActivity.class).setup().get();
		int sdk = Build.VERSION.SDK_INT;
		// Reports SDK level 4 so that the Bluetooth type is refused. The finally block restores
		// the real level even if the click throws, because the field is static and would otherwise
		// leak into later tests.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 4);
		try
		{
			addType(list, 1);
		}
		finally
		{
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		assertEquals(app().getString(R.string.text_bluetooth_not_available_version), latestToast());
		assertEquals(0, app().getManager().size());
	}

	@Test
	public void bluetoothEditTakesTheAddressPickedWithoutRepeats()
	{
		// Permissions, an enabled adapter and one bonded PAIRED device let the picker run with a
		// device already listed.
		shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice(PAIRED)));
		BaseConnectionEditActivity.currentConnection = app().getManager().create(ConnectionManager.BLUETOOTH);
		ActivityController<ConnectionBluetoothEditActivity> edit = Robolectric.buildActivity(ConnectionBluetoothEditActivity.class).setup();
		edit.get().findViewById(R.id.edit).performClick();
		// The edit button starts the picker for a result, and pausing the edit screen mirrors it
		// going to the background.
		ShadowActivity.IntentForResult request = shadowOf(edit.get()).getNextStartedActivityForResult();
		edit.pause();
		BluetoothDevicesActivity picker = Robolectric.buildActivity(BluetoothDevicesActivity.class, request.intent).setup().pause().resume().get();
		for (String address : new String[] { PAIRED, FOUND })
			app().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(address)));
		idle();
		// PAIRED was already listed as bonded, so finding it again adds no row. Only FOUND is new,
		// which gives two rows.
		assertEquals(2, picker.getListView().getCount());
		// Row 1 is FOUND, and picking it sets RESULT_OK with the address in the result intent.
		shadowOf(picker.getListView()).performItemClick(1);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		shadowOf(edit.get()).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		// Resuming after the result lets the edit screen show the picked address, and the pause
		// after it stores that address.
		edit.resume();
		assertEquals(FOUND, ((EditText) edit.get().findViewById(R.id.address)).getText().toString());
		edit.pause();
		assertEquals(FOUND, ((BluetoothConnection) new ConnectionManager(app().getPreferences()).get(0)).getAddress());
	}
}
