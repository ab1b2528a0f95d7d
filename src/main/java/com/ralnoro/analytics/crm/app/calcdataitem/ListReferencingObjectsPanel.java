/*
 * Lists, in a read-only six-column table, the objects that use one calculated data item: other
 * calculated items, diagrams (flows), campaigns and campaign groups. The constructor stores the
 * item id and the hosting dialog, then the inherited initPanel runs, followed by init, which adds
 * a usage label and a hidden warning icon above the list. doRefresh runs
 * RefreshCalculatedItemUsageCommand for the stored id. refreshData sorts the incoming rows by name
 * and hands them to CalcItemTableModel, whose getColumnValue picks each cell by the row's concrete
 * type. setUsageCount compares an expected count with the rows held and shows the icon when they
 * differ. Opening a row goes through CustomButtonPanel.onEdit, which may first offer to save the
 * owning calculated item dialog, and then through openReferencingObject, which runs the matching
 * command and hides the dialogs.
 */
package com.ralnoro.analytics.crm.app.calcdataitem;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.EditCalcDataItemCommand;
import com.ralnoro.analytics.crm.app.commands.EditCampaignCommand;
import com.ralnoro.analytics.crm.app.commands.EditCampaignGroupCommand;
import com.ralnoro.analytics.crm.app.commands.EditDiagramCommand;
import com.ralnoro.analytics.crm.app.commands.RefreshCalculatedItemUsageCommand;
import com.ralnoro.analytics.crm.app.commands.ShowCalcItemReadOnlyCommand;
import com.ralnoro.analytics.crm.app.commands.ValidateCalcItemCommand;
import com.ralnoro.analytics.crm.app.commands.ViewCalculatedItemsCommand;
import com.ralnoro.analytics.crm.app.lists.ListPanel;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.app.utils.MultiLineToolTip;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;

/**
 * This is a panel for listing the objects that reference
 * a particular calculated data item.
 * 
 */
public class ListReferencingObjectsPanel extends ListPanel 
{
    
    private static final long serialVersionUID = 1L;
    
	// Model
	private CalcItemTableModel _tableModel = new CalcItemTableModel();

	/**
	 * Id of the calculated item whose usage is listed; every refresh passes it to
	 * RefreshCalculatedItemUsageCommand.
	 */
	private String _calcItemId = null;
	/**
	 * Assigned in createTableButtonPanel; the double-click listener added in init calls it, so it
	 * must exist before a row is double-clicked.
	 */
	private CustomButtonPanel _tableButtonPanel;
	/**
	 * Dialog hosting this panel. Its owner decides whether onEdit offers to save, its type decides
	 * whether a calculated item opens editable or read-only, and openReferencingObject hides it.
	 */
	private BaseDialog _usageDialog;
	private JLabel _usageLabel = null;
	/**
	 * Information icon shown only when setUsageCount finds a mismatch; its tooltip carries the
	 * formatted difference.
	 */
	private JLabel _warningLabel;

    // Columns for calculated item usage table
	private static final String[] TBL_COL_NAMES = new String[] {
		"ListReferencingObjectsPanel.nameCol.txt",
		"ListReferencingObjectsPanel.typeCol.txt", 
		"ListReferencingObjectsPanel.folderCategoryCol.txt", 
		"ListReferencingObjectsPanel.descCol.txt",
		"ListReferencingObjectsPanel.modifiedByCol.txt",
		"ListReferencingObjectsPanel.dateModifiedCol.txt"};
	/**
	 * Preferred widths in pixels, indexed by the column constants below; getColumnPreferredWidth
	 * reads it directly, so it must keep the same length and order as TBL_COL_NAMES.
	 */
	private static final int[] TBL_COL_WIDTHS = new int[] {150, 100, 100, 150, 100, 100};

    /** The Name column. */
    public static final int NAME_COL = 0;
    
	/** The Type column. */
	public static final int TYPE_COL = 1;
	
	/** The Folder/Category column. */
	public static final int FOLDER_CATEGORY_COL = 2;

    /** The Description column. */
    public static final int DESCRIPTION_COL = 3;

	/** The Modified By column. */
	public static final int MOD_BY_COL = 4;
	
	/** The Date Modified column. */
	public static final int MOD_DATE_COL = 5;

	/**
	 * Creates a new ListReferencingObjectsPanel.
	 * @param parentDialog the calculated data item list dialog.
	 */
    public ListReferencingObjectsPanel( BaseDialog parentDialog, String calcItemId)
    {
    	// Both fields are stored before any component is built; initPanel must run before init,
    	// which adds the label row at the NORTH position of this panel.
    	_calcItemId = calcItemId;
    	_usageDialog = parentDialog;
    	initPanel();
    	init();
    }

    /**
     * Returns the selected reference object.
     * @return the selected reference object; returns null if no object is
     * highlighted.
     */
    public BaseDO getSelectedReferencingObject()
    {
        // A negative row index means nothing is selected, and the method then returns null instead
        // of looking up a row.
        BaseDO rval = null;
        int selRow = getSelectedModelRow();
        if (selRow >= 0)
        {
            rval = (BaseDO)_tableModel.getRowObject( selRow );
        }
        return rval;
    }

    /**
     * Returns all of the referencing objects in this panel.
     * @return the referencing objects.
     */
    public List<CalculatedItemConciseInfoDO> getReferencingObjects()
    {
        // Rows come back in the order refreshData stored them, which is sorted by name whenever a
        // non-null list was given.
        return _tableModel.getAllRows();
    }

    /**
     * Views the selected referencing object.
     */
    public void viewSelectedReferencingObject()
    {
        // The command runs only when a row is selected; it receives this panel rather than the
        // selected object.
        if (getSelectedReferencingObject() != null)
        {
            ViewCalculatedItemsCommand cmd = new ViewCalculatedItemsCommand();
            cmd.execute( this );
        }
    }
    
    /**
     * Add component-specific properties.
     */
    private void init()
    {
    	setPreferredSize( new Dimension( 700, 200 ) );
    	_usageLabel = new JLabel( AppResources.getResource( "ListReferencingObjectsPanel.usageLabel.txt" ) );
    	// The anonymous subclass replaces the standard tooltip with a MultiLineToolTip so the
    	// warning text can wrap over several lines.
    	_warningLabel = new JLabel( AppHelper.getIcon( "res/MessageInform_16.gif" ) )
    	{
			public JToolTip createToolTip() 
			{
				MultiLineToolTip tip = new MultiLineToolTip();
				// Set the max width larger than the default
				// as the ToolTip list can be quite long.
				tip.setFixedWidth( 300 );
				// Binds the tip to this label so it is positioned and shown for it.
				tip.setComponent( this );
				return tip;
			}
    	};
    	
    	// Hidden until setUsageCount reports a difference between the expected count and the rows
    	// listed.
    	_warningLabel.setVisible( false );
    	_warningLabel.setHorizontalAlignment( SwingConstants.LEFT );
    	JPanel labelPanel = new JPanel( new BorderLayout() );
    	labelPanel.add( _usageLabel, BorderLayout.WEST );
    	labelPanel.add( _warningLabel, BorderLayout.CENTER );
    	add(labelPanel, BorderLayout.NORTH);

        // This list does NOT contain a parent border
        setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) );
        // A double-click in the list is routed through the button panel, so it runs the same
        // handler as clicking that button.
        addActionListener( new ActionListener() 
        {
            public void actionPerformed( ActionEvent evt ) 
            {
                if ( evt.getActionCommand().equals( "doubleClick" ) )
                {
                    _tableButtonPanel.clickButton( 4 );
                }
            }
        });
    }
    
    /**
     * Compares a count supplied by the caller with the rows in the model, so refreshData should
     * run first. For example, a count of 7 with 5 rows shows the icon with 2 in its tooltip, a
     * count of 3 with 5 rows gives -2, and equal values hide the icon.
     */
    public void setUsageCount( int usageCount )
    {
    	if( usageCount != _tableModel.getRowCount() )
    	{
    		Object[] objs = new Object[1];
    		// The difference is the only format argument for the usageWarning resource.
    		objs[0] = new Integer(usageCount - _tableModel.getRowCount() );
    		 _warningLabel.setToolTipText( AppResources.getResource( "ListReferencingObjectsPanel.usageWarning.fmt", objs ));
    		 _warningLabel.setVisible( true );
    	}
    	else
    	{
    		_warningLabel.setVisible( false );
    	}
    }
    
    /**
     * Reloads the usage list by running the refresh command for the stored item id, with this
     * panel as the command target.
     */
    public void doRefresh() 
    {
        RefreshCalculatedItemUsageCommand cmd = new RefreshCalculatedItemUsageCommand(_calcItemId);
        cmd.execute( this );
    }

	protected TableButtonPanel createTableButtonPanel()
	{
		// The panel is kept in a field so the double-click listener can reach it, and its button
		// states are set once, right after it is created.
		_tableButtonPanel = new CustomButtonPanel( getTable() );
		_tableButtonPanel.updateButtonStates();
		return _tableButtonPanel;
	}
	
	/**
	 * Sorting happens in place on the caller's list; a null list skips the sort and is passed to
	 * setRowData unchanged.
	 */
	@Override
	public void refreshData( List referencingObjects )
    {
		if( referencingObjects != null )
		{
			Collections.sort( referencingObjects, new CalcItemReferenceComparator() );
		}
        _tableModel.setRowData( referencingObjects );
    }

	protected TableModel getTableModel()
    {
        return _tableModel;
    }
	
    /**
     * AUTO_RESIZE_OFF keeps the columns at the widths from TBL_COL_WIDTHS instead of stretching
     * them to fill the table width.
     */
    protected int getTableAutoResizeMode()
    {
        return JTable.AUTO_RESIZE_OFF;
    }

    /**
     * Single selection matches getSelectedReferencingObject, which reads only one row.
     */
    protected boolean allowMultipleRowSelection()
    {
        return false;
    }

    protected int getColumnPreferredWidth( int col )
    {
        return TBL_COL_WIDTHS[col];
    }

    /**
     * Only the description column gets cell tooltips, since descriptions may be longer than the
     * 150 pixel column.
     */
    protected int[] getToolTipColumns()
    {
        return new int[] { DESCRIPTION_COL };
    }

    /**
     * Null means no help topic is linked to this panel.
     */
    protected String getHelpTopic()
    {
        return null;
    }

    /**
     * Orders referencing objects by name.
     */
    private class CalcItemReferenceComparator implements Comparator
    {
		/**
		 * A name is read through LockableDO when the object is one, and any other object is cast
		 * to CIConciseInfoDO, so a row of neither type makes the sort throw ClassCastException.
		 * AppUtil.compareStrings then orders the two names.
		 */
		@Override
		public int compare( Object o1, Object o2 ) 
		{
			String name1;
			if( o1 instanceof LockableDO )
			{
				name1 = ( (LockableDO)o1 ).getName();
			}
			else 
			{
				name1 = ( (CIConciseInfoDO)o1 ).getName();
			}
			String name2;
			if( o2 instanceof LockableDO )
			{
				name2 = ( (LockableDO)o2 ).getName();
			}
			else 
			{
				name2 = ( (CIConciseInfoDO)o2 ).getName();
			}
				
			return AppUtil.compareStrings( name1, name2 );
		}
    }
    
    /**
     * This is the table models for this list panel.
     */
    private class CalcItemTableModel extends MutableTableModel
    {
        private static final long serialVersionUID = 1L;
        /**
         * The category prefix and the four type labels are loaded once here so that getColumnValue
         * does no resource lookup per cell.
         */
        private String _categoryPrefix = null;
        private String _calculatedItemLabel = null;
        private String _diagramLabel = null;
    	private String _campaignLabel = null;
    	private String _campaignGroupLabel = null;
        
        public CalcItemTableModel()
        {
            // The resource keys go to the base model, and getColumnName translates each one when a
            // header is drawn.
            super( TBL_COL_NAMES );
            _categoryPrefix = AppResources.getResource( "CalcDataItemDialog.rootCategory.txt" );
    		_calculatedItemLabel = AppResources.getResource( "ListReferencingObjectsPanel.calculatedItemLabel.txt" );
    		_diagramLabel = AppResources.getResource( "ListReferencingObjectsPanel.diagramLabel.txt" );
    		_campaignLabel = AppResources.getResource( "ListReferencingObjectsPanel.campaignLabel.txt" );
    		_campaignGroupLabel = AppResources.getResource( "ListReferencingObjectsPanel.campaignGroupLabel.txt" );
        }

        public String getColumnName( int col )
        {
            return AppResources.getResource( TBL_COL_NAMES[col] );
        }

        /**
         * Declaring Date for the modified-date column lets JTable use its date renderer for that
         * column; every other column is reported as String.
         */
        public Class getColumnClass( int col )
        {
            if ( col == MOD_DATE_COL )
            {
                return Date.class;
            }
            else
            {
                return String.class;
            }
        }

        /**
         * Every cell is read-only; rows change only through refreshData.
         */
        public boolean isCellEditable( int row, int column )
        {
            return false;
        }

        /**
         * Each column tests the row's type in the same order (calculated item, flow, campaign,
         * campaign group), and a row of any other type yields an empty string.
         */
        public Object getColumnValue( Object rowObject, int col )
        {
            Object rval = null;

            switch (col)
            {
            case NAME_COL:
                if(rowObject instanceof CalculatedItemConciseInfoDO ) 
                {
                    rval =  ((CalculatedItemConciseInfoDO)rowObject).getName();
                } 
                else if (rowObject instanceof FlowConciseInfoDO ) 
                {
                    rval =  ((FlowConciseInfoDO)rowObject).getName();
                } 
                else if (rowObject instanceof CampaignConciseInfoDO ) 
                {
                    rval =  ((CampaignConciseInfoDO)rowObject).getName();
                } 
                else if (rowObject instanceof CampaignGroupConciseInfoDO ) 
                {
                    rval =  ((CampaignGroupConciseInfoDO)rowObject).getName();
                } 
                else 
                {
                    rval =  "";
                }
                break;
            case TYPE_COL:
                if ( rowObject instanceof CalculatedItemConciseInfoDO ) 
                {
                    rval =   _calculatedItemLabel ;
                } 
                else if (rowObject instanceof FlowConciseInfoDO ) 
                {
                    rval =   _diagramLabel ;
                } 
                else if (rowObject instanceof CampaignConciseInfoDO ) 
                {
                    rval =   _campaignLabel ;
                } 
                else if (rowObject instanceof CampaignGroupConciseInfoDO ) 
                {
                    rval =   _campaignGroupLabel ;
                } 
                else 
                {
                    rval =  "";
                }
                break;
            // The folder value is read from a different getter per type; the calculated item's
            // category is a FolderDO, like the folders of the other types.
            case FOLDER_CATEGORY_COL:
                FolderDO folderCategory = null;
                if ( rowObject instanceof CalculatedItemConciseInfoDO ) 
                {
                    folderCategory = ((CalculatedItemConciseInfoDO)rowObject).getCategory();
                } 
                else if ( rowObject instanceof FlowConciseInfoDO )
                {
                    folderCategory = ((FlowConciseInfoDO)rowObject).getFolderDO();
                }
                else if ( rowObject instanceof CampaignConciseInfoDO )
                {
                    folderCategory = ((CampaignConciseInfoDO)rowObject).getFolderDO();
                }
                else if ( rowObject instanceof CampaignGroupConciseInfoDO )
                {
                    folderCategory = ((CampaignGroupConciseInfoDO)rowObject).getFolder();
                }
                else 
                {
                    rval =  "";
                }
                if( folderCategory == null )
                {
                	rval = "";
                }
            	// A calculated item whose category is present and has a non-empty leaf shows a
            	// backslash followed by the full path, so a full path of A shows as \A; a missing
            	// category or empty leaf shows the root category text. Every other type, including
            	// an unknown one or a null folder, shows AppHelper.getShortenedFolderName applied
            	// to the folder.
            	if ( rowObject instanceof CalculatedItemConciseInfoDO ) 
            	{
                    if( folderCategory != null && folderCategory.getLeaf().length() != 0 ) 
                    {
                    	rval = "\\" + folderCategory.getFullPathName();
                    }
                    else
                    {
	                   rval =  _categoryPrefix;
                    }
            	}
            	else
            	{
                    rval =  AppHelper.getShortenedFolderName( folderCategory );
            	}
                break;
            case DESCRIPTION_COL:
                if ( rowObject instanceof CalculatedItemConciseInfoDO ) 
                {
                    rval =   ( (CalculatedItemConciseInfoDO)rowObject ).getDescription();
                }
                else if ( rowObject instanceof FlowConciseInfoDO ) 
                {
                    rval =   ( (FlowConciseInfoDO)rowObject ).getDescription();
                }
                else if ( rowObject instanceof CampaignConciseInfoDO ) 
                {
                    rval =   ( (CampaignConciseInfoDO)rowObject ).getDescription();
                }
                else if ( rowObject instanceof CampaignGroupConciseInfoDO ) 
                {
                    rval =   ( (CampaignGroupConciseInfoDO)rowObject ).getDescription();
                }
                else 
                {
                    rval =  "";
                }

                break;
            // The modifying user comes from a different getter for each type: getWhoModified,
            // getLastModUser or getModifiedUser.
            case MOD_BY_COL:
                if ( rowObject instanceof CalculatedItemConciseInfoDO ) 
                {
                    rval =   ( (CalculatedItemConciseInfoDO)rowObject ).getWhoModified();
                }
                else if ( rowObject instanceof FlowConciseInfoDO ) 
                {
                    rval =   ( (FlowConciseInfoDO)rowObject ).getLastModUser();
                }
                else if ( rowObject instanceof CampaignConciseInfoDO ) 
                {
                    rval =   ( (CampaignConciseInfoDO)rowObject ).getModifiedUser();
                }
                else if ( rowObject instanceof CampaignGroupConciseInfoDO ) 
                {
                    rval =   ( (CampaignGroupConciseInfoDO)rowObject ).getWhoModified();
                }
                else 
                {
                    rval =  "";
                }
                break;
            // The dates are returned as the objects' own values, matching the Date class reported
            // by getColumnClass.
            case MOD_DATE_COL:
                if ( rowObject instanceof CalculatedItemConciseInfoDO ) 
                {
                    rval =   ( (CalculatedItemConciseInfoDO)rowObject ).getDateModified();
                }
                else if ( rowObject instanceof FlowConciseInfoDO ) 
                {
                    rval =   ( (FlowConciseInfoDO)rowObject ).getDateModified();
                }
                else if ( rowObject instanceof CampaignConciseInfoDO ) 
                {
                    rval =   ( (CampaignConciseInfoDO)rowObject ).getDateModified();
                }
                else if ( rowObject instanceof CampaignGroupConciseInfoDO ) 
                {
                    rval =   ( (CampaignGroupConciseInfoDO)rowObject ).getDateModified();
                }
                else 
                {
                    rval =  "";
                }
                break;
                }
            return rval;
        }
    }

    /**
     * This is the button panel that appears above the referencing objects list.
     */
    private class CustomButtonPanel extends TableButtonPanel
    {
        private static final long serialVersionUID = 1L;

        public CustomButtonPanel( JTable table )
        {
            super( table, 132 );
            // Only the edit tooltip is set; this panel offers opening and refreshing.
            setEditToolTip( AppResources.getResource( "ListReferencingObjectsPanel.editItem.tip"));
        }

        /**
         * When the hosting dialog's owner is an editable, modified CalcDataItemDialog, the user is
         * asked Yes/No/Cancel. Yes runs ValidateCalcItemCommand on the usage dialog and does not
         * open the selected object here; No opens it without saving; Cancel returns with nothing
         * done. In every other case the object opens directly.
         */
        protected void onEdit()
        {
        	boolean saveChanges = false;
            if( _usageDialog.getOwner() instanceof CalcDataItemDialog )
            {
            	CalcDataItemDialog calcItemDialog = ( (CalcDataItemDialog) _usageDialog.getOwner() );
            	if( ! calcItemDialog.isReadOnly() && calcItemDialog.isModified() )
            	{
            		switch( Message.showConfirm( _usageDialog, "CalcDataItemDialog.confirmSaveChanges.txt", null, "CalcDataItemDialog.saveChanges.txt", JOptionPane.YES_NO_CANCEL_OPTION ) )
            		{
            		case JOptionPane.YES_OPTION:
            			saveChanges = true;
            			break;
            		case JOptionPane.NO_OPTION:
            			break;
            		case JOptionPane.CANCEL_OPTION:
            			return;
            		}
            	}
            }
            if( saveChanges )
            {
                ValidateCalcItemCommand cmd = new ValidateCalcItemCommand();
                cmd.execute( _usageDialog );
            }
            else
            {
	            ListReferencingObjectsPanel.this.openReferencingObject();
            }
        }

        /**
         * Refresh reruns the usage command through the outer panel.
         */
        protected void onRefresh()
        {
        	ListReferencingObjectsPanel.this.doRefresh();
        }
    }
    
    /**
     * Runs the command that matches the selected row's type. A calculated item opens for editing
     * only when the hosting dialog is a CalcItemUsageDialog and read-only otherwise; campaigns and
     * campaign groups pass the object itself, and diagrams pass only their id. The dialogs are
     * hidden afterwards even when nothing was selected.
     */
    void openReferencingObject()
    {
        BaseDO selectedObject = getSelectedReferencingObject();
        // Widening to Object keeps these instanceof checks compiling whatever the type relation
        // between BaseDO and the concise info classes.
        if( (Object)selectedObject instanceof CalculatedItemConciseInfoDO )
        {
            if( _usageDialog instanceof CalcItemUsageDialog ) 
            {
				EditCalcDataItemCommand cmd = new EditCalcDataItemCommand();
				cmd.execute( this );
            }
            else
            {
				ShowCalcItemReadOnlyCommand cmd = new ShowCalcItemReadOnlyCommand();
				cmd.execute( this );
            }
        }
        else if( (Object)selectedObject instanceof CampaignConciseInfoDO )
        {
            EditCampaignCommand cmd = new EditCampaignCommand();
            cmd.execute((CampaignConciseInfoDO)(Object)selectedObject) ;
        }
        else if( (Object)selectedObject instanceof FlowConciseInfoDO )
        {
            EditDiagramCommand cmd = new EditDiagramCommand();
            cmd.execute( ((FlowConciseInfoDO)(Object)selectedObject).getId() );
        }
        else if( (Object)selectedObject instanceof CampaignGroupConciseInfoDO )
        {
            EditCampaignGroupCommand cmd = new EditCampaignGroupCommand();
            cmd.execute( (CampaignGroupConciseInfoDO)(Object)selectedObject );
        }
        // Only a CalcItemUsageDialog also hides its parent, which is cast to CalcDataItemDialog
        // and throws if the parent is of another type.
        CalcDataItemDialog parentDialog = null;
        if( _usageDialog instanceof CalcItemUsageDialog )
        {
        	 parentDialog = (CalcDataItemDialog)_usageDialog.getParent();
        }
        // Hiding happens after the command has run, so the opened object's window is not hidden
        // along with these dialogs.
        _usageDialog.setVisible( false );
        if( parentDialog != null )
        {
        	parentDialog.setVisible( false );
        }
    	
    }   
}
