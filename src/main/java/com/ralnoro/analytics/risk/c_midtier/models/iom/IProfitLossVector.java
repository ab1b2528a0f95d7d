package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.DefaultMappedList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_shared.models.PerturbationType;
import com.ralnoro.analytics.risk.c_shared.models.ProfitLossVector;
import com.ralnoro.analytics.risk.c_shared.models.RFVector;

/**
 * A risk factor vector that ranges from a minimum to a maximum value over a
 * given number of values, with a perturbation type that defines how the
 * values are applied.
 */
public class IProfitLossVector extends IRFVector implements ProfitLossVector {
  
  /**
   * Instances are serializable, so changing these fields changes the serialized form.
   */
  private static final long serialVersionUID = 1L;
  
  /**
   * Defaults: min 0.0, max 1.0, N 11. The setters do not check that min is at most max or that N
   * is positive.
   */
  protected double _minV=0.0;
  protected double _maxV=1.0;
  protected int _nValue=11;

  /**
   * Constructs a new vector with min 0, max 1 and N 11.
   */
  public IProfitLossVector(){}


  /**
   * Returns a copy of this vector made by a round trip through a
   * <code>MappedList</code>.
   * @see java.lang.Object#clone()
   * @return cloned object
   */
  @Override
  public Object clone(){
    // The copy holds only what toMappedList writes: the superclass values plus MIN, MAX and N.
    // Object.clone is not used.
    IProfitLossVector v = new IProfitLossVector();
    MappedList list= new DefaultMappedList();
    this.toMappedList(list);
    v.fromMappedList(list);
    return v;
  }


  /**
   * Returns a copy of this vector.
   * @return copy of this vector
   */
  @Override
  public RFVector duplicateMe() {
    Object o=this.clone();
    return (RFVector)o;
  }


  /**
   * Adds values to this object from information in a <code>MappedList</code>.
   * @param list A MappedList containing the set of values to use in adjusting this object.
   */
  @Override
  public void fromMappedList(MappedList list) {
    // The superclass values are read first, and then MIN, MAX and N.
    super.fromMappedList(list);
    Object minS=list.get("MIN");
    // A missing key keeps the current value. An unparsable string resets it to the default, so
    // "abc" makes min 0.0.
    if(minS!=null){
      double minV=0.0;
      try{
        if(minS instanceof Number)minV=((Number) minS).doubleValue();
        else minV=Double.parseDouble(String.valueOf(minS));            
      }catch(NumberFormatException mfe){
      }
      this.setMin(minV);
    }
    Object maxS=list.get("MAX");
    if(maxS!=null){
      // An unparsable string resets max to 1.0 rather than keeping the current value.
      double maxV=1.0;
      try{
        if(maxS instanceof Number)maxV=((Number) maxS).doubleValue();
        else maxV=Double.parseDouble(String.valueOf(maxS));            
      }catch(NumberFormatException mfe){
      }
      this.setMax(maxV);
    }
    Object nS=list.get("N");
    if(nS!=null){
      int nV=11;
      try{
        // Numbers are truncated, so 11.9 gives 11. The string "11.0" fails parseInt and gives the
        // default 11.
        if(nS instanceof Number)nV=((Number) nS).intValue();
        else nV=Integer.parseInt(String.valueOf(nS));
      }catch(NumberFormatException mfe){
      }
      this.setN(nV);
    }
  }


  /**
   * Retrieves the max Profit Loss Vector value as a double.
   * @return the maximum risk factor value of this vector.
   */
  @Override
  public double getMax() {
    return _maxV;
  }


  /**
   * Retrieves the min Profit Loss Vector value as a double.
   * @return the minimum risk factor value of this vector.
   */
  @Override
  public double getMin() {
    return _minV;
  }


  /**
   * Retrieves the number of values a Profit Loss Vector value can take in between the min value
   * and the max value.
   * @return the number of distinct risk factor values of this vector.
   */
  @Override
  public int getN() {
    return _nValue;
  }


  /**
   * Returns a string that can be used in a SAS macro that implements this
   * IProfitLossVector.
   * @return a string that can be used in a SAS macro that implements this
   * IProfitLossVector
   */
  @Override
  public String getSASCodeTranslation() {
    return getSASCodeTranslation(false);
  }


  /**
   * Returns a string that can be used in a SAS macro that implements this
   * IProfitLossVector. If plsv is true, the parameters following the name are
   * enclosed in parentheses.
   * @param plsv <code>true</code> to enclose the parameters in parentheses;
   * otherwise, <code>false</code>
   * @return a string that can be used in a SAS macro that implements this
   * IProfitLossVector
   */
  public String getSASCodeTranslation(boolean plsv) {
    PerturbationType type=getPerturbationType();

    // With name RF, the defaults and no type, plsv true gives "RF( MIN=0.0 MAX=1.0 N=11 )".
    return getName()
        +(plsv?"(":"")+" MIN="+getMin()
        +" MAX="+getMax()
        +" N="+getN()+" "
        +(type==null?"":type.getSASCodeTranslation())+(plsv?")":"");
  }


  /**
   * Sets the value for the max Profit Loss Vector value as given by a real number.
   * @param max double The maximum value of this profit loss vector
   */
  @Override
  public void setMax(double max) {
    this._maxV=max;
  }


  /**
   * Sets the value for the min Profit Loss Vector value as given by a real number.
   * @param min double The minimum value of this profit loss vector
   */
  @Override
  public void setMin(double min) {
    this._minV=min;
  }


  /**
   * Sets the value for the number of values there are between the max and min
   * of the PLSV.
   * @param n int The number of values there are between the max and min
   */
  @Override
  public void setN(int n) {
    this._nValue=n;
  }


  /**
   * Sets all the PLSV's parameters from the passed values.
   * @param name String The name of the PLSV.
   * @param min double The minimum value of the PLSV.
   * @param max double The maximum value of the PLSV.
   * @param n int The number of values between the max and min of the PLSV.
   * @param type String the string representation of the PerturbationType of the PLSV.
   */
  @Override
  public void setVector(String name,double min,double max,int n,String type) {
    super.setName(name);
    // The type is resolved from its string form before the bounds are set.
    PerturbationType t=PerturbationType.lookup(type);
    super.setPerturbationType(t);
    setMin(min);
    setMax(max);
    setN(n);
  }


  /**
   * Inserts values from this object into a <code>MappedList</code>.
   * @param list MappedList The <code>MappedList</code> in which to put the this object's values
   */
  @Override
  public void toMappedList(MappedList list) {
    super.toMappedList(list);
    // Values are stored boxed, so a round trip through fromMappedList takes the Number branch
    // without parsing.
    list.add("MIN",Double.valueOf(getMin()));
    list.add("MAX",Double.valueOf(getMax()));
    list.add("N",Integer.valueOf(getN()));
  }


  /**
   * Converts this vector to a string of the form
   * "Name: name, min=min, max=max, N=n, type=type".
   * @return String String representation of this PL Vector
   */
  @Override
  public String toString() {
    // A null perturbation type is printed as "null".
    return "Name: "+getName()
        +", min="+getMin()
        +", max="+getMax()
        +", N="+getN()
        +", type="+getPerturbationType();
  }
}
// class IProfitLossVector
