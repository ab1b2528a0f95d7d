package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.MAAboutBox;
import com.ralnoro.solutions.app.visuals.util.Util;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JFrame;

public class AboutCommand extends BaseCommand 
{
    protected void executeImpl(Object args) 
    {
        MAAboutBox dialog = new MAAboutBox((JFrame)getFrame(), 
                getAppTitle(), getAppIcon(), getAppVersion(), 
                getAppInformation(), getFirstCopyright(), getLastCopyright(),
                getThirdPartyInfo());		
        // The dialog is built first and then shown relative to the application's current window.
        Util.showDialog(getApp().getCurrentWindow(), dialog);
    }

    private String getAppTitle()
    {
        // Action values are cast to String, so a value of another type stored under these keys
        // raises ClassCastException.
        return (String)getAction().getValue("AppTitle");
    }
    
    private String getAppVersion()
    {
        return (String)getMAApp().getAppProperty("AppVersion");
    }

    private Icon getAppIcon()
    {
        return (Icon)getAction().getValue("AppIcon");
    }
    
    @SuppressWarnings("unchecked")
    private Map getAppInformation()
    {
        // The information map carries only the CoreVersion entry.
        Map info = new HashMap();
        info.put("CoreVersion", (String)getMAApp().getAppProperty("CoreVersion"));
        return info;
    }
    
    private String getFirstCopyright()
    {
        return (String)getAction().getValue("FirstCopyright");
    }
    
    private String getLastCopyright()
    {
        return (String)getAction().getValue("LastCopyright");
    }
    
    private String getThirdPartyInfo()
    {
        return (String)getAction().getValue("ThirdPartyInfo");
    }
}
