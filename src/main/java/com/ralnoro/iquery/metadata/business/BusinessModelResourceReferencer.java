package com.ralnoro.iquery.metadata.business;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.iquery.metadata.MetadataException;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Interface definition to be implemented by all objects that reference a BusinessModelResource. The interfaces methods are 
 * used to provide access 
 * to resource references and to replace them.
 */
public interface BusinessModelResourceReferencer extends Base, UsabilityInterface{

	/**
	 * This allows a filter cascade rule, for instance, to return the data items that
	 * are in lookup connections as well in the data item processing portion.
	 * 
	 * An empty list is returned when no objects of the specified type are obtainable.
	 * Returned objects may be unresolved or specially decorated i.e. promptValues objects.
	 * 
	 * Types of objects may include:
	 * 
	 * <ul>
	 * <li>DataItem (access a data item without indirection)
	 * <li>DrillThroughAccessedDataItem (special case for DataItems on TargetReport)
	 * <li>LookupSource - returned from filter cascade rules to provide access to linked filters
	 * <li>StoredProcessInterface (access stored process and maybe prompt values)
	 * </ul>
	
	
	@param klass the kind of resource wanted.
	@return collection, may be empty
	 */
	@Nonnull
	public <T> List<T> getResources ( @Nonnull Class<T> klass, int flags );

	
	/**
	 * Replaces references to the old resource with the new resource.
	 * 
	@exception MetadataException
	 */
	@SASScope
	void replaceResource(BusinessModelResource oldResourceReference, BusinessModelResource newResourceReference,
			BusinessModel baseBusinessModel)
			throws MetadataException;

	/**
	 * Replaces references to the old resource with the new resource,
	 * optionally bypassing validation.
	 * 
	@exception MetadataException
	 */
	@SASScope
	void replaceResource(BusinessModelResource oldResourceReference, BusinessModelResource newResourceReference,
			BusinessModel bmo, boolean forceReplace)
			throws MetadataException;

	
	
	
}
