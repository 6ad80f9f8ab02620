package com.tellator.sandcat.common;

/**
 * A 48-byte NTP packet (RFC 5905). Timestamps are seconds since 1900-01-01 UTC.
 */
public class NtpPacket {
	/**
	 * When the packet left its sender: the local clock for a request, the server's clock for a
	 * reply.
	 */
	public double transmitTimestamp;

	/**
	 * A client request (version 3, mode 3) stamped with the local clock.
	 */
	public NtpPacket() {
		transmitTimestamp = System.currentTimeMillis() / 1000.0 + 2208988800.0;
	}

	/**
	 * Reads a received packet.
	 */
	public NtpPacket(byte[] array) {
		transmitTimestamp = readTimestamp(array, 40);
	}

	public byte[] toByteArray() {
		byte[] array = new byte[48];
		// leap indicator 0, version 3, mode 3 (client)
		array[0] = (byte) (3 << 3 | 3);
		writeTimestamp(array, 40, transmitTimestamp);
		return array;
	}

	/**
	 * 32 bits of whole seconds followed by 32 bits of fraction.
	 */
	private static double readTimestamp(byte[] array, int offset) {
		double result = 0;
		for (int i = 0; i < 8; i++) {
			result += (array[offset + i] & 0xff) * Math.pow(2, (3 - i) * 8);
		}
		return result;
	}

	private static void writeTimestamp(byte[] array, int offset, double timestamp) {
		long seconds = (long) timestamp;
		long fraction = (long) ((timestamp - seconds) * 4294967296.0);
		for (int i = 0; i < 4; i++) {
			array[offset + i] = (byte) (seconds >>> (24 - 8 * i));
			array[offset + 4 + i] = (byte) (fraction >>> (24 - 8 * i));
		}
	}
}
