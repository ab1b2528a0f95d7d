package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.graphics.silk.TreeviewComponent;
import com.ralnoro.graphics.silk.data.JTableDataFilter;
import com.ralnoro.graphics.silk.event.DrilldownEvent;
import com.ralnoro.graphics.silk.event.DrilldownListenerInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.Dimension;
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

import org.apache.log4j.Logger;

/**
 * Tree view of hierarchical clusters, built from a nodes model and a links model.
 */
public class TMHClustersViewer extends TreeviewComponent implements TMViewer {

	protected TMViewerRegistry TMViewManager;
	private TMModel nodesModel, linksModel;

	protected int modelType;

	protected TMViewerSelection selection;

	protected BitSet bs;

	// logger
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");

	public TMHClustersViewer(TMModel nodes, TMModel links) throws Exception {
		super();
		logger.debug("\n\nCreating TMConceptLinksViewer...");

		// nodes or obs of the results table
		this.nodesModel = nodes;
		// links of the results table
		this.linksModel = links;
		// set node model
		setDataSource(0, this.nodesModel);
		// Maps nodes-table columns to the treeview's ID, Label and Info roles. The links table
		// below uses ID, From, To and Width.
		setRole(0, HRNodesTMXMLData.KEY_COLUMN_NAME, "ID");
		setRole(0, HRNodesTMXMLData.LABEL_COLUMN_NAME, "Label");
		setRole(0, HRNodesTMXMLData.CLUS_DESC_COLUMN_NAME, "Info");

		// set link model
		setDataSource(1, this.linksModel);
		setRole(1, HRLinksTMXMLData.LINK_ID_COLUMN_NAME, "ID");
		setRole(1, HRLinksTMXMLData.FROM_KEY_COLUMN_NAME, "From");
		setRole(1, HRLinksTMXMLData.TO_KEY_COLUMN_NAME, "To");
		setRole(1, HRLinksTMXMLData.STRENGTH_COLUMN_NAME, "Width");

		// set dendrogram(cutoff) layout(default:100%)
		setCutoffFactor(1.0);
		// set event mode to drilldown mode to enable valid event selection
		this.setActionMode(8);

		this.setPreferredSize(new Dimension(250, 250));

		// load from the datasource
		this.load();

		// get data filter of nodes table
		DataFilterReadInterface dfri = this.getFilter(0);

		// create a list selection model to manage selection for node table
		ListSelectionModel lsm = new DefaultListSelectionModel();
		// Selection changes from the drilldown listener reach the nodes table only if the filter
		// is a JTableDataFilter.
		if (dfri instanceof JTableDataFilter) {
			((JTableDataFilter) dfri).setListSelectionModel(lsm);
		}

		// set an event listener to process the drilldown action
		this.addDrilldownListener(new DrilldownListenerInterface() {
			public void drilldown(DrilldownEvent e) {
				logger.debug("Into drilldown");
				Hashtable drillInfo = e.getDrilldownContext();
				Object o;
				// find the event
				o = drillInfo.get(DrilldownEvent.DRILLDOWN_KEY_MOUSE_EVENT);
				MouseEvent me = null;
				if (o instanceof java.awt.event.MouseEvent)
					me = (MouseEvent) o;
				int obs = -1;
				// find the observation index
				o = drillInfo.get(DrilldownEvent.DRILLDOWN_KEY_NODE_OBS_INDEX);
				if (o instanceof Number)
					obs = ((Number) o).intValue();
				// single click on a node
				if (me != null && me.getClickCount() == 1 && obs >= 0) {
					if (me.isControlDown()) {
						// bs is created in resetGUI, so resetGUI has to run before the first
						// click.
						if (bs.get(obs)) {
							bs.clear(obs);
							lsm.removeSelectionInterval(obs, obs);
						} else
							bs.set(obs);
						// A control-click toggles the node, then adds every still-set index back
						// to the selection model.
						if (bs.cardinality() > 0) {
							for (int i = bs.nextSetBit(0); i >= 0; i = bs
									.nextSetBit(i + 1))
								lsm.addSelectionInterval(i, i);
						}
					}
					else {
						// A plain click replaces the whole selection with the clicked node.
						bs.clear();
						bs.set(obs);
						lsm.clearSelection();
						lsm.setSelectionInterval(obs, obs);
					}
				}
			}
		});
		JPopupMenu treeMenu = getPopupMenu();
		// remove the default items from the menu
		for (int i = treeMenu.getComponentCount(); i > 0; i--) {
			treeMenu.remove(0);
		}

		treeMenu.add(TMToolsAction.RESETVIEW);

		// adding the filtercluster action to the Tree menu
		treeMenu.add(TMToolsAction.FILTER_HCLUSTERS);

		logger.debug("\n\nFinished Creating TMConceptLinksViewer...");
	}

	/**
	 * Resets the fields of the viewer
	 */
	public void resetGUI() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				resetView();
			}
		});
		// The bit set is rebuilt at the current row count on each reset, which drops any earlier
		// selection.
		bs = new BitSet(nodesModel.getRowCount());
		// The cluster filter action is shared and static, so it is enabled only while the nodes
		// model has rows.
		if (nodesModel.getRowCount() == 0)
			TMToolsAction.FILTER_HCLUSTERS.setEnabled(false);
		else
			TMToolsAction.FILTER_HCLUSTERS.setEnabled(true);
	}

	public void resetview() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				resetView();
			}
		});
	}

	public void setColumnWidths() {

	}

	public void setColumnPositions() {

	}

	/**
	 * Returns the Selected rows
	 * 
	 * @return TMViewerSelection
	 */
	public TMViewerSelection getTMViewerSelection() {
		Object o = this.getSelectedNodesIds();
		if (o == null)
			return new TMViewerSelection(new int[] {});
		if (!(o instanceof String))
			return new TMViewerSelection(new int[] {});
		String ids = (String) o;
		// Ids are split on ';' and spaces, so "3; 7" gives {3, 7}. A blank string returns null,
		// while a missing or non-string value returns an empty selection.
		if (ids.trim().equals(""))
			return null;
		StringTokenizer st = new StringTokenizer(ids, "; ");
		int noOfNodes = st.countTokens();
		int[] selection = new int[noOfNodes];
		int i = 0;
		while (st.hasMoreTokens()) {
			selection[i++] = Integer.parseInt(st.nextToken());

		}
		if (noOfNodes == 1) {
			selection[0] = Integer.parseInt(ids);

		}
		return new TMViewerSelection(selection);
	}

	public void tmViewerRefreshed(TMModelRefreshedEvent tre) {
		if (tre.getSuccess()) {
			try {
				resetGUI();
				fireViewUpdated(true);
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Listeners get false when the refresh failed or resetGUI threw.
		fireViewUpdated(false);
	}

	protected EventListenerList treeListenerList = new EventListenerList();

	public void addTMViewerListener(TMViewerListener l) {
		treeListenerList.add(TMViewerListener.class, l);
	}

	public void removeTMViewerListener(TMViewerListener l) {
		treeListenerList.remove(TMViewerListener.class, l);
	}

	// Called when the model is refreshed
	public void fireViewUpdated(boolean success) {
		TMViewerResetEvent vre = new TMViewerResetEvent(this, success);

		// Guaranteed to return a non-null array
		Object[] listeners = treeListenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == TMViewerListener.class) {
				((TMViewerListener) listeners[i + 1]).updateView(vre);
			}
		}
	}

	/**
	 * Checks to see whether the selected rows are within the minimum and
	 * maximum number of rows for running the clustering algorithms.
	 * 
	 * @param minRows
	 *            the minimum number of rows
	 * @param maxRows
	 *            the maximum number of rows
	 * @return true if the selection is good
	 */
	public boolean preCheck(int minRows, int maxRows) {
		return checkNumberOfRows(minRows, maxRows);
	}

	/**
	 * Checks to see whether the selected rows are within the minimum and
	 * maximum number of rows for Find Similar.
	 * 
	 * @param minRows
	 *            the minimum number of rows
	 * @param maxRows
	 *            the maximum number of rows
	 * @return true if the selection is good
	 */
	public boolean preCheckFindSimilar(int minRows, int maxRows) {
		try {
			// Find Similar is allowed only when the clusterWhich property is 1. Otherwise the
			// message is shown and false is returned.
			if (TextMiningUtility.getIntegerProperty("clusterWhich", false)
					.intValue() != 1)
				throw new Exception(
						TabularView.RB_2
								.getString("exception.gui.clusterstable.fsonsvd.txt"));

			return checkNumberOfRows(minRows, maxRows);
		} catch (Exception e) {
			TextMiningUtility.handleException(e);
		}
		return false;
	}

	/**
	 * Checks whether the right number of rows are selected.
	 * 
	 * @param minNodes
	 *            minimum number of rows
	 * @param maxNodes
	 *            maximum number of rows
	 * @return true if the selection is ok
	 */
	protected boolean checkNumberOfRows(int minNodes, int maxNodes) {
		int[] selectedNodes;
		try {
			// A null selection counts as zero selected nodes.
			if (getTMViewerSelection() == null)
				selectedNodes = new int[0];
			else
				selectedNodes = getTMViewerSelection().getSelectedRows();
			
			if (selectedNodes.length < minNodes) {
				logger.debug("\n\nInto selectedRows.length < minRows of TMSASJTable");
				String temp = null;
				// The message depends on the bounds. For example, min 2, max 2 with one node
				// selected uses selectnnodes formatted with "2".
				if (minNodes == maxNodes) {
					if (minNodes == 1) {
						temp = TabularView.RB_2
								.getString("messages.tm.selectonenodeonly.txt");
					} else {
						temp = TabularView.RB_2
								.getString("messages.tm.selectnnodes.txt");
					}
				} else if (minNodes == 1)
					temp = TabularView.RB_2
							.getString("messages.tm.selectonenode.txt");
				else
					temp = TabularView.RB_2
							.getString("messages.tm.selectminnodes.txt");
				String atleastMinimumRows = MessageFormat.format(temp, ""
						+ minNodes);
				throw new Exception(atleastMinimumRows);
			}
			int selectedNo = selectedNodes.length;
			if (selectedNo > maxNodes) {
				logger.debug("\n\n Into selectedRows.length > maxRows of TMSASJTable ");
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
		}

		catch (Exception e) {
			TextMiningUtility.handleException(e);
			return false;
		}
		return true;
	}

	/**
	 * Implements abstract method from TMViewer interface. We do not handle
	 * selections from within this viewer. Therefore, we do nothing here.
	 * 
	 */
	public void setSelection() {

	};

	/**
	 * Returns the current selection of rows from the table.
	 * 
	 * @return TMViewerSelection the selected rows
	 */
	public TMViewerSelection getSelection() {
		return selection;
	};

	public void containsRow(String operation) throws Exception {
	};

	public void clear() {
	};

	public TMModel getTMModel() {
		return nodesModel;
	}

	public void printView() {
		Print.print(this);
	}

	public void clearSelection() {
		DataFilterReadInterface dfri = this.getFilter(0);
		// Assumes filter 0 is a JTableDataFilter, as set up in the constructor; otherwise the cast
		// fails.
		ListSelectionModel lsm = ((JTableDataFilter) dfri).getListSelectionModel();
		lsm.clearSelection();
	}
}
