/*
 * Supplies the default table names, the customer ID column name and the priority column and
 * customer rank measure names as shared string constants. MOMAInputData initializes its name
 * fields from these, so editing a value here changes the defaults of newly created MOMAInputData
 * objects only.
 */
package com.ralnoro.analytics.mo.model.moma;

import java.io.Serializable;

public interface DefaultMOMATableColumnNames extends Serializable {
   
   public static final String CUSTOMER_TABLE_NAME = "customer";
   public static final String CUSTOMER_CONTROL_TABLE_NAME = "customercontrol";
   public static final String CAMPAIGN_TABLE_NAME = "campaign";
   public static final String COMMUNICATION_TABLE_NAME = "communication";
   public static final String CHANNEL_TABLE_NAME = "channel";
   
   public static final String CONSTRAINT_TABLE_NAME = "constraints";
   public static final String CONTACT_POLICY_TABLE_NAME = "contactpolicy";
   
   public static final String CONTACT_HISTORY_TABLE_NAME = "contact_history";
   public static final String COMMUNICATION_HISTORY_TABLE_NAME = "communication_history";
   
   public static final String CUSTOMER_ID_COLUMN_NAME = "party_id";
   
   // Priority optimization
   public static final String COMMUNICATION_PRIORITY_COLUMN_NAME = "priority";
   public static final String CUSTOMER_RANK_MEASURE_NAME = "customer_rank";

}
