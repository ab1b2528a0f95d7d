/*
 * Shows one simulated profit distribution from an OLAP detail query as a density line chart, with
 * a slider that moves a reference line along the profit axis and reads out the interpolated CDF
 * and PDF at that point. populateData drives the flow: it stores the selected output variables,
 * titles the enclosing internal frame, and calls setupData. setupData picks the matching detail
 * row into the _histogramData map, and setupDataModel then turns that map into a chart data model,
 * axis range, slider range and VaR reference lines. Slider changes reach the chart through
 * syncSliderWithScatter, and _sliderOffset scales between the int slider and long profit values.
 * Every data model handed to the chart is recorded so that dispose can detach it.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.SASFormats;
import com.ralnoro.analytics.risk.c_swing.util.PrintUtilities;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.LinePlotElement;
import com.ralnoro.graphics.silk.event.RedrawEvent;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.ReferenceLineObject;
import com.ralnoro.graphics.util.GraphUtilities;
import com.ralnoro.iquery.dataretrieval.convenience.olap.ShowDetail;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class OlapSilkHistogramPanel extends JPanel {
	/**
	 * Builds the whole layout at once; the chart shows the no-data card until populateData
	 * supplies rows.
	 */
	public OlapSilkHistogramPanel() {
		super();
		setLayout(new GridBagLayout());
		init();
	}

	/**
	 * Lets a caller supply its own print button; setupDataModel enables it when data arrives and
	 * disables it when the data is empty.
	 */
	public void setPrintButton(AbstractButton actualPrintButton) {
		this._printButton = actualPrintButton;
	}

	/**
	 * Lays out a grid: row 0 holds the chart card across both columns and takes half the vertical
	 * weight, row 1 the slider, row 2 the density panel, and row 3 the profit/CDF/PDF readouts in
	 * column 0 with the variable/date/case details in column 1. createPrintButton uses row 4.
	 */
	protected void init() {
		// The card panel switches between the chart (SCATTER) and a centred no-data message
		// (NOSCATTER); createScatter adds the chart card first.
		_scatterCard = new JPanel(new CardLayout());
		createScatter();
		JPanel p = new JPanel(new BorderLayout());
		p.setBackground(Color.white);
		JLabel l = new JLabel(
				rb.getString("OlapSilkHistogramPrompt.noChartData.txt"));
		l.setHorizontalAlignment(SwingConstants.CENTER);
		p.add(l, BorderLayout.CENTER);
		_scatterCard.add(p, NOSCATTER);
		_scatterCard
				.setBorder(BorderFactory.createLineBorder(Color.black, LINE_THICKNESS));

		add(_scatterCard, UIUtilities.setCons(0, 0, 2, 1, 1.0, 0.5,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5,
						5, 0, 5)));

		_sliderPanel = new JPanel(new GridBagLayout());
		getNewSlider();
		// Stays disabled until setupDataModel has loaded data, so syncSliderWithScatter ignores
		// slider events until then.
		_slider.setEnabled(false);
		add(_slider, UIUtilities.setCons(0, 1, 2, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,
						0, 0, 0)));
		_sliderPanel
				.add(new JLabel(rb
						.getString("OlapSilkHistogramPrompt.profit.txt")
						+ rb.getString("OlapSilkHistogramPrompt.labelSep.txt")),
						UIUtilities.setCons(0, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.EAST,
								GridBagConstraints.NONE, new Insets(5, 5, 0, 5)));
		_xVarValue = new JTextField();
		_xVarValue.setEditable(false);
		_xVarValue.setText(INVALID_VALUE);
		_xVarValue.setBorder(BorderFactory.createEmptyBorder());
		_sliderPanel.add(_xVarValue, UIUtilities.setCons(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5)));

		_sliderPanel.add(new JLabel(rb
				.getString("OlapSilkHistogramPrompt.cdf.txt")
				+ rb.getString("OlapSilkHistogramPrompt.labelSep.txt")),
				UIUtilities.setCons(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(5, 5, 0, 5)));
		this._cdf = new JTextField();
		_cdf.setEditable(false);
		_cdf.setText(INVALID_VALUE);
		_cdf.setBorder(BorderFactory.createEmptyBorder());
		_sliderPanel.add(_cdf, UIUtilities.setCons(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5)));

		_sliderPanel.add(new JLabel(rb
				.getString("OlapSilkHistogramPrompt.pdf.txt")
				+ rb.getString("OlapSilkHistogramPrompt.labelSep.txt")),
				UIUtilities.setCons(0, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(5, 5, 0, 5)));
		this._pdf = new JTextField();
		_pdf.setEditable(false);
		_pdf.setText(INVALID_VALUE);
		_pdf.setBorder(BorderFactory.createEmptyBorder());
		_sliderPanel.add(_pdf, UIUtilities.setCons(1, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5)));

		add(_sliderPanel, UIUtilities.setCons(0, 3, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,
						5, 0, 5)));

		// Kept in a field so the density panel's placement is known after layout.
		_densityConstraints = UIUtilities.setCons(0, 2, 2, 1, 1.0, 0.0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(
						5, 0, 0, 0));
		add(_densityPanel, _densityConstraints);

		_detailPanel = new JPanel(new GridBagLayout());

		// Labels are kept in fields so setupData and setupDataModel can remove them with their
		// value field when the data lacks that column.
		this._simPartLabel = new JLabel(rb
				.getString("OlapSilkHistogramPrompt.variable.txt")
				+ rb.getString("OlapSilkHistogramPrompt.labelSep.txt"));
		_detailPanel.add(_simPartLabel, UIUtilities.setCons(0, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 5)));
		_simulationPart = new JTextField();
		_simulationPart.setEditable(false);
		_simulationPart.setText(INVALID_VALUE);
		_simulationPart.setBorder(BorderFactory.createEmptyBorder());
		_detailPanel.add(_simulationPart, UIUtilities.setCons(1, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5)));

		this._simDateLabel = new JLabel(rb
				.getString("OlapSilkHistogramPrompt.date.txt")
				+ rb.getString("OlapSilkHistogramPrompt.labelSep.txt"));
		_detailPanel.add(_simDateLabel, UIUtilities.setCons(0, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 5)));
		_simDate = new JTextField();
		_simDate.setEditable(false);
		_simDate.setText(INVALID_VALUE);
		_simDate.setBorder(BorderFactory.createEmptyBorder());
		_detailPanel.add(_simDate, UIUtilities.setCons(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5)));

		this._simCaseLabel = new JLabel(rb
				.getString("OlapSilkHistogramPrompt.case.txt")
				+ rb.getString("OlapSilkHistogramPrompt.labelSep.txt"));
		_detailPanel.add(_simCaseLabel, UIUtilities.setCons(0, 2, 1, 1, 0.0,
				0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 5)));
		_simCase = new JTextField();
		_simCase.setEditable(false);
		_simCase.setText(INVALID_VALUE);
		_simCase.setBorder(BorderFactory.createEmptyBorder());
		_detailPanel.add(_simCase, UIUtilities.setCons(1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5)));

		this.add(_detailPanel, UIUtilities.setCons(1, 3, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5)));
	}

	/**
	 * Creates a disabled print button and then fills row 4 with a blank spacer label; the panel is
	 * revalidated so the new row takes space.
	 */
	public void createPrintButton() {
		_printButton = new JButton(rb
				.getString("OlapSilkHistogramPrompt.print.txt"));

		_printButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
			}
		});

		this.add(new JLabel(" "), UIUtilities.setCons(0, 4, 2, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						5, 0, 5, 0)));
		_printButton.setEnabled(false);
		validate();
		repaint();
	}

	/**
	 * Climbs from the chart component up through its parents until it reaches a JInternalFrame or
	 * the top of the hierarchy. Only if a frame is found are the listeners registered and the
	 * slider resized once at once; the return value tells the caller whether this happened.
	 */
	public boolean addIFrameListener() {
		boolean iFrameFound = false;
		Component component = _baseElementComponent;
		while ((((Container) component).getParent() != null)
				&& !(component instanceof JInternalFrame)) {
			component = ((Container) component).getParent();
		}
		JInternalFrame iFrame = null;
		if (component instanceof JInternalFrame) {
			iFrame = (JInternalFrame) component;
		}

		if (iFrame != null) {
			iFrame.addInternalFrameListener(new InternalFrameListener() {

				public void internalFrameIconified(InternalFrameEvent event) {
				}

				public void internalFrameDeactivated(InternalFrameEvent event) {
				}

				public void internalFrameClosing(InternalFrameEvent event) {
				}

				// Each of these frame and panel events can change the chart's outer margins, so
				// the slider is rebuilt to line up with the chart again.
				public void internalFrameDeiconified(InternalFrameEvent event) {
					OlapSilkHistogramPanel.this.adjustSliderSize();
				}

				public void internalFrameOpened(InternalFrameEvent event) {
					OlapSilkHistogramPanel.this.adjustSliderSize();
				}

				public void internalFrameClosed(InternalFrameEvent event) {
				}

				public void internalFrameActivated(InternalFrameEvent event) {
					OlapSilkHistogramPanel.this.adjustSliderSize();
				}
			});

			addComponentListener(new ComponentListener() {
				public void componentMoved(ComponentEvent e) {
				}

				public void componentHidden(ComponentEvent e) {
				}

				public void componentResized(ComponentEvent e) {
					OlapSilkHistogramPanel.this.adjustSliderSize();
				}

				public void componentShown(ComponentEvent e) {
					OlapSilkHistogramPanel.this.adjustSliderSize();
				}
			});
			adjustSliderSize();
			iFrameFound = true;
		}
		return iFrameFound;
	}

	/**
	 * Creates the chart with a single line plot, markers turned off, and adds it under the SCATTER
	 * card name. setupDataModel later reaches this plot through getCharts()[0].
	 */
	private void createScatter() {
		_baseElementComponent = new BaseElementComponent();
		_baseElementComponent.addChart(new LinePlotElement());
		UIUtilities.setSilkStyle(_baseElementComponent);
		LinePlotElement sci = (LinePlotElement) _baseElementComponent
				.getChart(null);
		sci.setAutoSizeMarkers(false);
		sci.setMarkerShape(new Integer(16));
		sci.setMarkersOn(false);
		sci.applyPropertyChanges();
		_scatterCard.add(_baseElementComponent, SCATTER);
		_scatterCard.validate();
		repaint();
	}

	/**
	 * Swaps in a fresh horizontal slider, copying range, value and enabled state from the old one
	 * so a rebuild keeps the user's position. Each new slider gets its own listener, which calls
	 * syncSliderWithScatter on every change, and that change updates the readouts.
	 */
	private void getNewSlider() {
		JSlider oldSlider = _slider;
		_slider = new JSlider(SwingConstants.HORIZONTAL);
		if (oldSlider != null) {
			_slider.setMinimum(oldSlider.getMinimum());
			_slider.setMaximum(oldSlider.getMaximum());
			_slider.setValue(oldSlider.getValue());
			_slider.setEnabled(oldSlider.isEnabled());
		}

		_slider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent ce) {
				OlapSilkHistogramPanel.this.syncSliderWithScatter();
			}
		});
	}

	/**
	 * Moves the slider reference line of the scatter to the slider's value.
	 */
	private void syncSliderWithScatter() {
		// Returns without any change when the chart model is empty or the slider is disabled,
		// which covers the window before data loads and the empty-data case.
		if (((SgDataModel) _baseElementComponent.getDataSource()).getNumObs() < 1
				|| !_slider.isEnabled()) {
			return;
		}
		// Converts the int slider position back to profit units; for example, slider value 250
		// with _sliderOffset 10 puts the line at 2500.
		long newval = new Long(_slider.getValue()) * _sliderOffset;
		_xVarValue.setText(_xVarFormat.format(new Double(newval)).trim());
		_cdf.setText(""); // cleared for now, updated below
		_pdf.setText(""); // cleared for now, updated below
		// After new data the slider line does not exist yet, so it is added once through the
		// chart's property interface. Later calls only move the cached line.
		if (_referenceLine == null) {
			_referenceLine = new Long(newval);
			ReferenceLineObject refLine = new ReferenceLineObject();
			refLine.label = " ";
			refLine.value = new Double(newval);
			refLine.action = AxisInterface.AXIS_REFERENCE_LINE_ADD;
			_baseElementComponent.setPropertyValue(238, new Integer(0));

			_baseElementComponent.setPropertyValue(243, refLine);
			_baseElementComponent.applyPropertyChanges();
			refLine.action = AxisInterface.AXIS_REFERENCE_LINE_CURRENT;
		}
		// The new line is looked up on the X axis by the value it was added at, so this lookup has
		// to run before _referenceLine is overwritten with the new position.
		if (_rline == null) {
			_rline = _baseElementComponent.getAxis(RoleInterface.ROLE_X)
					.getReferenceLineByValue(new Double(_referenceLine
							.longValue()), false);
		}
		_referenceLine = new Long(newval);
		if (_rline != null) {
			_rline.setValue(new Double(newval));
			_rline.getLine().setWidth(LINE_THICKNESS);
			_rline.getLine().setColor(SLIDER_REFLINE_COLOR);
		}

		// Forcing a redraw event on the X axis makes the moved reference line appear at once.
		Axes axis = (Axes) _baseElementComponent
				.getAxis(RoleInterface.ROLE_X);
		axis.setFireEvent(true);
		axis.fireRedrawEvent(new RedrawEvent(axis));
		updatePDF_CDF(newval);
		this.repaint();
	}

	/**
	 * Skipped while populateData is still running setupData, because _histogramData is then being
	 * rebuilt; populateData clears the flag and calls this method itself afterwards.
	 */
	private void setupDataModel() {
		if (_populating) {
			return;
		}
		Double low = null;
		Double high = null;
		_baseElementComponent
				.setTitle(
						1,
						rb
								.getString("OlapSilkHistogramPrompt.scatterTitle.txt"));
		// Builds a fresh three-column model each time; the columns must stay in the order profit,
		// CDF, PDF, because updatePDF_CDF reads them by position 0, 1 and 2.
		SgDataModel dm = new SgDataModel();

		// Column 1 - X axis
		dm.addVars(PROFIT_IDX, 1, "Numeric Variable");
		dm.setVarName(PROFIT_IDX, PROFIT);
		dm.setVarLabel(PROFIT_IDX, PROFIT.toUpperCase());
		dm.setVarFormat(PROFIT_IDX, SASFormat.getInstance(rb
				.getString("OlapSilkHistogramPrompt.defaultXVarFormat.sasmacro")));

		// Column 2 - CDF
		dm.addVars(CDF_IDX, 1, "Numeric Variable");
		dm.setVarName(CDF_IDX, CDF);
		dm.setVarLabel(CDF_IDX, CDF.toUpperCase());
		dm.setVarFormat(CDF_IDX, FORMAT);

		// Column 3 - Y axis
		dm.addVars(PDF_IDX, 1, "Numeric Variable");
		dm.setVarName(PDF_IDX, PDF);
		dm.setVarLabel(PDF_IDX, PDF.toUpperCase());
		dm.setVarFormat(PDF_IDX, FORMAT);

		CardLayout cl = (CardLayout) _scatterCard.getLayout();
		// A non-empty map means setupData found a matching row. The else branch shows the no-data
		// card and resets every readout.
		if (_histogramData.size() > 0) {
			// Re-arms the no-data dialog so it shows once the next time an empty result follows.
			_showemptyMsg = true;
			String format = null;

			// Optional per-column format overrides are read from keys such as "profit,format".
			// Without them the defaults set above remain.
			if (this._histogramData.containsKey(PROFIT + "," + FORMAT)) {
				format = (String) _histogramData
						.get(PROFIT + "," + FORMAT);
				dm.setVarFormat(PROFIT_IDX, SASFormat.getInstance(format));
			}

			if (_histogramData.containsKey(CDF + "," + FORMAT)) {
				format = (String) _histogramData
						.get(CDF + "," + FORMAT);
				dm.setVarFormat(CDF_IDX, SASFormat.getInstance(format));
			}

			if ((_histogramData.containsKey(PDF + "," + FORMAT))) {
				format = (String) _histogramData
						.get(PDF + "," + FORMAT);
				dm.setVarFormat(PDF_IDX, SASFormat.getInstance(format));
			}

			int size = ((Integer) _histogramData.get(NUMBEROFITEMS))
					.intValue();
			Double val = null;
			// Map keys are numbered from 1 ("profit1", "cdf1", ...), while model rows start at 0.
			// The loop also tracks the smallest and largest profit for the slider range and the
			// VaR bounds check.
			for (int i = 0; i < size; i++) {
				if (dm.getNumObs() <= i) {
					dm.addObs(i, 1);
				}
				val = (Double) _histogramData.get(PROFIT + (i + 1));
				dm
						.setValue(PROFIT_IDX, i, val);
				if (low == null || val < low)
					low = val;
				if (high == null || val > high)
					high = val;

				val = (Double) _histogramData.get(CDF + (i + 1));
				dm.setValue(CDF_IDX, i, val);

				val = (Double) _histogramData.get(PDF + (i + 1));
				dm.setValue(PDF_IDX, i, val);

			}

			// Drop the slider reference line of the previous data model
			_referenceLine = null;
			_rline = null;
			_baseElementComponent.setDataSource(dm);
			// Records every model given to the chart so dispose can detach each one.
			_dataToDetatch.put(dm, null);
			LinePlotElement sci = (LinePlotElement) ((com.ralnoro.graphics.silk.base.BaseElement[]) _baseElementComponent
					.getCharts())[0];
			_baseElementComponent.setRole(PROFIT, RoleInterface.ROLE_X);
			_baseElementComponent.setRole(PDF, RoleInterface.ROLE_Y);
			sci
					.setMarkerShape(new Integer(16));

			// The line plot's legend is hidden when the chart provides one.
			if (((RenderInterface) _baseElementComponent.getLegend("Lines")) != null)
				((RenderInterface) _baseElementComponent.getLegend("Lines"))
						.setVisible(false);
			_slider.setEnabled(true);
			long h = high.longValue();
			long l = low.longValue();

			// Compute slider scale factor
			_sliderOffset = 1;
			// Scales profit down by powers of ten until both ends fit in an int, with the scale
			// factor capped at 1e9. For example, high 5,000,000,000 exceeds Integer.MAX_VALUE at
			// offset 1 but 500,000,000 fits at offset 10, so the loop stops at 10.
			while ((_sliderOffset < 1e9) // we don't want to scale by more than 1 billion
					&& (((l / _sliderOffset) < Integer.MIN_VALUE) || ((h / _sliderOffset) > Integer.MAX_VALUE))) {
				_sliderOffset *= 10;
			}

			// l / _sliderOffset is long division and truncates toward zero before ceil or floor
			// see it, so lowInt and highInt are the truncated quotients.
			int lowInt = new Double(Math.ceil(l / _sliderOffset)).intValue();
			int highInt = new Double(Math.floor(h / _sliderOffset)).intValue();

			// Make sure axis endpoints are at least as wide as [lowInt,
			// highInt] interval
			Double axisLeft = (Double) dm.getValue(PROFIT_IDX, 0);
			if ((lowInt * _sliderOffset) < axisLeft.longValue()) {
				axisLeft = new Double(lowInt * _sliderOffset);
			}

			Double axisRight = (Double) dm.getValue(PROFIT_IDX, dm.getNumObs() - 1);
			if ((highInt * _sliderOffset) > axisRight.longValue()) {
				axisRight = new Double(highInt * _sliderOffset);
			}

			_baseElementComponent.getAxis(RoleInterface.ROLE_X)
					.setAxis(axisLeft, axisRight, -1, -1, null, new Boolean(false), null);
			_baseElementComponent.getAxis(RoleInterface.ROLE_Y).setLabel((String) null);
			_baseElementComponent.getAxis(RoleInterface.ROLE_X).setLabel((String) null);
			_baseElementComponent.getAxis(RoleInterface.ROLE_Y).setMajorTicks(
					new Boolean(false));
			_baseElementComponent.getAxis(RoleInterface.ROLE_Y).setValues(
					new Boolean(false));
			// The Y-axis values setting is applied again after applyPropertyChanges, so that the
			// apply call does not turn the values back on.
			_baseElementComponent.applyPropertyChanges();
			_baseElementComponent.getAxis(RoleInterface.ROLE_Y).setValues(
					new Boolean(false));

			// Add var_l, var, var_u ReferenceLines

			_var = (Double) _histogramData.get(VAR);
			// A VaR value outside [low, high] would sit off the visible axis, so it is dropped
			// both here and from the map. doPrint then leaves the VaR out of its subtitle.
			if ((_var != null && (_var > high || _var < low))) {
				_var = null;
				_histogramData.remove(VAR);
			}

			_varU = (Double) _histogramData.get(VARU);
			if ((_varU != null && (_varU > high || _varU < low))) {
				_varU = null;
				_histogramData.remove(VARU);
			}

			_varL = (Double) _histogramData.get(VARL);
			if ((_varL != null && (_varL > high || _varL < low))) {
				_varL = null;
				_histogramData.remove(VARL);
			}

			// handleRefLInes removes all X-axis reference lines before adding the VaR lines. This
			// is why the slider line fields were cleared above, and why syncSliderWithScatter runs
			// after this call.
			handleRefLInes(_varL, _var, _varU);
			// When a result has no case or date value, that detail row is removed once, guarded by
			// its flag. This class never adds a removed row back.
			if (_histogramData.containsKey(SIMCASE)) {
				_simCase.setText(((String) _histogramData.get(SIMCASE)).trim());
			} else if (!_simCaseRemoved) {
				_detailPanel.remove(_simCase);
				_detailPanel.remove(_simCaseLabel);
				_detailPanel.validate();
				_detailPanel.repaint();
				_simCaseRemoved = true;
			}
			if (_histogramData.containsKey(DATE)) {
				_simDate.setText(((String) _histogramData.get(DATE)).trim());
			} else if (!_simDateRemoved) {
				_detailPanel.remove(_simDate);
				_detailPanel.remove(_simDateLabel);
				_detailPanel.validate();
				_detailPanel.repaint();
				_simDateRemoved = true;
			}

			// Setting the range before the value keeps setValue from being clamped to the old
			// range.
			_slider.setMinimum(lowInt);
			_slider.setMaximum(highInt);

			// Fallback start position: with h 100, l -50 and offset 1, it gives 100 - 150/2 = 25,
			// the middle of [-50, 100].
			int mid = new Double(Math.round(h - ((Math.abs(h) + Math.abs(l)) / 2))
					/ _sliderOffset).intValue();
			// The slider starts on the VaR when one is available; for example, VaR 1234 at offset
			// 10 gives position 123.
			if (_var != null && !_var.isNaN()) {
				_slider.setValue(new Double(_var.doubleValue() / _sliderOffset).intValue());
			} else {
				_slider.setValue(mid);
			}

			cl.show(_scatterCard, SCATTER);

			if (_printButton != null) {
				_printButton.setEnabled(true);
			}
			// Called explicitly because setValue fires no change event when the value is already
			// the same, and the slider line has to be created for the new model.
			syncSliderWithScatter();
		} else {
			// An empty model still replaces the old one, so that updatePDF_CDF and
			// syncSliderWithScatter see zero observations and stop early.
			_baseElementComponent.setDataSource(dm);
			_dataToDetatch.put(dm, null);
			_baseElementComponent.getChart(null);
			_baseElementComponent.setRole(PROFIT, RoleInterface.ROLE_X);
			_baseElementComponent.setRole(PDF, RoleInterface.ROLE_Y);
			((RenderInterface) _baseElementComponent.getLegend("Lines"))
					.setVisible(false);
			_baseElementComponent.getAxis(RoleInterface.ROLE_Y).setLabel((String) null);
			_baseElementComponent.getAxis(RoleInterface.ROLE_X).setLabel((String) null);
			_baseElementComponent.getAxis(RoleInterface.ROLE_Y).setMajorTicks(
					new Boolean(false));
			_baseElementComponent.getAxis(RoleInterface.ROLE_Y).setValues(
					new Boolean(false));
			_baseElementComponent.applyPropertyChanges();
			_baseElementComponent.getAxis(RoleInterface.ROLE_Y).setValues(
					new Boolean(false));

			// Clears the VaR and slider lines left by the previous data.
			_baseElementComponent.getAxis(RoleInterface.ROLE_X)
					.removeAllReferenceLines();

			Axes axis = (Axes) _baseElementComponent
					.getAxis(RoleInterface.ROLE_X);
			axis.setFireEvent(true);
			axis.fireRedrawEvent(new RedrawEvent(axis));
			cl.show(_scatterCard, NOSCATTER);

			if (_printButton != null) {
				_printButton.setEnabled(false);
			}

			_slider.setEnabled(false);
			this._pdf.setText(INVALID_VALUE);
			this._cdf.setText(INVALID_VALUE);
			this._xVarValue.setText(INVALID_VALUE);
			this._simCase.setText(INVALID_VALUE);
			this._simDate.setText(INVALID_VALUE);
			this._simulationPart.setText(INVALID_VALUE);
			// Shows the no-data dialog only on the first empty result after data, or before any
			// data; the flag is cleared right after.
			if (this._showemptyMsg) {
				UIUtilities.showMessageDialog(this.getParent(), rb
						.getString("SilkHistogramPanel.NoDensData.txt"));
			}
			this._showemptyMsg = false;
		}
		_baseElementComponent.applyPropertyChanges();
		_baseElementComponent.repaint();
	}

	/**
	 * Finds the model points on either side of the slider value and interpolates linearly between
	 * them. profit_before keeps the last point below val, and profit_after the first point above
	 * it, where the loop breaks; the early break means the points are taken as ascending by
	 * profit. Example: profits 10, 20, 30 with PDF 0.1, 0.3, 0.5 and val 25 give before 20, after
	 * 30, and a PDF of 0.5 + 0.02 × (25 - 30) = 0.4.
	 */
	private void updatePDF_CDF(long val) {
		Long profit = null;
		try {
			profit = new Long(val);
		} catch (NumberFormatException nfe) {
			profit = null;
			_pdf.setText(INVALID_VALUE);
			_cdf.setText(INVALID_VALUE);
		}
		if (profit != null) {
			Double profit_before = null;
			Double profit_after = null;
			Double pdf_before = null;
			Double pdf_after = null;
			Double cdf_before = null;
			Double cdf_after = null;
			SgDataModel model = (SgDataModel) _baseElementComponent
					.getDataSource();

			for (int i = 0; i < model.getNumObs(); i++) {
				Double sgVal = (Double) model
						.getValue(0, i);
				Double cdf = (Double) model
						.getValue(1, i);
				Double pdf = (Double) model
						.getValue(2, i);

				if (profit_before == null || sgVal.longValue() < profit) {
					profit_before = sgVal;
					cdf_before = cdf;
					pdf_before = pdf;
				}
				// When a point equals val, both sides can settle on the same row: the later
				// assignment wins, and the loop goes on until a strictly greater point appears.
				if (profit_after == null || sgVal.longValue() >= profit) {
					profit_after = sgVal;
					cdf_after = cdf;
					pdf_after = pdf;
				}
				if (sgVal.longValue() > profit) {
					break;
				}
			}

			// pdf_0 = pdf_after + [(pdf_after - pdf_before) / (profit_after -
			// profit_before)] * (profit - profit_after)
			double pdf_0 = pdf_after
					+ (((pdf_after - pdf_before) / (profit_after - profit_before)) * (profit - profit_after));
			_pdf.setText(_yVarFormat.format(new Double(pdf_0)).trim());

			// cdf_0 = cdf_after + [(cdf_after - cdf_before) / (profit_after -
			// profit_before)] * (profit - profit_after)
			double cdf_0 = cdf_after
					+ (((cdf_after - cdf_before) / (profit_after - profit_before)) * (profit - profit_after));
			_cdf.setText(_yVarFormat.format(new Double(cdf_0)).trim());
		}
	}

	/**
	 * outputVariables and variableValues are parallel vectors; setupData reads horizon, var and
	 * category from them by the same index.
	 */
	public void populateData(OLAPDataSetInterface datasetInterface,
			TupleElementInterface[] tuples, String cubename, String ccvValues,
			Vector outputVariables, Vector variableValues) {

		_outputVariables = outputVariables;
		_variableValues = variableValues;
		// Blocks setupDataModel while the map is being rebuilt; the flag is cleared just before
		// the single explicit rebuild below.
		_populating = true;

		JInternalFrame jf = (JInternalFrame) SwingUtilities
				.getAncestorOfClass(JInternalFrame.class, OlapSilkHistogramPanel.this);

		if (jf != null) {
			// The frame title includes the ccvValues label when one is given. If formatting throws
			// a NullPointerException, the title stays as it was.
			if (ccvValues == null) {
				jf.setTitle(rb
						.getString("OlapSilkHistogramPrompt.title.txt"));
			} else {
				Object[] args = {ccvValues};

				try {
					jf.setTitle(MessageFormat.format(
							rb
									.getString("OlapSilkHistogramPrompt.titleWithIM.fmt.txt"),
							args));
				} catch (NullPointerException npe) {
				}
			}

			// Kept for doPrint, which uses the frame title as the printout heading.
			_title = jf.getTitle();
		}

		setupData(datasetInterface, tuples);

		this._populating = false;
		setupDataModel();
		this.repaint();
	}
	/**
	 * Replaces all X-axis reference lines with up to three VaR markers, skipping any that are null
	 * or NaN. The lower and upper bounds are thin lines with their labels hidden, and the VaR
	 * itself is drawn at twice the width. The bounds' label text still carries the formatted
	 * value.
	 */
	private void handleRefLInes(Double varL, Double var, Double varU) {
		_baseElementComponent.getAxis(RoleInterface.ROLE_X)
				.removeAllReferenceLines();
		if (varL != null && !varL.isNaN()) {
			ReferenceLineInterface rline = _baseElementComponent.getAxis(RoleInterface.ROLE_X)
					.addReferenceLine(
							varL,
							rb
									.getString("OlapSilkHistogramPrompt.lowerVaR.txt")
									+ " "
									+ _xVarFormat.format(varL).trim());

			if (rline != null) {
				rline.getLine().setWidth(LINE_THICKNESS);
				rline.getLine().setColor(VAR_REFLINE_COLOR);
				rline.getLabel().setVisible(false);
				rline.getLabel().setFormat(_xVarFormat);
			}
		}

		if (var != null && !var.isNaN()) {
			ReferenceLineInterface rline = _baseElementComponent.getAxis(RoleInterface.ROLE_X)
					.addReferenceLine(
							var,
							rb
									.getString("OlapSilkHistogramPrompt.VaR.txt"));

			if (rline != null) {
				rline.getLine().setWidth(2 * LINE_THICKNESS);
				rline.getLine().setColor(VAR_REFLINE_COLOR);
			}
		}
		if (varU != null && !varU.isNaN()) {
			ReferenceLineInterface rline = _baseElementComponent.getAxis(RoleInterface.ROLE_X)
					.addReferenceLine(
							varU,
							rb
									.getString("OlapSilkHistogramPrompt.upperVaR.txt")
									+ " "
									+ _xVarFormat.format(varU).trim());
			if (rline != null) {
				rline.getLine().setWidth(LINE_THICKNESS);
				rline.getLine().setColor(VAR_REFLINE_COLOR);
				rline.getLabel().setVisible(false);
				rline.getLabel().setFormat(_xVarFormat);
			}
		}
		_baseElementComponent.applyPropertyChanges();
	}

	/**
	 * Adds the formatted VaR to the printed subtitle only when setupDataModel kept a VaR within
	 * the profit range; otherwise the frame title alone is used.
	 */
	public void doPrint() {
		if (_var != null && !_var.isNaN()) {

			Object[] args = {
					_title,
					_xVarFormat
							.format(_var).trim()};
			PrintUtilities
					.printComponent(
							OlapSilkHistogramPanel.this,
							MessageFormat
									.format(
											rb
													.getString("OlapSilkHistogramPrompt.printSubtitle.txt"),
											args));
		} else {
			PrintUtilities.printComponent(OlapSilkHistogramPanel.this, _title);
		}

	}

	/*
	 * Reads the detail row that matches the selected output variables and
	 * keeps its values in _histogramData.
	 */
	private void setupData(OLAPDataSetInterface olapDSInterface,
			TupleElementInterface[] tuples) {
		// Cleared first so that, if no row is read, setupDataModel finds an empty map and shows
		// the no-data card.
		this._histogramData.clear();
		ResultSet fsr = null;
		try {
					// Detail data is requested only when both the data set and the tuples are
					// present; an IllegalStateException is reported in a dialog and leaves fsr
					// null.
					if (olapDSInterface != null && tuples != null) {
						fsr = ShowDetail.getDetailData(olapDSInterface,
								tuples);
					}
		} catch (IllegalStateException ise) {
			String msg = rb
					.getString("OlapSilkHistogramPrompt.histogramDataError.fmt.txt");
			UIUtilities.showMessageDialog(this.getParent(), new JRiskException(new Exception(msg, ise)));
		}
		if (fsr == null) {
			return;
		}

		// Column names are stored in lower case so the lookups below can use the lower-case
		// constants whatever case the result set returns.
		HashMap columnIndexByName = new HashMap();
		int numColumns = 0;
		ResultSetMetaData rsmd = null;
		try {
			rsmd = fsr.getMetaData();
			numColumns = rsmd.getColumnCount();
		} catch (SQLException e) {
			UIUtilities.showMessageDialog(this.getParent(), new JRiskException(e));
			rsmd = null;
			numColumns = 0;
		}
		String horizonToMatch = null;
		String varToMatch = null;
		String categoryToMatch = null;
		// Picks the filter values for horizon, var and category out of the parallel vectors. An
		// output variable that is absent leaves its filter null, and a null filter matches every
		// row.
		Iterator itr = _outputVariables.iterator();
		String variable = null;
		int idx = 0;
		while (itr.hasNext()) {
			variable = (String) itr.next();
			if (variable.equalsIgnoreCase(HORIZON_VAR)) {
				horizonToMatch = (String) _variableValues.get(idx);
			}
			if (variable.equalsIgnoreCase(VAR_VAR)) {
				varToMatch = (String) _variableValues.get(idx);
			}
			if (variable.equalsIgnoreCase(CATEGORY_VAR)) {
				categoryToMatch = (String) _variableValues.get(idx);
			}
			idx++;
		}

		for (int i = 1; i <= numColumns; i++) {
			String colName = null;
			try {
				colName = rsmd.getColumnName(i);
				rsmd.getColumnTypeName(i);
			} catch (SQLException e) {
				colName = null;
			}
			columnIndexByName.put(colName.toLowerCase(), new Integer(i));
		}
		try {
			int rowWeNeed = -1;

			fsr.absolute(0);
			boolean shortCircuit = false;
			String simulationPart = null;
			String simCase = null;
			String date = null;
			int rowCount = 0;
			// A row matches when each non-null filter equals, ignoring case, the row's simulation
			// part, simulation case or date. rowWeNeed is overwritten on each match, so the last
			// matching row wins; for example, matches at rows 2 and 5 leave rowWeNeed at 5.
			while (fsr.next() && !shortCircuit) {
				rowCount++;
				simulationPart = null;
				simCase = null;
				date = null;
				// When the result set has no simulation-part column, the detail row for it is
				// removed once, guarded by its flag.
				if (columnIndexByName.containsKey(SIMPART)) {
					simulationPart = fsr.getString(
							((Integer) columnIndexByName.get(SIMPART))
									.intValue()).trim();
				} else if (!_simPartRemoved) {
					_detailPanel.remove(_simulationPart);
					_detailPanel.remove(_simPartLabel);
					_detailPanel.validate();
					_detailPanel.repaint();
					_simPartRemoved = true;
				}
				if (columnIndexByName.containsKey(SIMCASE)) {
					simCase = fsr.getString(
							((Integer) columnIndexByName.get(SIMCASE))
									.intValue()).trim();
				}
				if (columnIndexByName.containsKey(DATE)) {
					date = fsr.getString(
							((Integer) columnIndexByName.get(DATE)).intValue())
							.trim();
				}

				if (!((varToMatch != null && !varToMatch
						.equalsIgnoreCase(simulationPart))
						|| (categoryToMatch != null && !categoryToMatch
								.equalsIgnoreCase(simCase)) || (horizonToMatch != null && !horizonToMatch
						.equalsIgnoreCase(date)))) {
					rowWeNeed = rowCount;
				}
			}
			// Positions the cursor just before the chosen row so that the next() below lands on
			// it.
			fsr.absolute(rowWeNeed - 1);
			if (rowWeNeed > -1) {
				fsr.next();
				simulationPart = "";
				if (columnIndexByName.containsKey(SIMPART)) {
					simulationPart = fsr.getString(
							((Integer) columnIndexByName.get(SIMPART))
									.intValue()).trim();
				}
				_simulationPart.setText(simulationPart.trim());

				// find the number of items
				int numberOfItems = 1, i = 1;
				// Counts the contiguous columns profit1, profit2, ... up to profit1023; a gap
				// stops the count. With no profit1 column the count stays at 1.
				while (i < 1024 && columnIndexByName.containsKey(PROFIT + i)) {
					numberOfItems = i;
					i++;
				}
				_histogramData.put(NUMBEROFITEMS, new Integer(numberOfItems));

				// VaR values pass through correctValue, so commas are stripped and a "." cell
				// becomes null.
				_histogramData.put(VAR, correctValue(fsr
						.getString(((Integer) columnIndexByName.get(VAR))
								.intValue())));

				_histogramData.put(VARL, correctValue(fsr
						.getString(((Integer) columnIndexByName.get(VARL))
								.intValue())));

				_histogramData.put(VARU, correctValue(fsr
						.getString(((Integer) columnIndexByName.get(VARU))
								.intValue())));
				if (columnIndexByName.containsKey(SIMCASE)) {
					_histogramData.put(SIMCASE, fsr
							.getString(((Integer) columnIndexByName
									.get(SIMCASE)).intValue()));
				}
				if (columnIndexByName.containsKey(DATE)) {
					_histogramData.put(DATE, fsr.getString(((Integer) columnIndexByName
							.get(DATE)).intValue()));
				}
				// Every point needs profit, cdf and pdf columns for the same index. A cell that
				// does not parse as a number is stored as NaN.
				for (i = 1; i <= numberOfItems; i++) {

					try {
						_histogramData.put(PROFIT + i, new Double(fsr
								.getString(((Integer) columnIndexByName
										.get(PROFIT + i)).intValue())));
					} catch (NumberFormatException nfe) {
						_histogramData.put(PROFIT + i, new Double(
								Double.NaN));
					}

					try {
						_histogramData.put(CDF + i, new Double(fsr
								.getString(((Integer) columnIndexByName
										.get(CDF + i)).intValue())));
					} catch (NumberFormatException nfe) {
						_histogramData.put(CDF + i, new Double(
								Double.NaN));
					}

					try {
						_histogramData.put(PDF + i, new Double(fsr
								.getString(((Integer) columnIndexByName
										.get(PDF + i)).intValue())));
					} catch (NumberFormatException nfe) {
						_histogramData.put(PDF + i, new Double(
								Double.NaN));
					}

				}// end for loop

			}// end if

		} catch (SQLException se) {
			UIUtilities.showMessageDialog(this.getParent(), new JRiskException(se));
		}
		// The result set is closed after both a successful read and a reported SQL error.
		try {
			fsr.close();
		} catch (SQLException e) {
			UIUtilities.showMessageDialog(this.getParent(), new JRiskException(e));
		}
	}

	/**
	 * Turns a text cell into a Double by dropping commas, so "1,234.5" gives 1234.5. A null input,
	 * a lone ".", or text that still does not parse gives null.
	 */
	private Double correctValue(String val) {
		Double retval = null;

		if (val != null && !val.trim().equals(".")) {
			String retstr = "";

			StringTokenizer strTok = new StringTokenizer(val, ",");
			while (strTok.hasMoreTokens()) {
				String tmpTok = strTok.nextToken();

				retstr += tmpTok;
			}

			try {
				retval = new Double(retstr);
			} catch (NumberFormatException nfe) {
				retval = null;
			}
		}
		return retval;
	}

	/**
	 * Stores value under varIndex in the inner map for key, creating that inner map on first use;
	 * a repeated varIndex overwrites the earlier value.
	 */
	private void addValueToVariableList(HashMap variableLists, String key,
			Number value, Integer varIndex) {

		if (!variableLists.containsKey(key)) {
			variableLists.put(key, new HashMap());
		}

		HashMap values = (HashMap) variableLists.get(key);

		values.put(varIndex, value);

	}

	/**
	 * Returns the elements of column tuple col from axis 0, followed by the elements of row tuple
	 * row when exactly one row axis exists. For example, 2 column elements and 3 row elements give
	 * an array of 5, with the column elements first.
	 */
	public static TupleElementInterface[] getTuples(OLAPDataSetInterface ods,
			int row, int col) throws OLAPException {
		TupleElementInterface[] retval = new TupleElementInterface[0];

		// Get the tuples for a specific row/column position within a cell
		// set
		TupleElementInterface[] columnElements = new TupleElementInterface[0];
		TupleElementInterface[] rowElements = new TupleElementInterface[0];

		com.ralnoro.storage.olap.AxisInterface columnAxis = ods.getResultSetMetadata().getAxis(0);

		columnElements = columnAxis.getTuple(col).getElements(0, -1);

		if (ods
				.getResultSetMetadata()
				.getAxes(1, 1).length == 1) {
			com.ralnoro.storage.olap.AxisInterface rowAxis = ods.getResultSetMetadata().getAxes(1, 1)[0];

			rowElements = rowAxis.getTuple(row).getElements(0, -1);

		}

		retval = new TupleElementInterface[columnElements.length
				+ rowElements.length];

		for (int i = 0; i < columnElements.length; i++) {
			retval[i] = columnElements[i];
		}

		for (int i = columnElements.length; i < columnElements.length
				+ rowElements.length; i++) {
			retval[i] = rowElements[i - columnElements.length];
		}

		return retval;
	}

	/**
	 * Returns the text of the first columnDims.size() elements of column tuple col, one element
	 * per dimension in axis order.
	 */
	public static Vector getHeaderValues(OLAPDataSetInterface ods, int row,
			int col, Vector columnDims) throws OLAPException {
		Vector retval = new Vector();

		// Get the tuples for a specific row/column position within a cell
		// set
		com.ralnoro.storage.olap.AxisInterface columnAxis = ods.getResultSetMetadata().getAxis(0);

		for (int i = 0; i < columnDims.size(); i++) {
			TupleElementInterface columnVal = columnAxis.getTuple(col).getElements(i,
					1)[0];
			retval.add(columnVal.toString());
		}

		return retval;
	}

	/**
	 * Joins the row tuple's elements with " / ", so two elements A and B give "A / B". With no
	 * single row axis the result is the empty string.
	 */
	public static String getCCVLabel(OLAPDataSetInterface ods, int row)
			throws OLAPException {
		String retval = "";

		// Get the tuples for a specific row/column position within a cell
		// set
		TupleElementInterface[] rowElements = new TupleElementInterface[0];

		ods.getResultSetMetadata().getAxis(0);

		if (ods
				.getResultSetMetadata()
				.getAxes(1, 1).length == 1) {
			com.ralnoro.storage.olap.AxisInterface rowAxis = ods.getResultSetMetadata().getAxes(1, 1)[0];

			rowElements = rowAxis.getTuple(row).getElements(0, -1);

		}

		for (int i = 0; i < rowElements.length; i++) {
			if (i > 0) {
				retval += " / ";
			}
			retval += rowElements[i].toString();
		}

		return retval;
	}

	/**
	 * Makes the chart's left and right margins equal to the larger of the two, then inset the
	 * slider by about their average so its track spans the plot area. For example, left 40 and
	 * right 30 both become 40, sliderborder is 80/2 - 5 = 35, and the slider gets insets of 45 on
	 * the left and 43 on the right.
	 */
	public void adjustSliderSize() {
		// The slider should start and end where the silk chart does.
		Insets insets = _baseElementComponent.getOuterMargin();

		if (insets.left > insets.right) {
			insets.right = insets.left;
		} else {
			insets.left = insets.right;
		}
		// The division is integer division before Math.round, and the result is clamped at 0 for
		// very narrow margins.
		int sliderborder = Math.round((insets.right + insets.left) / 2) - 5;
		if (sliderborder < 0) {
			sliderborder = 0;
		}
		// The slider is rebuilt rather than resized: getNewSlider copies range, value and enabled
		// state, and the new slider goes back into grid row 1.
		remove(_slider);
		getNewSlider();

		add(
				_slider,
				UIUtilities.setCons(0, 1, 2, 1, 1.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, sliderborder + 5
								+ 5, 0, sliderborder
								+ 5 + 3)));
		_baseElementComponent.setOuterMargin(insets);

		validate();
		repaint();
	}

	/**
	 * Disposes the chart, then detaches every data model recorded in _dataToDetatch, ignoring any
	 * failures. Both fields are then null, so the panel cannot be populated again after this call.
	 */
	public void dispose() {
		if (_baseElementComponent != null) {
			_baseElementComponent.dispose();
			_baseElementComponent = null;
		}
		if (_dataToDetatch != null) {
			Iterator itr = _dataToDetatch.keySet().iterator();
			itr = _dataToDetatch.keySet().iterator();
			while (itr.hasNext()) {
				try {
					GraphUtilities.detachFromDataModel(itr.next());
				} catch (Exception e) {
					// ignore
				}
			}
			this._dataToDetatch.clear();
			_dataToDetatch = null;
		}
	}

	private static final ResourceBundle rb = ResourceManager.getResourceBundle(OlapSilkHistogramPanel.class);
	/**
	 * Used as a set of every SgDataModel given to the chart; the values are always null.
	 */
	private HashMap _dataToDetatch = new HashMap(); 
	private String _title = "";
	private AbstractButton _printButton = null;
	private GridBagConstraints _densityConstraints = null;
	private JPanel _densityPanel = new JPanel(new GridBagLayout());
	private JLabel _densityLabel;

	private BaseElementComponent _baseElementComponent = null;

	private JSlider _slider = null;
	private JTextField _xVarValue = null;
	private JTextField _cdf = null;
	private JTextField _pdf = null;
	private Long _referenceLine = null; // current reference line position
	private final static String HORIZON_VAR = "horizon"; // horizon varname
	private final static String VAR_VAR = "var"; // var varname
	private final static String CATEGORY_VAR = "category"; // category varname
	private final static int PROFIT_IDX = 0;
	private final static int CDF_IDX = 1;
	private final static int PDF_IDX = 2;
	private final static String INVALID_VALUE = rb.getString("OlapSilkHistogramPrompt.invalidValue.txt");
	private final static String SIMCASE = "simulationcase"; // simulation_case
	private final static String DATE = "_date_"; // _date_
	private final static String FORMAT = "format";
	private final static String PROFIT = "profit";
	private final static String CDF = "cdf";
	private final static String PDF = "pdf";
	private final static String VAR = "var";
	private final static String VARU = "var_u";
	private final static String VARL = "var_l";
	private final static String SIMPART = "simulationpart";
	private final static String NUMBEROFITEMS = "numberofitems";

	/**
	 * Keys are lower-case column names, numbered per point ("profit1", "cdf1", "pdf1"), together
	 * with "numberofitems", the VaR keys, and the optional case, date and format entries.
	 */
	private HashMap _histogramData = new HashMap(); // SourceData for char

	private boolean _populating = false; // true if poulateData is being called

	private JPanel _sliderPanel = null;

	/**
	 * Always a power of ten between 1 and 1e9, set again for each data load in setupDataModel.
	 */
	private long _sliderOffset = 1; // Translates from slider (int) to scatter
	// (long) and visa-versa.

	private JTextField _simulationPart = null;
	private JTextField _simDate = null;
	private JTextField _simCase = null;

	private Double _varU = null;
	private Double _var = null;
	private Double _varL = null;

	// All the graphics components
	private JPanel _scatterCard = null;
	private static final String SCATTER = "Scatter";
	private static final String NOSCATTER = "NoScatter";

	/**
	 * The formats, colours and line width are static, so every panel shares them.
	 */
	private static int LINE_THICKNESS = 1;
	private static SASFormats _xVarFormat = SASFormats.getInstance(rb
			.getString("OlapSilkHistogramPrompt.defaultXVarFormat.sasmacro"));
	private static SASFormats _yVarFormat = SASFormats.getInstance(rb
			.getString("OlapSilkHistogramPrompt.defaultYVarFormat.sasmacro"));
	private static java.awt.Color SLIDER_REFLINE_COLOR = java.awt.Color.BLACK;
	private static java.awt.Color VAR_REFLINE_COLOR = java.awt.Color.red;

	/**
	 * The slider's reference line found on the X axis; it is null until syncSliderWithScatter
	 * looks it up after each new data model.
	 */
	private ReferenceLineInterface _rline = null;
	private JPanel _detailPanel = null;
	private JLabel _simCaseLabel = null;
	private JLabel _simDateLabel = null;
	private JLabel _simPartLabel = null;
	/**
	 * Set once a detail row has been removed, so that it is not removed again on a later load.
	 */
	private boolean _simCaseRemoved = false;
	private boolean _simDateRemoved = false;
	private boolean _simPartRemoved = false;
	private Vector _outputVariables = null;
	private Vector _variableValues = null;
	/**
	 * True when the no-data dialog may be shown; it is cleared after showing and set again when
	 * data arrives.
	 */
	private boolean _showemptyMsg = true;
}
