package com.ralnoro.analytics.simulation.app;

import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.visual.GUIPreferences;
import com.ralnoro.analytics.simulation.visual.WindowStateInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * The class to define the project desktop pane.
 */
public class ProjectDesktopPane extends JPanel {

  public static final String LOG_WINDOW_TITLE = GUIUtilities.getResourceString("ProjectDesktopPane.Log.window.title");

  private final JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
  private final JDesktopPane desktop = new JDesktopPane();
  private final JTabbedPane logsTabbedPane = new JTabbedPane();
  private final Project project;
  private Dimension logsTabbedPaneSize;

  public ProjectDesktopPane(final Project project) {
    super(new BorderLayout());

    this.project = project;

    // Extra height on resize goes to the desktop, so the log pane keeps its height.
    splitPane.setResizeWeight(1.0);
    splitPane.setOneTouchExpandable(true);
    add(splitPane, BorderLayout.CENTER);
    splitPane.setTopComponent(desktop);
    splitPane.setBottomComponent(logsTabbedPane);
    // Only a visible log pane is recorded, so collapsing it keeps the last open size for
    // toggleLogsTabbedPaneVisibility.
    splitPane.addPropertyChangeListener("dividerLocation", pce -> {
      Dimension d = logsTabbedPane.getSize();
      if (d.height > 0) {
        logsTabbedPaneSize = d;
      }
    });

    // Deferred so the panel has had a chance to be laid out and getSize is no longer zero.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        final WindowStateInfo wsi = GUIPreferences.getWindowStateInfo(project.getName(), LOG_WINDOW_TITLE);
        if (wsi != null) {
          Dimension newSize = wsi.getWindowSize();
          // Example: height 800, saved log height 200, divider 10 gives a divider at 590.
          splitPane.setDividerLocation((getSize().height - newSize.height) - splitPane.getDividerSize());
          logsTabbedPaneSize = newSize;
        } else {
          // Without saved state the desktop gets 80% of the height.
          splitPane.setDividerLocation(0.8);
        }
      }
    });
  }

  /**
   * Get the list of <code>WindowStateInfo</code> objects for all frames on the desktop, followed by one for the log
   * window. Note that maximized and iconified frames are un-maximized before their size and location are read.
   *
   * @return The list of <code>WindowStateInfo</code> objects.
   */
  public List<WindowStateInfo> getWindowStateInfoList() {
    final List<WindowStateInfo> infoList = new ArrayList<>();
    JInternalFrame[] frames = desktop.getAllFrames();
    for (JInternalFrame f : frames) {
      final boolean maximized = f.isMaximum();
      final boolean iconified = f.isIcon();
      // A veto of the change is ignored, and the frame's current bounds are saved.
      if (maximized || iconified) {
        try {
          f.setMaximum(false);
        } catch (Exception e) {

        }
      }
      Point position = f.getLocation();
      Dimension size = f.getSize();
      WindowStateInfo wsi = new WindowStateInfo(project.getName(), f.getTitle(), maximized, iconified, size, position);
      infoList.add(wsi);
    }
    // The log pane is saved as the last frame, with its last visible size.
    WindowStateInfo wsi = new WindowStateInfo(project.getName(), LOG_WINDOW_TITLE, false, false, logsTabbedPaneSize, new Point(0, 0));
    infoList.add(wsi);
    return infoList;
  }

  public JTabbedPane getLogsTabbedPane() {
    return logsTabbedPane;
  }

  public void toggleLogsTabbedPaneVisibility() {
    // Zero height means the log pane is collapsed: reopen it to its last size, otherwise push the
    // divider to the bottom.
    if (logsTabbedPane.getSize().height == 0) {
      splitPane.setDividerLocation((getSize().height - logsTabbedPaneSize.height) - splitPane.getDividerSize());
    } else {
      splitPane.setDividerLocation(getSize().height - splitPane.getDividerSize());
    }
  }

  /**
   * Get the desktop pane.
   *
   * @return The desktop pane.
   */
  public JDesktopPane getDesktopPane() {
    return desktop;
  }

  /**
   * Get the split pane.
   *
   * @return The split pane.
   */
  public JSplitPane getSplitPane() {
    return splitPane;
  }

  /**
   * Enable/disable the log tabs other than the one titled "Log".
   *
   * @param enabled A value of {@code true} enables, {@code false} otherwise.
   */
  public void setLogTabsEnabled(final boolean enabled) {
    for (int i = 0; i < logsTabbedPane.getTabCount(); i++) {
      // Compares with the literal "Log", ignoring case, not with LOG_WINDOW_TITLE.
      if (!"Log".equalsIgnoreCase(logsTabbedPane.getTitleAt(i))) {
        logsTabbedPane.setEnabledAt(i, enabled);
      }
    }
  }
}
