/*
 * Decides whether a variable, described by a VarInfoDO, is excluded from a list: isFiltered
 * returns true as soon as any one rule matches. The rules are a set of excluded levels, a set of
 * excluded types, and four flags for arrays, aggregates, non-aggregates and data grids. Only array
 * filtering is on by default.
 */
package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;

import java.util.ArrayList;
import java.util.List;

public class VariableFilter {
  /**
   * The add methods skip values already present, so each level or type appears at most once and a
   * single remove takes it out.
   */
  private List  _levels     = new ArrayList();
  private List  _types      = new ArrayList();
  private boolean _filterArrays        = true;
  private boolean _filterAggregates    = false;
  private boolean _filterNonAggregates = false;
  private boolean _filterDataGrids     = false;
  
  public VariableFilter() {
    super();
  }
  
  public VariableFilter(String level) {
    addLevel(level);
  }
  
  public VariableFilter(List levels, List types) {
    
  }
  
  public void addLevel(String level) {
    if (! _levels.contains(level)) {
      _levels.add(level);
    }
  }
  
  public void removeLevel(String level) {
    _levels.remove(level);
  }
  
  public void addType(String type) {
    if (! _types.contains(type)) {
      _types.add(type);
    }
  }
  
  public void removeType(String type) {
    _types.remove(type);
  }
  
  public void setFilterArrays(boolean flag) {
    _filterArrays = flag;
  }
  
  public void setFilterDataGrids(boolean flag) {
    _filterDataGrids = flag;
  }

  public void setFilterAggregates(boolean flag) {
    _filterAggregates = flag;
  }
  
  public void setFilterNonAggregates(boolean flag) {
    _filterNonAggregates = flag;
  }
      
  /**
   * With the default settings, an array variable is filtered and a non-array whose level and type
   * are not listed is kept. Turning on both aggregate flags filters every variable. The data-grid
   * test calls getType() only when its flag is on and no earlier term matched.
   */
  public boolean isFiltered(VarInfoDO varInfo) {
    return    _levels.contains(varInfo.getLevel())
           || _types.contains(varInfo.getType()) 
           || ( _filterArrays     && varInfo.isArray())
           || ( _filterAggregates && varInfo.isAggregate())
           || ( _filterNonAggregates && ! varInfo.isAggregate())
           || ( _filterDataGrids && varInfo.getType().equals("Data Grid"));
  }
}
