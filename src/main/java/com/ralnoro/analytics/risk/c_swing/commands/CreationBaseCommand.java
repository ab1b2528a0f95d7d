package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_swing.components.EditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.PromptBuilder;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.beans.PropertyChangeEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Base class for Commands where pertinent item support is generically added and future GUI updating is required.
 */
public abstract class CreationBaseCommand
    extends RiskItemCommand
{
    /** Flag specifying whether to open Tab on creation, if not already open */
    protected boolean _openTabOnCreate;

    //----------------------------------------------------------------------------
    // Constructors.

    // Base constructor.

    /**
     * Creates a CreationBaseCommand object.
     */
    public CreationBaseCommand()
    {
        _openTabOnCreate = false;
    }

    //----------------------------------------------------------------------------
    // CreationBaseCommand abstract method declarations.

    // Return the command's type suffix, key portion of Command classname

    /**
     * Return the command's type suffix, key portion of Command classname; it is stripped from the simple
     * class name to derive the group name.
     */
    abstract protected String getCommandSuffixName();

    //----------------------------------------------------------------------------
    // CreationBaseCommand instance accessors and mutators.

    // Returns the default name of the group node; derived from command's type

    /**
     * Returns the default name of the group node the creation command's item will reside in
     */
    protected String getBaseName()
    {
        // String.replace strips every occurrence of the suffix, not just a trailing one, and
        // leaves the name unchanged when the suffix is absent. For example, a class
        // "XyzNewCommand" with suffix "NewCommand" gives "Xyz".
        String baseName = this.getClass().getSimpleName().replace(this.getCommandSuffixName(),"");
        
        // The result always ends in "Group", so it is never null or empty. The group node must
        // carry exactly this name for getGroup to find it.
        return baseName + "Group";
    }

    // Returns the openTabOnCreate property.

    /**
     * Returns the openTabOnCreate property; defaults to {@code false}
     *
     * @return The openTabOnCreate property; defaults to {@code false}
     */
    public boolean getOpenTabOnCreate()
    {
        return _openTabOnCreate;
    }

    // Sets the openTabOnCreate property.

    /**
     * @param openTabOnCreate The openTabOnCreate property to set.
     */
    public void setOpenTabOnCreate(boolean openTabOnCreate)
    {
        _openTabOnCreate = openTabOnCreate;
    }

    //----------------------------------------------------------------------------
    // Public static methods.

    // Execute whichever commands are required to display a newly created risk item.

    /**
     * Execute whichever commands are required to display a newly created risk item
     * 
     * @param item the RiskItem to expand
     */
    public static void expandItem(RiskItem item)
    {
        expandItem(item, false);
    }

    // Execute whichever commands are required to display a newly created risk item, select item, if requested.

    /**
     * Execute whichever commands are required to display a newly created/modified risk item
     * 
     * @param newItem - the RiskItem to expand
     * @param select - set to true to select the item
     */
    public static void expandItem(RiskItem newItem, boolean select)
    {
        MainWindowBuilder mwb = getMainWindowBuilder();

        if (newItem != null)
        {
            // Expand the item in the JTree.

            TreePath   tp          = new TreePath(newItem.getPath());
            // Only the primary tab for the item's object type is touched. When the type has no
            // tab, or the tab has no tree, the call quietly does nothing.
            String     tabName     = mwb.groupsPrimaryTab(newItem.getObjectType());

            if (tabName != null)
            {
                JTree tree = mwb.getTree(tabName);

                if (tree != null)
                {
                    // Expand first so the item's children are showing. scrollPathToVisible then
                    // opens any collapsed ancestors and brings the row into view.
                    tree.expandPath(tp);
                    tree.scrollPathToVisible(tp);
                    // Selection is optional because expanding a group node should not move the
                    // user's selection.
                    if (select)
                        tree.setSelectionPath(tp);
                    tree.invalidate();
                }
            }
        }
    }

    // Refresh the Group Item of the given name and display it

    /**
     * Returns (refreshed) the group node of the given name or null if no such group exists
     * 
     * @param groupName the name of the group
     * @return the RiskItem of the group
     */
    public static RiskItem updateGroupItem(String groupName)
    {
        MainWindowBuilder  mwb   = getMainWindowBuilder();
        RiskItem           theGroupForThis = null;
        
        // A null or empty name returns null without looking up or refreshing anything.
        if (! StringUtility.isNullOrEmpty(groupName))
        {
            theGroupForThis = mwb.getGroup(groupName);
            if (theGroupForThis != null)
            {
                theGroupForThis.refresh();     // It now has a child and must be refreshed
                expandItem(theGroupForThis);
            }          
        }
        return theGroupForThis;
    }

    /**
     * Finds the group node named by getBaseName() without refreshing it. Returns null when no such
     * group exists.
     */
    protected RiskItem getGroupNodeForItem( )
    {
        String           groupName = this.getBaseName();
        MainWindowBuilder  mwb      = getMainWindowBuilder();
        RiskItem           theGroupForThis = null;
      
        if (! StringUtility.isNullOrEmpty(groupName))
        {
            theGroupForThis = mwb.getGroup(groupName);
        }
        return theGroupForThis;
     }

    //----------------------------------------------------------------------------
    // Command subclass template method overrides.

    @Override
    protected void commandFinished(Command command,
                                   PropertyChangeEvent event)
    {
        MainWindowBuilder mwb = null;
        RiskItem theGroupForThis = null;
        
        RiskItemPrompt rip = this.getRiskItemPromptWithNoCreate();
        
        // After a cancel nothing was created, so the refresh and expand steps are skipped. The
        // base completion handling still runs.
        if ((rip != null) && (rip instanceof PromptBuilder) && ((PromptBuilder)rip).hasBeenCanceled())
        {
            super.commandFinished(command, event);
            return;
        }
        
        try
        {
  
            mwb = getMainWindowBuilder();
            theGroupForThis = this.getGroupNodeForItem();

            // Without a group node the new item is neither shown nor selected, but the base
            // completion still runs in the finally block.
            if (theGroupForThis != null)
            {
                theGroupForThis.refresh();     // It now has a child and must be refreshed
                expandItem(theGroupForThis);
                
                if (this.getOpenTabOnCreate())
                {
                  // Force tab switch to group item's
                  String tab = getMainWindowBuilder().getTabName(theGroupForThis);
                  // The tab switch happens only when openTabOnCreate is set and the group resolves
                  // to a non-empty tab name.
                  if (! StringUtility.isNullOrEmpty(tab))
                     getMainWindowBuilder().setCurrentTabName(tab);
                }

                // The prompt is read again after the group refresh, just before its name is used.
                rip = this.getRiskItemPromptWithNoCreate();
                
                if ((rip != null) && (rip instanceof EditorPrompt))
                {
                    String newItemName = ((EditorPrompt)rip).getName();
                  
                    if (! StringUtility.isNullOrEmpty(newItemName))
                    {
                        // The new item is looked up by the name typed in the editor, under the
                        // refreshed group. Only a match is expanded and selected.
                        RiskItem newItem = mwb.findRiskItem(theGroupForThis, newItemName);
                
                        if (newItem != null)
                        {
                            CreationBaseCommand.expandItem(newItem, true);
                        }
                    }
                }
            }
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        finally
        {
            // The finally block makes the base completion run even when an exception escapes the
            // refresh or expand steps.
            super.commandFinished(command, event);
        }
    }
}
