package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDOHelper;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseChannelCode;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentContentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentMessageDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.export.client.PublishedObjectsIndexDO;
import com.ralnoro.analytics.crm.flow.AudienceDoSkHelper;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.ObjectMarker;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.security.client.SID;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Publisher extends PublisherBase
{
	private AudienceDoSkHelper _audienceDOSKHelper = new AudienceDoSkHelper();

	//--------------------------------------------------------------------------------------
	private HashMap buildPublishEntityHashMap(SID sid, List publishValues) throws ApplicationException
	{
		// Maps the full entity name to a list of rows. Each row is a list of FlowKeyValuePair
		// whose first element is the row's ID pair. Rows of one entity under different parents all
		// share one list, in the order their start markers appear.
		HashMap entityHashMap = new HashMap();

		// Tracks the nesting of open entities. Each end marker is checked against the most recent
		// start, and after a nested end, data resumes in the parent's last row.
		ObjectStack objectStack = new ObjectStack();

		List entityList = null;

		String entityName = null;

		List rowList = null;

		// Elements that are not FlowKeyValuePair are skipped without error. kvpi is also advanced
		// inside the body to consume each ID pair.
		for(int kvpi = 0 ; kvpi < publishValues.size() ; kvpi++)
		{

			Object next = publishValues.get(kvpi);
			if(next instanceof FlowKeyValuePair)
			{

				FlowKeyValuePair fkvp = (FlowKeyValuePair) next;

				if(fkvp instanceof ObjectMarker)
				{

					ObjectMarker marker = (ObjectMarker) fkvp;

					if(marker.isStart())
					{

						entityName = marker.getEntityNameFull();

						Object entityObject = entityHashMap.get(entityName);

						if(entityObject == null)
						{
							entityObject = new ArrayList();
							entityHashMap.put(entityName,entityObject);
						}

						entityList = (List)entityObject;

						rowList = new ArrayList();

						entityList.add(rowList);

						//
						// Get the first key value pair and assume it is for the
						// ID of the object instance.
						//

						String id = null;
						String idName = null;

						// Consumes the pair right after the start marker as the ID. The loop's own
						// increment then steps past it, so it is never also stored as a data
						// value. If the start marker is the last element, no ID is found and the
						// check below throws.
						kvpi++;

						if(publishValues.size() > kvpi)
						{
							// This cast throws ClassCastException if the element after a start
							// marker is not a FlowKeyValuePair.
							FlowKeyValuePair idfkvp = (FlowKeyValuePair) publishValues.get(kvpi);

							//
							// If no ID field was provided for the entity, then
							// the next key/value pair found will be another marker.
							//

							if(idfkvp instanceof ObjectMarker)
							{
								StringBuffer errMess = new StringBuffer("Value after an object marker is an object marker ");
								getLog().error(errMess);
								throw new ApplicationException(errMess.toString());
							}

							Object idKey = idfkvp.getKey();
							Object idObject = idfkvp.getValue();
							// Only an ExportFieldKeyDO key with a String value counts as an ID.
							// Any other pair leaves id null and triggers the error below.
							if(idKey != null &&
							  idKey instanceof ExportFieldKeyDO &&
							  idObject != null && idObject instanceof String)
							{

								id = (String) idObject;
								idName = FlowExportUtilities.getKeyValue(idKey);

							}

						}

						if(id == null || idName == null)
						{

							StringBuffer errMess = new StringBuffer("Failed to find id for instance of entity ");
							errMess.append(entityName);
							getLog().error(errMess);
							throw new ApplicationException(errMess.toString());

						}

						// The ID is kept with the type on the stack, but the end-marker check
						// below compares types only.
						objectStack.push(entityName,id);

						//
						// Add the identifier to the current row list
						//

						ExportFieldKeyDO idKey = new ExportFieldKeyDO(idName);

						FlowKeyValuePair idPair = new FlowKeyValuePair(idKey,id);

						//
						// Fields that look like ID fields are not published
						//

						if(ExportHelper.looksLikeIDField(idName))
							idPair.setSuppressPublish(true);

						// The ID pair is always the first element of each row. It is hidden from
						// publishing when its name looks like an ID field.
						rowList.add(idPair);

					}
					else
					{

						//
						// This is the end of an object.  It must match the
						// object that was started last.
						//

						String entityToLeave = marker.getEntityNameFull();

						String entityLeft = objectStack.popType();

						// A null end-marker name never matches, even if the stack top is also
						// null.
						boolean match = entityToLeave != null && entityToLeave.equals(entityLeft);

						if(!match)
						{
							StringBuffer errMess = new StringBuffer("Expected to leave entity ");
							errMess.append(entityToLeave);
							errMess.append(" but left entity ");
							errMess.append(entityLeft);
							getLog().error(errMess);
							throw new ApplicationException(errMess.toString());
						}

						entityHashMap.put(entityName,entityList);

						//
						// Set the entity list up for the parent of this entity,
						// taken from the top of the stack after the pop.
						//

						entityName = objectStack.peekTopType();

						// A null or empty top means the outermost entity has just closed.
						// entityList and rowList then keep pointing at the closed entity's last
						// row, so data pairs that come before the next start marker land in that
						// row.
						if(entityName != null && !entityName.equals(""))
						{
							Object entityObject = entityHashMap.get(entityName);

							if(entityObject == null)
							{

								StringBuffer errMess = new StringBuffer("Unwinding to ");
								errMess.append(entityToLeave);
								errMess.append(" into ");
								errMess.append(entityName);
								errMess.append(" but no data was found.");
								getLog().error(errMess);
								throw new ApplicationException(errMess.toString());

							}


							//
							// Set the entity list (which contains row lists) and then
							// the row list (which contains key value pairs for a
							// single database row)
							//

							entityList = (List)entityObject;

							rowList = null;

							// Later data pairs go back into the parent's most recently started
							// row. For example, if PACKAGE already holds 3 rows, topOffset is 2
							// and the pairs join the third row. If the parent has no rows, rowList
							// stays null and the next data pair throws.
							int topOffset = entityList.size() - 1;

							if(topOffset >= 0)
								rowList = (List)entityList.get(topOffset);

						}

					}

				}
				else
				{

					//
					// This key value pair is for data.
					//

					if(rowList == null)
					{

						// Reached by data that precedes any start marker, or that follows
						// unwinding into a parent with no rows.
						StringBuffer errMess = new StringBuffer("rowList is null for entity ");
						errMess.append(entityName);
						getLog().error(errMess);
						throw new ApplicationException(errMess.toString());

					}

					Object key = fkvp.getKey();

					boolean canCompare = fkvp.getCanCompare();

					boolean suppress = fkvp.isSuppressPublish();

					//
					//	A null key means the mapping is bad.
					//

					Object keyString = FlowExportUtilities.getKeyValue(key);

					if(keyString == null)
					{

						StringBuffer errMess = new StringBuffer("null key for value in instance of ");
						errMess.append(entityName);
						getLog().error(errMess);
						throw new ApplicationException(errMess.toString());

					}

					// Replace null and empty strings with values that depend on the field type
					String sValue = ExportHelper.convertValueToStringTrim(fkvp.getValue());
					// A null value gets a type-dependent replacement first. If that replacement is
					// "", the empty-string rule below also applies to it. So a null Long key ends
					// as ".", while a null String key ends as whatever getEmptyValueFor returns.
					if (sValue == null) sValue = replaceNullStringFor(fkvp);
					if (sValue != null)
					{
						if (sValue.equals("")) sValue = getEmptyValueFor(fkvp);
					}

					// A fresh pair carries the converted value and keeps the original key with its
					// suppress, compare and tag settings.
					FlowKeyValuePair thisValuePair = new FlowKeyValuePair(key,sValue);

					thisValuePair.setSuppressPublish(suppress);

					thisValuePair.setCanCompare(canCompare);

					thisValuePair.setTagAttributes(fkvp.getTagAttributes());

					rowList.add(thisValuePair);

				}

			}

		}

		return entityHashMap;

	}

	//---------------------------------------------------------------------------
	// Returns the replacement for a null value, based on the key's field type
	//---------------------------------------------------------------------------
	private String replaceNullStringFor(FlowKeyValuePair kvp)
	{
		// If the key is not an ExportFieldKeyDO, className stays "" and the result is "".
		String className = "";
		if(kvp != null)
		{
			Object key = kvp.getKey();

			if (key instanceof ExportFieldKeyDO)
			{
				className = ((ExportFieldKeyDO)key).getFieldReturnType();
			}
			else
			{
				System.out.println("!");
			}
		}
		return replaceNullStringFor (className);
	}

	//---------------------------------------------------------------------------
	// Numeric and date types get "."; everything else gets an empty string
	//---------------------------------------------------------------------------
	private String replaceNullStringFor(String className)
	{
		// Only the part after the last dot is tested, ignoring case. "java.lang.Long" becomes
		// "LONG" and gives "."; "java.util.Date" ends in "DATE" and gives "."; "java.lang.String"
		// gives "". Types not in the list, such as Short, also give "". A null class name gives
		// "".
		String returnVal = "";
		if(className != null)
		{
			int pos = className.lastIndexOf(".");
			if(pos >= 0)
				className = className.substring(pos+1);

			className = className.toUpperCase();

			if(className.equals("INT") ||
			   className.equals("LONG") ||
			   className.equals("INTEGER") ||
			   className.equals("DOUBLE") ||
			   className.equals("FLOAT") ||
			   className.endsWith("DATE"))
			{
				returnVal = ".";
			}

		}
		else
		{
			System.out.println("!");
		}
		return returnVal;
	}

	String getEmptyValueFor(FlowKeyValuePair fkvp)
	{
		// Returns "" unless the key is an ExportFieldKeyDO. Otherwise the String overload decides
		// from the field return type.
		String returnVal = "";
		if(fkvp != null)
		{
			Object key = fkvp.getKey();

			if (key instanceof ExportFieldKeyDO)
			{
				String fieldReturnType = ((ExportFieldKeyDO)key).getFieldReturnType();
				returnVal = getEmptyValueFor(fieldReturnType);
			}
		}

		return returnVal;
	}

	//--------------------------------------------------------------------------------------
	private String getCDUFlag(int publishState) throws ApplicationException
	{
		// States 0 and 1 give "U", 2 gives "C", and any other state throws.
		String flag = null;

		switch(publishState)
		{
			case 0:
				flag = "U";
				break;
			case 1:
				flag = "U";
				break;
			case 2:
				flag = "C";
				break;
			default:
				throw new ApplicationException("Unexpected publish state " + publishState);
		}

		return flag;
	}

	//--------------------------------------------------------------------------------------
	/**
	 *	There can be multiple packages, each containing multiple treatments.
	 *	Each treatment can be included in multiple packages.
	 *	Each leaf object may or may not be in an export/publish.
	 *	The objects on the highest level of instancing need to be
	 *	set up with their IDs to make sense.
	 */

	/**
	 * Publish the responses associated with the passed communications or replies
	 * to the current export/publish.
	 * @param commOrReplyList list containing the CommunicationDO or ReplyNodeDataDO objects whose
	 * responses should be published
	 * @param publishValues the key/value pairs to which to add the responses
	 */
	//---------------------------------------------------------------------------------------
	private void publishResponses(List commOrReplyList, List publishValues, PublishedObjectsIndexDO publishedObjectsIndex, SID sid) throws ApplicationException
	{

		// responses holds the accepted items in discovery order. responseCodes holds their codes
		// for the duplicate check.
		List responses = new ArrayList();

		List responseCodes = new ArrayList();

		if(commOrReplyList != null)
		{

			Iterator commIt = commOrReplyList.iterator();

			while(commIt.hasNext())
			{

				Object next = commIt.next();

				if(next != null)
				{

					List theseResponses = null;

					boolean responseRequiresSelection = false;

					if(next instanceof CommunicationDO)
					{

						//
						// We use responses marked as selected in a communication
						// definition.
						//

						CommunicationDefinitionDO def = ((CommunicationDO)next).getCommunicationDefinition();

						if(def != null)
						{

							theseResponses = def.getResponseList();

							// Communication-definition responses must also be selected. Reply-node
							// responses need only requiresPublish.
							responseRequiresSelection = true;

						}

					}
					else if(next instanceof ReplyNodeDataDO)
					{

						//
						// We use responses on inbound reply nodes.
						//

						ReplyDefinitionDO def = ((ReplyNodeDataDO)next).getDefinition();

						if(def != null)
						{

							theseResponses = def.getResponseList();

						}

					}

					if(theseResponses != null)
					{

						Iterator responseIt = theseResponses.iterator();

						while(responseIt.hasNext())
						{

							Object respObj = responseIt.next();

							if(respObj != null && respObj instanceof ResponseListItemDO)
							{

								ResponseListItemDO thisResponse = (ResponseListItemDO)respObj;

								boolean doThisResponse = thisResponse.requiresPublish();

								if(responseRequiresSelection)
								{

									doThisResponse &= thisResponse.isSelected();

								}

								if(doThisResponse)
								{

									//
									// Make sure that we only export each response with
									// the same code at most one time per the current
									// publish.
									//

									String thisCode = thisResponse.getCode();

									// Responses with a null code are dropped. The first occurrence
									// of a code wins: if two communications both list code "A",
									// only the first item's name and channels are published.
									if(thisCode != null && !responseCodes.contains(thisCode))
									{
										responses.add(thisResponse);
										responseCodes.add(thisCode);
									}

								}

							}

						}

					}

				}

			}

		}

		String responseEntityName = ExportHelper.getPublishTableNameFor(ResponseListItemDO.class);

		String responseChannelResponseEntityName = ExportHelper.getPublishTableNameFor(ResponseChannelCode.class);

		String responseKeyFieldName = "RESPONSE_CD";

		String responseChannelCodeFieldName = "RESPONSE_CHANNEL_CD";

		Iterator responseIt = responses.iterator();
		while(responseIt.hasNext())
		{

			ResponseListItemDO response = (ResponseListItemDO)responseIt.next();

			String responseCode = response.getCode();

			String responseName = response.getName();

			int responsePublishState = response.getPublishState();

			// Each response is written as one object keyed by RESPONSE_CD, with its channel rows
			// nested inside it before its end marker.
			FlowExportUtilities.markObjectStart(responseEntityName,responseCode,responseKeyFieldName,publishValues,null,null,responsePublishState);

			FlowExportUtilities.addValueToPublishValues(responseName,"RESPONSE_NM","String",publishValues);

			List<ResponseChannelCode> responseChannels = getCurrentChannelCodeList(response);
			if(responseChannels != null)
			{

				Iterator channelIt = responseChannels.iterator();

				while(channelIt.hasNext())
				{

					Object next = channelIt.next();

					if(next != null && next instanceof ResponseChannelCode)
					{

						ResponseChannelCode rccObj = (ResponseChannelCode)next;

						int rccPublishState = rccObj.getPublishState();

						// Channel codes with publish state 0 are skipped. Those failing the checks
						// below are logged and skipped, but the response itself is still written.
						if(rccPublishState != 0)
						{

							String code = rccObj.getCode();

							String channelName = rccObj.getChannel();

							String channelCode = getChannelCode(sid,channelName);

							boolean channelCodeOk = channelCode != null && channelCode.trim().length() > 0;

							boolean codeOk = code != null && code.trim().length() > 0;

							if(!channelCodeOk)
							{

								StringBuffer errBuf = new StringBuffer("Publisher.publishResponses() null or empty channel code for channel name ");
								errBuf.append(channelName);
								getLog().error(errBuf.toString());

							}

							if(!codeOk)
							{

								StringBuffer errBuf = new StringBuffer("Publisher.publishResponses() null or empty channel response code for channel name ");
								errBuf.append(channelName);
								errBuf.append(" in response ");
								errBuf.append(response.getName());
								getLog().error(errBuf.toString());

							}

							if(codeOk && channelCodeOk)
							{

								//
								// Placeholder container SK for the channel response row.
								//

								Long dummyContainerSK = new Long(1);

								FlowExportUtilities.markObjectStart(responseChannelResponseEntityName,channelCode,responseChannelCodeFieldName,publishValues,null,dummyContainerSK,rccPublishState);

								FlowExportUtilities.addValueToPublishValues(code,"RESPONSE_CHANNEL_RESPONSE_CD","String",publishValues);

								FlowExportUtilities.markObjectEnd(responseChannelResponseEntityName,publishValues,rccPublishState);

								//
								// Flag the channel response code as published.
								//

								rccObj.setPublished();

							}

						}

					}

				}

			}

			FlowExportUtilities.markObjectEnd(responseEntityName,publishValues,responsePublishState);

			// The response is marked published after its end marker, however many channel rows
			// were written.
			response.setPublished();

		}

	}

	// --------------------------------------------------------------------
	private void setCampaignTypeCode(CampaignDO campaign, List publishValues)
	{
		String flag = null;
		String campaignType = CampaignDOHelper.getCampaignType(campaign);

		// Campaign types not listed here publish a null CAMPAIGN_TYPE_CD.
		if("selectionCampaign".equals(campaignType))
		{
			flag = "O";
		}
		else if("decisionCampaign".equals(campaignType))
		{
			flag = "I";
		}
		else if("decisionTreatmentCampaign".equals(campaignType))
		{
			flag = "T";
		}
		FlowExportUtilities.addValueToPublishValues(flag,"CAMPAIGN_TYPE_CD","String",publishValues);
	}



	//--------------------------------------------------------------------------------------
	private void publishPackage(PackageDO packageDO, String channel, List publishValues, PublishedObjectsIndexDO publishedObjectsIndex) throws ApplicationException
	{
		// Publish state 0 means nothing is emitted for the package, not even markers.
		if(packageDO != null && packageDO.getPublishState() != 0)
		{

			int publishState = packageDO.getPublishState();

			Long packageSK = packageDO.getSurrogateKeyNbr();
			String skString = FlowExportUtilities.getSKString(packageSK);
			String entityName = "PACKAGE";
			String idKeyName = "PACKAGE_SK";

			FlowExportUtilities.markObjectStart(entityName,skString,idKeyName,publishValues,null,null,publishState);

			String packageCD = packageDO.getPackageCode();
			String keyName = "PACKAGE_CD";
			FlowExportUtilities.addValueToPublishValues(packageCD,keyName,"String",publishValues);

			String channelCD = channel;
			String keyNameCC = "CHANNEL_CD";
			FlowExportUtilities.addValueToPublishValues(channelCD,keyNameCC,"String",publishValues);

			FlowExportUtilities.markObjectEnd(packageDO,publishValues,publishState);
		}
	}

	// --------------------------------------------------------------------
	private boolean publishTreatment(TreatmentDO treatmentDO, String channelCode, List publishValues, PublishedObjectsIndexDO publishedObjectsIndex, SID sid) throws ApplicationException
	{
		boolean treatmentPublished = false;

		// A null treatment is replaced by the helper's not-treatment object. That object is always
		// published with a null CHANNEL_CD.
		if(treatmentDO == null)
		{
			treatmentDO = _audienceDOSKHelper.getNotTreatment(sid);
		}

		if(_audienceDOSKHelper.isNotTreatment(treatmentDO))
		{
			channelCode = null;
		}


			int initialTreatmentPublishState = treatmentDO.getPublishState();

			int treatmentDeepPublishState = treatmentDO.getDeepPublishState();

			// Treatments for which isObjetPublished is true are skipped, and setObjectPublished is
			// called below once one is written, so a treatment reached again is emitted once. A
			// deep publish state of 0 also skips it.
			boolean alreadyPublished = isObjetPublished(treatmentDO);

			if(!alreadyPublished && treatmentDeepPublishState != 0)
			{

				Long treatmentSK = treatmentDO.getSurrogateKeyNbr();

				Long messageSK = null;
				Long contentSK = null;

				TreatmentMessageDO message = treatmentDO.getMessageDO();
				if(message != null)
				{
					messageSK = message.getSurrogateKeyNbr();
				}

				TreatmentContentDO content = treatmentDO.getContentDO();
				if(content != null)
				{
					contentSK = content.getSurrogateKeyNbr();
				}

				FlowExportUtilities.markObjectStart(treatmentDO,publishValues,treatmentSK,null,treatmentDeepPublishState);

				String treatmentCD = treatmentDO.getCode();
				FlowExportUtilities.addValueToPublishValues(treatmentCD,"TREATMENT_CD","String",publishValues);

				String treatmentName = treatmentDO.getName();
				FlowExportUtilities.addValueToPublishValues(treatmentName,"TREATMENT_NM","String",publishValues);

				String treatmentDescription = treatmentDO.getDescription();
				FlowExportUtilities.addValueToPublishValues(treatmentDescription,"TREATMENT_DESC","String",publishValues);

				Long userVersion = new Long(treatmentDO.getUserVersion());
				FlowExportUtilities.addValueToPublishValues(userVersion,"TREATMENT_VERSION_NO","Long",publishValues);

				LinkDO assetLinkDO = treatmentDO.getAssetLink();
				String treatmentReferenceTxt = null;
				String treatmentReferenceURL = null;
				if(assetLinkDO != null)
				{
					treatmentReferenceTxt = assetLinkDO.getLabel();
					treatmentReferenceURL = assetLinkDO.getLink();
				}
				FlowExportUtilities.addValueToPublishValues(treatmentReferenceTxt,"TREATMENT_REFERENCE_TXT","String",publishValues);
				FlowExportUtilities.addValueToPublishValues(treatmentReferenceURL,"TREATMENT_REFERENCE_URL","String",publishValues);

				Boolean deleted = new Boolean(treatmentDO.isDeletedForPublish());
				FlowExportUtilities.addValueToPublishValues(deleted,"DELETED_FLG","String",publishValues);

				FlowExportUtilities.addValueToPublishValues(channelCode,"CHANNEL_CD","String",publishValues);

				FlowExportUtilities.addValueToPublishValues(messageSK,"MESSAGE_SK","Long",publishValues);
				FlowExportUtilities.addValueToPublishValues(contentSK,"CONTENT_SK","Long",publishValues);

				// Publish whether this is the current version of the treatment.
				Boolean current_version = treatmentDO.isCurrentVersion();
				FlowExportUtilities.addValueToPublishValues(current_version,"CURRENT_VERSION_FLG","String",publishValues);

				// Uses the treatment's own state as read at the top, before this method marks the
				// treatment published. UDFs are forced out only when that state was 2.
				boolean forceUDFpublish = initialTreatmentPublishState == 2;

				buildPublishTreatmentUDFs(treatmentDO, sid, publishValues, publishedObjectsIndex, forceUDFpublish);

				FlowExportUtilities.markObjectEnd(treatmentDO,publishValues,treatmentDeepPublishState);

				treatmentPublished = true;

				setObjectPublished(treatmentDO);
			}

			// This runs whether or not the treatment was written above.
			treatmentDO.setDeepPublished();

		return treatmentPublished;
	}



	//--------------------------------------------------------------------------------------
	private void publishPackageTreatment(PackageDO packageDO, Long cellPackageSK, TreatmentDO treatmentDO, int treatmentSeqNumber, List publishValues, PublishedObjectsIndexDO publishedObjectsIndex, int packageTreatmentInitialPublishState) throws ApplicationException
	{
		// Relies on the publish state the caller passes in, not the current states of the package
		// or treatment. Both are marked published at the end of this method.
		if(packageDO != null && treatmentDO != null && packageTreatmentInitialPublishState != 0)
		{

			Long packageSKL = packageDO.getSurrogateKeyNbr();

			String entityName = "CI_PACKAGE_X_TREATMENT";

			String idKeyName = "PACKAGE_ID";
			String id = "Dummy value";

			FlowExportUtilities.markObjectStart(entityName,id,idKeyName,publishValues,packageSKL,null,packageTreatmentInitialPublishState);

			Long treatmentSKL = treatmentDO.getSurrogateKeyNbr();

			String treatmentSK = FlowExportUtilities.getSKString(treatmentSKL);

			FlowExportUtilities.addValueToPublishValues(treatmentSK,"TREATMENT_SK","String",publishValues);

			String contributingCellPackageSK = FlowExportUtilities.getSKString(cellPackageSK);

			FlowExportUtilities.addValueToPublishValues(contributingCellPackageSK,"CONTRIBUTING_CELL_PACKAGE_SK","String",publishValues);

			Integer sequenceNumber = new Integer(treatmentSeqNumber);

			FlowExportUtilities.addValueToPublishValues(sequenceNumber,"SEQUENCE_NO","Integer",publishValues);

			FlowExportUtilities.addValueToPublishValues("S","PACKAGE_HASH_VAL","String",publishValues);

			FlowExportUtilities.markObjectEnd(entityName,publishValues,packageTreatmentInitialPublishState);

			// Package and treatment are marked published once per link row, so a treatment in
			// several packages is marked each time.
			packageDO.setPublished();

			treatmentDO.setPublished();

		}

	}

}
