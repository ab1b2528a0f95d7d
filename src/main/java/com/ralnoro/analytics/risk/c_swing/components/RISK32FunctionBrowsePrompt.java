/*
 * Shows a read-only dialog describing the RISK32 function held by a risk item: its name,
 * description, group, return type and prototype, plus an argument table when it has arguments.
 * createPromptContents builds the whole panel and also sets the window title from the function
 * name, so the title only appears once the contents are built. getFunction casts the stored object
 * back on each read. The prototype is reflowed by format before it goes into a read-only code
 * editor with Java coloring and no scrollbars or line numbers. The panel's preferred size is
 * raised to at least 400 by 300.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Function;
import com.ralnoro.analytics.risk.c_shared.models.Function_RISK32;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;
import com.ralnoro.editor.CodeLanguage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableModel;

    public class RISK32FunctionBrowsePrompt extends PromptBuilder
            {
                private RiskItem _item;
                private RiskObject _object;
                public RISK32FunctionBrowsePrompt(View view, RiskItem item)
                {
                    super((Frame)getTopLevelWindow(view.getComponent()));
                    _item = item;
                    // The cast throws ClassCastException at construction when the item's object is
                    // not a Function_RISK32, so later getFunction casts cannot fail.
                    _object = (Function_RISK32) item.getObject();
                    setPromptButtonTypes(new String[] {
                        "OK" });
                }

                public RiskItem getRiskItem()
                {
                    return _item;
                }

                public RiskObject getRiskObject()
                {
                    return _object;
                }

                protected Component createPromptContents()
                {
                    JPanel panel = new JPanel();
                    Insets insets = new Insets(7, 7, 7, 7);
                    ResourceBundle rb = getRB();
                    String rbkey = getRBKEY();
                    // Every resource key here is rbkey followed by a suffix and ".txt"; {0} in the
                    // title pattern receives the function name.
                    MessageFormat format = ResourceManager.getMessageFormat(rb.getString(rbkey + "title.fmt" + ".txt"));
                    Function_RISK32 function = getFunction();
                    String title = format.format(new Object[] {
                         function.getName() });
                    setTitle(title);
                    String name = function.getName();
                    String description = function.getDescription();
                    String group = function.getType();
                    String returnType = function.getReturnType();
                    String prototype = function.getPrototype();
                    Function.Argument args[] = function.getArguments();
                    JLabel label = new JLabel(rb.getString(rbkey + "label.name" + ".txt"));
                    JTextField field = new JTextField(name);
                    field.setEditable(false);
                    // Labels sit in column 0 and values span five columns from column 1. Row 2 is
                    // shared: group takes columns 1–2, and the return-type label and field take
                    // columns 3 and 4.
                    GridBag.addTo(panel, label, 0, 0, 1, 1, 0.0D, 0.0D, insets);
                    GridBag.addTo(panel, field, 1, 0, 5, 1, 1.0D, 0.0D, insets);
                    label = new JLabel(rb.getString(rbkey + "label.description" + ".txt"));
                    field = new JTextField(description);
                    field.setEditable(false);
                    GridBag.addTo(panel, label, 0, 1, 1, 1, 0.0D, 0.0D, insets);
                    GridBag.addTo(panel, field, 1, 1, 5, 1, 1.0D, 0.0D, insets);
                    label = new JLabel(rb.getString(rbkey + "label.group" + ".txt"));
                    field = new JTextField(group);
                    field.setEditable(false);
                    GridBag.addTo(panel, label, 0, 2, 1, 1, 0.0D, 0.0D, insets);
                    GridBag.addTo(panel, field, 1, 2, 2, 1, 1.0D, 0.0D, insets);
                    label = new JLabel(rb.getString(rbkey + "label.returnType" + ".txt"));
                    field = new JTextField(returnType);
                    field.setEditable(false);
                    GridBag.addTo(panel, label, 3, 2, 1, 1, 0.0D, 0.0D, insets);
                    GridBag.addTo(panel, field, 4, 2, 1, 1, 1.0D, 0.0D, insets);
                    label = new JLabel(rb.getString(rbkey + "label.prototype" + ".txt"));
                    CodeEditor editor = createCodeEditor();
                    // The editor shows the reflowed prototype. Its weight of 0.25 lets it take
                    // part of the extra height alongside the argument table.
                    prototype = format(prototype);
                    editor.setText(prototype);
                    GridBag.addTo(panel, label, 0, 3, 1, 1, 0.0D, 0.0D, insets);
                    GridBag.addTo(panel, editor, 1, 3, 5, 1, 1.0D, 0.25D, insets);
                    // With a null or empty argument array, rows 4 and 5 are left out and only the
                    // size floor below keeps the dialog from shrinking.
                    if(args != null && args.length > 0)
                    {
                        label = new JLabel(rb.getString(rbkey + "label.arguments" + ".txt"));
                        GridBag.addTo(panel, label, 0, 4, 1, 1, 0.0D, 0.0D, insets);
                        Vector rows = new Vector();
                        Vector columns = new Vector();
                        String cols[] = {
                            "name", "type", "iotype", "description" };
                        // Builds the four localized column titles from the keys rbkey +
                        // "arguments.<col>.txt", in the order name, type, iotype, description.
                        int i = 0;
                        do
                        {
                            if(i >= cols.length)
                            {
                                break;
                            }
                            columns.add(rb.getString(rbkey + "arguments" + "." + cols[i] + ".txt"));
                            i++;
                        } while(true);
                        i = 0;
                        do
                        {
                            if(i >= args.length)
                            {
                                break;
                            }
                            Vector row = new Vector();
                            rows.add(row);
                            row.add(args[i].getName());
                            row.add(args[i].getType());
                            // The I/O type is lowercased to form a key, so "IN" looks up rbkey +
                            // "arguments.iotype.in.txt". ResourceBundle.getString throws
                            // MissingResourceException when no such key exists.
                            String iotype = args[i].getIOType().toLowerCase();
                            iotype = rb.getString((rbkey + "arguments.iotype.") + iotype + ".txt");
                            row.add(iotype);
                            row.add(args[i].getDescription());
                            i++;
                        } while(true);
                        // Row vectors follow the column order built above.
                        DefaultTableModel model = new DefaultTableModel(rows, columns) {

                            public boolean isCellEditable(int rowIndex, int columnIndex)
                            {
                                return false;
                            }

                        }
;
                        JTable table = new JTable(model);
                        // Row and cell selection are both disabled, keeping the table purely for
                        // display.
                        table.setRowSelectionAllowed(false);
                        table.setCellSelectionEnabled(false);
                        // The table spans five columns with full weights in both directions, so it
                        // takes the remaining space.
                        GridBag.addTo(panel, new JScrollPane(table), 0, 5, 5, 1, 1.0D, 1.0D, insets);
                    }
                    // Keeps at least 400 by 300 even for a function with a short prototype and no
                    // arguments.
                    Dimension dim = panel.getPreferredSize();
                    dim.width = Math.max(400, dim.width);
                    dim.height = Math.max(300, dim.height);
                    panel.setPreferredSize(dim);
                    return panel;
                }

                protected Function_RISK32 getFunction()
                {
                    return (Function_RISK32)_object;
                }

                /**
                 * Subclasses may override this to change the editor. The editor has no owning
                 * frame and no scrollbars, so the reflowed prototype has to fit its grid cell.
                 */
                protected CodeEditor createCodeEditor()
                {
                    CodeEditorDefaults defaults = new CodeEditorDefaults();
                    CodeEditor editor = new CodeEditor((Frame)null, defaults);
                    editor.setLanguage(CodeLanguage.JAVA);
                    editor.EnableDocumentColoring(true, false);
                    editor.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
                    editor.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                    editor.setReadOnly(true, false);
                    editor.setLineNumbers(false, true);
                    return editor;
                }

                /**
                 * Splits the prototype on commas, trims each piece and rejoins the pieces with ",
                 * ". A running length adds each token's length plus one. When the sum passes 30,
                 * the comma is followed by a line break and a three-space indent, and the sum
                 * resets to 0 without counting that token. With token lengths 20, 15 and 10, the
                 * sums are 21 and then 37, so a break comes before the second token; the third
                 * then counts 11 and stays on that line. An empty prototype yields an empty
                 * string.
                 */
                protected String format(String prototype)
                {
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw, true);
                    StringTokenizer st = new StringTokenizer(prototype, ",");
                    int max = 30;
                    int length = 0;
                    int count = 0;
                    do
                    {
                        if(!st.hasMoreTokens())
                        {
                            break;
                        }
                        String token = st.nextToken().trim();
                        length += token.length() + 1;
                        if(count > 0)
                        {
                            pw.print(",");
                            if(length > max)
                            {
                                // println ends the line with the platform line separator, because
                                // the writer wraps a StringWriter.
                                pw.println();
                                pw.print("   ");
                                length = 0;
                            } else
                            {
                                pw.print(" ");
                            }
                        }
                        pw.print(token);
                        count++;
                    } while(true);
                    prototype = sw.toString();
                    return prototype;
                }
            }
;
