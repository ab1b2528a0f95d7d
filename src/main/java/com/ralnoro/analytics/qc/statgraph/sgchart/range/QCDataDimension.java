/*
 * Extends the base dimension codes with five byte constants, 51 through 55; here they carry no
 * behavior beyond being distinct values.
 */
package com.ralnoro.analytics.qc.statgraph.sgchart.range;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataDimension;

public class QCDataDimension extends DataDimension
{
		public static final byte LCLLIMIT	  = +51;
		public static final byte CTLLIMIT	  = +52;
		public static final byte UCLLIMIT	  = +53;
		public static final byte SPOKECOLOR = +54;
		public static final byte SPOKELINE  = +55;
}
