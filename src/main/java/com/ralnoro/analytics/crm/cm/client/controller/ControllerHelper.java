/*
 * Maps notification view objects and their child events, field by field, into the CI notification
 * types. The list method hands each element to the single-object method, so both share the same
 * null handling.
 */
package com.ralnoro.analytics.crm.cm.client.controller;

import com.ralnoro.analytics.crm.notification.client.NotificationEventVO;
import com.ralnoro.analytics.crm.notification.client.NotificationVO;
import com.ralnoro.ci.services.common.bctx.CINotificationEventVO;
import com.ralnoro.ci.services.common.bctx.CINotificationVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the notification VOs of a campaign or campaign group into the forms the HTML client is
 * handed. Labels, types, recipients and the enabled flag are kept; null stays null.
 */
public class ControllerHelper {

    /**
     * Output keeps input order with one entry per element. A null element gives a null entry
     * rather than being skipped.
     */
    public static List<CINotificationVO> convertToNotificationHtmlVOs(List<NotificationVO> notificationVOs) {
        if (notificationVOs == null) {
            return null;
        }
        List<CINotificationVO> htmlVOs = new ArrayList<CINotificationVO>();
        for (NotificationVO notificationVO : notificationVOs) {
            htmlVOs.add(convertToNotificationHtmlVO(notificationVO));
        }
        return htmlVOs;
    }

    /**
     * The event's comment and substitutable subject are not carried over to the HTML form.
     */
    public static CINotificationVO convertToNotificationHtmlVO(NotificationVO notificationVO) {
        if (notificationVO == null) {
            return null;
        }
        CINotificationVO htmlVO = new CINotificationVO();
        htmlVO.label = notificationVO.label;
        htmlVO.type = notificationVO.type;
        // A null children list stays null on the result, while an empty one becomes a new empty
        // list.
        if (notificationVO.children != null) {
            htmlVO.children = new ArrayList<CINotificationEventVO>();
            for (NotificationEventVO eventVO : notificationVO.children) {
                CINotificationEventVO htmlEventVO = new CINotificationEventVO();
                htmlEventVO.type = eventVO.type;
                htmlEventVO.label = eventVO.label;
                htmlEventVO.noteType = eventVO.noteType;
                htmlEventVO.noteLabel = eventVO.noteLabel;
                htmlEventVO.userType = eventVO.userType;
                htmlEventVO.enabled = eventVO.enabled;
                // Recipient lists are assigned by reference, so source and result events share the
                // same list objects.
                htmlEventVO.toList = eventVO.toList;
                htmlEventVO.ccList = eventVO.ccList;
                htmlVO.children.add(htmlEventVO);
            }
        }
        return htmlVO;
    }
}
