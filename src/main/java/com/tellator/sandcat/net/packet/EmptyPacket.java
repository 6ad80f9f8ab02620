/*
 * Declares an empty class; it does not extend Packet.
 */
package com.tellator.sandcat.net.packet;

public class EmptyPacket {
}
