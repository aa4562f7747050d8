package com.example.combomod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test plays the stand-in game, which loads the mod from fabric.mod.json as Fabric would. */
class ComboModTest {
    private static final int BACKGROUND = 0xFF406080;
    private static final int GOOD = 0xFF55FF55;

    @TempDir
    Path dir;
    private Main game;

    private void start() throws Exception {
        game = new Main(dir.toFile());
    }

    /** Runs the commands and gives what the last one printed. */
    private String run(String... commands) throws Exception {
        String out = "";
        for (String command : commands) {
            out = game.run(command);
            assertTrue(!out.startsWith("not understood"), out);
        }
        return out;
    }

    /** Renders a frame and gives the color at a point of the 640x360 scaled screen. */
    private int pixel(int x, int y) throws Exception {
        File png = dir.resolve("shot.png").toFile();
        run("shot " + png);
        return ImageIO.read(png).getRGB(x * 2, y * 2);
    }

    private void write(String name, String json) throws IOException {
        Files.createDirectories(dir.resolve("config"));
        Files.write(dir.resolve("config").resolve(name), json.getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dir.resolve("config").resolve(name)),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private void openHistory() throws Exception {
        assertTrue(run("key 67", "tick").endsWith("screen: Combo History"));
    }

    @AfterEach
    void endCombo() throws Exception {
        // The combo state lives on in the JVM: let a running combo lapse inside this test's game.
        run("key 256", "tick 40");
    }

    @Test
    void historyKeyOpensAndClosesTheHistoryScreen() throws Exception {
        start();
        openHistory();
        assertTrue(run("key 67").endsWith("screen: none"));
        // A press while the screen is open goes to the screen, so nothing queued reopens it.
        assertTrue(run("tick").endsWith("screen: none"));
        openHistory();
        assertTrue(run("key 256").endsWith("screen: none"));
    }

    @Test
    void combosAreCountedScoredAndEndAfterTheTimeout() throws Exception {
        start();
        run("tick 15", "hit", "tick 15", "hit", "tick 15", "hit", "tick");
        assertEquals(3, ComboManager.getComboCount());
        assertEquals(1.0f, ComboManager.getQuality(), 1e-6);
        // The last hit landed on the tick above: the combo lasts 39 more ticks and ends on the 40th.
        run("tick 39");
        assertEquals(3, ComboManager.getComboCount());
        run("tick");
        assertEquals(0, ComboManager.getComboCount());
        assertEquals(Collections.singletonList(3), ComboHistoryManager.getSessionHistory());
        assertEquals("[3]", read("combo-mod-history.json").get("allTime").toString());

        // Hits 5 ticks apart: the first at full charge, the others at 5 / 12.5.
        run("hit", "tick 5", "hit", "tick 5", "hit", "tick 5", "hit", "tick");
        assertEquals(4, ComboManager.getComboCount());
        assertEquals((1.0f + 3 * 0.4f) / 4, ComboManager.getQuality(), 1e-4);
    }

    @Test
    void hudIsDrawnThroughTheMixinOnlyDuringACombo() throws Exception {
        start();
        run("tick 15");
        // The quality bar runs from 26 px left of the anchor, 22 px below it; the anchor is the
        // screen centre, 40 px lower.
        assertEquals(BACKGROUND, pixel(296, 243));
        run("hit", "tick 5");
        assertEquals(GOOD, pixel(296, 243));
        assertTrue(run("shot " + dir.resolve("hud.png")).contains("Combo x1"));
    }

    @Test
    void settingsMoveTheHudAndColorsComeFromTheFile() throws Exception {
        write("combo-mod.json", "{\"goodColor\": -16776961}");
        start();
        openHistory();
        assertTrue(run("click 600 16 0").endsWith("screen: Combo Settings"));
        run("click 394 74 0");
        for (int i = 0; i < 6; i++) {
            run("click 370 98 0");
        }
        assertTrue(run("click 320 134 0").endsWith("screen: Combo History"));
        JsonObject saved = read("combo-mod.json");
        assertEquals(45, saved.get("offsetY").getAsInt());
        assertEquals(0.5f, saved.get("scale").getAsFloat(), 1e-4);

        run("click 600 16 0");
        assertTrue(run("key 256").endsWith("screen: Combo History"));
        run("key 256", "tick 15", "hit", "tick 5");
        // At half scale the bar starts 13 px left of the anchor, 11 px below it, the anchor now 45 px lower.
        assertEquals(0xFF0000FF, pixel(308, 237));
        assertEquals(BACKGROUND, pixel(296, 243));
    }

    @Test
    void lastSessionComesBackAsThePreviousOne() throws Exception {
        start();
        run("tick 15", "hit", "tick 41");
        start();
        assertEquals(Collections.singletonList(1), ComboHistoryManager.getPreviousSessionHistory());
        assertEquals(Collections.singletonList(1), ComboHistoryManager.getAllTimeHistory());
        assertTrue(ComboHistoryManager.getSessionHistory().isEmpty());

        // A save without combos this session keeps the previous one for the next start.
        openHistory();
        run("shot " + dir.resolve("h.png"), "click 329 200 1", "click 329 200 1");
        start();
        assertEquals(Collections.singletonList(1), ComboHistoryManager.getPreviousSessionHistory());
        assertTrue(ComboHistoryManager.getAllTimeHistory().isEmpty());
    }

    @Test
    void graphsShowPreviousSessionLabelsStarsAndTooltip() throws Exception {
        write("combo-mod-history.json", "{\"allTime\": [3, 7, 5], \"lastSession\": [2, 4]}");
        start();
        openHistory();
        // The previous session's faint line starts at the left of the session plot.
        int plot = pixel(140, 100);
        assertNotEquals(plot, pixel(132, 110));
        // Both stars sit on 7, the all-time best drawn last; 7 of 10 is 57 px up the 82 px plot.
        assertEquals(0xFFFF55FF, pixel(329, 199));
        String drawn = run("mouse 330 220", "shot " + dir.resolve("g.png"));
        assertTrue(drawn.contains("No data yet | All Time | 1 | 3"), drawn);
        assertTrue(drawn.contains("Combo: 7"), drawn);
    }

    @Test
    void aPointIsDeletedOnlyByASecondRightClickWithinThreeSeconds() throws Exception {
        write("combo-mod-history.json", "{\"allTime\": [3, 7, 5], \"lastSession\": []}");
        start();
        openHistory();
        // Points sit at x 132, 329 and 526 of the All Time plot, which spans y 170 to 260.
        assertTrue(run("shot " + dir.resolve("a.png"), "click 329 200 1", "shot " + dir.resolve("b.png"))
                .contains("Right-click again to delete"));
        run("click 132 200 1");
        assertEquals(Arrays.asList(3, 7, 5), ComboHistoryManager.getAllTimeHistory());
        run("click 132 200 1");
        assertEquals(Arrays.asList(7, 5), ComboHistoryManager.getAllTimeHistory());
        assertEquals("[7,5]", read("combo-mod-history.json").get("allTime").toString());

        run("shot " + dir.resolve("c.png"), "click 526 200 1", "wait 3100", "click 526 200 1");
        assertEquals(Arrays.asList(7, 5), ComboHistoryManager.getAllTimeHistory());
    }

    @Test
    void wheelScrollsALongAllTimeGraphAndDeletesInItsWindow() throws Exception {
        StringBuilder allTime = new StringBuilder("0");
        for (int i = 1; i < 200; i++) {
            allTime.append(',').append(i % 9 + 1);
        }
        write("combo-mod-history.json", "{\"allTime\": [" + allTime + "]}");
        start();
        openHistory();
        assertTrue(run("shot " + dir.resolve("a.png")).contains("70-200 / 200"));
        for (int i = 0; i < 15; i++) {
            run("scroll 300 200 1");
        }
        assertTrue(run("shot " + dir.resolve("b.png")).contains("1-131 / 200"));
        run("click 132 200 1", "click 132 200 1");
        assertEquals(199, ComboHistoryManager.getAllTimeHistory().size());
        assertEquals(2, (int) ComboHistoryManager.getAllTimeHistory().get(0));
    }
}
