/*
 * Stand-in for com.umeng.socialize.view.a.a.b of the Umeng social share SDK (not served by any
 * registry; the name is the SDK's own obfuscated one, which the in-tree view
 * com.umeng.socialize.view.a.b.b uses): one line of the loading wheel, from (a, b) to (c, d).
 */
package com.umeng.socialize.view.a.a;

public class b {
    private final float startX;
    private final float startY;
    private final float endX;
    private final float endY;

    public b(float startX, float startY, float endX, float endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    public float a() {
        return startX;
    }

    public float b() {
        return startY;
    }

    public float c() {
        return endX;
    }

    public float d() {
        return endY;
    }
}
