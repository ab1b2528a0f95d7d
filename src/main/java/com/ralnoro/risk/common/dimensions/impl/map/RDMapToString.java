/*
 * Renders nested maps, collections, arrays and scalar values as indented, XML-like text for
 * debugging. The public writeToStringBuffer(String, Object, String, StringWriter) dispatches on
 * runtime type to the Map, Collection, Object[] or scalar writer. Each container writer recurses
 * back into that dispatcher for its children, adding incrementS to the indent at each level. The
 * Logger overload writes through LogWriter, which sends buffered text to the logger at debug level
 * in chunks. The StringBuffer overload renders into a temporary StringWriter first. A
 * StackOverflowError is rethrown as a RuntimeException, runtime exceptions propagate, and other
 * throwables append a failure note to the output.
 */
package com.ralnoro.risk.common.dimensions.impl.map;

import java.io.StringWriter;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class RDMapToString {

	
	
	/**
	 * Added to the indent at each nesting level, so a child is prefixed with three more spaces
	 * than its parent.
	 */
	protected static final String incrementS = "   ";
	/**
	 * write the Collection to the StringBuffer.
	 * 
	 * @param indent
	 * @param data
	 * @param tagname
	 * @param sb
	 */
	protected static void writeToStringBuffer(String indent, Collection<Object> data, String tagname,
			StringWriter sb) {
		
		try {
			// Starts with an empty array so that a null collection takes the same empty-element
			// path as an empty one.
			Object[] contents = new Object[0];
			if(data != null){
				contents = new Object[data.size()];
				contents = data.toArray(contents);
			}
			
			// An empty or null collection writes an empty open/close pair only when a non-blank
			// tag was given; otherwise nothing is written.
			if (contents == null || contents.length == 0) {
				if(tagname != null && tagname.trim().length() != 0){
					sb.append(indent + "<" + tagname + "></" + tagname + ">");
				}
				return;
			}
			
			tagname = ( tagname != null && tagname.trim().length() != 0 ) ? tagname : "";
			// Appends the collection's simple class name. For example, tag "drivers" on an
			// ArrayList gives "drivers  ArrayList", and a blank tag gives just "ArrayList".
			tagname += (tagname.length() > 0 ? "  " : "") + data.getClass().getSimpleName() + "";
			sb.append(indent + "<" + tagname + ">");
			
			for (int i = 0; i < contents.length; i++) {
				// Each element goes back through the Object dispatcher with " Element" appended to
				// the tag, so the tags of nested containers grow at each level.
				writeToStringBuffer(indent + incrementS, contents[i], tagname + " Element", sb);
			}
			sb.append(indent + "</" + tagname + ">");
		} catch (StackOverflowError t) {
			// Wrapping the overflow lets it pass through every enclosing overload as a
			// RuntimeException, for example on a self-referencing collection. Only checked
			// exceptions and errors get the inline failure note.
			throw new RuntimeException(t);
		} catch (RuntimeException r) {
			throw r;
		} catch (Throwable t) {
			sb.append("\n\nTHE WRITE FAILED DUE TO AN EXCEPTION - STOPPING WRITE TO BUFFER DEBUG \n");
			sb.append(t.getMessage());
			t.printStackTrace();
		}

	}

	/**
	 * write the Object array to the StringBuffer.
	 * 
	 * @param indent
	 * @param data
	 * @param tagname
	 * @param sb
	 */
	protected static void writeToStringBuffer(String indent, Object[] data, String tagname,
			StringWriter sb) {
		try {
			// Empty handling is the same as in the collection overload. A blank tag becomes ""
			// before " Array " is appended.
			if (data == null || data.length == 0) {
				if(tagname != null && tagname.trim().length() != 0){
					sb.append(indent + "<" + tagname + "></" + tagname + ">");
				}
				return;
			}
			tagname = ( tagname != null && tagname.trim().length() != 0 ) ? tagname : "";
			tagname += "     Array ";
			sb.append(indent + "<" + tagname + ">");
			for (int i = 0; i < data.length; i++) {
				// Children get the tag plus "Element" with no separator. For example, tag "x"
				// yields child tags "x     Array Element".
				writeToStringBuffer(indent + incrementS, data[i], tagname + "Element", sb);
			}
			sb.append(indent + "</" + tagname + ">");
		} catch (StackOverflowError t) {
			throw new RuntimeException(t);
		} catch (RuntimeException r) {
			throw r;
		} catch (Throwable t) {
			sb.append("\n\nTHE WRITE FAILED DUE TO AN EXCEPTION - STOPPING WRITE TO BUFFER DEBUG \n");
			sb.append(t.getMessage());
			t.printStackTrace();
		}
	}



	/**
	 * write a primitive object to the buffer.
	 * 
	 * @param indent
	 * @param o
	 * @param tag
	 * @param sb
	 */
	protected static void writeToStringBuffer_Other(String indent, Object o, String tag,
			StringWriter sb) {
		
		Class classtype = o != null ? o.getClass() : null;
		try {
			if (o == null){
				return;
			}
			String value = String.valueOf(o);
			value = value.trim();
			
			
			// A null tag takes the value's class name. Otherwise a type attribute is appended: one
			// space before it for String, Number, Boolean and Date, and two spaces for other
			// types. Example: "name type=String".
			if(tag == null){
				tag = o.getClass().getSimpleName();
			}else if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Date){ 
				tag += " type=" + o.getClass().getSimpleName();
			}else{
				tag += "  type=" + o.getClass().getSimpleName();
			}

			sb.append(indent + "<" + tag + ">");
			
			// A trimmed value longer than 80 characters is written after an extra indent step, and
			// the closing tag gets its own indent instead of padding.
			if(value.length() > 80){
				sb.append(indent + incrementS + value);
				//end closure
				sb.append(indent + "</" + tag + ">");
			}else{
			
				// Pads so that short tags line up. fillspace is 20 minus (tag length + 1). For
				// example, "name type=String" (16 chars) gives 20 - 17 = 3 spaces, and a tag of 19
				// or more chars gets none.
				int tagLen = tag.length() + 1;
				String tab_out = "                                                   ";
				int fillspace = 20 - tagLen;
				
				if(fillspace > 0){
					tab_out = tab_out.substring(0,fillspace);
				}else{
					tab_out = "";
				}
				String value_reset = value;
				// Values shorter than 25 characters are right-padded to 25. For example, "abc"
				// gets 22 trailing spaces before the closing tag.
				if(value.length() < 25){
					String spaces = "                                                           ";
					int padCount = 25-value.length();
					value += spaces.substring(0, padCount);
				}
				
				// add the padded value and the closing tag
				sb.append(tab_out + value + "</" + tag + ">");
			}
		} catch (StackOverflowError t) {
			throw new RuntimeException(t);
		} catch (RuntimeException r) {
			throw r;
		} catch (Throwable t) {
			sb.append("\n\nTHE WRITE FAILED DUE TO AN EXCEPTION - STOPPING WRITE TO BUFFER DEBUG \n");
			sb.append(t.getMessage());
			t.printStackTrace();
		}

	}

	/**
	 * provides a log writer that flushes continuously to the input logger.
	 * 
	 */
	public static class LogWriter extends StringWriter {
		Logger _log;

		public LogWriter(Logger log) {
			_log = log;
		}

		/**
		 * Each append and write(String) override checks the buffer first and then delegates to
		 * StringWriter, so a large render is logged piecewise instead of being held whole.
		 */
		public StringWriter append(char c) {
			checkAndWrite();
			super.append(c);
			return this;
		}

		public StringWriter append(CharSequence csq, int start, int end) {

			checkAndWrite();
			super.append(csq, start, end);
			return this;
		}

		public StringWriter append(CharSequence csq) {
			checkAndWrite();
			super.append(csq);
			return this;

		}

		public void write(String str) {
			checkAndWrite();
			super.write(str);
		}

		/**
		 * Runs before new text is added. Once the buffer passes 5000 characters, everything
		 * accumulated so far is logged at debug level and the buffer is cleared.
		 */
		protected void checkAndWrite() {

			StringBuffer sb = getBuffer();
			if (sb.length() > 5000) {
				_log.debug(sb.toString());
				sb.setLength(0);
			}
		}

		/**
		 * Logs whatever remains and empties the buffer even when logging fails. An Exception from
		 * the logger is reported on standard error instead.
		 */
		public void flush() {
			try {
				_log.debug(getBuffer().toString());

			} catch (Exception t) {
				try {
					System.err.println("failed to write to log exception stopped write: " + t.getMessage());
				} catch (Throwable t1) {
				}
			}
			getBuffer().setLength(0);
		}

	}

	/**
	 * Renders into a fresh StringWriter and appends to sb only if rendering returns normally. Any
	 * throwable is logged at error level instead, leaving sb unchanged.
	 */
	protected static void writeToStringBuffer(String indent, Object o, String tag, StringBuffer sb) {
		

		try{
			StringWriter sw = new StringWriter();
			
			writeToStringBuffer(indent, o, tag, sw);
			
			sb.append(sw.toString());
			
		}catch(Throwable t){
			try {
				Logger.getLogger(RDMapToString.class).error("Debuging info cannot be written.",t);
			} catch (Throwable w) {
			}
		}
	}
		
	/**
	 * write the Object to the Buffer.
	 * 
	 * @param indent
	 * @param o
	 * @param tag
	 * @param sb
	 */
	public static void writeToStringBuffer(String indent, Object o, String tag, StringWriter sb) {
		Class classtype = null;

		try {
			// A null value writes a self-closing tag one indent step deeper, and only when the tag
			// is non-blank.
			if (o == null) {
				if(tag != null && tag.trim().length() > 0){
					sb.append(indent + incrementS + "<" + tag +"/>");
				}
				return;
			}

			try {	
				classtype = o.getClass();
			
				
				// Check order matters: Map first, then List and other Collections (both go to the
				// Collection overload), then arrays. Anything else is written as a scalar.
				if(Map.class.isAssignableFrom(classtype)){
					writeToStringBuffer(indent, (Map)o, tag, sb);
				}else if(List.class.isAssignableFrom(classtype)){
					writeToStringBuffer(indent, (Collection)o, tag, sb);
				}else if(Collection.class.isAssignableFrom(classtype)){
					writeToStringBuffer(indent, (Collection)o, tag, sb);
				}else if (classtype.isArray()){
					// Copies elements one by one via reflection, so primitive arrays such as int[]
					// are boxed and can use the Object[] overload.
					Object[] elements = new Object[Array.getLength(o)];
					for (int i = 0; i < elements.length; i++) {
						elements[i] = Array.get(o, i);
					}
					writeToStringBuffer(indent, elements, tag, sb);
				}else{ 
					writeToStringBuffer_Other(indent, o, tag, sb);
				}
				
			}catch (StackOverflowError sof){ 
				throw new RuntimeException(sof);
			}catch (RuntimeException r) {
				throw r;
			}catch (Exception e) { //debug refine exceptions if issues occur.
				// Any checked exception from a child is rendered as an inline element holding the
				// class name and the exception text, rather than stopping the whole write.
				e.printStackTrace();
				sb.append(indent + incrementS +
						"<" + tag + "  class=\"" + o.getClass().getSimpleName() + "\" >");
				sb.append(indent + incrementS+ incrementS +
						"Failed Translate:" + String.valueOf(e));
				sb.append(indent + incrementS +
						"</" + tag + ">");
			}
		} catch (StackOverflowError sof){ 
			throw new RuntimeException(sof);
		}catch (RuntimeException r) {
			throw r;
		} catch (Throwable t) {
			sb.append("\n\nTHE WRITE FAILED DUE TO AN EXCEPTION - STOPPING WRITE TO BUFFER DEBUG \n");
			sb.append(t.getMessage());
			t.printStackTrace();
		}

	}

	/**
	 * write the Map to the StringBuffer.
	 * 
	 * @param indent
	 * @param map
	 * @param tag
	 * @param sb
	 */
	protected static void writeToStringBuffer(String indent, Map map,
			String tag, StringWriter sb) {
		try {
			// A blank tag falls back to the map's simple class name. If the map is null, it falls
			// back to "    Map".
			if (tag == null || tag.trim().length() == 0) {
				tag = (map == null ? "" : map.getClass().getSimpleName());
			}
			if (tag == null || tag.trim().length() == 0) {
				tag = "    Map";
			}
			String name = tag;
			// The caller's tag becomes the name attribute, and the element itself is always "
			// Map". Example: tag "drivers" on an empty map gives <   Map name="drivers" />.
			tag = "   Map";
			String openTag = "<"+tag+" name=\"" + name + "\" ";
			if (map == null || map.size() == 0) {
				sb.append(indent+ openTag + "/>");
				return;
			}
			sb.append(indent + openTag + ">");

			// Makes three passes over the keys. The first writes any key whose text equals "name"
			// ignoring case, the second writes simple values, and the third writes nested ones.
			// Name and scalar fields therefore precede child containers.
			Iterator keysiterator = map.keySet().iterator();
			Object key = null;
			while (keysiterator.hasNext()) {
				key = keysiterator.next();
				
				String str_key = "";

				try {
					// String.valueOf turns a null key into "null". The class-name fallback applies
					// only when the key's toString throws.
					str_key = String.valueOf(key);
				} catch (Exception w) {
					str_key = key.getClass().getSimpleName();
				}

				if (str_key.equalsIgnoreCase("name")) {
					Object value = map.get(key);

					if(value != null)
						writeToStringBuffer(indent + incrementS, value, str_key,
								sb);
				}
			}

			// write the key value pairs.
			keysiterator = map.keySet().iterator();
			while (keysiterator.hasNext()) {
				key = keysiterator.next();

				String str_key = "";

				try {
					str_key = String.valueOf(key);
				} catch (Exception w) {
					str_key = key.getClass().getSimpleName();
				}

				if (str_key.equalsIgnoreCase("name")) {
					continue;
				}

				Object value = map.get(key);

				// Null values are skipped in both of the later passes, so they do not appear in
				// the output.
				if(value == null) {
					value="The value for the key "+key+" is null.";
					continue;
				}
				
				// this pass writes only simple values; nested ones follow below.
				if (!value.getClass().isPrimitive() && 
						  !(value instanceof String) && !(value instanceof StringBuffer) 
						 && !(value instanceof Number) && !(value instanceof Date)) {
					// Boolean values are not in the simple list, so they are skipped here and
					// written in the third pass together with nested values.
					continue;
				}

				// set the value...
				writeToStringBuffer(indent + incrementS, value, str_key,
						sb);
			}
			keysiterator = map.keySet().iterator();
			while (keysiterator.hasNext()) {
				key = keysiterator.next();

				String str_key = "";

				try {
					str_key = String.valueOf(key);
				} catch (Exception w) {
					str_key = key.getClass().getSimpleName();
				}

				if (str_key.equalsIgnoreCase("name")) {
					continue;
				}

				Object value = map.get(key);


				if(value == null ) {
					continue;
				}
				
				// simple values were written in the previous pass.
				if (value.getClass().isPrimitive() || 
						  (value instanceof String) || 
						  (value instanceof StringBuffer) ||
						 (value instanceof Number) || (value instanceof Date)) {
					continue;
				}

				// set the value...
				writeToStringBuffer(indent + incrementS, value, str_key,
						sb);
			}
			// Closes with the fixed "   Map" element name, matching the opening element rather
			// than the caller's tag.
			sb.append(indent + "</" + tag + ">");
		} catch (StackOverflowError sof){ 
			throw new RuntimeException(sof);
		}catch (RuntimeException r) {
			throw r;
		} catch (Throwable t) {
			sb.append("\n\nTHE WRITE FAILED DUE TO AN EXCEPTION - STOPPING WRITE TO BUFFER DEBUG \n");
			sb.append(t.getMessage());
			t.printStackTrace();
		}
	}
	
	/**
	 * write the Object to the logger at debug level.
	 * 
	 * @param indent
	 * @param o
	 * @param tag
	 * @param logger
	 */
	public static void writeToStringBuffer(String indent, Object o,
			String tag, Logger logger) {
		
		// The finally block flushes the writer, so the remaining text is logged even when
		// rendering fails. Failures are logged at error level rather than thrown to the caller.
		try{
		
			 LogWriter lw = new LogWriter(logger);
			 
			 try{
				writeToStringBuffer(indent, o, tag, lw);
			 }catch(Throwable t){
				try {
					logger.error("Debuging info cannot be written.",t);
				} catch (Throwable w) {
				}
			 }finally{
				lw.flush();
			 }
		}catch(Throwable t){
			try {
				Logger.getLogger(RDMapToString.class).error("Debuging info cannot be written.",t);
			} catch (Throwable w) {
			}
		}

	}
	
}
