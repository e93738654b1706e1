package me.raldedor.remoteci.Server;

import com.arulnadhan.fun.AuthRequest;
import com.arulnadhan.fun.AuthResponse;
import com.arulnadhan.fun.RemoteItMessage;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in for the desktop server program, which is not rebuilt here. It accepts connections,
 * reads messages with the app's own message classes, answers each AuthRequest with whether the
 * password matched, and prints what it receives.
 * Run: java -cp target/classes me.raldedor.remoteci.Server.RemoteItServer PORT PASSWORD
 */
public class RemoteItServer
{
	public static void main(String[] args) throws IOException
	{
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]));
		System.out.println("Listening on port " + server.getLocalPort());
		serve(server, args[1]);
	}

	/**
	 * Serves every client of the given socket on its own thread until the socket is closed.
	 */
	public static void serve(ServerSocket server, final String password) throws IOException
	{
		while (true)
		{
			final Socket client = server.accept();
			new Thread(new Runnable()
			{
				public void run()
				{
					handle(client, password);
				}
			}).start();
		}
	}

	private static void handle(Socket client, String password)
	{
		String peer = client.getRemoteSocketAddress().toString();
		System.out.println(peer + ": connected");
		try
		{
			DataInputStream in = new DataInputStream(client.getInputStream());
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(client.getOutputStream()));
			while (true)
			{
				RemoteItMessage message = RemoteItMessage.read(in);
				System.out.println(peer + ": received " + message.getClass().getSimpleName());
				if (message instanceof AuthRequest)
				{
					boolean authenticated = password.equals(((AuthRequest) message).password);
					new AuthResponse(authenticated).write(out);
					System.out.println(peer + ": authenticated " + authenticated);
				}
			}
		}
		catch (IOException e)
		{
			System.out.println(peer + ": closed");
		}
		finally
		{
			try
			{
				client.close();
			}
			catch (IOException ignored)
			{
			}
		}
	}
}
