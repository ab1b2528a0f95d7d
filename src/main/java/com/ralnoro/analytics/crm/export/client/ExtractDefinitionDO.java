/*
 * Holds the settings for a campaign extract: where the output goes (path, name, append flag), when
 * it last ran, its schedule and schedule flow ID, a campaign filter, and which campaigns to
 * include. Output format settings can be copied in from an existing export definition through
 * setExportProperties. Campaigns are picked either by filter or from a manual list of
 * ExtractManualCampaignChoiceDO entries, and the selection type string decides which;
 * isManualSelectionList tests it. The manual list stays null until the first valid campaign is
 * added or a list is set. The lookup, toggle and removal methods all match entries by campaign ID.
 */
package com.ralnoro.analytics.crm.export.client;

import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ExtractDefinitionDO extends ExportDefinitionDO {
    private static final long serialVersionUID = 2L;
    private String _destinationPath;
    private String _destinationName;
    private boolean _appendToFile;
    private Date _dateLastRun;
    FilterItemDO _campaignFilter;
    private String _origExportDefName;
    /**
     * Starts as a fresh ScheduleDO, so getSchedule returns non-null unless setSchedule(null) is
     * called.
     */
    private ScheduleDO _schedule = new ScheduleDO();
    private String _scheduleFlowId = "";

    /**
     * setSelectionType accepts only this value and "camp_x_user_selected".
     */
    private String _selectionType = "camp_x_filtered"; // default when creating

    /**
     * Null means no manual selection was made, which is different from an empty list;
     * getManualSelectedIDList relies on that difference.
     */
    private List _manualCampaignSelectionList = null;

    public ExtractDefinitionDO() {
    }

    public ExtractDefinitionDO(String guid) {
        setId(guid);
    }

    /**
     *
     * @return destination path <code>String</code>
     */
    public String getDestinationPath() {
        return _destinationPath;
    }

    /**
     * Set Destination Path
     * @param destinationPath
     */
    public void setDestinationPath(String destinationPath) {
        _destinationPath = destinationPath;
    }

    public String getDestinationName() {
        return _destinationName;
    }

    public void setDestinationName(String destinationName) {
        _destinationName = destinationName;
    }



    /**
     *
     * @return the appendToFile <code>boolean</code>
     */
    public boolean isAppendToFile() {
        return _appendToFile;
    }
    /**
     * Second accessor for the same flag as isAppendToFile.
     */
    public boolean getAppendToFile() {
        return _appendToFile;
    }

    /**
     * Set the appendToFile flag
     * @param flag boolean
     */
    public void setAppendToFile(boolean flag) {
        _appendToFile = flag;
    }

    public void setCampaignFilter(FilterItemDO campFilter) {
        _campaignFilter = campFilter;
    }

    public FilterItemDO getCampaignFilter() {
        return _campaignFilter;
    }

    public Date getDateLastRun() {
        return _dateLastRun;
    }

    public void setDateLastRun(Date runDate) {
        _dateLastRun = runDate;
    }

    /**
     * @return Returns the _origExportDefName.
     */
    public String getOrigExportDefName() {
        return _origExportDefName;
    }

    /**
     * @param name The _origExportDefName to set.
     */
    public void setOrigExportDefName(String name) {
        _origExportDefName = name;
    }
    
    /**
     * Gets the schedule associated with this extract.
     * @return the schedule
     */
    public ScheduleDO getSchedule() {
        return _schedule;
    }
    
    /**
     * Sets the schedule to be associated with this extract.
     * @param schedule
     */
    public void setSchedule(ScheduleDO schedule) {
        _schedule = schedule;
    }

    /**
     * @return Returns the scheduleFlowId.
     */
    public String getScheduleFlowId() {
        return _scheduleFlowId;
    }

    /**
     * @param scheduleFlowId The scheduleFlowId to set.
     */
    public void setScheduleFlowId(String scheduleFlowId) {
        _scheduleFlowId = scheduleFlowId;
    }

    /**
     * Utility to set the extract properties from an existing ExportDefinitionDO.
     * @param exportDef
     * @throws CodingException
     */
    public void setExportProperties(ExportDefinitionDO exportDef) throws CodingException {
        // The source's name goes into the original-name field, not this extract's own name, and
        // its path becomes the destination path. Destination name, schedule, campaign filter and
        // selection settings are left as they were.
        setOrigExportDefName(exportDef.getName());
        setDestinationPath(exportDef.getPath());
        setSubjectID(exportDef.getSubjectID());
        setLineItems(exportDef.getLineItems());
        setHeaderRow(exportDef.isHeaderRow());
        setRemoveDups(exportDef.isRemoveDups());
        setIncludeColumnHeadings(exportDef.isIncludeColumnHeadings());
        setOutputType(exportDef.getOutputType());
        setDelimiter(exportDef.getDelimiter());
        setQuoteOption(exportDef.getQuoteOption());
    }

    /**
     * Get the campaign selection type, either
     * "camp_x_filtered" or
     * "camp_x_user_selected"
     * Default is "camp_x_filtered".
     * @return campaign selection type <code>String</code>
     */
    public String getSelectionType() {
        return _selectionType;
    }

    /**
     * Set the campaign selection type to either
     * "camp_x_filtered" or
     * "camp_x_user_selected"
     * Default is "camp_x_filtered".
     *
     * @param selection_type
     * @throws ApplicationException
     */
    public void setSelectionType(String selection_type) throws ApplicationException {

        // A null or any other string is rejected and the current type is kept. For example,
        // setSelectionType("camp_x_all") throws CodingException with the message ending in
        // "camp_x_all".
        if (selection_type != null &&
                (selection_type.equals("camp_x_filtered") ||
                selection_type.equals("camp_x_user_selected")
                ) ) {
            _selectionType = selection_type;
        } else {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Invalid campaign export selection type constant: ");
            errMess.append(selection_type);
            throw new CodingException(errMess.toString());
        }
    }

    /**
     * List of ExtractManualCampaignChoiceDO. If null, no
     * manual campaign selection was made
     * @return list an array list of ExtractManualCampaignChoiceDO
     */
    public List getManualCampaignSelectionList() {
        // Returns the held list itself, so a caller's changes to it change this definition.
        return _manualCampaignSelectionList;
    }

    /**
     * List of campaign ID list for campaigns to be exported. If no campaigns are selected,
     * the return list will be empty. If a null is returned,
     * there is no manual selection list.
     *
     * @return list of selected campaign IDs
     */
    public List getManualSelectedIDList() {

        // Stays null when there is no manual list, so callers can tell "no manual selection" apart
        // from "nothing selected". For entries A (selected), B (not selected) and C (selected),
        // the result is [A, C] in list order.
        List idList = null;

        List campaignChoiceList = getManualCampaignSelectionList();

        if (campaignChoiceList != null) {
            idList = new ArrayList();
            Iterator iter = campaignChoiceList.iterator();
            while (iter.hasNext()) {
                // Every entry must be an ExtractManualCampaignChoiceDO; any other element type
                // throws ClassCastException here.
                ExtractManualCampaignChoiceDO cc = (ExtractManualCampaignChoiceDO) iter.next();
                if (cc.isSelected()) {
                    idList.add(cc.getCampaignID());
                }
            }
        }

        return idList;
    }

    public void setManualCampaignSelectionList(List campaignList) {
        _manualCampaignSelectionList = campaignList;
    }

    private void addCampaignToManualSelectionList(ExtractManualCampaignChoiceDO campaignChoice) {

        // A null choice or a choice with a null campaign ID is skipped silently. IDs are not
        // checked for duplicates, so adding the same ID twice keeps both entries; lookup and
        // removal then act only on the first.
        if (campaignChoice != null &&
                campaignChoice.getCampaignID() != null) {

            // Creates the list lazily on the first valid add.
            if (getManualCampaignSelectionList() == null) {
                setManualCampaignSelectionList(new ArrayList());
            }
            getManualCampaignSelectionList().add(campaignChoice);
        }

    }

    public void addCampaignToManualSelectionList(CampaignConciseInfoDO campaignConciseInfoDO, boolean selected) throws ApplicationException {
        // Wraps the info in a new choice; the choice constructor throws ApplicationException if
        // the info is null.
        addCampaignToManualSelectionList(new ExtractManualCampaignChoiceDO(campaignConciseInfoDO, selected));
    }

    public void addCampaignToManualSelectionList(CampaignConciseInfoDO campaignConciseInfoDO, boolean selected, boolean editable) throws ApplicationException {
        // Builds the choice exactly as the two-argument overload does.
        addCampaignToManualSelectionList(new ExtractManualCampaignChoiceDO(campaignConciseInfoDO, selected));
    }

    /**
     * Linear scan that returns the first entry whose ID equals campaignID. It returns null when
     * the ID is null, the list is null, or no entry matches.
     */
    private ExtractManualCampaignChoiceDO getCampaignChoice(String campaignID) {

        if (campaignID != null) {

            List campaignList = getManualCampaignSelectionList();

            if (campaignList != null) {
                Iterator iter = campaignList.iterator();
                while (iter.hasNext()) {
                    ExtractManualCampaignChoiceDO cc = (ExtractManualCampaignChoiceDO) iter.next();
                    if (campaignID.equals(cc.getCampaignID())) {
                        return cc;
                    }
                }
            }
        }

        return null;
    }

    public void removeCampaignFromManualSelectionList(String campaignID) {

        if (campaignID != null) {
            List campaignList = getManualCampaignSelectionList();

            if (campaignList != null) {
                Iterator iter = campaignList.iterator();
                while (iter.hasNext()) {
                    ExtractManualCampaignChoiceDO cc = (ExtractManualCampaignChoiceDO) iter.next();
                    if (campaignID.equals(cc.getCampaignID())) {
                        // Removing through the iterator keeps the scan valid. The break means only
                        // the first matching entry goes, and an absent ID leaves the list
                        // unchanged.
                        iter.remove();
                        break;
                    }
                }
            }
        }

    }

    public void setCampaignSelection(String campaignID, boolean choice) throws ApplicationException {

        // Unlike the lookups, a null ID or an ID that is not in the list is an error here, not a
        // silent no-op.
        if (campaignID == null) {
            throw new ApplicationException("Null campaignID");
        }

        ExtractManualCampaignChoiceDO cc = getCampaignChoice(campaignID);

        if (cc == null) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Campaign not in list for this campaign export definition: ");
            errMess.append(campaignID);
            throw new ApplicationException(errMess.toString());
        }

        cc.setSelected(choice);
    }

    public boolean isCampaignSelected(String campaignID) throws ApplicationException {
        if (campaignID != null) {
            ExtractManualCampaignChoiceDO cc = getCampaignChoice(campaignID);
            if (cc != null) {
                return cc.isSelected();
            } else {  // return default
                // An ID that is not in the list reads as unselected instead of throwing; only a
                // null ID throws.
                return false;
            }
        } else {
            throw new ApplicationException("Null campaignID");
        }
    }

    public boolean isManualSelectionList() {
        // Checks only the type string; it does not check that a manual list exists.
        return (getSelectionType() != null &&
            getSelectionType().equals("camp_x_user_selected"));
    }

}
