/*
 * An empty Swing panel with no fields, methods or behaviour of its own.
 */
package com.ralnoro.analytics.risk.c_swing.components.curvetool;

import javax.swing.JPanel;

public class CurveAnalyzer extends JPanel {
}
