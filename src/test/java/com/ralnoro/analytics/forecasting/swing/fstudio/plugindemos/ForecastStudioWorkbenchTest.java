/*
 * Launches the studio workbench held by a plug-in demo in three steps: an empty session is opened
 * through an event so that its views get placed, the view launcher runs on a daemon thread, and
 * the test waits for the main frame. The tests then work the frame through the event thread. They
 * use ApplicationLauncherTest's await to wait for the windows that result, such as the project
 * list or the messages of a file drop. Windows and subscription tokens are cleared after each
 * test, because await searches all open windows.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos;

import static com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationLauncherTest.await;
import static com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationLauncherTest.find;
import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.swing.framework.application.ViewApplicationLauncher;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationLauncherTest;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.FSDomainEventFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos.draganddrop.DragFileDemo;
import com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos.draganddrop.msl.ModelSelectionListPlugin;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The plug-in demos put the studio's views into the workbench, which their mains launch behind the
 * sign-on and the session at the forecasting server (whose opening holds the server's licence check);
 * here the workbench is launched as ApplicationLauncher does once the session is open.
 */
public class ForecastStudioWorkbenchTest {

  @AfterEach
  public void closeWindows() throws Exception {
    // Every window is disposed on the event thread and the subscription tokens are cleared, so
    // nothing from this test can be matched by the next one's await.
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows()) w.dispose();
    });
    SubscriptionTokenFactory.clearTokens();
  }

  /** Launches a demo's workbench as ApplicationLauncher does once the session is open. */
  private static JFrame launchBehindTheSession(Object demo) throws Exception {
    // The workbench is a private field of the demo and is read by reflection.
    Field f = demo.getClass().getDeclaredField("workbench");
    f.setAccessible(true);
    ForecastStudioWorkbench workbench = (ForecastStudioWorkbench) f.get(demo);
    // Before the session opens there is no user, so no view is placed yet.
    assertEquals(0, workbench.getWorkbenchPanel().getComponentCount());
    ForecastingSession session = ApplicationLauncherTest.emptySession();
    // Firing a session event for the empty session places the views, and the model view table must
    // then be present in the panel.
    FSDomainEventFactory.createSessionEvent(session, 0).fire();
    assertNotNull(find(workbench.getWorkbenchPanel(), c -> FSUIKeys.MODEL_VIEW_TABLE.equals(c.getName())));
    // launch runs on its own daemon thread so that the test thread can go on to wait for the
    // frame, and a launcher that is still running cannot keep the JVM alive.
    Thread t = new Thread(() -> ViewApplicationLauncher.launch(workbench));
    t.setDaemon(true);
    t.start();
    // The main frame is the first JFrame with a menu bar.
    return (JFrame) await(w -> w instanceof JFrame && ((JFrame) w).getJMenuBar() != null);
  }

  @Test
  void modelSelectionListDemoShowsItsViewsOnTheSessionUserAndManagesProjects() throws Exception {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    // Tokens are cleared before the launch as well, so the demo starts without tokens from earlier
    // tests.
    SubscriptionTokenFactory.clearTokens();
    JFrame main = launchBehindTheSession(new ModelSelectionListViewDemo());
    assertEquals("Model Selection List & Hierarchy Views", main.getTitle());
    JMenu file = main.getJMenuBar().getMenu(0);
    assertEquals("File", file.getText());
    AbstractButton manage = file.getItem(0);
    assertEquals("Manage Projects", manage.getText());
    // Manage Projects opens the project list on the session's environment.
    SwingUtilities.invokeLater(manage::doClick);
    Window list = await(w -> w != main && find(w, c -> c instanceof AbstractButton
        && ((AbstractButton) c).getText() != null && ((AbstractButton) c).getText().startsWith("New Project")) != null);
    assertTrue(list.isShowing());
  }

  private static Window awaitMessage(String title) throws InterruptedException {
    return await(w -> w instanceof JDialog && title.equals(((JDialog) w).getTitle()));
  }

  @Test
  void droppedFilesOtherThanXmlAreRefusedAndAModelThatDoesNotParseKeepsItsText(@TempDir File dir) throws Exception {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    SubscriptionTokenFactory.clearTokens();
    JFrame main = launchBehindTheSession(new ModelSelectionListPlugin());
    // The parse button is found by its tooltip.
    AbstractButton parse = (AbstractButton) find(main, c -> c instanceof JComponent
        && "parse models".equals(((JComponent) c).getToolTipText()));
    SwingUtilities.invokeLater(parse::doClick);
    Window dialog = awaitMessage("Create Modelspec - Drag nd Drop the XML ");
    DragFileDemo drop = (DragFileDemo) find(dialog, c -> c instanceof DragFileDemo);
    JTextArea area = (JTextArea) find(drop, c -> c instanceof JTextArea);

    File notes = new File(dir, "notes.txt");
    File model = new File(dir, "model.xml");
    Files.write(notes.toPath(), "not a model".getBytes());
    // A text file, and an XML file whose content is not a complete model.
    Files.write(model.toPath(), "<ESMSpec>\n".getBytes());
    Transferable files = new Transferable() {
      public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] { DataFlavor.javaFileListFlavor }; }
      public boolean isDataFlavorSupported(DataFlavor flavor) { return DataFlavor.javaFileListFlavor.equals(flavor); }
      public Object getTransferData(DataFlavor flavor) { return Arrays.asList(notes, model); }
    };
    AtomicBoolean imported = new AtomicBoolean();
    // importData is posted without waiting, so the test thread is free to close the messages it
    // raises; its result is kept in imported.
    SwingUtilities.invokeLater(() -> imported.set(area.getTransferHandler().importData(area, files)));
    // Each refused or failed file is told in its own message, and the drop goes on to the next.
    Window refused = awaitMessage("Only XML files allowed");
    SwingUtilities.invokeAndWait(refused::dispose);
    Window failed = awaitMessage("Parsing Error");
    SwingUtilities.invokeAndWait(failed::dispose);
    // Waits at most 100 × 50 ms, that is five seconds, for the import to report true.
    for (int i = 0; i < 100 && !imported.get(); i++) Thread.sleep(50);
    assertTrue(imported.get());
    JTabbedPane tabs = (JTabbedPane) find(drop, c -> c instanceof JTabbedPane);
    // Only the XML file gets a tab, holding its raw text, and because it did not parse, no model
    // specification is kept.
    assertEquals(1, tabs.getTabCount());
    assertEquals("<ESMSpec>\n", ((JTextArea) find(tabs, c -> c instanceof JTextArea)).getText());
    assertNull(drop.getModelSpec());
  }

  @Test
  void aDroppedFileWithForwardSlashesIsTitledByItsName() throws Exception {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    // A drop panel built with null arguments, used here only for tab naming.
    DragFileDemo drop = new DragFileDemo(null, null, null);
    drop.addTab("/models/esm.xml");
    JTabbedPane tabs = (JTabbedPane) find(drop, c -> c instanceof JTabbedPane);
    // Both the tab title and its tooltip are the part of the path after the last slash.
    assertEquals("esm.xml", tabs.getTitleAt(0));
    assertEquals("esm.xml", tabs.getToolTipTextAt(0));
  }
}
