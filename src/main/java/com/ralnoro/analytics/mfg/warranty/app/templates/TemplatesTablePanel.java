/*
 * Shows AnalysisOptionTemplate objects in a sortable JFace table built on CustomTableViewer, with
 * a nested column provider that supplies a name column and a modified-date column. Callers pass a
 * list to setTemplates, then read names or the selection back, select a row by ID or select the
 * first row, and register selection listeners that are forwarded to the viewer. Several methods
 * cast table elements to AnalysisOptionTemplate, so the input list must hold only that type. The
 * rows are sorted ascending by name once, at construction.
 */
package com.ralnoro.analytics.mfg.warranty.app.templates;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.table.AbstractColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.ColumnInfo;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableLabelProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableSorter;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.FormattedDate;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisOptionTemplate;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/*
 * Displays a table of templates.
 */
public class TemplatesTablePanel extends Composite
{
  /**
   * Constructor.
   */
  public TemplatesTablePanel(Composite parent, int style, boolean multiSelect)
  {
    super(parent, style);
    init(multiSelect);
  }

  public void setTemplates(List templates)
  {
    // ArrayContentProvider turns each element of the list into one row; a
    // non-AnalysisOptionTemplate element would make the later casts throw ClassCastException.
    _tableViewer.setInput(templates);
    _tableViewer.refresh();
  }

  public List<String> getTemplateNames()
  {
    // Names are collected in the order getElements returns the elements, one name per element.
    List templates = _tableViewer.getElements();
    int len = templates.size();
    ArrayList<String> names = new ArrayList<String>(len);
    for (int i = 0; i < len; i++)
    {
      AnalysisOptionTemplate t = (AnalysisOptionTemplate) templates.get(i);
      names.add(t.getTemplateName());
    }
    return names;
  }

  /**
   * Returns the selected row.
   * 
   * @return the selected AnalysisOptionTemplate.
   */
  public AnalysisOptionTemplate getSelectedTemplate()
  {
    IStructuredSelection sel = (IStructuredSelection) _tableViewer.getSelection();
    // getFirstElement returns null when nothing is selected, so callers must handle a null
    // template; with multi-select only the first selected row is returned.
    return (AnalysisOptionTemplate) sel.getFirstElement();
  }

  /**
   * Returns the selected rows.
   * 
   * @return the selected AnalysisOptionTemplates.
   */
  public List getSelectedTemplates()
  {
    IStructuredSelection sel = (IStructuredSelection) _tableViewer.getSelection();
    // An empty selection yields an empty list rather than null.
    return sel.toList();
  }

  /**
   * Selects the first row.
   */
  public void selectFirstTemplate()
  {
    _tableViewer.selectFirstRow();
  }

  /**
   * Selects the template that has the supplied id.
   */
  public void selectTemplate(ID templateId)
  {
    // A null id leaves the current selection untouched.
    if (templateId != null)
    {
      List templates = _tableViewer.getElements();
      int len = templates.size();
      for (int i = 0; i < len; i++)
      {
        AnalysisOptionTemplate t = (AnalysisOptionTemplate) templates.get(i);

        // The loop does not stop at a match, so if several templates share the id, each match
        // replaces the selection and the last one ends up selected.
        if (templateId.equals(t.getTemplateId()))
        {
          _tableViewer.setSelection(new StructuredSelection(t));
        }
      }
    }
  }

  /**
   * Add a selection change listener.
   */
  public void addSelectionChangedListener(ISelectionChangedListener listener)
  {
    _tableViewer.addSelectionChangedListener(listener);
  }

  /**
   * Remove a selection change listener.
   */
  public void removeSelectionChangedListener(ISelectionChangedListener listener)
  {
    _tableViewer.removeSelectionChangedListener(listener);
  }

  /*
   * Initialize this panel.
   */
  private void init(boolean multiSelect)
  {
    GridLayout layout = new GridLayout();
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    layout.verticalSpacing = 3;
    setLayout(layout);

    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
    // multiSelect chooses SWT.MULTI or SWT.SINGLE; FULL_SELECTION highlights the whole row rather
    // than only the first cell.
    _tableViewer = new CustomTableViewer(this, (multiSelect ? SWT.MULTI : SWT.SINGLE) | SWT.FULL_SELECTION | SWT.BORDER);
    _tableViewer.getTable().setLayoutData(gd);
    _tableViewer.setContentProvider(new ArrayContentProvider());

    TemplatesTableColumnProvider colProvider = new TemplatesTableColumnProvider();
    _tableViewer.setLabelProvider(new DefaultTableLabelProvider(colProvider));
    _tableViewer.setComparator(new DefaultTableSorter(colProvider));
    _tableViewer.setColumnProvider(colProvider);
    // Only the name column is given a property, using the internal string defined in the provider.
    _tableViewer.setColumnProperties(new String[] {TemplatesTableColumnProvider.NAME_COLUMN_PROPERTY});

    _tableViewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));

    // Sorts ascending by the name column so templates first appear in name order.
    _tableViewer.sort(TemplatesTableColumnProvider.NAME_COLUMN, SWT.UP);
  }

  private CustomTableViewer _tableViewer;

  /*
   * Defines columns for this table.
   */
  private static class TemplatesTableColumnProvider extends AbstractColumnProvider
  {
    /** This name is used internally, it does not need to be localized. */
    public static final String NAME_COLUMN_PROPERTY = "templateName";//$NON-NLS-1$

    /**
     * These ids are the colIndex values that getColumnValue switches on.
     */
    public static final int NAME_COLUMN     = 1;
    public static final int DATE_COLUMN     = 2;

    TemplatesTableColumnProvider()
    {
      addColumn(new ColumnInfo(NAME_COLUMN, RB.getStringResource("TemplatesTablePanel.templateName.column.txt"), SWT.LEFT, 150));//$NON-NLS-1$

      addColumn(new ColumnInfo(DATE_COLUMN, RB.getStringResource("TemplatesTablePanel.templateDate.column.txt"), SWT.RIGHT, 100));//$NON-NLS-1$
    }

    public Object getColumnValue(Object obj, int colIndex)
    {
      AnalysisOptionTemplate template = (AnalysisOptionTemplate) obj;
      Object rval = null;
      switch (colIndex)
      {
        case NAME_COLUMN:
        {
          // A null values list counts as zero; for a template named "Q1" with three values, the
          // format string receives "Q1" and 3.
          int nValues = (template.getValues() != null) ? template.getValues().size() : 0;
          rval = AppUtil.format(RB.getStringResource("TemplatesTablePanel.templateName.fmt"), template.getTemplateName(), Integer.valueOf(nValues));//$NON-NLS-1$
          break;
        }

        case DATE_COLUMN:
          // The modified date is wrapped in a FormattedDate using the DATE_TIME style.
          rval = new FormattedDate(FormattedDate.DATE_TIME, template.getModifiedDate());
          break;

      }
      // Any column index other than the two defined ones yields null.
      return rval;
    }
  }
}
