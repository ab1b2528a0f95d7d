/*
 * Holds what describes one definition to search for or load: a name, a class name, a folder, an
 * optional id and an all-contexts flag. Constructors and setters store values unchecked and
 * getters return them unchanged, so any field may be null.
 */
package com.ralnoro.analytics.crm.auxdataio.util;

import com.ralnoro.analytics.crm.ma.client.FolderDO;

public class SearchOrLoadDefinition {

	private String _name=null;
	private String _className=null;
	private FolderDO _folder=null;
	private String _id=null;
	/**
	 * Stays false unless setDefsAllContexts is called, because no constructor sets it.
	 */
	private boolean _defsAllContexts=false;
	
	public SearchOrLoadDefinition() {
	}

	public SearchOrLoadDefinition(String name, String className, FolderDO folder) {
		setName(name);
		setClassName(className);
		setFolder(folder);
	}

	public SearchOrLoadDefinition(String name, String className, FolderDO folder,String id) {
		setName(name);
		setClassName(className);
		setFolder(folder);
		setId(id);
	}

	public void setName(String s){
		_name = s;
	}
	
	public String getName(){
		return _name;
	}

	public void setClassName(String s){
		_className = s;
	}
	
	public String getClassName(){
		return _className;
	}
	
	public void setFolder(FolderDO f){
		_folder = f;
	}
	
	public FolderDO getFolder(){
		return _folder;
	}

	public void setId(String id){
		_id = id;
	}
	
	public String getId(){
		return _id;
	}

	public void setDefsAllContexts(boolean defsAllContexts){
		_defsAllContexts = defsAllContexts;
	}
	
	public boolean isDefsAllContexts(){
		return _defsAllContexts;
	}
}
