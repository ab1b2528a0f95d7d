package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.InstrumentType;
import com.ralnoro.analytics.risk.c_shared.models.InstrumentTypeAlias;
import com.ralnoro.analytics.risk.c_swing.components.InstrumentTypeEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.InstrumentTypeGroupItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.beans.PropertyChangeEvent;
import java.util.EventObject;

/**
 * A command for processing new instrument types.
 */
public class InstrumentTypeNewCommand extends NewCommand {

	/**
	 * Alias of the instrument type from the prompt. It is set in doCommand and read and cleared in
	 * commandFinished.
	 */
	private InstrumentTypeAlias _alias;

    /**
     * @inheritDoc
     */
    protected boolean canDoCommand(EventObject event, Object context) throws Exception
    {
    	RiskItem item = getRiskItem();
        // Enabled only when the risk item's object type is "InstrumentTypeGroup", compared without
        // regard to case.
        return "InstrumentTypeGroup".equalsIgnoreCase(item.getObjectType());
    }

    /**
     * @inheritDoc
     */
	protected void doCommand(EventObject event, Object context) throws Exception {
		InstrumentTypeEditorPrompt prompt = (InstrumentTypeEditorPrompt)getRiskItemPrompt();
		InstrumentType it = prompt.getInstrumentType();
        // Only the alias is recorded here. commandFinished uses it to find or create the group to
        // refresh.
        _alias = InstrumentTypeAlias.lookup(it.getAlias());
	}

	/**
	 * Return a new InstrumentTypePrompt
	 */
	protected RiskItemPrompt createRiskItemPrompt() {
		return new InstrumentTypeEditorPrompt(MainView.getView(), getRiskItem());
	}

    /*
     * @inheritDoc Update the parents of this instrument.
     */
    protected void commandFinished(Command command, PropertyChangeEvent event)
    {
        RiskItem item  = getRiskItem();
        if(item != null)
        {
            // getParent may add a new group to the root, so the refreshed group may not have
            // existed before.
            RiskItem newValue = getParent(item, _alias);
            newValue.refresh();
        }
        // Cleared so that a later finish without doCommand falls back to the default alias.
        _alias = null;
        super.commandFinished(command, event);
    }

    /**
     * Returns the parent group for instruments with the given alias, creating
     * it when it does not exist yet.
     * @param item
     * @param alias
     * @return
     */
    private RiskItem getParent(RiskItem item, InstrumentTypeAlias alias)
    {
        // Falls back to the configuration root when the item is null or has no root.
        RiskItem root = (item == null) ? getMainWindowBuilder().getConfigurationRoot() : item.getRoot();

        if(root == null)
        {
            root = getMainWindowBuilder().getConfigurationRoot();
        }

        // A missing alias means the plain instrument group.
        if (alias == null)
            alias = InstrumentTypeAlias.INSTRUMENT;

        // search the groups for one with the same alias
        RiskItem[] groupsForConfig = root.getGroups();
        int instrumentTypeIndex = -1;
        // A null group list counts as empty, and the new group is then added without a position.
        for(int i = 0; groupsForConfig != null && i < groupsForConfig.length; i++)
        {
            RiskItem group = groupsForConfig[i];
            if(group instanceof InstrumentTypeGroupItem)
            {
                InstrumentTypeAlias groupAlias = ((InstrumentTypeGroupItem)group).getAlias();
                if(groupAlias != null)
                {
                    if(alias.equals(groupAlias))
                    {
                        return group;
                    }
                    if(groupAlias.equals(InstrumentTypeAlias.INSTRUMENT))
                    {
                        // The index of the last instrument group, or of the last group without an
                        // alias, is passed to addGroup as the position of a new group.
                        instrumentTypeIndex = i;
                    }
                }else // this can be any old group, should just register the index
                {
                    instrumentTypeIndex = i;
                }
            }
        }
        // Reached only when no group has the wanted alias.
        InstrumentTypeGroupItem parent = new InstrumentTypeGroupItem(item.getObjectSource());
        parent.setAlias(alias);
        // then add it at the same hierarchy depth as the instrument group
        if(instrumentTypeIndex != -1)
        	root.addGroup(parent, instrumentTypeIndex);
        else
        	root.addGroup(parent);
        return parent;
    }
}
