package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.lang.reflect.Proxy;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.Test;

class ExtendedDesktopPaneTest {

  @Test
  void tilingGivesNoTileToTheIconOfAnIconifiedFrame() {
    // A dynamic proxy implements AnalyzerView: getFrameSize answers 300 by 200, and every other
    // call answers null.
    AnalyzerView view = (AnalyzerView) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {AnalyzerView.class},
        (proxy, method, args) -> "getFrameSize".equals(method.getName()) ? new Dimension(300, 200) : null);
    ExtendedDesktopPane desktop = new ExtendedDesktopPane(view, 1.0, 1.0);
    JInternalFrame forecasts = new JInternalFrame("Forecasts");
    JInternalFrame residuals = new JInternalFrame("Residuals");
    desktop.add(forecasts);
    // The icon of an iconified frame is added between the two frames, and the test expects it to
    // get no tile.
    desktop.add(new JInternalFrame.JDesktopIcon(new JInternalFrame("ACF")));
    desktop.add(residuals);

    desktop.tileAll(false);

    // two frames tile side by side in one row, inside the preferred size
    assertEquals(new Rectangle(0, 0, 300, 200), forecasts.getBounds());
    assertEquals(new Rectangle(300, 0, 300, 200), residuals.getBounds());
    // The preferred size is two tile widths by one tile height: 2 times 300 by 200 gives 600 by
    // 200.
    assertEquals(new Dimension(600, 200), desktop.getPreferredSize());
  }
}
