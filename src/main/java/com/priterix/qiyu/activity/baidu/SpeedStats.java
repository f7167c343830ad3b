/*
 * Plain holder for three float speeds (maximum, minimum and average), each with a getter and a
 * setter. All three start at 0, and nothing here checks their range or their order.
 */
package com.priterix.qiyu.activity.baidu;

public class SpeedStats {

    /**
     * 最大速度
     */
    private float maxSpeed;

    /**
     * 最小速度
     */
    private float minSpeed;

    /**
     * 平均速度
     */
    private float avgSpeed;

    public float getAvgSpeed() {
        return avgSpeed;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public float getMinSpeed() {
        return minSpeed;
    }

    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setMinSpeed(float minSpeed) {
        this.minSpeed = minSpeed;
    }
}
