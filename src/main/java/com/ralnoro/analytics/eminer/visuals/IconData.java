package com.ralnoro.analytics.eminer.visuals;

import javax.swing.Icon;

/**
 * A table cell's value shown as an icon and a text.
 */
public class IconData {

	private final Icon _icon;

	private final Object _data;

	public IconData(Icon icon, Object data) {
		_icon = icon;
		_data = data;
	}

	public Icon getIcon() {
		return _icon;
	}

	/** The text shown beside the icon. */
	public String toString() {
		return String.valueOf(_data);
	}
}
