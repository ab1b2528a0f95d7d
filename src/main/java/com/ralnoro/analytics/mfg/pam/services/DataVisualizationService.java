package com.ralnoro.analytics.mfg.pam.services;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.model.domain.TagExplorerDefinition;
import com.ralnoro.analytics.mfg.pam.model.domain.TagExplorerDefinitionTag;
import com.ralnoro.analytics.mfg.pam.model.dto.ContentTypeItem;
import com.ralnoro.analytics.mfg.pam.model.dto.TagExplorerDefinitionUpdateDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.VisHeader;

import java.util.List;

/**
 * This class provides the service interface for data visualization
 *
 *
 */
public interface DataVisualizationService {

    /**
     * This method provides the tag content in the form of a ContentTypeItem so that it
     * can be used/viewed in the View Shared dialog
     *
     * @return ContentTypeItem
     *
     * @throws PAMException
     */
    public ContentTypeItem getTagContentTypeItem() throws PAMException;

	/**
	 * This method generates unique tag explorer definition id for the DataExplorerDefinition
	 * Assigns the eid + ++maxId
	 *
	 *
	 * @return String tag explorer id like eid1234
	 */
	public String generateTagExplorerId() throws PAMException;

	 /**
     * Lists all TagExplorerDefinitions that are not marked deleted.
     *
     * @return List<TagExplorerDefinition> - List of Tag Explorer Definitions
     */
    public List<TagExplorerDefinition> getAllTagExplorerDefinitions() throws PAMException;

	 /**
     * Lists all TagExplorerDefinitionTag Details for a given DataSelectionDefinition tag Explorer Id
     *
     * @return List<TagExplorerDefinitionTag> - List of Tag Explorer Definition Tags
     */
    public List<TagExplorerDefinitionTag> getTagsForTagExplorerDefinition(String tagExplorerId) throws PAMException;

	 /**
     * Obtains the TagExplorerDefinition from the Tag Explorer Definition Id
     *
     * @return TagExplorerDefinition - Tag Explorer Definition
     */
    public TagExplorerDefinition getTagExplorerDefinitionWithDetails(String tagExplorerId) throws PAMException;

    /**
     * This will return a series of time-value pairs (points) back representing the count of data points
     * at the given minute interval.  The start/end times are relative to the time the data was gathered
     * such that data gathered at 2pm that was 2 hours old would have a value using the interval at 12pm
     * or 120. <br>
     * <br>
     * A number of points are returned depending on the start and end times and whether it
     * would be better to have the data is hourly, daily, weekly, monthly or yearly time frames
     * depending on the intervalInMinutes.<br>
     * <br>
     * If the start time is peristence or a negative value, then all the data for this tag id will be returned.
     * If the end is in the future, the end is set back to current time (now) as data doesn't come from the future.<br>
     * <br>
     * Optionally the user can specifiy a filter string when applied to the matching values will insure that the
     * count only pertains to these values.

     * @param tagId
     * @param start
     * @param end
     * @param intervalInMinutes
     * @param filterString
     *
     * @return VisHeader - the header with the count points
     */
    public VisHeader getCountForTag(
            String tagId,
            String filterString,
            String start,
            String end,
            int intervalInMinutes
    ) throws PAMException;

    /**
     * <p>This will return a the selected data for the given eventId where the event occurs within the window
     * specified by the start/end.


     * <p>If the end is in the future, the end is set back to current time (now) as data doesn't come from the future.</p>
     *
     * <p>Optionally the user can specifiy a filter string when applied to the matching values will insure that the
     * count only pertains to those values.</p>
     *
     * <p>Aggregation functions like count can be specified in the aggregation method. If null, will randomly pick a data point within the range.</p>
     *
     * @param eventId
     * @param tagId
     * @param filterString
     * @param aggregationMethod
     * @param start
     * @param end
     * @param intervalInMinutes
     *
     * @return VisHeader - the header with the count points
     */
    public VisHeader getCountForEvent(
    		String eventId,
            String tagId,
            String filterString,
            String aggregationMethod,
            String start,
            String end,
            int intervalInMinutes
    ) throws PAMException;

    /**
     * <p>This will return the selected data for the given events window specified by the start/end. This using the
     * event definition to select the smaller slices of the data to return back (selectedDataSelectionMemberURIS).</p>
     *
     * <p>If the end is in the future, the end is set back to current time (now) as data doesn't come from the future.</p>
     *
     * <p>Optionally the user can specifiy a filter string when applied to the matching values will insure that the
     * count only pertains to these values.</p>
     *
     * <p>Aggregation functions like count can be specified in the aggregation method. If null, will randomly pick a data point within the range.</p>
     *
     * @param eventId
     * @param tagId
     * @param filterString
     * @param aggregationMethod
     * @param start
     * @param end
     * @param intervalInMinutes
     *
     * @return VisHeader - the header with the data points
     */
    public VisHeader getDataForEvent(
            String eventId,
            String tagId,
            String filterString,
            String aggregationMethod,
            String start,
            String end,
            int intervalInMinutes
    ) throws PAMException;

    /**
     * <p>This will return a data points back representing the actual values of data by percentage via the intervalInMinutes passed in.
     * The start/end times are relative to the time the data was gathered such that data gathered at 2pm that was 2 hours old would have a
     * value using the interval at 12pm or 120.</p>
     *
     * <p>A number of points are returned depending on the start and end times and whether it would be better to have the data is hourly, daily,
     * weekly, monthly or yearly time frames depending on the intervalInMinutes.</p>
     *
     * <p>If the start time is peristence or a negative value, then all the data for this tag id will be returned.
     * If the end is in the future, the end is set back to current time (now) as data doesn't come from the future.</p>
     *
     * <p>Optionally the user can specifiy a filter string when applied to the matching values will insure that the
     * count only pertains to these values.
     *
     * @param tagId
     * @param start
     * @param end
     * @param intervalInMinutes
     * @param filterString
     *
     * @return VisHeader - the header with the data points
     */
    public VisHeader getDataForTag(
            String tagId,
            String filterString,
            String start,
            String end,
            int intervalInMinutes
    ) throws PAMException;

    /**
     * This method saves the unique tag explorer definition details
     * 1. Assign/Generate the tag explorer definition id
     * 2. Set the remaining fields
     * 3. Save using the repository
	 *
	 *
     * @param tagExplorerDefinition
     *
     * @return TagExplorerDefinition - The tag explorer definition thats been saved
     */
    public TagExplorerDefinition saveTagExplorerDefinition (TagExplorerDefinition tagExplorerDefinition) throws PAMException;

    /**
     * This method updates the unique tag explorer definition details
     * 1. Set the remaining fields
     * 2. Save using the repository
	 *
	 * @param tagExplorerDefinition
     *
     * @return TagExplorerDefinition - The tag explorer definition thats been updated
     */
    public TagExplorerDefinition updateTagExplorerDefinition (TagExplorerDefinition tagExplorerDefinition) throws PAMException;
	
    /**
     * Updates the tag explorer definition including plot settings, and the associations
     * with SPDS tags/queries.
     *
     * @param explorerDefinitionUpdateDTO
     *
     * @return TagExplorerDefinition - The updated tag explorer definition
     * 
     * @throws PAMException
     */
    public TagExplorerDefinition updateTagExplorerDefinitionWithAssociations(TagExplorerDefinitionUpdateDTO explorerDefinitionUpdateDTO) throws PAMException;

    /**
     * This method deletes the unique tag explorer definition details
     * 1. Set the remaining fields
     * 2. Save using the repository
     *
     * @param tagExplorerDefinition - The tag explorer definition to be deleted
     */
    public void deleteTagExplorerDefinition(TagExplorerDefinition tagExplorerDefinition) throws PAMException;

    /**
     * This method copies an existing TagExplorerDefinition and
     * returns the new one. The copy is performed using the following steps
     *      1. Obtain the existing TagExplorerDefinition
     *      2. Copy by converting it to a DTO and back to a new TagExplorerDefinition
     *      3. Generate a new TagExplorerDefinition id
     *      4. check with repository copy is valid
     *
     * @param tagExplorerDefinitionId
     * @param newName
     *
     * @return TagExplorerDefinition - the copied explorer definition
     *
     * @throws PAMException
     */
    public TagExplorerDefinition copyTagExplorerDefinition(String tagExplorerDefinitionId, String newName) throws PAMException;

    /**
     * This method generates and returns the automatically generated copy name for a tag explorer definition.
     *
     * @param sourceTagExplorerDefinitionName
     * @return String the automatically generated copy name for the tag explorer definition.
     */
    public String getCopyTagExplorerDefinitionAutoGeneratedName(String sourceTagExplorerDefinitionName) throws PAMException;
}
