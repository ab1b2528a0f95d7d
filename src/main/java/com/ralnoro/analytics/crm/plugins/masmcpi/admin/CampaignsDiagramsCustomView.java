/*
 * Shows the campaigns, diagrams, campaign groups and treatment campaign sets of one business
 * context as a read-only table in a console custom view, with a combo box above it for choosing
 * the context. Construction lists the business contexts, loads the chosen one into _context, then
 * lists its items and wraps each in a PublishData row of PublishTableModel. Choosing another
 * context in the combo reloads _context, then the row list, then the table, in that order, because
 * the folder column reads the root data folder of _context. Key and mouse listeners drive row
 * selection, and helper methods sort a list of selected rows by item type.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextBundleDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.AbstractMACategoryNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListBusinessContextsCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListCampaignsandDiagramsCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.OpenBusinessContextCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.PopupHelper;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.console.visuals.DeleteAction;
import com.ralnoro.console.visuals.MainConsole;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The panel itself is the component handed to the console, and each instance owns its own table,
 * models and combo box.
 */
public class CampaignsDiagramsCustomView  extends JPanel implements CustomViewInterface {  
	protected AbstractMACategoryNode m_node;
	/**
	 * Table whose selection is read in view order; getSelectedItems maps view rows back to model
	 * rows through it.
	 */
	protected MATable m_table;
	protected JPopupMenu    m_popMenu;     
           
    /**
     * Holds BusinessContextConciseInfoDO entries; its selected item decides which context _context
     * holds.
     */
    private JComboBox    _businessContextCombo;   
    /**
     * Full context loaded for the combo's selection; null until a context is loaded, or when
     * loading yields no bundle. The folder columns of campaigns, diagrams and treatment sets read
     * its root data folder.
     */
    protected    BusinessContextDO  _context;
    /**
     * Last list returned by ListBusinessContextsCommand, copied into the combo model.
     */
    private List _businessContexts=new ArrayList();
        
    /**
     * Model shared by the table and refreshCampaignList; its data vector is cleared and refilled
     * on each refresh rather than replaced.
     */
    protected PublishTableModel _publishModel;
    /**
     * Raw items from the last listing, before each is wrapped in PublishData.
     */
    private List _campaigns=new ArrayList();
    protected PublishTableModel m_model;
        // resource keys of the column headers
        private final String[] PUBLISH_COL_NAMES =
           {
            "Admin.utility.pub.nameCol.txt",             //col0
            "Admin.utility.pub.typeCol.txt",             //col1
            "Admin.utility.pub.folderCol.txt",           //col2
            "Admin.utility.pub.ownerCol.txt",            //col3
            "Admin.utility.pub.codeCol.txt",             //col4
            "Admin.utility.pub.statusCol.txt",           //col5
            "Admin.utility.pub.startCol.txt",            //col6
            "Admin.utility.pub.endCol.txt",              //col7
            "Admin.utility.pub.daterunCol.txt",          //col8
            "Admin.utility.pub.publishedCol.txt",        //col9
            "Admin.utility.pub.datePublishedCol.txt"     //col10
           };

        /**
         * Localized text looked up once per view and shown in the published column when a campaign
         * has a publish date.
         */
        private final String yesLiteral = 
            SMCResources.getString("Admin.utility.pub.yes.txt");
        private final String noLiteral = 
            SMCResources.getString("Admin.utility.pub.no.txt");

    /**
     * Widths in pixels indexed by column number; the column model uses entry i as both the
     * preferred and the minimum width of column i.
     */
    private final int[] PUBLISH_COL_SIZE =
        {   100,      //col0
            100,      //col1
            100, 	  //col2
            100, 	  //col3
            100, 	  //col4
            100, 	  //col5
            100,      //col6
            100,      //col7
            100,      //col8
            100, 	  //col9
            100, 	  //col10
            100       //col11
            };

    /**
     * Column positions; each must match the index of its header key in PUBLISH_COL_NAMES, since
     * the column model gives column i the model index i.
     */
    private static final int NAME_COL           = 0;
    private static final int TYPE_COL           = 1;
    private static final int FOLDER_COL         = 2;
    private static final int OWNER_COL          = 3;
    private static final int CODE_COL           = 4;
    private static final int STATUS_COL         = 5;
    private static final int STARTDATE_COL    	= 6;
    private static final int ENDDATE_COL        = 7;
    private static final int LASTRUN_COL        = 8;
    private static final int PUBLISHED_COL      = 9;
    private static final int PUBLISHEDDATE_COL  = 10;
    
    // The constructor for this view 
    public CampaignsDiagramsCustomView( AbstractMACategoryNode node )
    {   
        // The model and column model must exist before initalizeUi runs, because it loads rows
        // into _publishModel and refreshes m_table.
        m_node = node;  
        _publishModel = new PublishTableModel();
        m_table = new MATable(_publishModel, new PublishTableColumnModel());
    				
       // With auto-resize off the columns keep their 100-pixel widths, about 1100 pixels for 11
       // columns, and the scroll pane built in publishPanel shows a horizontal bar when the view
       // is narrower.
       m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
       m_table.setRowSelectionAllowed(true);     
       // initalizeUi fills the combo before layoutUi registers its item listener, so the first
       // selection does not trigger a second context load and listing.
       initalizeUi();         
       layoutUi();
    }  

   private void initalizeUi(){
	   m_table.addKeyListener( new TableKeyListener() );
	   m_table.setColumnSelectionAllowed(false);
	   m_table.addMouseListener(  new TablePopupMenuMouseListener() );
	   m_table.setShowGrid(false);
	   m_table.setBorder(null);
       _businessContextCombo= new JComboBox();
       // Contexts are listed first so that refreshCampaignList below runs against the selected
       // _context.
       refreshContextList();
       refreshCampaignList();

    }
    
    private void layoutUi() {
    	_businessContextCombo.addItemListener(new ItemListener() {
             public void itemStateChanged(final ItemEvent e) {
                 // invokeLater defers the reload to a later turn of the event-dispatch thread; the
                 // DESELECTED event for the previous item is ignored, so each change reloads once.
                 SwingUtilities.invokeLater(new Runnable() {
                     public void run() {
                         if (e.getStateChange() == ItemEvent.SELECTED) {
                        	  // Order matters: _context must be replaced before listing, because
                        	  // refreshCampaignList passes it to the command and the folder
                        	  // columns read it when the table repaints.
                        	  _context=loadBusinessContextDO((BusinessContextConciseInfoDO)_businessContextCombo.getSelectedItem());
                        	  refreshCampaignList();
                        	  refreshTable();
                         }
                     }
                 });
             }
         });   
               
		this.setLayout(new BorderLayout());
		
		JPanel pub=publishPanel();
		
        this.add(pub, BorderLayout.CENTER);
    } 
    
    /**
     * Returns false only when a context is loaded and its reporting libref is null, empty or only
     * whitespace; with no context loaded it returns true. For example a libref of "  " trims to ""
     * and gives false.
     */
    protected boolean isPublishAvailable(){
    	boolean retVal=true;
    	if((_context!=null)&&
    	   (_context.getReportingLibref()==null || _context.getReportingLibref().trim().equals("")))
    		retVal=false;
    	return retVal;
    }

    /**
     * Two-row grid: row 0 holds the label and the combo, row 1 the table's scroll pane spanning
     * both columns.
     */
    private JPanel publishPanel() {
       	JPanel pub=new JPanel();        
	    
	    pub.setLayout(new GridBagLayout());
	    GridBagConstraints c = new GridBagConstraints();
	    c.gridx = 0;
	    c.gridy = 0; 
	    c.anchor = GridBagConstraints.WEST;
	    c.weighty = 0.0D;
	    // A zero x weight keeps the label at its preferred width.
	    c.weightx=0.0d;
	    c.gridwidth=1;

        // Business Context box
        c.insets = new Insets(24, 8, 32, 16);
        pub.add(new JLabel(SMCResources.getString("Admin.businessContext.txt")),c);
        c.gridx=1;
        // The combo takes all extra horizontal space and stretches to fill it.
        c.weightx=1.0d;
        c.fill=GridBagConstraints.HORIZONTAL;
        c.insets= new Insets(24, 8, 32, 16);
        pub.add(_businessContextCombo,c);  
        
        c.gridx=0;     
        c.gridwidth=2;
        c.insets= new Insets(0,0,0,0);
	    c.fill = GridBagConstraints.BOTH;
	    // Only this row has a nonzero y weight, so the table gets all extra height.
	    c.weighty = 1.0D;
        c.gridy = 1;
        JScrollPane scrollPane=new JScrollPane(m_table);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        pub.add(scrollPane,c);
                
        return pub;
    }
    
   
 ///////////////////////////////////////////////////////////////////////////
 // CustomViewInterface
 ///////////////////////////////////////////////////////////////////////////
    protected void showProperties() {
    }
    
	/**
	 * Delegates to MATable.refreshTable; called after the row vector or the context changes.
	 */
	public void refreshTable() {
		m_table.refreshTable();
	}
    
    /**
     * @see com.ralnoro.console.plugins.CustomViewInterface#getNode()
     */
    public NodeInterface getNode() {
        return m_node;
    }

    /**
     * @see com.ralnoro.console.plugins.CustomViewInterface#getComponent()
     */    
    public Component getComponent() {
        return this;
    }


    /**
     * @see com.ralnoro.console.plugins.CustomViewInterface#pluginChange(PluginChangeEvent)
     */
    public void pluginChange( PluginChangeEvent event ) {
    }
    

    /**
     * @see com.ralnoro.console.plugins.CustomViewInterface#getToolBarActions()
     */
    public List getToolBarActions() { return new ArrayList(); }

    /**
     * @see com.ralnoro.console.plugins.CustomViewInterface#getContextMenuActions()
     */
    public List getContextMenuActions() { return new ArrayList(); }

    /**
     * @see com.ralnoro.console.plugins.CustomViewInterface#getListSelectionModel()
     */
    public ListSelectionModel getListSelectionModel() {
        // Indexes in this model are view rows; convert them with convertMARowIndexToMAModel before
        // reading the model's data.
        return m_table.getSelectionModel();
    }

   /*
    * Returns a list of objects that are selected
    * @parm items the data - either the entire model or filtered
    */
    public List getSelectedItems(List items) {
        // Walks view rows 0 to items.size()-1, keeps the selected ones and reads each from items
        // at the converted model index, so items must be in model order and hold PublishData. For
        // example with three rows and view rows 0 and 2 selected, the result holds two entries in
        // view order. A null or empty list gives an empty list.
        List selectedItems = new ArrayList();
        if (items == null || items.size() == 0) {
            return selectedItems;
        }
        for (int index = 0; index < items.size(); index++) {
            if (getListSelectionModel().isSelectedIndex(index)) {
                int realIndex = m_table.convertMARowIndexToMAModel(index);
                PublishData item = (PublishData) items.get(realIndex);
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }
           
   // Popup menu for the table
    protected void showTablePopupMenu(MouseEvent e) {
    	// Passes the actions of getContextMenuActions to PopupHelper; in this class that list is
    	// new and empty on each call.
    	PopupHelper.showPopupMenu(e, this.getContextMenuActions());
    }
    
	/**
	 * The key listener subclass for the table.
	 *<p>Tab and Shift-Tab move the selection, Home and End move the anchor,
	 *and Delete runs the console's delete action.
	 */
	protected class TableKeyListener extends KeyAdapter {

		/**
		 * Console found from the table's top-level ancestor on each key press; the Delete action
		 * is built from it.
		 */
		MainConsole m_console;

        /**
         * @see java.awt.event.KeyListener#keyPressed(KeyEvent)
         */
        public void keyPressed( KeyEvent e ) {
            // The cast requires the table to sit inside a MainConsole window whenever a key is
            // pressed.
            ConsoleInterface    console         =   (ConsoleInterface)   m_table.getTopLevelAncestor();
            m_console = (MainConsole)console;
            ListSelectionModel  selectionModel  =   m_table.getSelectionModel();
            int                 index           =   0;
            switch( e.getKeyCode() ) {
                case KeyEvent.VK_TAB:
                    if( e.isShiftDown() ) {
                        // Shift-Tab selects the current lead row itself.
                        index = selectionModel.getLeadSelectionIndex();
                    }
                    else {
                        // Tab moves one row down and wraps to the first row past the end or when
                        // nothing is selected. For example with 5 rows and lead row 4, index 5
                        // exceeds 4 and becomes 0.
                        index = selectionModel.getLeadSelectionIndex() + 1;
                        int row = m_table.getRowCount() - 1;
                        if( selectionModel.isSelectionEmpty() ||
                        	index > row )
                        	index = 0;
                    }
                    // With both flags false, changeSelection replaces the selection with the
                    // single cell at column 0.
                    m_table.changeSelection( index, 0, false, false );
                    break;
                case KeyEvent.VK_ENTER:
                    if( e.isAltDown() ) {
                    }
                	break;               
                case KeyEvent.VK_DELETE:
                    // Delete acts through the console's DeleteAction with a null event, not on
                    // rows chosen in this listener.
                    DeleteAction deleteAction = new DeleteAction(m_console);
                    deleteAction.actionPerformed(null);
                    break;
                case KeyEvent.VK_HOME:
                    m_table.changeSelection( 0, 0, false, false );
                    break;
                case KeyEvent.VK_END:
                    // End selects the last row, whose index is the row count minus one.
                    m_table.changeSelection( m_table.getRowCount() - 1, 0, false, false );
                    break;
                default:
                    break;
            }
        }
        
	} // end class TableKeyListener
	
	protected class TablePopupMenuMouseListener extends MouseAdapter {
		
		/**
		 * Only release events are handled, so the popup trigger and the click count are both
		 * checked here.
		 */
		public void mouseReleased( MouseEvent evt ) {
			handleMouseClick( evt );
		}		
		
	    //if this method is called when the table receives a click action
	    //we guarantee that the displayed properties will reflect what's being
	    //selected.    
	    private void handleMouseClick(MouseEvent evt) 
	    {
	    	// rowAtPoint gives -1 when the point lies below the last row. A right click on an
	    	// unselected row replaces the selection with that row, while one on an already
	    	// selected row keeps a multi-row selection, so the menu applies to all of it.
	    	int row = m_table.rowAtPoint(evt.getPoint());
	        //check for popup triggers before looking for double clicks
	        if (evt.isPopupTrigger())
	        {
	        	//guarantee that a right click will set the selection to the 
	        	//object that is closest to the click action
	        	if(row != -1)
	        		if(!m_table.getSelectionModel().isSelectedIndex(row))
	        			m_table.getSelectionModel().setSelectionInterval(row, row);
	            showTablePopupMenu( evt );
	        } else {
		        //no popup triggers -- check for double clicks
		        if (evt.getClickCount() >= 2) 
		        {
		       		// A double click on a row calls showProperties, which does nothing in this
		       		// class; one on empty space clears the selection.
		       		if (row != -1)
	            		showProperties();
	        		else
	            		m_table.getSelectionModel().clearSelection();
		        } 
	        }
	       
	    }
		
	} // end class TablePopupMenuMouseListener 
	
    /**
     * Wraps the item shown in one row of the table.
     */
    private static class PublishData {
    	
        /**
         * Item of the row: a campaign, diagram, campaign group or treatment campaign set. Any
         * other type, or the null left by the no-argument constructor, makes every cell of the row
         * null.
         */
        private Object m_item = null;

		public PublishData() {
		}
		
		public PublishData( Object item ) {
			m_item = item;
		}

	    public Object getItem() {
	    	return m_item;
	    }
    
	} // end class PublishData

    
    /**
     * Rows are PublishData entries in data; the column count follows PUBLISH_COL_NAMES.
     */
    protected class PublishTableModel extends AbstractTableModel {
    	
        protected Vector data = new Vector();

        public PublishTableModel() {
        }

        /**
         * Replaces the row vector with newData and fires no model event.
         */
        public void loadData( Vector newData )
        {
            this.data = newData;
        }
        
		/**
		 * Appends without firing an event; refreshCampaignList refreshes the table once after all
		 * inserts.
		 */
		public void insert( PublishData line ) {
			data.add( line );
        }
      
       public int getRowCount() {
       		// A null vector counts as zero rows.
       		return ((data == null) ? 0 : data.size());
		}

		public int getColumnCount() {
			return(PUBLISH_COL_NAMES.length);
		}
		
	
		/**
		 * The table never allows editing.
		 */
		public boolean isCellEditable(int r, int c) {
			   return false;
		}
		
	   /**
	    * Dispatches on the item type in a fixed order of campaign, diagram, campaign group,
	    * treatment campaign set; each helper maps the column index to a value.
	    */
	   public Object getValueAt(int rowIndex, int columnIndex) {
				
			if(data.size()<rowIndex)
				return null;
			PublishData row=(PublishData)data.elementAt(rowIndex);
			if (row.getItem() instanceof CampaignConciseInfoDO)
			{
				return getCampaignColumnInfo((CampaignConciseInfoDO)row.getItem(),columnIndex);
			}
			else 
				if (row.getItem() instanceof FlowConciseInfoDO)
				{
					FlowConciseInfoDO flow = (FlowConciseInfoDO)row.getItem();
					return  getDiagramColumnInfo((FlowConciseInfoDO)row.getItem(),columnIndex);
				}
				else
					if (row.getItem() instanceof CampaignGroupConciseInfoDO)
					{
						return getCampaignGroupColumnInfo((CampaignGroupConciseInfoDO)row.getItem(),columnIndex);
					}
					else
						if (row.getItem() instanceof TreatmentCampaignSetConciseInfoDO)
						{
							return getTreatmentCampaignSetColumnInfo((TreatmentCampaignSetConciseInfoDO)row.getItem(), columnIndex);
						}						
			return null;
		}

	    public void setValueAt(Object aValue, int rowIndex, int columnIndex)  {
	    	PublishData row;
	    	
	        if (rowIndex < 0 || rowIndex >= getRowCount() || aValue == null) {
	            return;
	        }
	        row = (PublishData) data.elementAt(rowIndex);
	    }	
	    
	    /**
	     * Campaigns fill every column; getFlowType must not return null, since equals is called on
	     * it for the type and date columns.
	     */
	    private Object getCampaignColumnInfo(CampaignConciseInfoDO camp, int columnIndex) {
	    	switch (columnIndex) {
				case NAME_COL:
					return camp.getName();
	                
				case TYPE_COL:
					// An "ibFlow" campaign is labeled a decision treatment campaign when its
					// decision type is "decisionTreatmentCampaign", else a decision campaign; any
					// other flow type is a selection campaign.
					if (camp.getFlowType().equals("ibFlow")) {
						if ("decisionTreatmentCampaign".equals(camp.getDecisionCampaignType()))
							return SMCResources.getString("Admin.utility.pub.decisionTreatmentCampaign.txt");
						else
							return SMCResources.getString("Admin.utility.pub.decisionCampaign.txt");
					}					
						else
							return SMCResources.getString("Admin.utility.pub.selectionCampaign.txt");
				case FOLDER_COL:
					// Passes the full path of the context's root data folder and of the item's
					// folder to FolderDO.chopPrefix; this needs _context to be loaded.
					FolderDO rootDataFolder = _context.getRootDataFolder();
					String rval = FolderDO.chopPrefix(rootDataFolder.getFullPathName(), camp.getFolderDO().getFullPathName()); 
					return rval; 

				case OWNER_COL:
					return camp.getOwner();

				case CODE_COL:
					return camp.getCode();

				case STATUS_COL:
					return camp.getStatus();					
					
				case STARTDATE_COL:
					// For an "ibFlow" campaign both date checks fail and control falls through to
					// LASTRUN_COL, so the start and end columns show the last run date; other
					// campaigns return their own dates.
					if (!camp.getFlowType().equals("ibFlow"))				
						return camp.getStartDate();						
				//fall through here
				case ENDDATE_COL:
					if (!camp.getFlowType().equals("ibFlow"))					
						return camp.getEndDate();						
				//fall through here
				case LASTRUN_COL:
					return camp.getLastRunDate();

				case PUBLISHED_COL:
					// Published is derived from the publish date: a non-null date gives the yes
					// text, null the no text.
					return (camp.getPublishDate()!=null? yesLiteral : noLiteral);
					
				case PUBLISHEDDATE_COL:
					return camp.getPublishDate();					
			}

			// Reached only for a column index outside 0 to 10; the empty string differs from the
			// null returned elsewhere for columns that do not apply.
			return "";
    	}
	    
	    /**
	     * Diagrams fill only name, type, folder, owner and last run date; the code, status, start,
	     * end and publish columns are null.
	     */
	    private Object getDiagramColumnInfo(FlowConciseInfoDO diag, int columnIndex) {
	    	switch (columnIndex) {
		        case NAME_COL:
		        	return diag.getName();
		            
		        case TYPE_COL:
		            // "ibFlow" diagrams are labeled decision diagrams, all others selection
		            // diagrams.
		            if (diag.getFlowType().equals("ibFlow"))
					return SMCResources.getString("Admin.utility.pub.decisionDiagram.txt");			
				else
					return SMCResources.getString("Admin.utility.pub.selectionDiagram.txt");

		        case FOLDER_COL:
					FolderDO rootDataFolder = _context.getRootDataFolder();
					String rval = FolderDO.chopPrefix(rootDataFolder.getFullPathName(), diag.getFolderDO().getFullPathName()); 
					return rval; 

		        case OWNER_COL:
		        	return diag.getOwner();
		            
		        case CODE_COL:
		        	return null;
		            
		        case STATUS_COL:
		            return null;
		            
		        case STARTDATE_COL:
		        	return null;		            

				case ENDDATE_COL:
					return null;
					
				case LASTRUN_COL:
		        	// Diagrams read their last run through getDateLastRun, not getLastRunDate as
		        	// campaigns do.
		        	return diag.getDateLastRun();	
					
				case PUBLISHED_COL:
		            // not applicable
		            return null;
				case PUBLISHEDDATE_COL:		
		            // not applicable
		            return null;					
	    	}
	    	
	    	// Default value
	    	return "";
	    }
	    
	    /**
	     * Groups show name, type, folder, owner and code; the folder comes from the group's own
	     * short folder path instead of being cut against the context's root folder, so this column
	     * does not read _context.
	     */
	    private Object getCampaignGroupColumnInfo(CampaignGroupConciseInfoDO group, int columnIndex) {
	    	switch (columnIndex) {
		        case NAME_COL:
		        	return group.getName();
		            
		        case TYPE_COL:
		        	return SMCResources.getString("Admin.utility.pub.campaignGroup.txt");

		        case FOLDER_COL:
		        	return group.getShortFolderPath();

		        case OWNER_COL:
		        	return group.getOwner();
		            
		        case CODE_COL:
		        	return group.getCode();
		            
		        case STATUS_COL:
		            // not applicable
		            return null;
		            
		        case STARTDATE_COL:
		        	// not applicable
		        	return null;		            

				case ENDDATE_COL:
					// not applicable
					return null;
					
				case LASTRUN_COL:
		        	// not applicable
		        	return null;	
					
				case PUBLISHED_COL:
		            // not applicable
		            return null;
				case PUBLISHEDDATE_COL:		
		            // not applicable
		            return null;					
	    	}
	    	
	    	// Default value
	    	return "";
	    }
	    
	    /**
	     * Treatment sets read their folder through getFolder rather than getFolderDO, and show an
	     * empty string as their code.
	     */
	    private Object getTreatmentCampaignSetColumnInfo(TreatmentCampaignSetConciseInfoDO set, int columnIndex) {
	    	switch (columnIndex) {
		        case NAME_COL:
		        	return set.getName();
		            
		        case TYPE_COL:
		        	return SMCResources.getString("Admin.utility.pub.treatmentCampaignSet.txt");

		        case FOLDER_COL:
		            FolderDO rootDataFolder = _context.getRootDataFolder();
		            return FolderDO.chopPrefix(rootDataFolder.getFullPathName(), 
		                                       set.getFolder().getFullPathName());


		        case OWNER_COL:
		        	return set.getOwner();
		            
		        case CODE_COL:
		        	return "";
		            
		        case STATUS_COL:
		            // Status shows the marked-for-deployment text only when the set is flagged,
		            // otherwise an empty string.
		            if (set.getMarkedForDeployment())
		               return SMCResources.getString("Utilities.markedForDeployment.txt");
		            else
		               return "";
		            
		        case STARTDATE_COL:
		        	// not applicable
		        	return null;		            

				case ENDDATE_COL:
					// not applicable
					return null;
					
				case LASTRUN_COL:
		        	// not applicable
		        	return null;	
					
				case PUBLISHED_COL:
		            // not applicable
		            return null;
				case PUBLISHEDDATE_COL:		
		            // not applicable
		            return null;					
	    	}
	    	
	    	// Default value
	    	return "";
	    }
	}
	
    /**
     * Builds one column per header key, each with a TextCellRenderer for its cells and the
     * centered header renderer below.
     */
    private class PublishTableColumnModel extends DefaultTableColumnModel   {
        public PublishTableColumnModel() {
            TableColumn col = null;
            for (int i = 0; i < PUBLISH_COL_NAMES.length; i++) {
                // Model index i links the column to column i of getValueAt.
                col = new TableColumn( i );
	            col.setCellRenderer(new TextCellRenderer());
	            col.setHeaderValue(SMCResources.getString(PUBLISH_COL_NAMES[i]));
	            col.setHeaderRenderer( createDefaultRenderer() );
	            col.setPreferredWidth( PUBLISH_COL_SIZE[i] );
	            // Minimum equals preferred width, so a column cannot be dragged narrower than its
	            // listed size.
	            col.setMinWidth( PUBLISH_COL_SIZE[i] );
	            this.addColumn( col );
            }
        }
        
    	/**
    	 * Each call copies the table header's current foreground, background and font, so the
    	 * header cells follow the header's look; a null value shows as empty text.
    	 */
    	protected TableCellRenderer createDefaultRenderer() {
    		DefaultTableCellRenderer label = new DefaultTableCellRenderer() {
    			public Component getTableCellRendererComponent(JTable table,
    														   Object value,
                                                              boolean isSelected,
                                                              boolean hasFocus,
                                                              int row,
                                                              int column) {
    				if( table != null  ) {
    					JTableHeader header = table.getTableHeader();
    					if( header != null ) {
    						setForeground( header.getForeground() );
    						setBackground( header.getBackground() );
    						setFont( header.getFont() );
    					}
    				}
    				// The border comes from the look and feel's table header cell border.
    				setBorder( UIManager.getBorder( "TableHeader.cellBorder" ) );
    				setText( (value == null) ? "" : value.toString() );
    				return this;
    			}
    		};
    		label.setHorizontalAlignment( JLabel.CENTER );
    		return( label );
    	}
    	

    			
		private TableCellRenderer createPublishCellRenderer() {
			DefaultTableCellRenderer label = new DefaultTableCellRenderer() {
				public Component getTableCellRendererComponent(JTable table,
															   Object value,
				                                               boolean isSelected,
				                                               boolean hasFocus,
				                                               int row,
				                                               int column) {
					super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					
					return this;
				}
			};
			
			return( label );
		}

		
    }

    /**
     * Shows the wait cursor over the panel while waiting; when cleared it restores the default
     * cursor and then calls updateControlStates, an empty hook in this class.
     */
    public void setWaitingState(boolean waiting) {
        if (waiting)
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        else
            setCursor(Cursor.getDefaultCursor());
        if (!waiting)
            updateControlStates();
    }
	
	/*  ------------- support for enabling disabling controls ------------------- */
protected void updateControlStates(){
    }
    
    /**
     * Stops at the first campaign; an empty list gives false. Items must be PublishData, as
     * returned by getSelectedItems.
     */
    protected boolean someCampaignsSelected(List items){
    		Iterator it=items.iterator();
    		boolean campSelected=false;
    		while (it.hasNext() && !campSelected)
    		{
    			PublishData row=(PublishData)it.next();
    			if (row.getItem() instanceof CampaignConciseInfoDO)
    				campSelected=true;    				
    		}

    		return campSelected;
    }
    
    /**
     * Treatment campaign sets count as groups here; stops at the first match, and an empty list
     * gives false.
     */
    protected boolean someGroupsSelected(List items){
		boolean groups=false;
		Iterator it=items.iterator();
		while (it.hasNext() && !groups){
			PublishData row=(PublishData)it.next();
			if (row.getItem() instanceof CampaignGroupConciseInfoDO ||
			    row.getItem() instanceof TreatmentCampaignSetConciseInfoDO )
			    groups=true;
		}
		return groups;
	}
    
    /**
     * Stops at the first diagram; an empty list gives false.
     */
    protected boolean someDiagramsSelected(List items){
  		Iterator it=items.iterator();
  		boolean diagSelected=false;
  		while (it.hasNext() && !diagSelected){
  			PublishData row=(PublishData)it.next();
  			if (row.getItem() instanceof FlowConciseInfoDO)
  			    diagSelected=true;
  		}
  		return diagSelected;
  	}
    
    /**
     * True when no campaign or diagram in the list has flow type "ibFlow"; groups and treatment
     * sets do not change the result, and an empty list gives true. For example one "maFlow"
     * campaign plus one group gives true.
     */
    protected boolean allAreSelectionType(List items) {
		Iterator it = items.iterator();
		boolean allSelection = true;
		while (it.hasNext() && allSelection) {
			PublishData row = (PublishData) it.next();
			Object obj = row.getItem();
			if ((obj instanceof CampaignConciseInfoDO) &&
					(((CampaignConciseInfoDO) obj).getFlowType()
							.equals("ibFlow")))
				allSelection = false;
			else if ((obj instanceof FlowConciseInfoDO) &&
						(((FlowConciseInfoDO) obj).getFlowType()
								.equals("ibFlow")))
				allSelection = false;
		}
		return allSelection;
	}
    
  /**
   * Unwraps each row's item in list order, whatever its type, so groups and treatment sets are
   * included too.
   */
  protected List getCampaignsAndDiagrams(List items){
  		List retVal=new ArrayList();
  		Iterator it=items.iterator();
  		while (it.hasNext()){
  			PublishData item=(PublishData)it.next();
  			retVal.add(item.getItem());
  		}
  		return retVal;
  	}
  
  	// true if the model holds any selection (maFlow) campaign or diagram
  private boolean countButtonState(){
  		// Scans every row of the model, not only selected ones, and stops at the first match.
  		Iterator it=_publishModel.data.iterator();
  		boolean selectSelected=false;
  		while (it.hasNext() && !selectSelected){
  			PublishData row=(PublishData)it.next();
  			Object obj=row.getItem();
  			if ((obj instanceof CampaignConciseInfoDO) &&
  				(  ((CampaignConciseInfoDO)obj).getFlowType().
  					equals("maFlow")))  
  				selectSelected=true;
  			else  if ((obj instanceof FlowConciseInfoDO) &&
  				(  ((FlowConciseInfoDO)obj).getFlowType().
  					equals("maFlow")))  
  				selectSelected=true;
  		}
  		return selectSelected;
  	}
  
  protected void refreshCampaignList(){
  		// Lists the items of the current _context, then clears the shared row vector and refills
  		// it with one PublishData per item, in the order returned.
  		ListCampaignsandDiagramsCommand cmd=new ListCampaignsandDiagramsCommand();
  		cmd.execute(_context);
  		_campaigns=cmd.getCampaigns();
        
         _publishModel.data.clear();
  		Iterator it=_campaigns.iterator();
  		while (it.hasNext()){
  			_publishModel.insert(new PublishData(it.next()));
  		}
  		// One refresh after all inserts, since insert fires no events.
  		m_table.refreshTable();
  	}
  	
  protected void refreshContextList(){
  		// When the command returns at least one context, the combo model is replaced and the
  		// previous selection is kept by id if it is still listed, otherwise the first context is
  		// selected. For example with B selected and a new list A, B, C, index 1 is selected and
  		// loaded; if B is gone, index 0 is. An empty list leaves the combo and _context as they
  		// were.
  		ListBusinessContextsCommand cmd=new ListBusinessContextsCommand();
  		cmd.execute();
                
        _businessContexts=cmd.getList();      
        if(_businessContexts.size()>0) {        	
            // Read before setModel, which replaces the old model together with its selection.
            BusinessContextConciseInfoDO current=(BusinessContextConciseInfoDO)_businessContextCombo.getSelectedItem();
            Object contexts[]= _businessContexts.toArray();               
            _businessContextCombo.setModel(new DefaultComboBoxModel(contexts));                                
            if(current!=null){
            	String currentId=current.getId();
            	boolean found=false;
            	for(int i=0; i<contexts.length && !found; i++){
            		if(((BusinessContextConciseInfoDO)contexts[i]).getId().equals(currentId)) {            		            		
            			_businessContextCombo.setSelectedIndex(i);
            			_context=loadBusinessContextDO((BusinessContextConciseInfoDO)_businessContextCombo.getSelectedItem());
            			found=true;
            		}
            	}
            	if(found) return;
            }
            // Fallback when nothing was selected before or the old id is no longer listed.
            _businessContextCombo.setSelectedIndex(0);
            _context=loadBusinessContextDO((BusinessContextConciseInfoDO)_businessContextCombo.getSelectedItem());
        }    	
    }
    
    /**
     * Opens the full context by the id of its concise entry and returns the bundle's business
     * context, or null when the command yields no bundle.
     */
    private BusinessContextDO loadBusinessContextDO(BusinessContextConciseInfoDO concise){
        BusinessContextDO context=null;
        OpenBusinessContextCommand cmd=new OpenBusinessContextCommand(true);
        cmd.execute(concise.getId());
        BusinessContextBundleDO bundle=cmd.getBundle();        
        if(bundle!=null) {
          context=bundle.getBusinessContext();
        }
        return context;
    }

}
