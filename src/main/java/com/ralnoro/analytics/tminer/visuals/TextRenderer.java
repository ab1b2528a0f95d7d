package com.ralnoro.analytics.tminer.visuals;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

/**
 * Renderer for Text Miner result views (JTables etc.)
 * A class to render more than one line of text for a JTable.
 * This class can be reused in any other user interface component to display more than one line of text.
 */
public class TextRenderer extends DefaultTableCellRenderer {
  /**
   * One text area is shared by every cell and is the component returned, so all of its state is
   * reset on each call.
   */
  JTextArea m_textArea = new JTextArea();
  JScrollPane m_scrollPane;
  boolean m_showFullText;

  private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");

  public TextRenderer( boolean showFullText ) {
    // The font comes from NumberRenderer so that text cells use the same font as number cells.
    NumberRenderer renderer = new NumberRenderer();
    m_textArea.setFont( renderer.getFont() );
    m_scrollPane = new JScrollPane( m_textArea );
    
    // Set an empty border of 5 pixels in each of the right, bottom and left
    // directions. Need the empty border for the text usually starts at the left
    // edge of the table cell, making it look weird.
    Border border = BorderFactory.createEmptyBorder(0, 5, 5, 5);
    m_textArea.setBorder( border );

    m_showFullText = showFullText;

    // set the value of vertical scroll bar to 0 
    // when the renderer initialized.
    m_scrollPane.getVerticalScrollBar().setValue(0); 

  }

  public Component getTableCellRendererComponent(
    JTable table, Object value, boolean isSelected,
    boolean hasFocus, int row, int column ) {
      
      String text ;
      try{
      // A null value is shown as an empty cell.
      if (value == null ) { text = ""; } else { text = value.toString();}
      
      // Trim the unwanted characters avoiding second "line" to display with nothing in it
      text = text.trim();
      
      m_textArea.setText( text );
      
      m_textArea.setWrapStyleWord(true);
      m_textArea.setLineWrap(true);
    
      if ( isSelected ) {
        m_textArea.setForeground( table.getSelectionForeground() );
        m_textArea.setBackground( table.getSelectionBackground() );

      } else {
        m_textArea.setForeground( table.getForeground() );
        m_textArea.setBackground( table.getBackground() );
      }
    
      } catch (Exception e) {
          TextMiningUtility.handleException(e);
          e.printStackTrace();
          return  null;
      }
    
      // Only grow the row to fit the whole text when full text display is on
      if (m_showFullText == false) {
          return m_textArea;    
      }
      else {
          // Width must be set before the height is read: with line wrap on, the preferred height
          // of a JTextArea depends on its width, so this yields the wrapped height for this
          // column.
          m_textArea.setSize( table.getColumnModel().getColumn( column ).getWidth(),
                  m_textArea.getPreferredSize().height );
          
          // Rows are only resized when the height differs, because setRowHeight relayouts and
          // repaints the table and this method runs during painting.
          if ( table.getRowHeight( row ) != m_textArea.getPreferredSize().height ) {
              table.setRowHeight( row, m_textArea.getPreferredSize().height );
          }

          return m_textArea;
       }
  }

  /**
   * Logs an estimate of the wrapped line count. Integer division truncates, e.g. a 250 pixel
   * string in a 100 pixel area gives 2. A zero width returns early to avoid dividing by zero.
   */
  protected void test( String text ) {
        
    Font textFont = getFont();
        
    int textWidth = m_textArea.getFontMetrics( textFont ).stringWidth( text );
       logger.debug("String Font Width = " + textWidth);
        
    int textAreaWidth = m_textArea.getWidth();
    logger.debug("Renderer width = "+ textAreaWidth);
    if ( textAreaWidth == 0) {
       return;
    }
        
    int linesCount = textWidth/textAreaWidth;
      logger.debug("No of Lines = " + linesCount);

  }
}
