/*
 * Animates one float value over time, either linearly toward a target or as a decaying fling. A
 * caller starts motion with startScroll or fling, then polls computeScrollOffset each frame and
 * reads getCurrentValue while it returns true. Elapsed time is taken from the animation clock of
 * AnimationUtils.
 */
package com.sample.carousel_library;

import android.content.Context;
import android.view.animation.AnimationUtils;

public class FlingScroller {
    /**
     * Animation clock reading in milliseconds when motion began; elapsed time is measured from it.
     */
    private long startTime;
    private float startValue;

    private float velocity;
    /**
     * Length in milliseconds: startScroll takes it as given, and fling derives it from velocity.
     */
    private long duration;
    private boolean finished;
    private float delta;

    private float currentValue;

    // 0 = linear scroll, 1 = decelerating fling
    private int mode;

    /**
     * Scales velocity both in the fling duration and in the fling distance.
     */
    private float deceleration;

    /**
     * Coefficient of the quadratic term that slows a fling.
     */
    private final float friction;

    public final float getCurrentValue() {
        return this.currentValue;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    public final void setFinished(boolean isFinished) {
        this.finished = isFinished;
    }

    public FlingScroller(Context context) {
        this.deceleration = 0.05f;
        this.friction = 240.0f;
        // Starting finished makes computeScrollOffset return false until startScroll or fling is
        // called.
        this.finished = true;
    }

    public boolean computeScrollOffset() {
        if (this.finished) {
            return false;
        }
        long elapsed = AnimationUtils.currentAnimationTimeMillis() - this.startTime;
        // Once elapsed reaches duration, finished is set and currentValue keeps the value from the
        // last frame. With duration 0 this happens on the first poll.
        if (elapsed < this.duration) {
            switch (this.mode) {
                case 0:
                    // Example: startValue 100, delta 50, duration 200, elapsed 100 gives 100 +
                    // round(25) = 125.
                    this.currentValue = this.startValue + Math.round(this.delta * (((float) elapsed) / this.duration));
                    break;
                case 1:
                    float timePassedSeconds = ((float) elapsed) / 1000.0f;
                    // Example: velocity 2400 at 0.5 s gives -0.05*2400*0.5 - 240*0.25/2 = -60 - 30
                    // = -90, so the next line yields startValue + 90.
                    float distance = this.velocity < 0.0f ? (this.deceleration * this.velocity * timePassedSeconds) - ((this.friction * timePassedSeconds) * timePassedSeconds) / 2.0f : (((-this.deceleration) * this.velocity) * timePassedSeconds) - ((this.friction * timePassedSeconds) * timePassedSeconds) / 2.0f;
                    this.currentValue = this.startValue - (Math.signum(this.velocity) * Math.round(distance));
                    break;
            }
            return true;
        }
        this.finished = true;
        return false;
    }

    public void startScroll(float startValue, float delta, int duration) {
        this.mode = 0;
        this.finished = false;
        this.duration = duration;
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startValue = startValue;
        this.delta = delta;
    }

    public void fling(float velocity) {
        this.mode = 1;
        this.finished = false;
        this.velocity = velocity;
        // Example: velocity 2400 gives sqrt(2*0.05*2400/240) = 1 second, so duration is 1000 ms.
        this.duration = (int) (Math.sqrt((this.deceleration * 2.0f) * Math.abs(velocity) / this.friction) * 1000.0d);
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
    }
}
