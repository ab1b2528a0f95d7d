package com.ralnoro.analytics.cmpfuncetsmdl.data.em;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmpfunceditor.datamodel.impl.EntityDetailsDataHolder;
import com.ralnoro.analytics.cmpfunceditor.utils.ObjectListDataEvent;
import com.ralnoro.analytics.cmpfunceditor.utils.ObjectListModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.logging.Level;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * This class is a model for the BY statements of a model.
 *
 */
public class ByDataStmts implements PropertyChangeListener, Cloneable {
   
   /**
    * The listener and the list are created by initDefaults and set to null by cleanup.
    */
   private SymbolListener _symbolListener = null;
   private ObjectListModel _by = null;
   private ModSymbols _symbolsModel = null;
   

   /**
    * Constuctor
    */
   public ByDataStmts( ModSymbols symModel ) {
      // Listen to the symbol table for changes.
      initDefaults();
      // initDefaults must run first so that _symbolListener exists before it is registered with
      // the symbol table.
      this.setModelSymbols(symModel);
   }
   
   /**
    * Constuctor
    */
   public ByDataStmts( ModSymbols symModel, EntityDetailsDataHolder dh ) {
      this(symModel);
      // loadFromXML only clears the list; nothing is read from dh.
      if( dh != null ) loadFromXML(dh);
   }

   /**
    * Constuctor
    */
   public ByDataStmts( ModSymbols symModel, List byStmts ) {
      this(symModel);
   }
   
   /**
    * cleanup
    */
   public void cleanup() {
      if( _symbolsModel != null ) {
         // Failures while detaching are ignored so that cleanup can still release the entries.
         try{
            _symbolsModel.removePropertyChangeListener( this );
            if( _symbolListener != null ) {
               _symbolsModel.removeSymbolListListener( _symbolListener );
            }
         }catch( Exception e ) {}
         _symbolsModel = null;
         _symbolListener = null;
      }       
      if( _by != null ) {
         // Always takes index 0, because each remove shrinks the list. This listener is detached
         // from an entry before that entry is cleaned up.
         while( _by.getSize() > 0 ) {
            ByData bydata = (ByData)_by.get(0);
            try{
               this.remove(bydata);
               bydata.cleanup();
            }catch( Exception e ) {}
         }
         _by = null;
      }
      
   }
   
   /**
    * initDefaults<br>
    * This will initialize default values 
    * for the ByData Statements
    */
   private void initDefaults() {
      _symbolListener = new SymbolListener();
      _by = new ObjectListModel();
   }

   /**
    * setModelSymbols<br>
    * 
    * This will set the model symbols.
    * 
    * @param symModel ModSymbols
    */
   public void setModelSymbols( ModSymbols symModel ) {
      // Detaches from the previous table so its events stop reaching this model. Passing the same
      // model again removes and then re-adds, so it is not registered twice.
      if( _symbolsModel != null ) {
         _symbolsModel.removePropertyChangeListener( this );
         _symbolsModel.removeSymbolListListener( _symbolListener );
      }
      _symbolsModel = symModel;
      if( _symbolsModel != null ) {
         // Listen to the symbol table for changes.
         _symbolsModel.addPropertyChangeListener( this );
         _symbolsModel.addSymbolListListener( _symbolListener );
      }
   }
   
   /**
    * loadFromXML<br>
    * 
    * This will clear the BY data statements.
    * 
    * @param dh {@link EntityDetailsDataHolder} By Data Statements
    */
   private void loadFromXML( EntityDetailsDataHolder dh ) {
      this.clear();
   }
   
   /**
    * clear<br>
    * 
    * This will clear our model.
    */
   public void clear() {
      _by.clear();
   }
   
   /**
    * size<br>
    * 
    * This will return the list model size.
    * 
    * @return int
    */
   public int size() {
      return _by.size();
   }
   
   /**
    * addListDataListener<br>
    * 
    * This will add a <i>ListDataListener</i> to the by data model.
    * 
    * @param l {@link ListDataListener}
    */
   public void addListDataListener(ListDataListener l ) {
      _by.addListDataListener(l);
   }

   /**
    * removeListDataListener<br>
    * 
    * This will remove a <i>ListDataListener</i> to the by data model.
    * 
    * @param l {@link ListDataListener}
    */
   public void removeListDataListener(ListDataListener l ) {
      _by.removeListDataListener(l);
   }
   
   /**
    * appendSasCode<br>
    * 
    * This will append the SAS Code for the by data statements.
    * 
    * @param endIndent String code indentation
    * @param strbuff StringBuffer
    */
   public void appendSasCode(String endIndent, StringBuffer strbuff) {
      // An empty list writes nothing, including endIndent.
      if( size() == 0 ) return;
      strbuff.append("by ");
      for( int i=0; i<size(); i++ ) {
         ByData data = this.get(i);
         // Ascending writes no keyword. For example, x ascending and y descending give "by  x,
         // descending y;" followed by endIndent.
         if( i>0 ) strbuff.append(", ");
             
         // Compares intValue because copyValues creates new Integer objects, so a reference
         // comparison would not match the constants.
         if( data.getDirection().intValue() == ByData.BY_DIRECTION_UNSORTED.intValue() ) {
            strbuff.append( " notsorted");
         }else if( data.getDirection().intValue() == ByData.BY_DIRECTION_DESCENDING.intValue() ) {
            strbuff.append(" descending");
         }
         strbuff.append(" " + data.getName() );
      }
      strbuff.append(";\n");
      strbuff.append(endIndent);
   }
   
   /**
    * getByDirection<br>
    * 
    * This will get the by data direction.
    * 
    * @param symbolName String
    * @return int, by data direction
    */
   public int getByDirection(String symbolName) {
      ByData bydata = this.findBy(symbolName);
      // Auto-unboxes. A name that is not present reports 0, which is ascending.
      if( bydata == null ) return ByData.BY_DIRECTION_DEFAULT;
      Integer i = bydata.getDirection();
      if( i == null ) {
         i = ByData.BY_DIRECTION_DEFAULT;
      }
      return i;
   }
   
   /**
    * remove<br>
    * 
    * This will remove a by data object
    * from this by data model.
    * 
    * @param symbolName String
    */
   public void remove(String symbolName) {
      // An unknown name makes findBy return null, and remove then does nothing.
      ByData bydata = this.findBy(symbolName);
      this.remove(bydata);
   }

   /**
    * findBy<br>
    * 
    * This will return the ByData object for
    * the symbol name.
    * 
    * @param modName String
    * @return ByData
    */
   private ByData findBy(String modName) {
      for( int i=0; i<_by.size(); i++ ) {
         ByData bydata = (ByData)_by.get(i);
         // The comparison ignores case and the first match wins. A null modName never matches.
         if( bydata.getName().equalsIgnoreCase(modName) ) {
            return( bydata );
         }
      }
      return null;
   }
   
   /**
    * get<br>
    * 
    * This will return the by data object associated
    * with the specified name.
    * 
    * @param name String
    * @return ByData
    */
   public ByData get( String name ) {
      return this.findBy(name);
   }
   
   /**
    * get<br>
    * 
    * This will return the by data object associated
    * with the specified index.
    * 
    * @param index int
    * @return ByData
    */
   public ByData get( int index ) {
     return( (ByData)_by.get(index) );
   }   
   
   /**
    * set<br><br>
    * 
    * This will set the ByData object for the
    * specified index.
    * 
    * @param index int
    * @param r ByData
    */
   public void set( int index, ByData r ) {
      _by.set(index,r);
   }
   
   /**
    * add<br><br>
    * 
    * This will add a by stmt to our model.
    * 
    * @param m String
    * @param direction Integer
    */
   public ByData add(String m, Integer direction) {
      // A null m throws NullPointerException. A blank name adds nothing and returns null.
      if (m.trim().length() == 0) return null;
      ByData b = new ByData(m,direction);
      this.add(b);
      return b;
   }
   
   /**
    * add<br><br>
    * 
    * This will add a BY stmt.
    * 
    * @param rl {@link ByData}
    */
   public ByData add( ByData rl ) {
      _by.add(rl);
      // Registering here lets propertyChange see edits to the entry; remove(ByData) undoes this.
      rl.addPropertyChangeListener(this);
      return rl;
   }
   
   /**
    * remove<br>
    * 
    * This will remove a BY.
    * 
    * @param tsd ByData
    * @return ByData
    */
   public ByData remove( ByData tsd ) {
      if( tsd == null ) return null;
      _by.removeElement(tsd);
      tsd.removePropertyChangeListener(this);
      return tsd;
   }   

   /**
    * propertyChange<br><br>
    * 
    * This will check for changes to the variable name
    * and update it if it exists for this by stmt.
    * 
    * @param pce {@link PropertyChangeEvent}
    */
   public void propertyChange(PropertyChangeEvent pce) {
	    // An edit to an entry re-sets that entry at its own index, so the change goes through the
	    // list model's set.
	    if( pce.getSource() instanceof ByData ) {
	       int index = -1;
	       for( int i=0; i<_by.size(); i++ ) {
	    	   if( _by.get(i).equals(pce.getSource()) ) {
	            index = i;
	            break;
	         }
	       }
	       if( index != -1 ) {
	           _by.set(index,pce.getSource());
	       }
	       // Returns so that events from entries never reach the symbol-rename handling below.
	       return;
	    }
	     
        if( "ListDataChange".equals( pce.getPropertyName() ) ) {
           // Symbol table list changes carry the inner PropertyChangeEvent as their new value. A
           // "Name" change renames the matching BY entry, matched ignoring case.
           pce = (PropertyChangeEvent)pce.getNewValue();
           if( "Name".equals( pce.getPropertyName() ) ) {
              String oldName = (String)pce.getOldValue();
              String newName = (String)pce.getNewValue();
              ByData bydata = findBy( oldName );
              if( bydata != null ) {
            	  bydata.setName( newName );
              }
           }
        }
     }   

   // Our Symbol Listeners
   public class SymbolListener implements ListDataListener 
   {
      public void intervalAdded(ListDataEvent e) {}
      
      /**
       * intervalRemoved<br>
       * This checks if the ModSymbol in our by data list
       * is deleted from the symbol table and if so removes it.
       * 
       * @param e {@link ListDataEvent}
       */
      public void intervalRemoved(ListDataEvent e) 
      {
         if( !(e instanceof ObjectListDataEvent ) ) return;
         ObjectListDataEvent old = (ObjectListDataEvent)e;
         // Every impacted object is cast to ModSymbol. The first BY entry with that name is
         // removed.
         Object[] impacted = old.getImpactedObjects();
         for( int i=0; i<impacted.length; i++ ) {
        	 ModSymbol ms = (ModSymbol)impacted[i];
        	 ByData bydata = findBy( ms.getName() );
             if( bydata != null ) ByDataStmts.this.remove(bydata);
         }
      }
      
      public void contentsChanged(ListDataEvent e) {}
   }

   /* (non-Javadoc)
    * @see java.lang.Object#clone()
    */
   public Object clone() {
      ByDataStmts retval = null;
      try {
         // Call Object.clone() which will just shallow copy the references.
         retval = (ByDataStmts)super.clone();
         // Object.clone shares _by with the original, so the clone gets its own list and listener
         // before the entries are copied.
         retval.initDefaults();        
         retval._symbolsModel = null;
         retval.setModelSymbols(_symbolsModel);
         retval.copyValues(this);
      }catch( CloneNotSupportedException cnse ) {
         // This class implements Cloneable, so Object.clone does not throw here. If it did, null
         // would be returned.
         AbstractSystemManager.getInstance().getLogger().log( Level.SEVERE, cnse.getMessage(), cnse );
      }
      return( retval );
   }

   public void copyValues(Object o) {
      if( o instanceof ByDataStmts ) {
         ByDataStmts bds = (ByDataStmts)o;
         // Re-creates the list and listener after cleanup.
         if( _by == null ) initDefaults();
         if( bds._by != null ) {
              for( int i=0; i<bds._by.size(); i++ ) {
                  ByData element = (ByData)bds._by.get(i);
                  // Each entry is cloned, so the source and this model share no ByData. add
                  // registers this model as a listener on each clone, and the clones are appended
                  // after any existing entries.
                  this.add( (ByData)element.clone() );
              }
         }
      }
   }
}
