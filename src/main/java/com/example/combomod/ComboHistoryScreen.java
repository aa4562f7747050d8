package com.example.combomod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_2585;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Shows the session graph, with the previous session drawn faintly behind it, and a scrollable All
 * Time graph. A right-click deletes a point only after a confirming second right-click.
 */
public class ComboHistoryScreen extends class_437 {

    private static final String TITLE_TEXT = "Combo History";
    private static final int DEFAULT_AXIS_MAX = 10;
    private static final int PREVIOUS_SESSION_COLOR = 0x77AAAAAA;
    /** Pixels per data point so individual hits stay distinguishable on screen. */
    private static final int POINT_SPACING_PX = 3;
    /** How many points the All Time graph scrolls per wheel click. */
    private static final int SCROLL_STEP = 5;

    /** 0 = window starts at the oldest entry, max = window ends at the newest. */
    private int allTimeScrollOffset = 0;
    /**
     * Stays false until the All Time data first exceeds the window. The first windowed render then
     * jumps to the newest points, and later renders keep the user's offset.
     */
    private boolean allTimeScrollInitialized = false;

    /** Geometry of the All Time graph, used to detect scrolling over it. */
    private int allTimeGraphX;
    private int allTimeGraphY;
    private int allTimeGraphWidth;
    private int allTimeGraphHeight;

    /** Screen geometry of each graph's drawn points, used for right-click deletion. */
    private final ClickableGraph sessionHitTarget = new ClickableGraph();
    private final ClickableGraph allTimeHitTarget = new ClickableGraph();

    /** How long the user has to right-click the same point again to confirm deletion. */
    private static final long CONFIRM_WINDOW_MS = 3000L;
    /**
     * A pending delete is keyed by graph identity and absolute history index, not by screen
     * position. Scrolling the window between the two clicks therefore still confirms the same
     * entry.
     */
    private ClickableGraph pendingDeleteGraph = null;
    private int pendingDeleteIndex = -1;
    private long pendingDeleteExpireAt = 0L;

    public ComboHistoryScreen() {
        super(new class_2585(TITLE_TEXT));
    }

    @Override
    protected void init() {
        addButton(new class_4185(this.width - 70, 8, 60, 16, "Settings", button ->
            class_310.method_1551().method_1507(new ComboConfigScreen(this))));
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // The key that opens the screen also closes it. The null check covers a screen created
        // before onInitializeClient has set the binding.
        if (ComboModClient.openHistoryKey != null
                && ComboModClient.openHistoryKey.method_1417(keyCode, scanCode)) {
            onClose();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
        // Uses the geometry stored by the last render, so all bounds are 0 until the first frame.
        // The edges are inclusive.
        boolean overAllTime = mouseX >= allTimeGraphX && mouseX <= allTimeGraphX + allTimeGraphWidth
                && mouseY >= allTimeGraphY && mouseY <= allTimeGraphY + allTimeGraphHeight;
        if (overAllTime) {
            // amount > 0 = wheel up = older (smaller offset).
            if (amount > 0) {
                allTimeScrollOffset -= SCROLL_STEP;
            } else if (amount < 0) {
                allTimeScrollOffset += SCROLL_STEP;
            }
            // Only the lower bound is known here. Overshooting past the newest point is undone by
            // the clamp in drawGraph.
            if (allTimeScrollOffset < 0) allTimeScrollOffset = 0;
            // Upper bound is clamped during rendering, once the data size is known.
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, amount);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Button 1 is the right mouse button. The session graph is tried first, and a handled
        // click returns before the All Time graph is checked.
        if (button == 1) {
            if (handleRightClick(sessionHitTarget, mouseX, mouseY, false)) {
                return true;
            }
            if (handleRightClick(allTimeHitTarget, mouseX, mouseY, true)) {
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * A right-click deletes the nearest point, but only after a confirmation click on
     * the very same point within {@link #CONFIRM_WINDOW_MS}.
     */
    private boolean handleRightClick(ClickableGraph graph, double mouseX, double mouseY, boolean isAllTime) {
        // An empty px means the graph had no data, or has not been rendered yet.
        if (graph.px.length == 0) return false;
        if (mouseX < graph.plotX || mouseX > graph.plotX + graph.plotWidth) return false;
        if (mouseY < graph.plotY || mouseY > graph.plotY + graph.plotHeight) return false;

        // Nearest rendered point by horizontal distance.
        int nearest = -1;
        int nearestDist = Integer.MAX_VALUE;
        for (int i = 0; i < graph.px.length; i++) {
            // The strict comparison makes ties go to the leftmost point.
            int dist = (int) Math.abs(graph.px[i] - mouseX);
            if (dist < nearestDist) {
                nearestDist = dist;
                nearest = i;
            }
        }
        if (nearest < 0) return false;

        int absoluteIndex = graph.absoluteIndex[nearest];
        // Only the downsampled, non-windowed case stores -1.
        if (absoluteIndex < 0) return false; // downsampled, ambiguous point -> not deletable

        long now = System.currentTimeMillis();
        // A click on another point, on the other graph, or after expiry re-arms the countdown
        // instead of deleting.
        boolean isConfirmClick = pendingDeleteGraph == graph
                && pendingDeleteIndex == absoluteIndex
                && now <= pendingDeleteExpireAt;

        if (isConfirmClick) {
            if (isAllTime) {
                ComboHistoryManager.removeAllTimeEntryAt(absoluteIndex);
            } else {
                ComboHistoryManager.removeSessionEntryAt(absoluteIndex);
            }
            // Cleared so that a third click starts a new confirmation rather than deleting the
            // next entry.
            pendingDeleteGraph = null;
            pendingDeleteIndex = -1;
        } else {
            pendingDeleteGraph = graph;
            pendingDeleteIndex = absoluteIndex;
            pendingDeleteExpireAt = now + CONFIRM_WINDOW_MS;
        }
        // The click is consumed even when it only arms the delete, so it never reaches the parent
        // screen.
        return true;
    }

    @Override
    public void render(int mouseX, int mouseY, float delta) {
        super.render(mouseX, mouseY, delta);

        // Expired here so the ring and warning vanish on their own, without further input.
        if (pendingDeleteGraph != null && System.currentTimeMillis() > pendingDeleteExpireAt) {
            pendingDeleteGraph = null;
            pendingDeleteIndex = -1;
        }

        int centerX = this.width / 2;
        int titleWidth = class_310.method_1551().field_1772.method_1727(TITLE_TEXT);
        class_310.method_1551().field_1772.method_1720(TITLE_TEXT, centerX - titleWidth / 2.0F, 12.0F, 0xFFFFFFFF);

        // Capped at 420 px, leaving at least 30 px of margin on each side of narrow screens.
        int graphWidth = Math.min(420, this.width - 60);
        int graphHeight = 90;
        int graphX = centerX - graphWidth / 2;
        int sessionGraphY = 40;

        drawGraph("Session", ComboHistoryManager.getSessionHistory(),
                ComboHistoryManager.getPreviousSessionHistory(), graphX, sessionGraphY,
                graphWidth, graphHeight, ComboConfig.getSessionLineColor(),
                mouseX, mouseY, false, false, sessionHitTarget);

        // The 40 px gap leaves room for the All Time label row, drawn 12 px above the graph.
        int allTimeGraphY = sessionGraphY + graphHeight + 40;
        allTimeGraphX = graphX;
        // The local variable shadows the field, so the field must be written through this.
        this.allTimeGraphY = allTimeGraphY;
        allTimeGraphWidth = graphWidth;
        allTimeGraphHeight = graphHeight;
        drawGraph("All Time", ComboHistoryManager.getAllTimeHistory(),
                null, graphX, allTimeGraphY, graphWidth, graphHeight,
                ComboConfig.getAllTimeLineColor(), mouseX, mouseY, true, true, allTimeHitTarget);

        String hint1 = "ESC - close  |  Right-click a point to delete it";
        String hint2 = "Scroll wheel over All Time to browse";
        int hint1Width = class_310.method_1551().field_1772.method_1727(hint1);
        int hint2Width = class_310.method_1551().field_1772.method_1727(hint2);
        class_310.method_1551().field_1772.method_1720(hint1, centerX - hint1Width / 2.0F,
            allTimeGraphY + graphHeight + 16, 0x88FFFFFF);
        class_310.method_1551().field_1772.method_1720(hint2, centerX - hint2Width / 2.0F,
            allTimeGraphY + graphHeight + 27, 0x88FFFFFF);
    }

    /**
     * Every graph marks its highest visible point with a star. With showAllTimeBestStar,
     * the overall maximum of the data gets a second star when it is in view.
     */
    private void drawGraph(String label, List<Integer> data, List<Integer> backgroundData,
                           int x, int y, int width, int height, int lineColor,
                           int mouseX, int mouseY, boolean scrollable, boolean showAllTimeBestStar,
                           ClickableGraph hitTarget) {
        class_310.method_1551().field_1772.method_1720(label, x, y - 12, 0xFFFFFFFF);

        // The background series counts toward the maximum so both lines share one vertical scale.
        int dataMax = 0;
        for (int value : data) {
            if (value > dataMax) dataMax = value;
        }
        if (backgroundData != null) {
            for (int value : backgroundData) {
                if (value > dataMax) dataMax = value;
            }
        }

        // Small combos do not fill the full height: a best of 3 still plots against an axis of 10.
        int axisMax = Math.max(DEFAULT_AXIS_MAX, dataMax);

        // Reserve a label column on the left so axis numbers sit to the left of the graph.
        String widestLabel = String.valueOf(axisMax);
        // Labels run from 1 to axisMax, so axisMax has the most digits and sets the column width.
        int labelColumnWidth = class_310.method_1551().field_1772.method_1727(widestLabel) + 6;
        int plotX = x + labelColumnWidth;
        int plotWidth = width - labelColumnWidth;

        int padding = 4;
        int plotInnerWidth = plotWidth - padding * 2;
        int plotInnerHeight = height - padding * 2;

        // Plot area background and border.
        rect(plotX, y, plotX + plotWidth, y + height, 0x55000000);
        drawBorder(plotX, y, plotWidth, height, 0x66FFFFFF);

        int lastLabelY = Integer.MIN_VALUE;
        // Font line height (9) plus one pixel.
        int minLabelGap = 9 + 1;

        // Draws one grid line per integer level, so a large maximum such as 500 draws 500 lines
        // every frame.
        for (int level = 1; level <= axisMax; level++) {
            int ly = valueToY(level, axisMax, y, padding, plotInnerHeight);

            // Horizontal line spanning the graph.
            rect(plotX, ly, plotX + plotWidth, ly + 1, 0x22FFFFFF);

            // Number on the left at the horizontal height, skipping if it would overlap the previous one.
            if (Math.abs(ly - lastLabelY) >= minLabelGap || level == axisMax) {
                String levelText = String.valueOf(level);
                int textWidth = class_310.method_1551().field_1772.method_1727(levelText);
                class_310.method_1551().field_1772.method_1720(levelText,
                    x + labelColumnWidth - textWidth - 4, ly - 9.0F / 2.0F, 0x99FFFFFF);
                lastLabelY = ly;
            }
        }

        // Number of distinct points that fits without the points collapsing into a blob.
        int maxDisplayPoints = Math.max(2, plotInnerWidth / POINT_SPACING_PX);

        // Faint, fixed background line (e.g. previous session) drawn behind the main one.
        if (backgroundData != null && !backgroundData.isEmpty()) {
            List<Integer> bgPoints = downsample(backgroundData, Math.min(maxDisplayPoints, backgroundData.size()));
            int bgN = bgPoints.size();
            int prevBgX = 0;
            int prevBgY = 0;

            for (int i = 0; i < bgN; i++) {
                int value = bgPoints.get(i);
                int bx = plotX + padding
                    + (bgN == 1 ? plotInnerWidth / 2 : (int) ((long) plotInnerWidth * i / (bgN - 1)));
                int by = valueToY(value, axisMax, y, padding, plotInnerHeight);

                if (i > 0) {
                    drawLine(prevBgX, prevBgY, bx, by, PREVIOUS_SESSION_COLOR);
                }
                prevBgX = bx;
                prevBgY = by;
            }
        }

        // Checked after the background line so the previous session still shows while the current
        // one is empty.
        if (data.isEmpty()) {
            String empty = "No data yet";
            int w = class_310.method_1551().field_1772.method_1727(empty);
            class_310.method_1551().field_1772.method_1720(empty,
                plotX + plotWidth / 2.0F - w / 2.0F, y + height / 2.0F - 4.0F, 0x88FFFFFF);
            // Clears stale points from an earlier frame so they cannot be right-clicked.
            hitTarget.px = new int[0]; // nothing here to right-click yet
            return;
        }

        // Decide which data slice to plot. startOffset is the absolute index of the first
        // plotted point. On scrollable graphs that don't fit, only a window is shown,
        // so position i maps back to the real history index itself. Where the data had
        // to be downsampled instead, the mapping can be many-to-one, so a clicked point
        // can't be attributed to a single stored entry and deletion is disabled there.
        int startOffset = 0;
        List<Integer> points;
        // Scroll state lives in the allTime fields, so only one scrollable graph per screen is
        // supported.
        boolean windowed = scrollable && data.size() > maxDisplayPoints;
        if (windowed) {
            int windowSize = maxDisplayPoints;
            int maxOffset = data.size() - windowSize;

            if (!allTimeScrollInitialized) {
                allTimeScrollOffset = maxOffset; // default: show the newest points
                allTimeScrollInitialized = true;
            }
            // Also pulls the offset back in range when deletions shrink the data.
            allTimeScrollOffset = Math.max(0, Math.min(allTimeScrollOffset, maxOffset));
            startOffset = allTimeScrollOffset;
            points = data.subList(startOffset, startOffset + windowSize);

            // Shown as a 1-based inclusive range: offset 0, window 131 over 500 entries reads
            // "1-131 / 500".
            String posLabel = (startOffset + 1) + "-" + (startOffset + windowSize) + " / " + data.size();
            int posWidth = class_310.method_1551().field_1772.method_1727(posLabel);
            class_310.method_1551().field_1772.method_1720(posLabel, x + width - posWidth,
                y - 12, 0x88FFFFFF);
        } else {
            // downsample returns data itself when it already fits, which is what makes the size
            // test below detect an exact mapping.
            points = downsample(data, Math.min(maxDisplayPoints, data.size()));
        }
        int n = points.size();

        // Per-rendered-point mapping back to an absolute history index; -1 = not deletable.
        // Exact when windowed or when nothing was downsampled.
        boolean exactMapping = windowed || points.size() == data.size();

        int[] px = new int[n];
        int[] py = new int[n];
        int[] absoluteIndex = new int[n];
        int bestIndex = 0;
        for (int i = 0; i < n; i++) {
            int value = points.get(i);
            px[i] = plotX + padding
                + (n == 1 ? plotInnerWidth / 2 : (int) ((long) plotInnerWidth * i / (n - 1)));
            py[i] = valueToY(value, axisMax, y, padding, plotInnerHeight);
            // Windowed: offset 40 makes rendered point 0 history entry 40.
            absoluteIndex[i] = windowed ? startOffset + i : (exactMapping ? i : -1);
            // The strict comparison keeps the first occurrence of the visible maximum.
            if (value > points.get(bestIndex)) bestIndex = i;
        }

        hitTarget.plotX = plotX;
        hitTarget.plotY = y;
        hitTarget.plotWidth = plotWidth;
        hitTarget.plotHeight = height;
        hitTarget.px = px;
        hitTarget.py = py;
        hitTarget.absoluteIndex = absoluteIndex;

        // Highlight the point awaiting deletion, so the confirm click has a clear target.
        if (pendingDeleteGraph == hitTarget) {
            for (int i = 0; i < n; i++) {
                if (absoluteIndex[i] == pendingDeleteIndex) {
                    drawConfirmRing(px[i], py[i]);
                    String warn = "Right-click again to delete";
                    int warnWidth = class_310.method_1551().field_1772.method_1727(warn);
                    class_310.method_1551().field_1772.method_1720(warn, px[i] - warnWidth / 2.0F,
                        py[i] - 14, 0xFFFF5555);
                    break;
                }
            }
        }

        // Lines first, then the plain points on top of them.
        for (int i = 1; i < n; i++) {
            drawLine(px[i - 1], py[i - 1], px[i], py[i], lineColor);
        }
        for (int i = 0; i < n; i++) {
            rect(px[i] - 1, py[i] - 1, px[i] + 1, py[i] + 1, lineColor);
        }

        // Star on the highest visible point; with showAllTimeBestStar also on the
        // overall maximum if it is in view.
        drawStar(px[bestIndex], py[bestIndex], ComboConfig.getOnScreenStarColor());

        Integer globalBestLocalIndex = null;
        if (showAllTimeBestStar) {
            if (windowed) {
                // Only the earliest occurrence of the maximum is considered. A later equal value
                // that is in view gets no second star.
                int globalBestDataIndex = data.indexOf(dataMaxOf(data));
                if (globalBestDataIndex >= startOffset && globalBestDataIndex < startOffset + n) {
                    globalBestLocalIndex = globalBestDataIndex - startOffset;
                }
            } else if (points.get(bestIndex) == dataMaxOf(data)) {
                globalBestLocalIndex = bestIndex;
            }
        }

        if (globalBestLocalIndex != null) {
            drawStar(px[globalBestLocalIndex], py[globalBestLocalIndex], ComboConfig.getAllTimeStarColor());
        }

        // Hovered point: a bright dot with the actual combo value.
        boolean hovering = mouseX >= plotX && mouseX <= plotX + plotWidth
            && mouseY >= y && mouseY <= y + height;
        if (hovering) {
            int nearest = 0;
            int nearestDist = Integer.MAX_VALUE;
            for (int i = 0; i < n; i++) {
                int dist = Math.abs(px[i] - mouseX);
                if (dist < nearestDist) {
                    nearestDist = dist;
                    nearest = i;
                }
            }

            rect(px[nearest] - 2, py[nearest] - 2, px[nearest] + 3, py[nearest] + 3, 0xFFFFFFFF);
            rect(px[nearest] - 1, py[nearest] - 1, px[nearest] + 2, py[nearest] + 2, lineColor);

            // Shows the plotted value, which on a downsampled graph is the sampled entry.
            renderTooltip(Collections.singletonList("Combo: " + points.get(nearest)),
                mouseX, mouseY);
        }
    }

    private static void rect(int x1, int y1, int x2, int y2, int color) {
        class_332.fill(x1, y1, x2, y2, color);
    }

    private static int dataMaxOf(List<Integer> data) {
        int max = 0;
        for (int value : data) {
            if (value > max) max = value;
        }
        return max;
    }

    private static int valueToY(int value, int axisMax, int graphY, int padding, int plotInnerHeight) {
        // Value 0 maps to the bottom edge and axisMax to the top. With an inner height of 82 and
        // axisMax 10, value 5 sits 45 px below the graph top.
        return graphY + padding + plotInnerHeight - (int) ((long) plotInnerHeight * value / axisMax);
    }

    // Evenly sample count points from the history, always keeping the first and last point.
    private List<Integer> downsample(List<Integer> data, int count) {
        // The same list is returned, not a copy. Callers use the size equality to tell that
        // nothing was sampled.
        if (data.size() <= count) {
            return data;
        }

        List<Integer> result = new ArrayList<>(count);
        int size = data.size();
        for (int i = 0; i < count; i++) {
            // Requires count >= 2. With size 10 and count 4, the sampled indices are 0, 3, 6, 9.
            int index = (int) ((long) i * (size - 1) / (count - 1));
            result.add(data.get(index));
        }
        return result;
    }

    /**
     * The sides skip the corner rows so the translucent color is never painted twice on a pixel.
     */
    private static void drawBorder(int x, int y, int width, int height, int color) {
        rect(x, y, x + width, y + 1, color);
        rect(x, y + height - 1, x + width, y + height, color);
        rect(x, y + 1, x + 1, y + height - 1, color);
        rect(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /**
     * An integer line stepper that plots both endpoints, filling one 1x1 rect per pixel.
     */
    private static void drawLine(int x0, int y0, int x1, int y1, int color) {
        int dx = Math.abs(x1 - x0);
        int sx = x0 < x1 ? 1 : -1;
        int dy = -Math.abs(y1 - y0);
        int sy = y0 < y1 ? 1 : -1;
        int err = dx + dy;
        int x = x0;
        int y = y0;

        while (true) {
            rect(x, y, x + 1, y + 1, color);
            if (x == x1 && y == y1) {
                break;
            }
            int e2 = 2 * err;
            if (e2 >= dy) {
                err += dy;
                x += sx;
            }
            if (e2 <= dx) {
                err += dx;
                y += sy;
            }
        }
    }

    private static void drawStar(int centerX, int centerY, int color) {
        // A plus sign with 3 px arms, plus the four diagonal neighbors of the center.
        int[][] offsets = {
            {0, -3}, {0, -2}, {0, -1}, {0, 0}, {0, 1}, {0, 2}, {0, 3},
            {-3, 0}, {-2, 0}, {-1, 0}, {1, 0}, {2, 0}, {3, 0},
            {-1, -1}, {1, -1}, {-1, 1}, {1, 1}
        };

        for (int[] o : offsets) {
            int px = centerX + o[0];
            int py = centerY + o[1];
            rect(px, py, px + 1, py + 1, color);
        }
    }

    /** A bright 9x9 hollow frame, used to show which point a delete-click will remove. */
    private static void drawConfirmRing(int cx, int cy) {
        int color = 0xFFFF4040;
        rect(cx - 4, cy - 4, cx + 5, cy - 3, color);
        rect(cx - 4, cy + 4, cx + 5, cy + 5, color);
        rect(cx - 4, cy - 4, cx - 3, cy + 5, color);
        rect(cx + 4, cy - 4, cx + 5, cy + 5, color);
    }

    /** Screen positions of one graph's rendered points plus how to map them to history indices. */
    private static final class ClickableGraph {
        int plotX;
        int plotY;
        int plotWidth;
        int plotHeight;
        int[] px = new int[0];
        int[] py = new int[0];
        /** Absolute history index of each rendered point, or -1 if ambiguous (downsampled). */
        int[] absoluteIndex = new int[0];
    }
}
