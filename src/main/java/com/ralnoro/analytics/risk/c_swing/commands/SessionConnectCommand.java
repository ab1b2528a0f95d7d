/*
 * Connects the main view's session and records the outcome in a connection profile. On first use
 * it creates a WorkspaceSelectorDialog and stores it on the session for later connects. It then
 * connects either without credentials or with the given user name and password, and rethrows the
 * session's exception when the connection fails. Finally it copies the selected workspace name and
 * the user name into the profile, if one was given.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.profile.RiskConnectionProfile;
import com.ralnoro.analytics.ui.WorkspaceSelectorDialog;

import java.awt.Component;
import java.util.EventObject;

public class SessionConnectCommand extends Command {

    String _username;
    String _password;
    Component _parentOfMessages = null;
    RiskConnectionProfile _profile = null;
    boolean _sspi = false;

    /**
     * The no-argument constructor selects the credential-free connect() path; the message parent
     * and the profile stay null.
     */
    public SessionConnectCommand() {
        _sspi = true;
    }
    public SessionConnectCommand(String username, String password) {
        // With no profile, the profile update after connecting is skipped.
        this(username, password, null, null);
    }
    
    public SessionConnectCommand(String username, String password, Component parentOfMessages, RiskConnectionProfile profile) {
        super();
        _username = username;
        _password = password;
        _parentOfMessages = parentOfMessages;
        _profile = profile;
    }

    protected void doCommand(EventObject event, Object context) throws Exception {
        
        View view = MainView.getView();
        Session session = view.getSession();
        WorkspaceSelectorDialog dialog = (WorkspaceSelectorDialog)session.getWorkspaceSelector();
        if(dialog == null){
            dialog = new WorkspaceSelectorDialog(_parentOfMessages);
            session.setWorkspaceSelector(dialog);
        }
        if(_sspi){
        	session.connect();
        }
        else{
        	session.connect(_username, _password);
        }
        // A failed connection that records no exception returns without throwing.
        if(!session.isConnected() && session.getException() != null){
            throw session.getException();
        }
        if(_profile != null){
            // The logical name comes from the workspace the dialog last selected, and is left
            // unchanged when there is none.
            if(dialog != null && dialog.getPreviouslySelected() != null)
                _profile.setSasLogicalName(dialog.getPreviouslySelected().getName());
            _profile.setUserName(_username);
            _profile.copyToMetaData();
        }       
    }
}
