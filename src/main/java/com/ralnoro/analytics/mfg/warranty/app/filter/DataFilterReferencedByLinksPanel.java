/*
 * Displays a single row holding a "referenced by" label and four links that count the projects,
 * reports, other filters and EI analyses referring to one data filter. setDataFilter recounts the
 * filter's referencedBy collection and updates each link's text and enabled state. Clicking a link
 * runs ShowDataFilterReferencesCommand for the stored filter and that link's
 * DataFilterReferenceType. The filter should be set before any link is clicked, since the command
 * receives whatever filter is stored.
 */
package com.ralnoro.analytics.mfg.warranty.app.filter;

import com.ralnoro.analytics.mfg.warranty.app.command.ShowDataFilterReferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.LinkLabel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAnalysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportDescriptor;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class DataFilterReferencedByLinksPanel extends Composite {

    /**
     * Null until setDataFilter is first called.
     */
    private DataFilter _filter;

    private LinkLabel _projectsLink;
    private LinkLabel _reportsLink;
    private LinkLabel _filtersLink;
    private LinkLabel _eiAnalysesLink;

    public DataFilterReferencedByLinksPanel(Composite parent, int style) {
        super(parent, style);

        init();
    }

    public void setDataFilter(DataFilter filter) {
        this._filter = filter;
        onFilterChanged();
    }

    private void init() {
        GridLayout layout = null;
        GridData gd = null;

        // Five columns keep the label and the four links on one row.
        layout = new GridLayout(5, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        setLayout(layout);

        Label referencedByLabel = new Label(this, SWT.NONE);
        referencedByLabel.setText(RB.getStringResource("DataFilterReferencedByLinksPanel.referencedByLabel.txt"));

        gd = new GridData();
        // The first link sits 3 pixels after the label; each later link is indented 6 pixels from
        // its neighbour.
        gd.horizontalIndent = 3;
        this._projectsLink = new LinkLabel(this, SWT.NONE);
        this._projectsLink.setLayoutData(gd);
        this._projectsLink.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                showDataFilterReferences(DataFilterReferenceType.PROJECTS);
            }
        });

        gd = new GridData();
        gd.horizontalIndent = 6;
        this._reportsLink = new LinkLabel(this, SWT.NONE);
        this._reportsLink.setLayoutData(gd);
        this._reportsLink.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                showDataFilterReferences(DataFilterReferenceType.REPORTS);
            }
        });
        
        gd = new GridData();
        gd.horizontalIndent = 6;
        this._filtersLink = new LinkLabel(this, SWT.NONE);
        this._filtersLink.setLayoutData(gd);
        this._filtersLink.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                showDataFilterReferences(DataFilterReferenceType.FILTERS);
            }
        });
        
        gd = new GridData();
        gd.horizontalIndent = 6;
        this._eiAnalysesLink = new LinkLabel(this, SWT.NONE);
        this._eiAnalysesLink.setLayoutData(gd);
        this._eiAnalysesLink.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                showDataFilterReferences(DataFilterReferenceType.EIANALYSES);
            }
        });        
    }

    private void showDataFilterReferences(DataFilterReferenceType referenceType) {
        ShowDataFilterReferencesCommand cmd = null;

        // A new command is built for each click, with the current filter and the clicked link's
        // reference kind.
        cmd = new ShowDataFilterReferencesCommand(this._filter, referenceType);
        cmd.run();
    }

    private void onFilterChanged() {
        updateReferencedByLinks();
    }

    /**
     * Example: references holding 2 ProjectDescriptors and 1 ReportDescriptor give projects "2"
     * and reports "1", both enabled, while filters and EI analyses show "0" and are disabled.
     */
    private void updateReferencedByLinks() {
        int projectRefs = 0;
        int reportRefs = 0;
        int filterRefs = 0;
        int eiRefs = 0;
        
        Collection references = this._filter.getReferencedBy();
        // Checks run in this order, so an object matching more than one type is counted only under
        // the first match.
        for (Iterator iter = references.iterator(); iter.hasNext(); ) {
            Object reference = iter.next();
            
            if (reference instanceof ProjectDescriptor) {
                projectRefs++;
            } else if (reference instanceof ReportDescriptor) {
                reportRefs++;
            } else if (reference instanceof DataFilterDescriptor) {
                filterRefs++;
            } else if (reference instanceof EIAnalysis) {
                eiRefs++;
            } else {
                // Thrown before any link is updated, so the links keep the previous filter's
                // counts.
                throw new IllegalStateException("Unknown filter reference type:" + reference);
            }
        }

        this._projectsLink.setText(AppUtil.format(RB.getStringResource("DataFilterReferencedByLinksPanel.referencedByLink.projects.fmt"),
                Integer.toString(projectRefs)));
        // A link with zero references is disabled, so its command can't be run for an empty set.
        this._projectsLink.setEnabled(projectRefs > 0);

        this._reportsLink.setText(AppUtil.format(RB.getStringResource("DataFilterReferencedByLinksPanel.referencedByLink.reports.fmt"),
                Integer.toString(reportRefs)));
        this._reportsLink.setEnabled(reportRefs > 0);

        this._filtersLink.setText(AppUtil.format(RB.getStringResource("DataFilterReferencedByLinksPanel.referencedByLink.filters.fmt"),
                Integer.toString(filterRefs)));
        this._filtersLink.setEnabled(filterRefs > 0);
        
        this._eiAnalysesLink.setText(AppUtil.format(RB.getStringResource("DataFilterReferencedByLinksPanel.referencedByLink.eianalyses.fmt"),
                Integer.toString(eiRefs)));
        this._eiAnalysesLink.setEnabled(eiRefs > 0);
    }
    
}
