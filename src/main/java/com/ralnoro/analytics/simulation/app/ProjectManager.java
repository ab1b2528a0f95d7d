/*
 * Coordinates the open projects of a simulation desktop application. It keeps the project list,
 * the selected project and the one running project, builds the explorer tree with its popup menu,
 * and drives the Run menu, the toolbar toggles and the status bars. Run requests go from startRun,
 * stopRun and resetRun into the Project, and GUIHelper.start and stop then attach or detach
 * listeners on the running Experiment so that the clock, replication counts and progress bar
 * follow it. A custom log handler copies the running experiment's log records into the project's
 * log table and terminates the experiment on records above WARNING. constructExplorer and
 * fillRunMenu must run before anything that touches the tree, the run actions or the status bar,
 * because those fields stay null until then.
 */
package com.ralnoro.analytics.simulation.app;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.ExperimentStateEvent;
import com.ralnoro.analytics.simulation.ExperimentStateListener;
import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.SimException;
import com.ralnoro.analytics.simulation.app.action.run.OnAnimate;
import com.ralnoro.analytics.simulation.app.action.run.OnAugment;
import com.ralnoro.analytics.simulation.app.action.run.OnPause;
import com.ralnoro.analytics.simulation.app.action.run.OnReset;
import com.ralnoro.analytics.simulation.app.action.run.OnStart;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.app.utility.GraphicsUtilities;
import com.ralnoro.analytics.simulation.app.visual.ActionGroup;
import com.ralnoro.analytics.simulation.app.visual.SeparatorAction;
import com.ralnoro.analytics.simulation.app.visual.SimAction;
import com.ralnoro.analytics.simulation.app.visual.SubmodelViewerDeck;
import com.ralnoro.analytics.simulation.block.Submodel;
import com.ralnoro.analytics.simulation.designexperiment.DesignMatrix;
import com.ralnoro.analytics.simulation.schedule.TimeChangeEvent;
import com.ralnoro.analytics.simulation.schedule.TimeChangeListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Also tracks which objects have unsaved edits, one SimTimeStamps record per stamped object, and
 * the open submodel viewer decks keyed by file.
 */
public class ProjectManager {

	//---------------------------------------------------
    // ***  Internal Resources
    //---------------------------------------------------

    private static final boolean DEBUG = false;
    
    /**
     * Shown in a dialog and thrown when a run is requested for a project other than the one
     * already running.
     */
    private static final String ANOTHER_PROJECT_RUNNING_ERROR_MESSAGE
        = GUIUtilities.getResourceString("AnotherProjectIsRunning.error.message");
    /**
     * Format string filled with the stamped object when addSimTimeStamps finds that object already
     * registered.
     */
    private static final String TIME_STAMPS_EXISTS_ERROR_MESSAGE_FMT
        = GUIUtilities.getResourceString("TimeStampsExists.error.message.fmt");
  //---------- Resources for GUIHelper ---------------------------
    private static final String START_ACTION_LABEL
        = GUIUtilities.getResourceString("Start.action.label");
    private static final String AUGMENT_ACTION_LABEL
        = GUIUtilities.getResourceString("Augment.action.label");
    private static final String PAUSE_ACTION_LABEL
        = GUIUtilities.getResourceString("Pause.action.label");
    private static final String RESET_ACTION_LABEL
        = GUIUtilities.getResourceString("Reset.action.label");
    private static final String ANIMATE_ACTION_LABEL
        = GUIUtilities.getResourceString("Animate.action.label");
    private static final String ANIMATION_SPEED_SLIDER_TOOLTIP
            = GUIUtilities.getResourceString("AnimationSpeed.slider.tooltip");
    private static final String PARALLEL_MODEL_LABEL
        = GUIUtilities.getResourceString("ParallelModel.action.label");
    /**
     * Title of the Run menu submenu that holds the animate, clock and replication count visibility
     * items.
     */
    private static final String SHOW_MENU_TITLE
    	= GUIUtilities.getResourceString("Show.menu.title");
    private static final String SIMULATION_CLOCK_ACTION_LABEL
    	= GUIUtilities.getResourceString("SimulationClock.action.label");    
    private static final String REPLICATION_COUNT_ACTION_LABEL
	    = GUIUtilities.getResourceString("ReplicationCount.action.label");
   //Resource for ProjectStatusPanel
    private static final String NO_OPENED_PROJECT
		= GUIUtilities.getResourceString("NoOpenedProject.error.message");
  //---------- Resources for SimulationStatusBar ---------------------------
    private static final String CURRENT_REPLICATION_CONTROL_LABEL
		= GUIUtilities.getResourceString("CurrentReplication.control.label");
    private static final String CURRENT_REPLICATION_TOOLTIP
        = GUIUtilities.getResourceString("CurrentReplication.tooltip");
    private static final String TOTAL_REPLICATION_COUNT_CONTROL_LABEL
		= GUIUtilities.getResourceString("TotalReplicationCount.control.label");
    private static final String TOTAL_REPLICATION_COUNT_TOOLTIP
        = GUIUtilities.getResourceString("TotalReplicationCount.tooltip");
    private static final String SIMULATION_CLOCK_CONTROL_LABEL
        = GUIUtilities.getResourceString("SimulationClock.control.label");
    private static final String CURRENT_SIMULATION_TIME_TOOLTIP
        = GUIUtilities.getResourceString("CurrentSimulationTime.tooltip");
    
    //---------------------------------------------------
    // ***  Storage
    //---------------------------------------------------
    
    private ArrayList _projects = new ArrayList();
    /**
     * Project that startRun runs and that the status panel describes; may be null.
     */
    private Project _selectedProject;
    /**
     * At most one project runs at a time: startRun refuses a different selected project while this
     * is set, and only resetRun clears it.
     */
    private Project _runningProject;
    /**
     * Objects with unsaved edits; a Submodel in this set also gets " *" appended to its viewer
     * window title.
     */
    private HashSet _dirtyObjects= new HashSet();
    /**
     * Keyed by the stamped object; addSimTimeStamps allows only one record per key.
     */
    private HashMap<Object, SimTimeStamps> _simTimeStampsHolder = new HashMap<Object, SimTimeStamps>();
    /**
     * Built once by constructExplorer; while it is null, addProject only records the project.
     */
    private JTree _appExplorer;
    private JDesktopPane _mainDesktop;
    private GUIHelper _myGUIHelper = new GUIHelper();
    /**
     * Attached to the running experiment's logger in startRun and detached in resetRun.
     */
    private MyLogHandler _myLogHandler = new MyLogHandler();
    /**
     * Receives every record of the animation logger, which the constructor wires to it.
     */
    private ModelAnimationWatcher _modelAnimationWatcher = new ModelAnimationWatcher();
	/**
	 * These icons are static but are loaded in GUIHelper.fillRunMenu, so they stay null until the
	 * Run menu has been filled.
	 */
	private static ImageIcon _readyClockIcon;
	private static ImageIcon _progressClockIcon;
	private static ImageIcon _pausedClockIcon;
	private static ImageIcon _stoppedClockIcon;
	private Logger _animationLogger = Logger.getLogger("com.ralnoro.analytics.logging.animation");
	/**
	 * Created by AnimationHelper during fillRunMenu; null before that.
	 */
	private JSlider _animationSpeedGear;
	/**
	 * Created in fillRunMenu; isParallelModeOn dereferences it, so calling that earlier throws.
	 */
	private SimAction _onParallelMode;
    
    public ProjectManager() {
    	// The animation logger stops forwarding to its parent handlers, so its records reach only
    	// the animation watcher.
    	_animationLogger.setUseParentHandlers(false);
    	_animationLogger.addHandler(_modelAnimationWatcher);
    }
    
    /**
     * Creates the explorer tree.
     * <code>JTree</code> is cached, and repeated calls will NOT re-construct it.
     */
    JTree constructExplorer(JDesktopPane mainDesktop) {
        // A cached tree is returned as is, and the desktop passed on later calls is ignored.
        if(_appExplorer != null)
            return _appExplorer;
        
        _mainDesktop = mainDesktop;
        
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("projects");
        // Each project added before the tree existed gets its subtree under a hidden root.
        for (int i = 0; i < _projects.size(); i++) {
            Project p = (Project)_projects.get(i);
            ProjectExplorer pe = p.constructExplorer(mainDesktop);
            root.add(pe.constructProjectTree());
        }
        
        //Create a tree that allows one selection at a time.
        DefaultTreeModel tm = new DefaultTreeModel(root);
		JTree exprTree = new JTree( tm ) {
        	public void startEdittingAtPath( TreePath path ) {
        		super.startEditingAtPath( path );
        	}
        };
		// With the root hidden, each project shows as a top-level node with its own expand handle.
		exprTree.setRootVisible( false );
		exprTree.setShowsRootHandles( true );
		exprTree.getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
        exprTree.setCellRenderer( ProjectExplorer.getTreeCellRenderer() );
        exprTree.setEditable( true );
        _appExplorer = exprTree;
        
        // Shift+F10 opens the popup from the keyboard through invokePopup(ActionEvent), which
        // picks a point without any mouse position.
        _appExplorer.getInputMap().put( KeyStroke.getKeyStroke("shift F10"), "shift F10" );
        _appExplorer.getActionMap().put("shift F10", new AbstractAction(){
        	public void actionPerformed(ActionEvent e) {
        		invokePopup( e );
        	}
        });

        MouseListener ml = new MouseAdapter() {
        	// Pressing on an unselected row selects it first, so the popup actions, which depend
        	// on the current selection, apply to the node under the mouse.
        	public void mousePressed( MouseEvent e ) {
            	int row = _appExplorer.getRowForLocation(e.getX(), e.getY());
            	if( row != -1 && !_appExplorer.isRowSelected( row ) ) {
            		_appExplorer.setSelectionRow( row );
            	}
        	}
        	
        	public void mouseReleased( MouseEvent e ) {
        		// Only a release that the platform marks as a popup trigger opens the menu.
        		if( !e.isPopupTrigger() ) {
        			return;
        		}
        		invokePopup( e );
        	}
        };
        _appExplorer.addMouseListener( ml );

        return exprTree;
    }

    /**
     * Centres the popup on the selected node when that centre lies in the visible area, otherwise
     * on the centre of the visible area. Example: node bounds x=20, y=40, width 80, height 16 give
     * the point (60,48); if that node has scrolled out of view and the visible rect is
     * (0,100,200,300), the point becomes (100,250).
     */
    protected void invokePopup( ActionEvent e ) {
    	TreePath selectionPath = _appExplorer.getSelectionPath();
    	Point point = null;
    	
    	Rectangle visibleRect = _appExplorer.getVisibleRect();
    	
    	if( selectionPath != null ) {
    	 	Rectangle selectionRect = _appExplorer.getPathBounds( selectionPath );
	    	int x = selectionRect.x + selectionRect.width/2;
	    	int y = selectionRect.y + selectionRect.height/2;
	    	if( visibleRect.contains( x, y ) ) {
	    		point = new Point( x, y );
	    	}
    	}
    	
    	if( point == null ) {
    		int x = visibleRect.x + visibleRect.width/2;
    		int y = visibleRect.y + visibleRect.height/2;
    		point = new Point( x, y );
    	}

    	invokePopup( point );
    }
    
	protected void invokePopup( MouseEvent e ) {
		invokePopup( e.getPoint() );
	}
	
	/**
	 * A new popup is built on each call from the actions that ProjectExplorer reports for the
	 * current selection; the shared SeparatorAction instance, compared by identity, becomes a menu
	 * separator, and nothing is shown when there are no actions.
	 */
	private void invokePopup( Point point ) {
		Action[] actions = ProjectExplorer.getCurrentExplorerActions( _appExplorer );
		if( actions != null && actions.length > 0 ) {
			JPopupMenu popup = new JPopupMenu();
			for( int i=0; i<actions.length; i++ ) {
				if( actions[i] == SeparatorAction.getInstance() ) {
					popup.addSeparator();
				}
				else {
					popup.add( actions[i] );
				}
			}
			popup.show( _appExplorer, point.x, point.y );
		}
		
	}
    
    JTree getExplorerView() {
        return _appExplorer;
    }
    
    void fillRunMenu( JMenu menu, JMenuBar menuBar, JToolBar toolBar ) {
    	_myGUIHelper.fillRunMenu( menu, menuBar, toolBar );
    	// The whole run group starts disabled and stays so until addProject adds a project.
    	_myGUIHelper._runActionGroup.setEnabled( false );
    }
    
    JToolBar createSimulationStatusBar() {
    	JToolBar statusBar = new JToolBar();
    	// createSimulationStateBar creates the status helper on first use, so its progress bar
    	// exists by the next statement.
    	statusBar.add( _myGUIHelper.createSimulationStateBar() );
    	statusBar.add( _myGUIHelper._simulationStateBar._simProgressBar );
    	return statusBar;
    }
    
    JPanel createProjectStatusPanel() {
    	// The panel registers a listener on the explorer's model, so constructExplorer must have
    	// run first.
    	return _myGUIHelper.createProjectStatusPanel();
    }
    
    public void addProject( Project p ) {
        // The list never holds a project twice, but the explorer and selection steps below run
        // again for a repeated add.
        if( _projects.indexOf( p ) < 0 ) {
            _projects.add( p );
        }
        if( _appExplorer == null )
            return;
        
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)_appExplorer.getModel().getRoot();
        ProjectExplorer pe = p.constructExplorer(_mainDesktop);
        DefaultMutableTreeNode projNode = pe.constructProjectTree();
        DefaultTreeModel tm = (DefaultTreeModel)_appExplorer.getModel();
        // A node already attached to the root is not inserted a second time.
        if(projNode.getParent() != root)
            tm.insertNodeInto(projNode, root, root.getChildCount());
        // For the first project the model is reloaded and the project's first child is made
        // visible, which expands the project node.
        if(root.getChildCount() == 1) {
            tm.reload();
            TreeNode modelNode = projNode.getFirstChild();
            _appExplorer.makeVisible(new TreePath(tm.getPathToRoot(modelNode)));
        }  
        
        // Clearing the selection first forces setSelectedProject(p) past its same-project check,
        // so the UI selection and status panel refresh even when p was already selected.
        setSelectedProject( null );
        setSelectedProject( p );
        // Adding any project re-enables the run actions that fillRunMenu disabled.
        if( !_myGUIHelper._runActionGroup.isEnabled() ) {
        	_myGUIHelper._runActionGroup.setEnabled( true );
        }
    }
    
    public void removeProject( Project p ) {
    	// A running project is reset first so that its log handler and status listeners are
    	// detached before it is disposed.
    	if( p == getRunningProject() ) 
    	{
    		resetRun();
    	}
    	
    	if( p == getSelectedProject() ) 
    	{
    		setSelectedProject( null );
    	}
    	
        _projects.remove(p);
        p.dispose();
        // Removing the last project disables the run actions again.
        if( _projects.size() == 0 ) {
        	_myGUIHelper._runActionGroup.setEnabled( false );
        }
    }
    
    public Project[] getProjects() {
        // Returns a new array on each call; changing it does not change the managed list.
        return ((Project[])_projects.toArray( new Project[0]));                          
    }
    
    public Project getSelectedProject() {
        return _selectedProject;
    }
    
    public void setSelectedProject(Project p) {
        // Reselecting the same project does nothing.
        if( getSelectedProject() == p )
        	return;
        _selectedProject = p;
        
        // The field is updated before this chain runs; if the mediator or the UI object is null,
        // the caught NullPointerException ends the method and the status panel refresh is skipped.
        try {
        	ProjectExplorer.getUIMediator()
        		.getUIObject( p )
        		.select();
        }
        catch( NullPointerException ex ) {
        	return;
        }
        
        _myGUIHelper.updateProjectStatusPanel();
    }

    //---------- Referential object ---------------------------------------    
    public Project getRunningProject() {
        return _runningProject;
    }
    
    private void setRunningProject( Project p ) {
    	if( getRunningProject() == p )
    		return;
    	
		_runningProject = p;
    }

    //---------- Invoked on GUI Action ----------------------------------------
    
    public boolean isParallelModeOn() {
		// The check box is stored as an action value under "CheckBoxMenuItem" and shares its
		// button model with the toolbar toggle, so either control sets this state; no stored check
		// box reads as off.
		JCheckBoxMenuItem menuItem = (JCheckBoxMenuItem)_onParallelMode.getValue("CheckBoxMenuItem");
		boolean isParallelRun = menuItem != null && menuItem.isSelected();
		return isParallelRun;
    }
    
    public void startRun( boolean isAugment ) {
    	// With nothing selected the request is ignored without any message.
    	if( getSelectedProject() == null )
    		return;
    	boolean isResuming = false;
    	if( getRunningProject() != null ) {
	    	// A different project already running is reported in a dialog and then thrown to the
	    	// caller.
	    	if( getRunningProject() != getSelectedProject() ) {
	    		IllegalStateException ex = new IllegalStateException( ANOTHER_PROJECT_RUNNING_ERROR_MESSAGE );
	            JOptionPane.showMessageDialog(null, ex.getMessage() );
	    		throw ex;
	    	}
	    	if( getRunningProject().getRunningExperiment() != null ) {
	    		// Only the canonical Boolean.FALSE object counts as not paused, so a live unpaused
	    		// experiment makes this a no-op; any other value, null included, is treated as a
	    		// resume.
	    		if( SimContext.get( SimContext.ANIMATION_PAUSED ) == Boolean.FALSE ) {
	    			return;
	    		}
	    		isResuming = true;
	    	}
    	}
        
        try {
        	Project proj = getSelectedProject();
        		
        	setRunningProject( proj );
        	// Cleared so that the run action group may enable Pause again for this run.
        	_myGUIHelper._wasExperimentDone = false;
        	
        	// Parallel running needs both the toggle and at least two processors; on a
        	// one-processor machine the run is sequential even with the toggle on.
        	boolean isParallel = isParallelModeOn()
        		&& Runtime.getRuntime().availableProcessors() >= 2;
        	
            getSelectedProject().startRun( isAugment, isParallel );
        	// Logging and UI hooks are set only if the project reports itself running after
        	// startRun.
        	if( proj.isRunning() ) {
        		Logger logger = proj.getRunningExperiment().getLogger();
        	    // Removing before adding keeps the handler registered once when a paused run is
        	    // resumed on the same experiment.
        	    logger.removeHandler( _myLogHandler );
        	    logger.addHandler( _myLogHandler );

        	    UIMediator uim = ProjectExplorer.getUIMediator();
        	    // The log table is cleared only for a fresh run, so a resumed run keeps its
        	    // earlier records.
        	    if( !isResuming ) {
        	    	uim.getLogUIObject( proj ).resetLogTable();
        	    }
            	if( SimContext.isAnimationOn() ) {
            		uim.getAnimationWatchUIObject( proj ).refresh();
            	}
        	}
        }
        catch( IllegalStateException ex )  {
            JOptionPane.showMessageDialog(null, ex.getMessage() );
            throw ex;
        }
        
        // Attaches the status bar listeners to the running experiment and starts the animate
        // button flashing if animation is on.
        _myGUIHelper.start();
    }
    
    public void stopRun() {
        // The project stays recorded as running after this; only resetRun clears it, so the run
        // can still be resumed or reset.
        if( getRunningProject() == null )
            return;
        
        getRunningProject().stopRun();
    }
    
    public void resetRun() {
    	// The log handler is detached while the running experiment is still reachable from the
    	// project, before the project's own reset.
    	if( getRunningProject() != null ) {
    		if( getRunningProject().getRunningExperiment() != null ) {
    			Logger logger = getRunningProject().getRunningExperiment().getLogger();
    			logger.removeHandler( _myLogHandler );
    		}
    		
    		getRunningProject().resetRun();
    	}
    	// Running project and status listeners are cleared even when nothing was running, so this
    	// can be called at any time.
    	setRunningProject( null );
    	
        _myGUIHelper.stop();
    }
    
    public boolean isContentEdited( Object contentHolder ) {
        // Membership follows the objects' equals and hashCode, as the set is a HashSet.
        return _dirtyObjects.contains( contentHolder );
    }
    
    public void addEditedContent( Object contentHolder ) {
        // Only the first mark changes the window title, so " *" is appended once however often an
        // object is marked.
        if( _dirtyObjects.contains( contentHolder ) )
            return;
            
        _dirtyObjects.add( contentHolder );
        if( contentHolder instanceof Submodel ) { 
        	SubmodelViewerDeck svd = getSubmodelViewerDeck( (Submodel)contentHolder );
        	if( svd != null ) {
        		// Assumes the deck sits inside a JFrame; the cast fails for any other window type.
        		JFrame w = (JFrame)SwingUtilities.getWindowAncestor( svd );
        		w.setTitle( w.getTitle() + " *" );
        	}
        }
        
    }
    
    public void clearEditedContent( Object contentHolder ) {
        if( !_dirtyObjects.contains( contentHolder ) )
            return;
        
        _dirtyObjects.remove( contentHolder );
        if( contentHolder instanceof Submodel ) { 
        	SubmodelViewerDeck svd = getSubmodelViewerDeck( (Submodel)contentHolder );
        	if( svd != null ) {
        		JFrame w = (JFrame)SwingUtilities.getWindowAncestor( svd );
        		String title = w.getTitle();
        		// The marker is removed only when present; for example "Queue *" becomes "Queue".
        		if( title.endsWith( " *" ) )
        		{
        			w.setTitle( title.substring( 0, title.length()-2 ));
        		}
        	}
        }
        
    }
    
    public void addSimTimeStamps( SimTimeStamps stamps ) {
    	// A second record for the same object raises a SimException with a formatted message; to
    	// replace a record, remove the old one first.
    	if( _simTimeStampsHolder.containsKey( stamps.getStampedObj() ) ) {
    		String errorMsg = GUIUtilities.formatString( TIME_STAMPS_EXISTS_ERROR_MESSAGE_FMT, new Object[] { stamps.getStampedObj() } );
			throw new SimException( errorMsg );
    	}
    	_simTimeStampsHolder.put( stamps.getStampedObj(), stamps );
    }
    
    public SimTimeStamps getSimTimeStamps( Object stampedObj ) {
		return _simTimeStampsHolder.get( stampedObj );
    }
    
    public void removeSimTimeStamps( Object stampedObj ) {
    	_simTimeStampsHolder.remove( stampedObj );
    }
    
    public void adjustStructureChangeStamps( Object userObject ) {
		// Marks the object edited and, when it has a stamp record, sets its structure change time
		// to the current wall-clock millis; objects without a record are only marked.
		addEditedContent( userObject );
		SimTimeStamps timeStamps = getSimTimeStamps( userObject );
		if( timeStamps != null ) {
			timeStamps.setStructureChangeTime( System.currentTimeMillis() );
		}    	
    }

    public void adjustAttributeChangeStamps( Object userObject ) {
		// Same as for structure changes, but stamps the attribute change time.
		addEditedContent( userObject );
		SimTimeStamps timeStamps = getSimTimeStamps( userObject );
		if( timeStamps != null ) {
			timeStamps.setAttributeChangeTime( System.currentTimeMillis() );
		}    	
    }
    
    /**
     * Linked map, so getSubmodelViewerDecks iterates decks in the order they were added; File keys
     * compare by path string without resolving it to a canonical path.
     */
    private HashMap<File, SubmodelViewerDeck> _submodelViewerDecks = new LinkedHashMap<File, SubmodelViewerDeck>();
    
    public void addSubmodelViewerDeck( Submodel submodel, SubmodelViewerDeck viewerDeck ) {
    	// The deck's own file path is preferred, with the submodel path as fallback; a later deck
    	// under the same path replaces the earlier entry.
    	File filePath = viewerDeck.getSubmodelFilePath();
    	if( filePath == null ) {
    		filePath = new File( submodel.getSubmodelPath() );
    	}
		_submodelViewerDecks.put( filePath, viewerDeck );
    }
    
    public SubmodelViewerDeck getSubmodelViewerDeck( Submodel submodel ) {
    	// Lookup always builds the key from the submodel path, so a deck registered under a
    	// different path of its own is not found here.
    	if( submodel.getSubmodelPath() == null )
    		return null;
    	File filePath = new File( submodel.getSubmodelPath() );
    	return _submodelViewerDecks.get( filePath );
    }
    
    public void removeSubmodelViewerDeck( SubmodelViewerDeck viewerDeck ) {
    	// Reverse lookup by identity over all entries, since the map is keyed by file and not by
    	// deck.
    	if( !_submodelViewerDecks.containsValue( viewerDeck ) )
    		return;
    	File filePath = null;
    	Set<File> keys = _submodelViewerDecks.keySet();
    	for( File key : keys ) {
    		if( _submodelViewerDecks.get( key ) == viewerDeck ) {
    			filePath = key;
    			break;
    		}
    	}
    	
    	_submodelViewerDecks.remove( filePath );
    	// Closing a deck also drops the time stamps and the edited mark of its definition
    	// submodel, which also removes " *" from its window title if that window is still found.
    	removeSimTimeStamps( viewerDeck.getDefinitionSubmodel() );
    	clearEditedContent( viewerDeck.getDefinitionSubmodel() );
    }
    
    public Collection<SubmodelViewerDeck> getSubmodelViewerDecks() {
    	// A view backed by the map, so later additions and removals show through it.
    	return _submodelViewerDecks.values();
    }

    public JSlider getAnimationSpeedGear() {
    	return _animationSpeedGear;
    }
    
	/**
	 * Level comes from the LogManager property named after this class plus ".level", defaulting to
	 * ALL; an unparsable value leaves ALL in place. The ".prefix" property is read the same way,
	 * and records are formatted with SimpleFormatter.
	 */
	private class MyLogHandler extends Handler {
		private String prefix = MyLogHandler.class.getName();
		
		public MyLogHandler() {
			LogManager manager = LogManager.getLogManager();
		    String className = MyLogHandler.class.getName();
		    setLevel( Level.ALL );
		    try {
			    String value;
			    value = manager.getProperty( className + ".level" );
			    if (value != null) {
			        setLevel( Level.parse( value ));
			    }
		    } catch( IllegalArgumentException e ) {
		       // Ignore it.
		    }
		    String value = manager.getProperty( className + ".prefix" );
		    if (value != null)
		     prefix = value;
		    setFormatter( new SimpleFormatter() );
		}
		
		@Override
		public void publish( LogRecord record ) {
		    if (isLoggable( record )) {
		    	Project proj = getRunningProject();
		    	UIMediator uiMediator = ProjectExplorer.getUIMediator();
		    	uiMediator.getLogUIObject( proj ).updateLogTable( record );
		    	
		    	if( record.getLevel().intValue() > Level.WARNING.intValue() ) {
		    		proj.getRunningExperiment().terminate();
		    		proj.getLogger().removeHandler( this );
		    	}
		    }
		}
		@Override
		public void flush() {
		}
		@Override
		public void close() {			
		}
	}
    
	/**
	 * Owns the run actions, the parallel and animate toggles, the simulation status bar and the
	 * project status label, and keeps them in step with the running experiment through listeners
	 * attached in start and detached in stop.
	 */
	private class GUIHelper {
	    /**
	     * Set in start and cleared in stop; painting and timer code check it for null before
	     * asking its scheduler.
	     */
	    private Experiment _runningExperiment;
		/**
		 * Set by the experiment listener when a run ends and cleared by startRun; while it is true
		 * the run group does not enable Pause.
		 */
		private boolean _wasExperimentDone;
        private JToggleButton _parallelModeBtn;
        private AnimationHelper _animationHelper;
		private JToggleButton _animationBtn;
		private Timer _animationBtnTimer;
		/**
		 * Alpha starts at 0, so the overlay painted on the toggles stays invisible until the flash
		 * timer raises it.
		 */
		private Color _animationBtnColor = new Color(255, 64, 64, 0);
		private JLabel _projectStatusView;
		private SimulationStatusHelper _simulationStateBar;
	    private ActionGroup _runActionGroup;
	    private SimAction _onStart;
	    private SimAction _onAugment;
	    private SimAction _onPause;
	    private SimAction _onReset;
	    /**
	     * Registered on the scheduler only while the clock label is visible, so a hidden clock is
	     * not updated.
	     */
	    private TimeChangeListener _timeListener = new TimeChangeListener() {
			public void timeChanged( TimeChangeEvent e ) {
				updateClockDisplay();
			}
		};
		
		private ExperimentStateListener _experimentListener = new ExperimentStateListener() {
			public void stateChanged( ExperimentStateEvent e ) {
				Experiment source = (Experiment)e.getSource();
				int replicateIdx = e.getReplicateIndex();
				if( replicateIdx < 0 ) {
					// A negative index in the event falls back to the experiment's current
					// replication index.
					replicateIdx = source.getCurrentReplicationIndex();
				}
				
				JProgressBar progressBar = _simulationStateBar._simProgressBar;
				
				switch( e.getType() ) {
					// Shows the progress bar and sets its maximum to the replicates of all
					// selected design points; for example, points 0 and 2 selected with 5 and 3
					// replicates give a maximum of 8.
					case 1:
						progressBar.setVisible( true );
				        ProjectManager.this.getExplorerView().repaint();
						int totalReplicates = 0;
						DesignMatrix dm = source.getDesignMatrix();
						ListSelectionModel lsm = dm.getPointSelectionModel();
						int minIdx = lsm.getMinSelectionIndex();
						int maxIdx = lsm.getMaxSelectionIndex();
						// Scans from the lowest to the highest selected index and skips unselected
						// points; with no selection both indices are -1, the loop does not run and
						// the maximum stays 0.
						for( int i=minIdx; i<=maxIdx; i++ ) {
							if( lsm.isSelectedIndex( i ) ) {
								totalReplicates += dm.getPoint( i ).getNumReplicates();
							}
						}
						progressBar.setMaximum( totalReplicates );
						progressBar.setValue( 0 );
						progressBar.setIndeterminate( true );
						break;
					// Both types end the run for the UI: done flag set, Pause disabled, stopped
					// clock icon, parallel toggle re-enabled; type 4 also empties and hides the
					// progress bar and disables the status bar.
					case 4:
					case 5:
						// Locks on the Pause action, as the run group does when deciding whether
						// to enable it, so the done flag and Pause state change together.
						synchronized( _onPause ) {
							_wasExperimentDone = true;
							_onPause.setEnabled( false );
							_simulationStateBar._viewClock.setIcon( _stoppedClockIcon );
							progressBar.setIndeterminate( false );
							if( e.getType() == 4 ) {
								progressBar.setValue( 0 );
								progressBar.setVisible( false );
								_simulationStateBar.setEnabled( false );
							}
							
							_parallelModeBtn.setEnabled( true );
							ProjectManager.this.getExplorerView().repaint();
						}
						
						break;
					case 11:
						updateDisplays();
						break;
					// Each event of this type advances the progress bar by one replicate.
					case 13:
						progressBar.setValue( progressBar.getValue() + 1 );
						break;
					default:
						break;
				}
			}
		};
		
		public GUIHelper() {
		}
		
        /**
         * Called once to build the Run menu and toolbar: loads the clock icons from
         * resources/images/16x16 under the working directory, builds the run group and its four
         * actions, the parallel toggle, the animation controls and the Show submenu.
         */
        void fillRunMenu( JMenu menu, JMenuBar menuBar, JToolBar toolBar ) {
            Toolkit toolkit = Toolkit.getDefaultToolkit();
			String imageDir = System.getProperties().getProperty("user.dir") + "/resources/images/16x16/";
        	_readyClockIcon = new ImageIcon( toolkit.getImage( imageDir + "Time.gif" ) );
        	_progressClockIcon = new ImageIcon( toolkit.getImage( imageDir + "Time_progressing.gif" ) );
        	_pausedClockIcon = new ImageIcon( toolkit.getImage( imageDir + "Time_paused.gif" ) );
        	_stoppedClockIcon = new ImageIcon( toolkit.getImage( imageDir + "Time_stopped.gif" ) );

        	_runActionGroup = new ActionGroup() {
        		// Start or Augment disables both and enables Reset, plus Pause unless the run is
        		// already done; Pause disables itself and re-enables Start, Augment and Reset;
        		// Reset disables itself and Pause and re-enables Start, Augment and the parallel
        		// toggle.
        		public void actionPerformed( SimAction action ) {
        			if( action == GUIHelper.this._onStart || action == GUIHelper.this._onAugment ) {
        				Action a;
        				if( (a = findAction( GUIHelper.this._onStart )) != null )
                			a.setEnabled( false );

        				if( (a = findAction( GUIHelper.this._onAugment )) != null )
        					a.setEnabled( false );
        				
        				synchronized( _onPause ) {
	        				if( (a = findAction( GUIHelper.this._onPause )) != null ) {
	        					if( !_wasExperimentDone ) {
	        						a.setEnabled( true );
	        					}
		        			}
    			         }
            			
        				if( (a = findAction( GUIHelper.this._onReset )) != null )
        					a.setEnabled( true );
        			} else if( action == GUIHelper.this._onPause ) {
        				action.setEnabled( false );
        				Action a;
        				if( (a = findAction( GUIHelper.this._onStart )) != null )
        					a.setEnabled( true );

        				if( (a = findAction( GUIHelper.this._onAugment )) != null )
        					a.setEnabled( true );
        				
        				if( (a = findAction( GUIHelper.this._onReset )) != null )
        					a.setEnabled( true );
        			} else if( action == GUIHelper.this._onReset ) {
        				action.setEnabled( false );
        				Action a;
        				if( (a = findAction( GUIHelper.this._onStart )) != null )
        					a.setEnabled( true );

        				if( (a = findAction( GUIHelper.this._onAugment )) != null )
        					a.setEnabled( true );

        				if( (a = findAction( GUIHelper.this._onPause )) != null )
                			a.setEnabled( false );
        				
        				_parallelModeBtn.setEnabled( true );
        			}
        			
        			// The icon follows the resulting states: Pause enabled shows progressing;
        			// otherwise Reset disabled shows ready; otherwise Start enabled shows paused,
        			// else stopped. For example, after Pause, Pause is off while Reset and Start
        			// are on, giving the paused icon.
        			if( _simulationStateBar._viewClock != null && _simulationStateBar._viewClock.isVisible() ) {
        				if( _onPause.isEnabled() ) {
        					_simulationStateBar._viewClock.setIcon( _progressClockIcon );
        				} else if( !_onReset.isEnabled() ) {
        					_simulationStateBar._viewClock.setIcon( _readyClockIcon );
        				} else {
        					if( _onStart.isEnabled() ) {
        						_simulationStateBar._viewClock.setIcon( _pausedClockIcon );
        					} else {
        						_simulationStateBar._viewClock.setIcon( _stoppedClockIcon );
        					}
        				}
        			}
        		}
        	};
        	
            // Each run action gets its label, a keyboard accelerator read from resources and an
            // icon, and goes into the menu, the toolbar and the run group; Pause and Reset start
            // disabled.
            Action a = new OnStart();
        	GUIUtilities.initAction( a, START_ACTION_LABEL );
            a.putValue( "AcceleratorKey", KeyStroke.getKeyStroke( GUIUtilities.getResourceString("RunStart.action.key")));
            a.putValue( Action.SMALL_ICON, new ImageIcon( toolkit.getImage( imageDir + "VCRRightArrow_blue.gif" ) ) );
            menu.add(a);
            toolBar.add( a ).setToolTipText( a.getValue( Action.NAME ).toString() );
            _runActionGroup.add( _onStart = (SimAction)a );
            
        	a = new OnAugment();
        	GUIUtilities.initAction( a, AUGMENT_ACTION_LABEL );
            a.putValue( "AcceleratorKey", KeyStroke.getKeyStroke( GUIUtilities.getResourceString("RunAugment.action.key")) );
            a.putValue( Action.SMALL_ICON, new ImageIcon( toolkit.getImage( imageDir + "VCRLastArrow_blue.gif" ) ) );
            menu.add(a);
            toolBar.add( a ).setToolTipText( a.getValue( Action.NAME ).toString() );
            _runActionGroup.add( _onAugment = (SimAction)a );

            a = new OnPause();
        	GUIUtilities.initAction( a, PAUSE_ACTION_LABEL );
            a.putValue( "AcceleratorKey", KeyStroke.getKeyStroke( GUIUtilities.getResourceString("RunPause.action.key")) );
            a.putValue( Action.SMALL_ICON, new ImageIcon( toolkit.getImage( imageDir + "VCRPause_blue.gif" ) ) );
            menu.add( a );
            toolBar.add( a ).setToolTipText( a.getValue( Action.NAME ).toString() );
            a.setEnabled( false );
            _runActionGroup.add( _onPause = (SimAction)a );            

            a = new OnReset();
        	GUIUtilities.initAction( a, RESET_ACTION_LABEL );
            a.putValue( "AcceleratorKey", KeyStroke.getKeyStroke( GUIUtilities.getResourceString("RunReset.action.key")) );
            a.putValue( Action.SMALL_ICON, new ImageIcon( toolkit.getImage( imageDir + "VCRStop_blue.gif" ) ) );
            menu.add( a );
            toolBar.add( a ).setToolTipText( a.getValue( Action.NAME ).toString() );
            a.setEnabled( false );
            _runActionGroup.add( _onReset = (SimAction)a );
            
            
            // The action only supplies the submenu title; the variable is final so the parallel
            // mode action can enable and disable the submenu.
            final JMenu visualSubMenu = new JMenu( new SimAction() {
            	{
            		putValue( Action.NAME, SHOW_MENU_TITLE );
            	}
        		public void actionPerformed( ActionEvent e ) {
	            }
	        	public void postProcess( ActionEvent e ) {
	            }
        	} );
	
            menu.addSeparator();
            toolBar.addSeparator();
            
            _onParallelMode = new SimAction() {
            	private ActionEvent _previousEvent;
            	{
            		putValue( Action.NAME, PARALLEL_MODEL_LABEL );
            	}

            	// Runs after the toggle changes; an event with the same timestamp as the previous
            	// one is skipped, so one user action is handled only once.
            	public void postProcess( ActionEvent e ) {
            		AbstractButton source = (AbstractButton)e.getSource();
            		if( source == null )
            			return;
            		
            		if( _previousEvent != null && _previousEvent.getWhen() == e.getWhen() )
            			return;
        
            		_previousEvent = e;
            		boolean isSelected = source.isSelected();
            		// Parallel mode on disables the Show submenu and the animation controls and,
            		// in each project's bottom tabbed pane, every tab except the one titled "Log"
            		// in any letter case; turning it off enables them again.
            		boolean toEnableVisual = !isSelected;
            		visualSubMenu.setEnabled( toEnableVisual );
            		_animationHelper.setEnabled( toEnableVisual );
            		
            		UIMediator uiMediator = ProjectExplorer.getUIMediator();
            		Project[] projects = ProjectManager.this.getProjects();
            		for( Project proj : projects ) {
            			JSplitPane sp = uiMediator.getProjectSplitPane( proj );
            			JTabbedPane tp = (JTabbedPane)sp.getBottomComponent();
            			for( int i=0; i<tp.getTabCount(); i++ ) {
            				if(! "Log".equalsIgnoreCase( tp.getTitleAt(i) ) ) {
            					tp.setEnabledAt( i, !isSelected );
            				}
            			}
            		}
            	}	
            };
            
            AbstractButton btn = _parallelModeBtn = new JToggleButton( _onParallelMode ) {
				@Override
				public void paintComponent( Graphics g )
				{
					super.paintComponent( g );
					// While parallel mode is on and the experiment's scheduler is running or
					// ready, the button is overlaid with the shared flash colour.
					if( isSelected()
						&& _runningExperiment != null
						&& (_runningExperiment.getScheduler().isRunning()
							|| _runningExperiment.getScheduler().isReady()) )
					{
						g.setColor( _animationBtnColor );
						g.fillRect( 0, 0, getWidth(), getHeight() );
					}
				}
            };
            btn.setText("");
            btn.setToolTipText(_onParallelMode.getValue(Action.NAME).toString());
            // Stored as action values so other code can reach the controls from the action;
            // isParallelModeOn reads the "CheckBoxMenuItem" entry.
            _onParallelMode.putValue("ToggleButton", btn);
            toolBar.add(btn);
            
			JCheckBoxMenuItem parallelModeItem = new JCheckBoxMenuItem(_onParallelMode);
			// Sharing the toggle's model keeps the check box and toolbar button always showing the
			// same selection.
			parallelModeItem.setModel(_parallelModeBtn.getModel());
			_onParallelMode.putValue("CheckBoxMenuItem", parallelModeItem);
			_onParallelMode.putValue( Action.SMALL_ICON, new ImageIcon( toolkit.getImage( imageDir + "RunningPersons.gif" ) ) );
            menu.add( parallelModeItem );

            // Adds the animation toggle, its check box and the speed slider; it must exist before
            // the Show submenu asks for its menu item below.
            _animationHelper = new AnimationHelper( menu, toolBar );
            
            menu.add( visualSubMenu );
            visualSubMenu.add( _animationHelper.getAnimateMenuItem() );
            
            a = ProjectManager.this._myGUIHelper.createClockAction();
            JMenuItem menuItem = new JCheckBoxMenuItem( a );
            visualSubMenu.add( menuItem );
            // setSelected fires no action event, so the status bar labels keep their initial
            // visibility, which matches the checked state.
            menuItem.setSelected( true );
            
            a = ProjectManager.this._myGUIHelper.createReplicationCountAction();
            menuItem = new JCheckBoxMenuItem( a );
            visualSubMenu.add( menuItem );
            menuItem.setSelected( true );
        }
        
        public JComponent createSimulationStateBar() {
        	// Created once and reused on later calls; it starts disabled until a run starts.
        	if( _simulationStateBar == null ) {
        		_simulationStateBar = new SimulationStatusHelper();
        		_simulationStateBar.setEnabled( false );
        	}
    		return _simulationStateBar;
        }
        
        public Action createClockAction() {
            Action a = new SimAction() {
            	public void actionPerformed( ActionEvent e ) {
            		if( _simulationStateBar == null )
            			return;

            		JMenuItem source = (JMenuItem)e.getSource();
            		// Shows or hides the clock label to match the item; during a run the time
            		// listener is added or removed with it so a hidden clock is not updated.
            		_simulationStateBar.setChildVisible( _simulationStateBar._viewClock, source.isSelected() );
            		if( getRunningProject() == null ) {
                		_simulationStateBar.setEnabled( false );
            		}
            		else if( _simulationStateBar._viewClock.isVisible() ){
                		_runningExperiment.getScheduler().addTimeChangeListener( _timeListener );
            		}
            		else {
                		_runningExperiment.getScheduler().removeTimeChangeListener( _timeListener );
                	}
            	}
            };
        	GUIUtilities.initAction( a, SIMULATION_CLOCK_ACTION_LABEL );
            a.putValue( "AcceleratorKey", KeyStroke.getKeyStroke(
            		GUIUtilities.getResourceString( "RunShowClock.action.key" )
            	) );
    		return a;
        }
        
        public Action createReplicationCountAction() {
            Action a = new SimAction() {
            	public void actionPerformed( ActionEvent e ) {
            		if( _simulationStateBar == null )
            			return;

            		JMenuItem source = (JMenuItem)e.getSource();
            		// Both count labels are always shown or hidden together.
            		_simulationStateBar.setChildVisible( _simulationStateBar._viewCurrentCount, source.isSelected() );
            		_simulationStateBar.setChildVisible( _simulationStateBar._viewTotalCount, source.isSelected() );
            		if( getRunningProject() == null ) {
            			_simulationStateBar.setEnabled( false );
            		}
            	}
	        };
        	GUIUtilities.initAction( a, REPLICATION_COUNT_ACTION_LABEL );
	        a.putValue( "AcceleratorKey", KeyStroke.getKeyStroke( 
	        		GUIUtilities.getResourceString( "RunShowReplicates.action.key" )
	        		) );
    	    return a;
        }
        
        public void start() {
        	if( _simulationStateBar == null )
        		return;
        	
        	// Called from startRun after the running project is set, so getRunningProject is
        	// non-null here; without a running experiment nothing is attached.
        	_runningExperiment = getRunningProject().getRunningExperiment();
        	if( _runningExperiment == null )
	            return;
	
	        boolean isVisible = false;
	        if( _simulationStateBar._viewClock.isVisible() ) {
	        	isVisible = true;
	    	    // The time listener is added only for a visible clock, while the state listener is
	    	    // always added.
	    	    _runningExperiment.getScheduler().addTimeChangeListener( _timeListener );
	        }
	        
	        _runningExperiment.addExperimentStateListener( _experimentListener );
	
	        if( _simulationStateBar._viewCurrentCount.isVisible() ) {
	        	isVisible = true;
	        }
	        
	        updateDisplays();
	
	        // Applied after updateDisplays, so this visibility-based value replaces the
	        // parallel-mode value set in its finally block.
	        _simulationStateBar.setEnabled( isVisible );
	
	        // With animation on, the flash switches to green and ticks every 200 ms instead of the
	        // initial 300 ms.
	        if( _animationBtn.isSelected() ) {
	        	_animationBtnColor = new Color( 64, 255, 64, 0 );
	        	_animationBtnTimer.setDelay( 200 );
	        	_animationBtnTimer.start();
	        }
	    }

        public void stop() {
            // Calling this with nothing attached only disables the status bar.
            if( _simulationStateBar != null )
            	_simulationStateBar.setEnabled( false );
            
            if( _runningExperiment != null ) {
                _runningExperiment.getScheduler().removeTimeChangeListener( _timeListener );
                _runningExperiment.removeExperimentStateListener( _experimentListener );
            }
            _runningExperiment = null;
        }
        
        private void updateDisplays() {
            try
            {	        
	        	// The parallel toggle can be changed only while no experiment is attached to the
	        	// helper.
	        	_parallelModeBtn.setEnabled( _runningExperiment == null );
	            
	            if( _runningExperiment == null )
	                return;
	    
	            updateClockDisplay();
	            updateCountDisplays();
            } catch( Exception ex ) {
            	ex.printStackTrace();
            } finally {
            	// Runs even on the early return or after an error, so the status bar is always
            	// disabled while parallel mode is on.
            	_simulationStateBar.setEnabled( !isParallelModeOn() );
            }
    	}
    	
    	private void updateClockDisplay() {
            // Shows the time with at least five fraction digits in the default locale; for example
            // 12.5 becomes "12.50000".
            double time = _runningExperiment.getCurrentTime();
            
            NumberFormat nf  = NumberFormat.getInstance();
            nf.setMinimumFractionDigits( 5 );
            _simulationStateBar._viewClock.setText( nf.format( time ) );
    	}
    	
    	private void updateCountDisplays() {
            // The replication index is zero-based and shown one-based: index 0 displays as "1".
            _simulationStateBar._viewCurrentCount.setText( String.valueOf( _runningExperiment.getCurrentReplicationIndex() + 1 ) );

		    try {
	            _simulationStateBar._viewTotalCount.setText( " / " + String.valueOf( _runningExperiment.getNumRuns() ));
			} catch( Exception ex ) {
	            _simulationStateBar._viewCurrentCount.setText( String.valueOf( _runningExperiment.getCurrentReplicationIndex() + 1 ) );
			}
    	}
    	
    	public JPanel createProjectStatusPanel() {
	        JPanel statusPanel = new JPanel( new BorderLayout() );
	        statusPanel.setBorder( new CompoundBorder( new EtchedBorder(),
	                new EmptyBorder(2,4,2,4) ) );
	
	        // The label is created once and reused by every panel this method builds.
	        if( _projectStatusView == null ) {
	        	JLabel statusView = new JLabel( NO_OPENED_PROJECT );
	        	// Forces a plain font in case the look and feel gives labels a bold one.
	        	if( !statusView.getFont().isPlain() ) {
	        		statusView.setFont( statusView.getFont().deriveFont( Font.PLAIN  ) );
	        	}
	        	_projectStatusView = statusView;
	        }
	        statusPanel.add( _projectStatusView, BorderLayout.WEST );
	
	        // Any change to the explorer model, such as a renamed or added node, refreshes the
	        // status text; getExplorerView must already return a tree.
	        final TreeModelListener _statusChangeListener =  new TreeModelListener() {
	            public void treeNodesChanged( TreeModelEvent e ) {
	            	updateProjectStatusPanel();
	            }
	
	            public void treeNodesInserted( TreeModelEvent e ) {
	            	updateProjectStatusPanel();
	            }
	
	            public void treeNodesRemoved( TreeModelEvent e ) {
	            	updateProjectStatusPanel();
	            }
	
	            public void treeStructureChanged( TreeModelEvent e ) {
	            	updateProjectStatusPanel();
	            }
	        };
	        getExplorerView().getModel().addTreeModelListener( _statusChangeListener );
	
	        return statusPanel;
    	}
    	
    	public void updateProjectStatusPanel() {
    		// With no selection the first open project is described instead.
    		Project p = getSelectedProject();
            if( p == null ) {
            	if( _projects.size() > 0 ) {
            		p = (Project)_projects.get( 0 );
            	}
            }
            
			String status = NO_OPENED_PROJECT;
			// A saved project shows its absolute path, with "---" and the name appended when the
			// name differs from the file name; for example /work/a.prj named "Line A" gives
			// "/work/a.prj---Line A", and an unsaved project shows only its name.
			if( p != null ) {            
			    File filePath = p.getFilePath();
			    String name = p.getName();
			    if( filePath != null ) {
			    	status = p.getFilePath().getAbsolutePath();
				    if( !name.equals( filePath.getName() ) ) {
				        status += "---" + name;
				    }
			    }
			    else {
			    	status = name;
			    }
			}
            _projectStatusView.setText( status );
    	}
    	
    	/**
    	 * Horizontal bar holding a label panel (current count, total, strut, clock, strut), a gap
    	 * and a progress bar that stays hidden until a run starts.
    	 */
    	private class SimulationStatusHelper extends JPanel
{
		private JLabel _viewClock;
		private JLabel _viewTotalCount;
		private JLabel _viewCurrentCount;
		private JPanel _labelPanel;
		private JProgressBar _simProgressBar;
		
    		public SimulationStatusHelper() {
	            Toolkit toolkit = Toolkit.getDefaultToolkit();
				String imageDir = System.getProperties().getProperty("user.dir") + "/resources/images/16x16/";
	
				setLayout( new BoxLayout( this, BoxLayout.X_AXIS ) );
	            this._labelPanel = new JPanel();
	            this._labelPanel.setLayout( new BoxLayout(_labelPanel, BoxLayout.X_AXIS));
	            add( _labelPanel );
	            
	            _viewCurrentCount = new JLabel( CURRENT_REPLICATION_CONTROL_LABEL );
	            _labelPanel.add( _viewCurrentCount );
	            
	            _viewTotalCount = new JLabel( " / " + TOTAL_REPLICATION_COUNT_CONTROL_LABEL );
	            _labelPanel.add( _viewTotalCount );
	
	            _viewCurrentCount.setIcon( new ImageIcon( toolkit.getImage( imageDir + "PageCount.gif" )) );
	            _viewCurrentCount.setForeground( Color.red );
	            _viewCurrentCount.setToolTipText( CURRENT_REPLICATION_TOOLTIP );
	
	            _viewTotalCount.setToolTipText( TOTAL_REPLICATION_COUNT_TOOLTIP );
	
	            _labelPanel.add( Box.createHorizontalStrut( 12 ) );
	            
	            _labelPanel.add( _viewClock = new JLabel( SIMULATION_CLOCK_CONTROL_LABEL ) );
	            _viewClock.setIcon( new ImageIcon( toolkit.getImage( imageDir + "Time.gif" )) );
			  _viewClock.setToolTipText( CURRENT_SIMULATION_TIME_TOOLTIP );
	            _labelPanel.add( Box.createHorizontalStrut( 2 ));
			  
			  add( Box.createHorizontalStrut( 12 ) );
	            
	            _simProgressBar = new JProgressBar( 0, 100 );
	            add( _simProgressBar );
	            _simProgressBar.setValue( 0 );
	            _simProgressBar.setStringPainted( true );
	            // The maximum size is pinned to the preferred size so the BoxLayout does not
	            // stretch the bar across the toolbar.
	            Dimension size = _simProgressBar.getPreferredSize();
	            _simProgressBar.setMaximumSize( size );
	            _simProgressBar.setVisible( false );
	            _simProgressBar.setToolTipText( GUIUtilities.getResourceString( "PercentageFinishedReplicates.tooltip" ) );
	            
	    		setEnabled( false );
			}
    		
    		public void setEnabled( boolean enabled ) {
    			// The labels and the progress bar are updated too, because disabling the panel
    			// alone does not disable its children.
    			super.setEnabled( enabled );
    			_viewClock.setEnabled( enabled );
    			_viewCurrentCount.setEnabled( enabled );
    			_viewTotalCount.setEnabled( enabled );
    			_simProgressBar.setEnabled( enabled );
    		}
    		
    		/**
    		 * Returns whether the child was found in the label panel; the helper itself is shown
    		 * when any component of the label panel is visible after the change and hidden
    		 * otherwise.
    		 */
    		public boolean setChildVisible( Component child, boolean visible ) {
    			boolean isOk = false;
    			Component[] children = _labelPanel.getComponents();
    			boolean toShowContainer = false;
    			for( Component c : children ) {
    				if( c == child ) {
    					isOk = true;
    					c.setVisible( visible );
    				}
    				else {
    					if( c.isVisible() ) {
    						toShowContainer = true;
    					}
    				}
    				if( c.isVisible() ) {
    					toShowContainer = true;
    				}
    			}
    			
    			if( toShowContainer != isVisible() ) {
    				setVisible( toShowContainer );
    			}
    			
    			return isOk;
    		}
    	}
	
		/**
		 * Builds the animate toggle, its matching check box and the speed slider, and keeps the
		 * delay in SimContext under "AnimationDelay" in step with the slider.
		 */
		private class AnimationHelper {
		    private JCheckBoxMenuItem _animateMenuItem;
	
		    public AnimationHelper( JMenu menu, JToolBar toolBar ) {
		    	menu.addSeparator();
		    	toolBar.addSeparator();
		    	
		    	// Range 0 to 42 starting at 21, hidden until animation is switched on.
		    	_animationSpeedGear = new JSlider( 0, 42, 21 );
		    	_animationSpeedGear.setMaximumSize( new Dimension( 150, 60 ) );
		    	_animationSpeedGear.setMinimumSize( new Dimension( 100, 20 ) );
		    	_animationSpeedGear.setVisible( false );
		    	_animationSpeedGear.setToolTipText( ANIMATION_SPEED_SLIDER_TOOLTIP );
	
		    	// The slider's range and default go to GraphicsUtilities first, and the
		    	// one-argument calcAnimationDelay then gives the initial delay, rounded to the
		    	// nearest int (37.6 becomes 38).
		    	GraphicsUtilities.setDefaultSpeedGear( _animationSpeedGear.getMinimum(), _animationSpeedGear.getMaximum(), _animationSpeedGear.getValue() );
		    	double delay = GraphicsUtilities.calcAnimationDelay( _animationSpeedGear.getValue() );
				SimContext.put( "AnimationDelay", (int)(delay + 0.5) );
				
		    	Action a = new OnAnimate() {
				    private boolean _isBusy = false;
				    private ActionEvent _previousEvent;
		        	public void actionPerformed( ActionEvent e ) {
		        		// _isBusy blocks re-entry while the slider is being adjusted, and an event
		        		// with the previous event's timestamp is skipped so one user action runs
		        		// once.
		        		if( _isBusy )
		        			return;
		        		if( _previousEvent != null && _previousEvent.getWhen() == e.getWhen() ) {
		        			return;
		        		}
		        		super.actionPerformed( e );
		        		_previousEvent = e;
		        		JToggleButton button = (JToggleButton)getValue("ToggleButton");
		        		JCheckBoxMenuItem menuItem = (JCheckBoxMenuItem)getValue("CheckBoxMenuItem");
		        		if( button != null && menuItem != null ) {
		        			_isBusy = true;
		    	    		_animationSpeedGear.setVisible( button.isSelected() );
		    		    	int value = _animationSpeedGear.getValue();
		    		    	// Moving to the minimum and back fires change events even when the
		    		    	// value is unchanged, so the listener recomputes AnimationDelay; for
		    		    	// example 21 goes to 0 and back to 21.
		    		    	_animationSpeedGear.setValue( _animationSpeedGear.getMinimum() );
		    		    	_animationSpeedGear.setValue( value );
		    	    		// Keeps the flash timer running exactly while the toggle is selected.
		    	    		if( button.isSelected() != _animationBtnTimer.isRunning() ) {
		    		    		if( button.isSelected() ) {
		    			    		_animationBtnTimer.start();
		    			    	}
		    			    	else {
		    			    		_animationBtnTimer.stop();
		    			    	}
		    	    		}
		        		}
		        		_isBusy = false;
		        	}
				};
	        	GUIUtilities.initAction( a, ANIMATE_ACTION_LABEL );
	            a.putValue( "AcceleratorKey", KeyStroke.getKeyStroke( GUIUtilities.getResourceString( "RunAnimate.action.key" )));
				String imageDir = System.getProperties().getProperty("user.dir") + "/resources/images/16x16/";
	            a.putValue( Action.SMALL_ICON, new ImageIcon( Toolkit.getDefaultToolkit().getImage( imageDir + "vidplay.gif" )) );
	            
	            AbstractButton btn = _animationBtn = new JToggleButton( a ) {
					@Override
					public void paintComponent( Graphics g )
					{
						super.paintComponent( g );
						if( isSelected()
							&& _runningExperiment != null
							&& (_runningExperiment.getScheduler().isRunning()
								|| _runningExperiment.getScheduler().isReady()) )
						{
							g.setColor( _animationBtnColor );
							g.fillRect( 0, 0, getWidth(), getHeight() );
						}
					}
				};
	            btn.setText("");
	            btn.setToolTipText(a.getValue(Action.NAME).toString());
	            a.putValue("ToggleButton", btn);
	            toolBar.add(btn);
				
	            _animateMenuItem = new JCheckBoxMenuItem(a);
	            _animateMenuItem.setModel(btn.getModel());
	            a.putValue("CheckBoxMenuItem", _animateMenuItem);
	            menu.add( _animateMenuItem );
	            
	            toolBar.add( _animationSpeedGear );
	            _animationSpeedGear.addChangeListener( new ChangeListener() {
	            	public void stateChanged( ChangeEvent e ) {
	        			JSlider source = (JSlider)e.getSource();
	    		    	// Each slider move recomputes the delay from the current range and value,
	    		    	// rounded to the nearest int.
	    		    	double delay = GraphicsUtilities.calcAnimationDelay( source.getMinimum(), source.getMaximum(), source.getValue() );
	    		    	SimContext.put( "AnimationDelay", (int)(delay + 0.5) );
	            	}
	            });
	
	    		// Created once; every tick while the scheduler is running or ready raises the
	    		// overlay alpha by 24 and wraps to 0 once it passes 128, giving 0, 24, 48, 72, 96,
	    		// 120, 0; the button is repainted on every tick.
	    		if( _animationBtnTimer == null ) {
		            ActionListener changingColor = new ActionListener() {
		    			public void actionPerformed( ActionEvent e )
		    			{
		    				if( _runningExperiment != null
		    					&& (_runningExperiment.getScheduler().isRunning()
		    						|| _runningExperiment.getScheduler().isReady()) )
		    				{
		    					int r = _animationBtnColor.getRed();
		    					int g = _animationBtnColor.getGreen();
		    					int b = _animationBtnColor.getBlue();
		    					int a = _animationBtnColor.getAlpha();
		    					a += 24;
		    					if( a > 128 ) {
		    						a = 0;
		    					}
		    					_animationBtnColor = new Color( r, g, b, a );
		    				}
		    				
		    				_animationBtn.repaint();
		    			}
		    		};
		    		int flashDelay = 300; // milliseconds
		    		_animationBtnTimer = new Timer( flashDelay, changingColor );
	    		}
	        }
		    
		    public void setEnabled( boolean enabled ) {
		    	// Turning the controls off also hides them and the simulation status bar, so
		    	// createSimulationStateBar must have run first; the slider reappears only if the
		    	// toggle is still selected.
		    	_animationBtn.setEnabled( enabled );
		    	_animationSpeedGear.setEnabled( enabled );

		    	_animationBtn.setVisible( enabled );
		    	_animationSpeedGear.setVisible( enabled && _animationBtn.isSelected() );
				_simulationStateBar.setVisible( enabled );
		    }
		    
		    public JCheckBoxMenuItem getAnimateMenuItem() {
		    	return _animateMenuItem;
		    }
		};
	}
}
