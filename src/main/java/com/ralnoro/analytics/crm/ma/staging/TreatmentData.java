package com.ralnoro.analytics.crm.ma.staging;

import com.ralnoro.analytics.crm.cm.client.TreatmentDO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A treatment data object
 *
 */
public class TreatmentData {
	private Date _date = null;
	private List<TreatmentDO> _treatmentList = null;
	private Long _contributorSK = null;
	
/**
 * Default constructor
 */
	public TreatmentData() {};
    
/**
 * Constructor populating member fields
 */
	public TreatmentData(Long cellSK, List<TreatmentDO> trList, Date date) {
		this._contributorSK = cellSK;
		this._treatmentList =trList;
		this._date = date;
	}

/**
 * Get the date for this treatment
 * @return
 */
	public Date getDate() {
		return _date;
	}
	
/**
 * Set the date for this treatment
 * @param date
 */
	public void setDate(Date date) {
		this._date = date;
	}
	
/**
 * Get the list of treatments for this treatment data
 * @return
 */
	public List<TreatmentDO> getTreatmentList() {
		if (_treatmentList == null) {
			_treatmentList = new ArrayList<TreatmentDO>();
		}
		return _treatmentList;
	}
	
/**
 * Set the list of treatments for this treatment data
 * @param treatments  List of treatments
 */
	public void setTreatmentList(List<TreatmentDO> treatments) {
		// The list reference is stored as given. Null resets it to a lazily created empty list.
		this._treatmentList = treatments;
	}

/**
 * Get the contributor SK for this treatment data
 * @return
 */
	public Long getContributorSK() {
		return _contributorSK;
	}

/**
 * Set the contributor SK for this treatment data
 * @param contribSK
 */
	public void setContributorSK(Long contribSK) {
		this._contributorSK = contribSK;
	}
}
