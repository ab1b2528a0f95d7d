/*
 * Builds the third numbered step page. It stacks three parts in two nested vertical split panes: a
 * processing method panel (traditional or HP radio plus a run-scoring checkbox), a data options
 * pane (response data source, collection date, date label) and a model selection form. Every
 * initial value comes from the static taskDto. The public fields and the two query methods let
 * callers read the choices back after initGUI has created the components. isHpUsed and
 * isScoringTaskToRun depend on the radio fields, so they may only be called after initGUI.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.actions.dialog.ScorePerformanceWizAction;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.table.editor.DateEditPanel;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.analytics.avp.util.UIFactory;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

public class ScorePerformanceForm3
		extends BaseForm 
{

	private static final long serialVersionUID = 310L;
	
	public DateEditPanel dep;
	public JTextField depText;
	public SasFolderPanel responseSelection;
	public JSplitPane split;
	public JPanel dateRsPane;
	public SelectModelForm selectModelForm;
	public JButton checkDataSourceButton;
	/**
	 * Set only when the projects tree selection is a Project at the time the data options pane is
	 * built; otherwise it stays null.
	 */
	private Project proj;
	private JCheckBox runScoringChkbox;
	private JRadioButton nonHPRadio;
	private JRadioButton hpRadio;
	
	public ScorePerformanceForm3(String titleText, Icon titleIcon) 
	{
		super(titleText, titleIcon);
	}
	
	/**
	 *  Initializes the Data Process Panel, the Data Options Panel and Select Model Form
	 *  and adds all components to the parent form
	 */
	@Override
	public void initGUI() 
	{
		JPanel panel = getDataProcessConfigPanel();
		dateRsPane = getDataOptionsPane();
		
		selectModelForm = new SelectModelForm();
        // Fills the model form from the task's model list and marks the model whose UUID the task
        // already holds.
        selectModelForm.updateData(ScorePerformanceWizAction.taskDto.models, ScorePerformanceWizAction.taskDto.modelUUID);
        
        // Divider locations are in pixels. The inner split gives 170 px to the data options pane
        // above the model form. The outer split gives 110 px to the method panel above the inner
        // split.
        JSplitPane modelContactSplit = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
        modelContactSplit.setDividerLocation(170);
        modelContactSplit.setTopComponent(dateRsPane);
        modelContactSplit.setBottomComponent(selectModelForm);
		
        split = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
        split.setDividerLocation(110);
        split.setTopComponent(panel);
        split.setBottomComponent(modelContactSplit);
        
        JPanel outerPanel = new JPanel(new BorderLayout());
        
		// Step information
        JPanel stepNumPanel = new JPanel(new BorderLayout());
		// Same step-label pattern as the other pages, here filled with "3".
		String txt = MessageFormat.format(RB.getString("PerformanceForm.steps.fmt.txt"), new String[] {"3"});
		JLabel stepLabel = new JLabel(txt);
		stepLabel.setFont(new Font("Monospaced", Font.PLAIN, 14));
		stepNumPanel.add(stepLabel, BorderLayout.EAST);
		outerPanel.add(stepNumPanel, BorderLayout.NORTH);
        outerPanel.add(split);
		getPanel().add(outerPanel);
	}
	
	public boolean isHpUsed()
	{
		return hpRadio.isSelected();
	}
	
	/**
	 * When HP is selected, scoring is never reported as requested, whatever the checkbox shows.
	 * This matches the checkbox being disabled while HP is chosen. Otherwise the checkbox state
	 * decides.
	 */
	public boolean isScoringTaskToRun()
	{
		if ( hpRadio.isSelected() )
			return false;
		
		return runScoringChkbox.isSelected();
	}
	    
	/**
	 * Creates and returns the performance data options pane  
	 * 
	 * @return JPanel The data options default panel
	 */
	private JPanel getDataOptionsPane()
	{
		SpringLayout springLayout = new SpringLayout();
		JPanel dateRsPane = new JPanel(springLayout);
	    // Starts from the task's stored data source; it is replaced below only when that value is
	    // null or empty.
	    String responseDS = ScorePerformanceWizAction.taskDto.dataSource;
	    
		// The fallback applies only when a Project is selected. With a Project selected, an empty
		// task value becomes the project's "ResponseDS" property, or "" if the property is absent.
		// With no Project selected, a null task value stays null and is passed to the builder as
		// is.
		Object currObj = ProjectsTreeView.getSelectedDataObject();
		if (currObj instanceof Project)
		{
			proj = (Project) currObj;
		
			if ((responseDS == null) || (responseDS.equals("")))
			{
				Map<String, Object> map = proj.getProperties();
			    responseDS = map.get("ResponseDS") == null ? "" : (String) map.get("ResponseDS");
			}
		}
		
		responseSelection = new SasFolderPanel.Builder().tableName(responseDS).build();
		checkDataSourceButton = new JButton();
		checkDataSourceButton.setText(RB.getString("PerformanceForm.form3.validate.button.txt"));
		checkDataSourceButton.setToolTipText(RB.getString("PerformanceForm.form3.validate.data.source.txt"));
		
		JLabel depDateLabel = new JLabel(TXT.Performance_SELECT_DATE);
		JLabel depNameLabel = new JLabel(TXT.Performance_SELECT_DATE_LABEL);
		// The literal "datasource" fills the first placeholder of the response label pattern.
		String response = MessageFormat.format(TXT.Perfermance_RESPONSE_DATASOURCE, "datasource");        
		JLabel depRSLabel = new JLabel(response);
		
		// The label column width is the widest preferred width of the three labels, with 100 as
		// the fallback when all three report zero. Example: widths 80, 120 and 95 give 120. Labels
		// then span x 5..125, input fields span 135..435 (300 px wide), and the validate button
		// spans from 6 px to 102 px right of the field.
		int longestLabelWidth = depDateLabel.getPreferredSize().width;
		if (longestLabelWidth < depNameLabel.getPreferredSize().width)
			longestLabelWidth = depNameLabel.getPreferredSize().width;
		
		if (longestLabelWidth < depRSLabel.getPreferredSize().width)
			longestLabelWidth = depRSLabel.getPreferredSize().width;
		
		if (longestLabelWidth == 0)
			longestLabelWidth = 100;
		
		dateRsPane.add(depRSLabel);
		dateRsPane.add(responseSelection);
		dateRsPane.add(checkDataSourceButton);
		
		// SpringLayout constraints for the data options panel/pane
		springLayout.putConstraint(SpringLayout.NORTH, depRSLabel, 0, SpringLayout.NORTH, dateRsPane);
		springLayout.putConstraint(SpringLayout.SOUTH, depRSLabel, 20, SpringLayout.NORTH, dateRsPane);	
		springLayout.putConstraint(SpringLayout.WEST, depRSLabel, 5, SpringLayout.WEST, dateRsPane);
		springLayout.putConstraint(SpringLayout.EAST, depRSLabel, longestLabelWidth + 5, SpringLayout.WEST, dateRsPane);
		
		springLayout.putConstraint(SpringLayout.NORTH, responseSelection, 0, SpringLayout.NORTH, depRSLabel);
		springLayout.putConstraint(SpringLayout.SOUTH, responseSelection, 0, SpringLayout.SOUTH, depRSLabel);		
		springLayout.putConstraint(SpringLayout.WEST, responseSelection, longestLabelWidth + 15, SpringLayout.WEST, dateRsPane);
		springLayout.putConstraint(SpringLayout.EAST, responseSelection, longestLabelWidth + 315, SpringLayout.WEST, dateRsPane);
		
		springLayout.putConstraint(SpringLayout.NORTH, checkDataSourceButton, 0, SpringLayout.NORTH, depRSLabel);
		springLayout.putConstraint(SpringLayout.SOUTH, checkDataSourceButton, 0, SpringLayout.SOUTH, depRSLabel);	
		springLayout.putConstraint(SpringLayout.WEST, checkDataSourceButton, 6, SpringLayout.EAST, responseSelection);
		springLayout.putConstraint(SpringLayout.EAST, checkDataSourceButton, 102, SpringLayout.EAST, responseSelection);
		
		// The date editor starts at the current date when the task has no collection date.
		if (ScorePerformanceWizAction.taskDto.dataCollectionDate != null)
			dep = new DateEditPanel(ScorePerformanceWizAction.taskDto.dataCollectionDate, new MultiEditor());
		else
			dep = new DateEditPanel(new Date(), new MultiEditor());
		
		dateRsPane.add(depDateLabel);
		dateRsPane.add(dep);	
		
		// Second row at 30..50 px and third row at 60..80 px. Each label reuses the first label's
		// horizontal edges, and each input reuses the response selector's edges, so all rows line
		// up in two columns.
		springLayout.putConstraint(SpringLayout.NORTH, depDateLabel, 30, SpringLayout.NORTH, dateRsPane);
		springLayout.putConstraint(SpringLayout.SOUTH, depDateLabel, 50, SpringLayout.NORTH, dateRsPane);	
		springLayout.putConstraint(SpringLayout.WEST, depDateLabel, 0, SpringLayout.WEST, depRSLabel);
		springLayout.putConstraint(SpringLayout.EAST, depDateLabel, 0, SpringLayout.EAST, depRSLabel);
		
		springLayout.putConstraint(SpringLayout.NORTH, dep, 0, SpringLayout.NORTH, depDateLabel);
		springLayout.putConstraint(SpringLayout.SOUTH, dep, 0, SpringLayout.SOUTH, depDateLabel);		
		springLayout.putConstraint(SpringLayout.WEST, dep, 0, SpringLayout.WEST, responseSelection);
		springLayout.putConstraint(SpringLayout.EAST, dep, 0, SpringLayout.EAST, responseSelection);
		
		// The 10-column hint does not set the width, because the SpringLayout constraints below
		// fix both horizontal edges.
		depText = new JTextField(ScorePerformanceWizAction.taskDto.dateLabel, 10);
		dateRsPane.add(depNameLabel);
		dateRsPane.add(depText);
		
		springLayout.putConstraint(SpringLayout.NORTH, depNameLabel, 60, SpringLayout.NORTH, dateRsPane);
		springLayout.putConstraint(SpringLayout.SOUTH, depNameLabel, 80, SpringLayout.NORTH, dateRsPane);	
		springLayout.putConstraint(SpringLayout.WEST, depNameLabel, 0, SpringLayout.WEST, depRSLabel);
		springLayout.putConstraint(SpringLayout.EAST, depNameLabel, 0, SpringLayout.EAST, depRSLabel);	
		
		springLayout.putConstraint(SpringLayout.NORTH, depText, 0, SpringLayout.NORTH, depNameLabel);
		springLayout.putConstraint(SpringLayout.SOUTH, depText, 0, SpringLayout.SOUTH, depNameLabel);		
		springLayout.putConstraint(SpringLayout.WEST, depText, 0, SpringLayout.WEST, responseSelection);
		springLayout.putConstraint(SpringLayout.EAST, depText, 0, SpringLayout.EAST, responseSelection);
		
		dateRsPane.setBorder(BorderFactory.createTitledBorder(RB.getString("PerformanceForm.performance.data.options.txt")));
		return dateRsPane;
	}
	
	
	private JPanel getDataProcessConfigPanel()
	{
		// The ButtonGroup keeps the two radios mutually exclusive.
		ButtonGroup buttonGroup = new ButtonGroup();
		nonHPRadio = new JRadioButton(RB.getString("PerformanceForm.tradition.txt"));
		hpRadio = new JRadioButton(RB.getString("PerformanceForm.hp.txt"));
		buttonGroup.add(nonHPRadio);
		buttonGroup.add(hpRadio);
		// The HP choice can be clicked only when the repository reports HPDA as installed.
		hpRadio.setEnabled( RepositoryImpl.getInstance().isHPDAInstalled() );
	
		runScoringChkbox = new JCheckBox(
				RB.getString("PerformanceForm.run.scoring.label"));
		runScoringChkbox.setSelected(ScorePerformanceWizAction.taskDto.runScoringFlag);
		
		// These listeners keep the run-scoring checkbox disabled while HP is chosen and enabled
		// while the traditional method is chosen.
		hpRadio.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				runScoringChkbox.setEnabled(false);
			}
		});
		
		nonHPRadio.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				runScoringChkbox.setEnabled(true);
			}
		});	
		
		// setSelected does not fire ActionListeners, so the checkbox's enabled state has to be set
		// here to match the task's stored HP flag.
		boolean hpUsed = ScorePerformanceWizAction.taskDto.isHPUsed;
		hpRadio.setSelected( hpUsed );
		runScoringChkbox.setEnabled( !hpUsed );
		nonHPRadio.setSelected( !hpUsed );
		
		// SpringLayout constraints for the data process method panel
		SpringLayout springLayout = new SpringLayout();
		JPanel panel = new JPanel(springLayout);
		panel.add(nonHPRadio);
		panel.add(hpRadio);
		panel.add(runScoringChkbox);
		
		springLayout.putConstraint(SpringLayout.NORTH, nonHPRadio, 0, SpringLayout.NORTH, panel);
		springLayout.putConstraint(SpringLayout.WEST, nonHPRadio, 5, SpringLayout.WEST, panel);
		// The traditional radio's right edge is pinned to its preferred width. The HP radio starts
		// 30 px to its right, and the checkbox sits below it, indented 15 px from the panel edge.
		springLayout.putConstraint(SpringLayout.EAST, nonHPRadio, 5 + nonHPRadio.getPreferredSize().width, SpringLayout.WEST, panel);
		
		springLayout.putConstraint(SpringLayout.NORTH, hpRadio, 0, SpringLayout.NORTH, nonHPRadio);
		springLayout.putConstraint(SpringLayout.SOUTH, hpRadio, 0, SpringLayout.SOUTH, nonHPRadio);	
		springLayout.putConstraint(SpringLayout.WEST, hpRadio, 30, SpringLayout.EAST, nonHPRadio);
		
		springLayout.putConstraint(SpringLayout.NORTH, runScoringChkbox, 0, SpringLayout.SOUTH, nonHPRadio);		
		springLayout.putConstraint(SpringLayout.WEST, runScoringChkbox, 15, SpringLayout.WEST, panel);
				
		
		panel.setBorder(BorderFactory.createTitledBorder(RB.getString("PerformanceForm.data.process.method.txt")));
		
		return panel;
	}

}
