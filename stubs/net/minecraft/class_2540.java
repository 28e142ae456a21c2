// Stand-in for Minecraft 1.20.1's PacketByteBuf (intermediary class_2540), so the mod runs without the game.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import io.netty.buffer.ByteBuf;

public class class_2540 {
    public final ByteBuf buf;

    public class_2540(ByteBuf buf) { this.buf = buf; }

    /** 7 bits a byte, low first; the high bit says another byte follows. */
    public class_2540 method_10804(int v) {
        while ((v & ~0x7F) != 0) {
            buf.writeByte(v & 0x7F | 0x80);
            v >>>= 7;
        }
        buf.writeByte(v);
        return this;
    }

    public int method_10816() {
        int v = 0, shift = 0;
        byte b;
        do {
            b = buf.readByte();
            v |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return v;
    }

    /** UTF-8 bytes after their count as a var-int. */
    public class_2540 method_10814(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        method_10804(b.length);
        buf.writeBytes(b);
        return this;
    }

    public String method_19772() { return buf.readCharSequence(method_10816(), StandardCharsets.UTF_8).toString(); }

    public class_2540 method_10797(UUID id) {
        buf.writeLong(id.getMostSignificantBits());
        buf.writeLong(id.getLeastSignificantBits());
        return this;
    }

    public UUID method_10790() { return new UUID(buf.readLong(), buf.readLong()); }

    public void writeBoolean(boolean v) { buf.writeBoolean(v); }
    public boolean readBoolean() { return buf.readBoolean(); }
    public void writeDouble(double v) { buf.writeDouble(v); }
    public double readDouble() { return buf.readDouble(); }
    public void writeFloat(float v) { buf.writeFloat(v); }
    public float readFloat() { return buf.readFloat(); }
}
