/*
 * Declares no members; PacketParser's debug naming reads its public primitive fields by
 * reflection.
 */
package com.tellator.ms.e.network;

public interface PacketIds
{
}
