/*
 * Orders business-context summaries by name using a Collator for the default locale, with null
 * entries sorted ahead of non-null ones.
 */
package com.ralnoro.analytics.crm.webservices.integration.adapters;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;

import java.text.Collator;
import java.util.Comparator;

public class BusinessContextConciseInfoDOComparator implements Comparator<BusinessContextConciseInfoDO>
{
  @Override
  public int compare(BusinessContextConciseInfoDO bc1, BusinessContextConciseInfoDO bc2)
  {
    if ((bc1 != null) && (bc2 != null))
    {
      String name1 = bc1.getName();
      String name2 = bc2.getName();
      
      // A fresh Collator is fetched on every comparison; its default locale and strength decide
      // how case and accents rank.
      Collator collator = Collator.getInstance();
      int compare = collator.compare(name1, name2);
      
      return compare;
    }
    
    if ((bc1 == null) && (bc2 == null)) return 0;
    if (bc1 == null) return -1;
    
    return 1;
  }
}
