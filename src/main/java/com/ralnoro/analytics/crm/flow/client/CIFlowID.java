package com.ralnoro.analytics.crm.flow.client;

import java.io.Serializable;

/**
 * Identifies a flow by its id and its kind; two ids are equal when both match.
 */
public class CIFlowID implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String _id;
	private final CIFlowType _type;

	public CIFlowID(String id, CIFlowType type) {
		_id = id;
		_type = type;
	}

	public String getId() {
		return _id;
	}

	public CIFlowType getType() {
		return _type;
	}

	/** @return true for a selection campaign or diagram */
	public boolean isSelection() {
		return _type == CIFlowType.SELECTION_CAMPAIGN || _type == CIFlowType.SELECTION_DIAGRAM;
	}

	/** @return true for a decision campaign with treatments */
	public boolean isTreatmentCampaign() {
		return _type == CIFlowType.DECISION_CAMPAIGN_TREATMENT;
	}

	/** @return true for a diagram that belongs to no campaign */
	public boolean isStandaloneDiagram() {
		return _type == CIFlowType.SELECTION_DIAGRAM || _type == CIFlowType.DECISION_DIAGRAM;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof CIFlowID)) {
			return false;
		}
		CIFlowID other = (CIFlowID) obj;
		return (_id == null ? other._id == null : _id.equals(other._id)) && _type == other._type;
	}

	@Override
	public int hashCode() {
		return (_id == null ? 0 : _id.hashCode()) * 31 + (_type == null ? 0 : _type.hashCode());
	}

	@Override
	public String toString() {
		return _type + " " + _id;
	}
}
