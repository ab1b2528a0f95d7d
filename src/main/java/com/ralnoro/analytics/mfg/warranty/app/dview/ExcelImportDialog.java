/*
 * Lets the user pick one worksheet of an already loaded Excel workbook and one column in it, then
 * collects that column's cell values as text. createUI builds the widgets and fills the worksheet
 * list, leaving out sheets with no cells. onWorksheetSelected rebuilds the column list whenever
 * the sheet or the header checkbox changes, offering only columns whose cells suit the field type.
 * saveData reads the selected column row by row, optionally skipping the header row, and appends
 * each non-empty formatted value to the list getValues returns.
 */
package com.ralnoro.analytics.mfg.warranty.app.dview;

import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.RadioButtonPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.TextFormatter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class ExcelImportDialog extends BaseDialog
{
    private HSSFWorkbook _workbook;
    private InputFieldType _type;
    private Button _headerCheckBox;

    private RadioButtonPanel _worksheetRBPanel;
    private RadioButtonPanel _columnRBPanel;
    /**
     * Filled only by saveData, which appends to it, so it stays empty until the dialog saves with
     * both a sheet and a column selected.
     */
    private List _values = new ArrayList();

    public ExcelImportDialog(Shell parent, HSSFWorkbook workbook, InputFieldType type)
    {
        super(parent);
        _workbook = workbook;
        _type = type;
        setDialogTitle(RB.getStringResource("ExcelImportPanel.dialogTitle.txt"));
    }

    public List getValues()
    {
        return _values;
    }

    protected void createUI(Composite parent)
    {
        Label worksheetLabel = new Label(parent, SWT.NONE);
        worksheetLabel.setText(RB.getStringResource("ExcelImportPanel.worksheetLabel.txt"));

        _worksheetRBPanel = new RadioButtonPanel(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        // Must run after the worksheet panel exists and before the column panel is built, since it
        // only fills the sheet choices.
        updateWorksheets();
        _worksheetRBPanel.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                onWorksheetSelected();
            }
        });
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.widthHint = 250;
        gd.heightHint = 100;
        _worksheetRBPanel.setLayoutData(gd);

        _headerCheckBox = new Button(parent, SWT.CHECK);
        _headerCheckBox.setText(RB.getStringResource("ExcelImportPanel.headerCheckBox.txt"));
        _headerCheckBox.setSelection(true);
        // Toggling the header flag changes both the column names and whether the first row counts
        // as data, so the column list is rebuilt.
        _headerCheckBox.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                onWorksheetSelected();
            }
        });
        gd = new GridData();
        gd.verticalIndent = 17;
        _headerCheckBox.setLayoutData(gd);

        Label columnLabel = new Label(parent, SWT.NONE);
        columnLabel.setText(RB.getStringResource("ExcelImportPanel.columnLabel.txt"));

        _columnRBPanel = new RadioButtonPanel(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.widthHint = 250;
        gd.heightHint = 100;
        _columnRBPanel.setLayoutData(gd);

        // Runs last because it writes into _columnRBPanel and reads _headerCheckBox, which both
        // must already exist.
        onWorksheetSelected();
    }

    protected void saveData()
    {
        HSSFSheet sheet = getSelectedSheet();
        ColInfo colInfo = getSelectedColumn();
        // With no sheet or no column chosen, nothing is collected and _values keeps its previous
        // content.
        if (sheet == null || colInfo == null)
        {
            return;
        }
        boolean firstRow = true;

        for (int row = sheet.getFirstRowNum(); row <= sheet.getLastRowNum(); row++)
        {
            HSSFRow rowObj = sheet.getRow(row);
            if (rowObj != null)
            {
                // The header is the first row that exists, not necessarily the sheet's first row
                // number; firstRow only flips when the checkbox is set, which is enough because
                // the condition also needs the checkbox.
                if (firstRow && _headerCheckBox.getSelection())
                {// do nothing, first row contains column header
                    firstRow = false;
                }
                else
                {
                    HSSFCell cell = rowObj.getCell(colInfo.getColNum());
                    if (cell != null)
                    {
                        String value = getCellValue(cell);
                        // Cells that are neither string nor numeric come back from getCellValue as
                        // "", so the emptiness check drops them along with blank text.
                        if (!AppUtilShared.isEmpty(value))
                        {
                            _values.add(value);
                        }
                    }
                }
            }
        }
    }

    private void updateWorksheets()
    {
        List worksheets = new ArrayList();

        for (int i = 0; i < _workbook.getNumberOfSheets(); i++)
        {
            if (!isEmptySheet(i))
            {
                WorksheetInfo info = new WorksheetInfo(i, _workbook.getSheetName(i));
                worksheets.add(info);
            }
        }

        _worksheetRBPanel.setValues(worksheets);
    }

    /**
     * A sheet counts as non-empty as soon as any existing row has at least one physical cell; a
     * sheet with no rows stays empty.
     */
    private boolean isEmptySheet(int index)
    {
        boolean rval = true;

        HSSFSheet sheet = _workbook.getSheetAt(index);

        for (int row = sheet.getFirstRowNum(); row <= sheet.getLastRowNum(); row++)
        {
            HSSFRow rowObj = sheet.getRow(row);
            if (rowObj != null)
            {
                if (rowObj.getPhysicalNumberOfCells() > 0)
                {
                    rval = false;
                    break;
                }
            }
        }

        return rval;
    }

    private HSSFSheet getSelectedSheet()
    {
        HSSFSheet rval = null;
        WorksheetInfo info = (WorksheetInfo) _worksheetRBPanel.getSelectedValue();

        if (info != null)
        {
            // Looks the sheet up again by its stored name rather than by index.
            rval = _workbook.getSheet(info.getName());
        }

        return rval;
    }

    private ColInfo getSelectedColumn()
    {
        return (ColInfo) _columnRBPanel.getSelectedValue();
    }

    private void onWorksheetSelected()
    {
        List columns = new ArrayList();
        HSSFSheet sheet = getSelectedSheet();
        if (sheet != null)
        {
            columns = getImportableColumns(sheet);
        }

        _columnRBPanel.setValues(columns);
    }

    /**
     * Returns the columns, in the order first found, that have at least one cell valid for _type.
     * The first existing row supplies a name for every cell position and sets numCols; when it is
     * a header its cells are named but not type-checked. Later rows can add columns, with a letter
     * name for positions the first row did not cover.
     */
    private List getImportableColumns(HSSFSheet sheet)
    {
        List rval = new ArrayList();
        boolean firstRow = true;
        Map colNames = new HashMap();
        int numCols = -1;

        for (int row = sheet.getFirstRowNum(); row <= sheet.getLastRowNum(); row++)
        {
            HSSFRow rowObj = sheet.getRow(row);

            if (rowObj != null)
            {
                for (short col = rowObj.getFirstCellNum(); col <= rowObj.getLastCellNum(); col++)
                {
                    HSSFCell cell = rowObj.getCell(col);

                    if (firstRow)
                    {
                        colNames.put(new Short(col), getColumnName(cell, col));
                        // Recomputed for each cell of the first row but the value is the same each
                        // time; with first cell 0 and last 3, numCols is 3.
                        numCols = rowObj.getLastCellNum() - rowObj.getFirstCellNum();

                        if (_headerCheckBox.getSelection())
                        {// do nothing, first row contains column header
                            continue;
                        }
                    }

                    // Not found for positions beyond the first row's range, which then get the
                    // generic letter name.
                    String colName = (String) colNames.get(new Short(col));
                    if (colName == null)
                    {
                        colName = getColumnName(null, col);
                    }
                    ColInfo colInfo = new ColInfo(colName, col);
                    // ColInfo equality compares only the column number, so a column already
                    // accepted from an earlier row is not added twice.
                    if (cell != null && !rval.contains(colInfo))
                    {// skip empty cell

                        boolean validCol = false;
                        int cellType = cell.getCellType();                        
                        
                        // Numeric field types accept a column only on a numeric cell, FREE_TEXT
                        // accepts any cell, and every other type accepts none, which leaves the
                        // list empty.
                        if (InputFieldType.isNumericType(_type))
                        {
                            validCol = cellType == HSSFCell.CELL_TYPE_NUMERIC;
                        }
                        else if (_type.equals(InputFieldType.FREE_TEXT))
                        {
                            validCol = true;
                        }
                        
                        if (validCol)
                        {
                            rval.add(colInfo);
                        }
                    }
                }

                // If all cells with a heading are available, no need to load
                // all rows. The first row might not have
                // cells for all existing columns. Hence
                // "firstRow.getLastCellNum() - firstRow.getFirstCellNum()" can
                // be used to derive the number of columns
                if (numCols == rval.size())
                {
                    break;
                }

                firstRow = false;
            }
        }

        return rval;
    }

    private String getColumnName(HSSFCell cell, int colNum)
    {
        String rval = "";

        // Header text is used only when the checkbox is set; an absent cell or a cell yielding ""
        // falls back to the formatted letter label.
        if (_headerCheckBox.getSelection() && cell != null)
        {
            rval = getCellValue(cell);
        }

        if (rval.equals(""))
        {
            String res = RB.getStringResource("ExcelImportPanel.columnName.fmt");
            rval = AppUtil.format(res, convertNumToColString(colNum));
        }

        return rval;
    }

    private String getCellValue(HSSFCell cell)
    {
        String rval = "";

        // Cell types other than string and numeric fall through and give "".
        switch (cell.getCellType())
        {
            case HSSFCell.CELL_TYPE_STRING:
                rval = cell.getStringCellValue();
                break;
            case HSSFCell.CELL_TYPE_NUMERIC:
            {
                if (_type.equals(InputFieldType.INTEGER))
                {
                    // The formatters use the default locale; the integer instance rounds
                    // half-even, so 2.5 gives "2", and the percent instance scales by 100, so 0.25
                    // gives "25%".
                    rval = NumberFormat.getIntegerInstance().format(cell.getNumericCellValue());
                }
                else if (_type.equals(InputFieldType.PERCENT))
                {
                    rval = NumberFormat.getPercentInstance().format(cell.getNumericCellValue());
                }
                else if (_type.equals(InputFieldType.CURRENCY))
                {
                    rval = NumberFormat.getCurrencyInstance().format(cell.getNumericCellValue());
                }
                else if (InputFieldType.isDateType(_type))
                {
                    // Date field types read the numeric cell as a date before formatting it.
                    rval = TextFormatter.formatDate(cell.getDateCellValue());
                }
                else
                {
                    rval = TextFormatter.formatNumber(cell.getNumericCellValue());
                }

                break;
            }
        }
        return rval;
    }

    /**
     * Builds a spreadsheet-style letter label from a zero-based index: 65 is 'A' for the last
     * letter and 64 makes a quotient of 1 map to 'A' as well. For 25, mod 25 and div 0 give "Z";
     * for 27, mod 1 and div 1 give "AB".
     */
    private String convertNumToColString(int col)
    {
        String retval = null;
        int mod = col % 26;
        int div = col / 26;
        char small = (char) ((char) mod + 65);
        char big = (char) ((char) div + 64);
        if (div == 0)
        {
            retval = "" + small;
        }
        else
        {
            retval = "" + big + "" + small;
        }
        return retval;
    }

    /**
     * Sheet choice held by the worksheet panel; toString returns only the sheet name.
     */
    private class WorksheetInfo
    {
        private int _index;
        private String _name;

        public WorksheetInfo(int index, String name)
        {
            _index = index;
            _name = name;
        }

        public int getIndex()
        {
            return _index;
        }

        public String getName()
        {
            return _name;
        }

        public String toString()
        {
            return getName();
        }
    }

    /**
     * Column choice held by the column panel; equality ignores the name, and toString returns the
     * name only.
     */
    private class ColInfo
    {
        private String _colName;
        private short _colNum;

        public ColInfo(String colName, short colNum)
        {
            _colName = colName;
            _colNum = colNum;
        }

        public String getColName()
        {
            return _colName;
        }

        public short getColNum()
        {
            return _colNum;
        }

        public boolean equals(Object obj)
        {
            boolean rval = false;

            if (obj instanceof ColInfo)
            {
                rval = getColNum() == ((ColInfo) obj).getColNum();
            }

            return rval;
        }

        public String toString()
        {
            return getColName();
        }
    }
}
