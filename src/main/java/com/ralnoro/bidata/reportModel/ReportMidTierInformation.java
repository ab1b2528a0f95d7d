package com.ralnoro.bidata.reportModel;

import com.ralnoro.bicommon.shared.repository.SASReportPart;
import com.ralnoro.bidata.embeddeddata.EmbeddedResult;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single object for storing the report content in a way that is specific to a single report and 
 * data within that report.
 */
public class ReportMidTierInformation {

	/**
	 *  Per data definition identifier: the pluggable query definition, the embedded result
	 *  and the report parts of the report.
	 */

	private Map <String,String> _dataDefinitionIdentifierToPluggableQueryDefinitionMap = new HashMap<String,String>();
	/**
	 * Both maps are keyed by data definition identifier. The part list starts empty rather than
	 * null, so addPQIDefinition can append at once; setSasReportParts can later replace it with
	 * any list the caller passes.
	 */
	private Map<String,EmbeddedResult> _dataDefinitionIdentifierToEmbeddedResult =  new HashMap<String,EmbeddedResult>();
	private List<SASReportPart> _sasReportPartList = new ArrayList<SASReportPart>(); 	
	
	/**
	 * Empties both maps but keeps the report part list, so parts added earlier survive a clear.
	 */
	public void clear() {
		_dataDefinitionIdentifierToPluggableQueryDefinitionMap.clear();
		_dataDefinitionIdentifierToEmbeddedResult.clear();
	}
	
	/**
	 * Returns the Embedded data if we have the data block for it.  If we have not yet fetched the data block
	 * return null.
	 * 
	 * @param dataDefinitionIdentifier
	 * @return EmbeddedResult
	 */
	public EmbeddedResult getEmbeddedResult (String dataDefinitionIdentifier) {
		return _dataDefinitionIdentifierToEmbeddedResult.get(dataDefinitionIdentifier);
	}
	
	/**
	 * Adds the Embedded Result for the data definition with the name of dataDefinitionIdentifier.
	 * 
	 * @param dataDefinitionIdentifier
	 * @param embeddedResult
	 */
	public void addEmbeddedResult(String dataDefinitionIdentifier, EmbeddedResult embeddedResult) {
		_dataDefinitionIdentifierToEmbeddedResult.put(dataDefinitionIdentifier, embeddedResult);
	}	
	
	
	
	/**
	 * Saves off a block of data to be used when we execute the query the first time.
	 * 
	 * @param dataDefinitionIdentifier
	 * @param dataBlock
	 */
	public void addPluggableDefinition(String dataDefinitionIdentifier, String dataBlock) {
		_dataDefinitionIdentifierToPluggableQueryDefinitionMap.put(dataDefinitionIdentifier, dataBlock);		
	}
	
	/**
	 * Returns the pluggable definition for the identifier if it exists. Otherwise returns the first
	 * stored pluggable definition, or null if none is stored.
	 *
	 * @param dataDefinitionIdentifier
	 * @return
	 */
	public String getPluggableQueryDefinition(String dataDefinitionIdentifier) {
		
		// A stored null value is treated as absent and takes the fallback path below.
		if (_dataDefinitionIdentifierToPluggableQueryDefinitionMap.get(dataDefinitionIdentifier) != null ) {
			return _dataDefinitionIdentifierToPluggableQueryDefinitionMap.get(dataDefinitionIdentifier);
		}
		else if (_dataDefinitionIdentifierToPluggableQueryDefinitionMap.size() > 0) {
			// HashMap iteration order is unspecified, so with two or more stored definitions the
			// one returned for an unknown identifier can be any of them. The loop returns on its
			// first entry.
			for(String key : _dataDefinitionIdentifierToPluggableQueryDefinitionMap.keySet()) {
				String value = _dataDefinitionIdentifierToPluggableQueryDefinitionMap.get(key);
				return value;
			}			
		}
		return null;
	}
	
	/**
	 * Function that sets the SASReportParts of the current data structure.
	 * 
	 * @param sasReportParts
	 */
	public void setSasReportParts(List<SASReportPart> sasReportParts){
		_sasReportPartList = sasReportParts;
	}

	/**
	 * Function that returns the SASReportParts data structure.
	 * 
	 * @return
	 */
	public List<SASReportPart> getSasReportParts(){
		// Returns the live list, not a copy, so caller changes alter this object.
		return _sasReportPartList;
	}	
	
	/**
	 * Pairs the stored query definition with the first part whose referring element equals the
	 * identifier. Returns null when no part matches, even if a query definition is stored; the
	 * query definition is null when a part matches but none was stored.
	 */
	public PluggableDefinition getPQIDefinition( String dataDefinitionIdentifier) {
		
		String queryDefinition = _dataDefinitionIdentifierToPluggableQueryDefinitionMap.get(dataDefinitionIdentifier);
		
		if(_sasReportPartList != null) {
			for(SASReportPart sasReportPart : _sasReportPartList) {
				String referringElement = sasReportPart.getReferringElement();
				
				if(EqualsUtil.areEquals(referringElement, dataDefinitionIdentifier)) {
					PluggableDefinition pqiDefinition = new PluggableDefinition(queryDefinition, sasReportPart);
					return pqiDefinition;
				}
			}
		}		
		return null;
	}
	
	/**
	 * Save off the PluggableQueryDefinition information that we need to save off.
	 *
	 * @param dataDefinitionIdentifier
	 * @param pqiDefinition
	 */
	public void addPQIDefinition(String dataDefinitionIdentifier, PluggableDefinition pqiDefinition) {
		addPluggableDefinition(dataDefinitionIdentifier, pqiDefinition.getQueryDefinition());			
		
		// Appends without looking for a part with the same referring element, so repeated adds
		// leave duplicates and getPQIDefinition keeps returning the first one.
		_sasReportPartList.add(pqiDefinition.getSASReportPart());
	}
	
	/**
	 * The query definition is always overwritten, but the part is stored only where a matching
	 * part already exists.
	 */
	public void replacePQIDefinition(String dataDefinitionIdentifier, PluggableDefinition pqiDefinition) {
		
		addPluggableDefinition(dataDefinitionIdentifier, pqiDefinition.getQueryDefinition());
		
		replaceSASReportPartWithMatchingDataDefinition(dataDefinitionIdentifier, pqiDefinition.getSASReportPart());
	}	
	
	/**
	 * Builds a new list instead of editing in place, so a list already handed out by
	 * getSasReportParts keeps the old parts. Every matching part is replaced; with no match the
	 * content is unchanged and nothing is added.
	 */
	public void replaceSASReportPartWithMatchingDataDefinition(String dataDefinitionIdentifier, SASReportPart modifiedSasReportPart ) {
		
		List<SASReportPart> newListOfReportParts = new ArrayList<SASReportPart>(); 

		for(SASReportPart sasReportPart : _sasReportPartList) {
			
			if(EqualsUtil.areEquals(sasReportPart.getReferringElement(), dataDefinitionIdentifier)) {
				newListOfReportParts.add(modifiedSasReportPart);
			}
			else {
				newListOfReportParts.add(sasReportPart);
			}
		}
		_sasReportPartList = newListOfReportParts;		
	}
	
}
