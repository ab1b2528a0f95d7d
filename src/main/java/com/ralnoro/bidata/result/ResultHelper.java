package com.ralnoro.bidata.result;

import com.ralnoro.bidata.util.EqualsUtil;

/**
 * A static helper class.  
 */
public class ResultHelper 
{
	/**
	 * Only static methods; the private constructor prevents instances.
	 */
	private ResultHelper()
	{
	}

	/**
	 * Method to  see if the data type is a a numeric type.
	 * Assumes a data type is numeric by default
	 * @param dataType - columnInfo item
	 * @return boolean - true if numeric
	 */
	public static boolean isNumeric(String dataType)
	{
		// Anything other than exactly "character" counts as numeric, including null, unknown types
		// and other letter cases, because equals is case-sensitive.
		boolean result = true;
		if ((dataType != null) && dataType.equals("character"))
		{
			result = false;
		}
		return result;
	}
	

	/**
	 * Method to see if a column with the given name identifier is in the result.
	 * @param result The InternalResultInterface to check 
	 * @param identifier 
	 * @return boolean, true if a column exists.
	 */
	public static boolean resultContainsThisIdentifier(InternalResultInterface result, String identifier)
	{
		if (result != null)
		{
			int columnCount = result.getColumnCount();
			for (int columnIndex = 0; columnIndex < columnCount; columnIndex++)
			{
				ColumnInfoInterface columnInfo = result.getColumnInfo(columnIndex);
				if (columnInfo != null)
				{
					if (EqualsUtil.areEquals(columnInfo.getName(), identifier))
					{
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Method to test whether the InternalResultInterface contains a column with an indicated identifier. If so, return the column index.
	 * @param result The InternalResult as input
	 * @param identifier
	 * @return int, the column index, or -1 if the column doesn't exist or invalid InternalResult passed in
	 */
	public static int columnIndexWhereResultContainsThisIdentifier(InternalResultInterface result, String identifier)
	{
		// Returns the lowest matching index, so duplicate names resolve to the first. Gives -1 for
		// a null result or no match. Column infos that are null are skipped.
		int answer = -1;
		if (result != null)
		{
			int columnCount = result.getColumnCount();
			for (int columnIndex = 0; columnIndex < columnCount; columnIndex++)
			{
				ColumnInfoInterface columnInfo = result.getColumnInfo(columnIndex);
				if (columnInfo != null)
				{
					if (EqualsUtil.areEquals(columnInfo.getName(), identifier))
					{
						return columnIndex;
					}
				}
			}
		}
		return answer;
	}
	
	/**
	 * Return the ResultInterface object as formatted text.
	 * @param result The ResultInterface object to be formatted as text
	 * @return String the string version of the ResultInterface object
	 */
	public static String toString(ResultInterface result)
	{
		// The output has a line of names, with hidden columns in parentheses and ":level" added
		// when the level name differs, then a line of labels, then up to 1000 rows written as
		// "index:values metadata". For a hidden column "a" with level "b", the first line shows
		// "(a:b)".
		StringBuilder stringBuilder = new StringBuilder();
		if (result != null)
		{
			int columnCount = result.getVisibleColumnCount();
			for (int columnIndex = 0; columnIndex < columnCount; columnIndex++)
			{
				ColumnInfoInterface columnInfo = result.getVisibleColumnInfo(columnIndex);
				if (columnInfo != null)
				{
					if (!columnInfo.isVisible())
					{
						stringBuilder.append("(");
					}
					//add column identifier
					String name = columnInfo.getName();					
					stringBuilder.append(name);
					//if the column has levelname, add that as well.
					if (columnInfo.getLevelName() != null && !(EqualsUtil.areEquals(name, columnInfo.getLevelName())))
					{
						stringBuilder.append(":");
						stringBuilder.append(columnInfo.getLevelName());
					}
					if (!columnInfo.isVisible())
					{
						stringBuilder.append(")");
					}
				}
				if ((columnIndex + 1) < columnCount)
				{
					stringBuilder.append(",");
				}
			}
			stringBuilder.append("\n");
		
			for (int columnIndex = 0; columnIndex < columnCount; columnIndex++)
			{
				ColumnInfoInterface columnInfo = result.getVisibleColumnInfo(columnIndex);
				if (columnInfo != null)
				{
					String label = columnInfo.getLabel();
					//if there is no label, then use identifier, 
					if (label == null)
					{
						// Falls back to the name. toStringHiddenAndVisible has no fallback and
						// prints "null" instead.
						label = columnInfo.getName();
					}
					stringBuilder.append(label);
				}
				if ((columnIndex + 1) < columnCount)
				{
					stringBuilder.append(",");
				}
			}
			stringBuilder.append("\n");
			//only iterate over at most the first 1000 rows
			long rowCount = result.getTotalRowCount();
			// The 1000-row cap also keeps the long row count within the int loop index.
			if (rowCount > 1000)
			{
				rowCount = 1000;
			}
			for (int rowIndex = 0; rowIndex <  rowCount; rowIndex++)
			{
				stringBuilder.append(rowIndex);
				stringBuilder.append(":");
				for (int columnIndex = 0; columnIndex < columnCount; columnIndex++)
				{
					result.getVisibleColumnInfo(columnIndex);
						
					Object object = result.getObjectAt(rowIndex, columnIndex);
					if (object != null)
					{
						stringBuilder.append(object.toString());
					}
					else
					{
				        String outputValue = "null";
						stringBuilder.append(outputValue);						
					}				
					if ((columnIndex + 1) < columnCount)
					{
						stringBuilder.append(",");
					}
				}
				// The space is written even when there is no row metadata, so such rows end in a
				// trailing space.
				stringBuilder.append(" ");
				//print out row metadata information
				RowMetadata rowMetadata = result.getRowMetadata(rowIndex);
				if (rowMetadata != null)
				{
					stringBuilder.append(rowMetadata.toString());
				}
				stringBuilder.append("\n");
			}	
		}
		else
		{
			stringBuilder.append("null result interface");
		}
		return stringBuilder.toString();		
	}
	
	
	/**
	 * Return the InternalResultInterface object as formatted text.  Will include the hidden and visible column information
	 * @param result the InternalResultInterface object to be formatted as text
	 * @return String the string version of the InternalResultInterface object
	 */
	public static String toStringHiddenAndVisible(InternalResultInterface result)
	{
		StringBuilder stringBuilder = new StringBuilder();
		if (result != null)
		{
			// Uses every column and getCellAt, so indexes here count hidden columns, unlike the
			// visible indexes in toString.
			int columnCount = result.getColumnCount();
			for (int columnIndex = 0; columnIndex < columnCount; columnIndex++)
			{
				ColumnInfoInterface columnInfo = result.getColumnInfo(columnIndex);
				if (columnInfo != null)
				{
					if (!columnInfo.isVisible())
					{
						stringBuilder.append("(");
					}
					//add column identifier
					String name = columnInfo.getName();
					stringBuilder.append(name);
					//if the column has levelname, add that as well.
					if (columnInfo.getLevelName() != null && !(EqualsUtil.areEquals(name, columnInfo.getLevelName())))
					{
						stringBuilder.append(":");
						stringBuilder.append(columnInfo.getLevelName());
					}
					if (!columnInfo.isVisible())
					{
						stringBuilder.append(")");
					}
				}
				if ((columnIndex + 1) < columnCount)
				{
					stringBuilder.append(",");
				}
			}
			stringBuilder.append("\n");
		
			for (int columnIndex = 0; columnIndex < columnCount; columnIndex++)
			{
				ColumnInfoInterface columnInfo = result.getColumnInfo(columnIndex);
				if (columnInfo != null)
				{
					String label = columnInfo.getLabel();
					stringBuilder.append(label);
				}
				if ((columnIndex + 1) < columnCount)
				{
					stringBuilder.append(",");
				}
			}
			stringBuilder.append("\n");
			
			//only iterate over at most the first 1000 rows
			long rowCount = result.getTotalRowCount();
			if (rowCount > 1000)
			{
				rowCount = 1000;
			}
			for (int rowIndex = 0; rowIndex <  rowCount; rowIndex++)
			{
				stringBuilder.append(rowIndex);
				stringBuilder.append(":");
				for (int columnIndex = 0; columnIndex < columnCount; columnIndex++)
				{
					result.getColumnInfo(columnIndex);
						
					Object object = result.getCellAt(rowIndex, columnIndex);
					if (object != null)
					{
						stringBuilder.append(object.toString());
					}
					else
					{
				        String outputValue = "null";
						stringBuilder.append(outputValue);						
					}				
					if ((columnIndex + 1) < columnCount)
					{
						stringBuilder.append(",");
					}
				}
				stringBuilder.append(" ");
				//print out row metadata information
				RowMetadata rowMetadata = result.getRowMetadata(rowIndex);
				if (rowMetadata != null)
				{
					stringBuilder.append(rowMetadata.toString());
				}
				stringBuilder.append("\n");
			}	
		}
		else
		{
			stringBuilder.append("null result interface");
		}
		return stringBuilder.toString();		
	}
}
