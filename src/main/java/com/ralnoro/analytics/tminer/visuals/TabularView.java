/*
 * Abstract base for text-mining result views that show a table inside the results viewer window.
 * init runs once per view: it loads node properties into a shared static map, resets the
 * "bSaveStart" property, stores the content provider, lets the subclass build its model and table,
 * links them, and then registers the view with the shared TMViewerRegistry. After that, setupMenu
 * and setToolBar rebuild the viewer's menus and toolbar around shared static actions aimed at this
 * view's table. Neither does anything until init has finished. term syncs the terms table's toggle
 * state once, unlocks and clears the registry, and dispose drops the table, the model and the
 * static state.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.apps.session.util.XML;
import com.ralnoro.analytics.eminer.visuals.ActionButton;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.analytics.eminer.visuals.results.ResultsContentProvider;
import com.ralnoro.analytics.eminer.visuals.results.ResultsViewer;
import com.ralnoro.analytics.eminer.visuals.results.ToolResultData;
import com.ralnoro.analytics.eminer.visuals.results.ToolResultView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.Printable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class TabularView extends ToolResultView implements Printable, TMViewerListener {

	/**
	 * Shared registry taken in init. The view adds itself to it, setupMenu asks it whether view 3
	 * exists, and term unlocks and clears it.
	 */
	protected TMViewerRegistry TMViewManager;
	protected JScrollPane jsp;
	/**
	 * Horizontal scroll position saved by setHsbValue and restored by addView. It is -1 until a
	 * position has been saved.
	 */
	protected int hsbValue = -1;

	protected int modelType;

	public static String VIEW_NAME = "";

	/**
	 * Static, so it is shared by every subclass. The popup, the Tools menu and the toolbar branch
	 * on whether it is "Concepts", "HClusters" or anything else.
	 */
	protected static String VIEW_NAME_IN_ENGLISH = "";

	/**
	 * Static and overwritten by createCommonReferences on each init, so static helpers see the
	 * provider of the view initialized most recently.
	 */
	protected static ResultsContentProvider provider = null;
	/**
	 * Loaded only by the first init after start or after dispose. Later views reuse the same
	 * static map.
	 */
	protected static Map PROPERTIES = null;
	protected TMViewer m_table;
	protected JModel m_tableModel;
	static ResourceBundle RB_2 = ResourceBundle.getBundle("com.ralnoro.analytics.tminer.visuals.PropertyBundle");
	protected String m_fileKey;

	/**
	 * Filled by setupTargetVariables from the server's VIEWVARIABLES reply and read through
	 * getTargetVariables. dispose resets it to null.
	 */
	private static String[] m_idsViewVariables = null;

	protected JMenu m_file;
	protected JMenu m_tools;
	protected JMenu m_editMenu;
	protected JPopupMenu m_popup;

	protected JScrollPane m_scrollPane;
	protected String m_viewerKey;
	protected String m_datasetName;
	protected Exception m_exception;
	/**
	 * Becomes true only after every step of init succeeds. setupMenu, setToolBar and term return
	 * early while it is false, so a view whose init threw never touches the menus or the registry.
	 */
	protected boolean initRan = false;

	protected static boolean ifSaveSynonyms = false;
	protected static boolean ifSaveStartStop = false;
	/**
	 * Static guard so the toggle sync in term runs once even when several views terminate.
	 * getSessionObjects resets it.
	 */
	private static boolean m_ifTermRan = false;

	protected TMXMLData data;

	private static Logger logger = Logger.getLogger(TabularView.class);

	/**
	 * Called by the results viewer when the tool view window is displayed.
	 */
	public void init() throws ResultViewException, Exception {
		logger.debug("\n\n****Into Init() of " + getClass() + "...");
		super.init();

		TMViewManager = TMViewerRegistry.getInstance();
		// Only the first view to initialize fetches the properties for NodeAction.node. dispose
		// sets the map back to null, which forces a new fetch.
		if (PROPERTIES == null) {
			PROPERTIES = WorkspaceAction.getWorkspace().getNodeProperties(NodeAction.node);
		}
		printNodeProperties(PROPERTIES);
		TextMiningUtility.putProperty("bSaveStart", "N");
		// The provider is stored before the subclass builds its model, because getDatasetName
		// reads the static provider.
		createCommonReferences();
		createTableModel();
		logger.debug("\n\nFinished Creating Table Model...");
		// The base createTable does nothing, so m_table can stay null and the listener
		// registration below is guarded.
		createTable(m_tableModel);
		if (m_table != null) {
			// The table listens on the model so that model changes reach the displayed table.
			m_tableModel.addTMModelListener(m_table);
		}
		setupTarget();
		registerMouseWithViewer();
		initRan = true;
		TMViewManager.addTv(this);
	}

	/**
	 * This abstract method has to be defined by all the subclasses. The subclasses should specify what TMModel they are
	 * intended to register with.
	 */
	protected abstract void setupTarget();

	/**
	 * Create table model representing the data in the SAS dataset. Must be defined by all children that extend this
	 * class.
	 */
	protected abstract void createTableModel() throws Exception;

	/**
	 * In case Visual Text Miner data on the SAS server is regenerated, this method should be executed to update the
	 * currently displayed view.
	 */
	protected abstract void updateView() throws Exception;

	/**
	 * Initializes the popup menu shown on a right click in the table.
	 */
	private void createCommonPopup() {

		// The popup mirrors the view-dependent part of the Tools menu. Concepts gets the concept
		// filter and expand links, HClusters gets the hierarchical filter, every other view gets
		// filter, filter-where and find similar, and every view ends with Clear.
		m_popup = new JPopupMenu();
		if (!(VIEW_NAME_IN_ENGLISH.equals("Concepts") || VIEW_NAME_IN_ENGLISH.equals("HClusters"))) {

			m_popup.add(TMToolsAction.FILTER);
			JMenuItem item1 = new JMenuItem(TMToolsAction.FILTERWHERE);
			// The label key is built from the lowercased view name; for a view name "Terms" it
			// becomes "menus.tm.tools.termsfilterwhereaction.txt". A name without a matching key
			// makes getString throw MissingResourceException.
			TextMiningUtility.setup(item1, RB_2.getString("menus.tm.tools." + VIEW_NAME_IN_ENGLISH.toLowerCase() + "filterwhereaction.txt"));
			m_popup.add(item1);
			m_popup.add(TMToolsAction.FINDSIMILAR);
		}
		else if (VIEW_NAME_IN_ENGLISH.equals("Concepts")) {
			m_popup.add(TMToolsAction.FILTER_CONCEPTS);
			m_popup.add(TMToolsAction.EXPANDLINKS);
		}
		else if (VIEW_NAME_IN_ENGLISH.equals("HClusters")) {
			m_popup.add(TMToolsAction.FILTER_HCLUSTERS);
		}
		m_popup.add(TMEditAction.CLEAR);

	}

	protected void createCommonReferences() throws Exception {
		provider = this.getContentProvider();
	}

	protected void getSessionObjects() throws Exception {

		// Resets the static guard so the next term performs the toggle sync again.
		m_ifTermRan = false;

		if (getResultsViewer() instanceof JFrame) {

			((JFrame) getResultsViewer()).setTitle(RB_2.getString("titles.tm.resultsviewer.txt"));

			// The frame becomes TMAction.WINDOW, which setupMenu repaints and setupTargetVariables
			// casts to ResultsViewer. Any viewer that is not a JFrame ends in the exception below.
			TMAction.WINDOW = (JFrame) getResultsViewer();
			return;
		}

		throw new Exception(RB_2.getString("exception.gui.results.windownotfound"));
	}

	/**
	 * Reads the viewer's result key and the name of the dataset associated with it.
	 */
	protected void getFrameWorkReferences() throws Exception {

		// Only the first required key is used. When no keys are returned, m_viewerKey keeps its
		// earlier value, which is null on a fresh view.
		if (getRequiredResultKeys() != null) {
			m_viewerKey = getRequiredResultKeys()[0];
		}

		logger.debug("\n\nKey associated with the table in viewer " + getDescription() + " is: " + m_viewerKey);

		// Get the name of the dataset from the provider
		m_datasetName = getContentProvider().getData(getNodeid(), m_viewerKey).getFileName();
		logger.debug("\n\nThe name of the dataset is: " + m_datasetName);

		// A missing or empty file name is reported as a ResultViewException with code 2, and its
		// message is formatted with the viewer key.
		if (m_datasetName == null || m_datasetName.length() == 0) {
			String dsnull = MessageFormat.format(RB_2.getString("messages.tm.ds.txt"), new Object[] { m_viewerKey });
			throw new ResultViewException(2, dsnull);
		}
	}

	/**
	 * Creates the table for the given model. Subclasses override this.
	 */
	protected void createTable(TableModel m_tableModel) throws Exception {
	}

	/**
	 * Sets up viewVariables on server.
	 * @throws Exception
	 */
	private static void setupTargetVariables(String key) throws Exception {
		try {
			// Parse output to get variables
			String m_returnList = WorkspaceAction.getWorkspace().doRequest(NodeAction.node, "getTargetVars", "<inputList/>");

			Document dom = XML.parse(m_returnList);
			Node rootNode = dom.getDocumentElement();

			rootNode.normalize();
			ArrayList viewVarList = new ArrayList();

			Node viewVariablesNode = XML.findNode(rootNode, "VIEWVARIABLES");

			NodeList variablesNodeList = null;

			// If the VIEWVARIABLES node is missing or has no children, the list stays null and the
			// whole block is skipped, leaving m_idsViewVariables unchanged.
			if ((viewVariablesNode != null) && (viewVariablesNode.hasChildNodes())) {
				variablesNodeList = viewVariablesNode.getChildNodes();
			}

			if (variablesNodeList != null) {
				NamedNodeMap attributes;
				String val = null;

				for (int j = 0; j < variablesNodeList.getLength(); j++) {
					Node variable = variablesNodeList.item(j);

					// Type 1 is Node.ELEMENT_NODE, so text and comment children are skipped. Each
					// element adds its Name attribute, in document order.
					if (variable.getNodeType() == 1) {
						attributes = variable.getAttributes();

						val = XML.getAttribute(attributes, "Name");
						viewVarList.add(val);
					}
				}

				if (viewVarList != null) {
					// A reply with no element children yields a zero-length array rather than
					// null.
					m_idsViewVariables = (String[]) viewVarList.toArray(new String[0]);
				}

				String viewvarnull = MessageFormat.format(RB_2.getString("messages.tm.viewvarsnull.txt"), new Object[] { key });

				if (m_idsViewVariables == null) {
					throw new Exception(viewvarnull);
				}

				ResultsViewer rv = (ResultsViewer) TMAction.WINDOW;

				// Publishes the names on the results viewer under the key
				// String[].class.getName(), which is "[Ljava.lang.String;".
				rv.setUserObject(String[].class.getName(), m_idsViewVariables);
			}
		}
		catch (Exception e) {
			// Every failure, including parse errors and the null-variables message, goes to
			// handleException and is not rethrown to the caller.
			TextMiningUtility.handleException(e);
		}
	}

	/**
	 * Logs every node property with its value and the value's class.
	 */
	protected static void printNodeProperties(Map nodeProperties) {
		// Keys and values are paired by index, so this relies on values() and keySet() of the same
		// map iterating in the same order.
		Collection values = nodeProperties.values();
		Object[] arrValues = values.toArray();
		Set keySet = nodeProperties.keySet();
		Object[] arrKeys = keySet.toArray();
		for (int i = 0; i < arrValues.length; i++) {
			if (arrValues[i] != null) {
				logger.debug(arrKeys[i].toString() + " = " + arrValues[i].toString() + " of  " + arrValues[i].getClass());
			}
			else {
				logger.debug(arrKeys[i].toString() + " = null");
			}
		}
	}

	/**
	 * Extracts the dataset key from the report model data that is returned by the getReportModelData method from the
	 * node.
	 * @param node XML document returned from the node
	 * @return Returns a key from the report model.
	 */
	protected String extractKeyFromReportDataModel(Node node) throws Exception {
		logger.debug("\n\nReportDataModel is: \n\n" + node);

		// Normalizing merges adjacent text nodes before the search for "Keys".
		node.normalize();
		Node keys = XML.findNode(node, "Keys");

		Node key = XML.findNode(keys, "KEY"); // Extract the first key node
		NamedNodeMap keyAttrs = key.getAttributes();

		// The NAME attribute is cached in m_fileKey, so getFileKey parses the report model only
		// once.
		m_fileKey = XML.getAttribute(keyAttrs, "NAME");
		logger.debug("File Key is: " + m_fileKey);

		return m_fileKey;
	}

	protected void createMenuItems(JMenuBar menuBar) {
		JMenuItem item;

		// The Tools menu is built new on each call. m_file must already hold the bar's first menu,
		// which setupMenu assigns before calling here.
		m_tools = new JMenu();
		VisualUtilities.setup(m_tools, RB_2.getString("menus.common.tools.txt"));

		m_file.add(TMFileAction.SAVE_SYNONYMS_LIST);
		m_file.add(TMFileAction.SAVE_START_LIST);
		m_file.add(TMFileAction.SAVE_STOP_LIST);
		m_file.addSeparator();
		m_file.add(TMFileAction.PRINT);
		m_file.add(TMFileAction.CLOSE);

		String view = VIEW_NAME_IN_ENGLISH;

		if (!(VIEW_NAME_IN_ENGLISH.equals("Concepts") || VIEW_NAME_IN_ENGLISH.equals("HClusters"))) {
			m_tools.add(TMToolsAction.FILTER);
			JMenuItem item6 = new JMenuItem(TMToolsAction.FILTERWHERE);
			TextMiningUtility.setup(item6, RB_2.getString("menus.tm.tools." + view.toLowerCase() + "filterwhereaction.txt"));
			m_tools.add(item6);
			m_tools.add(TMToolsAction.FINDSIMILAR);
		}
		else if (VIEW_NAME_IN_ENGLISH.equals("Concepts")) {
			m_tools.add(TMToolsAction.RESETVIEW);
			m_tools.add(TMToolsAction.FILTER_CONCEPTS);
			m_tools.add(TMToolsAction.EXPANDLINKS);
		}
		else if (VIEW_NAME_IN_ENGLISH.equals("HClusters")) {
			m_tools.add(TMToolsAction.RESETVIEW);
			m_tools.add(TMToolsAction.FILTER_HCLUSTERS);
		}

		m_tools.add(TMToolsAction.UNDO);
		m_tools.add(TMToolsAction.SHOWALL);

		m_tools.addSeparator();
		item = new JMenuItem(TMToolsAction.COMPUTE_SVD);
		TextMiningUtility.setup(item, RB_2.getString("menus.tm.tools.computesvdaction.txt"));
		m_tools.add(item);
		m_tools.add(TMToolsAction.ROLLUP_TERMS);
		m_tools.add(TMToolsAction.CLUSTER_DOCS);

		m_tools.addSeparator();
		m_tools.add(TMToolsAction.REWEIGHT_TERMS);
		m_tools.add(TMToolsAction.SET_SVD_DIMENSIONS);
		m_tools.addSeparator();
		m_tools.add(TMToolsAction.TOGGLE_SHOW_FULL_TEXT);

		TMViewManager.getTv(3);
		m_tools.add(TMToolsAction.VIEW_HIERARCHICAL_CLUSTERS);

		// The bar's second menu is reused as the Edit menu, emptied and left holding only Clear.
		m_editMenu = menuBar.getMenu(1);
		m_editMenu.removeAll();
		m_editMenu.add(TMEditAction.CLEAR);

		// The popup is built here, so showPopup needs setupMenu to have run first.
		createCommonPopup();

	}

	public void setupMenu(JMenuBar menuBar) {
		// The menu bar is rearranged into File, Edit, Tools, View and Window at positions 0 to 4.
		if (!initRan) {
			return;
		}

		// File menu
		if (menuBar.getMenu(0) != null) {
			m_file = menuBar.getMenu(0);
			m_file.removeAll();
		}

		createMenuItems(menuBar);

		if (menuBar.getMenu(1) != null) {
			menuBar.remove(1);
		}
		menuBar.add(m_editMenu, 1);

		// View menu
		JMenu viewMenu = null;

		if (menuBar.getMenu(2) != null) {
			viewMenu = menuBar.getMenu(2);
			// The View menu loses its last three items before it moves from position 2 to position
			// 3.
			viewMenu.remove(viewMenu.getItemCount() - 1);
			viewMenu.remove(viewMenu.getItemCount() - 1);
			viewMenu.remove(viewMenu.getItemCount() - 1);
			menuBar.remove(2);
		}

		menuBar.add(m_tools, 2);

		// Window menu
		JMenu windowMenu = null;

		if (menuBar.getMenu(3) != null) {
			windowMenu = menuBar.getMenu(3);
			menuBar.remove(3);
		}

		menuBar.add(viewMenu, 3);

		// For each item whose label matches the text-cluster label, the View menu's third item is
		// enabled only while the registry holds view 3.
		for (int i = 0; i < viewMenu.getMenuComponentCount(); i++) {
			if (viewMenu.getItem(i).getLabel().equalsIgnoreCase(RB_2.getString("properties.code.textcluster.txt"))) {

				// Enable the third view menu item only while a clusters view is registered
				if (TMViewManager.getTv(3) == null) {
					viewMenu.getItem(2).getAction().setEnabled(false);
				}
				else {
					viewMenu.getItem(2).getAction().setEnabled(true);
				}
			}
		}

		// The Window menu taken from position 3 is put back at position 4.
		menuBar.add(windowMenu, 4);

		// These actions are shared statics, so the table of the last view to set up menus becomes
		// their target.
		TMToolsAction.COMPUTE_SVD.setTarget(m_table);
		TMToolsAction.ROLLUP_TERMS.setTarget(m_table);
		TMToolsAction.CLUSTER_DOCS.setTarget(m_table);
		TMToolsAction.REWEIGHT_TERMS.setTarget(m_table);
		TMToolsAction.SET_SVD_DIMENSIONS.setTarget(m_table);

		TMFileAction.SAVE_SYNONYMS_LIST.setTarget(m_table);
		TMFileAction.SAVE_START_LIST.setTarget(m_table);
		TMFileAction.SAVE_STOP_LIST.setTarget(m_table);
		TMFileAction.CLOSE.setTarget(m_table);

		try {

			// "Y" or "true", in any case, enables Set SVD Dimensions, and any other value disables
			// it. An exception skips the update and is reported.
			String computeSVD = TextMiningUtility.getStringProperty("computeSVD", false);
			boolean isEnabled = false;

			if (computeSVD.equalsIgnoreCase("Y") || computeSVD.equalsIgnoreCase("true")) {
				isEnabled = true;
			}

			TMToolsAction.SET_SVD_DIMENSIONS.setEnabled(isEnabled);
		}
		catch (Exception e) {
			TextMiningUtility.handleException(e);
		}

		if (TMAction.WINDOW != null)
			TMAction.WINDOW.repaint();

	}

	public void setToolBar(JToolBar toolBar) {
		if (!initRan)
			return;

		// The toolbar is emptied and rebuilt. Only the first button depends on the view name; the
		// rest are the same for every view, in three groups each set off by a double separator.
		toolBar.removeAll();
		if (VIEW_NAME_IN_ENGLISH.equals("Concepts")) {
			toolBar.add(new ActionButton(TMToolsAction.FILTER_CONCEPTS));
		}
		else if (VIEW_NAME_IN_ENGLISH.equals("HClusters")) {
			toolBar.add(new ActionButton(TMToolsAction.FILTER_HCLUSTERS));
		}
		else {
			toolBar.add(new ActionButton(TMToolsAction.FILTER));
		}
		toolBar.add(new ActionButton(TMToolsAction.SHOWALL));
		toolBar.add(new ActionButton(TMToolsAction.FINDSIMILAR));
		toolBar.add(new ActionButton(TMToolsAction.UNDO));

		toolBar.addSeparator();
		toolBar.addSeparator();

		toolBar.add(new ActionButton(TMToolsAction.COMPUTE_SVD));
		toolBar.add(new ActionButton(TMToolsAction.ROLLUP_TERMS));
		toolBar.add(new ActionButton(TMToolsAction.CLUSTER_DOCS));

		toolBar.addSeparator();
		toolBar.addSeparator();

		toolBar.add(new ActionButton(TMToolsAction.REWEIGHT_TERMS));
		toolBar.add(new ActionButton(TMToolsAction.SET_SVD_DIMENSIONS));

		toolBar.addSeparator();
		toolBar.addSeparator();

		toolBar.add(new ActionButton(TMToolsAction.TOGGLE_SHOW_FULL_TEXT));
	}

	protected JModel getViewerTableModel() {
		return m_tableModel;
	}

	/**
	 * Overridden by subclasses to update the view from a returnList.
	 * @param returnList String
	 * @throws Exception
	 */
	protected void update(String returnList) throws Exception {

	}

	/**
	 * Overridden by subclasses to update the view.
	 * 
	 * @throws Exception
	 */
	protected void update() throws Exception {

	}

	protected int getIdVariableColumnIndex() {
		return m_tableModel.getIdVariableColumnIndex();

	}

	/**
	 * Object containing the data view can be set through this method
	 * @param o Object to be viewed
	 */
	public void addView(Object o) {
		// Null and non-Component arguments are ignored.
		if (o == null) {
			return;
		}

		if (o instanceof Component) {
			Component view = (Component) o;

			// Earlier content is removed so that the panel holds a single scroll pane.
			if (getComponents().length != 0) {
				removeAll();
			}

			jsp = new JScrollPane(view);
			// Restores the saved position. The initial -1 is clamped by the scroll bar's model to
			// its minimum.
			jsp.getHorizontalScrollBar().setValue(hsbValue);
			add(jsp);

			updateUI();

			logger.debug("isEnabled = " + this.isEnabled());
		}
	}

	protected void saveState() {
		// Saves the scroll position first, then the table's column widths and order. This needs
		// m_table to be non-null, so it cannot run after dispose.
		setHsbValue();
		m_table.setColumnWidths();
		m_table.setColumnPositions();
	}

	protected void setHsbValue() {
		if (jsp == null) {
			return;
		}

		this.hsbValue = jsp.getHorizontalScrollBar().getValue();
	}

	protected void removeViewer() {
		removeAll();
		// validate relays out the now empty container.
		validate();
		logger.debug("\nRemoved All components from " + this);
	}

	public class MouseHandler extends MouseAdapter {
		private int[] selectedRows = null;
		private JTable table = null;

		/**
		 * Tells whether the row under the mouse cursor is one of the selected rows.
		 * @param me
		 * @return true if the row under the cursor is selected
		 */
		private boolean cursorRowSelected(MouseEvent me) {
			for (int i = 0; i < selectedRows.length; i++) {
				// rowAtPoint returns -1 below the last row, which never equals a selected index.
				if (table.rowAtPoint(me.getPoint()) == selectedRows[i]) return true;
			}
			return false;
		}

		public void mouseClicked(MouseEvent me) {

			table = (JTable) m_table;

			// Runs on every click so the view's target is set before any popup action runs.
			setupTarget();

			logger.debug("Table is Editing: " + table.isEditing());
			if (table.isEditing()) {
				selectedRows = new int[] { ((JTable) m_table).getEditingRow() };
			}

			selectedRows = table.getSelectedRows();

			// Check if it is clicked with Right Mouse Button
			if (SwingUtilities.isRightMouseButton(me)) {
				logger.debug("Point is x: " + me.getX() + " Y: " + me.getY());

				logger.debug("Row at this point is: " + table.rowAtPoint(me.getPoint()));
				if (cursorRowSelected(me)) {
					showPopup(me);
				}
				else {
					showPopup(me);
				}
			}
		}

	}

	/**
	 * Display the popup menu
	 * @param me MouseEvent representing a right click on the source JComponent.
	 */
	protected void showPopup(MouseEvent me) {
		// Get the component from which trigger has originated
		m_popup.show(me.getComponent(), me.getX(), me.getY());
	}

	protected abstract void registerMouseWithViewer();

	/**
	 * Releases the view's resources when the results viewer closes it.
	 */
	public void term() {
		logger.debug("\n*******Into term()*********");
		if (!initRan)
			return;

		// Only the first initialized view to terminate syncs the terms toggle and disables the
		// hierarchical clusters action.
		if (!m_ifTermRan) {
			m_ifTermRan = true;
			logger.debug("\nCalling releaseLock() from term()...");
			RB_2.getString("titles.exceptions.general.txt");

			// Bring the toggle state of the terms table in sync with the SAS data before closing
			if (getWorkspace() != null) {
				logger.debug("\nCalling rescore...");
				// Registry slot 1 is checked, and the toggle sync runs only when it holds a
				// TermsTableModel.
				TMModel tmmodel = TMViewManager.getModel(1);
				if (tmmodel != null && tmmodel instanceof TermsTableModel) {
					logger.debug("\nCalling checkAndExecuteToggle...");
					TermsTableModel termsModel = ((TermsTableModel) tmmodel);
					try {
						termsModel.checkAndExecuteToggle();
					}
					catch (Exception e) {
						// A failed toggle is reported and does not stop the rest of term.
						TextMiningUtility.handleException(e);
					}
				}

				TMToolsAction.VIEW_HIERARCHICAL_CLUSTERS.setEnabled(false);
				logger.debug("\nReturned from rescore...");
			}
		}
		// Unlocking and clearing the registry run for every initialized view, not only the first.
		TMViewManager.unLock(null);
		TMViewManager.clear();

		// Local and static state is released before the superclass term runs.
		dispose();
		super.term();
		logger.debug("Term() of TabularView got executed.");
	}

	protected void dispose() {
		// Empties the root pane, if there is one, and disposes the table only when it is a
		// TMSASJTable.
		Container c = this.getRootPane();
		if (c != null) {
			c.removeAll();
		}
		TMSASJTable table = getTable();
		if (table != null) {
			table.dispose();
		}
		m_tableModel = null;
		m_table = null;
		// Clearing these statics also affects other views. The next init fetches PROPERTIES again,
		// and TMService.returnList is discarded.
		PROPERTIES = null;
		TMService.returnList = null;
		if (m_idsViewVariables != null) {
			m_idsViewVariables = null;
		}
	}

	protected int getViewer() {
		return 4;
	}

	protected static String getDatasetName(String dsKey) {
		// Static, so it uses the provider from the most recent init together with NodeAction.node.
		// It needs an init to have run, or provider is null.
		logger.debug("Provider is: " + provider);

		ToolResultData result = provider.getData(NodeAction.node, dsKey);
		logger.debug("result is: " + provider);
		return result.getFileName();
	}

	protected TMViewer getTMViewer() {
		return m_table;
	}

	protected static String[] getTargetVariables() {
		// Null until setupTargetVariables stores a list, and again after dispose.
		return m_idsViewVariables;
	}

	public static ResultsContentProvider getProvider() {
		return provider;
	}

	public String getFileKey() throws Exception {
		// On the first call the key is parsed from getXMLNode(), and later calls return the cached
		// value.
		if (m_fileKey == null) {
			extractKeyFromReportDataModel(getXMLNode());
		}
		return m_fileKey;
	}

	protected TMSASJTable getTable() {
		// Returns null when m_table is null or is some other TMViewer.
		if (m_table instanceof TMSASJTable) {
			return (TMSASJTable) m_table;
		}
		return null;
	}

	public abstract boolean checkViewType(int viewType);

	public void layoutInFrame(Dimension d) {

	}

}
