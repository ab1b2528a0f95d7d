/*
 * Singleton listener that collects incoming user messages in a list, newest first, and shows them
 * in the "messagesWindow" window. Each new message is logged, then the window is opened or raised
 * and reloaded from the list. A beep follows unless maBeepOnMessage reads false. UserMessagePanel
 * calls clearAll and clear so that this list drops whatever the panel removes from its table.
 */
package com.ralnoro.analytics.crm.app.usermsg;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.analytics.crm.app.event.UserMessageEvent;
import com.ralnoro.analytics.crm.app.event.UserMessageListener;
import com.ralnoro.analytics.crm.client.UserMessageDO;

import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;

/**
 * This class handles new user messages.
 */
public class UserMessageHandler implements UserMessageListener
{
    private static UserMessageHandler _instance =
        new UserMessageHandler();
    
    private List _messageList = new ArrayList();

    private UserMessageHandler()
    {
    }
    
    public static UserMessageHandler getInstance()
    {
        return _instance;
    }

    public void handleUserMessage(UserMessageEvent e)
    {
        UserMessageDO userMsg = e.getUserMessage();
       
        // Put new messages at the front of the list so they appear first.
        _messageList.add(0, userMsg);

        AppLog.logDebug("User message received - MSG: " +
            userMsg.getMessage() + " FROM: " + userMsg.getFromUser() +
            " REASON: " + userMsg.getReason());

        showWindow();

        if (AppHelper.getHostProps().getBooleanProperty(
            "maBeepOnMessage", true))
        {
            Toolkit.getDefaultToolkit().beep();
        }
    }
    
    /**
     * Creates and opens the panel when the window manager returns none for "messagesWindow";
     * otherwise it raises the existing window. In both cases the panel is then reloaded with the
     * whole list.
     */
    public void showWindow()
    {
        UserMessagePanel panel =
            (UserMessagePanel) WindowManager.getInstance().
                getWindowContentPanel("messagesWindow");

        if (panel == null)
        {
            String title =
                AppResources.getResource("UserMessagePanel.window.title");
            
            panel = new UserMessagePanel();

            WindowManager.getInstance().openWindow(
                "messagesWindow", title, panel);
        }
        else 
        {
            WindowManager.getInstance().showWindow("messagesWindow");
        }

        panel.refresh(_messageList);
    }

    public void clearAll()
    {
        _messageList.clear();
    }

    /**
     * List.remove drops only the first element that equals userMsg by its equals method. If there
     * is no match, nothing changes.
     */
    public void clear(UserMessageDO userMsg)
    {
        _messageList.remove(userMsg);
    }
}
