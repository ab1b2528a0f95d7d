/*
 * Holds a mutable summary of one campaign group on top of the fields kept by CIConciseInfoDO: its
 * folder placement, owner and the viewer's permissions, subject, code, optimization state and
 * member references. Callers fill it through setters after construction, then call toVO to produce
 * the CampaignGroupConciseVO used for display. The folder must be set before toVO or
 * getShortFolderPath is called, because both read it without a null check. Subject, published
 * flag, optimization method, lights-out status and surrogate key are held here but are not copied
 * by toVO.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.Date;
import java.util.List;

public class CampaignGroupConciseInfoDO extends CIConciseInfoDO {
    private static final long serialVersionUID = 6l;

    private boolean _optimizationGroup = false;
    /**
     * Both status strings start as "optimizeNotReady"; isReadyForOptimization reports true only
     * for the exact value "optimizeReady".
     */
    private String _optimizeStatus = "optimizeNotReady";
    private String _lightsOutOptimizationStatus = "optimizeNotReady";

    private FolderDO _folder = null;
    private FolderDO _rootDataFolder = null;
    private String _owner = "";
    private String _subjectId = "";
    private String _subject = "";
    private boolean _groupPublished = false;
    private String _code = "";
    private String _optimizationMethod = "";

    /**
     * Copied as-is into the VO's iOwn and iCanEdit fields by toVO.
     */
    private boolean _iOwn = false;
    private boolean _iCanEdit = false;

    /**
     * List of String. Each string represents info of a campaign member.
     */
    private List<String> _memberRefInfo = null;

    private Long _surrogateKeyNbr = null;

    public CampaignGroupConciseInfoDO(String id,
                                      String name,
                                      String type,
                                      String description,
                                      Date dateModified,
                                      String whoModified,
                                      boolean optimize) {
        super(id, name, type, description, dateModified, whoModified);
        setDescription(description);
        setDateModified(dateModified);
        setWhoModified(whoModified);
        // The optimize flag is the one argument the superclass constructor does not receive, so it
        // is stored here.
        setOptimizationGroup(optimize);
    }

    /**
     * Leaves every field at its default: folders and member list null, text fields empty, both
     * statuses "optimizeNotReady".
     */
    public CampaignGroupConciseInfoDO() {
        super();
    }

    public void setOptimizationGroup(boolean flag) {
        _optimizationGroup = flag;
    }

    public boolean isOptimizationGroup() {
        return _optimizationGroup;
    }

    public boolean isReadyForOptimization() {
        // The literal is the receiver of equals, so a null status set through setOptimizeStatus
        // yields false instead of throwing.
        return "optimizeReady".equals(_optimizeStatus);
    }

    public void setOptimizeStatus(String status) {
        _optimizeStatus = status;
    }

    public String getOptimizeStatus() {
        return _optimizeStatus;
    }

    public void setLightsOutOptimizationStatus(String status) {
        _lightsOutOptimizationStatus = status;
    }

    public String getLightsOutOptimizationStatus() {
        return _lightsOutOptimizationStatus;
    }

    public void setFolder(FolderDO folder) {
        _folder = folder;
    }

    public FolderDO getFolder() {
        return _folder;
    }

    public void setRootDataFolder(FolderDO path) {
        _rootDataFolder = path;
    }

    public FolderDO getRootDataFolder() {
        return _rootDataFolder;
    }

    /**
     * @return if _rootDataFolder is set, return the sub-path of
     *         _folder.fullPathName relative to _rootDataFolder.fullPathName.
     *         If _rootDataFolder is not set, the full path of _folder is returned.
     */
    public String getShortFolderPath() {
        String ret;

        // The root folder's path is passed first, as the prefix, and this group's folder path
        // second; _folder itself is dereferenced in both branches.
        if (_rootDataFolder != null) {
            ret = FolderDO.chopPrefix(_rootDataFolder.getFullPathName(),
                    _folder.getFullPathName());
        } // end _rootDataFolder != null
        else {
            ret = _folder.getFullPathName();
        }

        return ret;
    }

    public String getOwner() {
        return _owner;
    }

    public void setOwner(String owner) {
        _owner = owner;
    }

    public boolean getIOwn() {
        return _iOwn;
    }

    public void setIOwn(boolean iOwn) {
        _iOwn = iOwn;
    }

    public boolean getICanEdit() {
        return _iCanEdit;
    }

    public void setICanEdit(boolean canEdit) {
        _iCanEdit = canEdit;
    }

    public String getSubjectId() {
        return _subjectId;
    }

    public void setSubjectId(String id) {
        _subjectId = id;
    }

    public String getSubject() {
        return _subject;
    }

    public void setSubject(String sub) {
        _subject = sub;
    }

    /**
     * Is there a published version of this campaign group?
     */
    public boolean isGroupPublished() {
        return _groupPublished;
    }

    public void setGroupPublished(boolean published) {
        _groupPublished = published;
    }

    /**
     * Get code
     */
    public String getCode() {
        return _code;
    }

    public void setCode(String code) {
        _code = code;
    }

    /**
     * Get Optimization Method
     */
    public String getOptimizationMethod() {
        return _optimizationMethod;
    }

    public void setOptimizationMethod(String m) {
        _optimizationMethod = m;
    }

    public List<String> getMemberRefInfo() {
        return _memberRefInfo;
    }

    public void setMemberRefInfo(List<String> memberInfoList) {
        _memberRefInfo = memberInfoList;
    }

    public Long getSurrogateKeyNbr() {
        return _surrogateKeyNbr;
    }

    public void setSurrogateKeyNbr(Long surrogateKeyNbr) {
        _surrogateKeyNbr = surrogateKeyNbr;
    }

    public void setSurrogateKeyNbr(long surrogateKeyNbr) {
        // Boxes the primitive and delegates, so both overloads write the same field; only the Long
        // overload can clear it to null.
        setSurrogateKeyNbr(new Long(surrogateKeyNbr));
    }

    public CampaignGroupConciseVO toVO(String rootFolderPath) {
        CampaignGroupConciseVO cgcVO;
        cgcVO = new CampaignGroupConciseVO();

        cgcVO.dateModified = getDateModified();
        cgcVO.description = getDescription();
        cgcVO.id = getId();
        cgcVO.iCanEdit = getICanEdit();
        cgcVO.iOwn = getIOwn();
        // Member names are derived from the stored member reference strings by CampaignGroupDO,
        // not kept separately.
        cgcVO.members = CampaignGroupDO.getMemberNames(getMemberRefInfo());
        cgcVO.name = getName();
        cgcVO.whoModified = getWhoModified();

        cgcVO.code = getCode();
        // The folder is dereferenced unguarded, so a group whose folder was never set throws
        // NullPointerException here.
        cgcVO.folder = getFolder().toFolderVO(rootFolderPath);

        cgcVO.optimizationGroup = isOptimizationGroup();
        // A non-optimization group gets a null status in the VO, never the default
        // "optimizeNotReady".
        if (cgcVO.optimizationGroup) {
            cgcVO.optimizeStatus = getOptimizeStatus();
        } else {
            cgcVO.optimizeStatus = null;
        }

        cgcVO.owner = getOwner();

        return cgcVO;
    } // end toVO
}
