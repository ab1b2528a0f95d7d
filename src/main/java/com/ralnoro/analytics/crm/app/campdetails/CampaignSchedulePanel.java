/*
 * Shows a list of campaign summaries as rows of a Gantt chart, with filter support and a refresh
 * button. Each incoming list is sorted in place and stripped of "ibFlow" campaigns. When a custom
 * filter is selected, the list is then reduced to campaigns whose name, code, start date and end
 * date match every active filter field. Refresh clicks, filter changes and custom filters all go
 * through doRefresh, which runs GetCampaignsCommand against this panel. refreshData then rebuilds
 * the chart with one task per kept campaign. The four filter fields reuse Gantt table columns 2,
 * 3, 5 and 6, and filterCampaigns maps those same labels back to campaign properties.
 */
package com.ralnoro.analytics.crm.app.campdetails;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.GetCampaignsCommand;
import com.ralnoro.analytics.crm.app.lists.ListPanel;
import com.ralnoro.analytics.crm.app.schedule.GanttHelper;
import com.ralnoro.analytics.crm.app.schedule.GanttPanel;
import com.ralnoro.analytics.crm.app.schedule.GanttPanelModel;
import com.ralnoro.analytics.crm.app.table.FieldInfoFilter;
import com.ralnoro.analytics.crm.app.utils.SwingUtil;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 *  UI panel presenting a list of Campaigns as a Gantt schedule
 *
 */
public class CampaignSchedulePanel extends ListPanel {
    /**
     * Set in the constructor before initPanel and replaced by refreshData; buildGanttModel turns
     * it into chart tasks.
     */
    private List         _campaigns;
    private GanttPanel _chartPanel;
    private JButton      _refreshButton;

    public CampaignSchedulePanel(List campaigns, List filters) {
        // processCampaignList sorts and removes entries in the caller's own list and returns that
        // same list, so the list must be modifiable and its elements Comparable.
        _campaigns = processCampaignList(campaigns);
        initPanel(filters);
    }

    public void refreshData(List campaigns) {
        // The return value is ignored because the list is changed in place, so both branches below
        // see the sorted list without "ibFlow" entries.
        processCampaignList(campaigns);
        if (isCustomFilter(getSelectedFilter())) {
                            // With a custom filter, the current filter fields are applied to the
                            // fresh list; otherwise every processed campaign is shown.
                            _campaigns = filterCampaigns(getFilterFields(), campaigns);
} else {
            _campaigns = campaigns;
}
        // A new model replaces the old one instead of updating it, so the chart always reflects
        // _campaigns exactly.
        _chartPanel.resetModel(buildGanttModel());
    }

    public void setWaitingState(boolean waiting) {
        _refreshButton.setEnabled(!waiting);
        super.setWaitingState(waiting);
    }

    protected String getHelpTopic() {
        return "maug_campaign_schedule";
    }

    /**
     * The filter argument is not read here; the re-fetch reaches refreshData, which checks the
     * current selection.
     */
    protected void applyFilter(FilterItemDO filter) {
        doRefresh();
    }

    public void applyCustomFilter(List fields) {
        selectCustomFilter(fields);
        doRefresh();
    }

    protected void clearFilters() {
    }

    protected JPanel createListPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        // The chart is built from whatever _campaigns holds at the moment this panel is created.
        _chartPanel = new GanttPanel(buildGanttModel(), false, true);
        gc.gridx = 0;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.fill = GridBagConstraints.BOTH;
        // The chart takes all spare width and height, leaving a 3 pixel gap before the button
        // column.
        gc.insets = new Insets(0,0,0,3);
        panel.add(_chartPanel, gc);
        //
        // Add the refresh button
        //
        _refreshButton = new JButton(AppHelper.getIcon("GIF_16/Refresh.gif"));
        _refreshButton.setToolTipText(AppResources.getResource("MutableTablePanel.refreshButton.tip"));
        SwingUtil.setFixedSize(_refreshButton, new Dimension(25, 25));
        _refreshButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                doRefresh();
            }
        });
        // The refresh button sits in column 1 at its fixed 25x25 size, without stretching, pushed
        // down by a 35 pixel top inset.
        gc.gridx = 1;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(35,0,0,0);
        panel.add(_refreshButton, gc);

        return panel;
    }


    /**
     * The labels must match the comparisons in filterCampaigns exactly, or filtering throws
     * IllegalStateException.
     */
    protected List createFilterFields() {
        List filterFields = new ArrayList(4);
        FieldInfoDO field = new FieldInfoDO();
        field.setDisplayLabel(GanttPanel.TBL_COL_NAMES[2]);
        field.setDataType(GanttPanel.TBL_COL_TYPES[2]);
        filterFields.add(0, field);

        field = new FieldInfoDO();
        field.setDisplayLabel(GanttPanel.TBL_COL_NAMES[3]);
        field.setDataType(GanttPanel.TBL_COL_TYPES[3]);
        filterFields.add(1, field);

        field = new FieldInfoDO();
        field.setDisplayLabel(GanttPanel.TBL_COL_NAMES[5]);
        field.setDataType(GanttPanel.TBL_COL_TYPES[5]);
        filterFields.add(2, field);

        field = new FieldInfoDO();
        field.setDisplayLabel(GanttPanel.TBL_COL_NAMES[6]);
        field.setDataType(GanttPanel.TBL_COL_TYPES[6]);
        filterFields.add(3, field);
        return filterFields;
    }

    protected boolean allowQuickFilter() {
        return false;
    }

    private void doRefresh() {
        GetCampaignsCommand cmd = new GetCampaignsCommand();
        cmd.execute(this);
    }

    private GanttPanelModel buildGanttModel() {
        GanttPanelModel model = new GanttPanelModel();
        Iterator iter = _campaigns.iterator();
        while (iter.hasNext()) {
            CampaignConciseInfoDO camp = (CampaignConciseInfoDO)iter.next();
            model.addTask(GanttHelper.createTask(camp));
        }
        return model;
    }

    /**
     * A campaign is kept only if every field flagged isFilterField matches its value; unflagged
     * fields are skipped, and an empty field list keeps all rows. For example, if a name filter
     * matches but a start-date filter does not, the loop breaks at the date field and the campaign
     * is dropped. Dates are compared as text produced by TextFormatter.formatDate.
     */
    private List filterCampaigns(List fields, List campaigns) {
        int rowCount = campaigns.size();
        int i = 0;
        boolean takeThisRow = true;
        List retCampaigns = new ArrayList();
        CampaignConciseInfoDO campaign = null;
        for (int row = 0; row < rowCount; row++) {
            takeThisRow = true;
            campaign = (CampaignConciseInfoDO)campaigns.get(row);
            for (i = 0; i < fields.size(); i++) {
                FieldInfoDO field = (FieldInfoDO)fields.get(i);
                if (field.isFilterField()) {
                    Object value = null;
                    if (field.getDisplayLabel().equals(GanttPanel.TBL_COL_NAMES[2]))
                        value = campaign.getName();
                    else if (field.getDisplayLabel().equals(GanttPanel.TBL_COL_NAMES[3]))
                        value = campaign.getCode();
                    else if (field.getDisplayLabel().equals(GanttPanel.TBL_COL_NAMES[5]))
                        value = TextFormatter.formatDate(campaign.getStartDate());
                    else if (field.getDisplayLabel().equals(GanttPanel.TBL_COL_NAMES[6]))
                        value = TextFormatter.formatDate(campaign.getEndDate());
                    else
                        throw new IllegalStateException("Invalid filter column.");

                    // The first mismatch is enough to reject the row, so later fields are not
                    // checked.
                    if (!FieldInfoFilter.isFieldMatch(field, value)) {
                        takeThisRow = false;
                        break;
                    }
                }
            }
            //
            //  Do we keep this row?
            //
            if (takeThisRow)
                retCampaigns.add(campaign);
        }
        return retCampaigns;
    }

    private List processCampaignList(List campaigns) {
        // Sorts by the elements' natural ordering, changing the caller's list.
        Collections.sort(campaigns);
        //
        // Campaigns with the "ibFlow" flow type are not shown in this view
        //
        Iterator iter = campaigns.iterator();
        CampaignConciseInfoDO ccdo = null;
        // Removing through the iterator avoids ConcurrentModificationException, and the
        // constant-first equals tolerates a null flow type.
        while (iter.hasNext()) {
            ccdo = (CampaignConciseInfoDO)iter.next();
            if ("ibFlow".equals(ccdo.getFlowType()))
                iter.remove();
        }
        return campaigns;
    }
}
