/*
 * Tests pieces of the text-mining visuals. The non-entities dialog is driven from a second thread
 * while the test thread builds it. JModel's id conversion and text search run over anonymous
 * subclasses, and IntegerVerifier is given an out-of-range number. The table editor model, data
 * model and dialog are fed ColumnDescriptors built from DOM elements and interface proxies that
 * answer by method name.
 */
package com.ralnoro.analytics.tminer.visuals;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.components.tableeditor.ActionDescriptor;
import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.TableEditorControl;
import com.ralnoro.analytics.eminer.impl.MiningProjectImpl;
import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.tminer.visuals.tableeditcreate.TMTableEditorDataModel;
import com.ralnoro.analytics.tminer.visuals.tableeditcreate.TMTableEditorDialog;
import com.ralnoro.analytics.tminer.visuals.tableeditcreate.TMTableEditorModel;
import com.ralnoro.analytics.tminer.visuals.tableeditcreate.TMTableEditorModelImpl;

import java.awt.Window;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

/**
 * The non-entities dialog edits the active node of a diagram that the project made: it ticks the
 * roles the node's property holds, and OK writes the roles ticked back to the node.
 */
class ConceptNonEntitiesDialogTest {

    /**
     * Polls the open windows every 50 ms, up to 200 times (about ten seconds), for a
     * ConceptNonEntitiesDialog that is showing. It returns null if none appears, and the caller
     * then fails when it dereferences the result and records that exception.
     */
    private static ConceptNonEntitiesDialog showing() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof ConceptNonEntitiesDialog && w.isShowing()) return (ConceptNonEntitiesDialog) w;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    void theNodesRolesAreTickedAndOkStoresTheRolesTicked() throws Exception {
        // The node's linkNonEntities property starts as VERB,DET, the roles the dialog is expected
        // to show ticked.
        MiningWorkspace ws = new MiningProjectImpl(null, null).createWorkspace("Diagram");
        String node = ws.createNode("TextParsing");
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("linkNonEntities", "VERB,DET");
        ws.setNodeProperties(node, properties);
        // These static settings make the new node, in this workspace, the one the dialog is opened
        // on.
        NodeAction.node = node;
        WorkspaceAction.setWorkspace(ws);

        AtomicReference<String> ticked = new AtomicReference<String>();
        // The test thread is busy constructing the dialog, so a second thread plays the user. It
        // waits for the dialog to show, then reads and changes the boxes and calls OK on the event
        // thread.
        Thread user = new Thread(() -> {
            try {
                ConceptNonEntitiesDialog d = showing();
                SwingUtilities.invokeAndWait(() -> {
                    // The initial state is recorded as text; "false true true" is expected from
                    // the node's VERB,DET.
                    ticked.set(d.m_infoCheckBox[0].isSelected() + " " + d.m_infoCheckBox[1].isSelected() + " "
                            + d.m_nonInfoCheckBox[0].isSelected());
                    d.m_infoCheckBox[0].setSelected(true);
                    d.m_nonInfoCheckBox[0].setSelected(false);
                    try {
                        // EMDialog declares onOK; getDeclaredMethod finds it whatever its access,
                        // and setAccessible lets the call go through.
                        Method ok = EMDialog.class.getDeclaredMethod("onOK");
                        ok.setAccessible(true);
                        ok.invoke(d);
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                });
            } catch (Exception e) {
                // Any failure, such as a dialog that never showed, is stored in place of the tick
                // state, so the first assert prints it.
                ticked.set(e.toString());
            } finally {
                // Every instance is disposed on the event thread even after a failure, so no
                // dialog window outlives the test.
                SwingUtilities.invokeLater(() -> {
                    for (Window w : Window.getWindows()) {
                        if (w instanceof ConceptNonEntitiesDialog) w.dispose();
                    }
                });
            }
        });
        user.start();
        assertNotNull(new ConceptNonEntitiesDialog());
        // The join is bounded at 20 seconds so a stuck user thread cannot hang the run; the
        // asserts then read what it recorded.
        user.join(20000);

        assertEquals("false true true", ticked.get());
        // Ticking the first info box and clearing the first non-info box is expected to turn
        // VERB,DET into NOUN,VERB.
        assertEquals("NOUN,VERB", ws.getNodeProperties(node).get("linkNonEntities"));
    }

    @Test
    void selectedRowsOfAnIntegerIdColumnGiveTheirIds() throws Exception {
        final Object[] ids = { 7, 42 };
        // The anonymous JModel supplies only what the conversion needs: row i holds ids[i], and
        // column 0 is the id column.
        JModel model = new JModel(null) {
            public Object getValueAt(int row, int col) { return ids[row]; }
            public int getRowCount() { return ids.length; }
            public int getIdVariableColumnIndex() { return 0; }
            public boolean checkModelType(int type) { return false; }
            protected String getModelSortingName() { return null; }
        };

        // Rows are given out of order, 1 then 0, and the keys must follow that order: 42 then 7.
        assertArrayEquals(new int[] { 42, 7 }, model.convertRowIdsToKeys(new int[] { 1, 0 }));
    }

    @Test
    void textFindSkipsAnEmptyCell() throws Exception {
        final Object[] terms = { "data", null, "Mining" };
        JModel model = new JModel(null) {
            public Object getValueAt(int row, int col) { return terms[row]; }
            public int getRowCount() { return terms.length; }
            public Class getColumnClass(int c) { return String.class; }
            public boolean checkModelType(int type) { return false; }
            protected String getModelSortingName() { return null; }
        };

        // The search for "min" starts at row 0 of column 0. Row 0 "data" lacks it, row 1 is null
        // and skipped, and row 2 "Mining" matches only if case is ignored, so the expected 2 shows
        // both rules.
        assertEquals(2, model.scanTermInColumn(0, 0, "min", new TMViewerSelection(new int[0])));
    }

    @Test
    void aNumberBelowTheSmallestIntIsRejected() {
        // -3000000000 is below Integer.MIN_VALUE (-2147483648), so it cannot be read as an int:
        // verify fails and getIntString gives an empty string.
        JTextField field = new JTextField("-3000000000");
        IntegerVerifier verifier = new IntegerVerifier(field, 0);

        assertFalse(verifier.verify(field));
        assertEquals("", verifier.getIntString(field));
    }

    /**
     * Builds a Column element in a fresh DOM document carrying the name, type and default
     * attributes that ColumnDescriptor is built from.
     */
    private static ColumnDescriptor column(String name, String type, String defaultValue) throws Exception {
        Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("Column");
        e.setAttribute("name", name);
        e.setAttribute("type", type);
        e.setAttribute("default", defaultValue);
        return new ColumnDescriptor(e);
    }

    @Test
    void aNewTableEditorRowListsEveryColumnAndValueOnce() throws Exception {
        ArrayList<ColumnDescriptor> columns = new ArrayList<ColumnDescriptor>();
        columns.add(column("NAME", "String", "new"));
        columns.add(column("AGE", "int", "0"));
        TMTableEditorModelImpl model = new TMTableEditorModelImpl("WORK.RULES", null, new ActionDescriptor[0], columns, null, null);

        // The String default is quoted and the int default is not, and each column and value
        // appears exactly once.
        assertEquals(" (NAME,AGE) values ('new',0)", model.getDefaultAddRowValue());
    }

    @Test
    void aTableEditorEditOfSeveralRowsWritesTheRowsThatDifferFromTheEditedCell() throws Exception {
        ColumnDescriptor[] columns = { column("_OBSID_", "double", "0"), column("NAME", "String", "") };
        Object[][] cells = { { "0", "a" }, { "1", "b" } };
        List<String> written = new ArrayList<String>();
        // The proxy stands in for the table editor model. It answers the column count, descriptors
        // and cells from the arrays, and records each setCellValue call as "keys column=value".
        // Anything else gets null.
        TMTableEditorModel meta = (TMTableEditorModel) Proxy.newProxyInstance(TMTableEditorModel.class.getClassLoader(),
                new Class<?>[] { TMTableEditorModel.class }, (p, m, a) -> {
                    switch (m.getName()) {
                    case "getColumnCount": return columns.length;
                    case "getColumnDescriptor": return columns[(Integer) a[0]];
                    case "getValueAt": return cells[(Integer) a[0]][(Integer) a[1]];
                    case "setCellValue": written.add(Arrays.toString((Object[]) a[0]) + " " + a[1] + "=" + a[2]); return null;
                    default: return null;
                    }
                });
        Map<String, Object> edit = new HashMap<String, Object>();
        edit.put("rows", new int[] { 0, 1 });
        edit.put("value", "a");

        // Column 1 is edited to "a" over rows 0 and 1. Row 0 already holds "a", so only row 1,
        // keyed by its _OBSID_ value "1", is written.
        new TMTableEditorDataModel(meta).setValueAt(edit, 0, 1);

        assertEquals("[[1] NAME=a]", written.toString());
    }

    @SuppressWarnings("unchecked")
    private static <T> T answering(Class<T> type, Map<String, Object> answers) {
        // Each proxy method returns the map's entry under the method's name, or null if there is
        // none; a primitive return type with no entry throws when null is unboxed.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
                (p, m, a) -> answers.get(m.getName()));
    }

    @Test
    void theTableEditorDialogTakesTheLengthOfAColumnFromItsTable() throws Exception {
        ColumnDescriptor name = column("NAME", "String", "");
        Map<String, Object> control = new HashMap<String, Object>();
        // Chained through the maps, the workspace's submitSQLQuery yields a result set whose
        // metadata reports one String column NAME with display size 12.
        control.put("getColumnDescriptors", new ColumnDescriptor[] { name });
        control.put("getActionDescriptors", new ActionDescriptor[0]);
        control.put("isDisplayAll", false);
        Map<String, Object> metaData = new HashMap<String, Object>();
        metaData.put("getColumnCount", 1);
        metaData.put("getColumnName", "NAME");
        metaData.put("getColumnLabel", "Name");
        metaData.put("getColumnClassName", "java.lang.String");
        metaData.put("getColumnDisplaySize", 12);
        Map<String, Object> resultSet = new HashMap<String, Object>();
        resultSet.put("getMetaData", answering(ResultSetMetaData.class, metaData));
        Map<String, Object> workspace = new HashMap<String, Object>();
        workspace.put("submitSQLQuery", answering(ResultSet.class, resultSet));

        // The anonymous subclass's initializer runs after the dialog's constructor: it sets the
        // workspace and dataset name, then calls readColumns.
        new TMTableEditorDialog(answering(TableEditorControl.class, control)) {
            {
                m_workspace = answering(MiningWorkspace.class, workspace);
                _datasetName = "WORK.RULES";
                readColumns();
            }
        };

        // The display size of 12 is expected in the same ColumnDescriptor object that the control
        // handed out, so readColumns updates descriptors in place.
        assertEquals(12, name.getLength());
    }
}
