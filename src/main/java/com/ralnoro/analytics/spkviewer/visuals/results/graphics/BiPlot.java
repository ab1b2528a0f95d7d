/*
 * Draws a biplot by combining two chart elements on one BaseElementComponent: a scatter element
 * set as its chart and a vector element added to it. init fills both elements from the variables
 * read by getVars, then fixes the scatter markers to a set shape and a size of 6 with auto-sizing
 * off. term disposes both elements before the container that holds them.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.results.GraphView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.ScatterElement;
import com.ralnoro.graphics.silk.base.VectorElement;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;

import javax.swing.JMenuBar;

import org.apache.log4j.Logger;

public class BiPlot extends GraphView {

	private static Logger logger = Logger.getLogger(BiPlot.class);
	private BaseElementComponent bec;
	private ScatterElement scatterChart;
	private VectorElement vChart;
	
	public boolean canSave() {
		return true;
	}

	public void init() throws ResultViewException, Exception {
		super.init();

		// setup chart
		getVars();

		logger.debug("BiPlot:  x_var=" + x_var + " y_var=" + y_var + " xto=" + xto + " yto=" + yto);

		bec = new BaseElementComponent();

		vChart = new VectorElement();
		getVector(vChart);
		
		scatterChart = new ScatterElement();
		getScatterChart(scatterChart);

		// setChart installs the scatter element first; addChart then puts the vector element
		// alongside it.
		bec.setChart(scatterChart);
		bec.addChart(vChart);

		// Marker settings are applied after getScatterChart, so they replace whatever marker setup
		// that call made.
		scatterChart.setMarkerShape(16);
		scatterChart.setAutoSizeMarkers(false);
		scatterChart.setMarkerSize(6);

		setLayout(new BorderLayout());
		add(bec);
	}

	public void print() {
		Print.print(bec);
	}

	protected void setupMenu(JMenuBar menu) {
		setupSaveMenu(menu);
		if (bec != null) {
			m_popup = bec.getPopupMenu();
			logger.debug("bec: setupMenu: bec=" + bec + "  m_popup ="
					+ m_popup);
			setupEditMenu(menu, m_popup);
		}
	}

	public void term() {
		// Child elements are disposed before bec itself is removed and disposed.
		if (scatterChart != null) {
			scatterChart.dispose();
			scatterChart = null;
		}
		if (vChart != null) {
			vChart.dispose();
			vChart = null;
		}
		if (bec != null) {
			remove(bec);
			bec.dispose();
			bec = null;
		}
		super.term();
	}
}
