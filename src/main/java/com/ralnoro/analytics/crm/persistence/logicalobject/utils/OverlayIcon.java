package com.ralnoro.analytics.crm.persistence.logicalobject.utils;

import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * This class implements the Icon interface as a composite of many Icons arranged to overlay one
 * another. This can be useful to display an object (pre-drawn) with additional symbols. This class
 * also sizes itself to the size of the largest of its icons.
 */
public class OverlayIcon implements Icon {
	/**
	 * Elements must be Icon instances, since getIcon casts each one.
	 */
	private List _icons = new ArrayList(); // all (if any) of the icons of this OverlayIcon

	/**
	 * Basic constructor for OverlayIcon.
	 */
	public OverlayIcon() {
		super();
	}

	/**
	 * Constructor to use to build OverlayIcon based on a pre-existing Icon.
	 */
	public OverlayIcon (Icon icon) {
		super();
		addIcon(icon);
	}
	public OverlayIcon (java.util.List list) {
		super();
		if (null == list) throw new IllegalArgumentException("List is null.");
		// The caller's list is kept, not copied, so its later changes and addIcon calls here are
		// shared both ways.
		_icons = list;
	}

	/*
	 * Return the number of icons held by this OverlayIcon.
	 */
	public int getIconCount() {
		return _icons.size();
	}

	/*
	 * Return the icon at the specified index.
	 */
	public Icon getIcon(int index) {
		return (Icon)_icons.get(index);
	}

	/*
	 * Add an icon to this OverlayIcon.
	 */
	public void addIcon(Icon icon) {
		if (null != icon) {
			_icons.add(icon);
		}
	}

	/*
	 * Remove the icon at the specified index from this OverlayIcon.
	 */
	public Icon removeIcon(int index) {
		return (Icon)_icons.remove(index);
	}

	/*
	 * Return the Icon's height.
	 */
	public int getIconHeight() {
		// Starting at 0 makes an empty OverlayIcon report 0 by 0.
		int maxHeight = 0;
		
		for (int i=0; i < getIconCount(); i++) {
			maxHeight = Math.max(maxHeight, getIcon(i).getIconHeight());
		}
		
		return maxHeight;
	}

	/*
	 * Return the Icon's width.
	 */
	public int getIconWidth() {
		int maxWidth = 0;
		
		for (int i=0; i < getIconCount(); i++) {
			maxWidth = Math.max(maxWidth, getIcon(i).getIconWidth());
		}
		
		return maxWidth;
	}

	/*
	 * Paint the icons.
	 */
	public void paintIcon(Component cmp, Graphics g, int x, int y) {
		// Icons paint in list order at one origin, so later ones cover earlier ones and smaller
		// ones sit at the top-left.
		for (int i=0; i < getIconCount(); i++) {
			getIcon(i).paintIcon(cmp, g, x, y);
		}
		
		return;
	}

}
