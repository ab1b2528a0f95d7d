/*
 * Declares the per-variable options a code generator accepts, reusing the accumulation and
 * missing-value keywords from IDCodeGenerator. It also defines its own TRANSFORM enum. TRANSFORM
 * turns a constant into option text through toString, and BOXCOX stores its parameter on the
 * constant itself.
 */
package com.ralnoro.analytics.ets.tsx.code.ts;

import com.ralnoro.analytics.ets.tsx.code.CodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;

public interface VariableOptionsCodeGenerator extends CodeGenerator {
	
	public void setACCUMULATEOption( IDCodeGenerator.ACCUMULATE accumulate) throws CodeGeneratorException;
	
	public void setDIFOption(int[] differences) throws CodeGeneratorException;
	
	public void setSDIFOption(int[] seasonalDifferences) throws CodeGeneratorException;
	
	public void setSETMISSINGOption(IDCodeGenerator.SETMISSING setMissing) throws CodeGeneratorException;
	
	public void setTRANSFORMOption(TRANSFORM transform) throws CodeGeneratorException;

	/**
	 * BOXCOX keeps its parameter in a field of the single enum constant, so a value set through
	 * one reference is seen by every other holder of BOXCOX.
	 */
	public enum TRANSFORM  {
		NONE, LOG, SQRT, LOGISTIC, BOXCOX;
		
		private double boxCoxValue = 0d;
		
		/**
		 * Exact, case-sensitive name match; an unknown name gives null. For BOXCOX, a null
		 * boxCoxValue keeps the value already stored, which starts at 0, so calling ("BOXCOX",
		 * 0.5) and then ("BOXCOX", null) still leaves 0.5.
		 */
		public static TRANSFORM getTRANSFORMByName(String transformName, Double boxCoxValue) throws CodeGeneratorException {
			TRANSFORM t = null;
			if(transformName.equals("NONE")) {
				t=NONE;
			} else if(transformName.equals("LOG")) {
				t=LOG;
			} else if(transformName.equals("SQRT")) {
				t=SQRT;
			} else if(transformName.equals("LOGISTIC")) {
				t=LOGISTIC;
			} else if(transformName.equals("BOXCOX")) {
				t=BOXCOX;				
				if( boxCoxValue!=null)  {
					t.setBoxCoxValue(boxCoxValue);
				} 
			} 
			return t;
		}
		
		public double getBoxCoxValue() {
			return boxCoxValue;
		}

		public void setBoxCoxValue(double boxCoxValue) {
			this.boxCoxValue = boxCoxValue;
		}
		
		/**
		 * The BOXCOX text reads the stored value at call time, so it reflects the most recent
		 * setBoxCoxValue from any caller.
		 */
		public static String getDescription(TRANSFORM transform) {
			String s = "";
			switch(transform) {
			case NONE:
				s="No transformation is applied";
				break;
			case LOG:
				s="Logarithmic transformation";
				break;
			case SQRT:
				s="Square-root transformation";
				break;
			case LOGISTIC:
				s="Logistic transformation";
				break;
			case BOXCOX:
				s="Box-Cox(n)transformation with value: "+transform.getBoxCoxValue();
				break;
			default:
				break;
			}
			return s;
		}
		/**
		 * Returns the option text: BOXCOX with value 0.5 gives "BOXCOX(0.5) " with a trailing
		 * space, while the other constants give their bare names.
		 */
		@Override
		public String toString() {
			String s="";
			switch(this) {
			case NONE:
				s="NONE";
				break;
			case LOG:
				s="LOG";
				break;
			case SQRT:
				s="SQRT";
				break;
			case LOGISTIC:
				s="LOGISTIC";
				break;
			case BOXCOX:
				{
					StringBuilder sb = new StringBuilder();
					sb.append("BOXCOX(");
					sb.append(this.getBoxCoxValue());
					sb.append(") ");
					s=sb.toString();
				}
				break;
			default:
				break;
			}
			
			return s;
		}


		
	};
	

}
