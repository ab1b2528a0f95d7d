/*
 * Serializes a Metadata bean to JSON with the Jackson streaming generator, choosing one of two
 * layouts from the bean's stress-context flag. The full layout writes a version, a "dataSource"
 * object (cube details, the "info" block from writeCubeInfos, query options), then "dataItems"
 * from writeDataItems (which calls writeRiskCubes), "restrictions", "defaults" and "links". The
 * stress-context layout is a flat object with the first cube's name, label and run date, the
 * risk-factor lists and links. All helpers write into the same open generator, so every start call
 * must be closed in the same order by its caller.
 */
package com.ralnoro.analytics.riskhp.mid.beans;

import com.ralnoro.analytics.riskhp.mid.data.QueryOption;
import com.ralnoro.analytics.riskhp.mid.results.Capabilities;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowLeg;
import com.ralnoro.analytics.riskhp.mid.results.ClassVariable;
import com.ralnoro.analytics.riskhp.mid.results.ClassVariableFilter;
import com.ralnoro.analytics.riskhp.mid.results.CubeDetails;
import com.ralnoro.analytics.riskhp.mid.results.CubeInfo;
import com.ralnoro.analytics.riskhp.mid.results.ExternalLink;
import com.ralnoro.analytics.riskhp.mid.results.Hierarchy;
import com.ralnoro.analytics.riskhp.mid.results.Horizon;
import com.ralnoro.analytics.riskhp.mid.results.InstrumentType;
import com.ralnoro.analytics.riskhp.mid.results.OutputVariable;
import com.ralnoro.analytics.riskhp.mid.results.Restriction;
import com.ralnoro.analytics.riskhp.mid.results.ResultSet;
import com.ralnoro.analytics.riskhp.mid.results.RiskCube;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactor;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorArray;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorDriver;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorGroup;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioDataItem;
import com.ralnoro.analytics.riskhp.mid.utils.DateUtility;
import com.ralnoro.commons.rest.links.Link;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

/**
 * <p>
 * MetadataWriter class which serializes Metadata to JSON, either as full metadata or as a stress context.
 * </p>
 */
class MetadataWriter extends JsonSerializer<Metadata> { 

	/**
	 * Jackson entry point: it only dispatches on the stress-context flag, and each branch writes
	 * one complete top-level object.
	 */
	@Override
	public void serialize(Metadata metadata, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException { 
		if( ! metadata.getStressContext() ) {
			writeMetadata( metadata, jsonGenerator );            
		} else {
			writeMetadataAsStressContext( metadata, jsonGenerator );
		}       
	} 
	
	/**
	 * Writes the full metadata object. Order matters: "info" and "options" land inside
	 * "dataSource" only because they are written before that object is closed, and "dataItems",
	 * "restrictions", "defaults" and "links" follow as siblings at the top level.
	 */
	private void writeMetadata( Metadata metadata, JsonGenerator jsonGenerator ) throws IOException { 
		
		// Opens the top-level object that is closed at the very end of this method; every nested
		// start in between must be matched before that close.
		jsonGenerator.writeStartObject();
		 			 
		jsonGenerator.writeNumberField( "version", metadata.getVersion() );
							
		jsonGenerator.writeObjectFieldStart( "dataSource" );    
			    
		// Cube detail fields are written only when details exist, but the "dataSource" object is
		// opened and closed either way, so a missing cube still yields "dataSource" holding just
		// "info" and "options" when those are present.
		CubeDetails cubeDetails = metadata.getCubeDetails();
		if( cubeDetails != null ) {
		    jsonGenerator.writeStringField( "id", cubeDetails.getId() );
		    jsonGenerator.writeStringField( "name", cubeDetails.getName() );
		    jsonGenerator.writeStringField( "label", cubeDetails.getLabel() );
		    jsonGenerator.writeStringField( "type", cubeDetails.getType() );	
		    jsonGenerator.writeStringField( "application", cubeDetails.getApplication() );	
		    jsonGenerator.writeStringField( "workGroup", cubeDetails.getWorkGroup() );	
		    jsonGenerator.writeStringField( "relPath", cubeDetails.getRelPath() );
		    jsonGenerator.writeStringField( "lastModifiedTimeStamp", cubeDetails.getLastModifiedTimeStamp() );	
		}
		
		// Must run while "dataSource" is still open so that the "info" object nests inside it.
		writeCubeInfos( metadata, jsonGenerator );	
		
		// Only null is checked here, so an empty options list still produces "options": [] unlike
		// most other lists in this class.
		List<QueryOption> options = metadata.getQueryOptions();
		if( options != null ) { 			
			jsonGenerator.writeArrayFieldStart("options");
			for (QueryOption obj : options) {
				jsonGenerator.writeObject( obj );			
			}
			jsonGenerator.writeEndArray();
		}
		
		// Closes "dataSource"; everything written after this point is a top-level field.
		jsonGenerator.writeEndObject();	
		
		// Writes the "dataItems" object as a top-level field.
		writeDataItems( metadata, jsonGenerator );
		
		// Each restriction is a map whose "type" and "id" entries must be Strings for the casts
		// below, and whose "rules" entry is a list of Restriction objects; the block is skipped
		// entirely when the list is null or empty.
		List<Map<String,Object>> restrictions = metadata.getRestrictions();
		if( restrictions != null && restrictions.size() > 0 ) {    	
		    jsonGenerator.writeArrayFieldStart( "restrictions" );     
		    for( Map<String, Object> obj : restrictions ) {
		    	jsonGenerator.writeStartObject();
		    	jsonGenerator.writeStringField( "type", (String) obj.get("type") );
		    	jsonGenerator.writeStringField( "id", (String) obj.get("id") );   
		    	List<Restriction> rules = (List<Restriction>) obj.get("rules");		    	
			    // The "rules" array is always emitted, so a restriction with no rules entry
			    // serializes as "rules": [].
			    jsonGenerator.writeArrayFieldStart( "rules" );
			    if( rules != null ) {
				    for( Restriction obj2 : rules ) {
				    	jsonGenerator.writeObject( obj2 );
				    }			    	
			    }			    
			    jsonGenerator.writeEndArray();		    	
		    	jsonGenerator.writeEndObject();		    	
		    }
		    jsonGenerator.writeEndArray();  
		}
		        		
		// The "defaults" object is always written, so when every inner list is empty or absent the
		// output is "defaults": {}.
		jsonGenerator.writeObjectFieldStart( "defaults" );
		
		List<String> defaultClassVariables = metadata.getDefaultClassVariables();
		if( defaultClassVariables != null && defaultClassVariables.size() > 0 ) {  		    
		    jsonGenerator.writeArrayFieldStart( "classVariables" );
		    for( String obj : defaultClassVariables ) {
		    	jsonGenerator.writeString( obj );
		    }
		    jsonGenerator.writeEndArray();				
		}

		List<ClassVariableFilter> defaultFilters = metadata.getDefaultFilters();
		if( defaultFilters != null && defaultFilters.size() > 0 ) {  		    
		    jsonGenerator.writeArrayFieldStart( "filters" );
		    for( ClassVariableFilter obj : defaultFilters ) {
		    	jsonGenerator.writeObject( obj );
		    }
		    jsonGenerator.writeEndArray();				
		}
				
		// The first capabilities entry alone decides between the stress-cube and regular
		// hierarchies, so a non-null list must hold at least one element or get(0) throws
		// IndexOutOfBoundsException.
		List<Capabilities> capabilities = metadata.getCapabilities();				
		if( capabilities != null ) {
			// Builds the tuple hierarchy as an ordered list of item-type names. Stress cube with
			// result sets gives ["resultSet","scenario","horizon","outputVariable","statistic"]. A
			// regular cube with two risk cubes gives
			// ["riskCube","horizon","outputVariable","statistic"], and with only one risk cube the
			// "riskCube" level is dropped.
			jsonGenerator.writeArrayFieldStart( "tupleHierarchy" );
			if( capabilities.get(0).getStressCube() ) {
				Map<String, ResultSet> resultSets = metadata.getResultSets();
				if( resultSets != null && resultSets.size() > 0 ) {
					jsonGenerator.writeString( ItemType.resultSet.toString() );
				}
				jsonGenerator.writeString( ItemType.scenario.toString() );
			} else {
				Map<String, RiskCube> riskCubes = metadata.getRiskCubes();
				// The riskCube level is added only for more than one cube, since a single cube
				// leaves nothing to choose at that level.
				if( riskCubes != null && riskCubes.size() > 1 ) {
					jsonGenerator.writeString( ItemType.riskCube.toString() );
				}
			}
			jsonGenerator.writeString( ItemType.horizon.toString() );
			jsonGenerator.writeString( ItemType.outputVariable.toString() );
			jsonGenerator.writeString( ItemType.statistic.toString() );	
			jsonGenerator.writeEndArray();			
		}	
		
		// Each default tuple map becomes one object whose "dataItems" array has a {type: key, id:
		// value} pair per entry. For example {"horizon":"h1"} becomes
		// {"dataItems":[{"type":"horizon","id":"h1"}]}, in the map's iteration order.
		List<Map<String,String>> defaultTuples = metadata.getDefaultTuples();
		if( defaultTuples != null && defaultTuples.size() > 0 ) {  
		    jsonGenerator.writeArrayFieldStart( "tuples" );
		    for( Map<String, String> tuple : defaultTuples ) {
		    	jsonGenerator.writeStartObject();
			    jsonGenerator.writeArrayFieldStart( "dataItems" );
			    for( Map.Entry<String, String> obj : tuple.entrySet() ) {
			    	
			    	jsonGenerator.writeStartObject();	    	
			    	jsonGenerator.writeStringField( "type", obj.getKey() );
			    	jsonGenerator.writeStringField( "id", obj.getValue() );		
			    	jsonGenerator.writeEndObject();		 
			    	
			    }
			    jsonGenerator.writeEndArray();	
				jsonGenerator.writeEndObject();	
		    }		   			
			jsonGenerator.writeEndArray();
		}
		
		jsonGenerator.writeEndObject();					
		
		// Links are not null-checked here, so getLinks must return a list, possibly empty; an
		// empty list omits the "links" field.
		List<Link> links = metadata.getLinks();
		if( links.size() > 0 ) {
			jsonGenerator.writeArrayFieldStart( "links" );
			Iterator<Link> iterator = links.iterator();
			while( iterator.hasNext() ) {
				Link link = iterator.next();
			    jsonGenerator.writeObject( link );
			}
			jsonGenerator.writeEndArray();
		}
				
		jsonGenerator.writeEndObject();		
		
	}

	/**
	 * Writes the flat stress-context object. It uses the stress-context version rather than the
	 * regular version, and it has no "dataSource" or "dataItems" wrappers.
	 */
	private void writeMetadataAsStressContext( Metadata metadata, JsonGenerator jsonGenerator ) throws IOException {
		
		jsonGenerator.writeStartObject();
		 			 
		jsonGenerator.writeNumberField( "version", metadata.getStressContextVersion() );
		
		// Only the first cube info is read, so the list must be non-null and non-empty here,
		// unlike writeCubeInfos, which tolerates null.
		List<CubeInfo> cubeInfos = metadata.getCubeInfos();
		CubeInfo cubeInfo = cubeInfos.get(0);
		
		jsonGenerator.writeStringField( "name", cubeInfo.getName() );
		jsonGenerator.writeStringField( "label", cubeInfo.getLabel() );
		
    	// NaN marks an absent run date; the field is then omitted instead of being converted.
    	Double runDate = cubeInfo.getRunDate(); 
    	if( ! runDate.isNaN() ) {	    			
    		jsonGenerator.writeStringField( "runDate", DateUtility.ISOFromSasDate( runDate ) );
    	} 
		
		// The four risk-factor lists and the instrument variables are each written only when
		// non-null and non-empty, in the same order and under the same names used inside
		// "dataItems" of the full layout.
		List<TypedVariable> instrumentVariables = metadata.getInstrumentVariables();
		if( instrumentVariables != null && instrumentVariables.size() > 0 ) {
			jsonGenerator.writeArrayFieldStart("instrumentVariables");
			for (TypedVariable obj : instrumentVariables) {
				jsonGenerator.writeObject( obj );			
			}
			jsonGenerator.writeEndArray();
		}		
		
		List<RiskFactor> riskFactors = metadata.getRiskFactors();
		if( riskFactors != null && riskFactors.size() > 0 ) {
			jsonGenerator.writeArrayFieldStart("riskFactors");
			for (RiskFactor obj : riskFactors) {
				jsonGenerator.writeObject( obj );			
			}
			jsonGenerator.writeEndArray();
		}
				
		List<RiskFactorArray> riskFactorArrays = metadata.getRiskFactorArrays();
		if( riskFactorArrays != null && riskFactorArrays.size() > 0 ) {
			jsonGenerator.writeArrayFieldStart("riskFactorArrays");
			for (RiskFactorArray obj : riskFactorArrays) {
				jsonGenerator.writeObject( obj );			
			}
			jsonGenerator.writeEndArray();
		}		
		
		List<RiskFactorDriver> riskFactorDrivers = metadata.getRiskFactorDrivers();
		if( riskFactorDrivers != null && riskFactorDrivers.size() > 0 ) {
			jsonGenerator.writeArrayFieldStart("riskFactorDrivers");
			for (RiskFactorDriver obj : riskFactorDrivers) {
				jsonGenerator.writeObject( obj );			
			}
			jsonGenerator.writeEndArray();
		}
		
		List<RiskFactorGroup> riskFactorGroups = metadata.getRiskFactorGroups();
		if( riskFactorGroups != null && riskFactorGroups.size() > 0 ) {
			jsonGenerator.writeArrayFieldStart("riskFactorGroups");
			for (RiskFactorGroup obj : riskFactorGroups) {
				jsonGenerator.writeObject( obj );			
			}
			jsonGenerator.writeEndArray();
		}
		
		// Same non-null requirement on getLinks as in the full layout.
		List<Link> links = metadata.getLinks();
		if( links.size() > 0 ) {
			jsonGenerator.writeArrayFieldStart( "links" );
			Iterator<Link> iterator = links.iterator();
			while( iterator.hasNext() ) {
				Link link = iterator.next();
			    jsonGenerator.writeObject( link );
			}
			jsonGenerator.writeEndArray();
		}
		
		jsonGenerator.writeEndObject();	
		
	}
	
	/**
	 * Writes the "dataItems" object. Each category array appears only when its source is non-null
	 * and non-empty. Map-backed categories emit only the values, in the map's iteration order, so
	 * the keys never reach the JSON.
	 */
	private void writeDataItems( Metadata metadata, JsonGenerator jsonGenerator ) throws IOException {
	
		jsonGenerator.writeObjectFieldStart( "dataItems" );
		
		Map<String,ClassVariable> classVariables = metadata.getClassVariables();
		if( classVariables != null && classVariables.size() > 0 ) {  
		    jsonGenerator.writeArrayFieldStart( "classVariables" );
		    for( Map.Entry<String,ClassVariable> obj : classVariables.entrySet() ) {
		    	jsonGenerator.writeObject( obj.getValue() );
		    }		    			
			jsonGenerator.writeEndArray();
		}		
		
		List<Hierarchy> hierarchies = metadata.getHierarchies();
		if( hierarchies != null && hierarchies.size() > 0 ) {  
		    jsonGenerator.writeArrayFieldStart( "hierarchies" );
		    for( Hierarchy obj : hierarchies ) {
		    	jsonGenerator.writeObject( obj );
		    }		    			
			jsonGenerator.writeEndArray();
		}	
	
		// Risk cubes are written between hierarchies and output variables, and they carry their
		// own horizons and capabilities.
		writeRiskCubes( metadata, jsonGenerator );
		
		Map<String,OutputVariable> outputVariables = metadata.getOutputVariables();
		if( outputVariables != null && outputVariables.size() > 0 ) {  
		    jsonGenerator.writeArrayFieldStart( "outputVariables" );
		    for( Map.Entry<String,OutputVariable> obj : outputVariables.entrySet() ) {
		    	jsonGenerator.writeObject( obj.getValue() );
		    }		    			
			jsonGenerator.writeEndArray();
		}		
		
		Map<String,TypedVariable> benchmarkVariables = metadata.getBenchmarkVariables();
		if( benchmarkVariables != null && benchmarkVariables.size() > 0 ) {  
		    jsonGenerator.writeArrayFieldStart( "benchmarkVariables" );
		    for( Map.Entry<String,TypedVariable> obj : benchmarkVariables.entrySet() ) {
		    	jsonGenerator.writeObject( obj.getValue() );
		    }		    			
			jsonGenerator.writeEndArray();
		}		
			    
		Map<String,TypedVariable> computedVariables = metadata.getComputedVariables();
		if( computedVariables != null && computedVariables.size() > 0 ) {  
		    jsonGenerator.writeArrayFieldStart( "computedVariables" );
		    for( Map.Entry<String,TypedVariable> obj : computedVariables.entrySet() ) {
		    	jsonGenerator.writeObject( obj.getValue() );
		    }		    			
			jsonGenerator.writeEndArray();
		}	
		
		Map<String,TypedVariable> portfolioColumns = metadata.getPortfolioColumns();
		if( portfolioColumns != null && portfolioColumns.size() > 0 ) {  
		    jsonGenerator.writeArrayFieldStart( "portfolioColumns" );
		    for( Map.Entry<String,TypedVariable> obj : portfolioColumns.entrySet() ) {
		    	jsonGenerator.writeObject( obj.getValue() );
		    }		    			
			jsonGenerator.writeEndArray();
		}			
		    
		List<String> requiredPortfolioColumns = metadata.getRequiredPortfolioColumns();
		if( requiredPortfolioColumns != null && requiredPortfolioColumns.size() > 0 ) {  
		    jsonGenerator.writeArrayFieldStart( "requiredColumns" );
		    for( String obj : requiredPortfolioColumns ) {
		    	jsonGenerator.writeString( obj );
		    }		    			
			jsonGenerator.writeEndArray();
		}	
		
		Map<String,InstrumentType> instrumentTypes = metadata.getInstrumentTypes();
		if( instrumentTypes != null && instrumentTypes.size() > 0 ) {  
		    jsonGenerator.writeArrayFieldStart( "instrumentTypes" );
		    for( Map.Entry<String,InstrumentType> obj : instrumentTypes.entrySet() ) {
		    	jsonGenerator.writeObject( obj.getValue() );
		    }		    			
			jsonGenerator.writeEndArray();
		}	
		
		// The array is opened based on the map size, but entries are written only when getDisplay
		// is true. Three statistics with one hidden give two elements, and all hidden gives
		// "statistics": [].
		Map<String,Statistic> statistics = metadata.getStatistics();
		if( statistics != null && statistics.size() > 0 ) {  
		    jsonGenerator.writeArrayFieldStart( "statistics" );
		    for( Map.Entry<String,Statistic> obj : statistics.entrySet() ) {
		    	Statistic stat = obj.getValue();
		    	if( stat.getDisplay() ) {
		    	    jsonGenerator.writeObject( obj.getValue() );
		    	}
		    }		    			
			jsonGenerator.writeEndArray();
		}				
		
		Map<String,CashFlowLeg> cashFlowLegs = metadata.getCashFlowLegs();
		if( cashFlowLegs != null && cashFlowLegs.size() > 0 ) {  
		    jsonGenerator.writeArrayFieldStart( "cashFlowLegs" );
		    for( Map.Entry<String, CashFlowLeg> obj : cashFlowLegs.entrySet() ) {
		    	jsonGenerator.writeObject( obj.getValue() );
		    }		    			
			jsonGenerator.writeEndArray();
		}			

		List<ExternalLink> externalLinks = metadata.getExternalLinks();
		if( externalLinks != null && externalLinks.size() > 0 ) {  
		    jsonGenerator.writeArrayFieldStart( "externalLinks" );
		    for( ExternalLink obj : externalLinks ) {
	    	    jsonGenerator.writeObject( obj );
		    }		    			
			jsonGenerator.writeEndArray();
		}	
		
		Map<String, ResultSet> resultSets = metadata.getResultSets();
		if( resultSets != null && resultSets.size() > 0 ) {  
		    jsonGenerator.writeArrayFieldStart( "resultSets" );
		    for( Map.Entry<String,ResultSet> obj : resultSets.entrySet() ) {
	    	    jsonGenerator.writeObject( obj.getValue() );
		    }		    			
			jsonGenerator.writeEndArray();
		}	

		List<ScenarioDataItem> scenarios = metadata.getScenarios();
		if( scenarios != null && scenarios.size() > 0){
			jsonGenerator.writeArrayFieldStart("scenarios");
		    for( ScenarioDataItem obj : scenarios ) {
	    	    jsonGenerator.writeObject( obj );
		    }	
			jsonGenerator.writeEndArray();
		}
		
		// Instrument variables and the risk-factor lists are repeated here so the full layout
		// carries the same lists the stress-context layout writes at its top level.
		List<TypedVariable> instrumentVariables = metadata.getInstrumentVariables();
		if( instrumentVariables!= null && instrumentVariables.size() > 0){
			jsonGenerator.writeArrayFieldStart("instrumentVariables");
		    for( TypedVariable obj : instrumentVariables) {
	    	    jsonGenerator.writeObject( obj );
		    }	
			jsonGenerator.writeEndArray();
		}
		
		List<RiskFactor> riskFactors = metadata.getRiskFactors();
		if( riskFactors != null && riskFactors.size() > 0 ) {
			jsonGenerator.writeArrayFieldStart("riskFactors");
			for (RiskFactor obj : riskFactors) {
				jsonGenerator.writeObject( obj );			
			}
			jsonGenerator.writeEndArray();
		}
				
		List<RiskFactorArray> riskFactorArrays = metadata.getRiskFactorArrays();
		if( riskFactorArrays != null && riskFactorArrays.size() > 0 ) {
			jsonGenerator.writeArrayFieldStart("riskFactorArrays");
			for (RiskFactorArray obj : riskFactorArrays) {
				jsonGenerator.writeObject( obj );			
			}
			jsonGenerator.writeEndArray();
		}		
		
		List<RiskFactorDriver> riskFactorDrivers = metadata.getRiskFactorDrivers();
		if( riskFactorDrivers != null && riskFactorDrivers.size() > 0 ) {
			jsonGenerator.writeArrayFieldStart("riskFactorDrivers");
			for (RiskFactorDriver obj : riskFactorDrivers) {
				jsonGenerator.writeObject( obj );			
			}
			jsonGenerator.writeEndArray();
		}
		
		List<RiskFactorGroup> riskFactorGroups = metadata.getRiskFactorGroups();
		if( riskFactorGroups != null && riskFactorGroups.size() > 0 ) {
			jsonGenerator.writeArrayFieldStart("riskFactorGroups");
			for (RiskFactorGroup obj : riskFactorGroups) {
				jsonGenerator.writeObject( obj );			
			}
			jsonGenerator.writeEndArray();
		}
		
		jsonGenerator.writeEndObject();
	}

	/**
	 * Writes the "info" object for the first cube info and nests the rest under "subCubes". A null
	 * list writes nothing, but a non-null list must be non-empty because get(0) is read
	 * unconditionally.
	 */
	private void writeCubeInfos( Metadata metadata, JsonGenerator jsonGenerator ) throws IOException {

		List<CubeInfo> cubeInfos = metadata.getCubeInfos();
		if( cubeInfos != null ) { 
			CubeInfo cubeInfo = cubeInfos.get(0); // Main cube; the rest are written as sub cubes
			
			jsonGenerator.writeObjectFieldStart( "info" );
			
			jsonGenerator.writeStringField( "name", cubeInfo.getName() );
			jsonGenerator.writeStringField( "label", cubeInfo.getLabel() );
	
			// Cube type codes map as 1 to "priceByState", 2 to "portfolio" and 3 to
			// "priceByPosition"; any other code stays "unknown" and is still written.
			String cubeType = "unknown";
		    switch( cubeInfo.getCubeType() ) {      
		    case 1: 
		    	cubeType = "priceByState"; 
		    	break;
		    case 3: 
		    	cubeType = "priceByPosition"; 
		    	break;	    	
		    case 2: 
		    	cubeType = "portfolio"; 
		    	break;		
			}
			jsonGenerator.writeStringField( "cubeType", cubeType );
			
			// Join type 1 gives "aggregate" and 2 gives "sideBySide"; anything else is written as
			// "none".
			String joinType = "none";
		    switch( cubeInfo.getJoinType() ) {      
		    case 1: 
		    	joinType = "aggregate"; 
		    	break;
		    case 2: 
		    	joinType = "sideBySide"; 
		    	break;
			}
			jsonGenerator.writeStringField( "joinType", joinType );
			
			// Analysis type codes -1 and 6 to 10 map to names. Any other code falls to "none",
			// which suppresses the "analysisType" field instead of writing it.
			String analysisType = "none";
		    switch( cubeInfo.getAnalysisType() ) {      
		    case -1: 
		    	analysisType = "aggregation"; 
		    	break;	
		    case 6: 
		    	analysisType = "covariance"; 
		    	break;		    		
		    case 7: 
		    	analysisType = "montecarlo"; 
		    	break;		    		
		    case 8: 
		    	analysisType = "historical"; 
		    	break;		    		
		    case 9: 
		    	analysisType = "scenario"; 
		    	break;		  
		    case 10: 
		    	analysisType = "deltanormal"; 
		    	break;	
		    default:
		    	analysisType = "none";
		    	break;
			}
		    if( ! analysisType.equals( "none" ) ) {
			    jsonGenerator.writeStringField( "analysisType", analysisType );
		    }
			    
		    // The cube dates are Doubles where NaN means absent. Creation, expiration and alert
		    // dates use the datetime conversion, while the run date below uses the date
		    // conversion.
		    Double creationDate = cubeInfo.getSasCreationDate(); 
			if( ! creationDate.isNaN() ) {
			    jsonGenerator.writeStringField( "sasCreationDate", DateUtility.ISOFromSasDatetime( creationDate ) ); 
			}
			// Staleness is reported only when an expiration or alert date exists; creation date
			// alone does not trigger it.
			boolean includeStaleness = false;
		    Double expirationDate = cubeInfo.getSasExpirationDate(); 
			if( ! expirationDate.isNaN() ) {
			    jsonGenerator.writeStringField( "sasExpirationDate", DateUtility.ISOFromSasDatetime( expirationDate ) ); 	
			    includeStaleness = true;
		    }
			Double alertDate = cubeInfo.getSasAlertDate(); 
			if( ! alertDate.isNaN() ) {
			    jsonGenerator.writeStringField( "sasAlertDate", DateUtility.ISOFromSasDatetime( alertDate ) );
			    includeStaleness = true;
			}
			// Staleness is 2 when the server date is past expiration, 1 when past the alert date,
			// otherwise 0, and forced to 0 when expiration is exactly 0.0. With expiration 100 and
			// alert 90: server 105 gives 2.0, 95 gives 1.0 and 80 gives 0.0. A NaN date makes its
			// comparison false, so a missing alert date yields 0 whenever expiration has not
			// passed.
			if( includeStaleness ) {
				Double serverDate = cubeInfo.getSasServerDate();
				double staleness = 0.0;
				if( expirationDate.doubleValue() != 0.0 ) {
				    if( serverDate > expirationDate ) {
					    staleness = 2.0;
				    } else if( serverDate > alertDate ) {
					    staleness = 1.0;
				    }
				}
		    	jsonGenerator.writeNumberField( "staleness", staleness );
			}
			
		    Double runDate = cubeInfo.getRunDate(); 
			if( ! runDate.isNaN() ) {
			    jsonGenerator.writeStringField( "runDate", DateUtility.ISOFromSasDate( runDate ) );
			}				    
			// These counts, the currency and the filter page size are written unconditionally for
			// the main cube; sub cubes get only samples, positions and currency.
			jsonGenerator.writeNumberField( "numSubCubes", cubeInfo.getNumSubCubes() );
			jsonGenerator.writeNumberField( "numSamples", cubeInfo.getNumSamples() );
			jsonGenerator.writeNumberField( "positions", cubeInfo.getPositions() );
			jsonGenerator.writeStringField( "currency", cubeInfo.getCurrency() );	
			jsonGenerator.writeNumberField( "filterPageSize", cubeInfo.getFilterPageSize() );
			// Sub cubes start at index 1 because index 0 is the main cube already written above.
			// They carry no cubeType, joinType, numSubCubes or filterPageSize.
			if( cubeInfos.size() > 1 ) {
				jsonGenerator.writeArrayFieldStart( "subCubes" );
				for( int i=1; i<cubeInfos.size(); i++ ) {
					CubeInfo subCube = cubeInfos.get(i);

					jsonGenerator.writeStartObject();
					jsonGenerator.writeStringField( "name", subCube.getName() );
					jsonGenerator.writeStringField( "label", subCube.getLabel() );					
					
					// Same code-to-name mapping as for the main cube, reusing the outer variables,
					// which are reassigned for each sub cube.
					analysisType = "none";
				    switch( subCube.getAnalysisType() ) {      
				    case -1: 
				    	analysisType = "aggregation"; 
				    	break;	
				    case 6: 
				    	analysisType = "covariance"; 
				    	break;		    		
				    case 7: 
				    	analysisType = "montecarlo"; 
				    	break;		    		
				    case 8: 
				    	analysisType = "historical"; 
				    	break;		    		
				    case 9: 
				    	analysisType = "scenario"; 
				    	break;		  
				    case 10: 
				    	analysisType = "deltanormal"; 
				    	break;	
				    default:
				    	analysisType = "none";
				    	break;
				    }	
				    if( ! analysisType.equals( "none" ) ) {
					    jsonGenerator.writeStringField( "analysisType", analysisType );
				    }
					
					creationDate = subCube.getSasCreationDate(); 
					if( ! creationDate.isNaN() ) {
					    jsonGenerator.writeStringField( "sasCreationDate", DateUtility.ISOFromSasDatetime( creationDate ) ); 
					}
					// Reset per sub cube so one cube's dates cannot turn on staleness for the
					// next.
					includeStaleness = false;
				    expirationDate = subCube.getSasExpirationDate(); 
					if( ! expirationDate.isNaN() ) {
					    jsonGenerator.writeStringField( "sasExpirationDate", DateUtility.ISOFromSasDatetime( expirationDate ) ); 	
					    includeStaleness = true;
				    }
					alertDate = subCube.getSasAlertDate(); 
					if( ! alertDate.isNaN() ) {
					    jsonGenerator.writeStringField( "sasAlertDate", DateUtility.ISOFromSasDatetime( alertDate ) );
					    includeStaleness = true;
					}
					if( includeStaleness ) {
						// Sub-cube staleness compares the sub cube's own expiration and alert
						// dates against the main cube's server date.
						Double serverDate = cubeInfo.getSasServerDate();
						double staleness = 0.0;
						if( expirationDate.doubleValue() != 0.0 ) {
						    if( serverDate > expirationDate ) {
							    staleness = 2.0;
						    } else if( serverDate > alertDate ) {
							    staleness = 1.0;
						    }
						}
				    	jsonGenerator.writeNumberField( "staleness", staleness );
					}					
					
				    runDate = subCube.getRunDate(); 
					if( ! runDate.isNaN() ) {
					    jsonGenerator.writeStringField( "runDate", DateUtility.ISOFromSasDate( runDate ) );
					}										
					jsonGenerator.writeNumberField( "numSamples", subCube.getNumSamples() );
					jsonGenerator.writeNumberField( "positions", subCube.getPositions() );
					jsonGenerator.writeStringField( "currency", subCube.getCurrency() );					
					jsonGenerator.writeEndObject();
				}				
				jsonGenerator.writeEndArray();	
			}			
			jsonGenerator.writeEndObject();
		}
	}
	
	/**
	 * Writes one object per risk cube, in the map's iteration order. Each object holds the cube's
	 * horizons and its capabilities, both looked up by the cube's numeric cubeID.
	 */
	private void writeRiskCubes( Metadata metadata, JsonGenerator jsonGenerator ) throws IOException {
		
		Map<String,RiskCube> riskCubes = metadata.getRiskCubes();
		if( riskCubes != null && riskCubes.size() > 0 ) {  
		    jsonGenerator.writeArrayFieldStart( "riskCubes" );
		    for( Map.Entry<String,RiskCube> obj : riskCubes.entrySet() ) {
		    	
		    	RiskCube riskCube = obj.getValue();		
		    	
		    	jsonGenerator.writeStartObject();
		    	
		    	jsonGenerator.writeStringField( "type", riskCube.getItemType().toString() );
		    	jsonGenerator.writeStringField( "id", riskCube.getId() );
		    	jsonGenerator.writeStringField( "name", riskCube.getName() );
		    	jsonGenerator.writeStringField( "label", riskCube.getLabel() );	
		    	
		    	int cubeID = riskCube.getCubeID();
		    	jsonGenerator.writeNumberField( "cubeID", cubeID );	
		    	
		    	Double runDate = riskCube.getRunDate();
		    	if( ! runDate.isNaN() ) {	    			
		    		jsonGenerator.writeStringField( "runDate", DateUtility.ISOFromSasDate( runDate ) );
		    	} 

			    // All horizons are scanned for every risk cube and only those with a matching
			    // cubeID are kept. The array is emitted whenever any horizons exist, so a cube
			    // with no match gets "horizons": [].
			    Map<String, Horizon> horizons = metadata.getHorizons();
				if( horizons != null && horizons.size() > 0 ) {  
				    jsonGenerator.writeArrayFieldStart( "horizons" );				
					for( Map.Entry<String, Horizon> entry : horizons.entrySet() ) {
						Horizon horizon = entry.getValue();
						if( horizon.getCubeID() == riskCube.getCubeID() ) {
						    jsonGenerator.writeObject( horizon );
						}
					}
					jsonGenerator.writeEndArray();
				}
		    	
	    		List<Capabilities> capabilities = metadata.getCapabilities();			
				if( capabilities != null ) {
					// The capabilities list is indexed by cubeID, so each cubeID must be a valid
					// index into it (cubeID 2 reads element 2); a null element just omits the
					// "capabilities" field.
					Capabilities cubeCapabilities = capabilities.get( cubeID );
					if( cubeCapabilities != null ) {
				    	jsonGenerator.writeObjectField( "capabilities", cubeCapabilities );
					}					
				}						    	
				
				jsonGenerator.writeEndObject();	
				
		    }		    			
			jsonGenerator.writeEndArray();
		}	
	}
	
	/**
	 * Writes the string field only when the value is neither null nor empty, since
	 * StringUtils.isEmpty is true for both.
	 */
	private void writeIf( JsonGenerator jsonGenerator, String field, String value ) throws IOException {
		if( ! StringUtils.isEmpty( value ) ) {
	    	jsonGenerator.writeStringField( field, value );
		}
	}
	
}
