/*
 * Stores export definitions through DefinitionPersistenceManager under one fixed configuration
 * folder, and narrows their concise info by subject id and information map URL.
 * getFilteredConciseInfoList starts from the list returned by getConciseInfoList. When no URL is
 * passed and the caller asks for it, it takes the map URL from the session's business context. It
 * then removes entries whose own subject or map differs.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;

import java.util.List;

/**
 * Title:         ExportDefinitionPersistenceManager.java
 *
 * Description:   Class which provides Persistence functions for Export definition objects
 */
public class ExportDefinitionPersistenceManager extends DefinitionPersistenceManager {

  public ExportDefinitionPersistenceManager(PersistenceSessionDO persistenceSessionDO)
    throws ApplicationException{
    super(persistenceSessionDO);
  }

  protected String getPublicType() {
    return "CIExportDefinition";
  }

  protected String getFolderNameFromObject(BaseDO notUsed) {
    return "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Export Definitions";
  }

  /**
   * An empty subjectId or infoMapUrl turns that check off. An entry whose own subject id or map
   * URL is null is kept. Example: with subjectId "S1", an entry with subject "S2" is removed even
   * if its map URL matches.
   */
  public List getFilteredConciseInfoList(String infoMapUrl, boolean useSessionBctx, String subjectId) throws ApplicationException {
    List retList=getConciseInfoList();

    // get the Info Map URL for this bctx
    if ((infoMapUrl == null) && useSessionBctx) {
      BusinessContextDO bctx=getPersistenceSessionDO().getBusinessContext();
      if (bctx != null) {
    	  infoMapUrl = bctx.getInformationMapUrl();
      }
    }

    if (((subjectId != null) && (!subjectId.equals(""))) ||
			  ((infoMapUrl != null) && (!infoMapUrl.equals("")))){
      ExportDefinitionConciseInfoDO edcdo;
      String edcdoSubjectId;
      String edcdoInfoMapUrl;
      // The loop runs from the end so that remove(i) does not shift the indices still to be
      // visited. Removal acts on the list object that getConciseInfoList returned.
      for (int i=retList.size()-1; i>=0; i--) {
        edcdo=(ExportDefinitionConciseInfoDO)retList.get(i);

        //check subject id
        if (null != subjectId && !subjectId.equals("")) {
        	edcdoSubjectId = edcdo.getSubjectID();

        	if ((null != edcdoSubjectId) && (!edcdoSubjectId.equals(subjectId))) {
        		retList.remove(i);
        		// Skips the map URL check for an entry that is already gone, so index i is not
        		// read again.
        		continue;
        	}
        }

        //check infoMapUrl
        if (null != infoMapUrl && !infoMapUrl.equals("")) {
          edcdoInfoMapUrl = edcdo.getInfoMapUrl();

          if ((null != edcdoInfoMapUrl) && (!edcdoInfoMapUrl.equals(infoMapUrl))) {
        	  retList.remove(i);
        	  continue;
          }
        }
      }
    }

    return retList;
  }


}
