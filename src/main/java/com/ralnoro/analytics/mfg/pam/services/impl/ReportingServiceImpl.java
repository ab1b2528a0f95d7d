/*
 * Serves report metadata and report content as lists. Each method creates one command, executes it
 * and returns the list its getter holds. Filter, column and row members all come from the same
 * navigation-members command and differ only in the function code string. No exception is caught
 * here, so any failure from a command reaches the caller unchanged.
 */
package com.ralnoro.analytics.mfg.pam.services.impl;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.model.dto.ReportDescriptor;
import com.ralnoro.analytics.mfg.pam.model.dto.ReportMetaItem;
import com.ralnoro.analytics.mfg.pam.model.dto.ReportPerformanceIndicatorItem;
import com.ralnoro.analytics.mfg.pam.services.ReportingService;
import com.ralnoro.analytics.mfg.pam.services.command.FetchReportDescriptorsCommand;
import com.ralnoro.analytics.mfg.pam.services.command.FetchReportLabelsCommand;
import com.ralnoro.analytics.mfg.pam.services.command.FetchReportNavigationMembersByFunctionCodeCommand;
import com.ralnoro.analytics.mfg.pam.services.command.FetchReportPerformanceIndicatorsCommand;

import java.util.Date;
import java.util.List;

public class ReportingServiceImpl implements ReportingService {

  public ReportingServiceImpl() {
  }

  @Override
	public List<ReportMetaItem> getReportLabels() throws PAMException {
      FetchReportLabelsCommand cmd = new FetchReportLabelsCommand();
      cmd.execute();
		return cmd.getLabels();
	}

  @Override
	public List<ReportMetaItem> getReportFilterMembers() throws PAMException {
      // Function code "FILTER" picks the filter members; the column and row methods below pass
      // "COLUMN" and "ROW" to the same command.
      FetchReportNavigationMembersByFunctionCodeCommand cmd = new FetchReportNavigationMembersByFunctionCodeCommand("FILTER");
      cmd.execute();
		return cmd.getMembers();
	}

  @Override
	public List<ReportMetaItem> getReportColumnMembers() throws PAMException {
      FetchReportNavigationMembersByFunctionCodeCommand cmd = new FetchReportNavigationMembersByFunctionCodeCommand("COLUMN");
      cmd.execute();
		return cmd.getMembers();
	}

  @Override
	public List<ReportMetaItem> getReportRowMembers() throws PAMException {
      FetchReportNavigationMembersByFunctionCodeCommand cmd = new FetchReportNavigationMembersByFunctionCodeCommand("ROW");
      cmd.execute();
		return cmd.getMembers();
	}

  @Override
	public List<ReportPerformanceIndicatorItem> getReportPerformanceIndicatorItems(String reportDate) throws PAMException {
      // The report date stays a string here, while getReportDescriptors takes a Date. Each form
      // goes to its command as received.
      FetchReportPerformanceIndicatorsCommand cmd = new FetchReportPerformanceIndicatorsCommand(reportDate);
      cmd.execute();
      return cmd.getItems();
	}

  @Override
	public List<ReportDescriptor> getReportDescriptors(List<String> columnId, List<String> rowId, List<String> filterId, Date reportDate) throws PAMException {
      // The three id lists are passed in column, row, filter order, the same order the method
      // declares them.
      FetchReportDescriptorsCommand cmd = new FetchReportDescriptorsCommand(columnId, rowId, filterId, reportDate);
      cmd.execute();
		return cmd.getItems();
	}

}
