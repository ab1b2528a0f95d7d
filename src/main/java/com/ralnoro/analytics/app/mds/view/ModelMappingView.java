/*
 * Shows a model's project variable mapping as an editable table and writes each edited cell back
 * to the model selected in the perspective. initGUI puts a ModelMappingViewAdapter into the table
 * and attaches a MultiEditor. The editor's editing-stopped events go to onEditingStopped, which
 * stores the new value in the adapter's map under the row's first-column key and hands the map to
 * the model. updateData disables the table when the track is frozen and reloads the adapter later
 * on the event thread. A button above the table runs SetModelMappingAction.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.actions.dialog.SetModelMappingAction;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.i18n.RB;
import com.ralnoro.analytics.app.mds.model.ModelMappingViewAdapter;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

public class ModelMappingView extends View  {

    private static final long serialVersionUID = -8940098451391998650L;

    MultiEditor multiEdit;
    AppTable table;
    CellEditorListener tableEditListener;
    AppTable table2;
    ModelMappingViewAdapter model;

    public ModelMappingView (String text, Icon icon, Perspective p) {
        super(text, icon, p);
        initGUI();
    }

    private void initGUI () {

        // make the table
        table = new AppTable();
        model = new ModelMappingViewAdapter();
        table.setModel(model);
        model.fireTableDataChanged();

        // add events to table
        tableEditListener = new CellEditorListener() {
            @Override
            public void editingCanceled(ChangeEvent e) {
            }
            @Override
            public void editingStopped(ChangeEvent e) {
                onEditingStopped(e);
            }
        };

        // make the editors
        multiEdit= new MultiEditor();

        // register the editors
        table.initAppTable(multiEdit);
        multiEdit.addCellEditorListener(tableEditListener);

        // BUTTON PANEL
        JPanel btnPanel = new JPanel(new BorderLayout());
        JButton editBtn = new JButton(RB.getStringResource("Dynamic.project.model.view.set.mapping.btn.txt"));
        ActionListener buttonListener = new ActionListener() {
            @Override
            public void actionPerformed (ActionEvent e) {
                SetModelMappingAction setMapping = new SetModelMappingAction();
                setMapping.execute();
            }
        };
        editBtn.addActionListener(buttonListener);
        btnPanel.add(editBtn,BorderLayout.EAST);
        add(btnPanel, BorderLayout.NORTH );

        JScrollPane scrollPane = new JScrollPane(table);
        this.add(scrollPane,BorderLayout.CENTER);

    }

    /**
     * Acts only when the editor reports a changed value. A null value is stored as an empty
     * string. Otherwise the value is a ChoiceList and its selected item is stored. After each edit
     * the whole map is set on the model, and then editor.reset is called.
     */
    private void onEditingStopped (ChangeEvent evt) {

        MultiEditor editor = (MultiEditor) evt.getSource();

        if (editor.valueChanged()) {
            int editedRow = editor.getEditedRow();

            // get the editor value
            Object value = editor.getCellEditorValue();
            if (value == null) {
                value = "";
            }
            else {
                value = ((ChoiceList)value).getSelectedItem();
            }

            // Column 0 of the edited row supplies the map key, since the adapter's rows match the
            // table's rows.
            Object key = model.getValueAt(editedRow, 0);//same rows as this table view
            Map map = model.getMap();
            map.put(key, value);
            Model analModel = (Model) perspective.getMasterObj();
            analModel.setProjectVariablesMap(map);
            editor.reset();
        }
    }

    @Override
    public void updateData() {
        // Stopping an unchanged edit fires editingStopped, but onEditingStopped ignores it because
        // valueChanged is false; a changed edit is left open.
        if (!multiEdit.valueChanged()) {
            multiEdit.stopCellEditing();
        }
        Model analModel = (Model) perspective.getMasterObj();
        boolean frozen = analModel.getTrack().isFrozen();
        if (frozen){
            table.setEnabled(false);
        } else {
            table.setEnabled(true);
        }
        // The enabled state is set at once, but the adapter reload is posted to the event thread
        // and runs after this method returns.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                model.updateData(perspective.getMasterObj());
            }
        });
    }

    protected boolean isValidDataObjectType(Object selectedObj) {
        // Accepts Model instances only; null gives false.
        if ((ServerObj) selectedObj instanceof Model) {
            return true;
        }
        return false;
    }
}
