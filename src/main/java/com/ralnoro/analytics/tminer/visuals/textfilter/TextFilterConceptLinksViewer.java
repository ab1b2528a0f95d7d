package com.ralnoro.analytics.tminer.visuals.textfilter;

import com.ralnoro.analytics.tminer.visuals.CLLinksTMXMLData;
import com.ralnoro.analytics.tminer.visuals.CLNodesTMXMLData;
import com.ralnoro.analytics.tminer.visuals.TMModel;
import com.ralnoro.analytics.tminer.visuals.TMModelRefreshedEvent;
import com.ralnoro.analytics.tminer.visuals.TMViewer;
import com.ralnoro.analytics.tminer.visuals.TMViewerListener;
import com.ralnoro.analytics.tminer.visuals.TMViewerRegistry;
import com.ralnoro.analytics.tminer.visuals.TMViewerResetEvent;
import com.ralnoro.analytics.tminer.visuals.TMViewerSelection;
import com.ralnoro.analytics.tminer.visuals.TextMiningUtility;
import com.ralnoro.analytics.tminer.visuals.textfilter.actions.TextFilterEditAction;
import com.ralnoro.graphics.silk.TreeviewComponent;
import com.ralnoro.graphics.silk.data.JTableDataFilter;
import com.ralnoro.graphics.silk.event.DrilldownEvent;
import com.ralnoro.graphics.silk.event.DrilldownListenerInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class TextFilterConceptLinksViewer extends TreeviewComponent
implements TMViewer
{
	protected TMViewerRegistry TMViewManager;
	private TMModel nodesModel;
	private TMModel linksModel;
	protected int modelType;
	protected TMViewerSelection selection;
	protected BitSet bs;
	private Hashtable stateTable; 
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");
	// the term for which synonyms have been asked for ... after expanding the links..
	private String selectedTermId;
	//tracks all the expanded nodes ,
	private ArrayList<String> expandedNodes;

	/**
	 * Builds the concept links tree from the nodes and links models.
	 * @param nodes the model holding the nodes
	 * @param links the model holding the links between the nodes
	 */
	public TextFilterConceptLinksViewer(TMModel nodes, TMModel links) throws Exception
	{

		logger.debug("\n\nCreating TMConceptLinksViewer...");

		//set datasource
		nodesModel = nodes;
		linksModel = links;
		setDataSource(0, nodesModel);
		expandedNodes = new ArrayList<String>();
		bs = new java.util.BitSet(nodesModel.getRowCount());

		//NODE ROLES
		setRole(0, CLNodesTMXMLData.KEY_COLUMN_NAME, "ID");
		setRole(0, CLNodesTMXMLData.TERMS_COLUMN_NAME, "Label");
		setRole(0, CLNodesTMXMLData.COMB_NUMDOCS_NAME, "Info");

		//LINK ROLES
		setDataSource(1, linksModel);
		setRole(1, CLLinksTMXMLData.LINK_ID_COLUMN_NAME, "ID");
		setRole(1, CLLinksTMXMLData.FROM_KEY_COLUMN_NAME, "From");
		setRole(1, CLLinksTMXMLData.TO_KEY_COLUMN_NAME, "To");
		setRole(1, CLLinksTMXMLData.STRENGTH_COLUMN_NAME, "Width");

		setCutoffFactor(1.0);
		setActionMode(8);

		setPreferredSize(new Dimension(250, 250));

		load();

		//get current selection
		DataFilterReadInterface dfri = this.getFilter(0);
		ListSelectionModel lsm = new DefaultListSelectionModel();
		// Listen to selection events
		lsm.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Link expansion only for a single selected node,
				// adding terms for any selection.
				if (getTMViewerSelection().getSelectedRowCount() > 0) {
					TextFilterEditAction.ADD_TERMS.setEnabled(true);
					if (getTMViewerSelection().getSelectedRowCount() > 1) 
						TextFilterEditAction.EXPANDLINKS.setEnabled(false);
					else	
						TextFilterEditAction.EXPANDLINKS.setEnabled(true);
					
				}
				else {
					TextFilterEditAction.ADD_TERMS.setEnabled(false);
					TextFilterEditAction.EXPANDLINKS.setEnabled(false);
				}
			}
		});	
		
		// Set as the ListSelectionModel on the filter
		if (dfri instanceof JTableDataFilter) {
		((JTableDataFilter)dfri).setListSelectionModel(lsm);
		}
		addDrilldownListener(new DrilldownListenerInterface() {
			public void drilldown(DrilldownEvent e) 
			{
				logger.debug("Into drilldown");
				Hashtable drillInfo = e.getDrilldownContext();
				Object o = drillInfo.get(DrilldownEvent.DRILLDOWN_KEY_MOUSE_EVENT);
				MouseEvent me = null;
				if (o instanceof MouseEvent )
				{
					me = (MouseEvent)o;
				}
				int obs=-1;	
				o = drillInfo.get(DrilldownEvent.DRILLDOWN_KEY_NODE_OBS_INDEX);
				
				if (o instanceof Number) {
					obs = ((Number)o).intValue();
				}

				
				if( ( me.getClickCount() == 1) && obs >= 0 )
				{
					if (me.isControlDown()) {
						// Ctrl-Click
						if (bs.get(obs)) 
						{
							bs.clear(obs);
							lsm.removeSelectionInterval(obs, obs);
						} 
						else 
						{
							bs.set(obs);

						}
						if (bs.cardinality()>0) 
						{
							for(int i = bs.nextSetBit(0); i >= 0; i = bs.nextSetBit(i+1)) 
							{
								lsm.addSelectionInterval(i,i);
							}
						}
					} 
					else {

						bs.clear();
						bs.set(obs);
						lsm.clearSelection();
						lsm.setSelectionInterval(obs,obs);			
					}	
				}
				else if(( me.getClickCount() >= 2) && obs >= 0 )
				{
					// double click expands the links of the node
					logger.debug("Number of clicks: "+me.getClickCount());
					TextFilterEditAction.EXPANDLINKS.actionPerformed(new ActionEvent(TextFilterConceptLinksViewer.this,8,""));
				}



			}
		});

		JPopupMenu treeMenu = this.getPopupMenu();

		// Remove all the existing menu items and add our nodes
		// actions to this menu
		while (treeMenu.getComponentCount() > 0) {
			treeMenu.remove(0);
		}

		Component[] components = treeMenu.getComponents();
		for (int i=0; i < components.length; i++)
		{
			Component c= components[i];

			if ( (c instanceof JMenu) && 
					(((JMenu)c).getActionCommand().equalsIgnoreCase("Node Options")) ) {
				// Remove the Node Options menu from the 
				// node menu.
				treeMenu.remove(c);

			} 
			if ( (c instanceof JMenuItem) && 
					(((JMenuItem)c).getActionCommand().equalsIgnoreCase("resetRoot")) ) {
				// Remove the resetRoot menu as we do not need 
				// that option in the link viewer menu.
				treeMenu.remove(c);
			}
		}

		treeMenu.add(TextFilterEditAction.EXPANDLINKS);
		JMenuItem item1 = new JMenuItem(TextFilterEditAction.ADD_TERMS);
		TextMiningUtility.setup(item1,RB.getString("menus.textfilter.edit.addterms.txt"));
		treeMenu.add(item1);

		if (getTMViewerSelection().getSelectedRowCount()>0){
			//we have a selection: enable link expansion
			TextFilterEditAction.EXPANDLINKS.setEnabled(true);
			//and adding the selected terms
			item1.setEnabled(true);
		}
		else {
			//nothing selected: disable link expansion
			TextFilterEditAction.EXPANDLINKS.setEnabled(false);
			//and adding terms
			item1.setEnabled(false);
		}

	logger.debug("\n\nFinished Creating TMConceptLinksViewer...");
}



	public void resetExpandedTreeView(){
		
		//expand again the subtrees of all remembered nodes
		if (expandedNodes.size() > 0 ){
			for(int i=0; i < expandedNodes.size(); i++){
				String nodeid = expandedNodes.get(i);
				hideSubtree(nodeid, true);
			}
		}


	}

	public void resetGUI(){
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				resetView();
			}
		});
		 bs = new java.util.BitSet(nodesModel.getRowCount());
	}


	public void resetview(){
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				resetView();
			}
		});
	}

	public void setColumnWidths(){

	}

	public void setColumnPositions(){

	}


	/**
	 * The selected node ids are delivered as a string separated by ';'
	 * or spaces, e.g. "2;3;4", "2" or "". They are parsed into a selection.
	 */
	public TMViewerSelection getTMViewerSelection() 
	{
		Object o = this.getSelectedNodesIds();
		if(o == null)
		{
			return new TMViewerSelection(new int[0]);
		}

			if(!(o instanceof String))
			{
				return new TMViewerSelection(new int[0]);
			}
			String ids = (String) o;
			if (ids.trim().equals("")) return new TMViewerSelection(new int[0]);

			StringTokenizer st = new StringTokenizer(ids,"; ");
			int noOfNodes = st.countTokens();
			int[] selection = new int[noOfNodes];
			int i=0;
			//look for all the tokens in the string
			while(st.hasMoreTokens())
				selection[i++] = Double.valueOf(st.nextToken()).intValue();

			if(noOfNodes == 1) // a single id is taken as a whole
				selection[0] = Double.valueOf(ids).intValue();

			return new TMViewerSelection(selection);

	}



	public void tmViewerRefreshed(TMModelRefreshedEvent tre) {
		if(tre.getSuccess()) 
		{
			try 
			{
				resetGUI();
				fireViewUpdated(true);

				return;
			
			} 
			catch(Exception e) 
			{

				e.printStackTrace();
			}
		}
		fireViewUpdated(false);
	}

	//Methods for interfacing with results viewer

	protected EventListenerList treeListenerList = new EventListenerList();
	public void addTMViewerListener(TMViewerListener l) 
	{
		treeListenerList.add(TMViewerListener.class, l);
	}

	public void removeTMViewerListener(TMViewerListener l) 
	{

		treeListenerList.remove(TMViewerListener.class, l);
	}

	/**
	 * This function is called from the tmviewerrefreshed after resetting the 
	 * gui by the visual client it fires and notifies the tabularviews with 
	 * the result info.
	 * @param success boolean to indicate the success or failure of the refresh.
	 */
	public void fireViewUpdated(boolean success) 
	{
		TMViewerResetEvent vre = new TMViewerResetEvent(this,success);
		Object[] listeners = treeListenerList.getListenerList();
		for (int i = listeners.length-2; i>=0; i-=2) 
		{
			if (listeners[i]==TMViewerListener.class)
				((TMViewerListener)listeners[i+1]).updateView(vre);
		}
	}

	//Methods from TMViewer  interface

	public boolean preCheck(int minRows, int maxRows)
	{

		return checkNumberOfRows(minRows, maxRows);

	}


	/*
	 * This method returns boolean on checking the number of selected rows 
	 * for incremental display, comparisons analysis.
	 */
	public boolean preCheckFindSimilar(int minRows, int maxRows)
	{
		try
		{

			return checkNumberOfRows(minRows, maxRows);

		}
		catch(Exception e)
		{
			TextMiningUtility.handleException(e);
			return false;
		}

	}

	protected boolean checkNumberOfRows(int minNodes, int maxNodes)
	{
		try
		{
			int[]  selectedNodes  = getTMViewerSelection().getSelectedRows();
			if (selectedNodes.length < minNodes)
			{
				logger.debug( "\n\nInto selectedRows.length < minRows of TMSASJTable");
				String  temp = null;

				if(minNodes == maxNodes) 
				{
					if( minNodes == 1 ) 
					{ 
						temp = RB.getString("messages.tm.selectonenodeonly.txt");
					} 
					else 
					{ 
						temp = RB.getString("messages.tm.selectnnodes.txt");
					}
				} 
				else 
				{
					if( minNodes == 1 ) 
					{
						temp = RB.getString("messages.tm.selectonenode.txt");
					} 
					else 
					{ 
						temp = RB.getString("messages.tm.selectminnodes.txt");
					}
				}
				String atleastMinimumRows = MessageFormat.format(temp, new Object[]{""+minNodes});
				throw new Exception(atleastMinimumRows);
			}

			int selectedNo = selectedNodes.length ; 

			if (selectedNo > maxNodes)
			{		
				logger.debug("\n\n Into selectedRows.length > maxRows of TMSASJTable ");
				String  temp = null;
				if (maxNodes == 1)
				{

					temp = RB.getString("messages.tm.selectonlyonenode.txt");
				} 
				else
				{
					temp = RB.getString("messages.tm.selectonlymaxnodes.txt");
				} 
				String onlyMaxRows = MessageFormat.format(temp, new Object[]{""+maxNodes});


				throw new Exception(onlyMaxRows);
			}
			return true;
		}
		catch(Exception e)
		{
			TextMiningUtility.handleException(e);
			return false;
		}

	}


	public void setSelection() {
		selection = getTMViewerSelection();
	}
	public TMViewerSelection getSelection() {

		return selection;

	}


	public void containsRow(String operation) throws Exception{

	}


	public void clear() {
	}

	public TMModel getTMModel() {
		return this.nodesModel;
	}

	public void clearSelection(){
		//first get filter, then ListSelectionModel, then "clear"
		DataFilterReadInterface dfri = this.getFilter(0);

		// Get the ListSelectionModel of the filter
		ListSelectionModel lsm = ((JTableDataFilter)dfri).getListSelectionModel();
		lsm.clearSelection();
	}
	public void printView()
	{
		Print.print(this);
	}
	public Hashtable getStateTable() {
		return stateTable;
	}
	public void setStateTable(Hashtable stateTable) {
		this.stateTable = stateTable;
	}
	/**
	 * @return the selectedTermId
	 */
	public String getSelectedTermId() {
		return selectedTermId;
	}
	/**
	 * @param selectedTermId the selectedTermId to set
	 */
	public void setSelectedTermId(String selectedTermId) {
		this.selectedTermId = selectedTermId;
	}
	/**
	 * @param expandedNode the node to add to the expandedNodes
	 */
	public void addExpandedNodes(String expandedNode) {
		this.expandedNodes.add(expandedNode);
	}
	public void clearExpandedNodes() {
		this.expandedNodes.clear();
	}	
	/**
	 * @return the expandedNodes
	 */
	public ArrayList<String> getExpandedNodes() {
		return expandedNodes;
	}




}
