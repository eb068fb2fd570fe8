/*
 * Lets callers hold an android.widget.EdgeEffect as a plain Object. Each static method casts its
 * argument and forwards the call. Passing any other object throws ClassCastException.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.EdgeEffect;

/**
 * Helper for accessing {@link EdgeEffect} through untyped references.
 */
class EdgeEffectHelper {
    public static Object create(Context context) {
        return new EdgeEffect(context);
    }

    public static void setSize(final Object self, int width, int height) {
        ((EdgeEffect)self).setSize(width, height);
    }

    public static boolean isFinished(final Object self) {
        return ((EdgeEffect)self).isFinished();
    }

    public static boolean onPull(final Object self, float deltaDistance) {
        ((EdgeEffect)self).onPull(deltaDistance);
        // Always true, because EdgeEffect.onPull returns nothing to forward.
        return true;
    }

    public static boolean draw(final Object self, Canvas canvas) {
        return ((EdgeEffect)self).draw(canvas);
    }

    public static void finish(final Object self) {
        ((EdgeEffect) self).finish();
    }

    public static boolean onRelease(final Object self) {
        EdgeEffect inst = ((EdgeEffect) self);
        inst.onRelease();
        // Reports whether the effect has already finished once the release has been applied.
        return inst.isFinished();
    }
}
