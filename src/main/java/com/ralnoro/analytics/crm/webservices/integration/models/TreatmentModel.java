/*
 * Treatment entity built on EntityModel that adds a code, a folder path, and a link URL with its
 * label. listTreatments turns the concise records from TreatmentCoreAdapter for a business context
 * into models, toTreatmentRep copies a model into a TreatmentSummaryRep, and
 * paginateTreatmentSummaryReps picks a page of those representations. Fields are bound by field
 * access, with _code as an XML attribute.
 */
package com.ralnoro.analytics.crm.webservices.integration.models;

import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.webservices.integration.adapters.TreatmentCoreAdapter;
import com.ralnoro.analytics.crm.webservices.integration.rest.reps.CredentialsRep;
import com.ralnoro.analytics.crm.webservices.integration.rest.reps.TreatmentSummaryRep;
import com.ralnoro.analytics.webservices.integration.client.error.MARestException;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "treatmant")
public class TreatmentModel extends EntityModel {
	
	@XmlAttribute
	private String _code = null;
	
	private String _folder = null;
	private String _URL = null;
	private String _URLDescription = null;
	
	public TreatmentModel() {
	}

	public TreatmentModel(String id, String name, String code, String description, String folder, String URL, String URLDescription) {
		setId(id);
		setName(name);
		setDescription(description);
		this._code = code;
		this._folder = folder;
		this._URL = URL;
		this._URLDescription = URLDescription;
	}

	public String getCode() {
		return _code;
	}

	public String getFolder() {
		return _folder;
	}

	public String getURL() {
		return _URL;
	}

	public String getURLDescription() {
		return _URLDescription;
	}

	/**
	 * businessContext and usingBCName go to the adapter unchanged, so the adapter decides how the
	 * string is read. A record without an asset link gets a null URL and a null URL description,
	 * and one without a folder gets a null folder; otherwise the folder's full path name is kept.
	 * Order follows the adapter's list.
	 */
	public static List<TreatmentModel> listTreatments(CredentialsRep credentialsRep, String businessContext, boolean usingBCName)
			throws MARestException {
		List<TreatmentModel> ret = new ArrayList<TreatmentModel>();
		List<TreatmentConciseInfoDO> tcidos = TreatmentCoreAdapter.listTreatments(credentialsRep, businessContext, usingBCName);
		for (TreatmentConciseInfoDO tcido : tcidos) {
			LinkDO assetLink = tcido.getAssetLink();
			String URL = assetLink == null ? null : assetLink.getLink();
			String URLDescription = assetLink == null ? null : assetLink.getLabel();
			String folder = tcido.getFolder() == null ?  null : tcido.getFolder().getFullPathName();
			
			
			TreatmentModel tm = new TreatmentModel(tcido.getId(), tcido.getName(), tcido.getCode(), tcido.getDescription(), folder, URL,
					URLDescription);
			ret.add(tm);
		}
		return ret;
	}
	
	public TreatmentSummaryRep toTreatmentRep(){
		TreatmentSummaryRep treatmentSummaryRep = new TreatmentSummaryRep(getId(), getName(),  getCode(), getDescription(), getFolder(), getURL(), getURLDescription());
		return treatmentSummaryRep;
	}
	
	/**
	 * A null start means 0 and a null limit means no cap. The first start items are skipped, then
	 * at most limit items are converted, and only kept items are converted. With 5 treatments,
	 * start 4 and limit 10, only the fifth is returned; with start 5 or more, or a limit of zero
	 * or less, the page is empty.
	 */
	public static List<TreatmentSummaryRep> paginateTreatmentSummaryReps(List<TreatmentModel> treatments, Integer start, Integer limit) {
		List<TreatmentSummaryRep> page = new ArrayList<TreatmentSummaryRep>();
		Integer localStart = null == start ? 0 : start;
		Integer localLimit = null == limit ? Integer.MAX_VALUE : limit;
		int index = 0;
		int added = 0;
		for (TreatmentModel treatment : treatments) {
			if (index < localStart) {
				// Skip "start" items.
			} else {
				if (added < localLimit) {
					// Add no more than "limit" items.
					TreatmentSummaryRep rep = treatment.toTreatmentRep();
					page.add(rep);
					added++; // Should never exceed localLimit            
				}
			} 
			index++;
		}
		return page;
	}	
}
