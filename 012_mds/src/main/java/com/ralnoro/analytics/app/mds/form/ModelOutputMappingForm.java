/*
 * Shows a table of model variables with a choice editor, collects each edited row as a
 * key-to-choice entry and saves the resulting map onto the model. initGUI binds the table to a
 * ModelMappingSettingAdapter and routes the MultiEditor's stop events to onEditingStopped, which
 * writes into varMapping. updateModelMapping then looks up the model's parent version and project
 * through the remote services. Depending on the version's state, it shows an information dialog,
 * asks before clearing the default scoring version, or saves the map directly.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.folder.ProjectImpl;
import com.ralnoro.analytics.app.mds.api.folder.VersionImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.model.ModelMappingSettingAdapter;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.GUITools;
import com.ralnoro.modelmanager.client.AnalyticalModelServiceInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.client.VersionServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * GUI component for the setting the mapping of input to output variables from the model. 
 */
public class ModelOutputMappingForm extends BaseForm
{

	MultiEditor multiEdit;
	
	AppTable table;
	
	CellEditorListener tableEditListener;

	ModelMappingSettingAdapter model;
	
	Model curModel;

    private Map<String, String> varMapping;
	
	public ModelOutputMappingForm( Model mObject )
	{
		super();
		
		curModel = mObject;
	    
	    // updateDate dereferences model, which only initGUI assigns, so it relies on initGUI
	    // having run first.
	    updateDate();
	}
	
	public void initGUI()
	{
	    table = new AppTable();
	   	model = new ModelMappingSettingAdapter();
	    table.setModel(model);
	    // Fired after setModel so the table reloads from the new adapter.
	    model.fireTableDataChanged();
        
	    tableEditListener = new CellEditorListener() 
	    { 
	    	// Cancelled edits are ignored, so the mapping keeps its previous value for that row.
	    	public void editingCanceled(ChangeEvent e) 
	    	{
	    	}
	    	
	    	public void editingStopped(ChangeEvent e) 
	    	{
	    		onEditingStopped(e);
	    	}
	    };

	    multiEdit = new MultiEditor();
	    table.initAppTable(multiEdit);
	    // Every finished edit in the table goes through this single listener to onEditingStopped.
	    multiEdit.addCellEditorListener(tableEditListener);
	    
	    // Initialize the label description.
	    JPanel labelJPanel = new JPanel( new GridBagLayout() );
	    JLabel descLabel = new JLabel( RB.getString("Dynamic.project.set.mappping.desc.txt") );
        GridBagConstraints gbc = new GridBagConstraints();
        // The label spans two grid columns, takes horizontal weight 100, is anchored west and gets
        // 20 pixels of space above and below.
        GUITools.addComponentGrid( labelJPanel, descLabel, gbc, 0, 0, 2, 1, 100, 0, GridBagConstraints.WEST, new Insets(20, 0, 20, 0) );	    
        add(labelJPanel, BorderLayout.NORTH);
	    
 	    JScrollPane scrollPane = new JScrollPane( table );
 	    add( scrollPane, BorderLayout.SOUTH );
	}
	
	public void updateDate()
	{
		model.updateData(curModel);
	}
	
	private void onEditingStopped(ChangeEvent evt)
	{
		MultiEditor editor = (MultiEditor)evt.getSource();
		
		// Only edits that changed the value are recorded; others leave varMapping untouched.
		if ( editor.valueChanged() )
		{
			int editedRow = editor.getEditedRow();
		
			Object value = editor.getCellEditorValue();
		
			// A null value is stored as an empty string; otherwise the value is cast to ChoiceList
			// and its selected item is used. For example, column 0 of row 2 holding "AGE" with
			// choice "age_out" yields the entry AGE -> age_out.
			if ( value == null)
			  value = "";
			else
			  value = ((ChoiceList)value).getSelectedItem();
		
			Object key = model.getValueAt(editedRow, 0);
	
			// varMapping is reassigned to the adapter's map on each edit, so the put goes into
			// whatever map getMap returns.
			varMapping = model.getMap();

			varMapping.put(key.toString(), value.toString());
			
			// Resets the editor's changed state so a later stop without a new change is not
			// recorded again.
			editor.reset();
		}
	}

	public void updateModelMapping()
	{
	    // With no recorded edits (null or empty), the adapter's current map is saved instead.
	    if(varMapping==null||varMapping.size()==0)
	        varMapping = model.getMap();

	    MetadataDTO modelDTO = (MetadataDTO)curModel.getRemoteObject();	    
	    AnalyticalModelServiceInterface modelService = ServiceClientFactory.getAnalyticalModelService();
	    VersionServiceInterface versionService = ServiceClientFactory.getVersionService();
	    
	    try
        {

	        // The project lookup uses the id of the version found here, so these calls must run in
	        // this order.
	        MetadataDTO versionDTO = modelService.findParentVersion(modelDTO.getId());
	        Version version = new VersionImpl(versionDTO);
	        
	        MetadataDTO projectDTO = versionService.findParentProject(versionDTO.getId());
	        Project proj = new ProjectImpl(projectDTO);
	    
	        String dialogMsg = "";
	        AppDialog dialog = null;
	        // A frozen version only shows an information dialog
	        if(version.isFrozen())
	        {
	            dialogMsg = RB.getString("frozen_state.txt");
                dialog = new AppInfoDialog();
                dialog.setMessage(dialogMsg);
                dialog.setSize(new Dimension(450,180));
                dialog.setVisible( true );
	        }
	        else if(version.isDefault() 
	                && curModel.isChampion() 
	                && (!curModel.verifyModelMapping(varMapping, proj.getOutputVars())))
	        {
	            // Reached only for a default version whose model is champion and whose mapping
	            // fails verification against the project's output variables. Declining the
	            // confirmation saves nothing.
	            String dialogTitle = RB.getString("Model.set.output.mapping.title.txt");
	            dialogMsg = RB.getString("Dynamic.project.confirm.clear.default.msg.txt");
	            if(DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg,dialogTitle))
	            {
	                ProjectServiceInterface projectService = ServiceClientFactory.getProjectService();
	                projectService.unsetDefaultScoringVersion(projectDTO.getId(),versionDTO.getId());
	                curModel.setProjectVariablesMap(varMapping);
	                // Refreshes the ancestor three levels above the selected node, not the
	                // selected node itself as the plain save does.
	                ProjectsTreeView.refreshNode((NodeInterface)ProjectsTreeView.getSelectedNode().getParent().getParent().getParent());
	            }
	        }
	        else
	        {
	            curModel.setProjectVariablesMap(varMapping);
	            ProjectsTreeView.refreshNode(ProjectsTreeView.getSelectedNode());
	        }
        }
        catch (Throwable t)
        {	
	         // Any Throwable from the services or dialogs is passed to ExceptionListener and not
	         // rethrown, so callers see no failure.
	         new ExceptionListener().exceptionThrown(t);
        }
	}
}
