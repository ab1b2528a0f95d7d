/*
 * Shows a browsable tree of servers, libraries and tables, or of another library kind chosen by a
 * selection code, beside a read-only text panel that describes the selected table. The constructor
 * picks a root node for the code, then createUI wires the tree, its LibraryTreeModel, a two-column
 * header and a split pane. Selecting a table node fetches its metadata through the session holder
 * and fills the panel, and every non-null selection is then passed on to the registered
 * DataSelectionListeners. A double-click with a selection is forwarded to the one listener set by
 * registerMouseListener. Moving the split-pane divider resizes the header columns to follow it.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.library;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.dataspec.TableMetaData;
import com.ralnoro.analytics.forecasting.events.DateTimeValue;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.treetable.TreeTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class LibraryTableDrillDown extends JComponent implements TreeSelectionListener {
    /**
     * Single receiver for double-clicks on the tree; registerMouseListener replaces it, and while
     * it is null double-clicks are dropped.
     */
    MouseListener _listener = null;
    /**
     * Selection codes for the constructor; getLibraryData maps each to a root node class, and any
     * other value leaves the root null.
     */
    public static int SELECT_DATASETS = 0; // data tables
    public static int SELECT_CATALOGS = 1; // catalog
    public static int SELECT_MODEL_LISTS = 2; // model list
    public static int EXPORT_EVENTS = 3; // export events
    public static int SELECT_EVENT_REPO = 4; // event repositories
    TreeNode childNode = null;
    /**
	 * ResourceBundle for internationalized strings
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.library.resources"); 
    
    private static Logger logger = Logger.getLogger(
        LibraryTableDrillDown.class.getName());

    private static final String[] columnNames = {
        rb.getString("LibraryDrillDown.defaultColName.txt"),rb.getString("LibraryDrillDown.defaultColLabel.txt")
    };

    private static final String[] methodNames = { "toString" };
    private static final Class[] classes = { TreeTableModel.class, 
        String.class };

    LibraryTreeNode root;

    JTree m_tree = null;
    JTableHeader m_tableHeader = null;
    JScrollPane m_scrollPane = null;
    JScrollPane m_descriptionPanel = null;
    JSplitPane m_spiltPane = null;
    JPanel mainPanel = null;
    JTextArea librarydescription = null;
    LibraryTreeModel m_treeModel = null;
    /**
     * Source of the current logical server name and of table metadata; it is set before
     * getLibraryData runs because that method reads the server name from it.
     */
    ForecastingSessionHolder m_sessionHolder = null;
    /**
     * DataSelectionListeners notified by fireSelectionChange; created in getLibraryData, so it
     * exists before createUI triggers the first selection.
     */
    private ArrayList listenerList = null;

    public LibraryTableDrillDown(int selectionType) {
        // Uses the holder supplied by LibraryModelHelper; the other constructor takes one from the
        // caller instead.
        m_sessionHolder = LibraryModelHelper.getSessionHolder();

        root = getLibraryData(selectionType);
        createUI();
    }

    public LibraryTableDrillDown(int selectionType, ForecastingSessionHolder sessionHolder) {
        m_sessionHolder = sessionHolder;

        root = getLibraryData(selectionType);
        createUI();
    }

    /**
     * Builds the root node for a selection code, every root getting the same localized caption;
     * only the dataset root also receives the server name. It also resets listenerList, so it must
     * run before any selection listener is added.
     */
    private LibraryTreeNode getLibraryData(int selectionType) {
    	listenerList = new ArrayList();
    	
        String serverName = null;
        try {
			// If the lookup fails the stack trace is printed and serverName stays null, and the
			// dataset root is still built with that null.
			serverName = m_sessionHolder.getCurrentLogicalServerName();
		} catch (ForecastingSessionException e1) {
			e1.printStackTrace();
		}

        if (selectionType==SELECT_DATASETS) {
            root = new DatasetTreeNode(rb.getString("LibraryDrillDown.allLibraries.txt"), serverName);
        } else if (selectionType==SELECT_MODEL_LISTS) {
            root = new ModelListTreeNode(rb.getString("LibraryDrillDown.allLibraries.txt"));
        } else if (selectionType==SELECT_CATALOGS) {
            root = new CatalogTreeNode(rb.getString("LibraryDrillDown.allLibraries.txt"));
        } else if (selectionType==EXPORT_EVENTS) {
            root = new WritableLibraryTreeNode(rb.getString("LibraryDrillDown.allLibraries.txt"));
        } else if (selectionType==SELECT_EVENT_REPO) {
            root = new EventRepositoryTreeNode(rb.getString("LibraryDrillDown.allLibraries.txt"));
        } else {
            root = null;
        }

        return root;
    }

    // must have a root
    public void createUI() {
        // The model set just below replaces the default one the JTree builds from root, so the
        // tree reads all children through LibraryTreeModel.
        m_tree = new JTree(root);
        m_treeModel = new LibraryTreeModel(root);
        m_tree.setModel(m_treeModel);
        m_tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // Registered before the root is selected further down, so that selection already runs
        // valueChanged during construction.
        m_tree.addTreeSelectionListener(this);
        
        m_tree.setCellRenderer(new NodeCellRenderer());

        m_scrollPane = new JScrollPane(m_tree);
        
        /*
         * Add a panel to display the description of the library
         */
        librarydescription = new JTextArea();
        librarydescription.setOpaque(false);
        librarydescription.setEditable(false);
        // With no highlighter, selected text in the read-only panel is not highlighted.
        librarydescription.setHighlighter(null);
        librarydescription.setWrapStyleWord(true);
        librarydescription.setLineWrap(true);
        
       
        m_descriptionPanel = new JScrollPane(librarydescription);
        m_descriptionPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        
        
        m_tree.setRootVisible(true);

        // Selecting the root here triggers valueChanged, which writes to librarydescription and
        // reads listenerList, so both must already exist at this point.
        TreePath path = new TreePath(root);
        m_tree.setSelectionPath(path);

        m_tree.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // Only a double-click with a non-null tree selection is forwarded, and only to
                    // _listener; single clicks just change the selection.
                    if (e.getClickCount() == 2) {
                        TreePath path = m_tree.getSelectionPath();

                        if (path != null && _listener != null) {
                            _listener.mouseClicked(e);
                        }
                    }
                }
            });

        // table header allows the resizing to be synchronized to splitpane
        m_tableHeader = new JTableHeader();
        m_tableHeader.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));
        // Header columns cannot be resized or moved by the user; their widths change only through
        // the divider listener below.
        m_tableHeader.setResizingAllowed(false);
        m_tableHeader.setReorderingAllowed(false);

        // The preferred size of this panel is derived from 2/3 of the screen width
        // and 3/20 of the screen height.
        Dimension size =  ScreenSettings.getScreenSize();
        // Integer arithmetic: on a 1920x1080 screen, height is 3*1080/20-29 = 133 and width is
        // 2*1920/3-200 = 1080, giving two 540-pixel columns and a divider at 540.
        int height = (3 * size.height / 20) - 29;
        int width = ( 2 * size.width / 3) - 200;
        TableColumn col0 = new TableColumn(0);
        col0.setWidth(width / 2);
        col0.setResizable(true);
        col0.setHeaderValue(columnNames[0]);
        TableColumn col1 = new TableColumn(1);
        col1.setHeaderValue(columnNames[1]);
        col1.setWidth(width / 2);
        col1.setResizable(true);
        m_tableHeader.getColumnModel().addColumn(col0);
        m_tableHeader.getColumnModel().addColumn(col1);

        // Tree on the left and description on the right; the divider starts at half the width so
        // it lines up with the end of column 0.
        m_spiltPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, m_scrollPane, m_descriptionPanel);
        m_spiltPane.setDividerLocation(width/2);
        m_spiltPane.setDividerSize(1);

        // Listener for resize of divider first column
        // Updates column widths when the divider moves
        final BasicSplitPaneDivider div = ((BasicSplitPaneUI)m_spiltPane.getUI()).getDivider();
        // Keeps column 0's right edge on the divider by moving the change in width to or from
        // column 1, so the sum of both column widths stays the same.
        div.addComponentListener(new ComponentAdapter() {
                public void componentMoved( ComponentEvent e ) {
                    if ( m_tableHeader != null ) {
                        int col0Width = m_tableHeader.getColumnModel().getColumn(0).getWidth();
                        int col1Width = m_tableHeader.getColumnModel().getColumn(1).getWidth();

                        // nothing to do when column 0 already matches the divider
                        if (col0Width == m_spiltPane.getDividerLocation()) {
                            return;
                        }

                        m_tableHeader.getColumnModel().getColumn(0).setWidth(m_spiltPane.getDividerLocation());

                        // Example: columns 540 and 540 with the divider dragged to 600 gives
                        // column 0 600 and column 1 540-(600-540) = 480; dragged to 500 instead,
                        // column 1 becomes 540+(540-500) = 580.
                        if (m_spiltPane.getDividerLocation() > col0Width) {
                            m_tableHeader.getColumnModel().getColumn(1).setWidth(col1Width - (m_spiltPane.getDividerLocation() - col0Width) );
                        } else if (m_spiltPane.getDividerLocation() < col0Width) {
                            m_tableHeader.getColumnModel().getColumn(1).setWidth(col1Width + (col0Width - m_spiltPane.getDividerLocation()) );
                        } else {
                            m_tableHeader.getColumnModel().getColumn(1).setWidth(1);
                        }

                        m_tableHeader.repaint();
                    }
                }
            });

        mainPanel = new JPanel(new BorderLayout(0, 0));
        mainPanel.add(m_tableHeader, BorderLayout.NORTH);
        mainPanel.add(m_spiltPane, BorderLayout.CENTER);

        setLayout(new BorderLayout());
        add(mainPanel, BorderLayout.CENTER);
        mainPanel.setPreferredSize(new Dimension(width, height));
    }

    /**
     * Sends focus to the tree rather than to this wrapper component.
     */
    public void grabFocus() {
        this.m_tree.grabFocus();
    }

    /**
     * Holds a single listener, so a second call replaces the first; it is not added to the tree
     * and is only called from the double-click handler in createUI.
     */
    public void registerMouseListener(MouseListener listener){
        _listener = listener;
    }

    /**
     * Overrides Component.removeMouseListener to remove from the tree instead of this component;
     * the listener held in _listener is left as it is.
     */
    public void removeMouseListener(MouseListener listener){
        m_tree.removeMouseListener(listener);
    }
    
    /**
     * Drill levels are stored in the tree model and are read only by its canDrillDown and
     * canDrillUp.
     */
    public void setDrillDownLevel(int nodeType) {
        m_treeModel.setDrillDownLevel(nodeType);
    }

    public int getDrillDownLevel() {
        return m_treeModel.getDrillDownLevel();
    }
    public void setDrillUpLevel(int nodeType) {
        m_treeModel.setDrillUpLevel(nodeType);
    }

    public int getDrillUpLevel() {
        return m_treeModel.getDrillUpLevel();
    }
    
    
    public JTree getTreeSource(){
    	return m_tree;
    }
    
    /*
     * Updates the description panel of the library when a leaf is selected
     */
    private void updateDescriptionPanel(TableMetaData tableData){
    	
    	// Builds seven lines: library name, label, creation and modification date-times in the
    	// default locale's date-time format, then observation count, variable count and file size.
    	DateTimeValue crDateTime = new DateTimeValue(tableData.getCrdate());
    	DateTimeValue modDateTme = new DateTimeValue(tableData.getModate());
    	
    	DateFormat dateFormat = DateFormat.getDateTimeInstance();
    	
    	String returnValue = rb.getString("LibraryTableDrillDown.label1.txt")+" "+tableData.getLibname();
    	// setText wipes the previous table's text; every later line is appended after it.
    	librarydescription.setText(returnValue);
    	librarydescription.append("\n");
    	librarydescription.append(rb.getString("LibraryTableDrillDown.label2.txt")+" "+tableData.getMemlabel());
    	librarydescription.append("\n");
    	librarydescription.append(rb.getString("LibraryTableDrillDown.label3.txt")+" "+dateFormat.format(crDateTime.getDateValue()));
    	librarydescription.append("\n");
    	librarydescription.append(rb.getString("LibraryTableDrillDown.label4.txt")+" "+dateFormat.format(modDateTme.getDateValue()));
    	librarydescription.append("\n");
    	// Numbers go through Double.toString, so a count of 100 shows as 100.0.
    	librarydescription.append(rb.getString("LibraryTableDrillDown.label5.txt")+" "+ new Double (tableData.getNobs()).toString());
    	librarydescription.append("\n");
    	librarydescription.append(rb.getString("LibraryTableDrillDown.label6.txt")+" "+ new Double (tableData.getNvar()).toString());
    	librarydescription.append("\n");
    	librarydescription.append(rb.getString("LibraryTableDrillDown.label7.txt")+" "+ new Double (tableData.getFilesize()).toString());

    }
    
    public void valueChanged(TreeSelectionEvent e) {
       LibraryTreeNode selectede 
            = (LibraryTreeNode) this.m_tree.getLastSelectedPathComponent();

        // A null selection returns here, before listeners are notified.
        if (selectede == null) {
            return;
        }

        selectede.getUserObject();
        
        try {
        	
        	// Only dataset nodes have metadata; the lookup uses the parent node's text as the
        	// library name and the node's own text as the table name. Any other selection clears
        	// the panel.
        	if (selectede.getNodeType() == LibraryTreeNode.NODE_TYPE_DATASET) {
        		LibraryTreeNode lbParent = (LibraryTreeNode) selectede.getParent();
        		
        		TableMetaData tbData = m_sessionHolder.getTableMetaData(lbParent.toString(),selectede.toString() );
        		updateDescriptionPanel(tbData);
        	}else
        	{
        		librarydescription.setText("");
        	}
		} catch (ForecastingException ex) {
			// A failed metadata lookup shows an error dialog but does not stop the
			// fireSelectionChange call below.
			GenericOptionPane.showErrorDialog(
	    			rb.getString("LibraryTableDrillDown.error.txt"), 
	    			rb.getString("Library.errorTitle.txt"), ex);
		}
        fireSelectionChange();
    }

    /**
     * Matches the string against the user object of the root and of each direct child only, never
     * deeper nodes; if nothing matches, the root is selected. Setting the selection triggers
     * valueChanged as usual.
     */
    public void setSelection(String selectionPath) {
        LibraryTreeNode selectededNode = root;

        if (!root.getUserObject().equals(selectionPath)) {
            int numChildren = root.getChildCount();

            for (int i = 0; i < numChildren; i++) {
                LibraryTreeNode child = (LibraryTreeNode) root.getChildAt(i);

                if (child.getUserObject().equals(selectionPath)) {
                    selectededNode = child;

                    break;
                }
            }
        } else {
            selectededNode = root;
        }
        
        m_tree.getSelectionModel().setSelectionPath(new TreePath(selectededNode.getPath()));
    }

    /**
     * These listeners go straight onto the tree and receive raw TreeSelectionEvents, unlike
     * DataSelectionListeners, which receive the selected node from fireSelectionChange.
     */
    public void addLibraryDrillDownListener(TreeSelectionListener listSelectionListener) {
    	m_tree.addTreeSelectionListener(listSelectionListener);
    }
    
    /**
     * Passes the last selected node, which is null when nothing is selected and this is called
     * directly. The list is copied to an array first, so a listener may add or remove listeners
     * while being notified.
     */
    public void fireSelectionChange() {
       LibraryTreeNode selectede 
            = (LibraryTreeNode) this.m_tree.getLastSelectedPathComponent();

    	DataSelectionListener[] treeListnerers = (DataSelectionListener[]) (DataSelectionListener[]) listenerList.toArray(new DataSelectionListener[0]);
    	for(int i=0; i<treeListnerers.length; i++)
    	{
    		treeListnerers[i].dataSelectionChanged(selectede);
    	}    
    }
    
    // Add Event listener
    public void addSelectionListener(DataSelectionListener lis)
    {
    	// Duplicates are ignored, so each listener is called once per change.
    	if(!listenerList.contains(lis))
    		listenerList.add(lis);
    }
    
    // Remove Event listener
    public void removeSelectionListener(DataSelectionListener lis)
    {
    	if(listenerList.contains(lis))
    		listenerList.remove(lis);
    }
    
    /**
     * Keeps DefaultTreeCellRenderer's selection colours and fonts but sets the icon for the node's
     * type, with the text after it and a 5-pixel gap. The text is the node's toString, not
     * getLabel. Every tree value must be a LibraryTreeNode or the cast fails.
     */
    private class NodeCellRenderer extends DefaultTreeCellRenderer {
        public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean sel, boolean expanded, boolean leaf, int row,
            boolean hasFocus) {
            JLabel label = (JLabel) super.getTreeCellRendererComponent(tree,
                    value, sel, expanded, leaf, row, hasFocus);
            LibraryTreeNode node = (LibraryTreeNode) value;

            label.setIcon(node.getNodeIcon());
            label.setHorizontalTextPosition(SwingConstants.TRAILING);
            label.setIconTextGap(5);
            label.setText(value.toString());

            return label;
        }
    }
}
