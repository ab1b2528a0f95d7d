package com.ralnoro.analytics.dtree;

import com.ralnoro.analytics.dtree.action.TileAction;
import com.ralnoro.analytics.dtree.action.dialog.NodeStatisticsDialogAction;
import com.ralnoro.analytics.dtree.action.dialog.PasteSavedTreeDialogAction;
import com.ralnoro.analytics.dtree.action.dialog.SaveAsDialogAction;
import com.ralnoro.analytics.dtree.action.dialog.SplitNodeDialogAction;
import com.ralnoro.analytics.dtree.action.dialog.SplitRuleTextDialogAction;
import com.ralnoro.analytics.dtree.action.dialog.SwitchTargetDialogAction;
import com.ralnoro.analytics.dtree.action.mdiview.DTreeMDIViewAction;
import com.ralnoro.analytics.dtree.action.mdiview.LocalTreeViewAction;
import com.ralnoro.analytics.dtree.action.mdiview.TreeMapViewAction;
import com.ralnoro.analytics.dtree.action.mdiview.TreeViewAction;
import com.ralnoro.analytics.dtree.i18n.ERR;
import com.ralnoro.analytics.dtree.model.DTreeModel;
import com.ralnoro.analytics.dtree.model.DTreeNode;
import com.ralnoro.analytics.dtree.model.DTreeProperties;
import com.ralnoro.analytics.dtree.model.DisplayOptions;
import com.ralnoro.analytics.dtree.model.JavaTreeDataModel;
import com.ralnoro.analytics.dtree.model.Variable;
import com.ralnoro.analytics.dtree.model.Variables;
import com.ralnoro.analytics.dtree.visuals.DialogResourceHelper;
import com.ralnoro.analytics.dtree.visuals.avp.ActionButton;
import com.ralnoro.analytics.dtree.visuals.avp.BaseAction;
import com.ralnoro.analytics.dtree.visuals.avp.BaseMDIApp;
import com.ralnoro.analytics.dtree.visuals.avp.BaseMDIView;
import com.ralnoro.analytics.dtree.visuals.avp.BaseRB;
import com.ralnoro.analytics.dtree.visuals.avp.ExceptionListener;
import com.ralnoro.analytics.dtree.visuals.avp.ExceptionListenerInterface;
import com.ralnoro.analytics.dtree.visuals.avp.LogUtil;
import com.ralnoro.analytics.dtree.visuals.avp.UIFactory;
import com.ralnoro.analytics.dtree.visuals.dialog.SaveAsDialog;
import com.ralnoro.analytics.dtree.visuals.mdiview.DTreeMDIView;
import com.ralnoro.analytics.dtree.visuals.mdiview.LocalTreeView;
import com.ralnoro.analytics.dtree.visuals.mdiview.TreeMapView;
import com.ralnoro.analytics.dtree.visuals.mdiview.TreeView;
import com.ralnoro.analytics.dtree.visuals.mdiview.model.DTreeRenderingModel;
import com.ralnoro.analytics.dtree.visuals.util.NodeSelectionEvent;
import com.ralnoro.analytics.dtree.visuals.util.NodeSelectionListener;
import com.ralnoro.analytics.eminer.server.spring.Session;
import com.ralnoro.analytics.eminer.session.WorkspaceServer;
import com.ralnoro.analytics.eminer.session.WorkspaceSession;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.graphics.silk.dtree.TreeRoles;
import com.ralnoro.graphics.silk.event.TreeModelEvent;
import com.ralnoro.graphics.silk.event.TreeModelListenerInterface;
import com.ralnoro.graphics.silk.util.SILKUtilities;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;

/**
 * DecisionTreeMDIApp the main class controlling all visual and data
 * aspects of the application.  This class provides a control point for
 * creating and opening a model in the application as well as fielding update
 * notifications from the data model.
 */
public class DecisionTreeMDIApp extends BaseMDIApp implements TreeModelListenerInterface {

	/**
	 * Properties for the currently loaded tree.
	 */
	private DTreeProperties treeProperties;

	/**
	 * Options for display
	 */
	private DisplayOptions displayOptions;

	/**
	 * Tree model
	 */
	private DTreeModel decisionTreeModel;

	/**
	 * rendering model shared by the treeview, localtreeview, treemapview
	 */
	private DTreeRenderingModel decisionTreeRenderingModel;

	/**
	 * the data model all TreeViews are attached to
	 */
	private JavaTreeDataModel javaTreeModel;

	/**
	 * Tree roles to display "shades" when highlighted in the treeview
	 * this object defines a set of role names and palette entry to go
	 * along with each rolename.
	 */
	private TreeRoles treeRoles;

	/**
	 * Currently selected node, we only select one node at a time
	 */
	private int selectedNodeID;

	private EventListenerList nodeSelectionListenerList;

	private DialogResourceHelper helper;

	private ActionButton zoomButton;

	private JPopupMenu zoomPopupMenu;

    // The factory for creating decision tree content
    private DTreeModelFactory factory;

    // The workspaceSession object
    private WorkspaceSession workspaceSession;

  /**
   * Changed and needs saving flag's, indicates we should be saved
   * upon exit if the tree window is open and changed.
   */
  private boolean needsSaving = false;

  /**
   * Set only by a successful saveTreeAs and read through getChanged; nothing in this class clears
   * it.
   */
  private boolean changed = false;


  /**
   * Whether the tree is created interactively
   */

  private boolean trainInteractively = false;

  /**
   * Lowered only for the duration of clearTreeSelection, so that interactionChange ignores the
   * selection events raised by that call.
   */
  private boolean nodeSelectionEnabled = true;

  /**
   * Flag to indicate whether the application is launched from SAS Enterprise Miner
   */
  private boolean fromEM = true;

   	/**
   	 * Whether the tree is saved to the default location
   	 */
  	private boolean savedToDefaultLocation = false;

    /**
     * Value then no node is selected.
     */
    private final static int NOSELECTEDNODE = -2;

    /**
     *	Path for the Action set preference file
     */
	public final static String PREFERENCES_LOCATION = "/com/ralnoro/analytics/dtree";

    /**
     * File name of the Action set preference file.
     */
	public final static String PREFERENCES_FILENAME = "/dtree-action-set.xml";

    // declare a log4j logger
    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.dtree.DecisionTreeMDIApp.java");


    /**
    * Construct a Decision Tree application using the provided preferences.
    *
    * @param prefs The preference store of the application.
    */
    public DecisionTreeMDIApp(Preferences prefs) {
        super(prefs);
    }

    /**
    * Perform any startup work for your application by overriding this method.
    */
    @Override
    protected void preInit() throws Exception {
        //	Initialize variables.
        selectedNodeID = NOSELECTEDNODE;
        // displayOptions must exist before loadDisplayOptions reads the preference store into it.
        displayOptions = new DisplayOptions();
    }

    /** Load all of the display options from the preference store
	 */
	@Override
	protected void loadDisplayOptions() {
		displayOptions.loadPreferences(preferences);
	}

	/**
	* Store our preferences.
	*/
	@Override
	public void savePreferences() {

		// The base preferences are stored first, then the display options into the same store.
		super.savePreferences();

		//Save the display options
		displayOptions.savePreferences(preferences);
	}

    /**
     * Perform any work that has to be done after the ui has been constructed.
     */
    @Override
    protected void postInit() throws Exception {
        //  Set the application icon.
        setIcon(RB.getICON("icon-appIcon.icon"));

		//closing is handled by the window listener.
		this.setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);

		helper = new DialogResourceHelper();

        treeProperties = new DTreeProperties();

        treeRoles = new TreeRoles();

        //Create a new empty data model.
        javaTreeModel = new JavaTreeDataModel();

        //Listen for data changes to whole model.
        javaTreeModel.addTreeModelListener(this);

		//set the title.
		updateTitle();

    }

	/**
	 *	Obtain our single instance.
	 *
	 * @return the DecisionTreeMDIApp instance
	 */
	public static DecisionTreeMDIApp getDT() {
		// instance is held by the base class. This cast throws ClassCastException if it holds
		// another BaseMDIApp subclass.
		return (DecisionTreeMDIApp) instance;
	}

	/**
	 * The format of whole numbers (branch numbers, orders, counts) in the split rule tables.
	 *
	 * @return a new format with grouped digits and no fraction
	 */
	public static DecimalFormat getIntegerFormat() {
		return new DecimalFormat("#,##0");
	}

	/**
	 *	Obtain our resource bundle instance.
	 *
	 * @return the resource bundle set up for this instance of DecisionTreeMDIApp
	 */
	@Override
	public BaseRB getBundle() {
    	return RB.getInstance();
    }

	/**
    * This method connects this application to a Decision Tree server.
    * It invokes the provided session to get the application, acquires the
    * model factory from it and resets the workspaceSession property.
    *
	 */
    public boolean connect(Session session, WorkspaceServer server, String sasCode)
    {
        // A connection made from a session and server marks the app as not launched from
        // Enterprise Miner. On either failure the error is reported and false is returned. The
        // factory and workspace session may then be left unset.
        fromEM = false;
	    try {
		    //  Get the app.
		    LogUtil.out("Getting DecisionTreeApp from session...");
		    DecisionTreeApp myApp = (DecisionTreeApp)session.getApplication(
			    RB.getSTRING("DecisionTreeMain-appName.txt"));
		    //  Create the model factory.
		    LogUtil.out("Getting RemoteDecisionTreeModelFactory from DecisionTreeApp...");
		    logger.debug("Getting RemoteDecisionTreeModelFactory from DecisionTreeApp...");
            factory = myApp.getModelFactory(server, sasCode);

	        //Creating a WorkspaceSession
            LogUtil.out("Creating WorkspaceSession...");
            workspaceSession = factory.getWorkspaceSession();


	    }catch (PlatformException e) {
		    //  Exception.
		    String msg = ERR.GENERAL;
		    ExceptionListenerInterface eListener = new ExceptionListener();
		    eListener.exceptionThrown(msg, e);
		    //  Did not connect.
		    return false;
	    } catch (ApplicationException e) {
		    //	Exception.
	    	String msg = ERR.UNABLE_TO_CONNECT_SESSION;
			ExceptionListenerInterface eListener = new ExceptionListener();
	        eListener.exceptionThrown(msg, e);
		    //  Did not connect.
		    return false;
	    }
	    //  Connected.
	    return true;
    }
	/**
    * This method receives the model factory that has already connected to a server
    * and takes over its workspace session, if it has one.
	 */
    public boolean connect(DTreeModelFactory f)
    {
        fromEM = true;
        factory = f;
        // A factory without a workspace session keeps whatever workspaceSession was set before.
        // This overload always reports success.
        WorkspaceSession session = factory.getWorkspaceSession();
        if(session != null)
          workspaceSession = session;
	    return true;
    }

	/**
	 *	Opens an existing decision tree for editing.
	 *
	 * @param fullname  is the name of the data set currently being selected to open the tree
	 */
	public void openTree(String fullname) throws DecisionTreeCreateException,
			DecisionTreeAppException {
        savedToDefaultLocation = false;
		//  Load the decision tree model.
		try {
            //Show busy cursor.
            getDT().setWorking(true);
            //Clean treeProperties, as it gets updated by factory.loadTree
			//	Load the decision tree.
            treeProperties = new DTreeProperties();
			decisionTreeModel = factory.loadTree(fullname, treeProperties);
            treeProperties = factory.getProperties();
			//	Check model.
			if (getDecisionTreeModel() != null) {
                LogUtil.out("Tree loaded by factory.loadTree!");
                //Model loaded, reset flag.
                needsSaving = false;
                //Set the window title.
                updateTitle();
                //Set topmost node selected.
                nodeSelectionListenerList = new EventListenerList();
                updateJavaTreeModel();
                selectTreeRootNode();
            } else {
                //Trouble loading.
                getDT().setWorking(false);
                JOptionPane.showMessageDialog(getAppFrame(),
                                              RB.getSTRING(
                        "DecisionTreeMain-invalidDataSet.txt"),
                                              RB.getSTRING(
                        "DecisionTreeMain-notSelected.txt"),
                                              JOptionPane.WARNING_MESSAGE);
                // After a load that returned no model, the views, menus and title for the new tree
                // are not set up. The caller gets no exception.
                return;
            }

			openDefaultViews();

			//update enabled state for menu items that view content
			updateMenuStateData();

            //restore cursor
			getDT().setWorking(false);

		} catch (DecisionTreeCreateException e) {
			//	Exception
			String msg = ERR.UNABLE_TO_OPEN_TREE;
			ExceptionListenerInterface eListener = new ExceptionListener();
			eListener.exceptionThrown(msg, e);
			throw e;
		} catch (DecisionTreeAppException e) {
			//	Exception
			String msg = ERR.UNABLE_TO_OPEN_TREE;
			ExceptionListenerInterface eListener = new ExceptionListener();
			eListener.exceptionThrown(msg, e);
			throw e;
		} finally {
			getDT().setWorking(false);
		}
	}

	/**
	 * The parameter trainInteractively is passed only to the factory; it does not change the field
	 * of the same name. If newTree returns null, nothing is shown or reported.
	 */
	public void createTree(DTreeProperties props, boolean trainInteractively)
	{
        savedToDefaultLocation = false;
        try {
            getDT().setWorking(true);
            treeProperties = props;
            //  Load the decision tree model.
            decisionTreeModel = factory.newTree(treeProperties, trainInteractively);
            treeProperties = factory.getProperties();
            //  Check model.
            if (getDecisionTreeModel() != null) {
            LogUtil.out("Tree created by factory.newTree!");
                //New model, needs saving.
                needsSaving = true;
                //Set the window title.
                updateTitle();
                //Set topmost node selected.
                nodeSelectionListenerList = new EventListenerList();
                updateJavaTreeModel();
                selectTreeRootNode();

                openDefaultViews();

			    //update enabled state for menu items that view content
			    updateMenuStateData();
            }

        } catch (DecisionTreeCreateException e) {
            //  Exception
            String msg = ERR.UNABLE_TO_CREATE_TREE;
            ExceptionListenerInterface eListener = new ExceptionListener();
            eListener.exceptionThrown(msg, e);
            return;
        } catch (DecisionTreeAppException e) {
            //  Exception
            String msg = ERR.UNABLE_TO_CREATE_TREE;
            ExceptionListenerInterface eListener = new ExceptionListener();
            eListener.exceptionThrown(msg, e);
            return;
        } finally {
            getDT().setWorking(false);
        }

    }

	/**
	 *	Save the decision tree in the given location.
	 */
	private void saveTreeAs(String library, String dataset)
    {
        try{
            //Show busy cursor.
            getDT().setWorking(true);
            boolean rc = factory.saveTree(library, dataset);

            if (rc){
                treeProperties = factory.getProperties();
                // If the saving succeeds, do the following:
                needsSaving = true;
                changed = true;
                updateTitle();
                LogUtil.out("Tree Saved by factory.saveTree!");
			}
        } catch (DecisionTreeCreateException e) {
            //  Exception
            String msg = ERR.UNABLE_TO_SAVE;
            ExceptionListenerInterface eListener = new ExceptionListener();
            eListener.exceptionThrown(msg, e);
            return;
        } catch (DecisionTreeAppException e) {
            //  Exception
            String msg = ERR.UNABLE_TO_SAVE;
            ExceptionListenerInterface eListener = new ExceptionListener();
            eListener.exceptionThrown(msg, e);
            return;
        } finally {
            getDT().setWorking(false);
        }
    }//saveTreeAs

	/**
	 *	Save the decision tree in the given location.
	 */
	public void saveTreeAs(String library, String dataset, boolean isDefault)
	{
        // Every tree edit method resets this flag to false. It therefore only stays true until the
        // next prune, split, paste, train, undo or redo.
        savedToDefaultLocation = isDefault;
        saveTreeAs(library, dataset);
    }//saveTreeAs

	/**
	 *	Save the decision tree model to the original location.
	 *  If there is none, ie. the tree is never saved, then pop up a save as dialog
	 *  , let the user enter a path
	 */
	public void saveTree()
	{
	  	String library = null;
	  	String dataset = null;

        if(treeProperties.getOutputDataSet() != null)
        {
        	// If there is an original output dataset, use it
	        library = treeProperties.getOutputLibraryName();
	        dataset = treeProperties.getOutputDataSetName();
	        saveTreeAs(library, dataset, true);
	        // saveTreeAs leaves needsSaving true after a successful save, so it is cleared here
	        // once that call returns. savedToDefaultLocation is set true by the same call, which
	        // also suppresses the exit prompt.
	        needsSaving = false;
        }else
        {
			SaveAsDialogAction saveAsDialogAction = (SaveAsDialogAction)UIFactory.getAction("save-as-action");
		    saveAsDialogAction.actionPerformed(null);
		    SaveAsDialog dialog = (SaveAsDialog) saveAsDialogAction.getDialog();
		    if (dialog.getOKPressed() == false) return;
		    library = dialog.getLibrary();
        	dataset = dialog.getDataSet();
        	// The "SaveAsActionEvent" will set needsSaving=true, so here set needsSaving=false
        	needsSaving = false;
        }
	}

	/**
	 *	Prune the currently selected node.
	 */
	public void pruneNode() {

        savedToDefaultLocation = false;
		if (selectedNodeID == NOSELECTEDNODE) {
			return;
		}

        //Set busy cursor
        getDT().setWorking(true);

		DTreeNode node = getDT().getDecisionTreeModel().getNodeByID(selectedNodeID);

		//   don't attempt to prune terminal nodes.
		if (node.getChildCount() == 0) {
			getDT().setWorking(false);
			return;
		}

        try{
            //ask factory to prune the node.
            decisionTreeModel = factory.prune(node);
            treeProperties = factory.getProperties();

            // If the pruning succeeds, do the following:
            needsSaving = true;

            // Always create a new model, because the pruned node is processed as a new model
            updateJavaTreeModel(node);
            updateTreeViewModels();

            updateEditMenu();
            updateMenuItemState(selectedNodeID);

        } catch (DecisionTreeAppException e) {
            //  Exception
            String msg = ERR.PRUNE_NODE_FAILED;
            ExceptionListenerInterface eListener = new ExceptionListener();
            eListener.exceptionThrown(msg, e);
            return;
        } finally {
            getDT().setWorking(false);
        }
	}

	/**
	 * Copy the descendents of the currently selected node.
	 */
	public void copyDescendents() {

        savedToDefaultLocation = false;

    	if (selectedNodeID == NOSELECTEDNODE)
        {
      	    return;
        }

		//Set busy cursor
		getDT().setWorking(true);

  		DTreeNode node = getDT().getDecisionTreeModel().getNodeByID(selectedNodeID);
  		int childCount = node.getChildCount();

		//don't allow a copy from a LEAF.
		if (childCount == 0)
        {
		  	getDT().setWorking(false);
	  		return;
        }

        try{
            //ask factory to copy the node's descendents.
            decisionTreeModel = factory.copyDescendents(node, selectedNodeID);
            treeProperties = factory.getProperties();

            // If the copy of descendents succeeds, do the following:
            needsSaving = true;

            updateEditMenu();
            updateMenuItemState(selectedNodeID);

        } catch (DecisionTreeAppException e) {
            //  Exception
            String msg = ERR.COPY_DESCENDENTS_FALIED;
            ExceptionListenerInterface eListener = new ExceptionListener();
            eListener.exceptionThrown(msg, e);
            return;
        } finally {
            getDT().setWorking(false);
        }
     }

    /**
     * Pastes the descendents of previously copied node to an empty node.
     */
    public void pasteDescendents() {
        savedToDefaultLocation = false;

	  	//  Don't attempt to paste if no node is selected
   		if(selectedNodeID == NOSELECTEDNODE) {
			return;
        }

  		// No leaf check is made here. Paste is offered only for leaves through the menu state set
  		// in setActionStateForSelectedNode.
  		DTreeNode node = getDT().getDecisionTreeModel().getNodeByID(selectedNodeID);

 		//Set busy cursor
        getDT().setWorking(true);

        try{
            //ask factory to paste the node's descendents.
            decisionTreeModel = factory.pasteDescendents(node,selectedNodeID);
            treeProperties = factory.getProperties();

            // If the pasting of descendents succeeds, do the following:
            needsSaving = true;

            // Always create a new model, because the pasted node is processed as a new model
            updateJavaTreeModel(node);
            updateTreeViewModels();

            updateEditMenu();
            updateMenuItemState(selectedNodeID);

        } catch (DecisionTreeAppException e) {
            //  Exception
            String msg = ERR.PASTE_DESCENDENTS_FALIED;
            ExceptionListenerInterface eListener = new ExceptionListener();
            eListener.exceptionThrown(msg, e);
            return;
        } finally {
            getDT().setWorking(false);
        }
     }

	/**
	 * Split the selected node with the given rule.
	 * @param variableName variable used to split node
	 * @param stat encoded relational operator
	 * @param numericValue the split value for numeric type variable
	 * @param characterValue the split value for character type variable
	 */
	public void splitNodeWithRule(String variableName, short[] stat, double[] numericValue, String[] characterValue) throws DecisionTreeAppException
    {
       // Set the 'saved' flag to false
       savedToDefaultLocation = false;

       if (selectedNodeID == NOSELECTEDNODE)
       {
           return;
       }

       //Set busy cursor
       getDT().setWorking(true);

       DTreeNode node = getDT().getDecisionTreeModel().getNodeByID(selectedNodeID);

       try{

           //ask factory to split the selected node.
           decisionTreeModel = factory.splitWithRule(node, variableName, stat, numericValue, characterValue);
           treeProperties = factory.getProperties();

           // If the split succeeds, do the following:
           needsSaving = true;

           // Always create a new model, because the split node is processed as a new model
           updateJavaTreeModel(node);
           updateTreeViewModels();


           updateEditMenu();
           updateMenuItemState(selectedNodeID);

       } catch (DecisionTreeAppException e) {
           // Split failures are rethrown wrapped rather than reported here. The caller, typically
           // the split dialog, must show the error. The busy cursor is still cleared by the
           // finally block.
           throw new DecisionTreeAppException(e);
       } finally {
           getDT().setWorking(false);
       }

    }

	/**
	 * Split the selected node with the given variable.
	 * @param s variable used to split node
	 */
	public void splitNodeWithVariable(String s) throws DecisionTreeAppException
    {

        // Set the 'saved' flag to false
        savedToDefaultLocation = false;

        if (selectedNodeID == NOSELECTEDNODE)
        {
            return;
        }

        //Set busy cursor
        getDT().setWorking(true);

        DTreeNode node = getDT().getDecisionTreeModel().getNodeByID(selectedNodeID);

        try{
            //ask factory to split using the selected node.
            decisionTreeModel = factory.splitWithVariable(node, s);
            treeProperties = factory.getProperties();

            // If the split succeeds, do the following:
            needsSaving = true;

            // Always create a new model, because the split node is processed as a new model
            updateJavaTreeModel(node);
            updateTreeViewModels();

            updateEditMenu();
            updateMenuItemState(selectedNodeID);

        } catch (DecisionTreeAppException e) {
            throw new DecisionTreeAppException(e);
        } finally {
            getDT().setWorking(false);
        }

    }

	/**
	 *	switch target action request.
	 * @param targetVariable the new target variable
	 * @param nodeID not used, the currently selected node is used
	 */
	public void useTarget(Variable targetVariable, int nodeID) {
        savedToDefaultLocation = false;

    	if (selectedNodeID == NOSELECTEDNODE) {
      		return;
        }

  		getDT().setWorking(true);

  		DTreeNode node = getDT().getDecisionTreeModel().getNodeByID(selectedNodeID);

  		//Don't allow a 'use target' from a parent.
		int childCount = node.getChildCount();

  		// Switching the target is allowed only on a leaf. A node with children returns without
  		// calling the factory.
  		if (childCount > 0) {
      		getDT().setWorking(false);
      		return;
        }

    	try{
            //ask factory to swich target variable
            decisionTreeModel = factory.useTarget(node, targetVariable);
	        treeProperties = factory.getProperties();

            needsSaving = true;

            // Always create a new model, because the changed node is processed as a new model
            updateJavaTreeModel(node);
            updateTreeViewModels();


            updateEditMenu();
            updateMenuItemState(selectedNodeID);

            } catch (DecisionTreeAppException e) {
		        //  Exception
                String msg = ERR.GENERAL;
                ExceptionListenerInterface eListener = new ExceptionListener();
                eListener.exceptionThrown(msg,e);
                return;
            } finally {
                getDT().setWorking(false);
            }


    }

	/** paste a tree saved in a saspcpt dataset to a terminal node of the decision tree
	 * @param libName is the input library name.
	 * @param dataName is the input data set name.
	 * @param innode is the node ID to paste the tree.
	 */

	public void pasteSavedTree(String libName, String dataName, int innode)
    {
        savedToDefaultLocation = false;

    	if (selectedNodeID == NOSELECTEDNODE) {
        		return;
    	}

    	getDT().setWorking(true);

		DTreeNode node = getDT().getDecisionTreeModel().getNodeByID(selectedNodeID);

        try{
            // The node comes from the current selection, while innode is passed separately to the
            // factory. Callers must keep the two consistent.
            decisionTreeModel = factory.pasteSavedTree(node, libName, dataName, innode);
            treeProperties = factory.getProperties();


            needsSaving = true;

            // Always create a new model, because the pasted node is processed as a new model
            updateJavaTreeModel(node);
            updateTreeViewModels();

            updateEditMenu();
            updateMenuItemState(selectedNodeID);

        } catch (DecisionTreeAppException e) {
            //  Exception
            String msg = ERR.PASTE_SAVED_TREE_FALIED;
            ExceptionListenerInterface eListener = new ExceptionListener();
            eListener.exceptionThrown(msg, e);
            return;
        } finally {
            getDT().setWorking(false);
        }

     }

	/**
	 *	Train the selected node
	 */
	public void trainNode() {
        savedToDefaultLocation = false;

 		if (selectedNodeID == NOSELECTEDNODE) {
    		return;
        }

  		getDT().setWorking(true);

		DTreeNode node = getDT().getDecisionTreeModel().getNodeByID(selectedNodeID);

        try{
            decisionTreeModel = factory.train(node);
            treeProperties = factory.getProperties();



            needsSaving = true;

            // Always create a new model, because the trained node is processed as a new model
            updateJavaTreeModel(node);
            updateTreeViewModels();




            updateEditMenu();

            updateMenuItemState(selectedNodeID);

        } catch (DecisionTreeAppException e) {
            //  Exception
            String msg = ERR.TRAIN_NODE_FAILED;
            ExceptionListenerInterface eListener = new ExceptionListener();
            eListener.exceptionThrown(msg, e);
            return;
        } finally {
            getDT().setWorking(false);
        }

    }

	/**
	 *  undo the most recent change
	 */
	public void undo() {
        savedToDefaultLocation = false;

	    // Undo and redo still require a selected node, because the factory call takes one. With no
	    // selection they do nothing.
	    if (selectedNodeID == NOSELECTEDNODE) {
            return;
        }

        getDT().setWorking(true);
        DTreeNode node = getDT().getDecisionTreeModel().getNodeByID(selectedNodeID);
		try{
            decisionTreeModel = factory.undo(node);
            treeProperties = factory.getProperties();

            needsSaving = true;

            // Always create a new model
            updateJavaTreeModel(node);
            updateTreeViewModels();

            updateEditMenu();
            updateMenuItemState(selectedNodeID);

        } catch (DecisionTreeAppException e) {
		    //  Exception
		    String msg = ERR.GENERAL;
	        ExceptionListenerInterface eListener = new ExceptionListener();
	        eListener.exceptionThrown(msg, e);
		    return;
        }  finally {
            getDT().setWorking(false);
        }

    }

	/**
	 *	redo the most recently undone change
	 */
	public void redo() {
        savedToDefaultLocation = false;

	    if (selectedNodeID == NOSELECTEDNODE) {
            return;
        }

        getDT().setWorking(true);
        DTreeNode node = getDT().getDecisionTreeModel().getNodeByID(selectedNodeID);
		try{
	        decisionTreeModel = factory.redo(node);
	        treeProperties = factory.getProperties();

            needsSaving = true;

            // Always create a new model
            updateJavaTreeModel(node);
            updateTreeViewModels();



            updateEditMenu();
            updateMenuItemState(selectedNodeID);

        } catch (DecisionTreeAppException e) {
		    //  Exception
		    String msg = ERR.GENERAL;
	        ExceptionListenerInterface eListener = new ExceptionListener();
	        eListener.exceptionThrown(msg, e);
		    return;
        }  finally {
            getDT().setWorking(false);
        }

    }

    /**
     * Enter the interactive training mode
     */
    @Deprecated
    public void startInteractiveTraining() {
        getDT().setWorking(true);

        try{
            factory.startInteractiveTraining();
            treeProperties = factory.getProperties();
            setTrainInteractively(true);

         } catch (DecisionTreeAppException e) {
		    //  Exception
		    String msg = ERR.GENERAL;
	        ExceptionListenerInterface eListener = new ExceptionListener();
	        eListener.exceptionThrown(msg, e);
		    return;
        }  finally {
            getDT().setWorking(false);
        }
    }


    /**
     * Exit the interactive training mode
     */
     @Deprecated
     public void stopInteractiveTraining() {
         getDT().setWorking(true);

         try{
             factory.stopInteractiveTraining();
             treeProperties = factory.getProperties();
             setTrainInteractively(false);

         } catch (DecisionTreeAppException e) {
 		    //  Exception
 		    String msg = ERR.GENERAL;
 	        ExceptionListenerInterface eListener = new ExceptionListener();
 	        eListener.exceptionThrown(msg, e);
 		    return;
        }  finally {
            getDT().setWorking(false);
        }
     }

	/**
	 * Return the model factory.
	 */
	public DTreeModelFactory getFactory()
	{
	  return factory;
	}

	public DTreeModel getDecisionTreeModel() {
		return decisionTreeModel;
	}

	/**
     * Returns the java tree data model.
     * @return The java tree data model
	 */
	public JavaTreeDataModel getJavaTreeModel() {
		return javaTreeModel;
	}
  /**

	 * This function is called when data changes by adding or deleting items
   * in the model.
   *
   * @param te
	 */
	public void treeDataChanged(TreeModelEvent te) {

		//Nothing to do.

	}

	/**
	 * This function is called when the interaction state of an object
   * changes (in this case the expand-collapse/selection state of a tree)
   * in the model, it changes when a node is selected.
   *
   * @param te
	 */
	public void interactionChange(TreeModelEvent te)
    {
        if (te != null && te.nodeID != null)
        {
            //This event fires per selected node.
            if (treeRoles.SELECTED_ROLE.equals(te.variableRole) && nodeSelectionEnabled)
            {
                //if we want to process this event, changed node is selected.
                //is it different from the one currently selected? if so we've selected another node
                int id = Integer.parseInt(te.nodeID.toString());
				// A new id is a real focus change, so it is stored and broadcast to the listeners.
				// A repeat of the current id only recomputes the enabled menu items, which may
				// have changed after an edit.
				if (id != selectedNodeID) {
					logger.debug("Node focus:" + id);
					selectedNodeID = id;
					fireNodeSelectionPerformed(id);
				} else {
					updateMenuItemState(id);
				}
			}
		}

    }

    private void updateMenuItemState(int id)
    {


        // Menu rules: node statistics is always on, and split and train need at least one
        // candidate rule. Switch target is off with a single target and is on only for a leaf
        // otherwise. Prune and copy are enabled on parents, and the two paste actions on leaves.
        int numTarget =
        treeProperties.getVariables().getTargetVariables().length;
        DTreeNode node = getDT().getDecisionTreeModel().getNodeByID(id);

        // An id not found in the current model leaves every menu item as it was.
        if (node == null) return;

        int childCount = node.getChildCount();

        //Always enable node statistic item for all kinds of node
        setActionEnabled("node-statistics-action", true);

        //If no candidate rules exists for the selected node, disable Split menu and Train menu
        if (node.getCandidateRuleList().size() == 0) {
            setActionEnabled("split-node-action", false);
            setActionEnabled("train-action", false);
        } else {
            setActionEnabled("split-node-action", true);
            setActionEnabled("train-action", true);

        }

        if (numTarget == 1) {
            //For a single target, disable the switch target item
            setActionEnabled("switch-target-action", false);

            if (childCount > 0) { //if the node is parent

                setActionStateForSelectedNode(true);

            } else { // if the node is leaf

                setActionStateForSelectedNode(false);
            }

        } else {

          if (childCount > 0) { //if the node is parent

              //disable switch target menu item for parent node
              setActionEnabled("switch-target-action", false);

              setActionStateForSelectedNode(true);


            } else { // if the node is leaf

              //Enable switch target menu item
              setActionEnabled("switch-target-action", true);

              setActionStateForSelectedNode(false);
            }
      }
    }

    /**
     * Prune and copy need descendants, and both pastes need an empty node, so each pair is the
     * opposite of the other.
     */
    private void setActionStateForSelectedNode(boolean isParent)
    {
        if(isParent)
        {
            setActionEnabled("prune-action", true);
            setActionEnabled("copy-descendents-action", true);
                 setActionEnabled("paste-descendents-action", false);
                 setActionEnabled("paste-savedTree-action", false);

        } else
        {
            setActionEnabled("prune-action", false);
            setActionEnabled("copy-descendents-action", false);
                 setActionEnabled("paste-descendents-action", true);
                 setActionEnabled("paste-savedTree-action", true);
        }
    }


	/**
	 * This function is called when an object
   * changes (in this case the nodes themselves)
   * in the model, it changes only when we need to re-layout the graph.
   *
   * @param te
	 */
	public void graphDataChanged(TreeModelEvent te) {

		//This is only fired when a node changes size etc. so we don't care about it.
	}

    /**
     * @return Returns the nodeID of currently selected node.
     */
    public int getSelectedNodeID() {
        return selectedNodeID;
    }

    /**
     * @return Returns the currently selected node (or null if none selected).
     */
    public DTreeNode getSelectedNode()
    {
    	return getDecisionTreeModel().getNodeByID(selectedNodeID);
    }

    /**
     * Adds an <code>NodeSelectionListener</code> to the application.
     * @param l the <code>NodeSelectionListener</code> to be added
     */
    public void addNodeSelectionListener(NodeSelectionListener l) {
        // nodeSelectionListenerList only exists after openTree or createTree has succeeded, so
        // this is callable only once a tree is loaded.
        nodeSelectionListenerList.add(NodeSelectionListener.class, l);
    }

    /**
     * Removes an <code>NodeSelectionListener</code> from the application.
     * @param l the listener to be removed
     */
    public void removeNodeSelectionListener(NodeSelectionListener l) {
        if (nodeSelectionListenerList != null) {
            nodeSelectionListenerList.remove(NodeSelectionListener.class, l);
        }
    }

    /**
     * Returns an array of all the NodeSelectionListeners added
     * to this NodeSelectionListenerList with addNodeSelectionListener().
     * @return all of the <code>NodeSelectionListener</code>s added or an empty
     *         array if no listeners have been added
     */
    public NodeSelectionListener[] getNodeSelectionListeners() {
        return nodeSelectionListenerList.getListeners(NodeSelectionListener.class);
    }

    /**
     * Notifies all listeners that have registered interest for
     * notification on this event type.
     * @param nodeID The node ID of the selected node.
     */
    protected void fireNodeSelectionPerformed(int nodeID) {

        DTreeNode node = getDT().getDecisionTreeModel().getNodeByID(nodeID);

        // Ids that do not resolve to a node in the current model are dropped. In that case
        // selectedNodeID and the menus are left as they were.
        if (node == null) return;

        selectedNodeID = nodeID;

        // Guaranteed to return a non-null array
        Object[] listeners = nodeSelectionListenerList.getListenerList();
        NodeSelectionEvent e = null;
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == NodeSelectionListener.class) {
                if (e == null) {
                    e = new NodeSelectionEvent(this, nodeID);
                }
                ((NodeSelectionListener) listeners[i + 1]).nodeSelected(e);
            }
        }

        // Menu state is refreshed after every listener has run, so the views see the new selection
        // before the actions are re-enabled.
        updateMenuItemState(nodeID);

    }

    /**
    * Force the help window to be visible if flag is true, else hide.
    * @param visible
    */
    public void setHelpVisible(boolean visible) {
        //No help for now.
    }
    /**
    * Set the session for the app.
    * @param session
    */
    public void setSession(Session session) {
        //do nothing.
    }
    /**
    * Return the session that was set for the app.
    */
    public Session getSession() {
        //No session.
        return null;
    }


	/**
	 * An unknown action name is logged and ignored, so a name that is not in the action set leaves
	 * the item's state unchanged without any error.
	 */
	private void setActionEnabled(String name, boolean enabled) {
		BaseAction menuAction = UIFactory.getActionMap().get(name);
		if(menuAction != null)
		{
			menuAction.setEnabled(enabled);
		}else
		{
			LogUtil.out("setActionEnabled for name, action not found:"+name);
		}
	}

	private void setActionSelected(String name, boolean selected) {
		BaseAction menuAction = UIFactory.getActionMap().get(name);
		if(menuAction != null)
		{
			menuAction.setSelected(selected);
		}else
		{
			LogUtil.out("setActionSelected for name, action not found:"+name);
		}
	}

	/**
	 * called if you wish to "close" the model tree.
	 * Prompts for saving first; returns false if the
	 * user cancelled, otherwise true.
	 */
	public boolean closeTree() {


		// Cancel returns before anything is closed. Any other answer closes the tree, even if the
		// save it triggered failed.
		int response = promptForSave();
		if (response == JOptionPane.CANCEL_OPTION) {
			return false;
		}

		//  If there is a model tree, we dereference it, and close all
		//  of its views.  We should then be able to open another model.
		if (decisionTreeModel != null) {
			//detach the Model from it's notification mechanism.
			SILKUtilities.detachFromDataModel(decisionTreeModel);

			decisionTreeModel = null;
		}

		//clear the title.
		updateTitle();

        //close all of the open windows
        closeAllViews();

        //reset the changed flag.
        needsSaving = false;


		//success !!!
		return true;
	}


	/**
	 * Sets the title to show the output data set, or "unsaved" for a tree that
	 * has not been saved, along with the training data set.
	 */
	protected void updateTitle()
	{
      // Title forms: "<app title> - <output data set>[<training data set>]" once an output exists,
      // "<app title> - <unsaved text>[<training data set>]" for a tree with no output yet, and the
      // bare app title when no tree is loaded.
      StringBuilder title = new StringBuilder(RB.getSTRING("common-app-title.txt"));
      if(treeProperties != null && treeProperties.getOutputDataSet() != null)
      {
          title.append(" - ");
          title.append(treeProperties.getOutputDataSet());
          // also show training set name in title if output name exists
          title.append("[");
          title.append(treeProperties.getTrainingDataSet());
          title.append("]");
      }
      else if (decisionTreeModel != null)
      {
          title.append(" - ");
          title.append(RB.getSTRING("DecisionTreeMain-unsaved.txt"));
          // also show training set name in title
          title.append("[");
          title.append(treeProperties.getTrainingDataSet());
          title.append("]");
      }
	  setTitle(title.toString());

	}

    /**
     * @return the actual eminer WorkpspaceSession of the application.
     */
    public WorkspaceSession getWorkspaceSession() {
      return workspaceSession;
    }

    /**
     * Sets the workspaceSession for the application.
     * @param session The WorkspaceSession.
     */
    public void setWorkspaceSession(WorkspaceSession session) {
      workspaceSession = session;
    }

	/**
	 * @return application frame
	 */
	public JFrame getAppFrame() {
		return this;
	}

    /**
     * Gets the decision tree properties.
     * @return The tree properties.
     */
	public DTreeProperties getProperties()
    {
        return treeProperties;
    }

    /**
     * Gets the options for displays.
     * @return Options for displays.
     */
    public DisplayOptions getDisplayOptions() {
      return displayOptions;
    }

	/**
	 * @return whether the tree is trained interactively
	 */
	public boolean isTrainInteractively() {
		return trainInteractively;

	}
	/**
	 * Put the application in the mode of training interactively
	 * @param 	t	the mode of training
	 */
	@Deprecated
	public void setTrainInteractively(boolean t) {
	    trainInteractively = t;

         // This applies the same target-based view rules as updateMenuStateViewMenu. In addition,
         // a single target disables switch target and enables node statistics, and several targets
         // do the reverse. The save, leaf, split, prune and train items are then enabled
         // regardless of the node.
         int numTarget = treeProperties.getVariables().getTargetVariables().length;
         if (numTarget == 1){
           //Case 2

          if(treeProperties.getVariables().getInitiallySelectedTarget().isInterval())
          {
            setActionEnabled("tree-statistics-action",true);
            setActionEnabled("classification-matrix-action",false);
          }else
          {
            setActionEnabled("tree-statistics-action",false);
            setActionEnabled("classification-matrix-action",true);
          }
          setActionEnabled("assessment-plot-action", true);
          setActionEnabled("assessment-table-action", true);
          setActionEnabled("variable-usage-action", true);
          setActionEnabled("switch-target-action", false);
          setActionEnabled("node-statistics-action", true);

       } else {
         //Case 3 or 4
         setActionEnabled("tree-statistics-action",true);
         setActionEnabled("classification-matrix-action",true);
         setActionEnabled("assessment-plot-action", false);
         setActionEnabled("assessment-table-action", false);
         setActionEnabled("variable-usage-action", false);
         setActionEnabled("switch-target-action", true);
         setActionEnabled("node-statistics-action", false);
       }

       //Always enable the save menu items under File
       setActionEnabled("save-action", true);
       setActionEnabled("save-as-action", true);

       //Always enable the bar chart and leaf statistics items
       setActionEnabled("leaf-statistic-bar-chart-action", true);
       setActionEnabled("leaf-statistics-table-action", true);
       setActionEnabled("variable-width-bar-chart-action", true);

       //Always enable the leaf paths item under the view menu
       setActionEnabled("leaf-paths-action", true);

       //Enable Split Node menu item
       setActionEnabled("split-node-action", true);

       //Always enable prune and train menu items
       setActionEnabled("prune-action", true);

	  setActionEnabled("train-action", true);


       //Update the popup menus of the tree views
       updateTreeMenus();

       //Update the menu items under the Edit menu actions
       updateEditMenu();

    }

	/**
	 * Asks the user whether to save changes before exiting.
	 * @return boolean - false if Cancel pressed
	 */
	public boolean exitApplication() {
		// Yes, with its save, and No both allow the exit; only Cancel vetoes it.
		int response = promptForSave();
	    if (response == JOptionPane.CANCEL_OPTION) {
	        return false;
		}
		return true;
	}

	  /**
	   * Prompt for save
	   * @return int - CANCEL_OPTION if Cancel pressed, otherwise NO_OPTION
	   */
  	public int promptForSave() {
      //  Check for change.
      String dataset = treeProperties.getOutputDataSetName().trim();
      String libref  = treeProperties.getOutputLibraryName().trim();
	  // The question names the output as "library.dataset", and both parts are trimmed first. For
	  // example, library "WORK" and data set "TREE" are formatted into the message as "WORK.TREE".
	  Object[] input = new Object[] {libref + "." + dataset};
      MessageFormat form = new MessageFormat(RB.getSTRING("DecisionTreeMain-saveChanges.fmt.txt"));
      StringBuilder question = new StringBuilder(form.format(input));
      int rc = 0;
      // The prompt appears only when there are unsaved edits and the latest save did not go to the
      // default location. needsSaving is cleared before the dialog and restored on Cancel, so a
      // second prompt in the same close or exit sequence returns NO_OPTION without asking again.
      if (needsSaving && !savedToDefaultLocation)
      {
         needsSaving = false;

    	  rc = JOptionPane.showConfirmDialog(this,
              question.toString(), RB.getSTRING("DecisionTreeMain-unsavedChanges.txt"),
              JOptionPane.YES_NO_CANCEL_OPTION);

          //  Ask to save.
          if (rc == JOptionPane.YES_OPTION) {
	    	  saveTree();
    	  }
	      //  Cancel.
          else if (rc == JOptionPane.CANCEL_OPTION)
	      {
            needsSaving = true;
            return JOptionPane.CANCEL_OPTION;
	     }
      }
  	  // Yes, with its save, and No both report NO_OPTION. Callers can only tell Cancel apart from
  	  // "go ahead".
  	  return JOptionPane.NO_OPTION;
    }



    /**
     * Clears the current tree combined selection state.
     * @param nodeID  the source of the clear selection event.
     */
    public void clearTreeSelection(Object nodeID)
    {
        //we do not process the event
        nodeSelectionEnabled = false;
        // nodeSelectionEnabled is false for this call, so interactionChange ignores any selection
        // events setSelected raises while the flag is down. A programmatic clear is therefore
        // never reported as a user selection. The flag is restored right after.
        this.javaTreeModel.setSelected(nodeID, 0);
        nodeSelectionEnabled = true;
    }

    /**
     * create a new java tree model from the decision tree model
     * should only be called when the tree model opens
	*/
	protected void updateJavaTreeModel() {
        // The previous rendering model is cleaned up and detached before it is replaced. Otherwise
        // it would keep receiving notifications for a tree that is no longer shown. javaTreeModel
        // itself is created once in postInit and is only repointed here through setDataSource.
        if (decisionTreeRenderingModel != null)
        {
            decisionTreeRenderingModel.cleanup();
            // Detach it from the original data model
            SILKUtilities.detachFromDataModel(decisionTreeRenderingModel);
            decisionTreeRenderingModel = null;
        }
        // The rendering model wraps the current decisionTreeModel. It must be rebuilt whenever the
        // factory returns a new model, or the views keep drawing the old tree.
        decisionTreeRenderingModel = new DTreeRenderingModel(decisionTreeModel,false);
        javaTreeModel.setDataSource(decisionTreeRenderingModel);
    }

    /**
     * update the java decision tree model after a change to the tree
     * (prune/split/useTarget/pasteSavedTree/train/undo/redo).
     * The whole rendering model is rebuilt from the decision tree model.
     *
     * @param changedNode the node that changed (not used)
     */
    protected void updateJavaTreeModel(DTreeNode changedNode)
    {
        if (decisionTreeRenderingModel != null)
        {
            decisionTreeRenderingModel.cleanup();
            // Detach it from the original data model
            SILKUtilities.detachFromDataModel(decisionTreeRenderingModel);
            decisionTreeRenderingModel = null;
        }
        decisionTreeRenderingModel = new DTreeRenderingModel(decisionTreeModel,false);
        javaTreeModel.setDataSource(decisionTreeRenderingModel);
    }

    /**
     *Sets the node ID of the selected node to the root node of the tree.
     */
    protected void selectTreeRootNode ()
    {
      //Reset to topmost node.
      selectedNodeID = decisionTreeModel.getRootNode().getID();
      String selectedNode = Integer.toString(selectedNodeID);

      // selectedNodeID is set to the root before this call, so the selection event it raises
      // reaches interactionChange with the same id. That path only refreshes menu state and does
      // not notify the NodeSelectionListeners. A selection value of 1 marks the node selected,
      // while clearTreeSelection passes 0.
      javaTreeModel.setSelected(selectedNode, 1);

    }

    /**
     * Causes all of the views of this tree to update from the data model.
     */
    protected void updateTreeViewModels()
    {

        // A view that has never been opened has no instance, and is skipped rather than created.
        TreeViewAction treeViewAction = (TreeViewAction) UIFactory.getAction(
        "full-tree-action");
        if (treeViewAction.getTreeView() != null)
        {
            treeViewAction.getTreeView().updateData();
        }

        LocalTreeViewAction localTreeViewAction = (LocalTreeViewAction) UIFactory.getAction(
            "local-tree-action");
        if (localTreeViewAction.getLocalTreeView() != null)
        {
            localTreeViewAction.getLocalTreeView().updateData();
        }

        TreeMapViewAction treeMapViewAction = (TreeMapViewAction) UIFactory.getAction(
            "tree-map-action");
        if (treeMapViewAction.getTreeMapView() != null)
        {
            treeMapViewAction.getTreeMapView().updateData();
        }
    }

    /**
     * Hook to change the tree editing menu item state; does nothing.
     */
    public void updateEditMenu()
    {
    	return;
    }


    /**
     * This function updates the popup menus attached to the tree view,
     * the local tree view and the tree map view.
     */
    public void updateTreeMenus() {


        //Find the menu invoker.
        TreeView treeView = getTreeView();
        LocalTreeView localTreeView = getLocalTreeView();
        TreeMapView treeMapView = getTreeMapView();


        //perform updates
        if (treeView != null) {
            treeView.updatePopupMenuState();
        }
        //perform updates
        if (localTreeView != null) {
            localTreeView.updatePopupMenuState();
        }
        //perform updates
        if (treeMapView != null) {
            treeMapView.updatePopupMenuState();
        }


    }

    public void displayOptionsChanged() {
      JInternalFrame[] frames =  desktop.getAllFrames();
      if ( frames == null)
        return;

      DTreeMDIView view;
      for (int i = frames.length - 1; i >= 0; i--) {
         // Every internal frame on the desktop is cast to DTreeMDIView. Any other kind of frame
         // added to the desktop would throw ClassCastException here.
         view = (DTreeMDIView)frames[i];
         view.displayOptionsChanged();
      }
    }

    /**
     * Only the three tree views are refreshed, unlike displayOptionsChanged, which refreshes every
     * open frame.
     */
    public void nodeStatisticsChanged() {
       // only refresh the node statistics in views
        TreeView treeView = getTreeView();
        LocalTreeView localTreeView = getLocalTreeView();
        TreeMapView treeMapView = getTreeMapView();

        if (treeView != null) {
            treeView.displayOptionsChanged();
        }
        //perform updates
        if (localTreeView != null) {
            localTreeView.displayOptionsChanged();
        }
        //perform updates
        if (treeMapView != null) {
            treeMapView.displayOptionsChanged();
        }
    }

    /**
     * @return whether the initially selected target is an interval variable.
     */

    public boolean isIntervalTarget(){
        return getProperties().getVariables().getInitiallySelectedTarget().isInterval();
    }

	/**
	 * Return the dialog resource helper
	 */
	public DialogResourceHelper getResourceHelper() {

		return helper;
	}

/////////Begin of： Statistics menu////////////////////////////////////////////////////


	private void updateMenuStateData()
	{
      //update enabled state for menu items that view content
      updateMenuStateViewMenu();

	}

	/**
	 * Updates the menu item state for the view menu
	 */
	private void updateMenuStateViewMenu()
	{

	  // View menu rules: with one target, an interval target gets tree statistics and a class
	  // target gets the classification matrix, and the assessment and variable usage views are on.
	  // With several targets, both statistics views are on and the assessment and usage views are
	  // off.
	  int numTarget = treeProperties.getVariables().getTargetVariables().length;
	  if (numTarget == 1){
	    //Case 2

      if(treeProperties.getVariables().getInitiallySelectedTarget().isInterval())
      {
        setActionEnabled("tree-statistics-action",true);
        setActionEnabled("classification-matrix-action",false);
      }else
      {
        setActionEnabled("tree-statistics-action",false);
        setActionEnabled("classification-matrix-action",true);
      }
      setActionEnabled("assessment-plot-action", true);
      setActionEnabled("assessment-table-action", true);
      setActionEnabled("variable-usage-action", true);
    } else {
      //Case 3 or 4
      setActionEnabled("tree-statistics-action", true);
      setActionEnabled("classification-matrix-action",true);
      setActionEnabled("assessment-plot-action", false);
      setActionEnabled("assessment-table-action", false);
      setActionEnabled("variable-usage-action", false);
    }
    int surrogateRuleNum = treeProperties.getNumSurrogateRulesSaveNode();
    // The surrogate rule views are enabled only when the tree saves at least one surrogate rule
    // per node.
    if (surrogateRuleNum > 0){
      setActionEnabled("surrogate-rules-action", true);
      setActionEnabled("surrogate-rules-details-action", true);
    } else {
      setActionEnabled("surrogate-rules-action", false);
      setActionEnabled("surrogate-rules-details-action", false);
    }
	}

    private TreeMapView getTreeMapView()
    {
        TreeMapViewAction treeMapViewAction = (TreeMapViewAction) UIFactory.getAction("tree-map-action");
        return treeMapViewAction.getTreeMapView();
    }


    private LocalTreeView getLocalTreeView()
    {
        LocalTreeViewAction localTreeViewAction = (LocalTreeViewAction) UIFactory.getAction("local-tree-action");
        return localTreeViewAction.getLocalTreeView();
    }


    private TreeView getTreeView()
    {
        TreeViewAction treeViewAction = (TreeViewAction) UIFactory.getAction("full-tree-action");
        return treeViewAction.getTreeView();
    }

    private void openDefaultViews()
    {
        // With no stored list of open views, only the full tree view is opened. Otherwise the list
        // holds action names separated by '|', each trimmed and opened in order.
        String openViews = loadOpenViewList();
        if(openViews == null)
        {
            DTreeMDIViewAction action = (DTreeMDIViewAction) UIFactory.getAction("full-tree-action");
            action.actionPerformed(null);
            action.setSelected(true);
        }else {
            StringTokenizer st = new StringTokenizer(openViews,"|");
            Variables vars = treeProperties.getVariables();
            int targetNum = vars.getTargetVariables().length;
            Variable target = vars.getInitiallySelectedTarget();

            while (st.hasMoreElements())
            {
                String actionName = (st.nextToken()).trim();
                DTreeMDIViewAction action = (DTreeMDIViewAction) UIFactory.getAction(actionName);

                // Views that cannot apply to the current targets are disabled and skipped. These
                // are assessment and usage with several targets, the classification matrix for an
                // interval target, and tree statistics for a class target. A tree with zero
                // targets opens no stored view.
                if (targetNum > 1) {
                    if(actionName.equalsIgnoreCase("assessment-plot-action") || actionName.equalsIgnoreCase("assessment-table-action") || actionName.equalsIgnoreCase("variable-usage-action"))
                      action.setEnabled(false);
                    else action.setEnabled(true);
                }else if(targetNum == 1)
                {
                    if(target.isInterval())
                    {
                        if(actionName.equalsIgnoreCase("classification-matrix-action"))
                          action.setEnabled(false);
                        else action.setEnabled(true);
                    } else
                    {
                        if(actionName.equalsIgnoreCase("tree-statistics-action"))
                          action.setEnabled(false);
                        else action.setEnabled(true);
                    }
                }else action.setEnabled(false);
                if(action.isEnabled())
                {
                    action.actionPerformed(null);
                    action.setSelected(true);
                }
                else logger.debug(actionName+" is not enabled");

            }
        }
        // Layout happens after every view has been opened, so the tiling covers all of them.
        arrangeDisplay();
    }

    private void arrangeDisplay()
    {
        TileAction tileAct = (TileAction) UIFactory.getAction("tile-action");

        // No arrangement is done while the tile action is disabled.
        if (tileAct.isEnabled()) {

            JInternalFrame[] frames = desktop.getAllFrames();
            if (frames.length == 0) {
                return;
            }

            // A single view is maximized to fill the maximized frame. Two or more are tiled over
            // the desktop bounds, and zero leaves the desktop untouched.
            if (frames.length == 1) { // maximize the internal frame if there is one.
                setExtendedState(JFrame.MAXIMIZED_BOTH);
                // The frame size is read after MAXIMIZED_BOTH is requested, and the desktop is
                // resized to it before the internal frame is maximized into it.
                Dimension frameSize = getSize();

                try {
                    frames[0].setMaximum(true);
                } catch (PropertyVetoException e) {
                    logger.error("Exception thrown when maximize the internal frame");
                    e.printStackTrace();
                }
                desktop.setSize(frameSize);
                desktop.getDesktopManager().maximizeFrame(frames[0]);
            } else {
                TileAction.tile(frames, desktop.getBounds() );
                tileAct.setSelected(true);
            }
        }
    }

	@Override
	protected void updateMenuStateForView(boolean enable, BaseMDIView view)
	{

	}

    protected void selectZoomMenu ( int zoom )
 	{

 		// All zoom items are cleared first, so at most one stays selected. A zoom value other than
 		// -999, 25, 50, 75 or 100 leaves none selected.
 		setActionSelected("zoom-25-action",false);
 		setActionSelected("zoom-50-action",false);
 		setActionSelected("zoom-75-action",false);
 		setActionSelected("zoom-100-action",false);
 		setActionSelected("zoom-fit-action",false);

 		switch ( zoom )
 		{
 			// -999 is the value that selects zoom to fit.
 			case -999: // zoom to fit
 				setActionSelected("zoom-fit-action", true);
 				break;
 			case 25:
 				setActionSelected("zoom-25-action", true);
 				break;
 			case 50:
 				setActionSelected("zoom-50-action", true);
 				break;
 			case 75:
 				setActionSelected("zoom-75-action", true);
 				break;
 			case 100:
 				setActionSelected("zoom-100-action", true);
 				break;
 		}
 	}

 	protected void createZoomPopupMenu ()
 	{
        zoomPopupMenu = new JPopupMenu();
        zoomPopupMenu.add((BaseAction)UIFactory.getActionMap().get("zoom-25-action"));
        zoomPopupMenu.add((BaseAction)UIFactory.getActionMap().get("zoom-50-action"));
        zoomPopupMenu.add((BaseAction)UIFactory.getActionMap().get("zoom-75-action"));
        zoomPopupMenu.add((BaseAction)UIFactory.getActionMap().get("zoom-100-action"));
        zoomPopupMenu.add((BaseAction)UIFactory.getActionMap().get("zoom-fit-action"));
 	}

 	protected void zoomButtonActionPerformed(ActionEvent evt)
 	{

 		// The popup opens directly below the zoom button, aligned to its left edge.
 		zoomPopupMenu.show(zoomButton, 0, zoomButton.getHeight());
 	}

    /**
     * @return Whether the tree has been saved
     */
	public boolean getChanged(){
        return changed;

    }

	  /**
	   * The Custom windows handler
	   */
  	@Override
  	protected void initWindowCloseListener()
  	{
  		// The frame uses DO_NOTHING_ON_CLOSE, so this listener is the only close path. It lets
  		// doExit keep the window open when the user cancels the save prompt.
  		addWindowListener(new WindowAdapter()
        	{
          		@Override
          		public void windowClosing(WindowEvent e)
          		{
              		logger.debug("Window Closing");
              		doExit();
           		}});
  	}

  	/**
     * Implement Additional Exit specific logic here.
     * This method you may override so that the Close button
     * is always enabled.
     *
     */
    public void doExit()
    {
    	//close all of the open dialogs
    	Window[] ownedWin =  this.getOwnedWindows();

    	for(int i = 0; i< ownedWin.length; i++)
    	{
    		ownedWin[i].dispose();
    	}

    	disposeDialogs();


        // The factory is released and the models torn down only after the user confirms the exit.
        // Cancel leaves the frame and the loaded tree intact.
        if (exitApplication())
        {
          //let the factory release its resources
          try {
              // A failure while disposing the factory is reported but does not stop tearDown from
              // running.
              getFactory().dispose();
          }catch (DecisionTreeAppException e) {
              logger.error("Errors occurred when existing application.");
              String msg = ERR.DISPOSE_FAILED;
              ExceptionListenerInterface eListener = new ExceptionListener();
              eListener.exceptionThrown(msg, e);
          }

          //clear references to the java object model, so stop
          //listening to updates
          tearDown();
        }
    }


    /**
	   * disposes all of the dialogs might be created.
	   */

    private void disposeDialogs()
    {
    	// split node action
    	SplitNodeDialogAction splitAction = (SplitNodeDialogAction)UIFactory.getAction("split-node-action");
    	splitAction.disposeDialog();
    	// switch target action
    	SwitchTargetDialogAction switchAction = (SwitchTargetDialogAction)UIFactory.getAction("switch-target-action");
    	switchAction.disposeDialog();
    	// split by rule action
    	SplitRuleTextDialogAction splitRuleTextAction = (SplitRuleTextDialogAction)UIFactory.getAction("split-rule-text-action");
    	splitRuleTextAction.disposeDialog();
    	// paste saved tree action
    	PasteSavedTreeDialogAction pasteSavedTreeAction = (PasteSavedTreeDialogAction)UIFactory.getAction("paste-savedTree-action");
    	pasteSavedTreeAction.disposeDialog();
        // save as action
        SaveAsDialogAction saveAsAction = (SaveAsDialogAction)UIFactory.getAction("save-as-action");
        saveAsAction.disposeDialog();
        // the node statistics action
        NodeStatisticsDialogAction nodeStatAction = (NodeStatisticsDialogAction)UIFactory.getAction("node-statistics-action");
       	nodeStatAction.disposeDialog();

    }


    /**
     * Teardown order: stop listening to javaTreeModel, drop the node selection listeners, run the
     * base teardown, then detach javaTreeModel from its data.
     */
    @Override
    public void tearDown()
    {
        //Stop listening to the model change events.
        javaTreeModel.removeTreeModelListener(this);

		//try to remove all of the nodeSelectionListeners.
		if(nodeSelectionListenerList != null)
		{
			Object[] listeners = nodeSelectionListenerList.getListeners(NodeSelectionListener.class);
			NodeSelectionEvent e = null;
			for (int i = listeners.length - 2; i >= 0; i -= 2) {
				if (listeners[i] == NodeSelectionListener.class) {
						nodeSelectionListenerList.remove(NodeSelectionListener.class, (NodeSelectionListener)listeners[i]);
				}
			}
			nodeSelectionListenerList=null;
		}

		//perform the base processing
        super.tearDown();

        //detach from the core proxy objects.
        SILKUtilities.detachFromDataModel(javaTreeModel);

    }
    private long getTime(long t2,long t1)
    {
        long diff = 0;
        diff = t2 - t1;
        return diff;
    }
 }
