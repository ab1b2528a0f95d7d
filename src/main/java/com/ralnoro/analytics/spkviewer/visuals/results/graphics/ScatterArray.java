/*
 * Restyles the chart that Scatter builds, after Scatter's init has run. Value labels are turned
 * off on both axes, and markers get a fixed size of 8 with no outlines. It depends on
 * scatterChart, which Scatter creates only when there are no BY variables.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.base.ScatterElement;

public class ScatterArray extends Scatter { 

        private com.ralnoro.graphics.silk.interfaces.AxisInterface ai;
	
        public boolean canSave() {
			return true;
		}
		
		public void init() throws ResultViewException,Exception {

            super.init();

            ai = scatterChart.getAxis("X" );
            ai.setValues( Boolean.FALSE );

            ai = scatterChart.getAxis("Y");
            ai.setValues( Boolean.FALSE );

            ScatterElement se = (ScatterElement) scatterChart.getChart( null );
            se.setAutoSizeMarkers(false);
            se.setMarkerSize(8);
            se.setMarkerOutlinesOn(false);

        } 

		/**
		 * scatterChart is nulled here before super.term, so Scatter.term does not dispose of it a
		 * second time.
		 */
		public void term() {
			if (scatterChart !=null) {
				this.remove(scatterChart);
				scatterChart.dispose();
			}
			scatterChart = null;
			ai = null;
			super.term();
		}
 }
