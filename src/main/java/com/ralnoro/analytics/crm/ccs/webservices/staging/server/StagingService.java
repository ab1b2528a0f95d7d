package com.ralnoro.analytics.crm.ccs.webservices.staging.server;

import com.ralnoro.analytics.crm.ccs.webservices.staging.client.RetrieveTreatmentsResponse;
import com.ralnoro.analytics.crm.ccs.webservices.staging.client.StagingData;
import com.ralnoro.analytics.crm.ccs.webservices.staging.client.StagingExceptionHolder;
import com.ralnoro.analytics.crm.ccs.webservices.staging.client.StagingServiceInterface;
import com.ralnoro.analytics.crm.ccs.webservices.staging.client.TreatmentLookupKey;
import com.ralnoro.analytics.crm.ccs.webservices.staging.client.Treatments;
import com.ralnoro.ci.services.staging.dataobjects.DisplayValuePair;
import com.ralnoro.ci.services.staging.dataobjects.ListUdf;
import com.ralnoro.ci.services.staging.dataobjects.StagedTreatment;
import com.ralnoro.ci.services.staging.dataobjects.Treatment;
import com.ralnoro.ci.services.staging.dataobjects.Udf;
import com.ralnoro.ci.services.staging.dataobjects.UdfTypes;
import com.ralnoro.ci.services.staging.tasking.TaskManager;
import com.ralnoro.ci.services.staging.tasking.TreatmentRemovalTask;
import com.ralnoro.ci.services.staging.tasking.TreatmentRetrievalTask;
import com.ralnoro.ci.services.staging.tasking.TreatmentStorageTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * This is the central controller class for the staging webservice.  All requests are processed
 * through this class and farmed out to the appropriate task object to fulfill the request.
 */
public class StagingService implements StagingServiceInterface {

	private static final Logger log = Logger.getLogger(StagingService.class);

	/**
	 * This method returns all treatments for the given treatment lookup key.  See the
	 * web services definition for details.
	 * @param treatmentLookupKey Lookup key point to what treatments to retrieve
	 * @return A response holding the treatments and their staging data
	 * @throws StagingExceptionHolder All exceptions that happen in the tasking or response
	 * generation are thrown as SOAP faults
	 */
	@Override
	public RetrieveTreatmentsResponse retrieveTreatments(TreatmentLookupKey treatmentLookupKey) throws StagingExceptionHolder {
		log.trace("-> retrieveTreatments()");

		logLookupKey(treatmentLookupKey);

		// The task is built before the try, so an exception from the key getters or the
		// constructor is not wrapped in StagingExceptionHolder.
		TreatmentRetrievalTask task = new TreatmentRetrievalTask(treatmentLookupKey.getBusinessContextCode(),
				treatmentLookupKey.getChannelCode(), treatmentLookupKey.getSubjectIdCode(),
				treatmentLookupKey.getSubjectIds(), treatmentLookupKey.getSubjectHashSalt(),
				treatmentLookupKey.getDate());

		try {

			// The task runs on the calling thread, and the response is built from its result.
			List<StagedTreatment> treatmentList = task.call();

			return generateResponseObjects(treatmentList);

		} catch (Exception e) {

			log.error("Error retrieving treatments from task.", e);

			// Only Exceptions are wrapped as faults. Errors pass through unwrapped.
			throw new StagingExceptionHolder(e);

		} finally {

			log.trace("<- retrieveTreatments()");

		}

	}

	/**
	 * Take the given treatment lookup key and add all treatments in the given list to the
	 * underlying database/cache.
	 * @param treatmentLookupKey Treatment lookup key
	 * @param treatments A list of treatments
	 */
	@Override
	public void addTreatments(TreatmentLookupKey treatmentLookupKey, StagingData stagingData, Treatments treatments) {

		log.trace("-> addTreatments()");

		logLookupKey(treatmentLookupKey);

		// This conversion runs outside the try. Malformed input lists throw straight to the
		// caller, while only task construction and submission failures are caught below.
		List<StagedTreatment> treatmentList = generateStagedDataObjects(stagingData, treatments);

		try {

			TreatmentStorageTask task = new TreatmentStorageTask(treatmentLookupKey.getBusinessContextCode(),
					treatmentLookupKey.getChannelCode(), treatmentLookupKey.getSubjectIdCode(),
					treatmentLookupKey.getSubjectIds(), treatmentLookupKey.getSubjectHashSalt(),
					treatmentList);

			// The outcome is never reported to the caller. Any Throwable here, including an Error,
			// is logged and swallowed.
			TaskManager.getTaskManager().submit(task);

		} catch (Throwable e) {

			log.error("Problem constructing and submitting storage task.", e);

		}

		log.trace("<- addTreatments()");

	}

	/**
	 * Generates a nice, pretty printed version of the lookup key.
	 * @param lookup The treatment lookup key
	 */
	private void logLookupKey(TreatmentLookupKey lookup) {

		// The message is built only when trace is on, so with trace off a null subject id list
		// does not fail here.
		if (log.isTraceEnabled()) {

			StringBuilder message = new StringBuilder();

			message.append("\n");

			if (lookup.getBusinessContextCode() != null) {

				message.append("Business Context code: ");
				message.append(lookup.getBusinessContextCode());
				message.append("\n");

			}

			if (lookup.getChannelCode() != null) {

				message.append("Channel code: ");
				message.append(lookup.getChannelCode());
				message.append("\n");

			}

			message.append("Subject ID code: ");
			message.append(lookup.getSubjectIdCode());
			message.append("\n");

			message.append("Subject ID: ");

			for (int x = 0; x < lookup.getSubjectIds().size(); x++) {

				if (x != 0) {

					message.append(", ");

				}

				message.append(lookup.getSubjectIds().get(x));

			}

			message.append("\n");

			// The salt itself is never written to the log
			message.append("Subject Hash: ");
			// A null salt appends "null", so the log still shows whether a salt was supplied.
			message.append(lookup.getSubjectHashSalt() == null ? null : "[hidden]");

			message.append("\n");

			message.append("Date: ");
			message.append(lookup.getDate());

			log.trace("Lookup Key: " + message.toString());

		}

	}

	/**
	 * Take a rudimentary list of treatments and transform it into a list of
	 * StagedTreatment objects.
	 * @param treatments The incoming serialized treatments
	 * @return A list of full fledged StagedTreatment objects
	 */
	@SuppressWarnings("unchecked")
	List<StagedTreatment> generateStagedDataObjects(StagingData staging, Treatments treatments) {

		List<StagedTreatment> list = new ArrayList<StagedTreatment>();

		Treatment newTreatment = null;

		String udfId, udfTag, udfType, udfColumn;

		Boolean dynamic, required;

		String column, description, linkText, linkUrl, imageUrl, folder, parentFolder;

		UdfTypes udfTypeEnum = null;

		// The wire format is a set of flat parallel lists. Per-treatment fields are indexed by
		// treatmentCount. UDF attributes (name, id, tag, type, column, flags) are indexed by
		// udfCounter, which runs across all treatments and is never reset. Each value kind has its
		// own cursor: characterUdfCounter, numericUdfCounter, booleanUdfCounter and
		// dateTimeUdfCounter, plus listCounter for list ids and item counts. For example, if
		// treatment A has udfCount 2 (STRING, LINK) and treatment B has udfCount 1 (LIST with 2
		// items), then characterUdfValues holds 7 entries: the string, the link display and actual
		// values, then d1, a1, d2, a2. udfCounter runs 0..2 and listCounter ends at 1.
		int treatmentCount = 0, udfCounter = 0, listCounter = 0, characterUdfCounter = 0,
				numericUdfCounter = 0, booleanUdfCounter = 0, dateTimeUdfCounter = 0;

		for (treatmentCount = 0; treatmentCount < treatments.getCode().size(); treatmentCount++) {

			if (log.isTraceEnabled()) {

				log.trace("Processing treatment: " + treatments.getCode().get(treatmentCount) + " with name: " + treatments.getName().get(treatmentCount));

			}

			// If udfCount is shorter than the code list, the missing entry means the treatment has
			// no UDFs and no cursor moves.
			List<Udf<?>> udfs = new LinkedList<Udf<?>>();

			// Take each Udf and add it to here
			if (treatments.getUdfCount().size() > treatmentCount) { // There is a Udf count

				// For each treatment, there is a number of udfs by count starting at udfCounter
				for (int x = 0; x < treatments.getUdfCount().get(treatmentCount); x++) {

					if (log.isTraceEnabled()) {

						// The name is read at udfCounter without a size check, so udfNames must
						// hold an entry for every counted UDF.
						log.trace("Processing udf: " + treatments.getUdfNames().get(udfCounter));

					}

					// Determine Udf type and build the right Udf value
					Object value = null;

					// These attribute lists may be shorter than udfNames. A missing entry becomes
					// null rather than an index error.
					udfId = (treatments.getUdfIds().size() > udfCounter) ? treatments.getUdfIds().get(udfCounter) : null;
					udfTag = (treatments.getUdfTags().size() > udfCounter) ? treatments.getUdfTags().get(udfCounter) : null;
					udfType = (treatments.getUdfTypes().size() > udfCounter) ? treatments.getUdfTypes().get(udfCounter) : null;
					udfColumn = (treatments.getUdfColumnNames().size() > udfCounter) ? treatments.getUdfColumnNames().get(udfCounter) : null;
					dynamic = (treatments.getUdfDynamicFlags().size() > udfCounter) ? treatments.getUdfDynamicFlags().get(udfCounter) : null;
					required = (treatments.getUdfRequiredFlags().size() > udfCounter) ? treatments.getUdfRequiredFlags().get(udfCounter) : null;

					// Empty strings are turned back into null because generateTreatments writes ""
					// for null ids, tags and columns.
					if (udfId != null && udfId.length() == 0) {

						udfId = null;

					}

					if (udfTag != null && udfTag.length() == 0) {

						udfTag = null;

					}

					if (udfColumn != null && udfColumn.length() == 0) {

						udfColumn = null;

					}

					// Enum.valueOf needs an exact constant name and throws on null or unknown
					// names. It runs before the case-insensitive checks below, so one bad type
					// fails the whole request.
					udfTypeEnum = UdfTypes.valueOf(udfType);

					// A type that matches no branch leaves value null, and that UDF is dropped
					// from the treatment.
					if(treatments.getUdfTypes().get(udfCounter).equalsIgnoreCase("STRING")) {

						// Value is a string
						value = new Udf(udfId, treatments.getUdfNames().get(udfCounter), udfTypeEnum, udfTag, udfColumn, dynamic, required,
								treatments.getCharacterUdfValues().get(characterUdfCounter++)); // Post increment important here!

					} else if(treatments.getUdfTypes().get(udfCounter).equalsIgnoreCase("LINK")) {

						// Value is a link
						value = new Udf(udfId, treatments.getUdfNames().get(udfCounter), udfTypeEnum, udfTag, udfColumn, dynamic, required,
								new DisplayValuePair(treatments.getCharacterUdfValues().get(characterUdfCounter++),
										treatments.getCharacterUdfValues().get(characterUdfCounter++)));

					} else if(treatments.getUdfTypes().get(udfCounter).equalsIgnoreCase("LIST")) {

						// Value is a list
						List<DisplayValuePair> listItems = new LinkedList<DisplayValuePair>();

						// Each LIST UDF takes the next item count and list id in order. Each item
						// takes two character values, display first, then actual. Java evaluates
						// arguments left to right, so that order is fixed and matches the write
						// order in generateTreatments.
						for (int y = 0; y < treatments.getUdfListValueCounts().get(listCounter); y++) {

							listItems.add(
									new DisplayValuePair(treatments.getCharacterUdfValues().get(characterUdfCounter++),
											treatments.getCharacterUdfValues().get(characterUdfCounter++))
							);

						}

						value = new ListUdf(udfId, treatments.getUdfNames().get(udfCounter), udfTag, udfColumn,
								treatments.getUdfListIds().get(listCounter), dynamic, required, listItems);

						// Advanced only after the list id is read, so the count and the id stay
						// paired. A count of 0 still consumes a list id.
						listCounter++;

					} else if(treatments.getUdfTypes().get(udfCounter).equalsIgnoreCase("NUMBER") ||
							treatments.getUdfTypes().get(udfCounter).equalsIgnoreCase("NUMERIC")) {

						// Value is a number
						value = new Udf(udfId, treatments.getUdfNames().get(udfCounter), udfTypeEnum, udfTag,
								udfColumn, dynamic, required, treatments.getNumericUdfValues().get(numericUdfCounter++));

					} else if(treatments.getUdfTypes().get(udfCounter).equalsIgnoreCase("BOOLEAN")) {

						// Value is a boolean udf
						value = new Udf(udfId, treatments.getUdfNames().get(udfCounter), udfTypeEnum, udfTag,
								udfColumn, dynamic, required, treatments.getBooleanUdfValues().get(booleanUdfCounter++));

					} else if(treatments.getUdfTypes().get(udfCounter).equalsIgnoreCase("DATE")) {

						// Value is a dateTime udf
						value = new Udf(udfId, treatments.getUdfNames().get(udfCounter), udfTypeEnum, udfTag,
								udfColumn, dynamic, required, treatments.getDateUdfValues().get(dateTimeUdfCounter++));

					}

					if (value != null) {

						((List) udfs).add(value);

					}

					// This advances even for a skipped UDF, which keeps the attribute lists
					// aligned with the next UDF.
					udfCounter++;

				} // End first inner for loop

			}

			// Now create a treatment and add it to the list
			column = (treatments.getColumn().size() > treatmentCount) ? treatments.getColumn().get(treatmentCount) : null;
			// These per-treatment fields are optional lists. Short lists and empty strings both
			// become null, mirroring the "" that generateTreatments writes for null.
			description = (treatments.getDescription().size() > treatmentCount) ? treatments.getDescription().get(treatmentCount) : null;
			linkText = (treatments.getUrlTxt().size() > treatmentCount) ? treatments.getUrlTxt().get(treatmentCount) : null;
			linkUrl = (treatments.getUrl().size() > treatmentCount) ? treatments.getUrl().get(treatmentCount) : null;
			imageUrl = (treatments.getImageUrl().size() > treatmentCount) ? treatments.getImageUrl().get(treatmentCount) : null;
			folder = (treatments.getFolder().size() > treatmentCount) ? treatments.getFolder().get(treatmentCount) : null;
			parentFolder = (treatments.getParentFolder().size() > treatmentCount) ? treatments.getParentFolder().get(treatmentCount) : null;

			if (description != null && description.length() == 0) {

				description = null;

			}

			if (column != null && column.length() == 0) {

				column = null;

			}

			if (linkText != null && linkText.length() == 0) {

				linkText = null;

			}

			if (linkUrl != null && linkUrl.length() == 0) {

				linkUrl = null;

			}

			if (imageUrl != null && imageUrl.length() == 0) {

				imageUrl = null;

			}

			if (folder != null && folder.length() == 0) {

				folder = null;

			}

			if (parentFolder != null && parentFolder.length() == 0) {

				parentFolder = null;

			}

			// guid, surrogateKey, code, name, contributorSurrogateKey, the four dates and
			// trackingCode need an entry for every code index, or this throws. surrogateKey and
			// contributorSurrogateKey are not turned from "" back into null.
			newTreatment = new Treatment(treatments.getGuid().get(treatmentCount),
					treatments.getSurrogateKey().get(treatmentCount),
					treatments.getCode().get(treatmentCount),
					treatments.getName().get(treatmentCount),
					column, description, linkText, linkUrl, imageUrl, folder, parentFolder,
					treatments.getContributorSurrogateKey().get(treatmentCount),
					treatments.getStartDate().get(treatmentCount),
					treatments.getEndDate().get(treatmentCount),
					treatments.getTargetStartDate().get(treatmentCount),
					treatments.getTargetEndDate().get(treatmentCount),
					treatments.getTrackingCode().get(treatmentCount), udfs);

			// Wrap the treatment with its stage date and count
			StagedTreatment staged = new StagedTreatment(newTreatment, staging.getDate().get(treatmentCount), staging.getCount().get(treatmentCount));

			if (log.isTraceEnabled()) {

				StringBuilder builder = new StringBuilder();
				builder.append("Generated treatment ");
				builder.append(treatments.getCode().get(treatmentCount));
				builder.append(" with following stage date: ");
				builder.append(staging.getDate().get(treatmentCount));
				log.trace(builder);

			}

			list.add(staged);

			if (log.isDebugEnabled()) {

				log.debug("Created new treatment " + newTreatment.getCode() + " with " + newTreatment.getUdfs().size() + " udfs.");

			}

		}

		return list;

	}

	/**
	 * Generate a response object to the requestor for a retrieve treatment method call.
	 * @param treatmentList List of Treatment objects
	 * @return RetrieveTreatmentResponse A proper web services response object
	 */
	RetrieveTreatmentsResponse generateResponseObjects(List<StagedTreatment> treatmentList) {

		RetrieveTreatmentsResponse response = new RetrieveTreatmentsResponse();

		StagingData stageData = new StagingData();

		response.setStagingData(stageData);
		// Treatments and staging data are filled from the same list in the same order, so index i
		// in each describes the same treatment.
		response.setTreatments(generateTreatments(treatmentList));

		for (StagedTreatment s : treatmentList) {

			// A null staged count throws here.
			stageData.getCount().add(s.getStagedCount().intValue());
			stageData.getDate().add(s.getStagedDate().get());

		}

		return response;

	}

	/**
	 * Take a list of treatments and generate a treatments response object, which contains
	 * an abstract serialized version of a treatment.
	 * @param treatmentList The treatment list to be serialized
	 * @return A serialized Treatments object
	 */
	@SuppressWarnings("unchecked")
	Treatments generateTreatments(List<StagedTreatment> treatmentList) {

		Treatments treatments = new Treatments();

		for (StagedTreatment s : treatmentList) {

			Treatment t = s.getTreatment();

			// Add base objects
			treatments.getGuid().add(t.getGuid());
			treatments.getCode().add(t.getCode());
			treatments.getName().add(t.getName());
			treatments.getTrackingCode().add(t.getTrackingCode());

			treatments.getStartDate().add((t.getStartDate() == null) ? null : t.getStartDate());
			treatments.getEndDate().add((t.getEndDate() == null) ? null : t.getEndDate());
			treatments.getTargetStartDate().add((t.getTargetStartDate() == null) ? null : t.getTargetStartDate());
			treatments.getTargetEndDate().add((t.getTargetEndDate() == null) ? null : t.getTargetEndDate());

			if (log.isTraceEnabled()) {

				StringBuilder builder = new StringBuilder();
				builder.append("Retrieved treatment ");
				builder.append(t.getCode());
				builder.append(" with following stage date: ");
				builder.append(s.getStagedDate());
				log.trace(builder);

			}

			// Optional strings are sent as "" instead of null. The reading side turns "" back into
			// null for most of them.
			treatments.getSurrogateKey().add((t.getSurrogateKey() == null) ? "" : t.getSurrogateKey());
			treatments.getColumn().add((t.getColumn() == null) ? "" : t.getColumn());
			treatments.getDescription().add((t.getDescription() == null) ? "" : t.getDescription());
			treatments.getUrlTxt().add((t.getLinkText() == null) ? "" : t.getLinkText());
			treatments.getUrl().add((t.getLinkUrl() == null) ? "" : t.getLinkUrl());
			treatments.getImageUrl().add((t.getImageUrl() == null) ? "" : t.getImageUrl());
			treatments.getFolder().add((t.getFolder() == null) ? "" : t.getFolder());
			treatments.getParentFolder().add((t.getParentFolder() == null) ? "" : t.getParentFolder());
			treatments.getContributorSurrogateKey().add((t.getContributorSurrogateKey() == null) ? "" : t.getContributorSurrogateKey());

			// Work the udfs on the treatment
			int udfCount = 0;

			// Every treatment adds exactly one udfCount entry, including 0, so the reading side
			// can skip UDF processing for it.
			for (Udf<?> udf : t.getUdfs()) {

				udfCount++;

				// Need to pull value field(s) out of the udf based on what it is
				treatments.getUdfNames().add(udf.getName());
				treatments.getUdfIds().add((udf.getId() == null) ? "" : udf.getId());
				treatments.getUdfColumnNames().add((udf.getColumn() == null) ? "" : udf.getColumn());
				// Null flags are sent as false, so a null flag comes back as false.
				treatments.getUdfDynamicFlags().add((udf.isDynamic() == null) ? false : udf.isDynamic());
				treatments.getUdfRequiredFlags().add((udf.isRequired() == null) ? false : udf.isRequired());
				treatments.getUdfTags().add((udf.getTag() == null) ? "" : udf.getTag());

				// NUMERIC is written as "NUMBER". generateStagedDataObjects accepts both
				// spellings.
				if (udf.getType().equals(UdfTypes.STRING)) {

					// Add to character udf list string datatype
					treatments.getUdfTypes().add("STRING");
					treatments.getCharacterUdfValues().add((String)udf.getValue());

				} else if (udf.getType().equals(UdfTypes.NUMERIC)) {

					// Add to numerical udf list number datatype
					treatments.getUdfTypes().add("NUMBER");
					treatments.getNumericUdfValues().add((Double)udf.getValue());

				} else if (udf.getType().equals(UdfTypes.DATE)) {

					// Add to date udf list date datatype
					treatments.getUdfTypes().add("DATE");
					treatments.getDateUdfValues().add((Date)udf.getValue());

				} else if (udf.getType().equals(UdfTypes.BOOLEAN)) {

					// Add to boolean udf list boolean datatype
					treatments.getUdfTypes().add("BOOLEAN");
					treatments.getBooleanUdfValues().add((Boolean)udf.getValue());

				} else if (udf.getType().equals(UdfTypes.LINK)) {

					// Add to character udf list link datatype extract information from DisplayValuePair
					treatments.getUdfTypes().add("LINK");
					// Display value first, then actual, matching the two reads in
					// generateStagedDataObjects.
					DisplayValuePair value = (DisplayValuePair)udf.getValue();

					treatments.getCharacterUdfValues().add(value.getDisplayValue());
					treatments.getCharacterUdfValues().add(value.getActualValue());

				} else if (udf.getType().equals(UdfTypes.LIST)) {

					// Add to character udf list list datatype
					treatments.getUdfTypes().add("LIST");

					// Add ListUdf stuff.
					ListUdf list = (ListUdf)(Object)udf;

					// Add listId
					treatments.getUdfListIds().add(list.getListId());

					// Add list of all values extracted as DisplayValuePairs
					int listVariableCount = 0;

					// The item count is added after the items, and each item adds two character
					// values.
					for (DisplayValuePair value : (List<DisplayValuePair>)(List)list.getValue()) {

						listVariableCount++;

						treatments.getCharacterUdfValues().add(value.getDisplayValue());
						treatments.getCharacterUdfValues().add(value.getActualValue());

					}

					// Add count of listValues
					treatments.getUdfListValueCounts().add(listVariableCount);

				}

			}

			// Add udf count
			treatments.getUdfCount().add(udfCount);

		}

		return treatments;

	}

	/**
	 * Removes treatment for the given treatment lookup key.
	 * @param treatmentLookupKey Lookup key point to what treatments to remove
	 * @return The removed treatments
	 * @throws StagingExceptionHolder Exceptions that happen in the tasking or response
	 * generation are thrown as SOAP faults
	 */
	@Override
	public Treatments removeTreatments(boolean retrieveTreatmentData, TreatmentLookupKey treatmentLookupKey, List<String> channelCode, List<String> guid, List<String> trackingCode) throws StagingExceptionHolder {

		log.trace("-> removeTreatments()");

		logLookupKey(treatmentLookupKey);

		// These messages are only logged. The filters are passed to the task unchanged.
		if (log.isDebugEnabled()) {

			if (channelCode == null || channelCode.size() == 0) {

				log.debug("Removing treatments for all channels.");

			} else {

				log.debug("Removing treatments for channels: " + StringUtils.join(channelCode, ","));

			}

			if (guid == null || guid.size() == 0) {

				log.debug("Removing treatments for all guids.");

			} else {

				log.debug("Removing treatments for GUIDs: " + StringUtils.join(guid, ","));

			}

			if (trackingCode != null && trackingCode.size() > 0) {

				log.debug("Removing treatments for tracking codes: " + StringUtils.join(trackingCode, ","));

			}

			if (retrieveTreatmentData) {

				log.debug("Returning removed treatments (by flag)");

			}

		}

		try {

			// The channel codes come from the channelCode argument. The lookup key's channel code
			// is not passed.
			TreatmentRemovalTask task = new TreatmentRemovalTask(treatmentLookupKey.getBusinessContextCode(),
					treatmentLookupKey.getSubjectIdCode(), treatmentLookupKey.getSubjectIds(),
					treatmentLookupKey.getSubjectHashSalt(), channelCode, guid, trackingCode, retrieveTreatmentData);

			List<StagedTreatment> treatmentList = task.call();

			// Only the treatments are returned. Staged dates and counts from the task are dropped.
			return generateTreatments(treatmentList);

		} catch (Exception e) {

			log.error("Error in removing treatments task.", e);

			throw new StagingExceptionHolder(e);

		} finally {

			log.trace("<- removeTreatments()");

		}

	}

}
