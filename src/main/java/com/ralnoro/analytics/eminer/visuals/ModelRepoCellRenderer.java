/*
 * Renders each list entry as "server: name" when the value is a ModelRepository, and falls back to
 * toString for any other value, with a light-blue background when selected and white otherwise.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.ModelRepository;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class ModelRepoCellRenderer extends JLabel implements ListCellRenderer {

  public ModelRepoCellRenderer() {
    // A JLabel is transparent by default, so without this the background colors would not paint.
    setOpaque(true);
  }

  public Component getListCellRendererComponent( JList list, Object value,
      int index, boolean isSelected, boolean cellHasFocus)
  {
    String name = value.toString();
    try{
      name = ((ModelRepository)value).getName();
      name = ((ModelRepository)value).getServer() + ": " + name;
    }catch(Exception e){
      
    }
    setText( name);

    Color color = new Color(204,204,255);  // light blue
    setBackground( isSelected ? color : Color.white);

    return this;
  }
}
