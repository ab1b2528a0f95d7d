package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NullValueEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.TooFewArgsEvaluationException;

import java.util.List;

/** Common class for handling SKEWNESS and KURTOSIS functions.
 *
 */
public class FnSkewnessKurtosis extends FunctionCallBuiltin
{
   private static final long serialVersionUID = 1L;
   
   //------------------------------------------------------------------------
   // constructors
   //------------------------------------------------------------------------
   public FnSkewnessKurtosis(Token tok) {
      super(tok);
   }

   //------------------------------------------------------------------------
   // FunctionCallBuiltin implementation 
   //------------------------------------------------------------------------
   /** @see com.ralnoro.analytics.ph.common.exp.FunctionCallBuiltin#getDoubleValue(com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext)
    */
   @Override
   protected double getDoubleValue(ParseTreeExecutionContext cxt)throws EvaluationException
   {
      // Only the first child is passed; the traverser walks the argument list from there and reads
      // each value as a double.
      ArgValueTraverser traverser = new ArgValueTraverser(ValueTraverser.ValuesAreDouble.True, (ParseTree)getFirstChild(), cxt);
      return getDoubleValue(cxt, _fnType, traverser);
   }
   
   //------------------------------------------------------------------------
   // package protected API
   //------------------------------------------------------------------------
   static protected double getDoubleValue(ParseTreeExecutionContext cxt, FnType fnType, ValueTraverser traverser) {
      //iterate through the arguments to visit the arguments, accumulating their input mean and standard deviation
      ArgValueMeanVisitor meanVisitor = new ArgValueMeanVisitor();
      // The first pass gives the mean and standard deviation that each value is standardised
      // against. The same traverser is walked twice, so traverse must start over on every call.
      traverser.traverse(fnType, meanVisitor, false);

      //do second pass to collect the values
      ArgValueAccumulatingVisitor visitor = new ArgValueAccumulatingVisitor();
      traverser.traverse(fnType, visitor, false);

      return dispatch(cxt, fnType, meanVisitor, visitor);
   }
   
   //------------------------------------------------------------------------
   // private API
   //------------------------------------------------------------------------
   private static double dispatch(ParseTreeExecutionContext cxt, FnType fnType, ArgValueMeanVisitor meanVisitor, ArgValueAccumulatingVisitor visitor)
   throws EvaluationException
   {
      //check to see if there are enough values
      long totalNValues = meanVisitor.getNValues();
      Exception ex = null;
      // The minimum counts, 3 for skewness and 4 for kurtosis, exclude missing values, and the
      // message reports the same non-missing count.
      if (fnType == FnType.SKEWNESS && totalNValues < 3 ) {
         ex = new TooFewArgsEvaluationException("Skewness", 3, (int)meanVisitor.getNValues());
      } else if (fnType == FnType.KURTOSIS && totalNValues < 4) {
            ex = new TooFewArgsEvaluationException("Kurtosis", 4, (int)meanVisitor.getNValues());
      }
      
      // Too few values is logged as a warning to the system logger and then raised as
      // NullValueEvaluationException, not as the too-few-args exception.
      if (null != ex) {
         String msg = ex.getMessage();
         cxt.getSystemLogger().warn(msg);
         throw new NullValueEvaluationException(msg);
      }
      
      //retrieve mean and SD for the values
      double mean = meanVisitor.getValue(FnType.MEAN);
      double std = meanVisitor.getValue(FnType.STD);

      // The formulas below use the size of this collected list, not totalNValues.
      List<Double> valueList = visitor.getValues();
      //Dispatch to the correct function depending on whether we are computing the SKEWNESS or KURTOSIS
      if (fnType == FnType.SKEWNESS) {
         return skewness(mean, std, valueList);
      } else if (fnType == FnType.KURTOSIS) {
         return kurtosis(mean, std, valueList);
      } else {
         // Only SKEWNESS and KURTOSIS are handled; any other type is an assertion failure.
         throw new RDMAssertionException("Invalid operation");
      }
   }
   
   /** Computes skewness value for a particular sample
    * @param mean
    * @param std
    * @param values
    * @return skewness value for a particular sample
    */
   private static double skewness(final double mean, final double std, List<Double> values)
   {
      // The 1.0 and 2.0 literals force floating-point division; with 3 values the multiplier is
      // 3/(2*1) = 1.5.
      int nValues = values.size();
      //3 operations part of the first part of the skewness formula
      double multiplier = nValues/((nValues-1.0)*(nValues-2.0));
      double sum = 0.0;
      
      //Computes the summation in the skewness formula
      for( int ndx=0; ndx<nValues;ndx++) {
         double curVal = values.get(ndx);
         //compute ((Xi - mean)/std )**3
         sum += Math.pow((curVal-mean)/std, 3);
      }
      
      //sum up the result of Multiply the values
      return multiplier*sum;
   }

   /** Formula for kurtosis
    * @param mean
    * @param std
    * @param values
    * @return kurtosis value for the given sample
    */
   private static double kurtosis(final double mean, final double std, List<Double> values)
   {
      // nValues is a double, so the divisions below are floating-point. With 4 values the
      // multiplier is 4*5/(3*2*1) ≈ 3.33 and the subtracted correction is 3*3²/(2*1) = 13.5.
      double nValues = values.size();
      //3 operations part of the first part of the kurtosis formula
      double multiplier = (nValues*(nValues+1))/((nValues-1)*(nValues-2)*(nValues-3));
      double sum = 0.0;
      
      //Computes the summation in the kurtosis formula
      for( int ndx=0; ndx<nValues;ndx++) {
         double curVal = values.get(ndx);
         //compute ((Xi - mean)/std )**4
         sum += Math.pow((curVal-mean)/std, 4);
      }
      
      //sum up the result of Multiply the values
      return multiplier*sum - 3*Math.pow((nValues-1),2)/((nValues-2.0)*(nValues-3.0));
   }
}
