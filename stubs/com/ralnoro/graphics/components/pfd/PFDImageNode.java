/* Stand-in for the platform graphics library's com.ralnoro.graphics.components.pfd.PFDImageNode (not available): a small process-flow diagram on
 * Swing (nodes as components, links drawn as lines), with only the members that the suite's callers use. */
package com.ralnoro.graphics.components.pfd;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;

/** A node shown as an image with a label under it. */
public class PFDImageNode extends PFDAbstractNode {
    private final JLabel image = new JLabel();
    private final JLabel label = new JLabel("", JLabel.CENTER);

    public PFDImageNode() {
        setLayout(new BorderLayout());
        image.setHorizontalAlignment(JLabel.CENTER);
        add(image, BorderLayout.CENTER);
        add(label, BorderLayout.SOUTH);
        setSize(new Dimension(96, 56));
    }
    public PFDImageNode(Point location, Dimension imageSize, Image img, String text) {
        this();
        if (img != null) setNodeIcon(new ImageIcon(img.getScaledInstance(imageSize.width, imageSize.height, Image.SCALE_DEFAULT)));
        setTitleText(text);
        setLocation(location);
    }
    public JLabel getLabel() { return label; }
    public void setNodeIcon(Icon icon) { image.setIcon(icon); }
    public Icon getNodeIcon() { return image.getIcon(); }
    public void setTitleText(String text) { label.setText(text); }
    public String getTitleText() { return label.getText(); }
    public void setSelected(boolean s) {
        super.setSelected(s);
        setBorder(s ? BorderFactory.createLineBorder(Color.blue) : null);
    }
}
