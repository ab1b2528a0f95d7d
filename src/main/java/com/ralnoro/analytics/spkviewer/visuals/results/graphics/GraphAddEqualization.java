/*
 * Sets the X and Y equalization types on a LatticeComponent, doing all the work in a constructor,
 * from either boolean flags or parallel string arrays. Both constructors first reset both axes to
 * type 1 and change nothing further unless eq_count is positive. Row-and-column then gives type 4,
 * row only gives 2 and column only gives 3, with X and Y decided separately.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.graphics.silk.LatticeComponent;

/**
 * Set row, column, or row and column axis equalization on a lattice
 */

public class GraphAddEqualization {
    /**
     * Set equalization depending on the "variable"
     */
    public GraphAddEqualization (LatticeComponent lattice,
                                 int eq_count,
                                 boolean RowX,  boolean RowY,  boolean ColX, boolean ColY) {
       // Because of this reset, an eq_count of zero or less, or no matching flags, leaves both
       // axes at type 1.
       lattice.setXEqualizationType(1); //default
       lattice.setYEqualizationType(1);

       if (eq_count > 0) {
           System.out.println("GAE: Setting equalization...");

               // For each axis, having both flags wins over either one alone. For example, RowX
               // true with ColX false gives X type 2, while RowY and ColY both true give Y type 4.
               if (RowX && ColX) {
                   System.out.println("1.) ROW & COLUMN setting X... ");
                   lattice.setXEqualizationType(4);
               } else if (RowX) {
                    System.out.println("2.) ROW ONLY setting X... ");
                   lattice.setXEqualizationType(2);
               } else if (ColX) {
                   System.out.println("3.) COLUMN ONLY setting X... ");
                   lattice.setXEqualizationType(3);
               }

               if (RowY && ColY) {
                System.out.println("4.) ROW & COLUMN setting Y...");
                   lattice.setYEqualizationType(4);
               } else if (RowY) {
                   System.out.println("5.) ROW ONLY setting Y... ");
                   lattice.setYEqualizationType(2);
               } else if (ColY) {
                   System.out.println("6.) COLUMN ONLY setting Y... ");
                   lattice.setYEqualizationType(3);
              }
       }
    }

    /**
     * Each array holds two entries: index 0 and index 1 each describe one lattice axis. axisvar
     * names ROW or COLUMN, eqvar "Y" enables that entry, and setxvar and setyvar "Y" choose which
     * axes are equalized. All comparisons are case-sensitive, and the arrays need at least two
     * entries once eq_count is positive.
     */
    public GraphAddEqualization (LatticeComponent lattice,
                                 int eq_count,
                                 String[] axisvar_Array, String[] eqvar_Array, String[] setxvar_Array, String[] setyvar_Array) {
       lattice.setXEqualizationType(1); //default
       lattice.setYEqualizationType(1);

       if (eq_count > 0) {
          System.out.println("Setting equalization...");

          // The combined case, in either order, reads the X and Y set flags from both index 0 and
          // index 1, since the row and the column each have one.
          if ((axisvar_Array[0].equals("ROW") &&  eqvar_Array[0].equals("Y") &&
              axisvar_Array[1].equals("COLUMN") &&  eqvar_Array[1].equals("Y")) ||
              (axisvar_Array[0].equals("COLUMN") &&  eqvar_Array[0].equals("Y") &&
              axisvar_Array[1].equals("ROW") &&  eqvar_Array[1].equals("Y"))) {
             // In the combined case, either entry's flag is enough, so X gets type 4 if the row
             // entry or the column entry asks for it.
             if (setxvar_Array[0].equals("Y") || setxvar_Array[1].equals("Y")) {
                 lattice.setXEqualizationType(4);
                 System.out.println("1.) ROW & COLUMN setting X... ");
             }
             if (setyvar_Array[0].equals("Y") || setyvar_Array[1].equals("Y")) {
                 lattice.setYEqualizationType(4);
                 System.out.println("2.) ROW & COLUMN setting Y...");
             }
          }
          else if (axisvar_Array[0].equals("ROW") && eqvar_Array[0].equals("Y") ) {
             if (setxvar_Array[0].equals("Y")) {
                 lattice.setXEqualizationType(2);
                 System.out.println("3.) ROW ONLY setting X... ");
             }
             if (setyvar_Array[0].equals("Y")) {
                 lattice.setYEqualizationType(2);
                 System.out.println("4.) ROW ONLY setting Y... ");
             }
          }

          else if (axisvar_Array[1].equals("ROW") && eqvar_Array[1].equals("Y") ) {
             if (setxvar_Array[1].equals("Y")) {
                 lattice.setXEqualizationType(2);
                 System.out.println("5.) ROW ONLY setting X...");
             }
             if (setyvar_Array[1].equals("Y")) {
                 lattice.setYEqualizationType(2);
                 System.out.println("6.) ROW ONLY setting Y...  ");
             }
          }

          else if (axisvar_Array[0].equals("COLUMN") && eqvar_Array[0].equals("Y") ) {
             if (setxvar_Array[0].equals("Y")) {
                 lattice.setXEqualizationType(3);
                 System.out.println("7.) COLUMN ONLY setting X... ");
             }
             if (setyvar_Array[0].equals("Y")) {
                 lattice.setYEqualizationType(3);
                 System.out.println("8.) COLUMN ONLY setting Y... ");
             }
          }

          else if (axisvar_Array[1].equals("COLUMN") && eqvar_Array[1].equals("Y") ) {
             if (setxvar_Array[1].equals("Y")) {
                 lattice.setXEqualizationType(3);
                 System.out.println("9.) COLUMN ONLY setting X... ");
             }
             if (setyvar_Array[1].equals("Y")) {
                 lattice.setYEqualizationType(3);
                 System.out.println("10.) COLUMN ONLY setting Y...");
             }
          }
       }
    }
}
