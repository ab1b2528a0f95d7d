package com.ralnoro.analytics.crm.flow.client;

/**
 * Helpers for the positions of a flow's nodes and notes (annotations) when a flow is moved to the
 * newer flowcharting editor.
 */
public class AnnoUtils {

	/**
	 * The x position relative to the diagram's smallest x, so that the diagram starts at 0.
	 */
	public static int updateX(int x, int minX) {
		return x - minX;
	}

	/**
	 * The y position relative to the diagram's smallest y, so that the diagram starts at 0.
	 */
	public static int updateY(int y, int minY) {
		return y - minY;
	}
}
