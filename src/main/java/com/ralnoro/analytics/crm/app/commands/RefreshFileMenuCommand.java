package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.prefs.client.ObjectRefDO;
import com.ralnoro.analytics.crm.prefs.client.UserPreferencesFactory;
import com.ralnoro.analytics.crm.prefs.client.UserPreferencesInterface;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * Command class that sets up the list of item at the bottom of the file menu,
 * the 'most recently used (MRU) objects list. The MRU objects are retrieved
 * from the deployment in a separate thread; the file menu itself is updated in
 * the calling thread.
 */
public class RefreshFileMenuCommand extends ThreadedCommand
{
    // indices in the file menu

    // note: if items in the menu are added/deleted then the indices
    // must be re-evaluated

    private static final int FILE_MENU_NUM_ITEMS = 13;

    /**
     * Without MRU entries the menu holds 13 items. MRU entries and their separator sit at index
     * 12, between the first twelve items and the last one. Example: with 5 entries the count is
     * 19. The loop removes index 12 six times, leaving 13 items, with the last item kept.
     */
    private static final int FILE_MENU_MRU_INDEX = 12;

    /**
     * A longer name keeps only its last 100 characters, prefixed by "...". Example: a
     * 130-character name becomes 103 characters before the order number is prepended.
     */
    private static final int FILE_MENU_MRU_MAX_NAME_LENGTH = 100;

    private List _mruList = new ArrayList();

    /*
     * (non-Javadoc)
     * 
     * @see ThreadedCommand#executeThreaded(java.lang.Object)
     */
    @Override
    protected void executeThreaded( Object args ) throws Exception
    {
        UserPreferencesInterface prefs = UserPreferencesFactory.getInstance()
            .getBusinessInterfaceImpl( getMAUser() );
        _mruList = prefs.getObjectHistory( getSID() );

        // Trim the list to five elements.

        for ( int i = _mruList.size() - 1; i >= 5; i-- )
        {
            // Removing from the end keeps the first five history entries. This caps _order at 5 in
            // MRUAction. The returned list must be modifiable.
            _mruList.remove( i );
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see ThreadedCommand#cleanup(java.lang.Object)
     */
    @Override
    protected void cleanup( Object args )
    {
        // remove everything from the file menu below and including the separator
        JMenu fileMenu = getFileMenu();
        // The menu is rebuilt here rather than in postExecute. An empty _mruList leaves only the
        // 13 base items.
        while ( fileMenu.getItemCount() > FILE_MENU_NUM_ITEMS )
        {
            fileMenu.remove( FILE_MENU_MRU_INDEX );
        }

        // add a separator only when there are MRU objects to show
        if ( !_mruList.isEmpty() )
        {
            // Each entry is inserted at this same index afterwards, which pushes the separator
            // down. It ends up below the entries and above the last base item.
            fileMenu.insertSeparator( FILE_MENU_MRU_INDEX );
        }

        // add the current contents of the MRU list to the menu
        int menuIndex = _mruList.size();
        for ( int i = _mruList.size() - 1; i >= 0; i-- )
        {
            ObjectRefDO objRef = (ObjectRefDO)_mruList.get( i );
            // Entries are inserted last-to-first at one index, so the final order matches the
            // list. Example: with 3 entries, "3" is inserted first, then "2", then "1", and the
            // menu reads 1, 2, 3.
            MRUAction action = new MRUAction( objRef, menuIndex-- );

            // Insert call is subtly different from add call:
            // don't get confused! (insert pushes down
            // items from location already -- add does not)

            fileMenu.insert( action, FILE_MENU_MRU_INDEX );
        }
    }

    private JMenu getFileMenu()
    {
        JMenuBar menuBar = getApp().getAppView().getMenuBar();
        for ( int i = 0; i < menuBar.getMenuCount(); i++ )
        {
            JMenu menu = menuBar.getMenu( i );
            // The File menu is found by its action command, not by position. If no menu matches,
            // IllegalStateException is thrown.
            if ( "Menu.File".equals( menu.getActionCommand() ) )
            {
                return menu;
            }
        }
        throw new IllegalStateException( "File menu not found." );
    }

    private class MRUAction extends AbstractAction
    {
        private ObjectRefDO _objRef;

        private int _order;

        public MRUAction( ObjectRefDO objRef, int order )
        {
            _objRef = objRef;
            _order = order;

            // _order must be set before this, because the name and mnemonic both use it. Its
            // values are 1 to 5, so Const.INT_KEY_CODES needs indices up to 5.
            putValue( Action.NAME, getActionName() );

            // shortcut key specification
            putValue( Action.MNEMONIC_KEY, Const.INT_KEY_CODES[_order] );

            putValue( Action.SMALL_ICON, getIcon() );
        }

        public void actionPerformed( ActionEvent e )
        {
            // Perform the appropriate action for the type
            // of object to be opened
            EditObjectCommand cmd = new EditObjectCommand();
            cmd.execute( _objRef );
        }

        private String getActionName()
        {
            String name = AppHelper.getShortenedPathName( _objRef.getFolder(),
                _objRef.getName() );
            if ( name.length() > FILE_MENU_MRU_MAX_NAME_LENGTH )
            {
                name = "..." + name.substring( name.length() -
                    FILE_MENU_MRU_MAX_NAME_LENGTH );
            }
            return ( _order + " " + name );
        }

        private Icon getIcon()
        {
            Icon rval = null;

            // Types not matched below get a null icon. Campaign groups and treatment campaign sets
            // share one icon.
            String refType = _objRef.getType();

            if ( refType.equals( "campaign" ) )
            {
                rval = AppHelper.getIcon( "res/Campaign16.gif" );
            }
            else if ( refType.equals( "diagram" ) )
            {
                rval = AppHelper.getIcon( "res/Diagram16.gif" );
            }
            else if ( refType.equals( "ibDiagram" ) )
            {
                rval = AppHelper.getIcon( "res/DecisionDiagram.gif" );
            }
            else if ( refType.equals( "campaigngroup" ) )
            {
                // Use the same icon for both campaign group and treatment
                // campaign set
                rval = AppHelper.getIcon( "GIF_16/CampaignGroups.gif" );
            }
            else if ( refType.equals( "treatmentcampaignset" ) )
            {
                // Use the same icon for both campaign group and treatment
                // campaign set
                rval = AppHelper.getIcon( "GIF_16/CampaignGroups.gif" );
            }

            return rval;
        }
    }
}
