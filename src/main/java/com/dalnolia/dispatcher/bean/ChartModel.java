/*
 * Serializable chart entry: title and color strings, with value and percent floats.
 */
package com.dalnolia.dispatcher.bean;

public class ChartModel extends BaseBean {
    public String title;
    public String color;
    public float value;
    public float percent;
}
