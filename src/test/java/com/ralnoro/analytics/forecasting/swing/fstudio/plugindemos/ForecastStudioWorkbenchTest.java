package com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos;

import static com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationLauncherTest.await;
import static com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationLauncherTest.find;
import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.swing.framework.application.ViewApplicationLauncher;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationLauncherTest;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.FSDomainEventFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * The plug-in demos put the studio's views into the workbench, which their mains launch behind the
 * sign-on and the session at the forecasting server (whose opening holds the server's licence check);
 * here the workbench is launched as ApplicationLauncher does once the session is open.
 */
public class ForecastStudioWorkbenchTest {

  @AfterEach
  public void closeWindows() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows()) w.dispose();
    });
    SubscriptionTokenFactory.clearTokens();
  }

  @Test
  void modelSelectionListDemoShowsItsViewsOnTheSessionUserAndManagesProjects() throws Exception {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    SubscriptionTokenFactory.clearTokens();
    ModelSelectionListViewDemo demo = new ModelSelectionListViewDemo();
    Field f = ModelSelectionListViewDemo.class.getDeclaredField("workbench");
    f.setAccessible(true);
    ForecastStudioWorkbench workbench = (ForecastStudioWorkbench) f.get(demo);
    // Before the session opens there is no user, so no view is placed yet.
    assertEquals(0, workbench.getWorkbenchPanel().getComponentCount());

    // As ApplicationLauncher.launch: the session event, then the application.
    ForecastingSession session = ApplicationLauncherTest.emptySession();
    FSDomainEventFactory.createSessionEvent(session, 0).fire();
    JSplitPane split = (JSplitPane) workbench.getWorkbenchPanel().getComponent(0);
    assertNotNull(find(split, c -> FSUIKeys.MODEL_VIEW_TABLE.equals(c.getName())));
    Thread t = new Thread(() -> ViewApplicationLauncher.launch(workbench));
    t.setDaemon(true);
    t.start();

    JFrame main = (JFrame) await(w -> w instanceof JFrame && ((JFrame) w).getJMenuBar() != null);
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
}
