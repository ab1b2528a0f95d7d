package com.ralnoro.iquery.metadata.business;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;

import java.util.Date;
import java.util.List;

/**
 * Every model object is both a resource and a referencer. It can therefore be replaced, and can
 * also have its own references replaced.
 */
@SASScope("ALL")
@SubjectToChange
public interface BusinessModelObject 
extends ModelItemWithIdentity, BusinessModelResource, BusinessModelResourceReferencer, ExtendedAttributes,  Cloneable{ 

	/**
	 * Ties the object to its model. isOrphaned reports when the object has been removed from that
	 * model.
	 */
	public BusinessModel getBusinessModel();
	
	/**
	 * Get created date time from metadata. In the event it
	 * is unavailable (unsaved instance), a new date will be created.
	 */
	@SASScope
	public Date getCreated();
	
	/**
	 * Get updated date time from metadata. In the event it
	 * is unavailable (unsaved instance), a new date will be created.
	 */
	@SASScope
	public Date getUpdated();
	
	/**
	 * Pre-emptive check for persistability.
	@return true if the object passes all model requirements and can definitely be persisted
	 */
	@SASScope
	public boolean isPersistable();
	
	/**
@return List of all reasons that prevent save the object 
	 */
	@SASScope
	public List<Reason> getReasonsNotPersistable();
	
	
	/**
	 * Compare isOrphaned, which reports removal from the business model.
	 */
	public boolean isContainedInBusinessModel();

	/**
	@return return the value of .isIDOK as described in the interface comment
	 */
	public boolean isIDOK();

	/**
	@return true if read only, false or not read only
	 */
	public boolean isReadOnly();

	
	/**
	@return true if removed from business model, false if is still in BusinessModel
	 */
	@SASScope
	public boolean isOrphaned();

	/**@return is clone of the BusinessModelObject*/
	@SASScope
	public Object clone() throws CloneNotSupportedException;

}
