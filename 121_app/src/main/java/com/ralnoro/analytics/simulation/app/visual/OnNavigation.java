/*
 * Builds a Navigation menu for a SimTreeGraph view and runs an optional separate snapshot window.
 * The snapshot draws the whole graph scaled to fit, with the visible region shaded. The snapshot
 * checkbox gets its frame from createNavigatorFrame and installs one SnapshotPanel, whose mouse
 * drags are scaled up and applied as scrolls of the graph view. The view's "Repainted" property
 * changes trigger snapshot repaints, except those raised while the panel itself paints the graph.
 * Two other checkboxes toggle animation tracking and the visibility of connector-to-connector
 * links, and the frame field is shared by menu listeners, window listeners and the panel.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.block.Connector;
import com.ralnoro.analytics.simulation.graph.Edge;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;
import com.ralnoro.analytics.simulation.graph.Vertex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Collaborates with a SimTreeGraph to assist in its navigation
 * at zoomed-in scales.
 */
public class OnNavigation {

    /**
     * The view whose size, visible rectangle and painting drive the snapshot; dispose clears it.
     */
    private SimTreeGraph _treeGraphView;  // tree graph to which this object navigates
    /**
     * Created the first time the snapshot is shown and then reused for every frame, so its mouse
     * and property listeners are installed only once.
     */
    protected SnapshotPanel _viewPort;
    /**
     * Filled with a centred 400x300 default on first creation and refreshed from the frame when
     * the user closes the window, so a rebuilt frame reopens where it was.
     */
    protected Rectangle _navigatorFrameBounds;
    /**
     * Null when no frame exists; the window-closing handler and dispose reset it, but unchecking
     * the menu item leaves the disposed frame here, so the next check reuses that same frame
     * object.
     */
    protected JFrame _navigationFrame = null; // for snapshot

    public OnNavigation(SimTreeGraph viewed) {
        _treeGraphView = viewed;
    }

    /**
     * Disposes the snapshot frame if there is one and drops both the frame and the view
     * references.
     */
    public void dispose() {
        if (_navigationFrame != null) {
            _navigationFrame.dispose();
            _navigationFrame = null;
        }
        _treeGraphView = null;
    }

    // Returns the viewed SimTreeGraph.
    public SimTreeGraph getViewed() {
        return _treeGraphView;
    }

    /**
     * @return JMenu named Navigation.
     */
    public JMenu buildNavigationMenu() {

        JMenu menu = new JMenu(SimulationAppProperties.NAVIGATION_MENU_TITLE);
        boolean toShowSnapshot = false;

        // Check whether JRE version is newer than 1.5, and act accordingly:
        String JREInfo = System.getProperty("java.version");
        if (JREInfo != null) {  /* e.g. for Version 1.5.0_17, substring picks "1.5" */
            try {
                double JREVersion = 1.5;
                // Only the first three characters are parsed. For example, "1.6.0_20" gives 1.6,
                // which enables the snapshot. A version string shorter than three characters is
                // parsed whole; one that does not parse leaves the snapshot off.
                JREVersion = Double.parseDouble(JREInfo.length() >= 3 ? JREInfo.substring(0, 3) : JREInfo);
                // Strictly greater, so "1.5" leaves the snapshot off; "17.0.1" gives "17." which
                // parses as 17.0, and a two-character "17" parses whole, both enabling it.
                toShowSnapshot = (JREVersion > 1.5);
            } catch (NumberFormatException ex) {
                // Nothing to do - OK since version number is unknown.
            }
        }

        // Snapshot and animation tracking are offered only on a JRE newer than 1.5:
        if (toShowSnapshot) {
            JMenuItem menuItem = new JCheckBoxMenuItem(SimulationAppProperties.SHOW_SNAPSHOT_CHECKBOX_LABEL);
            // The initial tick mirrors whether a snapshot frame is showing at the moment the menu
            // is built.
            menuItem.setSelected(_navigationFrame != null && _navigationFrame.isVisible());
            menu.add(menuItem);
            ActionListener al = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    JMenuItem menuItem = (JMenuItem) e.getSource();
                    // Unchecked: hide, empty and dispose the frame; since the field still holds
                    // it, a later check gets it back from createNavigatorFrame.
                    if (!menuItem.isSelected()) {
                        if (_navigationFrame != null) {
                            _navigationFrame.setVisible(false);
                            _navigationFrame.getContentPane().removeAll();
                            _navigationFrame.dispose();
                        }
                    } else {
                        // createNavigatorFrame returns any existing frame, so the listener that
                        // unticks this checkbox on close is added only to a newly built frame and
                        // never piles up on a reused one.
                        boolean isNewFrame = (_navigationFrame == null);
                        _navigationFrame = createNavigatorFrame();
                        if (isNewFrame) {
                            final JMenuItem checkBox = menuItem;
                            _navigationFrame.addWindowListener(new WindowAdapter() {
                                public void windowClosing(WindowEvent e) {
                                    checkBox.setSelected(false);
                                }
                            });
                        }
                        if (_viewPort == null) {
                            _viewPort = new SnapshotPanel();

                            MouseInputAdapter mouseTracker = new MouseInputAdapter() {
                                // Last mouse position in snapshot coordinates; each drag step
                                // measures from it and then replaces it.
                                private Point _pressedPoint;
                                public void mousePressed(MouseEvent e) {
                                    _pressedPoint = e.getPoint();
                                }
                                public void mouseDragged(MouseEvent e) {
                                    Dimension viewportSize = _navigationFrame.getContentPane().getSize();
                                    // A stored press point outside the pane's current size, for
                                    // example after the frame shrank, is not used as an origin;
                                    // the step just restarts tracking from the current point.
                                    if ((_pressedPoint.x < 0) || (_pressedPoint.x > viewportSize.width) ||
                                        (_pressedPoint.y < 0) || (_pressedPoint.y > viewportSize.height)) {
                                        _pressedPoint = e.getPoint();
                                        return;
                                    }

                                    Point point = e.getPoint();
                                    int dx = (point.x - _pressedPoint.x);
                                    int dy = (point.y - _pressedPoint.y);
                                    _pressedPoint = e.getPoint();
                                    if ((dx == 0) && (dy == 0))
                                        return;

                                    Dimension modelViewSize = _treeGraphView.getSize();
                                    // Converts snapshot pixels to graph pixels, multiplying before
                                    // the integer division: a 2000x1500 graph in a 400x300 pane
                                    // turns a 10-pixel drag into 2000*10/400 = 50 pixels.
                                    dx = modelViewSize.width * dx / viewportSize.width;
                                    dy = modelViewSize.height * dy / viewportSize.height;
                                    Rectangle visibleRect = _treeGraphView.getVisibleRect();
                                    // Shifting the visible rectangle and scrolling it into view
                                    // pans the graph in the drag direction.
                                    visibleRect.translate(dx, dy);
                                    _treeGraphView.scrollRectToVisible(visibleRect);
                                }
                            };
                            _viewPort.addMouseListener(mouseTracker);
                            _viewPort.addMouseMotionListener(mouseTracker);

                            PropertyChangeListener pcl = new PropertyChangeListener() {
                                public void propertyChange(PropertyChangeEvent evt) {
                                    // Events arriving while no snapshot is showing are dropped.
                                    if ((_navigationFrame == null) || (!_navigationFrame.isVisible()))
                                        return;
                                    // Skipped while the panel is inside its own call to the view's
                                    // paintComponent, so painting the snapshot does not schedule
                                    // another snapshot repaint through this listener.
                                    if (_viewPort.isRepainting())
                                        return;

                                    _viewPort.repaint();
                                }
                            };
                            _treeGraphView.addPropertyChangeListener("Repainted", pcl);
                        }

                        // Title naming convention:
                        // <parent frame title> / <model name>
                        String modelName = "";
                        // The nearest enclosing internal frame is the model frame; the project
                        // title comes from the internal frame enclosing that one, giving for
                        // example "Project / Root" where the separator is File.separator.
                        Object modelFrame = SwingUtilities.getAncestorOfClass(JInternalFrame.class, _treeGraphView);
                        if (modelFrame != null) {
                            Object projectFrame = SwingUtilities.getAncestorOfClass(JInternalFrame.class, (Component) modelFrame);
                            if (projectFrame != null) {
                                modelName += ((JInternalFrame) projectFrame).getTitle();
                                modelName += " " + File.separator + " ";
                            }
                        }
                        // The root node's string form is always appended, with or without a
                        // project prefix.
                        modelName += _treeGraphView.getModel().getRoot().toString();
                        String title = GUIUtilities.formatString(SimulationAppProperties.SNAPSHOT_WINDOW_TITLE_FMT, new Object[]{modelName});
                        _navigationFrame.setTitle(title);
                        // The same panel is added on each show; the unchecking path removes all
                        // content before disposing the frame.
                        _navigationFrame.getContentPane().add(_viewPort);
                        _navigationFrame.setVisible(true);
                    }
                }
            };
            menuItem.addActionListener(al);

            // The tick starts from the view's current tracking state.
            menuItem = new JCheckBoxMenuItem(SimulationAppProperties.TRACK_ANIMATION_CHECKBOX_LABEL, _treeGraphView.isTrackAnimationOn());
            menu.add(menuItem);
            al = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    boolean toTrackAnimation = ((JCheckBoxMenuItem) e.getSource()).isSelected();
                    // Nothing to do when the view already has the requested state.
                    if (_treeGraphView.isTrackAnimationOn() == toTrackAnimation) {
                        return;
                    }
                    _treeGraphView.setTrackAnimationOn(toTrackAnimation);
                }
            };
            menuItem.addActionListener(al);
        }

        // Offered whatever the JRE version, unlike the two items above.
        JMenuItem menuItem = new JCheckBoxMenuItem(SimulationAppProperties.SHOW_HIDDEN_LINKS_CHECKBOX_LABEL, _treeGraphView.isShowAllLinksOn());
        menu.add(menuItem);
        ActionListener al = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolean toShowAllLinks = ((JCheckBoxMenuItem) e.getSource()).isSelected();
                if (_treeGraphView.isShowAllLinksOn() == toShowAllLinks) {
                    return;
                }
                // The flag is set first because the loop reads it back for each connector link.
                _treeGraphView.setShowAllLinksOn(toShowAllLinks);

                // Show/hide all connector links:
                boolean toRefresh = false;
                Edge[] edges = _treeGraphView.getModel().getEdges();
                for (int i = 0; i < edges.length; i++) {
                    Vertex head = edges[i].getHead();
                    Vertex tail = edges[i].getTail();
                    TreeGraphNode headNode = (TreeGraphNode) head.getOwner();
                    TreeGraphNode tailNode = (TreeGraphNode) tail.getOwner();
                    // Only edges whose head and tail owners both hold Connector user objects are
                    // toggled; other edges keep their visibility.
                    boolean isConnectorLink = (headNode.getUserObject() instanceof Connector) && (tailNode.getUserObject() instanceof Connector);
                    VisualEdge ve = (VisualEdge) edges[i].getValue("visual");
                    // Every edge, connector link or not, gets a VisualEdge cached under the
                    // "visual" key.
                    if (ve == null) {  // a new edge, so initialize a VisualEdge for it
                        ve = new VisualEdge(edges[i]);
                        edges[i].setValue("visual", ve);
                    }
                    if (isConnectorLink) {
                        ve.setVisible(_treeGraphView.isShowAllLinksOn());
                        toRefresh = true;
                    }
                }
                // Repaint only when at least one connector link was changed.
                if (toRefresh) {
                    _treeGraphView.repaint();
                }
            }
        };
        menuItem.addActionListener(al);

        return menu;
    }


    protected JFrame createNavigatorFrame() {
        // An existing frame is returned untouched, so bounds and listeners are set once per frame
        // object.
        if (_navigationFrame != null)
            return _navigationFrame;

        if (_navigatorFrameBounds == null) {
            int w = 400, h = 300;
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // Centred on the screen: on 1920x1080 the default frame sits at (760, 390).
            _navigatorFrameBounds = new Rectangle((screenSize.width-w)/2, (screenSize.height-h)/2, w, h);
        }

        // Create and put up snapshot window:
        _navigationFrame = new JFrame("Model Snapshot");
        _navigationFrame.setVisible(false);
        _navigationFrame.setBounds(_navigatorFrameBounds);
        // With DISPOSE_ON_CLOSE and the listener below, closing saves the bounds, empties the
        // frame and nulls the field, so the next check builds a fresh frame at the saved bounds.
        _navigationFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        _navigationFrame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                _navigatorFrameBounds = _navigationFrame.getBounds();
                _navigationFrame.getContentPane().removeAll();
                _navigationFrame = null;
            }
        });

        return _navigationFrame;
    }

    // Sub-class of JPanel for drawing a snapshot of _treeGraphView:
    private class SnapshotPanel extends JPanel {

        private boolean _isRepainting = false;
        /**
         * Null layout: the panel hosts no children and draws everything in paintComponent.
         */
        public SnapshotPanel() { super(null); }

        protected void paintComponent(Graphics g) {

            // Scale the window-snapshot to that of the clipped graph model:
            Dimension modelViewSize = _treeGraphView.getSize();
            Dimension viewportSize = _navigationFrame.getContentPane().getSize();

            Graphics2D g2 = (Graphics2D) g;
            // Each axis is scaled separately to fill the pane, so a 2000x1500 graph in a 400x300
            // pane is drawn at 0.2 by 0.2, while other pane shapes distort the aspect ratio.
            g2.scale((double) viewportSize.width / modelViewSize.width, (double) viewportSize.height / modelViewSize.height);

            // The flag brackets the graph painting so the Repainted listener ignores events raised
            // during it.
            _isRepainting = true;
            _treeGraphView.paintComponent(g);
            _isRepainting = false;

            // Paint the current view-region in a different colour:
            g2.setColor(new Color(0,0,255,36));
            // The visible rectangle is in graph coordinates and is drawn under the same scale, so
            // it is shaded at its matching place; alpha 36 keeps the blue faint.
            Rectangle visibleRect = _treeGraphView.getVisibleRect();
            g2.fill(visibleRect);

            // Paint the animation marker if it's visible:
            JComponent marker = (JComponent)_treeGraphView.getClientProperty("Animation Marker");
            // The marker comes from the view's "Animation Marker" client property; translating to
            // its position draws it at its graph location, still scaled.
            if (marker != null && marker.isVisible()) {
                g2.translate(marker.getX(), marker.getY());
                ((SimTreeGraph.AnimationMarker)marker).paintComponent(g2);
            }
        }

        public boolean isRepainting() {
            return _isRepainting;
        }
    }
}
