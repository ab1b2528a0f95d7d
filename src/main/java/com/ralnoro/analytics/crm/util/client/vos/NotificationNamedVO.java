/*
 * Extends NotificationVO with a public name field and nothing else.
 */
package com.ralnoro.analytics.crm.util.client.vos;

import com.ralnoro.analytics.crm.notification.client.NotificationVO;

public class NotificationNamedVO extends NotificationVO {

	private static final long serialVersionUID = 1L;
	
	public String name;
}
