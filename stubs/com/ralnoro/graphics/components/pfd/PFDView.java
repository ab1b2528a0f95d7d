/* Stand-in for the platform graphics library's com.ralnoro.graphics.components.pfd.PFDView (not available): a small
 * process-flow diagram on Swing (nodes as components, links drawn as lines), with only the members that the
 * suite's callers use. */
package com.ralnoro.graphics.components.pfd;

import com.ralnoro.graphics.components.util.layout.LayeredLayoutStrategy;

import javax.swing.JPanel;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A view of a diagram model: a click selects a node or a link (with Ctrl, adds it), a drag moves a node.
 * The item listeners hear of each change of the selection (the first primitive selected, or the one
 * deselected last); the action listeners of a double click on a primitive (command "open"). */
public class PFDView extends JPanel implements MouseListener, MouseMotionListener, PFDModelListener, Printable, java.awt.ItemSelectable, java.awt.datatransfer.ClipboardOwner {
    protected PFDModel model;
    private final List<PFDPrimitive> selection = new ArrayList<PFDPrimitive>();
    private final PFDKeyAdapter defaultKeyAdapter = new PFDKeyAdapter();
    private boolean popupMenuEnabled = true, scaleToFit, keyboardEnabled = true, mouseEnabled = true;
    private double scale = 1.0;
    private int printMode;
    private LayeredLayoutStrategy layoutStrategy;
    private PFDAbstractNode dragNode;
    private Point dragOffset;

    public PFDView() {
        super(null);
        setBackground(Color.white);
        setModel(new PFDModel());
        addMouseListener(this);
        addMouseMotionListener(this);
        addKeyListener(defaultKeyAdapter);
        setFocusable(true);
    }
    public PFDModel getModel() { return model; }
    public void setModel(PFDModel m) {
        if (model != null) { model.removePFDModelListener(this); for (PFDPrimitive p : model.getPrimitives()) primitiveRemoved(p); }
        model = m;
        m.addPFDModelListener(this);
        for (PFDPrimitive p : m.getPrimitives()) primitiveAdded(p);
    }
    public void primitiveAdded(PFDPrimitive p) {
        if (p instanceof PFDAbstractNode) {
            Dimension d = p.getPreferredSize();
            p.setBounds(p.getX(), p.getY(), Math.max(d.width, 64), Math.max(d.height, 48));
            add(p);
            p.addMouseListener(this);
            p.addMouseMotionListener(this);
        }
        revalidate();
        repaint();
    }
    public void primitiveRemoved(PFDPrimitive p) {
        selection.remove(p);
        p.removeMouseListener(this);
        p.removeMouseMotionListener(this);
        if (p.getParent() == this) remove(p);
        revalidate();
        repaint();
    }
    public void dispose() { selection.clear(); }

    public PFDPrimitive[] getSelectedPrimitives() { return selection.toArray(new PFDPrimitive[0]); }
    public void setSelectedPrimitives(PFDPrimitive[] ps) {
        PFDPrimitive before = selection.isEmpty() ? null : selection.get(0);
        for (PFDPrimitive p : selection) p.setSelected(false);
        selection.clear();
        if (ps != null) for (PFDPrimitive p : ps) if (p != null) { selection.add(p); p.setSelected(true); }
        repaint();
        if (!selection.isEmpty()) fireItem(selection.get(0), java.awt.event.ItemEvent.SELECTED);
        else if (before != null) fireItem(before, java.awt.event.ItemEvent.DESELECTED);
    }
    public void clearSelection() { setSelectedPrimitives(null); }
    public Object[] getSelectedObjects() { return getSelectedPrimitives(); }
    private final List<java.awt.event.ItemListener> itemListeners = new ArrayList<java.awt.event.ItemListener>();
    private final List<java.awt.event.ActionListener> actionListeners = new ArrayList<java.awt.event.ActionListener>();
    public void addItemListener(java.awt.event.ItemListener l) { itemListeners.add(l); }
    public void removeItemListener(java.awt.event.ItemListener l) { itemListeners.remove(l); }
    public void addActionListener(java.awt.event.ActionListener l) { actionListeners.add(l); }
    public void removeActionListener(java.awt.event.ActionListener l) { actionListeners.remove(l); }
    private void fireItem(PFDPrimitive item, int state) {
        java.awt.event.ItemEvent e = new java.awt.event.ItemEvent(this, java.awt.event.ItemEvent.ITEM_STATE_CHANGED, item, state);
        for (java.awt.event.ItemListener l : new ArrayList<java.awt.event.ItemListener>(itemListeners)) l.itemStateChanged(e);
    }
    /** The node or link at a point of the view, or null. */
    public PFDPrimitive getPrimitiveAt(Point p) {
        Component c = getComponentAt(p);
        if (c instanceof PFDPrimitive) return (PFDPrimitive) c;
        for (PFDPrimitive q : model.getPrimitives()) if (q instanceof PFDLink && ((PFDLink) q).hits(p)) return q;
        return null;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        for (PFDPrimitive q : model.getPrimitives()) {
            if (!(q instanceof PFDLink)) continue;
            PFDLink l = (PFDLink) q;
            if (l.getFromPort() == null || l.getToPort() == null) continue;
            Point a = l.getFromPort().getLocation(), b = l.getToPort().getLocation();
            g2.setColor(l.isSelected() ? Color.blue : Color.darkGray);
            g2.drawLine(a.x, a.y, b.x, b.y);
            double t = Math.atan2(b.y - a.y, b.x - a.x);
            for (double d : new double[] { -0.4, 0.4 })
                g2.drawLine(b.x, b.y, (int) (b.x - 8 * Math.cos(t + d)), (int) (b.y - 8 * Math.sin(t + d)));
        }
    }
    public Dimension getPreferredSize() {
        Dimension border = model.getBorderSpace();
        int w = 0, h = 0;
        for (Component c : getComponents()) { w = Math.max(w, c.getX() + c.getWidth()); h = Math.max(h, c.getY() + c.getHeight()); }
        return new Dimension(w + border.width, h + border.height);
    }

    public void mouseClicked(MouseEvent e) {
        if (!mouseEnabled || e.getClickCount() != 2 || getPrimitiveAt(viewPoint(e)) == null) return;
        java.awt.event.ActionEvent a = new java.awt.event.ActionEvent(this, java.awt.event.ActionEvent.ACTION_PERFORMED, "open");
        for (java.awt.event.ActionListener l : new ArrayList<java.awt.event.ActionListener>(actionListeners)) l.actionPerformed(a);
    }
    public void mousePressed(MouseEvent e) {
        if (!mouseEnabled) return;
        requestFocusInWindow();
        Point p = viewPoint(e);
        PFDPrimitive hit = getPrimitiveAt(p);
        if (e.isControlDown() && hit != null) {
            List<PFDPrimitive> s = new ArrayList<PFDPrimitive>(selection);
            if (!s.remove(hit)) s.add(hit);
            setSelectedPrimitives(s.toArray(new PFDPrimitive[0]));
        } else if (hit == null || !selection.contains(hit)) {
            setSelectedPrimitives(hit == null ? null : new PFDPrimitive[] { hit });
        }
        if (hit instanceof PFDAbstractNode) { dragNode = (PFDAbstractNode) hit; dragOffset = new Point(p.x - hit.getX(), p.y - hit.getY()); }
    }
    public void mouseReleased(MouseEvent e) { dragNode = null; revalidate(); }
    public void mouseEntered(MouseEvent e) { }
    public void mouseExited(MouseEvent e) { }
    public void mouseDragged(MouseEvent e) {
        if (!mouseEnabled || dragNode == null) return;
        Point p = viewPoint(e);
        dragNode.setLocation(Math.max(0, p.x - dragOffset.x), Math.max(0, p.y - dragOffset.y));
        repaint();
    }
    public void mouseMoved(MouseEvent e) { }
    /** A mouse event's point in the view (events from a node are moved into the view's coordinates). */
    private Point viewPoint(MouseEvent e) {
        return e.getSource() == this ? e.getPoint() : javax.swing.SwingUtilities.convertPoint((Component) e.getSource(), e.getPoint(), this);
    }

    public void setPopupMenuEnabled(boolean enabled) { popupMenuEnabled = enabled; }
    public boolean isPopupMenuEnabled() { return popupMenuEnabled; }
    public boolean isScaleToFit() { return scaleToFit; }
    public void setScaleToFit(boolean fit) { scaleToFit = fit; }
    public double getScale() { return scale; }
    public void setScale(double s) { scale = s; scaleToFit = false; repaint(); }
    public PFDKeyAdapter getDefaultKeyAdapter() { return defaultKeyAdapter; }
    public void setKeyboardEnabled(boolean enabled) { keyboardEnabled = enabled; }
    public void setMouseEnabled(boolean enabled) { mouseEnabled = enabled; }
    public Rectangle getViewRect() { return getVisibleRect(); }
    /** Turns a point of the view into one of the model, in place. */
    public void ViewToModel(Point p) { p.setLocation((int) (p.x / scale), (int) (p.y / scale)); }

    public void setPFDLayout(LayeredLayoutStrategy strategy) { layoutStrategy = strategy; }
    /** Lays the nodes out in layers, across or down as the strategy says: a node one layer after the nodes that
     * link to it. */
    public void doPFDLayout(boolean repaint) {
        int space = layoutStrategy == null ? 20 : layoutStrategy.getBetweenLayerSpace();
        Map<PFDAbstractNode, Integer> layer = new HashMap<PFDAbstractNode, Integer>();
        List<PFDAbstractNode> nodes = new ArrayList<PFDAbstractNode>();
        for (PFDPrimitive p : model.getPrimitives()) if (p instanceof PFDAbstractNode) { nodes.add((PFDAbstractNode) p); layer.put((PFDAbstractNode) p, 0); }
        for (int pass = 0; pass < nodes.size(); pass++)
            for (PFDPrimitive p : model.getPrimitives())
                if (p instanceof PFDLink && ((PFDLink) p).getFromNode() != null && layer.containsKey(((PFDLink) p).getToNode())) {
                    int l = layer.get(((PFDLink) p).getFromNode()) + 1;
                    if (l > layer.get(((PFDLink) p).getToNode())) layer.put(((PFDLink) p).getToNode(), l);
                }
        Map<Integer, Integer> rows = new HashMap<Integer, Integer>();
        Dimension border = model.getBorderSpace();
        for (PFDAbstractNode n : nodes) {
            int l = layer.get(n), r = rows.containsKey(l) ? rows.get(l) : 0;
            rows.put(l, r + 1);
            boolean down = layoutStrategy != null && layoutStrategy.getOrientation() == LayeredLayoutStrategy.TOP_TO_BOTTOM;
            int along = l * ((down ? n.getHeight() : n.getWidth()) + space), across = r * ((down ? n.getWidth() : n.getHeight()) + space);
            n.setLocation(border.width + (down ? across : along), border.height + (down ? along : across));
        }
        revalidate();
        if (repaint) repaint();
    }

    public void setPrintMode(int mode) { printMode = mode; }
    public PageFormat getPageFormat() { return new PageFormat(); }
    public int print(Graphics g, PageFormat pf, int page) {
        if (page > 0) return NO_SUCH_PAGE;
        g.translate((int) pf.getImageableX(), (int) pf.getImageableY());
        printAll(g);
        return PAGE_EXISTS;
    }

    // ---- selection and open events (used by the data-mining client's diagram)
    private final javax.swing.event.EventListenerList viewListeners = new javax.swing.event.EventListenerList();

    /** Tells the item listeners what is selected: the first primitive (SELECTED), or nothing (DESELECTED). */
    protected void fireSelectionChanged() {
        java.awt.event.ItemListener[] ls = viewListeners.getListeners(java.awt.event.ItemListener.class);
        if (ls.length == 0) return;
        PFDPrimitive first = selection.isEmpty() ? null : selection.get(0);
        java.awt.event.ItemEvent e = new java.awt.event.ItemEvent(this, java.awt.event.ItemEvent.ITEM_STATE_CHANGED, first,
                first == null ? java.awt.event.ItemEvent.DESELECTED : java.awt.event.ItemEvent.SELECTED);
        for (java.awt.event.ItemListener l : ls) l.itemStateChanged(e);
    }

    /** Tells the action listeners that the primitive was opened (a double click on it). */
    protected void fireOpened(PFDPrimitive p) {
        java.awt.event.ActionEvent e = new java.awt.event.ActionEvent(this, java.awt.event.ActionEvent.ACTION_PERFORMED, p == null ? "" : String.valueOf(p.getName()));
        for (java.awt.event.ActionListener l : viewListeners.getListeners(java.awt.event.ActionListener.class)) l.actionPerformed(e);
    }
    // ---- members used by the CRM desktop client's diagrams
    private final java.awt.datatransfer.Clipboard clipboard = new java.awt.datatransfer.Clipboard("PFDView");
    private final com.ralnoro.graphics.sganno.Annotate annotate = new com.ralnoro.graphics.sganno.Annotate();
    private final List<PFDViewListener> pfdViewListeners = new ArrayList<PFDViewListener>();
    private final javax.swing.JPanel overviewPanel = new javax.swing.JPanel();
    private final javax.swing.ActionMap viewActions = new javax.swing.ActionMap();
    private boolean snapToGrid, editMode = true, toolTipEnabled = true;
    private int gridSpaceX = 10, gridSpaceY = 10, toolTipMaxWidth;
    public void lostOwnership(java.awt.datatransfer.Clipboard c, java.awt.datatransfer.Transferable t) { }
    /** The view's own clipboard (cut, copy, paste of primitives). */
    public java.awt.datatransfer.Clipboard getClipboard() { return clipboard; }
    public PFDSelectionList getSelectionList() {
        PFDSelectionList list = new PFDSelectionList();
        list.addAll(selection);
        return list;
    }
    public void clearSelections() { clearSelection(); }
    public void selectPrimitive(PFDPrimitive p) { setSelectedPrimitives(new PFDPrimitive[] { p }); }
    public PFDPrimitive pickPrimitive(int x, int y) { return getPrimitiveAt(new Point(x, y)); }
    /** The top left point of the part of the diagram shown. */
    public Point getViewPosition() { return getVisibleRect().getLocation(); }
    public void setViewPosition(Point p) { scrollRectToVisible(new Rectangle(p, getVisibleRect().getSize())); }
    public void panToPrimitive(PFDPrimitive p, boolean select) {
        scrollRectToVisible(p.getBounds());
        if (select) selectPrimitive(p);
    }
    /** The scale at which the whole diagram fits the view. */
    public double getFitScale() {
        Dimension pref = getPreferredSize(), size = getVisibleRect().getSize();
        if (pref.width == 0 || pref.height == 0 || size.width == 0 || size.height == 0) return 1.0;
        return Math.min(1.0, Math.min(size.width * scale / pref.width, size.height * scale / pref.height));
    }
    public Object getPFDLayout() { return layoutStrategy; }
    /** The view's annotations (the texts and images over it). */
    public Object getAnnotateObject() { return annotate; }
    public java.awt.Component getAnnotateComponent() { return this; }
    /** The annotations as XML: none kept here. */
    public org.w3c.dom.Element getAnnotationXML() { return null; }
    public void readAnnotationFromXML(org.w3c.dom.Element e) { }
    public javax.swing.JComponent getOverviewPanel() { return overviewPanel; }
    public boolean isOverviewVisible() { return overviewPanel.isVisible(); }
    /** The view's action of the name (ACTION_TOGGLE_OVERVIEW …), or null. */
    public javax.swing.Action getAction(String name) { return viewActions.get(name); }
    public void addPFDViewListener(PFDViewListener l) { pfdViewListeners.add(l); }
    public void removePFDViewListener(PFDViewListener l) { pfdViewListeners.remove(l); }
    public void setSnapToGrid(boolean snap) { snapToGrid = snap; }
    public void setGridSpaceX(int x) { gridSpaceX = x; }
    public void setGridSpaceY(int y) { gridSpaceY = y; }
    /** Moves the primitive to the nearest grid point. */
    public void snapPrimitiveToGrid(PFDPrimitive p) {
        p.setLocation(Math.round((float) p.getX() / gridSpaceX) * gridSpaceX, Math.round((float) p.getY() / gridSpaceY) * gridSpaceY);
    }
    public void setEditMode(boolean edit) { editMode = edit; }
    public void setToolTipEnabled(boolean enabled) { toolTipEnabled = enabled; }
    public void setToolTipMaxWidth(int width) { toolTipMaxWidth = width; }
    /** Writes the diagram as a PNG image at the scale given. */
    public void writeToPng(java.io.OutputStream out, double imageScale) {
        Dimension d = getPreferredSize();
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(Math.max(1, (int) (d.width * imageScale)), Math.max(1, (int) (d.height * imageScale)), java.awt.image.BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.scale(imageScale, imageScale);
        printAll(g);
        g.dispose();
        try { javax.imageio.ImageIO.write(img, "png", out); } catch (java.io.IOException e) { throw new IllegalStateException(e); }
    }
    /** Selects every primitive of the model. */
    public void selectAll() { setSelectedPrimitives(getModel().getPrimitives()); }
    /** Selects the primitives whose bounds meet the area. */
    public void selectArea(int x, int y, int w, int h) {
        java.util.List<PFDPrimitive> in = new java.util.ArrayList<PFDPrimitive>();
        java.awt.Rectangle area = new java.awt.Rectangle(x, y, w, h);
        for (PFDPrimitive p : getModel().getPrimitives()) if (p.getBounds().intersects(area)) in.add(p);
        setSelectedPrimitives(in.toArray(new PFDPrimitive[0]));
    }
}
