/*
 * A Java bean describing a saved exploration, serialized to JSON by ExplorationWriter. It can be
 * built empty, from an id, or from a RiskExplorationDTO. The DTO constructors strip the id suffix
 * and format both dates as ISO strings. The id and DTO constructors set group to GROUP_NONE.
 * operationType starts at none and is the switch the writer uses to choose between full output and
 * id-only output. makeCollectionLinks builds the REST links the writer embeds in the JSON.
 */
package com.ralnoro.analytics.riskhp.mid.beans;

import com.ralnoro.analytics.riskhp.api.CubeDetails;
import com.ralnoro.analytics.riskhp.content.client.RiskExplorationDTO;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.risk.common.rest.links.LinkUtils;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Java bean for Exploration.
 * 
 */
@JsonSerialize(using = ExplorationWriter.class)
public class Exploration {

	/**
	 * Used as a literal split pattern, since it contains no regex metacharacters, to cut this
	 * suffix and anything after it off DTO ids.
	 */
	public final static String METADATA_OBJECT_TYPE = "/Transformation";

	/**
	 * Leaves group null, not GROUP_NONE. Because the writer omits "group" only when it equals
	 * GROUP_NONE, a bean built this way is written with "group": null.
	 */
	public Exploration() {
	}

	public Exploration(String id) {
		this.id = id;
		this.group = GROUP_NONE;
	}

	public Exploration(RiskExplorationDTO dto) {
		this(dto, GROUP_NONE);
	}

	/**
	 * An id such as "abc/Transformation" becomes "abc". An id without the suffix is kept whole,
	 * because split then returns a single element. Both dates go through Joda's ISO dateTime
	 * formatter in the default time zone, so they are stored as strings that include milliseconds
	 * and a zone offset.
	 */
	public Exploration(RiskExplorationDTO dto, String group) {
		String[] idArray = dto.getId().split(Exploration.METADATA_OBJECT_TYPE);

		this.id = idArray[0];
		this.name = dto.getName();
		this.group  = group;
		this.createdBy = dto.getCreatedBy();
		this.modifiedBy = dto.getModifiedBy();

		DateTimeFormatter dateTimeFormat = ISODateTimeFormat.dateTime();
		this.creationDate = dateTimeFormat.print(new DateTime(dto.getCreationDate()));
		this.modifiedDate = dateTimeFormat.print(new DateTime(dto.getModifiedDate()));
	}

	/**
	 * Starts at 1 and is written as the "version" number field in full output.
	 */
	private int version = 1;

	public int getVersion() {
		return version;
	}

	public void setVersion(final int version) {
		this.version = version;
	}

	private String id;

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	private String name;

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * Only GROUP_NONE is treated specially: the writer leaves "group" out when the value equals
	 * it. Any other string, including the two other constants, is written as is.
	 */
	public static final String GROUP_RECENT = "recent";
	public static final String GROUP_FAVORITE = "favorite";
	public static final String GROUP_NONE = "none";

	private String group;

	public String getGroup() {
		return group;
	}

	public void setGroup(final String group) {
		this.group = group;
	}

	private String createdBy;

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(final String creadtedBy) {
		this.createdBy = creadtedBy;
	}

	private String creationDate;

	public String getCreationDate() {
		return creationDate;
	}

	/**
	 * This is the only setter that changes creationDate. The DTO constructor sets the field
	 * directly.
	 */
	public void setCcreationDate(final String creationDate) {
		this.creationDate = creationDate;
	}

	private String modifiedBy;

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(final String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	private String modifiedDate;

	public String getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(final String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	private String analysis;

	public String getAnalysis() {
		return analysis;
	}

	public void setAnalysis(final String analysis) {
		this.analysis = analysis;
	}

	private List<CubeDetails> dataSources;

	public List<CubeDetails> getDataSources() {
		return dataSources;
	}

	public void setDataSources(final List<CubeDetails> dataSources) {
		this.dataSources = dataSources;
	}

	/**
	 * Defaults to none. Only delete changes the writer's output, which is then reduced to the id.
	 */
	private OperationType operationType = OperationType.none;

	public OperationType getOperationType() {
		return operationType;
	}

	public void setOperationType(final OperationType operationType) {
		this.operationType = operationType;
	}

	/**
	 * Builds four links on each call. Only "details" depends on this bean, through its id. The
	 * create, update and delete links point to fixed paths with fixed media types.
	 */
	public Links makeCollectionLinks() {
		List<Link> links = new ArrayList<>();
		links.add(LinkUtils.makeLink("GET", "details", "/explorations/" + getId(), "",
				"application/vnd.sas.risk.exploration+json;charset=utf-8"));
		links.add(LinkUtils.makeLink("POST", "create", "/explorations/create", "application/vnd.sas.risk.exploration.parms+json;charset=utf-8", "",
				"application/vnd.sas.risk.exploration.summary+json;charset=utf-8"));
		links.add(LinkUtils.makeLink("POST", "update", "/explorations/update", "application/vnd.sas.risk.exploration.parms+json;charset=utf-8", "",
				"application/vnd.sas.risk.exploration.summary+json;charset=utf-8"));
		links.add(LinkUtils.makeLink("POST", "delete", "/explorations/delete", "application/json;charset=utf-8",
				"application/vnd.sas.risk.exploration.parms+json;charset=utf-8",
				"application/vnd.sas.collection+json;charset=utf-8",
				"application/vnd.sas.risk.exploration.summary+json;charset=utf-8"));
		return (new Links(links));
	}
}
