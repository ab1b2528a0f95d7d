/*
 * Builds a Swing widget that shows a tree of library nodes beside a read-only description area,
 * with a two-column table header on top. A constructor picks the root node class from a selection
 * constant, then createUI wires the tree, model, renderer, split pane and header together.
 * Selecting a dataset node makes valueChanged fetch table metadata from the session holder and
 * write it to the description area. The selected node is then handed to every registered
 * DataSelectionListener. A double click with a selection is passed on to the one mouse listener
 * set by registerMouseListener, and the header column widths follow the split pane divider.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.library;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TableMetaData;
import com.ralnoro.analytics.timeseries.interval.DateTimeValue;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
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
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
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

/**
 * Tree control based library drill down widget
 *  
 */
public class LibraryTableDrillDown extends JComponent implements TreeSelectionListener
{
	/**
	 * Selection constants compared in getLibraryData to choose which root node class backs the
	 * tree.
	 */
	public static int SELECT_DATASETS = 0;

	public static int SELECT_CATALOGS = 1;

	public static int SELECT_MODEL_LISTS = 2;
	
	public static int EXPORT_EVENTS = 3; // Event export to tables.
	
	public static int SELECT_EVENT_REPO = 4; // Select the event repository.

	/**
	 * Single receiver for double clicks that the tree's own mouse handler passes on; it stays null
	 * until registerMouseListener is called.
	 */
	MouseListener _listener = null;

        TreeNode childNode = null;

	/**
	 * Static, so every instance shares it; each constructor replaces it with a fresh locale number
	 * formatter.
	 */
	private static  DecimalFormat decimalFormat;
	private  DateFormat dateFormat;

	private static ResourceBundle rb = ResourceBundle
	.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.library.resources");

    private static Logger logger = Logger.getLogger(LibraryTableDrillDown.class.getName());
    /**
     * Header labels for the two columns, read from the resource bundle when the class loads.
     */
    private static final String [] columnNames = {
        rb.getString("LibraryDrillDown.defaultColName.txt"),
        rb.getString("LibraryDrillDown.defaultColLabel.txt")};
    private static final String [] methodNames = {"toString"};
    private static final Class [] classes = {TreeTableModel.class, String.class};
    /**
     * Root of the tree, chosen by getLibraryData; it is null when the selection type matches no
     * constant.
     */
    LibraryTreeNode root;
	JTree m_tree=null;
	 JTableHeader m_tableHeader=null;
	 JScrollPane m_scrollPane = null;
	 JScrollPane m_descriptionPanel = null;
	 JSplitPane m_spiltPane = null;
	 JPanel mainPanel = null;
	 JTextArea librarydescription = null;
	 LibraryTreeModel m_treeModel = null;
	ForecastingSessionHolder m_sessionHolder=null;
	
	/**
	 * DataSelectionListeners notified by fireSelectionChange; getLibraryData creates the list, so
	 * it exists before any add or remove call.
	 */
	private ArrayList listenerList = null;

	/**
	 * Takes the session holder from LibraryModelHelper; it must be set before getLibraryData,
	 * which reads the server name from it.
	 */
	public LibraryTableDrillDown(int selectionType)
	{
		decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance();
		dateFormat = DateFormat.getDateTimeInstance();
		m_sessionHolder = LibraryModelHelper.getSessionHolder();
		root = getLibraryData(selectionType);
		createUI();
	}
	
	/**
	 * Same as the other constructor, but uses the session holder the caller supplies.
	 */
	public LibraryTableDrillDown(int selectionType, ForecastingSessionHolder sessionHolder)
	{
		decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance();
		dateFormat = DateFormat.getDateTimeInstance();
		m_sessionHolder = sessionHolder;
		root = getLibraryData(selectionType);
		createUI();
	}
	
	/**
	 * Maps the selection type to a root node class and assigns the root field as well as returning
	 * it. Only the dataset root receives the server name, which stays null if the session lookup
	 * throws.
	 */
	private LibraryTreeNode getLibraryData(int selectionType)
	{
		listenerList = new ArrayList();
                String serverName = null;
                try {
                  serverName = m_sessionHolder.getCurrentLogicalServerName();
                } catch(ForecastingSessionException ex) {
                   ex.printStackTrace();
                }
		if(selectionType == SELECT_DATASETS) {
			root = new DatasetTreeNode(rb.getString("LibraryDrillDown.allLibraries.txt"), serverName);
		}
		else if(selectionType == SELECT_MODEL_LISTS) {
			
			root = new ModelListTreeNode(rb.getString("LibraryDrillDown.allLibraries.txt"));
		}
		else if(selectionType == SELECT_CATALOGS) {
			root = new CatalogTreeNode(rb.getString("LibraryDrillDown.allLibraries.txt"));
		}
		else if(selectionType == EXPORT_EVENTS) {
			root = new WritableLibraryTreeNode(rb.getString("LibraryDrillDown.allLibraries.txt"));
		}
		else if (selectionType == SELECT_EVENT_REPO) {
			root = new EventRepositoryTreeNode(rb.getString("LibraryDrillDown.allLibraries.txt"));
		}
		else{
			 root = null;
		}
		return root;		
	 	
	}
	
	 /**
	  * Needs root to be set first. The JTree is built on the root, and its model is then replaced
	  * by a LibraryTreeModel, which the drill-level methods delegate to.
	  */
	 public void createUI() {
	
		 m_tree = new JTree(root);	
		 m_treeModel = new LibraryTreeModel(root);
		 m_tree.setModel(m_treeModel);
		 // With single selection, getLastSelectedPathComponent in valueChanged and
		 // fireSelectionChange names the one chosen node.
		 m_tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);	
		  
		 // add a TreeSelectionListener that will be notified when a node is selected
		 m_tree.addTreeSelectionListener(this);
		
		 m_tree.setCellRenderer(new NodeCellRenderer());
		 m_scrollPane = new JScrollPane(m_tree);
		 // Create the description component
		 librarydescription = new JTextArea();
		 librarydescription.setEditable(false);
	     librarydescription.setWrapStyleWord(true);
	     librarydescription.setLineWrap(true);
		 // Empty 9-pixel border on every side, so text does not touch the scroll pane edge.
		 int margin = 9;
		 librarydescription.setBorder(BorderFactory.createEmptyBorder(margin, margin, margin, margin));
		 m_descriptionPanel = new JScrollPane(librarydescription);
		 m_descriptionPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		 
		 // explicitly set the root node and default selection
	     m_tree.setRootVisible(true);
	     TreePath path = new TreePath(root);
	     // This selection fires valueChanged straight away, because the listener is already added.
	     // The description area must exist by now, since valueChanged writes to it.
	     m_tree.setSelectionPath(path);
	     
	     m_tree.addMouseListener(
				new MouseAdapter() {
					// Only double clicks with a selected path are passed on, together with the
					// tree's own event; single clicks are ignored here.
					public void mouseClicked(MouseEvent e) {
						if (e.getClickCount() == 2) {
							// forward the double click to the registered listener
							TreePath path = m_tree.getSelectionPath(); 
							if (path != null) {
								_listener.mouseClicked(e);
								}
							return ;
						}
					}
				});
	     m_tableHeader = new JTableHeader();
	     m_tableHeader.setBorder( UIManager.getBorder("Table.scrollPaneBorder"));

	     m_tableHeader.setResizingAllowed(false);
	     m_tableHeader.setReorderingAllowed(false);
	     // Size comes from the screen in integer arithmetic. For 1920x1080: height = 1080*3/20-29
	     // = 133 and width = 1920*2/3-200 = 1080, giving columns of 540 and a divider at 540.
	     Dimension size = ScreenSettings.getScreenSize();
	     int height = (size.height*3/20)-29 ;
	     int width = (size.width*2/3)-200 ;
       // Create the header columns.
         TableColumn tableColumn1 = new TableColumn(0);
         tableColumn1.setWidth(width/2);
         tableColumn1.setResizable(true);
         tableColumn1.setHeaderValue(columnNames[0]);
         
         TableColumn tableColumn2 = new TableColumn(1);
         tableColumn2.setHeaderValue(columnNames[1]);
         tableColumn2.setWidth(width/2);
         tableColumn2.setResizable(true);
       m_tableHeader.getColumnModel().addColumn(tableColumn1);            
       m_tableHeader.getColumnModel().addColumn(tableColumn2);
       
	   // Tree on the left and description on the right, matching header columns 0 and 1; the
	   // divider starts at half the width, the same as column 0.
	   m_spiltPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,m_scrollPane,m_descriptionPanel) ;
	   m_spiltPane.setDividerLocation(width/2) ;
	   m_spiltPane.setDividerSize(1) ;
	   // The cast needs the split pane's UI to be a BasicSplitPaneUI, or it throws
	   // ClassCastException.
	   BasicSplitPaneDivider divider = ((BasicSplitPaneUI) m_spiltPane.getUI()).getDivider() ;
	   // keep the header columns aligned with the split pane divider
	   divider.addComponentListener( new ComponentAdapter() {
		 // Column 0 takes the divider location and column 1 takes the opposite change, so the
		 // header's total width stays the same. Moving from 540/540 to a divider at 600 gives 600
		 // and 540-60 = 480.
		 public void componentMoved(ComponentEvent e) {
		       	if (m_tableHeader != null)
				{
		    		int width1 = m_tableHeader.getColumnModel().getColumn(0).getWidth() ;
		    		int width2 = m_tableHeader.getColumnModel().getColumn(1).getWidth() ;
		       		// Skips the update when column 0 already matches the divider location, so a
		       		// repeated move event changes nothing.
		       		if (width1 == m_spiltPane.getDividerLocation())
					{
		       			return ;
					}
	       			m_tableHeader.getColumnModel().getColumn(0).setWidth(m_spiltPane.getDividerLocation()) ;
		       		if (m_spiltPane.getDividerLocation() > width1){
		       			m_tableHeader.getColumnModel().getColumn(1).setWidth(width2 - (m_spiltPane.getDividerLocation() - width1)) ;
		       		}
		       		else if ((m_spiltPane.getDividerLocation() < width1)){
		       			m_tableHeader.getColumnModel().getColumn(1).setWidth(width2 + (width1 - m_spiltPane.getDividerLocation())) ;
		       		}
			else {
		       			m_tableHeader.getColumnModel().getColumn(1).setWidth(width2) ;
	       			}
	       			m_tableHeader.repaint() ;
		       	}
	       }
		}) ;
     // The header sits above the split pane, so its columns act as titles for the two panes.
     mainPanel = new JPanel(new BorderLayout(0, 0));
     mainPanel.add(m_tableHeader, BorderLayout.NORTH);
     mainPanel.add(m_spiltPane, BorderLayout.CENTER);

        setLayout(new BorderLayout());
        add(mainPanel, BorderLayout.CENTER);
		 mainPanel.setPreferredSize (new Dimension (width, height));

	 }
	 /**
	  * Sends focus to the tree instead of this wrapper component.
	  */
	 public void grabFocus() {
		m_tree.grabFocus();
	}

	/**
	 * Keeps just one listener, and each call replaces the last.
	 */
	public void registerMouseListener(MouseListener listener) {
		_listener = listener;
	}
	 /**
	  * Overrides Component.removeMouseListener to remove the listener from the tree; it leaves the
	  * listener stored by registerMouseListener unchanged.
	  */
	 public  void removeMouseListener(MouseListener listener) {
		 m_tree.removeMouseListener(listener);
	 }

	 /**
	  * Drill level settings live in the tree model; these methods only delegate to it.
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
     /**
      * Exposes the tree so callers can attach more listeners or read its selection.
      */
     public JTree getTreeSource() {
        return m_tree;
    }
     
 	/**
 	 * Library name and label are always written, each block separated by a blank line. The two
 	 * dates and the observation, variable and file-size counts appear only when their value is not
 	 * NaN, which is how missing values arrive. Null metadata clears the text.
 	 */
 	private void updateDescriptionPanel(TableMetaData tableMetaData) {
 		
 		if (tableMetaData != null) {

 			DateTimeValue creationTimeValue = null;
 			double crdate = tableMetaData.getCrdate();
 			if(!Double.isNaN(crdate))
 				creationTimeValue = new DateTimeValue(crdate);
 	
 			DateTimeValue modifyTimeValue = null;
 			double modDate = tableMetaData.getModate();
 			if(!Double.isNaN(modDate))
 				 modifyTimeValue = new DateTimeValue(modDate);
 			
 			String libraryDescription = rb.getString("LibraryTableDrillDown.label1.txt") + " " + tableMetaData.getLibname(); 
 			librarydescription.setText(libraryDescription);
 			librarydescription.append("\n\n");
 			librarydescription.append(rb.getString("LibraryTableDrillDown.label2.txt") + " " + tableMetaData.getMemlabel());
 			if (creationTimeValue != null) {
	 			librarydescription.append("\n\n");
	 			librarydescription.append(rb.getString("LibraryTableDrillDown.label3.txt") + " " + dateFormat.format(creationTimeValue.getDateValue())); 				
 			}

 			if (modifyTimeValue != null) {
	 			librarydescription.append("\n\n");
	 			librarydescription.append(rb.getString("LibraryTableDrillDown.label4.txt") + " " + dateFormat.format(modifyTimeValue.getDateValue())); 				
 			}

 			double nobs = tableMetaData.getNobs();
 			if(!Double.isNaN(nobs)) {
	 			librarydescription.append("\n\n");
	 			librarydescription.append(rb.getString("LibraryTableDrillDown.label5.txt") + " " +  decimalFormat.format(nobs)); 	 				
 			}
 			
 			double nVar = tableMetaData.getNvar();
 			if(!Double.isNaN(nVar)) {
	 			librarydescription.append("\n\n");
	 			librarydescription.append(rb.getString("LibraryTableDrillDown.label6.txt") + " " + decimalFormat.format(nVar)); 	 				
 			}
 			
 			double fileSize = tableMetaData.getFilesize();
 			if(!Double.isNaN(fileSize)) {
	 			librarydescription.append("\n\n");
	 			librarydescription.append(rb.getString("LibraryTableDrillDown.label7.txt") + " " + decimalFormat.format(fileSize)); 	 				
 			}
 		}
 		else
 			librarydescription.setText("");
 		
 	}

 	/**
 	 * The cast requires every tree node to be a LibraryTreeNode. For a dataset node, the parent's
 	 * text is used as the library name and the node's text as the table name. Other nodes clear
 	 * the description. A metadata error shows a dialog, and listeners are still notified
 	 * afterwards.
 	 */
 	public void valueChanged(TreeSelectionEvent e) {
    		
    		LibraryTreeNode node = (LibraryTreeNode)(m_tree.getLastSelectedPathComponent());

        	/* if nothing is selected */ 
        	if (node == null) return;

        	node.getUserObject();
        	
			try {
				 if ((node.getNodeType() == LibraryTreeNode.NODE_TYPE_DATASET)) { 
					// Datasets
				     	LibraryTreeNode parent =   (LibraryTreeNode)node.getParent();
				     	TableMetaData tableData = m_sessionHolder.getTableMetaData(parent.toString(), node.toString());
				     	updateDescriptionPanel(tableData);
				 }
				 else {
					 // Library
					 librarydescription.setText("");
				 }
			} catch (ForecastingException ex) {
 				  GenericOptionPane.showErrorDialog(
 						 rb.getString("LibraryTableDrillDown.error.txt"),
 						 rb.getString("Library.errorTitle.txt"), ex);
			}
		
		// Notify all listeners that a new selection has been made
		fireSelectionChange ();			
    	}

	/**
	 * Looks first at the root's user object and then only at its direct children, comparing with
	 * equals. When nothing matches, the root is selected, so an unknown name such as "X" selects
	 * the root. The root's user object must not be null. Changing the selection fires
	 * valueChanged.
	 */
	public void setSelection(String selectionPath) {
		LibraryTreeNode treeNode = root;
		if(!root.getUserObject().equals(selectionPath)) {
			int children = root.getChildCount();
			for(int i = 0; i < children ; i++) {
				LibraryTreeNode childNode = (LibraryTreeNode)root.getChildAt(i);
				if(childNode.getUserObject().equals(selectionPath)) {
					treeNode = childNode;
					break;
				}
			}
		}	
		else
			treeNode = root;
           m_tree.getSelectionModel().setSelectionPath(new TreePath(treeNode.getPath())); 
	}
	
	/**
	 * Adds the listener directly to the tree, so it gets raw TreeSelectionEvents apart from the
	 * DataSelectionListener list.
	 */
	public void addLibraryDrillDownListener(TreeSelectionListener listSelectionListener) {
		m_tree.addTreeSelectionListener(listSelectionListener);
	}

	/**
	 * Copies the list to an array before looping, so a listener can add or remove listeners during
	 * notification without a ConcurrentModificationException.
	 */
	public void fireSelectionChange()
	{
		LibraryTreeNode node = (LibraryTreeNode)(m_tree.getLastSelectedPathComponent());
		DataSelectionListener [] listnerers = 
			(DataSelectionListener [] ) listenerList.toArray(new DataSelectionListener [0]);
		for (int i =0; i < listnerers.length; i++)
			listnerers[i].dataSelectionChanged(node);
	}
	
	
	/**
	 * Duplicates, judged by equals, are ignored, so each listener is called once per change.
	 */
	public void addSelectionListener(DataSelectionListener lis)
	{
		if (!listenerList.contains(lis))
			listenerList.add(lis);
	}
	
	
	public void removeSelectionListener(DataSelectionListener lis)
	{
		if (listenerList.contains(lis))
			listenerList.remove(lis);
	}
	/**
	 * Starts with the default renderer's setup, then uses the node's own icon with the text placed
	 * after it. The cast requires LibraryTreeNode values.
	 */
	private class NodeCellRenderer
	extends DefaultTreeCellRenderer
	{
		public Component getTreeCellRendererComponent(JTree tree,
		                                              Object value,
		                                              boolean sel,
		                                              boolean expanded,
		                                              boolean leaf,
		                                              int row,
		                                              boolean hasFocus) {

		    // Get default renderer to use in configuring the JLabel for this node.
		    JLabel label = (JLabel)super.getTreeCellRendererComponent(tree,
		                                                              value,
		                                                              sel,
		                                                              expanded,
		                                                              leaf,
		                                                              row,
		                                                              hasFocus); 
		    // Do regular setup.
		    LibraryTreeNode node = (LibraryTreeNode)(value);
		    label.setIcon(node.getNodeIcon());

		    label.setHorizontalTextPosition(SwingConstants.TRAILING);
		    label.setIconTextGap(5);
		    label.setText(value.toString());
		    return label;


		}

		
	}
}
