/*
 * Represents one mining result whose metadata lives in a MiningResultDTO. The DTO is either
 * supplied with service handles or built by parsing the metadata XML inside a local spk package.
 * Most getters read the DTO, and many MiningResults operations only print an "Unsupported method"
 * message and return null, false or an empty value. A static initializer loads property
 * descriptors once per class load, and every instance shares them. getMiningResultSPKToLocal
 * downloads the spk to a temp file, which getMiningResultFromSPK can turn into a new instance,
 * while registerMiningResult copies this result into a fresh DTO for a registration service.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.EMResultPackage;
import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.MiningResultsDeleteException;
import com.ralnoro.analytics.eminer.MiningResultsProvider;
import com.ralnoro.analytics.eminer.Target;
import com.ralnoro.analytics.eminer.UserDefinedRegAttribute;
import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.domain.MRTargetInfo;
import com.ralnoro.analytics.eminer.midtier.client.domain.MRTargets;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultRegisterAttribute;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.svcs.streaming.client.BinaryStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.StreamFactoryServiceInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The <code>MiningResultsWIPImpl</code> class implements the MiningResults interface.
 * This object is used to query and retrieve information about a mining
 * result.
 * 
 */
public class MiningResultsWIPImpl implements MiningResults {
	/**
	 * An array of property descriptors for the components.
	 */
	private static PropertyDescriptor[] propertyDescriptors;

	/**
	 * A map of property descriptors indexed by name.
	 */
	private static Map propertyDescriptorsMap = new HashMap();
	static {
		// Any failure here (missing resource, parse error) is printed and swallowed, so
		// propertyDescriptors can stay null and the map can be partly filled.
		try {
			// The resource is resolved relative to the package of MiningResults, not of this
			// class.
			InputStream stream = MiningResults.class
					.getResourceAsStream("MiningResultsProperties.xml");
			Document doc = XML.parse(stream);
			Element root = doc.getDocumentElement();
			ArrayList pds = new ArrayList();
			NodeList children = root.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				Node n = children.item(i);
				// Only element children become descriptors; whitespace text and comment nodes
				// between them are skipped.
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					PropertyDescriptor pd = new PropertyDescriptor(
							(Element) n);
					// The resource is applied before the descriptor is stored, so the map and the
					// array hold the same processed object.
					pd.applyResource(RB.RB);
					// With duplicate names the later descriptor replaces the earlier one in the
					// map, but both stay in the array.
					propertyDescriptorsMap.put(pd.getName(), pd);
					pds.add(pd);
				}
			}
			// The array keeps the document order of the element children.
			propertyDescriptors = (PropertyDescriptor[]) pds
					.toArray(new PropertyDescriptor[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String _mrMetadataId = "";

	/**
	 * Cache filled by the first getProperties call and returned unchanged after that.
	 */
	private Map<String, String> _properties = null;

	private MiningResultServiceInterface _mrService = null;
	/**
	 * Package-private; getMiningResultSPKToLocal uses it to turn a server stream key into a
	 * readable binary stream.
	 */
	StreamFactoryServiceInterface _streamFactory = null;

	private MiningProjectPath _projectPath = null;
	/**
	 * Set only by the file constructor; the DTO constructor leaves it null, so
	 * getEMResultPackage() returns null for those instances.
	 */
	private EMResultPackage _resPackage = null;

	/**
	 * Marks nodeType as already derived, so getNodeType computes it at most once per instance.
	 */
	private boolean bNodeType = false;

	@Override
	public String getMRMetadataId() {
		return _mrMetadataId;
	}

	private MiningResultDTO _mrDTO;

	/**
	 * With this constructor _resPackage stays null; getNodeType reads the node id from the DTO.
	 */
	public MiningResultsWIPImpl(MiningResultDTO mrDTO,
			MiningResultServiceInterface mrService, MiningProjectPath mrPath, StreamFactoryServiceInterface streamFactory) {
		// References are kept as given and nothing is parsed here, so targets stays null and
		// getTarget returns null for such instances.
		_mrDTO = mrDTO;
		_mrService = mrService;
		_projectPath = mrPath;
		_streamFactory = streamFactory;

	}

	/**
	 * The <code>MiningResultsWIPImpl</code> object reads the information from
	 * the specified spk file.
	 * 
	 * @param localSpkFile
	 *            spk file
	 */
	public MiningResultsWIPImpl(File localSpkFile) throws Throwable {
		hasSpk = true;
		isFile = true;
		Document doc = null;
		NodeList root = null;
		NodeList targetNode = null;

		// A fresh DTO is filled from the XML attributes below, so the DTO-backed getters return
		// values for file-built instances too.
		_mrDTO = new MiningResultDTO();
		// The package is opened by absolute path; a null metadata stream from it leads to the "not
		// a valid spk file" Throwable below.
		_resPackage = new EMResultPackage(localSpkFile.getAbsolutePath());
		InputStream miningMeta = _resPackage.getMiningResult();
		if (miningMeta != null) {
			try {
				doc = XML.parse(miningMeta);
			} catch (Throwable t) {
				// Only the message of the parse failure is carried over; the original cause is not
				// attached.
				throw new Throwable(t.getMessage());
			}

			// The code reads item(0) of the _ROOT_ list, so a document with no _ROOT_ element ends
			// in a NullPointerException here.
			root = doc.getElementsByTagName("_ROOT_");
			targetNode = doc.getElementsByTagName("TARGET");

			NamedNodeMap attrs = root.item(0).getAttributes();
			// The result name comes from the file name, not from any XML attribute.
			fileName = localSpkFile.getName();

			this.name = fileName;
			_mrDTO.setName(fileName);

			miningFunction = XML.getAttribute(attrs, "MiningFunction");
			_mrDTO.setMiningFunction(miningFunction);
			miningAlgorithm = XML.getAttribute(attrs, "MiningAlgorithm");
			_mrDTO.setMiningAlgorithm(miningAlgorithm);
			userID = XML.getAttribute(attrs, "Userid");
			_mrDTO.setDeveloper(userID);
			nodeID = XML.getAttribute(attrs, "NodeId");
			_mrDTO.setNodeID(nodeID);
			_workspaceName = XML.getAttribute(attrs, "WorkspaceName");
			_mrDTO.setWorkspaceName(_workspaceName);

			// Format the raw SAS date.
			time = XML.getAttribute(attrs, "RawLastTimeRun");
			// A numeric raw SAS date is formatted through Utility.formatSasDate; a value such as
			// "abc" throws NumberFormatException and the preformatted LastTimeRun attribute is
			// used instead. A null or empty raw value is stored as is.
			if (time != null && time.length() > 0) {
				try {
					time = Utility.formatSasDate(Double.parseDouble(time));
				} catch (NumberFormatException e) {
					time = XML.getAttribute(attrs, "LastTimeRun");
				}
			}
			// Stored as last run time only; getTime reads the DTO's created time, not this value.
			_mrDTO.setLastTimeRun(time);

			nodeDesc = XML.getAttribute(attrs, "NodeDescription");
			_mrDTO.setNodeDescription(nodeDesc);
			// Each TARGET element yields one Target; with no TARGET elements the array is empty.
			if (targetNode != null) {
				targets = new Target[targetNode.getLength()];
				for (int i = 0; i < targetNode.getLength(); ++i) {
					NamedNodeMap attr = targetNode.item(i).getAttributes();
					String name = XML.getAttribute(attr, "Variable");
					String level = XML.getAttribute(attr, "Level");
					String type = XML.getAttribute(attr, "Type");
					String format = XML.getAttribute(attr, "Format");
					String order = XML.getAttribute(attr, "Order");
					// Constructor arguments are Variable, Level, Type, Format and Order, in that
					// order.
					Target temp = new Target(name, level, type, format, order);
					targets[i] = temp;
				}
			}
		} else {
			// No metadata stream in the package means the file is rejected with a message naming
			// it.
			StringBuffer buf = new StringBuffer();
			buf.append(localSpkFile);
			buf.append(" is not a valid spk file created by Enterprise Miner 5");
			throw new Throwable(buf.toString());
		}
	}

	/**
	 * For file-built instances only the DTO fields set in the file constructor carry parsed
	 * values; the rest are whatever a new DTO holds.
	 */
	@Override
	public String getID() {
		return _mrDTO.getId();
	}

	@Override
	public String getKey() {
		return _mrDTO.getKey();
	}

	@Override
	public String getDescription() {
		return _mrDTO.getDescription();
	}

	@Override
	public String getDeveloper() {
		return _mrDTO.getDeveloper();
	}

	@Override
	public String getMiningAlgorithm() {
		return _mrDTO.getMiningAlgorithm();
	}

	@Override
	public String getMiningFunction() {
		return _mrDTO.getMiningFunction();
	}

	@Override
	public String getModelNodeID() {
		return _mrDTO.getModelNodeID();
	}

	@Override
	public String getName() {
		return _mrDTO.getName();
	}

	@Override
	public String getNodeDescription() {
		return _mrDTO.getNodeDescription();
	}

	@Override
	public String getNodeID() {
		return _mrDTO.getNodeID();
	}

	/**
	 * registerMiningResult prefers this name over the spk file name when it is not blank.
	 */
	public String getWebDavFileName() {
		return webDavFileName;
	}

	public void setWebDavFileName(String webDavFileName) {
		this.webDavFileName = webDavFileName;
	}

	/**
	 * 
	 * @see com.ralnoro.analytics.eminer.MiningResults#canCompare(com.ralnoro.analytics.eminer.MiningResults)
	 */
	public boolean canCompare(MiningResults targetResult) {
		System.out.println("Unsupported method canCompare");
		return false;
	}

	/**
	 * Deletes nothing and throws nothing.
	 */
	public void delete() throws ApplicationException, PlatformException,
			MiningResultsDeleteException {
	}

	public void deleteTempFiles() {
	}

	/**
	 * Returns false for every input, so getLocalFileName(sas, userid, password) always returns "".
	 */
	private boolean generateResultPackage(Object sas, String userid,
			String password) {
		System.out.println("Unsupported method generateResultPackage");
		return false;
	}

	public Reader getBachCode(Object sas, String userid, String password) {
		System.out.println("Unsupported method getBachCode");
		return null;
	}

	public Collection getComparisonKeys() {
		System.out.println("Unsupported method getComparisonKeys()");
		return null;
	}

	/**
	 * 
	 * @see com.ralnoro.analytics.eminer.MiningResults#getComparisonKeys(com.ralnoro.analytics.eminer.MiningResults[])
	 */
	public Collection getComparisonKeys(MiningResults[] results) {
		System.out.println("Unsupported method getComparisonKeys");
		return null;
	}

	public Reader getCScoreCode(Object sas, String userid, String password) {
		System.out.println("Unsupported method getComparisonKeys()");
		return null;
	}

	public InputStream getCScoreMeta(Object sas, String userid,
			String password) {
		System.out.println("Unsupported method getComparisonKeys()");
		return null;
	}

	/**
	 * These static fields are shared by all instances; the refresh flag is never cleared in this
	 * class, so each accessor below calls getDefinedAttributes on every call.
	 */
	private static Map definedRating = new HashMap();

	private static String[] definedSubject;

	private static UserDefinedRegAttribute[] definedUserAttributes;

	private static boolean _needRefreshDefinedParameter = true;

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
		// Null or empty becomes a new empty array, so callers can iterate without a null check.
		if (definedSubject == null || definedSubject.length == 0) {
			return new String[0];
		}
		return definedSubject;
	}

	public UserDefinedRegAttribute[] getDefinedUserAttributes() {
		if (_needRefreshDefinedParameter) {
			getDefinedAttributes();
		}
		if (definedUserAttributes == null || definedUserAttributes.length == 0) {
			return new UserDefinedRegAttribute[0];
		}
		return definedUserAttributes;
	}

	/**
	 * Only prints a message and leaves the static fields unchanged.
	 */
	private synchronized void getDefinedAttributes() {
		System.out.println("Unsupported method getDefinedAttributes");
	}

	/**
	 * Get diagram xml
	 * 
	 * @return diagram xml string
	 */
	public String getDiagramXml(Object sas, String userid, String password) {
		return getDiagramXml();
	}

	/**
	 * The layout comes from the EM note named "Diagram Layout"; "" when no such note exists.
	 */
	public String getDiagramXml() {
		String layout = getEMNote(EMNOTES_DIAGRAM_LAYOUT);
		return layout;
	}

	public EMResultPackage getEMResultPackage(Object sas, String userid,
			String password) {
		System.out.println("Unsupported method getEMResultPackage");
		return null;
	}

	/**
	 * @see MiningResults#getEMResultPackage()
	 */
	public EMResultPackage getEMResultPackage() {
		// Non-null only for instances built from an spk file.
		return _resPackage;
	}

	public InputStream getInputStream(String key, Object sas,
			String userid, String password) {
		System.out.println("Unsupported method getInputStream");
		return null;
	}

	public InputStream getJavaScoreClass(Object sas, String userid,
			String password) {
		System.out.println("Unsupported method getJavaScoreClass");
		return null;
	}

	public Reader getJavaScoreCode(Object sas, String userid,
			String password) {
		System.out.println("Unsupported method getJavaScoreCode");
		return null;
	}

	public InputStream getJScoreMeta(Object sas, String userid,
			String password) {
		System.out.println("Unsupported method getJScoreMeta");
		return null;
	}

	public Reader getJScoreUserFormat(Object sas, String userid,
			String password) {
		System.out.println("Unsupported method getJScoreUserFormat");
		return null;
	}

	/**
	 * @see MiningResults#getLocalFileName(Object, String, String)
	 */
	public String getLocalFileName(Object sas, String userid,
			String password) {
		// With generateResultPackage returning false this branch is not taken, and "" is returned.
		if (generateResultPackage(sas, userid, password)) {
			return localFileName;
		} else
			return "";
	}

	/**
	 * @see MiningResults#getLocalFileName()
	 */
	public String getLocalFileName() {
		return localFileName;
	}

	public Reader getMiningResultXml() {
		System.out.println("Unsupported method getDiagramXml()");
		return null;
	}

	/**
	 * @see MiningResults#getNodeType()
	 * 
	 */
	public String getNodeType() {
		// Once derived, the cached value is returned even if the DTO's node id later changes.
		if (bNodeType)
			return nodeType;

		// The node type is the prefix of the node id before the first character <= '9' (digits,
		// and also spaces and most punctuation). "Tree2" gives "Tree", "Neural" has no such
		// character and gives "Neural", "2Reg" gives "", and a null id caches null.
		int i = 0;
		String node = null;
		String nodeID = getNodeID();
		if (nodeID != null)
			for (i = 0; i < nodeID.length(); i++) {
				char temp = nodeID.charAt(i);
				if (temp <= '9') {
					node = nodeID.substring(0, i);
					break;
				}
			}
		if (node == null)
			node = nodeID;
		nodeType = node;
		bNodeType = true;
		return nodeType;
	}

	public InputStream getPMML(Object sas, String userid, String password) {
		System.out.println("Unsupported method getPMML()");
		return null;
	}

	/**
	 * 
	 * @see com.ralnoro.analytics.eminer.MiningResults#getProperties()
	 */
	public Map getProperties() {
		// After the first call the same map is returned, so later DTO changes are not reflected.
		System.out.println("MiningResultWIPImpl getProperties");
		if (_properties != null)
			return _properties;

		_properties = new HashMap();

		_properties.put("Id", _mrDTO.getId()); //$NON-NLS-1$
		_properties.put("Name", _mrDTO.getName()); //$NON-NLS-1$
		_properties.put("FileName", _mrDTO.getSpkFileName()); //$NON-NLS-1$
		_properties.put("MiningFunction", _mrDTO.getMiningFunction()); //$NON-NLS-1$
		_properties.put("MiningAlgorithm", _mrDTO.getMiningAlgorithm()); //$NON-NLS-1$
		_properties.put("WorkspaceName", _mrDTO.getWorkspaceName()); //$NON-NLS-1$
		_properties.put("NodeDescription", _mrDTO.getNodeDescription()); //$NON-NLS-1$
		_properties.put("Version", _mrDTO.getVersion()); //$NON-NLS-1$
		MRTargets mrs = _mrDTO.getMrTargets();
		if (mrs != null) {
			// Target variables are joined by commas without spaces, e.g. variables BAD and AMOUNT
			// give "BAD,AMOUNT"; a null target holder or an empty list gives "".
			if (mrs.getMRTarget() != null && mrs.getMRTarget().size() > 0) {
				StringBuffer buf = new StringBuffer();
				List<MRTargetInfo> mrsList = mrs.getMRTarget();
				for (MRTargetInfo mr : mrsList) {
					if (buf.length() > 0) {
						buf.append(",");
					}
					buf.append(mr.getVariable());
				}
				_properties.put("Target", buf.toString()); //$NON-NLS-1$
			} else {
				_properties.put("Target", ""); //$NON-NLS-1$
			}
		} else {
			_properties.put("Target", ""); //$NON-NLS-1$
		}

		// Repository is always "" in this map, whatever getRepository returns.
		_properties.put("Repository", "");
		_properties.put("CreatedBy", _mrDTO.getCreatedBy());
		// The raw created time is reformatted by getLocalisedTime, which falls back to the raw
		// string when it does not parse.
		_properties.put("CreatedDate", getLocalisedTime(_mrDTO.getCreatedTime()));

		return _properties;
	}

	public PropertyDescriptor getPropertyDescriptor(String propertyName) {
		// Returns null for unknown names, and for every name if the static initializer failed.
		return (PropertyDescriptor) propertyDescriptorsMap.get(propertyName);
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		// Returns the shared static array itself, so a caller changing its elements changes them
		// for all instances.
		return propertyDescriptors;
	}

	protected String rating = "";

	public String getRating() {
		// Stays "" here because setRating only prints a message.
		return rating;
	}

	public String[] getRegisteredRepos() {
		System.out.println("Unsupported method getRegisteredRepos()");
		return new String[0];
	}

	public String getSessionId() {
		System.out.println("Unsupported method getSessionId()");
		return null;
	}

	public InputStream getReportMetaData(Object sas, String userid,
			String password) {
		System.out.println("Unsupported method getReportMetadata()");
		return null;
	}

	public String getRepositoryKey() {
		return repoKey;
	}

	public Reader getSasFormatCode(Object sas, String userid,
			String password) {
		System.out.println("Unsupported method getSASFormatCode()");
		return null;
	}

	public Reader getSasMacroCode(Object sas, String userid,
			String password) {
		System.out.println("Unsupported method getSasMacroCode()");
		return null;
	}

	/**
	 * @see MiningResults#getSasScoreCode(Object, String, String)
	 */
	public Reader getSasScoreCode(Object sas, String userid,
			String password) {
		System.out.println("Unsupported method getSasScoreCode()");
		return null;
	}

	/**
	 * @see MiningResults#getSpkFileAsStream(Object, String, String)
	 */
	public InputStream getSpkFileAsStream(Object sas, String userid,
			String password) {
		System.out.println("Unsupported method getSpkFileAsStream()");
		return null;
	}

	/**
	 * 
	 * @see com.ralnoro.analytics.eminer.MiningResults#getSpkFileName()
	 */
	public String getSpkFileName() {

		return _mrDTO.getSpkFileName();
	}

	/**
	 * 
	 * @see com.ralnoro.analytics.eminer.MiningResults#getSubject()
	 */
	public String getSubject() {

		return _mrDTO.getSubject();
	}

	/**
	 * @see MiningResults#getTarget()
	 */
	public Target[] getTarget() {
		// Only the file constructor fills this; DTO-built instances return null.
		return targets;
	}

	/**
	 * @see MiningResults#getTargetStat()
	 */
	public Map getTargetStat() {
		System.out.println("Unsupported method getTargetStat()");
		return null;
	}

	public Reader getTextEntry(String key, Object sas, String userid,
			String password) {
		System.out.println("Unsupported method getTextEntry() : " + key);
		return null;
	}

	public String getTime() {
		// Reads the DTO's created time, not the time parsed from RawLastTimeRun in the file
		// constructor.
		return _mrDTO.getCreatedTime();
	}

	protected String localFileName = null;

	protected String name;

	protected String ID = null;

	protected String modelNodeID;

	protected String nodeType;

	protected String nodeID;

	protected String nodeDesc;

	protected String miningFunction;

	protected String miningAlgorithm;

	protected String userID;

	protected String desc;

	protected String subject = "";

	protected String time;

	protected Target[] targets;

	protected Map _targetStat;

	protected String fileName = "";

	protected String key = "";

	protected String repoID = "";

	protected String repoKey = "";

	protected String _workspaceName = null;

	/**
	 * @return the name of the diagram whose node made the results
	 */
	public String getWorkSpaceName() {
		return _mrDTO.getWorkspaceName();
	}

	protected String webDavFileName = "";

	/**
	 * The hasSpk() method does not read this field; it decides from the DTO's spk file name
	 * instead.
	 */
	protected boolean hasSpk = true;

	protected boolean isFile = false;

	public boolean hasSpk() {
		// An spk counts as present only for a non-null, non-empty file name; "" and null both give
		// false.
		String spkfilename = _mrDTO.getSpkFileName();
		if (spkfilename != null && spkfilename.length() > 0)
			return true;
		return false;
	}

	/**
	 * @see MiningResults#isRegistered(String)
	 */
	public boolean isRegistered(String repoID) {
		System.out.println("Unsupported method isRegistered()");
		return false;
	}

	public void setProvider(MiningResultsProvider provider) {
		System.out.println("Unsupported method setProvider()");
	}

	public void setRating(String rating) {
		System.out.println("Unsupported method setRating()");
	}

	public void setSubject(String subject) {
		System.out.println("Unsupported method setSubject()");
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return _mrDTO.getName();

	}

	public String getCreatedBy() {
		return _mrDTO.getCreatedBy();
	}

	public String getRepository() {
		return _mrDTO.getRepositoryName();
	}

	public void updateModelRepos(String repositoryId) {
		System.out.println("Unsupported method udpateModelRepos()");
	}

	public com.ralnoro.analytics.eminer.miningresult.MiningRelationalTable getInputTableMetadata() {
		return com.ralnoro.analytics.eminer.miningresult.MiningRelationalTable.of(_mrDTO.getInputTable());
	}

	public com.ralnoro.analytics.eminer.miningresult.MiningRelationalTable getOutputTableMetaadata() {
		return com.ralnoro.analytics.eminer.miningresult.MiningRelationalTable.of(_mrDTO.getOutputTable());
	}

	/**
	 * Returns the metadata for the target table
	 */
	public com.ralnoro.analytics.eminer.miningresult.MiningRelationalTable getTargetTableMetadata() {
		return com.ralnoro.analytics.eminer.miningresult.MiningRelationalTable.of(_mrDTO.getTargetTable());
	}

	public String addSpkFileToWebDav(String webDavUrl, String userId,
			String password) {
		System.out.println("Unsupported method addSpkFileToWebDav()");
		String returnString = null;
		try {
			System.out.println("MiningResultsImpl add spk file to webdav : "
					+ webDavUrl);

			System.out
					.println("MiningResultsImpl mining result service is not null");
			boolean added = false;
			// The flag is fixed to false, so every call returns "did not added to " followed by
			// the given URL.
			if (!added) {
				returnString = "did not added" + " to "
						+ webDavUrl;
			}
		} catch (Exception e) {
			returnString = e.getMessage();
		}
		return returnString;
	}

	public String getModelKey() {
		return _mrDTO.getModelKey();
	}

	public String getScoreCodeType() {
		return _mrDTO.getScoreCodeType();
	}

	public String getVersion() {
		return _mrDTO.getVersion();
	}

	public String saveMetaXML(String workspaceId, String nodeId, String metaPath) {
		System.out.println("Unsupported method saveMetaXML()");
		// Returns null for every input.
		String returnString = null;
		return returnString;
	}

	public String getOutfit() {
		System.out.println("Unsupported method getOutfit()");
		return null;
	}
	
	public String registerMiningResult(MiningProjectPath path, MiningResultServiceInterface mrs, Map<String, String> parameters) throws MiningResultExceptionHolder {
		// Attribute values come from the NAME, DESCRIPTION, PARENT_FOLDER_ID and WEBDAVURL keys; a
		// missing key yields null for that attribute.
		MiningResultRegisterAttribute attr = new MiningResultRegisterAttribute();
		attr.setName(parameters.get("NAME"));
		attr.setDescription(parameters.get("DESCRIPTION"));
		attr.setParentFolder(parameters.get("PARENT_FOLDER_ID"));
		attr.setWebDavUrl(parameters.get("WEBDAVURL"));

		// A new DTO is filled through this object's getters rather than passing _mrDTO on.
		MiningResultDTO mr = new MiningResultDTO();
		mr.setName(this.getName());
		mr.setId(this.getID());
		mr.setDeveloper(this.getDeveloper());
		mr.setCreatedBy(this.getCreatedBy());
		mr.setCreatedTime(this.getTime());
		mr.setDescription(this.getDescription());
		mr.setKey(this.getKey());
		mr.setMiningAlgorithm(this.getMiningAlgorithm());
		mr.setMiningFunction(this.getMiningFunction());
		mr.setModelKey(this.getModelKey());
		mr.setModelNodeID(this.getModelNodeID());
		mr.setModelRepositoryId(this.getRepository());
		mr.setNodeDescription(this.getNodeDescription());
		mr.setNodeID(this.getNodeID());
		// Calling getNodeType here derives and caches the node type if that has not happened yet.
		mr.setNodeType(this.getNodeType());
		mr.setOutfit(this.getOutfit());
		mr.setRepositoryKey(this.getRepositoryKey());
		// getRepository supplies both the model repository id and the repository name.
		mr.setRepositoryName(this.getRepository());
		mr.setScoreCodeType(this.getScoreCodeType());
		mr.setSpkFileName(this.getSpkFileName());
		mr.setSubject(this.getSubject());
		// The UUID is set to the same value as the key.
		mr.setUUID(this.getKey());
		// Version is forced to "1.0" regardless of getVersion.
		mr.setVersion("1.0");
		// A null or whitespace-only web DAV name (e.g. "  ") falls back to the spk file name.
		if (this.webDavFileName != null && this.webDavFileName.trim().length() > 0) {
			mr.setWebDavFileName(this.getWebDavFileName());
		} else {
			mr.setWebDavFileName(this.getSpkFileName());
		}
		mr.setWorkspaceName(this.getWorkSpaceName());
		
		mr.setInputTableString(_mrDTO.getInputTableString());
		mr.setOutputTableString(_mrDTO.getOutputTableString());
		mr.setTargetTableString(_mrDTO.getTargetTableString());
		mr.setTrainingTableString(_mrDTO.getTrainingTableString());
		mr.setScoreCode(_mrDTO.getScoreCode());
		
		// Notes are added one by one to the new DTO's list, so both DTOs must return a non-null
		// notes list.
		List<NameValuePair> notes = this._mrDTO.getEmNotes();
		for (NameValuePair note : notes) {
			mr.getEmNotes().add(note);
		}

		String returnString = "";
		// A passed-in service takes precedence over the one given to the constructor; with
		// neither, only a message is printed and nothing is registered. "" is returned in every
		// case, and registration failures propagate as MiningResultExceptionHolder.
		if (mrs != null) {
			mrs.registerMiningResult(path, mr, attr);
		} else if (_mrService != null) {
			_mrService.registerMiningResult(path, mr, attr);
		} else {
			System.out.println("no mininig result service");
		}
		return returnString;

	}

	public String registerMiningResult(Map userAttributes, String name,
			String folderPath, String webDavUrl, String userId, String password) {
		System.out.println("Unsupported method getOutfit()");
		return null;
	}

	
	private String getLocalisedTime(String rawTime) {
		// Input must match a two-digit day, three-letter English month abbreviation, four-digit
		// year, then hours, minutes and seconds after a colon. It is re-rendered in the default
		// locale's short date and time style.
		String locTime = rawTime;
		Date localizedDate = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("ddMMMyyyy:HH:mm:ss",
					Locale.US);
			localizedDate = sdf.parse(locTime);
			DateFormat df = DateFormat.getInstance();
			locTime = df.format(localizedDate);
		} catch (Exception e) {
		}
		return locTime;
	}

	/**
	 * The locale is ignored; getLocalisedTime always formats with the default locale.
	 */
	public void setClientLocale(Locale locale) {
	}

	
	/**
	 * Downloads the spk file of this mining result from the server into a
	 * local temporary file.
	 * 
	 * @return the local spk file, or null if the download failed
	 */
	public File getMiningResultSPKToLocal() {
		// Needs _mrService, _projectPath and _streamFactory, which only the DTO constructor sets;
		// for file-built instances the resulting NullPointerException is caught and null is
		// returned.
		MiningResultInterface mrInterface = null;
		String streamKey = null;
		FileOutputStream fileOutputStream = null;
		com.ralnoro.svcs.streaming.client.InputStream in = null;

		try {
			mrInterface = _mrService.getMiningResult(_projectPath);
			// The workspace is initialised before any stream is opened through the mining result
			// interface.
			mrInterface.initWorkspace();

			// The server path is serverPath, project name, "Reports", result id and
			// "miningResult.spk", joined by the project's separator. With "/", "/srv", "Proj" and
			// "R1" this gives "/srv/Proj/Reports/R1/miningResult.spk".
			String filename = _projectPath.getServerPath()
					+ _projectPath.getSeparator() + _projectPath.getName()
					+ _projectPath.getSeparator() + "Reports"
					+ _projectPath.getSeparator() + this.getID()
					+ _projectPath.getSeparator() + "miningResult.spk";

			// The stream key ties the server-side stream to the local reader and is needed again
			// in finally to close it.
			streamKey = mrInterface.openBinaryInputStream(filename, "");

			BinaryStreamServiceInterface streamInterface;

			streamInterface = _streamFactory
					.retrieveBinaryStream(streamKey);

			in = new com.ralnoro.svcs.streaming.client.InputStream(streamInterface);

			File tempSpk = null;
			// The temp file is removed when the JVM exits, so callers must copy it if they need it
			// longer.
			tempSpk = File.createTempFile("sasem", ".spk");
			System.out.println("Temp spk file location : "
					+ tempSpk.getAbsolutePath());
			tempSpk.deleteOnExit();
			fileOutputStream = new FileOutputStream(tempSpk);

			byte[] buf = new byte[2048];
			int len = 0;

			// Copies in 2048-byte chunks until read returns -1.
			while ((len = in.read(buf)) != -1) {
				fileOutputStream.write(buf, 0, len);
			}
			// The finally block still runs after this return, so the file is fully closed before
			// the caller uses it.
			return tempSpk;
		} catch (MiningResultExceptionHolder mrhe) {
			mrhe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			// Resources close in the order local file, local stream, server stream, then the
			// mining result interface. Each close has its own try, so one failing close does not
			// skip the others.
			if (fileOutputStream != null) {
				try {
					System.out
							.println("MiningResultsWIPImpl close fileOutputStream");
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (in != null) {
				try {
					System.out.println("MiningResultsWIPImpl close inputStream");

					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (mrInterface != null) {
				try {
					System.out
							.println("MiningResultsWIPImpl close BinaryStream");
					// Called even when opening failed and streamKey is still null.
					mrInterface.closeBinaryStream(streamKey);
				} catch (MiningResultExceptionHolder e) {
					e.printStackTrace();
				}
				try {
					System.out
							.println("MiningResultsWIPImpl close miningresult stateful bean");
					mrInterface.close();
				} catch (MiningResultExceptionHolder e) {
					e.printStackTrace();
				}

			}

		}

		return null;
	}

	public MiningResults getMiningResultFromSPK(File file) {
		try {
			// Any failure while reading the package is printed and yields null instead of a thrown
			// error.
			return new MiningResultsWIPImpl(file);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private static String EMNOTES_DIAGRAM_LAYOUT = "Diagram Layout";
	
	/**
	 * Get the EM Note with the specified name
	 * @param name note name
	 * @return note string
	 */
	private String getEMNote(String name) {
		List<NameValuePair> notes = this._mrDTO.getEmNotes();
		for (NameValuePair note : notes) {
			// Names match case-insensitively and the first matching note wins; "" is returned when
			// none matches.
			if (name.equalsIgnoreCase(note.getName())) {
				return note.getValue();
			}
		}
		return "";
	}

}
