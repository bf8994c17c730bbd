/*
 * Stand-in for com.umeng.socialize.view.a.a.a (written a_2 in the tree) of the Umeng social share SDK
 * (not served by any registry; the name is the SDK's own obfuscated one, which the in-tree view
 * com.umeng.socialize.view.a.b.b uses): lays out the lines of a loading wheel round a circle and
 * grades their colours.
 */
package com.umeng.socialize.view.a.a;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final int count;

    public a_2(int count) {
        this.count = count;
    }

    /**
     * count lines pointing out from the centre of the size by size dot area, centred across width:
     * each starts gap from the centre and is lineLength long, the first pointing up, the rest
     * following clockwise at equal angles.
     */
    public List<b> e(int size, int lineLength, int gap, int count, int width) {
        List<b> lines = new ArrayList<b>(count);
        float cx = width / 2f;
        float cy = size / 2f;
        for (int i = 0; i < count; i++) {
            double angle = 2 * Math.PI * i / count - Math.PI / 2;
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            lines.add(new b(cx + gap * cos, cy + gap * sin,
                    cx + (gap + lineLength) * cos, cy + (gap + lineLength) * sin));
        }
        return lines;
    }

    /** count colours graded evenly from minColor to maxColor, each with the given alpha (0..255). */
    public int[] c(int minColor, int maxColor, int count, int alpha) {
        int[] colors = new int[count];
        for (int i = 0; i < count; i++) {
            float t = count > 1 ? (float) i / (count - 1) : 0f;
            colors[i] = Color.argb(alpha,
                    mix(Color.red(minColor), Color.red(maxColor), t),
                    mix(Color.green(minColor), Color.green(maxColor), t),
                    mix(Color.blue(minColor), Color.blue(maxColor), t));
        }
        return colors;
    }

    private static int mix(int from, int to, float t) {
        return Math.round(from + (to - from) * t);
    }
}
