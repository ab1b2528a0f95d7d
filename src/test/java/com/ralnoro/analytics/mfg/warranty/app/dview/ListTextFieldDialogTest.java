/*
 * Opens the list text field dialog on a free-text field that holds 60 values, then counts the text
 * widgets that show them. countValueTexts walks the dialog's whole widget tree recursively, so it
 * finds the values however deeply they are nested in composites.
 */
package com.ralnoro.analytics.mfg.warranty.app.dview;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.FreeTextInputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableActionParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * A field that allows and holds more than 50 values opens in the dialog with every value shown.
 */
class ListTextFieldDialogTest {

    @Test
    void showsEveryValueOfAFieldHoldingMoreThanFiftyValues() {
        Assumptions.assumeTrue(System.getenv("DISPLAY") != null);
        Display display;
        try {
            display = Display.getDefault();
        } catch (LinkageError noGtk) {
            Assumptions.abort("SWT needs GTK 3 (libgtk-3-0)");
            return;
        }
        TableActionParameter field = new TableActionParameter(1, InputFieldType.FREE_TEXT, "codes", "Codes", Collections.EMPTY_LIST, new FreeTextInputFieldValidator(Locale.US));
        // A maximum of 80 lets the field hold all 60 values, and a minimum of 0 means no value is
        // required.
        field.setMinMaxCurrentValues(0, 80);
        List values = new ArrayList();
        // Sixty values, v1 to v60, which is ten more than fifty.
        for (int i = 1; i <= 60; i++) {
            values.add("v" + i);
        }
        field.setCurrentValues(values);
        Shell shell = new Shell(display);
        ListTextFieldDialog dialog = new ListTextFieldDialog(shell, field);
        // Non-blocking open returns once the shell shows, so the widgets can be counted straight
        // away.
        dialog.setBlockOnOpen(false);
        try {
            dialog.open();
            assertEquals(60, countValueTexts(dialog.getShell()));
        } finally {
            dialog.close();
            shell.dispose();
        }
    }

    /**
     * Counts Text widgets whose content is v followed by digits, and descends into every child
     * composite. In SWT a Text is not a Composite, so each widget is either counted or descended
     * into, never both.
     */
    private static int countValueTexts(Composite parent) {
        int n = 0;
        Control[] children = parent.getChildren();
        for (int i = 0; i < children.length; i++) {
            // The pattern leaves out text fields that are empty or hold anything other than a
            // value.
            if (children[i] instanceof Text && ((Text) children[i]).getText().matches("v\\d+")) {
                n++;
            } else if (children[i] instanceof Composite) {
                n += countValueTexts((Composite) children[i]);
            }
        }
        return n;
    }
}
