package com.ralnoro.analytics.spkviewer.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ralnoro.analytics.spkviewer.visuals.results.DefaultResultsViewer;
import com.ralnoro.analytics.spkviewer.visuals.results.MiningResultsViewer;
import com.ralnoro.analytics.spkviewer.visuals.results.ReportPFDView;
import com.ralnoro.analytics.spkviewer.visuals.results.SPKToolResultViewHelper;
import com.ralnoro.analytics.spkviewer.visuals.results.SgTableView;
import com.ralnoro.analytics.spkviewer.visuals.results.graphics.Constellation;
import com.ralnoro.analytics.spkviewer.visuals.results.graphics.GainsPlot;
import com.ralnoro.analytics.spkviewer.visuals.util.SPKAnimatedClock;

/** The results viewer's programs open their first window (run under Xvfb). */
class ViewerMainsTest {

    @AfterEach
    void closeWindows() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
    }

    private static <T extends Window> T shown(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing())
                    return type.cast(w);
            Thread.sleep(100);
        }
        return null;
    }

    private static <T extends Component> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                return type.cast(child);
            if (child instanceof Container) {
                T t = find((Container) child, type);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    @Test
    void mainOpensTheViewerWindowOnItsOpenAndExitButtons() throws Exception {
        Main.main(new String[0]);
        MainWindow w = shown(MainWindow.class);
        assertNotNull(w, "the main window is shown");
        DefaultBackground background = find(w.getContentPane(), DefaultBackground.class);
        assertNotNull(background);
        DiamondButton open = find(background, DiamondButton.class);
        assertEquals("Open SPK file", open.getText());
    }

    @Test
    void htmlViewerShowsTheFileItIsGiven(@TempDir Path dir) throws Throwable {
        Path html = dir.resolve("page.html");
        Files.write(html, "<html><body><h1>Lift chart</h1></body></html>".getBytes(StandardCharsets.UTF_8));
        HTMLViewer.main(new String[] { html.toString() });
        javax.swing.JFrame f = shown(javax.swing.JFrame.class);
        assertNotNull(f);
        JEditorPane viewer = find(f.getContentPane(), HTMLViewer.class);
        String text = viewer.getDocument().getText(0, viewer.getDocument().getLength());
        assertTrue(text.contains("Lift chart"), text);
    }

    @Test
    void emDialogOpens() throws Exception {
        Thread t = new Thread(() -> EMDialog.main(new String[0]));
        t.setDaemon(true);
        t.start();
        assertNotNull(shown(EMDialog.class), "the dialog is shown");
    }

    @Test
    void animatedClockShowsItsMessage() throws Exception {
        SPKAnimatedClock.main(new String[0]);
        javax.swing.JFrame f = shown(javax.swing.JFrame.class);
        assertNotNull(f);
        JLabel clock = find(f.getContentPane(), SPKAnimatedClock.class);
        assertTrue(clock.getText().contains("Please wait"), clock.getText());
    }

    @Test
    void miningResultsViewerShowsTheShippedPackage() throws Throwable {
        MiningResultsViewer.main(new String[] { "123_spkviewer/src/main/spk/Tree.spk" });
        DefaultResultsViewer v = shown(DefaultResultsViewer.class);
        assertNotNull(v, "the results viewer is shown");
        // the package is read after the window shows: wait for its diagram
        ReportPFDView diagram = null;
        for (int i = 0; i < 100 && (diagram == null || find(diagram, javax.swing.JScrollPane.class) == null); i++) {
            Thread.sleep(100);
            diagram = find(v.getContentPane(), ReportPFDView.class);
        }
        assertNotNull(diagram, "the package's diagram is shown");
        assertNotNull(find(diagram, javax.swing.JScrollPane.class), "the package's diagram is shown");
        // the View menu names its blocks and their views
        java.util.List<String> names = new java.util.ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            for (int m = 0; m < v.getJMenuBar().getMenuCount(); m++)
                names(v.getJMenuBar().getMenu(m), names);
        });
        assertTrue(!names.contains("") && names.containsAll(java.util.Arrays.asList("Workspace", "Batch", "Score", "Diagram", "Mining Result Metadata")), names.toString());
        // each entry of the Score block carries its view's own name
        java.util.List<String> score = new java.util.ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            for (int m = 0; m < v.getJMenuBar().getMenuCount(); m++)
                for (Component c : v.getJMenuBar().getMenu(m).getMenuComponents())
                    if (c instanceof javax.swing.JMenu && "Score".equals(((javax.swing.JMenu) c).getText()))
                        names((javax.swing.JMenu) c, score);
        });
        assertTrue(score.containsAll(java.util.Arrays.asList("Input Variables", "Score Code", "Java Score Code"))
                && new java.util.HashSet<>(score).size() == score.size(), score.toString());
    }

    @Test
    void gainsChartListsTheMeasuresOfItsData() throws Exception {
        com.ralnoro.sg.datamodel.impl.SgDataModel gains = new com.ralnoro.sg.datamodel.impl.SgDataModel("GAINS");
        String[][] vars = { { "LIFT", "Lift" }, { "LIFTC", "Cumulative Lift" }, { "CAPC", "Cumulative % Captured Response" } };
        for (int i = 0; i < vars.length; i++) {
            gains.addColumn(vars[i][0], true, new String[] { "1.5" });
            gains.setVarLabel(i, vars[i][1]);
        }
        DefaultResultsViewer resultsViewer = new DefaultResultsViewer();
        GainsPlot plot = new GainsPlot() { { dataModel = gains; viewer = resultsViewer; } };
        javax.swing.JComboBox<Object> measures = new javax.swing.JComboBox<>();
        plot.addListItems(measures);
        assertEquals(3, measures.getItemCount());
        assertEquals(1, gains.findVarIndex((String) resultsViewer.getUserObject("GAINS_Cumulative Lift")));
    }

    private static void names(javax.swing.JMenu menu, java.util.List<String> names) {
        for (Component c : menu.getMenuComponents()) {
            if (c instanceof javax.swing.JMenuItem)
                names.add(((javax.swing.JMenuItem) c).getText());
            if (c instanceof javax.swing.JMenu)
                names((javax.swing.JMenu) c, names);
        }
    }

    @Test
    void htmlViewerShowsAPictureWithoutASource(@TempDir Path dir) throws Throwable {
        Path html = dir.resolve("page.html");
        Files.write(html, "<html><body><img>Lift chart</body></html>".getBytes(StandardCharsets.UTF_8));
        HTMLViewer.main(new String[] { html.toString() });
        javax.swing.JFrame f = shown(javax.swing.JFrame.class);
        assertNotNull(f);
        JEditorPane viewer = find(f.getContentPane(), HTMLViewer.class);
        String text = viewer.getDocument().getText(0, viewer.getDocument().getLength());
        assertTrue(text.contains("Lift chart"), text);
    }

    @Test
    void aTextOfExactlyTheLineLimitIsNotMarkedTruncated() throws Exception {
        int limit = SPKToolResultViewHelper.MAXLINES;
        SPKToolResultViewHelper.MAXLINES = 3;
        try {
            StringBuffer txt = new StringBuffer();
            new SPKToolResultViewHelper().loadText(new java.io.StringReader("a\nb\nc\n"), "score.log", txt);
            assertEquals("a\nb\nc\n", txt.toString());
        } finally {
            SPKToolResultViewHelper.MAXLINES = limit;
        }
    }

    @Test
    void constellationOffersOnlyTheValuesOfTheChosenGroup() {
        com.ralnoro.sg.datamodel.impl.SgDataModel nodes = new com.ralnoro.sg.datamodel.impl.SgDataModel("NODES");
        nodes.addColumn("REGION", false, new String[] { "East", "East", "West" });
        nodes.addColumn("CITY", false, new String[] { "Boston", "Albany", "Denver" });
        javax.swing.JComboBox<Object> cities = new javax.swing.JComboBox<>();
        new Constellation().addListItemsForVariable(nodes, "CITY", "REGION", "East", cities);
        assertEquals(2, cities.getItemCount());
        assertEquals("Albany", cities.getItemAt(0));
        assertEquals("Boston", cities.getItemAt(1));
    }

    @Test
    void aTableThatFillsItsPagesExactlyPrintsItsSecondPage() throws Exception {
        com.ralnoro.sg.datamodel.impl.SgDataModel scores = new com.ralnoro.sg.datamodel.impl.SgDataModel("SCORES");
        scores.addColumn("SCORE", true, new String[] { "1.5" });
        SgTableView view = new SgTableView("BIP") { { bipTable = new com.ralnoro.graphics.silk.JTableComponent(scores); } };
        javax.swing.JTable table = ((com.ralnoro.graphics.silk.JTableComponent) view.getComponentInterface()).getTable();
        java.awt.print.PageFormat page = new java.awt.print.PageFormat();
        java.awt.Graphics2D g = new java.awt.image.BufferedImage(700, 900, java.awt.image.BufferedImage.TYPE_INT_RGB).createGraphics();
        int rowHeight = table.getRowHeight() + table.getRowMargin();
        int headerHeight = table.getTableHeader().getHeight() + table.getRowMargin();
        int fullPage = (int) (page.getImageableHeight() - headerHeight - g.getFontMetrics().getHeight() * 2) / rowHeight * rowHeight;
        table.setSize(200, 2 * fullPage);
        assertEquals(java.awt.print.Printable.PAGE_EXISTS, view.print(g, page, 1));
    }
}
