package com.ralnoro.analytics.simulation.integration;

import com.ralnoro.analytics.simulation.visual.BaseDialog;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * This class implements the transport of Simulation data sent between 
 * a client and the java server.
 * 
 * Instances of this class use JAXP to build the XML document; content 
 * data is written as a plain string.
 */
public class SimQuery 
{
	public enum OperationType { Request, Reply };
	
	protected Document _doc;
	private Element _header;
	protected ArrayList<Element> _operations = new ArrayList<Element>();
	
    /**
     * Only the nested SimRequest and SimReply reach this constructor, through the create methods.
     * Every query therefore has exactly one operation at index 0.
     */
    private SimQuery() 
    throws InstantiationException
    {
        try {
        	DocumentBuilder builder =  DocumentBuilderFactory.newInstance().newDocumentBuilder();
        	_doc = builder.getDOMImplementation().createDocument(null, "SimQuery", null);

        	// create the header node
        	Element child = _doc.createElement("Header");
        	_doc.getDocumentElement().appendChild(child);
        	// The header is kept so that header elements land under it even after operations are
        	// appended to the root.
        	_header = child;
        } catch (Exception ex) {
            throw new InstantiationException(ex.getMessage());
        }
    }
    
	protected void setHeader(String projectName, 
			   				 UUID projectUUID, 
			   				 String experimentName, 
			   				 UUID experimentUUID) 
	{
		// Project is written before Experiment.
		setHeaderElement("Project", projectName, projectUUID);
		setHeaderElement("Experiment", experimentName, experimentUUID);
	}
	
	protected void setHeaderElement(String elementType, String elementName, UUID elementUUID) 
	{
    	// If either the name or the UUID is null, no element is added and nothing is reported.
    	if ((elementName == null) || (elementUUID == null)) {
    		return;
    	} // end if (name == null)

    	Element child = _doc.createElement(elementType);
    	child.setAttribute("Name", elementName);
    	child.setAttribute("UUID", elementUUID.toString());
    	_header.appendChild(child);
	}
	
	/**
	 * addOperation() add a sub element (operation) to the document (DOM).
	 * The sub element is added as the last child of the root element
	 * 
	 * An operation can be either a request or reply
	 * 
	 * Initially there must be one and only one subclass will call this method to
	 * add an operation.
	 * 
	 * @param type of the operation. Can be request or reply
	 * @param name the operation
	 * @return int the index of the operation (last child of the root element)
	 */
	public int addOperation(OperationType type, String name) 
	{
    	// Operations follow the Header under the root. The returned index is a position in
    	// _operations, not a child index in the DOM: the first operation is 0 while the Header is
    	// child 0 of the root.
    	Element root = _doc.getDocumentElement();
    	
		// create the operation node
    	Element child = _doc.createElement(type.toString());
    	root.appendChild(child);
    	
    	// set the operation name
    	child.setAttribute("Name", name);

    	// set the operation unique id (ID)
    	child.setAttribute("UUID", UUID.randomUUID().toString());

    	// save the operation connection
    	_operations.add(child);
    	// The overloads without an index all act on operation 0.
    	return _operations.size() - 1;
	}

	/**
	 * setContentData() set the values between <Content> and </Content> tags.
	 * Such data could be used to define a dataset, ...
	 * 
	 * The string is writtent without any editting.
	 * 
	 * @param operationIndex the index of the operation.
	 * @param values the string 
	 */
	public void setContentData(int operationIndex, String values) 
	{
		Element content = getContentElement(operationIndex);
		
		// remove the text node if there is one
        NodeList nl = content.getChildNodes();
        // Only the first Text child is removed. Breaking out right away also avoids stepping
        // through the live NodeList after it has shrunk.
        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i) instanceof Text){
               content.removeChild(nl.item(i));
               break;
            }
        }
        // append the text node if values not null
    	if (values != null) {
        	Text textNode = _doc.createTextNode(values);
        	content.appendChild(textNode);
    	}
	}
	
	/**
	 * setContentData() set the values between <Content> and </Content> tags.
	 * Such data could be used to define a dataset, ...
	 * 
	 * The string is writtent without any editting.
	 * 
	 * @param values the string 
	 */
	public void setContentData(String values) 
	{
		setContentData(0, values);
	}
	
	
	/**
	 * setContentAttribute
	 * 
	 *  @param name the attribute name
	 *  @param value the attribute value
	 */
	public void setContentAttribute(String name, String value) 
	{
    	setContentAttribute(0, name, value);
	}
	
	public void setContentAttribute(int operationIndex, String name, String value) 
	{
		// The attribute is set on the Content element, which is created if absent.
		Element operation = getContentElement(operationIndex);
    	operation.setAttribute(name, value);
	}
	
	
	/**
	 * addDataColumn() addssa "ColumnDef" element as a subelement to "Content"
	 * 
	 *  @param name the name of the column
	 *  @param dataType the type information of the column, like double, text...
	 *  @param modelingType the levels of the column, like continuous, nominal...
	 */
	public void addDataColumn(String name, String dataType, String modelingType)
	{
		addDataColumn(0, name, dataType, modelingType);
	}
	
	/**
	 * addDataColumn() addssa "ColumnDef" element as a subelement to "Content"
	 * 
	 *  @param name the name of the column
	 *  @param dataType the type information of the column, like double, text...
	 *  @param modelingType the levels of the column, like continuous, nominal...
	 */
	public void addDataColumn(int operationIndex, String name, String dataType, String modelingType)
	{
		Element content = getContentElement(operationIndex);
		Element child = _doc.createElement("ColumnDef");
		
		child.setAttribute("Name", name);
		if (dataType != null) {
			child.setAttribute("DataType", dataType);
		}
		if (modelingType != null) {
			child.setAttribute("ModelingType", modelingType);
		}
		content.appendChild(child);
	}

	/**
	 * addFactor() add a "Factor" type element as a subelement to the operation.
	 * 
	 * @param name the name of the factor
	 * @param role the role of the factor (INPUT, INFACTOR, OUTFACTOR)
	 * @param values the values or levels of the factor. It typically is a list of numbers
	 */
	public void addFactor(String name, String role, String values) 
	{
		addFactor(0, name, role, values);
	}
	
	/**
	 * addFactor() add a "Factor" type element as a subelement to the operation.
	 * 
	 * @param name the name of the factor
	 * @param role the role of the factor (INPUT, INFACTOR, OUTFACTOR)
	 * @param values the values or levels of the factor. It typically is a list of numbers
	 */
	public void addFactor(int operationIndex, String name, String role, String values) 
	{
		// An index that was never returned by addOperation throws IndexOutOfBoundsException.
		// Factors go directly under the operation, not under Content.
		Element operation = _operations.get(operationIndex);
		Element child = _doc.createElement("Factor");
		
		child.setAttribute("Name", name);
		child.setAttribute("Role", role);
		child.setAttribute("Values", values);
		operation.appendChild(child);
	}
	
	/**
	 * addResponse() add a "Response" type element as a subelement to the operation.
	 * 
	 * @param name the name of the response
	 * @param goal the target of the response (Minimize, Maximize, ...)
	 * @param values the value or values of the response. It typically is a list of numbers
	 */
	public void addResponse(String name, String goal, String values) 
	{
		addResponse(0, name, goal, values);
	}
	
	/**
	 * addResponse() add a "Response" type element as a subelement to the operation.
	 * 
	 * @param name the name of the response
	 * @param goal the target of the response (Minimize, Maximize, ...)
	 * @param values the value or values of the response. It typically is a list of numbers
	 */
	public void addResponse(int operationIndex, String name, String goal, String values) 
	{
		Element operation = _operations.get(operationIndex);
		Element child = _doc.createElement("Response");
		child.setAttribute("Name", name);
		child.setAttribute("Goal", goal);
		child.setAttribute("TargetValues", values);
		operation.appendChild(child);
	}
	
	public void addPropertyMap(int operationIndex, String propOwner)
	{
	    // get the "collection" for properties if it exists
		Element operation = _operations.get(operationIndex);
	    // getElementsByTagName searches all descendants, so the first PropertyMap anywhere under
	    // the operation is reused. A repeat call overwrites Owner.
	    NodeList nl = operation.getElementsByTagName("PropertyMap");

    	Element propertyMap;
	    if (nl.getLength() == 0) {
	    	propertyMap = _doc.createElement("PropertyMap");	    	
    		operation.appendChild(propertyMap);
	    }
	    else {
	    	propertyMap = (Element)nl.item(0);
	    }
	    propertyMap.setAttribute("Owner", propOwner);
	}
	
	/**
	 * addProperty() add a "Property" type element to the "PropertyMap" of the operation.
	 * 
	 * The "PropertyMap" element is created if it doesn't exist yet.
	 * 
	 * @param name the name of the property
	 * @param value the value of the property attribute  
	 */
	public void addProperty(String name, String value) 
	{
		addProperty(0, name, value);
	}
	
	/**
	 * addProperty() add a "Property" type element to the "PropertyMap" of the operation.
	 * 
	 * The "PropertyMap" element is created if it doesn't exist yet.
	 * 
	 * @param name the name of the property
	 * @param value the value of the property attribute  
	 */
	public void addProperty(int operationIndex, String name, String value) 
	{
		Element operation = _operations.get(operationIndex);
	    NodeList nl = operation.getElementsByTagName("PropertyMap");

    	Element propertyMap;
	    if (nl.getLength() == 0) {
	    	propertyMap = _doc.createElement("PropertyMap");	    	
    		operation.appendChild(propertyMap);
	    }
	    else {
	    	propertyMap = (Element)nl.item(0);
	    }

	    Element child = _doc.createElement("Property");
		child.setAttribute("Name", name);
		// The value becomes the element's text content, not an attribute.
		child.appendChild(_doc.createTextNode(value));
		propertyMap.appendChild(child);
	}
	
	public void output(OutputStream os) 
	throws IOException 
	{
		if (os == null) {
			throw new IllegalArgumentException("null output stream");
		}
		        
		try {
			TransformerFactory tFactory = TransformerFactory.newInstance();
			Transformer transformer = tFactory.newTransformer(); 
			// Indentation adds whitespace between elements, so readers must tolerate it.
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			 
			DOMSource source = new DOMSource(_doc);
			StreamResult result = new StreamResult(os);
			 
			// This method neither flushes nor closes os. The caller owns the stream.
			transformer.transform(source, result);
		
		} catch (TransformerException ex) {
			// Only this fixed message reaches the caller; the transformer's message is not carried
			// over.
			throw new IOException("can't output SimQuery");
		}
	}
	
	private Element getContentElement(int operationIndex) 
	{
		Element operation = _operations.get(operationIndex);
	    // Content is created on first use and appended after whatever the operation already holds,
	    // so element order follows call order.
	    NodeList nl = operation.getElementsByTagName("Content");

    	Element content;
	    if (nl.getLength() == 0) {
	    	content = _doc.createElement("Content");	    	
	    	// add the newly created content element to the operation
    		operation.appendChild(content);
		}
	    else {
	    	content = (Element)nl.item(0);
	    }
	    return content;
	}

	public static class SimRequest extends SimQuery
	{
		private SimRequest(String requestName) 
		throws InstantiationException
		{
			super();
			addOperation(OperationType.Request, requestName);
		}
		
		public Element getRequestElement()
		{
			// The operation added by the constructor.
			return _operations.get(0);
		}
	}

	public static class SimReply extends SimQuery
	{
		private SimReply(String replyName) 
		throws InstantiationException
		{
			super();
			addOperation(OperationType.Reply, replyName);
		}
		
		public Element getReplyElement()
		{
			return _operations.get(0);
		}
	}
	
	public static SimRequest createRequest(String requestName) 
	throws InstantiationException
	{
		return new SimRequest(requestName);
	}
	
	public static SimRequest createRequest(String requestName,
							 			   String projectName, 
			   				 			   UUID projectUUID, 
			   				 			   String experimentName, 
			   				 			   UUID experimentUUID) 
	throws InstantiationException
	{
		SimRequest r = new SimRequest(requestName);
		r.setHeader(projectName, projectUUID, experimentName, experimentUUID);
		return r;
	}
	
	public static SimReply createReply(String replyName) 
	throws InstantiationException
	{
		return new SimReply(replyName);
	}
	
	public static SimReply createReply(String replyName,
		      						   String projectName, 
		      						   UUID projectUUID, 
		      						   String experimentName, 
		      						   UUID experimentUUID) 
	throws InstantiationException
	{
		SimReply r = new SimReply(replyName);
		r.setHeader(projectName, projectUUID, experimentName, experimentUUID);
		return r;
	}
	
	/**
	 * Runs only the save-data test.
	 */
	public static void main( String[] args ) {
		testSaveDataModel ();
	}

	private static void testRequests () {

		try {
			JMPSimClient jmpClient;
			SimRequest request = null;
			
			// create a request object with the name AnalyzeExperiment
			request = SimQuery.createRequest( "AnalyzeExperiment", "TestProject", 
					UUID.randomUUID(), "Experiment1", UUID.randomUUID() );

			// set up properties, factors and responses
			request.addProperty("DesignType", "CustomDesign");
			request.addProperty("Replicates", "1");			
			request.addFactor("F1", "CONTINUOUS", "{1.0, 2.0}");
			request.addFactor("F2", "CONTINUOUS", "{500.0, 1000.0}");
			request.addResponse("R1", "Maximize", "{0.0, 1.0, 3.0}");

			request.addDataColumn("F1", "double", "continuous");
			request.addDataColumn("F2", "double", "continuous");
			request.addDataColumn("R", "double", "continuous");
			// Four rows, each with three values, match the three ColumnDef entries F1, F2 and R.
			String data = "\n" + "2, 1000, 0.99," + "\n" + "1, 500, 0.6,"
					+ "\n" + "2, 500, 0.3," + "\n" + "1, 1000, 0.5" + "\n";
			request.setContentData(data);

			jmpClient = new JMPSimClient();
			try {
				jmpClient.submit(request);
			} finally {
				jmpClient.dispose();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("can't instantiate a SimRequest");
		}
	}
	
	/** 
	 *  This is a test case testing saving JMP data.
	 */
	private static void testSaveDataModel() {
		
		// create a test SDM
		final File outputFile = new File( "source/sas/test_SaveData.JMP");
		DataModel dm = new SgDataModel();
		// Each variable is inserted at the current count, then named through the last index, which
		// is the one just added.
		dm.addVars(dm.getNumVars(), 1, "Numeric Variable"); 
		dm.setVarName(dm.getNumVars()-1, "V1");
		dm.addVars(dm.getNumVars(), 1, "Numeric Variable");
		dm.setVarName(dm.getNumVars()-1, "V2");
		dm.addVars(dm.getNumVars(), 1, "Numeric Variable");
		dm.setVarName(dm.getNumVars()-1, "V3");
		dm.addVars(dm.getNumVars(), 1, "Charater Variable");
		dm.setVarName(dm.getNumVars()-1, "V4");
		dm.addObs(0,5);
			
		for ( int i = 0;  i < dm.getNumVars(); i++ ) {
			for ( int j = 0; j < dm.getNumObs(); j++ ) {
				if ( dm.isVarNumeric(i) ) {
					// Numeric cells hold their column index, so V2 is 1 in every row.
					dm.setValue(i, j, i);
				} else {
					dm.setValue(i, j, "ABC");
				}								
			}
		}
		
		// runnable used to send saveData to the server
		Runnable jmpClientRunnable = new Runnable() {
			SimQuery constructQuery (DataModel dm, File file) {
				try {
					// create a request object with the name SaveDataTable
					SimQuery request = SimQuery.createRequest("SaveDataTable");

					String fullFileName = file.getAbsolutePath();
					request.setContentAttribute("Name", fullFileName );
					request.setContentAttribute("TotalCount", "1");
					request.setContentAttribute("Index", "1");				
					
					for (int i = 0; i < dm.getNumVars(); i++) {
						request.addDataColumn(dm.getVarName(i), dm.isVarNumeric(i)?"double":"text", 
								              dm.isVarNominal(i)?"nominal":"continuous");
					}
					
					// With no observations, no Content text is set. Each value is followed by a
					// comma, each row ends in a newline, and a missing number is written as '.'.
					// For example, the values 0.0, 1.0 and ABC give "0.0,1.0,ABC,\n".
					if ( dm.getNumObs() > 0 ) {
						StringBuffer valueBuffer = new StringBuffer("\n");
						for ( int i = 0; i < dm.getNumObs(); i++ ) {
							for ( int j = 0; j < dm.getNumVars(); j++ ) {
								if ( dm.isVarNumeric(j) ) {
									if (dm.isValueMissing(j, i)) {
										valueBuffer.append('.');										
									} else {
										valueBuffer.append(dm.getDoubleValue(j, i));				
									}
								} else {
									valueBuffer.append(dm.getValue(j, i).toString());
								}
								valueBuffer.append(',');
							}
							valueBuffer.append('\n');
						}
						System.out.println(valueBuffer.toString());
						request.setContentData(valueBuffer.toString());
					}
											
					return request;
				} catch (InstantiationException ex) {
					// A null return makes run stop before any connection is opened.
					JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), "Can't compose a request to save data: " + ex.getMessage());
					return null;
				}
			}
			@Override
			public void run() {
				// This runs on its own thread, so the connect and submit happen off the caller's
				// thread.
				SimQuery request = constructQuery(dm, outputFile);
				if (request == null) return;

				JMPSimClient _myClient = null;
				try {
					_myClient = new JMPSimClient();
					_myClient.submit(request);
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					// Disposing in finally releases the socket even when submit throws. The client
					// stays null when the constructor failed.
					try {
						if (_myClient != null) {
							_myClient.dispose();
							_myClient = null;
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}};
		Thread jmpClientThread = new Thread( jmpClientRunnable );
		jmpClientThread.start();
		
	}
}
