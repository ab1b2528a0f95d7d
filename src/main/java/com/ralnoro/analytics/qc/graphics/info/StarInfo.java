package com.ralnoro.analytics.qc.graphics.info;

	/*
	This class holds the star specifications
	for the display. The graphics are designed to
	do a circular star display for now. The
	vertex specifcations make up the rest.
	*/
	public class StarInfo {

		public int      type;				//0 = "percent_of_max"  N
		                            		//1 = "actual_value_data" N
		                            		//2 = "actual_value_user" N
		                            		//3 = "actual_plus_min"  N
		                            		//5 = "specification"    
			
			public double[]	circles;
			public double	specs;     
		
			/**
			 * Fixed at two entries, so writing index 2 or above throws
			 * ArrayIndexOutOfBoundsException.
			 */
			public double[] radius = new double[2];	
			public double   clipRadius;
			
			public int      labelType;  // 0 = none 1 = sides vertices 2 = values (see LabelInfo in scatter) 
			                          //to be implemented- need addiiional coord for placing in alternating quadrants
		
			
			
			public int    legendType;	 // 0 = none 1 = content 2 user defined
										//1 = target (coord of target vertex) or value (arbitrary future)
			public String legendLabel;   //user defined string for legend- do not alter as this might be legend text
						
			/**
			 * Degrees and radians are stored separately, so setting one does not update the other;
			 * for example, 90 degrees is about 1.5708 radians.
			 */
			public double  startDegrees;
			public double  startRadians;
			
			public boolean lineOut;
			public boolean outLine;		//kwarg on
			public boolean fill;    	//ifgm on
			public boolean fillOut;		//derived from var on
			
			public double  opacity;
			public double  overlapOpacity;
					
			public String	fillVar;     //from outbar, hbar....etc so in varblocks	
			public String	fillIndexVar;   //prebuild
			public String	outlineVar;     //from outbar, hbar....etc so in varblocks	
			public String	outlineIndexVar;   //prebuild
			
			public String	starHTMLVar;   //prebuild
			
			/**
			 * nVertex is not tied to vertex.length, so the two must be kept in step by hand.
			 */
			public VertexSpec[] vertex;
			public int nVertex;			
			
			public int    lineWidth;
			
			public boolean  outSpoke;		//var on
			public boolean  outFill;		//kwarg on
		
			
		
			/**
			 * This is an inner class, so each VertexSpec needs an enclosing StarInfo and is
			 * created with starInfo.new VertexSpec().
			 */
			public class VertexSpec{
				public String label;
				public String desc;		//lowercase/separate words  var
				public String value;   //non case-sensitive		// table 1 (numbers) 
				public String var;
			}
		
	};
