package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.cm.client.CommunicationDO;

/**
 * Creates a new communication for duplication.
 */
public class DuplicateCommunicationCommand extends BaseCommand
{
    private CommunicationDO _addedComm;
    
    /**
     * @see com.ralnoro.analytics.crm.app.commands.BaseCommand#executeImpl(java.lang.Object)
     */
    protected void executeImpl(Object args) throws Exception
    {   
        // Constructed with a null argument; no existing communication is passed in. getAddedComm
        // returns null until this runs.
        CommunicationDO commData = new CommunicationDO(null);
        _addedComm = commData;
    }
    
    /**
     * Gets the newly added communication
     * @return
     */
    public CommunicationDO getAddedComm()
    {
        return _addedComm;
    }
}
