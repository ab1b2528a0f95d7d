package com.ralnoro.analytics.cmpfunceditor.visuals;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.border.Border;

/**
 * Border that paints an icon, scaled to the size of the border when needed.
 */
public class IconBorder implements Border {
    
    /**
     * The icon painted by this border.
     */
    private Icon _icon;

    /**
     * Empty insets used ({@link Insets} 0,0,0,0).
     */
    private static final Insets INSETS = new Insets(0, 0, 0, 0);

    /**
     * The image used to actually paint.
     */
    private Image _image;

    /**
     * Image of the icon, used as source for scaling.
     */
    private Image _iconImage;

    /**
     * Caches the width.
     */
    private int _width;

    /**
     * Caches the height.
     */
    private int _height;

    /**
     * Constructor, using an {@link Icon} image as the base for this fancy {@link Border}.
     * @param icon the {@link Icon} that is going to be used to paint the border
     */
    public IconBorder(final Icon icon) {
        _icon = icon;
        // Only an ImageIcon supplies a ready image. For other icons the source image is rendered
        // on the first scaled paint.
        _iconImage = icon instanceof ImageIcon ? ((ImageIcon) icon).getImage() : null;
    }

    /**
     * Constructor, using an {@link Image} image as the base for this fancy {@link Border}.
     * @param image the {@link Image} that is going to be used to paint the border
     */
    public IconBorder(final Image image) {
        // Wrapping the image in an ImageIcon means the given image itself becomes the scaling
        // source.
        this(new ImageIcon(image));
    }

    /**
     * Paint the fancy border.
     */
    @Override
    public void paintBorder(
            final Component c,
            final Graphics graphics,
            final int x,
            final int y,
            final int width,
            final int height) {
        final Icon icon = getIcon();
        if (icon != null) {
            final int w = icon.getIconWidth();
            final int h = icon.getIconHeight();
            // A zero-width or zero-height icon is painted as-is, so no zero-sized image is ever
            // created for scaling.
            if ((w == 0) || (h == 0)) { // if the icon has no size simply paint
                icon.paintIcon(c, graphics, x, y);
            }
            else {
                if ((w != width) || (h != height)) { // scale icon
                    // first render the icon into an image of the icon's size...
                    if (_iconImage == null) {
                        _iconImage = c.createImage(w, h);
                        final Graphics g = _iconImage.getGraphics();
                        icon.paintIcon(c, g, 0, 0);
                        g.dispose();
                    }
                    // ... then we resize the image to the size of this renderer, this is the image to be painted
                    if ((width != _width) || (_height != height)) {
                        // A re-sizing has been detected, we are painting another image: flush
                        _image = null;
                    }
                    // Build the scaled image only when it is missing
                    if (_image == null) {
                        _image = c.createImage(width, height);
                        // cache the dimensions
                        _width = width;
                        _height = height;
                        final Graphics g = _image.getGraphics();
                        g.drawImage(_iconImage, 0, 0, width, height, c);
                        g.dispose();
                    }
                    if (_image != null) {
                        graphics.drawImage(_image, x, y, c);
                    }
                }
                else { // paint full icon
                    icon.paintIcon(c, graphics, x, y);
                }
            }
        }
    }

    /**
     * Used by the UI to get the border insets.
     */
    @Override
    public Insets getBorderInsets(
            final Component c) {
        // Zero insets mean the border takes no layout space; the icon is painted over the
        // component's own area.
        return INSETS;
    }

    /**
     * If the border is opaque. Betting for <code>true</code>.
     */
    @Override
    public boolean isBorderOpaque() {
        // Declares that the border paints every pixel of its area.
        return true;
    }

    /**
     * @return the {@link Icon} used to paint this {@link IconBorder}.
     */
    protected Icon getIcon() {
        return _icon;
    }
}
