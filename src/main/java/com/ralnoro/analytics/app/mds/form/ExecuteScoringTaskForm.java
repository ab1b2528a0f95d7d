package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.i18n.icons.ICON;
import com.ralnoro.analytics.app.mds.perspectives.MainPerspective;
import com.ralnoro.analytics.app.mds.view.GraphPanel;
import com.ralnoro.analytics.app.mds.view.ResultsPanel;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.input.TitlePanel;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.UIFactory;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

/**
 * The <code>ExecuteScoringTaskForm</code> panel contains the form
 * elements that allow you to view the results and graph of a
 * scoring task.
 *  
 */
public class ExecuteScoringTaskForm extends BaseForm
{
    ScoringTask scoringTask;
    ResultsPanel scoringTaskReportPanel;
    GraphPanel graphWizPanel;

    /***
     * Constructor
     * @param titleText
     * @param titleIcon
     */
    public ExecuteScoringTaskForm(String titleText, Icon titleIcon)
    {
        super(titleText, titleIcon);
    }

    public void initGUI()
    {
        // Build custom panel

        // Create a JTabbedPane and all of the containers
        // so that they can be added to the panel.
        JTabbedPane tabpanel = new JTabbedPane(JTabbedPane.BOTTOM);
        TitlePanel tp = UIFactory.createTitlePanel(tabpanel,
                ICON.SCORING_MODEL_16, TXT.DIALOG_SCORING_TASK);

        scoringTaskReportPanel = new ResultsPanel();
        graphWizPanel = new GraphPanel();

        tabpanel.addTab(TXT.DIALOG_SCORING_TASK_RESULT, scoringTaskReportPanel);
        tabpanel.addTab(TXT.DIALOG_SCORING_TASK_GRAPH, graphWizPanel);

        getPanel().add(tp.getPanel(), BorderLayout.CENTER);

        // Binds the form to whatever node is selected when initGUI runs. Its user object must be a
        // ScoringTask, or the cast throws ClassCastException.
        scoringTask = (ScoringTask) getSelectedUserObject();
        scoringTaskReportPanel.updateData(scoringTask, "execute");
        graphWizPanel.updateData(scoringTask);
    }

    /**
     * Returns the user object of the currently selected node.
     */
    public ServerObj getSelectedUserObject()
    {
        NodeInterface node = MainPerspective.getSelectedNode();
        // Requires a selected node: a null node throws NullPointerException here.
        return (ServerObj) node.getUserObject();
    }

    public void closeExecutionResults()
    {
        // Both this method and hasErrors require initGUI to have set scoringTask first.
        scoringTask.closeExecutionResults();

    }

    /**
     * Returns whether the scoring task has errors.
     */
    public boolean hasErrors()
    {
        return scoringTask.hasSASError() || scoringTask.hasWorkspaceError();
    }
}
