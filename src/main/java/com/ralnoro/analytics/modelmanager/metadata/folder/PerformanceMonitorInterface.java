/*
 * Defines a performance monitor folder as an interface whose default methods keep every monitoring
 * setting as a string attribute of the folder, through the inherited getMMAttribute and
 * setMMAttribute. Each getter reverses its setter's encoding. Scalars are stored as text, booleans
 * as "true"/"false" and dates as epoch milliseconds. Lists are joined with line breaks, and record
 * lists put tab-separated fields on each line; the static lines helper splits them back.
 * initializeConditionProperties sets six default condition strings and then calls update().
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.core.Constants;
import com.ralnoro.analytics.modelmanager.metadata.ContactVO;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.PMDataSourceVO;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The interface for an object that represents a Performance Monitor Folder, 
 *  associated with an Analytical Model.
 */
public interface PerformanceMonitorInterface  extends MMFolderInterface  {
	/**
	 * The TYPE String literal used for the creation of the 
	 * (folder) object.
	 */
	static final String PERFORMANCEMONITOR_TYPE    = "PerformanceMonitor";
	
	/** @return Map - The metadata attributes of the server side object. */
	public Map<String, Object> getProperties() throws RemoteException, ServiceException;
	/** @param props - The metadata attributes, to set, on the server side 
	 *  object. */
	public void setProperties(Map<String, Object> props) 
										throws RemoteException, ServiceException;

	/** @param type - How the monitor finds its data: the tables chosen, or the newest of a library. */
	default void setDataSourceType(Constants.DataSourceType type) throws RemoteException, ServiceException {
		// A null type is stored as an empty string, which getDataSourceType reads back as
		// STATIC_DATA_SOURCE.
		setMMAttribute("DataSourceType", type == null ? "" : type.name());
	}

	// The task's settings, each kept as an attribute of the folder (lists one element a line).
	default Constants.DataSourceType getDataSourceType() throws RemoteException, ServiceException {
		String type = getMMAttribute("DataSourceType");
		// An absent or empty attribute falls back to STATIC_DATA_SOURCE. Any other text must be an
		// exact constant name, because valueOf throws IllegalArgumentException otherwise.
		return type == null || type.isEmpty() ? Constants.DataSourceType.STATIC_DATA_SOURCE : Constants.DataSourceType.valueOf(type);
	}
	default List<String> getInputVariableNames() throws RemoteException, ServiceException { return lines(getMMAttribute("InputVariableNames")); }
	/**
	 * Names are joined with "\n", so ["age","income"] is stored as "age\nincome" and read back by
	 * lines. A null list is stored as "" and reads back as an empty list. A name containing a line
	 * break would read back as two names.
	 */
	default void setInputVariableNames(List<String> names) throws RemoteException, ServiceException { setMMAttribute("InputVariableNames", names == null ? "" : String.join("\n", names)); }
	default List<String> getOutputVariableNames() throws RemoteException, ServiceException { return lines(getMMAttribute("OutputVariableNames")); }
	default void setOutputVariableNames(List<String> names) throws RemoteException, ServiceException { setMMAttribute("OutputVariableNames", names == null ? "" : String.join("\n", names)); }
	default String getCharacteristicAlertCondition() throws RemoteException, ServiceException { return getMMAttribute("CharAlert"); }
	/**
	 * Condition text is stored and returned unchanged; nothing here parses or checks it.
	 */
	default void setCharacteristicAlertCondition(String condition) throws RemoteException, ServiceException { setMMAttribute("CharAlert", condition); }
	default String getCharacteristicWarningCondition() throws RemoteException, ServiceException { return getMMAttribute("CharWarning"); }
	default void setCharacteristicWarningCondition(String condition) throws RemoteException, ServiceException { setMMAttribute("CharWarning", condition); }
	default String getStabilityAlertCondition() throws RemoteException, ServiceException { return getMMAttribute("StabAlert"); }
	default void setStabilityAlertCondition(String condition) throws RemoteException, ServiceException { setMMAttribute("StabAlert", condition); }
	default String getStabilityWarningCondition() throws RemoteException, ServiceException { return getMMAttribute("StabWarning"); }
	default void setStabilityWarningCondition(String condition) throws RemoteException, ServiceException { setMMAttribute("StabWarning", condition); }
	default String getAssessmentAlertCondition() throws RemoteException, ServiceException { return getMMAttribute("MAAlert"); }
	default void setAssessmentAlertCondition(String condition) throws RemoteException, ServiceException { setMMAttribute("MAAlert", condition); }
	default String getAssessmentWarningCondition() throws RemoteException, ServiceException { return getMMAttribute("MAWarning"); }
	default void setAssessmentWarningCondition(String condition) throws RemoteException, ServiceException { setMMAttribute("MAWarning", condition); }
	/** The default alert and warning conditions (as the monitoring wizard offers them), kept. */
	default void initializeConditionProperties() throws RemoteException, ServiceException {
		// The six setters each write one attribute, and update() is called only once, after all of
		// them.
		setCharacteristicAlertCondition("p1>5 or p25>0");
		setCharacteristicWarningCondition("p1>2");
		setStabilityAlertCondition("outputDeviation > 0.03");
		setStabilityWarningCondition("outputDeviation > 0.01");
		setAssessmentAlertCondition("(lift5Decay>0.15 and lift10Decay>0.12) or giniDecay>0.1 or ksDecay>0.1");
		setAssessmentWarningCondition("lift5Decay>0.05");
		update();
	}
	default String getDataSource() throws RemoteException, ServiceException { return getMMAttribute("DataSource"); }
	default void setDataSource(String dataSource) throws RemoteException, ServiceException { setMMAttribute("DataSource", dataSource); }
	/**
	 * The text must be a decimal long such as "5000", or Long.parseLong throws
	 * NumberFormatException; an absent or empty value gives null.
	 */
	default Date getDataCollectionDate() throws RemoteException, ServiceException { String t = getMMAttribute("DataCollectionDate"); return t == null || t.isEmpty() ? null : new Date(Long.parseLong(t)); }
	/**
	 * A null date is stored as "", which getDataCollectionDate turns back into null.
	 */
	default void setDataCollectionDate(Date date) throws RemoteException, ServiceException { setMMAttribute("DataCollectionDate", date == null ? "" : Long.toString(date.getTime())); }
	default String getDateLabel() throws RemoteException, ServiceException { return getMMAttribute("DateLabel"); }
	default void setDateLabel(String label) throws RemoteException, ServiceException { setMMAttribute("DateLabel", label); }
	/** The data sources, a line each: table, collection date (milliseconds) and report label, tab-separated. */
	default List<PMDataSourceVO> getDataSources() throws RemoteException, ServiceException {
		List<PMDataSourceVO> sources = new ArrayList<PMDataSourceVO>();
		for (String line : lines(getMMAttribute("DataSources"))) {
			// The -1 limit keeps trailing empty fields, so "t1\t\t" gives ["t1","",""]. Without
			// it, f[1] and f[2] would be out of range. Every line must still contain two tabs.
			String[] f = line.split("\t", -1);
			PMDataSourceVO vo = new PMDataSourceVO();
			vo.dataSource = f[0];
			// An empty second field means no collection date, mirroring the empty text
			// setDataSources writes for a null date.
			vo.collectionDate = f[1].isEmpty() ? null : new Date(Long.parseLong(f[1]));
			// The label comes back as "" rather than null when none was set.
			vo.reportLabel = f[2];
			sources.add(vo);
		}
		return sources;
	}
	default void setDataSources(List<PMDataSourceVO> sources) throws RemoteException, ServiceException {
		StringBuilder b = new StringBuilder();
		// Lines are joined without a trailing newline. For example, sources (t1, 5000 ms, "Q1")
		// and (t2, null date, null label) become "t1\t5000\tQ1\nt2\t\t". Fields must not contain
		// tabs or line breaks, or reading splits them wrongly.
		for (int i = 0; sources != null && i < sources.size(); i++) b.append(i == 0 ? "" : "\n").append(sources.get(i).dataSource).append('\t')
				.append(sources.get(i).collectionDate == null ? "" : Long.toString(sources.get(i).collectionDate.getTime())).append('\t').append(sources.get(i).reportLabel == null ? "" : sources.get(i).reportLabel);
		// A null or empty list stores "", which getDataSources reads back as an empty list.
		setMMAttribute("DataSources", b.toString());
	}
	/**
	 * Boolean.parseBoolean gives true only for "true" in any letter case, so an absent attribute
	 * reads as false.
	 */
	default boolean getRunScoringFlag() throws RemoteException, ServiceException { return Boolean.parseBoolean(getMMAttribute("RunScoringFlag")); }
	default void setRunScoringFlag(boolean run) throws RemoteException, ServiceException { setMMAttribute("RunScoringFlag", Boolean.toString(run)); }
	/** The contacts, a line each: e-mail address, whether alerts and whether job states go to it, tab-separated. */
	default List<ContactVO> getContacts() throws RemoteException, ServiceException {
		List<ContactVO> contacts = new ArrayList<ContactVO>();
		for (String line : lines(getMMAttribute("Contacts"))) {
			// Limit -1 keeps empty trailing fields; each line needs two tabs for f[1] and f[2] to
			// exist.
			String[] f = line.split("\t", -1);
			ContactVO contact = new ContactVO();
			contact.email = f[0];
			// Any text other than "true" in any case, including "", reads as false.
			contact.sendAlert = Boolean.parseBoolean(f[1]);
			contact.sendJobStatus = Boolean.parseBoolean(f[2]);
			contacts.add(contact);
		}
		return contacts;
	}
	default void setContacts(List<ContactVO> contacts) throws RemoteException, ServiceException {
		StringBuilder b = new StringBuilder();
		// The booleans append as "true" or "false", the exact text getContacts parses back.
		for (int i = 0; contacts != null && i < contacts.size(); i++) b.append(i == 0 ? "" : "\n").append(contacts.get(i).email).append('\t').append(contacts.get(i).sendAlert).append('\t').append(contacts.get(i).sendJobStatus);
		setMMAttribute("Contacts", b.toString());
	}
	default String getModelUUID() throws RemoteException, ServiceException { return getMMAttribute("ModelUUID"); }
	default void setModelUUID(String uuid) throws RemoteException, ServiceException { setMMAttribute("ModelUUID", uuid); }
	default String getWorkspaceServer() throws RemoteException, ServiceException { return getMMAttribute("WorkspaceServer"); }
	default void setWorkspaceServer(String server) throws RemoteException, ServiceException { setMMAttribute("WorkspaceServer", server); }
	/**
	 * An absent or non-"true" attribute means false.
	 */
	default boolean isHPUsed() throws RemoteException, ServiceException { return Boolean.parseBoolean(getMMAttribute("HPUsed")); }
	default void setIsHPUsed(boolean used) throws RemoteException, ServiceException { setMMAttribute("HPUsed", Boolean.toString(used)); }
	/** Whether the task has not been saved yet (it has no data source). */
	default boolean isFirstTimeDefine() throws RemoteException, ServiceException { return getMMAttribute("DataSource") == null; }
	default String getLibrary() throws RemoteException, ServiceException { return getMMAttribute("Library"); }
	default void setLibrary(String library) throws RemoteException, ServiceException { setMMAttribute("Library", library); }
	default String getPrefixToRemove() throws RemoteException, ServiceException { return getMMAttribute("PrefixToRemove"); }
	default void setPrefixToRemove(String prefix) throws RemoteException, ServiceException { setMMAttribute("PrefixToRemove", prefix); }
	/**
	 * Like the other flags, this is false unless the stored text is "true" in any case.
	 */
	default boolean isDashboardAuto() throws RemoteException, ServiceException { return Boolean.parseBoolean(getMMAttribute("DashboardAuto")); }
	default void setIsDashboardAuto(boolean auto) throws RemoteException, ServiceException { setMMAttribute("DashboardAuto", Boolean.toString(auto)); }

	/** The lines of an attribute's text; none for a missing or empty one. */
	static List<String> lines(String text) { return text == null || text.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(text.split("\n"))); }
}   // end interface PerformanceMonitorInterface
