/*
 * Supplies the cell text and image for the events table: each row element is cast to Event, and
 * the column index, matched against EventsTableViewerConstants, picks a formatted timestamp, the
 * event text, or nothing for the leading dummy column.
 */
package com.ralnoro.analytics.mo.welcomeview;

import com.ralnoro.analytics.mo.ApplicationResources;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class EventsLabelProvider extends LabelProvider implements ITableLabelProvider
{
    /**
     * Abbreviated weekday, unpadded day of month, abbreviated month and 24-hour time with seconds;
     * no year is shown.
     */
    private static final String EVENT_DATE_TIME_FORMAT = "EEE, d MMM HH:mm:ss";

    /**
     * Returns the element's text value.
     * 
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
     */
    public String getColumnText(Object obj, int index)
    {
        Event event = (Event) obj;
        // Returned unchanged for the dummy column and for any index the switch does not match.
        String text = "";

        switch (index)
        {
            case EventsTableViewerConstants.DUMMY_INDEX:
                // do nothing
                break;
            case EventsTableViewerConstants.TIMESTAMP_INDEX:
                DateFormat eventDateTimeFormat = new SimpleDateFormat(EVENT_DATE_TIME_FORMAT);
                text = eventDateTimeFormat.format(event.getTimestamp());
                break;
            case EventsTableViewerConstants.EVENT_INDEX:
                text = event.getText();
                break;
        }

        return text;
    }

    /**
     * Returns the element's image.
     * 
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
     */
    public Image getColumnImage(Object obj, int index)
    {
        Image image = null;

        // Only the timestamp column, typed IMAGE_TEXT in the constants, gets an image; every other
        // column gets null.
        if (index == EventsTableViewerConstants.TIMESTAMP_INDEX)
        {
            image = ApplicationResources.getInstance().getScenarioStatusFailed();
        }

        return image;
    }
}
