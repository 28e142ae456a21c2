// Stand-in for Minecraft 1.20.1's client start (net.minecraft.client.main.Main): plays the stand-in game from standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.locks.LockSupport;

/**
 * Starts the game with the mod loaded (Dev holding the pistol, Bob and Cara online) and reads Dev's input, one command
 * a line: {@code tick N}, {@code press/release/click KEY}, {@code look YAW PITCH}, {@code hud}, {@code quit}. Ticks
 * pass at 20 a second, each followed by a frame; what Dev notices is printed as it happens.
 */
public final class Main {
    public static void main(String[] args) throws IOException {
        Game game = new Game();
        System.out.println("Dev stands at 0.5 64 0.5 facing +Z with the Deimos pistol; Bob and Cara are online.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            String[] w = line.trim().split("\\s+");
            String command = w[0] + " " + w.length;
            try {
                if (command.equals("tick 1") || command.equals("tick 2")) play(game, w.length == 1 ? 1 : Integer.parseInt(w[1]));
                else if (command.matches("(press|release|click) 2") && game.key(w[1]) != null) {
                    if (w[0].equals("press")) game.press(w[1]);
                    else if (w[0].equals("release")) game.release(w[1]);
                    else game.click(w[1]);
                } else if (command.equals("look 3")) game.look(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                else if (command.equals("hud 1")) game.hud().forEach(t -> System.out.println("  hud | " + t));
                else if (!line.isBlank()) System.out.println("? not understood: " + line.trim());
            } catch (NumberFormatException e) {
                System.out.println("? not a number in: " + line.trim());
            }
        }
        game.stop();
    }

    /** Lets the ticks pass at the game's pace, a frame after each, printing the news. */
    private static void play(Game game, int ticks) {
        long next = System.nanoTime();
        for (int i = 0; i < ticks; i++) {
            game.tick();
            game.hud();
            game.news().forEach(System.out::println);
            next += 50_000_000L;
            LockSupport.parkNanos(next - System.nanoTime());
        }
    }
}
