/*
 * JFace table that lists reports chosen for publishing, one PublishReportModel per row. A static
 * helper builds the SWT table and its columns before the viewer wraps it. The content provider
 * owns the backing list: its add and remove methods change the list and then refresh the viewer.
 * The label provider turns each model into an icon and text per column. Paint, erase and hover
 * listeners draw rows and tooltips from a TableMetadata built with the same column widths. Widths
 * come from COLUMN_WIDTHS_MO_LIGHT when the session configuration reports priority optimization,
 * otherwise from COLUMN_WIDTHS.
 */
package com.ralnoro.analytics.mo.project.views.scenarioactions.publish;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.common.table.TableMetadata;
import com.ralnoro.analytics.mo.common.table.TableRowItemEraseListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemHoverListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemPaintListener;
import com.ralnoro.analytics.mo.model.report.Report;
import com.ralnoro.analytics.mo.model.report.ReportFilter;
import com.ralnoro.analytics.mo.model.report.ReportFilterType;
import com.ralnoro.analytics.mo.scenario.publish.wizard.PublishReportModel;
import com.ralnoro.analytics.mo.ui.labels.ReportNames;
import com.ralnoro.analytics.mo.ui.model.Session;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class PublishedReportsTableViewer extends TableViewer
{

    public PublishedReportsTableViewer(Composite parent, Listener tableSelectionListener)
    {
        // createTable is static because it runs as the argument to super, before any instance
        // method may be called.
        super(createTable(parent));
        setColumnProperties(PublishedReportsTableViewerConstants.COLUMN_NAMES);
        // With hash lookup, the viewer maps elements to table items through equals and hashCode of
        // PublishReportModel.
        setUseHashlookup(true);
        // The same list goes to the content provider and to setInput; getElements ignores the
        // input and reads the provider's list.
        List model = new ArrayList();
        setContentProvider(new TableContentProvider(model, this));
        setLabelProvider(new TableLabelProvider());
        setInput(model);
        
        // This repeats the check in createTable, so the metadata widths match the widths actually
        // given to the columns.
        int[] columnWidths = Session.getInstance().getConfiguration().isPriorityOptimization() ? 
                                    PublishedReportsTableViewerConstants.COLUMN_WIDTHS_MO_LIGHT : 
                                    PublishedReportsTableViewerConstants.COLUMN_WIDTHS;

        TableMetadata tableMetadata = new TableMetadata(columnWidths, 
                                                        PublishedReportsTableViewerConstants.COLUMN_ALIGNMENTS, 
                                                        PublishedReportsTableViewerConstants.COLUMN_TYPES,
                                                        PublishedReportsTableViewerConstants.COLUMN_TOOLTIPS);
        
        getTable().addListener(SWT.PaintItem, new TableRowItemPaintListener(tableMetadata));
        getTable().addListener(SWT.EraseItem, new TableRowItemEraseListener()); 
        getTable().addListener(SWT.MouseHover, new TableRowItemHoverListener(getTable(), tableMetadata));
        // The caller's listener receives every row Selection event from the table.
        getTable().addListener(SWT.Selection, tableSelectionListener);
         
    }

    private static Table createTable(Composite parent)
    {
        // MULTI allows several rows to be selected, and FULL_SELECTION highlights whole rows.
        Table table = new Table(parent, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
        table.setLinesVisible(true);
        table.setHeaderVisible(true);

        int[] columnWidths = Session.getInstance().getConfiguration().isPriorityOptimization() ? 
                                    PublishedReportsTableViewerConstants.COLUMN_WIDTHS_MO_LIGHT : 
                                    PublishedReportsTableViewerConstants.COLUMN_WIDTHS;
       
        // Every constant array is indexed by the same i, so each needs at least as many entries as
        // COLUMN_NAMES.
        for (int i = 0; i < PublishedReportsTableViewerConstants.COLUMN_NAMES.length; i++)
        {
            TableColumn column = new TableColumn(table, PublishedReportsTableViewerConstants.COLUMN_ALIGNMENTS[i]);
            column.setText(PublishedReportsTableViewerConstants.COLUMN_NAMES[i]);
            column.setWidth(columnWidths[i]);
            // The dummy column has width 0 in both width sets; locking its size keeps it hidden.
            if (i == PublishedReportsTableViewerConstants.DUMMY_INDEX)
            {
                column.setResizable(false);
            }
            if (Session.getInstance().getConfiguration().isPriorityOptimization())
            {
                // In this mode the measure and constraint columns have width 0, and locking their
                // size keeps them hidden.
                if (i == PublishedReportsTableViewerConstants.CONSTRAINT_FILTER_INDEX || i == PublishedReportsTableViewerConstants.MEASURE_FILTER_INDEX)
                {
                    column.setResizable(false);
                }                
            }
        }

        return table;
    }

    public class TableContentProvider implements IStructuredContentProvider
    {

        private List model;
        private TableViewer tableViewer;

        public TableContentProvider(List model, TableViewer tableViewer)
        {
            this.model = model;
            this.tableViewer = tableViewer;

        }
        
        public List getModel()
        {
            return model;
        }
        
        /**
         * Returns a new list of the rows' Report objects in row order; an empty model gives an
         * empty list.
         */
        public List getReports()
        {
            List reports = new ArrayList(model.size()); 
            for (int i = 0; i < model.size(); i++)
            {
                PublishReportModel reportModel = (PublishReportModel)model.get(i);
                reports.add(reportModel.getReport());
            }            
            return reports;
        }
        
        /**
         * Each mutator refreshes the whole viewer after changing the list, so rows added straight
         * to getModel() appear only after some later refresh.
         */
        public void add(PublishReportModel reportModel)
        {
            model.add(reportModel);
            tableViewer.refresh();
        }

        public void add(int index, PublishReportModel reportModel)
        {
            model.add(index, reportModel);
            tableViewer.refresh();
        }

        /**
         * Returns the removed row. An index outside the list throws IndexOutOfBoundsException from
         * List.remove, and no refresh happens.
         */
        public PublishReportModel remove(int index)
        {
            PublishReportModel reportModel = (PublishReportModel)model.remove(index);
            tableViewer.refresh();
            return reportModel;
        }
        
        /**
         * Removes the first row equal to reportModel, or nothing if none matches; the viewer is
         * refreshed either way.
         */
        public void remove(PublishReportModel reportModel)
        {
            model.remove(reportModel);
            tableViewer.refresh();
        }

        
        public Object[] getElements(Object inputElement)
        {
            // Returns a fresh array of the current rows, in list order.
            return model.toArray();
        }        
        
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
        {
        }

        public void dispose()
        {
        }

    }

    class TableLabelProvider implements ITableLabelProvider
    {
        
        private ArrayList listeners = new ArrayList();

        public TableLabelProvider()
        {
        }

        /**
         * Only the name column gets an icon. The report type is checked as graph, then table, then
         * sensitivity analysis graph; any other type, and every other column, gives null.
         */
        public Image getColumnImage(Object element, int columnIndex)
        {
           Image image = null;        
           switch (columnIndex)
           {
               case PublishedReportsTableViewerConstants.DUMMY_INDEX:
                   break;
               case PublishedReportsTableViewerConstants.NAME_INDEX:
                   PublishReportModel reportModel = (PublishReportModel)element;
                   if (reportModel.getReport().getReportType().isGraph())
                   {
                       image = ApplicationResources.getInstance().getGraphImage();
                   }
                   else if (reportModel.getReport().getReportType().isTable())
                   {
                       image = ApplicationResources.getInstance().getTableImage();
                   }
                   else if (reportModel.getReport().getReportType().isSensitivityAnalysisGraph())
                   {
                       image = ApplicationResources.getInstance().getLineGraphImage();
                   }                   
                   break;
               default:
               break;
           }           
           return image;        
        }

        public String getColumnText(Object element, int columnIndex)
        {
            // Starts as the empty DUMMY text, so the dummy column and any index not listed below
            // show nothing.
            String text = PublishedReportsTableViewerConstants.DUMMY;
            PublishReportModel reportModel = (PublishReportModel)element;
            switch (columnIndex)
            {
                case PublishedReportsTableViewerConstants.DUMMY_INDEX:
                    break;
                case PublishedReportsTableViewerConstants.NAME_INDEX:
                    text = ReportNames.getReportName(reportModel.getReport().getReportType());
                    break;
                case PublishedReportsTableViewerConstants.COMMUNICATION_FILTER_INDEX:
                    text = getReportFilter(reportModel.getReport(), ReportFilterType.COMMUNICATION);
                    break;
                case PublishedReportsTableViewerConstants.MEASURE_FILTER_INDEX:
                    text = getReportFilter(reportModel.getReport(), ReportFilterType.MEASURE);
                    break;                    
                case PublishedReportsTableViewerConstants.CONSTRAINT_FILTER_INDEX:
                    text = getReportFilter(reportModel.getReport(), ReportFilterType.CONSTRAINT);
                    break;                    
                case PublishedReportsTableViewerConstants.SCENARIO_NAMES_INDEX:
                    text = getScenarioNames(reportModel);
                    break;
            }           
            return text;
        }
        
        private String getReportFilter(Report report, ReportFilterType filterType)
        {
            // "N/A" is shown when the report has no filter of this type or no value is selected in
            // it.
            String filter = "N/A";
            ReportFilter reportFilter = report.getFilter(filterType);
            
            if (reportFilter != null && reportFilter.getSelectedFilterValue() != null)
            {
                filter = reportFilter.getSelectedFilterValue().getName();
            }
            return filter;
        }
        
        private String getScenarioNames(PublishReportModel reportModel)
        {
            StringBuffer b = new StringBuffer();
            // A single name is shown as-is; several are each wrapped in parentheses with a
            // trailing space. For example, {"A","B"} gives "(A) (B) ", and no names give an empty
            // string.
            if (reportModel.getScenarioNames().length == 1)
            {
                b.append(reportModel.getScenarioNames()[0]);
            }
            else
            {
                for (int i = 0; i < reportModel.getScenarioNames().length; i++)
                {
                    b.append("(" + reportModel.getScenarioNames()[i] + ") ");
                }
            }
            return b.toString();
        }

        public boolean isLabelProperty(Object element, String property)
        {
            // Returning false means no element property change ever updates labels alone.
            return false;
        }

        public void addListener(ILabelProviderListener listener)
        {
            this.listeners.add(listener);
        }

        public void removeListener(ILabelProviderListener listener)
        {
            this.listeners.remove(listener);
        }

        public void dispose()
        {
        }        
    }
}
