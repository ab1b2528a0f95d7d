/*
 * Adds to the code editor's popup menu a File submenu at the top and Find and Replace and Go to
 * Line items at the bottom; all instances share one static defaults object. The no-argument and
 * dialog constructors build a menu whose Find and Replace item is disabled and whose File menu has
 * Open, Save As and Print, with Open and Save As anchored on Main.window. The frame constructor
 * leaves Find and Replace enabled, omits Open, and anchors Save As on the given frame.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * The CodeEditor for the Results window.  When created without a frame, its
 * "Find and Replace" menu item is disabled.
 *
 */
public class ResultsCodeEditor extends CodeEditor {

//////////////////////////////////////////////////////////////////////////////
//                                 Static Data
//////////////////////////////////////////////////////////////////////////////
    private static CodeEditorDefaults _defaults = new CodeEditorDefaults((String) null);

//////////////////////////////////////////////////////////////////////////////
//                                 Instance Data
//////////////////////////////////////////////////////////////////////////////
    private JPopupMenu popup;

//////////////////////////////////////////////////////////////////////////////
//                               Constructors
//////////////////////////////////////////////////////////////////////////////
    public ResultsCodeEditor() {
        // With no owner given, a new JFrame is passed as the parent.
        super(new JFrame(), _defaults);
        addAdditionalPopupMenu();
    }

    public ResultsCodeEditor(JDialog d) {
        super(d, _defaults);
        addAdditionalPopupMenu();
    }

    public ResultsCodeEditor(JFrame f) {
        super(f, _defaults);
        addAdditionalPopupMenu(f);
    }

//////////////////////////////////////////////////////////////////////////////
//                             Non-Public Methods
//////////////////////////////////////////////////////////////////////////////
    private void addAdditionalPopupMenu() {
        // Items are appended to the editor's existing popup, after a separator.
        popup = getPopupMenu();

        popup.addSeparator();

        //  "Find and Replace" menu option
        JMenuItem item = new JMenuItem(getAction("find-dialog"));
        VisualUtilities.setup(item, RB.getString("menus.resultsCodeEditor.findandreplace.txt"));
        popup.add(item);

        // Disabled in this variant; the frame variant leaves it enabled.
        item.setEnabled(false);

        //  "Go to Line" menu option
        item = new JMenuItem(getAction("goto-line"));
        VisualUtilities.setup(item, RB.getString("menus.resultsCodeEditor.gotoline.txt"));
        popup.add(item);

        //  "File" sub menu
        JMenu file = new JMenu();
        VisualUtilities.setup(file, RB.getString("menus.resultsCodeEditor.file.txt"));

        // "Open..." menu option
        item = new JMenuItem();
        VisualUtilities.setup(item, RB.getString("menus.resultsCodeEditor.open.txt"));
        item.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Anchored on Main.window rather than on this editor's owner.
                dlgAppend(Main.window);
            }
        });
        file.add(item);

        // "Save As..." menu option
        item = new JMenuItem();
        VisualUtilities.setup(item, RB.getString("menus.resultsCodeEditor.saveas.txt"));
        item.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // I/O errors are shown in an error message box; any other failure goes to
                // ExceptionHandler.
                try {
                    dlgSaveAs(Main.window);
                } catch (IOException e1) {
                    JOptionPane.showMessageDialog(ResultsCodeEditor.this, e1.getMessage(), RB.getString("titles.error.txt"), JOptionPane.ERROR_MESSAGE);
                } catch (Throwable ex) {
                    ExceptionHandler.handle(ex);
                }
            }
        });
        file.add(item);

        // "Print..." menu option
        item = new JMenuItem();
        VisualUtilities.setup(item, RB.getString("menus.resultsCodeEditor.print.txt"));
        item.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                printDlg();
            }
        });
        file.add(item);

        // File goes to the top, followed by a separator, ahead of the editor's own items.
        popup.insert(file, 0);
        popup.insert(new JPopupMenu.Separator(), 1);
    }

    private void addAdditionalPopupMenu(JFrame m_frame) {
        // Copied to a final local so the Save As listener can capture it.
        final JFrame mainFrame = m_frame;

        popup = getPopupMenu();

        popup.addSeparator();

        JMenuItem item = new JMenuItem(getAction("find-dialog"));
        VisualUtilities.setup(item, RB.getString("menus.resultsCodeEditor.findandreplace.txt"));
        popup.add(item);

        // "Go to Line"
        item = new JMenuItem(getAction("goto-line"));
        VisualUtilities.setup(item, RB.getString("menus.resultsCodeEditor.gotoline.txt"));
        popup.add(item);

        // "File" sub menu
        JMenu file = new JMenu();
        VisualUtilities.setup(file, RB.getString("menus.resultsCodeEditor.file.txt"));

        // "Save As..." sub menu option
        item = new JMenuItem();
        VisualUtilities.setup(item, RB.getString("menus.resultsCodeEditor.saveas.txt"));
        item.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                try {
                    // Every failure, I/O included, goes to ExceptionHandler here.
                    dlgSaveAs(mainFrame);
                } catch (Throwable ex) {
                    ExceptionHandler.handle(ex);
                }
            }
        });
        file.add(item);

        // "Print..." sub menu option
        item = new JMenuItem();
        VisualUtilities.setup(item, RB.getString("menus.resultsCodeEditor.print.txt"));
        item.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                printDlg();
            }
        });
        file.add(item);

        // Same placement as the other variant: File first, then a separator.
        popup.insert(file, 0);
        popup.insert(new JPopupMenu.Separator(), 1);
    }
}
