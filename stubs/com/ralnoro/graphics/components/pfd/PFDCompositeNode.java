/* Stand-in for the platform graphics library's com.ralnoro.graphics.components.pfd.PFDCompositeNode (not available): a
 * small process-flow diagram on Swing, with only the members that the suite's callers use. */
package com.ralnoro.graphics.components.pfd;

/** A node made of an icon, a title and a line of content text, in a state shown by its border
 * (0: normal, 2: error, red; 3: running, green; 5: completed, blue). */
public class PFDCompositeNode extends PFDImageNode {
    private final javax.swing.JLabel content = new javax.swing.JLabel("", javax.swing.JLabel.CENTER);
    private boolean resizable = true;
    private int status;

    public PFDCompositeNode() {
        javax.swing.JPanel south = new javax.swing.JPanel(new java.awt.BorderLayout());
        south.setOpaque(false);
        remove(getLabel());
        south.add(getLabel(), java.awt.BorderLayout.NORTH);
        south.add(content, java.awt.BorderLayout.SOUTH);
        add(south, java.awt.BorderLayout.SOUTH);
    }
    public void setContentText(String text) { content.setText(text); revalidate(); }
    public String getContentText() { return content.getText(); }
    public void setResizable(boolean r) { resizable = r; }
    public boolean isResizable() { return resizable; }
    public void setStatus(int s) {
        status = s;
        java.awt.Color c = s == 2 ? java.awt.Color.red : s == 3 ? new java.awt.Color(0, 128, 0) : s == 5 ? java.awt.Color.blue : null;
        setBorder(c == null ? null : javax.swing.BorderFactory.createLineBorder(c, 2));
    }
    public int getStatus() { return status; }
    public void setStatus(int s, String tooltip) { setStatus(s); setToolTipText(tooltip); }
    public void setStatus(PFDStatus s) { setToolTipText(s == null ? null : (String) s.getValue("Tooltip")); }
    /** The node's title and content text, as its subclasses set them. */
    protected javax.swing.JLabel titleText = getLabel();
    protected javax.swing.JLabel contentText = content;
    /** Wrapping of the content text, the port style, the style context: the plain node draws one line, no ports, one style. */
    public void setContentTextWrapEnabled(boolean wrap) { }
    public void setPortStyle(int style) { }
    public void setNodeStyleContext(String context) { }
    /** Whether the layout has placed the node. */
    private boolean nodePlaced;
    public void setNodePlaced(boolean placed) { nodePlaced = placed; }
    public boolean isNodePlaced() { return nodePlaced; }
    /** Lays the node's title and content out again. */
    public void layoutChildren() { revalidate(); }
}
