/*
 * Represents one mining result and gives access to the contents of its spk package. A result is
 * built in one of two ways. From a repository XML node, only metadata is read and the package
 * location is kept in fileName. From a local spk file, the package is opened at once. Every getter
 * that reads the package first calls generateResultPackage, which copies a remote package to a
 * temp file and opens it on first use, so those getters return null or an empty string when that
 * fails. Static data loaded from ResultsComparison.xml and ModelReg.xml is shared by all
 * instances. It drives the comparison keys and the allowed rating, subject and user attribute
 * choices.
 */
package com.ralnoro.analytics.spkviewer;

import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.spkviewer.retrieve.spk.EMResultPackage;
import com.ralnoro.analytics.spkviewer.retrieve.spk.Spk;
import com.ralnoro.analytics.eminer.util.DiagramXmlParser;
import com.ralnoro.analytics.modelmanager.util.XML;
import com.ralnoro.analytics.modelmanager.util.XMLParseException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MiningResultsImpl implements Serializable, MiningResults {

    private static final String COMPARISON_TAG = "Comparison";

    /**
     * Filled once by the static block: maps each Comparison element's Name to the list of its Key
     * IDs. getComparisonKeys looks it up by miningAlgorithm, so the Name values are matched
     * against algorithm names.
     */
    protected static Map compMeta = new HashMap();

    /**
     * Shared by all instances and keyed by cacheKey; deleteTempFiles removes this result's entry.
     */
    private static Map instances = new HashMap();

    private static final String KEY_TAG = "Key";

    /**
     * Set only by the local-file constructor, from the Spk's directory.
     */
    String _tempDir = null;
    static {
        // Runs once when the class loads, reading the XML as a classpath resource located next to
        // the MiningResults type. Any failure is printed and leaves compMeta with whatever entries
        // were added before it, so getComparisonKeys then returns null for algorithms that are
        // missing.
        try {
            InputStream s = MiningResults.class.getResourceAsStream("ResultsComparison.xml");
            Document doc = XML.parse(s);
            NodeList children = doc.getElementsByTagName(COMPARISON_TAG);

            Collection keySets = new ArrayList();
            for (int i = 0; i < children.getLength(); i++) {
                Node comparisonNode = children.item(i);
                NamedNodeMap attrs = comparisonNode.getAttributes();
                String toolID = XML.getAttribute(attrs, "Name");

                // getElementsByTagName searches all descendants, so Key elements nested deeper
                // inside a Comparison are collected too.
                NodeList keyList = ((Element) comparisonNode).getElementsByTagName(KEY_TAG);
                // A fresh list for each Comparison element, so each name gets its own keys; a Name
                // that repeats replaces the earlier list in compMeta.
                keySets = new ArrayList();
                for (int j = 0; j < keyList.getLength(); j++) {
                    Node key = keyList.item(j);
                    attrs = key.getAttributes();
                    String keyID = XML.getAttribute(attrs, "ID");
                    keySets.add(keyID);
                }

                compMeta.put(toolID, keySets);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Map propertyDescriptorsMap = new HashMap();

    static final long serialVersionUID = -1398383653916417554L;

    /**
     * Set once getNodeType has derived nodeType, so later calls return the cached value even when
     * it is null.
     */
    private boolean bNodeType = false;

    protected String desc;

    /**
     * Package location as recorded: the FileName from the ArchiveFile element, or the local path
     * given to the file constructor.
     */
    protected String fileName = "";

    /**
     * Starts true; the node constructor clears it when there is no ArchiveFile element or no
     * FileName. When false, generateResultPackage refuses to open anything and canCompare returns
     * false.
     */
    protected boolean hasSpk = true;

    protected String ID;

    /**
     * True once localFileName points to a package on local disk, either given to the constructor
     * or copied by getSpkFileToLocal.
     */
    protected boolean isFile = false;

    protected String key = "";

    protected String localFileName = null;

    protected String miningAlgorithm;

    protected String miningFunction;

    protected String modelNodeID;

    protected String name;

    protected String nodeDesc;

    protected String nodeID;

    protected String nodeType;

    protected MiningResultsProvider provider;

    protected String rating = "";

    protected String repoID = "";

    protected String repoKey = "";

    /**
     * Repository IDs this result is registered in; the node constructor and updateModelRepos both
     * skip IDs already present.
     */
    protected Vector repos = new Vector();

    /**
     * Transient, so it is null after deserialization; generateResultPackage reopens it from
     * localFileName on the next package read.
     */
    protected transient EMResultPackage resPackage;

    protected String subject = "";

    protected Target[] targets;

    protected String time;

    protected String userID;

    private String version = "";

    protected String workSpaceName;

    /**
     * Empty by default, and deleteTempFiles only touches instances when this is longer than one
     * character.
     */
    private String cacheKey = "";

    private String _sessionId;

    private String createdBy;

    private String repositoryName;

    private String toolVersion = "";
    private String developer = "";
    private String _batchCode = "";
    private String _sourceCode = "";
    private String _macroCode = "";
    private String _pmmlCode = "";

    /**
     * Parameters defined in the ModelReg.xml file.
     * definedRating uses the choice text as key.
     */

    private static Map definedRating = new HashMap();

    /**
     * Filled from ModelReg.xml by getDefinedAttributes; getDefinedSubject returns an empty array
     * instead of null.
     */
    private static String[] definedSubject;

    private static UserDefinedRegAttribute[] definedUserAttributes;

    /**
     * Checked by the three defined-parameter getters before they return. Nothing in this class
     * clears it, so each of those calls rereads ModelReg.xml.
     */
    private static boolean _needRefreshDefinedParameter = true;

    /**
     * Only mining functions equal to this or to PREDICTION, ignoring case, pass
     * isSameMiningFunction.
     */
    private static String MININGFUNCTION_CLASSIFICATION = "CLASSIFICATION";

    private static String MININGFUNCTION_PREDICTION = "PREDICTION";

    /**
     * Reads only metadata from a repository node; the package is not opened here, so fileName may
     * still name a remote location. A repoID that is null or a single character is not recorded.
     */
    public MiningResultsImpl(Node miningResultNode, String repoID) {
        if (repoID != null && repoID.length() > 1) {
            if (!repos.contains(repoID)) {
                repos.add(repoID);
            }
        }

        NamedNodeMap attrs = miningResultNode.getAttributes();
        this.repoKey = XML.getAttribute(attrs, "Id");
        this.miningFunction = XML.getAttribute(attrs, "MiningFunction");
        this.miningAlgorithm = XML.getAttribute(attrs, "MiningAlgorithm");
        this.workSpaceName = XML.getAttribute(attrs, "WorkspaceName");
        this.name = XML.getAttribute(attrs, "Name");
        this.desc = XML.getAttribute(attrs, "Desc");
        this.subject = Utility.getAttribute(attrs, "Subject");
        this.rating = Utility.getAttribute(attrs, "Rating");

        NodeList archiveList = ((Element) miningResultNode).getElementsByTagName("ArchiveFile");
        // Only the first ArchiveFile element is used. A missing element or an empty FileName marks
        // the result as having no spk, which makes every package getter return null or an empty
        // value.
        if (archiveList.item(0) != null) {
            attrs = archiveList.item(0).getAttributes();
            this.fileName = XML.getAttribute(attrs, "FileName");
            if (fileName == null || fileName.equals("")) {
                hasSpk = false;
            }
        } else {
            hasSpk = false;
        }

        NodeList extensionList = ((Element) miningResultNode).getElementsByTagName("Extension");
        int length = extensionList.getLength();

        // Each Extension is a Name/Value pair matched by name, ignoring case. Unknown names are
        // skipped, and a later pair with the same name overwrites an earlier one. Developer goes
        // into userID and EMVersion into version.
        for (int i = 0; i < length; i++) {
            Node extensionNode = extensionList.item(i);
            attrs = extensionNode.getAttributes();
            String name = XML.getAttribute(attrs, "Name");
            String value = XML.getAttribute(attrs, "Value");
            if (name.equalsIgnoreCase("NodeDescription")) {
                nodeDesc = value;
            } else if (name.equalsIgnoreCase("NodeID")) {
                nodeID = value;
            } else if (name.equalsIgnoreCase("ID")) {
                ID = value;
            } else if (name.equalsIgnoreCase("Key")) {
                key = value;
            } else if (name.equalsIgnoreCase("Time")) {
                time = value;
            } else if (name.equalsIgnoreCase("Developer")) {
                userID = value;
            } else if (name.equalsIgnoreCase("EMVersion")) {
                version = value;
            } else if (name.equalsIgnoreCase("ModelNodeID")) {
                modelNodeID = value;
            }
        }

        NodeList targetTable = ((Element) miningResultNode).getElementsByTagName("TargetTable");
        // Without a TargetTable, targets stays null and isSameTargets rejects comparison. Each
        // Column becomes one Target. Level and order come from its first AnalyticColumn and stay
        // null when there is none.
        if (targetTable.item(0) != null) {
            Element targetTableElement = (Element) targetTable.item(0);
            NodeList targetList = targetTableElement.getElementsByTagName("Column");
            length = targetList.getLength();
            targets = new Target[length];
            for (int i = 0; i < length; i++) {
                Element columnNode = (Element) targetList.item(i);
                attrs = columnNode.getAttributes();
                String name = XML.getAttribute(attrs, "Name");
                String type = XML.getAttribute(attrs, "SASColumnType");
                String format = XML.getAttribute(attrs, "SASFormat");

                NodeList analyticColumn = columnNode.getElementsByTagName("AnalyticColumn");
                String level = null;
                String order = null;
                if (analyticColumn != null && analyticColumn.getLength() >= 1) {
                    attrs = analyticColumn.item(0).getAttributes();
                    level = XML.getAttribute(attrs, "Level");
                    order = XML.getAttribute(attrs, "Order");
                }
                targets[i] = new Target(name, level, type, format, order);
            }
        }
    }

    private Spk spk = null;

    /**
     * Opens a local spk file at once and reads its metadata from the package's mining result
     * stream. Throws when that stream is absent or cannot be parsed; a parse error is rethrown as
     * a new Throwable carrying only its message.
     */
    public MiningResultsImpl(String localSpkFile) throws Throwable {
        this.hasSpk = true;
        this.isFile = true;
        this.localFileName = localSpkFile;

        spk = new Spk();
        this.spk.setFileName(localFileName);
        _tempDir = spk.getDirectory();
        spk.setDirectory(_tempDir);

        resPackage = new EMResultPackage(spk);
        InputStream miningMeta = resPackage.getMiningResult();

        if (miningMeta != null) {
            Document doc = null;
            try {
                doc = XML.parse(miningMeta);
            } catch (Throwable t) {
                throw new Throwable(t.getMessage());
            }

            // Attributes come from the first _ROOT_ element, while each TARGET element anywhere in
            // the document becomes one Target, in document order.
            NodeList root = doc.getElementsByTagName("_ROOT_");
            NodeList targetNode = doc.getElementsByTagName("TARGET");
            NamedNodeMap attrs = root.item(0).getAttributes();

            this.fileName = localSpkFile;
            // name is the last part of the path, e.g. /models/run1.spk gives run1.spk.
            this.name = new File(fileName).getName();

            this.miningFunction = XML.getAttribute(attrs, "MiningFunction");
            this.miningAlgorithm = XML.getAttribute(attrs, "MiningAlgorithm");
            this.userID = XML.getAttribute(attrs, "Userid");
            this.nodeID = XML.getAttribute(attrs, "NodeId");
            this.workSpaceName = XML.getAttribute(attrs, "WorkspaceName");

            this.time = XML.getAttribute(attrs, "RawLastTimeRun");

            // RawLastTimeRun is parsed as a number and formatted by Utility.formatSasDate. If it
            // is not numeric, the LastTimeRun attribute is used instead. An empty or missing value
            // is left as read.
            if (time != null && time.length() > 0) {
                try {
                    this.time = Utility.formatSasDate(Double.parseDouble(time));
                } catch (NumberFormatException e1) {
                    this.time = XML.getAttribute(attrs, "LastTimeRun");
                }
            }

            this.nodeDesc = XML.getAttribute(attrs, "NodeDescription");

            if (targetNode != null) {
                targets = new Target[targetNode.getLength()];

                for (int i = 0; i < targetNode.getLength(); i++) {
                    NamedNodeMap attr1 = targetNode.item(i).getAttributes();
                    String name = XML.getAttribute(attr1, "Variable");
                    String level = XML.getAttribute(attr1, "Level");
                    String type = XML.getAttribute(attr1, "Type");
                    String format = XML.getAttribute(attr1, "Format");
                    String order = XML.getAttribute(attr1, "Order");
                    Target temp = new Target(name, level, type, format, order);
                    targets[i] = temp;
                }
            }
        } else {
            // The message names the rejected file path.
            StringBuffer buf = new StringBuffer();
            buf.append(localSpkFile);
            buf.append(" is not a valid spk file created by Enterprise Miner 5");
            throw new Throwable(buf.toString());

        }
    }

    /**
     * Decides if this mining result can be compared to another result.
     * Both results must have an spk file, the same targets, and the same
     * mining function, which must be classification or prediction.
     *
     * @param targetResult
     * @return boolean
     */
    public boolean canCompare(MiningResults targetResult) {
        // Checked first, because a result without a package cannot be compared whatever its
        // metadata says.
        if (!hasSpk || !targetResult.hasSpk()) {
            return false;
        }
        if (this.isSameMiningFunction(targetResult)) {
            if (this.isSameTargets(targetResult)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * this method is to decide if two miningResult's mining functions are same
     * and are classification or prediction
     *
     * @param targetResult
     * @return
     */
    private boolean isSameMiningFunction(MiningResults targetResult) {
        boolean isSame = false;
        if (this.miningFunction == null || this.miningFunction.trim().length() == 0) {
            return isSame;
        }
        if (targetResult.getMiningFunction() == null || targetResult.getMiningFunction().trim().length() == 0) {
            return isSame;
        }
        // Case is ignored in both checks: e.g. classification and CLASSIFICATION match, while two
        // equal CLUSTERING values still give false.
        if (miningFunction.equalsIgnoreCase(targetResult.getMiningFunction())
                && (MININGFUNCTION_CLASSIFICATION.equalsIgnoreCase(this.miningFunction) || MININGFUNCTION_PREDICTION
                        .equalsIgnoreCase(this.miningFunction))) {
            isSame = true;
        }
        return isSame;
    }

    /**
     * this method is to decide if two miningResult's targets are same
     *
     * @param targetResult
     * @return
     */
    private boolean isSameTargets(MiningResults targetResult) {
        Target[] myTarget = this.getTarget();
        Target[] compareTarget = targetResult.getTarget();
        boolean isSame = false;
        if (myTarget == null || myTarget.length == 0) {
            return isSame;
        }
        if (compareTarget == null || compareTarget.length == 0) {
            return isSame;
        }
        if (myTarget.length != compareTarget.length) {
            return isSame;
        }
        // Names are compared as upper-cased, sorted arrays, so order and case do not matter: BAD,
        // amount and AMOUNT, bad both become AMOUNT, BAD and match. Levels, types and formats are
        // not compared.
        String[] myTargetName = new String[myTarget.length];
        String[] compareTargetName = new String[compareTarget.length];
        for (int i = 0; i < myTarget.length; i++) {
            myTargetName[i] = myTarget[i].getName().toUpperCase();
            compareTargetName[i] = compareTarget[i].getName().toUpperCase();
        }
        Arrays.sort(myTargetName);
        Arrays.sort(compareTargetName);
        if (Arrays.equals(myTargetName, compareTargetName)) {
            isSame = true;
        }
        return isSame;
    }

    /**
     * Closes the opened package, drops this result's entry from the shared cache when a cacheKey
     * is set, and disposes the Spk.
     */
    public void deleteTempFiles() {
        if (resPackage != null) {
            resPackage.close();
            if (this.cacheKey.length() > 1) {
                instances.remove(cacheKey);
            }
        }
        if (spk != null) {
            spk.dispose();
        }
    }

    /**
     * @return True if package generated successfully
     */
    private boolean generateResultPackage() {
        // Package is generated on demand
        if (hasSpk) {
            // A result built from a repository node is copied to a local temp file first. isFile
            // is set only after a successful copy, so a failed copy is tried again on the next
            // call.
            if (!isFile) {
                try {
                    this.localFileName = getSpkFileToLocal();
                    isFile = true;
                } catch (SpkFileTransferException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            // Opened once and then reused, so later calls return true without touching the file.
            // Any failure is printed and reported as false, which the getters turn into null or an
            // empty result.
            if (resPackage == null) {
                try {
                    spk = new Spk();
                    spk.setFileName(localFileName);
                    resPackage = new EMResultPackage(spk);
                } catch (Throwable e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Copies the package named by fileName into a new temp file with prefix sasem and suffix .spk,
     * and returns its path. Each failure closes what is open, deletes the temp file through
     * discardTempSpk and rethrows as SpkFileTransferException. On success the temp file is kept,
     * for the package to read.
     */
    private String getSpkFileToLocal() throws SpkFileTransferException {
        File tempSpk = null;
        FileOutputStream localFile = null;
        InputStream result;
        try {
            tempSpk = File.createTempFile("sasem", ".spk");
            localFile = new FileOutputStream(tempSpk);
            result = null;
        } catch (IOException e) {
            discardTempSpk(null, localFile, tempSpk);
            throw new SpkFileTransferException(e);
        }

        try {
            result = getSpkUrl(this.fileName);
        } catch (Exception e) {
            discardTempSpk(null, localFile, tempSpk);
            throw new SpkFileTransferException(e);
        }

        byte[] buf = new byte[2048];
        int len = 0;

        try {
            // Copies in 2048-byte chunks until read returns -1, writing only the len bytes
            // actually read each time.
            while ((len = result.read(buf)) != -1) {
                localFile.write(buf, 0, len);
            }
        } catch (IOException e) {
            discardTempSpk(result, localFile, tempSpk);
            throw new SpkFileTransferException(e);
        }

        // The path is taken before the streams close, but it is returned only if both close
        // without error.
        String localFileName = tempSpk.toString();
        try {
            result.close();
            localFile.close();
            return localFileName;
        } catch (IOException e) {
            discardTempSpk(result, localFile, tempSpk);
            throw new SpkFileTransferException(e);
        }
    }

    /**
     * Close errors are ignored so that the temp file is still deleted.
     */
    private void discardTempSpk(InputStream in, FileOutputStream out, File tempFile) {
        try {
            if (in != null) {
                in.close();
            }
        } catch (IOException e) {
        }
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
        }
        if (tempFile != null) {
            tempFile.delete();
        }
    }

    /**
     * Tries fileName as a URL first. A plain path such as models/a.spk has no scheme, so new URL
     * fails and the string is then opened as a local file. Any failure of the URL attempt falls
     * through to the file attempt, and only the second failure is printed and thrown.
     */
    private InputStream getSpkUrl(String fileName) throws Exception {
        try {
            URL tempUrl = new URL(fileName);
            return tempUrl.openStream();
        } catch (Exception e) {
            try {
                File tempFile = new File(fileName);
                return tempFile.toURL().openStream();
            } catch (Exception e1) {
                e1.printStackTrace();
                throw new Exception(e1);
            }
        }
    }

    /**
     * Reads the BATCHCODE text entry of the Workspace configuration section, not an entry under
     * this result's node.
     */
    public Reader getBachCode() {
        if (!generateResultPackage()) {
            return null;
        }
        return resPackage.getPackageTextEntry("Workspace configuration", "BATCHCODE");
    }

    /**
     * Null when the mining algorithm has no Comparison entry in ResultsComparison.xml.
     */
    public Collection getComparisonKeys() {
        return (Collection) compMeta.get(this.miningAlgorithm);
    }

    /**
     * Returns the keys of this result that every given result also has, in this result's order.
     * E.g. this [A, B, C] with others [B, C] and [C, D] gives [C]. A null array, or an algorithm
     * without keys, gives an empty collection; an empty array gives all of this result's keys.
     */
    public Collection getComparisonKeys(MiningResults[] results) {
        Collection compKeys = null;
        Collection commonKeys = new ArrayList();
        if (results != null) {
            compKeys = getComparisonKeys();
        }

        if (compKeys != null) {
            for (Iterator iterator = compKeys.iterator(); iterator.hasNext();) {
                String key = (String) iterator.next();
                boolean bCommon = true;

                for (int i = 0; i < results.length; i++) {
                    Collection coll = results[i].getComparisonKeys();
                    if (coll == null || !coll.contains(key)) {
                        bCommon = false;
                        break;
                    }
                }
                if (bCommon) {
                    commonKeys.add(key);
                }
            }
        }
        return commonKeys;
    }

    public Reader getCScoreCode() {
        if (!generateResultPackage()) {
            return null;
        }
        return resPackage.getCScoreCode();
    }

    public InputStream getCScoreMeta() {
        if (!generateResultPackage()) {
            return null;
        }
        return resPackage.getCScoreMeta();
    }

    /**
     * Maps rating choice text to its value, as read from ModelReg.xml.
     */
    public Map getDefinedRating() {
        if (_needRefreshDefinedParameter) {
            getDefinedAttributes();
        }
        return definedRating;
    }

    public String[] getDefinedSubject() {
        if (_needRefreshDefinedParameter) {
            getDefinedAttributes();
        }
        if (definedSubject == null || definedSubject.length == 0) {
            return new String[0];
        } else {
            return definedSubject;
        }

    }

    public UserDefinedRegAttribute[] getDefinedUserAttributes() {
        if (_needRefreshDefinedParameter) {
            getDefinedAttributes();
        }
        if (definedUserAttributes == null || definedUserAttributes.length == 0) {
            return new UserDefinedRegAttribute[0];
        } else {
            return definedUserAttributes;
        }
    }

    /**
     * Reloads rating, subject and user attribute choices from conf/ModelReg.xml under the app.home
     * system property, locking on the class because the targets are static. A missing or
     * unparsable file returns early and keeps the earlier values.
     */
    private void getDefinedAttributes() {
        synchronized (MiningResultsImpl.class) {
        String appHome = System.getProperty("app.home");
        File file = new File(appHome + "/conf/ModelReg.xml");
        if (!file.exists()) {
            return;
        }
        Document doc = null;
        Collection subjects = null;
        try {
            doc = XML.parse(file);
        } catch (XMLParseException e) {
            e.printStackTrace();
        }
        if (doc == null) {
            return;
        }
        // Without a Rating element, children is the empty result of this search, so no ratings are
        // added. Ratings go into the existing map, so a reload overwrites entries with the same
        // text and keeps the others.
        NodeList children = doc.getElementsByTagName("Rating");
        Element ratingElement = (Element) children.item(0);
        if (ratingElement != null) {
            children = ratingElement.getElementsByTagName("Choice");
        }
        subjects = new ArrayList();
        for (int i = 0; i < children.getLength(); i++) {
            Node ratingNode = children.item(i);

            NamedNodeMap attrs = ratingNode.getAttributes();
            String rating = XML.getAttribute(attrs, "value");
            String text = XML.getAttribute(attrs, "text");
            definedRating.put(text, rating);
        }
        /* use collection to get subjects */
        children = doc.getElementsByTagName("Subject");
        Element subjectElement = (Element) children.item(0);
        if (subjectElement != null) {
            children = subjectElement.getElementsByTagName("Choice");
        }

        // Unlike ratings, subjects are collected into a new list on each load, so definedSubject
        // is replaced as a whole.
        for (int i = 0; i < children.getLength(); i++) {
            Node subjectNode = children.item(i);

            NamedNodeMap attrs = subjectNode.getAttributes();
            String text = XML.getAttribute(attrs, "text");
            subjects.add(text);
        }
        definedSubject = (String[]) subjects.toArray(new String[] {});

        children = doc.getElementsByTagName("UserAttribute");
        if (children != null) {
            // One UserDefinedRegAttribute for each UserAttribute element anywhere in the document.
            this.definedUserAttributes = new UserDefinedRegAttribute[children.getLength()];
            for (int i = 0; i < children.getLength(); i++) {
                definedUserAttributes[i] = new UserDefinedRegAttribute((Element) children.item(i));
            }
        }
        }
    }

    public String getDescription() {
        return desc;
    }

    /**
     * userID holds the Developer extension or the Userid attribute, depending on which constructor
     * built the result.
     */
    public String getDeveloper() {
        return this.userID;
    }

    /**
     * Returns the workflow layout as an XML string, with nodes shifted relative to the smallest
     * coordinates; any read or parse failure gives an empty string. The layout is read as a binary
     * entry first, and as a text entry only when that is absent.
     */
    public String getDiagramXml() {
        if (!generateResultPackage()) {
            return "";
        }

        InputStream workFlow = resPackage.getPackageEntry("Workspace configuration", "LAYOUT");

        Document doc = null;
        if (workFlow == null) {
            Reader workFlowReader = resPackage.getPackageTextEntry("Workspace configuration", "LAYOUT");
            if (workFlowReader == null) {
                return "";
            }
            try {
                doc = XML.parse(workFlowReader);
            } catch (Throwable t) {
                return "";
            }

            finally {
                if (workFlowReader != null) {
                    try {
                        workFlowReader.close();
                    } catch (IOException e) {
                    }
                    workFlowReader = null;
                }
            }
        } else {
            try {
                doc = XML.parse(workFlow);
            } catch (Throwable t) {
                return "";
            }

            finally {
                if (workFlow != null) {
                    try {
                        workFlow.close();
                    } catch (IOException e) {
                    }
                }
                workFlow = null;
            }
        }

        DiagramXmlParser diagram = new DiagramXmlParser(doc);
        int minX = diagram.getMinX();
        int minY = diagram.getMinY();
        // no node offsets to apply
        if (minX == -1 && minY == -1) {
            return Utility.xmlToStr(doc);
        }

        NodeList nodes = doc.getElementsByTagName("NODE");
        if (nodes != null) {
            for (int i = 0; i < nodes.getLength(); i++) {
                NamedNodeMap attrs = nodes.item(i).getAttributes();
                if (attrs != null) {
                    String x = XML.getAttribute(attrs, "X");
                    String y = XML.getAttribute(attrs, "Y");

                    // Shifts each node so the smallest coordinate becomes 50: with minX 120, an X
                    // of 300 becomes 300 - 120 + 50 = 230.
                    int xpos = Integer.parseInt(x) - minX + 50;
                    int ypos = Integer.parseInt(y) - minY + 50;

                    Node xAttr = attrs.getNamedItem("X");
                    Node yAttr = attrs.getNamedItem("Y");

                    // The new values are written into the attribute nodes themselves, so they
                    // appear when the document is serialized below.
                    xAttr.setNodeValue(Integer.valueOf(xpos).toString());
                    yAttr.setNodeValue(Integer.valueOf(ypos).toString());
                }

            }
        }
        return Utility.xmlToStr(doc);
    }

    public EMResultPackage getEMResultPackage() {
        if (generateResultPackage()) {
            return resPackage;
        } else {
            return null;
        }
    }

    public String getID() {
        return ID;
    }

    /**
     * Entries are looked up with this result's nodeID as the section name.
     */
    public InputStream getInputStream(String key) {
        if (generateResultPackage()) {
            return resPackage.getPackageEntry(nodeID, key);
        }
        return null;
    }

    public InputStream getJavaScoreClass() {
        if (!generateResultPackage()) {
            return null;
        }
        return resPackage.getJScoreClass();
    }

    public Reader getJavaScoreCode() {
        if (!generateResultPackage()) {
            return null;
        }
        return resPackage.getJScoreCode();
    }

    public InputStream getJScoreMeta() {
        if (!generateResultPackage()) {
            return null;
        }
        return resPackage.getJScoreMeta();
    }

    public Reader getJScoreUserFormat() {
        if (!generateResultPackage()) {
            return null;
        }
        return resPackage.getJScoreUserFormat();
    }

    public String getKey() {
        return key;
    }

    /**
     * Calling this copies a remote package to disk if that has not been done yet; gives an empty
     * string when no package is available.
     */
    public String getLocalFileName() {
        if (generateResultPackage()) {
            return localFileName;
        } else {
            return "";
        }
    }

    public String getMiningAlgorithm() {
        return miningAlgorithm;
    }

    public String getMiningFunction() {
        return miningFunction;
    }

    public Reader getMiningResultXml() {
        if (provider == null) {
            return null;
        }
        return null;
    }

    public String getModelNodeID() {
        return modelNodeID;
    }

    public String getName() {
        return name;
    }

    public String getNodeDescription() {
        return nodeDesc;
    }

    public String getNodeID() {
        return nodeID;
    }

    /**
     * Derives the node type as the prefix of nodeID before the first character at or below '9',
     * which covers digits and most punctuation. E.g. Tree2 gives Tree, Neural gives Neural, 3abc
     * gives an empty string and a null nodeID gives null. The result is cached after the first
     * call.
     */
    public String getNodeType() {
        if (bNodeType) {
            return nodeType;
        }

        int i = 0;
        String node = null;
        if (nodeID != null) {
            for (i = 0; i < nodeID.length(); i++) {
                char temp = nodeID.charAt(i);
                if (temp <= '9') {
                    node = nodeID.substring(0, i);
                    break;
                }
            }
        }
        if (node == null) {
            node = nodeID;
        }
        this.nodeType = node;
        bNodeType = true;
        return nodeType;
    }

    /**
     * Read from the EMPMML entry of the Mining Result Metadata section.
     */
    public InputStream getPMML() {
        if (generateResultPackage()) {
            return resPackage.getPackageEntry("Mining Result Metadata", "EMPMML");
        }
        return null;
    }

    /**
     * Builds a new map on each call. Target and Repository join their names with a comma and a
     * space, e.g. BAD and AMOUNT give BAD, AMOUNT, and are null when there are none. CreatedBy is
     * userID and CreatedDate is time.
     */
    public Map getProperties() {
        Map properties = new HashMap();

        properties.put("Id", this.ID);
        properties.put("Name", this.name);
        properties.put("FileName", this.fileName);
        properties.put("MiningFunction", this.miningFunction);
        properties.put("MiningAlgorithm", this.miningAlgorithm);
        properties.put("WorkspaceName", this.workSpaceName);
        properties.put("NodeDescription", this.nodeDesc);
        properties.put("Version", this.version);

        if (targets == null || targets.length < 1) {
            properties.put("Target", (String) null);
        } else {
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < targets.length; i++) {
                buf.append(targets[i].getName());
                if (i != targets.length - 1) {
                    buf.append(", ");
                }
            }
            properties.put("Target", buf.toString());
        }

        if (repos == null || repos.size() <= 0) {
            properties.put("Repository", (String) null);
        } else {
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < repos.size(); i++) {
                buf.append((String) (repos.get(i)));
                if (i != repos.size() - 1) {
                    buf.append(", ");
                }
            }
            properties.put("Repository", buf.toString());
        }
        properties.put("CreatedBy", this.userID);
        properties.put("CreatedDate", this.time);

        return properties;

    }

    public String getRating() {
        return rating;
    }

    /**
     * Copies repos into a new array, so changing the array leaves the registration list untouched.
     */
    public String[] getRegisteredRepos() {
        if (repos == null) {
            return new String[0];
        }
        String[] repostring = new String[repos.size()];
        for (int i = 0; i < repos.size(); i++) {
            repostring[i] = (String) (repos.get(i));
        }
        return repostring;
    }

    public String getSessionId() {
        return this._sessionId;
    }

    public InputStream getReportMetaData() {
        return this.getInputStream("ReportMetadata");
    }

    public String getRepositoryKey() {
        return this.repoKey;
    }

    public Reader getSasFormatCode() {
        if (!generateResultPackage()) {
            return null;
        }
        return resPackage.getSasFormatCode();
    }

    public Reader getSasMacroCode() {
        if (!generateResultPackage()) {
            return null;
        }
        return resPackage.getSasMacroCode();
    }

    public Reader getSasScoreCode() {
        if (!generateResultPackage()) {
            return null;
        }
        return resPackage.getSasScoreCode();
    }

    /**
     * Reads through the provider set by setProvider; null when none is set.
     */
    public InputStream getSpkFileAsStream() {
        if (provider != null) {
            return provider.getSpkFile(fileName);
        }

        InputStream result = null;
        return result;
    }

    public String getSpkFileName() {
        return fileName;
    }

    public String getSubject() {
        return this.subject;
    }

    public Target[] getTarget() {
        return targets;
    }

    public Reader getTextEntry(String key) {
        if (generateResultPackage()) {
            return resPackage.getPackageTextEntry(nodeID, key);
        }
        return null;
    }

    public String getTime() {
        return time;
    }

    public String getWorkSpaceName() {
        return workSpaceName;
    }

    public boolean hasSpk() {
        return hasSpk;
    }

    /**
     * A null repoID asks whether the result is registered anywhere; otherwise that exact ID must
     * be in repos.
     */
    public boolean isRegistered(String repoID) {
        if (repos == null || repos.size() < 1) {
            return false;
        }
        if (repoID == null) {
            return repos.size() > 0;
        }

        return repos.contains(repoID);
    }

    public void setProvider(MiningResultsProvider provider) {
        this.provider = provider;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Gives the name attribute or, for a result built from a local file, the file's name.
     */
    public String toString() {
        return name;
    }

    public String getCreatedBy() {
        return this.createdBy;
    }

    public String getRepository() {
        return this.repositoryName;
    }

    /**
     * Unlike the node constructor, only a duplicate check is made, with no length check.
     */
    public void updateModelRepos(String repositoryId) {
        if (!repos.contains(repositoryId)) {
            repos.add(repositoryId);
        }

    }

    public boolean addSpkFileToWebDav(String webDavUrl, String userId, String password) {
        boolean added = false;
        try {
            System.out.println("MiningResultsImpl add spk file to webdav : " + webDavUrl);
        } catch (Exception e) {
            System.out.println("MiningResultsImpl addSpkFileToWebDav : " + e.getMessage());
        }
        return added;
    }

}
