package com.ralnoro.analytics.modelmanager.dto;

import java.io.Serializable;

/**
 * Unlike IndbInfoDTO this class carries no JAXB annotations and is only Java-serializable; every
 * field starts at null, 0 or false until set.
 */
public class PublishToHadoopDTO implements Serializable {
	/**
	 * Changing this value breaks deserialization of instances written with the old one.
	 */
	private static final long serialVersionUID = 1L;

	private String hdfsServer;
	/**
	 * Ports are plain ints with no range check; an unset port reads as 0.
	 */
	private int hdfsPort;
	private String mrServer;
	private int mrPort;
	private String hdfsPath;
	private String user;
	private String password;
	private String trainTable;
	
	/**
	 * The action field starts at 0, which equals ACTION_PUBLISH, so a new instance publishes
	 * unless setAction(ACTION_DROP) is called.
	 */
	public static final int ACTION_PUBLISH = 0;
    public static final int ACTION_DROP = 1;
    private int action;
    private boolean autoValidate;
    private boolean keepOnFailure;
    private boolean verbose;
    private boolean useModelInput;
    private boolean replaceExist;
    private String publishName;
    private String publishNotes;
    /**
     * sampleSize is not range-checked; zero and negative values are stored as given.
     */
    private int sampleSize;

	/**
	 * @return the hdfsServer
	 */
	public String getHdfsServer() {
		return hdfsServer;
	}

	/**
	 * @param hdfsServer the hdfsServer to set
	 */
	public void setHdfsServer(String hdfsServer) {
		this.hdfsServer = hdfsServer;
	}

	/**
	 * @return the hdfsPort
	 */
	public int getHdfsPort() {
		return hdfsPort;
	}

	/**
	 * @param hdfsPort the hdfsPort to set
	 */
	public void setHdfsPort(int hdfsPort) {
		this.hdfsPort = hdfsPort;
	}

	/**
	 * @return the mrServer
	 */
	public String getMrServer() {
		return mrServer;
	}

	/**
	 * @param mrServer the mrServer to set
	 */
	public void setMrServer(String mrServer) {
		this.mrServer = mrServer;
	}

	/**
	 * @return the mrPort
	 */
	public int getMrPort() {
		return mrPort;
	}

	/**
	 * @return the trainTable
	 */
	public String getTrainTable() {
		return trainTable;
	}

	/**
	 * @param trainTable the trainTable to set
	 */
	public void setTrainTable(String trainTable) {
		this.trainTable = trainTable;
	}

	/**
	 * @param mrPort the mrPort to set
	 */
	public void setMrPort(int mrPort) {
		this.mrPort = mrPort;
	}

	/**
	 * @return the hdfsPath
	 */
	public String getHdfsPath() {
		return hdfsPath;
	}

	/**
	 * @param hdfsPath the hdfsPath to set
	 */
	public void setHdfsPath(String hdfsPath) {
		this.hdfsPath = hdfsPath;
	}

	/**
	 * @return the action
	 */
	public int getAction() {
		return action;
	}

	/**
	 * @param action the action to set
	 */
	public void setAction(int action) {
		// Any other code, for example 2, throws IllegalArgumentException and leaves the current
		// action unchanged. Java deserialization writes the field directly and does not pass
		// through this check.
		if ((action != ACTION_PUBLISH) && (action != ACTION_DROP)) {
			throw new IllegalArgumentException("Use ACTION_PUBLISH or ACTION_DROP instead.");
        }
        this.action = action;
	}

	/**
	 * @return the autoValidate
	 */
	public boolean isAutoValidate() {
		return autoValidate;
	}

	/**
	 * @param autoValidate the autoValidate to set
	 */
	public void setAutoValidate(boolean autoValidate) {
		this.autoValidate = autoValidate;
	}

	/**
	 * @return the keepOnFailure
	 */
	public boolean isKeepOnFailure() {
		return keepOnFailure;
	}

	/**
	 * @param keepOnFailure the keepOnFailure to set
	 */
	public void setKeepOnFailure(boolean keepOnFailure) {
		this.keepOnFailure = keepOnFailure;
	}

	/**
	 * @return the verbose
	 */
	public boolean isVerbose() {
		return verbose;
	}

	/**
	 * @param verbose the verbose to set
	 */
	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}

	/**
	 * @return the publishName
	 */
	public String getPublishName() {
		return publishName;
	}

	/**
	 * @param publishName the publishName to set
	 */
	public void setPublishName(String publishName) {
		this.publishName = publishName;
	}

	/**
	 * @return the publishNotes
	 */
	public String getPublishNotes() {
		return publishNotes;
	}

	/**
	 * @param publishNotes the publishNotes to set
	 */
	public void setPublishNotes(String publishNotes) {
		this.publishNotes = publishNotes;
	}

	/**
	 * @return the user
	 */
	public String getUser() {
		return user;
	}

	/**
	 * @param user the user to set
	 */
	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return the useModelInput
	 */
	public boolean isUseModelInput() {
		return useModelInput;
	}

	/**
	 * @param useModelInput the useModelInput to set
	 */
	public void setUseModelInput(boolean useModelInput) {
		this.useModelInput = useModelInput;
	}

	/**
	 * @return the sampleSize
	 */
	public int getSampleSize() {
		return sampleSize;
	}

	/**
	 * @param sampleSize the sampleSize to set
	 */
	public void setSampleSize(int sampleSize) {
		this.sampleSize = sampleSize;
	}

	public boolean isReplaceExist() {
		return replaceExist;
	}

	public void setReplaceExist(boolean replaceExist) {
		this.replaceExist = replaceExist;
	}
}
