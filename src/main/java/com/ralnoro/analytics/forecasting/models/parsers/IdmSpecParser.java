/*
 * Fills an Idm model from an IDM spec document. The final startElement inherited from
 * ModelSpecHandler handles the IDMSpec root's common attributes, then calls handleElement, which
 * routes each element by name. IDMSpecTable sets model-wide values. Each ESMSpecTable creates an
 * interval, size or average-demand component and records its name in currentComponent, and the
 * ESMParameter and ESMTransform elements that follow apply to that component, so document order
 * matters.
 */
package com.ralnoro.analytics.forecasting.models.parsers;

import com.ralnoro.analytics.forecasting.model.support.EsmComponent;
import com.ralnoro.analytics.forecasting.model.support.IdmAverageDemandComponent;
import com.ralnoro.analytics.forecasting.model.support.IdmComponent;
import com.ralnoro.analytics.forecasting.model.support.IdmIntervalComponent;
import com.ralnoro.analytics.forecasting.model.support.IdmSizeComponent;
import com.ralnoro.analytics.forecasting.model.support.Transform;
import com.ralnoro.analytics.forecasting.models.ForecastModel;
import com.ralnoro.analytics.forecasting.models.Idm;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class IdmSpecParser extends ModelSpecHandler
{
   public IdmSpecParser()
   {
      // A fresh Idm is installed here, and every handler below writes into it.
      setModel(new Idm());
      currentComponent = null;
   	_getType = true;
   }
   /**
    * IDMSpec needs nothing beyond the common attributes that ModelSpecHandler already reads.
    */
   protected void handleSpecTag(Attributes attrs){}
   
   protected void handleElement(String elementName, Attributes attrs) throws SAXException
   {
	  // Only the first ExtendedDescription supplies the IDM type, because _getType drops to false
	  // after it. ModelSpecHandler still reads the source of every ExtendedDescription.
	  if (elementName.equals("ExtendedDescription") && _getType )
	  {
		 handleExtendedDescription(attrs);
		 _getType = false;
	  }
      if (elementName.equals("IDMSpecTable")) handleIDMSpecTable(attrs);
      if (elementName.equals("ESMSpecTable")) handleESMSpecTable(attrs);
      if (elementName.equals("ESMParameter")) handleESMParameter(attrs);
      if (elementName.equals("ESMTransform")) handleESMTransform(attrs);
   }
   
   public void endElement(String namespaceURI, String sName, String qName) throws SAXException 
   {
		String eName = sName; // element name
		if ("".equals(eName)) eName = qName; // not namespace-aware
	}//end endElement
   
   private void handleIDMSpecTable(Attributes attrs) 
   {
   	getAttributeBooleanValueNamed(attrs, "specified");
   	String forecastMethod = getAttributeValueNamed(attrs, "modelCode");
   	String selectionCode = getAttributeValueNamed(attrs, "selectionCode");
   	Boolean noest = getAttributeBooleanValueNamed(attrs, "noEstimate");
   	Double baseDemand = getAttributeDoubleValueNamed(attrs, "base");
   	// The table's modelCode is stored as the IDM type.
   	_model.setIdmType(forecastMethod);
   	_model.setSelectionCode(selectionCode);
   	_model.setNoEstimate(noest);
   	_model.setBaseDemand(baseDemand);
	  
   }

   private void handleESMSpecTable(Attributes attrs)
   {
		String modelCode = getAttributeValueNamed(attrs, "modelCode");
		String selectionCode = getAttributeValueNamed(attrs, "selectionCode");
		Boolean noEstimate = getAttributeBooleanValueNamed(attrs, "noEstimate");
		Boolean stability = getAttributeBooleanValueNamed(attrs, "stability");
	
		// Store current component for the following parameter and transform tags
		currentComponent = getAttributeValueNamed(attrs, "component");
		
		// The name is matched case-insensitively. Example: component="interval" builds an
		// IdmIntervalComponent and replaces any earlier interval. Any other name creates nothing
		// but stays in currentComponent, so a following ESMParameter throws InvalidXmlEncountered.
		if( currentComponent.equalsIgnoreCase( "INTERVAL" ) )
		{
			IdmComponent interval = new IdmIntervalComponent();   

			interval.setModelCode(modelCode);
			interval.setSelectionCode(selectionCode);
			interval.setNoEstimate(noEstimate);
			interval.setStability(stability);		
	
			_model.setInterval(interval);
		}
		else if( currentComponent.equalsIgnoreCase( "SIZE" ) )
		{
			IdmComponent size = new IdmSizeComponent();

			size.setModelCode(modelCode);
			size.setSelectionCode(selectionCode);
			size.setNoEstimate(noEstimate);
			size.setStability(stability);
			
			_model.setSize(size);
		}
		else if( currentComponent.equalsIgnoreCase( "ADEM" ) )
		{
			IdmComponent adem = new IdmAverageDemandComponent();

			adem.setModelCode(modelCode);
			adem.setSelectionCode(selectionCode);
			adem.setNoEstimate(noEstimate);
			adem.setStability(stability);		
	
			_model.setAdem(adem);
		}
   }

   private void handleESMParameter(Attributes attrs)
   {
   		// An earlier ESMSpecTable is required: while currentComponent is null, the first
   		// equalsIgnoreCase throws NullPointerException. A known name whose component is unset on
   		// the model throws InvalidXmlEncountered.
   		IdmComponent idmComponent;
   		//Find corresponding idm component
   		if( currentComponent.equalsIgnoreCase( "INTERVAL" ) ) idmComponent = _model.getInterval();
   		else if( currentComponent.equalsIgnoreCase( "SIZE" ) ) idmComponent = _model.getSize();
   		else if( currentComponent.equalsIgnoreCase( "ADEM" ) ) idmComponent = _model.getAdem();
   		else throw new InvalidXmlEncountered( "Unknown idm component encountered: " + currentComponent );
        
        if( null == idmComponent ) throw new InvalidXmlEncountered( "idm component was not set prior to encountering ESMParamter tag!" );

        //Collect ESMParameter data and place it in the corresponding IDM component
        String esmComponentName = getAttributeValueNamed( attrs, "component" );
        Double lower = getAttributeDoubleValueNamed( attrs, "lower" );
        Double upper = getAttributeDoubleValueNamed( attrs, "upper" );
        Double parameter = getAttributeDoubleValueNamed( attrs, "parameter" );
        Boolean noEstimate = getAttributeBooleanValueNamed( attrs, "noEstimate" );
		
        //Get esm components first
        EsmComponent level = idmComponent.getLevel();
        EsmComponent trend = idmComponent.getTrend();
        EsmComponent damping = idmComponent.getDamping();
        EsmComponent season = idmComponent.getSeason();
        
        //Now set correct properties
        if( esmComponentName.equalsIgnoreCase( "LEVEL" ) )
        {
        	level.setLower(lower);
        	level.setUpper(upper);
        	level.setInitialValue(parameter);
        	level.setNoEstimate(noEstimate);
        }
        if( esmComponentName.equalsIgnoreCase( "TREND" ) )
        {
        	trend.setLower(lower);
        	trend.setUpper(upper);
        	trend.setInitialValue(parameter);
        	trend.setNoEstimate(noEstimate);
        }
        if( esmComponentName.equalsIgnoreCase( "SEASON" ) )
        {
        	season.setLower(lower);
        	season.setUpper(upper);
        	season.setInitialValue(parameter);
        	season.setNoEstimate(noEstimate);
        }
        if( esmComponentName.equalsIgnoreCase( "DAMPING" ) )
        {
        	damping.setLower(lower);
        	damping.setUpper(upper);
        	damping.setInitialValue(parameter);
        	damping.setNoEstimate(noEstimate);
        }
   }
   
   private void handleESMTransform(Attributes attrs)
   {
   		// The transform goes to the component named by the last ESMSpecTable. If that name matches
   		// none of the three, the transform is dropped.
   		Transform transform = createTransform("code", attrs);
   		if( currentComponent.equalsIgnoreCase( "INTERVAL" ) ) _model.getInterval().setTransform(transform);
   		else if( currentComponent.equalsIgnoreCase( "SIZE" ) ) _model.getSize().setTransform(transform);
   		else if( currentComponent.equalsIgnoreCase( "ADEM" ) ) _model.getAdem().setTransform(transform);

   }

   
   protected void setModel(Idm value){_model = value;}
   
   public ForecastModel getModel() {return _model;}
   
   public String specTagName(){return "IDMSpec";}
   
   private void handleExtendedDescription(Attributes attrs)
   {
	  // _idmType is written only here.
	  _idmType = getAttributeValueNamed(attrs, "type");
   }
   
   public void endDocument() throws SAXException 
   {
	   // ModelSpecHandler's endDocument does nothing, so the model gets no final step after the
	   // last element.
	   super.endDocument();
   }
   
   private Idm _model;
   /**
    * Holds the component opened by the most recent ESMSpecTable; it is null until the first one.
    */
   private String currentComponent = null;
   private String _idmType;
   private boolean _getType = true;   //flags only the first extendedDescription tag
   
}
