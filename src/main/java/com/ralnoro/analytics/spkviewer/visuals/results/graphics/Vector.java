/*
 * Shows a VectorComponent as a result view. init reads the frame variables, lets getVector
 * configure a new component and places it in a BorderLayout. The component then serves print and
 * the edit menu until term disposes it and sets it to null.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.results.GraphView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.VectorComponent;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;

import javax.swing.JMenuBar;

import org.apache.log4j.Logger;

public class Vector extends GraphView {
    private static Logger logger = Logger.getLogger(Vector.class);
   	private VectorComponent vector;

    @Override
    public boolean canSave() {
		return true;
    }

    @Override
    public void init() throws ResultViewException, Exception { 
        super.init();
 
        getFrameVars();   
		vector = new VectorComponent();  
      	getVector(vector); 
        setLayout( new BorderLayout() );
        add(vector);
    }

    @Override
    public void print() {
        Print.print(vector);
    }

    @Override
    protected void setupMenu(JMenuBar menu) {
    	setupSaveMenu(menu);
		// vector is null before init and after term, and then only the save menu is set up.
		if (vector != null) {
			m_popup = vector.getPopupMenu();
			logger.debug("vector: setupMenu: vector="+vector+"  m_popup ="+ m_popup);			
			setupEditMenu(menu, m_popup);
		}
    }

	@Override
	public void term() {
		if (vector != null) 
		{
			// Nulled after disposal so a repeated term skips this block.
			remove(vector);
			vector.dispose();
			vector = null;
		}
		super.term();  
	}
}
