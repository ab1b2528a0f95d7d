/*
 * Renders the same tree markers as the matching editor: "-" and "+" get box icons, and "." gets a
 * middle or last branch icon depending on the row below. One renderer instance paints many cells,
 * so every path sets both the icon and the colors on each call, so nothing carries over from the
 * previous cell.
 */
package com.ralnoro.analytics.tminer.visuals;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

public class ToggleTermsRenderer extends DefaultTableCellRenderer {
  /**
   * Each icon is loaded once, when the renderer is created, and is then shared by every cell it
   * paints.
   */
  private ImageIcon minusbox = new ImageIcon(ImageLoader.getIcon("minusbox.gif",16));
  private ImageIcon plusbox = new ImageIcon(ImageLoader.getIcon("plusbox.gif",16));
  private ImageIcon child =  new ImageIcon(ImageLoader.getIcon("child.gif",16));
  private ImageIcon lastchild = new ImageIcon(ImageLoader.getIcon("lastchild1.gif",16));
  private Color backgroundColor;
        private static Logger logger = Logger.getLogger(ToggleTermsRenderer.class);
  
  public ToggleTermsRenderer() {
    
    super();

    setLayout(new FlowLayout());
    backgroundColor = new Color(235,235,235);
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int col) {
              
              if(value.toString().equals("-")){
                if ( minusbox != null ) {
                  setIcon( minusbox );

                  setInverse(isSelected, value.toString(),table);

                  return this;
                }
              }
              else if(value.toString().equals("+")){
                if ( plusbox != null ) {
                  setIcon( plusbox );
                  setInverse(isSelected, value.toString(),table);

                  return this;
                }
              }
              else if(value.toString().equals(".")){
                // The same lookahead as the editor: the last row, or a row followed by a non-"."
                // value, is drawn as the last child.
                Object nextChild = row + 1 < table.getRowCount() ? table.getValueAt(row+1,col) : null;
                if(nextChild != null && nextChild.toString().equals(".")) {
                  if ( child != null ) {
                    setIcon( child );
                    setInverse(isSelected, value.toString(),table);
                    return this;
                  }
                } else {
                  if ( lastchild != null ) {
                    setIcon( lastchild );
                    setInverse(isSelected, value.toString(),table);

                    return this;
                  }
                }
              }
              // Clears any icon left on this reused component by an earlier cell and still resets
              // the colors for this one.
              setIcon( null );
              setInverse(isSelected, value.toString(),table);

              return this;
  }


    /**
     * The selection flag is not used, so a selected "." row keeps the grey background.
     */
    public void setInverse(boolean inverse, String icon,JTable table) {
      
        if(icon.equals(".")) {
          setBackground(backgroundColor);
          setForeground(table.getForeground());
        }
        else {
          setBackground(table.getBackground());
          setForeground(table.getForeground());
        }
    }
}
