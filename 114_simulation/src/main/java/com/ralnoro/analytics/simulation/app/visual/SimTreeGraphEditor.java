/*
 * Turns mouse gestures and palette drops on a transparent Swing overlay into edits of the
 * DefaultTreeGraphModel behind a SimTreeGraph view. The edits are placing blocks, moving and
 * resizing vertices, drawing edges between ports, grouping nodes into compound nodes, collapsing,
 * expanding, disassembling and removing. The inner GraphEditor picks one strategy per mouse press
 * (mover, resizer, edge maker, selector or compound marker) and forwards the drag and release
 * events to it. A layout-sensitive release then shifts the content and resizes the view.
 * Structural edits fire GraphChangeEvents first, and any listener can veto them with
 * GraphChangeVetoException, which makes the editor roll back or stop. Per-vertex state such as
 * position, size, component, ports and visual lives as key/value pairs on each node under the
 * VALUE_ keys.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.SimModel;
import com.ralnoro.analytics.simulation.app.BlockFactory;
import com.ralnoro.analytics.simulation.app.BlockInfo;
import com.ralnoro.analytics.simulation.app.BlockMap;
import com.ralnoro.analytics.simulation.app.GraphChangeEvent;
import com.ralnoro.analytics.simulation.app.GraphChangeListener;
import com.ralnoro.analytics.simulation.app.GraphChangeVetoException;
import com.ralnoro.analytics.simulation.app.utility.BlockLabel;
import com.ralnoro.analytics.simulation.app.utility.ComponentResizer;
import com.ralnoro.analytics.simulation.app.utility.RectTracker;
import com.ralnoro.analytics.simulation.block.BiPort;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockChangeSource;
import com.ralnoro.analytics.simulation.block.BlockContainer;
import com.ralnoro.analytics.simulation.block.CompoundBlock;
import com.ralnoro.analytics.simulation.block.Connector;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilderFactory;
import com.ralnoro.analytics.simulation.graph.DefaultEdge;
import com.ralnoro.analytics.simulation.graph.DefaultGraphPort;
import com.ralnoro.analytics.simulation.graph.DefaultTreeGraphModel;
import com.ralnoro.analytics.simulation.graph.Edge;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;
import com.ralnoro.analytics.simulation.graph.Vertex;
import com.ralnoro.analytics.simulation.utility.SimUtilities;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.MouseInputAdapter;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This class is responsible for building and editing the visual tree graph assigned to block containers.
 *
 */
public class SimTreeGraphEditor extends JPanel {
	// reserved (built-in) Vertex data keys
    // property value data types: Number, String, Image
    protected static final String VALUE_TYPE = "block type"; // vertex type property
    protected static final String VALUE_NAME = "block name"; // vertex name property
    protected static final String VALUE_CLASS = "block class"; // vertex class property
    protected static final String VALUE_SELECT = "selected";	// Boolean
    protected static final String VALUE_X = "x"; // x-coordinate
    protected static final String VALUE_Y = "y"; // y-coordinate
    /**
     * On nodes this holds a Dimension whose width and height are full extents. The node's VALUE_X
     * and VALUE_Y are its centre, so its left edge is VALUE_X minus half the width.
     */
    protected static final String VALUE_SIZE = "size"; 		// instance of java.awt.Dimension
    protected static final String VALUE_JCOMPONENT = "JComponent";
    /**
     * Remembers the container a vertex component had before mousePressed moved it onto this
     * overlay for editing. The next press uses it to put the component back.
     */
    protected static final String VALUE_JCOMPONENT_PARENT = "JComponent parent";
    protected static final String VALUE_ACTIONS = "actions";
    /**
     * On a node this holds its simulation block. In the Map produced by the block factory for a
     * drop, the same key yields the TreeGraphNode itself, which is how dropBlockAt reads it.
     */
    protected static final String VALUE_BLOCK = "entity";
    protected static final String VALUE_DATA_MODEL = "data model";

    
    protected static final String VALUE_LABEL = "vertex label";
    /**
     * Holds a VisualPort array. Hit testing scans it for rectangle hits, and findVisualPort and
     * getVisualPort scan it for an identity match on the simulation port.
     */
    protected static final String VALUE_PORTS = "ports";
    /**
     * This key and VALUE_TARGET_PORT are stored on each edge by constructEdge and record the
     * simulation OutPort and InPort it joins.
     */
    protected static final String VALUE_SOURCE_PORT = "source port";
    protected static final String VALUE_TARGET_PORT = "target port";
    protected static final String VALUE_VISUAL = "visual";

    /**
     * Stored under VALUE_TYPE on nodes created by buildCompoundNode.
     */
    protected static final String COMPOUND_NODE = "compound node";

	/**
	 * The edited view. Components dropped into the diagram are added to it, and the GraphEditor
	 * constructor assigns this same outer field again with the same object.
	 */
	protected SimTreeGraph _treeGraphView;
	/**
	 * The mouse handler that keeps the edit state. getHeatedPort exposes the port it currently
	 * highlights.
	 */
	private GraphEditor _myGraphEditor;

	/** Interface to implement for graph paint ghost (e.g., used during move or edge creation).
	 */
	public interface GhostDrawable {
		/**
		 * paint the ghost element; the caller will set up graphics/2d as needed--it is not necessary
		 *   to save/restore graphics context; only draw the nature of your ghost visual.
		 * @param g2 the graphics context to apply to the operations
		 */
		public void paint(Graphics2D g2);
		
		/**
		 * Both implementations here return the ghost object itself, because each one extends a
		 * java.awt.geom shape.
		 */
		public Shape getShape();
	}

	/**
	 * Rubber-band rectangle for compound grouping. CompoundMarker fills it on release,
	 * buildCompoundNode uses it as fallback bounds and then zeroes it, and paintComponent draws it
	 * only while its width or height is positive.
	 */
	protected RectTracker m_tracker = new RectTracker();
	/**
	 * GhostDrawable objects painted on top of the overlay by paintComponent. addGhost keeps this
	 * list free of duplicates.
	 */
	private ArrayList _ghosts = new ArrayList();
	/**
	 * Listeners asked, in insertion order, before graph edits are committed. Any of them can abort
	 * an edit by throwing GraphChangeVetoException.
	 */
	protected ArrayList m_graphChangeListeners = new ArrayList();
	/**
	 * A second listener list kept apart from m_graphChangeListeners and served by
	 * fireHierarchyChangeEvent.
	 */
	protected ArrayList m_higraphChangeListeners = new ArrayList();

	/**
	 * Replaced by the factory passed to the constructor. dropBlockAt asks it to turn a BlockInfo
	 * into the Map describing the new node.
	 */
	protected BlockFactory m_blockFactory = new BlockFactory();
	
	/**
	 * Dashed stroke, 2 pixels on and 2 off, used to outline the ghost rectangle while a vertex is
	 * dragged.
	 */
	private static BasicStroke DOT_STROKE = new BasicStroke(
	        1.0f, /* width */
	        BasicStroke.CAP_BUTT, /* cap */
	        BasicStroke.JOIN_BEVEL, /* join */
	        10.0f, /* miterlimit */
	        new float[] {2,2}, /* dash */
	        0.0f /* dash_phase */
		);

	/**
	 * Default one-pixel solid stroke used for the rubber-band line while an edge is being drawn.
	 */
	private static BasicStroke SOLID_STROKE = new BasicStroke();

	/**
	 * Both arguments are required, and a null for either one raises IllegalArgumentException. The
	 * panel is installed as a see-through overlay that handles mouse input, drag-and-drop and
	 * popups for the given view.
	 */
	public SimTreeGraphEditor(SimTreeGraph editedView, BlockFactory factory) {
		super();
		if (factory == null) {
			throw new IllegalArgumentException("no graph block factory specified");
		}
		if(editedView == null) {
		    throw new IllegalArgumentException("no tree graph view specified");
		}
		m_blockFactory = factory;
		_treeGraphView = editedView;
		
		// constructs an invisible overlay for editing tree graph view component
		setOpaque(false);
		setLayout(null); // needed for free positioning of the JComponents at drop time
		// The same GraphEditor receives both button and motion events, because its strategies need
		// press, drag and release from one object to keep their state.
		_myGraphEditor = new GraphEditor(_treeGraphView, this);
		addMouseListener(_myGraphEditor);
		addMouseMotionListener(_myGraphEditor);
		
		// The edit popup is registered after GraphEditor, so Swing notifies GraphEditor of a press
		// first. GraphEditor selects the item under a middle- or right-click before the popup
		// acts.
		SimTreeGraphEditPopup editPopup = new SimTreeGraphEditPopup(_treeGraphView, this);
		addMouseListener(editPopup);

		// The tracker edge thickness must be set before anything is painted, since paintComponent
		// asks the tracker to draw its frame.
		m_tracker.setEdgeThickness(1);
		// Registers this panel as a drop target that uses the _onDrop handler.
		initDnD();

		// !ATTN: tree model changes made outside of graph editor (e.g., construct graph from model)
		//   are also recipied in tree model listener
		_treeGraphView.getModel().addTreeModelListener(new MyTreeListener());

	}	// end ctor
	
	public SimTreeGraph getEditedView() {
	    return _treeGraphView;
	}
	
    /** This class handles events when a block is taken from a palette and dropped into a diagram.
     */
    class OnDrop extends DropTargetAdapter {
    	/**
    	 * Handles a palette drop. It reads the transferred string, builds the block through the
    	 * factory and places it with dropBlockAt. The drop is accepted only when placement
    	 * succeeds, and every other path, including the early returns, rejects it in the finally
    	 * block.
    	 */
    	public void drop(DropTargetDropEvent e) {
            // Stays false until dropBlockAt succeeds, so every early return below still reaches
            // the rejectDrop in the finally clause.
            boolean isOk=false;
            try {
                // The drop is refused when the view's root has no SimModel or when no enclosing
                // JInternalFrame can be selected. In both cases the finally clause rejects it.
                if ( ( ! setMyRandomStreamBuilder() )  	// ensure there is a valid default stream builder
                     || ( ! selectMyFrame() ) ) {   	// ensure my frame is once again selected
                	return;
                }
                	

	            Point p = e.getLocation();
	            Object value=null;
	            String name="";
	            BlockInfo bi = null;

                try {
                	// The transfer text has the form "template:block" or just "block". For
                	// "basic:Connector" the template is "basic" and the block is "Connector". For
                	// "Connector" the template is null, and text with three or more parts, such as
                	// "a:b:c", is refused.
                	name = (String)e.getTransferable().getTransferData(DataFlavor.stringFlavor);
                	String[] names = name.split(":");
                	if (names.length > 2) {
	                    return;
                	}
                	String blockName = names[names.length - 1];
                	String templateName = names.length > 1 ? names[names.length - 2] : null;

                    bi = BlockMap.getInstance().getBlockInfo(templateName, blockName);
                    // The factory result is kept as a plain Object. dropBlockAt casts it to a Map,
                    // so a failed cast there also ends in a rejected drop.
                    value = (Object)m_blockFactory.createBlock(bi);
                } catch(Exception ex) {
                    ex.printStackTrace();
	                return;
                }
                
	            isOk = dropBlockAt(value, p);
	            if (isOk) {
	                e.acceptDrop(e.getDropAction());
	                e.dropComplete(true);
	            }
	            return;
	
	        } finally {
	            if (!isOk) {
	                e.rejectDrop();
	            }
	        }

    	}
    	
        /**
         * Places the node described by the factory Map at point p and inserts it under the
         * innermost compound node containing its centre. It also adds the Map's edges and makes
         * the name unique. It returns false when setup fails or when a listener vetoes the
         * insertion, after undoing what it had already added.
         */
        protected boolean dropBlockAt(Object value, Point p) {
            DefaultTreeGraphModel tgm = _treeGraphView.getModel();
            TreeGraphNode v = null;
            Edge[] edges = null;
            try {
                Map map = (Map)value;
                v = (TreeGraphNode)map.get(VALUE_BLOCK);
                
                // block-specific init; Connector case:
                if (v.getUserObject() instanceof Connector) {
                    Port.ValueType[] valueTypes = new Port.ValueType[]{
                            Port.ENTITY,
                            Port.NUMBER,
                            Port.STRING,
                            Port.BOOLEAN,
                            Port.OBSERVATION,
                            Port.ENTITY_GROUP,
                            Port.USER_OBJECT};

                    Object pickedType = JOptionPane.showInputDialog(null,
                    	    "Choose a Value Type:",
                    	    "Connector Value Type",
                    	    JOptionPane.PLAIN_MESSAGE, 
                    	    null,
                    	    valueTypes,
                    	    valueTypes[0]);
                    if (pickedType == null) {
                        throw new IllegalArgumentException("Connector's value type not specified");
                    }
                    Connector c = (Connector)v.getUserObject();
                    c.setValueType((Port.ValueType)pickedType);                	
                }
                
                // Optional edges delivered with the block. They are inserted only after the node
                // itself is in the model and no listener has vetoed it.
                edges = (Edge[]) map.get("links");
                JComponent c = (JComponent)map.get(VALUE_JCOMPONENT);
                if (c != null) {	// place the retrieved JComponent onto the diagram drop site:
                    v.setValue(VALUE_JCOMPONENT, c);
                    int w = c.getWidth();
                    int h = c.getHeight();
                    // A component that was never laid out reports a size below 2 by 2, so its
                    // preferred size is used instead.
                    if (w < 2 && h < 2) { // default size for components without a frame
                        w = c.getPreferredSize().width;
                        h = c.getPreferredSize().height;
                    }
                    // The 20 by 20 floor applies only when both sides are below 20. A 15 by 30
                    // component keeps its size, while a 10 by 12 one becomes 20 by 20.
                    if (w < 20 && h < 20) {
                        w = h = 20;
                    }
                    // The component goes into the view rather than this overlay, with its top-left
                    // corner at the drop point.
                    _treeGraphView.add(c);
                    c.setBounds(p.x, p.y, w, h);
                    // frameless Components need to be visible (although hidden by layout position):
                    if (c.getClass() != JComponent.class) {
                        c.setVisible(true);
                    }
                    c.validate();
                    ComponentResizer.addResizerTo(c);
                }
            } catch(Exception ex) {
                ex.printStackTrace();
                Object comp = (value instanceof Map) ? ((Map)value).get(VALUE_JCOMPONENT) : null;
                if (comp instanceof Component && ((Component)comp).getParent() == _treeGraphView) {
                    _treeGraphView.remove((Component)comp);
                }
                v = null;
            } finally {
                // A null v means either the Map had no node or setup failed. The return here ends
                // the method with false before any model change happens.
                if(v == null) {
                    return false;
                }
            }

            // A node that already has coordinates, as one with a visual component does, is moved
            // by the difference to the drop point. For a stored x of 40 and a drop at x 100, dx is
            // 60. Without coordinates the drop point becomes the position and no shift happens.
            value = v.getValue(VALUE_X);
            double dx, dy;
            if (value == null) {	// case: element without visual component
                v.setValue(VALUE_X, new Double(p.getX()));
                dx = 0.0;
            } else { // case: element with visual component
                dx = p.getX() - ((Number)value).doubleValue();
            }
            value = v.getValue(VALUE_Y);
            if (value == null) {	// case: element without visual component
                v.setValue(VALUE_Y, new Double(p.getY()));
                dy = 0.0;
            } else {
                dy = p.getY() - ((Number)value).doubleValue();
            }

            if (dx != 0.0 || dy != 0.0) {
                // Shifts the node, its descendants, their components and its visual bounds by the
                // same offset. The false argument means no reparenting happens at this stage.
                positionCompoundNode(v, dx, dy, false);
            }
            GraphChangeEvent event = new GraphChangeEvent(SimTreeGraphEditor.this, 1, v);
            try {
                // The parent is searched from the node's new centre. The node is put into the
                // model before listeners hear of it, so a veto has to remove it again below.
                TreeGraphNode parent = findParentNode(v);
                _treeGraphView.getModel().insertNodeInto(v, parent, parent.getChildCount());
                fireGraphChangeEvent(event);
                if (edges != null) {
                    for (int i=0; i < edges.length; i++) {
                        tgm.insertEdge(edges[i]);
                    }				
                }
                
                // ensure unique name as needed:
                renameNode(v, parent, v.toString());
                
                repaint();
                return true;
            } catch (GraphChangeVetoException ex) {
                _treeGraphView.getModel().removeNodeFromParent(v);
                destroyNodeViews(v);
                System.out.println("can't add block to compound");
            	
            }
            
            
            return false;
        }
        
        /* finds the innermost compound node whose bounds contain the vertex position */
        private TreeGraphNode findParentNode(Vertex v) {
            int x = ((Number)v.getValue(VALUE_X)).intValue();
            int y = ((Number)v.getValue(VALUE_Y)).intValue();

            TreeGraphNode parent = (TreeGraphNode)_treeGraphView.getModel().getRoot();
            TreeGraphNode node = null;

            Rectangle rect = new Rectangle();
            Dimension size = new Dimension();
            
            for (int i = 0; i < parent.getChildCount(); i++) {
                node = (TreeGraphNode)parent.getChildAt(i);
                if (node.getAllowsChildren()) {
                    size = SimTreeGraph.Utilities.findVertexSize(node, size);
                    rect.width = size.width;
                    rect.height = size.height;
                    rect.x = ((Number)node.getValue(VALUE_X)).intValue() - size.width / 2;
                    rect.y = ((Number)node.getValue(VALUE_Y)).intValue() - size.height / 2;
                    if (rect.contains(x, y)) {
                        parent = node;
                        // Setting i to -1 makes the loop's i++ restart the scan at index 0 of the
                        // newly chosen parent.
                        i = -1;
                    }
                }
            }

            return parent;
        }
        
        /**
         * The root node's user object must be a SimModel. A builder is created for it when none
         * exists and is then made the default, presumably so the dropped block's random streams
         * use it. A null root or model makes the drop fail.
         */
        private boolean setMyRandomStreamBuilder() {
            DefaultTreeGraphModel tgm = _treeGraphView.getModel();
            TreeGraphNode root = (TreeGraphNode)tgm.getRoot();
            if(root == null) {
                return false;
            }
            SimModel simModel = (SimModel)root.getUserObject();
            if(simModel == null) {
                return false;
            }
            if(RandomStreamBuilderFactory.getBuilder(simModel) == null) {
                RandomStreamBuilderFactory.newBuilder(simModel);
            }
            
            RandomStreamBuilderFactory.setDefaultBuilder(simModel);
            return true;
        }
        
        /**
         * Walks up the view's ancestors to the first JInternalFrame and selects it. It returns
         * false when a listener vetoes the selection or when the view is not inside an internal
         * frame, and either result refuses the drop.
         */
        private boolean selectMyFrame() {
            for (Container parent = _treeGraphView.getParent(); parent != null; parent = parent.getParent()) {
                if (parent instanceof JInternalFrame) {
                    try {
                        ((JInternalFrame)parent).setSelected(true);
                        return true;
                    } catch (PropertyVetoException e1) {
                        return false;
                    }
                }
            }
            return false;
        }
    	
    }	// end class OnDrop
    	
    /**
     * Field initializers run before the constructor body, so this handler already exists when the
     * constructor calls initDnD.
     */
    protected OnDrop _onDrop = new OnDrop();
    	
    private void initDnD() {
        // The DropTarget constructor attaches itself to this panel, so no reference to it needs to
        // be kept.
        new DropTarget(this, _onDrop);
    }
        
    /**
     * The overlay is not opaque, so only feedback is drawn here. The tracker frame is drawn in XOR
     * mode so it stays visible on any background. The ghosts follow, and the stroke and colour
     * they change are restored afterwards for later painting.
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        
        Graphics2D g2 = (Graphics2D)g;
        
        Rectangle rect = m_tracker.getBounds();
        // A tracker set to width 0 and height 0, as done with (-1,-1,0,0) or (0,0,0,0) elsewhere,
        // is not drawn.
        if (rect.width > 0 || rect.height > 0) {
            g.setColor(Color.black);
            g.setXORMode(Color.cyan);
            m_tracker.drawFrame(g);
            g.setPaintMode();
        }
        if (_ghosts.size() > 0) {
            Stroke oldStroke = g2.getStroke();
            Color oldColor = g2.getColor();

        	for (int i = 0; i < _ghosts.size(); i++) {
				((GhostDrawable)_ghosts.get(i)).paint(g2);			
			}
			
        	g2.setStroke(oldStroke);
            g2.setColor(oldColor);
        }
    }
    
    /**
     * add GhostDrawable element (e.g., a reusable visual for showing operation feedback).
     * @param ghost
     */
    protected void addGhost(GhostDrawable ghost) {
    	// Adding the same ghost twice is ignored. EdgeMaker relies on this, since it may call
    	// addGhost on several drags.
    	if (_ghosts.contains(ghost)) {
    		return;
    	}
    	_ghosts.add(ghost);
    	
    	repaint();
    }

    /**
     * removes the graph drawable from set of visual feedback ghosts.
     * If not contained this call quietly returns.
     * @param ghost
     */
    protected void removeGhost(GhostDrawable ghost) {
    	_ghosts.remove(ghost);

    	repaint();
    }
    
    /**
     * The caller mutates the ghost's geometry before calling this. Only a registered ghost
     * triggers a repaint, so a ghost that has already been removed stays off screen.
     */
    protected void updateGhost(GhostDrawable ghost) {
    	if (!_ghosts.contains(ghost)) {
    		return;
    	}
    	    	
    	repaint();
    }

    /**
     * A listener already in the list is not added again, so it cannot be called twice per event.
     */
    public void addGraphChangeListener(GraphChangeListener l) {
        if (m_graphChangeListeners.indexOf(l) < 0) {
            m_graphChangeListeners.add(l);
        }
    }
    
    public void removeGraphChangeListener(GraphChangeListener l) {
        m_graphChangeListeners.remove(l);
    }
    
    /**
     * Listeners are called in registration order. The first GraphChangeVetoException skips the
     * rest and reaches the caller, which undoes or abandons its edit.
     */
    protected void fireGraphChangeEvent(GraphChangeEvent e) throws GraphChangeVetoException {
        for (int i = 0; i <  m_graphChangeListeners.size(); i++) {
            ((GraphChangeListener)m_graphChangeListeners.get(i)).graphChanged(e);
        }
    }

    /**
     * Kept separate from the graph change listeners. fireHierarchyChangeEvent has the same
     * ordering and veto rules as fireGraphChangeEvent.
     */
    public void addHierarchyChangeListener(GraphChangeListener l) {
        if (m_higraphChangeListeners.indexOf(l) < 0) {
        	m_higraphChangeListeners.add(l);
        }
    }
    
    public void removeHierarchyChangeListener(GraphChangeListener l) {
    	m_higraphChangeListeners.remove(l);
    }

    protected void fireHierarchyChangeEvent(GraphChangeEvent e) throws GraphChangeVetoException {
        for (int i = 0; i < m_higraphChangeListeners.size(); i++) {
            ((GraphChangeListener)m_higraphChangeListeners.get(i)).graphChanged(e);
        }
    }

    /**
     * Repaints only when the bounds actually change, which avoids repaint work while a drag sets
     * the same rectangle again.
     */
    public void setTrackerBounds(Rectangle rect) {
        if (!m_tracker.getBounds().equals(rect)) {
            m_tracker.setBounds(rect);
            repaint();
        }
    }
    public Rectangle getTrackerBounds() {
        return m_tracker.getBounds();
    }
    
    /**
     * Creates a compound node covering rect and inserts it under the innermost existing compound
     * that fully encloses rect. Every sibling lying completely inside rect is moved into it. With
     * a null or degenerate rect the tracker bounds are used, and if those are empty too the call
     * only prints a warning.
     */
    public void buildCompoundNode(Rectangle rect) {
        if (rect == null || rect.width < 1 || rect.height < 1) {
            rect = m_tracker.getBounds();
            if (rect.width < 1 || rect.height < 1) {
                System.out.println("WARNING: no bounds specified for compound node");
                return;
            }
        }

        TreeGraphNode compoundNode = new TreeGraphNode();
        compoundNode.setAllowsChildren(true);
        // Position is stored as the centre, so rect (10,20,100,60) gives VALUE_X 60, VALUE_Y 50
        // and a size of 100 by 60.
        compoundNode.setValue(VALUE_X, new Integer(rect.x+rect.width/2));
        compoundNode.setValue(VALUE_Y, new Integer(rect.y+rect.height/2));
        compoundNode.setValue(VALUE_SIZE, new Dimension(rect.width, rect.height));
        compoundNode.setValue(VALUE_TYPE, COMPOUND_NODE);
        compoundNode.setValue(VALUE_VISUAL, new VisualVertex(compoundNode));

        // The CompoundBlock is stored both under VALUE_BLOCK and as the user object. Other methods
        // read either one.
        CompoundBlock compBlock = new CompoundBlock();        
        compoundNode.setValue(VALUE_BLOCK, compBlock);
        compoundNode.setUserObject(compBlock);

        TreeGraphNode root = (TreeGraphNode)_treeGraphView.getModel().getRoot();
        TreeGraphNode parent = root;
        
        // x1 and y1 are the right and bottom edges of rect, used for the containment tests below.
        int x1 = rect.x + rect.width;
        int y1 = rect.y + rect.height;
        
        Dimension d = new Dimension();

        // first find the smallest valid parent compound node:       
        boolean foundNewParent = true;
        // Descends one level each pass. A non-leaf child whose rectangle is at least as large as
        // rect and encloses it becomes the parent, and the inner loop stops so the scan restarts
        // under it. The loop ends when no child of the current parent encloses rect.
        while (foundNewParent) {
            foundNewParent = false;
            for (int i = 0; !foundNewParent && i < parent.getChildCount(); i++) {
                TreeGraphNode node = (TreeGraphNode)parent.getChildAt(i);
                if (!node.isLeaf()) {
                     d = SimTreeGraph.Utilities.findVertexSize(node, d);
                    int w = d.width;
                    int h = d.height;
                    if (w >= rect.width && h >= rect.height) {
                        int x = ((Number)node.getValue(VALUE_X)).intValue() - w / 2;
                        if (x <= rect.x && x+w >= x1) {
                            int y = ((Number)node.getValue(VALUE_Y)).intValue() - h / 2;
                            if (y <= rect.y && y+h >= y1) {
                                parent = node;
                                foundNewParent = true;
                            }
                        }
                    }
                }
                
            }
        }
        
        // now move all siblings included in the specified bounds into the new compound node
        ArrayList children = new ArrayList();        
        // Collects the children of the chosen parent that are no larger than rect and lie entirely
        // within it. Only direct children qualify, and their descendants move with them.
        for (int i = 0; i < parent.getChildCount(); i++) {
           TreeGraphNode node = (TreeGraphNode)parent.getChildAt(i);
             d = SimTreeGraph.Utilities.findVertexSize(node, d);
            int w = d.width;
            int h = d.height;
            if(w <= rect.width && h <= rect.height) {
	            int x = ((Number)node.getValue(VALUE_X)).intValue() - w / 2;
	            if (x >= rect.x && x+w <= x1) {
	                int y = ((Number)node.getValue(VALUE_Y)).intValue() - h / 2;
	                if (y >= rect.y && y+h <= y1) {
	                    children.add(node);
	                }
	            }
         }
        }
        DefaultTreeModel model = _treeGraphView.getModel();
        // The compound is inserted before listeners are asked, so a veto removes it again in the
        // catch block.
        model.insertNodeInto(compoundNode, parent, parent.getChildCount());
        try {
            GraphChangeEvent event = new GraphChangeEvent(this, 1, compoundNode);
            fireGraphChangeEvent(event);
            if (children.size() > 0) {
                // Indices are recorded before any removal, because each removal would shift the
                // indices of the children after it. nodesWereRemoved needs the original positions.
                int[] removedChildIds = new int[children.size()];
                for (int i = 0; i < children.size(); i++)  {
                    TreeGraphNode child = (TreeGraphNode)children.get(i);
                    removedChildIds[i] = parent.getIndex(child);
                }
                
                // Children are moved on the nodes directly, and the model then gets one batched
                // removal and one batched insertion notice instead of a notice per child. If the
                // compound already has 0 children, the moved ones get indices 0, 1, 2.
                int[] insertedChildIds = new int[children.size()];
                for (int i = 0; i < children.size(); i++)  {
                    TreeGraphNode child = (TreeGraphNode)children.get(i);
                    parent.remove(child);
                    insertedChildIds[i] = compoundNode.getChildCount();
                    compoundNode.add(child);
                }
                model.nodesWereRemoved(parent, removedChildIds, children.toArray());
                model.nodesWereInserted(compoundNode, insertedChildIds);
                
             }
            
            // The compound is still the last child of parent here, because only earlier siblings
            // were removed, which renameNode requires.
            renameNode(compoundNode, parent, compBlock.getName());
            
        } catch (GraphChangeVetoException ex) {
            System.out.println("can't assemble the compound");
            if (compoundNode.getParent() != null) {
                model.removeNodeFromParent(compoundNode);
            }
        }
        
        // The tracker is always cleared, whether or not the compound was built, so the rubber band
        // does not stay on screen.
        children.clear();
        m_tracker.setBounds(0,0,0,0);
        repaint();
    }
    
    /**
     * Dissolves a compound node whose user object is a CompoundBlock, and does nothing for any
     * other node. Its children are appended to its parent. Each in and out tunnel becomes a
     * standalone Connector node in the parent's container. Listeners are asked only after these
     * moves, so a veto leaves the emptied compound node in place.
     */
    public void disassembleCompoundNode(TreeGraphNode node) {
        CompoundBlock block = null;
        try {
            block = (CompoundBlock)node.getUserObject();
        } catch(ClassCastException ex) {
            block = null;
        }
        if (block == null) {
            return;
        }

        DefaultTreeGraphModel model = _treeGraphView.getModel();
        
        TreeGraphNode newParent = (TreeGraphNode)node.getParent();
        // The parent's user object is cast to BlockContainer, because the connectors built from
        // tunnels must be registered with it.
        BlockContainer newContainer = (BlockContainer)newParent.getUserObject();
        if (node.getChildCount() > 0) {
        	int[] insertedChildIds = new int[node.getChildCount()];
			int i = 0;
            // Always takes the current first child, so the loop ends once the compound is empty.
            // If the parent already has 3 children, two moved children get indices 3 and 4.
            while(node.getChildCount() > 0) {
                insertedChildIds[i] = newParent.getChildCount();
            	TreeGraphNode child = (TreeGraphNode)node.getFirstChild();
                node.remove(child);
                newParent.add(child);
                
                i++;
            }
            
            model.nodesWereInserted(newParent, insertedChildIds);
        }
        
        // Each tunnel is turned into a Connector node at the position of its visual port on the
        // compound. The tunnel is removed from the compound block, and the connector block is
        // added to the parent container.
        BiPort[] inTunnels = block.getInTunnels();
        BiPort[] outTunnels = block.getOutTunnels();
        if (inTunnels.length > 0 || outTunnels.length > 0) {
            for (int i = 0; i < inTunnels.length; i++) {
                BiPort t = inTunnels[i];
                TreeGraphNode n = constructConnectorNode(t, node);
                newParent.add(n);
                block.removeInTunnel(t);
                newContainer.addBlock((Block)n.getUserObject());
            }
            for (int i = 0; i < outTunnels.length; i++) {
                BiPort t = outTunnels[i];
                TreeGraphNode n = constructConnectorNode(t, node);
                newParent.add(n);
                newContainer.addBlock((Block)n.getUserObject());
                block.removeOutTunnel(t);
            }
        }

        GraphChangeEvent event = new GraphChangeEvent(this, 3, node);
        try {
            fireGraphChangeEvent(event);
        } catch (GraphChangeVetoException ex) {
            return;
        }
        model.removeNodeFromParent(node);
        _treeGraphView.repaint();
    }
    
    /**
     * Builds a 10 by 10 Connector node at the tunnel's visual port, with one input-only and one
     * output-only graph port that both carry the tunnel. Edges that ended or started at the
     * compound's port are re-pointed to the new ports. Edges between two connectors are shown only
     * when the view shows all links.
     */
    private TreeGraphNode constructConnectorNode(BiPort tunnel, TreeGraphNode tunnelOwnerNode) {
        VisualPort vp = findVisualPort(tunnel, tunnelOwnerNode);
        TreeGraphNode n = new TreeGraphNode();
        n.setValue(VALUE_X, new Double(vp.getX()));
        n.setValue(VALUE_Y, new Double(vp.getY()));
        n.setValue(VALUE_SIZE, new Dimension(10, 10));
        VisualVertex vv = new VisualVertex(n);
        n.setValue(VALUE_VISUAL, vv);
        // The block type key is taken from the BlockMap entry for the basic Connector, so the new
        // node is tagged like a Connector taken from the palette.
        BlockInfo info = BlockMap.getInstance().getBlockInfo("basic", "Connector");
        n.setValue("block type key", info.getTypeKey());
        n.setAllowsChildren(false);
        Connector c = new Connector(tunnel);
        n.setUserObject(c);
        n.setValue(VALUE_BLOCK, c);
        
        DefaultGraphPort gpIn = new DefaultGraphPort();
        gpIn.setAcceptsInput(true);
        gpIn.setAcceptsOutput(false);
        gpIn.setUserObject(tunnel);
        n.insertChildPort(gpIn);

        DefaultGraphPort gpOut = new DefaultGraphPort();
        gpOut.setAcceptsInput(false);
        gpOut.setAcceptsOutput(true);
        gpOut.setUserObject(tunnel);
        n.insertChildPort(gpOut);
        
        Edge[] edges = _treeGraphView.getModel().getEdges();
        for (int i=0; i < edges.length; i++) {
            // An edge whose head was the compound's port now enters the connector's input port,
            // and one whose tail was that port now leaves the connector's output port.
            if (edges[i].getHead() == vp.getDecorated()) {
            	edges[i].setHead(gpIn);
            	gpIn.addInEdge(edges[i]);
            }
            if (edges[i].getTail() == vp.getDecorated()) {
            	edges[i].setTail(gpOut);
            	gpOut.addOutEdge(edges[i]);
            }
        }
        
        // All edges are checked, not just those re-pointed above. Any edge joining two connectors
        // gets a visual if it lacks one, and its visibility follows the view's show-all-links
        // setting.
        for (int i=0; i < edges.length; i++) {
            Edge edge = edges[i];
            if (edge.getHead().getOwner().getUserObject() instanceof Connector 
                    && edge.getTail().getOwner().getUserObject() instanceof Connector ) {
                VisualEdge ve = (VisualEdge)edge.getValue(VALUE_VISUAL);        
                if (ve == null) {
                    ve = new VisualEdge(edge);
                    edge.setValue(VALUE_VISUAL, ve);
                }
                ve.setVisible(_treeGraphView.isShowAllLinksOn());
            }
        }
        return n;
    }
      
    /**
     * Matches by identity on the simulation port object and returns null when the node has no such
     * port.
     */
    private VisualPort findVisualPort(Port simPort, TreeGraphNode node) {
        VisualPort[] visualPorts = (VisualPort[])(VisualPort[])node.getValue(VALUE_PORTS);
        for (int i = 0; i < visualPorts.length; i++) {
            if (visualPorts[i].getSimPort() == simPort) {
                return visualPorts[i];
            }
        }

        return null;
    }
    
    /**
     * Removes a whole subtree, and does nothing for the root. A veto stops it before any change.
     * Edges touching the node are removed before the node, then the Swing components of the node
     * and every descendant are detached.
     */
    public void destroyCompoundNode(TreeGraphNode node) {
        if (node == _treeGraphView.getModel().getRoot()) {
            return;
        }
        GraphChangeEvent event = new GraphChangeEvent(this, 3, node);
        try {
            fireGraphChangeEvent(event);
        } catch (GraphChangeVetoException ex) {
            return;
        }
        _treeGraphView.getModel().removeEdges(node);
        _treeGraphView.getModel().removeNodeFromParent(node);
        destroyNodeViews(node);
        _treeGraphView.repaint();
    }

    /**
     * Collapses or expands a compound node while keeping its centre fixed. The current bounds are
     * saved for the opposite state, and the node takes the stored size of the target state,
     * re-centred on the current centre. For example, collapsing a node centred at (200,150) to a
     * 40 by 30 box places it at (180,135). Ports are then repositioned and descendant components
     * shown or hidden.
     */
    public void toggleCompoundNode(TreeGraphNode node, boolean toCollapse) {
        if (node == _treeGraphView.getModel().getRoot()) {
            return;
        }

        VisualVertex vv = (VisualVertex)node.getValue(VALUE_VISUAL);				
        // Already in the requested state: nothing changes, but the view is repainted.
        if (toCollapse == vv.isCollapsed()) {
        	_treeGraphView.repaint();
        	return;
        }
        
        Rectangle collapsedRect = new Rectangle();
        Rectangle expandedRect = new Rectangle();
        
        double w, h;
        if (toCollapse)  {
            collapsedRect.setRect(vv.getCollapsedBounds()); // user supplied value
            expandedRect = SimTreeGraph.Utilities.findVertexBounds(node, expandedRect);
            vv.setExpandedBounds(expandedRect);
            w = collapsedRect.getWidth();
            h = collapsedRect.getHeight();
            if (collapsedRect.getCenterX() != expandedRect.getCenterX()
                || collapsedRect.getCenterY() != expandedRect.getCenterY()) {
                double cx = expandedRect.getCenterX();
                double cy = expandedRect.getCenterY();
                collapsedRect.setRect(	cx - w / 2.0,
                            cy - h / 2.0,
                            w, h);
                vv.setCollapsedBounds(collapsedRect);
            }
        } else {    // toggle to expand
            expandedRect.setRect(vv.getExpandedBounds());
            collapsedRect = SimTreeGraph.Utilities.findVertexBounds(node, collapsedRect);
            vv.setCollapsedBounds(collapsedRect);
            w = expandedRect.getWidth();
            h = expandedRect.getHeight();
            if (collapsedRect.getCenterX() != expandedRect.getCenterX()
                || collapsedRect.getCenterY() != expandedRect.getCenterY()) {
                double cx = collapsedRect.getCenterX();
                double cy = collapsedRect.getCenterY();
                expandedRect.setRect(	cx - w / 2.0,
                            cy - h / 2.0,
                            w, h);
                vv.setExpandedBounds(expandedRect);
            }
        }
        // The stored size is truncated to whole pixels, so a 40.7 wide rectangle becomes 40.
        node.setValue(VALUE_SIZE, new Dimension((int)w, (int)h));
        
        vv.setCollapsed(toCollapse);
        _treeGraphView.positionPortsFor(node, null);
        toggleNodeViews(node, toCollapse);
        
        _treeGraphView.repaint();
    }

    /**
     * Hides the components of the node and all its descendants when collapsing. When expanding, a
     * nested compound that is itself collapsed passes true down, so its contents stay hidden while
     * the outer node opens.
     */
    private void toggleNodeViews(TreeGraphNode node, boolean toCollapse) {
        JComponent nodeView = (JComponent)node.getValue(VALUE_JCOMPONENT);
        if (nodeView != null) {
            nodeView.setVisible(!toCollapse);
        }
        if (node.getAllowsChildren()) {
            for (int i = 0; i < node.getChildCount(); i++) {
                TreeGraphNode child = (TreeGraphNode)node.getChildAt(i);
                    if(!child.getAllowsChildren()) {
                        toggleNodeViews(child, toCollapse);
                    } else {
                        VisualVertex vv = (VisualVertex)child.getValue(VALUE_VISUAL);				
                        toggleNodeViews(child, vv.isCollapsed()||toCollapse);
                    }
                }
        }
    }
    
    /**
     * Takes each component off whatever container currently holds it, which may be the view or
     * this overlay, and clears the reference. The same is done recursively for all descendants of
     * a compound node.
     */
    private void destroyNodeViews(TreeGraphNode node) {
        JComponent nodeView = (JComponent)node.getValue(VALUE_JCOMPONENT);
        if (nodeView != null) {
            if(nodeView.getParent() != null) {
                nodeView.getParent().remove(nodeView);
            }
            node.setValue(VALUE_JCOMPONENT, null);
        }
        if (node.getAllowsChildren()) {
            for (int i = 0; i < node.getChildCount(); i++) {
                TreeGraphNode child = (TreeGraphNode)node.getChildAt(i);
                destroyNodeViews(child);
            }
        }
    }
    
    /**
     * Null is ignored. Listeners get the edge with its tail and head, and a veto leaves the edge
     * in the model.
     */
    public void destroyEdge(Edge edge) {
        if (edge == null) {
            return;
        }

        GraphChangeEvent event = new GraphChangeEvent(this, 5, edge.getTail(), edge.getHead(), edge);
        try {
            fireGraphChangeEvent(event);
        } catch (GraphChangeVetoException ex) {
            return;
        }
        
        _treeGraphView.getModel().removeEdge(edge);
        _treeGraphView.repaint();
    }
	
    /**
     * Moves a node by (dx,dy) by recentring it on its computed bounds plus the offset. Its
     * component and visual bounds are shifted too, and compound nodes apply the same offset
     * recursively to their children. With isCompounding true, the node is reparented to the
     * smallest compound around its old bounds. The callers in this class pass false.
     */
    protected void positionCompoundNode(TreeGraphNode node, double dx, double dy, boolean isCompounding) {
    	Rectangle bounds = SimTreeGraph.Utilities.findVertexBounds(node, null);

        node.setValue(VALUE_X, new Double(bounds.getCenterX() + dx));
        node.setValue(VALUE_Y, new Double(bounds.getCenterY() + dy));
        if (node.isLeaf()) {
            Component c = (Component)node.getValue(VALUE_JCOMPONENT);
            if (c != null) {
	            Point loc = c.getLocation();
	            c.setLocation((int)(loc.getX() + dx), (int)(loc.getY() + dy));
            }
        } else {
            for (int i = 0; i < node.getChildCount(); i++) {
                TreeGraphNode child = (TreeGraphNode)node.getChildAt(i);
                positionCompoundNode(child, dx, dy, false); 
            }
        }

        VisualVertex vv = (VisualVertex)node.getValue(VALUE_VISUAL);				
        Rectangle2D rect = vv.getBounds();
        vv.setBounds(	rect.getX() + dx,
        				rect.getY() + dy,
        				rect.getWidth(),
        				rect.getHeight());

        if (isCompounding) {
            TreeGraphNode newParent = SimTreeGraph.Utilities.findSmallestCompoundNode( (TreeGraphNode)_treeGraphView.getModel().getRoot(),
                                                                      bounds,
                                                                      -2, 
                                                                      false, 
                                                                      false);
            TreeGraphNode oldParent = (TreeGraphNode)node.getParent();
            if ((newParent != node) && (oldParent != newParent)) { // do compounding:
                DefaultTreeModel model = _treeGraphView.getModel();
                model.removeNodeFromParent(node);
                model.insertNodeInto(node, newParent, newParent.getChildCount());
            }
        }

    }
    
    /**
     * Makes newName unique among parent's other children and applies it to the block and its
     * label. Precondition: v is the last child of parent, because only the children before it are
     * collected as existing names. When the name changes, a new hidden label, angled upward,
     * replaces the old one.
     */
    private void renameNode(TreeGraphNode v, TreeGraphNode parent, String newName) {
        if(newName == null) {
            throw new IllegalArgumentException("null name");
        }
        String[] existingNames = new String[parent.getChildCount()-1];
        for(int i = 0; i < existingNames.length; i++) {
            TreeNode child = parent.getChildAt(i);
            if (child != v) {
                existingNames[i] = child.toString();
            }
        }
        newName = SimUtilities.createName(newName, existingNames);
        BlockLabel label = null;
        if (!newName.equals(v.toString())) {
            ((Block)v.getUserObject()).setName(newName);
            // The label text comes from v.toString() after the block has been renamed. The check
            // below then forces the text to newName in any case.
            label = new BlockLabel(v.toString());
            label.setVisible(false);
            label.setReferenceDirAngle(-Math.PI/2.0);
            v.setValue(VALUE_LABEL, label);
        } 
        
        if (label == null) {
            label = (BlockLabel)v.getValue(VALUE_LABEL);
        }
        if (label != null && !newName.equals(label.getText())) {
            label.setText(newName);
        }

    }

    /**
     * Detaches the view from change notifications of this node's block and of every descendant's
     * block.
     */
    private void removeBlockChangeListeners(TreeGraphNode node) {
        Object block = node.getValue(VALUE_BLOCK);
        if (block instanceof BlockChangeSource) {
            ((BlockChangeSource)block).removeBlockChangeListener(_treeGraphView);
        }
        for (int i = node.getChildCount()-1; i >= 0; i--) {
            removeBlockChangeListeners((TreeGraphNode)node.getChildAt(i));
        }
    }

    /**
     * Keeps the overlay's preferred size equal to the view's, so both scroll and lay out alike.
     * The null check covers calls made before the constructor has assigned the view.
     */
    public void doLayout() {
		super.doLayout();

        if (_treeGraphView == null) {
            return;
        }
		
	    setPreferredSize(_treeGraphView.getPreferredSize());
	    
	}

    public VisualPort getHeatedPort() {
        return _myGraphEditor._heatedPort;
    }

    /**
     * Holds the mouse-edit state for the overlay. A press chooses m_editStrategy, and the drags
     * and the release go to that strategy until the release clears it. While no strategy is
     * active, mouse motion highlights the port or edge under the cursor and shows a tooltip.
     */
    class GraphEditor extends MouseInputAdapter {

	    protected JComponent m_owner;
	    /**
	     * The vertex under the last press that started a vertex edit. It is null when the press
	     * hit nothing editable.
	     */
	    protected TreeGraphNode m_clickedVertex;
	    /**
	     * The port under the cursor, marked heated. A press while it is set starts edge creation
	     * from it.
	     */
	    protected VisualPort _heatedPort;
	    protected VisualEdge _heatedEdge;
	    
	    protected VertexMover m_vertexMover = new GhostVertexMover();
	    protected VertexResizer m_vertexResizer = new VertexResizer();
	    protected CompoundMarker m_compoundMarker = new CompoundMarker();
	    protected EdgeMaker m_edgeMaker = new EdgeMaker();
	    protected VertexSelector m_vertexSelector = new VertexSelector();
	    
	    /**
	     * Non-null only between a press and its release. mouseMoved uses this to choose between
	     * forwarding and hover highlighting.
	     */
	    protected MyMouseInputStrategy m_editStrategy = null;
	        
        /**
         * Scratch objects reused by hitTest to avoid allocating on every drag.
         */
        private Dimension m_tempSize = new Dimension();
        private Rectangle m_tempBounds = new Rectangle();
	    
	    public GraphEditor(SimTreeGraph treeGraphView, SimTreeGraphEditor owner) {
            _treeGraphView = treeGraphView;
            m_owner = owner;
        }
	    
	    /**
	     * Handles a press of the middle or right button by selecting the edge, or failing that the
	     * smallest node, under the cursor, so the popup acts on it. It returns true so
	     * mousePressed starts no edit. Without Ctrl the previous selection is cleared first, and
	     * with Ctrl the hit is added to it.
	     */
	    protected boolean prePopupTrigger(MouseEvent e) {
	        int mask = InputEvent.BUTTON2_DOWN_MASK | InputEvent.BUTTON3_DOWN_MASK;
	        if ( (e.getModifiersEx() & mask) == 0) {
	            return false;
	        }
	        
	        if (!e.isControlDown()) {
	        	clearSelection();
	        }

	        int trackerEdgeThickness = _treeGraphView.getSelectionHandleSize();
	        _treeGraphView.getSelectionHandleSize();

	        DefaultTreeGraphModel model = _treeGraphView.getModel();
	        int hitEdgeIdx = -1;

	        hitEdgeIdx = hitEdgeTestAt(model.getEdges(), e.getX(), e.getY());
            if (hitEdgeIdx >= 0) {
                ListSelectionModel esm = _treeGraphView.getEdgeSelectionModel();
                if (!esm.isSelectedIndex(hitEdgeIdx)) {
                    esm.addSelectionInterval(hitEdgeIdx, hitEdgeIdx);
                }
            }
            if(hitEdgeIdx < 0) {
                TreeGraphNode node = SimTreeGraph.Utilities.findSmallestCompoundNode(
                        (TreeGraphNode)model.getRoot(), 
                        e.getX(), 
                        e.getY(),
                        trackerEdgeThickness,
                        false,
                        false
                        );
                if (node != null) {
                    TreePath path = new TreePath(model.getPathToRoot(node));
                    TreeSelectionModel selModel = _treeGraphView.getVertexSelectionModel();
                    if (!selModel.isPathSelected(path)) {
                        selModel.addSelectionPath(path);
                        node.setValue(VALUE_SELECT, Boolean.TRUE);
                    }
                }
            }
            
	        return true;
	    }
	        
		/**
		 * Chooses the edit for this press. A heated port starts an edge. Ctrl+Shift over a
		 * compound or empty space starts compound marking. An edge under the cursor is selected. A
		 * non-root node is selected and then moved or resized depending on whether the press is
		 * inside its body or on its handle margin. Everything else falls back to rubber-band
		 * selection.
		 */
		public void mousePressed(MouseEvent e) {
	        if(prePopupTrigger(e)) {
	            return;
	        }

	        boolean toRefresh = false;
	        if (!e.isControlDown() && !e.isShiftDown()) {
	            toRefresh = clearSelection();
	        }

	        // specialty code to return lost component-based visuals to their owner container:
	        if (m_clickedVertex != null) {
	            JComponent c = (JComponent)m_clickedVertex.getValue(VALUE_JCOMPONENT);
	            if (c != null) {
	                Container parent = (Container) m_clickedVertex.getValue(VALUE_JCOMPONENT_PARENT);
	                if (parent != c.getParent() && parent != null) {
	                    parent.add(c);
	                    c.setFocusable(false);
	                    c.transferFocus();
	                }
	            }
	        }

	        m_clickedVertex = null;
	        m_editStrategy = null;
	        // An edge drag starts from the heated port's owner vertex, and the tracker is hidden
	        // so no grouping frame remains.
	        if (_heatedPort != null) {
	            m_editStrategy = m_edgeMaker;
	            m_clickedVertex = (TreeGraphNode)_heatedPort.getDecorated().getOwner();
	            m_tracker.setBounds(-1, -1, 0, 0);
	        } else {
                int trackerEdgeThickness = _treeGraphView.getSelectionHandleSize();
                
                int x0 = e.getX();
                int y0 = e.getY();
                
                Dimension size = new Dimension();
                _treeGraphView.getSelectionHandleSize();
                
                // The handle size widens each node's hit area, so a press just outside a node's
                // body can still select it for resizing.
                TreeGraphNode node = SimTreeGraph.Utilities.findSmallestCompoundNode(
                        (TreeGraphNode)_treeGraphView.getModel().getRoot(), 
                        x0, 
                        y0, 
                        trackerEdgeThickness, 
                        false, 
                        false);

                VisualVertex vv = node == null ? null : (VisualVertex)node.getValue(VALUE_VISUAL);

                // Ctrl+Shift over empty space or a compound node starts a rubber band that marks
                // an area for grouping.
                if (e.isShiftDown() && e.isControlDown() 
                        && (node == null ||node.getAllowsChildren())) { // toggle selection over compound nodes
                    m_editStrategy = m_compoundMarker;
                } else {
                    // When no node is found, the press ends with no strategy, so drags do nothing
                    // until the next press.
                    if (node == null) {
                        return;
                    }

                    // Edges are tested only over nodes that are not collapsed, so edges hidden
                    // inside a collapsed compound cannot be grabbed.
                    if (vv == null || !vv.isCollapsed()) {
                        Edge[] edges = _treeGraphView.getModel().getEdges();
                        int hitEdgeIdx = hitEdgeTestAt(edges, e.getX(), e.getY());
                        
                        if (hitEdgeIdx >= 0) {
	                        ListSelectionModel esm = _treeGraphView.getEdgeSelectionModel();
	                        esm.addSelectionInterval(hitEdgeIdx, hitEdgeIdx);
	                        repaint();
	                        return;
                        }
                    }

                    // The root cannot be moved or resized. A press on it keeps m_editStrategy null
                    // and falls through to the selector.
                    if(_treeGraphView.getModel().getRoot() != node) {
	                    m_clickedVertex = node;
	                    int x = ((Number)node.getValue(VALUE_X)).intValue();
	                    int y = ((Number)node.getValue(VALUE_Y)).intValue();
	
	                    size = SimTreeGraph.Utilities.findVertexSize(node, size);
	                    // Half extents of the body. For a node centred at (100,80) with size 60 by
	                    // 40, the body spans x 70 to 130 and y 60 to 100. A press at (132,80) lies
	                    // in the handle margin and resizes, while (100,80) moves.
	                    int w = size.width / 2;
	                    int h = size.height / 2;
	                    if (e.isShiftDown()) {
	                        m_editStrategy = m_vertexSelector;
	                    } else {
	                        node.setValue(VALUE_SELECT, Boolean.TRUE);
	                        _treeGraphView.getVertexSelectionModel().addSelectionPath(
	                                new TreePath(_treeGraphView.getModel().getPathToRoot(node))
	                        );
	                        // Collapsed nodes are always moved, never resized, wherever they are
	                        // hit.
	                        if (x0 >= x - w && x0 <= x + w  
		                            && y0 >= y - h && y0 <= y + h 
		                            || (vv != null && vv.isCollapsed())
		                    ) { 
	                            m_editStrategy = m_vertexMover;
	                            // A double-click on a compound node flips its collapsed state in
	                            // addition to starting a move.
	                            if (e.getClickCount() > 1 && node.getAllowsChildren()) {
	                                toggleCompoundNode(node, !vv.isCollapsed());
	                            }
	                        } else {
	                            m_editStrategy = m_vertexResizer;
	                        }
	                        // The component is moved onto this overlay while it is edited so it
	                        // stays in front and follows the mouse. Its former parent is saved so
	                        // the next press can return it.
	                        JComponent c = (JComponent)m_clickedVertex.getValue(VALUE_JCOMPONENT);
	                        if (c != null && c.getParent() != SimTreeGraphEditor.this) {
	                            m_clickedVertex.setValue(VALUE_JCOMPONENT_PARENT, c.getParent());
	                            SimTreeGraphEditor.this.add(c); // need to move visual to the overlay for editting visual's location
	                            c.setFocusable(true);
	                            c.requestFocus(); // fast tracking of component transfer
	                        }
	                    }
                    }
                    // Any grouping rectangle left from an earlier compound mark is cleared by a
                    // press on a node.
                    if (!m_tracker.getBounds().isEmpty()) {
                        m_tracker.setBounds(-1, -1, 0, 0);	
                        toRefresh = true;
                    }
                    
                }
	        }

	        // When no strategy was chosen, rubber-band selection handles the drag.
	        if (m_editStrategy == null) {
	            m_editStrategy = m_vertexSelector;
	        }
	        if (m_editStrategy != null) {
	            m_editStrategy.mousePressed(e);
	            setCursor(m_editStrategy.getCursor());
	        }
	        if (toRefresh) {
	        	repaint();
	        }

	    }	// end mousePressed()

	    /**
	     * While a strategy is active, motion is forwarded to it. Otherwise the port or edge under
	     * the cursor is marked heated and the previous one unmarked, and a port's user object text
	     * becomes the tooltip. Repainting happens only when something changed.
	     */
	    public void mouseMoved(MouseEvent e) {
	    	if (m_editStrategy != null) {
	        	m_editStrategy.mouseMoved(e);
	        	setCursor(m_editStrategy.getCursor());
	    	} else { // check for edge/port hits to show tool tips and provid hot spots:
	    		boolean toRepaint = false;
	    		
				Object hitObj = hitTestAt(e.getX(), e.getY());
				
				// update status of heated port, edge and tool tip:
				if (_heatedPort != null && _heatedPort != hitObj) {
	                _heatedPort.setHeated(false);
	                _heatedPort = null;
	                setToolTipText(null);
	                toRepaint = true;
	            }
				if (_heatedEdge != null && _heatedEdge != hitObj) {
	                _heatedEdge.setHeated(false);
	                _heatedEdge = null;
	                toRepaint = true;
	            }
	            if (hitObj != null) {
	            	if (hitObj instanceof VisualPort) {
	            		_heatedPort = (VisualPort)hitObj;	            		
		                _heatedPort.setHeated(true);
                        String tip = _heatedPort.getDecorated().getUserObject().toString();
                        setToolTipText(tip);
	            		toRepaint = true;
	            	} else if (hitObj instanceof VisualEdge) {
	            		_heatedEdge = (VisualEdge)hitObj;
	            		_heatedEdge.setHeated(true);
	            		toRepaint = true;
	            	}
	            }
			
	            if (toRepaint) {
	            	repaint();
	            }
	            
	    	}

	    }
	    
		/**
		 * Updates the heated port, then finishes the active strategy. A layout-sensitive strategy
		 * also makes the view re-fit its content. After a move, the content is shifted back near
		 * the origin when it has drifted more than 5 pixels, and the preferred and minimum sizes
		 * grow to cover it. The strategy is then cleared so hover tracking resumes.
		 */
		public void mouseReleased(MouseEvent e) {
	        boolean toRepaint = false;
			Object hitObj = hitTestAt(e.getX(), e.getY());
			if (_heatedPort != null && _heatedPort != hitObj) {
                _heatedPort.setHeated(false);
                _heatedPort = null;
                toRepaint = true;
            }
            if (hitObj != null) {
            	if (hitObj instanceof VisualPort) {
            		_heatedPort = (VisualPort)hitObj;	            		
	                _heatedPort.setHeated(true);
            		toRepaint = true;
            	}
            }
		
	        if (m_editStrategy != null) {
	            m_editStrategy.mouseReleased(e);
	            if(m_editStrategy.isLayoutSensitive()) {
                    TreeGraphNode root = (TreeGraphNode)_treeGraphView.getModel().getRoot();
                    // The content bounds are found with a 20-pixel margin. The origin checks below
                    // tell whether content has drifted off the top-left.
                    Rectangle bounds = SimTreeGraph.Utilities.findMinimumBounds(root, null, 20, false);
	                if ((Math.abs(bounds.x) > 5 || Math.abs(bounds.y) > 5)) {
	                    if ((m_editStrategy instanceof VertexMover) ) {
	                        int margin = 10;
	                        Rectangle visibleBounds = _treeGraphView.getVisibleRect();
	                        // An offset that fits in the visible area is left alone by zeroing it.
	                        // Otherwise it is reduced by a 10-pixel margin before shifting.
	                        // Content starting at x -30 becomes -40, so every top-level node moves
	                        // 40 pixels right.
	                        if (bounds.x > margin && visibleBounds.width > bounds.x + bounds.width + margin) {
	                            bounds.x = 0;
	                        } else {
	                            bounds.x -= margin;
	                        }
	                        if (bounds.y > margin && visibleBounds.height > bounds.y + bounds.height + margin) {
                                bounds.y = 0;
                            } else {
                                bounds.y -= margin;
                            }
	                        
	                        if (bounds.x != 0 || bounds.y != 0) {
		                        // Only top-level nodes are shifted, because moveCompoundNode moves
		                        // each one's subtree with it. The false argument skips collision
		                        // tests.
		                        for (int i = 0; i < root.getChildCount(); i++) {
	                                ((VertexMover)m_editStrategy)
                                        .moveCompoundNode((TreeGraphNode)root.getChildAt(i), -bounds.x, -bounds.y, false);
		                        }
		                    }
		                    bounds = SimTreeGraph.Utilities.findMinimumBounds(root, null, 20, false);
	                        
	                    }
	                }
	                    
	                // Preferred size reaches the right and bottom edges of the content measured
	                // from the origin.
	                Dimension newSize = new Dimension(bounds.x + bounds.width, bounds.y + bounds.height);
	                _treeGraphView.setPreferredSize(newSize);
	                // adjust minimum size if needed:
	                Dimension minSize = _treeGraphView.getMinimumSize();
	                if (minSize.width < newSize.width) {
	                    minSize.width = newSize.width;
	                }
	                if (minSize.height < newSize.height) {
	                    minSize.height = newSize.height;
	                }
	                _treeGraphView.setMinimumSize(minSize);
	                
	                    _treeGraphView.invalidate();
	                    _treeGraphView.validate();

	                // Scrolls the moved vertex into view, since a shifted compound could otherwise
	                // end up outside the visible area.
	                if(m_clickedVertex != null) { // in case that the compound node was just moved, 
	                    // its new position will not be visible!
                        Rectangle visibleBounds = 
                            SimTreeGraph.Utilities.findMinimumBounds(m_clickedVertex, null, 20, false);
                        _treeGraphView.scrollRectToVisible(visibleBounds);
	                }
	            }
	            m_owner.repaint();
	            setCursor(m_editStrategy.getCursor());
	            
	            m_editStrategy = null;
	        }

	        if (toRepaint) {
	        	repaint();
	        }

	    }
	    
	    public void mouseDragged(MouseEvent e) {
	        if (m_editStrategy != null) {
	            m_editStrategy.mouseDragged(e);
	            setCursor(m_editStrategy.getCursor());
	        }
	    }

	    /**
	     * Caches the last hit object and its rectangle so hover tests can skip a full search. A
	     * cached vertex rescans its own ports and switches the cache to the port that contains the
	     * point.
	     */
	    private class LastHitInfo {
	    	Rectangle _rect = new Rectangle();
	    	Object _hitObject;
	    	
	    	public void clear() {
	    		_hitObject = null;
	    	}
	    	public void update(Object hitObject, int x, int y, int w, int h) {
	    		_hitObject = hitObject;
	    		_rect.setBounds(x, y, w, h);
	    	}
	    	
	    	public boolean isHit(int x0, int y0) {
	    		if (_hitObject == null) {
	    			return false;
	    		}
	    		
	    		if (_hitObject instanceof VisualPort) {
	    			VisualPort vp = (VisualPort)_hitObject;
	    			// The port hit box is recomputed from the port's current position and made 4
	    			// pixels wider and taller, which makes a port easier to keep under the cursor.
	    			_rect.setBounds((int)vp.getX(), (int)vp.getY(), (int)vp.getWidth() + 4, (int)vp.getHeight() + 4);
	    		} else if (_hitObject instanceof Vertex) {
					Vertex v = (Vertex)_hitObject;
					VisualPort[] vports;
					if ((vports = (VisualPort[])(VisualPort[])v.getValue(VALUE_PORTS)) != null) {
					    for (int j = 0; j < vports.length; j++) {
					        int x = (int)vports[j].getX();	       
					        int y = (int)vports[j].getY();	       
					        int w = (int)vports[j].getWidth();	       
					        int h = (int)vports[j].getHeight();
					        if ( x0 >= x && x0 <= x + w 
					                && y0 >= y && y0 <= y + h) {
					            update(vports[j], x, y, w, h);
					            break;
					        }
					    }
					}
	    		}
	    		
	    		return _rect.contains(x0, y0);	    		
	    	}
	    }
	    
	    private LastHitInfo _lastHit = new LastHitInfo();
	    private ArrayList _tmpEdgeList = new ArrayList();
	    
		/**
		 * Returns the port, edge visual or node under the point, or null. A cached port hit is
		 * returned at once. Otherwise the smallest non-root node whose body plus handle margin
		 * contains the point is found, and its ports are checked. When no port is hit, any visible
		 * edge under the point takes priority over the node, unless that node is collapsed.
		 */
		protected Object hitTestAt(int x0, int y0) {
			if (_lastHit.isHit(x0, y0) && _lastHit._hitObject instanceof VisualPort) {
	    		return _lastHit._hitObject;
			}

			DefaultTreeGraphModel model = _treeGraphView.getModel();
			Dimension size = new Dimension(0, 0);
            int trackerEdgeThickness = _treeGraphView.getSelectionHandleSize();
		    TreeGraphNode node = SimTreeGraph.Utilities.findSmallestCompoundNode((TreeGraphNode)model.getRoot(), 
							            x0, 
							            y0, 
							            _treeGraphView.getSelectionHandleSize(), 
			            		        false, false);
		    int x, y, w, h;
		    boolean toCheckEdges = true;
		    Object result = null;
			if (node != null && node != model.getRoot()) {
			    x = ((Number)node.getValue(VALUE_X)).intValue();
			    y = ((Number)node.getValue(VALUE_Y)).intValue();
			    
			    size = SimTreeGraph.Utilities.findVertexSize(node, size);
			    // The body is widened by the handle size on every side. A 60 by 40 node with a
			    // handle size of 3 is hit within 33 pixels horizontally and 23 vertically of its
			    // centre.
			    w = size.width / 2 + trackerEdgeThickness;
			    h = size.height / 2 + trackerEdgeThickness;
			    if (x0 >= x - w && x0 <= x + w  
	                    && y0 >= y - h && y0 <= y + h ) {
			        result = node;
			        _lastHit.update(node, x - w, y - h, w + w, h + h);
			        
			        // check this node's ports
					VisualPort[] vports;
					if ((vports = (VisualPort[])(VisualPort[])node.getValue(VALUE_PORTS)) != null) {
					    for (int j = 0; j < vports.length; j++) {
					        x = (int)vports[j].getX();	       
					        y = (int)vports[j].getY();	       
					        w = (int)vports[j].getWidth();	       
					        h = (int)vports[j].getHeight();
					        if ( x0 >= x && x0 <= x + w 
					                && y0 >= y && y0 <= y + h) {
					            result = vports[j];
					            _lastHit.update(vports[j], x, y, w, h);
					            toCheckEdges = false;
					            break;
					        }
					    }
					}
			    }
			}
	
			// check edges control points
			if (toCheckEdges) {
			    VisualVertex vv = node == null ? null : (VisualVertex)node.getValue(VALUE_VISUAL);				
			    if (vv == null || !vv.isCollapsed()) {
			        Edge[] edges = model.getEdges();
					int hitEdgeIdx = hitEdgeTestAt(edges, x0, y0);
					if (hitEdgeIdx >= 0) {
					    result = edges[hitEdgeIdx].getValue(VALUE_VISUAL);
					}
			    }
			}
				
			return result;
		}

		
		/**
		 * Returns the index of the first visible edge passing through a 3 by 3 box around the
		 * point, or -1. The path's coarse intersects test filters first, then each segment is
		 * checked as a straight line from the previous point to the first coordinate pair of the
		 * segment. Curved segments are therefore approximated by that line.
		 */
		protected int hitEdgeTestAt(Edge[] edges, int x, int y) {
		    Rectangle cursorRect = new Rectangle(x-1, y-1, 3, 3);
			int hitEdgeIdx = -1;
			// search for edge in the spirit of 'love thy neighbor' (or loose doubles)
			float[] coords = new float[6];
			Line2D line = new Line2D.Float();
			float xf = 0f, yf = 0f;
			for (int i = 0; hitEdgeIdx < 0 && i < edges.length; i++) {
			    VisualEdge ev = (VisualEdge)edges[i].getValue(VALUE_VISUAL);
			    if (ev == null || !ev.isVisible()) {
			        continue;
			    }
			    GeneralPath path = ev.getPath();
			    if (path != null && path.intersects(cursorRect)) {
			        PathIterator pi = path.getPathIterator(null);
			        boolean isFirstPoint = true;
			        while(!pi.isDone()) {
			            pi.currentSegment(coords);
			            if (isFirstPoint) {
			                isFirstPoint = false;
			            } else {
			                line.setLine(xf, yf, coords[0], coords[1]);
			                if(cursorRect.intersectsLine(line)) {
			                    hitEdgeIdx = i;
			                    break;
			                }
			            }
			            xf = coords[0];
			            yf = coords[1];
		                pi.next();
			        }
			    }
			}
			return hitEdgeIdx;
		}
		
	    /**
	     * Clears vertex and edge selection. It returns true only when some node's selected flag or
	     * the edge selection actually changed, so the caller can skip a repaint otherwise.
	     */
	    protected boolean clearSelection() {
			_treeGraphView.getVertexSelectionModel().clearSelection();
            TreeGraphNode root = (TreeGraphNode)_treeGraphView.getModel().getRoot();
            boolean isChanged = clearSelection(root);
            ListSelectionModel esm = _treeGraphView.getEdgeSelectionModel();
            if (!esm.isSelectionEmpty()) {
                esm.clearSelection();
                isChanged = true;
            }
            return isChanged;
	    }
	    
	    /**
	     * Resets the selected flag on this node and all descendants. The reference test against
	     * Boolean.TRUE matches because the flag is always set with the Boolean constants.
	     */
	    private boolean clearSelection(TreeGraphNode root) {
	        boolean toRefresh = false;
            if (Boolean.TRUE == root.getValue(VALUE_SELECT)) {
                root.setValue(VALUE_SELECT, Boolean.FALSE);
                toRefresh = true;
            }
            if(!root.isLeaf()) {
                for(int i = 0; i < root.getChildCount(); i++) {
                    TreeGraphNode child = (TreeGraphNode)root.getChildAt(i);
                    toRefresh |= clearSelection(child);
                }
            }
            return toRefresh;
	    }
	    
	/*---------------------------- strategies -------------------------*/
		class MyMouseInputStrategy extends MouseInputAdapter {
		    /**
		     * Parent bounds are shrunk by this many pixels on each side, so a child must stay
		     * slightly inside its container.
		     */
		    protected static final int EDGE_MARGIN = 2;
		    protected Cursor m_currentCursor = 
		        Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

		    public Cursor getCursor() {
		        return m_currentCursor;
		    }
		    public boolean isLayoutSensitive() {
		        return true;
		    }
		            
			public void mouseReleased(MouseEvent e) {
		        m_currentCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
		    }
		}

		/**
		 * Moves the clicked vertex with each drag, keeping it inside its parent's shrunk bounds.
		 * While Ctrl is held, a move that leaves the parent lifts the node to the grandparent, and
		 * the new position can drop it into a different compound.
		 */
		class VertexMover extends MyMouseInputStrategy {

		    protected int m_x0, m_y0;
		    protected TreeGraphNode m_movingNode;
		    protected TreeGraphNode m_parentNode;
		    protected Rectangle m_parentBounds = new Rectangle();
		    protected boolean m_compoundingHint = false;

		    /**
		     * Records the press point and the bounds the node may move within. A top-level node
		     * gets a 20000 square, and after shrinking by 2, a parent at (50,50) sized 100 by 60
		     * gives (52,52,96,56).
		     */
		    public void mousePressed(MouseEvent e) {
		        m_currentCursor = Cursor.getPredefinedCursor(
		            (m_clickedVertex == null ? Cursor.DEFAULT_CURSOR : Cursor.MOVE_CURSOR));
		        m_x0 = e.getX();
		        m_y0 = e.getY();
		        m_movingNode = null;
		        
		        if (m_clickedVertex == null)
		            return;
	
		        m_movingNode = m_clickedVertex;
		        m_parentNode = (TreeGraphNode)m_movingNode.getParent();
		        if(m_parentNode != _treeGraphView.getModel().getRoot()) {
			        int x = ((Number)m_parentNode.getValue(VALUE_X)).intValue();
			        int y = ((Number)m_parentNode.getValue(VALUE_Y)).intValue();
			        Dimension size = SimTreeGraph.Utilities.findVertexSize(m_parentNode, new Dimension());
			        int w = size.width;
			        int h = size.height;
			        m_parentBounds.setBounds(x-w/2, y-h/2, w, h);
		        } else {
		            m_parentBounds.setBounds(0,0,20000,20000);	// virtually infinite
		        }
		        m_parentBounds.grow(-EDGE_MARGIN, -EDGE_MARGIN); // to minimize extra boundaries resolution
		    }
		    
		    public void mouseReleased(MouseEvent e) {
		        m_movingNode = null;
		        m_compoundingHint = false;
		        
                super.mouseReleased(e);
		    }
		    
		    /**
		     * Moves by the change since the last event, not since the press, so a refused step
		     * does not build up error. For a drag from (10,10) to (13,15), dx is 3 and dy is 5.
		     */
		    public void mouseDragged(MouseEvent e) {
		        if (m_movingNode == null) {
		        	m_currentCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
		        	return;
		        }
		            
		        m_currentCursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
	            
		        m_compoundingHint = e.isControlDown();

		        int dx = e.getX() - m_x0;
		        int dy = e.getY() - m_y0;
		        m_x0 = e.getX();
		        m_y0 = e.getY();
		        moveCompoundNode(m_movingNode, dx, dy, true);

		        JComponent source = (JComponent)e.getSource();
		        source.revalidate();
		        source.repaint();
		    }

		    /**
		     * Moves a node and its subtree by (dx,dy) if preMoveNode allows it. Only the top call
		     * tests collisions, and children follow unchecked. When compounding, the moving node
		     * is reparented to the smallest compound around its new bounds, if that differs from
		     * its current parent.
		     */
		    protected void moveCompoundNode(TreeGraphNode node, int dx, int dy, boolean testCollision) {
		        Rectangle newBounds = preMoveNode(node, dx, dy, testCollision);
		        if (newBounds == null) {
		            return;
		        }
			        
		        // The centre is truncated to an int before adding, then stored as a Double.
		        // Repeated moves therefore keep whole-pixel centres.
		        double cx = ((Number)node.getValue(VALUE_X)).intValue()+ dx;
		        double cy = ((Number)node.getValue(VALUE_Y)).intValue() + dy;
				
		        node.setValue(VALUE_X, new Double(cx));
		        node.setValue(VALUE_Y, new Double(cy));
		        if (node.isLeaf()) {
		            Component c = (Component)node.getValue(VALUE_JCOMPONENT);
		            if (c != null) {
			            Point loc = c.getLocation();
			            c.setLocation(loc.x + dx, loc.y + dy);
		            }
		        } else {
		            for (int i = 0; i < node.getChildCount(); i++) {
		                TreeGraphNode child = (TreeGraphNode)node.getChildAt(i);
		                moveCompoundNode(child, dx, dy, false); 
		            }
		        }

		        VisualVertex vv = (VisualVertex)node.getValue(VALUE_VISUAL);				
		        Rectangle2D rect = vv.getBounds();
		        vv.setBounds(	rect.getX() + dx,
		        				rect.getY() + dy,
		        				rect.getWidth(),
		        				rect.getHeight());
				
		        if (isCompounding()) {
		            TreeGraphNode newParent = SimTreeGraph.Utilities.findSmallestCompoundNode(
		                    															(TreeGraphNode)_treeGraphView.getModel().getRoot(), 
		                    															newBounds, 
		                    															-EDGE_MARGIN, 
		                    															false, 
		                    															false);
		            TreeGraphNode oldParent = (TreeGraphNode)m_movingNode.getParent();
		            if ((newParent != m_movingNode) && (oldParent != newParent)) { // do compounding:
		                DefaultTreeModel model = _treeGraphView.getModel();
		                model.removeNodeFromParent(m_movingNode);
		                model.insertNodeInto(m_movingNode, newParent, newParent.getChildCount());
		            }
		        }

		    }

		    /**
		     * Returns the node's bounds after the move, or null to refuse it. The root is never
		     * moved. Outside the parent's shrunk bounds the move is refused. When compounding
		     * below top level, the node is also lifted to the grandparent through the model, and
		     * the bounds are updated for the next drag step.
		     */
		    private Rectangle preMoveNode(TreeGraphNode node, int dx, int dy, boolean testCollision) {
		        if(node == _treeGraphView.getModel().getRoot()) {
                    return null;
                }
                DefaultTreeModel model = _treeGraphView.getModel();
		        int x, y, w, h;
		        boolean isOk = true;
		        Dimension size = new Dimension();
		        try {
		            x = ((Number)node.getValue(VALUE_X)).intValue() + dx;
		            y = ((Number)node.getValue(VALUE_Y)).intValue() + dy;
		            size = SimTreeGraph.Utilities.findVertexSize(node, size);
					w = size.width;
					h = size.height;
		        } catch (NullPointerException ex) {
		            x = y = w = h = 0;	// this handles root element with no size/position
		        }
		        Rectangle newBounds = new Rectangle(x-w/2, y-h/2, w, h);
		        if (testCollision && !m_parentBounds.contains(newBounds)) {
	                if(isCompounding() && node.getParent() != model.getRoot()) {
	                    m_parentNode = (TreeGraphNode)m_parentNode.getParent();
	                    // The node is reparented through the model so tree listeners are told.
	                    model.removeNodeFromParent(node);
	                    model.insertNodeInto(node, m_parentNode, m_parentNode.getChildCount());
	                    if(m_parentNode != _treeGraphView.getModel().getRoot()) {
		                    x = ((Number)m_parentNode.getValue(VALUE_X)).intValue();
		                    y = ((Number)m_parentNode.getValue(VALUE_Y)).intValue();
		                    size = SimTreeGraph.Utilities.findVertexSize(m_parentNode, size);
							w = size.width;
							h = size.height;
		                    m_parentBounds.setBounds(x-w/2, y-h/2, w, h);
	                    } else {
	                        m_parentBounds.setBounds(0,0,20000,20000);	// virtually infinite
	                    }
                        m_parentBounds.grow(-EDGE_MARGIN, -EDGE_MARGIN); // to minimize extra boundaries resolution
	                }
		            isOk = false;
		        }
		        return (isOk ? new Rectangle(x-w/2, y-h/2, w, h) : null);
		    }
		    
		    private void moveParent(TreeGraphNode child, TreeGraphNode parent) {
		        
		    }
		    
		    protected boolean isCompounding() {
		        return m_compoundingHint;
		    }
		    protected void setCompounding(boolean value) {
		        m_compoundingHint = value;
		    }
		    
		};

		/**
		 * Drags only a dashed outline and moves the real node once, on release. The outline turns
		 * red where it would overlap a sibling, and a release there leaves the node where it was
		 * unless compounding.
		 */
		class GhostVertexMover extends VertexMover {
		    
		    GhostVertexMover() {
		        super();
		    }
		    
		    /**
		     * The Rectangle itself is the drawn shape. Its bounds are the ghost's current
		     * position.
		     */
		    class MyGhost extends Rectangle implements GhostDrawable {
		    	private Color m_color = Color.black;
				public void paint(Graphics2D g2) {
		            g2.setStroke(DOT_STROKE);
		            g2.setColor(m_color);
				    g2.draw(this);
				}
				public Shape getShape() {
					return this;
				}
				
				public void setColor(final Color c) {
					m_color = c;
				}
		    }
		    
		    private MyGhost _ghostBounds = new MyGhost();

		    public void mousePressed(MouseEvent e) {
		        super.mousePressed(e);
		        // The ghost starts at the moving node's current bounds.
		        SimTreeGraph.Utilities.findVertexBounds(m_movingNode, _ghostBounds);
		        addGhost(_ghostBounds);
		    }
		    
		    public void mouseDragged(MouseEvent e) {
		        if (m_movingNode == null) {
		        	m_currentCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
		        	return;
		        }
		            
		        m_currentCursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);

		                // This mover needs both Ctrl and Shift to reparent, while the direct mover
		                // uses Ctrl alone.
		                setCompounding(e.isControlDown() && e.isShiftDown());

		        int dx = e.getX() - m_x0;
		        int dy = e.getY() - m_y0;
		        m_x0 = e.getX();
		        m_y0 = e.getY();
		        moveGhostNode(m_movingNode, dx, dy
		                );
		    }

		    /**
		     * Removes the ghost and moves the node by the offset between the ghost centre and the
		     * node centre. A node centred at (100,80) with a 40 by 20 ghost at (110,90) moves by
		     * (30,20). Zeroing the ghost size marks it inactive so later drags ignore it.
		     */
		    public void mouseReleased(MouseEvent e) {
		        if (_ghostBounds != null && !_ghostBounds.isEmpty()) {
		            removeGhost(_ghostBounds);
		            
		            boolean toMove = true;
		            // Without compounding, a ghost overlapping a sibling cancels the move.
		            if (!isCompounding() && 
		                hitTest(m_parentNode, _ghostBounds, 0, m_movingNode, false, true)
		                != m_parentNode
		            ) {
		                toMove = false;
		            }
		            int xc = ((Number)m_movingNode.getValue(VALUE_X)).intValue();
		            int yc = ((Number)m_movingNode.getValue(VALUE_Y)).intValue();
		            int dx = _ghostBounds.x + _ghostBounds.width/2 - xc;
		            int dy = _ghostBounds.y + _ghostBounds.height/2 - yc;
		            _ghostBounds.setSize(0,0);
		            
		            if (toMove) {
		                moveCompoundNode(m_movingNode, dx, dy, true);
		            }
		        }
		        super.mouseReleased(e);
		    }

		    /**
		     * Moves the outline if it stays within the parent bounds. Otherwise, for a top-level
		     * node without compounding, the limit is widened so the node can leave the visible
		     * area. While compounding below top level, the limit climbs to the grandparent, so
		     * later drags can carry the node out.
		     */
		    protected void moveGhostNode(TreeGraphNode node, int dx, int dy) {
		        if(_ghostBounds == null || _ghostBounds.isEmpty()) {
                    return;
                }
		        
		        int x = _ghostBounds.x + dx;
		        int y = _ghostBounds.y + dy;
		        int w = _ghostBounds.width;
		        int h = _ghostBounds.height;
		        if (x >= m_parentBounds.x && x+w <= m_parentBounds.x+m_parentBounds.width
		            && y >= m_parentBounds.y && y+h <= m_parentBounds.y+m_parentBounds.height
                ) {
			        Point p = _ghostBounds.getLocation();
			        p.translate(dx, dy);
			        _ghostBounds.setLocation(p);
			        // Red marks a drop position where a release would be refused.
			        if (!isCompounding() && 
	                    hitTest(m_parentNode, _ghostBounds, 0, m_movingNode, false, true) != m_parentNode
			        ) {
			            _ghostBounds.setColor(Color.red);
			        } else {
			            _ghostBounds.setColor(Color.black);
			        }
				    updateGhost(_ghostBounds);
			        
		        } else if (!isCompounding()) {
		            if (node.getParent() == _treeGraphView.getModel().getRoot()) {
		                // pull parent's bounds beyond container element boundaries:
			            m_parentBounds.setBounds(-1000,-1000,20000,20000);	// virtually infinite
				        Point p = _ghostBounds.getLocation();
				        p.translate(dx, dy);
				        _ghostBounds.setLocation(p);
		                updateGhost(_ghostBounds);
		            }
		        } else if (m_parentNode != _treeGraphView.getModel().getRoot()) {
		            // pull out the parent node, so that new position is reached:
		            m_parentNode = (TreeGraphNode)m_parentNode.getParent();
                    if(m_parentNode != _treeGraphView.getModel().getRoot()) {
	                    x = ((Number)m_parentNode.getValue(VALUE_X)).intValue();
	                    y = ((Number)m_parentNode.getValue(VALUE_Y)).intValue();
	                    Dimension size = SimTreeGraph.Utilities.findVertexSize(m_parentNode, null);
						w = size.width;
						h = size.height;
	                    m_parentBounds.setBounds(x-w/2, y-h/2, w, h);
                    } else {
                        m_parentBounds.setBounds(0,0,20000,20000);	// virtually infinite
                    }
                    m_parentBounds.grow(-EDGE_MARGIN, -EDGE_MARGIN); // to minimize extra boundaries resolution
		        }
		        
		    }
			
		    @SuppressWarnings("unused")
    		private TreeGraphNode hitTest(TreeGraphNode root, Rectangle rect, int edgeOffset, TreeGraphNode excludedNode, boolean skipAtomicNodes, boolean ascending) {
                Dimension size = m_tempSize;
				int childId = ascending ? 0 : root.getChildCount() - 1;
				for (
					int i = 0; i < root.getChildCount(); i++) {
					TreeGraphNode child;
					if (ascending) {
					    child = (TreeGraphNode)root.getChildAt(childId++);
					} else {
					    child = (TreeGraphNode)root.getChildAt(childId--);
					}
					
					if (child == excludedNode || (skipAtomicNodes && child.isLeaf())) {
						continue;
					}

                    m_tempBounds = SimTreeGraph.Utilities.findVertexBounds(child, m_tempBounds);
                    m_tempBounds.grow(edgeOffset, edgeOffset);
					if (m_tempBounds.intersects(rect)) {
					    return child;
					}
				}
				
				return root;
			}
		    
		}
		
	
		/**
		 * Resizes the clicked vertex by dragging the handle hit at the press. A compound node
		 * cannot shrink past its children, and the vertex cannot grow beyond its parent's shrunk
		 * bounds.
		 */
		class VertexResizer extends MyMouseInputStrategy {

	        protected TreeGraphNode m_resizingNode;	// node being resized
	        protected TreeGraphNode m_parentNode;
	        protected Rectangle m_parentBounds = new Rectangle();
		
	        private Rectangle m_rect = new Rectangle();
	        private int m_hitCase;
	        private Point m_currentPoint = new Point(0, 0);
	        private Point m_lastPoint = new Point(0, 0);
		
		    public void mousePressed(MouseEvent e) {
		        if (m_clickedVertex == null)
		            return;

		    	int offset = _treeGraphView.getSelectionHandleSize();

		        m_rect = SimTreeGraph.Utilities.findVertexBounds(m_clickedVertex, m_rect);
	
	            // The hit case records which edge or corner handle was grabbed. It fixes the
	            // cursor and how later drags reshape the rectangle.
	            m_hitCase = RectTracker.hitTest(	e.getX(), 
	            											e.getY(), 
	            											m_rect, 
	            											offset);
	            m_currentCursor = RectTracker.getCursor(m_hitCase);
	
			    m_currentPoint = e.getPoint();

			    m_resizingNode = m_clickedVertex;
		        m_parentNode = (TreeGraphNode)m_resizingNode.getParent();
		        if(m_parentNode != _treeGraphView.getModel().getRoot()) {
			        int x = ((Number)m_parentNode.getValue(VALUE_X)).intValue();
			        int y = ((Number)m_parentNode.getValue(VALUE_Y)).intValue();
			        Dimension size = SimTreeGraph.Utilities.findVertexSize(m_parentNode, new Dimension());
			        int w = size.width;
			        int h = size.height;
			        m_parentBounds.setBounds(x-w/2, y-h/2, w, h);
		        } else {
		            m_parentBounds.setBounds(0,0,20000,20000);	// virtually infinite
		        }
		        m_parentBounds.grow(-EDGE_MARGIN, -EDGE_MARGIN); // to minimize extra boundaries resolution
		    }		
		
		    /**
		     * Applies the drag to the rectangle and keeps a compound with children at least as
		     * large as their bounds plus margin. It refuses any result outside the parent, then
		     * writes the new centre and size and keeps the node's component in the same place
		     * relative to the centre.
		     */
		    public void mouseDragged(MouseEvent e) {
		        if (m_clickedVertex == null) 
		            return;
		        
		        m_lastPoint = m_currentPoint;
		        m_currentPoint = e.getPoint();
		        m_rect = RectTracker.resizeRectangle(m_hitCase, m_rect, m_lastPoint, m_currentPoint);
		        
		        if (!m_resizingNode.isLeaf() && m_resizingNode.getChildCount() > 0) {
                    Rectangle rect = 
                        SimTreeGraph.Utilities.findMinimumBounds(m_clickedVertex, null, EDGE_MARGIN, false);
                    if (rect != null && !m_rect.contains(rect)) {
                        double x1 = m_rect.getX();
                        double y1 = m_rect.getY();
                        double x2 = x1+m_rect.getWidth();
                        double y2 = y1+m_rect.getHeight();
                        double x0 = m_currentPoint.getX();
                        double y0 = m_currentPoint.getY();
                        
                        // Clamps each side back to the children's bounds and shifts the current
                        // point by the same amount, so the next delta starts from the clamped
                        // edge. If the left side reaches x 120 while the children start at 100,
                        // both the side and the point move back by 20.
                        if (x1 > rect.getX()) {
                            x0 += rect.getX() - x1;
                            x1 = rect.getX();
                        } else if (x2 < rect.getX()+rect.getWidth()) {
                            x0 += rect.getX()+rect.getWidth() - x2;
                            x2 = rect.getX()+rect.getWidth();
                        }
                        if (y1 > rect.getY()) {
                            y0 += rect.getY() - y1;
                            y1 = rect.getY();
                        } else if (y2 < rect.getY()+rect.getHeight()) {
                            y0 += rect.getY()+rect.getHeight() - y2;
                            y2 = rect.getY()+rect.getHeight();
                        }
                        m_rect.setFrame(x1, y1, x2-x1, y2- y1);
                        m_currentPoint.setLocation(x0, y0);
                    }
                    
		        }
		        if (m_rect.width >= 0 && m_rect.height >= 0) {
		            if (!m_parentBounds.contains(m_rect)) {
		                return;
		            }
		        } else {
		            // Dragging a handle past the opposite edge leaves a negative width or height.
		            // It is normalized only for the containment test, so a width of -30 at x 50 is
		            // tested as x 20 with width 30.
		            int x = m_rect.x;
		            int y = m_rect.y;
		            int w = m_rect.width;
		            int h = m_rect.height;
		            if (w < 0) {
		                x += w;
		                w = -w;
		            }
		            if (h < 0) {
		                y += h;
		                h = -h;
		            }
		            if(!m_parentBounds.contains(x, y, w, h)) {
		                return;
		            }
		        }
		        
		        int xc = m_rect.x + m_rect.width / 2;
		        int yc = m_rect.y + m_rect.height / 2;

		        Component c = (Component)m_clickedVertex.getValue(VALUE_JCOMPONENT);
		        if (c != null) {
		            int x0 = ((Number)m_clickedVertex.getValue(VALUE_X)).intValue();
		            int y0 = ((Number)m_clickedVertex.getValue(VALUE_Y)).intValue();
		            c.getLocation();
		            // The component keeps its offset from the node centre. If the centre moves
		            // from 100 to 110, a component at x 80 moves to 90.
		            c.setLocation(xc + c.getX() -x0, yc + c.getY() -y0);
		        }

		        Integer xci = new Integer(xc);
		        Integer yci = new Integer(yc);
		        // Stored sizes are always positive even while the rectangle is inverted.
		        Dimension size = new Dimension(Math.abs(m_rect.width), Math.abs(m_rect.height));

		        m_clickedVertex.setValue(VALUE_X, xci);
		        m_clickedVertex.setValue(VALUE_Y, yci);
		        m_clickedVertex.setValue(VALUE_SIZE, size);
		        
		        if(m_clickedVertex != m_resizingNode) {
			        m_resizingNode.setValue(VALUE_X, xci);
			        m_resizingNode.setValue(VALUE_Y, yci);
			        m_resizingNode.setValue(VALUE_SIZE, size);
		        }
		        
		        JComponent source = (JComponent)e.getSource();
		        source.revalidate();
		        source.repaint();
		        
		    }
		}
		
		/**
		 * Draws a rubber-band line from an output port and, on release over an input port of
		 * another non-root vertex, creates the edge and links the simulation ports. A missing
		 * target, the root, the same vertex or a release not on an InPort produces no edge.
		 */
		class EdgeMaker extends MyMouseInputStrategy {
		    Point m_prevPoint = null;
		
		    TreeGraphNode m_source;
		    TreeGraphNode m_target;
		    VisualPort m_sourceVisualPort;
		    VisualPort m_targetVisualPort;

		    private class MyGhost extends Line2D.Double implements GhostDrawable {
		    	private Color m_color = Color.black;
				public void paint(Graphics2D g2) {
				    g2.setXORMode(Color.white);
		            g2.setStroke(SOLID_STROKE);
		            g2.setColor(m_color);
					g2.draw(this);
		            g2.setPaintMode();
				}
				public Shape getShape() {
					return this;
				}
				
				public void setColor(final Color c) {
					m_color = c;
				}
		    	
		    }
		    
		    private MyGhost _ghostLine = new MyGhost();
		
		    public void mousePressed(MouseEvent e) {
		        if (m_clickedVertex != null) {
		            m_source = m_clickedVertex;
		        }
		        super.mousePressed(e);
		        
		        // Only an OutPort can start an edge. A heated input port leaves the source port
		        // null, and the drag and release then do nothing.
		        if (_heatedPort != null) {
		            if (_heatedPort.getSimPort() instanceof OutPort ) {
		                m_sourceVisualPort = _heatedPort;
		            }
		        }
		        else {
	                
	
	                // Without a heated port, a popup lists the block's output ports by id.
	                // Choosing one makes its visual port the source.
	                JPopupMenu outPorts = new JPopupMenu();
		
	                Block block = (Block)m_clickedVertex.getValue(VALUE_BLOCK);
					if (block != null) {
					    OutPort[] outs = block.getOutPorts();
						Action a = new AbstractAction() {
						    public void actionPerformed(ActionEvent e) {
								m_sourceVisualPort = getVisualPort(m_clickedVertex, 
								        block.getOutPort(e.getActionCommand())
								);
							}
						};
						for(int i = 0; i < outs.length; i++) {
							JMenuItem mItem;
							outPorts.add(mItem = new JMenuItem(outs[i].getId().toString()));
							mItem.addActionListener(a);
						}
						
						outPorts.show(SimTreeGraphEditor.this, e.getX(), e.getY());
					}
		        }
		    }

		    /**
		     * Keeps the source port heated while heating the port under the cursor, then stretches
		     * the ghost line from the source port's centre to the cursor. m_prevPoint stays null,
		     * but addGhost ignores repeats, so the line is registered once.
		     */
		    public void mouseDragged(MouseEvent e) {
		        if ( m_source != null && m_sourceVisualPort != null) {
					Object hitObj = hitTestAt(e.getX(), e.getY());

					if (_heatedPort != null 
							&& _heatedPort != hitObj
                            && _heatedPort != m_sourceVisualPort
                          ) {
						_heatedPort.setHeated(false);
						_heatedPort = null;
					}
                    if (hitObj != null) {
			            if (hitObj instanceof VisualPort) {
    		            	_heatedPort = (VisualPort)hitObj;	            		
		                    _heatedPort.setHeated(true);
			            }
                    }
		            int x0 = (int)(m_sourceVisualPort.getX() + m_sourceVisualPort.getWidth() / 2.0);
		            int y0 = (int)(m_sourceVisualPort.getY() + m_sourceVisualPort.getHeight() / 2.0);
		            _ghostLine.setLine(x0, y0, e.getX(), e.getY());
				    
				    if (m_prevPoint == null) {
				    	addGhost(_ghostLine);   
		            	
		            }
				    updateGhost(_ghostLine);
		            
		        	repaint();
		        }
		    }
		
		    /**
		     * Decides the target vertex from the heated port's owner, or the smallest node under
		     * the release point. An edge is built only when the heated port is an InPort on a
		     * different vertex. The source and target fields are cleared on every path.
		     */
		    public void mouseReleased(MouseEvent e) {
		        if ( m_source == null 
                    	|| m_sourceVisualPort == null ) {

		            return;
		        }
		        	m_sourceVisualPort.setHeated(false);
				    removeGhost(_ghostLine);   

		        int x0 = e.getX();
		        int y0 = e.getY();
		        new Dimension();
		        TreeGraphNode hitVertex;
		        if (_heatedPort != null) {
		            hitVertex = (TreeGraphNode)_heatedPort.getDecorated().getOwner();
		        } else {
		            hitVertex = SimTreeGraph.Utilities.findSmallestCompoundNode(
		                    (TreeGraphNode)_treeGraphView.getModel().getRoot(), 
		                    x0, 
		                    y0, 
		                    _treeGraphView.getSelectionHandleSize(), 
		                    false, 
		                    false);
		        }
		        
		        m_target = hitVertex;
		        // Edges to or from the root are not built. The source and its port are cleared.
		        if (m_target == null
                        || m_target == _treeGraphView.getModel().getRoot()
                        || m_source == _treeGraphView.getModel().getRoot()
        		) {
		            m_source = null;
		            m_sourceVisualPort = null;
		            return;
		        }
		        
		        if (m_source == m_target) { // 1 - can't connect to yourself
		            m_source = null;
		            m_sourceVisualPort = null;
		            m_target = null;
		            return;
		        }
		        
		        if(_heatedPort != null && _heatedPort.getSimPort() instanceof InPort) {
		            m_targetVisualPort = _heatedPort;
		            constructEdge(m_sourceVisualPort, m_targetVisualPort);
		        }
		        m_sourceVisualPort = null;
		        m_targetVisualPort = null;
		        m_source = null;
		        m_target = null;
		    }
		
		    /**
		     * The same identity search as findVisualPort. It returns null when the node has no
		     * matching port.
		     */
		    protected VisualPort getVisualPort(TreeGraphNode node, Port simPort) {
				VisualPort[] vps = (VisualPort[])(VisualPort[])node.getValue(VALUE_PORTS);
				VisualPort vp = null;
				for (int i = 0; vp == null && i < vps.length; i++) {
				    if (vps[i].getSimPort() == simPort )  {
				        vp = vps[i];
				    }
				}
		
				return vp;
		    }

		    /**
		     * Links the simulation ports in both directions. This runs only after the edge has
		     * survived the veto and is in the model.
		     */
		    protected void connectPorts(VisualPort sourcePort, VisualPort targetPort) {
		        OutPort sourceSimPort = (OutPort)sourcePort.getSimPort();
		        InPort targetSimPort = (InPort)targetPort.getSimPort();
		
		        sourceSimPort.addTarget(targetSimPort);
		        targetSimPort.addSource(sourceSimPort);
		    }
		    
		    /**
		     * Builds a DefaultEdge between the two port vertices and fires the change with the
		     * source and target nodes. A veto returns null before the edge or the port link is
		     * added. Tail, head and the port values are taken from the m_ fields, which
		     * mouseReleased sets to the same ports it passes in. A new edge between two connectors
		     * follows the show-all-links setting.
		     */
		    protected Edge constructEdge(VisualPort sourceVisualPort, VisualPort targetVisualPort) {
		        
		        if (sourceVisualPort == null || targetVisualPort == null) {
		            return null;
		        }
		
		        Vertex sourceVertex;
				if(sourceVisualPort.getDecorated() != null) {
					sourceVertex = sourceVisualPort.getDecorated();
				} else {
					sourceVertex = m_source;
				}
					
                Vertex targetVertex;
				if(targetVisualPort.getDecorated() != null) {
					targetVertex = targetVisualPort.getDecorated();
				} else {
				    targetVertex = m_target;
				}
		
				Edge edge = new DefaultEdge(sourceVertex, targetVertex);
		        
		        GraphChangeEvent event = new GraphChangeEvent(SimTreeGraphEditor.this, 4, m_source, m_target, edge);
		        try {
		            edge.setTail(m_sourceVisualPort.getDecorated());
		            edge.setHead(m_targetVisualPort.getDecorated());
		            edge.setValue(VALUE_SOURCE_PORT, m_sourceVisualPort.getSimPort());
		            edge.setValue(VALUE_TARGET_PORT, m_targetVisualPort.getSimPort());
		
		            fireGraphChangeEvent(event);
		            _treeGraphView.getModel().insertEdge(edge);
		            repaint();
		        } catch (GraphChangeVetoException ex) {
		            edge = null;
		            return null;
		        }
            
                connectPorts(m_sourceVisualPort, m_targetVisualPort);
		            
		        VisualEdge ve = new VisualEdge(edge);        
		
		        edge.setValue(VALUE_VISUAL, ve);

		        if (edge.getHead().getOwner().getUserObject() instanceof Connector 
		            && edge.getTail().getOwner().getUserObject() instanceof Connector
		        ) {
		            ve.setVisible(_treeGraphView.isShowAllLinksOn());
		        }
		        return edge;
		    }
		}

		/**
		 * Rubber-band rectangle for selection tools, drawn straight onto the component in XOR
		 * mode. Drawing the same frame a second time erases it, so each drag redraws the old frame
		 * before drawing the new one. On release the rectangle is normalized and passed to
		 * selectNodes.
		 */
		abstract class AbstractVertexSelector extends MyMouseInputStrategy {

			
	        private Rectangle m_rect = new Rectangle();
	        private int m_hitCase;
	        private Point m_currentPoint = new Point(0, 0);
	        private Point m_lastPoint = new Point(0, 0);
		    private Stroke m_stroke = new BasicStroke(
	            1.0f, /* width */
	            BasicStroke.CAP_BUTT, /* cap */
	            BasicStroke.JOIN_BEVEL, /* join */
	            10.0f, /* miterlimit */
	            new float[] {2,2}, /* dash */
	            0.0f /* dash_phase */
			);
		    private Dimension d = new Dimension();
		    private Rectangle m_tmpRect = new Rectangle();
			    
		    public void mousePressed(MouseEvent e) {
		        int x0, y0;
		        x0 = e.getX();
		        y0 = e.getY();
		    	
		    	int offset = _treeGraphView.getSelectionHandleSize();
		    	
			    // The band starts as a zero-size rectangle at the press point, and the handle hit
			    // on it decides how drags reshape it.
			    m_rect.setBounds(x0, y0, 0, 0);
			    m_hitCase = RectTracker.hitTest(	e.getX(), 
			    											e.getY(), 
			    											m_rect, 
			    											offset);
			    m_currentCursor = RectTracker.getCursor(m_hitCase);
			
			    m_currentPoint = e.getPoint();
			    
		    }
		
		    public void mouseDragged(MouseEvent e) {
		        Graphics g = ((Component)e.getSource()).getGraphics();
		        g.setXORMode(Color.white);
		        ((Graphics2D)g).setStroke(m_stroke);
		
		        if (m_rect.width != 0 || m_rect.height != 0) {
		            RectTracker.drawFrame(g, 0, m_rect);
		        }
		        
		        m_lastPoint = m_currentPoint;
			    m_currentPoint = e.getPoint();
		        m_rect = RectTracker.resizeRectangle(m_hitCase, m_rect, m_lastPoint, m_currentPoint);
		        
		        RectTracker.drawFrame(g, 0, m_rect);
		        // The Graphics obtained from getGraphics must be disposed here because nothing
		        // else releases it.
		        g.dispose(); // fast clean-up
		    
		    }

		    /**
		     * Dragging up or left leaves negative extents, which are flipped before selecting. For
		     * example, x 100 with width -40 becomes x 60 with width 40.
		     */
		    public void mouseReleased(MouseEvent e) {
		        if (m_rect.width < 0) {
		            m_rect.x = m_rect.x + m_rect.width;
		            m_rect.width = -m_rect.width;
		        }
		        if (m_rect.height < 0) {
		            m_rect.y = m_rect.y + m_rect.height;
		            m_rect.height = -m_rect.height;
		        }
		            
		        selectNodes(getBounds(), (TreeGraphNode)_treeGraphView.getModel().getRoot());
		        super.mouseReleased(e);
		    }
		    
		    protected abstract void selectNodes(Rectangle selRect, TreeGraphNode parent);
	        
		    protected Rectangle getBounds() {
		        return m_rect;
		    }
		}

		/**
		 * Selects top-level nodes touched by the band. With Shift held on release, it toggles each
		 * touched node instead of adding it. It reports itself as not layout sensitive, so a
		 * selection never shifts or resizes the view.
		 */
		class VertexSelector extends AbstractVertexSelector {
	        private Rectangle m_tmpRect = new Rectangle();
	        private boolean _isToggling = false;

		    private boolean isToggling() {
		        return _isToggling;
		    }
		    
		    private void setToggling(boolean value) {
		        _isToggling = value;
		    }
		            
		    public boolean isLayoutSensitive() {
		        return false;
		    }
		            
			public void mouseReleased(MouseEvent e) {
		        setToggling(e.isShiftDown());
		        super.mouseReleased(e);
		    }
		            
	        protected void selectNodes(Rectangle selRect, TreeGraphNode parent) {
		        TreeSelectionModel selModel = _treeGraphView.getVertexSelectionModel();
		        DefaultTreeModel model = _treeGraphView.getModel();
	
	            for (int i = 0; i < parent.getChildCount(); i++) {
	                TreeGraphNode node = (TreeGraphNode)parent.getChildAt(i);
	                m_tmpRect = SimTreeGraph.Utilities.findVertexBounds(node, m_tmpRect);
	                
	                // A plain click leaves an empty rectangle, which intersects nothing. The
	                // containment test on its corner still selects the node that was clicked.
	                if (selRect.intersects(m_tmpRect) || m_tmpRect.contains(selRect.x, selRect.y)) {		                
	                    TreePath path = new TreePath(model.getPathToRoot(node));
	                    if(isToggling()) {
			                if(selModel.isPathSelected(path)) {
			                    selModel.removeSelectionPath(path);
	                            node.setValue(VALUE_SELECT, Boolean.FALSE);
			                } else {
			                    selModel.addSelectionPath(path);
			                    node.setValue(VALUE_SELECT, Boolean.TRUE);
			                }
		                } else {
	                        node.setValue(VALUE_SELECT, Boolean.TRUE);
			                selModel.addSelectionPath(path);
		                }
	                }
	            }
	        }
		}
		
		/**
		 * Selects top-level nodes lying completely inside the band and leaves the band in the
		 * tracker. buildCompoundNode called with a null rectangle then groups exactly that area.
		 */
		class CompoundMarker extends AbstractVertexSelector {
	        private Rectangle m_tmpRect = new Rectangle();
	        
			public void mouseReleased(MouseEvent e) {
		        // Clearing runs before the superclass release, because the superclass step is what
		        // selects the enclosed nodes.
		        clearSelection();
		        super.mouseReleased(e);
		        
		        m_tracker.setBounds(getBounds());
			}
			
	        protected void selectNodes(Rectangle selRect, TreeGraphNode parent) {
	            for (int i = 0; i < parent.getChildCount(); i++) {
	                TreeGraphNode node = (TreeGraphNode)parent.getChildAt(i);
	                m_tmpRect = SimTreeGraph.Utilities.findVertexBounds(node, m_tmpRect);
	                if (selRect.contains(m_tmpRect)) {
	                    node.setValue(VALUE_SELECT, Boolean.TRUE);
		                _treeGraphView.getVertexSelectionModel().addSelectionPath(
	                            new TreePath(_treeGraphView.getModel().getPathToRoot(node))
						);
	                }
	            }
	
	        }
		}

	} // end class GraphEditor

}
