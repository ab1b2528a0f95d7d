package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;

/**
 * EventConcise class represents the basic information for an event.
 * 
 */
public class EventConciseDO extends CIConciseInfoDO {
    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty string, so an unset instance returns "" rather than null. The setter
     * still accepts null.
     */
    private String _physicalName = "";

    public String getPhysicalName() {
        return _physicalName;
    }

    public void setPhysicalName(String name) {
        _physicalName = name;
    }

    private boolean _complexType;

    public boolean isComplexType() {
        return _complexType;
    }

    public void setComplexType(boolean complexType) {
        _complexType = complexType;
    }

    private com.ralnoro.analytics.crm.ma.client.FolderDO _folder;

    public com.ralnoro.analytics.crm.ma.client.FolderDO getFolder() {
        return _folder;
    }

    public void setFolder(com.ralnoro.analytics.crm.ma.client.FolderDO folder) {
        _folder = folder;
    }

    /**
     * @return the event as the client lists it, its folder's path shortened by the given root
     *         folder path
     */
    public EventConciseVO toEventConciseVO(String rootFolderPath) {
        EventConciseVO vo = new EventConciseVO();
        vo.name = getName();
        vo.folder = (_folder == null) ? null : _folder.toFolderVO(rootFolderPath);
        vo.isComplexType = _complexType;
        return vo;
    }
}
