/*
 * Lets the user pick one column from a table of strings, where each inner array is a row of cells,
 * and collects that column's non-empty cells. createUI builds a header checkbox and a radio-button
 * list of columns. Toggling the checkbox rebuilds that list, naming the columns from row 0 when
 * the box is checked and with a numbered label otherwise. saveData then copies the chosen column's
 * non-empty cells into _values, which getValues returns, skipping row 0 when the header box is
 * checked.
 */
package com.ralnoro.analytics.mfg.warranty.app.dview;

import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.RadioButtonPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class DelimitedImportDialog extends BaseDialog
{
    //---------------
    // Data Members
    //---------------

    /** The data from the delimited file. */
    private String[][] _data;

    /**
     * Checked by default; it decides both whether row 0 supplies the column names and whether
     * saveData skips that row.
     */
    private Button _headerCheckBox;

    /** The panel containing the radio buttons for selecting a
        delimited column. */
    private RadioButtonPanel _rbPanel;

    /** The values of the selected delimited column. */
    private List _values = new ArrayList();


    //--------------
    // Constructor
    //--------------

    public DelimitedImportDialog(Shell parent, String[][] data)
    {
        super(parent);
        _data = data;
        setDialogTitle(RB.getStringResource("DelimitedImportPanel.dialogTitle.txt"));
    }


    //----------------
    // Public Methods
    //----------------

    public List getValues()
    {
        return _values;
    }


    //-----------------------
    // From the BaseDialog class
    //-----------------------

    protected void createUI(Composite parent)
    {
        _headerCheckBox = new Button(parent, SWT.CHECK);
        _headerCheckBox.setText(RB.getStringResource("DelimitedImportPanel.headerCheckBox.txt"));
        _headerCheckBox.setSelection(true);
        _headerCheckBox.addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent e)
                {
                    updateRadioButtonPanel();
                }
            });

        Label columnLabel = new Label(parent, SWT.NONE);
        columnLabel.setText(RB.getStringResource("DelimitedImportPanel.columnLabel.txt"));
        GridData gd = new GridData();
        gd.verticalIndent = 17;
        columnLabel.setLayoutData(gd);

        _rbPanel = new RadioButtonPanel(parent, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.widthHint  = 250;
        gd.heightHint = 150;
        _rbPanel.setLayoutData(gd);

        // Fills the column list once at creation; the checkbox listener rebuilds it on every
        // toggle.
        updateRadioButtonPanel();
    }

    protected void saveData()
    {
        // If no column is selected, nothing is added and getValues returns an empty list.
        ColInfo colInfo = (ColInfo)_rbPanel.getSelectedValue();
        if (colInfo != null)
        {
            int numRows = _data.length;

            // Start on row #1 if a header exists, otherwise start on row #0.
            int firstRow = _headerCheckBox.getSelection() ? 1 : 0;
            for (int row=firstRow; row<numRows; row++)
            {
                // Every row from firstRow onward must have a cell at the chosen index, or this
                // array access throws.
                String value = _data[row][colInfo.getColNum()];

                if (!AppUtilShared.isEmpty(value))
                    _values.add(value);
            }
        }
    }

    private void updateRadioButtonPanel()
    {
        List columns = new ArrayList();

        if (!emptyData())
        {
            // The column count is taken from the width of row 0 only.
            int numCols = _data[0].length;

            for (int col=0; col<numCols; col++)
            {
                String colName = "";
                if (_headerCheckBox.getSelection())
                    colName = _data[0][col];

                if (AppUtilShared.isEmpty(colName))
                {
                    String res =
                        RB.getStringResource("DelimitedImportPanel.columnName.fmt");
                    // Column numbers are shown one-based: index 0 is labelled with 1, and so on.
                    colName = AppUtil.format(res, new Integer(col + 1));
                }

                columns.add(new ColInfo(colName, col));
            }
        }

        _rbPanel.setValues(columns);
    }

    private boolean emptyData()
    {
        int numRows = _data.length;
        // With the header box checked, a single row holds only names and no data, so it counts as
        // empty; for example, 1 row with a header yields no columns.
        return (_headerCheckBox.getSelection() && numRows < 2) ||
               (numRows == 0);
    }


    //-----------------------------
    // Inner Class(es)
    //-----------------------------

    private class ColInfo
    {
        private String _colName;
        private int    _colNum;

        public ColInfo(String colName, int colNum)
        {
            _colName = colName;
            _colNum  = colNum;
        }

        public String getColName()
        {
            return _colName;
        }

        public int getColNum()
        {
            return _colNum;
        }

        /**
         * Two entries are equal when their column numbers match; the names are not compared.
         */
        public boolean equals(Object obj)
        {
            boolean rval = false;

            if (obj instanceof ColInfo)
            {
                rval = this.getColNum() == ((ColInfo)obj).getColNum();
            }

            return rval;
        }

        public String toString()
        {
            return this.getColName();
        }
    }
}
