/*
 * Edits an existing instrument type through an InstrumentTypeEditorPrompt and keeps the
 * configuration tree's alias groups in step with it. commandStart records the alias group the type
 * sits under, doCommand does nothing, and commandFinished refreshes the group for the type's
 * current alias, then refreshes the recorded group and removes it from its parent once it has no
 * children. getParent serves both hooks: among the root's objects it finds the
 * InstrumentTypeGroupItem whose alias matches the type's alias, or creates one and adds it as a
 * peer of the first group found. Because _oldValue carries the group from commandStart to
 * commandFinished, the two hooks must run in that order.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.InstrumentType;
import com.ralnoro.analytics.risk.c_shared.models.InstrumentTypeAlias;
import com.ralnoro.analytics.risk.c_swing.components.InstrumentTypeEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.InstrumentTypeGroupItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.util.EventObject;
import java.util.List;

/**
 * A command for processing instrument type changes. The groups holding the
 * instrument type are refreshed after the change.
 *
 */
public class InstrumentTypeOpenCommand extends OpenCommand
{
    /**
     * Group the item belonged to when the command started; set in commandStart, then read and
     * cleared in commandFinished.
     */
    private RiskItem _oldValue;

    /**
     * @inheritDoc
     */
    protected boolean canDoCommand(EventObject event, Object context)
    {
        RiskItem item = getRiskItem();
        // Only the item's object type decides, and the match ignores case, so "instrumenttype"
        // passes as well.
        return "InstrumentType".equalsIgnoreCase(item.getObjectType());
    }
    /**
     * Nothing to do here; the work happens in commandStart and commandFinished.
     */
	protected void doCommand(EventObject event, Object context) throws Exception {}

	/**
	 * Return a new InstrumentTypeEditorPrompt prompt
	 */
	protected RiskItemPrompt createRiskItemPrompt() {
		return new InstrumentTypeEditorPrompt(MainView.getView(), getRiskItem());
	}

	/**
	 * Remember the parent of this instrument before the change.
	 */
	protected void commandStart(Command command, PropertyChangeEvent event) throws PropertyVetoException
	{
		RiskItem item = getRiskItem();
		if(item != null)
		{
			// Looked up here so the group matching the alias at start is still known in
			// commandFinished.
			_oldValue = getParent(item);
		}
		super.commandStart(command, event);
	}

    /**
     * Update the parents of this instrument.
     */
    protected void commandFinished(Command command, PropertyChangeEvent event)
    {
        RiskItem item = getRiskItem();
        if (item != null)
        {
            // getParent may create and attach a new group when no group has this alias yet, so the
            // refresh shows the type under its current alias.
            RiskItem newValue = getParent(item);
            newValue.refresh();
        }

        if(_oldValue != null)
        {
            _oldValue.refresh();
            // An old group left with no children is taken out of its parent, and the parent is
            // refreshed so the tree drops it.
            if(!_oldValue.hasChildren()) // remove this thing
            {
                RiskItem parent = _oldValue.getParent();
                parent.removeGroup(_oldValue);
                parent.refresh();
            }
            // Cleared so a later run of the same command does not reuse a stale group.
            _oldValue = null;
        }
        super.commandFinished(command, event);
    }

    /**
     * Returns the parent for instruments
     * @param item
     * @return
     */
    private RiskItem getParent(RiskItem item)
    {
        InstrumentTypeGroupItem parent = null;
    	InstrumentType type = (InstrumentType)item.getObject();
    	// The alias string on the model is mapped to an InstrumentTypeAlias, which is compared
    	// with each group's alias.
    	InstrumentTypeAlias alias = InstrumentTypeAlias.lookup(type.getAlias());

        RiskItem root = item.getRoot();
        List children = root.getObjectsList();
        int i = 0, size = children.size();
        InstrumentTypeGroupItem peer = null;
        // Scans every child: if several groups carry the matching alias, the last one wins, while
        // peer keeps the first InstrumentTypeGroupItem seen.
        for(; i < size; i++)
        {
            RiskItem child = (RiskItem)children.get(i);
            if(child instanceof InstrumentTypeGroupItem)
            {
                InstrumentTypeGroupItem group = (InstrumentTypeGroupItem)child;
                peer = (peer == null) ? group : peer;
                if(group.getAlias().equals(alias))
                {
                    parent = (InstrumentTypeGroupItem)child;
                }
            }
        }
        if(parent == null)
        {
            parent = new InstrumentTypeGroupItem(item.getObjectSource());
            parent.setAlias(alias);
            // The new group goes beside the first alias group found rather than straight under the
            // root.
            peer.addPeer(parent);
        }
        return parent;
    }

}
