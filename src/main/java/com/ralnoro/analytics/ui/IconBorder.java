/*
 * Paints an icon as a border stretched over the whole border area, while reporting zero insets so
 * it takes no room from the component.
 */
package com.ralnoro.analytics.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.border.Border;

public class IconBorder implements Border 
{
	private Icon _icon;
	private static final Insets INSETS = new Insets(0, 0, 0, 0);
	private Image _image;
	private Image _iconImage;
	private int _width, _height;

	public IconBorder(Icon icon) 
	{
		_icon = icon;
		_iconImage = icon instanceof ImageIcon ? ((ImageIcon)icon).getImage() : null;
	}
	public IconBorder(Image image) 
	{
		this(new ImageIcon(image));
	}
	
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) 
	{
		Icon icon = getIcon();
		if (icon != null) 
		{
			int w = icon.getIconWidth();
			int h = icon.getIconHeight();
			// An icon with a zero dimension, or one exactly the border's size, is painted directly
			// at its natural size without scaling.
			if (w == 0 || h == 0)
				icon.paintIcon(c, g, x, y);
			else if (w == width && h == height)
				icon.paintIcon(c, g, x, y);
			else 
			{
				// An icon that is not an ImageIcon is rendered once into an offscreen image of its
				// own size, which is then reused for every later scaling.
				if (_iconImage == null) 
				{
					_iconImage = c.createImage(w, h);
					Graphics gi = _iconImage.getGraphics();
					icon.paintIcon(c, gi, 0, 0);
					gi.dispose();
				}
				// The scaled image is cached until the border size changes.
				if ( width != _width || _height != height)
					_image = null;
				if (_image == null) 
				{
					_image = c.createImage(width, height);
					_width = width; _height = height;
					Graphics gi = _image.getGraphics();
					gi.drawImage(_iconImage, 0, 0, width, height, c);
					gi.dispose();
				}
				g.drawImage(_image, x, y, c);
			}
		}
	}

	public Insets getBorderInsets(Component c) 
	{
		return INSETS;
	}

	public boolean isBorderOpaque() { return true; }

	protected Icon getIcon() { return _icon; }
}
