package com.ralnoro.analytics.crm.app.calcdataitem;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.ValidateCalcVarCommand;
import com.ralnoro.analytics.crm.app.commands.ValidateCalcVarExpressionCommand;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.swing.visuals.dataselectors.calculateditems.AdvancedCalculatedItemSelector;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog for creating or editing one calculated data item. OK runs validation through a command,
 * and the Validate button checks only the expression.
 */
public class CalcVarDialog extends BaseDialog 
{
   private static final long serialVersionUID = 1;
   
   private List _dataPatterns;
   private String _subjectId;
   private FlowInterface _flow;
   private CalculatedItemDO _calcItem = null;
   private AdvancedCalculatedItemSelector _calcItemSelector;
   
   /**
    * Create a new CalcVarDialog to be used to define a new calculated data item (VarInfoDO).
    * 
    * @param owner owner of the dialog box.
    * @param dataPatterns data patterns shown in the data source tree.
    * @param subjectId The subject to which this item is restricted (null if no restrictions).
    * @param flow flow instance.
    */
   public CalcVarDialog(Frame owner, List dataPatterns, String subjectId, FlowInterface flow)
   {
      // Passing a null item puts the dialog in add mode. getUpdatedCalcItem then creates the item,
      // and the duplicate-name check compares against every existing name.
      this(owner, dataPatterns, subjectId, null, flow);
   }

   /**
    * Create a new CalcVarDialog to be used to edit an existing calculated data item (VarInfoDO).
    * 
    * @param owner owner of the dialog box.
    * @param dataPatterns data patterns shown in the data source tree.
    * @param subjectId The subject to which this item is restricted (null if no restrictions).
    * @param calcItem The calculated data item to be edited in this dialog.
    * @param flow flow instance.
    */
   public CalcVarDialog(Frame owner, List dataPatterns, String subjectId, CalculatedItemDO calcItem, FlowInterface flow)
   {
      super(owner);
      _dataPatterns = dataPatterns;
      _subjectId = subjectId;
      _calcItem = calcItem;
      _flow = flow;
      // All fields are assigned before initDialog, because createContentPanel reads _dataPatterns,
      // _subjectId and _calcItem.
      setTitle(AppResources.getResource("CalcVarDialog.title"));
      initDialog("maug_calc_data_item");
      setOKDefaultButton(true);
   }   

   /**
    * Returns the flow instance.
    */
   public FlowInterface getFlow()
   {
      return _flow;   
   }
   
   /**
    * Modifies the calculated item to reflect the changes in the dialog, and returns the item.
    */
   public CalculatedItemDO getUpdatedCalcItem()
   {
      // In add mode the first call creates the item and later calls reuse it, so valid subjects
      // are set only once. An item being edited keeps its own valid subjects untouched.
      if (_calcItem == null)
      {
         _calcItem = new CalculatedItemDO();
         if (_subjectId != null)
         {
            List subjects = new ArrayList();
            subjects.add(_subjectId);
            _calcItem.setValidSubjects(subjects);
         }
      }
      // These values are copied into the same object the caller passed in, so the caller's
      // instance is changed in place.
      _calcItem.setName(_calcItemSelector.getExpressionName());
      _calcItem.setDescription(_calcItemSelector.getExpressionDescription());
      _calcItem.setType(_calcItemSelector.getExpressionType());
      _calcItem.setExpression(_calcItemSelector.getExpressionBuilderPanel().getExpressionText());
      return _calcItem;
   }
   
   /**
    * Sets if the type combo is enabled.
    */
   public void setTypeEnabled(boolean enabled)
   {
      _calcItemSelector.setTypeEnabled(enabled);
   }
   
   @Override
   protected void handleOKClicked() 
   {
      // OK is handled by ValidateCalcVarCommand, which receives this dialog.
      ValidateCalcVarCommand cmd = new ValidateCalcVarCommand();
      cmd.execute(this); 
   }
   
   /**
    * @return true if user input is valid, false otherwise.
    */
   @Override
   protected boolean validateData()
   {
      // The empty-name check comes first. The duplicate check runs only for a non-empty name, so
      // at most one message is shown.
      boolean rval = true;
      String name = _calcItemSelector.getExpressionName();
      if (name.equals(""))
      {
         Message.showMessage(this, "CalcVarDialog.missingName.txt");
         rval = false;
      }
      if (rval && isDuplicateName(name))
      {
         Message.showMessage(this, "CalcVarDialog.dupName.txt");
         rval = false;
      }
      return rval;
   }

   /**
    * Only the first top-level pattern flagged as a calculated-item folder is searched, and only
    * its direct VarInfoDO children. Names match case-insensitively: typing "REVENUE" collides with
    * an existing "Revenue". The item being edited is skipped by id, so keeping its own name is
    * allowed.
    */
   private boolean isDuplicateName(String name)
   {
      DataPatternDO calcItemPattern = null;
      Iterator iter = _dataPatterns.iterator();
      while (iter.hasNext())
      {
         DataPatternDO dp = (DataPatternDO) iter.next();
         if (dp.isCalculatedItemFolder())
         {
            calcItemPattern = dp;
            break;
         }
      }
      if (calcItemPattern != null)
      {
         List items = calcItemPattern.getChildren();
         if (items != null)
         {
            Iterator iter2 = items.iterator();
            while (iter2.hasNext())
            {
               Object obj = iter2.next();
               if (obj instanceof VarInfoDO)
               {
                  VarInfoDO varInfo = (VarInfoDO) obj;
                  if ((_calcItem == null || !_calcItem.isSameId(varInfo)) && name.equalsIgnoreCase(varInfo.getName()))
                  {
                     return true;
                  }
               }
            }
         }
      }
      return false;
   }
   
   /**
    * Runs the expression validation command with this dialog and the closeIfValid flag.
    */
   private void validateExpression(Boolean closeIfValid)
   {
      ValidateCalcVarExpressionCommand cmd = new ValidateCalcVarExpressionCommand();
      List argList = new ArrayList();
      argList.add(this);
      argList.add(closeIfValid);
      cmd.execute(argList);
   }
   
   /**
    * The selector fills the center. The subject footer is added only when the dialog is restricted
    * to a subject.
    */
   @Override
   protected JPanel createContentPanel()
   {
      // Create the main panel
      JPanel panel = new JPanel(new BorderLayout());

      // Create selector panel
      _calcItemSelector = new AdvancedCalculatedItemSelector();
      _calcItemSelector.setBorder(null);
      _calcItemSelector.setModel(createCalcItemAdapter());
      _calcItemSelector.setValidateActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            // The Validate button passes FALSE so that checking the expression does not close the
            // dialog.
            validateExpression(Boolean.FALSE);
         }
      });
      panel.add(_calcItemSelector, BorderLayout.CENTER);

      // Create footer
      if (_subjectId != null)
         panel.add(createSubjectPanel(), BorderLayout.SOUTH);

      return panel;
   }
   
   /**
    * The label keeps 10 pixels on the left and 5 before the value. The value takes weightx 1.0, so
    * the extra width goes to it and both stay anchored WEST.
    */
   private JPanel createSubjectPanel()
   {
      JPanel panel = new JPanel(new GridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      gc.anchor = GridBagConstraints.WEST;
      
      JLabel subjectLabel = new JLabel(AppResources.getResource("CalcVarDialog.subjectLabel.txt"));
      gc.insets = new Insets(5, 10, 0, 5);
      panel.add(subjectLabel, gc);
      
      JLabel subjectField = new JLabel(AppHelper.getSubjectLabel(_subjectId));
      gc.gridx = 1;
      gc.weightx = 1.0;
      gc.insets = new Insets(5, 0, 0, 0);
      panel.add(subjectField, gc);

      return panel;
   }
   
   private CalcVarAdapter createCalcItemAdapter()
   {
      // The id is null in add mode. Otherwise it lets the data source tree leave out the item
      // being edited.
      String editedVarInfoId = _calcItem != null ? _calcItem.getId() : null;
      CalcVarAdapter rval = new CalcVarAdapter(_dataPatterns, _subjectId, editedVarInfoId);
      // The fields are prefilled only when editing.
      if (_calcItem != null)
      {
         rval.setLabel(_calcItem.getName());
         rval.setDescription(_calcItem.getDescription());
         rval.setExpressionType(_calcItem.getType());
         rval.setExpression(_calcItem.getExpression());
      }
      return rval;
   }
   
}
