package com.ralnoro.analytics.crm.client;

import java.util.Date;
import java.util.List;

/**
 * The data objects of one type for one business context, stored together as one file, with the
 * time they were last written.
 */
public class AggregateObjectDO<T> extends BaseDO {

	private static final long serialVersionUID = 1L;

	private Date _lastModifiedDate;
	private List<T> _bcDataObjects;

	public Date getLastModifiedDate() { return _lastModifiedDate; }

	public void setLastModifiedDate(Date lastModifiedDate) { _lastModifiedDate = lastModifiedDate; }

	public List<T> getBcDataObjects() { return _bcDataObjects; }

	public void setBcDataObjects(List<T> bcDataObjects) { _bcDataObjects = bcDataObjects; }
}
