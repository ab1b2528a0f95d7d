/*
 * Shows the generated code for one project task in an embedded code editor, with the task picked
 * in a combo box and a checkbox that decides whether data-import code is included. The checkbox
 * state, mirrored in importData, decides which option list TaskHelper supplies to the combo. The
 * selected name and the checkbox together resolve to a task key, and the project holder turns that
 * key into code for the editor. getViewComponent must run before updateComboBox or setCode,
 * because it creates the combo box and checkbox that both read.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.codeviewer;

import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.CustomComboBox;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ProjectCodeView extends AbstractView
{
	private CustomComboBox taskCombo;
	private JCheckBox includeCheck;
	/**
	 * Mirrors the include checkbox. It picks the option list that updateComboBox requests and sets
	 * the checkbox's initial state when the component is built.
	 */
	boolean importData = false;
	CodeEditorView _editorView;
	
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.codeviewer.resources");

	ForecastingSessionHolder _sessionHolder = null;
	ForecastingProjectHolder _projectHolder = null;
	
	public ProjectCodeView (JDialog container, ForecastingSessionHolder session, ForecastingProjectHolder project)
	{
		// The editor is built with the dialog as its container so that its component already
		// exists when getViewComponent places it in the centre of the panel.
		_editorView = new CodeEditorView(container);
		_editorView.setEditorDimension(ScreenSettings.getDimension(0.45, 0.55));
		_sessionHolder = session;
		_projectHolder = project;
	}
	
    protected void doCustomSetEditable() {}
    
	public Component getViewComponent()
	{
		JPanel topPanel = new JPanel(new BorderLayout());
    	includeCheck = new JCheckBox(Util.getLabelWithoutMnemonic(rb.getString("TaskHelper.includeCodeToImportNewData.txt")));
    	includeCheck.setMnemonic( Util.getDisplayedMnemonic(rb.getString("TaskHelper.includeCodeToImportNewData.txt")) );
    	includeCheck.setSelected(importData);
    	// On a toggle, the option list is rebuilt for the new state before the code is
    	// regenerated, so setCode reads its selection from the new list.
    	includeCheck.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
		            importData =  includeCheck.isSelected(); 
		            updateComboBox();
		    		setCode();
				}
    	});
    	
    	taskCombo = new CustomComboBox();  
        updateComboBox();
        // This is selected before the listeners are attached, so it neither locks the checkbox nor
        // loads code; the explicit setCode call at the end does the first load.
        taskCombo.setSelectedItem(rb.getString("TaskHelper.SELECT_MODELS_DO_NOT_IMPORT_DATA.txt"));
        taskCombo.addItemListener(new ItemListener(){
        	public void itemStateChanged(ItemEvent e){
        		String selectedItem = (String)taskCombo.getSelectedItem();
        		if (selectedItem != null){
        			// Choosing the create-project task forces the checkbox on and locks it. Any
        			// other choice unlocks the checkbox but leaves its value as it was.
        			if (selectedItem.compareTo(rb.getString("TaskHelper.CREATE_PROJECT_DO_NOT_IMPORT_DATA.txt")) == 0){
        				includeCheck.setSelected(true);
        				includeCheck.setEnabled(false);
        			} else {
        				includeCheck.setEnabled(true);
        			}
        		}
        	}
        }       	
        );
        taskCombo.addActionListener( new ActionListener (){
        	public void actionPerformed(ActionEvent e){
                setCode() ;
        	}
        });
        
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
		if( hb != null ) {
			hb.enableHelpKey(taskCombo, "fsapp_audittrail", null);
		}
        
    	Box hBox = Box.createHorizontalBox();
    	JLabel taskLabel = new JLabel(Util.getLabelWithoutMnemonic(rb.getString("TaskHelper.task.txt")));
    	taskLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb.getString("TaskHelper.task.txt")));
    	taskLabel.setLabelFor(taskCombo);
    	hBox.add(taskLabel);
    	hBox.add(Box.createHorizontalStrut(15));
    	hBox.add(taskCombo);
    	hBox.add(Box.createHorizontalStrut(15));
    	hBox.add(includeCheck);
    	hBox.add(Box.createHorizontalGlue());
    	hBox.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    	
    	topPanel.add(hBox, BorderLayout.NORTH);
    	topPanel.add(_editorView.getViewComponent(), BorderLayout.CENTER);

    	// Fills the editor with the code for the initial selection before the panel is returned.
    	setCode();
		
		return topPanel;
	}

	private void updateComboBox() {
		// Clears the list and refills it, skipping null entries, so the combo can hold fewer items
		// than the array has.
		taskCombo.removeAllItems();   	
    	String[] taskNames = TaskHelper.getTaskOptions(importData);
    	
    	for(int i=0; i<taskNames.length; i=i+1) {
    		String taskName = taskNames[i];
    		if(taskName!=null) {
    			taskCombo.addItem(taskName);
    		}
    	}
	}
	
	private void setCode() {
		String selectedName = (String) taskCombo.getSelectedItem();		
		
		if (selectedName != null) {
    		// The key uses the checkbox's current state rather than importData. A result of -1, or
    		// a missing project holder, loads nothing and leaves the editor text unchanged.
    		final int task = TaskHelper.getKey(selectedName, includeCheck.isSelected());
    		
    		if (task != -1 && _projectHolder != null){
	    		try
				{
					BusyStateIndicator.setCursorBusy(true);
					// getCode runs on the calling thread under a busy cursor, and the text is
					// handed to the editor later through invokeLater. If getCode throws
					// ForecastingProjectException, the cursor is reset, an error dialog is shown
					// over the combo, and the editor keeps its old text.
					final String code = _projectHolder.getCode(task,true); 					
					SwingUtilities.invokeLater(new Runnable (){
						public void run() {
							_editorView.setText(code);
						}
					});
					BusyStateIndicator.setCursorBusy(false);
				}
				catch (ForecastingProjectException e1)
				{
					BusyStateIndicator.setCursorBusy(false);
					GenericOptionPane.showErrorDialog(taskCombo, rb.getString("ProjectCodeView.errorDialog.message.txt"), rb.getString("ProjectCodeView.errorDialog.title"), e1);
				}
    		}
    	}
	}
}
