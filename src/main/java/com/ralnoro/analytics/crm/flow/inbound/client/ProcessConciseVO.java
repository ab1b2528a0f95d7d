/*
 * Transfer form of a process summary, filled by ProcessConciseDO.toProcessConciseVO; usage holds 2
 * for arbitration and 1 otherwise, and folder is null when the summary has none.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.LockableVO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;

public class ProcessConciseVO extends LockableVO {

    private static final long serialVersionUID = 1L;

    boolean generateDynamicClass;

    public FolderVO folder;

    public int processType;

    public int usage;

    public String externalProcessId;

    public String physicalName;

    public String physicalActivityName;

    public String vocabularyName;
    public int ruleSetCount;
}
