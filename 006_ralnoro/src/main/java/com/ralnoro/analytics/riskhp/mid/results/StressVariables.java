/*
 * Holds five lists of stress-scenario targets: risk factors, risk factor arrays, groups, drivers
 * and instrument variables. Callers fill it through the five-list constructor or the setters, and
 * read it back through the matching getters. No method checks or copies the lists. toString prints
 * each list's names, capped at ten per list, and handles any list being null.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The risk factors, risk factor arrays, groups, drivers and instrument variables
 * that a stress scenario can perturb.
 */
public class StressVariables implements Serializable {
	private static final long serialVersionUID = 8592122886042491485L;
	private List<RiskFactor>  	  riskFactors;
      private List<RiskFactorArray>   riskFactorArrays;
      private List<RiskFactorGroup>   riskFactorGroups;
      private List<RiskFactorDriver>  riskFactorDrivers;
      private List<TypedVariable>      instrumentVariables;

      /**
       * Starts every list empty, so the getters return non-null lists until a setter replaces
       * them.
       */
      public StressVariables(){
         super();
         this.riskFactors = new ArrayList<RiskFactor>(0);
         this.riskFactorArrays = new ArrayList<RiskFactorArray>(0);
         this.riskFactorGroups = new ArrayList<RiskFactorGroup>(0);
         this.riskFactorDrivers = new ArrayList<RiskFactorDriver>(0);
         this.instrumentVariables = new ArrayList<TypedVariable>(0);
      }

      /**
       * Stores the given lists themselves, so later changes by the caller show through the
       * getters. Any argument may be null, and toString prints a null list as empty brackets.
       */
      public StressVariables (List<RiskFactor>  rf, List<RiskFactorArray> rfa, List<RiskFactorGroup> rfg, List<RiskFactorDriver> rfd, List<TypedVariable> iv) {
         super();
         this.riskFactors = rf;
         this.riskFactorArrays = rfa;
         this.riskFactorGroups = rfg;
         this.riskFactorDrivers = rfd;
         this.instrumentVariables = iv;
      }

      /**
       * Like every setter here, this keeps the caller's list reference rather than a copy, and it
       * accepts null.
       */
      public void setRiskFactors (List<RiskFactor> rf) {
         this.riskFactors = rf;
      }

      public List<RiskFactor> getRiskFactors () {
         return this.riskFactors;
      }

      public void setRiskFactorArrays (List<RiskFactorArray> rfa) {
         this.riskFactorArrays = rfa;
      }

      public List<RiskFactorArray> getRiskFactorArrays () {
        return this.riskFactorArrays;
      }

      public void setRiskFactorGroups (List<RiskFactorGroup> rfg) {
         this.riskFactorGroups = rfg;
      }

      public List<RiskFactorGroup> getRiskFactorGroups () {
         return this.riskFactorGroups;
      }

      public void setRiskFactorDrivers (List<RiskFactorDriver> rfd) {
         this.riskFactorDrivers = rfd;
      }

      public List<RiskFactorDriver> getRiskFactorDrivers () {
         return this.riskFactorDrivers;
      }

      public void setInstrumentVariables (List<TypedVariable> iv) {
         this.instrumentVariables = iv;
      }

      public List<TypedVariable> getInstrumentVariables () {
         return this.instrumentVariables;
      }
      
      @Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		
		// Caps the names printed per list, so a scenario with thousands of factors still yields a
		// short log line.
		int max = 10;

		sb.append("riskFactors [");
		if (riskFactors != null) {
			int count = riskFactors.size();
			// With 25 risk factors, count drops to 10 before the marker is built, which gives
			// "TRUNCATED(10 of 25) " followed by the first ten names.
			if (count > max) {
			    count = max;
				sb.append("TRUNCATED("+count+" of "+this.riskFactors.size()+") ");
			}
			for (int i=0; i < count; i++) {
				// Risk factors and arrays are joined by a single space, while groups, drivers and
				// instrument variables below use a comma and a space.
				if (i > 0) {sb.append(" ");}
		        sb.append(riskFactors.get(i).getName());
		    }
		}
		
		sb.append("] riskFactorArrays [");
		if (riskFactorArrays != null) {
			int count = riskFactorArrays.size();
			if (count > max) {
			    count = max;
				sb.append("TRUNCATED("+count+" of "+this.riskFactorArrays.size()+") ");
			}
		    for (int i=0; i < count; i++) {
		    	if (i > 0) {sb.append(" ");}
		        sb.append(riskFactorArrays.get(i).getName());
		    }
		}
	    
		sb.append("] riskFactorGroups [");
		// A null list leaves its brackets empty, which is the same output as an empty list.
		if (this.riskFactorGroups != null) {
			int count = riskFactorGroups.size();
			if (count > max) {
			    count = max;
				sb.append("TRUNCATED("+count+" of "+this.riskFactorGroups.size()+") ");
			}
		    for (int i=0; i < count; i++) {
		    	if (i > 0) {sb.append(", ");}
		        sb.append(riskFactorGroups.get(i).getName());
		    }
		}
	      
		sb.append("] riskFactorDrivers [");
		if (riskFactorDrivers != null) {
			int count = riskFactorDrivers.size();
			if (count > max) {
			    count = max;
				sb.append("TRUNCATED("+count+" of "+this.riskFactorDrivers.size()+") ");
			}
			for (int i=0; i < count; i++) {
				if (i > 0) {sb.append(", ");}
		        sb.append(riskFactorDrivers.get(i).getName());
		    }
		}
	      
		sb.append("] instrumentVariables [");
		if (instrumentVariables != null) {
			int count = instrumentVariables.size();
			if (count > max) {
			    count = max;
				sb.append("TRUNCATED("+count+" of "+this.instrumentVariables.size()+") ");
			}
			for (int i=0; i < count; i++) {
				if (i > 0) {sb.append(", ");}
		        sb.append(instrumentVariables.get(i).getName());
		    }		
		}
	      
		// Closes the last list's bracket; each earlier section's "]" comes at the start of the
		// next label.
		sb.append("]");
		return sb.toString();
	}

      
}
