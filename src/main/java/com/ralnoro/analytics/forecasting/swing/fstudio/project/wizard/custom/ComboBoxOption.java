package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.custom;

import com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.AggregationOption;

/**
 * This class used by the  ComboTableCellEditor.  The cell editor is set to this 
 * class so that we can store each cell's combo box selected value and options. 
 */
 public class ComboBoxOption {
     /**
      * Kept as given, without copying; getComboBoxOptions hands back this same array.
      */
     private Object[] options; 
     private Object setectedOption;
     public ComboBoxOption() { 
         super(); 
     }
     public ComboBoxOption(Object[] options) { 
         super(); 
        this.options = options; 
    }
     public void setSelectedItem(Object item) {
         this.setectedOption = item; 
    }
     public Object getSelectedItem(){
         return setectedOption; 
    }
     public void setComboBoxOptions(Object[] options) {
         this.options = options; 
    }
     public String toString() { 
       // Requires the selected item to be an AggregationOption; a null selection or any other type
       // fails here instead of returning a string.
       return ((AggregationOption)setectedOption).toString(); 
   }

     public Object[] getComboBoxOptions() {
         return options; 
    }

} // End ComboBoxOption class
