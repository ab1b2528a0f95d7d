/*
 * Request body naming a report type and the ids of the items to report on; its getters have no
 * annotations, so JAXB binds both as child elements.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="modelReportConfiguration")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class ModelReportConfiguration {
	ReportType rtype = null;
	/**
	 * Starts empty, not null, but setSelectionIds stores the given reference as is, so null can
	 * replace it.
	 */
	List<String> selectionIds = new ArrayList<String>();

	public final ReportType getRtype()
	{
		return this.rtype;
	}

	public final void setRtype(ReportType rtype)
	{
		this.rtype = rtype;
	}

	public final List<String> getSelectionIds()
	{
		return this.selectionIds;
	}

	public final void setSelectionIds(List<String> ids)
	{
		this.selectionIds = ids;
	}

}
