package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.ui.NestedTableCellRenderer;

import java.awt.Component;
import java.text.NumberFormat;
import java.text.ParsePosition;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * A cell renderer passing text to
 * {@link com.ralnoro.analytics.ui.NestedTableCellRenderer NestedTableCellRenderer}
 * based on a {@link java.text.NumberFormat NumberFormat}.
 * <p>
 * If the accepted data (<code>value</code>) type is not a
 * <code>java.lang.Number</code> type, it is assumed it may be parsed into it
 * (using {@link java.text.NumberFormat#parse NumberFormat#parse(String)}),
 * otherwise no formatting is applied.
 * </p>
 * 
 * 
 * @see com.ralnoro.analytics.ui.NestedTableCellRenderer
 */
public class NumberCellRenderer extends NestedTableCellRenderer {
  /**
   * <code>NumberFormat</code> to format number values.
   */
  private NumberFormat _format = null;

  /**
   * Constructs a <code>NumberCellRenderer</code> with a
   * <code>null</code> renderer and <code>NumberFormat</code>.
   */
  public NumberCellRenderer() {
    // A null format makes getFormat fall back to a default-locale number instance at each render.
    this(null, (NumberFormat) null);
  }

  /**
   * Passes <code>renderer</code> to the super constructor.
   * 
   * @param renderer
   *          {@link com.ralnoro.analytics.ui.NestedTableCellRenderer
   *          NestedTableCellRenderer} to delegate formatting.
   */
  public NumberCellRenderer(javax.swing.table.TableCellRenderer renderer) {
    this(renderer, null);
  }

  /**
   * Set's the {@link java.text.NumberFormat NumberFormat} to use in the
   * formatting process.
   * <p>
   * The <code>theFormat</code> is returned by {@link #getFormat() getFormat()}
   * and used by <code>getTableCellRendererComponent(JTable, Object, boolean,
   * boolean, int, int)</code> when formatting the underlying data.
   * </p>
   * 
   * @param theFormat
   *          {@link java.text.NumberFormat NumberFormat} to use in formatting
   *          deferring to the
   *          {@link com.ralnoro.analytics.ui.NestedTableCellRenderer
   *          NestedTableCellRenderer} for further formatting.
   */
  public NumberCellRenderer(NumberFormat theFormat) {
    this(null, theFormat);
  }

  /**
   * Set's the {@link java.text.NumberFormat NumberFormat} to use in the
   * formatting process and passes <code>renderer</code> to the super
   * constructor.
   * <p>
   * The <code>theFormat</code> is returned by {@link #getFormat() getFormat()}
   * and used by <code>getTableCellRendererComponent(JTable, Object, boolean,
   * boolean, int, int)</code> when formatting the underlying data.
   * </p>
   * 
   * @param renderer
   *          {@link com.ralnoro.analytics.ui.NestedTableCellRenderer
   *          NestedTableCellRenderer} to delegate further formatting if
   *          applicable.
   * @param theFormat
   *          {@link java.text.NumberFormat NumberFormat} to use in formatting
   *          deferring to the
   *          {@link com.ralnoro.analytics.ui.NestedTableCellRenderer
   *          NestedTableCellRenderer} for further formatting.
   */
  public NumberCellRenderer(javax.swing.table.TableCellRenderer renderer,
    NumberFormat theFormat) {
    super(renderer);
    _format = theFormat;
  }

  /**
   * Returns the component from
   * {@link com.ralnoro.analytics.ui.NestedTableCellRenderer#getTableCellRendererComponent(JTable,Object,boolean, boolean,int,int) NestedTableCellRenderer#getTableCellRendererComponent(JTable,Object,boolean, boolean,int,int)}
   * passing the formatted number as a <code>java.lang.String</code> (as passed
   * by
   * {@link #toString(java.lang.Number, java.text.NumberFormat)
   * NumberCellRenderer#toString(java.lang.Number, java.text.NumberFormat)}).
   * <p>
   * Refer to
   * {@link javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int) TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)}
   * for more.
   * </p>
   * 
   * @param table
   *          the <code>JTable</code> that is asking the renderer to draw; can
   *          be <code>null</code>.
   * @param value
   *          the value of the cell to be rendered value is expected to be a
   *          <code>java.lang.Number</code> but any other
   *          class type and value is accepted and passed by as-is.
   * @param isSelected
   *          <code>true</code> if the cell is to be rendered with the
   *          selection highlighted; otherwise <code>false</code>
   * @param hasFocus
   *          if <code>true</code>, render cell appropriately. For example,
   *          put a special border on the cell, if the cell can be edited.
   * @param row
   *          the row index of the cell being drawn. When drawing the header,
   *          the value of <code>row</code> is -1
   * @param column
   *          the column index of the cell being drawn.
   * @return The formatted <code>java.lang.Number</code> passed to and
   *         formatted by the nested
   *         {@link javax.swing.table.TableCellRenderer TableCellRenderer}, if
   *         any.
   */
  public Component getTableCellRendererComponent(JTable table, Object value,
    boolean isSelected, boolean hasFocus, int row, int column) {
    // Numbers pass straight through, and other values are parsed. If parsing fails, the original
    // value is rendered unchanged. With no format set, each getFormat call here creates a separate
    // default instance.
    Number num = toNumber(value, getFormat());
    if (num != null) {
      String strValue = toString(num, getFormat());
      // A null formatted string falls back to the original value.
      value = (strValue != null) ? strValue : value;
    }
    return super.getTableCellRendererComponent(table, value, isSelected,
      hasFocus, row, column);
  }

  /**
   * Accessor for the <code>NumberFormat</code> used in the formatting
   * process.
   * 
   * @return The <code>NumberFormat</code> to use in the formatting process
   *         defaulting to the the default number format for the default locale,
   *         if not specified. Calling this method is equivalent to calling
   *         &quot;<code>NumberFormat.getNumberInstance()</code>&quot; outright
   *         unless a user <code>NumberFormat</code> is defined.
   * @see #setFormat(java.text.NumberFormat)
   */
  public NumberFormat getFormat() {
    // With no format set, a new default-locale instance is created on every call. A set format is
    // shared by every cell rendered.
    return (_format == null) ? NumberFormat.getNumberInstance() : _format;
  }

  /**
   * Mutator for the <code>NumberFormat</code> to use in the formatting
   * process.
   * 
   * @param theFormat
   *          <code>NumberFormat</code> to use in the formatting process.
   * @see #getFormat()
   */
  public void setFormat(NumberFormat theFormat) {
    _format = theFormat;
  }

  /**
   * Helper method to safely convert the underlying value to a
   * <code>java.lang.Number</code> type based on a
   * <code>NumberFormat</code>.
   * 
   * @param value
   *          Object value of the cell to be rendered value is expected to be a
   *          <code>java.lang.Number</code> but any other class type and value
   *          is accepted.
   * @param format
   *          <code>java.text.NumberFormat</code> used to parse the value
   *          passed into a numeric type. Must not be <code>null</code>.
   * @return The <code>value</code> in number format if it can be parsed and
   *         casted into a <code>java.lang.Number</code>, <code>null</code>
   *         otherwise.
   * @see #toString(java.lang.Number, java.text.NumberFormat)
   */
  public Number toNumber(Object value, NumberFormat format) {
    if (value == null)
      return null;

    if (value instanceof Number)
      return (Number) value;

    // Only text consumed whole by the format is a number, so "12abc" leaves null and the text
    // passes through as-is. In a US locale, "1,234.5" parses to 1234.5.
    String strValue = String.valueOf(value);
    ParsePosition pos = new ParsePosition(0);
    Number toReturn = format.parse(strValue, pos);
    if (pos.getIndex() != strValue.length())
      toReturn = null;
    return toReturn;
  }

  /**
   * Helper method to format a number based on a
   * <code>NumberFormat</code>.
   * 
   * @param value
   *          The number to be formatted.
   * @param format
   *          <code>java.text.NumberFormat</code> used to format the number
   *          passed. Must not be <code>null</code>.
   * @return <code>value</code> formatted as a <code>java.lang.String</code>
   *         using <code>format</code>.
   * @see #toNumber(java.lang.Object, java.text.NumberFormat)
   */
  public String toString(Number value, NumberFormat format) {
    // The default number instance rounds to three fraction digits. For example, 1234.5678 becomes
    // "1,234.568" in a US locale.
    return format.format(value);
  }
}
