package com.ralnoro.analytics.crm.client;

import java.util.List;

/**
 * Ths MACampaignID has no added behavior, but is used in the Campaign object.
 * to better id, for serialization purposes, an MA type campaign.
 * The actual interface and behavior was kept in CampaignID.java so that other
 * things, such as Offer would not have to have two references.
 */
public class MACampaignID extends CICampaignID {
    /** Constructor */
    public MACampaignID(String uuid) { super(uuid); }
    private static final long serialVersionUID = 1L;

    /** An easier lookup mechanism. */
    static public boolean listContains(List<MACampaignID> listOfIDs,
                                       MACampaignID maCampaignID) {
        // A null list or a null id is never contained, so the method returns false without
        // scanning.
        if (listOfIDs == null) { return false; }
        if (maCampaignID == null) { return false; }
        // Linear scan that stops at the first match, so duplicate entries make no difference to
        // the result.
        for (MACampaignID testEntry : listOfIDs) {
            //must be equals based on the content, not the object.
            if (maCampaignID.equals(testEntry)) { return true; }
        }
        //Nothing in list equals this, so return false.
        return false;
    }
}
