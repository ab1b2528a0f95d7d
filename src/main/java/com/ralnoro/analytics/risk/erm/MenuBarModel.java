package com.ralnoro.analytics.risk.erm;

import com.ralnoro.analytics.risk.erm.util.RbUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/** 
 * Menu bar model bean.  Used for two-level menu bar menu highlighting.
 */

public class MenuBarModel extends BaseTemplateSupport implements Serializable {	
  private static final long serialVersionUID = 1L;
  /**
   * Remembered across requests, so a request may omit a key that an earlier request supplied.
   */
  private String _activeTaskKey;
  private String _activeMenuKey;
  static Logger log = Logger.getLogger(MenuBarModel.class);

  /**
   * Caller-chosen key to URL; an unknown key yields null.
   */
  private Map _overrideURLs = new HashMap();
  /**
   * Task key to a List of menu keys, in insertion order; isMenuConsistent casts each value to
   * List.
   */
  private Map _primMenu = new LinkedHashMap();
  private ResourceBundle _rb;
  
  protected static String DEFAULT_TEMPLATE = "menubar"; 
    
    
  private MenuBarModel(String activeTaskKey, String activeMenuKey){
    _activeTaskKey = activeTaskKey;
    _activeMenuKey = activeMenuKey;
  }
  
  /**
   * Get MenuBarModel from the CreditRiskSession. If it does not yet exist,
   * then create it and latch it to CreditRiskSession
   * @param request HTTP request
   * @return MenuBarModel 
   */
  public static MenuBarModel getFrom(HttpServletRequest request) throws Exception {
    // One model per session, stored under this class's name and created with the first request's
    // keys and the session's resource bundle.
    CreditRiskSession crSession = CreditRiskSession.getFrom(request);
    String taskIdStr = request.getParameter(RequestParamKeys.TASK_KEY);
    String menuIdStr = request.getParameter(RequestParamKeys.MENU_KEY);
    log.debug("D doing the menu bar");
    MenuBarModel menuBarModel = (MenuBarModel)crSession.get(MenuBarModel.class.getName());
    if (menuBarModel == null) {
      menuBarModel = new MenuBarModel(taskIdStr, menuIdStr);
      menuBarModel._rb = crSession.getRB();
      crSession.put(MenuBarModel.class.getName(), menuBarModel);
    }
    
    log.debug("About to check param keys");			
    // A key is required in the request only if no earlier request stored one; the error names the
    // missing parameter.
    if (menuBarModel._activeMenuKey == null && menuIdStr == null) {
      throw new ServletException(RbUtil.getString(crSession.getRB(), "errors.missing.request.parameter.fmt", RequestParamKeys.MENU_KEY));
    }
    if (menuBarModel._activeTaskKey == null && taskIdStr == null) {
      throw new ServletException(RbUtil.getString(crSession.getRB(), "errors.missing.request.parameter.fmt", RequestParamKeys.TASK_KEY));
    }
    
    // Only parameters present in the request overwrite the stored selection.
    if (taskIdStr != null) {
      menuBarModel.setActiveTask(taskIdStr);
    }
    if (menuIdStr != null) {
      menuBarModel.setActiveMenu(menuIdStr);
    }
    
    return menuBarModel;
  }
  
  /**
   * Checks to make sure that the currently selected menu is included in the
   * pre-defined menu setup.
   * @return The menu is in pre-defined state?
   */
  public boolean isMenuConsistent() {
    boolean goodMenu = true;
    String activeTask = getActiveTask();
    String activeMenu = getActiveMenu();
    log.debug("active Task is "+activeTask+" and active menu is  "+activeMenu);
    // Does not return early; the map checks below still run with the null key.
    if (activeMenu == null || activeTask == null) {
      // If no active menu or no active task (menu key request param missing),
      // consider the menu or task invalid.
      log.debug("active menu or task is null");
      goodMenu = false;
    }
    
    // True only when the task is a key of the map and its list holds the menu; with an empty map
    // the result is always false.
    if (!_primMenu.containsKey(activeTask)) {
      log.debug("active task not in primary menu map");
      goodMenu = false;
    }
    else {
      List secondary = (List)_primMenu.get(activeTask);
      if (!secondary.contains(activeMenu)) {
        log.debug("secondary menu doesn't contain active menu");
        goodMenu = false;
      }
    }
    log.debug("goodMenu is "+goodMenu);
    return goodMenu;
  }
  
  /**  Looks up the logged-in user for this request.
   */
  public void build(HttpServletRequest request) throws Exception{
    
    // Only asks the session's security manager for the logged-in user; nothing is stored on this
    // model.
    CreditRiskSession crSession = CreditRiskSession.getFrom(request);
    SecurityManager securityManager = crSession.getSecurityManager();
    securityManager.getLoggedInUser(); 
  }
  
  @Override
  public String toString() {
    return super.toString();
  }	
  
  /**
   * Set an arbitrary URL override in the model
   * @param key key
   * @param url url
   */
  public void setURL(String key, String url) {
    _overrideURLs.put(key, url);
  }
  
  /**
   * Retrieve an arbitrary URL override from the model
   * @param key key
   * @return  value
   */
  public String getURL(String key) {
    return (String)_overrideURLs.get(key);
  }
    
  /**
   * Mark the currently active first-level tab as selected.
   * @param activeTaskKey
   */
  public void setActiveTask(String activeTaskKey){
    _activeTaskKey = activeTaskKey;
  }
  /**
   * Get the currently active first-level tab.
   * @return activeTaskKey
   */
  public String getActiveTask(){
    return _activeTaskKey;
  }

  /**
   * Mark the currently active second-level menu item as selected.
   * @param activeMenuKey
   */
  public void setActiveMenu(String activeMenuKey){
    _activeMenuKey = activeMenuKey;
  }
  public String getActiveMenu(){
    return _activeMenuKey;
  }
}
