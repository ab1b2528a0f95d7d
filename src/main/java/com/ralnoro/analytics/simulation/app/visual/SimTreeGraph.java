/*
 * Draws a simulation model as a tree of block nodes on a Swing panel with absolute layout: nodes
 * carry their position, size, visual, port and label data as keyed values, ports sit on node
 * edges, edges run between ports, and a collapsed compound node stands in for everything inside
 * it. setModel installs a DefaultTreeGraphModel, adds the descendants' viewer components and
 * subscribes this panel to block changes, after which blockChanged resynchronises the graph ports
 * of a changed block. paintComponent positions ports, draws edges, then nodes with their ports and
 * labels, and fires a repaint notice. The flow methods move one shared marker along an edge path
 * step by step, waiting on the running experiment while it is paused and sleeping per animation
 * watch policies. The nested Utilities class supplies the bounds, hit-testing, search and
 * selection helpers the rest relies on.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.SimModel;
import com.ralnoro.analytics.simulation.app.BlockInfo;
import com.ralnoro.analytics.simulation.app.BlockMap;
import com.ralnoro.analytics.simulation.app.BlockTypeKey;
import com.ralnoro.analytics.simulation.app.Project;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.app.utility.BlockLabel;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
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
import com.ralnoro.analytics.simulation.visual.BaseDialog;
import com.ralnoro.analytics.simulation.visual.SimModelViewer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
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
 * Children are placed at absolute positions, and the panel listens to every block in the model so
 * that port changes reach the drawing without a full model reload.
 */
public class SimTreeGraph
   extends javax.swing.JPanel
   implements BlockChangeListener, SimModelViewer {

    /**
     * Drawn by AnimationMarker in place of a filled square when the value being animated is a
     * ResourceEntity.
     */
    private final static ImageIcon JOB_ICON = new ImageIcon(SimContext.getResource("/com/ralnoro/analytics/simulation/resources/images/Job.gif"));
    /**
     * Message for the error dialog that alignSelectedNodes shows when fewer than two selected
     * nodes share the shallowest tree level.
     */
    private final static String ALIGN_ACTION_LT_TWO_ELIGIBLE_NODES =
        GUIUtilities.getResourceString("align.action.lt.two.eligible.nodes.error.txt");

   /**
    * Gates the console diagnostics printed by the animating flow method; it has no effect on
    * behaviour otherwise.
    */
   private static boolean DEBUG = false;
   /**
   *    <tt>"graph-tree model"</tt> property key.
   */
  public static final String TREE_GRAPH_MODEL_PROPERTY = "graph-tree model";
  /**
   *    <tt>"vertex selection model"</tt> property key.
   */
  public static final String VERTEX_SELECTION_MODEL_PROPERTY = "vertex selection model";
  /**
   *    <tt>"edge selection model"</tt> property key.
   */
  public static final String EDGE_SELECTION_MODEL_PROPERTY = "edge selection model";
  /**
   *    <tt>"Repainted"</tt> property key. It is fired after this component is repainted.
   */
  static final String REPAINTED_PROPERTY = "Repainted";
  /**
   *    <tt>"Animation Marker"</tt> property key.
   */
  static final String ANIMAITON_MARKER_PROPERTY = "Animation Marker";

  /**
   *    <tt>"Animation Policy Map Key"</tt> property key. This property is set for
   *    policy map keys.
   *
   */
  public static final String ANIMATION_POLICY_KEY = "Animation Policy Map Key";

  /**
   *    Property key <tt>"selected"</tt>
   */
  protected final static String VALUE_SELECTED = "selected";
  /**
   *    Property key <tt>"entity"</tt>
   */
  protected final static String VALUE_BLOCK = "entity";
  /**
   *    Property key <tt>"JComponent"</tt>
   */
  protected final static String VALUE_JCOMPONENT = "JComponent";
  /**
   *    Property key <tt>"JComponent parent"</tt>
   */
  protected final static String VALUE_JCOMPONENT_PARENT = "JComponent parent";
  protected final static String VALUE_ACTIONS = "actions";
  /**
   *    Property key <tt>"graph vertex"</tt>
   */
  protected final static String VALUE_GRAPH_VERTEX = "graph vertex";
  /**
   *    Property key <tt>"data model"</tt>
   */
  protected final static String VALUE_DATA_MODEL = "data model";
  /**
   *    Property key <tt>"data variables"</tt>
   */
  protected final static String VALUE_DATA_VARIABLES = "data variables";
  /**
   *    Property key <tt>"vertex label"</tt>
   */
  protected final static String VALUE_LABEL = "vertex label";
  /**
   *    Property key <tt>"x"</tt>
   */
  protected final static String VALUE_X = "x";
  /**
   *    Property key <tt>"y"</tt>
   */
  protected final static String VALUE_Y = "y";
  /**
   *    Property key <tt>"size"</tt>
   */
  protected final static String VALUE_SIZE = "size";
  /**
   *    Property key <tt>"ports"</tt>
   */
  protected final static String VALUE_PORTS = "ports";
  /**
   *    Property key <tt>"source port"</tt>
   */
  protected final static String VALUE_SOURCE_PORT = "source port";
  /**
   *    Property key <tt>"target port"</tt>
   */
  protected final static String VALUE_TARGET_PORT = "target port";
  /**
   *    Property key <tt>"visual"</tt>
   */
  protected final static String VALUE_VISUAL = "visual";
  /**
   *   Property key <tt>"selected"<tt>
   */
  protected final static String VALUE_SELECT = "selected";
  /**
   *   Property key <tt>"block type"<tt>
   */
  protected final static String VALUE_TYPE = "block type";
  /**
   *   Vertex type for compound nodes
   */
  protected final static String COMPOUND_NODE = "compound node";
  /**
   *    Thick stroke
   */
  protected final static Stroke THICK_STROKE = new BasicStroke(2f);
  /**
   *    Light yellow
   */
  protected final static Color LIGHT_YELLOW = new Color(255, 255, 0, 16);

  /**
   * Padding in pixels used by doLayout: node bounds are grown by it and viewer bounds are grown by
   * it before the preferred size is taken.
   */
  protected final static int MARGIN_INSETS = 20;

  protected HashMap _nodeVisuals = new HashMap();
  protected HashMap _edgeVisuals = new HashMap();

  /**
   * Model whose root subtree is painted; node coordinates, sizes, visuals and ports are read from
   * its nodes through the VALUE_* keys.
   */
  protected DefaultTreeGraphModel _treeGraphModel;
  /**
   * Holds the selected vertex paths; getSelectedNodes drops the root's path from the result, so
   * selecting the root never selects a drawable node.
   */
  protected TreeSelectionModel _vertexSelectionModel;
  /**
   * Indices in this model are positions in getModel().getEdges(), which is how getSelectedEdges
   * maps them back to edges and why blockChanged rebuilds the selection after ports change.
   */
  protected ListSelectionModel _edgeSelectionModel;

  /**
   * Added to and removed from the model by registerListeners only when it is non-null.
   */
  protected TreeModelListener _treeModelListener;
  /**
   * Repaints the panel whenever the vertex selection changes; setVertexSelectionModel moves it
   * from the old model to the new one.
   */
  protected TreeSelectionListener _vertexSelectionRedirector;
  /**
   * Moved between edge selection models by setEdgeSelectionModel only when it is non-null.
   */
  protected ListSelectionListener _edgeSelectionRedirector;

  /**
   * When true, paintComponent turns on the anti-aliasing rendering hint before drawing.
   */
  protected boolean _isAntiAliasingOn = true;
  /**
   * Read only when a connector-to-connector edge gets its VisualEdge for the first time, so
   * changing it later does not alter edges that already have one.
   */
  protected boolean _isShowAllLinksOn = false;
  /**
   * When true, each drawn step of the flow animation scrolls the panel so the marker stays in
   * view.
   */
  protected boolean _isTrackAnimationOn = false;
  /**
   * Selected nodes get a red frame drawn by RectTracker with half of this size.
   */
  protected int m_selectionHandleSize = 5;
  
  /**
   * Chooses which edge or centre line alignSelectedNodes lines the chosen nodes up on.
   */
  public enum AlignOption {
      ALIGN_TOP, ALIGN_BOTTOM, ALIGN_LEFT, ALIGN_RIGHT,
      ALIGN_CENTER_HORIZONTAL, ALIGN_CENTER_VERTICAL 
  }

  /**
   * Set by doLayout once the preferred size has been computed and cleared by setModel, so the
   * preferred size is computed once per model.
   */
  private boolean _isLayoutInitialized = false;

  /**
   * Scratch list handed to collectEdgesIn by paintTreeGraph when it is empty; otherwise a new list
   * is made for that call.
   */
  private ArrayList _tmpArrayList = new ArrayList();
  /**
   * Rebuilt at the start of each paintComponent from the selected edges; paintEdge consults it to
   * draw selected edges thick and even when they are hidden.
   */
  private HashMap _tmpSelectedEdges = new HashMap();
  /**
   * Colour of connector links whose head port is not of type Port.ENTITY, and of the trail behind
   * a blue marker.
   */
  private static Color LIGHT_BLUE = new Color(175, 200, 255);

  /**
   * Client property key on the marker holding the value being animated; AnimationMarker reads it
   * to pick the icon or the plain fill.
   */
  private static final String VALUE_OBJECT = "movingValue";
  /**
   * Client property key on the marker holding the Line2D trail, set during flow and cleared when
   * the animation ends.
   */
  private static final String TRAIL = "trail";

  
  public SimTreeGraph()
  {
    // Starts with a single empty root node, so paintComponent returns early until a model with
    // children is set.
    this(new DefaultTreeGraphModel(new TreeGraphNode()));
  }


  public SimTreeGraph(DefaultTreeGraphModel model)
  {
    // A model is required because setModel and setEdgeSelectionModel read it straight away.
    if (model == null) {
      throw new IllegalArgumentException("null model");
    }

    setLayout(null);
    // Listeners are created before setModel so the vertex redirector exists when the selection
    // model is installed below.
    createListeners();

    // The model must be set before the edge selection model, because setEdgeSelectionModel(null)
    // sizes the default model from the model's edge count.
    setModel(model);
    // Passing null installs default selection models in discontiguous tree selection mode.
    setVertexSelectionModel(null);
    setEdgeSelectionModel(null);

    // The marker field's initializer has already run here, so the property is published with the
    // actual marker instance.
    putClientProperty(ANIMAITON_MARKER_PROPERTY, _marker);
  }


  /**
   * Only the vertex selection redirector is created here; a subclass can override this to create
   * the other listeners.
   */
  protected void createListeners()
  {
    _vertexSelectionRedirector = new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        repaint();
      }
    };
  }

  
  protected void registerListeners(boolean toRegister)
  {
    // With no model nothing is attached or detached; otherwise the tree model listener is handled
    // and then the block listener is applied to the whole tree.
    if (getModel() != null) {
      if (toRegister) {
        if (_treeModelListener != null) {
          getModel().addTreeModelListener(_treeModelListener);
        }
      } else {
        if (_treeModelListener != null) {
          getModel().removeTreeModelListener(_treeModelListener);
        }
      }
      registerBlockListener(getModel().getRoot(), toRegister);
    }
  }

  
  /**
   * Walks the subtree depth first, adding or removing this panel as listener on every node whose
   * user object is a BlockChangeSource.
   */
  protected void registerBlockListener(TreeGraphNode subRoot, boolean toRegister) {
    Object block = subRoot.getUserObject();
    if (block instanceof BlockChangeSource) {
      if (toRegister) {
        ((BlockChangeSource)block).addBlockChangeListener(this);
      } else {
        ((BlockChangeSource)block).removeBlockChangeListener(this);
      }
    }
    // Children are visited only under nodes that allow children, so leaf blocks are reached as
    // children of their parent.
    if (subRoot.getAllowsChildren()) {
      for (int i=0; i<subRoot.getChildCount(); i++) {
        registerBlockListener((TreeGraphNode)subRoot.getChildAt(i), toRegister);
      }
    }
  }


  /**
   * Adds the JComponent stored on each descendant of root (not root itself) to this panel, hiding
   * those under a collapsed ancestor and otherwise showing them per their VisualVertex viewer
   * flag.
   */
  private void fetchJComponentsFrom(TreeGraphNode root, boolean toHide)
  {
    // Once a collapsed node is met, toHide stays true for its whole subtree, so nested viewers are
    // hidden even if their own nodes are expanded.
    if (!toHide) {
      VisualVertex vv = (VisualVertex)root.getValue(VALUE_VISUAL);
      if (vv != null && vv.isCollapsed()) {
        toHide = true;
      }
    }
    for (int i=0; i<root.getChildCount(); i++) {
      TreeGraphNode child = (TreeGraphNode)root.getChildAt(i);
      JComponent c = (JComponent)child.getValue(VALUE_JCOMPONENT);
      if (c != null) {
        add(c);
        if (toHide) {
          c.setVisible(false);
        } else {
          VisualVertex vv = (VisualVertex)child.getValue(VALUE_VISUAL);
          c.setVisible(vv.isViewerVisible());
        }
      }
      // Recursion continues into any non-leaf child so deeper viewers are added too.
      if (!child.isLeaf()) {
        fetchJComponentsFrom(child, toHide);
      }
    }
  }


	public void dispose() {
		// Detaches the tree model listener and this panel from every block so blocks stop calling
		// blockChanged on a discarded view.
		registerListeners(false);
	}

  public void setModel(DefaultTreeGraphModel model)
  {
    // Removes all child components, including the animation marker; flow adds the marker back when
    // it finds it is no longer a child.
    removeAll();
    // Listeners are detached from the old model before the field changes, since registerListeners
    // works on getModel().
    registerListeners(false);

    Object oldModel = _treeGraphModel;
    _treeGraphModel = model;
    // Forces the next doLayout to recompute the preferred size for the new model.
    _isLayoutInitialized = false;
    // Re-adds the viewer components of the new model, which removeAll dropped.
    fetchJComponentsFrom(_treeGraphModel.getRoot(), false);

    // Attaches to the new model and subscribes to every block it contains.
    registerListeners(true);

    // Fired after the new model is fully wired, so listeners see a ready model.
    firePropertyChange(TREE_GRAPH_MODEL_PROPERTY, oldModel, _treeGraphModel);
    invalidate();
  }


  public DefaultTreeGraphModel getModel()
  {
    return _treeGraphModel;
  }


  public void setVertexSelectionModel(TreeSelectionModel model)
  {
    // Null installs a fresh DefaultTreeSelectionModel.
    if (model == null) {
      model = new DefaultTreeSelectionModel();
    }
    // Forced for supplied models too, so any set of node paths can be selected at once.
    model.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

    TreeSelectionModel oldValue = _vertexSelectionModel;
    // The repaint redirector is moved from the old model to the new one so only the active model
    // triggers repaints.
    if (_vertexSelectionModel != null && _vertexSelectionRedirector != null) {
      _vertexSelectionModel.removeTreeSelectionListener(_vertexSelectionRedirector);
    }
    _vertexSelectionModel = model;
    if (_vertexSelectionRedirector != null) {
      _vertexSelectionModel.addTreeSelectionListener(_vertexSelectionRedirector);
    }
    firePropertyChange(VERTEX_SELECTION_MODEL_PROPERTY, oldValue, _vertexSelectionModel);
  }


  public TreeSelectionModel getVertexSelectionModel()
  {
    return _vertexSelectionModel;
  }


  public void setEdgeSelectionModel(ListSelectionModel model)
  {
    // The default model is sized with insertIndexInterval to the current edge count of the model,
    // which therefore must already be set.
    if (model == null) {
      model = new DefaultListSelectionModel();
      model.insertIndexInterval(0, _treeGraphModel.getEdges().length, true);
    }

    ListSelectionModel oldValue = _edgeSelectionModel;
    if (_edgeSelectionModel != null && _edgeSelectionRedirector != null) {
      _edgeSelectionModel.removeListSelectionListener(_edgeSelectionRedirector);
    }
    _edgeSelectionModel = model;
    if (_edgeSelectionRedirector != null) {
      _edgeSelectionModel.addListSelectionListener(_edgeSelectionRedirector);
    }
    firePropertyChange(EDGE_SELECTION_MODEL_PROPERTY, oldValue, _edgeSelectionModel);
  }


  public ListSelectionModel getEdgeSelectionModel()
  {
    return _edgeSelectionModel;
  }


  /**
   *    Reinitializes the block ports of the tree graph node when its associated block changes.
   */
  public static void updatePorts(DefaultTreeGraphModel model, TreeGraphNode node)
  {
    // The node's user object must be a Block; its current in and out ports are compared by
    // identity with the user objects of the node's graph ports.
    Block block = (Block)node.getUserObject();

    GraphPort[] existingPorts = node.getChildPorts(false);
    GraphPort[] newPorts = new GraphPort[block.getInPortsCount() + block.getOutPortsCount()];

    // remove obsolete ports
    Edge[] edges = model.getEdges();
    // A graph port survives when its user object is the very same Port as one of the block's in or
    // out ports; otherwise every edge with it as head or tail is removed from the model and the
    // port is detached from the node.
    for (int i=0; i<existingPorts.length; i++) {
      Object p = existingPorts[i].getUserObject();
      boolean found = false;
      for (int j=0; !found && j<block.getInPortsCount(); j++) {
        if (p == block.getInPort(j)) {
          found = true;
        }
      }
      for (int j=0; !found && j<block.getOutPortsCount(); j++) {
        if (p == block.getOutPort(j)) {
          found = true;
        }
      }
      if (!found) {
        for (int k=0; k<edges.length; k++) {
          if (edges[k].getHead() == existingPorts[i] || edges[k].getTail() == existingPorts[i]) {
            model.removeEdge(edges[k]);
          }
        }
        node.removeChildPort(existingPorts[i]);
      }
    }

    // Maps each surviving input graph port by its Port; detached ports are still in existingPorts,
    // but their Port no longer belongs to the block, so they are never looked up.
    HashMap gpMap = new HashMap();
    // find each in port
    for (int i=0; i<existingPorts.length; i++) {
      if (existingPorts[i].acceptsInput()) {
        gpMap.put(existingPorts[i].getUserObject(), existingPorts[i]);
      }
    }
    // Walks the block's in ports in order: a missing one gets a new input-only graph port, an
    // existing one is removed and inserted again, so surviving and new ports are inserted in the
    // same pass and in block order. Example: ports in0 kept, in1 new gives in0 re-inserted then
    // in1 inserted.
    for (int i=0; i<block.getInPortsCount(); i++) {
      Object p = block.getInPort(i);
      DefaultGraphPort gp = (DefaultGraphPort)gpMap.get(p);
      if (gp == null) {
        gp = new DefaultGraphPort();
        gp.setAcceptsInput(true);
        gp.setAcceptsOutput(false);
        gp.setUserObject(p);
        node.insertChildPort(gp);
        gpMap.put(p, gp);
      } else {
        node.removeChildPort(gp);  // we want to make sure they are in the right position
        node.insertChildPort(gp);
      }
    }

    // find each out port
    gpMap.clear();
    for (int i=0; i<existingPorts.length; i++) {
      if (existingPorts[i].acceptsOutput()) {
        gpMap.put(existingPorts[i].getUserObject(), existingPorts[i]);
      }
    }
    // Same treatment for out ports, after the in ports: new output-only graph ports are created
    // and existing ones re-inserted in the block's out-port order.
    for (int i=0; i<block.getOutPortsCount(); i++) {
      Object p = block.getOutPort(i);
      DefaultGraphPort gp = (DefaultGraphPort)gpMap.get(p);
      if (gp == null) {
        gp = new DefaultGraphPort();
        gp.setAcceptsInput(false);
        gp.setAcceptsOutput(true);
        gp.setUserObject(p);
        node.insertChildPort(gp);
        gpMap.put(p, gp);
      } else {
        node.removeChildPort(gp);  // we want to make sure they are in the right position
        node.insertChildPort(gp);
      }
    }
  }


  /**
   *    Position ports of the specified graph node.
   * @param  v node
   * @param  pw port width. Negative values are treated as 0.
   * @param  ph port height. Negative values are treated as 0.
   */
  protected VisualPort[] layoutPorts(Vertex v, int pw, int ph) {
    // Returns null without touching the vertex when it has no user object; otherwise the user
    // object must be a Block.
    VisualPort[] vports = null;

    Block block = (Block)v.getUserObject();
    if (block==null) {
      return null;
    }

    if (pw<0) pw=0;
    if (ph<0) ph=0;

    // get number of inport and out port without ENTITY and with ENTITY respectively
    vports = new VisualPort[block.getInPortsCount()+block.getOutPortsCount()];
    int numInEntityPorts = 0;
    for (int j=0; j<block.getInPortsCount(); ++j) {
        Port.ValueType valueType = block.getInPort(j).getType();
        if ( ((Object)valueType).equals(Port.ENTITY) || (Entity.class).isAssignableFrom(valueType.getValueClass())) {
           numInEntityPorts++;
        }
    }
    int numInValuePorts = block.getInPortsCount() - numInEntityPorts;

    int numOutEntityPorts = 0;
    for (int j=0; j<block.getOutPortsCount(); ++j) {
        Port.ValueType valueType = block.getOutPort(j).getType();
        if ( ((Object)valueType).equals(Port.ENTITY) || (Entity.class).isAssignableFrom(valueType.getValueClass())) {
           numOutEntityPorts++;
        }
    }
    int numOutValuePorts = block.getOutPortsCount() - numOutEntityPorts;

    // layout each port of both sides
    GraphPort[] gps = v.getChildPorts(false);
    // When the graph port count does not match the block's port total, the node's graph ports are
    // resynchronised with updatePorts before layout.
    if (gps!=null && gps.length == vports.length) {
    } else {
      updatePorts(getModel(), (TreeGraphNode)v);
      gps = v.getChildPorts(false);
    }
    // Per-side counters: the k-th port of a side with n ports gets anchor k/(n+1) along that side.
    // Example: 3 entity in ports get anchor y values 0.25, 0.5 and 0.75 on the left edge.
    float iv=0, ie=0, ov=0, oe=0;
    for (int i=0; i<gps.length; ++i) {
      GraphPort gp = gps[i];
      Port sp = (Port)gp.getUserObject();
      vports[i] = new VisualPort(gp);
      if (gp.acceptsInput()) {
        if ( ((Object)sp.getType()).equals(Port.ENTITY) || (Entity.class).isAssignableFrom(sp.getType().getValueClass())) {
          ie++;
          // The anchor is a fraction of node width and height; the spans, in units of port size,
          // move the port's upper-left so that (-1, -0.5) puts it just outside the left edge and
          // centred on the anchor.
          vports[i].setAnchor(0, ie/(numInEntityPorts+1));
          vports[i].setSpansToUL(-1, -.5f);
          vports[i].setSize(pw, ph);
        } else {
          iv++;
          // Value in ports sit on the top edge; spans (-0.5, -1) centre the port horizontally on
          // the anchor and place it just above the edge.
          vports[i].setAnchor(iv/(numInValuePorts+1), 0);
          vports[i].setSpansToUL(-.5f, -1);
          vports[i].setSize(pw, ph);
        }
      } else {
        if ( ((Object)sp.getType()).equals(Port.ENTITY) || (Entity.class).isAssignableFrom(sp.getType().getValueClass())) {
          oe++;
          // Entity out ports sit on the right edge; span 0 in x starts the port exactly at the
          // edge, outside the node.
          vports[i].setAnchor(1, oe/(numOutEntityPorts+1));
          vports[i].setSpansToUL(0, -.5f);
          vports[i].setSize(pw, ph);
        } else {
          ov++;
          // Value out ports sit on the bottom edge, just below it and horizontally centred on the
          // anchor.
          vports[i].setAnchor(ov/(numOutValuePorts+1), 1);
          vports[i].setSpansToUL(-.5f, 0);
          vports[i].setSize(pw, ph);
        }
      }
      // Each graph port also stores its VisualPort, which layoutEdge reads through VALUE_VISUAL
      // for port ends.
      gps[i].setValue(VALUE_VISUAL, vports[i]);
    }

    // Cached on the vertex: positionPortsFor reuses it and calls layoutPorts only when it is
    // absent, while blockChanged recomputes it.
    v.setValue(VALUE_PORTS, vports);
    return vports;
  }


  protected void layoutAllPorts(int pw, int ph)
  {
  }


  protected void paintComponent1(Graphics g)
  {
    // Paints through paintTreeGraph from the root without drawing the root itself.
    super.paintComponent(g);
    if (getModel() == null) {
      return;
    }
    Graphics2D g2 = (Graphics2D)g;

    TreeGraphNode root = getModel().getRoot();
    paintTreeGraph(g2, root, false);
  }


  /**
   * For an expanded node, draws the edges collected inside it, then recurses into its children;
   * the node itself is handed to paintNode last, after its contents.
   */
  protected void paintTreeGraph(Graphics2D g2, TreeGraphNode root, boolean toPaintRoot)
  {
    VisualVertex vv = (VisualVertex)root.getValue(VALUE_VISUAL);
    if (!vv.isCollapsed()) {
      // Reuses the scratch list when it is empty, otherwise allocates a new one for this call.
      ArrayList edges = _tmpArrayList.isEmpty() ? _tmpArrayList : new ArrayList();
      edges = getModel().collectEdgesIn(root, 0, edges);
      for (int i=0; i<edges.size(); i++) {
        paintEdge(g2, (Edge)edges.get(i));
      }
      for (int i=0; i<root.getChildCount(); i++) {
        paintTreeGraph(g2, (TreeGraphNode)root.getChildAt(i), true);
      }
    }

    if (toPaintRoot) {
      paintNode(g2, root);
    }
  }


  /**
   * Draws one edge, first rerouting an end whose owning node sits inside a collapsed ancestor to
   * that ancestor, so edges hidden inside a collapsed node attach to the node's outline.
   */
  protected void paintEdge(Graphics2D g2, Edge edge)
  {
    Vertex head = edge.getHead();
    Vertex tail = edge.getTail();

    TreeGraphNode headNode = (TreeGraphNode)head.getOwner();
    // findCollapsedRoot returns the outermost collapsed ancestor, or null when the owning node is
    // not hidden.
    TreeGraphNode collapsedHeadNode = Utilities.findCollapsedRoot(headNode);
    TreeGraphNode tailNode = (TreeGraphNode)tail.getOwner();
    TreeGraphNode collapsedTailNode = Utilities.findCollapsedRoot(tailNode);

    // Connector links (both ends owned by Connector blocks) get their own colours and start hidden
    // unless show-all-links is on.
    boolean isConnectorLink = headNode.getUserObject() instanceof Connector &&
                              tailNode.getUserObject() instanceof Connector;

    // The VisualEdge is created lazily on first paint; connector visibility is set only at that
    // moment.
    VisualEdge ve = (VisualEdge)edge.getValue(VALUE_VISUAL);
    if (ve == null) {
      ve = new VisualEdge(edge);
      edge.setValue(VALUE_VISUAL, ve);
      if (isConnectorLink) {
        ve.setVisible(isShowAllLinksOn());
      }
    }

    GeneralPath path = ve.getPath();
    // The path is rebuilt while holding its lock, because the animating flow clones it under the
    // same lock and must not see a half-built path.
    synchronized (path) {
      path.reset();
      // Both ends inside the same collapsed node: the path stays empty and nothing is drawn, which
      // also makes flow skip the edge.
      if (collapsedHeadNode != null && collapsedHeadNode==collapsedTailNode) {  // node to parent
        return;
      }

      boolean toDrawArrow = true;
      // Port ends use handle size 7 and collapsed-node ends 0; layoutEdge draws an arrow only when
      // at least one end is 0, so port-to-port edges have none.
      int portHandleSize = 7;
      if (collapsedHeadNode == null && collapsedTailNode == null) {  // port to port
        layoutEdge(edge, tail, head, portHandleSize, portHandleSize);
        toDrawArrow = false;
      } else if (collapsedHeadNode == null) {  // port to node
        layoutEdge(edge, collapsedTailNode, head, 0, portHandleSize);
      } else if (collapsedTailNode == null) {  // node to port
        layoutEdge(edge, tail, collapsedHeadNode, portHandleSize, 0);
      } else {  // node to node
        layoutEdge(edge, collapsedTailNode, collapsedHeadNode, 0, 0);
      }
    }

    // Hidden edges are still drawn when selected, so a selection is always visible.
    if (ve.isVisible() || _tmpSelectedEdges.containsKey(edge)) {
      Color backupColor = null;
      try {
        if (isConnectorLink) {
          backupColor = g2.getColor();
          // Connector link colour is chosen by the head port's type, compared by reference with
          // Port.ENTITY: pink for entity links, light blue for others.
          if (((Port)head.getUserObject()).getType() != Port.ENTITY) {
            g2.setColor(LIGHT_BLUE);
          } else {
            g2.setColor(Color.PINK);
          }
        }

        // Heated or selected edges are drawn with the 2 pixel stroke, which is then restored.
        if (ve.isHeated() || _tmpSelectedEdges.containsKey(edge)) {
          Stroke oldStroke = g2.getStroke();
          g2.setStroke(THICK_STROKE);
          g2.draw(path);
          g2.setStroke(oldStroke);
        } else {
          g2.draw(path);
        }
        // The arrow, when layoutEdge built one, is filled in the current colour.
        if (ve.getArrow() != null) {
          g2.fill(ve.getArrow());
        }
      } finally {
        // The colour is restored in finally so a failure while drawing does not leave the
        // connector colour on the Graphics.
        if (backupColor != null) {
          g2.setColor(backupColor);
        }
      }
    }
  }


  protected void paintNode(Graphics2D g2, TreeGraphNode node)
  {
    TreePath path = new TreePath(node.getPath());
    boolean isSelected = getVertexSelectionModel().isPathSelected(path);
  }


  /**
   * Rebuilds the edge path from the centres of the source and target visuals, using the owning
   * nodes' bounds as the areas the link is traced around, and then sets or clears the arrow.
   */
  protected void layoutEdge(Edge edge, Vertex source, Vertex target, float sourcePortHandleSize, float targetPortHandleSize)
  {
    VisualEdge ve = (VisualEdge)edge.getValue(VALUE_VISUAL);
    if (ve == null) {
      ve = new VisualEdge(edge);
      edge.setValue(VALUE_VISUAL, ve);
    }

    GeneralPath path = ve.getPath();

    VisualObject svo = (VisualObject)source.getValue(VALUE_VISUAL);
    Rectangle2D rect = svo.getBounds();
    float cx1 = (float)rect.getCenterX();
    float cy1 = (float)rect.getCenterY();
    // A heated end is shifted by 2 pixels in x and y.
    if (svo.isHeated()) {
      cx1 += 2;
      cy1 += 2;
    }
    // Stud angles come only from port ends; -1 is passed for node ends.
    float sourceStudAngle = -1;
    if (svo instanceof VisualPort) {
      sourceStudAngle = ((VisualPort)svo).getOutStudAngle();
    }

    VisualObject tvo = (VisualObject)target.getValue(VALUE_VISUAL);
    rect = tvo.getBounds();
    float cx2 = (float)rect.getCenterX();
    float cy2 = (float)rect.getCenterY();
    if (tvo.isHeated()) {
      cx2 += 2;
      cy2 += 2;
    }
    float targetStudAngle = -1;
    if (tvo instanceof VisualPort) {
      targetStudAngle = ((VisualPort)tvo).getInStudAngle();
    }

    // Owner node bounds with no margin, used for routing and, for node ends, as arrow masks.
    Rectangle2D sRect = Utilities.findSimpleBounds((TreeGraphNode)source.getOwner(), null, 0);
    Rectangle2D tRect = Utilities.findSimpleBounds((TreeGraphNode)target.getOwner(), null, 0);

    path.reset();

    // Links between two Connector blocks are traced without the node rectangles.
    if (source != null && target != null &&
        source.getOwner().getUserObject() instanceof Connector &&
        target.getOwner().getUserObject() instanceof Connector) {
      GraphicsUtilities.traceLink(cx1, cy1, cx2, cy2, null, null, sourcePortHandleSize, targetPortHandleSize,
                                  sourceStudAngle, targetStudAngle, path);
    } else {
      GraphicsUtilities.traceLink(cx1, cy1, cx2, cy2, sRect, tRect, sourcePortHandleSize, targetPortHandleSize,
                                  sourceStudAngle, targetStudAngle, path);
    }
    // Both handle sizes non-zero means port to port, which gets no arrow.
    if (sourcePortHandleSize != 0 && targetPortHandleSize != 0) {
      ve.setArrow(null);
    } else {
      // For a port end the arrow mask is the port's own bounds, otherwise the owning node's
      // bounds.
      if (svo instanceof VisualPort) sRect = svo.getBounds();
      if (tvo instanceof VisualPort) tRect = tvo.getBounds();
      GeneralPath arrow = buildArrow(path, sRect, tRect);
      ve.setArrow(arrow);
    }
  }

  /**
   *   Builds an arrow head placed around the middle of the visible part of the path.
   * @param mask1 rectangular mask for the source
   * @param mask2 rectangular mask for the target
   */
  private GeneralPath buildArrow(GeneralPath path, Rectangle2D mask1, Rectangle2D mask2)
  {
    // A null path yields no arrow.
    if (path == null) {
      return null;
    }

    GeneralPath arrow = null;

    // t1 is where the path leaves the source mask and t2 where it enters the target mask; without
    // a crossing they fall back to the path ends 0 and 1.
    double t1 = findIntersection(path, mask1);
    if (Double.isNaN(t1)) {
      t1 = 0.0;
    }
    double t2 = findIntersection(path, mask2);
    if (Double.isNaN(t2)) {
      t2 = 1.0;
    }
    // The head sits 10% of the visible span past its midpoint and points away from a tail 10%
    // back. Example: t1 = 0.2, t2 = 0.8 gives offset 0.06, head at t = 0.56 and tail at t = 0.50.
    double tOffset = (t2 - t1) * 0.1;
    double t = (t1 + t2)*0.5 + tOffset;

    Point2D aHead = GraphicsUtilities.findPoint(path, t);
    Point2D aTail = GraphicsUtilities.findPoint(path, t - tOffset);
    return GraphicsUtilities.buildArrow((float)aHead.getX(), (float)aHead.getY(),
                                        (float)(aHead.getX()-aTail.getX()),
                                        (float)(aHead.getY()-aTail.getY()),
                                        7, 9);
  }

  /**
   *
   * @param path path to test against
   * @param mask this mask must be convex
   * @return if Double.isNaN(t), it means no intersection point found.
   */
  private double findIntersection(GeneralPath path, Rectangle2D mask)
  {
    //bisection method
    double t1 = 0.0, t2 = 1.0;
    // Bisection on the path parameter needs exactly one path end inside the mask; when both or
    // neither are inside, NaN reports no crossing.
    Point2D startPoint = GraphicsUtilities.findPoint(path, t1);
    boolean startInside = mask.contains(startPoint);
    Point2D endPoint = GraphicsUtilities.findPoint(path, t2);
    boolean endInside = mask.contains(endPoint);
    if (startInside == endInside) {
      return Double.NaN;
    }

    double t = 0.5;
    boolean stop = false;
    // t1 always stays on the start side and t2 on the end side; halving from width 1 to below
    // 1e-10 takes 34 passes, and a convex mask makes the single crossing the one found.
    while (!stop && (t2-t1)>1e-10) {
      t = (t1+t2)/2;
      Point2D p = GraphicsUtilities.findPoint(path, t);
      boolean inside = mask.contains(p);
      if (inside == startInside) {
        t1 = t;
      } else if (inside == endInside) {
        t2 = t;
      }
    }
    return t;
  }


  protected void positionPorts()
  {
    // Iterative depth-first walk with an explicit stack; children are pushed in reverse so they
    // are popped in child order.
    ArrayList nodes = new ArrayList();

    TreeGraphNode node = getModel().getRoot();
    for (int i=node.getChildCount()-1; i>=0; i--) {
      nodes.add(node.getChildAt(i));
    }

    Rectangle rect = new Rectangle();
    while (nodes.size() > 0) {
      node = (TreeGraphNode)nodes.remove(nodes.size()-1);

      VisualVertex vv = (VisualVertex)node.getValue(VALUE_VISUAL);
      // Nodes under a collapsed node are not visited, so their ports keep their last positions.
      if (vv != null && !vv.isCollapsed()) {
        for (int i=node.getChildCount()-1; i>=0; i--) {
          nodes.add(node.getChildAt(i));
        }
      }

      // One rectangle is reused for every node's bounds.
      rect = Utilities.findVertexBounds(node, rect);
      positionPortsFor(node, rect);
    }
  }


  protected void positionPortsFor(TreeGraphNode node, Rectangle nodeBounds)
  {
    // A null or empty rectangle is replaced by the node's bounds computed here.
    if (nodeBounds==null || nodeBounds.isEmpty()) {
      nodeBounds = Utilities.findVertexBounds(node, nodeBounds);
    }
    float halfW = nodeBounds.width/2f;
    float halfH = nodeBounds.height/2f;
    float xc = nodeBounds.x + halfW;
    float yc = nodeBounds.y + halfH;

    // Port layout is created once with 6 by 6 ports and then reused from the node.
    VisualPort[] vports = (VisualPort[])node.getValue(VALUE_PORTS);
    if (vports == null) {
      vports = layoutPorts(node, 6, 6);
    }
    if (vports != null) {
      for (int j=0; j<vports.length; j++) {
        // Location = node centre + anchor offset + span times port size. Example: bounds (100, 50,
        // 40, 40), anchor (0, 0.5), span (-1, -0.5), port 6 by 6 gives ax = -20, ay = 0, centre
        // (120, 70), so the port is at (94, 67), just left of the node.
        float ax = -halfW + vports[j].getAnchorX()*nodeBounds.width;
        float ay = -halfH + vports[j].getAnchorY()*nodeBounds.height;
        int pw = (int)vports[j].getWidth();
        int ph = (int)vports[j].getHeight();
        // Heated ports are enlarged by 4 before positioning, so the enlarged port stays aligned
        // with its side.
        if (vports[j].isHeated()) {
          pw += 4;
          ph += 4;
        }
        int px = (int)(ax+vports[j].getXSpanToUL()*pw+xc);
        int py = (int)(ay+vports[j].getYSpanToUL()*ph+yc);
        vports[j].setLocation(px, py);
      }
    }
  }


  protected void paintNodes(Graphics2D g2)
  {
    // Snapshot of the selected nodes, excluding the root, checked per node to draw the selection
    // frame.
    ArrayList<TreeGraphNode> selectedNodes = new ArrayList(Arrays.asList(Utilities.getSelectedNodes(this)));

    FontRenderContext frc = g2.getFontRenderContext();

    // paint nodes
    Rectangle rect = new Rectangle();
    Boolean flag = Boolean.TRUE;

    ArrayList nodes = new ArrayList();
    TreeGraphNode node = getModel().getRoot();
    // Same stack walk as positionPorts, so a parent is drawn before its children and they appear
    // on top of it.
    for (int i=node.getChildCount()-1; i>=0; i--) {
      nodes.add(node.getChildAt(i));
    }

    while (nodes.size() > 0) {
      g2.setColor(Color.black);

      node = (TreeGraphNode)nodes.remove(nodes.size()-1);

      VisualVertex vv = (VisualVertex)node.getValue(VALUE_VISUAL);
      if (vv != null && !vv.isCollapsed()) {
        for (int i=node.getChildCount()-1; i>=0; i--) {
          nodes.add(node.getChildAt(i));
        }
      }

      // One rectangle is reused for every node's bounds.
      rect = Utilities.findVertexBounds(node, rect);
      BlockLabel label = (BlockLabel)node.getValue(VALUE_LABEL);
      Image image = (Image)node.getValue("image");
      // Atomic leaves, and collapsed nodes that already have an image, are drawn as an image or an
      // oval; other compound nodes are drawn as rounded boxes.
      if ((vv != null && node.isLeaf() && !node.getAllowsChildren()) || (vv != null && vv.isCollapsed() && image != null)) {
        // With an image path set, a missing image or one whose size is still unknown (negative) is
        // reloaded from the BlockMap entry for the node's block type key and cached on the node.
        boolean tryCustomImage = vv.getImagePath() != null && vv.getImagePath().length() > 0;
        if (tryCustomImage && (image == null || image.getWidth(null) < 0 || image.getHeight(null) < 0)) {
          BlockTypeKey typeKey = (BlockTypeKey)node.getValue("block type key");
          BlockInfo bi = BlockMap.getInstance().getBlockInfo(typeKey);
          image = bi.getImage();
          node.setValue("image", image);
        }
        if (image != null) {
          g2.drawImage(image, rect.x, rect.y, rect.width, rect.height, this);
        } else {
          g2.drawOval(rect.x, rect.y, rect.width, rect.height);
        }
        if (tryCustomImage) {
          // Experimental block types get an orange raised frame with a cyan inner line; other
          // image blocks get a gray inner frame.
          if (BlockMap.isBlockExperimental(node.getUserObject().getClass())) {
            g2.setColor(Color.ORANGE.darker());
            g2.draw3DRect(rect.x, rect.y, rect.width-1, rect.height-1, true);
            g2.draw3DRect(rect.x+1, rect.y+1, rect.width-3, rect.height-3, false);
            g2.setColor(Color.CYAN);
            g2.drawRect(rect.x+1, rect.y+1, rect.width-3, rect.height-3);
          } else {
            g2.setColor(Color.GRAY);
            g2.drawRect(rect.x+1, rect.y+1, rect.width-3, rect.height-3);
          }
        }
      } else {
        // Collapsed compound nodes are filled solid yellow, expanded ones with the translucent
        // light yellow, then both are outlined in black.
        if (vv != null && vv.isCollapsed()) {
          g2.setColor(Color.yellow);
          g2.fillRoundRect(rect.x, rect.y, rect.width, rect.height, 10, 10);
          g2.setColor(Color.black);
        } else {
          g2.setColor(LIGHT_YELLOW);
          g2.fillRoundRect(rect.x, rect.y, rect.width, rect.height, 10, 10);
          g2.setColor(Color.black);
        }

        g2.drawRoundRect(rect.x, rect.y, rect.width, rect.height, 10, 10);
      }

      // Selected nodes get a red frame whose handle size is half the selection handle size.
      if (selectedNodes.contains(node)) {
        Color oldColor = g2.getColor();
        g2.setColor(Color.red);
        RectTracker.drawFrame(g2, getSelectionHandleSize()/2, rect);
        g2.setColor(oldColor);
      }

      // paint ports
      Rectangle extendedRect = new Rectangle(rect);
      // Ports are drawn from the VisualPorts placed by positionPorts earlier in the same paint.
      VisualPort[] vports = (VisualPort[])node.getValue(VALUE_PORTS);
      if (vports != null) {
        g2.setColor(Color.blue);
        for (int j=0; j<vports.length; j++) {
          int px = (int)vports[j].getX();
          int py = (int)vports[j].getY();
          int pw = (int)vports[j].getWidth();
          int ph = (int)vports[j].getHeight();

          // When the label is visible the rectangle grows to cover every port, so the label is
          // placed around node and ports together.
          if (label != null && label.isVisible()) {
            if (extendedRect.x > px) {
              extendedRect.width = extendedRect.width + extendedRect.x - px;
              extendedRect.x = px;
            }
            if (extendedRect.y > py) {
              extendedRect.height = extendedRect.height + extendedRect.y - py;
              extendedRect.y = py;
            }
            if (extendedRect.x + extendedRect.width < px+pw) {
              extendedRect.width = px + pw - extendedRect.x;
            }
            if (extendedRect.y + extendedRect.height < py+ph) {
              extendedRect.height = py + ph - extendedRect.y;
            }
          }

          // The 4 pixel growth of heated ports affects drawing only; the label rectangle above
          // used the plain size.
          if (vports[j].isHeated()) {
            pw += 4;
            ph += 4;
          }

          // fall back to the entity or user object renderer when the port type has none
         Port.ValueType portType = vports[j].getSimPort().getType();
         PortRenderer renderer = PortRendererMap.getRenderer(portType);
         if (renderer == null) {
           if ( (Entity.class).isAssignableFrom(portType.getValueClass())) {
             renderer = PortRendererMap.getRenderer(Port.ENTITY);
           } else {
             renderer = PortRendererMap.getRenderer(Port.USER_OBJECT);
           }
         }
         renderer.draw(g2, vports[j], px, py, pw, ph);
        }
      }

      // The label is drawn last, over the ports, in black because the port drawing left another
      // colour set.
      if (label != null) {
        if (g2.getColor() != Color.black) {
          g2.setColor(Color.black);
        }
        // Centre and half extents of the extended rectangle are what drawLabelFor receives.
        float halfW = extendedRect.width/2f;
        float halfH = extendedRect.height/2f;
        float xc = extendedRect.x + halfW;
        float yc = extendedRect.y + halfH;
        label.drawLabelFor(g2, (int)xc, (int)yc,
                          (int)halfW, (int)halfH, label.getReferenceDirAngle(), frc);
      }
    }
  }

  public void paintComponent_new(Graphics g) {
  }

  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    // Nothing is drawn until the root has children.
    if (getModel() == null || getModel().getChildCount(getModel().getRoot())==0) {
      // since we use absolute layout, need this check
      return;
    }
    Graphics2D g2 = (Graphics2D)g;

    // The hints are read, changed and written back, so other hints on the Graphics are kept; when
    // the option is off the Graphics keeps its own setting.
    if (isAntiAliasingOn()) {
      RenderingHints hints = g2.getRenderingHints();
      hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g2.setRenderingHints(hints);
    }

    // Ports are positioned before edges because edge paths are traced from port bounds.
    positionPorts();

    Edge[] edges = getModel().getEdges();
    Edge[] selectedEdges = Utilities.getSelectedEdges(this);
    // The selected-edge cache is rebuilt for this paint, before paintEdge reads it.
    _tmpSelectedEdges.clear();
    for (int i=0; i<selectedEdges.length; i++) {
      _tmpSelectedEdges.put(selectedEdges[i], selectedEdges[i]);
    }

    g2.setColor(Color.black);
    for (int i=0; i<edges.length; i++) {
      // Every edge of the model is passed in; paintEdge decides what is visible.
      paintEdge(g2, edges[i]);
    }

    // Nodes are painted after edges so they cover the edge ends.
    paintNodes(g2);

    // Both values are null, which Component still delivers, so listeners are told after every
    // paint.
    firePropertyChange(REPAINTED_PROPERTY, null, null);
  }

  /**
   *    Sets the anti-aliasing option which applies to line- and curve-drawing operations.
   */
  public void setAntiAliasingOn(boolean isOn)
  {
    // Unchanged values return early and avoid a repaint.
    if (isAntiAliasingOn() == isOn) {
      return;
    }
    _isAntiAliasingOn = isOn;
    repaint();
  }


  /**
   *    Tests whether anti-aliasing is on.
   */
  public boolean isAntiAliasingOn()
  {
    return _isAntiAliasingOn;
  }


  public void setShowAllLinksOn(boolean toShowAllLinks)
  {
    // No repaint happens here, and only edges whose VisualEdge is created afterwards pick up the
    // new value.
    _isShowAllLinksOn = toShowAllLinks;
  }


  public boolean isShowAllLinksOn()
  {
    return _isShowAllLinksOn;
  }


  public void setTrackAnimationOn(boolean toTrackAnimation)
  {
    // Read on each drawn step of the animating flow.
    _isTrackAnimationOn = toTrackAnimation;
  }


  public boolean isTrackAnimationOn()
  {
    return _isTrackAnimationOn;
  }


  /**
   * The preferred size is computed once per model, since setModel clears _isLayoutInitialized. It
   * spans from the origin to the far corner of the node bounds, which include a 20 px margin,
   * united with the viewer bounds grown by 20. For example, bounds x = 10 and width 300 give a
   * preferred width of 310.
   */
  public void doLayout()
  {
    super.doLayout();
    if (getModel() == null || _isLayoutInitialized) {
      return;
    }

    TreeGraphNode root = getModel().getRoot();
    if (root==null) {
      return;
    }
    // Node bounds include the 20 pixel margin; viewer bounds are null when no node has a viewer
    // component.
    Rectangle bounds = Utilities.findMinimumBounds(root, null, MARGIN_INSETS, false);
    Rectangle viewersBounds = Utilities.findMinimumViewersBounds(root, null, false);
    if (viewersBounds!=null) {
      // viewersBounds calculated from scratch
      viewersBounds.grow(MARGIN_INSETS, MARGIN_INSETS);
      bounds = bounds.union(viewersBounds);
    }
    setPreferredSize(new Dimension(bounds.x+bounds.width, bounds.y+bounds.height));

    _isLayoutInitialized = true;
  }


  public void setSelectionHandleSize(int size)
  {
    // Takes effect on the next paint; no repaint is requested.
    m_selectionHandleSize = size;
  }


  public int getSelectionHandleSize()
  {
    return m_selectionHandleSize;
  }


  Object getVerificationPolicyMapKey(String policyKeyName)
  {
    // use the client property, else the root's user object, else the container of the single top block
    Object policyMapKey = getClientProperty(policyKeyName);
    // Returns null when there is no client property, the root has no user object and the root does
    // not have exactly one child holding a Block.
    if (policyMapKey == null) {
      TreeGraphNode rootNode = getModel().getRoot();
      if (rootNode.getUserObject() != null) {
        policyMapKey = rootNode.getUserObject();
      }
      else if (rootNode.getChildCount() == 1) {
        rootNode = (TreeGraphNode)rootNode.getChildAt(0);
        if ((rootNode.getUserObject() instanceof Block)) {
          Block rootBlock = (Block)rootNode.getUserObject();
          policyMapKey = rootBlock.getContainer();
        }
      }
    }
    return policyMapKey;
  }

  
  public void alignSelectedNodes(AlignOption alignOpt) {
      // Only the nodes at the shallowest selected level are aligned, so a node and its own
      // descendants are not aligned against each other.
      TreeGraphNode[] selectedNodes = Utilities.getSelectedNodes(this);
      TreeGraphNode[] alignNodes = getEligibleAlignNodes(selectedNodes);
      // Fewer than two eligible nodes shows an error dialog over the application frame and leaves
      // the layout unchanged.
      if (alignNodes.length < 2) {
          JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), 
              ALIGN_ACTION_LT_TWO_ELIGIBLE_NODES, SimulationAppProperties.ERROR_WINDOW_TITLE, JOptionPane.ERROR_MESSAGE);
          return;
      }

      switch (alignOpt) {
      case ALIGN_TOP:
          alignNodesTop(alignNodes);
          break;
      case ALIGN_BOTTOM:
          alignNodesBottom(alignNodes);
          break;
      case ALIGN_LEFT:
          alignNodesLeft(alignNodes);
          break; 
      case ALIGN_RIGHT:
          alignNodesRight(alignNodes);
          break;
      case ALIGN_CENTER_HORIZONTAL:
          alignNodesCenterH(alignNodes);
          break;
      case ALIGN_CENTER_VERTICAL:
          alignNodesCenterV(alignNodes);
          break;
      }
      
      // Repaint the whole model.
      repaint();
  }
  
  protected TreeGraphNode[] getEligibleAlignNodes(TreeGraphNode[] nodes) {
      // Find the 'lowest' level
      int lowestLevel = Integer.MAX_VALUE;
      // Finds the smallest tree level among the nodes; with no nodes it stays at Integer.MAX_VALUE
      // and the result is empty.
      for (int i = 0; i < nodes.length; i++) {
          int level;
          if ((level = nodes[i].getLevel()) < lowestLevel)
              lowestLevel = level;
      }
      
      // Count the number of nodes with the 'lowest' level 
      int count = 0;
      // Counting first lets the result array be sized exactly. Example: levels [2, 3, 2] give
      // level 2, count 2, and nodes 0 and 2 in input order.
      for (int i = 0; i < nodes.length; i++)
          if (nodes[i].getLevel() == lowestLevel) count++;
      
      // Create eligible nodes array
      TreeGraphNode[] eligibleNodes = new TreeGraphNode[count];
      int j = 0;
      for (int i = 0; i < nodes.length; i++)
          if (nodes[i].getLevel() == lowestLevel)
              eligibleNodes[j++] = nodes[i];
  
      return eligibleNodes;
  }

  protected void alignNodesTop(TreeGraphNode[] nodes) {
      // Find the 'highest' margin
      double newY = Double.MAX_VALUE;
      // A node's top is its centre y minus half its height, with the height halved in integer
      // arithmetic.
      double y = 0;
      int height = 0;
      for (int i = 0; i < nodes.length; i++) {
          // Calculate the top Y of the node
          y = ((Number)nodes[i].getValue(VALUE_Y)).doubleValue();
          height = ((java.awt.Dimension)nodes[i].getValue(VALUE_SIZE)).height;
          // Compare with the 'highest' margin
          if ((y - height/2) < newY) {
              // New 'highest' margin
              newY = (y - height/2);
          }
      }
      
      // Offset all nodes to that 'highest' margin and aligning the nodes
      double xOffset = 0;
      // positionNode subtracts the offset, so each centre moves to newY + height/2. Example: A at
      // y 100 with height 40 has top 80, B at y 130 with height 20 has top 120; B's offset 130 -
      // 90 = 40 moves it to y 90, top 80.
      double yOffset = 0;
      for (int i = 0; i < nodes.length; i++) {
          height = ((java.awt.Dimension)nodes[i].getValue(VALUE_SIZE)).height;
          yOffset = ((Number)nodes[i].getValue(VALUE_Y)).doubleValue() - (newY + height/2);
          positionNode(nodes[i], xOffset, yOffset);
      }
      
  }
  
  protected void alignNodesBottom(TreeGraphNode[] nodes) {
      // Find the 'lowest' margin
      double maxBottom = Double.MIN_VALUE;
      // A node's bottom is its centre y plus half its height; the largest bottom becomes the
      // common line.
      double y = 0;
      int height = 0;
      for (int i = 0; i < nodes.length; i++) {
          // Calculate the bottom Y of the node
          y = ((Number)nodes[i].getValue(VALUE_Y)).doubleValue();
          height = ((java.awt.Dimension)nodes[i].getValue(VALUE_SIZE)).height;
          // Compare with the 'lowest' margin
          if ((y + height/2) > maxBottom) {
              // New 'lowest' margin
              maxBottom = (y + height/2);
          }
      }
      
      // Offset all nodes to that 'lowest' margin and aligning the nodes
      double xOffset = 0;
      // Each centre moves to the common bottom minus half its own height.
      double yOffset = 0;
      for (int i = 0; i < nodes.length; i++) {
          height = ((java.awt.Dimension)nodes[i].getValue(VALUE_SIZE)).height;
          yOffset = ((Number)nodes[i].getValue(VALUE_Y)).doubleValue() - (maxBottom - height/2);
          positionNode(nodes[i], xOffset, yOffset);
      }
      
  }

  protected void alignNodesLeft(TreeGraphNode[] nodes) {
      // Find the 'leftmost' margin
      double newX = Double.MAX_VALUE;
      // A node's left edge is its centre x minus half its width; the smallest one becomes the
      // common line.
      double x = 0;
      int width = 0;
      for (int i = 0; i < nodes.length; i++) {
          // Calculate the left X of the node
          x = ((Number)nodes[i].getValue(VALUE_X)).doubleValue();
          width = ((java.awt.Dimension)nodes[i].getValue(VALUE_SIZE)).width;
          // Compare with the 'leftmost' margin
          if ((x - width/2) < newX) {
              // New 'leftmost' margin
              newX = (x - width/2);
          }
      }
      
      // Offset all nodes to that 'leftmost' margin and aligning the nodes
      double xOffset = 0;
      // Each centre moves to the common left edge plus half its own width.
      double yOffset = 0;
      for (int i = 0; i < nodes.length; i++) {
          width = ((java.awt.Dimension)nodes[i].getValue(VALUE_SIZE)).width;
          xOffset = ((Number)nodes[i].getValue(VALUE_X)).doubleValue() - (newX + width/2);
          positionNode(nodes[i], xOffset, yOffset);
      }
  }
  
  protected void alignNodesRight(TreeGraphNode[] nodes) {
      // Find the 'rightmost' margin
      double maxRight = Double.MIN_VALUE;
      // A node's right edge is its centre x plus half its width; the largest one becomes the
      // common line.
      double x = 0;
      int width = 0;
      for (int i = 0; i < nodes.length; i++) {
          // Calculate the right X of the node
          x = ((Number)nodes[i].getValue(VALUE_X)).doubleValue();
          width = ((java.awt.Dimension)nodes[i].getValue(VALUE_SIZE)).width;
          // Compare with the 'rightmost' margin
          if ((x + width/2) > maxRight) {
              // New 'rightmost' margin
              maxRight = (x + width/2);
          }
      }
      
      // Offset all nodes to that 'rightmost' margin and aligning the nodes
      double xOffset = 0;
      // Each centre moves to the common right edge minus half its own width.
      double yOffset = 0;
      for (int i = 0; i < nodes.length; i++) {
          width = ((java.awt.Dimension)nodes[i].getValue(VALUE_SIZE)).width;
          xOffset = ((Number)nodes[i].getValue(VALUE_X)).doubleValue() - (maxRight - width/2);
          positionNode(nodes[i], xOffset, yOffset);
      }
      
  }
  
  protected void alignNodesCenterH(TreeGraphNode[] nodes) {
      if (nodes.length < 1) {
          return;
      }
      
      // Find the average center Y of all eligible nodes
      double sumY = 0;
      for (int i = 0; i < nodes.length; i++) {
          sumY += ((Number)nodes[i].getValue(VALUE_Y)).doubleValue();
      }
      double newY = sumY/nodes.length;
      
      // Offset all nodes to the average center Y and aligning the nodes
      double xOffset = 0;
      double yOffset = 0;
      for (int i = 0; i < nodes.length; i++) {
          yOffset = ((Number)nodes[i].getValue(VALUE_Y)).doubleValue() - newY;
          positionNode(nodes[i], xOffset, yOffset);
      }
  }

  protected void alignNodesCenterV(TreeGraphNode[] nodes) {
      if (nodes.length < 1) {
          return;
      }
      
      // Find the average center X of all eligible nodes
      double sumX = 0;
      for (int i = 0; i < nodes.length; i++) {
          sumX += ((Number)nodes[i].getValue(VALUE_X)).doubleValue();
      }
      double newX = sumX/nodes.length;
      
      // Offset all nodes to the average center X and aligning the nodes
      double xOffset = 0;
      double yOffset = 0;
      for (int i = 0; i < nodes.length; i++) {
          xOffset = ((Number)nodes[i].getValue(VALUE_X)).doubleValue() - newX;
          positionNode(nodes[i], xOffset, yOffset);
      }
  }
  
  /**
   * Moves the specified node and its children by the specified offsets.
   *
   * @param node node to move
   * @param dx x offset subtracted from the node's location
   * @param dy y offset subtracted from the node's location
   */
   protected void positionNode(TreeGraphNode node, double dx, double dy) {
       // Find the location of the node and modify accordingly
       Rectangle bounds = Utilities.findVertexBounds(node, null);
       node.setValue(VALUE_X, new Double(bounds.getCenterX() - dx));
       node.setValue(VALUE_Y, new Double(bounds.getCenterY() - dy));

       // Only leaves move a viewer component; compound nodes pass the same offsets to every child
       // so the children keep their places relative to each other.
       if (node.isLeaf()) {
           // Offset the JComponent for the leaf nodes
           Component c = (Component)node.getValue(VALUE_JCOMPONENT);
           if (c != null) {
               Point origin = c.getLocation();
               c.setLocation((int)(origin.getX() - dx), (int)(origin.getY() - dy));
           }
       } else {
           // Recursively offset each of its children
           for (int i=0; i < node.getChildCount(); i++) {
               TreeGraphNode child = (TreeGraphNode)node.getChildAt(i);
               positionNode(child, dx, dy);
           }
       }
       
       // Offset the visual for all the nodes
       VisualVertex vv = (VisualVertex)node.getValue(VALUE_VISUAL);
       Rectangle2D rect = vv.getBounds();
       vv.setBounds(rect.getX() - dx, rect.getY() - dy, rect.getWidth(), rect.getHeight());
   }

  /**
   * Small component moved over the panel by flow: it shows the value being animated and, between
   * connectors, a trail line back to the start of the edge.
   */
  class AnimationMarker extends JComponent {
    private static final double FACTOR = 0.3;

    public void paintComponent(Graphics g) {
      Color markerColor = getForeground();

      Object value = getClientProperty(VALUE_OBJECT);
      // Resource entities are drawn as the job icon scaled to the marker, other values as a filled
      // square in the foreground colour.
      if (value != null && value instanceof ResourceEntity) {
        g.drawImage(JOB_ICON.getImage(), 0, 0, getWidth(), getHeight(), null);
      } else {
        g.setColor(markerColor);

        g.fillRect(0, 0, getWidth(), getHeight());
      }

      Shape trail = (Shape)getClientProperty(TRAIL);
      if (trail != null) {
        // The trail Shape is in marker coordinates, as set by flow.
        // A one pixel margin keeps the clip of a straight trail from being empty.
        Rectangle trailClip = trail.getBounds();
        trailClip.grow(1, 1);
        g.setClip(trailClip);
        // Trail colour follows the marker colour: red markers leave pink, blue markers light blue,
        // others dark gray.
        Color trailColor;
        if (markerColor.equals(Color.red)) {
          trailColor = Color.pink;
        } else if (markerColor.equals(Color.blue)) {
          trailColor = LIGHT_BLUE;
        } else {
          trailColor = Color.darkGray;
        }
        g.setColor(trailColor);
        ((Graphics2D)g).draw(trail);
      }
    }
  }

  /**
   * A single marker per panel, shared by every flow call on this panel.
   */
  private AnimationMarker _marker = new AnimationMarker();


   /**
    *    Presents the flow from the source port to the target port of the specified object.
    *
    * @param  value value to flow
    * @param  sp source port
    * @param  tp target port
    */
  public boolean flow(Object value, Port sp, Port tp)
  {
    // All three arguments are required.
    if (value==null || sp==null || tp==null) {
      throw new IllegalArgumentException("null input");
    }
    if (getModel() == null) {
      return false;
    }

    Project project = SimulationStudio.getInstance().getProjectManager().getRunningProject();
    Experiment experiment;
    // Animation needs a running project with an activated experiment; otherwise false is returned
    // and nothing moves.
    if (project==null || (experiment=project.getActivatedExperiment())==null) {
      return false;
    }

    // wait while the experiment and the animation are paused
    synchronized(experiment) {
      // Waits on the experiment's monitor while its scheduler is paused and the animation pause
      // flag is TRUE, re-checking after each wake-up; an interruption restores the interrupt flag
      // and returns false.
      while (experiment.getScheduler().isPaused() && SimContext.get("is animation paused") == Boolean.TRUE) {
        try {
          experiment.wait();
        } catch (InterruptedException ex) {
          Thread.currentThread().interrupt();
          return false;
        }
      }
    }
    
    Block sourceBlock = sp.getBlock();
    Block targetBlock = tp.getBlock();
    // Between two connectors the marker draws a trail, and such links are animated even when their
    // edge is hidden.
    boolean toShowTrail = (Object)sourceBlock instanceof Connector &&  //  connectors
                          (Object)targetBlock instanceof Connector ;

    Edge[] edges = getModel().getEdges();
    boolean done = false;
    // The matching edge is the first whose stored source and target ports are the very same Port
    // objects as sp and tp.
    for (int i=0; !done && i<edges.length; i++) {
      if (sp == edges[i].getValue(VALUE_SOURCE_PORT) && tp == edges[i].getValue(VALUE_TARGET_PORT)) {
        VisualEdge ve = (VisualEdge)edges[i].getValue(VALUE_VISUAL);
        // Edges without a visual, or hidden non-connector edges, are passed over and the search
        // goes on.
        if (ve != null && (ve.isVisible() || toShowTrail)) {
          try {
            if (SimContext.isAnimationOn()) {
              GeneralPath path = ve.getPath();
              // An empty path, such as one inside a single collapsed node, is not animated.
              if (!path.getPathIterator(null).isDone()) {
                // When the root does not hold a SimModel, the enclosing frame is restored and
                // raised so the animation is seen.
                if (!(getModel().getRoot().getUserObject() instanceof SimModel)) {
                  JFrame frame = (JFrame)SwingUtilities.getWindowAncestor(this);
                  if (frame!=null) {
                    frame.setState(JFrame.NORMAL);
                    frame.toFront();
                  }
                }
                flow(value, ve, toShowTrail);
              } 
            } 
          } catch (Exception e) {
            // animation failures are ignored
          }
          // The method reports true once a visible matching edge is found, whether or not
          // animation played, and stops searching.
          done = true;
        }
      }
    }

    return done;
  }

  /**
   * Per-step delay in milliseconds, shared by every panel and updated from the AnimationDelay
   * property.
   */
  static int SLEEP_TIME = 20;
  static int SLEEP_INTERVAL = SLEEP_TIME/4;
  /**
   * Registered with SimContext by its instance initializer when this class is initialised, so one
   * listener serves every panel.
   */
  static PropertyChangeListener animationDelayListener = new PropertyChangeListener() {
    {
      SimContext.addPropertyListener(this);
    }

    public void propertyChange(PropertyChangeEvent e) {
      if ("AnimationDelay".equals(e.getPropertyName())) {
        // The new value must be an Integer; the quarter interval is recomputed with it.
        SLEEP_TIME = (Integer)e.getNewValue();
        SLEEP_INTERVAL = SLEEP_TIME/4;
      }
    }
  };


  /**
   *    Animates a marker along the path of the specified visual edge.
   */
  protected void flow(Object value, VisualEdge ve, boolean toShowTrail)
  {
    // Returns at once when animation is off.
    if (!SimContext.isAnimationOn()) {
      return;
    }

    Project project = SimulationStudio.getInstance().getProjectManager().getRunningProject();
    Experiment experiment = project.getActivatedExperiment();

    // Animation watches are looked up in the policy map chosen by the animation policy key, and
    // may be absent.
    Object policyMapKey = getVerificationPolicyMapKey(ANIMATION_POLICY_KEY);
    IdentityHashMap policies = InvestigationCenter.getPolicyMap("policy.type.animation", policyMapKey);
    LinkedHashMap sourceWatches = new LinkedHashMap();
    LinkedHashMap targetWatches = new LinkedHashMap();
    // For each watched node, the area the marker must be inside to use that node's policy.
    HashMap watchBounds = new HashMap();  // smallest spanning rectangles
    boolean toShowFirstPlacement = true;

    if (policies != null) {
      Vertex sourcePort  = ve.getDecorated().getTail();
      TreeGraphNode sourceNode = (TreeGraphNode)sourcePort.getOwner();
      Vertex targetPort  = ve.getDecorated().getHead();
      TreeGraphNode targetNode = (TreeGraphNode)targetPort.getOwner();
      Rectangle rect = null;
      TreeGraphNode parentNode=null, node = sourceNode;

      // Walks from the source port's owner up to the root, keeping nodes whose block has a watch;
      // insertion order keeps the innermost first, which the per-step search relies on to pick the
      // innermost region.
      while (node != null) {
        AnimationWatch watch = (AnimationWatch)policies.get(node.getUserObject());
        if (watch != null) {
          sourceWatches.put(node, watch);
          // The root's block covers the whole panel rather than its vertex bounds.
          if (node.getUserObject()==getModel().getRoot().getUserObject()) {  // root's view
            rect = new Rectangle(0, 0, getWidth(), getHeight());
          } else {
            rect = Utilities.findVertexBounds(node, null);
          }
          watchBounds.put(node, rect);
        }
        parentNode = (TreeGraphNode)node.getParent();
        node = parentNode;
      }
      // Same walk from the target port's owner; a node already found on the source side keeps its
      // computed area.
      node = targetNode;
      while (node != null) {
        AnimationWatch watch = (AnimationWatch)policies.get(node.getUserObject());
        if (watch != null) {
          targetWatches.put(node, watch);
          if (!watchBounds.containsKey(node)) {
           if (node.getUserObject()==getModel().getRoot().getUserObject()) {  // root's view
              rect = new Rectangle(0, 0, getWidth(), getHeight());
            } else {
              rect = Utilities.findVertexBounds(node, null);
            }
           watchBounds.put(node, rect);
          }
        }
        parentNode = (TreeGraphNode)node.getParent();
        node = parentNode;
      }

      AnimationWatch watchPolicy = null;
      // The first placement is governed by the source node's own watch when it is a compound node,
      // else by its parent's; a disabled watch hides the marker's first position.
      if (sourceNode.getAllowsChildren()) {
        watchPolicy = (AnimationWatch)sourceWatches.get(sourceNode);
      } else {
        watchPolicy = (AnimationWatch)sourceWatches.get(sourceNode.getParent());
      }
      if (watchPolicy!=null && !watchPolicy.isEnabled()) {
        toShowFirstPlacement = false;
      }
    }

    // Eleven positions at t = 0, 0.1 ... 1.0 along the path, with a pause only between them.
    int steps = 10;
    int width = 8;
    int height = 8;
    _marker.putClientProperty(VALUE_OBJECT, value);
    // Entities are red 8 by 8 markers, resource entities 12 by 12, other values blue 8 by 8.
    if (value instanceof Entity) {
      if (value instanceof ResourceEntity) {
        width = 12;
        height = 12;
      }
      _marker.setForeground(Color.red);
    } else {
      _marker.setForeground(Color.blue);
    }
    _marker.setSize(width, height);
    // The marker is added again when it is not a child of this panel, for example after setModel
    // removed all components, and starts hidden.
    if (_marker.getParent() != this) {
      _marker.setOpaque(true);
      _marker.setVisible(false);
      add(_marker);
    }
    // Positions centre the marker on the path point, with +0.5 rounding to the nearest pixel.
    double halfWidth = width/2.0;
    double halfHeight = height/2.0;
    Line2D trail = null;
    Point2D p = null;
    Point2D nextP = null;
    boolean toInitialize = true;
    boolean toSkip = false;
    for (int i=0; i<=steps && SimContext.isAnimationOn(); i++) {
      // Unlike the while loop in flow(Object, Port, Port), this waits at most once per step. It
      // returns after a single notify on the experiment, and an interruption ends the animation
      // with the interrupt flag kept.
      synchronized(experiment) {
        if (experiment.getScheduler().isPaused() && SimContext.get("is animation paused") == Boolean.TRUE) {
          try {
            experiment.wait();
          } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            break;
          }
        }
      }
      GeneralPath path;
      synchronized (ve.getPath()) {
        // The path is cloned under its lock each step, so the marker follows the edge if nodes
        // move while paintEdge rebuilds the path.
        path = (GeneralPath) ve.getPath().clone();
      }
      // Only the first step evaluates t = 0 here; later points are computed at the end of the
      // previous step.
      if (nextP == null) {
        nextP = GraphicsUtilities.findPoint(path, 0);
      }
      p = nextP;
      int x = (int)(p.getX()-halfWidth+.5);
      int y = (int)(p.getY()-halfHeight+.5);

      // toSkip is set here only for a hidden first placement; later steps take it from the watch
      // policy decided at the end of the previous step.
      if (i==0 && !toShowFirstPlacement) {
        toSkip = true;
      }

      if (!toSkip) {
        _marker.setLocation(x, y);
        // The marker is made visible on its first drawn step, and the trail line is created then.
        if (toInitialize) {
          toInitialize = false;
          _marker.setVisible(true);
          if (toShowTrail) {
            trail = new Line2D.Double();
            _marker.putClientProperty(TRAIL, trail);
          }
        }

        if (isTrackAnimationOn() && _marker.isVisible()) {
          // A 3 pixel margin around the marker is scrolled into view.
          Rectangle animationTracker = new Rectangle(x, y, _marker.getWidth(), _marker.getHeight());
          animationTracker.grow(3, 3);
          Rectangle visible = getVisibleRect();
          scrollRectToVisible(animationTracker);
        }

        if (toShowTrail && trail!=null) {
          // The trail runs from the path start to the current point, converted into marker
          // coordinates because the marker paints it.
          Point2D pTailEnd = GraphicsUtilities.findPoint(path, 0);
          Point tailPoint = SwingUtilities.convertPoint(this, (int) pTailEnd.getX(), (int)pTailEnd.getY(), _marker);
          Point headPoint = SwingUtilities.convertPoint(this, (int) p.getX(), (int)p.getY(), _marker);
          trail.setLine(tailPoint, headPoint);
        }
        repaint();
      }

      // No next point and no pause after the last position.
      if (i <steps) {
        long time0 = System.currentTimeMillis();
        try {
          // A failing lookup is retried at the same parameter up to 101 times; after each failed
          // try the path end point is stored instead.
          nextP = GraphicsUtilities.findPoint(path, (i+1.0)/steps);
        } catch (Exception ex) {
          int j=0;
          while (j<=100) {
            try {
              nextP = GraphicsUtilities.findPoint(path, (i+1.0)/steps);
              break;
            } catch (Exception ex1) {
              nextP = GraphicsUtilities.findPoint(path, 1.0);  // just use the end point region.
              j++;
            }
          }
        }

        // Find whether it will cross the boundary
        TreeGraphNode sourceNode = null;
        for (Iterator it = sourceWatches.keySet().iterator(); it.hasNext();) {
          TreeGraphNode node = (TreeGraphNode)it.next();
          Rectangle rect = (Rectangle)watchBounds.get(node);
          if (rect.contains(nextP)) {
            sourceNode = node;
            break;
          }
        }
        TreeGraphNode targetNode = null;
        for (Iterator it = targetWatches.keySet().iterator(); it.hasNext();) {
          TreeGraphNode node = (TreeGraphNode)it.next();
          Rectangle rect = (Rectangle)watchBounds.get(node);
          if (rect.contains(nextP)) {
            targetNode = node;
            break;
          }
        }

        // The target's policy applies when only a target region contains the point, or when the
        // target node is a child of the source node; otherwise the source's, which is null when no
        // region was found.
        boolean isNearSource = true;
        if (sourceNode!=null && targetNode!=null) {
          if (sourceNode.isNodeChild(targetNode)) {
            isNearSource = false;
          }
        } else if (targetNode != null) {
          isNearSource = false;
        } else if (sourceNode==null && DEBUG) {
          System.out.println("can't find a animation watch region.  Use default settings.");
        }

        AnimationWatch watchPolicy = isNearSource ? (AnimationWatch)sourceWatches.get(sourceNode) : (AnimationWatch)targetWatches.get(targetNode);

        // Without a policy the step pauses SLEEP_TIME. With one, an enabled watch whose first time
        // range covers the experiment's current time pauses per its speed; otherwise the next
        // position is not drawn and the pause is skipped. NaN start, or NaN or infinite end,
        // leaves that side open.
        int sleepTime = SLEEP_TIME;
        if (watchPolicy != null) {
          boolean toSleep = false;
          if (watchPolicy.isEnabled()) {
            AnimationWatch.TimeRange timeRange = watchPolicy.getTimeRanges().get(0);
            toSleep = Double.isNaN(timeRange.getStartTime()) ||
                      (timeRange.getStartTime() <= experiment.getCurrentTime());
            if (toSleep) {
              toSleep = Double.isNaN(timeRange.getEndTime()) ||
                        Double.isInfinite(timeRange.getEndTime()) ||
                        (timeRange.getEndTime() >= experiment.getCurrentTime());
            }
          }
          toSkip = !toSleep;
          if (toSleep) {
            int speed = watchPolicy.getSpeed();
            // A NaN delay for the speed falls back to SLEEP_TIME; otherwise the delay is rounded
            // to whole milliseconds.
            double delay = GraphicsUtilities.calcAnimationDelay(speed);
            if (Double.isNaN(delay)) {
              sleepTime = SLEEP_TIME;
            } else {
              sleepTime = (int)(delay+.5);
            }
          } else {
            continue;
          }
        }

        // The pause is slept in quarter slices measured from before the next point was computed,
        // so abort and animation-off are checked about four times per step. Example: 20 ms sleeps
        // in 5 ms slices.
        int delay = sleepTime / 4;
        long time = System.currentTimeMillis();

        while (SimContext.isAnimationOn() && (time - time0 < sleepTime)) {
          synchronized (experiment) {
            // An aborted experiment ends this step's pause; the loop still moves on to the
            // remaining steps.
            if (experiment.isAborted()) {
              break;
            }
            try {
              if (DEBUG) {
                System.out.println("SimTreeGraph.flow("+ Thread.currentThread().getName() + " iInterrupted=" + Thread.currentThread().isInterrupted());
              }
              Thread.sleep(delay);
            } catch (InterruptedException ex) {
              if (DEBUG) {
                System.out.println("SimTreeGraph.flow( after sleep was interrupted"+ Thread.currentThread().getName() +
                  " iInterrupted=" + Thread.currentThread().isInterrupted() + "_wasAborted =" + experiment.isAborted());
                ex.printStackTrace();
              }
              // Thread.sleep clears the interrupt flag, so it is set again when the experiment was
              // aborted; either way the pause for this step ends.
              if (experiment.isAborted() && !Thread.currentThread().isInterrupted()) {
                Thread.currentThread().interrupt();
              }
              break;
            }
          }
          time = System.currentTimeMillis();
        }
      }
    }

    // The marker is hidden and its trail dropped after the last step or an early stop.
    _marker.setVisible(false);
    _marker.putClientProperty(TRAIL, null);
  }



  /**
   * Utility class.
   */
  public static class Utilities
  {
    /**
     * Scratch size and bounds shared by every caller of these static helpers.
     */
    private static Dimension m_tempSize = new Dimension();
    private static Rectangle m_tempBounds = new Rectangle();

    /**
     * Compute the size of the specified node.
     *
     * @param v node in the graph
     * @return size of the <tt>v</tt>
     */
    public static Dimension findVertexSize(Vertex v, Dimension size)
    {
      // Fills the caller's Dimension from the stored size, else the image size, else 24 by 24; a
      // null Dimension is returned unchanged.
      if (size != null) {

        Dimension s = (Dimension)v.getValue(VALUE_SIZE);
        if (s != null) {
          size.width = s.width;
          size.height = s.height;
        } else {
          Image image;
          if ((image = (Image)v.getValue("image")) != null) {
             size.width = image.getWidth(null);
             size.height = image.getHeight(null);
          } else {
             size.width = 24;
             size.height = 24;
          }
        }
      }
      return size;
    }


    /**
     * Compute the bounds of the specified node.
     *
     * @param v node in the graph
     * @return bounds of the <tt>v</tt>
     */
    public static Rectangle findVertexBounds(Vertex v, Rectangle rect)
    {
      // Bounds are centred on the stored x and y. Example: centre (100, 60) with size 40 by 30
      // gives (80, 45, 40, 30).
      int x, y, w, h;
      try {
        x = ((Number)v.getValue(VALUE_X)).intValue();
        y = ((Number)v.getValue(VALUE_Y)).intValue();
        Dimension size = (Dimension)v.getValue(VALUE_SIZE);
        if (size != null) {
          w = size.width;
          h = size.height;
        } else {
          Image image;
          if ((image = (Image)v.getValue("image")) != null) {
             w = image.getWidth(null);
             h = image.getHeight(null);
          } else {
             w = 24;
             h = 24;
          }
        }
      } catch (NullPointerException ex) {
        // A missing coordinate makes the cast value null and unboxing throw, so the node gets zero
        // bounds at the origin.
        x = y = w = h = 0;
      }

      // The given rectangle is reused when present, otherwise a new one is made.
      if (rect == null) {
        rect = new Rectangle();
      }
      rect.setBounds(x - w/2, y - h/2, w, h);
      return rect;
    }


    /**
     * Compute the minimum bounds including each of the children nodes starting from the root.
     *
     * @param root root of the tree
     * @return minimum bounds to include all the children nodes
     */
    public static Rectangle findMinimumBounds(TreeGraphNode root, Rectangle rect, int edgeMargin, boolean atomicOnly)
    {
      // The rectangle's size is zeroed so findSimpleBounds treats it as empty and overwrites it
      // instead of uniting with old contents.
      if (rect != null) {
        rect.setSize(0, 0);
      }
      return findMinimumBoundsImpl(root, rect, edgeMargin, atomicOnly);
    }

    private static Rectangle findMinimumBoundsImpl(TreeGraphNode root, Rectangle rect, int edgeMargin, boolean atomicOnly)
    {
      Dimension size = m_tempSize;

      // A collapsed compound node counts as a 33 by 33 square around its centre. Example: centre
      // (100, 60) gives (84, 44, 33, 33).
      if (root.getAllowsChildren() && isCollapsed(root)) {
        rect = findSimpleBounds(root, rect, 0);
        int cx = rect.x + rect.width / 2;
        int cy = rect.y + rect.height / 2;
        rect.setBounds(cx - 16, cy - 16, 33, 33);
      } else if (root.isLeaf()) {
        // A leaf counts as its own box grown by the margin on each side.
        rect = findSimpleBounds(root, rect, edgeMargin);
      } else {
        // Otherwise the result unites the children: nested atomic bounds when atomicOnly is set,
        // else each direct child's own box only, and is then grown by the margin.
        for (int i=0; i<root.getChildCount(); i++) {
          TreeGraphNode child = (TreeGraphNode)root.getChildAt(i);
          if (atomicOnly) {
            rect = findMinimumBoundsImpl(child, rect, 0, atomicOnly);
          } else {
            rect = findSimpleBounds(child, rect, 0);  // not interested in children at this moment
          }
        }

        rect.grow(edgeMargin, edgeMargin);
      }
      return rect;
    }

    /**
     * Compute the rectangle including the specified node.
     * @param   rect rectangle to extend; may be null or empty.
     */
    private static Rectangle findSimpleBounds(TreeGraphNode node, Rectangle rect, int edgeMargin)
    {
      Dimension size = m_tempSize;
      int x, y;
      try {
        // A node without a position is placed at -10000 in x and y.
        x = ((Number)node.getValue(VALUE_X)).intValue();
        y = ((Number)node.getValue(VALUE_Y)).intValue();
      } catch (NullPointerException e) {
        x = y = -10000;
      }
      size = findVertexSize(node, size);
      // Half sizes are rounded down, so odd sizes lose a pixel. Example: width 25 and margin 0
      // give a box 24 wide.
      int w = size.width/2+edgeMargin, h = size.height/2+edgeMargin;

      if (rect == null) {
        rect = new Rectangle(x - w, y - h, 2*w, 2*h);
      } else if (rect.isEmpty()) {
        rect.setBounds(x - w, y - h, 2*w, 2*h);
      } else {
        // union returns a new rectangle, so callers must use the returned value.
        rect = rect.union(new Rectangle(x - w, y - h, 2*w, 2*h));
      }
      return rect;
    }


    /**
     * Compute the minimum bounds including the viewer components of the
     * specified node and its descendants.
     *
     * @param root node to investigate
     * @return minimum bounds to include all the viewers, or <tt>rect</tt> if none is found
     */
    private static Rectangle findMinimumViewersBounds(TreeGraphNode root, Rectangle rect, boolean visibleViewersOnly)
    {
      // Unites the bounds of the viewer components in the subtree, in pre-order, skipping hidden
      // ones when visibleViewersOnly is set; with none found, the incoming rectangle, possibly
      // null, is returned.
      JComponent viewer = (JComponent)root.getValue(VALUE_JCOMPONENT);
      if (viewer != null) {
        if (visibleViewersOnly && !viewer.isVisible()) {
          // do nothing
        } else {
          if (rect == null) {
            rect = viewer.getBounds();
          } else if (rect.isEmpty()) {
            rect.setBounds(viewer.getBounds());
          } else {
            rect = rect.union(viewer.getBounds());
          }
        }
      }

      for (int i=0; i<root.getChildCount(); i++) {
        rect = findMinimumViewersBounds((TreeGraphNode)root.getChildAt(i), rect, visibleViewersOnly);
      }
      return rect;
    }


		/**
		 * This method returns the smallest node that contains the specified bounds.
		 * @param root root node. the bounds should be entirely contained by the root.
		 * @param rect A decorated bounds (margins included)
     * @param skipAtomicNodes True to ignore leaf nodes
		 */
		public static TreeGraphNode findSmallestCompoundNode(TreeGraphNode root, Rectangle rect, int edgeOffset, boolean skipAtomicNodes, boolean ascending) {
			// A collapsed root is the answer itself because its contents cannot be picked.
			// Otherwise the search descends into the first child, in the chosen order, whose
			// bounds grown by edgeOffset contain the rectangle; a matching leaf is returned
			// directly, and root when no child matches.
			if (isCollapsed(root)) {
				return root;
        }

			Dimension size = m_tempSize;
      TreeGraphNode child;
			// childId runs up or down independently of the loop counter, so descending order
			// checks the last child first.
			int childId = ascending ? 0 : root.getChildCount()-1;
      for (int i=0; i<root.getChildCount(); i++) {
				if (ascending) {
					child = (TreeGraphNode)root.getChildAt(childId++);
				} else {
					child = (TreeGraphNode)root.getChildAt(childId--);
        }
        boolean isAtomic = child.isLeaf();
        if (skipAtomicNodes && isAtomic) {
          continue;
        }
        // Uses the shared scratch rectangle for each child's bounds.
        m_tempBounds = findVertexBounds(child, m_tempBounds);
        m_tempBounds.grow(edgeOffset, edgeOffset);

				if (m_tempBounds.contains(rect)) {
					return isAtomic ? child : findSmallestCompoundNode(child, rect, edgeOffset, skipAtomicNodes, ascending);
        }
			}
			return root;
		}

		public static TreeGraphNode findSmallestCompoundNode(TreeGraphNode root, int x0, int y0, int edgeOffset, boolean skipAtomicNodes, boolean ascending) {
			// Same descent as the rectangle variant, but testing a single point.
			if (isCollapsed(root)) {
				return root;
        }

			Dimension size = m_tempSize;
      TreeGraphNode child;
			int childId = ascending ? 0 : root.getChildCount()-1;
      for (int i=0; i<root.getChildCount(); i++) {
				if (ascending) {
					child = (TreeGraphNode)root.getChildAt(childId++);
				} else {
					child = (TreeGraphNode)root.getChildAt(childId--);
        }
        boolean isAtomic = child.isLeaf();
        if (skipAtomicNodes && isAtomic) {
          continue;
        }
				m_tempBounds = findVertexBounds(child, m_tempBounds);
        m_tempBounds.grow(edgeOffset, edgeOffset);

				if (m_tempBounds.contains(x0, y0)) {
          return isAtomic ? child : findSmallestCompoundNode(child, x0, y0, edgeOffset, skipAtomicNodes, ascending);
        }
			}
			return root;
		}


		public static TreeGraphNode[] getSelectedNodes(SimTreeGraph treeGraphView) {
      // A null selection yields an empty array.
      TreePath[] paths = treeGraphView.getVertexSelectionModel().getSelectionPaths();
      if (paths == null) {
        return new TreeGraphNode[0];
      }

      Object root = (Object)treeGraphView.getModel().getRoot();
      TreeGraphNode[] result;
      TreePath rootPath = new TreePath(root);
      // When the root's path is selected the array is one shorter, because the root is left out
      // below.
      if (treeGraphView.getVertexSelectionModel().isPathSelected(rootPath)) {
        result = new TreeGraphNode[paths.length-1];
      } else {
        result = new TreeGraphNode[paths.length];
      }
      int j=0;
      for (int i=0; i<paths.length; i++) {
        Object c = paths[i].getLastPathComponent();
        if (c != root) {
          result[j++] = (TreeGraphNode)c;
        }
      }
			return result;
		}


    public static Edge[] getSelectedEdges(SimTreeGraph treeGraphView)
    {
      ListSelectionModel esm = treeGraphView.getEdgeSelectionModel();
      // An empty selection yields an empty array without reading the model.
      if (esm.isSelectionEmpty()) {
        return new Edge[0];
      }
      int numSelected = 0;
      int firstIndex = esm.getMinSelectionIndex();
      int lastIndex = esm.getMaxSelectionIndex();
      // Selected indices between the minimum and maximum are counted first so the result is sized
      // exactly, then mapped to edges by position in getEdges().
      for (int i=firstIndex; i<=lastIndex; i++) {
        if (esm.isSelectedIndex(i)) {
          numSelected++;
        }
      }
      Edge[] result = new Edge[numSelected];
      if (numSelected > 0) {
        Edge[] edges = treeGraphView.getModel().getEdges();
        int k=0;
        for (int i=firstIndex; i<=lastIndex; i++) {
          if (esm.isSelectedIndex(i)) {
            result[k++] = edges[i];
          }
        }
      }
      return result;
    }


  	public static TreeGraphNode findNode(TreeGraphNode root, Object userObject)
  	{
  		// Null root or user object gives null.
  		if (root == null || userObject == null) {
  			return null;
      }

  		if (root.getUserObject() == userObject) {
  			return root;
      }

  		TreeGraphNode node=null;
      // Pre-order identity search; the loop stops at the first match, so the earliest node in
      // child order wins.
      for (int i=0; node==null && i<root.getChildCount(); i++) {
        TreeGraphNode child = (TreeGraphNode)root.getChildAt(i);
  			if (child.getUserObject() == userObject) {
  				node = child;
        } else {
  			  node = findNode(child, userObject);
        }
  		}
  		return node;
  	}

  	public static ArrayList<TreeGraphNode> findNodes(TreeGraphNode root, Class blockType, ArrayList<TreeGraphNode> collectedNodes)
  	{
      // A fresh list is made when none is passed, and the same list is returned so calls can
      // chain.
      if (collectedNodes == null) {
        collectedNodes = new ArrayList<TreeGraphNode>();
      }

  		if (root == null || blockType == null) {
  			return collectedNodes;
      }

  		// Collects nodes whose user object's class is blockType or a subtype; every visited node
  		// must have a user object.
  		if (blockType.isAssignableFrom(root.getUserObject().getClass())) {
  			collectedNodes.add(root);
      }

      for (int i=0; i<root.getChildCount(); i++) {
        TreeGraphNode child = (TreeGraphNode)root.getChildAt(i);
  			collectedNodes = findNodes(child, blockType, collectedNodes);
  		}
  		return collectedNodes;
  	}


    protected static boolean isCollapsed(TreeGraphNode node)
    {
      boolean result = false;
      // Only nodes that allow children can be collapsed; leaves always report false.
      if (node.getAllowsChildren()) {  // finds group or compound node
        VisualVertex vv = (VisualVertex)node.getValue(VALUE_VISUAL);
        if (vv != null && vv.isCollapsed()) {
          result = true;
        }
      }
      return result;
    }


		static TreeGraphNode findCollapsedRoot(TreeGraphNode node)
  	{
  		// Walks from the tree root down to the node's parent and returns the first, thus
  		// outermost, collapsed ancestor, or null. Example: root, A collapsed, B collapsed, C gives
  		// A for C.
  		TreeNode[] path = node.getPath();

      TreeGraphNode root = null;
  		TreeGraphNode result = null;
  		for (int i=0; i<path.length-1; i++) {
        root = (TreeGraphNode)path[i];
        VisualVertex vv = (VisualVertex)root.getValue(VALUE_VISUAL);
  			if (vv != null && vv.isCollapsed()) {
  				result = root;
  				break;
  			}
      }
  		return result;
  	}


    // linear search over all edges
    public static int findEdgeIndex(SimTreeGraph treeGraphView, Edge edge)
    {
      // Identity search; -1 when the model has no edge array or the edge is not in it.
      Edge[] edges = treeGraphView.getModel().getEdges();
      if (edges == null) {
        return -1;
      }

      for (int i=0; i<edges.length; i++) {
        if (edges[i] == edge) {
          return i;
        }
      }
      return -1;
    }

	} // end of class Utilities


  // BlockChangeListener INTERFACE IMPLEMENTATION METHODS ////
  public void blockChanged(BlockChangeEvent e)
  {
    // Events for blocks not in this model are ignored.
    TreeGraphNode node = Utilities.findNode(getModel().getRoot(), e.getBlock());
    if (node == null) {
      return;
    }
		// Types 1, 2 and 3 resynchronise the block's ports; other types change nothing here.
		if (e.getType()==1 ||
        e.getType()==2 ||
        e.getType()==3) {
      // Selected edges are saved as objects before updatePorts may remove edges and shift indices.
      Edge[] selectedEdges = Utilities.getSelectedEdges(this);
  		SimTreeGraph.updatePorts(getModel(), node);
      getEdgeSelectionModel().clearSelection();
      // Each saved edge still present is selected again at its new index. Example: edges [e0, e1,
      // e2] with e2 selected and e1 removed reselects e2 at index 1.
      for (int i = 0; i < selectedEdges.length; i++) {
        int index = Utilities.findEdgeIndex(this, selectedEdges[i]);
        if (index >= 0) {
          getEdgeSelectionModel().addSelectionInterval(index, index);
        }
      }
      // Port visuals are rebuilt for the new port set before the repaint.
      layoutPorts(node, 6, 6);
      repaint();
    }
  }

}
