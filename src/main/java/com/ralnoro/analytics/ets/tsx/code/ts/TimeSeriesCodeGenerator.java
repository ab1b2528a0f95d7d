/*
 * Declares a top-level generator built from other generators. Each setter hands it one
 * sub-generator, or arrays of VariableCodeGenerator for VAR and CROSSVAR, plus BY variable names
 * and a WHERE string. Every method declares TimeSeriesException instead of CodeGeneratorException.
 */
package com.ralnoro.analytics.ets.tsx.code.ts;

import com.ralnoro.analytics.ets.tsx.code.CodeGenerator;
import com.ralnoro.analytics.ets.tsx.ts.TimeSeriesException;

public interface TimeSeriesCodeGenerator extends CodeGenerator
{
   void setOptions(TimeSeriesOptionsCodeGenerator generator) throws TimeSeriesException;

   void setBYVariables(String[] vars) throws TimeSeriesException;
   
   void setCORR(AutoCorrelationCodeGenerator generator) throws TimeSeriesException;
   
   void setCROSSCORR(CrossCorrelationCodeGenerator generator) throws TimeSeriesException;
   
   void setDECOMP(DecompositionCodeGenerator generator) throws TimeSeriesException;
   
   void setSEASON(SeasonalCodeGenerator generator) throws TimeSeriesException;
   
   void setTREND(TrendCodeGenerator generator) throws TimeSeriesException;
   
   /**
    * Takes several variable generators in one array, and setCROSSVAR takes the same element type.
    */
   void setVAR(VariableCodeGenerator[] generator) throws TimeSeriesException;
   
   void setCROSSVAR(VariableCodeGenerator[] generator) throws TimeSeriesException;
   
   void setID(
         IDCodeGenerator idCodeGenerator)
         throws TimeSeriesException;
   
   void setWHERE(String where) throws TimeSeriesException;
}
