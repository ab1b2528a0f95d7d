/*
 * Fitted-model variant of ETSModelPanel that fixes the initial frame size at 860 by 598 and
 * supplies a fitted details panel.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals;

import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityConvertException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfunceditor.visuals.StatusBar;

public final class ETSModelFittedPanel extends ETSModelPanel {
	private static final int INITIAL_FRAME_WIDTH = 860;
	private static final int INITIAL_FRAME_HEIGHT = 598;

	public int getInitialHeight() {
		return INITIAL_FRAME_HEIGHT;
	}

	public int getInitialWidth() {
		return INITIAL_FRAME_WIDTH;
	}
	
	/**
	 * Built with defaults: no summary, nothing split, identity panel kept, no full code view, fit
	 * number -1.
	 */
	protected ETSModelDetailsPanel createDetailsPanel(){
		return new ETSModelFittedDetailsPanel();
	}

	public ETSModelFittedPanel(ETSSasCodeSummary function, StatusBar statusBar) throws FeEntityDetailsNotFoundException, FeEntityConvertException {
		super(function, statusBar);
	}



}
