/*
 * Exports a map of response list items to an XML file that lists each item's surrogate key, code
 * and name. The map must be set through a constructor or setResponseSKMap, and the output path
 * through the -responseSKFile flag, before execute runs; if either is missing, execute logs what
 * is missing and returns without writing. execute builds a RESPONSES element through generateXML,
 * which calls addChildElement once for each valid code not already written. printXmlNode then
 * renders that element to a string and writes the string to the path. execute(String[]) parses
 * flags first and reports the outcome as 0 or 1.
 */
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
import javax.xml.parsers.ParserConfigurationException;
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

public class ResponseSKToXML extends Utilities {

    /**
     * Entries to export. Each value supplies the SK, code and name of one output item, and the map
     * key itself never reaches the XML.
     */
    private Map<String, ResponseListItemDO> _responseSKMap = null;
    private String _filePath = null;
    private Connection _conn = null;

    private String _metaServer = "";
    private String _metaPort = "8561";
    private String _metaDomain = "DefaultAuth";

    /**
     * The output path stays null here, and it is private and set only in parseArgs. A direct
     * execute() on this instance therefore only logs the invalid-status message, unless
     * execute(String[]) first supplies -responseSKFile.
     */
    public ResponseSKToXML(Map<String, ResponseListItemDO> responseSKMap) {
        _responseSKMap = responseSKMap;
    }

    public ResponseSKToXML(String[] args) {
        super();
        parseArgs(args);
    }

    /**
     * Get the arguments.
     *
     * @param args list of arguments.
     */
    @Override
    protected void parseArgs(String[] args) {
        // Flag names match in any letter case because each argument is lowercased for the
        // comparison, while the value that follows is kept as given. A flag given twice keeps its
        // last value.
        super.parseArgs(args);
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (arg.toLowerCase().equals("-responseskfile")) {
                ++i;
                _filePath = args[i];
            } else if (arg.toLowerCase().equals("-metaserver")) {
                ++i;
                _metaServer = args[i];
            } else if (arg.toLowerCase().equals("-metaport")) {
                ++i;
                _metaPort = args[i];
            } else if (arg.toLowerCase().equals("-domain")) {
                ++i;
                _metaDomain = args[i];
            }
        }
    }

    public void setResponseSKMap(Map<String, ResponseListItemDO> responseSKMap) {
        _responseSKMap = responseSKMap;
    }

    public void setConnection(Connection conn) {
        _conn = conn;
        // A null connection leaves the inherited user as it was.
        if (_conn != null) {
            _user = _conn.getMAUser();
        }
    }

    /**
     * Flags are parsed again, so arguments given here override those given to the constructor. The
     * result is 0 also when execute stops early on a missing map or path, since that case only
     * logs; 1 means an exception escaped and was logged.
     */
    public int execute(String[] args) {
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
     * Create XML file containing Response SKs and store it at the specified path.
     */
    public void execute() throws ApplicationException, IOException, TransformerException {
        if (invalidStatus()) {
            return;
        }

        // Generate XML
        Node xml_node = generateXML();

        // If xml created successfully, print to file
        if (xml_node != null) {
            // Write XML to file
            printXmlNode(xml_node);
            logMessage(getResource("Utilities.Migration.responsesk.xmlmap.created.txt") + ":" + _filePath);

        }
    }

    /*
     * Creates an XML Node containing Response SKs and their corresponding names and codes
     */
    private Node generateXML() {
        Element root = null;
        Document doc = null;

        try {
            DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            doc = docBuilder.newDocument();

            root = doc.createElement("RESPONSES");

            // Populate XML
            logMessage(getResource("Utilities.Migration.responsesk.entries.count.txt") + ":" + _responseSKMap.size());
            // Codes already written. The first entry in the map's iteration order keeps a code,
            // and later entries with the same code are logged and dropped. Example: keys k1 and k2
            // both holding code "A" give one RESPONSE_ITEM. The list lookup is linear, so the
            // check grows with the square of the entry count.
            List<String> globalCodes = new ArrayList<String>();
            for (Iterator<String> it = _responseSKMap.keySet().iterator(); it.hasNext();) {
                String key = it.next();
                ResponseListItemDO rliDO = _responseSKMap.get(key);
                // A null value or a null code is logged and skipped; for a null value the logged
                // text is "null".
                if (rliDO == null || rliDO.getCode() == null) {
                    logMessage(getResource("Utilities.Migration.responsesk.entry.invalid.txt") + ":" + rliDO);
                    continue;
                } else if (globalCodes.contains(rliDO.getCode())) {
                    logMessage(getResource("Utilities.Migration.responsesk.entry.duplicate.txt") + ":"
                            + rliDO.getCode());
                    continue;
                } else {
                    globalCodes.add(rliDO.getCode());
                }
                addChildElement(root, doc, rliDO.getSurrogateKeyNbr(), rliDO.getCode(), rliDO.
                        getName());
            }
        } catch (ParserConfigurationException pce) {
            // Any failure while building yields null, which execute takes as nothing to write, so
            // no file is created and no success message is logged.
            logException(pce);
            return null;
        } catch (Exception e) {
            logException(e);
            return null;
        }

        return root;
    }

    /*
     * Builds an portion of the XML for one Response SK
     */
    private void addChildElement(Element parent, Document doc, Long sk, String code, String name) {
        // Each item becomes a RESPONSE_ITEM with RESPONSE_SK, RESPONSE_CD and RESPONSE_NM children
        // in that order. String.valueOf writes a null SK or name as the text "null".
        Element entry = doc.createElement("RESPONSE_ITEM");
        parent.appendChild(entry);

        Element param = doc.createElement("RESPONSE_SK");
        entry.appendChild(param);
        Text pval = doc.createTextNode(String.valueOf(sk));
        param.appendChild(pval);

        param = doc.createElement("RESPONSE_CD");
        entry.appendChild(param);
        pval = doc.createTextNode(String.valueOf(code));
        param.appendChild(pval);

        param = doc.createElement("RESPONSE_NM");
        entry.appendChild(param);
        pval = doc.createTextNode(String.valueOf(name));
        param.appendChild(pval);
    }

    /*
     * Check if Response SK Map and path are set for data saving.
     */
    private boolean invalidStatus() throws CodingException {
        // When both the map and the path are null, one message names both. Returning true makes
        // execute stop before any XML is built.
        if (_responseSKMap == null || _filePath == null) {
            StringBuffer sb = new StringBuffer(getResource(
                    "Utilities.Migration.responsesk.xmlmap.invalid.txt"));
            sb.append(_responseSKMap == null ? ":" + getResource(
                    "Utilities.Migration.responsesk.xmlmap.txt") : "");
            sb.append(_filePath == null ? ":" + getResource(
                    "Utilities.Migration.responsesk.xmlfile.txt") : "");
            logMessage(sb.toString());
            return true;
        }
        return false;
    }

    /**
     * Print the target XML node to file through StreamResult
     */
    private void printXmlNode(Node node) throws IOException, TransformerException {
        // XML will be indented to match nesting
        TransformerFactory transfac = TransformerFactory.newInstance();
        Transformer trans = transfac.newTransformer();
        trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        trans.setOutputProperty(OutputKeys.INDENT, "yes");

        // Transform XML Node to String
        StringWriter sw = new StringWriter();
        StreamResult result = new StreamResult(sw);
        DOMSource source = new DOMSource(node);
        // The whole document is rendered in memory first, so the file is opened only after the
        // transform succeeds, and a transform error leaves any existing file untouched.
        trans.transform(source, result);
        String xml_st = sw.toString();

        // Write String to file
        FileWriter fw = new FileWriter(_filePath);
        // FileWriter truncates an existing file and uses the platform default charset. close runs
        // in finally so the handle is released even if the write fails.
        try {
            fw.append(xml_st);
            fw.flush();
        } finally {
            fw.close();
        }
    }
}
