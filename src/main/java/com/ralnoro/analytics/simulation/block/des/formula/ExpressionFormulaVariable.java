/*
 * A FormulaVariable subtype for expression variables that adds no state of its own. Its
 * constructors and clone defer entirely to FormulaVariable.
 */
package com.ralnoro.analytics.simulation.block.des.formula;

public class ExpressionFormulaVariable 
   extends FormulaVariable
   implements Cloneable {

   public ExpressionFormulaVariable() {
      super();
   }

   /**
    * @param name
    * @param type
    */
   public ExpressionFormulaVariable(String name, int type) {
      super(name, type);
   }

   /**
    * Copy constructor
    */
   public ExpressionFormulaVariable(ExpressionFormulaVariable fvar) {
      super(fvar);
   }
   
   /* (non-Javadoc)
    * @see java.lang.Object#clone()
    */
   public Object clone() throws CloneNotSupportedException {
      return super.clone();
   }

}
