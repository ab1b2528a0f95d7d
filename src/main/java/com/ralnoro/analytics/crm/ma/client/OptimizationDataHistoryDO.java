package com.ralnoro.analytics.crm.ma.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationDataHistoryVO;

import java.util.Date;

/**
 * This class defines data object for Optimization Data History which is related to
 * {@link com.ralnoro.analytics.crm.cm.client.OptimizationDataHistoryVO}.
 * 
 */
public class OptimizationDataHistoryDO extends BaseDO
{
  /**
   * Changing this value breaks deserialization of instances written with the current one.
   */
  private static final long serialVersionUID = 1L;

  private String _generationStatus;
  private String _generationType;
  private Date _dateGenerated;
  private String _generatedBy;
  /**
   * This field is set by the VO constructor, the six-argument constructor or its setter. The
   * three-argument constructor leaves it null.
   */
  private String _generationMethod;
  
  /**
   * CTOR
   */
  public OptimizationDataHistoryDO()
  {
    super();
  }

  /**
   * CTOR; the generation date is set to the current date.
   * 
   * @param generationStatus
   *          A status code
   * @param generationType
   *          A generation type
   * @param generatedBy
   *          User name of the person who generated optimization data
   */
  public OptimizationDataHistoryDO(String generationStatus, String generationType, String generatedBy)
  {
    super();
    this._generationStatus = generationStatus;
    this._generationType = generationType;
    this._generatedBy = generatedBy;
    // The date is taken when this object is built, using the JVM's clock.
    this._dateGenerated = new Date();
  }

  /** The start of the horizon the data was generated for (null for a manual schedule). */
  private Date _horizonStartDate;
  /** The days of that horizon (-1 for a manual schedule). */
  private int _horizonDays = -1;

  /**
   * CTOR; as the three-argument one, with the generation method and the horizon the data was
   * generated for.
   */
  public OptimizationDataHistoryDO(String generationStatus, String generationType, String generatedBy,
      String generationMethod, Date horizonStartDate, int horizonDays)
  {
    this(generationStatus, generationType, generatedBy);
    this._generationMethod = generationMethod;
    this._horizonStartDate = horizonStartDate;
    this._horizonDays = horizonDays;
  }

  /**
   * CTOR
   * 
   * @param vo
   *          Value object represents data from persistence layer
   */
  public OptimizationDataHistoryDO(OptimizationDataHistoryVO vo)
  {
    super();

    // A null vo gives no exception, and all five fields stay null.
    if (vo != null)
    {
      this._generationStatus = vo.generationStatus;
      this._generationType = vo.generationType;
      this._generatedBy = vo.generatedBy;
      // The same Date instance is shared with the VO, so mutating it through either object changes
      // both.
      this._dateGenerated = vo.dateGenerated;
      this._generationMethod = vo.generationMethod;
    }
  }

  /**
   * Gets the status code of Optimization Data History
   * 
   * @return A status code
   */
  public String getGenerationStatus()
  {
    return _generationStatus;
  }

  /**
   * Sets the status code of Optimization Data History
   * 
   * @param generationStatus
   *          A status code
   */
  public void setGenerationStatus(String generationStatus)
  {
    this._generationStatus = generationStatus;
  }

  /**
   * Gets the generation type of Optimization Data History
   * 
   * @return A generation type
   */
  public String getGenerationType()
  {
    return _generationType;
  }

  /**
   * Sets the generation type of Optimization Data History
   * 
   * @param generationType
   *          A generation type
   */
  public void setGenerationType(String generationType)
  {
    this._generationType = generationType;
  }

  /**
   * Gets the user name who generated optimization data
   * 
   * @return User name of person who generated optimization data (in the past)
   */
  public String getGeneratedBy()
  {
    return _generatedBy;
  }

  /**
   * Sets the user name who generated optimization data
   * 
   * @param generatedBy
   *          User name of person who generated optimization data (in the past)
   */
  public void setGeneratedBy(String generatedBy)
  {
    this._generatedBy = generatedBy;
  }

  /**
   * Gets the date the optimization data was generated
   * 
   * @return The date information
   */
  public Date getDateGenerated()
  {
    return _dateGenerated;
  }

  /**
   * Sets the date the optimization data was generated
   * 
   * @param generatedBy
   *          The date information
   */
  public void setDateGenerated(Date generatedBy)
  {
    this._dateGenerated = generatedBy;
  }
  
  
  /**
   * Gets the generation method of Optimization Data History
   * @return A method of generation
   */
  public String getGenerationMethod()
  {
    return _generationMethod;
  }

  /**
   * Sets the generation method of Optimization Data History
   * @param _generationMethod A generation method
   */
  public void setGenerationMethod(String _generationMethod)
  {
    this._generationMethod = _generationMethod;
  }

  /**
   * Gets the start of the horizon the data was generated for
   * @return The horizon start date (null for a manual schedule)
   */
  public Date getHorizonStartDate()
  {
    return _horizonStartDate;
  }

  /**
   * Gets the days of the horizon the data was generated for
   * @return The horizon days (-1 for a manual schedule)
   */
  public int getHorizonDays()
  {
    return _horizonDays;
  }


  /**
   * Creates a value object out of the data object
   * 
   * @return OptimizationDataHistoryVO
   */
  public OptimizationDataHistoryVO toVO()
  {
    // Each call builds a new VO. dateGenerated still refers to this object's Date, not a copy.
    OptimizationDataHistoryVO vo = new OptimizationDataHistoryVO();

    vo.generationStatus = this.getGenerationStatus();
    vo.generationType = this.getGenerationType();
    vo.generatedBy = this.getGeneratedBy();
    vo.dateGenerated = this.getDateGenerated();
    vo.generationMethod = this.getGenerationMethod();
    
    return vo;
  }
}
