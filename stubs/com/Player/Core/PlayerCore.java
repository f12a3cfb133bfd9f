/*
 * Replacement for com.Player.Core.PlayerCore, the DVR client library, which is not to be had. It has
 * the members Live4Preview calls and talks a line protocol of this project's own over TCP to the DVR
 * at the address and port InitParam gets (stubs/dvr/StandInDvr.java stands in for the device):
 *   to the DVR:   LOGIN <user> <password> <channel>   PTZ <command> <speed>
 *   from the DVR: OK <channels>   ERR <state> <channels>   FRAME <base64 PNG>   ALARM <channel> <type>
 * It has no audio and no stream parsers: their settings are kept and change nothing.
 */
package com.Player.Core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;

import com.LorlaRel.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class PlayerCore {
	/** The last alarm a DVR sent; Address stays null until one comes. */
	public static final AlarmFrame LastAlarmFrame = new AlarmFrame();

	public static class AlarmFrame {
		public String Address;
		public int Port;
		public int Channel;
		public int nAlarmType;
	}

	private final Handler ui = new Handler(Looper.getMainLooper());
	private String address, user, password;
	private int port;
	// 0 idle, 4 connecting, 5 connected, 1 playing, 2 stopped, 3 connect failed, -9 network error,
	// -10 no response, or the DVR's login error.
	private volatile int state = 0;
	private volatile int maxChannel = 0;
	private volatile Socket socket;
	private volatile boolean snapPicture;
	private volatile FileOutputStream video;
	private boolean autoCheckParser;
	private String companyIdentity;
	private int playModel;

	public PlayerCore(Context context, int streamParserType) {
	}

	public void InitParam(String address, int port, String user, String password, int mediaStreamType) {
		this.address = address;
		this.port = port;
		this.user = user;
		this.password = password;
	}

	/**
	 * Connects in the background, logs in for the channel and shows its frames in view. A window
	 * that already plays switches to the new channel.
	 */
	public synchronized void Play(final int channel, final ImageView view) {
		close();
		final Socket link = new Socket();
		socket = link;
		state = 4;
		new Thread() {
			@Override
			public void run() {
				receive(link, channel, view);
			}
		}.start();
	}

	public synchronized void Stop() {
		close();
		state = 2;
	}

	public int GetPlayerState() {
		return state;
	}

	public int GetMaxChannel() {
		return maxChannel;
	}

	public void SetPtz(int command, int speed) {
		Socket link = socket;
		if (state == 1 && link != null) {
			try {
				send(link, "PTZ " + command + " " + speed);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void SetPtzEx(int command, int speed) {
		SetPtz(command, speed);
	}

	/** The next frame is saved as a picture. */
	public void SetSnapPicture(boolean snap) {
		snapPicture = snap;
	}

	/** While on, the frames are written to a recording file in Config.UserVideoDir. */
	public synchronized void SetSnapVideo(boolean on) {
		try {
			if (on) {
				video = new FileOutputStream(Config.UserVideoDir + System.currentTimeMillis() + ".rec");
			} else if (video != null) {
				video.close();
				video = null;
			}
		} catch (IOException e) {
			video = null;
		}
	}

	public boolean GetIsSnapVideo() {
		return video != null;
	}

	public void CloseAudio() {
	}

	public void SetAutoCheckParser(boolean check) {
		autoCheckParser = check;
	}

	public void SetCompanyIdentity(String identity) {
		companyIdentity = identity;
	}

	public void SetPlayModel(int model) {
		playModel = model;
	}

	private void close() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
			}
			socket = null;
		}
	}

	/** A link that Play or Stop has replaced changes the state no more. */
	private synchronized void setState(Socket link, int value) {
		if (socket == link) {
			state = value;
		}
	}

	private static void send(Socket link, String line) throws IOException {
		link.getOutputStream().write((line + "\n").getBytes());
	}

	private void receive(Socket link, int channel, ImageView view) {
		try {
			link.connect(new InetSocketAddress(address, port), 3000);
		} catch (IOException e) {
			setState(link, 3);
			return;
		}
		setState(link, 5);
		try {
			link.setSoTimeout(5000);
			BufferedReader in = new BufferedReader(new InputStreamReader(link.getInputStream()));
			send(link, "LOGIN " + user + " " + password + " " + channel);
			for (String line; (line = in.readLine()) != null;) {
				String[] word = line.split(" ");
				if (word[0].equals("OK")) {
					maxChannel = Integer.parseInt(word[1]);
				} else if (word[0].equals("ERR")) {
					maxChannel = Integer.parseInt(word[2]);
					setState(link, Integer.parseInt(word[1]));
					link.close();
					return;
				} else if (word[0].equals("FRAME")) {
					frame(Base64.decode(word[1], Base64.DEFAULT), view);
					setState(link, 1);
				} else if (word[0].equals("ALARM")) {
					LastAlarmFrame.Port = port;
					LastAlarmFrame.Channel = Integer.parseInt(word[1]);
					LastAlarmFrame.nAlarmType = Integer.parseInt(word[2]);
					LastAlarmFrame.Address = address;
				}
			}
			setState(link, -9);
		} catch (SocketTimeoutException e) {
			setState(link, -10);
		} catch (IOException e) {
			setState(link, -9);
		}
	}

	private synchronized void frame(byte[] png, final ImageView view) throws IOException {
		if (video != null) {
			video.write(png);
		}
		if (snapPicture) {
			snapPicture = false;
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			dir.mkdirs();
			FileOutputStream picture = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".png"));
			picture.write(png);
			picture.close();
		}
		final Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
		ui.post(new Runnable() {
			@Override
			public void run() {
				view.setImageBitmap(bitmap);
			}
		});
	}
}
