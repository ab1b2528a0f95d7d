/*
 * A panel holds an editable combo box of library names from the session, with a blank first entry,
 * and a button that creates a new library. createComponents must run before the other methods,
 * since it builds the combo box and fills _originalLibs. Each combo action is re-dispatched from
 * this panel and announced as a LIBCHANGED property change. The new-library button runs
 * ToolsSetupLibrariesCommand, rebuilds the list from the session and selects the created name.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveString;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.ToolsSetupLibrariesCommand;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;

/**
 * Combo box for choosing a library reference.
 */
public class LibrefComboChooser extends ComponentIconPanel {

    public static final String RBKEY = "LibrefComboChooser."; //$NON-NLS-1$

    protected JComboBox _libraryNameComboBox;
    protected JButton _libraryNewButton;
    protected Session _session;
    /**
     * Names loaded from the session by the latest createComboBoxModel, without the blank entry;
     * isSelectedValidLib checks the selection against it to tell loaded names from typed ones.
     */
    protected CaseInsensitiveList _originalLibs;

    public static final String LIBNAME_CHANGED_PROPERTY = "LIBCHANGED";

    public LibrefComboChooser(Session session){
        this._session = session;
    }

    public void createComponents() throws RiskException{

        _libraryNameComboBox = new JComboBox();
        _libraryNewButton = createNewButton(_libraryNameComboBox, null, "LIBRARY", true);
        _libraryNewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                newLibraryActionPerformed(evt);
            }
        });

        // Starts editable, so names not in the list can be typed; setInvalidAllowed can turn this
        // off.
        _libraryNameComboBox.setEditable(true);
        _libraryNameComboBox.setModel(createComboBoxModel());
        _libraryNameComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _libraryNameComboBoxActionPerformed(evt);
            }
        });
        createComponent(_libraryNameComboBox, null,"LIBRARY");

    }//createComponents

    public void setInvalidAllowed(boolean editable){
        _libraryNameComboBox.setEditable(editable);
    }

    public boolean isSelectedValidLib(){
        String libname = getSelectedLibname();
        // A blank or typed selection is not among the loaded names, so it counts as invalid.
        return _originalLibs.contains(libname);
    }//isSelectedValidLib

    public String getSelectedLibname() {
        Object item = _libraryNameComboBox.getSelectedItem();
        if (item != null) {
            return item.toString();
        } else {
            return null;
        }
    }

    public void setSelectedLibname( String libName ) {
        // Null or blank selects index 0, the blank entry createComboBoxModel puts first.
        if(libName == null || libName.trim().length()==0){
            _libraryNameComboBox.setSelectedIndex(0);
            return;
        }

        //ensure the name exists in the combobox if it is editable
        int size = _libraryNameComboBox.getItemCount();
        boolean found = false;

        for( int i=0; i<size; ++ i ) {
            Object item = _libraryNameComboBox.getItemAt(i);
            if( item.equals(libName) ) {
                found = true;
                break;
            }
        }
        // A name not found is appended only when the combo is editable, as a CaseInsensitiveString
        // like the other entries.
        if(!found && _libraryNameComboBox.isEditable())
            _libraryNameComboBox.addItem(new CaseInsensitiveString(libName));

        _libraryNameComboBox.setSelectedItem(libName);

    }//setSelectedLibname

    public void _libraryNameComboBoxActionPerformed(ActionEvent evt) {
        // Re-creating the event with this panel as source lets listeners on the chooser receive it
        // as coming from the chooser rather than the inner combo.
        ActionEvent ae = new ActionEvent(
            this, evt.getID(), evt.getActionCommand(), evt.getWhen(), evt.getModifiers());
        dispatchEvent(ae); //bubble up the actionPerformed event that came from the combobox
        // With null as the old value the change fires whenever the new selection is non-null, even
        // if it did not change.
        firePropertyChange(LIBNAME_CHANGED_PROPERTY,null,_libraryNameComboBox.getSelectedItem());
    }//_libraryNameComboBoxActionPerformed

    protected DefaultComboBoxModel createComboBoxModel() throws RiskException {
        _originalLibs = new CaseInsensitiveList();

        List/*String*/ libnames = _session.getLibraryNames();

        //add a blank selection
        CaseInsensitiveString[] libs = new CaseInsensitiveString[libnames.size()+1];
        libs[0] = new CaseInsensitiveString("");
        for(int i=0;i<libnames.size(); i++){
            String libname = (String) libnames.get(i);
            libs[i+1] = new CaseInsensitiveString(libname);
            _originalLibs.add(libname);
        }
        return new DefaultComboBoxModel( libs );
    } //createComboBoxModel

    protected void refreshLibList() throws RiskException{
        // The selection is read before setModel replaces the model and then restored by name; a
        // name no longer loaded is re-added if the combo is editable.
        Object origSelection = _libraryNameComboBox.getSelectedItem();
        String selectedLibname = null;
        if(origSelection != null )
            selectedLibname = origSelection.toString();

        DefaultComboBoxModel model = createComboBoxModel();
        _libraryNameComboBox.setModel(model);

        setSelectedLibname(selectedLibname);
    }

    private void newLibraryActionPerformed(ActionEvent evt) {
        ToolsSetupLibrariesCommand cmd = new ToolsSetupLibrariesCommand(_session.getWorkspace());
        cmd.execute();
        String newLib = cmd.getLibraryName();

        // A null or blank name means no library was created, so the list is not rebuilt.
        if(newLib ==null || newLib.trim().length()==0)
            return;

        try {
            refreshLibList();
            setSelectedLibname(newLib);
        } catch (RiskException e) {
            // actionPerformed cannot throw checked exceptions, so the RiskException is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The null checks let setEnabled run before createComponents has built these.
        if(_libraryNameComboBox != null)
            _libraryNameComboBox.setEnabled(enabled);
        if(_libraryNewButton != null)
            _libraryNewButton.setEnabled(enabled);
    }

}//class LibrefComboChooser
