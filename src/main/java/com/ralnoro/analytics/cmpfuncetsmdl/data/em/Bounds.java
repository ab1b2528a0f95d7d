package com.ralnoro.analytics.cmpfuncetsmdl.data.em;

import com.ralnoro.analytics.cmpfunceditor.datamodel.impl.EntityDetailsDataHolder;
import com.ralnoro.analytics.cmpfunceditor.utils.ObjectListModel;
import com.ralnoro.analytics.cmpfuncetsmdl.utils.CodeSymbolRenamer;

import javax.swing.event.ListDataListener;

/**
 * This class is a model for the bounds lines of an estimation method.
 * 
 */
public class Bounds extends PropertySupport implements Cloneable {

   /**
    * Holds each bounds line as a String. cleanup sets this to null, and after that only copyValues
    * re-creates it.
    */
   private ObjectListModel _boundsList = new ObjectListModel();

   /**
    * Constuctor
    */
   public Bounds() {
	   super();
   }

   /**
    * Constuctor
    * 
    * @param xmlData {@link EntityDetailsDataHolder}
    */
   public Bounds (EntityDetailsDataHolder xmlData) {
	   super();
   	   loadFromXML (xmlData);
   	   createPC();
   }
      
   /**
    * cleanup
    */
   public void cleanup() {
      super.cleanup();
      // The null check lets cleanup run a second time without failing.
      if( _boundsList != null ) _boundsList.clear();
      _boundsList = null;
      
   }

   /**
    * clear
    */
   public void clear() {
	   _boundsList.clear();
   }

   /**
    * size
    * 
    * @return int
    */
   public int size() {
		return _boundsList.getSize();
   }
   
   /**
    * addListDataListener<br><br>
    * 
    * This will add any listener for List Data Change events.
    * 
    * @param l {@link ListDataListener}
    */
   public void addListDataListener(ListDataListener l ) {
	   _boundsList.addListDataListener(l);
   }
   
   /**
    * removeListDataListener<br><br>
    * 
    * This will remove a List Data Change listener.
    * 
    * @param l {@link ListDataListener}
    */
   public void removeListDataListener(ListDataListener l) {
	   _boundsList.removeListDataListener(l);
   }

   /**
    * get<br><br>
    * 
    * This will get a bounds line at a given index.
    * 
    * @param index int
    * @return String
    */
   public String get(int index) {
      return (String)_boundsList.getElementAt(index);
   }
   
   /**
    * set<br><br>
    * 
    * This will set a bounds line to the given specified index.
    * 
    * @param index int
    * @param s String
    */
   public void set(int index, String s) {
	  _boundsList.set(index, s);
   }
   
   /**
    * set<br><br>
    * 
    * This will replace the old bounds line with
    * the new bounds line, or add the new one if
    * the old one is not found.
    * 
    * @param oldValue
    * @param newValue
    */
   public void set(String oldValue, String newValue) {
      // Only the position returned by indexOf is replaced. If oldValue is absent, the fallback
      // goes through add, so a null newValue is dropped.
      int index = _boundsList.indexOf(oldValue);
      if( index != -1 ) {
         this.set( index, newValue );
      }else{
         this.add( newValue );
      }
   }   
   
   /**
    * add<br><br>
    * 
    * This will add a bounds line to this model.
    * 
    * @param bounds String
    */
   public void add( String bounds ) {
      // Null is dropped rather than stored, because symbolRenamed and appendSasCode call trim on
      // every element.
      if( bounds == null ) return;
      _boundsList.add( bounds );
   }
   
   /**
    * remove<br><br>
    * 
    * removes a bounds string
    * 
    * @param bounds String
    */
   public void remove( String bounds ) {
      if( bounds == null ) return;
      _boundsList.removeElement(bounds);
   }
   
   /**
    * remove<br><br>
    * 
    * removes an array of strings
    * 
    * @param bounds String[]
    */
   public void remove( String[] bounds ) {
      // A null array throws NullPointerException. Null entries are skipped by remove(String).
      for( int i=0; i<bounds.length; i++ ) {
         this.remove( bounds[i] );
      }
   }
   
   /**
    * remove<br><br>
    * 
    * removes a bounds line by index
    * 
    * @param i int
    */
   public void remove( int i ) {
      // An out-of-range index is ignored instead of throwing.
      if( i < 0 || i >= _boundsList.getSize() ) return;
      _boundsList.remove(i);
   }   

   /**
    * symbolRenamed
    * 
    * @param oldName String
    * @param newName String
    */
   public void symbolRenamed( String oldName, String newName ) {
      // A slot stays null unless renaming changed that line, so unchanged lines are not written
      // back.
      String[] newStrings = new String[_boundsList.size()];
      for( int i=0; i<_boundsList.size(); i++ ) {
         String bound = (String)_boundsList.get(i);
         if( bound.trim().length() > 0 ) { 
            String newbound = CodeSymbolRenamer.transform( bound, oldName, newName );
            if( !bound.equals(newbound) )  {
               newStrings[i] = newbound;
            }
         }
      }
      // Do the actual rename now as to not interfer
      // with the loop above
      for( int i=0; i<newStrings.length; i++ ) {
         if( newStrings[i] != null ) _boundsList.set( i, newStrings[i] );
      }
   }

   /**
    * appendSasCode<br><br>
    * 
    * This will append SAS Code to StringBuffer (sasCode).<br>
    * 
    * @param endSpace, the indentation in the code
    * @param sasCode, the StringBuffer to append the code to 
    */
   public void appendSasCode(String endSpace, StringBuffer sasCode) {
      // An empty list writes nothing, not even endSpace.
      if( _boundsList.size() == 0 ) return;

      StringBuffer strbuff = new StringBuffer();
      String prevBound = "";
      String bound = "";
      for( int i=0; i<_boundsList.size(); i++ ) {
    	  bound = (String)_boundsList.get(i);
         if( bound.trim().length() > 0 ) { 
            // A comma goes in only after a non-blank line has already been written, so blank lines
            // never produce empty clauses. For example, "a>0", " ", "b<1" gives "bounds a>0,b<1
            // ;".
            if( prevBound.trim().length() != 0) {
                strbuff.append(",");
            }
            strbuff.append(bound);
            prevBound = bound;
         }
      }
      // If every line is blank, no statement and no endSpace are written.
      if( strbuff.length() == 0 ) return;
      
      sasCode.append("bounds ");
      sasCode.append(strbuff);
      sasCode.append(" ;\n");
      // endSpace follows the newline as the indentation for whatever is appended next. A null
      // endSpace is skipped.
      if( endSpace != null ) sasCode.append(endSpace);
   }
   
   /**
    * loadFromXML<br><br>
    * 
    * This will load all the bounds lines from XML.
    * 
    * @param dh EntityDetailsDataHolder
    */
   public void loadFromXML( EntityDetailsDataHolder dh ) {
     if( dh == null ) return;
     String[] codelines = dh.getCodeLine( "Executable","BOUNDS" );
     
	 String key = "BOUNDS";
     if( codelines == null ) return;
     for( int i=0; i<codelines.length; i++ ) {
	     if( codelines[i] == null ) continue;
	     if( codelines[i].trim().length() > 0  ) {
	     	// Semicolons become spaces so the statement terminator does not end up inside the last
	     	// clause. For example, "bounds a>0, b<1;" yields the clauses " a>0" and " b<1".
	     	// Clauses are added untrimmed.
	     	String codeString = codelines[i].replace(';',' ').trim();
		 	String uCodeString = codeString.toUpperCase();
		 	// The search uses an upper-cased copy so the keyword matches in any case. The offset
		 	// found is then applied to the original text.
		 	key = "BOUNDS";
		 	int startString = uCodeString.indexOf( key );
		 	if( startString == -1 ) {
		 		key = "BOUND";
			 	startString = uCodeString.indexOf( key );
		 	}
		 	// If neither keyword is found, the whole line is split into clauses.
		 	if(startString != -1) {
		 		codeString = codeString.substring(startString+key.length(),codeString.length());
		 	}
		 	
		 	String[] cls = codeString.split(",");
			int clssize = cls != null ? cls.length : 0;
			for( int j=0; j<clssize; j++ ) {
				// Empty clauses, such as the one between ",,", are skipped.
				if( cls[j].trim().length() == 0 ) continue;
				this.add( cls[j] );
			}
	    }
	}
   }

   /* (non-Javadoc)
    * @see java.lang.Object#clone()
    */
   public Object clone() {
      Bounds retval = null;
      // Call Object.clone() which will just copy the references.
      retval = (Bounds)super.clone();
      retval._boundsList = new ObjectListModel();
      retval.copyValues(this);
      return( retval );
   }

   /**
    * copyValues<br><br>
    * This will copy values from another object.
    * 
    * @param o Object
    */
   public void copyValues(Object o) {
      // Lines are appended to any lines already held; nothing is cleared first. An argument that
      // is not a Bounds is ignored.
      if( o instanceof Bounds ) {
         Bounds b = (Bounds)o;
         // Deep copy -- copy the contents of the List.
         if( b._boundsList != null ) {
            // Re-creates the list if cleanup has nulled it.
            if( _boundsList == null ) {
               _boundsList = new ObjectListModel();
            }
            // Add each element copy to new list.
            for( int i=0; i<b._boundsList.size(); i++ ) {
               // Strings are immutable, so sharing the element is enough for a deep copy. Going
               // through add skips null elements.
               this.add( (String)b._boundsList.get(i) );
            }
         }
      }
   }

}
