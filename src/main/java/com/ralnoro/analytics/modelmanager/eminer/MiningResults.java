/*
 * Describes one set of mining results, built either from a repository XML node or from a local
 * archive file, and gives access to the archive's entries. A static block reads
 * ResultsComparison.xml once per class load into compMeta, which maps an algorithm name to the
 * comparison key IDs used by canCompare and getComparisonKeys. Archive access is lazy: most entry
 * getters call generateResultPackage, which downloads the archive through the provider when it is
 * not yet local and then opens an EMResultPackage once. When no package can be produced, several
 * code getters fall back to text fetched by repository key from an MRMiningResultsProvider.
 * deleteTempFiles closes the package.
 */
package com.ralnoro.analytics.modelmanager.eminer;

import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.apps.session.util.XMLParseException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MiningResults implements Serializable {

	/**
	 * Element name of each comparison in ResultsComparison.xml; KEY_TAG names its child key
	 * elements.
	 */
	private static final String COMPARISON_TAG = "Comparison";

    /**
     * Does nothing until a package exists. The cache entry is removed only when cacheKey is longer
     * than one character, so the default empty key leaves instances untouched.
     */
    public void deleteTempFiles() {
    	if( resPackage!=null){
        	resPackage.close();
        	
        	if(cacheKey.length()>1){
        		instances.remove(cacheKey);
        	}
        }
    }

   

   

    public static final String USERATTRIBUTES = "userAttributes";

    private static final String KEY_TAG = "Key";

    public static final String DESCRIPTION = "description";

    public static final String RATING = "rating";

    public static final String SUBJECT = "subject";

    public static final String TARGET_PROP_NAME = "Target";

    public static final String REPOSITORY_PROP_NAME = "Repository";

    public static final String PREDICTIVE_MODEL_SIGNATURE = "Prediction";  

    static final long serialVersionUID = -1398383653916417554L;

    protected String miningFunction;  

    protected String miningAlgorithm; 

    protected String workSpaceName; 

    protected String nodeDesc; 

    protected String name; 

    protected String desc; 

    protected String subject = ""; 

    protected String rating = "";  

    /**
     * Set by the constructors; stays null when a node has no TargetTable.
     */
    protected Target[] targets; 

    /**
     * Repository Id that the text fallbacks pass to the provider.
     */
    protected String repoKey = ""; 

    private String idsNodeID; 

    protected String ID; 

    /**
     * Remote archive name from ArchiveFile, or the local path for results built from a file;
     * passed to the provider for download and streaming.
     */
    protected String fileName = ""; 

    protected String key = ""; 

    protected String userID; 

    protected String time; 

    /**
     * Not serialized, so after deserialization it is null, and generateResultPackage reopens it
     * from localFileName.
     */
    protected transient EMResultPackage resPackage; 

    /**
     * Starts true. The node constructor clears it when no archive file name is recorded, and
     * package-based getters then return null.
     */
    protected boolean hasSpk = true; 

    /**
     * True once localFileName names a local copy, which stops generateResultPackage from
     * downloading again.
     */
    protected boolean isFile = false; 

    protected String localFileName = null; 

    protected MiningResultsProvider provider; 

    protected String modelNodeID; 

    protected String[] repos; 

    private String version = ""; 

    /**
     * Marks nodeType as already derived, so getNodeType computes it only once.
     */
    private boolean bNodeType = false;

    protected String nodeID; 

    protected String nodeType; 

    private RemoteSession m_session; 


    private String cacheKey = ""; 

    private String group = "";

    
    /**
     * Maps an algorithm name to a Collection of comparison key ID strings. It is shared by all
     * instances and written only by the static block.
     */
    protected static Map compMeta; 

    /**
     * Shared cache keyed by cacheKey; deleteTempFiles removes this object's entry.
     */
    private static Map instances;

	/**
	 * Class of this type, resolved on first use to find ResultsComparison.xml beside it on the
	 * classpath.
	 */
	private static Class miningResultsClass;
    

    static 
    {
    	compMeta = new HashMap();
    	instances = new HashMap();

        try
        {
            // If the resource cannot be read or parsed, the error is printed and compMeta keeps
            // whatever comparisons were added so far. Lookups for any other algorithm then return
            // null.
            Document doc = XML.parse((miningResultsClass != null ? miningResultsClass : (miningResultsClass = classForName("com.ralnoro.analytics.modelmanager.eminer.MiningResults"))).getResourceAsStream("ResultsComparison.xml"));
            
            NodeList comps = doc.getElementsByTagName(COMPARISON_TAG);
            Collection keys = new ArrayList();
            for (int i = 0; i < comps.getLength(); i++)
            {
                Node comp = comps.item(i);
                String name = XML.getAttribute(comp.getAttributes(), "Name");
                NodeList ids = ((Element) comp).getElementsByTagName(KEY_TAG);
                // Each comparison gets a new list. A repeated Name replaces the earlier list.
                keys = new ArrayList();
                for (int j = 0; j < ids.getLength(); j++)
                    keys.add(XML.getAttribute(ids.item(j).getAttributes(), "ID"));

                compMeta.put(name, keys);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        

    }

	public String getIdsNodeID() {
		return idsNodeID;
	}

	/**
	 * A repository name shorter than two characters, such as "A", is not recorded, so isRegistered
	 * then reports false.
	 */
	public MiningResults(Node mr, String repository) {
		if (repository != null && repository.length() > 1) {
			repos = new String[] { repository };
		}
		NamedNodeMap ele = mr.getAttributes();
		this.repoKey = XML.getAttribute(ele, "Id");
		miningFunction = XML.getAttribute(ele, "MiningFunction");
		miningAlgorithm = XML.getAttribute(ele, "MiningAlgorithm");
		workSpaceName = XML.getAttribute(ele, "WorkspaceName");
		name = XML.getAttribute(ele, "Name");
		desc = XML.getAttribute(ele, "Desc");
		subject = XML.getAttribute(ele, "Subject");
		rating = XML.getAttribute(ele, "Rating");
		NodeList writtenTo = ((Element) mr).getElementsByTagName("ArchiveFile");

		// Only the first ArchiveFile element counts. A missing element or an empty FileName marks
		// these results as having no archive.
		if (writtenTo.item(0) != null) {
			fileName = XML.getAttribute(writtenTo.item(0).getAttributes(),
					"FileName");
			if (fileName == null || fileName.equals("")) {
				hasSpk = false;
			}
		} else {
			hasSpk = false;
		}
		NodeList extElements = ((Element) mr).getElementsByTagName("Extension");
		int len = extElements.getLength();
		// Extension names match without regard to case, and unknown names are ignored; when a name
		// repeats, the last value wins.
		for (int i = 0; i < len; i++) {
			NamedNodeMap attributes = extElements.item(i).getAttributes();
			String name = XML.getAttribute(attributes, "Name");
			String value = XML.getAttribute(attributes, "Value");
			if (name.equalsIgnoreCase("NodeDescription")) {
				this.nodeDesc = value;
			} else if (name.equalsIgnoreCase("NodeID")) {
				this.nodeID = value;
			} else if (name.equalsIgnoreCase("ID")) {
				this.ID = value;
			} else if (name.equalsIgnoreCase("Key")) {
				this.key = value;
			} else if (name.equalsIgnoreCase("Time")) {
				this.time = value;
			} else if (name.equalsIgnoreCase("Developer")) {
				this.userID = value;
			} else if (name.equalsIgnoreCase("EMVersion")) {
				this.version = value;
			} else if (name.equalsIgnoreCase("ModelNodeID")) {
				this.modelNodeID = value;
			} else if (name.equalsIgnoreCase("group")) {
				this.group = value;
			}
		}
		// Only the first TargetTable is read, but getElementsByTagName also returns Column
		// elements nested at any depth. Each Column becomes one Target with an empty node id.
		NodeList tabEles = ((Element) mr).getElementsByTagName("TargetTable");
		if (tabEles != null && tabEles.item(0) != null) {
			NodeList targetEles = ((Element) tabEles.item(0))
					.getElementsByTagName("Column");
			int targetNum = targetEles.getLength();
			this.targets = new Target[targetNum];

			for (int i = 0; i < targetNum; i++) {
				Node cur = targetEles.item(i);
				NamedNodeMap attrs = ((Element) cur).getAttributes();

				String cName = XML.getAttribute(attrs, "Name");
				String type = XML.getAttribute(attrs, "SASColumnType");
				String sasFormat = XML.getAttribute(attrs, "SASFormat");
				// only the first analytic column element, if any, is used
				String level = null;
				String order = null;
				NodeList anaCols = ((Element) cur)
						.getElementsByTagName("AnalyticColumn");
				if (anaCols != null && anaCols.getLength() >= 1) {
					NamedNodeMap anc = anaCols.item(0).getAttributes();
					level = XML.getAttribute(anc, "Level");
					order = XML.getAttribute(anc, "Order");
				}
				targets[i] = new Target(cName, level, type, sasFormat, order, "");
			}
		}

	}

	/**
	 * Opens the archive at once. A missing or unparseable mining result entry closes the package
	 * and throws MRBadSpkException, so a constructed object has resPackage set.
	 */
	public MiningResults(String filename) throws MRBadSpkException {
		this.hasSpk = true;
		this.isFile = true;
		this.localFileName = filename;

		resPackage = new EMResultPackage(this.localFileName);

		InputStream miningSteram = resPackage.getMiningResult();
		
		InputStream idsWkspLayout = resPackage.getPackageEntry("Workspace configuration", "LAYOUT");
		
		// A layout that fails to parse is printed and leaves idsNodeID null. A parsed layout sets
		// idsNodeID to the FROM of the first CONNECTION only when there is more than one
		// CONNECTION, and to "" otherwise.
		if(idsWkspLayout!=null){
			Document wsplays = null;
				try {
					wsplays = XML.parse(idsWkspLayout);
				} catch (XMLParseException e) {
					e.printStackTrace();
				}
				
				if (wsplays != null) {
				NodeList connectionNodes = wsplays.getElementsByTagName( "CONNECTION" );
				if(connectionNodes.getLength()>1){
				//Assume for now that there is a single entry point
				//to the mining results
					idsNodeID = XML.getAttribute(connectionNodes.item(0).getAttributes(),"FROM");
				}else{
					idsNodeID = "";
				}
				}
		}

		
		if (miningSteram != null) {
			Document doc = null;
				try {
					doc = XML.parse(miningSteram);
				} catch (XMLParseException e) {
					e.printStackTrace();
					resPackage.close();
					throw new MRBadSpkException(filename + " is not a valid spk file created by Enterprise Miner 5");
				}
				NodeList roots = doc.getElementsByTagName("_ROOT_");
				NodeList targets = doc.getElementsByTagName("TARGET");
				// Expects a _ROOT_ element, whose attributes supply most fields; the name comes
				// from the package attribute ReportingTask instead.
				NamedNodeMap ele = roots.item(0).getAttributes();
				this.fileName = this.localFileName;
				this.name = this.resPackage.getPackageAttribute("ReportingTask");
				this.miningFunction = XML.getAttribute(ele, "MiningFunction");
				this.miningAlgorithm = XML.getAttribute(ele, "MiningAlgorithm");
				this.userID = XML.getAttribute(ele, "Userid");
				this.nodeID = XML.getAttribute(ele, "NodeId");
				this.modelNodeID = XML.getAttribute(ele, "MiningAlgorithmNode");
				this.workSpaceName = XML.getAttribute(ele, "WorkspaceName");
				this.time = XML.getAttribute(ele, "RawLastTimeRun");
				if(time==null || time.equals("") ){
					
				} else{
					try{
						// A numeric RawLastTimeRun is formatted by Utility.formatSasDate. A
						// non-numeric value is replaced by the LastTimeRun attribute unchanged.
						double sasdate = Double.parseDouble(time);
						time = Utility.formatSasDate(sasdate);
					} catch(NumberFormatException exc) {
						this.time = XML.getAttribute(ele, "LastTimeRun");
					} 	
				}

				this.nodeDesc = XML.getAttribute(ele, "NodeDescription");
				if (targets != null) {
					// getElementsByTagName returns a list even when nothing matches, so without
					// TARGET elements the array has length zero.
					this.targets = new Target[targets.getLength()];
					for (int i = 0; i < targets.getLength(); i++) {
						Node cur = targets.item(i);
						NamedNodeMap attrs = cur.getAttributes();

						String cName = XML.getAttribute(attrs, "Variable");
						String level = XML.getAttribute(attrs, "Level");
						String type = XML.getAttribute(attrs, "Type");
						String format = XML.getAttribute(attrs, "Format");
						String order = XML.getAttribute(attrs, "Order");

						String nodeId = XML.getAttribute(attrs, "NodeId");
						Target ta = new Target(cName, level, type, format,
								order, nodeId);
						this.targets[i] = ta;
					}
				}
		} else {
			StringBuffer errorMessage = new StringBuffer();
			errorMessage.append(filename).append(
					" is not a valid spk file created by Enterprise Miner 5");
			resPackage.close();
			throw new MRBadSpkException(errorMessage.toString());
		}

	}


	public MiningResults(String rrRef, MiningResultsProvider prov) throws RemoteException {
          
	}

	/**
	 * Both results need an archive, this algorithm must have comparison keys, and this node type
	 * must equal the other's mining algorithm. The node type is the leading part of nodeID before
	 * its first character at or below '9'. A null nodeID gives false.
	 */
	public boolean canCompare(MiningResults mr) {
		String nodeType = this.nodeID != null ? this.getNodeType() : null;
		if (!(this.hasSpk && mr.hasSpk())) {
			return false;
		}
		return compMeta.get(this.miningAlgorithm) != null
				// the node type is matched against the other results' algorithm
				&& nodeType != null && nodeType.equals(mr.getMiningAlgorithm());
	}

	/**
	 * Returns false when there is no archive, when the download fails or when the package cannot
	 * be opened. The download must come first so that localFileName is set before the package is
	 * opened; a remote archive needs provider to be set. On success resPackage stays set, so later
	 * calls do no work.
	 */
	private boolean generateResultPackage() {

		if (this.hasSpk) {
			if (!this.isFile) {
				try {
					this.localFileName = provider
							.getSpkFileToLocal(this.fileName);
					this.isFile = true;
				} catch (SpkFileTransferException e) {
					e.printStackTrace();
					return false;
				}
			}
			if (resPackage == null) {
				try {
					resPackage = new EMResultPackage(this.localFileName);
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}
	

	/**
	 * When no package can be produced and the provider is an MRMiningResultsProvider, returns the
	 * repository's BATCHCODE text, or an empty reader when that text is missing or empty.
	 * Otherwise it returns null when no package exists.
	 */
	public Reader getBatchCode() {
		if (!this.generateResultPackage()
				&& this.provider != null
				&& this.provider instanceof MRMiningResultsProvider) {
			MRMiningResultsProvider mrprov = (MRMiningResultsProvider) this.provider;
			String bc = mrprov.getText(this.repoKey, "BATCHCODE");
			if (bc != null && bc.length() > 0) {
				return new StringReader(bc);
			} else {
				return new StringReader("");
			}
		}
		if (resPackage == null) {
			return null;
		}
		return resPackage.getPackageTextEntry("Workspace configuration",
				"BATCHCODE");

	}

	/**
	 * Same fallback as getBatchCode for EMRANK, but the package entry is looked up under
	 * modelNodeID.
	 */
	public Reader getEMDecile() {
		if (!this.generateResultPackage()
				&& this.provider != null
				&& this.provider instanceof MRMiningResultsProvider) {
			MRMiningResultsProvider mrprov = (MRMiningResultsProvider) this.provider;
			String dc = mrprov.getText(this.repoKey, "EMRANK");
			if (dc != null && dc.length() > 0) {
				return new StringReader(dc);
			} else {
				return new StringReader("");
			}
		}
		if (resPackage == null) {
			return null;
		}
		return resPackage.getPackageTextEntry(this.modelNodeID,
				"EMRANK");
	}
        
	/**
	 * Same fallback for EMCLASSIFICATION, also looked up under modelNodeID.
	 */
	public Reader getEMClassification() {
		if (!this.generateResultPackage()
				&& this.provider != null
				&& this.provider instanceof MRMiningResultsProvider) {
			MRMiningResultsProvider mrprov = (MRMiningResultsProvider) this.provider;
			String cl = mrprov.getText(this.repoKey, "EMCLASSIFICATION");
			if (cl != null && cl.length() > 0) {
				return new StringReader(cl);
			} else {
				return new StringReader("");
			}
		}
		if (resPackage == null) {
			return null;
		}
		return resPackage.getPackageTextEntry(this.modelNodeID,
				"EMCLASSIFICATION");
	}

	/**
	 * Null when the algorithm has no entry in ResultsComparison.xml.
	 */
	public Collection getComparisonKeys() {
		return (Collection) compMeta.get(miningAlgorithm);
	}

	/**
	 * Returns this algorithm's keys that every result in res also has, in this object's order. For
	 * example, own keys A, B, C and one other result with B, C give B, C. A null array gives an
	 * empty collection, and an empty array gives all own keys.
	 */
	public Collection getComparisonKeys(MiningResults res[]) {
		Collection keys = null;
		Collection comparisonKeys = new ArrayList();

		if (res != null) {
			keys = getComparisonKeys();
		}

		if (keys != null) {
			for (Iterator iter = keys.iterator(); iter.hasNext();) {
				String key = (String) iter.next();
				boolean valid = true;
				for (int i = 0; i < res.length; i++) {
					// A result without any comparison keys rejects every key.
					if (res[i].getComparisonKeys() == null || !res[i].getComparisonKeys().contains(key)) {
						valid = false;
						break;
					}
				}
				if (valid) {
					comparisonKeys.add(key);
				}
			}
		}

		return comparisonKeys;
	}

	public Reader getCScoreCode() {
		if (!this.generateResultPackage()) {
			return null;
		}
		return resPackage.getCScoreCode();
	}

	public InputStream getCScoreMeta() {
		
                if (!this.generateResultPackage()) {
			return null;
		}
       
		return resPackage.getCScoreMeta();
	}

	public String getDescription() {
		return desc;
	}

	public String getDeveloper() {
		return userID;
	}

	/**
	 * May download the archive; null when no package can be produced.
	 */
	public EMResultPackage getEMResultPackage() {
		if (this.generateResultPackage()) {
			return resPackage;
		}
		return null;
	}

	public String getID() {
		return ID;
	}

	/**
	 * Entries are looked up under nodeID, while the EMRANK and EMCLASSIFICATION getters use
	 * modelNodeID.
	 */
	public InputStream getInputStream(String entryName) {
		if (this.generateResultPackage()) {
			return resPackage.getPackageEntry(nodeID, entryName);
		} else {
			return null;
		}
	}

	public InputStream getJavaScoreClass() {
		if (!this.generateResultPackage()) {
			return null;
		}
		return resPackage.getJScoreClass();
	}

	public Reader getJavaScoreCode() {
		if (!this.generateResultPackage()) {
			return null;
		}
		return resPackage.getJScoreCode();
	}

	public InputStream getJScoreMeta() {
		if (!this.generateResultPackage()) {
			return null;
		}
		return resPackage.getJScoreMeta();
	}

	public Reader getJScoreUserFormat() {
		if (!this.generateResultPackage()) {
			return null;
		}
		return resPackage.getJScoreUserFormat();
	}

	public String getKey() {
		return key;
	}

	/**
	 * Forces the download so that the returned path exists locally; "" means the package could not
	 * be produced.
	 */
	public String getLocalFileName() {
		if (this.generateResultPackage()) {
			return this.localFileName;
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

	/**
	 * Always reads from the repository by repoKey, and provider must be an MRMiningResultsProvider
	 * for the cast. A remote failure gives an empty reader, because getText returns "".
	 */
	public Reader getMiningResultXml() {
		MRMiningResultsProvider mrprov = (MRMiningResultsProvider) this.provider;
		String content = mrprov.getText(this.repoKey,
				"MININGRESULT");
		if (content != null)
			return new StringReader(content);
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
     * Returns the characters of nodeID before the first character at or below '9', cached after
     * the first call. "Tree2" gives "Tree", "Reg" gives "Reg", and "3X" gives "". nodeID must be
     * non-null.
     */
    public String getNodeType()
    {
        if (bNodeType)
            return nodeType;

        String prefixStr = null;

        int i = 0;
        for (int len = nodeID.length(); i < len; i++)
            if (nodeID.charAt(i) > '9')
                continue;
            else
            {
                prefixStr = nodeID.substring(0, i);
                break;
            }
        nodeType = prefixStr != null ? prefixStr : nodeID;
        bNodeType = true;
        return nodeType; 
    }

	public InputStream getPMML() {
		if (this.generateResultPackage()) {
			return resPackage.getPackageEntry("Mining Result Metadata",
					"EMPMML");
		} else {
			return null;
		}
	}

	/**
	 * Target and Repository join names with ", ", so targets BAD and AGE give "BAD, AGE"; each
	 * maps to null when there are none.
	 */
	public Map getProperties() {
		Map vals = new HashMap();
		vals.put("Id", this.ID);
		vals.put("Name", name);
		vals.put("FileName", this.fileName);
		vals.put("MiningFunction", this.miningFunction);
		vals.put("MiningAlgorithm", this.miningAlgorithm);
		vals.put("WorkspaceName", this.workSpaceName);
		vals.put("NodeDescription", this.nodeDesc);
		vals.put("Version", this.version);
		if (this.targets == null || this.targets.length < 1) {
			vals.put(TARGET_PROP_NAME, null);
		} else {
			StringBuffer targNames = new StringBuffer();
			for (int i = 0; i < this.targets.length; i++) {
				Target cur = this.targets[i];
				targNames.append(cur.getName());
				if (i != targets.length - 1) {
					targNames.append(", ");
				}
			}
			vals.put(TARGET_PROP_NAME, targNames.toString());
		}
		if (repos == null || repos.length <= 0) {
			vals.put(REPOSITORY_PROP_NAME, null);
		} else {
			StringBuffer repNames = new StringBuffer();
			for (int i = 0; i < repos.length; i++) {
				repNames.append(repos[i]);
				if (i != repos.length - 1) {
					repNames.append(", ");
				}
			}
			vals.put(REPOSITORY_PROP_NAME, repNames.toString());
		}
		vals.put("CreatedBy", this.userID);
		vals.put("CreatedDate", this.time);
		return vals;
	}

	/**
	 * Joins targets as getProperties does, under different key names. It adds rating and subject
	 * and leaves out file and repository names.
	 */
	public Map getPropertiesForMM() {
		Map vals = new HashMap();

		vals.put("Name", name);

		vals.put("Description", this.nodeDesc);

		vals.put("Algorithm", this.miningAlgorithm);

		vals.put("Function", this.miningFunction);

		vals.put("Modeler", this.userID);

		vals.put("ToolVersion", this.version);

		vals.put("DateModelTrained", this.time);

		vals.put("Rating", this.rating);

		vals.put("Subject", this.subject);

		if (this.targets == null || this.targets.length < 1) {
			vals.put(TARGET_PROP_NAME, null);
		} else {
			StringBuffer targNames = new StringBuffer();
			for (int i = 0; i < this.targets.length; i++) {
				Target cur = this.targets[i];
				targNames.append(cur.getName());
				if (i != targets.length - 1) {
					targNames.append(", ");
				}
			}
			vals.put(TARGET_PROP_NAME, targNames.toString());
		}

		return vals;
	}

	public String getRating() {
		return rating;
	}

	/**
	 * Returns an empty array when nothing is registered, otherwise the stored array itself.
	 */
	public String[] getRegisteredRepos() {
		if (repos == null) {
			return new String[0];
		} else {
			return repos;
		}
	}

	public RemoteSession getRemoteSession() {
		return m_session;
	}

	public InputStream getReportMetaData() {
		return getInputStream("ReportMetadata");
	}

	public String getRepositoryKey() {
		return repoKey;
	}

	public Reader getSasFormatCode() {
		if (!this.generateResultPackage()) {
			return null;
		}
		return resPackage.getSasFormatCode();
	}

	public Reader getSasMacroCode() {
		if (!this.generateResultPackage()) {
			return null;
		}
		return resPackage.getSasMacroCode();
	}

	/**
	 * Same repository fallback as getBatchCode for SASCODE; otherwise reads the score code from
	 * the package.
	 */
	public Reader getSasScoreCode() {
		if (!this.generateResultPackage()
				&& this.provider != null
				&& this.provider instanceof MRMiningResultsProvider) {
			MRMiningResultsProvider mrprov = (MRMiningResultsProvider) this.provider;
			String sc = mrprov.getText(this.repoKey, "SASCODE");
			if (sc != null && sc.length() > 0) {
				return new StringReader(sc);
			} else {
				return new StringReader("");
			}
		}
		return resPackage.getSasScoreCode();
	}

	/**
	 * Prefers the provider with fileName. Without a provider it opens localFileName when that name
	 * is longer than one character, and gives null for a missing file.
	 */
	public InputStream getSpkFileAsStream() {
		InputStream in = null;
		
		if(this.provider!=null){
			in = this.provider.getSpkFile(this.fileName);
		}else if(this.localFileName!=null && this.localFileName.length()>1){
			try {
				in = new FileInputStream(this.localFileName);
			} catch (FileNotFoundException e) {
				// missing local file: no stream
			}
		}
		return in;
	}

	public String getSpkFileName() {
		return fileName;
	}

	public String getSubject() {
		return subject;
	}

	public Target[] getTarget() {
		return targets;
	}

	public Reader getTextEntry(String entryName) {
		if (this.generateResultPackage()) {
			return resPackage.getPackageTextEntry(nodeID, entryName);
		} else {
			return null;
		}
	}

	public String getTime() {
		return time;
	}

	public String getWorkSpaceName() {
		return workSpaceName;
	}

	public boolean hasSpk() {
		return this.hasSpk;
	}

	/**
	 * A null repository asks whether any repository is registered; otherwise names match without
	 * regard to case.
	 */
	public boolean isRegistered(String repository) {
		if (repos == null || repos.length < 1) {
			return false;
		} else {
			if (repository == null) {
				return repos.length > 0;
			} else {
				for (int i = 0; i < repos.length; i++) {
					if (repos[i].equalsIgnoreCase(repository)) {
						return true;
					}
				}
				return false;
			}
		}
	}

	/**
	 * Must be set before package getters on results built from a repository node, because
	 * downloads go through the provider.
	 */
	public void setProvider(MiningResultsProvider prov) {
		provider = prov;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String toString() { 
		return name;
	}

	public String getGroup() {
		return this.group;
	}

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, which is an Error, so the static
     * block's catch of Exception does not handle it.
     */
    static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}


}
