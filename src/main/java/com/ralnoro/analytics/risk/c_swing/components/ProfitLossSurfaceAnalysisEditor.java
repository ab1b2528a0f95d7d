/*
 * Edits a profit-and-loss surface analysis in a table whose rows are drawn in underlined pairs.
 * doAdd creates a vector, opens a modal pair-adding prompt and, on return code 0, loads the
 * prompt's rows into the table model and stores them as the analysis's risk factors.
 * configureRiskFactorTable puts the pair renderer on five columns, a combo box editor on the fifth
 * and number editors on the second to fourth. getHeadings supplies the five matching localized
 * column titles and caches them.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_shared.models.ProfitLossSurfaceAnalysis;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
* This class is designated as a RiskFactorAnalysisEditor and is used to edit a RiskFactorAnalysis object.
*/
public class ProfitLossSurfaceAnalysisEditor extends RiskFactorAnalysisEditor {

  /**
   * Column titles, built on the first getHeadings call and reused after that.
   */
  private List _headings;

  /**
   * This class is designated as a DefaultTableCellRenderer in order to underline
   * every second data row of a JTable, so that rows appear grouped in pairs.
   */
  protected class PairRenderer extends DefaultTableCellRenderer {
    /**
     * Constructs an PairRenderer object for the specified TableCellRenderer.
     */
    public PairRenderer(TableCellRenderer value) {
      // A null renderer makes the cell fall back to this class's own default rendering.
      _renderer = value;
    }
    
    /**
     * Constructs an PairRenderer object.
     */
    public PairRenderer() {
      this(null);
    }
    
    /**
     * Returns the component used for drawing the cell.
     */
    @Override
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean isFocused,
                                                   int row,
                                                   int column) {
      // The wrapped renderer, when present, draws the cell, and this method only changes its
      // border.
      Component component = (_renderer == null)?
                            super.getTableCellRendererComponent(table, value, isSelected, isFocused, row, column):
                            _renderer.getTableCellRendererComponent(table, value, isSelected, isFocused, row, column);
      Border empty = BorderFactory.createEmptyBorder();
      Border underline = BorderFactory.createMatteBorder(0, 0, 2, 0, Color.black);
      // Row 0 gets no border and row 1 gets the underline, so rows 0–1, 2–3 and so on read as
      // pairs. The cast expects the rendered component to be a JComponent.
      if (row % 2 == 0) {
        ((JComponent)component).setBorder(empty);
      } else {
        ((JComponent)component).setBorder(underline);
      }
      return component;
    }

    private TableCellRenderer _renderer;
  }
    
  /**
   * Constructs an ProfitLossSurfaceAnalysisEditor object bound to the specified risk factor analysis and risk item.
   */
  public ProfitLossSurfaceAnalysisEditor(ProfitLossSurfaceAnalysis analysis,
                                         RiskItem item) {
    super(analysis, item, new com.ralnoro.analytics.risk.c_shared.util.Enum("setup;rfvar"));
  }

  /**
   * Performs the add button response.
   */
  public void doAdd() {
    try {
      super.doAdd(getEnvironment().createRFVector("ProfitLossVector"));
    } catch (RiskException e) {
      e.printStackTrace();
    }
    // The prompt is modal, so setVisible blocks until it closes, and only return code 0 applies
    // its data.
    RiskFactorPairAddPrompt prompt = new RiskFactorPairAddPrompt(MainView.getView(), _vct, getRiskItem());
    prompt.setModal(true);
    prompt.setVisible(true);
    if (prompt.getReturnCode() == 0) {
      List dv = prompt.getDataVector();
      // The prompt's data replaces the table contents, using the cached headings as column names.
      getRFTableModel().setDataVector(dv, getHeadings());
      List data = getRFTableModel().getDataList();
      List pairs = new ArrayList();
      // The index also advances inside the body, so each pass takes two rows. For a size of 3,
      // rows 0 and 1 are added, then row 2 alone, which keeps every row in its original order.
      for (int i = 0; i < data.size(); i++) {
        pairs.add(data.get(i++));
        if (i < data.size()) {
          pairs.add(data.get(i));
        }
      }
      getRiskFactorAnalysis().setRiskFactors(pairs);
    }
  }
  
  /**
   * Configures a JTable.
   * <br> This is a factory method to create components of the corresponding risk factor analysis editor.
   */
  @Override
  public JTable configureRiskFactorTable(JTable table,
                                         TableModel model) {
    table = super.configureRiskFactorTable(table, model);
    // One renderer wrapping the inherited one is shared by columns 0–4, so the table needs at
    // least five columns.
    PairRenderer pr = new PairRenderer(getTableCellRenderer(null));
    TableColumnModel tcm = table.getColumnModel();
    tcm.getColumn(0).setCellRenderer(pr);
    tcm.getColumn(1).setCellRenderer(pr);
    tcm.getColumn(2).setCellRenderer(pr);
    tcm.getColumn(3).setCellRenderer(pr);
    tcm.getColumn(4).setCellRenderer(pr);
    TableCellEditor editor = new DefaultCellEditor(getPerturbationComboBox());
    tcm.getColumn(4).setCellEditor(editor);
    // The row height is raised to fit the combo editor so it is not clipped. For example, a height
    // of 16 with a combo box needing 22 becomes 22.
    int height = table.getRowHeight();
    height = Math.max(height, ((DefaultCellEditor)editor).getComponent().getPreferredSize().height);
    table.setRowHeight(height);
    TableColumn column = table.getColumnModel().getColumn(1);
    column.setCellEditor(new NumberCellEditor());
    column = table.getColumnModel().getColumn(2);
    column.setCellEditor(new NumberCellEditor());
    column = table.getColumnModel().getColumn(3);
    column.setCellEditor(new NumberCellEditor());
    return table;
  }
  
  /**
   * Gets the table column headings.
   */
  @Override
  public List getHeadings() {
    // Headings are built once, so later changes to the resource bundle are not picked up.
    if (_headings != null) {
      return _headings;
    }
    ResourceBundle rb = getRB();
    String rbkey = getRBKEY();
    _headings = new ArrayList();
    // The keys combine the inherited prefix with fixed suffixes. ResourceBundle.getString throws
    // MissingResourceException if a key is absent.
    _headings.add(rb.getString(rbkey+"table.column1.label"));
    _headings.add(rb.getString(rbkey+"table.column2.label"));
    _headings.add(rb.getString(rbkey+"table.column3.label"));
    _headings.add(rb.getString(rbkey+"table.column4.label"));
    _headings.add(rb.getString(rbkey+"table.column5.label"));
    return _headings;
  }
}
