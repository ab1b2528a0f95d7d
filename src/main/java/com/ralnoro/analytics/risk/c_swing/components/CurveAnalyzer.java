/*
 * A Swing panel type that adds nothing to JPanel.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import javax.swing.JPanel;

public class CurveAnalyzer extends JPanel {
}
