/*
 * Carries one business context together with its domain object associations and its user and group
 * assignments as one transferable value. It is built either empty and filled through setters, or
 * all at once through the three-argument constructor.
 */
package com.ralnoro.analytics.crm.bctx.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.List;

public class BusinessContextBundleDO extends BaseDO {
	
	static final long serialVersionUID = 1L;
	
	private BusinessContextDO _businessContext;
	private DomainObjects _domainObjectAssociations;
	/**
	 * Raw list whose element type is whatever the caller stores. It stays null when the bundle is
	 * built with the no-argument constructor and the setter is never called.
	 */
	private List _userAndGroupAssignments;
	
	public BusinessContextBundleDO() {
	}
	
	public BusinessContextBundleDO(BusinessContextDO businessContext, DomainObjects domainObjectAssociations, List userAndGroupAssignments) {
		_businessContext = businessContext;
		_domainObjectAssociations = domainObjectAssociations;
		_userAndGroupAssignments = userAndGroupAssignments;
	}
	
	public BusinessContextDO getBusinessContext() {
		return _businessContext;
	}
	
	public void setBusinessContext(BusinessContextDO businessContext) {
		_businessContext = businessContext;
	}	
	
	public DomainObjects getDomainObjectAssociations() {
		return _domainObjectAssociations;
	}
	
	public void setDomainObjectAssociations(DomainObjects domainObjectAssociations) {
		this._domainObjectAssociations = domainObjectAssociations;
	}

	public List getUserAndGroupAssignments() {
		return _userAndGroupAssignments;
	}
	
	public void setUserAndGroupAssignments(List userAndGroupAssignments) {
		this._userAndGroupAssignments = userAndGroupAssignments;
	}
	
}
