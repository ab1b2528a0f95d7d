package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.diagram.inbound.TestCasePanel;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Duplicates a test case.  Copies the description, type, time zone and
 * request variable values of the selected test case; the reply variable
 * values are cleared on the new test case.
 */
public class CopyTestCaseCommand extends ThreadedCommand
{

	// the new test case object
	private TestCaseDO _newTestCase;


	/**
	 * Called by framework prior to execution.  Sets the waiting state to true
	 * on the dialog while the test case is copied.
	 */
	protected void preExecute(Object args)
	{
		// args must be a TestCasePanel, the same panel cleanup() passes back.
		TestCasePanel panel = (TestCasePanel)args;
		setDialogWaitingState(panel, true);
	}

	/**
	 * Called by framework to do non-UI processing of this command. The args
	 * must be the TestCasePanel requested.  This method
	 * creates a new test case copied from the first selected test case.
	 */
	protected void executeThreaded(Object args) throws Exception
	{
		
		TestCasePanel panel = (TestCasePanel)args;
		// The default name uses the count plus one, e.g. 3 existing test cases give "4" to the
		// format.
		_newTestCase = panel.getFlow().createTestCase();
		
		// set the default name based on the # of test cases
		_newTestCase.setName(AppResources.getResource("TestCasePanel.testCaseName.fmt", 
											new Object[] {Integer.toString(panel.getNumTestCases()+1)}));

		// copy some info from the first selected test case		
		TestCaseDO selTestCase = (TestCaseDO)panel.getSelectedTestCases().get(0);
			// Only the first selected test case is copied. With nothing selected, get(0) above
			// throws and no test case is added.
			_newTestCase.setDescription(selTestCase.getDescription());
			_newTestCase.setType(selTestCase.getType());
			_newTestCase.setTimeZoneId(selTestCase.getTimeZoneId());			

			// loop through request vars in selected test case and set the value 
			// (if any) on our new test case var.  
			for (Iterator iter = selTestCase.getRequestVars().iterator(); iter.hasNext();) {

				IBVariableDO var = (IBVariableDO)iter.next();
				
				// only set default values if a value exists
				if (var.getValue() != null) {
					// Matching uses IBVariableDO equality through indexOf. A request var with no
					// equal in the new test case is skipped. The value is cloned so the two test
					// cases do not share it.
					int index = _newTestCase.getRequestVars().indexOf(var);
					if (index >= 0)
						_newTestCase.getRequestVars().get(index).setValue(var.getValue().clone());
				}
			}

			// reset all the reply values, because anything set as default values
			// in the selected test case do not make sense in the copied test case.
			List newReplyVars = new ArrayList();
			// setReplyVars() is called on each pass with the same growing list, so the result
			// holds every copy. If the selected case has no reply vars, the new case keeps the
			// reply vars from createTestCase().
			for (Iterator iter = selTestCase.getReplyVars().iterator(); iter.hasNext();) {
				
				IBVariableDO var = (IBVariableDO)iter.next();
				IBVariableDO newVar = (IBVariableDO)var.clone();
				newVar.setValue((Object) null);
				
				//replace the reply vars of _newTestCase with the copies
				newReplyVars.add(newVar);
				_newTestCase.setReplyVars(newReplyVars);
				
			}

	}

	/**
	 * Called by framework after executeThreaded() if no errors occurred.
	 * The main thread is used to do this part of the execution.  The args
	 * must be the TestCasePanel requested.  This method adds the new
	 * test case to the panel.
	 */
	protected void postExecute(Object args)
	{
		// Added on the main thread, only when a test case was created.
		if (_newTestCase != null) {			
			TestCasePanel panel = (TestCasePanel)args;
			panel.addTestCase(_newTestCase);
		}

	}

	/**
	 * Called by framework after postExecute() regardless if any errors 
	 * occurred.  The main thread is used to do this portion of the execution.
	 * The args are the TestCasePanel requested.  Sets the waiting state
	 * to false on the dialog.
	 */
	protected void cleanup(Object args)
	{
		// Pairs with preExecute(); runs even after errors.
		setDialogWaitingState((TestCasePanel)args, false);
	}

}
