// Stand-in for Minecraft 1.20.1's MutableText (intermediary class_5250), so the mod runs without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5250 implements class_2561 {
    public final String content;
    public final List<class_2561> siblings = new ArrayList<>();
    public final List<class_124> formatting = new ArrayList<>();
    public class_2583 style = class_2583.field_24360;

    class_5250(String content) { this.content = content; }

    @Override public String getString() {
        StringBuilder b = new StringBuilder(content);
        for (class_2561 s : siblings) b.append(s.getString());
        return b.toString();
    }

    public class_5250 method_10852(class_2561 sibling) { siblings.add(sibling); return this; }
    /**
     * Formats go to their own list and leave style unchanged here, whereas the game merges them
     * into the text's style.
     */
    public class_5250 method_27692(class_124 f) { formatting.add(f); return this; }
    public class_5250 method_27695(class_124... fs) { formatting.addAll(List.of(fs)); return this; }
    public class_5250 method_27696(class_2583 s) { style = s; return this; }
}
