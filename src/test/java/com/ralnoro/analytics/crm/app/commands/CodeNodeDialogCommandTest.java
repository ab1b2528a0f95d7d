/*
 * Builds the code node dialog through DefaultNodeDialogCommand for a manual code node. It checks
 * that getUpdatedNodeData, called without any edit, returns the type, code text and subjects the
 * dialog was given. Each test creates a main window, installs a user with MAProcessCode on or off,
 * sets a shared list of two subjects and answers the flow's calls with a proxy. Input and output
 * subject are both HOUSEHOLD, the second entry in the list, so a dialog that fell back to its
 * first entry, CUSTOMER, would fail the subject checks.
 */
package com.ralnoro.analytics.crm.app.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.MainFrame;
import com.ralnoro.analytics.crm.app.diagram.CodeNodeDialog;
import com.ralnoro.analytics.crm.app.diagram.NodeDialog;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.flow.client.CodeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.security.client.MAUser;

class CodeNodeDialogCommandTest
{
    /**
     * The subject's name equals its id, so the shown names and the stored ids match.
     */
    private static SubjectDO subject(String id)
    {
        SubjectDO s = new SubjectDO(id);
        s.setName(id);
        return s;
    }

    /**
     * The node pop-up's Properties goes to the default node dialog command, which builds the code node dialog for a
     * code node (type 13); the dialog shows the node's code and subjects and gives them back as its node data.
     */
    @Test
    void theCodeNodeDialogIsBuiltFromTheNodeDataAndGivesItBack() throws Exception
    {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (run under xvfb-run)");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                new MainFrame();
            }
        });
        // The MAProcessCode entry is true here; the second test sets it to false.
        MAUser user = new MAUser("User", "user", "pw", null, null, Collections.singletonMap("MAProcessCode", Boolean.TRUE));
        user.setBusinessContext(new BusinessContextDO());
        MAApp.getInstance().setMAUser(user);
        // setSubjects is static, so the list is shared, and each test sets it again before
        // building a dialog.
        AppHelper.setSubjects(Arrays.asList(subject("CUSTOMER"), subject("HOUSEHOLD")));
        // getFlowDOBrief gets an empty FlowDO, boolean methods get true, and every other call gets
        // null.
        FlowInterface flow = (FlowInterface) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { FlowInterface.class },
            (proxy, m, a) -> m.getName().equals("getFlowDOBrief") ? new FlowDO() : m.getReturnType() == boolean.class ? Boolean.TRUE : null);
        CodeNodeDataDO data = new CodeNodeDataDO("n1", "Code 1");
        data.setType(CodeNodeDataDO.TYPE_MANUAL);
        data.setCodeText("data out; set in; run;");
        data.setInputSubjectID("HOUSEHOLD");
        data.setOutputSubjectID("HOUSEHOLD");
        NodeDO node = new NodeDO();
        node.setNodeType(13);

        // A one-slot array lets the event-thread runnable hand the dialog to the test thread.
        final NodeDialog[] dialog = new NodeDialog[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    // Runnable.run cannot throw checked exceptions, so a failure is wrapped here.
                    // invokeAndWait hands it back wrapped again, and the test fails with it.
                    dialog[0] = new DefaultNodeDialogCommand().createNodeDialog(node, flow, data, null);
                }
                catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        assertTrue(dialog[0] instanceof CodeNodeDialog);
        // This is read without any edit, so every field must equal what was set on data above.
        CodeNodeDataDO back = (CodeNodeDataDO) dialog[0].getUpdatedNodeData();
        assertEquals(CodeNodeDataDO.TYPE_MANUAL, back.getType());
        assertEquals("data out; set in; run;", back.getCodeText());
        assertEquals("HOUSEHOLD", back.getInputSubjectID());
        assertEquals("HOUSEHOLD", back.getOutputSubjectID());
        dialog[0].dispose();
    }

    /**
     * A user without the manual code permission sees the subjects as labels, not combos; the subjects shown there are
     * the ones the dialog gives back.
     */
    @Test
    void withoutManualCodePermissionTheShownSubjectsAreGivenBack() throws Exception
    {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (run under xvfb-run)");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                new MainFrame();
            }
        });
        // With MAProcessCode false, the dialog shows labels instead of combos, so the subject ids
        // come back through that path.
        MAUser user = new MAUser("User", "user", "pw", null, null, Collections.singletonMap("MAProcessCode", Boolean.FALSE));
        user.setBusinessContext(new BusinessContextDO());
        MAApp.getInstance().setMAUser(user);
        AppHelper.setSubjects(Arrays.asList(subject("CUSTOMER"), subject("HOUSEHOLD")));
        FlowInterface flow = (FlowInterface) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { FlowInterface.class },
            (proxy, m, a) -> m.getName().equals("getFlowDOBrief") ? new FlowDO() : m.getReturnType() == boolean.class ? Boolean.TRUE : null);
        CodeNodeDataDO data = new CodeNodeDataDO("n1", "Code 1");
        data.setType(CodeNodeDataDO.TYPE_MANUAL);
        data.setCodeText("data out; set in; run;");
        data.setInputSubjectID("HOUSEHOLD");
        data.setOutputSubjectID("HOUSEHOLD");
        NodeDO node = new NodeDO();
        node.setNodeType(13);

        final NodeDialog[] dialog = new NodeDialog[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    dialog[0] = new DefaultNodeDialogCommand().createNodeDialog(node, flow, data, null);
                }
                catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        // Only the subjects are checked here; the first test covers the type and code text.
        CodeNodeDataDO back = (CodeNodeDataDO) dialog[0].getUpdatedNodeData();
        assertEquals("HOUSEHOLD", back.getInputSubjectID());
        assertEquals("HOUSEHOLD", back.getOutputSubjectID());
        dialog[0].dispose();
    }
}
