/*
 * Edits the mapping from a model's output variables to project variables in a table, then saves it
 * through the model-manager services. A cell-editor listener copies each changed choice into the
 * adapter's map. updateModelMapping walks from the model to its parent version and project. It
 * refuses to save for a frozen version. For a default-version champion or a challenger whose new
 * mapping no longer fits, it asks the user to confirm before that model loses its role. Finally it
 * stores the map on the model and refreshes a projects-tree node.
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
import com.ralnoro.modelmanager.domain.ModelDTO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * Model Output Mapping Form.
 * <p> 
 * Maps a model's output variables to the project variables.
 */
public class ModelOutputMappingForm extends BaseForm
{

	/**
	 * Its editing-stopped events drive onEditingStopped.
	 */
	MultiEditor multiEdit;

	AppTable table;

	CellEditorListener tableEditListener;

	/**
	 * Table adapter; column 0 of each row holds the mapping key, and getMap supplies the
	 * key-to-variable map.
	 */
	ModelMappingSettingAdapter model;

    Model curModel;

    /**
     * Replaced by the adapter's map on each recorded edit, or at save time if it is still null or
     * empty.
     */
    private Map<String, String> varMapping;

	/**
	 * Constructor
	 * @param mObject Model
	 */
	public ModelOutputMappingForm(Model mObject)
	{
        curModel = mObject;
		// Loads the current model's mapping into the table adapter.
		updateDate();
	}

	@Override
	public void initGUI()
	{
		table = new AppTable();
		model = new ModelMappingSettingAdapter();
        table.setModel(model);
        model.fireTableDataChanged();

		tableEditListener = new CellEditorListener()
        {
            @Override
			public void editingCanceled(ChangeEvent e)
			{
			}

            @Override
			public void editingStopped(ChangeEvent e)
			{
				onEditingStopped(e);
			}
		};

		multiEdit = new MultiEditor();
        table.initAppTable(multiEdit);
		// Only editingStopped reacts; cancelled edits leave the mapping untouched.
		multiEdit.addCellEditorListener(tableEditListener);

		JPanel labelJPanel = new JPanel(new GridBagLayout());

		JLabel descLabel = new JLabel(RB.getString("Dynamic.project.set.mappping.desc.txt"));

		GridBagConstraints gbc = new GridBagConstraints();
        // The description label spans two grid columns, is anchored west, and has 20-pixel gaps
        // above and below.
        GUITools.addComponentGrid(labelJPanel, descLabel, gbc, 0, 0, 2, 1, 100, 0, GridBagConstraints.WEST, new Insets(20, 0, 20, 0));
		add(labelJPanel, BorderLayout.NORTH);

        JScrollPane scrollPane = new JScrollPane(table);
        add(scrollPane, BorderLayout.SOUTH);
	}

	public void updateDate()
	{
		model.updateData(curModel);
	}

	private void onEditingStopped(ChangeEvent evt)
	{
		// The event source is the MultiEditor, because the listener is registered only on it.
		MultiEditor editor = (MultiEditor) evt.getSource();

		// Only a changed value is written; committing an unchanged cell leaves the map alone.
		if (editor.valueChanged())
		{
			int editedRow = editor.getEditedRow();
			Object value = editor.getCellEditorValue();
            // A null editor value is stored as an empty string, which isValueSet treats as an
            // unset mapping. Any other value is a ChoiceList, and its selected item is stored.
            if (value == null)
            {
                value = "";
            }
            else
            {
                value = ((ChoiceList) value).getSelectedItem();
            }

            // The key comes from column 0 of the edited row, and the entry is put into the map
            // obtained from the adapter.
            Object key = model.getValueAt(editedRow, 0);
            varMapping = model.getMap();            
            varMapping.put(key.toString(), value.toString());
			// The editor is reset once the change has been recorded.
			editor.reset();
		}

	}

    /**
     * Update model mapping.
     */
    public void updateModelMapping()
    {
        // When no edits were recorded, the adapter's current map is saved as it is.
        if ((varMapping == null) || (varMapping.size() == 0))
            varMapping = model.getMap();

        MetadataDTO modelDTO = (MetadataDTO)curModel.getRemoteObject();
        AnalyticalModelServiceInterface modelService = ServiceClientFactory.getAnalyticalModelService();
        VersionServiceInterface versionService = ServiceClientFactory.getVersionService();
        try
        {
            // Parent lookups go by id: model to version, then version to project.
            MetadataDTO versionDTO = modelService.findParentVersion(modelDTO.getId());
            Version version = new VersionImpl(versionDTO);
            MetadataDTO projectDTO = versionService.findParentProject(versionDTO.getId());
            Project proj = new ProjectImpl(projectDTO);
            String dialogMsg = "";
            AppDialog dialog = null;
            // A frozen version only shows an information dialog; nothing is saved.
            if(version.isFrozen())
            {
                dialogMsg = RB.getString("frozen_state.txt");
                dialog = new AppInfoDialog();
                dialog.setMessage(dialogMsg);
                dialog.setSize(new Dimension(450, 180));
                dialog.setVisible(true);
            }
            else
            {
                ProjectServiceInterface projectService = ServiceClientFactory.getProjectService();
                // A champion in the default version whose mapping fails verification against the
                // project's output variables needs confirmation. If the user agrees, the champion
                // is cleared (null) and the mapping saved. Either way the method returns, skipping
                // the challenger and plain-save steps; a mapping that passes verification falls
                // through.
                if (version.isDefault() && (curModel.isChampion()))
                {
                    if (!curModel.verifyModelMapping(varMapping, proj.getOutputVars()))
                    {
                        String dialogTitle = RB.getString("Model.set.output.mapping.title.txt");
                        dialogMsg = RB.getString("project.mapping.clear.champion.msg.fmt.txt");
                        if(DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg, dialogTitle))
                        {
                            projectService.setChampionModel(projectDTO.getId(), null, true);
                            curModel.setProjectVariablesMap(varMapping);
                            // Refreshes the great-grandparent of the selected tree node, while the
                            // plain save below refreshes the selected node itself.
                            ProjectsTreeView.refreshNode((NodeInterface) ProjectsTreeView.getSelectedNode().getParent().getParent().getParent());
                        }
                        return;
                    }
                }
        
                // A challenger is checked against the champion's map. For example, a champion with
                // {a:"x", b:""} matches a mapping of {a:"y", b:""}, but not {a:"", b:""}. On a
                // mismatch, declining the dialog returns without saving, and confirming removes
                // this model from the challengers by passing its id to setChallengerModels; the
                // mapping is then saved.
                if (curModel.isChallenger()) 
                {
                    ModelDTO championDto = projectService.getChampionModel(projectDTO.getId());
                    Map<String, String> championMap = modelService.getModelProjectVarMap(championDto.getId());
                    if (!isValueSet(championMap, varMapping))
                    {
                        String dialogTitle = RB.getString("Model.set.output.mapping.title.txt");
                        String pattern = RB.getString("project.mapping.clear.challenger.msg.fmt.txt");
                        dialogMsg = MessageFormat.format(pattern, curModel.getName());
                        if(!DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg, dialogTitle))
                            return;
        
                        List<String> idList = new ArrayList<String>();
                        idList.add(((MetadataDTO)curModel.getRemoteObject()).getId());
                        projectService.setChallengerModels(projectDTO.getId(), null, idList);
                    }
                    curModel.setProjectVariablesMap(varMapping);
                    ProjectsTreeView.refreshNode((NodeInterface) ProjectsTreeView.getSelectedNode().getParent().getParent().getParent());
                    return;
                }
                // Models that are neither a default-version champion failing verification nor
                // challengers are saved without any prompt.
                curModel.setProjectVariablesMap(varMapping);
                ProjectsTreeView.refreshNode(ProjectsTreeView.getSelectedNode());
            }
        }
        catch (Throwable t )
        {
            new ExceptionListener().exceptionThrown(t);
        }
    }

    /**
     * Are the two map values set.  
     * Used for the champion and challenger project variable maps.
     * 
     * @param baseMap the compare base Map  (example champions Map)
     * @param compareMap the compare Map (example Map that is compared against the championMap)
     * @return  true if both maps have the same keys and, for each key, the values are either both empty or both non-empty
     */
    private boolean isValueSet(Map<String, String> baseMap, Map<String, String> compareMap)
    {
        // The key sets must be equal; an extra or missing key in either map returns false at once.
        if(!baseMap.keySet().equals(compareMap.keySet()))
            return false;
        
        Set<String> keys = baseMap.keySet(); 
        boolean b1;
        boolean b2;
        for(String key:keys)
        {
            // Values are compared only by emptiness, not by content; a null value would throw
            // NullPointerException here.
            b1 = baseMap.get(key).equals("");
            b2 = compareMap.get(key).equals("");
            // The else-if branch amounts to b1 != b2, so one empty value paired with one non-empty
            // value fails the check.
            if(b1 && b2)
                continue;
            else if((!b1 && b2)||(b1 && !b2))
                return false;
        }
        return true;
    }

}
