package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveString;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.StringOp;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public abstract class EnvironmentLibName extends EnvPrompt
{
    // Selection remembered after the combo box is destroyed
    String _selectedName = null;

    // The actual combo box used
    private JComboBox _libComboBox;

    public EnvironmentLibName(View view)
    {
        super(view);
    }
    
    /**
     * Created lazily and editable, so a name not in the list can be typed. After destroy() a new
     * combo is created on the next call.
     */
    protected JComboBox getLibnameSelector()
    {
        if(_libComboBox != null){
            return _libComboBox;
        }
        // Note: The default sized model will get ignored later since 
        // we'll fill the text with the incoming text later anyway.
        _libComboBox = new JComboBox();
        _libComboBox.setEditable(true);
        return _libComboBox;
    }
    
    protected String getSelectedLibname()
    {
        // _selectedName is set only in destroy(), so after that this returns the remembered value
        // instead of reading a combo.
        if(_selectedName != null){
            return _selectedName;
        }
        
        Object o = getLibnameSelector().getSelectedItem();
        if(o == null){
            return null;
        }
        
        return String.valueOf(o);
    }
    
    protected void setSelectedLibname(String name)
    {
        getLibnameSelector().setSelectedItem(name);
    }

    /**
     * Sorts the caller's list in place. The current selection is kept across the model swap, and
     * "WORK" is selected when nothing was selected.
     */
    protected void updateLibnameSelector(List<String> libnames)
    {
        if(libnames != null){
            // needed because of the distinction between keeping 
            // sort and needing to have case insensitive action.
            Collections.sort(libnames, StringOp.getLocaleAwareCaseInsensitiveComparator());
        }
        JComboBox libnameSelector = getLibnameSelector();
        Object origSelection = libnameSelector.getSelectedItem();
        String selectedLibname = null;
        if(origSelection != null) {
            selectedLibname = origSelection.toString();
        } else {
            selectedLibname = "WORK";
        }
        
        CaseInsensitiveString[] libs;
        if(libnames != null) {
            libs = new CaseInsensitiveString[libnames.size()];
            for(int i = 0; i < libnames.size(); i++) {
                String libname = libnames.get(i);
                libs[i] = new CaseInsensitiveString(libname);
            }
        } else {
            libs = new CaseInsensitiveString[0];
        }
        
        libnameSelector.setModel(new DefaultComboBoxModel(libs));
        // The selection is set after setModel because replacing the model changes it. An editable
        // combo still shows a name that is not in the list.
        libnameSelector.setSelectedItem(selectedLibname);
    }
	
    public void destroy()
    {
        if(_libComboBox != null){
            Object selected = _libComboBox.getSelectedItem();
            _selectedName = selected == null ? null : String.valueOf(selected);
        }
        _libComboBox = null;
        super.destroy();
    }    
    
    protected JPanel createPromptButtonPanel(int anchor)
    {
        JPanel buttonPanel = super.createPromptButtonPanel(3);
        
        // When a new library is added, the combo is refreshed and the window is raised to the
        // front.
        NewLibraryButton button = new NewLibraryButton(getSession().getWorkspace(), true, true)
        {
            public void refresh(String lib)
            {
                try {
                    refreshData(lib);
                    SwingUtilities.getWindowAncestor(_libComboBox).toFront();
                }
                catch (Exception e) {
                  e.printStackTrace();
                }
            }
        };

        buttonPanel.add(button, BorderLayout.WEST);
        return buttonPanel;
    }

    /**
     * Update the library name combo to replace the list names and select
     * the one that was added.
     * @param libname the library that was added
     */
    protected void refreshData(String libname)
    {
        JComboBox cb = getLibnameSelector();
        ComboBoxModel model = cb.getModel();
        List<String> libs = new ArrayList<String>();

        // a quick and dirty way to retrieve and update the list of available libs
        // only pull all the valid user libraries if, for some reason,
        // they are not already in the combo list
        // (usually happens automatically for new users where the list is empty)
        if(model != null && model.getSize() > 0 && libname != null && libname.length() > 0) {
            for(int i=0; i < model.getSize(); i++) {
                String modelLibname = String.valueOf(model.getElementAt(i));
                // A case-insensitive match leaves the combo unchanged. For example, with [WORK,
                // MYLIB], "mylib" does nothing, while "NEWLIB" gives [MYLIB, NEWLIB, WORK].
                if(StringOp.getLocaleAwareCaseInsensitiveComparator().compare(modelLibname, libname) == 0) {
                    // it is already in the combo - nothing to do.
                    return;
                }
                libs.add(modelLibname);
            }
            libs.add(libname);
        } else {
            // the existing list is empty -- need to refresh
            try {
            	// If the fetch fails, libs stays empty and the combo is emptied.
            	libs.addAll(getValidLibNamesFromServer());
            } catch(RiskException re) { re.printStackTrace(); }
        }        
        
        // finally, update browse so new libnames are included
        // performs sort as well.
        Collections.sort(libs, StringOp.getLocaleAwareCaseInsensitiveComparator());
        updateLibnameSelector(libs);
        if(libname != null && libname.length() > 0) {
            setSelectedLibname(libname);
        }
    }

	/**
	 * This replaces EnvPrompt's handler with no action, so "librefAdded" events do not reload this
	 * prompt.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
	}
}
