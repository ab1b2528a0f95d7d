package com.ralnoro.analytics.forecasting.swing.fstudio.common.library;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreeNode;

/**
 * Builds a JComponent for visualising layers of data by use of a
 * DrillDownListModel. The list is driven by a datamodel that is viewed one
 * level of the model at a time with the increasing/decreasing levels
 * determined by the type of data processed.
 */

public class LibraryListDrillDown extends JComponent
{
	private JList listDriller;
	private MouseListener _listener;
	private DrillDownListModel drillDownModel;
	public static int SELECT_DATASETS = 0;
	public static int SELECT_CATALOGS = 1;
	public static int SELECT_MODEL_LISTS = 2;
	public static int EXPORT_MODEL_LISTS = 5;
	public static int EXPORT_EVENTS = 3;
	public static int SELECT_EVENT_REPO = 4;
	
	
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.library.resources");
	private static Logger logger = Logger.getLogger(LibraryListDrillDown.class.getName());
	private ArrayList listenerList = null;
	private JLabel columnHeader;
	

	/**
	 * Creates a ListDrillDown whose root node depends on the given selection type.
	 * <p>
	 * @param type   int that represents the object types, one of #SELECT_DATASETS, #SELECT_CATALOGS,
	 *				 #SELECT_MODEL_LISTS, #EXPORT_EVENTS, #SELECT_EVENT_REPO, #EXPORT_MODEL_LISTS
	 */
	public LibraryListDrillDown (int type)
	{
		LibraryTreeNode root;
		listenerList = new ArrayList();
		if (type ==SELECT_DATASETS)
		{
			root = new DatasetTreeNode(rb.getString("LibraryDrillDown.allLibraries.txt"));
		}
		else if (type == SELECT_MODEL_LISTS)
		{
			root = new ModelListTreeNode(rb.getString("LibraryDrillDown.allLibraries.txt"));
		}
		else if (type == SELECT_CATALOGS)
		{
			root = new CatalogTreeNode(rb.getString("LibraryDrillDown.allLibraries.txt"));
		}
		else if (type == EXPORT_EVENTS || type ==EXPORT_MODEL_LISTS)
		{
			root = new WritableLibraryTreeNode(rb.getString("LibraryDrillDown.allLibraries.txt"));
		}
		else if (type == SELECT_EVENT_REPO)
		{
			root = new EventRepositoryTreeNode(rb.getString("LibraryDrillDown.allLibraries.txt"));
		}
		else
		{
			// An unknown type leaves the model without a root.
			root = null;
		}

		drillDownModel = new DrillDownListModel(root);
		// For these types, drilling up stops at the server level, so the root list is never shown
		// again once it has been left.
		if (type == SELECT_MODEL_LISTS || type ==SELECT_CATALOGS)
		{
			drillDownModel.setDrillUpLevel(LibraryTreeNode.NODE_TYPE_SERVER);
		}
		listDriller = new JList(drillDownModel);  
		listDriller.getSelectionModel().addListSelectionListener(new LibrarySelectionListener());
		columnHeader = createColumHeader();
		columnHeader.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				drillUp();
			}
		});
		listDriller.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// A double-click drills into the entry when possible. On an entry at the lowest
				// level it is forwarded to the listener from addMouseListener instead.
				if(e.getClickCount() == 2)
				{
					int selectionIndex = listDriller.getSelectedIndex();
					if(selectionIndex != -1)
					{
					    if(drillDownModel.canDrillDown(selectionIndex))
					    {
					        drillDown(selectionIndex);
					    }
						else if (_listener != null)
						{
							_listener.mouseClicked(e);
						}
					}
				 }
			}
		});
		listDriller.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt)
			{
				char ch = evt.getKeyChar();
				if (ch == KeyEvent.VK_BACK_SPACE)
				{
					drillUp();
				}
				// Enter drills down like a double-click, but at the lowest level it notifies the
				// DataSelectionListeners through fireDrillDownLevelReached rather than the mouse
				// listener.
				if (ch == KeyEvent.VK_ENTER)
				{
					int selectionIndex = listDriller.getSelectedIndex();
					if(selectionIndex != -1)
					{
					    if(drillDownModel.canDrillDown(selectionIndex))
					    {
	 			               drillDown(selectionIndex);
					    }
						else
						{
							fireDrillDownLevelReached();
						}
					}
				}
			}
		});
		listDriller.setFixedCellHeight(20);
		listDriller.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listDriller.setCellRenderer(new NodeCellRenderer());
		JScrollPane sp = new JScrollPane(listDriller);
		sp.setColumnHeaderView(columnHeader);
		sp.getViewport().setBackground(Color.white);
		this.setLayout(new BorderLayout());
		this.add(sp, BorderLayout.CENTER);
		setColumnHeader();
		// No selection listeners can be registered yet, so this first selection notifies nobody.
		listDriller.setSelectedIndex(0);
				
	}
	/**
	 * Passes the focus on to the list
	 *
	 */
	public void grabFocus()
	{
		listDriller.grabFocus();
	}
	
	/**
	 * Performs a programmatic drill down on the provided index
	 * <p>
	 * @param index  int of the list selection
	 */
	public void doDrillDown(int index)
	{
		drillDownModel.drillDown(index);
		setColumnHeader();
	}
	
	/** returns the list count 
	* <p>
	* @return count the number of items in current list
	*/
	public int getListCount()
	{
		return drillDownModel.getSize();
	}
	
	/**
	* Sets the index currently selected in the list
	* <p>
	* @param index the index to select.
	*/
	public void setSelectedIndex(int index)
	{
		// Indices past the end of the current list are ignored instead of being passed to the
		// list.
		if (drillDownModel.getSize() > index)
		{
			listDriller.setSelectedIndex(index);
			listDriller.ensureIndexIsVisible(index);
		}
	}
	
	/**
	* sets the node type that represents the lowest level to be navigated in the drill
	* <p>
	* @param nodeType  int representation of a node in the tree, one of:
	*					LibraryTreeNode.NODE_TYPE_CATALOG
	*					LibraryTreeNode.NODE_TYPE_LIBRARY
	*					LibraryTreeNode.NODE_TYPE_MODELLIST
	*					LibraryTreeNode.NODE_TYPE_SERVER
	*					LibraryTreeNode.NODE_TYPE_DATA_DIR
	*					LibraryTreeNode.NODE_TYPE_TABLE_LIST
	*					LibraryTreeNode.DRILL_NO_LIMIT
	*/
	public void setDrillDownLevel(int nodeType)
	{
		drillDownModel.setDrillDownLevel(nodeType);
	}
	
	/**
	* sets the node type that represents the highest level to be navigated when drilling up
	* 
	* <p>
	* @param nodeType  int representation of a node in the tree, one of:
	*					LibraryTreeNode.NODE_TYPE_CATALOG
	*					LibraryTreeNode.NODE_TYPE_LIBRARY
	*					LibraryTreeNode.NODE_TYPE_MODELLIST
	*					LibraryTreeNode.NODE_TYPE_SERVER
	*					LibraryTreeNode.NODE_TYPE_DATA_DIR
	*					LibraryTreeNode.NODE_TYPE_TABLE_LIST
	*					LibraryTreeNode.DRILL_NO_LIMIT
	*/
	public void setDrillUpLevel(int nodeType)
	{
		drillDownModel.setDrillUpLevel(nodeType);
	}
	/**
	 * Gets the drill up level.
	 *
	 * @return the drill up level
	 */
	public int getDrillUpLevel()
	{
		return drillDownModel.getDrillUpLevel();
	}
	/**
	 * Gets the drill down level.
	 *
	 * @return the drill down level
	 */
	public int getDrillDownLevel()
	{
		return drillDownModel.getDrillDownLevel();
	}
	/**
	 * Adds the mouse listener to the LibraryListDrillDown and overrides the base implementation
	 *
	 * @param listener the MouseListener
	 * 
	 * @see #removeMouseListener(MouseListener listener)
	 */
	public void addMouseListener(MouseListener listener)
	{
		
		// Keeps a single listener, which replaces any earlier one, and does not register it on
		// this component. It only receives double-clicks on list entries that cannot be drilled
		// into.
		_listener = listener;
	}


	/**
	 * Removes the mouse listener.
	 * 
	 * @param listener the MouseListener to be removed
	 * 
	 * @see #addMouseListener(MouseListener listener)
	 */
	public void removeMouseListener(MouseListener listener)
	{
		if (_listener == listener)
		{
			_listener = null;
		}
		listDriller.removeMouseListener(listener);
	}

	/**
	* Adds the specified DataSelectionListener to receive drill down notifications
	* from the LibraryListDrillDown, unless it is already registered.
	*
	* @param lis the DataSelectionListener to add
	* @see #removeSelectionListener
	*/
	public void addSelectionListener(DataSelectionListener lis)
	{
		// A listener that is already registered is not added a second time, so it is never
		// notified twice for one event.
		if(!listenerList.contains(lis))
		{
			listenerList.add(lis);			
		}
	}

	/**
	* Removes the specified DataSelectionListener so that it no longer
	* receives data selection events from this LibraryListDrillDown.  This method
	* performs no function, nor does it throw an exception, if the listener
	* specified by the argument is not previously added to this component.
	*
	* @param lis the DataSelectionListener to remove
	* @see #addSelectionListener
	*/
	public void removeSelectionListener(DataSelectionListener lis)
	{
		if(listenerList.contains(lis))
		{
			listenerList.remove(lis);			
		}
	}
	
	/**
	 * Resets the screen to the first level.
	 */
	public void resetSelection()
	{
		// Drilling up stops wherever the model's drill-up limit stops it, which need not be the
		// root.
		while(drillDownModel.canDrillUp())
		{
			drillDownModel.drillUp();
		}
		setColumnHeader();
	}
	
	/**
	 * Set the selection to the provided data name
	 * 
	 * @param selectionPath the full path name of the selected data
	 */
	public void setSelection(String selectionPath)
	{
		if (selectionPath == null)
		{
			return;
		}
		// The path is dot-separated and every segment but the last names a level to drill into,
		// while the last names the entry to select: "LIB.TABLE" drills into "LIB", then selects
		// "TABLE". Splitting an empty path gives one empty segment, so nothing is drilled and the
		// empty name is looked up.
		String[] nodes = selectionPath.split("[.]");
		try
		{
			// Drills into the current environment first so the segments resolve below it. If the
			// session throws, the failure is dropped and the segments are tried from the current
			// level.
			drillDownModel.drillDown(LibraryModelHelper.getSessionHolder().getCurrentEnvironmentName());
		}
		catch (ForecastingSessionException ex)
		{
			
		}
		for(int i = 0; i < nodes.length - 1; i++)
		{
			drillDownModel.drillDown(nodes[i]);
		}
		setColumnHeader();
		int leafIndex = drillDownModel.getChildIndexByName(nodes[nodes.length - 1]);
		listDriller.getSelectionModel().setSelectionInterval(leafIndex, leafIndex);
	}
	
	/**
	 * Gets the JList data source.
	 * 
	 * @return JList the source of the displayed data
	 */
	public JList getListSource()
	{
		return listDriller;
	}

	
	/**
	* main method for test mount purposes
	*
	* @param args  arguments associated with command line input
	*/
	public static void main(String [] args)
	{
		try
		{
			UIManager.setLookAndFeel (UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e)
		{ 
			e.printStackTrace();
		}
		// create the parent Frame

			JFrame f = new JFrame(rb.getString("LibraryDrillDown.allLibraries.libraryDrillDown.txt"));
	
			// set f to handle the close button
			f.addWindowListener(new WindowAdapter() {
			  public void windowClosing(WindowEvent we) {
				// Disposes of f
				we.getWindow().dispose();
				 
				// Exits the application
				System.exit(0);  
			  }
	      	}); 

			Container cPane = f.getContentPane();
			 
			// Construct and initialize a new LibraryDrillDownList
			LibraryListDrillDown fpw = new LibraryListDrillDown(SELECT_DATASETS); 
			cPane.add(fpw);

	
		// pack and display f
		f.pack();
		f.show();
	}
	

	/**
	* fire an event of type dataSelectionChanged to all listeners
	*/
	public void fireSelectionChange()
	{
		int selectedRow = listDriller.getSelectedIndex();
		// Listeners are copied to an array first, so a listener that adds or removes listeners
		// during the call does not disturb the loop.
		DataSelectionListener[] listnerers = (DataSelectionListener[]) listenerList.toArray(new DataSelectionListener[0]);
		TreeNode selection = null;
		// With no row selected, the level being shown is reported as the selection instead of one
		// of its children.
		if (selectedRow == -1)
		{
			selection = drillDownModel.getCurrentNode();
		}
		else
		{
			selection = drillDownModel.getCurrentNode().getChildAt(selectedRow);
		}
		for (int i=0; i < listnerers.length; i++)
		{
			listnerers[i].dataSelectionChanged(selection);
		}
	}
    /**
     * Fire an event of type drill down level reached
     */
    protected void fireDrillDownLevelReached()
    {
        int selectedRow = listDriller.getSelectedIndex();
        DataSelectionListener[] listnerers = (DataSelectionListener[]) listenerList.toArray(new DataSelectionListener[0]);
        TreeNode selection = null;
        if (selectedRow == -1)
        {
            selection = drillDownModel.getCurrentNode();
        }
        else
        {
            selection = drillDownModel.getCurrentNode().getChildAt(selectedRow);
        }
        for (int i=0; i < listnerers.length; i++)
        {
            listnerers[i].drillDownLevelReached(selection);
        }
    }
	private class LibrarySelectionListener implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent e)
		{
			// Skips the intermediate events from a drag, so listeners hear about a selection once,
			// when it settles.
			if (e.getValueIsAdjusting())
			{
				return;
			}
			int selectedIndex = listDriller.getSelectedIndex();
			if (selectedIndex != -1)
			{
				listDriller.ensureIndexIsVisible(selectedIndex);
			}
			fireSelectionChange();
		}
	}
	private void drillUp()
	{
		if(drillDownModel.canDrillUp())
		{
			Cursor oldCursor = getCursor();
			// The wait cursor goes on the enclosing window when there is one, and on this
			// component when it is not yet inside a window. The same target gets the old cursor
			// back afterwards.
			Window f = SwingUtilities.getWindowAncestor(this);
			if (f == null)
			{
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
			else
			{
				f.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
			// The name of the level being left is taken before drilling up, so that its entry can
			// be reselected in the parent list.
			String currNode = drillDownModel.getCurrentNode().toString();
		    drillDownModel.drillUp();
			listDriller.clearSelection();
			int index = drillDownModel.getChildIndexByName(currNode);
			listDriller.getSelectionModel().setSelectionInterval(index, index);
		    setColumnHeader();
			if (f == null)
			{
				setCursor(oldCursor);
			}
			else
			{
				f.setCursor(oldCursor);
			}		    
		}
	}
	private void drillDown(int index)
	{
		if(drillDownModel.canDrillDown(index))
		{
			Cursor oldCursor = getCursor();
			Window f = SwingUtilities.getWindowAncestor(this);
			if (f == null)
			{
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
			else
			{
				f.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
		    drillDownModel.drillDown(index);
			// An empty level is left with no selection. Otherwise the first entry is selected and
			// listeners are told about it.
			if (drillDownModel.getSize() > 0)
			{
			    listDriller.clearSelection();
			    listDriller.setSelectedIndex(0);
			}
			else
			{
				listDriller.clearSelection();
			}
			setColumnHeader();
			if (f == null)
			{
				setCursor(oldCursor);
			}
			else
			{
				f.setCursor(oldCursor);
			}		    
		}		
	}
	private void setColumnHeader()
	{
		LibraryTreeNode curr = (LibraryTreeNode) drillDownModel.getCurrentNode();
		// The header shows the type of the children at the current level, so it must be set again
		// after every change of level.
		String header = curr.getChildTypeHeader();
		columnHeader.setText(header);
		columnHeader.setHorizontalTextPosition(SwingConstants.LEADING);
		columnHeader.setHorizontalAlignment(SwingConstants.CENTER);
		columnHeader.updateUI();

	}
	private class NodeCellRenderer extends DefaultListCellRenderer
	{

		public Component getListCellRendererComponent(JList list, Object value, 
				int index, boolean isSelected, boolean cellHasFocus)
		{
			JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			LibraryTreeNode node = (LibraryTreeNode) drillDownModel.getCurrentNode();
			// The icon comes from the current node's child at the same index, which relies on the
			// list rows matching that node's children one to one.
			label.setIcon(((LibraryTreeNode) node.getChildAt(index)).getNodeIcon());
			label.setHorizontalTextPosition(SwingConstants.TRAILING);
			label.setIconTextGap(5);
			label.setText(value.toString());
			return label;
		}
	}
	protected JLabel createColumHeader( )
	{
		JLabel label= new JLabel();
		// The level-up icon is loaded from the classpath. Clicking the header drills up.
		label.setIcon(new ImageIcon(getClass().getClassLoader().getResource("images/levelup.gif")));
		label.setHorizontalTextPosition(SwingConstants.LEADING);
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setBackground(UIManager.getColor("TableHeader.background"));
		label.setForeground(UIManager.getColor("TableHeader.foreground"));
		label.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		Font f = label.getFont();
		label.setFont(f.deriveFont(Font.BOLD));
		return label;
	}
	/**
	 * These listeners get the raw list selection events, separately from the
	 * DataSelectionListeners.
	 */
	public void addLibraryDrillDownListener(ListSelectionListener listSelectionListener)
	{
		listDriller.addListSelectionListener(listSelectionListener);
	}
}
