// Stand-in for Fabric API's PacketSender, so the mod runs without Fabric API.
package net.fabricmc.fabric.api.networking.v1;

/** Handed to receivers as null: the mod never answers through it. */
public interface PacketSender {}
