/*
 * Runs real sessions between ControlActivity and a peer, which is either RemoteItServer on a local
 * socket or a bare ServerSocket playing the peer, and checks the message wire format and the
 * Bluetooth link on their own. Connection work runs off the main thread and reports through
 * toasts, so tests poll with awaitToast, which idles the main looper between sleeps. The app keeps
 * the link while listeners remain and closes it through a separate closer after a delay, and two
 * tests pin that timing and its locking.
 */
package me.raldedor.remoteci.Client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import com.arulnadhan.fun.AuthRequest;
import com.arulnadhan.fun.AuthResponse;
import com.arulnadhan.fun.BluetoothConnection;
import com.arulnadhan.fun.Connection;
import com.arulnadhan.fun.ConnectionManager;
import com.arulnadhan.fun.RemoteItMessage;
import com.arulnadhan.fun.WifiConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.UUID;

import me.raldedor.remoteci.Client.Activity.ControlActivity;
import me.raldedor.remoteci.Client.App.RemoteIt;
import me.raldedor.remoteci.Server.RemoteItServer;

@RunWith(RobolectricTestRunner.class)
public class SessionTest
{
	private final RemoteIt app = (RemoteIt) RuntimeEnvironment.getApplication();

	private void selectWifi(int port, String password)
	{
		// Each test starts with an empty list, so this entry is index 0, the one selected below.
		WifiConnection connection = (WifiConnection) app.getManager().create(ConnectionManager.WIFI);
		connection.setHost("localhost");
		connection.setPort(port);
		connection.setPassword(password);
		app.getManager().select(0);
	}

	private ServerSocket startServer(final String password) throws IOException
	{
		// Port 0 asks the system for a free port, which the caller reads back with getLocalPort.
		final ServerSocket server = new ServerSocket(0);
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					// Closing the server socket at the end of a test ends serve with an
					// IOException, which is how this thread stops.
					RemoteItServer.serve(server, password);
				}
				catch (IOException closed)
				{
				}
			}
		}).start();
		return server;
	}

	private void awaitToast(String text) throws InterruptedException
	{
		// Polls up to 250 times at 20 ms, about five seconds, idling the main looper each time so
		// that toasts posted from the connection thread get shown.
		for (int i = 0; i < 250; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (ShadowToast.showedToast(text))
				return;
			Thread.sleep(20);
		}
		fail("no toast " + text);
	}

	@Test
	public void controlScreenConnectsAndAuthenticates() throws Exception
	{
		ServerSocket server = startServer("secret");
		selectWifi(server.getLocalPort(), "secret");
		Robolectric.buildActivity(ControlActivity.class).setup();
		awaitToast("Connection established");
		awaitToast("Authenticated");
		server.close();
	}

	@Test
	public void wrongPasswordIsNotAuthenticated() throws Exception
	{
		ServerSocket server = startServer("secret");
		selectWifi(server.getLocalPort(), "guess");
		Robolectric.buildActivity(ControlActivity.class).setup();
		awaitToast("Not authenticated");
		server.close();
	}

	@Test
	public void failuresToastTheirReason() throws Exception
	{
		Robolectric.buildActivity(ControlActivity.class).setup();
		awaitToast("No connection selected");

		// Opening and then closing a socket yields a local port that nothing listens on, so the
		// connection is refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		selectWifi(closed.getLocalPort(), "");
		Robolectric.buildActivity(ControlActivity.class).setup();
		awaitToast("Connection refused");

		((WifiConnection) app.getManager().get(0)).setPort(70000);
		// The selected entry's port was just set to 70000, above the largest TCP port of 65535, so
		// the entry is rejected as an illegal parameter.
		Robolectric.buildActivity(ControlActivity.class).setup();
		awaitToast("Illegal connection parameter");
	}

	@Test
	public void linkClosesThreeSecondsAfterLastListenerLeaves() throws Exception
	{
		ServerSocket server = new ServerSocket(0);
		// Bounds accept, so a client that never connects fails the test instead of hanging it.
		server.setSoTimeout(5000);
		selectWifi(server.getLocalPort(), "pw");
		ActivityController<ControlActivity> screen = Robolectric.buildActivity(ControlActivity.class).setup();
		Socket peer = server.accept();
		DataInputStream in = new DataInputStream(peer.getInputStream());
		assertEquals("pw", ((AuthRequest) RemoteItMessage.read(in)).password);

		// A listener that returns within the delay keeps the link open.
		screen.pause().resume();
		// Waiting 4 seconds, longer than the 3-second delay, with neither data nor a close shows
		// that the link survived. The timeout is the expected outcome.
		peer.setSoTimeout(4000);
		try
		{
			in.read();
			fail("link closed although a listener returned");
		}
		catch (SocketTimeoutException open)
		{
		}

		long left = System.currentTimeMillis();
		screen.pause();
		// A result of -1 means the client closed the socket. Using 2900 rather than 3000 ms leaves
		// room for timer slack.
		assertEquals(-1, in.read());
		assertTrue(System.currentTimeMillis() - left >= 2900);
		server.close();
	}

	@Test
	public void lastListenerLeavingDoesNotHoldListenersWhileTheCloserWakes() throws Exception
	{
		final ControlActivity screen = Robolectric.buildActivity(ControlActivity.class).setup().get();
		Thread leaving = new Thread(new Runnable()
		{
			public void run()
			{
				app.removeListener(screen);
			}
		});
		// The closer holds its own lock when it wakes from the delay and asks for the listeners.
		synchronized (ReflectionHelpers.getField(app, "closer"))
		{
			// Waits until the leaving thread is BLOCKED on a monitor, which here is the closer's
			// lock held by this block.
			leaving.start();
			while (leaving.getState() != Thread.State.BLOCKED)
				Thread.sleep(10);
			Thread asking = new Thread(new Runnable()
			{
				public void run()
				{
					app.hasListeners();
				}
			});
			asking.start();
			// If removeListener held the listeners lock while it was blocked, hasListeners would
			// wait and this thread would still be alive after a second.
			asking.join(1000);
			assertFalse("listeners locked while waiting for the closer", asking.isAlive());
		}
	}

	@Test
	public void wireFormatRoundTripsAndRejectsUnknownType() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		new AuthRequest("pässword").write(out);
		new AuthResponse(true).write(out);
		// This is a type byte the reader does not know, and reading it must throw an IOException.
		out.writeByte(99);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals("pässword", ((AuthRequest) RemoteItMessage.read(in)).password);
		assertTrue(((AuthResponse) RemoteItMessage.read(in)).authenticated);
		try
		{
			RemoteItMessage.read(in);
			fail("unknown type accepted");
		}
		catch (IOException expected)
		{
		}
		// The failed read has consumed the bad byte, leaving the stream empty. A read at the end
		// must then throw EOFException specifically.
		assertFalse(in.available() > 0);
		try
		{
			RemoteItMessage.read(in);
			fail("end of stream accepted");
		}
		catch (EOFException expected)
		{
		}
	}

	@Test
	public void bluetoothLinkCarriesMessagesOverRfcomm() throws Exception
	{
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothConnection connection = (BluetoothConnection) app.getManager().create(ConnectionManager.BLUETOOTH);
		connection.setAddress("00:11:22:33:44:55");
		Connection link = connection.connect(app);
		// The assertions below write and read this socket's shadow streams, so they pass only if
		// it is the socket the link opened.
		BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
				.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));

		link.send(new AuthRequest("pw"));
		DataInputStream sent = new DataInputStream(shadowOf(socket).getOutputStreamSink());
		assertEquals("pw", ((AuthRequest) RemoteItMessage.read(sent)).password);
		new AuthResponse(true).write(new DataOutputStream(shadowOf(socket).getInputStreamFeeder()));
		assertTrue(((AuthResponse) link.receive()).authenticated);

		// A malformed address must fail in connect with IllegalArgumentException.
		connection.setAddress("not an address");
		try
		{
			connection.connect(app);
			fail("invalid address accepted");
		}
		catch (IllegalArgumentException expected)
		{
		}
	}
}
