package com.ralnoro.analytics.app.mds.actions.dialog;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

/** The name of the report folder that a retrain run makes, as read from the retrain code. */
class ExecuteRetrainActionTest {

    /** The code that the retrain definition writes has no comma after the report name: the default name is taken. */
    @Test
    void aReportNameWithNoCommaAfterItGivesTheDefaultName() throws Exception {
        Method name = ExecuteRetrainAction.class.getDeclaredMethod("createReportNodeName", String.class);
        name.setAccessible(true);
        String folder = (String) name.invoke(new ExecuteRetrainAction(), "%let compare_reportName = %nrstr(Q4);\n");
        assertTrue(folder.startsWith("retrain_report_D"), folder);
    }
}
