package com.ralnoro.analytics.crm.persistence.metadata;

/**
 * The smart object of a treatment campaign set. Sets are read, saved, renamed and given new ids
 * through the smart-object contract alone.
 */
public interface TreatmentCampaignSetIOInterface extends MASmartObjectIOInterface {
}
