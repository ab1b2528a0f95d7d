/*
 * Shows a heat map in the view: init builds a HeatmapComponent, passes it to getHeatMap and places
 * it in the layout, print and setupMenu then work on that component, and term removes and disposes
 * it.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.results.GraphView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.HeatmapComponent;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;

import javax.swing.JMenuBar;

import org.apache.log4j.Logger;

public class HeatMap extends GraphView {
        private static Logger logger = Logger.getLogger(HeatMap.class);
        private HeatmapComponent	heat;

		@Override
        public boolean canSave() {
            return (true);
        }

        @Override
        public void init() throws ResultViewException, Exception {

        	super.init();

        	getFrameVars();
        	
        	heat = new HeatmapComponent();
        	getHeatMap(heat);
        	
            setLayout(new BorderLayout());
            // add without a constraint puts the component in the BorderLayout center, so it fills
            // the view.
            add(heat);
        }

        @Override
        public void print() {
            Print.print(heat); 
            
        }
        
	   
        @Override
        protected void setupMenu(final JMenuBar menu) {
            setupSaveMenu(menu);

            // The edit menu is built only after init has created the component; the save menu is
            // set up either way.
            if (heat != null) {
                m_popup = heat.getPopupMenu();
                logger.debug("heat: setupMenu: heat="+heat+"  m_popup ="+m_popup);
                setupEditMenu(menu, m_popup);
            }
        }
        
		@Override
        public void term() {
            if (heat != null) {
                remove(heat);
                heat.dispose();
                // Clearing the field makes a second term call skip the removal and dispose.
                heat = null;
            }
            super.term();
        }
}
