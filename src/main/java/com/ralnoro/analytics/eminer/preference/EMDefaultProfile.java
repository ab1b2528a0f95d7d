/*
 * Seeds a user's SAS profile with default interface and project preferences once, then reads and
 * writes single attributes through it. The constructor calls init, which fetches the SAS profile
 * and checks whether JScore already holds a non-blank value. Only if it does not, init writes
 * every user and project default and persists the profile. The same keys and values appear three
 * times, as the static key lists, the setAttributeValue calls and the static default maps, so a
 * new preference has to be added to all three to keep them in step.
 */
package com.ralnoro.analytics.eminer.preference;

import com.ralnoro.preferences.SASProfileInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.ProfileInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMDefaultProfile implements EMDefaultProfileInterface {
	
	/**
	 * Root of the user's profiles; the SAS profile is taken from it, and persist saves through it.
	 */
	private ProfileInterface _rootUser;
	/**
	 * Set by init, which the constructor calls, so the preference methods can read through it
	 * after construction.
	 */
	private SASProfileInterface _sasProfile;
	/**
	 * Static and shared by all instances; holds the 22 user keys in the order addUserPreference
	 * seeds them.
	 */
	private static List<String> _userProfile = new ArrayList<String>();
	/**
	 * The 5 project keys; JScore among them is the value isEMPreferenceInit checks to tell whether
	 * defaults were written.
	 */
	private static List<String> _projProfile = new ArrayList<String>();
	
	static {
		_userProfile.add("Variables.WindowGeometry");
		_userProfile.add("TableBrowse.WindowGeometry");
		_userProfile.add("DataExplorer.WindowGeometry");
		_userProfile.add("Results.WindowGeometry");
		_userProfile.add("WindowGeometry");
		_userProfile.add("HelpBroker.WindowGeometry");
		_userProfile.add("DividerLocation1");
		_userProfile.add("DividerLocation2");
		_userProfile.add("DividerLocation3");
		_userProfile.add("LookAndFeel");
		_userProfile.add("PropertySheetToolTips");
		_userProfile.add("ToolsPaletteToolTips");
		_userProfile.add("SampleMethod");
		_userProfile.add("SampleFetchSize");
		_userProfile.add("PropertySheetView");
		_userProfile.add("CodeNodeEditor.split.pane.state");
		_userProfile.add("CodeNodeScoreCodeEditor.split.pane.state");
		_userProfile.add("RuleSelector.split.pane.state");
		_userProfile.add("fromulabuilder.splitpane..state");
		_userProfile.add("MRUCapacity");
		_userProfile.add("MRU");
		_userProfile.add("LogOutputLineNumbers");
		
		_projProfile.add("JScore");
		_projProfile.add("CScore");
		_projProfile.add("GridProcessing");
		_projProfile.add("JavaPackageName");
		_projProfile.add("SampleRandomSeed");
	}

	
	/**
	 * Construction runs init, so any failure reading or writing the profile surfaces from the
	 * constructor.
	 */
	public EMDefaultProfile(ProfileInterface userRoot) throws Exception {
		_rootUser = userRoot;
		init();
	}
	
	@Override
	public void changePreference(String key, String value) throws RemoteException {
		_sasProfile.setAttributeValue(key, value);
	}
	
	@Override
	public String getPreference(String key) throws RemoteException, ServiceException {
		return _sasProfile.getAttributeValue(key);
	}
	
	@Override
	public Map getPreferences() throws RemoteException, ServiceException {
		return _sasProfile.getAllAttributes("SAS");
	}
	
	@Override
	public void init() throws Exception {
		// The profile must be fetched first, because the check below reads through it.
		_sasProfile = (SASProfileInterface) _rootUser.getProfile("SAS");
		if (isEMPreferenceInit())
			return;
		
		addUserPreference();
		addProjectPreference();
		// Persisting once, after both groups are set, saves all seeded defaults together.
		persist();
	}
	
	@Override
	public void persist() throws RemoteException, ServiceException {
		// Saves the profile stored under the name SAS through the root user object.
		_rootUser.persist("SAS", false);
	}
	
	/**
	 * Returns the static list itself, so a change made by one caller is seen by every caller.
	 */
	public static List<String> getUserPreferenceList() {
		return _userProfile;
	}
	
	public static List<String> getProjectPreferenceList() {
		return _projProfile;
	}
	
	private void addUserPreference() throws RemoteException {
		_sasProfile.setAttributeValue("Variables.WindowGeometry","0.75x0.75-1-1");
		_sasProfile.setAttributeValue("TableBrowse.WindowGeometry","0.5x0.5-1-1");
		_sasProfile.setAttributeValue("DataExplorer.WindowGeometry","0.75x0.75-1-1");
		_sasProfile.setAttributeValue("Results.WindowGeometry","0.75x0.75-1-1");
		_sasProfile.setAttributeValue("WindowGeometry","0.75x0.75-1-1");
		_sasProfile.setAttributeValue("HelpBroker.WindowGeometry","0.75x0.75-1-1");
		_sasProfile.setAttributeValue("DividerLocation1","190");
		_sasProfile.setAttributeValue("DividerLocation2","350");
		_sasProfile.setAttributeValue("DividerLocation3","300");
		_sasProfile.setAttributeValue("LookAndFeel","System");
		_sasProfile.setAttributeValue("PropertySheetToolTips","Y");
		_sasProfile.setAttributeValue("ToolsPaletteToolTips","NAME_DESCRIPTION");
		_sasProfile.setAttributeValue("SampleMethod","FIRSTN");
		_sasProfile.setAttributeValue("SampleFetchSize","DEFAULT");
		_sasProfile.setAttributeValue("PropertySheetView","Basic");
		_sasProfile.setAttributeValue("CodeNodeEditor.split.pane.state","");
		_sasProfile.setAttributeValue("CodeNodeScoreCodeEditor.split.pane.state","");
		_sasProfile.setAttributeValue("RuleSelector.split.pane.state","<Splits selectedTab=\"0\"></Splits>");
		_sasProfile.setAttributeValue("fromulabuilder.splitpane..state","<Splits selectedTab=\"0\"></Splits>");
		_sasProfile.setAttributeValue("MRUCapacity","5");
		_sasProfile.setAttributeValue("MRU",",");	
		_sasProfile.setAttributeValue("LogOutputLineNumbers","10000");
	}
	
	private void addProjectPreference() throws RemoteException {
		_sasProfile.setAttributeValue("JScore","Y");
		_sasProfile.setAttributeValue("CScore","Y");
		_sasProfile.setAttributeValue("GridProcessing","N");
		_sasProfile.setAttributeValue("JavaPackageName","");
		_sasProfile.setAttributeValue("SampleRandomSeed","12345");
	}
	
	/**
	 * Builds a new map on each call, so callers may change it freely; its values match those set
	 * in addUserPreference.
	 */
	public static Map<String, String> getUserPreference() {
		Map<String, String> props = new HashMap<String, String>();
		props.put("Variables.WindowGeometry","0.75x0.75-1-1");
		props.put("TableBrowse.WindowGeometry","0.5x0.5-1-1");
		props.put("DataExplorer.WindowGeometry","0.75x0.75-1-1");
		props.put("Results.WindowGeometry","0.75x0.75-1-1");
		props.put("WindowGeometry","0.75x0.75-1-1");
		props.put("HelpBroker.WindowGeometry","0.75x0.75-1-1");
		props.put("DividerLocation1","190");
		props.put("DividerLocation2","350");
		props.put("DividerLocation3","300");
		props.put("LookAndFeel","System");
		props.put("PropertySheetToolTips","Y");
		props.put("ToolsPaletteToolTips","NAME_DESCRIPTION");
		props.put("SampleMethod","FIRSTN");
		props.put("SampleFetchSize","DEFAULT");
		props.put("PropertySheetView","Basic");
		props.put("CodeNodeEditor.split.pane.state","");
		props.put("CodeNodeScoreCodeEditor.split.pane.state","");
		props.put("RuleSelector.split.pane.state","<Splits selectedTab=\"0\"></Splits>");
		props.put("fromulabuilder.splitpane..state","<Splits selectedTab=\"0\"></Splits>");
		props.put("MRUCapacity","5");
		props.put("MRU",",");	
		props.put("LogOutputLineNumbers","10000");	
		
		return props;
	}
	
	/**
	 * A new map on each call, holding the same five values that addProjectPreference writes.
	 */
	public static Map<String, String> getProjectPreference() {
		Map<String, String> props = new HashMap<String, String>();
		props.put("JScore","Y");
		props.put("CScore","Y");
		props.put("GridProcessing","N");
		props.put("JavaPackageName","");
		props.put("SampleRandomSeed","12345");
		
		return props;
	}
	
	private boolean isEMPreferenceInit() {
		boolean init = false;
		try {
			// An empty read counts as not initialized, so init writes every default again; a
			// failed read is passed on so no saved value is overwritten.
			String jscore = getPreference("JScore");
			// A value of only whitespace counts as unset; for example, two spaces trim to length
			// 0.
			if (jscore != null && jscore.trim().length() > 0)
				init = true;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return init;
	}
	
}
