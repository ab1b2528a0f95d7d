/*
 * Builds a Swing tree of clusters by querying a dataset in the mining workspace one hierarchy
 * level at a time, and passes user commands (filter, find similar, show all, undo, SVD,
 * clustering, linking, saving) to the server through the static TMService calls. After each server
 * call the static TMService.exception field is checked and turned into a thrown exception. The
 * constructor registers for server data changes and then calls refresh, which reads the depth
 * property and rebuilds the root through setupTreeNode. On a data change the tree is rebuilt only
 * for the hierarchical algorithm, and TMModelListeners are then told whether that worked. The rs
 * field is shared by setupTreeNode and unLock, which closes it when a refresh fails.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class TMTreeModel extends DefaultTreeModel implements TMModel, ServerDataChangedListener  { 
	 /**
	  * Result set reused across every query in setupTreeNode; unLock closes it and sets it to
	  * null.
	  */
	 private ResultSet rs ;
	 /**
	  * Maximum tree depth read in refresh; -1 lets setupTreeNode attach nodes at every level.
	  */
	 private int hierarchyLevels;
	 /**
	  * Element and attribute names placed into the XML input lists built by createFilterInputList
	  * and createFindSimilarInputList.
	  */
	 protected String m_filterListName;
	 protected String m_findSimilarListName;
	 
	 // The viewer manager, with which this model registers for server data changes
	 protected TMViewerRegistry TMViewManager;
	 
	 // Model type
	 protected int MODEL_TYPE;


	 // The raw XML data
	 protected TMXMLData xmlData;
	 
	 
	// The logger
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");
	
		 
	 	 
	 /**
	  * The tree is built inside the constructor, so any failure in refresh comes out of
	  * construction as a TMModelException.
	  */
	 public TMTreeModel(TMXMLData modelData) throws Exception {
		super(null);

		this.xmlData = modelData;
		// checkModelType accepts this value and 4.
		this.MODEL_TYPE = 3;
		this.TMViewManager = TMViewerRegistry.getInstance();
		this.TMViewManager.addServerDataChangedListener(this);
		this.m_filterListName = "clusterList";
		this.m_findSimilarListName = "clusterId";
		
		logger.debug("\r\n\r\nCreating TMTreeModel...");
		refresh();
	}
	 
	/**
	 * Each selected path must end in a DefaultMutableTreeNode holding a ClusterNode, or the casts
	 * throw ClassCastException; the int cast drops any fraction of the cluster id.
	 */
	protected int[] getSelectedKeys(TreePath[] selectedTreePaths)
	{
		int selectedKeys[] = new int[selectedTreePaths.length];
		for(int i =0; i < selectedTreePaths.length; i++)
		{
			selectedKeys[i] = (int) ((ClusterNode)((DefaultMutableTreeNode)
					selectedTreePaths[i].getLastPathComponent()).getUserObject()).getClusterId(); 
		}
		return selectedKeys;
	}

	//Overridden methods of TMModel
	
	
	public void filter(TMViewerSelection selection) throws Exception
	{
		 TreePath[] selectedTreePaths = null;	 
		 selectedTreePaths = selection.getSelectedPaths();	 
 		 int[] selectedKeys =  null; 	
		 selectedKeys = getSelectedKeys(selectedTreePaths);
		 // The selected cluster ids are wrapped as <inputList>...</inputList>, with the inner
		 // elements named by m_filterListName.
		 String inputList = createFilterInputList(selectedKeys);
		 filter(inputList);	
	}

	public void filter(String inputList) throws Exception
	{
 		logger.debug("Filter of TabularView executing...............................");
		// The call reports errors through the static TMService.exception field, not by throwing,
		// so the field has to be checked right after the call.
		TMService.callTMDoRequest(TMToolsAction.FILTER, inputList);

		if(TMService.exception != null) throw
			TMService.createServerException("exceptions.gui.jmodel.filter");
		
	}
	protected String createFilterInputList(int[] selectedRows)
	{
		return "<inputList>" + TextMiningUtility.arrayToXml(selectedRows, m_filterListName)
				+ "</inputList>";
	}
	
	
	public void findSimilar(TMViewerSelection selection, int findSimilarNumber) throws Exception
	{
		 TreePath selectedTreePaths[] = selection.getSelectedPaths();
		 // Only the first selected key is used; an empty selection makes getSelectedKeys return an
		 // empty array and selectedKeys[0] throws ArrayIndexOutOfBoundsException.
		 String inputList = createFindSimilarInputList(selectedTreePaths, String.valueOf(findSimilarNumber));
		 findSimilar(inputList); 
		 
			if (TMService.exception != null)
				throw TMService.createServerException("exceptions.gui.jmodel.findsimilar");
	}
	
	
	public void findSimilar(String inputList) throws Exception
	{
		TMService.callTMDoRequest(TMToolsAction.FINDSIMILAR, inputList);	
		if (TMService.exception != null)
			throw TMService.createServerException("exceptions.gui.jmodel.findsimilar");
		
	}

	protected String createFindSimilarInputList(TreePath[] selectedTreePaths, String noOfItemsToFindSimilar) throws Exception
	{
		 int[]     selectedKeys           = null;
		 selectedKeys = getSelectedKeys(selectedTreePaths);
	     int idVariableValue = selectedKeys[0];	 	         
	     // For example, cluster 7 with k of 5 gives <inputList clusterId="7" k="5" ></inputList>.
	     String inputList = "<inputList " + m_findSimilarListName + "=\"" + idVariableValue + 
	     					"\" k=" + "\"" + noOfItemsToFindSimilar + "\"" + " >" + "</inputList>";
		 return inputList;
	}

	public void showAll() throws Exception
	{
		String inputList ="<inputList/>";
		TMService.callTMDoRequest(TMToolsAction.SHOWALL,inputList);

		if(TMService.exception != null)
			throw TMService.createServerException("exceptions.gui.jmodel.showall");
		
	}
	
	public void undo() throws Exception
	{
		logger.debug("Into Undo");
		TMService.callTMDoRequest(TMToolsAction.UNDO,"<inputList/>");
		if(TMService.exception != null)
			throw TMService.createServerException("exceptions.gui.jmodel.undo");		
	}
	
	
	public void computeSVD(String inputList) throws Exception
	{
	  	TMService.callTMDoRequest(TMToolsAction.COMPUTE_SVD, inputList);

		if(TMService.exception != null)
			throw TMService.createServerException("exceptions.gui.jmodel.computesvd");	
	}
	
	public void rollUpTerms(String inputList) throws Exception
	{			
		  TMService.callTMDoRequest(TMToolsAction.ROLLUP_TERMS,inputList.toString());
		  		
		  if(TMService.exception != null)
		   throw
		    TMService.createServerException("exceptions.gui.jmodel.rollupterms");	

	}
	
	public Object[][] getSvdDim() throws Exception 
	{
		Object[][] data ;
	  	//gets the Singular Values from server 
		StringBuffer strbInputList = new StringBuffer("<inputList/>");
			TMService.callTMDoRequest(TMToolsAction.GET_SVD_DIMENSIONS,strbInputList.toString());
			if (TMService.exception != null)
				throw TMService.createServerException("exceptions.gui.jmodel.getsvddim");
			// TMService.returnList holds the reply of the request just made, so it is read only
			// after the exception check passes.
			data = extractSvdData(TMService.returnList);
 		return data;
		
	}
	
	public void setSvdDim(String inputList) throws Exception 
	{
  	  TMService.callTMDoRequest(TMToolsAction.SET_SVD_DIMENSIONS,inputList);
		if (TMService.exception != null)
			throw TMService.createServerException("exceptions.gui.jmodel.setsvddim");		
	}
	
	/**
	 * Parses the singularValues entries into rows of two Doubles, number first and value second;
	 * value must have at least as many entries as number, and a non-numeric entry throws
	 * NumberFormatException. For example, number {"1","2"} and value {"3.5","1.2"} give
	 * {{1.0,3.5},{2.0,1.2}}.
	 */
	protected Double[][] extractSvdData(String returnList) {
		HashMap dataMap = TextMiningUtility.parseReturnList(returnList, "singularValues",
				null, new String[] { "number", "value" });
		String number[] =  (String[]) dataMap.get("number");
		String value[] =  (String[]) dataMap.get("value");

		Double[][] svData = new Double[number.length][];
 		for (int i = 0; i < number.length; i++) {
			for (int j = 0; j < 2; j++) {
				if (j == 0){
					// The row is created on the first column, so the second pass of j writes into
					// the same row.
					svData[i] = new Double[2];
					svData[i][j] = new Double(number[i]);
				}//if
				else svData[i][j] = new Double(value[i]);
			}// for j
		}//for i

		return svData;		
	}
	
	public void clusterDocs(String inputList) throws Exception
	{
		TMService.callTMDoRequest(TMToolsAction.CLUSTER_DOCS,inputList);
		if(TMService.exception != null)
		   throw
		    TMService.createServerException("exceptions.gui.jmodel.clusterDocs");	
		
	}
	
	public void reweightTerms(String inputList) throws Exception
	{
		TMService.callTMDoRequest(TMToolsAction.REWEIGHT_TERMS, inputList);
		if(TMService.exception != null)
			throw
			TMService.createServerException("exceptions.gui.jmodel.weightTerms");	
	}
	
	public void link(String inputList) throws Exception
	{
		TMService.callTMDoRequest(TMToolsAction.CONCEPT_LINKING_OF_TERMS,  inputList);
		if(TMService.exception != null)
			throw
			TMService.createServerException("exceptions.gui.jmodel.link");	
		
	}

	public void link2(String inputList) throws Exception
	{
		
	}
	
	public void expandlinks(String inputList) throws Exception
	{
		
	}


	
	public void displayClusters() throws Exception
	{
		logger.debug("\r\nInto displayClusters");
      	TMService.callTMDoRequest(TMToolsAction.VIEW_HIERARCHICAL_CLUSTERS, "<inputList/>");
		if (TMService.exception != null)
			throw TMService.createServerException("exceptions.gui.jmodel.displayclusters");
		
	}
	
	 	public int scanTermInColumn(int columnIndex, int repeatFindOrFind,
				Object findObject, TMViewerSelection selection) {
			return -1;
		}

		public int getFindColumn() {
			return -1;
		}

		public String getPreviousFindTerm() {
			return TabularView.RB_2.getString("TMTreeModel.35");
		}

		public int repeatFindTerm(TMViewerSelection selection) throws Exception {
			return -1;
		}

		public int findTerm(String term, TMViewerSelection selection)
				throws Exception {
			return -1;
		}


	// Save the dataset of the current view
	public void saveDs(TMAction saveCmd, String iList) throws Exception
	{
		logger.debug("Into saveDs");
		TMService.callTMDoRequest(saveCmd, iList);      	
		if (TMService.exception != null)
			throw TMService.createServerException("exceptions.gui.jmodel.saveds");
		
	}

	public String[] getLibraries() throws Exception
	{	
		String[] allLibs = null;
		String[] reqLibs = null;
		ArrayList al = new ArrayList();
		
		TMService.callTMDoRequest(TMFileAction.GET_LIBRARIES,"<inputList/>");
		if (TMService.exception != null)
			throw TMService.createServerException("exceptions.gui.jmodel.getlibraries");
		
		// Returns the list of libraries available in the current SAS session
		HashMap map = TextMiningUtility.parseReturnList(TMService.returnList, "LIBRARIES",
					null, new String[] { "NAME" });
			allLibs = (String[]) map.get("NAME");
			
			// Library names are compared without regard to case, and the four workspace libraries
			// named below are left out of the returned array.
			for(int i=0; i<allLibs.length; i++){
				
				// Skip the EMWS, EMDS, EMGDS and EMLDS libraries
				if(!allLibs[i].equalsIgnoreCase("EMWS") && !allLibs[i].equalsIgnoreCase("EMDS")
						&& !allLibs[i].equalsIgnoreCase("EMGDS") && !allLibs[i].equalsIgnoreCase("EMLDS"))
				{
					logger.debug("allLibs[i] = " + allLibs[i]);
					al.add(allLibs[i]);
				}//if
			}//for
			reqLibs = (String[]) al.toArray(new String [0]);
	
	return reqLibs;
	}

	/**
	 * Only 3 and 4 are accepted; every other value gives false.
	 */
	public boolean checkModelType(int modelType) {

		if (modelType == 4)
			return true;
		else if (modelType == 3)
			return true;
		else
			return false;
	}
	
	
	/**
	 * Collects clusters one level at a time, starting from those whose _parent_ is missing. It
	 * then attaches each cluster under the tree node whose cluster id equals the cluster's parent
	 * value, and returns the root node.
	 */
	private DefaultMutableTreeNode setupTreeNode() throws Exception
	{

		MiningWorkspace ws = WorkspaceAction.getWorkspace();
		String dsName = xmlData.getDatasetName();

		if (rs != null)
			rs.close();

		
		
		// The count is only logged; it has no effect on the tree that is built.
		rs = ws.submitSQLQuery("select count(*) from " + dsName);
		rs.next();
		int count = (int) rs.getDouble(1);
		logger.debug("Number of rows in the dataset dsName are: " + count);
		logger.debug("count= " + count);
		rs.close();
		
		// Get first node
		ClusterNode rootNode = new ClusterNode(0, TabularView.RB_2.getString("labels.tm.treerootnode.txt"));
		DefaultMutableTreeNode top = new DefaultMutableTreeNode(rootNode);
		int numberOfKeysAdded = 0;
		
		// Three arrays to populate the tree
		Object[] parent = new Double[]{new Double(0.0)};
		ArrayList children = new ArrayList();
		ArrayList clusterNodes = new ArrayList();

		// Indexes 
		int k=0; int n=0; int counter=0;
		String parentKey = null;	
		// Hierarchy level counter
		int level = 0;

		// Each pass queries the children of every id in parent and gathers their ids; those ids
		// become the next parent array. The loop ends when a level returns no rows, so
		// clusterNodes holds the nodes in level order.
		while(parent.length != 0)
		{
			level += 1;
			children.clear();
			 
			n=0; k=0; 
			for(; n < parent.length; n++)
			{
				// Closes the previous query before rs is reassigned; on the first pass this closes
				// the count result set a second time.
				rs.close();
				if(Double.parseDouble(parent[n].toString()) == 0.0)
					parentKey = ".";
				else
					parentKey = parent[n].toString();
				// The parent key is concatenated from Double.toString, so a parent of 5 becomes
				// "where _parent_ = 5.0".
				rs = ws.submitSQLQuery(" select _cluster_, clus_desc, _parent_, _freq_ from " +dsName + " where _parent_ = " + parentKey);
				while ((rs != null) && (rs.next())) 
				{
					int clusterId = rs.getInt("_CLUSTER_");
					String clusterDesc = rs.getString("CLUS_DESC").trim();
					int frequency = rs.getInt("_FREQ_");
					
					double parentValue;
					try {
						// A NullPointerException while reading the parent is treated as 0.0, which
						// attaches the node to the root, whose cluster id is 0.
						parentValue = rs.getDouble("_PARENT_");
					} catch (NullPointerException npe) {
						parentValue = 0.0;
					}
										
					ClusterNode node = new ClusterNode(clusterId, parentValue, clusterDesc, frequency, level); 
					// Appending in query order keeps every parent ahead of its children, so each
					// parent is already in the tree when its children are attached.
					clusterNodes.add(counter++, node);
					children.add(k++,new Double (clusterId));
				}				
			
			}
			parent = children.toArray();
		}
		
		// We have all the data, now populate the tree
		// Attach each cluster node under its parent
		
		Iterator it = clusterNodes.iterator();
		{
			// Every collected node is compared with each node reached by a breadth-first walk of
			// the tree built so far. A node is added under every tree node whose cluster id equals
			// its parent value.
			while(it.hasNext())
			{
				DefaultMutableTreeNode target;
				DefaultMutableTreeNode current;
				ClusterNode childNode = (ClusterNode) it.next();
				Enumeration e = top.breadthFirstEnumeration();
				while (e.hasMoreElements())
				{				
					current = (DefaultMutableTreeNode) e.nextElement(); 
					ClusterNode bfsNode = (ClusterNode)current.getUserObject();
					double bfsClusterId = bfsNode.getClusterId();
					// With -1 every level is attached. Otherwise only nodes whose level is at most
					// hierarchyLevels are attached: with 2, level-3 nodes are collected but left
					// out of the tree.
					if (hierarchyLevels == -1)	
					{
						if (bfsClusterId == childNode.getParent()) {
							target = new DefaultMutableTreeNode(childNode);
							numberOfKeysAdded += 1;
							current.add(target);
						}						
					} 
					else 
					{									
						if (((childNode.getLevel()) <= hierarchyLevels) && bfsClusterId == childNode.getParent()) {
							target = new DefaultMutableTreeNode(childNode);
							numberOfKeysAdded += 1;
							current.add(target);
						} 						
					}
				}
			}

		} 		
		rs.close();
		
		return top;
	}

	// Check whether the variable exists in the dataset
	protected boolean isVariableExists(String variableName)
	{
		boolean retValue = false;
		ResultSet rst = null;
		try
		{
			
			MiningWorkspace ws = WorkspaceAction.getWorkspace();
			String dsName = xmlData.getDatasetName();

			rst = ws.submitSQLQuery("select * from " + dsName);

			int i = 1;
			while(i <= rst.getMetaData().getColumnCount())
			{
				if(rst.getMetaData().getColumnName(i).equalsIgnoreCase(variableName.trim()))
				{
					retValue = true;

					return retValue;
				}
				++i;
			}
		}
		catch(SQLException sqle)
		{
			sqle.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{		
			try
			{
				logger.debug("Closing resultset in isVariableExists finally...");
				if(rst != null)
				{
					rst.close();
					rst = null;
				}
			}
			catch(Exception e)
			{
				logger.debug("Exception while closing the resultset in isVariableExists " + e.getMessage());
			}
		}

		return retValue;
	}

	/**
	 * On any failure unLock closes the shared result set before the error is rethrown as a
	 * TMModelException carrying the dataset name. setRoot on DefaultTreeModel makes Swing views
	 * redraw the new tree.
	 */
	protected void refresh() throws TMModelException {

		try {
			TextMiningUtility.printProperty();

			hierarchyLevels = TextMiningUtility.getIntegerProperty(
					"nHierarchyLevels", false);
			
			DefaultMutableTreeNode top = setupTreeNode();
			setRoot(top);

		} catch (Exception e) {
			unLock();
			throw new TMModelException(e.getMessage(), xmlData.getDatasetName());
		}

	}

	/**
	 * listenerList is the EventListenerList inherited from DefaultTreeModel, so these listeners
	 * sit beside the tree model listeners and are told apart by class.
	 */
	public void addTMModelListener(TMModelListener l) {
		listenerList.add(TMModelListener.class, l);	
	}

	public void removeTMModelListener(TMModelListener l) {
		listenerList.remove(TMModelListener.class, l);	
	}
	
	/**
	* Notify all listeners that the viewer has been refreshed
	 */
	public void fireTMViewerRefreshed(boolean success)
	{
		TMModelRefreshedEvent tre = new TMModelRefreshedEvent(this,success);
		Object[] listeners = listenerList.getListenerList();
		// EventListenerList stores class and listener pairs, so the loop steps by 2 from the last
		// pair, with the class at i and the listener at i+1.
		for(int i=listeners.length-2; i>=0; i-=2)
		{
			if(listeners[i]==TMModelListener.class)
			{
				((TMModelListener)listeners[i+1]).tmViewerRefreshed(tre);
			}
		}
		
	}


	/**
	 * Listeners are told true even when the algorithm is not hierarchical and nothing was rebuilt.
	 * On a failed refresh they are told false and the exception is still passed on.
	 */
	public void dataChanged(ServerDataChangedEvent e) throws TMModelException{
		try {
			if(isAlgorithmHierarchial())
			     refresh();		
			fireTMViewerRefreshed(true);
		}
		catch (TMModelException ex)
		{
			fireTMViewerRefreshed(false);
			throw ex;
		}
		
	}
	
	protected boolean isAlgorithmHierarchial() throws TMModelException {
		try {
			// The algorithm property is parsed as a double and only 2.0 counts as hierarchical; a
			// missing or non-numeric value becomes a TMModelException.
			if (Double.parseDouble(TextMiningUtility.getStringProperty(
					"algorithm", false)) != 2.0) {
				return false;
			}
			return true;
		} catch (Exception e) {
			throw new TMModelException(e.getMessage(), xmlData.getDatasetName());
		}
	}
	
	
	/**
	 * Errors while closing are only logged, so refresh can call this before rethrowing without
	 * hiding the first exception.
	 */
	public void unLock() {
		try {
			if (rs != null) {
				rs.close();
				rs = null;
			}
			logger.debug("Resultset of TMTreeModel closed...");

		} catch (Exception e) {
			logger.debug(e.getMessage());
		}

	}
	public void sort(int col) throws Exception {
	}
	
	public int getModelType()
	{
		return MODEL_TYPE;
	}
	
	/**
	 * Counts every node below the root, at all depths; a root with two children that each have one
	 * child gives 4.
	 */
	public int getRowCount() {		
		int total = 0;
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)getRoot();
		total = getChildCount(root);
		return total;
	}
	
	protected int getChildCount(DefaultMutableTreeNode root) {				
		int total = root.getChildCount();	
		Enumeration e = root.children();
		while (e.hasMoreElements()) {
			// The parameter variable is reused to hold each child while recursing.
			root = (DefaultMutableTreeNode) e.nextElement();
			total += getChildCount(root);
		}
		return total;		
		
	}	
	
	public String getColumnLabel(int c) {	
		return null;		
	}
	
	/**
	 * The clause is read from the clustersClause property that setWhereClause stores in the
	 * current node's properties.
	 */
	public String getWhereClause() throws Exception	{
		return TextMiningUtility.getStringProperty("clustersClause",true);
	}	
	
	public void setWhereClause(String clause) throws Exception
	{
		MiningWorkspace ws = WorkspaceAction.getWorkspace();
		String nodeid = NodeAction.node;
		ws.getNodeProperties(nodeid).put("clustersClause", clause);
	}

	public int findColumn(String columnName) {	
		return -1;
	}
	
	public TMXMLData getTMXMLData() {		
		return xmlData;
	}	
		
	/** Some actions do not need to lock the model
	 * 
	 * @param action the action to check
	 * @return <code>true</code> if the action needs to lock the model before execution, <code>false</code> otherwise
	 */
	public boolean needsLockOnModel(TMAction action)
	{
		// A null action needs the lock. Only the types 11, 21, 33 and 54 run without locking the
		// model, and every other type locks it.
		if (action == null)
			return true;
		
		switch (action.m_type)
		{
		
		case 11:
			return false;
		case 21:
			return false;
		case 33:
			return false;
		case 54:
			return false;
		default:
			return true;		
		}
	}
}
