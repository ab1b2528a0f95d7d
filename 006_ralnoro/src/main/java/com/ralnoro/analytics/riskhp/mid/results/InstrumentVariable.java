package com.ralnoro.analytics.riskhp.mid.results;

/**
 * Instrument objects keep track of the attribute names material dependent upon
 * the instrument. This object will track the index number 
 */
public class InstrumentVariable extends TypedVariable {
  /**
   * Elide id.
   */
  private static final long serialVersionUID = 6311431801449556619L;
  /**
   * Kept alongside the index held by the superclass. No relation between the two is enforced here.
   */
  private int portfolioIndex;      // Index of the portfolio level index
  
  /**
   * Empty Intrument object
   */
  public InstrumentVariable() {
    super();
  }
  
  /**
   * Constructs a Instrument object with the given information
   * @param name instrument name
   * @param label instrument label
   * @param index instrument index
   * @param format instrument format
   * @param portfolioIndex portfolioIndex 
   */
  public InstrumentVariable(String name, String label, int index, Format format, int portfolioIndex) { 
    // Name, label, index and format go to the superclass constructor. Only portfolioIndex is
    // stored in this class.
    super(name,label,index,format);
    this.portfolioIndex = portfolioIndex;
    
  }
  
  /**
   * @param portfolioIndex portfolioIndex to set
   */
  public void setPortfolioIndex(int portfolioIndex){
    this.portfolioIndex = portfolioIndex;
  }
  
  /**
   * @return portfolioIndex
   */
  public int getPortfolioIndex() {
    return this.portfolioIndex;
  }
  
  public String toString() {
    StringBuffer sb = new StringBuffer();
    // portfolioIndex is appended after the superclass text.
    sb.append(super.toString());
    sb.append(" portfolioIndex="+this.portfolioIndex);
    return sb.toString();        
  }
}
