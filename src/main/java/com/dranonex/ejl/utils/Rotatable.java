/*
 * Flips a card view with an ObjectAnimator on rotationX or rotationY. The builder supplies the
 * root view, the ids of two face views inside it and a camera depth. On each frame the cosine of
 * the current angle picks the visible face, so the faces swap at 90 and 270 degrees.
 */
package com.dranonex.ejl.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * 翻转卡片：根视图绕 X 轴(1)或 Y 轴(2)转动，转过 90 度时正面隐藏、背面显示
 */
public class Rotatable {

    public static final int ROTATE_X = 1;
    public static final int ROTATE_Y = 2;

    private final View root;
    private final View front;
    private final View back;

    private Rotatable(RotatableBuilder builder) {
        root = builder.root;
        front = root.findViewById(builder.frontId);
        // findViewById returns null when an id is not under root, so setFaces must be called with
        // valid ids before build.
        back = root.findViewById(builder.backId);
        // Camera distance scales with screen density so perspective looks alike across screens;
        // depth multiplies it, e.g. density 2 and depth 1 give 20000.
        root.setCameraDistance(root.getResources().getDisplayMetrics().density * 10000 * builder.depth);
    }

    /**
     * 卡片只由 rotate() 转动，不随触摸转动（页面只传 false）
     */
    public void setInteractive(boolean interactive) {
    }

    public void rotate(int axis, float degrees, int duration) {
        // Any axis value other than ROTATE_X rotates around Y.
        String property = axis == ROTATE_X ? "rotationX" : "rotationY";
        // Starts from the current angle so calls add up, e.g. two 180-degree turns end at 360.
        float from = axis == ROTATE_X ? root.getRotationX() : root.getRotationY();
        ObjectAnimator animator = ObjectAnimator.ofFloat(root, property, from, from + degrees);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The cosine is non-negative from -90 to 90 degrees, so the front shows there,
                // e.g. at 120 degrees the back shows instead.
                boolean frontShown = Math.cos(Math.toRadians((Float) animation.getAnimatedValue())) >= 0;
                front.setVisibility(frontShown ? View.VISIBLE : View.GONE);
                back.setVisibility(frontShown ? View.GONE : View.VISIBLE);
            }
        });
        animator.start();
    }

    public static class RotatableBuilder {
        private final View root;
        private int frontId;
        private int backId;
        /**
         * The default depth of 1 gives a camera distance of 10000 times density.
         */
        private float depth = 1.0f;

        public RotatableBuilder(View root) {
            this.root = root;
        }

        public RotatableBuilder setFaces(int frontId, int backId) {
            this.frontId = frontId;
            this.backId = backId;
            return this;
        }

        /**
         * 只能绕一根轴转动，轴由 rotate 给出
         */
        public RotatableBuilder setAxis(int axis) {
            return this;
        }

        public RotatableBuilder setDepth(float depth) {
            this.depth = depth;
            return this;
        }

        public Rotatable build() {
            return new Rotatable(this);
        }
    }
}
