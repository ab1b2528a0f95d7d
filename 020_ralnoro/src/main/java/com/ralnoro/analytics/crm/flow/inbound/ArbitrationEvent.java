/*
 * Builds arbitration event data for a campaign from an event name, an event variable name and
 * request variables. It saves or deletes such events through the inbound assets business interface
 * resolved for the session's user. createAndSave is the main path: it constructs the event,
 * attaches the three table-typed reply variables from getArbitrationReplyTreatmentVariables, saves
 * it, and then clears the reply variables on the object it returns. Each RemoteException from the
 * service is wrapped in an ApplicationException that keeps the original as its cause.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationEventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ArbitrationEvent {
	


    /**
     * Only constructs the data object; nothing is persisted until save is called.
     */
    private ArbitrationEventDataDO create(CampaignDO campaign, String eventName,
        String eventVarName, List<IBVariableDO> paramDOs) {

      ArbitrationEventDataDO eventData = new ArbitrationEventDataDO(campaign,
          eventName, eventVarName, paramDOs);


      return eventData;
    }

public ArbitrationEventDataDO createAndSave(SID sid, CampaignDO campaign, List<IBVariableDO> requestVariables, String eventName,
        String eventVarName) throws ApplicationException{      
      
      ArbitrationEventDataDO eventStruct = create(campaign, eventName, eventVarName, requestVariables);
      // The reply variables are present only while saving, so the stored event declares the
      // Treatments, CustomUDFs and CustomUDFLists tables while the returned object carries an
      // empty reply list.
      eventStruct.setReplyVars(getArbitrationReplyTreatmentVariables());
      save(sid, eventStruct);
      eventStruct.setReplyVars(Collections.<IBVariableDO>emptyList());
      return eventStruct;
    }

public void save(SID sid, ArbitrationEventDataDO eventData)
        throws ApplicationException {
      try {
        // The business interface is looked up again on every call for the user behind the session.
        InboundAssetsInterface home = InboundAssetsFactory.getInstance()
            .getBusinessInterfaceImpl(MASessionHelper.getMAUser(sid));
        home.saveEvent(sid, eventData, false);
      } catch (RemoteException e) {
        throw new ApplicationException("Error saving arbitration event.", e);
      }
    }

    public void delete(SID sid, String eventPhysicalName) throws ApplicationException{
      try {
        InboundAssetsInterface home = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(sid));
        home.deleteEvent(sid, eventPhysicalName);
      } catch (RemoteException e) {
        throw new ApplicationException("Error deleting arbitration event.", e);
      } 
    }
	
	public static List<IBVariableDO> getArbitrationReplyTreatmentVariables () {
		// Type 10 marks a table variable
		IBVariableDO treatments = new IBVariableDO();
		treatments.setName("Treatments");
		treatments.setPhysicalName("Treatments");
		treatments.setType(10);
		IBVariableDO customUDFs = new IBVariableDO();
		customUDFs.setName("CustomUDFs");
		customUDFs.setPhysicalName("CustomUDFs");
		customUDFs.setType(10);
		IBVariableDO customUDFLists = new IBVariableDO();
		customUDFLists.setName("CustomUDFLists");
		customUDFLists.setPhysicalName("CustomUDFLists");
		customUDFLists.setType(10);
		// Arrays.asList gives a fixed-size list, so adding or removing entries throws
		// UnsupportedOperationException; each call builds a fresh list.
		return Arrays.asList(treatments, customUDFs, customUDFLists);
	}
}
