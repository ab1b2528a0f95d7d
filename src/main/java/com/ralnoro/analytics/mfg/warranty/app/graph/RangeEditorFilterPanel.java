/*
 * Filter panel for a numeric range: it shows the variable's full minimum and maximum, a link that
 * opens RangeEditorPropertiesDialog, and a label with the chosen subset that is visible only while
 * the subset differs from the full range. _minimum and _maximum stay fixed after construction,
 * while _adjMin and _adjMax hold the current choice. Every change, from the dialog or from reset,
 * goes through setRange, which updates the subset label and the reset button and then fires a
 * modify event. getWhereClause turns the adjusted bounds into a filter expression, adding a term
 * only for a bound that has been narrowed.
 */
package com.ralnoro.analytics.mfg.warranty.app.graph;

import com.ralnoro.analytics.mfg.warranty.app.commons.IRangeProvider;
import com.ralnoro.analytics.mfg.warranty.app.commons.LinkLabel;
import com.ralnoro.analytics.mfg.warranty.app.commons.RangeEditorPropertiesDialog;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.UserUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.SASUtil;
import com.ralnoro.text.SASFormat;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class RangeEditorFilterPanel extends FilterPanel implements IRangeProvider {

    private SASFormat _format;

    private double _minimum;
    private double _maximum;

    /**
     * The current subset bounds; they start equal to the full range, which is the state the panel
     * treats as unfiltered.
     */
    private double _adjMin;
    private double _adjMax;

    private LinkLabel _link;
    private Label _subsetLabel;

    private int _contentWidth;

    /**
     * Construct a RangeEditorFilterPanel
     * 
     * @param parent
     * @param style
     */
    public RangeEditorFilterPanel(Composite parent, int style, double min, double max, SASFormat format) {
        super(parent, style);
        _format = format;
        _minimum = min;
        _maximum = max;
        _adjMin = _minimum;
        _adjMax = _maximum;
        createUI();
    }

    @Override
    protected Control createContent(Composite parent) {
        // get the min and max labels
        String fmtMinStr = formatValue(_minimum);
        String fmtMaxStr = formatValue(_maximum);

        // get the resources for the contents of each of the widgets.
        String minLabelStr = RB.getStringResource("RangeEditorFilterPanel.minLabel.txt");
        String maxLabelStr = RB.getStringResource("RangeEditorFilterPanel.maxLabel.txt");
        String linkLabelStr = RB.getStringResource("RangeEditorFilterPanel.linkLabel.txt");
        // The subset text is built from the full range here, so the label has text while hidden
        // until setRange replaces it.
        String subsetLabelStr = AppUtil.format(RB.getStringResource("RangeEditorFilterPanel.subsetLabel.fmt"), fmtMinStr,
                fmtMaxStr);

        // compute the required char width to show the labels.
        FontMetrics fm = AppUtil.calculateFontMetrics(parent);
        int labelWidth = AppUtil.convertWidthInCharsToPixels(fm, Math.max(minLabelStr.length(), maxLabelStr.length()));
        int fieldWidth = AppUtil.convertWidthInCharsToPixels(fm, Math.max(fmtMinStr.length(), fmtMaxStr.length()));
        int subsetWidth = AppUtil.convertWidthInCharsToPixels(fm, subsetLabelStr.length());
        int linkWidth = AppUtil.convertWidthInCharsToPixels(fm, linkLabelStr.length());

        // store the content width plus fixed padding.
        _contentWidth = labelWidth + fieldWidth;
        _contentWidth = Math.max(_contentWidth, subsetWidth);
        _contentWidth = Math.max(_contentWidth, linkWidth);
        _contentWidth = _contentWidth + 3 + 18;

        // create a composite container using a grid layout.
        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = 9;
        layout.marginWidth = 9;
        layout.horizontalSpacing = 3;
        layout.verticalSpacing = 6;
        Composite panel = new Composite(parent, SWT.NONE);
        panel.setLayout(layout);
        GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        panel.setLayoutData(gd);

        gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        GridDataFactory gdLabelFactory = GridDataFactory.createFrom(gd);
        gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        GridDataFactory gdFieldFactory = GridDataFactory.createFrom(gd);

        Label fromLabel = new Label(panel, SWT.NONE);
        fromLabel.setText(minLabelStr);
        gdLabelFactory.applyTo(fromLabel);

        Label minField = new Label(panel, SWT.NONE);
        minField.setText(fmtMinStr);
        gdFieldFactory.applyTo(minField);

        Label toLabel = new Label(panel, SWT.NONE);
        toLabel.setLayoutData(gd);
        toLabel.setText(maxLabelStr);
        gdLabelFactory.applyTo(toLabel);

        Label maxField = new Label(panel, SWT.NONE);
        maxField.setLayoutData(gd);
        maxField.setText(fmtMaxStr);
        gdFieldFactory.applyTo(maxField);

        // create the link that opens the range editor dialog
        _link = new LinkLabel(panel, SWT.NONE);
        layout = new GridLayout(1, false);
        _link.setLayout(layout);
        gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        gd.horizontalSpan = 2;
        _link.setLayoutData(gd);
        _link.setText(linkLabelStr);
        _link.setAction(new Action() {
            public void run() {
                // The dialog receives this panel as its range provider, which supplies the full,
                // adjusted and subset bounds through the getters below; the range changes only
                // when the dialog closes with OK.
                RangeEditorPropertiesDialog dialog = new RangeEditorPropertiesDialog(getShell(),
                        RangeEditorFilterPanel.this, getVarLabel(getVarName()), _format);
                dialog.open();
                if (dialog.returnIsOK()) {
                    setRange(dialog.getFromValue(), dialog.getToValue());
                }
            }
        });

        // create the subset label, hidden until a subset range is set
        _subsetLabel = new Label(panel, SWT.NONE);
        gd = new GridData(SWT.CENTER, SWT.CENTER, true, false);
        gd.horizontalSpan = 2;
        _subsetLabel.setLayoutData(gd);
        _subsetLabel.setText(subsetLabelStr);
        _subsetLabel.setVisible(false);

        return panel;
    }

    @Override
    public String getWhereClause() {
        String whereClause = null;
        String varName = getVarName();
        boolean numericVar = isNumericVariable();
        StringBuffer buf = new StringBuffer();
        // A bound adds a term only when it is narrower than the full range, and the raw double is
        // appended, not the formatted text. With a full range of 0 to 100 and a subset of 10 to 50
        // on variable X, the result is (X >= 10.0) & (X <= 50.0); with no narrowing it is an empty
        // string, not null.
        if (_adjMin > _minimum) {
            buf.append("("); 
            buf.append(varName);
            buf.append(" >= ");
            buf.append(_adjMin);
            buf.append(")"); 
        }
        if (_adjMax < _maximum) {
            if (buf.length() > 0) {
                buf.append(" & ");
            } 
            
            buf.append("("); 
            buf.append(varName);
            buf.append(" <= ");
            buf.append(_adjMax);
            buf.append(")"); 
        }
        whereClause = buf.toString();
        
        // Note: Following expression is to show up missing rows in this variable
        if ((whereClause != null) && (whereClause.trim().length() > 0) && (numericVar)) {
            // For a subset of 10 up to the full maximum on a numeric X, the result is ( ( (X >=
            // 10.0) )  | X == .) ; a non-numeric variable keeps the plain clause.
            whereClause = "( ( "+ whereClause +" ) "+ " | " + varName + " == " + "." + ") ";
        }

        return whereClause;
    }

    @Override
    public void reset() {
        // Restores the full range through setRange, so the subset label hides, reset is disabled
        // and a modify event fires even if nothing had changed.
        setRange(_minimum, _maximum);
    }

    private void setRange(double from, double to) {

        // The fields are updated first because isDefaultValues and anything reached through
        // fireModifyEvent read them.
        _adjMin = from;
        _adjMax = to;

        String fmtMinStr = formatValue(_adjMin);
        String fmtMaxStr = formatValue(_adjMax);
        String subsetLabel = AppUtil.format(RB.getStringResource("RangeEditorFilterPanel.subsetLabel.fmt"), fmtMinStr, fmtMaxStr);
        _subsetLabel.setText(subsetLabel);
        // we must pack the subset label so that if it needs to be
        // made visible we will be able to compute the correct
        // preferred size. As it currently is, the label's preferred
        // size has been reset when the text was set to invisible.
        _subsetLabel.pack();

        // Equality is exact, so only values equal to the full bounds count as the default.
        boolean isDefaultValues = isDefaultValues();
        _subsetLabel.setVisible(!isDefaultValues);
        setResetEnabled(!isDefaultValues);

        // The event fires last, once the label and reset state already match the new range.
        fireModifyEvent();
    }

    private boolean isDefaultValues() {
        return (_adjMin == _minimum && _adjMax == _maximum);
    }

    public double getMaximum() {
        return _maximum;
    }

    public double getMinimum() {
        return _minimum;
    }

    public double getAdjustedMinimum() {
        return _adjMin;
    }

    public double getAdjustedMaximum() {
        return _adjMax;
    }

    /**
     * Unlike the adjusted getters, this asks the inherited variable lookup for the variable's
     * minimum, passing true, instead of returning a stored field.
     */
    public double getSubsetRangeMinimum() {
        String varName = getVarName();
        double subsetMin = getVarMinValue(varName, true);

        return subsetMin;
    }

    public double getSubsetRangeMaximum() {
        String varName = getVarName();
        double subsetMax = getVarMaxValue(varName, true);

        return subsetMax;
    }

    private double parseTextField(Label field) {
        double rv = 0;
        String numberString = field.getText().trim();
        if ((numberString != null) || (numberString.length() > 0)) {
            Number number = SASUtil.parseNumber(numberString, _format, UserUtil.getUserLocale());
            if (number != null) {
                rv = number.doubleValue();
            }
        }
        return rv;
    }

    /**
     * Formats with the panel's SASFormat in the user's locale, the same way for the fixed labels
     * and the subset text.
     */
    private String formatValue(double value) {
        return SASUtil.formatNumber(value, _format, UserUtil.getUserLocale());
    }

}
