package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.client.TextFormatter;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Displays a total count.  The count displayed is supplied by the caller.
 * The label next to the count is built based on the presence/absence of
 * a subject id. 
 */
public class TotalCountPanel extends JPanel {
  /**
   * A negative count is shown as blank text.
   */
  private long _totalCount;
  private JLabel _totalCountField;
  private JLabel _totalCountLabel;

  /**
   * Constructor
   * Creates total count panel.
   */
  public TotalCountPanel() {
    // -1 leaves the count blank, and null selects the label with no subject.
    this(-1, null);
  }
  
  /**
   * Constructor
   * @param totalCount Total record count
   * @param subjectId  Subject identifier, or null if no id is defined
   * Creates total count panel.
   */
  public TotalCountPanel(long totalCount, String subjectId) {
    // init must run first, because both setters write into the labels it creates.
    init();
    setTotalCount(totalCount);
    setSubjectId(subjectId);
  }
  
  /**
   * Sets the total count
   * @param totalCount Total record count
   */
  public void setTotalCount(long totalCount) {
    _totalCount = totalCount;
    _totalCountField.setText(convertCountToString());
  }
  
  /**
   * Sets the subject id to use when building the total count label.
   * @param subjectId Subject id (internal name)
   * Determines whether to use "total subject count" or "total count"
   * as the label next to the total count.
   */
  public void setSubjectId(String subjectId) {
    // The marker value "sAsSubjectNotDefined" is treated the same as a missing subject id.
    if ((subjectId == null) || subjectId.equals("sAsSubjectNotDefined")) {
      // No subject id - total count without subject identifier
      _totalCountLabel.setText(AppResources.getResource("TotalCountPanel.totalCountLabel.txt"));
    } else {
      // Total subject count with subject identifier
      _totalCountLabel.setText(AppResources.getResource("TotalCountPanel.totalSubjectLabel.fmt",
        new String[] { AppHelper.getSubjectLabel(subjectId) }));
    }
  }
  
  /**
   * Builds the panel
   */
  private void init() {
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    setBorder(BorderFactory.createEmptyBorder(12, 0, 0, 0));
    // This is replaced by setSubjectId when a constructor runs.
    _totalCountLabel = new JLabel(AppResources.getResource("TotalCountPanel.totalCountLabel.txt"));
    add(_totalCountLabel);
    add(Box.createHorizontalStrut(5));
    _totalCountField = new JLabel("");
    add(_totalCountField);
    add(Box.createHorizontalGlue());
  }
  
  /**
   * Returns a string representation of the total count
   */  
  private String convertCountToString() {
    // Zero is still formatted and shown; only negative counts show nothing.
    return (_totalCount >= 0) ? TextFormatter.formatNumber(_totalCount) : "";
  }
}
