/*
 * Loads the stored-process prompt values for a task's path through FoundationHelper. When a
 * playpen is supplied, the prompts are pre-filled from the playpen's job options. The
 * CONFIG_DESCRIPTION prompt is dropped unless a configuration snapshot save is pending. Both
 * playpen calls check the lock, so the session must hold that playpen.
 */
package com.ralnoro.solutions.risk.rmx;

import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.config.TaskDescriptor;
import com.ralnoro.solutions.risk.foundation.FoundationHelper;

import java.util.Iterator;
import java.util.Map;

/**
 * The default PromptFactory.
 */
public class DefaultPromptFactory implements PromptFactory {
  private InformationServiceInterface _informationService;

  public PromptValuesInterface getJobPrompts(RiskSession session,
                                             TaskDescriptor task,
                                             Playpen playpen) throws Exception {
    // Rejected before any remote lookup.
    if (task == null) {
      throw new IllegalArgumentException("task cannot be null");
    }
    
    // Retrieve the prompt metadata for our job
    PromptValuesInterface pvi = FoundationHelper.getPromptsForStoredProcess(FoundationHelper.getUserContext(session),
                                                                            task.getPath(),
                                                                            _informationService);
    
    if (playpen != null) {
      // If the playpen was supplied, then use it to populate current parameter values into the job prompts
      Map<String,String> jobOptionValues = playpen.getJobOptions(session);
      Iterator<Map.Entry<String,String>> iter = jobOptionValues.entrySet().iterator();
      while (iter.hasNext()) {
        Map.Entry<String,String> entry = iter.next();
        String key = entry.getKey();
        String value = entry.getValue();
        // Options with no matching prompt definition are ignored.
        PromptDefinitionInterface pdi = pvi.getPromptDefinition(key,true);
        if (pdi != null) {
          pvi.setPromptValue(pdi,value);
        }
      }
      // With no save pending, the description prompt is removed from the prompt group.
      if (!playpen.isConfigurationSnapshotSavePending(session)) {
        PromptGroupInterface pg = pvi.getPromptGroup();
        PromptDefinitionInterface pdi = pvi.getPromptDefinition("CONFIG_DESCRIPTION", true);
        pg.removePromptDefinition(pdi);
      }
    }
    
    return pvi;
  }

  public void setInformationService(InformationServiceInterface informationService) {
    this._informationService = informationService;
  }
}
