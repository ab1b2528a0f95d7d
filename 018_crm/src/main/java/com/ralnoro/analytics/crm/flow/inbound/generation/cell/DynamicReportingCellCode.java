/*
 * Emits a fixed block of script that, when there are treatments, walks each treatment row, gathers
 * its dynamic custom UDF values and packs them into three pipe-delimited strings that are added to
 * per-type arrays. createCode stores the caller's builder in a field, and code() appends one line
 * to it per call. So code() works only after that assignment. The returned variables name the
 * three arrays the script fills.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

import java.util.Arrays;
import java.util.List;

/**
 * Generate code to populate the dynamic reporting variables.
 */
public class DynamicReportingCellCode implements CodeGenerator {

	/**
	 * Replaced at the start of every createCode call and read by code(). It keeps pointing at the
	 * last builder used.
	 */
	private StringBuilder builder = null;

	@Override
	public List<ProcessVariable> createCode(StringBuilder builder) {
		this.builder = builder;

		// The whole block sits under this guard. When _TOTAL_TREATMENTS is not above zero, the
		// arrays are neither reset nor filled.
		code("IF _TOTAL_TREATMENTS GT 0 THEN DO;");

		code("Int DTI; Int DTId; Table DTCD;");
		code("String DTName; String DTColumn; String DTString; Float DTNumber; DateTime DTDate; Boolean DTBoolean; String DTLink; String DTType; String DTListId; Table DTListValues; String DTListString;");
		code("String DTSH; String DTNH; String DTDH;");
		// The arrays are emptied before the loop, so a run leaves one entry per treatment row, in
		// row order. Entry i of each array belongs to the i-th treatment.
		code("_REPLY_TREAT_CHAR_UDF_ARRAY = {}; _REPLY_TREAT_NUMERIC_UDF_ARRAY = {}; _REPLY_TREAT_DATE_UDF_ARRAY = {};");
		// The loop reads the current row and advances at its end, so the DO count bounds the
		// iterations rather than TableRowNext's result.
		code("TableRowFirst(_TREATMENTS);");
		code("DO DTI = 1 TO _TOTAL_TREATMENTS;");
		code("DTId = TableRowColumnGet(_TREATMENTS, 'TREATMENT_ID');");
		// Only UDF rows linked to this treatment's id with DYNAMIC_FLAG true are walked.
		code("DTCD = TableSelect(_TREATMENTS_CUSTOM_UDFS, '*', '_TREATMENTS_CUSTOM_UDFS.XREF_TREATMENT_ID EQ DTId AND _TREATMENTS_CUSTOM_UDFS.DYNAMIC_FLAG EQ true');");
		// The accumulators are reset for each treatment. A treatment with no usable values still
		// adds empty strings, which keeps the three arrays aligned.
		code("DTSH = ''; DTNH = ''; DTDH = '';");
		code("DO WHILE (TableRowNext(DTCD));");
		code("DTName = TableRowColumnGet(DTCD, 'NAME');");
		code("DTColumn = TableRowColumnGet(DTCD, 'COLUMN_NAME');");
		code("DTString = TableRowColumnGet(DTCD, 'STRING_VALUE');");
		code("DTNumber = TableRowColumnGet(DTCD, 'NUM_VALUE');");
		code("DTDate = TableRowColumnGet(DTCD, 'DATE_VALUE');");
		code("DTBoolean = TableRowColumnGet(DTCD, 'BOOLEAN_VALUE');");
		code("DTLink = TableRowColumnGet(DTCD, 'LINK_VALUE');");
		code("DTType = TableRowColumnGet(DTCD, 'TYPE');");
		code("DTListId = TableRowColumnGet(DTCD, 'XREF_LIST_ID');");

		// Each type branch skips a missing value and puts '|' only before a second or later entry.
		// It then appends name=value=column and uses CONTINUE to skip the later type checks. For
		// example, Color/Red/COL1 then Size/L/COL2 give "Color=Red=COL1|Size=L=COL2".
		code("IF DTType EQ 'S' THEN DO;");
		code("IF MISSING(DTString) THEN CONTINUE;");
		code("IF LENGTHN(DTSH) GT 0 THEN DTSH = CAT(DTSH, '|');");
		code("DTSH = CAT(DTSH, DTName, '=', DTString, '=', DTColumn);");
		code("CONTINUE;");
		code("END;");

		code("IF DTType EQ 'N' THEN DO;");
		code("IF MISSING(DTNumber) THEN CONTINUE;");
		code("IF LENGTHN(DTNH) GT 0 THEN DTNH = CAT(DTNH, '|');");
		code("DTNH = CAT(DTNH, DTName, '=', TOSTRING(DTNumber), '=', DTColumn);");
		code("CONTINUE;");
		code("END;");

		code("IF DTType EQ 'D' THEN DO;");
		code("IF MISSING(DTDate) THEN CONTINUE;");
		code("IF LENGTHN(DTDH) GT 0 THEN DTDH = CAT(DTDH, '|');");
		code("DTDH = CAT(DTDH, DTName, '=', TOSTRING(DTDate), '=', DTColumn);");
		code("CONTINUE;");
		code("END;");

		// Boolean values are converted with INT and TOSTRING and go into the numeric accumulator
		// DTNH, alongside 'N' values.
		code("IF DTType EQ 'B' THEN DO;");
		code("IF MISSING(DTBoolean) THEN CONTINUE;");
		code("IF LENGTHN(DTNH) GT 0 THEN DTNH = CAT(DTNH, '|');");
		code("DTNH = CAT(DTNH, DTName, '=', TOSTRING(INT(DTBoolean)), '=', DTColumn);");
		code("CONTINUE;");
		code("END;");

		// For a link, the link itself serves as the display text when none is stored. It is
		// wrapped in anchor markup in the string accumulator.
		code("IF DTType EQ 'U' THEN DO;");
		code("IF MISSING(DTLink) THEN CONTINUE;");
		code("IF LENGTHN(DTSH) GT 0 THEN DTSH = CAT(DTSH, '|');");
		code("IF MISSING(DTString) THEN DTString = DTLink;");
		code("DTSH = CAT(DTSH, DTName, '=', \"<a href='\", DTLink, \"'>\", DTString, '</a>', '=', DTColumn);");
		code("CONTINUE;");
		code("END;");

		// The list's LIST_VALUE entries are joined with commas, so values A and B become "A,B".
		// The joined text then goes into the string accumulator like a string value.
		code("IF DTType EQ 'A' THEN DO;");
		code("IF MISSING(DTListId) THEN CONTINUE;");
		code("DTListValues = TableSelect(_TREATMENTS_CUSTOM_UDF_LISTS, 'LIST_VALUE', '_TREATMENTS_CUSTOM_UDF_LISTS.LIST_ID EQ DTListId');");
		code("DTListString = '';");
		code("DO WHILE (TableRowNext(DTListValues));");
		code("IF LENGTHN(DTListString) GT 0 THEN DTListString = CAT(DTListString, ',');");
		code("DTListString = CAT(DTListString, TOSTRING(TableRowColumnGet(DTListValues, 'LIST_VALUE')));");
		code("END;");
		code("IF MISSING(DTListString) THEN CONTINUE;");
		code("IF LENGTHN(DTSH) GT 0 THEN DTSH = CAT(DTSH, '|');");
		code("DTSH = CAT(DTSH, DTName, '=', DTListString, '=', DTColumn);");
		code("CONTINUE;");
		code("END;");

		code("END;");

		// Once all UDF rows for the treatment are handled, each accumulator is appended to its
		// array before the cursor moves to the next treatment.
		code("ArrayAdd(_REPLY_TREAT_CHAR_UDF_ARRAY, DTSH); ArrayAdd(_REPLY_TREAT_NUMERIC_UDF_ARRAY, DTNH); ArrayAdd(_REPLY_TREAT_DATE_UDF_ARRAY, DTDH);");
		code("TableRowNext(_TREATMENTS);");
		code("END;");

		code("PRINT('TRACE', 'Dynamic Reporting Values are as follows');");
		code("PRINT('TRACE', TOSTRING(_REPLY_TREAT_CHAR_UDF_ARRAY));");
		code("PRINT('TRACE', TOSTRING(_REPLY_TREAT_NUMERIC_UDF_ARRAY));");
		code("PRINT('TRACE', TOSTRING(_REPLY_TREAT_DATE_UDF_ARRAY));");

		code("END;");

		// These names must match the array names written in the script above.
		ProcessVariable charUDFArray = new ProcessVariable("_REPLY_TREAT_CHAR_UDF_ARRAY",
				"Treatment Char UDF list (array)", 6);
		ProcessVariable numericUDFArray = new ProcessVariable("_REPLY_TREAT_NUMERIC_UDF_ARRAY",
				"Treatment Numeric UDF list (array)", 6);
		ProcessVariable dateUDFArray = new ProcessVariable("_REPLY_TREAT_DATE_UDF_ARRAY",
				"Treatment Date UDF list (array)", 6);

		return Arrays.asList(charUDFArray, numericUDFArray, dateUDFArray);
	}

	/**
	 * Needs the builder set by createCode. With the initial null, the append would throw
	 * NullPointerException.
	 */
	private void code(String c) {
		builder.append(c).append("\n");
	}
}
