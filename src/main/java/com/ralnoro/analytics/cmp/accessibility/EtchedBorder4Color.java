package com.ralnoro.analytics.cmp.accessibility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.border.EtchedBorder;

/**
 * An etched border drawn in the given highlight and shadow colors that keeps the insets of the
 * component it replaces, so that the focused component does not move.
 */
public class EtchedBorder4Color extends EtchedBorder {

	private final Insets _insets;

	public EtchedBorder4Color(int etchType, Color highlight, Color shadow, Insets insets) {
		super(etchType, highlight, shadow);
		_insets = insets;
	}

	public Insets getBorderInsets(Component c, Insets insets) {
		if (_insets == null) {
			return super.getBorderInsets(c, insets);
		}
		insets.set(_insets.top, _insets.left, _insets.bottom, _insets.right);
		return insets;
	}
}
