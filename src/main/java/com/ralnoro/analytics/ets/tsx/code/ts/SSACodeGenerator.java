/*
 * Declares setters for a length, a period count, a threshold percentage and a transpose flag;
 * addGROUPOption takes one array of values per call, and every method may throw
 * CodeGeneratorException.
 */
package com.ralnoro.analytics.ets.tsx.code.ts;

import com.ralnoro.analytics.ets.tsx.code.CodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;

public interface SSACodeGenerator extends CodeGenerator {
   void setLENGTHOption(int value) throws CodeGeneratorException;
   void setNPERIODSOption(int value) throws CodeGeneratorException;
   void setTHRESHOLDPCTOption(double pct) throws CodeGeneratorException;
   void setTRANSPOSEOption(boolean value) throws CodeGeneratorException;
   void addGROUPOption(double[] values) throws CodeGeneratorException;
}
