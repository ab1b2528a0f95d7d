/*
 * Shows text in a read-only CodeEditor without line numbers and adds a Find entry to the editor's
 * popup menu. Each constructor runs the parent's setup and then installEditor, which makes the
 * editor the dialog's message component. setMessage writes into that component, and main opens a
 * sample dialog that exits the process when closed.
 */
package com.ralnoro.analytics.app.mds.dialog;

import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.RB;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppDialogImpl;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class LogDialog extends AppDialogImpl
{
  CodeEditor codeEdit;
  CodeEditorDefaults codeEditorDefaults;

  public LogDialog( )
  {
    installEditor( );
  }

  // Installs the editor; setMessage needs it.
  private void installEditor( )
  {
    // The cast on null selects the String overload of the constructor.
    codeEditorDefaults = new CodeEditorDefaults( (String)null );
    
    codeEditorDefaults.setShowLineNumbers( false, false );
    codeEditorDefaults.setDocumentColoring( true, false );
    // Read-only mode is switched on through a named boolean property rather than a setter.
    codeEditorDefaults.setPropertyBoolean( "CodeEditorGeneralPane.ReadOnly.txt", true );

    codeEdit = new CodeEditor( codeEditorDefaults );
    JPopupMenu popup = codeEdit.getPopupMenu( );
    popup.addSeparator( );

    // The Find item reuses the editor's own "find-dialog" action and only replaces its label with
    // the localized text.
    JMenuItem menuItem = new JMenuItem( codeEdit.getAction( "find-dialog" ) );
    menuItem.setText( TXT.FIND );
    popup.add( menuItem);
    
    // setMessage depends on this component being the CodeEditor.
    getJDialog().setMessageComponent( codeEdit );
  }

  public LogDialog( JFrame parent )
  {
    super( parent );
    installEditor( );
  }

  public LogDialog( DialogAction action )
  {
    super( action );
    installEditor( );
  }

  public void setMessage( String message )
  {
    // Throws ClassCastException unless a CodeEditor is the message component, as every
    // constructor sets.
    CodeEditor cd = (CodeEditor)getJDialog().getMessageComponent();
    cd.setText( message );
  }
  
  public static void main( String args[] )
  {
    AppDialog dd = new LogDialog();
    dd.setSize( new Dimension( 640, 480 ) );
    dd.setMessage( "dkjf;asldkfj a;sldkfj a;sldkfjas;dlkfjas;doifjasdpo\n ifhas dlifuhasd oifuas difhasdifuhasd ifuhas dfiouahsd ofiuahs dfoiausdh foaisduh f" );
    dd.getJDialog().addWindowListener( new WindowAdapter()
    {
      public void windowClosing( WindowEvent e )
      {
        // Closing the sample window ends the process, because main has nothing else running.
        System.exit( 0 );
      }
    } );
    dd.setVisible( true );
  }

  protected void initDialog()
  {
    // The title text comes from the resource bundle key, not from TXT.
    setTitle( RB.getString( "AppInfoDetailsDialog.Information.txt" ) );
    
  }

}
