/*
 * Holds a short summary of a process. The superclass supplies the id, name and modification data;
 * this class adds a process type code, folder, physical table and activity names, usage, external
 * id, vocabulary name, rule set count and subject. The type description is derived from the code,
 * and setting a description converts it back unless the object is persisting or loading.
 * toProcessConciseVO copies the summary into a transfer object, turning the folder into its VO
 * form against a root folder and the usage into an integer.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.Date;

public class ProcessConciseDO extends CIConciseInfoDO {
    private static final long serialVersionUID = 7L;

    private int _processType;
    private String _processTypeDescription;
    private FolderDO _folder;

    private String _physicalName = "";
    private String _physicalActivityName = "";

    /**
     * New summaries count as process nodes until setUsage says otherwise.
     */
    private ProcessDO.Usage _usage = ProcessDO.Usage.PROCESS_NODE;

    private String _externalProcessId;

    public String _vocabularyName;

    public int _ruleSetCount;

    public ProcessConciseDO(String id, String name, String type, String description, Date dateModified, String whoModified) {
        super(id, name, type, description, dateModified, whoModified);
    }

    public ProcessConciseDO() {
        super();
    }

    public int getProcessType() {
        return _processType;
    }

    public void setProcessType(int type) {
        _processType = type;
    }

    /**
     * A null Integer is stored as 0.
     */
    public void setProcessType(Integer type) {
        _processType = (type == null) ? 0 : type.intValue();
    }

    /**
     * Delegates to ProcessDO's static lookup rather than the one declared in this class.
     */
    public String getProcessTypeDescription() {
        return ProcessDO.getProcessDescriptionFromType(_processType);
    }

    public void setProcessTypeDescription(String description) {
        // Ignore if persisting or loading
        if (!isPersisting() && !isLoading())
            setProcessType(ProcessDO.getProcessTypeFromDescription(description));
    }

    /**
     * Stops at the first match; returns -1 for null, for an unknown description, or when the two
     * FlowConst arrays differ in length.
     */
    public static int getProcessTypeFromDescription(String description) {
        int type = -1;
        if (description != null && FlowConst.PROCESS_TYPE_DESCS.length == FlowConst.PROCESS_TYPES.length) {
            for (int i = 0; i < FlowConst.PROCESS_TYPE_DESCS.length; i++) {
                if (description.equals(FlowConst.PROCESS_TYPE_DESCS[i])) {
                    type = FlowConst.PROCESS_TYPES[i];
                    break;
                }
            }
        }
        return type;
    }

    /**
     * Returns "unknown" when nothing matches or the arrays differ in length; the first match wins.
     */
    public static String getProcessDescriptionFromType(int type) {
        String description = "unknown";

        if (FlowConst.PROCESS_TYPE_DESCS.length == FlowConst.PROCESS_TYPES.length) {
            for (int i = 0; i < FlowConst.PROCESS_TYPE_DESCS.length; i++) {
                if (type == FlowConst.PROCESS_TYPES[i]) {
                    description = FlowConst.PROCESS_TYPE_DESCS[i];
                    break;
                }
            }
        }
        return description;
    }

    public FolderDO getFolder() {
        return _folder;
    }

    public void setFolder(FolderDO folder) {
        _folder = folder;
    }

    public String getPhysicalName() {
        return _physicalName;
    }

    public void setPhysicalName(String name) {
        _physicalName = name;
    }

    public String getPhysicalActivityName() {
        return _physicalActivityName;
    }

    public void setPhysicalActivityName(String name) {
        _physicalActivityName = name;
    }

    /**
     * Example: physical name "ORDERS" and activity "LOAD" give "ORDERS (LOAD)". A null activity
     * drops the parenthesis, but the default empty activity name still yields "ORDERS ()". A null
     * physical name makes the result start with the space.
     */
    public String getPhysicalDisplayName() {
        String name = "";
        if (getPhysicalName() != null) {
            name = getPhysicalName();
        }
        if (getPhysicalActivityName() != null) {
            name += " (" + getPhysicalActivityName() + ")";
        }
        return name;
    }

    public String getExternalProcessId() {
        return _externalProcessId;
    }

    public void setExternalProcessId(String externalProcessId) {
        _externalProcessId = externalProcessId;
    }

    public ProcessDO.Usage getUsage() {
        return _usage;
    }

    public void setUsage(ProcessDO.Usage usage) {
        _usage = usage;
    }

    public String getVocabularyName() {
        return _vocabularyName;
    }

    public void setVocabularyName(String vocabularyName) {
        _vocabularyName = vocabularyName;
    }

    public int getRuleSetCount() {
        return _ruleSetCount;
    }

    public void setRuleSetCount(int ruleSetCount) {
        _ruleSetCount = ruleSetCount;
    }

    /**
     * The superclass type string goes to objectType and the numeric process type to processType.
     * Any usage other than ARBITRATION, null included, becomes 1, and the folder stays null when
     * there is no folder.
     */
    public ProcessConciseVO toProcessConciseVO(String rootProcessFolder) {
        ProcessConciseVO result = new ProcessConciseVO();

        result.id = this.getId();
        result.name = this.getName();
        result.description = this.getDescription();
        result.objectType = this.getType();
        result.dateModified = this.getDateModified();
        result.whoModified = this.getWhoModified();

        result.physicalName = this.getPhysicalName();
        result.physicalActivityName = this.getPhysicalActivityName();
        result.processType = this.getProcessType();
        result.externalProcessId = this.getExternalProcessId();
        result.vocabularyName = this.getVocabularyName();
        result.ruleSetCount = this.getRuleSetCount();

        if (this.getFolder() != null) {
            // rootProcessFolder is used only here, to build the folder's VO.
            result.folder = this.getFolder().toFolderVO(rootProcessFolder);
        }

        // 2 = arbitration, 1 = process node
        if (getUsage() == ProcessDO.Usage.ARBITRATION)
            result.usage = 2;
        else
            result.usage = 1;

        return result;
    }

    /** The subject of the process (self-learning processes have one). */
    private com.ralnoro.analytics.crm.custdata.client.SubjectDO _subject;

    public com.ralnoro.analytics.crm.custdata.client.SubjectDO getSubject() {
        return _subject;
    }

    public void setSubject(com.ralnoro.analytics.crm.custdata.client.SubjectDO subject) {
        _subject = subject;
    }
}
