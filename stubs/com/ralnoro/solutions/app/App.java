// Stand-in for the platform application framework's application (com.ralnoro.solutions.app.App): the application's
// view, action map (from its action resource bundle), properties and help, for the host that holds it.
package com.ralnoro.solutions.app;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import com.ralnoro.framework.commons.actions.ActionMap;
import com.ralnoro.solutions.app.help.ISASJavaHelp;
import com.ralnoro.solutions.app.help.SwingSASJavaHelp;

public abstract class App {
    private final AppHost host;
    private final Map appProperties = new HashMap();
    private AppView appView;
    private ActionMap actionMap;
    private String helpProduct;
    private ISASJavaHelp help;

    public App(AppHost host) {
        this.host = host;
    }

    public AppHost getAppHost() {
        return host;
    }

    public AppView getAppView() {
        if (appView == null)
            appView = newAppView();
        return appView;
    }

    protected AppView newAppView() {
        return new AppView(this);
    }

    public ActionMap getActionMap() {
        if (actionMap == null)
            actionMap = new ActionMap(newActionResourceBundle());
        return actionMap;
    }

    protected ResourceBundle newActionResourceBundle() {
        return null;
    }

    public void putAppProperty(String key, Object value) {
        appProperties.put(key, value);
    }

    public Object getAppProperty(String key) {
        return appProperties.get(key);
    }

    /** The application's properties (version, copyright …). */
    public Map getAppProperties() {
        return appProperties;
    }

    /** The application's name (its "AppName" property; an application gives its own). */
    public String getAppName() {
        Object name = getAppProperty("AppName");
        return name != null ? name.toString() : null;
    }

    public void setHelpProduct(String product) {
        helpProduct = product;
        help = null;
    }

    public String getHelpProduct() {
        return helpProduct;
    }

    public ISASJavaHelp getSASJavaHelp() {
        if (help == null)
            help = new SwingSASJavaHelp(helpProduct);
        return help;
    }

    /** The active window of the application, else its host. */
    public Component getCurrentWindow() {
        Window active = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        return active != null ? active : host.getAWTHost();
    }

    public void setWorking(boolean working) {
    }
}
