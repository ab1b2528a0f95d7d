package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.components.PropertiesBean;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.analytics.eminer.miningresult.MiningRelationalTable;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;

/**
 * The results of a modelling node (a model package): what describes the model (names, node,
 * algorithm, function, targets, tables), its score code and the other entries of its package,
 * its registration in model repositories and the attributes given there.
 * <p>
 * The members taking a SAS session (a SASService, or the project's SASWorkspace), user id and
 * password read the package through that session; a package read from a local file needs none of
 * them (pass null).
 */
public interface MiningResults extends PropertiesBean {

	/** Content of the pmml tag of a predictive model's package. */
	final static String PREDICTIVE_MODEL_SIGNATURE = "Prediction";
	/** Name of the Repository property. */
	final static String REPOSITORY_PROP_NAME = "Repository";
	/** Name of the Target property. */
	final static String TARGET_PROP_NAME = "Target";
	final static String RATING = "rating";
	final static String SUBJECT = "subject";
	final static String DESCRIPTION = "description";
	final static String USERATTRIBUTES = "userAttributes";
	final static String DEFINED_RATING_TAG = "Rating";
	final static String DEFINED_SUBJECT_TAG = "Subject";
	final static String DEFINED_USERATTRIBUTE_TAB = "UserAttribute";

	// ---- what describes the results

	public String getID();

	public String getKey();

	public String getName();

	public String getDescription();

	public String getDeveloper();

	public String getCreatedBy();

	public String getTime();

	public String getMiningAlgorithm();

	public String getMiningFunction();

	public String getModelNodeID();

	public String getNodeID();

	public String getNodeType();

	public String getNodeDescription();

	public String getModelKey();

	public String getScoreCodeType();

	public String getVersion();

	public String getOutfit();

	public String getSessionId();

	/**
	 * @return the name of the diagram whose node made the results
	 */
	public String getWorkSpaceName();

	public String getDiagramXml();

	/**
	 * @return the XML of the diagram that made the results, read through the session
	 */
	public String getDiagramXml(Object sas, String userid, String password);

	public Target[] getTarget();

	public Map getTargetStat();

	public MiningRelationalTable getInputTableMetadata();

	public MiningRelationalTable getOutputTableMetaadata();

	public MiningRelationalTable getTargetTableMetadata();

	public Map getProperties();

	public PropertyDescriptor getPropertyDescriptor(String propertyName);

	public PropertyDescriptor[] getPropertyDescriptors();

	/**
	 * @return the id of the results' metadata object (empty where it has none)
	 */
	public String getMRMetadataId();

	public void setClientLocale(Locale locale);

	// ---- comparison

	/**
	 * @return whether these results and the other can be compared
	 */
	public boolean canCompare(MiningResults other);

	public Collection getComparisonKeys();

	public Collection getComparisonKeys(MiningResults[] others);

	// ---- registration

	public Map getDefinedRating();

	public String[] getDefinedSubject();

	public UserDefinedRegAttribute[] getDefinedUserAttributes();

	public String getRating();

	public void setRating(String rating);

	public String getSubject();

	public void setSubject(String subject);

	public String getRepository();

	public String getRepositoryKey();

	public String[] getRegisteredRepos();

	public boolean isRegistered(String repositoryId);

	public void updateModelRepos(String repositoryId);

	public String registerMiningResult(MiningProjectPath path, MiningResultServiceInterface mrs, Map<String, String> parameters)
			throws MiningResultExceptionHolder;

	public String registerMiningResult(Map userAttributes, String name, String folderPath, String webDavUrl, String userId,
			String password);

	public String addSpkFileToWebDav(String webDavUrl, String userId, String password);

	public String getWebDavFileName();

	public void setWebDavFileName(String webDavFileName);

	/**
	 * Writes the results' metadata of the node to the path.
	 */
	public String saveMetaXML(String workspaceId, String nodeId, String metaPath);

	// ---- the package

	public boolean hasSpk();

	public String getSpkFileName();

	public String getLocalFileName();

	public String getLocalFileName(Object sas, String userid, String password);

	public File getMiningResultSPKToLocal();

	public MiningResults getMiningResultFromSPK(File file);

	public EMResultPackage getEMResultPackage();

	public EMResultPackage getEMResultPackage(Object sas, String userid, String password);

	public Reader getMiningResultXml();

	public InputStream getSpkFileAsStream(Object sas, String userid, String password);

	public InputStream getInputStream(String key, Object sas, String userid, String password);

	public Reader getTextEntry(String key, Object sas, String userid, String password);

	public Reader getBachCode(Object sas, String userid, String password);

	public Reader getSasScoreCode(Object sas, String userid, String password);

	public Reader getSasFormatCode(Object sas, String userid, String password);

	public Reader getSasMacroCode(Object sas, String userid, String password);

	public Reader getCScoreCode(Object sas, String userid, String password);

	public InputStream getCScoreMeta(Object sas, String userid, String password);

	public Reader getJavaScoreCode(Object sas, String userid, String password);

	public InputStream getJavaScoreClass(Object sas, String userid, String password);

	public InputStream getJScoreMeta(Object sas, String userid, String password);

	public Reader getJScoreUserFormat(Object sas, String userid, String password);

	public InputStream getPMML(Object sas, String userid, String password);

	public InputStream getReportMetaData(Object sas, String userid, String password);

	public void setProvider(MiningResultsProvider provider);

	// ---- life

	/**
	 * Deletes the results (and their package) on the server.
	 */
	public void delete() throws ApplicationException, PlatformException, MiningResultsDeleteException;

	/**
	 * Deletes the local copies of the package that were made.
	 */
	public void deleteTempFiles();
}
