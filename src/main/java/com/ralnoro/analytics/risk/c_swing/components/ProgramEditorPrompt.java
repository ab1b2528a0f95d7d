/*
 * Opens SAS code in an editor dialog with a read-only log pane beneath it in a vertical split
 * pane. createCodeEditor builds both the editor and the split pane, and createPromptContents
 * returns that pane, so the editor has to be created before the prompt contents are requested.
 * Editors are kept in a list shared by every instance, and ids come from a counter shared the same
 * way. Cancelling offers to save through the editor save command when that command can run, then
 * clears the editor's submit history.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.commands.CodeEditorSaveCommand;
import com.ralnoro.analytics.risk.c_swing.commands.Command;
import com.ralnoro.analytics.risk.c_swing.commands.CommandDispatcher;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;
import com.ralnoro.editor.CodeLanguage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.UIManager;

public class ProgramEditorPrompt extends CodeEditorPrompt
{
  /**
   * Static, so getCodeEditors returns the same list to every prompt of this class.
   */
  private static List<CodeEditor> _editors = new ArrayList<CodeEditor>();
  private static int _id;
  
  protected JTextPane _log = null;
  protected JSplitPane _splitPane = null;
  
 //----------------------------------------------------------------------------
  /* (non-Javadoc)
   * @see com.ralnoro.analytics.risk.c_swing.components.PromptBuilder#doCancel()
   */
  public void doCancel()
  {
    // The save command also acts as the test for asking: the confirmation appears only when the
    // command is executable for this prompt; otherwise the dialog closes without asking.
    Command command = new CodeEditorSaveCommand();
    
    if( command.isExecutable( null, this ) )
    {    
      ResourceBundle rb = getRB();
      String rbkey = getRBKEY();
      MessageFormat format = new MessageFormat( rb.getString(rbkey+ "message.close" ) );
      String title = getTitle();
      String message = format.format(new Object[]{title} );
      
      int option = UIUtilities.showConfirmDialog( getComponent(), message, title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE );
  
      // Yes saves and then closes, No closes without saving, and Cancel or any other answer,
      // including closing the confirmation window, returns early and leaves the dialog open.
      switch( option )
      {
        case JOptionPane.YES_OPTION: //save
        {
          CommandDispatcher.dispatchCommand( command, null, this );
          break;
        }
        case JOptionPane.NO_OPTION: //close
        {
          break;
        }
        default:
        {
          return;
        }
      }
    }
    
    //clear history data
    SASSubmitHistoryManager.clear( getCodeEditor() );
    
    super.doCancel();
  }
  
  //----------------------------------------------------------------------------
  /* (non-Javadoc)
   * @see com.ralnoro.analytics.risk.c_swing.components.CodeEditorPrompt#getCodeEditors()
   */
  protected List<CodeEditor> getCodeEditors()
  {
    return _editors;
  }
  
  //----------------------------------------------------------------------------
  /* (non-Javadoc)
   * @see com.ralnoro.analytics.risk.c_swing.components.CodeEditorPrompt#createCodeEditor()
   */
  protected EnhancedCodeEditor createCodeEditor()
  {
    CodeEditorDefaults defaults = new CodeEditorDefaults();
    EnhancedCodeEditor editor = new EnhancedCodeEditor( defaults );
    editor.setLanguage( CodeLanguage.SAS );
    editor.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
    editor.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
    
    
    // The log pane is created together with the editor and is read-only; setLogResults writes into
    // it.
    _log = new JTextPane( );
    JScrollPane jsp = new JScrollPane( _log );
    _log.setEditable( false );
    _log.setBackground( UIManager.getDefaults().getColor("TextField.disabledBackground") );
    jsp.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
    jsp.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
    //---------------------------------------------------------------------------
    // create the panels 
    //---------------------------------------------------------------------------

    ResourceBundle rb = getRB();
    String rbkey = getRBKEY();
    
    //code panel
    JPanel codeEditorPanel = new JPanel( new BorderLayout( ) );
    codeEditorPanel.add( BorderLayout.CENTER, editor );
    codeEditorPanel.setBorder( BorderFactory.createTitledBorder(
                                     BorderFactory.createEmptyBorder(10,6,6,6),
                                     rb.getString(rbkey+ "sectiontitle.sascode" ) ) );
    codeEditorPanel.setMinimumSize( new Dimension( 300, 300 ) );
    
    //log panel
    JPanel logPanel = new JPanel( new BorderLayout( ) );
    logPanel.add( BorderLayout.CENTER, jsp);
    logPanel.setBorder( BorderFactory.createTitledBorder( 
                                  BorderFactory.createEmptyBorder( 6, 6, 6, 6 ),
                                  rb.getString(rbkey+ "sectiontitle.log" ) ) );
    
    //---------------------------------------------------------------------------
    // add panels to split pane
    //---------------------------------------------------------------------------
    _splitPane = new JSplitPane( );
    _splitPane.setOrientation( JSplitPane.VERTICAL_SPLIT );
    _splitPane.setBottomComponent( logPanel );
    _splitPane.setTopComponent( codeEditorPanel );
    // A proportional divider location only takes effect once the split pane has a size, so the
    // listener below applies it again at the first resize with a positive height and then removes
    // itself. The resize weight gives the code panel 70% of any later extra space.
    _splitPane.setDividerLocation( 0.7d );
    _splitPane.setResizeWeight( 0.7d );
    _splitPane.addComponentListener( new ComponentAdapter()
    {
      public void componentResized( ComponentEvent e )
      {
        JSplitPane pane = (JSplitPane) e.getComponent();
        if ( pane.getHeight() > 0 )
        {
          pane.setDividerLocation( 0.7d );
          pane.removeComponentListener( this );
        }
      }
    } );

    return editor;
  }
  
  //----------------------------------------------------------------------------
  /*
   * Overridden to load the editor menubar
   */
  protected JMenuBar createMenuBar( )
  {
    return getActionLoader().loadJMenuBar( "mbeditor", this );
  }
  
  //----------------------------------------------------------------------------
  /*
   * Overridden to load the editor toolbar
   */
  protected JToolBar createToolBar( )
  {
    return getActionLoader().loadJToolBar( "tbeditor", this );
  }

  //----------------------------------------------------------------------------
  /**
   * @return the next editor id
   */
  protected String getNextId()
  {
    // Pre-increments a static counter, so the first id across all instances is "1", then "2", and
    // so on.
    return String.valueOf( ++_id );
  }
  
  //-----------------------------------------------------------------------------------------------
  /* (non-Javadoc)
   * @see com.ralnoro.analytics.risk.c_swing.components.PromptBuilder#createPromptContents()
   */
  protected Component createPromptContents( )
  {
    // Returns null if createCodeEditor has not run yet.
    return _splitPane;
  }

  //-----------------------------------------------------------------------------------------------
  /**
   * sets the text of the log panel
   * @param s
   */
  public void setLogResults( String s )
  {
    // Text sent before createCodeEditor has created the log pane is dropped.
    if ( _log != null )
    {
      _log.setText( s );
    }
  }

}
