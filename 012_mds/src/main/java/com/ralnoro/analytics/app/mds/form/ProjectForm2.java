/*
 * Builds the second step of the project wizard, where the user defines the input and output
 * variables. It stacks two variable forms in a vertical split pane under a step-number label. The
 * getters hand back each form's variable list, and validation always passes.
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

/**
 * Main project form's second step, to select the INPUT/OUTPUT variables.
 */
public class ProjectForm2 extends BaseForm
{
    private static final long serialVersionUID = 301L;

    /** Subpanel containing the JSplitPane of two panes: INPUT/OUTPUT variables */
    private JSplitPane jsplit;

    /**
     * Top pane, created with kind 0 and read by getInputVar.
     */
    private ProjectVariableForm projInputForm;

    /**
     * Bottom pane, created with kind 1 and read by getOutputVar.
     */
    private ProjectVariableForm projOutputForm;

    /**
     * Constructs a form's step panel with the specified title text and icon.
     * 
     * @param titleText Title text.
     * @param titleIcon Icon.
     */
    public ProjectForm2(String titleText, javax.swing.Icon titleIcon)
    {
        super(titleText, titleIcon);
    }

    @Override
    public void initGUI()
    {
        jsplit = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);

        // variable kind: 0 = input, 1 = output
        projInputForm = new ProjectVariableForm(RB
                .getString("Dynamic.project.label.input.txt"), null,
                0);
        jsplit.setTopComponent(projInputForm);

        projOutputForm = new ProjectVariableForm(RB
                .getString("Dynamic.project.label.output.txt"), null,
                1);
        jsplit.setBottomComponent(projOutputForm);
        // With a weight of 0.5, any extra height is shared equally between the input and output
        // panes.
        jsplit.setResizeWeight(.5);

        setLayout(new BorderLayout());

        JPanel stepPanel = new JPanel(new BorderLayout());
        // Same localized step pattern as the first step, filled with "2".
        String txt = MessageFormat.format(RB.getString("Project.steps.fmt.txt"),
                (Object[]) new String[] { "2" });
        JLabel stepLabel = new JLabel(txt);

        stepPanel.add(stepLabel, BorderLayout.EAST);
        add(stepPanel, BorderLayout.NORTH);

        // With no constraint given, the split pane goes into the BorderLayout centre and fills the
        // space under the step label.
        add(jsplit);
    }

    @Override
    public boolean onValidate()
    {
        // Performs no checks, so the wizard can always move past this step.
        return true;
    }

    public List<Map<String, String>> getInputVar()
    {
        return projInputForm.getVarList();
    }

    public List<Map<String, String>> getOutputVar()
    {
        // Valid only after initGUI has created the output form.
        return projOutputForm.getVarList();
    }
}
