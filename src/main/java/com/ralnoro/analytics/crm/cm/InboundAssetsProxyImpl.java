/*
 * Serves the client's editing of runtime decision assets: events, processes (including models,
 * rules, web-service processes, arbitration and self-learning processes), identifiers, global
 * variables, web service resources and streaming windows. A typical call checks a capability, gets
 * the shared InboundAssets from WebAppContext, and copies the client value object (VO) into a data
 * object (DO) with an update or convert helper. It then runs a validator that gathers localized
 * messages into one CIException, saves or loads through InboundAssets, and turns the resulting DO
 * back into a VO relative to the user's root data folder. Many methods catch every Throwable and
 * pass it to handleException. Per-user state lives in the session identified by getSID(),
 * including MASession attributes and process holds that releaseProcess gives back.
 */
package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.attachment.AttachmentDelegate;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CampaignScheduleVO;
import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.cm.client.CustomDetailTagConciseVO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.HistoryCutoffDO;
import com.ralnoro.analytics.crm.cm.client.HistoryCutoffVO;
import com.ralnoro.analytics.crm.cm.client.ImportDataGridIdentifierInfoResultsDO;
import com.ralnoro.analytics.crm.cm.client.ImportVariableResultsDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsProxy;
import com.ralnoro.analytics.crm.cm.client.ResponseTimeoutDO;
import com.ralnoro.analytics.crm.cm.client.ResponseTimeoutVO;
import com.ralnoro.analytics.crm.cm.client.SelfLearnerCustomDetailTagInfoDO;
import com.ralnoro.analytics.crm.cm.client.SelfLearnerCustomDetailTagInfoVO;
import com.ralnoro.analytics.crm.cm.client.SelfLearnerDataItemInfoDO;
import com.ralnoro.analytics.crm.cm.client.SelfLearnerDataItemInfoVO;
import com.ralnoro.analytics.crm.cm.client.SelfLearnerIdentifierDO;
import com.ralnoro.analytics.crm.cm.client.SelfLearnerIdentifierVO;
import com.ralnoro.analytics.crm.cm.ejb.FieldInfoGroupBean;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectVO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.RunTimeConst;
import com.ralnoro.analytics.crm.flow.inbound.client.ActivityMethodDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ActivityMethodVO;
import com.ralnoro.analytics.crm.flow.inbound.client.BRMInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridStructureDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridStructureVO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseVO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventVO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableConciseVO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableVO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierVO;
import com.ralnoro.analytics.crm.flow.inbound.client.ImportDataGridIdentifierInfoResultsVO;
import com.ralnoro.analytics.crm.flow.inbound.client.ImportVariableResultsVO;
import com.ralnoro.analytics.crm.flow.inbound.client.MethodInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseVO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessVO;
import com.ralnoro.analytics.crm.flow.inbound.client.ResourceDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ResourceVO;
import com.ralnoro.analytics.crm.flow.inbound.client.SelfLearnerDefinitionDO;
import com.ralnoro.analytics.crm.flow.inbound.client.WebServiceResourceDO;
import com.ralnoro.analytics.crm.flow.inbound.client.WebServiceResourceVO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.LibraryConciseDO;
import com.ralnoro.analytics.crm.ma.client.LibraryConciseVO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.AdjunctPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.ProcessPersistenceManager;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeHelper;
import com.ralnoro.analytics.crm.rdm.TreatmentScoreCode;
import com.ralnoro.analytics.crm.schedule.Scheduler;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.PathTrie;
import com.ralnoro.analytics.crm.util.client.CINameValidator;
import com.ralnoro.analytics.crm.util.client.CINameValidatorImpl;
import com.ralnoro.ci.services.common.deployment.DeploymentEnvironmentVO;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.esp.ESPProjectVO;
import com.ralnoro.ci.services.common.esp.ESPQueryVO;
import com.ralnoro.ci.services.common.esp.ESPWindowVO;
import com.ralnoro.ci.services.common.util.StringUtil;
import com.ralnoro.esp.api.dfESPException;
import com.ralnoro.esp.api.pubsub.dfESPclientHandler;
import com.ralnoro.esp.api.server.ReferenceIMPL.dfESPschema;
import com.ralnoro.esp.api.server.datavar;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.nls.collator.SASCollator;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;

import flex.messaging.io.ArrayCollection;

import java.io.Serializable;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

/**
 * The implementation of InboundAssetsProxy.
 *
 */
public class InboundAssetsProxyImpl extends BaseProxyImpl implements InboundAssetsProxy {
	
	/**
	 * Matches a whole string in which tap_table stands as a separate word: it must be preceded by
	 * whitespace, an opening parenthesis or a comma and followed by whitespace. The leading and
	 * trailing .* let matches() succeed on the full text, so "select a from tap_table where x"
	 * matches, while "select a from tap_tables" does not.
	 */
	private static final String pattern = ".*[\\s\\(,]tap_table\\s.*";
	/**
	 * Compiled once when the class loads; a Pattern is immutable and may be shared by concurrent
	 * requests, while each use creates its own Matcher.
	 */
	private static final Pattern regexPattern = Pattern.compile(pattern);
	// matches a Java class name
	private static final Pattern codeClassPattern =
		Pattern.compile(	
			"[A-Za-z_$]+[a-zA-Z0-9_$.]*"
		);	
	
	/**
	* Create a new runtime data model event.
	*
	* @return a <code>EventVO</code> object.
	*/
	public EventVO createEvent() throws CIException {
		// Stays null if the capability check or creation fails and handleException returns instead
		// of throwing, so callers can receive null.
		EventVO result = null;

		try {
			// The events capability is checked before InboundAssets is touched, so a user without
			// it fails here and no event is created.
			CapabilityHelper.assertRDMCapability(null, "MAUseEventsPlugin", getLog(getSID()), getSID());

			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			SID sid = getSID();
			EventDataDO eventDO = inboundAssets.createEvent(sid);

			result = eventDO.toEventVO();
			// An unsaved event makes saveAsEvent keep this VO's id instead of asking InboundAssets
			// for a fresh event.
			result.saved = false;

		} catch (Throwable t) {
			handleException(t);
		}

		return result;
	}

	/**
	* Get the run time data model event with the specified name.
	*
	* @param physicalName the physical name of the event.
	* @return a <code>EventVO</code> object.
	*/
	public EventVO getEvent(String physicalName)   throws CIException {
		// Null is returned only when handleException swallows the failure; a missing event raises
		// a UserException, which goes to the same handler.
		EventVO result = null;

		try {
			EventDataDO eventData = WebAppContext.getInboundAssets().loadEvent(getSID(), physicalName);
			// Identifiers that no longer exist are stripped from the loaded event before
			// conversion, so the client never sees references it cannot resolve.
			eventData = WebAppContext.getInboundAssets().removeOrphanedIdentifiersFromEvent(getSID(), eventData);
			if (eventData == null) { // event does not exist
				String defName = CmResources.getResource("Event.defaultName.txt");
				Serializable[] args = {defName};
				// The message argument is the localized generic name for an event, not the
				// requested physical name.
				throw new com.ralnoro.analytics.crm.error.client.UserException(ErrorCode.REQUESTED_OBJECT_DOES_NOT_EXIST, args);
			}

			result = eventData.toEventVO();
		} catch (Throwable throwable) {
			handleException(throwable);
		}

		return result;
	}

	/**
	* Get concise information about all runtime data model events available.
	*
	* @return a list of <code>EventConciseVO</code> objects.
	*/
	public List<EventConciseVO> getEvents()  throws CIException {
		// Starts as an empty list so that a failure swallowed by handleException still returns an
		// empty list rather than null.
		List<EventConciseVO> result = new ArrayList<EventConciseVO>();

		try {
			// Delegates to the static overload, which needs only an MAUser and so can be reused by
			// code that has no proxy instance.
			result = getEvents(getMAUser());
		} catch (Throwable throwable) {
			handleException(throwable);
		}

		return result;
	}

	/**
	 * Converts every concise event DO to a VO and returns them sorted by display name with a
	 * locale-aware collator.
	 */
	public static List<EventConciseVO> getEvents(final MAUser user) throws RemoteException, ApplicationException {
		List<EventConciseVO> result = new ArrayList<EventConciseVO>();

		// The root data folder path is passed to each conversion so folder paths come back
		// relative to the user's business context.
		String rootFolderPath = user.getBusinessContext().getRootDataFolderPath();

		List<EventConciseDO> eventDOs = WebAppContext.getInboundAssets().getEvents(user.getSessionId());
		for (EventConciseDO eventConcise : eventDOs) result.add(eventConcise.toEventConciseVO(rootFolderPath));

		// The collator follows the locale of the current thread; primary strength (0) ignores case
		// and accents, so "Order" and "order" compare as equal.
		final SASStringComparator comparator = SASCollatorFactory.createCollator(LocaleHolder.getLocale());
		if (comparator instanceof SASCollator) {
			SASCollator collator = (SASCollator) comparator;
			collator.setStrength(0); // primary strength
		}

		// Collections.sort is stable, so names that are equal at primary strength keep the order
		// in which InboundAssets returned them.
		Collections.sort(result, new Comparator() {
			public int compare(Object o1, Object o2) {
				return comparator.compare(((EventConciseVO) o1).name, ((EventConciseVO) o2).name);
			}
		});

		return result;
	}

	public List<?> getEventHierarchy()  throws CIException {
		// Stays an empty list if anything fails and handleException returns.
		List result = new ArrayList<Object>();

		try {
			CapabilityHelper.assertRDMCapability(null, "MAUseEventsPlugin", getLog(getSID()), getSID());

			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			SID sid = getSID();
			List<EventConciseDO> events = inboundAssets.getEvents(sid);

			// A PathTrie rooted at null gathers the events by folder path and then yields a nested
			// folder model for the client tree.
			PathTrie root = new PathTrie(null);

			String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
			for (EventConciseDO event : events) {
				EventConciseVO treatmentVO = event.toEventConciseVO(rootFolderPath);
				// Events without a folder are added under a null path instead of being skipped.
				final String pathName = (treatmentVO.folder == null) ? null : treatmentVO.folder.pathName;
				root.add(pathName, treatmentVO);
			}

			// The folder model is built with the current locale, presumably for ordering names
			// within each folder.
			result = root.getFolderModel(LocaleHolder.getLocale());

		} catch (Throwable t) {
			handleException(t);
		}

		return result;
	}

	/**
	* Save an existing runtime data model event to persistent storage.
	* Returns the updated <code>EventVO</code>, or an error message if the
	* save was refused.
	*/
	public Object saveEvent(EventVO event,boolean  forceOverwrite)  throws CIException {
		// The return value is an EventVO on success, the first error message String when the save
		// is refused, or null when handleException swallows a failure.
		try {

			CapabilityHelper.assertRDMCapability(null, "MAUseEventsPlugin", getLog(getSID()), getSID());

			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			SID sid = getSID();

			// The modification date from the client is read before the DO is loaded and is set on
			// the DO that goes to saveEvent together with the forceOverwrite flag.
			String rdmDateModified = event.rdmModifiedDate;

			// Editing requires the event to exist; the stored DO is loaded first and updateEvent
			// then overwrites its editable fields from the VO.
			EventDataDO eventDO = inboundAssets.loadEvent(sid, event.physicalName);
			if (eventDO == null) { // event does not exist
				String defName = CmResources.getResource("Event.defaultName.txt");
				Serializable[] args = {defName};
				throw new com.ralnoro.analytics.crm.error.client.UserException(ErrorCode.REQUESTED_OBJECT_DOES_NOT_EXIST, args);
			}

			updateEvent(event, eventDO);
			eventDO.setRdmDateModified(rdmDateModified);

			// Validation runs on the merged DO, so a failure throws a CIException before anything
			// is written.
			validateEvent(sid, inboundAssets, eventDO);

                eventDO.setForceOverwrite(forceOverwrite);

			Object saveStatus = inboundAssets.saveEvent(sid, eventDO, true);
			// if the save was unsuccessful, the method will return a problem report
			if (saveStatus instanceof ProblemReport) {
				// translate it into a human-readable string and return that
				ProblemReport pr = (ProblemReport) saveStatus;
				// Only the first message produced from the problem report reaches the client, as a
				// plain String in place of the EventVO.
				return ErrorCodeHelper.getErrorMessage(pr).get(0);
			}

			// Without a ProblemReport, the save returns the stored event as an EventDataDO.
			EventDataDO updatedEventDO = (EventDataDO) saveStatus;
			// The returned event is marked writable so the client can continue editing it.
			updatedEventDO.setReadOnly(false);
			EventVO result = updatedEventDO.toEventVO();
			return result;

		} catch (Throwable t) {
			handleException(t);
			return null;
		}
	}

	/**
	 * Copies the editable fields from the VO onto the DO. A request or reply list is replaced only
	 * when the VO's list is non-null; a null list leaves the DO's existing variables in place.
	 */
	private void updateEvent(EventVO eventVO, EventDataDO eventDO) throws CIException, ApplicationException {
		eventDO.setName(eventVO.name);
		eventDO.setDescription(eventVO.description);
		eventDO.setType(eventVO.type);

		eventDO.setTimeout(eventVO.timeout);
		eventDO.setDefaultTimeout(eventVO.defaultTimeout);
		eventDO.setTimeoutEnabled(eventVO.timeoutEnabled);

		if (eventVO.requestVars != null) {
			List<IBVariableDO> varDOs = new ArrayList<IBVariableDO>();
			// The new list is attached before it is filled and then filled in place, so the DO
			// ends up with exactly the converted variables in VO order.
			eventDO.setRequestVars(varDOs);
			for (IBVariableVO varVO: eventVO.requestVars) {
				IBVariableDO varDO = new IBVariableDO();
				varDO.setName(varVO.name);
				varDO.setPhysicalName(varVO.physicalName);
				varDO.setDescription(varVO.description);

                                if(varVO.identifier != null) {
                                    // An identifier not yet saved becomes a placeholder DO that
                                    // carries only a name and type -1. A blank or missing name
                                    // falls back to the variable's physical name: physicalName
                                    // "custId" with identifier name "  " gives an identifier named
                                    // "custId".
                                    if ( !varVO.identifier.saved ) { 
                                        IdentifierDO identDO = new IdentifierDO();

                                        if ( varVO.identifier.name == null || varVO.identifier.name.trim().isEmpty()  ){    
                                            identDO.setName(varVO.physicalName);
                                        } else {
                                            identDO.setName(varVO.identifier.name);
                                        }
                                        
                                        // Type -1 is not positive, so isIdentifierNameAlreadyUsed
                                        // judges such a placeholder by the variable's own type
                                        // instead of the identifier's.
                                        identDO.setType(-1);
                                        varDO.setIdentifier(identDO);
                                    } else {
                                        // A saved identifier is converted in full, including its
                                        // data grid columns; convertIdentifierVO uses the name as
                                        // the id as well.
                                        varDO.setIdentifier(convertIdentifierVO(varVO.identifier));
                                    }
                                }

				varDO.setLevel(varVO.level);
				varDO.setRequired(varVO.required);
				varDO.setType(varVO.type);
				varDOs.add(varDO);
			}
		}

		// Reply variables follow exactly the same conversion as the request variables above,
		// identifier placeholders included.
		if (eventVO.replyVars != null) {
			List<IBVariableDO> varDOs = new ArrayList<IBVariableDO>();
			eventDO.setReplyVars(varDOs);
			for (IBVariableVO varVO: eventVO.replyVars) {
				IBVariableDO varDO = new IBVariableDO();
				varDO.setName(varVO.name);
				varDO.setPhysicalName(varVO.physicalName);
				varDO.setDescription(varVO.description);
                                
                                if(varVO.identifier != null ) {
                                    if ( !varVO.identifier.saved ) { 
                                        IdentifierDO identDO = new IdentifierDO();
                                        
                                        if ( varVO.identifier.name == null || varVO.identifier.name.trim().isEmpty()  ){    
                                            identDO.setName(varVO.physicalName);
                                        } else {
                                            identDO.setName(varVO.identifier.name);
                                        }
                                        
                                        identDO.setType(-1);
                                        
                                        varDO.setIdentifier(identDO);
                                    } else {
                                        varDO.setIdentifier(convertIdentifierVO(varVO.identifier));
                                    }
                                }
                                
				varDO.setLevel(varVO.level);
				varDO.setRequired(varVO.required);
				varDO.setType(varVO.type);
				varDOs.add(varDO);
			}
		}

		// The date is taken from the VO again here, so every caller of updateEvent carries the
		// client's modification date onto the DO.
		eventDO.setRdmDateModified(eventVO.rdmModifiedDate);

	}

	/**
	 * Collects every problem instead of stopping at the first, then throws one CIException listing
	 * them all, so the client can show all errors together.
	 */
	private void validateEvent(SID sid, InboundAssets inboundAssets, EventDataDO eventDO) throws CIException, ApplicationException {
		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());

		List<Object> validationErrors = new ArrayList<Object>();
		CINameValidator validator = new CINameValidatorImpl();

		// The physical name must pass the combined name check of the validator; the message
		// repeats the rejected name.
		if (!validator.isValidCiAndRdmName(eventDO.getPhysicalName())) {
			Object[] args = new Object[]{eventDO.getPhysicalName()};
			validationErrors.add(resource.getResource("validation.event.idNotValid.fmt.txt", args));
		}

                // Display names must be unique across events, ignoring case. An event with the
                // same physical name is the one being saved and is skipped: saving "EV1" named
                // "Order" while "EV2" is named "ORDER" adds a duplicate-name error.
                List<EventConciseDO> events = inboundAssets.getEvents(sid);
                if( events != null ) {
                    for (EventConciseDO concise : events) {
                        if ( !(concise.getPhysicalName().equals( eventDO.getPhysicalName() )) ) {     
                            if (concise.getName().equalsIgnoreCase(eventDO.getName())) {
                                validationErrors.add(resource.getResource("validation.duplicateDisplayName.fmt", new String[] { concise.getName() }));
                            }
                        }
                    }
                }

                // These three lists are shared by the request pass and cleared for the reply pass,
                // so a name may appear once among request variables and once among reply
                // variables.
                List<String> usedPhysicalNames = new ArrayList<String>();
                List<String> usedDisplayNames = new ArrayList<String>();
                List<IdentifierDO> usedIdentifiers = new ArrayList<IdentifierDO>(); 
              
               if (eventDO.getRequestVars() != null) {
			for (IBVariableDO var: eventDO.getRequestVars()) {
				// A blank physical name is reported as missing. An invalid name is never added to
				// the used list, so a second variable with the same invalid name reports it as
				// invalid again rather than as a duplicate.
				if (var.getPhysicalName() != null && var.getPhysicalName().trim().length() != 0) {
					if (!validator.isValidRdmName(var.getPhysicalName())) {
						validationErrors.add(resource.getResource("validation.invalidSASVariableName.fmt", new String[]{var.getPhysicalName()}));
					} else if (usedPhysicalNames.contains(var.getPhysicalName())) { 
                                            validationErrors.add(resource.getResource("validation.duplicateRequestVariablePhysicalName.txt"));                                        
					} else {
                                            usedPhysicalNames.add(var.getPhysicalName());                                            
                                        }
				} else {
					validationErrors.add(resource.getResource("validation.missingRequestVariablePhysicalName.txt"));
				}
				if (var.getName() != null && var.getName().trim().length() != 0) {
                                        // Display names are compared case-sensitively here, so
                                        // "Age" and "age" may both be used by request variables.
                                        if (usedDisplayNames.contains(var.getName())) { 
                				validationErrors.add(resource.getResource("validation.duplicateRequestVariableDisplayName.txt"));
                                        } else {
                                            usedDisplayNames.add(var.getName());
                                        }
				} else {
					validationErrors.add(resource.getResource("validation.missingRequestVariableDisplayName.txt"));
				}
                                
                                // A variable without an identifier is never reported and adds null
                                // to the list, which isIdentifierNameAlreadyUsed skips on later
                                // iterations.
                                if(isIdentifierNameAlreadyUsed(var, usedIdentifiers)){
                                    validationErrors.add(resource.getResource("validation.duplicateRequestIdentifier.txt"));                                        
                                } else {
                                    usedIdentifiers.add(var.getIdentifier());                                        
                                }
			}
		}
		if (eventDO.getReplyVars() != null) {
			// Clearing resets duplicate tracking so reply variables are checked only against other
			// reply variables.
			usedPhysicalNames.clear();
			usedDisplayNames.clear();
                        usedIdentifiers.clear();
                    
			for (IBVariableDO var: eventDO.getReplyVars()) {
				if (var.getPhysicalName() != null && var.getPhysicalName().trim().length() != 0) {
					if (!validator.isValidRdmName(var.getPhysicalName())) {
						validationErrors.add(resource.getResource("validation.invalidSASVariableName.fmt", new String[]{var.getPhysicalName()}));
					} else if (usedPhysicalNames.contains(var.getPhysicalName())) {
                                            validationErrors.add(resource.getResource("validation.duplicateReplyVariablePhysicalName.txt"));
					} else {
                                            usedPhysicalNames.add(var.getPhysicalName());
                                        }
				} else {
					validationErrors.add(resource.getResource("validation.missingReplyVariablePhysicalName.txt"));
				}
				if (var.getName() != null && var.getName().trim().length() != 0) {
					if (usedDisplayNames.contains(var.getName())) { 
                                            validationErrors.add(resource.getResource("validation.duplicateReplyVariableDisplayName.txt"));
                                        } else {
                                            usedDisplayNames.add(var.getName());
                                        }
				} else {
					validationErrors.add(resource.getResource("validation.missingReplyVariableDisplayName.txt"));
				}
                                
                                if(isIdentifierNameAlreadyUsed(var, usedIdentifiers)){
                                    validationErrors.add(resource.getResource("validation.duplicateReplyIdentifier.txt"));                                        
                                } else {
                                    usedIdentifiers.add(var.getIdentifier());                                        
                                }
                                
			}
		}

		// The header message comes from the resources and the collected messages travel as the
		// exception's detail list.
		if (validationErrors.size() > 0) {
			throw new CIException(resource.getResource("validation.error.txt"), validationErrors, null);
		}
	}

	/**
	 * Checks whether the identifier of the given variable is already in the list, or
	 * whether a listed identifier has the same name (ignoring case) and a compatible type.
	 * 
	 * @param var IBVariableDO
	 * @param identifiers List<IdentifierDO>
	 * @return true if the identifier is already used
	 */
	private boolean isIdentifierNameAlreadyUsed(IBVariableDO var, List<IdentifierDO> identifiers) {
		if (var == null || var.getIdentifier() == null || identifiers == null) {
			return false;
		}

		// First looks for the very same identifier by equality, then falls back to a name and type
		// comparison.
		if (identifiers.contains(var.getIdentifier())) {
			return true;
		}

		IdentifierDO varIdentifier = var.getIdentifier();
		boolean nameUsed = false;

		for (IdentifierDO identifier : identifiers) {
			if (identifier == null) {
				continue;
			}

			// Names are compared ignoring case through StringUtil.
			if (StringUtil.equalsIgnoreCase(varIdentifier.getName(), identifier.getName())) {
				// Only listed identifiers with a positive type can clash; a listed placeholder
				// with type -1 or 0 is never treated as taken.
				if (identifier.getType() > 0) {
					// When the variable's identifier has a positive type, compatibility is checked
					// against it. If that type is not positive or not compatible, the variable's
					// own type is tried instead. For example, a listed "cust" and a placeholder
					// "CUST" of type -1 on a variable of type 1 clash when the listed identifier
					// accepts type 1.
					if (varIdentifier.getType() > 0 && identifier.isCompatibleType(varIdentifier.getType())) {
						nameUsed = true;
					}
					else if (identifier.isCompatibleType(var.getType())) {
						nameUsed = true;
					}
				}
			}

			// The loop ends at the first clash; the flag is never reset once set.
			if (nameUsed) {
				break;
			}
		}

		return nameUsed;
	}
        
        /**
         * Checks a global variable against all stored globals and its own fields, then throws one
         * CIException with every collected message.
         */
        private void validateGlobalVariable(SID sid, InboundAssets inboundAssets, IBGlobalVariableDO globalVariableDO) throws CIException, ApplicationException {
            List<Object> validationErrors = new ArrayList<Object>();
            CINameValidator validator = new CINameValidatorImpl();
            ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
            
            List<IBGlobalVariableConciseInfoDO> globalVariables = inboundAssets.getGlobalVariables(sid);
            if( globalVariables != null ) {
                boolean dupIdentifier = false;
                for ( IBGlobalVariableConciseInfoDO concise : globalVariables) { 
                    // The stored global with the same physical name is the one being saved and is
                    // not compared with itself.
                    if ( !(concise.getPhysicalName().equals( globalVariableDO.getPhysicalName() )) ){    
                        // Display names clash ignoring case, as with events.
                        if ( concise.getName().equalsIgnoreCase(globalVariableDO.getName()) ) {
                            validationErrors.add(resource.getResource("validation.duplicateDisplayName.fmt", new String[] { concise.getName() }));
                        }

                        // The identifier clashes when another global has one with exactly the same
                        // name (case-sensitive) and type. dupIdentifier makes sure the message is
                        // added at most once, however many globals share it.
                        IdentifierDO indentifierDO = globalVariableDO.getIdentifier();
                        if(indentifierDO != null && !dupIdentifier) {
                            IdentifierDO globalVarIndentifierDO = concise.getIdentifier();
                            if(globalVarIndentifierDO != null && globalVarIndentifierDO.getName() != null
                                    && globalVarIndentifierDO.getName().equals(indentifierDO.getName()) && 
                                    globalVarIndentifierDO.getType() == indentifierDO.getType()){
                                
                                validationErrors.add(resource.getResource("validation.duplicateGlobalVariableIdentifier.txt"));
                                dupIdentifier = true;
                            }
                        }

                    }
                }
            }
            
            // A blank physical name is reported as missing; a non-blank one must pass
            // isValidRdmName.
            if (globalVariableDO.getPhysicalName() != null && globalVariableDO.getPhysicalName().trim().length() != 0) {
                if (!validator.isValidRdmName(globalVariableDO.getPhysicalName())) {
                    validationErrors.add(resource.getResource("validation.globalvar.invalidID.fmt", new String[]{globalVariableDO.getPhysicalName()}));
                }
            } else {
                validationErrors.add(resource.getResource("validation.missingGlobalVariablePhysicalName.txt"));
            }
            
            // A global variable must carry a value. convertGlobalVariableVO leaves it null
            // whenever the VO has no value object.
            if (globalVariableDO.getValue() == null) {
                validationErrors.add(resource.getResource("validation.globalvar.invalidValue.txt"));
            }
            
            if (validationErrors.size() > 0) {
                throw new CIException(resource.getResource("validation.error.txt"), validationErrors, null);
            }
        }

	/**
	* Save the <code>event</code> under the new ID <code>newID</code>.
	*
	* @param event a <code>EventVO</code> object.
	* @param newID the new physical name.
	* @return a <code>EventVO</code> object.
	*/
	public EventVO saveAsEvent(EventVO event, String newID) throws CIException {
		// Stays null when any step fails and handleException returns.
		EventVO result = null;

		try {
			CapabilityHelper.assertRDMCapability(null, "MAUseEventsPlugin", getLog(getSID()), getSID());

			InboundAssets inboundAssets = WebAppContext.getInboundAssets();

			EventDataDO eventDO;
			// A copy of a saved event starts from a fresh event DO from InboundAssets. An event
			// never saved keeps the client's id, so the first save of a new event persists under
			// the id it was created with.
			if (event.saved) {
				eventDO = inboundAssets.createEvent(getSID());
			} else {
				eventDO = new EventDataDO();
				eventDO.setId(event.id);
			}

			updateEvent(event, eventDO);
			// The new physical name is applied after updateEvent so validation checks the new ID
			// and its display name against every other stored event.
			eventDO.setPhysicalName(newID);

			validateEvent(getSID(), inboundAssets, eventDO);

			eventDO = (EventDataDO) inboundAssets.saveEvent(getSID(), eventDO, true);

			// The copy is returned writable so the client can keep editing it.
			eventDO.setReadOnly(false);

			result = eventDO.toEventVO();

		} catch (Throwable t) {
			handleException(t);
		}

		return result;
	}

	/**
	* Delete the event with the specified name.
	*
	* @param physicalName the physical name of the event.
	*/
	public void deleteEvent(String physicalName)  throws CIException {
		try {
			CapabilityHelper.assertRDMCapability(null, "MAUseEventsPlugin", getLog(getSID()), getSID());

			// The event is loaded before deletion only to learn its internal id for the adjunct
			// cleanup below.
			EventDataDO eventData = WebAppContext.getInboundAssets().loadEvent(getSID(), physicalName);

			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			SID sid = getSID();
			inboundAssets.deleteEvent(sid, physicalName);

			if (eventData != null) {
				// Adjunct records tied to the event's internal id are removed as well; when the
				// event did not exist, this step is skipped and the delete call still runs.
				AdjunctPersistenceManager.deleteObject(sid, 170008L, eventData.getId());
			}
		} catch (Throwable t) {
			handleException(t);
		}
	}

	/**
	* Retrieve inbound variables that are associated to the table specified
	* and optionally filtered based on the <code>variables</code> passed in.
	*
	* @param libName a <code>String</code> variable.
	* @param tableName a <code>String</code> variable.
	* @param variables a <code>List of IBVariableVO</code> variable.
	* @param importType a <code>int</code> variable.
	* @return a <code>ImportVariableResultsVO</code> object.
	*/
	public ImportVariableResultsVO importVariablesFromTable(String libName, String tableName, List<IBVariableVO> variables, int importType)  throws CIException{
		// The variables argument must be non-null; an empty list is passed on as empty.
		ImportVariableResultsVO externalVars;

		try {
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			SID sid = getSID();
			List<IBVariableDO> vars = new ArrayList<IBVariableDO>();
			for (IBVariableVO vv : variables) {
				IBVariableDO vd = new IBVariableDO();
				vd.setName(vv.name);
				vd.setPhysicalName(vv.physicalName);
				vd.setDescription(vv.description);
				vd.setType(vv.type);
				vd.setLevel(vv.level);
				// The identifier carries only its name and physical name; its type keeps the DO
				// default.
				if (vv.identifier != null) {
					IdentifierDO idf = new IdentifierDO();
					idf.setName(vv.identifier.name);
					idf.setPhysicalName(vv.identifier.physicalName);
					vd.setIdentifier(idf);
				}
				vars.add(vd);
			}

			// The import type is passed through unchanged; its meaning is settled inside
			// InboundAssets.
			ImportVariableResultsDO externalVarsDO  =
				inboundAssets.importVariablesFromTable(
					sid,
					libName,
					tableName,
					vars,
					importType
				);

  			String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
                    
  			// Folder paths in the results are made relative to the user's root data folder.
  			externalVars = externalVarsDO.toImportVariableResultsVO(rootFolderPath);

		} catch (Throwable t) {
			handleException(t);
			// On failure the method returns null once handleException has returned.
			return null;
		}

		return externalVars;
	}



	/**
	* Retrieve inbound IdentifierInfo and DataGridInfo data available for identifiers
	* that are associated to the table specified.
	*
	* @param libName
	* @param tableName
	* @return ImportDataGridIdentifierInfoResultsVO
	* @throws CIException
	*/
	public ImportDataGridIdentifierInfoResultsVO importDataGridIdentifierInfoFromTable(String libName, String tableName) throws CIException
	{
		try {
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			ImportDataGridIdentifierInfoResultsDO results = inboundAssets.importDataGridIdentifierInfoFromTable(getSID(), libName, tableName);
			// A null result from InboundAssets is passed on as null instead of being converted.
			if(null == results) {
				return null;
			}

			String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
			return results.toImportIdentifierResultsVO(rootFolderPath);

		} catch (Throwable t) {
			handleException(t);
			return null;
		}
	}



        /**
         * Get concise information about all processes available
         * in the data model for the given node type and process usage.
         */
	public List<Object> getProcessHierarchy(int nodeType, int processUsage)  throws CIException {
		// Stays an empty list if the lookup fails and handleException returns.
		List<Object> result = new ArrayList<Object>();

		try {
			// The instance overload never filters; only callers of the static overload can pass a
			// Predicate.
			result = getProcessHierarchy(getMAUser(), nodeType, processUsage, null);

		} catch (Throwable throwable) {
			handleException(throwable);
		}

		return result;
	}

	/**
	 * Builds the folder tree of processes usable by one kind of node. processUsage 1 selects
	 * process-node processes and 2 arbitration processes.
	 */
	public static List<Object> getProcessHierarchy(final MAUser user, final int nodeType, final int processUsage, final Predicate filter) throws RemoteException, ApplicationException {
		ProcessDO.Usage usage = null;
		switch (processUsage) {
			case 1:
				usage = ProcessDO.Usage.PROCESS_NODE;
				break;
			case 2:
				usage = ProcessDO.Usage.ARBITRATION;
				break;

			// Any other usage, including 0, throws a RuntimeException; the instance overload
			// catches it and hands it to handleException.
			default: throw new RuntimeException("Unknown processUsage: " + processUsage);
		}

		// Node types 59 and 64 select the two restricted listings below; every other node type
		// gets the general listing.
		boolean isScoreNode = (nodeType == 59);
		boolean isRulesNode = (nodeType == 64);

		List<Object> result = new ArrayList<Object>();
		PathTrie root = new PathTrie(null);

    	SID sid = user.getSessionId();
		List<ProcessConciseDO> processes = WebAppContext.getInboundAssets().getProcesses(sid, usage);
                 if ( filter!= null) {
         // CollectionUtils.filter removes non-matching entries in place from the list returned by
         // getProcesses.
         CollectionUtils.filter(processes, filter);
       }
		String rootFolderPath = user.getBusinessContext().getRootDataFolderPath();
		for (ProcessConciseDO process : processes) {
			// score nodes take only models (type 1), rules nodes only rules (type 7)
			boolean isModelType = process.getProcessType() == 1;
            // Together these two tests keep models only for node type 59 and drop them everywhere
            // else.
            if (isScoreNode && !isModelType) continue;
            if (!isScoreNode && isModelType) continue;

			boolean isRulesType = process.getProcessType() == 7;
			// With node type 64 only type 7 passes. For a general node, process type 7 is skipped:
			// node type 10 with process type 7 passes the model test but is dropped here.
			if (isRulesNode && !isRulesType) continue;
			if (!isRulesNode && isRulesType) continue;

			// Type 12 processes never appear in these listings;
			// getSelfLearnerProcessHierarchyBySubject lists them by subject.
			if (process.getProcessType() == 12) continue;

			ProcessConciseVO processConcise = process.toProcessConciseVO(rootFolderPath);
			final String path = (processConcise.folder == null) ? null : processConcise.folder.pathName;
			root.add(path, processConcise);
		}

		result = root.getFolderModel(LocaleHolder.getLocale());
		return result;
	}

	/**
	 * Get concise information about all processes available
	 * in the data model with one of the given process types.
	 */
	public List<Object> getProcessHierarchyByType(int[] processTypes) throws CIException {
		// Stays an empty list if a capability check or the lookup fails and handleException
		// returns.
		List<Object> result = new ArrayList<Object>();

		try {
			// Each requested type needs its own capability, so one unauthorized type fails the
			// whole call. Types without a mapping here, such as 12, require none.
			for (int i = 0; i < processTypes.length; i++) {
				if ((processTypes[i] == 4) || (processTypes[i] == 3) || (processTypes[i] == 2)) {
					CapabilityHelper.assertRDMCapability(null, "MAUseDataProcessesPlugin", getLog(getSID()), getSID());
				} else if ((processTypes[i] == 0)  || (processTypes[i] == 10) || (processTypes[i] == 11)) {
					CapabilityHelper.assertRDMCapability(null, "MAUseSasProcessesPlugin", getLog(getSID()), getSID());
				} else if (processTypes[i] == 6) {
					CapabilityHelper.assertRDMCapability(null, "MAUseWebProcessesPlugin", getLog(getSID()), getSID());
				} else if (processTypes[i] == 7) {
					CapabilityHelper.assertRDMCapability(null, "MAUseRulesPlugin", getLog(getSID()), getSID());
				} else if (processTypes[i] == 1) {
					CapabilityHelper.assertRDMCapability(null, "MAUseModelsPlugin", getLog(getSID()), getSID());
				}
			}

			PathTrie root = new PathTrie(null);

			SID sid = getSID();
			String rootProcessFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
			List<ProcessConciseDO> processes = WebAppContext.getInboundAssets().getProcesses(sid);
			for (ProcessConciseDO process : processes) {
				boolean found = false;
				// A process is kept when its type equals any requested type; duplicates in
				// processTypes make no difference.
				for (int i = 0; i < processTypes.length; i++) {
					if (process.getProcessType() == processTypes[i]) {
						found = true;
					}
				}
				if (!found) {
					continue;
				}

				// Conversion happens only for kept processes, with paths made relative to the root
				// data folder.
				ProcessConciseVO processConcise = process.toProcessConciseVO(rootProcessFolder);
				final String path = (processConcise.folder == null) ? null : processConcise.folder.pathName;
				root.add(path, processConcise);
			}

			result = root.getFolderModel(LocaleHolder.getLocale());

		} catch (Throwable throwable) {
			handleException(throwable);
		}

		return result;
	}

	public List<Object> getSelfLearnerProcessHierarchyBySubject(String subjectId)  throws CIException {
		List<Object> result = new ArrayList<Object>();

		try {
			PathTrie root = new PathTrie(null);

			SID sid = getSID();
			String rootProcessFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
			List<ProcessConciseDO> processes = WebAppContext.getInboundAssets().getProcesses(sid);
			for (ProcessConciseDO process : processes) {
				// Only type 12 processes whose subject id equals subjectId are kept; a null
				// subjectId therefore matches none.
				if ((process.getProcessType() == 12)
					&& (process.getSubject()!=null) && (process.getSubject().getId()).equals(subjectId)) {
					ProcessConciseVO processConcise = process.toProcessConciseVO(rootProcessFolder);
					final String path = (processConcise.folder == null) ? null : processConcise.folder.pathName;
					root.add(path, processConcise);
				}
			}

			result = root.getFolderModel(LocaleHolder.getLocale());

		} catch (Throwable throwable) {
			handleException(throwable);
		}

		return result;
	}

	/**
	 * Loads the specified process.
	 */
	public ProcessVO getProcess(String processId, boolean readOnly)  throws CIException {
		ProcessVO result = null;
		try {
			// The generic process name is passed only for the not-found message.
			result = getProcessOrModelVO(processId, readOnly, "GenericProcess.defaultName.txt");

		} catch (Throwable throwable) {
			handleException(throwable);
		}

		return result;
	}

    /**
     * Loads the specified process without the arbitration input variables and
     * restores input variable values from the old process where name and type match.
	 */
	public ProcessVO getProcessPreservingInputAssignments(ProcessVO oldProcess, String processId, boolean readOnly) throws CIException {
		ProcessVO result = null;
		try {
			result = getProcessOrModelVO(processId, readOnly, "GenericProcess.defaultName.txt");

			// Arbitration variables listed in RunTimeConst.ARBITRATION_VARIABLES are dropped from
			// the inputs before any values are restored.
			if (result.inputVariables != null) {
				Iterator<IBVariableVO> iter = result.inputVariables.iterator();
				while (iter.hasNext()) {
					IBVariableVO ibVar = iter.next();
					if (RunTimeConst.ARBITRATION_VARIABLES.contains(ibVar.physicalName)) {
						// Removing through the iterator avoids a ConcurrentModificationException
						// while walking the same list.
						iter.remove();
					}
				}
			}

			// Values the client had assigned in the old process carry over to new inputs with the
			// same physical name and type.
			if (oldProcess != null) {
				restoreProcessInputVariableValues(getSID(), oldProcess, result);
			}
		} catch (Throwable throwable) {
			handleException(throwable);
		}

		return result;
	}

	/**
	 * Loads a process for display, converts it, and adds the arbitration or self-learning details
	 * that toProcessVO leaves out.
	 */
	protected ProcessVO getProcessOrModelVO(String processId, boolean readOnly, String objectType) throws CIException, ApplicationException {
		ProcessDO process = getProcessOrModelDO(processId, readOnly, objectType);

		String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
		ProcessVO processVO = process.toProcessVO(rootFolderPath, false);

		// Arbitration processes also get the selected custom detail tags resolved against the
		// stored field info tags.
		if (process.getUsage() == ProcessDO.Usage.ARBITRATION) {
			populateArbitrationCustomDetailTags(getSID(), processVO, process.getArbitrationUDFSelectionTags());
		}
		// Type 12 processes get their tags, data items (with warnings) and identifiers copied from
		// the self-learner definition.
		if (process.getProcessType() == 12) {
			populateSelfLearnerCustomDetailTags(processVO, process.getSelfLearnerDefinition().getSelfLearnerCustomDetailTags());
			populateSelfLearnerDataItems(getSID(), processVO, process.getSelfLearnerDefinition().getSelfLearnerDataItems());
			populateSelfLearnerIdentifiers(processVO, process.getSelfLearnerDefinition().getSelfLearnerIdentifiers());
		}
		// A process loaded here is always marked saved, since it came from storage.
		if (processVO != null) {
			processVO.saved = true;
		}

		return processVO;
	}

	protected ProcessDO getProcessOrModelDO(String processId, boolean readOnly, String objectType) throws CIException, ApplicationException {
		// Loading happens outside the try, so failures in the load itself propagate directly and
		// skip the release below.
		ProcessDO process = WebAppContext.getInboundAssets().loadProcess(getSID(), processId, readOnly);
		try {
			// The business-context check runs before the null check.
			assertDefnIsInCurrentBC(getSID(), process);

			// process can only be null when the process was not found
			if (process == null) {
				String defName = CmResources.getResource(objectType);
				Serializable[] args = {defName};
				throw new UserException(ErrorCode.REQUESTED_OBJECT_DOES_NOT_EXIST, args);
			}

		} catch (Throwable throwable) {
			// A process opened for editing is released on any later failure, which also rolls back
			// uncommitted attachments, so a failed open does not leave it held.
			if (!readOnly && process != null) {
				releaseProcess(processId);
			}
			handleException(throwable);
		}

		// After a swallowed failure the process may still be null, and getProcessOrModelVO would
		// then fail when converting it.
		return process;
	}

	// ----- process persistence

	public ProcessVO getProcessAllVars(String processId, boolean readOnly)   throws CIException {
		ProcessVO result = null;
		ProcessDO process = null;

		try {

			// Loads the process with all its variables, checks its business context, and strips
			// orphaned identifiers before anything else reads it.
			process = WebAppContext.getInboundAssets().loadProcessAllVars(getSID(), processId, readOnly);
			assertDefnIsInCurrentBC(getSID(), process);

			process = WebAppContext.getInboundAssets().removeOrphanedIdentifiersFromProcess(getSID(), process);

			// Web-service processes (type 6) need their method names filled in before conversion.
			if (process.getProcessType() == 6) {

				// When the stored process is marked deleted but still has a resource, a throwaway
				// type 6 process is created on that resource, saved, asked for method names, and
				// deleted again with the final flag true.
				if (process.getPersistState().equals("persistStateDeleted")) {
					if (process.getResource() != null)
						try {
							InboundAssets inboundAssets = WebAppContext.getInboundAssets();

							ProcessDO tempProcess = new ProcessDO();
							tempProcess.setId(new UUID().getUUID());
							tempProcess = inboundAssets.createProcess(getSID());
							tempProcess.setProcessType(6);
							tempProcess.setName(tempProcess.getId());
							tempProcess.setPhysicalName(tempProcess.getId());
							tempProcess.setTempProcess(true);

							WebServiceResourceDO wsrDO = (WebServiceResourceDO) process.getResource();

							tempProcess.setResource(wsrDO);

							inboundAssets.saveProcess(getSID(), tempProcess, null);

							tempProcess = inboundAssets.getProcessMethodNames(getSID(), tempProcess);

							inboundAssets.deleteProcess(getSID(), tempProcess.getId(), tempProcess.getPhysicalName(), tempProcess.getProcessType(), true);

						} catch (Throwable throwable) {
							// A failure here releases the held process and returns null straight
							// away, skipping the outer handler.
							if (process != null) {
								releaseProcess(processId);
							}
							handleException(throwable);
							return null;
						}

				} else {
					// A live web process is queried for its method names directly.
					WebAppContext.getInboundAssets().getProcessMethodNames(getSID(), process);
				}
			}

			String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
			result = process.toProcessVO(rootFolderPath, true);

			if (process.getUsage() == ProcessDO.Usage.ARBITRATION) {
				populateArbitrationCustomDetailTags(getSID(), result, process.getArbitrationUDFSelectionTags());
			}

			if (process.getProcessType() == 12) {
				populateSelfLearnerCustomDetailTags(result, process.getSelfLearnerDefinition().getSelfLearnerCustomDetailTags());
				populateSelfLearnerDataItems(getSID(), result, process.getSelfLearnerDefinition().getSelfLearnerDataItems());
				populateSelfLearnerIdentifiers(result, process.getSelfLearnerDefinition().getSelfLearnerIdentifiers());
			}

			// A loaded process is always marked saved; the folder test below may still make it
			// read-only.
			result.saved = true;
			// read-only when it has no folder or lies in the System folder
			if ((result.folder == null) || result.folder.fullPathName.startsWith("System")) {
				result.readOnly = true;
			}



		} catch (Throwable throwable) {
			// As in getProcessOrModelDO, a process opened for editing is released before the
			// failure is handled.
			if (!readOnly && process != null) {
				releaseProcess(processId);
			}
			handleException(throwable);
		}

		return result;
	}

	/**
	 * Rebuilds processVO.customDetailTags from the selected tag names, resolving each against the
	 * full list of field info tags. A null selection leaves an empty list, never null.
	 */
	public static void populateArbitrationCustomDetailTags(SID sid, ProcessVO processVO, List<String> arbitrationUDFSelectionTags) throws ApplicationException {
		FieldInfoGroupBean fieldInfoGroupBean = WebAppContext.getFieldInfoGroupBean();
		List<FieldInfoTagDO> tags = fieldInfoGroupBean.getAllFieldInfoTags(sid);

		processVO.customDetailTags = new ArrayList<CustomDetailTagConciseVO>();
		if (arbitrationUDFSelectionTags != null) {
			for (String selectionTag : arbitrationUDFSelectionTags) {
				boolean found = false;
				for (FieldInfoTagDO tag : tags) {
					// Every stored tag with the selected name is added, so duplicate names in the
					// tag list produce duplicate entries; selection order is kept.
					if (tag.getName().equals(selectionTag)) {
						processVO.customDetailTags.add(tag.toTagConciseVO());
						found = true;
					}
				}
				if (!found) {
					// unknown tag: create a placeholder with the selected name
					FieldInfoTagDO tag = fieldInfoGroupBean.createFieldInfoTag(sid);
					tag.setAvailable(FieldInfoTagDO.ALL_AVAILABLE_CONSTANTS);
					tag.setName(selectionTag);
					processVO.customDetailTags.add(tag.toTagConciseVO());
				}
			}
		}
	}
	

	/**
	 * Converts the stored self-learner data items to VOs and gathers warnings for a missing
	 * subject, missing or invalid data items, and identifier type mismatches into
	 * processVO.warnings.
	 */
	public void populateSelfLearnerDataItems(SID sid, ProcessVO processVO, List<SelfLearnerDataItemInfoDO> selfLearnerDataItems) throws ApplicationException {
		try {
			DataPatternManagerInterface dpm = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());

			// ProblemReport.addProblem starts from null and returns the growing report, so pr
			// stays null until the first problem is found.
			ProblemReport pr = null;

			if (processVO.subject != null) {
				// The subject is looked up again to detect one deleted since the process was
				// saved; that only produces a warning, never an error.
				SubjectDO subject = dpm.getSubject(sid, processVO.subject.id); // check if subject still exists

				if (subject == null) { // subject has been deleted
					String args[] = new String[] {processVO.subject.id};
					pr = ProblemReport.addProblem(new MAProblem("validationWarning", ErrorCode.SUBJECT_NOT_FOUND, (String)null, (String)null, args), pr);
				}
			}

			processVO.selfLearnerDataItems = new ArrayList<SelfLearnerDataItemInfoVO>();
			// Global identifiers are fetched lazily, once, on the first data item that has an
			// identifier.
			List<IdentifierDO> globalIdentifiers = null;

			if (selfLearnerDataItems != null) {
				for (SelfLearnerDataItemInfoDO selfLearnerDataItem : selfLearnerDataItems) {
					VarInfoDO dataItem = null;

					try {
						// A missing data item surfaces as a UserException carrying a problem
						// report. Only a report whose first problem is DATA_ITEM_NOT_FOUND is
						// tolerated, leaving dataItem null; anything else is rethrown.
						dataItem = dpm.getVarInfo(sid, selfLearnerDataItem.getDataItem().getVarInfoId()); // check if data item still exists
					} catch (UserException e) {
						if (!e.getErrorCode().equals(ErrorCode.PROBLEM_REPORT)) {
							throw e;
						}
						if (!(e.getProblemReport().hasProblems() && e.getProblemReport().getProblemList().get(0).getErrorCode().equals(ErrorCode.DATA_ITEM_NOT_FOUND))) {
							throw e;
						}
					}

					SelfLearnerDataItemInfoVO dataItemVO = new SelfLearnerDataItemInfoVO();

					// A live data item supplies current details; otherwise the stored reference is
					// shown so the item stays visible.
					if (dataItem != null) {
						dataItemVO.varInfoBrief = dataItem.toVarInfoBriefVO();
					}else{
						dataItemVO.varInfoBrief = selfLearnerDataItem.getDataItem().toVarInfoBriefVO();
					}
					dataItemVO.description = selfLearnerDataItem.getDescription();
					dataItemVO.displayName = selfLearnerDataItem.getDisplayName();

					if (selfLearnerDataItem.getIdentifier() != null) {
						IdentifierDO identifier = selfLearnerDataItem.getIdentifier();

						InboundAssets inboundAssets = WebAppContext.getInboundAssets();

						if(globalIdentifiers == null){
							globalIdentifiers = inboundAssets.getIdentifiers(sid);
						}

						// Every global identifier with the same name but a different type adds an
						// IDENTIFIER_MISMATCH warning.
						for(IdentifierDO globalIdentifier:globalIdentifiers){

							if(globalIdentifier.getName().equals(identifier.getName())){

								if(globalIdentifier.getType() != identifier.getType() ){

									String args[] = new String[] {identifier.getName()};
									pr = ProblemReport.addProblem(new MAProblem("validationWarning", ErrorCode.IDENTIFIER_MISMATCH, (String)null, (String)null, args), pr);
								}
							}
						}

						dataItemVO.identifier = selfLearnerDataItem.getIdentifier().toIdentifierVO();
						// Marking the identifier saved makes a later updateProcess convert it in
						// full instead of turning it into a type -1 placeholder.
						dataItemVO.identifier.saved = true;
					}
					processVO.selfLearnerDataItems.add(dataItemVO);

					// Missing or invalid data items are still listed, but each also adds a
					// DATA_ITEM_NOT_FOUND warning carrying its var info id.
					if (dataItem == null || dataItem.getReasonsInvalid() != null ) {
						Serializable[] args = new Serializable[] {selfLearnerDataItem.getDataItem().getVarInfoId()};
						pr = ProblemReport.addProblem(new MAProblem("validationWarning", ErrorCode.DATA_ITEM_NOT_FOUND, (String)null, (String)null, args), pr);
					}
				}
			}
			if (pr != null) { // a problem has been found with one or more of the data items
				Locale locale = LocaleHolder.getLocale();
				ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);

				// Warnings are assigned only when a problem was found; otherwise warnings already
				// on the VO are left untouched.
				processVO.warnings = pr.toProblemReportVO(locale, helper.getResource("ProblemReport.warningMsg.txt"));
			}
		} catch (RemoteException re) {
			// A RemoteException is logged with the session and then passed to handleException;
			// ApplicationException subtypes propagate to the caller.
			getLogWithSid().error("Unable to get data patterns", re);
			handleException(re);
		}
	}

	public static void populateSelfLearnerCustomDetailTags(ProcessVO processVO, List<SelfLearnerCustomDetailTagInfoDO> selfLearnerCustomDetailTags) throws ApplicationException {
		// The tag list is always replaced; a null source gives an empty list.
		processVO.selfLearnerCustomDetailTags = new ArrayList<SelfLearnerCustomDetailTagInfoVO>();
		if (selfLearnerCustomDetailTags != null) {
			for (SelfLearnerCustomDetailTagInfoDO selfLearnerTag : selfLearnerCustomDetailTags) {
				SelfLearnerCustomDetailTagInfoVO tagVO = new SelfLearnerCustomDetailTagInfoVO();
				tagVO.id = "";
				tagVO.name = selfLearnerTag.getCustomDetailTagName();
				tagVO.description = selfLearnerTag.getDescription();
				tagVO.dataType = selfLearnerTag.getType();
				tagVO.level = selfLearnerTag.getLevel();
				processVO.selfLearnerCustomDetailTags.add(tagVO);
			}
		}

	}

	public static void populateSelfLearnerIdentifiers(ProcessVO processVO, List<SelfLearnerIdentifierDO> selfLearnerIdentifiers) throws ApplicationException {
		// The identifier list is always replaced, with an empty list for a null source.
		processVO.selfLearnerIdentifiers = new ArrayList<SelfLearnerIdentifierVO>();
		if (selfLearnerIdentifiers != null) {
			for (SelfLearnerIdentifierDO selfLearnerIdentifier : selfLearnerIdentifiers) {
				SelfLearnerIdentifierVO selfLearnerIdentifierVO = new SelfLearnerIdentifierVO();
				selfLearnerIdentifierVO.name = selfLearnerIdentifier.getName();
				selfLearnerIdentifierVO.description = selfLearnerIdentifier.getDescription();
				selfLearnerIdentifierVO.type = selfLearnerIdentifier.getType();
				processVO.selfLearnerIdentifiers.add(selfLearnerIdentifierVO);
			}
		}
	}

	/**
	 * Starts an unsaved process bound to an external activity: models (type 1), rules (type 7),
	 * web processes (type 6) or other types.
	 */
	public ProcessVO createProcess(ProcessConciseVO externalProcess) throws CIException	{
		ProcessVO result = null;

		try {
			String physicalActivityName = externalProcess.physicalActivityName;
			String physicalName = externalProcess.physicalName;
			int processType = externalProcess.processType;

			// Only types 1, 7 and 6 are checked for a capability here; other types pass without
			// one.
			if (processType == 1) {
				CapabilityHelper.assertRDMCapability(null, "MAUseModelsPlugin", getLog(getSID()), getSID());
			} else if (processType == 7) {
				CapabilityHelper.assertRDMCapability(null, "MAUseRulesPlugin", getLog(getSID()), getSID());
			} else if (processType == 6) {
				CapabilityHelper.assertRDMCapability(null, "MAUseWebProcessesPlugin", getLog(getSID()), getSID());
			}

			// The physical name depends on the type: models use externalProcessId, rules use the
			// external process's id, and others keep physicalName. A model with externalProcessId
			// "m-42" gets physical name and method name "m-42".
			if (processType == 1) {
				physicalName = externalProcess.externalProcessId;
			} else if (processType == 7) {
				physicalName = externalProcess.id;
			}

			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			ProcessDO pdo = inboundAssets.createProcess(getSID(), physicalActivityName, physicalName, processType);
			pdo.setPhysicalActivityName(physicalActivityName);
			pdo.setPhysicalActivityMethodName(physicalName);

			// Models and rules are refreshed from their activity so variables and method details
			// come from the external definition; a model needs its external id set first.
			if (processType == 1) {
				pdo.setExternalProcessId(externalProcess.externalProcessId);
				pdo = inboundAssets.updateProcessFromActivity(getSID(), pdo);
			}
			if (processType == 7) {
				pdo = inboundAssets.updateProcessFromActivity(getSID(), pdo);
			}

			String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
			result = pdo.toProcessVO(rootFolderPath, true);
			// The process exists only in memory until saved, so the VO is flagged unsaved.
			result.saved = false;

		} catch (Throwable throwable) {
			handleException(throwable);
		}

		return result;
	}

	/**
	 * Creates an empty unsaved process. Types 10 and 11 with usage 2 are pre-filled with the
	 * arbitration variables and type 12 gets a default response timeout.
	 */
	public ProcessVO createProcess2(int processType, int processUsage) throws CIException {
		ProcessVO result = null;

		try {
			// Types 1, 7 and 12 are not mapped, so creating them needs no capability here.
			if ((processType == 4) || (processType == 2) || (processType == 3)) {
				CapabilityHelper.assertRDMCapability(null, "MAUseDataProcessesPlugin", getLog(getSID()), getSID());
			} else if ((processType == 0) || (processType == 10) || (processType == 11)) {
				CapabilityHelper.assertRDMCapability(null, "MAUseSasProcessesPlugin", getLog(getSID()), getSID());
			} else if (processType == 6) {
				CapabilityHelper.assertRDMCapability(null, "MAUseWebProcessesPlugin", getLog(getSID()), getSID());
			}

			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			ProcessDO pdo = inboundAssets.createProcess(getSID());
			
			// arbitration usage (2) gets the predefined arbitration variables
			if((processType == 10 || processType == 11) &&
					processUsage == 2){
				
				// arbitration input variables
				pdo.setInputVariableList(new ArrayList<IBVariableDO>());
				
				// Three optional inputs of type 10 are added, with fixed physical names and
				// localized display names and descriptions, followed by one optional input of type
				// 0.
				IBVariableDO ibVar = new IBVariableDO(
						FlowResources.getResource("process.arbitration.treatments.name.txt"),									
						FlowResources.getResource("process.arbitration.treatments.description.txt"),
						10
						);

				ibVar.setPhysicalName("Treatments");
				ibVar.setRequired(false);
				
				pdo.getInputVariableList().add(ibVar);
				
				ibVar = new IBVariableDO(
						FlowResources.getResource("process.arbitration.treatmentsCustomDetails.name.txt"),
						FlowResources.getResource("process.arbitration.treatmentsCustomDetails.description.txt"),
						10
						);
				
				ibVar.setPhysicalName("Treatments_Custom");
				ibVar.setRequired(false);
				
				pdo.getInputVariableList().add(ibVar);
				
				ibVar = new IBVariableDO(
						FlowResources.getResource("process.arbitration.treatmentsCustomListDetails.name.txt"),
						FlowResources.getResource("process.arbitration.treatmentsCustomListDetails.description.txt"),
						10
						);
				
				ibVar.setPhysicalName("Treatments_Custom_List");
				ibVar.setRequired(false);
				
				pdo.getInputVariableList().add(ibVar);
				
				ibVar = new IBVariableDO(
						FlowResources.getResource("process.arbitration.count.name.txt"),
						FlowResources.getResource("process.arbitration.count.description.txt"),
						0
						);
				ibVar.setPhysicalName("Arbitration_Count");
				ibVar.setRequired(false);
				
				pdo.getInputVariableList().add(ibVar);
				
				
				
				// arbitration output variable
				pdo.setOutputVariableList(new ArrayList<IBVariableDO>());
				
				// The single output uses type 5 under the fixed physical name Treatments_Order.
				ibVar = new IBVariableDO(
						FlowResources.getResource("process.arbitration.treatments.order.name.txt"),
						FlowResources.getResource("process.arbitration.treatments.order.description.txt"),
						5
						);
				
				ibVar.setPhysicalName("Treatments_Order");
				ibVar.setRequired(false);
				
				pdo.getOutputVariableList().add(ibVar);
				
			} else if(processType == 12){
				// Self-learning processes start with a response timeout of 14 "day".
				pdo.getSelfLearnerDefinition().setResponseTimeout(new ResponseTimeoutDO("day", 14));
			}

			String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
                    
			result = pdo.toProcessVO(rootFolderPath, true);
			result.saved = false;

		} catch (Throwable throwable) {
			handleException(throwable);
		}

		return result;
	}

	/**
	 * Rebinds a model or rules process to another external process. The result is a fresh unsaved
	 * process built from the new one, carrying warnings that describe how the old settings fare
	 * against it.
	 */
	public ProcessVO changeExternalProcess(ProcessVO process, ProcessConciseVO newExternalProcess) throws CIException {
		ProcessVO result = null;

		if (process.processType == 1) {
			try {
				InboundAssets inboundAssets = WebAppContext.getInboundAssets();
				ProcessDO newProcessDO = inboundAssets.createProcess(getSID(), newExternalProcess.physicalActivityName, newExternalProcess.externalProcessId, newExternalProcess.processType);
				newProcessDO.setPhysicalActivityName(newExternalProcess.physicalActivityName);
				newProcessDO.setPhysicalActivityMethodName(newExternalProcess.physicalName);
				newProcessDO.setExternalProcessId(newExternalProcess.externalProcessId);
				newProcessDO = inboundAssets.updateProcessFromActivity(getSID(), newProcessDO);

				String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
				result = newProcessDO.toProcessVO(rootFolderPath, true);
				result.saved = false;

				// The old settings are copied onto a throwaway DO and synced against the new
				// method info; the synced copy is used only for the problems it reports.
				ProcessDO tempProcess = new ProcessDO();
				updateProcess(process, tempProcess);
				tempProcess.setExternalProcessId(newProcessDO.getExternalProcessId());
				tempProcess.setMethodInfo(newProcessDO.getMethodInfo());
				ProblemReport problemReport = new ProblemReport();
				tempProcess = inboundAssets.syncModelObject(getSID(), tempProcess, problemReport);

				// When syncing finds nothing, a generic variables-reset notice is added so these
				// branches always return a warning report.
				if (!problemReport.hasProblems()) {
					problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.PROCESS_EXTERNALPROCESS_VARIABLES_RESET, (String) null, (String) null), problemReport);
				}

				ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
				Object[] args = new Object[] { newExternalProcess.name };
				// The warning header names the new external process.
				String header = resource.getResource("ModelDefinition.changedModelProblemReportHeader.fmt", args);
				result.warnings = problemReport.toProblemReportVO(LocaleHolder.getLocale(), header);

			} catch (Throwable throwable) {
				handleException(throwable);
			}
		} else if (process.processType == 7) {
			try {
				InboundAssets inboundAssets = WebAppContext.getInboundAssets();
				ProcessDO newProcessDO = inboundAssets.createProcess(getSID(), newExternalProcess.physicalActivityName, newExternalProcess.externalProcessId, newExternalProcess.processType);
				newProcessDO.setPhysicalActivityName(newExternalProcess.physicalActivityName);
				newProcessDO.setPhysicalActivityMethodName(newExternalProcess.physicalName);
				newProcessDO.setExternalProcessId(newExternalProcess.externalProcessId);
				newProcessDO = inboundAssets.updateProcessFromActivity(getSID(), newProcessDO);

				String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
				result = newProcessDO.toProcessVO(rootFolderPath, true);
				result.saved = false;

				ProcessDO tempProcess = new ProcessDO();
				updateProcess(process, tempProcess);
				tempProcess.setExternalProcessId(newProcessDO.getExternalProcessId());
				// For rules, the new external definition travels as BRM info rather than method
				// info, and syncBRMObject fills the report.
				tempProcess.setBrmInfo(newProcessDO.getBrmInfo());
				ProblemReport problemReport = new ProblemReport();
				tempProcess = inboundAssets.syncBRMObject(getSID(), tempProcess, problemReport);

				if (!problemReport.hasProblems()) {
					problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.PROCESS_EXTERNALPROCESS_VARIABLES_RESET, (String) null, (String) null), problemReport);
				}

				ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
				Object[] args = new Object[] { newExternalProcess.name };
				String header = resource.getResource("BRMDefinition.changedBRMProblemReportHeader.fmt", args);
				result.warnings = problemReport.toProblemReportVO(LocaleHolder.getLocale(), header);

			} catch (Throwable throwable) {
				handleException(throwable);
			}
		} else {
			// Other process types simply get a new process built from the chosen external process;
			// no warnings are attached.
			result = createProcess(newExternalProcess);
		}

		return result;

	}

	public List<ProcessConciseVO> getExternalProcesses(int processType) throws CIException {
		// Stays null, not empty, when the lookup fails and handleException returns.
		List<ProcessConciseVO> result = null;

		try {
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			List<ProcessConciseDO> pdos = null;
			// Models and rules are listed by a direct query; every other type goes through
			// getAvailableProcesses.
			if ((processType == 1) || (processType == 7)) {
				pdos = inboundAssets.getAvailableProcessesDirect(getSID(), processType);
			} else {

				pdos = inboundAssets.getAvailableProcesses(getSID(), processType);
			}

			result = new ArrayList<ProcessConciseVO>();
			String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
			for (ProcessConciseDO pdo : pdos) result.add(pdo.toProcessConciseVO(rootFolderPath));

		} catch (Throwable throwable) {
			handleException(throwable);
		}

		return result;
	}

	/**
	 * Saves an edited process and returns a ProcessVO, the first error message String when the
	 * save is refused, or null after a swallowed failure.
	 */
	public Object saveProcess(ProcessVO process, boolean forceOverwrite)  throws CIException {
		try {
			// The type-to-capability mapping is the same one used in getProcessHierarchyByType;
			// type 12 requires no capability.
			if ((process.processType == 4) || (process.processType == 2) || (process.processType == 3)) {
				CapabilityHelper.assertRDMCapability(null, "MAUseDataProcessesPlugin", getLog(getSID()), getSID());
			} else if ((process.processType == 0) || (process.processType == 10) || (process.processType == 11)) {
				CapabilityHelper.assertRDMCapability(null, "MAUseSasProcessesPlugin", getLog(getSID()), getSID());
			} else if (process.processType == 6) {
				CapabilityHelper.assertRDMCapability(null, "MAUseWebProcessesPlugin", getLog(getSID()), getSID());
			} else if (process.processType == 7) {
				CapabilityHelper.assertRDMCapability(null, "MAUseRulesPlugin", getLog(getSID()), getSID());
			} else if (process.processType == 1) {
				CapabilityHelper.assertRDMCapability(null, "MAUseModelsPlugin", getLog(getSID()), getSID());
			}

			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			SID sid = getSID();

			// For types 10 and 11 the activity name always mirrors the physical name.
			if ((process.processType == 10) || (process.processType == 11)) {
				process.physicalActivityName = process.physicalName;
			}

			String rdmDateModified = process.rdmModifiedDate;
			// The stored copy is loaded read-only; its old physical name and code are read before
			// updateProcess overwrites them.
			ProcessDO processDO = inboundAssets.loadProcess(sid, process.id, true);
			String oldPhysicalName = processDO.getPhysicalName();
			String oldDS2Code = processDO.getDs2Code();

			if (processDO.getProcessType() == 12) {
				// A self-learning process referenced by a campaign marked for deployment may not
				// change its ID, data items, subject or tags.
				okToSaveSelfLearnerProcess(sid, processDO, process);
			}

			boolean forceDS2Publish = false;
			// The flag is set only once per migrated model: the opened-after-migration mark set
			// here is saved, so later saves no longer force a publish.
			if (processDO.getProcessType() == 1 && processDO.getImportDetails() != null && oldDS2Code != null && !processDO.getImportDetails().isOpenedPostMigration()) {
				forceDS2Publish = true; // if user opens this DS2 model, and it has been migrated, then republish it no matter what
				processDO.getImportDetails().setOpenedPostMigration(true);
			}

			if (!oldPhysicalName.equalsIgnoreCase(process.physicalName)) { // if processID has been changed the process becomes read/write
				process.migratedTo61WithMultipleBCs = false;
				processDO.setMigratedTo61WithMultipleBCs(false);
			}

			// This check runs after the read/write reset above, so giving a migrated process a new
			// ID lets it be saved.
			assertCanSaveMigratedProcess(processDO, process);

			updateProcess(process, processDO);
			processDO.setRdmDateModified(rdmDateModified);

			// The old physical name lets validation recognise the process's own earlier activity
			// instead of reporting it as a duplicate.
			validateProcess(sid, inboundAssets, processDO, oldPhysicalName);

			// Renaming "Score" to "SCORE" counts as unchanged, so null is passed and the save
			// treats it as an update in place.
			if (oldPhysicalName.equalsIgnoreCase(processDO.getPhysicalName())) {
				// physical name unchanged (ignoring case): no old name is passed on
				oldPhysicalName = null;
			}

			processDO.setForceOverwrite(forceOverwrite);
			// The five-argument saveProcess returns either the stored DO or a ProblemReport.
			Object saveStatus = inboundAssets.saveProcess(sid, processDO, oldPhysicalName, null, null);
			// if the save was unsuccessful, the method will return a problem report
			if (saveStatus instanceof ProblemReport) {
				// translate it into a human-readable string and return that
				ProblemReport pr = (ProblemReport) saveStatus;
				return ErrorCodeHelper.getErrorMessage(pr).get(0);
			}

			// Code is published for types 0, 1 and 7 with non-blank ds2Code, and only when it
			// differs from the old code ignoring case or a publish is forced. A change from
			// "package a;" to "PACKAGE A;" is therefore not published.
			if ((processDO.getProcessType() == 0 || processDO.getProcessType() == 1 || processDO.getProcessType() == 7) && processDO.getDs2Code() != null
						&& processDO.getDs2Code().trim().length() > 0) {

				boolean publishDS2Code = !processDO.getDs2Code().equalsIgnoreCase(oldDS2Code) || forceDS2Publish;

				if (publishDS2Code) {
					ProblemReport problemReport = inboundAssets.publishActivityCode(getSID(), processDO);
					if (ProblemReport.hasProblems(problemReport)) {
						// Publishing happens after the save has succeeded, so a publish problem is
						// raised as a UserException with the process already saved.
						throw new UserException(problemReport);
					}
				}
			}

			ProcessDO updatedProcessDO = (ProcessDO) saveStatus;
			updatedProcessDO.setReadOnly(false);
			final String rootFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
			ProcessVO result = updatedProcessDO.toProcessVO(rootFolder, true);

			// The saved DO gets the same arbitration and self-learning enrichment as a loaded one
			// before it returns to the client.
			if (updatedProcessDO.getUsage() == ProcessDO.Usage.ARBITRATION) {
				populateArbitrationCustomDetailTags(getSID(), result, updatedProcessDO.getArbitrationUDFSelectionTags());
			}

			if (updatedProcessDO.getProcessType() == 12) {
				populateSelfLearnerCustomDetailTags(result, updatedProcessDO.getSelfLearnerDefinition().getSelfLearnerCustomDetailTags());
				populateSelfLearnerDataItems(getSID(), result, updatedProcessDO.getSelfLearnerDefinition().getSelfLearnerDataItems());
				populateSelfLearnerIdentifiers(result, updatedProcessDO.getSelfLearnerDefinition().getSelfLearnerIdentifiers());
			}

			if (processDO.getProcessType() == 12) {
				// Self-learning runs with the DO that was saved, after the save succeeded.
				executeSelfLearning(getSID(), processDO, getMAUser());
			}

			result.saved = true;

			// Attachments added during editing are committed only once the save has gone through.
			new AttachmentDelegate().commit(result.id);

			return result;

		} catch (Throwable t) {
			handleException(t);
			return null;
		}
	}

	/**
	 * Applies only when the process is referenced by a campaign marked for deployment. In that
	 * case the ID, data items, subject and tags must stay as stored, and each change adds its own
	 * message to one CIException.
	 */
	private void okToSaveSelfLearnerProcess(SID sid, ProcessDO processDO, ProcessVO process) throws ApplicationException {
		InboundAssets inboundAssets = WebAppContext.getInboundAssets();

		if (inboundAssets.isProcessReferencedByCampaignThatHasBeenMarkedForDeployment(sid, processDO)) {
			List<Object> validationErrors = new ArrayList<Object>();
			ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());

			// The physical name comparison is case-sensitive here, so changing only its case is
			// refused as well.
			if (!processDO.getPhysicalName().equals(process.physicalName)) {
				validationErrors.add(resource.getResource("validation.selfLearnerProcess.cannotChangeProcessID.txt"));
			}

			List<SelfLearnerDataItemInfoDO> oldDataItems = processDO.getSelfLearnerDefinition().getSelfLearnerDataItems();
			List<SelfLearnerDataItemInfoVO> newDataItems = process.selfLearnerDataItems;
			boolean dataItemsChanged = false;

			// A null list and an empty list count as the same: old null with new empty is
			// unchanged, but old empty with new null is a change.
			if (oldDataItems == null) {
				if (newDataItems != null) {
					if (newDataItems.size() != 0) {
						dataItemsChanged = true;
					}
				}
			} else {
				if (newDataItems == null) {
					dataItemsChanged = true;
				} else {
					if (oldDataItems.size() != newDataItems.size()) {
						dataItemsChanged = true;
					} else {
						int i = 0;

						// Items are compared by position, so reordering the same data items counts
						// as a change.
						for (SelfLearnerDataItemInfoDO oldDataItem : oldDataItems) {
							SelfLearnerDataItemInfoVO newDataItem = newDataItems.get(i++);

							if (!oldDataItem.getDisplayName().equals(newDataItem.displayName)) {
								dataItemsChanged = true;
								break;
							}
							if (!oldDataItem.getDataItem().getVarInfoId().equals(newDataItem.varInfoBrief.id)) {
								dataItemsChanged = true;
								break;
							}
							// Adding an identifier to an item that had none sets the flag without
							// leaving the loop; later items cannot clear it.
							if (oldDataItem.getIdentifier() == null) {
								if (newDataItem.identifier != null) {
									dataItemsChanged = true;
								}
							}else{
								// Stored identifiers are compared with the converted VO by
								// equality, so the new side must convert to an equal DO.
								if (!oldDataItem.getIdentifier().equals(convertIdentifierVO(newDataItem.identifier))) {
                					dataItemsChanged = true;
                					break;
                				}
							}
						}
					}
				}
			}

			if (dataItemsChanged) {
				validationErrors.add(resource.getResource("validation.selfLearnerProcess.cannotChangeDataItems.txt"));
			}

			boolean subjectChanged = false;
			SubjectDO oldSubject = processDO.getSubject();
			SubjectVO newSubject = process.subject;

			if (oldSubject == null) {
				if (newSubject != null) {
					subjectChanged = true;
				}
			} else {
				// A process that had a subject is compared by subject id.
				if (!oldSubject.getId().equals(newSubject.id)) {
					subjectChanged = true;
				}
			}
			if (subjectChanged) {
				validationErrors.add(resource.getResource("validation.selfLearnerProcess.cannotChangeSubject.txt"));
			}


			List<SelfLearnerCustomDetailTagInfoDO> oldTags = processDO.getSelfLearnerDefinition().getSelfLearnerCustomDetailTags();
			List<SelfLearnerCustomDetailTagInfoVO> newTags = process.selfLearnerCustomDetailTags;
			boolean tagsChanged = false;

			if (oldTags == null) {
				if (newTags != null) {
					if (newTags.size() != 0) {
						tagsChanged = true;
					}
				}
			} else {
				if (newTags == null) {
					tagsChanged = true;
				} else {
					if (oldTags.size() != newTags.size()) {
						tagsChanged = true;
					} else {
						int i = 0;

						// Tags are compared by position on name, data type and level; any
						// difference marks the tags as changed.
						for (SelfLearnerCustomDetailTagInfoDO oldTag : oldTags) {
							SelfLearnerCustomDetailTagInfoVO newTag = newTags.get(i++);

							if (!oldTag.getCustomDetailTagName().equals(newTag.name)) {
								tagsChanged = true;
								break;
							}
							if (oldTag.getType() != newTag.dataType) {
								tagsChanged = true;
								break;
							}
							if (!oldTag.getLevel().equals(newTag.level)) {
								tagsChanged = true;
								break;
							}
						}
					}
				}
			}

			if (tagsChanged) {
				validationErrors.add(resource.getResource("validation.selfLearnerProcess.cannotChangeTags.txt"));
			}

			if (validationErrors.size() > 0) {
				throw new CIException(resource.getResource("validation.error.txt"), validationErrors, null);
			}

		}

	}

	/**
	 * Saves a process under a new display name and folder. A saved source becomes a new process
	 * and keeps its attachments; an unsaved one is persisted under its own id.
	 */
	public ProcessVO saveAsProcess(ProcessVO process, String newName, String folder)  throws CIException {
		ProcessVO result = null;

		try {
			if ((process.processType == 4) || (process.processType == 2) || (process.processType == 3)) {
				CapabilityHelper.assertRDMCapability(null, "MAUseDataProcessesPlugin", getLog(getSID()), getSID());
			} else if ((process.processType == 0) || (process.processType == 10) || (process.processType == 11)) {
				CapabilityHelper.assertRDMCapability(null, "MAUseSasProcessesPlugin", getLog(getSID()), getSID());
			} else if (process.processType == 6) {
				CapabilityHelper.assertRDMCapability(null, "MAUseWebProcessesPlugin", getLog(getSID()), getSID());
			} else if (process.processType == 7) {
				CapabilityHelper.assertRDMCapability(null, "MAUseRulesPlugin", getLog(getSID()), getSID());
			} else if (process.processType == 1) {
				CapabilityHelper.assertRDMCapability(null, "MAUseModelsPlugin", getLog(getSID()), getSID());
			}

			InboundAssets inboundAssets = WebAppContext.getInboundAssets();

			final String rootFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
			// The folder argument is interpreted relative to the user's root data folder.
			FolderDO newFolder = FolderDO.toFolderDO(folder, rootFolder);
			ProcessDO processDO;
			String oldProcessId=null;
			// A saved source gets a fresh DO from InboundAssets and its id is kept for the save
			// call and for copying attachments. A self-learning copy drops its schedule UUID and
			// hash so it does not share the original's scheduled training.
			if (process.saved) {
				processDO = inboundAssets.createProcess(getSID());
				oldProcessId=process.id;
				if (process.type == 12) {
					process.scheduleUUID = null;
					process.tempScheduleMD5Hash = null;
				}
			} else {
				processDO = new ProcessDO();
				processDO.setId(process.id);
			}


			// Self-learning processes get stub code generated from the physical name and a single
			// output named "scores" of type 10, replacing any outputs the VO had.
			if (process.type == 12) {
				TreatmentScoreCode scoreCode = new TreatmentScoreCode();
				StringBuilder stubDS2code = scoreCode.getStubCode(process.physicalName);
				process.ds2Code = stubDS2code.toString(); // update DS2 code

				List<IBVariableVO> outputVariables = new ArrayList<IBVariableVO>(); // Will now have one score, add it
				IBVariableVO outputVariable = new IBVariableVO();
				outputVariable.name = "scores";
				outputVariable.physicalName = "scores";
				outputVariable.type = 10;
				outputVariable.level = "None";
				outputVariables.add(outputVariable);
				process.outputVariables = outputVariables;
			}


			if ( processDO.getPhysicalName() == null || !processDO.getPhysicalName().equalsIgnoreCase(process.physicalName) ) { // if processID has been changed the process becomes read/write
				processDO.setMigratedTo61WithMultipleBCs(false);
				process.migratedTo61WithMultipleBCs = false;
			}

			// As in saveProcess, this runs after the read/write reset, so a copy with a new
			// physical name may be saved.
			assertCanSaveMigratedProcess(processDO, process);

			// For types 10, 11 and 12 the activity name always mirrors the physical name.
			if (process.processType == 10 || process.processType == 11 || process.processType == 12) {
				process.physicalActivityName = process.physicalName;
			}

			updateProcess(process, processDO);

			// Models are refreshed from their activity only when copied from a saved process;
			// rules are always refreshed.
			if (process.processType == 1) {

				if (process.saved) {
					processDO = inboundAssets.updateProcessFromActivity(getSID(), processDO);
				}

			} else if (process.processType == 7) {
				processDO = inboundAssets.updateProcessFromActivity(getSID(), processDO);
			}

			// check for persistedActivityMethod in MASession
			ActivityMethodDefinitionType persistedActivityMethod = (ActivityMethodDefinitionType)MASessionHelper.getMASession(getSID()).getAttribute(processDO.getName());
			if (persistedActivityMethod == null) {
				// check for processName created previously
				final String oldProcessNameKey = "_sasprocessnameattributekeyprefix_" + process.physicalActivityName;
				String oldProcessName = (String)MASessionHelper.getMASession(getSID()).getAttribute(oldProcessNameKey);

				if (null != oldProcessName && oldProcessName.length() > 0) {
					MASessionHelper.getMASession(getSID()).removeAttribute(oldProcessNameKey);
					// check for persistedActivityMethod in MASession
					persistedActivityMethod = (ActivityMethodDefinitionType)MASessionHelper.getMASession(getSID()).getAttribute(oldProcessName);
					if (persistedActivityMethod != null) {
						// remove old entry from session
						MASessionHelper.getMASession(getSID()).removeAttribute(oldProcessName);
					}
				}

			}
			// processDO still has its old name at this point, so the stored activity method is
			// moved from the old name to newName before the rename below.
			if (persistedActivityMethod != null) {
				// remove old entry from session
				MASessionHelper.getMASession(getSID()).removeAttribute(processDO.getName());
				MASessionHelper.getMASession(getSID()).setAttribute(newName, persistedActivityMethod);
			}

			processDO.setName(newName);
			processDO.setFolder(newFolder);

			// Validation gets no old physical name, so every stored activity with the same
			// physical name counts as a duplicate.
			validateProcess(getSID(), inboundAssets, processDO, null);

			// A source that was opened for editing is released before the copy is saved.
			if (process.saved && !process.readOnly) {
				inboundAssets.releaseProcess(getSID(), process.id);
			}

			ProcessDO reloadedProcessDO = (ProcessDO) inboundAssets.saveProcess(getSID(), processDO, oldProcessId);
			reloadedProcessDO.setReadOnly(false);

			// Unlike saveProcess, the copy always publishes non-blank code, and type 12 is
			// included so the generated stub is published.
			if ((processDO.getProcessType() == 0 || processDO.getProcessType() == 1
				|| processDO.getProcessType() == 7 || processDO.getProcessType() == 12)
					&& processDO.getDs2Code() != null && processDO.getDs2Code().trim().length() > 0) {

				ProblemReport publishProblemReport = inboundAssets.publishActivityCode(getSID(), processDO);
				if (ProblemReport.hasProblems(publishProblemReport)) {
					throw new UserException(publishProblemReport);
				}
			}

			result = reloadedProcessDO.toProcessVO(rootFolder, true);

			if (reloadedProcessDO.getUsage() == ProcessDO.Usage.ARBITRATION) {
				populateArbitrationCustomDetailTags(getSID(), result, reloadedProcessDO.getArbitrationUDFSelectionTags());
			}

			if (reloadedProcessDO.getProcessType() == 12) {
				populateSelfLearnerCustomDetailTags(result, reloadedProcessDO.getSelfLearnerDefinition().getSelfLearnerCustomDetailTags());
				populateSelfLearnerDataItems(getSID(), result, reloadedProcessDO.getSelfLearnerDefinition().getSelfLearnerDataItems());
				populateSelfLearnerIdentifiers(result, reloadedProcessDO.getSelfLearnerDefinition().getSelfLearnerIdentifiers());
			}

			if (process.saved) { //Copies the old process' attachments to the new one.
				// Copies attachments from the source process to the new one, using the process
				// object type code on both sides and recording the user's display name.
				new AttachmentDelegate().copyAttachments(process.id, 170010L, reloadedProcessDO.getId(), 170010L, getMAUser().getDisplayableUserName());
			} else {
				new AttachmentDelegate().commit(process.id);
			}

			// Self-learning starts for the copy only after publishing and enrichment have
			// completed.
			if (processDO.getProcessType() == 12) {
				executeSelfLearning(getSID(), processDO, getMAUser());
			}
			result.saved = true;

		} catch (Throwable t) {
			handleException(t);
		}

		return result;
	}

	/**
	 * Copies every editable field of a process VO onto the DO. Callers pass either a stored DO or
	 * a new one carrying only an id, and this is the single path by which client edits reach a
	 * process DO.
	 */
	public void updateProcess(ProcessVO processVO, ProcessDO processDO) throws CIException, ApplicationException {
		processDO.setName(processVO.name);
		processDO.setDescription(processVO.description);
		processDO.setProcessType(processVO.processType);
		processDO.setPhysicalName(processVO.physicalName);
		processDO.setPhysicalActivityName(processVO.physicalActivityName);
		processDO.setPhysicalActivityMethodName(processVO.physicalActivityMethodName);

		processDO.setLibName(processVO.libName);
		processDO.setTableName(processVO.tableName);

		// For web processes the stored resource is reloaded by physical name and overlaid with the
		// VO's proxy, URI and method settings. If that fails and handleException returns, the
		// remaining fields are still copied.
		if (processVO.resource != null) {
			if (processVO.processType == 6) {
				// The casts through Object let the resource field be tested and cast as
				// WebServiceResourceVO whatever its declared type.
				if((Object) processVO.resource instanceof WebServiceResourceVO){

					try {
						InboundAssets inboundAssets = WebAppContext.getInboundAssets();
						WebServiceResourceDO wsrDO = (WebServiceResourceDO) inboundAssets.loadResource(getSID(), processVO.resource.physicalName, 6);
						updateWebServiceResource(wsrDO, (WebServiceResourceVO) (Object) processVO.resource);
						processDO.setResource(wsrDO);
					} catch (Throwable t) {
						handleException(t);
					}
				}
			}
		}

		processDO.setReturnDatagridFlag(processVO.returnDatagridFlag);
		processDO.setDatagridName(processVO.datagridName);
		// A missing data grid identifier clears the stored one instead of keeping the previous
		// value.
		if(processVO.datagridIdentifier != null){
			processDO.setDatagridIdentifier(convertIdentifierVO(processVO.datagridIdentifier));
		}else{
			processDO.setDatagridIdentifier(null);
		}

		processDO.setDatagridMaxRows(processVO.datagridMaxRows);
		processDO.setUseBIWebService(processVO.useBIWebService);

		if (processVO.inputVariables != null) {

			List<IBVariableDO> varDOs = new ArrayList<IBVariableDO>();

			for (IBVariableVO varVO : processVO.inputVariables) {

				// Types 10 and 11 force every input and output to selected, and this also changes
				// the caller's VO.
				if (processVO.processType == 10 || processVO.processType == 11) {
					varVO.selected = true;
				}
				varDOs.add(createProcessIBVariableDOFromVO(varVO));
			}

			processDO.setInputVariableList(varDOs);

		}

		if (processVO.outputVariables != null) {

			List<IBVariableDO> varDOs = new ArrayList<IBVariableDO>();

			for (IBVariableVO varVO : processVO.outputVariables) {
				if (processVO.processType == 10 || processVO.processType == 11) {
					varVO.selected = true;
				}
				varDOs.add(createProcessIBVariableDOFromVO(varVO));
			}

			processDO.setOutputVariableList(varDOs);

		}

		processDO.setMigratedTo61WithMultipleBCs(processVO.migratedTo61WithMultipleBCs);
		processDO.setDs2Code(processVO.ds2Code);
		processDO.setRdmDateModified(processVO.rdmModifiedDate);

		// Usage must be 1 or 2; a VO whose usage was never set holds the int default 0 and throws
		// a RuntimeException here.
		ProcessDO.Usage usage;
		switch (processVO.usage) {
			case 1: {
				usage = ProcessDO.Usage.PROCESS_NODE;
				break;
			}

			case 2: {
				usage = ProcessDO.Usage.ARBITRATION;
				break;
			}

			default:
				throw new RuntimeException("Unknown processUsage: " + processVO.usage);
		}
		processDO.setUsage(usage);

		// For models, the method info already on the DO is updated in place from the
		// external-process version fields on the VO.
		if (processVO.processType == 1) {
			MethodInfoDO methodInfo = processDO.getMethodInfo();
			methodInfo.setModelModifiedUser(processVO.externalProcessCurrentVersionWhoModified);
			methodInfo.setDateModelModified(processVO.externalProcessCurrentVersionDateModified);
			methodInfo.setModelManagerDateModelModified(processVO.externalProcessLatestVersionDateModified);
			methodInfo.setModelManagerModelModifiedUser(processVO.externalProcessLatestVersionWhoModified);
			methodInfo.setReportModelName(processVO.reportModelName);
			methodInfo.setReportModelVersion(processVO.reportModelVersion);
			methodInfo.setScoreCode(processVO.ds1Code);
			methodInfo.setModelDescription(processVO.externalProcessCurrentVersionDescription);
			methodInfo.setModelManagerModelDescription(processVO.externalProcessLatestVersionDescription);
			processDO.setExternalProcessId(processVO.externalProcessId);
		} else if (processVO.processType == 7) {
			BRMInfoDO brmInfo = processDO.getBrmInfo();
			brmInfo.setCurrentModifiedUser(processVO.externalProcessCurrentVersionWhoModified);
			brmInfo.setCurrentModifiedDate(processVO.externalProcessCurrentVersionDateModified);
			brmInfo.setLatestDateModified(processVO.externalProcessLatestVersionDateModified);
			brmInfo.setLatestModifiedUser(processVO.externalProcessLatestVersionWhoModified);
			brmInfo.setCurrentDescription(processVO.externalProcessCurrentVersionDescription);
			brmInfo.setLatestDescription(processVO.externalProcessLatestVersionDescription);
			processDO.setExternalProcessId(processVO.externalProcessId);
		}

		processDO.setArbitrationUDFSelectionType(processVO.arbitrationUDFSelectionType);
		processDO.setCodeClassName(processVO.codeClassName);

		// Selected tag names are stored only for arbitration usage. A null tag list clears them,
		// while a non-null list on another usage leaves the stored selection untouched.
		if (processVO.customDetailTags != null) {
			if (processDO.getUsage() == ProcessDO.Usage.ARBITRATION) {
				processDO.setArbitrationUDFSelectionTags(new ArrayList<String>());
				for (CustomDetailTagConciseVO tagConcise : processVO.customDetailTags) {
					processDO.getArbitrationUDFSelectionTags().add(tagConcise.name);
				}
			}
		} else {
			processDO.setArbitrationUDFSelectionTags(null);
		}

		// Type 12 requires processVO.subject to be set; the self-learner definition is rebuilt
		// from scratch each time.
		if (processVO.processType == 12) {
			SubjectVO subjectVO = processVO.subject;
			SubjectDO subjectDO = new SubjectDO();

			subjectDO.setId(subjectVO.id);
			subjectDO.setName(subjectVO.name);
			subjectDO.setCode(subjectVO.code);
			processDO.setSubject(subjectDO);

			SelfLearnerDefinitionDO selfLearnerDefinitionDO = new SelfLearnerDefinitionDO();

			if (processVO.selfLearnerDataItems != null) {
				// Input variables are regenerated from the data items, replacing whatever inputs
				// were copied earlier.
				processDO.setInputVariableList(new ArrayList<IBVariableDO>());
				selfLearnerDefinitionDO.setSelfLearnerDataItems(new ArrayList<SelfLearnerDataItemInfoDO>());

				for (SelfLearnerDataItemInfoVO dataItemVO : processVO.selfLearnerDataItems) {
					selfLearnerDefinitionDO.getSelfLearnerDataItems().add(
							new SelfLearnerDataItemInfoDO(new VarRefDO(dataItemVO.varInfoBrief),
								dataItemVO.displayName, dataItemVO.description, null));

					IBVariableDO inputVar = new IBVariableDO();

					// The input's physical name is the data item's var info id sanitized by
					// RDMDesignTimeHelper.
					inputVar.setPhysicalName(RDMDesignTimeHelper.sanitizeName(dataItemVO.varInfoBrief.id));
					inputVar.setName(dataItemVO.displayName);

					IdentifierDO identDO = null;
					if (dataItemVO.identifier != null) {
						// Unlike createProcessIBVariableDOFromVO, an unsaved identifier here keeps
						// its own name even when blank, with type -1.
						if (!dataItemVO.identifier.saved) {
							identDO = new IdentifierDO();
							identDO.setName(dataItemVO.identifier.name);
				            identDO.setType(-1);
				        } else {
				        	identDO = InboundAssetsProxyImpl.convertIdentifierVO(dataItemVO.identifier);
				    	}
					}

					inputVar.setIdentifier(identDO);
					inputVar.setDescription(dataItemVO.description);

					int varType;

					// map the data item type to an inbound variable type
					if (dataItemVO.varInfoBrief.varType == "Char") {
						varType = 1;
					} else if ("Numeric".equals(dataItemVO.varInfoBrief.varType)) {
						// Numeric "Double" gives 3, "Integer" 0 and "Boolean" 2; "None" and any
						// other subtype give 3; any var type other than Char or Numeric gives 1.
						if ("Double".equals(dataItemVO.varInfoBrief.varSubType)) {
							varType = 3;
						} else if ("Integer".equals(dataItemVO.varInfoBrief.varSubType)) {
							varType = 0;
						} else if ("Boolean".equals(dataItemVO.varInfoBrief.varSubType)) {
							varType = 2;
						} else if ("None".equals(dataItemVO.varInfoBrief.varSubType)) {
							varType = 3;
						} else {
							varType = 3;
						}
					} else {
						varType = 1;
					}

					inputVar.setType(varType);
					inputVar.setLevel(dataItemVO.varInfoBrief.level);
					processDO.getInputVariableList().add(inputVar);
				}
			} else {
				selfLearnerDefinitionDO.setSelfLearnerDataItems(new ArrayList<SelfLearnerDataItemInfoDO>());
			}

			if (processVO.selfLearnerCustomDetailTags != null) {
				selfLearnerDefinitionDO.setSelfLearnerCustomDetailTags(new ArrayList<SelfLearnerCustomDetailTagInfoDO>());

				for (SelfLearnerCustomDetailTagInfoVO tagVO : processVO.selfLearnerCustomDetailTags) {
					selfLearnerDefinitionDO.getSelfLearnerCustomDetailTags().add(
							new SelfLearnerCustomDetailTagInfoDO(tagVO.name, tagVO.description, tagVO.level, tagVO.dataType));
				}
			} else {
				selfLearnerDefinitionDO.setSelfLearnerCustomDetailTags(new ArrayList<SelfLearnerCustomDetailTagInfoDO>());
			}

			if (processVO.selfLearnerIdentifiers != null) {
				selfLearnerDefinitionDO.setSelfLearnerIdentifiers(new ArrayList<SelfLearnerIdentifierDO>());

				for (SelfLearnerIdentifierVO identifierVO : processVO.selfLearnerIdentifiers) {
					selfLearnerDefinitionDO.getSelfLearnerIdentifiers().add(
							new SelfLearnerIdentifierDO(identifierVO.name, identifierVO.type, identifierVO.description));
				}
			} else {
				selfLearnerDefinitionDO.setSelfLearnerIdentifiers(new ArrayList<SelfLearnerIdentifierDO>());
			}

			ResponseTimeoutVO responseTimeoutVO = processVO.responseTimeout;

			if (responseTimeoutVO == null) {
				processDO.getSelfLearnerDefinition().setResponseTimeout(null);
			} else {
				ResponseTimeoutDO responseTimeoutDO = new ResponseTimeoutDO(responseTimeoutVO.type, responseTimeoutVO.value);
				selfLearnerDefinitionDO.setResponseTimeout(responseTimeoutDO);
			}


			HistoryCutoffVO historyCutoffVO = processVO.historyCutoff;

			if (historyCutoffVO == null) {
				selfLearnerDefinitionDO.setHistoryCutoff(null);
			} else {
				// The history cutoff is copied only when present; a null VO value clears it.
				HistoryCutoffDO historyCutoffDO = new HistoryCutoffDO(historyCutoffVO.type, historyCutoffVO.value);
				selfLearnerDefinitionDO.setHistoryCutoff(historyCutoffDO);
			}


			CampaignScheduleVO campScheduleVO = processVO.schedule;

			if (campScheduleVO == null) {
				selfLearnerDefinitionDO.setSchedule(null);
			} else {
				// The schedule is rebuilt from the VO with the execution offset, stamped with the
				// current time as its last change in a campaign, and it carries the VO's temporary
				// MD5 hash and schedule UUID.
				ScheduleDO scheduleDO = new ScheduleDO();
            	scheduleDO.updateFromVO(campScheduleVO.scheduleVO, campScheduleVO.executionOffset);
            	scheduleDO.setDateScheduleLastModifiedInCampaign(new Date());
            	scheduleDO.setScheduleType(campScheduleVO.scheduleType);
            	selfLearnerDefinitionDO.setSchedule(scheduleDO);
            	selfLearnerDefinitionDO.setTempScheduleMD5Sum(processVO.tempScheduleMD5Hash);
            	selfLearnerDefinitionDO.setScheduleUUID(processVO.scheduleUUID);
			}

			selfLearnerDefinitionDO.setLastRunDate2(processVO.lastRunDate);

			// The new definition replaces whatever definition the DO carried.
			processDO.setSelfLearnerDefinition(selfLearnerDefinitionDO);

		} else {
			// Any process other than type 12 loses its self-learner definition.
			processDO.setSelfLearnerDefinition(null);
		}
	}

	/**
	 * Converts one process variable VO. It follows the same placeholder rule for unsaved
	 * identifiers as updateEvent and also copies the selection, hidden and present-in-code flags.
	 */
	private IBVariableDO createProcessIBVariableDOFromVO( IBVariableVO varVO ) throws ApplicationException, CIException{
		IBVariableDO varDO = new IBVariableDO();
		varDO.setName(varVO.name);
		varDO.setPhysicalName(varVO.physicalName);
		varDO.setDescription(varVO.description);
		varDO.setSelected(varVO.selected);

	    if(varVO.identifier != null) {
	        if ( !varVO.identifier.saved ) { 
	            IdentifierDO identDO = new IdentifierDO();

	            // A blank identifier name falls back to the variable's physical name, with type -1
	            // marking it as not yet typed.
	            if ( varVO.identifier.name == null || varVO.identifier.name.trim().isEmpty()  ){    
	                identDO.setName(varVO.physicalName);
	            } else {
	               identDO.setName(varVO.identifier.name);
	            }

	            identDO.setType(-1);
	            varDO.setIdentifier(identDO);
	         } else {
	             varDO.setIdentifier(convertIdentifierVO(varVO.identifier));
	         }
	    }

		varDO.setLevel(varVO.level);
		varDO.setRequired(varVO.required);
		varDO.setType(varVO.type);
		varDO.setHideVariable(varVO.hideVariable);
                varDO.setPresentInDS2Code(varVO.presentInDS2Code);
		return varDO;

	}

	/**
	 * Applies the client's edits to a DO and lets InboundAssets refresh it, returning a VO without
	 * saving anything.
	 */
	public ProcessVO refreshProcess(ProcessVO process)   throws CIException{
		try {
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			SID sid = getSID();

			ProcessDO processDO;

			// Saved processes are loaded read-only as the base; unsaved ones start from a DO
			// carrying only the client's id.
			if (process.saved) {
				processDO = inboundAssets.loadProcess(sid, process.id, true);
			} else {
				processDO = new ProcessDO();
				processDO.setId(process.id);
			}
			updateProcess(process, processDO);

			ProcessDO updatedProcessDO = inboundAssets.refreshProcess(sid, processDO);

			final String rootFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
			ProcessVO result = updatedProcessDO.toProcessVO(rootFolder, true);

			if (updatedProcessDO.getUsage() == ProcessDO.Usage.ARBITRATION) {
				populateArbitrationCustomDetailTags(getSID(), result, updatedProcessDO.getArbitrationUDFSelectionTags());
			}

			if (updatedProcessDO.getProcessType() == 12) {
				populateSelfLearnerCustomDetailTags(result, updatedProcessDO.getSelfLearnerDefinition().getSelfLearnerCustomDetailTags());
				populateSelfLearnerDataItems(getSID(), result, updatedProcessDO.getSelfLearnerDefinition().getSelfLearnerDataItems());
				populateSelfLearnerIdentifiers(result, updatedProcessDO.getSelfLearnerDefinition().getSelfLearnerIdentifiers());
			}

			// The refreshed VO keeps the caller's saved and read-only flags, since nothing was
			// stored.
			result.saved = process.saved;
			result.readOnly = process.readOnly;
			return result;

		} catch (Throwable t) {
			handleException(t);
			return null;
		}
	}

	public void releaseProcess(String processId)  throws CIException{
		try {
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			inboundAssets.releaseProcess(getSID(), processId);
			// Attachments not yet committed for this process are rolled back along with the
			// release.
			new AttachmentDelegate().rollback(processId);
		} catch (Throwable throwable) {
			handleException(throwable);
		}
	}

	public void deleteProcess(String processId)  throws CIException {
		try {
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			ProcessDO processDO = inboundAssets.loadProcess(getSID(), processId, true);

			// A process that no longer exists is ignored silently, before any capability check.
			if (processDO == null) {
				// do nothing
				return;
			}

			int processType = processDO.getProcessType();
			if ((processType == 4) || (processType == 2) || (processType == 3)) {
				CapabilityHelper.assertRDMCapability(null, "MAUseDataProcessesPlugin", getLog(getSID()), getSID());
			} else if ((processType == 0) || (processType == 10) || (processType == 11)) {
				CapabilityHelper.assertRDMCapability(null, "MAUseSasProcessesPlugin", getLog(getSID()), getSID());
			} else if (processType == 6) {
				CapabilityHelper.assertRDMCapability(null, "MAUseWebProcessesPlugin", getLog(getSID()), getSID());
			} else if (processType == 7) {
				CapabilityHelper.assertRDMCapability(null, "MAUseRulesPlugin", getLog(getSID()), getSID());
			} else if (processType == 1) {
				CapabilityHelper.assertRDMCapability(null, "MAUseModelsPlugin", getLog(getSID()), getSID());
			}

			String name = processDO.getPhysicalName();
			// Models and rules are deleted by their activity name; other types by physical name.
			if (processDO.getProcessType() == 1 || processDO.getProcessType()  == 7) {
				name = processDO.getPhysicalActivityName();
			}
			inboundAssets.deleteProcess(getSID(), processId, name, processDO.getProcessType(), false);
			// Adjunct records keyed by the process id are removed as well.
			AdjunctPersistenceManager.deleteObject(getSID(), 170010L, processId);
			// A self-learning process with a scheduled start also has its scheduled flow deleted,
			// when a flow id is recorded.
			if (processDO.getProcessType() == 12 && processDO.getSelfLearnerDefinition().getSchedule() != null
					&& processDO.getSelfLearnerDefinition().getSchedule().getStartDate() != null) {
				String flowId = processDO.getSelfLearnerDefinition().getScheduleFlowId();

				if (flowId != null) {
					List<String> scheduleFlowIds = new ArrayList<String>();
					scheduleFlowIds.add(flowId);

					Scheduler.deleteScheduledFlows(getSID(), scheduleFlowIds);
				}
			}

		} catch (Throwable throwable) {
			handleException(throwable);
		}
	}
	// ----- identifiers

    ///
    /// Get all the identifiers that are defined in the runtimeDM and compatible with the variableType provided
    ///
	public List<IdentifierVO> getCompatibleIdentifiers(int variableType, boolean includeCelebrusIdentifiers) throws CIException {
		// Stays null when no identifier is compatible, as the list is only created on the first
		// match.
		List<IdentifierVO> result = null;

		try {
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			List<IdentifierDO> identifiers = inboundAssets.getIdentifiers(getSID(), includeCelebrusIdentifiers);

			if (identifiers != null) {
				for (IdentifierDO identifier : identifiers ) {
					if ( identifier.isCompatibleType(variableType) ) {
						if ( result == null ) { // only instantiate as needed
							result = new ArrayList<IdentifierVO>();
						}
						IdentifierVO vo = identifier.toIdentifierVO();
						// Every returned identifier comes from storage, so each is marked saved.
						vo.saved = true;
						result.add(vo);
					}
				}
			}
		} catch (Throwable throwable) {
			handleException(throwable);
		}

		return result;
	}

    ///
    /// Get the Identifiers that are compatible with and NOT currently used by a global variable
    ///
	public List<IdentifierVO> getCompatibleIdentifiersAvailableForGlobalVars(int variableType) throws CIException {
		// Gets the compatible identifiers and drops those already bound to a global variable.
		// Unlike its source, it returns an empty list instead of null.
		List<IdentifierVO> result = getCompatibleIdentifiers(variableType, false);

		// getGlobalVariables checks the global variables capability, so this listing needs that
		// capability too.
		List<IBGlobalVariableConciseVO> globalVars = getGlobalVariables();

		if(result != null){
			Iterator<IdentifierVO> iter = result.iterator();

			while (iter.hasNext()){
				IdentifierVO ident = iter.next();

				for (IBGlobalVariableConciseVO globalVar : globalVars) {
					// An identifier counts as used when a global's identifier has exactly the same
					// name (case-sensitive) and the same type.
					if (globalVar.identifier != null && globalVar.identifier.name.equals(ident.name)
							&& globalVar.identifier.type == ident.type) {
						// Removal goes through the iterator, and break stops scanning globals for
						// an identifier that is already removed.
						iter.remove();
						break;
					}

				}

			}
		}else{
			result = new ArrayList<IdentifierVO>();
		}
		return  result;
	}

	public List<IdentifierVO> getIdentifiers()  throws CIException {
		// Stays an empty list if the capability check or the lookup fails and handleException
		// returns.
		List result = new ArrayList<IdentifierVO>();

		try {
			CapabilityHelper.assertRDMCapability(null, "MAUseIdentifiersPlugin", getLog(getSID()), getSID());

			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			SID sid = getSID();
			List<IdentifierDO> vars = inboundAssets.getIdentifiers(sid);
			for (IdentifierDO var : vars) {
				IdentifierVO varVO = var.toIdentifierVO();
				varVO.saved = true;
				result.add(varVO);
			}

		} catch (Throwable t) {
			handleException(t);
		}

		return result;
	}

	public IdentifierVO getIdentifier(String identifierName, boolean readOnly)  throws CIException{
		IdentifierVO result = null;
		try {
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			// A missing identifier yields null, with no not-found error.
			IdentifierDO identDO = inboundAssets.loadIdentifier(getSID(), identifierName, readOnly);
			if (identDO != null) {
				result = identDO.toIdentifierVO();
				result.saved = true;
			}
		} catch (Throwable throwable) {
			handleException(throwable);
		}

		return result;

	}

	public IdentifierVO createIdentifier()  throws CIException {
		IdentifierVO result = null;

		try {
			CapabilityHelper.assertRDMCapability(null, "MAUseIdentifiersPlugin", getLog(getSID()), getSID());

			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			SID sid = getSID();
			IdentifierDO identifierDO = inboundAssets.createIdentifier(sid);

			result = identifierDO.toIdentifierVO();
			// A new identifier exists only in memory until saved.
			result.saved = false;

		} catch (Throwable t) {
			handleException(t);
		}

		return result;
	}



	public IdentifierVO saveIdentifier(IdentifierVO identifier) throws CIException{
		try {
			CapabilityHelper.assertRDMCapability(null, "MAUseIdentifiersPlugin", getLog(getSID()), getSID());

			InboundAssets inboundAssets = WebAppContext.getInboundAssets();

			SID sid = getSID();
			// The VO is converted in full, and the identifier's name doubles as its id.
			IdentifierDO identifierDO = convertIdentifierVO(identifier);

			validateIdentifier(sid, inboundAssets, identifierDO);

			inboundAssets.saveIdentifier(sid, identifierDO);
			// After saving, the identifier is reloaded by name read-only so the client gets the
			// stored state, then marked writable.
			IdentifierDO updatedIdentifierDO = inboundAssets.loadIdentifier(sid, identifierDO.getName(), true);
			updatedIdentifierDO.setReadOnly(false);
			IdentifierVO result = updatedIdentifierDO.toIdentifierVO();
			result.saved = true;
			return result;

		} catch (Throwable t) {
			handleException(t);
			return null;
		}
	}

        /**
         * Builds an identifier DO from a VO, or returns null for null. The name is used as both id
         * and name, and data grid columns are copied field by field.
         */
        public static IdentifierDO convertIdentifierVO(IdentifierVO identifierVO) throws ApplicationException {

            if (identifierVO == null) {
                return null;
            }

            IdentifierDO identifierDO = new IdentifierDO();
            identifierDO.setId(identifierVO.name);
            identifierDO.setName(identifierVO.name);
            identifierDO.setDescription(identifierVO.description);
            identifierDO.setType(identifierVO.type);

            // A null column list leaves the DO's default; an empty list gives an empty column list
            // only if the loop body ever runs, which it does not.
            if (identifierVO.dataGridColumns != null) {

                List<DataGridStructureDO> dataGridStructureDOs = new ArrayList<DataGridStructureDO>();

                for (DataGridStructureVO dataGridStructureVO : identifierVO.dataGridColumns) {
                    DataGridStructureDO dataGridStructure = new DataGridStructureDO();
                    identifierDO.setDataGridColumns(dataGridStructureDOs);

                    dataGridStructure.setColumnPhysicalName(dataGridStructureVO.columnPhysicalName);
                    dataGridStructure.setColumnName(dataGridStructureVO.columnName);
                    dataGridStructure.setColumnType(dataGridStructureVO.columnType);

                    dataGridStructureDOs.add(dataGridStructure);
                }

            }

            // The single data grid column is copied separately from the column list.
            if (identifierVO.dataGridColumn != null) {
                DataGridStructureDO dataGridColumn = new DataGridStructureDO();
                identifierDO.setDataGridColumn(dataGridColumn);

                dataGridColumn.setColumnPhysicalName(identifierVO.dataGridColumn.columnPhysicalName);
                dataGridColumn.setColumnName(identifierVO.dataGridColumn.columnName);
                dataGridColumn.setColumnType(identifierVO.dataGridColumn.columnType);
            }

            return identifierDO;
        }

	public IdentifierVO saveAsIdentifier(IdentifierVO identifier, String newName)   throws CIException {
		IdentifierVO result = null;

		try {
			CapabilityHelper.assertRDMCapability(null, "MAUseIdentifiersPlugin", getLog(getSID()), getSID());

			InboundAssets inboundAssets = WebAppContext.getInboundAssets();

			IdentifierDO identifierDO = convertIdentifierVO(identifier);
			String oldName = identifier.saved ? identifier.name : "";
			identifierDO.setName(newName);

			validateIdentifier(getSID(), inboundAssets, identifierDO);

			inboundAssets.saveAsIdentifier(getSID(), identifierDO, oldName);

			// A saved source that was opened for editing is released under its old name once the
			// copy exists.
			if (identifier.saved && !identifier.readOnly) {
				inboundAssets.releaseIdentifier(getSID(), oldName);
			}

			// The copy is reloaded read-only by its new name, then marked writable for the client.
			identifierDO = inboundAssets.loadIdentifier(getSID(), identifierDO.getName(), true);
			identifierDO.setReadOnly(false);
			result = identifierDO.toIdentifierVO();
			result.saved = true;

		} catch (Throwable t) {
			handleException(t);
		}

		return result;
	}

	/**
	 * Checks an identifier's name and data grid columns, collecting every problem into one
	 * CIException.
	 */
	private void validateIdentifier(SID sid, InboundAssets inboundAssets, IdentifierDO identifierDO) throws CIException, ApplicationException {
		List<Object> validationErrors = new ArrayList<Object>();
		CINameValidator validator = new CINameValidatorImpl();

		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());

		if (identifierDO.getName() != null && identifierDO.getName().trim().length() != 0) {
			// The two reserved names come from the resources and are compared ignoring case.
			if (resource.getResource("activeSessionID.notrans.txt").equalsIgnoreCase(identifierDO.getName()) ||
				resource.getResource("activeSessionKey.notrans.txt").equalsIgnoreCase(identifierDO.getName())) {
				validationErrors.add(resource.getResource("validation.identifierNameReserved.txt"));
			}

		} else {
			validationErrors.add(resource.getResource("validation.missingIdentifierName.txt"));
		}

		if (identifierDO.getDataGridColumns() != null) {
			List<String> usedPhysicalNames = new ArrayList<String>();
			List<String> usedDisplayNames = new ArrayList<String>();
			for (DataGridStructureDO col : identifierDO.getDataGridColumns()) {
				// Unlike variable names, column physical names are not trimmed, and they must pass
				// isValidSASVariableName.
				if (col.getColumnPhysicalName() != null && col.getColumnPhysicalName().length() != 0) {
					if (!validator.isValidSASVariableName(col.getColumnPhysicalName())) {
						validationErrors.add(resource.getResource("validation.invalidIdentifierColumnPhysicalName.fmt", new String[] {col.getColumnPhysicalName()}));
					} else if (usedPhysicalNames.contains(col.getColumnPhysicalName())) {
						validationErrors.add(resource.getResource("validation.duplicateIdentifierColumnPhysicalName.txt"));
					} else {
                                            usedPhysicalNames.add(col.getColumnPhysicalName());
                                        }
				} else {
					validationErrors.add(resource.getResource("validation.missingIdentifierColumnPhysicalName.txt"));
				}

				if (col.getColumnName() != null && col.getColumnName().length() != 0) {
					// Column display names must be unique within this identifier, compared
					// case-sensitively.
					if (usedDisplayNames.contains(col.getColumnName())) { 
                                            validationErrors.add(resource.getResource("validation.duplicateIdentifierColumnDisplayName.txt"));
					} else {
                                            usedDisplayNames.add(col.getColumnName());
                                        }
				} else {
					validationErrors.add(resource.getResource("validation.missingIdentifierColumnDisplayName.txt"));
				}
			}
		}

		if (validationErrors.size() > 0) {
			throw new CIException(resource.getResource("validation.error.txt"), validationErrors, null);
		}

	}

	public void releaseIdentifier(String identifierName)  throws CIException {
		try {
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			SID sid = getSID();
			inboundAssets.releaseIdentifier(sid, identifierName);
		} catch (Throwable t) {
			handleException(t);
		}
	}

	public void deleteIdentifier(String identifierName) throws CIException {
		try {
			CapabilityHelper.assertRDMCapability(null, "MAUseIdentifiersPlugin", getLog(getSID()), getSID());

			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			SID sid = getSID();
			// The delete is by name, matching how identifiers are keyed.
			inboundAssets.deleteIdentifier(sid, identifierName);

		} catch (Throwable t) {
			handleException(t);
		}
	}

	// ----- global variables

	public List<IBGlobalVariableConciseVO> getGlobalVariables() throws CIException {
		// Stays an empty list if the capability check or the lookup fails and handleException
		// returns.
		List<IBGlobalVariableConciseVO> result = new ArrayList<IBGlobalVariableConciseVO>();

		try {
			CapabilityHelper.assertRDMCapability(null, "MAUseGlobalVariablesPlugin", getLog(getSID()), getSID());
			
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			SID sid = getSID();
			List<IBGlobalVariableConciseInfoDO> vars = inboundAssets.getGlobalVariables(sid);
			for (IBGlobalVariableConciseInfoDO var : vars) {
				IBGlobalVariableConciseVO varVO = var.toGlobalVariableConciseVO();
				result.add(varVO);
			}

		} catch (Throwable t) {
			handleException(t);
		}

		return result;
	}

	public IBVariableVO getGlobalVariable(String physicalName)   throws CIException {
		IBVariableVO result = null;

		try {
			IBGlobalVariableDO varData = WebAppContext.getInboundAssets().loadGlobalVariable(getSID(), physicalName);
			// Orphaned identifiers are stripped before the null check, as for events.
			varData = WebAppContext.getInboundAssets().removeOrphanedIdentifiersFromGV(getSID(), varData);

			if (varData == null) { // variable does not exist
				String defName = CmResources.getResource("GlobalVar.defaultName.txt");
				Serializable[] args = {defName};
				throw new com.ralnoro.analytics.crm.error.client.UserException(ErrorCode.REQUESTED_OBJECT_DOES_NOT_EXIST, args);
			}

			result = varData.toIBVariableVO();
			// A loaded global is always marked saved.
			result.saved = true;

		} catch (Throwable throwable) {
			handleException(throwable);
		}

		return result;
	}

	public IBVariableVO createGlobalVariable() throws CIException {
		IBVariableVO result = null;

		try {
			CapabilityHelper.assertRDMCapability(null, "MAUseGlobalVariablesPlugin", getLog(getSID()), getSID());

			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			SID sid = getSID();
			IBGlobalVariableDO globalVariableDO = inboundAssets.createGlobalVariable(sid);

			result = globalVariableDO.toIBVariableVO();
			result.saved = false;

		} catch (Throwable t) {
			handleException(t);
		}

		return result;
	}

	/**
	 * Returns an IBVariableVO on success, the first error message String when the save is refused,
	 * or null after a swallowed failure.
	 */
	public Object saveGlobalVariable(IBVariableVO globalVariable, boolean forceOverwrite) throws CIException {
		try {
			CapabilityHelper.assertRDMCapability(null, "MAUseGlobalVariablesPlugin", getLog(getSID()), getSID());

			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			SID sid = getSID();

			// The VO is converted, including its identifier and value, before validation sees it.
			IBGlobalVariableDO globalVariableDO = convertGlobalVariableVO(globalVariable);

			validateGlobalVariable(sid, inboundAssets, globalVariableDO);

                    globalVariableDO.setForceOverwrite(forceOverwrite);
			Object saveStatus = inboundAssets.saveGlobalVariable(sid, globalVariableDO);
			// if the save was unsuccessful, the method will return a problem report
			if (saveStatus instanceof ProblemReport) {
				// translate it into a human-readable string and return that
				ProblemReport pr = (ProblemReport) saveStatus;
				return ErrorCodeHelper.getErrorMessage(pr).get(0);
			}

			// Without a ProblemReport, the save returns the stored global DO.
			IBGlobalVariableDO updatedGlobalVariableDO = (IBGlobalVariableDO) saveStatus;
			updatedGlobalVariableDO.setReadOnly(false);

			IBVariableVO result = updatedGlobalVariableDO.toIBVariableVO();
			return result;

		} catch (Throwable t) {
			handleException(t);
			return null;
		}
	}

	/**
	 * Builds a global variable DO from a VO, converting the identifier and the value. The three
	 * separator variables additionally have their localized label mapped to a quoted literal.
	 */
	private IBGlobalVariableDO convertGlobalVariableVO(IBVariableVO variableVO) throws CIException, ApplicationException {
		IBGlobalVariableDO globalVariableDO = new IBGlobalVariableDO();

		globalVariableDO.setId(variableVO.id);
		globalVariableDO.setName(variableVO.name);
		globalVariableDO.setPhysicalName(variableVO.physicalName);
		globalVariableDO.setDescription(variableVO.description);

		globalVariableDO.setLevel(variableVO.level);
		globalVariableDO.setType(variableVO.type);

		globalVariableDO.setIdentifier(convertIdentifierVO(variableVO.identifier));

		if (variableVO.value != null) {
			// Values that arrive as an ArrayCollection are copied into a plain list. For type 7,
			// Integer items become Double, so [1, 2.5] is stored as [1.0, 2.5].
			if (variableVO.value.value instanceof ArrayCollection) { // for type 7, Integer items are stored as Double
				List list = new ArrayList();
				for (Object item : (ArrayCollection)variableVO.value.value) {
					if (variableVO.type == 7 && item instanceof Integer)
						list.add(new Double(((Integer)item).intValue()));
					else
						list.add(item);
				}
				globalVariableDO.setValue(new IBVariableValueDO(list));
			} else globalVariableDO.setValue(new IBVariableValueDO(variableVO.value.value));

			// Localized labels for comma, tab and space are compared with the formatted value
			// ignoring case.
			String comma = CmResources.getResource("Environment.COMMA_DELIM.txt");
			String tab = CmResources.getResource("Environment.TAB_DELIM.txt");
			String space = CmResources.getResource("Environment.SPACE_DELIM.txt");

			// For these three physical names a value whose formatted form equals one of the labels
			// is replaced by that delimiter in double quotes. Any other formatted value keeps the
			// converted value.
			if ("_SAS_CAMPAIGN_LIST_SEPARATOR".equals(variableVO.physicalName) ||
				"_SAS_CAMPAIGN_TREATMENT_SEPARATOR".equals(variableVO.physicalName) ||
				"_SAS_CCS_VALUE_SEPARATOR".equals(variableVO.physicalName)) {
				if (comma.equalsIgnoreCase(variableVO.value.formattedValue.toString())) {
					globalVariableDO.setValue(new IBVariableValueDO("\",\""));
				} else if (tab.equalsIgnoreCase(variableVO.value.formattedValue.toString())) {
					globalVariableDO.setValue(new IBVariableValueDO("\"\t\""));
				} else if (space.equalsIgnoreCase(variableVO.value.formattedValue.toString())) {
					globalVariableDO.setValue(new IBVariableValueDO("\" \""));
				}
			}
		}

		globalVariableDO.setRdmDateModified(variableVO.rdmModifiedDate);

		return globalVariableDO;
	}

	public IBVariableVO saveAsGlobalVariable(IBVariableVO globalVariable, String newName)   throws CIException {
		IBVariableVO result = null;

		try {
			CapabilityHelper.assertRDMCapability(null, "MAUseGlobalVariablesPlugin", getLog(getSID()), getSID());

			InboundAssets inboundAssets = WebAppContext.getInboundAssets();

			IBGlobalVariableDO globalVariableDO = convertGlobalVariableVO(globalVariable);
			if (globalVariable.saved) { // if copying from an existing variable, change the id
				globalVariableDO.setId(new UUID().getUUID());
			}
			// The new physical name is set after the id change so validation checks it against
			// every other stored global.
			globalVariableDO.setPhysicalName(newName);

			validateGlobalVariable(getSID(), inboundAssets, globalVariableDO);

			// The save result is used directly as the stored global DO and returned writable and
			// saved.
			globalVariableDO = (IBGlobalVariableDO) inboundAssets.saveGlobalVariable(getSID(), globalVariableDO);
			globalVariableDO.setReadOnly(false);

			result = globalVariableDO.toIBVariableVO();
			result.saved = true;

		} catch (Throwable t) {
			handleException(t);
		}

		return result;
	}

	public void deleteGlobalVariable(String physicalName)  throws CIException {
		try {
			CapabilityHelper.assertRDMCapability(null, "MAUseGlobalVariablesPlugin", getLog(getSID()), getSID());

			// The variable is loaded first only to learn its internal id for the adjunct cleanup.
			IBGlobalVariableDO varData = WebAppContext.getInboundAssets().loadGlobalVariable(getSID(), physicalName);

			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			SID sid = getSID();
			inboundAssets.deleteGlobalVariable(sid, physicalName);

			if (varData != null) {
				// Adjunct records keyed by the variable's internal id go too; a missing variable
				// skips this step.
				AdjunctPersistenceManager.deleteObject(sid, 170016L, varData.getId());
			}
		} catch (Throwable t) {
			handleException(t);
		}
	}

	// ----- process validation

	private void validateProcess(SID sid, InboundAssets inboundAssets, ProcessDO processDO, String oldPhysicalName) throws CIException, ApplicationException {
		List<Object> validationErrors = new ArrayList<Object>();
		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());

		// Types 4, 2, 3, 1 and 7 skip all physical name checks; the variable checks below still
		// apply to them.
		if (processDO.getProcessType() != 4
			&& processDO.getProcessType() != 2
			&& processDO.getProcessType() != 3
			&& processDO.getProcessType() != 1
			&& processDO.getProcessType() != 7) {
			if (processDO.getPhysicalName() != null && processDO.getPhysicalName().trim().length() != 0) {
				// Type 0 needs non-blank code that declares a package whose name equals the
				// physical name exactly: physical name "Score1" with package "score1" is reported
				// as a mismatch.
				if (processDO.getProcessType() == 0) {

					if (processDO.getDs2Code() != null && processDO.getDs2Code().trim().length() != 0) {
						String packageName = WebAppContext.getInboundAssets().getPackageName(sid, processDO.getDs2Code());
						if (packageName != null) {
							if (!processDO.getPhysicalName().equals(packageName))
								validationErrors.add(resource.getResource("validation.ds2Code.processIDDoesNotMatchPackageName.fmt", new String[] { packageName }));
						} else {
							validationErrors.add(resource.getResource("validation.ds2Code.noPackageName.txt"));
						}
					} else {
						validationErrors.add(resource.getResource("validation.ds2Code.noValue.txt"));
					}
				}

				CINameValidator validator = new CINameValidatorImpl();
				if (validator.isRdmReservedName(processDO.getPhysicalName())) {
					validationErrors.add(resource.getResource("validation.reservedVariableName.fmt", new String[]{processDO.getPhysicalName()}));
				}
				
				// Type 11 needs a code class name matching codeClassPattern: a letter, underscore
				// or dollar sign first, then letters, digits, underscores, dollar signs or dots.
				// "com.acme.Scorer" passes, while "9Scorer" and "Scorer-1" fail.
				if (processDO.getProcessType() == 11) {
					if (processDO.getCodeClassName() == null || processDO.getCodeClassName().length() == 0) {
						validationErrors.add(resource.getResource("validation.codeClassName.noValue.txt"));
					} else if (!codeClassPattern.matcher(processDO.getCodeClassName()).matches()) {
						validationErrors.add(resource.getResource("validation.codeClassName.badValue.txt"));
					}
						
				}				

				if ((processDO.getProcessType() == 6) ||
						(processDO.getProcessType() == 0) ||
						(processDO.getProcessType() == 10) ||
						(processDO.getProcessType() == 11) ||
						(processDO.getProcessType() == 12))
				{
					// For types 6, 0, 10, 11 and 12 the physical name must not match, ignoring
					// case, any other stored activity.
					List<ProcessConciseDO> existingProcesses = inboundAssets.getActivityList(sid);

					for (ProcessConciseDO existingProcess : existingProcesses) {
						if (processDO.getPhysicalName() != null && processDO.getPhysicalName().equalsIgnoreCase(existingProcess.getPhysicalName())) {
							// An activity with an id clashes unless it is this process. One
							// without an id clashes unless it has the old physical name, which is
							// the process's own earlier activity.
							if (existingProcess.getId() != null) {
								if (!existingProcess.getId().equals(processDO.getId())) {
									validationErrors.add(resource.getResource("validation.duplicatePhysicalName.fmt", new String[]{processDO.getPhysicalName()}));
								}
							} else {
								if (oldPhysicalName != null && oldPhysicalName.equalsIgnoreCase(existingProcess.getPhysicalName())) {
									continue;
								}

								validationErrors.add(resource.getResource("validation.duplicatePhysicalName.fmt", new String[]{processDO.getPhysicalName()}));
							}
						}
					}

					if (processDO.getProcessType() == 6) {
						if (!validator.isValidRdmName(processDO.getPhysicalName())) {
							validationErrors.add(resource.getResource("validation.invalidWebProcessID.fmt", new String[]{processDO.getPhysicalName()}));
						}
					}

					if (processDO.getProcessType() == 12) {
						// Self-learning IDs must be valid both as an RDM name and as a variable
						// name in generated code.
						if (!validator.isValidRdmAndSASVariableName(processDO.getPhysicalName())) {
							validationErrors.add(resource.getResource("validation.invalidSelfLearnerProcessID.fmt", new String[]{processDO.getPhysicalName()}));
						}
					}

					// Type 0 arbitration processes with code need an input of type 10 that the
					// code uses.
					if ((processDO.getProcessType() == 0) && processDO.getUsage() == ProcessDO.Usage.ARBITRATION && processDO.getDs2Code() != null && processDO.getDs2Code().trim().length () > 0) {
						List<IBVariableDO> inputVars = processDO.getInputVariableList();
						boolean dataGridPresent = false;

						// an arbitration process needs a data grid input (type 10) used by its DS2 code
						if( inputVars != null ) {
                                                    for(IBVariableDO inputVar : inputVars) {
                                                        if ( inputVar.getType() == 10 && inputVar.isPresentInDS2Code() ) {
                                                                dataGridPresent = true;
                                                                break;
                                                        }
                                                    }
                                                }

						if (!dataGridPresent) {
							validationErrors.add(resource.getResource("validation.arbitration.noInputDataGrid.txt", new String[] {
								processDO.getPhysicalName()
							}));
						}
					}
				}
			} else {
				validationErrors.add(resource.getResource("validation.processID.noValue.txt"));
			}
		}

		// Among selected outputs, an identifier may be used only once; type 2 gets a
		// retrieve-specific message.
		List<IdentifierDO> usedIdentifiers = new ArrayList<IdentifierDO>();
		boolean allSelectedVarsHaveIdentifiers = true;
		boolean outputVarSelected = false;
		if (processDO.getOutputVariableList() != null) {
			for (IBVariableDO var: processDO.getOutputVariableList()) {
				if (var.getSelected()) {
					outputVarSelected = true;
					if (var.getIdentifier() != null) {
						if (usedIdentifiers.contains(var.getIdentifier())) {
							if (processDO.getProcessType() == 2) {
								validationErrors.add(resource.getResource("validation.duplicateRetrieveVariableIdentifier.txt"));
							} else {
								validationErrors.add(resource.getResource("validation.duplicateOutputVariableIdentifier.txt"));
							}
						}
						usedIdentifiers.add(var.getIdentifier());
					} else {
						// Any selected output without an identifier clears this flag, which the
						// data grid name check below relies on.
						allSelectedVarsHaveIdentifiers = false;
					}

				}
			}
		}

		// Types 2 and 3 must have at least one selected output.
		if (!outputVarSelected) {
			if (processDO.getProcessType() == 2) {
				validationErrors.add(resource.getResource("validation.missingRetrieveVariable.txt"));
			} else if (processDO.getProcessType() == 3) {
				validationErrors.add(resource.getResource("validation.missingUpdateVariable.txt"));
			}
		}

		// For types 10 and 11, input and output names are checked like event variables, with
		// separate duplicate tracking for inputs and outputs.
		if ((processDO.getProcessType() == 10) ||
			(processDO.getProcessType() == 11)) {
                    
			CINameValidator validator = new CINameValidatorImpl();
                        List<String> usedPhysicalNames = new ArrayList<String>();
                        List<String> usedDisplayNames = new ArrayList<String>();
                    
			if (processDO.getInputVariableList() != null) {
			
                            for (IBVariableDO var: processDO.getInputVariableList()) {
                                    if (var.getPhysicalName() != null && var.getPhysicalName().trim().length() != 0) {
                                            if (!validator.isValidRdmName(var.getPhysicalName())) {
                                                    validationErrors.add(resource.getResource("validation.invalidSASVariableName.fmt", new String[]{var.getPhysicalName()}));
                                            } else if (usedPhysicalNames.contains(var.getPhysicalName())) {
                                                validationErrors.add(resource.getResource("validation.duplicateInputVariablePhysicalName.txt"));                                            
                                            } else {
                                                usedPhysicalNames.add(var.getPhysicalName());                                            
                                            }
                                    } else {
                                            validationErrors.add(resource.getResource("validation.missingInputVariablePhysicalName.txt"));
                                    }
                                    if (var.getName() != null && var.getName().trim().length() != 0) {
                                            if (usedDisplayNames.contains(var.getName())) { 
                                                    validationErrors.add(resource.getResource("validation.duplicateInputVariableDisplayName.txt"));
                                            } else {
                                                usedDisplayNames.add(var.getName());
                                            }
                                    } else {
                                            validationErrors.add(resource.getResource("validation.missingRequestVariableDisplayName.txt"));
                                    }
                            }
			}

			if (processDO.getOutputVariableList() != null) {
                            usedPhysicalNames.clear();
                            usedDisplayNames.clear();
                        
                            for (IBVariableDO var: processDO.getOutputVariableList()) {
					if (var.getPhysicalName() != null && var.getPhysicalName().trim().length() != 0) {
						if (!validator.isValidRdmName(var.getPhysicalName())) {
							validationErrors.add(resource.getResource("validation.invalidSASVariableName.fmt", new String[]{var.getPhysicalName()}));
                                                } else if (usedPhysicalNames.contains(var.getPhysicalName())) {
                                                    validationErrors.add(resource.getResource("validation.duplicateOutputVariablePhysicalName.txt"));                                                 
						} else {
                                                    usedPhysicalNames.add(var.getPhysicalName());
                                                }

					} else {
						validationErrors.add(resource.getResource("validation.missingOutputVariablePhysicalName.txt"));
					}

					if (var.getName() != null && var.getName().trim().length() != 0) {
						if (usedDisplayNames.contains(var.getName())) { 
							validationErrors.add(resource.getResource("validation.duplicateOutputVariableDisplayName.txt"));
                                                } else {
                                                    usedDisplayNames.add(var.getName());
                                                }
					} else {
						validationErrors.add(resource.getResource("validation.missingOutputVariableDisplayName.txt"));
					}
				}
			}
		}


		// A type 2 process that returns a data grid needs an identifier, a grid name, or an
		// identifier on every selected output; only when all three are missing is the name
		// reported.
		if (processDO.getProcessType() == 2 && processDO.getReturnDatagridFlag()) {
			if ((processDO.getDatagridIdentifier() == null) &&
					((processDO.getDatagridName() == null) || (processDO.getDatagridName().length() == 0)) &&
					!allSelectedVarsHaveIdentifiers) {
				validationErrors.add(resource.getResource("validation.dataGridNameMissing.txt"));
			}

			// the type of each output variable must match the type of the
			// identifier data grid column with the same physical name
			IdentifierDO identifier = processDO.getDatagridIdentifier();

			if(identifier != null) {
				List<DataGridStructureDO> identifierColumns = identifier.getDataGridColumns();
				List<IBVariableDO> processColumns = processDO.getOutputVariableList();

				if(identifierColumns != null && processColumns != null) {

					for(DataGridStructureDO identifierColumn : identifierColumns)
					{
						for(IBVariableDO processColumn : processColumns)
						{
							// Every pair of identifier column and output variable with the same
							// physical name, ignoring case, must have equal types; each mismatched
							// pair adds its own message.
							if( identifierColumn.getColumnPhysicalName().equalsIgnoreCase(processColumn.getPhysicalName()) &&
									identifierColumn.getColumnType() != processColumn.getType())
							{
								validationErrors.add(resource.getResource("dataGridIdentifierColumnTypeMismatch.fmt.txt",
										new String[] { identifierColumn.getColumnName(),
										identifier.getName(),
										processColumn.getName() }));
							}
						}
					}
				}
			}
		}


		if (validationErrors.size() > 0) {
			throw new CIException(resource.getResource("validation.error.txt"), validationErrors, null);
		}
	}

	public WebServiceResourceVO createWebServiceResource(SID sid) throws CIException{
		WebServiceResourceVO result = null;

		try {
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			// The resource is created for the proxy's own session id from getSID().
			WebServiceResourceDO wsrDO = inboundAssets.createWebServiceResource(getSID());
			result = wsrDO.toWebServiceResourceVO();
			result.saved = false;

		} catch (Throwable t) {
			handleException(t);
		}

		return result;
	}

	public void deleteWebServiceResource(SID sid, WebServiceResourceVO resource)  throws CIException {
		try {
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			// Web service resources are deleted by their WSDL URI.
			inboundAssets.deleteWebServiceResource(getSID(), resource.wsdlUri);

		} catch (Throwable t) {
			handleException(t);
		}

	}

	public WebServiceResourceVO loadWebServiceResource(SID sid, String name) throws CIException{
		WebServiceResourceVO result = null;

		try {
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			// Web service resources are loaded with type code 6, the same code used for web
			// processes.
			WebServiceResourceDO wsrDO = (WebServiceResourceDO) inboundAssets.loadResource(getSID(), name, 6);

			result = wsrDO.toWebServiceResourceVO();
			result.saved = false;

		} catch (Throwable t) {
			handleException(t);
		}

		return result;
	}

	public WebServiceResourceVO saveWebServiceResource(SID sid, WebServiceResourceVO wsrVO) throws CIException{
		WebServiceResourceVO result = null;

		try {
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			// The stored resource is loaded by physical name, overlaid with the VO's settings,
			// validated, saved, and then reloaded so the client gets the stored state.
			WebServiceResourceDO wsrDO = (WebServiceResourceDO) inboundAssets.loadResource(getSID(), wsrVO.physicalName, 6);

			updateWebServiceResource(wsrDO, wsrVO);
			validateWebServiceResource(wsrDO);

			inboundAssets.saveWebServiceResource(getSID(), wsrDO);

			wsrDO = (WebServiceResourceDO) inboundAssets.loadResource(getSID(), wsrVO.physicalName, 6);
			result = wsrDO.toWebServiceResourceVO();
			result.saved = true;

		} catch (Throwable t) {
			handleException(t);
		}

		return result;
	}

	public List<WebServiceResourceVO> getWebServiceResources() throws CIException{
		List<WebServiceResourceVO> webServiceResources =  new ArrayList<WebServiceResourceVO>();
		// Relies on each type 6 resource being a WebServiceResourceDO, which getResources turns
		// into a WebServiceResourceVO.
		List<ResourceVO> resources = getResources(6);

		for(ResourceVO resourceVO : resources){
			webServiceResources.add((WebServiceResourceVO) (Object) resourceVO);
		}

		return webServiceResources;
	}

    public List<ActivityMethodVO> getWebServiceMethodNames(String webServiceResourcePhysicalName) throws CIException {
		try {
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();

			// Method names are discovered through a throwaway type 6 process: it is created, given
			// the resource, saved, queried for its methods, and deleted with the final flag true.
			ProcessDO tempProcess = new ProcessDO();
			tempProcess.setId(UUID.next());
			tempProcess = inboundAssets.createProcess(getSID());
			tempProcess.setProcessType(6);
			tempProcess.setName(tempProcess.getId());
			tempProcess.setPhysicalName(tempProcess.getId());
			tempProcess.setTempProcess(true);

			WebServiceResourceDO wsrDO = (WebServiceResourceDO) inboundAssets.loadResource(getSID(), webServiceResourcePhysicalName, 6);
			tempProcess.setResource(wsrDO);

			inboundAssets.saveProcess(getSID(), tempProcess, null);

			tempProcess = inboundAssets.getProcessMethodNames(getSID(), tempProcess);

			final WebServiceResourceDO resource = (WebServiceResourceDO) tempProcess.getResource();
			final List<ActivityMethodDO> methods = resource.getActivityMethods();
			final List<ActivityMethodVO> methodVOs = new ArrayList<ActivityMethodVO>();
			// Each method of the resource on the queried process becomes an ActivityMethodVO, in
			// the order returned.
			for (ActivityMethodDO method : methods) methodVOs.add(method.toActivityMethodVO());

			inboundAssets.deleteProcess(getSID(), tempProcess.getId(), tempProcess.getPhysicalName(), tempProcess.getProcessType(),true);

			return methodVOs;

		} catch (Throwable throwable) {
			handleException(throwable);
			return null;
		}
	}

	public ProcessVO createProcessFromActivityMethod(String webServiceResourcePhysicalName, String methodName, int processType, boolean useBIWebService)  throws CIException {
		try {
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();

			// A throwaway web process is saved on the resource so InboundAssets can build the real
			// process from it by id; the throwaway is deleted once the result is converted.
			ProcessDO tempProcess = new ProcessDO();
			tempProcess.setId(UUID.next());
			tempProcess = inboundAssets.createProcess(getSID());
			tempProcess.setProcessType(6);
			tempProcess.setName(tempProcess.getId());
			tempProcess.setPhysicalName(tempProcess.getId());
			tempProcess.setTempProcess(true);
			tempProcess.setUseBIWebService(useBIWebService);

			WebServiceResourceDO wsrDO = (WebServiceResourceDO) inboundAssets.loadResource(getSID(), webServiceResourcePhysicalName, 6);
			tempProcess.setResource(wsrDO);

			inboundAssets.saveProcess(getSID(), tempProcess, null);

			ProcessDO processDO = inboundAssets.createProcessFromActivityMethod(getSID(), tempProcess.getId(), methodName, processType);

			ProcessVO processVO = null;
			// A null result from InboundAssets returns null; otherwise the VO is marked saved.
			if (processDO != null) {
				processDO.setUseBIWebService(useBIWebService);
				String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
				processVO = processDO.toProcessVO(rootFolderPath, true);
				processVO.saved = true;
			}

			inboundAssets.deleteProcess(getSID(), tempProcess.getId(), tempProcess.getPhysicalName(), tempProcess.getProcessType(),true);

			return processVO;

		} catch (Throwable throwable) {
			handleException(throwable);
			return null;
		}
	}

	/**
	 * Copies proxy, URI and type settings. A non-null method list replaces the stored one with
	 * entries carrying only name and display name.
	 */
	private void updateWebServiceResource(WebServiceResourceDO wsrDO, WebServiceResourceVO wsrVO) {
		wsrDO.setUseProxy(wsrVO.useProxy);
		wsrDO.setProxyHost(wsrVO.proxyHost);
		wsrDO.setProxyPort(wsrVO.proxyPort);
		wsrDO.setWsdlUri(wsrVO.wsdlUri);
		wsrDO.setResourceType(wsrVO.resourceType);
		if (wsrVO.activityMethods!= null) {
			List<ActivityMethodDO> methodsDO = new ArrayList<ActivityMethodDO>();
			for (ActivityMethodVO methodVO : wsrVO.activityMethods) {
				ActivityMethodDO methodDO = new ActivityMethodDO();
				methodDO.setName(methodVO.name);
				methodDO.setDisplayName(methodVO.displayName);
				methodsDO.add(methodDO);
			}

			wsrDO.setActivityMethods(methodsDO);
		}
	}

	private void updateResource(ResourceDO wsrDO, ResourceVO wsrVO) {
		wsrDO.setResourceType(wsrVO.resourceType);
	}

	private void validateWebServiceResource(WebServiceResourceDO wsrDO) throws CIException, ApplicationException {
		List<Object> validationErrors = new ArrayList<Object>();
		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());

		if (validationErrors.size() > 0) {
			throw new CIException(resource.getResource("validation.error.txt"), validationErrors, null);
		}
	}


	/**
	 * Returns the configured libraries that also appear among the library resources of
	 * InboundAssets, matching names ignoring case and keeping the configuration order.
	 */
	public List<LibraryConciseVO> getJdbcLibraries()  throws CIException {
		List<LibraryConciseVO> rv = new ArrayList<LibraryConciseVO>();

		try {
			MAConfigBean cm = WebAppContext.getMAConfigBean();
			List<LibraryConciseDO> libs = cm.getLibraries(getSID());
			if (libs != null) {
				InboundAssets inboundAssets = WebAppContext.getInboundAssets();
				List<ResourceDO> jdbcResources = inboundAssets.getLibraryResources(getSID());
				if (jdbcResources != null) {

					for (LibraryConciseDO lib : libs) {
						for (ResourceDO jdbcLibResource : jdbcResources) {
							if (lib.getName().equalsIgnoreCase(jdbcLibResource.getName())) {
								rv.add(lib.toLibraryConciseVO());
								break;
							}
						}
					}
				}
			}

		} catch (Throwable throwable) {
			handleException(throwable);
		}

		return rv;
	}

    private void assertCanSaveMigratedProcess(ProcessDO oldProcess, ProcessVO newProcess) throws CIException, ApplicationException {

        // For a process migrated with multiple business contexts and saved under its own id, type
        // 0 must keep its variables and type 6 its resource and web service flag; otherwise a
        // read-only message is raised.
        if ( oldProcess.isMigratedTo61WithMultipleBCs() && oldProcess.getId().equals(newProcess.id) ) { // cannot save migrated assets that have the same processID read-only; a new asset must be created

        	boolean canSave = true;
        	List<Object> validationErrors = new ArrayList<Object>();
    		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());

        	if (oldProcess.getProcessType() == 0) {

        		// Inputs and outputs are compared by position on physical name ignoring case and
        		// on type, so any added, removed or reordered variable blocks the save.
        		if ( !isPhysicalNameAndTypeEqual(oldProcess.getInputVariableList(), newProcess.inputVariables) ) {
        			canSave = false;
        		}

        		if ( !isPhysicalNameAndTypeEqual(oldProcess.getOutputVariableList(), newProcess.outputVariables) ) {
        			canSave = false;
        		}

        		if ( !canSave ) {
        			validationErrors.add(resource.getResource("validation.migratedSASProcess.readOnly.txt"));
        		}

        	} else if (oldProcess.getProcessType() == 6 ) {

        		// For web processes, a different resource name or a changed useBIWebService flag
        		// blocks the save; a missing resource on either side is not compared.
        		if (oldProcess.getResource() != null && newProcess.resource != null && !oldProcess.getResource().getName().equals(newProcess.resource.name)) {
        			canSave = false;
        		}

        		if ( oldProcess.isUseBIWebService() != newProcess.useBIWebService ) {
        			canSave = false;
        		}

        		if ( !canSave ) {
        			validationErrors.add(resource.getResource("validation.migratedWebProcess.readOnly.txt"));
        		}
        	}

    		if (validationErrors.size() > 0) {
    			throw new CIException(resource.getResource("validation.error.txt"), validationErrors, null);
    		}
        }

	}

	/**
	 * Two null lists count as equal. Otherwise both lists must have the same size and match by
	 * position on physical name, ignoring case, and on type: [a:1, b:3] equals [A:1, B:3] but not
	 * [b:3, a:1].
	 */
	private boolean isPhysicalNameAndTypeEqual(List<IBVariableDO> oldVars, List<IBVariableVO> newVars) {

		if ( oldVars == null && newVars != null ) {
			return false;
		} else if( oldVars != null && newVars == null ) {
			return false;
		} else {

			if ( oldVars != null && newVars != null ) {

				if ( oldVars.size() != newVars.size() ) {
					return false;
				}

				for ( int i = 0; i < oldVars.size(); i++ ) {
					IBVariableDO oldVar = oldVars.get(i);
					IBVariableVO newVar = newVars.get(i);

					if ( !oldVar.getPhysicalName().equalsIgnoreCase(newVar.physicalName) ) {
						return false;
					}

					if ( oldVar.getType() != newVar.type ) {
						return false;
					}
				}

			}

		}

		return true;
	}

	public List<ResourceVO> getResources(int processType) throws CIException {
		List<ResourceVO> result = new ArrayList<ResourceVO>();

		try {
			List<ResourceDO> resources = WebAppContext.getInboundAssets().getResources(getSID(), processType);

			// A null resource list returns an empty list without sorting.
			if (resources == null) {
				return result;
			}

			for (ResourceDO resourceDO : resources) {
				// Web service resources keep their richer VO form; every other resource becomes a
				// plain ResourceVO.
				if(resourceDO instanceof WebServiceResourceDO ){
					result.add(((WebServiceResourceDO)resourceDO).toWebServiceResourceVO());
				} else {
					result.add(resourceDO.toResourceVO());
				}
			}

			final SASStringComparator comparator = SASCollatorFactory.createCollator(LocaleHolder.getLocale());
			if (comparator instanceof SASCollator) {
				SASCollator collator = (SASCollator) comparator;
				collator.setStrength(0); // primary strength
			}

			// Sorted by name with a primary-strength collator, so case and accents do not affect
			// the order.
			Collections.sort(result, new Comparator<ResourceVO>() {
				public int compare(ResourceVO o1, ResourceVO o2) {
					return comparator.compare(o1.name, o2.name);
				}
			});
		} catch (Throwable throwable) {
			handleException(throwable);
		}

		return result;
	}

        

	/**
	 * Applies the VO to a DO and, for types other than 10 and 11, refreshes it from its external
	 * activity, returning the enriched VO without saving.
	 */
	public ProcessVO updateProcessFromActivity(ProcessVO process)   throws CIException {
		ProcessVO result = null;

		try {
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();

			ProcessDO processDO;

			if (process.saved) {
				processDO = inboundAssets.loadProcess(getSID(), process.id, true);
			} else {
				processDO = new ProcessDO();
				processDO.setId(process.id);
			}
			updateProcess(process, processDO);

			if (processDO.getProcessType() != 10 && processDO.getProcessType() != 11) {
				processDO = inboundAssets.updateProcessFromActivity(getSID(), processDO);
			}

			final String rootFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
			result = processDO.toProcessVO(rootFolder, true);

			if (processDO.getUsage() == ProcessDO.Usage.ARBITRATION) {
				populateArbitrationCustomDetailTags(getSID(), result, processDO.getArbitrationUDFSelectionTags());
			}

			if (processDO.getProcessType() == 12) {
				populateSelfLearnerCustomDetailTags(result, processDO.getSelfLearnerDefinition().getSelfLearnerCustomDetailTags());
				populateSelfLearnerDataItems(getSID(), result, processDO.getSelfLearnerDefinition().getSelfLearnerDataItems());
				populateSelfLearnerIdentifiers(result, processDO.getSelfLearnerDefinition().getSelfLearnerIdentifiers());
			}

			// For a process that was never saved, every input from the activity is marked
			// required.
			if( !process.saved ) {
				List<IBVariableVO>inputVariables = result.inputVariables;
				if(inputVariables!=null) {
					for( IBVariableVO inputVariable : inputVariables) {
						inputVariable.required = true;
					}
				}
			}

            if ( 0 == processDO.getProcessType() ) {
                final ProblemReport validationProblems = validateCode( processDO.getDs2Code() );
                if ( ProblemReport.hasProblems( validationProblems ) ) {
        			final ResourceHelper resource = new ResourceHelper( "com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale() );
            		result.warnings = validationProblems.toProblemReportVO( LocaleHolder.getLocale(), null );
                }
            }

			// The refreshed VO keeps the caller's saved and read-only flags, since nothing was
			// stored.
			result.saved = process.saved;
			result.readOnly = process.readOnly;
			return result;

		} catch (Throwable t) {
			handleException(t);
			return null;
		}
	}

	public ProcessVO updateProcessToLatestVersion(ProcessVO process)   throws CIException {
		ProcessVO result = null;

        // Only models and rules can be synced; any other type returns null.
        if (process.processType == 1 || process.processType == 7) {
            try {
                InboundAssets inboundAssets = WebAppContext.getInboundAssets();

                ProcessDO processDO;
                if (process.saved) {
                    processDO = inboundAssets.loadProcess(getSID(), process.id, true);
                } else {
                    processDO = new ProcessDO();
                    processDO.setId(process.id);
                }
                updateProcess(process, processDO);

                ProblemReport problemReport = new ProblemReport();
                if (process.processType == 1) {
                    // Models are synced against their model source and rules against their BRM
                    // source; differences go into problemReport.
                    processDO = inboundAssets.syncModelObject(getSID(), processDO, problemReport);
                } else if (process.processType == 7) {
                    processDO = inboundAssets.syncBRMObject(getSID(), processDO, problemReport);
                }

                final String rootFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
                result = processDO.toProcessVO(rootFolder, true);

                // When nothing changed, warnings are cleared explicitly so stale warnings from the
                // input VO do not remain.
                if (problemReport.hasProblems()) {
                    final ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
                    String header = resource.getResource("ExternalProcessDefinition.updateProblemReportHeader.txt");
                    result.warnings = problemReport.toProblemReportVO(LocaleHolder.getLocale(), header);
                } else {
                    result.warnings = null;
                }
            } catch (Throwable throwable) {
                handleException(throwable);
            }
        }

		return result;
	}

	/**
	 * Both release methods do nothing; calling them has no effect.
	 */
	public void releaseEvent(String eventId) throws CIException {}
	public void releaseGlobalVariable(String globalVariableId) throws CIException {}

    //Renames the event with the given name.
	public void renameEvent(String id, String oldName, String newName) throws CIException {
		try {
			// The id is used as the event's physical name. The rename goes ahead only if the
			// current display name equals oldName exactly, so a concurrent rename is refused with
			// CANNOT_RENAME_DIFFERENT_NAME.
			EventVO eventVO = getEvent(id);
			if (!eventVO.name.equals(oldName)) {
				Serializable[] args = {oldName, eventVO.name};
				throw new com.ralnoro.analytics.crm.error.client.UserException(ErrorCode.CANNOT_RENAME_DIFFERENT_NAME, args);
			}

			eventVO.name = newName;
			// The save runs without forceOverwrite, and a refusal that comes back as a String is
			// turned into a CIException.
			assertSaved(this.saveEvent(eventVO, false));
		} catch (Throwable th) {
			handleException(th);
		}
	}

	public void renameGlobalVariable(String id, String oldName, String newName) throws CIException {
		try {
			// Same pattern as renameEvent: the stored name must still equal oldName before the new
			// name is saved.
			IBVariableVO ibVO = getGlobalVariable(id);
			if (!ibVO.name.equals(oldName)) {
				Serializable[] args = {oldName, ibVO.name};
				throw new com.ralnoro.analytics.crm.error.client.UserException(ErrorCode.CANNOT_RENAME_DIFFERENT_NAME, args);
			}

			ibVO.name = newName;
			assertSaved(this.saveGlobalVariable(ibVO, false));
		} catch (Throwable th) {
			handleException(th);
		}
	}

	public void renameProcess(String id, String oldName, String newName) throws CIException {
		this.renameProcessOrModel(id, oldName, newName, "GenericProcess.defaultName.txt");
	}

	// A save that returns an error message instead of the saved object is turned into an exception.
	private void assertSaved(Object saveStatus) throws CIException {
		// Only a String result means refusal; a saved VO or the null left by a swallowed failure
		// passes without error.
		if (saveStatus instanceof String) {
			List<Object> saveErrors = new ArrayList<Object>();
			saveErrors.add(saveStatus);
			throw new CIException((String) saveStatus, saveErrors, null);
		}
	}

    //Renames the process or the model (depending on whether this is called via renameProcess() or renameModel())
    //with the given name.
	public void renameProcessOrModel(String id, String oldName, String newName, String objectType) throws CIException {
		// Tracks whether the load succeeded, so the finally block releases the process only when
		// this call actually obtained it.
		boolean lockObtained = false;
		try {
			ProcessDO processDO;
			PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
			ProcessPersistenceManager persistor = new ProcessPersistenceManager(psdo);

			// The persistence manager loads the process and validates the rename itself; only once
			// it returns does this call hold the process.
			processDO = (ProcessDO) persistor.loadObjectAndValidateRename(id, oldName, newName);
			lockObtained = true;
			String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
			ProcessVO processVO = processDO.toProcessVO(rootFolderPath, false);

			if (processDO.getUsage() == ProcessDO.Usage.ARBITRATION) {
				populateArbitrationCustomDetailTags(getSID(), processVO, processDO.getArbitrationUDFSelectionTags());
			}

			if (processDO.getProcessType() == 12) {
				populateSelfLearnerCustomDetailTags(processVO, processDO.getSelfLearnerDefinition().getSelfLearnerCustomDetailTags());
				populateSelfLearnerDataItems(getSID(), processVO, processDO.getSelfLearnerDefinition().getSelfLearnerDataItems());
				populateSelfLearnerIdentifiers(processVO, processDO.getSelfLearnerDefinition().getSelfLearnerIdentifiers());
			}

            // Only the display name changes; the enriched VO then goes through the normal
            // saveProcess path.
            processVO.name = newName;

			assertSaved(this.saveProcess(processVO, false));

		} catch (Throwable th) {
			handleException(th);

		} finally {
			// The release runs after success or failure, and a failing release is logged rather
			// than hiding the original outcome.
			if (lockObtained) {
				try {
					this.releaseProcess(id);
				} catch (Throwable th) {
					getLog(getSID()).error("could not release lock for process/model " + id, th);
				}
			}
		}
	}


    //Renames the model with the given name.
	public void renameModel(String id, String oldName, String newName) throws CIException  {
		this.renameProcessOrModel(id, oldName, newName, "Model.defaultName.txt");
	}
	
    //Renames the rules definition with the given name.
	public void renameRulesDefinition(String id, String oldName, String newName) throws CIException {
		this.renameProcessOrModel(id, oldName, newName, "RuleGroup.defaultName.txt");
	}

	public void cleanupRepository(final List<Integer> cleanUpFlags, final DeploymentEnvironmentVO deploymentEnvironmentVO) throws CIException {
		try {
			// Repository maintenance requires its own capability; no log is passed to the check.
			CapabilityHelper.assertRDMCapability(null, "RDMAllowRepositoryMaintenance", null, getSID());

			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			SID sid = getSID();

			// The deployment environment's connection settings, credentials included, are passed
			// field by field to InboundAssets.
			inboundAssets.cleanupRepository(
				sid,
				cleanUpFlags,
				deploymentEnvironmentVO.protocol,
				deploymentEnvironmentVO.id,
				deploymentEnvironmentVO.port,
				deploymentEnvironmentVO.authDomain,
				deploymentEnvironmentVO.login,
				deploymentEnvironmentVO.password,
				deploymentEnvironmentVO.useInternalURLs);

		} catch (Throwable t) {
			handleException(t);
		}
	}

	public void checkConnectivityToEngineRepository(final DeploymentEnvironmentVO deploymentEnvironmentVO) throws CIException {
		try {
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			SID sid = getSID();

			// Uses the same connection fields as cleanupRepository but needs no capability.
			inboundAssets.checkConnectivityToEngineRepository(
				sid,
				deploymentEnvironmentVO.protocol,
				deploymentEnvironmentVO.id,
				deploymentEnvironmentVO.port,
				deploymentEnvironmentVO.authDomain,
				deploymentEnvironmentVO.login,
				deploymentEnvironmentVO.password,
				deploymentEnvironmentVO.useInternalURLs);

		} catch (Throwable t) {
			handleException(t);
		}
	}

    // no code validation is performed; always returns null
    private ProblemReport validateCode( final String code ) {
        final ProblemReport pr = null;
        return pr;
    }

	/**
	 * Copies values from old inputs to new inputs matched by exact physical name and equal type;
	 * the first match wins and unmatched new inputs keep their values.
	 */
	private void restoreProcessInputVariableValues(final SID sid, final ProcessVO oldProcess, final ProcessVO newProcess) throws ApplicationException {
		if (oldProcess != null && newProcess != null) {
			List<IBVariableVO> oldInputVariables = oldProcess.inputVariables;
			List<IBVariableVO> newInputVariables = newProcess.inputVariables;

			if (newInputVariables != null && oldInputVariables != null) {
				for (IBVariableVO newInputVariable : newInputVariables) {
					for (IBVariableVO oldInputVariable : oldInputVariables) {
						if (newInputVariable.physicalName.equals(oldInputVariable.physicalName)
							&& newInputVariable.type == oldInputVariable.type) {
							newInputVariable.value = oldInputVariable.value;
							break;
						}
					}
				}
			}
		}
	}




    /**
     * Lists the windows that nothing feeds into, grouped by project and query. Entries from the
     * model read "project/query/window: dest1, dest2", and every listed destination is excluded.
     */
    public List<ESPProjectVO> getESPPublishWindows(String espURL) throws ApplicationException {
        List<ESPProjectVO> ret = new ArrayList<>();

        dfESPclientHandler handler = new dfESPclientHandler();

        // If the client handler cannot start, an empty list is returned instead of an error.
        if (!handler.init(Level.WARNING)) {
            return ret;
        }

        List<String> publishWindows = new ArrayList<>();
        List<String> nonPublishWindows = new ArrayList<>();
        List<String> fullyQualQueries = new ArrayList<>();

        try {
            ArrayList<String> entries = handler.getModel(espURL);

            if (entries != null) {

                for (String entry : entries) {

                    String[] temp = entry.trim().split(": ");
                    String fullyQualWindow = temp[0].trim();

                    // trim off the window name to just get project/query name
                    int idx = fullyQualWindow.lastIndexOf("/");
                    // The part before the last slash is the "project/query" prefix shared by the
                    // window and its destinations.
                    String fullyQualQuery = fullyQualWindow.substring(0, idx);

                    // get list of fully qualified queries
                    if (!fullyQualQueries.contains(fullyQualQuery)) {
                        fullyQualQueries.add(fullyQualQuery);
                    }

                    // A window is a candidate only if it has not already appeared as a
                    // destination, which handles entries that come after their sources.
                    if (!publishWindows.contains(fullyQualWindow) && !nonPublishWindows.contains(fullyQualWindow)) {
                        publishWindows.add(fullyQualWindow);
                    }

                    if (temp.length == 2) {

                        String[] destWindows = temp[1].trim().split(", ");

                        for (int i = 0; i < destWindows.length; i++) {

                            String fullyQualDestWindow = fullyQualQuery + "/" + destWindows[i];

                            if (!nonPublishWindows.contains(fullyQualDestWindow)) {
                                nonPublishWindows.add(fullyQualDestWindow);
                            }

                            // A destination seen after its own entry is removed again, so the
                            // outcome does not depend on entry order: "p/q/filt: out" then
                            // "p/q/src: filt" still leaves only src.
                            publishWindows.remove(fullyQualDestWindow);
                        }
                    }

                }
            }

            for (String publishWindow : publishWindows) {

                String[] temp = publishWindow.split("/");
                // Only paths with exactly three parts are added.
                if (temp.length == 3) {
                    addWindow(espURL, ret, temp[0], temp[1], temp[2]);
                }
            }

            return ret;

        } catch (UnknownHostException e) {

            // An unknown host becomes an ApplicationException; init failures were already answered
            // with an empty list.
            throw new ApplicationException(e);
        }

    }

    public List<IBVariableVO> getVariablesForESPWindow(String espURL, ESPWindowVO window) throws ApplicationException {
        try {
            List<IBVariableVO> ret = new ArrayList<>();

            dfESPclientHandler handler = new dfESPclientHandler();

            if (!handler.init(Level.WARNING)) {
                return ret;
            }


            // The schema query addresses one window by project, query and window name.
            String url = espURL + "/" + window.projectName + "/" + window.queryName + "/" + window.name + "?get=schema";

            List<String> schema = handler.queryMeta(url);

            try {
                // Only the first schema string returned is parsed.
                dfESPschema sch = new dfESPschema(schema.get(0));


                for (int i = 0; i < sch.getNumFields(); i++) {
                    IBVariableVO var = new IBVariableVO();
                    var.physicalName = sch.getNames().get(i);
                    var.name = sch.getNames().get(i);
                    // Field types that convertEspDataType cannot map return -1 and are left out.
                    var.type = convertEspDataType(sch.getTypes().get(i));
                    if(var.type!=-1){
                    // Key fields of the window become required variables.
                    var.required = sch.getKeys().get(i);
                    ret.add(var);
                    }
                }
            } catch (dfESPException e) {
                // A schema that cannot be parsed is printed and the fields read so far are
                // returned.
                e.printStackTrace();
            }

            return ret;

        } catch (UnknownHostException e) {

            throw new ApplicationException(e);
        }
    }

    public List<ESPProjectVO> getESPSubscribeWindows(String espURL) throws ApplicationException {
        List<ESPProjectVO> ret = new ArrayList<>();

        dfESPclientHandler handler = new dfESPclientHandler();

        if (!handler.init(Level.WARNING)) {
            return ret;
        }

        try {

            // Walks projects, queries and windows in turn, each time asking only for pub/sub
            // entries, and adds every window found.
            ArrayList<String> projects = handler.queryMeta(espURL + "?get=projects_pubsubonly");

            if (projects != null) {

                for (String project : projects) {

                    ArrayList<String> queries = handler.queryMeta(espURL + "/" + project + "?get=queries_pubsubonly");

                    if (queries != null) {

                        for (String query : queries) {


                            ArrayList<String> windows = handler.queryMeta(espURL + "/" + project + "/" + query + "?get=windows_pubsubonly");


                            if (windows != null) {


                                for (String window : windows) {
                                    addWindow(espURL, ret, project, query, window);

                                }
                            }
                        }
                    }
                }
            }

            return ret;

        } catch (UnknownHostException e) {

            throw new ApplicationException(e);
        }
    }


    /**
     * Finds or creates, by exact name, the project, then the query within it, then the window
     * within the query, so repeated calls never create duplicates at any level.
     */
    private void addWindow(String espURL, List<ESPProjectVO> projects, String project, String query, String window) {
        ESPProjectVO projectVO = null;
        for (ESPProjectVO tmp : projects) {
            if (tmp.name.equals(project)) {
                projectVO = tmp;
                break;
            }
        }
        if (projectVO == null) {
            projectVO = new ESPProjectVO();
            projectVO.espURL = espURL;
            projectVO.name = project;
            projectVO.children = new ArrayList<>();
            projects.add(projectVO);

        }

        ESPQueryVO queryVO = null;
        for (ESPQueryVO tmp : projectVO.children) {
            if (tmp.name.equals(query)) {
                queryVO = tmp;
                break;
            }
        }
        if (queryVO == null) {
            queryVO = new ESPQueryVO();
            queryVO.espURL = espURL;
            queryVO.name = query;
            queryVO.children = new ArrayList<>();

            projectVO.children.add(queryVO);

        }


        ESPWindowVO windowVO = null;
        for (ESPWindowVO tmp : queryVO.children) {
            if (tmp.name.equals(window)) {
                windowVO = tmp;
                break;
            }
        }
        if (windowVO == null) {
            windowVO = new ESPWindowVO();
            windowVO.espURL = espURL;
            windowVO.name = window;
            windowVO.projectName = project;
            windowVO.queryName = query;
            queryVO.children.add(windowVO);

        }

    }

    // maps an ESP field type to an inbound variable type, -1 if unsupported
    public int convertEspDataType(datavar.FieldTypes espType) {
        switch (espType) {
            // INT64 maps to 0, the same as INT32; any type not listed falls through to -1.
            case INT32:
                return 0;
            case DOUBLE:
            case MONEY:
                return 3;
            case DATETIME:
            case TIMESTAMP:
                return 4;
            case UTF8STR:
                return 1;
            case INT64:
                return 0;

        }
        return -1;
    }

	public void executeSelfLearning(ProcessVO process)  throws ApplicationException {
		InboundAssets inboundAssets = WebAppContext.getInboundAssets();
		SID sid = getSID();
		ProcessDO processDO;

		// Saved processes are loaded read-only as the base for the VO's settings; unsaved ones
		// start from a DO with only the id.
		if (process.saved) {
			processDO = inboundAssets.loadProcess(sid, process.id, true);
		} else {
			processDO = new ProcessDO();
			processDO.setId(process.id);
		}

		updateProcess(process, processDO);

		executeSelfLearning(getSID(), processDO, getMAUser());
	}

	private void executeSelfLearning(SID sid, ProcessDO process, MAUser user) throws ApplicationException {
		InboundAssets inboundAssets = WebAppContext.getInboundAssets();
		inboundAssets.executeSelfLearning(sid, process, user);
	}

	public ProcessVO sendSelfLearnerTrainingToSchedulerAndExecute(ProcessVO process)  throws ApplicationException {
		return sendSelfLearnerTrainingToScheduler(process, true);
	}

	public ProcessVO sendSelfLearnerTrainingToScheduler(ProcessVO process, boolean executeNow) throws ApplicationException {
		// Builds the DO from the VO the same way as executeSelfLearning, so the VO's schedule must
		// be set.
		ProcessDO processDO = getProcessDOFromProcessVO(process);
		InboundAssets inboundAssets = WebAppContext.getInboundAssets();

		SID sid = getSID();
		// an existing scheduled flow is kept; a flow id without a schedule is cleared before rescheduling
		if (processDO.getSelfLearnerDefinition().getSchedule() != null && processDO.getSelfLearnerDefinition().getSchedule().getStartDate() != null) {
			String flowId = processDO.getSelfLearnerDefinition().getScheduleFlowId();

			if (flowId != null) {
				ScheduleDO scheduleDO = Scheduler.getFlowSchedule(sid, flowId);

				if (scheduleDO != null) {
					// When the recorded flow still exists in the scheduler, the VO is returned
					// unchanged.
					return process;
				} else { // the scheduleFlowId was not found (it may not exist if the process was deleted)
					updateProcess(process, processDO);
					process.tempScheduleMD5Hash = null;
					process.scheduleUUID = null;

					processDO.getSelfLearnerDefinition().setSchedule(null);
				}
			}
		}
		// After scheduling, the new temporary hash and schedule UUID are copied back onto the VO
		// the caller passed in.
		inboundAssets.sendSelfLearnerTrainingToScheduler(sid, processDO, executeNow);
		process.tempScheduleMD5Hash = processDO.getSelfLearnerDefinition().getTempScheduleMD5Sum();
		process.scheduleUUID = processDO.getSelfLearnerDefinition().getScheduleUUID();
		return process;
	}

	// if the self learner process has the scheduleUUID set then it's been sent to the scheduler
	public boolean hasSelfLearnerTrainingBeenSentToScheduler(ProcessVO process)  throws ApplicationException {
		 // A non-null scheduleUUID is the only sign checked; nothing asks the scheduler.
		 if (process.scheduleUUID != null) {
			 return true;
		 }

		 return false;
	}

	public void removeSelfLearnerTrainingFromScheduler(ProcessVO process) throws ApplicationException {
		InboundAssets inboundAssets = WebAppContext.getInboundAssets();
		// The stored process is used for removal; a process that no longer exists is ignored.
		ProcessDO processDO = inboundAssets.loadProcess(getSID(), process.id, true);

		if (processDO == null) { // do nothing
			return;
		}

		inboundAssets.removeSelfLearnerTrainingFromScheduler(getSID(), processDO);
	}

	private ProcessDO getProcessDOFromProcessVO(ProcessVO processVO)  throws ApplicationException {
		ScheduleDO schedule = new ScheduleDO();

		CampaignScheduleVO campaignScheduleVO = processVO.schedule;
    	// The VO's schedule is read here, so processVO.schedule must not be null.
    	schedule.updateFromVO(campaignScheduleVO.scheduleVO, campaignScheduleVO.executionOffset);

		InboundAssets inboundAssets = WebAppContext.getInboundAssets();

		SID sid = getSID();
		ProcessDO processDO;

		if (processVO.saved) {
			processDO = inboundAssets.loadProcess(sid, processVO.id, true);
		} else {
			processDO = new ProcessDO();
			processDO.setId(processVO.id);
		}

		updateProcess(processVO, processDO);
		return processDO;
	}


	public boolean checkRelationshipServiceIsAvailable() throws CIException {
		try{
			MAConfigInterface maConfig = WebAppContext.getMAConfigBean();
			// When the inbound component is not installed, the check is skipped and true is
			// returned.
			boolean rdmInstalled = maConfig.isInboundInstalled(getSID());

			if (!rdmInstalled){
				getLogWithSid().debug( "Relationship service check: RTDM is not licensed - continue" );
				return true;
			} else if (getLogWithSid().isTraceEnabled()) {
				getLogWithSid().debug( "Relationship service check: RTDM is licensed - checking" );
			}
		} catch (Exception e) {
			// A failure to read the installation state is only logged, and the availability check
			// still runs.
			getLogWithSid().warn("RTDM license could not be checked");
		}

		// Stays true if the service check fails and handleException returns.
		boolean retVal = true;
		try {
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			retVal =  inboundAssets.checkRelationshipServiceIsAvailable(getSID());
		} catch (Throwable t) {
			handleException(t);
		}
		return retVal;

	}

}
