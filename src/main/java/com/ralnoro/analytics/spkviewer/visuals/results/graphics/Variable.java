/*
 * Groups every VariableDistribution drawn for one variable and, on request, merges the ranges of
 * their renderers into one RangeMerger so they can share an axis.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.graphics.silk.util.RangeMerger;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

class Variable {
	String _name;
	String _type;
   	String _label;

    private RangeMerger rm;
    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.spkviewer.visuals");
	List _distributions = new ArrayList();
	private boolean _equalized = false;

	public Variable(String name, String type, String label) {
		_name = name;
		_type = type;
       	_label = label;
	}

	public void addDistribution(VariableDistribution d) {
		// Duplicates by equals are ignored, so a distribution that registers twice is merged only
		// once.
		if (!_distributions.contains(d))
			_distributions.add(d);
	}

	public String getName() {
		return _name;
	}

   public String getLabel() {
      return _label;
   }

	public void equalizeDistributionAxis() {
	  logger.debug("cpm _type=" + _type);
	  if (_equalized)
		  return;
	
	  // For type "C" no merger is built and the flag stays false, so getRangeMerger keeps
	  // returning null.
	  if (_type.equals("C")) {
		  return;
	  }
	
	  ArrayList list = new ArrayList();
		
	  for (int i = 0; i < _distributions.size(); i++) {
		  list.add(((VariableDistribution) _distributions.get(i)).getRenderer());
	  }
	  
	  logger.debug("list.size()="+list.size());
	  rm = new RangeMerger();
	  rm.addRangeItems(list);

	  _equalized = true;
	}

	/**
	 * Null until equalizeDistributionAxis has built the merger.
	 */
	public RangeMerger getRangeMerger() {
		return rm;
	}
}
