/*
 * Serves chart data and tag explorer definitions. The data methods parse a date range, run a
 * summarized-data command for one tag or event and return its VisHeader. The definition methods
 * fetch, create, update, copy, delete and name definitions through the one injected DAO. Most
 * methods build one command, call execute, then read the result from a getter on that same
 * command. They catch any exception and pass it to PAMException.validateAndThrowPAMException with
 * a method-specific code; if that call returns, the method returns its initial value: null, or an
 * empty string for the name generator.
 */
package com.ralnoro.analytics.mfg.pam.services.impl;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.common.util.TransactionalServiceClass;
import com.ralnoro.analytics.mfg.pam.common.util.id.IDGenerator;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.TagExplorerDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.martmeta.PAMTableMetadataManager;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.ContentMetaItem;
import com.ralnoro.analytics.mfg.pam.model.domain.DataExplorerDefinitionEvent;
import com.ralnoro.analytics.mfg.pam.model.domain.TagExplorerDefinition;
import com.ralnoro.analytics.mfg.pam.model.domain.TagExplorerDefinitionTag;
import com.ralnoro.analytics.mfg.pam.model.dto.ContentTypeItem;
import com.ralnoro.analytics.mfg.pam.model.dto.TagExplorerDefinitionUpdateDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.TagExplorerDefinitionUpdateInfo;
import com.ralnoro.analytics.mfg.pam.model.dto.VisHeader;
import com.ralnoro.analytics.mfg.pam.services.DataVisualizationService;
import com.ralnoro.analytics.mfg.pam.services.command.CreateTagExplorerDefinitionCommand;
import com.ralnoro.analytics.mfg.pam.services.command.DeleteTagExplorerDefinitionCommand;
import com.ralnoro.analytics.mfg.pam.services.command.FetchSummarizedDataForEventCommand;
import com.ralnoro.analytics.mfg.pam.services.command.FetchSummarizedDataForTagCommand;
import com.ralnoro.analytics.mfg.pam.services.command.FetchTagExplorerDefinitionCommand;
import com.ralnoro.analytics.mfg.pam.services.command.FetchTagExplorerDefinitionTagsCommand;
import com.ralnoro.analytics.mfg.pam.services.command.FetchTagExplorerDefinitionWithDetailsCommand;
import com.ralnoro.analytics.mfg.pam.services.command.TagExplorerDefinitionUniqueNameGeneratorCommand;
import com.ralnoro.analytics.mfg.pam.services.command.UpdateTagExplorerDefinitionCommand;
import com.ralnoro.analytics.mfg.pam.services.command.UpdateTagExplorerDefinitionWithAssocCommand;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

@TransactionalServiceClass
public class DataVisualizationServiceImpl implements DataVisualizationService {
	/**
	 * Prefix given to IDGenerator by generateTagExplorerId, which copyTagExplorerDefinition also
	 * uses for each copy's new id.
	 */
	final private static String TAG_EXPLORER_ID_PREFIX = "TE";
	
	// Hibernate DAO
	@Autowired
	private TagExplorerDefinitionDAO tagExplorerDefinitionDAO;

	/**
	 * Finds the metadata manager through the bean locator, not by injection, and builds the tags
	 * group node from the "mainSensorSource" content meta item. The node uses the fixed value 1,
	 * the item's source type code and its UI label.
	 */
	@Override
	public ContentTypeItem getTagContentTypeItem() throws PAMException {
		/*
         * Get the basic information for tags group node
         */
		PAMTableMetadataManager tmm = PAMSpringBeanLocator.getTableMetadataManager();
		ContentMetaItem cmi = tmm.getContentMetaItemByTypeCode("mainSensorSource");
		// A missing item is reported at once as configuration-not-ready; this method has no
		// try/catch, so the PAMException goes straight to the caller.
		if ( cmi == null )
			throw new PAMException(PAMExceptionCode.PAMEXCEPTION_CONFIGURATION_NOT_READY_TXT);
		return new ContentTypeItem(1, cmi.getContentSourceTypeCode(), cmi.getTableUILabel());
	}

	/**
	 * Returns the id from IDGenerator, or null if that call fails and the exception handler
	 * returns without throwing.
	 */
	@Override
	public String generateTagExplorerId() throws PAMException {
		String id = null;
		try {
			id = IDGenerator.generateUniqueID(TAG_EXPLORER_ID_PREFIX);
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.RUNTIME_GENERAL_EXCEPTION_TXT);
		}
		return id;
	}

	/**
	 * Counts for an event over a date range. It shares parsing and error handling with
	 * getDataForEvent but builds its command with true and -1.
	 */
	@Override
	public VisHeader getCountForEvent(String assetId, String assetSourceTypeCode, String eventId, String eventSourceTypeCode,
			String startDate, String endDate, int pointCountMax) throws PAMException {
		VisHeader data = null;
		try {
			//parse start and end dates
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			// The pattern above means month/day/four-digit year and 24-hour time. A new formatter
			// is built per call because SimpleDateFormat is not thread-safe. Parsing is lenient by
			// default, so out-of-range fields roll over instead of failing.
			Date startDt = null;
			Date endDt = null;
			try {
				startDt = formatter.parse(startDate);
				endDt = formatter.parse(endDate);
			} catch (ParseException e) {
				// The wrapped ParseException is caught by the outer catch, so a bad date reaches
				// the handler with the event code like any other failure.
				throw new PAMException(e);
			}
 			// Differs from getDataForEvent only in passing true and -1 where that method passes
 			// false and pointCountMax.
 			FetchSummarizedDataForEventCommand cmd = new FetchSummarizedDataForEventCommand(true, assetId, assetSourceTypeCode, eventId,
					eventSourceTypeCode,
					startDt, endDt, -1);
			cmd.execute();
			data = cmd.getEventData();
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_GET_DATA_POINTS_EVENT_TXT);
		}
        return data;
	}

	/**
	 * Tag counterpart of getCountForEvent: the same date parsing, then the tag command with true
	 * and -1.
	 */
	@Override
	public VisHeader getCountForTag(String tagTypeCode, String tagId, String startDate, String endDate, int pointCountMax) throws PAMException {
		VisHeader data = null;
		try {
			//parse start and end dates
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			Date startDt = null;
			Date endDt = null;
			try {
				startDt = formatter.parse(startDate);
				endDt = formatter.parse(endDate);
			} catch (ParseException e) {
				throw new PAMException(e);
			}
 			// Mirrors getDataForTag except for the true flag and the -1 in place of pointCountMax.
 			FetchSummarizedDataForTagCommand cmd = new FetchSummarizedDataForTagCommand(true, tagTypeCode, tagId,
					startDt, endDt, -1);
			cmd.execute();
			data = cmd.getTagData();
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_GET_DATA_POINTS_TAG_TXT);
		}
        return data;
	}

	/**
	 * Data points for an event over a date range, with the caller's pointCountMax forwarded to the
	 * command.
	 */
	@Override
	public VisHeader getDataForEvent(String assetId, String assetSourceTypeCode, String eventId, String eventSourceTypeCode,
			String startDate, String endDate, int pointCountMax) throws PAMException {
		VisHeader data = null;
		try {
			//parse start and end dates
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			Date startDt = null;
			Date endDt = null;
			try {
				startDt = formatter.parse(startDate);
				endDt = formatter.parse(endDate);
			} catch (ParseException e) {
				throw new PAMException(e);
			}
 			// The false flag and pointCountMax are the only differences from the call in
 			// getCountForEvent.
 			FetchSummarizedDataForEventCommand cmd = new FetchSummarizedDataForEventCommand(false, assetId, assetSourceTypeCode, eventId,
					eventSourceTypeCode,
					startDt, endDt, pointCountMax);
			cmd.execute();
			data = cmd.getEventData();
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_GET_DATA_POINTS_EVENT_TXT);
		}
        return data;
	}

	/**
	 * Data points for a tag, with the caller's pointCountMax forwarded. Failures use the tag error
	 * code.
	 */
	@Override
	public VisHeader getDataForTag(String tagTypeCode, String tagId, String startDate, String endDate, int pointCountMax) throws PAMException {
		VisHeader data = null;
		try {
			//parse start and end dates
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			Date startDt = null;
			Date endDt = null;
			try {
				startDt = formatter.parse(startDate);
				endDt = formatter.parse(endDate);
			} catch (ParseException e) {
				throw new PAMException(e);
			}
 			FetchSummarizedDataForTagCommand cmd = new FetchSummarizedDataForTagCommand(false, tagTypeCode, tagId,
					startDt, endDt, pointCountMax);
			cmd.execute();
			data = cmd.getTagData();
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_GET_DATA_POINTS_TAG_TXT);
		}
        return data;
	}

	/**
	 * Lists every definition the fetch command returns through the DAO. Returns null if the
	 * command fails and the handler returns.
	 */
	@Override
	public List<TagExplorerDefinition> getAllTagExplorerDefinitions() throws PAMException {
		List<TagExplorerDefinition> tagExplorerDefList = null;
		try {
			FetchTagExplorerDefinitionCommand command = new FetchTagExplorerDefinitionCommand(tagExplorerDefinitionDAO);
			
			//execute the command
			command.execute();
			
			//fetch tag explorer definitions from command
			tagExplorerDefList = command.getTagExplorerDefinitions();
		} catch (Exception e) {
		    PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_TE_DEFINITION_TXT);
		}
		return tagExplorerDefList;
	}
	
	/**
	 * Fetches the tags of one definition by id.
	 */
	@Override
	public List<TagExplorerDefinitionTag> getTagsForTagExplorerDefinition(String tagExplorerDefinitionId) throws PAMException {
		List<TagExplorerDefinitionTag> tagExplorerDefTagsList = null;
		try {
			FetchTagExplorerDefinitionTagsCommand command = new FetchTagExplorerDefinitionTagsCommand(tagExplorerDefinitionId,
					tagExplorerDefinitionDAO);
			
			//execute the command
			command.execute();
			
			//fetch tag explorer definition tags from command
			tagExplorerDefTagsList = command.getTagExplorerDefinitionTags();
		} catch (Exception e) {
		    PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_TE_DEF_TAGS_TXT);
		}
		return tagExplorerDefTagsList;
	}

	/**
	 * Fetches one definition with its details by id.
	 */
	@Override
	public TagExplorerDefinition getTagExplorerDefinitionWithDetails(String tagExplorerDefinitionId) throws PAMException {
		TagExplorerDefinition tagExplorerDef = null;
		try {
			FetchTagExplorerDefinitionWithDetailsCommand command = new FetchTagExplorerDefinitionWithDetailsCommand(tagExplorerDefinitionId,
					tagExplorerDefinitionDAO);
			//execute the command
			command.execute();
			
			//fetch tag explorer definition from command
			tagExplorerDef = command.getTagExplorerDefinition();
		} catch (Exception e) {
		    // This reuses the error code of the tag fetch above, so the two failures look alike to
		    // the caller.
		    PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_TE_DEF_TAGS_TXT);
		}
		return tagExplorerDef;
	}

	/**
	 * Persists a new definition through the create command. It returns the object the command
	 * holds after execute, which the caller should use instead of the argument.
	 */
	@Override
	public TagExplorerDefinition saveTagExplorerDefinition(
			TagExplorerDefinition tagExplorer) throws PAMException {
		TagExplorerDefinition tagExplorerDefinition = null;
		try {
			CreateTagExplorerDefinitionCommand command = new CreateTagExplorerDefinitionCommand(tagExplorerDefinitionDAO, tagExplorer);
			
			//execute the command
			command.execute();

			//fetch tag explorer definition which is created after DB operation
			tagExplorerDefinition = command.getTagExplorerDefinition();
			
		} catch (Exception e) {
		    PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_SAVE_TAG_EXPLORERDEF_TXT);
		}
		return tagExplorerDefinition;
	}

	/**
	 * Updates a definition's own fields and returns the command's updated object.
	 */
	@Override
	public TagExplorerDefinition updateTagExplorerDefinition(TagExplorerDefinition tagExplorer) throws PAMException {
		TagExplorerDefinition tagExplorerDefinition = null;
		try {
			UpdateTagExplorerDefinitionCommand command = new UpdateTagExplorerDefinitionCommand(tagExplorerDefinitionDAO, tagExplorer);
			
			//execute the command
			command.execute();
			
			//fetch tag explorer definition which is updated after DB operation
			tagExplorerDefinition = command.getTagExplorerDefinition();
			
		} catch (Exception e) {
		    PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_UPDATE_TAG_EXPLORERDEF_TXT);
		}
		return tagExplorerDefinition;
	}

	/**
	 * Builds a TagExplorerDefinitionUpdateInfo from the DTO and runs it as one update. The update
	 * covers the definition, a flag for whether its properties change, and added and deleted tags
	 * and events.
	 */
	@Override
	public TagExplorerDefinition updateTagExplorerDefinitionWithAssociations(TagExplorerDefinitionUpdateDTO tagExplorerUpdateDTO)
			throws PAMException {
		TagExplorerDefinition tagExplorerDefinition = null;
		try {
			//Initialize the update is used by update command
			TagExplorerDefinitionUpdateInfo tagExplorerDefinitionUpdateInfo = new TagExplorerDefinitionUpdateInfo();
			
			// Add tag explorer
			tagExplorerDefinitionUpdateInfo.setTagExplorer(tagExplorerUpdateDTO.getTagExplorerDefinition());
			
			// Add isUpdatePropertiesRequired
			tagExplorerDefinitionUpdateInfo.setIsUpdateTagExplorerProperties(tagExplorerUpdateDTO.getIsUpdateTagExplorerDefinitionProperties());

			// Tags and events go in separate maps, keyed by operation code. A null list leaves its
			// key out, so all-null lists give two empty maps and only the properties part is left
			// to act on.
			Map<Integer, List<TagExplorerDefinitionTag>> updateTags = new HashMap<Integer, List<TagExplorerDefinitionTag>>();
			Map<Integer, List<DataExplorerDefinitionEvent>> updateEvents = new HashMap<Integer, List<DataExplorerDefinitionEvent>>();
			
			// keys are DAO operation codes
			if (tagExplorerUpdateDTO.getAddedTags() != null)
				updateTags.put(19, tagExplorerUpdateDTO.getAddedTags());
			if (tagExplorerUpdateDTO.getDeletedTags() != null)
				updateTags.put(20, tagExplorerUpdateDTO.getDeletedTags());
			if (tagExplorerUpdateDTO.getAddedEvents() != null)
				updateEvents.put(31, tagExplorerUpdateDTO.getAddedEvents());
			if (tagExplorerUpdateDTO.getDeletedEvents() != null)
				updateEvents.put(32, tagExplorerUpdateDTO.getDeletedEvents());
			tagExplorerDefinitionUpdateInfo.setUpdateTags(updateTags);
			tagExplorerDefinitionUpdateInfo.setUpdateEvents(updateEvents);
			
			// The command receives the whole update info and the shared DAO.
			UpdateTagExplorerDefinitionWithAssocCommand command = new UpdateTagExplorerDefinitionWithAssocCommand(tagExplorerDefinitionDAO, tagExplorerDefinitionUpdateInfo);
			
			//execute the command
			command.execute();
			
			//fetch tag explorer definition which is updated after DB operation
			tagExplorerDefinition = command.getTagExplorerDefinitionUpdateInfo().getTagExplorer();
			
		} catch (Exception e) {
		    PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_UPDATE_TAG_EXPLORERDEF_TXT);
		}
		return tagExplorerDefinition;
	}
	
	/**
	 * Deletes through the delete command. Nothing is returned, and a failure is reported with the
	 * delete code.
	 */
	@Override
	public void deleteTagExplorerDefinition(TagExplorerDefinition tagExplorer) throws PAMException {
		try {
			DeleteTagExplorerDefinitionCommand command = new DeleteTagExplorerDefinitionCommand(tagExplorerDefinitionDAO, tagExplorer);
			
			//execute the command
			command.execute();
		} catch (Exception e) {
		    PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_DELETE_TAG_EXPLORERDEF_TXT);
		}
	}

	/**
	 * Loads the source definition with all its associations, copies it under a fresh id, gives the
	 * copy the new name and saves it. Example: with source id S and name N, the copy gets an id
	 * from generateTagExplorerId and name N, and is saved before being returned.
	 */
	@Override
	public TagExplorerDefinition copyTagExplorerDefinition(String explorerDefinitionId, String newExplorerDefinitionName) throws PAMException {
		TagExplorerDefinition teCopy = null;
		try {
			TagExplorerDefinition ted = tagExplorerDefinitionDAO.findTagExplorerDefinitionByIdWithAllAssociations(explorerDefinitionId);
			// A null result from the DAO makes this line throw a NullPointerException, which the
			// catch below reports with the copy code.
			teCopy = ted.copy(generateTagExplorerId());
			teCopy.setTagExplorerName(newExplorerDefinitionName);
			// The object returned by the save is not kept; teCopy is returned. A failure inside
			// the save goes through that method's own handler with the save code first, and
			// anything it throws then reaches the catch below.
			saveTagExplorerDefinition(teCopy);
		} catch (Exception e) {
		    PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_COPY_TAG_EXPLORERDEF_TXT);
		}
		return teCopy;
	}

	/**
	 * Asks the name generator command for a unique name based on the source definition's name. The
	 * name is set on the command before execute, and the result is read after. Returns an empty
	 * string if the command fails and the handler returns.
	 */
	@Override
	public String getCopyTagExplorerDefinitionAutoGeneratedName(String sourceTagExplorerDefinitionName) throws PAMException {
		String teName = "";
		try {
			TagExplorerDefinitionUniqueNameGeneratorCommand uniqueNameGeneratorCmd =
					new TagExplorerDefinitionUniqueNameGeneratorCommand(tagExplorerDefinitionDAO);

			uniqueNameGeneratorCmd.setCurrentTagExplorerDefinitionName(sourceTagExplorerDefinitionName);
			uniqueNameGeneratorCmd.execute();
			teName =  uniqueNameGeneratorCmd.getUniqueTagExplorerDefinitionName();
		} catch (Exception e) {
		    PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_TE_COPY_GEN_NAME_TXT);
		}
		return teName;

	}
	
}
