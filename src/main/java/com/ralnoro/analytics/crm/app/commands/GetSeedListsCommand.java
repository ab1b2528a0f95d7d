package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.export.client.ExportManagerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs synchronously as a BaseCommand: executeImpl only obtains the export manager for the current
 * user, and getSeedLists returns the list field created with the command.
 */
public class GetSeedListsCommand extends BaseCommand {
	private List _seedLists = new ArrayList(); 

    protected void executeImpl(Object args) throws Exception {
        ExportManagerFactory.getInstance().getBusinessInterfaceImpl(getMAApp().getMAUser());
    }

    /**
     * @return Returns the _seedLists.
     */
    public List getSeedLists() {
        return _seedLists;
    }
}
