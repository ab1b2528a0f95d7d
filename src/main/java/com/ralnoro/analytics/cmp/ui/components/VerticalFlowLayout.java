/*
 * Both size and placement walk the parent's components in order and skip invisible ones, so hidden
 * components take neither space nor gap. preferredLayoutSize takes the widest width and the summed
 * heights, and minimumLayoutSize returns that same size. layoutContainer places each component at
 * its preferred height and narrows it to the room left inside the insets and margins.
 */
package com.ralnoro.analytics.cmp.ui.components;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out the visible components top to bottom at their preferred sizes, aligned as FlowLayout's
 * LEFT, CENTER or RIGHT name it, inside a margin of hgap and vgap, with gap between them.
 */
public class VerticalFlowLayout implements LayoutManager
{
	private final int _align;
	private final int _hgap;
	private final int _vgap;
	private final int _gap;

	public VerticalFlowLayout(int align, int hgap, int vgap, int gap)
	{
		_align = align;
		_hgap = hgap;
		_vgap = vgap;
		_gap = gap;
	}

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		Insets insets = parent.getInsets();
		int width = 0;
		int height = 0;
		int count = 0;
		for (Component c : parent.getComponents())
		{
			if (c.isVisible())
			{
				Dimension d = c.getPreferredSize();
				width = Math.max(width, d.width);
				height += d.height;
				count++;
			}
		}
		// Gaps fall only between components: three visible ones with gap 4 add 8, and one or none
		// add nothing.
		height += Math.max(0, count - 1) * _gap;
		return new Dimension(width + 2 * _hgap + insets.left + insets.right, height + 2 * _vgap + insets.top + insets.bottom);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent)
	{
		Insets insets = parent.getInsets();
		// A component wider than this room is shrunk to it, so each stays inside the horizontal
		// margins.
		int room = parent.getWidth() - insets.left - insets.right - 2 * _hgap;
		int y = insets.top + _vgap;
		for (Component c : parent.getComponents())
		{
			if (c.isVisible())
			{
				Dimension d = c.getPreferredSize();
				int width = Math.min(d.width, room);
				int x = insets.left + _hgap;
				if (_align == FlowLayout.CENTER)
				{
					// With room 100 and width 60 the component moves 20 right. Any align other
					// than CENTER or RIGHT, LEFT included, keeps the left edge.
					x += (room - width) / 2;
				}
				else if (_align == FlowLayout.RIGHT)
				{
					x += room - width;
				}
				c.setBounds(x, y, width, d.height);
				y += d.height + _gap;
			}
		}
	}
}
