package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.graphics.silk.util.RangeMerger;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/** A class that packages all the properties for a data set variable.  
 */
class Variable
{
  String _name;
  String _type;
  String _label;
  private RangeMerger rm; 

  private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");	
	

  //A list of distributions associated with this variable
  List _distributions = new ArrayList();

  //Flag set if the distribution min/max have been set
  private boolean _equalized = false;
  
  /** Creates a variable object for the given variable.
   * @param name data set variable name
   * @param type data set variable type
   * @param label data set variable label
   */
  public Variable(String name, String type, String label)
  {
    _name = name;
    _type = type;
    _label = label;
  }

  /**
   * Adds an distribution to the Variable.
   * @param d VariableDistribution
   */
  public void addDistribution(VariableDistribution d)
  {
    //If the distribution is already not on our list,
    //add it now
    if(!_distributions.contains(d))
      _distributions.add(d);
  }

  /** Returns the variable name
   * @return variable name
   */
  public String getName()
  {
    return _name;
  }

  /** Returns the variable label
   * @return variable label
   */
  public String getLabel()
  {
    return _label;
  }

  /**
   * Builds the range merger that equalizes the axes of this variable's distributions between segments
   */
  public void equalizeDistributionAxis()
  {
   
    logger.finest("cpm _type="+_type);
	 
	 //If the distributions have been equalized, return
	 if(_equalized)
		return;
		
	 //If we are a categorical, we don't do anything
	 //for right now
	 if(_type.equals("C"))
		return;				

    //Get the renderers of all the distributions
	 ArrayList list = new ArrayList();

    for(int i = 0; i < _distributions.size(); i++)
    {
      // The merger works on the renderers, so it takes one renderer from each distribution in the
      // order they were added.
      list.add(((VariableDistribution)_distributions.get(i)).getRenderer());
    }
	
	logger.finest("list.size()="+ list.size());


	 rm = new RangeMerger();
	//Add the distributions so they can be merged
	 rm.addRangeItems(list);

	
	 //Mark ourself as now equalized
	 _equalized = true;
  }

  /**
   * Returns the range merger object for this variable distribution between segments
   */
  public RangeMerger getRangeMerger()
  {
		// Null until equalizeDistributionAxis has run on a variable that is not categorical.
		return rm;
  }

 
}
