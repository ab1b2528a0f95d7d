/*
 * Renders an HTML page describing the mart metadata configuration held by the cache holder. It
 * always writes a numbered table of configuration errors; only when that list is empty does it go
 * on to write the subjects table, one section per subject selection use case, and the report
 * navigation portlet table. Every section appends to the same StringBuffer in call order, so the
 * page order follows the call order in dumpConfigurationContent. Each section reads its list from
 * the cache holder at the time it runs, and column and heading texts come from RB resource keys.
 */
package com.ralnoro.analytics.mfg.pam.dc.view;

import com.ibm.icu.text.MessageFormat;
import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.util.PAMConst;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.ContentMetaItem;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.FilterMetaItem;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.MartMetaError;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.NavigationMetaItem;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.SubjectMetaItem;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.SubjectSelectionUseCase;
import com.ralnoro.analytics.mfg.pam.model.dto.ReportNavigationMetadataItem;

import java.util.List;
import java.util.Map;

public class MartMetadataConfigurationView extends BaseEmbeddedHtmlView 
{

	/**
	 * The error table is written in every case, but the configuration details are added only when
	 * there are no errors, so a page never shows configuration content next to reported errors.
	 */
	@Override
	protected void getPageContent(StringBuffer sb,Map<String, Object> model) throws Exception
	{
		writeHeading(sb,model,3,"martMetadataConfig.errorsHeading.txt");
		List<MartMetaError> errors = PAMSpringBeanLocator.getCacheHolder().getCachedTableMetadataErrors();
		writeStartTable(sb, "100");
		sb.append("<tr><th width=\"2%\">");
		sb.append("#"); 
		sb.append("</th><th>");
			sb.append(RB.getStringResource("martMetadataConfig.explanation.txt"));
		sb.append("</th></tr>");
		
		// The counter is incremented before the odd test, so rows 1, 3, 5… get the shaded
		// background and rows 2, 4… stay plain; the same striping scheme is used by every table in
		// this class.
		int counter = 0;
		for(MartMetaError mme : errors)
		{
			counter++;
			sb.append("<tr");
			if(counter % 2 == 1)
			{
				sb.append(" bgcolor=\""); sb.append("#D7D9F4"); sb.append("\"");
			}
			sb.append("><td>");
				sb.append(counter);
			sb.append("</td><td>");
				sb.append(mme.getErrorMessage());


			sb.append("</td></tr>");
		}
		// With no errors, a single row spanning both columns shows the no-errors text, so the
		// table is never left with only a header.
		if(errors.size() == 0)
		{
			sb.append("<tr><td colspan=\"2\" align=\"center\">");
			sb.append(RB.getStringResource("martMetadataConfig.noConfigurationErrors.txt"));
			sb.append("</td></tr>");
		}
		writeEndTable(sb);
		// The same empty-list test gates the configuration dump, after the error table has been
		// closed.
		if(errors.size() == 0)
		{
			dumpConfigurationContent(sb,model);
		}
	}

	
	/**
	 * Writes the configuration heading, then the subjects table, then one section per use case in
	 * the cached list's order, and finally the portlet navigation table.
	 */
	private void dumpConfigurationContent(StringBuffer sb,Map<String, Object> model)
	{
		List<SubjectMetaItem> subjectItems = PAMSpringBeanLocator.getCacheHolder().getCachedSubjectMetaItems();
		List<SubjectSelectionUseCase> subjectUseCases = PAMSpringBeanLocator.getCacheHolder().getCachedSubjectSelectionUseCaseItems();
		
		writeHeading(sb,model,3,"martMetadataConfig.configurationHeading.txt");
		
		dumpSubjects(sb,model,subjectItems);
		
		for(SubjectSelectionUseCase ssuc : subjectUseCases)
		{
			dumpSubjectUseCase(sb,model,ssuc);
		}
		dumpNavigationPortletContent(sb,model);
	}
	
	/**
	 * One row per subject, showing a line number, the subject code, its UI label and its table
	 * name.
	 */
	private void dumpSubjects(StringBuffer sb,Map<String, Object> model, List<SubjectMetaItem> subjectItems)
	{
		writeHeading(sb,model,3,"martMetadataConfig.subjects.txt");
		writeStartTable(sb, "100");
		sb.append("<tr><th width=\"2%\">");
		sb.append(RB.getStringResource("global.tableHeader.colLineNumber.txt"));
		sb.append("</th><th>");
			sb.append(RB.getStringResource("martMetadataConfig.subjectCode.txt"));
		sb.append("</th><th>");
			sb.append(RB.getStringResource("martMetadataConfig.subjectUILabel.txt"));
		sb.append("</th><th>");
			sb.append(RB.getStringResource("martMetadataConfig.subjectTableName.txt"));
		sb.append("</th></tr>");
		
		int counter = 0;
		for(SubjectMetaItem smi : subjectItems)
		{
			counter++;
			sb.append("<tr");
			if(counter % 2 == 1)
			{
				sb.append(" bgcolor=\""); sb.append("#D7D9F4"); sb.append("\"");
			}
			sb.append("><td>");
				sb.append(counter);
			sb.append("</td><td>");
				sb.append(smi.getSubjectCode());
			sb.append("</td><td>");	
				sb.append(smi.getLabel());
			sb.append("</td><td>");	
				sb.append(smi.getTableName());
			
			
			sb.append("</td></tr>");
		}
		writeEndTable(sb);
	}

	private void dumpSubjectUseCase(StringBuffer sb,Map<String, Object> model,SubjectSelectionUseCase subjectUseCase)
	{
			// The use case's toString() result is substituted as argument {0} into the localized
			// pattern, and the formatted text is passed to writeHeading at level 4, unlike the
			// other writeHeading calls, which pass a key string.
			String message = MessageFormat.format(RB.getStringResource("martMetadataConfig.subjectUseCase.fmt.txt"),new Object[]{subjectUseCase.toString()});
			writeHeading(sb,model,4,message);
		
			writeBoldLine(sb,RB.getStringResource("martMetadataConfig.navigationItems.txt"));
			
			
			writeStartTable(sb,"100");
			sb.append("<tr><th width=\"2%\">");
			sb.append("#");
			sb.append("</th><th>");
				sb.append(RB.getStringResource("martMetadataConfig.navigationCode.txt"));
			sb.append("</th><th>");
				sb.append(RB.getStringResource("martMetadataConfig.navigationUILabel.txt"));
			sb.append("</th><th>");
				sb.append(RB.getStringResource("martMetadataConfig.navigationTable.txt"));
			sb.append("</th><th>");
				sb.append(RB.getStringResource("martMetadataConfig.navigationFilters.txt"));
			sb.append("</th><th>");
				sb.append(RB.getStringResource("martMetadataConfig.contentFilters.txt"));
			sb.append("</th></tr>");
			
			// The same counter numbers both tables of this use case; it is reset to zero before
			// the content table so each table starts at 1.
			int counter = 0;
			
			List<NavigationMetaItem> navItems = subjectUseCase.getNavigationItems();
			for(NavigationMetaItem nmi : navItems)
			{
				counter++;
				sb.append("<tr");
				if(counter % 2 == 1)
				{
					sb.append(" bgcolor=\""); sb.append("#D7D9F4"); sb.append("\"");
				}
				sb.append("><td>");
					sb.append(counter);
				sb.append("</td><td>");
					sb.append(nmi.getNavigationTypeCode());
				sb.append("</td><td>");	
					sb.append(nmi.getLabel());
				sb.append("</td><td>");	
					sb.append(nmi.getTableName());
				sb.append("</td><td>");
					// The EL constant is written at the start of the navigation filters cell,
					// before either the list or the blank filler.
					sb.append(PAMConst.EL);
					List<FilterMetaItem> navFilters = nmi.getDownstreamNavigationFilters();
					// A null or empty filter list renders a non-breaking space so the cell is not
					// empty; otherwise each filter becomes one list item of the form "code:
					// template", e.g. code F1 with template T gives "<li>F1: T</li>".
					if(navFilters != null && navFilters.size() > 0)
					{
						sb.append("<ul>").append(PAMConst.EL);
						for(FilterMetaItem fmi : navFilters)
						{
							sb.append("<li>").append(fmi.getCode() + ": " + fmi.getTemplate()).append("</li>").append(PAMConst.EL);
						}
						sb.append("</ul>").append(PAMConst.EL);
					}
					else
					{
						sb.append("&nbsp;");
					}
				sb.append("</td><td>");
					// The last column lists the navigation item's downstream content filters,
					// using the same null-or-empty handling as the navigation filters column.
					List<FilterMetaItem> conFilters = nmi.getDownstreamContentFilters();
					if(conFilters != null && conFilters.size() > 0)
					{
						sb.append("<ul>").append(PAMConst.EL);
						for(FilterMetaItem fmi : conFilters)
						{
							sb.append("<li>").append(fmi.getCode() + ": " + fmi.getTemplate()).append("</li>").append(PAMConst.EL);
						}
						sb.append("</ul>").append(PAMConst.EL);
					}
					else
					{
						sb.append("&nbsp;");
					}
				
				
				sb.append("</td></tr>");
			}
			writeEndTable(sb);
			sb.append("<br>");
			writeBoldLine(sb,RB.getStringResource("martMetadataConfig.contentItems.txt"));
			
			writeStartTable(sb,"100");
			sb.append("<tr><th width=\"2%\">");
			sb.append("#");
			sb.append("</th><th>");
				sb.append(RB.getStringResource("martMetadataConfig.contentCode.txt"));
			sb.append("</th><th>");
				sb.append(RB.getStringResource("martMetadataConfig.contentUILabel.txt"));
			sb.append("</th><th>");
				sb.append(RB.getStringResource("martMetadataConfig.contentTable.txt"));
			sb.append("</th><th>");
				sb.append(RB.getStringResource("martMetadataConfig.contentFilters.txt"));
			sb.append("</th></tr>");
			
			counter = 0;
			// The content table has one column fewer than the navigation table: content items show
			// only their downstream content filters.
			List<ContentMetaItem> contentItems = subjectUseCase.getContentMetaItems();
			for(ContentMetaItem cmi : contentItems)
			{
				counter++;
				sb.append("<tr");
				if(counter % 2 == 1)
				{
					sb.append(" bgcolor=\""); sb.append("#D7D9F4"); sb.append("\"");
				}
				sb.append("><td>");
					sb.append(counter);
				sb.append("</td><td>");
					sb.append(cmi.getContentSourceTypeCode());
				sb.append("</td><td>");	
					sb.append(cmi.getTableUILabel());
				sb.append("</td><td>");	
					sb.append(cmi.getTableName());
				sb.append("</td><td>");
					sb.append(PAMConst.EL);
					List<FilterMetaItem> conFilters = cmi.getDownstreamContentFilters();
					if(conFilters != null && conFilters.size() > 0)
					{
						sb.append("<ul>").append(PAMConst.EL);
						for(FilterMetaItem fmi : conFilters)
						{
							sb.append("<li>").append(fmi.getCode() + ": " + fmi.getTemplate()).append("</li>").append(PAMConst.EL);
						}
						sb.append("</ul>").append(PAMConst.EL);
					}
					else
					{
						sb.append("&nbsp;");
					}
				
				
				sb.append("</td></tr>");
			}
			writeEndTable(sb);
	
	
	}

	/**
	 * Lists the cached report navigation metadata items in a table with a line number and seven
	 * columns; this table is written once, not per use case.
	 */
	private void dumpNavigationPortletContent(StringBuffer sb,Map<String, Object> model)
	{
		writeHeading(sb,model,3,"martMetadataConfig.portletNavigationItems.txt");
		writeStartTable(sb, "100");
		sb.append("<tr><th width=\"2%\">");
		sb.append("#"); 
		sb.append("</th><th>");
			sb.append(RB.getStringResource("martMetadataConfig.navPortletFunctionCode.txt"));
		sb.append("</th><th>");
			sb.append(RB.getStringResource("martMetadataConfig.navPortletFunctionLabel.txt"));
		sb.append("</th><th>");
			sb.append(RB.getStringResource("martMetadataConfig.navPortletTableName.txt"));
		sb.append("</th><th>");
			sb.append(RB.getStringResource("martMetadataConfig.navPortletCodeColumnName.txt"));
		sb.append("</th><th>");
			sb.append(RB.getStringResource("martMetadataConfig.navPortletNameColumnName.txt"));
		sb.append("</th><th>");
			sb.append(RB.getStringResource("martMetadataConfig.navPortletValidFromDateTimeColumnName.txt"));
		sb.append("</th><th>");
			sb.append(RB.getStringResource("martMetadataConfig.navPortletValidToDateTimeColumnName.txt"));
		sb.append("</th></tr>");
		
		int counter = 0;
		List<ReportNavigationMetadataItem> reportNavigationItems = PAMSpringBeanLocator.getCacheHolder().getCachedReportNavigationMetadataItems();
		for(ReportNavigationMetadataItem rni : reportNavigationItems)
		{
			counter++;
			sb.append("<tr");
			if(counter % 2 == 1)
			{
				sb.append(" bgcolor=\""); sb.append("#D7D9F4"); sb.append("\"");
			}
			sb.append("><td>");
				sb.append(counter);
			sb.append("</td><td>");
				sb.append(rni.getFunctionCode());
			sb.append("</td><td>");	
				sb.append(rni.getFunctionLabel());
			sb.append("</td><td>");	
				sb.append(rni.getTableName());
			sb.append("</td><td>");
				sb.append(rni.getCodeColumnName());
			sb.append("</td><td>");
				sb.append(rni.getNameColumnName());
			sb.append("</td><td>");
				sb.append(rni.getValidFromDateTimeColumnName());
			sb.append("</td><td>");
				sb.append(rni.getValidToDateTimeColumnName());
				
			sb.append("</td></tr>");
		}
		writeEndTable(sb);
	}
	
}
