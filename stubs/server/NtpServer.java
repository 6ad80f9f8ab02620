package server;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stands in for the NTP pool server the game takes its time from (NetworkTime: 0.europe.pool.ntp.org,
 * UDP 123), which can't be had here: answers each 48-byte request on loopback as an NTP server does
 * (RFC 5905, mode 4), with this machine's clock.
 */
public class NtpServer extends Thread {
	/** Seconds between the NTP epoch (1900) and the Unix epoch (1970). */
	static final long EPOCH_OFFSET = 2208988800L;

	final DatagramSocket socket;

	/** Port 0 takes any free port. */
	public NtpServer(int port) throws IOException {
		socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		setDaemon(true);
		start();
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	public void close() {
		socket.close();
	}

	@Override
	public void run() {
		byte[] request = new byte[48];
		while (!socket.isClosed()) {
			try {
				DatagramPacket in = new DatagramPacket(request, request.length);
				socket.receive(in);
				long received = System.currentTimeMillis();
				byte[] reply = new byte[48];
				// leap indicator 0, the client's version, mode 4 (server); stratum 1 (a reference clock)
				reply[0] = (byte) (request[0] & 0x38 | 4);
				reply[1] = 1;
				reply[2] = request[2];
				reply[12] = 'L';
				reply[13] = 'O';
				reply[14] = 'C';
				reply[15] = 'L';
				writeTimestamp(reply, 16, received);
				// originate: the client's transmit timestamp
				System.arraycopy(request, 40, reply, 24, 8);
				writeTimestamp(reply, 32, received);
				writeTimestamp(reply, 40, System.currentTimeMillis());
				socket.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));
			} catch (IOException e) {
				if (!socket.isClosed())
					e.printStackTrace();
			}
		}
	}

	/** 32 bits of whole seconds since 1900, then 32 bits of fraction. */
	static void writeTimestamp(byte[] array, int offset, long millis) {
		long seconds = millis / 1000 + EPOCH_OFFSET;
		long fraction = (millis % 1000 << 32) / 1000;
		for (int i = 0; i < 4; i++) {
			array[offset + i] = (byte) (seconds >>> (24 - 8 * i));
			array[offset + 4 + i] = (byte) (fraction >>> (24 - 8 * i));
		}
	}

	/** Argument: the port (123). */
	public static void main(String[] args) throws Exception {
		NtpServer server = new NtpServer(args.length > 0 ? Integer.parseInt(args[0]) : 123);
		System.out.println("NTP time on 127.0.0.1:" + server.getPort());
		server.join();
	}
}
