/*
 * A JLabel subclass that shows text as several rows, optionally wrapped by a column count or by
 * the label's current width. setText and the size setters pass the text through normalizeText,
 * which wraps it. setMultiLineText then splits the result into the row list _text. Both sizing and
 * painting ask a LabelLineRenderer for a component per row (row -1 for the icon or for measuring)
 * and add up the sizes. paintComponent lays out the icon and the block of rows the way a compound
 * label would, then stamps each row through a CellRendererPane. When word wrap is on, a component
 * listener re-wraps the text after each resize.
 */
package com.ralnoro.analytics.ui;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * JMultiLineLabel supports line text via LabelLineRenderer and additional
 * support of word wrapping.  Using this component with HTML text is
 * not recommended since all HTML text is rendered into a single line via
 * JLabel.
 * @see LabelLineRenderer
 * @see JLabel
 */
public class JMultiLineLabel
    extends JLabel {
  /**
   * For computing maximum size.
   */
  private static final int MAXIMUM_SIZE = 2;
  /**
   * For computing minimum size.
   */
  private static final int MINIMUM_SIZE = 1;
  /**
   * For computing preferred size.
   */
  private static final int PREFERRED_SIZE = 0;
  /**
   * Used for rendering text on all rows.
   */
  private CellRendererPane _cellRendererPane = new CellRendererPane();
  /**
   * Keeps the last size it saw, so a resize event with an unchanged size does not re-wrap the
   * text.
   */
  private ComponentListener _cl = new ComponentAdapter() {
    Dimension _size = new Dimension();

    public void componentResized(ComponentEvent e) {
      Dimension size = e.getComponent().getSize();
      if (getWordWrap() && !_size.equals(size)) {
        _size.width = size.width;
        _size.height = size.height;
        setMultiLineText(getText());
      }
    }
  };
  /**
   * Number of columns.
   */
  private int _cols = 0;
  /**
   * The icon.
   */
  private Icon _icon;
  /**
   * JLabel.LEFT, CENTER, RIGHT and LEADING (we don't support TRAILING).
   */
  private int _justification = -1;
  /**
   * Preset maximum size.
   */
  private Dimension _maximumSize;
  /**
   * Preset minimum size.
   */
  private Dimension _minimumSize;
  /**
   * Preset preferred size.
   */
  private Dimension _preferredSize;
  /**
   * Renders text on a single row.
   */
  private LabelLineRenderer _renderer;
  /**
   * List of Strings split by newline.
   */
  private List _text;
  /**
   * Whether to use word wrap.
   */
  private boolean _wordwrap = false;

  public JMultiLineLabel(String text, Icon image, int horizontalAlignment) {
    // JLabel's constructor calls the overridden setText (and setIcon), so _text and _icon are
    // filled in before this class's field initializers run. Neither field has an initializer, so
    // those values survive.
    super(text,
          image,
          horizontalAlignment);
    setUI(null);
    // Takes effect because _justification starts at -1.
    setJustification(LEFT);
  }

  public JMultiLineLabel(String text, int horizontalAlignment) {
    super(text, horizontalAlignment);
    setUI(null);
    setJustification(LEFT);
  }

  public JMultiLineLabel(String text) {
    super(text);
    setUI(null);
    setJustification(LEFT);
  }

  public JMultiLineLabel(Icon image, int horizontalAlignment) {
    super(image, horizontalAlignment);
    setUI(null);
    setJustification(LEFT);
  }

  public JMultiLineLabel(Icon image) {
    super(image);
    setUI(null);
    setJustification(LEFT);
  }

  public JMultiLineLabel() {
    setUI(null);
    setJustification(LEFT);
  }

  /**
   * Stacks the rows: heights add up and width is the widest row. Each row's size already includes
   * the label's insets, so the total contains them once per row. An empty or null list gives 0x0.
   */
  private Dimension getSize(List text, int which) {
    Dimension size = new Dimension();
    int count = (text != null) ? text.size() : 0;
    if (count == 0) {
      return size;
    }
    for (int i = 0; i < count; i++) {
      Dimension dim = getSize(null, (String) text.get(i), i, which);
      size.height += dim.height;
      size.width = Math.max(size.width, dim.width);
    }
    return size;
  }

  /**
   * Example: icon 16x16, text 40x30, gap 4, horizontal text position RIGHT, vertical CENTER gives
   * width 16+4+40 = 60 and height max(16, 30) = 30. The gap counts only when both parts have a
   * nonzero size.
   */
  private Dimension getSize(Icon icon, List text, int which) {
    Dimension size = new Dimension();
    Dimension iconSize = getSize(icon, (String) null, -1, which);
    Dimension textSize = getSize(text, which);
    int iconTextGap = (iconSize.width == 0 || iconSize.height == 0 ||
                       textSize.width == 0 || textSize.height == 0) ?
        0 : getIconTextGap();
    int position = getVerticalTextPosition();
    switch (position) {
      case TOP:
      case BOTTOM:
        size.height = iconSize.height + iconTextGap + textSize.height;
        break;
      default:
        size.height = Math.max(iconSize.height, textSize.height);
        break;
    }
    ComponentOrientation orientation = getComponentOrientation();
    position = getHorizontalTextPosition();
    switch (position) {
      // LEADING and TRAILING are turned into LEFT or RIGHT by the component orientation before the
      // side-by-side check.
      case LEADING:
        position = (orientation.isLeftToRight()) ? LEFT : RIGHT;
        break;
      case TRAILING:
        position = (orientation.isLeftToRight()) ? RIGHT : LEFT;
        break;
    }
    switch (position) {
      case LEFT:
      case RIGHT:
        size.width = iconSize.width + iconTextGap + textSize.width;
        break;
      default:
        size.width = Math.max(iconSize.width, textSize.width);
        break;
    }
    return size;
  }

  /**
   * Row -1 is used for the icon alone and for measuring; real rows pass their index, which decides
   * the blank-row substitution in the default renderer.
   */
  private Dimension getSize(Icon icon, String text, int row, int which) {
    Insets insets = getInsets();
    LabelLineRenderer renderer = getLabelLineRenderer();
    Component c = renderer.getLabelLineRendererComponent(this, icon, text, row);
    Dimension dim;
    switch (which) {
      case PREFERRED_SIZE:
        dim = c.getPreferredSize();
        break;
      case MINIMUM_SIZE:
        dim = c.getMinimumSize();
        break;
      default:
        dim = c.getMaximumSize();
        break;
    }
    dim.width += insets.left + insets.right;
    dim.height += insets.top + insets.bottom;
    return dim;
  }

  protected void setMultiLineText(String text) {
    text = normalizeText(text);
    // readLine splits on \n, \r or \r\n and drops the trailing empty segment. The check below
    // restores it, so "a\nb\n" with separator "\n" yields the three rows "a", "b" and "".
    BufferedReader br = new BufferedReader(new StringReader(text));
    _text = new ArrayList();
    String line;
    try {
      while ((line = br.readLine()) != null) {
        _text.add(line);
      }
      if (text.endsWith(getNewLine())) {
        _text.add("");
      }
    }
    catch (IOException e) {
    }
  }

  /**
   * Factory method for creating default LableLineRenderer.
   * @see JMultiLineLabel#setLabelLineRenderer
   * @see JMultiLineLabel#getLabelLineRenderer
   */
  protected LabelLineRenderer createDefaultLabelLineRenderer() {
    // One JLabel is reused for every call, so each returned component must be measured or painted
    // before the next call reconfigures it.
    return new LabelLineRenderer() {
      private JLabel _label = new JLabel();

      public Component getLabelLineRendererComponent(JMultiLineLabel label,
          Icon icon, String text,
          int row) {
        // Blank rows after the first become a space so they keep a line's height instead of
        // collapsing to zero. Row 0 and measuring calls (row -1) keep their empty text.
        if (row > 0 && (null == text || "".equals(text)) &&
            label.getRowCount() > 1) {
          text = " ";
        }
        _label.setText(text);
        _label.setIcon(icon);
        _label.setFont(label.getFont());
        _label.setForeground(label.getForeground());
        // getJustification here is the enclosing JMultiLineLabel's, not necessarily that of the
        // label argument.
        _label.setHorizontalAlignment(getJustification());
        return _label;
      }
    };
  }

  protected String normalizeText(String text) {
    if (text == null) {
      return "";
    }
    try {
      // Text that already holds the system line separator is treated as pre-broken and is not
      // wrapped.
      if (text.indexOf(getNewLine()) > -1) {
        return text;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    int columns = getColumns();
    boolean wordwrap = getWordWrap();
    if (columns < 1 && !wordwrap) {
      return text;
    }
    // With word wrap off, size is zero and the check below returns the text unwrapped. So a column
    // count only takes effect while word wrap is on and the label has a nonzero size.
    Dimension size = (wordwrap) ? getSize() : new Dimension();
    if (size.width == 0 && size.height == 0) {
      return text;
    }
    LabelLineRenderer renderer = getLabelLineRenderer();
    BreakIterator bi = BreakIterator.getWordInstance();
    bi.setText(text);
    int start = bi.first();
    StringBuffer buffer = new StringBuffer();
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw, true);
    // Walks word-boundary segments and adds each one to the current line while the column count or
    // the rendered width still fits. Example: columns 10, buffer "hello " (6 characters) and
    // segment "world" (5) gives 11 > 10; if the width also fails, "hello " becomes a line and
    // "world" starts the next.
    for (int end = bi.next(); end != -1; end = bi.next()) {
      String s = text.substring(start, end);
      int length = buffer.length() + s.length();
      Component c = renderer.getLabelLineRendererComponent(this, null,
          buffer.toString() +
          s, -1);
      int width = c.getPreferredSize().width;
      if ( (columns > 0 && length <= columns) ||
          (size != null && width <= size.width) && !"\n".equals(s)) {
        buffer.append(s);
      } else {
        // println ends each line with the system separator, so setMultiLineText splits on exactly
        // these breaks.
        pw.println(buffer);
        buffer.setLength(0);
        if (!"\n".equals(s)) {
          buffer.append(s);
        }
      }
      start = end;
    }
    if (buffer.length() > 0) {
      // The last line gets no separator, so no trailing empty row is added.
      pw.print(buffer);
    }
    text = sw.toString();
    return text;
  }

  protected String getNewLine() {
    return System.getProperty("line.separator");
  }

  /**
   * Total number of columns.  Can be set to 0 to use word wrap.
   * @see #setWordWrap
   * @see #getColumns
   * @param cols must be >= 0
   */
  public void setColumns(int cols) {
    if (cols != _cols) {
      _cols = cols;
      // Re-wraps and re-splits the current text under the new column count.
      setMultiLineText(getText());
    }
  }

  /**
   * Sets the icon.
   */
  public void setIcon(Icon icon) {
    super.setIcon(icon);
    // Kept separately because this class's own sizing and painting read _icon, not JLabel's icon.
    _icon = icon;
  }

  /**
   * LEFT, CENTER, RIGHT, LEADING (trailing not supported).  Default is
   * LEFT.
   */
  public void setJustification(int justification) {
    if (_justification != justification) {
      _justification = justification;
      // Only painting uses the justification, so a repaint is enough.
      repaint();
    }
  }

  /**
   * Caller must ensure that properties are set.
   * @see JMultiLineLabel#createDefaultLabelLineRenderer
   */
  public void setLabelLineRenderer(LabelLineRenderer renderer) {
    // Passing null clears the renderer; getLabelLineRenderer then creates the default one again.
    if (_renderer == null || !_renderer.equals(renderer)) {
      _renderer = renderer;
      invalidate();
    }
  }

  public void setMaximumSize(Dimension maximumSize) {
    if (_maximumSize == null || !_maximumSize.equals(maximumSize)) {
      // Stores a copy; null clears the preset so getMaximumSize falls back to the computed size.
      // The text is then re-wrapped.
      _maximumSize = (maximumSize != null) ? new Dimension(maximumSize) : null;
      setMultiLineText(getText());
    }
  }

  public void setMinimumSize(Dimension minimumSize) {
    if (_minimumSize == null || !_minimumSize.equals(minimumSize)) {
      _minimumSize = (minimumSize != null) ? new Dimension(minimumSize) : null;
      setMultiLineText(getText());
    }
  }

  public void setPreferredSize(Dimension preferredSize) {
    if (_preferredSize == null || !_preferredSize.equals(preferredSize)) {
      _preferredSize = (preferredSize != null) ?
          new Dimension(preferredSize) : null;
      setMultiLineText(getText());
    }
  }

  public void setText(String text) {
    super.setText(text);
    // Keeps the row list in step with JLabel's text.
    setMultiLineText(text);
  }

  /**
   * Whether to use word wrap to render text.  If column count is set to > 0
   * then that is used to determine when to flow.  Otherwise, the size of
   * label will determine the end of line).
   * @see #getWordWrap
   * @see #setColumns
   * @see #getColumns
   */
  public void setWordWrap(boolean wordwrap) {
    if (wordwrap != _wordwrap) {
      _wordwrap = wordwrap;
      setMultiLineText(getText());
    }
    // Adding or removing the resize listener follows the flag on every call, not only when the
    // flag changes.
    if (_wordwrap) {
      addComponentListener(_cl);
    } else {
      removeComponentListener(_cl);
    }
  }

  /**
   * Integer number of columns.
   * @see #setColumns
   * @see #setWordWrap
   * @see #getWordWrap
   * @return integer number of columns.
   */
  public int getColumns() {
    return _cols;
  }

  /**
   * JLabel.LEFT, CENTER, RIGHT and LEADING (we don't support TRAILING).
   */
  public int getJustification() {
    return _justification;
  }

  public LabelLineRenderer getLabelLineRenderer() {
    LabelLineRenderer renderer;
    if (_renderer == null) {
      // Created lazily, so a subclass's createDefaultLabelLineRenderer is used unless a renderer
      // was set.
      _renderer = renderer = createDefaultLabelLineRenderer();
    } else {
      renderer = _renderer;
    }
    return renderer;
  }

  public Dimension getMaximumSize() {
    return (_maximumSize != null) ? _maximumSize :
        getSize(_icon, _text, MAXIMUM_SIZE);
  }

  public Dimension getMinimumSize() {
    return (_minimumSize != null) ? _minimumSize :
        getSize(_icon, _text, MINIMUM_SIZE);
  }

  public Dimension getPreferredSize() {
    // A preset size is returned as stored; otherwise the size is computed from the icon and rows.
    return (_preferredSize != null) ? _preferredSize :
        getSize(_icon, _text, PREFERRED_SIZE);
  }

  public int getRowCount() {
    // The default renderer reads this to decide whether to pad blank rows.
    return (_text == null) ? 0 : _text.size();
  }

  /**
   * True to use word wrap.
   */
  public boolean getWordWrap() {
    return _wordwrap;
  }

  public void paintComponent(Graphics g) {
    // Content area is the component's size minus its insets.
    Rectangle bounds = new Rectangle(getSize());
    Insets insets = getInsets();
    bounds.x += insets.left;
    bounds.y += insets.top;
    bounds.width -= (insets.left + insets.right);
    bounds.height -= (insets.top + insets.bottom);
    Rectangle preferredBounds = new Rectangle(getPreferredSize());
    // LayoutCompoundLabel
    int alignment = getVerticalAlignment();
    // Places the whole preferred-size block inside the content area. Example: content height 100
    // and preferred height 40 with CENTER gives y = top + 30.
    switch (alignment) {
      case TOP:
        preferredBounds.y = bounds.y;
        break;
      case BOTTOM:
        preferredBounds.y = bounds.y + bounds.height - preferredBounds.height;
        break;
      default:
        preferredBounds.y = bounds.y +
            (bounds.height - preferredBounds.height) / 2;
        break;
    }
    ComponentOrientation orientation = getComponentOrientation();
    alignment = getHorizontalAlignment();
    switch (alignment) {
      case LEADING:
        alignment = (orientation.isLeftToRight()) ? LEFT : RIGHT;
        break;
      case TRAILING:
        alignment = (orientation.isLeftToRight()) ? RIGHT : LEFT;
        break;
    }
    switch (alignment) {
      case LEFT:
        preferredBounds.x = bounds.x;
        break;
      case RIGHT:
        preferredBounds.x = bounds.x + bounds.width - preferredBounds.width;
        break;
      default:
        preferredBounds.x = bounds.x +
            (bounds.width - preferredBounds.width) / 2;
        break;
    }
    Rectangle iconBounds = new Rectangle(getSize(_icon, (String) null, -1,
                                                 PREFERRED_SIZE));
    Rectangle textBounds = new Rectangle(getSize(null, _text, PREFERRED_SIZE));
    int iconTextGap = (iconBounds.isEmpty() || textBounds.isEmpty()) ?
        0 : getIconTextGap();
    // layoutCompoundLabel
    int position = getVerticalTextPosition();
    switch (position) {
      case TOP:
        textBounds.y = preferredBounds.y;
        iconBounds.y = textBounds.y + textBounds.height + iconTextGap;
        break;
      case BOTTOM:
        iconBounds.y = preferredBounds.y;
        textBounds.y = iconBounds.y + iconBounds.height + iconTextGap;
        break;
      default:
        iconBounds.y = preferredBounds.y +
            (preferredBounds.height - iconBounds.height) / 2;
        textBounds.y = preferredBounds.y +
            (preferredBounds.height - textBounds.height) / 2;
        break;
    }
    position = getHorizontalTextPosition();
    switch (position) {
      case LEADING:
        position = (orientation.isLeftToRight()) ? LEFT : RIGHT;
        break;
      case TRAILING:
        position = (orientation.isLeftToRight()) ? RIGHT : LEFT;
        break;
    }
    // For LEFT and RIGHT, the text block is stretched to the full content width minus the icon and
    // gap, so the justification can position each row inside it.
    switch (position) {
      case RIGHT:
        iconBounds.x = preferredBounds.x;
        textBounds.x = iconBounds.x + iconBounds.width + iconTextGap;
        textBounds.width = bounds.width - iconTextGap - iconBounds.width;
        break;
      case LEFT:
        textBounds.x = preferredBounds.x;
        iconBounds.x = textBounds.x + textBounds.width + iconTextGap;
        textBounds.width = bounds.width - iconTextGap - iconBounds.width;
        break;
      default:
        iconBounds.x = preferredBounds.x +
            (preferredBounds.width - iconBounds.width) / 2;
        textBounds.x = preferredBounds.x +
            (preferredBounds.width - textBounds.width) / 2;
        break;
    }
    LabelLineRenderer renderer = getLabelLineRenderer();
    // The icon is painted through the renderer as row -1 with no text.
    if (_icon != null) {
      Component c = renderer.getLabelLineRendererComponent(this, _icon, null,
          -1);
      _cellRendererPane.paintComponent(g, c, this,
                                       iconBounds.x, iconBounds.y,
                                       iconBounds.width, iconBounds.height);
    }
    if (_text != null) {
      int size = _text.size();
      int y = textBounds.y;
      // Rows are stacked downward, each at the renderer's preferred height for that row.
      for (int i = 0; i < size; i++) {
        Component c = renderer.getLabelLineRendererComponent(this, null,
            (String) _text.get(i),
            i);
        int height = c.getPreferredSize().height;
        _cellRendererPane.paintComponent(g, c, this, textBounds.x, y,
                                         textBounds.width, height);
        y += height;
      }
    }
  }
}
