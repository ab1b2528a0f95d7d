/*
 * Carries the state of the communication pages between requests as a Struts form bean built on
 * BaseForm: the requested action, the names, code and description being edited, the selected
 * definition, cell and offer groups, and lists of node definitions, channels and user-defined
 * fields. Definition lists are stored per filter key, and the no-argument getListOfDefinitions
 * looks them up with the current filter, so setFilter must run before it. Communications sit in
 * two maps keyed by name, a hash map for the general list and a name-sorted tree map for those on
 * the campaign, next to a map of integer use counts per key. reset adds nothing beyond BaseForm's
 * own reset.
 */
package com.ralnoro.analytics.crm.web.communication;

import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.web.BaseForm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

/**
 * Define the form bean to give access to attributes that are part of the CommunicationDO objects
 * 
 */
public class CommunicationForm extends BaseForm {
  
  private static final long serialVersionUID = 1L;
  
  
  /**
   * Until setAction is called, getAction returns comminitialise.
   */
  private String   _action = "comminitialise";
  
  
  private String   _name = null;
  private String   _commDefName = null;
  private String   _description = null;
  private String   _code = null;
  private String   _defSelected = null;
  private String   _filter = null;
  private String   _editCommOldName = null;
  
  /**
   * Lists of communication definitions, keyed by filter.
   */
  private Map      _mapOfDefinitions = new HashMap();

  /**
   * Communications keyed by name.
   * 
   */
  private Map      _mapOfCommunications = new HashMap();
  
  private List     _listOfNodeDefinitions = null;
  private List     _listOfChannels   = null;

  private CommunicationDefinitionDO  _currentCommDef   = null;

  private List    _udfList = null;
  
  private String _definitionExpanded = null;
  private String _commExpanded       = null;
  private String _commName           = null;
  
  
  /**
   * Stored as a String rather than a boolean, so the form keeps whatever text is set and does no
   * parsing.
   */
  private String _commCodeIsEditable = null;
  
  /**
   * Communications on the campaign, sorted by name.
   * 
   */
  private Map      _mapOfCommsOnCampaign = new TreeMap();
  
  private String _cellSelected = null;
  private String _offerGroup = null;
  private String _offerSubGroup = null;
  
  private String _channelName = null;
  /**
   * Starts false until setKeepName is called.
   */
  private boolean _keepName = false;
   
  /**
   * Use counts of communication definitions, keyed by the given key.
   * 
   */
  private Map      _commCount = new HashMap();
  
  
  public String getAction() { 
    return _action; 
  }
  
  public void setAction(String action) { 
    this._action = action; 
  }
  
  public String getEditCommOldName() { 
    return _editCommOldName; 
  }
  
  public void setEditCommOldName(String editCommOldName) { 
    this._editCommOldName = editCommOldName; 
  }

  
  public String getName() { // Communication Name
    return _name; 
  }
  
  public void setName(String name) { 
    this._name = name; 
  }  
  

  public String getCommDefName() { // Communication Definition Name
    return _commDefName; 
  }
  
  public void setCommDefName(String name) { 
    this._commDefName = name; 
  }


  public String getFilter() { 
    return _filter; 
  }
  
  public void setFilter(String filter) { 
    this._filter = filter; 
  }


  public String getChannelName() { 
    return _channelName; 
  }
  
  public void setChannelName(String channelName) { 
    this._channelName = channelName; 
  }
  
  
  public String getDescription() { 
    return _description; 
  }
  
  public void setDescription(String desc) { 
    this._description = desc; 
  }
  

  public String getCode() { 
    return _code; 
  }
  
  public void setCode(String code) { 
    this._code = code; 
  }
  
  
  public String getDefSelected() { 
    return _defSelected; 
  }
  
  public void setDefSelected(String defSelected) { 
    this._defSelected = defSelected; 
  } 
  
  
  /**
   * Stores the given definition object itself; getCurrentDefinition returns that same reference.
   */
  public void setCurrentDefinition(CommunicationDefinitionDO commDef) {
    _currentCommDef = commDef;
  }
  
  
  public CommunicationDefinitionDO getCurrentDefinition() {
    return _currentCommDef;
  }
  
  
  
  
  /**
   * Returns null when setListOfDefinitions has stored nothing under this key.
   */
  public List getListOfDefinitions(String key) {
    return (List)_mapOfDefinitions.get(key); 
  }
    
  /**
   * Uses _filter as the key, so it returns null until setFilter and setListOfDefinitions have used
   * the same value; with _filter null it looks up the null key, which HashMap allows.
   */
  public List getListOfDefinitions() {
    return (List)_mapOfDefinitions.get(_filter); 
  }
  
  /**
   * Returns the live map, not a copy, so a caller that changes it changes the form's state.
   */
  public Map getCommunicationMap() {
    return _mapOfCommunications; 
  }

  public Map getCommsOnCampaignMap() {
    return _mapOfCommsOnCampaign; 
  }
  
  /**
   * Keys by comm.getName(), so a second communication with the same name replaces the first; a
   * null comm throws NullPointerException.
   */
  public void setCommunication(CommunicationDO comm) {
    _mapOfCommunications.put(comm.getName(),comm); 
  }
  
  /**
   * A later call with the same key replaces the earlier list.
   */
  public void setListOfDefinitions(String key, List lst) {
    _mapOfDefinitions.put(key,lst); 
  }
  
  public List getListOfNodeDefinitions() {
    return _listOfNodeDefinitions;
  }
  
  public void setListOfNodeDefinitions(List lst) {
    _listOfNodeDefinitions = lst;
  }
  
  public List getListOfChannels() {
    return _listOfChannels;
  }
  
  public void setListOfChannels(List lst) {
    _listOfChannels = lst;
  }
  
 
  /**
   * Returns the count as text, for example "3" after three communications with distinct names were
   * added.
   */
  public String getCommMapSize() {
    return Integer.toString(_mapOfCommunications.size());
  }
  
  public String getCommsOnCampaignMapSize() {
    return Integer.toString(_mapOfCommsOnCampaign.size());
  }
  
  
  public void setUdfList(List lst) {
    _udfList = lst;
  }
  
  
  public List getUdfList() {
    return _udfList;
  }

  public String getDefinitionExpanded() {
    return _definitionExpanded;
  }
  
  public void setDefinitionExpanded(String val) {
    _definitionExpanded = val;
  }
  
  
  public String getCommExpanded() {
    return _commExpanded;
  }
 
  public void setCommExpanded(String val) {
    _commExpanded = val;
  }
  
  
  public void setCommName(String name) {
    _commName = name;
  }
  
  
  public String getCommName() {
    return _commName;
  }
  
  public void setCommCodeIsEditable(String val) {
      _commCodeIsEditable = val;
  }
  
    
  public String getCommCodeIsEditable() {
      return _commCodeIsEditable;
  }

  
  /***************************************
  *  Methods for the Campaign level pages
  ***************************************/
  
  public void setCommsOnCampaign(CommunicationDO comm) {
    // The TreeMap orders by the name's natural ordering, so a null name throws
    // NullPointerException here, unlike in setCommunication; entries with the same name replace
    // each other.
    _mapOfCommsOnCampaign.put(comm.getName(),comm); 
  }
  
  /**
   * Returns null when no communication of that name is on the campaign.
   */
  public CommunicationDO getCommsOnCampaign(String key) {
    return (CommunicationDO)_mapOfCommsOnCampaign.get(key);
  }
  
  public void setCellSelected(String id) {
    _cellSelected = id;
  }
  
  
  public String getCellSelected() {
    return _cellSelected;
  }
  
  public String getOfferGroup() {
    return _offerGroup;
  }
  
  public void setOfferGroup(String group) {
    _offerGroup = group;
  }
  
  public String getOfferSubGroup() {
    return _offerSubGroup;
  }
  
  public void setOfferSubGroup(String group) {
    _offerSubGroup = group;
  } 
  
  
  public boolean getKeepName() {
    return _keepName;
  } 
  
  public void setKeepName(boolean val) {
      _keepName = val;
  }
  
  /**
   * Keys never counted, or set to null through setCommCount, read as 0.
   */
  public int getCommCount(String key) {
      Integer val = (Integer)_commCount.get(key);
      if (val != null)
          return val.intValue();
      return 0;
  }
  
  /**
   * Overwrites any earlier count; a null count later reads as 0 in getCommCount and restarts at 1
   * in incrementCommCount.
   */
  public void setCommCount(String key, Integer count) {
    _commCount.put(key,count);
  }
  
  
  /**
   * This method assumes the count must come from 0
   */
  public void incrementCommCount(String key) {
      // A missing or null entry becomes 1, otherwise the stored value plus one: two calls on a new
      // key leave 2, and int addition wraps past Integer.MAX_VALUE to a negative number.
      Integer val = (Integer)_commCount.get(key);
      Integer newVal = null;
      if (val == null)
          newVal = new Integer(1);
      else 
          newVal = new Integer(val.intValue() + 1);
      
      _commCount.put(key,newVal);    
  }
  
  
  /**
   * Empties every count, so each key reads as 0 again.
   */
  public void resetCommCount() {
      _commCount.clear();
  }

  
  @Override
  public void reset(ActionMapping mapping, HttpServletRequest request) {
      // Only delegates, so the counts, maps and lists held here carry over unless they are cleared
      // elsewhere, for example through resetCommCount.
      super.reset(mapping, request);
  }

}
