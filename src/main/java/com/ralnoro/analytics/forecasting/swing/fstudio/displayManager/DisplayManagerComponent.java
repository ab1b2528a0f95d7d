/*
 * Tabbed container holding a code editor, a log frame and an output frame, all sharing one
 * DisplayManagerModel built from the project holder. The panel and its tabs are built lazily on
 * the first getViewComponent call. The code editor fires a property change named by
 * SAS_CODE_EXECUTED, and this component answers by showing the log tab when the model reports
 * errors and the output tab otherwise.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.displayManager;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * This component is a container which contains other components
 * in tabs: the code editor, the log and the output.
 *  
 */
public class DisplayManagerComponent
	extends SwingDialogApplication
	implements View, PropertyChangeListener
{
	private JPanel panel;
	private JTabbedPane tabbedPane;
	/**
	 * Shared by all three frames, so results from the editor reach the log and output tabs and are
	 * what hasErrors checks.
	 */
	private DisplayManagerModel dmModel;

	/**
	 * Property name under which this component listens to the code editor; it is package-visible,
	 * so other classes in the package can use the same name.
	 */
	static final String SAS_CODE_EXECUTED = "SASCodeExecuted";

	/**
	 * These indices follow the order of the addTab calls in initUI; reordering the tabs without
	 * updating them would make propertyChange select the wrong tab.
	 */
	private static final int CODE_EDITOR_INDEX = 0;
	private static final int LOG_INDEX = 1;
	private static final int OUTPUT_INDEX = 2;

	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.displayManager.resources");
	
	public DisplayManagerComponent (ForecastingProjectHolder projectHolder) {
		setTitle(rb.getString("DisplayManagerComponent.title.txt"));
		dmModel = new DisplayManagerModel(projectHolder);
	}

	private void initUI() {
		panel = new JPanel(new BorderLayout());
		// Places the tabs along the bottom edge.
		tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
		CodeEditorFrame codeEditor = new CodeEditorFrame(dmModel);
		// All three frames get the same preferred size, taken from ScreenSettings with factors 0.5
		// and 0.5.
		codeEditor.setPreferredSize(getPreferredFrameSize());
		// Only the editor is listened to, and since registration happens here, propertyChange can
		// run only after tabbedPane has been created.
		codeEditor.addPropertyChangeListener(SAS_CODE_EXECUTED, this);
		LogFrame codeLog = new LogFrame(dmModel);
		codeLog.setPreferredSize(getPreferredFrameSize());
		OutputFrame codeOutput = new OutputFrame(dmModel);
		codeOutput.setPreferredSize(getPreferredFrameSize());
		tabbedPane.addTab(rb.getString("DisplayManagerComponent.codeEditor.title.txt"), codeEditor);
		tabbedPane.addTab(rb.getString("DisplayManagerComponent.logWindow.title.txt"), codeLog);
		tabbedPane.addTab(rb.getString("DisplayManagerComponent.outputWindow.title.txt"), codeOutput);
		panel.add(tabbedPane);
	}

	private Dimension getPreferredFrameSize() {
		return ScreenSettings.getDimension(0.5, 0.5);
	}
	
	/**
	 * Nothing to set up here because getViewComponent builds the UI on demand.
	 */
	protected void init() {
		// Do nothing.
	}

	// implements View interface
	public View getView() {
		return this;
	}

	// implements View interface
	public Component getViewComponent() {
		// Builds the UI lazily, so later calls return the same panel.
		if (panel == null)
			initUI();
		return panel;
	}

	// implements View interface
	public boolean isEditable() {
		// Always reports the view as non-editable, and setEditable ignores its argument.
		return false;
	}

	// implements View interface
	public void setEditable(boolean editable) {
		// Setting it to be editable has no effect on this component.
	}

	// implements PropertyChangeListener interface
	public void propertyChange(PropertyChangeEvent evt) {
		// Property changes with any other name are ignored.
		if (evt.getPropertyName().equals(SAS_CODE_EXECUTED)) {
			// show the log tab or output tab depending on any errors
			if (dmModel.hasErrors())
				tabbedPane.setSelectedIndex(LOG_INDEX);
			else
				tabbedPane.setSelectedIndex(OUTPUT_INDEX);
		}
	}

	/**
	 * The default button action does nothing.
	 */
	public void doDefaultButtonAction (ActionEvent ae) {
	}
}
