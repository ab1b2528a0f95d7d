/*
 * Base for the centre panel of FilterNodeDialog. It holds the node data, the variable info and the
 * owning dialog, and provides builders for shared parts: the rule combo, the exclude checkbox and
 * the total-count panel. Subclasses supply validateData and saveFilterData and choose which
 * builders to call; the rule and exclude fields stay null until their builders run. Each
 * rule-combo entry is a RuleData pairing a rule name with an exclude flag, and choosing one asks
 * the dialog to refresh.
 */
package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class FilterPanel extends JPanel
{
   private SelectNodeDataDO _filterData;
   private VarInfoDO _varInfo;
   private JComboBox _ruleCombo;
   private JCheckBox _excludeCheckBox;
   private JPanel _excludePanel;
   private JPanel _rulePanel;
   private FilterNodeDialog _dialog;
   
   public FilterPanel(SelectNodeDataDO filterData, VarInfoDO varInfo, FilterNodeDialog dialog)
   {
      _filterData = filterData;
      _varInfo = varInfo;
      _dialog = dialog;
   }

   public abstract boolean validateData();
   
   public abstract void saveFilterData(SelectNodeDataDO filterData);

   /**
    * _ruleCombo is used without a null check, so createRulePanel must have run before this is
    * called; the exclude checkbox is optional. When re-enabling, updateControlStates lets a
    * subclass restore its own control states.
    */
   @Override
   public void setEnabled(boolean enabled)
   {
      _ruleCombo.setEnabled(enabled);
      if (_excludeCheckBox != null)
         _excludeCheckBox.setEnabled(enabled);
      if (enabled)
         updateControlStates();
      super.setEnabled(enabled);
   }
   
   public void setExcludeVisible(boolean visible)
   {
      if (_excludePanel != null)
      {
         _excludePanel.setVisible(visible);
      }
   }

   /**
    * FilterNodeDialog.dataChanged calls this right after constructing a panel, so a subclass must
    * build its rule panel in its constructor.
    */
   public void setRulesVisible(boolean visible)
   {
      _rulePanel.setVisible(visible);
   }
   
   /**
    * Hook that the dialog calls before discarding this panel; the base version has nothing to
    * release.
    */
   public void cleanup()
   {
   }

   protected SelectNodeDataDO getFilterData()
   {
      return _filterData;
   }

   protected VarInfoDO getVarInfo()
   {
      return _varInfo;
   }

   protected FilterNodeDialog getFilterDialog()
   {
      return _dialog;
   }

   protected JPanel createRulePanel()
   {
      _rulePanel = new JPanel(new GridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      JLabel ruleLabel = new JLabel(AppResources.getResource("FilterDialog.ruleLabel.txt"));
      gc.gridx = 0;
      gc.insets = new Insets(0,0,0,5);
      gc.anchor = GridBagConstraints.WEST;
      _rulePanel.add(ruleLabel, gc);
      _ruleCombo = new JComboBox();
      _ruleCombo.setModel(buildRuleComboBoxModel());
      _ruleCombo.setMaximumSize(_ruleCombo.getPreferredSize());  // Keep it from expanding
      _ruleCombo.addItemListener(new ItemListener()
      {
         public void itemStateChanged(ItemEvent evt)
         {
            // A selection change fires both a DESELECTED and a SELECTED event, so filtering on
            // SELECTED gives one refresh per change. The initial selection is set before this
            // listener is attached and so triggers no refresh.
            if (evt.getStateChange() == ItemEvent.SELECTED)
               getFilterDialog().doRefresh(false);
         }
      });
      gc.gridx = 1;
      gc.weightx = 1.0;
      gc.insets = new Insets(0,0,0,0);
      _rulePanel.add(_ruleCombo, gc);
      return _rulePanel;
   }

   /**
    * Entries are added in a fixed order. Any, One and MoreThanOne each get an include variant and
    * an exclude variant, while None and All get only the include variant. A null rule list leaves
    * the model empty.
    */
   protected ComboBoxModel buildRuleComboBoxModel()
   {
      DefaultComboBoxModel model = new DefaultComboBoxModel();

      List rules = _varInfo.getRules(_filterData.getSubjectID());
      if (rules != null)
      {
         if (rules.contains("Any"))
         {
            model.addElement(new RuleData("Any", false));
            model.addElement(new RuleData("Any", true));
         }
         if (rules.contains("One"))
         {
            model.addElement(new RuleData("One", false));
            model.addElement(new RuleData("One", true));
         }
         if (rules.contains("MoreThanOne"))
         {
            model.addElement(new RuleData("MoreThanOne", false));
            model.addElement(new RuleData("MoreThanOne", true));
         }
         if (rules.contains("None"))
            model.addElement(new RuleData("None", false));
         if (rules.contains("All"))
            model.addElement(new RuleData("All", false));

         RuleData selRule;
         // None and All have no exclude entries, so an excluded All is shown as None and an
         // excluded None as All. For example, a stored rule of "All" with exclude true selects
         // RuleData("None", false).
         if (_filterData.getSelectedRule().equals("All") && _filterData.getExcludeFlag())
            selRule = new RuleData("None", false);
         else if (_filterData.getSelectedRule().equals("None") && _filterData.getExcludeFlag())
            selRule = new RuleData("All", false);
         else
            selRule = new RuleData(_filterData.getSelectedRule(), _filterData.getExcludeFlag());
         // The newly built RuleData matches the listed entry through RuleData.equals.
         model.setSelectedItem(selRule);
      }

      return model;
   }

   /**
    * This requires createRulePanel to have run.
    */
   protected RuleData getSelectedRule()
   {
      return (RuleData)_ruleCombo.getSelectedItem();
   }

   protected JPanel createExcludePanel()
   {
      _excludePanel = new JPanel();
      _excludePanel.setLayout(new BoxLayout(_excludePanel, BoxLayout.X_AXIS));
      _excludeCheckBox = new JCheckBox(AppResources.getResource("FilterDialog.excludeCheckBox.fmt", 
         new Object[] {AppHelper.getSubjectLabel(getFilterData().getSubjectID())}));
      // The checkbox starts from the node's stored exclude flag, and its label includes the
      // subject label for the node's subject.
      _excludeCheckBox.setSelected(_filterData.getExcludeFlag());
      _excludeCheckBox.setBorder(null);
      _excludePanel.add(_excludeCheckBox);
      _excludePanel.add(Box.createHorizontalGlue());
      return _excludePanel;   
   }

   /**
    * A panel that never built the exclude row always reports false.
    */
   protected boolean isExcludeChecked()
   {
      if (_excludeCheckBox != null)
         return _excludeCheckBox.isSelected();
      else
         return false;
   }

   protected JPanel createTotalCountPanel()
   {
      JPanel panel = new TotalCountPanel(_filterData.getTotalCount(), _filterData.getSubjectID());
      // Total counts are hidden in IB flows.
      panel.setVisible(!_dialog.isIBFlow());
      return panel;
   }

   /**
    * Hook called by setEnabled when re-enabling; the base version does nothing.
    */
   protected void updateControlStates()
   {
   }

   /**
    * Rule and exclude flag as one combo entry. equals compares both values, and toString builds
    * the display text, for example the key "VariableRule.One.Exclude.fmt" for an excluded One.
    */
   protected class RuleData
   {
      private String _rule;
      private boolean _exclude;

      public RuleData(String rule, boolean exclude)
      {
         _rule = rule;
         _exclude = exclude;
      }

      public String getRule()
      {
         return _rule;
      }

      public boolean isExclude()
      {
         return _exclude;
      }

      @Override
      public boolean equals(Object obj)
      {
         if (obj instanceof RuleData)
         {
            RuleData otherRule = (RuleData)obj;
            return getRule().equals(otherRule.getRule()) && (isExclude() == otherRule.isExclude());
         }
         else
            return false;
      }

      @Override
      public String toString()
      {
         String msgKey;
         if (isExclude())
            msgKey = "VariableRule." + getRule() + ".Exclude.fmt";
         else
            msgKey = "VariableRule." + getRule() + ".fmt";
         
         return AppResources.getResource(msgKey, 
            new Object[] {AppHelper.getSubjectLabel(_filterData.getSubjectID())});
      }
   }
}
