package com.ralnoro.analytics.cmpfunceditor.datamodel;

import java.util.List;

/**
 * Both lists are raw types, so elements must be cast. The library list holds strings.
 */
public interface SearchPathContents
{
   /**
    * @return A list of strings of the search path for the current session.
    */
   public List getSearchPathLibraries();   
   
   /**
    * @return A list of the models in the environment.
    */
   public List getModelsInEnvironment();
   
}
