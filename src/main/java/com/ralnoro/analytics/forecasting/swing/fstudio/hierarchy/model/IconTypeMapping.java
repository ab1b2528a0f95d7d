package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.model;

/**
 * A customizable icon of the hierarchy tree (notes, overrides): its name, whether the user shows
 * it, and its position beside the node.
 */
public class IconTypeMapping {
	private final String name;
	private boolean selected;
	private int position;

	public IconTypeMapping(String name, boolean selected, int position) {
		this.name = name;
		this.selected = selected;
		this.position = position;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
