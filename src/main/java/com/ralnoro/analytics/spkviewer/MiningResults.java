package com.ralnoro.analytics.spkviewer;

import com.ralnoro.analytics.spkviewer.retrieve.spk.EMResultPackage;

import java.io.InputStream;
import java.io.Reader;
import java.util.Collection;
import java.util.Map;

/**
 * This interface defines set of protocols for a Mining Results object. <br>
 * 
 */

public interface MiningResults
{
	/**
	 * Constant for the content of the pmml tag in a SPK.
	 */
	final static String PREDICTIVE_MODEL_SIGNATURE = "Prediction";

	/**
	 * The name of the Repository property used in the Properties object.
	 */
	final static String REPOSITORY_PROP_NAME = "Repository";

	/**
	 * The name of the Target property used in the Properties object.
	 */
	final static String TARGET_PROP_NAME = "Target";
	
	/**
	 * Rating property of the defined tag
	 */
	final static String RATING = "rating";
	
	/**
	 * Subject property of the defined tag
	 */
	final static String SUBJECT = "subject";
	
	/**
	 * Description property of the defined tag
	 */
	final static String DESCRIPTION = "description";
	
	/**
	 * Defined User Attribute tag
	 */
	final static String USERATTRIBUTES = "userAttributes";
	/**
	 * The defined rating tag
	 */
	final static String DEFINED_RATING_TAG = "Rating";
	/**
	 * The defined subject tag
	 */
	final static String DEFINED_SUBJECT_TAG = "Subject";
	/**
	 * The defined user attribute tag
	 */
	final static String DEFINED_USERATTRIBUTE_TAB = "UserAttribute";

	/**
	 * Required to support compare-and-contrast mining results.
	 * 
	 * @param other_mr2A
	 *           compatible mining result to be compared to <i>this</i> one
	 * @return true: if <i>this</i> mining results supports compare-and-contrast with the given value
	 */
	boolean canCompare(MiningResults other_mr2A);

	/**
	 * Clear any temp files that this object has created.
	 */
	void deleteTempFiles();

	/**
	 * Returns a Reader for the contents of the analytics node's batch code text as a stream.
	 * 
	 * @return the Reader from which the analytics node's batch code can be read or null if one does not exist.
	 */
	Reader getBachCode();

	/**
	 * Returns a Reader for the content of an analytics node's "C" Score Code as a stream.
	 * 
	 * @return the Reader from which an analytics node's "C" Score Code can be read or null if one does not exist.
	 */
	Reader getCScoreCode();

	/**
	 * Returns an InputStream for the contents of the analytics node's "C" Score File Metadata as a stream.
	 * 
	 * @return the InputStream from which the analytics node's "C" SCore File can be read, or null if one does not exist.
	 */
	InputStream getCScoreMeta();

	/**
	 * Returns a list of metadata key values that may be compared on this Mining Result.
	 * 
	 * @return collection of keys
	 */
	Collection getComparisonKeys();

	/**
	 * Returns a list of metadata keys that may be compared between this and the given Mining Results.
	 * 
	 * @param other_results2A
	 *           comparable mining result(s) - not null
	 * @return set of metadata keys union
	 */
	Collection getComparisonKeys(MiningResults[] other_results2A);

	/**
	 * The defined rating form the property Values
	 * 
	 * @return rating list of Rating
	 */
	public Map getDefinedRating();

	/**
	 * The defined subject from the property Values
	 * 
	 * @return The subject String
	 */
	public String[] getDefinedSubject();

	/**
	 * The defined user attributes from the property values
	 * 
	 * @return The id, value, range, default Values
	 */
	public UserDefinedRegAttribute[] getDefinedUserAttributes();

	/**
	 * Returns the Description of the Registered file.
	 * 
	 * @return Description
	 */
	String getDescription();

	/**
	 * Returns the package name of the developer of the mining result.
	 * 
	 * @return package name of the implementation that created this object's mining results.
	 */
	String getDeveloper();

	/**
	 * Returns the contents of the SPK file's "DiagramXml.root" file as an XML string.
	 * 
	 * @return the contents of the "DiagramXml.root" file, as-is.
	 */
	String getDiagramXml();

	/**
	 * Returns a wrapper object that provides access to Enterprise Miner result contents.
	 * 
	 * @return Enterprise Miner result contents or null if not a product of Enterprise Miner.
	 */
	EMResultPackage getEMResultPackage();

	/**
	 * Returns the ID of this mining result.
	 * 
	 * @return Return the ID of a specific Mining result
	 */
	String getID();

	/**
	 * This method creates an InputStream from the specified key and returns the stream for reading.
	 * 
	 * @param key
	 *           key name for the specified member in the spk.
	 * @return the input stream from which the specified contents can be read.
	 */
	InputStream getInputStream(String key);

	/**
	 * Returns an InputStream for the contents of the analytics node's "J" Score File Metadata as a stream.
	 * 
	 * @return the InputStream from which the analytics node's "J" SCore File can be read, or null if one does not exist.
	 */
	InputStream getJScoreMeta();

	/**
	 * Returns a Reader for the content of an analytics node's "Score User Format" as a stream.
	 * 
	 * @return the Reader from which the analytics node's "Score User Format" can be read, or null if one does not exist.
	 */
	Reader getJScoreUserFormat();

	/**
	 * Returns an InputStream from which a "Java Score Code" class may be constructed.
	 * 
	 * @return the InputStream from which a Java class may be loaded, or null if one does not exist.
	 */
	InputStream getJavaScoreClass();

	/**
	 * Returns a Reader for the content of an analytics node's "Java Score Code" as a stream.
	 * 
	 * @return the Reader from which the analytics node's "Java Score Code" can be read, or null if one does not exist.
	 */
	Reader getJavaScoreCode();

	/**
	 * Returns the key value to used to load an SPK from a repository. Value may be null or empty if the mining result was loaded from a local file and not an SPK.
	 * 
	 * @return SPK repository key or null if not a repository retrieval.
	 */
	String getKey();

	/**
	 * Returns the local file name (or URI, if not a local file name).
	 * 
	 * @return name of local SPK file the data for which was not stored in the JVM heap. Return null othwerwise.
	 */
	String getLocalFileName();

	/**
	 * Return the mining algorithm as set by the mining result implementation, if supported.
	 * 
	 * @return "algorithmic process" (source: Mining Results Summary Tab, "Mining Algorithm" property).
	 */
	String getMiningAlgorithm();

	/**
	 * Return the mining function as set by the mining result implementation, if supported.
	 * 
	 * @return "analytic purpose" (source: Mining Results Summary Tab, "Mining Function" propety).
	 */
	String getMiningFunction();

	/**
	 * Returns a Reader for the contents of the mining results "Metadata", as an XML stream.
	 * 
	 * @return the Reader from which the contents of the mining results "Metadata" can be read.
	 */
	Reader getMiningResultXml();

	/**
	 * Returns the model node ID.
	 * 
	 * @return Model Node ID
	 */
	String getModelNodeID();

	/**
	 * Returns the name of this mining result.
	 * 
	 * @return Name of this object
	 */
	String getName();

	/**
	 * Returns the model node description.
	 * 
	 * @return Model Node Description
	 */
	String getNodeDescription();

	/**
	 * Returns the node ID.
	 * 
	 * @return Node ID
	 */
	String getNodeID();

	/**
	 * Returns the model node type.
	 * 
	 * @return Model Node Type
	 */
	String getNodeType();

	/**
	 * Returns an InputStream for the contents of the analytics node's "PMML" file as a stream.
	 * 
	 * @return the InputStream from which the analytics node's "pmmlFile" can be read, or null if one does not exist.
	 */
	InputStream getPMML();

	/**
	 * Returns the SPK file's Properties object
	 * 
	 * @return SPK's properties
	 */
	Map getProperties();

	/**
	 * The rating of this registered file
	 * 
	 * @return Rating
	 */
	String getRating();

	/**
	 * Return the list of repository paths to which model resources have been registered.
	 * 
	 * @return list of URI's to model repositories
	 */
	String[] getRegisteredRepos();

	/**
	 * This method creates an InputStream for the report metadata enclosed in the spk file as a stream.
	 * 
	 * @return the InputStream from which the report metadata can be read, or null if one does not exist.
	 */
	InputStream getReportMetaData();

	/**
	 * The repository key for this registered file
	 * 
	 * @return The Repository Key
	 */
	String getRepositoryKey();

	/**
	 * Returns a Reader for the content of an analytics node's SAS format code as a stream.
	 * 
	 * @return the Reader from which an analytics node's SAS format code can be read, or null if one does not exist.
	 */
	Reader getSasFormatCode();

	/**
	 * Returns a Reader for the content of an analytics node's SAS macro code as a stream.
	 * 
	 * @return the Reader from which an analytics node's SAS macro code can be read, or null if one does not exist.
	 */
	Reader getSasMacroCode();

	/**
	 * Returns a Reader for the content of an analytics node's "SAS Scoring File" as a stream.
	 * 
	 * @return the Reader from which an analytics node's "SAS Scoring File" can be read, or null if one does not exist.
	 */
	Reader getSasScoreCode();

	/**
	 * Get Session ID
	 * 
	 * @return The session id
	 */
	String getSessionId();

	/**
	 * Returns an InputStream to the contents of the .SPK file in .ZIP format.
	 * 
	 * @return stream to Zip or null if unavailable
	 */

	InputStream getSpkFileAsStream();

	/**
	 * This method gets the name of the .SPK file from which the contents were read.<br>
	 * 
	 * @return String name of the .SPK file (or null if none).
	 */
	String getSpkFileName();

	/**
	 * Returns the subject of this registered file
	 * 
	 * @return The subject of this registered file
	 */

	String getSubject();

	/**
	 * Returns a collection of Target objects
	 * 
	 * @return target(s)
	 */

	Target[] getTarget();

	/**
	 * Returns a Reader for the entry name.
	 * 
	 * @param entryName
	 * @return Reader a Reader for the given entry name
	 */
	Reader getTextEntry(String entryName);

	/**
	 * Returns the mining result creation time in the locale format.
	 * 
	 * @return String Date
	 */
	String getTime();

	/**
	 * @return The workspace name
	 */
	String getWorkSpaceName();

	/**
	 * Returns true if a .SPK file was loaded entirely into the JVM heap. Returns false if any part of the data has been saved in a local file.
	 * 
	 * @return Return true if all of the mining result's data is in the JVM heap.
	 */
	boolean hasSpk();

	/**
	 * Returns true if the mining result is registered in the given repository.
	 */
	boolean isRegistered(String repository);

	/**
	 * Sets the provider used to access the SPK file.
	 */
	void setProvider(MiningResultsProvider provider);

	/**
	 * set the rating
	 * 
	 * @param value
	 *           The rating value
	 */
	public void setRating(String value);

	/**
	 * Set the subject for this registered file
	 * 
	 * @param newSubject
	 *           The subject of this registered file
	 */
	public void setSubject(String newSubject);

	/**
	 * Returns the creator of the model
	 * 
	 * @return The name of the person
	 */
	public String getCreatedBy();

	/**
	 * @return The server repository for the model
	 */
	public String getRepository();

	/**
	 * Set the Registered name and update the repository as well.
	 * 
	 * @param modelName
	 *           The Registered name
	 */
	public void updateModelRepos(String modelName);

	/**
	 * Stores the SPK file in a WebDAV location.
	 * 
	 * @return true if the file was stored
	 */
	boolean addSpkFileToWebDav(String name, String url, String pwd);

}
