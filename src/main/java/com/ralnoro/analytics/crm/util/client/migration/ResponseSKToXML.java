package com.ralnoro.analytics.crm.util.client.migration;

import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.util.client.Connection;
import com.ralnoro.analytics.crm.util.client.Utilities;

import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Provides a way to produce an XML map file that
 * ties response surrogate keys to their
 * Response List Items.
 */
public class ResponseSKToXML extends Utilities {
	/**
	 * Keys are surrogate keys as strings, but only the values are read when building the file; the
	 * key itself is never written.
	 */
	private Map<String, ResponseListItemDO> _responseSKMap = null;
	private String _filePath = null;
	private boolean _allowDupCodes = false;
	private Connection _conn = null;
	private String _metaServer = "";
	/**
	 * Default used when -metaport is not given.
	 */
	private String _metaPort = "8561";
	private String _metaDomain = "DefaultAuth";
	
	/**
	 * Creates a ResponseSKToXML object with a given Map 
	 * @param map the Map containing String keyed with the
	 *            Response List Items surrogate keys and
	 *            values equal to the mapped ResponseListItemDO
	 *            objects
	 */
	public ResponseSKToXML(Map<String, ResponseListItemDO> map) {
		_responseSKMap = map;
	}

	/**
	 * Creates a ResponseSKToXML based on command line style arguments
	 * 
	 * @param args string array of arguments to configure the behavior.
	 *        Besides the arguments handled by the base class:
	 *        <li> -responseskfile file of the XML file to use for storing
	 * 		       the map </li>
	 *        <li> -metaserver the hostname of the SAS metadata server</li>
	 *        <li> -metaport the port used to connect to the metadata server</li>
	 *        <li> -domain the authentication domain</li>
	 */
	public ResponseSKToXML(String[] args) {
		parseArgs(args);
	}

	/**
	 * @see Utilities#parseArgs(String[])
	 */
	protected void parseArgs(String[] args) {
		// Base-class options are parsed first. This loop then rescans every argument and picks out
		// only its own flags, matching them case-insensitively.
		super.parseArgs(args);
		for (int i=0; i < args.length; i++) {
			String arg = args[i];
			if ( arg.toLowerCase().equals("-responseskfile") ) {
				// The value is the next argument, and ++i makes the loop skip it. A flag given as
				// the last argument raises ArrayIndexOutOfBoundsException.
				_filePath = args[++i];
			} else if ( arg.toLowerCase().equals("-metaserver") ) {
				_metaServer = args[++i];
			} else if ( arg.toLowerCase().equals("-metaport") ) {
				_metaPort = args[++i];
			} else if ( arg.toLowerCase().equals("-domain") ) {
				_metaDomain = args[++i];
			}
		}
	}	

	/**
	 * Updates the Map to be scanned in order to generate
	 * the file.
	 * @param map the Map containing String keyed with the
	 *            Response List Items surrogate keys and
	 *            values equal to the mapped ResponseListItemDO
	 *            objects
	 */
	public void setResponseSKMap(Map<String, ResponseListItemDO> map) {
		_responseSKMap = map;
	}
	
	/**
	 * Update the desired allowance of duplicate Code values
	 * @param dup - true if allowed false if not allowed
	 */
	public void setAllowDupCodes(boolean dup) {
		_allowDupCodes = dup;
	}
	
	/**
	 * When an active connection is available, this
	 * information may be passed; its user becomes
	 * the current user.
	 * @param conn an active Connection object
	 */
	public void setConnection(Connection conn) {
		_conn = conn;
		if ( _conn != null ) {
			// A null connection leaves the current user unchanged.
			_user = _conn.getMAUser();
		}
	}

	/**
	 * Primary execution method for command line style arguments
	 * @return 0 on success, 1 on failure
	 */
	public int execute(String[] args) {
		// Arguments are parsed again here, and fields from earlier parsing keep their values
		// unless overridden. Any exception is logged and mapped to 1.
		parseArgs(args);
		try {
			execute();
			return 0;
		} catch (Exception e) {
			logException(e);
			return 1;
		}
	}
	
	/**
	 * Main method for updating the response list SK map file
	 * 
  	 * @throws 	ApplicationException
  	 * 			if the status check fails to retrieve its resources.
	 * @throws	IOException
	 * 			if an issue creating the file occurs
	 * @throws	TransformerException
	 * 			if a problem occurs transforming the XML
	 */
	public void execute() throws ApplicationException, IOException, TransformerException {
		// A missing map or file path is logged and this returns normally, so execute(String[])
		// still reports 0 in that case.
		if ( invalidStatus() ) {
			return;
		}
		Node xml_node = generateXML();
		// Null means generateXML already logged an exception, and nothing is written. A map with
		// no usable entries still yields an empty RESPONSES file.
		if ( xml_node != null ) {
			printXmlNode(xml_node);	
			logMessage( getResource("Utilities.Migration.responsesk.xmlmap.created.txt")
					+ ":" + _filePath );
		}
	}	
	
	/**
	 * Method that generates the XML node based on the 
	 * response map
	 * @return Node object containing the XML for the
	 * 			valid map entries, or null on failure
	 */
	private Node generateXML() {
		
		Element root = null;
		try {

			DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
			Document doc = docBuilder.newDocument();	
			// root is never appended to doc; the element itself is handed to the transformer.
			root = doc.createElement("RESPONSES");
			logMessage( getResource("Utilities.Migration.responsesk.entries.count.txt")
					+ ":" + _responseSKMap.size() );
			
			List<String> globalCodes = new ArrayList<String>();
			List<Long> globalSKs = new ArrayList<Long>();

			// When entries clash, the one reached first in the map's iteration order is kept, so
			// the result depends on the map implementation.
			Iterator<String> it = _responseSKMap.keySet().iterator();
			while ( it.hasNext() ) {
				String key = it.next();
				ResponseListItemDO rliDO = _responseSKMap.get( key );
				// Entries missing the object, code or surrogate key are logged and dropped. A null
				// name is allowed and is written as the text "null".
				if ( rliDO == null || rliDO.getCode() == null ||
						rliDO.getSurrogateKeyNbr() == null ) {
					logMessage( getResource("Utilities.Migration.responsesk.entry.invalid.txt")
							+ ":" + rliDO );
					continue;
				}
				if ( !_allowDupCodes && globalCodes.contains( rliDO.getCode() ) ) {
					logMessage( getResource("Utilities.Migration.responsesk.entry.duplicate.txt")
							+ ":" + rliDO.getCode() );
					continue;						
				} if ( globalSKs.contains( rliDO.getSurrogateKeyNbr() ) ) {
					logMessage( getResource("Utilities.Migration.responsesk.entry.duplicate.txt")
							+ ": " + rliDO.getCode() + ":" + rliDO.getSurrogateKeyNbr() );
					continue;						
				} 
				// Codes and keys are recorded only after both checks pass, so a rejected entry
				// never blocks a later one.
				globalCodes.add( rliDO.getCode() );
				globalSKs.add( rliDO.getSurrogateKeyNbr() );
				addChildElement(root,doc,rliDO.getSurrogateKeyNbr(),
						rliDO.getCode(), rliDO.getName() );
			}
			return root;
		} catch (Exception pce) {
			logException(pce);
			return null;
		}
	}
	
	/**
	 * Method that adds an element of response information to
	 * the file.
	 * @param parent the root element that is being added to
	 * @param doc the DOM document object
	 * @param sk the response surrogate key expressed as a Long
	 * @param code the response code expressed as a String
	 * @param name the response name expressed as a String
	 */
	private void addChildElement(Element parent, 
			Document doc, 
			Long sk, 
			String code,
			String name) {
		// With key 42, code A1 and name Yes this gives
		// <RESPONSE_ITEM><RESPONSE_SK>42</RESPONSE_SK><RESPONSE_CD>A1</RESPONSE_CD><RESPONSE_NM>Yes</RESPONSE_NM></RESPONSE_ITEM>.
		Element entry = doc.createElement("RESPONSE_ITEM");
		parent.appendChild(entry);
		Element param = doc.createElement("RESPONSE_SK");
		entry.appendChild(param);
		Text pval = doc.createTextNode( String.valueOf(sk) );
		param.appendChild(pval);
		param = doc.createElement("RESPONSE_CD");
		entry.appendChild(param);
		pval = doc.createTextNode( String.valueOf(code) );
		param.appendChild(pval);
		param = doc.createElement("RESPONSE_NM");
		entry.appendChild(param);
		pval = doc.createTextNode( String.valueOf(name) );
		param.appendChild(pval);
	}
	
	/**
	 * Returns true when the map or the file path is unset. The logged message then names each
	 * missing piece by appending ":" plus its label.
	 */
	private boolean invalidStatus() throws CodingException {
		if ( _responseSKMap == null || 
				_filePath == null ) {
			StringBuffer sb = new StringBuffer( getResource("Utilities.Migration.responsesk.xmlmap.invalid.txt" ) );
			sb.append( _responseSKMap == null ?
					":" + getResource("Utilities.Migration.responsesk.xmlmap.txt" ) : "" );
			sb.append( _filePath == null ?
					":" + getResource("Utilities.Migration.responsesk.xmlfile.txt" ) : "" );
			logMessage(sb.toString());
			return true;
		}
		return false;
	}
	
	/**
	 * Method to write the XML to the map file.
	 * @param node the DOM like all encompassing node containing the xml data
	 */
	private void printXmlNode(Node node ) 
		  throws IOException, TransformerException {
		TransformerFactory transfac = TransformerFactory.newInstance();
		Transformer trans = transfac.newTransformer();
	    // No XML declaration, so the file begins directly with <RESPONSES>.
	    trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
	    trans.setOutputProperty(OutputKeys.INDENT, "yes");

		// The whole document is rendered to memory first. FileWriter truncates on open, so a
		// transform failure leaves any existing file untouched.
		StringWriter sw = new StringWriter();
		StreamResult result = new StreamResult(sw);
		DOMSource source = new DOMSource(node);
		trans.transform(source, result);
		
		String xml_st = sw.toString();
		// Overwrites the file using the platform default charset; try-with-resources closes it
		// even if append fails.
		try ( FileWriter fw = new FileWriter( _filePath ) ) {
			fw.append(xml_st);
			fw.flush();
		}
	}
}
