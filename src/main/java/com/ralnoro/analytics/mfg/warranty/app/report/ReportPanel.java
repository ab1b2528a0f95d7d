/*
 * Analysis panel that displays the analysis of a held report and exposes that report's ID and
 * name.
 */
package com.ralnoro.analytics.mfg.warranty.app.report;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.analysis.AnalysisPanel;

import org.eclipse.swt.widgets.Composite;

public class ReportPanel extends AnalysisPanel {

  private ReportHolder _reportHolder;

  public ReportPanel(Composite parent, int style) {
    super(parent, style);
  }

  public ReportPanel(Composite parent, int style, int panelStyle) {
    super(parent, style, panelStyle);
  }

  /**
   * The holder and its report must be non-null; the report's analysis is passed to AnalysisPanel
   * for display.
   */
  public void setReportHolder(ReportHolder reportHolder) {
    _reportHolder = reportHolder;
    setAnalysis(_reportHolder.getReport().getAnalysis());
  }

  public ReportHolder getReportHolder() {
    return _reportHolder;
  }

  /**
   * Null until a holder is set, and toString behaves the same way.
   */
  public ID getReportId() {
    return (_reportHolder != null) ? _reportHolder.getReport().getId() : null;
  }

  public String toString() {
    return (_reportHolder != null) ? _reportHolder.getReport().getName() : null;
  }
}
