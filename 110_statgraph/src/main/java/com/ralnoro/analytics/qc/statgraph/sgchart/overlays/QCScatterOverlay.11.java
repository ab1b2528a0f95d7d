package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.ler.LargestEmptyRectangle;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMap;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.text.SASFormat;
import java.util.HashMap;

public class QCScatterOverlay extends QCOverlay {
   /**
    * Any value other than 2 reverses the reading order in createPointCurveLabelVariables.
    */
   private int curveLabelPosition = 3;
   private Variable yvalueVar;
   private Variable baseVar;
   private NumericVectorVariable numericXVar;
   private Variable pointCurveLabelVar = null;
   private Variable pointCurveXVar = null;
   private Variable pointCurveYVar = null;
   private HashMap twoObservations = null;
   /**
    * A fraction of the axis output span, not a percentage: 0.05 is 5%.
    */
   static double MIN_DIST_PCT = 0.05;

   /**
    * Fills curveLabels, endX and endY per connect-by class and returns the class names. All three
    * arrays must have one slot per class. Returns null, touching nothing, when there is no
    * connect-by variable or it has no values. Numeric class values are trimmed, and missing class
    * or label values become the missing marker and "".
    */
   private String[] getCurveEndPoints(Variable connectBy, 
                                      StringVectorVariable curveLabelVar,
                                      String[] curveLabels,
                                      Object[] endX,
                                      Object[] endY,
                                      int curveLabelLocation) {

      if (connectBy == null || connectBy.getValueCount() == 0)
         return null;

      int classCount = curveLabels.length;

      String[] classes = new String[classCount];

      Variable xTemp;
      Variable xVar;

      if (numericX) {
         xTemp = new NumericVariable();
         ((NumericVariable)xTemp).connectFrom((NumericVariable)xvalueVar);

         xVar = new NumericVariable();
         ((NumericVariable)xVar).connectFrom((NumericVariable)xTemp);
      } else {
         xTemp = new StringVariable();
         ((StringVariable)xTemp).connectFrom((StringVariable)xvalueVar);

         xVar = new StringVariable();
         ((StringVariable)xVar).connectFrom((StringVariable)xTemp);
      }

      Variable yTemp;
      Variable yVar;

      if (numericY) {
         yTemp = new NumericVariable();
         ((NumericVariable)yTemp).connectFrom((NumericVariable)yvalueVar);

         yVar = new NumericVariable();
         ((NumericVariable)yVar).connectFrom((NumericVariable)yTemp);
      } else {
         yTemp = new StringVariable();
         ((StringVariable)yTemp).connectFrom((StringVariable)yvalueVar);

         yVar = new StringVariable();
         ((StringVariable)yVar).connectFrom((StringVariable)yTemp);
      }

      StringVariable labelTemp = new StringVariable();
      labelTemp.connectFrom(curveLabelVar);

      StringVariable labelVar = new StringVariable();
      labelVar.connectFrom(labelTemp);

      StringVariable classTemp = new StringVariable();

      StringVariable classVar  = new StringVariable();

      boolean numericClass = !(connectBy instanceof StringVariable);

      if (numericClass)
         classTemp.connectFrom((NumericVariable)connectBy);
      else 
         classTemp.connectFrom((StringVariable)connectBy);

      classVar.connectFrom(classTemp);

      // Sorting by x on the upstream copies first means the class sort below runs on x-ordered
      // rows. Non-numeric x keeps data order.
      if (numericX) {
         VariableProcessor processor = new VariableProcessor();

         processor.addVariable(xTemp);
         processor.addVariable(yTemp);
         processor.addVariable(labelTemp);
         processor.addVariable(classTemp);

         processor.setSort(xTemp, 1);

         xTemp.getValueCount();
      }

      VariableProcessor processor2 = new VariableProcessor();

      processor2.addVariable(xVar);
      processor2.addVariable(yVar);
      processor2.addVariable(labelVar);
      processor2.addVariable(classVar);

      processor2.setSort(classVar, 1);


      xVar.getValueCount();

      double ytolerance = 1e-6;
      // Values up to 1e-6 outside the axis range still count as in range. The range limits are
      // used only for numeric axes, so the 0 and 1 defaults for discrete axes never take part in a
      // test.
      double xtolerance = 1e-6;

      double minX = numericX ? ((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getInputMin() : 0;
      double maxX = numericX ? ((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getInputMax() : 1.0;

      double minY = numericY ? ((ContinuousRangeToNumericMap)yEncoder.getValueMap()).getInputMin() : 0; 
      double maxY = numericY ? ((ContinuousRangeToNumericMap)yEncoder.getValueMap()).getInputMax() : 1.0;  

      if (xEncoder.isReversed() && numericX) {
         double t = minX;
         minX = maxX;
         maxX = t;
      }

      if (yEncoder.isReversed() && numericY) {
         double t = minY;
         minY = maxY;
         maxY = t;
      }

      if (curveLabelLocation == 1) {

         int last = 0;

         for (int i = 1; i < classCount; i++) {

            // The first row of class i, minus one, is the last row of class i-1, so this loop
            // fills slot i-1. The last class is handled after the loop.
            int curr = classVar.getFirstOccurringValueIndex(i) - 1;

            try {
               classes[i - 1] = classVar.value.getValue(curr);
               if (numericClass)
                  classes[i - 1] = classes[i - 1].trim();
            } catch (MissingValueException mve) {
               classes[i - 1] = numericClass ? StatGraph.missingOption : StatGraph.missingCharacter;
            }

            try {
               // In this branch the label comes from the class's last row. In the other branch it
               // comes from the first row.
               curveLabels[i - 1] = labelVar.value.getValue(curr);
            } catch (MissingValueException mve) {
               curveLabels[i - 1] = "";
            }

            // Walks back from the class's last row to its first. The first row is taken even when
            // it is out of range or the only row. Rows with missing values are skipped, so if
            // every row is missing, endX and endY keep their old entries.
            for (int j = curr; j >= last; j--) {

               try {

                  // the first point of the curve is taken even when it is out of range
                  if (j > last) {
                     if ((numericX && ((NumericVariable)xVar).value.getValue(j) > (maxX + xtolerance)) ||
                         (numericX && ((NumericVariable)xVar).value.getValue(j) < (minX - xtolerance)))
                        continue;

                     if ((numericY && ((NumericVariable)yVar).value.getValue(j) > (maxY + ytolerance)) ||
                         (numericY && ((NumericVariable)yVar).value.getValue(j) < (minY - ytolerance)))
                        continue;
                  }

                  if (numericX)
                     endX[i - 1] = new Double(((NumericVariable)xVar).value.getValue(j));
                  else 
                     endX[i - 1] = ((StringVariable)xVar).value.getValue(j);

                  if (numericY)
                     endY[i - 1] = new Double(((NumericVariable)yVar).value.getValue(j));
                  else
                     endY[i - 1] = ((StringVariable)yVar).value.getValue(j);

                  break;

               } catch (MissingValueException mve) {}

            }

            last = curr + 1;

         }

         // The last class runs to the final row. This needs classCount of at least 1, or the index
         // below is -1 and throws.
         int curr = connectBy.getValueCount() - 1;

         try {
            classes[classCount - 1] = classVar.value.getValue(curr);
            if (numericClass)
               classes[classCount - 1] = classes[classCount - 1].trim();
         } catch (MissingValueException mve) {
            classes[classCount - 1] = numericClass ? StatGraph.missingOption : StatGraph.missingCharacter;
         }

         try {
            curveLabels[classCount - 1] = labelVar.value.getValue(curr);
         } catch (MissingValueException mve) {
            curveLabels[classCount - 1] = "";
         }

         for (int j = curr; j >= last; j--) {

            try {

               // the first point of the curve is taken even when it is out of range
               if (j > last) {
                  if ((numericX && ((NumericVariable)xVar).value.getValue(j) > (maxX + xtolerance)) ||
                      (numericX && ((NumericVariable)xVar).value.getValue(j) < (minX - xtolerance)))
                     continue;

                  if ((numericY && ((NumericVariable)yVar).value.getValue(j) > (maxY + ytolerance)) ||
                      (numericY && ((NumericVariable)yVar).value.getValue(j) < (minY - ytolerance)))
                     continue;
               }

               if (numericX)
                  endX[classCount - 1] = new Double(((NumericVariable)xVar).value.getValue(j));
               else
                  endX[classCount - 1] = ((StringVariable)xVar).value.getValue(j);

               if (numericY)
                  endY[classCount - 1] = new Double(((NumericVariable)yVar).value.getValue(j));
               else
                  endY[classCount - 1] = ((StringVariable)yVar).value.getValue(j);

               // Returns as soon as the last class has its point. The method's final return is
               // reached only when every row of that class is missing.
               return classes;

            } catch (MissingValueException mve) {}

         }

      } else {

         for (int i = 0; i < classCount; i++) {

            int last = classVar.getFirstOccurringValueIndex(i);
            int curr = i == classCount - 1 ? 
                       connectBy.getValueCount() - 1 : 
                       classVar.getFirstOccurringValueIndex(i + 1) - 1;

            try {
               classes[i] = classVar.value.getValue(last);
               if (numericClass)
                  classes[i] = classes[i].trim();
            } catch (MissingValueException mve) {
               classes[i] = numericClass ? StatGraph.missingOption : StatGraph.missingCharacter;
            }

            try {
               curveLabels[i] = labelVar.value.getValue(last);
            } catch (MissingValueException mve) {
               curveLabels[i] = "";
            }

            // Walks forward from the class's first row. The last row is taken even when out of
            // range, so each class gets its first in-range point.
            for (int j = last; j <= curr; j++) {

               try {

                  // the last point of the curve is taken even when it is out of range
                  if (j < curr) {
                     if ((numericX && ((NumericVariable)xVar).value.getValue(j) > (maxX + xtolerance)) ||
                         (numericX && ((NumericVariable)xVar).value.getValue(j) < (minX - xtolerance)))
                        continue;

                     if ((numericY && ((NumericVariable)yVar).value.getValue(j) > (maxY + ytolerance)) ||
                         (numericY && ((NumericVariable)yVar).value.getValue(j) < (minY - ytolerance)))
                        continue;
                  }

                  if (numericX)
                     endX[i] = new Double(((NumericVariable)xVar).value.getValue(j));
                  else
                     endX[i] = ((StringVariable)xVar).value.getValue(j);

                  if (numericY)
                     endY[i] = new Double(((NumericVariable)yVar).value.getValue(j));
                  else
                     endY[i] = ((StringVariable)yVar).value.getValue(j);

                  break;

               } catch (MissingValueException mve) {}

            }

         }

      }

      return classes;

   }

   /**
    * Adds every plotted observation to ler as integer output coordinates.
    */
   public void populateDataPoints(LargestEmptyRectangle ler) {
      
      int npoints = xvalueVar.getValueCount();

      NumericMap xm = (NumericMap)xEncoder.getValueMap();
      NumericMap ym = (NumericMap)yEncoder.getValueMap();


      int yu = (int)yEncoder.getOutputMax();

      for (int i = 0; i < npoints; i++) {

         try {
 
            int x;
            int y;

            if (xvalueVar instanceof NumericVariable) {
               double xval = ((NumericVariable)xvalueVar).value.getValue(i);
               // Numeric values outside the axis input range add no point.
               if (xval < ((ContinuousRangeToNumericMap)xm).getInputMin() ||
                   xval > ((ContinuousRangeToNumericMap)xm).getInputMax())
                  continue;
               x = (int)((ContinuousRangeToNumericMap)xm).getValue(((NumericVariable)xvalueVar).value.getValue(i));
            } else
               x = (int)((StringToNumericMap)xm).getValue(((StringVariable)xvalueVar).value.getValue(i));
 
            if (yvalueVar instanceof NumericVariable) {
               double yval = ((NumericVariable)yvalueVar).value.getValue(i);
               if (yval < ((ContinuousRangeToNumericMap)ym).getInputMin() ||
                   yval > ((ContinuousRangeToNumericMap)ym).getInputMax())
                  continue;
               // Flipped against the y output maximum. With a maximum of 400, a mapped value of
               // 100 gives 300.
               y = yu - (int)((ContinuousRangeToNumericMap)ym).getValue(((NumericVariable)yvalueVar).value.getValue(i));
            } else
               y = yu - (int)((StringToNumericMap)ym).getValue(((StringVariable)yvalueVar).value.getValue(i));

            ler.addPoint(x, y);

         } catch (Exception e) {}

      }

   }

   /**
    * Picks up to two observations for placing a label on a single-point curve and stores their x
    * and y tokens under curveLabel. A null label changes nothing.
    */
   private void createPointCurveLabelVariables(String curveLabel) {

      if (curveLabel == null)
         return;

      Variable xsort = null;
      ValueMap xvalueMap = xEncoder.getValueMap();
      Variable xs;
      double xmin, xmax;

      if (numericX) {
         xs = new NumericVariable();
         ((NumericVariable)xs).connectFrom((NumericVariable)xvalueVar);
         xmin = ((ContinuousRangeToNumericMap)xvalueMap).getOutputMin();
         xmax = ((ContinuousRangeToNumericMap)xvalueMap).getOutputMax();
      } else if (numericDiscreteX) {
         xsort = new NumericVariable();
         ((NumericVariable)xsort).connectFrom(numericXVar);    

         // Discrete numeric x is formatted through getFormat(10), or the default format when that
         // is null, so its strings line up with the axis values.
         SASFormat fmt = getFormat(10);
         if (fmt == null)
            fmt = DataModel.defaultFormat;
         ((NumericVariable)xsort).setFormat(new GTKFormat(fmt)); 
        
         xs = new StringVariable();
         ((StringVariable)xs).connectFrom(((NumericVariable)xsort));
         xmin = ((StringToNumericMap)xvalueMap).getOutputMin();
         xmax = ((StringToNumericMap)xvalueMap).getOutputMax();
      } else {
         xs = new StringVariable();
         ((StringVariable)xs).connectFrom((StringVariable)xvalueVar);
         xmin = ((StringToNumericMap)xvalueMap).getOutputMin();
         xmax = ((StringToNumericMap)xvalueMap).getOutputMax();
      }

      ValueMap yvalueMap = yEncoder.getValueMap();
      Variable ys;
      double ymin, ymax;

      if (numericY) {
         ys = new NumericVariable();
         ((NumericVariable)ys).connectFrom((NumericVariable)yvalueVar);
         ymin = ((ContinuousRangeToNumericMap)yvalueMap).getOutputMin();
         ymax = ((ContinuousRangeToNumericMap)yvalueMap).getOutputMax();
      } else {
         ys = new StringVariable();
         ((StringVariable)ys).connectFrom((StringVariable)yvalueVar);
         ymin = ((StringToNumericMap)yvalueMap).getOutputMin();
         ymax = ((StringToNumericMap)yvalueMap).getOutputMax();
      }


      yEncoder.getValueMap();

      // numeric y values are taken from the base variable
      if (numericY) {
         ys = new NumericVariable();
         ((NumericVariable)ys).connectFrom((NumericVariable)baseVar);
      }

      double xdist = Math.abs(xmax - xmin);
      double ydist = Math.abs(ymax - ymin);

      VariableProcessor processor = null;

      // With connect order 1 and numeric or numeric-discrete x, rows are read in ascending x
      // order.
      if (getConnectOrder() == 1) {
         if (numericX || numericDiscreteX) {
            processor = new VariableProcessor();
            processor.addVariable(ys);
            if (numericX) {
               processor.addVariable(xs);
               processor.setSort(xs, 1);
            } else if (xsort != null) {
               processor.addVariable(xsort);
               processor.setSort(xsort, 1);
            }
         }
      }

 
      // Rebuilt on every call with a non-null label, so it holds at most this label's entry. It
      // stays empty when no observation is usable.
      twoObservations = new HashMap();
      Object[] newXToken = new Object[2];
      Object[] newYToken = new Object[2];
      double[] outX = new double[2];
      double[] outY = new double[2];
      int nGoodObs = 0;
      Object extraToken1 = null;
      Object extraToken2 = null;

      int n = xs.getValueCount();

      for (int k = 0; k < n; k++) {
 
         try {
 
            // Position 2 reads rows from the first onward. Any other position, including the
            // default 3, reads from the last row back.
            int i = curveLabelPosition == 2 ? k : n - 1 - k;

            if (numericX) {
               double newX = ((NumericVariable)xs).value.getValue(i);
               outX[nGoodObs] = ((ContinuousRangeToNumericMap)xvalueMap).getValue(newX);
               newXToken[nGoodObs] = new Double(newX);   
            } else { 
               String newX = ((StringVariable)xs).value.getValue(i);
               // Formatted numbers are trimmed so they match the discrete map's keys.
               if (numericDiscreteX)
                  newX = newX.trim();
               outX[nGoodObs] = ((StringToNumericMap)xvalueMap).getValue(newX);
               newXToken[nGoodObs] = newX;
            }
 
            if (numericY) {
               double newY = ((NumericVariable)ys).value.getValue(i);
               outY[nGoodObs] = ((ContinuousRangeToNumericMap)yvalueMap).getValue(newY);
               newYToken[nGoodObs] = new Double(newY);
            } else {
               String newY = ((StringVariable)ys).value.getValue(i);
               if (numericDiscreteY)
                  newY = newY.trim();
               outY[nGoodObs] = ((StringToNumericMap)yvalueMap).getValue(newY);
               newYToken[nGoodObs] = newY;
            }
 
            nGoodObs++;

            // a second point too close to the first is dropped but remembered
            if (nGoodObs >= 2) {
               // Both gaps must fall under 5% of their axis output span for the point to be
               // dropped. With output ranges of 0 to 400 and 0 to 300, a second point within 20 in
               // x and 15 in y is dropped.
               if ((Math.abs(outX[1] - outX[0]) < (xdist * MIN_DIST_PCT)) &&
                   (Math.abs(outY[1] - outY[0]) < (ydist * MIN_DIST_PCT))) {
                  // The dropped point is kept as the fallback second point. A later dropped point
                  // replaces it, and the next accepted point overwrites slot 1.
                  nGoodObs--;
                  extraToken1 = newXToken[nGoodObs];
                  extraToken2 = newYToken[nGoodObs];
               }
            }

            if (nGoodObs >= 2)
               break;
    
         } catch (MissingValueException mve) {}
  
      }
  
      // With no usable observation, the point curve variables keep whatever they held before.
      if (nGoodObs == 0) 
         return;

      Object[] seriesInfo = new Object[2];
      seriesInfo[0] = new Object[] { newXToken[0], newYToken[0] };
 
      // Slot 1 is left null when there was only one observation and no dropped near point.
      if (nGoodObs >= 2) 
         seriesInfo[1] = new Object[] { newXToken[1], newYToken[1] };
      else if (extraToken1 != null && extraToken2 != null)
         seriesInfo[1] = new Object[] { extraToken1, extraToken2 };

      twoObservations.put(curveLabel, seriesInfo);

      // The point curve variables carry only the first chosen point.
      pointCurveLabelVar = new StringVectorVariable();
      ((StringVectorVariable)pointCurveLabelVar).connectFrom(new String[] { curveLabel });

      if (numericX) {
         pointCurveXVar = new NumericVectorVariable();
         ((NumericVectorVariable)pointCurveXVar).connectFrom(new double[] { ((Double)newXToken[0]).doubleValue() });
      } else {
         pointCurveXVar = new StringVectorVariable();
         ((StringVectorVariable)pointCurveXVar).connectFrom(new String[] { (String)newXToken[0] });
      }

      if (numericY) {
         pointCurveYVar = new NumericVectorVariable();
         ((NumericVectorVariable)pointCurveYVar).connectFrom(new double[] { ((Double)newYToken[0]).doubleValue() });
      } else {
         pointCurveYVar = new StringVectorVariable();
         ((StringVectorVariable)pointCurveYVar).connectFrom(new String[] { (String)newYToken[0] });
      }

   }

   public void clearPointCurveLabelVaraibles() {
     // Only the label variable is reset. The point x and y variables and twoObservations keep
     // their values.
     pointCurveLabelVar = null; 
   }

}
