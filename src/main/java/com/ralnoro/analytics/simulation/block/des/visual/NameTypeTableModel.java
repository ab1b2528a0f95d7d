package com.ralnoro.analytics.simulation.block.des.visual;

import com.ralnoro.analytics.simulation.entity.AttributeInfo;
import com.ralnoro.analytics.simulation.utility.SimUtilities;

import java.util.Map;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.table.AbstractTableModel;

public class NameTypeTableModel extends AbstractTableModel {
    // Names of types for attributes.
    public static final String NUMBER_LABEL = "Number";
    public static final String STRING_LABEL = "String";
    public static final String OBJECT_LABEL = "Object";

    public static final String[] typeNames = {
        NUMBER_LABEL, STRING_LABEL, OBJECT_LABEL
    };
    
    public static final String NAME_LABEL = "Name";
    public static final String TYPE_LABEL = "Type";

    /**
     * The order fixes the column indices: column 0 is the name and column 1 is the type, as used
     * by getValueAt and setValueAt.
     */
    public static final String[] headingNames = {
        NAME_LABEL, TYPE_LABEL
    };

    public static final String NEW_ATTRIBUTE_NAME = "Attribute";

    public static final String DEFAULT_INFO_CLASS_NAME =
      "com.ralnoro.analytics.simulation.entity.AttributeInfo";

    public static final String CLONING_ERROR_MSG =
      "Error cloning AttributeInfo";
    
    public static final String EMPTY_CLASS_NAME_MSG = 
      "Empty class name argument"; 
    public static final String CANNOT_FIND_CLASS_MSG =
      "setInfoClassName() - can't find ";
    
    protected EventListenerList changeListeners = new EventListenerList();
    protected ChangeEvent changeEvent = null;

    // Vector to hold instances of AttributeInfo
    protected Vector attributeVector;
    protected Vector headingVector;
    protected Vector deletedAttrs;

    // Name of Class to hold attributeInfo data
    protected String infoClassName;	// canonical name of class
    /**
     * This stays null only if both the requested and the default class fail to load. addAttribute
     * then adds nothing.
     */
    protected Class infoClass = null;	// Class object

    /**
     * NameTypeTableModel constructor.
     */
    public NameTypeTableModel() {
        attributeVector = new Vector();
        headingVector = new Vector();
        deletedAttrs = new Vector();
        setInfoClassName(DEFAULT_INFO_CLASS_NAME);
        loadHeadings();
    }

    /**
     * NameTypeTableModel constructor.
     */
    public NameTypeTableModel(Vector attrVector) {
        // this() must run first so the vectors and headings exist.
        this();
	if (attrVector != null) {
           for (int i = 0; i < attrVector.size(); i++) {
               AttributeInfo attrInfo = (AttributeInfo)attrVector.get(i);
               try {
                  // Clones are stored rather than the caller's objects. Elements must be
                  // AttributeInfo. A failed clone is printed and skipped, so the row count can be
                  // lower than attrVector.size().
                  attributeVector.add((AttributeInfo)attrInfo.clone());
               } catch (Exception e) {
                  System.out.println(CLONING_ERROR_MSG);
               }
           }
        }
    }

    /**
     * Returns the current number of rows in this table model
     * @return int - the current number of rows in this table model
     */
    public int getRowCount() {
        return attributeVector.size();
    }

    /**
     * Returns the current number of columns in this table model
     * @return int - the current number of columns in this table model
     */
    public int getColumnCount() {
        return headingVector.size();
    }

    /**
     * Returns an object that contains a piece of information for the 
     * table at that location.
     *
     * @param row - int indicating row number for the requested peice of
     * info
     * @param col - int indicating column number for the requested
     * peice of info
     * @return Object -- A piece of info to render
     */
    public Object getValueAt(int row, int col) {
	AttributeInfo attrInfo = (AttributeInfo)attributeVector.elementAt(row);
	switch (col) {
	   case 0:
	      return attrInfo.getName();
	   case 1:
	      return attrInfo.getType();
	    default:
	      return null;
        }
    }

    /**
     * Indicates if a cell is editable
     *
     * @param row - int indicating row number for the requested peice of
     * info
     * @param col - int indicating column number for the requested
     * peice of info
     * @return boolean -- true if the cell is editable; false if not
     */
    public boolean isCellEditable(int row, int col) {
        if ((row < 0) || (row >= attributeVector.size())) {
           return false;
        } else {
           // The check compares heading labels, not indices. The name column is always editable.
           if (getColumnName(col).equals(headingVector.get(0))) {
              return true;
           } else if (getColumnName(col).equals(headingVector.get(1))) {
              AttributeInfo attrInfo = (AttributeInfo)attributeVector.get(row);
              // The type stays editable only while the attribute's index is negative.
              if (attrInfo.getIndex() < 0) {
                 return true;
              } else {
                 return false;
              }
           } else {
              return false;
           }
        }
    }

    /**
     * Sets the value for a cell at a particular location.  aValue is
     * expected to be a String.
     *
     * @param aValue - Object that contains the value for the cell
     * @param row - int indicating row number for the requested piece of
     * info
     * @param col - int indicating column number for the requested
     * peice of info
     */
    public void setValueAt(Object aValue, int row, int col) {
	// aValue must be a String for columns 0 and 1. A row outside the vector throws from elementAt.
	AttributeInfo attrInfo = (AttributeInfo)attributeVector.elementAt(row);
	switch (col) {
	   case 0:
	      attrInfo.setName((String)aValue);
	      break;
	   case 1:
	      attrInfo.setType((String)aValue);
	      break;
	   default:
	}
        // Listeners are notified even when col matched neither case.
        fireStateChanged();
    }
    
    /**
     * Returns the  name for the column with a particular index in the model.
     * @param col - int index of the column requested
     * @return String column name
     */
    public String getColumnName(int col) {
       return headingVector.elementAt(col).toString();
    }

    /**
     * Loads vector of column heading descriptions with description strings.
     */
    private void loadHeadings() {
       int size = headingNames.length;
       for (int i = 0; i < size; i++) {
          headingVector.add(headingNames[i]);
       }
    }

    /**
     * Replaces any names with provided Strings in the map. If an entry is 
     * not found in the map, then the default name is kept.
     * @param headingMap Map to map a column name to a user label for the column.
     */
    public void setHeadings(Map<String, String> headingMap) {

        int size = headingNames.length;
        // The column count stays at headingNames.length. Labels missing from the map fall back to
        // the default names.
        headingVector.removeAllElements();
        for (int i = 0; i < size; i++) {
            String name = headingMap.get(headingNames[i]);
            if ( name == null )
                name = headingNames[i];

            headingVector.add(name);

        }
    }

   /**
    * Sets the name of the class that will hold info about each attribute
    * @param className canonical name of the class 
    * @exception IllegalArgumentException Thrown if argument is 
    *   null or an empty string.
    */
   public void setInfoClassName(String className) 
                             throws IllegalArgumentException {
      if ((className == null) || (className.length() < 1)) {
         String msg = EMPTY_CLASS_NAME_MSG;
         throw new IllegalArgumentException(msg);
      }
      try {
         // If the lookup fails, the default class is loaded instead. infoClassName still ends up
         // holding the requested name.
         infoClass = Class.forName(className);
      } catch (Exception e) {
         System.out.println(CANNOT_FIND_CLASS_MSG+className);
         infoClassName = DEFAULT_INFO_CLASS_NAME;
         try {
            infoClass = Class.forName(infoClassName);
         } catch (Exception exp) {
            infoClass = null;
         }
      }
      infoClassName = className;
   }

   /**
    * Returns Vector that contains a list of the AttributeInfo objects that
    * are currently being used by this model
    *
    * @return Vector containing list of AttributeInfo objects
    */
   public Vector getAttributeVector() {
      // This is the live vector, not a copy. Changes made through it fire no listener.
      return attributeVector;
   }

   /**
    * Returns Vector that contains a list of the column description strings
    * this model uses to label each of the columns
    *
    * @return Vector containing list of column names
    */
   public Vector getHeadingVector() {
      return headingVector;
   }

   /**
    * Returns Vector of type AttributeInfo that contains a list
    * of the AttributeInfo objects that have been deleted from this model
    *
    * @return Vector containing list of attributes that have been deleted
    */
   public Vector getDeleted() {
      return deletedAttrs;
   }

   /**
    * Removes all members from the vector of attributes that have been
    * deleted from this model
    */
   public void clearDeleted() {
      deletedAttrs.removeAllElements();
   }

   /**
    * Add a new AttributeInfo object 
    */
   public void addAttribute(String name, String type) {
      AttributeInfo attrInfo;

      if (infoClass == null) {
         return;
      }
      try {
         // The class needs an accessible no-arg constructor and must be an AttributeInfo. Any
         // failure returns without adding a row.
         attrInfo = (AttributeInfo)infoClass.newInstance();
      } catch (Exception e) {
         return;
      }
      attrInfo.setName(name);
      attrInfo.setType(type);
     
      attributeVector.addElement(attrInfo);
      fireStateChanged();
   }

   /**
    * Removes the specified row from the attribute vector.
    */
   public void removeRow(int rowNum) {
      // An out-of-range row is ignored. A removed row stays in deletedAttrs until clearDeleted.
      if (rowNum < 0 || attributeVector.size() <= rowNum) {
	 return;
      }
      AttributeInfo attrInfo = 
        (AttributeInfo)attributeVector.remove(rowNum);
      if (attrInfo != null) {
          deletedAttrs.add(attrInfo);
      }
      // Only the table event fires here; change listeners are not notified of a removal.
      fireTableRowsDeleted(rowNum,rowNum);
   }
 
   /**
    * Returns the name of a new attribute that has not previously
    * been used 
    * @return String name for the new attribute
    */
   public String createNewAttributeName() {
      String[] existingNames = new String[attributeVector.size()];
      for (int i = 0; i < existingNames.length; i++) {
         existingNames[i] =
           ((AttributeInfo)attributeVector.elementAt(i)).getName();
      }
      String newName = SimUtilities.createName(NEW_ATTRIBUTE_NAME,
                                              existingNames);
      return newName;
   }

   /**
    * Determines if the specified name of an attribute is already in
    * the models attribute vector
    * @param attrName name to look for in the attributeVector
    * @return int index of the attribute whose name matches the argument,
    * -1 if no match is found or there are not other attributes
    */
   public int findAttributeName(String attrName) {
      int row = -1;
      // Only the argument is trimmed; stored names are compared as they are. The first match wins,
      // and a null name throws.
      String trimName = attrName.trim();
      if (attributeVector.size() < 1) {
         return row;
      }
      for (int i = 0; i < attributeVector.size(); i++) {
         AttributeInfo attrInfo = (AttributeInfo)attributeVector.get(i);
         if (trimName.equals(attrInfo.getName())) {
            row = i;
            break;
         }
      }
      return row;
    }

    /**
     * Add a change listener 
     */	
    public void addChangeListener(ChangeListener cl) {
	changeListeners.add(ChangeListener.class, cl);
        // A new listener is notified at once with a fresh event, so it can sync to the current
        // state.
        cl.stateChanged(new ChangeEvent(this));
    }

    /**
     * Remove a change listener
     */	
    public void removeChangeListener(ChangeListener cl) {
	changeListeners.remove(ChangeListener.class, cl);
    }

   /**
    * Go through the list of listeners and notify them that data has changed.
    */
   protected void fireStateChanged() {
        Object[] listeners = changeListeners.getListenerList();

        // The list holds class/listener pairs, so i steps by 2 from the last pair. The most
        // recently added listener is notified first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ChangeListener.class) {
                if (changeEvent == null) {
                   // The event is created once and reused for every later notification.
                   changeEvent = new ChangeEvent(this);
                }
		ChangeListener cl = (ChangeListener)listeners[i + 1];
                cl.stateChanged(changeEvent);
            }
        }
        // This fires after the change listeners, even when none are registered.
        fireTableDataChanged();
    }
}
