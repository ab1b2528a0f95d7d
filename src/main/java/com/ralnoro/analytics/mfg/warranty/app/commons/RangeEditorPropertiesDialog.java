package com.ralnoro.analytics.mfg.warranty.app.commons;

import com.ralnoro.analytics.mfg.warranty.app.table.AbstractColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.ColumnInfo;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableLabelProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.ITableRowProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.NonInteractiveTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.util.UserUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.SASUtil;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;
import com.ralnoro.text.SASNumericFormat;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * RangeEditorPropertiesDialog displays a set of values used to express the range of values
 * for some slider widget.  The values include the minimum and maximum values of the
 * full range of values for a variable along with the minimum and maximum values for
 * the subset of the range determined by filtering performed elsewhere in the application.
 */
public class RangeEditorPropertiesDialog extends BaseDialog {
  /** Width of the text entry fields in pixels. */
  private static int TEXT_FIELD_WIDTH = 75;

  /** The provider of the range values shown and edited in this dialog. */
  private IRangeProvider _range;
  /** The name of the variable corresponding to the slider. */
  private String _varName;
  /** The format associated with the values in this range editor. */
  private SASFormat _format;

  /** The text field used to capture the minimum range value. */
  private Text _fromField;
  /** The text field used to capture the maximum range value. */
  private Text _toField;

  /** The user-specified minimum range value. */
  private double _fromValue;
  /** The user-specified extent for the range. */
  private double _extent;
  /** The user-specified maximum range value. */
  private double _toValue;

  /**
   * Construct an instance using the given slider and variable name.
   *
   * @param parentShell The parent window for this dialog.
   * @param range The provider for metadata associated with the range values.
   * @param varName The variable name corresponding to the supplied range.
   * @param format The format associated with this range.
   */
  public RangeEditorPropertiesDialog(Shell parentShell, IRangeProvider range, String varName,
      SASFormat format) {
    super(parentShell);
    _range = range;
    _varName = varName;
    _format = format;
    // The fields are only stored here. The widgets are built later, in createUI.
    setDialogTitle(RB.getStringResource("RangeEditorPropertiesDialog.dialogTitle.txt"));
  }

  /**
   * Gets the 'from' value of the selected range.
   */
  public double getFromValue() {
    // Set only by saveData. It stays 0 until then.
    return _fromValue;
  }

  /**
   * Gets the extent for the selected range.
   */
  public double getExtent() {
    // Always to minus from as stored by saveData. For example, from 10 and to 25 give 15.
    return _extent;
  }

  /**
   * Gets the 'to' value of the selected range.
   */
  public double getToValue() {
    return _toValue;
  }

  // Start BaseDialog implementation
  protected void createUI(Composite parent) {
    GridLayout layout = new GridLayout(1, false); // 1 column
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    layout.verticalSpacing = 12;
    Composite panel = new Composite(parent, SWT.NONE);
    panel.setLayout(layout);

    // Creation order sets the vertical order: name, then table, then range fields.
    createTopPanel(panel);
    createTablePanel(panel);
    createRangePanel(panel);
  }

  protected boolean validate() {
    boolean valid = false;
    String msgKey = null;

    /*
     * The slider limits are adjusted with the range's format before they are
     * compared to the user-specified range values.
     */
    Number rangeFromObj = parseRangeField(_fromField);
    Number rangeToObj = parseRangeField(_toField);
    if ((rangeFromObj != null) && (rangeToObj != null)) {
      double rangeFrom = rangeFromObj.doubleValue();
      double rangeTo = rangeToObj.doubleValue();
      double sliderMin = adjustValue(_range.getMinimum());
      // Both limits are passed through the range's format, the same format used to parse the
      // fields, before being compared.
      double sliderMax = adjustValue(_range.getMaximum());

      // The checks run in order and the first failure picks the message. Equal from and to values
      // pass, giving an extent of 0.
      if (rangeFrom > rangeTo) {
        msgKey = "RangeEditorPropertiesDialog.validate.rangeFromLessThanRangeTo.txt";
      } else if (rangeFrom < sliderMin) {
        msgKey = "RangeEditorPropertiesDialog.validate.rangeFromGreaterThanSliderMin.txt";
      } else if (rangeFrom > sliderMax) {
        msgKey = "RangeEditorPropertiesDialog.validate.rangeFromLessThanSliderMax.txt";
      } else if (rangeTo > sliderMax) {
        msgKey = "RangeEditorPropertiesDialog.validate.rangeToLessThanSliderMax.txt";
      } else if (rangeTo < sliderMin) {
        msgKey = "RangeEditorPropertiesDialog.validate.rangeToGreaterThanSliderMin.txt";
      } else {
        valid = true;
      }
    } else { // Range values are invalid date(time) or numeric values.
      // Need to decide which error message to show based on format type.
      if (((Object) _format) instanceof SASDateTimeFormat) {
        msgKey = "RangeEditorPropertiesDialog.validate.date.txt";
      } else if (((Object) _format) instanceof SASNumericFormat) {
        msgKey = "RangeEditorPropertiesDialog.validate.number.txt";
      } else {
        msgKey = "RangeEditorPropertiesDialog.validate.number.txt";
      }
    }

    if (!valid) {
      // The dialog shows one message per failed validation.
      Message.showMessage(RB.getStringResource(msgKey));
    }

    return valid;
  }

  protected void saveData() {
    // The fields are parsed again rather than reusing the results from validate.
    Number fromRangeValue = parseRangeField(_fromField);
    Number toRangeValue = parseRangeField(_toField);
    if ((fromRangeValue != null) && (toRangeValue != null)) {
      _fromValue = fromRangeValue.doubleValue();
      _toValue = toRangeValue.doubleValue();
      _extent = _toValue - _fromValue;
    } else {
      _fromValue = _range.getMinimum();
      _toValue = _range.getMaximum();
      _extent = _toValue - _fromValue;      
    }
  }
  // End BaseDialog implementation

  private void createTopPanel(Composite parent) {
    GridLayout layout = new GridLayout(); 
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    Composite panel = new Composite(parent, SWT.NONE);
    panel.setLayout(layout);
    
    Label nameLabel = new Label(panel, SWT.NONE);
    nameLabel.setText(_varName);
  }
  
  /**
   * Creates the table used to display the 'entire range' and 'subset range' min and max values.
   */
  private void createTablePanel(Composite parent) {
    // Each row is a three-element list of label, minimum and maximum, read by column index in
    // SliderColumnProvider.
    SliderColumnProvider colProvider = new SliderColumnProvider();
    NonInteractiveTableViewer tableViewer = new NonInteractiveTableViewer(parent, SWT.NONE);
    tableViewer.setContentProvider(new ArrayContentProvider());
    tableViewer.setColumnProvider(colProvider);
    tableViewer.setRowProvider(new SliderRowProvider());
    tableViewer.setLabelProvider(new DefaultTableLabelProvider(colProvider));
    tableViewer.setInput(getTableData());
    tableViewer.refresh();
  }

  private void createRangePanel(Composite parent) {
    GridLayout layout = new GridLayout(2, false);
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    layout.horizontalSpacing = 3;
    layout.verticalSpacing = 6;
    Composite panel = new Composite(parent, SWT.NONE);
    panel.setLayout(layout);
    panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

    GridData gd;
    // Header label.
    gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
    gd.horizontalSpan = 2;
    Label headerLabel = new Label(panel, SWT.NONE);
    headerLabel.setText(RB.getStringResource("RangeEditorPropertiesDialog.rangeValues.headerLabel.txt"));
    headerLabel.setLayoutData(gd);

    // 'From' label and text field.
    gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
    gd.horizontalIndent = 17; // indent in line with labels in above table
    // The factories copy these settings, so each widget gets its own GridData.
    GridDataFactory gdLabelFactory = GridDataFactory.createFrom(gd);
    gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
    gd.widthHint = TEXT_FIELD_WIDTH;
    GridDataFactory gdFieldFactory = GridDataFactory.createFrom(gd);

    Label fromLabel = new Label(panel, SWT.NONE);
    fromLabel.setText(RB.getStringResource("RangeEditorPropertiesDialog.rangeValues.fromLabel.txt"));
    gdLabelFactory.applyTo(fromLabel);
    _fromField = new Text(panel, SWT.SINGLE | SWT.BORDER);
    gdFieldFactory.applyTo(_fromField);

    // 'To' label and text field.
    Label toLabel = new Label(panel, SWT.NONE);
    toLabel.setLayoutData(gd);
    toLabel.setText(RB.getStringResource("RangeEditorPropertiesDialog.rangeValues.toLabel.txt"));
    gdLabelFactory.applyTo(toLabel);
    _toField = new Text(panel, SWT.SINGLE | SWT.BORDER);
    _toField.setLayoutData(gd);
    gdFieldFactory.applyTo(_toField);
    
    // Add key listener to validate contents of the fields.
    KeyListener rangeFieldListener = new KeyListener() {
      // Only key releases update the OK button, so the setText calls below do not change its
      // state.
      public void keyPressed(KeyEvent e) {}
      public void keyReleased(KeyEvent e) {
        String from = _fromField.getText();
        String to = _toField.getText();
        // OK is enabled only when both fields hold non-blank text. Parsing is left to validate.
        setOKButtonEnabled((from != null && from.trim().length() > 0) &&
            (to != null && to.trim().length() > 0));
      }      
    };
    // The default from and to values shown are the current adjusted values of the range.
    _fromField.addKeyListener(rangeFieldListener);
    // A NaN adjusted value shows as an empty field.
    _fromField.setText(formatValue(_range.getAdjustedMinimum()));
    _toField.addKeyListener(rangeFieldListener);
    _toField.setText(formatValue(_range.getAdjustedMaximum()));
  }

  private List getTableData() {
    // Row 0 holds the full range and row 1 holds the subset range.
    List data = new ArrayList(2);
    List row = new ArrayList(3);
    // row 0
    row.add(RB.getStringResource("RangeEditorPropertiesDialog.entireRangeLabel.txt"));
    row.add(formatValue(_range.getMinimum()));
    row.add(formatValue(_range.getMaximum()));
    data.add(row);
    // row 1
    row = new ArrayList(3);
    row.add(RB.getStringResource("RangeEditorPropertiesDialog.filteredRangeLabel.txt"));
    row.add(formatValue(_range.getSubsetRangeMinimum()));
    row.add(formatValue(_range.getSubsetRangeMaximum()));
    data.add(row);
    return data;
  }

  /**
   * Formats the given value with the range's format; NaN gives an empty string.
   */
  private String formatValue(double value) {
    if (Double.isNaN(value)) {
      return "";
    }
    return SASUtil.formatNumber(value, _format, UserUtil.getUserLocale());
  }

  private Number parseRangeField(Text field) {
    // Surrounding whitespace is trimmed before parsing.
    String fieldValue = field.getText().trim();
    Number rangeValue = SASUtil.parseNumber(fieldValue, _format, UserUtil.getUserLocale());
    return rangeValue;
  }

  private double adjustValue(double value) {
    return SASUtil.adjustNumber(value, _format, UserUtil.getUserLocale());
  }
  
  private class SliderColumnProvider extends AbstractColumnProvider {
    public SliderColumnProvider() {
      // Column 0 holds the row labels and is 400 pixels wide. The min and max columns are
      // right-aligned.
      addColumn(new ColumnInfo(0, "", SWT.LEFT, 400)); // row label
      addColumn(new ColumnInfo(1, RB.getStringResource("RangeEditorPropertiesDialog.minLabel.txt"), SWT.RIGHT));
      addColumn(new ColumnInfo(2, RB.getStringResource("RangeEditorPropertiesDialog.maxLabel.txt"), SWT.RIGHT));
    }
    
    public Object getColumnValue(Object rowObj, int colIndex) {
      // colIndex must be 0, 1 or 2 to match the three-element rows.
      return ((List)rowObj).get(colIndex);
    }
  } 
  
  private class SliderRowProvider implements ITableRowProvider {
    public boolean isHeaderRow(Object element, int columnIndex) {
      // The column 0 contains a string label for the row, so use it as the header column.
      return (columnIndex == 0);
    }
  }  
}
