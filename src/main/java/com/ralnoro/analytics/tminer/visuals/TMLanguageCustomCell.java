package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.analytics.eminer.visuals.ComboBoxCell;
import com.ralnoro.analytics.eminer.visuals.common.SwingWorker;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This customCell is used to display the list of languages present in the system.
 *  Combo box will display a list of language names or language families
 *  which are supported by the text miner engine.
 */
public class TMLanguageCustomCell extends ComboBoxCell {

    private final String m_cellKey = "language";

    private String m_cellKeyValue = null;

    private HashMap m_languageMap = null;

    private Vector m_vector;

    private MiningWorkspace m_workspace;

    private String m_nodeid;

    private static Logger logger = Logger.getLogger(TMLanguageCustomCell.class);

    /**
     * This method is invoked while the cell is initialized. 
     * This method calls the method to retrieve the languages 
     * and list the languages in the Combo box.
     * After the customCell is initialized calls the init method 
     * of super class
     */
    @Override
    protected void init() {

        setNodeAndWorkspace();

        // The language request runs on a SwingWorker, but worker.get() below waits for it, so init
        // carries on only once m_languageMap is filled or left null.
        SwingWorker worker = new SwingWorker() {

            public Object construct() {
                try {
                    getLanguages();
                } catch (Exception e) {
                    return e;
                }
                return null;
            }
        };

        worker.start();
        // get() blocks until construct returns; a non-null result is the exception that escaped
        // getLanguages.
        Object o = worker.get();
        if (o != null) {
            try {
                throw ((Exception) o);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // If no workspace was set or the request failed, m_languageMap stays null and the combo
        // box gets an empty vector.
        populateVector();

        // The names are sorted in their natural String order, so the list no longer follows the
        // order the engine returned.
        Collections.sort(m_vector);

        // This is the "language" entry of the cell properties, and it is null when that entry is
        // absent.
        m_cellKeyValue = getTarget();

        super.init();
    }

    /**
     * 
     * @return value of the language entry in the cell properties
     */
    private String getTarget() {

        Map propertiesMap = getProperties();
        String target = (String) propertiesMap.get(m_cellKey);

        return target;
    }

    /**
     * Raw values of the elements used for setting and getting values of the cell
     *
     * @return Vector containing raw values of the elements
     */
    protected Vector getRawValues() {

        // Raw and display values are the same vector, so the stored value is the language name
        // itself.
        return m_vector;
    }

    /**
     * Display values of the elements used for display
     *
     * @return Vector containing display values of the elements
     */
    protected Vector getDisplayValues() {

        return m_vector;
    }

    /**
     * This method is used for setting the node and workspace
     * which are used for making a workspace request
     */
    private void setNodeAndWorkspace() {

        // Both keys are optional. Without WORKSPACE neither field is set, and getLanguages then
        // sends no request.
        if (getUserObject() != null) {

            Map userObject = (Map) getUserObject();

            if (!userObject.containsKey("WORKSPACE")) {
                return;
            }

            m_workspace = (MiningWorkspace) userObject.get("WORKSPACE");

            if (!userObject.containsKey("NODE")) {
                return;
            }

            m_nodeid = (String) userObject.get("NODE");
        }
    }

    /**
     * This method is used to get the available languages in the 
     * system and saves the result in XML format which is used to 
     * display the languages in the combo box.
     */
    private void getLanguages() {

        if (this.m_workspace != null) {
            try {

                logger.debug("In getLanguages ");
                String returnStr = m_workspace.doRequest(
                    m_nodeid,
                    "getLanguages",
                    null);

                // Get DOM
                Document dom = XML.parse(returnStr);

                // Get XML Root Node
                Node rootNode = dom.getDocumentElement();
                rootNode.normalize();
                NodeList languageNodeList = null;

                // Get All Data Item Nodes
                if (rootNode != null) {
                    if (rootNode.hasChildNodes()) {
                        languageNodeList = rootNode.getChildNodes();
                    }
                }

                // Iterate all items and add the language families
                // into m_languageMap
                if (languageNodeList != null) {
                    m_languageMap = new HashMap();
                    int j = 0;
                    for (int i = 0; i < languageNodeList.getLength(); ++i) {
                        // attrs holds LANGUAGE, LX and TF in that order; populateVector reads only
                        // index 0.
                        String[] attrs = new String[3];
                        Node language = languageNodeList.item(i);
                        if (language.getNodeType() == Node.ELEMENT_NODE) {
                            NamedNodeMap attributes =
                                language.getAttributes();
                            attrs[0] = XML.getAttribute(attributes, "LANGUAGE");
                            attrs[1] = XML.getAttribute(attributes, "LX");
                            attrs[2] = XML.getAttribute(attributes, "TF");
                            // displaying only language families in the combo box
                            int lx = (int) (Double.parseDouble(attrs[1]));

                            // LX is parsed as a double and truncated, so "1" and "1.0" both count.
                            // A non-numeric LX throws, and the catch below keeps only the entries
                            // added before it.
                            if (lx == 1) {
                                // j counts only kept elements, so the keys run 0, 1, 2, ... with
                                // no gaps; populateVector looks entries up by that index.
                                m_languageMap.put(new Integer(j), attrs);
                                j++;
                            }
                        }
                    }
                }
            }

            catch (Exception e) {
                // Every failure is logged at error level and swallowed, so init continues with
                // whatever was collected.
                logger.error("Failed to retrieve languages", e);
            }
        }
    }

    /**
     * This method is used to add the available languages
     * in the system into the vector
     */
    public void populateVector() {
        logger.debug(" In populatevector() ");
        m_vector = new Vector();
        if (m_languageMap != null) {
            // This relies on the keys being exactly 0 to size-1, as getLanguages builds them.
            for (int i = 0; i < m_languageMap.size(); i++) {
                m_vector.add(((String[]) m_languageMap.get(new Integer(i)))[0]);
            }
        }
    }
}
