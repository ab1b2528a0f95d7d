/*
 * Stores master seed templates in a fixed configuration folder and looks up the full template for
 * an information map. loadMasterSeedTemplateByInfoMapName scans the concise list from
 * getConciseInfoList for a matching sanitized map URL. It then loads the chosen id through
 * loadObjectByID.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.MasterSeedTemplateDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.objects.IODavUtil;

import java.util.List;

/**
 * Title:         MasterSeedTemplatePersistenceManager.java

 * Description:   Class which provides Persistence functions for Master Seed Templates objects
 */
public class MasterSeedTemplatePersistenceManager extends DefinitionPersistenceManager {

  public MasterSeedTemplatePersistenceManager(PersistenceSessionDO persistenceSessionDO)
    throws ApplicationException{
    super(persistenceSessionDO);
  }

  protected String getPublicType() {
    return "CIMasterSeedDefinition";
  }

  protected String getFolderNameFromObject(BaseDO notUsed) {
    return "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Seeds";
  }

  /**
   * A null URL after sanitizing selects the first template. An empty list or no match throws
   * ApplicationException. When several templates match, the last one wins, because the loop does
   * not stop at the first hit.
   */
  public MasterSeedTemplateDO loadMasterSeedTemplateByInfoMapName(String infoMapURL)
    throws ApplicationException {

  	// The argument and each stored URL go through the same sanitizer before equals compares them.
  	infoMapURL=IODavUtil.sanitizeInformationMapURL(infoMapURL);
    List<MasterSeedTemplateDO> msts=getConciseInfoList();
    if (msts.size()==0) {
      throw new ApplicationException("No master seed template yet");
    }

    MasterSeedTemplateDO oneWeWant=null;
    if (null==infoMapURL) {
      oneWeWant=msts.get(0);
    } else {
      for (MasterSeedTemplateDO mst:msts) {
      	String thisInfoMapURL=IODavUtil.sanitizeInformationMapURL(mst.getInfoMapURL());
        if (thisInfoMapURL.equals(infoMapURL)) {
          oneWeWant=mst;
        }
      }
    }
    if (oneWeWant==null) {
      throw new ApplicationException("IOSeedsManager:loadMasterSeedTemplateByInfoMapName - id nopt found for infomap "+infoMapURL);
    }

    String id=oneWeWant.getId();
    // The concise entry only supplies the id. The full template is loaded separately.
    MasterSeedTemplateDO ret=(MasterSeedTemplateDO)loadObjectByID(id,false);
    return ret;
  }


}
