package com.example.combomod;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the finished combo counts of this session, the previous session and all time, oldest first,
 * in config/combo-mod-history.json under the game directory.
 */
public final class ComboHistoryManager {
    private ComboHistoryManager() {
    }

    private static final String FILE_NAME = "combo-mod-history.json";

    private static final List<Integer> sessionHistory = new ArrayList<>();
    private static final List<Integer> previousSessionHistory = new ArrayList<>();
    private static final List<Integer> allTimeHistory = new ArrayList<>();

    /** The file's layout. */
    private static final class Saved {
        List<Integer> allTime = new ArrayList<>();
        List<Integer> lastSession = new ArrayList<>();
    }

    /** The session starts empty; the file's last session becomes the previous one. */
    public static void load() {
        sessionHistory.clear();
        previousSessionHistory.clear();
        allTimeHistory.clear();
        Saved saved = ComboConfig.readJson(FILE_NAME, Saved.class);
        if (saved != null) {
            allTimeHistory.addAll(saved.allTime);
            previousSessionHistory.addAll(saved.lastSession);
        }
    }

    public static void addCombo(int count) {
        sessionHistory.add(count);
        allTimeHistory.add(count);
        save();
    }

    public static void removeSessionEntryAt(int index) {
        sessionHistory.remove(index);
        save();
    }

    public static void removeAllTimeEntryAt(int index) {
        allTimeHistory.remove(index);
        save();
    }

    private static void save() {
        Saved saved = new Saved();
        saved.allTime = allTimeHistory;
        // A session without combos keeps the previous one, so a restart without play loses nothing.
        saved.lastSession = sessionHistory.isEmpty() ? previousSessionHistory : sessionHistory;
        ComboConfig.writeJson(FILE_NAME, saved);
    }

    public static List<Integer> getSessionHistory() {
        return sessionHistory;
    }

    public static List<Integer> getPreviousSessionHistory() {
        return previousSessionHistory;
    }

    public static List<Integer> getAllTimeHistory() {
        return allTimeHistory;
    }
}
