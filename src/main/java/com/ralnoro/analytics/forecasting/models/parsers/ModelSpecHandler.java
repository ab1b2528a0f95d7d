package com.ralnoro.analytics.forecasting.models.parsers;

import com.ralnoro.analytics.forecasting.model.support.InvalidPredefine;
import com.ralnoro.analytics.forecasting.models.ForecastModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This class handles the attributes common to all spec tags and defers the
 * actual logic for the remaining element events to the subclasses.
 */
public abstract class ModelSpecHandler extends AbstractHandler
{
	public abstract ForecastModel getModel();
   public abstract String specTagName();

	private static String VERSION = "version";
	private static String USER_NAME = "label";
	private static String SYSTEM_NAME = "systemLabel";

    abstract protected void handleSpecTag( Attributes attrs );
	
	abstract protected void handleElement( String elementName, Attributes attrs ) throws SAXException;
	
	/**
	 * Final, so every subclass gets the same order: shared spec-tag attributes, then the creation
	 * source, then handleElement. handleElement is called for every element, including the spec
	 * tag.
	 */
	public final void startElement(String namespaceURI, String sName, String qName, Attributes attrs) throws SAXException
	{
		String elementName = sName; // element name
		if ("".equals(elementName)) elementName = qName; // not namespace-aware
		
		if( elementName.equals( specTagName() ) ) handleCommonSpecTagAttributes( attrs );
      
      if( elementName.equals( "ExtendedDescription" ) ) handleExtendedDescription( attrs );

		handleElement( elementName, attrs );
	}
	
	private void handleCommonSpecTagAttributes( Attributes attrs )
	{
		handleSystemName( attrs );
		handleUserName( attrs );
		handleVersion( attrs );

		// The subclass hook runs after name and version have been set on the model.
		handleSpecTag( attrs );
	}
	
	public  void startDocument() throws SAXException
	{
		
	}

	public  void endDocument() throws SAXException
	{
		
	}

	protected void handleVersion(Attributes attrs)
	{
		Double version = getAttributeDoubleValueNamed(attrs, VERSION);
		// A missing version leaves the model's existing version unchanged.
		if (null != version) getModel().setVersion(version.doubleValue());
	}

	protected void handleUserName(Attributes attrs)
	{
		String userName = getAttributeValueNamed(attrs, USER_NAME);
		// Unlike version, the label is passed on without a null check.
		getModel().setUserName(userName);
	}
	
	protected void handleSystemName(Attributes attrs)
	{
		getAttributeValueNamed(attrs, SYSTEM_NAME);
	}
	

	
	/**
	 * See if the specified string is surrounded by the predefine marker.
	 * The predefine marker is the '_' character.
	 * 
	 * @param symbol the name of the predefine - listed with the predefine marker
	 * if it is indeed predefined, undecorated variable name otherwise.
	 * @return true if this string would use the predefine syntax
	 */
	protected boolean appearsToBePredefined( String symbol )
	{
		boolean ans = false;

		try
		{
			if( null != symbol )
			{
				// Examples: "_x_" is true; "__" and "_" are false because the length is not above
				// 2; "" fails in substring and the catch turns it into false.
				int rawLength = symbol.length();
				// assume the predefine marker is 1 char long
				String firstChar = symbol.substring( 0, 1 );
				if( "_".equals( firstChar) )
				{
					String lastChar = symbol.substring( rawLength-1, rawLength );
					if( "_".equals( lastChar) && (rawLength > 2) )
					{
						// need strictly '>2' cuz both delimiters cannot be the whole name.
						ans = true;
					}
				}
			}
		}
		catch (Throwable t)
		{
			ans = false;
		}

		return ans;
	}

	/**
	 * Strip the lead and trail markers (or throw a runtime exception).
	 * @param symbol
	 * @return raw symbol striped of outer markers
	 * @throws InvalidPredefine if not predefined syntax
	 */
	protected String stripPredefined( String symbol )
	{
		if( appearsToBePredefined( symbol ) )
		{
			// strip markers off
			int rawLength = symbol.length();
			// For example, "_abc_" gives "abc".
			return symbol.substring( 1, rawLength-1 );
		}
		else
		{
			throw new InvalidPredefine( symbol );
		}
	}
	
	private void handleExtendedDescription( Attributes attrs )
	{
		String source = getAttributeValueNamed( attrs, "source" );
		
		// Compared case-insensitively, so "idm" is not stored either.
		if( ! "IDM".equalsIgnoreCase( source ) ) // 'IDM' is not kept as creation source
		{
			getModel().setCreationSource( source );
		}
	}

	
}
