/*
 * First step of the score performance wizard, where the user ticks project output and input
 * variables in two checkbox tables. Both tables are filled in initGUI from the static taskDto of
 * ScorePerformanceWizAction, so that must be filled first, and initGUI must run before the
 * getters. The output table sits on top and the input table below, each with buttons that tick or
 * clear all its rows, and the getters return the ticked values as strings.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.actions.dialog.ScorePerformanceWizAction;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.model.ProjectTableAdapter;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.modelmanager.metadata.Variable;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class ScorePerformanceForm1 extends BaseForm
{
    /** Class version for serialization. */
    private static final long serialVersionUID = 310L;

	private VariableTable inputTable;
	private VariableTable outputTable;

    public ScorePerformanceForm1(String titleText, Icon titleIcon)
    {
        super(titleText, titleIcon);
    }

	public void initGUI()
    {
    	final Map<Variable, Boolean> inputVar = ScorePerformanceWizAction.taskDto.projectInputVariables ;
    	final Map<Variable, Boolean> outputVar = ScorePerformanceWizAction.taskDto.projectOutputVariables;

    	inputTable = new VariableTable(inputVar);
    	outputTable = new VariableTable(outputVar);

    	TablePanel inputTablePanel   = new TablePanel(inputTable,  TXT.SELECT_INPUT_VAR, TXT.Performance_SELECT_INPUT_VAR);
        TablePanel outputTablePanel   = new TablePanel(outputTable, TXT.SELECT_OUTPUT_VAR, TXT.Performance_SELECT_OUTPUT_VAR);

        JSplitPane jsplit = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
        jsplit.setTopComponent(outputTablePanel);
        jsplit.setBottomComponent(inputTablePanel);
        // The top output table gets 30% of any extra height and the input table the rest.
        jsplit.setResizeWeight(0.3);

        JPanel outerPanel = new JPanel(new BorderLayout());

        JPanel stepNumPanel = new JPanel(new BorderLayout());
        // Formats the step text with '1' as this form's step number.
        String txt = MessageFormat.format(RB.getString("PerformanceForm.steps.fmt.txt"), (Object[]) new String[]{"1"});
        JLabel stepLabel = new JLabel(txt);
        stepLabel.setFont(new Font("Monospaced", Font.PLAIN, 14));
        stepNumPanel.add(stepLabel, BorderLayout.EAST);
        outerPanel.add(stepNumPanel, BorderLayout.NORTH);
        outerPanel.add(jsplit);

        getPanel().add(outerPanel);
    }

    /**
     * Gets a list of the selected input vars.
     * @return a list of the selected input vars.
     */
    public List<String> getSelectedInputVars()
    {
        // inputTable is only set in initGUI, so that must run first.
        return inputTable.getSelectedVars();
    }

    /**
     * Gets a list of the selected output vars.
     * @return a list of the selected output vars.
     */
    public List<String> getSelectedOutputVars()
    {
        return outputTable.getSelectedVars();
    }

    /**
     * Checkbox table over a ProjectTableAdapter with multiple selection, filled from a variable
     * map.
     */
    private class VariableTable extends AppTable
    {
		private static final long serialVersionUID = 410L;

		ProjectTableAdapter tableModel = new ProjectTableAdapter();

		VariableTable(Map<Variable, Boolean> variables)
        {
			tableModel.setMultipleSelection(true);
			setModel(tableModel);

        	MultiEditor inTableEditor = new MultiEditor();
        	// The model is set before initAppTable and filled with the variables afterwards.
        	initAppTable(inTableEditor);

            tableModel.updateData(variables);
        }

		List<String> getSelectedVars()
        {
			List<String> rtnVal = new ArrayList<String>();
        	// The row count is only logged.
        	int count = getAppTableModel().getRowCount();
        	AppLog.debug("Compare Variable Count = " + count);
        	// Rows are picked by the checked state of the column named by the select text; each
        	// user object is cast to String, so the adapter must hold String user objects.
        	List<Object> objects = getAppTableModel().getCheckedUserObjects(RB.getString("PublishedObjectsAdapter.Select.txt"));

        	for (Object object : objects)
        	{
        		rtnVal.add((String)object);
        	}

        	return rtnVal;
        }

		void setAllCheckedValues(boolean checked)
		{
			for (int i = 0; i < tableModel.getRowCount(); i++)
			{
				// Column 0 holds the check value; one change event is fired after all rows are
				// set, not one per row.
				tableModel.getRow(i).setValueAt(new Boolean(checked), 0);
			}
			tableModel.fireTableDataChanged();
		}
    }

	private class TablePanel extends JPanel
	{
		/** Class version for serialization. */
		private static final long serialVersionUID = 410L;

		/**
		 * The border argument becomes the titled border around the scrolled table.
		 */
		TablePanel(final VariableTable table, String title, String border)
	    {
	        // Construct the panel...
	        super(new BorderLayout());
	        setBorder(BorderFactory.createTitledBorder(border));
	        add(new JScrollPane(table), BorderLayout.CENTER);

	        // These buttons tick or clear every row of this panel's table only.
	        JButton selectAllButton = new JButton(TXT.SELECT_ALL);
	        JButton deselectAllButton  = new JButton(TXT.CLEAN_ALL);

	        selectAllButton.addActionListener(new ActionListener()
	        {
	            @Override
				public void actionPerformed(ActionEvent e)
	            {
	                table.setAllCheckedValues(true);
	            }
	        });

	        deselectAllButton.addActionListener(new ActionListener()
	        {
	            @Override
				public void actionPerformed(ActionEvent e)
	            {
	            	table.setAllCheckedValues(false);
	            }
	        });

	        JPanel inButtonPanel = new JPanel();
	        inButtonPanel.add(selectAllButton);
	        inButtonPanel.add(deselectAllButton);
	        add(inButtonPanel, BorderLayout.SOUTH);
	    }
	}
}
