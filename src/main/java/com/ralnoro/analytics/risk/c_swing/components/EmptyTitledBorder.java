package com.ralnoro.analytics.risk.c_swing.components;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

/**
 * A titled border with no title and no line: it takes the room of a titled border, so that panels
 * with and without a title line up.
 */
public class EmptyTitledBorder extends TitledBorder {

	public EmptyTitledBorder() {
		super(BorderFactory.createEmptyBorder(), "");
	}

	public EmptyTitledBorder(String title) {
		super(BorderFactory.createEmptyBorder(), title);
	}
}
