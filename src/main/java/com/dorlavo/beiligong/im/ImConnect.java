package com.dorlavo.beiligong.im;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.Donsonim.Cmd;
import com.dorlavo.beiligong.im.Donsonim.RspHeader;
import com.dorlavo.beiligong.im.receive.ImBroadcastReceiver;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.MessageLite;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingDeque;

import unnamed.LogUtil;

/**
 * Long connection to the app's own IM server: TCP to UrlConst.getImIP():getImPort(), protobuf Donsonim.
 * <p>
 * Framing (both directions; integers are 4-byte big-endian):
 * <pre>
 *   int headLen | head (headLen bytes) | int bodyLen | body (bodyLen bytes, 0 = no body)
 * </pre>
 * client to server: head = ReqHeader{cmd, seq}, body = the request of cmd (ReqLogin, ReqUpMsg, ...; none for CMD_HEARTBEAT).
 * server to client: head = RspHeader{cmd, seq echoed from the request, ret (0 = ok), message (error text)}, body =
 * RspLogin (CMD_LOGIN), RspUpMsg (CMD_UPMSG), RspUpGrpMsg (CMD_UPGRPMSG), PushMsg (CMD_PUSHMSG), PushGrpMsg (CMD_PUSHGRPMSG),
 * RspOfflineMsg (CMD_OFFLINEMSG), RspNotice (CMD_NOTICE), RspCheckGrpMsg (CMD_CHECKGRPMSG), RspGetGrpMsg (CMD_GETGRPMSG),
 * none for the other commands. Pushes (CMD_PUSHMSG, CMD_PUSHGRPMSG) come unasked.
 * After each connect the client first sends CMD_LOGIN (ReqLogin with the HTTP login token), and once that succeeded a
 * CMD_HEARTBEAT every 30 s; after 90 s without any frame, or on a failed heartbeat, it drops and reopens the connection
 * (5 s between attempts). Replies are broadcast as ImBroadcastReceiver actions with the extras rspHeaderKey / rspKey.
 */
public class ImConnect {
	private static final String TAG = "im_心跳";
	/**
	 * Heartbeat period. Three times this (90 s) is also the socket read timeout.
	 */
	private static final int HEART_BEAT = 30000;
	/**
	 * Used both as the connect timeout and as the pause between reconnect attempts.
	 */
	private static final int RECONNECT = 5000;
	private static ImConnect instance;

	/**
	 * isRunGo keeps the writer running, and isRunBack keeps the reader running. isConnect is true
	 * while the current socket's output stream is set. isWaitGo is true while the writer waits.
	 */
	volatile boolean isRunGo, isRunBack, isConnect, isWaitGo;
	/**
	 * Complete frames, ready to write as they are.
	 */
	final LinkedBlockingDeque<byte[]> requestQueue = new LinkedBlockingDeque<byte[]>();
	volatile OutputStream out;
	Thread requestThread;
	private volatile Thread responseThread;
	private volatile Socket socket;
	private Timer heartBeat;
	private int seq;

	private ImConnect() {
		IntentFilter filter = new IntentFilter(ImBroadcastReceiver.BD_CMD_LOGIN);
		filter.addAction(ImBroadcastReceiver.BD_CMD_HEARTBEAT);
		MyApplication.instance.registerReceiver(new LoginBC(), filter);
	}

	public static synchronized ImConnect getInstance() {
		if (instance == null) {
			instance = new ImConnect();
		}
		return instance;
	}

	/** Opens the connection (logging in after every connect; at once if already open) and keeps it open until close(). */
	public synchronized void init2() {
		// The writer is started once, and close() does not stop it. It writes only while isConnect
		// is true.
		if (requestThread == null) {
			isRunGo = true;
			requestThread = new RequestThread();
			requestThread.start();
		}
		if (responseThread == null) {
			// Frames queued while closed are dropped rather than sent on the new connection.
			requestQueue.clear();
			isRunBack = true;
			responseThread = new ResponseThread();
			responseThread.start();
		} else if (isConnect) {
			LocalBusiness.reLogin(MyApplication.instance);
		}
	}

	/** Closes the connection; init2() opens it again. */
	public synchronized void close() {
		isRunBack = false;
		// Clearing responseThread ends the old reader's loops. Closing the socket in
		// reStartConnect unblocks its pending read.
		responseThread = null;
		stopHeartBeat();
		reStartConnect();
	}

	/** Makes s the current connection and queues the login, unless close() came first. */
	private synchronized boolean connected(Thread reader, Socket s) throws IOException {
		// A reader that was replaced by close() and init2() must not take over socket and out.
		if (responseThread != reader) {
			return false;
		}
		socket = s;
		out = s.getOutputStream();
		LocalBusiness.reLogin(MyApplication.instance);
		// isConnect is set only after out and the login are in place. notifyAll wakes the writer.
		isConnect = true;
		notifyAll();
		return true;
	}

	/** Drops the current socket; the reading thread reconnects (if not closed). */
	void reStartConnect() {
		isConnect = false;
		// Closing makes the reader's read throw. The reader then reconnects unless closed.
		closeSocket(socket);
	}

	synchronized void startHeartBeat() {
		// Replacing any running timer keeps repeated logins from stacking heartbeats.
		stopHeartBeat();
		// After close(), a late login reply starts no heartbeat.
		if (!isRunBack) {
			return;
		}
		// Daemon timer. The first beat comes 30 s after login, then every 30 s.
		heartBeat = new Timer("im_heartbeat", true);
		heartBeat.schedule(new TimerTask() {
			@Override
			public void run() {
				sendImInfoAutoSeq(Cmd.CMD_HEARTBEAT, null);
			}
		}, HEART_BEAT, HEART_BEAT);
	}

	private void stopHeartBeat() {
		if (heartBeat != null) {
			heartBeat.cancel();
			heartBeat = null;
		}
	}

	public synchronized void sendImInfoAutoSeq(Cmd cmd, MessageLite body) {
		// Synchronized so the timer thread and callers never take the same seq.
		sendImInfo(cmd, ++seq, body);
	}

	/** Queues one request; the reply carries the same seq. The login goes first in the queue. */
	public void sendImInfo(Cmd cmd, int seq, MessageLite body) {
		byte[] head = Donsonim.ReqHeader.newBuilder().setCmd(cmd).setSeq(seq).build().toByteArray();
		// No body gives bodyLen 0.
		byte[] data = body == null ? new byte[0] : body.toByteArray();
		// Frame size is two 4-byte lengths plus both parts. For example, a 4-byte head and a
		// 10-byte body make 22 bytes.
		byte[] frame = ByteBuffer.allocate(8 + head.length + data.length)
				.putInt(head.length).put(head).putInt(data.length).put(data).array();
		if (cmd == Cmd.CMD_LOGIN) {
			// The login jumps ahead of frames left from before the reconnect.
			requestQueue.offerFirst(frame);
		} else {
			requestQueue.offer(frame);
		}
		synchronized (this) {
			// Wakes the writer from its wait of up to 1 s.
			notifyAll();
		}
	}

	private static byte[] readBlock(DataInputStream in) throws IOException {
		// The length is a 4-byte big-endian int. readFully blocks until all bytes arrive, or
		// throws at end of stream.
		byte[] block = new byte[in.readInt()];
		in.readFully(block);
		return block;
	}

	private static void closeSocket(Socket s) {
		try {
			if (s != null) {
				s.close();
			}
		} catch (IOException e) {
			LogUtil.warnWithTag(TAG, e.toString());
		}
	}

	/**
	 * Logs bytes as lowercase hex, two digits each. For example, 0x0a 0x01 gives "0a01".
	 */
	static void logH(byte[] data, String what) {
		StringBuilder hex = new StringBuilder();
		for (byte b : data) {
			hex.append(String.format("%02x", b & 0xff));
		}
		LogUtil.debugWithTag(TAG, what + " (" + data.length + "): " + hex);
	}

	/** The body message type of a server frame of this command, null when it has none. */
	private static GeneratedMessageV3 parseBody(Cmd cmd, byte[] body) throws IOException {
		switch (cmd) {
			case CMD_LOGIN: return Donsonim.RspLogin.parseFrom(body);
			case CMD_UPMSG: return Donsonim.RspUpMsg.parseFrom(body);
			case CMD_UPGRPMSG: return Donsonim.RspUpGrpMsg.parseFrom(body);
			case CMD_PUSHMSG: return Donsonim.PushMsg.parseFrom(body);
			case CMD_PUSHGRPMSG: return Donsonim.PushGrpMsg.parseFrom(body);
			case CMD_OFFLINEMSG: return Donsonim.RspOfflineMsg.parseFrom(body);
			case CMD_NOTICE: return Donsonim.RspNotice.parseFrom(body);
			case CMD_CHECKGRPMSG: return Donsonim.RspCheckGrpMsg.parseFrom(body);
			case CMD_GETGRPMSG: return Donsonim.RspGetGrpMsg.parseFrom(body);
			default: return null;
		}
	}

	/** Login and heartbeat replies to their own actions, chat traffic to BD_IM_inform, the rest to BD_IM_other. */
	private static void broadcast(RspHeader header, GeneratedMessageV3 rsp) {
		String action;
		switch (header.getCmd()) {
			case CMD_LOGIN: action = ImBroadcastReceiver.BD_CMD_LOGIN; break;
			case CMD_HEARTBEAT: action = ImBroadcastReceiver.BD_CMD_HEARTBEAT; break;
			case CMD_UPMSG: case CMD_UPGRPMSG: case CMD_PUSHMSG: case CMD_PUSHGRPMSG: case CMD_OFFLINEMSG:
				action = ImBroadcastReceiver.BD_IM_inform; break;
			default: action = ImBroadcastReceiver.BD_IM_other;
		}
		Context context = MyApplication.instance;
		context.sendBroadcast(new Intent(action).setPackage(context.getPackageName())
				.putExtra(ImBroadcastReceiver.rspHeaderKey, header).putExtra(ImBroadcastReceiver.rspKey, rsp));
	}

	/** Connects, logs in, reads and broadcasts the server frames; reconnects after a drop until close(). */
	private class ResponseThread extends Thread {
		@Override
		public void run() {
			while (isRunBack && responseThread == this) {
				Socket s = new Socket();
				try {
					s.connect(new InetSocketAddress(UrlConst.getImIP(), UrlConst.getImPort()), RECONNECT);
					// Any frame, including a heartbeat reply, restarts the 90 s timeout. A timeout
					// throws an IOException and leads to a reconnect.
					s.setSoTimeout(3 * HEART_BEAT);
					DataInputStream in = new DataInputStream(s.getInputStream());
					// connected() returns false if close() came first. The loop also ends once
					// this reader is replaced.
					for (boolean on = connected(this, s); on && responseThread == this; ) {
						RspHeader header = RspHeader.parseFrom(readBlock(in));
						byte[] body = readBlock(in);
						logH(body, "收到回包 " + header.getCmd());
						broadcast(header, parseBody(header.getCmd(), body));
					}
				} catch (IOException e) {
					LogUtil.warnWithTag(TAG, "长连接断开: " + e);
				}
				// Only the reader of the current socket clears isConnect, so a stale reader cannot
				// mark a newer connection down.
				if (socket == s) {
					isConnect = false;
				}
				closeSocket(s);
				try {
					// After close() there is no sleep, so the thread ends at once.
					if (isRunBack && responseThread == this) {
						Thread.sleep(RECONNECT);
					}
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	/** Writes the queued frames while connected (was ImConnect$5). */
	private class RequestThread extends Thread {
		@Override
		public void run() {
			while (isRunGo) {
				if (requestQueue.size() > 0 && isConnect) {
					try {
						if (out != null) {
							// Peek, then poll after a successful write. A frame whose write failed
							// stays queued for the next connection.
							final byte[] body = requestQueue.peek();
							out.write(body);
							requestQueue.poll();
							logH(body, "发送去包");
						}
						else {
							LogUtil.warnWithTag("im_心跳", "长连接输出流为空！");
						}
					}
					catch (IOException ex) {
						ex.printStackTrace();
						LogUtil.errorWithTag("im_心跳", "长连接输出异常！");
						reStartConnect();
					}
					try {
						// 100 ms pause between frames.
						Thread.sleep(100L);
					}
					catch (InterruptedException ex2) {
						ex2.printStackTrace();
						continue;
					}
				}
				else {
					synchronized (ImConnect.this) {
						try {
							isWaitGo = true;
							// Waits up to 1 s, or until notifyAll from sendImInfo or connected().
							ImConnect.this.wait(1000L);
							isWaitGo = false;
						}
						catch (InterruptedException ex3) {
							ex3.printStackTrace();
							requestThread = null;
						}
					}
				}
			}
			LogUtil.warnWithTag("im_心跳", "去包线程结束 isRunGo = " + isRunBack + " thread=" + Thread.currentThread());
			requestThread = null;
		}
	}

	/** Starts the heartbeat after the login, reconnects when a heartbeat fails (was ImConnect$LoginBC). */
	class LoginBC extends ImBroadcastReceiver {
		@Override
		public void onError(final Context context, final RspHeader rspHeader) {
			LogUtil.warnWithTag("im_心跳", String.valueOf(rspHeader.getCmd()) + "失败!");
			switch (rspHeader.getCmd()) {
				default: {
					break;
				}
				case CMD_HEARTBEAT: {
					LogUtil.warnWithTag("im_心跳", "心跳回包失败!");
					// A failed heartbeat drops the socket. The reader reconnects and logs in
					// again.
					reStartConnect();
					break;
				}
			}
		}

		@Override
		public void onReceive(final Context context, final RspHeader rspHeader, final GeneratedMessageV3 body) {
			switch (rspHeader.getCmd()) {
				default: {
					break;
				}
				case CMD_LOGIN: {
					LogUtil.debugWithTag("im_心跳", "登陆成功!");
					// The heartbeat starts only after a successful login.
					startHeartBeat();
					break;
				}
				case CMD_HEARTBEAT: {
					LogUtil.infoWithTag("im_心跳", "心跳回包正常!");
					break;
				}
			}
		}
	}
}
