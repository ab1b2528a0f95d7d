/*
 * Runs the test cases selected on a test-case panel, one at a time, after validating the panel's
 * flow. If validation fails, the problems are shown and no case runs. Otherwise the selected cases
 * are reset on the Swing event thread, then each case runs on its own. Its problem report is shown
 * under a header naming it, and its panel row is updated with the returned result through
 * invokeLater. The panel stays in a waiting state from preExecute until cleanup.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.diagram.inbound.TestCasePanel;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Command executed to run test cases listed on the TestCasePanel.
 *
 */
public class RunTestCaseCommand extends ThreadedCommand
{

    @Override
    protected void preExecute(Object args)
    {
        setDialogWaitingState( (TestCasePanel) args, true);
    }

    @Override
    protected void executeThreaded(Object args) throws Exception
    {
        final TestCasePanel panel = (TestCasePanel) args;

        ProblemReport report = panel.getFlow().validate(getSID()); 
        if (AppHelper.hasProblems(report))
        {
            String header = AppResources.getResource("TestCasePanel.validationFailed.txt");
            AppHelper.showProblemReport(report, header, null);
        }

        else
        {

            // Panel changes are queued with invokeLater so they run on the Swing event thread;
            // this method does not wait for the reset to finish.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    panel.resetSelectedTestCases(true); // clear test cases
                }
            });

            List testCases = panel.getSelectedTestCases();
            Iterator iter = testCases.iterator();
            while (iter.hasNext())
            {
                final TestCaseDO testCase = (TestCaseDO) iter.next();

                // Each case is sent as a one-element list and the first result is taken, so one
                // case's problems are reported before the next case starts.
                final TestCaseDO runTestCase = panel.getFlow().runTestCases(Collections.singletonList(testCase)).get(0);
                AppHelper.showProblemReport(runTestCase.getResults().getProblemReport(), 
                        AppResources.getResource("TestCasePanel.runTestProblems.fmt", new Object[]
                        {testCase.getName()}), null);

                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        // The result is captured in a final local so the queued runnable updates
                        // the row for this iteration's case.
                        panel.updateTestCase(runTestCase);
                    }
                });
            }
        }
    }

    @Override
    protected void cleanup(Object args)
    {
        setDialogWaitingState( (TestCasePanel) args, false);
    }

}
