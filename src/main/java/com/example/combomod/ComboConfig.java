package com.example.combomod;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import net.minecraft.class_310;

/**
 * HUD placement and the colors of the HUD and the graphs, in config/combo-mod.json under the game
 * directory. Colors are ARGB ints, so they can be edited in the file.
 */
public final class ComboConfig {
    private ComboConfig() {
    }

    private static final String FILE_NAME = "combo-mod.json";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** The file's layout, with the defaults for what it leaves out. */
    private static final class Values {
        int offsetX = 0;
        // Just below the crosshair.
        int offsetY = 40;
        float scale = 1.0f;
        int goodColor = 0xFF55FF55;
        int badColor = 0xFFFF5555;
        /** One color per threshold of the "Best" text in ComboHud. */
        int[] bestColors = {0xFFFFFFFF, 0xFFFFFF55, 0xFFFFAA00, 0xFFFF5555, 0xFFFF55FF, 0xFFAA00AA};
        int sessionLineColor = 0xFF55FFFF;
        int allTimeLineColor = 0xFFFFAA00;
        int onScreenStarColor = 0xFFFFFF55;
        int allTimeStarColor = 0xFFFF55FF;
    }

    private static Values values = new Values();

    /** Without a file the defaults are written, so that the colors can be edited there. */
    public static void load() {
        values = readJson(FILE_NAME, Values.class);
        if (values == null) {
            values = new Values();
            save();
        }
    }

    public static void save() {
        writeJson(FILE_NAME, values);
    }

    /** Reads a file of the config folder, or gives null when there is none. */
    static <T> T readJson(String name, Class<T> type) {
        File file = configFile(name);
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, type);
        } catch (IOException e) {
            System.err.println("[combo-mod] Could not read " + file + ": " + e);
            return null;
        }
    }

    static void writeJson(String name, Object value) {
        File file = configFile(name);
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            GSON.toJson(value, writer);
        } catch (IOException e) {
            System.err.println("[combo-mod] Could not write " + file + ": " + e);
        }
    }

    private static File configFile(String name) {
        return new File(new File(class_310.method_1551().field_1697, "config"), name);
    }

    public static int getOffsetX() {
        return values.offsetX;
    }

    public static void setOffsetX(int offsetX) {
        values.offsetX = offsetX;
    }

    public static int getOffsetY() {
        return values.offsetY;
    }

    public static void setOffsetY(int offsetY) {
        values.offsetY = offsetY;
    }

    public static float getScale() {
        return values.scale;
    }

    public static void setScale(float scale) {
        values.scale = scale;
    }

    public static int getGoodColor() {
        return values.goodColor;
    }

    public static int getBadColor() {
        return values.badColor;
    }

    public static int[] getBestColors() {
        return values.bestColors;
    }

    public static int getSessionLineColor() {
        return values.sessionLineColor;
    }

    public static int getAllTimeLineColor() {
        return values.allTimeLineColor;
    }

    public static int getOnScreenStarColor() {
        return values.onScreenStarColor;
    }

    public static int getAllTimeStarColor() {
        return values.allTimeStarColor;
    }
}
