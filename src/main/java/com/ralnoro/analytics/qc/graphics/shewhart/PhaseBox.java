package com.ralnoro.analytics.qc.graphics.shewhart;

/**
 * Position, size, mean coordinates and label of a phase box.
 */
public class PhaseBox {
	/**
	 * Plain holder; callers set every field directly, and unset fields stay zero or null.
	 */
	public int x;
	public int y;
    public int width;
    public int height;
    public int yMean;
    public int xMean;
    public String label;
	public int trackHeight;
	public int trackDescent;
	public int stringWidth;

}
