/*
 * Shows a dialog whose content is a ToCcPanel built from the given users and groups and the
 * default flag; the To and Cc getters and setters all pass straight through to that panel, so they
 * can only be used after createContentPanel has set _toCcPanel.
 */
package com.ralnoro.analytics.crm.app.sharing;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;

import java.awt.Dialog;
import java.util.List;

import javax.swing.JPanel;

public class ToCcDialog extends BaseDialog
{
    private List _allUsersAndGroups;
    private boolean _toDefault;
    private ToCcPanel _toCcPanel;

    public ToCcDialog(Dialog owner, List allUsersAndGroups, boolean toDefault, String notification, String event)
    {
        super(owner);
        _allUsersAndGroups = allUsersAndGroups;
        _toDefault = toDefault;
        // The title format resource is filled with the notification name first and the event name
        // second.
        setTitle(AppResources.getResource("ToCcDialog.title.fmt", new String[] { notification, event }));
        initDialog("maug_notification_sel_names");
    }

    public List getToList()
    {
        return _toCcPanel.getToList();
    }

    public void setToList(List toList)
    {
        _toCcPanel.setToList(toList);
    }

    public List getCcList()
    {
        return _toCcPanel.getCcList();
    }

    public void setCcList(List ccList)
    {
        _toCcPanel.setCcList(ccList);
    }

    protected JPanel createContentPanel()
    {
        _toCcPanel = new ToCcPanel(_allUsersAndGroups, _toDefault);
        return _toCcPanel;
    }
}
