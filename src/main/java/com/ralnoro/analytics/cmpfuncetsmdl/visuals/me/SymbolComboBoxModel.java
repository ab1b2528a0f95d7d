/*
 * Combo box model listing the program symbols of a ModSymbols, each wrapped in a
 * SymComboBoxElement, with an empty-named element added first at index 0 standing for no
 * selection. It listens to the ModSymbols: added symbols are appended or rebound to an existing
 * element of the same name, removed ones are dropped, and a renamed symbol makes its row repaint.
 * Lookup by name ignores case and compares each element's toString.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

import com.ralnoro.analytics.cmpfunceditor.utils.ObjectListDataEvent;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ModSymbol;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ModSymbols;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class SymbolComboBoxModel extends DefaultComboBoxModel 
      implements ListDataListener, PropertyChangeListener
   {
   
   private ModSymbols symModel;
   
   public SymbolComboBoxModel( ModSymbols symModel ) {
      
      this.symModel = symModel;
      List vars = symModel.getProgramSymbols();
      
      // Index 0 holds a placeholder with no symbol; setSelectedItem(null), deselect and removal of
      // the selected item all fall back to it.
      addElement( new SymComboBoxElement(""));

      for (int i=0; i<vars.size(); i++ )
         addElement( new SymComboBoxElement((ModSymbol)vars.get(i)) );
      
      // Listeners are registered after the initial fill, so later list and rename events keep the
      // model in step.
      symModel.addSymbolListListener(this);
      symModel.addPropertyChangeListener( this );
   }
   
   /**
    * Compares wrapped symbols with equals; the placeholder and name-only elements have no symbol
    * and never match, and a null or unknown symbol gives -1.
    */
   public int getIndexOf( ModSymbol ms)
   {
      if (ms == null)
         return -1;
      
      for (int row=0; row<getSize(); row++)
      {
         Object o = getElementAt(row);
         if (!(o instanceof SymComboBoxElement))
            continue;
         
         SymComboBoxElement sc = (SymComboBoxElement)o;
         if (sc.symbol != null && sc.symbol.equals(ms))
            return row;
      }
      
      return -1;
   }
   
   public ModSymbol getModSymbolAt( int row ) {
      // The placeholder or a name-only element yields a null symbol.
      SymComboBoxElement e = (SymComboBoxElement)getElementAt(row);
      
      if (e == null)
         return null;
      
      return e.symbol;
   }
   
   
   public void addElement( ModSymbol ms ) { 
      addElement( new SymComboBoxElement(ms) )  ;
   }
   
   public void insertElementAt( ModSymbol ms, int index ) {
      super.insertElementAt( new SymComboBoxElement(ms), index );
   }
   

   public void setSelectedItem( String ms )
   {
      Object element = null;
      
      // A name that is not found is added as a name-only element and selected; for example "x"
      // adds an element shown as "x" whose getSelectedSymbol is null.
      if ( ms == null ) {
         element = getElementAt(0);
      } else {
         element = findItem(ms);
         if ( element == null )
         {
            element = new SymComboBoxElement( ms );
            addElement(element);
         }
      }
      
      super.setSelectedItem( element );
   }
   
   public void setSelectedItem( ModSymbol ms )
   {
      // Goes by name, so a different ModSymbol object with the same name, in any case, selects the
      // existing element.
      String name = (ms != null ? ms.getName() : null);
      setSelectedItem( name );
   }
   
   private SymComboBoxElement findItem( String name )
   {
      // Returns the first element whose shown text matches ignoring case, so "ABC" finds a symbol
      // named "abc"; an empty name matches the placeholder.
      for ( int row=0; row<getSize(); row++ ) {
         Object o = getElementAt(row);
         
         if ( o instanceof SymComboBoxElement) {
            SymComboBoxElement sc = (SymComboBoxElement)o;
            if ( sc.toString().equalsIgnoreCase(name) ) 
               return sc;
         }
      }
      
      return null;
   }
   
   public ModSymbol getSelectedSymbol()
   {
      Object o = getSelectedItem();
      if (o == null)
         return null;
      
      // Returns null for the placeholder and for name-only elements.
      if (o instanceof SymComboBoxElement)
         return ((SymComboBoxElement)o).symbol;
      
      return null;
   }
   
   public void deselect() {
      setSelectedItem( getElementAt(0));
   }
   
   public class SymComboBoxElement {
   
      /**
       * Set when wrapping a symbol; when null, toString falls back to alterName.
       */
      public ModSymbol symbol = null;
      public String alterName = "";
      
      public SymComboBoxElement( ModSymbol s ) {
         symbol = s;
      }
      
      public SymComboBoxElement( String s)  {
         alterName = s;
      }
      
      public String toString() {
         if (symbol == null)
            return alterName;
         
         return symbol.getName();
      }
      
   
   }

   /*
    * ListDataListener
    */
   public void intervalAdded(javax.swing.event.ListDataEvent e) {
      
      if (e instanceof ObjectListDataEvent) {
            
         Object[] objs = ((ObjectListDataEvent)e).getImpactedObjects();
         
         if (objs==null || objs.length <= 0)
             return;

         // Walks the impacted objects from last to first; other event types and non-symbol objects
         // are ignored.
         for (int i=objs.length-1; i>=0; i--){
             if ( objs[i] instanceof ModSymbol )
             {
                 ModSymbol sym = (ModSymbol)objs[i];
                 
                 // An element with the same name gets this symbol, which also binds a name-only
                 // element created earlier by setSelectedItem(String).
                 SymComboBoxElement element = findItem( sym.getName());
                 if ( element != null )
                     element.symbol = sym;
                 else {
                     element = new SymComboBoxElement(sym);
                     addElement(element);
                 }
             }
         }
      }
      
   }


   public void intervalRemoved(javax.swing.event.ListDataEvent e) {

      boolean selectedItemRemoved = false;
      // Captured before removal so the loop can tell whether the selected element was among those
      // removed.
      Object selected = getSelectedItem();
      
      if (e instanceof ObjectListDataEvent) {
            
         Object[] objs = ((ObjectListDataEvent)e).getImpactedObjects();
         
         if (objs==null || objs.length <= 0)
             return;

         for (int i=objs.length-1; i>=0; i--){
             if ( objs[i] instanceof ModSymbol )
             {
                
                // Elements are found by name, so any element showing that name is removed,
                // symbol-bound or not.
                SymComboBoxElement element = findItem( ((ModSymbol)objs[i]).getName());
                if ( element != null )
                {
                   if ( selected != null && element.equals( selected) )
                      selectedItemRemoved = true;
                   
                   removeElement( element );
                }
             }
         }
      }
      
      if (selectedItemRemoved)  // note this will cause contentsChanged event
         setSelectedItem( getElementAt(0));            
   }

	public void contentsChanged(javax.swing.event.ListDataEvent e) {	
	}


   /*
    * PropertyChangeListener used for renaming ModSymbols
    */
   public void propertyChange( PropertyChangeEvent pce )
   {
      
      // Rename events arrive wrapped: the outer ListDataChange event carries the ModSymbol's own
      // Name event as its new value.
      if ( pce.getPropertyName().equals("ListDataChange") && 
           pce.getNewValue() instanceof PropertyChangeEvent )
      {
          PropertyChangeEvent nestedEvent = (PropertyChangeEvent) pce.getNewValue();
          if (nestedEvent.getPropertyName().equals("Name") &&
              nestedEvent.getSource() instanceof ModSymbol ) {
              
              int row = getIndexOf( (ModSymbol)nestedEvent.getSource());   
              
              // Signals that the row changed, so the combo box shows the new name, which toString
              // reads from the symbol.
              fireContentsChanged( this, row, row );
          }
      }
   }
   
}
