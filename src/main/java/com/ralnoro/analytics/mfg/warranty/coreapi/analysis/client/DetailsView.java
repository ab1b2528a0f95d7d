package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

/**
 * <CODE>DetailsView</CODE> is an analysis view for showing details.
 */
public class DetailsView extends AnalysisView{
	
	/**
	 * Adds no state of its own; every property comes from AnalysisView.
	 */
	private static final long serialVersionUID = 0x4040L;
	

}
