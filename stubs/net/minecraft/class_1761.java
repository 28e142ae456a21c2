// Stand-in for Minecraft 1.20.1's ItemGroup (intermediary class_1761), so the mod runs without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class class_1761 {
    public final class_2561 name;
    public final Supplier<class_1799> icon;
    final class_7914 entries;

    class_1761(class_7913 b) {
        name = b.name;
        icon = b.icon;
        entries = b.entries;
    }

    /** The items the tab lists, as its entry collector adds them. */
    public List<class_1792> items() {
        List<class_1792> out = new ArrayList<>();
        entries.accept(null, item -> out.add(item.asItem()));
        return out;
    }

    public static class class_7913 {
        class_2561 name;
        Supplier<class_1799> icon;
        class_7914 entries;

        public class_7913 method_47321(class_2561 n) { name = n; return this; }
        public class_7913 method_47320(Supplier<class_1799> s) { icon = s; return this; }
        public class_7913 method_47317(class_7914 e) { entries = e; return this; }
        public class_1761 method_47324() { return new class_1761(this); }
    }

    /** The game's display context (first argument) is not stood in for; it is null. */
    @FunctionalInterface
    public interface class_7914 { void accept(Object displayContext, class_7704 entries); }

    @FunctionalInterface
    public interface class_7704 { void method_45421(class_1935 item); }
}
