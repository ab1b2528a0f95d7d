package com.ralnoro.analytics.risk.erm.customwizardframework;

import com.ralnoro.analytics.risk.erm.Config;
import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.services.TransportException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.storedprocess.Execution2Interface;
import com.ralnoro.services.storedprocess.ExecutionStatusListener2Interface;
import com.ralnoro.services.storedprocess.OutputParameterInterface;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

/**
 * One step in a wizard's execution
 */
public class STPWizardStep extends CustomWizardStepAdapter {

    /**
     * Set to null by destroy(); after that, execute() does nothing.
     */
    StoredProcess2Interface storedProcess;
    /**
     * Holds the latest execution of this step. It is replaced on every execute() and released by
     * destroy().
     */
    Execution2Interface results;

    /**
     * Create a wizard step for a particular stored process
     * 
     * @param storedProcess stored process for the wizard step
     */
    public STPWizardStep(StoredProcess2Interface storedProcess) {
        this.storedProcess = storedProcess;
    }

    /**
     * Get the stored process associated with this wizard step
     * 
     * @return storedProcess
     */
    public StoredProcess2Interface getStoredProcess() {
        return storedProcess;
    }

    /**
     * Get an executed stored process associated with this wizard step
     * 
     * @return executed stored process
     */
    public Execution2Interface getResults() {
        return results;
    }

    /**
     * Check whether the prompt group of this stored process is hidden
     * 
     * @return true if the prompt group for this stp is hidden
     */
    public boolean isHidden() throws Exception {
        // Reads the hidden flag from the prompt group of this step's stored process.
        PromptValuesInterface promptValues = storedProcess.getPromptValues();
        PromptGroupInterface promptGroup = promptValues.getPromptGroup();
        boolean hidden = promptGroup.isPromptGroupHidden();
        return hidden;
    }

    /**
     * Execute the stored process, and set the next wizard step to be the one
     * named in the "NextStoredProc" output parameter
     * 
     * @param crSession credit risk session
     */
    public void execute(CreditRiskSession crSession) throws Exception {

        if (storedProcess != null) {
            CustomWizardModel wizard = (CustomWizardModel) crSession.get("customWizard");
            UserContextInterface userContext = wizard.getUserContext();
            SessionContextInterface sharedSession = userContext.getSessionContext();
            // Takes a lock named after this class on the user's shared session context. It is
            // released at the end of the block below.
            Object _sessionLock = sharedSession.lock(STPWizardStep.class.getName()); 
            try {

            // Timeout for running the stored process
            long maxMinutes = 60; // default is 1 hour
            // The value is in minutes. Long.parseLong throws NumberFormatException on null or
            // non-numeric text, so a missing or bad setting keeps 60.
            String maxMinStr = Config.get("storedprocess.max.runtime");
            try {
                maxMinutes = Long.parseLong(maxMinStr);
            } catch (NumberFormatException nfe) {
                // keep default value
            }

            // Execute the stored process and wait for it to complete
            storedProcess.setParameterValue("running_from_credit_risk_studio", "YES");

            // An execution left from an earlier run of this same step is destroyed before a new
            // one replaces it.
            if (results != null) {
                results.destroy();
                results = null;
            }
            results = storedProcess.execute(false, (ExecutionStatusListener2Interface) null, false, null);
            // Converts minutes to milliseconds, e.g. the default 60 becomes 3,600,000.
            results.waitForCompletion(maxMinutes * 60 * 1000); 

            // Output the SAS log
            System.out.println(results.readSASLog(1, -1));

            if (results.getStatus() == 1) {
            }

            // Get the value of the NextStoredProc output parameter value and use
            // that as the next step in the wizard
            List<OutputParameterInterface> outParams = results.getOutputParameters();
            String storedProcName = null;
            for (OutputParameterInterface outParam : outParams) {
                // The name is compared ignoring case, and the first matching parameter wins.
                if (outParam.getName().equalsIgnoreCase("NextStoredProc")) {
                    storedProcName = outParam.getStringValue();
                    break;
                }
            }

            // When there is no NextStoredProc parameter or it is empty, the wizard is closed with
            // a FinishedWizardStep.
            if (storedProcName == null || storedProcName.equals("")) {
                FinishedWizardStep next = new FinishedWizardStep();
                next.setPrev(this);
                wizard.addStep(next);
                wizard.setCurrentStep(next);
                setNext(next);
            } else {
                StoredProcess2Interface storedProc = wizard.getStoredProcess(storedProcName);
                // When the name is unknown to the wizard, only a message is printed. No next step
                // is linked, so this step stays current.
                if (storedProc == null) {
                    System.out.println("ERROR finding STP in Config Wizard");
                } else {
                    STPWizardStep next = new STPWizardStep(storedProc);
                    wizard.addStep(next);
                    wizard.setCurrentStep(next);
                    next.setPrev(this);
                    setNext(next);

                    // propagate hidden prompt values from the current stored
                    // process to the next
                    boolean recursiveHiddenSearch = false;
                    // Only hidden prompts of the next stored process get values. A value is copied
                    // when the current stored process has a prompt of the same name.
                    boolean recursivePrevPageSearch = true;

                    PromptValuesInterface currentPromptValues = storedProcess.getPromptValues();
                    PromptValuesInterface nextPromptValues = storedProc.getPromptValues();

                    PromptGroupInterface nextGroup = nextPromptValues.getPromptGroup();
                    List nextPrompts = nextGroup.getPromptDefinitions(recursiveHiddenSearch);
                    Iterator iter = nextPrompts.iterator();
                    while (iter.hasNext()) {
                        PromptDefinitionInterface nextPrompt = (PromptDefinitionInterface) iter.next();
                        if (nextPrompt.isHidden()) {
                            PromptDefinitionInterface prompt = currentPromptValues.getPromptDefinition(nextPrompt
                                    .getPromptName(), recursivePrevPageSearch);
                            if (prompt != null) {
                                String val = currentPromptValues.getPromptValueAsString(prompt);
                                nextPromptValues.setPromptValue(nextPrompt, val);
                            }
                        }
                    }
                }
            }
            } finally {
                // Releases the lock taken above.
                if (sharedSession != null) {
                    sharedSession.unlock(_sessionLock);
                }
            }
        }

    }

    /**
     * Abort the running execution
     */
    public void cancel() {
        try {
            results.abort();
        } catch (TransportException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each release is attempted and its errors are ignored, so that both objects are tried and
     * both fields are always cleared.
     */
    public void destroy() {
        if (storedProcess != null) {
            try {
                storedProcess.destroy();
            } catch (RuntimeException e) {
            }
        }

        if (results != null) {
            try {
                results.destroy();
            } catch (TransportException e) {
            } catch (IllegalStateException e) {
            }
        }
        results = null;
        storedProcess = null;
    }

}
