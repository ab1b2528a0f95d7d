package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.diagram.inbound.TestCasePanel;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;

/**
 * Command to create a new Test Case
 */
public class CreateTestCaseCommand extends ThreadedCommand
{
    // The new test case (if one was created)
    private TestCaseDO _newTestCase;

    /**
     * @see ThreadedCommand#preExecute
     *
     * @param args The test case panel being used
     */
    protected void preExecute(Object args)
    {
        // put up 'waiting' icon on panel
        setDialogWaitingState((TestCasePanel) args, true);
    }

    /**
     * @see ThreadedCommand#executeThreaded
     *
     * @param args The test case panel being used
     */
    protected void executeThreaded(Object args) throws Exception
    {
        TestCasePanel panel = (TestCasePanel) args;

        // The test case is created on the worker thread and added to the panel in postExecute. If
        // creation throws, _newTestCase stays null and nothing is added. The default name uses the
        // existing count plus one, so 2 existing cases give "3".
        _newTestCase = panel.getFlow().createTestCase();
        // assign a default name
        _newTestCase.setName(AppResources.getResource("TestCasePanel.testCaseName.fmt",
                                                      new Object[] {Integer.toString(panel.getNumTestCases() + 1)}));
    }

    /**
     * @see ThreadedCommand#postExecute
     */
    protected void postExecute(Object args)
    {
        // Skipped when creation failed, so the panel never receives null.
        if (_newTestCase != null)
        {
            TestCasePanel panel = (TestCasePanel) args;
            panel.addTestCase(_newTestCase);
        }
    }

    /**
     * @see ThreadedCommand#cleanup
     */
    protected void cleanup(Object args)
    {
        setDialogWaitingState((TestCasePanel) args, false);
    }
}// end CreateTestCaseCommand class
