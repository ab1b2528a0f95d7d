package com.ralnoro.analytics.ets.tsx.analysis;

import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;

/**
 * Panel series analysis of a panel series as a whole.
 */
public interface PanelSeriesAnalysis extends UpdatableElement {

	
	// Accessors to generate as part of this composite analysis at a Panel series level
	public enum BYVECTORPLOT_ODS {
		/**
		 * A new constant needs a case in each helper below. Without one, getDescription returns ""
		 * and the array helpers return null.
		 */
		SERIES, SCALED, STACKED;

		/**
		 * Returns the constant's name text, e.g. SCALED gives "SCALED". getBYVECTORPLOTByName
		 * depends on this exact spelling. A null plot throws NullPointerException at the switch.
		 */
		public static String  getDescription(BYVECTORPLOT_ODS plot) {
			String s = "";
			switch (plot) {
			case SERIES:
				s = "SERIES";
				break;
			case SCALED:
				s = "SCALED";
				break;
			case STACKED:
				s = "STACKED";
				break;
			default:
				break;
			}
			return s;
		}
		
		/**
		 * Returns a new one-element array on each call, e.g. STACKED gives {"Stacked."}, so
		 * callers may change it freely. A null plot throws NullPointerException.
		 */
		public static String[] getODSGraphName(BYVECTORPLOT_ODS plot) {
			String[] s = null;
			switch (plot) {
			case SERIES:
				s = new String[] {"Series."};
				break;
			case SCALED:
				s = new String[] {"Scaled."};
				break;
			case STACKED:
				s = new String[] {"Stacked."};
				break;
			default:
				break;
			}
			return s;
		}
		
		/**
		 * Currently holds the same values as getODSGraphName; keep the two in step when a constant
		 * changes.
		 */
		public static String[] getODSGraphPlotDescription(BYVECTORPLOT_ODS plot) {
			String[] s = null;
			switch (plot) {
			case SERIES:
				s = new String[] {"Series."};
				break;
			case SCALED:
				s = new String[] {"Scaled."};
				break;
			case STACKED:
				s = new String[] {"Stacked."};
				break;
			default:
				break;
			}
			return s;
		}
		
		
		/**
		 * Reverses getDescription by exact, case-sensitive match. Null, "scaled" or an unknown
		 * name gives null rather than the exception valueOf would throw.
		 */
		public static BYVECTORPLOT_ODS getBYVECTORPLOTByName(String plotName) {
			BYVECTORPLOT_ODS plot = null;
			
			if (plotName != null) {
				if (plotName.equals("SERIES")) {
					plot = SERIES;
				} else  if (plotName.equals("SCALED")) {
					plot = SCALED;
				} else  if (plotName.equals("STACKED")) {
					plot = STACKED;
				}
			}
			
			return plot;
		}
		
	
	}
	
	/**
	 * Set the variable name to analyse, as a target for each panel
	 * @param VARName name of the variable
	 * @throws AnalysisException
	 */
	public void setVARName(String VARName) throws AnalysisException;

	/**
	 * Get the variable name to analyse for each each panel
	 * @return name of the variable
	 * @throws AnalysisException
	 */
	public String getVARName() throws AnalysisException;

	
    /**
     * Get the unique name of this Individual Panel Analysis 
     * @return get the unique name of this Analysis
     * @throws AnalysisException
     */
	public String getName() throws AnalysisException;

	
	/**
	 * Set which byVectorPlot.ODS graph should be generated from the results
	 * @param plot the plot to generate
	 */
	public void setBYVECTORPLOT_ODS(BYVECTORPLOT_ODS plot) throws AnalysisException;
	/**
	 * Get which byVectorPlot.ODS graph should be generated from the results
	 */
	public BYVECTORPLOT_ODS getBYVECTORPLOT_ODS () throws AnalysisException;

	
	/**
	 * Get element's parent analysis
	 * @return the parent top level series analysis
	 */
	public CompositePanelSeriesAnalysis getCompositePanelSeriesAnalysis() throws AnalysisException;
	
	
    /**
     * Open (and underlying dependencies)
     * 
     * @throws AnalysisException
     *             if problems are encountered
     */
    public void open() throws AnalysisException;    
    
	/**
	 * Close
	 * @throws AnalysisException if problems encountered
	 */
	public void close() throws AnalysisException;
	
	/**
	 * Save
	 * @throws AnalysisException if problems encountered
	 */
	public void save() throws AnalysisException;
	/**
	 * Get the state of this individual series analysis - if true then it has been saved back to it's series parent
	 * @return true if not been "close" 'ed since creation/opening
	 */
	public boolean isSaved() throws AnalysisException;
	
	/**
	 * Get the ODS results of the runs from the individual analyses
	 * @return set of byteArrays of pdf files
	 */
	public byte[][] getODSResults() throws AnalysisException;
	
	/**
	 * Generate analysis code
	 * @param onlyDatastep if only the data step is required of the full analysis
	 * @return code (from the data step to the final PROC)
	 */
	public String getCode(boolean onlyDatastep) throws AnalysisException;


}
