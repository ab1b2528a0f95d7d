/*
 * Specializes the dataset browse prompt for model datasets. The superclass calls getPossibleItems
 * to fill its candidate list from the session's function and model datasets. It calls getSASCode
 * to build the SAS step that is run for the name the user picks.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.text.MessageFormat;
import java.util.List;

/**
 *  Dialog for selecting a model dataset.
 */
public class  ModelDatasetBrowsePrompt extends FMDatasetBrowsePrompt
{
   // constructor
   public ModelDatasetBrowsePrompt(View view, RiskItem item)
   {
      super(view,item,null);
   }

   // constructor
   public ModelDatasetBrowsePrompt(View view, RiskItem item, List availModels)
   {
      super(view,item,availModels);
   }

   // overrides superclass (FMDatasetBrowsePrompt)
   protected List getPossibleItems()
   {
      List av = null;
      try {
         av = new CaseInsensitiveList();
         // The session fills av in place rather than returning a list.
         _view.getSession().getFunctionAndModelDatasets(null, av); 
         return av;
      }
      catch (RiskException e) {
         e.printStackTrace();
         // A session failure is rethrown unchecked because this override declares no checked
         // exceptions.
         throw new RuntimeException(e);
      }
   }

    // overrides superclass (FMDatasetBrowsePrompt)
   protected String getSASCode(String selectedName)
   {
      String sasPattern = "proc model outspec=({0} specname=_empty_); run;\n quit;";
      MessageFormat format = new MessageFormat(sasPattern);
      // Example: selectedName WORK.M1 yields "proc model outspec=(WORK.M1 specname=_empty_); run;"
      // followed by a newline and " quit;".
      String sas = format.format( new Object[] {selectedName} );
      return sas;
   }

}
