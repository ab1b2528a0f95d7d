/*
 * Builds the second numbered step page. initGUI reads the six alert and warning conditions from
 * the static taskDto on ScorePerformanceWizAction and hands them to a new PerformanceForm. It then
 * places a right-aligned step label above that form. taskDto must already be filled when initGUI
 * runs, because every value is read from it at that moment.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.actions.dialog.ScorePerformanceWizAction;
import com.ralnoro.analytics.avp.input.BaseForm;

import java.awt.BorderLayout;
import java.awt.Font;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ScorePerformanceForm2
		extends BaseForm 
{

	private static final long serialVersionUID = 310L;
	
	public PerformanceForm inputForm;
	
	public ScorePerformanceForm2(String titleText, Icon titleIcon) 
	{
		super(titleText, titleIcon);
	}
	
	/**
	 *  Initializes the Performance Input Form by creating new instance of PerformanceForm
	 *  and adds all compnoents to the parent form 
	 */
	@Override
	public void initGUI() 
	{
		inputForm = new PerformanceForm(ScorePerformanceWizAction.taskDto.characteristicAlertCondition, 
									    ScorePerformanceWizAction.taskDto.characteristicWarningCondition,
										ScorePerformanceWizAction.taskDto.stabilityAlertCondition, 
										ScorePerformanceWizAction.taskDto.stabilityWarningCondition,
									    ScorePerformanceWizAction.taskDto.assessmentAlertCondition, 
									    ScorePerformanceWizAction.taskDto.assessmentWarningCondition);
		
        JPanel outerPanel = new JPanel(new BorderLayout());
        
		// Step information
        JPanel stepNumPanel = new JPanel(new BorderLayout());
		// The String array is passed as the whole varargs argument list, so "2" fills the
		// pattern's first placeholder.
		String txt = MessageFormat.format(RB.getString("PerformanceForm.steps.fmt.txt"), new String[] {"2"});
		JLabel stepLabel = new JLabel(txt);
		stepLabel.setFont(new Font("Monospaced", Font.PLAIN, 14));
		stepNumPanel.add(stepLabel, BorderLayout.EAST);
		outerPanel.add(stepNumPanel, BorderLayout.NORTH);
        outerPanel.add(inputForm);
		getPanel().add(outerPanel);
	}

}
