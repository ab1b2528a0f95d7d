/*
 * Extends the name pair into a tree-like node that may carry a panel and a help tag and keeps an
 * ordered list of child nodes. Children are added, fetched by index and removed through that list.
 * getFirstNonNullChildComponent walks the children to pick one to display.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JPanel;

public class ComboPairContainer extends ComboPair {
	
	public ComboPairContainer(String internalName, String displayName){
		super(internalName,displayName);
		
	}
	public ComboPairContainer(String internalName, String displayName, JPanel panel){
		super(internalName,displayName);
		_panel = panel;
	}	
	public ComboPairContainer(String internalName, String displayName, String helptag){
		super(internalName,displayName);		
		_helpTag = helptag;
	}
	public ComboPairContainer(String internalName, String displayName, JPanel panel, String helptag){
		super(internalName,displayName);
		_panel = panel;
		_helpTag = helptag;
	}
	
	public JPanel getPanel(){
		return _panel;
	}
	public String getHelpTag(){
		return _helpTag;
	}
	public void setUseNonNullChild(boolean b){
		_useNonNullChild = b;
	}	
	public int size(){
		return this._children.size();
	}
	public void add(ComboPairContainer cpc){
		_children.add(cpc);
	}
	
	/**
	 * The list is untyped and the entry is cast, so only ComboPairContainer objects may be stored;
	 * add accepts nothing else.
	 */
	public ComboPairContainer get(int i){
		return (ComboPairContainer) _children.get(i);
	}
	
	/**
	 * Out-of-range indexes are ignored rather than thrown.
	 */
	public void remove(int i){
		if(i < _children.size() && i > -1){
			_children.remove(i);
		}
	}
	/**
	 * Uses ComboPair.equals, so a child whose display or internal name matches case-insensitively
	 * counts as contained.
	 */
	public boolean contains(ComboPairContainer c){
		return _children.contains(c);
	}
	
	public void cleanup(){;}
	
	/**
	 * Return the first child that has a panel, or the last child
	 * if none has one, so that a selected node always shows something.
	 */
	public ComboPairContainer getFirstNonNullChildComponent( ){
		Component c = null;
		ComboPairContainer cpc = null;
		for( int i = 0; c == null && i < size(); i++){
			cpc = (ComboPairContainer) _children.get(i);
			c = cpc.getPanel();
		}		
		if(c==null){
			for( int i = 0; c == null && i < size(); i++){
				cpc = (ComboPairContainer) _children.get(i);
				c = cpc.getPanel();
			}
		}
	
		// With children A (no panel), B (panel), C, the loop stops at B. When no child has a
		// panel, cpc is the last child. With no children it is null.
		return cpc;
	}
	
	private JPanel _panel = null;
	private String _helpTag = null;
	private boolean _useNonNullChild = false;
	private ArrayList _children = new ArrayList();
}
