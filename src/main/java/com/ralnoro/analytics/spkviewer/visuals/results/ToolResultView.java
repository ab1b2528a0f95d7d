/*
 * Base panel for one result view. The static newInstance looks up the XML node's element name
 * among the factories supplied by the shared helper, so setHelper must be called first. A created
 * view is filled by load from the node's attributes and its Keys children. It is then given a
 * content provider and initialized; every data accessor forwards to that provider together with
 * the view's node id. Subclasses override the no-op hooks such as print, copy, write, menus and
 * toolbar. term saves a user graph through the results viewer before it drops references, and save
 * runs a file chooser that ends in the overridable write.
 */
package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.apps.session.util.XML;
import com.ralnoro.analytics.spkviewer.visuals.EMDesktop;

import javax.swing.JOptionPane;
import javax.swing.JToolBar;

import org.w3c.dom.Node;

public class ToolResultView extends javax.swing.JPanel implements java.awt.print.Printable {	
	
	private static final long serialVersionUID = 1L;
	/**
	 * Static, so the desktop given to setDPane is shared by every view.
	 */
	public static com.ralnoro.analytics.spkviewer.visuals.EMDesktop m_desktopPane;
	/**
	 * Also static: calling setM_ToolBarKey on any instance changes the key that every view
	 * reports.
	 */
	public static String m_toolBarKey; //used to identify a tool view tab
	protected String tableWhereClause;
	/**
	 * Read by term, which writes m_silkXML out only when this is true, persistence is on and the
	 * XML is non-empty.
	 */
	public boolean userGraph = false;
	
	public String m_silkXML = null;
	/**
	 * File name of the EMCUSTOMGRAPH data item, recorded by init; it stays null when the node id
	 * is unset or no such item exists.
	 */
	private String customGraphFile;
	private boolean isPersistGraph = true;
	
	/**
	 * Shared by all views; newInstance throws while it is null, and save uses it as the parent of
	 * the overwrite dialog.
	 */
	protected static ToolResultViewHelperIF viewHelper;
	/**
	 * Replaced from the helper on every newInstance call.
	 */
	private static java.util.Map<String, ToolResultViewFactory> viewerTypes;
	
	private static org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger( ToolResultView.class );
	/**
	 * Returns null when no factory is registered for the element name, and throws if no helper has
	 * been set; otherwise the matching factory builds and loads the view.
	 */
	public static ToolResultView newInstance(String nodeLabel, Node xmlnode) throws Exception
	{
		String viewerType = xmlnode.getNodeName();
		if( viewHelper == null )
			throw new Exception( "Toolview Helper not set" );
		
		viewerTypes = viewHelper.getViewTypes();
		// try and find the toolview
		boolean isFound = viewerTypes.containsKey( viewerType );
		if( !isFound )
		{
			return null;
		}
		
		ToolResultViewFactory trvm = viewerTypes.get( viewerType );
		return trvm.newInstance( nodeLabel, xmlnode );
	}
	
	public static void setDPane(com.ralnoro.analytics.spkviewer.visuals.EMDesktop dPane)
	{
		m_desktopPane = dPane;
	}
	
	/**
	 * Defaults to true; load changes it only when the AutoDisplay attribute is present.
	 */
	private boolean m_autodisp = true;
	private String m_block;
	protected ResultsContentProvider m_contentProvider;
	private String m_description;
	private javax.swing.ImageIcon m_icon;
	/**
	 * Primary result key; load sets it to the first NAME collected from the Keys element.
	 */
	protected String m_key;
	private String[] m_keys;
	private Node m_node;
	/**
	 * Node label passed to load; every content-provider call is scoped by it.
	 */
	protected String m_nodeid;
	private String m_param;
	private ResultsViewer m_resultsViewer;
	public String m_tableDescription;
	private String m_type;
	
	public void activated() {}
	
	public boolean canCopy() { return false; }
	
	public boolean canPrint() { return true; }
	
	public void copy() {}
	
	public void deactivated() {}
	
	/**
	 * A missing Block attribute is reported as the literal block "DEFAULT".
	 */
	public String getBlock() {
		if (m_block == null) {
			return "DEFAULT";
		} else {
			return m_block;
		}
	}
	
	public ResultsContentProvider getContentProvider() { return m_contentProvider; }
	
	/**
	 * This accessor and the ones below need setContentProvider to have been called; each passes
	 * m_nodeid plus its own arguments straight through.
	 */
	protected ToolResultData[] getData() {
		return m_contentProvider.getData(m_nodeid);
	}
	
	protected ToolResultData getData(String key) { return m_contentProvider.getData(m_nodeid, key); }
	
	protected com.ralnoro.sg.datamodel.DataModel getDataModel(String key) 
	{ 
		return m_contentProvider.getDataModel( m_nodeid, key );
	}
	
	public String getDescription() { return m_description; }
	
	public EMDesktop getDPane() { return m_desktopPane; }
	protected String[] getFolderContents(String key)
	{
		return m_contentProvider.getFolderContents( m_nodeid, key );
	}
	
	protected String[] getFolderContentsWithFileExtensions(String key)
	{
		return m_contentProvider.getFolderContentsWithFileExtensions( m_nodeid, key );
	}
	public String getReportFolderPath(String key)
	{
		return m_contentProvider.getReportFolderPath( m_nodeid, key );
	}
	protected javax.swing.ImageIcon getIcon() { return m_icon; }
	
	protected java.io.InputStream getInputStream(String key) throws Exception
	{ 
		return m_contentProvider.getInputStream( m_nodeid, key );
	}	
	
	protected java.io.InputStream getInputStream(String key, String filename) throws Exception
	{ 
		return  m_contentProvider.getInputStream( m_nodeid, key, filename );
	}
	protected java.io.InputStream getInputStreamWhenFileNameContainsExtension(String key,String filename) throws Exception
	{
		return m_contentProvider.getInputStreamWhenFileNameContainsExtension(m_nodeid, key, filename);
	}
	public String getLocalizedDescription() { return m_description; }
	
	public String getNodeid() { return m_nodeid; }
	
	protected java.io.Reader getReader(String key) throws Exception 
	{ 
		return m_contentProvider.getReader( m_nodeid, key);	
	}
	
	protected java.io.Reader getReader( String key, int maxLineSize ) throws Exception 
	{ 
		return m_contentProvider.getReader( m_nodeid, key , maxLineSize );	
	}
	
	protected java.io.Reader getReader(String key, String filename) throws Exception 
	{ 
		return m_contentProvider.getReader( m_nodeid, key, filename);	 
	}
	
	protected java.io.Reader getReaderWhenFileNameContainsExtension(String key, String filename) throws Exception
	{
		return m_contentProvider.getReaderWhenFileNameContainsExtension(m_nodeid, key, filename);
	}
	
	/**
	 * Returns the names found under Keys when load saw such an element; otherwise it returns a
	 * one-element array holding m_key, which may be null.
	 */
	public String[] getRequiredResultKeys()
	{
		if (m_keys != null) {
			String[] str = m_keys;
			System.arraycopy(m_keys, 0, str, 0, m_keys.length);
			return str;
		} else {
			return new String[]{m_key};
		}
	}
	
	public ResultsViewer getResultsViewer() { return m_resultsViewer; }
	
	protected javax.swing.table.TableModel getTableModel(String key) 
	{ 
		return m_contentProvider.getTableModel( m_nodeid, key);
	}
	
	public String getToolBarKey() { return m_toolBarKey; } //get the tab key for this tool view
	
	public String getType() {
		return m_type;
	}
	
	public void setM_ToolBarKey(String newM_ToolBarKey) { m_toolBarKey = newM_ToolBarKey; } //set the tab key for this tool view
	
	public Node getXMLNode() { return m_node; }
	
	/**
	 * Subclasses call this first. It installs the BorderLayout their content is added to and, when
	 * a node id is set, asks the content provider for the EMCUSTOMGRAPH item, so in that case a
	 * provider must already be set.
	 */
	public void init() throws  ResultViewException, Exception
	{
		setLayout(new java.awt.BorderLayout());
		ToolResultData trd = null;
		if( getNodeid() != null )
		{
			trd = this.getData("EMCUSTOMGRAPH");
			if( trd != null )
				customGraphFile = trd.getFileName();
		}
	}
    public boolean isAutoDisplay() { return m_autodisp; }
    private void ignoreException() {}
	/**
	 * The factory calls this right after constructing the view, before it applies the icon and the
	 * final description.
	 */
	protected void load (String nodeLabel,org.w3c.dom.Node node) 
	{
		m_nodeid = nodeLabel;
		
		m_type = node.getNodeName();
		
		org.w3c.dom.NamedNodeMap attrs = node.getAttributes();
		m_description = XML.getAttribute( attrs, "Description");
		
		try {
			// A Description of "Summary" becomes the key views.descriptions.summary.fmt.txt; if
			// the lookup throws, the raw attribute text is kept.
			m_description = com.ralnoro.analytics.spkviewer.visuals.VisualUtilities.RB.getString("views.descriptions." + m_description.toLowerCase() + ".fmt.txt");
		}
		catch (Exception e) {
			ignoreException();
		} 

		m_param = XML.getAttribute( attrs, "Parm");
		logger.debug("m_param="+m_param);
		// A blank or absent Parm becomes a single space, so a {0} placeholder formats to a space
		// instead of the text null.
		if (m_param == null || m_param.trim().equals(""))
		{
		  m_param = " ";
		}
		m_description = java.text.MessageFormat.format(m_description, m_param);
		
		String autodisp = XML.getAttribute( attrs, "AutoDisplay");
		m_block = XML.getAttribute( attrs, "Block");
		
		if (autodisp != null) {
			// Case-insensitive: "y" or "Y" turns auto display on, and any other value turns it
			// off.
			m_autodisp = autodisp.toUpperCase().equals("Y");
		}
		
		org.w3c.dom.NodeList children = node.getChildNodes();
		org.w3c.dom.Node keys = null;
		// The loop stops at the first element child named Keys, so any later Keys elements are
		// ignored.
		for (int i=0;i<children.getLength() && keys == null;++i) {
			org.w3c.dom.Node child = children.item(i);
			if (child.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) 
			{
				if (child.getNodeName().equals("Keys"))
		    	{
					keys = child;
		    	}
			}
		}
		
		if (keys != null) 
		{
			java.util.ArrayList<String> keys_l = new java.util.ArrayList<String>();
			org.w3c.dom.NodeList keylist = keys.getChildNodes();
			for (int i=0;i<keylist.getLength();++i) {
				org.w3c.dom.Node keynode = keylist.item(i);
				// Text and comment children are skipped; an element without a NAME attribute adds
				// null to the list.
				if (keynode.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
					attrs = keynode.getAttributes();
					String name = XML.getAttribute( attrs, "NAME");
					keys_l.add(name);
				}
			}
			m_keys = keys_l.toArray(new String[keys_l.size()]);
		}
		
		m_node = node;
		// With an absent or empty Keys element, m_key keeps its previous value.
		if(m_keys != null && m_keys.length > 0)
			m_key = m_keys[0];
	}

	public void print() {}
	
	public int print(java.awt.Graphics g, java.awt.print.PageFormat pageFormat, int pageIndex)
	 throws java.awt.print.PrinterException 
	{
		return 0;
	}
	
	public void setContentProvider(ResultsContentProvider contentProvider) { 
		m_contentProvider = contentProvider; 
	}

	/**
	 * Kept apart from tableWhereClause; each pair of accessors stores its own value.
	 */
	String tmpWC = null;
	
	public void setViewerWhereClause(String vWC)
	{
		tmpWC = vWC;
	}
	
	public String getViewerWhereClause()
	{
		return tmpWC;
	}
	
	public void setWhereClause(String tmw)
	{
		tableWhereClause = tmw;
	}
	
	public String getWhereClause()
	{
		return tableWhereClause;
	}
	
	public void setDescription(String s) { m_description = s; }
	
	protected void setIcon(javax.swing.ImageIcon icon) { m_icon = icon; }
	
	public void setNodeid(String nodeLabel) { m_nodeid = nodeLabel; }
	
	public void setResultsViewer(ResultsViewer viewer) { m_resultsViewer = viewer; }
	
	protected void setToolBar(JToolBar toolBar){}
	
	public String getSILKXML()
	{
		return m_silkXML;		
	}
	
	public void setSILKXML(String s)
	{
		m_silkXML = s;
	}
	
    public String getCustomGraphFileName()
    {
    	return customGraphFile;
    }

	public boolean isPersistGraph() {
		return isPersistGraph;
	}
	public void setPersistGraph(boolean isPersistGraph) {
		this.isPersistGraph = isPersistGraph;
	}
	
	protected void setupMenu(javax.swing.JMenuBar menuBar) {}
	
	public void showGraphWizard() {}
	
	public void showTable() {}
	
	public boolean supportsGraphWizard() { return false; }
	
	public boolean supportsTableView() { return false; }
	
	/**
	 * The graph XML is written first because m_resultsViewer, which performs the write, is cleared
	 * below. After that the panel is emptied and its node, provider, viewer, key, description,
	 * icon and block references are dropped.
	 */
	public void term() 
	{
		if( userGraph && isPersistGraph() &&  m_silkXML !=null && m_silkXML.length() > 0)
		{
			m_resultsViewer.writeXML( m_silkXML );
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
	
	public String toString() { return this.getClass().getName() + " :" + m_description; }
	
	public void toolResultCustomActionOnViewSelection(){}
	
	protected String getSaveFileExtension()
	{
		return "";
	}
	
	protected String getSaveFileExtensionDescription()
	{
		return "";
	}
	
	/**
	 * Opens a save dialog that only accepts the subclass's extension and starts from the shared
	 * lastFileIOPath when one is set.
	 */
	protected void save() throws java.io.IOException 
	{
		javax.swing.JFileChooser fd = new javax.swing.JFileChooser();
		fd.setMultiSelectionEnabled(false);
		fd.setFileSelectionMode(javax.swing.JFileChooser.FILES_ONLY);

		String ext = getSaveFileExtension().toLowerCase();	
		com.ralnoro.apps.session.visuals.io.SimpleFileFilter filter = new com.ralnoro.apps.session.visuals.io.SimpleFileFilter(new String[]{ext}, getSaveFileExtensionDescription());
		fd.setFileFilter(filter);
		fd.setAcceptAllFileFilterUsed(false);

		if (com.ralnoro.analytics.spkviewer.visuals.VisualUtilities.lastFileIOPath != null) {
			fd.setCurrentDirectory(new java.io.File(com.ralnoro.analytics.spkviewer.visuals.VisualUtilities.lastFileIOPath));
		}
		
		int rc = fd.showSaveDialog(this);
		if (rc == javax.swing.JFileChooser.APPROVE_OPTION)
		{
			java.io.File file = fd.getSelectedFile();
			if (file == null) 
				return;
			
			// Stored before the extension is appended, so it records the path as the user chose
			// it.
			com.ralnoro.analytics.spkviewer.visuals.VisualUtilities.lastFileIOPath = file.getAbsolutePath();
			String dotExt = "." + ext;
			// Case-insensitive: with extension xml, "report" becomes "report.xml", while
			// "Report.XML" is kept as is.
			if ( ! file.getName().toLowerCase().endsWith(dotExt)) 
			{
				file = new java.io.File(file.getAbsolutePath() + dotExt);
			}
			
			if (file.exists()) 
			{
				int i = javax.swing.JOptionPane.showConfirmDialog(
						viewHelper.getDisplayParent(), 
						java.text.MessageFormat.format(RB.getString("messages.diagram.saveOverwrite.fmt.txt"),file.getName()), 
						RB.getString("titles.messageDialog.confirm.txt"),
						JOptionPane.YES_NO_OPTION);
				// Any answer other than Yes (0), including closing the dialog, cancels the save.
				if (i != 0)	
					return;
			}
			// Does nothing in this class; subclasses override write to produce the file.
			write(file);
		}
	}

	protected void write(java.io.File file) throws java.io.IOException {}
	
	/**
	 * Must run before newInstance, which throws while the helper is null.
	 */
	public static void setHelper( ToolResultViewHelperIF helper )
	{
		viewHelper = helper;
	}
}
