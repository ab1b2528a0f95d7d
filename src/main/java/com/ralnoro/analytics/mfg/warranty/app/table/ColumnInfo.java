package com.ralnoro.analytics.mfg.warranty.app.table;

import com.ralnoro.text.SASFormat;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;

/**
 * Contains information about a single table column.
 */
public class ColumnInfo {

    /**
     * Ctor.
     * 
     * @param id The column id
     */
    public ColumnInfo(int id) {
        // The constructors chain down to the five-argument one. Defaults are label "", SWT.LEFT,
        // width -1, name property null.
        this(id, "");
    }////ColumnInfo()

    /**
     * Ctor.
     * 
     * @param id The column id
     * @param label The column label
     */
    public ColumnInfo(int id, String label) {
        this(id, label, SWT.LEFT);
    }////ColumnInfo()

    /**
     * Ctor. Defaults column width to -1.
     * 
     * @param id The column id
     * @param label The column label
     * @param alignment The column alignment
     */
    public ColumnInfo(int id, String label, int alignment) {
        this(id, label, alignment, -1);
    }////ColumnInfo()
    
    /**
     * Ctor. Defaults the column name property to <code>null</code>.
     * 
     * @param id The column id
     * @param label The column label
     * @param alignment The column alignment
     * @param width The column width
     */
    public ColumnInfo(int id, String label, int alignment, int width) {
        this(id, label, alignment, width, null);
    }////ColumnInfo()

    /**
     * Ctor.
     * 
     * @param id The column id
     * @param label The column label
     * @param alignment The column alignment
     * @param width The column width
     * @param nameProperty The column's name property
     */
    public ColumnInfo(int id, String label, int alignment, int width, String nameProperty) {
        _id = id;
        _label = label;
        _alignment = alignment;
        _width = width;
        // Every constructor ends here, so the "" initializer of _nameProperty is always replaced.
        // The shorter constructors leave it null.
        _nameProperty = nameProperty;
    }////ColumnInfo()

    /**
     * Returns the column id.
     * 
     * @return The column id.
     */
    public int getId() {
        return _id;
    }////getId()

    /**
     * Returns the column index.
     * 
     * @return The column index.
     */
    public int getIndex() {
        return _index;
    }////getIndex()

    /**
     * Sets the column index.
     * 
     * @param index The current column index.
     */
    public void setIndex(int index) {
        // The index is the current display position. AbstractColumnProvider.getColumnId looks
        // columns up by it, and it stays -1 until set.
        _index = index;
    }////setIndex()

    /**
     * Returns the column label.
     * 
     * @return The column label.
     */
    public String getLabel() {
        return _label;
    }////getLabel()

    /**
     * Sets the column label.
     * 
     * @param label The column label.
     */
    public void setLabel(String label) {
        _label = label;
    }////setLabel()

    /**
     * Returns the column width (in pixels).
     * 
     * @return The column width (in pixels). An initial width of -1 means that SWT
     * will compute the widths.
     */
    public int getWidth() {
        return _width;
    }////getWidth()

    /**
     * Sets the column width.
     * 
     * @param width The column width (in pixels). An initial width of -1 means that SWT
     * will compute the widths.
     */
    public void setWidth(int width) {
        _width = width;
    }////setWidth()

    /**
     * Returns the column SWT alignment.
     * 
     * @return The column SWT alignment.
     */
    public int getAlignment() {
        return _alignment;
    }////getAlignment()

    /**
     * Sets the column SWT alignment.
     * 
     * @param align The column SWT alignment value.  This must be one of: SWT.LEFT, SWT.RIGHT,
     * or SWT.CENTER.
     * 
     * @throws IllegalArgumentException if align is not of the above values.
     */
    public void setAlignment(int align) {
        // Only this setter checks the value. The constructors store whatever alignment they are
        // given.
        if (align != SWT.LEFT && align != SWT.CENTER && align != SWT.RIGHT)
            throw new IllegalArgumentException(
                    "Argument must one of: SWT.LEFT, SWT.CENTER, or SWT.RIGHT.");

        _alignment = align;
    }////setAlignment()

    /**
     * Returns the moveable state.
     * 
     * @return The moveable state.
     */
    public boolean isMoveable() {
        return _moveable;
    }////isMoveable()

    /**
     * Sets the moveable state.
     * 
     * @param flag The moveable state.
     */
    public void setMoveable(boolean flag) {
        _moveable = flag;
    }////setMoveable()

    /**
     * Returns the resizeable state.
     * 
     * @return The resizeable state.
     */
    public boolean isResizeable() {
        return _resizable;
    }////isResizeable()

    /**
     * Sets the resizeable state.
     * 
     * @param flag The resizeable state.
     */
    public void setResizeable(boolean flag) {
        _resizable = flag;
    }////setResizeable()

    /**
     * Returns the visible state.
     * 
     * @return The visible state.
     */
    public boolean isVisible() {
        return _visible;
    }////isVisible()

    /**
     * Sets the visible column state.
     * 
     * @param visible The visible column state.
     */
    public void setVisible(boolean visible) {
        _visible = visible;
    }////setVisible()

    /**
     * Returns the column's SAS format.
     * 
     * @return The column's SAS format.
     */
    public SASFormat getFormat() {
        return _format;
    }////getFormat()

    /**
     * Sets the column's SAS format.
     * 
     * @param format The column's SAS format.
     */
    public void setFormat(SASFormat format) {
        _format = format;
    }////setFormat()

    /**
     * Returns the column's CellEditor.
     * 
     * @return The column's CellEditor.
     */
    public CellEditor getCellEditor() {
        return _editor;
    }////getCellEditor()

    /**
     * Sets the column's CellEditor.
     * 
     * @param editor The column's CellEditor.
     */
    public void setCellEditor(CellEditor editor) {
        _editor = editor;
    }////setCellEditor().


    /**
     * Returns the column's name property.
     * 
     * @return The column's name property.
     */
    public String getNameProperty() {
        return _nameProperty;
    }

    /**
     * Sets the column's name property.
     * 
     * @param nameProperty The column's name property.
     */
    public void setNameProperty(String nameProperty) {
        _nameProperty = nameProperty;
    }

    /**
     * Getter for the BarCellInfo for this table column.
     * @return the BarCellInfo instance.  Return <code>null</code> if this
     * table column is not configured with a bar cell.
     * @see BarCellInfo
     */
    public BarCellInfo getBarCellInfo() {
        // null means this column draws no bar.
        return this._barCellInfo;
    }

    /**
     * Setter for the BarCellInfo for this table column.
     * @param barCellInfo  Set the BarCellInfo instance for this table column, or set to <code>null</code>
     * if not using a bar cell.
     * @see BarCellInfo
     */
    public void setBarCellInfo(BarCellInfo barCellInfo) {
        this._barCellInfo = barCellInfo;
    }


    /**
     * Hash and equality use only the id, so label, visibility or width can change without breaking
     * lists or hashes. Two infos with the same id count as equal.
     */
    public int hashCode() {
        return _id;
    }////hashCode()

    public boolean equals(Object obj) {
        boolean rval = false;

        if (obj instanceof ColumnInfo) {
            rval = this._id == ((ColumnInfo) obj)._id;
        }////if

        return rval;
    }////equals()

    /**
     * Gives the label, which may be empty or null.
     */
    public String toString() {
        return getLabel();
    }////toString()

    private int _id;
    private int _index = -1;
    private String _label = "";
    /**
     * -1 leaves sizing to SWT.
     */
    private int _width = -1;
    private int _alignment = SWT.LEFT;
    private boolean _moveable = true;
    private boolean _resizable = true;
    /**
     * Visible by default, so addColumn records a new column as a default unless it is hidden
     * first.
     */
    private boolean _visible = true;
    private SASFormat _format;
    private String _nameProperty = "";
    private CellEditor _editor;

    // possibly a bar cell info object if this
    // table column corresponds to a bar cell.
    private BarCellInfo _barCellInfo;
    
}////class
