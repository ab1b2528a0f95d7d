package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.preview;

import java.util.ArrayList;
import java.util.ResourceBundle;

public class HierarchyModelHelper
{  
  private ArrayList byVariables;
  private String projName;
  private ResourceBundle rb = ResourceBundle
      .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.preview.resources");

  public HierarchyModelHelper(ArrayList byVars, String projectName)
  {
    byVariables = byVars;
    projName = projectName;
  }
  /**
   * gets the total number of levels in the hierarchy. 
   * returns the total levels including the root node
   * 
   * @return level count
   */
  public int getLevelCount() 
  {
    // Level 0 is the project root, so two By variables give three levels.
    return byVariables.size() + 1;
  }
    
	public Object getLabelForLevel(int level)
	{
    // Level must be from 0 to the number of By variables; any other value makes the list lookup
    // throw. By entries must be Strings.
    if (level == 0) return projName;
    else return (String)byVariables.get((level - 1));
	}

}
