package com.ralnoro.analytics.mfg.warranty.dcwebapp.view;

import com.ralnoro.analytics.mfg.queue.dcwebapp.DCConst;
import com.ralnoro.analytics.mfg.queue.dcwebapp.view.BaseEmbeddedHtmlView;
import com.ralnoro.analytics.mfg.warranty.apwebapp.servlet.RB;

import java.util.Map;
import java.util.MissingResourceException;

/**
 * The warranty pages of the queue's web application: the queue's page frame with the label and
 * heading rows of the warranty job status pages, their text taken from the job status bundle.
 */
public abstract class BaseWarrantyView extends BaseEmbeddedHtmlView
{
    protected void writeLabelCauseRow(StringBuffer sb, String labelKey, String causeMessage)
    {
        sb.append("<tr><td align=\"right\">").append(RB.getStringResource(labelKey)).
            append("</td><td>").append(DCConst.EL);
        sb.append(causeMessage);
        sb.append("</td></tr>").append(DCConst.EL);
    }

    protected void writeLabelCauseRow(StringBuffer sb, String labelKey, int cause)
    {
        writeLabelCauseRow(sb, labelKey, String.valueOf(cause));
    }

    protected void writeBreakLine(StringBuffer sb, Map<String,Object> model, String paraKey, String anchorName)
    {
        if (anchorName != null)
            sb.append("<a name=\"").append(anchorName).append("\">");
        writeBoldLine(sb, paraKey);
        sb.append("<br>").append(DCConst.EL);
    }

    /**
     * Writes the text of a key, or the given text itself where it is no key of the bundle.
     */
    protected void writeBoldLine(StringBuffer sb, String paraKeyOrText)
    {
        String text = null;
        try
        {
            text = RB.getStringResource(paraKeyOrText);
        }
        catch (MissingResourceException e)
        {
            text = paraKeyOrText;
        }
        sb.append("<b>");
        sb.append(text).append("</b>").append(DCConst.EL);
    }

    protected void writeListItem(StringBuffer sb, String paraKey)
    {
        sb.append("<li>");
        sb.append(RB.getStringResource(paraKey)).append("</li>").append(DCConst.EL);
    }

    /**
     * A row of the runtime toggles table: the setting's description and status (keys of the bundle)
     * and a link (its label given in words) that asks the page for the other state.
     */
    protected void writeConditionalToggleLabelLinkRow(StringBuffer sb, Map<String,Object> model, String descKey, String statusKey,
        String linkLabel, String pageName, String paramName, String paramValue)
    {
        sb.append("<tr><td>").append(RB.getStringResource(descKey)).append("</td>");
        sb.append("<td>").append(RB.getStringResource(statusKey)).append("</td><td>");
        writeLink(sb, model, linkLabel, pageName, paramName, paramValue);
        sb.append("</td></tr>").append(DCConst.EL);
    }
}
