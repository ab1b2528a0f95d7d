/*
 * Keeps a registry that maps projects, models, experiments and per-project log, trace and
 * animation-watch keys to wrapper objects. Each wrapper owns an explorer tree node, an icon, an
 * action list and its Swing component. Callers build a wrapper with a constructUIObject method and
 * hand it to add, which stores it and then activates it so its node joins the explorer tree. The
 * remove method closes a wrapper and, for a project, also drops its desktop, log and trace
 * wrappers. Listeners on the explorer tree and on internal frames send selection, closing and
 * in-place renames back to the matching wrapper. The project, log, trace and watch wrappers keep
 * selections in step with the model view and with experiment design tables.
 */
package com.ralnoro.analytics.simulation.app;

import com.ralnoro.analytics.simulation.DefaultSimModel;
import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.OutputFileAccess;
import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.SimModel;
import com.ralnoro.analytics.simulation.app.action.file.OnDelete;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.app.visual.CommonBlockPropertyDlg;
import com.ralnoro.analytics.simulation.app.visual.EntityTypeDialog;
import com.ralnoro.analytics.simulation.app.visual.ExperimentDlg;
import com.ralnoro.analytics.simulation.app.visual.FactorTypeDialog;
import com.ralnoro.analytics.simulation.app.visual.OnAnchors;
import com.ralnoro.analytics.simulation.app.visual.OnSimTreeGraphChange;
import com.ralnoro.analytics.simulation.app.visual.ResponseTypeDialog;
import com.ralnoro.analytics.simulation.app.visual.ResultsDialog;
import com.ralnoro.analytics.simulation.app.visual.SeparatorAction;
import com.ralnoro.analytics.simulation.app.visual.SimLogTreeTableModel;
import com.ralnoro.analytics.simulation.app.visual.SimModelBrowser;
import com.ralnoro.analytics.simulation.app.visual.SimTreeGraph;
import com.ralnoro.analytics.simulation.app.visual.SimTreeGraphEditor;
import com.ralnoro.analytics.simulation.app.visual.SimTreeTable;
import com.ralnoro.analytics.simulation.app.visual.SimTreeTableModel;
import com.ralnoro.analytics.simulation.app.visual.TraceRecordsDialog;
import com.ralnoro.analytics.simulation.app.visual.TracingConfigurationDialog;
import com.ralnoro.analytics.simulation.app.visual.designtable.DesignPointPanel;
import com.ralnoro.analytics.simulation.app.visual.designtable.DesignTable;
import com.ralnoro.analytics.simulation.app.visual.ranking.BlockRankingDialog;
import com.ralnoro.analytics.simulation.app.visual.tracefiltering.CompositeTraceFilter;
import com.ralnoro.analytics.simulation.app.visual.tracefiltering.TraceFilter;
import com.ralnoro.analytics.simulation.app.visual.tracefiltering.TraceFilterer;
import com.ralnoro.analytics.simulation.block.BlackBox;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockContainer;
import com.ralnoro.analytics.simulation.block.Submodel;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilderFactory;
import com.ralnoro.analytics.simulation.designexperiment.DOEService;
import com.ralnoro.analytics.simulation.designexperiment.DesignMatrix;
import com.ralnoro.analytics.simulation.designexperiment.ValueAnchor;
import com.ralnoro.analytics.simulation.entity.Entity;
import com.ralnoro.analytics.simulation.graph.DefaultTreeGraphModel;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;
import com.ralnoro.analytics.simulation.integration.SASServiceDependent;
import com.ralnoro.analytics.simulation.investigation.AnimationWatch;
import com.ralnoro.analytics.simulation.investigation.InvestigationCenter;
import com.ralnoro.analytics.simulation.tracing.TraceRecord;
import com.ralnoro.analytics.simulation.tracing.TracerEvent;
import com.ralnoro.analytics.simulation.tracing.TracerListener;
import com.ralnoro.analytics.simulation.utility.SimUtilities;
import com.ralnoro.analytics.simulation.visual.BaseDialog;
import com.ralnoro.analytics.simulation.visual.CheckTree;
import com.ralnoro.analytics.simulation.visual.Closeable;
import com.ralnoro.analytics.simulation.visual.GUIPreferences;
import com.ralnoro.analytics.simulation.visual.SimTabbedPane;
import com.ralnoro.analytics.simulation.visual.WindowStateInfo;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.LogRecord;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.OverlayLayout;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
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
 * Intermediate management between the user interface components in
 * SimulationStudio, projects and the components they represent.
 * 
 */
class UIMediator 
{
	/**
	 * Tag used as the second element of the [project, tag] MultipleKey under which a project's log
	 * wrapper is registered; getLogUIObject builds the same pair to find it again.
	 */
	public static final String LOG_UI_OBJECT = "LogUIObject";
	/**
	 * Tag for the [project, tag] key of a project's trace wrapper, matched by getTraceUIObject.
	 */
	public static final String TRACE_UI_OBJECT = "TraceUIObject";
	/**
	 * Tag for the [project, tag] key of a project's animation-watch wrapper, matched by
	 * getAnimationWatchUIObject.
	 */
	public static final String ANIMATION_WATCH_UI_OBJECT = "AnimationWatchUIObject";
	
	/**
	 * Client property key under which frames and panels keep their user object.
	 */
    private static final String SIM_USER_OBJECT = "sim user object";
    
    /**
     * Client property key under which the log table, the trace pane and the animation-watch tables
     * keep a reference to their project.
     */
    private static final String PROJECT = "sim project";
    
	/**
	 * These icons are loaded once, when the class is initialized, through SimContext's resource
	 * lookup; wrappers and frames share the same instances.
	 */
	private static final ImageIcon PROJECT_ICON = new ImageIcon(SimContext.getResource("/com/ralnoro/analytics/simulation/resources/images/16x16/RectangleCascade.gif"));
	private static final ImageIcon MODEL_ICON = new ImageIcon(SimContext.getResource("/com/ralnoro/analytics/simulation/resources/images/16x16/ModelColor.gif"));
	private static final ImageIcon EXPERIMENT_ICON = new ImageIcon(SimContext.getResource("/com/ralnoro/analytics/simulation/resources/images/16x16/DesignOfExperiments.gif"));
    private static final ImageIcon LOG_ICON = new ImageIcon(SimContext.getResource("/com/ralnoro/analytics/simulation/resources/images/16x16/log16x16.gif"));    
	private static final ImageIcon TRACE_ICON = new ImageIcon(SimContext.getResource("/com/ralnoro/analytics/simulation/resources/images/16x16/ViewReportDetail.gif"));    	

	private static final ImageIcon VIDEO_ICON = new ImageIcon(SimContext.getResource("/com/ralnoro/analytics/simulation/resources/images/16x16/vidPlay.gif"));
    	
	// localized message strings
	private static final String TRACE_FILE_ERROR_MSG = 
		GUIUtilities.getResourceString("TraceRecords.dialog.fileOpenError.txt");
	/**
	 * Both error texts are resolved once from the resource bundle and are shown when the trace
	 * backup file cannot be opened.
	 */
	private static final String TRACE_FILE_ERROR_TITLE = 
		GUIUtilities.getResourceString("TraceRecords.dialog.fileOpenError.title");

    // counter used to offset the initial position of new internal frames
    protected static int FRAME_COUNT = 0;
	
    /**
     * Written by the explorer selection listener and read by the tree-model listener, so an
     * in-place rename is applied to the object that was selected before editing began. It is
     * static, so every mediator instance shares it.
     */
    private static Object _selectedUserObj;	// the last selected user object
	
	// the filter for trace records
	private static final Map<SimModel, TraceFilter> _traceFilterMap = new HashMap();
	
	/**
	 * Composite map key built from an array of parts. The log, trace and watch wrappers use it as
	 * their user object, so one project can own several wrappers without key clashes.
	 */
	private class MultipleKey 
	{
		private List _keys;
		
		public MultipleKey( Object[] keys ) 
		{
			// Arrays.asList is backed by the given array, so the key reflects the array's current
			// elements and compares them element by element.
			_keys = Arrays.asList( keys );
		}
		
		/**
		 * Two keys match when they are the same object or when their part lists are equal.
		 * Anonymous subclasses count as MultipleKeys too. For example, new MultipleKey({p,
		 * "LogUIObject"}) equals the log wrapper's own key, whose toString was overridden.
		 */
		public boolean equals( Object value ) 
		{
			boolean result = super.equals(value);
			
			if ( !result ) 
			{
				if ( value instanceof MultipleKey )
				{
					MultipleKey that = (MultipleKey)value;
					result = _keys.equals( that._keys );
				}
			}
			
			return result;
		}
		
		/**
		 * Uses the list hash so that keys equal under equals land in the same HashMap bucket.
		 */
		public int hashCode() {
			return _keys.hashCode();
		}
	}
    
	/**
	 * UIObject ties a user object to its explorer tree node, its icon
	 * and the actions available for it.
	 */
	abstract class UIObject 
	{
		private Project _project;
		private DefaultMutableTreeNode _treeNode;
		private Object _userObj;
		private Icon _icon;
		/**
		 * Flag that callers set and read through setUserObjectModified and isUserObjectModified;
		 * this class only stores it.
		 */
		private boolean _isUserObjectModified;
		/**
		 * Actions offered for this object. Every constructor chain passes through the no-argument
		 * constructor, so the list starts with Delete and a separator.
		 */
		private ArrayList<Action> _actions = new ArrayList<Action>();
		
		protected void setProject( Project p ) {
			_project = p;
		}
		
		public Project getProject() {
			return _project;
		}
				
		protected void setTreeNode( DefaultMutableTreeNode n ) {
			_treeNode = n;
		}

		public DefaultMutableTreeNode getTreeNode() {
			return _treeNode;
		}
		
		/**
		 * Get the user object.
		 * 
		 * @return Object
		 */
		public Object getUserObject() {
			return _userObj;
		}
		
		/**
		 * Set the user object.
		 * 
		 * @param userObj The user object
		 */
		protected void setUserObject( Object userObj ) {
			_userObj = userObj;
		}
		
		public ArrayList<Action> getActions() {
			// Returns a shallow copy, so callers can change the list without touching this
			// object's actions; the Action objects themselves are shared.
			return (ArrayList<Action>)(_actions.clone());
		}
		
		protected void addAction( Action a ) {
			_actions.add( a );
		}

		public void setIcon( Icon icon ) {
			_icon = icon;
		}
		
		public Icon getIcon() {
			return _icon;
		}
		
		/**
		 * Seeds the action list with Delete followed by a separator; subclasses append their own
		 * actions after these.
		 */
		protected UIObject() {
			addAction( new OnDelete() );
			addAction( SeparatorAction.getInstance() );
		}
		
		/**
		 * Binds the wrapper to its project and user object. The tree node is created before
		 * setUserObject runs because the framed and tabbed overrides of setUserObject also write
		 * into the node.
		 */
		protected UIObject( Project p, Object userObj ) {
			this();			
			setProject( p );
			setTreeNode( new DefaultMutableTreeNode(userObj) );
			setUserObject( userObj );
			
			// Records a setup time stamp for the user object in the project manager; close removes
			// it again with removeSimTimeStamps.
			ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
			SimTimeStamps timeStamps = new SimTimeStamps( userObj );
			timeStamps.setSetupTime( System.currentTimeMillis() );
			pm.addSimTimeStamps( timeStamps );
		}
				
        /**
         * Perform required operations to reflect the selection of this UIObject. 
         * 
         */
		public void select() 
		{
			// Makes this object's project the selected one, then reveals and selects its node in
			// the explorer tree.
			SimulationStudio qsimApp = SimulationStudio.getInstance();
			ProjectManager pm = qsimApp.getProjectManager();
			pm.setSelectedProject( getProject() );
			
    		TreeNode node = getTreeNode();
        	
        	JTree explorer = pm.getExplorerView();
        	
        	DefaultTreeModel tm = (DefaultTreeModel)(explorer.getModel());
        	
        	// The path runs from the explorer root to this node, so the node must already be
        	// inserted for the selection to mean anything.
        	TreePath path = new TreePath( tm.getPathToRoot(node) );
        	if ( path != null ) 
        	{
        		if ( !explorer.isVisible(path) )
        			explorer.makeVisible( path );
        		
        		// Selecting the path fires the explorer selection listener, which calls select
        		// again. The isPathSelected check stops that second call from selecting the path
        		// again.
        		if ( !explorer.isPathSelected(path) )
        			explorer.setSelectionPath( path );
        	}
		}
		
        /**
         * Perform required operations to activate this UIObject. Note, make sure the parent object has
		 * been activated before trying to activate this object. This activation is the initial setting
		 * of an object to the status of being selected.
         * 
         */
		protected abstract void activate();
		
		/**
         * Perform required operations for closing this UIObject.
         * 
         */		
		protected void close() 
		{
			// Detaches the node from the explorer and drops the time stamps. It returns early when
			// no application instance exists anymore.
			SimulationStudio qsimApp = SimulationStudio.getInstance();
			
			// this might occur when we close the program
			if ( qsimApp == null ) return;
			
			ProjectManager pm = qsimApp.getProjectManager();
			DefaultTreeModel tm = (DefaultTreeModel)(pm.getExplorerView().getModel());
    		// Nodes that were never inserted, or were already removed, have no parent;
    		// removeNodeFromParent is skipped for them.
    		if ( getTreeNode() != null && getTreeNode().getParent() != null )
    			tm.removeNodeFromParent( getTreeNode() );
    		pm.getExplorerView().validate();
    		
			// Pairs with the time stamp added in the two-argument constructor.
			pm.removeSimTimeStamps(_userObj);
		}
		
		// Refreshes the presentation of this object; does nothing by default.
		public void refresh() {}
			
		/**
		 * Set the flag for indicating whether a UISim object
		 * is modified or not.
		 * 
		 * @param isModified Modified or not.
		 */
		public void setUserObjectModified( boolean isModified ) {
			_isUserObjectModified = isModified;
		}
		
		/**
		 * Determine whether a UIObject is modified or not.
		 * 
		 * @return boolean.
		 */
		public boolean isUserObjectModified() {
			return _isUserObjectModified;
		}
	}
    
	class SimIFrame extends JInternalFrame
	{
		/**
		 * Back reference that lets the vertical-layout action tell model frames from experiment
		 * frames.
		 */
		private FramedUIObject framedUIObject;

	    public SimIFrame( FramedUIObject framedUIObject,
	    		String title, 
	    		boolean resizable, 
	    		boolean closable, 
	    		boolean maximizable, 
	    		boolean iconifiable ) 
	    {
	    	// The four flags make the frame resizable, closable, maximizable and iconifiable; the
	    	// framed wrapper passes true for all of them.
	    	super(title, resizable, closable, maximizable, iconifiable);
	    	this.framedUIObject = framedUIObject;
	    }
	    
	    public FramedUIObject getFramedUIObject() {
	    	return framedUIObject;
	    }
	}
	
	/**
	 * FramedUIObject extends UIObject. It is internally framed through a JInternalFrame 
	 * placed on a JDesktopPane holding more than one such framed UIObject.
	 * 
	 * Note, make sure the parent framed UIObject has been activated
	 * before attempting to activate this child object.
	 *   
	 */
	abstract class FramedUIObject extends UIObject 
	{	
	    /**
	     * The internal frame that shows this object on its project's desktop.
	     */
	    private JInternalFrame _frame;

		/**
		 * Declares no members of its own; it only joins the tree and list selection listener
		 * interfaces so that one anonymous object can handle both.
		 */
		protected abstract class DOEHighlighter 
			implements TreeSelectionListener, ListSelectionListener
	    {
	    }

	    /**
	     * Advances the shared frame counter without creating a frame.
	     */
	    protected FramedUIObject() {
	    	super();
	    	
	      	// advance the frame offset counter, wrapping after 20 frames
        	UIMediator.FRAME_COUNT = UIMediator.FRAME_COUNT %20 + 1;	
	    }

	    /**
	     * Creates the frame, adds it to the project desktop and shows it. It then sizes the frame
	     * from the saved window state for this project name and title, or from the given defaults.
	     */
	    protected FramedUIObject( JDesktopPane desktop, Project p, Object userObj, String title, int defaultX, int defaultY, int defaultWidth, int defaultHeight  ) 
	    {
	    	super(p, userObj);
	    	// The counter cycles through 1 to 20: at 20 it becomes 20 % 20 + 1 = 1. Subclasses
	    	// compute their default offsets in the super call, before this increment, so they use
	    	// the previous count.
	    	UIMediator.FRAME_COUNT = UIMediator.FRAME_COUNT %20 + 1;
	    	
		    // setFrame also wires the frame listener and stores the user object as a client
		    // property, which the frame listener uses to find this wrapper again.
		    JInternalFrame f = new SimIFrame( this, title, true, true, true, true);
	    	setFrame( f );
	    	desktop.add(f);
	    	f.setVisible( true );
        	
	    	// Saved state is looked up by project name and frame title, so renaming either one
	    	// falls back to the default bounds.
	    	WindowStateInfo wsi = GUIPreferences.getWindowStateInfo(p.getName(), title);
        	if ( wsi != null ) {
        		f.setBounds(wsi.getWindowPosition().x, wsi.getWindowPosition().y, wsi.getWindowSize().width, wsi.getWindowSize().height);
        		if ( wsi.isMaximized() ) {
        			try {
        				// The maximized state is restored after the bounds are set, so the saved
        				// bounds remain the frame's normal size.
        				f.setMaximum(wsi.isMaximized());
        			} catch(PropertyVetoException exc) {exc.printStackTrace();}
        		}
        	}
        	else
        		f.setBounds(defaultX, defaultY, defaultWidth, defaultHeight);
	    }

	    /**
	     * Keeps the explorer node's user object in step with this wrapper's user object.
	     */
	    @Override
        protected void setUserObject( Object userObj ) {
            super.setUserObject( userObj );
            getTreeNode().setUserObject( userObj );
        }
	    
	    /**
	     * Stores the user object on the frame, attaches the shared frame listener and makes the
	     * close button hide the frame.
	     */
	    protected void setFrame( JInternalFrame f ) 
	    {
	    	_frame = f;
	    	if(getUserObject()!=null)
	    		f.putClientProperty( UIMediator.SIM_USER_OBJECT, getUserObject() );
	    	f.addInternalFrameListener( _frameListener );
	    	// With HIDE_ON_CLOSE the frame is not disposed by its close button;
	    	// internalFrameClosing deletes the object through the explorer instead, and close
	    	// disposes the frame.
	    	f.setDefaultCloseOperation( WindowConstants.HIDE_ON_CLOSE );
	    }
	    
		public JInternalFrame getFrame() {
			return _frame;
		}
		
		/**
		 * Selects the explorer node, then shows, deiconifies and focuses the frame. A veto from
		 * setIcon or setSelected is ignored.
		 */
		@Override
        public void select() {
            super.select();
            try
            {
                JInternalFrame f = getFrame();
                f.setVisible( true );
                f.setIcon( false );
                f.setSelected( true );
            }
            catch ( Exception e ) {}
        }
		
		/**
		 * Inserts this node under its project's node. The project wrapper must already be
		 * registered and activated, otherwise getUIObject returns null and nothing is inserted.
		 */
		@Override
        protected void activate() 
		{
        	// 1.	Get the UIObject for the project: A framed UIObject belongs to only
        	// 		one project, and one layer is added on the tree table for any 
        	//		nested uiobject
        	// 
        	UIObject projUIO = UIMediator.this.getUIObject( getProject() );
        	if ( projUIO != null && this != projUIO)
        	{
	        	DefaultMutableTreeNode projNode = projUIO.getTreeNode();
	
	        	// 2. 	Add this uiobject to the project both in tree model and node
	        	//
		        SimulationStudio qsimApp = SimulationStudio.getInstance();
	        	// When the project node is already attached to the explorer tree, the insert goes
	        	// through the tree model so that views are notified. Otherwise the node is only
	        	// linked to the project node directly.
	        	if ( qsimApp != null && projNode.getParent() != null ) 
	        	{
	        		ProjectManager pm = qsimApp.getProjectManager();
	        		DefaultTreeModel tm = (DefaultTreeModel)(pm.getExplorerView().getModel());
	        		// Non-model objects, such as experiments, are appended after the existing
	        		// children.
	        		int location = projNode.getChildCount();
	        		if ( getUserObject() instanceof SimModel )
	        		{
        				// Models are placed at their index in the project's model array. For
        				// example, with models [A, B, C], model B goes to position 1. A model not
        				// found in the array gets position models.length.
        				location = 0;
        				SimModel[] simModels = getProject().getModels();
        				while ( location < simModels.length && getUserObject() != simModels[location] )
        					location++;
	        		}
	        		tm.insertNodeInto( getTreeNode(), projNode, location );
	        		
	        		TreePath path = new TreePath(tm.getPathToRoot(getTreeNode()));
	    			// Expands the ancestors so that the new node can be seen.
	    			if ( path != null && !pm.getExplorerView().isVisible(path) )
	    				pm.getExplorerView().makeVisible( path );	        		
	        	}
	        	else projNode.add( getTreeNode() );
        	}
  		
        	// Shows, deiconifies and selects the frame once it is placed; a veto is ignored.
        	try 
            {
                JInternalFrame f = getFrame();
                f.setVisible( true );
                f.setIcon( false );
                f.setSelected( true );
            }
            catch ( Exception e ) {}
		}
		
		/**
		 * Detaches the tree node through UIObject.close and then disposes the frame, which the
		 * hide-on-close setting would otherwise keep.
		 */
		@Override
		protected void close() 
		{
			super.close();
			getFrame().dispose();
		}
		
		/**
		 * Does nothing when the frame title already equals the user object's text. Otherwise it
		 * updates the title and fires nodeChanged so that the explorer repaints the node.
		 */
		@Override
		public void refresh() {
			if ( getFrame().getTitle().equals(getUserObject().toString()) ) return;
			getFrame().setTitle( getUserObject().toString() );
			
			// refresh the tree table accordingly
			ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
			DefaultTreeModel tm = (DefaultTreeModel)(pm.getExplorerView().getModel());
			tm.nodeChanged( getTreeNode() );
		}
	}
	
	/**
	 * TabbedUIObject extends UIObject. It is shown as a tab of
	 * a JTabbedPane holding more than one such UIObject. 
	 * 
	 * Note, make sure the parent frame UIObject has been activated
	 * before attempting to activate this component.
	 *   
	 */
	abstract class TabbedUIObject extends UIObject 
	{		
		/**
		 * The shared tab pane that holds one tab per project.
		 */
		protected final JTabbedPane projectsTabbedPane;
				
	    /**
	     * Unlike framed objects, this creates no component of its own; the project subclass adds
	     * its panel to the tab pane.
	     */
	    protected TabbedUIObject( JTabbedPane projectsTabbedPane, Project p, Object userObj ) 
	    {
	    	super(p, userObj);
	    	this.projectsTabbedPane = projectsTabbedPane;
	    }

	    /**
	     * Keeps the explorer node's user object in step with this wrapper's user object.
	     */
	    @Override
        protected void setUserObject( Object userObj ) {
            super.setUserObject( userObj );
            getTreeNode().setUserObject( userObj );
        }
	    
        /**
         * Same placement logic as the framed variant. For a project wrapper the lookup returns the
         * wrapper itself, so this step is skipped and the project subclass inserts the node under
         * the root.
         */
        @Override
        protected void activate() 
        {
        	// 1.	Get the UIObject for the project: A framed UIObject belongs to only
        	// 		one project, and one layer is added on the tree table for any 
        	//		nested uiobject
        	// 
        	UIObject projUIO = UIMediator.this.getUIObject( getProject() );
        	if ( projUIO != null && this != projUIO)
        	{
	        	DefaultMutableTreeNode projNode = projUIO.getTreeNode();
	        	
	        	// 2. 	Add this uiobject to the project both in tree model and node
	        	//
                SimulationStudio qsimApp = SimulationStudio.getInstance();
                if ( qsimApp != null && projNode.getParent() != null ) 
	        	{
	        		ProjectManager pm = qsimApp.getProjectManager();
	        		DefaultTreeModel tm = (DefaultTreeModel)(pm.getExplorerView().getModel());
	        		int location = projNode.getChildCount();
	        		if ( getUserObject() instanceof SimModel )
	        		{
        				location = 0;
        				SimModel[] simModels = getProject().getModels();
        				while ( location < simModels.length && getUserObject() != simModels[location] )
        					location++;
	        		}
	        		tm.insertNodeInto( getTreeNode(), projNode, location );
	     
	        		TreePath path = new TreePath(tm.getPathToRoot(getTreeNode()));
	    			if ( path != null && !pm.getExplorerView().isVisible(path) )
	    				pm.getExplorerView().makeVisible( path );	        
	        	}
	        	else projNode.add( getTreeNode() );
        	}     	
        }
		
        /**
         * Repaints the node and renames the selected tab, assumed to be this project's tab, to the
         * project's current name.
         */
        @Override
        public void refresh() 
        {
            ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
            DefaultTreeModel tm = (DefaultTreeModel)(pm.getExplorerView().getModel());
            // refresh the project node in the tree table accordingly
            tm.nodeChanged( getTreeNode() );
            
			// also the title on tab
			int tabIndex = projectsTabbedPane.getSelectedIndex();
			// getSelectedIndex returns -1 when no tab is selected; in that case no title is set.
			if ( tabIndex >= 0 ) {
				projectsTabbedPane.setTitleAt(tabIndex, getProject().getName());
			}
        }
        
        /**
         * The listener pair implemented anonymously by the project wrapper to link model
         * selections with design-table column selections.
         */
        protected abstract class DOEHighlighter 
			implements TreeSelectionListener, ListSelectionListener
        {
        }
	}
		
	/**
	 * ProjectUIObject extends TabbedUIObject. It includes different objects belonging to
	 * the user interface components for projects. The overall task of them is 
	 * to provide visible business for modeling and simulation. It is a top UI
	 * object under the UI view (user can interact with it), holding 
	 * set of framed UIObjects (for model or experiment), actually the main
	 * work of interactive simulation will be done within these framed UIObjects.
	 * 
	 * Note, make sure the parent frame UIObject has been activated
	 * before attempting to activate this component.
	 *   
	 */
	class ProjectUIObject extends TabbedUIObject 
	{
		/**
		 * This constructor only sets the icon; it builds neither the project panel nor the
		 * desktop, which the Project-only constructor does.
		 */
		protected ProjectUIObject( JTabbedPane projectsTabbedPane, Project p, Object userObj ) 
		{
			super( projectsTabbedPane, p, userObj );
			setIcon( PROJECT_ICON );
		}

        /**
         * Shared guard that stops the two highlighter handlers from re-entering each other.
         * Changing a column selection fires the list handler, and that handler changes the vertex
         * selection.
         */
        private boolean _isBusy = false;
    	/**
    	 * Desktop for this project's model and experiment frames. It is registered with the
    	 * mediator and the tabbed pane so that frames created later can find it.
    	 */
    	private ProjectDesktopPane projDesktop;
    	
    	/**
    	 * Links each model view's vertex selection with the column-header selection of every
    	 * experiment design table in this project.
    	 */
    	private DOEHighlighter _doeHighlighter = new DOEHighlighter() {
            
            public void valueChanged( TreeSelectionEvent e ) 
            {
                // Ignores events that were caused by the other handler's own selection changes.
                if ( isBusy() ) return;

                setBusy(true);
                try
                {
                    // get the tree graph selection model
                    DefaultTreeSelectionModel tsm = (DefaultTreeSelectionModel)e.getSource();

                    // get the uiobject of a model related to the selection model
                    TreeNode projNode = getTreeNode();
                    // Finds the model whose graph view owns the selection model that fired. The
                    // loop stops at the first match.
                    SimModel simModel = null;
                    SimTreeGraph stg = null;
                    for ( int i = 0; i < projNode.getChildCount() && stg == null; i++ ) {
                        DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)projNode.getChildAt(i);
                        if ( childNode.getUserObject() instanceof SimModel ) {
                            simModel = (SimModel)childNode.getUserObject();
                            ModelUIObject modelUIObj = (ModelUIObject)getUIObject( simModel );
                            if ( tsm == modelUIObj.getView().getVertexSelectionModel() )
                                stg = modelUIObj.getView();
                        }
                    }

                    Block block = null;
                    // A block is taken only when a matching view was found and the selection is
                    // not empty; an emptied selection leaves block null and clears the highlights.
                    if ( simModel != null && stg != null ) {
                        TreePath path = e.getPath();
                        if ( !tsm.isSelectionEmpty() ) {
                            TreeGraphNode node = (TreeGraphNode)path.getLastPathComponent();
                            if ( node.getUserObject() instanceof Block ) {
                                block = (Block)node.getUserObject();
                            }
                        }
                    }

                    // get value anchors contained in the block
                    ArrayList selectedAnchors = new ArrayList();
                    if ( block != null ) {
                        // Gathers the names of the factor and response anchors owned by the
                        // selected block. These names are matched against design-table column
                        // names below.
                        Object[] anchors = DOEService.getFactorMap( simModel ).values().toArray();
                        for ( int i = 0; i < anchors.length; i++ ) {
                            ValueAnchor anchor = (ValueAnchor)anchors[i];
                            if ( anchor.getOwner() == block ) {
                                selectedAnchors.add( anchor.getName() );
                            }
                        }
                        anchors = DOEService.getResponseMap( simModel ).values().toArray();
                        for ( int i = 0; i < anchors.length; i++ ) {
                            ValueAnchor anchor = (ValueAnchor)anchors[i];
                            if ( anchor.getOwner() == block ) {
                                selectedAnchors.add( anchor.getName() );
                            }
                        }
                    }

                    // highlight all experiments in the project
                    DesignTable dt = null;
                    // Visits every experiment under the project node and rebuilds its header
                    // highlight from the collected names.
                    for ( int i = 0; i < projNode.getChildCount(); i++ ) {
                        DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)projNode.getChildAt(i);
                        if ( childNode.getUserObject() instanceof Experiment ) {
                            Experiment experiment = (Experiment)childNode.getUserObject();
                            ExperimentUIObject expUIObj = (ExperimentUIObject)getUIObject( experiment );
                            dt = expUIObj.getDesignTable();
                            ListSelectionModel lsm = dt.getColumnHeaderSelectionModel();
                            boolean toRepaint = false;
                            // Any old highlight is cleared first, so a deselected block leaves no
                            // marked columns.
                            if ( !lsm.isSelectionEmpty() ) {
                                lsm.clearSelection();
                                toRepaint = true;
                            }

                            DesignMatrix dm = experiment.getDesignMatrix();
                            for ( int j = 0; j < selectedAnchors.size(); j++ ) {
                                // Only anchors that the experiment's design matrix includes are
                                // marked. The column's model index is stored, which the list
                                // handler converts back to a view index.
                                if (dm.isFactorIncluded((String)selectedAnchors.get(j)) || dm.isResponseIncluded((String)selectedAnchors.get(j))){
                                    TableColumn column = dt.getColumn( selectedAnchors.get(j) );
                                    if ( column != null ) {
                                        lsm.addSelectionInterval( column.getModelIndex(), column.getModelIndex() );
                                        toRepaint = true;
                                    }
                                }
                            }

                            // erase marks on the header
                            if ( toRepaint ) {
                                // Header selection is drawn by the header, which does not repaint
                                // on its own when this selection model changes.
                                dt.getTableHeader().repaint();
                            }
                        }
                    }
                }
                finally
                {
                    setBusy(false);
                }
            }

			// The reverse direction: selecting a design-table column header selects the block that
			// owns the matching anchor in each model view.
			public void valueChanged( ListSelectionEvent e ) 
            {
                if ( isBusy() ) return;		

                setBusy(true);								
                try
                {
                    // get the design table selection model
                    DefaultListSelectionModel lsm = (DefaultListSelectionModel)e.getSource();

                    // get the uiobject of an experiment related with the selection model
                    TreeNode projNode = getTreeNode();
                    DesignTable dt = null;
                    // Finds the experiment whose design table owns the list selection model that
                    // fired.
                    for ( int i = 0; i < projNode.getChildCount() && dt == null; i++ ) {
                        DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)projNode.getChildAt(i);
                        if ( childNode.getUserObject() instanceof Experiment ) {
                            ExperimentUIObject expUIObj = (ExperimentUIObject)getUIObject(childNode.getUserObject());
                            if ( lsm == expUIObj.getDesignTable().getColumnHeaderSelectionModel() ) {
                                dt = expUIObj.getDesignTable();
                            }
                        }
                    }

                    int columnIndex = lsm.getMinSelectionIndex();
                    // Nothing is synced when the source table is not found or the selection is
                    // empty (the minimum index is -1).
                    if ( dt == null || columnIndex < 0 ) return;
                    // The selection model holds model indices, as the tree handler stores them;
                    // they are converted to a view index because getColumnName takes one.
                    columnIndex = dt.convertColumnIndexToView( columnIndex );
                    String columnName = dt.getColumnName( columnIndex );

                    SimModel simModel = null;
                    SimTreeGraph stg = null;
                    // Every model in the project has its vertex selection cleared, even when the
                    // column names none of its anchors.
                    for ( int i = 0; i < projNode.getChildCount(); i++ ) {
                        DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)projNode.getChildAt(i);
                        if ( childNode.getUserObject() instanceof SimModel ) {
                            ModelUIObject modelUIObj = (ModelUIObject)getUIObject( childNode.getUserObject() );
                            stg = modelUIObj.getView();
                            simModel = (SimModel)childNode.getUserObject();
                            TreeSelectionModel vsm = stg.getVertexSelectionModel();
                            if ( !vsm.isSelectionEmpty() ) {
                                vsm.clearSelection();
                            }
                            // The column name is looked up as a factor first and then as a
                            // response.
                            Map<String, Object> map = DOEService.getFactorMap( simModel );
                            Object anchor = map.get(columnName);
                            if ( anchor == null ) {
                                map = DOEService.getResponseMap( simModel );
                                anchor = map.get(columnName);
                            }
                            if ( anchor != null ) {
                                Object block = ((ValueAnchor)anchor).getOwner();
                                SimTreeGraphEditor modelEditor = modelUIObj.getEditorView();
                                // Selects the owning block in that model's view without clearing
                                // the rest of the selection, with auto-scroll turned on.
                                deepSyncWithModelView( (Block)block, simModel, (SimTreeGraph)stg, modelEditor, false, true );
                            }
                        }
                    }
                }
                finally
                {
                    setBusy(false);
                }
            }
			
			private boolean isBusy() {
				return _isBusy;
			}
			
			private void setBusy( boolean isBusy ) {
				_isBusy = isBusy;
			}
        };
	    
        /**
         * Opens the modal factor-type dialog for this project.
         */
        private Action _factorsAction = new AbstractAction() {
            {   GUIUtilities.initAction( this, SimulationAppProperties.FACTORS_ACTION_LABEL );
            }
    
            public void actionPerformed(ActionEvent e) {
                FactorTypeDialog dlg = new FactorTypeDialog( getProject(), null, true );
                dlg.setVisible(true);
            }
        };
         
        /**
         * Opens the modal response-type dialog for this project.
         */
        private Action _responsesAction = new AbstractAction() 
        {
            {
                GUIUtilities.initAction( this, SimulationAppProperties.RESPONSES_ACTION_LABEL );
            }
    
            public void actionPerformed(ActionEvent e) 
            {
                ResponseTypeDialog dlg = new ResponseTypeDialog( getProject(), null, SimulationAppProperties.RESPONSES_WINDOW_TITLE, true );
                dlg.setVisible(true);
            }
        };

        /**
         * Opens the modal results dialog for this project.
         */
        private Action _resultsAction = new AbstractAction() 
        {
            {
                GUIUtilities.initAction( this, SimulationAppProperties.RESULTS_ACTION_LABEL );
            }
    
            public void actionPerformed(ActionEvent e) 
            {
                ResultsDialog dlg = new ResultsDialog( getProject(), null, SimulationAppProperties.RESULTS_WINDOW_TITLE, true );
                dlg.setVisible(true);
            }
        };
        
        /**
         * Stacks the desktop's frames in full-width horizontal bands, model frames first and
         * experiment frames after them.
         */
        private Action verticalLayoutAction = new AbstractAction()
        {
            {
                GUIUtilities.initAction( this, SimulationAppProperties.VERTICAL_LAYOUT_ACTION_LABEL );
            }
            
            public void actionPerformed(ActionEvent e)
            {
                if ( projDesktop != null ) 
                {
                    JInternalFrame[] frames = projDesktop.getDesktopPane().getAllFrames();
                    if ( frames.length == 0 ) return;
                    Dimension desktopSize = projDesktop.getDesktopPane().getSize();
                    // Band height is the desktop height divided by the total frame count. For
                    // example, a 600-pixel desktop with two model frames and one experiment frame
                    // gives bands of 200 pixels at y = 0, 200 and 400. Frames of any other kind
                    // still count toward the divisor but are not moved.
                    int height = desktopSize.height / frames.length;
                    ArrayList<JInternalFrame> sortedFrames = new ArrayList<JInternalFrame>();
                    ArrayList<JInternalFrame> experimentFrames = new ArrayList<JInternalFrame>();
                    
                    // sort by model and then experiment
                    for (JInternalFrame frame : frames)
                    {
                        if (frame instanceof SimIFrame && ((SimIFrame)frame).getFramedUIObject() instanceof ModelUIObject)
                            sortedFrames.add(frame);
                        else if (frame instanceof SimIFrame && ((SimIFrame)frame).getFramedUIObject() instanceof ExperimentUIObject)
                            experimentFrames.add(frame);
                    }                    
                    sortedFrames.addAll(experimentFrames);
                    
                    for (int i=0; i<sortedFrames.size(); i++) {
                        sortedFrames.get(i).setBounds( 0, i * height, desktopSize.width, height );
                    }
                }
            }
        };
        
		/**
		 * Panel shown in this project's tab. It is also the component that identifies the tab when
		 * the project is selected or removed.
		 */
		private CloseablePanel projectPanel;
		
        private class CloseablePanel extends JPanel implements Closeable {
            /**
             * Closing the tab selects the project, removes its tab and deletes its wrappers
             * through the explorer. The result of that deletion is returned.
             */
            public boolean close()
            {
                // make sure we are switched to this project
                select();                
                
                // remove ourselves as active tab
                SimulationStudio.getInstance().getProjectsTabbedPane().removeProject(getProject());
                
                return getProject().getExplorer().deleteUIObjects(ProjectUIObject.this);
            }
        }
        
		/**
		 * Builds the project tab, registers a new desktop for it and adds the project-level
		 * actions and the desktop's context menu.
		 */
		protected ProjectUIObject( Project p ) 
		{
			super( UIMediator.this.getProjectsTabbedPane(), p, p );
	    	setIcon( PROJECT_ICON );

        	// create the project panel and add it to a project tab
        	projectPanel = new CloseablePanel();
        	projectPanel.setLayout( new BorderLayout() );
        	if (getUserObject()!=null)
        		projectPanel.putClientProperty( UIMediator.SIM_USER_OBJECT, getUserObject() );
		    projectsTabbedPane.add( p.getName(), projectPanel );
		    // Keeps the project manager's selected project in step when the user switches tabs.
		    ChangeListener changeListener = new ChangeListener() 
		    {
				public void stateChanged(ChangeEvent changeEvent) 
				{
					if (projectPanel == projectsTabbedPane.getSelectedComponent())
					{
						SimulationStudio.getInstance().getProjectManager().setSelectedProject(p);
					}
				}
		      };
		    projectsTabbedPane.addChangeListener(changeListener);
		    
		    // get the project desktop pane
		    projDesktop = new ProjectDesktopPane(p);
		    
	    	// register the project desktop pane
		    UIMediator.this.setProjectDesktop( p, projDesktop );
		    // The desktop is also registered with the tabbed pane; setProjectDesktop above throws
		    // if this project already has one.
		    SimulationStudio.getInstance().getProjectsTabbedPane().registerProjectDesktop(p, projDesktop);
		    
		    // a scroll pane is set up for the desktop, but the desktop itself is added to the panel
		    JScrollPane sp = new JScrollPane();
		    JViewport vp = new JViewport();
		    vp.setView(projDesktop);
		    sp.setViewport(vp);
		    projectPanel.add(projDesktop, BorderLayout.CENTER);
		    
		    // and add actions
			addAction( _factorsAction );
			// Actions are appended after the Delete and separator entries added by the base
			// constructor.
			addAction( _responsesAction );
			addAction( SeparatorAction.getInstance() );
			addAction( _resultsAction );			
			
			// create context popup
			MouseListener ml = new MouseAdapter() {
				// Both press and release are forwarded because platforms differ in which of the
				// two reports the popup trigger.
				public void mousePressed(MouseEvent e) {
					handleMousePressedOrReleased(e);
				}
				
				public void mouseReleased(MouseEvent e) {
					handleMousePressedOrReleased(e);
				}
				
				private void handleMousePressedOrReleased(MouseEvent e) 
				{
					if (e.isPopupTrigger())
					{
						JPopupMenu popup = new JPopupMenu(); 
						popup.add( _factorsAction );
						popup.add( _responsesAction );
						popup.addSeparator();
						popup.add( _resultsAction );
						popup.addSeparator();
						popup.add(verticalLayoutAction);
						popup.show( (Component)e.getSource(), e.getX(), e.getY() );
					}
				}				
			};
			
			// The context menu is attached to the desktop's inner pane, so it appears on
			// right-clicks on empty desktop space.
			projDesktop.getDesktopPane().addMouseListener(ml);
		}
				
		/**
		 * The base step finds this wrapper as its own project object and skips insertion, so the
		 * project node is appended under the explorer root here.
		 */
		@Override
        protected void activate()
        {
        	super.activate();
        	
        	SimulationStudio qsimApp = SimulationStudio.getInstance();
        	if ( qsimApp != null ) 
        	{
        		ProjectManager pm = qsimApp.getProjectManager();
        		DefaultTreeModel tm = (DefaultTreeModel)(pm.getExplorerView().getModel());
        		MutableTreeNode root = (MutableTreeNode)(tm.getRoot());
        		tm.insertNodeInto( getTreeNode(), root, root.getChildCount() );
        	}
        }
			
		/**
		 * Selects the explorer node and this project's tab. When the preference asks to reopen the
		 * last project, the project's path is saved as the last one opened.
		 */
		@Override
		public void select() {
			super.select();
			
			projectsTabbedPane.setSelectedComponent( projectPanel );
			
			if(GUIPreferences.startWithLastProject()){
				try {
					if(getProject().getFilePath()!=null){
						// getCanonicalPath can throw IOException. In that case the preference, the
						// menu and the saved settings are left unchanged.
						GUIPreferences.setLastOpenedProject(getProject().getFilePath().getCanonicalPath());
						// re-create open file menu
						SimulationStudio.getInstance().recreateOpenFileMenu();
						GUIPreferences.save(SimUtilities.getSimPreferences());
					}
				}
				catch ( IOException e ) {}
			}
		}
		
		/**
		 * Detaches the project node. It then unregisters and closes the wrappers of all the
		 * project's models and experiments, and removes the project's tab.
		 */
		@Override
	    protected void close() 
	    {
			super.close();
						
			Project proj = getProject();			
			// Every model's UIObject and stream builder are removed here. All experiment UIObjects
			// are removed.
			UIObject uio = null;
			SimModel[] models = proj.getModels();
			for ( int m = 0; m < models.length; m++ ) {
				uio = UIMediator.this.getUIObject(models[m]);
				if(uio!=null) {
					UIMediator.this.remove(uio);
					// The random stream builder is removed only for models that had a registered
					// wrapper.
					RandomStreamBuilderFactory.removeBuilder(models[m]);
				}
			}
			
		    Experiment[] exps = proj.getExperiments();
			for ( int i = 0; i < exps.length; i++ )
			{
				uio = UIMediator.this.getUIObject( exps[i] );
				if ( uio != null ) UIMediator.this.remove( uio );
			}
		
			// Removing the panel removes the project's tab from the shared tab pane.
			projectsTabbedPane.remove( projectPanel );			
		}
		
		/**
		 * Model and experiment wrappers register this object on their selection models when they
		 * are built.
		 */
		TabbedUIObject.DOEHighlighter getDOEHighlighter() {
		    return _doeHighlighter;
		}
    }
	    
    /**
     * Frame showing one simulation model as an editable tree graph, with actions that set
     * properties across the model's blocks.
     */
    class ModelUIObject extends FramedUIObject 
    {
        /**
         * Flag set through setSimulationFocused; clearing it refreshes the node's subtree in the
         * explorer.
         */
        private boolean _isSimulationFocused;
    	
    	private SimTreeGraph _treeGraphView;
    	private SimTreeGraphEditor _editorView;

    	/**
    	 * Created in createModelingPanel, because it needs the graph view. init adds it to the
    	 * action list only after the panel exists.
    	 */
    	private Action _anchorsAction;

    	/**
    	 * Edits the automatic-save setting of the model's OutputFileAccess blocks in one dialog,
    	 * which starts from the model root.
    	 */
    	private Action _autoSaveAction = new AbstractAction() {
            {
                GUIUtilities.initAction( this, SimulationAppProperties.AUTO_SAVE_RESULTS_ACTION_LABEL );
            }
    
            public void actionPerformed( ActionEvent e ) {
                CommonBlockPropertyDlg dlg = new CommonBlockPropertyDlg( null, SimulationAppProperties.AUTO_SAVE_RESULTS_WINDOW_TITLE, true, OutputFileAccess.class ) {
                    protected Object fetchPropertyValueFrom( Block block ) {
                        return ((OutputFileAccess)block).getAutomaticSave();
                    }

                    // Only the shared Boolean.TRUE instance switches automatic saving on; any
                    // other value switches it off.
                    protected void adjustBlockProperty( Block block, Object value ) {
                        ((OutputFileAccess)block).setAutomaticSave( value==Boolean.TRUE );
                    }
                };
                dlg.setDefaultPropertyValue( Boolean.TRUE );
                TreeGraphNode root = _treeGraphView.getModel().getRoot();
                dlg.init( root.getUserObject() );
                dlg.setVisible( true );
            }
        };

        /**
         * Edits the service host alias of the model's SASServiceDependent blocks in one dialog,
         * with "RemoteHost" as the default value.
         */
        private Action _remoteServiceHostAction = new AbstractAction() {
            {
                GUIUtilities.initAction( this, SimulationAppProperties.REMOTE_SERVICE_HOST_ACTION_LABEL );
            }
    
            public void actionPerformed( ActionEvent e ) {
                CommonBlockPropertyDlg dlg = new CommonBlockPropertyDlg( null, SimulationAppProperties.REMOTE_SERVICE_HOST_WINDOW_TITLE, true, SASServiceDependent.class ) {
                    protected Object fetchPropertyValueFrom( Block block ) {
                        return ((SASServiceDependent)block).getServiceHostAlias();
                    }

                    // A null value clears the alias; any other value is stored as its text.
                    protected void adjustBlockProperty( Block block, Object value ) {
                        ((SASServiceDependent)block).setServiceHostAlias( value!=null ? value.toString() : null );
                    }
                };
                dlg.setDefaultPropertyValue( "RemoteHost" );
                TreeGraphNode root = _treeGraphView.getModel().getRoot();
                dlg.init( root.getUserObject() );
                dlg.setVisible( true );
            }
        };

        /**
         * Opens the entity-type dialog for the model, starting at the root's user object.
         */
        private Action _entityTypeAction = new AbstractAction() {
            {
                GUIUtilities.initAction( this, SimulationAppProperties.ENTITY_TYPE_ACTION_LABEL );
            }
    
            public void actionPerformed( ActionEvent e ) {
                EntityTypeDialog dlg = new EntityTypeDialog( null, SimulationAppProperties.ENTITY_TYPE_WINDOW_TITLE, true );
                TreeGraphNode root = _treeGraphView.getModel().getRoot();
                dlg.init( root.getUserObject() );
                dlg.setVisible( true );
            }
        };
                
        /**
         * Opens the block-ranking dialog for the model, starting at the root's user object.
         */
        private Action _blockRankingAction = new AbstractAction() {
        	{
				GUIUtilities.initAction( this, SimulationAppProperties.BLOCK_RANKING_ACTION_LABEL );
        	}
		
			public void actionPerformed( ActionEvent e ) {
				BlockRankingDialog dlg = new BlockRankingDialog( null, SimulationAppProperties.BLOCK_RANKING_WINDOW_TITLE, true );
				TreeGraphNode root = _treeGraphView.getModel().getRoot();
				dlg.init( root.getUserObject() );
				dlg.setVisible( true );
			}
        };

        /**
         * Opens a new model browser on this model's editor each time the action runs.
         */
        private Action _searchAction = new AbstractAction() {
            {
                GUIUtilities.initAction( this, SimulationAppProperties.SEARCH_ACTION_LABEL );
            }
            
            public void actionPerformed( ActionEvent e ) {
                SimTreeGraphEditor modelEditor = getEditorView();
                SimModelBrowser _myBrowser = new SimModelBrowser( modelEditor );
                _myBrowser.setVisible( true );
                }
        };

    	/**
    	 * Builds a new graph model rooted at the given simulation model.
    	 */
    	protected ModelUIObject( Project p, SimModel m ) 
    	{
    		this( p, m, null );
    	}

    	/**
    	 * Reuses an existing graph model, whose root must hold the SimModel.
    	 */
    	private ModelUIObject( Project p, DefaultTreeGraphModel tgm ) {
    		this( p, (SimModel)(tgm.getRoot().getUserObject()), tgm );
    	}

    	private ModelUIObject( Project p, SimModel m, DefaultTreeGraphModel tgm ) 
    	{
    		// Default frame position is (10 + 15n, 10 + 15n) with a size of 600 x 300, where n is
    		// the frame count before this frame's increment. For n = 3 that gives (55, 55).
    		super( UIMediator.this.getProjectDesktop(p).getDesktopPane(), p, m, m.getModelName(), 10 + UIMediator.FRAME_COUNT*15, 10 +UIMediator.FRAME_COUNT*15, 600, 300 );

    		init( p, m, tgm );
    	}

    	/**
    	 * Sets icons and creates a random stream builder when the model has none. It then builds
    	 * the modeling panel, fills the actions and links the vertex selection to the project
    	 * highlighter.
    	 */
    	private void init( Project p, SimModel m, DefaultTreeGraphModel tgm ) {
    		setIcon( MODEL_ICON );

    		// set up a default stream builder for the model, if none stream builder found
    		if ( RandomStreamBuilderFactory.getBuilder(m) == null )
    			RandomStreamBuilderFactory.newBuilder(m);

    		JInternalFrame f = getFrame();
    		f.setFrameIcon( MODEL_ICON );
    		// Must run before _anchorsAction is added, because createModelingPanel is what creates
    		// that action.
    		JComponent modelingPanel = createModelingPanel( m, tgm );
    		f.setContentPane( modelingPanel );

    		addAction( _anchorsAction );
    		addAction( _autoSaveAction );
    		addAction( _remoteServiceHostAction );
    		addAction( _entityTypeAction );
    		addAction( _blockRankingAction );
    		addAction( SeparatorAction.getInstance() );
            addAction( _searchAction );
			
			// When the project wrapper is not registered yet, this model's selections do not drive
			// the design-table highlights.
			ProjectUIObject projUIO = (ProjectUIObject)getUIObject(p);
			if(projUIO!=null) {
				_treeGraphView.getVertexSelectionModel().addTreeSelectionListener(projUIO.getDOEHighlighter());
			}
    	}

    	/**
    	 * Besides selecting the frame, makes this the project's activated model and refreshes the
    	 * animation-watch wrapper when the activated model changes.
    	 */
    	@Override
    	public void select() {
    		super.select();

    		SimModel model = getSimModel();
    		if ( model == getProject().getActivatedModel() ) 
    			return;
    		else 
    		{	
    			getProject().setActivatedModel(model);
    			// The watch wrapper is looked up by the [project, tag] key, so it must be
    			// registered before a second model can be selected.
    			UIMediator.this.getAnimationWatchUIObject(getProject()).refresh();    			
    		}
    	}

    	public SimModel getSimModel() {
    		return (SimModel)getUserObject();
    	}

    	public SimTreeGraph getView() {
    		return _treeGraphView;
    	}

    	public SimTreeGraphEditor getEditorView() {
    		return _editorView;
    	}

    	/**
    	 * Repeating the current value does nothing. Clearing the flag tells the explorer that this
    	 * node's subtree structure changed.
    	 */
    	public void setSimulationFocused( boolean isFocused ) 
    	{
    		if ( isSimulationFocused()==isFocused ) 
    			return;

    		_isSimulationFocused = isFocused;

    		// refresh the tree table structure
    		if ( !isFocused ) {
    			SimulationStudio qsimApp = SimulationStudio.getInstance();
    			if ( qsimApp != null ) {
    				JTree explorer = qsimApp.getProjectManager().getExplorerView();
    				DefaultTreeModel tm = (DefaultTreeModel)(explorer.getModel());
    				tm.nodeStructureChanged( getTreeNode() );
    			}		
    		}
    	}	

    	public boolean isSimulationFocused() {
    		return _isSimulationFocused;
    	}		


    	/**
    	 * After the node is placed, makes this model's stream builder the default one.
    	 */
    	@Override
    	protected void activate() {
    		super.activate();

    		Object m = getUserObject();
    		RandomStreamBuilderFactory.setDefaultBuilder(m);
        }

        /**
         * Besides closing the frame, drops the model's stream builder and its animation watch
         * settings.
         */
        @Override
        protected void close() 
        {
            super.close();
			
			Object m = getUserObject();
			RandomStreamBuilderFactory.removeBuilder(m);
			InvestigationCenter.removePolicyMap( "policy.type.animation", m );
		}

    	/**
    	 * Builds an overlay of the graph renderer and a transparent editor on top of it, inside a
    	 * scroll pane, and stores both as this wrapper's views.
    	 */
    	JPanel createModelingPanel( SimModel model, DefaultTreeGraphModel tgm ) 
    	{
    		JPanel modelPanel = new JPanel( new BorderLayout() );

    		JLayeredPane layeredPane = new JLayeredPane();
    		JScrollPane scrollPane = new JScrollPane( layeredPane );
    		modelPanel.add( scrollPane, BorderLayout.CENTER );

    		// OverlayLayout stacks the renderer and the editor over the same area instead of
    		// placing them side by side.
    		layeredPane.setLayout( new OverlayLayout(layeredPane) );

    		// Without a given graph model, a single root node holding the simulation model is
    		// created; the root's "entity" value is also set to the model.
    		if ( tgm == null ) {
    			TreeGraphNode modelRoot = new TreeGraphNode();
    			modelRoot.setUserObject( model );
    			modelRoot.setValue( "entity", model );

    			tgm = new DefaultTreeGraphModel( modelRoot );
    		}

    		SimTreeGraph renderPanel = new SimTreeGraph( tgm );
    		renderPanel.putClientProperty( "SimStudioProject", getProject() );
    		layeredPane.add( renderPanel, JLayeredPane.DEFAULT_LAYER );

    		// tell the sim model about who is viewing itself
    		TreeGraphNode rootNode = tgm.getRoot();
    		// A DefaultSimModel learns which view renders it; other code reaches the view through
    		// SimModel.getViewer.
    		if ( rootNode != null && rootNode.getUserObject() != null && rootNode.getUserObject() instanceof DefaultSimModel ) {
    			((DefaultSimModel)rootNode.getUserObject()).setViewer( renderPanel );
    		}

    		BlockFactory blockFactory = new BlockFactory();
    		SimTreeGraphEditor editPanel = new SimTreeGraphEditor( renderPanel, blockFactory );
    		// Layer 10 lies above JLayeredPane.DEFAULT_LAYER (0), so the editor receives mouse
    		// input over the renderer.
    		layeredPane.add( editPanel, new Integer(10) );	// level 10

    		_treeGraphView = renderPanel;
    		_editorView = editPanel;

    		// The anchors action and the graph-change listener both act on the renderer that was
    		// just created.
    		_anchorsAction = new OnAnchors( _treeGraphView );
    		GraphChangeListener gcl = new OnSimTreeGraphChange( _treeGraphView  );
    		editPanel.addGraphChangeListener( gcl );

    		AdjustmentListener al = new AdjustmentListener() {
    			public void adjustmentValueChanged( AdjustmentEvent e ) {
    				JScrollBar bar = (JScrollBar)(e.getSource());
    				// Scroll step is 3 % of the bar's maximum. For example, a maximum of 2000
    				// gives a step of 60. Below a maximum of 34 the product truncates to 0 and the
    				// step is left unchanged.
    				int increment = (int)(bar.getMaximum() * 0.03);
    				if ( increment > 0  )
    					bar.setUnitIncrement( increment );
    			}
    		};
    		scrollPane.getHorizontalScrollBar().addAdjustmentListener( al );
    		al = new AdjustmentListener() {
    			public void adjustmentValueChanged( AdjustmentEvent e ) {
    				JScrollBar bar = (JScrollBar)(e.getSource());
    				int increment = (int)(bar.getMaximum() * 0.03);
    				if ( increment > 0  )
    					bar.setUnitIncrement( increment );
    			}
    		};
    		scrollPane.getVerticalScrollBar().addAdjustmentListener( al );

    		return modelPanel;
    	}
    }

	/**
	 * Frame showing one experiment's design table; a design-point view can be opened beside it as
	 * a second tab.
	 */
	class ExperimentUIObject extends FramedUIObject {
        private DesignTable _designTable;
    	private DesignPointPanel _designPointPanel;
        private Container _contentPane;
        private boolean _isSimulationFocused;	
    
        protected ExperimentUIObject( Project p, Experiment e ) {
            // Experiment frames use the same horizontal offset as model frames but start at y =
            // 320 + 15n, below the model frames, with a size of 600 x 250.
            super( UIMediator.this.getProjectDesktop(p).getDesktopPane(), p, e, e.getName(), 10 + UIMediator.FRAME_COUNT*15, 320 + UIMediator.FRAME_COUNT*15, 600, 250 );
            setIcon( EXPERIMENT_ICON );

        	// Starts as a plain panel holding the scrolled table; the design-point action may
        	// later replace it with a tab pane.
        	_contentPane = new JPanel( new BorderLayout() );
			_designTable = createDesignTable();
			JScrollPane scrolledTable = new JScrollPane(_designTable);
			_contentPane.add( scrolledTable, BorderLayout.CENTER );
			scrolledTable.setPreferredSize( new Dimension(400, 200) );

    		e.getName();

    		JInternalFrame f = getFrame();
    		f.setFrameIcon( EXPERIMENT_ICON );
    		f.setContentPane(_contentPane);
                    
    		addAction( _propertiesAction );
    		addAction( SeparatorAction.getInstance() );
    		// The two inclusion actions are shared objects owned by DesignTable; getActions points
    		// them at this table before the actions are returned.
    		addAction( DesignTable._actionFactorInclusion );
    		addAction( DesignTable._actionResponseInclusion );
    		addAction( SeparatorAction.getInstance() );
            addAction( _onDesignPointView );
			
			// When the project wrapper exists, the column-header selection is linked with the
			// model views through the project highlighter.
			ProjectUIObject projUIO = (ProjectUIObject)getUIObject(p);
			if(projUIO!=null) {
				_designTable.getColumnHeaderSelectionModel().addListSelectionListener(projUIO.getDOEHighlighter());
			}
    	}

    	public Experiment getExperiment() {
    		return (Experiment)getUserObject();
    	}

    	/**
    	 * The shared inclusion actions are pointed at this experiment's table each time the action
    	 * list is requested, so a menu built from the list acts on the right table.
    	 */
    	public ArrayList<Action> getActions() {
    		DesignTable._actionFactorInclusion.putValue( "sim design table", _designTable );
    		DesignTable._actionResponseInclusion.putValue( "sim design table", _designTable );
    		return super.getActions();
    	}

    	/**
    	 * Selecting the frame also makes this experiment the project's activated experiment, when
    	 * it is not already.
    	 */
    	public void select() {
    		super.select();

    		if ( getExperiment() == getProject().getActivatedExperiment() ) 
    			return;
    		else 
    			getProject().setActivatedExperiment( getExperiment() );
    	}

    	public DesignTable getDesignTable() {
    		return _designTable;
    	}

    	/**
    	 * Repeating the current value does nothing. Clearing the flag refreshes this node's
    	 * subtree in the explorer.
    	 */
    	public void setSimulationFocused( boolean isFocused ) 
    	{
    		if ( isSimulationFocused()==isFocused ) 
    			return;

    		_isSimulationFocused = isFocused;

    		// refresh the tree table structure
    		if ( !isFocused ) {
    			SimulationStudio qsimApp = SimulationStudio.getInstance();
    			if ( qsimApp != null ) {
    				JTree explorer = qsimApp.getProjectManager().getExplorerView();
    				DefaultTreeModel tm = (DefaultTreeModel)(explorer.getModel());
    				tm.nodeStructureChanged( getTreeNode() );
    			}
    		}
    	}
    	
    	public boolean isSimulationFocused() {
    		return _isSimulationFocused;
    	}		

    	/**
    	 * Creates the design table for this experiment on first use and returns the same table
    	 * afterwards.
    	 */
    	private DesignTable createDesignTable() {
    		if ( _designTable == null ) {
    			_designTable = new DesignTable( getProject(), getExperiment() );
    		}

    		return _designTable;
    	}

        /**
         * Tab header made of a label and a small close button drawn as an X.
         */
        private class ClosableTabTitle extends JPanel {
            private JTabbedPane _tabPane;

            private class TabCloseButton extends JButton {
        
                public TabCloseButton( JTabbedPane tabPane ) {
                    // A fixed 17 x 17 size, with no border and no fill, leaves only the drawn
                    // cross visible.
                    setPreferredSize( new Dimension( 17, 17 ) );
                    setMinimumSize( new Dimension( 17, 17 ) );
                    setBorder( new EmptyBorder(0, 0, 0, 0) );
                    setContentAreaFilled( false );
                    setOpaque( false );
                }

                /**
                 * Draws an X with 2-pixel lines, shifted by one pixel while pressed and drawn in
                 * magenta on rollover.
                 */
                public void paintComponent( Graphics g ) {
                    super.paintComponent( g ); 
                    Graphics2D g2 = (Graphics2D)g;
                    if ( getModel().isPressed() ) {
                      g2.translate( 1, 1 );
                    }
                    g2.setStroke( new BasicStroke(2) );
                    if ( getModel().isRollover() ) {
                      g2.setColor( Color.MAGENTA );
                    } else {
                      g2.setColor( Color.BLACK );
                    }
                    // With delta 7 on a 17 x 17 button, the lines run from (7, 7) to (12, 12) and
                    // from (12, 7) to (7, 12).
                    int delta = 7;
                    g2.drawLine( delta, delta, getWidth() - delta + 2, getHeight() - delta + 2 );
                    g2.drawLine( getWidth() - delta + 2, delta, delta, getHeight() - delta + 2 );
                }

                protected void fireActionPerformed( ActionEvent e ) {
                    super.fireActionPerformed( e );
                }
            }

            public ClosableTabTitle( String title, JTabbedPane tabPane ) {
                _tabPane = tabPane;
      
                setLayout( new FlowLayout( FlowLayout.LEFT, 0, 0) );
                setBorder( new EmptyBorder(0, 0, 0, 0) );
                setOpaque( false );
    
                JLabel tabTitle = new JLabel( title );
                add( tabTitle );
                add( new TabCloseButton( _tabPane ) );
            }
    }


        /**
         * Opens the experiment properties dialog for the experiment shown in the design table.
         */
        private Action _propertiesAction = new AbstractAction() {
            {   GUIUtilities.initAction( this, SimulationAppProperties.EXPERIMENT_PROPERTIES_ACTION_LABEL );
            }
    
            public void actionPerformed(ActionEvent e) {
                ExperimentDlg dlg = new ExperimentDlg( null, SimulationAppProperties.EXPERIMENT_PROPERTIES_WINDOW_TITLE, true );
                dlg.init( _designTable.getExperiment() );
                dlg.setVisible(true);
            }
        };
    
    
        /**
         * Opens, or reuses, the design-point panel in a second tab and shows the point selected in
         * the design matrix.
         */
        private Action _onDesignPointView = new AbstractAction() {
            {   GUIUtilities.initAction( this, SimulationAppProperties.DESIGN_POINT_VIEW_ACTION_LABEL );
            }
    
            public void actionPerformed(ActionEvent e) {
        
                if ( _designTable==null ) return;
        
                // The panel is created on first use and reused until its tab is closed.
                if ( _designPointPanel==null ) {
                    _designPointPanel = new DesignPointPanel(_designTable);
                }

            	JTabbedPane tabPane;
            	boolean newTabPane = false;
            	// The exact-class test detects the plain starting panel. Its first component, the
            	// scrolled table, becomes the first tab, and the tab pane becomes the frame's
            	// content.
            	if ( _contentPane.getClass()==JPanel.class ) {
            		tabPane = new JTabbedPane();
            		newTabPane = true;
            		tabPane.addTab( SimulationAppProperties.DESIGN_MATRIX_TAB_TITLE, _contentPane.getComponent(0) );
            		getFrame().setContentPane( tabPane );
            		_contentPane = tabPane;
            	}
            	else {
            		tabPane = (JTabbedPane)_contentPane;
            	}
            	// The design-point tab is appended and selected.
            	tabPane.addTab( SimulationAppProperties.DESIGN_POINT_TAB_TITLE, _designPointPanel );
            	tabPane.setSelectedIndex( tabPane.getTabCount()-1 );
            	// The popup listener is attached only once, to a newly made tab pane.
            	if ( newTabPane ) tabPane.addMouseListener( new MouseAdapter() {
            JPopupMenu popupMenu = new JPopupMenu();

            {
                // Context menu for the tab pane, with one action that closes the selected
                // design-point tab.
                popupMenu.add( new AbstractAction() {
                    {   GUIUtilities.initAction( this, SimulationAppProperties.EXPERIMENT_CLOSE_ACTION_LABEL );
                    }

                    public void actionPerformed(ActionEvent e) {
                        // Index 0 is the design matrix; it cannot be closed this way.
                        if ( tabPane.getSelectedIndex() <= 0 ) return;
                        tabPane.removeTabAt( tabPane.getSelectedIndex() );
                        _designPointPanel = null;
                        // When only the matrix tab remains, the frame goes back to a plain panel
                        // holding it. The next use of the action then builds a new tab pane and a
                        // new panel.
                        if ( tabPane.getTabCount() == 1 ) {
                            JPanel newContentPane = new JPanel( new BorderLayout() );
                            newContentPane.add( tabPane.getComponentAt(0), BorderLayout.CENTER );
                            _contentPane = newContentPane;
                            getFrame().setContentPane( _contentPane );
                        }
                    }
                });
            }

                // The press handler forwards only popup triggers; the release handler forwards
                // every release, and handleMousePressedOrReleased checks the trigger again.
                public void mousePressed( MouseEvent e ) {
                    if ( e.isPopupTrigger() ) {
                        handleMousePressedOrReleased(e);
                    }
                }

                public void mouseReleased( MouseEvent e ) {
                    handleMousePressedOrReleased(e);
                }

                // The menu appears only while a design-point tab, not the matrix tab, is selected.
                private void handleMousePressedOrReleased(MouseEvent e) {
                    if ( e.isPopupTrigger() ) {
                        if ( tabPane.getSelectedIndex() > 0 ) {
                            popupMenu.show( (Component)e.getSource(), e.getX(), e.getY() );
                            return;
                        }
                    }
                }
            });  

            ListSelectionModel lsm = getExperiment().getDesignMatrix().getPointSelectionModel();
            int index0 = lsm.getMinSelectionIndex();
            int index1 = lsm.getMaxSelectionIndex();
            // Uses the highest selected design point. For example, a selection of rows 2 to 5
            // shows point 5. An empty selection (both indices -1) shows point 0.
            if ( index0 < 0 || index1 < 0 || index1 < index0 ) index1 = 0;
            _designPointPanel.setPointIndex( index1 );
            }
        };
    }

	/**
	 * Base for the project-level log, trace and animation-watch views. It shares the auto-sync
	 * setting, the popup menu and the helper that selects a block in the model editor.
	 */
	abstract class InvestigationUIObject extends UIObject
	{
        protected SimModel _currentModel;
        protected JPopupMenu _popup;
        /**
         * When set, selections in these views are mirrored in the model view with auto-scrolling;
         * the log view starts with it on.
         */
        protected boolean _autoSync = false;  
		
		protected InvestigationUIObject( Project p, Object userObj ) {
			super( p, userObj );
		}
		
		/**
		 * Toggles auto-sync and keeps the popup check box in step; the _isUpdating flag ignores
		 * calls made while the toggle is in progress.
		 */
		protected Action _onAutoSync = new AbstractAction() 
		{
			private boolean _isUpdating = false;
			
			{
				GUIUtilities.initAction( this, SimulationAppProperties.AUTO_SYNC_WITH_MODEL_CHECKBOX_LABEL );
			}
			
			public void actionPerformed( ActionEvent e ) 
			{
				if ( _isUpdating ) return;		
				_isUpdating = true;			
				_autoSync = !_autoSync;
				// Other check boxes bound to this action, such as the watch header menu's, change
				// the flag too; this keeps the main popup item in step with it.
				if ( _autoSyncMenuItem.isSelected() !=_autoSync ) {
                    _autoSyncMenuItem.setSelected( _autoSync );
                }
				_isUpdating = false;				
			}
		};
		
		/**
		 * Declared after _onAutoSync so that the action already exists when this item is created.
		 */
		private JCheckBoxMenuItem _autoSyncMenuItem = new JCheckBoxMenuItem( _onAutoSync );
		
        /**
         * Builds the shared popup once with an auto-sync check box and installs it on the trigger
         * component; later calls return the same menu.
         */
        protected JPopupMenu constructPopupMenu( JComponent triggerSite) 
        {
            if ( _popup != null ) {
                return _popup; 
            }
            _popup = new JPopupMenu();
            
            if ( triggerSite != null ) {
            	triggerSite.setComponentPopupMenu( _popup );
            }
            
            // A fresh check box bound to the same action replaces the field's initial item, and
            // its state is set from the current flag.
            _autoSyncMenuItem = new JCheckBoxMenuItem( _onAutoSync );
        	_popup.add( _autoSyncMenuItem );
        	_autoSyncMenuItem.setSelected( _autoSync );
       	        	         
        	return _popup;
        }

        /**
         * Finds the block's node in the editor's view and selects it. Nothing happens when the
         * editor or the block is null.
         */
        protected void selectBlock( Object block, SimTreeGraphEditor treeGraphEditor, boolean clearSelection ) 
        {
            if ( treeGraphEditor == null || block == null ) return;
            SimTreeGraph stg = treeGraphEditor.getEditedView();
            if ( stg != null ) {
                TreeGraphNode node = SimTreeGraph.Utilities.findNode( (TreeGraphNode)(stg.getModel().getRoot()), block );
                treeGraphEditor.selectBlock( node, clearSelection, _autoSync );                                
            }
        }  
        
        protected boolean isAutoSync() {
        	return _autoSync;
        }
	}
	
    /**
     * LogUIObject is the log table component for the corresponding 
     * project for the purpose of showing information, warnings 
     * and error messages.
     */    
    class LogUIObject extends InvestigationUIObject {   	
    	private JTable _logTable;
        
        public LogUIObject( Project p ) {
            // The key's toString supplies the text "log" shown on the explorer node.
            super( p, new MultipleKey(new Object[]{p, LOG_UI_OBJECT}) {
            	public String toString() {
            		return "log";
            	}
            });
            // Log selections start synced to the model view.
            setIcon( LOG_ICON );
            
            // always hook up with the selected project-model
            _autoSync = true;
        }
        
        /**
         * Also puts the popup on the table header, so it appears when the user right-clicks the
         * column titles.
         */
        protected JPopupMenu constructPopupMenu( JComponent triggerSite) 
        {
            JPopupMenu popup = super.constructPopupMenu( triggerSite );
            if ( triggerSite instanceof JTable ) {
            	((JTable)triggerSite).getTableHeader().setComponentPopupMenu( _popup );
            }           
            return popup;        	
        }
        
        /**
         * Builds the log tree table on first use; throws IllegalStateException when no project is
         * set.
         */
        public JTable getLogTable() {
        	if ( getProject() == null ) 
        		throw new IllegalStateException( SimulationAppProperties.PROJECT_NOT_SET_ERROR_MESSAGE );
  
        	if ( _logTable == null ) {
        		buildLogTable();
        	}
        	
    		return _logTable;
    	}
        
		
    	private void buildLogTable() {
        	SimLogTreeTableModel tm = new SimLogTreeTableModel();
    		// Subclass whose row selection selects the logging blocks in the current model's view.
    		_logTable = new SimTreeTable(tm) {
        		public void valueChanged( ListSelectionEvent e ) 
        		{
        			super.valueChanged( e );

        			// Runs once the selection settles, and only after resetLogTable has set a
        			// current model.
        			if ( !e.getValueIsAdjusting() && _currentModel != null ) 
        			{		
        				SimTreeGraph stg = (SimTreeGraph)_currentModel.getViewer();        				
        				TreeSelectionModel vsm = (TreeSelectionModel)(stg.getVertexSelectionModel());
        				if ( !vsm.isSelectionEmpty() ) {
        			        vsm.clearSelection();
        				}

        				// The model's vertex selection is cleared first, so only the blocks of the
        				// selected rows end up selected.
        				int[] selectedRows = getSelectedRows();
        				if ( selectedRows.length > 0 ) 
        				{
        					UIObject uio = UIMediator.this.getUIObject( _currentModel );
        				    SimTreeGraphEditor modelEditor = ((ModelUIObject)uio).getEditorView();
        					
        					Object block = null;
        					// getColumnIndex returns the view index of the Source column by its
        					// header text and throws IllegalArgumentException when no column has
        					// that text.
        					int sourceColumn = getColumnModel().getColumnIndex( SimLogTreeTableModel.TableColumnName.Source.getDisplayName() );
        					for ( int i = 0; i < selectedRows.length; i++ ) 
        					{
        						// Rows whose source is not a Block are skipped; the rest are
        						// selected without clearing earlier ones.
        						block = getValueAt( selectedRows[i], sourceColumn );
        						if ( block != null && block instanceof Block ) 
        							deepSyncWithModelView( (Block)block, _currentModel, stg, modelEditor, false, isAutoSync() );
        					}
        				}
        			}
        		}
    		};
    		// Stores the project on the table and installs the shared popup on it and on its
    		// header.
    		_logTable.putClientProperty( PROJECT, getProject() );
    		_popup = constructPopupMenu( _logTable );
    		
    		_logTable.setShowGrid(true);
    	}
    	
    	/**
    	 * Adds a SimLogRecord to the tree table under its experiment, design point and replicate,
    	 * and expands that replicate.
    	 */
    	public void updateLogTable( LogRecord newRecord ) {    	
    		if ( !( newRecord instanceof SimLogRecord ) ) 
    			return;
    		
            Experiment experiment = getProject().getRunningExperiment();
            int designPointIndex = -1;
            int replicateIndex = -1;
            Object[] recordAttrs = newRecord.getParameters();
            // Parameters at index 2 and 3 carry the design point and replicate indices. For
            // example, parameters [a, b, 4] give point 4, and the replicate falls back to the
            // running experiment's current replication.
            if ( recordAttrs != null && recordAttrs.length > 2 ) {
            	designPointIndex =  (Integer)(newRecord.getParameters())[2];
                if ( newRecord.getParameters().length > 3 )
                    replicateIndex =  (Integer)(newRecord.getParameters())[3];
            }
            // A missing or negative index is taken from the running experiment's current design
            // point or replication.
            if ( designPointIndex < 0 ) {
          	    designPointIndex = experiment.getCurrentDesignPoint().getPointIndex();
            }
            if ( replicateIndex < 0 ) {
                replicateIndex = experiment.getCurrentReplicationIndex();
            }
            
			SimTreeTable logTable = (SimTreeTable)getLogTable();
        	SimLogTreeTableModel tm = (SimLogTreeTableModel)(logTable.getTree().getModel());
        	
        	// add the new record to the tree table model
        	synchronized( tm ) 
        	{
	        	// The model is locked while the record is added, so that insertions on the model
	        	// are serialized.
	        	DefaultMutableTreeNode recordNode = tm.processRecord( experiment, designPointIndex, replicateIndex, (SimLogRecord)newRecord );	        	
	        	DefaultMutableTreeNode replicateNode = (DefaultMutableTreeNode)recordNode.getParent();
        		TreePath path = new TreePath( replicateNode.getPath() );
	        	logTable.getTree().expandPath(path);		        	        		
        	}
    	}
    	
    	/**
    	 * Points the log at the project's running model and resets the tree model for its running
    	 * experiment.
    	 */
    	public void resetLogTable() {
            _currentModel = getProject().getRunningModel();
            SimTreeTable logTable = (SimTreeTable)getLogTable();
    		SimLogTreeTableModel tm = (SimLogTreeTableModel)(logTable.getTree().getModel());
    		tm.reset( getProject().getRunningExperiment() );
    	}
        
        /**
         * The log has no explorer node to place, so activation does nothing.
         */
        protected void activate()
        {
        	// do nothing for activation
        }
    }
    
    /**
     * TraceUIObject is the trace records component for the corresponding 
     * project for the purpose of showing trace records in a text pane.
     */
    class TraceUIObject extends InvestigationUIObject
    implements TracerListener, TraceFilterer
    {
        /**
         * Width the source and message texts are padded to, so that
         * the trace lines are aligned.
         */
        private static final int TRACE_COLUMN_WIDTH = 30;
        /**
         * Maximum number of lines kept in the trace pane; processTrace moves older lines to the
         * backup writer and removes them.
         */
        private int _traceDisplayBufferSize = 10000;
        
        /**
         * Whether trace text is copied to a backup file. tracerReset opens the writer when this is
         * set.
         */
        private boolean _toAutoBackup = false;
        private File _traceBackupFile = null;
        private BufferedWriter _traceWriter = null;
        
        /**
         * A non-zero time header held back until a record follows it, so a time with no records
         * after it is never shown.
         */
        private String _lastNonZeroTimestampMessage = null;
        private SimpleAttributeSet _lastNonZeroTimestampAttrs = null;
        /**
         * True until the first record of a run is shown; a zero-time header is then inserted
         * before it unless that record is itself the zero-time header.
         */
        private boolean _insertZeroTimestamp = true;
        
        private JTextPane _tracePane;
        
        /**
         * trace attributes
         */
        private SimpleAttributeSet _entitytraceAttribute;
        private SimpleAttributeSet _valuetraceAttribute;
        private SimpleAttributeSet _systemTraceAttribute;
        
        public TraceUIObject( Project p ) {
            // The key's toString supplies the text "trace" shown on the explorer node.
            super( p, new MultipleKey(new Object[]{p, TRACE_UI_OBJECT}) {
                public String toString() {
            		return "trace";
                    }
            });        

            // initialize trace attributes            
            _entitytraceAttribute = new SimpleAttributeSet();
            StyleConstants.setForeground(_entitytraceAttribute, Color.red);
            
            _valuetraceAttribute = new SimpleAttributeSet();
            StyleConstants.setForeground(_valuetraceAttribute, Color.blue);
            
            _systemTraceAttribute = new SimpleAttributeSet();
            
            // Subscribes to the project's tracer, so traceAdded and tracerReset run for every
            // trace event from now on.
            p.getTracer().addTraceListener( this );
            
            setIcon( TRACE_ICON );
        }

        /**
         * Extends the base popup with copy, tracer on/off, tracing configuration and trace-records
         * settings. It needs _tracePane to exist, because the copy action is taken from it.
         */
        protected JPopupMenu constructPopupMenu( JComponent triggerSite) 
        {
            if ( _popup != null ) {
                return _popup; 
            }
            
            // The base menu contributes the auto-sync check box.
            _popup = super.constructPopupMenu( triggerSite );
            _popup.add(new JSeparator());
        	// add 'Copy' from trace pane
        	Action[] actions = _tracePane.getActions();
        	// The pane's own copy action is found by its name and added with a localized label.
        	for(int i=0; i<actions.length; i++){
        		if (DefaultEditorKit.copyAction.equals(actions[i].getValue(Action.NAME))){
        			JMenuItem copyItem = new JMenuItem(actions[i]);
         			copyItem.setText(SimulationAppProperties.COPY_TO_CLIPBOARD_ACTION_LABEL);
        			_popup.add(copyItem);
        			break;
        		}
        	}
        	_popup.add(new JSeparator());
        	
        	// add tracer enabler			
        	Action tracerEnabled = new AbstractAction()
        	{
        		{
        			GUIUtilities.initAction(this, SimulationAppProperties.TRACER_ENABLED_CHECKBOX_LABEL );
        		}
        		
        		public void actionPerformed( ActionEvent e )
        		{
                    // The check box state decides whether the project's tracer is enabled.
                    getProject().getTracer().setEnabled( ((JCheckBoxMenuItem)e.getSource()).isSelected() );
        		}
        	};
        	JCheckBoxMenuItem tracerItem = new JCheckBoxMenuItem( tracerEnabled );
        	_popup.add(tracerItem);        	
        	// The check box starts from the tracer's current state.
        	tracerItem.setSelected( getProject().getTracer().isEnabled() );
        	
        	Action tracerConfiguration = new AbstractAction()
        	{
        		{
        			GUIUtilities.initAction( this, SimulationAppProperties.TRACER_CONFIGURATION_ACTION_LABEL );
        		}
        		
        		public void actionPerformed( ActionEvent e )
        		{
        			// show 'Tracing' dialog
                    TracingConfigurationDialog dlg = new TracingConfigurationDialog( null, null, true, getProject(), TraceUIObject.this );
        			dlg.setVisible( true );
        		}
        	};
        	_popup.add( tracerConfiguration );
        	
            Action onBufferSize = new AbstractAction() {
                { GUIUtilities.initAction( this, SimulationAppProperties.TRACE_RECORDS_ACTION_LABEL );
                }
                
                public void actionPerformed( ActionEvent e ){
            
                    // The dialog is seeded with the current buffer size, backup flag and backup
                    // file, and writes them back when OK is pressed.
                    TraceRecordsDialog dlg = new TraceRecordsDialog( null, 
                            getDisplayBufferSize(), 
                            isToAutoBackup(), 
                            getTraceBackupPath() ){
                        protected void okPressed(){
                            TraceUIObject traceUIObj = TraceUIObject.this;
                            
                            traceUIObj.setDisplayBufferSize(this.getDisplaySize());
                            traceUIObj.setToAutoBackup(this.getToAutoBackup());
                            traceUIObj.setTraceBackupPath(this.getTraceBackupFile());
                            
                            super.okPressed();
                        }
                    };
                    
                    dlg.setVisible(true);
                }
            };
            _popup.add(onBufferSize);
            
        	return _popup;
        }
        
        /**
         * Creates the read-only trace pane on first use; throws IllegalStateException when no
         * project is set.
         */
        public JTextPane getTracePane() 
		{
        	if ( getProject() == null ) 
        		throw new IllegalStateException( SimulationAppProperties.PROJECT_NOT_SET_ERROR_MESSAGE );
  
        	if ( _tracePane == null ) {
                _tracePane = new JTextPane();
                // Keeps the default font size but switches the family.
                _tracePane.setFont( new Font("Times New Roman", Font.PLAIN, _tracePane.getFont().getSize()) );
                _tracePane.setEditable( false );
                _tracePane.setCaretPosition( 0 );
                // The pane is assigned before the popup is built, because the popup reads the
                // pane's actions.
                _popup = constructPopupMenu( _tracePane );
                
                _tracePane.putClientProperty( PROJECT, getProject() );
                // Moving the caret onto a trace line selects that line's source block in the model
                // view.
                _tracePane.addCaretListener( new CaretListener() 
                {
                    public void caretUpdate( CaretEvent e ) 
                    {
                        if ( _currentModel == null ) return;

                        DefaultStyledDocument doc = (DefaultStyledDocument)_tracePane.getDocument();
                        Element elem = doc.getParagraphElement( e.getDot() );
                        // The first run of the paragraph holds the attributes that processTrace
                        // inserted with the line.
                        Element child = elem.getElement( 0 );

                        // The "BlockReference" attribute is the block that processTrace attached
                        // to lines coming from a block.
                        Object block = child.getAttributes().getAttribute( "BlockReference" );
                        if ( block != null && block instanceof Block ) {
                            ModelUIObject uio = (ModelUIObject)getUIObject( _currentModel );
                            SimTreeGraphEditor modelEditor = uio.getEditorView();
                            // Clears the model's selection first, so only the clicked line's block
                            // ends up selected.
                            deepSyncWithModelView( (Block)block, _currentModel, (SimTreeGraph)_currentModel.getViewer(), modelEditor, true, isAutoSync() );                                
                        }
                    }
                });
			}
			
			return _tracePane;
    	}
		
        /**
         * Empties the trace pane and points it at the project's running model.
         */
        public void resetTracePane() {
        	Document doc = getTracePane().getDocument(); 			
			try {
	        	// Removing the whole document length from offset 0 stays in range, so the
	        	// exception is not expected.
	        	doc.remove(0, doc.getLength());
			} catch ( BadLocationException e ) {}
	  
			_currentModel = getProject().getRunningModel();
		}
        
        public void setEnabled( boolean value ) {
        }
        
        class TestEntity extends Entity
        {
        	public TestEntity() {
        	}
        }
        
        /**
         * Set the trace filter
         * @param traceFilter TraceFilter
         */
         public void setTraceFilter( TraceFilter traceFilter ) 
         {
            // Stores a clone of the filter, or null for none, under the activated model in the
            // static map shared by all trace views.
            TraceFilter theTraceFilter = null;
            if(traceFilter!=null)
           		theTraceFilter = (TraceFilter)(traceFilter.clone());
            
            /**
             * First, we should find the target Model being traced
             */
            SimModel model = getProject().getActivatedModel();
            _traceFilterMap.put( model, theTraceFilter );
         }
        
        /**
         * Get the trace filter
         * @return traceFilter TraceFilter
         */
        public TraceFilter getTraceFilter() 
        {
            /**
             * First, we should find the target Model being traced
             */
            SimModel model = getProject().getActivatedModel();
            // Returns a clone, so the caller can edit it without changing the stored filter. A
            // model with no filter gets a new empty CompositeTraceFilter.
            TraceFilter traceFilter = (TraceFilter)_traceFilterMap.get( model );
            
            /**
             * Here, we clone the trace filter so that the original remains unchanged
             */
            TraceFilter returnFilter = null;
            if ( traceFilter != null ) {
                returnFilter = (TraceFilter)traceFilter.clone();
            } else {
                returnFilter = new CompositeTraceFilter(); 
            }
            return returnFilter;
        }
        
		public void setDisplayBufferSize( int bufferSize ){
			_traceDisplayBufferSize = bufferSize;
		}
		
		public int getDisplayBufferSize(){
			return _traceDisplayBufferSize;
		}
		
        public void setToAutoBackup( boolean toBackup ){
            _toAutoBackup = toBackup;
        }
        
        public boolean isToAutoBackup(){
            return _toAutoBackup;
        }
        
        public File getTraceBackupPath(){
            return _traceBackupFile;
        }
        
        public void setTraceBackupPath( File backupFile ){
            _traceBackupFile = backupFile;
        }
		
       /**
        * This method implements the interface 
        * <code>TracerListener</code>;
        * That is, it adds a trace to the display buffer.
        * 
        * @param e the TracerEvent instance.
        * @see com.ralnoro.analytics.simulation.tracing.TracerListener#traceAdded(
        * com.ralnoro.analytics.simulation.tracing.TracerEvent)
        */
        public void traceAdded( TracerEvent e ) {        	
		    // The model used for the filter lookup is fixed on the first event after a reset: the
		    // running model, or the activated model when none is running.
		    if ( _currentModel == null ) {
                _currentModel = getProject().getRunningModel();
                if ( _currentModel == null ) {
                    _currentModel = getProject().getActivatedModel();
                }
            }
            
        	// filter the trace records here
        	TraceFilter traceFilter = ( TraceFilter )_traceFilterMap.get( _currentModel );
	        
	        // process each trace record
	        TraceRecord[] rs = e.getTraceRecords();
	        for ( int i = 0; i < rs.length; i++ ) 
	        {
	            // Records the filter rejects are dropped; without a filter every non-null record
	            // is shown.
	            if ( rs[i] != null ) 
	            {
	                // filter the trace record
	                if ( traceFilter == null || traceFilter.filter( rs[i] ) )
	                    processTrace( rs[i] );
	            }
	        }
        }     
        
        public void traceCleared( TracerEvent e ) {
        }
        
        public void tracerToggled( TracerEvent e ) {
        }
        
        /**
         * Starts a new trace run: clears the pane, closes any previous backup writer and opens a
         * new one when backup is on. It also resets the time-header state and the activated
         * model's filter.
         */
        public void tracerReset( TracerEvent e ) {
            resetTracePane();
            
            if ( _traceWriter != null ){
                try{
                	_traceWriter.close();
                }catch(IOException e1){
                	
                }
                _traceWriter = null;                
            }
            
            if (isToAutoBackup()){           	
                File outputFile = getTraceBackupPath();
                // Without a chosen file, "trace.txt" is used, resolved through
                // SimContext.buildRealFile.
                if ( outputFile == null ){
                	outputFile = new File("trace.txt");
                }
                try{
                	outputFile = SimContext.buildRealFile(outputFile);
                	if(outputFile==null)
                		throw new Exception("Could not build a valid output file!");
                	
                	// Backup text is written as UTF-8 through a buffered writer.
                	OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(outputFile), "UTF-8");
                	_traceWriter = new BufferedWriter(osw);
                }catch(Exception e1){
                	// Any failure to resolve or open the file leaves the writer null and shows an
                	// error dialog; tracing goes on without a backup.
                	JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), TRACE_FILE_ERROR_MSG, 
                			TRACE_FILE_ERROR_TITLE, 
                			JOptionPane.ERROR_MESSAGE);
                }
            }
            
            // reset the state of timestamp insertion
            _lastNonZeroTimestampMessage = null;
            _lastNonZeroTimestampAttrs = null;
            _insertZeroTimestamp = true;
            
        	// reset the filter of the activated model
        	TraceFilter traceFilter = ( TraceFilter )_traceFilterMap.get( getProject().getActivatedModel() );
            // A stored filter is reset so it starts fresh for the new run.
            if ( traceFilter != null )
                traceFilter.reset();            
        }
        
        /**
         * At the end of a run, copies the whole pane to the backup file without removing text,
         * then closes the writer.
         */
        public void tracerFinished( TracerEvent e ) {
            if ( _traceWriter != null ) {
                try{
                    // in this case we output all elements
                    Document doc = _tracePane.getDocument();
                    Element root = doc.getDefaultRootElement();	            
                    // Elements 0 to count - 1 cover the whole document.
                    outputRecords( 0, root.getElementCount()-1, false);
                    
                    if ( _traceWriter != null ) {
                        _traceWriter.close();
                    }
                }catch(IOException e1) { return; }
                finally{ _traceWriter = null; }
             }
        }
        
        /**
         * Write the output records and optionally remove them
         * @param startElement Index of start element
         * @param endElement Index of end element
         * @param toRemoveElement Whether to remove the records from the document
         */
        private void outputRecords( int startElement, 
                int endElement,
                boolean toRemoveElement )
        {
            // write the records before removing them from document
            Document doc = _tracePane.getDocument();
            // Converts the element range to character offsets, from the first element's start to
            // the last element's end.
            Element rootElem = doc.getDefaultRootElement();
            int startIndex = rootElem.getElement( startElement ).getStartOffset();
            int endIndex = rootElem.getElement( endElement ).getEndOffset();
            
            try {
                // Text is written only while backup is on. If backup was switched off after the
                // writer opened, nothing is written, but the lines are still removed.
                if ( isToAutoBackup() )
	            {
	                // write in blocks
	                int blockSize = endIndex - startIndex + 1;
	                // Writing is done in chunks of at most 10000 characters.
	                if ( blockSize > 10000 ) {
	                    blockSize = 10000;
	                }
		            
	                for ( int i = startIndex; i < endIndex; i += blockSize - 1 ) {
	                    int tmpBlockSize = endIndex - i + 1;
	                    if ( blockSize > tmpBlockSize ) {
	                        blockSize = tmpBlockSize; 
	                    }	                    
	                	// Each pass reads blockSize - 1 characters and advances by the same
	                	// amount. For example, offsets 0 to 50 give blockSize 51 and one read of
	                	// 50 characters.
	                	String removedText = doc.getText( i, blockSize - 1 );
		                _traceWriter.write(removedText);
	                }
		            _traceWriter.flush();
	            }
	            
	            // remove takes an offset and a length. The only removing call starts at element 0,
	            // so the start offset is 0 and endIndex works as the length, removing those lines
	            // exactly.
	            if ( toRemoveElement ) {
	                doc.remove( startIndex, endIndex );
	            }
            } catch ( Exception ex ) {
                ex.printStackTrace();
                endIndex = rootElem.getElement( endElement ).getEndOffset();
            } 
        }
        
        /**
         * This method processes the new trace record.
         * It outputs the trace record to the display pane and
         * optionally to the trace file if backup is on.
         * 
         * @param record the trace record.
         */
        private void processTrace( TraceRecord record ) 
        {
            // Classifies the record: zero-time header, non-zero-time header or an ordinary line.
            boolean isZeroTimestamp = false;
            boolean isNonZeroTimestamp = false;
            SimpleAttributeSet nonZeroTimestampAttrs = null;
            /**
             * Determine the style for the message display
             */
            SimpleAttributeSet attrs;
    		// Lines from a block are red when the subject is an Entity and blue otherwise; lines
    		// from other sources use the plain system style.
    		if ( record.getSource() != null && record.getSource() instanceof Block ) 
    		{	
    			if(record.getSubject() != null && record.getSubject() instanceof Entity)
    				attrs = _entitytraceAttribute;
    			else
    				attrs = _valuetraceAttribute;
    		}
    		else
    		{
    			// Only system lines can be time headers: exactly the zero-time header, or any
    			// other message that contains the time-header text.
    			attrs = _systemTraceAttribute;
    			
    			// decide whether or not we need to process time stamps, keep the style unchanged
    			if ( record.getMessage().indexOf(SimulationAppProperties.SIM_TIME_TRACE_HEADER) >= 0 ) {
    				if (record.getMessage().equals(SimulationAppProperties.ZERO_SIM_TIME_TRACE_HEADER)) {
    					isZeroTimestamp = true;
    				} else {
    					isNonZeroTimestamp = true;
    					nonZeroTimestampAttrs = attrs;
    				}
    			}
    		}
    		
    		if ( record.getSource() instanceof Block ) {
    			// This adds the reference to the shared style object itself, so the attribute
    			// stays on that style for later lines as well.
    			attrs.addAttribute( "BlockReference", record.getSource() );
    		}
    		
            Document doc = _tracePane.getDocument();
            Element rootElem = doc.getDefaultRootElement();
            
            try
            {
                /**
                 * First, build the source info
                 */
                String sourceString = "";
                Object source = record.getSource();
                // The source text is "Parent.Source:" when the block sits inside another block,
                // for example "Sub1.Queue1:", and "Source:" otherwise. A null source gives an
                // empty text.
                if ( source != null ) 
                {
    				sourceString = source.toString().trim();
    				
    				String parentBlockString = null;
    				if ( source instanceof Block )
    				{
    					Block sourceBlock = (Block)source;
    					BlockContainer blockContainer = sourceBlock.getContainer();
    					if ( blockContainer instanceof Block )
        				{
        					Block parentBlock = (Block)blockContainer;
        					parentBlockString = parentBlock.getName().trim();
        				}					
    				}
    				
    				if ( parentBlockString != null ) 
    				{
    					sourceString = parentBlockString + "." + sourceString;
    				}
    				
    				sourceString += ":";
                }
                
                /**
                 * Second, build the message info
                 */  
                String messageString = "";
                String msg = record.getMessage();
                if ( msg != null ){
                    messageString = msg.trim();
                }
                
                /**
                 * Third, build the subject
                 */
                StringBuffer subjectBuffer = new StringBuffer( "" );
                Object subject = record.getSubject(); 
                if ( subject != null ) 
                {
                    subjectBuffer.append('[');
                    // The subject is shown in brackets by its entity type name, or else by its
                    // class's simple name, for example "[Customer]".
                    if ( subject instanceof Entity )
                    {
                    	Entity entity = (Entity)subject;
                    	subjectBuffer.append( entity.getType().getName() );
                    }
                    else
                    {
                    	subjectBuffer.append( subject.getClass().getSimpleName() );
                    }
                    subjectBuffer.append(']');
                }
                String subjectString = subjectBuffer.toString();
                
                /**
                 * Fourth, align the message text
                 */
                StringBuffer sourceBuffer = new StringBuffer( sourceString );
                // Pads the source to 30 characters. For example, "Sub1.Queue1:" (12 characters)
                // gets 18 spaces. An empty source is not padded, so lines without a source start
                // with the message.
                int length = sourceBuffer.length();
                if (length != 0){
	                for ( int i = length; i < TRACE_COLUMN_WIDTH; i++ ) {
	                    sourceBuffer.append( ' ' );
	                }
                }
                // The message is always padded to 30 characters, which lines the subjects up in
                // one column.
                StringBuffer messageBuffer = new StringBuffer( messageString );
                length = messageBuffer.length();
	                for ( int i = length; i < TRACE_COLUMN_WIDTH; i++ ) {
	                    messageBuffer.append( ' ' );
	                }
                
                /**
                 * Finally, display it
                 */
                StringBuffer traceMessageBuffer = new StringBuffer();
                traceMessageBuffer.append(sourceBuffer.toString()); 
            	traceMessageBuffer.append(messageBuffer.toString());
            	traceMessageBuffer.append(subjectString);
            	traceMessageBuffer.append('\n');
            	
            	msg = traceMessageBuffer.toString();
            	
            	// A non-zero time header is only remembered here. It is written before the next
            	// ordinary record, so of two headers in a row only the later one appears.
            	if ( isNonZeroTimestamp ) {
            		_lastNonZeroTimestampMessage = msg;
            		_lastNonZeroTimestampAttrs = nonZeroTimestampAttrs;
            	} else {
					// The pending header goes before this record; a zero-time header record
					// discards it instead.
					if ( !isZeroTimestamp && _lastNonZeroTimestampMessage != null ) {
						doc.insertString(doc.getLength(), _lastNonZeroTimestampMessage,
								_lastNonZeroTimestampAttrs );
						
			            // use timestamp to determine when to insert zero timestamp 
						_insertZeroTimestamp = false;
					}
					
					// The first line of a run gets a zero-time header in front of it, unless that
					// line is the zero-time header.
					if ( _insertZeroTimestamp
							&& !isZeroTimestamp ) {
						doc.insertString(doc.getLength(),
								SimulationAppProperties.ZERO_SIM_TIME_TRACE_HEADER + "\n", _systemTraceAttribute);
					}
					
		            // use timestamp to determine when to insert zero timestamp
					_insertZeroTimestamp = false;
					
					// process the indentation
					int elemCount0 = rootElem.getElementCount();
					// The document's last element is the empty paragraph after the final newline.
					// Counting elements before and after the insert finds the new lines.
					doc.insertString( doc.getLength(), msg, attrs );
					
			        // reset the state of a recently processed header of non-zero timestamp 
					_lastNonZeroTimestampMessage = null;
					_lastNonZeroTimestampAttrs = null;
					
					if ( attrs != _systemTraceAttribute ) {
						// Indents the new lines of block records by two spaces. For example, 5
						// elements before and 6 after indents element 4, the newly inserted line.
						for ( int i = elemCount0 - 1; i < rootElem.getElementCount() - 1; i++ ) {
				            // indent the lines of the new record
							Element line = rootElem.getElement(i);
							doc.insertString(line.getStartOffset(), "  ", attrs);
						}
					}
				}
            }catch (BadLocationException ex){
            	// If an insert fails, the method stops before trimming the buffer.
            	return;
            }   
            
            // Trims the oldest lines past the buffer size. For example, 10005 elements with a size
            // of 10000 moves elements 0 to 4 to the backup and removes them.
            if ( rootElem.getElementCount() > getDisplayBufferSize() ) {
                // write out and remove the oldest lines beyond the display buffer size
                int removalCount = rootElem.getElementCount() - getDisplayBufferSize(); 
                outputRecords( 0, removalCount-1, true );
            }
	    }
				
		@Override
        protected void activate()
        {
        	// do nothing for activation
        }
		
		/**
		 * Closes any open backup writer before detaching the node.
		 */
		@Override
		protected void close()
		{
			if ( _traceWriter != null ) {
                try{
                	_traceWriter.close();
                }catch(IOException e){
                	
                }
                _traceWriter = null;                
            }
			
			super.close();
		}
    }
	
    /**
     * AnimationWatchUIObject is the animation watch tree table for the 
     * corresponding project for the purpose of setting animation parameters 
     * on blocks and monitoring the simulation process.
     */    
    class AnimationWatchUIObject extends InvestigationUIObject
    {
    	private ContentPanel _contentPanel;
    	/**
    	 * Model whose watch table is shown; set by resetWatchTree and used by the search and sync
    	 * code.
    	 */
    	private SimModel _currentSimModel;
    	
    	private OnResetValue onResetValue = new OnResetValue();
    	
    	/**
    	 * Header-menu action that resets one column to its "not set" value for every row of the
    	 * current table.
    	 */
    	private class OnResetValue extends AbstractAction
    	{
    		private AnimationWatchModel.TableColumnName _columnName;
    		private int _columnIndex;
    		
    		public OnResetValue() 
    		{
                GUIUtilities.initAction( this, SimulationAppProperties.WATCH_RESET_ALL_ACTION_LABEL );
                _columnIndex = -1;
    		}
    		
    		/**
    		 * Called from the header popup with the clicked column's model index, which selects
    		 * the enum column to reset.
    		 */
    		public void updateColumnIndex( int newColumnIndex ) 
    		{
    			_columnIndex = newColumnIndex;
    			_columnName = AnimationWatchModel.TableColumnName.values()[newColumnIndex];
		        String actionName = SimulationAppProperties.WATCH_RESET_ALL_ACTION_LABEL 
		          + " :   " + _columnName;
    		}
    		
            public void actionPerformed(ActionEvent e) 
            {
            	AnimationWatchTreeTable _watchTreeTable = _contentPanel.getCurrentTable();
            	TableModel tableModel = _watchTreeTable.getModel();
            	Object defaultValue = null;
            	// Start and end times become NaN, and speed becomes Integer.MIN_VALUE, which the
            	// model reads as "use the global speed gear". Other columns are left alone.
            	switch ( _columnName ) {
            	case StartTime:
            	case EndTime:
            		Double nan = Double.NaN;
    				for ( int row = 0; row < tableModel.getRowCount(); row++) {
    					tableModel.setValueAt( nan, row, _columnIndex );
    				}
            		break;
            	case Speed:
            		Integer minInt = Integer.MIN_VALUE;
    				for ( int row = 0; row < tableModel.getRowCount(); row++) {
    					tableModel.setValueAt( minInt, row, _columnIndex );
    				}
            		break;
            	}
            }
    	}
    	
        /**
         * Repaints the current table once the global speed slider settles, because Speed cells
         * with no own speed show the slider's value.
         */
        private ChangeListener _animationGearListener = new ChangeListener() {
            public void stateChanged( final ChangeEvent e ) 
            {
                JSlider source = (JSlider)(e.getSource());
                if ( !source.getValueIsAdjusting() ) {
                	AnimationWatchTreeTable _watchTreeTable = _contentPanel.getCurrentTable();
                	if ( _watchTreeTable != null ) {
                		_watchTreeTable.repaint();
                	}
                }
            }
        };
        
    	/**
    	 * Check-box tree table of the model's container blocks, where each row edits one block's
    	 * animation watch.
    	 */
    	protected class AnimationWatchTreeTable extends SimTreeTable
	    {
    		private AnimationWatchModel _animationWatchModel;		// referenced animation watch table model
    		/**
    		 * Time of the last rebuild; refresh compares structure-change times and submodel file
    		 * times against it.
    		 */
    		private long _refreshTime;

    		public AnimationWatchTreeTable( TreeGraphNode simModelNode )
    		{
    			this( new AnimationWatchModel(simModelNode) );
    		}
    		
    		/**
    		 * Sets single-row selection, tags the table with the project, installs renderers,
    		 * menus and editors, checks the root and records the build time.
    		 */
    		public AnimationWatchTreeTable( AnimationWatchModel model ) {
				super(model);
				
				_animationWatchModel = model;
				
                // set selection mode as a row selection.
				setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

				// hook up the project with the tree table
	            putClientProperty( PROJECT, getProject() ); 
				
				// do the initialization
	            init();
				 
	    		// make sure the root node has been checked initially
	        	((CheckTree.CheckTreeNode)(model.getRoot())).setUserObject( true );
	        	
	        	_refreshTime = System.currentTimeMillis();
			}
    		
			/**
			 * Installs header renderers with localized titles, the popup menus, column widths, the
			 * speed slider editor and renderer, double-click sync and Ctrl+F search.
			 */
			private void init() 
			{
				// build a header renderer
        		TableColumnModel tcm = getColumnModel();
	            for (int i = 0; i < tcm.getColumnCount(); i++) 
	            {
	            	TableColumn col = tcm.getColumn(i);				
	            	if ( col.getHeaderRenderer() == null ) 
	            	{
	            		// Uses the header's default look but swaps the text for the column's
	            		// localized display name, cached after the first call.
	            		TableCellRenderer headerRenderer = new TableCellRenderer() 
	            		{
	            			private String _displayName;
	            			
	            			@Override
	            			public Component getTableCellRendererComponent( JTable table, 
	            	                Object value,
	            	                boolean isSelected,
	            	                boolean hasFocus, 
	            	                int row, 
	            	                int column ) 
	            			{
		                        TableCellRenderer renderer = table.getTableHeader().getDefaultRenderer();
		                        Component c = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		                        
		                        if ( table.getTableHeader() != null )
		                        {
		                        	if ( _displayName == null ) 
		                        	{
		                        		// The name is taken from the enum position matching the
		                        		// column index passed to the renderer.
		                        		_displayName = AnimationWatchModel.TableColumnName.values()[column].getDisplayName(); 
		                        	}
		                        	((JLabel)c).setText( _displayName );
			                    }
		                        return c;
	            			}
	            		};
	            		
	            		col.setHeaderRenderer( headerRenderer );
	            	}
	            }
	            
                // build the popup menu
                _popup = constructPopupMenu( AnimationWatchTreeTable.this );
	            
                // add the popup menu for header
	            getTableHeader().addMouseListener( new MouseAdapter() 
	            {
	            	// The press handler forwards only popup triggers; the release handler forwards
	            	// every release and checks the trigger again.
	            	@Override
	                public void mousePressed(MouseEvent e) {
	                    if (e.isPopupTrigger()) {
	                        handleMousePressedOrReleased(e);					
	                    }
	                }

	                @Override
	                public void mouseReleased(MouseEvent e) {
	                	handleMousePressedOrReleased(e);
	                }

	                private void handleMousePressedOrReleased(MouseEvent e) {
	                    if (e.isPopupTrigger()) {
	                    	JPopupMenu headerMenu = new JPopupMenu();
	
	                    	JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem( _onAutoSync );
		        			headerMenu.add( menuItem );
		        			menuItem.setSelected( _autoSync );
		        			
		        	        TableColumnModel columnModel = getColumnModel();
		        	        Point p = e.getPoint();
		        	        // Finds the column under the mouse and uses its model index to decide
		        	        // which column the reset action applies to.
		        	        int index = columnModel.getColumnIndexAtX(p.x);
		        	        TableColumn column = columnModel.getColumn(index);
		        	        int realColumnIndex = column.getModelIndex();
		        	        
		        			// Model indices above 1 are Speed, StartTime and EndTime. For example,
		        			// clicking the Speed header (index 2) adds "reset all" for speed.
		        			if ( realColumnIndex > 1 ) {
		        				headerMenu.addSeparator();
		        				headerMenu.add( onResetValue );
		        				onResetValue.updateColumnIndex( column.getModelIndex() );
		        			}

        		            headerMenu.show( (Component)e.getSource(), e.getX(), e.getY() );
	                    }
	                }
	            });
	                        
	            // reset column width
	            TableColumn column = getColumn(AnimationWatchModel.TableColumnName.Region.toString());
	            // Columns are found by identifier, which is the enum name because getColumnName
	            // returns it.
	            column.setPreferredWidth(200);	
	            column = getColumn(AnimationWatchModel.TableColumnName.Enabled.toString());
	            column.setPreferredWidth(20);
	            column = getColumn(AnimationWatchModel.TableColumnName.Speed.toString());
	            column.setPreferredWidth(100);
	            column = getColumn(AnimationWatchModel.TableColumnName.StartTime.toString());
	            column.setPreferredWidth(30);	
	            column = getColumn(AnimationWatchModel.TableColumnName.EndTime.toString());
	            column.setPreferredWidth(30);
	            
	            // set the editor/renderer for the speed column	            
                ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
                // The slider editor and renderer for Integer cells, which is the Speed column,
                // copy the global speed gear's range.
                JSlider speedGear = pm.getAnimationSpeedGear();
                int speedMin = speedGear.getMinimum();
                int speedMax = speedGear.getMaximum();
                JSlider speedEditor = new JSlider( speedMin, speedMax );
            	setDefaultEditor( Integer.class, new SimTreeTable.SliderEditor(speedEditor) );
        	    setDefaultRenderer( Integer.class, new SimTreeTable.SliderRenderer(speedMin, speedMax, speedGear.getValue()) );
        	    // The listener is registered once with the speed gear, however many tables exist.
        	    speedGear.removeChangeListener(_animationGearListener);
        	    // Removing the listener before adding it keeps a single registration on the gear
        	    // however many tables are built.
        	    speedGear.addChangeListener(_animationGearListener);
        	    
        	    // double click on the region column syncs with the model view once
        	    MouseAdapter ml = new MouseAdapter()
        	    {
                    public void mouseReleased(MouseEvent e) 
                    {
        	        	// A left double-click on the Region column syncs the selection once, even
        	        	// while auto-sync is off. With auto-sync on, the selection listener
        	        	// already syncs.
        	        	if ( isAutoSync() || e.getButton() != 1 || e.getClickCount() < 2 ) return;
        	            int columnIndex = AnimationWatchTreeTable.this.getSelectedColumn();
        	            TableColumn column = AnimationWatchTreeTable.this.getColumnModel().getColumn(columnIndex);
        	            if ( column.getModelIndex() != 0 )
        	            	return;
        	            
        	            try
        	            {
        	            	// Auto-sync is turned on only for this one call and restored in
        	            	// finally, so an exception cannot leave it on.
        	            	_autoSync = true;
        	            	syncWithModelView();
        	            }
        	            finally
        	            {
        	            	_autoSync = false;
        	            }
                    }
        	    };
        	    addMouseListener( ml );
        	    
        	    // add search function
            	String actionKey = "contrl f";
            	// Ctrl+F on the table opens the model browser.
            	getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_F, ActionEvent.CTRL_MASK ), actionKey );
            	getActionMap().put( actionKey, new SearchAction() );
        	}
	
    		private class SearchAction extends AbstractAction 
    		{
                SimModelBrowser _myBrowser;

    			/**
    			 * Beeps, creates the browser for the current model's editor on first use and shows
    			 * it.
    			 */
    			public void actionPerformed( ActionEvent e ) {
    				Toolkit.getDefaultToolkit().beep();
    				if ( _myBrowser == null ) {
                    	UIObject uio = UIMediator.this.getUIObject(_currentSimModel);
                    	SimTreeGraphEditor modelEditor = ((ModelUIObject)uio).getEditorView();    					
                    	_myBrowser = new SimModelBrowser( modelEditor );
    				}
    				_myBrowser.setVisible( true );
    			}
    		}
    		
    		/**
    		 * Mirrors each settled row selection in the model view, once a current model is known.
    		 */
    		@Override
        	public void valueChanged( ListSelectionEvent e ) 
        	{
        		super.valueChanged( e );
        		
        		if ( !e.getValueIsAdjusting() && _currentSimModel != null ) 
  				{		
  					syncWithModelView();
        		}
  			}
    		
    		/**
    		 * Synchronizes with the model view.
    		 */
    		private void syncWithModelView()
    		{
	  			// Clears the model's vertex selection, then selects the block of each selected row
	  			// whose column 0 node holds a Block.
	  			SimTreeGraph stg = (SimTreeGraph)_currentSimModel.getViewer();		
	  			TreeSelectionModel vsm = (TreeSelectionModel)(stg.getVertexSelectionModel());
	  			if ( !vsm.isSelectionEmpty() ) {
	  				vsm.clearSelection();
	  			}
	
	  			int[] selectedRows = getSelectedRows();
	  			UIObject uio = UIMediator.this.getUIObject( _currentSimModel );
	  			SimTreeGraphEditor modelEditor = ((ModelUIObject)uio).getEditorView();			
	  			
	  			DefaultMutableTreeNode checkTreeNode = null;
	  			Block block = null;
	  			for ( int i = 0; i < selectedRows.length; i++ ) {
	  			    checkTreeNode = (DefaultMutableTreeNode)getValueAt( selectedRows[i], 0 );
	  			    if ( checkTreeNode.getUserObject() != null && checkTreeNode.getUserObject() instanceof Block ) {
	  			    	block = (Block)(checkTreeNode.getUserObject());
	  			    	deepSyncWithModelView( block, _currentSimModel, 
	  					        (SimTreeGraph)stg, modelEditor, false, isAutoSync() );
	  			    }
	  			}
    		}
    		
    		/**
    		 * Rebuilds the table when the model's structure changed, or any submodel file changed,
    		 * since the last rebuild, and keeps the expanded rows expanded.
    		 */
    		public void refresh()
    		{
    	        boolean toRefresh = false;
                ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
    	        SimTimeStamps timeStamps = pm.getSimTimeStamps( _animationWatchModel._simModel );
    	        // Missing time stamps also force a rebuild. Otherwise a structure change newer
    	        // than the last rebuild does.
    	        if ( timeStamps == null || timeStamps.getStrunctureChangeTime() > _refreshTime ) {
    	        	toRefresh = true;
    	        } 
    			if ( !toRefresh ) {
    	            // A submodel file modified after the last rebuild also forces one. For
    	            // example, a rebuild at T = 1000 and a file dated 1500 trigger a new rebuild.
    	            Iterator iterator = _animationWatchModel._submodelFiles.iterator();
    	            File submodelFile;
    	            while ( iterator.hasNext()) {
    	            	submodelFile = (File)iterator.next();
		    			if ( submodelFile.lastModified()	> _refreshTime ) {
		    				toRefresh = true;
		    				break;
		    			}
    	            }
    			}
    			
    	        if ( !toRefresh ) {
    	        	return;    		        	
    	        }
    	        
    	        CheckTree.CheckTreeNode oldRootNode = (CheckTree.CheckTreeNode)_animationWatchModel.getRoot();
    	        
    	        // collect expanded the animation watches
    	        Object simModel = oldRootNode.getUserObject();
    	        // Expanded rows are remembered by their watch objects, because the nodes are
    	        // replaced by the rebuild while the model refresh carries the watch objects over.
    	        IdentityHashMap policies = InvestigationCenter.getPolicyMap( "policy.type.animation", simModel );
    	        HashSet<AnimationWatch> expandedWatches = new HashSet<AnimationWatch>();
    	        
    	        JTree tree = getTree();
    	        TreePath path;
    	        CheckTree.CheckTreeNode node;
    	        
    	        Enumeration oldNodes = oldRootNode.depthFirstEnumeration();
    	        while ( oldNodes.hasMoreElements() )
    	        {
    	        	node = (CheckTree.CheckTreeNode)(oldNodes.nextElement());
    	        	path = new TreePath( node.getPath() );
    	        	if ( tree.isExpanded(path) ) {
    	        		AnimationWatch policy = (AnimationWatch)policies.get(node.getUserObject());
    	        		if ( policy != null )
    	        			expandedWatches.add(policy);
    	        	}
    	        }
    	        
    	        // refresh the table model
    			_animationWatchModel.refresh();
                // The new rebuild time is taken right after the model is rebuilt.
                _refreshTime = System.currentTimeMillis();
	
    			// expand the animation watch tree according to preserved watch polices
    	        policies = InvestigationCenter.getPolicyMap( "policy.type.animation", simModel );
    	        CheckTree.CheckTreeNode newRootNode = (CheckTree.CheckTreeNode)_animationWatchModel.getRoot();
    	        AnimationWatch policy;

    	        Enumeration newNodes = newRootNode.depthFirstEnumeration();
    	        while ( newNodes.hasMoreElements() )
    	        {
    	        	node = (CheckTree.CheckTreeNode)(newNodes.nextElement());
    	        	policy = (AnimationWatch)policies.get(node.getUserObject());
    	        	// A new node is expanded when its watch object is one that was expanded
    	        	// before.
    	        	if ( expandedWatches.contains(policy) ) {
    	                path = new TreePath( node.getPath() );
    	        	    tree.expandPath( path );
    	            }   
    	        }
    		}
	    };
	    
	    /**
	     * Holds one watch table per model stacked in a layered pane, and shows only the selected
	     * one.
	     */
	    protected class ContentPanel extends JPanel
	    {
	    	private JLayeredPane _tableContainer;
	    	private JScrollPane _currentTablePane;
	    	/**
	    	 * One scroll pane per model, created on first selection and kept until disposeTable.
	    	 */
	    	private HashMap<SimModel, JScrollPane> _tablePanes;
	    	
			public ContentPanel() {				
				_tablePanes = new HashMap<SimModel, JScrollPane>();
				setLayout( new BorderLayout() );
				_tableContainer = new JLayeredPane();
				_tableContainer.setLayout( new OverlayLayout(_tableContainer) );
				add( _tableContainer, BorderLayout.CENTER );
			}
	
			// Elevate the specified table pane to the top in the layer
			public void selectTable( SimModel simModel )
			{
				// Creates the model's table on first use from its viewer's graph root; an existing
				// table is refreshed instead.
				JScrollPane tablePane = _tablePanes.get(simModel);
				if ( tablePane == null )
				{				
					SimTreeGraph modelViewer = (SimTreeGraph)simModel.getViewer();					
	        		AnimationWatchTreeTable table = new AnimationWatchTreeTable(modelViewer.getModel().getRoot());
	        		tablePane = new JScrollPane( table );
	        		
	        		_tablePanes.put(simModel, tablePane);
	        		// The new pane is stacked on the overlay layer and the container is
	        		// revalidated so that it gets a size.
	        		_tableContainer.add( tablePane, JLayeredPane.DEFAULT_LAYER );
	        		_tableContainer.invalidate();
	        		_tableContainer.validate();
	        		
	        		// Add mouse hook on table
                    MouseAdapter ml = new MouseAdapter() {
                        // Entering the table with the mouse checks it for pending structure
                        // changes.
                        public void mouseEntered(MouseEvent e) {
                        	super.mouseEntered(e);
                        	((AnimationWatchTreeTable)e.getSource()).refresh();
                        }
                    };
                    table.addMouseListener(ml);
				}
				else {
					// if there is watch to be updated
	        		((AnimationWatchTreeTable)(tablePane.getViewport().getView())).refresh();
				}
				
				// Hides the old pane and shows this one.
				selectTablePane( tablePane );	
			}
			
			// Dispose the specified table pane
			public void disposeTable( SimModel simModel )
			{
				// Forgets the current pane when it belongs to the disposed model, so
				// getCurrentTable returns null afterwards.
				if ( _tablePanes.get(simModel) == _currentTablePane ) {
					_currentTablePane = null;
				}
				JScrollPane tablePane = _tablePanes.remove(simModel);
				_tableContainer.remove( tablePane );
			}
			
			/**
			 * Returns the table inside the current pane, or null when none is selected.
			 */
			public AnimationWatchTreeTable getCurrentTable() {
				JScrollPane pane = _currentTablePane;
				return( pane != null )? (AnimationWatchTreeTable)(pane.getViewport().getView()) : null;
			}
			
	        private void selectTablePane( JScrollPane tablePane )
	        {
	        	// Selecting the current pane again does nothing. Otherwise the old pane is hidden
	        	// and disabled, the new one is shown and enabled, and it gets the shared popup.
	        	if ( _currentTablePane == tablePane ) return;
	        	
	        	if ( _currentTablePane != null ) {
	        		_currentTablePane.setVisible(false);
	        		_currentTablePane.setEnabled(false);
	        	}
        		
        		_currentTablePane = tablePane;
        		_currentTablePane.setEnabled(true);
	        	_currentTablePane.setVisible(true);
	        	AnimationWatchTreeTable table = (AnimationWatchTreeTable)(_currentTablePane.getViewport().getView());
	        	table.setComponentPopupMenu( _popup );

	        	_tableContainer.validate();
	        	_tableContainer.repaint();
	        }	  
	    }
	    
    	protected AnimationWatchUIObject( Project p ) {
			// The key's toString supplies the text "animation watch" shown on the explorer node.
			super( p, new MultipleKey(new Object[]{p, ANIMATION_WATCH_UI_OBJECT}) {
            	public String toString() {
            		return "animation watch";
            	}
            });
            setIcon( VIDEO_ICON );
		}

		@Override
        protected void activate() 
        {  
        	// do nothing for activation
        }
		
		/**
		 * Detaches the gear listener that the tables registered, then detaches the node.
		 */
		@Override
		protected void close()
		{
			ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
			pm.getAnimationSpeedGear().removeChangeListener(_animationGearListener);
			super.close();
		}
		
		/**
		 * Refreshing means showing the table of the model that is now running or activated.
		 */
		public void refresh() {
			resetWatchTree();
		}
    	
    	/**
    	 * Creates the content panel on first use and selects the current model's table in it.
    	 */
    	public JPanel getContentPanel() {
    		if ( _contentPanel == null ) {
    			_contentPanel = new ContentPanel();
    			resetWatchTree();
    		}
    		return _contentPanel;
    	}
    	
    	/**
    	 * Picks the running model, or else the activated one. It then shows that model's table;
    	 * models that are not block containers are ignored.
    	 */
    	public void resetWatchTree() {
    		SimModel currentSimModel = getProject().getRunningModel();
    		if ( currentSimModel == null ) {
    			currentSimModel = getProject().getActivatedModel();
    		}
    		if ( currentSimModel == null || !( currentSimModel instanceof BlockContainer ) ) 
    			return;
    		else { 
    			_currentSimModel = currentSimModel;
    		}
	    		
    		_contentPanel.selectTable( _currentSimModel );
    	}
    }
    
    /**
     * Tree-table model with one check-box row per container block. It stores each block's
     * animation watch in the policy map that InvestigationCenter keeps per model.
     */
    private static class AnimationWatchModel
        extends DefaultTreeModel implements SimTreeTableModel
    {
		private SimModel _simModel;
		
		// Column names for the tree table
		public enum TableColumnName {
			Region,	// region name				
			Enabled,	// whether or not the watch is sensitive
			Speed,		// speed of animation
			StartTime,	// start time for animation	
			EndTime;	// end time for animation
			
	    	public String getDisplayName() {
	    		// Display names come from resource keys such as "WatchTableSpeed.header.title".
	    		String tag = "WatchTable" + this + ".header.title";
	    		return GUIUtilities.getResourceString(tag);
	    	}
		};
		
    	/**
    	 * Submodel nodes of the last build, keyed by block UUID. The policy refresh uses them to
    	 * find the old subtree of a reloaded submodel.
    	 */
    	private HashMap<UUID, CheckTree.CheckTreeNode> _submodelNodes = new HashMap<UUID, CheckTree.CheckTreeNode>();
    	private HashSet<File> _submodelFiles = new HashSet<File>();    	
    	/**
    	 * The node that started a downward status flow. While it is set, setValueAt skips the
    	 * per-node status update, because the flow sets the statuses itself.
    	 */
    	private Object _downFlowSource;
    	
    	/**
    	 * Global speed slider whose value the Speed column shows for watches without their own
    	 * speed.
    	 */
    	private static JSlider _defaultSpeedGear;
    	
    	// used for initializing default speed gear
    	static {
            // Runs once, when the class is first used, and needs the application instance to exist
            // by then.
            ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
            _defaultSpeedGear = pm.getAnimationSpeedGear(); 	
    	}
    	
        /**
         * Check node that ties its check status to the Enabled flag of its block's watch.
         */
        private class CheckTreeTableNode extends CheckTree.CheckTreeNode {
            public CheckTreeTableNode( Object userObj ) {
                super( userObj );
            }
        	            

            /**
             * Before passing the status down, sets this node's watch Enabled flag to match a full
             * or empty status; a partial status leaves the flag alone.
             */
            protected void flowStatusDown( CheckTree.CheckStatus status ) 
            {      
            	// Only the outermost call records itself, so nested calls do not clear the marker
            	// early.
            	if ( _downFlowSource == null ) {
            		_downFlowSource = this;
            	}
            	
            	try{            		
            		boolean isAllEnabled = CheckTree.CheckStatus.ALL.equals(status);
            		if ( isAllEnabled || CheckTree.CheckStatus.NONE.equals(status) )
            		{	            		
	            		// synchronize the sensitivity setting as well
	            		setEnabledAt( isAllEnabled, this );	            		
            		}
            		
            		super.flowStatusDown( status );
            	}
            	finally{           		
	            	if ( _downFlowSource == this ) {
	            		_downFlowSource = null;
	            	}            		
            	}
            }

            /**
             * Recomputes the parent's status from its children and goes on up the tree.
             */
            protected void flowStatusUp()
            {      
            	CheckTree.CheckStatus status = getStatus();
	        	CheckTreeTableNode parent = (CheckTreeTableNode)getParent();
                // Nothing changes when the parent already has this node's status; propagation
                // stops there.
                if ( parent != null && parent.getStatus() != status ) 
                {
          	        boolean isAllEnabled = false;
                    switch ( status ) 
                    {
                        // ALL falls through into NONE with the flag set: the parent takes the
                        // child's status unless some sibling differs. For example, children ALL,
                        // ALL and NONE make the parent PARTIAL.
                        case ALL:
                        	isAllEnabled = true;
                        case NONE:
    	                    parent.setStatus( status );
    	                    for ( int i = 0; i < parent.getChildCount(); i++ ) {
    	                        CheckTreeTableNode sibling = (CheckTreeTableNode)parent.getChildAt(i);
    	                        if ( sibling.getStatus() != status ) {
    	                           parent.setStatus( CheckTree.CheckStatus.PARTIAL );
    	                           isAllEnabled = false;
    	                           break;
    	                        }
    	                    }
    	                    
    	                    // in case that there is incompatible sensitivity between child and parent node
    	        			if ( parent.getStatus() != CheckTree.CheckStatus.PARTIAL && isAllEnabled != isEnabledAt( parent )) {
    	        				// A parent whose own Enabled flag disagrees with its children's
    	        				// uniform status becomes PARTIAL.
    	        				parent.setStatus( CheckTree.CheckStatus.PARTIAL );                    				
	                    	}
    	                    break;
                        case PARTIAL:
                            parent.setStatus( CheckTree.CheckStatus.PARTIAL );
                            break;
                    }
                    parent.flowStatusUp();
                }
        	}
        };

    	public AnimationWatchModel( TreeGraphNode simModelNode ) {
    		// The temporary root is replaced at once by the check tree built from the model's
    		// blocks.
    		super( new DefaultMutableTreeNode( simModelNode.getUserObject() ) );
    		_simModel = (SimModel)simModelNode.getUserObject();
    		CheckTree.CheckTreeNode rootNode = initCheckTree( (BlockContainer)_simModel );
    		setRoot( rootNode );
			        
	        // Watches are created for every node only when the model has no policy map yet; an
	        // existing map is reused as it is.
	        IdentityHashMap policies = InvestigationCenter.getPolicyMap( "policy.type.animation", _simModel );
	        if ( policies == null ) {
	            policies = collectAnimationPolicies( rootNode, null );
	            InvestigationCenter.setPolicyMap( "policy.type.animation", _simModel, policies );	    	    
	    	}
	       
	        // collect the submodel nodes
	        _submodelNodes = collectSubmodelNodes( rootNode, null );
    	}
    	
    	/**
    	 * Creates a new watch for every node of the subtree, keyed by the node's user object
    	 * identity.
    	 */
    	private IdentityHashMap collectAnimationPolicies( CheckTree.CheckTreeNode root, IdentityHashMap policies )
    	{
    		if ( policies == null ) {
    			policies = new IdentityHashMap();
    		}
    		
    		AnimationWatch newWatch = new AnimationWatch( root.getUserObject() );
    		policies.put( root.getUserObject(), newWatch );

    		for ( int i = 0; i < root.getChildCount(); i++ ) {
    		    CheckTree.CheckTreeNode child = (CheckTree.CheckTreeNode)root.getChildAt( i );
    		    policies = collectAnimationPolicies( child, policies );
    		}
    		
    		return policies;
    	}

    	/**
    	 * Builds the watch map for a rebuilt tree. Watches are reused for blocks that are the same
    	 * objects as before, and matched by UUID inside reloaded submodels.
    	 */
    	private IdentityHashMap refreshAnimationPolicies( CheckTree.CheckTreeNode newRootNode, 
    			IdentityHashMap oldPolicies, IdentityHashMap newPolicies )
    	{
    		if ( newPolicies == null )
    			newPolicies = new IdentityHashMap();
    		
			AnimationWatch newWatch = (AnimationWatch)(oldPolicies.get( newRootNode.getUserObject() ));
			if ( newWatch == null ) {
				newWatch = new AnimationWatch( newRootNode.getUserObject() );
			}
			newPolicies.put( newRootNode.getUserObject(), newWatch );
    		
			// A submodel's blocks are new objects after reloading, so an old subtree with the same
			// UUID is matched by UUID instead of identity. A new submodel gets new watches.
			if ( newRootNode.getUserObject() instanceof Submodel ) 
			{
				Submodel block = (Submodel)newRootNode.getUserObject();
				CheckTree.CheckTreeNode oldSubmodelNode = _submodelNodes.get( block.getUUID() );
				if ( oldSubmodelNode != null ) {
    			    newPolicies = refreshSubmodelPolicies( oldSubmodelNode, newRootNode, oldPolicies, newPolicies );
	    		}
	    		else {
	    			newPolicies = collectAnimationPolicies( newRootNode, newPolicies );
	    		}			    		
			}
			else
			{
	    		for ( int i = 0; i < newRootNode.getChildCount(); i++ ) {
	    		    CheckTree.CheckTreeNode child = (CheckTree.CheckTreeNode)newRootNode.getChildAt( i );
	    		    newPolicies = refreshAnimationPolicies( child, oldPolicies, newPolicies );
	    		}
			}
    		
    		return newPolicies;
    	}
    	
    	private IdentityHashMap refreshSubmodelPolicies( CheckTree.CheckTreeNode oldsubmodelNode, CheckTree.CheckTreeNode newSubmodelNode, IdentityHashMap oldPolicies, IdentityHashMap newPolicies )
    	{
    		if ( newPolicies == null )
    			newPolicies = new IdentityHashMap();
    		
    		// Old watches inside the old submodel subtree, keyed by block UUID.
    		HashMap embeddedPolicies = collectEmbeddedPolicies( oldsubmodelNode, oldPolicies, null );
    		UUID blockUUID = ( (Block)newSubmodelNode.getUserObject() ).getUUID();
    		
    		// The submodel's own watch is taken from the new map, then from the old one by UUID,
    		// or newly created.
    		AnimationWatch newWatch = (AnimationWatch)newPolicies.get( newSubmodelNode.getUserObject() );
    		if ( newWatch == null ) {
    			newWatch = (AnimationWatch)embeddedPolicies.get( blockUUID );
    		}
    		if ( newWatch == null ) {
    			newWatch = new AnimationWatch( newSubmodelNode.getUserObject() );
    		}
    		newPolicies.put( newSubmodelNode.getUserObject(), newWatch );
    		
    		for ( int i = 0; i < newSubmodelNode.getChildCount(); i++ )
    		{
	    	    CheckTree.CheckTreeNode child = (CheckTree.CheckTreeNode)newSubmodelNode.getChildAt( i );
	    	    if ( child.getUserObject() instanceof Submodel ) 
	    	    {
	    	    	Submodel childBlock = (Submodel)child.getUserObject();
	    	    	CheckTree.CheckTreeNode oldChildSubmodelNode = _submodelNodes.get( childBlock.getUUID() );
	    	    	if ( oldChildSubmodelNode != null ) {
	        	        newPolicies = refreshSubmodelPolicies( oldChildSubmodelNode, child, oldPolicies, newPolicies );
	    		    }
	    		    else {
	    		    	newPolicies = collectAnimationPolicies( child, newPolicies );
	    		    }
	    	    }
	    	    else
	    	    {
	        	    // Ordinary children inherit their watches by UUID through
	        	    // refreshEmbeddedPolicies; nested submodels are matched through their own old
	        	    // nodes.
	        	    newPolicies = refreshEmbeddedPolicies( embeddedPolicies, child, oldPolicies, newPolicies );    	    	    	
	    	    }
    		}
    		
    		return newPolicies;
    	}
    	
    	private IdentityHashMap refreshEmbeddedPolicies( HashMap embeddedPolicies,
    			CheckTree.CheckTreeNode newRootNode, 
    			IdentityHashMap oldPolicies, 
    			IdentityHashMap newPolicies )
    	{
    		if ( newPolicies == null )
    			newPolicies = new IdentityHashMap();

    		Block newBlock = (Block)newRootNode.getUserObject();
			// Reuses the watch already in the new map or the one with the same UUID; otherwise
			// creates one.
			AnimationWatch newWatch = (AnimationWatch)(newPolicies.get( newBlock ));
			if ( newWatch == null )
			{
				newWatch = (AnimationWatch)(embeddedPolicies.get(newBlock.getUUID()));			
				if ( newWatch == null ) {
					newWatch = new AnimationWatch( newBlock );
				}
	    		newPolicies.put( newBlock, newWatch );
			}
			
	    	if ( newBlock instanceof Submodel ) 
			{
				Submodel block = (Submodel)newRootNode.getUserObject();
				CheckTree.CheckTreeNode oldSubmodelNode = _submodelNodes.get( block.getUUID() );
				if ( oldSubmodelNode != null ) {
    			    newPolicies = refreshSubmodelPolicies( oldSubmodelNode, newRootNode, oldPolicies, newPolicies );
	    		}
	    		else {
	    			newPolicies = collectAnimationPolicies( newRootNode, newPolicies );
	    		}			    		
			}
			else
	    		for ( int i = 0; i < newRootNode.getChildCount(); i++ )
                {
	    		    CheckTree.CheckTreeNode child = (CheckTree.CheckTreeNode)newRootNode.getChildAt( i );
	    		    newPolicies = refreshEmbeddedPolicies( embeddedPolicies, child, oldPolicies, newPolicies );
	    		}
    		
    		return newPolicies;
    	}
    	
    	/**
    	 * Collects submodel nodes by UUID and records their files. A top-level call, made with a
    	 * null map, also clears the file set first.
    	 */
    	private HashMap<UUID, CheckTree.CheckTreeNode> collectSubmodelNodes( CheckTree.CheckTreeNode rootNode, HashMap<UUID, CheckTree.CheckTreeNode> collectedNodes )
    	{
    		if (collectedNodes == null) {
    			collectedNodes = new HashMap<UUID, CheckTree.CheckTreeNode>();
    			_submodelFiles.clear();
    		}
    		    		
    		if ( rootNode.getUserObject() instanceof Submodel )
			{		    			
    			Submodel block = (Submodel)rootNode.getUserObject();		    				
    			collectedNodes.put( block.getUUID(), rootNode );
    			
    	        // These files are checked by the table's refresh against its last rebuild time.
    	        _submodelFiles.add( new File(block.getSubmodelPath()) );					
			}
    		
    		for ( int i = 0; i < rootNode.getChildCount(); i++ ) 
    		{
	    		CheckTree.CheckTreeNode child = (CheckTree.CheckTreeNode)rootNode.getChildAt( i );
    		    collectedNodes = collectSubmodelNodes( child, collectedNodes );
    		}

    		return collectedNodes;
    	}
    	
    	/**
    	 * Maps block UUID to watch for an old submodel subtree, without descending into nested
    	 * submodels, which are matched by their own nodes.
    	 */
    	private HashMap collectEmbeddedPolicies( CheckTree.CheckTreeNode rootNode, IdentityHashMap simModelPolicies, HashMap embeddedPolicies )
    	{
    		if ( embeddedPolicies == null ) {
    			embeddedPolicies = new HashMap();
    		}
    		
    		if ( rootNode.getUserObject() == null ) {
    			return embeddedPolicies;
    		}
    		
    		Object watch = simModelPolicies.get( rootNode.getUserObject() );
    		if ( watch != null ) {
    			Block block = (Block)rootNode.getUserObject();
    			// The subtree root's entry is added only if absent, while the loop below
    			// overwrites children's entries.
    			if ( !embeddedPolicies.containsKey(block.getUUID()) ) {
    			    embeddedPolicies.put( block.getUUID(), watch );
    			}
    		}

    		for ( int i = 0; i < rootNode.getChildCount(); i++ ) 
    		{
	    		CheckTree.CheckTreeNode child = (CheckTree.CheckTreeNode)rootNode.getChildAt( i );
	    		watch = simModelPolicies.get( child.getUserObject() );
	    		if ( watch != null ) {
	    			Block block = (Block)child.getUserObject();
	    			embeddedPolicies.put( block.getUUID(), watch );
	    		}
	    		if ( !( child.getUserObject() instanceof Submodel ) ) {
    		        embeddedPolicies = collectEmbeddedPolicies( child, simModelPolicies, embeddedPolicies );
	    		}
    		}

    		return embeddedPolicies;
    	}
    	
        /**
         * Builds check nodes for container blocks only, skipping black boxes. A submodel that
         * fails to load is dropped together with its subtree.
         */
        private CheckTree.CheckTreeNode initCheckTree( BlockContainer container ) 
        {
            if ( container == null || container instanceof BlackBox ) return null;
            
            CheckTree.CheckTreeNode root = new CheckTreeTableNode( container );
            root.setAllowsChildren( true );
            
            if ( container instanceof Submodel )
            {
                try{
                	((Submodel)container).loadSubmodel();
                }catch(Exception ex){
                	return null;
                }
            }
            
            // Only child blocks that are containers get rows, so plain blocks do not appear in the
            // table.
            if ( container.getBlockCount() > 0 ) 
            {
            	for ( Block childBlock : container.getBlocks()	                )
                {
                    if ( childBlock instanceof BlockContainer )
                    {
    				    CheckTree.CheckTreeNode childNode = initCheckTree( (BlockContainer)childBlock );
                        if ( childNode != null ) {
                            root.add( childNode );
                        }
                    }
                }
            }

            return root;
        }	
    	
    	public SimModel getSimModel() {
    		return _simModel;
    	}
    	
    	/**
    	 * Rebuilds the check tree, carries the watches over, replaces the policy map and restores
    	 * the root's check state.
    	 */
    	public void refresh()
    	{
    		// re-collect the tree structure
	        CheckTree.CheckTreeNode oldRootNode = (CheckTree.CheckTreeNode)getRoot();
	        // A new tree is built from the model's current blocks, reloading its submodels.
	        CheckTree.CheckTreeNode newRootNode = initCheckTree( (BlockContainer)getSimModel() );
	        
	        // refresh policies
	        IdentityHashMap oldPolicies = InvestigationCenter.getPolicyMap( "policy.type.animation", getSimModel() );
	        IdentityHashMap newPolicies = null;
	        // Uses the stored map to carry watches over, or creates new watches when the model has
	        // none.
	        if ( oldPolicies == null ) {
	        	newPolicies = collectAnimationPolicies( newRootNode, null );
	        }
	        else {
	        	newPolicies = refreshAnimationPolicies( newRootNode, oldPolicies, newPolicies );
	        }
	        
	        // refresh tree structure
	        setRoot( newRootNode );

	        // renew policies for the sim model
	        if ( newPolicies != null ) {
	            // The old map is replaced as a whole by the refreshed map.
	            InvestigationCenter.removePolicyMap( "policy.type.animation", getSimModel() );
		        InvestigationCenter.setPolicyMap( "policy.type.animation", getSimModel(), newPolicies );
	        }
	        
	        // synchronize the status of new tree with the old one
	        if ( oldRootNode.isStatusAll() ){
	        	// A fully checked or unchecked old root is applied to the new root; a partial
	        	// state is recomputed from each watch's Enabled flag.
	        	newRootNode.setUserObject( true );
	        }
	        else if ( oldRootNode.isStatusNone() ) {
	        	newRootNode.setUserObject( false );
	        }
	        else {
	        	initCheckStatus( newRootNode );
	        }
	        
	        // re-collect the submodel nodes
	        _submodelNodes = collectSubmodelNodes( newRootNode, null );
    	}
    	
    	/**
    	 * Sets a node's status from its own Enabled flag and its children's statuses. An enabled
    	 * node is ALL only when every child is ALL, otherwise PARTIAL; a disabled node is NONE
    	 * only when every child is NONE.
    	 */
    	private CheckTree.CheckStatus initCheckStatus( CheckTree.CheckTreeNode checkNode )
    	{
            boolean isPolicyEnabled = isEnabledAt(checkNode);
            if (isPolicyEnabled) 
            {   
            	boolean isAll = isPolicyEnabled; 
                for ( int i = 0; i < checkNode.getChildCount(); i++ ) 
                {
                    CheckTree.CheckStatus childStatus = initCheckStatus( (CheckTree.CheckTreeNode)checkNode.getChildAt(i) );
                    isAll = isAll && CheckTree.CheckStatus.ALL.equals(childStatus);
                }
                if ( isAll ) {
                    checkNode.setStatusAll();
                }
                else {
      	        	checkNode.setStatusPartial(); 
                }
            }
            else 
            {
                boolean isNone = !isPolicyEnabled;
                for ( int i = 0; i < checkNode.getChildCount(); i++ ) 
                {
                    CheckTree.CheckStatus childStatus = initCheckStatus( (CheckTree.CheckTreeNode)checkNode.getChildAt(i) );
                    isNone = isNone && CheckTree.CheckStatus.NONE.equals(childStatus);
                }
                if ( isNone ) {
                   checkNode.setStatusNone();
                } 
                else {
      	        	checkNode.setStatusPartial(); 
                }
           }
    	   
    	   return checkNode.getStatus();
    	}
    	
    	   /**
    	    * Speed reports Integer so that the slider editor and renderer registered for Integer
    	    * apply to it; the times report Double.
    	    */
    	   public Class getColumnClass( int columnIndex ) 
           {
        	   TableColumnName column = TableColumnName.values()[columnIndex];
        	   switch ( column ) {
        	  	case StartTime:
        	  	case EndTime:
        	  	    return Double.class;
        	  	case Speed:
        	  		return Integer.class;
        	  	case Region:
        	    	return SimTreeTableModel.class;
        	  	case Enabled:
        	  		return Boolean.class;
        	   }
        	   
        	   return Object.class;
            }

           public int getColumnCount() {
        	   return TableColumnName.values().length;
           }

           /**
            * Returns the enum name, which is the identifier the table uses when it looks up
            * columns by name.
            */
           public String getColumnName( int columnIndex ) {
        	   return TableColumnName.values()[columnIndex].name();
            }

            public boolean isCellEditable( TreeNode node, int columnIndex ) {
        	   return true; 
            }

            /**
             * Reads a cell through the column's enum constant at this index.
             */
            public Object getValueAt( TreeNode node, int columnIndex )
            {         	
        	   TableColumnName column = TableColumnName.values()[columnIndex];
        	   return getValueAt( node, column );
            }
            
            private Object getValueAt( TreeNode node, TableColumnName column )
            {
            	AnimationWatch policy = null;

            	IdentityHashMap policies = InvestigationCenter.getPolicyMap( "policy.type.animation", _simModel );
            	if ( policies != null ) {
                   // The watch for a row is found by the identity of the node's user object.
                   policy = (AnimationWatch)(policies.get(((DefaultMutableTreeNode)node).getUserObject()));
            	}
            	if ( policy != null ) 
            	{
                   switch ( column ) {
              	   case StartTime:
                   {
                	  // Times come from the watch's first time range.
                	  double startTime = ((AnimationWatch.TimeRange)policy.getTimeRanges().get(0)).getStartTime();
                      return startTime;
                    }
              	   case EndTime:
                   {
                	  double endTime = ((AnimationWatch.TimeRange)policy.getTimeRanges().get(0)).getEndTime(); 
                      return endTime;
                    }
              	   case Speed:
                      // Integer.MIN_VALUE marks "no own speed"; the global gear's current value is
                      // shown instead.
                      if ( Integer.MIN_VALUE == policy.getSpeed() ) {
                    	  // no speed set on the watch, use the default speed gear
                          return _defaultSpeedGear.getValue();
                      }
                      else {
                          return policy.getSpeed();
                      }
              	   case Region:
            		  return node; 
              	   case Enabled:
            		  return policy.isEnabled();
                   }	  
            	}
            	else // default values for columns	
            	{
            	  // Without a watch, the times and speed come from Math.random, Region is the node
            	  // text and Enabled is false only for a node whose text is "Root".
            	  switch ( column ) {
              	   case StartTime:
              	   case EndTime:
             	     return Math.random() * 100000;
              	   case Speed:
                     return (int)( Math.random() * 100 );
              	   case Region:
                     return node.toString();
              	   case Enabled:
                     return !node.toString().equals( "Root" );
                  }
            	}
                return node.toString() + column;
            }
            
            public void setValueAt( Object aValue, TreeNode node, int columnIndex )
            {
           	   TableColumnName column = TableColumnName.values()[columnIndex];
           	   setValueAt( aValue, node, column );
            }
            
            /**
             * Writes a cell into the row's watch; rows without a watch are ignored.
             */
            private void setValueAt( Object aValue, TreeNode node, TableColumnName column ) 
            {            	
            	IdentityHashMap policies = InvestigationCenter.getPolicyMap( "policy.type.animation", _simModel );
            	AnimationWatch policy = (AnimationWatch)(policies.get(((DefaultMutableTreeNode)node).getUserObject()));
            	if ( policy == null ) return;
        	  	switch ( column )
        	  	{
        	  		case StartTime:
        	  		{
        	  			// The first time range is replaced by one with the new start and the old
        	  			// end. For example, [5, 50] with start "10" becomes [10, 50]. A null value
        	  			// becomes NaN.
        	  			AnimationWatch.TimeRange oldInterval = (AnimationWatch.TimeRange)(policy.getTimeRanges().get(0));
        	  			policy.removeTimeRange( oldInterval );
        	  			
        	  			double startTime;
        	  			if ( aValue != null ) {
        	  				startTime = Double.parseDouble( aValue.toString() );
        	  			}
        	  			else {
        	  				startTime = Double.NaN;
        	  			}
        	  			
        	  		    double endTime = oldInterval.getEndTime();
        	  			AnimationWatch.TimeRange newInterval = new AnimationWatch.TimeRange( startTime, endTime );
        	  			policy.addTimeRange( newInterval );
        			    
        			    break;
        	  		}
        	  		case EndTime:
        	  		{
        	  			// The first time range is replaced by one with the old start and the new
        	  			// end; a null value becomes NaN.
        	  			AnimationWatch.TimeRange oldInterval = (AnimationWatch.TimeRange)(policy.getTimeRanges().get(0));
        	  			policy.removeTimeRange( oldInterval );
        	  			
        	  		    double startTime = oldInterval.getStartTime();
        	  	
        	  		    double endTime;
        	  		    if ( aValue != null ) {
        	  			    endTime = Double.parseDouble( aValue.toString() );
        	  		    }
        	  		    else {
        	  		    	endTime = Double.NaN;
        	  		    }
        	  			AnimationWatch.TimeRange newInterval = new AnimationWatch.TimeRange( startTime, endTime );
        	  			policy.addTimeRange( newInterval );
        	  			
        			    break;
        	  		}
                    // Accepts an Integer directly or parses the value's text.
                    case Speed:
		        		if ( aValue instanceof Integer ) {
		        		    policy.setSpeed( (Integer)aValue );
		        		}
		        		else {
    	  			        policy.setSpeed( Integer.valueOf(aValue.toString()) );
		        		}
                        break;
        	  		case Enabled:
                        // After setting the flag, the row's check status is updated here unless a
                        // downward flow is running.
                        policy.setEnabled( (Boolean)aValue );
                        if ( _downFlowSource == null )
	        			{
	        			    CheckTree.CheckTreeNode checkNode = (CheckTree.CheckTreeNode)node;
	        			    CheckTree.CheckStatus oldStatus = checkNode.getStatus();
	        				// Enabling makes the node ALL when all its children are ALL, and
	        				// PARTIAL otherwise.
	        				if ( policy.isEnabled() ) {                    				                	    
	        					boolean enabledAll = true;
	        					for ( int i = 0; enabledAll && i < checkNode.getChildCount(); i++ ) {
	        					    enabledAll = ((CheckTree.CheckTreeNode)checkNode.getChildAt(i)).isStatusAll();
	        				    }
	        					if ( enabledAll ) {
	            				    checkNode.setStatusAll();
	            				}
	            				else {
	            					checkNode.setStatusPartial();
	                            }
	        				}
	        				else
	        				{
	        				    // Disabling turns ALL into PARTIAL for a node with children and
	        				    // into NONE for a leaf. It turns PARTIAL into NONE when every
	        				    // child is NONE.
	        				    if ( checkNode.isStatusAll() ) {
	        				        if ( checkNode.getChildCount() > 0 ) {
	        				            checkNode.setStatusPartial();
	        				        }
	        				        else {
	        				        	checkNode.setStatusNone();
	        				        }
	        				    }
	        				    else if ( checkNode.isStatusPartial() )
	        				    {
	                        	    boolean isNone = true;
	                        	    for ( int i = 0; isNone && i < checkNode.getChildCount(); i++ ) {
	                        		    isNone = ((CheckTree.CheckTreeNode)checkNode.getChildAt(i)).isStatusNone();
	                        	    }
	        				    	if ( isNone ) {
	        				    		checkNode.setStatusNone();
	        				    	}
	        				    }
	        				}
	        				// Listeners are notified only when the status actually changed.
	        				if ( !checkNode.getStatus().equals(oldStatus) ) {
	                            nodeChanged( node );
	                		}
	        			}
        	  		    break;
        	  	}
            }    
            
            public void setEnabledAt( Object aValue, TreeNode node ) {
         	   setValueAt( aValue, node, TableColumnName.Enabled );
            }
            
            /**
             * Reads the Enabled cell; for a row without a watch the answer comes from the default
             * branch.
             */
            public boolean isEnabledAt( TreeNode node ) {
         	   return (Boolean)getValueAt( node, TableColumnName.Enabled );
            }        	
    }
    
    // Frame listener: to notify the frame status change
    private InternalFrameListener _frameListener = new InternalFrameListener() 
    {
        // Activating a frame selects its wrapper, found through the user object stored on the
        // frame.
        public void internalFrameActivated( InternalFrameEvent e ) {
            JInternalFrame inFrame = (JInternalFrame)(e.getSource());

            Object userObj = inFrame.getClientProperty( UIMediator.SIM_USER_OBJECT );
            UIObject uio = UIMediator.this.getUIObject( userObj );
            if ( uio != null ) {
                uio.select();
            }
        }
      
        public void internalFrameClosed( InternalFrameEvent e ) {}
      
        // The close button deletes the frame's object: the wrapper is selected first, so the
        // explorer's delete of selected objects applies to it.
        public void internalFrameClosing( InternalFrameEvent e ) {
            JInternalFrame inFrame = (JInternalFrame)(e.getSource());
            
            Object userObj = inFrame.getClientProperty( UIMediator.SIM_USER_OBJECT );
            UIObject uio = UIMediator.this.getUIObject( userObj );
            
            if ( uio != null )
            {
                uio.select();
                uio.getProject().getExplorer().deleteSelectedUIObjects();
            }
        }
      
        // A frame that was hidden while deactivated is shown again, so a registered wrapper's
        // frame stays visible.
        public void internalFrameDeactivated( InternalFrameEvent e ) {
            JInternalFrame inFrame = (JInternalFrame)(e.getSource());
            Object userObj = inFrame.getClientProperty( UIMediator.SIM_USER_OBJECT );
            UIObject uio = UIMediator.this.getUIObject( userObj );
            
            if ( uio != null && !inFrame.isVisible() )
            {
                inFrame.setVisible(true);
            }
        }
      
        public void internalFrameDeiconified( InternalFrameEvent e ) {}
      
        public void internalFrameIconified( InternalFrameEvent e ) {}
      
        public void internalFrameOpened( InternalFrameEvent e ) {}
    };
    
    // TreeSelection listener: to notify the tree table node selection changes
    private TreeSelectionListener _treeSelectionListener = new TreeSelectionListener() {
        // Selecting an explorer node selects its wrapper and records the node's user object as the
        // last selection.
        public void valueChanged(TreeSelectionEvent e) {
            JTree tree = (JTree)(e.getSource());
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)(tree.getLastSelectedPathComponent());
            if ( node == null ) return;

            Object userObj = node.getUserObject();
            UIObject uio = UIMediator.this.getUIObject( userObj );
            if ( uio != null ) {
                uio.select();
            }
            UIMediator._selectedUserObj = userObj;
        }
    };
    
    // Tree Model listener: handles renaming of nodes in the explorer tree
    private TreeModelListener _treeModelListener = new TreeModelListener() 
    {	
        // Handles in-place renames in the explorer. The editor leaves a String on the node, which
        // is checked against its siblings and then swapped back for the real object.
        public void treeNodesChanged( TreeModelEvent e ) 
        {
        	DefaultMutableTreeNode node = (DefaultMutableTreeNode)(e.getTreePath().getLastPathComponent());
            try
            {
                // Child indices are null when the root itself changed; the exception leaves node
                // as the path's last component.
                int index = e.getChildIndices()[0];
                node = (DefaultMutableTreeNode)(node.getChildAt(index));
            }
            catch ( NullPointerException npe )
            {
            }

            boolean toChange = true;
            UIObject uio = UIMediator.this.getUIObject( _selectedUserObj );
        	// Runs only when the node now holds a String and the last selected object has a
        	// wrapper.
        	if ( uio != null && node.getUserObject() instanceof String )
        	{
        		String newName = node.getUserObject().toString();
        		String oldName = uio.getUserObject().toString();
        		if ( !newName.equals(oldName) )
        		{
            		// 1. check if there is a name conflict already
            		TreeNode parent = node.getParent();
            		// A name already used by a sibling blocks the rename. For example, renaming to
            		// an existing "Model2" shows an error and keeps the old name.
            		for ( int i = 0; toChange && i < parent.getChildCount(); i++ )
            		{
            			DefaultMutableTreeNode child = (DefaultMutableTreeNode)(parent.getChildAt(i));
            			if ( child != node ) {
            			    toChange = !newName.equals( child.toString() );
            			}
            		}
            		
                	// 2. change the user object accordingly
            		if ( !toChange ) 
            		{
	            	    JOptionPane.showMessageDialog(
		            			   BaseDialog.getAppFrame(), 
			            		   GUIUtilities.formatString(SimulationAppProperties.NAME_ALREADY_USED_ERROR_MESSAGE_FMT, new Object[] { newName }), 
                                   SimulationAppProperties.ERROR_WINDOW_TITLE,
                                   JOptionPane.ERROR_MESSAGE);            		
            		}
            		else if ( _selectedUserObj instanceof Project ) {
            			((Project)_selectedUserObj).setName( newName );
            		}
            		else if ( _selectedUserObj instanceof Experiment ) {
            			((Experiment)_selectedUserObj).setName( newName );
            		}
            		else if ( _selectedUserObj instanceof SimModel ) {
            			((SimModel)_selectedUserObj).setModelName( newName );
            		}
        		}
        		
        		// finally, restore the user object and refresh the UI object
        		node.setUserObject( _selectedUserObj );
        		// Restoring the original object and refreshing updates the node text, frame title
        		// or tab title to the object's current name.
        		uio.refresh();
        	}
        }

        public void treeNodesInserted( TreeModelEvent e ) {}
          
        public void treeNodesRemoved( TreeModelEvent e ) {}
          
        public void treeStructureChanged( TreeModelEvent e ) {}
    };
    
	/**
	 * mutable reference for projects tab pane
	 */
	private SimTabbedPane projectsTabbedPane;
	    
	/**
	 * table for mapping user objects to their UIObjects
	 */
	private HashMap _UIObjects = new HashMap();
    
    /**
     * Reference to the desktops in the project panel
     */
    private HashMap<Project, ProjectDesktopPane> _projDesktops = new HashMap<Project, ProjectDesktopPane>();
	    
    // Constructor    
    public UIMediator( SimTabbedPane projectsTabbedPane ) 
    {
    	// Listeners are attached only when an application instance exists.
    	this.projectsTabbedPane = projectsTabbedPane;
    	SimulationStudio qsimApp = SimulationStudio.getInstance();
    	if ( qsimApp != null ) {
			JTree explorer = qsimApp.getProjectManager().getExplorerView();
			explorer.addTreeSelectionListener( _treeSelectionListener );
			explorer.getModel().addTreeModelListener( _treeModelListener );
        }
    }
        
    /**
     * Each constructUIObject overload builds a wrapper; it only becomes reachable once add
     * registers it.
     */
    ProjectUIObject constructUIObject( Project proj )
    {
    	return new ProjectUIObject( proj );
    }
    
    ExperimentUIObject constructUIObject( Project proj, Experiment exp )
    {
    	return new ExperimentUIObject( proj, exp );
    }
    
    ModelUIObject constructUIObject( Project proj, SimModel model )
    {
    	return new ModelUIObject( proj, model );
    }
    
    ModelUIObject constructUIObject( Project proj, DefaultTreeGraphModel tgm )
    {
    	return new ModelUIObject( proj, tgm );
    }   

    protected LogUIObject constructLogUIObject( Project proj ) {
    	return new LogUIObject( proj );
    }    

    protected TraceUIObject constructTraceUIObject( Project proj ) {
    	return new TraceUIObject( proj );
    }    
    
    /**
     * Builds a wrapper of the given class reflectively. Inner classes take the enclosing mediator
     * as a hidden first constructor parameter, so the constructor is looked up as (UIMediator,
     * Project). Any failure returns null.
     */
    protected UIObject constructUIObject( Class<? extends UIObject> UIObjectType, Project proj )
    {
    	UIObject obj = null;
    	
    	try
    	{
			Constructor< ? extends UIObject> constructor  = UIObjectType.getDeclaredConstructor( UIMediator.class, Project.class );
			obj = (UIObject)constructor.newInstance( this, proj );
		} catch ( Exception ex ) {
			obj = null;
		}
    	
    	return obj;
    }
    
    /**
     * Registers the wrapper under its user object, wrapping an array in a MultipleKey, and then
     * activates it. Registering first lets activation find the wrapper, and parents must be added
     * before their children.
     */
    void add( UIObject uio ) {
    	Object key = uio.getUserObject();
    	
    	// allow a list of keys to package a key for a map
    	if ( key instanceof Object[] ) {
    		key = new MultipleKey( (Object[])key );
    	}
    	
    	_UIObjects.put( key, uio );
    	
    	// activate the uio
    	uio.activate();
    }
    
    /**
     * Finds a wrapper by its user object, or by an equal MultipleKey.
     */
    UIObject getUIObject( Object key ) {
        return (UIObject)_UIObjects.get( key );
    }
    
    /**
     * Looks the parts up as one MultipleKey; for a single-element array it also tries that element
     * alone.
     */
    UIObject getUIObject( Object[] keys ) {
    	Object key = new MultipleKey(keys);
    	int index = 1;
    	Object obj = _UIObjects.get( key );
    	if ( obj == null && keys.length == 1 ) {
    		obj = getUIObject( keys[0] );
    	}
        return (UIObject)obj;
    }
    
    /**
     * Unregisters and closes a wrapper; null is ignored.
     */
    void remove( UIObject uio ) 
    {
    	if ( uio == null ) return;
    	
    	Object key = uio.getUserObject();
    	
    	// allow a list of keys to package a key for a map
    	if ( key instanceof Object[] ) {
    		key = Arrays.asList( (Object[])key );
    	}

    	// close the uiobject only if it was still registered
    	if ( _UIObjects.remove(key) != null ) {
    		// A wrapper that was already unregistered is not closed again.
    		uio.close();
    	}
    	
    	// remove the objects tied to a removed project
        Object proj = uio.getProject();
        // Removing a project also drops its desktop, its log object and its trace object.
        if ( uio.getUserObject() == proj ) {
        	// A removed project also loses its desktop, so a new wrapper for it can register one
        	// again.
        	_projDesktops.remove( proj );
        	remove( getLogUIObject( proj ) );
        	remove( getTraceUIObject( proj ) );
        }
    }
    
    SimTabbedPane getProjectsTabbedPane() {
    	return projectsTabbedPane;
    }
    
    /**
     * Allows one desktop per project; a second registration throws IllegalStateException.
     */
    void setProjectDesktop( Project proj, ProjectDesktopPane desktop ) 
    {
    	if ( _projDesktops.containsKey(proj) ) 
    		throw new IllegalStateException( SimulationAppProperties.PROJECT_DESKTOP_EXISTS_ERROR_MESSAGE );
    	
    	_projDesktops.put( proj, desktop );
    }
    
    ProjectDesktopPane getProjectDesktop( Object proj ) {
        return _projDesktops.get( proj );
    }
    
    /**
     * Returns the live map itself, so callers see and share later changes.
     */
    public HashMap<Project, ProjectDesktopPane> getProjectDesktops() {
    	return _projDesktops;
    }
    
    /**
     * Builds the [project, tag] key and finds the matching wrapper, or returns null.
     */
    LogUIObject getLogUIObject( Object proj ) {
    	return (LogUIObject)( getUIObject(new Object[]{proj, LOG_UI_OBJECT}) );
    }    

    TraceUIObject getTraceUIObject( Object proj ) {
    	return (TraceUIObject)( getUIObject(new Object[]{proj, TRACE_UI_OBJECT}) );
    }    
    
    /**
     * Finds the project's animation-watch wrapper by the [project, tag] key, or returns null.
     */
    AnimationWatchUIObject getAnimationWatchUIObject( Object proj ) {
    	Object uio = getUIObject(new Object[]{proj, ANIMATION_WATCH_UI_OBJECT});
        return (AnimationWatchUIObject)uio;
    }   
    
    /**
     * Passes the arguments unchanged to SimModelBrowser.deepSyncWithModelView.
     */
    private void deepSyncWithModelView( Block block, SimModel simModel, 
            SimTreeGraph modelView, SimTreeGraphEditor modelEditor, boolean clearSelection, boolean autoScroll )
    {
        SimModelBrowser.deepSyncWithModelView( block, simModel, modelView, modelEditor, clearSelection, autoScroll );
    }
}
