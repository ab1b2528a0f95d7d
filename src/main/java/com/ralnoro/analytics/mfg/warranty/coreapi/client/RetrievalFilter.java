package com.ralnoro.analytics.mfg.warranty.coreapi.client;

/**
 * <p>Title: com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilter</p>
 * <p>Description: A class which contains information for retrieving groups of
 * analysis and report metadata.</p>
 */
public class RetrievalFilter extends BaseDTO 
{
  /** unique class identifier */
  private static final long serialVersionUID = 0x4040;

  /** the retrieval type to set */
  private RetrievalFilterType _type;


  /** Request a RetrievalFilter instance */
  public RetrievalFilter( RetrievalFilterType type )
  {
    // The type is required. Null is rejected here, so getType never returns null. The error is
    // NullPointerException rather than IllegalArgumentException.
    if (type == null) 
      throw new NullPointerException( "Retrieval Filter Type is null." );
    _type = type;
  }

  /** 
   * Accessor to retrieve the retrieve type
   *
   * @return the retrieve type of this filter
   */
  public RetrievalFilterType getType()
  {
    return _type;
  }

}
