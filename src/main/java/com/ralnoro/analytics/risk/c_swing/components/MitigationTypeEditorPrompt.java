/*
 * Edits a mitigation type. createPromptContents resolves the type, either the one on the risk item
 * or a new one from the environment, then lays out the parent's common panel and a Methods box
 * holding a single combo box of mitigation method names. The combo's first entry is a blank
 * placeholder, so index 0 means no method chosen. updateMethodsAndModels selects the parent type's
 * first mitigation method and then this type's own first method, if it has one. On OK the
 * selection is written back as the type's mitigation method list before the parent's OK runs.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MethodProgramType;
import com.ralnoro.analytics.risk.c_shared.models.MitigationType;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioObjectType;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.util.Enum;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.MitigationVariableOpenCommand;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;
import com.ralnoro.util.StringComparator;

import java.awt.Component;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Collections;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MitigationTypeEditorPrompt extends PortfolioObjectTypeEditorPrompt
{
  /**
   * Assigned in createPromptContents; getMitigationType, getPortfolioObjectType and getRiskObject
   * return null before that.
   */
  private MitigationType        _it;
  private JComboBox             _mitigationMethodList;
  /**
   * Given to the parent class as the button types for the variable list.
   */
  private Enum                  _buttonTypes = new Enum("edit");

  public MitigationTypeEditorPrompt(View view, RiskItem riskItem )
  {
    super(view, riskItem );
    setSize(650, 500);
  }

  protected Enum getVariableButtonTypes()
  {
    return _buttonTypes;
  }

  public RiskDimObjectType getRiskObjectType()
  {
    return RiskDimObjectType.RISKD_RTYPE_MITIGATION;
  }

  protected java.awt.Component createPromptContents()
  {
    ResourceBundle        rb          = getRB();
    String                rbkey       = getRBKEY();
    RiskItem              li          = getRiskItem();
    Insets                ins         = new Insets(7,7,7,7);
    JPanel                base        = new JPanel();

    Environment           env         = li.getEnvironment();


    try
    {
      // The null check covers items with no object class, which then get a newly created type.
      if (li.getObjectClass() != null && MitigationType.class.isAssignableFrom(li.getObjectClass()))
      {
        _it = ((MitigationType)li.getObject());
      }
      else
      {
        _it = env.createMitigationType();
      }
    }
    catch(RiskException e)
    {
      throw new RuntimeException(e);
    }

    // row 0
    JPanel common = buildCommonPanel(ins, rb, rbkey);
    GridBag.addTo(base, common,    0,0,  5,1,  1,1,  new Insets(0,0,0,0));

    // row 1 -- Methods
    //          -- Mitigation Method

    common = new JPanel();
    common.setBorder(BorderFactory.createTitledBorder(rb.getString(rbkey+"label.methods")));
    GridBag.addTo(base, common,    0,1,  4,1,  1,0, ins);

    JLabel label = new JLabel();
    label.setText(rb.getString(rbkey+"label.mitigationMethod"));
    GridBag.addTo(common,label,                 0,0,1,1, 0,0,ins);
    GridBag.addTo(common, getMitigationMethodList(),       1,0,2,1, 1,0,ins);

    // Runs after the combo box exists, so the parent's method and then the type's own method
    // override the initial selection.
    updateMethodsAndModels();

    return base;
  }

  public MitigationType getMitigationType()
  {
    return _it;
  }

  public PortfolioObjectType getPortfolioObjectType()
  {
    return _it;
  }

  protected RiskObject getRiskObject()
  {
    return getMitigationType();
  }

  private String[] getMitigationMethods()
  {
      return getMethods( MethodProgramType.MITIGATE);
  }

  //--------------------------------------------------------------------------------//
  //-- State management                                                           --//
  //--------------------------------------------------------------------------------//

  /**
   * Select the mitigation method of the parent type, then the one of this type.
   */
  protected void updateMethodsAndModels()
  {
    String[] methods  = null;
    JComboBox methodsCB = getMitigationMethodList();
    // Cleared first so that no earlier choice remains when neither the parent nor this type has a
    // mitigation method.
    methodsCB.setSelectedItem(null);
    String parentName = getObjectTypeParent();
    // A null or empty parent name means no parent, so only this type's own methods are used.
    if ( parentName != null && ! parentName.equals(""))
    {
      try
      {
        Environment env = getRiskItem().getEnvironment();
        MitigationType    parent    = env.getMitigationType(parentName);
        if ( parent != null)
        {
          methods = parent.getMethodNames(MethodProgramType.MITIGATE);
          if ( methods != null && methods.length > 0 )
            methodsCB.setSelectedItem(methods[0]);
        }
      }
      catch(RiskException e)
      {
        throw new RuntimeException(e);
      }
    }
    MitigationType mt = getMitigationType();
    // The type's own method wins over the parent's. Example: parent ["m1"] and own none selects
    // m1; parent ["m1"] and own ["m2"] selects m2.
    methods = mt.getMethodNames(MethodProgramType.MITIGATE);
    if ( methods != null && methods.length > 0 )
      methodsCB.setSelectedItem(methods[0]);

  }

  /**
   * Returns null when the blank placeholder (index 0) or nothing is selected, or when the combo is
   * disabled; otherwise returns the selected name as a one-element array.
   */
  private String[] getSelectedMitigationMethods()
  {
    JComboBox combobox = getMitigationMethodList();
    if(combobox.getSelectedIndex() > 0)
    {
        Object[] selected = combobox.getSelectedObjects();
        if(selected == null)
            return null;

        if (!combobox.isEnabled())
            return null;

        String[] selectedStr = new String[selected.length];
        for (int i = 0; i<selectedStr.length; i++)
        {
            // Safe as a cast because the model holds only Strings: the method names and the blank
            // placeholder.
            selectedStr[i] = (String)selected[i];
        }
        return selectedStr;
    }
    return null;
  }


  private JComboBox getMitigationMethodList()
  {
      if(_mitigationMethodList != null)
          return _mitigationMethodList;

      // Names are sorted before the blank entry is inserted at index 0, so the placeholder always
      // stays first.
      CaseInsensitiveListComboBoxModel model = new CaseInsensitiveListComboBoxModel();
      String[]            methods     = getMitigationMethods();

      if(methods != null)
      {
          model.addAll(Arrays.asList(methods));
          java.util.Collections.sort(model,new StringComparator());
      }
      model.add(0,"              ");

      _mitigationMethodList = new CaseInsensitiveJComboBox(model);
      MitigationType       it          = getMitigationType();
      String[]             names       = it.getMethodNames(MethodProgramType.MITIGATE);

      // Starts from the type's own first mitigation method; a type without one shows no selection.
      if(names != null && names.length > 0)
        _mitigationMethodList.setSelectedItem(names[0]);
      else
        _mitigationMethodList.setSelectedItem(null);
      return _mitigationMethodList;
  }


  //--------------------------------------------------------------------------------//
  //-- Functions for setting up object data                                       --//
  //--------------------------------------------------------------------------------//

  protected String[] getAllVariableNamesForType()
  {
    try
    {
      return getRiskItem().getEnvironment().getMitigationVariableNames();
    }
    catch(RiskException e)
    {
      throw new RuntimeException(e);
    }
   }

  /**
   * Candidate parent types are all mitigation type names in the environment.
   */
  protected String[] getTypeNames()
  {
    try
    {
       Environment env = getRiskItem().getEnvironment();
       String[] parents  = env.getMitigationTypeNames();
       return parents;
    }
    catch (RiskException re)
    {
      throw new RuntimeException(re);
    }
  }

  /**
   * handleOK runs first. The method names are set before super.doOK so the parent's OK sees them,
   * and with no method chosen they are set to null.
   */
  public void doOK()
  {
    handleOK();
    MitigationType it = getMitigationType();
    it.setMethodNames( MethodProgramType.MITIGATE, getSelectedMitigationMethods());
    super.doOK();
  }

  /**
   * Open the given variable for editing.
   */
  protected void editVariable(Variable variable)
  {
    // Opens the variable with the mitigation open command and the MITIGATION variable type.
    editVariable(variable, new MitigationVariableOpenCommand(), VarObjectType.MITIGATION );
  }
}
