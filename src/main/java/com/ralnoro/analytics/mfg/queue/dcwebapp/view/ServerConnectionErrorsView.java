/*
 * Renders the server connection errors held in the model as an HTML table with date, message,
 * class name and context columns. getPageContent takes the raw list from the model and passes it
 * to formatServerConnectionListing, which writes the header and then either a single empty-table
 * row or one row per ConnectionErrorDescriptor, shading every other row.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.view;

import com.ralnoro.analytics.mfg.queue.dcwebapp.DCConst;
import com.ralnoro.analytics.mfg.queueapi.client.ConnectionErrorDescriptor;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ServerConnectionErrorsView extends BaseEmbeddedHtmlView
{
//	------------------------------------------------------------------------------
//		Class constants/data members
//	------------------------------------------------------------------------------
	public static final String MODELATTR_SERVER_CONNECT_ERRORS = "modattrServerConnectErrors";


//	------------------------------------------------------------------------------
//		Class Methods
//	------------------------------------------------------------------------------
	@Override
	protected void getPageContent(StringBuffer sb, Map<String, Object> model) throws Exception
	{
		// Obtain the model attributes
		List serverConnectErrors = (List)model.get(MODELATTR_SERVER_CONNECT_ERRORS);
		// The list is used without a null check, so a missing attribute fails at the size call.
		formatServerConnectionListing(sb, model, serverConnectErrors);
	}   // end getPageContent()


	protected void formatServerConnectionListing(StringBuffer sb, Map<String, Object> model,
		List serverConnectErrors)
	{
		writeStartTable(sb);
		writeServerConnectionErrorsHeader(sb);

		// The empty row is given four columns to match the four headings.
		if (serverConnectErrors.size() == 0)
			writeEmptyTableRow(sb, 4);
		else
		{
			for (int errorIdx=0; errorIdx<serverConnectErrors.size(); errorIdx++)
			{
				// Elements are cast one by one, so any entry that is not a
				// ConnectionErrorDescriptor throws ClassCastException partway through the table.
				ConnectionErrorDescriptor info = (ConnectionErrorDescriptor)
					serverConnectErrors.get(errorIdx);
				// The zero-based index is passed only to choose row shading.
				writeServerConnectionErrorsRow(sb, model, info, errorIdx);
			}
		}

		writeEndTable(sb);
	}   // end formatServerConnectionListing()


	protected void writeServerConnectionErrorsHeader(StringBuffer sb)
	{
		sb.append("<tr><th>");
		sb.append(RB.getStringResource("jobStat.serverConnectionErrors.colDate.txt"));
		sb.append("</th><th>");
		sb.append(RB.getStringResource("jobStat.serverConnectionErrors.colMessage.txt"));
		sb.append("</th><th>");
		sb.append(RB.getStringResource("jobStat.serverConnectionErrors.colClassName.txt"));
		sb.append("</th><th>");
		sb.append(RB.getStringResource("jobStat.serverConnectionErrors.colContext.txt"));
		sb.append("</th></tr>").append(DCConst.EL);
	}   // end writeServerConnectionErrorsHeader()


	protected void writeServerConnectionErrorsRow(StringBuffer sb, Map<String, Object> model,
		ConnectionErrorDescriptor info, int fileInfoIdx)
	{
		// The locale is fetched again for each row and used only to format the date.
		Locale userLocale = this.getUserLocale(model);
		sb.append("<tr");
		// Odd indexes are shaded, so the second, fourth and later rows get the background colour.
		if ((fileInfoIdx % 2) == 1)	sb.append(" bgcolor=\"#D7D9F4\"");
		sb.append("><td>").append(QueueClientUtil.getPrintValue(info.getDateTime(), userLocale));
		sb.append("</td><td>").append(info.getMessage());
		sb.append("</td><td>").append(info.getClassName());
		sb.append("</td><td>").append(info.getContext());
		sb.append("</td></tr>").append(DCConst.EL);
	}   // end writeServerConnectionErrorsRow()

}   // end Class ServerConnectionErrorsView
