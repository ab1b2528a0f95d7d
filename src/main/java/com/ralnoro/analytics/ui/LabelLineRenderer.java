package com.ralnoro.analytics.ui;

import java.awt.Component;

import javax.swing.Icon;

/**
 * Notes: Interface for the component that renders the text.
 */
public interface LabelLineRenderer {

	/**
	 * Sets up the renderer and returns it.
	 * 
	 * @param label the multiline label
	 * @param icon the icon or glyph
	 * @param text the text
	 * @param lineno the line number
	 */
	public Component getLabelLineRendererComponent(JMultiLineLabel label, Icon icon, String text, int lineno);

}
