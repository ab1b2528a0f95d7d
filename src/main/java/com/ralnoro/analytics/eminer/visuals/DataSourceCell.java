package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningDataSource;

/**
 * Custom editor table cell that edits a data source id through a
 * DataSourceSelectionDialog and shows the data source name.
 */
public class DataSourceCell extends DialogCell{
    /**
     * Initialization
     */
    public void init(){
        super.init();
        // The launcher is read-only, so the value can change only through the selection dialog.
        dialogClass = DataSourceSelectionDialog.class;
        dialogLauncher.setEditable(false);
    }
    
    /**
     * Display property value editor dialog
     */
    public void showDialog(){
        try {
            // If instantiation fails, the method returns before Main is disabled, so the main
            // window stays usable.
            customEditor = (CustomEditor) dialogClass.newInstance();
        }catch(Throwable e){
            e.printStackTrace();
            return;
        }

        customEditor.setModal(false);
        customEditor.setPropertyCell(this);
        customEditor.setValue(value);
        m_cancel = false;
        // Main is disabled while the editor is open and re-enabled on both outcomes below.
        Main.setEnabled(false);

        // Display the dialog and check the result.
        EMDialog.showDialog(customEditor);
        customEditor.setEnabled(true);
        // Only status 1 commits the value. Any other status marks the edit as cancelled.
        if(customEditor.getStatus() == 1){
            value = customEditor.getValue();
            setValue(value);
            fireEditingStopped();
            tableModel.setPropertyValue(propertyName, value);
            Main.setEnabled(true);
        } else{
            Main.setEnabled(true);
            m_cancel = true;
        }
    }

    /**
     * Set current value
     */
    public void setValue(Object newValue){
        // Null is ignored, so the previous value and its text are kept.
        if (newValue == null){
            return;
        }
        super.setValue(newValue);
        String id = newValue.toString();
        try {
            // The cell shows the data source name while the stored value stays the id. If the
            // lookup fails, the text is left unchanged.
            MiningDataSource ds = Main.getActiveProject().getDataSource(id);
            String name = ds.getName();
            textField.setText(name);
            dialogLauncher.setText(name);

        } catch (Throwable e) {            
            // lookup failures are ignored; the displayed text stays unchanged
        }
    }
}
