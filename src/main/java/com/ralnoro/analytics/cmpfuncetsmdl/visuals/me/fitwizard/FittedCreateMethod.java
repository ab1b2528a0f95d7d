/*
 * Builds a panel with an info label and two mutually exclusive radio buttons, one choosing a
 * custom model built from scratch and one choosing a model based on an existing saved model.
 * getPanel creates and lays out the components on its first call and returns the cached panel
 * after that. fromScratch reports the current choice and defaults to the custom option before the
 * panel exists.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.fitwizard;

import com.ralnoro.analytics.cmp.resources.ResourceManager;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class FittedCreateMethod
{    
    //GUI Elements
    JPanel _panel;
    /**
     * The custom button starts selected, so fromScratch is true until the user picks the existing
     * model option.
     */
    JRadioButton _customRB;
    JRadioButton _existingRB;
    ButtonGroup _buttonGroup;
    JLabel   _infoLabel;
       
    public FittedCreateMethod()
    {}


    public JPanel getPanel()
    {
        if (_panel != null)
            return _panel;

        createComponents();
        layoutComponents();
 
        return _panel;
    }

    
    /**
     * Returns true if we are to create the model from scratch, false if we're to create
     *  it from an existing saved model
     * @return
     */
    public boolean fromScratch()
    {
        // Before getPanel has built the buttons, this returns true, which matches the initial
        // selection set in createComponents.
        if (_customRB == null)
            return true;
        else
            return _customRB.isSelected();
    }

    
    private void createComponents()
    {
        _customRB = new JRadioButton(ResourceManager.getString(FitWizardKeys.FCM_CUSTOM));
        _customRB.setSelected(true);
        _existingRB = new JRadioButton(ResourceManager.getString(FitWizardKeys.FCM_EXIST));
        _existingRB.setSelected(false);
        // The button group lets only one of the two buttons be selected at a time, so fromScratch
        // needs to check only the custom button.
        _buttonGroup = new ButtonGroup();
        _buttonGroup.add(_customRB);
        _buttonGroup.add(_existingRB);
        _infoLabel = new JLabel(ResourceManager.getString(FitWizardKeys.FCM_TYPE));
        _panel = new JPanel();
    }

    private void layoutComponents()
    {
        _panel.setLayout(new BorderLayout());
        _panel.add(_infoLabel, BorderLayout.NORTH);
        Box radioBox = Box.createVerticalBox();
        radioBox.add(_customRB);       
        radioBox.add(_existingRB);
                
        JPanel centerPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        // The larger bottom inset of 20 leaves extra space below the radio buttons compared with
        // the 15 on the other sides.
        gbc.insets = new Insets(15, 15, 20, 15);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        // The radio box is the only component in the grid, so any positive weight gives it the
        // extra space, and the NORTHWEST anchor keeps it pinned to the top left corner.
        gbc.weightx = 0.5;
        gbc.weighty = 0.5;
        centerPanel.add(radioBox, gbc);
 
        _panel.add(centerPanel, BorderLayout.CENTER);
    }
}
