package com.ralnoro.analytics.risk;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_swing.commands.Command;
import com.ralnoro.analytics.risk.c_swing.components.ActionLoader;
import com.ralnoro.analytics.risk.c_swing.components.ConstraintsListPrompt;
import com.ralnoro.analytics.risk.c_swing.components.DistortionMeasureEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.FunctionDatasetAddPrompt;
import com.ralnoro.analytics.risk.c_swing.components.JPseudoModalDialog;
import com.ralnoro.analytics.risk.c_swing.components.JWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.NoISimulationOverTime;
import com.ralnoro.analytics.risk.c_swing.components.UnhandledExceptionPrompt;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.ListChoiceModel;
import com.ralnoro.analytics.risk.c_swing.util.MultiListChoiceModel;
import com.ralnoro.analytics.risk.c_swing.util.RiskSystemManager;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

/**
 * The risk client's programs, each in a JVM of its own (they install their own system manager, event queue and exit),
 * and the client's components behind its sign-on.
 */
class RiskClientTest
{
    /** The desktop client shows its sign-on; signing on reaches the metadata server's connection stand-in, which refuses. */
    @Test
    void clientSignOnIsRefusedByTheServerStandIn() throws Exception
    {
        List<String> out = run(Probe.class.getName(), "com.ralnoro.analytics.risk.Main", "Risk client Logon", "logon");
        assertTrue(out.contains("window: Risk client Logon"), out.toString());
        assertTrue(out.contains("shown: No workspace server is available"), out.toString());
    }

    /** The mid tier's main signs on through the same path and exits with -1 on the refusal. */
    @Test
    void midTierMainIsRefused() throws Exception
    {
        List<String> out = new ArrayList<String>();
        int rc = exec(out, "com.ralnoro.analytics.risk.c_midtier.models.iom.ISessionFactory");
        assertEquals(255, rc, out.toString());
        assertTrue(out.toString().contains("No workspace server is available"), out.toString());
    }

    /** The small mains of the client's components show their windows (the unhandled exception prompt its report). */
    @Test
    void componentMainsShowTheirWindows() throws Exception
    {
        String p = "com.ralnoro.analytics.risk.c_swing.components.";
        assertTrue(run(Probe.class.getName(), p + "CaseInsensitiveJComboBox", "BUTTON", "").contains("window: "));
        assertTrue(run(Probe.class.getName(), p + "UErrorDialog", "The environment failed to open.", "").contains("window: Error"));
        assertTrue(run(Probe.class.getName(), p + "UnhandledExceptionPrompt", "A fatal error occurred while the window was drawn.", "").contains("window: Error"));
        assertTrue(run(Probe.class.getName(), "TestMultiUserSingleApp", "Workspace Server", "").contains("window: Test of Multi-User Single Application"));
    }

    /** The multi-user window's sign-on, for a user of its own, is refused by the stand-in and says so. */
    @Test
    void multiUserSignOnIsRefused() throws Exception
    {
        List<String> out = run(Probe.class.getName(), "TestMultiUserSingleApp", "Workspace Server", "logon", "There was an error logging on");
        assertTrue(out.contains("shown: There was an error logging on"), out.toString());
    }

    /** Closing a window a second time through its builder, with no application window set, leaves the program running. */
    @Test
    void destroyingAClosedWindowAgainDoesNotExit() throws Exception
    {
        List<String> out = run(Builder.class.getName(), "twice");
        assertTrue(out.contains("still running"), out.toString());
    }

    /** A pseudo-modal prompt closed through its builder leaves its owner window no longer busy. */
    @Test
    void closedPseudoModalPromptFreesItsOwner() throws Exception
    {
        List<String> out = run(Builder.class.getName(), "close");
        assertTrue(out.contains("owner busy: false"), out.toString());
    }

    private static List<String> run(String... args) throws Exception
    {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (run under xvfb-run)");
        List<String> out = new ArrayList<String>();
        exec(out, args);
        return out;
    }

    private static int exec(List<String> out, String... args) throws Exception
    {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        File home = Files.createTempDirectory("riskuser").toFile();
        List<String> cmd = new ArrayList<String>(Arrays.asList(java, "-Duser.home=" + home, "-cp", System.getProperty("java.class.path")));
        cmd.addAll(Arrays.asList(args));
        File log = new File(home, "out.txt");
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
        boolean ended = p.waitFor(90, TimeUnit.SECONDS);
        if (!ended) p.destroyForcibly().waitFor();
        out.addAll(Files.readAllLines(log.toPath()));
        assertTrue(ended, out.toString());
        return p.exitValue();
    }

    /** Builds a window over a shown frame and closes it through its builder: "close" a pseudo-modal one, "twice" a dialog closed twice. */
    public static class Builder
    {
        public static void main(String[] args) throws Exception
        {
            SwingUtilities.invokeAndWait(() -> {
                JFrame owner = new JFrame("Risk client");
                owner.setVisible(true);
                if ("close".equals(args[0]))
                {
                    JWindowBuilder builder = new JWindowBuilder(owner, JPseudoModalDialog.class.getName());
                    builder.getWindow().setVisible(true);
                    builder.destroy();
                    System.out.println("owner busy: " + UIUtilities.isBusy(owner));
                }
                else
                {
                    JWindowBuilder builder = new JWindowBuilder(owner);
                    builder.getWindow();
                    builder.destroy();
                    builder.destroy();
                    System.out.println("still running");
                }
            });
            System.out.flush();
            Runtime.getRuntime().halt(0);
        }
    }

    /** Runs a main, waits for a window showing the text, reports its title; with "logon" signs on and reports the error shown. */
    public static class Probe
    {
        public static void main(String[] args) throws Exception
        {
            // a main may hold its thread in a modal dialog, so it runs on a thread of its own
            Thread t = new Thread(() -> {
                try {
                    Class.forName(args[0]).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            t.setDaemon(true);
            t.start();
            Window w = waitFor(args[1]);
            System.out.println("window: " + (w instanceof Frame ? ((Frame) w).getTitle() : w instanceof Dialog ? ((Dialog) w).getTitle() : ""));
            if ("logon".equals(args[2]))
            {
                SwingUtilities.invokeAndWait(() -> {
                    List<Component> cs = new ArrayList<Component>();
                    all(w, cs);
                    for (Component c : cs)
                        if (c instanceof JPasswordField) ((JPasswordField) c).setText("secret");
                        else if (c instanceof JTextField && ((JTextField) c).isEditable()) ((JTextField) c).setText("riskuser");
                    for (Component c : cs)
                        if (c instanceof AbstractButton && "Logon".equals(((AbstractButton) c).getText())) ((AbstractButton) c).doClick();
                });
                String refusal = args.length > 3 ? args[3] : "No workspace server is available";
                if (waitFor(refusal) != null) System.out.println("shown: " + refusal);
            }
            System.out.flush();
            Runtime.getRuntime().halt(0);
        }

        private static Window waitFor(String text) throws InterruptedException
        {
            for (int i = 0; i < 400; i++)
            {
                Thread.sleep(100);
                Window[] found = new Window[1];
                try {
                    // the windows' text is read on the event thread, where the client writes it
                    SwingUtilities.invokeAndWait(() -> found[0] = find(text));
                } catch (java.lang.reflect.InvocationTargetException e) {
                    continue;
                }
                if (found[0] != null) return found[0];
            }
            return null;
        }

        private static Window find(String text)
        {
            for (Window w : Window.getWindows())
            {
                String title = w instanceof Frame ? ((Frame) w).getTitle() : w instanceof Dialog ? ((Dialog) w).getTitle() : "";
                List<Component> cs = new ArrayList<Component>();
                all(w, cs);
                boolean shows = text.equals(title);
                for (Component c : cs)
                    shows |= c instanceof JLabel && text.equals(((JLabel) c).getText()) || c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())
                        || c instanceof JTextComponent && ((JTextComponent) c).getText() != null && ((JTextComponent) c).getText().contains(text);
                if (w.isShowing() && shows) return w;
            }
            return null;
        }

        private static void all(Component c, List<Component> out)
        {
            out.add(c);
            if (c instanceof Container) for (Component k : ((Container) c).getComponents()) all(k, out);
        }
    }

    /** A command chained after the head fails, so the head's run reports the chain as failed. */
    @Test
    void chainedCommandFailureFailsTheHead() throws Exception
    {
        Command head = new Command() {
            protected void doCommand(EventObject event, Object context) {
            }
        };
        head.add(new Command() {
            protected void doCommand(EventObject event, Object context) throws Exception {
                throw new Exception("refused");
            }
        });
        assertFalse(head.execute(null, null));
    }

    /** A negative BY step in the constraints list prompt is taken as 1, so the list is built and returned. */
    @Test
    void constraintsListWithNegativeStepIsBuilt() throws Exception
    {
        List<String> out = run(ConstraintsProbe.class.getName(), "-1");
        assertTrue(out.contains("list: [1, 1.0]"), out.toString());
    }

    /** Opens the constraints list prompt under the client's system manager, enters the BY step given, and prints the list built. */
    public static class ConstraintsProbe
    {
        public static void main(String[] args) throws Exception
        {
            AbstractSystemManager.installSystemManager(new RiskSystemManager());
            JFrame frame = new JFrame();
            View view = new View() {
                public Session getSession() { return null; }
                public ActionLoader getActionLoader() { return null; }
                public void updateState() { }
                public Component getComponent() { return frame; }
            };
            ConstraintsListPrompt[] prompt = new ConstraintsListPrompt[1];
            SwingUtilities.invokeAndWait(() -> {
                prompt[0] = new ConstraintsListPrompt(view);
                List<Component> cs = new ArrayList<Component>();
                Probe.all(prompt[0].getWindow(), cs);
                List<JTextField> fields = new ArrayList<JTextField>();
                for (Component c : cs)
                    if (c instanceof JTextField) fields.add((JTextField) c);
                // FROM, TO, BY; leaving the BY field commits its text
                JTextField by = fields.get(2);
                by.setText(args[0]);
                for (FocusListener l : by.getFocusListeners())
                    l.focusLost(new FocusEvent(by, FocusEvent.FOCUS_LOST));
            });
            Vector<?>[] v = new Vector<?>[1];
            Thread t = new Thread(() -> v[0] = prompt[0].getVector());
            t.setDaemon(true);
            t.start();
            t.join(10000);
            System.out.println(t.isAlive() ? "list: still being built" : "list: " + v[0]);
            System.out.flush();
            Runtime.getRuntime().halt(0);
        }
    }

    /** A user distortion function whose signature is followed by its group attribute gets parameter fields for its arguments alone. */
    @Test
    void distortionUserFunctionParametersEndWithItsSignature() throws Exception
    {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (run under xvfb-run)");
        Object[] params = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            View view = new View() {
                public Session getSession() { return null; }
                public ActionLoader getActionLoader() { return null; }
                public void updateState() {}
                public Component getComponent() { return frame; }
            };
            DistortionMeasureEditorPrompt prompt = new DistortionMeasureEditorPrompt(view, new RiskItem(null));
            try {
                Method m = DistortionMeasureEditorPrompt.class.getDeclaredMethod("getUserSettableParameters", String.class);
                m.setAccessible(true);
                params[0] = m.invoke(prompt, "function wang(u, lambda) group = 'Distortion';");
            } catch (Exception e) {
                params[0] = e;
            } finally {
                frame.dispose();
            }
        });
        assertArrayEquals(new String[] { "lambda" }, (Object[]) params[0]);
    }

    /** The prompt that adds a function data set for several functions asks in its wording for several. */
    @Test
    void datasetAddPromptForSeveralFunctionsUsesItsMultipleWording() throws Exception
    {
        List<String> out = run(DatasetAddProbe.class.getName());
        assertTrue(out.contains("text: Add to inherited environments of all selected"), out.toString());
    }

    /** Builds the prompt that adds a function data set for two functions and prints its text. */
    public static class DatasetAddProbe
    {
        public static void main(String[] args) throws Exception
        {
            AbstractSystemManager.installSystemManager(new RiskSystemManager());
            try {
                SwingUtilities.invokeAndWait(() -> {
                    JFrame owner = new JFrame();
                    View view = new View() {
                        public Session getSession() { return null; }
                        public ActionLoader getActionLoader() { return null; }
                        public void updateState() { }
                        public Component getComponent() { return owner; }
                    };
                    FunctionDatasetAddPrompt prompt = new FunctionDatasetAddPrompt(view, null, "MYLIB.FUNCS", new String[] { "MYLIB.FUNCS.PKG.F1", "MYLIB.FUNCS.PKG.F2" });
                    List<Component> cs = new ArrayList<Component>();
                    prompt.getContents();
                    Probe.all(prompt.getWindow(), cs);
                    for (Component c : cs)
                        if (c instanceof JTextArea) System.out.println("text: " + ((JTextArea) c).getText());
                });
            } finally {
                System.out.flush();
                Runtime.getRuntime().halt(0);
            }
        }
    }

    /** The value at risk over time is scaled to millions, while each row keeps its position 1, 2, 3 in the position column. */
    @Test
    void valueAtRiskOverTimeKeepsTheRowPositions() throws Exception
    {
        double[][] rows = { { 18000, 2500000, 2000000, 3000000 }, { 18001, 4000000, 3500000, 4500000 }, { 18002, 1500000, 1000000, 2000000 } };
        List<?> data = new StatisticsOverTime(rows).getValueAtRisk().getData();
        assertEquals(3, data.size());
        for (int i = 0; i < rows.length; i++)
        {
            double[] row = (double[]) data.get(i);
            assertEquals(rows[i][0], row[0]);
            assertEquals(rows[i][1] / 1000000, row[1]);
            assertEquals(i + 1, row[4]);
        }
    }

    /** The simulation over time report, reading its statistics rows (date, VaR, lower and upper bound) from the given values. */
    static class StatisticsOverTime extends NoISimulationOverTime
    {
        private double[][] _rows;

        StatisticsOverTime(double[][] rows) throws Exception
        {
            super(null, "WORK");
            _rows = rows;
        }

        public ListChoiceModel getAnalyses() { return null; }

        public MultiListChoiceModel getClassificationMultiList() { return null; }

        protected String getWhereClause() { return ""; }

        protected ResultSet getStatResultSet(boolean format)
        {
            _statColumns = new HashMap<String, Integer>();
            String[] names = { "_DATE_", "VAR", "VAR_L", "VAR_U" };
            for (int i = 0; i < names.length; i++) _statColumns.put(names[i], i + 1);
            int[] row = { -1 };
            return (ResultSet) Proxy.newProxyInstance(ResultSet.class.getClassLoader(), new Class[] { ResultSet.class }, (proxy, method, args) -> {
                switch (method.getName())
                {
                    case "beforeFirst": row[0] = -1; return null;
                    case "next": return _rows != null && ++row[0] < _rows.length;
                    case "getDouble": return _rows[row[0]][(Integer) args[0] - 1];
                    default: return null;
                }
            });
        }
    }

    /** Two result items of one run, whose run times are equal dates held in distinct objects, are equal. */
    @Test
    void resultItemsOfOneRunAreEqual()
    {
        long run = 1700000000000L;
        com.ralnoro.analytics.risk.c_swing.components.itemtree.ResultsItem a = new com.ralnoro.analytics.risk.c_swing.components.itemtree.ResultsItem(null);
        com.ralnoro.analytics.risk.c_swing.components.itemtree.ResultsItem b = new com.ralnoro.analytics.risk.c_swing.components.itemtree.ResultsItem(null);
        a.setName("RUN1");
        b.setName("RUN1");
        a.setRunTime(new java.util.Date(run));
        b.setRunTime(new java.util.Date(run));
        assertTrue(a.equals(b));
        com.ralnoro.analytics.risk.c_swing.components.ResultsItem c = new com.ralnoro.analytics.risk.c_swing.components.ResultsItem(null);
        com.ralnoro.analytics.risk.c_swing.components.ResultsItem d = new com.ralnoro.analytics.risk.c_swing.components.ResultsItem(null);
        c.setName("RUN1");
        d.setName("RUN1");
        c.setRunTime(new java.util.Date(run));
        d.setRunTime(new java.util.Date(run));
        assertTrue(c.equals(d));
    }

    /** The item tree's model, destroyed while an item's addition still waits for the event thread, drops it there without failing. */
    @Test
    void itemTreeModelDestroyedWithAQueuedAdditionDropsIt() throws Exception
    {
        com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem root = new com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem();
        root.setName("Environment");
        com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem group = new com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem();
        group.setName("Analyses");
        com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItemTreeModel model =
            new com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItemTreeModel(root);
        List<Throwable> failures = java.util.Collections.synchronizedList(new ArrayList<Throwable>());
        Thread.UncaughtExceptionHandler[] previous = new Thread.UncaughtExceptionHandler[1];
        java.util.concurrent.CountDownLatch hold = new java.util.concurrent.CountDownLatch(1);
        SwingUtilities.invokeAndWait(() -> {
            previous[0] = Thread.currentThread().getUncaughtExceptionHandler();
            Thread.currentThread().setUncaughtExceptionHandler((t, e) -> failures.add(e));
        });
        try
        {
            // the event thread is held, so the addition made on this thread waits in the model's queue
            SwingUtilities.invokeLater(() -> {
                try { hold.await(10, TimeUnit.SECONDS); } catch (InterruptedException e) { }
            });
            root.addGroup(group);
            model.destroy();
            hold.countDown();
            SwingUtilities.invokeAndWait(() -> { });
        }
        finally
        {
            SwingUtilities.invokeAndWait(() -> Thread.currentThread().setUncaughtExceptionHandler(previous[0]));
        }
        assertTrue(failures.isEmpty(), failures.toString());
    }

    /** An item's change fired on the item tree's model after it was destroyed, as a refresh of a tree that still holds it does, is dropped without failing. */
    @Test
    void itemTreeModelDestroyedTakesALaterChangeWithoutFailing() throws Exception
    {
        com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem root = new com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem();
        root.setName("Environment");
        com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItemTreeModel model =
            new com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItemTreeModel(root);
        model.destroy();
        SwingUtilities.invokeAndWait(() -> model.fireTreeEvent("Item Changed",
            new javax.swing.event.TreeModelEvent(model, new Object[] { root })));
    }

    /** The OLAP access that a user took opens maps under that user's session after another user takes one. */
    @Test
    void olapAccessKeepsItsUsersSession()
    {
        List<String> asked = new ArrayList<String>();
        com.ralnoro.analytics.olap.RiskOlap first = com.ralnoro.analytics.olap.RiskOlap.getInstance(user("first", asked));
        com.ralnoro.analytics.olap.RiskOlap.getInstance(user("second", asked));
        // the map is on the metadata server, which is not here
        assertThrows(RuntimeException.class, () -> first.getInformationMap("Shared Data/Rates"));
        assertEquals(Arrays.asList("first"), asked);
    }

    private static com.ralnoro.services.user.UserContextInterface user(String name, List<String> asked)
    {
        return (com.ralnoro.services.user.UserContextInterface) Proxy.newProxyInstance(RiskClientTest.class.getClassLoader(),
            new Class<?>[] { com.ralnoro.services.user.UserContextInterface.class }, (proxy, method, args) -> {
                asked.add(name);
                return null;
            });
    }

    /** An error reported with its cause has the error's own trace in the logged report, not the cause's trace twice. */
    @Test
    void unhandledErrorReportLogsTheErrorsOwnTrace() throws Exception
    {
        List<String> out = new ArrayList<String>();
        exec(out, WrappedError.class.getName());
        assertTrue(out.contains("java.lang.RuntimeException: The environment failed to save."), out.toString());
    }

    /** Reports an error that wraps its cause, as commands do, with the error dialog turned off; the report goes to stderr. */
    public static class WrappedError
    {
        public static void main(String[] args) throws Exception
        {
            System.setProperty("RiskDimensions.doNotDisplayError", "true");
            UnhandledExceptionPrompt.handleUnhandledException(null,
                new RuntimeException("The environment failed to save.", new IOException("No space left on device")), false, true);
            System.err.flush();
            Runtime.getRuntime().halt(0);
        }
    }
}
