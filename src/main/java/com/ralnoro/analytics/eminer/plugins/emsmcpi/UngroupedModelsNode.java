/*
 * Node for models that belong to no group: a ModelGroupNode that takes its name from one fixed key
 * instead of the name argument. It shows its own icon and returns null for property tabs and
 * context menu actions.
 */
package com.ralnoro.analytics.eminer.plugins.emsmcpi;

import com.ralnoro.console.plugins.PluginNavigationInterface;

import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;


public class UngroupedModelsNode extends ModelGroupNode
{
    protected static final ImageIcon UNGROUPED_ICON = EnterpriseMinerPlugin.getIcon("images/gif16/" + "MiningResultsUngrouped.gif");

    public UngroupedModelsNode(PluginNavigationInterface plugin, List models, String name)
    {
        super(plugin, models, name);
        setName(RB.getString("ungroupedmodels.node.name.txt"));
    }
    
    public List getPropertyTabs()
	{
		return null;
	}
    public Icon getIcon( int size ) 
    {
        return UNGROUPED_ICON;
    }
    public List getContextMenuActions()
    {
    	return null;
    }

}
