/*
 * Lets the user pick an OMR repository and import selected mining models into the track selected
 * in the project tree. initDialogAction does the slow work on a worker: it loads the repository
 * definitions, selects the previously used repository or the first one, and loads that
 * repository's models into the table model. Its finished step then builds and shows the dialog.
 * Selecting another repository records it and reloads the models. onOK adds each selected row's
 * MiningResults to the selected folder on a worker and then refreshes the tree node.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryDefinition;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.model.OMRModelsAdapter;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.modelmanager.eminer.MiningResults;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Allow user to import EM Models into a track in the tree.
 */

public class EMModelImportDialogAction extends DialogAction {
    private static final long serialVersionUID = 5001621224456398585L;
    /**
     * Created in createDialog, so it is null while the first worker runs; construct checks for
     * that.
     */
    private AppTable modelsTable;    
    private OMRModelsAdapter modelAdapterModel;
    /**
     * Model shared by comboBox and the combo shown in the dialog.
     */
    ChoiceList reposChoiceList;
    JComboBox comboBox;
    
    @Override
    protected void onOK() {
        importModels();
    }
    
    private void importModels() {
        // The selected data object must be a Folder.
        final Folder track = (Folder) ProjectsTreeView.getSelectedDataObject();
        final NodeInterface parent = ProjectsTreeView.getSelectedNode();
        // Rows are read on the UI thread before the worker starts.
        final Row[] rows = this.modelsTable.getSelectedRowData();
        
        // Iterate through the selected models and add them in as existing models
        AppWorker worker = new AppWorker(){
            public Object construct() {
                // Each row's user object must be MiningResults; an empty selection adds nothing
                // but the node is still refreshed.
                for (int i = 0; i < rows.length; i++) {
                    MiningResults omrModel = (MiningResults)rows[i].getUserObj();
                    RepositoryImpl.addExistingModel(omrModel, track);
                }
            return null;
            }
            
            public void finished() {
                ProjectsTreeView.refreshNode(parent);
                App.setWorking(false);
            }
        };
        App.setWorking(true);
        worker.start();
    }

    /**
     * Init this dialog
     */
    public void initDialogAction() {
        // The dialog is shown by createDialog once loading finishes.
        this.makeVisibleOnExecute = false;
        AppWorker worker = new AppWorker() {
            RepositoryDefinition[] resdefs;
            public Object construct() {
                
                resdefs = RepositoryImpl.getInstance().getOMRRepositories();
                
                //If an active repository was specified by a previous import, select it.
                reposChoiceList = new ChoiceList(resdefs);
                RepositoryDefinition previousRepos = RepositoryImpl.getOMRrepository();
                
                //Wrap the choice list in a combo box so item listener events can be processed.
                comboBox = new JComboBox(reposChoiceList);
                
                // With no previous repository and an empty list, nothing is selected, so the
                // update below receives a null selection.
                if (previousRepos != null) {
                    reposChoiceList.setSelectedItem(previousRepos);
                } else {
                    if (resdefs.length > 0) comboBox.setSelectedIndex(0);
                    else if (modelsTable != null) modelsTable.getAppTableModel().clearRowData();
                }
                
                //Load the models of the selected repository.
                modelAdapterModel = new OMRModelsAdapter();
                modelAdapterModel.updateData((RepositoryDefinition)reposChoiceList.getSelectedItem());
                
                
                return null;
            }
            
            public void finished() {
                App.setWorking(false);
                // Runs after construct, so the choice list, combo and adapter are filled before
                // the dialog is built.
                EMModelImportDialogAction.this.createDialog(resdefs);
            }
        };
        App.setWorking(true);
        worker.start();
    }
    
    /**
     * Create the import dialog
     */
    private synchronized void createDialog(RepositoryDefinition[] resdefs) {
        // Each call builds a new table bound to the adapter loaded by the worker.
        modelsTable = new AppTable();
        modelsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        modelsTable.setModel(modelAdapterModel);
        modelsTable.initAppTable();
        
        JPanel choicePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel labelText = new JLabel(RB.getString("dialog_emmodel_import_repository.txt"));
        choicePanel.add(labelText);
        
        choicePanel.add(new JComboBox(reposChoiceList));

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(choicePanel, BorderLayout.NORTH);
        panel.add(new JScrollPane(modelsTable));

        dialog.setContents(panel);
        dialog.setSize(new Dimension(800,375));
        
        MyItemListener actionListener = new MyItemListener();
        
        // The listener sits on comboBox, which shares reposChoiceList with the combo added to the
        // panel.
        comboBox.addItemListener(actionListener);
        dialog.getJDialog().setLocationRelativeTo(App.getAppFrame());
        dialog.getJDialog().setVisible(true);
    }
    
    class MyItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent evt) {
            
            JComboBox cb = (JComboBox)evt.getSource();
            
            evt.getItem();
            
            // Only selection events reload models; deselection is ignored.
            if (evt.getStateChange() == ItemEvent.SELECTED) {
                
                // Stores the choice; initDialogAction reads getOMRrepository to preselect it next
                // time.
                RepositoryImpl.setOMRrepository((RepositoryDefinition)cb.getSelectedItem());
                
                modelAdapterModel.updateData((RepositoryDefinition)cb.getSelectedItem());
                
            } else if (evt.getStateChange() == ItemEvent.DESELECTED) {
            }
        }
    }
}
