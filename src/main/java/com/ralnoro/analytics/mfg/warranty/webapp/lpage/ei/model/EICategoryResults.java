/*
 * Groups the EIAlertOrganizer entries of one EIType and looks them up by list position or by id
 * string. Names and ids come out as parallel arrays in list order. An id lookup that finds nothing
 * in a threshold category falls back to the first entry.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.model;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertOrganizer;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.queueapi.client.MiscUtil;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class EICategoryResults {
	private EIType eiCategory;
	private Locale locale;
	private List alerts;
	/**
	 * Locale comparator from MiscUtil, used to match organizer ids against a requested id string.
	 */
	private Comparator comparator;

	public EICategoryResults(EIType eiCategory , List alerts, Locale locale){
		this.eiCategory = eiCategory;
		this.alerts = alerts;
		this.locale = locale;
		this.comparator = MiscUtil.getComparator(locale, false);
	}
	
	/**
	 * Returns null for a null or empty list.
	 */
	public EIAlertOrganizer getFirstEIAlertOrganizerDescriptor(){
		EIAlertOrganizer descriptor = null;
		if(alerts != null && alerts.size() > 0){
			descriptor = (EIAlertOrganizer) alerts.get(0);
		}
		return descriptor;			
	}
		
	public String getCategoryName(){
		return eiCategory.toString(locale);
	}

	public int getCategoryId(){
		return eiCategory.getOrdinalValue(); 
	}

	public boolean hasEIType(EIType eiType){
		if(eiType != null){
			return eiType.equals(eiCategory);
		}
		
		return false;
	}
	/**
	 * Each entry's id.toString() is compared with descriptorId until one compares equal. If none
	 * does, a threshold category returns the first entry and any other category returns null.
	 */
	public EIAlertOrganizer getEIAlertOrganizerDescriptor(final String descriptorId){
		Iterator alertGroupIterator = alerts.iterator();
		EIAlertOrganizer result = null;
		ID id = null;
		while(alertGroupIterator.hasNext()){
			EIAlertOrganizer descriptor = (EIAlertOrganizer)alertGroupIterator.next();
			id = descriptor.getId();
			if(comparator.compare(id.toString(), descriptorId)==0 ){
				result = descriptor;
				break;
			}
		}
		
		if(result == null){
			if(isThreshold()){
				result = getFirstEIAlertOrganizerDescriptor();
			}
		}
		return result;
	}
	
	/**
	 * A category counts as threshold when its ordinal equals EIType.THRESHOLD's ordinal.
	 */
	private boolean isThreshold(){
		return EIType.THRESHOLD.getOrdinalValue() == getCategoryId();
	}
	
	/**
	 * An index outside 0 to size-1 gives null rather than an exception.
	 */
	public EIAlertOrganizer getEIAlertOrganizerDescriptor(int descriptorIndex){
		EIAlertOrganizer descriptor = null;
		if(descriptorIndex >= 0 && descriptorIndex < alerts.size()){
			descriptor = (EIAlertOrganizer) alerts.get(descriptorIndex);
		}
		return descriptor;
	}
	
	public boolean hasEIType(int eiCategoryId){
		if(eiCategory.getOrdinalValue() == eiCategoryId){
			return true;
		}
		
		return false;
	}
	
	public EIType getEIType(){
		return eiCategory;
	}
	
	/**
	 * The entry at position i matches the id at position i in getEIAlertOrganizerDescriptorIds.
	 */
	public String[] getEIAlertOrganizerDescriptorNames(){
		String[] result = new String[alerts.size()];
		
		for (int index = 0; index < result.length; index++) {
			result[index] = ((EIAlertOrganizer)alerts.get(index)).getName();			
		}
		return result;
	}
	
	public String[] getEIAlertOrganizerDescriptorIds(){
		String[] result = new String[alerts.size()];
		
		for (int index = 0; index < result.length; index++) {
			result[index] = ((EIAlertOrganizer)alerts.get(index)).getId().toString();
		}
		
		return result;
	}	
}
