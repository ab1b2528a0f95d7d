/*
 * Checks that renaming an input data template sends the new name with its apostrophe doubled, so
 * the quoted parameter stays closed. A dynamic proxy implements IStoredProcess and keeps the third
 * argument of the call for the assertion to search.
 */
package com.ralnoro.analytics.mo.storedprocess;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValue;
import java.lang.reflect.Proxy;
import org.junit.jupiter.api.Test;

class InputDataTemplateStoredProcessTest {

    /** A template renamed to a name with an apostrophe keeps the name inside its quoted parameter. */
    @Test
    void renameDoublesTheQuoteInTheName() throws Exception {
        // A one-element array lets the lambda, which may only capture effectively final variables,
        // hand the recorded parameter string back to the test.
        final String[] parameters = new String[1];
        InputDataTemplateStoredProcess templateStoredProcess = new InputDataTemplateStoredProcess();
        templateStoredProcess.setStoredProcess((IStoredProcess) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { IStoredProcess.class }, (proxy, method, args) -> {
                    // args[2] is read as the parameter string, and every call gets a success
                    // status back.
                    parameters[0] = (String) args[2];
                    return new StoredProcessReturnValue("status=SUCCESS");
                }));

        templateStoredProcess.renameInputDataTemplate(null, 7, "O'Brien", "customers");

        // O'Brien must appear as 'O''Brien', with the single quote doubled inside the
        // single-quoted value and a blank on each side of the parameter.
        assertTrue(parameters[0].contains(" input_data_template_name='O''Brien' "), parameters[0]);
    }
}
