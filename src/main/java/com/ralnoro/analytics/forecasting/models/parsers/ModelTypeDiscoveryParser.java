/*
 * Classifies a model spec without building it. While parsing, it records the root element's name
 * as the family and the type and source from each ExtendedDescription. endDocument then settles
 * the type: it falls back to a guess from the family, or throws Error when none fits. The
 * is-methods read only these fields, so their answers are final once endDocument has run.
 */
package com.ralnoro.analytics.forecasting.models.parsers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ModelTypeDiscoveryParser extends AbstractHandler
{

	private String _type = UNKNOWN;
	private String _source;
	private String _xml;
	private String _family = UNKNOWN;
	/**
	 * Stays true only through the first startElement call, which is the root element.
	 */
	private boolean _firstElement;
	
	private static String ARIMA = "ARIMA";
	private static String GENERALARIMA = "GENERALARIMA";
	private static String SUBSETARIMA = "SUBSETARIMA";
	private static String RANDOM_WALK = "RANDWALK";
	private static String MOVING_AVERAGE = "MOVEAVG";
	private static String MULTIPLE_REGRESSION = "MULTIREG";
	private static String CURVE_FIT = "CURVEFIT";

	private static String IDM = "IDM";
	private static String IDM_ADEM = "IDM";
	private static String IDM_CROSTON = "CROSTON";
	private static String IDM_AUTOMATIC = "UNKNOWN";	
	
	private static String ESM = "ESM";
	private static String UCM = "UCM";
	private static String EXTERNAL = "External";
	private static String SELECTION_LIST = "Model Selection List";
	
	private static String FAMILY_ARIMA = "ARIMAXSpec";
	private static String FAMILY_ESM = "ESMSpec";
	private static String FAMILY_IDM = "IDMSpec";
	private static String FAMILY_UCM = "UCMSpec";
	private static String FAMILY_EXT = "EXTSpec";
	private static String FAMILY_SELECTION_LIST = "ModelSelection";

	public ModelTypeDiscoveryParser(String xml)
	{
		_xml = xml;
		_firstElement=true;
		
	}
	
	public final void startElement(String namespaceURI, String sName, String qName, Attributes attrs) throws SAXException
	{
		String elementName = sName; // element name
		if ("".equals(elementName)) elementName = qName; // not namespace-aware
      
      if (elementName.equals( "ExtendedDescription" ) ) handleExtendedDescription( attrs );	  
    	  
      // the root element names the model family
      if ( _firstElement )
      {  
    	 _family = elementName;
      }    
      
      _firstElement = false;
	}

	public void endDocument() throws SAXException
	{
		// A type equal to IDM_AUTOMATIC is kept only under an IDMSpec root; elsewhere it is
		// cleared so the family guess below replaces it.
		if( IDM_AUTOMATIC.equals(_type) && ! FAMILY_IDM.equalsIgnoreCase(_family))
		{
			_type = UNKNOWN;
		}
		
		if( UNKNOWN.equals( _type ) )
		{
			// Example: an ESMSpec root with no ExtendedDescription leaves _type at UNKNOWN and is
			// guessed as ESM. A root outside the six families listed in guessAtType stays UNKNOWN
			// and throws Error.
			_type = guessAtType();
			
			if( UNKNOWN.equals( _type ) ) 
			{
				throw new java.lang.Error( "Could not determine the type of model" );
			}
		}
	}

	private void handleExtendedDescription( Attributes attrs )
	{
		String type = getAttributeValueNamed(attrs, "type" );
		
		// Each ExtendedDescription overwrites type and source, so the last one wins; an empty type
		// falls back to UNKNOWN.
		if( "".equals( type ) )
		{
			_type = UNKNOWN;
		}
		else
		{
			_type = type;
		}
		
		_source = getAttributeValueNamed(attrs, "source" );
	}
	
	private String guessAtType()
	{
		String ans = UNKNOWN;
		
		// Each test checks a distinct family name, so at most one assignment fires. An ARIMAXSpec
		// root is taken as a subset ARIMA.
		if( FAMILY_ARIMA.equalsIgnoreCase(_family) )         ans = SUBSETARIMA;
		if( FAMILY_ESM.equalsIgnoreCase(_family) ) 			 ans = ESM;
		if( FAMILY_IDM.equalsIgnoreCase(_family) ) 			 ans = IDM;
		if( FAMILY_UCM.equalsIgnoreCase(_family) ) 			 ans = UCM;
		if( FAMILY_EXT.equalsIgnoreCase(_family) ) 			 ans = EXTERNAL;
		if( FAMILY_SELECTION_LIST.equalsIgnoreCase(_family) ) ans = SELECTION_LIST;

		return ans;
	}

	private boolean isGenericArima()
	{
		return ARIMA.equals(_type) || GENERALARIMA.equals(_type);
	}
	
	private boolean isAutomaticModel()
	{
		return DIAGNOSE.equals(_source);
	}
	
	public boolean isArima()
	{
		boolean ans;
		
		// Example: type ARIMA with source DIAGNOSE gives isArima false and isSubsetArima true.
		if( isAutomaticModel() )
		{
			ans = false;
		}
		else
		{
			ans = isGenericArima();
		}

		return ans;
	}
	
	public boolean isSubsetArima()
	{
		boolean ans; 
		
		if( SUBSETARIMA.equals( _type ) )
		{
			ans = true;
		}
		else
		{
			if( isAutomaticModel() )
			{
				ans = isGenericArima();
			}
			else
			{
				ans = false;
			}
		}
		
		return ans;
	}

	public boolean isEsm() 
	{
		return ESM.equals(this._type);
	}

	public boolean isIdm() 
	{
		boolean ans = false;
		// The answer comes from the root family, not the type, so an IDMSpec root gives true
		// whatever ExtendedDescription says.
		if (FAMILY_IDM.equalsIgnoreCase( _family ))
		{
			ans = true;
		}
		
		return ans;
	}
	
	public boolean isUcm() 
	{
		return UCM.equals( _type );
	}


	public boolean isExternal() {
		return EXTERNAL.equals( _type );
	}


	public boolean isSelectionList() {
		return SELECTION_LIST.equals( _type );
	}

	
	
	public boolean isRandomWalk() 
	{
		return RANDOM_WALK.equals(this._type);
	}

	public boolean isMovingAverage() 
	{
		return MOVING_AVERAGE.equals(this._type);
	}

	public boolean isMultipleRegression() 
	{
		return MULTIPLE_REGRESSION.equals(this._type);
	}

	public boolean isCurveFit() 
	{
		return CURVE_FIT.equals(this._type);
	}

}
