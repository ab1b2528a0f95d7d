/*
 * Serializable bean holding what identifies a treatment staging request: business context,
 * channel, subject ID code, subject IDs, subject hash salt and a date.
 */
package com.ralnoro.analytics.crm.ma.staging;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MATreatmentStagingKey implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String _businessContextCode = null;
	private String _channelCode = null;
	private String _subjectIdCode = null;
	private List<String> _subjectIds = null;
	private String _subjectHashSalt = null;
	private Date _date = null;

	public MATreatmentStagingKey() {
	}
	
	/**
	 * Stores the given list itself, not a copy, so later changes by the caller show through
	 * getSubjectIds.
	 */
	public MATreatmentStagingKey(String bcCd, String chCd, String subIdCd, List<String> subIds, String subHashSalt, Date dt)
	{
		_businessContextCode = bcCd;
		_channelCode = chCd;
		_subjectIdCode = subIdCd;
		_subjectIds = subIds;
		_subjectHashSalt = subHashSalt;
		_date = dt;
	}
	
	public String getBusinessContextCode() {
		return _businessContextCode;
	}

	public void setBusinessContextCode(String value) {
		_businessContextCode = value;
	}

	public String getChannelCode() {
		return _channelCode;
	}

	public void setChannelCode(String value) {
		_channelCode = value;
	}

	public String getSubjectIdCode() {
		return _subjectIdCode;
	}

	public void setSubjectIdCode(String value) {
		_subjectIdCode = value;
	}

	/**
	 * Never returns null: a null field, from the no-arg constructor or setSubjectIds(null), is
	 * replaced by a new empty list that is kept, so adding to the returned list updates this key.
	 */
	public List<String> getSubjectIds() {

		if (_subjectIds == null) {
			_subjectIds = new ArrayList<String>();
		}
		return _subjectIds;
	}

	public void setSubjectIds(List<String> value) {
		_subjectIds = value;
	}

	public String getSubjectHashSalt() {
		return _subjectHashSalt;
	}
	
	public void setSubjectHashSalt(String value) {
		_subjectHashSalt = value;
	}

	public Date getDate() {
		return _date;
	}

	public void setDate(Date value) {
		_date = value;
	}

}
