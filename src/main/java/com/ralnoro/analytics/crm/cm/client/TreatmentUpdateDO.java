/*
 * Carries which treatment changed and the names of the nodes it affects, and copies these into a
 * TreatmentAffectedNodesVO for the client.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.List;

public class TreatmentUpdateDO extends BaseDO{
	private static final long serialVersionUID = 1;

	private String _treatmentID;
	private String _treatmentName;
	private List _affectedNodeNameList = null; // names of the affected nodes

	public TreatmentUpdateDO() {}


	/**
	 * Constructor for TreatmentUpdateDO
	*/
	public TreatmentUpdateDO(TreatmentDO treatmentDO) {
		this();
		// A null treatment leaves both the id and the name null.
		if (treatmentDO != null)
		{
			this.setTreatmentID(treatmentDO.getId());
			this.setTreatmentName(treatmentDO.getName());
		}
	}


	//
	// methods for set/get affected node names
	//
	public List getAffectedNodeNameList() {
		return _affectedNodeNameList;
	}

	public void setAffectedNodeNameList(List affectedNodeNameList) {
		_affectedNodeNameList = affectedNodeNameList;
	}


	//
	// methods for set/get treatment ID
	//
	public String getTreatmentID() {
		return _treatmentID;
	}

	public void setTreatmentID(String treatmentID) {
		_treatmentID = treatmentID;
	}


	//
	// methods for set/get treatment name
	//
	public String getTreatmentName() {
		return _treatmentName;
	}

	public void setTreatmentName(String treatmentName) {
		_treatmentName = treatmentName;
	}

	public TreatmentAffectedNodesVO toTreatmentAffectedNodesVO() {
		TreatmentAffectedNodesVO vo = new TreatmentAffectedNodesVO();
		vo.treatmentId = getTreatmentID();
		vo.treatmentName = getTreatmentName();
		// Hands over the same list reference, which stays null until it is set.
		vo.affectedNodeNames = getAffectedNodeNameList();
		return vo;
	}
}
