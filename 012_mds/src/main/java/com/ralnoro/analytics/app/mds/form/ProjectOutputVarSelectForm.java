package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.model.OutputVarSelectAdapter;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDialog;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.analytics.avp.util.GUITools;
import com.ralnoro.analytics.modelmanager.metadata.Variable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * The select output variables step panel,include output table and a text information field
 * 
 */
public class ProjectOutputVarSelectForm extends BaseForm
{

    JScrollPane tableScrollPane1;

    JPanel outputTablePanel;

    /** Model for available variables */
    private OutputVarSelectAdapter tableModel;

    /** Table for defining available model variables */
    private AppTable table;

    /** Cell editor for the output variable table */
    private MultiEditor tableEditor;

    /** Listens to the editing notifications from model variable name table */
    private CellEditorListener tableEditListener;

    /*
     * Mapping the new filtering output variables name to model variable name, rather than user
     * select model variable
     */
    private Map<String, String> varMapping = null;

    /**
     * Constructs a form's step panel with the specified title text and icon.
     * 
     * @param titleText Title text.
     * @param titleIcon Icon.
     */
    public ProjectOutputVarSelectForm(String titleText, javax.swing.Icon titleIcon)
    {
        super(titleText, titleIcon);
    }

    @Override
    public void initGUI()
    {
        // Table
        tableModel = new OutputVarSelectAdapter();
        // Lets several rows be checked at once.
        tableModel.setMultipleSelection(true);
        table = new AppTable();
        table.setModel(tableModel);
        tableModel.fireTableDataChanged();
        tableEditor = new MultiEditor();

        tableEditListener = new CellEditorListener()
        {
            public void editingCanceled(ChangeEvent e)
            {
            }

            public void editingStopped(ChangeEvent e)
            {
                onEditingStopped(e);
            }
        };
        // Every completed edit refreshes the whole table model through onEditingStopped.
        tableEditor.addCellEditorListener(tableEditListener);

        table.initAppTable(tableEditor);

        // description label
        JPanel labelJPanel = new JPanel(new GridBagLayout());
        JLabel descLabel = new JLabel(RB
                .getString("Dynamic.project.select.output.desc.txt"));
        GridBagConstraints gbc = new GridBagConstraints();
        GUITools.addComponentGrid(labelJPanel, descLabel, gbc, 0, 0, 2, 1, 100, 0,
                GridBagConstraints.WEST, new Insets(20, 0, 20, 0));

        getPanel().add(labelJPanel, BorderLayout.NORTH);
        createTablePanel();
        getPanel().add(outputTablePanel, BorderLayout.SOUTH);
    }

    /**
     * Creates the scrolling table panel.
     * 
     * @return A scrolling JPanel containing the model variable table.
     */
    private JPanel createTablePanel()
    {
        outputTablePanel = new JPanel(new BorderLayout());
        outputTablePanel.setBorder(BorderFactory.createEtchedBorder());

        // Checking selects every row. Unchecking calls disSelectAll, which does not bring back
        // earlier single choices.
        JCheckBox selectAllBox = new JCheckBox(TXT.SELECT_ALL);
        outputTablePanel.add(selectAllBox, BorderLayout.NORTH);
        selectAllBox.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                if (((JCheckBox) e.getSource()).isSelected())
                {
                    tableModel.setSelectAll();
                }
                else
                {// Deselect All
                    tableModel.disSelectAll();
                }
            }
        });

        tableScrollPane1 = new JScrollPane();
        tableScrollPane1.setViewportView(table);
        outputTablePanel.add(tableScrollPane1, BorderLayout.CENTER);
        return outputTablePanel;
    }

    /**
     * Updates the contents of the output table panel according to the <code>vars</code> structure.
     * 
     * @param vars Available selected output variables.
     */
    public void setData(Variable[] vars)
    {
        tableModel.updateData(vars);
    }

    protected void onEditingStopped(ChangeEvent evt)
    {
        tableModel.fireTableDataChanged();
    }

    public void setChanged()
    {
        tableEditor.stopCellEditing();
    }

    public Variable[] getSelectedOutputVar()
    {
        // An empty table returns at once and leaves varMapping as an empty map.
        int count = table.getAppTableModel().getRowCount();
        if (count == 0)
        {
            varMapping = new HashMap<String, String>();
            return new Variable[0];
        }
        List<Variable> varArray = new ArrayList<Variable>();
        int rowCount = tableModel.getRowCount();
        // Rebuilt on every call, so it only holds the rows checked now.
        varMapping = new HashMap<String, String>();
        // columns: 0 = selected, 1 = model variable, 2 = mapping name
        for (int i = 0; i < rowCount; i++)
        {
            Boolean checked = (Boolean) tableModel.getValueAt(i,
                    0);
            // Column 0 must hold a non-null Boolean, because unboxing null throws.
            if (checked)
            {
                Variable curVariable = (Variable) tableModel.getRow(i).getUserObj();
                String modelVar = (String) tableModel.getValueAt(i,
                        1);
                String mappingVar = (String) tableModel.getValueAt(i,
                        2);
                // Example: model variable "score" with mapping "p_score" adds p_score -> score,
                // and the variable is renamed to p_score. A blank mapping adds score -> score.
                if (mappingVar != null && !mappingVar.equals(""))
                {
                    curVariable.setName(mappingVar);
                    // If two rows use the same mapping name, the map keeps only the last model
                    // variable, but both variables are returned.
                    varMapping.put(mappingVar, modelVar);
                }
                else
                {// didn't provide the outputVar mapping name from model var
                    varMapping.put(modelVar, modelVar);
                    curVariable.setName(modelVar);
                }
                varArray.add(curVariable);
            }

        }
        return varArray.toArray(new Variable[varArray.size()]);
    }

    public Map<String, String> getProjectVarsMap()
    {
        return varMapping;
    }

    @Override
    public boolean onValidate()
    {
        // the newly defined variable names must be valid
        this.setChanged();
        // Called only to rebuild varMapping; the returned array is not used.
        this.getSelectedOutputVar();
        // When no rows are checked the map is empty and validation passes.
        if (varMapping != null && varMapping.size() > 0)
        {
            Iterator<Entry<String, String>> iter = varMapping.entrySet().iterator();
            while (iter.hasNext())
            {
                Entry<String, String> mVar = iter.next();
                String key = mVar.getKey();
                // Only the keys are checked: the mapping name if one was given, otherwise the
                // model variable name. The first invalid name shows an error dialog and blocks the
                // step.
                if (!(Util.checkVariableName(key)))
                {
                    AppDialog errorDlg = new AppErrorDialog();
                    String msg = RB.getString("Dynamic.project.var.invalid.txt");
                    errorDlg.setMessage(msg);
                    errorDlg.setSize(new Dimension(600, 200));
                    errorDlg.setVisible(true);
                    return false;
                }
            }
        }
        return true;
    }
}
