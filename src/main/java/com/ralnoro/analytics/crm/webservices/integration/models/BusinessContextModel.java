/*
 * Holds a business context's id, name and description, builds a list of them from the concise
 * records that BusinessContextCoreAdapter returns for given credentials, and turns such a list
 * into a page of summary representations. listBusinessContexts produces the models, and
 * paginateBusinessContextSummaryReps then skips and caps them, calling toBusinessContextRep on
 * each kept element. With field access, _id is bound as an XML attribute and the other two fields
 * as elements.
 */
package com.ralnoro.analytics.crm.webservices.integration.models;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.webservices.integration.adapters.BusinessContextCoreAdapter;
import com.ralnoro.analytics.crm.webservices.integration.rest.reps.BusinessContextSummaryRep;
import com.ralnoro.analytics.crm.webservices.integration.rest.reps.CredentialsRep;
import com.ralnoro.analytics.webservices.integration.client.error.MARestException;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "treatmant")
public class BusinessContextModel {

	@XmlAttribute
	private String _id = null;
	private String _name = null;
	private String _description = null;

	public BusinessContextModel() {}

	public BusinessContextModel(String id, String name, String description) {
		this._id = id;
		this._name = name;
		this._description = description;
	}

	public String getId() {
		return _id;
	}

	public String getName() {
		return _name;
	}

	public String getDescription() {
		return _description;
	}
	
	/**
	 * Keeps the adapter's order, so an empty adapter list gives an empty result; any
	 * MARestException from the adapter is not caught here.
	 */
	public static List<BusinessContextModel> listBusinessContexts(CredentialsRep credentialsRep)
			throws MARestException {
		List<BusinessContextModel> ret = new ArrayList<BusinessContextModel>();
		List<BusinessContextConciseInfoDO> bccidos = BusinessContextCoreAdapter.listBusinessContexts(credentialsRep);
		for (BusinessContextConciseInfoDO bccido : bccidos) {
			BusinessContextModel bcm = new BusinessContextModel(bccido.getId(), bccido.getName(), bccido.getDescription());
			ret.add(bcm);
		}
		return ret;
	}
	
	public BusinessContextSummaryRep toBusinessContextRep() {
		BusinessContextSummaryRep businessContextSummaryRep = new BusinessContextSummaryRep(getId(), 
				getName(), getDescription());
		return businessContextSummaryRep;
	}
	
	/**
	 * A null start means 0 and a null limit means no cap. Elements before index start are skipped,
	 * then at most limit are converted: for example, 10 models with start 3 and limit 4 give the
	 * elements at indexes 3 to 6. A negative start skips nothing, and a limit of zero or less
	 * gives an empty page. The loop still walks the whole list after the page is full.
	 */
	public static List<BusinessContextSummaryRep> paginateBusinessContextSummaryReps(List<BusinessContextModel> businessContexts, Integer start, Integer limit) {
		List<BusinessContextSummaryRep> page = new ArrayList<BusinessContextSummaryRep>();
		Integer localStart = null == start ? 0 : start;
		Integer localLimit = null == limit ? Integer.MAX_VALUE : limit;
		int index = 0;
		int added = 0;
		for (BusinessContextModel businessContext : businessContexts) {
			if (index < localStart) {
				//  Skip adding this element.
			} else {
				if (added < localLimit) {
					BusinessContextSummaryRep rep = businessContext.toBusinessContextRep();
					page.add(rep);
					added++; //  Should never exceed localLimit
				}
			} 
			index++;
		}
		return page;
	}

}
