package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.cm.client.PublishConst;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.TagAttribute;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.services.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.util.XMLLogger;
import com.ralnoro.analytics.crm.util.XMLUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PublishStoredProcessData extends StoredProcessData {

    private static final long serialVersionUID = 5L;

    public static final String STREAMFORMAT_TABLES = "tables";

    public static final String STREAMFORMAT_XML = "xml";

    private static final String STOREDPROCESSNAME = "MAPublish"; // $NON-NLS-1$

    private static final String STREAMNAME = "pubmeta"; // $NON-NLS-1$

    public static final String PURPOSE_CAMPAIGN = "CAMPAIGN";

    public static final String PURPOSE_CAMPAIGN_DELETION = "CAMPAIGN_DELETION";

    public static final String PURPOSE_CAMPAIGN_GROUP = "CAMPAIGN_GROUP";

    public static final String PURPOSE_CAMPAIGN_GROUP_DELETION = "CAMPAIGN_GROUP_DELETION";

    public static final String PURPOSE_COMMUNICATION_EXPORT = "COMMUNICATION_EXPORT";

    public static final String PURPOSE_TREATMENT_DELETION = "TREATMENT_DELETION";

    public static final String PURPOSE_TREATMENT_CAMPAIGN_SET = "TREATMENT_CAMPAIGN_SET";

    public static final String PURPOSE_TREATMENT_CAMPAIGN_SET_DELETION = "TREATMENT_CAMPAIGN_SET_DELETION";

    public static final String PURPOSE_CHANNEL_ADD = "CHANNEL";

    public static final String CLEAN_PUBLISH_TRUE = "Y";

    public static final String CLEAN_PUBLISH_FALSE = "N";

    private static final String CCCPT_TAG = "CCCPTData";

    private static final String TABLE_TAG = "TABLE";

    private static final String TABLES_TAG = "TABLES";

    private static final String ENTITY_TAG = "ENTITY";

    private String _member = null;

    /*
     * the keys of this HashMap are entity names, its values are lists of lists. Each entity name is mapped to a list
     * of entity instances (generations), each of which is a list of the fields of the entity. Each flow key value
     * pair in the lowest level list is the key, value pair for one entity field.
     */
    private HashMap _entityHashMap = null;

    private String _businessContextName = null;

    private String _campaignID = null;

    private String _campaignName = null;

    private FolderDO _campaignFolder = null;

    private String _streamFormat = STREAMFORMAT_XML;

    private UploadOptionsDO _uploadOptions = null;

    private String _emptyNumStringReplacement = ".";

    private String _emptyStringReplacement = "";

    private String _reportingLibRef = "";

    /**
     * By default the purpose is a campaign publish, the clean flag is "N" and the stream format is
     * xml, unless a setter changes them.
     */
    private String _purpose = PURPOSE_CAMPAIGN;

    private String _clean = CLEAN_PUBLISH_FALSE;

    public PublishStoredProcessData(SID sid) {
        super(sid);
        // This binds the data to the MAPublish stored process and starts with an empty input table
        // list.
        setName(STOREDPROCESSNAME);
        _inputTableList = new ArrayList();
    }

    public Map getArgsMap() throws CodingException {
        getLog().debug("Starting publish");
        // Validation runs before the superclass builds its arguments, so an incomplete object
        // fails with CodingException before any argument is assembled.
        validate();
        Map args = super.getArgsMap();

        args.put("businessContext", getBusinessContextName());
        args.put("campaignID", getCampaignID());
        args.put("campaignName", getCampaignName());
        args.put("reportLib", getReportingLibref());
        args.put("purpose", getPurpose());
        args.put("cleanPublish", getClean());
        // A comma-separated list of sorted entity names; for example, keys "B" and "A" give "A,B".
        args.put("tableNames", getTableNames());
        putUploadOptionsIntoArgs(args);
        getLog().debug("Argument Map:" + args.toString());
        return args;
    }

    public String getMember() {
        return _member;
    }

    public void setMember(String member) {
        this._member = member;
    }

    public MAResultData getResultInstance() {
        // The result object is created on first request and reused afterwards.
        if (_resultData == null) {
            _resultData = new MAPublishResultData(super._sid);
        }
        return _resultData;
    }

    private void validate() throws CodingException {

        // Every missing item is collected into one message before failing, rather than stopping at
        // the first. Campaign ID, campaign name, business context and entity map are required; the
        // campaign folder is optional and only logged.
        boolean fail = false;
        StringBuffer failBuf = new StringBuffer("Publish stored process data."); // $NON-NLS-1$

        if (getCampaignID() == null) {
            failBuf.append(" - campaign ID not supplied"); // $NON-NLS-1$
            fail = true;
        } else {
            failBuf.append(" id = " + getCampaignID()); // $NON-NLS-1$
        }
        if (getCampaignName() == null) {
            failBuf.append(" - Campaign name not supplied"); // $NON-NLS-1$
            fail = true;
        } else {
            failBuf.append(" name = " + getCampaignName()); // $NON-NLS-1$
        }
        if (getBusinessContextName() == null) {
            failBuf.append(" - business context not set"); // $NON-NLS-1$
            fail = true;
        } else {
            failBuf.append(" context path = " + getCampaignFolderPath()); // $NON-NLS-1$
        }

        if (getEntityHashMap() == null) {
            failBuf.append(" - entityHashMap null"); // $NON-NLS-1$
            fail = true;
        }

        if (fail) {
            validationFailure(failBuf);
        }
    }

    private void validationFailure(StringBuffer buffer) throws CodingException {
        validationFailure(buffer.toString());
    }

    private void validationFailure(String message) throws CodingException {
        getLog().error(message);
        throw new CodingException(message);
    }

    public boolean hasStreams() {
        // there is always one output stream, this output stream containing the metadata to be
        // published. Note the support returned here pertains only to output streams
        getLog().debug("hasStreams called, returning TRUE");
        return true;
    }

    /**
     * getAvailableStreams is used to return the names of the metadata xml streams, of which there is always one.
     */
    public List getAvailableStreams() {
        getLog().debug("getAvailableStreams called, returning " + STREAMNAME);
        List streams = new ArrayList();
        streams.add(STREAMNAME);
        return streams;
    }

    /**
     * fillStream is called to fill a stream
     */
    public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException {
        getLog().debug("fillStream called with streamName " + streamName);

        // Any other stream name is ignored without error, and the stream is left unwritten.
        if (streamName.equals(STREAMNAME)) {
            OutputStreamWriter osw;
            try {
                osw = newOutputStreamWriter(stream);
                String xmlStream = buildXmlStream();
                osw.write(xmlStream);
                // Closing the writer also closes the stream that was passed in.
                osw.close();
            } catch (IOException e) {
                throw new ProcessRunnerException("Error creating metadata stream for export stored process.", e); // $NON-NLS-1$
            } catch (CodingException e) {
                throw new ProcessRunnerException("Coding error creating metadata stream for export stored process.", e); // $NON-NLS-1$
            } catch (ApplicationException e) {
                throw new ProcessRunnerException("Error creating metadata stream for export stored process.", e); // $NON-NLS-1$
            }
        }
    }

    public String buildXmlStream() throws CodingException, ApplicationException {
        try {
            HashMap entityHashMap = getEntityHashMap();
            List xmlStrings = unpackDataToTables(entityHashMap);
            String output = null;
            // A single string is returned unwrapped. That is always the case in the xml format,
            // and in the tables format when there is one entity. Otherwise the strings are
            // concatenated inside TABLES, so a tables-format build from an empty map gives
            // "<TABLES></TABLES>".
            if (xmlStrings.size() == 1) {
                output = (String) xmlStrings.get(0);
            } else {
                StringBuffer buf = new StringBuffer(2048);
                buf.append(openTag(TABLES_TAG));
                Iterator it = xmlStrings.iterator();
                while (it.hasNext()) {
                    buf.append((String) it.next());
                }
                buf.append(closeTag(TABLES_TAG));
                output = buf.toString();
            }

            if (getLog().isDebugEnabled()) {
                StringBuffer stb = new StringBuffer(2048);
                stb.append("wrote the following xml to the stream "); // $NON-NLS-1$
                stb.append(output);
                getLog().debug(stb);
                XMLLogger xmlLogger = new XMLLogger();
                xmlLogger.logXML(output, getLog());
                xmlLogger = null;
            }
            return output;

        } catch (Exception e) {
            throw new ApplicationException("Error creating stream xml", e);
        }
    }

    /*
     * creates xml in the format of metadata as expected by the publish stored process.
     */
    private List unpackDataToTables(HashMap entityHashMap) throws ApplicationException {

        // n.b. in the tables format an xml string is added for each entity in the entityHashMap,
        // otherwise a single xml string holds all entities
        List xmlStrings = new ArrayList();

        boolean squareTables;
        // "tables" is matched ignoring case, but "xml" only in lower case. Any other value,
        // including null, fails the build with ApplicationException.
        if (STREAMFORMAT_TABLES.equalsIgnoreCase(_streamFormat)) {
            squareTables = true;
        } else if (STREAMFORMAT_XML.equals(_streamFormat)) {
            squareTables = false;
        } else {
            StringBuffer errMess = new StringBuffer("Unexpected value of ._streamFormat ");
            if (_streamFormat == null) {
                errMess.append("null");
            } else {
                errMess.append(_streamFormat);
            }
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }

        Element root = null;
        Document doc = null;
        // In the xml format a single TABLE root collects the rows of every entity. In the tables
        // format a fresh document and root are made for each entity below.
        if (!squareTables) {
            try {
                doc = XMLUtil.newDocument();
                root = doc.createElement(TABLE_TAG);
            } catch (XMLUtil.XMLException xmlue) {
                throw new ApplicationException(xmlue);
            }
        }
        Set keySet = entityHashMap.keySet();
        // the keySet is sorted into a list
        List keyList = new ArrayList();
        Iterator keyIterator = keySet.iterator();
        while (keyIterator.hasNext()) {
            keyList.add(keyIterator.next());
        }
        // Entities are written in sorted key order, the same order getTableNames reports. Repeated
        // builds from the same map therefore give the same output.
        Collections.sort(keyList);
        Iterator keyListIterator = keyList.iterator();
        while (keyListIterator.hasNext()) {

            // each iteration of this loop fills a single table
            Object key = keyListIterator.next();
            if (!(key instanceof String)) {
                StringBuffer errMess = new StringBuffer("key not String " + key);
                getLog().error(errMess);
                throw new ApplicationException(errMess.toString());
            }

            String entityName = (String) key;
            // Elements are named with the publish table name derived from the entity name, whereas
            // getTableNames sends the raw entity names.
            String tableName = ExportHelper.getPublishTableNameFor(entityName);
            if (squareTables) {
                try {
                    // A new document per entity, because each table is serialised to its own
                    // string.
                    doc = XMLUtil.newDocument();
                } catch (XMLUtil.XMLException xmlue) {
                    throw new ApplicationException(xmlue);
                }
                root = doc.createElement(TABLE_TAG);
            }
            // note that _entityHashMap values are lists
            // of entity instances (generations), containing lists of entity values
            // (one for each field in the entity).
            Object entityObject = entityHashMap.get(key);
            if (!(entityObject instanceof List)) {
                StringBuffer errMess = new StringBuffer("entityObject not instance of list for key " + key);
                getLog().error(errMess);
                throw new ApplicationException(errMess.toString());
            }
            List entityObjectList = (List) entityObject;

            // each iteration of the following loop is for one generation of the table; it builds an
            // element holding the field values of that generation and adds it to root
            for (int objListI = 0; objListI < entityObjectList.size(); objListI++) {
                Element entityElement = null;
                if (squareTables) {
                    // In the tables format each row is a CCCPTData element whose first child,
                    // ENTITY, holds the table name. In the xml format the row element itself is
                    // named after the table.
                    entityElement = doc.createElement(CCCPT_TAG);
                    entityElement.appendChild(XMLUtil.newTextElement(doc, ENTITY_TAG, tableName));
                } else {
                    entityElement = doc.createElement(tableName);
                }
                Object rowObject = entityObjectList.get(objListI);
                if (!(rowObject instanceof List)) {
                    StringBuffer errMess = new StringBuffer("rowObject not instance of list for key " + key);
                    errMess.append("and list index " + objListI);
                    getLog().error(errMess);
                    throw new ApplicationException(errMess.toString());
                }

                List rowList = (List) rowObject;
                // This sorts the caller's list in place, so building the stream reorders the lists
                // held in the entity map as a side effect.
                Collections.sort(rowList); // the rowlist is a list of FlowKeyValuePair, this is ordered by the field
                // order

                // each iteration of this loop adds an appropriately attributed xml text node as a child of the current
                // element
                Iterator rowIterator = rowList.iterator();
                while (rowIterator.hasNext()) {
                    Object rowValue = rowIterator.next();
                    if (!(rowValue instanceof FlowKeyValuePair)) {
                        StringBuffer errMess = new StringBuffer(
                                "row value not instance of FlowKeyValuePair for key " + key);
                        errMess.append("and list index " + objListI);
                        getLog().error(errMess);
                        throw new ApplicationException(errMess.toString());
                    }
                    FlowKeyValuePair valuePair = (FlowKeyValuePair) rowValue;

                    // A suppressed field is left out entirely, but its row element is still
                    // appended. A row whose fields are all suppressed therefore yields an empty
                    // element.
                    if (!valuePair.isSuppressPublish()) { // publish the field if allowed to
                        Object thisPairKey = valuePair.getKey(); // this should be an ExportFieldKeyDO
                        String fieldName = getKeyValue(thisPairKey);
                        // A value that is not a String fails here with ClassCastException, which
                        // buildXmlStream wraps in ApplicationException. Values are trimmed, so "
                        // 5 " is written as "5".
                        String value = (String) valuePair.getValue();
                        String columnName = ExportHelper.getPublishColumnName(entityName, fieldName);
                        if (value != null) {
                            value = value.trim();
                        }

                        Node node = XMLUtil.newTextElement(doc, columnName, value);
                        if (valuePair.hasTagAttributes()) {
                            List<TagAttribute> tagAttributes = valuePair.getTagAttributes();
                            for (TagAttribute tagAttribute : tagAttributes) {
                                String attribName = tagAttribute.getAttribute();
                                String attribValue = tagAttribute.getValue();
                                // An attribute is set only when both its name and its value are
                                // non-empty; any other attribute is skipped without error.
                                if (attribName != null && attribName.length() > 0 && attribValue != null
                                        && attribValue.length() > 0) {
                                    Element e = (Element) node;
                                    e.setAttribute(attribName, attribValue);
                                }
                            }
                        }
                        entityElement.appendChild(node);
                    }
                }
                root.appendChild(entityElement);
            }
            // in the tables format we create a new string from this doc for each table
            if (squareTables) {
                try {
                    // The root is attached only after all its rows are added, and each entity's
                    // document becomes one entry in the returned list.
                    doc.appendChild(root);
                    String xmlString = XMLUtil.nodeToString(doc);
                    xmlStrings.add(xmlString);
                } catch (XMLUtil.XMLException xmle) {
                    throw new ApplicationException(xmle);
                }
            }
        }
        // in the xml format, i.e. one output for all entities, we create one xml string
        // from one xml document, after filling the document above.
        if (!squareTables) {
            try {
                doc.appendChild(root);
                String xmlString = XMLUtil.nodeToString(doc);
                // The replacements run only in the xml format. Strings built in the tables format
                // are returned exactly as serialised.
                xmlString = doXMLReplacements(xmlString);
                xmlStrings.add(xmlString);
            } catch (XMLUtil.XMLException xmle) {
                throw new ApplicationException(xmle);
            }
        }
        return xmlStrings;
    }

    public void setEntityHashMap(HashMap entityHashMap) {
        _entityHashMap = entityHashMap;
    }

    public HashMap getEntityHashMap() {
        return _entityHashMap;
    }

    public void setBusinessContextName(String businessContextName) {
        this._businessContextName = businessContextName;
    }

    public String getBusinessContextName() {
        return _businessContextName;
    }

    public void setCampaignID(String campaignID) {
        this._campaignID = campaignID;
    }

    public String getCampaignID() {
        return _campaignID;
    }

    public void setCampaignName(String campaignName) {
        this._campaignName = campaignName;
    }

    public String getCampaignName() {
        return _campaignName;
    }

    public void setCampaignFolder(FolderDO campaignFolder) {
        this._campaignFolder = campaignFolder;
    }

    public FolderDO getCampaignFolder() {
        return _campaignFolder;
    }

    public String getCampaignFolderPath() {
        // n.b. this is an optional item so may be null
        String path = null;
        if (_campaignFolder != null) {
            path = _campaignFolder.getFullPathName();
        }
        return path;
    }

    /**
     * A null key yields a null field name, a String key is used as the name itself, and any other
     * type fails with ApplicationException.
     */
    private String getKeyValue(Object object) throws ApplicationException {
        String keyValue = null;
        if (object != null) {
            if (object instanceof ExportFieldKeyDO) {
                // this key is an ExportFieldKey, and we use the field name as defined in the Export definition.
                keyValue = ((ExportFieldKeyDO) object).getFieldName();
            } else if (object instanceof String) {
                // the key itself is used as the field name
                keyValue = (String) object;
            } else {
                StringBuffer errMess = new StringBuffer("Object of class " + object.getClass().getName()); // $NON-NLS-1$
                errMess.append(" passed to getKeyValue()"); // $NON-NLS-1$
                getLog().error(errMess);
                throw new ApplicationException(errMess.toString());
            }
        } // else returned value is null since this method got null
        return keyValue;
    }

    public void setStreamFormat(String streamFormat) {
        this._streamFormat = streamFormat;
    }

    public String getStreamFormat() {
        return _streamFormat;
    }

    private String openTag(String tag) {
        return "<" + tag + ">"; // $NON-NLS-1$ $NON-NLS-2$
    }

    private String closeTag(String tag) {
        return "</" + tag + ">"; // $NON-NLS-1$ $NON-NLS-2$
    }

    /*
     * returns the text to use to replace a no-value field that is required to hold text. Note the class name may be
     * fully-qualified, in which case the classname is the component after the final dot.
     */
    private String getEmptyValueFor(String className) {
        // Integer, long, double and float types, and any type name ending in DATE, get the numeric
        // replacement "."; any other type gets the string replacement. For example,
        // "java.lang.Integer" reduces to "INTEGER" and gives ".", while "java.sql.Timestamp"
        // reduces to "TIMESTAMP" and gives the string replacement. A null name also gives the
        // string replacement.
        String returnVal = _emptyStringReplacement;
        if (className != null) {
            int pos = className.lastIndexOf(".");
            if (pos >= 0) {
                className = className.substring(pos + 1);
            }
            className = className.toUpperCase();
            if (className.equals("INT") || className.equals("LONG") || className.equals("INTEGER")
                    || className.equals("DOUBLE") || className.equals("FLOAT") || className.endsWith("DATE")) {
                returnVal = _emptyNumStringReplacement;
            }
        } else {
            System.out.println("!"); // $NON-NLS-1$
        }
        return returnVal;
    }

    /**
     * Only an ExportFieldKeyDO key carries a return type. A String key, any other key or a null
     * pair falls back to the string replacement.
     */
    String getEmptyValueFor(FlowKeyValuePair fkvp) {
        String returnVal = _emptyStringReplacement;
        if (fkvp != null) {
            Object key = fkvp.getKey();
            if (key instanceof ExportFieldKeyDO) {
                String fieldReturnType = ((ExportFieldKeyDO) key).getFieldReturnType();
                returnVal = getEmptyValueFor(fieldReturnType);
            }
        }
        return returnVal;
    }

    public void setReportingLibref(String reportingLibRef) {
        this._reportingLibRef = reportingLibRef;
        // Null is stored as "", and the getter repeats the check, so reportLib is never passed as
        // null.
        if (_reportingLibRef == null) {
            _reportingLibRef = ""; //$NON-NLS-1$
        }
    }

    public String getReportingLibref() {
        if (_reportingLibRef == null) {
            _reportingLibRef = ""; //$NON-NLS-1$
        }
        return _reportingLibRef;
    }

    public void setPurpose(String purpose) {
        _purpose = purpose;
    }

    public String getPurpose() {
        return _purpose;
    }

    public void setClean(String clean) {
        _clean = clean;
    }

    public String getClean() {
        return _clean;
    }

    public String getTableNames() {
        StringBuffer namesBuf = new StringBuffer();
        // Keys that are not Strings are skipped here, whereas unpackDataToTables fails on them. A
        // null or empty map gives an empty string.
        HashMap map = getEntityHashMap();
        if (map != null) {
            Set keySet = map.keySet();
            if (keySet != null && keySet.size() > 0) {
                // sort the key list into alphabetical order
                List keyList = new ArrayList();
                Iterator keyIterator = keySet.iterator();
                while (keyIterator.hasNext()) {
                    Object next = keyIterator.next();
                    if (next instanceof String) {
                        keyList.add(next);
                    }
                }
                Collections.sort(keyList);

                // build a comma-delimited string containing the alphabetically ordered table names
                Iterator<String> entityIt = keyList.iterator();
                while (entityIt.hasNext()) {
                    namesBuf.append(entityIt.next());
                    if (entityIt.hasNext()) {
                        namesBuf.append(",");
                    }
                }
            }
        }
        String names = namesBuf.toString();

        if (getLog().isDebugEnabled()) {
            String intro = "wrote table names to param tablenames ";
            StringBuffer stb = new StringBuffer(intro.length() + names.length());
            stb.append(intro);
            stb.append(names);
            getLog().debug(stb);
        }

        return names;
    }

    // Certain fields need to be null, but need to have some empty text to exist in
    // the database.
    // here the text is overwritten with a fully empty entry, namely a tag with no
    // corresponding end tag in scenarios where there is only random whitespace between those two tags. Also there
    // are
    // tag pairs of non-empty data, but of tags that do no exist in the db, these
    // tags are simply blanked here.
    // Other random data is present, such as duplications of newcodes tags;
    // these are deleted.

    private String doXMLReplacements(String xmlString) {
        if (xmlString != null) {
            StringBuffer buf = new StringBuffer(xmlString);
            boolean anyChange = false;
            // Each scenario turns an element whose start tag begins with startPart into a
            // self-closing tag. Everything from the first ">" after the start part to the end of
            // endPart becomes "/>". So <COMMUNICATION_SK VAL="x">  </COMMUNICATION_SK> becomes
            // <COMMUNICATION_SK VAL="x"/>. Any text between the two tags is dropped, not only
            // whitespace.
            for (int scenario = 1; scenario <= 4; scenario++) {
                // there are just 4 scenarios for replacing things
                // with null data. Disposed to code inspection, but a for-loop
                // enforces that these are all dealt with and makes the code smaller.
                String startPart = null;
                String endPart = null;
                int MAX_SEPARATION_PARTS = -1;
                switch (scenario) {
                case 1:
                    startPart = "<COMMUNICATION_SK VAL";
                    endPart = "COMMUNICATION_SK>";
                    // Scenario 1 allows at most 21 + 30 = 51 characters between the start of the
                    // start part and the start of the end part. A pair farther apart is logged as
                    // a warning, and the rest of this scenario is skipped.
                    MAX_SEPARATION_PARTS = startPart.length() + 30;
                    break;
                case 2:
                case 3:
                case 4:
                    // Scenarios 2 to 4 read entries 0 to 2 of CHANGED_OBJECT_TYPE_CODE_TAGS, so
                    // that array needs at least three entries. The trailing space in startPart
                    // means only start tags that carry attributes match. It also stops a longer
                    // tag name with the same prefix from matching.
                    String attrName = PublishConst.CHANGED_OBJECT_TYPE_CODE_TAGS[scenario - 2];
                    startPart = "<" + attrName + " ";
                    endPart = attrName + ">";
                    // For the type-code tags the limit is the whole document length, so no pair is
                    // ever too far apart.
                    MAX_SEPARATION_PARTS = xmlString.length();
                    break;
                // just as a check on logic...
                default:
                    break;
                }
                int fromIndex = 0;
                // Only a match found after index 0 counts, because the test is greater than zero.
                while (buf.indexOf(startPart, fromIndex) > 0) {
                    boolean replacementDone = false;
                    int indexOfStartPart = buf.indexOf(startPart, fromIndex);
                    int indexOfEndPart = buf.indexOf(endPart, indexOfStartPart);
                    if (indexOfStartPart > 0) {
                        if (indexOfEndPart > indexOfStartPart) {
                            // don't elide start and end parts if they are far apart - could be v. different things!
                            if (indexOfEndPart - indexOfStartPart > MAX_SEPARATION_PARTS) {
                                String msg = startPart + " and " + endPart + " more than " + MAX_SEPARATION_PARTS
                                        + " chars apart.";
                                getLog().warn(msg);
                                break;
                            }
                            // end tag is very close to start tag
                            int indexClosingChevronStartPart = buf.indexOf(">", indexOfStartPart);
                            if (indexClosingChevronStartPart < indexOfEndPart) {
                                // end part follows the closing chevron
                                // find end of the end part
                                int indexOfEndOfEnd = indexOfEndPart + endPart.length();
                                // replace all of this with "/>"
                                buf.replace(indexClosingChevronStartPart, indexOfEndOfEnd, "/>");
                                replacementDone = true;
                                anyChange = true;
                                // search for next occurrence should commence from end of the newly broken tag
                                fromIndex = indexOfStartPart + startPart.length();

                            }
                        }
                    }
                    // The scenario stops at the first occurrence that cannot be collapsed, for
                    // example when no end part follows it. Later occurrences of the same start
                    // part are left as they are.
                    if (!replacementDone) {
                        break;
                    }
                }
            } // end of scenario loop

            // now clean up those essentially-empty pseudo-tables (they contain no values)
            for (String pseudoTable : PublishConst.PUBLISH_PSEUDO_TABLES) {
                // A pseudo-table element that holds only its own name, such as <T>T</T>, carries
                // no values. Every such occurrence is removed whole, not just the first.
                String lineToGo = "<" + pseudoTable + ">" + pseudoTable + "</" + pseudoTable + ">";
                while (buf.indexOf(lineToGo) > 0) {
                    int startIndex = buf.indexOf(lineToGo);
                    int endIndex = startIndex + lineToGo.length();
                    buf.replace(startIndex, endIndex, "");
                    anyChange = true;
                }
            }
            // and finally delete the (totally unnecessary) newcodes closing and reopening tags 
            String lineToGo = "</NEWCODES><NEWCODES>";
            while (buf.indexOf(lineToGo) > 0) {
                int startIndex = buf.indexOf(lineToGo);
                int endIndex = startIndex + lineToGo.length();
                buf.replace(startIndex, endIndex, "");
                anyChange = true;
            }
            // The buffer becomes a new string only when something changed; otherwise the input
            // string is returned as it came in.
            if (anyChange) {
                xmlString = buf.toString();
            }
        }
        return xmlString;
    }
    
    public void setUploadOptions(UploadOptionsDO uploadOptions) {
        _uploadOptions = uploadOptions;
    }
    
    public UploadOptionsDO getUploadOptions() {
        return _uploadOptions;
    }
    
    private void putUploadOptionsIntoArgs(Map args) {
        // DBDSOPTIONS and DBTEMPSCHEMA are put as null when there are no options or no value is
        // set. DBMSTEMP is always "YES" or "NO", with "NO" as the default.
        String dbdsOptions = null;
        String dbTempschema = null;
        String dbmsTemp = "NO";
        UploadOptionsDO options = getUploadOptions();
        if (options != null) {
            if (options.getDbdsoptions() != null) {
                dbdsOptions = options.getDbdsoptions();
            }
            if (options.getDbtempschema() != null) {
                dbTempschema = options.getDbtempschema();
            }
            if (options.getDbmstemp()) {
                dbmsTemp = "YES";
            }
        }
        
        args.put("DBDSOPTIONS", dbdsOptions);
        args.put("DBTEMPSCHEMA",dbTempschema);
        args.put("DBMSTEMP",dbmsTemp);
    }

}
