/*
 * Joins the property-change listener role with the PropertyChangeListenee role and shares one
 * event name.
 */
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.metadata.IQMetadataResourceBundle;
import com.ralnoro.iquery.metadata.PropertyChangeListenee;

import java.beans.PropertyChangeListener;

/**
 *  
 * 	@hidden
 */

@SASScope("ALL")
@SubjectToChange
public interface Base 
	extends PropertyChangeListener, PropertyChangeListenee {

	/**
	 * Read from the resource bundle at interface initialization, so it is not a compile-time
	 * constant.
	 */
	public static final String EVENT_OBJECT_DEFINITION_CHANGED
	= IQMetadataResourceBundle.getStringResource("BusinessModelResourceReferencer.ObjectDefinitionChanged.txt");

}
