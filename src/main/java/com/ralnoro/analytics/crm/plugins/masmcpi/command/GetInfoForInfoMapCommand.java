package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.custdata.client.MAInformationMapUrlDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;

/**
 * Command to get the MA Information Map data for a information map url
 *
 */
public class GetInfoForInfoMapCommand extends AbstractCommand {
    private MAInformationMapUrlDO _imapDO;

    /**
     * Command to get the MA Information Map data for a information map url
     */
    @Override
    protected void executeImpl(Object args) throws Exception {
        final String infoMapUrl = (String) args;        
        // args must be the information map URL. The result stays null until this method has run.
        _imapDO = MASession.getDataPattternManager().getInfoForInformationMapUrl(MASession.getSID(), infoMapUrl);
    }
    
    /**
     * 
     * @return MA Information Map DO 
     */
    public MAInformationMapUrlDO getInformationMapUrlDO() {
        // Returns null if executeImpl has not run.
        return _imapDO;
    }

}
