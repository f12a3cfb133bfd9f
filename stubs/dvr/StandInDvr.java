/*
 * Stand-in for the DVR, a device: a plain program on 127.0.0.1 that answers the line protocol of
 * stubs/com/Player/Core/PlayerCore.java. It checks the login (unknown user -2, wrong password -1,
 * channel beyond its count -13), sends five frames a second, a small solid-colour PNG whose colour
 * tells the channel, prints the PTZ commands it gets, and sends an alarm typed on its console,
 * "alarm <channel> <type>", to every client.
 * Usage: StandInDvr <port> <user> <password> <channels>
 */
package dvr;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class StandInDvr extends Thread {
	public final ServerSocket server;
	private final String user, password;
	private final int channels;
	private final List<PrintStream> clients = new CopyOnWriteArrayList<PrintStream>();

	public StandInDvr(int port, String user, String password, int channels) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		this.user = user;
		this.password = password;
		this.channels = channels;
		setDaemon(true);
	}

	public static void main(String[] args) throws Exception {
		StandInDvr dvr = new StandInDvr(Integer.parseInt(args[0]), args[1], args[2], Integer.parseInt(args[3]));
		dvr.start();
		System.out.println("DVR on 127.0.0.1:" + args[0] + ", " + args[3] + " channels; type: alarm <channel> <type>");
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = console.readLine()) != null;) {
			String[] word = line.trim().split(" +");
			if (word.length == 3 && word[0].equals("alarm")) {
				dvr.alarm(Integer.parseInt(word[1]) - 1, Integer.parseInt(word[2]));
			}
		}
		dvr.join();
	}

	/** Sends an alarm for the zero-based channel to every client. */
	public void alarm(int channel, int type) {
		for (PrintStream client : clients) {
			client.println("ALARM " + channel + " " + type);
		}
	}

	@Override
	public void run() {
		try {
			while (true) {
				final Socket client = server.accept();
				new Thread() {
					@Override
					public void run() {
						serve(client);
					}
				}.start();
			}
		} catch (IOException e) {
			System.out.println("DVR closed");
		}
	}

	private void serve(Socket client) {
		PrintStream out = null;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
			out = new PrintStream(client.getOutputStream(), true);
			String[] login = in.readLine().split(" ", -1);
			int channel = Integer.parseInt(login[3]);
			int error = !login[1].equals(user) ? -2 : !login[2].equals(password) ? -1 : channel >= channels ? -13 : 0;
			if (error != 0) {
				out.println("ERR " + error + " " + channels);
				return;
			}
			out.println("OK " + channels);
			clients.add(out);
			sendFrames(out, channel);
			for (String line; (line = in.readLine()) != null;) {
				String[] word = line.split(" ");
				System.out.println(word[1].equals("0") ? "PTZ stop on channel " + (channel + 1)
						: "PTZ command " + word[1] + " speed " + word[2] + " on channel " + (channel + 1));
			}
		} catch (Exception e) {
			System.out.println("DVR client: " + e);
		} finally {
			clients.remove(out);
			try {
				client.close();
			} catch (IOException e) {
			}
		}
	}

	private void sendFrames(final PrintStream out, int channel) throws IOException {
		BufferedImage image = new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor(channel / (float) channels, 0.8f, 0.9f);
		for (int x = 0; x < 32; x++) {
			for (int y = 0; y < 24; y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		final String frame = "FRAME " + Base64.getEncoder().encodeToString(png.toByteArray());
		new Thread() {
			@Override
			public void run() {
				while (!out.checkError()) {
					out.println(frame);
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}.start();
	}
}
