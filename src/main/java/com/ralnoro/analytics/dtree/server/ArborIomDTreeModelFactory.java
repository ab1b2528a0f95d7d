/*
 * Adapts a remote tree-building server object, reached through a CORBA workspace, to the
 * DTreeModelFactory operations. Those operations create, load, save, train, prune, split, undo,
 * redo and copy or paste subtrees of a decision tree. Each editing method sends one or more
 * commands to the server and then calls processTree. processTree pulls topology, node statistics,
 * classification tables, rules, variable importance and sequence data back, and rebuilds a fresh
 * set of nodes linked under root. Between calls the instance keeps shared mutable state: the
 * current DTreeProperties, the rebuilt nodes, undo/redo counters, whether an interactive-training
 * session is open, and a flag marking that the next rebuild follows a load. properties must be
 * supplied by newTree, loadTree or setProperties before any rebuild, because nearly every
 * processing step reads it.
 */
package com.ralnoro.analytics.dtree.server;

import com.ralnoro.analytics.dtree.DTreeModelFactory;
import com.ralnoro.analytics.dtree.DecisionTreeAppException;
import com.ralnoro.analytics.dtree.DecisionTreeCreateException;
import com.ralnoro.analytics.dtree.RB;
import com.ralnoro.analytics.dtree.i18n.ERR;
import com.ralnoro.analytics.dtree.model.DTreeModel;
import com.ralnoro.analytics.dtree.model.DTreeModelImpl;
import com.ralnoro.analytics.dtree.model.DTreeNode;
import com.ralnoro.analytics.dtree.model.DTreeNodeImpl;
import com.ralnoro.analytics.dtree.model.DTreeNodeStatistics;
import com.ralnoro.analytics.dtree.model.DTreeProperties;
import com.ralnoro.analytics.dtree.model.Decision;
import com.ralnoro.analytics.dtree.model.Decisions;
import com.ralnoro.analytics.dtree.model.Rule;
import com.ralnoro.analytics.dtree.model.RuleValue;
import com.ralnoro.analytics.dtree.model.TargetProperties;
import com.ralnoro.analytics.dtree.model.TargetValue;
import com.ralnoro.analytics.dtree.model.TargetValues;
import com.ralnoro.analytics.dtree.model.Variable;
import com.ralnoro.analytics.dtree.model.VariableImportance;
import com.ralnoro.analytics.dtree.visuals.avp.LogUtil;
import com.ralnoro.analytics.eminer.session.IomWorkspaceSession;
import com.ralnoro.analytics.eminer.session.WorkspaceSession;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASArbor.IArbor2004;
import com.ralnoro.iom.SASArbor.IArbor2004Helper;
import com.ralnoro.iom.SASArbor.IArbor2004Package.ImportNotCompute;
import com.ralnoro.iom.SASArbor.IArbor2004Package.MethodBad;
import com.ralnoro.iom.SASArbor.IArbor2004Package.PropBadOther;
import com.ralnoro.iom.SASArbor.IArbor2004Package.PropBadVar;
import com.ralnoro.iom.SASArbor.IArbor2004Package.PropNotKnown;
import com.ralnoro.iom.SASArbor.IArbor2004Package.TrainNotAllowed;
import com.ralnoro.iom.SASArbor.IArboretum;
import com.ralnoro.iom.SASArbor.IArboretumHelper;
import com.ralnoro.iom.SASArbor.InvalidLibname;
import com.ralnoro.iom.SASArbor.InvalidMemberType;
import com.ralnoro.iom.SASArbor.InvalidVersion;
import com.ralnoro.iom.SASArbor.NonExistent;
import com.ralnoro.iom.SASArbor.WouldOverwrite;
import com.ralnoro.iom.SASIOMDefs.BooleanSeqHolder;
import com.ralnoro.iom.SASIOMDefs.DoubleSeqHolder;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.ShortSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfDoubleHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.DoubleHolder;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ShortHolder;

public class ArborIomDTreeModelFactory implements DTreeModelFactory  {
	
	private static final String traceFile = "c:\\temp\\trace\\aTreeTrace";
	
	private static final int NODEIDCOLUMN = 0;
	private static final int PARENTIDCOLUMN = 1;
	private static final int BRANCHNUMBERCOLUMN = 2;
	private static final int LEAFIDCOLUMN = 3;
	private static final int CHILDCOUNTCOLUMN = 4;
	private static final short  CURRENTVERSION = 11;	

	/**
	 * Session passed to the constructor; it must be an IomWorkspaceSession, because the
	 * constructor casts it to reach the IWorkspace. getWorkspaceSession returns it unchanged.
	 */
	private WorkspaceSession _sas = null;									
	/**
	 * Both interface fields are narrowed from the same "SASARBOR" application object; this one
	 * serves version checks, Load and Save, while _arbor2004 serves every training, property and
	 * result call.
	 */
	private IArboretum _arbor = null;
	private IArbor2004 _arbor2004 = null;
	/**
	 * Replaced by a new list on every processTree call and filled in topology row order;
	 * processNodeStats, processRules and setChildren iterate it, so processTopology must fill it
	 * first.
	 */
	private ArrayList<DTreeNode> nodelist = new ArrayList<DTreeNode>();
	/**
	 * Holds the same nodes as nodelist, keyed by the decimal string of the node id (node 12 under
	 * "12"); setChildren looks parents up here.
	 */
	private Map<String,DTreeNode> nodesMap = new HashMap<String,DTreeNode>();
	/**
	 * Set by setChildren to a node whose parent id is 0 and handed to DTreeModelImpl; a rebuild
	 * that returns early leaves the previous root in place.
	 */
	private DTreeNode root = null;
	private DTreeProperties properties;
	/**
	 * Edit methods set undoCount to 1; undo and redo copy the server's result into one counter and
	 * set the other to 1; restart, newTree and loadTree reset both to 0. These values are only
	 * read back through the getters.
	 */
	private int undoCount = 0;
	private int redoCount = 0;
	/**
	 * Tracks whether a "BEGIN" was sent without a matching "END", which makes
	 * startInteractiveTraining and stopInteractiveTraining no-ops when the session is already in
	 * the wanted state. newTree forces it to false without sending "END".
	 */
	private boolean isInteractiveTraining = false;
	/**
	 * Two property ids paired by position with a variable's values: newTree writes {role,
	 * measurement} through them, and getVariableProperties reads index 0 back as role and index 1
	 * as measurement, so reordering these entries affects both directions.
	 */
	private short[] role = new short[]{(short)0xd4,(short)0x11};
	/**
	 * Set by loadTree and cleared at the end of processMisclassificationMap, so only the first
	 * rebuild after a load applies the row trimming there.
	 */
	private boolean fromLoadTree = false;
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.dtree.server.ArborIomDTreeModelFactory.java");

	/*
	* This constructor is created for CORBA server to connect to IOM workspace
	*/

	public ArborIomDTreeModelFactory(WorkspaceSession sas) throws GenericError{
		_sas = sas;

		LogUtil.out("Getting workspace...");
		IWorkspace ws = (((IomWorkspaceSession)_sas).getIWorkspace());

		LogUtil.out("Getting SASARBOR...");
		// A null application is logged as an error and construction continues with it.
		Object application = ws.GetApplication("SASARBOR");
		if(application != null)
		{
			logger.debug("Got SASARBOR!");
		}
		else{
			LogUtil.out(RB.getSTRING("ArborIomDTreeModelFactory-failedSASARBOR.txt"));
			logger.error(RB.getSTRING("ArborIomDTreeModelFactory-failedSASARBOR.txt"));
		}

		LogUtil.out("Getting IArboretum interface...");
		_arbor =  IArboretumHelper.narrow((org.omg.CORBA.Object)application);

		// check version
		ShortHolder internalCapability = new ShortHolder();
		ShortHolder internalCurrent = new ShortHolder();
		_arbor.Version(internalCapability, internalCurrent);
		logger.debug("Getting the version...");
		LogUtil.out("Getting the version...");
		logger.debug("internalCapability: " + internalCapability.value);
		logger.debug("internalCurrent: " + internalCurrent.value);
		LogUtil.out("Setting the version...");
		// Requests interface version CURRENTVERSION (11); an InvalidVersion or GenericError is
		// logged and swallowed, so the factory is still built against whatever version the server
		// keeps.
		try {
	    	_arbor.SetCurrentVer(CURRENTVERSION);
	    }
	 	catch(InvalidVersion e){
	 		printErrorMessage(ERR.GENERAL, e);
	 	} 
	 	catch(GenericError e){
	 		printErrorMessage(ERR.GENERAL, e);
	 	}

		ShortHolder capabilityVersion = new ShortHolder();
		ShortHolder currentVersion = new ShortHolder();
		_arbor.Version(capabilityVersion, currentVersion);
		LogUtil.out("Version:" + capabilityVersion.value +"." +currentVersion.value);		
		LogUtil.out("Getting IArbor2004 interface...");
		// Second narrowing of the same object to the newer interface, which nearly all later calls
		// use.
		_arbor2004 = (IArbor2004Helper.narrow((org.omg.CORBA.Object)application));		
	}

	/* Start of decision tree tool Interface*/
	public DTreeModel train(DTreeNode node) throws DecisionTreeAppException{
		
		// Opens the session if needed; toggleInteractiveTraining only logs a failure to open, so
		// any resulting problem surfaces as an error from the TRAIN command below.
		toggleInteractiveTraining(true);		
		IntHolder result = new IntHolder();
		try {
			// Train the selected node
			_arbor2004.InteractiveTraining("TRAIN",node.getID(),result);
			// The integer result of the TRAIN command is not read; undoCount is simply set to 1 to
			// record one undoable step.
			undoCount = 1;
			// Train the model after node training
			toggleInteractiveTraining(false);
			// The session is ended before Run("ASSESS") and reopened after it; the split, paste
			// and import methods repeat this order, and processTree ends the session once more at
			// its close.
			_arbor2004.Run("ASSESS");
			toggleInteractiveTraining(true);
		}
		catch(GenericError e){
			printErrorMessage(ERR.TRAIN_NODE_FAILED, e);
			throw new DecisionTreeAppException(e);
		} catch (TrainNotAllowed e) {
			printErrorMessage(ERR.TRAIN_NODE_FAILED, e);
			throw new DecisionTreeAppException(e);
		}
		// The rebuild creates new node objects, so the node passed in no longer belongs to the
		// returned model; only its selected target is carried over.
		return processTree(node.getSelectedTarget());

		
	}
	
	public DTreeModel prune(DTreeNode node) throws DecisionTreeAppException{
		toggleInteractiveTraining(true);				
		IntHolder result = new IntHolder();
		
		try {
			// Leaves are not sent to PRUNE, but the tree is still re-read, so pruning a leaf
			// returns an unchanged rebuild and leaves undoCount as it was.
			if (node.getChildCount()>0){
				_arbor2004.InteractiveTraining("PRUNE",node.getID(),result);				
				undoCount = 1;
				// After a prune, tree-level property 103 (empty variable name) is set to 1.0;
				// pasteDescendents sends the same id and value. Only GenericError is caught in
				// this method.
				short[] prop= new short[1];
				prop[0] = 103;
				double[] value = new double[1];
				value[0] = 1.0;
				_arbor2004.SetProperties(prop, "", value);
				
			}
		}
		catch(GenericError e){
			printErrorMessage(ERR.GENERAL, e);
			throw new DecisionTreeAppException(e);
		}
		
		
		return processTree(node.getSelectedTarget());
	}	

   public DTreeModel undo(DTreeNode node) throws DecisionTreeAppException{
		toggleInteractiveTraining(true);		
		IntHolder result = new IntHolder();
        
	    try {
	    	// Undo passes 0 as the node argument; the server's result becomes undoCount, and
	    	// redoCount becomes 1 so a redo can be offered.
	    	_arbor2004.InteractiveTraining("UNDO",0,result);        	
	    	undoCount = result.value;
			redoCount = 1;
	    }
	    catch(GenericError e){
			printErrorMessage(ERR.GENERAL, e);
			throw new DecisionTreeAppException(e);
		}
		return processTree(node.getSelectedTarget());
   }
   
   public int getUndoCount() throws DecisionTreeAppException{	
		return undoCount;
  }	   
   
   public DTreeModel redo(DTreeNode node) throws DecisionTreeAppException{
	    toggleInteractiveTraining(true);		
		IntHolder result = new IntHolder();
	    	
	    try {
	    	// Redo mirrors undo: the server's result becomes redoCount, and undoCount is set back
	    	// to 1.
	    	_arbor2004.InteractiveTraining("REDO",0,result);
	    	redoCount = result.value;
	    	undoCount = 1;
	    }
	    catch(GenericError e){
	    	printErrorMessage(ERR.GENERAL, e);
			throw new DecisionTreeAppException(e);
		}
		return processTree(node.getSelectedTarget());
   }
   
 public int getRedoCount() throws DecisionTreeAppException{	
		return redoCount;
 }   
 
 
   /**
    * Splits node on variableName using the caller's rule arrays, which are passed unchanged to
    * SplitWithRule. Existing children are pruned first, so the new split replaces them rather than
    * stacking on them. The worth the server returns is discarded.
    */
   public DTreeModel splitWithRule(DTreeNode node, 
          String variableName, short[] stat, 
          double[] numericValue, String[] characterValue) throws DecisionTreeAppException{
	   toggleInteractiveTraining(true);	   
	   DoubleHolder worth = new DoubleHolder();	   
	   IntHolder result = new IntHolder();

		try {
			if (node.getChildCount()>0) {
				_arbor2004.InteractiveTraining("PRUNE",node.getID(),result);
				undoCount = 1;
			}
			_arbor2004.SplitWithRule(node.getID(), 
					 variableName, stat, 
					 numericValue, characterValue, worth);			
			undoCount = 1;
			// Same ordering as train: the session is closed for ASSESS and reopened before the
			// rebuild.
			toggleInteractiveTraining(false);
			_arbor2004.Run("ASSESS");
			toggleInteractiveTraining(true);
		}
		catch(GenericError e){
			printErrorMessage(ERR.SPLIT_NODE_FALIED, e);
			throw new DecisionTreeAppException(e);
		} catch (TrainNotAllowed e) {
			printErrorMessage(ERR.SPLIT_NODE_FALIED, e);
			throw new DecisionTreeAppException(e);
		}
				
		return processTree(node.getSelectedTarget());	
   }
   
   /**
    * Fetches the TOPOLOGY table for one node with node id and false, unlike processTree's 0 and
    * true. It then scans the rows for that node id and treats a nonzero value in column 3 as a
    * leaf. For example, row {7, 3, 2, 4, 0} for node 7 carries leaf id 4, giving true. An empty
    * table, no matching row, or a server error all give false.
    */
   public boolean isLeafNode(int selectedNodeID){
	   boolean isLeaf = false;
	   
	  VariableArray2dOfDoubleHolder topology = new VariableArray2dOfDoubleHolder();
	  
	  try {
		  logger.debug("selected node id is: " + selectedNodeID);
		  LogUtil.out("selected node id is: " + selectedNodeID);
		  _arbor2004.GetResultTable("TOPOLOGY", selectedNodeID, false, topology);

		  if(topology.value.length == 0){
				LogUtil.out("!!! tree data set is not valid");
				isLeaf=false;
			}
			else{
				double[][] values =  topology.value;
			
				for(int i=0; i<values.length; i++){
					double[] data = values[i];
					int nodeID = (int) data[0];
					if(nodeID == selectedNodeID) {
						int leafID = (int) data[3];
						if(leafID == 0){
							isLeaf = false;
						}
						else{
							isLeaf = true;		
						}
					}
				}
			}
	 
	  }
	  catch(MethodBad e){
		  printErrorMessage(ERR.GENERAL, e);
	   }
	   catch(GenericError e){
		   printErrorMessage(ERR.GENERAL, e);
	   }
	  
		   
		   
	   return isLeaf;
   }
   
 
   /**
    * Lets the server choose the split on the named variable; it follows the same prune-first,
    * assess and rebuild sequence as splitWithRule.
    */
   public DTreeModel splitWithVariable(DTreeNode node, String variableName) throws DecisionTreeAppException{

	   toggleInteractiveTraining(true);

	   IntHolder result = new IntHolder();

		try {
			if (node.getChildCount()>0){
				_arbor2004.InteractiveTraining("PRUNE",node.getID(),result);
				undoCount = 1;
			}  
			_arbor2004.SplitWithVariable(node.getID(), variableName);
			undoCount = 1;

			toggleInteractiveTraining(false);
            _arbor2004.Run("ASSESS"); 
            toggleInteractiveTraining(true);			
		}
		catch(GenericError e){
			printErrorMessage(ERR.SPLIT_NODE_FALIED, e);
			throw new DecisionTreeAppException(e);
		} catch (TrainNotAllowed e) {
			printErrorMessage(ERR.SPLIT_NODE_FALIED, e);
			throw new DecisionTreeAppException(e);
		}
		
		return processTree(node.getSelectedTarget());	
   }
   
   /**
    * Internal wrapper that logs and swallows DecisionTreeAppException, so callers go on even if
    * BEGIN or END failed; isInteractiveTraining then keeps its previous value.
    */
   private void toggleInteractiveTraining(boolean start){
		try {
			if(start)
				startInteractiveTraining();
			else
				stopInteractiveTraining();
		} catch (DecisionTreeAppException e) {
			printErrorMessage(ERR.GENERAL, e);
		}
   }
   
   public void startInteractiveTraining() throws DecisionTreeAppException {
		// Starts the session with node argument -3. The flag is set only after the call returns,
		// so a failed BEGIN leaves it false and the next call tries again.
		if(isInteractiveTraining) return;
		IntHolder result = new IntHolder();
		try{
			_arbor2004.InteractiveTraining("BEGIN", -3, result);
		}
		catch(GenericError e){
			printErrorMessage(ERR.UNABLE_TO_START_INTERACTIVE_TRAINING, e);
			throw new DecisionTreeAppException(e);
		}
		isInteractiveTraining = true;
   }
   
   public void stopInteractiveTraining() throws DecisionTreeAppException {
		// Ends the session with node argument 0, and clears the flag only on success, matching
		// startInteractiveTraining.
		if(!isInteractiveTraining) return;
		IntHolder result = new IntHolder();
		try{
			_arbor2004.InteractiveTraining("END", 0, result);
		}
		catch(GenericError e){
			printErrorMessage(ERR.UNABLE_TO_STOP_INTERACTIVE_TRAINING, e);
			throw new DecisionTreeAppException(e);
		}
		isInteractiveTraining = false;
   }  
   
  public void setProperties(DTreeProperties properties) throws DecisionTreeAppException{
	  
	  logger.debug("set tree properties...");
	  // Keeps the caller's object itself; later rebuilds write event values, matrices, sequence
	  // data and importance into this same instance.
	  this.properties = properties;
   }
   
  public DTreeProperties getProperties() throws DecisionTreeAppException{
	  return properties;
  }
  
  public void restart() throws DecisionTreeAppException{
	  try {
		  // The counters are reset before the server call, so they read 0 even when RESTART
		  // throws.
		  undoCount = 0;
		  redoCount = 0;
		_arbor2004.Run("RESTART");    
	} catch (TrainNotAllowed e) {
		printErrorMessage(ERR.GENERAL, e);
		throw new DecisionTreeAppException(e);
	} catch (GenericError e) {
		printErrorMessage(ERR.RESTART_FAILED, e);
		throw new DecisionTreeAppException(e);
	}
  }
   
   /**
    * Create a new tree using the specified properties.
    * 
    * @param newProperties the properties to use when creating the new tree
    * @param trainInteractively true to use interactive training; false otherwise
    * 
    * @return a DTreeModel representation of the tree
    * 
    * @throws DecisionTreeCreateException if unsuccessful creating the tree
    */
   	@Deprecated
   	public DTreeModel newTree(DTreeProperties newProperties, boolean trainInteractively) throws DecisionTreeCreateException{
		// Replaces the stored properties and marks the session closed without sending END, since
		// RESTART below begins a new tree.
		properties = newProperties;
		isInteractiveTraining = false;
		BooleanHolder trueFlag = new BooleanHolder(true);
		
		try{
			undoCount = 0;
			redoCount = 0;
			_arbor2004.Run("RESTART");
			// Registers the training table from the properties' library and data set names; a
			// VALID table is registered only when a validation data set is present.
			_arbor2004.SASTable("TRAIN", properties.getTrainingLibraryName(), 
					properties.getTrainingDataSetName(), trueFlag);
			
			if(properties.getValidationDataSet()!=null) {
				_arbor2004.SASTable("VALID", properties.getValidationLibraryName(), 
						properties.getTrainingDataSetName(), trueFlag);
			}			
		}
		catch(GenericError e){
			printErrorMessage(ERR.GENERAL, e);
			throw new DecisionTreeCreateException(e);
		} catch (TrainNotAllowed e) {
			printErrorMessage(ERR.GENERAL, e);
			throw new DecisionTreeCreateException(e);
		}
		
		try {
			Iterator<Variable> i = properties.getVariables().getVariableList().iterator();
			// Variables whose role is 0 are skipped. The others send their role and measurement as
			// two values against the two ids in role; for example, role 2 with measurement 1 sends
			// {2.0, 1.0}.
			while(i.hasNext()){
				Variable v = i.next();
				if(v.getRole() != 0) {
					_arbor2004.SetProperties(role, v.getName(), new double[] {v.getRole(), v.getMeasurement()});
				}
			}
		}
		catch(GenericError e ){
			printErrorMessage(ERR.GENERAL, e);
			throw new DecisionTreeCreateException(e);
		}
		
		// Decision names are sent in list order, and only when the decisions list is non-empty.
		if ((properties.getDecisions() != null) && (properties.getDecisions().size() > 0)) {
			try {
				String[] decs = buildDecisionsArray(properties);
				_arbor2004.SetCharacterValues("DECISIONS", decs);
			}
			catch (GenericError e ){
				printErrorMessage(ERR.GENERAL, e);
				throw new DecisionTreeCreateException(e);
			}			
		}
		

		// The event is sent as a one-element array holding the chosen target value's text.
		if(properties.getProportionEventInTopTargetValue() != null){
			try {
				String[] val = new String[1];
				val[0] = properties.getProportionEventInTopTargetValue().getValue();
				_arbor2004.SetCharacterValues("EVENT", val);
			} 
			catch (GenericError e) {
				printErrorMessage(ERR.UNABLE_TO_GET_EVENTS, e);
				throw new DecisionTreeCreateException(e);
			}			
		}
			
		
		// Matrix choice 2 sends no table. Choice 3 sends the matrix as "PROFIT", and any other
		// value, including 1, sends it as "LOSS". For example, 3 leads to SetTable("PROFIT",
		// matrix).
		if(properties.getSelectedDecisionMatrix() != 2) {
			String matrix = "LOSS";

			if(properties.getSelectedDecisionMatrix() == 3) {
				matrix = "PROFIT";
			}				
			else if (properties.getSelectedDecisionMatrix() == 1) {
				matrix = "LOSS";
			}	
				
			double[][] decMatrix = buildDecisionMatrixArray(properties);
			try {
				_arbor2004.SetTable(matrix, decMatrix);
			}
			catch(GenericError e){
				printErrorMessage(ERR.GENERAL, e);
				throw new DecisionTreeCreateException(e);
			}			
		}

		if(properties.getUsePriorProbabilities()){
			double[][] priors = buildPriorsArray(properties);
			try {
				_arbor2004.SetTable("PRIORS", priors);
			}
			catch(GenericError e){
				printErrorMessage(ERR.GENERAL, e);
				throw new DecisionTreeCreateException(e);
			}			
		}
		
		// SetProperties pairs each id with the value at the same index. The ids come from
		// buildTreePropertiesArray with isNewTree true, which omits 208 and 209. The values come
		// from setPropertiesArrayValuesForNewTree. Both add five CHAID entries for criterion 8 or
		// 9, but the ids test the criterion stored in the target-properties map, while the values
		// test properties.getTargetSplittingCriterion().
		short[] props = buildTreePropertiesArray(properties.getVariables().getInitiallySelectedTarget(),true);
		double[] vals = setPropertiesArrayValuesForNewTree(properties);
			
		try{
			_arbor2004.SetProperties(props, "", vals);
		}
		catch(GenericError e){	
			printErrorMessage(ERR.GENERAL, e);
			throw new DecisionTreeCreateException(e);
		}
		
		// With interactive training only the session is opened and no TRAIN command is sent;
		// otherwise Run("TRAIN") grows the tree before the rebuild.
		if(trainInteractively) {
			try
			{
				startInteractiveTraining();
			} catch (DecisionTreeAppException e) {
				printErrorMessage(ERR.UNABLE_TO_START_INTERACTIVE_TRAINING, e);
				throw new DecisionTreeCreateException(e);
			}
		}
		else {
			try {
				_arbor2004.Run("TRAIN");
			} catch (TrainNotAllowed e) {
				printErrorMessage(ERR.TRAIN_NODE_FAILED, e);
				throw new DecisionTreeCreateException(e);
			}
			catch(GenericError e){
				printErrorMessage(ERR.TRAIN_NODE_FAILED, e);			
				throw new DecisionTreeCreateException(e);
			}			
		}			
		
		return processTree(properties.getVariables().getInitiallySelectedTarget());
   	}
   	
    public DTreeModel loadTree(String treeDataset, DTreeProperties newProperties)
    								throws DecisionTreeCreateException
    {
		LogUtil.out("Loading tree:" + treeDataset);    	
    	properties = newProperties;
    	// Set before anything can fail, so it remains true after a failed load until the next
    	// processMisclassificationMap runs.
    	fromLoadTree = true;
		try{
			undoCount = 0;
			redoCount = 0;
			// The server is restarted first, so the loaded tree replaces the current one instead
			// of merging into it.
			_arbor2004.Run("RESTART");			
			_arbor.Load(treeDataset);					
		} catch (InvalidLibname e) {
			printErrorMessage(RB.getSTRING("ArborIomDTreeModelFactory-invalidLibname.txt"), e);
			throw new DecisionTreeCreateException(e);
		} catch (InvalidMemberType e) {
			printErrorMessage(RB.getSTRING("ArborIomDTreeModelFactory-invalidMemberType.txt"), e);
			throw new DecisionTreeCreateException(e);
		} catch (NonExistent e) {
			printErrorMessage(RB.getSTRING("ArborIomDTreeModelFactory-nonExistent.txt"), e);
			throw new DecisionTreeCreateException(e);
		} catch(GenericError e){
			printErrorMessage(ERR.GENERAL, e);
			throw new DecisionTreeCreateException(e);
		} catch (TrainNotAllowed e) {
			printErrorMessage(ERR.GENERAL, e);
			throw new DecisionTreeCreateException(e);
		}	
		
		// One holder is reused for three reads, each overwriting its value; only the first entry,
		// trimmed, is stored (" LIB.DS " becomes "LIB.DS").
		StringSeqHolder dataset_value = new StringSeqHolder();
		
		
		try{
			LogUtil.out("Getting dataset information...");
			_arbor2004.GetCharacterValues("INMODELDS", 0, "", dataset_value);
			if(dataset_value == null)
			{
				properties.setOutputDataSet("");
				throw new DecisionTreeCreateException(ERR.UNABLE_TO_FIND_INPUT_MODEL_DATA_SET);
			}
			else
				properties.setOutputDataSet(dataset_value.value[0].trim());
				
			_arbor2004.GetCharacterValues("TRAINDS", 0, "", dataset_value);
			if(dataset_value == null){
				properties.setTrainingDataSet("");
				throw new DecisionTreeCreateException(ERR.UNABLE_TO_FIND_TRAINING_DATA_SET);
			}
			else
				properties.setTrainingDataSet(dataset_value.value[0].trim());
			
				
			_arbor2004.GetCharacterValues("VALIDDS", 0, "", dataset_value);
			if(dataset_value == null){
				properties.setValidationDataSet("");
				throw new DecisionTreeCreateException(ERR.UNABLE_TO_FIND_VALIDATION_DATA_SET); // not necessarily an error, a tree may have no validation data
			}
			else
				properties.setValidationDataSet(dataset_value.value[0].trim());
			
		}
		catch(GenericError e){
			printErrorMessage(ERR.GENERAL, e);
			throw new DecisionTreeCreateException(e);
		}

		StringSeqHolder name = new StringSeqHolder();
		StringSeqHolder label = new StringSeqHolder();
		
		try {
			StringSeqHolder initTarget = new StringSeqHolder();
			StringSeqHolder initTargetLabel = new StringSeqHolder();
			// Names are requested by code. Code 7 supplies the initially selected target, 5 the
			// targets, 3 the frequency variables and 4 the inputs. Code 123 supplies a list from
			// which only names not yet found are added as unassigned. Each call overwrites name
			// and label, whose entries pair by index.
			_arbor2004.GetVariableName(7, initTarget, initTargetLabel);
			_arbor2004.GetVariableName(5, name, label);
			String[] targets = name.value;
			Variable v = null;
			for(int x=0; x < targets.length; x++){
				v = new Variable(targets[x].trim());
				getVariableProperties(v, label.value[x]);
				properties.getVariables().addTarget(v);
				// Matches the first name of the code-7 list case-insensitively against each
				// trimmed target name.
				if(v.getName().equalsIgnoreCase(initTarget.value[0].trim())) 
					properties.getVariables().setInitiallySelectedTarget(v);
				// Only categorical targets get their value list read into the target-values map;
				// an empty list stores nothing.
				if(!v.isInterval()) {				
					StringSeqHolder target_value = new StringSeqHolder();				
					try {
						LogUtil.out("Getting target values...");
						_arbor2004.GetCharacterValues("TARGET", 0, v.getName(), target_value);
						if(target_value.value.length > 0){
							buildTargetValuesMap(v, target_value.value);							
						}
						
					}
					catch(GenericError e){
						printErrorMessage(ERR.UNABLE_TO_GET_TARGET_VALUES, e);
						throw new DecisionTreeCreateException(e);
					}					
				}
			}
			
			_arbor2004.GetVariableName(3, name, label);
			String[] freqVars = name.value;
			for(int j=0; j < freqVars.length; j++){
				v = new Variable(freqVars[j].trim());
				getVariableProperties(v, label.value[j]);
				properties.getVariables().addFrequency(v);
			}
			
			_arbor2004.GetVariableName(4, name, label);
			String[] inputs = name.value;
			for(int k=0; k < inputs.length; k++){
				v = new Variable(inputs[k].trim());
				getVariableProperties(v, label.value[k]);
				properties.getVariables().addInput(v);
			}			
			
			_arbor2004.GetVariableName(123, name, label);
			String[] vars = name.value;
			
			// findVariable decides which names from the code-123 list are new; any name already
			// added as a target, frequency or input is skipped.
			properties.getVariables().refreshVariables();
			for(int x=0; x < vars.length; x++){
				String varname = vars[x].trim();
				if(properties.getVariables().findVariable(varname) == null)
				{
					v = new Variable(varname);
					getVariableProperties(v, label.value[x]);
					properties.getVariables().addUnassigned(v);
				}
			}
			
		}
		catch(GenericError e ){
			printErrorMessage(ERR.GENERAL, e);
			throw new DecisionTreeCreateException(e);			
		}
		
		// Each target's splitting criterion is read as property 4 into its TargetProperties entry.
		// This must happen before buildTreePropertiesArray and
		// processTreePropertiesValueArrayFromMap, which look up the initially selected target's
		// criterion in that map.
		Variable[] targetVars = properties.getVariables().getTargetVariables();
		int numTargets = targetVars.length;
		String target = "";
		
		for(int i = 0; i < numTargets; i++){
			target = targetVars[i].getName();
			
			DoubleSeqHolder vals = new DoubleSeqHolder();				
			BooleanSeqHolder isdefs = new BooleanSeqHolder();
			short[] props = buildTargetPropertiesArray();					
			try {	
				_arbor2004.GetProperties(props, target, vals, isdefs);
			} catch (GenericError e) {
				printErrorMessage(ERR.GENERAL, e);
				throw new DecisionTreeCreateException(e);
			} catch (PropNotKnown e) {
				printErrorMessage(ERR.GENERAL, e);
				throw new DecisionTreeCreateException(e);
			} catch (PropBadVar e) {
				printErrorMessage(ERR.GENERAL, e);
				throw new DecisionTreeCreateException(e);
			} catch (PropBadOther e) {
				printErrorMessage(ERR.GENERAL, e);
				throw new DecisionTreeCreateException(e);
			}				
					
			int criterion = (int)(vals.value[0]); 		
			TargetProperties targetProp = new TargetProperties();
			targetProp.setTargetSplittingCriterion(criterion);
			properties.getTargetPropertiesMap().put(target,targetProp);
		}
		
		
		try {
			DoubleSeqHolder values = new DoubleSeqHolder();				
			BooleanSeqHolder isdefs = new BooleanSeqHolder();
			// Reads the tree-level settings with isNewTree false, so a categorical target also
			// fetches 208 and 209. The returned values, in id order, are zipped into a map and
			// applied to properties.
			short[] props = buildTreePropertiesArray(properties.getVariables().getInitiallySelectedTarget(),false);
					
			_arbor2004.GetProperties(props, "", values, isdefs);
					 
			Map<Integer,Double> propMap = buildPropertiesMap(props,values.value);
					 
			this.processTreePropertiesValueArrayFromMap(propMap,properties);		
		} catch (GenericError e) {
			printErrorMessage(ERR.GENERAL, e);
			throw new DecisionTreeCreateException(e);			
		} catch (PropNotKnown e) {
			printErrorMessage(ERR.GENERAL, e);
			throw new DecisionTreeCreateException(e);
		} catch (PropBadVar e) {
			printErrorMessage(ERR.GENERAL, e);
			throw new DecisionTreeCreateException(e);
		} catch (PropBadOther e) {
			printErrorMessage(ERR.GENERAL, e);
			throw new DecisionTreeCreateException(e);
		} 

		return processTree(properties.getVariables().getInitiallySelectedTarget());
    }
    
    /**
     * Save the tree(model)
     * 
     * @param library
     * @param dataset
     * 
     * @throws DecisionTreeCreateException
     */
     public boolean saveTree(String library, String dataset) throws DecisionTreeCreateException
     {
    	 boolean rc = false;
    	 try {
    		// The session is closed before saving; a failure to close is only logged.
    		toggleInteractiveTraining(false);
    		// Joins library and member with a dot, e.g. "WORK" and "TREE1" give "WORK.TREE1".
    		String ds = library+"."+dataset; 
			_arbor.Save(ds, true);	
			rc = true;	
			return rc;
		} 
    	catch (InvalidLibname e) {
    		printErrorMessage(ERR.UNABLE_TO_SAVE, e);			
			throw new DecisionTreeCreateException(e);
		} 
    	catch (InvalidMemberType e) {
    		printErrorMessage(ERR.UNABLE_TO_SAVE, e);
			throw new DecisionTreeCreateException(e);
		}
    	catch (WouldOverwrite e) {
    		printErrorMessage(ERR.UNABLE_TO_SAVE, e);
			throw new DecisionTreeCreateException(e);
		}
    	catch(GenericError e){
			printErrorMessage(ERR.UNABLE_TO_SAVE, e);
			throw new DecisionTreeCreateException(e);
		}
    	
     }
 
	protected DTreeModel processTree(Variable selectedTarget){
		// New collections are created so nodes from the previous rebuild are not mixed in; dispose
		// later works only on the latest set.
		nodelist = new ArrayList<DTreeNode>();
		nodesMap = new HashMap<String,DTreeNode>();
		
		VariableArray2dOfDoubleHolder topology = new VariableArray2dOfDoubleHolder();
		
		try {
			LogUtil.out("Getting topology...");
			// Reads the whole topology from node 0 with true. An empty table or a server error
			// returns null and leaves the new collections empty.
			_arbor2004.GetResultTable("TOPOLOGY", 0, true, topology);
			if(topology.value.length == 0) { 
				return null;
			}
			processTopology(topology.value);
		} catch (MethodBad e) {
			printErrorMessage(ERR.GENERAL, e);
			return null;
		} catch (GenericError e) {
			printErrorMessage(ERR.GENERAL, e);
			return null;
		}		
		// The remaining steps log their own failures instead of aborting, so a rebuild can return
		// a model with some statistics, rules or tables missing.
		LogUtil.out("Getting event values...");
		logger.debug("Getting event values...");
		processEvent(selectedTarget);
		LogUtil.out("Getting nodestats...");
		logger.debug("Getting nodestats...");
		processNodeStats();
		
		LogUtil.out("Getting misclassification matrix...");
		processMisclassificationMap();
		
		LogUtil.out("Getting rules...");
		processRules();
		
		LogUtil.out("Getting variable importance...");
		// get variable importance
 		processVariableImportance();
 		processSequenceData();
		
		// Links children only after statistics and rules have been attached to the nodes; the
		// session is then closed and the model built from root with 1.
		setChildren();
		toggleInteractiveTraining(false);

		return new DTreeModelImpl(root, 1);
	}
		
	/**
	 * With more than one target, the selected target's event entry is set to null. With a single
	 * categorical target, the event text is located among the target values by case-insensitive
	 * comparison of trimmed strings. For example, values {"N","Y"} and event "y" store {"1","y"}.
	 * No match stores {"",""}, and an empty event list stores nothing.
	 */
	private void processEvent(Variable selectedTarget){
		
		 if(properties.getVariables().getTargetVariables().length > 1)
         {
			 properties.setEventValueForCategoricalTarget(selectedTarget.getName(), null);        	 
         }
         else {
        	 
		 	if((selectedTarget != null) && (selectedTarget.isInterval() == false)) {//find value for event for categorical variable
		 		StringSeqHolder event_value = new StringSeqHolder();
		 		StringSeqHolder target_values = new StringSeqHolder();
		 		try {
					// The target value list is requested with an empty variable name, while the
					// event is requested for the named target.
					_arbor2004.GetCharacterValues("TARGET", 0, "", target_values);
					_arbor2004.GetCharacterValues("EVENT", 0, selectedTarget.getName(), event_value);
					String[] eventValue = new String[2];
					eventValue[0] = "";
					eventValue[1] = "";
					if(event_value.value.length > 0){
						for(int i=0; i<target_values.value.length; i++){
							String targetVal = target_values.value[i].toString().trim();
							String eventVal = event_value.value[0].toString().trim();							
							if(eventVal.equalsIgnoreCase(targetVal)){
								eventValue[0] = Integer.toString(i);
								eventValue[1] = eventVal;
								break;								
							}							
						}
						 properties.setEventValueForCategoricalTarget(selectedTarget.getName(), eventValue);
					}
				} 
		 		catch (GenericError e) {
					printErrorMessage(ERR.UNABLE_TO_GET_EVENTS, e);
				}	
		 	}
         }	
	}
	
	
	protected void processPaths() {
		Iterator<DTreeNode> i = nodelist.iterator();		
		while(i.hasNext()){
			DTreeNode innode = i.next();
			LongSeqHolder node = new LongSeqHolder();
			LongSeqHolder leaf = new LongSeqHolder();
			StringSeqHolder varname = new StringSeqHolder();
			StringSeqHolder variable = new StringSeqHolder();	
			StringSeqHolder relation = new StringSeqHolder();
			DoubleSeqHolder numeric_value = new DoubleSeqHolder();
			StringSeqHolder character_value = new StringSeqHolder();
			try {
				_arbor2004.GetPath(innode.getID(), node, leaf, varname, variable, relation, numeric_value, character_value);
			} catch (GenericError e) {
				printErrorMessage(ERR.GENERAL, e);
			}
			processPathForNode(innode, node.value, leaf.value, varname.value, variable.value, relation.value, numeric_value.value, character_value.value);

		
		}
		
	}
	private void processPathForNode(DTreeNode innode, int[] node, int[] leaf, String[] varname, String[] variable, String[] relation, double[] numeric_values, String[] character_values){
	}
	
 	protected void processProperty(int varid){
 		short[] properties = {(short)varid};
 		String var = "";

 		DoubleSeqHolder double_value = new DoubleSeqHolder();
 		BooleanSeqHolder boolean_value = new BooleanSeqHolder();
 		
 		try {
			_arbor2004.GetProperties(properties, var, double_value, boolean_value);

 			LogUtil.out("Value for:" + varid);
 			LogUtil.out(var);
	 		for(int i=0; i<double_value.value.length; i++){
	 			LogUtil.out("Double " + i +":" + double_value.value[i]);
	 		}
	 		for(int i=0; i<boolean_value.value.length; i++){
	 			LogUtil.out("Boolean " + i + ":" + boolean_value.value[i]);
	 		}
 		} catch (PropNotKnown e) {
			printErrorMessage(ERR.GENERAL, e);
		} catch (PropBadVar e) {
			printErrorMessage(ERR.GENERAL, e);
		} catch (PropBadOther e) {
			printErrorMessage(ERR.GENERAL, e);
		} catch (GenericError e) {
			printErrorMessage(ERR.GENERAL, e);
		}		
	}
	
	/**
	 * A node whose parent id is 0 becomes root; processTopology turns a NaN parent into 0. Every
	 * other node is handed to its parent via setChild, so each parent id must be in nodesMap. If
	 * several nodes have parent 0, the last one in list order is kept.
	 */
	protected void setChildren(){
		LogUtil.out("Setting children...");		
		
		int x = nodelist.size();
		for(int i=0; i<x; i++){
			DTreeNode node = nodelist.get(i);
			if(node.getParentID() == 0)
				root = node;
			else{
				DTreeNode parent = nodesMap.get(Integer.toString(node.getParentID()));
				parent.setChild(node);
			}
		}
		LogUtil.out("Children set.");	
	}
	
	/**
	 * Stores the values under the trimmed target name, in the given order, replacing any earlier
	 * list for that target.
	 */
	protected void buildTargetValuesMap(Variable selectedTarget,String[] values){
		Map<String,TargetValues> targetValuesMap = properties.getTargetValuesMap();
		TargetValues tvs = new TargetValues();
		for(int i=0; i < values.length; i++){
			tvs.add(new TargetValue(values[i]));	
		}
		targetValuesMap.put(selectedTarget.getName().trim(), tvs);
	}
	
	protected void processDecisions(String[] values){

		Map<String,Decisions> decMap = new HashMap<String,Decisions>();

		Variable[] targetVars = properties.getVariables().getTargetVariables();
		VariableArray2dOfDoubleHolder matrix = new VariableArray2dOfDoubleHolder();
		try {
			for(int i=0; i<targetVars.length; i++){
				Variable target = targetVars[i];
				if(target.isInterval() == false){
					_arbor2004.GetResultTable("DECISIONS", 0, true, matrix);
					Decisions decisions = new Decisions();
					decisions.setDecisionNames(values);
					decMap.put(target.getName(),decisions);
				}
			}			
		} catch (MethodBad e) {
			printErrorMessage(ERR.PROCESS_DECISION_FAILED, e);
		} catch (GenericError e) {
			printErrorMessage(ERR.PROCESS_DECISION_FAILED, e);
		}

		
	}
	
	protected void processEvents(String[] values){
		for(int i=0; i < values.length; i++){
			String decision = values[i];
			LogUtil.out("Event " + i + ":" + decision);
		}		
	}
	
	/**
	 * Each row holds node id, parent id, branch number, leaf id and child count at the column
	 * constants. NaN in the parent, branch or leaf columns becomes 0, and a NaN child count casts
	 * to 0 under Java's rules. For example, root row {1, NaN, NaN, NaN, 2} yields parent 0 with
	 * two child slots, and {5, 1, 2, 3, 0} yields a leaf with id 3.
	 */
	protected void processTopology(double[][] values){
		int nodeID;
		int parentNodeID;
		int branchNumber;
		int leafID;
		int childCount;	
		LogUtil.out("Processing topology for " + values.length + " nodes...");
		for(int i=0; i<values.length; i++){
			double[] data = values[i];
			nodeID = (int) data[NODEIDCOLUMN];					
			if (Double.isNaN(data[PARENTIDCOLUMN])) 
				parentNodeID = 0;
			else
				parentNodeID = (int) data[PARENTIDCOLUMN];			

			if (Double.isNaN(data[BRANCHNUMBERCOLUMN])) 
				branchNumber = 0;
			else
				branchNumber = (int) data[BRANCHNUMBERCOLUMN];
		
			if (Double.isNaN(data[LEAFIDCOLUMN])) 
				leafID= 0;
			else
				leafID = (int) data[LEAFIDCOLUMN];		
				
			childCount = (int) data[CHILDCOUNTCOLUMN];
			DTreeNode[] children = new DTreeNode[childCount];

			DTreeNode node = new DTreeNodeImpl(nodeID, parentNodeID, branchNumber, leafID, children);
			nodelist.add(node);
			nodesMap.put(Integer.toString(node.getID()),node);
		}
		LogUtil.out("Topology finished.");
	}
	
	/**
	 * Requests NODESTATS per node with false; a failing node is logged and keeps no statistics map
	 * from this rebuild.
	 */
	protected void processNodeStats(){

		Iterator<DTreeNode> i = nodelist.iterator();

		while(i.hasNext()) {
			DTreeNode node = i.next();
			StringSeqHolder target = new StringSeqHolder();
			VariableArray2dOfDoubleHolder nodestats = new VariableArray2dOfDoubleHolder();

			try {
				_arbor2004.GetResultMultipleY("NODESTATS", node.getID(), false, target, nodestats);			
				processNodeStatsForNode(node, nodestats.value, target.value);
			} catch (MethodBad e) {
				printErrorMessage(ERR.GENERAL, e);
			} catch (GenericError e) {
				printErrorMessage(ERR.GENERAL, e);
			} 
		}
	}
	
	/**
	 * Column 1 of each raw row is the stat id; the trimmed target of the first row with stat 22 is
	 * returned, or null when there is none.
	 */
	private String getSelectedTargetForNode(double[][] statValues, String[] target){
		String selectedTargetForNode = null;
		for(int i = 0; i<statValues.length; i++){
			double stat = statValues[i][1];
			if((int) stat == 22){
				selectedTargetForNode = target[i].trim();
				break;
			}
		}
		return selectedTargetForNode;		
	}	
	
	/**
	 * values must have at least as many rows as target has names. For example, target " BAD" with
	 * row {7, 4, 120} becomes ["BAD", 7.0, 4.0, 120.0].
	 */
	private ArrayList<ArrayList<Object>> combineStatsList(double[][] values, String[] target){
		// put each target name and its stat row into one list
		ArrayList<ArrayList<Object>> statsList = new ArrayList<ArrayList<Object>>();
		for(int i=0; i< target.length; i++){
			ArrayList<Object> stats = new ArrayList<Object>();
			stats.add(target[i].trim());
			double[] data = values[i];

			for(int j=0; j<data.length; j++){
				stats.add(data[j]);
			}
			statsList.add(stats);
		}
		return statsList;	
	}

	/**
	 * Calculates the statistics for a node.  A unique statistic is calculated for 
	 * every target variable in the tree.
	 */
	protected void processNodeStatsForNode(DTreeNode node, double[][] values, String[] target){
			
		// The node's selected target is whatever findVariable returns for the name chosen by stat
		// 22.
		String nodeTarget = getSelectedTargetForNode(values, target);
		node.setSelectedTarget(properties.getVariables().findVariable(nodeTarget));
		
		Map<String,DTreeNodeStatistics> nodeStatMap = new HashMap<String,DTreeNodeStatistics> ();
		
		ArrayList<ArrayList<Object>> statsList = combineStatsList(values,target);

		// Each target gets its own statistics object. Rows whose name matches the target
		// case-insensitively feed processStatisticsPerTarget. Rows with an empty name carry counts
		// shared by all targets: stat 4 sets the training count and stat 13 the validation count.
		// For example, ["", 7, 4, 120] sets count 120 on every target's statistics.
		Variable[] allTargets = properties.getVariables().getTargetVariables();
		for(int j=0; j<allTargets.length; j++){
			DTreeNodeStatistics statPerTarget = new DTreeNodeStatistics();
			nodeStatMap.put(allTargets[j].getName(), statPerTarget);
			
 			int size = statsList.size();
            for(int i = 0; i < size; i++){
            	ArrayList<Object> stats = statsList.get(i);			
        		if(allTargets[j].getName().equalsIgnoreCase((String)stats.get(0))){			
        			statPerTarget = processStatisticsPerTarget(allTargets[j],statPerTarget, stats);
        		}
     	        // for count
                if(stats.get(0).toString().length()==0){
	                double countID = Double.valueOf(stats.get(2).toString());        					
    				double countDoubleValue = Double.valueOf(stats.get(3).toString());        					
					if((int)countID==4)
					{
						statPerTarget.setCount((int)countDoubleValue);
					}
                	else if((int)countID==13)
                	{
                		statPerTarget.setCountForValidation((int)countDoubleValue);    				            		
                	}         					
                }        					               					
            }
			// For a categorical target, prior property 208 is read from the server, once per
			// target per node. When its value is 2 as an int or exactly 1000.0, the proportion
			// list is replaced by the probability list object itself. The -1.0 failure value
			// changes nothing.
			double priorProp = 0.0;
			// set probability list and proportion list
			if (allTargets[j].isInterval() == false){ // Not interval, values for priors are stored in priorVal
				priorProp = getPriorsProperties();
				statPerTarget.setPriors(priorProp);

				if(((int)priorProp==2)
					||(priorProp==1000.0)){    	 	                 
    	 	        	ArrayList<Double> probList = statPerTarget.getProbabilityList();
    	 	        	statPerTarget.setProportionList(probList);    	 	        	
    	 	        	
     	 	    }
			}
       	}
		node.setNodeStatistics(nodeStatMap);
	}
	
	/**
	 * For each target, the target is selected with UseTarget(name, -125) and its CLASSIFICATION
	 * table is read; a failure skips only that target. Categorical targets store the table with
	 * setClassMatrix, and interval targets with setTreeStatMatrix.
	 */
	private void processMisclassificationMap() {
        Variable[] targetVars = properties.getVariables().getTargetVariables();
        for (int i = 0; i < targetVars.length; i++) {
        	String targetName = targetVars[i].getName();
        	
	        VariableArray2dOfDoubleHolder matrix = new VariableArray2dOfDoubleHolder();
	        try {
				_arbor2004.UseTarget(targetName, -125);
		        _arbor2004.GetResultTable("CLASSIFICATION", 0, false, matrix);
			} catch (MethodBad e) {
				printErrorMessage(ERR.GENERAL, e);				
				continue;
			} catch (GenericError e) {
				printErrorMessage(ERR.GENERAL, e);				
				continue;
			}
			
		    double[][] classMatrix = matrix.value;
		    
		    int matrixLen = classMatrix.length;
		    // On the first rebuild after a load that uses cross validation without a validation
		    // data set, only the first half of the rows is kept under integer division: 10 rows
		    // keep 5, and 7 rows keep 3.
		    if (fromLoadTree)
		    	if(properties.performCrossValidation() && !properties.hasValidationDataSet())
		    	{
		    		double[][] modifiedMatrix = new double[matrixLen/2][]; // keep only the first half of the rows
		    		for(int j=0; j<modifiedMatrix.length; j++)
		    		{
		    			modifiedMatrix[j] = matrix.value[j];
		    		}
		    		if(!targetVars[i].isInterval()){
		    			properties.setClassMatrix(targetName, modifiedMatrix);    		    		    		
		    		}
		    		else{
		    			properties.setTreeStatMatrix(targetName, modifiedMatrix);
		    		}
		    	}
		    	else
		    	{
		    		if(!targetVars[i].isInterval()){
		    			properties.setClassMatrix(targetName, classMatrix);    		    		    		
		    		}
		    		else{
		    			properties.setTreeStatMatrix(targetName, classMatrix); 
		    		}
		    	}
		    else 
			    if(!targetVars[i].isInterval()){
	    			properties.setClassMatrix(targetName, classMatrix);    		    		    		
	    		}
	    		else{
	    			properties.setTreeStatMatrix(targetName, classMatrix);
	    		}
        }
		    // Cleared after the loop even when there are no targets or every target failed, so the
		    // trimming never carries into a later rebuild.
		    fromLoadTree = false;
		
	}
	
	private DTreeNodeStatistics processStatisticsPerTarget(Variable targetVariable, DTreeNodeStatistics statistics, ArrayList<Object> statValues) {
		int nodeID = 0;
		int statID = 0;
		double statVal = -1.0;

		
		// Object array(statValues) should contain data in following type in the order as specified
		
		// String - target name         
		// Double - node ID        
		// Double - stat id       
		// Double - stat value          
		// Double - target value order

		ArrayList <Double> probList = statistics.getProbabilityList();
		// The four lists are taken from statistics, and values are appended to them in row order.
		// Repeated rows with stat 7, 16, 19 or 20 build one entry per row; for example, two stat-7
		// rows with 0.25 and 0.75 give a probability list of [0.25, 0.75].
		ArrayList <Double> vprobList = statistics.getProbabilityListForValidation();
		ArrayList <Double> propList = statistics.getProportionList();
		ArrayList <Double> vpropList = statistics.getProportionListForValidation();
		
		double nodeIdDoubleValue = Double.valueOf(statValues.get(1).toString());
		nodeID = (int)nodeIdDoubleValue;
		double statIDDoubleValue = Double.valueOf(statValues.get(2).toString());
		statID = (int)statIDDoubleValue;
		statVal = Double.valueOf(statValues.get(3).toString());
		
		// Get the target value order
		double targetValueOrder = -1;
		// The target value order is present only in rows longer than four entries; otherwise it
		// stays -1.
		if(statValues.size() > 4){
			targetValueOrder = Double.valueOf(statValues.get(4).toString());
		}
		
		switch(statID) {
		case 2:
			statistics.setPredictedLoss(statVal);			
			break;
		
		case 3:
			statistics.setLossPerDecision(statVal);         
			break;
			
     	case 4:
     	    statistics.setCount((int)statVal);
     	    break;
		
     	case 5:
     	    statistics.setNAdjustedPriors((int)statVal);
     	    break;
     	    
    	// For an interval target, stat 6 is the average. For a categorical target, its value is
    	// ignored, and the row's target value order becomes both the training and the validation
    	// predicted index.
    	case 6:
     		if(targetVariable.isInterval())
     		{
     			statistics.setAverage(statVal);    
     		}
     		else {
     			statistics.setPredictedTargetIndex((int)targetValueOrder);
     			statistics.setPredictedTargetIndexForValidation((int)targetValueOrder);	     				
     		}
     	    break;
     	    
     	case 7:
     		probList.add(statVal);
     		break;
     		
	   	case 8:
			statistics.setPredictedProfit(statVal);				
		   break;

	   	case 9:
			   statistics.setProfitPerDecision(statVal);				   
			   break;

	   	case 10:
			   statistics.setRASE(statVal);	 				   
			   break;
			   
		// Validation data set stats
		case 12:
			statistics.setLossPerDecisionForValidation(statVal);
			break;
			
		case 13:
     	    statistics.setCountForValidation((int)statVal);
     	    break;
		
     	case 14:
     		statistics.setNAdjustedPriorsForValidation((int)statVal);
     	    break;
     	    
    	// Stat 15 is stored only for interval targets; categorical rows with this id are dropped.
    	case 15:
     		if(targetVariable.isInterval())
     		{
     			statistics.setAverageForValidation(statVal);    
     		}
     	    break;
     	    
	   	case 16:
	   		vprobList.add(statVal);
			break;
	
	   	case 17:
			   statistics.setProfitPerDecisionForValidation(statVal);
			   break;
	
	   	case 18:
	   		statistics.setRASEForValidation(statVal);
	   		break;
	   		
	   	case 19:
	   		propList.add(statVal);
	   		break;
	   		
	   	case 20:
	   		vpropList.add(statVal);
	   		break;
	   		
		// Unrecognised stat ids, including the 22 used by getSelectedTargetForNode, are only
		// logged at debug level.
		default: 
			logger.debug("Unknown Stat" + "...NodeID/StatID/StatVal:" +
	    			"nodeID: " + nodeID + " / " + "statID: " + statID + " / " + "statVal: " + statVal + " / " + "targetValueOrder: " + targetValueOrder);
			break;
		}
	    	return statistics;
	}
	
	/**
	 * Reads tree-level property 208. Any exception is logged, and a missing or empty result
	 * returns -1.0. processTreePropertiesValueArrayFromMap treats a stored value of 3 for this id
	 * as using prior probabilities.
	 */
	private double getPriorsProperties(){

        short[] priorProps = new short[1];
        priorProps[0] = 208;

        DoubleSeqHolder priorVal = new DoubleSeqHolder();    	 
        BooleanSeqHolder priorIsdefault = new BooleanSeqHolder();

		try {			
			_arbor2004.GetProperties(priorProps, "", priorVal, priorIsdefault);
			logger.debug("Get prior properties");
		} catch (PropNotKnown e) {
			printErrorMessage(ERR.PROPERTY_NOT_KNOWN, e);			
		} catch (PropBadVar e) {
			printErrorMessage(ERR.PROPERTY_NOT_FOR_VARIABLE, e);			
		} catch (PropBadOther e) {
			printErrorMessage(ERR.GENERAL, e);
		} catch (GenericError e) {
			printErrorMessage(ERR.GENERAL, e);
		}
		if (priorVal.value!=null && priorVal.value.length>0) {
			return priorVal.value[0];
		}
        return -1.0;
 	}	
	
	/**
	 * For each node, rules are requested via GetRule("RULES") when the node has children, and via
	 * GetCandidate otherwise; every result is then grouped by processRulesForNode. A GenericError
	 * skips that node's rule update. The session may be left open here; later rebuild steps close
	 * it.
	 */
	protected void processRules() {
		Iterator<DTreeNode> i = nodelist.iterator();
		while(i.hasNext()) {
			DTreeNode node = i.next();
			LongSeqHolder outnode = new LongSeqHolder();
			ShortSeqHolder role = new ShortSeqHolder();
			ShortSeqHolder rank = new ShortSeqHolder();
			ShortSeqHolder stat = new ShortSeqHolder();
			DoubleSeqHolder numeric_value = new DoubleSeqHolder();
			StringSeqHolder character_value = new StringSeqHolder();
			try {
				//if node has child then get primary & competing & surrogate rules	
				if(node.getChildCount() > 0) {
					_arbor2004.GetRule("RULES", node.getID(), false, outnode, role, rank, stat, numeric_value, character_value);

					// A node with children but no RULES rows falls back to its candidate list; the
					// session is opened first, as in the leaf branch, before GetCandidate is
					// called.
					if(outnode.value.length == 0) {
						toggleInteractiveTraining(true);
						//node has child but no primary/competing/surrogates so get candidate rules for splitting decision  
						_arbor2004.GetCandidate(node.getID(), "", rank, stat, numeric_value, character_value);

						//Set all role to candidate case assuming all the returned value are candidates since 
						//there're no primary rules
						role.value = new short[rank.value.length];
						// GetCandidate fills no role array, so one is built with role 1 for each
						// returned rank, which processRulesForNode files as candidates.
						for (int j = 0; j < rank.value.length; j++)
						{
							role.value[j] = 1;
						}						
					}
				}
				else {
					toggleInteractiveTraining(true);
					//node does not have child 
					_arbor2004.GetCandidate(node.getID(), "", rank, stat, numeric_value, character_value);
										
					//Set all role to candidate
					role.value = new short[rank.value.length];
					for (int j = 0; j < rank.value.length; j++)
					{
						role.value[j] = 1;
					}
				}				
				processRulesForNode(node, role.value, rank.value, stat.value, numeric_value.value, character_value.value);
			}
			catch(GenericError e){
				printErrorMessage(ERR.GENERAL, e);
			}
		}
	}
	
	private void processRulesForNode(DTreeNode node, short[] roles, short[] ranks, short[] stats, double[] numeric_values, String[] character_values){
		/**
		 * Not all rules have every stat type set.  Each row updates the
		 * current Rule; a new Rule is started when the role or rank changes,
		 * and rules are grouped into one list per role.
		 */
		Map<String,ArrayList<Rule>> rulePerRoleMap = new HashMap<String,ArrayList<Rule>>();
		
		//initialize all the data fields used inside the loop
		short role = 0;
		// prevRole starts at -1 so the first row always opens a Rule, keeping rule non-null before
		// the switch.
		short rank = 0;
		short stat = 0;
		double numval = 0;
		String charval = "";
		short prevRole = -1;
		short prevRank = -1;
		Rule rule = null;
		ArrayList<Rule> ruleList = null;

		for(int i = 0; i < roles.length; i++)
		{
			role = roles[i];
			rank = ranks[i];
			stat = stats[i];
			numval = numeric_values[i];
			charval = character_values[i].trim();
					
			// Rows are grouped by change of role, then change of rank. For example, roles
			// {3,3,2,2} with ranks {1,1,1,2} give one role-3 rule built from two rows, then two
			// role-2 rules. A role that starts a new group replaces any earlier list under the
			// same key.
			if(role != prevRole) // new role
			{
				//add new rule to Array List of rules
				rule = new Rule();
				rule.setNode(node.getID());
				rule.setRank(rank);
				rule.setRole(role);
				// A new Rule takes the node's branch as its default numeric branch; a stat-2 row
				// overwrites it.
				rule.setBranchD(node.getBranch());
				
				//add new arrayList of rules to role Map
				ruleList = new ArrayList<Rule>();
				ruleList.add(rule);
				
				rulePerRoleMap.put(Integer.toString(role), ruleList);
			}
			
			else if (rank != prevRank) //same role but new rule within rule set
			{
				rule = new Rule();
				rule.setNode(node.getID());
				rule.setRank(rank);
				rule.setRole(role);
				rule.setBranchD(node.getBranch());
				
				if (ruleList == null)
				{
					ruleList = new ArrayList<Rule>();
				}
				ruleList.add(rule);
			}
			
			// Each row fills one field of the current rule. Stats 6, 10 and 12 append a RuleValue
			// and set the rule type to 0, 1 or 2. Stat 5 sets worth to positive infinity with the
			// localized infinite text. Unknown stats are only logged.
			switch(stat){
			case 1:
				rule.setAgreement(numval);
				break;
			case 2:
				rule.setBranchD(numval);
				rule.setBranchS(charval);
				break;
			case 3:
				rule.setBranches((int)numval);
				break;
			case 4:
				rule.setDecimals(numval);
				break;
			case 5:
				rule.setInfinite(numval);
				rule.setWorthS(RB.getSTRING("CommonResource.infinite.txt"));
				rule.setWorthD(Double.POSITIVE_INFINITY);
				break;
			case 6:
				rule.setRuleType(0);
				rule.getValues().add(new RuleValue(numval));
				break;
			case 7:
				rule.setLabel(charval);
				break;
			case 8:
				rule.setMissingD((int)numval);
				rule.setMissingS(charval);
				break;
			case 9:
				rule.setNewNode(numval);
				break;
			case 10:
				rule.setRuleType(1);
				rule.getValues().add(new RuleValue((int)numval, charval));
				break;
			case 11:
				rule.setOrderD(numval);
				rule.setOrderS(charval);
				break;
			case 12:
				rule.setRuleType(2);
				rule.getValues().add(new RuleValue((int)numval, charval, -1));
				break;
			case 13:
				rule.setWorthD(numval);
				rule.setWorthS(charval);
				break;
			case 14:
				rule.setVariableName(charval);
				break;
			
			default: 
				LogUtil.out("Unknown Rule NodeID/Rank/Stat:");
				LogUtil.out("\tNode id: " + node.getID());
				LogUtil.out("\tRank: " + rank);
				LogUtil.out("\tstat id: " + stat);
		}
			
			prevRole = role;
			prevRank = rank;

		}

		//see if new rulesets found
		ArrayList<Rule> surrogateRules = rulePerRoleMap.get(Integer.toString(4));
		ArrayList<Rule> competingRules = rulePerRoleMap.get(Integer.toString(2));
		ArrayList<Rule> primaryRules = rulePerRoleMap.get(Integer.toString(3));
		ArrayList<Rule> candidateRules = rulePerRoleMap.get(Integer.toString(1));

		if(surrogateRules == null)
		{
			surrogateRules = new ArrayList<Rule>();
		}
		if(competingRules == null)
		{
			competingRules = new ArrayList<Rule>();
		}
		if(primaryRules == null)
		{
			primaryRules = new ArrayList<Rule>();
		}
		if(candidateRules == null)
		{
			candidateRules = new ArrayList<Rule>();
		}
		
		node.setSurrogateRules(surrogateRules);
		node.setCompetingRules(competingRules);
		node.setPrimaryRules(primaryRules);

		if(primaryRules != null && primaryRules.size() > 0)
		{
			Rule[] primRule = new Rule[primaryRules.size()];
			primaryRules.toArray(primRule);
			node.setPrimaryRule(primRule[0]);
		}

		// Without role-1 rules, the candidate list is rebuilt as competing rules followed by
		// primary rules; for example, two competing and one primary give three candidates with the
		// primary last.
		if((candidateRules != null) && candidateRules.size() > 0)
		{
			node.setCandidateRules(candidateRules);
		}
		else
		{
			candidateRules = new ArrayList<Rule>();
			if(competingRules != null)
			{
				int size = competingRules.size();
				for(int i = 0; i < size ; i++)
				{
					candidateRules.add(competingRules.get(i));
				}
			}
			if(primaryRules != null)
			{
				int size = primaryRules.size();
				for(int j = 0; j < size ; j++)
				{
					candidateRules.add(primaryRules.get(j));
				}
			}
			node.setCandidateRules(candidateRules);
		}
	}
	
	private void DumpRules(int id, short[] roles, short[] ranks, short[] stats, double[] numeric_values, String[] character_values) {
		System.out.println("Rules for node:" + id);
		System.out.println("role/rank/stat/numeric/character");
		for (int i=0; i<roles.length; i++) {
			System.out.println("role: " + roles[i]);
			System.out.println("rank: " + ranks[i]);
			System.out.println("stat: " + stats[i]);
			System.out.println("numeric value: " + numeric_values[i]);
			System.out.println("character value: " + character_values[i].trim());
			System.out.println("\n");
		}
	}
	
	
	@Deprecated
	protected double[][] buildPriorsArray(DTreeProperties properties){
		// Builds one row per target value with a single column holding its prior probability;
		// three target values give a 3×1 array.
		double[][] priors = new double[properties.getTargetValues().size()][1];
		for(int i=0; i<properties.getTargetValues().size(); i++) {
			TargetValue tarval = properties.getTargetValues().get(i);
			priors[i][0] = tarval.getPriorProbability();
		}
		return priors;
	}
	
	protected String[] buildDecisionsArray(DTreeProperties properties){
		// Names are copied in list order, so index i of the array is decision i.
		String[] decs = new String[properties.getDecisions().size()];
		int size = properties.getDecisions().size();
        for(int i = 0; i < size; i++){
        	Decision dec = (Decision)properties.getDecisions().get(i);
        	decs[i] = dec.name;
        }
		return decs; 
	}
	
	// convert decision matrix into a 2d array in the format needed to be passed to SAS 
	protected double[][] buildDecisionMatrixArray(DTreeProperties properties){
		// Returns the matrix array held by the decisions object itself, without copying or
		// reshaping it.
		double[][] decMatrix = properties.getDecisions().getDecisionMatrix();
		return decMatrix;
	}
	
	private void processTreePropertiesValueArrayFromMap(Map<Integer,Double> propertiesMap,DTreeProperties properties){

		Iterator<Integer> iter = propertiesMap.keySet().iterator();
		// Both CHAID codes default to 1000 when ids 85 or 86 are absent from the map.
		int padJustAfter = 1000;
		int padJustBefore = 1000;		

		while(iter.hasNext()){
			int key = Integer.valueOf(iter.next().toString());
			double value = Double.valueOf(propertiesMap.get(Integer.valueOf(key)).toString());

			switch(key){
		 		case 6:  properties.setAmountRAM((int)value); break;		 
		 		case 9:  properties.setMaxTriesExhaustiveSplitSearch((int)value); break;			
		 		case 16:  properties.setMinObservationsLeaf((int)value); break;			
		 		case 18:  properties.setLiftDepthPercentage( (int)value); break;			
		 		case 20:  properties.setMaxBranchesFromNode((int)value); break;			
		 		case 21:  properties.setMaxDepthTree((int)value); break;			
		 		case 24:  properties.setMinObsCategoricalValue((int)value); break;			
		 		case 25:  properties.setDefMissingValuePolicy((int)value); break;			
		 		case 27:  properties.setSplitSearchObservationCount((int)value); break;			
		 		case 102:
		 		// Id 102 falls through to the case for 30, so either id sets the competing-rule
		 		// count; buildTreePropertiesArray requests 102.
		 		case 30:  properties.setNumCompetingRulesSaveNode((int)value); break;			
		 		case 31:  properties.setNumSurrogateRulesSaveNode((int)value); break;			
		 		case 55:  properties.setAdjustmentEffectiveNumberInputVariables((int)value); break;			
		 		case 61:  properties.setObsRequiredSplitSearch((int)value); break;			
		 		case 64:  properties.setInitialSubtreeSelectionMethod((int)value); break;			
		 		case 74:  properties.setAlpha(value); break;				
		 		case 85:  padJustAfter = (int)value; break;				
		 		case 86:  padJustBefore = (int)value; break;				
		 		case 201:  properties.setAssessmentMeasure((int)value); break;			
		 		// Only the exact values 3 for 208 and 1001 for 209 turn their flags on; any other
		 		// value turns them off. Ids without a case, such as 4, 87, 203 and 15, are
		 		// ignored.
		 		case 208:  { 
		 			if((int)value ==3)
		 				properties.setUsePriorProbabilities(true); 
		 			else properties.setUsePriorProbabilities(false); 
		 			break;			
		 		}
		 		case 209: {
		 			if((int)value ==1001)
		 				properties.setUsePriorsInSplitSearch(true); 
		 			else properties.setUsePriorsInSplitSearch(false); 
		 		    break;			
		 		}
		 		case 213: {
		 			properties.setSelectedDecisionMatrix(Double.valueOf(value).intValue()); 
		 			break;			
		 	    }
		 		case 215: {
		 			properties.setPerformCrossValidation(Double.valueOf(value).intValue()); 
		 			break;			
		 	    }
		 		case 217: {
		 			properties.setCrossValidationNumberSubsets(Double.valueOf(value).intValue()); 
		 			break;			
		 	    }
		 		case 218: {
		 			properties.setCrossValidationNumberRepeats(Double.valueOf(value).intValue()); 
		 			break;			
		 	    }		 		
			}
		} 		
		
		// Needs a TargetProperties entry for the initially selected target. For criterion 8 or 9,
		// codes of 1000 and 1000 turn the original adjustment off. Any other pair turns it on, and
		// 86 equal to 1001 marks it as applied before; for example, 85=1000 and 86=1001 give on
		// and before. This mirrors the codes setPropertiesArrayValuesForNewTree writes.
		String initTarget = properties.getVariables().getInitiallySelectedTarget().getName();
		int criterion = properties.getTargetPropertiesMap().get(initTarget).getTargetSplittingCriterion();
		if(criterion == 8 || criterion == 9){
			if (padJustAfter == 1000 && padJustBefore == 1000)
				properties.setOriginalCHAIDAdjustment(false);
			else{
				properties.setOriginalCHAIDAdjustment(true);
				if(padJustBefore == 1001)
					properties.setApplyOriginalCHAIDAdjustmentBefore(true);
				else properties.setApplyOriginalCHAIDAdjustmentBefore(false);
			}
		}
	}
	
	@Deprecated
	protected double[] setPropertiesArrayValuesForNewTree(DTreeProperties properties){
		ArrayList<Double> vals = new ArrayList<Double>();
		
		// The first value 2.0 pairs with the first id from buildTreePropertiesArray for a new
		// tree, which is 213.
		vals.add(new Double(2.0));
		vals.add(new Double(properties.getTargetSplittingCriterion())); // splitting criterion

		// The five CHAID values follow in the same order as ids 74, 85, 86, 87 and 55. With the
		// before flag set, 85 gets 1000 and 86 gets 1001.
		if(properties.getTargetSplittingCriterion() == 8 || properties.getTargetSplittingCriterion() == 9) {
			vals.add(new Double(properties.getAlpha()));						
			if(properties.getOriginalCHAIDAdjustment()) { 
				if(properties.getApplyOriginalCHAIDAdjustmentBefore()){
					vals.add(new Double(1000.0));
					vals.add(new Double(1001.0));
				} 
				else{				
					vals.add(new Double(1001.0));
					vals.add(new Double(1000.0));
				}
			}
			else {
				vals.add(new Double(1000.0));
				vals.add(new Double(1000.0));
			}

			if(properties.getAdjustmentNumberBranchesAncestors())
				vals.add(new Double((double)1001));
			else 
				vals.add(new Double((double)1000));
			
			vals.add(new Double((double)properties.getAdjustmentEffectiveNumberInputVariables()));			
		}		
					
				
		vals.add( new Double(properties.getMinObservationsLeaf()));	
		vals.add( new Double(properties.getObsRequiredSplitSearch()));
		vals.add( new Double(properties.getMaxTriesExhaustiveSplitSearch()));
		vals.add( new Double(properties.getMaxBranchesFromNode()));
		vals.add( new Double(properties.getMaxDepthTree()));
		vals.add( new Double(properties.getMinObsCategoricalValue()));
		vals.add( new Double(properties.getDefMissingValuePolicy()));
		vals.add( new Double(properties.getNumCompetingRulesSaveNode()));		
		vals.add( new Double(properties.getNumSurrogateRulesSaveNode()));
		
		vals.add( new Double(properties.getAssessmentMeasure()));
		// The lift depth is added only for assessment measure 2 or 3, the same test that makes
		// buildTreePropertiesArray add id 18.
		if((properties.getAssessmentMeasure() == 2) 
				|| (properties.getAssessmentMeasure() == 3))		
	    vals.add( new Double(properties.getLiftDepthPercentage()));
	    vals.add( new Double(properties.getCreateSubtreeUsing()));
	    vals.add( new Double(properties.getInitialSubtreeSelectionMethod()));
	    vals.add( new Double(properties.getStoreTrainingDataLocation()));	    	
	    vals.add( new Double(properties.getAmountRAM()));
	    vals.add( new Double(properties.getSplitSearchObservationCount()));
	
	    double[] val = new double[vals.size()];
	    int size = vals.size(); 
		for(int i = 0; i < size; i ++){
			val[i] = vals.get(i).doubleValue();
		}
		return val;				
	}
	
	/**
	 * The returned TreeMap iterates in ascending id order. For example, ids {213, 4} with values
	 * {2.0, 5.0} give {4=5.0, 213=2.0}. A repeated id keeps its last value, and propValues shorter
	 * than properties raises ArrayIndexOutOfBoundsException.
	 */
	protected Map<Integer,Double>  buildPropertiesMap(short[] properties, double[] propValues){
		TreeMap<Integer,Double>  propMap = new TreeMap<Integer,Double>();
		int propertyKey = 0;
		
		for(int i = 0; i < properties.length; i++){

			propertyKey = (int)properties[i];
			propMap.put(Integer.valueOf(propertyKey), Double.valueOf(propValues[i]));
		}		
		return propMap;
	}
	
	protected short[] buildTreePropertiesArray(Variable targetVariable, boolean isNewTree){
		ArrayList<Integer> props = new ArrayList<Integer>();
		// Ids 208 and 209 are requested only when reading back a categorical target's settings.
		if(((targetVariable.isInterval()==false) && (isNewTree == false))) { // when creating a new tree these two are not requested
			props.add(new Integer(208));
			props.add(new Integer(209));
		}
		props.add(new Integer(213));
		
		props.add(new Integer(4));
		// The criterion comes from the target-properties map, so that map must already hold an
		// entry for targetVariable; otherwise this line throws a NullPointerException.
		int criterion = this.properties.getTargetPropertiesMap().get(targetVariable.getName()).getTargetSplittingCriterion();
		if(criterion == 8 || criterion == 9) {//CHAID properties
			props.add(new Integer(74));
			props.add(new Integer(85));
			props.add(new Integer(86));
			props.add(new Integer(87));
			props.add(new Integer(55));
		}			
		props.add(new Integer(16));
		props.add(new Integer(61));		
		props.add(new Integer(9));

		props.add(new Integer(20));
		props.add(new Integer(21));
		props.add(new Integer(24));
		props.add(new Integer(25));
		props.add(new Integer(102));
		props.add(new Integer(31));
		props.add(new Integer(201));

		if(properties.getAssessmentMeasure() == 2 
				|| properties.getAssessmentMeasure() == 3)
		    props.add(new Integer(18));
		
		props.add(new Integer(203));		
		props.add(new Integer(64));
		props.add(new Integer(215));		
	    props.add(new Integer(217));
	    props.add(new Integer(218));		
	    props.add(new Integer(15));
	    props.add(new Integer(6));
	    props.add(new Integer(27));
					
		short[] prop = new short[props.size()];
		int size = props.size();
		for(int i = 0; i < size; i ++){
			prop[i] = props.get(i).shortValue();
		}
		return prop;			
	}	
	
	private short[] buildTargetPropertiesArray(){
		ArrayList<Integer> props = new ArrayList<Integer>();
		
		props.add(new Integer(4));
							
		// A single id, 4, which loadTree reads back as each target's splitting criterion from
		// vals[0].
		short[] prop = new short[props.size()];
		int size = props.size();
		for(int i = 0; i < size; i ++){
			prop[i] = props.get(i).shortValue();
		}
		return prop;
	}
	
	public WorkspaceSession getWorkspaceSession() {
		return _sas;
	}
	
	public void processSequenceData()
	{
		VariableArray2dOfDoubleHolder data = new VariableArray2dOfDoubleHolder();
				
		try {
			// Closes the session, then selects the initially selected target with -125 and reads
			// its SEQUENCE table. The new map replaces the whole sequence map and holds only that
			// target. On failure the previous map is kept.
			stopInteractiveTraining();
			Map<String,double[][]> seqMap = new HashMap<String,double[][]>();
			String target = properties.getVariables().getInitiallySelectedTarget().getName();
			_arbor2004.UseTarget(target, -125);
			_arbor2004.GetResultTable("SEQUENCE", 0, true, data);			
			seqMap.put(target,data.value);
			properties.setSequenceDataMap(seqMap);
			
		} catch (MethodBad e) {
			printErrorMessage(ERR.SEQUENCE_DATA_FAILED, e);
		} catch (GenericError e) {
			printErrorMessage(ERR.SEQUENCE_DATA_FAILED, e);
		} catch (DecisionTreeAppException e) {
			printErrorMessage(ERR.SEQUENCE_DATA_FAILED, e);
		}
	}
	
	/**
	 * Sets 201 to 2.0 and 18 to liftDepth with the session closed, then runs ASSESS with it open,
	 * which is the reverse of the edit methods. The method returns the SEQUENCE table without
	 * storing it in properties; for example, liftDepth 10 sends {2.0, 10.0}.
	 */
	public double[][] processSequenceDataOptions(double liftDepth) throws DecisionTreeAppException {
		short[] prop= new short[2];
		prop[0] = 201;
		prop[1] = 18;
		double[] value = new double[2];
		value[0] = 2.0;
		value[1] =liftDepth;
		VariableArray2dOfDoubleHolder data = new VariableArray2dOfDoubleHolder();
				
		try {
			toggleInteractiveTraining(false);
			_arbor2004.SetProperties(prop, "", value);
			toggleInteractiveTraining(true);
			_arbor2004.Run("ASSESS");
			toggleInteractiveTraining(false);
			_arbor2004.GetResultTable("SEQUENCE", 0, true, data);				
		} catch (MethodBad e) {
			printErrorMessage(ERR.SEQUENCE_DATA_FAILED, e);
			throw new DecisionTreeAppException(e);
		} catch (GenericError e) {
			printErrorMessage(ERR.SEQUENCE_DATA_FAILED, e);
			throw new DecisionTreeAppException(e);
		} catch (TrainNotAllowed e) {
			printErrorMessage(ERR.SEQUENCE_DATA_FAILED, e);
			throw new DecisionTreeAppException(e);
		}
		return data.value;
	}
	
	public void dispose() throws DecisionTreeAppException {
			
		try {
			// A failure from QUIT is logged and skips the cleanup, leaving both collections
			// filled.
			_arbor2004.Run("QUIT");
			
			for (int i = 0; i < nodelist.size(); i++) {
				DTreeNode node = nodelist.get(i);
				node.cleanup();
			}				
			nodelist.clear();
			
			// nodesMap holds the same objects as nodelist, so each node receives cleanup once from
			// each collection.
			Iterator iter = nodesMap.keySet().iterator();
			
			while(iter.hasNext()){	
				DTreeNode node = nodesMap.get(iter.next());
				node.cleanup();
			}
			nodesMap.clear();

		} catch (TrainNotAllowed e) {
			printErrorMessage(ERR.DISPOSE_FAILED, e);
		} catch (GenericError e) {
			printErrorMessage(ERR.DISPOSE_FAILED, e);
		} 
		
	}


	protected void getVariableProperties(Variable v, String label){
		DoubleSeqHolder dvals = new DoubleSeqHolder();		
		BooleanSeqHolder bvals = new BooleanSeqHolder();
		try {
			// Reads the two ids in role for this variable, taking index 0 as role and index 1 as
			// measurement. Any exception is logged, and the variable then keeps its previous role,
			// measurement and label.
			_arbor2004.GetProperties(role, v.getName(), dvals, bvals);
			double[] dv = dvals.value;
			v.setRole((int)dv[0]);
			v.setMeasurement((int)dv[1]);		
			v.setLabel(label);
		} catch (PropNotKnown e) {
			printErrorMessage(ERR.GENERAL, e);
		} catch (PropBadVar e) {
			printErrorMessage(ERR.GENERAL, e);
		} catch (PropBadOther e) {
			printErrorMessage(ERR.GENERAL, e);
		} catch (GenericError e) {
			printErrorMessage(ERR.GENERAL, e);
		}		
	}
	
	public String[] getCategoricalVariableValues(int nodeID, String variableName ) throws DecisionTreeAppException {
		
		StringSeqHolder values = new StringSeqHolder();
		String[] categories = null;
		
		try {
			// Returns the raw, untrimmed INPUT values of variableName at nodeID; a server error is
			// rethrown.
			_arbor2004.GetCharacterValues("INPUT", nodeID, variableName, values);
			categories = values.value;
		} catch (GenericError e) {
			printErrorMessage(ERR.GENERAL, e);
			throw new DecisionTreeAppException(e);
		}
		
		return categories;
	}
	
	public DTreeModel copyDescendents(DTreeNode node, int copyFromNodeID) throws DecisionTreeAppException {

		toggleInteractiveTraining(true);
		// CladeCopy is given copyFromNodeID. node is used only for its selected target in the
		// rebuild, and no ASSESS is run.
		int maxdepth = -1;					//copy all levels of descendant
		IntHolder result = new IntHolder();
		
		try {
			_arbor2004.CladeCopy(copyFromNodeID, maxdepth, result);
			undoCount = 1;
		}
		catch(GenericError e){
			printErrorMessage(ERR.COPY_DESCENDENTS_FALIED, e);
			throw new DecisionTreeAppException(e);
		}
		
		return processTree(node.getSelectedTarget());
	}
	
	public DTreeModel pasteDescendents(DTreeNode node, int pasteToNodeID) throws DecisionTreeAppException {

		toggleInteractiveTraining(true);		
		IntHolder result = new IntHolder();
		
		try {
			// The prune uses node's id while the paste goes to pasteToNodeID. After the assess
			// cycle, property 103 is set to 1.0 as in prune.
			if (node.getChildCount()>0){   //prune the node first if it has children
				_arbor2004.InteractiveTraining("PRUNE",node.getID(), result);
			}
			_arbor2004.CladePaste(pasteToNodeID, result);	
			undoCount = 1;
			
			toggleInteractiveTraining(false);
            _arbor2004.Run("ASSESS");
            toggleInteractiveTraining(true);	

			short[] prop= new short[1];
			prop[0] = 103;  
			double[] value = new double[1];
			value[0] = 1.0;
			_arbor2004.SetProperties(prop, "", value);
			
		}
		catch(GenericError e){
			printErrorMessage(ERR.PASTE_DESCENDENTS_FALIED, e);
			throw new DecisionTreeAppException(e);
		} catch (TrainNotAllowed e) {
			printErrorMessage(ERR.PASTE_DESCENDENTS_FALIED, e);
			throw new DecisionTreeAppException(e);
		}
		
		return processTree(node.getSelectedTarget());
	}	

	/**
	 * Sets target variable
	 */
	public DTreeModel useTarget(DTreeNode node, Variable targetVariable) throws DecisionTreeAppException {

		try {
			String target = targetVariable.getName();
			// Unlike the -125 used elsewhere, the node's own id is passed. The node's target is
			// updated and the rebuild uses the new target, but any failure is thrown before the
			// node changes.
			_arbor2004.UseTarget(target, node.getID());
		} catch (GenericError e) {
			printErrorMessage(ERR.GENERAL, e);
			throw new DecisionTreeAppException(e);
		}
		node.setSelectedTarget(targetVariable);
		return processTree(targetVariable);
	}
	
	private void printErrorMessage(String errorMessage, Throwable e)
	{
		// Logs the message at error level and prints the stack trace to standard error, then
		// returns, leaving the caller to decide whether to continue or rethrow.
		logger.error(errorMessage);
		e.printStackTrace();		
	}
	
	private void printErroMessage(String errorMessage)
	{
		logger.error(errorMessage);
	}
	
	/*************
	 * This call is used to paste a saved tree. The target node is the node pasted to.
	 * CladeImport() copies a subtree from a tree dataset into the current tree. Node is
	 * the node in the current tree to which this clade will be connected.
	 ***********/
	public DTreeModel pasteSavedTree(DTreeNode node, String libname, String memname, int innode) throws DecisionTreeAppException {
		toggleInteractiveTraining(true);
		IntHolder result = new IntHolder();

		try {
			if (node.getChildCount()>0)   //pruning node if node has child
			{
				_arbor2004.InteractiveTraining("PRUNE",node.getID(),result);			
			}
			// Connects the clade from the saved table at node id innode to this node, passing -1
			// as the fifth argument; the node is pruned first, and the usual assess cycle follows.
			_arbor2004.CladeImport(libname, memname, innode, node.getID(), -1, result);
			undoCount = 1;
			toggleInteractiveTraining(false);
            _arbor2004.Run("ASSESS");
            toggleInteractiveTraining(true);	
					
		}
		catch(GenericError e){
			printErrorMessage(ERR.PASTE_SAVED_TREE_FALIED, e);
			throw new DecisionTreeAppException(e);
		} catch (TrainNotAllowed e) {
			printErrorMessage(ERR.PASTE_SAVED_TREE_FALIED, e);
			throw new DecisionTreeAppException(e);
		}
		
		return processTree(node.getSelectedTarget());	
	}	

	public void processVariableImportance() {
		VariableImportance vi = null;
		// With at most one node, placeholder arrays of length one are stored instead of asking the
		// server. Otherwise the session is closed, the initially selected target is chosen with
		// -125, and IMPORTANCE is read. On failure vi stays null and null is stored.
		if(nodelist.size() <= 1){ // only root node or no nodes: use placeholder importance values		 
			 String[] dummyString = new String[1];
			 short[] dummyShort = new short[1];
			 double[][] dummyDouble = new double[1][1];
			 vi = new VariableImportance(dummyString, dummyShort, dummyDouble);
		}
		else {
			StringSeqHolder variable = new StringSeqHolder();
			ShortSeqHolder columnid = new ShortSeqHolder();
			VariableArray2dOfDoubleHolder values = new VariableArray2dOfDoubleHolder();
			
			try {
				String target = properties.getVariables().getInitiallySelectedTarget().getName();
				toggleInteractiveTraining(false);
				_arbor2004.UseTarget(target, -125);
				_arbor2004.VariableImportance("IMPORTANCE", variable, columnid, values);
				vi = new VariableImportance(variable.value, columnid.value, values.value);
			
			} 
			catch (ImportNotCompute e){
				printErrorMessage(ERR.VARIABLE_IMPORTANCE_FAILED, e);
			}		
			catch (GenericError e) {
				printErrorMessage(ERR.VARIABLE_IMPORTANCE_FAILED, e);
			}
		}
		
		properties.setVariableImportance(vi);
	}
}
