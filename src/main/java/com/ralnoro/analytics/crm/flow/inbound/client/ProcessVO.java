/*
 * Carries a decision process between client and server as public fields with no behavior:
 * identity, folder and flags, the physical names and code the process runs, the external process's
 * current and latest versions, the data grid it returns, its input and output variables, and its
 * subject, schedule and self-learning settings. Fields are read and written directly, so nothing
 * here checks that related fields agree, for example that a data grid name is present when
 * returnDatagridFlag is on.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.cm.client.CampaignScheduleVO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailTagConciseVO;
import com.ralnoro.analytics.crm.cm.client.HistoryCutoffVO;
import com.ralnoro.analytics.crm.cm.client.ResponseTimeoutVO;
import com.ralnoro.analytics.crm.cm.client.SelfLearnerCustomDetailTagInfoVO;
import com.ralnoro.analytics.crm.cm.client.SelfLearnerDataItemInfoVO;
import com.ralnoro.analytics.crm.cm.client.SelfLearnerIdentifierVO;
import com.ralnoro.analytics.crm.custdata.client.SubjectVO;
import com.ralnoro.analytics.crm.error.client.ProblemReportVO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;

import java.util.Date;
import java.util.List;

/**
 * A decision process (activity) as the client reads and saves it: its names, type and usage, the
 * external (model) process it runs and its versions, the data grid it returns, its variables,
 * subject, schedule and self-learning settings, and the warnings found loading it.
 */
public class ProcessVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String id;

    public String name;

    public String description;

    public FolderVO folder;

    public boolean readOnly;

    public boolean saved;

    public int type;

    public int processType;

    public int usage;

    public String physicalName;

    public String physicalActivityName;

    public String physicalActivityMethodName;

    public String codeClassName;

    public String libName;

    public String tableName;

    public String ds1Code;

    public String ds2Code;

    public String externalProcessId;

    /**
     * The current and latest groups each describe one version of the external process by its
     * modification date, description and who modified it.
     */
    public Date externalProcessCurrentVersionDateModified;

    public String externalProcessCurrentVersionDescription;

    public String externalProcessCurrentVersionWhoModified;

    public Date externalProcessLatestVersionDateModified;

    public String externalProcessLatestVersionDescription;

    public String externalProcessLatestVersionWhoModified;

    public String reportModelName;

    public String reportModelVersion;

    public int arbitrationUDFSelectionType;

    /**
     * Says whether the process returns a data grid; datagridName, datagridIdentifier and
     * datagridMaxRows describe that grid.
     */
    public boolean returnDatagridFlag;

    public String datagridName;

    public IdentifierVO datagridIdentifier;

    public long datagridMaxRows;

    public boolean useBIWebService;

    public ResourceVO resource;

    public List<IBVariableVO> inputVariables;

    public List<IBVariableVO> outputVariables;

    public List<CustomDetailTagConciseVO> customDetailTags;

    public SubjectVO subject;

    public CampaignScheduleVO schedule;

    public String scheduleUUID;

    /**
     * An MD5 hash of a temporary schedule kept as a string; SelfLearnerDefinitionDO holds a
     * matching value as tempScheduleMD5Sum.
     */
    public String tempScheduleMD5Hash;

    public Date lastRunDate;

    public HistoryCutoffVO historyCutoff;

    public ResponseTimeoutVO responseTimeout;

    public List<SelfLearnerDataItemInfoVO> selfLearnerDataItems;

    public List<SelfLearnerCustomDetailTagInfoVO> selfLearnerCustomDetailTags;

    public List<SelfLearnerIdentifierVO> selfLearnerIdentifiers;

    /**
     * Kept as a String, unlike lastRunDate and the version dates, which are Date values.
     */
    public String rdmModifiedDate;

    public boolean migratedTo61WithMultipleBCs;

    public ProblemReportVO warnings;
}
