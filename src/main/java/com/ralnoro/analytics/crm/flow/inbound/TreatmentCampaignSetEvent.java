/*
 * Creates and deletes the inbound event for a treatment set through the inbound assets interface
 * of the session's user. The event's physical name comes from the treatment set id, with an extra
 * "_" prefix for the testing variant. create and remove therefore need the same testing flag to
 * address the same event. The event's request variables are renamed clones of the given input
 * variables, and its reply variables are three fixed entries.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Event data used to create the arbitration inbound asset of a treatment set.
 */
public class TreatmentCampaignSetEvent {

    /**
     * All fields are set once in the constructor; name, folder path and business context feed only
     * the event description.
     */
    private final String treatmentSetName;
    private final String treatmentSetFullFolderPath;
    private final String businessContextName;
    private final String treatmentSetId;
    private final List<IBVariableDO> inputVariables;
    private final SID session;
    
    public TreatmentCampaignSetEvent(String treatmentSetName, 
            String treatmentSetFullFolderPath, String businessContextName, 
            String treatmentSetId, List<IBVariableDO> inputVariables,
            SID session) 
    {
        this.treatmentSetName = treatmentSetName;
        this.treatmentSetFullFolderPath = treatmentSetFullFolderPath;
        this.businessContextName = businessContextName;
        this.treatmentSetId = treatmentSetId;
        this.inputVariables = inputVariables;
        this.session = session;
    }
    
    /**
     * Saves the event built for this set; a RemoteException from the service is wrapped in an
     * ApplicationException.
     */
    public void create(boolean testing) throws ApplicationException {
        try {
            final String physicalName = physicalEventName(testing);
            inboundAssetsIO()
                .saveEvent(session, makeEvent(physicalName), false);
        } catch (RemoteException e) {
            throw new ApplicationException(e);
        }
    }
    
    /**
     * Deletes by physical name only, so the name must be derived with the flag used when the event
     * was created.
     */
    public void remove(boolean testing) throws ApplicationException {
        try {
            final String physicalName = physicalEventName(testing);
            inboundAssetsIO().deleteEvent(session, physicalName);
        } catch (RemoteException e) {
            throw new ApplicationException("Error deleting arbitration event.", e);
        }
    }
    
    private EventDataDO makeEvent(
            String physicalName) {
        EventDataDO event = new EventDataDO();
        event.setPhysicalName(physicalName);
        event.setName(physicalName);
        event.setDescription(generateDescription());
        event.setRequestVars(appendHashToVariables(inputVariables, true));
        event.setReplyVars(getArbitrationReplyTreatmentVariables());
        return event;
    }
    
    /**
     * For treatment set id "42", this gives "TS_42", or "_TS_42" when forTesting is true.
     */
    public String physicalEventName(boolean forTesting) {
        final StringBuilder physicalName = new StringBuilder();
        if (forTesting)
            physicalName.append("_");
        
        physicalName
            .append("TS_")
            .append(treatmentSetId);
        
        return physicalName.toString();
    }
    
    /**
     * Makes the variable names and physical names unique by appending a hash token.
     * 
     * @param requestVariables the source request variables to use as the basis for the cloned, hashed variables
     * @param setNameWithHash hash both the name and physical name? otherwise, hash just the physical name
     * @return returns the newly created list of request variables with hashes added
     */
    public static List<IBVariableDO> appendHashToVariables(
            List<IBVariableDO> requestVariables, boolean setNameWithHash) 
    {
        List<IBVariableDO> variables = 
            new ArrayList<IBVariableDO>();
        try {

            // Null input gives an empty list. Each variable is cloned before renaming, so the
            // input list's objects keep their names. For a variable named "age" with physical name
            // "AGE" and token "K3", the clone becomes "age_K3" and "AGE_K3", or keeps "age" when
            // setNameWithHash is false.
            if (requestVariables != null)
                for (IBVariableDO v : requestVariables) {
                    IBVariableDO variable = (IBVariableDO)v.clone();
                    String hashValue = hashedVariableToken(variable);
                    if (setNameWithHash)
                        variable.setName(
                            variable.getName() + "_" + hashValue);
                    variable.setPhysicalName(
                        variable.getPhysicalName() + "_" + hashValue);
                    variables.add(variable);
                }

        } catch (CloneNotSupportedException e) {}
        return variables;
    }

    /**
     * The token depends only on the name, the identifier's name when present, and the type, joined
     * with "|" as in "age|Customer|3|". The string's hashCode is made absolute, written in base 36
     * and uppercased, so variables with equal fields get equal tokens.
     */
    public static String hashedVariableToken(IBVariableDO variable) {
        StringBuilder hash = new StringBuilder();
        hash.append(variable.getName()).append("|");
        if (variable.getIdentifier() != null)
            hash.append(variable.getIdentifier().getName()).append("|");
        hash.append(variable.getType()).append("|");
        return Long.toString(Math.abs(hash.toString().hashCode()), 36).toUpperCase();
    }
    
    /**
     * Returns a list backed by Arrays.asList, which is fixed-size, so callers cannot add to or
     * remove from it.
     */
    private List<IBVariableDO> getArbitrationReplyTreatmentVariables() {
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
    
    /**
     * Looks up the implementation for the session's MA user on each call instead of caching it.
     */
    private InboundAssetsInterface inboundAssetsIO()
        throws ApplicationException, RemoteException 
    {
        final InboundAssetsInterface inboundAssets = 
            InboundAssetsFactory
                .getInstance()
                .getBusinessInterfaceImpl(MASessionHelper.getMAUser(session));
        return inboundAssets;
    }
    
    /**
     * Fills the resource format with the set name, folder path and business context, in that
     * order.
     */
    private String generateDescription() {
        String[] args = new String[3];
        args[0] = getTreatmentSetName();
        args[1] = getTreatmentSetFullFolderPath();
        args[2] = getBusinessContextName();
        return FlowResources.getResource(
            "TreatmentCampaignSet.event.description.fmt",
            args
        );
    }

    private String getTreatmentSetName() {
        return treatmentSetName;
    }

    private String getTreatmentSetFullFolderPath() {
        return treatmentSetFullFolderPath;
    }

    private String getBusinessContextName() {
        return businessContextName;
    }
    
}
