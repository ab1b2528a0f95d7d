package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.io.InputStreamAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jdom.xpath.XPath;

/** 
 * <p>Description: Parse the PMML file and helps to get list of 
 * Input&Output Variables</p>
 *
 */

public class PMMLParse {
	
	
	/** the logger instance class */	
	private static Logger			logger =Logger.getLogger(PMMLParse.class.getName());
	/** the whole DOM document of PMML*/
	private Document pmmlDoc;
	/** PMML's version */
	private String pmmlVersion;
	/** PMML's nameSpace */
	private String strNameSpace;
	/** the root element of PMML*/
	private Element rootNode;
	
	/** xpath query for input list Elements*/
	private static final String xpathInputField="/*/*/ns:MiningSchema/ns:MiningField";
	/** xpath query for dataField list*/
	private static final String xpathDataField="//ns:DataDictionary/ns:DataField";
	/** xpath query for Output list Elements*/
	private static final String xpathOutputField="//ns:Output/ns:OutputField";
	/** xpath query for Elements carrying a modelName attribute*/
	private static final String xpathModleName="//ns:*[@modelName]";
	
	private static final String xpathFunctionName="//ns:*[@functionName]";
	private static final String xpathAlgorithmName="//ns:*[@algorithmName]";

	/** input variable type */	
	private static final int TYPE_INPUT=0;
	/** target variable type */	
	private static final int TYPE_TARGET=1;
	
	private final static String className = PMMLParse.class.getName();
	private final static String resourceBundleName = className.substring(0,
																		className.lastIndexOf(".")) + ".Resources";
	/** the default character var length */
	private static final String CHARACTER_VAR_LENGTH="100";
	/**
	 * 
	 *
	 * @param pmmlFile the pmml file adapter
	 * @throws MRBadPMMLException  Bad PMML Format
	 */
	public PMMLParse(InputStreamAdapter pmmlFile) throws MRBadPMMLException{
			init(pmmlFile);		
	}
	
	/**
	 * Check the pmml input file and init some basic variables from pmml
	 *<p> 1. The validation of the PMML file</p>
	 *<p> 2. The PMML version</p>
	 *<p> 3. The modelling func name</p>
	 *<p> 4. The pmmlNameSpace</p>
	 * @param pmmlFile  pmml file adapter
	 * @return 1 if success; error code if check error
	 * @throws MRBadPMMLException pmml file parse error
	 */
	public int checkInputPMMLFile(InputStreamAdapter pmmlFile) throws MRBadPMMLException{
		
	    int valid = -1;
		try {
			SAXBuilder builder = new SAXBuilder();
			// do not resolve external entities or DTDs of the uploaded file
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			
			pmmlDoc = builder.build(pmmlFile);

			if (pmmlDoc != null) {
                rootNode = pmmlDoc.getRootElement();
				
				
				String nodeName=rootNode.getName();
				if(nodeName!=null && !nodeName.equalsIgnoreCase("PMML")){
					valid = -2;
					return valid;
				}
				
				if (rootNode.getAttribute("version") != null) {
					pmmlVersion = rootNode.getAttribute("version").getValue();
					int i = pmmlVersion.indexOf(".");
					
					int ver;
					if( i > 0 && i < pmmlVersion.length()-1 && (ver=Integer.parseInt(pmmlVersion.substring(0, i)))<3){
						valid = -3;
						return valid;
					}
					
				} else {
					valid = -4;
					return valid;
				}
				
				strNameSpace = rootNode.getNamespace().getURI();
				if(strNameSpace== null || strNameSpace.equalsIgnoreCase("")){
					valid = -5;
					return valid;	
				}
				String functionName = this.getFunctionName();
				if (functionName== null || functionName.equalsIgnoreCase("") ) { 
					valid = -6;
					return valid;					
				}
				
				valid=1;
			}
		}catch (JDOMException e) {			
			logger.error(e.getLocalizedMessage());
			
			throw new MRBadPMMLException( ResourceBundleHandler.getRBString("mmrepo.pmmlmodel.parse.error.txt",resourceBundleName));
		}
		catch ( IOException IOE ) {					
			logger.error(IOE.getLocalizedMessage());
			
			throw new MRBadPMMLException( ResourceBundleHandler.getRBString("mmrepo.pmmlmodel.parse.io.error.txt",resourceBundleName));
		}
		catch ( NumberFormatException NFE ) {
			logger.error(NFE.getLocalizedMessage());
			
			throw new MRBadPMMLException( ResourceBundleHandler.getRBString("mmrepo.pmmlmodel.parse.error.txt",resourceBundleName));
		}
		

		return valid;
		
	}
	
	/**
	 * the init this class
	 * 
	 * @param pmmlFile  pmml file adapter
	 * @throws MRBadPMMLException pmml file parse error
	 */
	public void init(InputStreamAdapter pmmlFile) throws MRBadPMMLException{
		if ( checkInputPMMLFile(pmmlFile) !=1) {
			throw new MRBadPMMLException();
		}

		rootNode = pmmlDoc.getRootElement();
		pmmlVersion=rootNode.getAttribute("version").getValue();
		strNameSpace=rootNode.getNamespace().getURI();
		
	}
	/**
	 * Check that a pmml variable name contains only ASCII characters
	 * 
	 * @param s pmml variable name
	 * @return true if the name is valid
	 */
	 public boolean checkVariableName(String s){
		boolean valid=true;		
		int len = s != null? s.length():0;
			for(int i = 0; i < len; i++) {
				char ch = s.charAt(i);
				if('\u0000' <= ch && ch <= '\u007f') { 
				} else {
					valid=false;
					break;
				}
		   }
		return valid;		
	}
	/**
	 * Create Input File From PMML
	 * 
	 * @return InputStreamReader
	 * @throws MRBadPMMLException pmml file error
	 */
	public InputStreamReader createInputFromPMML() throws MRBadPMMLException {
		return createResultFromPMML(TYPE_INPUT);
	}
	/**
	 * Create TARGET File From PMML
	 * 
	 * @return InputStreamReader
	 * @throws MRBadPMMLException pmml file error
	 */	
	public InputStreamReader createTargetFromPMML() throws MRBadPMMLException{
		return createResultFromPMML(TYPE_TARGET);
	}		  
	
	/**
	 * Create input or target file from PMML
	 * @param type input type
	 * @return InputStreamReader
	 * @throws MRBadPMMLException exception
	 */
	private InputStreamReader createResultFromPMML(int type) throws MRBadPMMLException {
		Document docResult =null;
		String optype="";
		boolean exeCondition=false;
		try {
			XPath xpath = XPath.newInstance(xpathInputField);
			xpath.addNamespace("ns", strNameSpace);
			List miningFieldList = xpath.selectNodes(pmmlDoc);
			if (miningFieldList.size()==0) {
				return null;
			}
			Element rootElement =new Element("TABLE");
			docResult= new Document(rootElement);
			docResult.setRootElement(rootElement);
			Iterator iter = miningFieldList.iterator();
			
			while (iter.hasNext()){
				Element field = (Element) iter.next();
				String name=field.getAttributeValue("name");		
				if(!checkVariableName(name)) {
					throw new MRBadPMMLException(RB.getStringResource("mmrepo.pmmlmodel.notvalidpmmlvariablename.txt"));
				}				
				String usageType=field.getAttributeValue("usageType");				
				if (type == TYPE_INPUT) {
					exeCondition=((usageType==null) || usageType.equalsIgnoreCase("") || usageType.equalsIgnoreCase("active"));
				}else if (type == TYPE_TARGET) {
					exeCondition=((usageType!=null) && !usageType.equalsIgnoreCase("") && usageType.equalsIgnoreCase("predicted"));
				}
				if (exeCondition) {
					
					//should get the optype from data filed which key is name
					
					XPath propPath = XPath.newInstance( "//ns:DataDictionary/ns:DataField[@name=$name]");
					propPath.addNamespace("ns", strNameSpace);
					propPath.setVariable("name", String.valueOf(name));
					List fieldNode = propPath.selectNodes(pmmlDoc);
					optype="";
					if (fieldNode.size()>0) {
						Element datafield = (Element)fieldNode.get(0);
						optype=datafield.getAttributeValue("optype");
					}
                     
					Element varElement =new Element("VARIABLE");
					rootElement.addContent(varElement);
					varElement.addContent(new Element("NAME").addContent(name));				
					if ("categorical".equalsIgnoreCase(optype)){
						varElement.addContent(new Element("TYPE").addContent("C"));
						varElement.addContent(new Element("LENGTH").addContent(CHARACTER_VAR_LENGTH));
					}else {
						varElement.addContent(new Element("TYPE").addContent("N"));
						varElement.addContent(new Element("LENGTH").addContent("8"));						
					}
					
					Attribute attLabel =new Attribute("Missing","");
					Attribute attFormat =new Attribute("Missing","");
					Attribute attLevel =new Attribute("Missing","");
					
					varElement.addContent(new Element("LABEL").setAttribute(attLabel));
					varElement.addContent(new Element("FORMAT").setAttribute(attFormat));
					varElement.addContent(new Element("LEVEL").setAttribute(attLevel));
					if (type == TYPE_INPUT) {
						varElement.addContent(new Element("ROLE").addContent("INPUT"));
					} else {
						varElement.addContent(new Element("ROLE").addContent("TARGET"));	
					}
				}
			}

			if (rootElement.getChild("VARIABLE")== null) {
				return null;
			}
			String inputXmlString = outputToString(docResult, "UTF-8");
			
			ByteArrayInputStream sin = new ByteArrayInputStream(inputXmlString.getBytes("UTF-8"));
			InputStreamReader fReader = new InputStreamReader(sin, "UTF-8");
						
			return fReader;
		}catch (JDOMException e) {
			logger.error(e.getLocalizedMessage());
			return null;				
		}catch ( IOException IOE ) {			
			logger.error(IOE.getLocalizedMessage());
			return null;
		}

		
	}	


	/** 
	 * Create OutPut Xml File From PMML
	 * 
	 * @return the reader instance of xml file
	 * @throws MRBadPMMLException  Bad PMML Format
	 */	
	public InputStreamReader createOutputFromPMML() throws MRBadPMMLException {
		Document docOutput =null;
		String optype="";
		try {
			XPath xpath = XPath.newInstance(xpathOutputField);
			xpath.addNamespace("ns", strNameSpace);
			List outputFieldList = xpath.selectNodes(pmmlDoc);
			if (outputFieldList.size()==0) return null;
			Element rootElement =new Element("TABLE");
			docOutput= new Document(rootElement);
			docOutput.setRootElement(rootElement);
			Iterator iter = outputFieldList.iterator();
			
			while (iter.hasNext()){
				Element field = (Element) iter.next();
				String name=field.getAttributeValue("name");
				if(!checkVariableName(name)) {
					throw new MRBadPMMLException("Invalid variable name!");
				}				
				optype=field.getAttributeValue("optype");
				Element varElement =new Element("VARIABLE");
				rootElement.addContent(varElement);
				varElement.addContent(new Element("NAME").addContent(name));				
				if ("categorical".equalsIgnoreCase(optype)){
					varElement.addContent(new Element("TYPE").addContent("C"));
					varElement.addContent(new Element("LENGTH").addContent(CHARACTER_VAR_LENGTH));
				}else {
					varElement.addContent(new Element("TYPE").addContent("N"));
					varElement.addContent(new Element("LENGTH").addContent("8"));						
				}

				Attribute attLabel =new Attribute("Missing","");
				Attribute attFormat =new Attribute("Missing","");
				Attribute attLevel =new Attribute("Missing","");
				
				varElement.addContent(new Element("LABEL").setAttribute(attLabel));
				varElement.addContent(new Element("FORMAT").setAttribute(attFormat));
				varElement.addContent(new Element("LEVEL").setAttribute(attLevel));													
				varElement.addContent(new Element("ROLE").addContent("OUTPUT"));
			}
			if (rootElement.getChild("VARIABLE")== null) {
				return null;
			}
			String outputXmlString = outputToString(docOutput, "UTF-8");
			ByteArrayInputStream sin = new ByteArrayInputStream(outputXmlString.getBytes("UTF-8"));
						
            InputStreamReader fReader = new InputStreamReader(sin, "UTF-8");
						
			return fReader;
		}catch (JDOMException e) {
			logger.error(e.getLocalizedMessage());
			return null;
		}catch ( IOException IOE ) {
			IOE.printStackTrace();
			logger.error(IOE.getLocalizedMessage());
			return null;
		}		
		
	}

	
	/**
	 * convert jdom document to string
	 * @param document a DOM document instance
	 * @param encoding the encode string
	 * @return xml string from xml document
	 */
	public static String outputToString(Document document, String encoding){
        ByteArrayOutputStream byteRep = new ByteArrayOutputStream();
        Format format = Format.getPrettyFormat();
        format.setIndent(" ");
        format.setEncoding(encoding);
        XMLOutputter docWriter = new XMLOutputter(format);
        try{
            docWriter.output(document, byteRep);
        }catch (IOException e)  {
        	logger.error(e.getLocalizedMessage());
        	return null;
        }
        return byteRep.toString();		
	}
	public String getModelType(){
		String modelType = null;
		try{
		XPath namePath = XPath.newInstance(xpathModleName);
		namePath.addNamespace("ns", strNameSpace);
		List nameNode = namePath.selectNodes(pmmlDoc);
		if (nameNode.size()>0) {
			Element datafield = (Element)nameNode.get(0);
			modelType = datafield.getName();
		}
		}catch (JDOMException e) {
			logger.error(e.getLocalizedMessage());
		}
		return modelType;		
		
	}	
	public String getModelName(){
		String modelName = null;
		try{
		XPath namePath = XPath.newInstance(xpathModleName);
		namePath.addNamespace("ns", strNameSpace);
		List nameNode = namePath.selectNodes(pmmlDoc);
		if (nameNode.size()>0) {
			Element datafield = (Element)nameNode.get(0);
			modelName = datafield.getAttributeValue("modelName");
		}
		}catch (JDOMException e) {
			logger.error(e.getLocalizedMessage());
		}
		return modelName;		
		
	}
	
	public String getFunctionName(){
		String functionName = null;
		try{
		XPath namePath = XPath.newInstance(xpathFunctionName);
		namePath.addNamespace("ns", strNameSpace);
		List nameNode = namePath.selectNodes(pmmlDoc);
		if (nameNode.size()>0) {
			Element datafield = (Element)nameNode.get(0);
			functionName = datafield.getAttributeValue("functionName");
		}
		}catch (JDOMException e) {
			logger.error(e.getLocalizedMessage());
		}
		return functionName;		
		
	}	

	public String getAlgorithmName(){
		String algorithmName = null;
		try{
		XPath namePath = XPath.newInstance(xpathAlgorithmName);
		namePath.addNamespace("ns", strNameSpace);
		List nameNode = namePath.selectNodes(pmmlDoc);
		if (nameNode.size()>0) {
			Element datafield = (Element)nameNode.get(0);
			algorithmName = datafield.getAttributeValue("algorithmName");
		}
		}catch (JDOMException e) {
			logger.error(e.getLocalizedMessage());
		}
		return algorithmName;		
		
	}			
	
	/** 
	 * Get PMML XML version
	 * 
	 * @return string of version 
	 */
	public String getPMMLVersion()
	{
		return pmmlVersion;
	}

	/** 
	 * Get PMML XML nameSpace 
	 * 
	 * @return string of nameSpace 
	 */
	public String getNameSpace()
	{
		return strNameSpace;
	}
	 


}
