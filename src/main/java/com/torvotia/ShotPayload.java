package com.torvotia;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** A shot from start to end point, with the shooter's entity id. */
public record ShotPayload(double sx, double sy, double sz,
                          double ex, double ey, double ez, int shooter)
        implements CustomPacketPayload {

    public static final Type<ShotPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("deimos", "shot"));

    public static final StreamCodec<ByteBuf, ShotPayload> CODEC =
            StreamCodec.of((buf, p) -> {
                // Start and end go out as six raw doubles (48 bytes) before the shooter var-int.
                // The decoder reads them back in that order because arguments evaluate left to
                // right.
                buf.writeDouble(p.sx); buf.writeDouble(p.sy); buf.writeDouble(p.sz);
                buf.writeDouble(p.ex); buf.writeDouble(p.ey); buf.writeDouble(p.ez);
                ByteBufCodecs.VAR_INT.encode(buf, p.shooter);
            }, buf -> new ShotPayload(
                    buf.readDouble(), buf.readDouble(), buf.readDouble(),
                    buf.readDouble(), buf.readDouble(), buf.readDouble(),
                    ByteBufCodecs.VAR_INT.decode(buf)));

    @Override
    public Type<ShotPayload> type() { return TYPE; }
}
