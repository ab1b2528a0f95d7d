package com.ralnoro.analytics.crm.flow;

/**
 * A point on a diagram (such as where nodes are pasted, or the offset by which each further paste
 * moves): its x and y coordinates. Two locations are equal when both coordinates are.
 */
public class XYLocation implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private final int x;
	private final int y;

	public XYLocation(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof XYLocation))
			return false;
		XYLocation other = (XYLocation) o;
		return x == other.x && y == other.y;
	}

	@Override
	public int hashCode() {
		return 31 * x + y;
	}
}
