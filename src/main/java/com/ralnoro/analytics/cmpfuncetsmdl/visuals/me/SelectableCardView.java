/*
 * Declares a view component that exposes its CardViewable cards and string selection keys, with
 * operations to select a key or clear.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

import java.awt.Component;

public interface SelectableCardView {

   public Component getViewComponent();
   
   public CardViewable[] getCards();
   
   public String[] getSelectionKeys();
   
   public void select( String key );
   
   public void clear();
   
}
