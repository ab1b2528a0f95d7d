/*
 * First step of a project wizard. It shows a property sheet in which the project name, description
 * and model function are entered, with a step label above it. The model function choices come from
 * the repository in a fixed order. onValidate commits any open edit, then checks in turn that the
 * name is non-empty, that it has no special characters and that a function is chosen. It shows a
 * dialog and returns false at the first failure.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.beans.PropertySheet;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.swing.treetable.PropertyTable;
import com.ralnoro.analytics.avp.util.DisplayDataItem;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ProjectForm1 extends BaseForm {

	private static final long serialVersionUID = 301L;

	/**
	 * The name and description are read from this form through getProp, alongside the model
	 * function row added to its specific category.
	 */
	public GeneralInputForm projPropertyForm;
	private ChoiceList modelFunctions;
	private PropertySheet ps;

	public ProjectForm1(String titleText, Icon titleIcon, String totalStep) {
		super(titleText, titleIcon);
		init(totalStep);
	}

	private void init(String totalStep) {
		/***********************************************************************
		 * init property sheet.
		 **********************************************************************/
		projPropertyForm = new GeneralInputForm(RB.getString("propertysheet_property_header.txt"),
				RB.getString("propertysheet_value_header.txt"));
		ps = projPropertyForm.getPropSheet();

		projPropertyForm.specificNode = PropertyTable.createCategory("project",
				TXT.PROJECT_PROPERTIES);
		ps.addCategory(projPropertyForm.specificNode);

		modelFunctions = new ChoiceList();
		// With a null or empty result the choice list stays empty. Otherwise only the five known
		// names are offered, in this order whatever order the repository uses, and any other names
		// are ignored.
		List<String> funcList = RepositoryImpl.getModelFunctions();
		if (funcList != null && funcList.size() > 0) {
			if (funcList.contains("classification")) {
				modelFunctions.addElement(new DisplayDataItem("classification",
						RB.getString("project.function.classification.txt")));
			}
			if (funcList.contains("prediction")) {
				modelFunctions.addElement(new DisplayDataItem("prediction",
						RB.getString("project.function.prediction.txt")));
			}
			if (funcList.contains("segmentation")) {
				modelFunctions.addElement(new DisplayDataItem("segmentation",
						RB.getString("project.function.segmentation.txt")));
			}
			if (funcList.contains("analytical")) {
				modelFunctions.addElement(new DisplayDataItem("analytical",
						RB.getString("project.function.analytical.txt")));
			}
			if (funcList.contains("any")) {
				modelFunctions.addElement(new DisplayDataItem("any",
						RB.getString("project.function.any.txt")));
			}
		}

		// Model Function
		PropertyTable.createProperty("modelFunction", TXT.PROJECT_MODEL_FUNCTION,
				modelFunctions, projPropertyForm.specificNode, null, true, true);

		// The sheet is refreshed after the category and the function row are added, so that they
		// are displayed.
		ps.fireTableDataChanged();
		/*********************************************************************/
		setLayout(new BorderLayout());

		// time line
		JPanel stepPanel = new JPanel(new BorderLayout());
		// With totalStep "3", the format receives "1" and "3" as its two arguments.
		String txt = MessageFormat.format(RB.getString("common_steps_fmt.txt"), (Object[]) new String[] { "1", totalStep });
		JLabel stepLabel = new JLabel(txt);

		stepPanel.add(stepLabel, BorderLayout.EAST);
		add(stepPanel, BorderLayout.NORTH);

		// center
		add(projPropertyForm, BorderLayout.CENTER);
	}

	public void initGUI() {
	}

	public void gainedFocus() {
		// Editing starts only once the sheet exists.
		if (ps != null) {
			ps.startEditing();
		}
	}

	public boolean onValidate() {
		// Committing the open cell edit first ensures that the getters below see what the user
		// last typed.
		ps.stopAndSaveEdit();

		AppDialog dialog = new AppInfoDialog();
		// getProjectName never returns null, and it trims the value, so a name of only spaces
		// becomes "" and is rejected here.
		if(getProjectName() == null || getProjectName().equals("")) {
			dialog.setMessage(RB.getString("Dynamic.Project.no.project.name.txt"));
			dialog.setSize(new Dimension(525, 250));
			dialog.setVisible(true);
			return false;
		} else if(Util.checkSpecialCharacter(getProjectName())) {
			dialog.setMessage(RB.getString("invalidText.txt"));
			dialog.setSize(new Dimension(525, 250));
			dialog.setVisible(true);
			return false;
		}

		// The function counts as missing if it is null or its text form is blank after trimming.
		if(getProjectFunction() == null || getProjectFunction().toString().trim().equals("")) {
			dialog.setMessage(RB.getString("Dynamic.Project.no.project.func.txt"));
			dialog.setSize(new Dimension(525, 250));
			dialog.setVisible(true);
			return false;
		}
		return true;
	}

	public String getProjectName() {
		// The value must be a String; it is trimmed before use. A cell left empty gives "".
		Object name = projPropertyForm.getProp("name");
		return name == null ? "" : ((String) name).trim();
	}

	public String getProjectDesc() {
		Object desc = projPropertyForm.getProp("desc");
		return desc == null ? "" : ((String) desc).trim();
	}

	public ChoiceList getProjectFunction() {
		// The stored value is cast to ChoiceList, the type given to the row in init.
		return (ChoiceList) projPropertyForm.getProp("modelFunction");
	}
}
