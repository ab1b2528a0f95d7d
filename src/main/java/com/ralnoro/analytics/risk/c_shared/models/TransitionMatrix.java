package com.ralnoro.analytics.risk.c_shared.models;

/**
 * Interface represents a transition matrix.
 */
public interface TransitionMatrix extends DataSource {
   /**
    * Resolved once from OBJ_TRANS_MAT when the interface is initialized. The matrix nature is kept
    * as a plain int through setType and getType, next to separate dynamic and generator flags. CDF
    * and inverse CDF names are set independently, so nothing here ties one to the other.
    */
   String OBJECT_TYPE = ObjectType.OBJ_TRANS_MAT.getSlistTag();

   /**
    * Returns list of row names in string array form.
    * 
    * @return <code>String[]</code>
    */
   public String[] getRowNames();

   /**
    * Sets row name list
    *
    * @param rowNames
    */
   public void setRowNames(String[] rowNames);

   /**
    * Gets the name of the cumulative distribution function used for this
    * transition matrix.
    * 
    * @return Distribution function name
    */
   public String getCDFName();

   /**
    * Gets the name of the inverse cumulative distribution function used for
    * this transition matrix.
    * 
    * @return Distribution function name
    */
   public String getINVCDFName();

   /**
    * Sets the name of the cumulative distribution function used for this
    * transition matrix.
    * 
    * @param cdf
    *           Distribution function name
    */
   public void setCDFName(String cdf);

   /**
    * Sets the name of the inverse cumulative distribution function used for
    * this transition matrix.
    * 
    * @param icdf
    *           Distribution function name
    */
   public void setINVCDFName(String icdf);

   /**
    * Sets the dynamic flag, specifying whether or not this transition matrix is
    * "dynamic".
    * 
    * @param dynamic
    *           to set
    */
   public void setDynamic(boolean dynamic);

   /**
    * Gets the dynamic flag, specifying whether or not this transition matrix is
    * "dynamic".
    * 
    * @return <code>boolean</code>
    */
   public boolean isDynamic();

   /**
    * Sets the generator flag, specifying whether or not this transition matrix
    * is a "generator".
    * 
    * @param gen
    *           to set
    */
   public void setGenerator(boolean gen);

   /**
    * Gets the generator flag, specifying whether or not this transition matrix
    * is a "generator".
    * 
    * @return <code>boolean</code>
    */
   public boolean isGenerator();

   /**
    * Gets the time interval between rows in this matrix.
    * 
    * @return Interval
    */
   public String getInterval();

   /**
    * Sets the time interval between rows in this matrix.
    * 
    * @param interval
    *           Interval setting
    */
   public void setInterval(String interval);

   /**
    * Gets the name of the time variable which this matrix is joined against, if
    * applicable.
    * 
    * @return Time variable name
    */
   public String getTimevar();

   /**
    * Sets the name of the time variable which this matrix is joined against, if
    * applicable.
    * 
    * @param tvar
    *           to set
    */
   public void setTimevar(String tvar);

   /**
    * Sets a numeric value to be used to the specify the nature of the transition
    * matrix.
    * 
    * @param type
    *           <code>int</code> to be used
    */
   public void setType(int type);

   /**
    * Gets a numeric value to be used to the specify the nature of the transition
    * matrix.
    * 
    * @return int to use
    */
   public int getType();
}
