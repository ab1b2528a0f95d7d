/*
 * Creates, saves and deletes a decision event for one treatment set through the inbound assets
 * interface. physicalEventName derives the event's physical name from the treatment set id plus a
 * hash of the input variables, and create, createTestEvent and remove all recompute it, so a
 * removal targets the saved event only while the id and inputs are unchanged. makeEvent pairs
 * hash-suffixed copies of the input variables with three fixed reply variables. Each operation
 * looks up the interface again and wraps RemoteException in ApplicationException.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.InputVariableHash;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Makes an event for the treatment campaign set node.
 */
public class TreatmentCampaignSetEvent {

	private final String treatmentSetId;
	private final List<IBVariableDO> inputVariables;
	private final SID session;
	
	
	public TreatmentCampaignSetEvent(String treatmentSetId, List<IBVariableDO> inputVariables, SID session) {
		this.treatmentSetId = treatmentSetId;
		this.inputVariables = inputVariables;
		this.session = session;
	}
	
	/**
	 * Saves the test event.
	 * Errors are rethrown as ApplicationException.
	 * @throws ApplicationException
	 */
	public void createTestEvent() throws ApplicationException {
		try {
			String physicalName = physicalEventName(true);
			// The third argument to saveRTDMEvent is always passed as null here.
			inboundAssetsIO().saveRTDMEvent(session,
					makeEvent(physicalName),
					null);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
	}	
	
	/**
	 * Saves the event.
	 * Errors are rethrown as ApplicationException.
	 * @throws ApplicationException
	 */
	public void create() throws ApplicationException {

		try {
			String physicalName = physicalEventName(false);
			inboundAssetsIO().saveRTDMEvent(session,
					makeEvent(physicalName),
					null);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
	}
	
	/**
	 * Deletes the event, or the test event if testing is set.
	 * @throws ApplicationException
	 */
	public void remove(boolean testing) throws ApplicationException {
		try {
			String physicalName = physicalEventName(testing);
			// The name is recomputed from the current inputs, so it must equal the one used at
			// save time.
			inboundAssetsIO().deleteRTDMEvent(session, physicalName);
		} catch (RemoteException e) {
			throw new ApplicationException("Error deleting arbitration event.", e);
		}

	}	
	/**
	 * Generate the EventDataDO off the event
	 * 
	 * @param physicalName
	 */
	private EventDataDO makeEvent(String physicalName) {
		
		EventDataDO event = new EventDataDO();
		
		event.setName("Treatment Set Event for flow " + treatmentSetId);
		event.setPhysicalName(physicalName);
		// Passing true suffixes the display names as well as the physical names.
		event.setRequestVars(appendHashToVariables(inputVariables, true));
		event.setReplyVars(getArbitrationReplyTreatmentVariables());
		return event;
		
	}

	public String physicalEventName(boolean forTesting) {
		InputVariableHash eventHash = new InputVariableHash(treatmentSetId, inputVariables);
		String physicalName ="TS_" + treatmentSetId + "_" + eventHash.generate();
		// For treatment set id "7" this yields "TS_7_" plus the hash, and the test form adds a
		// leading underscore.
		return forTesting ? "_" + physicalName : physicalName;
	}
	
	/**
	 * 
	 * Append a hash for the record type to make it 
	 * NOT identical to the real event
	 * 
	 * @param requestVariables
	 */
	public static List<IBVariableDO> appendHashToVariables(
			List<IBVariableDO> requestVariables, boolean setNameWithHash) {
		// Setters below act on the objects returned by clone(), and the result is always a new
		// list; null input gives an empty one.
		List<IBVariableDO> variables = new ArrayList<IBVariableDO>();

		try {
			if (requestVariables != null){
				for (IBVariableDO v : requestVariables) {
					IBVariableDO variable = (IBVariableDO)v.clone();
					StringBuilder hash = new StringBuilder();
					// The hash text is name, optional identifier name and type, each followed by
					// "|"; its hashCode is made non-negative and written in base 36 upper case.
					// Math.abs of Integer.MIN_VALUE stays negative, so that single case keeps a
					// minus sign.
					hash.append(variable.getName()).append("|");
					if (variable.getIdentifier() != null) {
						hash.append(variable.getIdentifier().getName()).append(
								"|");
					}
					hash.append(variable.getType()).append("|");
					String hashValue = Long.toString(
							Math.abs(hash.toString().hashCode()), 36)
							.toUpperCase();
					// With false, only the physical name changes.
					if (setNameWithHash) {
						variable.setName(variable.getName() + "_" + hashValue);
					}
					variable.setPhysicalName(variable.getPhysicalName() + "_"
							+ hashValue);
					variables.add(variable);
				}
			}
		} catch (CloneNotSupportedException ignore) {
		}
		return variables;
	}

	/**
	 * Reply variables of the treatment set event.
	 */
	private List<IBVariableDO> getArbitrationReplyTreatmentVariables() {
        // Three reply variables with identical name and physical name, all given type code 10.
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
		// Arrays.asList gives a fixed-size list, so adding to it raises
		// UnsupportedOperationException.
		return Arrays.asList(treatments, customUDFs, customUDFLists);
	}

	/**
	 * Convenience Get the InboundAssetsInterface
	 * @throws ApplicationException 
	 * @throws RemoteException 
	 */
	private InboundAssetsInterface inboundAssetsIO()
			throws ApplicationException, RemoteException {
		// A new interface is fetched for the session's user on every call.
		InboundAssetsInterface inboundAssets = InboundAssetsFactory
		.getInstance().getBusinessInterfaceImpl(
				MASessionHelper.getMAUser(session));
		return inboundAssets;
	}

}
