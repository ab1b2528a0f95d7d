/*
 * Lets the user tick which columns of a source table go into a dataset summary. The constructor
 * builds the whole layout: a checkbox table inside a titled scroll panel, with select-all and
 * clear-all buttons beneath it. updateData stores the source table and reloads the inner table
 * model from that table's remote object. getSelectColumns returns the user objects of the checked
 * rows as strings. The inner ColumnTable reads the outer sourceTable field, so updateData sets
 * that field before it asks the table to reload.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.model.SelectableColumnAdapter;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

/**
 * GenerateDatasetSummaryForm
 * 
 * Generate Dataset Summary form.
 */

public class GenerateDatasetSummaryForm
        extends BaseForm
{
    private static final long serialVersionUID = 410L;

    /**
     * Set only by updateData; ColumnTable.updateData casts its remote object to TableDTO.
     */
    private Table                   sourceTable;
    /**
     * Created in init; getSelectColumns and updateData dereference it.
     */
    private ColumnTable             inputTable;

    /**
     * Constructor.
     * @param titleText Title text.
     * @param titleIcon Title icon.
     * @param width Form's width.
     */
    public GenerateDatasetSummaryForm(String titleText, Icon titleIcon, int width)
    {
        super(titleText, titleIcon);
        init(width);
    }

    /**
     * Initialization.
     * @param width Form's width.
     */
    private void init(int width)
    {
        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new BorderLayout());
        inputTable = new ColumnTable();
        TableColumn column = inputTable.getColumnModel().getColumn(0);
        // Column 0 is the index setAllCheckedValues writes its Boolean to. Preferred, minimum and
        // maximum widths are all set to 12% of the form width, which fixes its size; for example,
        // a width of 500 gives (int) 60.0 = 60 pixels.
        int columnWidth = (int) (width * 0.12);
        column.setPreferredWidth(columnWidth);
        column.setMaxWidth(columnWidth);
        column.setMinWidth(columnWidth);

        // The resource string passed as the third argument becomes the panel's titled border.
        TablePanel inputTablePanel = new TablePanel(inputTable,
                                                         TXT.SELECT_INPUT_VAR,
                                                         RB.getString("Generate.version.dataset.summary.column.selected.txt"));

        tablePanel.add(inputTablePanel, BorderLayout.CENTER);
        // Layout is done here rather than in initGUI, whose body is empty.
        getPanel().add(tablePanel);
    }

    @Override
    public void initGUI()
    {
    }

    /**
     * Generate Dataset Summary column table.
     */
    private class ColumnTable extends AppTable
    {
        private static final long serialVersionUID = 410L;

        /**
         * Multiple selection lets several rows be checked at once.
         */
        private SelectableColumnAdapter tableModel = new SelectableColumnAdapter();

        /**
         * Constructor.
         */
        ColumnTable()
        {
            tableModel.setMultipleSelection(true);
            setModel(tableModel);
            MultiEditor inTableEditor = new MultiEditor();
            // The editor is installed only after the model has been set on the table.
            initAppTable(inTableEditor);
        }

        /**
         * Obtains the selected input table columns.
         */
        List<String> getSelectedTableColumns(){

            List<String> rtnVal = new ArrayList<String>();

            int count = this.getAppTableModel().getRowCount();

            // The row count is only logged; the result comes from the checked rows below.
            AppLog.debug("Compare Variable Count = "+ count);

            // Collects the user objects of rows whose check column, looked up by a resource name,
            // is ticked. Each one is cast to String, so a user object of another type throws
            // ClassCastException; the list is empty when nothing is checked.
            List<Object> objects = this.getAppTableModel().getCheckedUserObjects(RB.getString("PublishedObjectsAdapter.Select.txt"));

            for (Object object: objects){
                rtnVal.add((String)object);
            }

            return rtnVal;
        }

        void setAllCheckedValues(boolean checked)
        {
             for (int i = 0; i < tableModel.getRowCount(); i++)
             {
                 // Writes the same Boolean into column 0 of every row; an empty model is left
                 // unchanged.
                 tableModel.getRow(i).setValueAt(new Boolean(checked), 0);
             }
             // A single table-data-changed event after the loop makes the view show the new check
             // states.
             tableModel.fireTableDataChanged();
        }

        public void updateData()
        {
            // Relies on the outer sourceTable being non-null; the outer updateData checks this
            // before calling.
            tableModel.updateData((TableDTO) sourceTable.getRemoteObject());
        }
    }

    /**
     * Generate Dataset Summary table panel.
     */
    private class TablePanel
            extends JPanel
    {
        private static final long serialVersionUID = 410L;

        /**
         * Constructor
         * @param table Table;
         * @param title Title.
         * @param border Border.
         */
        TablePanel(final ColumnTable table, String title, String border)
        {
            super(new BorderLayout());

            this.setBorder(BorderFactory.createTitledBorder(border));

            add(new JScrollPane(table), BorderLayout.CENTER);

            // Create buttons to select / deselect all columns
            JButton selectAllButton = new JButton(TXT.SELECT_ALL);
            JButton deselectAllButton = new JButton(TXT.CLEAN_ALL);

            // Add listener to handle clicking buttons
            selectAllButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    table.setAllCheckedValues(true);
                }
            });

            deselectAllButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    table.setAllCheckedValues(false);
                }
            });

            // Create Button Panel
            JPanel inButtonPanel = new JPanel();
            inButtonPanel.add(selectAllButton);
            inButtonPanel.add(deselectAllButton);
            add(inButtonPanel, BorderLayout.SOUTH);
        }
    }

    /**
     * Update the input form's data.
     * @param source Input table.
     */
    public void updateData(Table source)
    {
        this.sourceTable = source;
        // A null source is stored, but the table is not reloaded, so it keeps its previous rows.
        if (sourceTable != null)
        {
            inputTable.updateData();
        }
    }
    
    /**
     * Obtain the selected columns.
     * @return Selected columns.
     */
    public List<String> getSelectColumns()
    {
        return inputTable.getSelectedTableColumns();
    }

}
