/*
 * A transparent separator that only takes up space: it is made non-opaque and paints nothing while
 * it stays non-opaque.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import java.awt.Graphics;

import javax.swing.JSeparator;

/**
 * A space filler
 */
public class JGlue extends JSeparator
{
	public JGlue()
	{
		setOpaque(false);
	}
	
	public JGlue(int orientation)
	{
		super(orientation);
		setOpaque(false);
	}
	
	protected void paintComponent(Graphics g)
	{
		if (isOpaque())
			super.paintComponent(g);
	}
}
