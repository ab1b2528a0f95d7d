/*
 * Specifies the option part of a cluster step. It covers the clustering method, input and outtree
 * datasets as libname-dataset pairs, print control, and the plots to request.
 */
package com.ralnoro.analytics.ets.tsx.code.cluster;

import com.ralnoro.analytics.ets.tsx.code.CodeGenerator;

public interface ClusterOptionsCodeGenerator extends CodeGenerator {

	public static enum ClusterMethod {
		AVERAGE, CENTROID, COMPLETE, DENSITY, EML, FLEXIBLE, MCQUITTY, MEDIAN, SINGLE, TWOSTAGE, WARD
	}

	public static enum Plot {
		ALL, NONE, CCC, PSEUDO, PSF, PST2;
	}

	public void setClusterMethod(ClusterMethod method);

	public void setData(String data_libname, String data_dataset);

	public void setOuttree(String outtree_libname, String outtree_dataset);

	/**
	 * Printing is controlled by two calls, setNoPrint and setPrint with a cluster count; the
	 * interface does not say which wins if both are called.
	 */
	public void setNoPrint();

	public void setPrint(int number_of_clusters);

	/**
	 * Takes an array, so several Plot values, including ALL or NONE, can be passed together.
	 */
	public void setPlots(Plot[] plots);
	
}
