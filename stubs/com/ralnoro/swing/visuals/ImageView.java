// Stand-in for the platform's image component (com.ralnoro.swing.visuals.ImageView): shows the image of a
// resource, found beside the class given (else on the class path).
package com.ralnoro.swing.visuals;

import java.awt.Dimension;
import java.awt.Graphics;
import java.net.URL;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

public class ImageView extends JComponent {
    private Class<?> relativeSourceClass = ImageView.class;
    private ImageIcon image;

    public void setRelativeSourceClass(Class<?> c) { relativeSourceClass = c == null ? ImageView.class : c; }

    public void setSource(String source) {
        URL u = source == null ? null : relativeSourceClass.getResource(source);
        if (u == null && source != null) u = relativeSourceClass.getClassLoader().getResource(source);
        image = u == null ? null : new ImageIcon(u);
        revalidate();
        repaint();
    }

    public Dimension getPreferredSize() {
        return image == null ? new Dimension(0, 0) : new Dimension(image.getIconWidth(), image.getIconHeight());
    }

    protected void paintComponent(Graphics g) {
        if (isOpaque()) { g.setColor(getBackground()); g.fillRect(0, 0, getWidth(), getHeight()); }
        if (image != null) image.paintIcon(this, g, 0, 0);
    }
}
