package me.raldedor.remoteci.Client.App;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.arulnadhan.fun.AuthRequest;
import com.arulnadhan.fun.AuthResponse;
import com.arulnadhan.fun.Connection;
import com.arulnadhan.fun.ConnectionProfile;
import com.arulnadhan.fun.ProfileManager;
import com.arulnadhan.fun.RemoteItListener;
import com.arulnadhan.fun.RemoteItMessage;
import com.enigmait.mouseremoteplus.R;

import java.io.IOException;
import java.util.HashSet;

/**
 * The Remote iT! app class.
 * This app class mainly takes care of events queue and dispatch.
 */
public class RemoteIt extends Application implements Runnable
{
	/**
	 * Created on the thread running onCreate, so showToast posts its toasts there even when called
	 * from the connection thread.
	 */
	private Handler handler;
	private SharedPreferences preferences;
	private ConnectionCloser closer;

	private HashSet<RemoteItListener> listeners;
	private Connection connections[];
	private ProfileManager profileManager;
	private Vibrator vibrator;
	private boolean initialized;
			

	/**
	 * Initialize the app.
	 */
	public void onCreate()
	{
		super.onCreate();

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		PreferenceManager.setDefaultValues(this, R.xml.settings, true);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		listeners = new HashSet<RemoteItListener>();
		handler = new Handler();
		// The single slot holds the open connection and doubles as the lock guarding it; null
		// means no connection.
		connections = new Connection[1];
		closer = new ConnectionCloser();
		profileManager = new ProfileManager(preferences);
		initialized = true;
	}

	/**
	 * Read data from connection stream and fire the appropriate events.
	 */
	public synchronized void run()
	{
		// stops thread if no profile is set
		ConnectionProfile profile = profileManager.getSelectedProfile();
		if (profile == null)
		{
			notifyStatus(R.string.text_no_connection_selected);
			return;
		}

		// run is synchronized, so a second reader thread blocks here until the first one has
		// finished.
		Connection connection = null;
		try
		{
			// opens a connection for the selected profile
			connection = profile.connect(this);

			synchronized (connections)
			{
				// Published under the lock so sendMessage and the closer act on the live
				// connection.
				connections[0] = connection;
			}

			try
			{
				// starts receiving events until connection is closed
				notifyStatus(R.string.text_connection_established);

				// sends auth event
				// The auth request is sent before any event is read; this works because the
				// connection slot is already set.
				sendMessage(new AuthRequest(profile.getPassword()));

				// Only an exception leaves this loop; the finally block then clears the slot and
				// closes the connection.
				while (true)
					dispatchEvent(connection.receive());
			}

			finally
			{
				synchronized (connections)
				{
					connections[0] = null;
				}
				connection.close();
			}
		}

		catch (IllegalArgumentException e)
		{
			logError(e);
			notifyStatus(R.string.text_illegal_connection_parameter);
		}

		catch (IOException e)
		{
			logError(e);
			// A null connection means connect itself failed; otherwise the link dropped after it
			// was established.
			if (connection == null)
				notifyStatus(R.string.text_connection_refused);
			else
				notifyStatus(R.string.text_connection_closed);
		}
	}

	/**
	 * Gets the profile manager for this app.
	 * 
	 * @return The profile manager.
	 */
	public ProfileManager getManager()
	{
		return profileManager;
	}

	/**
	 * Notify the user about a status change if listeners are available.
	 * 
	 * @param message
	 *            The string resource id of the notification to display.
	 */
	public void notifyStatus(int message)
	{
		// Status toasts are dropped while no listener is registered.
		if (hasListeners())
			showStatusToast(message);
	}

	/**
	 * Make the device vibrate if enabled in the app preferences.
	 * 
	 * @param duration
	 *            The duration of the vibration.
	 */
	public void vibrateFeedback(long duration)
	{
		if (preferences.getBoolean("feedback_vibration", true))
			vibrator.vibrate(duration);
	}

	/**
	 * Send a RemoteIt message to the server.
	 * 
	 * @param message
	 *            The RemoteIt message to send.
	 */
	public void sendMessage(RemoteItMessage message)
	{
		// Sending holds the lock so the closer cannot close the connection mid-send; with no
		// connection the message is discarded.
		synchronized (connections)
		{
			if (connections[0] != null)
				try
				{
					connections[0].send(message);
				}

				catch (IOException e)
				{
					logError(e);
				}
		}
	}

	/**
	 * Add a RemoteIt listener and connect to the server if needed.
	 * 
	 * @param listener
	 *            The listener to be added.
	 */
	public void addListener(RemoteItListener listener)
	{
		synchronized (listeners)
		{
			listeners.add(listener);

			if (listeners.size() > 0)
				synchronized (connections)
				{
					// A reader thread is started only when no connection is stored.
					if (connections[0] == null)
						new Thread(this).start();
				}
		}
	}

	/**
	 * Print an exception to the log console if debugging is enabled.
	 * 
	 * @param el
	 *            The exception to print.
	 */
	public void logError(Exception el)
	{
		if (preferences.getBoolean("debug_enabled", false))
			Log.d(getResources().getString(R.string.app_name), null, el);
	}

	/**
	 * Show a toast notification on screen.
	 * 
	 * @param message
	 *            The message to display.
	 */
	public void showToast(final String message)
	{
		handler.post(new Runnable()
		{
			public void run()
			{
				Toast.makeText(RemoteIt.this, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Accesses the shared preferences of the app.
	 * 
	 * @return The shared preferences.
	 */
	public SharedPreferences getPreferences()
	{
		return preferences;
	}

	/**
	 * Show a toast notification on screen.
	 * 
	 * @param message
	 *            The string resource id of the message to display.
	 */
	public void showStatusToast(int message)
	{
		showToast(getResources().getString(message));
	}

	/**
	 * Remove a RemoteIt listener.
	 * 
	 * @param listener
	 *            The listener to be removed.
	 */
	public void removeListener(RemoteItListener listener)
	{
		boolean last;
		synchronized (listeners)
		{
			listeners.remove(listener);
			last = listeners.size() == 0;
		}

		// Closing is deferred; a listener added within the delay keeps the connection open. It is
		// scheduled outside the listener lock, which the closer takes while holding its own.
		if (last)
			closer.scheduleClose();
	}

	/**
	 * Check for RemoteIt listeners availability.
	 * 
	 * @return True if listeners are available.
	 */
	public boolean hasListeners()
	{
		synchronized (listeners)
		{
			return !listeners.isEmpty();
		}
	}

	/**
	 * Returns whether the app has just been initialized and clears that flag.
	 * 
	 * @return True on the first call after initialization.
	 */
	public boolean takeInitialized()
	{
		// One-shot flag: true only on the first call after onCreate.
		boolean init = initialized;
		initialized = false;
		return init;
	}
	
	// posts RemoteIt event to every listeners
	private void dispatchEvent(RemoteItMessage event)
	{
		// Listeners are called while the set is locked and iterated, so onEvent must not add or
		// remove listeners.
		synchronized (listeners)
		{
			for (RemoteItListener listener : listeners)
				listener.onEvent(event);
		}

		// The auth toast is shown after every listener has seen the response.
		if (event instanceof AuthResponse)
			showAuthStatus((AuthResponse) event);
	}

	// show authentification status via toast
	private void showAuthStatus(AuthResponse event)
	{
		int m = event.authenticated ? R.string.text_authentificated : R.string.text_not_authentificated;	
		notifyStatus(m);
	}

	/**
	 * Closes the connection 3 seconds after the last listener leaves, unless a listener returns in
	 * the meantime.
	 */
	private class ConnectionCloser implements Runnable
	{
		private Thread thread;

		// schedule the connection close after 3 seconds
		public synchronized void scheduleClose()
		{
			// Interrupting the pending closer makes only the newest request count, restarting the
			// 3-second delay.
			if (thread != null)
				thread.interrupt();

			thread = new Thread(this);
			thread.start();
		}

		// if no listeners, close the connection
		public synchronized void run()
		{
			try
			{
				// wait releases this object's lock, so scheduleClose can interrupt and replace the
				// thread during the delay.
				wait(3000);
				synchronized (listeners)
				{
					// Rechecked after the delay because listeners may have been added since the
					// close was scheduled.
					if (listeners.size() == 0)
						synchronized (connections)
						{
							if (connections[0] != null)
							{
								connections[0].close();
								connections[0] = null;
							}
						}
				}

				// An interrupted closer skips this, leaving the field to the thread that replaced
				// it.
				thread = null;
			}

			catch (InterruptedException el)
			{
				logError(el);
			}

			catch (IOException el)
			{
				logError(el);
			}
		}
	}
}
