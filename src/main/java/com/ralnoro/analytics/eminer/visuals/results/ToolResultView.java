/*
 * Base Swing panel for a results viewer that can also act as a Printable. A static initializer
 * reads ToolResultViews.xml from this class's package and registers one ToolResultViewFactory per
 * entry, keyed by type. newInstance picks the factory by the XML element name, and that factory
 * calls load with the node. The data getters pass this view's node id to the
 * ResultsContentProvider, so setContentProvider must come before init or any data access. term can
 * save graph XML and then drops the references the view holds. The desktop pane and the toolbar
 * key are static and shared by every view.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.visuals.EMDesktop;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.sg.datamodel.DataModel;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.InputStream;
import java.io.Reader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.table.TableModel;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A Visual Page to display results
 */

public class ToolResultView extends JPanel implements Printable {


	/**
	 * Static, so setDPane on any view sets the pane returned by getDPane on every view.
	 */
	public static EMDesktop m_desktopPane;

	/**
	 * Static as well: setToolBarKey on any instance changes the key that all instances return.
	 */
	public static String m_toolBarKey;

	/**
	 * Used by setWhereClause and getWhereClause. The viewer where clause is a separate value kept
	 * in tmpWC.
	 */
	protected String tableWhereClause;


	/**
	 * When true, term passes m_silkXML to writeXML before it tears the view down.
	 */
	public boolean userGraph = false;

	public String m_silkXML = null;

	private String customGraphFile;

	/**
	 * When false, term blanks m_silkXML before saving, so an empty string is written in place of
	 * the graph.
	 */
	private boolean isPersistGraph = true;

	/**
	 * Filled once, when the class loads, from ToolResultViews.xml. A later entry with the same
	 * type replaces an earlier one.
	 */
	private static Map viewerTypes = new Hashtable();
	static {
		// Any Throwable while loading goes to ExceptionHandler. The map then stays partly or fully
		// empty, and newInstance returns null for the missing types.
		try {
			InputStream stream = ToolResultView.class.getResourceAsStream("ToolResultViews.xml");
			Document doc = XML.parse(stream);
			NodeList children = doc.getDocumentElement().getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				Node child = children.item(i);
				if (child.getNodeType() == Node.ELEMENT_NODE) {
					ToolResultViewFactory trvm = new ToolResultViewFactory(child);
					viewerTypes.put(trvm.getType(), trvm);
				}
			}
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
		}
	}
	/**
	 * Returns null when no factory is registered for the element name. The factory's own null on
	 * failure is passed through unchanged.
	 */
	public static ToolResultView newInstance(String nodeid, Node xmlnode) {
		String viewerType = xmlnode.getNodeName();
		if (!viewerTypes.containsKey(viewerType))
			return null;
		ToolResultViewFactory trvm = (ToolResultViewFactory) viewerTypes.get(viewerType);
		return trvm.newInstance(nodeid, xmlnode);
	}

	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");

	public static void setDPane(EMDesktop dPane) {
		m_desktopPane = dPane;
	}
	public void setViewerWhereClause(String vWC){
		tmpWC = vWC;
	}
	public String getViewerWhereClause(){
		return(tmpWC);
	}
	/**
	 * Defaults to true, and load changes it only when an AutoDisplay attribute is present.
	 */
	private boolean m_autodisp = true;

	private String m_block;

	protected ResultsContentProvider m_contentProvider;

	
	private String m_description;

	private ImageIcon m_icon;

	protected String m_key;

	private String[] m_keys;

	private Node m_node;

	protected String m_nodeid;

	private String m_param;

	private boolean m_paramApplied = false;

	private ResultsViewer m_resultsViewer;

	// Table Related Data
	public String m_tableDescription;

	private String m_type;

	public ToolResultView() {

	}
	public void activated() {
		// nothing to do by default
	}
	public boolean canCopy() {
		return false;
	}
	public boolean canPrint() {
		return true;
	}
	public void copy() {
		// Nothing
	}
	public void deactivated() {
		// nothing to do by default
	}
	/**
	 * Views without a Block attribute fall into the "DEFAULT" block.
	 */
	public String getBlock() {
		if (m_block == null)
			return "DEFAULT";
		else
			return m_block;
	}
	/**
	 * These delegating getters need m_contentProvider to be set, and term sets it back to null.
	 */
	protected ComponentInfo getComponentInfo(String nodeid) {
		return m_contentProvider.getComponentInfo(nodeid);
	}

	public ResultsContentProvider getContentProvider() {
		return m_contentProvider;
	}
	protected ToolResultData[] getData() {
		return m_contentProvider.getData(m_nodeid);
	}
	protected ToolResultData getData(String key) {
		return m_contentProvider.getData(m_nodeid, key);
	}
	protected DataModel getDataModel(String key) {
		return m_contentProvider.getDataModel(m_nodeid, key);
	}
	public String getDescription() {
		return m_description;
	}
	public EMDesktop getDPane() {
		return m_desktopPane;
	}

	protected String[] getFolderContents(String key) {
		return m_contentProvider.getFolderContents(m_nodeid, key);
	}
	protected ImageIcon getIcon() {
		return m_icon;
	}
	protected InputStream getInputStream(String key) throws Exception {
		return m_contentProvider.getInputStream(m_nodeid, key);
	}
	protected InputStream getInputStream(String key, String filename) throws Exception {
		return m_contentProvider.getInputStream(m_nodeid, key, filename);
	}
	public String getLocalizedDescription() {
		return m_description;
	}
	public String getNodeid() {
		return m_nodeid;
	}

	protected Reader getReader(String key) throws Exception {
		return m_contentProvider.getReader(m_nodeid, key);
	}
	protected Reader getReader(String key, String filename) throws Exception {
		return m_contentProvider.getReader(m_nodeid, key, filename);
	}

	public String[] getRequiredResultKeys() {
		return m_keys;
	}


	public ResultsViewer getResultsViewer() {
		return m_resultsViewer;
	}
	protected TableModel getTableModel(String key) {
		return m_contentProvider.getTableModel(m_nodeid, key);
	}
	public String getToolBarKey() {
		return m_toolBarKey;
	}
	public String getType() {
		return m_type;
	}
	/**
	 * Only an InteractiveResultsContentProvider exposes a workspace. Any other provider gives
	 * null.
	 */
	public MiningWorkspace getWorkspace() {
		if (m_contentProvider instanceof InteractiveResultsContentProvider) {
			return ((InteractiveResultsContentProvider) m_contentProvider).getWorkspace();
		} else
			return null;
	}
	public Node getXMLNode() {
		return m_node;
	}

	/**
	 * When a node id is set, this reads the data entry "EMCUSTOMGRAPH" through the content
	 * provider. Its file name becomes the target that writeXML saves to.
	 */
	public void init() throws ResultViewException, Exception {
		setLayout(new BorderLayout());
		ToolResultData trd = null;
		if (getNodeid() != null) {
			trd = getData("EMCUSTOMGRAPH");
			if (trd != null) {
				customGraphFile = trd.getFileName();
			}
		}
	}
	public boolean isAutoDisplay() {
		return m_autodisp;
	}
	private void ignoreException(Exception e) {
	}

	/**
	 * The Description attribute is looked up in the bundle as
	 * views.descriptions.<lowercased>.fmt.txt, and the raw attribute is kept if the lookup throws.
	 * MessageFormat then puts Parm into {0}. For example, if the bundle gives "Chart for {0}" and
	 * Parm is "age", the description becomes "Chart for age".
	 */
	protected void load(String nodeLabel, Node node) {
		m_nodeid = nodeLabel;
		m_type = node.getNodeName();
		NamedNodeMap attrs = node.getAttributes();
		m_description = XML.getAttribute(attrs, "Description");
		try {
			m_description = VisualUtilities.RB.getString("views.descriptions." + m_description.toLowerCase() + ".fmt.txt");
		} catch (Exception e) {
			ignoreException(e);
		}
		m_param = XML.getAttribute(attrs, "Parm");
		logger.finest("m_param=" + m_param);
		// A missing or blank Parm becomes a single space, so {0} turns into a space rather than
		// the text "null".
		if(m_param == null || m_param.trim().equals("")){
			m_param= " ";
		}
		m_description = MessageFormat.format(m_description, new Object[]{m_param});
		m_paramApplied = true;
		String autodisp = XML.getAttribute(attrs, "AutoDisplay");
		m_block = XML.getAttribute(attrs, "Block");
		if (autodisp != null) {
			// Only "Y", in any case, turns auto display on. Any other value turns it off.
			m_autodisp = autodisp.toUpperCase().equals("Y");
		}
		NodeList children = node.getChildNodes();
		Node keys = null;
		// The loop stops at the first element named exactly "Keys", so any later Keys elements are
		// ignored.
		for (int i = 0; i < children.getLength() && keys == null; i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				if (child.getNodeName().equals("Keys")) {
					keys = child;
				}
			}
		}
		if (keys != null) {
			ArrayList keys_l = new ArrayList();
			NodeList keylist = keys.getChildNodes();
			for (int i = 0; i < keylist.getLength(); i++) {
				Node keynode = keylist.item(i);
				if (keynode.getNodeType() == Node.ELEMENT_NODE) {
					NamedNodeMap kattrs = keynode.getAttributes();
					// Collects the NAME attribute of each element child, in document order.
					keys_l.add(XML.getAttribute(kattrs, "NAME"));
				}
			}
			m_keys = (String[]) keys_l.toArray(new String[keys_l.size()]);
		}
		m_node = node;

		// m_key is the first required key. With no Keys element, or an empty one, it keeps its
		// earlier value.
		if (m_keys != null && m_keys.length > 0) {
			m_key = m_keys[0];
		}
	}
	public void print() {
		// Do Nothing
	}
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
		return PAGE_EXISTS;
	}

	public void setContentProvider(ResultsContentProvider contentProvider) {
		m_contentProvider = contentProvider;
	}

	/**
	 * Holds the viewer where clause for setViewerWhereClause and getViewerWhereClause.
	 */
	String tmpWC =null;

	public void setWhereClause(String tmw){
		tableWhereClause = tmw;
	}
	public String getWhereClause(){
		return tableWhereClause;
	}

	public void setDescription(String s) {
		m_description = s;
	}
	protected void setIcon(ImageIcon icon) {
		m_icon = icon;
	}
	public void setNodeid(String nodeLabel) {
		m_nodeid = nodeLabel;
	}
	public void setResultsViewer(ResultsViewer viewer) {
		m_resultsViewer = viewer;
	}
	protected void setToolBar(JToolBar toolBar) {

	}
	public void setToolBarKey(String tbk) {
		m_toolBarKey = tbk;
	}

	public String getSILKXML() {
		return m_silkXML;
	}

	public void setSILKXML(String s) {
		m_silkXML = s;
	}

	public String getCustomGraphFileName() {
		return customGraphFile;

	}
	protected void setupMenu(JMenuBar menuBar) {
		// Nothing
	}
	public void showGraphWizard() {
		// not implemented
	}

	public void showTable() {
		// not implemented
	}

	public boolean supportsGraphWizard() {
		return false;
	}

	public boolean supportsTableView() {
		return false;
	}
	/**
	 * Saves the XML into the active project's session under customGraphFile. Failures are only
	 * logged at finest level and are not rethrown.
	 */
	protected void writeXML(String xml) {
		try {
			String sessionId = Main.getActiveProject().getSession().getID();

			Main.getActiveProject().savePersistentGraphs(sessionId, xml, customGraphFile);

		} catch (Exception e) {
			logger.finest("Error writing to file. e=" + e);
		}

	}

	/**
	 * Saving happens first, while m_silkXML and customGraphFile are still set. The references are
	 * then cleared, so after term the delegating getters need a new content provider. m_nodeid,
	 * m_silkXML and customGraphFile are not cleared.
	 */
	public void term() {
		if (userGraph) {

			// An empty string still passes the null check below, so a graph that is not persisted
			// is saved as empty.
			if (!isPersistGraph())
				m_silkXML = "";

			// A null m_silkXML means no graph was captured, and nothing is written.
			if (m_silkXML != null) {

				writeXML(m_silkXML);
			}
		}

		removeAll();
		setLayout(null);
		m_node = null;
		getActionMap().clear();
		m_contentProvider = null;
		m_resultsViewer = null;
		m_keys = null;
		m_description = null;
		m_icon = null;
		m_block = null;
	}

	public String toString() {
		return getClass().getName() + " :" + m_description;
	}

	/**
	 * @return the isPersistGraph
	 */
	public boolean isPersistGraph() {
		return isPersistGraph;
	}

	/**
	 * @param isPersistGraph the isPersistGraph to set
	 */
	public void setPersistGraph(boolean isPersistGraph) {
		this.isPersistGraph = isPersistGraph;
	}

	public void toolResultCustomActionOnViewSelection() {
	}
}
