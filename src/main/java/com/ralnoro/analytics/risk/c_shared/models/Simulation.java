/*
 * Analysis contract for a simulation run. It covers input datasets, interval, random generator,
 * horizons, draw count, stress and seed values, factor lists, adjustMis, evaluation date and
 * alphas. Several values can be set in two forms, such as a String or GeneratorType for the
 * generator and an array or MappedList for horizons and factors.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.cmp.util.MappedList;

import java.util.Date;
import java.util.List;

public interface Simulation extends Analysis
{
   /**
    * Uses the slist tag of ObjectType.OBJ_ANALYSIS rather than a tag of its own.
    */
   public static final String OBJECT_TYPE = ObjectType.OBJ_ANALYSIS.getSlistTag();

   public static final String DEFAULT_GENERATOR = "Twister";
   
   public List getInputDSList();

   public void setInputDSList(List inputDSList);

   public String getInterval();

   public void setInterval(String interval);

   public String getGenerator();

   public GeneratorType getGeneratorEnum();

   public void setGenerator(String generator);

   public void setGeneratorEnum(GeneratorType generator);

   public int[] getHorizons();

   public void setHorizons(int[] horizons);
   
   public void setHorizons(MappedList horizons);

   public int getNDraw();

   public void setNDraw(int nDraw);

   public long getStress();

   public void setStress(long stressLong);

   public int getSeed();

   public void setSeed(int seed);

   public double getParmsStress();

   public void setParmsStress(double parmsStress);

   public String[] getConditionalFactors();

   public MappedList getConditionalFactorsList();

   public String[] getMarginalFactors();

   public MappedList getMarginalFactorsList();

   public void setConditionalFactors(String[] conditionalFactors);

   public void setMarginalFactors(String[] marginalFactors);
   
   public void setConditionalFactors(MappedList conditionalFactors);

   public void setMarginalFactors(MappedList marginalFactors);

   /**
    * adjustMis can be set as a String or a boolean and read as a String or through noAdjustMis.
    */
   public boolean noAdjustMis();

   public String getAdjustMis();

   public void setAdjustMis(String adjustMis);

   public void setAdjustMis(boolean adjustMis);

   public Date getEvalDate();

   public void setEvalDate(Date evalDate);

   /**
    * The evaluation date is set either as a Date or as an int offset, each with its own getter.
    */
   public void setEvalDateOffset(int offset);

   public int getEvalDateOffset();

   public void setAlphas(double[] value);

   public double[] getAlphas();

}
