/*
 * Struts form bean for a campaign management page. It holds parallel arrays of campaign ids, names
 * and new names, plus a filter and action strings. The array setters replace each array wholesale,
 * while the indexed accessors only read or write existing slots, so an array of sufficient length
 * must be set first.
 */
package com.ralnoro.analytics.crm.web.campaign;

import com.ralnoro.analytics.crm.web.BaseForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

public class ManageCampaignForm extends BaseForm {
    private static final long serialVersionUID = 1L;
    /**
     * Indexed getters and setters on these arrays throw ArrayIndexOutOfBoundsException for any
     * index until a longer array has been set.
     */
    private String[] _campaignIds = new String[0];
    private String[] _campaignNames = new String[0];
    private String[] _newCampaignNames = new String[0];
    /**
     * The filter defaults to mine until a request sets it.
     */
    private String _filter = "mine";
    private String _action = "";
    private String _filterButton = "";
    private String _actionButton = "";

    public String[] getCampaignIds() {
        return _campaignIds;
    }

    public void setCampaignIds(String[] campaignIds) {

        _campaignIds = campaignIds;
    }

    public String getCampaignId(int index) {
        return _campaignIds[index];
    }

    public void setCampaignId(int index, String value) {
        _campaignIds[index] = value;
    }

    public String[] getCampaignNames() {
        return _campaignNames;
    }

    public void setCampaignNames(String[] campaignNames) {

        _campaignNames = campaignNames;
    }

    public String getCampaignName(int index) {
        return _campaignNames[index];
    }

    public void setCampaignName(int index, String value) {
        _campaignNames[index] = value;
    }
    
    public String[] getNewCampaignNames() {
        return _newCampaignNames;
    }

    public void setNewCampaignNames(String[] campaignNames) {

        _newCampaignNames = campaignNames;
    }

    public String getNewCampaignName(int index) {
        return _newCampaignNames[index];
    }

    public void setNewCampaignName(int index, String value) {
    	_newCampaignNames[index] = value;
    }

    public void setAction(String action) {
        _action = action;
    }

    public String getAction() {
        return _action;
    }

    public void setActionButton(String value) {
        _actionButton = value;
    }

    public String getActionButton() {
        return _actionButton;
    }

    /**
     * The lower-case b makes the bean property name filterbutton, unlike actionButton.
     */
    public void setFilterbutton(String filterButton) {
        _filterButton = filterButton;
    }

    public String getFilterbutton() {
        return _filterButton;
    }

    public void setFilter(String filter) {
        _filter = filter;
    }

    public String getFilter() {
        return _filter;
    }

    @Override
	public void reset(ActionMapping mapping, HttpServletRequest request) {
        super.reset(mapping, request);
    }

}
