/*
 * Mediates between the explorer tree, the internal frames and the project's domain objects
 * (projects, simulation models, experiments, plus one log and one trace view per project). Each
 * kind of domain object is wrapped by a UIObject subclass that owns its explorer node, its actions
 * and, for framed kinds, a JInternalFrame. Objects are registered in a map keyed by their user
 * object through add, which also calls activate to attach the node to the explorer; remove calls
 * close and, for a project, cascades to its models, experiments, log and trace objects. Listeners
 * on the explorer tree, its model and every frame turn selection, renames and frame closing into
 * calls on the matching UIObject. A shared highlighter keeps design-table column selection and
 * model-graph vertex selection in step.
 */
package com.ralnoro.analytics.simulation.app;

import com.ralnoro.analytics.simulation.DefaultSimModel;
import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.OutputFileAccess;
import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.SimModel;
import com.ralnoro.analytics.simulation.app.visual.CommonBlockPropertyDlg;
import com.ralnoro.analytics.simulation.app.visual.EntityTypeDialog;
import com.ralnoro.analytics.simulation.app.visual.ExperimentDlg;
import com.ralnoro.analytics.simulation.app.visual.FactorAnchorPage;
import com.ralnoro.analytics.simulation.app.visual.FactorTypeDialog;
import com.ralnoro.analytics.simulation.app.visual.ResponseAnchorPage;
import com.ralnoro.analytics.simulation.app.visual.ResponseTypeDialog;
import com.ralnoro.analytics.simulation.app.visual.ResultsDialog;
import com.ralnoro.analytics.simulation.app.visual.SeparatorAction;
import com.ralnoro.analytics.simulation.app.visual.SimTreeGraph;
import com.ralnoro.analytics.simulation.app.visual.SimTreeGraphEditor;
import com.ralnoro.analytics.simulation.app.visual.TracingConfigurationDialog;
import com.ralnoro.analytics.simulation.app.visual.VisualVertex;
import com.ralnoro.analytics.simulation.app.visual.designtable.DesignTable;
import com.ralnoro.analytics.simulation.app.visual.tracefiltering.CompositeTraceFilter;
import com.ralnoro.analytics.simulation.app.visual.tracefiltering.TraceFilter;
import com.ralnoro.analytics.simulation.app.visual.tracefiltering.TraceFilterer;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockChangeSource;
import com.ralnoro.analytics.simulation.block.BlockContainer;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilderFactory;
import com.ralnoro.analytics.simulation.designexperiment.DOEService;
import com.ralnoro.analytics.simulation.designexperiment.DesignMatrix;
import com.ralnoro.analytics.simulation.designexperiment.ValueAnchor;
import com.ralnoro.analytics.simulation.entity.Entity;
import com.ralnoro.analytics.simulation.graph.DefaultTreeGraphModel;
import com.ralnoro.analytics.simulation.graph.Edge;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;
import com.ralnoro.analytics.simulation.integration.SASServiceDependent;
import com.ralnoro.analytics.simulation.tracing.TraceRecord;
import com.ralnoro.analytics.simulation.tracing.TracerEvent;
import com.ralnoro.analytics.simulation.tracing.TracerListener;
import com.ralnoro.analytics.simulation.visual.SimTabbedDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.LogRecord;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.OverlayLayout;
import javax.swing.WindowConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The instance holds the UI object registry and the per-project desktops and split panes, while
 * icons, the frame cascade counter, the last explorer selection and the trace filters are static
 * and shared by every instance.
 */
class UIMediator {

	/**
	 * Second element of the composite key {project, tag} under which a project's log object is
	 * found; TRACE_UI_OBJECT plays the same role for the trace object.
	 */
	public static final String LOG_UI_OBJECT = "LogUIObject";
	public static final String TRACE_UI_OBJECT = "TraceUIObject";
	
	/**
	 * Composite map key whose identity is the ordered list of its parts, so two separately built
	 * instances over the same project and tag find the same registry entry.
	 */
	private class MultipleKey {
		
		private List _keys;
		
		public MultipleKey(Object[] keys) {
			
			_keys = Arrays.asList(keys);
		}
		
		/**
		 * Identity is tried first; otherwise any MultipleKey, including the anonymous subclasses
		 * used by the log and trace objects, is equal when its key lists are equal element by
		 * element in order.
		 */
		public boolean equals(Object value) {
			
			boolean result = super.equals(value);
			
			if( !result && value instanceof MultipleKey ) {
				
				MultipleKey that = (MultipleKey)value;
				
				result = _keys.equals(that._keys);
			}
			
			return result;
		}
		
		/**
		 * Delegates to the list hash so that keys equal under equals also land in the same HashMap
		 * bucket.
		 */
		public int hashCode() {
			
			return _keys.hashCode();
		}
	}
	
	/**
	 * Base wrapper pairing one domain object (the user object) with its project, its explorer tree
	 * node, its icon and the actions offered for it; subclasses supply activate to decide where
	 * the node goes in the explorer.
	 */
	public abstract class UIObject {
		
		private Project _project;
		private DefaultMutableTreeNode _treeNode;
		private Object _userObj;
		private Icon _icon;
		/**
		 * Only stored and returned here; nothing in this class reads it.
		 */
		private boolean _isUserObjectModified;
		private	ArrayList<Action> _actions = new ArrayList<Action>();
		
		protected void setProject(Project p) { _project = p; }

		public Project getProject() { return _project; }

		protected void setTreeNode(DefaultMutableTreeNode n) { _treeNode = n; }

		public DefaultMutableTreeNode getTreeNode() { return _treeNode; }

		public Object getUserObject() { return _userObj; }
		
		protected void setUserObject(Object userObj) { _userObj = userObj; }
		
		/**
		 * Returns a shallow copy, so callers can reorder or drop entries without changing the
		 * object's own action list.
		 */
		public ArrayList<Action> getActions() { return (ArrayList<Action>)_actions.clone(); }
		
		protected void addAction(Action a) { _actions.add(a); }
		
		public void setIcon(Icon icon) { _icon = icon; }
		
		public Icon getIcon() { return _icon; }
		
		/**
		 * Every UI object starts its action list with "Close" followed by a separator; subclasses
		 * append their own actions after these two.
		 */
		protected UIObject() {
			
			Action closeAction = new AbstractAction() {
				
				public void actionPerformed(ActionEvent e) {
					
					ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
					// Acts on whatever is selected in the selected project's explorer, not on this
					// object directly; select() is what makes this object the selection.
					pm.getSelectedProject().getExplorer().deleteSelectedUIObjects();
				}
			};
			
			closeAction.putValue(Action.NAME, "Close");
			addAction(closeAction);
			addAction(SeparatorAction.getInstance());
		}
		
		/**
		 * Creates the explorer node with the user object as its label source.
		 */
		protected UIObject(Project p, Object userObj) {

			this();
			setProject(p);
			// The tree node must exist before setUserObject runs, because FramedUIObject overrides
			// setUserObject to write into the node as well.
			setTreeNode(new DefaultMutableTreeNode(userObj));
			setUserObject(userObj);
		}

		/**
		 * Makes this object current: selects its project in the project manager, then expands and
		 * selects its explorer node. Does nothing when no application instance exists.
		 */
		public void select() {
			
			SimulationStudio qsimApp = SimulationStudio.getInstance();
			
			if( qsimApp == null ) return;

			ProjectManager pm = qsimApp.getProjectManager();
			pm.setSelectedProject(getProject());
			
			TreeNode node = getTreeNode();
			JTree explorer = pm.getExplorerView();
			DefaultTreeModel tm = (DefaultTreeModel)explorer.getModel();
			// getPathToRoot walks from the node up to the explorer root, so the node must already
			// be attached by activate for the path to reach the root.
			TreePath path = new TreePath(tm.getPathToRoot(node));
            
            if( path != null ) {
            	
     	        if ( !explorer.isVisible(path) ) {
     	          	explorer.makeVisible(path);
     	        }

      	       // Selecting only when not already selected ends the cycle in which the explorer's
      	       // selection listener calls select, which would otherwise set the selection again.
      	       if ( !explorer.isPathSelected(path) ) {
      	       		explorer.setSelectionPath(path);
      	       }
            }
		}
		
		protected abstract void activate();
		
		/**
		 * Detaches the node through the tree model so the explorer receives a removal event;
		 * subclasses call this first and then release their own resources.
		 */
		protected void close() {
			
			SimulationStudio qsimApp = SimulationStudio.getInstance();
			
			if( qsimApp == null ) return;

			ProjectManager pm = qsimApp.getProjectManager();
			DefaultTreeModel tm = (DefaultTreeModel)pm.getExplorerView().getModel();
			
			// DefaultTreeModel.removeNodeFromParent rejects a node without a parent, so detached
			// or never-attached nodes are skipped.
			if( getTreeNode() != null && getTreeNode().getParent() != null ) {
				
				tm.removeNodeFromParent(getTreeNode());
			}
			
			// Validate updated explorer panel to reflect tree structure change
			pm.getExplorerView().validate();
		}
		
		public void setUserObjectModified(boolean isModified) { _isUserObjectModified = isModified; }
		
		public boolean isUserObjectModified() { return _isUserObjectModified; }
		
		public void refresh() {}
	}
	
	/**
	 * UI object that also owns a JInternalFrame on a desktop; the frame carries the user object as
	 * a client property so frame events can be routed back to this object.
	 */
	public abstract class FramedUIObject extends UIObject {
		
		/**
		 * Marker type that combines both selection listener interfaces, so one instance can be
		 * registered on model vertex selections and on design-table header selections.
		 */
		protected abstract class DOEHighlighter implements TreeSelectionListener, ListSelectionListener{}; 
		private JInternalFrame _frame;
		/**
		 * FRAME_COUNT cycles through 1..20: from 0 it becomes 1, from 20 it becomes 20 % 20 + 1 =
		 * 1 again, which makes new frames cascade and then wrap.
		 */
		protected FramedUIObject() {FRAME_COUNT = FRAME_COUNT % 20 + 1;}
		
		protected FramedUIObject(JDesktopPane desktop, Project p, Object userObj) {
			
			super(p, userObj);
			FRAME_COUNT = FRAME_COUNT % 20 + 1;
			JInternalFrame f = new JInternalFrame("Frame", true, true, true, true);
			setFrame(f);
			// Cascade offset of 15 pixels per step: count 1 places the frame at (25, 25), count 20
			// at (310, 310); subclasses resize later with the same count.
			f.setBounds(10 + FRAME_COUNT*15, 10 + FRAME_COUNT*15, 600, 300);
			f.setVisible(true);
			desktop.add(f);
		}
		
		/**
		 * Keeps the explorer node's label in step with the user object; relies on the tree node
		 * set earlier in the UIObject constructor.
		 */
		protected void setUserObject(Object userObj) {
			
			super.setUserObject(userObj);
			getTreeNode().setUserObject(userObj);
		}
		
		/**
		 * The USER_OBJECT client property is the lookup key _frameListener uses to find this
		 * object from a frame event; it is only set when the user object already exists, as it
		 * does in the framed constructor.
		 */
		protected void setFrame(JInternalFrame f) {
			
			_frame = f;
			
			if( getUserObject() != null ) {
				
				f.putClientProperty(USER_OBJECT, getUserObject());
			}
			
			f.addInternalFrameListener(_frameListener);
			// Closing hides rather than disposes; internalFrameClosing turns the close request
			// into an explorer deletion, and close() later disposes the frame.
			f.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		}
		
		public JInternalFrame getFrame() { return _frame; }
		
		/**
		 * After the explorer selection, restores the frame from its icon and focuses it.
		 */
		public void select() {
			
			super.select();
			
			// setIcon and setSelected may throw PropertyVetoException; any failure is ignored and
			// leaves the frame as it is.
			try {
				
				JInternalFrame f = getFrame();
				f.setVisible(true);
				f.setIcon(false);
				f.setSelected(true);
			}
			catch(Exception ex) {}
		}
		
		/**
		 * Attaches this node under its project's node, skipping the project object itself, then
		 * shows and focuses the frame.
		 */
		protected void activate() {
			
			UIObject prjUIO = getUIObject(getProject());
			
			if( prjUIO != null && this != prjUIO ) {
				
				DefaultMutableTreeNode prjNode = prjUIO.getTreeNode();
				SimulationStudio qsimApp = SimulationStudio.getInstance();
				
				// Without an application or while the project node is not yet in the explorer
				// tree, the node is added directly without model events; the explorer sees the
				// whole subtree once the project node is inserted.
				if( qsimApp == null || prjNode.getParent() == null ) {
					
					prjNode.add(getTreeNode());
				}
				else {
					
					ProjectManager pm = qsimApp.getProjectManager();
					DefaultTreeModel tm = (DefaultTreeModel)pm.getExplorerView().getModel();
					
					// Non-model objects such as experiments are appended after the existing
					// children.
					int location = prjNode.getChildCount();
					
					if( getUserObject() instanceof SimModel ) {
						
						location = 0;
						
						// Models are placed at their index in the project's model array, so
						// explorer order follows the project: with models [A, B, C], model B goes
						// to position 1.
						SimModel[] simModels = getProject().getModels();
						
						while( location < simModels.length && getUserObject() != simModels[location] ) location++;
					}
					
					// Inserting through the tree model fires the event that updates the explorer
					// view, unlike the direct add above.
					tm.insertNodeInto(getTreeNode(), prjNode, location);
					
					TreePath path = new TreePath(tm.getPathToRoot(getTreeNode()));
					
					if( path != null && !pm.getExplorerView().isVisible(path) ) {
						
						pm.getExplorerView().makeVisible(path);
					}
				}
			}
			
			try {
				
				JInternalFrame f = getFrame();
				f.setVisible(true);
				f.setIcon(false);
				f.setSelected(true);
			}
			catch(Exception ex) {}
		}
		
		/**
		 * Detaches the explorer node first, then releases the frame.
		 */
		protected void close() {
			
			super.close();
			getFrame().dispose();
		}
		
	    /**
	     * Called after a rename; when the frame title already matches the user object's text
	     * nothing happens, otherwise the title and the explorer node label are refreshed.
	     */
	    public void refresh() {

	    	if( getFrame().getTitle().equals(getUserObject().toString()) ) return;
	    	
	    	getFrame().setTitle(getUserObject().toString());

	    	ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
	    	DefaultTreeModel tm = (DefaultTreeModel)pm.getExplorerView().getModel();
	    	// nodeChanged fires treeNodesChanged, which re-enters _treeModelListener; by then the
	    	// node holds the domain object, not a String, so no second rename happens.
	    	tm.nodeChanged(getTreeNode());	    	
	    }
	}
	
	/**
	 * UI object for a project: its frame holds a split pane whose top is a desktop that hosts the
	 * project's model and experiment frames, plus project-wide actions for factors, responses and
	 * results.
	 */
	public class ProjectUIObject extends FramedUIObject {
		
		/**
		 * Reentrancy guard shared by both highlighter handlers, since each changes selections that
		 * fire events back into this same highlighter.
		 */
		private boolean _isBusy = false;
		
		/**
		 * Two-way highlighter: selecting a block in a model graph selects the matching
		 * design-table columns, and selecting a design-table column selects the owning block in
		 * the model graphs.
		 */
		private	DOEHighlighter _doeHighlighter = new DOEHighlighter() {

			// Graph-to-table direction: finds the model whose vertex selection model raised the
			// event, collects the names of anchors owned by the selected block, then reselects
			// those columns in every experiment's design table.
			public void valueChanged(TreeSelectionEvent e) {
				
				if( isBusy() ) return;
				
				setBusy(true);
				
				try {

				DefaultTreeSelectionModel tsm = (DefaultTreeSelectionModel)e.getSource();
				TreeNode projNode = getTreeNode();
				SimModel simModel = null;
				SimTreeGraph stg = null;
				
				// Scans the project node's children for the model view whose vertex selection
				// model is the event source; the loop stops at the first match.
				for( int i=0; i < projNode.getChildCount() && stg == null; i++ ) {
					
					DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)projNode.getChildAt(i);
					
					if( childNode.getUserObject() instanceof SimModel ) {
					
						simModel = (SimModel)childNode.getUserObject();
						ModelUIObject modelUIObj = (ModelUIObject)getUIObject(simModel);
						
						if( tsm == modelUIObj.getView().getVertexSelectionModel() ) {
							
							stg = modelUIObj.getView();
						}
					}
				}
				
				Block block = null;
				
				if( simModel != null && stg != null ) {
				
					TreePath path = e.getPath();
					
					// An empty selection or a non-block vertex leaves block null, so the table
					// pass below only clears the header selections.
					if( !tsm.isSelectionEmpty() ) {
						
						TreeGraphNode node = (TreeGraphNode)path.getLastPathComponent();
						
						if( node.getUserObject() instanceof Block ) {
							
							block = (Block)node.getUserObject();
						}
					}
				}

				// Names of factor and response anchors whose owner is exactly the selected block;
				// anchors on nested blocks are not included.
				ArrayList<String> selectedAnchors = new ArrayList<String>();
				
				if( block != null ) {
					
					Object[] anchors;
					ValueAnchor anchor;
					
					anchors = DOEService.getFactorMap(simModel).values().toArray();
				
					for( int i=0; i < anchors.length; i++ ) {
						
						anchor = (ValueAnchor)anchors[i];
						
						if( anchor.getOwner() == block ) {
							
							selectedAnchors.add(anchor.getName());
						}
					}
					
					anchors = DOEService.getResponseMap(simModel).values().toArray();
					
					for( int i=0; i < anchors.length; i++ ) {
						
						anchor = (ValueAnchor)anchors[i];
						
						if( anchor.getOwner() == block ) {
							
							selectedAnchors.add(anchor.getName());
						}
					}
				}

				DesignTable dt = null;
				
				// Every experiment of the project is updated, not only the activated one.
				for( int i=0; i < projNode.getChildCount(); i++ ) {
					
					DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)projNode.getChildAt(i);
					
					if( childNode.getUserObject() instanceof Experiment ) {
					
						Experiment experiment = (Experiment)childNode.getUserObject();
						ExperimentUIObject expUIObj = (ExperimentUIObject)getUIObject(experiment);
						dt = expUIObj.getView();
						
						ListSelectionModel lsm = dt.getColumnHeaderSelectionModel();
						boolean toRepaint = false;
						
						// Existing header selection is cleared first, so only the columns of the
						// newly selected block stay highlighted.
						if( !lsm.isSelectionEmpty() ) {
							
							lsm.clearSelection();
							toRepaint = true;
						}
						
						DesignMatrix dm = experiment.getDesignMatrix();

						for( int j=0; j < selectedAnchors.size(); j++ ) {
							
							// Only anchors the experiment's design matrix includes as a factor or
							// response get a column; the column lookup can still return null.
							if( dm.isFactorIncluded(selectedAnchors.get(j)) || dm.isResponseIncluded(selectedAnchors.get(j)) ) {
								
								TableColumn column = dt.getColumn(selectedAnchors.get(j));
								
								if( column != null ) {
									
									// The header selection model is indexed by model column index;
									// the list handler below converts back to a view index before
									// reading the name.
									lsm.addSelectionInterval(column.getModelIndex(), column.getModelIndex());
									toRepaint = true;
								}
							}
						}
						
						if( toRepaint ) {
							
							dt.getTableHeader().repaint();
						}
					}
				}
				}
				finally {
					
					// Clears the guard even when a handler returns early or throws.
					setBusy(false);
				}
			}

			// Table-to-graph direction: finds the design table whose header selection model raised
			// the event, takes the name of its first selected column and selects the block that
			// owns the matching anchor in each model graph.
			public void valueChanged(ListSelectionEvent e) {
				
				if( isBusy() ) return;
				
				setBusy(true);
				
				try {
				
				DefaultListSelectionModel lsm = (DefaultListSelectionModel)e.getSource();
				TreeNode projNode = getTreeNode();
				DesignTable dt = null;
				
				for( int i=0; i < projNode.getChildCount() && dt == null; i++ ) {
					
					DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)projNode.getChildAt(i);
					
					if( childNode.getUserObject() instanceof Experiment ) {
					
						ExperimentUIObject expUIObj = (ExperimentUIObject)getUIObject(childNode.getUserObject());
						
						if( lsm == expUIObj.getView().getColumnHeaderSelectionModel() ) {
							
							dt = expUIObj.getView();
						}
					}
				}
				
				// getMinSelectionIndex gives -1 for an empty selection, which ends the handler
				// through the early return below.
				int columnIndex = lsm.getMinSelectionIndex();
				
				if( dt == null || columnIndex < 0 ) {
					
					return;
				}
				
				// The stored index is a model index; getColumnName expects a view index, so
				// columns reordered by the user still map correctly.
				columnIndex = dt.convertColumnIndexToView(columnIndex);
				
				String columnName = dt.getColumnName(columnIndex);
				
				SimModel simModel = null;
				SimTreeGraph stg = null;

				// Runs over every model of the project, clearing each model's vertex selection
				// even when its anchors do not contain the column.
				for( int i=0; i < projNode.getChildCount(); i++ ) {
					
					DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)projNode.getChildAt(i);
					
					if( childNode.getUserObject() instanceof SimModel ) {
					
						ModelUIObject modelUIObj = (ModelUIObject)getUIObject(childNode.getUserObject());
						stg = modelUIObj.getView();
						simModel = (SimModel)childNode.getUserObject();
						
						TreeSelectionModel vsm = stg.getVertexSelectionModel();
						
						if( !vsm.isSelectionEmpty() ) {
						
							vsm.clearSelection();
						}

						// The column name is looked up as a factor first and then as a response.
						Map<String,Object> map = DOEService.getFactorMap(simModel);
						Object anchor = map.get(columnName);

						if( anchor == null ) {
							
							map = DOEService.getResponseMap(simModel);
							anchor = map.get(columnName);
						}
						
						if( anchor != null ) {
						
							Object block = ((ValueAnchor)anchor).getOwner();
							TreeGraphNode node = SimTreeGraph.Utilities.findNode((TreeGraphNode)stg.getModel().getRoot(), block);
							
							if( node == null ) {
								
								// Returns from the whole handler, so later models are not visited;
								// the finally block still clears the guard.
								return;
							}
							
							TreeNode [] path0 = node.getPath();
							TreePath path = new TreePath(path0);
							
							if( !vsm.isPathSelected(path) ) {
								
								vsm.addSelectionPath(path);
							}
	
							SimTreeGraphEditor modelEditor = modelUIObj.getEditorView();
							
							if( modelEditor != null ) {
								
								TreeGraphNode parent;
								Object vv;
								
								// Every ancestor on the path, excluding the found node itself, is
								// expanded when collapsed, so the selected block becomes visible
								// in the editor.
								for( int j=0; j < path0.length - 1; j++ ) {
									
									parent = (TreeGraphNode)path0[j];
									vv = parent.getValue("visual");
									
									if( vv != null && ((VisualVertex)vv).isCollapsed() ) {
										
										modelEditor.toggleCompoundNode(parent, false);
									}
								}
							}
						}
					}
				}
				}
				finally {
					
					setBusy(false);
				}
			}
			
			private boolean isBusy() { return _isBusy; }
			
			private void setBusy(boolean isBusy) { _isBusy = isBusy; }
		};
		
		/**
		 * Opens the modal factor-type dialog for this project, centered on the screen.
		 */
		private Action _factorsAction = new AbstractAction() {
			
			{
				putValue(Action.NAME, "Factors ...");
			}
			
			public void actionPerformed(ActionEvent e) {
			
				FactorTypeDialog dlg = new FactorTypeDialog(getProject(), null, "Factors", true);
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				// Centering subtracts the dialog size from the screen size and halves it: a
				// 400x300 dialog on a 1920x1080 screen is placed at (760, 390).
				dlg.setBounds((screenSize.width-dlg.getWidth())/2, (screenSize.height-dlg.getHeight())/2, dlg.getWidth(), dlg.getHeight());
				dlg.setVisible(true);
			}
		};
		
		private Action _responsesAction = new AbstractAction() {
			
			{
				putValue(Action.NAME, "Responses ...");
			}
			
			public void actionPerformed(ActionEvent e) {
			
				ResponseTypeDialog dlg = new ResponseTypeDialog(getProject(), null, "Responses", true);
				dlg.setVisible(true);
			}
		};
		
		private Action _resultsAction = new AbstractAction() {
			
			{
				putValue(Action.NAME, "Results ...");
			}
			
			public void actionPerformed(ActionEvent e) {
			
				ResultsDialog dlg = new ResultsDialog(getProject(), null, "Results", true);
				dlg.setVisible(true);
			}
		};
		
		/**
		 * Private: instances come from constructUIObject(Project) and are registered with add.
		 */
		private ProjectUIObject(Project p) {

			// The project is its own user object; remove relies on that identity to recognise a
			// project and cascade to its desktop, split pane, log and trace objects.
			super(getMainDesktop(), p, p);
			setIcon(PROJECT_ICON);
			
			JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			
			// Show one-touch buttons on the divider to expand or collapse it completely
			splitPane.setOneTouchExpandable(true);
			
			// All extra space goes to the top
			splitPane.setResizeWeight(1.0);
			
			// Position the divider bottom of the SplitPane
			splitPane.setDividerLocation(10000);
			
			// Registering the split pane and the desktop throws IllegalStateException when the
			// project already has them, so a second ProjectUIObject for the same project fails
			// until the first one is removed.
			setProjectSplitPane(p, splitPane);

			JDesktopPane projDesktop = new JDesktopPane();
			// Model and experiment frames are placed on this desktop through getProjectDesktop, so
			// the project object must be constructed before any of its models or experiments.
			setProjectDesktop(p, projDesktop);
			
			JScrollPane sp = new JScrollPane();
			JViewport vp = new JViewport();
			vp.setView(projDesktop);
			sp.setViewport(vp);
			splitPane.setTopComponent(sp);			
			
			JTabbedPane tp = new JTabbedPane();
			splitPane.setBottomComponent(tp);
			
			JInternalFrame f = getFrame();
			f.getContentPane().add(splitPane);
			f.setFrameIcon(PROJECT_ICON);
			f.setTitle(p.getName());
			// Resizes the frame to 700x800 at the cascade position reached in the super
			// constructor.
			f.setBounds(10 + FRAME_COUNT*15, 10 + FRAME_COUNT*15, 700, 800);
			
			addAction(_factorsAction);
			addAction(_responsesAction);
			addAction(SeparatorAction.getInstance());
			addAction(_resultsAction);
			
			// Right-click menu on the empty project desktop offering the same project actions as
			// the explorer.
			MouseListener ml = new MouseAdapter() {

				public void mouseReleased( MouseEvent e ) {
					
					JPopupMenu popup;
			  	
				  	// Only a release that the platform reports as a popup trigger opens the menu.
				  	if( !e.isPopupTrigger() ) return;

				  	popup = new JPopupMenu();
				  	
				  	popup.add(_factorsAction).setText("Factors ...");
				  	popup.add(_responsesAction).setText("Responses ...");
				  	popup.addSeparator();
				  	popup.add(_resultsAction).setText("Results ...");
				  	popup.show((Component)e.getSource(), e.getX(), e.getY());
				}
			};
			
			projDesktop.addMouseListener(ml);
		}
		
		/**
		 * Appends the project node as the last child of the explorer root through the tree model;
		 * without an application the node stays detached and child nodes are added to it directly.
		 */
		protected void activate() {
			
			SimulationStudio qsimApp = SimulationStudio.getInstance();
			
			if( qsimApp != null ) {
				
				ProjectManager pm = qsimApp.getProjectManager();
				DefaultTreeModel tm = (DefaultTreeModel)pm.getExplorerView().getModel();
				MutableTreeNode root = (MutableTreeNode)tm.getRoot();
				
				tm.insertNodeInto(getTreeNode(), root, root.getChildCount());
			}
		}
		
		/**
		 * After the project's own node and frame are gone, each model and experiment UI object is
		 * unregistered through remove, which also closes it.
		 */
		protected void close() {
			
			super.close();
			
			Project proj = getProject();
			// Each model's object is removed here, and then each experiment's object.
			UIObject uio = null;
			SimModel[] models = proj.getModels();
			
			for(int m=0; m < models.length; m++ ) {
			
			uio = getUIObject(models[m]);
			
			if( uio != null ) {
				
				remove(uio);

				// Remove model random stream builder
				RandomStreamBuilderFactory.removeBuilder(models[m]);
			}
			}
			
			Experiment[] exps = proj.getExperiments();
			
			for(int i=0; i < exps.length; i++ ) {
				
				uio = getUIObject(exps[i]);
				
				if( uio != null ) {
					
					remove(uio);
				}
			}
		}
		
		/**
		 * The one highlighter instance that model and experiment objects register on their
		 * selection models, package-visible for that purpose.
		 */
		FramedUIObject.DOEHighlighter getDOEHighlighter() { return _doeHighlighter; }
	}
	
	/**
	 * UI object for a simulation model: its frame shows a graph render view overlaid with an
	 * editor view, and edits in the editor are applied to the model's blocks through a graph
	 * change listener.
	 */
	public class ModelUIObject extends FramedUIObject {
		
		private static final String ANCHORS = "Anchors ...";
		private static final String FACTOR_ANCHOR = "Factor Anchors";
		private static final String RESPONSE_ANCHOR = "Response Anchors";
		private static final String REMOTE_HOST = "Remote Service Host ...";
		private static final String AUTO_SAVE = "Auto Save Results ...";
		private static final String ENTITY_TYPES = "Entity Types ...";
		
		/**
		 * Only affects the explorer: a change to false triggers a structure refresh of this node's
		 * subtree.
		 */
		private boolean _isSimulationFocused;
		private SimTreeGraph _treeGraphView;
		private SimTreeGraphEditor _editorView;
		
		/**
		 * Opens a modal tabbed dialog with factor-anchor and response-anchor pages, each
		 * initialised with the model (the graph root's user object) and the project stored on the
		 * render view.
		 */
		private Action _anchorsAction = new AbstractAction() {
			
			{
				putValue(Action.NAME, ANCHORS);
			}
			
			public void actionPerformed(ActionEvent e) {
			
				SimTabbedDialog dlg;
				
				dlg = new SimTabbedDialog(null, ANCHORS, true) {
					
					public void onClose() {

						super.onClose();
						dispose();
					}
				};

				FactorAnchorPage fp = new FactorAnchorPage();
				TreeGraphNode root = (TreeGraphNode)_treeGraphView.getModel().getRoot();	
				// The project is read from the "SimStudioProject" client property set in
				// createModelingPanel.
				fp.init(new Object[] {root.getUserObject(), _treeGraphView.getClientProperty("SimStudioProject")});
				dlg.addPage(FACTOR_ANCHOR, fp);

				ResponseAnchorPage rp = new ResponseAnchorPage();
				root = (TreeGraphNode)_treeGraphView.getModel().getRoot();	
				rp.init(new Object[] {root.getUserObject(), _treeGraphView.getClientProperty("SimStudioProject")});
				dlg.addPage(RESPONSE_ANCHOR, rp);

				dlg.setVisible(true);
			}
		};
		
		/**
		 * Opens a dialog that applies one automatic-save setting to the model's blocks that are
		 * OutputFileAccess instances.
		 */
		private Action _autoSaveAction = new AbstractAction() {
			
			{
				putValue(Action.NAME, AUTO_SAVE);
			}
			
			public void actionPerformed(ActionEvent e) {

				CommonBlockPropertyDlg dlg;

				dlg = new CommonBlockPropertyDlg(null, AUTO_SAVE, true, OutputFileAccess.class) {
					
					protected Object fetchPropertyValueFrom(Block block) {
						
						return ((OutputFileAccess)block).getAutomaticSave();
					}
					
					// Only Boolean.TRUE switches automatic save on; any other value, including
					// null, switches it off.
					protected void adjustBlockProperty(Block block, Object value) {
						
						((OutputFileAccess)block).setAutomaticSave(value == Boolean.TRUE);
					}
				};

				// Boolean.TRUE is passed to the dialog as its target value before init.
				dlg.setTargetPropertyValue(Boolean.TRUE);
				
				TreeGraphNode root = (TreeGraphNode)_treeGraphView.getModel().getRoot();
				dlg.init(root.getUserObject());

				dlg.setVisible(true);
			}
		};
		
		/**
		 * Same dialog pattern as auto save, applied to blocks that are SASServiceDependent and
		 * setting their service host alias.
		 */
		private Action _remoteServiceHostAction = new AbstractAction() {
			
			{
				putValue(Action.NAME, REMOTE_HOST);
			}
			
			public void actionPerformed(ActionEvent e) {

				CommonBlockPropertyDlg dlg;

				dlg = new CommonBlockPropertyDlg(null, REMOTE_HOST, true, SASServiceDependent.class) {
					
					protected Object fetchPropertyValueFrom(Block block) {
						
						return ((SASServiceDependent)block).getServiceHostAlias();
					}
					
					protected void adjustBlockProperty(Block block, Object value) {
						
						((SASServiceDependent)block).setServiceHostAlias(value != null ? value.toString() : null);
					}
				};

				// A null value clears the alias in adjustBlockProperty; any other value is stored
				// as its text.
				dlg.setTargetPropertyValue("RemoteHost");
				
				TreeGraphNode root = (TreeGraphNode)_treeGraphView.getModel().getRoot();
				dlg.init(root.getUserObject());

				dlg.setVisible(true);
			}
		};
		
		/**
		 * Opens the modal entity-type dialog for the model at the graph root.
		 */
		private Action _entityTypeAction = new AbstractAction() {
			
			{
				putValue(Action.NAME, ENTITY_TYPES);
			}
			
			public void actionPerformed(ActionEvent e) {

				EntityTypeDialog dlg;

				dlg = new EntityTypeDialog(null, ENTITY_TYPES, true);
				
				TreeGraphNode root = (TreeGraphNode)_treeGraphView.getModel().getRoot();
				dlg.init(root.getUserObject());

				dlg.setVisible(true);
			}
		};
		
		/**
		 * Starts with a fresh graph: createModelingPanel builds a graph model with the SimModel as
		 * root.
		 */
		private ModelUIObject(Project p, SimModel m) {

			this(p, m, null);
		}
		
		/**
		 * Reuses an existing graph model; the SimModel is taken from its root node's user object,
		 * so that root must hold a SimModel.
		 */
		private ModelUIObject(Project p, DefaultTreeGraphModel tgm) {
				
			this(p, (SimModel)((TreeGraphNode)tgm.getRoot()).getUserObject(), tgm);
		}
		
		/**
		 * The model frame is placed on the project's desktop, which the ProjectUIObject
		 * constructor registered.
		 */
		private ModelUIObject(Project p, SimModel m, DefaultTreeGraphModel tgm) {
				
			super(getProjectDesktop(p), p, m);
			init(p, m, tgm);
		}
		
		/**
		 * Runs after the superclass constructor and after this class's field initializers, so the
		 * four actions added below already exist.
		 */
		private void init(Project p, SimModel m, DefaultTreeGraphModel tgm) {

			setIcon(MODEL_ICON);
			
			// Create random stream builder for the model
			if( RandomStreamBuilderFactory.getBuilder(m) == null ) {
				
				RandomStreamBuilderFactory.newBuilder(m);
			}
			
			JInternalFrame f = getFrame();
			String title = m.getModelName();
			f.setTitle(title);
			f.setFrameIcon(MODEL_ICON);
			
			JComponent modelingPanel = createModelingPanel(m, tgm);
			f.setContentPane(modelingPanel);
			
			addAction(_anchorsAction);
			addAction(_autoSaveAction);
			addAction(_remoteServiceHostAction);
			addAction(_entityTypeAction);
			
			// The highlighter is linked only when the project object is already registered with
			// add; otherwise graph selections in this model do not highlight design-table columns.
			ProjectUIObject prjUIO = (ProjectUIObject)getUIObject(p);
			
			if( prjUIO != null ) {
				
				_treeGraphView.getVertexSelectionModel().addTreeSelectionListener(prjUIO.getDOEHighlighter());
			}
		}
		
		/**
		 * Also makes this model the project's activated model, which is the key used for the trace
		 * filter.
		 */
		public void select() {

			super.select();
			
			SimModel model = getSimModel();
			
			if( model == getProject().getActivatedModel() ) return;
			
			getProject().setActivatedModel(model);
		}
		
		public SimModel getSimModel() { return (SimModel)getUserObject(); }
		
		public SimTreeGraph getView() { return _treeGraphView; }
		
		public SimTreeGraphEditor getEditorView() { return _editorView; }
		
		/**
		 * Ignores repeated calls with the same value.
		 */
		public void setSimulationFocused(boolean isFocused) {
			
			if( isSimulationFocused() == isFocused ) return;
			
			_isSimulationFocused = isFocused;
			
			if( !isFocused ) {

				// Update explorer view
				SimulationStudio qsimApp = SimulationStudio.getInstance();
				
				if( qsimApp != null ) {
				
					JTree explorer = qsimApp.getProjectManager().getExplorerView();
					DefaultTreeModel tm = (DefaultTreeModel)explorer.getModel();
					tm.nodeStructureChanged(getTreeNode());
				}
			}
		}
		
		public boolean isSimulationFocused() { return _isSimulationFocused; }
		
		/**
		 * The random stream builder created in init becomes the default builder for this model.
		 */
		protected void activate() {
			
			super.activate();
			
			// Set default random stream builder for the activate model(simulation)
			RandomStreamBuilderFactory.setDefaultBuilder(getUserObject());
		}
		
		protected void close() {
			
			super.close();
			
			// Remove model random stream builder
			RandomStreamBuilderFactory.removeBuilder(getUserObject());
		}
		
		/**
		 * Builds the scrolled layered pane holding the render view and the editor view, stores
		 * both views in this object, and wires the graph change listener that applies edits to the
		 * model.
		 */
		JPanel createModelingPanel(SimModel model, DefaultTreeGraphModel tgm) {
			
			JPanel modelPanel = new JPanel(new BorderLayout());
			
			JLayeredPane layeredPane = new JLayeredPane();
			JScrollPane scrollPane = new JScrollPane(layeredPane);
			
			modelPanel.add(scrollPane, BorderLayout.CENTER);

			// Make render & edit components overlap
			layeredPane.setLayout(new OverlayLayout(layeredPane));

			// A fresh root carries the model both as user object and as the "entity" value, which
			// the graph change listener reads for blocks and containers.
			if( tgm == null ) {

				// Create tgm(TreeGraphModel) for the sim model
				TreeGraphNode modelRoot = new TreeGraphNode();
				
				// sim model as root
				modelRoot.setUserObject(model);
				
				// sim model as root
				modelRoot.setValue("entity", model);
				
				tgm = new DefaultTreeGraphModel(modelRoot);
			}
			
			// Create model render panel
			SimTreeGraph renderPanel = new SimTreeGraph(tgm);
			// Read back by the anchors action to find the project.
			renderPanel.putClientProperty("SimStudioProject", getProject());
			layeredPane.add(renderPanel, JLayeredPane.DEFAULT_LAYER);

			// Associate the view with the sim model
			// root(sim model)
			TreeGraphNode rootNode = (TreeGraphNode)tgm.getRoot();
			
			// Only a DefaultSimModel root gets the render view as its viewer; log and trace
			// selection use that viewer to highlight blocks.
			if( rootNode != null && rootNode.getUserObject() != null && 
					rootNode.getUserObject() instanceof DefaultSimModel ) {

				((DefaultSimModel)rootNode.getUserObject()).setViewer(renderPanel);
			}
			
			// Create block factory for the sim model
			BlockFactory blockFactory = new BlockFactory();

			// Create model edit panel
			SimTreeGraphEditor editPanel = new SimTreeGraphEditor(renderPanel, blockFactory);
			// Layer 10 is above JLayeredPane.DEFAULT_LAYER, so the editor sits on top of the
			// render view it overlaps.
			layeredPane.add(editPanel, new Integer(10));
			
			_treeGraphView = renderPanel;
			_editorView = editPanel;
			
			// Applies editor graph changes to the domain model and vetoes, by throwing
			// GraphChangeVetoException, any change it cannot apply.
			GraphChangeListener gcl = new GraphChangeListener() {
						
				public void graphChanged(GraphChangeEvent e) throws GraphChangeVetoException {
					
					// Event types: 1 vertex inserted, 3 vertex removed, 4 edge inserted, 5 edge removed
					switch( e.getType() ) {
					// Vertex inserted: the new block is added to the container block of its parent
					// node and the render view starts listening to block changes on it and on its
					// descendants.
					case 1:
						
						try {
							
							TreeGraphNode node = (TreeGraphNode)e.getFromVertex();
					        TreeGraphNode parentNode = (TreeGraphNode)node.getParent();
					        
					        Block newBlock = (Block)node.getValue("entity");
					        BlockContainer parent = (BlockContainer)parentNode.getValue("entity");
					        
					        // Change listener registration
					        if( newBlock instanceof BlockChangeSource ) {
					        	
					        	newBlock.addBlockChangeListener(_treeGraphView);
					        }
	
					        parent.addBlock(newBlock);
					        
					        // Descendants of an inserted compound vertex are collected so their
					        // blocks are registered as well.
					        ArrayList<TreeGraphNode> childNodes = findNodes(node, BlockChangeSource.class, null);
					        Block childBlock;
					        
					        for( TreeGraphNode childNode : childNodes ) {
					        	
					        	// The inserted node itself was registered above.
					        	if( childNode == node ) continue;
					        	
					        	childBlock = (Block)childNode.getValue("entity");
					        	childBlock.addBlockChangeListener(_treeGraphView);
					        }					        
						}
						catch(Exception ex) {
							
							// Any failure, including a class cast or missing "entity" value,
							// vetoes the insertion.
							throw new GraphChangeVetoException(e);
						}
						break;
						
					// Vertex removed: the block stops notifying the view, is disposed from its
					// container, and the DOE anchors it owned are dropped from the model's factor
					// and response maps.
					case 3:
						
						try {

					        TreeGraphNode node = (TreeGraphNode)e.getFromVertex();
					        TreeGraphNode parentNode = (TreeGraphNode)node.getParent();
					        
					        Block oldBlock = (Block)node.getValue("entity");
					        BlockContainer parent = (BlockContainer)parentNode.getValue("entity");
					        
					        // Change listener de-registration
					        if( oldBlock instanceof BlockChangeSource ) {
					        	
					        	oldBlock.removeBlockChangeListener(_treeGraphView);
					        }
					        
					        // Collect the anchors(experiment factor/response) of the block before removing it from the parent
					        Map<String,Object> factorAnchorMap = DOEService.getFactorMap(getUserObject()); 
							ArrayList<String> invalidFactorAnchors = collectDOEAnchors(oldBlock, factorAnchorMap);

							Map<String,Object> responseAnchorMap = DOEService.getResponseMap(getUserObject()); 
							ArrayList<String> invalidResponseAnchors = collectDOEAnchors(oldBlock, responseAnchorMap);
			
					        // Anchors are removed only when disposal succeeded; otherwise the maps
					        // stay unchanged and a message is printed.
					        if( parent.disposeBlock(oldBlock) ) {

					        	for( String anchorName : invalidFactorAnchors ) {
					        	
					        		factorAnchorMap.remove(anchorName);
					        	}

					        	for( String anchorName : invalidResponseAnchors ) {
					        	
					        		responseAnchorMap.remove(anchorName);
					        	}
					        }
					        else {
					        	
						        System.out.println("\n can't find the block in parent container " + parent);
					        }
						}
						catch(Exception ex) {
							
							throw new GraphChangeVetoException(e);
						}
						break;
		
					// Edge inserted: only validated here; both ports must be present and the
					// target must accept the source, else the edge is vetoed.
					case 4:
						
						Edge edge = e.getEdge();
				        
						InPort ip = (InPort)edge.getValue("target port");
				        OutPort op = (OutPort)edge.getValue("source port");
					
				        if( ip == null || op == null || !ip.isConnectableFrom(op) ) {
				        	
				        	throw new GraphChangeVetoException(e);
				        }
				        break;
				        
					// Edge removed: both port links are dropped; missing ports veto the removal.
					case 5:
	                    
						edge = e.getEdge();
						ip = (InPort)edge.getValue("target port");
						op = (OutPort)edge.getValue("source port");

						if( ip != null && op != null ) {

							ip.removeSource(op); op.removeTarget(ip);
						}
						else {
							
							throw new GraphChangeVetoException(e);
						}			                    
		                break;
						
					// Any other event type, including type 2, is vetoed.
					default:

						throw new GraphChangeVetoException(e);
					}
				}
				
				// Returns the names of anchors owned by the block or, when the block is a
				// container, by any block nested inside it; an empty or null map gives an empty
				// list.
				private ArrayList<String> collectDOEAnchors(Block block, Map<String,Object> anchorMap) {
					
					ArrayList<String> result = new ArrayList<String>();
					
					if( anchorMap == null || anchorMap.isEmpty() ) {
						
						return result;
					}
					
					ValueAnchor[] anchors = anchorMap.values().toArray(new ValueAnchor[0]);
					
					anchors = anchorMap.values().toArray(new ValueAnchor[0]);
					
					boolean isCompoundBlock = block instanceof BlockContainer;
					
					for( ValueAnchor anchor : anchors ) {
						
						boolean toCollect = false;
						
						if( anchor.getOwner() == block ) {
							
							toCollect = true;
						}
						else if( isCompoundBlock && anchor.getOwner() instanceof Block ) {
							
							// Walks up the owner's container chain until it meets the removed
							// block or a container that is not a Block: an anchor on C inside B
							// inside removed A goes C to B, then B to A, and matches.
							BlockContainer parent = ((Block)anchor.getOwner()).getContainer();

							while( parent != null && !toCollect ) {
								
								if( parent == block ) {
									
									toCollect = true;
								}
								else if( parent instanceof Block ) {

									parent = ((Block)parent).getContainer();
								}
								else {

									parent = null;
								}
							}
						}
						
						if( toCollect ) {
						
							result.add(anchor.getName());
						}
					}
					
					return result;
				}
				
			};
			
			editPanel.addGraphChangeListener(gcl);
			
			return modelPanel;
		}
		
		/**
		 * Depth-first, pre-order walk that appends to a single list every node whose user object
		 * is an instance of blockType, including root itself; a null root or type returns the list
		 * unchanged.
		 */
		private ArrayList<TreeGraphNode> findNodes(TreeGraphNode root, Class blockType, ArrayList<TreeGraphNode> collectedNodes) {
			
			if( collectedNodes == null ) {
				
				collectedNodes = new ArrayList<TreeGraphNode>();
			}
			
			if( root == null || blockType == null ) {
				
				return collectedNodes;
			}
			
			// The user object's class is read directly, so every visited node needs a non-null
			// user object.
			if( blockType.isAssignableFrom(root.getUserObject().getClass()) ) {
				
				collectedNodes.add(root);
			}

			TreeGraphNode child;
				
			for( int i=0; i < root.getChildCount(); i++ ) {
				
				child = (TreeGraphNode)root.getChildAt(i);
				collectedNodes = findNodes(child, blockType, collectedNodes);
			}
			
			return collectedNodes;
		}
	}
	
	/**
	 * UI object for an experiment: its frame shows the experiment's design table, whose column
	 * header selection drives the project highlighter.
	 */
	public class ExperimentUIObject extends FramedUIObject {
		
		private static final String PROPERTIES = "Properties ...";
		
		private DesignTable _designTable;
		private boolean _isSimulationFocused;
		
		private ExperimentUIObject(Project p, Experiment e) {
			
			super(getProjectDesktop(p), p, e);

			setIcon(EXPERIMENT_ICON);
			
			// createDesignTable builds the table once; later calls return the same instance.
			_designTable = createDesignTable();

			JScrollPane scrolledTable = new JScrollPane(_designTable);
			scrolledTable.setPreferredSize(new Dimension(400,200));
			
			String title = e.getName();
			JInternalFrame f = getFrame();
			f.setTitle(title);
			f.setFrameIcon(EXPERIMENT_ICON);
			// Placed 310 pixels lower than model frames at the same cascade step, so experiment
			// frames appear below them.
			f.setBounds(10 + FRAME_COUNT*15, 320 + FRAME_COUNT*15, 600, 250);
			f.setContentPane(scrolledTable);

			// _propertiesAction is declared after this constructor, but field initializers run
			// before the constructor body, so it is set here.
			addAction(_propertiesAction);
			addAction(SeparatorAction.getInstance());
			addAction(DesignTable._actionFactorInclusion);
			addAction(DesignTable._actionResponseInclusion);
			
			// As for models, the highlighter is linked only when the project object is already
			// registered.
			ProjectUIObject prjUIO = (ProjectUIObject)getUIObject(p);
			
			if( prjUIO != null ) {
				
				_designTable.getColumnHeaderSelectionModel().addListSelectionListener(prjUIO.getDOEHighlighter());
			}
		}

		public Experiment getExperiment() { return (Experiment)getUserObject(); }

		/**
		 * The inclusion actions are static and shared by all experiments, so before returning the
		 * list they are pointed at this object's design table; the last caller decides which table
		 * they act on.
		 */
		public ArrayList<Action> getActions() {
			
			DesignTable._actionFactorInclusion.putValue("sim design table", _designTable);
			DesignTable._actionResponseInclusion.putValue("sim design table", _designTable);
			
			return super.getActions();
		}
		
		/**
		 * Also makes this experiment the project's activated experiment.
		 */
		public void select() { 
			
			super.select();
			
			if( getExperiment() == getProject().getActivatedExperiment() ) return;
			
			getProject().setActivatedExperiment(getExperiment());
		}
		
		public DesignTable getView() { return _designTable; }
		
		public void setSimulationFocused(boolean isFocused) {
			
			if( isSimulationFocused() == isFocused ) return;
			
			_isSimulationFocused = isFocused;
			
			if( !isFocused ) {
				
				// Update explorer view
				SimulationStudio qsimApp = SimulationStudio.getInstance();
				
				if( qsimApp != null ) {
				
					JTree explorer = qsimApp.getProjectManager().getExplorerView();
					DefaultTreeModel tm = (DefaultTreeModel)explorer.getModel();
					tm.nodeStructureChanged(getTreeNode());
				}
			}
		}
		
		public boolean isSimulationFocused() { return _isSimulationFocused; }
		
		private DesignTable createDesignTable() {
			
			if( _designTable == null ) {
			
				_designTable = new DesignTable(getProject(), getExperiment());
			}
			
			return _designTable;
		}
		
		/**
		 * Opens the modal experiment properties dialog for the table's experiment.
		 */
		private Action _propertiesAction = new AbstractAction() {
			
			{
				putValue(Action.NAME, PROPERTIES);
			}
			
			public void actionPerformed(ActionEvent e) {
			
				ExperimentDlg dlg = new ExperimentDlg(null, PROPERTIES, true);
				dlg.init(_designTable.getExperiment());
				dlg.setVisible(true);
			}
		};
	}
	
	/**
	 * UI object without a frame that lists simulation log records in a read-only table; selecting
	 * rows highlights the source blocks in the running model's graph.
	 */
	public class LogUIObject extends UIObject {
		
		private JTable _logTable;
		private SimModel _runningModel;
		
		private LogUIObject(Project p) {
			
			// The user object is a MultipleKey over {project, LOG_UI_OBJECT} whose text "log"
			// labels the explorer node; getLogUIObject finds it by building an equal key.
			super(p, 
					new MultipleKey(new Object[] {p, LOG_UI_OBJECT}) {
			
						public String toString() { return "log"; }
					}
				);

			setIcon(LOG_ICON);
		}
		
		/**
		 * Builds the table on first use; calling it before a project is set throws
		 * IllegalStateException.
		 */
		public JTable getLogTable() {
			
			if( getProject() == null ) {
				
				throw new IllegalStateException("project is not set yet");
			}
			
			if( _logTable == null ) {

				// Read-only table model
				DefaultTableModel tm = new DefaultTableModel() {

					public boolean isCellEditable(int row, int column) {

						return false;
					}
				};

				// Column Names
				tm.addColumn("Level");
				tm.addColumn("Description");
				tm.addColumn("Source");
				tm.addColumn("Time");
				
				// Overrides JTable's handler for its own row selection: the selected rows' Block
				// sources are selected in the running model's graph, expanding collapsed
				// ancestors.
				_logTable = new JTable(tm) {
					
					public void valueChanged(ListSelectionEvent e) {
					
						super.valueChanged(e);
			
						// No running model is known until resetLogTable has captured one, and
						// intermediate drag events are skipped.
						if( e.getValueIsAdjusting() || _runningModel == null ) return;

						Project proj = (Project)getClientProperty(PROJECT);
						SimTreeGraph stg = (SimTreeGraph)_runningModel.getViewer();
						TreeSelectionModel vsm = stg.getVertexSelectionModel();
						
						if( !vsm.isSelectionEmpty() ) {
						
							vsm.clearSelection();
						}

						int [] selectedRows = getSelectedRows();
						Object block = null;
						// View column index, which matches what getValueAt expects, so a moved
						// Source column still reads correctly.
						int sourceColumn = getColumnModel().getColumnIndex("Source");
						
						for( int i=0; i < selectedRows.length; i++ ) {
							
							block = getValueAt(selectedRows[i], sourceColumn);
							
							if( block != null && block instanceof Block ) {
						
								TreeGraphNode node = SimTreeGraph.Utilities.findNode((TreeGraphNode)stg.getModel().getRoot(), block);
								
								if( node == null ) {
									
									// A block missing from the graph ends the whole pass, so later
									// selected rows are not highlighted.
									return; 
								}
								
								TreeNode [] path0 = node.getPath();
								TreePath path = new TreePath(path0);
								
								if( !vsm.isPathSelected(path) ) {
									
									vsm.addSelectionPath(path);
								}
								
								ModelUIObject uio = (ModelUIObject)getUIObject(_runningModel);
								SimTreeGraphEditor modelEditor = uio.getEditorView();
								
								if( modelEditor != null ) {
									
									TreeGraphNode parent;
									Object vv;
									
									for( int j=0; j < path0.length - 1; j++ ) {
										
										parent = (TreeGraphNode)path0[j];
										vv = parent.getValue("visual");
										
										if( vv != null && ((VisualVertex)vv).isCollapsed() ) {
											
											modelEditor.toggleCompoundNode(parent, false);
										}
									}
								}
							}
						}
					}
				};
				
				_logTable.putClientProperty(PROJECT, getProject());
			}
			
			return _logTable;
		}
		
		/**
		 * Appends one row per SimLogRecord; other LogRecord types are ignored.
		 */
		public void updateLogTable(LogRecord newRecord) {
			
			if( !(newRecord instanceof SimLogRecord) )
				return;
				
	        JTable logTable = getLogTable();
			DefaultTableModel tm = (DefaultTableModel)logTable.getModel();
			
			Object source = null, time = null;
			
	        // When parameters exist, the first is shown as the source and the second, if present,
	        // as the time; otherwise both cells stay empty.
	        if( newRecord.getParameters() != null ) {
	        	
	        	source = newRecord.getParameters()[0];
	        	
	        	if( newRecord.getParameters().length > 1) {

	        		time = newRecord.getParameters()[1];
	        	}
	        }
	        
	        tm.addRow(new Object[] {newRecord.getLevel(), newRecord.getMessage(),
					source, time});
		}
		
		/**
		 * Empties the table and captures the project's current running model, which row selection
		 * uses from then on, so it belongs at the start of a run.
		 */
		public void resetLogTable() {
			
	        JTable logTable = getLogTable();
			DefaultTableModel tm = (DefaultTableModel)logTable.getModel();
			tm.setRowCount(0);
			
			_runningModel = getProject().getRunningModel();
		}
		
		/**
		 * Log objects are not attached to the explorer by add.
		 */
		protected void activate() {}
	}
	
	/**
	 * UI object without a frame that renders tracer records into a styled text pane, applies the
	 * activated model's trace filter, and highlights the block of the line under the caret.
	 */
	public class TraceUIObject extends UIObject implements TracerListener, TraceFilterer {
		
		/**
		 * Minimum character width of the source and message columns of each trace line.
		 */
		private static final int  TRACE_COLUMN_WIDTH = 30;
		
		/**
		 * A non-zero timestamp line held back until a later record shows whether anything happened
		 * at that time.
		 */
		private String _lastNonZeroTimestampMessage = null;
		private SimpleAttributeSet _lastNonZeroTimestampAttrs = null;
		/**
		 * True until the first line is written; used to emit a synthetic zero timestamp before the
		 * first trace.
		 */
		private boolean _insertZeroTimestamp = true;
		private SimModel _runningModel;
		private JTextPane _tracePane;
		private JPopupMenu _popup;
		
		private SimpleAttributeSet _entitytraceAttribute = new SimpleAttributeSet();
		private SimpleAttributeSet _valuetraceAttribute;
		private SimpleAttributeSet _systemTraceAttribute;

		/**
		 * Same composite-key pattern as the log object, labelled "trace"; the object registers
		 * itself with the project's tracer, so it receives trace events from construction on.
		 */
		private TraceUIObject(Project p) {
			
			super(p, 
					new MultipleKey(new Object[] {p, TRACE_UI_OBJECT}) {
			
						public String toString() { return "trace"; }
					}
				);
			
			StyleConstants.setForeground(_entitytraceAttribute, Color.red);
			_valuetraceAttribute = new SimpleAttributeSet();
			StyleConstants.setForeground(_valuetraceAttribute, Color.blue);
			_systemTraceAttribute = new SimpleAttributeSet();
			// The three styles are red for records about entities, blue for other block records
			// and default for system records.
			p.getTracer().addTraceListener(this);
			setIcon(TRACE_ICON);
		}
		
		/**
		 * Builds the pane's popup once and caches it; it needs the trace pane to exist, and
		 * getTracePane calls it right after creating the pane.
		 */
		private JPopupMenu constructPopupMenu() {

			if( _popup != null ) {
				
				return _popup;
			}
			
			if( _tracePane == null ) {

				throw new IllegalStateException("Trace pane not available yet");
			}
			
			_popup = new JPopupMenu();
			
			// Only the text pane's copy action is taken from its action map; the loop stops at the
			// first match.
			Action[] actions = _tracePane.getActions();
			
			for( int i=0; i < actions.length; i++ ) {

				Object actionName = actions[i].getValue(Action.NAME);
				
				if( DefaultEditorKit.copyAction.equals(actionName) ) {
					
					_popup.add(actions[i]);
					break;
				}
			}
			
			_popup.add(new JSeparator());
			
			Action tracerEnabled = new AbstractAction() {
				
				String NAME = "Tracer Enabled";
				
				{
					putValue(Action.NAME, NAME);
				}
				
				public void actionPerformed(ActionEvent e) {
					
					getProject().getTracer().setEnabled(((JCheckBoxMenuItem)e.getSource()).isSelected());
				}
			};
			
			// The check box starts from the tracer's current enabled state and writes its new
			// state back to the tracer when toggled.
			JCheckBoxMenuItem tracerItem = new JCheckBoxMenuItem(tracerEnabled);
			_popup.add(tracerItem);
			tracerItem.setSelected(getProject().getTracer().isEnabled());

			Action tracerConfiguration = new AbstractAction() {
				
				String NAME = "Tracer Configuration...";
				
				{
					putValue(Action.NAME, NAME);
				}
				
				public void actionPerformed(ActionEvent e) {
					
					getProject();
					
					// Passes this object as the TraceFilterer, so the dialog reads and stores
					// filters through getTraceFilter and setTraceFilter.
					TracingConfigurationDialog dlg = new TracingConfigurationDialog(null, null, true, getProject(), TraceUIObject.this);
					dlg.setVisible(true);
				}
			};
			
			_popup.add(tracerConfiguration);
			
			return _popup;
		}

		/**
		 * Creates the read-only pane on first use; calling it before a project is set throws
		 * IllegalStateException.
		 */
		public JTextPane getTracePane() {
			
			if( getProject() == null ) {
				
				throw new IllegalStateException("project is not set yet");
			}
			
			if( _tracePane == null ) {
				
				_tracePane = new JTextPane();
				_tracePane.setFont(new Font("Times New Roman", Font.PLAIN, _tracePane.getFont().getSize()));
				_tracePane.setEditable(false);
				_tracePane.setCaretPosition(0);

				// The popup is created after _tracePane is assigned, which constructPopupMenu
				// requires.
				_popup = constructPopupMenu();
				_tracePane.setComponentPopupMenu(_popup);
				
				_tracePane.putClientProperty(PROJECT, getProject());
				
				// Moving the caret selects, in the running model's graph, the block referenced by
				// the line under the caret and expands its collapsed ancestors.
				_tracePane.addCaretListener(new CaretListener() {
					
					public void caretUpdate(CaretEvent e) {
						
						if( _runningModel == null ) return;

						Project proj = getProject();
						SimTreeGraph stg = (SimTreeGraph)_runningModel.getViewer();
						TreeSelectionModel vsm = stg.getVertexSelectionModel();
						
						if( !vsm.isSelectionEmpty() ) {
						
							vsm.clearSelection();
						}
						
						DefaultStyledDocument doc = (DefaultStyledDocument)_tracePane.getDocument();
	
						// Reads the "BlockReference" attribute that processTrace put on the first
						// run of the caret's paragraph; lines from system records carry none and
						// select nothing.
						Element elem = doc.getParagraphElement(e.getDot());
						Element child = elem.getElement(0);
						Object block = child.getAttributes().getAttribute("BlockReference");
	
						if( block != null && block instanceof Block ) {
							
							TreeGraphNode node = SimTreeGraph.Utilities.findNode((TreeGraphNode)stg.getModel().getRoot(), block);
							
							if( node == null ) {
								
								return; 
							}
							
							TreeNode [] path0 = node.getPath();
							TreePath path = new TreePath(path0);
							
							if( !vsm.isPathSelected(path) ) {
								
								vsm.addSelectionPath(path);
							}
							
							ModelUIObject uio = (ModelUIObject)getUIObject(_runningModel);
							SimTreeGraphEditor modelEditor = uio.getEditorView();
							
							if( modelEditor != null ) {
								
								TreeGraphNode parent;
								Object vv;
								
								for( int j=0; j < path0.length - 1; j++ ) {
									
									parent = (TreeGraphNode)path0[j];
									vv = parent.getValue("visual");
									
									if( vv != null && ((VisualVertex)vv).isCollapsed() ) {
										
										modelEditor.toggleCompoundNode(parent, false);
									}
								}
							}
						}
					}
				});
			}
			
			return _tracePane;
		}
		
		/**
		 * Empties the document and captures the running model used for caret highlighting.
		 */
		public void resetTracePane() {
			
			Document doc = getTracePane().getDocument();
			
			try {
				
				doc.remove(0, doc.getLength());
			}
			catch(BadLocationException ex) {}
			
			_runningModel = getProject().getRunningModel();
		}
	
		protected void activate() {}
		
		public void setEnabled(boolean value) {
			
		}
		
		class TestEntity extends Entity {
			
			public TestEntity() { super(); }
		}
		
		public void setTraceFilter(TraceFilter traceFilter) {
			
			TraceFilter theTraceFilter = null;
			
			if( traceFilter != null ) {
			
				// Clone the TraceFilter
				theTraceFilter = (TraceFilter)traceFilter.clone();
			}

			// Put the trace filter in the filter map
			SimModel model = getProject().getActivatedModel();
			// Filters are stored per activated model in the static map; a null filter stores null,
			// which traceAdded treats as passing every record.
			_traceFilterMap.put(model, theTraceFilter);
		}
		
		/**
		 * Method getTraceFilter
		 * 
		 * @return a copy of the TraceFilter of the activated model, or a new CompositeTraceFilter if there is none
		 */
		public TraceFilter getTraceFilter() {
			
			// Get the filter for the model
			TraceFilter traceFilter = _traceFilterMap.get(getProject().getActivatedModel());
			
			// Whip up an empty filter if a filter doesn't exist
			TraceFilter returnFilter = null;
			
			// A copy is returned, so edits by the caller take effect only when passed back through
			// setTraceFilter.
			if( traceFilter != null ) {
			
				// Return a copy of the filter
				returnFilter = (TraceFilter)traceFilter.clone();
			} 
			else {
				
				// Instantiate an empty composite filter
				returnFilter = new CompositeTraceFilter();
			}
			
			return returnFilter;
		}

		/**
		 * Each non-null record of the event that the activated model's filter accepts is rendered;
		 * without a filter every record is rendered.
		 */
		public void traceAdded(TracerEvent e) {

			TraceFilter traceFilter = _traceFilterMap.get(getProject().getActivatedModel());
			TraceRecord[] rs = e.getTraceRecords();
 
			for( int i=0; i < rs.length; i++ ) {

				if( rs[i] != null && (traceFilter == null || traceFilter.filter(rs[i])) ) {
					
					processTrace(rs[i]);
				}
			}
		}

		public void traceCleared(TracerEvent e) {}

		public void tracerToggled(TracerEvent e) {}

		/**
		 * Starts a new run: the pane is cleared, the timestamp bookkeeping returns to its initial
		 * state and the activated model's filter, if any, is reset.
		 */
		public void tracerReset(TracerEvent e) {
			
			resetTracePane();
			_lastNonZeroTimestampMessage = null;
			_lastNonZeroTimestampAttrs = null;
			_insertZeroTimestamp = true;
			
			TraceFilter traceFilter = _traceFilterMap.get(getProject().getActivatedModel());
			
			if( traceFilter != null ) {
			
				traceFilter.reset();
			}
		}
		
		/**
		 * Formats one record as a padded "source: message [subject]" line, picks its colour,
		 * defers non-zero timestamp lines until a later record follows, indents non-system lines
		 * and keeps the pane to 2000 lines.
		 */
		private void processTrace(TraceRecord record) {
			
			SimpleAttributeSet attrs;
			// Variable used to determine if the model time of this record was zero
			boolean isZeroTimestamp = false;
			// Variable used to determine if the model time of this record was non-zero
			boolean isNonZeroTimestamp = false;
			// Variable used to save the attributes of the non zero timestamp
			SimpleAttributeSet nonZeroTimestampAttrs = null;

		    // Block sources get the entity style when the subject is an Entity and the value style
		    // otherwise; every other source is a system record.
		    if( record.getSource() != null && record.getSource() instanceof Block ) {
		    	
				if( record.getSubject() != null && record.getSubject() instanceof Entity ) {
					
					attrs = _entitytraceAttribute;
				}
				else {
					
					attrs = _valuetraceAttribute;
				}
		    }
		    else {
		    	
		    	attrs = _systemTraceAttribute;
		    	
				// Only system records are checked for timestamps; exactly "Simulation time:  0.0"
				// counts as zero, any other message containing "Simulation time:" as non-zero.
				if( record.getMessage().indexOf("Simulation time:") >= 0 ) { 
					
					if( record.getMessage().equals("Simulation time:  0.0") ) { 
						
						isZeroTimestamp = true;
					}
					else {
						
						isNonZeroTimestamp = true;
						nonZeroTimestampAttrs = attrs;
					}
				}
		    }
		    
		    // Set the block reference
		    if( record.getSource() instanceof Block ) {
		    	
		    	// The attribute is added to the shared style object, so the value present at
		    	// insertion is the one the caret listener finds on that line.
		    	attrs.addAttribute("BlockReference", record.getSource());
		    }
		    
			Document doc = _tracePane.getDocument();
			Element rootElem = doc.getDefaultRootElement();
			
			try {
				
				// Create the source string ending include a ":" character
				String sourceString = "";
				Object source = record.getSource();
				
				if( source != null ) {
					
					sourceString = source.toString().trim();

					String parentBlockString = null;
					
					if( source instanceof Block ) {
					
						Block sourceBlock = (Block)source;
						BlockContainer blockContainer = sourceBlock.getContainer();
						
						if( blockContainer instanceof Block ) {
							
							Block parentBlock = (Block)blockContainer;
							parentBlockString = parentBlock.getName().trim();
						}
					}
					
					if( parentBlockString != null ) {
						
						// A block inside a container block is prefixed with the container's name:
						// source "Queue1" inside "Sub" becomes "Sub.Queue1:".
						sourceString = parentBlockString + "." + sourceString;
					}
					
					sourceString = sourceString + ":";
				}

				// create the message string
				String messageString = "";
				String msg = record.getMessage();
				
				if( msg != null ) {
					
					messageString = msg.trim();
				}
				
				// The subject is shown in brackets as the entity type name for entities, or the
				// class's simple name otherwise, for example "[Customer]".
				StringBuffer subjectBuffer = new StringBuffer("");
				Object subject = record.getSubject();
				
				if( subject != null ) {
					
					subjectBuffer.append('[');
					
					if( subject instanceof Entity ) {
						
						Entity entity = (Entity)subject;
						subjectBuffer.append(entity.getType().getName());
					}
					else {
								
						subjectBuffer.append(subject.getClass().getSimpleName());
					}
					
					subjectBuffer.append(']');
				}
				
				String subjectString = subjectBuffer.toString();
				
				// append spaces to equal the desired length of a column
				
				StringBuffer sourceBuffer = new StringBuffer(sourceString);
				int length = sourceBuffer.length();
				
				// An empty source is not padded, so system lines start directly with their
				// message.
				if( length != 0 ) {
					
					for( int i=length; i < TRACE_COLUMN_WIDTH; i++ ) {
					
						sourceBuffer.append(' ');
					}
				}
				
				
				StringBuffer messageBuffer = new StringBuffer(messageString);
				length = messageBuffer.length();
				
				// "Sub.Queue1:" (11 chars) gets 19 spaces and a 7-char message gets 23, so with
				// subject "[Customer]" the line has 30 + 30 + 10 characters plus the newline.
				for( int i=length; i < TRACE_COLUMN_WIDTH; i++ ) {
				
					messageBuffer.append(' ');
				}
				
				StringBuffer traceMessageBuffer = new StringBuffer();
				traceMessageBuffer.append(sourceBuffer.toString());
				traceMessageBuffer.append(messageBuffer.toString());
				traceMessageBuffer.append(subjectString);
				traceMessageBuffer.append('\n');
					
			  	msg = traceMessageBuffer.toString();
			  	
			  	// If this is a non zero time stamp, we need to save the msg in the
			  	// _lastNonZeroTimestampMessage and wait until
			  	// the next trace message is added to determine whether or not to append this message
			  	if( isNonZeroTimestamp ) {
			  		
			  		// Save the trace and attributes
			  		_lastNonZeroTimestampMessage = msg;
			  		// A later non-zero timestamp replaces a held one, so times with no records in
			  		// between produce no line.
			  		_lastNonZeroTimestampAttrs = nonZeroTimestampAttrs;
			  	}
			  	else {
			  		
			  		// We need to see if we need to print out the previous non-zero timestamp message
			  		if( !isZeroTimestamp && _lastNonZeroTimestampMessage != null ) {
			  			
				  		// Print out the last non-zero time stamp
				  		doc.insertString(doc.getLength(), _lastNonZeroTimestampMessage, _lastNonZeroTimestampAttrs);

				  		// Example: "Simulation time: 5.0" is held, then a block record arrives;
				  		// the 5.0 line is written first and no zero timestamp is added.
				  		_insertZeroTimestamp = false;
			  		}

			        // if no timestamp has been written yet, insert a zero timestamp first
			  		if( _insertZeroTimestamp && !isZeroTimestamp ) {
			  				
			  			// Written before the first line when no timestamp line has been written
			  			// yet, so the trace starts with a time of zero.
			  			doc.insertString(doc.getLength(), "Simulation time:  0.0\n", _systemTraceAttribute);
			  		}

			  		// A zero timestamp record also lands here and is written through the normal
			  		// path below.
			  		_insertZeroTimestamp = false;
			  		
			  		// Index of the trailing paragraph the new text goes into; the lines added by
			  		// the insert start there.
			  		int index0 = rootElem.getElementCount() - 1;
			  		
			    	// Insert the string at the end
			  		doc.insertString(doc.getLength(), msg, attrs);

			  		_lastNonZeroTimestampMessage = null;
			  		_lastNonZeroTimestampAttrs = null;
			  		
			  		// Indent the lines if necessary
			  		if( attrs != _systemTraceAttribute ) {
			  			
						// Two spaces go in front of every line added by this record, excluding the
						// new empty trailing paragraph, so a message with embedded newlines is
						// indented on each line.
						for( int i=index0; i < rootElem.getElementCount() - 1; i++ ) {
							
							Element line = rootElem.getElement(i);
							doc.insertString(line.getStartOffset(), "  ", attrs);
						}
			  		}
			  	}
			}
			catch(BadLocationException ex) { return; }
			
		  	// Limit the trace to 2000 lines
		    if( rootElem.getElementCount() > 2000 ) {
		    	
		    	// With 2003 paragraphs, removalCount is 3 and text up to the end of paragraph 2 is
		    	// removed, dropping the three oldest lines.
		    	int removalCount = rootElem.getElementCount() - 2000;
			    
		    	try {

		    		// Any failure while trimming is ignored and the extra lines stay.
		    		doc.remove(0, rootElem.getElement(removalCount - 1).getEndOffset());
		    	}
		    	catch(Exception ex) {}
		    }
		}
	}
	
	/**
	 * Static, so filters are shared by every mediator and project; each key is the model that was
	 * activated when the filter was set.
	 */
	private static final Map<SimModel,TraceFilter> _traceFilterMap;

	/**
	 * The listeners are fields declared further down, but instance initializers run before this
	 * body, so both are set when registered; without an application instance nothing is
	 * registered.
	 */
	public UIMediator(JDesktopPane desktop) {
	
		_desktop = desktop;
		
		SimulationStudio qsimApp = SimulationStudio.getInstance();
		
		if( qsimApp != null ) {
			
			JTree explorer = qsimApp.getProjectManager().getExplorerView();
			explorer.addTreeSelectionListener(_treeSelectionListener);
			explorer.getModel().addTreeModelListener(_treeModelListener);
		}
	}
	
	/**
	 * The constructUIObject methods only build objects; callers register them through add, which
	 * also attaches them to the explorer.
	 */
	public ProjectUIObject constructUIObject(Project proj) { return new ProjectUIObject(proj); }
	
	public ExperimentUIObject constructUIObject(Project proj, Experiment exp) { return new ExperimentUIObject(proj, exp); }

	public ModelUIObject constructUIObject(Project proj, SimModel model) { return new ModelUIObject(proj, model); }

	public ModelUIObject constructUIObject(Project proj, DefaultTreeGraphModel tgm) { return new ModelUIObject(proj, tgm); }
	
	protected LogUIObject constructLogUIObject(Project proj) { return new LogUIObject(proj); }

	protected TraceUIObject constructTraceUIObject(Project proj) { return new TraceUIObject(proj); }
	
	/**
	 * Registers the object under its user object, wrapping an array user object in a MultipleKey,
	 * then activates it; a later object with an equal key replaces the earlier entry.
	 */
	public void add(UIObject uio) {
		
		Object key = uio.getUserObject();
		
		if( key instanceof Object[] ) {
			
			key = new MultipleKey((Object[])key);
		}
		
		_UIObjects.put(key, uio);
		// Activation happens after registration, so lookups through getUIObject made during
		// activate already find this object.
		uio.activate();
	}
	
	/**
	 * Lookups by a MultipleKey succeed for any equal key because of its list-based equality.
	 */
	public UIObject getUIObject(Object key) { return (UIObject)_UIObjects.get(key); }
	
	/**
	 * Array lookup: tries the composite key first and, for a one-element array, falls back to the
	 * single element as a plain key.
	 */
	public UIObject getUIObject(Object[] keys) { 
		
		Object key = new MultipleKey(keys);
		Object obj = _UIObjects.get(key);
		
		if( obj == null && keys.length == 1 ) {
			
			obj = getUIObject(keys[0]);
		}
		
		return (UIObject)obj; 
	}
	
	/**
	 * Unregisters an object and closes it; null is ignored, which lets the project cascade below
	 * pass log or trace objects that were never created.
	 */
	public void remove(UIObject uio) {

		if( uio == null ) return;
		
		Object key = uio.getUserObject();
		
		if( key instanceof Object[] ) {
			
			key = Arrays.asList((Object[])key);
		}
		
		// close runs only when the map actually held an entry for the key, so removing an object
		// twice closes it once.
		if( _UIObjects.remove(key) != null ) {
			
			uio.close();
		}
		
		Object proj = uio.getProject();
		
		// Removing a project also drops its desktop, its split pane, its log object and its trace
		// object. The nested calls end there, because those objects' user objects are not the
		// project.
		if( uio.getUserObject() == proj ) {
			
			_projDesktops.remove(proj);
			_projSplitPanes.remove(proj);
			remove(this.getLogUIObject(proj));
			remove(this.getTraceUIObject(proj));
		}
	}
	
	public JDesktopPane getMainDesktop() { return _desktop; }

	/**
	 * Allowed only while no main desktop is set, that is, when the mediator was constructed with
	 * null; a second call throws IllegalStateException.
	 */
	public void setMainDesktop(JDesktopPane desktop) {
		
		if( _desktop != null ) {
			
			throw new IllegalStateException("the main desktop was already set");
		}
		
		_desktop = desktop;
	}

	/**
	 * One desktop per project; a second registration throws IllegalStateException until remove
	 * drops the first.
	 */
	public void setProjectDesktop(Object proj, JDesktopPane desktop) {
		
		if( _projDesktops.containsKey(proj) ) {
			
			throw new IllegalStateException("the project desktop was already set");
		}
		
		_projDesktops.put(proj, desktop);
	}
	
	/**
	 * Returns null for a project whose ProjectUIObject was never constructed or was removed.
	 */
	public JDesktopPane getProjectDesktop(Object proj) { return (JDesktopPane)_projDesktops.get(proj); }
	
	/**
	 * Same one-per-project rule as the desktop map.
	 */
	protected void setProjectSplitPane(Object proj, JSplitPane sp) {
		
		if( _projSplitPanes.containsKey(proj) ) {
			
			throw new IllegalStateException("the project container was already set");
		}
		
		_projSplitPanes.put(proj, sp);
	}
	
	protected JSplitPane getProjectSplitPane(Object proj) { return (JSplitPane)_projSplitPanes.get(proj); }
	
	/**
	 * Builds the {project, tag} composite key that equals the log object's own user object.
	 */
	public LogUIObject getLogUIObject(Object proj) { return (LogUIObject)getUIObject(new Object[] {proj, LOG_UI_OBJECT}); }
	
	public TraceUIObject getTraceUIObject(Object proj) { return (TraceUIObject)getUIObject(new Object[] {proj, TRACE_UI_OBJECT}); }

	/**
	 * Registry of UI objects keyed by user object (or composite key), filled by add and emptied by
	 * remove.
	 */
	private HashMap _UIObjects = new HashMap();
	private JDesktopPane _desktop;
	private HashMap _projDesktops = new HashMap();
	private	HashMap _projSplitPanes = new HashMap();
	private HashMap _projLogUIObjects = new HashMap();

	/**
	 * Explorer selection drives the matching UI object's select, which focuses its frame and
	 * activates its model or experiment.
	 */
	private TreeSelectionListener _treeSelectionListener = new TreeSelectionListener() {
		
		public void valueChanged(TreeSelectionEvent e) {
			
			JTree tree = (JTree)e.getSource();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
			
			if( node == null ) return;
			
			Object userObj = node.getUserObject();
			UIObject uio = getUIObject(userObj);
			
			if( uio != null ) {
				
				uio.select();
			}
			
			// Remembered even when no UI object exists for the node; the rename handler below
			// treats this as the object being renamed.
			_selectedUserObj = userObj;
		}
	};
	
	/**
	 * Handles in-place renaming in the explorer: the edited node temporarily holds the new name as
	 * a String, which is checked, applied to the domain object and then replaced by the domain
	 * object again.
	 */
	private TreeModelListener _treeModelListener = new TreeModelListener() {
		
		public void treeNodesChanged(TreeModelEvent e) {
			
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.getTreePath().getLastPathComponent();
			
			try {
				
		        // Events for the root carry no child indices; the resulting NullPointerException
		        // is caught and the node stays the path's last component.
		        int index = e.getChildIndices()[0];
		        node = (DefaultMutableTreeNode)node.getChildAt(index);
			}
			catch(NullPointerException exc) {}
			
			boolean toChange = true;
			
			UIObject uio = getUIObject(_selectedUserObj);
			
			// A String user object shows that the node was just edited rather than relabelled by
			// refresh.
			if( uio != null && node.getUserObject() instanceof String ) {
				
				String newName = node.getUserObject().toString();
				String oldName = uio.getUserObject().toString();
				
				if( !newName.equals(oldName) ) {
					
					TreeNode parent = node.getParent();
					
					// The new name is rejected when any sibling already shows the same text.
					for( int i=0; toChange && i < parent.getChildCount(); i++ ) {
						
						DefaultMutableTreeNode child = (DefaultMutableTreeNode)parent.getChildAt(i);
						
						if( child != node ) {
						
							toChange = !newName.equals(child.toString());
						}
					}
					
					if( !toChange ) {
						
						// On a duplicate the name stays unchanged; the node still gets its domain
						// object back below, so the old label returns.
						JOptionPane.showMessageDialog(null, "'" + newName +"' is already used", "Error", JOptionPane.ERROR_MESSAGE);
					}
					else if( _selectedUserObj instanceof Project ) {
						
						((Project)_selectedUserObj).setName(newName);
					}
					else if( _selectedUserObj instanceof Experiment ) {
						
						((Experiment)_selectedUserObj).setName(newName);
					}
					else if( _selectedUserObj instanceof SimModel ) {
						
						((SimModel)_selectedUserObj).setModelName(newName);
					}					
				}
				
				// Restores the domain object on the node and refreshes the frame title and label;
				// refresh's nodeChanged re-enters this handler, which then finds no String and
				// stops.
				node.setUserObject(_selectedUserObj);
				uio.refresh();
			}				
		}
		
		// Not in use
		public void treeNodesInserted(TreeModelEvent e) {}
		
		// Not in use
		public void treeNodesRemoved(TreeModelEvent e) {}
		
		// Not in use
		public void treeStructureChanged(TreeModelEvent e) {}
	};
	
	/**
	 * Routes frame events to the owning UI object through the frame's USER_OBJECT client property.
	 */
	private InternalFrameListener _frameListener = new InternalFrameListener() {
		
		// The frame's close button acts like deleting the object in the explorer: it is selected
		// and then removed through the explorer's delete.
		public void internalFrameClosing(InternalFrameEvent e) {
			
			JInternalFrame inFrame = (JInternalFrame)e.getSource();
			Object userObj = inFrame.getClientProperty(USER_OBJECT);
			UIObject uio = getUIObject(userObj);

			if( uio != null ) {
				
				uio.select();
				uio.getProject().getExplorer().deleteSelectedUIObjects();
			}
		}
		
		//Not in use
		public void internalFrameClosed(InternalFrameEvent e) {}
	
		//Not in use
		public void internalFrameOpened(InternalFrameEvent e) {}
	
		//Not in use
		public void internalFrameIconified(InternalFrameEvent e) {}
	
		//Not in use
		public void internalFrameDeiconified(InternalFrameEvent e) {}
	
		// Focusing a frame selects its object in the explorer.
		public void internalFrameActivated(InternalFrameEvent e) {
			
			JInternalFrame inFrame = (JInternalFrame)e.getSource();
			Object userObj = inFrame.getClientProperty(USER_OBJECT);
			UIObject uio = getUIObject(userObj);
			
			if( uio != null ) {
				
				uio.select();
			}
		}
		
		// While the object is still registered, a frame hidden by the close button is shown again;
		// once remove has dropped the object it stays hidden.
		public void internalFrameDeactivated(InternalFrameEvent e) {
			
			JInternalFrame inFrame = (JInternalFrame)e.getSource();
			Object userObj = inFrame.getClientProperty(USER_OBJECT);
			UIObject uio = getUIObject(userObj);

			if( uio != null && !inFrame.isVisible() ) {
				
				inFrame.setVisible(true);
			}
		}
	};
	
	private static ImageIcon PROJECT_ICON;
	private static ImageIcon MODEL_ICON;
	private static ImageIcon EXPERIMENT_ICON;
	private static ImageIcon LOG_ICON;
	private static ImageIcon TRACE_ICON;
	
	private static final String USER_OBJECT = "sim user object";
	private static final String PROJECT = "sim project";
	
	/**
	 * Shared cascade counter advanced by each FramedUIObject construction, in the range 1..20
	 * after the first.
	 */
	protected static int FRAME_COUNT = 0;
	
	/**
	 * Static, so the last explorer selection is shared by every mediator instance.
	 */
	private static Object _selectedUserObj;
	
	static {
		
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		// Icons are loaded from resources/images/16x16 under the working directory, so the
		// application must be started from the directory that holds them.
		String imageDir = System.getProperty("user.dir") + "/resources/images/16x16/";
		
		PROJECT_ICON = new ImageIcon(toolkit.getImage(imageDir + "RectangleCascade.gif"));
		MODEL_ICON = new ImageIcon(toolkit.getImage(imageDir + "ModelColor.gif"));
		EXPERIMENT_ICON = new ImageIcon(toolkit.getImage(imageDir + "DesignOfExperiments.gif"));
		LOG_ICON = new ImageIcon(toolkit.getImage(imageDir + "ErrorLog.gif"));
		TRACE_ICON = new ImageIcon(toolkit.getImage(imageDir + "ViewReportDetail.gif"));
		_traceFilterMap = new HashMap<SimModel,TraceFilter>();
	}
}
