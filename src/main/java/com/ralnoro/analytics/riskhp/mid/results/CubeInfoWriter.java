/*
 * Writes a CubeInfo as one JSON object for Jackson, turning its integer cube, join and analysis
 * codes into names and its date values into ISO strings through DateUtility. A NaN date counts as
 * unset and its field is left out. A staleness number is added only when an expiration or alert
 * date is present. Name, label, counts, currency and filter page size are always written.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.api.CubeInfo;
import com.ralnoro.analytics.riskhp.mid.utils.DateUtility;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

public class CubeInfoWriter extends JsonSerializer<CubeInfo>
{
	@Override
	public void serialize(CubeInfo cubeInfo, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) 
		throws IOException
	{			
		jsonGenerator.writeStartObject();
		jsonGenerator.writeStringField( "name", cubeInfo.getName());
		jsonGenerator.writeStringField( "label", cubeInfo.getLabel());
				
		// A code with no case keeps the initial "unknown", so a value such as 5 is written as
		// unknown rather than failing.
		String cubeType = "unknown";
		switch(cubeInfo.getCubeType())
		{
		case(CubeInfo.CUBETYPE_PRICE_BYSTATE):
			cubeType = "priceByState";
			break;
		case(CubeInfo.CUBETYPE_PORTFOLIO):
			cubeType = "portfolio";
			break;
		case(CubeInfo.CUBETYPE_PRICE_BYPOS):
			cubeType = "priceByPosition";
			break;
		case(CubeInfo.CUBETYPE_UNKNOWN):
			cubeType = "unknown";
			break;
		}
		jsonGenerator.writeStringField( "cubeType", cubeType);
				
		// An unmatched join code stays "none" and is still written, unlike the analysis type
		// below.
		String joinType = "none";
		switch(cubeInfo.getJoinType())
		{
		case(CubeInfo.JOINTYPE_AGGREGATE):
			joinType = "aggregate";
			break;
		case(CubeInfo.JOINTYPE_SIDEBYSIDE):
			joinType= "sideBySide";
			break;
		case(CubeInfo.JOINTYPE_NONE):
			joinType= "none";
			break;
		}
		jsonGenerator.writeStringField( "joinType", joinType);
						
		// An unknown code falls to default and, like ANALYSISTYPE_NONE, gives "none", so the
		// analysisType field appears only for the six named analyses.
		String analysisType = "none";
		switch(cubeInfo.getAnalysisType())
		{
		case(CubeInfo.ANALYSISTYPE_AGGREGATION):
			analysisType = "aggregation";
			break;
		case(CubeInfo.ANALYSISTYPE_COVARIANCE):
			analysisType = "covariance";
			break;
		case(CubeInfo.ANALYSISTYPE_MONTECARLO):
			analysisType = "montecarlo";
			break;
		case(CubeInfo.ANALYSISTYPE_HISTORICAL):
			analysisType = "historical";
			break;
		case(CubeInfo.ANALYSISTYPE_SCENARIO):
			analysisType = "scenario";
			break;
		case(CubeInfo.ANALYSISTYPE_DELTANORMAL):
			analysisType = "deltanormal";
			break;
		case(CubeInfo.ANALYSISTYPE_NONE):
			analysisType= "none";
			break;
		default:
			analysisType= "none";
			break;
		}
		if( analysisType.equals("none") == false)
			jsonGenerator.writeStringField( "analysisType", analysisType);
		
		// Boxed into a Double so isNaN can be called; a NaN creation date leaves the field out.
		Double date = cubeInfo.getSasCreationDate();
		if( date.isNaN() == false)
			jsonGenerator.writeStringField( "sasCreationDate", DateUtility.ISOFromSasDatetime(date));
	
		// staleness is reported when the expiration or the alert datetime is set
		boolean includeStaleness = false;
		Double dDate = cubeInfo.getSasExpirationDate();
		if( dDate.isNaN() == false)
		{
			jsonGenerator.writeStringField( "sasExpirationDate", DateUtility.ISOFromSasDatetime(dDate));
			includeStaleness = true;
		}

		Double aDate = cubeInfo.getSasAlertDate();
		if( aDate.isNaN() == false)
		{
			jsonGenerator.writeStringField( "sasAlertDate", DateUtility.ISOFromSasDatetime(aDate));
			includeStaleness = true;
		}
		// compute staleness: 2 = expired, 1 = past alert date, 0 = current
		if( includeStaleness)
		{
			// The checks unbox and compare raw values: server 100 with expiration 90 gives 2;
			// server 85, expiration 90 and alert 80 gives 1; an expiration of exactly 0 forces 0.
			// Any comparison with NaN is false, so a NaN alert date can never give 1.
			Double sDate = cubeInfo.getSasServerDate();
			double staleness = 0;
			if( dDate != 0)
			{
				
				if( sDate > dDate)
					staleness = 2.0;
				else if( sDate > aDate)
					staleness = 1.0;
					
			}
			
			jsonGenerator.writeNumberField( "staleness", staleness);
		}
			
		// The run date goes through ISOFromSasDate, not the datetime conversion used for the other
		// dates.
		date = cubeInfo.getRunDate();
		if( date.isNaN() == false)
			jsonGenerator.writeStringField( "runDate", DateUtility.ISOFromSasDate(date));
		
		jsonGenerator.writeNumberField( "numSubCubes", cubeInfo.getNumSubCubes());
		jsonGenerator.writeNumberField( "numSamples", cubeInfo.getNumSamples());
		jsonGenerator.writeNumberField( "positions", cubeInfo.getPositions());
		jsonGenerator.writeStringField( "currency", cubeInfo.getCurrency());
		jsonGenerator.writeNumberField( "filterPageSize", cubeInfo.getFilterPageSize());
		
		jsonGenerator.writeEndObject();
	}
}
