/*
 * Presents a mining-results package read from a file on this machine as a MiningResults tied to a
 * client session id. The constructor builds a MiningResultsWIPImpl from the package path. Every
 * interface method except getSessionId forwards to that delegate, so all package state and temp
 * files live there. getSessionId answers from the id given to the constructor. getEMResultPackage
 * with session arguments drops them and calls the delegate's no-argument form, while the other
 * session-taking getters pass their arguments through unchanged. Neither field has a setter, so a
 * different package or session needs a new instance.
 */
package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.impl.MiningResultsWIPImpl;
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
 * Mining results read from a package file of this machine, in a session of the client.
 */
public class MiningResultsImpl implements MiningResults {

	/**
	 * Kept only here and returned by getSessionId; the delegate is never given it.
	 */
	private final String sessionId;
	/**
	 * Built once in the constructor from the package file; every member except getSessionId reads
	 * or changes state through it.
	 */
	private final MiningResultsWIPImpl delegate;

	/**
	 * @param sessionId the client's session
	 * @param spkPath the package file
	 * @throws Exception where the file is no package of mining results
	 */
	public MiningResultsImpl(String sessionId, String spkPath) throws Exception {
		// sessionId is stored first; should the delegate fail, the exception leaves the
		// constructor and no half-built instance is returned.
		this.sessionId = sessionId;
		try {
			// The path is turned into a File without checks; whether it exists or holds a package
			// is decided by MiningResultsWIPImpl.
			delegate = new MiningResultsWIPImpl(new java.io.File(spkPath));
		} catch (Exception e) {
			// Exceptions are rethrown as they are, so callers see the delegate's own type and
			// message.
			throw e;
		} catch (Throwable t) {
			// Any other Throwable, such as an Error, is wrapped in a checked Exception keeping its
			// message and cause, so the throws clause covers every failure of construction.
			throw new Exception(t.getMessage(), t);
		}
	}

	public String getID() {
		return delegate.getID();
	}

	public String getKey() {
		return delegate.getKey();
	}

	public String getName() {
		return delegate.getName();
	}

	public String getDescription() {
		return delegate.getDescription();
	}

	public String getDeveloper() {
		return delegate.getDeveloper();
	}

	public String getCreatedBy() {
		return delegate.getCreatedBy();
	}

	public String getTime() {
		return delegate.getTime();
	}

	public String getMiningAlgorithm() {
		return delegate.getMiningAlgorithm();
	}

	public String getMiningFunction() {
		return delegate.getMiningFunction();
	}

	public String getModelNodeID() {
		return delegate.getModelNodeID();
	}

	public String getNodeID() {
		return delegate.getNodeID();
	}

	public String getNodeType() {
		return delegate.getNodeType();
	}

	public String getNodeDescription() {
		return delegate.getNodeDescription();
	}

	public String getModelKey() {
		return delegate.getModelKey();
	}

	public String getScoreCodeType() {
		return delegate.getScoreCodeType();
	}

	public String getVersion() {
		return delegate.getVersion();
	}

	public String getOutfit() {
		return delegate.getOutfit();
	}

	/**
	 * Answers from the constructor's argument, not from the package, so two instances over the
	 * same file may report different session ids.
	 */
	public String getSessionId() {
		return sessionId;
	}

	public String getWorkSpaceName() {
		return delegate.getWorkSpaceName();
	}

	/**
	 * Passes the session arguments through unchanged; getEMResultPackage below is the one form
	 * here that drops them.
	 */
	public String getDiagramXml(Object sas, String userid, String password) {
		return delegate.getDiagramXml(sas, userid, password);
	}

	public String getDiagramXml() {
		return delegate.getDiagramXml();
	}

	public Target[] getTarget() {
		return delegate.getTarget();
	}

	public Map getTargetStat() {
		return delegate.getTargetStat();
	}

	public MiningRelationalTable getInputTableMetadata() {
		return delegate.getInputTableMetadata();
	}

	public MiningRelationalTable getOutputTableMetaadata() {
		return delegate.getOutputTableMetaadata();
	}

	public MiningRelationalTable getTargetTableMetadata() {
		return delegate.getTargetTableMetadata();
	}

	public Map getProperties() {
		return delegate.getProperties();
	}

	public PropertyDescriptor getPropertyDescriptor(String propertyName) {
		return delegate.getPropertyDescriptor(propertyName);
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		return delegate.getPropertyDescriptors();
	}

	public String getMRMetadataId() {
		return delegate.getMRMetadataId();
	}

	public void setClientLocale(Locale locale) {
		delegate.setClientLocale(locale);
	}

	/**
	 * The other results go to the delegate as given, whatever their implementation.
	 */
	public boolean canCompare(MiningResults other) {
		return delegate.canCompare(other);
	}

	public Collection getComparisonKeys() {
		return delegate.getComparisonKeys();
	}

	public Collection getComparisonKeys(MiningResults[] others) {
		return delegate.getComparisonKeys(others);
	}

	public Map getDefinedRating() {
		return delegate.getDefinedRating();
	}

	public String[] getDefinedSubject() {
		return delegate.getDefinedSubject();
	}

	public UserDefinedRegAttribute[] getDefinedUserAttributes() {
		return delegate.getDefinedUserAttributes();
	}

	public String getRating() {
		return delegate.getRating();
	}

	public void setRating(String rating) {
		delegate.setRating(rating);
	}

	public String getSubject() {
		return delegate.getSubject();
	}

	public void setSubject(String subject) {
		delegate.setSubject(subject);
	}

	public String getRepository() {
		return delegate.getRepository();
	}

	public String getRepositoryKey() {
		return delegate.getRepositoryKey();
	}

	public String[] getRegisteredRepos() {
		return delegate.getRegisteredRepos();
	}

	public boolean isRegistered(String repositoryId) {
		return delegate.isRegistered(repositoryId);
	}

	public void updateModelRepos(String repositoryId) {
		delegate.updateModelRepos(repositoryId);
	}

	/**
	 * Besides the constructor and delete, the only member here that declares a checked exception;
	 * MiningResultExceptionHolder from the delegate passes through.
	 */
	public String registerMiningResult(MiningProjectPath path, MiningResultServiceInterface mrs, Map<String, String> parameters) throws MiningResultExceptionHolder {
		return delegate.registerMiningResult(path, mrs, parameters);
	}

	/**
	 * Credentials and WebDAV URL go to the delegate unchanged, and its returned String is handed
	 * back as is.
	 */
	public String registerMiningResult(Map userAttributes, String name, String folderPath, String webDavUrl, String userId,
			String password) {
		return delegate.registerMiningResult(userAttributes, name, folderPath, webDavUrl, userId, password);
	}

	public String addSpkFileToWebDav(String webDavUrl, String userId, String password) {
		return delegate.addSpkFileToWebDav(webDavUrl, userId, password);
	}

	public String getWebDavFileName() {
		return delegate.getWebDavFileName();
	}

	public void setWebDavFileName(String webDavFileName) {
		delegate.setWebDavFileName(webDavFileName);
	}

	public String saveMetaXML(String workspaceId, String nodeId, String metaPath) {
		return delegate.saveMetaXML(workspaceId, nodeId, metaPath);
	}

	public boolean hasSpk() {
		return delegate.hasSpk();
	}

	public String getSpkFileName() {
		return delegate.getSpkFileName();
	}

	public String getLocalFileName() {
		return delegate.getLocalFileName();
	}

	/**
	 * Unlike getEMResultPackage, this form hands the session arguments to the delegate.
	 */
	public String getLocalFileName(Object sas, String userid, String password) {
		return delegate.getLocalFileName(sas, userid, password);
	}

	public File getMiningResultSPKToLocal() {
		return delegate.getMiningResultSPKToLocal();
	}

	/**
	 * Returns another MiningResults built by the delegate from the given file; this instance keeps
	 * its own package and session id.
	 */
	public MiningResults getMiningResultFromSPK(File file) {
		return delegate.getMiningResultFromSPK(file);
	}

	public EMResultPackage getEMResultPackage() {
		return delegate.getEMResultPackage();
	}

	/**
	 * The package is the local file: no session is needed to read it.
	 */
	public EMResultPackage getEMResultPackage(Object sas, String userid, String password) {
		// Only the delegate's no-argument form is called, so a SASService passed by the caller is
		// never touched.
		return delegate.getEMResultPackage();
	}

	public Reader getMiningResultXml() {
		return delegate.getMiningResultXml();
	}

	/**
	 * This and the following entry getters forward key and session arguments unchanged and return
	 * whatever stream or reader the delegate opens.
	 */
	public InputStream getSpkFileAsStream(Object sas, String userid, String password) {
		return delegate.getSpkFileAsStream(sas, userid, password);
	}

	public InputStream getInputStream(String key, Object sas, String userid, String password) {
		return delegate.getInputStream(key, sas, userid, password);
	}

	public Reader getTextEntry(String key, Object sas, String userid, String password) {
		return delegate.getTextEntry(key, sas, userid, password);
	}

	public Reader getBachCode(Object sas, String userid, String password) {
		return delegate.getBachCode(sas, userid, password);
	}

	public Reader getSasScoreCode(Object sas, String userid, String password) {
		return delegate.getSasScoreCode(sas, userid, password);
	}

	public Reader getSasFormatCode(Object sas, String userid, String password) {
		return delegate.getSasFormatCode(sas, userid, password);
	}

	public Reader getSasMacroCode(Object sas, String userid, String password) {
		return delegate.getSasMacroCode(sas, userid, password);
	}

	public Reader getCScoreCode(Object sas, String userid, String password) {
		return delegate.getCScoreCode(sas, userid, password);
	}

	public InputStream getCScoreMeta(Object sas, String userid, String password) {
		return delegate.getCScoreMeta(sas, userid, password);
	}

	public Reader getJavaScoreCode(Object sas, String userid, String password) {
		return delegate.getJavaScoreCode(sas, userid, password);
	}

	public InputStream getJavaScoreClass(Object sas, String userid, String password) {
		return delegate.getJavaScoreClass(sas, userid, password);
	}

	public InputStream getJScoreMeta(Object sas, String userid, String password) {
		return delegate.getJScoreMeta(sas, userid, password);
	}

	public Reader getJScoreUserFormat(Object sas, String userid, String password) {
		return delegate.getJScoreUserFormat(sas, userid, password);
	}

	public InputStream getPMML(Object sas, String userid, String password) {
		return delegate.getPMML(sas, userid, password);
	}

	public InputStream getReportMetaData(Object sas, String userid, String password) {
		return delegate.getReportMetaData(sas, userid, password);
	}

	public void setProvider(MiningResultsProvider provider) {
		delegate.setProvider(provider);
	}

	/**
	 * The three declared exception types all come from the delegate; nothing is caught here.
	 */
	public void delete() throws ApplicationException, PlatformException, MiningResultsDeleteException {
		delegate.delete();
	}

	/**
	 * The temp files belong to the delegate, so this object has none of its own to remove.
	 */
	public void deleteTempFiles() {
		delegate.deleteTempFiles();
	}

	/**
	 * Shows the delegate's text; the session id kept here is not added.
	 */
	public String toString() {
		return delegate.toString();
	}
}
