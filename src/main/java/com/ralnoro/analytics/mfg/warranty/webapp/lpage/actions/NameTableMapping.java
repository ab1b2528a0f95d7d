/*
 * Pairs a table model with a name and an optional title, plus a metadata XML id name that is set
 * after construction.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions;

import javax.swing.table.TableModel;

/**
 * Class that holds table name and table label.
 */
public class NameTableMapping
{
   String name;
   String title;
   TableModel tableModel;
   /**
    * The constructor leaves this null until setMetaXMLIdName is called.
    */
   String metaXMLIdName;
   
   public NameTableMapping(String name, String title, TableModel tableModel){
	   this.name = name;
	   this.title = title;
	   this.tableModel = tableModel;
   }
    
   public void setName(String name){
	   this.name = name;
   }
   
   public String getName(){
	   return name;
   }
   
   /**
    * Prefers the title and falls back to the name, e.g. a null title with name "claims" gives
    * "claims".
    */
   public String getLabel(){
	   String label = null;
	   if(title != null){
		   label = title;
	   }else{
		   label = name;
	   }
	   return label;
   }

   public TableModel getTable(){
	   return tableModel;
   }
   
   public void setMetaXMLIdName(String metaXMLIdName){
	   this.metaXMLIdName = metaXMLIdName;
   }
   
   public String getMetaXMLIdName(){
	   return metaXMLIdName;
   }

}
