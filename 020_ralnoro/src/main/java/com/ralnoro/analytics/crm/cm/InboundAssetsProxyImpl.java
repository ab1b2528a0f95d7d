/*
 * Serves a client-facing facade over the InboundAssets bean, obtained through WebAppContext, for
 * events, processes, identifiers, global variables and web service resources. Each public call
 * converts client value objects (VO) into data objects (DO), or loads a stored DO and overlays the
 * VO's fields through an update helper. It then validates the DO, gathering every localized
 * message into one CIException, calls InboundAssets, and converts the returned DO back into a VO.
 * Save-as calls copy attachments from the source id when the source was saved and otherwise commit
 * the attachments staged under the client id. Failures pass as Throwables to handleException, and
 * the method then returns its default value. The session comes from getSID() on each call, and the
 * only fields are the two static pattern constants.
 */
package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.attachment.AttachmentDelegate;
import com.ralnoro.analytics.crm.brm.BRMUtil;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.cm.client.CustomDetailTagConciseVO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.ImportVariableResultsDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsProxy;
import com.ralnoro.analytics.crm.cm.ejb.FieldInfoGroupBean;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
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
import com.ralnoro.analytics.crm.flow.inbound.client.ImportVariableResultsVO;
import com.ralnoro.analytics.crm.flow.inbound.client.MethodInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseVO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessVO;
import com.ralnoro.analytics.crm.flow.inbound.client.ResourceDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ResourceVO;
import com.ralnoro.analytics.crm.flow.inbound.client.WebServiceResourceDO;
import com.ralnoro.analytics.crm.flow.inbound.client.WebServiceResourceVO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.LibraryConciseDO;
import com.ralnoro.analytics.crm.ma.client.LibraryConciseVO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.AdjunctPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.ProcessPersistenceManager;
import com.ralnoro.analytics.crm.rdm.ModelMetadataRetriever;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.PathTrie;
import com.ralnoro.analytics.crm.util.client.CINameValidator;
import com.ralnoro.analytics.crm.util.client.CINameValidatorImpl;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.nls.collator.SASCollator;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;

import flex.messaging.io.ArrayCollection;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

/**
 * The implementation of the proxy facade for managing the crm inbound assets.
 */
public class InboundAssetsProxyImpl extends BaseProxyImpl implements InboundAssetsProxy {

	/**
	 * Regular expression for the token tap_table. It must be preceded by whitespace, an opening
	 * parenthesis or a comma, and followed by whitespace. The leading and trailing .* let a
	 * whole-input match succeed when the token sits anywhere on a line. For example, "select *
	 * from tap_table where x" matches, while "mytap_table x" does not, because the character
	 * before the token is a letter.
	 */
	private static final String pattern = ".*[\\s\\(,]tap_table\\s.*";

	/**
	 * The pattern is compiled once into a static final Pattern, which java.util.regex makes
	 * immutable and shareable across threads; each use creates its own Matcher.
	 */
	private static final Pattern regexPattern = Pattern.compile(pattern);

	/**
	 * Starts a new, unsaved event. The events plugin capability is asserted first, so a user
	 * without it gets an exception before InboundAssets is touched. The DO that InboundAssets
	 * creates supplies the id and defaults, and that DO is converted to the VO the client edits.
	 */
	public EventVO createEvent() throws CIException {

		EventVO result = null;
		try {
			// Verify RDM capability
			CapabilityHelper.assertRDMCapability(null, "MAUseEventsPlugin", getLog(getSID()), getSID());

			// get an object from InboundAssets
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();

			// create the event
			SID sid = getSID();

			EventDataDO eventDO = inboundAssets.createEvent(sid);
			result = eventDO.toEventVO();
			// An unsaved flag matters later: saveAsEvent keeps the client's id and commits staged
			// attachments for such an event, instead of creating a fresh DO and copying
			// attachments.
			result.saved = false;
		} catch (Throwable t) {
			// If handleException returns instead of throwing, the method falls through and returns
			// null.
			handleException(t);
		}

		return result;
	}

	/**
	 * Looks an event up by physical name; renameEvent passes its id argument here as that name. A
	 * null from loadEvent is turned into a REQUESTED_OBJECT_DOES_NOT_EXIST UserException whose
	 * argument is the localized default event name. It is thrown inside the try, so it reaches
	 * handleException like any other failure. No capability is asserted on this read path.
	 */
	public EventVO getEvent(String physicalName) throws CIException {
		EventVO result = null;

		try {
			EventDataDO eventData = WebAppContext.getInboundAssets().loadEvent(getSID(), physicalName);

			if (eventData != null) {
				result = eventData.toEventVO();
			} else {
				String defName = CmResources.getResource("Event.defaultName.txt");
				Serializable[] args = { defName };
				throw new UserException(ErrorCode.REQUESTED_OBJECT_DOES_NOT_EXIST, args);
			}
		} catch (Throwable throwable) {
			handleException(throwable);
		}

		return result;
	}

	/**
	 * Instance entry point that delegates to the static overload for the current MAUser. The list
	 * starts empty, so a handled failure yields an empty list rather than null.
	 */
	public List<EventConciseVO> getEvents() throws CIException {

		List<EventConciseVO> result = new ArrayList<EventConciseVO>();

		try {
			result = getEvents(getMAUser());
		} catch (Throwable throwable) {
			handleException(throwable);
		}

		return result;
	}

	/**
	 * Static so that callers holding only an MAUser can list events without a proxy instance. The
	 * user supplies both the session id and the root data folder path, and each concise DO is
	 * converted relative to that path. The list is then sorted by display name with a collator for
	 * the current locale.
	 */
	public static List<EventConciseVO> getEvents(MAUser user) throws RemoteException, ApplicationException {
		List<EventConciseVO> result = new ArrayList<EventConciseVO>();
		String rootFolderPath = user.getBusinessContext().getRootDataFolderPath();
		SID sid = user.getSessionId();
		List<EventConciseDO> eventDOs = WebAppContext.getInboundAssets().getEvents(sid);

		for (EventConciseDO eventConcise : eventDOs) {
			result.add(eventConcise.toEventConciseVO(rootFolderPath));
		}

		final SASStringComparator comparator = SASCollatorFactory.createCollator(LocaleHolder.getLocale());
		// The strength is lowered to 0 only when the factory returned a SASCollator; any other
		// comparator is used exactly as created.
		if (comparator instanceof SASCollator) {
			SASCollator collator = (SASCollator) comparator;
			collator.setStrength(0);
		}

		// The raw Comparator casts to EventConciseVO, which holds because the list is filled only
		// with those above. Collections.sort is stable, so two names that the collator treats as
		// equal keep the order in which getEvents returned them.
		Collections.sort(result, new Comparator() {

			@Override
			public int compare(Object o1, Object o2) {
				return comparator.compare(((EventConciseVO) o1).name, ((EventConciseVO) o2).name);
			}
		});

		return result;
	}

	/**
	 * Builds the folder tree that the client shows for events. Each event's VO is filed in a
	 * PathTrie under its folder path, and getFolderModel renders the trie for the current locale.
	 * Raw types are used because the folder model mixes folder nodes and event entries.
	 */
	@SuppressWarnings("unchecked")
	public List<?> getEventHierarchy() throws CIException {
		List result = new ArrayList();

		try {
			// Verify RDM capability
			CapabilityHelper.assertRDMCapability(null, "MAUseEventsPlugin", getLog(getSID()), getSID());

			// get the list of events from InboundAssets
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			SID sid = getSID();
			List<EventConciseDO> events = inboundAssets.getEvents(sid);

			PathTrie root = new PathTrie(null);
			String rootFolderPath = this.getMAUser().getBusinessContext().getRootDataFolderPath();

			Iterator iter = events.iterator();
			EventConciseDO event;
			EventConciseVO treatmentVO;
			String pathName;

			while (iter.hasNext()) {
				event = (EventConciseDO) iter.next();
				treatmentVO = (EventConciseVO) event.toEventConciseVO(rootFolderPath);
				// An event without a folder is added with a null path instead of dereferencing the
				// missing folder.
				pathName = treatmentVO.folder == null ? null : treatmentVO.folder.pathName;
				root.add(pathName, treatmentVO);
			}

			result = root.getFolderModel(LocaleHolder.getLocale());
		} catch (Throwable t) {
			handleException(t);
		}

		return result;
	}

	/**
	 * Saves an edited event. The stored DO is loaded by physical name, overlaid with the VO's
	 * fields, stamped with the client's modification date, validated and saved with the caller's
	 * forceOverwrite flag. The result has two shapes: a String error message when the save reports
	 * problems, or the refreshed EventVO. renameEvent relies on that String case through
	 * assertSaved.
	 */
	public Object saveEvent(EventVO event, boolean forceOverwrite) throws CIException {
		try {
			CapabilityHelper.assertRDMCapability(null, "MAUseEventsPlugin", getLog(getSID()), getSID());
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			SID sid = getSID();
			String rdmDateModified = event.rdmModifiedDate;
			EventDataDO eventDO = inboundAssets.loadEvent(sid, event.physicalName);
			updateEvent(event, eventDO);
			eventDO.setRdmDateModified(rdmDateModified);
			validateEvent(sid, inboundAssets, eventDO);

			eventDO.setForceOverwrite(forceOverwrite);
			// InboundAssets answers with either a ProblemReport or the stored EventDataDO. The
			// instanceof test below separates the two before any cast.
			Object saveStatus = inboundAssets.saveEvent(sid, eventDO, true);
			if (saveStatus instanceof ProblemReport) {
				ProblemReport pr = (ProblemReport) saveStatus;
				// Only the first localized message of the report is returned. If the message list
				// were empty, get(0) would throw IndexOutOfBoundsException, which the Throwable
				// catch passes to handleException.
				return ErrorCodeHelper.getErrorMessage(pr).get(0);
			}
			EventDataDO updatedEventDO = (EventDataDO) saveStatus;
			// The stored copy is marked editable before conversion, so the client receives a VO it
			// may keep editing.
			updatedEventDO.setReadOnly(false);
			EventVO result = updatedEventDO.toEventVO();

			AttachmentDelegate delegate = new AttachmentDelegate();
			// Attachments staged under the client's event id are committed only after the save
			// succeeded. A failed save leaves them staged for releaseEvent to roll back.
			delegate.commit(event.id);

			return result;
		} catch (Throwable t) {
			handleException(t);
			return null;
		}
	}

	/**
	 * Copies the VO's editable fields onto a DO; the event's physical name is not among them,
	 * which is why saveAsEvent sets it separately. A null request or reply list on the VO leaves
	 * the DO's list as it was. A non-null list, even an empty one, replaces the DO's list
	 * completely.
	 */
	private void updateEvent(EventVO eventVO, EventDataDO eventDO) throws CIException, ApplicationException {

		Iterator iter;

		ArrayList<IBVariableDO> varDOs;
		IBVariableVO varVO;
		IBVariableDO varDO;
		IdentifierDO identDO;

		eventDO.setName(eventVO.name);
		eventDO.setDescription(eventVO.description);
		eventDO.setType(eventVO.type);
		eventDO.setTimeout(eventVO.timeout);
		eventDO.setDefaultTimeout(eventVO.defaultTimeout);
		eventDO.setTimeoutEnabled(eventVO.timeoutEnabled);

		if (eventVO.requestVars != null) {
			varDOs = new ArrayList<IBVariableDO>();
			// The new list is attached to the DO before it is filled; because it is the same
			// object, the adds below appear on the DO.
			eventDO.setRequestVars(varDOs);

			iter = eventVO.requestVars.iterator();
			while (iter.hasNext()) {
				varVO = (IBVariableVO) iter.next();

				varDO = new IBVariableDO();
				varDO.setName(varVO.name);
				varDO.setPhysicalName(varVO.physicalName);
				varDO.setDescription(varVO.description);
				if (varVO.identifier != null) {
					// An identifier that was never saved is rebuilt as a new IdentifierDO of type
					// -1. A blank identifier name falls back to the variable's physical name. For
					// example, identifier name "  " on a variable with physical name CUST_ID gives
					// an IdentifierDO named CUST_ID. A saved identifier goes through
					// convertIdentifierVO, which also carries its columns.
					if (!varVO.identifier.saved) {
						identDO = new IdentifierDO();
						if (varVO.identifier.name != null && !varVO.identifier.name.trim().isEmpty()) {
							identDO.setName(varVO.identifier.name);
						} else {
							identDO.setName(varVO.physicalName);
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

		// Reply variables are rebuilt with exactly the same rules as request variables, each into
		// its own list.
		if (eventVO.replyVars != null) {
			varDOs = new ArrayList<IBVariableDO>();
			eventDO.setReplyVars(varDOs);

			iter = eventVO.replyVars.iterator();
			while (iter.hasNext()) {
				varVO = (IBVariableVO) iter.next();

				varDO = new IBVariableDO();
				varDO.setName(varVO.name);
				varDO.setPhysicalName(varVO.physicalName);
				varDO.setDescription(varVO.description);

				if (varVO.identifier != null) {
					if (!varVO.identifier.saved) {
						identDO = new IdentifierDO();
						if (varVO.identifier.name != null && !varVO.identifier.name.trim().isEmpty()) {
							identDO.setName(varVO.identifier.name);
						} else {
							identDO.setName(varVO.physicalName);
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

		// The modification date travels with the DO; saveEvent sets the same value again after
		// this method returns.
		eventDO.setRdmDateModified(eventVO.rdmModifiedDate);
	}

	/**
	 * Collects every problem in the event before failing, so the client sees all messages at once.
	 * Checks: the physical name must pass isValidCiAndRdmName. The display name must differ,
	 * ignoring case, from that of every other stored event. Request variables and reply variables
	 * are each checked for present, valid and unique physical names, present and unique display
	 * names, and unrepeated identifiers.
	 */
	private void validateEvent(SID sid, InboundAssets inboundAssets, EventDataDO eventDO) throws CIException,
			ApplicationException {
		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());

		List<Object> validationErrors = new ArrayList<Object>();
		CINameValidator validator = new CINameValidatorImpl();

		if (!validator.isValidCiAndRdmName(eventDO.getPhysicalName())) {
			Object args[] = { eventDO.getPhysicalName() };
			validationErrors.add(resource.getResource("validation.event.idNotValid.fmt.txt", args));
		}

		List<EventConciseDO> events = inboundAssets.getEvents(sid);
		if (events != null) {
			for (EventConciseDO concise : events) {
				// The event under edit is excluded by physical name. For example, saving EV1 named
				// Orders while EV2 is named orders adds a duplicate message citing orders. A
				// save-as to a new id EV3 that keeps the name Orders clashes with EV1 itself,
				// because EV1's physical name now differs from the DO's.
				if (!concise.getPhysicalName().equals(eventDO.getPhysicalName())
						&& concise.getName().equalsIgnoreCase(eventDO.getName())) {
					validationErrors
							.add(resource.getResource("validation.duplicateDisplayName.fmt", new String[] { concise.getName() }));
				}
			}
		}

		List<String> usedPhysicalNames = new ArrayList<String>();
		List<String> usedDisplayNames = new ArrayList<String>();
		List<IdentifierDO> usedIdentifiers = new ArrayList<IdentifierDO>();

		if (eventDO.getRequestVars() != null) {
			for (IBVariableDO var : eventDO.getRequestVars()) {
				// The else-if chain reports only the first failing check per variable. A physical
				// name is recorded only when it is present and valid, so a repeated invalid name
				// is reported as invalid each time, never as a duplicate.
				if (var.getPhysicalName() == null || var.getPhysicalName().trim().length() == 0) {
					validationErrors.add(resource.getResource("validation.missingRequestVariablePhysicalName.txt"));
				} else if (!validator.isValidRdmName(var.getPhysicalName())) {
					validationErrors
							.add(resource.getResource("validation.invalidSASVariableName.fmt", new String[] { var.getPhysicalName() }));
				} else if (usedPhysicalNames.contains(var.getPhysicalName())) {
					validationErrors.add(resource.getResource("validation.duplicateRequestVariablePhysicalName.txt"));
				} else {
					usedPhysicalNames.add(var.getPhysicalName());
				}

				if (var.getName() == null || var.getName().trim().length() == 0) {
					validationErrors.add(resource.getResource("validation.missingRequestVariableDisplayName.txt"));
				} else if (usedDisplayNames.contains(var.getName())) {
					validationErrors.add(resource.getResource("validation.duplicateRequestVariableDisplayName.txt"));
				} else {
					usedDisplayNames.add(var.getName());
				}
				// Repeats are detected with List.contains, which relies on IdentifierDO.equals.
				// Variables without an identifier also add null to the list, but the null guard
				// keeps them from ever being reported as clashing.
				if (var.getIdentifier() != null && usedIdentifiers.contains(var.getIdentifier())) {
					validationErrors.add(resource.getResource("validation.duplicateRequestIdentifier.txt"));
				}
				usedIdentifiers.add(var.getIdentifier());
			}
		}

		if (eventDO.getReplyVars() != null) {
			// The sets are cleared so that reply variables are checked only against each other; a
			// request and a reply variable may share a physical name, a display name or an
			// identifier.
			usedPhysicalNames.clear();
			usedDisplayNames.clear();
			usedIdentifiers.clear();

			for (IBVariableDO var : eventDO.getReplyVars()) {
				if (var.getPhysicalName() == null || var.getPhysicalName().trim().length() == 0) {
					validationErrors.add(resource.getResource("validation.missingReplyVariablePhysicalName.txt"));
				} else if (!validator.isValidRdmName(var.getPhysicalName())) {
					validationErrors
							.add(resource.getResource("validation.invalidSASVariableName.fmt", new String[] { var.getPhysicalName() }));
				} else if (usedPhysicalNames.contains(var.getPhysicalName())) {
					validationErrors.add(resource.getResource("validation.duplicateReplyVariablePhysicalName.txt"));
				} else {
					usedPhysicalNames.add(var.getPhysicalName());
				}

				if (var.getName() == null || var.getName().trim().length() == 0) {
					validationErrors.add(resource.getResource("validation.missingReplyVariableDisplayName.txt"));
				} else if (usedDisplayNames.contains(var.getName())) {
					validationErrors.add(resource.getResource("validation.duplicateReplyVariableDisplayName.txt"));
				} else {
					usedDisplayNames.add(var.getName());
				}
				if (var.getIdentifier() != null && usedIdentifiers.contains(var.getIdentifier())) {
					validationErrors.add(resource.getResource("validation.duplicateReplyIdentifier.txt"));
				}
				usedIdentifiers.add(var.getIdentifier());
			}
		}

		// One CIException carries the localized header and the whole message list.
		if (validationErrors.size() > 0) {
			throw new CIException(resource.getResource("validation.error.txt"), validationErrors, null);
		}
	}

	/**
	 * Same collect-then-throw pattern as validateEvent. The display name must be unique, ignoring
	 * case, among stored global variables with a different physical name. The physical name must
	 * be present and valid. A value must be set. In saveAsGlobalVariable the physical name is
	 * already the new one, so the source variable counts as another variable, and keeping its
	 * display name produces a duplicate message.
	 */
	private void validateGlobalVariable(SID sid, InboundAssets inboundAssets, IBGlobalVariableDO globalVariableDO)
			throws CIException, ApplicationException {
		List<Object> validationErrors = new ArrayList<Object>();

		CINameValidator validator = new CINameValidatorImpl();
		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());

		List<IBGlobalVariableConciseInfoDO> globalVariables = inboundAssets.getGlobalVariables(sid);
		if (globalVariables != null) {
			for (IBGlobalVariableConciseInfoDO concise : globalVariables) {
				if (!concise.getPhysicalName().equals(globalVariableDO.getPhysicalName())
						&& concise.getName().equalsIgnoreCase(globalVariableDO.getName())) {
					validationErrors
							.add(resource.getResource("validation.duplicateDisplayName.fmt", new String[] { concise.getName() }));
				}
			}
		}

		if (globalVariableDO.getPhysicalName() == null || globalVariableDO.getPhysicalName().trim().length() == 0) {
			validationErrors.add(resource.getResource("validation.missingGlobalVariablePhysicalName.txt"));
		} else if (!validator.isValidRdmName(globalVariableDO.getPhysicalName())) {
			validationErrors.add(resource.getResource("validation.globalvar.invalidID.fmt",
					new String[] { globalVariableDO.getPhysicalName() }));
		}

		// convertGlobalVariableVO sets a value only when the VO has one, so this check catches a
		// VO whose value object was null.
		if (globalVariableDO.getValue() == null) {
			validationErrors.add(resource.getResource("validation.globalvar.invalidValue.txt"));
		}

		if (validationErrors.size() > 0) {
			throw new CIException(resource.getResource("validation.error.txt"), validationErrors, null);
		}
	}

	/**
	 * Saves an event under a new physical name. A saved source gets a fresh DO from createEvent,
	 * hence a new id. An unsaved source keeps the client's id, under which its attachments are
	 * staged. The attachment step at the end follows the same split. No forceOverwrite flag is set
	 * on this path.
	 */
	public EventVO saveAsEvent(EventVO event, String newID) throws CIException {
		EventVO result = null;

		try {
			CapabilityHelper.assertRDMCapability(null, "MAUseEventsPlugin", getLog(getSID()), getSID());
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();

			EventDataDO eventDO;
			if (event.saved) {
				eventDO = inboundAssets.createEvent(getSID());
			} else {
				eventDO = new EventDataDO();
				eventDO.setId(event.id);
			}
			updateEvent(event, eventDO);
			// The new id is applied after updateEvent, which does not copy the physical name, and
			// before validation, so name checks run against the new identity.
			eventDO.setPhysicalName(newID);
			validateEvent(getSID(), inboundAssets, eventDO);

			eventDO = (EventDataDO) inboundAssets.saveEvent(getSID(), eventDO, true);
			eventDO.setReadOnly(false);
			result = (EventVO) eventDO.toEventVO();

			if (event.saved) {
				AttachmentDelegate delegate = new AttachmentDelegate();
				// Attachments are copied from the source id to the new id under type code 170008L,
				// the code that deleteEvent also uses for cleanup. The current user's displayable
				// name is passed along with them.
				delegate.copyAttachments(event.id, 170008L, eventDO.getId(), 170008L, getMAUser().getDisplayableUserName());
			} else {
				AttachmentDelegate delegate = new AttachmentDelegate();
				delegate.commit(event.id);
			}
		} catch (Throwable t) {
			handleException(t);
		}

		return result;
	}

	/**
	 * Deletes by physical name. The event is loaded before the delete so that its internal id is
	 * at hand for removing the adjunct record under type code 170008L. If no event is found, the
	 * delete is still attempted and only the adjunct cleanup is skipped.
	 */
	public void deleteEvent(String physicalName) throws CIException {

		try {
			CapabilityHelper.assertRDMCapability(null, "MAUseEventsPlugin", getLog(getSID()), getSID());

			EventDataDO eventData = WebAppContext.getInboundAssets().loadEvent(getSID(), physicalName);

			// delete the event from InboundAssets using its physicalName...
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			SID sid = getSID();
			inboundAssets.deleteEvent(sid, physicalName);

			if (eventData != null) {
				AdjunctPersistenceManager.deleteObject(sid, 170008L, eventData.getId());
			}
		} catch (Throwable t) {
			handleException(t);
		}
	}

	/**
	 * Converts the client's variables to DOs and asks InboundAssets to import columns from
	 * libName.tableName, passing importType through unchanged. Identifiers are reduced to name and
	 * physical name only, unlike updateEvent, which also sets a type. No capability is asserted. A
	 * handled failure returns null.
	 */
	public ImportVariableResultsVO importVariablesFromTable(String libName, String tableName, List<IBVariableVO> variables,
			int importType) throws CIException {

		try {
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			SID sid = getSID();

			// convert List<IBVariableVO> to List<IBVariableDO>...
			ArrayList<IBVariableDO> vars = new ArrayList<IBVariableDO>();
			for (IBVariableVO vv : variables) {
				IBVariableDO vd = new IBVariableDO();
				vd.setName(vv.name);
				vd.setPhysicalName(vv.physicalName);
				vd.setDescription(vv.description);
				vd.setType(vv.type);

				if (vv.identifier != null) {
					IdentifierDO idf = new IdentifierDO();
					idf.setName(vv.identifier.name);
					idf.setPhysicalName(vv.identifier.physicalName);
					vd.setIdentifier(idf);
				}

				vars.add(vd);
			}

			ImportVariableResultsDO externalVars = inboundAssets.importVariablesFromTable(sid, libName, tableName, vars,
					importType);

			String rootFolderPath = this.getMAUser().getBusinessContext().getRootDataFolderPath();

			return externalVars.toImportVariableResultsVO(rootFolderPath);
		} catch (Throwable t) {
			handleException(t);
		}

		return null;
	}

	/**
	 * Instance entry point that passes no filter and reads session and root folder from the
	 * current user.
	 */
	@SuppressWarnings("unchecked")
	public List<Object> getProcessHierarchy(int nodeType, int processUsage) throws CIException {
		List<Object> result = new ArrayList<Object>();

		try {
			result = getProcessHierarchy(getMAUser(), nodeType, processUsage, null);
		} catch (Throwable throwable) {
			handleException(throwable);
		}

		return result;
	}

	/**
	 * Builds the process folder tree for one usage and one node kind. processUsage 1 selects
	 * PROCESS_NODE and 2 selects ARBITRATION. Any other value throws RuntimeException, which this
	 * static method does not catch; the instance wrapper does. A non-null Predicate is applied
	 * with CollectionUtils.filter, which removes rejected entries in place from the list that
	 * getProcesses returned.
	 */
	public static List<Object> getProcessHierarchy(MAUser user, int nodeType, int processUsage, Predicate filter)
			throws RemoteException, ApplicationException {
		ProcessDO.Usage usage = null;
		switch (processUsage) {
		case 1:
			usage = ProcessDO.Usage.PROCESS_NODE;
			break;
		case 2:
			usage = ProcessDO.Usage.ARBITRATION;
			break;
		default:
			throw new RuntimeException("Unknown processUsage: " + processUsage);
		}

		// nodeType 59 sets isScoreNode and 64 sets isRulesNode; no other value sets either flag.
		boolean isScoreNode = 59 == nodeType;
		boolean isRulesNode = 64 == nodeType;

		List<Object> result = new ArrayList<Object>();

		// instantiate the PathTrie.
		PathTrie root = new PathTrie(null);

		// get a list of the processes from InboundAssets
		SID sid = user.getSessionId();
		List<ProcessConciseDO> processes = WebAppContext.getInboundAssets().getProcesses(sid, usage);
		if (filter != null) {
			CollectionUtils.filter(processes, filter);
		}

		String rootFolderPath = user.getBusinessContext().getRootDataFolderPath();

		for (ProcessConciseDO process : processes) {
			boolean isModelType = (process.getProcessType() == 1);
			// Because && binds tighter than ||, this skips a process exactly when the score-node
			// flag and the type-1 test disagree. With nodeType 59 only type-1 processes remain.
			// With nodeType 64 only type-7 processes remain. Any other nodeType keeps every type
			// except 1 and 7. The next test applies the same rule to type 7.
			if (isScoreNode && !isModelType || !isScoreNode && isModelType) {
				continue;
			}
			boolean isRulesType = (process.getProcessType() == 7);
			if (isRulesNode && !isRulesType || !isRulesNode && isRulesType) {
				continue;
			}

			ProcessConciseVO processConcise = (ProcessConciseVO) process.toProcessConciseVO(rootFolderPath);
			String path = processConcise.folder == null ? null : processConcise.folder.pathName;
			root.add(path, processConcise);
		}

		result = root.getFolderModel(LocaleHolder.getLocale());

		return result;
	}

	@SuppressWarnings("unchecked")
	public List<Object> getProcessHierarchyByType(int[] processTypes) throws CIException {
		List<Object> result = new ArrayList<Object>();

		try {
			// Verify RDM capability for each requested process type
			for (int i = 0; i < processTypes.length; i++) {
				if (processTypes[i] == 4 || processTypes[i] == 3 || processTypes[i] == 2) {
					CapabilityHelper.assertRDMCapability(null, "MAUseDataProcessesPlugin", getLog(getSID()), getSID());
				} else if (processTypes[i] == 0 || processTypes[i] == 10 || processTypes[i] == 11) {
					CapabilityHelper.assertRDMCapability(null, "MAUseSasProcessesPlugin", getLog(getSID()), getSID());
				} else if (processTypes[i] == 6) {
					CapabilityHelper.assertRDMCapability(null, "MAUseWebProcessesPlugin", getLog(getSID()), getSID());
				} else if (processTypes[i] == 7) {
					CapabilityHelper.assertRDMCapability(null, "MAUseRulesPlugin", getLog(getSID()), getSID());
				} else if (processTypes[i] == 1) {
					CapabilityHelper.assertRDMCapability(null, "MAUseModelsPlugin", getLog(getSID()), getSID());
				}
			}

			// instantiate the PathTrie.
			PathTrie root = new PathTrie(null);

			// get a list of the processes from InboundAssets
			SID sid = getSID();
			String rootProcessFolder = this.getMAUser().getBusinessContext().getRootDataFolderPath();

			List<ProcessConciseDO> processes = WebAppContext.getInboundAssets().getProcesses(sid);
			for (ProcessConciseDO process : processes) {
				boolean found = false;
				for (int i = 0; i < processTypes.length; i++) {
					if (process.getProcessType() == processTypes[i]) {
						found = true;
					}
				}
				if (!found) {
					continue;
				}
				ProcessConciseVO processConcise = (ProcessConciseVO) process.toProcessConciseVO(rootProcessFolder);
				String path = processConcise.folder == null ? null : processConcise.folder.pathName;
				root.add(path, processConcise);
			}

			result = root.getFolderModel(LocaleHolder.getLocale());
		} catch (Throwable throwable) {
			handleException(throwable);
		}

		return result;
	}

	/**
	 * Passes the resource key of the generic process default name, which becomes the object name
	 * in the not-found message.
	 */
	public ProcessVO getProcess(String processId, boolean readOnly) throws CIException {
		ProcessVO result = null;

		try {
			result = getProcessOrModelVO(processId, readOnly, "GenericProcess.defaultName.txt");
		} catch (Throwable throwable) {
			handleException(throwable);
		}

		return result;
	}

	/**
	 * Loads a process or model and converts it with the false flag of toProcessVO. It then
	 * resolves the arbitration UDF tag names into tag VOs. objectType is a CmResources key used
	 * only for the not-found message.
	 */
	protected ProcessVO getProcessOrModelVO(String processId, boolean readOnly, String objectType) throws CIException,
			ApplicationException {
		ProcessDO process = getProcessOrModelDO(processId, readOnly, objectType);
		String rootFolderPath = this.getMAUser().getBusinessContext().getRootDataFolderPath();
		ProcessVO processVO = process.toProcessVO(rootFolderPath, false);
		populateArbitrationUDFSelectionTags(getSID(), processVO, process.getArbitrationUDFSelectionTags());
		return processVO;
	}

	/**
	 * A null from loadProcess becomes REQUESTED_OBJECT_DOES_NOT_EXIST, with the localized
	 * object-type name as its argument.
	 */
	protected ProcessDO getProcessOrModelDO(String processId, boolean readOnly, String objectType) throws CIException,
			ApplicationException {
		ProcessDO process = WebAppContext.getInboundAssets().loadProcess(getSID(), processId, readOnly);
		if (process == null) {
			String defName = CmResources.getResource(objectType);
			Serializable[] args = { defName };
			throw new UserException(ErrorCode.REQUESTED_OBJECT_DOES_NOT_EXIST, args);
		}
		return process;
	}

	/**
	 * Loads a process with all its variables. For type 6 the web service method names are fetched:
	 * directly when the process is not in the persistStateDeleted state, otherwise through a
	 * temporary process when a resource is attached. The VO is then built with saved true. It is
	 * forced read-only when it has no folder or its full path starts with System. The test is a
	 * plain prefix, so both System/Processes and SystemData qualify.
	 */
	public ProcessVO getProcessAllVars(String processId, boolean readOnly) throws CIException {
		ProcessVO result = null;

		try {
			ProcessDO process = WebAppContext.getInboundAssets().loadProcessAllVars(getSID(), processId, readOnly);
			if (process.getProcessType() == 6) {
				if (!process.getPersistState().equals("persistStateDeleted")) {
					WebAppContext.getInboundAssets().getProcessMethodNames(getSID(), process);
				} else {

					if (process.getResource() != null) {
						try {
							InboundAssets inboundAssets = WebAppContext.getInboundAssets();

							ProcessDO tempProcess = new ProcessDO();
							tempProcess.setId(new UUID().getUUID());

							// The temporary process used from here on is the DO returned by
							// createProcess. Its id becomes both its name and its physical name,
							// so it cannot take over a user-chosen name, and it is flagged as
							// temporary.
							tempProcess = inboundAssets.createProcess(getSID());
							tempProcess.setProcessType(6);
							tempProcess.setName(tempProcess.getId());
							tempProcess.setPhysicalName(tempProcess.getId());
							tempProcess.setTempProcess(true);

							WebServiceResourceDO wsrDO = (WebServiceResourceDO) process.getResource();
							tempProcess.setResource(wsrDO);

							// The temporary process is saved before getProcessMethodNames is
							// called, and deleted right afterwards with the final flag set to
							// true.
							inboundAssets.saveProcess(getSID(), tempProcess);
							tempProcess = inboundAssets.getProcessMethodNames(getSID(), tempProcess);
							inboundAssets.deleteProcess(getSID(), tempProcess.getId(), tempProcess.getPhysicalName(),
									tempProcess.getProcessType(), true);
						} catch (Throwable throwable) {
							// The inner catch returns null directly, so a failure while fetching
							// method names yields no VO at all instead of one without methods.
							handleException(throwable);
							return null;
						}
					}

				}
			}

			String rootFolderPath = this.getMAUser().getBusinessContext().getRootDataFolderPath();
			result = process.toProcessVO(rootFolderPath, true);
			populateArbitrationUDFSelectionTags(getSID(), result, process.getArbitrationUDFSelectionTags());
			result.saved = true;
			if (result.folder == null || result.folder.fullPathName.startsWith("System")) {
				result.readOnly = true;
			}
		} catch (Throwable throwable) {
			handleException(throwable);
		}

		return result;
	}

	/**
	 * Static so that other callers can fill a VO's tag list. The list is always replaced, so even
	 * a null tag-name list leaves an empty list, never a stale or null one. For each selected
	 * name, every stored field-info tag with that exact name is added. A name with no stored tag
	 * gets a newly created tag with ALL_AVAILABLE_CONSTANTS, converted but not saved here. For
	 * example, selection [A, Z] against stored tags A and B gives A's VO followed by a new Z VO.
	 */
	public static void populateArbitrationUDFSelectionTags(SID sid, ProcessVO processVO, List<String> arbitrationUDFSelectionTags)
			throws ApplicationException {
		FieldInfoGroupBean fieldInfoGroupBean = WebAppContext.getFieldInfoGroupBean();
		List<FieldInfoTagDO> tags = fieldInfoGroupBean.getAllFieldInfoTags(sid);
		processVO.arbitrationUDFSelectionTags = new ArrayList<CustomDetailTagConciseVO>();

		if (arbitrationUDFSelectionTags != null) {
			for (String selectionTag : arbitrationUDFSelectionTags) {
				boolean found = false;
				for (FieldInfoTagDO tag : tags) {
					if (tag.getName().equals(selectionTag)) {
						processVO.arbitrationUDFSelectionTags.add(tag.toTagConciseVO());
						found = true;
					}
				}

				if (!found) {
					FieldInfoTagDO tag = fieldInfoGroupBean.createFieldInfoTag(sid);
					tag.setAvailable(FieldInfoTagDO.ALL_AVAILABLE_CONSTANTS);
					tag.setName(selectionTag);
					processVO.arbitrationUDFSelectionTags.add(tag.toTagConciseVO());
				}
			}
		}
	}

	/**
	 * Creates an unsaved process from an external process chosen by the client. A capability is
	 * asserted only for types 1, 7 and 6. For type 7 the external process id replaces the physical
	 * name, and that value also becomes the physical activity method name. Types 1 and 7 are then
	 * refreshed from their activity, type 1 after the external id and published model name are set
	 * on the DO. Nothing is persisted here.
	 */
	public ProcessVO createProcess(ProcessConciseVO externalProcess) throws CIException {
		ProcessVO result = null;

		try {
			String physicalActivityName = externalProcess.physicalActivityName;
			String physicalName = externalProcess.physicalName;
			int processType = externalProcess.processType;
			if (processType == 1) {
				CapabilityHelper.assertRDMCapability(null, "MAUseModelsPlugin", getLog(getSID()), getSID());
			} else if (processType == 7) {
				CapabilityHelper.assertRDMCapability(null, "MAUseRulesPlugin", getLog(getSID()), getSID());
			} else if (processType == 6) {
				CapabilityHelper.assertRDMCapability(null, "MAUseWebProcessesPlugin", getLog(getSID()), getSID());
			}

			// a ruleflow uses its external process id as the physical name
			if (processType == 7) {
				physicalName = externalProcess.externalProcessId;
			}

			// create the process
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			ProcessDO pdo = inboundAssets.createProcess(getSID(), physicalActivityName, physicalName, processType);
			pdo.setPhysicalActivityName(physicalActivityName);
			pdo.setPhysicalActivityMethodName(physicalName);

			// a model is updated from its activity right away
			if (processType == 1) {
				pdo.setExternalProcessId(externalProcess.externalProcessId);
				pdo.setModelManagerPublishedModelName(physicalName);
				pdo = inboundAssets.updateProcessFromActivity(getSID(), pdo);
			}

			// a ruleflow is updated from its activity, but not saved
			if (processType == 7) {
				pdo = inboundAssets.updateProcessFromActivity(getSID(), pdo);
			}

			String rootFolderPath = this.getMAUser().getBusinessContext().getRootDataFolderPath();
			result = pdo.toProcessVO(rootFolderPath, true);
			result.saved = false;
		} catch (Throwable throwable) {
			handleException(throwable);
		}

		return result;
	}

	/**
	 * Creates an unsaved, blank process after a capability check on processType. For types 10 and
	 * 11 with usage 2, the DO is prefilled with a fixed signature. Three optional type-10 inputs,
	 * Treatments, Treatments_Custom and Treatments_Custom_List, are followed by an optional type-0
	 * input, Arbitration_Count. A single type-5 output, Treatments_Order, completes it. The
	 * display names and descriptions are localized from FlowResources.
	 */
	public ProcessVO createProcess2(int processType, int processUsage) throws CIException {

		ProcessVO result = null;
		try {
			if (processType == 4 || processType == 2 || processType == 3) {
				CapabilityHelper.assertRDMCapability(null, "MAUseDataProcessesPlugin", getLog(getSID()), getSID());
			} else if (processType == 0 || processType == 10 || processType == 11) {
				CapabilityHelper.assertRDMCapability(null, "MAUseSasProcessesPlugin", getLog(getSID()), getSID());
			} else if (processType == 6) {
				CapabilityHelper.assertRDMCapability(null, "MAUseWebProcessesPlugin", getLog(getSID()), getSID());
			}

			InboundAssets inboundAssets = WebAppContext.getInboundAssets();

			// create the process, but don't persist it
			ProcessDO pdo = inboundAssets.createProcess(getSID());

			// The prefill depends on both conditions; type 10 or 11 with usage 1, or any other
			// type with usage 2, gets a DO with no variables added here.
			if ((processType == 10 || processType == 11) && processUsage == 2) {
				pdo.setInputVariableList(new ArrayList<IBVariableDO>());

				// Input
				IBVariableDO ibVar = new IBVariableDO(FlowResources.getResource("process.arbitration.treatments.name.txt"),
						FlowResources.getResource("process.arbitration.treatments.description.txt"), 10);
				ibVar.setPhysicalName("Treatments");
				ibVar.setRequired(false);
				pdo.getInputVariableList().add(ibVar);

				// Input
				ibVar = new IBVariableDO(FlowResources.getResource("process.arbitration.treatmentsCustomDetails.name.txt"),
						FlowResources.getResource("process.arbitration.treatmentsCustomDetails.description.txt"), 10);
				ibVar.setPhysicalName("Treatments_Custom");
				ibVar.setRequired(false);
				pdo.getInputVariableList().add(ibVar);

				// Input
				ibVar = new IBVariableDO(FlowResources.getResource("process.arbitration.treatmentsCustomListDetails.name.txt"),
						FlowResources.getResource("process.arbitration.treatmentsCustomListDetails.description.txt"), 10);
				ibVar.setPhysicalName("Treatments_Custom_List");
				ibVar.setRequired(false);
				pdo.getInputVariableList().add(ibVar);

				// Input
				ibVar = new IBVariableDO(FlowResources.getResource("process.arbitration.count.name.txt"),
						FlowResources.getResource("process.arbitration.count.description.txt"), 0);
				ibVar.setPhysicalName("Arbitration_Count");
				ibVar.setRequired(false);
				pdo.getInputVariableList().add(ibVar);

				// Output
				pdo.setOutputVariableList(new ArrayList<IBVariableDO>());
				ibVar = new IBVariableDO(FlowResources.getResource("process.arbitration.treatments.order.name.txt"),
						FlowResources.getResource("process.arbitration.treatments.order.description.txt"), 5);
				ibVar.setPhysicalName("Treatments_Order");
				ibVar.setRequired(false);
				pdo.getOutputVariableList().add(ibVar);
			}

			String rootFolderPath = this.getMAUser().getBusinessContext().getRootDataFolderPath();
			result = pdo.toProcessVO(rootFolderPath, true);
			result.saved = false;

		} catch (Throwable throwable) {
			handleException(throwable);
		}

		return result;
	}

	/**
	 * Switches a process to another external process. For type 1, a new DO is built from the
	 * chosen model and refreshed from its activity. A temporary DO rebuilt from the old VO is then
	 * synchronized against the new model's method info, and the problems are collected in a
	 * report. Type 7 does the same against the chosen ruleflow. The new DO's VO is returned
	 * unsaved, with the report attached as warnings under a header naming the new external
	 * process. Any other type simply delegates to createProcess, without warnings.
	 */
	public ProcessVO changeExternalProcess(ProcessVO process, ProcessConciseVO newExternalProcess) throws CIException {
		ProcessVO result = null;
		if (process.processType == 1) {
			try {
				InboundAssets inboundAssets = WebAppContext.getInboundAssets();

				// create the process based on the model chosen
				ProcessDO newProcessDO = inboundAssets.createProcess(getSID(), newExternalProcess.physicalActivityName,
						newExternalProcess.physicalName, newExternalProcess.processType);
				newProcessDO.setPhysicalActivityName(newExternalProcess.physicalActivityName);
				newProcessDO.setPhysicalActivityMethodName(newExternalProcess.physicalName);
				newProcessDO.setModelManagerPublishedModelName(newExternalProcess.physicalName);
				newProcessDO.setExternalProcessId(newExternalProcess.externalProcessId);

				// update the new process from its activity
				newProcessDO = inboundAssets.updateProcessFromActivity(getSID(), newProcessDO);

				String rootFolderPath = this.getMAUser().getBusinessContext().getRootDataFolderPath();
				result = newProcessDO.toProcessVO(rootFolderPath, true);
				result.saved = false;

				// synchronize the input variables...
				ProcessDO tempProcess = new ProcessDO();
				updateProcess(process, tempProcess);
				tempProcess.setModelManagerPublishedModelName(newProcessDO.getModelManagerPublishedModelName());
				tempProcess.setMethodInfo(newProcessDO.getMethodInfo());

				ProblemReport problemReport = new ProblemReport();
				tempProcess = inboundAssets.syncModelObject(getSID(), tempProcess, problemReport);

				// if we dont have problems about input/output mapping, warn the
				// user about new input variables...
				if (!problemReport.hasProblems()) {
					// When synchronization reports nothing, a
					// PROCESS_EXTERNALPROCESS_VARIABLES_RESET problem is added, so the client
					// receives a warning on every successful switch.
					problemReport = ProblemReport.addProblem(new MAProblem("userException",
							ErrorCode.PROCESS_EXTERNALPROCESS_VARIABLES_RESET, (String) null, (String) null), problemReport);
				}

				// convert the problem report
				ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
				Object args[] = { newExternalProcess.name };
				String header = resource.getResource("ModelDefinition.changedModelProblemReportHeader.fmt", args);
				result.warnings = problemReport.toProblemReportVO(LocaleHolder.getLocale(), header);
			} catch (Throwable throwable) {
				handleException(throwable);
			}
		} else if (process.processType == 7) {
			try {
				InboundAssets inboundAssets = WebAppContext.getInboundAssets();

				// create the process based on the ruleflow chosen
				ProcessDO newProcessDO = inboundAssets.createProcess(getSID(), newExternalProcess.physicalActivityName,
						Long.toString(BRMUtil.getRuleFlowKey(newExternalProcess.externalProcessId)),
						newExternalProcess.processType);
				newProcessDO.setPhysicalActivityName(newExternalProcess.physicalActivityName);
				newProcessDO.setPhysicalActivityMethodName(newExternalProcess.physicalName);
				newProcessDO.setExternalProcessId(newExternalProcess.externalProcessId);

				// update the new process from its activity
				newProcessDO = inboundAssets.updateProcessFromActivity(getSID(), newProcessDO);

				String rootFolderPath = this.getMAUser().getBusinessContext().getRootDataFolderPath();
				result = newProcessDO.toProcessVO(rootFolderPath, true);
				result.saved = false;

				// synchronize the input variables...
				ProcessDO tempProcess = new ProcessDO();
				updateProcess(process, tempProcess);
				tempProcess.setExternalProcessId(newProcessDO.getExternalProcessId());
				tempProcess.setBrmInfo(newProcessDO.getBrmInfo());

				ProblemReport problemReport = new ProblemReport();
				tempProcess = inboundAssets.syncBRMObject(getSID(), tempProcess, problemReport);

				// if we dont have problems about input/output mapping, warn the
				// user about new input variables...
				if (!problemReport.hasProblems()) {
					problemReport = ProblemReport.addProblem(new MAProblem("userException",
							ErrorCode.PROCESS_EXTERNALPROCESS_VARIABLES_RESET, (String) null, (String) null), problemReport);
				}

				// convert the problem report
				ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
				Object args[] = { newExternalProcess.name };
				String header = resource.getResource("BRMDefinition.changedBRMProblemReportHeader.fmt", args);
				result.warnings = problemReport.toProblemReportVO(LocaleHolder.getLocale(), header);
			} catch (Throwable throwable) {
				handleException(throwable);
			}
		} else {
			result = createProcess(newExternalProcess);
		}

		return result;
	}

	@SuppressWarnings("unchecked")
	public List<ProcessConciseVO> getExternalProcesses(int processType) throws CIException {
		List<ProcessConciseVO> result = null;

		try {
			// ask the InboundAssets bean for the available ruleflows, models
			// and BIWS
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			List<ProcessConciseDO> pdos = null;
			if (processType == 1 || processType == 7) {
				pdos = inboundAssets.getAvailableProcessesDirect(getSID(), processType);
			} else {
				pdos = inboundAssets.getAvailableProcesses(getSID(), processType);
			}

			result = new ArrayList<ProcessConciseVO>();
			String rootFolderPath = this.getMAUser().getBusinessContext().getRootDataFolderPath();
			Iterator iter = pdos.iterator();
			ProcessConciseDO pdo;
			while (iter.hasNext()) {
				pdo = (ProcessConciseDO) iter.next();
				result.add((ProcessConciseVO) pdo.toProcessConciseVO(rootFolderPath));
			}
		} catch (Throwable throwable) {
			handleException(throwable);
		}

		return result;
	}

	/**
	 * Saves an edited process. Steps: assert the capability for its type, load the stored DO,
	 * capture the old physical name and DS2 code, overlay the VO, validate, save, publish the DS2
	 * code when needed, and finally return the refreshed VO and commit attachments. As in
	 * saveEvent, a problem report from the save yields the first error message as a String instead
	 * of a VO.
	 */
	public Object saveProcess(ProcessVO process, boolean forceOverwrite) throws CIException {

		try {
			// Verify RDM capability for this request.
			if (process.processType == 4 || process.processType == 2 || process.processType == 3) {
				CapabilityHelper.assertRDMCapability(null, "MAUseDataProcessesPlugin", getLog(getSID()), getSID());
			} else if (process.processType == 0 || process.processType == 10 || process.processType == 11) {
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

			if (process.processType == 10 || process.processType == 11) {
				// Code Realtime treatments and code.
				process.physicalActivityName = process.physicalName;
			}

			// The client's modification date is kept before updateProcess and written back
			// afterwards, so the DO carries the date the client last loaded.
			String rdmDateModified = process.rdmModifiedDate;
			// load the stored process
			ProcessDO processDO = inboundAssets.loadProcess(sid, process.id, true);
			// The old physical name and DS2 code must be read before updateProcess overwrites
			// them; later steps compare against them.
			String oldPhysicalName = processDO.getPhysicalName();
			String oldDS2Code = processDO.getDs2Code();

			// a migrated model that is opened for the first time after the
			// migration gets its code published.
			boolean forceDS2Publish = false;
			// A type-1 process with import details and stored code that has not yet been opened
			// after migration is flagged for a forced publish. It is also marked as opened, so the
			// next save no longer forces one.
			if (processDO.getProcessType() == 1 && processDO.getImportDetails() != null && oldDS2Code != null
					&& !processDO.getImportDetails().isOpenedPostMigration()) {
				forceDS2Publish = true;
				processDO.getImportDetails().setOpenedPostMigration(true);
			}

			// migratedTo61WithMultipleBCs should always be removed if
			// physicalName changes
			if (!oldPhysicalName.equalsIgnoreCase(process.physicalName)) {
				// Comparing case-insensitively means a case-only change keeps the flag. Clearing
				// it on both VO and DO before assertCanSaveMigratedProcess lets a renamed process
				// skip the migrated-process restrictions.
				process.migratedTo61WithMultipleBCs = false;
				processDO.setMigratedTo61WithMultipleBCs(false);
			}
			assertCanSaveMigratedProcess(processDO, process);

			updateProcess(process, processDO);
			processDO.setRdmDateModified(rdmDateModified);
			validateProcess(sid, inboundAssets, processDO, oldPhysicalName);

			// The old name is passed to saveProcess only when it really differs, ignoring case; an
			// unchanged name is sent as null.
			if (oldPhysicalName.equalsIgnoreCase(processDO.getPhysicalName())) {
				oldPhysicalName = null;
			}
			// now save the user's work
			processDO.setForceOverwrite(forceOverwrite);
			Object saveStatus = inboundAssets.saveProcess(sid, processDO, oldPhysicalName, null);
			if (saveStatus instanceof ProblemReport) {
				ProblemReport pr = (ProblemReport) saveStatus;
				return ErrorCodeHelper.getErrorMessage(pr).get(0);
			}

			// now publish the user's code
			if ((processDO.getProcessType() == 0 || processDO.getProcessType() == 1 || processDO.getProcessType() == 7)
					&& processDO.getDs2Code() != null && processDO.getDs2Code().trim().length() > 0) {
				// check if code has actually changed or "forcePublish" flag is
				// set...
				boolean publishDS2Code = (!processDO.getDs2Code().equalsIgnoreCase(oldDS2Code) || forceDS2Publish);
				// Code is published for types 0, 1 and 7 only when it is non-blank and either
				// changed or forced. The change test ignores case, so editing "x=1;" into "X=1;"
				// does not publish unless forced. Publish problems are thrown as a UserException
				// after the process has already been stored.
				if (publishDS2Code) {
					ProblemReport problemReport = inboundAssets.publishActivityCode(getSID(), processDO);
					if (ProblemReport.hasProblems(problemReport)) {
						throw new UserException(problemReport);
					}
				}
			}

			// reload the vo and throw it back to the user
			ProcessDO updatedProcessDO = (ProcessDO) saveStatus;
			updatedProcessDO.setReadOnly(false);
			String rootFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
			ProcessVO result = (ProcessVO) updatedProcessDO.toProcessVO(rootFolder, true);
			populateArbitrationUDFSelectionTags(getSID(), result, updatedProcessDO.getArbitrationUDFSelectionTags());
			result.saved = true;

			AttachmentDelegate delegate = new AttachmentDelegate();
			// Attachments are committed under the saved VO's id, only after both save and publish
			// succeeded.
			delegate.commit(result.id);

			return result;
		} catch (Throwable t) {
			handleException(t);
		}
		return null;
	}

	/**
	 * Copies a process to a new display name and folder. A saved source gets a fresh DO from
	 * createProcess, while an unsaved one keeps the client's id. The VO is overlaid and, for
	 * models and ruleflows, refreshed from the activity. Name and folder are then set, the DO is
	 * validated with no old physical name, the source lock is released, and the copy is saved. DS2
	 * code is then published unconditionally for types 0, 1 and 7 when non-blank, and attachments
	 * are copied or committed.
	 */
	public ProcessVO saveAsProcess(ProcessVO process, String newName, String folder) throws CIException {
		ProcessVO result = null;

		try {
			// Verify RDM capability for this request.
			if (process.processType == 4 || process.processType == 2 || process.processType == 3) {
				CapabilityHelper.assertRDMCapability(null, "MAUseDataProcessesPlugin", getLog(getSID()), getSID());
			} else if (process.processType == 0 || process.processType == 10 || process.processType == 11) {
				CapabilityHelper.assertRDMCapability(null, "MAUseSasProcessesPlugin", getLog(getSID()), getSID());
			} else if (process.processType == 6) {
				CapabilityHelper.assertRDMCapability(null, "MAUseWebProcessesPlugin", getLog(getSID()), getSID());
			} else if (process.processType == 7) {
				CapabilityHelper.assertRDMCapability(null, "MAUseRulesPlugin", getLog(getSID()), getSID());
			} else if (process.processType == 1) {
				CapabilityHelper.assertRDMCapability(null, "MAUseModelsPlugin", getLog(getSID()), getSID());
			}

			InboundAssets inboundAssets = WebAppContext.getInboundAssets();

			// get the new folderDO from the path
			String rootFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
			FolderDO newFolder = FolderDO.toFolderDO(folder, rootFolder);

			// now perform the actual save as.
			ProcessDO processDO;
			if (process.saved) {
				processDO = inboundAssets.createProcess(getSID());
			} else {
				processDO = new ProcessDO();
				processDO.setId(process.id);
			}

			// migratedTo61WithMultipleBCs should always be removed if
			// physicalName changes
			if (processDO.getPhysicalName() == null
					|| !processDO.getPhysicalName().equalsIgnoreCase(process.physicalName)) {
				// The migrated flag is cleared when the target DO has no physical name or one that
				// differs from the VO's. This happens before assertCanSaveMigratedProcess, which
				// then finds nothing to restrict.
				processDO.setMigratedTo61WithMultipleBCs(false);
				process.migratedTo61WithMultipleBCs = false;
			}
			assertCanSaveMigratedProcess(processDO, process);

			if (process.processType == 10 || process.processType == 11) {
				// Code Realtime treatments and code.
				process.physicalActivityName = process.physicalName;
			}

			updateProcess(process, processDO);

			if (process.processType == 1) {
				if (process.saved) {
					// A saved model keeps the model path of its stored version, read from a fresh
					// load, and its published model name is taken from the activity method name
					// before the activity refresh.
					processDO.setModelManagerPublishedModelName(processDO.getPhysicalActivityMethodName());

					// keep the model path of the stored version
					ProcessDO oldProcessDO = inboundAssets.loadProcess(getSID(), process.id, true);
					processDO.getMethodInfo().setModelPath(oldProcessDO.getMethodInfo().getModelPath());

					processDO = inboundAssets.updateProcessFromActivity(getSID(), processDO);
				} else {
					// An unsaved model has no stored version, so its model path comes from a
					// ModelMetadataRetriever created with a null second argument.
					ModelMetadataRetriever mmr = new ModelMetadataRetriever(getSID(), (String) null);
					processDO.getMethodInfo().setModelPath(mmr.getModelPath());
				}

			} else if (process.processType == 7) {
				processDO = inboundAssets.updateProcessFromActivity(getSID(), processDO);
			}
			// An activity method definition kept in the MA session under the process's current
			// name is moved to the key newName, so it follows the copy. Nothing happens when no
			// entry exists under the old name.
			ActivityMethodDefinitionType persistedActivityMethod = (ActivityMethodDefinitionType) MASessionHelper.getMASession(
					this.getSID()).getAttribute(processDO.getName());
			if (persistedActivityMethod != null) {
				MASessionHelper.getMASession(this.getSID()).removeAttribute(processDO.getName());
				MASessionHelper.getMASession(this.getSID()).setAttribute(newName, persistedActivityMethod);
			}
			processDO.setName(newName);
			processDO.setFolder(newFolder);
			// Validation runs after the new name and folder are set. oldPhysicalName is null here,
			// so any matching activity entry without an id counts as a duplicate.
			validateProcess(getSID(), inboundAssets, processDO, null);

			// The lock on the source is released before the copy is saved, and only when the
			// source was saved and opened for editing.
			if (process.saved && !process.readOnly) {
				inboundAssets.releaseProcess(getSID(), process.id);
			}

			// save the new process and keep the returned copy separately
			ProcessDO reloadedProcessDO = (ProcessDO) inboundAssets.saveProcess(getSID(), processDO);
			reloadedProcessDO.setReadOnly(false);

			if ((processDO.getProcessType() == 0 || processDO.getProcessType() == 1 || processDO.getProcessType() == 7)
					&& processDO.getDs2Code() != null && processDO.getDs2Code().trim().length() > 0) {
				// Publishing uses processDO, the DO that was sent to saveProcess, while the
				// returned VO is built from the reloaded copy.
				ProblemReport publishProblemReport = inboundAssets.publishActivityCode(getSID(), processDO);
				if (ProblemReport.hasProblems(publishProblemReport)) {
					throw new UserException(publishProblemReport);
				}
			}
			result = (ProcessVO) reloadedProcessDO.toProcessVO(rootFolder, true);
			populateArbitrationUDFSelectionTags(getSID(), result, reloadedProcessDO.getArbitrationUDFSelectionTags());

			if (process.saved) {
				AttachmentDelegate delegate = new AttachmentDelegate();
				// Type code 170010L is the one that deleteProcess uses for adjunct cleanup.
				delegate.copyAttachments(process.id, 170010L, reloadedProcessDO.getId(), 170010L,
						getMAUser().getDisplayableUserName());
			} else {
				AttachmentDelegate delegate = new AttachmentDelegate();
				delegate.commit(process.id);
			}

			result.saved = true;
		} catch (Throwable t) {
			handleException(t);
		}

		return result;
	}

	/**
	 * Overlays every client-editable process field onto a DO. Null variable or tag lists on the VO
	 * leave the DO's lists as they were. The usage must be 1 or 2, or RuntimeException is thrown.
	 * For type 1 the DO must already carry a MethodInfoDO, and for type 7 a BRMInfoDO, since both
	 * are dereferenced directly.
	 */
	private void updateProcess(ProcessVO processVO, ProcessDO processDO) throws CIException, ApplicationException {

		processDO.setName(processVO.name);
		processDO.setDescription(processVO.description);
		processDO.setProcessType(processVO.processType);

		processDO.setPhysicalName(processVO.physicalName);
		processDO.setPhysicalActivityName(processVO.physicalActivityName);
		processDO.setPhysicalActivityMethodName(processVO.physicalActivityMethodName);
		processDO.setLibName(processVO.libName);
		processDO.setTableName(processVO.tableName);

		// For type 6, the stored web service resource is loaded by physical name and the VO's
		// settings are applied on top of it. A failure here goes to handleException inside this
		// method; if that returns, the overlay continues and the DO keeps its previous resource.
		if (processVO.resource != null && processVO.processType == 6
				&& (Object) processVO.resource instanceof WebServiceResourceVO) {
			// create a WebServiceResourceDO and populate it with the
			// WebServiceResourceVO properties.
			try {
				InboundAssets inboundAssets = WebAppContext.getInboundAssets();
				WebServiceResourceDO wsrDO = (WebServiceResourceDO) inboundAssets.loadResource(getSID(),
						processVO.resource.physicalName, 6);
				updateWebServiceResource(wsrDO, (WebServiceResourceVO) (Object) processVO.resource);
				processDO.setResource(wsrDO);
			} catch (Throwable t) {
				handleException(t);
			}
		}

		processDO.setReturnDatagridFlag(processVO.returnDatagridFlag);
		processDO.setDatagridName(processVO.datagridName);

		// if an identifier exists, convert it
		if (processVO.datagridIdentifier != null) {
			// A null grid identifier on the VO clears the DO's identifier instead of leaving an
			// old one in place.
			processDO.setDatagridIdentifier(convertIdentifierVO(processVO.datagridIdentifier));
		} else {
			processDO.setDatagridIdentifier(null);
		}

		processDO.setDatagridMaxRows(processVO.datagridMaxRows);
		processDO.setUseBIWebService(processVO.useBIWebService);

		IBVariableVO varVO;
		if (processVO.inputVariables != null) {
			List<IBVariableDO> varDOs = new ArrayList<IBVariableDO>();
			Iterator iter = processVO.inputVariables.iterator();
			while (iter.hasNext()) {
				varVO = (IBVariableVO) iter.next();
				// For types 2 and 3 the VO's own variables are changed: required is set to
				// selected. For types 10 and 11 every variable is forced to selected, in inputs
				// and in outputs alike.
				if (processVO.processType == 2 || processVO.processType == 3) {
					varVO.required = varVO.selected;
				}
				if (processVO.processType == 10 || processVO.processType == 11) {
					varVO.selected = true;
				}

				varDOs.add(createProcessIBVariableDOFromVO(varVO));
			}
			processDO.setInputVariableList(varDOs);
		}

		if (processVO.outputVariables != null) {
			List<IBVariableDO> varDOs = new ArrayList<IBVariableDO>();
			Iterator iter = processVO.outputVariables.iterator();
			while (iter.hasNext()) {
				varVO = (IBVariableVO) iter.next();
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
		ProcessDO.Usage usage;
		// processVO.usage uses the same codes as getProcessHierarchy: 1 for PROCESS_NODE and 2 for
		// ARBITRATION.
		switch (processVO.usage) {
		case 1:
			usage = ProcessDO.Usage.PROCESS_NODE;
			break;
		case 2:
			usage = ProcessDO.Usage.ARBITRATION;
			break;
		default:
			throw new RuntimeException("Unknown processUsage: " + processVO.usage);
		}
		processDO.setUsage(usage);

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
		} else if (processVO.processType == 7) {
			BRMInfoDO methodInfo = processDO.getBrmInfo();
			methodInfo.setCurrentModifiedUser(processVO.externalProcessCurrentVersionWhoModified);
			methodInfo.setCurrentModifiedDate(processVO.externalProcessCurrentVersionDateModified);
			methodInfo.setLatestDateModified(processVO.externalProcessLatestVersionDateModified);
			methodInfo.setLatestModifiedUser(processVO.externalProcessLatestVersionWhoModified);

			methodInfo.setCurrentDescription(processVO.externalProcessCurrentVersionDescription);
			methodInfo.setLatestDescription(processVO.externalProcessLatestVersionDescription);
			processDO.setExternalProcessId(processVO.externalProcessId);
		}

		processDO.setArbitrationUDFSelectionType(processVO.arbitrationUDFSelectionType);
		processDO.setCodeClassName(processVO.codeClassName);
		// Only the tag names are stored on the DO; populateArbitrationUDFSelectionTags turns them
		// back into tag VOs on the way out.
		if (processVO.arbitrationUDFSelectionTags != null) {
			processDO.setArbitrationUDFSelectionTags(new ArrayList<String>());
			for (CustomDetailTagConciseVO tagConcise : processVO.arbitrationUDFSelectionTags) {
				processDO.getArbitrationUDFSelectionTags().add(tagConcise.name);
			}
		}
	}

	/**
	 * Builds a process variable DO. The identifier rules match updateEvent: an unsaved identifier
	 * becomes type -1 with a blank name replaced by the variable's physical name. It also carries
	 * selected, hideVariable and presentInDS2Code, which the event conversion leaves out.
	 */
	private IBVariableDO createProcessIBVariableDOFromVO(IBVariableVO varVO) throws ApplicationException, CIException {
		IBVariableDO varDO = new IBVariableDO();
		varDO.setName(varVO.name);
		varDO.setPhysicalName(varVO.physicalName);
		varDO.setDescription(varVO.description);
		varDO.setSelected(varVO.selected);

		if (varVO.identifier != null) {
			if (!varVO.identifier.saved) {
				IdentifierDO identDO = new IdentifierDO();
				if (varVO.identifier.name != null && !varVO.identifier.name.trim().isEmpty()) {
					identDO.setName(varVO.identifier.name);
				} else {
					identDO.setName(varVO.physicalName);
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
	 * Re-derives a process from the client's current edits without saving. A saved process starts
	 * from its stored DO and an unsaved one from an empty DO with its id. The saved and readOnly
	 * flags are copied from the input VO, so the client's editing state survives the round trip.
	 */
	public ProcessVO refreshProcess(ProcessVO process) throws CIException {
		try {
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			SID sid = getSID();
			ProcessDO processDO;
			if (process.saved) {
				processDO = inboundAssets.loadProcess(sid, process.id, true);
			} else {
				processDO = new ProcessDO();
				processDO.setId(process.id);
			}
			updateProcess(process, processDO);

			// refresh the process
			ProcessDO updatedProcessDO = inboundAssets.refreshProcess(sid, processDO);

			// repackage as a processVO and return it
			String rootFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
			ProcessVO result = (ProcessVO) updatedProcessDO.toProcessVO(rootFolder, true);
			populateArbitrationUDFSelectionTags(getSID(), result, updatedProcessDO.getArbitrationUDFSelectionTags());
			result.saved = process.saved;
			result.readOnly = process.readOnly;
			return result;
		} catch (Throwable t) {
			handleException(t);
		}
		return null;
	}

	/**
	 * Releases the process lock held in InboundAssets and rolls back any attachments staged under
	 * the id. renameProcessOrModel calls it from its finally block.
	 */
	public void releaseProcess(String processId) throws CIException {
		try {
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			inboundAssets.releaseProcess(getSID(), processId);
			AttachmentDelegate delegate = new AttachmentDelegate();
			delegate.rollback(processId);
		} catch (Throwable throwable) {
			handleException(throwable);
		}
	}

	/**
	 * Deletes a process. A missing process returns quietly. The capability is checked against the
	 * stored type rather than a client value. Types 1 and 7 are deleted under their physical
	 * activity name and all others under their physical name. The adjunct record under type code
	 * 170010L is then removed.
	 */
	public void deleteProcess(String processId) throws CIException {
		try {
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			ProcessDO processDO = inboundAssets.loadProcess(getSID(), processId, true);
			if (processDO == null) {
				return;
			}
			// Verify RDM capability for this request.
			int processType = processDO.getProcessType();
			if (processType == 4 || processType == 2 || processType == 3) {
				CapabilityHelper.assertRDMCapability(null, "MAUseDataProcessesPlugin", getLog(getSID()), getSID());
			} else if (processType == 0 || processType == 10 || processType == 11) {
				CapabilityHelper.assertRDMCapability(null, "MAUseSasProcessesPlugin", getLog(getSID()), getSID());
			} else if (processType == 6) {
				CapabilityHelper.assertRDMCapability(null, "MAUseWebProcessesPlugin", getLog(getSID()), getSID());
			} else if (processType == 7) {
				CapabilityHelper.assertRDMCapability(null, "MAUseRulesPlugin", getLog(getSID()), getSID());
			} else if (processType == 1) {
				CapabilityHelper.assertRDMCapability(null, "MAUseModelsPlugin", getLog(getSID()), getSID());
			}

			String name = processDO.getPhysicalName();
			if (processDO.getProcessType() == 1 || processDO.getProcessType() == 7) {
				name = processDO.getPhysicalActivityName();
			}

			// delete the process
			inboundAssets.deleteProcess(getSID(), processId, name, processDO.getProcessType(), false);

			AdjunctPersistenceManager.deleteObject(getSID(), 170010L, processId);
		} catch (Throwable throwable) {
			handleException(throwable);
		}
	}

	/**
	 * Returns only the identifiers whose isCompatibleType accepts variableType, each marked saved.
	 * The list is created on the first match, so null is returned when nothing matches, when
	 * InboundAssets returns null, or after a handled failure.
	 */
	public List<IdentifierVO> getCompatibleIdentifiers(int variableType, boolean includeCelebrusIdentifiers) throws CIException {
		List<IdentifierVO> result = null;

		try {
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			List<IdentifierDO> identifiers = inboundAssets.getIdentifiers(getSID(), includeCelebrusIdentifiers);
			if (identifiers != null) {
				for (IdentifierDO identifier : identifiers) {
					if (identifier.isCompatibleType(variableType)) {
						if (result == null) {
							result = new ArrayList<IdentifierVO>();
						}
						IdentifierVO vo = identifier.toIdentifierVO();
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

	/**
	 * Starts from the compatible identifiers, excluding the flag-driven extra ones, and removes
	 * each one already used by a global variable with the same name and type. For example, a
	 * global variable bound to CUST of type 2 removes CUST of type 2 but keeps CUST of type 3. A
	 * null result becomes an empty list.
	 */
	public List<IdentifierVO> getCompatibleIdentifiersAvailableForGlobalVars(int variableType) throws CIException {
		List<IdentifierVO> result = getCompatibleIdentifiers(variableType, false);
		List<IBGlobalVariableConciseVO> globalVars = getGlobalVariables();

		// drop the identifiers already used by a global variable
		if (result != null) {
			Iterator iter = result.iterator();
			while (iter.hasNext()) {
				IdentifierVO ident = (IdentifierVO) iter.next();

				// check to see and see if we use it
				for (IBGlobalVariableConciseVO globalVar : globalVars) {
					if (globalVar.identifier != null && globalVar.identifier.name.equals(ident.name)
							&& globalVar.identifier.type == ident.type) {
						// Iterator.remove drops the identifier without a
						// ConcurrentModificationException, and break stops scanning global
						// variables once one match is found.
						iter.remove();
						break;
					}
				}
			}
		} else {
			result = new ArrayList<IdentifierVO>();
		}

		return result;
	}

	@SuppressWarnings("unchecked")
	public List<IdentifierVO> getIdentifiers() throws CIException {
		List result = new ArrayList();

		try {
			// Verify RDM capability
			CapabilityHelper.assertRDMCapability(null, "MAUseIdentifiersPlugin", getLog(getSID()), getSID());

			// get the list of variables from InboundAssets
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			SID sid = getSID();
			List<IdentifierDO> vars = inboundAssets.getIdentifiers(sid);

			IdentifierDO var;
			IdentifierVO varVO;
			Iterator iter = vars.iterator();
			while (iter.hasNext()) {
				var = (IdentifierDO) iter.next();
				varVO = (IdentifierVO) var.toIdentifierVO();
				varVO.saved = true;
				result.add(varVO);
			}
		} catch (Throwable t) {
			handleException(t);
		}

		return result;
	}

	/**
	 * Unlike getEvent and getGlobalVariable, a missing identifier yields null here instead of a
	 * not-found exception.
	 */
	public IdentifierVO getIdentifier(String identifierName, boolean readOnly) throws CIException {
		IdentifierVO result = null;

		try {
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			IdentifierDO identDO = inboundAssets.loadIdentifier(getSID(), identifierName, readOnly);
			if (identDO != null) {
				result = (IdentifierVO) identDO.toIdentifierVO();
				result.saved = true;
			}
		} catch (Throwable throwable) {
			handleException(throwable);
		}

		return result;
	}

	/**
	 * Returns an identifier created by InboundAssets, marked unsaved, after the identifiers plugin
	 * capability check.
	 */
	public IdentifierVO createIdentifier() throws CIException {
		IdentifierVO result = null;

		try {
			// Verify RDM capability
			CapabilityHelper.assertRDMCapability(null, "MAUseIdentifiersPlugin", getLog(getSID()), getSID());

			// get an object from InboundAssets
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();

			// create the identifier
			SID sid = getSID();
			IdentifierDO identifierDO = inboundAssets.createIdentifier(sid);
			result = (IdentifierVO) identifierDO.toIdentifierVO();
			result.saved = false;
		} catch (Throwable t) {
			handleException(t);
		}

		return result;
	}

	/**
	 * Converts, validates and saves the identifier, then reloads it by name so the client gets the
	 * stored form, editable and marked saved. The save's return value is not inspected, so only
	 * exceptions signal a failed save.
	 */
	public IdentifierVO saveIdentifier(IdentifierVO identifier) throws CIException {
		try {
			// Verify RDM capability
			CapabilityHelper.assertRDMCapability(null, "MAUseIdentifiersPlugin", getLog(getSID()), getSID());

			// get an object from InboundAssets
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();

			// save it to the repository.
			SID sid = getSID();
			IdentifierDO identifierDO = convertIdentifierVO(identifier);
			validateIdentifier(sid, inboundAssets, identifierDO);

			inboundAssets.saveIdentifier(sid, identifierDO);

			// reload the saved object from RDM, and return that to the user.
			IdentifierDO updatedIdentifierDO = inboundAssets.loadIdentifier(sid, identifierDO.getName(), true);
			updatedIdentifierDO.setReadOnly(false);
			IdentifierVO result = (IdentifierVO) updatedIdentifierDO.toIdentifierVO();
			result.saved = true;

			return result;
		} catch (Throwable t) {
			handleException(t);
			return null;
		}
	}

	/**
	 * Static, and shared by the event, process and global-variable conversions. A null VO yields
	 * null. The identifier's name is used as both id and name. Grid columns are copied into new
	 * DOs, and the single grid column, when present, into one DO.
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

		if (identifierVO.dataGridColumns != null) {
			List<DataGridStructureDO> dataGridStructureDOs = new ArrayList<DataGridStructureDO>();
			DataGridStructureDO dataGridStructure;
			for (DataGridStructureVO dataGridStructureVO : identifierVO.dataGridColumns) {
				dataGridStructure = new DataGridStructureDO();
				// The column list is attached to the DO inside the loop, so a VO with an empty
				// column list never calls the setter and the DO's column list is left as it was.
				identifierDO.setDataGridColumns(dataGridStructureDOs);
				dataGridStructure.setColumnPhysicalName(dataGridStructureVO.columnPhysicalName);
				dataGridStructure.setColumnName(dataGridStructureVO.columnName);
				dataGridStructure.setColumnType(dataGridStructureVO.columnType);
				dataGridStructureDOs.add(dataGridStructure);
			}
		}

		if (identifierVO.dataGridColumn != null) {
			DataGridStructureDO dataGridColumn = new DataGridStructureDO();
			identifierDO.setDataGridColumn(dataGridColumn);
			dataGridColumn.setColumnPhysicalName(identifierVO.dataGridColumn.columnPhysicalName);
			dataGridColumn.setColumnName(identifierVO.dataGridColumn.columnName);
			dataGridColumn.setColumnType(identifierVO.dataGridColumn.columnType);
		}

		return identifierDO;
	}

	/**
	 * Saves the identifier under newName. The old name is the VO's name when it was saved,
	 * otherwise an empty string, and it is passed to saveAsIdentifier. Only the name changes; the
	 * id that convertIdentifierVO set stays the old name. The old identifier's lock is released
	 * only when it was saved and opened for editing. The new identifier is then reloaded by name.
	 */
	public IdentifierVO saveAsIdentifier(IdentifierVO identifier, String newName) throws CIException {
		IdentifierVO result = null;

		try {
			// Verify RDM capability
			CapabilityHelper.assertRDMCapability(null, "MAUseIdentifiersPlugin", getLog(getSID()), getSID());
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();

			// convert the VO into a DO under the new name
			IdentifierDO identifierDO = convertIdentifierVO(identifier);
			String oldName = identifier.saved ? identifier.name : "";
			identifierDO.setName(newName);
			validateIdentifier(getSID(), inboundAssets, identifierDO);

			// save the identifier
			inboundAssets.saveAsIdentifier(getSID(), identifierDO, oldName);

			// release all locks
			if (identifier.saved && !identifier.readOnly) {
				inboundAssets.releaseIdentifier(getSID(), oldName);
			}
			// reload the new identifier and return that
			identifierDO = inboundAssets.loadIdentifier(getSID(), identifierDO.getName(), true);
			identifierDO.setReadOnly(false);
			result = (IdentifierVO) identifierDO.toIdentifierVO();
			result.saved = true;
		} catch (Throwable t) {
			handleException(t);
		}

		return result;
	}

	/**
	 * Requires a non-blank name that is not one of the two reserved session names, which are read
	 * from CmResources and compared ignoring case. Grid columns need a present physical name that
	 * is a valid SAS variable name and unique, plus a present and unique display name. Presence
	 * here is a length test without trim, so a physical name of spaces passes it and is judged by
	 * isValidSASVariableName instead.
	 */
	private void validateIdentifier(SID sid, InboundAssets inboundAssets, IdentifierDO identifierDO) throws CIException,
			ApplicationException {
		List<Object> validationErrors = new ArrayList<Object>();
		CINameValidator validator = new CINameValidatorImpl();

		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
		if (identifierDO.getName() == null || identifierDO.getName().trim().length() == 0) {
			validationErrors.add(resource.getResource("validation.missingIdentifierName.txt"));
		} else if (resource.getResource("activeSessionID.notrans.txt").equalsIgnoreCase(identifierDO.getName())
				|| resource.getResource("activeSessionKey.notrans.txt").equalsIgnoreCase(identifierDO.getName())) {
			// the session identifier names are reserved
			validationErrors.add(resource.getResource("validation.identifierNameReserved.txt"));
		}

		if (identifierDO.getDataGridColumns() != null) {
			List<String> usedPhysicalNames = new ArrayList<String>();
			List<String> usedDisplayNames = new ArrayList<String>();

			for (DataGridStructureDO col : identifierDO.getDataGridColumns()) {
				if (col.getColumnPhysicalName() == null || col.getColumnPhysicalName().length() == 0) {
					validationErrors.add(resource.getResource("validation.missingIdentifierColumnPhysicalName.txt"));
				} else if (!validator.isValidSASVariableName(col.getColumnPhysicalName())) {
					validationErrors.add(resource.getResource("validation.invalidIdentifierColumnPhysicalName.fmt",
							new String[] { col.getColumnPhysicalName() }));
				} else if (usedPhysicalNames.contains(col.getColumnPhysicalName())) {
					validationErrors.add(resource.getResource("validation.duplicateIdentifierColumnPhysicalName.txt"));
				} else {
					usedPhysicalNames.add(col.getColumnPhysicalName());
				}

				if (col.getColumnName() == null || col.getColumnName().length() == 0) {
					validationErrors.add(resource.getResource("validation.missingIdentifierColumnDisplayName.txt"));
				} else if (usedDisplayNames.contains(col.getColumnName())) {
					validationErrors.add(resource.getResource("validation.duplicateIdentifierColumnDisplayName.txt"));
				} else {
					usedDisplayNames.add(col.getColumnName());
				}
			}
		}

		if (validationErrors.size() > 0) {
			throw new CIException(resource.getResource("validation.error.txt"), validationErrors, null);
		}
	}

	/**
	 * Releases only the InboundAssets lock; no attachments are involved for identifiers.
	 */
	public void releaseIdentifier(String identifierName) throws CIException {
		try {
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			SID sid = getSID();

			inboundAssets.releaseIdentifier(sid, identifierName);
		} catch (Throwable t) {
			handleException(t);
		}
	}

	/**
	 * Asserts the identifiers plugin capability and deletes by name; unlike events and processes,
	 * no adjunct record is removed.
	 */
	public void deleteIdentifier(String identifierName) throws CIException {
		try {
			// Verify RDM capability
			CapabilityHelper.assertRDMCapability(null, "MAUseIdentifiersPlugin", getLog(getSID()), getSID());

			// delete the identifier from InboundAssets using the identifierName.
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			SID sid = getSID();

			inboundAssets.deleteIdentifier(sid, identifierName);
		} catch (Throwable t) {
			handleException(t);
		}
	}

	/**
	 * Lists global variables after the global variables plugin capability check, converting each
	 * concise DO. A handled failure returns the empty starting list.
	 */
	public List<IBGlobalVariableConciseVO> getGlobalVariables() throws CIException {
		List<IBGlobalVariableConciseVO> result = new ArrayList<IBGlobalVariableConciseVO>();

		try {
			// Verify RDM capability
			CapabilityHelper.assertRDMCapability(null, "MAUseGlobalVariablesPlugin", getLog(getSID()), getSID());

			// get the list of variables from InboundAssets
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			SID sid = getSID();
			List<IBGlobalVariableConciseInfoDO> vars = inboundAssets.getGlobalVariables(sid);

			IBGlobalVariableConciseInfoDO var;
			IBGlobalVariableConciseVO varVO;
			Iterator iter = vars.iterator();
			while (iter.hasNext()) {
				var = (IBGlobalVariableConciseInfoDO) iter.next();
				varVO = (IBGlobalVariableConciseVO) var.toGlobalVariableConciseVO();
				result.add(varVO);
			}
		} catch (Throwable t) {
			handleException(t);
		}

		return result;
	}

	/**
	 * A missing variable is reported as REQUESTED_OBJECT_DOES_NOT_EXIST with the localized default
	 * global variable name; a found one is marked saved.
	 */
	public IBVariableVO getGlobalVariable(String physicalName) throws CIException {
		IBVariableVO result = null;

		try {
			IBGlobalVariableDO varData = WebAppContext.getInboundAssets().loadGlobalVariable(getSID(), physicalName);
			if (varData != null) {
				result = (IBVariableVO) varData.toIBVariableVO();
				result.saved = true;
			} else {
				String defName = CmResources.getResource("GlobalVar.defaultName.txt");
				Serializable[] args = { defName };
				throw new UserException(ErrorCode.REQUESTED_OBJECT_DOES_NOT_EXIST, args);
			}
		} catch (Throwable throwable) {
			handleException(throwable);
		}

		return result;
	}

	/**
	 * Returns a global variable created by InboundAssets, marked unsaved.
	 */
	public IBVariableVO createGlobalVariable() throws CIException {
		IBVariableVO result = null;

		try {
			// Verify RDM capability
			CapabilityHelper.assertRDMCapability(null, "MAUseGlobalVariablesPlugin", getLog(getSID()), getSID());

			// get an object from InboundAssets
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();

			// create the global variable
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
	 * Unlike saveEvent, no stored copy is loaded; the DO is built entirely from the VO, validated
	 * and saved with forceOverwrite. A problem report yields its first message as a String.
	 * Success returns the editable VO and commits the attachments staged under the VO id.
	 */
	public Object saveGlobalVariable(IBVariableVO globalVariable, boolean forceOverwrite) throws CIException {
		try {
			// Verify RDM capability
			CapabilityHelper.assertRDMCapability(null, "MAUseGlobalVariablesPlugin", getLog(getSID()), getSID());

			// get an object from InboundAssets
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();

			// save it to the repository
			SID sid = getSID();
			IBGlobalVariableDO globalVariableDO = convertGlobalVariableVO(globalVariable);
			validateGlobalVariable(sid, inboundAssets, globalVariableDO);

			// do save...
			globalVariableDO.setForceOverwrite(forceOverwrite);
			Object saveStatus = inboundAssets.saveGlobalVariable(sid, globalVariableDO);
			if (saveStatus instanceof ProblemReport) {
				ProblemReport pr = (ProblemReport) saveStatus;
				return ErrorCodeHelper.getErrorMessage(pr).get(0);
			}
			// convert DO into VO and ship it back...
			IBGlobalVariableDO updatedGlobalVariableDO = (IBGlobalVariableDO) saveStatus;
			updatedGlobalVariableDO.setReadOnly(false);
			IBVariableVO result = (IBVariableVO) updatedGlobalVariableDO.toIBVariableVO();

			AttachmentDelegate delegate = new AttachmentDelegate();
			delegate.commit(globalVariable.id);

			return result;
		} catch (Throwable t) {
			handleException(t);
			return null;
		}
	}

	/**
	 * Builds the DO field by field from the VO. A Flex ArrayCollection value is copied into a
	 * plain ArrayList. For type 7, Integer items are widened to Double, so [1, 2.5] becomes [1.0,
	 * 2.5]. Any other value is wrapped as it is. A null value object leaves the DO without a
	 * value, which validateGlobalVariable reports.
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
			if (variableVO.value.value instanceof ArrayCollection) {
				List list = new ArrayList();
				for (Object item : (ArrayCollection) variableVO.value.value) {
					if (variableVO.type == 7 && item instanceof Integer) {
						list.add(new Double(((Integer) item).intValue()));
					} else {
						list.add(item);
					}
				}
				globalVariableDO.setValue(new IBVariableValueDO(list));
			} else {
				globalVariableDO.setValue(new IBVariableValueDO(variableVO.value.value));
			}
		}
		globalVariableDO.setRdmDateModified(variableVO.rdmModifiedDate);
		return globalVariableDO;
	}

	/**
	 * Saves a global variable under the physical name newName. A saved source gets a new random
	 * id, so the copy does not overwrite it, and its attachments are copied under type code
	 * 170016L. An unsaved source keeps its id and commits its staged attachments.
	 */
	public IBVariableVO saveAsGlobalVariable(IBVariableVO globalVariable, String newName) throws CIException {
		IBVariableVO result = null;

		try {
			// Verify RDM capability
			CapabilityHelper.assertRDMCapability(null, "MAUseGlobalVariablesPlugin", getLog(getSID()), getSID());
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();

			// convert the VO into a DO
			IBGlobalVariableDO globalVariableDO = convertGlobalVariableVO(globalVariable);

			if (globalVariable.saved) {
				// a saved variable is copied under a new id
				globalVariableDO.setId(new UUID().getUUID());
			}
			globalVariableDO.setPhysicalName(newName);
			validateGlobalVariable(getSID(), inboundAssets, globalVariableDO);

			// save the globalVariable
			globalVariableDO = (IBGlobalVariableDO) inboundAssets.saveGlobalVariable(getSID(), globalVariableDO);
			globalVariableDO.setReadOnly(false);
			result = globalVariableDO.toIBVariableVO();
			if (globalVariable.saved) {
				AttachmentDelegate delegate = new AttachmentDelegate();
				delegate.copyAttachments(globalVariable.id, 170016L, globalVariableDO.getId(), 170016L, getMAUser()
						.getDisplayableUserName());
			} else {
				AttachmentDelegate delegate = new AttachmentDelegate();
				delegate.commit(globalVariable.id);
			}
			result.saved = true;
		} catch (Throwable t) {
			handleException(t);
		}

		return result;
	}

	/**
	 * Mirrors deleteEvent: the variable is loaded first so that its id is available after deletion
	 * to remove the adjunct record under type code 170016L.
	 */
	public void deleteGlobalVariable(String physicalName) throws CIException {
		try {
			// Verify RDM capability
			CapabilityHelper.assertRDMCapability(null, "MAUseGlobalVariablesPlugin", getLog(getSID()), getSID());

			IBGlobalVariableDO varData = WebAppContext.getInboundAssets().loadGlobalVariable(getSID(), physicalName);

			// delete the global variable from InboundAssets using the physicalName.
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			SID sid = getSID();
			inboundAssets.deleteGlobalVariable(sid, physicalName);

			if (varData != null) {
				AdjunctPersistenceManager.deleteObject(sid, 170016L, varData.getId());
			}

		} catch (Throwable t) {
			handleException(t);
		}
	}

	/**
	 * Collects process validation messages and throws them together. Physical-name checks run only
	 * for types other than 4, 2, 3, 1 and 7. Output identifiers are checked for every type. Types
	 * 10 and 11 also have their variable names checked. Type 2 processes that return a data grid
	 * get grid checks. oldPhysicalName is the stored name from saveProcess, or null from
	 * saveAsProcess.
	 */
	private void validateProcess(SID sid, InboundAssets inboundAssets, ProcessDO processDO, String oldPhysicalName)
			throws CIException, ApplicationException {
		List<Object> validationErrors = new ArrayList<Object>();
		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());

		if (processDO.getProcessType() != 4 && processDO.getProcessType() != 2 && processDO.getProcessType() != 3
				&& processDO.getProcessType() != 1 && processDO.getProcessType() != 7) {

			if (processDO.getPhysicalName() == null || processDO.getPhysicalName().trim().length() == 0) {
				validationErrors.add(resource.getResource("validation.processID.noValue.txt"));
			} else {
				// Type 0 must carry non-blank DS2 code, and type 11 a non-empty code class name;
				// both are checked only once a physical name is present.
				if (processDO.getProcessType() == 0) {
					if (processDO.getDs2Code() == null || processDO.getDs2Code().trim().length() == 0) {
						validationErrors.add(resource.getResource("validation.ds2Code.noValue.txt"));
					}
				}

				CINameValidator validator = new CINameValidatorImpl();
				if (validator.isRdmReservedName(processDO.getPhysicalName())) {
					validationErrors.add(resource.getResource("validation.reservedVariableName.fmt",
							new String[] { processDO.getPhysicalName() }));
				}

				if (processDO.getProcessType() == 11
						&& (processDO.getCodeClassName() == null || processDO.getCodeClassName().length() == 0)) {
					validationErrors.add(resource.getResource("validation.codeClassName.noValue.txt"));
				}

				if (processDO.getProcessType() == 6 || processDO.getProcessType() == 0
						|| processDO.getProcessType() == 10 || processDO.getProcessType() == 11) {
					// The activity list is searched case-insensitively for the same physical name.
					// An entry with an id clashes unless the id is this process's own. An entry
					// without an id clashes unless it matches oldPhysicalName. For example, a
					// saved process renamed from Score to SCORE finds the entry score, matches the
					// old name and passes. The same name from saveAsProcess, with oldPhysicalName
					// null, is a duplicate.
					List<ProcessConciseDO> existingProcesses = inboundAssets.getActivityList(sid);
					for (ProcessConciseDO existingProcess : existingProcesses) {
						if ((processDO.getPhysicalName() != null)
								&& processDO.getPhysicalName().equalsIgnoreCase(existingProcess.getPhysicalName())) {
							if (existingProcess.getId() != null) {
								if (!(existingProcess.getId().equals(processDO.getId())))
									validationErrors.add(resource.getResource("validation.duplicatePhysicalName.fmt",
											new String[] { processDO.getPhysicalName() }));
							} else {
								if (oldPhysicalName == null || !oldPhysicalName.equalsIgnoreCase(existingProcess.getPhysicalName())) {
									validationErrors.add(resource.getResource("validation.duplicatePhysicalName.fmt",
											new String[] { processDO.getPhysicalName() }));
								}
							}
						}
					}
					if (processDO.getProcessType() == 6 && !validator.isValidRdmName(processDO.getPhysicalName())) {
						validationErrors.add(resource.getResource("validation.invalidWebProcessID.fmt",
								new String[] { processDO.getPhysicalName() }));
					}
					// A type-0 arbitration process with code must have at least one type-10 input
					// variable that is present in its DS2 code.
					if (processDO.getProcessType() == 0 && processDO.getUsage() == ProcessDO.Usage.ARBITRATION
							&& processDO.getDs2Code() != null && processDO.getDs2Code().trim().length() > 0) {
						List<IBVariableDO> inputVars = processDO.getInputVariableList();
						boolean dataGridPresent = false;
						if (inputVars != null) {
							for (IBVariableDO inputVar : inputVars) {
								if (inputVar.getType() == 10 && inputVar.isPresentInDS2Code()) {
									dataGridPresent = true;
								}
							}
						}
						if (!dataGridPresent) {
							validationErrors.add(resource.getResource("validation.arbitration.noInputDataGrid.txt",
									new String[] { processDO.getPhysicalName() }));
						}
					}
				}
			}
		}

		IdentifierDO identifier;
		List<IdentifierDO> usedIdentifiers = new ArrayList<IdentifierDO>();
		boolean allSelectedVarsHaveIdentifiers = true;

		// Among selected output variables, a repeated identifier is reported, with a
		// retrieve-specific message for type 2. A selected variable without an identifier clears
		// allSelectedVarsHaveIdentifiers. Unselected variables are ignored, and with no output
		// list the flag stays true.
		if (processDO.getOutputVariableList() != null) {
			for (IBVariableDO var : processDO.getOutputVariableList()) {
				if (var.getSelected()) {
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
						allSelectedVarsHaveIdentifiers = false;
					}
				}
			}
		}

		// Types 10 and 11 check input and output variable names with the same rules as
		// validateEvent: present, valid RDM names, unique within their own list. Display names are
		// unique by exact case.
		if (processDO.getProcessType() == 10 || processDO.getProcessType() == 11) {

			CINameValidator validator = new CINameValidatorImpl();
			List<String> usedPhysicalNames = new ArrayList<String>();
			List<String> usedDisplayNames = new ArrayList<String>();

			if (processDO.getInputVariableList() != null) {
				for (IBVariableDO var : processDO.getInputVariableList()) {
					if (var.getPhysicalName() == null || var.getPhysicalName().trim().length() == 0) {
						validationErrors.add(resource.getResource("validation.missingInputVariablePhysicalName.txt"));
					} else if (!validator.isValidRdmName(var.getPhysicalName())) {
						validationErrors.add(resource.getResource("validation.invalidSASVariableName.fmt",
								new String[] { var.getPhysicalName() }));
					} else if (usedPhysicalNames.contains(var.getPhysicalName())) {
						validationErrors.add(resource.getResource("validation.duplicateInputVariablePhysicalName.txt"));
					} else {
						usedPhysicalNames.add(var.getPhysicalName());
					}

					if (var.getName() == null || var.getName().trim().length() == 0) {
						validationErrors.add(resource.getResource("validation.missingRequestVariableDisplayName.txt"));
					} else if (usedDisplayNames.contains(var.getName())) {
						validationErrors.add(resource.getResource("validation.duplicateInputVariableDisplayName.txt"));
					} else {
						usedDisplayNames.add(var.getName());
					}
				}
			}

			if (processDO.getOutputVariableList() != null) {
				usedPhysicalNames.clear();
				usedDisplayNames.clear();

				for (IBVariableDO var : processDO.getOutputVariableList()) {
					if (var.getPhysicalName() == null || var.getPhysicalName().trim().length() == 0) {
						validationErrors.add(resource.getResource("validation.missingOutputVariablePhysicalName.txt"));
					} else if (!validator.isValidRdmName(var.getPhysicalName())) {
						validationErrors.add(resource.getResource("validation.invalidSASVariableName.fmt",
								new String[] { var.getPhysicalName() }));
					} else if (usedPhysicalNames.contains(var.getPhysicalName())) {
						validationErrors.add(resource.getResource("validation.duplicateOutputVariablePhysicalName.txt"));
					} else {
						usedPhysicalNames.add(var.getPhysicalName());
					}

					if (var.getName() == null || var.getName().trim().length() == 0) {
						validationErrors.add(resource.getResource("validation.missingOutputVariableDisplayName.txt"));
					} else if (usedDisplayNames.contains(var.getName())) {
						validationErrors.add(resource.getResource("validation.duplicateOutputVariableDisplayName.txt"));
					} else {
						usedDisplayNames.add(var.getName());
					}
				}
			}
		}

		// when returning a grid, a grid identifier, a grid name or identifiers
		// on all selected variables are required, and the identifier's column
		// types must match the variables
		if (processDO.getProcessType() == 2 && processDO.getReturnDatagridFlag()) {
			if (processDO.getDatagridIdentifier() == null
					&& (processDO.getDatagridName() == null || processDO.getDatagridName().length() == 0)
					&& !allSelectedVarsHaveIdentifiers) {
				validationErrors.add(resource.getResource("validation.dataGridNameMissing.txt"));
			}

			identifier = processDO.getDatagridIdentifier();
			if (identifier != null) {
				List<DataGridStructureDO> identifierColumns = identifier.getDataGridColumns();
				List<IBVariableDO> processColumns = processDO.getOutputVariableList();
				if (identifierColumns != null && processColumns != null) {
					// Every identifier column is compared with every output variable, selected or
					// not. A case-insensitive physical-name match with a different type adds a
					// message naming the column, the identifier and the variable.
					for (DataGridStructureDO identifierColumn : identifierColumns) {
						for (IBVariableDO processColumn : processColumns) {
							if (identifierColumn.getColumnPhysicalName().equalsIgnoreCase(processColumn.getPhysicalName())
									&& identifierColumn.getColumnType() != processColumn.getType()) {
								validationErrors.add(resource.getResource("dataGridIdentifierColumnTypeMismatch.fmt.txt",
										new String[] {
												// column name, identifier name, variable name
												identifierColumn.getColumnName(), identifier.getName(), processColumn.getName() }));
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

	/**
	 * Works with the session from getSID(); the resource comes from InboundAssets and is returned
	 * unsaved.
	 */
	public WebServiceResourceVO createWebServiceResource(SID sid) throws CIException {
		WebServiceResourceVO result = null;

		try {
			// get an object from InboundAssets
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();

			// create the resource
			WebServiceResourceDO wsrDO = inboundAssets.createWebServiceResource(getSID());
			result = wsrDO.toWebServiceResourceVO();
			result.saved = false;
		} catch (Throwable t) {
			handleException(t);
		}
		return result;
	}

	/**
	 * The resource is deleted by its WSDL URI, not by its physical name.
	 */
	public void deleteWebServiceResource(SID sid, WebServiceResourceVO resource) throws CIException {
		try {
			// get the InboundAssets bean
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();

			// delete it from the repository
			inboundAssets.deleteWebServiceResource(getSID(), resource.wsdlUri);
		} catch (Throwable t) {
			handleException(t);
		}
	}

	/**
	 * Loads a type-6 resource by name and returns it with saved false even though it exists in the
	 * repository.
	 */
	public WebServiceResourceVO loadWebServiceResource(SID sid, String name) throws CIException {
		WebServiceResourceVO result = null;

		try {
			// get the InboundAssets bean
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();

			// load it from the repository
			WebServiceResourceDO wsrDO = (WebServiceResourceDO) inboundAssets.loadResource(getSID(), name, 6);
			result = wsrDO.toWebServiceResourceVO();
			result.saved = false;
		} catch (Throwable t) {
			handleException(t);
		}

		return result;
	}

	/**
	 * Loads the stored resource, applies the VO's settings, validates, saves, and then reloads it
	 * so the client receives the stored form marked saved.
	 */
	public WebServiceResourceVO saveWebServiceResource(SID sid, WebServiceResourceVO wsrVO) throws CIException {
		WebServiceResourceVO result = null;

		try {
			// get the InboundAssets bean
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();

			WebServiceResourceDO wsrDO = (WebServiceResourceDO) inboundAssets.loadResource(getSID(), wsrVO.physicalName, 6);
			updateWebServiceResource(wsrDO, wsrVO);
			validateWebServiceResource(wsrDO);
			// save it to the repository
			inboundAssets.saveWebServiceResource(getSID(), wsrDO);
			wsrDO = (WebServiceResourceDO) inboundAssets.loadResource(getSID(), wsrVO.physicalName, 6);
			result = (WebServiceResourceVO) wsrDO.toWebServiceResourceVO();
			result.saved = true;
		} catch (Throwable t) {
			handleException(t);
		}

		return result;
	}

	/**
	 * Reuses getResources(6), which converts WebServiceResourceDO entries to WebServiceResourceVO
	 * and sorts them by name. The cast through Object lets each ResourceVO be treated as a
	 * WebServiceResourceVO.
	 */
	public List<WebServiceResourceVO> getWebServiceResources() throws CIException {
		List<WebServiceResourceVO> webServiceResources = new ArrayList<WebServiceResourceVO>();
		List<ResourceVO> resources = getResources(6);
		for (ResourceVO resourceVO : resources) {
			webServiceResources.add((WebServiceResourceVO) (Object) resourceVO);
		}
		return webServiceResources;
	}

	/**
	 * Lists a resource's methods by saving a temporary type-6 process bound to it, asking
	 * InboundAssets for its method names, and deleting it again. The methods are read from the
	 * resource attached to the returned process.
	 */
	public List<ActivityMethodVO> getWebServiceMethodNames(String webServiceResourcePhysicalName) throws CIException {

		try {
			// get the InboundAssets bean
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();

			ProcessDO tempProcess = new ProcessDO();
			tempProcess.setId(UUID.next());

			tempProcess = inboundAssets.createProcess(getSID());
			tempProcess.setProcessType(6);
			tempProcess.setName(tempProcess.getId());
			tempProcess.setPhysicalName(tempProcess.getId());
			tempProcess.setTempProcess(true);

			WebServiceResourceDO wsrDO = (WebServiceResourceDO) inboundAssets.loadResource(getSID(),
					webServiceResourcePhysicalName, 6);
			tempProcess.setResource(wsrDO);

			inboundAssets.saveProcess(getSID(), tempProcess);
			tempProcess = inboundAssets.getProcessMethodNames(getSID(), tempProcess);

			WebServiceResourceDO resource = (WebServiceResourceDO) tempProcess.getResource();
			List<ActivityMethodDO> methods = resource.getActivityMethods();
			List<ActivityMethodVO> methodVOs = new ArrayList<ActivityMethodVO>();
			for (ActivityMethodDO method : methods) {
				methodVOs.add(method.toActivityMethodVO());
			}
			inboundAssets.deleteProcess(getSID(), tempProcess.getId(), tempProcess.getPhysicalName(), tempProcess
					.getProcessType(), true);
			return methodVOs;

		} catch (Throwable throwable) {
			handleException(throwable);
		}

		return null;
	}

	/**
	 * Uses the same temporary-process approach to create a real process from one web service
	 * method. The temporary process is saved first, because createProcessFromActivityMethod
	 * receives it by id. The real process is marked saved and carries the BI web service flag. A
	 * null DO from InboundAssets gives a null VO.
	 */
	public ProcessVO createProcessFromActivityMethod(String webServiceResourcePhysicalName, String methodName, int processType,
			boolean useBIWebService) throws CIException {
		try {
			// get the InboundAssets bean
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();

			ProcessDO tempProcess = new ProcessDO();
			tempProcess.setId(UUID.next());

			tempProcess = inboundAssets.createProcess(getSID());
			tempProcess.setProcessType(6);
			tempProcess.setName(tempProcess.getId());
			tempProcess.setPhysicalName(tempProcess.getId());
			tempProcess.setTempProcess(true);
			tempProcess.setUseBIWebService(useBIWebService);

			WebServiceResourceDO wsrDO = (WebServiceResourceDO) inboundAssets.loadResource(getSID(),
					webServiceResourcePhysicalName, 6);
			tempProcess.setResource(wsrDO);

			inboundAssets.saveProcess(getSID(), tempProcess);
			ProcessDO processDO = inboundAssets.createProcessFromActivityMethod(getSID(), tempProcess.getId(), methodName,
					processType);
			ProcessVO processVO = null;
			if (processDO != null) {
				processDO.setUseBIWebService(useBIWebService);
				String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
				processVO = (ProcessVO) processDO.toProcessVO(rootFolderPath, true);
				processVO.saved = true;
			}
			inboundAssets.deleteProcess(getSID(), tempProcess.getId(), tempProcess.getPhysicalName(), tempProcess
					.getProcessType(), true);
			return processVO;
		} catch (Throwable throwable) {
			handleException(throwable);
		}
		return null;
	}

	/**
	 * Copies proxy settings, WSDL URI and resource type from the VO onto the DO. A non-null method
	 * list replaces the DO's methods with new DOs carrying only name and display name. A null list
	 * leaves them unchanged.
	 */
	private void updateWebServiceResource(WebServiceResourceDO wsrDO, WebServiceResourceVO wsrVO) {

		wsrDO.setUseProxy(wsrVO.useProxy);
		wsrDO.setProxyHost(wsrVO.proxyHost);
		wsrDO.setProxyPort(wsrVO.proxyPort);
		wsrDO.setWsdlUri(wsrVO.wsdlUri);
		wsrDO.setResourceType(wsrVO.resourceType);

		ActivityMethodVO methodVO;
		if (wsrVO.activityMethods != null) {
			List<ActivityMethodDO> methodsDO = new ArrayList<ActivityMethodDO>();
			Iterator iter = wsrVO.activityMethods.iterator();
			ActivityMethodDO methodDO;
			while (iter.hasNext()) {
				methodVO = (ActivityMethodVO) iter.next();
				methodDO = new ActivityMethodDO();
				methodDO.setName(methodVO.name);
				methodDO.setDisplayName(methodVO.displayName);
				methodsDO.add(methodDO);
			}

			wsrDO.setActivityMethods(methodsDO);
		}
	}

	/**
	 * Copies only the resource type.
	 */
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
	 * Returns the configured libraries whose names, ignoring case, match a library resource from
	 * InboundAssets. The result keeps the order of the configuration list. break adds each library
	 * at most once, even when several resources share its name. If either list is null, the result
	 * is empty.
	 */
	@SuppressWarnings("unchecked")
	public List<LibraryConciseVO> getJdbcLibraries() throws CIException {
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

	/**
	 * Ensures that a migrated process has not had its variables or its web service settings changed.
	 */
	@SuppressWarnings("unchecked")
	private void assertCanSaveMigratedProcess(ProcessDO oldProcess, ProcessVO newProcess) throws CIException,
			ApplicationException {

		// Applies only when the stored DO is flagged as migrated and has the same id as the VO.
		// Type 0 may not change the physical names or types of its variables. Type 6 may not
		// change its resource name, when both sides have a resource, or its BI web service
		// setting. Other types are not restricted.
		if (oldProcess.isMigratedTo61WithMultipleBCs() && oldProcess.getId().equals(newProcess.id)) {
			// Process is not valid, if any of the migrated stuff has changed.
			boolean canSave = true;

			List<Object> validationErrors = new ArrayList<Object>();
			ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());

			if (oldProcess.getProcessType() == 0) {
				// Ensure that we havent changed the name or type of any variables
				if (!isPhysicalNameAndTypeEqual(oldProcess.getInputVariableList(), newProcess.inputVariables)) {
					canSave = false;
				}
				if (!isPhysicalNameAndTypeEqual(oldProcess.getOutputVariableList(), newProcess.outputVariables)) {
					canSave = false;
				}

				if (!canSave) {
					validationErrors.add(
						resource.getResource("validation.migratedSASProcess.readOnly.txt"));
				}
			} else if (oldProcess.getProcessType() == 6) {
				// ensure that the resource and the BI web service setting are unchanged
				if (oldProcess.getResource() != null && newProcess.resource != null 
						&& !oldProcess.getResource().getName().equals(newProcess.resource.name)) {
					canSave = false;
				}
				if (oldProcess.isUseBIWebService() != newProcess.useBIWebService) {
					canSave = false;
				}
				if (!canSave) {
					validationErrors.add(
						resource.getResource("validation.migratedWebProcess.readOnly.txt"));
				}
			}

			if (validationErrors.size() > 0) {
				throw new CIException(resource.getResource("validation.error.txt"), validationErrors, null);
			}
		}
	}

	/**
	 * Checks to ensure that all IBVariableDO and IBVariableVO items have the same physical name and field type
	 */
	private boolean isPhysicalNameAndTypeEqual(List<IBVariableDO> oldVars, List<IBVariableVO> newvars) {
		// Compares the two lists position by position, ignoring case in physical names. Two null
		// lists are equal and one null list is not. For example, old [A:1, B:2] against new [b:2,
		// a:1] is unequal, because A is compared with b at index 0.
		if (oldVars == null && newvars != null) {
			return false;
		} else if (oldVars != null && newvars == null) {
			return false;
		} else if ((oldVars != null) && (newvars != null)) {

			if (oldVars.size() != newvars.size()) {
				return false;
			}

			for (int i = 0; i < oldVars.size(); i++) {
				IBVariableDO oldVar = oldVars.get(i);
				IBVariableVO newVar = newvars.get(i);

				if (!oldVar.getPhysicalName().equalsIgnoreCase(newVar.physicalName)) {
					return false;
				}
				if (oldVar.getType() != newVar.type) {
					return false;
				}
			}
		}

		return true;
	}

	@SuppressWarnings("unchecked")
	public List<ResourceVO> getResources(int processType) throws CIException {
		List<ResourceVO> result = new ArrayList<ResourceVO>();

		try {
			List<ResourceDO> resources = WebAppContext.getInboundAssets().getResources(this.getSID(), processType);
			if (resources != null) {
				for (ResourceDO resourceDO : resources) {
					if (resourceDO instanceof WebServiceResourceDO) {
						result.add(((WebServiceResourceDO) resourceDO).toWebServiceResourceVO());
					} else {
						result.add(resourceDO.toResourceVO());
					}
				}
				final SASStringComparator comparator = SASCollatorFactory.createCollator(LocaleHolder.getLocale());
				if (comparator instanceof SASCollator) {
					SASCollator collator = (SASCollator) comparator;
					collator.setStrength(0);
				}
				
				
			    Collections.sort(result, new Comparator<ResourceVO>(){
			    	public int compare(ResourceVO o1, ResourceVO o2) {
                        return comparator.compare(o1.name, o2.name);
				    }
				});
			}
		} catch (Throwable throwable) {
			handleException(throwable);
		}
		return result;
	}

	/**
	 * Recomputes a process from its activity without saving. Types 10 and 11 are only overlaid,
	 * not refreshed. A never-saved process has all its inputs set to required. For type 0,
	 * problems from validateCode become warnings. The saved and readOnly flags of the input VO are
	 * carried over to the result.
	 */
	public ProcessVO updateProcessFromActivity(ProcessVO process) throws CIException {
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

			// update the process from its activity unless it is a code process
			if (!(processDO.getProcessType() == 10 || processDO.getProcessType() == 11)) {
				processDO = inboundAssets.updateProcessFromActivity(getSID(), processDO);
			}

			// repackage as a processVO and return it
			String rootFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
			result = (ProcessVO) processDO.toProcessVO(rootFolder, true);
			populateArbitrationUDFSelectionTags(getSID(), result, processDO.getArbitrationUDFSelectionTags());

			// when getting inputs, default all fields in the VO to 'required'.
			if (!process.saved) {
				List<IBVariableVO> inputVariables = result.inputVariables;
				if (inputVariables != null) {
					for (IBVariableVO inputVariable : inputVariables) {
						inputVariable.required = true;
					}
				}
			}

			switch (processDO.getProcessType()) {
			case 0:
				// validate the code, and throw any problems that are found back
				// to the user as a problem report.
				ProblemReport validationProblems = validateCode(processDO.getDs2Code());
				if (ProblemReport.hasProblems(validationProblems)) {
					new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
					result.warnings = validationProblems.toProblemReportVO(LocaleHolder.getLocale(), null);
				}
				break;
			default:
				break;
			}
			result.saved = process.saved;
			result.readOnly = process.readOnly;

			return result;
		} catch (Throwable t) {
			handleException(t);
		}
		return null;
	}

	/**
	 * Only types 1 and 7 are synchronized with the latest model or ruleflow; for any other type
	 * null is returned without an error. Problems found during synchronization become warnings
	 * under a localized header, and a clean run clears the warnings explicitly.
	 */
	public ProcessVO updateProcessToLatestVersion(ProcessVO process) throws CIException {
		ProcessVO result = null;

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
					// sync input/output variables with the model
					processDO = inboundAssets.syncModelObject(getSID(), processDO, problemReport);
				} else if (process.processType == 7) {
					// sync input/output variables with the ruleflow
					processDO = inboundAssets.syncBRMObject(getSID(), processDO, problemReport);
				}

				// repackage as a verbose process VO and return it
				String rootFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
				result = (ProcessVO) processDO.toProcessVO(rootFolder, true);

				if (problemReport.hasProblems()) {
					ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder
							.getLocale());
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
	 * Only the attachments staged under the id are rolled back; unlike releaseProcess, no
	 * InboundAssets lock is released.
	 */
	public void releaseEvent(String eventId) throws CIException {
		try {
			AttachmentDelegate delegate = new AttachmentDelegate();
			delegate.rollback(eventId);
		} catch (Throwable throwable) {
			handleException(throwable);
		}
	}

	/**
	 * Same as releaseEvent: rolls back staged attachments only.
	 */
	public void releaseGlobalVariable(String globalVariableId) throws CIException {
		try {
			AttachmentDelegate delegate = new AttachmentDelegate();
			delegate.rollback(globalVariableId);
		} catch (Throwable throwable) {
			handleException(throwable);
		}
	}

	/**
	 * Renames only when the stored name still equals oldName exactly. Otherwise
	 * CANNOT_RENAME_DIFFERENT_NAME is thrown with the expected and the actual name. The event is
	 * saved without force, and assertSaved turns a returned error message into an exception.
	 */
	public void renameEvent(String id, String oldName, String newName) throws CIException {
		try {
			EventVO eventVO = getEvent(id);
			if (!eventVO.name.equals(oldName)) {
				Serializable[] args = { oldName, eventVO.name };
				throw new UserException(ErrorCode.CANNOT_RENAME_DIFFERENT_NAME, args);
			}
			eventVO.name = newName;
			assertSaved(saveEvent(eventVO, false));
		} catch (Throwable th) {
			handleException(th);
		}
	}

	/**
	 * Follows the same compare, rename and save sequence as renameEvent, for global variables.
	 */
	public void renameGlobalVariable(String id, String oldName, String newName) throws CIException {
		try {
			IBVariableVO ibVO = getGlobalVariable(id);
			if (!ibVO.name.equals(oldName)) {
				Serializable[] args = { oldName, ibVO.name };
				throw new UserException(ErrorCode.CANNOT_RENAME_DIFFERENT_NAME, args);
			}
			ibVO.name = newName;
			assertSaved(saveGlobalVariable(ibVO, false));
		} catch (Throwable th) {
			handleException(th);
		}
	}

	public void renameProcess(String id, String oldName, String newName) throws CIException {
		renameProcessOrModel(id, oldName, newName, "GenericProcess.defaultName.txt");
	}

	// A save that returns an error message instead of the saved object is turned into an exception.
	private void assertSaved(Object saveStatus) throws CIException {
		// Only a String signals failure; a VO or null passes without an exception.
		if (saveStatus instanceof String) {
			List<Object> saveErrors = new ArrayList<Object>();
			saveErrors.add(saveStatus);
			throw new CIException((String) saveStatus, saveErrors, null);
		}
	}

	/**
	 * Loads the process through a ProcessPersistenceManager on the session's persistence session,
	 * which also validates the rename from oldName to newName. The VO is then saved under the new
	 * name without force. lockObtained is set only after that load returns, so the finally block
	 * calls releaseProcess only when the load succeeded. A failed release is logged, not thrown.
	 * The objectType argument is not read here.
	 */
	public void renameProcessOrModel(String id, String oldName, String newName, String objectType) throws CIException {
		boolean lockObtained = false;
		try {
			PersistenceSessionDO psdo = MASessionHelper.getMASession(this.getSID()).getPersistenceSessionDO();
			ProcessPersistenceManager persistor = new ProcessPersistenceManager(psdo);
			ProcessDO processDO = (ProcessDO) persistor.loadObjectAndValidateRename(id, oldName, newName);
			lockObtained = true;

			String rootFolderPath = this.getMAUser().getBusinessContext().getRootDataFolderPath();
			ProcessVO processVO = processDO.toProcessVO(rootFolderPath, false);
			populateArbitrationUDFSelectionTags(getSID(), processVO, processDO.getArbitrationUDFSelectionTags());

			processVO.name = newName;
			assertSaved(saveProcess(processVO, false));
		} catch (Throwable th) {
			handleException(th);
		} finally {
			if (lockObtained) {
				try {
					releaseProcess(id);
				} catch (Throwable t) {
					getLog(getSID()).error("could not release lock for process/model " + id, t);
				}
			}
		}
	}

	/**
	 * Uses the same rename path as processes; only the resource key argument differs.
	 */
	public void renameModel(String id, String oldName, String newName) throws CIException {
		renameProcessOrModel(id, oldName, newName, "Model.defaultName.txt");
	}

	/**
	 * Uses the same rename path with the rule group default-name key.
	 */
	public void renameRulesDefinition(String id, String oldName, String newName) throws CIException {
		renameProcessOrModel(id, oldName, newName, "RuleGroup.defaultName.txt");
	}

	// code validation is currently disabled; no problems are reported
	private ProblemReport validateCode(String code) {
		ProblemReport pr = null;

		return pr;
	}
}
