/*
 * Creates, saves and deletes arbitration event records. Each save or delete goes through an
 * InboundAssetsInterface obtained for the session's user, and RemoteException is turned into
 * ApplicationException. Every event created here is given the same three treatment reply
 * variables. Their physical names match the reply callers that ErrorReply maps for treatment
 * campaigns.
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
import java.util.List;

public class ArbitrationEvent
{

    /**
     * Uses a fresh ArbitrationEvent rather than this one to create and save the event. The event's
     * reply variables are replaced by the fixed treatment list before saving, so the stored event
     * includes them. The same object that was saved is returned.
     */
    public ArbitrationEventDataDO createAndSave(SID sid,
                                                CampaignDO campaign,
                                                List<IBVariableDO> requestVariables,
                                                String businessContextName,
                                                String prependName)
                    throws ApplicationException
    {
        ArbitrationEvent arbitrationEvent = new ArbitrationEvent();
        ArbitrationEventDataDO arbitrationEventDataDO = arbitrationEvent.create(
                        campaign, businessContextName, prependName,
                        requestVariables);
        arbitrationEventDataDO
                        .setReplyVars(getArbitrationReplyTreatmentVariables());
        arbitrationEvent.save(sid, arbitrationEventDataDO);

        return arbitrationEventDataDO;
    }

    /**
     * Only builds the data object; nothing is stored.
     */
    private ArbitrationEventDataDO create(CampaignDO campaign,
                                          String businessContextName,
                                          String prependName,
                                          List<IBVariableDO> requestVariables)
    {
        ArbitrationEventDataDO event = new ArbitrationEventDataDO(campaign,
                        businessContextName, prependName, requestVariables);
        return event;
    }

    /**
     * Passes null as the third argument to saveRTDMEvent.
     */
    public void save(SID sid, ArbitrationEventDataDO event)
                    throws ApplicationException
    {
        try
        {
            InboundAssetsInterface inboundAssets = InboundAssetsFactory
                            .getInstance().getBusinessInterfaceImpl(
                                            MASessionHelper.getMAUser(sid));
            inboundAssets.saveRTDMEvent(sid, event, null);
        } catch (RemoteException e)
        {
            throw new ApplicationException(
                            "Error saving arbitration event.", e);
        }

    }

    /**
     * Deletes the stored event with the given name.
     */
    public void delete(SID sid, String name) throws ApplicationException
    {
        try
        {
            InboundAssetsInterface inboundAssets = InboundAssetsFactory
                            .getInstance().getBusinessInterfaceImpl(
                                            MASessionHelper.getMAUser(sid));
            inboundAssets.deleteRTDMEvent(sid, name);
        } catch (RemoteException e)
        {
            throw new ApplicationException("Error deleting arbitration event.",
                            e);
        }
    }

    /**
     * Builds three new IBVariableDO objects on every call, each of type 10 with matching name and
     * physical name. Arrays.asList gives a fixed-size list, so callers cannot add or remove
     * entries.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static List<IBVariableDO> getArbitrationReplyTreatmentVariables()
    {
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

        return Arrays.asList(treatments, customUDFs, customUDFLists);
    }
}
