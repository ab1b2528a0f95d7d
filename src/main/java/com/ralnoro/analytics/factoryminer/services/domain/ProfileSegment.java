package com.ralnoro.analytics.factoryminer.services.domain;

import com.ralnoro.commons.rest.links.Link;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Persistence class for profile segment
 * 
 */
@XmlRootElement(name = "profileSegment")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class ProfileSegment extends BaseDomain<ProfileSegment> {
    private String projectId;
    private String profileId;
    /**
     * Both lists start empty rather than null.
     */
    private List<ProfileSegmentData> segmentData = new ArrayList<ProfileSegmentData>();
    private List<Model> models = new ArrayList<Model>();
    private String status;
    private String targetName;
    private Integer segmentId;
    private Long totalMissing;
    private Long trainObs;
    private Double trainEventRate;
    private Double trainMean;
    private Long trainMissing;
    private Long validateObs;
    private Double validateEventRate;
    private Double validateMean;
    private Long validateMissing;
    private Boolean championOverridden;
    private Boolean excluded;
    private Model championModel;
    private String championStatisticName;
    private Double championStatisticValue;
    
    /**
	 * Constant for toString method.
	 */
	private static final String TO_STRING = 
	    "profileSegment:{%s projectId=%s, profileId=%s, segmentId=%d," +
       " status=%s, targetName=%s, totalMissing=%d, trainObs=%d," +
	    " trainEventRate=%f, trainMean=%f, trainMissing=%d, validateObs=%d," +
       " validateEventRate=%f, validateMean=%f, validateMissing=%d," +
       " models=%s, championModel=%s, championStatName=%s," +
	    " championStatValue=%f, championOverridden=%s, excluded=%s}"; 

      /*
	 * the runStatusCounts for this segment.  
	 */    
    private RunStatusCounts statusCounts;

    /**
     * Constructs a profile segment object with default values
     */
    public ProfileSegment() {
        super();
        this.projectId = null;
        this.profileId = null;
        this.segmentId = null;
        this.status = null;
        this.targetName = null;
        this.totalMissing = null;
        this.trainEventRate = null;
        this.trainMean = null;
        this.trainObs = null;
        this.trainMissing = null;
        this.validateEventRate = null;
        this.validateMean = null;
        this.validateObs = null;
        this.validateMissing = null;
        this.championModel = null;
        this.championStatisticName = null;
        this.championStatisticValue = null;
        // These two flags start as false, while every other field starts as null. Their setters
        // still accept null.
        this.championOverridden = false;
        this.excluded = false;
    }

    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.factoryminer.services.domain.BaseDomain#setLinks()
	 */
    @Override
    public void setLinks() {
		// A null projectId, profileId or id appears as "null" in these paths.
		String projectUri = "/projects" + "/" + projectId;
		String parentUri = projectUri + "/profile" + "/" + profileId;
		// Segments are addressed under the project, not under the profile. profileId is used only
		// for the parent link.
		String selfUri = projectUri + "/segments" + "/" + id;
		String segmentUri = projectUri + "/segments" + "/" + id;
		super.setLinks();
		links.add(new Link("GET", "parent", parentUri));
		links.add(new Link("GET", "self", selfUri));
		links.add(new Link("GET", "projectModels", projectUri + "/models"));
		links.add(new Link("GET", "segmentModels", segmentUri + "/models"));
		// The only POST link; all the others are GET.
		links.add(new Link("POST", "report", segmentUri + "/report"));
    }

    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.factoryminer.services.domain.BaseDomain#toString()
	 */
    @Override
    public String toString() {
        // The 21 arguments must stay in the same order as the TO_STRING placeholders. Null
        // Integer, Long and Double values print as "null" under %d and %f, but a type mismatch
        // throws IllegalFormatConversionException. A null or empty models list prints "No Models",
        // and a null champion prints "No Champion Selected". segmentData and statusCounts are left
        // out.
        return String.format(
            TO_STRING,super.toString(),projectId,profileId,segmentId,status,targetName,
            totalMissing,trainObs,trainEventRate,trainMean,trainMissing,
            validateObs,validateEventRate,validateMean,validateMissing, 
            ((this.models==null || this.models.isEmpty())? "No Models" : this.models.toString()),
            ((this.championModel==null)? "No Champion Selected" : this.championModel.toString()),
            championStatisticName,championStatisticValue,championOverridden,excluded
            );
    }
    
    /**
     * Method getProjectId.
     * @return String
     */
    public final String getProjectId() {
        return projectId;
    }

    /**
     * Method setProjectId.
     * @param projectId String
     */
    public final void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /**
     * Method getProfileId.
     * @return String
     */
    public final String getProfileId() {
        return profileId;
    }

    /**
     * Method setProfileId.
     * @param profileId String
     */
    public final void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    /**
     * Method getSegmentData.
     * @return List<ProfileSegmentData>
     */
    @XmlElementWrapper(name="segmentData")
    @XmlElement(name="segmentDatum")
    public final List<ProfileSegmentData> getSegmentData() {
        // Marshalled as a segmentData wrapper element holding one segmentDatum element per entry.
        return segmentData;
    }

    /**
     * Method setSegmentData.
     * @param segmentData List<ProfileSegmentData>
     */
    public final void setSegmentData(List<ProfileSegmentData> segmentData) {
        this.segmentData = segmentData;
    }

    /**
     * Method getModels.
     * @return List<Model>
     */
    @XmlElementWrapper(name="models")
    @XmlElement(name="model")
    public final List<Model> getModels() {
        // Marshalled as a models wrapper element holding one model element per entry.
        return this.models;
    }
    /**
     * Method setModels.
     * @param modelList List<Model>
     */
    public final void setModels(List<Model> modelList) {
        this.models = modelList;
    }
    /**
     * Method getStatusCounts.
     * @return RunStatusCounts 
     */
    @XmlElement(name="statusCount")
    public final RunStatusCounts getStatusCounts() {
       // Marshalled under the element name statusCount, not statusCounts.
       return this.statusCounts;
    }

    /* Method setStatusCounts
     * @param statusCounts RunStatusCounts
     */
    public void setStatusCounts(RunStatusCounts statusCounts) {
       // Unlike the other setters, this one is not final.
       this.statusCounts = statusCounts;
    }    
    
    /**
     * Method getStatus.
     * @return String
     */
    @XmlAttribute
    public final String getStatus() {
        // This and the other scalar getters marked @XmlAttribute become attributes of the
        // profileSegment element.
        return status;
    }

    /**
     * Method setStatus.
     * @param status String
     */
    public final void setStatus(String status) {
        this.status = status;
    }

    /**
     * Method getTargetName.
     * @return String
     */
    @XmlAttribute
    public final String getTargetName() {
        return targetName;
    }

    /**
     * Method setTargetName.
     * @param targetName String
     */
    public final void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    /**
     * Method getSegmentId.
     * @return Integer
     */
    @XmlAttribute
    public final Integer getSegmentId() {
        return segmentId;
    }

    /**
     * Method setSegmentId.
     * @param segmentId Integer
     */
    public final void setSegmentId(Integer segmentId) {
        this.segmentId = segmentId;
    }

    /**
     * Method getTotalMissing.
     * @return Long
     */
    @XmlAttribute
    public final Long getTotalMissing() {
        return this.totalMissing;
    }

    /**
     * Method setTotalMissing.
     * @param totalMissing Long
     */
    public final void setTotalMissing(Long totalMissing) {
        this.totalMissing = totalMissing;
    }

    /**
     * Method getTrainObs.
     * @return Long
     */
    @XmlAttribute
    public final Long getTrainObs() {
        return trainObs;
    }

    /**
     * Method setTrainObs.
     * @param trainObs Long
     */
    public final void setTrainObs(Long trainObs) {
        this.trainObs = trainObs;
    }

    /**
     * Method getTrainEventRate.
     * @return Double
     */
    @XmlAttribute
    public final Double getTrainEventRate() {
        return this.trainEventRate;
    }

    /**
     * Method setTrainEventRate.
     * @param trainEventRate Double
     */
    public final void setTrainEventRate(Double trainEventRate) {
        this.trainEventRate = trainEventRate;
    }

    /**
     * Method getTrainMean.
     * @return Double
     */
    @XmlAttribute
    public final Double getTrainMean() {
        return trainMean;
    }

    /**
     * Method setTrainMean.
     * @param trainMean Double
     */
    public final void setTrainMean(Double trainMean) {
        this.trainMean = trainMean;
    }

    /**
     * Method getTrainMissing.
     * @return Long
     */
    @XmlAttribute
    public final Long getTrainMissing() {
        return trainMissing;
    }

    /**
     * Method setTrainMissing.
     * @param trainMissing Long
     */
    public final void setTrainMissing(Long trainMissing) {
        this.trainMissing = trainMissing;
    }

    /**
     * Method getValidateObs.
     * @return Long
     */
    @XmlAttribute
    public final Long getValidateObs() {
        return validateObs;
    }

    /**
     * Method setValidateObs.
     * @param validateObs Long
     */
    public final void setValidateObs(Long validateObs) {
        this.validateObs = validateObs;
    }

    /**
     * Method getValidateEventRate.
     * @return Double
     */
    @XmlAttribute
    public final Double getValidateEventRate() {
        return this.validateEventRate;
    }

    /**
     * Method setValidateEventRate.
     * @param validateEventRate Double
     */
    public final void setValidateEventRate(Double validateEventRate) {
        this.validateEventRate = validateEventRate;
    }

    /**
     * Method getValidateMean.
     * @return Double
     */
    @XmlAttribute
    public final Double getValidateMean() {
        return this.validateMean;
    }

    /**
     * Method setValidateMean.
     * @param validateMean Double
     */
    public final void setValidateMean(Double validateMean) {
        this.validateMean = validateMean;
    }

    /**
     * Method getValidateMissing.
     * @return Long
     */
    @XmlAttribute
    public final Long getValidateMissing() {
        return validateMissing;
    }

    /**
     * Method setValidateMissing.
     * @param validateMissing Long
     */
    public final void setValidateMissing(Long validateMissing) {
        this.validateMissing = validateMissing;
    }
	/**
	 * Method getChampionModel    
	 * @return Model
	 */
	public final Model getChampionModel() {
		return this.championModel;
	}

	/**
	 * Method setChampionModel
	 * @param championModel Model
	 */
	public final void setChampionModel(Model championModel) {
		this.championModel = championModel;
	}
	
	/**
	 * Method getChampionStatisticName    
	 * @return String
	 */
	@XmlAttribute
	public final String getChampionStatisticName() {
		return this.championStatisticName;
	}

	/**
	 * Method setChampionStatisticName
	 * @param statName String
	 */
	public final void setChampionStatisticName(String statName) {
		this.championStatisticName = statName;
	}

	/**
	 * Method getChampionStatisticValue    
	 * @return Double
	 */
	@XmlAttribute
	public final Double getChampionStatisticValue() {
		return this.championStatisticValue;
	}

	/**
	 * Method setChampionStatisticValue
	 * @param statValue Double
	 */
	public final void setChampionStatisticValue(Double statValue) {
		this.championStatisticValue = statValue;
	}
	/**
	 * Method isChampionOverridden    
	 * @return Boolean
	 */
	@XmlAttribute
	public final Boolean isChampionOverridden() {
		// Returns the stored Boolean unchanged, so it is null if null was set. It defaults to
		// false.
		return this.championOverridden;
	}

	/**
	 * Method setChampionOverridden
	 * @param overridden Boolean
	 */
	public final void setChampionOverridden(Boolean overridden) {
		this.championOverridden = overridden;
	}

	/**
	 * Method isExcluded.
	 * @return Boolean
	 */
	@XmlAttribute
	public final Boolean isExcluded() {
	    return this.excluded;
	}

	/**
	 * Method setExcluded.
	 * @param excluded Boolean if the segment is excluded
	 */
	public final void setExcluded(Boolean excluded) {
	    this.excluded = excluded;
	}
}
