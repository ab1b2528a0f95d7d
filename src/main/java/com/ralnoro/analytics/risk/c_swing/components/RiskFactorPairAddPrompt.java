/*
 * Variant of the risk factor prompt that shows the selected lists in pairs, with colours
 * alternating every two rows, and accepts OK only when the chosen factors and curves together
 * number an even count.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.ProfitLossVector;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.NestedListCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListCellRenderer;

public class RiskFactorPairAddPrompt extends RiskFactorAddPrompt {
  
  public class ListCellPairRenderer extends com.ralnoro.analytics.ui.NestedListCellRenderer implements ListCellRenderer {
    
    Color[] colors = new Color[4];
    
    protected ListCellPairRenderer() {
      super();
    }
    
    protected ListCellPairRenderer(ListCellRenderer renderer_) {
      super(renderer_);
    }
    
    public Component getListCellRendererComponent(
      JList list,
      Object value,
      int index,
      boolean isSelected,
      boolean cellHasFocus) {
      Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      // Rows 0 and 1 keep the list colours, rows 2 and 3 swap background and foreground, and so
      // on; selection adds 2 to move to the selection colours. Example: index 6 unselected gives 6
      // % 4 / 2 = 1, so background is _cellColors[1], then after the decrement foreground is
      // _cellColors[0 * 0 + 0].
      int evenpair = (index % 4) / 2;
      int sel = isSelected ? 2 : 0;
      // we just want to change the background and or foreground
      c.setBackground(_cellColors[evenpair-- + sel]);
      c.setForeground(_cellColors[evenpair * evenpair + sel]);
      return c;
    }
    
  }
  
  /*
   * @param view a View
   * 
   * @param l a vector of selectedPL's
   * 
   * @param item a riskItem
   */
  public RiskFactorPairAddPrompt(View view, List<ProfitLossVector> l, RiskItem item) {
    super(view, l, item);
  }
  
  /**
   * Background, foreground, selection background and selection foreground in that order, taken
   * from the factors tab's available list and read by the renderers of both tabs.
   */
  private Color[] _cellColors = new Color[4];
  
  protected Component createCurvesTab() {
    Component c = super.createCurvesTab();
    _curveSelector.setSelectedCellRenderer(new ListCellPairRenderer());
    return c;
  }
  
  protected Component createFactorsTab() {
    Component c = super.createFactorsTab();
    JList jl = _rfSelector.getAvailableList();
    _cellColors[0] = jl.getBackground();
    _cellColors[1] = jl.getForeground();
    _cellColors[2] = jl.getSelectionBackground();
    _cellColors[3] = jl.getSelectionForeground();
    _rfSelector.setSelectedCellRenderer(new ListCellPairRenderer());
    return c;
  }
  
  public void doOK() {
    // On an odd count an error dialog is shown and super.doOK is not called; the data vector has
    // been rebuilt either way.
    if (setDataVector() % 2 == 0) {
      super.doOK();
    } else {
      UIUtilities.showMessageDialog(
        null,
        _RB.getString("RiskFactorPairAddPrompt.oddnumber.message"),
        _RB.getString("RiskFactorPairAddPrompt.messageDialog.title"),
        JOptionPane.ERROR_MESSAGE);
    }
    
  }
}
