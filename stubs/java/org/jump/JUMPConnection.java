// Stand-in for the YonYou JUMP connection library (org.jump, not served by any registry): a TCP (optionally TLS) connection
// speaking the JUMP framing of com.galnovex.uap.sns.protocol (13-byte header + JSON body, see packet/Header) with packet
// listeners, reply collectors (Smack-style, matched by packet id), receipt listeners and a keep-alive ping.
package org.jump;

import com.galnovex.uap.sns.protocol.JumpEventListener;
import com.galnovex.uap.sns.protocol.JumpReader;
import com.galnovex.uap.sns.protocol.packet.BasicJumpPacket;
import com.galnovex.uap.sns.protocol.packet.JumpPacket;
import com.galnovex.uap.sns.protocol.packet.StreamEndPacket;
import com.galnovex.uap.sns.protocol.packet.auth.AuthPacket;
import com.galnovex.uap.sns.protocol.packet.error.ErrorPacket;
import com.galnovex.uap.sns.protocol.packet.error.StreamErrorPacket;
import com.galnovex.uap.sns.protocol.packet.message.MessageReceiptsPacket;
import com.galnovex.uap.sns.protocol.packet.ping.PingPacket;
import com.galnovex.uap.sns.protocol.parser.ParserFactory;

import org.jump.filter.JumpFilter;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLSocketFactory;

public class JUMPConnection {

	private static final int CONNECT_TIMEOUT = 15000;
	private static final long REPLY_TIMEOUT = 10000, PING_INTERVAL = 60000;

	private final String host;
	private final int port;
	private final boolean ssl;
	private final Map<PacketListener, JumpFilter> packetListeners = new ConcurrentHashMap<PacketListener, JumpFilter>();
	private final List<AbstractConnectionListener> connectionListeners = new CopyOnWriteArrayList<AbstractConnectionListener>();
	private final List<ReceiptReceivedListener> receiptListeners = new CopyOnWriteArrayList<ReceiptReceivedListener>();
	private final List<PacketCollector> collectors = new CopyOnWriteArrayList<PacketCollector>();
	private final AtomicInteger sequence = new AtomicInteger();
	/** listeners run here, so that they may wait for replies without blocking the reader thread */
	private final ExecutorService listenerExecutor = Executors.newSingleThreadExecutor();
	private Socket socket;
	private volatile OutputStream out;
	private JumpReader reader;
	private Timer pinger;
	private volatile boolean authenticated;
	private String user;

	public JUMPConnection(String host, int port, boolean ssl) {
		this.host = host;
		this.port = port;
		this.ssl = ssl;
	}

	/** Opens the socket and starts reading packets; throws when the server cannot be reached. */
	public synchronized void connect() throws IOException {
		if (isConnected()) {
			return;
		}
		Socket s = ssl ? SSLSocketFactory.getDefault().createSocket() : new Socket();
		try {
			s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
		} catch (IOException e) {
			s.close();
			throw e;
		}
		socket = s;
		out = new BufferedOutputStream(s.getOutputStream());
		reader = new JumpReader(s.getInputStream(), new Events());
		reader.startup();
		pinger = new Timer("JUMP ping", true);
		pinger.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					sendPacket(PingPacket.instance());
				} catch (JUMPException.NotConnectedException e) {
					cancel();
				}
			}
		}, PING_INTERVAL, PING_INTERVAL);
	}

	/** Authenticates with the user's full id and token; the server answers the AuthPacket with the same id. */
	public void login(String jid, String token, String resource) throws JUMPException {
		createPacketCollectorAndSend(new AuthPacket(jid, token, resource)).nextResultOrThrow();
		user = jid + "/" + resource;
		authenticated = true;
		for (AbstractConnectionListener listener : connectionListeners) {
			listener.authenticated(this);
		}
	}

	public void disconnect() {
		if (isConnected()) {
			try {
				sendPacket(StreamEndPacket.instance());
			} catch (JUMPException.NotConnectedException ignored) {
			}
		}
		if (shutdown()) {
			for (AbstractConnectionListener listener : connectionListeners) {
				listener.connectionClosed();
			}
		}
	}

	private void closeOnError(Exception e) {
		if (shutdown()) {
			for (AbstractConnectionListener listener : connectionListeners) {
				listener.connectionClosedOnError(e);
			}
		}
	}

	/** @return whether the connection was open */
	private synchronized boolean shutdown() {
		if (out == null) {
			return false;
		}
		out = null;
		authenticated = false;
		pinger.cancel();
		reader.shutdown();
		try {
			socket.close();
		} catch (IOException ignored) {
		}
		return true;
	}

	public boolean isConnected() {
		return out != null;
	}

	public boolean isAuthenticated() {
		return authenticated;
	}

	/** The full id ("name@server/resource") of the logged-in user, null before login. */
	public String getUser() {
		return user;
	}

	public void sendPacket(JumpPacket packet) throws JUMPException.NotConnectedException {
		OutputStream o = out;
		if (o == null) {
			throw new JUMPException.NotConnectedException();
		}
		byte[] data = ParserFactory.getDefaultEncoder().encode(sequence.incrementAndGet(), packet);
		try {
			synchronized (o) {
				o.write(data);
				o.flush();
			}
		} catch (IOException e) {
			closeOnError(e);
			throw new JUMPException.NotConnectedException();
		}
	}

	public PacketCollector createPacketCollectorAndSend(JumpPacket packet) throws JUMPException.NotConnectedException {
		PacketCollector collector = new PacketCollector(packet instanceof BasicJumpPacket ? ((BasicJumpPacket) packet).getId() : null);
		collectors.add(collector);
		try {
			sendPacket(packet);
		} catch (JUMPException.NotConnectedException e) {
			collectors.remove(collector);
			throw e;
		}
		return collector;
	}

	public void addPacketListener(PacketListener listener, JumpFilter filter) {
		packetListeners.put(listener, filter);
	}

	public void removePacketListener(PacketListener listener) {
		packetListeners.remove(listener);
	}

	public void addConnectionListener(AbstractConnectionListener listener) {
		if (!connectionListeners.contains(listener)) {
			connectionListeners.add(listener);
		}
	}

	public void removeConnectionListener(AbstractConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	public void addReceiptReceivedListener(ReceiptReceivedListener listener) {
		if (!receiptListeners.contains(listener)) {
			receiptListeners.add(listener);
		}
	}

	private void processPacket(final JumpPacket packet) {
		for (PacketCollector collector : collectors) {
			collector.offer(packet);
		}
		listenerExecutor.execute(new Runnable() {
			@Override
			public void run() {
				if (packet instanceof MessageReceiptsPacket) {
					MessageReceiptsPacket receipt = (MessageReceiptsPacket) packet;
					for (ReceiptReceivedListener listener : receiptListeners) {
						listener.onReceiptReceived(receipt.getId(), receipt.getState(), receipt.getDateline());
					}
				}
				for (Map.Entry<PacketListener, JumpFilter> entry : packetListeners.entrySet()) {
					if (entry.getValue() == null || entry.getValue().accept(packet)) {
						try {
							entry.getKey().processPacket(packet);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}

	/** Waits for the reply carrying the id of the packet it was created for. */
	public class PacketCollector {

		private final String id;
		private final BlockingQueue<JumpPacket> results = new LinkedBlockingQueue<JumpPacket>();

		PacketCollector(String id) {
			this.id = id;
		}

		void offer(JumpPacket packet) {
			if (id != null && packet instanceof BasicJumpPacket && id.equals(((BasicJumpPacket) packet).getId())) {
				results.offer(packet);
			}
		}

		public JumpPacket nextResultOrThrow() throws JUMPException.NoResponseException, JUMPException.NotConnectedException {
			JumpPacket result;
			try {
				result = results.poll(REPLY_TIMEOUT, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				result = null;
			} finally {
				collectors.remove(this);
			}
			if (result == null && !isConnected()) {
				throw new JUMPException.NotConnectedException();
			}
			if (result == null) {
				throw new JUMPException.NoResponseException("No response received within " + REPLY_TIMEOUT + "ms");
			}
			if (result instanceof ErrorPacket) {
				throw new JUMPException.NoResponseException("Error reply: " + result);
			}
			return result;
		}
	}

	private class Events implements JumpEventListener {

		@Override
		public void errorPacketReceived(ErrorPacket packet) {
		}

		@Override
		public void exceptionCaught(Throwable e) {
			if (e instanceof IOException) {
				closeOnError((IOException) e);
			}
		}

		@Override
		public void onStreamError(StreamErrorPacket packet) {
			closeOnError(new JUMPException("Stream error: " + packet));
		}

		@Override
		public void packetReceived(JumpPacket packet, int bytes) {
			processPacket(packet);
		}

		@Override
		public void readerShutdown() {
			closeOnError(new EOFException("connection closed by server"));
		}

		@Override
		public void streamEndPacketReveived() {
			disconnect();
		}
	}
}
