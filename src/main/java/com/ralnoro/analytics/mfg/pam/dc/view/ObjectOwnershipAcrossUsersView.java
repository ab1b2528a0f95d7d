/*
 * Builds HTML tables counting metadata objects and how many of them are shared, first per object
 * type and then per author. getPageContent takes a map of object lists from the model and passes
 * only the "dataSelections" list on; the data explorer and analytic case lists are passed as null,
 * so their rows and tables are skipped. writeObjectOwnershipPage writes an overall table and then
 * one per-user table for each non-null list. A two-element int array carries the running totals,
 * element 0 being objects and element 1 shared objects; writeCountsRow adds to it and
 * writeCumTotalsRow prints it, and it is zeroed before each per-user table.
 */
package com.ralnoro.analytics.mfg.pam.dc.view;

import com.ralnoro.analytics.mfg.pam.model.dto.MetadataObjectDescriptor;

import java.util.List;
import java.util.Map;

public class ObjectOwnershipAcrossUsersView extends BaseEmbeddedHtmlView
{
	/**
	 * Model key under which the map from object type name to object list is expected.
	 */
	public static final String MODELATTR_OBJECTS				= "modattrObjects";

	@Override
	protected void getPageContent(StringBuffer sb,Map<String, Object> model) throws Exception
	{
        // If the model holds nothing under this key, objectsByType is null and the get on the next
        // lines throws a NullPointerException.
        Map<String,List<MetadataObjectDescriptor>> objectsByType = (Map<String, List<MetadataObjectDescriptor>>) model.get(MODELATTR_OBJECTS);
        List<MetadataObjectDescriptor> dataExplorers = null;
        List<MetadataObjectDescriptor> dataSelections = objectsByType.get("dataSelections");
        List<MetadataObjectDescriptor> analyticCases = null;
        
        writeObjectOwnershipPage(sb, dataExplorers, dataSelections, analyticCases);
	}
	

	protected void writeObjectOwnershipPage(StringBuffer sb,List<MetadataObjectDescriptor> dataExplorers,
			List<MetadataObjectDescriptor> dataSelections,List<MetadataObjectDescriptor> analyticCases )
	{
		writeTableTitle(sb,"objectOwnershipAcrossUsersView.tableTitle.overallCounts.txt");
		writeStartTable(sb);
		writeCountsHeader(sb,false);
		// Element 0 counts objects and element 1 counts shared objects, summed across all rows of
		// the current table.
		int[] cumTotals = new int[2];
		if(dataExplorers != null)
		{
			// Passing a null user name makes writeCountsRow count every object in the list.
			writeCountsRow(sb,getStringForParameterKey("objectOwnershipAcrossUsersView.dataExplorers.txt"),dataExplorers,null,cumTotals);
		}
        if(dataSelections != null)
        {
	        writeCountsRow(sb,getStringForParameterKey("objectOwnershipAcrossUsersView.dataSelections.txt"),dataSelections,null,cumTotals);
        }
        if(analyticCases != null)
        {
	        writeCountsRow(sb,getStringForParameterKey("objectOwnershipAcrossUsersView.analyticCases.txt"),analyticCases,null,cumTotals);
        }
        writeCumTotalsRow(sb,cumTotals);
        writeEndTable(sb);
        sb.append("<br>");
        if(dataExplorers != null)
        {
        	writeTableTitle(sb,"objectOwnershipAcrossUsersView.tableTitle.dataExplorersByUser.txt");
			writeStartTable(sb);
			writeCountsHeader(sb,true);
			// Zeroing both totals makes the per-user table's total row cover only this list, not
			// the overall table's sums.
			cumTotals[1] = cumTotals[0] = 0;
			writeUserCountsRows(sb,dataExplorers,cumTotals);
			writeCumTotalsRow(sb,cumTotals);
			writeEndTable(sb);
			sb.append("<br>");
        }
        if(dataSelections != null)
        {
        	writeTableTitle(sb,"objectOwnershipAcrossUsersView.tableTitle.dataSelectionsByUser.txt");
			writeStartTable(sb);
			writeCountsHeader(sb,true);
			cumTotals[1] = cumTotals[0] = 0;
			writeUserCountsRows(sb,dataSelections,cumTotals);
			writeCumTotalsRow(sb,cumTotals);
			writeEndTable(sb);
			sb.append("<br>");
        }
        if(analyticCases != null)
        {
        	writeTableTitle(sb,"objectOwnershipAcrossUsersView.tableTitle.analyticCasesByUser.txt");
			writeStartTable(sb);
			writeCountsHeader(sb,true);
			cumTotals[1] = cumTotals[0] = 0;
			writeUserCountsRows(sb,analyticCases,cumTotals);
			writeCumTotalsRow(sb,cumTotals);
			writeEndTable(sb);
        }
	}

	protected void writeCumTotalsRow(StringBuffer sb,int[] cumTotals)
	{
		sb.append("<tr><th align=\"left\">").append(RB.getStringResource("objectOwnershipAcrossUsersView.cumTotal.txt"));
		sb.append("</th><th align=\"right\">").append(cumTotals[0]);
		sb.append("</th><th align=\"right\">").append(cumTotals[1]);
		sb.append("</th></tr>");
	}
	protected void writeCountsHeader(StringBuffer sb,boolean forUser)
	{
		if(forUser)
		{
			sb.append("<tr><th>").append(RB.getStringResource("objectOwnershipAcrossUsersView.countsTable.userName.txt"));
		}
		else
		{
			sb.append("<tr><th>").append(RB.getStringResource("objectOwnershipAcrossUsersView.countsTable.domainObjectType.txt"));
		}
		sb.append("</th><th>").append(RB.getStringResource("objectOwnershipAcrossUsersView.countsTable.domainObjectCount.txt"));
		sb.append("</th><th>").append(RB.getStringResource("objectOwnershipAcrossUsersView.countsTable.domainObjectSharedCount.txt"));
		sb.append("</th></tr>");
	}
	
	/**
	 * Counts objects whose author matches userName ignoring case, or all objects when userName is
	 * null, and adds each counted object to the running totals; e.g. three objects by "ann", one
	 * shared, gives the row "ann 3 1" and adds 3 and 1 to the totals.
	 */
	protected void writeCountsRow(StringBuffer sb, String label, List<MetadataObjectDescriptor> objs, String userName,int[] cumTotals)
	{
		int objectCount = 0;
		int sharedCount = 0;
		for(int i=0;i<objs.size();i++)
		{
			MetadataObjectDescriptor descr = objs.get(i);
			if(userName == null || userName.equalsIgnoreCase(descr.getAuthor()))
			{
				objectCount++;
				cumTotals[0]++;
				if(descr.isShared())
				{
					cumTotals[1]++;
					sharedCount++;
				}
			}
		}
		sb.append("<tr><td>").append(label).append("</td><td align=\"right\">").append(objectCount);
		sb.append("</td><td align=\"right\">").append(sharedCount).append("</td></tr>");
	}

	/**
	 * A row is written whenever an element's author differs, ignoring case, from the previous
	 * element's author, and each row counts that author's objects across the whole list, so the
	 * list is expected to hold each author's objects together.
	 */
	protected void writeUserCountsRows(StringBuffer sb,List<MetadataObjectDescriptor> objs,int[] cumTotals)
	{
		String lastUserName = null;
		String testAuthor = null;
		for(int i=0;i<objs.size();i++)
		{
			MetadataObjectDescriptor descr = objs.get(i);
			testAuthor = descr.getAuthor();
			// A null lastUserName on the first element forces a row for the first author.
			if(lastUserName == null || ! lastUserName.equalsIgnoreCase(testAuthor))
			{
				writeCountsRow(sb,testAuthor,objs,testAuthor,cumTotals);
			}
			lastUserName = testAuthor;
		}
	}
}
