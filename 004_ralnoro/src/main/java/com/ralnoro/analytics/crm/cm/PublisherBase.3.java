package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.client.PropInfo;
import com.ralnoro.analytics.crm.client.PublishDOHelper;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.ListValueDisplayDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.export.client.PublishedObjectsIndexDO;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.ci.services.common.util.StringUtil;
import com.ralnoro.datatypes.DataTypeUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.util.DatePeriod;
import com.ralnoro.util.DateTypes;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class PublisherBase {

	/**
	 * An additional key/value pair that is published with each UDF.
	 */
	public class AdditionalUDFData {
		private String _keyName;

		private Object _valueObj;

		public AdditionalUDFData(String key, Object value) {
			super();
			setKeyName(key);
			setValueObj(value);
		}

		public String getKeyName() {
			return _keyName;
		}

		public void setKeyName(String keyName) {
			_keyName = keyName;
		}

		public Object getValueObj() {
			return _valueObj;
		}

		public void setValueObj(Object valueObj) {
			_valueObj = valueObj;
		}

	}

	/**
	 * List<FieldInfoDO> udfs  may be NULL, in which case nothing is published
	 * List<AdditionalUDFData> additionalValuesTakeTypePrefix  can be NULL if nothing to add
	 * List<AdditionalUDFData> additionalValuesDontTakeTypePrefix  can be NULL if nothing to add
	 * List<Object> publishValues 
	 * PublishedObjectsIndexDO publishedObjectsIndex 
	 * boolean forceUDFpublish if true, every UDF is published again even if it
	 * has not changed since the last publish
	 *
	 * @return boolean publishStateChanged 
	 * @throws ApplicationException if the container is of an unexpected class
	 * @throws CodingException if a UDF has an unexpected data type
	 */
	protected boolean publishUDFs(SID sid, Object container, Long containerSK,
			List<FieldInfoDO> udfs,
			List<AdditionalUDFData> additionalValuesTakeTypePrefix,
			List<AdditionalUDFData> additionalValuesDontTakeTypePrefix,
			List<Object> publishValues,
			PublishedObjectsIndexDO publishedObjectsIndex,
			boolean forceUDFpublish
			)
	throws ApplicationException
	{
		// The container must not be null, since its class is read first. Only NodeDataDO,
		// LockableDO and CustomDetailPublishInfo containers are accepted; anything else throws
		// before udfs is checked.
		String containerTableName = null;
		String containerClassName = container.getClass().getName();
		Date containerModifiedDate = null;
		// publishedObjectsIndex must not be null; a new campaign republishes every UDF.
		boolean newCampaign = publishedObjectsIndex.isNewCampaign();
		boolean publishProcessedDate = false;
		if (container instanceof NodeDataDO) {
			containerTableName =  ExportHelper.getPublishTableNameFor((NodeDataDO)container);
			if (container instanceof CommunicationDO) {
				containerModifiedDate =  ((CommunicationDO) container).getDateModified();
			} 
			// Every NodeDataDO container publishes PROCESSED_DTTM, but only a CommunicationDO has
			// a modified date, so other node types publish a null date.
			publishProcessedDate = true;
			
		} else if (container instanceof LockableDO)  {
			containerTableName =  ExportHelper.getPublishTableNameFor((LockableDO)container);
			if (container instanceof CampaignDO) {
				containerModifiedDate =  ((CampaignDO) container).getDateModified();
				publishProcessedDate = true;
				
			} 
		} else if (container instanceof CustomDetailPublishInfo ) {
			// The CustomDetailPublishInfo supplies its container entity name
			CustomDetailPublishInfo info = (CustomDetailPublishInfo)container;
			containerTableName = ExportHelper.getPublishTableNameFor(info.getUDFContainerEntityName());
		} else {
			StringBuffer errMess = new StringBuffer();
			errMess.append("Containing object is unexpected class ");
			errMess.append(containerClassName);
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		}
		
		boolean isTreatmentUDFs = container instanceof TreatmentDO;
		
		// Checked after the container type, so an unexpected container still throws even when
		// there are no UDFs.
		if (udfs == null) {
			// don't do anything
			getLog().debug("udfs is null.  returning");
			return false;
		}

		boolean publishStateChanged = false;
		for (int udfi = 0; udfi < udfs.size(); udfi++) {
			FieldInfoDO field = udfs.get(udfi);
			if (field == null) {
				continue;
			}
			// The forced state is set before the deep state is read, so a forced publish can never
			// be skipped below.
			if (newCampaign || forceUDFpublish) {
				// New campaign (or we're forcing a publish) so publish all UDFs
				field.setPublishState(2);
			}
			int udfInitialPublishState = field.getDeepPublishState();
			// A deep state of 0 means unchanged; the UDF is skipped and is not marked published.
			if (udfInitialPublishState == 0) {
				// don't publish
				continue;
			}
			
			String name = field.getName();
			
			Object value = field.getResolvedValue();
			
			// Booleans are published as 1/0
			if (value instanceof Boolean) {
				if (((Boolean) value).booleanValue() == true) {
					value = new Integer(1);
				} else {
					value = new Integer(0);
				}
			}
			
			if  (value != null) {
				if (value instanceof java.util.List) {
					// a multi-valued list has to be expanded into a single value

					boolean useDisplay = false;
					if (useDisplay) {
						value = FlowUtility.getExpandedDisplayValueWithExportDelimiter(field, sid);
					}  else {
						value = FlowUtility.getExpandedValueFromFieldInfoDO(field,
								sid, null);
					}

				}
			}


					
			if (value != null) {
				if (value instanceof LinkDO) {
					// if there is a single link, change it to a string
					value = ((LinkDO)value).getLabelAndLink();
				} 
			} 
			
			String entityName = null;
			String entityKeyName = null;
			String valKeyName = null;
			String extColName = null;
			String typeInd = null;
			String fieldReturnType = null;
			// data type --> published type
			//  0 num --> Double
			//  1 date/timestamp --> Date
			//  2 char --> String
			//  3 int --> Double
			//  4 num --> Double
			//  5 txt --> String
			//  6 URL --> String
			//  10 dec --> Double
			//  11 time --> Date

			int dataType = field.getDataType();
			
			// An unknown data type throws, so one bad UDF stops the whole publish, even after
			// earlier UDFs were already added to publishValues.
			switch(dataType) {

			case 1: 
			case 11: //fall through 
			{
				typeInd = "DATE";
				fieldReturnType = "Date";
				break;
			} 
			case 0: 
			case 3: 
			case 4: 
			case 10: 
			//fall through
			{
				typeInd = "NUM";
				fieldReturnType = "Double";
				break;
			} 
			case 2:
			case 5: 
			case 6: 
			//fall through
			{
				typeInd = "CHAR";
				fieldReturnType = "String";
				break;
			} 
			default: 
			{
				String errMess  = "unexpected field type " + dataType;
				getLog().error(errMess);
				throw new CodingException(errMess);
			}

			} 
			
			// For a table name T and data type 5 this gives entity T_CHAR_UDF with keys
			// CHAR_UDF_NM, CHAR_UDF_VAL and CHAR_EXT_COLUMN_NM.
			entityName = containerTableName + "_" + typeInd + "_UDF";
			entityKeyName = typeInd + "_UDF_NM";
			valKeyName = typeInd + "_UDF_VAL";
			extColName = typeInd + "_EXT_COLUMN_NM";
		
			
			
			// Everything added between this start and the matching markObjectEnd belongs to this
			// UDF's row, keyed by the UDF name and the container key.
			FlowExportUtilities.markObjectStart(entityName, name,
					entityKeyName, 
					publishValues, 
					null, containerSK, udfInitialPublishState);
			
			if (additionalValuesTakeTypePrefix != null) {
				Iterator<AdditionalUDFData> addIt = additionalValuesTakeTypePrefix.iterator();
				while (addIt.hasNext()) {
					AdditionalUDFData pair = addIt.next();
					// The key gets the type prefix, so a key ID on a date UDF becomes DATE_ID. The
					// value must not be null because its class name is read.
					String keyName = typeInd + "_" + pair.getKeyName();
					Object addValue = pair.getValueObj();
					FlowExportUtilities.addValueToPublishValues(addValue, 
							keyName, addValue.getClass().getName(), publishValues);
				}
			}
			
			if (additionalValuesDontTakeTypePrefix != null) {
				Iterator<AdditionalUDFData> addIt = additionalValuesDontTakeTypePrefix.iterator();
				while (addIt.hasNext()) {
					AdditionalUDFData pair = addIt.next();
					// These keys are used as given; their values also must not be null.
					String keyName =  pair.getKeyName();
					Object addValue = pair.getValueObj();
					FlowExportUtilities.addValueToPublishValues(addValue, 
							keyName, addValue.getClass().getName(), publishValues);
				}
			}
			
			
			Object valueToUse = value;
			
			if (valueToUse != null) {
				// A ListValueDisplayDO is published by its value; for date and
				// time fields that value is a date string which is converted
				// to a Java date
				if (value  instanceof ListValueDisplayDO) {
					ListValueDisplayDO lvd = (ListValueDisplayDO)value;
					String listDispVal = lvd.getValue();
					// Empty strings and non-date fields publish the list value as the raw string.
					if (StringUtil.isEmpty(listDispVal) || 
							( dataType != 1 && dataType != 11)
							) {
						valueToUse = listDispVal;
					} else {	
							 
						valueToUse = listDispVal;
						// Parse the string as a GMT DatePeriod, then move it
						// into the default time zone
	
						try {
							Locale locale = LocaleHolder.get();
							if (locale == null) {
								locale = Locale.getDefault();
							}
							// The string is read as GMT; if parsing returns null the raw string is
							// kept.
							DatePeriod dp = DatePeriod.parseDatePeriod(listDispVal,
									TimeZone.getTimeZone("GMT"),
									locale);
							if (dp != null) {
								DateTypes dt = dp.getPeriodType();
								
								// Times and timestamps keep the same instant in the default time
								// zone; plain dates are shifted by DataTypeUtil so the calendar
								// day is kept.
								if (dt == DateTypes.TIME ||  dt == DateTypes.TIMESTAMP) {
									GregorianCalendar  gc = new GregorianCalendar(TimeZone.getDefault(), 
											locale);
									gc.setTimeInMillis(dp.getTime());
									valueToUse = gc.getTime();
								}
								else {
									valueToUse = DataTypeUtil.convertDateToTimeZone(dp,
											TimeZone.getTimeZone("GMT"),
											TimeZone.getDefault(),
											locale);
								}
							}
							
						} catch (Exception e) {
							// fall back to the unconverted string
							valueToUse = listDispVal;
							// A value that cannot be parsed is still published, as the unconverted
							// string.
							getLog().warn("Date value could not be converted (using default): " + listDispVal);
							getLog().debug("Date value not be parsed: " + listDispVal, new Object[]{e});

						}  

					}
					 
				} 
			}
			

			// Added after the additional values and before the column name, so the row values keep
			// the same order for every UDF.
			FlowExportUtilities.addValueToPublishValues(valueToUse, 
					valKeyName, fieldReturnType, publishValues);

			String columnName = field.getColumnName();
			FlowExportUtilities.addValueToPublishValues(columnName, 
					extColName, "String", publishValues);
			
			if (publishProcessedDate) {
				FlowExportUtilities.addValueToPublishValues(containerModifiedDate, 
						"PROCESSED_DTTM", "Date", publishValues);
			}
			
			// Only TreatmentDO containers publish TREATMENT_HASH_VAL.
			if (isTreatmentUDFs) {
				// static UDFs are marked S, all others X
				String defaultValue = "S";
				if (!field.isStaticField()) {
					defaultValue = "X";
				} 
				FlowExportUtilities.addValueToPublishValues(defaultValue, 
						"TREATMENT_HASH_VAL", "String", publishValues);
			}
			
			FlowExportUtilities.markObjectEnd(entityName, 
					publishValues, udfInitialPublishState);

			
			// Marked only after markObjectEnd, so a UDF that threw above stays unpublished. The
			// result is true once at least one UDF was published.
			field.setDeepPublished();
			publishStateChanged = true;
			
		} 
		return publishStateChanged;
	}

	/**
	 * Generate a flat object for the standalone objects being exported. It
	 * delegates to the full buildPublishFlatObject, passing true for the flag
	 * markEntityBoundaries.
	 * 
	 * @param object
	 *            Objects to export.
	 * @param exportDOList
	 *            ExportDO List.
	 * @param sid
	 *            SessionID
	 * @param publishValues
	 *            List to add value parameters to for SQL call to publish the
	 *            object.
	 * @param publishedObjectsIndex PublishedObjectsIndexDO index maintained for this publish task
	 * @param publishState publish state of the object
	 * @throws ApplicationException
	 */
	protected void buildPublishFlatObject(Object object,
			List<ExportDO> exportDOList,
			SID sid, List<Object> publishValues,
			Long thisSK, Long containerSK,
			PublishedObjectsIndexDO publishedObjectsIndex,
			int publishState)
	throws ApplicationException {

		// A null object or export list publishes nothing, not even entity boundaries.
		if (object != null && exportDOList != null) {
			buildPublishFlatObject(object, exportDOList, sid, publishValues,
					true, thisSK, containerSK, publishedObjectsIndex, publishState);

		}
	}

	/**
	 * Generate a flat object for the standalone objects and objects contained
	 * in other objects. For every line item of the matching ExportDO the value
	 * is read through the object's getter and a FlowKeyValuePair is added to
	 * publishValues.
	 * 
	 * @param object
	 *            Objects to export.
	 * @param exportDOList
	 *            ExportDO List.
	 * @param sid
	 *            SessionID
	 * @param publishValues
	 *            List to add value parameters to for SQL call to publish the
	 *            object.
	 * @param markEntityBoundaries
	 *            boolean true==>mark ENTITY START and END
	 * @param publishedObjectsIndex PublishedObjectsIndexDO index maintained for this publish task
	 * @param publishState publish state of the object
	 * @throws ApplicationException
	 * @throws CodingException
	 */

	protected void buildPublishFlatObject(Object object,
			List<ExportDO> exportDOList, SID sid,
			List<Object> publishValues,
			boolean markEntityBoundaries, Long thisSK, Long containerSK,
			PublishedObjectsIndexDO publishedObjectsIndex,
			int publishState)
	throws ApplicationException {

		if (object != null && exportDOList != null) {
			
			// A new campaign overrides the caller's publish state with 2, the same "publish" state
			// used for UDFs.
			if (publishedObjectsIndex.isNewCampaign()) { 
				// New campaign, so publish all objects associated with the campaign
				publishState = 2;
			}
			
			// Values of -1 in these columns are published as NULL
			double undefNum = -1.0;
			// A value of -1 in these columns is published as NULL. For example, a Double -1.0 or
			// the string "-1" becomes null, while -2 or a non-numeric value is kept.
			List<String> nullDefaultCols = new ArrayList<String>();
			nullDefaultCols.add("MIN_BUDGET_AMT");
			nullDefaultCols.add("MAX_BUDGET_AMT");
			nullDefaultCols.add("MIN_BUDGET_OFFER_AMT");
			nullDefaultCols.add("MAX_BUDGET_OFFER_AMT");
			nullDefaultCols.add("BUDGET_UNIT_COST_AMT");
			nullDefaultCols.add("BUDGET_UNIT_USAGE_AMT");
			if (markEntityBoundaries) {
				// The entity start must come first; an object of any other class throws a
				// CodingException.
				if (object instanceof LockableDO) {
					FlowExportUtilities.markObjectStart((LockableDO)object, 
							publishValues,  thisSK, 
							containerSK,
							publishState);
				} else if (object instanceof NodeDataDO) {
					FlowExportUtilities.markObjectStart((NodeDataDO)object,
							publishValues,  thisSK, 
							containerSK,
							publishState);
				} else if (object instanceof VersionEntryDO) {
					// placeholder to get the CHANGED_TABLE_NM into the argument list
					String id = "Place holder for CHANGED_TABLE_NM";
					FlowExportUtilities.markObjectStart(object, 
							id, publishValues,  thisSK, 
							 containerSK,
							 publishState);
					// the placeholder value is not published as a column
					FlowKeyValuePair unwantedValue = (FlowKeyValuePair)publishValues.get(publishValues.size() - 3);
					// This relies on markObjectStart leaving the placeholder third from the end of
					// publishValues.
					unwantedValue.setSuppressPublish(true);
				} else {
					String errMess = "Unexpected object class " + object.getClass().getName();
					throw new CodingException(errMess);
				}
				
			}

			
			// When non-key values are not required, only the entity start and end are published.
			if (FlowExportUtilities.publishNonKeyValuesRequired(publishState)) {
			
				Class<? extends Object> pubClass = object.getClass();
				String className = pubClass.getName();

				Iterator<ExportDO> exportIt = exportDOList.iterator();
				while (exportIt.hasNext()) {
					ExportDO exportDO = (ExportDO) exportIt.next();
					String publishClassName = exportDO.getPublishClassName();
					
					List<FlowKeyValuePair> keyedValues = new ArrayList<FlowKeyValuePair>();

					// The export definition must name the exact runtime class; a subclass does not
					// match.
					if (className.equals(publishClassName)) {

						// Read the value for each line item by using the getter
						// named after the exportFieldKey's field

						List<ExportDefinitionLineItemDO> exportLineItems = exportDO
								.getLineItems();
						if (exportLineItems != null) {

							Iterator<ExportDefinitionLineItemDO> expLineItemsIt = exportLineItems
							.iterator();
							while (expLineItemsIt.hasNext()) {
								ExportDefinitionLineItemDO exportDefinitionLineItemDO = (ExportDefinitionLineItemDO) expLineItemsIt
								.next();
								if (exportDefinitionLineItemDO != null) {
									ExportFieldKeyDO keyReference = exportDefinitionLineItemDO
									.getExportFieldKey();

									ExportFieldKeyDO key = null;

									// work on a clone so the line item's key stays unchanged
									try {
										// The key is set up per object below, so it is cloned to
										// leave the line item's key unchanged. A failed clone
										// stops the publish as an ApplicationException.
										key = (ExportFieldKeyDO) keyReference
										.clone();
										PropInfo propInfo = key.getPropInfo();
										if (propInfo != null) {
											String fieldName = propInfo.getName();
											if (fieldName != null
													&& !fieldName.equals("")) {
												// find getter
												Object value = null;
												Class<?> fieldReturnType = null;
												StringBuffer nameBuf = new StringBuffer(
														fieldName);
												// The first letter is capitalized, so field
												// budgetAmt is read through getBudgetAmt.
												nameBuf
												.setCharAt(
														0,
														Character
														.toUpperCase(fieldName
																.charAt(0)));
												nameBuf
												.setCharAt(
														0,
														Character
														.toUpperCase(nameBuf
																.charAt(0)));
												StringBuffer methodNameBuf = new StringBuffer(
												"get");
												methodNameBuf.append(nameBuf);
												String methodName = methodNameBuf
												.toString();
												try {
													Method method = pubClass
													.getMethod(methodName,
															(Class[]) null);
													value = method.invoke(
															object,
															(Object[]) null);
													fieldReturnType = method
													.getReturnType();
												} catch (NoSuchMethodException e) {
													// no getter: for a boolean field try the "is" accessor
													boolean fieldBoolean = false;
													Field field = null;
													try {
														field = pubClass
														.getDeclaredField("_"
																+ fieldName);
													} catch (NoSuchFieldException nsfe) {
														logGetterException(sid,
																nsfe, fieldName,
																"n/a");
														value = null;

													}
													if (field != null) {
														String fieldClassName = field
														.getType().getName();
														if (fieldClassName
																.endsWith("oolean")) {
															fieldBoolean = true;
															nameBuf = new StringBuffer(
																	fieldName);
															nameBuf
															.setCharAt(
																	0,
																	Character
																	.toUpperCase(fieldName
																			.charAt(0)));
															nameBuf
															.setCharAt(
																	0,
																	Character
																	.toUpperCase(nameBuf
																			.charAt(0)));
															// Boolean fields are read through the is accessor,
															// for example isActive for field active.
															methodNameBuf = new StringBuffer(
															"is");
															methodNameBuf
															.append(nameBuf);
															methodName = methodNameBuf
															.toString();
															try {
																Method method = pubClass
																.getMethod(
																		methodName,
																		(Class[]) null);
																value = method
																.invoke(
																		object,
																		(Object[]) null);
																fieldReturnType = method
																.getReturnType();
															} catch (NoSuchMethodException e2) {
																logGetterException(
																		sid,
																		e2,
																		fieldName,
																		methodName);
																value = null;
															} catch (IllegalAccessException ie) {
																logGetterException(
																		sid,
																		ie,
																		fieldName,
																		methodName);
																value = null;
															} catch (InvocationTargetException ie) {
																logGetterException(
																		sid,
																		ie,
																		fieldName,
																		methodName);
																value = null;
															}

														}
													}
													// The original missing-getter exception is logged
													// only for non-boolean fields; boolean fields logged
													// their own failures above.
													if (!fieldBoolean) {
														logGetterException(sid,
																e, fieldName,
																methodName);
														value = null;
													}
												} catch (InvocationTargetException ie) {
													logGetterException(sid, ie,
															fieldName,
															methodName);
													value = null;

												} catch (IllegalAccessException ie) {
													logGetterException(sid, ie,
															fieldName,
															methodName);
													value = null;
												}
												// When no getter could be read, the return type
												// stays null and the value is published as null
												// rather than skipped.
												key
												.setFieldReturnType(fieldReturnType);
												String columnName = exportDefinitionLineItemDO
												.getOutputColumnName();
												// The clone now carries the output column name, so
												// the value is published under the export column,
												// not the property name.
												key.setFieldName(columnName);
												
												// The -1 check runs only for the listed columns; a
												// null value already yields -1.0 in getDoubleNumber
												// and stays null.
												if (columnName != null && nullDefaultCols.contains(columnName)) {
													if (undefNum == this.getDoubleNumber(value)) {
														value = null;
													}
												}

												FlowKeyValuePair kvp = new FlowKeyValuePair(
														key, value);
												// make this a key value
												kvp.setPublishKeyValue(true);
												keyedValues.add(kvp);
												// Every line item value is added as a key value, in
												// line item order.
												publishValues.add(kvp);
											}
										}
									} catch (CloneNotSupportedException cnse) {
										throw new ApplicationException(cnse);
									}
								}
							}

						}
					}

				}

			}
			
			// The end is marked even when no non-key values were added.
			if (markEntityBoundaries) {
				FlowExportUtilities.markObjectEnd(object,  
						publishValues, publishState);
			}
		}
		return;
	}
	/**
	 * A null value gives -1.0, the same as the undefined marker. A value that cannot be parsed
	 * gives -2.0 so it never matches it. For example, Integer -1 is read as "-1" and gives -1.0.
	 */
	private double getDoubleNumber(Object num) {
		if (num == null)
			return  -1.0;
		double retVal = -1.0;
		try
		{
			Double dbl = Double.parseDouble(num.toString());
			retVal = dbl;
		} catch (Exception e) {
			retVal = -2.0;
		}
		return retVal;
	}


	/**
	 * Getter failures are logged at debug level only and never stop the publish. A null exception
	 * logs nothing.
	 */
	protected void logGetterException(SID sid, Exception e, String fieldName,
			String methodName) {
		if (e != null) {
			StringBuffer errMess = new StringBuffer(80);

			errMess.append("Exception of type");
			errMess.append(e.getClass().getName());
			errMess.append(" trying to get field ");
			errMess.append(fieldName);
			errMess.append("using getter ");
			errMess.append(methodName);

			getLog().debug(errMess);
		}

	}
	
	/**
	 * The stored procedure runs by default. A system property of "false" in any case, or a test
	 * publish, turns it off.
	 */
	protected boolean runProc() {
		
		boolean runProc = true;

		String prop = System.getProperty("com.ralnoro.analytics.crm.cm.runPublishStoredProc", "true");

		if ("false".equalsIgnoreCase(prop)) {
			runProc = false;
		} 

		if (isTestPublish()) {
			runProc = false;
		} 
		
		return runProc;
	}
	
	/**
	 * Adds the CONTROL_GROUP_TYPE_CD value for the cell to publishValues.
	 */
	protected void addControlGroupTypeCd(MarketingCellNodeDataDO marketingCell, FlowMethods flow, 
			List<Object> publishValues  )
	throws ApplicationException {
		// a code is always added, blank if no control group type applies
		
		if (marketingCell  != null &&
				publishValues != null) {
			// A code is always written, blank when nothing matches. The checks run in order and
			// the first match wins: old-style control group, new-style control group, then
			// champion or challenger.
			String controlGroupTypeCd = "";
			if (isControlGroupOldStyle(marketingCell)) {
				// old style struct cell in a select
				controlGroupTypeCd = "_ST";
			} else if (isControlGroupNewStyle(marketingCell)) {
				// new style control group or pretest
				controlGroupTypeCd = "_AU";
			} else  {
				// champion or challenger cell in an outbound or inbound flow
				if (flow != null && flow.isOutbound()) {
					if (isChampionCell(marketingCell, flow)) {
						controlGroupTypeCd = "_CP";
					} else if (isChallengerChallengerCell(flow, marketingCell, false)){
						controlGroupTypeCd = "_CL";
					} 
				} else if (flow != null && flow.isInbound()) {
					if (isIBChampionCell(marketingCell, flow)) {
						controlGroupTypeCd = "_CP";
					} else if (isIBChallengerChallengerCell(flow, marketingCell, false)){
						controlGroupTypeCd = "_CL";
					} 
						
				} 
			}
			FlowExportUtilities.addValueToPublishValues(controlGroupTypeCd,
					"CONTROL_GROUP_TYPE_CD", "String", publishValues); 

		}   
	}
	
	/**
	 * flow must not be null when the list holds a communication or reply. Items of other classes
	 * are skipped.
	 */
	protected void updatePackagePublishStatusOnCellChange(List<?> commList, FlowMethods flow) 
	throws ApplicationException{
//		If a communication or reply has an input cell with a publish status
//		other than 'do not publish', also set its audiences to be published.

		if (commList != null) {
			Iterator<?> it = commList.iterator();
			while (it.hasNext()) {
				Object obj = it.next();
				boolean isReply = false;
				boolean isComm = false;
				
				if (obj instanceof CommunicationDO) {
					isComm = true;
				} else if(obj instanceof ReplyNodeDataDO){
					isReply = true;
				}
				if (!isReply && !isComm) {
					continue;
				}
				List<MarketingCellNodeDataDO> inputCells = new ArrayList<MarketingCellNodeDataDO>();
				NodeDataDO nodeDO = (NodeDataDO) obj;
				if (isComm) {
					inputCells = flow.getInputCells(nodeDO);	
				} else if (isReply){
					//It's a non-dummy reply
					if (!isADummyStandardReply(nodeDO)) { 
						List<?> inputNodes = flow.getUpstreamCellNodeDOs(nodeDO.getNodeId());
						inputCells = getMarketingCellNodes(flow, inputNodes);
					}
				} 
				
				
			

				// If any input cell has a publish state other than 'do not publish'
				// (it is new, changed or deleted), set the audiences to publish
				boolean setNew = false;
				
				if (inputCells != null ) {
					Iterator<MarketingCellNodeDataDO> cellIt = inputCells.iterator();
					while (cellIt.hasNext()) {
						MarketingCellNodeDataDO cell = cellIt.next();
						if (cell != null) {
							int publishState = ((BaseDO)cell).getDeepPublishState();
							// Any state other than 0 (new, changed or deleted) is enough, so the
							// scan stops at the first such cell.
							if (publishState != 0 ) {
								setNew = true;
								break;
							} 
						} 
					}
				} 
				if (setNew) {
					List<AudienceDO> audienceList = null;
					if (isReply) {
						audienceList = ((ReplyNodeDataDO)obj).getAudienceList();
					} else if (isComm) {
						audienceList = ((CommunicationDO)obj).getAudienceList();
					}
					if (audienceList != null) {
						Iterator<?> audIt = audienceList.iterator();
						while (audIt.hasNext()) {
							Object audienceObj = audIt.next();
							// Entries that are not AudienceDO are left as they are.
							if (audienceObj  instanceof AudienceDO) {
								PublishDOHelper.<AudienceDO>setPublishState((AudienceDO)audienceObj, 
										2);
							}
						}
					}
	
				} 
	
			}
		}
		return;
	}

}
