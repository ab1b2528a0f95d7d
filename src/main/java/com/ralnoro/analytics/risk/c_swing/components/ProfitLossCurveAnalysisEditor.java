/*
 * Edits a profit-and-loss curve analysis as a five-column table of risk factors. doAdd asks the
 * environment for a new vector, passes it to the superclass doAdd, then opens a modal prompt on
 * _vct and, if accepted, refreshes the table model and the analysis from _vct.
 * configureRiskFactorTable puts a combo-box editor on the perturbation column and numeric editors
 * on three value columns. The column headings come from the resource bundle once and are cached.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_shared.models.ProfitLossCurveAnalysis;
import com.ralnoro.analytics.risk.c_shared.util.ListVector;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class ProfitLossCurveAnalysisEditor extends RiskFactorAnalysisEditor
{
    /**
     * Filled on the first getHeadings call and reused after that, so the bundle is read only once
     * per editor.
     */
    private   List _headings;
    
    public ProfitLossCurveAnalysisEditor(ProfitLossCurveAnalysis analysis, RiskItem item)
    {
        super(analysis, item, new com.ralnoro.analytics.risk.c_shared.util.Enum("setup;rfvar"));
    }
    
    /**
     * Vector creation failure is printed, and the prompt is not shown.
     * Only a return code of 0 pushes _vct back into both the table and the analysis.
     */
    public void doAdd()
    {
        try 
        {
            super.doAdd( getEnvironment().createRFVector("ProfitLossVector") );
        } 
        catch (RiskException e)
        {
            e.printStackTrace();
            return;
        }
        
        RiskItemPrompt prompt = new RiskFactorAddPrompt(MainView.getView(), _vct, getRiskItem());
        // Being modal, the prompt blocks in setVisible until it closes, so getReturnCode below
        // reads the final result.
        prompt.setModal(true);
        prompt.setVisible(true);
        
        if (prompt.getReturnCode() == 0)
        {
            // The cached headings are passed again so the rebuilt model keeps its five column
            // labels.
            getRFTableModel().setDataVector( new ListVector(_vct), getHeadings() );
            getRiskFactorAnalysis().setRiskFactors(_vct);
        }
    }
    
    public JTable configureRiskFactorTable(JTable table, TableModel model)
    {
        // The superclass sets up the table first, and the editors below then replace whatever it
        // set on columns 1 to 4.
        table = super.configureRiskFactorTable(table, model);
        
        // perturb type column editor
        TableColumn   column = table.getColumnModel().getColumn(4);
        TableCellEditor editor = new DefaultCellEditor(getPerturbationComboBox());
        column.setCellEditor(editor);

        int height = table.getRowHeight();
        // The row height only grows: a row height of 16 with a combo box preferring 22 gives 22,
        // while 24 against 22 stays 24.
        height = Math.max(height, ((DefaultCellEditor)editor).getComponent().getPreferredSize().height);
        table.setRowHeight(height);
        
        // Input values column numeric editors
        column = table.getColumnModel().getColumn(1);
        // Columns 1 to 3 each get their own NumberCellEditor instance.
        column.setCellEditor( new NumberCellEditor() );
        column = table.getColumnModel().getColumn(2);
        column.setCellEditor( new NumberCellEditor() );
        column = table.getColumnModel().getColumn(3);
        column.setCellEditor( new NumberCellEditor() );    
        
        return table;        
    }
    
    public List getHeadings()
    {
        if (_headings != null)
            return _headings;
        
        final ResourceBundle rb      = getRB();
        final String         rbkey = getRBKEY();        
        
        _headings = new  ArrayList();
        // Each key is the rbkey prefix plus table.columnN.label; the fifth label heads zero-based
        // column 4, the perturbation column.
        _headings.add(rb.getString(rbkey + "table.column1.label"));
        _headings.add(rb.getString(rbkey + "table.column2.label"));
        _headings.add(rb.getString(rbkey + "table.column3.label"));
        _headings.add(rb.getString(rbkey + "table.column4.label"));
        _headings.add(rb.getString(rbkey + "table.column5.label"));  // perturbation type
        
        return _headings;
    }
}
