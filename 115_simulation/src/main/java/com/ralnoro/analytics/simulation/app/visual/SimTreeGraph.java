/*
 * Draws a simulation model as a tree-structured graph on a Swing panel and animates values moving
 * along its links. Each tree node keeps its layout and visual state in its own value map under the
 * VALUE_* keys. Layout, painting and animation all read and write those entries. A paint pass
 * first places ports around node bounds, then traces and draws every edge, then draws nodes, ports
 * and labels on top. Block change events rebuild a node's ports while keeping the edge selection.
 * flow() moves a shared marker component along an edge's path, pacing each step by animation watch
 * policies or the global sleep time.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.SimModel;
import com.ralnoro.analytics.simulation.app.Project;
import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.app.utility.BlockLabel;
import com.ralnoro.analytics.simulation.app.utility.GraphicsUtilities;
import com.ralnoro.analytics.simulation.app.utility.RectTracker;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockChangeEvent;
import com.ralnoro.analytics.simulation.block.BlockChangeListener;
import com.ralnoro.analytics.simulation.block.BlockChangeSource;
import com.ralnoro.analytics.simulation.block.Connector;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.entity.Entity;
import com.ralnoro.analytics.simulation.entity.ResourceEntity;
import com.ralnoro.analytics.simulation.graph.DefaultGraphPort;
import com.ralnoro.analytics.simulation.graph.DefaultTreeGraphModel;
import com.ralnoro.analytics.simulation.graph.Edge;
import com.ralnoro.analytics.simulation.graph.GraphPort;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;
import com.ralnoro.analytics.simulation.graph.Vertex;
import com.ralnoro.analytics.simulation.investigation.AnimationWatch;
import com.ralnoro.analytics.simulation.investigation.InvestigationCenter;
import com.ralnoro.analytics.simulation.visual.SimModelViewer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Uses a null layout so that viewer components added from the tree keep the bounds already set on
 * them; as a BlockChangeListener it is subscribed to every block in the tree while a model is
 * installed.
 */
public class SimTreeGraph
  extends JPanel
  implements BlockChangeListener, SimModelViewer {
  /**
   * Gates only the console message that flow prints when no animation watch region contains the
   * marker's next point.
   */
  private static boolean DEBUG = false;
  /*
   * system defined constants
   */
  public static final String TREE_GRAPH_MODEL_PROPERTY = "graph-tree model";
  public static final String VERTEX_SELECTION_MODEL_PROPERTY =
      "vertex selection model";
  public static final String EDGE_SELECTION_MODEL_PROPERTY =
      "edge selection model";
  static final String REPAINTED_PROPERTY = "Repainted";
  /**
   * Client property key under which the constructor stores the single animation marker, so other
   * code can reach it through getClientProperty.
   */
  static final String ANIMAITON_MARKER_PROPERTY = "Animation Marker";
  /**
   * The key to retrieve animation policies.
   */
  public static final String ANIMATION_POLICY_KEY =
      "Animation Policy Map Key";
  /*
   * Node value field names
   */
  protected static final String VALUE_SELECTED = "selected";
  /**
   * The key strings do not always match the constant names; every reader and writer of a node
   * value map must use these same constants for the entries to line up.
   */
  protected static final String VALUE_BLOCK = "entity";
  protected static final String VALUE_JCOMPONENT = "JComponent";
  protected static final String VALUE_JCOMPONENT_PARENT =
      "JComponent parent";
  protected static final String VALUE_ACTIONS = "actions";
  protected static final String VALUE_GRAPH_VERTEX = "graph vertex";
  protected static final String VALUE_DATA_MODEL = "data model";
  protected static final String VALUE_DATA_VARIABLES = "data variables";
  protected static final String VALUE_LABEL = "vertex label";
  protected static final String VALUE_X = "x";
  protected static final String VALUE_Y = "y";
  protected static final String VALUE_SIZE = "size";
  protected static final String VALUE_PORTS = "ports";
  protected static final String VALUE_SOURCE_PORT = "source port";
  protected static final String VALUE_TARGET_PORT = "target port";
  /*
   * Link value field names
   */
  protected static final String VALUE_VISUAL = "visual";
  /**
   * Holds the same string as VALUE_SELECTED, so on any one value map both constants address the
   * same entry.
   */
  protected static final String VALUE_SELECT = "selected";
  /*
   * user defined GRAPHICS constants
   */
  protected static final Stroke THICK_STROKE = new BasicStroke(2.0f);
  /**
   * An alpha of 16 out of 255 gives expanded compound nodes an almost transparent fill, so their
   * children and edges stay visible through it.
   */
  protected static final Color LIGHT_YELLOW = new Color(255, 255, 0, 16);
  /**
   * Padding in pixels that doLayout adds around both the node bounds and the viewer bounds before
   * it sets the preferred size.
   */
  protected static final int MARGIN_INSETS = 20;
  protected HashMap _nodeVisuals = new HashMap();
  protected HashMap _edgeVisuals = new HashMap();
  protected DefaultTreeGraphModel _treeGraphModel;
  protected TreeSelectionModel _vertexSelectionModel;
  protected ListSelectionModel _edgeSelectionModel;
  protected TreeModelListener _treeModelListener;
  protected TreeSelectionListener _vertexSelectionRedirector;
  protected ListSelectionListener _edgeSelectionRedirector;
  protected boolean _isAntiAliasingOn = true;
  protected boolean _isShowAllLinksOn = false;
  protected boolean _isTrackAnimationOn = false;
  /**
   * paintNodes draws a frame at half this size around selected atomic nodes and full-size handles
   * around selected compound nodes.
   */
  protected int m_selectionHandleSize = 5;
  /**
   * Makes doLayout compute the preferred size only once per model; setModel clears it so a new
   * model is measured again.
   */
  private boolean _isLayoutInitialized = false;
  // for saving performance
  private ArrayList _tmpArrayList = new ArrayList();
  /**
   * paintComponent rebuilds this map from the edge selection on every paint. paintEdge checks it
   * to draw selected edges thick and to draw hidden edges while they are selected.
   */
  private HashMap _tmpSelectedEdges = new HashMap();
  private static Color LIGHT_BLUE = new Color(175, 200, 255);
  /**
   * Same string as the literal "movingValue" that flow and AnimationMarker use as the marker's
   * client property key for the value being moved.
   */
  private static final String VALUE_OBJECT = "movingValue";
  private static final String TRAIL = "trail";

  /**
   * constructs a SimTreeGraph object with a node-link tree graph model.
   */
  public SimTreeGraph() {
    // A root with no children makes paintComponent return right after painting the background.
    this(new DefaultTreeGraphModel( new TreeGraphNode()));
  }

  /**
   * constructs a SimTreeGraph object with a tree graph model.
   * @param treeGraphModel data model for this graph panel.
   */
  public SimTreeGraph(final DefaultTreeGraphModel treeGraphModel) {
    // The steps run in a fixed order. The model must be installed before
    // setEdgeSelectionModel(null), because the default edge selection model sizes its index range
    // from the model's edges. createListeners must run before setVertexSelectionModel so that the
    // repaint listener gets attached.
    if (treeGraphModel == null) {
      throw new IllegalArgumentException("null model");
    }
    setLayout(null);
    createListeners();
    setModel(treeGraphModel);
    setVertexSelectionModel(null);
    setEdgeSelectionModel(null);
    _vertexSelectionRedirector = new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        SimTreeGraph.this.repaint();
      }
    };
    // The _marker field initializer has already run when this body executes, so a live
    // AnimationMarker instance is stored.
    putClientProperty(this.ANIMAITON_MARKER_PROPERTY, _marker);
  }

  /**
   * Builds the listener that repaints the panel on any vertex selection change. The protected hook
   * lets subclasses supply other listeners before the selection models are installed.
   */
  protected void createListeners() {
    _vertexSelectionRedirector = new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        SimTreeGraph.this.repaint();
      }
    };
  }

  /**
   * Adds or removes the tree model listener, if one exists, and then walks the whole tree. Every
   * block that is a BlockChangeSource gets this panel subscribed or unsubscribed, so calls must
   * pair true and false against the same model.
   */
  protected void registerListeners(boolean toRegister) {
    if (getModel() != null) {
      if (toRegister) {
        if (_treeModelListener != null) {
          getModel().addTreeModelListener( (TreeModelListener) _treeModelListener);
        }
      }
      else {
        if (_treeModelListener != null) {
          getModel().removeTreeModelListener( (TreeModelListener) _treeModelListener);
        }
      }
      registerBlockListener((TreeGraphNode)getModel().getRoot(), toRegister);
    }
  }

  /**
   * Depth-first over the subtree, visiting a node's block before its children; it only descends
   * into nodes that allow children.
   */
  protected void registerBlockListener(TreeGraphNode subRoot, boolean toRegister) {
    Object block = subRoot.getUserObject();
    if (block instanceof BlockChangeSource) {
      if (toRegister) {
        ( (BlockChangeSource) block).addBlockChangeListener(this);
      }
      else {
        ( (BlockChangeSource) block).removeBlockChangeListener(this);
      }
    }
    if (subRoot.getAllowsChildren()) {
      for (int i = 0; i < subRoot.getChildCount(); i++) {
        registerBlockListener( (TreeGraphNode) subRoot.getChildAt(i), toRegister);
      }
    }
  }

  /**
   * Adds the viewer component of every descendant below root (not root's own) as a child of this
   * panel. Once any ancestor is collapsed, toHide stays true for the whole subtree below it.
   * Example: root → A (collapsed) → B with a viewer, so B's viewer is added but hidden.
   */
  private void fetchJComponentsFrom(TreeGraphNode root, boolean toHide) {
    if (toHide == false) {
      VisualVertex vv = (VisualVertex) root.getValue(VALUE_VISUAL);
      if (vv != null && vv.isCollapsed()) {
        toHide = true;
      }
    }
    for (int i = 0; i < root.getChildCount(); i++) {
      TreeGraphNode child = (TreeGraphNode) root.getChildAt(i);
      JComponent c = (JComponent) child.getValue(VALUE_JCOMPONENT);
      if (c != null) {
        add(c);
        if (toHide) {
          c.setVisible(false);
        }
        else {
          VisualVertex vv = (VisualVertex) child.getValue(VALUE_VISUAL);
          // A child that carries a viewer component is expected to also carry a VisualVertex,
          // whose viewer-visible flag decides the component's visibility.
          c.setVisible(vv.isViewerVisible());
        }
      }
      if (child.isLeaf() == false) {
        fetchJComponentsFrom(child, toHide);
      }
    }
  }

  /**
   * Unsubscribes the panel from the tree model and from every block, so blocks stop calling
   * blockChanged on it.
   */
  public void dispose() {
    registerListeners(false);
  }

  /**
   * set the graph tree model.
   * @param treeGraphModel data model for this graph panel.
   * @exception NullPointerException
   */
  public void setModel(final DefaultTreeGraphModel treeGraphModel) {
    // removeAll drops the previous model's viewers and the animation marker. Listeners must be
    // removed while getModel() still returns the old model, because registerListeners walks
    // whatever getModel() returns. A null model fails in fetchJComponentsFrom after the field is
    // already assigned.
    removeAll();
    registerListeners(false);
    DefaultTreeGraphModel oldModel = _treeGraphModel;
    _treeGraphModel = treeGraphModel;
    _isLayoutInitialized = false;
    fetchJComponentsFrom(_treeGraphModel.getRoot(), false);
    registerListeners(true);
    firePropertyChange(TREE_GRAPH_MODEL_PROPERTY,
                       oldModel, _treeGraphModel);
    invalidate();
  }

  /**
   * @return data model of this tree-graph view.
   * @see #setModel
   */
  public DefaultTreeGraphModel getModel() {
    return _treeGraphModel;
  }

  /**
   * Sets the TreeSelectionModel used to manage the selection to be selectionModel.
   * @param model is the TreeSelectionModel to use, or null to use a default model.
   */
  public void setVertexSelectionModel(TreeSelectionModel model) {
    // The discontiguous mode is forced on any supplied model too, so callers cannot limit the
    // graph to single or contiguous selection.
    if (model == null) {
      model = new DefaultTreeSelectionModel();
    }
    model.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    TreeSelectionModel oldValue = _vertexSelectionModel;
    if (_vertexSelectionModel != null) {
      if (_vertexSelectionRedirector != null) {
        _vertexSelectionModel.removeTreeSelectionListener(
          (TreeSelectionListener) _vertexSelectionRedirector);
      }
    }
    _vertexSelectionModel = model;
    if (_vertexSelectionRedirector != null) {
      _vertexSelectionModel.addTreeSelectionListener(
          (TreeSelectionListener) _vertexSelectionRedirector);
    }
    firePropertyChange(VERTEX_SELECTION_MODEL_PROPERTY, oldValue,
                       _vertexSelectionModel);
  }

  /**
   * @return the TreeSelectionModel used to manage the selection.
   * @see #setVertexSelectionModel
   */
  public TreeSelectionModel getVertexSelectionModel() {
    return _vertexSelectionModel;
  }

  /**
   * Sets the ListSelectionModel used to manage the row selection to be selectionModel.
   * @param model is the ListSelectionModel to use, or null to use a default model.
   */
  public void setEdgeSelectionModel(ListSelectionModel model) {
    // Edge selection indices are positions in getModel().getEdges(); getSelectedEdges and
    // findEdgeIndex rely on that mapping. The default model's index range is sized to the current
    // edge count, so a model must already be set.
    if (model == null) {
      model = new DefaultListSelectionModel();
      model.insertIndexInterval(0,
          ( (Edge[]) (_treeGraphModel.getEdges())).length, true);
    }
    ListSelectionModel oldValue = _edgeSelectionModel;
    if (_edgeSelectionModel != null) {
      if (_edgeSelectionRedirector != null) {
        _edgeSelectionModel.removeListSelectionListener(
          (ListSelectionListener) _edgeSelectionRedirector);
      }
    }
    _edgeSelectionModel = model;
    if (_edgeSelectionRedirector != null) {
      _edgeSelectionModel.addListSelectionListener(
          (ListSelectionListener) _edgeSelectionRedirector);
    }
    firePropertyChange(EDGE_SELECTION_MODEL_PROPERTY, oldValue,
                       _edgeSelectionModel);
  }

  /**
   * @return the ListSelectionModel that is used to maintain row selection state.
   * @see #setEdgeSelectionModel
   */
  public ListSelectionModel getEdgeSelectionModel() {
    return _edgeSelectionModel;
  }

  /**
   * Brings a node's graph ports in line with its block's current ports in three passes. Graph
   * ports whose block port is gone are dropped together with every edge touching them. Then each
   * input port and each output port of the block is matched by object to an existing graph port,
   * or given a new one. Each kept or new port is inserted in block order, so insertions follow the
   * block's own port sequence.
   */
  public static void updatePorts(DefaultTreeGraphModel model,
                                 TreeGraphNode node) {
    Block block = (Block) node.getUserObject();
    GraphPort[] gps0 = (GraphPort[]) node.getChildPorts(false);
    GraphPort[] gps = new GraphPort[block.getInPortsCount() +
        block.getOutPortsCount()];
    // Snapshot of the edges taken before any removal; every removal in the loop below works
    // against this array.
    Edge[] edges = (Edge[]) model.getEdges();
    for (int i = 0; i < gps0.length; i++) {
      Object p = gps0[i].getUserObject();
      boolean found = false;
      for (int j = 0; found == false && j < block.getInPortsCount(); j++) {
        if (p == block.getInPort(j)) {
          found = true;
        }
      }
      for (int j = 0; found == false && j < block.getOutPortsCount(); j++) {
        if (p == block.getOutPort(j)) {
          found = true;
        }
      }
      if (found == false) {
        for (int k = 0; k < edges.length; k++) {
          if (edges[k].getHead() == gps0[i] || edges[k].getTail() == gps0[i]) {
            model.removeEdge(edges[k]);
          }
        }
        node.removeChildPort(gps0[i]);
      }
    }
    // Only input-capable graph ports are put in this map. An input and an output graph port
    // wrapping the same object are therefore never confused; the map is rebuilt for outputs
    // further down.
    HashMap gpMap = new HashMap();
    for (int i = 0; i < gps0.length; i++) {
      if (gps0[i].acceptsInput()) {
        gpMap.put(gps0[i].getUserObject(), gps0[i]);
      }
    }
    for (int i = 0; i < block.getInPortsCount(); i++) {
      Object p = block.getInPort(i);
      DefaultGraphPort gp = (DefaultGraphPort) gpMap.get(p);
      if (gp == null) {
        gp = new DefaultGraphPort();
        gp.setAcceptsInput(true);
        gp.setAcceptsOutput(false);
        gp.setUserObject(p);
        node.insertChildPort(gp);
        gpMap.put(p, gp);
      }
      else {
        // Removing and reinserting an existing port keeps the port object, and so its edges, while
        // moving its insertion to this point in the block's order.
        node.removeChildPort(gp);
        node.insertChildPort(gp);
      }
    }
    gpMap.clear();
    for (int i = 0; i < gps0.length; i++) {
      if (gps0[i].acceptsOutput()) {
        gpMap.put(gps0[i].getUserObject(), gps0[i]);
      }
    }
    for (int i = 0; i < block.getOutPortsCount(); i++) {
      Object p = block.getOutPort(i);
      DefaultGraphPort gp = (DefaultGraphPort) gpMap.get(p);
      if (gp == null) {
        gp = new DefaultGraphPort();
        gp.setAcceptsInput(false);
        gp.setAcceptsOutput(true);
        gp.setUserObject(p);
        node.insertChildPort(gp);
        gpMap.put(p, gp);
      }
      else {
        node.removeChildPort(gp);
        node.insertChildPort(gp);
      }
    }
  }

  /**
   * Builds one VisualPort per graph port and sets its anchor as a fraction of the node's bounds.
   * Entity ports go on the sides (inputs at x 0, outputs at x 1) and value ports on top (inputs)
   * or bottom (outputs). Each group is spaced evenly: with 3 entity inputs the anchors' y
   * fractions are 1/4, 2/4 and 3/4. Returns null when the vertex has no block.
   */
  protected VisualPort[] layoutPorts(final Vertex v, int pw, int ph) {
    VisualPort[] vports = null;
    Block block = (Block) v.getUserObject();
    if (block == null) {
      return null;
    }
    if (pw < 0) {
      pw = 0;
    }
    if (ph < 0) {
      ph = 0;
    }
    vports = new VisualPort[block.getInPortsCount() + block.getOutPortsCount()];
    int numInEntityPorts = 0;
    for (int j = 0; j < block.getInPortsCount(); j++) {
      // A port counts as an entity port if its type is Port.ENTITY or its value class is any
      // Entity subtype. The same test is repeated below, so the counts and the placement agree.
      Port.ValueType valueType = block.getInPort(j).getType();
      if (valueType.equals(Port.ENTITY) ||
          Entity.class.isAssignableFrom(valueType.getValueClass())) {
        numInEntityPorts++;
      }
    }
    int numInValuePorts = block.getInPortsCount() - numInEntityPorts;
    int numOutEntityPorts = 0;
    for (int j = 0; j < block.getOutPortsCount(); j++) {
      Port.ValueType valueType = block.getOutPort(j).getType();
      if (valueType.equals(Port.ENTITY) ||
          Entity.class.isAssignableFrom(valueType.getValueClass())) {
        numOutEntityPorts++;
      }
    }
    int numOutValuePorts = block.getOutPortsCount() - numOutEntityPorts;
    GraphPort[] gps = (GraphPort[]) v.getChildPorts(false);
    // When the graph-port count differs from the block's, the ports are reconciled first, so
    // vports[i] pairs with gps[i] over a full-length array.
    if (gps == null || gps.length != vports.length) {
      updatePorts(getModel(), (TreeGraphNode) v);
      gps = (GraphPort[]) v.getChildPorts(false);
    }
    float iv = 0;
    float ie = 0;
    float ov = 0;
    float oe = 0;
    for (int i = 0; i < gps.length; i++) {
      GraphPort gp = gps[i];
      Port sp = (Port) gp.getUserObject();
      vports[i] = new VisualPort(gp);
      if (gp.acceptsInput()) { //input ports: incoming arrow
        if (sp.getType().equals(Port.ENTITY) ||
            Entity.class.isAssignableFrom(sp.getType().getValueClass())) {
          ie++;
          vports[i].setAnchor(0f, ie / (float) (numInEntityPorts + 1));
          // The span fractions move the port box off its anchor. (-1, -0.5) puts it wholly left of
          // the anchor and centred on it vertically, so side ports sit outside the node's edge;
          // positionPortsFor applies these spans.
          vports[i].setSpansToUL( -1f, -0.5f);
          vports[i].setSize(pw, ph);
        }
        else {
          iv++;
          vports[i].setAnchor(iv / (float) (numInValuePorts + 1), 0f);
          vports[i].setSpansToUL( -0.5f, -1f);
          vports[i].setSize(pw, ph);
        }
      }
      else { //output ports
        if (sp.getType().equals(Port.ENTITY) ||
            Entity.class.isAssignableFrom(sp.getType().getValueClass())) {
          oe++;
          vports[i].setAnchor(1f, oe / (float) (numOutEntityPorts + 1));
          vports[i].setSpansToUL(0f, -0.5f);
          vports[i].setSize(pw, ph);
        }
        else {
          ov++;
          vports[i].setAnchor(ov / (float) (numOutValuePorts + 1), 1f);
          vports[i].setSpansToUL( -0.5f, 0f);
          vports[i].setSize(pw, ph);
        }
      }
      // The visual is stored on the graph port itself so that layoutEdge can read the port's
      // bounds and stud angles when it traces a link.
      gps[i].setValue(VALUE_VISUAL, vports[i]);
    }
    // Cached on the vertex. positionPortsFor rebuilds it only when it is absent, and blockChanged
    // rebuilds it after port changes.
    v.setValue(VALUE_PORTS, vports);
    return vports;
  }

  protected void layoutAllPorts(int pw, int ph) {
  }

  /**
   * Component.paintComponent(java.awt.Graphics)
   */
  protected void paintComponent1(final Graphics g) {
    super.paintComponent(g); // paints the background
    if (getModel() == null) {
      return;
    }
    final Graphics2D g2 = (Graphics2D) g;
    TreeGraphNode root = (TreeGraphNode) getModel().getRoot();
    // recursively paint blocks and ports
    paintTreeGraph(g2, root, false);
  }

  /**
   * Recursive painter: inside a node that is not collapsed it draws the edges collected in that
   * node, then recurses into the children. Each node is drawn after its subtree's edges; the
   * top-level root itself is not drawn.
   */
  protected void paintTreeGraph(Graphics2D g2, final TreeGraphNode root,
                                boolean toPaintRoot) {
    VisualVertex vv = (VisualVertex) root.getValue(
        VALUE_VISUAL);
    if (vv.isCollapsed() == false) {
      // draw edges
      ArrayList edges =
          (_tmpArrayList.isEmpty() ?
           (ArrayList) _tmpArrayList : new ArrayList());
      edges = getModel().collectEdgesIn(root, 0, edges);
      for (int i = 0; i < edges.size(); i++) {
        paintEdge(g2, (Edge) edges.get(i));
      }
      // iterate children
      for (int i = 0; i < root.getChildCount(); i++) {
        paintTreeGraph(g2, (TreeGraphNode) root.getChildAt(i), true);
      }
    }
    if (toPaintRoot) {
      paintNode(g2, root);
    }
  }

  /**
   * Lays out and draws one edge. Each endpoint's owner is mapped to its outermost collapsed
   * ancestor, if any. When both ends fall in the same collapsed node, the path is emptied and
   * nothing is drawn. An end inside a collapsed node is attached to that node's centre with handle
   * size 0, which makes layoutEdge add an arrow.
   */
  protected void paintEdge(Graphics2D g2, Edge edge) {
    Vertex head = edge.getHead(), tail = edge.getTail();
    TreeGraphNode headNode = (TreeGraphNode) head.getOwner();
    TreeGraphNode collapsedHeadNode = (TreeGraphNode)
        Utilities.findCollapsedRoot(headNode);
    TreeGraphNode tailNode = (TreeGraphNode) tail.getOwner();
    TreeGraphNode collapsedTailNode = (TreeGraphNode)
        Utilities.findCollapsedRoot(tailNode);
    // Links between two Connector blocks get their own colours. When their VisualEdge is created
    // here, they start hidden unless show-all-links is on.
    boolean isConnectorLink = (headNode.getUserObject() instanceof Connector &&
                               tailNode.getUserObject() instanceof Connector) ?
        true : false;
    VisualEdge ve = (VisualEdge)edge.getValue(VALUE_VISUAL);
    if (ve == null) {
      ve = new VisualEdge(edge);
      edge.setValue(VALUE_VISUAL, ve);
      if (isConnectorLink) {
        ve.setVisible(isShowAllLinksOn() ? true : false);
      }
    }
    GeneralPath path = (GeneralPath) ve.getPath();
    // flow clones this path under the same lock from its animation loop, so it never copies a path
    // while it is being reset and rebuilt.
    synchronized (path) {
      path.reset();
      if (collapsedHeadNode != null && collapsedHeadNode == collapsedTailNode) {
        return;
      }
      boolean toDrawArrow = true;
      int portHandleSize = 7;
      // Neither end collapsed: port to port with 7-pixel handles at both ends, and layoutEdge sets
      // no arrow.
      if (collapsedHeadNode == null && collapsedTailNode == null) {
        layoutEdge(edge, tail, head, portHandleSize, portHandleSize);
        toDrawArrow = false;
      }
      else if (collapsedHeadNode == null) {
        layoutEdge(edge, collapsedTailNode, head, 0, portHandleSize);
      }
      else if (collapsedTailNode == null) {
        layoutEdge(edge, tail, collapsedHeadNode, portHandleSize, 0);
      }
      else {
        layoutEdge(edge, collapsedTailNode, collapsedHeadNode, 0, 0);
      }
    }
    // Hidden edges still have their path rebuilt above, so flow can animate along them; they are
    // drawn only while selected.
    if (ve.isVisible() == false && _tmpSelectedEdges.containsKey(edge) == false) {
      return;
    }
    Color backupColor = null;
    try {
      if (isConnectorLink) {
        backupColor = g2.getColor();
        // The type is compared to Port.ENTITY by reference: any other type object, even an Entity
        // subtype, gets the value-link colour.
        if ( ( (Port) head.getUserObject()).getType() != Port.ENTITY) { //value links
          g2.setColor(LIGHT_BLUE);
        }
        else { //entity links
          g2.setColor(Color.PINK);
        }
      }
      // draw the link
      if (ve.isHeated() || _tmpSelectedEdges.containsKey(edge)) {
        Stroke oldStroke = g2.getStroke();
        g2.setStroke(THICK_STROKE);
        g2.draw(path);
        g2.setStroke(oldStroke);
      }
      else {
        g2.draw(path);
      }
      if (ve.getArrow() != null) {
        g2.fill(ve.getArrow());
      }
    }
    finally {
      // Only connector links changed the colour, so only they restore it, even when drawing
      // throws.
      if (backupColor != null) {
        g2.setColor(backupColor);
      }
    }
  }

  protected void paintNode(Graphics2D g2, TreeGraphNode node) {
    TreePath path = new TreePath(node.getPath());
    getVertexSelectionModel().isPathSelected(path);
  }

  /**
   * Rebuilds the edge's path between the centres of the two endpoint visuals. A heated endpoint's
   * centre is shifted by 2 pixels on each axis. Stud angles come from ports and are -1 for
   * non-port endpoints. The owners' simple bounds are passed to traceLink as obstacles, except
   * between two Connectors, where null is passed.
   */
  protected void layoutEdge(Edge edge, Vertex source, Vertex target,
                            float sourcePortHandleSize,
                            float targetPortHandleSize) {
    // set line
    VisualEdge ve = (VisualEdge)edge.getValue(VALUE_VISUAL);
    if (ve == null) {
      ve = new VisualEdge(edge);
      edge.setValue(VALUE_VISUAL, ve);
    }
    GeneralPath path = (GeneralPath) ve.getPath();
    VisualObject svo = (VisualObject) source.getValue(VALUE_VISUAL);
    Rectangle2D rect = (Rectangle2D) svo.getBounds();
    float cx1 = (float) rect.getCenterX(), cy1 = (float) rect.getCenterY();
    if (svo.isHeated()) {
      cx1 += 2; cy1 += 2;
    }
    float sourceStudAngle = -1f;
    if (svo instanceof VisualPort) {
      sourceStudAngle = ( (VisualPort) svo).getOutStudAngle();
    }
    VisualObject tvo = (VisualObject) target.getValue(VALUE_VISUAL);
    rect = (Rectangle2D) tvo.getBounds();
    float cx2 = (float) rect.getCenterX(), cy2 = (float) rect.getCenterY();
    if (tvo.isHeated()) {
      cx2 += 2; cy2 += 2;
    }
    float targetStudAngle = -1f;
    if (tvo instanceof VisualPort) {
      targetStudAngle = ( (VisualPort) tvo).getInStudAngle();
    }
    // Owner bounds come with zero margin; they also serve as the arrow masks when an endpoint is a
    // node rather than a port.
    Rectangle2D sRect = Utilities.findSimpleBounds(
        (TreeGraphNode) source.getOwner(), null, 0);
    Rectangle2D tRect = Utilities.findSimpleBounds(
        (TreeGraphNode) target.getOwner(), null, 0);
    path.reset();
    if (source != null && target != null &&
        source.getOwner().getUserObject() instanceof Connector &&
        target.getOwner().getUserObject() instanceof Connector) {
      GraphicsUtilities.traceLink(cx1, cy1, cx2, cy2, null, null,
                                  sourcePortHandleSize, targetPortHandleSize,
                                  sourceStudAngle, targetStudAngle, path);
    }
    else {
      GraphicsUtilities.traceLink(cx1, cy1, cx2, cy2, sRect, tRect,
                                  sourcePortHandleSize, targetPortHandleSize,
                                  sourceStudAngle, targetStudAngle, path);
    }
    // add arrow
    if( sourcePortHandleSize != 0 && targetPortHandleSize != 0 ) {
      ve.setArrow(null);
    }
    else {
      if( svo instanceof VisualPort )
        sRect = svo.getBounds();
      if( tvo instanceof VisualPort )
        tRect = tvo.getBounds();

      GeneralPath arrow = buildArrow( path, sRect, tRect );
      ve.setArrow(arrow);
    }
  }

  /**
   * Finds where the path leaves the source mask (t1) and enters the target mask (t2), falling back
   * to 0 and 1. The arrow tip goes 10% of that span past its midpoint, with the direction taken
   * from one offset earlier. Example: t1 0.2, t2 0.8 gives offset 0.06, tip at 0.56 and tail point
   * at 0.5.
   */
  private GeneralPath buildArrow(GeneralPath path,
                                 Rectangle2D mask1, Rectangle2D mask2) {
    if (path == null) {
      return null;
    }
    GeneralPath arrow = null;
    double t1 = findIntersection(path, mask1);
    if (Double.isNaN(t1)) {
      t1 = 0f;
    }
    double t2 = findIntersection(path, mask2);
    if (Double.isNaN(t2)) {
      t2 = 1f;
    }
    double tOffset = (t2 - t1) * 0.1;
    double t = (t1 + t2) * 0.5 + tOffset;
    Point2D aHead = GraphicsUtilities.findPoint(path, t);
    Point2D aTail = GraphicsUtilities.findPoint(path, t - tOffset);
    arrow = GraphicsUtilities.buildArrow( (float) aHead.getX(),
                                         (float) aHead.getY(),
                                         (float) (aHead.getX() - aTail.getX()),
                                         (float) (aHead.getY() - aTail.getY()),
                                         7, 9);
    return arrow;
  }

  /**
   * Bisects the path parameter between an end inside the mask and an end outside it. Each
   * midpoint's containment matches exactly one end, so the interval always halves. It stops at
   * width 1e-10, after about 34 halvings, and returns the last midpoint. Returns NaN when both
   * ends lie on the same side.
   */
  private double findIntersection(GeneralPath path, Rectangle2D mask) {
    double t1 = 0d, t2 = 1d, t = 0;
    Point2D p1 = GraphicsUtilities.findPoint(path, t1);
    boolean in1 = mask.contains(p1);
    Point2D p2 = GraphicsUtilities.findPoint(path, t2);
    boolean in2 = mask.contains(p2);
    if ( in1 == in2) { //both ends are on the same side of this mask
      return Double.NaN;
    }
    boolean stop = false;
    while (stop == false) {
      if (t2 - t1 <= 0.0000000001d) {
        break;
      }
      t = (t1 + t2) / 2d;
      Point2D p = GraphicsUtilities.findPoint(path, t);
      boolean in = mask.contains(p);
      if (in == in1) {
        t1 = t;
        continue;
      }
      if (in == in2) {
        t2 = t;
        continue;
      }
    }
    return t;
  }

  // Layout

  protected void positionPorts() {
    // find bounds of nodes
    ArrayList nodes = new ArrayList();
    // Iterative depth-first walk with an explicit stack. Children are pushed in reverse so they
    // are popped in index order, and children of collapsed nodes are skipped. The root's ports are
    // not placed; one Rectangle is reused for every node.
    TreeGraphNode node = (TreeGraphNode) getModel().getRoot();
    // add child nodes to the list
    for (int i = node.getChildCount() - 1; i >= 0; i--) {
      nodes.add(node.getChildAt(i));
    }
    Rectangle rect = new Rectangle();
    while (nodes.size() > 0) {
      node = (TreeGraphNode) nodes.remove(nodes.size() - 1);
      VisualVertex vv = (VisualVertex) node.getValue(VALUE_VISUAL);
      if (vv != null && vv.isCollapsed() == false) {
        // add child nodes to the list
        for (int i = node.getChildCount() - 1; i >= 0; i--) {
          nodes.add(node.getChildAt(i));
        }
      }
      rect = Utilities.findVertexBounds( (Vertex) node, rect);
      positionPortsFor(node, rect);
    }
  }

  /**
   * Converts each port's anchor and span fractions into pixels around the node centre. Example: a
   * 40×20 node centred at (100,50) with an entity input at anchor (0, 0.5), span (-1, -0.5) and
   * size 6×6 gives ax -20, ay 0, px 74, py 47. The box then covers 74–80 horizontally, flush
   * against the node's left edge at 80.
   */
  protected void positionPortsFor(TreeGraphNode node, Rectangle nodeBounds) {
    if (nodeBounds == null || nodeBounds.isEmpty() == true) {
      nodeBounds = Utilities.findVertexBounds(node, nodeBounds);
    }
    float halfW = nodeBounds.width / 2f, halfH = nodeBounds.height / 2f;
    float xc = nodeBounds.x + halfW, yc = nodeBounds.y + halfH;
    VisualPort[] vports = (VisualPort[])(VisualPort[]) node.getValue(this.VALUE_PORTS);
    if (vports == null) {
      // Ports are built lazily at 6×6 the first time a node is positioned without a cached
      // VisualPort array.
      vports = layoutPorts(node, 6, 6);
    }
    if (vports != null) {
      for (int j = 0; j < vports.length; j++) {
        float ax = -halfW + vports[j].getAnchorX() * nodeBounds.width;
        float ay = -halfH + vports[j].getAnchorY() * nodeBounds.height;
        int pw = (int) vports[j].getWidth(), ph = (int) vports[j].getHeight();
        // A heated port is placed using a size 4 pixels larger, matching the larger size
        // paintNodes draws it with.
        if (vports[j].isHeated()) {
          pw += 4; ph += 4;
        }
        int px = (int) (ax + vports[j].getXSpanToUL() * pw + xc);
        int py = (int) (ay + vports[j].getYSpanToUL() * ph + yc);
        vports[j].setLocation(px, py);
      }
    }
  }

  /**
   * Walks nodes in the same order as positionPorts, so a compound parent's fill is drawn before
   * its children and they appear on top. Atomic nodes (leaves that cannot have children, or
   * collapsed nodes with an image) are drawn as image or oval. Other nodes are drawn as rounded
   * rectangles, yellow when collapsed and translucent when expanded.
   */
  protected void paintNodes(Graphics2D g2) {
    ArrayList selectedNodes = new ArrayList();
    TreeGraphNode[] s = Utilities.getSelectedNodes(this);
    for (int i = 0; i < s.length; i++) {
      selectedNodes.add(s[i]);
    }
    FontRenderContext frc = g2.getFontRenderContext();
    // find bounds of nodes
    Rectangle rect = new Rectangle();
    Object v = Boolean.TRUE;
    ArrayList nodes = new ArrayList();
    TreeGraphNode node = (TreeGraphNode) getModel().getRoot();
    // add child nodes to the list
    for (int i = node.getChildCount() - 1; i >= 0; i--) {
      nodes.add(node.getChildAt(i));
    }
    // painting begins
    while (nodes.size() > 0) {
// Colour is reset for each node because port and label drawing of the previous node may leave it
// blue.
g2.setColor(Color.black);
      node = (TreeGraphNode) nodes.remove(nodes.size() - 1);
      VisualVertex vv = (VisualVertex) node.getValue(VALUE_VISUAL);
      if (vv != null && vv.isCollapsed() == false) {
        // add child nodes to the list
        for (int i = node.getChildCount() - 1; i >= 0; i--) {
          nodes.add(node.getChildAt(i));
        }
      }
      rect = Utilities.findVertexBounds( (Vertex) node, rect);
      BlockLabel label = (BlockLabel) node.getValue(VALUE_LABEL);
      Image image = (Image) node.getValue("image");
      // draw node itself
      if ( (node.isLeaf() &&
            node.getAllowsChildren() == false) ||
          (vv.isCollapsed() && image != null)) { // atomic node
        if (image != null) {
          g2.drawImage(image, rect.x, rect.y, rect.width, rect.height, this);
        }
        else {
          g2.drawOval(rect.x, rect.y, rect.width, rect.height);
        }
        if (selectedNodes.contains(node)) {
          Color oldColor = g2.getColor();
          g2.setColor(Color.red);
          RectTracker.drawFrame(g2, getSelectionHandleSize() / 2, rect);
          g2.setColor(oldColor);
        }
      }
      else {
        // collapsed node
        if (vv.isCollapsed()) {
          g2.setColor(Color.yellow);
          g2.fillRoundRect(rect.x, rect.y, rect.width, rect.height, 10, 10);
          g2.setColor(Color.black);
        }
        else { // compound node
          g2.setColor(LIGHT_YELLOW);
          g2.fillRoundRect(rect.x, rect.y, rect.width, rect.height, 10, 10);
          g2.setColor(Color.black);
        }
        g2.drawRoundRect(rect.x, rect.y, rect.width, rect.height, 10, 10);
        if (selectedNodes.contains(node)) {
          RectTracker.drawHandles(g2, getSelectionHandleSize(), rect);
        }
      }
      // paint ports
      Rectangle extendedRect = new Rectangle(rect);
      VisualPort[] vports = (VisualPort[])(VisualPort[]) node.getValue(this.VALUE_PORTS);
      if (vports != null) {
        g2.setColor(Color.blue);
        for (int j = 0; j < vports.length; j++) {
          int px = (int) vports[j].getX(), py = (int) vports[j].getY();
          int pw = (int) vports[j].getWidth(), ph = (int) vports[j].getHeight();
          if (label != null && label.isVisible()) {
            if (extendedRect.x > px) {
              extendedRect.width += (extendedRect.x - px); extendedRect.x = px;
            }
            if (extendedRect.y > py) {
              extendedRect.height += (extendedRect.y - py); extendedRect.y = py;
            }
            if (extendedRect.x + extendedRect.width < px + pw) {
              extendedRect.width = px + pw - extendedRect.x;
            }
            if (extendedRect.y + extendedRect.height < py + ph) {
              extendedRect.height = py + ph - extendedRect.y;
            }
          }
          if (vports[j].isHeated()) {
            pw += 4; ph += 4;
          }
          com.ralnoro.analytics.simulation.block.Port.ValueType portType =
              vports[j].getSimPort().getType();
          // Falls back to the entity renderer for any Entity subtype without its own renderer, and
          // to the USER_OBJECT renderer for everything else.
          PortRenderer renderer = PortRendererMap.getRenderer(portType);
          if (renderer == null) {
            if (Entity.class.isAssignableFrom(portType.getValueClass())) {
              renderer = PortRendererMap.getRenderer(Port.ENTITY);
            }
            else {
              renderer = PortRendererMap.getRenderer(Port.USER_OBJECT);
            }
          }
          renderer.draw(g2, vports[j], px, py, pw, ph);
        }
      }
      // draw label
      if (label != null && label.isVisible()) {
        if (g2.getColor() != Color.black) {
          g2.setColor(Color.black);
        }
        float halfW = extendedRect.width / 2f, halfH = extendedRect.height / 2f;
        float xc = extendedRect.x + halfW, yc = extendedRect.y + halfH;
        label.drawLabelFor(g2, (int) xc, (int) yc, (int) halfW, (int) halfH,
                           label.getReferenceDirAngle(), frc);
      }
    }
  }

  /**
   * in this version, painting is implemented in paintComponent() [paintComponent]
   */
  public void paintComponent_new(final Graphics g) {
  }

  /**
   * Component.paintComponent(java.awt.Graphics)
   */
  public void paintComponent(final Graphics g) {
    // The order of steps matters. Ports are positioned before edges because layoutEdge reads port
    // bounds. Selected edges are collected before edges are painted, and nodes are painted after
    // edges so they cover the edge ends. Nothing past the background is drawn when the root has no
    // children.
    super.paintComponent(g); // paints the background
    if (getModel() == null ||
        getModel().getChildCount(getModel().getRoot()) == 0) {
      return;
    }
    final Graphics2D g2 = (Graphics2D) g;
    if (this.isAntiAliasingOn()) {
      // Only the antialiasing hint is added to a copy of the current hints; when the flag is off
      // the existing hints are left unchanged.
      RenderingHints hints = g2.getRenderingHints();
      hints.put(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
      g2.setRenderingHints(hints);
    }
    positionPorts();
    Edge[] edges = (Edge[]) getModel().getEdges();
    Edge[] selectedEdges = Utilities.getSelectedEdges(this);
    _tmpSelectedEdges.clear();
    for (int i = 0; i < selectedEdges.length; i++) {
      _tmpSelectedEdges.put(selectedEdges[i], selectedEdges[i]);
    }
    g2.setColor(Color.black);
    for (int i = 0; i < edges.length; i++) {
      paintEdge(g2, edges[i]);
    }
    paintNodes(g2);
    // Component.firePropertyChange skips a change only when both values are non-null and equal, so
    // passing null twice notifies listeners after every paint.
    firePropertyChange(REPAINTED_PROPERTY, null, null);
  }

  /**
   * Property Name: "AntiAliasing", Property Type: Boolean.
   * @param isOn sets to true if anti aliasing is on; otherwise to false.
   */
  public void setAntiAliasingOn(boolean isOn) {
    // Setting the same value returns early without a repaint.
    if (isAntiAliasingOn() == isOn) { // the same
      return;
    }
    _isAntiAliasingOn = isOn;
    repaint();
  }

  /**
   *
   * @return boolean value indicating anti aliasing is on/off
   */
  public boolean isAntiAliasingOn() {
    return _isAntiAliasingOn;
  }

  /**
   * Property Name: "ShowAllLinks", Property Type: Boolean.
   * @param toShowAllLinks sets to true if all links are visible; otherwise to false
   */
  public void setShowAllLinksOn(boolean toShowAllLinks) {
    // No repaint happens here. The flag is read only when paintEdge first creates a connector
    // link's VisualEdge, so links that already have one keep their visibility.
    _isShowAllLinksOn = toShowAllLinks;
  }

  /**
   *
   * @return boolean value indicating whether all links are shown
   */
  public boolean isShowAllLinksOn() {
    return _isShowAllLinksOn;
  }

  /**
   * Property Name: "TrackingAnimation", Property Type: boolean
   * @param toTrackAnimation sets to true if animation markers are tracked by a component;
   */
  public void setTrackAnimationOn(boolean toTrackAnimation) {
    // Read by flow at each marker move to scroll the marker into view.
    _isTrackAnimationOn = toTrackAnimation;
  }

  /**
   *
   * @return boolean value indicating whether animation markers are tracked
   */
  public boolean isTrackAnimationOn() {
    return _isTrackAnimationOn;
  }

  // java.awt.Container
  public void doLayout() {
    // Sets the preferred size once per model. It takes the union of the root children's simple
    // bounds grown by 20 and of all viewer component bounds grown by 20. The size reaches from the
    // origin to the far corner: bounds at (10,10) of size 200×100 give 210×110.
    super.doLayout();
    if (getModel() == null || _isLayoutInitialized) {
      return;
    }
    final TreeGraphNode root = (TreeGraphNode) getModel().getRoot();
    if (root == null) {
      return;
    }
    Rectangle bounds = Utilities.findMinimumBounds(
        (TreeGraphNode) root, null, MARGIN_INSETS, false);
    Rectangle viewersBounds = Utilities.findMinimumViewersBounds(root, null, false);
    if (viewersBounds != null) {
      viewersBounds.grow(MARGIN_INSETS, MARGIN_INSETS);
      bounds = bounds.union(viewersBounds);
    }
    setPreferredSize(
        new Dimension(bounds.x + bounds.width, bounds.y + bounds.height));
    _isLayoutInitialized = true;
  }

  /**
   * Property Name: "SelectionHandleSize", Property Type: int
   * @param size: will be used to draw the frame or handles around selected nodes
   */
  public void setSelectionHandleSize(int size) {
    m_selectionHandleSize = size;
  }

  /**
   *
   * @return selection handle size
   */
  public int getSelectionHandleSize() {
    return m_selectionHandleSize;
  }

  // Animation
  /**
   * get the key to retrieve animation policies.
   * @param policyKeyName client property name under which the key may be stored
   * @return a key to retrieve animation policies.
   */
  Object getVerificationPolicyMapKey(String policyKeyName) {
    // Resolves the animation policy key in this order: the named client property, the root's user
    // object, then the container of the block under a root that has exactly one child. Returns
    // null when none applies.
    Object policyMapKey = getClientProperty(policyKeyName);
    if (policyMapKey == null) {
      TreeGraphNode rootNode = (TreeGraphNode) getModel().getRoot();
      if (rootNode.getUserObject() != null) {
        policyMapKey = rootNode.getUserObject();
      }
      else if (rootNode.getChildCount() == 1) {
        rootNode = (TreeGraphNode) rootNode.getChildAt(0);
        if (rootNode.getUserObject() instanceof Block) {
          Block rootBlock = (Block) rootNode.getUserObject();
          policyMapKey = rootBlock.getContainer();
        }
      }
    }
    return policyMapKey;
  }

  /**
   * Single marker component that flow moves along edges. A ResourceEntity is shown as an image and
   * any other value as a rectangle in the foreground colour. An optional trail line, already in
   * marker coordinates, is drawn on top.
   */
  class AnimationMarker
      extends JComponent {
    private final static double FACTOR = 0.3;

    public void paintComponent(Graphics g) {
      Color markerColor = this.getForeground();
      Object value = this.getClientProperty("movingValue");
      if (value != null && value instanceof ResourceEntity) {
        try {
          String imageFile = "resources/images/Job.gif";
          // Toolkit.getImage loads the image in the background and does not throw for a missing
          // file, so the yellow fallback applies only if an exception is actually raised.
          Image image = Toolkit.getDefaultToolkit().getImage(imageFile);
          g.drawImage(image, 0, 0, getWidth(), getHeight(), null);
        }
        catch (Exception ex) {
          g.setColor(Color.yellow);
          g.fillRect(0, 0, getWidth(), getHeight());
        }
      }
      else {
        g.setColor(markerColor);
        g.fillRect(0, 0, getWidth(), getHeight());
      }
      Shape trail = (Shape) this.getClientProperty(TRAIL);
      if (trail != null) {
        // The trail is clipped to its own bounds plus a one pixel margin and colored to match the
        // marker: pink for red, light blue for blue, and dark gray otherwise.
        Rectangle trailClip = trail.getBounds();
        trailClip.grow(1, 1);
        g.setClip(trailClip);
        Color trailColor;
        if (markerColor.equals(Color.red)) {
          trailColor = Color.pink;
        }
        else if (markerColor.equals(Color.blue)) {
          trailColor = SimTreeGraph.LIGHT_BLUE;
        }
        else {
          trailColor = Color.darkGray;
        }
        g.setColor(trailColor);
        ( (Graphics2D) g).draw(trail);
      }
    }
  }

  /**
   * One marker is shared by every flow on this panel; flow resizes, recolours and moves it on each
   * call.
   */
  private AnimationMarker _marker = new AnimationMarker();

  /**
   * flow an object from a source to a target
   * @param value an object
   * @param sp source port
   * @param tp target port
   * @return true if a matching link was found; false otherwise.
   */
  public boolean flow(final Object value, final Port sp, final Port tp) {
    // Returns false without animating when there is no model, no running project or no activated
    // experiment. It blocks while the scheduler is paused and the animation-paused flag is set. It
    // then animates the first edge whose stored source and target ports are sp and tp by identity,
    // and returns true for it even when animation is off or throws.
    if (value == null || sp == null || tp == null) {
      throw new IllegalArgumentException("null input");
    }
    if (getModel() == null) {
      return false;
    }
    Project project = SimulationStudio.getInstance().getProjectManager().
        getRunningProject();
    Experiment experiment;
    if (project == null ||
        (experiment = project.getActivatedExperiment()) == null) {
      return false;
    }
    while (experiment.getScheduler().isPaused() &&
           SimContext.get(SimContext.ANIMATION_PAUSED) == Boolean.TRUE) {
      // wait returns only on notify, notifyAll or interrupt on the experiment; interrupts are
      // swallowed and the pause condition is checked again.
      synchronized (experiment) {
        try {
          experiment.wait();
        }
        catch (InterruptedException e) {}
      }
    }
    Block sb = sp.getBlock(), tb = tp.getBlock();
    boolean toShowTrail = (sb instanceof Connector && tb instanceof Connector);

    boolean done = false;
    Edge[] edges = (Edge[]) getModel().getEdges();
    for (int i = 0; done == false && i < edges.length; i++) {
      if (sp == edges[i].getValue(this.VALUE_SOURCE_PORT) &&
          tp == edges[i].getValue(this.VALUE_TARGET_PORT)) {
        VisualEdge ve = (VisualEdge)edges[i].getValue(VALUE_VISUAL);
        // Hidden edges are animated only between two Connectors, where the trail is drawn;
        // otherwise the search goes on to later matching edges.
        if (ve.isVisible() || toShowTrail) {
          try {
            if( SimContext.isAnimationOn() ) {
              GeneralPath path = ve.getPath();
              // An empty path (no segments yet) is skipped, since marker positions are taken along
              // it.
              if( path.getPathIterator( null ).isDone() == false ) { // make sure the link is ok
                // Unless the root holds a SimModel, the enclosing JFrame is restored from
                // iconified state and raised before the marker moves.
                if( getModel().getRoot().getUserObject() instanceof SimModel == false ) {
                  // restore the frame and bring it to front
                  JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(this);
                  if( frame != null ) {
                    frame.setState( JFrame.NORMAL );
                    frame.toFront();
                  }
                }
                flow(value, ve, toShowTrail);
              }
            }
          }
          catch(Exception ex) {}
          done = true;
        }
      }
    }
    return done;
  }

  // This is the sleep time for one flow from a source to a target.
  // The sleep time follows the animation delay property of the simulation context.
  static int SLEEP_TIME = 20; // 0.02 second
  /**
   * Kept at a quarter of SLEEP_TIME here and in the listener below.
   */
  static int SLEEP_INTERVAL = SLEEP_TIME / 4;
  // listen to property change of animation delay
  static PropertyChangeListener animationDelayListener = new
      PropertyChangeListener() {
    // constructor
    {
      // This instance initializer runs when the static field is initialized, so one listener
      // serves the whole class and delay changes apply to every panel.
      SimContext.addPropertyListener(this);
    }

    public void propertyChange(PropertyChangeEvent e) {
      if ("AnimationDelay".equals(e.getPropertyName())) {
        // Expects an Integer new value; it is unboxed straight into the static sleep time.
        SLEEP_TIME = (Integer) e.getNewValue();
        SLEEP_INTERVAL = SLEEP_TIME / 4;
      }
    }
  };

  /**
   * Moves the marker through 11 positions, at path parameters 0, 0.1, … 1.0. Before each move it
   * pauses for the active policy's delay or SLEEP_TIME. It relies on the public flow having
   * checked that a running project with an activated experiment exists.
   */
  protected void flow(final Object value, VisualEdge ve,
                      boolean toShowTrail) {
    if (SimContext.isAnimationOn() == false) {
      return;
    }
    Project project = SimulationStudio.getInstance().getProjectManager().
        getRunningProject();
    Experiment experiment = project.getActivatedExperiment();
    Object policyMapKey = getVerificationPolicyMapKey(ANIMATION_POLICY_KEY);
    IdentityHashMap policies = InvestigationCenter.getPolicyMap(
        "policy.type.animation", policyMapKey);
    LinkedHashMap sourceWatches = new LinkedHashMap();
    LinkedHashMap targetWatches = new LinkedHashMap();
    HashMap watchBounds = new HashMap();
    boolean toShowFirstPlacement = true;
    if (policies != null) {
      // The edge's tail is the source port and its head the target port; each owner's ancestors
      // are searched for watch policies keyed by their user objects.
      Vertex sourcePort = ( (Edge) ve.getDecorated()).getTail();
      TreeGraphNode sourceNode = (TreeGraphNode) sourcePort.getOwner();
      Vertex targetPort = ( (Edge) ve.getDecorated()).getHead();
      TreeGraphNode targetNode = (TreeGraphNode) targetPort.getOwner();
      Rectangle rect = null;
      // search policies for source node
      TreeGraphNode parentNode = null;
      TreeGraphNode node = sourceNode;
      // Ancestors are visited innermost first and LinkedHashMap keeps that order, so the region
      // search below picks the innermost watch region that contains a point.
      while (node != null) {
        AnimationWatch watch = (AnimationWatch) policies.get(node.getUserObject());
        if (watch != null) {
          sourceWatches.put(node, watch);
          // A watch on the root's block covers the whole panel, not just the vertex bounds.
          if (node.getUserObject() == ( (TreeGraphNode)getModel().getRoot()).getUserObject()) {
            rect = new Rectangle(0, 0, getWidth(), getHeight());
          }
          else {
            rect = Utilities.findVertexBounds(node, null);
          }
          watchBounds.put(node, rect);
        }
        parentNode = (TreeGraphNode) node.getParent();
        node = parentNode;
      }
      // search policies for target node
      node = targetNode;
      while (node != null) {
        AnimationWatch watch = (AnimationWatch) policies.get(node.getUserObject());
        if (watch != null) {
          targetWatches.put(node, watch);
          if (watchBounds.containsKey(node) == false) {
            if (node.getUserObject() == ( (TreeGraphNode)getModel().getRoot()).getUserObject()) {
              rect = new Rectangle(0, 0, getWidth(), getHeight());
            }
            else {
              rect = Utilities.findVertexBounds(node, null);
            }
            watchBounds.put(node, rect);
          }
        }
        parentNode = (TreeGraphNode) node.getParent();
        node = parentNode;
      }

      // check the first animation place -- the source node
      AnimationWatch watchPolicy = null;
      // Port nodes do not allow children, so their owner's watch is looked up on the parent. A
      // disabled source watch hides the marker at its first position.
      if (sourceNode.getAllowsChildren()) { // it could be a node or a connector
        watchPolicy = (AnimationWatch) sourceWatches.get(sourceNode);
      }
      else { // it is definitely a port
        watchPolicy = (AnimationWatch) sourceWatches.get(sourceNode.getParent());
      }
      if (watchPolicy != null && watchPolicy.isEnabled() == false) {
        toShowFirstPlacement = false;
      }
    }
    int steps = 10;
    // Markers are 8×8 pixels, or 12×12 for a ResourceEntity; entity values are red and all others
    // blue.
    int width = 8, height = 8;
    // init marker
    _marker.putClientProperty("movingValue", value);
    if (value instanceof Entity) {
      if (value instanceof ResourceEntity) {
        width = 12; height = 12;
      }
      _marker.setForeground(Color.red);
    }
    else {
      _marker.setForeground(Color.blue);
    }
    _marker.setSize(width, height);
    // add the marker to the graph view
    if (_marker.getParent() != this) {
      _marker.setOpaque(true);
      _marker.setVisible(false);
      this.add(_marker);
    }
    double halfWidth = width / 2d, halfHeight = height / 2d;
    Line2D trail = null;
    Point2D p = null, nextP = null;
    boolean toInitialize = true, toSkip = false;
    for (int i = 0; i <= steps && SimContext.isAnimationOn(); i++) {
      if (experiment.getScheduler().isPaused() &&
          SimContext.get(SimContext.ANIMATION_PAUSED) == Boolean.TRUE) {
        synchronized (experiment) {
          try {
            experiment.wait();
          }
          catch (InterruptedException e) {}
        }
      }
      // move the marker
      GeneralPath path;
      synchronized (ve.getPath()) {
        // A clone taken under the path's lock lets paintEdge rebuild the live path concurrently
        // without disturbing this step.
        path = (GeneralPath) ve.getPath().clone();
      }
      if (nextP == null) {
        nextP = GraphicsUtilities.findPoint(path, 0.0d);
      }
      p = nextP;
      // Centres the marker on the point with rounding: point (100.3, 50.7) with half size 4 gives
      // top-left (96, 47).
      int x = (int) (p.getX() - halfWidth + 0.5), y = (int) (p.getY() - halfHeight + 0.5);
      if (i == 0 && toShowFirstPlacement == false) {
        toSkip = true;
      }
      if (toSkip == false) {
        _marker.setLocation(x, y);
        if (toInitialize) {
          toInitialize = false;
          _marker.setVisible(true);
          if (toShowTrail) {
            trail = new Line2D.Double();
            _marker.putClientProperty(TRAIL, trail);
          }
        }
        if (isTrackAnimationOn() && _marker.isVisible()) {
          Rectangle animationTracker = new Rectangle(x, y, _marker.getWidth(),
              _marker.getHeight());
          animationTracker.grow(3, 3);
          getVisibleRect();
          scrollRectToVisible(animationTracker);
        }
        // The trail runs from the path's start to the current point, both converted into the
        // marker's coordinate space where AnimationMarker draws it.
        if (toShowTrail && trail != null) {
          Point2D pTailEnd = GraphicsUtilities.findPoint(path, 0);
          Point p0 = SwingUtilities.convertPoint(this, (int) pTailEnd.getX(),
                                                 (int) pTailEnd.getY(),
                                                 _marker);
          Point p1 = SwingUtilities.convertPoint(this, (int) p.getX(),
                                                 (int) p.getY(), _marker);
          trail.setLine(p0, p1);
        }
        repaint();
      }
      if (i < steps) {
        // time0 is taken before the next point is computed, so that work counts toward this step's
        // sleep time.
        long time0 = System.currentTimeMillis();
        try{
          nextP = GraphicsUtilities.findPoint(path, (i + 1.0d) / (double) steps);
        }catch (Exception ex) {
          // If finding the next point throws, it is tried again up to 101 times, and the end of
          // the path is used as the point after each failed retry.
          for (int j = 0; j <= 100; j++){
            try{
              nextP = GraphicsUtilities.findPoint(path, (i + 1.0d) / (double) steps);
              break;
            }
            catch (Exception ex1) {
              nextP = GraphicsUtilities.findPoint(path, 1.0d);
              continue;
            }
          }
        }

        AnimationWatch watchPolicy = null;
        // need to find the watch region; otherwise use default settings
        TreeGraphNode sourceNode = null;
        Iterator it = sourceWatches.keySet().iterator();
        Rectangle rect = null;
        while (it.hasNext()) {
          TreeGraphNode node = (TreeGraphNode) it.next();
          rect = (Rectangle) watchBounds.get(node);
          if (rect.contains(nextP)) {
            sourceNode = node;
            break;
          }
        }
        TreeGraphNode targetNode = null;
        it = targetWatches.keySet().iterator();
        while (it.hasNext()) {
          TreeGraphNode node = (TreeGraphNode) it.next();
          rect = (Rectangle) watchBounds.get(node);
          if (rect.contains(nextP)) {
            targetNode = node;
            break;
          }
        }
        boolean isNearSource = true;
        // When the next point lies in both a source and a target region, the target's policy
        // applies only if its node is a direct child of the source region's node. A point in a
        // target region alone uses the target policy. With no region at all, the lookup uses a
        // null key and falls back to SLEEP_TIME.
        if (sourceNode != null && targetNode != null) {
          if (sourceNode.isNodeChild(targetNode)) {
            isNearSource = false;
          }
          else {
            isNearSource = true;
          }
        }
        else {
          if (targetNode != null) {
            isNearSource = false;
          }
          else {
            if (sourceNode == null && DEBUG) {
              System.out.println(
                  "can't find a animation watch region.  Use default settings.");
            }
          }
        }
        watchPolicy = (AnimationWatch) (isNearSource ?
                                        sourceWatches.get(sourceNode) :
                                        targetWatches.get(targetNode));
        // determine the sleep time from the watch policy
        int sleepTime = SLEEP_TIME;
        if (watchPolicy != null) {
          boolean toSleep = false;
          // Only the first time range is checked. A NaN start counts as already started, and a NaN
          // or infinite end as never ending; outside the range the policy skips sleeping.
          if (watchPolicy.isEnabled()) {
            AnimationWatch.TimeRange timeRange = (AnimationWatch.TimeRange)
                 watchPolicy.getTimeRanges().get(0);
            toSleep = Double.isNaN(timeRange.getStartTime()) ? true :
                timeRange.getStartTime() <= experiment.getCurrentTime();
            if (toSleep) {
              toSleep = Double.isNaN(timeRange.getEndTime()) ? true :
                  Double.isInfinite(timeRange.getEndTime()) ? true :
                  timeRange.getEndTime() >= experiment.getCurrentTime();
            }
          }
          // A disabled or out-of-range policy skips both the sleep now and the drawing of the
          // marker at the next position.
          toSkip = (toSleep == false);
          if (toSleep == false) {
            continue;
          }
          int speed = watchPolicy.getSpeed();
          double delay = GraphicsUtilities.calcAnimationDelay(speed);
          if (Double.isNaN(delay)) {
            sleepTime = SLEEP_TIME;
          }
          else {
            sleepTime = (int) (delay + 0.5d);
          }
        }

        // Sleeps in quarter slices until sleepTime has passed since time0, and stops early once
        // animation is turned off. Example: 20 ms gives 5 ms slices. Each slice holds the
        // experiment's monitor.
        int delay = sleepTime / 4;
        long time = System.currentTimeMillis();
        while (SimContext.isAnimationOn() &&
               time - time0 < sleepTime) {
          synchronized (experiment) {
            try {
              Thread.sleep(delay);
            }
            catch (InterruptedException e) {
              e.printStackTrace();
              break;
            }
          }
          time = System.currentTimeMillis();
        }
      }
    }
    // The marker stays attached to the panel but is hidden, and its trail is cleared for the next
    // flow.
    _marker.setVisible(false);
    _marker.putClientProperty(TRAIL, null);
  }

  // ================================
  // utilities
  // ================================
  public static class Utilities {
    /**
     * Shared static scratch objects reused by every call instead of allocating; callers must not
     * keep them across calls.
     */
    private static Dimension m_tempSize = new Dimension();
    private static Rectangle m_tempBounds = new Rectangle();

    /**
     * Size precedence: the stored size, then the image's dimensions (which Image reports as -1
     * until known), then 24×24. The result is written into the supplied Dimension.
     */
    public static Dimension findVertexSize(final Vertex v, Dimension size) {
      Dimension s = (Dimension) v.getValue(VALUE_SIZE);
      if (s != null) {
        size.width = s.width;
        size.height = s.height;
      }
      else {
        Image image;
        if ( (image = (Image) v.getValue("image")) != null) {
          size.width = image.getWidth(null);
          size.height = image.getHeight(null);
        }
        else {
          size.width = 24;
          size.height = 24;
        }
      }
      return size;
    }

    /**
     * Stored x and y are the vertex centre. Example: centre (100,50) with size 40×20 gives
     * (80,40,40,20). A missing x or y yields an empty rectangle at the origin.
     */
    public static Rectangle findVertexBounds(final Vertex v, Rectangle rect) {
      int x, y, w, h;
      try {
        x = ( (Number) v.getValue(VALUE_X)).intValue();
        y = ( (Number) v.getValue(VALUE_Y)).intValue();
        Dimension size = (Dimension) v.getValue(VALUE_SIZE);
        if (size != null) {
          w = size.width;
          h = size.height;
        }
        else {
          Image image;
          if ( (image = (Image) v.getValue("image")) != null) {
            w = image.getWidth(null);
            h = image.getHeight(null);
          }
          else {
            w = 24;
            h = 24;
          }
        }
      }
      catch (NullPointerException ex) {
        x = 0;
        y = 0;
        h = 0;
        w = 0;
      }
      if (rect == null) {
        rect = new Rectangle();
      }
      rect.setBounds(x - w / 2, y - h / 2, w, h);
      return rect;
    }

    /**
     * Resetting the size makes findSimpleBounds treat the passed rectangle as empty and overwrite
     * it rather than union into it.
     */
    public static Rectangle findMinimumBounds(final TreeGraphNode root,
                                              Rectangle rect, int edgeMargin,
                                              boolean atomicOnly) {
      if (rect != null) {
        rect.setSize(0, 0);
      }
      return findMinimumBoundsImpl(root, rect, edgeMargin, atomicOnly);
    }

    private static Rectangle findMinimumBoundsImpl(final TreeGraphNode root,
        Rectangle rect, int edgeMargin, boolean atomicOnly) {
      Dimension size = m_tempSize;

      // for collapsed node, find bounds from its vertex
      if (root.getAllowsChildren() && isCollapsed( (TreeGraphNode) root)) {
        // A collapsed node always measures 33×33 around the centre of its own bounds: centre
        // (100,50) gives (84,34,33,33).
        rect = findSimpleBounds(root, rect, 0);
        int cx = rect.x + rect.width / 2;
        int cy = rect.y + rect.height / 2;
        rect.setBounds(cx - 16,
                       cy - 16,
                       33,
                       33);
      }
      // for atomic node, find bounds from its vertex
      else if (root.isLeaf()) {
        rect = findSimpleBounds(root, rect, edgeMargin);
      }
      else {
        // A compound node has at least one child, so the union is non-null before grow adds the
        // margin. Without atomicOnly only direct children's own bounds count; with it, the walk
        // recurses to the atomic nodes.
        TreeGraphNode child;
        for (int i = 0; i < root.getChildCount(); i++) {
          child = (TreeGraphNode) root.getChildAt(i);
          if (atomicOnly) {
            rect = findMinimumBoundsImpl(child, rect, 0, atomicOnly);
          }
          else {
            rect = findSimpleBounds(child, rect, 0);
          }
        }
        rect.grow(edgeMargin, edgeMargin);
      }
      return rect;
    }

    private static Rectangle findSimpleBounds(final TreeGraphNode node,
                                              Rectangle rect, int edgeMargin) {
      Dimension size = m_tempSize;
      int x, y;
      try {
        x = ( (Number) node.getValue(VALUE_X)).intValue();
        y = ( (Number) node.getValue(VALUE_Y)).intValue();
      }
      catch (NullPointerException e) {
        // A node with no position is placed far off at (-10000,-10000), so it still gets bounds.
        x = -10000;
        y = -10000;
      }
      size = findVertexSize(node, size);
      // Half sizes plus the margin on each side: a 24×24 node at (50,50) with margin 20 gives
      // (18,18,64,64).
      int w = size.width / 2 + edgeMargin, h = size.height / 2 + edgeMargin;
      if (rect == null) {
        rect = new Rectangle(x - w, y - h, 2 * w, 2 * h);
      }
      else if (rect.isEmpty()) {
        rect.setBounds(x - w, y - h, 2 * w, 2 * h);
      }
      else {
        rect = rect.union(new Rectangle(x - w, y - h, 2 * w, 2 * h));
      }
      return rect;
    }

    private static Rectangle findMinimumViewersBounds(final TreeGraphNode root,
        Rectangle rect,
        boolean visibleViewersOnly) {
      // Unions the bounds of every viewer in the subtree, including root's own; returns null when
      // the subtree has no viewer.
      JComponent viewer = (JComponent) root.getValue(VALUE_JCOMPONENT);
      if (viewer != null &&
          (visibleViewersOnly == false || viewer.isVisible())) {
        if (rect == null) {
          rect = viewer.getBounds();
        }
        else if (rect.isEmpty()) {
          rect.setBounds(viewer.getBounds());
        }
        else {
          rect = rect.union(viewer.getBounds());
        }
      }
      for (int i = 0; i < root.getChildCount(); i++) {
        rect = findMinimumViewersBounds( (TreeGraphNode) root.getChildAt(i),
                                        rect, visibleViewersOnly);
      }
      return rect;
    }

    /**
     * Finds the smallest node under root whose bounds contain a rectangle.
     * @return TreeGraphNode
     */
    public static TreeGraphNode findSmallestCompoundNode(
        final TreeGraphNode root,
        final Rectangle rect, final int edgeOffset,
        final boolean skipAtomicNodes, final boolean ascending) {
      // A collapsed node is returned as-is, with nothing inside it searched. Otherwise children
      // are scanned in the chosen order, and the first whose grown bounds contain rect wins: a
      // leaf is returned, a compound child is searched in turn. root is returned when no child
      // matches.
      if (isCollapsed(root)) {
        return root;
      }
      Dimension size = m_tempSize;
      TreeGraphNode child;
      int childId = ascending ? 0 : root.getChildCount() - 1;
      boolean isAtomic;
      for (int i = 0; i < root.getChildCount(); i++) {
        if (ascending) {
          child = (TreeGraphNode) root.getChildAt(childId++);
        }
        else {
          child = (TreeGraphNode) root.getChildAt(childId--);
        }
        isAtomic = child.isLeaf() ? true : false;
        if (skipAtomicNodes && isAtomic) {
          continue;
        }
        m_tempBounds = findVertexBounds(child, m_tempBounds);
        m_tempBounds.grow(edgeOffset, edgeOffset);
        if (m_tempBounds.contains(rect)) {
          return isAtomic ? child :
              findSmallestCompoundNode(child, rect, edgeOffset, skipAtomicNodes,
                                       ascending);
        }
      }
      return root;
    }

    /**
     * Finds the smallest node under root whose bounds contain a point.
     * @return TreeGraphNode
     */
    public static TreeGraphNode findSmallestCompoundNode(
        final TreeGraphNode root,
        final int x0, final int y0, final int edgeOffset,
        final boolean skipAtomicNodes, final boolean ascending) {
      // Same search as the rectangle version, with a containment test on the single point (x0,
      // y0).
      if (isCollapsed(root)) {
        return root;
      }
      Dimension size = m_tempSize;
      TreeGraphNode child;
      int childId = ascending ? 0 : root.getChildCount() - 1;
      boolean isAtomic;
      for (int i = 0; i < root.getChildCount(); i++) {
        if (ascending) {
          child = (TreeGraphNode) root.getChildAt(childId++);
        }
        else {
          child = (TreeGraphNode) root.getChildAt(childId--);
        }
        isAtomic = child.isLeaf() ? true : false;
        if (skipAtomicNodes && isAtomic) {
          continue;
        }
        m_tempBounds = findVertexBounds(child, m_tempBounds);
        m_tempBounds.grow(edgeOffset, edgeOffset);
        if (m_tempBounds.contains(x0, y0)) {
          return isAtomic ? child :
              findSmallestCompoundNode(child, x0, y0, edgeOffset,
                                       skipAtomicNodes, ascending);
        }
      }
      return root;
    }

    /**
     * gets selected vertices/tree nodes.
     * @param treeGraphView
     * @return selected nodes other than the root
     */
    public static TreeGraphNode[] getSelectedNodes(SimTreeGraph treeGraphView) {
      TreePath[] paths = treeGraphView.getVertexSelectionModel().
          getSelectionPaths();
      if (paths == null) {
        return new TreeGraphNode[0];
      }
      Object root = treeGraphView.getModel().getRoot();
      TreePath rootPath = new TreePath(root);
      TreeGraphNode[] result;
      // The root is never returned, so the result is one shorter when the root's path is among the
      // selected paths.
      if (treeGraphView.getVertexSelectionModel().isPathSelected(rootPath)) {
        result = new TreeGraphNode[paths.length - 1];
      }
      else {
        result = new TreeGraphNode[paths.length];
      }
      Object c;
      int j = 0;
      for (int i = 0; i < paths.length; i++) {
        c = paths[i].getLastPathComponent();
        if (c != root) {
          result[j++] = (TreeGraphNode) c;
        }
      }
      return result;
    }

    /**
     * gets selected edges.
     * @param treeGraphView
     * @return selected edges
     */
    public static Edge[] getSelectedEdges(SimTreeGraph treeGraphView) {
      ListSelectionModel esm = treeGraphView.getEdgeSelectionModel();
      // Counts the selected indexes between the min and max, then maps each to the same position
      // in the model's current edge array.
      if (esm.isSelectionEmpty()) {
        return new Edge[0];
      }
      int numSelected = 0;
      int s1 = esm.getMinSelectionIndex();
      int s2 = esm.getMaxSelectionIndex();
      for (int i = s1; i <= s2; i++) {
        if (esm.isSelectedIndex(i)) {
          numSelected++;
        }
      }
      Edge[] result = new Edge[numSelected];
      if (numSelected > 0) {
        Edge[] edges = (Edge[]) treeGraphView.getModel().getEdges();
        int k = 0;
        for (int i = s1; i <= s2; i++) {
          if (esm.isSelectedIndex(i)) {
            result[k++] = edges[i];
          }
        }
      }
      return result;
    }

    /**
     * Finds the node whose user object is the given object.
     * @param root
     * @param userObject
     * @return the node found, or null
     */
    public static TreeGraphNode findNode(final TreeGraphNode root,
                                         final Object userObject) {
      // Depth-first, comparing user objects by identity; it returns the first match in child order
      // or null.
      if (root == null || userObject == null) {
        return null;
      }
      if (root.getUserObject() == userObject) {
        return root;
      }
      TreeGraphNode node = null;
      TreeGraphNode child;
      for (int i = 0; node == null && i < root.getChildCount(); i++) {
        child = (TreeGraphNode) root.getChildAt(i);
        if (child.getUserObject() == userObject) {
          node = child;
        }
        else {
          node = findNode(child, userObject);
        }
      }
      return node;
    }

    /**
     * Finds nodes whose user objects are a specified type of block
     * @param root
     * @param blockType
     * @param collectedNodes
     * @return the collected nodes
     */
    public static ArrayList<TreeGraphNode> findNodes(final TreeGraphNode root,
        final java.lang.Class blockType,
        ArrayList<TreeGraphNode> collectedNodes) {
      if (collectedNodes == null) {
        collectedNodes = new ArrayList();
      }
      if (root == null || blockType == null) {
        return collectedNodes;
      }
      // Collects root and its descendants in preorder whenever the user object's class is
      // blockType or a subtype of it.
      if (blockType.isAssignableFrom(root.getUserObject().getClass())) {
        collectedNodes.add(root);
      }
      TreeGraphNode child = null;
      for (int i = 0; i < root.getChildCount(); i++) {
        child = (TreeGraphNode) root.getChildAt(i);
        collectedNodes = findNodes(child, blockType, collectedNodes);
      }
      return collectedNodes;
    }

    protected static boolean isCollapsed(final TreeGraphNode node) {
      boolean result = false;
      // Only nodes that allow children can count as collapsed.
      if (node.getAllowsChildren()) {
        VisualVertex vv = (VisualVertex) node.getValue(VALUE_VISUAL);
        if (vv != null && vv.isCollapsed()) {
          result = true;
        }
      }
      return result;
    }

    /**
     * Finds the outermost collapsed ancestor of a node.
     * @param node
     * @return the collapsed ancestor, or null
     */
    static TreeGraphNode findCollapsedRoot(final TreeGraphNode node) {
      TreeNode[] path = (TreeNode[]) node.getPath();
      TreeGraphNode root = null;
      TreeGraphNode result = null;
      VisualVertex vv;
      // Scans the path from the tree root down, excluding the node itself, and returns the
      // outermost collapsed ancestor or null.
      for (int i = 0; i < path.length - 1; i++) {
        root = ( (TreeGraphNode) path[i]);
        vv = (VisualVertex) root.getValue(VALUE_VISUAL);
        if (vv != null && vv.isCollapsed()) {
          result = root;
          break;
        }
      }
      return result;
    }

    /**
     * Finds the index for a specified edge.
     * @param treeGraphView
     * @param edge
     * @return the index, or -1 if not found
     */
    public static int findEdgeIndex(SimTreeGraph treeGraphView, Edge edge) {
      // Matches by identity, so the index refers to the current edge array after any port rebuild.
      Edge[] edges = (Edge[]) treeGraphView.getModel().getEdges();
      if (edges == null) {
        return -1;
      }
      for (int i = 0; i < edges.length; i++) {
        if (edges[i] == edge) {
          return i;
        }
      }
      return -1;
    }

  }

  /* ---------------- BlockChangeListener interface (begin) ---------------- */

  public void blockChanged(final BlockChangeEvent e) {
    TreeGraphNode node = SimTreeGraph.Utilities.findNode(getModel().getRoot(),
        e.getBlock());
    if (node == null) {
      return;
    }

    // port related change types
    if (e.getType() == 1 ||
        e.getType() == 2 ||
        e.getType() == 3) {
      // The selected Edge objects are saved before updatePorts removes edges, because removals
      // shift the indexes. Edges that survive are then selected again at their new positions.
      Edge[] selectedEdges = Utilities.getSelectedEdges(this);
      updatePorts(getModel(), node);
      getEdgeSelectionModel().clearSelection();
      for (int i = 0; i < selectedEdges.length; i++) {
        int index = Utilities.findEdgeIndex(this, selectedEdges[i]);
        if (index >= 0) {
          getEdgeSelectionModel().addSelectionInterval(index, index);
        }
      }
      // Recomputes the port visuals for the new port set; positions are reassigned on the next
      // paint.
      layoutPorts(node, 6, 6);
      repaint();
    }
  }

  /* ---------------- BlockChangeListener interface (end) ---------------- */

}
