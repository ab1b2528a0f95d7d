package com.ralnoro.analytics.risk.c_swing.components.env;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveString;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.StringOp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * EnvLibNameSelector is used to select a libref/dataset combination. 
 */
public class EnvLibNameSelector {

	/** current session/org **/
	protected Session _session;
	
	/** holds the selected name until the combo is created **/
	protected String _selectedName = null;
	
	/** the combo box */
	protected JComboBox _libComboBox;
	

	/**
	 * contructs a new selctor
	 * 
	 * @param session
	 */
	public EnvLibNameSelector(Session session) {
		_session = session;
	}

	/**
	 * gets the combo box
	 * 
	 * @return the combo box
	 */
	protected JComboBox getComboBox() {
		// Created lazily. destroy() drops it, so the next call builds a fresh, empty, editable
		// combo.
		if (_libComboBox != null) return _libComboBox;
		_libComboBox = new JComboBox();
		_libComboBox.setEditable(true);
		return _libComboBox;
	}
	
	/**
	 * gets the selected environment name
	 * 
	 * @return the full name (e.g. "LIB.DSNAME")
	 */
	protected String getSelectedLibname() {
		// A name saved by destroy() takes precedence over whatever the combo currently shows.
		if(_selectedName!=null){
			return _selectedName;
		}
		Object o = getComboBox().getSelectedItem();
		if (o==null) return null;
		return String.valueOf(o);
	}
	
	/**
	 * sets the combos selected name
	 * 
	 * @param name the name to select (e.g. "LIB.DSNAME")
	 */
	protected void setSelectedLibname(String name) {
		getComboBox().setSelectedItem(name);
	}
	
	/**
	 * Sets the library names in the combo box, keeping the current selection
	 * (or "WORK" if nothing is selected).
	 * 
	 * @param libnames list of library names
	 */

	protected void updateLibnameSelector(List<String> libnames) {
		
		if (libnames!=null) {
			// Sorts the caller's list in place.
			Collections.sort(libnames, StringOp.getLocaleAwareCaseInsensitiveComparator());
		}
		
		JComboBox libnameSelector = getComboBox();
		
		Object origSelection = libnameSelector.getSelectedItem();
		String selectedLibname = null;
		if(origSelection != null) {
			selectedLibname = origSelection.toString();
		} else {
			// With nothing selected, "WORK" is preselected.
			selectedLibname = "WORK";
		}
		
		CaseInsensitiveString[] libs;
		if (libnames!=null) {
			libs = new CaseInsensitiveString[libnames.size()];
			for (int i=0;i<libnames.size();i++) {
				String libname = libnames.get(i);
				libs[i] = new CaseInsensitiveString(libname);
			}
		} else {
			libs = new CaseInsensitiveString[0];
		}
		
		// Replacing the model drops the selection. Because the combo is editable, the old text is
		// restored below even when it is not among the new names.
		libnameSelector.setModel(new DefaultComboBoxModel(libs));
		
		libnameSelector.setSelectedItem(selectedLibname);
	}
	
	/**
	 * cleans up references
	 */
	public void destroy() {
		if (_libComboBox!=null) {
			Object selected = _libComboBox.getSelectedItem();
			_selectedName = selected == null ? null : String.valueOf(selected);
		}
		_libComboBox = null;
	}

	/**
	 * gets a list of valid libnames from the data layer
	 * 
	 * @return list of valid libnames.
	 * @throws RiskException if an error or failure occurs getting the list
	 */
	public List<String> getValidLibNamesFromServer() throws RiskException {
		List<String> libs = new ArrayList<String>();
		List<String> validLibs = new ArrayList<String>();
		
		libs.addAll(getSession().getWritableLibraryNames());
		for (int i=0;i<libs.size();i++) {
			// Names are trimmed before the check, and the valid ones come back sorted
			// case-insensitively.
			String libname = libs.get(i).trim();
			if (isValidLibraryName(getSession(), libname)) {
				validLibs.add(libname);
			}
		}
		Collections.sort(validLibs, StringOp.getLocaleAwareCaseInsensitiveComparator());
		return validLibs;
	}
	
	
	public Session getSession() {
		return _session;
	}

	
	/**
	 * refreshes the combo data.. 
	 * 
	 * @param libname new libname to add to the combo if it is not already present
	 */
	protected void refreshData(String libname) {
		JComboBox cb = getComboBox();
		
		ComboBoxModel model = cb.getModel();
		List<String> libs = new ArrayList<String>();
		
		// A non-empty name is merged into a non-empty combo. Otherwise the full list is loaded
		// from the server; a failure there is only printed and leaves the combo empty.
		if (model!=null && model.getSize()>0 && libname!=null && libname.length()>0) {
			//create a new list with the existing items + lib if needed..
			for (int i=0;i<model.getSize();i++) {
				String modelLibname = String.valueOf(model.getElementAt(i));
				// The match is case-insensitive, so "work" finds "WORK" and nothing changes.
				if (StringOp.getLocaleAwareCaseInsensitiveComparator().compare(modelLibname, libname)==0) {
					//already in the list, nothing to do
					return;
				}
				libs.add(modelLibname);
			}
			
			//did not find it, add it to the list!
			libs.add(libname);
		} else {
			//the model is empty, might as well load that data up..
			try {
				libs.addAll(getValidLibNamesFromServer());
			} catch (RiskException re) {
				re.printStackTrace();
			}
		}
		Collections.sort(libs, StringOp.getLocaleAwareCaseInsensitiveComparator());
		updateLibnameSelector(libs);
		if (libname!=null && libname.length()>0) {
			setSelectedLibname(libname);
		}
	}
	
	/**
     * returns true of the given environment name is valid
     * 
     * @param envname the environment name to check
     * @return true/false
     */
    public static boolean isValidEnvironmentName(Session session, String envname) {
    	
    	int dot = envname.indexOf(".");
    	// "LIB.DS" is judged by "LIB". A name with no dot, or with a leading dot, is accepted
    	// without a library check.
    	if (dot>0) {
    		String libname = envname.substring(0, dot);
    		return isValidLibraryName(session, libname);
    	}
    	return true;
    }
    
    /**
     * returns true of the given library name is valid
     * 
     * @param libname the library name to check
     * @return true/false
     */
    public static boolean isValidLibraryName(Session session, String libname) {
    	
    	// Risk libraries, temporary libraries and MAPS (in any case) are rejected.
    	if (session.isRiskLib(libname)) {
    		return false;
    	}
    	
    	if (session.isItATmp(libname)) {
    		return false;
    	}
    	
    	if(libname.equalsIgnoreCase("MAPS")) {
    		return false;
    	}
    	
    	return true;
    }
}
