package com.ralnoro.analytics.factoryminer.services.domain;

import com.ralnoro.analytics.factoryminer.services.spring.json.DateDeserializer;
import com.ralnoro.analytics.factoryminer.services.spring.json.DateSerializer;

import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.annotate.JsonDeserialize;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * Represents the retrain data of a model, with its fit statistics
 *
 */
public class RetrainData extends BaseDomain<RetrainData> {

	// For toString method implementation
	private final static String TO_STRING = "retrainData:{%s, modelsLastRunDate=%s, profileSegmentId=%s, profileTargetId=%s, modelId=%s, datasourceId=%s, rowNdx=%d, stats=%s})";
	// attributes
	private String profileSegmentId;
	/**
	 * The segment, target, model and datasource ids are kept out of XML and JSON by their getters.
	 * Only dataName, modelName, the run date, rowNdx and stats are serialized.
	 */
	private String profileTargetId;
	private String modelId;
	private String datasourceId;
	private String dataName = null;
	private String modelName;
	private Date   modelsLastRunDate;
	private Integer rowNdx;
	private List<RetrainFitStatisticData> stats;

	// constructors
    public RetrainData() {
    	// Everything starts null, stats included, so check stats for null before iterating it.
    	super();
    	this.datasourceId = null;
    	this.modelId = null;
    	this.modelName = null;
    	this.modelsLastRunDate = null;
    	this.profileSegmentId = null;
    	this.profileTargetId = null;
    	this.rowNdx = null;
    	this.stats = null;
    }

	/**
	 * Returns the attributes in string format
	 * @return attributes in string format
	 */
	@Override
	public String toString()
	{
		// dataName and modelName are not printed. With %d, a null rowNdx prints "null".
		String out = String.format(TO_STRING,super.toString(),this.modelsLastRunDate,this.profileSegmentId,this.profileTargetId,this.modelId,this.datasourceId,this.rowNdx,this.stats);
		return out;
	}

	/**
	 * Returns the profileSegmentId
	 * @return the profileSegmentId
	 */
	@XmlTransient
    @JsonIgnore
	public final String getProfileSegmentId() {
		return this.profileSegmentId;
	}

	/**
	 * The accessors are final, so a subclass cannot change how these properties bind.
	 */
	public final void setProfileSegmentId( String s ) {
		this.profileSegmentId = s;
	}

	/**
	 * Returns the profileTargetId
	 * @return the profileTargetId
	 */
	@XmlTransient
    @JsonIgnore
	public final String getProfileTargetId() {
		return this.profileTargetId;
	}

	public final void setProfileTargetId( String s ) {
		this.profileTargetId = s;
	}

	/**
	 * Returns the modelId
	 * @return the modelId
	 */
	@XmlTransient
    @JsonIgnore
	public final String getModelId() {
		return this.modelId;
	}

	public final void setModelId( String s ) {
		this.modelId = s;
	}

	/**
	 * Returns the datasourceId
	 * @return the datasourceId
	 */
	@XmlTransient
    @JsonIgnore
	public final String getDatasourceId() {
		return this.datasourceId;
	}

	public final void setDatasourceId( String s ) {
		this.datasourceId = s;
	}

	/**
	 * Returns the dataName
	 * @return the dataName
	 */
	@XmlAttribute
	public final String getDataName() {
		return this.dataName;
	}

	public final void setDataName( String s ) {
		this.dataName = s;
	}

	/**
	 * Returns the modelName
	 * @return the modelName
	 */
	@XmlAttribute
	public final String getModelName() {
		return this.modelName;
	}

	public final void setModelName( String s ) {
		this.modelName = s;
	}

	/**
	 * Returns the modelsLastRunDate
	 * @return the modelsLastRunDate
	 */
	@XmlAttribute
	@DateTimeFormat(iso=DateTimeFormat.ISO.DATE_TIME)
	@JsonSerialize(using=DateSerializer.class, include=JsonSerialize.Inclusion.NON_NULL)
	@JsonDeserialize(using=DateDeserializer.class)
	public final Date getModelsLastRunDate() {
		// JSON writes this through DateSerializer and omits it when null. Spring binding reads it
		// as ISO date-time text.
		return this.modelsLastRunDate;
	}

	public final void setModelsLastRunDate( Date d ) {
		this.modelsLastRunDate = d;
	}

	/**
	 * Returns the rowNdx
	 * @return the rowNdx
	 */
	@XmlAttribute
	public final Integer getRowNdx() {
		return this.rowNdx;
	}

	public final void setRowNdx( Integer i ) {
		this.rowNdx = i;
	}

	/**
	 * Returns the stats
	 * @return the stats
	 */
	@XmlElementWrapper(name = "fitStats")
	@XmlElement(name = "fitStat")
	public final List<RetrainFitStatisticData> getStats() {
		// Written as one fitStats element that holds a fitStat element for each entry.
		return this.stats;
	}

	public final void setStats( List<RetrainFitStatisticData> s ) {
		this.stats = s;
	}

}
