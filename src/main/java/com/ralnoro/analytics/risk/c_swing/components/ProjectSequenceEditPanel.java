/*
 * Builds and holds the Swing pieces for editing a project sequence: a two-list selector that moves
 * project names between an available list and a selected list, and an options dataset field with a
 * browse button. getEditPanel assembles both. setSelectorData fills the lists, and the getters
 * read back the selected names, the highlighted name and the dataset name. The selector and its
 * panel are created once and cached, but getDatasetOptionPanel builds a new field on each call and
 * replaces _datasetTextField. The selector starts disabled until setSelectorData enables it, and
 * each SELECTED item event is passed to projectSelected for subclasses.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.util.CaseInsensitiveList2;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.commands.JmpFromFieldCommand;
import com.ralnoro.analytics.risk.c_swing.components.cmnbtns.DatasetBrowseButton;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JListSelector;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.EventObject;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A helper that is not itself a GUI component; it builds and holds the
 * project selector and options dataset components used to edit a project
 * sequence.
 */
public class ProjectSequenceEditPanel
{
    /**
     * Cached by getProjectToSequenceSelectorPanel so repeated calls return the same panel.
     */
    protected JPanel                _selectorPanel;
    protected JListSelector         _projectSelector;
    /**
     * Null until getDatasetOptionPanel runs; the dataset getter and setter check for this.
     */
    protected JFormattedTextField   _datasetTextField;
    

    /**
     * Builds the editor panel; its lists are filled with this.setSelectorData().
     * 
     * @return JPanel, not null
     */
    public JPanel getEditPanel()
    {
        JPanel selectorPanel = getProjectToSequenceSelectorPanel();
        selectorPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));

        // Each call builds a new dataset panel and field, so text typed into an earlier field is
        // not carried over.
        JPanel optionsDataset = getDatasetOptionPanel();
        optionsDataset.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));

        JPanel editor = new JPanel(new BorderLayout());
        editor.add(selectorPanel, BorderLayout.CENTER);
        editor.add(optionsDataset, BorderLayout.SOUTH);
        
        return editor;
    }
    
    
    
    /**
     * Used to get the current list of Project Names in the selected list.
     * 
     * @return String[], not null
     */
    public String[] getItemsFromSelectsList()
    {
        Object[] sel = _projectSelector.getSelectedListItems();
        
        // A null result from the selector becomes an empty array, so callers can store it
        // directly.
        if(sel == null)
        {
            return new String[0];
        }
        
        String[] names = new String[sel.length];
        
        for (int i = 0; i < sel.length; i++)
        {
            // String.valueOf keeps a null entry as the text "null" rather than failing.
            names[i] = String.valueOf(sel[i]);
        }
        
        return names;
    }
    
    /**
     * Use to set the available list of Projects, less any already selected,
     * and the selected list of Projects.
     * 
     * @param allEnvProjectNames String[], may be null
     * @param seqProjectNames String[], may be null
     */
    public void setSelectorData(String[] allEnvProjectNames, String[] seqProjectNames)
    {
        // Both lists use CaseInsensitiveList2, so which available names count as already selected
        // follows that class's own matching.
        List<String> allProjects = new CaseInsensitiveList2();
        if(allEnvProjectNames!=null && allEnvProjectNames.length!=0){
            allProjects.addAll(Arrays.asList(allEnvProjectNames));
        }
        
        List<String> seqProjects = new CaseInsensitiveList2();
        if(seqProjectNames!=null && seqProjectNames.length!=0){
            seqProjects.addAll(Arrays.asList(seqProjectNames));
        }
        
        // Names already in the sequence are taken out of the available list. For example, all [A,
        // B, C] with sequence [B] gives available [A, C] and selected [B].
        allProjects.removeAll(seqProjects);
        
        String[] availArray = new String[allProjects.size()];
        availArray = allProjects.toArray(availArray);
        // Only the available names are sorted (case-insensitively); the selected names keep the
        // order given, which is the sequence order.
        Arrays.sort(availArray, StringUtility.getCaseInsensitiveComparator());
        
        String[] seqArray = new String[seqProjects.size()];
        seqArray = seqProjects.toArray(seqArray);
        
        _projectSelector.setAvailableListItems(availArray);
        _projectSelector.setSelectedListItems(seqArray);
        
        // Enabled only here, after real data is loaded, because getProjectSelector creates it
        // disabled.
        _projectSelector.setEnabled(true);
    }
    
    public String getActiveNameSelectionFromLists()
    {
        // A highlight in the available list wins over one in the selected list; null is returned
        // when neither list has a highlight.
        Object name = _projectSelector.getAvailableList().getSelectedValue();
        
        if(name==null){
            name = _projectSelector.getSelectedList().getSelectedValue();
        }
        
        return name == null ? null : String.valueOf(name);
    }
    
    public String getOptionsDatasetName()
    {
        if(_datasetTextField == null){
            // Before the dataset panel is built, the name reads as empty.
            return "";
        }
        
        return _datasetTextField.getText();
    }
    
    public void setOptionsDatasetName(String ds)
    {
        if(_datasetTextField == null){
            return;
        }
        
        // Null is shown as an empty field so the text is never null.
        if(ds == null){
            _datasetTextField.setText("");
            return;
        }
        
        _datasetTextField.setText(ds);
    }
    
    /**
     * Override at will.
     *
     */
    protected void projectSelected(ItemEvent e)
    {
        
    }
    
    /*
     * Select Project(s) Panel
     */
    protected JPanel getProjectToSequenceSelectorPanel()
    {
        // The panel and its selector are built once; later calls return the cached panel.
        if(this._selectorPanel!=null) return this._selectorPanel;
        
        this._selectorPanel = new JPanel(new GridBagLayout());

        Insets insets = new Insets(6, 9, 9, 9);
        int row=0;

        // The selector spans three columns and four rows with full weights, so it takes any extra
        // space in the panel.
        GridBag.addTo(this._selectorPanel, getProjectSelector(), 0, row, 3, 4, 1.0, 1.0, insets);
        return this._selectorPanel;
    }
    
    protected ResourceBundle getRB()
    {
        // Sync with ProjectSequenceEditorPrompt ConstructedKey
        return ResourceManager.getResourceBundle(ProjectSequenceEditorPrompt.class);
    }
    
    protected String getRBKEY()
    {
        // Sync with ProjectSequenceEditorPrompt ConstructedKey
        return "ProjectSequenceEditorPrompt.";
    }
    
    protected JListSelector getProjectSelector()
    {
        // Cached, so the listener below is registered only once.
        if(_projectSelector!=null) return _projectSelector;

        ResourceBundle rb = getRB();
        _projectSelector = new JListSelector();
        _projectSelector.setAvailableHeaderText(rb.getString("ProjectSequenceEditPanel.available.label.txt")); //$NON-NLS-1$

        _projectSelector.setSelectedHeaderText(rb.getString("ProjectSequenceEditPanel.selected.label.txt")); //$NON-NLS-1$


        _projectSelector.setHgap(9);
        _projectSelector.setVgap(9);

        // Kept disabled until setSelectorData supplies the lists.
        _projectSelector.setEnabled(false);
        
        _projectSelector.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                // DESELECTED events are dropped, so projectSelected sees only new selections.
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    projectSelected(e);
                }
            }
        });
        return _projectSelector;
    }
    
    protected JPanel getDatasetOptionPanel()
    {
        JPanel datasetOption = new JPanel(new GridBagLayout());

        Insets insets = new Insets(7, 7, 7, 7);

        // This reads the bundle directly, so an override of getRB does not change this label.
        ResourceBundle rb = ResourceManager.getResourceBundle(ProjectSequenceEditorPrompt.class);
        JLabel label = new JLabel(rb.getString("ProjectSequenceEditorPrompt.label.dataset")); //$NON-NLS-1$
        this._datasetTextField = new JFormattedTextField(""); //$NON-NLS-1$
        
        _datasetTextField.setColumns(16);

        // The browse button opens with the field's current text as its preselected name and writes
        // the chosen name back into the field.
        JButton dsbrowse = new DatasetBrowseButton(null, false, true) {
            @Override
            public String preSelectedName(){
                return ProjectSequenceEditPanel.this._datasetTextField!=null?
                        ProjectSequenceEditPanel.this._datasetTextField.getText(): null;
            }
            @Override
            public void setSelectedName(String name){
                ProjectSequenceEditPanel.this._datasetTextField.setText(name);
            }

        };

        GridBag.addTo(datasetOption, label          , 0, 0, 1, 1, insets);
        // The text field spans four columns and stretches horizontally; the browse button sits at
        // column 6 on the east side.
        GridBag.addTo(datasetOption, _datasetTextField    , 1, 0, 4, 1, 0.1, 0.1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets);
        // Add dataset browse button
        GridBag.addTo(datasetOption, dsbrowse, 6, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets);


        return datasetOption;
    }
    
    public void doJmp(EventObject event)
    {
        // The jump command is taken from the "command" client property of the component that fired
        // the event.
        JComponent component = (JComponent) event.getSource();
        JmpFromFieldCommand command = (JmpFromFieldCommand) component.getClientProperty("command");
        // The current dataset text is passed to the command before it runs, so _datasetTextField
        // must already exist from getDatasetOptionPanel.
        command.setDataSetName(this._datasetTextField.getText());
        command.execute();
    }




}
