/*
 * A treeview of concept links. The nodes model is data source 0, with roles ID, Label and Info,
 * and the links model is source 1, with roles ID, From, To and Width. The constructor loads the
 * view and attaches a list selection model to the source-0 filter. It adds a drill-down listener
 * that turns single clicks into selection changes and double clicks into EXPANDLINKS, and it
 * rebuilds the popup menu. The selection is read back by parsing the node-id string the treeview
 * reports. A model refresh resets the GUI, toggles the shared TMToolsAction items and notifies
 * TMViewerListeners.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.graphics.silk.TreeviewComponent;
import com.ralnoro.graphics.silk.data.JTableDataFilter;
import com.ralnoro.graphics.silk.event.DrilldownEvent;
import com.ralnoro.graphics.silk.event.DrilldownListenerInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * TMConceptLinksViewer allows users to interact with a treeview
 *
 */
public class TMConceptLinksViewer extends TreeviewComponent implements TMViewer
{
    protected TMViewerRegistry TMViewManager; 

    private TMModel nodesModel;

    private TMModel linksModel;

    protected int modelType;

    protected TMViewerSelection selection;

    /**
     * Mirrors the selected node observation indexes, one bit per node row. Control-clicks toggle
     * it, and the list selection model is rebuilt from it.
     */
    protected BitSet bs;

    private Hashtable stateTable;

    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");
    
    private String selectedTermId;
    
    //construction
    public TMConceptLinksViewer(TMModel nodes, TMModel links)
            throws Exception
    {
        super();
        logger.debug("\n\nCreating TMConceptLinksViewer...");
        nodesModel = nodes;
        linksModel = links;
        setDataSource(0, nodesModel);
        // The row count is only an initial size hint, because a BitSet grows on demand. resetGUI
        // reallocates it for the current model.
        bs = new BitSet(nodesModel.getRowCount());

        setRole(0,
                CLNodesTMXMLData.KEY_COLUMN_NAME, "ID");
        setRole(0,
                CLNodesTMXMLData.TERMS_COLUMN_NAME, "Label");
        setRole(0,
                CLNodesTMXMLData.COMB_NUMDOCS_NAME, "Info");

        setDataSource(1, linksModel);

        setRole(1,
                CLLinksTMXMLData.LINK_ID_COLUMN_NAME, "ID");
        setRole(1,
                CLLinksTMXMLData.FROM_KEY_COLUMN_NAME, "From");
        setRole(1,
                CLLinksTMXMLData.TO_KEY_COLUMN_NAME, "To");

        setRole(1,
                CLLinksTMXMLData.STRENGTH_COLUMN_NAME, "Width");
        setCutoffFactor(1.0);
        
        // setting the default action mode
        setActionMode(8);

        // setting default preferred size
        this.setPreferredSize(new Dimension(250, 250));

        // generate the treeview
        this.load();

        DataFilterReadInterface dfri = getFilter(0);
        ListSelectionModel lsm = new DefaultListSelectionModel();
        lsm
                .addListSelectionListener(new ListSelectionListener()
                {
                    public void valueChanged(ListSelectionEvent e)
                    {
                    	// EXPANDLINKS is enabled only while at most one node is selected. A null
                    	// selection, which comes from a blank id string, also enables it.
                    	TMViewerSelection sel = getTMViewerSelection();
                    	if(sel != null && sel.getSelectedRowCount()>1)
                    		TMToolsAction.EXPANDLINKS.setEnabled(false);
                    	else
                    		TMToolsAction.EXPANDLINKS.setEnabled(true);

                    }
                });
        // The selection model is attached only to a JTableDataFilter. With any other filter, the
        // lsm updates below never reach the treeview's filter.
        if (dfri instanceof JTableDataFilter)
            ((JTableDataFilter) dfri).setListSelectionModel(lsm);

        addDrilldownListener(new DrilldownListenerInterface()
        {

            public void drilldown(DrilldownEvent e)
            {
                logger.debug("Into drilldown");
                Hashtable drillInfo = e.getDrilldownContext();
                Object o = drillInfo
                        .get(DrilldownEvent.DRILLDOWN_KEY_MOUSE_EVENT);
                MouseEvent me = null;
                if (o instanceof MouseEvent)
                    me = (MouseEvent) o;

                // obs stays -1 when the context has no numeric node index, so neither click branch
                // acts.
                int obs = -1;
                o = drillInfo.get(DrilldownEvent.DRILLDOWN_KEY_NODE_OBS_INDEX);
                if (o instanceof Number)
                    obs = ((Number) o).intValue();

                if ((me.getClickCount() == 1) && obs >= 0)
                {
                    // A control-click toggles one node. Clearing a bit also removes that row from
                    // lsm, and then every bit still set is re-added. Example: bs={2,5},
                    // control-click on 5 gives bs={2}, row 5 is removed and row 2 is added again.
                    if (me.isControlDown())
                    {
                        if (bs.get(obs))
                        {
                            bs.clear(obs);
                            lsm.removeSelectionInterval(obs, obs);
                        }
                        else
                            bs.set(obs);
                        if (bs.cardinality() > 0)
                            for (int i = bs.nextSetBit(0); i >= 0; i = bs
                                    .nextSetBit(i + 1))
                                lsm.addSelectionInterval(i, i);
                    }
                    else
                    {
                        // A plain click replaces the whole selection with the clicked node, in
                        // both the BitSet and lsm.
                        bs.clear();
                        bs.set(obs);
                        lsm.clearSelection();
                        lsm.setSelectionInterval(obs, obs);
                    }
                }
                else if (me.getClickCount() >= 2 && obs >= 0)
                {
                	logger.debug("Number of clicks: "+me.getClickCount());
                	// A double click on a node runs EXPANDLINKS directly, with this viewer as the
                	// event source, id 27 and an empty command string.
                	TMToolsAction.EXPANDLINKS
                            .actionPerformed(new ActionEvent(
                    				TMConceptLinksViewer.this,
                                    27, ""));
                }

            }
        });
        // Removes every existing popup item, so the menu holds only the three shared actions added
        // next.
        JPopupMenu treeMenu = this.getPopupMenu();
        while(treeMenu.getComponentCount() > 0){
        	treeMenu.remove(0);
        }
        treeMenu.add(TMToolsAction.RESETVIEW);
        treeMenu.add(TMToolsAction.FILTER_CONCEPTS);
        treeMenu.add(TMToolsAction.EXPANDLINKS);
        
        logger.debug("\n\nFinished Creating TMConceptLinksViewer...");
        
        
    }

    /**
     * Only resetView is deferred to the event dispatch thread. The BitSet reallocation and the
     * action enabling run at once on the calling thread. An empty nodes model disables all three
     * popup actions, and any rows enable them.
     */
    public void resetGUI()
    {
        Runnable runner = new Runnable()
        {
            public void run()
            {
                resetView();
            }
        };
        SwingUtilities.invokeLater(runner);
        bs = new BitSet(nodesModel.getRowCount());
        if(nodesModel.getRowCount() == 0){
        	TMToolsAction.FILTER_CONCEPTS.setEnabled(false);
            TMToolsAction.EXPANDLINKS.setEnabled(false);
            TMToolsAction.RESETVIEW.setEnabled(false);
        }else {
        	TMToolsAction.FILTER_CONCEPTS.setEnabled(true);
            TMToolsAction.EXPANDLINKS.setEnabled(true);
            TMToolsAction.RESETVIEW.setEnabled(true);
        }
    }
   

    /**
     * Resets the treeview on the event dispatch thread.
     */
    public void resetview()
    {
        // Queues the inherited resetView on the event dispatch thread and returns without waiting.
        Runnable runner = new Runnable()
        {
            public void run()
            {
                resetView();
            }
        };
        SwingUtilities.invokeLater(runner);
    }

    public void setColumnWidths()
    {
    }

    public void setColumnPositions()
    {

    }

    /**
     * A null or non-String id value yields an empty selection, but a blank string yields null.
     * Other values are split on semicolons and spaces, for example "3; 7" gives tokens "3" and
     * "7", so the rows are [3, 7]. A non-numeric token throws NumberFormatException to the caller.
     */
    public TMViewerSelection getTMViewerSelection()
    {
    	Object o = getSelectedNodesIds();
    	if (o == null)
    		return new TMViewerSelection(new int[0]);
    	
    	if(!(o instanceof String))
    		return new TMViewerSelection(new int[0]);
    	
    	String ids = (String)o;
    	
    	if (ids.trim().equals(""))
    		return null;
    		
    	StringTokenizer st = new StringTokenizer(ids, "; ");

    	int noOfNodes = st.countTokens();
    	int[] selection = new int[noOfNodes];
    	int i = 0;
    	while(st.hasMoreTokens())
    	{
    		selection[i++] = Integer.parseInt(st.nextToken());
    	}
    	
    	// With a single token, the whole id string is parsed again. For "4", this gives 4, the
    	// same as the token.
    	if(noOfNodes == 1)
    		selection[0] = Integer.parseInt(ids);
    	
    	return new TMViewerSelection(selection);
    }

    public void tmViewerRefreshed(TMModelRefreshedEvent tre)
    {
        // On success, the GUI is reset and listeners receive true. If resetGUI or the notification
        // throws, the trace is printed and the code falls through to notify false. A failed
        // refresh notifies false directly.
        if (tre.getSuccess() == true)
        {
            try
            {
                resetGUI();
                fireViewUpdated(true);
                return;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        } 
        fireViewUpdated(false);
    }

    /**
     * Holds TMViewerListener entries as class and listener pairs, so fireViewUpdated steps through
     * the array two at a time.
     */
    protected EventListenerList treeListenerList = new EventListenerList();

    public void addTMViewerListener(TMViewerListener l)
    {
        treeListenerList.add(TMViewerListener.class, l);
    }

    public void removeTMViewerListener(TMViewerListener l)
    {
        treeListenerList.remove(TMViewerListener.class, l);
    }

    public void fireViewUpdated(boolean success)
    {
        // One event object is shared by all listeners. Each pair is visited from the end, so the
        // most recently added listener is notified first.
        TMViewerResetEvent vre = new TMViewerResetEvent(this, success);

        // Guaranteed to return a non-null array
        Object[] listeners = treeListenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == TMViewerListener.class)
            {
                ((TMViewerListener) listeners[i + 1]).updateView(vre);
            }
        }
    }

    public boolean preCheck(int minRows, int maxRows)
    {
        return checkNumberOfRows(minRows, maxRows);
    }

    /* preCheckFindSimilar checks the number of selected nodes to which Find Similar
       is to be applied. */
    public boolean preCheckFindSimilar(int minRows, int maxRows) {
	    try {
	        // checkNumberOfRows catches its own exceptions, so this handler only sees what escapes
	        // it.
	        return checkNumberOfRows(minRows, maxRows);
	    }catch (Exception e) {
	        TextMiningUtility.handleException(e);
	        return false;
	    } 
	}

    /**
     * Picks a message key from RB_2 by whether min equals max and whether the limit is 1. It
     * formats the key with the count, throws the message, and catches it again to pass to
     * handleException, returning false. Example: min=2, max=5 with 6 nodes selected uses
     * selectonlymaxnodes with "5". A null selection raises NullPointerException, which is handled
     * the same way and also returns false.
     */
    protected boolean checkNumberOfRows(int minNodes, int maxNodes)
    {
        try
        {
            int[] selectedNodes = getTMViewerSelection().getSelectedRows();

            if (selectedNodes.length < minNodes)
            {
                logger
                        .debug("\n\nInto selectedRows.length < minRows of TMSASJTable");
                String temp = null;
                if (minNodes == maxNodes)
                {
                    if (minNodes == 1)
                        temp = TabularView.RB_2
                                .getString("messages.tm.selectonenodeonly.txt");
                    else
                        temp = TabularView.RB_2
                                .getString("messages.tm.selectnnodes.txt");
                }
                else
                {
                    if (minNodes == 1)
                        temp = TabularView.RB_2
                                .getString("messages.tm.selectonenode.txt");
                    else
                        temp = TabularView.RB_2
                                .getString("messages.tm.selectminnodes.txt");
                }
                // The count is passed as a String, so MessageFormat inserts the digits as they
                // are, without locale number formatting.
                String atleastMinimumRows = MessageFormat.format(temp, ""
                        + minNodes);
                throw new Exception(atleastMinimumRows);
            }

            int selectedNo = selectedNodes.length;
            if (selectedNo > maxNodes)
            {
                logger
                        .debug("\n\n Into selectedRows.length > maxRows of TMSASJTable ");
                String temp = null;
                if (maxNodes == 1)
                    temp = TabularView.RB_2
                            .getString("messages.tm.selectonlyonenode.txt");
                else
                    temp = TabularView.RB_2
                            .getString("messages.tm.selectonlymaxnodes.txt");
                String onlyMaxRows = MessageFormat.format(temp, "" + maxNodes);

                throw new Exception(onlyMaxRows);
            }
            return true;
        }
        catch(Exception e)
        {
            TextMiningUtility.handleException(e);
        }
        return false; 
    }

    public void setSelection()
    {
    	// Stores a snapshot, so getSelection returns the selection as of the last setSelection
    	// call, not the live one.
    	selection =getTMViewerSelection();
    }

    public TMViewerSelection getSelection() {
        return selection;
    }

    public void containsRow(String operation) throws Exception {
	}

	public void clear() {
        
    }

    public TMModel getTMModel()
    {
        // Only the nodes model is exposed, and the links model stays internal.
        return nodesModel;
    }

    public void clearSelection()
    {
        DataFilterReadInterface dfri = getFilter(0);
        // The cast assumes filter 0 is a JTableDataFilter; any other filter type throws
        // ClassCastException here.
        ListSelectionModel  lsm =( ( JTableDataFilter)dfri).getListSelectionModel();
        lsm.clearSelection();
                
    }

    public void printView()
    {
        Print.print(this);
    }

    public Hashtable getStateTable()
    {
        // The table is only stored and returned, and this class never reads it.
        return stateTable;
    }

    public void setStateTable(Hashtable stateTable)
    {
        this.stateTable = stateTable;
    }

	public String getSelectedTermId() {
		return selectedTermId;
	}

	public void setSelectedTermId(String selectedTermId) {
		this.selectedTermId = selectedTermId;
	}

}
