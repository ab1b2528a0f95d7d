/*
 * Runs the whole client in a child JVM and checks, from the lines that JVM prints, that it shows
 * its main window, menus and sign-on dialog, and that the About, Preferences and user-messages
 * actions work. The test method starts the nested Probe class as that child. Probe starts the
 * client on a thread of its own and polls the AWT window list until the sign-on dialog is visible.
 * It then prints one line per check and halts. The parent only compares printed lines, so a
 * missing line, not an exception in the child, is what fails the test.
 */
package com.ralnoro.analytics.crm.app;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

class ClientTest
{
    /**
     * The client's start shows its main window with the menus of its action bundle, and its
     * sign-on dialog over it; the About and Preferences actions open their dialogs; a window that View opens (the user
     * messages) is listed in the Window menu, which the window manager finds by its key. It runs in a JVM of its own
     * (the start waits on the modal dialog).
     */
    @Test
    void showsTheMainWindowItsMenusAndTheSignOnDialog() throws Exception
    {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (run under xvfb-run)");
        // Same Java installation and class path as this test, so the child can load both the
        // client and Probe.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // user.home points at the temp directory, so whatever the child reads or writes under the
        // home directory stays there. Stderr is merged into stdout, so stack traces end up in the
        // lines shown when an assertion fails.
        Process p = new ProcessBuilder(java, "-Djava.awt.headless=false", "-Duser.home=" + System.getProperty("java.io.tmpdir"),
                "-cp", System.getProperty("java.class.path"), Probe.class.getName()).redirectErrorStream(true).start();
        List<String> lines = new ArrayList<String>();
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
        // Reads until the child closes its output. Draining the pipe keeps the child from blocking
        // on a full buffer; waitFor below then only confirms the exit.
        for (String line; (line = r.readLine()) != null; ) lines.add(line);
        // Probe gives up on the sign-on dialog after 600 polls of 100 ms (60 s), which is inside
        // this 90 s limit.
        assertTrue(p.waitFor(90, TimeUnit.SECONDS));
        assertTrue(lines.contains("window: CRM Client"), lines.toString());
        // Probe prints only menus whose pop-up opened with at least one item, so an empty menu
        // would drop out of this line.
        assertTrue(lines.contains("menus: File Edit Insert Campaign Reports View Diagram Window Help"), lines.toString());
        assertTrue(lines.contains("sign-on: " + AppResources.getResource("Login.window.title")), lines.toString());
        assertTrue(lines.contains("dialog: About CRM Client"), lines.toString());
        assertTrue(lines.contains("dialog: " + AppResources.getResource("PreferencesDialog.title")), lines.toString());
        assertTrue(lines.contains("window menu: 1 User message"), lines.toString());
    }

    /** Starts the client and reports its windows once the sign-on dialog shows. */
    public static class Probe
    {
        public static void main(String[] args) throws Exception
        {
            // The client's start blocks on the modal sign-on dialog, so it runs on its own thread
            // while this one keeps polling.
            new Thread(new Runnable() {
                public void run() {
                    Client.main(new String[0]);
                }
            }).start();
            // Polls every 100 ms until a visible LoginDialog exists. Once it does, the body runs
            // its checks once and the break at the end leaves the loop.
            for (int i = 0; i < 600; i++)
            {
                Thread.sleep(100);
                Dialog signOn = null;
                for (Window w : Window.getWindows())
                    if (w instanceof LoginDialog && w.isVisible()) signOn = (Dialog) w;
                if (signOn == null) continue;
                for (Window w : Window.getWindows())
                    if (w instanceof MainFrame && w.isVisible())
                    {
                        final MainFrame frame = (MainFrame) w;
                        System.out.println("window: " + frame.getTitle());
                        final StringBuilder menus = new StringBuilder("menus:");
                        // The menus are clicked on the event thread, and this thread waits for
                        // that, so the line is complete when printed. doClick(0) opens each pop-up
                        // with no press delay, and each pop-up is closed again before the next
                        // one.
                        SwingUtilities.invokeAndWait(new Runnable() {
                            public void run() {
                                JMenuBar bar = frame.getJMenuBar();
                                for (int m = 0; m < bar.getMenuCount(); m++)
                                {
                                    JMenu menu = bar.getMenu(m);
                                    menu.doClick(0);
                                    if (menu.isPopupMenuVisible() && menu.getItemCount() > 0) menus.append(' ').append(menu.getText());
                                    menu.setPopupMenuVisible(false);
                                }
                            }
                        });
                        System.out.println(menus);
                    }
                System.out.println("sign-on: " + signOn.getTitle());
                for (final String action : new String[] { "About", "Preferences" })
                {
                    // invokeLater rather than invokeAndWait: if the action shows its modal dialog
                    // inside performAction, that call does not return while the dialog is open,
                    // and this thread would stall.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            ((com.ralnoro.framework.commons.actions.DefaultAction) MAApp.getInstance().getActionMap().getAction(action)).performAction();
                        }
                    });
                    // Up to 100 polls of 100 ms for a visible modal dialog, other than the sign-on
                    // dialog, whose class name starts with the action's prefix. The dialog is left
                    // open.
                    for (int j = 0; j < 100; j++)
                    {
                        Thread.sleep(100);
                        Window shown = null;
                        for (Window w : Window.getWindows())
                            if (w.isVisible() && w instanceof Dialog && w != signOn && ((Dialog) w).isModal() && w.getClass().getSimpleName().startsWith(action.equals("About") ? "MAAboutBox" : "PreferencesDialog"))
                                shown = w;
                        if (shown == null) continue;
                        System.out.println("dialog: " + ((Dialog) shown).getTitle());
                        break;
                    }
                }
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        ((com.ralnoro.framework.commons.actions.DefaultAction) MAApp.getInstance().getActionMap().getAction("ViewUserMessages")).performAction();
                    }
                });
                // Index 7 is the Window menu when the bar holds the nine menus listed in the
                // assertion, in that order. More than six items is taken to mean an entry was
                // added, and the seventh item (index 6) is printed.
                for (int j = 0; j < 100; j++)
                {
                    Thread.sleep(100);
                    JMenu windowMenu = null;
                    for (Window w : Window.getWindows())
                        if (w instanceof MainFrame) windowMenu = ((MainFrame) w).getJMenuBar().getMenu(7);
                    if (windowMenu.getItemCount() <= 6) continue;
                    System.out.println("window menu: " + windowMenu.getItem(6).getText());
                    break;
                }
                break;
            }
            // halt skips shutdown hooks and does not wait for the client's threads or its open
            // modal dialogs. Output is therefore flushed first, or the parent could miss the last
            // lines.
            System.out.flush();
            Runtime.getRuntime().halt(0);
        }
    }
}
