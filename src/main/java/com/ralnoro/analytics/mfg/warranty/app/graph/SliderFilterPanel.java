/*
 * Lets the user narrow a variable's range with a RangeSliderAdapter, which owns the selected range
 * and supplies the where clause and reset behaviour. createContent stacks the full minimum and
 * maximum labels, the slider, and a label showing the chosen subset. The panel listens to the
 * slider: each change updates the subset label and the reset button, and notifies listeners only
 * when no drag is in progress. A popup menu item and a double-click both open
 * RangeEditorPropertiesDialog, and refresh narrows the slider to the variable's current subset
 * values.
 */
package com.ralnoro.analytics.mfg.warranty.app.graph;

import com.ralnoro.analytics.mfg.warranty.app.commons.ActionManager;
import com.ralnoro.analytics.mfg.warranty.app.commons.ChangeEvent;
import com.ralnoro.analytics.mfg.warranty.app.commons.IChangeListener;
import com.ralnoro.analytics.mfg.warranty.app.commons.RangeEditorPropertiesDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.RangeSliderAdapter;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.TextFormatter;
import com.ralnoro.text.SASFormat;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;

/**
 * Filter panel that subsets a variable with a range slider.
 */

public class SliderFilterPanel extends FilterPanel implements IChangeListener {

    private double _varMin;
    private double _varMax;

    private SASFormat _format;
    /**
     * Passed unchanged to the slider when it is created.
     */
    boolean _treatAsDecimialValue = false;

    private RangeSliderAdapter _slider;
    private Label _minLabel;
    private Label _maxLabel;
    private Label _valueLabel;

    /**
     * Construct a SliderFilterPanel
     * 
     * @param parent
     * @param style
     */
    public SliderFilterPanel(Composite parent, int style, double min, double max, SASFormat format, boolean treatAsDecimialValue) {
        super(parent, style);
        _varMin = min;
        _varMax = max;
        _format = format;
        _treatAsDecimialValue = treatAsDecimialValue;
        createUI();
    }

    @Override
    public String getWhereClause() {
        return _slider.getWhereClause(getVarName(), isNumericVariable());
    }

    @Override
    public void reset() {
        _slider.reset();
    }

    @Override
    public void refresh() {
        String varName = getVarName();
        double subsetMin = getVarMinValue(varName, true);
        double subsetMax = getVarMaxValue(varName, true);
        // If either bound is NaN or infinite, the slider keeps its previous subset range.
        if (!Double.isInfinite(subsetMin) && !Double.isNaN(subsetMin) &&
            !Double.isInfinite(subsetMax) && !Double.isNaN(subsetMax)) {
            _slider.setSubsetRange(subsetMin, subsetMax);
        }
    }

    @Override
    protected Control createContent(Composite parent) {

        // create a composite container using a grid layout.
        Composite panel = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, true);
        panel.setLayout(layout);

        // Top row of two columns: the full minimum on the left, the full maximum on the right.
        layout = new GridLayout(2, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        Composite northPanel = new Composite(panel, SWT.NONE);
        northPanel.setLayout(layout);
        northPanel.setLayoutData(gd);

        gd = new GridData(SWT.LEFT, SWT.CENTER, true, false);
        _minLabel = new Label(northPanel, SWT.NONE);
        _minLabel.setLayoutData(gd);
        gd = new GridData(SWT.RIGHT, SWT.CENTER, true, false);
        _maxLabel = new Label(northPanel, SWT.NONE);
        _maxLabel.setLayoutData(gd);

        layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        Composite centerPanel = new Composite(panel, SWT.NONE);
        centerPanel.setLayout(layout);
        centerPanel.setLayoutData(gd);

        gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        
        _slider = new RangeSliderAdapter(centerPanel, _varMin, _varMax, _format, _treatAsDecimialValue);
        // This panel's stateChanged reacts to every slider change, and a double-click opens the
        // same dialog as the popup menu item.
        _slider.getRangeSlider().addChangeListener(this);
        _slider.getRangeSlider().addMouseListener(new MouseAdapter() {

            public void mouseDoubleClick(MouseEvent e) {
                onMouseDoubleClick();
            }
        });
        _slider.getRangeSlider().setLayoutData(gd);

        // add the details option for the slider
        SliderDetailsCommand cmd = new SliderDetailsCommand();
        cmd.setText(RB.getStringResource("SliderFilterPanel.sliderDetails.action.label"));
        Menu popupMenu = new Menu(_slider.getRangeSlider());
        ActionManager.addToMenu(popupMenu, cmd);
        _slider.getRangeSlider().setMenu(popupMenu);
        
        layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        Composite southPanel = new Composite(panel, SWT.NONE);
        southPanel.setLayout(layout);
        southPanel.setLayoutData(gd);

        gd = new GridData(SWT.CENTER, SWT.CENTER, true, false);
        _valueLabel = new Label(southPanel, SWT.NONE);
        _valueLabel.setLayoutData(gd);

        updateValueLabel();

        // The end labels take the slider's own minimum and maximum, read after the slider exists.
        _minLabel.setText(formatValue(_slider.getMinimum()));
        _maxLabel.setText(formatValue(_slider.getMaximum()));

        return panel;
    }

    public void stateChanged(ChangeEvent evt) {
        updateValueLabel();
        setResetEnabled(!_slider.isDefaultValues());
        // Label and reset state follow every movement, but modify events are held back while the
        // slider reports a drag in progress.
        if (!_slider.isDragging()) {
            this.fireModifyEvent();
        }
    }

    private String formatValue(double value) {

        // With a format the result is trimmed; without one, TextFormatter's number formatting is
        // used.
        if (_format != null) {
            return _format.format(new Double(value)).trim();
        } else {
            return TextFormatter.formatNumber(value);
        }
    }

    private void updateValueLabel() {
        String value = " ";
        double varMin = _slider.getMinimum();
        double varMax = _slider.getMaximum();
        double min = _slider.getValue();
        // The slider holds a start value and an extent, so the upper end is their sum. With a full
        // range of 0 to 100, a value of 20 and an extent of 30 give min 20 and max 50, and the
        // label shows 20 to 50; a value of 0 and an extent of 100 narrow nothing and leave a
        // single space.
        double max = min + _slider.getExtent();
        if (min > varMin && max < varMax) {
            value = AppUtil.format(RB.getStringResource("SliderFilterPanel.valueLabel.fmt"), 
                                   formatValue(min), formatValue(max));
        } else if (min > varMin) {
            value = AppUtil.format(RB.getStringResource("SliderFilterPanel.valueLabel.fmt"), 
                                   formatValue(min), formatValue(varMax));
        } else if (max < varMax) {
            value = AppUtil.format(RB.getStringResource("SliderFilterPanel.valueLabel.fmt"), 
                                   formatValue(varMin), formatValue(max));
        }

        // the label's text length may have changed, so re-layout its parent
        _valueLabel.setText(value);
        _valueLabel.getParent().layout(true);
    }

    private void onMouseDoubleClick() {
        // A new command each time; it opens the same dialog as the menu item.
        SliderDetailsCommand cmd = new SliderDetailsCommand();
        cmd.run();
    }

    private class SliderDetailsCommand extends Action {

        public void run() {
            RangeEditorPropertiesDialog dialog =
                new RangeEditorPropertiesDialog(getShell(), _slider, getVarLabel(getVarName()), _format);
            dialog.open();
            if (dialog.returnIsOK()) {
                // The slider takes a start and an extent, so the dialog's extent is passed rather
                // than an end value; cancelling leaves the range unchanged.
                _slider.setRange(dialog.getFromValue(), dialog.getExtent());
            }
        }
    }
}
