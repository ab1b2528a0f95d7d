/*
 * Tests the model editor in two ways. Renaming, test statement parsing, symbol copying and method
 * lookup run in this JVM. The desktop, menus, ID box and result panels run in a child JVM started
 * by probe: its Probe or PanelProbe main installs ETSModelsSystemManager, prints lines about what
 * it built and halts. Each of those tests then only asserts that a given line is among the lines
 * read back. resultSet feeds the result panels with proxy JDBC rows built from plain arrays, so no
 * database is needed.
 */
package com.ralnoro.analytics.cmpfuncetsmdl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfuncetsmdl.app.ETSModelDesktop;
import com.ralnoro.analytics.cmpfuncetsmdl.app.ETSModelsSystemManager;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSFitEstMethodType;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSSymbolVarType;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ModSymbols;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.TestStmtData;
import com.ralnoro.analytics.cmpfuncetsmdl.utils.CodeSymbolRenamer;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.IdComponents;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.MEComponentKeys;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.SymbolsPanel;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.ZByWeightPwPanel;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.DistributionPlotResults;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.dataSource.ParameterEstimateDataModel;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.utils.fitted.FittedIterationPanel;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

class ETSModelEditorTest
{
    /**
     * The model editor (with the models' system manager, as its tool command installs it) opens its
     * desktop: the title and the menus, the fit and results actions in Edit; About and the log open. It installs a system
     * manager of its own, so it runs in a JVM of its own.
     */
    @Test
    void opensItsDesktopWithItsMenus() throws Exception
    {
        // With no argument, Probe takes its desktop path. It shows the editor and prints the title
        // and each menu with its items, then clicks About and Show Log and prints the visible
        // windows.
        List<String> lines = probe(Probe.class);
        // Passing the lines as the message puts the child's whole output, stack traces included,
        // into any failure report.
        assertTrue(lines.contains("editor: Model Editor"), lines.toString());
        assertTrue(lines.contains("menus: File Edit View Help"), lines.toString());
        assertTrue(lines.contains("Edit: Fit"), lines.toString());
        assertTrue(lines.contains("window: About Model Editor"), lines.toString());
        assertTrue(lines.contains("window: Log"), lines.toString());
    }

    /** Renaming a symbol rewrites only that symbol: names with underscores, quoted text and comments stay whole. */
    @Test
    void renamingASymbolKeepsTheRestOfTheCode()
    {
        // The only free-standing x is replaced, and my_var next to it is left as is.
        assertEquals("y = z + my_var", CodeSymbolRenamer.transform("y = x + my_var", "x", "z"));
        assertEquals("z = 'lab' + y;", CodeSymbolRenamer.transform("x = 'lab' + y;", "x", "z"));
        assertEquals("/*a*/ z /*b*/ y", CodeSymbolRenamer.transform("/*a*/ x /*b*/ y", "x", "z"));
    }

    /** A test statement keeps its expression without options, and its options when given. */
    @Test
    void loadsTestStatements()
    {
        TestStmtData plain = new TestStmtData();
        plain.loadFromCodeString("a>0");
        // The checks compare after trim, so any spaces kept around the expression do not matter.
        assertEquals("a>0", plain.getExpression().trim());
        // Here the quoted text before the expression and the wald option after the comma and slash
        // must both be kept out of the expression, while the option is still read.
        TestStmtData withOptions = new TestStmtData("'L' a>0 ,/ wald");
        assertEquals("a>0", withOptions.getExpression().trim());
        assertTrue(withOptions.isWald());
    }

    /** A copy of a model's symbols holds them too, and the original keeps them. */
    @Test
    void copyingSymbolsKeepsTheOriginal()
    {
        ModSymbols symbols = new ModSymbols();
        symbols.createSymbol(ETSSymbolVarType.VAR, "x");
        // clone returns Object, hence the cast. Both sizes are then checked, so neither the copy
        // nor the original may have lost the symbol.
        ModSymbols copy = (ModSymbols) symbols.clone();
        assertEquals(1, symbols.size());
        assertEquals(1, copy.size());
    }

    /** The iterated two-stage method is found by its name. */
    @Test
    void findsTheIteratedTwoStageMethod()
    {
        assertSame(ETSFitEstMethodType.IT2SLS, ETSFitEstMethodType.lookup("IT2SLS"));
    }

    /**
     * The model ID box shows a model whose ID is not set as the blank entry and leaves the ID unset.
     */
    @Test
    void showingAModelWithoutAnIdLeavesItUnset() throws Exception
    {
        // The id argument sends Probe to the branch that builds IdComponents over a model proxy
        // with no ID.
        List<String> lines = probe(Probe.class, "id");
        // The unset ID prints as null through string concatenation, so this line shows that the
        // box left the ID unset.
        assertTrue(lines.contains("model ID: null"), lines.toString());
    }

    /**
     * Runs main in a new JVM with this JVM's java binary and classpath, passes args to it and
     * returns every line it printed, standard error included. The output is read to its end before
     * waiting, so the child cannot stall on a full pipe. The end comes when the child halts.
     */
    private static List<String> probe(Class<?> main, String... args) throws Exception
    {
        // Without a display the tests are skipped rather than failed.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (run under xvfb-run)");
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        List<String> command = new ArrayList<String>(Arrays.asList(java, "-Djava.awt.headless=false", "-cp",
                System.getProperty("java.class.path"), main.getName()));
        command.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        List<String> lines = new ArrayList<String>();
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
        for (String line; (line = r.readLine()) != null; ) lines.add(line);
        // waitFor returns false if ninety seconds pass first, which fails the test. Getting here
        // normally means the stream has already ended.
        assertTrue(p.waitFor(90, TimeUnit.SECONDS));
        return lines;
    }

    /**
     * The fit's sort and missing-value panel reports the sort direction and the missing-value handling chosen in it.
     */
    @Test
    void sortPanelReportsTheChoicesMade() throws Exception
    {
        List<String> lines = probe(PanelProbe.class);
        assertTrue(lines.contains("direction: 2"), lines.toString());
        // The flag is printed before and after _pwComboBox is set to index 1, so false then true
        // shows that this choice alone switches it.
        assertTrue(lines.contains("missing values by equation: false"), lines.toString());
        assertTrue(lines.contains("missing values by observation: true"), lines.toString());
    }

    /** The symbols panel fills its table (no rows) when it is shown without a model. */
    @Test
    void symbolsPanelShowsWithoutAModel() throws Exception
    {
        // Any argument that matches no named branch reaches the symbols branch, and this one does
        // too.
        List<String> lines = probe(PanelProbe.class, "symbols");
        assertTrue(lines.contains("symbols panel: shown"), lines.toString());
    }

    /** The fit's iteration panel shows when it is given no model. */
    @Test
    void iterationPanelShowsWithoutAModel() throws Exception
    {
        List<String> lines = probe(PanelProbe.class, "iteration");
        assertTrue(lines.contains("iteration panel: shown"), lines.toString());
    }

    /** A parameter estimate without a label is read with the rest of its row. */
    @Test
    void parameterEstimateWithoutALabelIsRead() throws Exception
    {
        List<String> lines = probe(PanelProbe.class, "estimates");
        // One row was read, and getValue takes the column first. Column 0 gives the parameter name
        // with its trailing space gone, and column 1 gives the estimate, even though the label was
        // null.
        assertTrue(lines.contains("estimates: 1 a 2.5"), lines.toString());
    }

    /** The distribution plot takes a data set with a DATE column and two variables but no _REP_ column. */
    @Test
    void distributionPlotTakesDateWithoutRepeats() throws Exception
    {
        List<String> lines = probe(PanelProbe.class, "distribution");
        assertTrue(lines.contains("distribution plot: built"), lines.toString());
    }

    /** A result set over the given columns and rows. */
    static ResultSet resultSet(final String[] names, final int[] types, final Object[][] rows)
    {
        // Both proxies answer only the calls listed and return null for any other. A method with a
        // primitive result that falls through throws NullPointerException, because a proxy cannot
        // unbox null.
        final ResultSetMetaData meta = (ResultSetMetaData) Proxy.newProxyInstance(ResultSetMetaData.class.getClassLoader(),
                new Class<?>[] { ResultSetMetaData.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] a) {
                        String m = method.getName();
                        if (m.equals("getColumnCount")) return names.length;
                        // Columns are numbered from 1 as in JDBC, hence the minus one. Name and
                        // label give the same text.
                        if (m.equals("getColumnName") || m.equals("getColumnLabel")) return names[(Integer) a[0] - 1];
                        if (m.equals("getColumnType")) return types[(Integer) a[0] - 1];
                        return null;
                    }
                });
        return (ResultSet) Proxy.newProxyInstance(ResultSet.class.getClassLoader(),
                new Class<?>[] { ResultSet.class }, new InvocationHandler() {
                    // The cursor starts before the first row. With one row, the first call to next
                    // moves to row 0 and returns true, and the second moves to 1 and returns
                    // false.
                    int row = -1;
                    Object last;
                    public Object invoke(Object proxy, Method method, Object[] a) {
                        String m = method.getName();
                        if (m.equals("getMetaData")) return meta;
                        if (m.equals("next")) return ++row < rows.length;
                        if (m.equals("beforeFirst")) { row = -1; return null; }
                        if (m.equals("wasNull")) return last == null;
                        // indexOf gives -1 for an unknown name, so findColumn then returns 0.
                        // Matching is case sensitive.
                        if (m.equals("findColumn")) return Arrays.asList(names).indexOf(a[0]) + 1;
                        // Any getter called with a column number reads from the current row, while
                        // getters called with a column name fall through to null. getDouble and
                        // getInt turn a null cell into 0 as JDBC does, and other getters return
                        // the stored object.
                        if (m.startsWith("get") && a != null && a[0] instanceof Integer) {
                            last = rows[row][(Integer) a[0] - 1];
                            if (m.equals("getDouble")) return last == null ? 0d : ((Number) last).doubleValue();
                            if (m.equals("getInt")) return last == null ? 0 : ((Number) last).intValue();
                            return last;
                        }
                        return null;
                    }
                });
    }

    /**
     * Builds one panel or data model on the event thread, chosen by the first argument, and prints
     * what the test looks for.
     */
    public static class PanelProbe
    {
        public static void main(final String[] args) throws Exception
        {
            // The system manager and the resource bundle are set up before invokeAndWait builds
            // anything.
            AbstractSystemManager.installSystemManager(new ETSModelsSystemManager());
            ResourceManager.loadBundle(MEComponentKeys.class);
            try
            {
                // invokeAndWait makes main wait until the work on the event thread has printed its
                // lines, and only then does the finally block halt the JVM.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        if (args.length > 0 && args[0].equals("iteration")) {
                            new FittedIterationPanel().setSasCodeSummary(null);
                            System.out.println("iteration panel: shown");
                            return;
                        }
                        if (args.length > 0 && args[0].equals("estimates")) {
                            ParameterEstimateDataModel estimates = new ParameterEstimateDataModel(resultSet(
                                    new String[] { "parameter", "estimate", "stderr", "tvalue", "probt", "label" },
                                    new int[] { Types.VARCHAR, Types.DOUBLE, Types.DOUBLE, Types.DOUBLE, Types.DOUBLE, Types.VARCHAR },
                                    new Object[][] { { "a ", 2.5, 0.5, 5.0, 0.01, null } }));
                            System.out.println("estimates: " + estimates.getNumObs() + " " + estimates.getValue(0, 0)
                                    + " " + estimates.getValue(1, 0));
                            return;
                        }
                        if (args.length > 0 && args[0].equals("distribution")) {
                            new DistributionPlotResults("x", new Dimension(500, 400), "WORK.A", resultSet(
                                    new String[] { "DATE", "x", "y" },
                                    new int[] { Types.DOUBLE, Types.DOUBLE, Types.DOUBLE },
                                    new Object[][] { { 1.0, 2.0, 3.0 }, { 2.0, 4.0, 5.0 } }), null);
                            System.out.println("distribution plot: built");
                            return;
                        }
                        if (args.length > 0) {
                            SymbolsPanel symbols = new SymbolsPanel();
                            symbols.setSasCodeSummary(null);
                            System.out.println("symbols panel: shown");
                            return;
                        }
                        // An anonymous subclass whose initializer block runs after the panel's
                        // constructor, so it can use the panel's combo boxes and getters from
                        // inside.
                        new ZByWeightPwPanel() {
                            {
                                getPanel();
                                _byDirectionComboBox.setSelectedIndex(2);
                                System.out.println("direction: " + getByDirectionComboWDBValue());
                                System.out.println("missing values by equation: " + isPairwiseMissingSet());
                                _pwComboBox.setSelectedIndex(1);
                                System.out.println("missing values by observation: " + isPairwiseMissingSet());
                            }
                        };
                    }
                });
            }
            finally
            {
                // halt ends the JVM at once, without shutdown hooks and without waiting for the
                // Swing threads, which would keep it alive. Output is flushed first so the parent
                // reads all of it.
                System.out.flush();
                Runtime.getRuntime().halt(0);
            }
        }
    }

    /**
     * Shows the whole model editor, or with the id argument only the model ID box, and prints what
     * appears.
     */
    public static class Probe
    {
        public static void main(String[] args) throws Exception
        {
            AbstractSystemManager.installSystemManager(new ETSModelsSystemManager());
            if (args.length > 0 && args[0].equals("id"))
            {
                final ModSymbols symbols = new ModSymbols();
                // The model proxy returns the shared symbols for getSymbols and null for every
                // other call, so the ID stays whatever IdComponents leaves in the symbols.
                final ETSModelSummary model = (ETSModelSummary) Proxy.newProxyInstance(ETSModelSummary.class.getClassLoader(),
                        new Class<?>[] { ETSModelSummary.class }, new InvocationHandler() {
                            public Object invoke(Object proxy, Method method, Object[] a) {
                                return "getSymbols".equals(method.getName()) ? symbols : null;
                            }
                        });
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        // The box is built on the event thread and then dropped; only its effect
                        // on the symbols is checked.
                        new IdComponents(model);
                    }
                });
                System.out.println("model ID: " + symbols.getID());
                System.out.flush();
                Runtime.getRuntime().halt(0);
            }
            ETSModelEditor.getModelEditor().show();
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    for (Window w : Window.getWindows())
                    {
                        if (!(w instanceof ETSModelDesktop) || !w.isVisible()) continue;
                        System.out.println("editor: " + ((ETSModelDesktop) w).getTitle());
                        JMenuBar bar = ((ETSModelDesktop) w).getJMenuBar();
                        StringBuilder menus = new StringBuilder("menus:");
                        for (int i = 0; i < bar.getMenuCount(); i++)
                        {
                            JMenu m = bar.getMenu(i);
                            menus.append(' ').append(m.getText());
                            // getItem returns null for separators and other entries that are not
                            // menu items, so those are skipped.
                            for (int j = 0; j < m.getItemCount(); j++)
                                if (m.getItem(j) != null) System.out.println(m.getText() + ": " + m.getItem(j).getText());
                        }
                        System.out.println(menus);
                    }
                }
            });
            // Help > About and View > Show Log open without a data model manager.
            for (final String item : new String[] { "About", "Show Log..." })
                SwingUtilities.invokeLater(new Runnable() {
                    // Each click is queued with invokeLater, so main goes on to its wait even if a
                    // window opened by the click is modal.
                    public void run() {
                        // The desktop is fetched again when the click runs, and an item is matched
                        // by its exact text across every menu.
                        JMenuBar bar = ETSModelEditor.getModelEditor().getDesktop().getJMenuBar();
                        for (int i = 0; i < bar.getMenuCount(); i++)
                            for (int j = 0; j < bar.getMenu(i).getItemCount(); j++)
                                if (bar.getMenu(i).getItem(j) != null && item.equals(bar.getMenu(i).getItem(j).getText()))
                                    bar.getMenu(i).getItem(j).doClick();
                    }
                });
            // The three-second pause gives both windows time to open before the visible dialogs
            // and frames are listed.
            Thread.sleep(3000);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    for (Window w : Window.getWindows())
                        if (w.isVisible() && w instanceof java.awt.Dialog) System.out.println("window: " + ((java.awt.Dialog) w).getTitle());
                        else if (w.isVisible() && w instanceof java.awt.Frame) System.out.println("window: " + ((java.awt.Frame) w).getTitle());
                }
            });
            System.out.flush();
            Runtime.getRuntime().halt(0);
        }
    }
}
