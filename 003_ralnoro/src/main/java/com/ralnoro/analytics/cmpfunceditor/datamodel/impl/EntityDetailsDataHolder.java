package com.ralnoro.analytics.cmpfunceditor.datamodel.impl;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetContainee;
import com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.utils.LocationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the detail entries read from an entity's dataset, in dataset order.
 * 
 * Also has methods to select entries by type, subtype and content name, and to
 * pull the code lines and indentation out of statement entries.
 */
public class EntityDetailsDataHolder  {

	// externally defined data
	private List _dataContents = new ArrayList();

	// internally defined data
	private int _numRowsFailed = 0;
	private ETSEntitySummary _entity;
	private boolean _encrypted = false;

	public EntityDetailsDataHolder(ETSEntitySummary entity) {
		this._entity = entity;
	}

	public ETSEntitySummary getSummary() {
		return _entity;
	}
	
	public void setSummary(ETSEntitySummary summary){		
		this._entity = summary;
	}
	
	public boolean isEncrypted() {
		return _encrypted;
	}


	public void setEncrypted( boolean encrypted ) {
		this._encrypted = encrypted;
	}


	/**
	 * Gets the dataset name out of the entity's identifying info.
	 * @return the dataset name
	 */
	public String getDataSetName() {
		String[] retval = LocationHelper.getIdentifyingInfoHack(_entity);
		return retval[1]; // the ds name is stored in element 1 of the output array
	}

	public String getLibAndDataSetName() {
		String dsName = "";
		// An entity of both kinds takes the ETSDataSetContainee name. Any other kind gives an
		// empty string.
		if ( _entity instanceof ETSDataSetContainee ) {
			dsName = ((ETSDataSetContainee)_entity).getFullNameDS();
		} else if ( _entity instanceof ETSDataSetSummary ) {
			dsName = ((ETSDataSetSummary)_entity).getFullName();
		} 
		return dsName;
	}
	
	public String getQueryLibAndDataSetName() {
	    // Tries three sources in order: the alternate query dataset (trimmed), then
	    // get92TmpConvertedLibDS(), then getLibAndDataSetName(). A null or blank value falls
	    // through to the next source, and only the first value is trimmed before the check.
	    String tmp = this._entity.getPrimaryAlternateQueryLibDS();
            if (tmp != null) {
                tmp = tmp.trim();
            }
            if ((tmp == null) || (tmp.length() == 0)) {
                tmp = this._entity.get92TmpConvertedLibDS();
            }
            if ((tmp == null) || (tmp.length() == 0)) {
                tmp = this.getLibAndDataSetName();
            }
	    return tmp;
	}
	

	public String getName() {
		return _entity.getName();
	}

	public String getDBKey() {
		return _entity.getDBKey();
	}

	/**
	 * returns the number of entries in _dataContents
	 * @return the size of _dataContents
	 */
	public int size(){
		return _dataContents.size();
	}
	
	/**
	 * sets _dataContents
	 * @param contents
	 */
	public void setDataContents(List contents, int numFailedToParse){
		// The list is kept by reference, not copied, and getEntries() hands the same list back, so
		// callers share it. Elements must be EntityDetailsHolderEntry, since every filter casts
		// them.
		this._dataContents = contents;
		this._numRowsFailed = numFailedToParse;
	}
	
	/**
	 * returns the entire list in the order it appears in the originating dataset
	 * @return _dataContents
	 */
	public List getEntries(){
		return _dataContents;
	}
	
	/**
	 * returns an array list with only the entries of specified dsType
	 * @return the matching entries, or null if type is null
	 */
	public List getEntries(String type){
		if ( type == null ) {
			return null;
		}
        
		ArrayList l = new ArrayList();
		for (int i = 0; i < _dataContents.size(); i++) {
			EntityDetailsHolderEntry dhe = (EntityDetailsHolderEntry) _dataContents.get(i);
			// The match here is exact and case-sensitive, unlike the two-argument form. An entry
			// with a null type throws.
			if ( dhe.getDsType().equals(type) ) {
				l.add(dhe);
			}
		}
        
		return l;
	}
	
	/**
	 * returns an array list with only the entries of specified dsType and subtype
	 * @return the matching entries, or null if type or subtype is null
	 */
	public List getEntries(String type, String subtype){
		if ( ( type == null ) || (subtype == null) ) {
			return null;
		}

		ArrayList l = new ArrayList();
		for (int i = 0; i < _dataContents.size(); i++) {
			EntityDetailsHolderEntry dhe = (EntityDetailsHolderEntry) _dataContents.get(i);
			if ( dhe.getDsType().equalsIgnoreCase(type) && (dhe.getDsSubType().equalsIgnoreCase(subtype)) ) {
				l.add(dhe);
			}
		}

		return l;
	}


	public MappedList getEntryML(String type, String subtype) {
		if (( type == null) || (subtype == null) ){
			return null;
		}
        
		for (int i = 0; i < _dataContents.size(); i++) {
			EntityDetailsHolderEntry dhe = 
				(EntityDetailsHolderEntry) _dataContents.get(i);
			// Returns the mapped list of the first case-sensitive match. Gives null when nothing
			// matches or the match has no mapped list.
			if ( dhe.getDsType().equals(type) && (dhe.getDsSubType().equals(subtype))  ) {
				return dhe.getMappedList();
			}
		}
        
		return null;
	}
	
	/**
	 * returns an array list with only the entries of specified dsType and subtype,
	 * filtered by the desired and excluded content names
	 * @return the matching entries
	 */
	public List getEntries(String type, String subtype, String[] desiredContent, String[] excludedContent){

		CaseInsensitiveList validContent = new CaseInsensitiveList();
		if ( desiredContent != null ) {
			for (int i = 0; i < desiredContent.length; i++) {
				validContent.add(desiredContent[i]);
			}
		}
		CaseInsensitiveList invalidContent = new CaseInsensitiveList();
		if ( excludedContent != null ) {
			for (int i = 0; i < excludedContent.length; i++) {
				invalidContent.add(excludedContent[i]);
			}
		}

		ArrayList l = new ArrayList();
		for (int i = 0; i < _dataContents.size(); i++) {
			EntityDetailsHolderEntry dhe = (EntityDetailsHolderEntry) _dataContents.get(i);
			// A null type or subtype matches every entry on that field.
			if ( 
					(( type == null ) || (dhe.getDsType().equalsIgnoreCase(type))) &&
					(( subtype == null) || (subtype != null) && ( dhe.getDsSubType().equalsIgnoreCase(subtype) ))
			){
				// With no content lists, every entry passes. With only exclusions, any name not
				// excluded passes. Once a desired name is given, a name must be desired and not
				// excluded, so exclusion always wins.
				if ( ( validContent.size() == 0) && (invalidContent.size() == 0) ) {
					l.add(dhe); // all entries included
				} else if ( ( validContent.size() == 0) && ( !(invalidContent.contains(dhe.getDsContentName()))) ) {
					l.add(dhe);
				} else if ( (validContent.contains(dhe.getDsContentName())) && ( !(invalidContent.contains(dhe.getDsContentName())))) {
					l.add(dhe);
				}
			}
		}
		return l;
	}

	

	public String[] getCodeLine(String subtype, String requestedContent){
		String[] desiredContent = new String[1];
		desiredContent[0]= requestedContent;
		return getCodeLine(subtype,desiredContent,null);
	}


	public String[] getCodeLine(String subtype, String[] requestedContent, String[] excludedContent) {
		// Only "Statement" entries are read here. Statement Source entries are included once
		// parsed, because parsing renames their type.
		List al = getEntries("Statement", subtype, requestedContent, excludedContent );
		return getCodeLine( al );
	}

	
	public String[] getCodeLine( List al ) {

		ArrayList codelines = new ArrayList();
		if ( al == null ) {
			return new String[0];
		}

		for (int i=0; i < al.size(); i++) {

			EntityDetailsHolderEntry dhe = (EntityDetailsHolderEntry) al.get(i);
			MappedList ml = dhe.getMappedList();
			// Entries that were never parsed, or whose XML was blank, have no mapped list and are
			// skipped. A missing Code value still adds a null element.
			if ( ml != null ) {
				String codeString = (String) ml.get("Code");
				codelines.add(codeString);
			}
		}

		String[] clarray = new String[codelines.size()];
		clarray = (String[]) codelines.toArray(clarray);
		return clarray;
	}

	
	public int indentSize(List al) {


		int size = (al != null) ? al.size() : 0;


		for (int i=0;i<size;i++) {

			EntityDetailsHolderEntry dhe = (EntityDetailsHolderEntry) al.get(i);
			MappedList ml = dhe.getMappedList();
			if ( ml != null ) {
				// The first entry carrying an Indent wins, and its value is truncated, e.g. 2.9
				// gives 2.
				Double indent  = (Double) ml.get("Indent");
				if ( indent != null ) {
					return indent.intValue();
				}
			}
		}
		// This is the default when the list is null, empty or has no Indent anywhere. It matches
		// the fallback in EntityDetailsLoader.mungeIndent.
		return 5;
	}
}
