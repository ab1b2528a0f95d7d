/*
 * Records a campaign's publication state: its ID, whether it counts as new, whether it was
 * published on save, and when it was published. Changing the campaign ID while not loading marks
 * the record as new.
 */
package com.ralnoro.analytics.crm.export.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.Date;

public class PublishedObjectsIndexDO extends BaseDO {
    private static final long serialVersionUID = 2L;

    String _campaignId = "";
    boolean _newCampaign =  false;
    boolean _publishedOnSave = false;
    Date _publishDate = null;
    /**
     * Static, so all instances share one flag, and setting it through any instance affects every
     * instance; as a static field it is not serialized.
     */
    private static transient boolean _forceFail = false;

    public void setNewCampaign(boolean newCampaign){
        _newCampaign = newCampaign;
    }
    
    public boolean isNewCampaign(){
        return _newCampaign;
    }
    
    public boolean getNewCampaign(){
        return _newCampaign;
    }
    
    public void setCampaignId (String campaignId){
        // Does nothing when areEqual reports the IDs are the same. Otherwise the new-campaign flag
        // is set only when isLoading() is false, and only setNewCampaign clears it again.
        if (!areEqual(_campaignId, campaignId)){
            if (!isLoading()){
                _newCampaign =  true;
            }
            _campaignId = campaignId;
        }
    }
    
    public String getCampaignId(){
        return _campaignId;
    }
    
    public void setPublishDate(Date date) {
        _publishDate = date;    
    }
    
    public void setPublishDate() {
        // Stamps the current time as the publish date.
        setPublishDate( new Date());    
    }    
    
    public Date getPublishDate() {
        return _publishDate;    
    }
    
    public void setPublishedOnSave(boolean publishedOnSave){
        _publishedOnSave = publishedOnSave;
    }
    
    public boolean getPublishedOnSave(){
        return _publishedOnSave;
    }

    /**
     * For testing error handling.
     * @param _forceFail
     */
    public void setForceFail(boolean _forceFail) {
        // Writes the class-wide static field, not a per-instance value.
        PublishedObjectsIndexDO._forceFail = _forceFail;
    }
    
    /**
     * For testing error handling.
     */
    public boolean getForceFail() 
    {
        return PublishedObjectsIndexDO._forceFail;
    }    
    
}
