/*
 * Stores extract definitions through DefinitionPersistenceManager in the fixed Extract Definitions
 * configuration folder, and filters their concise info by information map URL. A null infoMapUrl
 * can be replaced by the session business context's map URL. After that, entries with a different,
 * non-null map URL are dropped from the list returned by getConciseInfoList.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExtractDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;

import java.util.List;

/**
 * Title:         ExtractDefinitionPersistenceManager.java

 * Description:   Class which provides Persistence functions for Extract definition objects
 */
public class ExtractDefinitionPersistenceManager extends DefinitionPersistenceManager {

  public ExtractDefinitionPersistenceManager(PersistenceSessionDO persistenceSessionDO)
    throws ApplicationException{
    super(persistenceSessionDO);
  }

  protected String getPublicType() {
    return "CIExportDefinition";
  }

  protected String getFolderNameFromObject(BaseDO notUsed) {
    return "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Extract Definitions";
  }

  /**
   * If there is no usable URL (null with no business context, or empty), the list comes back
   * unchanged. Entries whose own URL is null are always kept. Example: filter "m1" removes an
   * entry for "m2" but keeps one with no URL.
   */
  public List getFilteredConciseInfoList(String infoMapUrl, boolean useSessionBctx) throws ApplicationException {
    List retList=getConciseInfoList();

    // get the Info Map URL for this bctx
    if ((infoMapUrl == null) && useSessionBctx) {
      BusinessContextDO bctx=getPersistenceSessionDO().getBusinessContext();
      if (bctx != null) {
        infoMapUrl=bctx.getInformationMapUrl();
      }
    }

    if ((infoMapUrl != null) && (!infoMapUrl.equals(""))) {
      ExtractDefinitionConciseInfoDO edcdo;
      String edcdoInfoMapUrl;
      // The loop runs backwards so that remove(i) leaves the indices not yet visited valid.
      for (int i=retList.size()-1; i>=0; i--) {
        edcdo=(ExtractDefinitionConciseInfoDO)retList.get(i);
        if (null != infoMapUrl && !infoMapUrl.equals("")) {
          edcdoInfoMapUrl=edcdo.getInfoMapUrl();
          if ((null != edcdoInfoMapUrl) && (!edcdoInfoMapUrl.equals(infoMapUrl))) {
            retList.remove(i);
          }
        }
      }
    }

    return retList;
  }


}
