/*
 * Sets equalization types on a lattice component from paired per-slot settings, all within the
 * constructor; the object keeps no state. Both axes start at type 1. When eq_count is positive,
 * the first matching branch picks type 4 for a ROW and COLUMN pair, 2 for ROW alone, or 3 for
 * COLUMN alone. Each axis is changed only where its flag is "Y".
 */
package com.ralnoro.analytics.spkviewer.visuals;

import com.ralnoro.graphics.silk.LatticeComponent;

public class GraphAddEqualization {
	
	public GraphAddEqualization(LatticeComponent lattice, int eq_count, String axisvar_Array[], String eqvar_Array[], String setxvar_Array[], String setyvar_Array[]){
		
		// Both axes are reset first, so an axis stays at 1 when no branch or flag applies,
		// including any eq_count of zero or less.
		lattice.setXEqualizationType(1);
		lattice.setYEqualizationType(1);
		
		if(eq_count > 0){
			
			System.out.println("Setting equalization...");
			
			// Both slots must be equalized, one ROW and the other COLUMN, in either order. Every
			// array needs at least two entries, and the matching is exact and case-sensitive.
			if((axisvar_Array[0].equals("ROW") && eqvar_Array[0].equals("Y") && axisvar_Array[1].equals("COLUMN") && eqvar_Array[1].equals("Y")) || (axisvar_Array[0].equals("COLUMN") && eqvar_Array[0].equals("Y") && axisvar_Array[1].equals("ROW") && eqvar_Array[1].equals("Y"))){
				
				// In the combined case, index 0 or index 1 of setxvar_Array and setyvar_Array
				// decides both axes.
				if(setxvar_Array[0].equals("Y") || setxvar_Array[1].equals("Y")){
					lattice.setXEqualizationType(4);
					System.out.println("1.) ROW & COLUMN setting X... ");
				}
				if(setyvar_Array[0].equals("Y") || setyvar_Array[1].equals("Y")){
					lattice.setYEqualizationType(4);
					System.out.println("2.) Line ROW & COLUMN setting Y...");
				}
			}
			else if(axisvar_Array[0].equals("ROW") && eqvar_Array[0].equals("Y")){
				if(setxvar_Array[0].equals("Y")){
					lattice.setXEqualizationType(2);
					System.out.println("3.) ROW ONLY setting X... ");
				}
				if(setyvar_Array[0].equals("Y")){
					lattice.setYEqualizationType(2);
					System.out.println("4.) ROW ONLY setting Y... ");
				}
			}
			else if(axisvar_Array[1].equals("ROW") && eqvar_Array[1].equals("Y")){
				if(setxvar_Array[1].equals("Y")){
					lattice.setXEqualizationType(2);
					System.out.println("5.) ROW ONLY setting X...");
				}
				if(setyvar_Array[1].equals("Y")){
					lattice.setYEqualizationType(2);
					System.out.println("6.) ROW ONLY setting Y...  ");
				}
			}
			else if(axisvar_Array[0].equals("COLUMN") && eqvar_Array[0].equals("Y")){
				if(setxvar_Array[0].equals("Y")){
					lattice.setXEqualizationType(3);
					System.out.println("7.) COLUMN ONLY setting X... ");
				}
				if(setyvar_Array[0].equals("Y")){
					lattice.setYEqualizationType(3);
					System.out.println("8.) COLUMN ONLY setting Y... ");
				}
				
			}
			else if(axisvar_Array[1].equals("COLUMN") && eqvar_Array[1].equals("Y")){
				if(setxvar_Array[1].equals("Y")){
					lattice.setXEqualizationType(3);
					System.out.println("9.) COLUMN ONLY setting X... ");
				}
				if(setyvar_Array[1].equals("Y")){
					lattice.setYEqualizationType(3);
					System.out.println("10.) COLUMN ONLY setting Y...");
				}
			}
		}
	}

}
