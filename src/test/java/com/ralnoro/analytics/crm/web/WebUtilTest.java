package com.ralnoro.analytics.crm.web;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

/** The XStream that reads the client's forms takes a short date such as 12/31/20 besides its own format. */
class WebUtilTest
{
    @Test
    void shortDateIsRead() throws Exception
    {
        Date date = (Date) WebUtil.getXStream().fromXML("<date>12/31/20</date>");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals("2020-12-31", day.format(date));
    }
}
