/*
 * Models a project sequence, which is an ordered list of project names built on the shared project
 * base. newInstance either loads the info by name from the sequence index table or rebuilds it
 * from a MappedList. loadProjectInfoDetails stores the names under the PROJECTNAMES key, which
 * fromMappedList then reads back into _projectNames. The set, add and remove methods edit that
 * list. It is written out through toMappedList, toString and the save macro call, and the save
 * macro call rejects an empty list.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.ProjectSequence;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IProjectSequence  extends IProjectBase implements ProjectSequence{
    

    
    /**
     * Index table of the sequence object type; the load path in newInstance and
     * getIndexDBTableName both use it.
     */
    public static final String DB_INDEX_TABLE =  ObjectType.OBJ_PROJ_SEQ.getTableName(); 
    protected static final String DATA_KEY_PROJECTNAMES = "PROJECTNAMES";
	
 
    
    /**
     * Creates a project sequence and loads its info by name.
     * @param session
     * @param name
     * @return
     * @throws RiskException
     */
    protected static IProjectSequence newInstance(ISession session, String name) throws RiskException{
        return newInstance(session, name, null);
    }
    
    
    /**
     * Creates a project sequence. If data is null, the project info is loaded by name;
     * otherwise the contents are taken from data.
     * 
     * @param session
     * @param name
     * @param data
     * @return
     * @throws RiskException
     */
    protected static IProjectSequence newInstance(ISession session, String name, MappedList data) throws  RiskException{
        IProjectSequence project = new IProjectSequence(session);  
        // A null data list selects the load-by-name path; otherwise the name argument is not used
        // and the contents come only from data.
        if(data == null)
        	project.loadProjectInfo( session,  name, DB_INDEX_TABLE,  ProjectSequence.OBJECT_TYPE);
        else
            project.fromMappedList(  data);
       
        return project;
    }
    

    protected static IProjectSequence newInstance(ISession session) throws  RiskException{
        return new IProjectSequence(session);  
    }
    
    //properties
    protected List<String> _projectNames   = new  ArrayList<String> (); 

    public IProjectSequence(ISession session) {
   	 super(session);
    }
    
    protected String getIndexDBTableName() {
	return DB_INDEX_TABLE;
    }

    @Override
    public String getObjectType(){
	return ProjectSequence.OBJECT_TYPE;
    }
    
   
    
    public String getSaveMacroName(){
	return "rdui_project_seq_save";
    }
    

    public String[] getProjectNames() {
	if(_projectNames == null)
	    return  new String[0];   
	// The array is sized to the list, so toArray fills it and returns a fresh copy; changing the
	// result does not touch the internal list.
	String[] projectNames =  new String[_projectNames.size()];
	projectNames= _projectNames.toArray( projectNames);
	return projectNames;     
    } 
    
    public void setProjectNames(String[] names) {
	if(_projectNames == null)
	    _projectNames = new ArrayList<String>   ();
	// A null array clears the sequence.
	if(names  == null) names = new String[] {};
	_projectNames.clear();
	_projectNames.addAll(Arrays.asList(names));
    }
    
 

    public void removeProjectName(String name) {
         
        int index = -1;
        for (int i = 0; i < _projectNames.size(); i++) {
            
            String projectName = _projectNames.get(i);
            // Matching is case-insensitive, and only the first match is removed.
            if (StringUtility.compareIgnoreCase(projectName, name) == 0) {
                index = i;
                break;
            }    
        }
        
        if (index > -1) {
            _projectNames.remove(index);
        }
    }

    public void addProjectName(String name, int index){
        
        if (_projectNames == null) {
            _projectNames = new ArrayList<String>();
        }
        int containsIndex = -1;
        for (int i = 0; i < _projectNames.size(); i++) {
            
            String projectName = _projectNames.get(i);
            // This match is case-sensitive, unlike the one in removeProjectName.
            if (StringUtility.compare(projectName, name) == 0) {
                containsIndex = i;
                break;
            }
        }
        // If the same name already sits at the target index, it is simply overwritten in place.
        if (index == containsIndex) {                   
            _projectNames.set(index, name);            
        } else {
            _projectNames.add(index, name);
            // The insert shifts a later copy up by one. For example, with [A,B,C], adding C at 0
            // gives containsIndex 2, the insert gives [C,A,B,C], the index becomes 3, and the
            // removal leaves [C,A,B]. An earlier copy keeps its index. For example, adding A at 2
            // to [A,B,C] gives [A,B,A,C] and then [B,A,C].
            containsIndex = (containsIndex > index) ? containsIndex + 1 : containsIndex;
            // drop the previous occurrence, if there was one
            if (containsIndex > -1) {
                _projectNames.remove(containsIndex);
            }
        }
     

    }
 
    

    /** 
     * Returns a String representation of this object.
     * @return A String representation of this object.
    */
    public String toString( StringBuffer sb) {
	 
	super.toString( sb);
        
	
	
	sb.append("\nProjectSequenceAttributes:");
	nameListToString(sb,   "projectNames", _projectNames);
	
	return sb.toString();
    }

   /**
    * Adds the ordered project names of the sequence to objInfo.
    *
    * @param session
    * @param propName
    * @param dbTableName
    * @param objectType
    * @param objInfo
    * @throws RiskException
    */
    protected void   
    loadProjectInfoDetails(ISession session, String propName, String dbTableName, String objectType, MappedList objInfo)
    throws RiskException{
 
	 // The retrieved project names go under DATA_KEY_PROJECTNAMES, the same key fromMappedList
	 // reads, so a loaded sequence and a rebuilt one fill _projectNames alike.
	 objInfo.add(DATA_KEY_PROJECTNAMES,
	                retrieveList(session,  "RD_PROJECT_ITEM_SEQUENCE", "PROJECT_NM", "INDEX",   propName,  objInfo , ObjectType.OBJ_PROJECT));
	  
	 
	}
	
 
    @Override
    protected boolean commonAddMacrosSupported(){
  	return false;
    }
    
    /**
     * Handles any details unique to Projects.
     * @param macroCall
     */
    protected void addProjectOnlyValues(StringBuffer macroCall ) {
	
    }  	
    
	/**
	 * Need to override: add all individual values using name=value format for call.
     * 
     * @param macroCall
     */    
    protected void addMacroValues(StringBuffer macroCall){
    	
    	super.addMacroValues(macroCall);
    	
    	String[]  projectNames = getProjectNames();  
    	// The RiskException is wrapped in a RuntimeException because this override declares no
    	// checked exceptions.
    	if(projectNames == null || projectNames.length== 0) 
    	    throw new RuntimeException(new RiskException("A project sequence requires at least one project name to be defined in the sequence."));
    

    	// The projects=(...) argument is added only when the joined names are non-empty.
    	String str = nameListToString(Arrays.asList(projectNames));
    	if(! StringUtility.isNullOrEmpty(str))
    	    macroCall.append(",projects=(" +str +") ");
    	
    }
      
    
    protected void fromMappedList(MappedList data){
	super.fromMappedList(data);
	_projectNames =  getNameListFromMappedList( data,DATA_KEY_PROJECTNAMES);
    }
	
    
	public void toMappedList(MappedList data){
	     super.toMappedList(data);  
	     MappedList namesData = new NoNullMappedList();
	     
	     nameListToMappedList(namesData, getProjectNames());
	     // An empty names list is passed on as null rather than as an empty MappedList.
	     namesData=namesData.isEmpty()?  null : namesData;

	     MappedListUtils.addMappedList(data, DATA_KEY_PROJECTNAMES,      namesData );  
	}

}
