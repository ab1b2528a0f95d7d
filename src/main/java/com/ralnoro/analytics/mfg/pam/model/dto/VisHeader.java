/*
 * Describes one series for visualization and carries either its points or just an observation
 * count. The series is identified either by tag type code and tag id, or by asset and event ids
 * with their source type codes. Each of the four constructors fills one of those combinations and
 * leaves the other fields null or zero, so readers must check which identity and which payload are
 * set. Tag unit and tag asset id are set only through setters.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class VisHeader implements Serializable {

	private String tagTypeCode;
	private String tagId;
	
	private String tagUnit;
	private String tagAssetId;
	
	private String assetSourceTypeCode;
	private String assetId;
	private String eventSourceTypeCode;
	private String eventId;
	
	/**
	 * Observation count; it stays 0 when a constructor that takes a point list is used, and data
	 * stays null when a count constructor is used.
	 */
	private long numObs;
	private List<VisPoint> data;
		
	/**
	 * Asset and event identity with a count only; the tag fields and data remain null.
	 */
	public VisHeader(String assetId, String assetSourceTypeCd, String analysisEventId, String analysisEventSourceTypeCd, long numObs) {
		this.assetId = assetId;
		this.assetSourceTypeCode = assetSourceTypeCd;
		this.eventId = analysisEventId;
		this.eventSourceTypeCode = analysisEventSourceTypeCd;
		this.numObs = numObs;
	}
	
	public VisHeader(String assetId, String assetSourceTypeCode, String eventId,
			String eventSourceTypeCode, List<VisPoint> data) {
		this.assetId = assetId;
		this.assetSourceTypeCode = assetSourceTypeCode;
		this.eventId = eventId;
		this.eventSourceTypeCode = eventSourceTypeCode;
		this.data = data;
	}
	
	/**
	 * Tag identity with points; the asset and event fields remain null.
	 */
	public VisHeader(String tagTypeCode, String tagId, List<VisPoint> data){
		this.tagTypeCode = tagTypeCode;
		this.tagId = tagId;
		this.data = data;
	}
	
	public VisHeader(String tagTypeCode, String tagId, long numObs){
		this.tagTypeCode = tagTypeCode;
		this.tagId = tagId;
		this.numObs = numObs;
	}
	
	public String getAssetId() {
		return assetId;
	}
	public void setAssetId(String id) {
		this.assetId = id;
	}
	
	public String getAssetSourceTypeCode() {
		return assetSourceTypeCode;
	}
	public void setAssetSouceTypeCode(String code) {
		this.assetSourceTypeCode = code;
	}
	
	public String getEventId() {
		return eventId;
	}
	public void setEventId(String id) {
		this.eventId = id;
	}
	
	public String getEventSourceTypeCode() {
		return eventSourceTypeCode;
	}
	public void setEventSourceTypeCode(String code) {
		this.eventSourceTypeCode = code;
	}
	
	public String getTagTypeCode() {
		return this.tagTypeCode;
	}
	
	public void setTagTypeCode(String tagTypeCode) {
		this.tagTypeCode = tagTypeCode;
	}
	
	public void setTagId(String tagId) {
		this.tagId = tagId;
	}
	
	public String getTagId() {
		return this.tagId;
	}
	
	public void setTagUnit(String tagUnit) {
		this.tagUnit = tagUnit;
	}
	
	public String getTagUnit() {
		return this.tagUnit;
	}

	public void setTagAssetId(String tagAssetId) {
		this.tagAssetId = tagAssetId;
	}
	
	public String getTagAssetId() {
		return this.tagAssetId;
	}
	
	public void setNumObs(long numObs) {
		this.numObs = numObs;
	}
	
	public long getNumObs() {
		return numObs;
	}
	
	public void setData(List<VisPoint> data) {
		this.data = data;
	}
	
	public List<VisPoint> getData() {
		return data;
	}
	
	private static final long serialVersionUID = 16448L;
}
