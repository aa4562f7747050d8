// Stand-in for Minecraft's client main class: a game with a player and one living entity under the
// crosshair. It loads the mods as Fabric would, then runs the commands that it reads, one a line,
// and prints what each did and which screen is open.
package net.minecraft.client.main;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.event.client.ClientTickCallback;
import net.fabricmc.loader.ModLoader;
import net.minecraft.class_1309;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_437;
import net.minecraft.class_746;

public class Main {
    /** How many arguments each command takes: numbers, but for the file name of shot. */
    private static final Map<String, Integer> ARGUMENTS = new HashMap<>();

    static {
        String[] commands = {"tick", "hit", "key", "mouse", "click", "scroll", "wait", "shot"};
        int[] counts = {0, 0, 1, 2, 3, 3, 1, 1};
        for (int i = 0; i < commands.length; i++) {
            ARGUMENTS.put(commands[i], counts[i]);
        }
    }

    private final class_310 client;
    private final class_329 hud;
    private final class_1309 target = new class_1309();
    private int mouseX;
    private int mouseY;

    public Main(File gameDir) throws Exception {
        client = new class_310(gameDir);
        client.field_1724 = new class_746();
        client.field_1692 = target;
        hud = new class_329(client);
        ClientTickCallback.EVENT.clear();
        ModLoader.loadMods();
    }

    /**
     * Unlike Minecraft's main, which parses many launch options and opens a game window, this
     * reads only --gameDir. The game is then driven by text commands read from standard input, and
     * each result is printed.
     */
    public static void main(String[] args) throws Exception {
        File gameDir = new File(".");
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) {
                gameDir = new File(args[i + 1]);
            }
        }
        Main game = new Main(gameDir);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            System.out.println(game.run(line));
        }
    }

    public String run(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        Integer wanted = ARGUMENTS.get(words[0]);
        boolean shot = words[0].equals("shot");
        if (wanted == null || words.length - 1 < wanted) {
            return "not understood: " + line;
        }
        double[] a = new double[shot ? 0 : words.length - 1];
        try {
            for (int i = 0; i < a.length; i++) {
                a[i] = Double.parseDouble(words[i + 1]);
            }
        } catch (NumberFormatException e) {
            return "not understood: " + line;
        }
        class_437 screen = client.field_1755;
        if (screen == null && (words[0].equals("click") || words[0].equals("scroll"))) {
            return "no screen to " + words[0];
        }
        String did;
        switch (words[0]) {
            case "tick":
                int ticks = a.length > 0 ? (int) a[0] : 1;
                for (int i = 0; i < ticks; i++) {
                    tick();
                }
                did = ticks + " ticks";
                break;
            case "hit":
                client.field_1724.swing();
                target.field_6235 = 10;
                did = "hit the entity";
                break;
            case "key":
                int code = (int) a[0];
                if (screen != null) {
                    did = "key " + code + " to the screen: " + screen.keyPressed(code, 0, 0);
                } else {
                    for (class_304 binding : client.keyBindings) {
                        if (binding.method_1417(code, 0)) {
                            binding.press();
                        }
                    }
                    did = "key " + code + " queued";
                }
                break;
            case "mouse":
                mouseX = (int) a[0];
                mouseY = (int) a[1];
                did = "mouse at " + mouseX + " " + mouseY;
                break;
            case "click":
                did = "click handled: " + screen.mouseClicked(a[0], a[1], (int) a[2]);
                break;
            case "scroll":
                did = "scroll handled: " + screen.mouseScrolled(a[0], a[1], a[2]);
                break;
            case "wait":
                Thread.sleep((long) a[0]);
                did = "waited " + (long) a[0] + " ms";
                break;
            default:
                did = "saved " + words[1] + ", text drawn: " + shot(new File(words[1]));
        }
        screen = client.field_1755;
        return did + "; screen: " + (screen == null ? "none" : screen.getTitle().getString());
    }

    private void tick() {
        target.tick();
        client.field_1724.tick();
        ClientTickCallback.EVENT.invoker().tick(client);
    }

    /** Renders the HUD, then the open screen at the mouse position, and saves the image. */
    private String shot(File file) throws Exception {
        Graphics2D g = client.image.createGraphics();
        g.setColor(new Color(0x406080));
        g.fillRect(0, 0, client.image.getWidth(), client.image.getHeight());
        g.dispose();
        client.drawnText.clear();
        hud.render(0.0F);
        if (client.field_1755 != null) {
            client.field_1755.render(mouseX, mouseY, 0.0F);
        }
        ImageIO.write(client.image, "png", file);
        return String.join(" | ", client.drawnText);
    }
}
