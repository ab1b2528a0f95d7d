package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

import java.util.ArrayList;
import java.util.List;

/**
 * Default command for retrieving lists of object definitions (Activities, Campaigns)
 * from the server.  This contains simple behavior and code.
 *
 */
public abstract class ListDefinitionsCommand extends ProgressCommand {

    private List _definitions = null;

    public ListDefinitionsCommand() {
    }

    /**
     * Never returns null. Before a list is set, each call returns a new empty list, so changes
     * made to it are not kept.
     */
    public final List getList() {
        if (_definitions == null) {
            return new ArrayList();
        } else {
            return _definitions;
        }
    }

    public String getProgressMessage() {
        return SMCResources.getString("Common.RetrievingDefinitions.txt");
    }

    
    /**
     * Stores the reference as given. Subclasses sort it in place through getList.
     */
    protected final void setDefinitionList(List defs) {
    	_definitions = defs;
    }
}
