/*
 * Runs a daemon thread that pulls packets from a Jump in a loop and passes each one to two
 * listener lists. Event listeners get every packet plus typed error, stream-end, exception and
 * shutdown callbacks, while packet listeners get only the packets they accept. Construct the
 * reader, register listeners, then call startup; shutdown only sets a flag that is checked between
 * packets.
 */
package com.galnovex.uap.sns.protocol;

import com.galnovex.uap.sns.protocol.packet.JumpPacket;
import com.galnovex.uap.sns.protocol.packet.StreamEndPacket;
import com.galnovex.uap.sns.protocol.packet.error.ErrorPacket;
import com.galnovex.uap.sns.protocol.packet.error.StreamErrorPacket;
import com.galnovex.uap.sns.protocol.parser.CompressStrategy;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class JumpReader {

	/**
	 * Shared across all readers and incremented in each constructor to number the thread names.
	 */
	private static volatile int counter = 0;

	private List<JumpEventListener> eventListeners;

	private volatile boolean done = false;

	private List<JumpPacketListener> listeners;

	private Jump jump;

	private Thread readerThread;

	public JumpReader(InputStream inputStream, JumpEventListener listener) {
		this(inputStream, listener, CompressStrategy.none);

	}

	public JumpReader(InputStream in, JumpEventListener listener, CompressStrategy strategy) {
		counter++;
		addEventListener(listener);

		jump = new Jump(in, strategy);
		readerThread = new Thread() {

			@Override
			public void run() {
				readPacket(this);
			}

		};

		readerThread.setName("Jump Packet Reader (" + counter + ")");
		readerThread.setDaemon(true);
	}

	private void broadcastExceptionEvent(Throwable e) {
		if (eventListeners != null && eventListeners.size() > 0)
			for (JumpEventListener listener : eventListeners)
				listener.exceptionCaught(e);
	}

	private void broadcastReaderShutdownEvent() {
		if (eventListeners != null && eventListeners.size() > 0)
			for (JumpEventListener listener : eventListeners)
				listener.readerShutdown();
	}

	private void onPacketIn(JumpPacket packet, int bytes) {
		if (eventListeners != null && eventListeners.size() > 0)
			for (JumpEventListener listener : eventListeners) {
				listener.packetReceived(packet, bytes);

				// StreamErrorPacket is tested before ErrorPacket, so a packet that matches both
				// gets only onStreamError.
				if (packet instanceof StreamErrorPacket)
					listener.onStreamError((StreamErrorPacket) packet);
				else if (packet instanceof ErrorPacket)
					listener.errorPacketReceived((ErrorPacket) packet);
				else if (packet instanceof StreamEndPacket)
					listener.streamEndPacketReveived();
			}

		if (listeners != null && listeners.size() > 0)
			for (JumpPacketListener listener : listeners) {
				if (listener.accept(packet))
					listener.packetReceived(packet);
			}
	}

	/**
	 * Loops until done is set or the running thread is no longer readerThread. EOF and other I/O
	 * failures are reported and end the loop; any other exception, such as an invalid packet, is
	 * reported and reading continues with the next packet.
	 */
	final void readPacket(Thread thread) {

		do {
			try {
				JumpPacketInfo jumpPacketInfo = jump.readPacketWithSize();
				JumpPacket packet = jumpPacketInfo.getPacket();
				if (packet != null)
					onPacketIn(packet, jumpPacketInfo.getSize());

			} catch (EOFException e) {
				broadcastExceptionEvent(e);
				break;
			} catch (IOException e) {
				broadcastExceptionEvent(e);
				break;
			} catch (Exception e) {
				broadcastExceptionEvent(e);
			}
		} while (!done && thread == readerThread);

		// Wakes one thread waiting on this reader when the loop ended without shutdown having been
		// called; shutdown listeners are told in every case.
		if (!done)
			synchronized (this) {
				this.notify();
			}

		broadcastReaderShutdownEvent();
	}

	public synchronized void addEventListener(JumpEventListener listener) {
		if (eventListeners == null)
			eventListeners = new ArrayList<>();

		eventListeners.add(listener);
	}

	public boolean isDone() {
		return done;
	}

	public synchronized void registerPacketListener(JumpPacketListener listener) {
		if (listeners == null)
			listeners = new ArrayList<>();

		listeners.add(listener);

	}

	public void shutdown() {
		done = true;
	}

	public synchronized void startup() {
		if (eventListeners == null || eventListeners.size() == 0)
			throw new IllegalArgumentException(
					"Jump packet Reader thread can not start when there is no valid event listener exists. ");

		// Starting the same thread twice throws IllegalThreadStateException, so call startup only
		// once.
		readerThread.start();
	}
}
