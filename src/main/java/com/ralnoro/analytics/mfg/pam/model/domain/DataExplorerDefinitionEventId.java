/*
 * Holds the five string keys that together identify a data explorer definition event: the
 * definition, the event and its source type, and the asset and its source type. It only stores and
 * returns these values, and equality stays object identity because equals and hashCode are not
 * overridden.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;

public class DataExplorerDefinitionEventId implements Serializable {

	private static final long serialVersionUID = 4426250359271405919L;
	
	private String eventId;
	private String eventSourceTypeCode;
	private String assetId;
	private String assetSourceTypeCode;
	private String definitionId;
	
	public DataExplorerDefinitionEventId() {
		super();
	}

	/**
	 * The arguments run definitionId first, then event id and its source type, then asset id and
	 * its source type, which is not the field declaration order, so callers must pass them in
	 * exactly this sequence.
	 */
	public DataExplorerDefinitionEventId(String definitionId,String eventId, String eventSourceTypeCode,
			String assetId, String assetSourceTypeCode) {
		super();
		this.eventId = eventId;
		this.assetId = assetId;
		this.eventSourceTypeCode = eventSourceTypeCode;
		this.assetSourceTypeCode = assetSourceTypeCode;
		this.definitionId = definitionId;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getEventSourceTypeCode() {
		return eventSourceTypeCode;
	}

	public void setEventSourceTypeCode(String eventSourceTypeCode) {
		this.eventSourceTypeCode = eventSourceTypeCode;
	}

	public String getAssetId() {
		return assetId;
	}

	public void setAssetId(String assetId) {
		this.assetId = assetId;
	}

	public String getAssetSourceTypeCode() {
		return assetSourceTypeCode;
	}

	public void setAssetSourceTypeCode(String assetSourceTypeCode) {
		this.assetSourceTypeCode = assetSourceTypeCode;
	}

	public String getDefinitionId() {
		return definitionId;
	}

	public void setDefinitionId(String definitionId) {
		this.definitionId = definitionId;
	}

}
