/*
 * Runs each template editor's main in a child JVM against a host started in this JVM, and judges
 * the editor only by what the child prints. The child, Start, waits for the editor frame and
 * prints its menu titles. For the life-cycle editor it then polls the frame's tables until the
 * participants arrive; for the model editor it waits for a model-template view instead. run starts
 * the child with this JVM's class path and the host URL as a system property, collects its merged
 * output, and stops the host once the child has ended.
 */
package com.ralnoro.analytics.app.mds.template.editor;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.ralnoro.analytics.app.mds.template.editor.view.statModelTemplate.StatModelTemplateView;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.function.Predicate;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * The template editors' mains (under Xvfb, each in a process of its own, since the editor is one per program): the
 * life-cycle template editor opens its window and asks the model management service (hosted on ModelManagerWebHost, a
 * free port) for the participants of the new template, which it lists; the model template editor opens a new model
 * template in its window.
 */
class TemplateEditorsTest {

    /**
     * Depth-first search, also used by other tests, returning the first component at any depth
     * that matches the predicate, testing each child before its own children; null if none
     * matches.
     */
    static Component find(Container c, Predicate<Component> p) {
        for (Component k : c.getComponents()) {
            if (p.test(k)) return k;
            if (k instanceof Container) {
                Component r = find((Container) k, p);
                if (r != null) return r;
            }
        }
        return null;
    }

    /**
     * Polls every 100 ms for up to 600 rounds, about one minute, for a showing window that
     * matches; fail throws when time runs out, so the final return null is never reached.
     */
    static Window await(Predicate<Window> p) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && p.test(w)) return w;
            }
            Thread.sleep(100);
        }
        fail("window did not open");
        return null;
    }

    private static String run(String editor) throws Exception {
        // Set before the host starts; the later check for "mmuser mmadmin" matches this list.
        System.setProperty("mm.participants", "mmuser,mmadmin");
        com.ralnoro.appserver.ModelManagerWebHost host = new com.ralnoro.appserver.ModelManagerWebHost().start(0);
        // start(0) leaves the port choice to the host, so the actual port is read back and passed
        // to the child.
        int port = host.getPort();
        Process p = new ProcessBuilder(java.nio.file.Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dmm.remote.url=http://127.0.0.1:" + port + "/SASModelManagerJavaClientAccess/remote", "-cp", System.getProperty("java.class.path"),
                Start.class.getName(), editor).redirectErrorStream(true).start();
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // The merged output is drained until end of stream before waitFor, so the child cannot
        // block on a full pipe.
        for (int n; (n = p.getInputStream().read(buf)) > 0;) b.write(buf, 0, n);
        String out = b.toString("UTF-8");
        // The child's output is the failure message, so a timeout shows what the child printed.
        assertTrue(p.waitFor(90, java.util.concurrent.TimeUnit.SECONDS), out);
        host.stop();
        return out;
    }

    @Test
    void lifecycleTemplateEditorOpensAndAsksForTheParticipants() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        String out = run("LC");
        assertTrue(out.contains("MENUS: File Edit Help"), out);
        assertTrue(out.contains("PARTICIPANTS: mmuser mmadmin"), out);
    }

    @Test
    void modelTemplateEditorOpensANewModelTemplate() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        String out = run("MODEL");
        assertTrue(out.contains("MENUS: File Edit Help") && out.contains("VIEW: StatModelTemplateView"), out);
    }

    /** Starts an editor, prints its menus and what it shows, and ends. */
    public static class Start {
        public static void main(String[] args) throws Exception {
            // Either editor is expected to open an LCTemplateFrame, which is why a single await
            // covers both cases.
            if (args[0].equals("LC")) LCTemplateEditor.main(new String[0]);
            else ModelTemplateEditor.main(new String[0]);
            Window frame = await(w -> w instanceof LCTemplateFrame);
            StringBuilder text = new StringBuilder("MENUS:");
            // The menu bar is read on the event thread; invokeAndWait returns only after every
            // title has been appended.
            SwingUtilities.invokeAndWait(() -> {
                JMenuBar bar = ((LCTemplateFrame) frame).getJMenuBar();
                for (int i = 0; i < bar.getMenuCount(); i++) text.append(' ').append(bar.getMenu(i).getText());
            });
            System.out.println(text);
            if (args[0].equals("LC")) {
                StringBuilder participants = new StringBuilder("PARTICIPANTS:");
                // Up to 300 rounds of 100 ms, stopping once "mmadmin" appears; each round cuts the
                // builder back to its prefix so cells from earlier rounds are not repeated.
                for (int i = 0; i < 300 && participants.indexOf("mmadmin") < 0; i++) {
                    Thread.sleep(100);
                    participants.setLength("PARTICIPANTS:".length());
                    SwingUtilities.invokeAndWait(() -> cells(frame, participants));
                }
                // The greedy pattern removes everything up to the last "Participants" in the text,
                // such as a header cell and any cells before it, and leaves "PARTICIPANTS:"
                // followed by the cells after it.
                System.out.println(participants.toString().replaceAll(".*Participants", "PARTICIPANTS:"));
            } else {
                await(w -> find(w, c -> c instanceof StatModelTemplateView) != null);
                System.out.println("VIEW: StatModelTemplateView");
            }
            // Ends the child while editor windows and the event thread are still alive, which lets
            // the parent's waitFor return.
            System.exit(0);
        }

        /**
         * Appends every cell of every JTable in the tree row by row, each preceded by a space;
         * unlike find, it also recurses into the table itself.
         */
        static void cells(Container c, StringBuilder text) {
            for (Component k : c.getComponents()) {
                if (k instanceof javax.swing.JTable) {
                    javax.swing.JTable t = (javax.swing.JTable) k;
                    for (int r = 0; r < t.getRowCount(); r++)
                        for (int col = 0; col < t.getColumnCount(); col++) text.append(' ').append(t.getValueAt(r, col));
                }
                if (k instanceof Container) cells((Container) k, text);
            }
        }
    }
}
