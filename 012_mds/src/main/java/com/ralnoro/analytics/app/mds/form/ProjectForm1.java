/*
 * Builds the first step of the project wizard, where the user enters the project name and
 * description and picks a model function. initGUI takes the property sheet from a
 * GeneralInputForm, adds a project category to it, and adds a drop-down whose entries are the
 * functions the repository reports. The getters read their values back from that form by property
 * key. onValidate commits any open edit and then checks the name and the function. It shows an
 * info dialog and returns false at the first check that fails.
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

/**
 * Main project form's first step, to set the project name/description/function.
 */
public class ProjectForm1 extends BaseForm
{
    private static final long serialVersionUID = 301L;

    /** Subpanel containing the first step property sheet. */
    private GeneralInputForm projPropertyForm;

    /**
     * Holds only the known functions that the repository returned, always in the order they are
     * added in initGUI.
     */
    private ChoiceList modelFunctions;

    /**
     * Shared by initGUI, gainedFocus and onValidate; stays null until initGUI has run.
     */
    private PropertySheet ps;

    /**
     * Constructs a form's step panel with the specified title text and icon.
     * 
     * @param titleText Title text.
     * @param titleIcon Icon.
     */
    public ProjectForm1(String titleText, javax.swing.Icon titleIcon)
    {
        super(titleText, titleIcon);
    }

    @Override
    public void initGUI()
    {
        projPropertyForm = new GeneralInputForm(
                RB.getString("propertysheet_property_header.txt"),
                RB.getString("propertysheet_value_header.txt"));

        ps = projPropertyForm.getPropSheet();

        // type of the project
        projPropertyForm.specificNode = PropertyTable.createCategory(
                "project", TXT.PROJECT_PROPERTIES);
        // The category must be registered before the model-function property below is created,
        // because that property is attached under this node.
        ps.addCategory(projPropertyForm.specificNode);

        // drop down list to select the model functions for the project
        modelFunctions = new ChoiceList();

        // get available model functions from server
        List<String> funcList = RepositoryImpl.getModelFunctions();
        // A null or empty list from the repository leaves the drop-down empty, but the property is
        // still created.
        if (funcList != null && funcList.size() > 0)
        {
            // The order of these checks sets the display order, whatever order the server uses,
            // and any name other than these five is dropped; for example, a server list of any
            // then prediction gives prediction then any.
            if (funcList.contains("classification"))
                modelFunctions
                        .addElement(new DisplayDataItem(
                                "classification", RB
                                        .getString("project.function.classification.txt")));

            if (funcList.contains("prediction"))
                modelFunctions.addElement(new DisplayDataItem(
                        "prediction", RB
                                .getString("project.function.prediction.txt")));

            if (funcList.contains("segmentation"))
                modelFunctions.addElement(new DisplayDataItem(
                        "segmentation", RB
                                .getString("project.function.segmentation.txt")));

            if (funcList.contains("analytical"))
                modelFunctions.addElement(new DisplayDataItem(
                        "analytical", RB
                                .getString("project.function.analytical.txt")));

            if (funcList.contains("any"))
                modelFunctions.addElement(new DisplayDataItem("any",
                        RB.getString("project.function.any.txt")));
        }

        PropertyTable.createProperty("modelFunction", TXT.PROJECT_MODEL_FUNCTION,
                modelFunctions, projPropertyForm.specificNode, null, true, true);
        // Refreshes the table so the new category and its property are shown.
        ps.fireTableDataChanged();

        setLayout(new BorderLayout());

        JPanel stepPanel = new JPanel(new BorderLayout());
        // The cast passes the array as the whole argument list rather than as one argument, so "1"
        // fills the first placeholder.
        String txt = MessageFormat.format(RB.getString("Project.steps.fmt.txt"),
                (Object[]) new String[] { "1" });
        JLabel stepLabel = new JLabel(txt);

        stepPanel.add(stepLabel, BorderLayout.EAST);
        add(stepPanel, BorderLayout.NORTH);

        add(projPropertyForm, BorderLayout.CENTER);
    }

    @Override
    public void gainedFocus()
    {
        // Guards against focus arriving before initGUI has created the sheet.
        if (ps != null)
            ps.startEditing();
    }

    @Override
    public boolean onValidate()
    {
        // get the values from the property sheet
        ps.stopAndSaveEdit();
        // One dialog is reused for whichever check fails first.
        AppDialog dialog = new AppInfoDialog();

        // getProjectName trims, so a name of only spaces becomes "" and is rejected here.
        if (getProjectName() == null || getProjectName().equals(""))
        {
            dialog.setMessage(RB.getString("Dynamic.Project.no.project.name.txt"));
            dialog.setSize(new Dimension(525, 250));
            dialog.setVisible(true);
            return false;
        }

        // A true result from the helper rejects the name.
        if (Util.checkSpecialCharacter(getProjectName()))
        {
            dialog.setMessage(RB.getString("invalidText.txt"));
            dialog.setSize(new Dimension(525, 250));
            dialog.setVisible(true);
            return false;
        }

        if (getProjectFunction() == null
                || getProjectFunction().toString().trim().equals(""))
        {
            dialog
                    .setMessage(RB
                            .getString("Dynamic.Project.no.project.func.txt"));
            dialog.setSize(new Dimension(525, 250));
            dialog.setVisible(true);
            return false;
        }

        return true;
    }

    /**
     * Returns the project name.
     * 
     * @return The name of the project.
     */
    public String getProjectName()
    {
        // Reads the "name" property from the general form; the value must be a String for the cast
        // and trim to work.
        return ((String) projPropertyForm.getProp("name")).trim();
    }

    /**
     * Returns the project description.
     * 
     * @return The description of the project.
     */
    public String getProjectDesc()
    {
        return ((String) projPropertyForm.getProp("desc")).trim();
    }

    /**
     * Returns the project model function.
     * 
     * @return The model function of the project.
     */

    public ChoiceList getProjectFunction()
    {
        // The key matches the id given to the drop-down property in initGUI.
        return (ChoiceList) projPropertyForm.getProp("modelFunction");
    }
}
