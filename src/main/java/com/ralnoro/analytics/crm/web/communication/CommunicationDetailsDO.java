/*
 * Holds the editable details of one communication as a mutable bean: the id, names and text, offer
 * group and subgroup, offer-count and budget ranges with a unit cost, a seed-list export flag with
 * its seeds, a schedule, raw lists for audience, user-defined fields, export data and response
 * data, and optional threshold bounds. Every accessor reads or writes its field directly with no
 * checks, so a caller can store a minimum above its maximum and the object keeps it. Reference
 * fields start null, numbers at zero and flags false, except the two threshold bounds, which start
 * at -1.
 */
package com.ralnoro.analytics.crm.web.communication;

import com.ralnoro.analytics.crm.export.client.SeedsDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;

import java.util.List;

public class CommunicationDetailsDO {

	private static final long serialVersionUID     = 1L;
	


    private String   id = null;
    
    
    private String   subjectName = null;
    
    
    private String   offerGroup = null;
    
    
    private String   offerSubgroup = null;
    
    
    private String   description = null;

    
    /**
     * Nothing here keeps minNumOffers at or below maxNumOffers; both stay zero until set.
     */
    private int      minNumOffers;
    
    
    private int      maxNumOffers;
    
    
    /**
     * Budget limits are doubles alongside unitCost; no rule ties them together or orders minBudget
     * against maxBudget.
     */
    private double   minBudget;
    
    
    private double   maxBudget;
    
    
    private double   unitCost;

    
    private boolean  exportToSeedList;
    
    
    private ScheduleDO  schedule = null;

    
    /**
     * These raw List fields take any element types; each setter keeps the reference it is given,
     * so later changes to that list show through the getter.
     */
    private List     audienceList;

    
    /**
     * Backs two accessor pairs, getUserDefinedFieldsList/setUserDefinedFieldsList and
     * getUserDefinedFields/setUserDefinedFields, so a value set through either pair is read back
     * through both.
     */
    private List     userDefinedFields;
    
    
    /**
     * Whether audience members have contact history records created as part
     * of this communication.
     */
    private boolean  contactHistoryUpdated;
    
    
    private List exportDataList;
    
    /**
     * Independent of exportToSeedList: setting the flag neither creates nor clears the seeds
     * object.
     */
    private SeedsDO seeds;
    
    
    
    
    /**
     * Kept as a plain string; the threshold bound fields are set separately and are not derived
     * from it.
     */
    private String thresholdRule;
    
    private List responseData;
    
    
    //////////////////////////////////////////////////////
    //
    //   T H R E S H O L D      B O U N D S
    //
    

    /**
     * A flag to determine whether or not there will be a lower bound rule on the threshold
     */
    private boolean hasThresholdLowerBound = false;

    /**
     * The lower bound for the threshold
     */
    private long    thresholdLowerBound = -1;

    /**
     * A flag to determine whether or not there will be an upper bound rule on the threshold
     */
    private boolean hasThresholdUpperBound = false;

    /**
     * The upper bound for the threshold
     */
    private long    thresholdUpperBound = -1;
    
    
    

    public String getId() {
      return id;
    }
    
    public void setId(String id) {
      this.id = id;
    }


    public String getSubjectName() {
      return subjectName;
    }
    
    public void setSubjectName(String subjectName) {
      this.subjectName = subjectName;
    }

    
    public String getOfferGroup() {
        return offerGroup;
    }
      
    public void setOfferGroup(String offerGroup) {
        this.offerGroup = offerGroup;
    }

    
    public String getOfferSubgroup() {
      return offerSubgroup;
  }
    
    public void setOfferSubgroup(String offerSubgroup) {
        this.offerSubgroup = offerSubgroup;
    }


    public String getDescription() {
        return description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }


    public int getMinNumOffers() {
        return minNumOffers;
    }
    
    public void setMinNumOffers(int minNumOffers) {
        this.minNumOffers = minNumOffers;
    }

    
    public int getMaxNumOffers() {
        return maxNumOffers;
    }
    
    public void setMaxNumOffers(int maxNumOffers) {
        this.maxNumOffers = maxNumOffers;
    }

    public double getMinBudget() {
        return minBudget;
    }
    
    public void setMinBudget(double minBudget) {
        this.minBudget = minBudget;
    }

    public double getMaxBudget() {
        return maxBudget;
    }
    
    public void setMaxBudget(double maxBudget) {
        this.maxBudget = maxBudget;
    }


    public double getUnitCost() {
        return unitCost;
    }
    
    public void setUnitCost(double unitCost) {
        this.unitCost = unitCost;
    }


    /**
     * The get prefix on a boolean is also accepted by JavaBeans introspection, so the property
     * still reads as exportToSeedList.
     */
    public boolean getExportToSeedList() {
        return exportToSeedList;
    }
    
    public void setExportToSeedList(boolean exportToSeedList) {
        this.exportToSeedList = exportToSeedList;
    }


    public ScheduleDO getSchedule() {
        return schedule;
    }
    
    public void setSchedule(ScheduleDO schedule) {
        this.schedule = schedule;
    }


    public List getAudienceList() {
        return audienceList;
    }
    
    public void setAudienceList(List audienceList) {
        this.audienceList = audienceList;
    }

    public List getUserDefinedFieldsList() {
        return userDefinedFields;
    }
    
    /**
     * Writes the same field as setUserDefinedFields, so whichever of the two setters runs last
     * wins.
     */
    public void setUserDefinedFieldsList(List udfs) {
        this.userDefinedFields = udfs;
    }
    
    public List getUserDefinedFields() {
        return userDefinedFields;
    }

    public void setUserDefinedFields(List userDefinedFields) {
      this.userDefinedFields = userDefinedFields;
    }


    public boolean isContactHistoryUpdated() {
      return contactHistoryUpdated;
    }
    
    public void setContactHistoryUpdated(boolean contactHistoryUpdated) {
        this.contactHistoryUpdated = contactHistoryUpdated;
    }

    
    public List getExportDataList() {
      return exportDataList;
    }
    
    public void setExportDataList(List exportData) {
        this.exportDataList = exportData;
    }
    
    
    public SeedsDO getSeeds() {
        return seeds;
    }

    public void setSeeds(SeedsDO seeds) {
        this.seeds = seeds;
    }

    
    public String getThresholdRule() {
      return thresholdRule;
    }
    
    public void setThresholdRule(String thresholdRule) {
        this.thresholdRule = thresholdRule;
    }
    
    
    public List getResponseData() {
      return responseData;
    }
      
    public void setResponseData(List responseData) {
        this.responseData = responseData;
    }
    
    
    
    /////////////////////////////////////////////////////////////////////////
    //
    //   T H R E S H O L D     B O U N D A R Y    A C C E S S O R S
    //
    
    public boolean isHasThresholdLowerBound() {
    	return hasThresholdLowerBound;
    }

	public void setHasThresholdLowerBound(boolean hasThresholdLowerBound) {
		this.hasThresholdLowerBound = hasThresholdLowerBound;
	}

	/**
	 * Starts at -1 and means nothing unless isHasThresholdLowerBound returns true, so read the
	 * flag first.
	 */
	public long getThresholdLowerBound() {
		return thresholdLowerBound;
	}

	/**
	 * Does not set hasThresholdLowerBound; a caller adding a lower bound sets both the value and
	 * the flag.
	 */
	public void setThresholdLowerBound(long thresholdLowerBound) {
		this.thresholdLowerBound = thresholdLowerBound;
	}

	public boolean isHasThresholdUpperBound() {
		return hasThresholdUpperBound;
	}

	public void setHasThresholdUpperBound(boolean hasThresholdUpperBound) {
		this.hasThresholdUpperBound = hasThresholdUpperBound;
	}

	/**
	 * Starts at -1 and applies only when isHasThresholdUpperBound returns true.
	 */
	public long getThresholdUpperBound() {
		return thresholdUpperBound;
	}

	/**
	 * Like the lower bound, this leaves hasThresholdUpperBound unchanged, so set the flag as well.
	 */
	public void setThresholdUpperBound(long thresholdUpperBound) {
		this.thresholdUpperBound = thresholdUpperBound;
	}
}
