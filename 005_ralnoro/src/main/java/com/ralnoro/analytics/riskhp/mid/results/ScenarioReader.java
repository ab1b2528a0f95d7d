/*
 * Builds a Scenario from a JSON tree in three stages. Scalar fields are read first. The links then
 * decide the read-only and delete flags, the periods array becomes horizons, and the stresses
 * array becomes variable perturbations. The helper readers turn absent, empty or zero values into
 * blank or -1, matching the Scenario defaults. The horizon interval is read early because it
 * decides which dateless periods are kept; once stresses are read it is cleared unless the first
 * kept horizon makes the scenario interval-based.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.risk.common.LinkUtils;
import com.ralnoro.text.SASDateTimeFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.ObjectCodec;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

class ScenarioReader extends JsonDeserializer<Scenario> {

    /**
     * Joda formatters are immutable, so one shared ISO date-time parser serves every call for both
     * timestamps.
     */
    private static DateTimeFormatter dateTimeFormat = ISODateTimeFormat.dateTime();

    @Override
    public Scenario deserialize(JsonParser jsonParser, DeserializationContext deserContext) throws IOException, JsonProcessingException
    {
    	ObjectMapper mapper = new ObjectMapper();	
    	
        ObjectCodec oc = jsonParser.getCodec();
        JsonNode node = oc.readTree(jsonParser);

        Scenario scenario = new Scenario();
        // An id that is absent, empty or "0" leaves the key at -1.
        scenario.setKey( parseIntIf( node, "id") );
        scenario.setName( node.get("name").getTextValue() );
        scenario.setInterval( node.get("periodType").getTextValue() );
        
        // StringUtils.isNumeric is true for an empty string, so an absent baselineId takes the key
        // branch and parseIntIf yields -1. "17" gives key 17, while "Base" is kept as a baseline
        // name and the key stays -1.
        String baseline = readStringIf( node, "baselineId" );
        if( StringUtils.isNumeric( baseline ) )
        {
            scenario.setBaselineKey( parseIntIf( node, "baselineId") );	
        }
        else
        {
        	scenario.setBaselineName( baseline );
        }

        scenario.setLabel( readStringIf( node, "label") );
        scenario.setVersion( readStringIf( node, "scenarioVersion") );
        scenario.setDescription( readStringIf( node, "description") );
        scenario.setFilename( readStringIf( node, "filename") );
        scenario.setDataSourceName( readStringIf( node, "dataSourceName") );
        
        // Label and name fill in for each other when blank: label "" with name "Rates" gives label
        // "Rates"; if both are blank, both stay blank.
        if( StringUtils.isEmpty( scenario.getLabel() ) )
        {
        	scenario.setLabel( scenario.getName() );
        }
        else if( StringUtils.isEmpty( scenario.getName() ) )
        {
        	scenario.setName( scenario.getLabel() );
        }
        
        // "P" maps to price, "S" to stress and blank to unset; any other code raises a
        // ScenarioException, wrapped as IOException because deserialize declares only IO-type
        // checked exceptions.
        try {
        	scenario.setDataSourceType( Scenario.dataSourceType( readStringIf( node, "dataSourceType") ) );
        } catch( Exception x ) {
        	throw new IOException( x.getLocalizedMessage(), x );
        }
        
        // These fields are read without a presence check, as are name, periodType, modifiedBy,
        // createdBy and links, so the input must carry them.
        scenario.setReadOnly( (node.get( "readOnly" )).asBoolean() ); 
        scenario.setDeprecated( (node.get( "deprecated" )).asBoolean() ); 
        
        String source = readStringIf( node, "sourceId" );        
        // A source id of "0" or a non-numeric one leaves the source key blank; "12005" is stored,
        // and getSourceId then gives 12.
        if( StringUtils.isNumeric( source ) && !StringUtils.equals( source, "0" ) )
        {
        	scenario.setSourceKey( source );
        }
        
		scenario.setReason( readStringIf( node, "reason" ) );
        
 		scenario.setUpdatedByUser( node.get("modifiedBy").getTextValue() );
		scenario.setUpdatedTime( readTimestamp( node, "modifiedTimeStamp" ) );
		
        scenario.setCreatedByUser( node.get("createdBy").getTextValue() );
        scenario.setCreatedTime( readTimestamp( node, "creationTimeStamp" ) );
        
        // links
        List<Link> links = new ArrayList<Link>();        
		for( JsonNode childNode : node.get("links") )
		{
			links.add( mapper.readValue( childNode, Link.class ) );
		}
		/*
		 * Treat the scenario as read-only unless an update link is present.
		 */
        scenario.setReadOnly( scenario.getReadOnly() || !hasLink( links, "update", "application/vnd.sas.risk.scenario+json;charset=utf-8" ) ); 
        /*
         * Allow deletion if there is a delete link, independent of the read-only flag.
         */
        scenario.setCanDelete( hasLink( links, "delete", null ) );
			
        // set all links
        scenario.setLinks( links );
        
        // periods        
        ArrayNode periodsNode = ((ArrayNode) node.get("periods"));
        // Without a periods array the scenario is returned here, before stresses are read and
        // before the interval is cleared.
        if( periodsNode==null )
		{
        	return scenario;
        }
        for( JsonNode horizonNode : periodsNode ) {
            // A horizon of 0 or below becomes -1, which getType treats as date-based; 3 stays 3.
            int hznum = readIntKey( horizonNode, "horizon" );
            JsonNode dateNode = horizonNode.get("date");
            
            /*
             * Skip horizons without a date unless the scenario has a horizon interval.
             */
            if( dateNode == null && StringUtils.isEmpty( scenario.getInterval() ) )
            {
            	continue;
            }
            
            ScenarioHorizon hz = new ScenarioHorizon();
            hz.setHorizonNumber( hznum );
            
            if( dateNode != null )
            { // set the date value only if a date is given
                // Joda parses the date text, and its epoch milliseconds are converted to the
                // horizon value.
                long millis = (new DateTime( dateNode.getTextValue() )).getMillis();
                hz.setValue( SASDateTimeFormat.javaDateToSASDate( millis ) );
            }
            
            scenario.addScenarioHorizon(hz);
        }

        // stresses
		for( JsonNode childNode : node.path("stresses") )
		{
			String varname = childNode.get("variable").getTextValue();
			VariableRef var = new VariableRef();
			var.setName( varname );
			VariablePerturbations vp = new VariablePerturbations( var );
			
			JsonNode typeNode = childNode.get( "perturbType" );
			// A missing perturbType defaults to type 1; a given name is looked up in
			// PERTURB_TYPES, and an unknown name yields -1.
			int pertType = typeNode==null? 1 : ArrayUtils.indexOf( VariablePerturbations.PERTURB_TYPES, typeNode.getTextValue() );
			vp.setPerturbType( pertType );
			
			ArrayNode pertNode = ((ArrayNode) childNode.get("perturbations"));
			// Each number becomes one Perturbation in array order; validation later compares this
			// count with the horizon count.
			for( JsonNode valueNode : pertNode )
			{
				Perturbation pert = new Perturbation( valueNode.asDouble() );
				vp.addPert( pert );
			}
			scenario.addToVarPerts( vp );
		}
		
		 // Only the first horizon decides: if it has number -1, or no horizons were kept, the
		 // interval read from periodType is cleared.
		 if( !scenario.isIntervalBasedScenario() )
		 {
			 scenario.setInterval( "" );
		 }
		
		return scenario;
    }


    private int readIntKey(JsonNode node, String field) {
        int key = node.get(field).getIntValue();
        return key > 0 ? key : -1;
    }

    private String readStringIf(JsonNode node, String field) {
        JsonNode child = node.get(field);
        return child == null ? "" : child.getTextValue();
    }

    private double readTimestamp(JsonNode node, String field) {
        // The field must be present and in ISO date-time form; the instant's epoch milliseconds
        // become the scenario's timestamp number.
        DateTime dttm = dateTimeFormat.parseDateTime(node.get(field).getTextValue());
        return SASDateTimeFormat.javaDateToSASDateTime(dttm.toDate().getTime());
    }

    private int parseIntIf(JsonNode node, String field)
    {
        JsonNode child = node.get(field);
        if( child == null ) return -1;	// value was absent
        String text = child.getTextValue();
        if( StringUtils.isEmpty( text ) ) return -1;	// value was present but empty
        if( text.equals( "0" ) ) return -1;	// value was present and value is 0
        // Non-numeric text such as "abc" throws NumberFormatException out of deserialize.
        return Integer.valueOf( child.getTextValue() );	// value assumed to be present and non-empty and non-zero
    }
    
    /**
     * Find link.
     * 
     * @param r_links the links to search
     * @param rel the link relation
     * @param type the content type, may be null
     * @return true if a link exists with given keys, otherwise false (link is not found)
     */
    private boolean hasLink( List<Link> r_links, String rel, String type )
    {
    	try
    	{
    		// Because any exception counts as no match, a failed update lookup makes the scenario
    		// read-only, and a failed delete lookup leaves it not deletable.
    		return LinkUtils.findLink( r_links, rel, type ) != null;
    	}
    	catch( Exception x )
    	{	// assume that there is no link with that requirement
    		return false;
    	}
    }
}
