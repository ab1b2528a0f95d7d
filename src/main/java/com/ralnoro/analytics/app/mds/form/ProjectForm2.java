/*
 * Second step of a project wizard. It shows two variable forms in a vertical split, input
 * variables on top and output variables below, under a step label. onValidate always accepts, and
 * the two getters return the variable lists collected by each form as lists of string maps.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.util.UIFactory;

import java.awt.BorderLayout;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class ProjectForm2 extends BaseForm {

	private static final long serialVersionUID = 301L;

	private JSplitPane jsplit;
	private ProjectVariableForm projInputForm;
	private ProjectVariableForm projOutputForm;

	public ProjectForm2(String titleText, Icon titleIcon, String totalStep) {
		super(titleText, titleIcon);
		init(totalStep);
	}

	private void init(String totalStep) {
		// project input form
		jsplit = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
		projInputForm = new ProjectVariableForm(RB.getString("Dynamic.project.label.input.txt"), null, 0);
		jsplit.setTopComponent(projInputForm);

		// project output form
		projOutputForm = new ProjectVariableForm(RB.getString("Dynamic.project.label.output.txt"), null, 1);
		jsplit.setBottomComponent(projOutputForm);

		// A weight of 0.5 shares extra space equally between the input and output halves when the
		// pane is resized.
		jsplit.setResizeWeight(0.5);

		setLayout(new BorderLayout());

		// time line
		JPanel stepPanel = new JPanel(new BorderLayout());
		// With totalStep "3", the format receives "2" and "3".
		String txt = MessageFormat.format(RB.getString("common_steps_fmt.txt"), (Object[]) new String[] { "2", totalStep });
		JLabel stepLabel = new JLabel(txt);

		stepPanel.add(stepLabel, BorderLayout.EAST);
		add(stepPanel, BorderLayout.NORTH);

		add(jsplit);
	}

	@Override
	public void initGUI() {
	}

	/**
	 * This step has no checks, so the wizard can always move past it.
	 */
	public boolean onValidate() {
		return true;
	}

	public List<Map<String, String>> getInputVar() {
		return projInputForm.getVarList();
	}

	public List<Map<String, String>> getOutputVar() {
		return projOutputForm.getVarList();
	}

}
