/*
 * Shows a small modal dialog where the user picks a Box-Cox parameter with a spinner, and lets the
 * caller read the choice back afterwards. The constructor stores the starting value and builds the
 * label, the spinner and the OK, Cancel and Help buttons. It then lays them out with performLayout
 * and sizes and centres the window over its parent. OK and Cancel share one listener: OK first
 * copies the spinner value into the stored field, and then either button disposes the dialog. A
 * caller shows the dialog and, once it closes, calls getBoxCoxParameter. That returns the new
 * value after OK, and the value passed in after Cancel or after closing the window.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec;

import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class BoxCoxTransformDialog extends JDialog
{
    private JPanel _transformPanel;
    private JLabel _parameterLabel;
    private JSpinner _parameterOption;
    
    private JButton _okButton;
    private JButton _cancelButton;
    private JButton _helpButton;

    private static ResourceBundle _rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.resources");

    /**
     * Holds the value given to the constructor until OK replaces it with the spinner's value.
     */
    private double _boxcoxParam;
    
    public BoxCoxTransformDialog(Dialog parent, double boxcoxParam)
    {
        super(parent);

        setTitle(_rb.getString("BoxCoxTransformDialog.title.txt"));

        setResizable(false);

        // Because the dialog is modal, showing it blocks the caller until dispose runs, so
        // getBoxCoxParameter can be read straight after.
        setModal(true);

        _boxcoxParam = boxcoxParam;
        
        _transformPanel = new JPanel();
        
        _parameterLabel = new JLabel(_rb.getString("BoxCoxTransformDialog.parameter.label.txt"));
        
        // The range is -5 to 5 in steps of 0.25, so one click up from 1.0 gives 1.25. A starting
        // value outside the range makes the SpinnerNumberModel constructor throw
        // IllegalArgumentException.
        SpinnerNumberModel spinnerModel = new SpinnerNumberModel(boxcoxParam, -5, 5, .25);
        _parameterOption = new JSpinner(spinnerModel);
        
        ActionListener listener = new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                // Only OK and Cancel get this listener, so the cast holds. Any source other than
                // OK falls through to dispose without changing the stored value.
                JButton button = (JButton) ae.getSource();
                if (button == _okButton)
                    setBoxCoxParameter();
                dispose();
            }
        };
        
        _okButton = new JButton(_rb.getString("BoxCoxTransformDialog.okButton.label.txt"));
        _okButton.addActionListener(listener);
        
        _cancelButton = new JButton(_rb.getString("BoxCoxTransformDialog.cancelButton.label.txt"));
        _cancelButton.addActionListener(listener);
        
        _helpButton = new JButton(_rb.getString("BoxCoxTransformDialog.helpButton.label.txt"));
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        // Without a help broker the Help button stays in the row but is disabled. With one, the
        // broker opens its help topic, and the dialog stays open.
        if(hb != null){
            _helpButton.setEnabled(true);
            hb.enableHelpOnButton(_helpButton, "fsapp_boxcoxwin", null);
        } else {
            _helpButton.setEnabled(false);
        }
        
        // layout the components
        performLayout();
        
        getContentPane().add(_transformPanel);
        
        // pack runs after the panel is added, so the window size fits the laid-out components.
        pack();
        
        setLocationRelativeTo(parent);
    }

    private void performLayout()
    {
        // The label and spinner share the first row. The separator and the button row below each
        // span both columns.
        GridBag.addTo(_transformPanel, _parameterLabel, 0, 0, 1, 1,
            0, 0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(10, 10, 10, 10));
        
        GridBag.addTo(_transformPanel, _parameterOption, 1, 0, 1, 1,
            0, 0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(10, 10, 10, 25));

        GridBag.addTo(_transformPanel, new JSeparator(), 0, 1, 2, 1,
                0, 0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 5, 5));
        
        JPanel buttonPanel = new JPanel(new ButtonLayout());
        buttonPanel.add(_okButton);
        buttonPanel.add(_cancelButton);
        buttonPanel.add(_helpButton);

        GridBag.addTo(_transformPanel, buttonPanel, 0, 2, 2, 1,
                0, 0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 5, 5));
    }
    
    public double getBoxCoxParameter()
    {
        return _boxcoxParam;
    }
    
    /**
     * Called only from the OK branch. The spinner holds a Number, which is converted with
     * doubleValue.
     */
    protected void setBoxCoxParameter()
    {  
        Number paramValue = (Number)_parameterOption.getValue();
        _boxcoxParam = paramValue.doubleValue();
    }
}
