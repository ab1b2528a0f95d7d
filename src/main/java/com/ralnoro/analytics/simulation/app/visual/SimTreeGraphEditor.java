/*
 * Lets the user edit a SimTreeGraph view through a transparent Swing overlay panel. A mouse press
 * chooses an editing strategy: moving, resizing, rubber-band selection, marking a compound area or
 * drawing an edge. Drops of block names create blocks, and public calls build, take apart or
 * delete compound nodes and add or remove links. Every structural change is first sent to the
 * registered GraphChangeListeners, and any of them can veto it by throwing
 * GraphChangeVetoException. Only then is the change applied to the DefaultTreeGraphModel and
 * copied into the Block, BlockContainer and port objects. Undoable changes go into a one-step
 * UndoManager, and the _isUndoOrRedoing flag stops replayed operations from recording edits of
 * their own.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.SimModel;
import com.ralnoro.analytics.simulation.app.BlockFactory;
import com.ralnoro.analytics.simulation.app.BlockInfo;
import com.ralnoro.analytics.simulation.app.BlockMap;
import com.ralnoro.analytics.simulation.app.GraphChangeEvent;
import com.ralnoro.analytics.simulation.app.GraphChangeListener;
import com.ralnoro.analytics.simulation.app.GraphChangeVetoException;
import com.ralnoro.analytics.simulation.app.ProjectManager;
import com.ralnoro.analytics.simulation.app.SimTimeStamps;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.app.utility.BlockLabel;
import com.ralnoro.analytics.simulation.app.utility.ComponentResizer;
import com.ralnoro.analytics.simulation.app.utility.RectTracker;
import com.ralnoro.analytics.simulation.block.BiPort;
import com.ralnoro.analytics.simulation.block.BlackBox;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockChangeSource;
import com.ralnoro.analytics.simulation.block.BlockContainer;
import com.ralnoro.analytics.simulation.block.CompoundBlock;
import com.ralnoro.analytics.simulation.block.Connector;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.block.Submodel;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilderFactory;
import com.ralnoro.analytics.simulation.graph.DefaultEdge;
import com.ralnoro.analytics.simulation.graph.DefaultGraphPort;
import com.ralnoro.analytics.simulation.graph.DefaultTreeGraphModel;
import com.ralnoro.analytics.simulation.graph.Edge;
import com.ralnoro.analytics.simulation.graph.GraphPort;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;
import com.ralnoro.analytics.simulation.graph.Vertex;
import com.ralnoro.analytics.simulation.investigation.InvestigationCenter;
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
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;

/**
 * A panel that implements mouse click/drag/pop-up events
 * handling for UML-like editing of 
 * a nested blocks/ports diagram on top of the 
 * connectivity graph of the simulation model.
 *
 */
public class SimTreeGraphEditor extends JPanel	{
	/**
	 * The VALUE_* strings are keys into the value maps of nodes and edges, read and written
	 * through getValue and setValue. Changing a key string means values already stored under the
	 * old string are no longer found by code that reads the new one.
	 */
	protected static final String VALUE_TYPE = "block type";
	protected static final String VALUE_NAME = "block name";
	protected static final String VALUE_CLASS = "block class";
	protected static final String VALUE_SELECT = "selected";

	protected static final String VALUE_X = "x";
	protected static final String VALUE_Y = "y";
	protected static final String VALUE_SIZE = "size";
	protected static final String VALUE_JCOMPONENT = "JComponent";
	protected static final String VALUE_JCOMPONENT_PARENT = "JComponent parent";
	protected static final String VALUE_ACTIONS = "actions";
	protected static final String VALUE_BLOCK = "entity";
	protected static final String VALUE_DATA_MODEL = "data model";
	protected static final String VALUE_LABEL = "vertex label";

	protected static final String VALUE_PORTS = "ports";
	protected static final String VALUE_SOURCE_PORT = "source port";
	protected static final String VALUE_TARGET_PORT = "target port";

	protected static final String VALUE_VISUAL = "visual";
	/**
	 * Stored under VALUE_TYPE by buildCompoundNode to tag the grouping nodes it creates.
	 */
	protected static final String COMPOUND_NODE = "compound node";

	private static final boolean DEBUG = false;

	/**
	 * The edited view, set once by the constructor; its model holds both the node tree and the
	 * flat edge list that every operation here changes.
	 */
	protected SimTreeGraph _treeGraphView;

	/**
	 * True while one of the edit classes below is replaying its operation. dropBlockAt, addEdge,
	 * destroyEdge and destroyCompoundNode check it so a replay does not put a new edit into
	 * _undoManager. Each edit sets it before its work and clears it afterwards.
	 */
	protected boolean _isUndoOrRedoing = false;

	private GraphEditor _myGraphEditor;

	/**
	 * With a limit of one, adding a new edit makes the manager trim the older one, which calls its
	 * die(). AddBlockEdit and DeleteBlockEdit use die() to release animation policy entries.
	 */
	private UndoManager _undoManager = new UndoManager(){{setLimit(1);}}; 

	/**
	 * The tracker's bounds mark the area chosen by CompoundMarker, which buildCompoundNode uses
	 * when it is given no rectangle. paintComponent draws it in XOR mode unless both its width and
	 * height are zero or less.
	 */
	protected RectTracker m_tracker =	new RectTracker();

	/**
	 * Holds GhostDrawable shapes painted over the view in insertion order; addGhost ignores a
	 * shape that is already listed.
	 */
	private ArrayList _ghosts = new ArrayList();

	/**
	 * Notified in registration order by fireGraphChangeEvent; the add methods skip a listener that
	 * is already registered.
	 */
	protected ArrayList 
		m_graphChangeListeners = new ArrayList();
	/**
	 * Kept apart from the graph-change list and notified only through fireHierarchyChangeEvent.
	 */
	protected ArrayList 
		m_higraphChangeListeners = new ArrayList();

	// graph block factory 
	protected BlockFactory m_blockFactory = new BlockFactory();

	/**
	 * One-pixel dotted stroke, two pixels on and two off, used by GhostVertexMover for the ghost
	 * rectangle of a node being dragged.
	 */
	private static BasicStroke DOT_STROKE = 
		new BasicStroke(
			1f,
			BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_BEVEL,
			10f,
			new float[] {2f, 2f},
			0f);

	/**
	 * Default solid stroke for the rubber line drawn while an edge is being made.
	 */
	private static BasicStroke SOLID_STROKE = new BasicStroke();

	/**
	 * Both arguments are checked before any state is set. The constructor then wires the
	 * GraphEditor, the pop-up handler, an auto-scroll handler, drag-and-drop support and the
	 * Ctrl+F binding.
	 */
	public SimTreeGraphEditor(
		SimTreeGraph editedView,
		BlockFactory factory)	
	{
		if(factory == null)
			throw new IllegalArgumentException("no graph block factory specified");
		if(editedView == null)	
			throw new IllegalArgumentException("no tree graph view specified");

		m_blockFactory = factory; 
		_treeGraphView = editedView;

		// Not opaque, so the view underneath shows through. The null layout leaves embedded viewer
		// components at the absolute bounds set by dropBlockAt and the movers.
		setOpaque(false);
		setLayout(null);

		_myGraphEditor = new GraphEditor(_treeGraphView, this);

		// One GraphEditor instance takes both button and motion events, so its active strategy
		// lasts from press through drag to release.
		addMouseListener(_myGraphEditor);
		addMouseMotionListener(_myGraphEditor);

		SimTreeGraphEditPopup _myPopup = 
			new SimTreeGraphEditPopup(_treeGraphView, this);
		addMouseListener(_myPopup);

		m_tracker.setEdgeThickness(1);

		initDnD();

		// programmatic scrolling support 
		MouseInputAdapter autoScrollHandler = new MouseInputAdapter()	{
			public void mouseExited(MouseEvent e)	{
				int mask = MouseEvent.BUTTON1_DOWN_MASK;
				// getModifiersEx with BUTTON1_DOWN_MASK checks that the left button is held right
				// now, so plain exits and moves are ignored.
				if((e.getModifiersEx() & mask) != mask)	return;
				java.awt.Point exitPoint = e.getPoint();
				Rectangle rect = new Rectangle(exitPoint);
				rect.grow(5, 5);
				_treeGraphView.scrollRectToVisible(rect);
			}
			
			public void mouseDragged(MouseEvent e)	{
				int mask = MouseEvent.BUTTON1_DOWN_MASK;
				if((e.getModifiersEx() & mask) != mask)	return;

				java.awt.Point exitPoint = e.getPoint();
				Rectangle visibleRect = _treeGraphView.getVisibleRect();

				// Drags inside the visible area do nothing. With a visible width of 400, a drag
				// point at (405, 50) asks for (400, 45, 10, 10) and so pulls the view right.
				if(visibleRect.contains(exitPoint))	return;
				Rectangle rect = new Rectangle(exitPoint);
				rect.grow(5, 5);
				_treeGraphView.scrollRectToVisible(rect);
			}
		};

		addMouseListener(autoScrollHandler);
		addMouseMotionListener(autoScrollHandler);

		// keyboard accelerators
		// Ctrl+F for "find"
		String actionKey = "contrl f";
		// getInputMap() with no argument is the WHEN_FOCUSED map, so Ctrl+F works only while this
		// panel has focus; OnDrop calls requestFocus after a drop for this reason.
		getInputMap().put(
			KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK),
			actionKey);
		getActionMap().put(actionKey, new SearchAction());
	}

	public SimTreeGraph getEditedView()	{
		return _treeGraphView;
	}

	/**
	 * The manager keeps at most one edit, so only the latest change can be undone.
	 */
	public UndoManager getUndoManager()	{
		return _undoManager;
	}

	// drop target support
	protected class OnDrop extends DropTargetAdapter	{
		/**
		 * The drop is rejected unless the model's random stream builder could be set up and the
		 * enclosing frame could be selected. Otherwise the text is parsed, the factory builds a
		 * value and dropBlockAt inserts it. The finally clause rejects the drop when dropBlockAt
		 * returned null.
		 */
		public void drop(DropTargetDropEvent e)	{
			// Starts true so the finally clause rejects only when dropBlockAt reports failure; the
			// other paths reject on their own before returning.
			boolean isOk = true; 
			try	{
				if(	setMyRandomStreamBuilder()
					&& selectMyFrame())		{
					java.awt.Point p = e.getLocation();

					Object value=null;
					String nameExt = "";
					BlockInfo bi = null;

					try	{
						nameExt = (String) 
							e.getTransferable().getTransferData(
								DataFlavor.stringFlavor);
						// "basic:Connector" gives template "basic" and block "Connector";
						// "Connector" alone gives a null template; three or more parts are
						// rejected.
						String[] names = nameExt.split(":");
						if(names.length > 2)	{
							e.rejectDrop();
							return; 
						}
						String blockName = names[names.length -1]; 
						String templateName = 
							names.length > 1 ? names[names.length -2] : null; 

						bi = BlockMap.getInstance().getBlockInfo(templateName, blockName);
						value = m_blockFactory.createBlock(bi);
					}
					catch(Exception ex)	{
						ex.printStackTrace();
						e.rejectDrop();
						return;
					}

					// dropBlockAt returns null on bad input, a cancelled dialog or a listener
					// veto, so the drop is accepted only when a node was really inserted.
					isOk = (dropBlockAt(value, p) != null);
					if(isOk)	{
						e.acceptDrop(e.getDropAction());
						e.dropComplete(true);
					}

					requestFocus();
					return;
				}
				e.rejectDrop();
				return;
			}
			finally	{
				if(!isOk)	e.rejectDrop();
			}
		}

		/**
		 * Expects the Map built by the block factory: the node under VALUE_BLOCK, an optional
		 * Edge[] under "links" and an optional viewer under VALUE_JCOMPONENT. AddBlockEdit.redo
		 * calls it again with the same map and point. It returns the inserted node, or null on any
		 * failure or veto.
		 */
		protected TreeGraphNode dropBlockAt(Object blockInfo, java.awt.Point p)	{
			DefaultTreeGraphModel tgm = _treeGraphView.getModel();
			TreeGraphNode v = null;
			Edge[] edges= null;

			try	{
				Map map= (Map) blockInfo;
				v= (TreeGraphNode) map.get(VALUE_BLOCK);
				// A Connector needs a value type picked from a modal dialog. Cancelling gives
				// null, and the exception thrown then is caught below, so the drop fails.
				if(v.getUserObject() instanceof Connector)	{
					Port.ValueType[] valueTypes = {
						Port.ENTITY,  
						Port.NUMBER,
						Port.STRING,  
						Port.BOOLEAN, 
						Port.OBSERVATION, 
						Port.DATA_MODEL,
						Port.ENTITY_GROUP,
						Port.USER_OBJECT,
					};

					Object pickedType = JOptionPane.showInputDialog(
						null,
						SimulationAppProperties.CHOOSE_VALUE_TYPE_CONTROL_LABEL,
						SimulationAppProperties.CONNECTOR_VALUE_TYPE_WINDOW_TITLE,
						JOptionPane.PLAIN_MESSAGE, 
						null,
						valueTypes,
						valueTypes[0]);

					if(pickedType == null)	{
						throw new IllegalArgumentException(
							"Connector's value type not specified");
					}

					Connector c = (Connector) v.getUserObject();
					c.setValueType((Port.ValueType)pickedType);
				}

				edges= (Edge[]) map.get("links");
				JComponent viewer = (JComponent) map.get(VALUE_JCOMPONENT);

				// Viewer sizing: a viewer below 2x2 takes its preferred size, and one still below
				// 20 in both directions becomes 20x20. For example, 0x0 with a preferred 10x15
				// ends as 20x20, while 10x40 is kept because only one side is small.
				if(viewer != null)	{
					v.setValue(VALUE_JCOMPONENT, viewer);
					int w= viewer.getWidth();
					int h= viewer.getHeight();
					if(w < 2 && h < 2)	{
						w= viewer.getPreferredSize().width;
						h= viewer.getPreferredSize().height;
					}
					if(w < 20 && h < 20)	{
						w= 20;
						h= 20;
					}
					viewer.setBounds(p.x, p.y, w, h);
				}
			}
			catch(Exception ex)	{
				ex.printStackTrace();
				v = null;
			}
			finally	{
				// Any exception above leaves v null, including one from a map without a node, and
				// the method then returns null.
				if(v == null)	return null;
			}

			// A node that already carries a position, as on a redo of the same map, is shifted as
			// a whole subtree by the offset to the drop point. A node without one is centred on
			// the drop point. For example, a stored X of 100 dropped at x 150 gives dx 50.
			Object value = v.getValue(VALUE_X);
			double dx = 0;
			if(value == null)	{
				v.setValue(VALUE_X, new Double(p.getX()));
			}
			else	{
				dx= p.getX() - ((Number)value).doubleValue();
			}
			value = v.getValue(VALUE_Y);
			double dy =0;
			if(value == null)	{
				v.setValue(VALUE_Y, new Double(p.getY()));
			}
			else	{
				dy= p.getY() - ((Number)value).doubleValue();
			}

			if(dx != 0 || dy !=0)	{
				positionCompoundNode(v, dx, dy, false);
			}

			GraphChangeEvent event = 
				new GraphChangeEvent(
					SimTreeGraphEditor.this,
					1,
					v);
			try	{
				// The new parent is the deepest compound node whose box contains the node's
				// centre, or the root.
				TreeGraphNode parent = findParentNode(v);
				// The node is inserted before the event fires, so listeners see it already in the
				// tree.
				tgm.insertNodeInto(v, parent, parent.getChildCount());
				fireGraphChangeEvent(event);

				if(edges != null)	{
					for(int i= 0; i < edges.length; i++)
						tgm.insertEdge(edges[i]);
				}
				// Run after insertion because renameNode lists the parent's children to avoid a
				// sibling's name.
				renameNode(v, parent, v.toString());
				// During a redo, AddBlockEdit is itself replaying, so no edit is added. Otherwise
				// end() closes the CompoundEdit, which must no longer be in progress before it can
				// be undone.
				if(!_isUndoOrRedoing)	{
					AddBlockEdit edit = new AddBlockEdit(blockInfo, p, v);
					_undoManager.addEdit(edit); 
					edit.end(); 
				}
				repaint();
			}
			catch(GraphChangeVetoException ex)	{
				tgm.removeNodeFromParent(v);
				if(edges != null)	{
					for(int i= 0; i < edges.length; i++) 
						tgm.removeEdge(edges[i]);
				}
				return null;
			}
			return v;
		}

		/**
		 * Finds the SimModel from the root's user object, from a Submodel's root model or from a
		 * client property of the view. It creates a random stream builder if none exists and makes
		 * it the default before the block factory runs. It returns false, rejecting the drop, when
		 * no model is found.
		 */
		private boolean setMyRandomStreamBuilder() {
			DefaultTreeGraphModel tgm = _treeGraphView.getModel();
			TreeGraphNode root = tgm.getRoot();
			if(root == null || root.getUserObject() == null)
				return false;

			SimModel simModel = null;
			if(root.getUserObject() instanceof SimModel)	{
				simModel = (SimModel)root.getUserObject();
			}
			else if(root.getUserObject() instanceof Submodel)	{
				simModel = ((Submodel)root.getUserObject()).getRootModel();
			}

			if(simModel == null)	{
				Object rootSimModel = _treeGraphView.getClientProperty(
					"Animation Policy Map Key");
				if(rootSimModel != null && rootSimModel instanceof SimModel)	{
					simModel = (SimModel)rootSimModel;
				}
				else	{
					return false; 
				}
			}
			if(RandomStreamBuilderFactory.getBuilder(simModel) == null)	{
				RandomStreamBuilderFactory.newBuilder(simModel); 
			}
			RandomStreamBuilderFactory.setDefaultBuilder(simModel); 
			return true;
		}

		/**
		 * Walks up from the view to the first RootPaneContainer. An internal frame is selected,
		 * and a veto of that selection returns false. Any other container of that kind returns
		 * true, and having none at all returns false.
		 */
		private boolean selectMyFrame() {
			for(Container parent = _treeGraphView.getParent();
					 parent != null; parent = parent.getParent()) {
				if(parent instanceof RootPaneContainer) {
					try {
						if(parent instanceof JInternalFrame)
							((JInternalFrame)parent).setSelected(true);
					}
					catch(PropertyVetoException e1) {
						return false; 
					}
					return true;
				}
			}
			return false;
		}
		
	}
	/**
	 * A single instance serves both the drop target and AddBlockEdit.redo. Field initializers run
	 * before the constructor body, so it exists when initDnD runs.
	 */
	protected OnDrop _onDrop = new OnDrop();

	private void initDnD()	{
		// A drop target that scrolls the view only while the drag cursor stays nearly still close
		// to an edge of the visible area.
		class MyDropTarget extends DropTarget		{
			/**
			 * Starts far from any real position, so the first autoscroll call only records the
			 * pointer.
			 */
			private Point _lastPoint = new Point(-100, 100); 

			public MyDropTarget()	{
				super(SimTreeGraphEditor.this, _onDrop);
				setAutoscrolls(true);
			}

			protected void initializeAutoscrolling(java.awt.Point p){
				super.initializeAutoscrolling(p);
			}
			protected void updateAutoscroll(java.awt.Point dragCursorLocn){
				super.updateAutoscroll(dragCursorLocn);
				autoscroll(dragCursorLocn);
			}

			/**
			 * A move of more than 5 pixels on either axis since the last call only records the new
			 * point. A still pointer within 10 pixels of an edge is pushed onto that edge, and a
			 * 20x20 square around it is scrolled into view. For example, with visible x from 0 to
			 * 400, a pointer at x 395 becomes 400.
			 */
			public void autoscroll(java.awt.Point p)	{
				int x0 = _lastPoint.x;
				int y0 = _lastPoint.y;
				int x = p.x;
				int y = p.y;

				// scroll only while the pointer stays near its last position
				if(Math.abs(x0 - x) > 5 || Math.abs(y0 - y) > 5)	{
					_lastPoint = p;
					return;
				}

				int margin=10;
				Rectangle viewBounds = _treeGraphView.getVisibleRect();
				// A pointer farther than the margin from every edge causes no scrolling.
				if(	x > viewBounds.x + margin
					&& x < viewBounds.x + viewBounds.width - margin
					&& y > viewBounds.y + margin
					&& y < viewBounds.y + viewBounds.height - margin)
					return;

				TreeGraphNode root = _treeGraphView.getModel().getRoot();
				if(root == null)	{
					Rectangle contentBounds = viewBounds;
				}
				else	{
					SimTreeGraph
						.Utilities
						.findMinimumBounds(root, null, 20, false);
				}

				if(x < viewBounds.x + margin) x = viewBounds.x;
				else if(x > viewBounds.x + viewBounds.width - margin)	{
					x = viewBounds.x + viewBounds.width;
				}
				if(y < viewBounds.y + margin) y = viewBounds.y;
				else if(y > viewBounds.y + viewBounds.height - margin)	{
					y = viewBounds.y + viewBounds.height;
				}
				Rectangle rect = new Rectangle(new Point(x, y));
				rect.grow(margin, margin);

				// The preferred and minimum sizes are enlarged first so the view has room to
				// scroll past its current content.
				adjustScrollRange();
				_treeGraphView.scrollRectToVisible(rect);

				// readjust pointer position to proceed with scrolling 
				// starting from the current position 
				Rectangle viewBoundsNew = _treeGraphView.getVisibleRect();
				// The stored point is shifted by the amount just scrolled so the next comparison
				// uses the new view position. After scrolling 30 to the right, a clamped x of 400
				// is stored as 430.
				_lastPoint.x = x + viewBoundsNew.x - viewBounds.x; 
				_lastPoint.y = y + viewBoundsNew.y - viewBounds.y; 
			}
		}
		// The DropTarget constructor installs itself on this panel, so keeping a reference is not
		// needed.
		new MyDropTarget();
		setAutoscrolls(true);
	}

	/**
	 * The browser is created on the first Ctrl+F and reused on later ones.
	 */
	private class SearchAction extends AbstractAction {
		SimModelBrowser _myBrowser;
		public void actionPerformed(ActionEvent e) {
			if(_myBrowser == null)
				_myBrowser = new SimModelBrowser(SimTreeGraphEditor.this);
			_myBrowser.setVisible(true);
		}
	};

	/**
	 * The tracker frame is drawn in XOR mode against cyan, so drawing it twice erases it. The
	 * ghosts are then painted in list order, and the stroke and colour are restored afterwards
	 * because ghost painters change them.
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		Graphics2D g2 = (Graphics2D)g;

		Rectangle rect = m_tracker.getBounds();
		if(!(rect.width <=0 && rect.height <=0))	{
			g.setColor(Color.black);
			g.setXORMode(Color.cyan);
			m_tracker.drawFrame(g);
			g.setPaintMode();
		}

		// paint ghosts if any
		if(_ghosts.size() > 0)	{
			Stroke oldStroke = g2.getStroke();
			Color oldColor = g2.getColor();
			for(int i=0; i < _ghosts.size(); i++)	{
				((GhostDrawable)_ghosts.get(i)).paint(g2);
			}
			g2.setStroke(oldStroke);
			g2.setColor(oldColor);
		}
	}

	/**
	 * Adds a ghost shape that is painted on top of the canvas 
	 * and repaints.
	 */
	protected void addGhost(GhostDrawable ghost)	{
		if(_ghosts.contains(ghost))	return;
		_ghosts.add(ghost);
		repaint();
	}
	/**
	 * Removing a ghost that is not listed is harmless but still repaints.
	 */
	protected void removeGhost(GhostDrawable ghost)	{
		_ghosts.remove(ghost);
		repaint();
	}

	// repaints if the ghost is shown
	protected void updateGhost(GhostDrawable ghost)	{
		if(!_ghosts.contains(ghost))	return;
		repaint();
	}

	public void addGraphChangeListener(GraphChangeListener l)	{
		if(m_graphChangeListeners.indexOf(l) < 0)
			m_graphChangeListeners.add(l);
	}
	public void removeGraphChangeListener(GraphChangeListener l)	{
		m_graphChangeListeners.remove(l);
	}
	/**
	 * Listeners are called in list order. A veto propagates at once, skipping the rest, and the
	 * caller then rolls back or abandons the change.
	 */
	protected void fireGraphChangeEvent(GraphChangeEvent e)
		throws GraphChangeVetoException
	{
		for(int i=0; i < m_graphChangeListeners.size(); i++)	{
			((GraphChangeListener)m_graphChangeListeners.get(i)).graphChanged(e);
		}
	}

	public void addHierarchyChangeListener(GraphChangeListener l)	{
		if(m_higraphChangeListeners.indexOf(l) < 0)
			m_higraphChangeListeners.add(l);
	}
	public void removeHierarchyChangeListener(GraphChangeListener l)	{
		m_higraphChangeListeners.remove(l);
	}
	protected void fireHierarchyChangeEvent(GraphChangeEvent e) 
		throws GraphChangeVetoException
	{
		for(int i=0; i < m_higraphChangeListeners.size(); i++)	{
			((GraphChangeListener)m_higraphChangeListeners.get(i)).graphChanged(e);
		}
	}

	/**
	 * Repaints only when the bounds really change.
	 */
	public void setTrackerBounds(Rectangle rect)	{
		if(!m_tracker.getBounds().equals(rect))	{
			m_tracker.setBounds(rect);
			repaint();
		}
	}

	public Rectangle getTrackerBounds()	{
		return m_tracker.getBounds();
	}

	/**
	 * Groups nodes under a new compound node covering the rectangle, or covering the tracker's
	 * bounds when the rectangle is null or empty. It first descends to the deepest compound node
	 * that fully encloses the rectangle, then moves every child of that node lying wholly inside
	 * the rectangle under the new node, in both the tree and the block containers.
	 */
	public void buildCompoundNode(java.awt.Rectangle rect)	{
		if(rect == null || rect.width < 1 || rect.height < 1)	{
			rect = m_tracker.getBounds();
			if(rect.width < 1 || rect.height < 1)	{
				System.out.println("WARNING: no bounds specified for compound node");
				return;
			}
		}
		TreeGraphNode compoundNode = new TreeGraphNode();
		compoundNode.setAllowsChildren(true);
		// The node is stored by its centre and size. A rectangle (10, 10, 50, 40) gives X 35, Y 30
		// and size 50x40.
		compoundNode.setValue(
			VALUE_X, new Integer(rect.x + rect.width/2));
		compoundNode.setValue(
			VALUE_Y, new Integer(rect.y + rect.height/2));
		compoundNode.setValue(
			VALUE_SIZE, new Dimension(rect.width, rect.height));
		compoundNode.setValue(
			VALUE_TYPE, COMPOUND_NODE);
		compoundNode.setValue(
			VALUE_VISUAL, new VisualVertex(compoundNode));
		CompoundBlock compBlock = new CompoundBlock();
		compoundNode.setValue(
			VALUE_BLOCK, compBlock);
		compoundNode.setUserObject(compBlock);

		TreeGraphNode root = _treeGraphView.getModel().getRoot();
		TreeGraphNode parent = root;
		int x, y, w, h;
		int x1 = rect.x + rect.width;
		int y1 = rect.y + rect.height;
		Dimension d = new Dimension();
		TreeGraphNode node;
		boolean foundNewParent = true; // update parent if successful
		// Repeats while a deeper enclosing node was found. A child centred at (50, 40) sized
		// 100x80 spans (0, 0) to (100, 80) and covers (10, 10, 50, 40), so it becomes the parent
		// and its own children are scanned next.
		while(foundNewParent)	{
			foundNewParent = false;
			// look for a node containing our new one
			for(int i= 0; !foundNewParent && i < parent.getChildCount(); i++)	{
				node = (TreeGraphNode) parent.getChildAt(i);
				// Leaves cannot enclose anything, so only compound children are tested.
				if(node.isLeaf())	continue;
				// compound node: check if it embraces the new block
				d = SimTreeGraph
					.Utilities
					.findVertexSize(node, d);
				w = d.width;
				h = d.height;
				if(w < rect.width || h < rect.height)	
					continue; 
				x = ((Number)node.getValue(VALUE_X)).intValue() - (w/2);
				if(x > rect.x || x + w < x1)	continue;
				y = ((Number)node.getValue(VALUE_Y)).intValue() - (h/2);
				if(y > rect.y || y + h < y1)	continue;

				parent = node;
				foundNewParent = true;
			}
		}
		// re-parenting to the found compound node
		// identify the child nodes to re-parent
		java.util.ArrayList children = new java.util.ArrayList();

		for(int i= 0; i < parent.getChildCount(); i++)	{
			node = (TreeGraphNode) parent.getChildAt(i);
			d = SimTreeGraph
				.Utilities
				.findVertexSize(node, d);
			w = d.width;
			h = d.height;
			// Only children lying wholly inside the rectangle are moved; nodes crossing its border
			// stay with the old parent.
			if(w > rect.width || h > rect.height)	continue; 
			x = ((Number)node.getValue(VALUE_X)).intValue() - (w/2);
			if(x < rect.x || x + w > x1)	continue;
			y = ((Number)node.getValue(VALUE_Y)).intValue() - (h/2);
			if(y < rect.y || y + h > y1)	continue;

			children.add(node);
		}

		DefaultTreeModel model = _treeGraphView.getModel();
		model.insertNodeInto(
			compoundNode, parent, parent.getChildCount());
		
		// The event fires after the new node is inserted but before any child moves, so a veto
		// only has to remove the new node.
		try	{
			GraphChangeEvent event = 
				new GraphChangeEvent(
					SimTreeGraphEditor.this,
					1,
					compoundNode);
			fireGraphChangeEvent(event);

			TreeGraphNode child;
			if(children.size() > 0)	{
				// 1. reparent selected nodes to compound node

				int[] removedChildIds = new int[children.size()];
				for(int i= 0; i < children.size(); i++)	{
					child = (TreeGraphNode) children.get(i);
					removedChildIds[i] = parent.getIndex(child); 
				}

				// The container is read from the new compound block after listeners have seen the
				// event. Each child block is removed from it and added to the compound block, so
				// the block hierarchy matches the node tree.
				BlockContainer parentContainer = compBlock.getContainer(); 
				int[] insertedChildIds = new int[children.size()];
				for(int i= 0; i < children.size(); i++)	{
					child = (TreeGraphNode) children.get(i);
					parent.remove(child);
					insertedChildIds[i] = compoundNode.getChildCount();
					compoundNode.add(child);

					// reparent in the SimModel tree as well
					Block childBlock = (Block)child.getUserObject(); 
					parentContainer.removeBlock(childBlock); 
					compBlock.addBlock(childBlock);
				}
				// The tree was changed directly through remove and add, so the model is told once
				// for the whole batch.
				model.nodesWereRemoved(parent, removedChildIds, children.toArray());
				model.nodesWereInserted(compoundNode, insertedChildIds);
			}
		
			// set new node default label
			renameNode(compoundNode, parent, compBlock.getName()); 
		}
		catch(GraphChangeVetoException ex)	{
			if(compoundNode.getParent() != null)	
				model.removeNodeFromParent(compoundNode);
		}
		children.clear();
		m_tracker.setBounds(0, 0, 0, 0);
		repaint();
	}

	/**
	 * Does nothing unless the node's user object is a CompoundBlock. Children move to the
	 * grandparent node and its container. Each tunnel port of the block becomes a new Connector
	 * node there. The change event fires only after all of this, and a veto keeps the emptied node
	 * in the tree.
	 */
	public void disassembleCompoundNode(TreeGraphNode node) {
		CompoundBlock block = null; 
		try {
			block = (CompoundBlock)node.getUserObject(); 
		}
		catch(ClassCastException ex) {
			block = null; 
		}
		if(block == null) return; 

		DefaultTreeGraphModel model = 
			_treeGraphView.getModel();

		TreeGraphNode newParent = (TreeGraphNode)node.getParent();
		BlockContainer newContainer = (BlockContainer)newParent.getUserObject(); 

		if(node.getChildCount() > 0)	{
			TreeGraphNode child;

			int[] insertedChildIds = new int[node.getChildCount()];
			int i = 0; 
			// Always takes the first child, so the children land in their original order at the
			// end of the new parent. A parent that had 3 children and receives 2 records indices 3
			// and 4.
			while(node.getChildCount()> 0)	{
				insertedChildIds[i] = newParent.getChildCount(); 
				child = (TreeGraphNode) node.getFirstChild();
				node.remove(child);
				newParent.add(child);
				newContainer.addBlock((Block)child.getUserObject());
				i++;
			}
			model.nodesWereInserted(newParent, insertedChildIds);
		}

		// hoist up tunneling ports
		BiPort[] inTunnels = block.getInTunnels();
		BiPort[] outTunnels = block.getOutTunnels();

		if(inTunnels.length > 0 || outTunnels.length > 0)	{
			BiPort t; 
			TreeGraphNode n; 
			for(int i=0; i < inTunnels.length; i++)	{
				t = inTunnels[i]; 
				n = constructConnectorNode(t, node); 
				newParent.add(n);
				block.removeInTunnel(t); 
				newContainer.addBlock((Block)n.getUserObject());
			}
			for(int i=0; i < outTunnels.length; i++)	{
				t = outTunnels[i]; 
				n = constructConnectorNode(t, node); 
				newParent.add(n);
				newContainer.addBlock((Block)n.getUserObject());
				block.removeOutTunnel(t); 
			}
		}

		GraphChangeEvent event = 
			new GraphChangeEvent(
				SimTreeGraphEditor.this,
				3,
				node);
		try	{
			fireGraphChangeEvent(event);
			model.removeNodeFromParent(node);
			_treeGraphView.repaint();
		}
		catch(GraphChangeVetoException ex)	{
		}
	}

	/**
	 * Builds a leaf node holding a Connector made from the tunnel port. It has two graph ports
	 * wrapping the same tunnel, one that only accepts input and one that only accepts output.
	 * Edges of the model whose head or tail is the old port's graph port are moved to these new
	 * ports.
	 */
	private TreeGraphNode constructConnectorNode(
		BiPort tunnel,
		TreeGraphNode tunnelOwnerNode)
	{
		VisualPort vp = findVisualPort(tunnel, tunnelOwnerNode);
		TreeGraphNode n = new TreeGraphNode(); 
		n.setValue(VALUE_X, new Double(vp.getX()));
		n.setValue(VALUE_Y, new Double(vp.getY()));
		n.setValue(VALUE_SIZE, new Dimension(10, 10));
		VisualVertex vv = new VisualVertex(n); 
		n.setValue(VALUE_VISUAL, vv);
		BlockInfo info = 
			BlockMap.getInstance().getBlockInfo("basic", "Connector");
		// The type key goes under "block type key", a different key from VALUE_TYPE itself.
		n.setValue(VALUE_TYPE+" key", info.getTypeKey());

		n.setAllowsChildren(false);
		Connector c = new Connector(tunnel); 
		n.setUserObject(c);
		n.setValue(VALUE_BLOCK, c);

		// Ports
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

		// attach bonding edges
		Edge[] edges = _treeGraphView.getModel().getEdges(); 
		// Only the end that touched the old port changes; the other end of each edge stays where
		// it was.
		for(int i= 0; i < edges.length; i++)	{
			if(edges[i].getHead() == vp.getDecorated())	{
				edges[i].setHead(gpIn);
				gpIn.addInEdge(edges[i]);
			}
			if(edges[i].getTail() == vp.getDecorated())  {
				edges[i].setTail(gpOut);
				gpOut.addOutEdge(edges[i]);
			}
		}

		// init edge visual representations
		VisualEdge ve ;
		// Only edges with a Connector at both ends get a visual form whose visibility follows the
		// view's show-all-links setting; other edges are skipped.
		for(int i= 0; i < edges.length; i++)	{
			Edge edge = edges[i];
			//To render Connector's bonding edges.
			if(!(edge.getHead().getOwner().getUserObject() instanceof Connector)
					|| !(edge.getTail().getOwner().getUserObject() instanceof Connector))
					continue;
			ve = (VisualEdge)edge.getValue(VALUE_VISUAL);
			if(ve == null)	{
				ve = new VisualEdge(edge);
				edge.setValue(VALUE_VISUAL, ve);
			}
			ve.setVisible(_treeGraphView.isShowAllLinksOn());

		}
		return n;
	}

	/**
	 * Matches by identity of the simulation port and returns null when none matches. The node must
	 * hold a VisualPort array under VALUE_PORTS.
	 */
	private VisualPort findVisualPort(Port simPort, TreeGraphNode node){
		VisualPort[] visualPorts = (VisualPort[])node.getValue(VALUE_PORTS);
		for(int i=0; i<visualPorts.length; i++){
			if(visualPorts[i].getSimPort() == simPort)
				return visualPorts[i];
		}
		return null;
	}

	// location-based search for a parent node
	protected TreeGraphNode findParentNode(TreeGraphNode v)	{
		int x = ((Number)v.getValue(VALUE_X)).intValue();
		int y = ((Number)v.getValue(VALUE_Y)).intValue();
		TreeGraphNode parent = _treeGraphView.getModel().getRoot();
		TreeGraphNode node = null;
		Rectangle rect = new Rectangle();
		Dimension size = new Dimension(); 

		for(int i= 0; i < parent.getChildCount(); i++)	{
			node = (TreeGraphNode) parent.getChildAt(i);
			if(!node.getAllowsChildren())	continue;
			size = SimTreeGraph
				.Utilities.findVertexSize(node, size);
			rect.width = size.width;
			rect.height = size.height;
			rect.x = ((Number)node.getValue(VALUE_X)).intValue() - size.width/2;
			rect.y = ((Number)node.getValue(VALUE_Y)).intValue() - size.height/2;

			if(rect.contains(x, y))	{
				parent = node;
				// Set to -1 so that the loop increment restarts the scan at child 0 of the new
				// parent.
				i = -1;
			}
		}
		return parent;
	}

	/**
	 * Selects the node, expands its collapsed ancestors 
	 * and optionally scrolls it into view 
	 */
	public void selectBlock(
		TreeGraphNode node,
		boolean clearSelection,
		boolean autoScroll) 
	{
		if(node == null)	return;
		SimTreeGraph stg = getEditedView();
		if(stg == null) return;
		TreeSelectionModel vsm = stg.getVertexSelectionModel(); 

		if(clearSelection)	{
			 if(!vsm.isSelectionEmpty())	vsm.clearSelection();
		}
		TreeNode[] path = node.getPath();
		TreePath tp = new TreePath(path); 
		if(!vsm.isPathSelected(tp)) vsm.addSelectionPath(tp);

		TreeGraphNode parent;
		Object vv; 
		for(int j=0; j < path.length - 1; j++)	{
			parent = (TreeGraphNode) path[j];
			vv = parent.getValue(VALUE_VISUAL);
			if(vv != null)	{
				if(((VisualVertex)vv).isCollapsed())	{
					// toggle-maximize 
					toggleCompoundNode(parent, false);
				}
			}
		}
		if(autoScroll)	{
			scrollNodeToVisible(node, stg, false);
		}
	}

	/**
	 * Removes any node except the root, together with every edge linked to it. Outside a replay,
	 * the linked edges are collected first so DeleteBlockEdit can record them, and that edit
	 * travels in the change event. On a veto, an error dialog is shown and nothing is removed.
	 */
	public void destroyCompoundNode(TreeGraphNode node) {
		DefaultTreeGraphModel tgm = _treeGraphView.getModel();
		if(node == tgm.getRoot())	return;

		DeleteBlockEdit edit = null;
		HashSet<Edge> edgesToRemove = null;
		if(!_isUndoOrRedoing)	{
			edgesToRemove = tgm.collectEdgesLinkedTo(node, null);
			edit = new DeleteBlockEdit(node, edgesToRemove);
		}
		GraphChangeEvent event = 
			new GraphChangeEvent(
				SimTreeGraphEditor.this,
				3,
				node,
				edit);
		try	{
			fireGraphChangeEvent(event);

			// Edge selection is held by index into the edge list, so it is cleared before edges
			// are removed and the indices shift.
			_treeGraphView
				.getEdgeSelectionModel().clearSelection(); 
			Edge[] edges; 
			if(edgesToRemove != null)	{
				Iterator<Edge> it = edgesToRemove.iterator(); 
				Edge edge; 
				while(it.hasNext())	{
					edge = it.next(); 
					tgm.removeEdge(edge); 
				}
				edges = edgesToRemove.toArray(new Edge[0]); 
			}
			else	{
				edges= tgm.removeEdges(node);
			}
			if(edges != null)	{
				// Removing an edge from the graph model does not unlink the simulation ports, so
				// each removed edge is disconnected on that side as well.
				for(int i= 0; i < edges.length; i++)	
					disconnect(edges[i]);
			}
			_treeGraphView
				.getModel().removeNodeFromParent(node);
			destroyNodeViews(node);

			// The edit is recorded only after the removal succeeded; end() closes it so it can be
			// undone.
			if(edit != null)	{
				_undoManager.addEdit(edit); 
				edit.end(); 
			}
			_treeGraphView.repaint();
		}
		catch(GraphChangeVetoException ex)	{
			JOptionPane.showMessageDialog(null,
				"Failed to complete the block deletion operation. \n"
				+ "The model may be demaged.",
				"error",
				JOptionPane.ERROR_MESSAGE); 
		}
	}

	public void toggleCompoundNode(TreeGraphNode node, boolean toCollapse) {
		toggleCompoundNode(_treeGraphView, node, toCollapse); 
	}

	/*
	 * Static worker that collapses or expands the node within the given view. 
	 */ 
	static void toggleCompoundNode(SimTreeGraph treeGraphView, TreeGraphNode node, boolean toCollapse) {
		if(node == treeGraphView.getModel().getRoot())	return;
		VisualVertex vv = (VisualVertex)node.getValue(VALUE_VISUAL);
		if(toCollapse != vv.isCollapsed())	{
			Rectangle collapsedRect = new Rectangle();
			Rectangle expandedRect = new Rectangle();
			double w, h; 
			if(toCollapse)	{
				collapsedRect.setRect(vv.getCollapsedBounds());
				expandedRect = SimTreeGraph.Utilities
					.findVertexBounds(node, expandedRect); 
				// save for repeated use
				vv.setExpandedBounds(expandedRect);

				w = collapsedRect.getWidth();
				h = collapsedRect.getHeight();
				if(	(collapsedRect.getCenterX() != expandedRect.getCenterX())
					|| (collapsedRect.getCenterY() != expandedRect.getCenterY()))	{
					double cx = expandedRect.getCenterX();
					double cy = expandedRect.getCenterY();
					collapsedRect.setRect(cx - w/2, cy - h /2, w, h);
					vv.setCollapsedBounds(collapsedRect);
				}
			}
			else	{ // to expand
				expandedRect.setRect( vv.getExpandedBounds()); 
				collapsedRect = SimTreeGraph.Utilities
					.findVertexBounds(node, collapsedRect); 
				vv.setCollapsedBounds(collapsedRect);
				w = expandedRect.getWidth();
				h = expandedRect.getHeight();
				if(	(collapsedRect.getCenterX() != expandedRect.getCenterX()
						|| collapsedRect.getCenterY() != expandedRect.getCenterY()))	{
					double cx = collapsedRect.getCenterX();
					double cy = collapsedRect.getCenterY();
					expandedRect.setRect(cx - w/2, cy - h /2, w, h);
					vv.setExpandedBounds(expandedRect);
				}
			}
			// VALUE_SIZE takes the size of the target state, truncated to int.
			node.setValue(VALUE_SIZE,
				new Dimension((int)w, (int)h));

			vv.setCollapsed(toCollapse);
			treeGraphView.positionPortsFor(node, null);
			toggleNodeViews(treeGraphView, node, toCollapse);
		}
		treeGraphView.repaint();
	}

	/**
	 * Recurses through the subtree. A viewer shows only when its node is expanded and its viewer
	 * flag is on. A compound child that is collapsed keeps its contents hidden even when an
	 * ancestor expands, while leaves follow the ancestor. A viewer without a parent is added to
	 * the view and given a resizer.
	 */
	private static void toggleNodeViews(
		SimTreeGraph treeGraphView, 
		TreeGraphNode node,
		boolean toCollapse) 
	{
		// for embedded components -- this will toggle their 
		// visibility within compound node
		JComponent nodeView = (JComponent) node.getValue(VALUE_JCOMPONENT);
		if(nodeView != null)		{
			VisualVertex vv = (VisualVertex)node.getValue(VALUE_VISUAL);
			nodeView.setVisible(!toCollapse && vv.isViewerVisible());
			if(nodeView.getParent() == null)	{
				treeGraphView.add(nodeView);
				ComponentResizer.addResizerTo(nodeView);
			}
		}
		if(node.getAllowsChildren())		{
			// all compound nodes in the tree should postpone reappearing
			TreeGraphNode child;
			for(int i= 0; i < node.getChildCount(); i++)	{
				child = (TreeGraphNode) node.getChildAt(i);
				if(child.getAllowsChildren())	{
					VisualVertex vv =
						(VisualVertex)child.getValue(VALUE_VISUAL);
					toggleNodeViews(
						treeGraphView,
						child,
						vv.isCollapsed() || toCollapse);
				}
				else	{
					toggleNodeViews(
						treeGraphView,
						child,
						toCollapse);
				}
			}
		}
	}

	/**
	 * With toDrillDown, every collapsed ancestor is expanded first so the node is drawn. The view
	 * then scrolls to the node's minimum bounds computed with a margin of 20.
	 */
	static void scrollNodeToVisible(
		TreeGraphNode node,
		SimTreeGraph modelView,
		boolean toDrillDown)
	{
		if(toDrillDown)	{
			TreeNode[] path = node.getPath();
			TreeGraphNode parent;
			Object vv; 
			for(int j=0; j < path.length - 1; j++)	{
				parent = (TreeGraphNode) path[j];
				vv = parent.getValue(VALUE_VISUAL);
				if(vv != null)	{
					if(((VisualVertex)vv).isCollapsed())	{
						// toggle-maximize parents
						toggleCompoundNode(modelView, parent, false);
					}
				}
			}
		}
		Rectangle visibleBounds = 
			SimTreeGraph.Utilities.findMinimumBounds(node, null, 20, false);
		modelView.scrollRectToVisible(visibleBounds);
	}

	/**
	 * Removes the embedded viewers of the node and of all its descendants from their containers;
	 * the nodes themselves stay unchanged.
	 */
	private void destroyNodeViews(TreeGraphNode node) {
		JComponent nodeView = 	
			(JComponent) node.getValue(VALUE_JCOMPONENT);
		if(nodeView != null && nodeView.getParent() != null)	
			nodeView.getParent().remove(nodeView);

		if(node.getAllowsChildren())	{
			for(int i= 0; i < node.getChildCount(); i++)	{
				destroyNodeViews((TreeGraphNode)node.getChildAt(i));
			}
		}
	}

	/**
	 * The tail's user object must be an OutPort and the head's an InPort, otherwise the casts
	 * throw. The link is removed in both directions.
	 */
	protected void disconnect(Edge edge) 	{
		OutPort sourceSimPort = 
			(OutPort)edge.getTail().getUserObject();
		InPort targetSimPort = 
			(InPort) edge.getHead().getUserObject();

		sourceSimPort.removeTarget(targetSimPort);
		targetSimPort.removeSource(sourceSimPort);
	}
	/**
	 * Returns null for a missing port, a link already present in both directions, or a veto.
	 * Otherwise it inserts the edge into the model, links the simulation ports both ways and
	 * attaches a VisualEdge. Outside a replay it records a ConnectEdit.
	 */
	protected Edge addEdge(
		GraphPort sourceGraphPort, GraphPort targetGraphPort)	{
		if(sourceGraphPort == null || targetGraphPort == null)
			return null;
		Edge edge = 
			new DefaultEdge(sourceGraphPort, targetGraphPort);
		try	{
			OutPort sourceSimPort = 
				(OutPort)sourceGraphPort.getUserObject();
			InPort targetSimPort = 
				(InPort) targetGraphPort.getUserObject();
			// Counts as a duplicate only when both directions are already linked; a one-sided link
			// goes on and is added again.
			if(sourceSimPort.getTarget(targetSimPort) != null
				&& targetSimPort.getSource(sourceSimPort) != null)	
				return null;

			edge.setValue(VALUE_SOURCE_PORT, sourceSimPort);
			edge.setValue(VALUE_TARGET_PORT, targetSimPort);

			GraphChangeEvent event =
					new GraphChangeEvent(
							SimTreeGraphEditor.this,
						4,
						sourceGraphPort,
						targetGraphPort,
						edge);
			fireGraphChangeEvent(event);

			if(!_isUndoOrRedoing)	{
				// The edit is built before the edge is inserted; its base constructor marks the
				// model as edited and stamps the structure change time.
				ConnectEdit edit = new ConnectEdit(edge);
				_undoManager.addEdit(edit); 
				_treeGraphView.getModel().insertEdge(edge);
				edit.end(); 
			}
			else	{
				_treeGraphView.getModel().insertEdge(edge);
			}
			repaint();
			sourceSimPort.addTarget(targetSimPort); 
			targetSimPort.addSource(sourceSimPort); 
			VisualEdge ve = new VisualEdge(edge);
			edge.setValue(VALUE_VISUAL, ve);
			
			//To render Connector's bonding edges.
			if(!(edge.getHead().getOwner().getUserObject() instanceof Connector)
					|| !(edge.getTail().getOwner().getUserObject() instanceof Connector))
					return edge;
			ve.setVisible(_treeGraphView.isShowAllLinksOn());
		}
		catch(GraphChangeVetoException ex)	{
			edge = null;
		}
		return edge;
	}

	/**
	 * Fires the change event, then removes the edge from the model and unlinks its simulation
	 * ports. Outside a replay it records a DisconnectEdit. A veto leaves everything as it was.
	 */
	public void destroyEdge(Edge edge)	{
		if(edge == null)	return;
		GraphChangeEvent event =
				new GraphChangeEvent(
						SimTreeGraphEditor.this,
					5,
					edge.getTail(),
					edge.getHead(), 
					edge);
		try	{
			fireGraphChangeEvent(event);

			if(!_isUndoOrRedoing)	{
				DisconnectEdit edit = new DisconnectEdit(edge);
				_undoManager.addEdit(edit);
				_treeGraphView.getModel().removeEdge(edge);
				edit.end();
			}
			else	{
				_treeGraphView.getModel().removeEdge(edge);
			}
			disconnect(edge);
			_treeGraphView.repaint();
		}
		catch(GraphChangeVetoException ex)	{
		}
	}

	/**
	 * Recentres the node at its current bounds centre plus the offset, and shifts its viewer or,
	 * for a compound node, all descendants, then its visual bounds. dropBlockAt calls it with
	 * isCompounding false. With true, the node is moved under the smallest compound node found for
	 * its pre-move bounds, in both the tree and the block containers.
	 */
	protected void positionCompoundNode(
		TreeGraphNode node,
		double dx,
		double dy,
		boolean isCompounding) 
	{
		Rectangle bounds =
			SimTreeGraph.Utilities
				.findVertexBounds(node, null);
		node.setValue(
			VALUE_X, new Double(bounds.getCenterX() + dx));
		node.setValue(
			VALUE_Y, new Double(bounds.getCenterY() + dy));

		if(node.isLeaf())	{
			Component c = (Component) node.getValue(VALUE_JCOMPONENT);
			if(c != null)	{
				Point p0 = c.getLocation();
				c.setLocation( (int)(p0.getX() + dx), (int)(p0.getY() + dy));
			}
		}
		else 		{
			TreeGraphNode child;
			for(int i= 0; i < node.getChildCount(); i++)	{
				child = (TreeGraphNode) node.getChildAt(i);
				positionCompoundNode(child, dx, dy, false);
			}
		}
		VisualVertex vv = (VisualVertex)node.getValue(VALUE_VISUAL); 
		Rectangle2D rect = vv.getBounds();
		vv.setBounds(rect.getX() + dx, rect.getY() + dy, 
			rect.getWidth(), rect.getHeight());

		if(isCompounding)	{
			TreeGraphNode newParent =
				SimTreeGraph.Utilities
					.findSmallestCompoundNode(
						_treeGraphView.getModel().getRoot(), bounds, -2, false, false); 
			TreeGraphNode oldParent = (TreeGraphNode) node.getParent();
			if(newParent != node && oldParent != newParent)	{
				DefaultTreeModel model = _treeGraphView.getModel();
				model.removeNodeFromParent(node);			
				model.insertNodeInto(
					node, newParent, newParent.getChildCount());
				// reparent in the SimModel tree as well
				Block block = (Block)node.getUserObject(); 
				BlockContainer blockContainer = (BlockContainer)oldParent.getUserObject(); 
				blockContainer.removeBlock(block); 
				blockContainer = (BlockContainer)newParent.getUserObject(); 
				blockContainer.addBlock(block); 
			}
		}
	}

	/**
	 * Collects the names of all siblings other than the node itself, whose slot is left null, and
	 * passes them with currentName to SimUtilities.createName. When the result differs from the
	 * node's current text, the block is renamed and a new hidden label is stored; otherwise the
	 * stored label's text is brought in line. A null name throws.
	 */
	public String renameNode(
		TreeGraphNode node, TreeGraphNode parent, String currentName)
	{
		if(currentName == null)	
			throw new IllegalArgumentException("null name");
		// assign the block name
		String[] existingNames = new String[parent.getChildCount()]; 
		TreeNode child; 
		for(int i=0; i < existingNames.length; i++)	{
			child = parent.getChildAt(i); 
			if(child != node) existingNames[i] = child.toString(); 
		}

		String newName = SimUtilities.createName(currentName, existingNames);

		// set visual label
		BlockLabel label = null;
		if(!newName.equals(node.toString()))	{
			((Block)node.getUserObject()).setName(newName);
			label = new BlockLabel(node.toString());
			label.setVisible(false);
			// The label's reference direction is set to minus pi over two.
			label.setReferenceDirAngle(-Math.PI/2);
			node.setValue(VALUE_LABEL, label);
		}
		if(label == null)	label =
			(BlockLabel)node.getValue(VALUE_LABEL); 
		if(label != null && !newName.equals(label.getText())) 
			label.setText(newName); 

		return newName;
	}

	/**
	 * This is for children as well
	 */
	private void removeBlockChangeListeners(TreeGraphNode node)	{
		Object block = node.getValue(VALUE_BLOCK);
		if(block instanceof BlockChangeSource)	{
			((BlockChangeSource)block).removeBlockChangeListener(_treeGraphView);
		}
		for(int i=node.getChildCount()-1; i >= 0; i--)	{
			removeBlockChangeListeners((TreeGraphNode)node.getChildAt(i));
		}
	}

	/**
	 * Keeps this overlay's preferred size equal to the view's, so both report the same extent. The
	 * null check covers layout before the constructor has set the view.
	 */
	public void doLayout() {
		super.doLayout();
		if(_treeGraphView == null)	return;
		setPreferredSize(_treeGraphView.getPreferredSize());
	}

	/**
	 * The port currently under the pointer as tracked by GraphEditor, or null.
	 */
	public VisualPort getHeatedPort()	{
		return _myGraphEditor._heatedPort; 
	}

	/**
	 * Routes the panel's mouse events. A press chooses a strategy, and drag, release, exit and
	 * enter go to it until release clears it. With no active strategy, motion only updates the
	 * hovered port or edge.
	 */
	class GraphEditor extends MouseInputAdapter	{
		protected  JComponent m_owner;
		/**
		 * The node hit at the last press, never the root; when edge drawing starts, the owner of
		 * the pressed port.
		 */
		protected TreeGraphNode m_clickedVertex;

		// these two always reflect the current object 
		// under the mouse cursor
		protected VisualPort _heatedPort; 
		protected VisualEdge _heatedEdge; 

		protected VertexMover m_vertexMover = 
			new GhostVertexMover(); 
		protected VertexResizer m_vertexResizer = 
			new VertexResizer();
		protected CompoundMarker m_compoundMarker = 
			new CompoundMarker();
		protected EdgeMaker m_edgeMaker = 
			new EdgeMaker();
		protected VertexSelector m_vertexSelector = 
			new VertexSelector();
		/**
		 * The strategy active between a press and its release; null otherwise.
		 */
		protected MyMouseInputStrategy m_editStrategy = null;

		// reused size holder
		private Dimension m_tempSize = new Dimension(); 
		// reused bounds holder
		private Rectangle m_tempBounds = new Rectangle(); 

		/**
		 * Assigns the outer class's _treeGraphView again, with the same view the outer constructor
		 * passed in.
		 */
		public GraphEditor(SimTreeGraph treeGraphView, SimTreeGraphEditor owner)	{
			super();
			_treeGraphView = treeGraphView;
			m_owner = owner;
		}

		/**
		 * Returns false unless the middle or right button is held. Otherwise it clears the
		 * selection unless Ctrl is down, then selects the edge under the pointer or, failing that,
		 * the deepest node there. It returns true so mousePressed stops and the pop-up handler can
		 * act on that selection.
		 */
		protected boolean prePopupTrigger(MouseEvent e)	{
			// deselect selected objects 
			int mask = 	MouseEvent.BUTTON2_DOWN_MASK |
				MouseEvent.BUTTON3_DOWN_MASK;
			if((e.getModifiersEx() & mask) == 0)	return false; 
			if(!e.isControlDown())	{
				clearSelection();
			}
			int trackerEdgeThickness = _treeGraphView.getSelectionHandleSize();
			_treeGraphView.getSelectionHandleSize();

			DefaultTreeGraphModel model =
				_treeGraphView.getModel(); 

			// try edges 
			int hitEdgeIdx = -1; 
			// Edges are tested first; nodes are selected only when no edge was hit.
			hitEdgeIdx = hitEdgeTestAt(model.getEdges(), e.getX(), e.getY());
			if(hitEdgeIdx >=0){
				ListSelectionModel esm = _treeGraphView.getEdgeSelectionModel();
				if(!esm.isSelectedIndex(hitEdgeIdx))	
					esm.addSelectionInterval(hitEdgeIdx, hitEdgeIdx);
			}

			// try nodes
			if(hitEdgeIdx < 0){
				TreeGraphNode node = SimTreeGraph.Utilities
				.findSmallestCompoundNode(
						model.getRoot(),
						e.getX(),
						e.getY(),
						trackerEdgeThickness, false, false);
				if(node != null)	{
					TreePath path = new TreePath(model.getPathToRoot(node));
					TreeSelectionModel selModel = _treeGraphView.getVertexSelectionModel();
					if(!selModel.isPathSelected(path))	{
						selModel.addSelectionPath(path);
						node.setValue(VALUE_SELECT, Boolean.TRUE);
					}
				}
			}
			return true;
		}

		/**
		 * Choice of strategy: a hovered port starts EdgeMaker. Ctrl+Shift over empty space or a
		 * compound node starts CompoundMarker. A hit on a visible edge selects it and ends the
		 * press. On a node, Shift starts VertexSelector; otherwise the node is selected, and the
		 * press point chooses between moving and resizing. Anything else falls back to
		 * VertexSelector.
		 */
		public void mousePressed(MouseEvent e)	{
			if(prePopupTrigger(e))	return;

			boolean toRefresh = false;
			if(!e.isControlDown() && !e.isShiftDown())	{
				toRefresh = clearSelection();
			}
			if(m_clickedVertex != null)	{
				JComponent c =
					((JComponent)m_clickedVertex.getValue(VALUE_JCOMPONENT));
				if(c != null && c.getParent() != null)	{
					Container parent = (Container) m_clickedVertex.getValue(VALUE_JCOMPONENT_PARENT);
					// A viewer lifted into this panel on an earlier press goes back to its saved
					// container and gives up focus.
					if(parent != c.getParent() && parent != null)	{
						parent.add(c);
						c.setFocusable(false);
						c.transferFocus();
					}
				}
			}
			m_clickedVertex = null;

			m_editStrategy = null;

			int x0;
			int y0;

			if(_heatedPort != null)	{
				// test for port selection
				m_editStrategy = m_edgeMaker; 
				m_clickedVertex = 
					(TreeGraphNode)_heatedPort.getDecorated().getOwner();
				// no selection tracker while edge is drawn
				m_tracker.setBounds(-1, -1, 0, 0); 
			}
			else	{
				int trackerEdgeThickness = _treeGraphView.getSelectionHandleSize();
				x0 = e.getX(); 
				y0 = e.getY();
				Dimension size = new Dimension();
				int h = 2*_treeGraphView.getSelectionHandleSize(),
					w = h;

				TreeGraphNode node = SimTreeGraph.Utilities
					.findSmallestCompoundNode(
						_treeGraphView.getModel().getRoot(),
						x0,
						y0,
						trackerEdgeThickness, false, false);

				VisualVertex vv = node == null ? null : (VisualVertex) node.getValue(VALUE_VISUAL); 
				if(e.isShiftDown() && e.isControlDown()
					&& (node == null || node.getAllowsChildren())) {
					// compound node selector
					m_editStrategy = m_compoundMarker;
				}
				else 	{
					if(node == null)	return; 
					// edge: select or pass over
					if(vv == null || !vv.isCollapsed()) {
						Edge[] edges =
							(_treeGraphView.getModel()).getEdges();
						int hitEdgeIdx = hitEdgeTestAt(edges, e.getX(), e.getY());
						if(hitEdgeIdx >= 0){
							ListSelectionModel esm = _treeGraphView.getEdgeSelectionModel();
							esm.addSelectionInterval(hitEdgeIdx, hitEdgeIdx);
							repaint(); 
							return;
						}
					}
					if(_treeGraphView.getModel().getRoot() != node)	{
						m_clickedVertex = node;
						int x = ((Number)node.getValue(VALUE_X)).intValue();
						int y = ((Number)node.getValue(VALUE_Y)).intValue();
						size = SimTreeGraph
							.Utilities
								.findVertexSize(node, size);
						w = size.width / 2;
						h = size.height / 2;

						if(e.isShiftDown())	{
							// add or remove properly 
							m_editStrategy = m_vertexSelector;
						}
						else	{
							node.setValue(VALUE_SELECT, Boolean.TRUE);
							_treeGraphView.getVertexSelectionModel().
								addSelectionPath(
								new TreePath(_treeGraphView.getModel().getPathToRoot(node)));
	
							// A press inside the node's box moves it, and a press in the handle
							// margin just outside resizes it. For a node centred at (100, 100)
							// sized 40x20, x from 80 to 120 with y from 90 to 110 means move,
							// while (122, 100) means resize. A collapsed node always moves.
							if(	(x0 >= x - w
									&& x0 <= x + w
									&& y0 >= y - h
										&& y0 <= y + h)
								|| (vv != null && vv.isCollapsed()))	{
								// move vertex
								m_editStrategy = m_vertexMover; 
								// A double click on a compound node toggles collapse; such nodes
								// are expected to carry a VisualVertex.
								if(e.getClickCount() > 1
									&& node.getAllowsChildren())	{
									toggleCompoundNode(node, !vv.isCollapsed());
								}
							}
							else	{
								// resize vertex
								m_editStrategy = m_vertexResizer; 
							}

							JComponent c =
								((JComponent)m_clickedVertex.getValue(VALUE_JCOMPONENT));
							// The viewer is lifted into this overlay so it can take focus above
							// the view, and its original container is saved under
							// VALUE_JCOMPONENT_PARENT so the next press can put it back.
							if(c != null && c.getParent() != SimTreeGraphEditor.this)	{
								m_clickedVertex.setValue(
									VALUE_JCOMPONENT_PARENT, c.getParent() 
								);
								SimTreeGraphEditor.this.add(c);
								c.setFocusable(true); 
								c.requestFocus(); 
							}
						}
					}
					// A normal press drops any pending compound-area frame.
					if(!m_tracker.getBounds().isEmpty())	{
						m_tracker.setBounds(-1, -1, 0, 0);
						toRefresh = true; 					
					}
				}
			}

			// pass mouse events to the active strategy
			if(m_editStrategy == null)	{
				// vertex editing strategy
				m_editStrategy = m_vertexSelector;
			}
			if(m_editStrategy != null)	{
				m_editStrategy.mousePressed(e);
				setCursor(m_editStrategy.getCursor());
			}

			if(toRefresh)	repaint();
		}

		/**
		 * Hover tracking: the previous port or edge loses its highlight once the pointer leaves
		 * it, and a newly hit one gains it. A port's tooltip is the text of its user object.
		 */
		public void mouseMoved(MouseEvent e)  {
			if(m_editStrategy != null)	{
				// pass mouse events to the active strategy
				m_editStrategy.mouseMoved(e);
				setCursor(m_editStrategy.getCursor());
			}
			else	{
				boolean toRepaint = false;
				Object hitObj = hitTestAt(e.getX(), e.getY());
				if(_heatedPort != null && _heatedPort != hitObj)	{
					// mouse movement out 
					_heatedPort.setHeated(false);
					_heatedPort = null; 
					toRepaint = true;
					SimTreeGraphEditor.this.setToolTipText(null);
				}
				if(_heatedEdge != null && _heatedEdge != hitObj)	{
					_heatedEdge.setHeated(false);
					_heatedEdge = null; 
					toRepaint = true;
				}
				if(hitObj != null)	{
					// mouse movement in
					if(hitObj instanceof VisualPort)	{
						_heatedPort = (VisualPort)hitObj; 
						_heatedPort.setHeated(true); 
						
						String tip = _heatedPort.getDecorated()
								.getUserObject().toString();
						SimTreeGraphEditor.this.setToolTipText(tip);
						toRepaint = true;
					}
					else if(hitObj instanceof VisualEdge)	{
						_heatedEdge = (VisualEdge)hitObj;
						_heatedEdge.setHeated(true);
						toRepaint = true;
					}
				}
				if(toRepaint) repaint(); 
			}
		}

		/**
		 * The active strategy gets the release first. For layout-sensitive strategies, every one
		 * except VertexSelector, the view's extent is recomputed, the view is revalidated and the
		 * clicked node is scrolled into view. The strategy is then cleared.
		 */
		public void mouseReleased(MouseEvent e)	{
			boolean toRepaint = false;
			Object hitObj = hitTestAt(e.getX(), e.getY());
			if(_heatedPort != null && _heatedPort != hitObj)	{
				// mouse movement out 
				_heatedPort.setHeated(false);
				_heatedPort = null; 
				toRepaint = true;
			}

			if(hitObj != null && hitObj instanceof VisualPort){
				_heatedPort = (VisualPort)hitObj; 
				_heatedPort.setHeated(true); 
				toRepaint = true;
			}

			if(m_editStrategy != null)	{
				// pass mouse events to the active strategy
				m_editStrategy.mouseReleased(e);
				if(m_editStrategy.isLayoutSensitive())	{
					// treat it
					int margin = 10;
					TreeGraphNode root = 
						_treeGraphView.getModel().getRoot(); 
					Rectangle bounds =
					SimTreeGraph.Utilities.findMinimumBounds(root, null, 20, false);
					// Only after a move, and when the content's minimum bounds start more than 5
					// pixels from the origin, are the top-level nodes shifted.
					if((Math.abs(bounds.x) > 5 || Math.abs(bounds.y) > 5)
						&& m_editStrategy instanceof VertexMover) {
						// adjust for new position 
						// but check visible area bounds first
						Rectangle visibleBounds = _treeGraphView.getVisibleRect();

						// bounds.x -30 becomes -40, so the nodes move 40 right and the content
						// starts at 10. bounds.x 50 in a view 300 wide becomes 40, so the nodes
						// move 40 left, again to 10. bounds.x 50 with width 300 in a view 800 wide
						// fits, so no x shift.
						if(bounds.x > margin && visibleBounds.width > bounds.x + bounds.width + margin)	
							bounds.x = 0;
						else	bounds.x -= margin;
						if(bounds.y > margin && visibleBounds.height > bounds.y + bounds.height + margin)	
							bounds.y = 0;
						else bounds.y -= margin;

						if(bounds.x != 0 || bounds.y != 0)	{
							// Shifted with testCollision false, so top-level nodes move without
							// parent-bounds checks.
							for(int i=0; i < root.getChildCount(); i++)	{
								((VertexMover)m_editStrategy).moveCompoundNode(
									(TreeGraphNode) root.getChildAt(i),
									-bounds.x,
									-bounds.y, false
								);
							}
						}
						bounds = SimTreeGraph.Utilities.findMinimumBounds(root, null, 20, false);
					}

					// Content bounds (10, 10, 300, 200) give a preferred size of 320x220; the
					// minimum size only ever grows.
					Dimension newSize =
						new Dimension(
							bounds.x + bounds.width + margin,
							bounds.y + bounds.height + margin);
					_treeGraphView.setPreferredSize(newSize); 
					Dimension minSize = _treeGraphView.getMinimumSize(); 
					if(minSize.width < newSize.width)
						minSize.width = newSize.width; 
					if(minSize.height < newSize.height)
						minSize.height = newSize.height; 

					_treeGraphView.setMinimumSize(minSize); 
					_treeGraphView.invalidate(); 
					_treeGraphView.validate(); 

					if(m_clickedVertex != null)	{
						Rectangle visibleBounds = SimTreeGraph.Utilities
							.findMinimumBounds(m_clickedVertex, null, 20, false);
						_treeGraphView.scrollRectToVisible(visibleBounds);
					}
				}
				m_owner.repaint();
				setCursor(m_editStrategy.getCursor());
				m_editStrategy= null;
			}
			if(toRepaint)	repaint(); 
		}

		public void mouseDragged(MouseEvent e)	{
			if(m_editStrategy != null )	{
				// pass mouse events to the active strategy
				m_editStrategy.mouseDragged(e);
				setCursor(m_editStrategy.getCursor());
			}
		}

		public void mouseExited(MouseEvent e)	{
			if(m_editStrategy != null)	{
				// pass mouse events to the active strategy
				m_editStrategy.mouseExited(e);
			}
		}

		public void mouseEntered(MouseEvent e) {
			if(m_editStrategy != null )	{
				// pass mouse events to the active strategy
				m_editStrategy.mouseEntered(e);
			}
		}

		// tentative tracker 
		private class LastHitInfo	{
			Rectangle _rect = new Rectangle(); 

			Object _hitObject; 

			public void clear()	{_hitObject = null; }

			public void update(Object hitObject,
				int x, int y, int w, int h)	{
				_hitObject = hitObject; 
				_rect.setBounds(x, y, w, h); 
			}

			public boolean isHit(int x0, int y0)	{
				if(_hitObject == null) return false; 

				// A port's rectangle is rebuilt from its current geometry on every call, widened
				// by 4 pixels, because ports move with their nodes.
				if(_hitObject instanceof VisualPort)	{
					VisualPort vp = (VisualPort)_hitObject; 
					_rect.setBounds((int)vp.getX(), (int)vp.getY(),
					(int)vp. getWidth() + 4,
					(int)vp. getHeight() + 4);
				}
				else if(_hitObject instanceof Vertex)	{
					Vertex v = (Vertex)_hitObject;

					// test for port selection
					VisualPort[] vports;
					// For a cached node, its ports are rechecked and the cache switches to the
					// port under the point.
					if(	(vports =
							(VisualPort[])
							v.getValue(VALUE_PORTS)) != null)
					{
						for(int j=0; j < vports.length; j++)	{
							int x = (int)vports[j].getX();
							int y = (int)vports[j].getY();
							int w = (int)vports[j].getWidth();
							int h = (int)vports[j].getHeight();
							if(x0 >= x
							&& x0 <= x + w
								&& y0 >= y
								&& y0 <= y + h)	{
								update(vports[j], x, y, w, h);
								break;
							}
						}
					}
				}
				return _rect.contains(x0, y0);
			}
		};

		private LastHitInfo _lastHit = new LastHitInfo(); 
		private ArrayList _tmpEdgeList = new ArrayList(); 

		/**
		 * Returns a VisualPort, a node, a VisualEdge or null, never the root. A cached port is
		 * returned first when the point is still inside it. Otherwise the deepest node under the
		 * point is tried, then its ports. Edges are tested unless a port was hit or the node under
		 * the point is collapsed, and an edge hit replaces a node result.
		 */
		protected Object hitTestAt(int x0, int y0)	{
			if(_lastHit.isHit(x0, y0))	{
				if(_lastHit._hitObject instanceof VisualPort)
					return _lastHit._hitObject;
			}
			int x, y, w, h;
			DefaultTreeGraphModel model = 
				_treeGraphView.getModel();
			Dimension size = new Dimension(0, 0); 
			int trackerEdgeThickness = _treeGraphView.getSelectionHandleSize();
			TreeGraphNode node =
				SimTreeGraph.Utilities.findSmallestCompoundNode(
					model.getRoot(),
					x0,
					y0,
					_treeGraphView.getSelectionHandleSize(), false, false
				);
			boolean toCheckEdges = true;
			Object result = null;
			if(node != null && node != model.getRoot())	{
				// found
				x = ((Number)node.getValue(VALUE_X)).intValue();
				y = ((Number)node.getValue(VALUE_Y)).intValue();
				size = SimTreeGraph
					.Utilities
					.findVertexSize(node, size);
				// The box is half the size plus the handle size on each side. A 40x20 node with
				// handle size 3 spans 23 pixels left and right and 13 up and down from its centre.
				w = size.width / 2 + trackerEdgeThickness;
				h = size.height / 2 + trackerEdgeThickness;
				if(	x0 >= x - w
					&& x0 <= x + w
					&& y0 >= y - h
					&& y0 <= y + h)	{
					result = node; 
					_lastHit.update(node, x-w, y-h, w + w, h+h);

					// test for port selection
					VisualPort[] vports = 
						(VisualPort[])
						node.getValue(VALUE_PORTS);
					if(vports != null)
						{
						for(int j=0; j < vports.length; j++)	{
							x = (int)vports[j].getX();
							y = (int)vports[j].getY();
							w = (int)vports[j].getWidth();
							h = (int)vports[j].getHeight();
							if(x0 >= x
								&& x0 <= x + w
								&& y0 >= y
								&& y0 <= y + h)	{
								result = vports[j];
								_lastHit.update(vports[j], x, y, w, h);
								toCheckEdges = false;
								break;
							}
						}
					}
				}
			}

			if(toCheckEdges)	{
				// next edges
				VisualVertex vv = node == null ? null : (VisualVertex) node.getValue(VALUE_VISUAL); 
				if(vv == null || !vv.isCollapsed()) {
					Edge[] edges = model.getEdges();
					int hitEdgeIdx = hitEdgeTestAt(edges, x0, y0);
					if(hitEdgeIdx >= 0) result = edges[hitEdgeIdx].getValue(VALUE_VISUAL);
				}
			}
			return result;
		}

		/**
		 * Uses a 3x3 box around the point. For each visible edge whose path meets the box, it
		 * tests straight lines between the first coordinate pairs of successive path segments. It
		 * returns the first matching index in the array, or -1.
		 */
		protected int hitEdgeTestAt(Edge[] edges, int x, int y){
			Rectangle cursorRect = new Rectangle(x-1, y-1, 3, 3);
			int hitEdgeIdx = -1; 
			float[] coords = new float[6];
			Line2D line = new Line2D.Float();
			float xf = 0, yf = 0;
			// The loop stops at the first hit, so with overlapping edges the one earlier in the
			// array wins.
			for(int i=0; hitEdgeIdx<0 && i<edges.length; i++){
				VisualEdge ev = (VisualEdge)edges[i].getValue(VALUE_VISUAL); 
				if(ev == null || !ev.isVisible()) 
					continue; 

				GeneralPath path = ev.getPath();
				if(	path != null 
						&& path.intersects(cursorRect)){
					PathIterator pi = path.getPathIterator(null); 
					boolean isFirstPoint = true; 
					while(!pi.isDone()){
						pi.currentSegment(coords); 
						if(isFirstPoint)
							isFirstPoint = false; 
						else {
							line.setLine(xf, yf, coords[0], coords[1]);
							if(cursorRect.intersectsLine(line)){
								hitEdgeIdx = i;
								break;
							}
						}
						xf = coords[0]; yf = coords[1]; 
						pi.next(); 
					}
				}
			}
			return hitEdgeIdx;
		}

		/**
		 * Returns true only if a node's VALUE_SELECT flag was reset or an edge selection was
		 * cleared; clearing the vertex selection model is not counted.
		 */
		protected boolean clearSelection() {
			_treeGraphView.getVertexSelectionModel().clearSelection();

			TreeGraphNode root = _treeGraphView.getModel().getRoot();
			boolean isChanged = clearSelection(root);

			ListSelectionModel esm = _treeGraphView.getEdgeSelectionModel();
			if(!esm.isSelectionEmpty()){
				esm.clearSelection();
				isChanged = true;
			}
			return isChanged;
		}

		private boolean clearSelection(TreeGraphNode root) {
			boolean toRefresh = false;
			Object value;

			// Compares by identity with the Boolean.TRUE constant, which is how this class stores
			// the flag.
			if(Boolean.TRUE == (value = root.getValue(VALUE_SELECT)))	{
				// remove visual selector
				root.setValue(VALUE_SELECT, Boolean.FALSE);
				toRefresh = true;
			}
			if(!root.isLeaf())	{
				for(int i= 0; i < root.getChildCount(); i++)	{
					TreeGraphNode child = 
						(TreeGraphNode) root.getChildAt(i);
					toRefresh |= clearSelection(child);
				}
			}
			return toRefresh;
		}

		/**
		 * Base class for the strategies. The cursor it reports is applied by GraphEditor after
		 * each event. Being layout-sensitive by default makes a release recompute the view's
		 * extent.
		 */
		class MyMouseInputStrategy extends MouseInputAdapter	{
			/**
			 * Parent bounds are shrunk by this much on every side, so a child must stay 2 pixels
			 * inside its parent.
			 */
			protected static final int EDGE_MARGIN = 2;
			protected Cursor m_currentCursor =
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

			public Cursor getCursor()	{
				return m_currentCursor;
			}
			public boolean isLayoutSensitive() {
				return true;
			}

			public void mouseReleased(MouseEvent e)	{
				m_currentCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
			}
		}

		/**
		 * Moves the clicked node on every drag step, limited to the inner bounds of its parent
		 * captured at press. With the compounding hint, leaving the parent climbs a level, and the
		 * dragged node can move under another compound node.
		 */
		class VertexMover extends MyMouseInputStrategy	{
			protected int m_x0;
			protected int m_y0;
			protected TreeGraphNode m_movingNode;
			protected TreeGraphNode m_parentNode;
			protected Rectangle m_parentBounds = new Rectangle();
			protected boolean m_compoundingHint = false;

			/**
			 * A parent centred at (100, 100) sized 200x100 gives (0, 50, 200, 100), shrunk to (2,
			 * 52, 196, 96). A top-level node gets a 20000-square area at the origin instead.
			 */
			public void mousePressed(MouseEvent e)	{
				m_currentCursor = Cursor.getPredefinedCursor(
					m_clickedVertex == null
						? Cursor.DEFAULT_CURSOR
						: Cursor.MOVE_CURSOR);
				m_x0 = e.getX();
				m_y0 = e.getY();
				m_movingNode = null;
				if(m_clickedVertex == null)	return;

				m_movingNode = m_clickedVertex;
				m_parentNode = (TreeGraphNode) m_movingNode.getParent();
				if(m_parentNode != _treeGraphView.getModel().getRoot())	{
					int x = 
						((Number)m_parentNode.getValue(VALUE_X)).intValue();
					int y = 
						((Number)m_parentNode.getValue(VALUE_Y)).intValue();
					Dimension size = SimTreeGraph
						.Utilities
						.findVertexSize(m_parentNode, new Dimension());
					int w = size.width;
					int h = size.height;
					m_parentBounds.setBounds(x - w/2, y - h/2, w, h);
				}
				else	{
					// parent bounds as a wide open range 
					m_parentBounds.setBounds(0, 0, 20000, 20000);
				}
				m_parentBounds.grow(-EDGE_MARGIN, -EDGE_MARGIN);
			}

			public void mouseReleased(MouseEvent e)	{
				m_movingNode = null;
				m_compoundingHint = false;
				super.mouseReleased(e);
			}

			public void mouseDragged(MouseEvent e)	{
				if(m_movingNode == null)	{
					m_currentCursor =
						Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
					return;
				}
				m_currentCursor =
					Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);

				// if Ctrl key is pressed
				// the node being moved will be reparented as follows:
				// a) when we overlap it out of the current parent, 
				//    all we need to do will be go up a level in the tree
				// b) enclosing within other than our parent compound node 
				//     we're currently dragging out of, will move node under this 
				//     potential new parent 
				m_compoundingHint = e.isControlDown();

				// The anchor is updated before the move, so a step refused by the bounds check is
				// lost rather than added to the next one.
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
			 * Moves a leaf node or all the tree leaves 
			 * recursively; also reassigns the parent node
			 * if the first node traversed on the way up
			 * is the compounding build hint. 
			 */ 
			protected void moveCompoundNode(
				TreeGraphNode node,
				int dx,
				int dy,
				boolean testCollision)
			{
				Rectangle newBounds = preMoveNode(node, dx, dy, testCollision); 
				if(newBounds == null) return; 

				// intValue is taken before adding, so a fractional coordinate such as 10.6 moved
				// by 3 becomes 13.
				double cx =
					((Number)node.getValue(VALUE_X)).intValue() + dx;
				double cy =
					((Number)node.getValue(VALUE_Y)).intValue() + dy;

				node.setValue(VALUE_X, new Double(cx));
				node.setValue(VALUE_Y, new Double(cy));

				if(node.isLeaf())		{
					Component c = (Component) node.getValue(VALUE_JCOMPONENT);
					if(c != null)	{
						Point p0 = c.getLocation();
						c.setLocation(p0.x + dx, p0.y + dy);
					}
				}
				else 		{
					TreeGraphNode child;
					for(int i= 0; i < node.getChildCount(); i++)	{
						child = (TreeGraphNode) node.getChildAt(i);
						moveCompoundNode(child, dx, dy, false);
					}
				}

				VisualVertex vv =
					(VisualVertex)node.getValue(VALUE_VISUAL);
				Rectangle2D rect = vv.getBounds();
				vv.setBounds(rect.getX() + dx, rect.getY() + dy,
					rect.getWidth(), rect.getHeight());

				// Only the dragged node itself is given a new parent, never the descendants moved
				// by the recursion. The new parent is the smallest compound node that the new
				// bounds hit with tolerance -2, and the block containers follow.
				if(isCompounding() && node == m_movingNode)	{
					TreeGraphNode newParent =
						SimTreeGraph.Utilities
							.findSmallestCompoundNode(
								_treeGraphView.getModel().getRoot(), newBounds, -2, false, false); 
					TreeGraphNode oldParent = (TreeGraphNode) m_movingNode.getParent();
					if(newParent != node && oldParent != newParent)	{
						DefaultTreeModel model = _treeGraphView.getModel();
						model.removeNodeFromParent(node);			
						model.insertNodeInto(
							node, newParent, newParent.getChildCount());
						// reparent in the SimModel tree as well
						Block block = (Block)node.getUserObject(); 
						BlockContainer blockContainer = (BlockContainer)oldParent.getUserObject(); 
						blockContainer.removeBlock(block); 
						blockContainer = (BlockContainer)newParent.getUserObject(); 
						blockContainer.addBlock(block); 
					}
				}
			}

			/**
			 * Checks for the "compounding" hint for reparenting, and prepares
			 * graph parenthood for move, all this if the pivot movingnode hits
			 * a border of its parent compound node.  
			 * @return new node bounds is the dragging is in progress, null otherwise 
			 */
			private Rectangle preMoveNode(
				TreeGraphNode node,
				int dx,
				int dy, 
				boolean testCollision)
			{
				Rectangle newBounds = null; 
				boolean isOk = true; 
				if(node == _treeGraphView.getModel().getRoot())	return newBounds;

				
				int x = 0,
					y = 0,
					w = 0,
					h = 0;
				Dimension size = new Dimension();

				DefaultTreeModel model =
					_treeGraphView.getModel();

				try	{
					x =
						((Number)node.getValue(VALUE_X)).intValue() + dx;
					y =
						((Number)node.getValue(VALUE_Y)).intValue() + dy;
					size = SimTreeGraph
						.Utilities
						.findVertexSize(node, size);
					w = size.width;
					h = size.height;
				}
				catch(NullPointerException ex)	{
					h = 0;
					w = 0;
					y = 0;
					x = 0;
				}

				newBounds = new Rectangle(x - w/2, y - h/2, w, h); 
				if(testCollision && !m_parentBounds.contains(newBounds))	{
					if(isCompounding() && node.getParent() != model.getRoot()) {
						m_parentNode = 
							(TreeGraphNode)m_parentNode.getParent();
						model.removeNodeFromParent(node);
						model.insertNodeInto(node, m_parentNode, m_parentNode.getChildCount());
	
						if(m_parentNode != _treeGraphView.getModel().getRoot())	{
							x =
								((Number)m_parentNode.getValue(VALUE_X)).intValue();
							y =
								((Number)m_parentNode.getValue(VALUE_Y)).intValue();
							size = SimTreeGraph
								.Utilities
									.findVertexSize(m_parentNode, size);
							w = size.width;
							h = size.height;
							m_parentBounds.setBounds(x - w/2, y - h/2, w, h);
						}
						else	{
							// parent bounds as a wide open range 
							m_parentBounds.setBounds(0, 0, 20000, 20000);
						}
						m_parentBounds.grow(-EDGE_MARGIN, -EDGE_MARGIN);
					}
					isOk = false; 
				}
				return isOk ? new Rectangle(x - w/2, y - h/2, w, h) : null; 
			}

			private void moveParent(
				TreeGraphNode child, 
				TreeGraphNode parent)
			{
			
			}

			/**
			 * The hint is set again from the modifier keys on every drag.
			 */
			protected boolean isCompounding() {
				return m_compoundingHint; 
			}
			protected void setCompounding(boolean value)	{
				 m_compoundingHint = value;
			}
		}

		/**
		 * Moves a dotted ghost rectangle while dragging and moves the node only once, on release,
		 * by the ghost's offset. Without compounding, the ghost turns red when it overlaps a
		 * sibling, and a release in that state leaves the node in place.
		 */
		class GhostVertexMover extends VertexMover	{
			MyGhost _ghostBounds = new MyGhost();

			/**
			 * A Rectangle that is its own shape, so moving the ghost needs only setLocation.
			 */
			class MyGhost extends Rectangle implements GhostDrawable {
				private Color m_color = Color.black;
				public void paint(Graphics2D g2)	{
					g2.setStroke(DOT_STROKE);
					g2.setColor(m_color);
					g2.draw(this);
				}
				public Shape getShape()	{ return this; };
				public void setColor(Color c)	{
					m_color = c;
				}
			}

			public void mousePressed(MouseEvent e)	{
				super.mousePressed(e);
				SimTreeGraph.Utilities.findVertexBounds(m_movingNode, _ghostBounds);
				addGhost(_ghostBounds); 
			}

			/**
			 * Here the compounding hint needs both Ctrl and Shift, while the base VertexMover uses
			 * Ctrl alone.
			 */
			public void mouseDragged(MouseEvent e)	{
				if(m_movingNode == null)	{
					m_currentCursor =
						Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
					return;
				}
				m_currentCursor =
					Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);

		 			// if Ctrl+shift is pressed 
		 			// the node being moved will be reparented as follows:
		 			// a) when we overlap it out of the current parent, 
		 			//    all we need to do will be go up a level in the tree
		 			// b) enclosing within other than our parent compound node
		 			//     we're currently dragging out of, will move node under this
		 			//     potential new parent
		 			setCompounding(e.isControlDown() && e.isShiftDown());

				int dx = e.getX() - m_x0;
				int dy = e.getY() - m_y0;
				m_x0 = e.getX();
				m_y0 = e.getY();

				moveGhostNode(m_movingNode, dx, dy);
			}

			/**
			 * The offset runs from the node's centre to the ghost's centre. A ghost at (50, 60,
			 * 40, 20) has its centre at (70, 70), so a node at (60, 65) moves by (10, 5). The
			 * ghost is then zeroed so a later release without a new press does nothing.
			 */
			public void mouseReleased(MouseEvent e)	{
				if(_ghostBounds != null && !_ghostBounds.isEmpty())	{
					removeGhost(_ghostBounds);
					// special care for cases when moving out of parent
					boolean toMove = true; 
					if(!isCompounding()
						&& hitTest(m_parentNode, _ghostBounds, 0, m_movingNode, false, true)
						!= m_parentNode)	{
							toMove = false;
					}
					int xc =
						((Number)m_movingNode.getValue(VALUE_X)).intValue();
					int yc =
						((Number)m_movingNode.getValue(VALUE_Y)).intValue();
					int dx = _ghostBounds.x + _ghostBounds.width/2 - xc; 
					int dy = _ghostBounds.y + _ghostBounds.height/2 - yc;
					_ghostBounds.setSize(0, 0);
					if(toMove)	{
						moveCompoundNode(m_movingNode, dx, dy, true); 
					}
				}
				super.mouseReleased(e);
			}

			/**
			 * A ghost kept inside the parent's inner bounds just moves and is recoloured. Outside
			 * without compounding, a top-level node's limit is relaxed to (-1000, -1000, 20000,
			 * 20000) and the ghost moves, while a nested node's ghost stays put. With compounding,
			 * the limit climbs to the grandparent and the ghost waits for the next step.
			 */
			protected void moveGhostNode(TreeGraphNode node,
				int dx,
				int dy)
			{
				
				if(_ghostBounds == null || _ghostBounds.isEmpty()) return;

				int x = _ghostBounds.x + dx;
				int y = _ghostBounds.y + dy;
				int w = _ghostBounds.width;
				int h = _ghostBounds.height;

				if(x >= m_parentBounds.x
					&& x + w <= m_parentBounds.x + m_parentBounds.width
					&& y >= m_parentBounds.y
					&& y + h <= m_parentBounds.y + m_parentBounds.height)	{
					// no need to adjust for parents along the down path
					Point p = _ghostBounds.getLocation();
					p.translate(dx, dy);
					_ghostBounds.setLocation(p);

					// special care for "inverted region"
					if(!isCompounding()
						&& hitTest(m_parentNode, _ghostBounds, 0, m_movingNode, false, true)
						!= m_parentNode)		{
						_ghostBounds.setColor(Color.red);
					}
					else	{
						_ghostBounds.setColor(Color.black);
					}
					updateGhost(_ghostBounds);
					return;
				}
				if(!isCompounding())	{
					// edge treatment
					if(node.getParent() == _treeGraphView.getModel().getRoot())	{
						// relax parent bounds
						m_parentBounds.setBounds(-1000, -1000, 20000, 20000);
						// that's it! move the ghost
						Point p = _ghostBounds.getLocation();
						p.translate(dx, dy);
						_ghostBounds.setLocation(p);
						updateGhost(_ghostBounds);
					}
				}
				else	 {
					// inward/outward compounding support: 
					if(m_parentNode != _treeGraphView.getModel().getRoot())	{
						// up one level
						m_parentNode =
							(TreeGraphNode)m_parentNode.getParent();
						if(m_parentNode != _treeGraphView.getModel().getRoot())	{
							x =
								((Number)m_parentNode.getValue(VALUE_X)).intValue();
							y =
								((Number)m_parentNode.getValue(VALUE_Y)).intValue();
							Dimension size = SimTreeGraph
								.Utilities
								.findVertexSize(m_parentNode, null);
							w = size.width;
							h = size.height;
							m_parentBounds.setBounds(x - w/2,y - h/2,w,h);
						}
						else	{
							// parent bounds as a wide open range 
							m_parentBounds.setBounds(0, 0, 20000, 20000);
						}
						m_parentBounds.grow(-EDGE_MARGIN, -EDGE_MARGIN);
					}
				}
			}

			/**
			 * Returns the first child, in the chosen order, whose bounds grown by edgeOffset meet
			 * the rectangle, skipping the excluded node and optionally leaves. It returns the root
			 * argument when none does.
			 */
			private TreeGraphNode hitTest(
				TreeGraphNode root,
				Rectangle rect,
				int edgeOffset,
				TreeGraphNode excludedNode,
				boolean skipAtomicNodes,
				boolean ascending)
			{
				TreeGraphNode child;
				Dimension size = m_tempSize;
				int childId =
					ascending ? 0 : root.getChildCount() - 1; 
				for(int i=0; i < root.getChildCount(); i++)	{
					if(ascending)	{
						child = (TreeGraphNode) root.getChildAt(childId++);
					}
					else	{
						child = (TreeGraphNode) root.getChildAt(childId--);
					}
					if(child == excludedNode)	continue;
					if(skipAtomicNodes && child.isLeaf())	continue;
					m_tempBounds =
						SimTreeGraph
							.Utilities
								.findVertexBounds(child, m_tempBounds);
					m_tempBounds.grow(edgeOffset, edgeOffset);
					if(m_tempBounds.intersects(rect))	return child;
				}
				return root;
			}
		}

		// resize strategy
		class VertexResizer extends MyMouseInputStrategy	{
			protected TreeGraphNode m_resizingNode;
			protected TreeGraphNode m_parentNode;
			protected Rectangle m_parentBounds = new Rectangle();
			private Rectangle m_rect = new Rectangle();
			private int m_hitCase;
			private Point m_currentPoint = new Point(0, 0);
			private Point m_lastPoint = new Point(0, 0);

			public void mousePressed(MouseEvent e) {
				if(m_clickedVertex == null)	return;

				// set tracker to resize mode anyway
				int offset = _treeGraphView.getSelectionHandleSize();

				m_rect = SimTreeGraph
					.Utilities
						.findVertexBounds(m_clickedVertex, m_rect);
				// RectTracker decides which edge or corner handle was grabbed, given the handle
				// size as tolerance; that case steers every later resizeRectangle call.
				m_hitCase = RectTracker.hitTest(
					e.getX(), e.getY(), m_rect, offset);

				m_currentCursor = RectTracker.getCursor(m_hitCase);
				m_currentPoint = e.getPoint();
				m_resizingNode = m_clickedVertex;
				m_parentNode = (TreeGraphNode) m_resizingNode.getParent();

				if(m_parentNode != _treeGraphView.getModel().getRoot())	{
					int x = ((Number)m_parentNode.getValue(VALUE_X)).intValue();
					int y = ((Number)m_parentNode.getValue(VALUE_Y)).intValue();
					Dimension size = SimTreeGraph
						.Utilities
							.findVertexSize(m_parentNode, new Dimension());
					int w = size.width;
					int h = size.height;
					m_parentBounds.setBounds(x - w/2, y - h/2, w, h);
				}
				else  {
					// parent bounds as a wide open range 
					m_parentBounds.setBounds(0, 0, 20000, 20000);
				}
				m_parentBounds.grow(-EDGE_MARGIN, -EDGE_MARGIN);
			}
			public void mouseDragged(MouseEvent e)	{
				if(m_clickedVertex == null)	return;
				m_lastPoint = m_currentPoint;
				m_currentPoint = e.getPoint();
				m_rect = RectTracker.resizeRectangle(
					m_hitCase,
					m_rect,
					m_lastPoint,
					m_currentPoint);

				if(!m_resizingNode.isLeaf()
					&& m_resizingNode.getChildCount() > 0)	{
					// safeguard: bound resizing 
					Rectangle rect = SimTreeGraph
						.Utilities
						.findMinimumBounds(
							m_clickedVertex,
							null,
							EDGE_MARGIN,
							false);
					// Children spanning (50, 50, 100, 100) with a left edge dragged to 70 put the
					// edge back to 50 and move the stored pointer 20 to the left, so the next
					// step's offset starts from the clamped edge.
					if(rect == null || m_rect.contains(rect))	{
						// do nothing
					}
					else	{
						double x1 = m_rect.getX();
						double y1 = m_rect.getY();
						double x2 = x1 + m_rect.getWidth();
						double y2 = y1 + m_rect.getHeight();
						double x0 = m_currentPoint.getX();
						double y0 = m_currentPoint.getY();
	
						if(x1 > rect.getX())				{
							x0 += rect.getX() - x1;
							x1 = rect.getX();
						}
						else if(x2 < rect.getX() + rect.getWidth())				{
							x0 += rect.getX() + rect.getWidth() - x2;
							x2 = rect.getX() + rect.getWidth();
						}
						if(y1 > rect.getY())				{
							y0 += rect.getY() - y1;
							y1 = rect.getY();
						}
						else if(y2 < rect.getY() + rect.getHeight())				{
							y0 += rect.getY() + rect.getHeight() - y2;
							y2 = rect.getY() + rect.getHeight();
						}
	
						m_rect.setFrame(x1, y1, x2 - x1, y2 - y1);
						m_currentPoint.setLocation(x0, y0);
					}
				}

				// A rectangle dragged past its opposite edge has negative width or height. It is
				// normalised only for the bounds test: (100, 0, -40, 20) is tested as (60, 0, 40,
				// 20). The centre still comes from the signed values, here x 80.
				if(m_rect.width >= 0 && m_rect.height >= 0)	{
					if(!m_parentBounds.contains(m_rect))	{
						// transformation is not allowed to extend beyond the parent's bounds
						return;
					}
				}
				else	{
					int x = m_rect.x;
					int y = m_rect.y;
					int w = m_rect.width;
					int h = m_rect.height;
					if(w < 0)		{
						x += w;
						w = -w;
					}
					if(h < 0)		{
						y += h;
						h = -h;
					}
					if(!m_parentBounds.contains(x, y, w, h))	{
						// transformation is not allowed to extend beyond the parent's bounds
						return;
					}
				}

				int xc = m_rect.x + m_rect.width/2;
				int yc = m_rect.y + m_rect.height/2;

				// move the embedded component along
				Component c = (Component) m_clickedVertex.getValue(VALUE_JCOMPONENT);
				// The viewer moves by the change of the centre, keeping its offset from the node.
				if(c != null)	{
					int x0 =
						((Number)m_clickedVertex.getValue(VALUE_X)).intValue();
					int y0 =
						((Number)m_clickedVertex.getValue(VALUE_Y)).intValue();
					Point p0 = c.getLocation();
					c.setLocation(xc + c.getX() - x0, yc + c.getY() - y0);
				}

				Integer xci = new Integer(xc);
				Integer yci = new Integer(yc);
				Dimension size =
					new Dimension(Math.abs(m_rect.width), Math.abs(m_rect.height));

				m_clickedVertex.setValue(VALUE_X, xci);
				m_clickedVertex.setValue(VALUE_Y, yci);
				m_clickedVertex.setValue(VALUE_SIZE, size);

				if(m_clickedVertex != m_resizingNode)	{
					m_resizingNode.setValue(VALUE_X, xci);
					m_resizingNode.setValue(VALUE_Y, yci);
					m_resizingNode.setValue(VALUE_SIZE, size);
				}
				JComponent source = (JComponent)e.getSource();
				source.revalidate();
				source.repaint();
			}
		}

		// port-to-edge-then-port painter
		class EdgeMaker extends MyMouseInputStrategy {
			Point m_prevPoint = null;
			private Point _undecidedHit = null; 
			private boolean _isSourceUsed = true; 
			TreeGraphNode m_source;
			TreeGraphNode m_target;
			VisualPort m_sourceVisualPort;
			VisualPort m_targetVisualPort;
			MyGhost _ghostLine = new MyGhost(); 

			/**
			 * A line drawn in XOR mode against white with a solid stroke, so it shows over any
			 * background.
			 */
			private class MyGhost extends Line2D.Double implements GhostDrawable {
				private Color m_color = Color.black;
				public void paint(Graphics2D g2)	{
					g2.setXORMode(Color.white);
					g2.setStroke(SOLID_STROKE);
					g2.setColor(m_color);
					g2.draw(this);
					g2.setPaintMode();
				}
				public Shape getShape()	{ return this; };
				public void setColor(Color c)	{
					m_color = c;
				}
			}

			public void mousePressed(MouseEvent e)	{
				super.mousePressed(e);
				// A fresh ghost line on every press, so a blink thread still animating the
				// previous one keeps its own object.
				_ghostLine = new MyGhost();
				_undecidedHit = null; 
				if(_heatedPort != null 
					&& _heatedPort.getSimPort() instanceof BiPort
					&& _heatedPort.getSimPort().getBlock() instanceof CompoundBlock)	{
					// tunnel port of a compound block: decided on drag or release
					_undecidedHit = e.getPoint(); 
					return; 
				}

				if(_heatedPort != null)	{
					// Choosing the source also sets _isSourceUsed false, because m_clickedVertex
					// is set whenever this strategy is chosen.
					if(_heatedPort.getDecorated().acceptsOutput())	{
						m_sourceVisualPort = _heatedPort;
						if(m_clickedVertex != null) {
							// like out or tunnel port but we were dragged over parent node
							m_source = m_clickedVertex; 
							_isSourceUsed = false; 
						}
					}
					else if(	_heatedPort.getDecorated().acceptsInput()
								&& m_sourceVisualPort != null
								&& m_sourceVisualPort != _heatedPort)	{
						// source selected already, this must be the target
						GraphPort sourceGP = m_sourceVisualPort.getDecorated();
						if(((TreeGraphNode)sourceGP.getOwner()).getParent() == null)	{
							// source port is not belonging to any tree anymore
							// this happens if before delete/undo/redo sequence it was 
							// remembered, but now after that sequence it is forgotten 
							// so just reset it
							m_sourceVisualPort = null; 
						}
						else	{
							m_source = (TreeGraphNode) m_sourceVisualPort.getDecorated().getOwner();
							// With a source remembered, pressing an input port goes through the
							// drag logic at once to highlight the target, and the release then
							// creates the link.
							mouseDragged(e);					
						}
					}
				}
				else	{
					// With no port under the pointer, a pop-up lists the clicked block's output
					// ports by id, and picking one makes it the source.
					Block block; 
					// provide smart testing: if more than 1 port returned,
					// pass port selection on menu action completion
					JPopupMenu outPorts = new JPopupMenu();
					block = (Block)m_clickedVertex
						.getValue(VALUE_BLOCK);
					if(block != null)	{
						OutPort[] outs = block.getOutPorts();
						Action portAction = new AbstractAction()	{
							public void actionPerformed(ActionEvent e)	{
								m_sourceVisualPort = 
									getVisualPort(
										m_clickedVertex,
										block.getOutPort(
											e.getActionCommand()
										)
									);
							}
						};
						for(int i=0; i < outs.length; i++)		{
							JMenuItem mItem;
							outPorts.add(mItem = new JMenuItem(outs[i].getId().toString()));
							mItem.addActionListener(portAction);
						}
						outPorts.show(SimTreeGraphEditor.this, e.getX(), e.getY());
					}
				}
			}

			public void mouseDragged(MouseEvent e)	{
				// The threshold is the Manhattan distance: (10, 10) to (11, 11) is 2 and counts as
				// a drag.
				if(_undecidedHit != null 
					&& Math.abs(e.getX() - _undecidedHit.x) + Math.abs(e.getY() - _undecidedHit.y) >= 2)	{
					// OK, this is not a click, pressed on tunnel port, so treat as a source
					_undecidedHit = null; 
					if(_heatedPort != null)	{
						m_sourceVisualPort = _heatedPort;
						if(m_clickedVertex != null) {
							// like out or tunnel port but we were dragged over parent node
							m_source = m_clickedVertex; 
							_isSourceUsed = false; 
						}
					}
				}
				if(m_source == null || m_sourceVisualPort == null)	return;

				Object hitObj = hitTestAt(e.getX(), e.getY());
				if(_heatedPort != null && _heatedPort != hitObj && _heatedPort != m_sourceVisualPort)	{
					_heatedPort.setHeated(false);
					_heatedPort = null; 
				}
				if(hitObj != null && hitObj instanceof VisualPort)	{
					// highlight destinations
					_heatedPort = (VisualPort)hitObj;
					_heatedPort.setHeated(true); 
				}
				if(_isSourceUsed && !e.isControlDown())	return; 

				int x0 = (int)(m_sourceVisualPort.getX() + m_sourceVisualPort.getWidth()/2.0);
				int y0 = (int)(m_sourceVisualPort.getY() + m_sourceVisualPort.getHeight()/2.0);
				_ghostLine
					.setLine(x0, y0, e.getX(), e.getY());

				// addGhost ignores a ghost already shown, so the line is safe to add on every drag
				// step.
				if(m_prevPoint == null)	{
					addGhost(_ghostLine); 
				}
	
				updateGhost(_ghostLine);

				repaint();
			}

			/**
			 * The target is the owner of the highlighted port, or else the deepest node under the
			 * pointer. Nothing happens when that is missing, the root, or the source node itself.
			 * A link is made only when the highlighted port's simulation port is an InPort.
			 */
			public void mouseReleased(MouseEvent e)	{
				if(_isSourceUsed && !e.isControlDown())	return; 

				if(_undecidedHit != null)	{
					_undecidedHit = null;
					if(_heatedPort != null && m_sourceVisualPort != null && m_sourceVisualPort != _heatedPort)	{
						m_source = (TreeGraphNode) m_sourceVisualPort.getDecorated().getOwner();
						mouseDragged(e);											
					}
				}
				if(m_source == null || m_sourceVisualPort == null) return; 

				m_sourceVisualPort.setHeated(false); 

				removeGhost(_ghostLine);
				int x0 = e.getX();;
				int y0 = e.getY();;
				int w, h;
				Dimension size = new Dimension();
				TreeGraphNode hitVertex;

				if(_heatedPort != null)	{
					hitVertex = (TreeGraphNode) 
						_heatedPort.getDecorated().getOwner();
				}
				else   {
					hitVertex = 
						SimTreeGraph.Utilities
							.findSmallestCompoundNode(
								_treeGraphView.getModel().getRoot(),
								x0,
								y0,
								_treeGraphView.getSelectionHandleSize(), false, false
						);
				}
				m_target = hitVertex;
				if(m_target == null
					|| m_target == _treeGraphView.getModel().getRoot()
					|| m_source == _treeGraphView.getModel().getRoot())	{
					m_source = null;
					return;
				}
				if(m_source == m_target)		{
					m_source = null;
					m_target = null;
					return;
				}

				if(_heatedPort != null
					&& _heatedPort.getSimPort() instanceof InPort) {
					m_targetVisualPort = _heatedPort; 
					Edge newEdge = addEdge(m_sourceVisualPort.getDecorated(),	m_targetVisualPort.getDecorated());
					// A successful link sets _isSourceUsed again, so linking the same source to
					// more targets needs Ctrl.
					if(newEdge != null) _isSourceUsed = true; 
					// connector-to-connector link: blink the ghost line out
					if(	newEdge != null 
							&& m_source.getUserObject().getClass() == Connector.class 
							&& m_target.getUserObject().getClass() == Connector.class)	{
						slowDisposeGhostLine(); 
					}
				}
				m_targetVisualPort = null; 
				m_source = null;
				m_target = null;
				return;
			}

			/**
			 * On a background thread, the line blinks on and off twice at 150 ms, then shows in
			 * the base colour and brightens ten times at 100 ms steps, about 1.6 seconds in all.
			 * List changes go to the event thread through invokeAndWait, and the finally clause
			 * removes the ghost in any case. Entity ports blink red; other types blink blue.
			 */
			private void slowDisposeGhostLine() {
				// blink
				final Port simPort = (Port)m_sourceVisualPort.getDecorated().getUserObject();
				Color baseColor;

				if(simPort.getType() != Port.ENTITY)	{
					_ghostLine.setColor(Color.blue);
					baseColor = new Color(0x10, 0x10, 0xff);
				}
				else	{
					_ghostLine.setColor(Color.red);
					baseColor = new Color(0xff, 0x10, 0x10);
				}

				Runnable blinker = new Runnable()	{
					private MyGhost _blinkingGhostLine =
						EdgeMaker.this._ghostLine; 
					public void run()	{
						Runnable runOn = new Runnable()	{
							public void run()	{
								SimTreeGraphEditor.this.addGhost(_blinkingGhostLine);
							}
						};
						Runnable runOff = new Runnable()	{
							public void run()	{
								SimTreeGraphEditor.this.removeGhost(_blinkingGhostLine);
							}
						};
						Runnable runUpdate = new Runnable()	{
							public void run()	{
								SimTreeGraphEditor.this.updateGhost(_blinkingGhostLine);
							}
						};
						try	{
							for(int i=0; i < 2; i++)	{
								SwingUtilities.invokeAndWait(
									runOn);
								Thread.sleep(150);
								SwingUtilities.invokeAndWait(
									runOff);
								Thread.sleep(150);
							}
							Color lighterColor = baseColor;
							_blinkingGhostLine.setColor(lighterColor);
							SwingUtilities.invokeAndWait(runOn);

							for(int i=0; i < 10; i++)	{
								Thread.sleep(100);
								lighterColor = lighterColor.brighter();
								_blinkingGhostLine.setColor(lighterColor);
								SwingUtilities.invokeAndWait(runUpdate);
							}
							SwingUtilities.invokeAndWait(runOff);
						}
						catch(Exception ex)	{ }
						finally
						{
							SimTreeGraphEditor.this.removeGhost(_blinkingGhostLine);
						}
					}
				};
				new Thread(blinker).start();
			}

			/**
			 * Returns the first visual port whose simulation port is the same object, or null; the
			 * node must hold a VisualPort array.
			 */
			protected VisualPort getVisualPort(
				TreeGraphNode node,
				Port simPort)
			{
				VisualPort[] vps = (VisualPort[])
					node.getValue(VALUE_PORTS);
				VisualPort vp = null;
				for(int i=0; vp ==  null && i < vps.length; i++)
				{
					if(vps[i].getSimPort()  == simPort)	vp = vps[i];
				}
				return vp;
			}
		}
		// rubberband-based selectors
		abstract class AbstractVertexSelector extends MyMouseInputStrategy	{
			private Rectangle m_rect = new Rectangle();
			private int m_hitCase;
			private Point m_currentPoint = new Point(0, 0);
			private Point m_lastPoint = new Point(0, 0);
			private MyGhost _ghostRubberband; 

			private class MyGhost extends Rectangle implements GhostDrawable {
				private Stroke m_stroke = new BasicStroke(
					1,
					BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_BEVEL,
					10,
					new float[] {2, 2},
					0f);
				private Color m_color = Color.black;
				public void paint(Graphics2D g2)	{
					g2.setXORMode(Color.white);
					g2.setStroke(m_stroke);
					RectTracker.drawFrame(g2, 0, this);
					g2.setPaintMode();
				}
				public Shape getShape()	{ return this; };
				public void setColor(Color c)	{
					m_color = c;
				}
			}

			public void mousePressed(MouseEvent e) {
				int x = e.getX();
				int y = e.getY();
				int offset = _treeGraphView.getSelectionHandleSize();

				m_rect.setBounds(x, y, 0, 0);
				m_hitCase = RectTracker.hitTest(
					e.getX(), e.getY(), m_rect, offset);
				m_currentCursor = RectTracker.getCursor(m_hitCase);
				m_currentPoint = e.getPoint();
				_ghostRubberband = null;
			}
			public void mouseDragged(MouseEvent e)	{
				m_lastPoint = m_currentPoint;
				m_currentPoint = e.getPoint();
				m_rect = RectTracker.resizeRectangle(
					m_hitCase,
					m_rect,
					m_lastPoint,
					m_currentPoint);

				if(_ghostRubberband == null)	{
					_ghostRubberband = new MyGhost(); 
					_ghostRubberband.setBounds( m_rect); 
					addGhost(_ghostRubberband); 
				}
				else	{
					_ghostRubberband.setBounds(m_rect);  
					updateGhost(_ghostRubberband);
				}
			}

			public void mouseReleased(MouseEvent e)	{
				if(_ghostRubberband != null)	{
					removeGhost(_ghostRubberband);
					_ghostRubberband = null; 
				}
				// A band dragged up and left is normalised, so (100, 100, -30, -20) becomes (70,
				// 80, 30, 20).
				if(m_rect.width < 0)	{
					m_rect.x += m_rect.width;
					m_rect.width = -m_rect.width;
				}
				if(m_rect.height < 0)	{
					m_rect.y += m_rect.height;
					m_rect.height = -m_rect.height;
				}
				selectNodes(getBounds(), _treeGraphView.getModel().getRoot());
				super.mouseReleased(e);
			}

			/**
			 * Selects all nodes  within  the bounds of this Selector
			 */
			protected abstract void selectNodes(Rectangle selRect, TreeGraphNode parent);

			protected Rectangle getBounds() { return m_rect; };
		}

		/**
		 * Not layout-sensitive, so a release does not recompute the view's extent. Shift held at
		 * release flips the selection of each node hit; otherwise hit nodes are added to it.
		 */
		class VertexSelector extends AbstractVertexSelector	{
			private Rectangle m_tmpRect = new Rectangle();
			private boolean _isToggling = false; 

			private boolean isToggling() { return _isToggling; };
			private void setToggling(boolean value)	{
				_isToggling = value;
			}
			public boolean isLayoutSensitive() {
				return false;
			}

			public void mouseReleased(MouseEvent e) {
				setToggling(e.isShiftDown());
				super.mouseReleased(e);
			}

			protected void selectNodes(Rectangle selRect, TreeGraphNode parent)	{
				TreeSelectionModel selModel = 
					_treeGraphView.getVertexSelectionModel();

				DefaultTreeModel model = 
					_treeGraphView.getModel();

				TreeGraphNode node;
				for(int i= 0; i < parent.getChildCount(); i++)	{
					node = (TreeGraphNode) parent.getChildAt(i);
					m_tmpRect = SimTreeGraph
						.Utilities
							.findVertexBounds(node, m_tmpRect);

					// compound nodes are ok as well 
					if(selRect.intersects(m_tmpRect) || m_tmpRect.contains(selRect.x, selRect.y))	{
						TreePath path = 
							new TreePath(model.getPathToRoot(node)); 
						if(isToggling())	{
							if(selModel.isPathSelected(path))	{
								selModel.removeSelectionPath(path); 
								node.setValue(VALUE_SELECT, Boolean.FALSE); 
							}
							else {
								selModel.addSelectionPath(path); 
								node.setValue(VALUE_SELECT, Boolean.TRUE);
							}
						}
						else {
							node.setValue(VALUE_SELECT, Boolean.TRUE);
							selModel.addSelectionPath(path); 
						}
					}
				}
			}
		}
		/**
		 * Selects only children lying wholly inside the band, after clearing the old selection. It
		 * then copies the band into the tracker, where buildCompoundNode picks it up when called
		 * without a rectangle.
		 */
		class CompoundMarker extends AbstractVertexSelector	{
			private Rectangle m_tmpRect = new Rectangle();

			public void mouseReleased(MouseEvent e) {
				clearSelection();
				super.mouseReleased(e);
				m_tracker.setBounds(getBounds());
			}

			protected void selectNodes(Rectangle selRect, TreeGraphNode parent)	{
				TreeGraphNode node;
				for(int i= 0; i < parent.getChildCount(); i++)	{
					node = (TreeGraphNode) parent.getChildAt(i);
					m_tmpRect = 
						SimTreeGraph.Utilities
							.findVertexBounds(node, m_tmpRect);

					// only nodes inside the rectangle are ok
					if(selRect.contains(m_tmpRect))	{
						// a potential compound node
						node.setValue(VALUE_SELECT, Boolean.TRUE);
						_treeGraphView.getVertexSelectionModel().addSelectionPath(
							new TreePath(_treeGraphView.getModel().getPathToRoot(node)));
					}
				}
			}
		}
	}

	/**
	 * Base for undoable edits, always significant. The constructor marks a SimModel or Submodel
	 * root as edited in the project manager if it was not already, remembering that it did so, and
	 * stamps the structure change time. A root with no user object skips both.
	 */
	private class SimModelEditBase extends CompoundEdit {
		private boolean _isDirtyFlagIssued = false; 

		public boolean isSignificant() {
			return true;
		}

		protected SimModelEditBase() {
			TreeGraphNode root = _treeGraphView.getModel().getRoot();
			Object rootUserObj = root.getUserObject(); 
			if(rootUserObj == null) return; 

			if(rootUserObj instanceof SimModel
					|| rootUserObj instanceof Submodel)	{
				ProjectManager pm = SimulationStudio.getInstance().getProjectManager(); 
				if(!pm.isContentEdited(rootUserObj)) {
					pm.addEditedContent(rootUserObj); 
					setDirtyFlagIssued(true); 
				}
				SimTimeStamps timeStamps = pm.getSimTimeStamps(rootUserObj); 
				if(timeStamps != null)	{
					timeStamps.setStructureChangeTime(System.currentTimeMillis()); 
				}
			}
		}

		public void undo() {
			super.undo(); 
			adjustDirtyFlag(); 
		}

		public void redo() {
			super.redo(); 
			adjustDirtyFlag(); 
		}

		/**
		 * Flips the project's edited mark. If the root is marked and this edit set the mark, it is
		 * cleared; if it is not marked, it is set and remembered. Undoing the first change of an
		 * unedited model therefore leaves it unedited again, and redoing marks it again.
		 */
		protected void adjustDirtyFlag() {
			TreeGraphNode root = _treeGraphView.getModel().getRoot();
			ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
			if(pm.isContentEdited(root.getUserObject())) {
				if(isDirtyFlagIssued())	{
					pm.clearEditedContent(root.getUserObject());
					setDirtyFlagIssued(false);
					System.out.println("SimModel cleared:" + this);
				}
			}
			else {
				pm.addEditedContent(root.getUserObject());
				setDirtyFlagIssued(true); 
				System.out.println("SimModel edited:  " + this);
			}
			SimTimeStamps timeStamps = pm.getSimTimeStamps(root.getUserObject()); 
			if(timeStamps != null)	{
				timeStamps.setStructureChangeTime(System.currentTimeMillis()); 
			}
		}

		protected void setDirtyFlagIssued(boolean isToggled)	{
			_isDirtyFlagIssued = isToggled; 
		}

		protected boolean isDirtyFlagIssued()	{
			return _isDirtyFlagIssued; 
		}
	}

	/**
	 * Undo deletes the dropped node, and redo drops it again from the saved factory map and point,
	 * keeping the node it gets back. For container blocks, the animation policy map is captured at
	 * construction so die() can remove this container's entries.
	 */
	private class AddBlockEdit extends SimModelEditBase {
		private TreeGraphNode _node;
		private Object _blockInfo; 
		private java.awt.Point _location;
		private IdentityHashMap _animationPolicy; 

		public AddBlockEdit(
			Object blockInfo,
			java.awt.Point location, 
			TreeGraphNode node)
		{
			super(); 
			_blockInfo = blockInfo;
			_location = location;
			_node = node; 
			if(_node.getUserObject() instanceof BlockContainer) {
				Object policyMapKey = _treeGraphView.getVerificationPolicyMapKey(
					"Animation Policy Map Key");
					_animationPolicy = InvestigationCenter.getPolicyMap(
					"policy.type.animation", policyMapKey);
			}
		}

		public String getPresentationName() {
			return "Block Insertion";
		}

		/**
		 * The flag makes destroyCompoundNode skip creating a DeleteBlockEdit for this replay.
		 */
		public void undo() {
			_isUndoOrRedoing = true;
			destroyCompoundNode(_node);
			super.undo();
			_isUndoOrRedoing = false;
		}

		public void redo() {
			_isUndoOrRedoing = true;
			_node = _onDrop.dropBlockAt(_blockInfo, _location);
			super.redo();
			_isUndoOrRedoing = false;
		}

		/**
		 * Called when the manager discards the edit. Entries are removed only if the edit is
		 * currently undone, so the block no longer exists.
		 */
		public void die() {
			if(canRedo() 
				&& _animationPolicy != null
				&& _node.getUserObject() instanceof BlockContainer) {
				disposeResources((BlockContainer)_node.getUserObject()); 
				_animationPolicy = null; 
			}
			super.die();
		}

		/**
		 * Recurses into nested containers except BlackBox ones and skips blocks held by another
		 * container. It removes each visited container from the policy map after its children.
		 */
		private void disposeResources(BlockContainer container) {
			if(container == null) return; 

			Block[] blocks = container.getBlocks(); 
			for(int i=0; i < blocks.length; i++) {
				if(blocks[i].getContainer() != null
						&& blocks[i].getContainer() != container)	continue; 
				if(blocks[i] instanceof BlockContainer
						&& !(blocks[i] instanceof BlackBox)) {
					disposeResources((BlockContainer) blocks[i]); 
				}
			}
			_animationPolicy.remove(container); 
		}
	}

	/**
	 * Records the removed edges by their index in the model's edge array, in ascending order. Undo
	 * puts them back at those same positions; redo removes them again along with the node.
	 */
	private class DeleteBlockEdit extends SimModelEditBase {
		private TreeGraphNode _node;
		private LinkedHashMap<Integer,Edge> _orderedEdges;  
		private IdentityHashMap _animationPolicy; 

		public DeleteBlockEdit(
			TreeGraphNode node,
			HashSet<Edge> edgesToRemove)
		{
			super(); 
			_node = node;
			if(edgesToRemove != null && !edgesToRemove.isEmpty()){
				_orderedEdges  = new LinkedHashMap<Integer, Edge>();
				DefaultTreeGraphModel tgm = 
					_treeGraphView.getModel(); 
				Edge[] edges = tgm.getEdges();
				for(int i=0; i < edges.length; i++){
					if(edgesToRemove
						.contains(edges[i])){
						_orderedEdges.put(i, edges[i]);
							}
				}
			}
				if(_node.getUserObject() instanceof BlockContainer) {
					Object policyMapKey = _treeGraphView.getVerificationPolicyMapKey(
						"Animation Policy Map Key");
					_animationPolicy = InvestigationCenter.getPolicyMap(
						"policy.type.animation", policyMapKey);
				}
		}

		public String getPresentationName() {
			return "Block Deletion";
		}

		public void undo() {
			_isUndoOrRedoing = true;
			Edge[] edges = null; 
			DefaultTreeGraphModel tgm = 
				_treeGraphView.getModel(); 

			GraphChangeEvent event = 
				new GraphChangeEvent(
					SimTreeGraphEditor.this,
					1,
					_node);
			try	{
				TreeGraphNode parent = (TreeGraphNode)_node.getParent();
				// search in connectivity tree 
				if(parent == null) parent = findParentNode(_node);				
				// The old parent is used when the node still has one; otherwise one is found by
				// location.
				tgm.insertNodeInto(_node, parent, parent.getChildCount());
				fireGraphChangeEvent(event);

				// Edge list rebuild: all edges are taken out and put back, with the restored ones
				// placed at their recorded indices. With recorded {1, 3} and current [A, B, C],
				// the result is A, X, B, Y, C.
				if(_orderedEdges != null && !_orderedEdges.isEmpty())	{
					edges = (_orderedEdges.values()).toArray(new Edge[0]);
					Integer[] orders = _orderedEdges.keySet()
						.toArray(new Integer[0]);
						Edge[] existingEdges = 
							tgm.removeEdges(tgm.getRoot()); 
						int existingEdgeIdx = 0;
						int allEdgeIdx = 0;
					for(int i=0; i < edges.length; i++){
						int newEdgeIdx = orders[i].intValue();
						while(allEdgeIdx < newEdgeIdx){
							tgm.insertEdge(existingEdges[existingEdgeIdx]); 
							existingEdgeIdx++;
							allEdgeIdx++;
						}
						Edge newEdge = addEdge(
						(GraphPort)edges[i].getTail(), 
						(GraphPort)edges[i].getHead());
						allEdgeIdx++;
						// addEdge creates new Edge objects, so the map is updated for a later redo
						// to remove the current ones.
						_orderedEdges.put(newEdgeIdx, newEdge);
					}
					while(existingEdgeIdx < existingEdges.length){
						tgm.insertEdge(existingEdges[existingEdgeIdx]);
						existingEdgeIdx++;
					}
				}
				renameNode(_node, parent, _node.toString()); 
				repaint();
			}
			catch(GraphChangeVetoException ex)	{
				tgm.removeNodeFromParent(_node);
				if(edges != null)	{
					for(int i= 0; i < edges.length; i++) 
						tgm.removeEdge(edges[i]);
				}
			}
			super.undo();
			_isUndoOrRedoing = false;
		}

		public void redo() {
			_isUndoOrRedoing = true;
			// set cleared state
			if(_node == null)	return;
			if(_node == _treeGraphView.getModel().getRoot())	return;

			// The event carries this edit, as destroyCompoundNode does for a first deletion.
			GraphChangeEvent event = 
				new GraphChangeEvent(
					SimTreeGraphEditor.this,
					3,
					_node,
					this);
			try	{
				fireGraphChangeEvent(event);
				_treeGraphView
					.getEdgeSelectionModel().clearSelection(); 
				DefaultTreeGraphModel tgm = 
					_treeGraphView.getModel(); 
				Edge[] edges;  
				if(_orderedEdges != null && !_orderedEdges.isEmpty()){
					edges = (_orderedEdges.values()).toArray(new Edge[0]); 
					for(int i=0; i < edges.length; i++){
						tgm.removeEdge(edges[i]);
						disconnect(edges[i]); 
					}
				}				
				tgm.removeNodeFromParent(_node);
				destroyNodeViews(_node);
				_treeGraphView.repaint();
			}
			catch(GraphChangeVetoException ex)	{
			}	
			super.redo();
			_isUndoOrRedoing = false;
		}

		/**
		 * Entries are removed only if the deletion is currently in effect when the manager
		 * discards the edit.
		 */
		public void die() {
			if(canUndo() 
				&& _animationPolicy != null
				&& _node.getUserObject() instanceof BlockContainer) {
				disposeResources((BlockContainer)_node.getUserObject()); 
				_animationPolicy = null; 
			}
			super.die();
		}

		private void disposeResources(BlockContainer container) {
			if(container == null) return; 

			Block[] blocks = container.getBlocks(); 
			for(int i=0; i < blocks.length; i++) {
				if(blocks[i].getContainer() != null
						&& blocks[i].getContainer() != container)	continue; 
				if(blocks[i] instanceof BlockContainer
						&& !(blocks[i] instanceof BlackBox)) {
					disposeResources((BlockContainer) blocks[i]); 
				}
			}
			_animationPolicy.remove(container); 
		}
	}

	/**
	 * Keeps both ports so redo can build a new Edge; undo removes the current one through
	 * destroyEdge.
	 */
	private class ConnectEdit extends SimModelEditBase {
		private GraphPort _sourceGraphPort;
		private GraphPort _targetGraphPort;
		private Edge _edge; 

		public ConnectEdit(Edge edge)	{
			super(); 
			_edge = edge; 
			_sourceGraphPort = (GraphPort)_edge.getTail();
			_targetGraphPort = (GraphPort)_edge.getHead();
		}

		public String getPresentationName() {
			return "Link Connection";
		}

		public void undo() {
			_isUndoOrRedoing = true;
			destroyEdge(_edge); 
			_edge = null; 
			super.undo();
			_isUndoOrRedoing = false;
		}

		public void redo() {
			_isUndoOrRedoing = true;
			_edge = addEdge(_sourceGraphPort, _targetGraphPort); 
			super.redo();
			_isUndoOrRedoing = false;
		}
	}

	/**
	 * The inverse of ConnectEdit: redo removes the current edge, and undo links the saved ports
	 * again with a new edge.
	 */
	private class DisconnectEdit extends SimModelEditBase {
		private Edge _edge;
		private GraphPort _sourceGraphPort;
		private GraphPort _targetGraphPort;

		public DisconnectEdit(Edge edge)	{
			super(); 
			_edge = edge; 
			_sourceGraphPort = (GraphPort)_edge.getTail();
			_targetGraphPort = (GraphPort)_edge.getHead();
		}

		public String getPresentationName() {
			return "Link Disconnection";
		}

		public void undo() {
			_isUndoOrRedoing = true;
			super.undo();
			_edge = addEdge(_sourceGraphPort, _targetGraphPort); 
			_isUndoOrRedoing = false;
		}

		public void redo() {
			_isUndoOrRedoing = true;
			destroyEdge(_edge); 
			_edge = null; 
			super.redo();
			_isUndoOrRedoing = false;
		}
	}

	// autoscroll utilities 
	private void adjustScrollRange() {
		int margin = 64; 
		TreeGraphNode root = 
			_treeGraphView.getModel().getRoot();
		Rectangle bounds =
		SimTreeGraph.Utilities.findMinimumBounds(root, null, margin, false);
		if((Math.abs(bounds.x) > 5 || Math.abs(bounds.y) > 5)) {
			// check visible area bounds first
			Rectangle visibleBounds = _treeGraphView.getVisibleRect();

			if(bounds.x > margin && visibleBounds.width > bounds.x + bounds.width + margin)	
				bounds.x = 0;
			else	bounds.x -= margin;
			if(bounds.y > margin && visibleBounds.height > bounds.y + bounds.height + margin)	
				bounds.y = 0;
			else bounds.y -= margin;
		}

		// values are normalized around a 400-wide area...
		int baseSize = 400;
		int xMargin = (int)((double) margin * bounds.width / baseSize); 
		if(xMargin < margin)	xMargin = margin;
		int yMargin = (int)((double) margin * bounds.height / baseSize); 
		if(yMargin < margin) yMargin = margin;

		Dimension newSize =
			new Dimension(
				bounds.x + bounds.width + xMargin,
				bounds.y + bounds.height + yMargin);
		_treeGraphView.setPreferredSize(newSize); 
		Dimension minSize = _treeGraphView.getMinimumSize(); 
		if(minSize.width < newSize.width)
			minSize.width = newSize.width; 
		if(minSize.height < newSize.height)
			minSize.height = newSize.height; 
				
		_treeGraphView.setMinimumSize(minSize); 
		_treeGraphView.invalidate(); 
		_treeGraphView.validate(); 
	}
		
	/**
	 * A ghost's paint may change stroke, colour or XOR mode; paintComponent restores stroke and
	 * colour after all ghosts are drawn.
	 */
	public interface GhostDrawable	{
		void paint(Graphics2D g2);
		Shape getShape();
	}
}
