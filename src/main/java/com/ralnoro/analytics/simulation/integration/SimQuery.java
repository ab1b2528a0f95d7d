/*
 * Builds an XML DOM message whose root is SimQuery, holding a Header (optional Project and
 * Experiment entries) followed by operation elements named Request or Reply, each carrying a Name
 * and a fresh random UUID. Operations are kept in _operations in creation order, and every
 * index-taking method addresses them by that position. The nested SimRequest and SimReply each
 * create their single operation at index 0, which the index-less overloads target. Under each
 * operation go Content (column definitions, attributes and a text body), Factor, Response and
 * PropertyMap children. output serializes the whole tree with indentation, and the static test
 * methods build sample requests and exchange them through JMPSimClient.
 */
package com.ralnoro.analytics.simulation.integration;

import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.UUID;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class SimQuery {

	/**
	 * Constant names become operation tag names through toString in addOperation, so renaming a
	 * constant changes the XML element name.
	 */
	public enum OperationType { Request, Reply };

	protected Document _doc;
	private Element _header;
	/**
	 * Position in this list is the operation index returned by addOperation and accepted by every
	 * index-taking method; elements are only ever appended.
	 */
	protected ArrayList<Element> _operations = new ArrayList<Element>();
	
	/**
	 * Private so instances exist only through the nested subclasses and the static factories. The
	 * document starts as root SimQuery with an empty Header as its first child, so operations
	 * appended later always follow the header. Any parser setup failure is rethrown as
	 * InstantiationException carrying only the message.
	 */
	private SimQuery() throws InstantiationException {
		
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = dbFactory.newDocumentBuilder();
			_doc = docBuilder.getDOMImplementation().createDocument(null, "SimQuery", null);
			Element child = _doc.createElement("Header");
			_doc.getDocumentElement().appendChild(child);
			_header = child;
		}
		
		catch (Exception ex) {
			throw new InstantiationException(ex.getMessage());
		}
		
	}
	
	/**
	 * Project is written before Experiment; either one is skipped independently when its name or
	 * UUID is null.
	 */
	protected void setHeader(String projectName, UUID projectUUID, String experimentName, UUID experimentUUID) {
	
		setHeaderElement("Project", projectName, projectUUID);
		setHeaderElement("Experiment", experimentName, experimentUUID);
		
	}
	
	protected void setHeaderElement(String elementType, String elementName, UUID elementUUID) {

		// Both name and UUID must be present, otherwise nothing is written and the header stays
		// partial.
		if ((elementName == null) || (elementUUID == null)) return;

		Element child = _doc.createElement(elementType);
		child.setAttribute("Name", elementName);
		child.setAttribute("UUID", elementUUID.toString());
		_header.appendChild(child);

	}
	
	/**
	 * Appends the element to the root after the header and any earlier operations and gives it a
	 * new random UUID on every call. The returned index is the list position, so the first call
	 * returns 0, the second 1.
	 */
	public int addOperation(OperationType type, String name) {
		
		Element root = _doc.getDocumentElement();
		Element child = _doc.createElement(type.toString());
		root.appendChild(child);
		child.setAttribute("Name", name);
		child.setAttribute("UUID", UUID.randomUUID().toString());
		
		_operations.add(child);
		return _operations.size() - 1;
		
	}
	
	/**
	 * Replaces the body text of the operation's Content element, creating Content if absent. Only
	 * the first Text child is removed, and a null value just clears it, so setting "a" and then
	 * null leaves Content without text.
	 */
	public void setContentData(int operationIndex, String values) {
		
		Element content = getContentElement(operationIndex);
		
		// getChildNodes returns a live list whose indices shift on removal, so the loop stops
		// after the first removal.
		NodeList nl = content.getChildNodes();
		for (int i = 0 ; i < nl.getLength(); i++) {
			if (nl.item(i) instanceof Text) {
				content.removeChild(nl.item(i));
				break;
			}
		}
		
		if (values != null) {
			Text textNode = _doc.createTextNode(values);
			content.appendChild(textNode);
		}
		
	}
	
	/**
	 * This and the other index-less overloads below address operation 0, the one created by the
	 * SimRequest or SimReply constructor.
	 */
	public void setContentData(String values) {
		setContentData(0, values);
	}
	
	public void setContentAttribute(String name, String value) {
		setContentAttribute(0, name, value);
	}

	public void setContentAttribute(int operationIndex, String name, String value) {
		
		Element content = getContentElement(operationIndex);
		content.setAttribute(name,  value);

	}

	
	public void addDataColumn(String name, String dataType, String modelingType) {
		addDataColumn(0, name, dataType, modelingType);
	}
	
	/**
	 * Columns appear in call order; Name is always set, while DataType and ModelingType are
	 * omitted when null.
	 */
	public void addDataColumn(int operationIndex, String name, String dataType, String modelingType) {
		Element content = getContentElement(operationIndex);
		Element child = _doc.createElement("ColumnDef");
		child.setAttribute("Name", name);
		if (dataType != null) child.setAttribute("DataType", dataType);
		if (modelingType != null) child.setAttribute("ModelingType", modelingType);
		content.appendChild(child);
	}
	
	public void addFactor(String name, String role, String values) {
		addFactor(0, name, role, values);
	}
	
	/**
	 * Factor is placed directly under the operation, beside Content rather than inside it.
	 */
	public void addFactor(int operationIndex, String name, String role, String values) {
		
		Element operation = _operations.get(operationIndex);
		Element child = _doc.createElement("Factor");
		child.setAttribute("Name", name);
		child.setAttribute("Role", role);
		child.setAttribute("Values", values);
		operation.appendChild(child);
		
	}
	
	public void addResponse(String name, String goal, String values) {
		addResponse(0, name, goal, values);
	}
	
	/**
	 * The values argument is stored under the TargetValues attribute, not Values as for factors.
	 */
	public void addResponse(int operationIndex, String name, String goal, String values) {
		
		Element operation = _operations.get(operationIndex);
		Element child = _doc.createElement("Response");
		child.setAttribute("Name", name);
		child.setAttribute("Goal", goal);
		child.setAttribute("TargetValues", values);
		operation.appendChild(child);
		
	}

	/**
	 * The first PropertyMap found among the operation's descendants is reused, otherwise one is
	 * created, so repeated calls overwrite a single Owner attribute.
	 */
	public void addPropertyMap(int operationIndex, String ownerUUID) {

		Element operation = _operations.get(operationIndex);
		
		NodeList nl = operation.getElementsByTagName("PropertyMap");
		Element propertyMap = null;
		if (nl.getLength() == 0) {
			propertyMap = _doc.createElement("PropertyMap");
			operation.appendChild(propertyMap);
		}
		else { 
			propertyMap = (Element)nl.item(0);
		}
		propertyMap.setAttribute("Owner", ownerUUID);

	}
	
	public void addProperty(String name, String value) {
		addProperty(0, name, value);
	}
	
	/**
	 * Shares the find-or-create PropertyMap lookup with addPropertyMap, so properties added before
	 * or after an owner land in the same map. A repeated name appends another Property rather than
	 * replacing the earlier one.
	 */
	public void addProperty(int operationIndex, String name, String value) {
		
		Element operation = _operations.get(operationIndex);

		NodeList nl = operation.getElementsByTagName("PropertyMap");
		Element propertyMap = null;
		if (nl.getLength() == 0) {
			propertyMap = _doc.createElement("PropertyMap");
			operation.appendChild(propertyMap);
		}
		else { 
			propertyMap = (Element)nl.item(0);
		}
		
		Element child = _doc.createElement("Property");
		child.setAttribute("Name", name);
		child.appendChild(_doc.createTextNode(value));

		propertyMap.appendChild(child);

	}
	
	/**
	 * Writes the whole document through an identity transform with indentation enabled. A null
	 * stream is rejected before any work, and a TransformerException becomes an IOException that
	 * keeps no cause.
	 */
	public void output(OutputStream os) throws IOException {
		
		if (os == null) throw new IllegalArgumentException("null output stream");
		
		try {
		   TransformerFactory tFactory = TransformerFactory.newInstance();
		   Transformer transformer = tFactory.newTransformer();
		   transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		   DOMSource source = new DOMSource(_doc);
		   StreamResult result = new StreamResult(os);
		   transformer.transform(source, result);
		} catch (TransformerException ex) {
		   throw new IOException("can't output SimQuery");
		}
		
	}
	
	/**
	 * Looks up Content among all descendants of the operation and creates it on first use, so
	 * repeated calls for one index share a single Content element.
	 */
	private Element getContentElement(int operationIndex) {
		
		Element operation = _operations.get(operationIndex);
		
		NodeList nl = operation.getElementsByTagName("Content");
		Element content = null;
		if (nl.getLength() == 0) {
			content = _doc.createElement("Content");
			operation.appendChild(content);
		}
		else { 
			content = (Element)nl.item(0);
		}
		return content;
		
	}
	
	/**
	 * Its constructor adds the Request operation right after the header, so index 0 and
	 * getRequestElement always refer to it.
	 */
	public static class SimRequest extends SimQuery { 
		
		private SimRequest(String requestName) throws InstantiationException
		{
			super();
			addOperation(OperationType.Request, requestName);
		}
		
		public Element getRequestElement() {
			return _operations.get(0);
		}

	}

	/**
	 * Same pattern as SimRequest, with a Reply operation at index 0.
	 */
	public static class SimReply extends SimQuery { 
		
		private SimReply(String replyName) throws InstantiationException
		{
			super();
			addOperation(OperationType.Reply, replyName);
		}
		
		public Element getReplyElement() {
			return _operations.get(0);
		}

	}

	public static SimRequest createRequest(String requestName) throws InstantiationException {
		return new SimRequest(requestName);
	}
	
	/**
	 * The header is filled after the operation exists, but Header was already the first child, so
	 * document order remains Header then Request.
	 */
	public static SimRequest createRequest(String requestName, String projectName, UUID projectUUID, String experimentName, UUID experimentUUID) throws InstantiationException {
		SimRequest r = new SimRequest(requestName);
		r.setHeader(projectName, projectUUID, experimentName, experimentUUID);
		return r;
	}
	
	public static SimReply createReply(String replyName) throws InstantiationException {
		return new SimReply(replyName);
	}

	public static SimReply createReply(String replyName, String projectName, UUID projectUUID, String experimentName, UUID experimentUUID) throws InstantiationException {
		SimReply r = new SimReply(replyName);
		r.setHeader(projectName, projectUUID, experimentName, experimentUUID);
		return r;
	}
	
	public static void main(String[] args) {
		
		testSaveDataModel();
		
	}
	
	/**
	 * Builds an AnalyzeExperiment request with header, properties, two factors, one response,
	 * three columns and four data rows, then submits it. The client is disposed in the finally
	 * block even when submission fails; any exception is printed.
	 */
	private static void testRequests() {
		
		try {
			
			SimRequest request = null;
			request = SimQuery.createRequest("AnalyzeExperiment", "TestProject", UUID.randomUUID(), "Experiment1", UUID.randomUUID());
			
			request.addProperty("DesignType", "CustomDesign");
			request.addProperty("Replicates", "1");
			
			request.addFactor("F1", "CONTINUOUS", "{1.0, 2.0}");
			request.addFactor("F2", "CONTINUOUS", "{500.0, 1000.0}");
			
			request.addResponse("R1", "Maximize", "{0.0, 1.0, 3.0}");
			
			request.addDataColumn("F1", "double", "continuous");
			request.addDataColumn("F2", "double", "continuous");
			request.addDataColumn("R", "double", "continuous");
			
			// The body starts with a newline and puts one comma-separated row per line, matching
			// the layout testSaveDataModel writes.
			String data = 
				"\n" +
				"2, 1000, 0.99,\n" +
				"1, 500, 0.6,\n" +
				"2, 500, 0.3,\n" +
				"1, 1000, 0.5\n";

			request.setContentData(data);
			
			JMPSimClient jmpClient = new JMPSimClient();
			try {
				jmpClient.submit(request);
			}
			finally {
				jmpClient.dispose();
			}
		
		} 
		catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("can't instantiate a SimRequest");
		}
		
	}
	
	/**
	 * On a new thread, sends a LoadDataTable request naming a file path, parses the reply into a
	 * DOM, and when the first Reply has Status Completed builds an SgDataModel from its ColumnDef
	 * entries and Content rows, then prints every value.
	 */
	private static void testLoadDataIntoDataModel() {

		Runnable jmpClientRunnable = new Runnable() {
			
			SimQuery constructQuery() {
				
				try {
					SimQuery request = SimQuery.createRequest("LoadDataTable");
					File file = new File("source/sas/testProtocol_LoadDataTable.JMP");
					request.setContentAttribute("Name", file.getAbsolutePath());
					return request;
				}
				
				catch (InstantiationException ex) {
					javax.swing.JOptionPane.showMessageDialog(null, "Can't compose a request to analyze results: " + ex.getMessage());
					return null;
				}
				
			}
			
		    public void run() {
 
		       SimQuery request = constructQuery();
		       if (request == null) return;
		    	
		       JMPSimClient _myClient = null;
		       
		       try {
		           _myClient = new JMPSimClient();
		           _myClient.submit(request);

		           // get reply from the simulation server
		           
	       		   BufferedReader replyReader = _myClient.getReplyReader();
	       		   
	       		   Document _doc = null;
	       		   
	   				try {
	   					
	   					// The reply stream is parsed by transforming it straight into a DOMResult,
	   					// whose node is the resulting Document.
	   					StreamSource source = new StreamSource(replyReader);
	   		    		DOMResult result = new DOMResult(); 
	   		    		TransformerFactory tFactory = TransformerFactory.newInstance();
	   		    		// the reply comes from another process; don't resolve external DTDs or stylesheets
	   		    		tFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
	   		    		tFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
	   					tFactory.newTransformer().transform(source, result);
	   					_doc = ((Document) result.getNode());
	   					
	   				} catch (TransformerException ex) {
	   					throw new IOException("can't load reply from JMP simulation server");
	   				}

	   				Element root = _doc.getDocumentElement();
	   				NodeList nl = root.getElementsByTagName("Reply");
	   				// Only the first Reply element in the reply is examined.
	   				Element reply = (Element)nl.item(0);
	   				
	   				if (reply.getAttribute("Status").equalsIgnoreCase("Completed")){

	   					DataModel dm = new SgDataModel();
	   					
		    			// add vars to dm
		       			
		       			nl = root.getElementsByTagName("Content");
		       			Element content = (Element)nl.item(0);
		       			
		       			nl = content.getElementsByTagName("ColumnDef");
		       			
		       			// Variable i mirrors the i-th ColumnDef. DataType Numeric, compared
		       			// case-insensitively, gives a numeric variable that is also marked nominal
		       			// when ModelingType is Nominal; any other DataType gives a character
		       			// variable.
		       			for (int i = 0; i < nl.getLength(); i++) {
		       				
		       				Element columnDef = (Element)nl.item(i);
		       				String varName = columnDef.getAttribute("Name");
		       				String varDataType = columnDef.getAttribute("DataType");
		       				String varModelingType = columnDef.getAttribute("ModelingType");
		       			
		       				System.out.println(varName + ":  " + varDataType + ", " + varModelingType);
		       				
		       				if (varDataType.equalsIgnoreCase("Numeric")) {
		       					dm.addVars(i, 1, "Numeric Variable");
		       					if (varModelingType.equalsIgnoreCase("Nominal"))
		       						dm.setVarNominal(i, true);
		       				}
		       				else {
		       					dm.addVars(i, 1, "Charater Variable");
		       				}
		       				
		       				dm.setVarName(i, columnDef.getAttribute("Name"));
		       				
		       			}
		       			
		       			// add data
		       			
		       			String contentValues = content.getTextContent();
		       			// Content text is split into lines and each line on commas; only lines
		       			// whose field count equals the variable count become observations. With
		       			// three variables "1, 500, 0.6" splits into three fields and is kept,
		       			// while the leading empty line splits into one empty field and is skipped.
		       			BufferedReader contentReader = new BufferedReader(new StringReader(contentValues));
		       			String row;
		       			while ((row = contentReader.readLine()) != null) {
		       				String[] rowValues = row.split(",");
		       				if (rowValues.length == dm.getNumVars()) {
		       					int obsIdx = dm.getNumObs();
		       					dm.addObs(dm.getNumObs(), 1);
		       					for (int varIdx = 0; varIdx < dm.getNumVars(); varIdx++) {
		       						if (dm.getVarType(varIdx) == "Numeric Variable") {
		       							// A numeric field that is exactly "." counts as missing
		       							// and leaves the value unset, the same marker the save
		       							// path writes; any other field is parsed with
		       							// Double.valueOf.
		       							if ((rowValues[varIdx].length() > 1) || (rowValues[varIdx].charAt(0) != '.')) {
		       								dm.setValue(varIdx, obsIdx, Double.valueOf(rowValues[varIdx]));
		       							}
		       						}
		       						else {
		       							dm.setValue(varIdx, obsIdx, rowValues[varIdx]);
		       						}
		       					}
		       				}
		       			}

		       			// Prints every observation as one line of values, each followed by a
		       			// comma.
		       			for (int obsIdx = 0; obsIdx < dm.getNumObs(); obsIdx++) {
		       				for (int varIdx = 0; varIdx < dm.getNumVars(); varIdx++) {
			       				System.out.print(dm.getValue(varIdx,obsIdx) + ",");
		       				}
		       				System.out.println();
		       			}
		       			
	   				}
		        }
		        
		       catch (Exception ex) {
		          ex.printStackTrace();
		       }
		       
		       finally {

		          try {
		          	// Dispose runs in finally so the client is released whether submission and
		          	// parsing succeed or fail.
		          	if (_myClient != null) _myClient.dispose();
		          	_myClient = null;
		          }
		          catch (IOException e) { e.printStackTrace(); }

		       }
		       
		    }
		    
		};
		
		Thread jmpClientThread = new Thread(jmpClientRunnable);
		jmpClientThread.start();

	}
	
	/**
	 * Builds a model with numeric variables V1 to V3 and character variable V4, fills five
	 * observations, and on a new thread sends a SaveDataTable request naming the output file.
	 */
	private static void testSaveDataModel() {
		
		File outputFile = new File("source/sas/test_SaveData.JMP");
		
		final DataModel dm = new SgDataModel();
		
		// Each addVars call inserts at the current variable count, so new variables go to the end
		// and getNumVars minus one is the one just added.
		dm.addVars(dm.getNumVars(), 1, "Numeric Variable");
		dm.setVarName(dm.getNumVars() - 1, "V1");
		dm.addVars(dm.getNumVars(), 1, "Numeric Variable");
		dm.setVarName(dm.getNumVars() - 1, "V2");
		dm.addVars(dm.getNumVars(), 1, "Numeric Variable");
		dm.setVarName(dm.getNumVars() - 1, "V3");
		dm.addVars(dm.getNumVars(), 1, "Charater Variable");
		dm.setVarName(dm.getNumVars() - 1, "V4");
		
		dm.addObs(0, 5);
		
		for (int varIdx = 0; varIdx < dm.getNumVars(); varIdx++) {
			for (int obsIdx = 0; obsIdx < dm.getNumObs(); obsIdx++) {
				if (dm.isVarNumeric(varIdx)) {
					// Numeric variables hold their own column index, so every row of V1, V2 and V3
					// carries 0, 1 and 2.
					dm.setValue(varIdx, obsIdx, varIdx);
				}
				else {
					dm.setValue(varIdx, obsIdx, "ABC");
				}
			}
		}

		Runnable jmpClientRunnable = new Runnable() {
			
			// Content gets the absolute file path as Name, TotalCount and Index both "1", and one
			// ColumnDef per variable typed double or text and nominal or continuous.
			SimQuery constructQuery(DataModel dm, File file) {
				
				try {
					SimQuery request = SimQuery.createRequest("SaveDataTable");
					request.setContentAttribute("Name", file.getAbsolutePath());
					request.setContentAttribute("TotalCount", "1");
					request.setContentAttribute("Index", "1");
					
					for (int varIdx = 0; varIdx < dm.getNumVars(); varIdx++) {
						request.addDataColumn(dm.getVarName(varIdx), dm.isVarNumeric(varIdx) ? "double" : "text", dm.isVarNominal(varIdx) ? "nominal" : "continuous");
					}
					
					// The body is built only when observations exist; it starts with a newline,
					// follows every value with a comma and ends every row with a newline, so each
					// of the five rows here has four comma-terminated fields. Missing numeric
					// values are written as a single ".".
					if (dm.getNumObs() > 0) {
						
						StringBuffer valueBuffer = new StringBuffer("\n");
						
						for (int obsIdx = 0; obsIdx < dm.getNumObs(); obsIdx++) {
							for (int varIdx = 0; varIdx < dm.getNumVars(); varIdx++) {
								if (dm.isVarNumeric(varIdx)) {
									if (dm.isValueMissing(varIdx, obsIdx))
										valueBuffer.append('.');
									else
										valueBuffer.append(dm.getDoubleValue(varIdx, obsIdx));
								}
								else
									valueBuffer.append(dm.getValue(varIdx, obsIdx).toString());
								valueBuffer.append(',');
							}
							valueBuffer.append('\n');
						}

						System.out.println(valueBuffer.toString());
						request.setContentData(valueBuffer.toString());
						
					}
					
					return request;
				}
				
				catch (InstantiationException ex) {
					javax.swing.JOptionPane.showMessageDialog(null, "Can't compose a request to save data: " + ex.getMessage());
					return null;
				}
				
			}
			
		    public void run() {
 
		       // dm and outputFile are captured from the enclosing method, so the request is built
		       // on the new thread.
		       SimQuery request = constructQuery(dm, outputFile);
		       if (request == null) return;
		    	
		       JMPSimClient _myClient = null;
		       
		       try {
		           _myClient = new JMPSimClient();
		           _myClient.submit(request);
		        }
		        
		       catch (Exception ex) {
		          ex.printStackTrace();
		       }
		       
		       finally {

		          try {
		          	// Dispose runs in finally whether submission succeeds or fails.
		          	if (_myClient != null) _myClient.dispose();
		          	_myClient = null;
		          }
		          catch (IOException e) { e.printStackTrace(); }

		       }
		       
		    }
		    
		};
		
		Thread jmpClientThread = new Thread(jmpClientRunnable);
		jmpClientThread.start();

		
	}

}
