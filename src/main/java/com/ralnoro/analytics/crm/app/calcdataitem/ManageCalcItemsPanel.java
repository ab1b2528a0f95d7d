/*
 * Hosts the calculated data item list in a window and fits it with one of two button panels,
 * chosen by the edit capability flag given to the constructor. With the flag set, the panel can
 * create, delete, edit, duplicate and refresh items; without it, the panel can only view an item
 * read-only and refresh. Each button runs a command against the list panel, and a double-click in
 * the list is forwarded to a button click.
 */
package com.ralnoro.analytics.crm.app.calcdataitem;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.WindowContentPanel;
import com.ralnoro.analytics.crm.app.commands.CreateCalcDataItemCommand;
import com.ralnoro.analytics.crm.app.commands.DeleteCalculatedItemCommand;
import com.ralnoro.analytics.crm.app.commands.EditCalcDataItemCommand;
import com.ralnoro.analytics.crm.app.commands.ShowCalcItemReadOnlyCommand;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.utils.Message;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JTable;

/**
 * This is a utility panel for managing calculated data items. This allows
 * list calculated data items and to create, edit, and delete them.
 *
 */
public class ManageCalcItemsPanel extends WindowContentPanel
{
    private static final long serialVersionUID = 1L;

    private ListCalcItemsPanel _listPanel;
    private TableButtonPanel _tableButtonPanel;
    /**
     * Assigned in the constructor before init creates the list, so the list's
     * createTableButtonPanel reads the caller's value whenever it runs.
     */
    private boolean	_userHasCalcItemEditCapabilityFlag = false;

    /**
     * Creates a new ManageCalcItemsPanel. 
     */
    public ManageCalcItemsPanel( boolean userHasCalcItemEditCapabilityFlag )
    {
    	_userHasCalcItemEditCapabilityFlag = userHasCalcItemEditCapabilityFlag;
        init();
    }

    /**
     * Add components to panel.
     */
    private void init()
    {
        setLayout( new BorderLayout() );
        setBorder( BorderFactory.createEmptyBorder( 11, 11, 11, 11 ) );

        // The anonymous subclass supplies the button panel for the list and keeps it in
        // _tableButtonPanel for the double-click listener.
        _listPanel = new ListCalcItemsPanel()
        {
            private static final long serialVersionUID = 1L;
            protected TableButtonPanel createTableButtonPanel()
            {
            	if( _userHasCalcItemEditCapabilityFlag == true )
            	{
            		_tableButtonPanel = new CustomButtonPanel( getTable() );
            	}
            	else
            	{
            		_tableButtonPanel = new ReadOnlyCustomButtonPanel( getTable() );
            	}
                _tableButtonPanel.updateButtonStates();
                return _tableButtonPanel;
            }
        };
        // Double-clicks are forwarded as a click on a button of whichever panel was created, so
        // they run that panel's handler.
        _listPanel.addActionListener( new ActionListener() 
            {
                public void actionPerformed( ActionEvent evt ) 
                {
                    if ( evt.getActionCommand().equals( "doubleClick" ) )
                    {
                        _tableButtonPanel.clickButton( 4 );
                    }
                }
            });
        add( _listPanel, BorderLayout.CENTER );
    }

    /**
     * Is the window modified.
     * @see WindowContentPanel#isModified()
     */
    public boolean isModified() throws Exception
    {
        // The panel holds no unsaved state, so it always reports itself unmodified.
        return false;
    }

    /**
     * Is the dialog window bounds saved for retrieval in subsequent window openings.
     * @see WindowContentPanel#isWindowBoundsSaved()
     */
    public boolean isWindowBoundsSaved()
    {
        // Reads the host property maSaveDialogSizes and defaults to true when it is not set.
        return MAApp.getInstance().getHostProps().getBooleanProperty( "maSaveDialogSizes", true);
    }

    /**
     * Refreshes the calculated item list.
     */
    public void doRefresh() 
    {
        _listPanel.doRefresh();
    }

    /**
     * This is the button panel that appears above the data item list.
     */
    private class CustomButtonPanel extends TableButtonPanel
    {
        private static final long serialVersionUID = 1L;

        public CustomButtonPanel( JTable table )
        {
            super( table, 151 );
            setAddToolTip( AppResources.getResource( "ManageCalcItemsPanel.createCalcItem.tip" ) );
            setRemoveToolTip( AppResources.getResource( "ManageCalcItemsPanel.deleteCalcItem.tip" ) );
            setEditToolTip( AppResources.getResource( "ManageCalcItemsPanel.editCalcItem.tip" ) );
            setCopyToolTip( AppResources.getResource( "ManageCalcItemsPanel.duplicateCalcItem.tip" ) );
        }

        protected void onAdd()
        {
            // The false argument creates a new item; onCopy passes true to duplicate the selected
            // one.
            CreateCalcDataItemCommand cmd = new CreateCalcDataItemCommand( false );
            cmd.execute( _listPanel );
        }

        protected void onRemove()
        {
            // Deletion runs only after the user confirms; declining leaves the list unchanged.
            if ( Message.confirm( "ManageCalcItemsPanel.deletePrompt.txt" ) )
            {
                DeleteCalculatedItemCommand cmd = new DeleteCalculatedItemCommand();
                cmd.execute( _listPanel );
            }
        }

        protected void onEdit()
        {
            EditCalcDataItemCommand cmd = new EditCalcDataItemCommand();
            cmd.execute( _listPanel );
        }

        protected void onCopy()
        {
            CreateCalcDataItemCommand cmd = new CreateCalcDataItemCommand( true );
            cmd.execute( _listPanel );
        }

        protected void onRefresh()
        {
        	_listPanel.doRefresh();
        }
    }
    
    /**
     * This is the button panel that appears above the data item list when the data item manager panel is in read-only mode
     */
    private class ReadOnlyCustomButtonPanel extends TableButtonPanel
    {
        private static final long serialVersionUID = 1L;

        public ReadOnlyCustomButtonPanel( JTable table )
        {
            // Only the edit tooltip is set, relabelled as view, since this panel cannot change
            // items.
            super( table, 136 );
            setEditToolTip( AppResources.getResource( "ManageCalcItemsPanel.viewCalcItem.tip" ) );
        }

        protected void onEdit()
        {
			// Opens the selected item read-only instead of running the edit command.
			ShowCalcItemReadOnlyCommand cmd = new ShowCalcItemReadOnlyCommand();
			cmd.execute( _listPanel );
        }

        protected void onRefresh()
        {
        	_listPanel.doRefresh();
        }
    }
    
}
