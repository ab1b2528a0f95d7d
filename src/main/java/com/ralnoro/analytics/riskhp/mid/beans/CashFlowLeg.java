/*
 * Groups cash-flow buckets into a named leg whose type says whether its buckets carry simple
 * values, cumulative values, both or neither. Buckets are appended through addBucket or replaced
 * wholesale by setBuckets, and are read back as an array copy.
 */
package com.ralnoro.analytics.riskhp.mid.beans;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.springframework.http.MediaType;

public class CashFlowLeg implements Serializable
{
  private static final long serialVersionUID = 8711402451506355641L;

  public static final int BUCKET_TYPE_NONE = 0;
  public static final int BUCKET_TYPE_SIMPLE = 1;
  public static final int BUCKET_TYPE_CUMULATIVE = 2;
  /**
   * Type codes act as bit flags: SIMPLE is 1 and CUMULATIVE is 2, so BOTH is 1 + 2 = 3, the two
   * bits together.
   */
  public static final int BUCKET_TYPE_BOTH = BUCKET_TYPE_SIMPLE
                                           + BUCKET_TYPE_CUMULATIVE;

  public static final MediaType MEDIA_TYPE =
    new MediaType("application", "vnd.sas.risk.cashFlowLeg+json",
                  Charset.forName("utf-8"));
  public static final String MEDIA_TYPE_VALUE =
    "application/vnd.sas.risk.cashFlowLeg+json;charset=utf-8";
  public static final String ENDPOINT = "cashFlowLegs";

  private int version = 1;
  private String name;
  private int type;
  private List<CashFlowBucket> buckets;

  public CashFlowLeg()
  {
    this.type = BUCKET_TYPE_NONE;
    this.buckets = new ArrayList<CashFlowBucket>(0);
  }

  /**
   * The type is stored as given, with no check against the BUCKET_TYPE constants.
   */
  public CashFlowLeg(int type)
  {
    this.type = type;
    this.buckets = new ArrayList<CashFlowBucket>(0);
  }

  public int getVersion()
  {
    return this.version;
  }

  public void setVersion(int version)
  {
    this.version = version;
  }

  public String getName()
  {
    return this.name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public int getType()
  {
    return this.type;
  }

  public void setType(int type)
  {
    this.type = type;
  }

  public CashFlowBucket[] getBuckets()
  {
    return this.buckets
                                       .toArray(new CashFlowBucket[this.buckets
                                               .size()]);
  }

  /**
   * Keeps the given list by reference rather than copying it.
   */
  public void setBuckets(List<CashFlowBucket> buckets)
  {
    this.buckets = buckets;
  }

  public void addBucket(CashFlowBucket bucket)
  {
    this.buckets.add(bucket);
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("name=").append(this.name);
    sb.append(" type=").append(this.type);
    sb.append(" buckets=[");
    // Guards against a null list, which setBuckets can store.
    if (this.buckets != null)
    {
      int count = this.buckets.size();
      // Prints at most ten buckets; count is set to 10 before the marker is written, so 25 buckets
      // give "TRUNCATED(10 of 25) " followed by the first ten.
      if (count > 10)
      {
        count = 10;
        sb.append("TRUNCATED(" + count + " of " + this.buckets.size() + ") ");
      }
      for (int i = 0; i < count; i++)
      {
        if (i > 0)
          sb.append(" ");
        sb.append("[" + this.buckets.get(i).toString() + "]");
      }
    }
    sb.append("]");
    return sb.toString();
  }
}
