/*
 * Shows the restrictions of an ETS model summary in one SimpleExpressionTab, placed under a
 * wrapping instruction text inside a titled inner panel. The constructor builds the layout first
 * and then adds the tab to that inner panel. setSasCodeSummary gives the model's restrictions to
 * the tab and keeps the model only once that succeeds. cleanup releases the tab and the model;
 * after it the tab field is null, so the panel is not meant to receive a model again.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * This panel contains a single SimpleExpressionTab instance with appropriate labeling
 */
public class RestrictionPanel extends JPanel
{
	static {ResourceManager.loadBundle(MEComponentKeys.class);}

	/**
	 * Displays and edits the restrictions. It is set by the constructor and set back to null by
	 * cleanup.
	 */
	SimpleExpressionTab _restrictionTab = null; 
    
	public RestrictionPanel() 
	{
		// initComponents creates restrictionsPanel, so it has to run before the tab is added
		// below, or that add would hit a null field.
		initComponents();
		_restrictionTab = new SimpleExpressionTab();
		this.restrictionsPanel.add(_restrictionTab, BorderLayout.CENTER);
	}
    
	/**
	 * Calls the tab's own cleanup before dropping it, then clears both references so the tab and
	 * model can be collected.
	 */
	public void cleanup()
	{
		if (_restrictionTab != null)   
           _restrictionTab.cleanup(); 
		_restrictionTab = null;		
		_dataModel = null;
	}
    
       
    ETSModelSummary _dataModel;
    
    
    public ETSModelSummary getSasCodeSummary()
		{
			return _dataModel;
		}

		/**
		 * A null model is ignored and leaves the current model in place.
		 */
		public void setSasCodeSummary(ETSModelSummary dataModel)
		{
			if (dataModel != null)
				if (dataModel instanceof ETSModelSummary)
				{
					// The summary is stored only after its restrictions are shown in the tab. If
					// they cannot be read, the current model is kept and the caller gets an
					// unchecked exception.
					try
					{
						_restrictionTab.setSasCodeSummary(dataModel.getRestrictions());
						_dataModel = dataModel;
					}
					catch (FeEntityDetailsNotFoundException f)
					{
						throw new IllegalArgumentException(f);
					}
				}

		}
    
    
		

    private void initComponents()
    {
        java.awt.GridBagConstraints gridBagConstraints;

        instructionText = new javax.swing.JTextArea();
        // This label is used to borrow the default label font for the instruction text area.
        emptyForFont = new javax.swing.JLabel();
        restrictionsPanel = new javax.swing.JPanel();

        setLayout(new java.awt.GridBagLayout());

        setPreferredSize(new java.awt.Dimension(800, 500));
        // Label background and font make the text area read like a label instead of an input
        // field.
        instructionText.setBackground(UIManager.getDefaults().getColor("Label.background"));
        instructionText.setFont(emptyForFont.getFont());
        instructionText.setLineWrap(true);
        instructionText.setText(ResourceManager.getString("RestrictionPanel.info.label.txt"));
        instructionText.setWrapStyleWord(true);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(instructionText, gridBagConstraints);

        add(emptyForFont, new java.awt.GridBagConstraints());

        restrictionsPanel.setLayout(new java.awt.BorderLayout());

        restrictionsPanel.setBorder(new javax.swing.border.TitledBorder(ResourceManager.getString("RestrictionPanel.restrictions.title")));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // Only the restrictions panel has non-zero weights, so it takes all extra space on resize
        // while the instruction text keeps its preferred height.
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        add(restrictionsPanel, gridBagConstraints);

    }


    // Variables declaration - do not modify

    private javax.swing.JTextArea instructionText;
    private javax.swing.JLabel emptyForFont;
    private javax.swing.JPanel restrictionsPanel;

}
