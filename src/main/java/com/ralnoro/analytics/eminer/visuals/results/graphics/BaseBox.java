package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.analytics.eminer.visuals.results.GraphView;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.BaseBoxComponent;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;

import javax.swing.JMenuBar;

/**
 * Implements a base box chart (BASE_BOX).
 */
public class BaseBox extends GraphView {
    /**
     * The chart reference. 
     */
    private BaseBoxComponent box;

    /**
     * Indicates that the chart can be saved.
     * @return A boolean value of true.
     */
    public boolean canSave() {
    	return true;
    }
        
    /**
     * Initializes the container.
     * @throws ResultViewException if there is a problem retrieving the variable information.
     */
    public void init() throws ResultViewException, Exception {
        super.init();
        // This chart reads its variables through getFrameVars rather than getVars.
        getFrameVars();

    	box = new BaseBoxComponent();
    	getBox(box);
    	
    	setLayout(new BorderLayout());
		add(box);

    }


    /**
     * Sends the component to the printer.
     */
    @Override
    public void print() {    	
    	// box is set only by init and cleared by term, so this assumes init has run and term has
    	// not.
    	Print.print(box);
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.eminer.visuals.results.GraphView#setupMenu(javax.swing.JMenuBar)
     */
    @Override
    protected void setupMenu(JMenuBar menu) {
    	
    	setupSaveMenu(menu);

    	// Before init, or after term, box is null and m_popup is left unchanged.
    	if (box != null) {
            m_popup = box.getPopupMenu();
    	}

    	setupEditMenu(menu, m_popup);

    }
    
    /**
     * Performs any necessary cleanup before the container is removed.
     */
    public void term() {
    	// Nulling box makes a later setupMenu skip the popup.
    	if (box != null) {
	    	remove(box);
	    	box.dispose();
	    	box = null;
    	}
    			
        super.term();

    }

}
