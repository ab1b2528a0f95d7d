/*
 * Presents a LASR column description as a MetadataColumnInfo by copying its fields when it is
 * constructed. A static factory instead fills one from a metadata column, for columns that have no
 * LASR description. In both cases the informat is always null, nullable is always false, and the
 * last update is a fixed parsed date.
 */
package com.ralnoro.bidata.model.lasr;

import com.ralnoro.bidatacache.MetadataColumnInfo;
import com.ralnoro.lasr.messages.LASRColInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A metadata decorator to the LASR column info.
 */
public class LasrColumnInfoImpl implements MetadataColumnInfo {
  private static final long serialVersionUID = 10032L;

  private String name;
  private int	tkvType;
  private int	byteLength;
  private int	formByteLength;
  private int	nfl, nfd;
  private String format;
  private String label;
  private String columnType;

  // Magic values
  public static final String YYYY_MM_DD_String = "yyyy-MM-dd";
  public static final String Date_1901_01_01_String = "1900-01-01";

  public LasrColumnInfoImpl(LASRColInfo lasrColInfo) {
    this.name = lasrColInfo.getName();
    this.tkvType = lasrColInfo.getTkvType();
    this.byteLength = lasrColInfo.getByteLength();
    this.formByteLength = lasrColInfo.getFormByteLength();
    this.nfl = lasrColInfo.getNfl();
    this.nfd = lasrColInfo.getNfd();
    this.format = lasrColInfo.getFormat();
    this.label = lasrColInfo.getLabel();
    // A column without a label uses its name as the label.
    if(this.label == null) {
      this.label = name;
    }

    // A SAS type of 1 gives "N"; any other value gives "C".
    if(lasrColInfo.getSasType() == 1) {
      this.columnType = "N"; // numeric
    } else {
      this.columnType = "C"; // character
    }
  }

  private LasrColumnInfoImpl() {
    // Private constructor.
  }

  /**
   * A null argument yields an instance whose strings are all null and whose ints are all 0. A
   * non-null argument sets only the type, name, label and format, so the lengths stay 0.
   */
  public static LasrColumnInfoImpl getInstanceForMissingLasrColumn(MetadataColumnInfo metadataColumnInfo) {
    LasrColumnInfoImpl lasrColumnInfoImpl = new LasrColumnInfoImpl();
    if (metadataColumnInfo != null) {
      lasrColumnInfoImpl.columnType = metadataColumnInfo.getSasColumnType();
      lasrColumnInfoImpl.name = metadataColumnInfo.getName();
      lasrColumnInfoImpl.label = metadataColumnInfo.getLabel();
      lasrColumnInfoImpl.format = metadataColumnInfo.getSasFormat();
    }
    return lasrColumnInfoImpl;
  }

  @Override
  public String getName() {
    return name;
  }

  public int getTkvType() {
    return tkvType;
  }

  public int getByteLength() {
    return byteLength;
  }

  public int getFormByteLength() {
    return formByteLength;
  }

  public int getNfl() {
    return nfl;
  }

  public int getNfd() {
    return nfd;
  }

  public String getLasrName() {
    return name;
  }

  @Override
  public String getLabel() {
    return label;
  }

  @Override
  public String getSasColumnType() {
    return columnType;
  }

  @Override
  public int getSasColumnLength() {
    return this.byteLength;
  }

  @Override
  public String getSasFormat() {
    return this.format;
  }

  public String getSasInformat() {
    return null;
  }

  public boolean isNullable() {
    return false;
  }

  /**
   * Builds a new SimpleDateFormat on each call and parses the constant string, so each call
   * returns a fresh Date with the same value for every column. The result is null only if parsing
   * fails.
   */
  public Date getLastUpdate() {
    Date date;
    try {
      SimpleDateFormat ft =
        new SimpleDateFormat (YYYY_MM_DD_String);
      String input = Date_1901_01_01_String;

      date = ft.parse(input);
    } catch (ParseException e) {
      date = null;
    }

    return date;
  }
}
