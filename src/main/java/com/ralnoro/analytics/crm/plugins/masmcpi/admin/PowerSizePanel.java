/*
 * Builds a Swing panel for editing a business context's statistical calculator settings: nominal
 * power level, alpha, calculation method and an override flag. The constructor starts from the
 * StatisticalConst defaults and overlays any values found in the context's
 * StatisticalCalculatorDO. It then builds the widgets, which are disabled in read-only mode, and
 * lays them out as four rows. validateData checks only alpha and shows an error message when it is
 * bad. The getters turn widget state back into stored form: the power level as a combo index, the
 * method as its mnemonic code, and the override as a Boolean.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.app.utils.DoubleFormatter;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalConst;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.ResourceComboBoxModel;
import com.ralnoro.workspace.MessageUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Admin UI to used to enter project specific power size settings.
 * 
 */
class PowerSizePanel extends JPanel
{
     public PowerSizePanel( BusinessContextDO context, boolean readOnly)
     {         
         // These defaults remain in effect when the context has no calculator, or when its alpha
         // is null.
         Double alphaValue = new Double(StatisticalConst.DEFAULT_ALPHA[0]);
         String methodValue = StatisticalConst.CALCULATOR_METHODS[0];
         Boolean override = null;
         
         // The order of levelLabels fixes how a stored level maps to the combo: 0 is high, 1 is
         // medium and 2 is low. getNominalPowerLevel returns that same index.
         _nominalPowerCombo = new JComboBox( new ResourceComboBoxModel( levelLabels ) );
         
         StatisticalCalculatorDO calc = context.getStatisticalCalculator();
         if (calc != null)
         {
            // The stored level is used directly as the combo index, so it must lie within the
            // three entries.
            _nominalPowerCombo.setSelectedIndex(calc.getNominalPowerLevel());
            if (calc.getAlpha() != null)
                alphaValue = calc.getAlpha();
            // Concatenating with "" turns the stored method into a string whatever its type, and
            // gives "null" when it is null.
            methodValue = "" + calc.getMethod();
            override = calc.getOverride();
         }

         _nominalPowerCombo.setEnabled(!readOnly);
         
         _alphaTextField = new JFormattedTextField( new DoubleFormatter( 0.0, 1.0, true ));
         _alphaTextField.setValue(alphaValue);
         _alphaTextField.setEnabled(!readOnly);
         
		 _methodCombo = new JComboBox( StatisticalConst.CALCULATOR_METHODS );
		 // The combo shows CALCULATOR_METHODS, while the stored value is a mnemonic. This loop
		 // finds the mnemonic's position and selects the same index, so the two arrays must be
		 // parallel. For example, a stored METHODS_MNEUMONIC[1] selects entry 1, and getMethod
		 // returns METHODS_MNEUMONIC[1] again.
		 for (int i=0; i < StatisticalConst.METHODS_MNEUMONIC.length; i++)
		 {
		     if (methodValue.equals(StatisticalConst.METHODS_MNEUMONIC[i]))
			 {
			     _methodCombo.setSelectedIndex(i);
			     break;
			 }
		 }
		 // This changes the selection only when methodValue is itself one of the displayed
		 // entries, as the default CALCULATOR_METHODS[0] is. Otherwise the index chosen by the
		 // loop stays.
		 _methodCombo.setSelectedItem(methodValue);
			 
		 _methodCombo.addItemListener( new ItemListener()
		 {
		     public void itemStateChanged( ItemEvent evt )
		     {
                 if (evt.getStateChange() == ItemEvent.SELECTED)
		     	{
		     	}
		     }
		 });
		 _methodCombo.setEnabled(!readOnly);
		 
		 _overrideCheckBox = new JCheckBox(SMCResources.getString("StatisticalCalculator.override.txt"));
		 // A null override from the context shows as unchecked.
		 _overrideCheckBox.setSelected(override != null && override.booleanValue());
		 _overrideCheckBox.setEnabled(!readOnly);
		 
         layoutWidgets();
     }
     
     private void layoutWidgets()
     {
         this.setLayout(new GridBagLayout());
         
         GridBagConstraints c = new GridBagConstraints();
		 c.anchor = GridBagConstraints.NORTHWEST;
         // The bottom inset of 16 spaces the rows apart. Together with the NORTHWEST anchor, it
         // keeps the rows packed at the top left.
         c.insets = new Insets (4, 4, 16, 4);
         
         //Row 1
         c.gridx = 0;
         c.gridy = 0;
         c.gridwidth = 1;
         
         c.fill = GridBagConstraints.NONE;
         c.weightx = 0;
         c.weighty = 0;
     	
         this.add( new JLabel(SMCResources.getString("StatisticalCalculator.nominalPower.txt")), c);
         
         // Only the field column grows with the panel, since its weightx is 1; each label keeps
         // its preferred width.
         c.fill = GridBagConstraints.HORIZONTAL;
         c.weightx = 1;
         c.gridx += 1;
         
         this.add( _nominalPowerCombo, c); 
         
         //Row 2
         c.gridx = 0;
         c.gridy = 1;
         
         c.fill = GridBagConstraints.NONE;
         c.weightx = 0;
         
         this.add( new JLabel(SMCResources.getString("StatisticalCalculator.alpha.txt")), c);
         
         c.gridx = 1;
         c.fill = GridBagConstraints.HORIZONTAL;
         c.weightx = 1;

         this.add( _alphaTextField, c);
         
         //Row 3
         c.gridx = 0;
         c.gridy = 2;
         
         c.fill = GridBagConstraints.NONE;
         c.weightx = 0;
         
         this.add( new JLabel(SMCResources.getString("StatisticalCalculator.method.txt")), c);
         
         c.gridx = 1;
         c.fill = GridBagConstraints.HORIZONTAL;
         c.weightx = 1;
         
         this.add(_methodCombo, c);

         //Row 4
         c.gridx = 0;
         c.gridy = 3;
		 
         c.fill = GridBagConstraints.NONE;
         c.weightx = 0;
		 // Spanning both columns lets the check box sit under the label and the field without
		 // stretching, because fill is NONE.
		 c.gridwidth = 2;
		 
		 this.add(_overrideCheckBox, c);
     }
     
	protected boolean validateData()
	{
		String msg = null;
		JFormattedTextField errField = null;
		// The blank check reads the raw text, but the NaN and range checks go through getAlpha,
		// which reads the field's committed value. For example, 1.5 or -0.1 fails, while 0 and 1
		// pass.
		if (_alphaTextField.getText() == null ||
			_alphaTextField.getText().trim().equals("") ||
			Double.isNaN(getAlpha()) || getAlpha() > 1 || getAlpha() < 0)
			errField = _alphaTextField;

		if (errField != null)
		{
			// Shows the error, moves focus to the bad field and returns false. Nothing is changed
			// in the context here.
			MessageUtil.displayMessage(SMCResources.getString("StatisticalCalculatorDialog.invalidAlpha.txt"),
									   JOptionPane.ERROR_MESSAGE);
			errField.requestFocus();
			return false;
		}
		
		return true;		
	}
     
    public int getNominalPowerLevel()
    {
        return _nominalPowerCombo.getSelectedIndex();
    }
    
    public double getAlpha()
    {
        return ( (Double)_alphaTextField.getValue() ).doubleValue();
    }
    
    public String getMethod()
    {
        // Maps the displayed index back to its mnemonic by position, the reverse of the
        // constructor's loop.
        return StatisticalConst.METHODS_MNEUMONIC[_methodCombo.getSelectedIndex()];
    }

	public Boolean getOverride()
	{
		// Always returns a non-null Boolean, even when the constructor was given a null override.
		return new Boolean(_overrideCheckBox.isSelected());
	}
	
     private JComboBox _nominalPowerCombo;
     private JFormattedTextField _alphaTextField;
     private JComboBox _methodCombo;
     private JCheckBox _overrideCheckBox;
     
     private static final String[] levelLabels = 
     	{
     		"StatisticalCalculatorDialog.nominalPowerHigh.txt",
     		"StatisticalCalculatorDialog.nominalPowerMedium.txt",
     		"StatisticalCalculatorDialog.nominalPowerLow.txt"
     	};
}
