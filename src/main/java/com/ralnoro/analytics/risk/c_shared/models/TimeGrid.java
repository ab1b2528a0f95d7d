package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.risk.common.dimensions.objs.RiskDimTimeGrid;

import java.util.Locale;

public interface TimeGrid extends RiskDimTimeGrid, RiskObject {
   /**
    * Interval unit names matched as exact, case-sensitive strings.
    */
   String DAY         = "Day";
   String WEEK        = "Week";
   String MONTH       = "Month";
   String YEAR        = "Year";
   String HOUR        = "Hour";

   /**
    * Resolved once, when this interface is initialized.
    */
   String OBJECT_TYPE = ObjectType.OBJ_TIMEGRID.getSlistTag();

   /**
    * Delete the time grid and remove it from the projects that use it.
    * 
    * @param locale
    *           Locale instance.
    * @param tgName
    *           Time grid's name.
    * @throws RiskException
    */
   public void deleteAndRemoveFromProjects(Locale locale, StringBuffer tgName) throws RiskException;
}
