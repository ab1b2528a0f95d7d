package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.services.logging.LoggerInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jdom.xpath.XPath;

public class PMMLParse {

    private Document pmmlDoc;
    private String pmmlVersion;
    private String strNameSpace;
    private Element rootNode;


	private static final String xpathInputField = "/*/*/ns:MiningSchema/ns:MiningField";
	private static final String xpathDataField = "//ns:DataDictionary/ns:DataField";
	private static final String xpathOutputField = "//ns:Output/ns:OutputField";
    private static final String xpathModleName = "//ns:*[@modelName]";
    private static final String xpathFunctionName = "//ns:*[@functionName]";
	private static final String xpathAlgorithmName = "//ns:*[@algorithmName]";
	
	private static final int TYPE_INPUT = 0;
	private static final int TYPE_TARGET = 1;

	private static LoggerInterface _log = Logger.getLogger(PMMLParse.class.getName());

	/**
	 * Constructs a new parser for a PMML file.<p>
	 *
	 * @param pmmlFile the PMML file to be parsed.
	 *
	 * @exception MRBadPMMLException Thrown when the PMML file is not valid or cannot be read.
	 */
	public PMMLParse( InputStreamAdapter pmmlFile) throws MRBadPMMLException
	{
		init( pmmlFile );
	}

	/**
	 * RETURN CODE TABLE
	 *  1: valid PMML file;
	 * -1: no document;
	 * -2: root element is not PMML;
	 * -3: PMML version older than 3;
	 * -4: no version attribute;
	 * -5: no namespace;
	 * -6: no function name
	 */ 
	public int checkInputPMMLFile( InputStreamAdapter pmmlFile) throws MRBadPMMLException
	{
		int valid = 0;
		try
		{
			SAXBuilder builder = new SAXBuilder();
			// do not resolve external entities or DTDs
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			pmmlDoc = builder.build( pmmlFile );
			if(pmmlDoc!=null)
			{
				// get the root node
				rootNode = pmmlDoc.getRootElement();
				String nodeName = rootNode.getName();
				if((nodeName ==null)||(nodeName.equalsIgnoreCase("PMML")))
				{
					if(rootNode.getAttribute("version")!=null)
					{
						pmmlVersion = rootNode.getAttribute("version").getValue();
						int i = pmmlVersion.indexOf(".");
						int ver;
						if((i<=0)||(i>=(pmmlVersion.length()-1))||(((ver=Integer.parseInt(pmmlVersion.substring(0,i)))>=3))){
							strNameSpace = rootNode.getNamespace().getURI();
							if ((strNameSpace !=null)&&(!strNameSpace.equalsIgnoreCase(""))) {
								String functionName = getFunctionName();
								if ((functionName != null) &&(!functionName.equalsIgnoreCase(""))) {
									valid =1;
								} else valid = -6;
							} else valid = -5;
						} else valid = -3;
					} else valid = -4;
				} else valid = -2;
			} else valid = -1;
		}
		catch( JDOMException e )
		{
			_log.error(e.getLocalizedMessage());
			throw new MRBadPMMLException("PMMLParse.checkInputPMMLFile Error: Input PMML file is invalid!");
		}
		catch (IOException IOE)
		{
			_log.error(IOE.getLocalizedMessage());
			throw new MRBadPMMLException("checkInputPMMLFile Error: IO Error");
		}
		catch (NumberFormatException NFE)
		{
			_log.error(NFE.getLocalizedMessage());
			throw new MRBadPMMLException("checkInputPMMLFile Error: Invalid PMML version");
		}
		
		return valid;		
	}


	public void init( InputStreamAdapter pmmlFile) throws MRBadPMMLException
	{
		if(checkInputPMMLFile(pmmlFile)!=1) throw new MRBadPMMLException();
		// get the root node
		rootNode = pmmlDoc.getRootElement();
		
		// get the PMML version
		pmmlVersion = rootNode.getAttribute("version").getValue();
		
		// get the namespace
		strNameSpace = rootNode.getNamespace().getURI();
			
	}
	
	public boolean checkVariableName(String name)
	{
		boolean valid = true;
		int len = (name != null) ? name.length(): 0;
		for(int i=0 ; i<len; i++)
		{
			char ch = name.charAt(i);
			if('\u0000' > ch || ch > '\u007f'){
				valid = false;
				return valid;
			}				
		}
		return valid;		
	}
	
	public InputStreamReader createInputFromPMML() throws MRBadPMMLException
	{
		return createResultFromPMML (TYPE_INPUT);
	}
	
	public InputStreamReader createTargetFromPMML() throws MRBadPMMLException
	{
		return createResultFromPMML(TYPE_TARGET);
	}
	
	private InputStreamReader createResultFromPMML(int type) throws MRBadPMMLException
	{

		Document docResult = null;
		String optype ="";
		boolean exeCondition = false;
		
    	try
		{
        	XPath xpath = XPath.newInstance(xpathInputField);
        	xpath.addNamespace("ns",strNameSpace);	
        	List miningFieldList = xpath.selectNodes(pmmlDoc);

        	if(miningFieldList.size()==0)
        	{
        		return null;
        	}
        	
        	Element rootElement = new Element("TABLE");
			docResult = new Document(rootElement);
			docResult.setRootElement(rootElement);
			
        	Iterator iter  = miningFieldList.iterator();
        	while(iter.hasNext())
        	{
        		Element field = (Element) iter.next();
        		String name = field.getAttributeValue("name");
        		if(!checkVariableName(name)) throw new MRBadPMMLException(RB.getStringResource("mmrepo.pmmlmodel.notvalidpmmlvariablename.txt"));
        		
        		
        		String usageType = field.getAttributeValue("usageType");
        		if(type == TYPE_INPUT)
        		{
            		exeCondition = ((usageType ==null)||(usageType.equalsIgnoreCase(""))||(usageType.equalsIgnoreCase("active")));
        		}
        		else if(type == TYPE_TARGET)
        		{
        			exeCondition = ((usageType!= null)&&(!usageType.equalsIgnoreCase(""))&&(usageType.equalsIgnoreCase("predicted")));
        		}
        			
        		if(exeCondition)
        		{        		
        			XPath propPath = XPath.newInstance(xpathDataField+ "[@name=$fieldName]");
        			propPath.addNamespace("ns",strNameSpace);
        			propPath.setVariable("fieldName", name);
        			List fieldNode = propPath.selectNodes(pmmlDoc);
        			optype = "";
        			if(fieldNode.size()>0)
        			{
        				Element datafield = (Element)fieldNode.get(0);
        				optype = datafield.getAttributeValue("optype");        				
        			}

        			Element varElement = new Element("VARIABLE");
        			rootElement.addContent(varElement);
        			varElement.addContent( new Element("NAME").addContent(name));
        			
        			if(optype.equalsIgnoreCase("categorical")){
        				varElement.addContent(new Element("TYPE").addContent("C"));
        				varElement.addContent( new Element("LENGTH").setAttribute(new Attribute("Missing","")));
        			}
        			else {
        				varElement.addContent(new Element("TYPE").addContent("N"));
        				varElement.addContent( new Element("LENGTH").addContent("8"));
        			}
        			Attribute attLabel = new Attribute("Missing","");
        			Attribute attFormat = new Attribute("Missing","");
        			Attribute attLevel = new Attribute("Missing","");
        			varElement.addContent( new Element("LABEL").setAttribute(attLabel));
        			varElement.addContent(new  Element("FORMAT").setAttribute(attFormat));
        			varElement.addContent( new Element("LEVEL").setAttribute(attLevel));
        			if(type==TYPE_INPUT){
            			varElement.addContent( new Element("ROLE").addContent("INPUT"));
        			}else{
        				varElement.addContent( new Element("ROLE").addContent("TARGET"));
        			}    			
        		}
        	}
        	if(rootElement.getChild("VARIABLE")==null) return null;
        	String inputXmlString = outputToString(docResult, "UTF-8");
        	
    		ByteArrayInputStream sin = 
    				new ByteArrayInputStream(inputXmlString.getBytes("UTF-8"));

    		InputStreamReader fReader = new InputStreamReader(sin, "UTF-8");
    		return fReader;
		}
		catch (JDOMException e)
		{
			_log.error(e.getLocalizedMessage());
			return null;
		}
		catch (IOException IOE)
		{
			_log.error(IOE.getLocalizedMessage());
			return null;
		}    	
	}
	
	
	public InputStreamReader createOutputFromPMML() throws MRBadPMMLException {
			
			Document docOutput = null;
			String optype = ""; 
			
	    	try {
	        	XPath xpath = XPath.newInstance(xpathOutputField);
	        	xpath.addNamespace("ns",strNameSpace);	
	        	List outputFieldList = xpath.selectNodes(pmmlDoc);
	        	 
	        	if(outputFieldList.size()==0) {
	        		return null;
	        	}
	        	
	        	Element rootElement = new Element("TABLE");
				docOutput = new Document(rootElement);
				docOutput.setRootElement(rootElement);
	        	
				Iterator iter  = outputFieldList.iterator();
	        	while(iter.hasNext()) {
	        		Element field = (Element) iter.next();
	        		String name = field.getAttributeValue("name");
	        		if(!checkVariableName(name)) throw new MRBadPMMLException("Invalid variable name!");
	        		optype = field.getAttributeValue("optype");
	        		Element varElement = new Element("VARIABLE");
	        		rootElement.addContent(varElement);
	        		varElement.addContent( new Element("NAME").addContent(name));
	        		// optype is optional on OutputField
	        		if("categorical".equalsIgnoreCase(optype)){
	        			varElement.addContent(new Element("TYPE").addContent("C"));
	        			varElement.addContent( new Element("LENGTH").setAttribute(new Attribute("Missing","")));
	        		}
	        		else {
	        			varElement.addContent(new Element("TYPE").addContent("N"));
	        			varElement.addContent( new Element("LENGTH").addContent("8"));
	        		}
	        		Attribute attLabel = new Attribute("Missing","");
	        		Attribute attFormat = new Attribute("Missing","");
	        		Attribute attLevel = new Attribute("Missing","");
	        		varElement.addContent( new Element("LABEL").setAttribute(attLabel));
	        		varElement.addContent(new  Element("FORMAT").setAttribute(attFormat));
	        		varElement.addContent( new Element("LEVEL").setAttribute(attLevel));
	        		varElement.addContent( new Element("ROLE").addContent("OUTPUT"));			
	        	}
	        	if(rootElement.getChild("VARIABLE")==null) return null;
	        	String outputXmlString = outputToString(docOutput, "UTF-8");
	        	
	    		ByteArrayInputStream sin = 
	    				new ByteArrayInputStream(outputXmlString.getBytes("UTF-8"));

	    		InputStreamReader fReader = new InputStreamReader(sin, "UTF-8");
	    		
	    		return fReader;
	    		
			} catch (JDOMException e) {
				_log.error(e.getLocalizedMessage());
				return null;
			} catch (IOException IOE) {
				IOE.printStackTrace();
				_log.error(IOE.getLocalizedMessage());
				return null;
			}    	
	}
	
   public static String outputToString(Document document, String encoding) {
	   
	   ByteArrayOutputStream byteRep = new ByteArrayOutputStream();
	   // use pretty format to write the XML out
	   Format format = Format.getPrettyFormat();
	   format.setIndent(" ");
	   format.setEncoding(encoding);

	   // use XMLOutputter to write the JDOM Document out to the stream
	   XMLOutputter docWriter = new XMLOutputter(format);
	try {
		docWriter.output(document, byteRep);
	} catch (IOException e) {
		_log.error(e.getLocalizedMessage());
		return null;		
	}
	return byteRep.toString();
   }

   public String getModelType(){
	   String modelType = null;
	try {
		XPath namePath = XPath.newInstance(xpathModleName);
		namePath.addNamespace("ns",strNameSpace);
		List nameNode = namePath.selectNodes(pmmlDoc);
		if(nameNode.size()>0)
		{
			Element datafield = (Element)nameNode.get(0);
			modelType = datafield.getName();
			
		}
	} catch (JDOMException e) {
		_log.error(e.getLocalizedMessage());
	}
	return modelType;
   }

   public String getModelName()
   {
	   String modelName = null;
	try {
		XPath namePath = XPath.newInstance(xpathModleName);
		namePath.addNamespace("ns",strNameSpace);
		List nameNode = namePath.selectNodes(pmmlDoc);
		if(nameNode.size()>0)
		{
			Element datafield = (Element)nameNode.get(0);
			modelName = datafield.getAttributeValue("modelName");
			
		}
	} catch (JDOMException e) {
		_log.error(e.getLocalizedMessage());
	}
	return modelName;
   }
  
   public String getFunctionName(){	
	   String functionName = null;
	try {
		XPath namePath = XPath.newInstance(xpathFunctionName);
		namePath.addNamespace("ns",strNameSpace);
		List nameNode = namePath.selectNodes(pmmlDoc);
		if(nameNode.size()>0)
		{
			Element datafield = (Element)nameNode.get(0);
			functionName = datafield.getAttributeValue("functionName");
			
		}
	} catch (JDOMException e) {
		_log.error(e.getLocalizedMessage());
	}

	return functionName;
   }

   public String getAlgorithmName(){	
	   String algorithmName = null;
	try {
		XPath namePath = XPath.newInstance(xpathAlgorithmName);
		namePath.addNamespace("ns",strNameSpace);
		List nameNode = namePath.selectNodes(pmmlDoc);
		if(nameNode.size()>0)
		{
			Element datafield = (Element)nameNode.get(0);
			algorithmName = datafield.getAttributeValue("algorithmName");
			
		}
	} catch (JDOMException e) {
		_log.error(e.getLocalizedMessage());
	}

	return algorithmName;
   }
     
   public String getPMMLVersion(){
	   return this.pmmlVersion;
   }

   public String getNameSpace(){
	   return this.strNameSpace;
   }	
}
