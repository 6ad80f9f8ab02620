/*
 * Queries an NTP server once over UDP and returns its transmit time as milliseconds since 1970, or
 * 0 if any step throws. Host and port come from the ms.ntpHost and ms.ntpPort properties.
 */
package com.tellator.sandcat.common;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public abstract class NetworkTime {

    public static long fetch () {
        long retMillis = 0;
        DatagramSocket s = null;

        try {
            s = new DatagramSocket();
            InetAddress address = InetAddress.getByName(System.getProperty("ms.ntpHost", "0.europe.pool.ntp.org"));
            byte[] packet = new NtpPacket().toByteArray();
            s.send(new DatagramPacket(packet, 0, packet.length, address, Integer.getInteger("ms.ntpPort", 123)));

            DatagramPacket datagram = new DatagramPacket(packet, packet.length);
            // Caps the wait for a reply at four seconds; a timeout throws, and the method then
            // returns 0.
            s.setSoTimeout(4000);
            s.receive(datagram);
            s.close();

            // seconds between the NTP epoch (1900) and the Unix epoch (1970)
            double secsSince1970 = new NtpPacket(packet).transmitTimestamp - 2208988800.0;

            // For example, 1.5 seconds after 1970 gives 1500.
            retMillis = (long) (secsSince1970 * 1000);
        } catch (Exception e) {
            System.err.println("Couldn't get network date (" + e.getLocalizedMessage() + ").");
        } finally {
            if (s != null) {
                s.close();
            }
        }

        return retMillis;
    }
}
