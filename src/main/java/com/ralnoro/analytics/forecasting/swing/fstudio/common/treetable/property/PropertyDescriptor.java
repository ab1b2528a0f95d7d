package com.ralnoro.analytics.forecasting.swing.fstudio.common.treetable.property;

import java.awt.Component;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * This interface is used to provide all of the implementations of
 * the PropertyDescriptor.
 *
 */
public interface PropertyDescriptor
{

    /**
     * PropertyElement.setValue stores a value only when this returns true, and calls handleError
     * otherwise.
     */
    boolean isValid(Object result);

    boolean hasCustomEditor();

    Component getCustomEditorComponent(Object value);

    /**
     * These are the items PropertyTreeTableDescriptor loads into its combo box editor.
     */
    Object [] getDomainValues();

    void handleError();

    boolean hasCustomRenderer();

    TableCellEditor getCustomEditor();

    TableCellRenderer getCustomRenderer();

}
