package com.ralnoro.analytics.forecasting.client.impl.dataspec.hierarchyxml;

import com.ralnoro.analytics.forecasting.client.api.DescriptiveStatistics;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.client.api.KeyUtil;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariableValue;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.impl.ForecastableUnitImpl;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.DataSpecificationImpl;

import java.io.InputStream;
import java.util.TreeMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/** 
 * This parser goes through the hierarchy tree xml and builds the tree of
 * forecastable units from the elements it reports.
 */
public class HierarchyTreeSAXParser extends DefaultHandler{

	protected static Logger logger = Logger.getLogger(HierarchyTreeSAXParser.class);

	private DataSpecificationImpl dataSpecificationRmi;
	private HierarchyInfo hierarchyInfo;
	private TreeMap dependentVariablesInfo;

	private ForecastableUnit rootUnit;
	private ForecastableUnit parentUnit;
	private ForecastableUnit currentUnit;
	
	private String currentDependentVariableName;
	
	private DescriptiveStatisticsInfo descriptiveStatisticsInfo;
	
	private boolean rootStarted = false;
	private boolean rootEnded = false;

	private boolean insideDescriptiveStatistics = false;

	private StringBuffer stringBuffer = new StringBuffer();

	
	/**
	 * This creates the parser and starts the parsing of the Hierarchy information
	 *  based on a stream
	 * 
	 * @param dataSpecificationRmi
	 * @param hierarchyInfo
	 * @param hierarchyInputStream
	 * @throws ForecastingHierarchyException
	 */
	public HierarchyTreeSAXParser(DataSpecificationImpl dataSpecificationRmi, HierarchyInfo hierarchyInfo, InputStream hierarchyInputStream) throws ForecastingHierarchyException{
		// The whole document is parsed inside the constructor, so getRootUnit has its final value
		// as soon as construction returns.
		try {
			this.dataSpecificationRmi = dataSpecificationRmi;
			this.hierarchyInfo = hierarchyInfo;
			// Keyed by element name; startElement checks this map to recognise dependent-variable
			// elements.
			this.dependentVariablesInfo = this.hierarchyInfo.getAnalysisVariableListInfo().getDependentVariablesInformations();
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = factory.newSAXParser();
			parser.parse(hierarchyInputStream, this);
		} catch (Exception e) {
			// Every failure escapes as this one exception with the cause attached, including a
			// NullPointerException raised inside the handlers.
			throw new ForecastingHierarchyException("Hierarchy tree xml can not be parsed",76,new String[]{"tree.xml"},e);
		}
	}

	/**
	 * Null when the document had no ROOT element.
	 */
	public ForecastableUnit getRootUnit(){
		return this.rootUnit;
	}
	
	/**
	 * receive notification of the start of an element. 
	 * returns the start of a given XML element in the document. 
	 * The localname and the qName (name given with prefix) is returned. 
	 * This method is invoked by the XMLReader whenever you have reached a start tag in the xml document.
	 */
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		// be aware of case sensitive xml
		String elementName = localName.trim();
		// localName is empty when the factory is not namespace aware, which is the
		// SAXParserFactory default, so the qName is the name normally used.
		if ("".equals(elementName)) {
			elementName = qName.trim();
		}
		try {
            // Only the first ROOT starts the tree; a later ROOT element falls through to the other
            // branches.
            if (!this.rootStarted && elementName.equals("ROOT")){
                this.rootUnit = new ForecastableUnitImpl();
                String formattedName = this.hierarchyInfo.getDataSetInfo().getDisplayName();
                String rawName = this.hierarchyInfo.getDataSetInfo().getLabel();
                rootUnit.setName(formattedName);
                rootUnit.setRawName(rawName);
            	// An empty array rather than null lets each child copy the parent's values and
            	// append one.
            	rootUnit.setByVariableValues(new ByVariableValue[0]);
                // keep track of processing element name for parsing
                ((ForecastableUnitImpl)rootUnit).setParserKey(elementName);
                this.currentUnit = this.rootUnit;
                this.rootStarted = true;
            }
            // if we are within the root element and we find an element with a single id attribute,
            // we have a leaf variable
            else if (this.rootStarted && !this.rootEnded && attributes.getLength() == 1 && attributes.getQName(0).equals("id")){
                // Descend one level; endElement reverses this by moving back to the parent.
                this.parentUnit = this.currentUnit;
                this.currentUnit = new ForecastableUnitImpl();
                parentUnit.addUnit(currentUnit);
                String[] values = {elementName,attributes.getValue("id").trim()};
                // Same key shape as VariableMap.addVariable, built from the element name and the
                // trimmed id, so the lookup below can match.
                String key = KeyUtil.formKey(values);
                // An unmapped key leaves this null; the NullPointerException on the next line
                // aborts the parse and surfaces from the constructor.
                ValueInfo variableValues = this.hierarchyInfo.getVariableMap().getVariableMapping(key);
                String formattedName = variableValues.getFormatted();
                String rawName = variableValues.getRaw();
                currentUnit.setName(formattedName);
                currentUnit.setRawName(rawName);
                // keep track of processing element name for parsing
                ((ForecastableUnitImpl)this.currentUnit).setParserKey(key);
                
                // add by variable values
                ByVariableValue[] byVariableValues_Parent = this.parentUnit.getByVariableValues();
    			if (byVariableValues_Parent == null){
    				byVariableValues_Parent = new ByVariableValue[0];
    			}
    			ByVariable byVariable = (ByVariable) this.dataSpecificationRmi.getDataVariableBySystemName(elementName);
    			// The child has one more by-variable value than its parent: a parent holding 2
    			// gives a child holding 3, the last one for this level.
    			ByVariableValue[] byVariableValues = new ByVariableValue[byVariableValues_Parent.length + 1];
    			System.arraycopy(byVariableValues_Parent, 0, byVariableValues, 0, byVariableValues_Parent.length);
    			byVariable.setSystemName(elementName);
    			byVariableValues[byVariableValues.length -1] = new ByVariableValue(byVariable);
    			// The by-variable value carries the raw name, not the formatted one.
    			byVariableValues[byVariableValues.length -1].setValue(rawName);
    			currentUnit.setByVariableValues(byVariableValues);
            }
            // if we are within the root and we find an anchor child element, which name
            // is for a dependent variable, we have added a new branch with an ANCHOR leaf
            else if (this.rootStarted && !this.rootEnded && this.dependentVariablesInfo.containsKey(elementName)){
                // Kept so endElement can pop this unit on its own closing tag.
                this.currentDependentVariableName = elementName;
            	this.parentUnit = this.currentUnit;
            	this.currentUnit = new ForecastableUnitImpl();
            	parentUnit.addUnit(currentUnit);
            	VariableInformationInfo variableInformationInfo = (VariableInformationInfo) this.dependentVariablesInfo.get(elementName);
                // The parser key below is empty, so startsWith in endElement is true for any name
                // and the first closing tag read while this unit is current pops it.
                currentUnit.setName(elementName);
                currentUnit.setRawName(variableInformationInfo.getLabel());
                // keep track of processing element name for parsing
                ((ForecastableUnitImpl)this.currentUnit).setParserKey("");
                
                String name = new String();
                name = elementName;
                
                currentUnit.setDependentVariableName(name,false);
                ByVariableValue[] byVariableValues_Parent = this.parentUnit.getByVariableValues();
                
                // add by variable values
    			if (byVariableValues_Parent == null){
    				byVariableValues_Parent = new ByVariableValue[0];
    			}
                
                // An anchor adds no by-variable level; it takes the parent's values as returned.
                currentUnit.setByVariableValues(this.parentUnit.getByVariableValues());
            } else if (this.insideDescriptiveStatistics){
            	this.descriptiveStatisticsInfo.processAttributes(elementName, attributes);            	
            }
            // Reset on every start tag, so the buffer holds only text read since the last tag.
            this.stringBuffer = new StringBuffer();
		} catch (ForecastingException e) {
			// Parsing stops here; the failure surfaces from the constructor.
			logger.error(e.getMessage(),e);
			throw new SAXException(e);
		}
	}

	/**
	 * receive notification of the end of an element.
	 * This method is invoked by the XMLReader whenever you have reached a end tag in the document.
	 */
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		// be aware of case sensitive xml
		String elementName = localName;
		// Unlike startElement, the name is not trimmed here.
		if ("".equals(elementName)) {
			elementName = qName;
		}

        // Once ROOT closes, later start tags create no units.
        if (!this.rootEnded && elementName.equals("ROOT")){
            this.rootEnded = true;
        }
        // if we have an element which name is at the beginning of the parser key
        // or which closes the current dependent variable, go back to the parent unit
        else if ((this.currentUnit != null && ((ForecastableUnitImpl)this.currentUnit).getParserKey().startsWith(elementName)) || (this.currentDependentVariableName != null && this.currentDependentVariableName.equals(elementName))){
            // Moving parentUnit up as well lets repeated closing tags walk back toward the root.
            this.currentUnit = this.parentUnit;
            if (this.parentUnit != null){
            	this.parentUnit = this.parentUnit.getParent();
            }
            
        }
        else if (insideDescriptiveStatistics){
			// The DESCSTATS closing tag hands the collected statistics to the current unit.
			if (elementName.equalsIgnoreCase("DESCSTATS")){
				this.insideDescriptiveStatistics = false;
				DescriptiveStatistics descriptiveStatistics = this.descriptiveStatisticsInfo.getDescriptiveStatistics();
				this.currentUnit.setDescriptiveStatistics(descriptiveStatistics);
		    }
        	else {
        		this.descriptiveStatisticsInfo.processValue(elementName,stringBuffer.toString());
        	}
        }
		this.stringBuffer = new StringBuffer();
	}

	  /**
	   * receive notification of character data inside an element.
	   * This method is invoked by the XMLReader whenever you have reached 
	   * data inside an element that is located between the start and the
	   * end tag. 
	   */  
	  public void characters (char ch[], int start, int length) 
	                throws SAXException {
	    super.characters(ch,start,length);
	    
	    // Text in a single element may arrive over several calls, so chunks are appended; only the
	    // range from start to start+length is valid.
	    for (int i=start;i<start+length;i++){
	    	this.stringBuffer.append(ch[i]);
	    }	    
	  }

}
