/*
 * Builds one ExternalModel from the SAX events of an external-model spec. The constructor creates
 * the model, startElement sends each element by name to a handler that copies its attributes onto
 * that model, and getModel returns the filled result. Nothing resets the model, so one handler
 * serves one document.
 */
package com.ralnoro.analytics.forecasting.models.parsers;

import com.ralnoro.analytics.forecasting.model.support.Transform;
import com.ralnoro.analytics.forecasting.models.ExternalModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ExternalModelSpecHandler extends AbstractHandler
{
	public ExternalModel getModel(){return _model;}
	
	private ExternalModel _model;

	public ExternalModelSpecHandler()
	{
		_model = new ExternalModel();
	}

	public void startDocument() throws SAXException 
	{
	}

	public void startElement(String namespaceURI, String sName, String qName, Attributes attrs) throws SAXException 
	{
		String eName = sName;
		if ("".equals(eName)) eName = qName; // not namespace aware
		if (eName.equals("EXTSpec")) handleEXTSpec(attrs);
		if (eName.equals("EXTSpecTable")) handleEXTSpecTable(attrs);
		if (eName.equals("Transformation")) handleTransformation(attrs);
	}

	
	private void handleEXTSpec(Attributes attrs)
	{
		for (int i=0;i<attrs.getLength();i++)
		{
			String aName = attrs.getLocalName(i); // Attr name 
			   	  
			if ("".equals(aName)) aName = attrs.getQName(i);
			 
			if (aName.equals("version")) 
			{
				// Both EXTSpec and EXTSpecTable may set the version, so whichever element comes
				// later in the document wins. A non-numeric value throws NumberFormatException out
				// of the handler.
				double version = Double.valueOf(attrs.getValue(i)).doubleValue();
				_model.setVersion(version);
			}
			
			if (aName.equals("label")) 
			{
				String label = attrs.getValue(i);
				_model.setUserName(label);
			}
		}
	}
	
	private void handleEXTSpecTable(Attributes attrs)
	{
		int noEstimate = 0;
		for (int i=0;i<attrs.getLength();i++)
		{
			String aName = attrs.getLocalName(i); // Attr name 
			   	  
			if ("".equals(aName)) aName = attrs.getQName(i);
			 
			if (aName.equals("version")) 
			{
				double version = Double.valueOf(attrs.getValue(i)).doubleValue();
				_model.setVersion(version);
			}
			
			if (aName.equals("method")) 
			{
				String method = attrs.getValue(i);
				_model.setMethod(method);
			}
			
			if (aName.equals("numParameters")) 
			{
				// Integer.valueOf rejects decimals, so numParameters="2.0" throws
				// NumberFormatException.
				int nParms = Integer.valueOf(attrs.getValue(i)).intValue();
				_model.setNParms(nParms);
			}
			
			if (aName.equals("numLagPct")) 
			{
				double nLagPct = Double.valueOf(attrs.getValue(i)).doubleValue();
				_model.setNLagPct(nLagPct);
			}
			
			if (aName.equals("sigma")) 
			{
				double sigma = Double.valueOf(attrs.getValue(i)).doubleValue();
				_model.setSigma(sigma);
			}
			
			if (aName.equals("noEstimate")) 
			{
				noEstimate = Integer.valueOf(attrs.getValue(i)).intValue();
				boolean noest;
				// Only the value 1 turns noEstimate on; 0, 2 or -1 all give false.
				if (noEstimate==1) noest=true;
				else noest=false;
				_model.setNoest(noest);
			}
		}
	}
	
	private void handleTransformation(Attributes attrs)
   {
   	// The inherited createTransform builds the transform from this element's attributes, and it
   	// replaces any earlier one.
   	Transform transform = createTransform(attrs);
   	_model.setTransform(transform);
   }

}
