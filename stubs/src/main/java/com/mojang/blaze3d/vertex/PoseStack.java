// Stand-in for Mojang's PoseStack, reduced to the 2D translate and scale the screens use.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> poses = new ArrayDeque<>();
    private float[] pose = {0.0F, 0.0F, 1.0F, 1.0F};

    /** pushPose */
    public void m_85836_() {
        poses.push(pose.clone());
    }

    /** popPose */
    public void m_85849_() {
        pose = poses.pop();
    }

    /** translate */
    public void m_252880_(float x, float y, float z) {
        // Ignores z, unlike Mojang's PoseStack, which transforms depth too.
        pose[0] += x * pose[2];
        pose[1] += y * pose[3];
    }

    /** scale */
    public void m_85841_(float x, float y, float z) {
        pose[2] *= x;
        pose[3] *= y;
    }

    public float screenX(float x) {
        return pose[0] + x * pose[2];
    }

    public float screenY(float y) {
        return pose[1] + y * pose[3];
    }

    public float scale() {
        return pose[2];
    }
}
