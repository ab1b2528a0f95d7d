/*
 * Fills an ExternalModel directly from SAX start-element callbacks, using the local element name,
 * or the qualified name when the local one is empty. EXTSpec supplies version and label.
 * EXTSpecTable supplies version, method, parameter count, lag percentage, sigma and the
 * no-estimate flag, and Transformation builds a transform through the inherited createTransform.
 * Unrecognised elements are ignored, and getModel returns the one instance being filled.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.parsers;

import com.ralnoro.analytics.forecasting.client.api.model.support.Transform;
import com.ralnoro.analytics.forecasting.client.api.models.ExternalModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ExternalModelSpecHandler extends AbstractHandler{
	public ExternalModel getModel(){return _model;}

	//
	// Instance Data
	//
    private ExternalModel _model = new ExternalModel(); 

    
	public void startDocument() throws SAXException{
	}
	/* 
	 * SAX Handler Code
	 */
	public void startElement(String namespaceURI, String sName, String qName, Attributes attrs) throws SAXException{
		String eName = sName; // element name
		if ("".equals(eName)) eName = qName;
		if (eName.equals("EXTSpec")) 						handleEXTSpec(attrs);
		if (eName.equals("EXTSpecTable")) 					handleEXTSpecTable(attrs);
		if (eName.equals("Transformation")) 					handleTransformation(attrs);
	}
	/*
	 *  Process the top-level Label & Version Attributes
	 */
	private void handleEXTSpec(Attributes attrs) {
		for(int i=0; i<attrs.getLength(); i++){
			String aName = attrs.getLocalName(i); // Attr name 
			if ("".equals(aName)) aName = attrs.getQName(i);
			// Version appears on both EXTSpec and EXTSpecTable; whichever is parsed later in the
			// document sets the final value.
			if (aName.equals("version")) {
				double version = Double.valueOf(attrs.getValue(i));
				_model.setVersion(version);
			}
			if (aName.equals("label")) {
				String label = attrs.getValue(i);
				_model.setUserName(label);
			}
		}
	}
	/*
	 *  Process the Specification Attributes
	 */
	private void handleEXTSpecTable(Attributes attrs) {
		int noEstimate = 0;
		for(int i=0; i<attrs.getLength(); i++){
			String aName = attrs.getLocalName(i); // Attr name 
			if ("".equals(aName)) aName = attrs.getQName(i);
			if (aName.equals("version")) {
				double version = Double.valueOf(attrs.getValue(i));
				_model.setVersion(version);
			}
			if (aName.equals("method")) {
				String method = attrs.getValue(i);
				_model.setMethod(method);
			}
			if (aName.equals("numParameters")) {
				// Numeric attributes are parsed with Integer.valueOf or Double.valueOf, so a
				// malformed value throws NumberFormatException out of the callback.
				int nParms = Integer.valueOf(attrs.getValue(i));
				_model.setNParms(nParms);
			}
			if (aName.equals("numLagPct")) {
				double nLagPct = Double.valueOf(attrs.getValue(i));
				_model.setNLagPct(nLagPct);
			}
			if (aName.equals("sigma")) {
				double sigma = Double.valueOf(attrs.getValue(i));
				_model.setSigma(sigma);
			}
			if (aName.equals("noEstimate")) {
				noEstimate = Integer.valueOf(attrs.getValue(i));
				// Only the integer 1 sets no-estimate; 0 or 2 both give false.
				boolean noest = (noEstimate==1) ? true : false;
				_model.setNoest(noest);

			}
		}
	}
	/*
	 *  Process the Transformation
	 */
	private void handleTransformation(Attributes attrs) {
		Transform transform = createTransform(attrs);
		_model.setTransform(transform);
		
	}


}
