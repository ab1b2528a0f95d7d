/*
 * Defines integer token-type codes for a grammar over package and method declarations with
 * SQL-style type keywords, so lexer, parser and tree code can compare token kinds as plain ints.
 * Code 2 is left unassigned between EOF and NULL_TREE_LOOKAHEAD, and every code from 4 through 48
 * is used exactly once.
 */
package com.ralnoro.analytics.ph.common.exp.DS2.antlr;

/**
 * Constants only; a class that implements this interface can use the names unqualified.
 */
public interface DS2ParserTokenTypes {
    public static final int EOF = 1;
    public static final int NULL_TREE_LOOKAHEAD = 3;
    public static final int PACKAGE = 4;
    public static final int ENDPACKAGE = 5;
    public static final int METHOD = 6;
    public static final int RETURNS = 7;
    /**
     * TOK_CHAR1/TOK_CHAR2 and TOK_INTEGER1/TOK_INTEGER2 get codes separate from TYPE_CHAR and
     * TYPE_INTEGER, so each spelling of those keywords can be told apart by code.
     */
    public static final int IN_OUT = 8;
    public static final int TYPE_BIGINT = 9;
    public static final int TYPE_BINARY = 10;
    public static final int TOK_CHAR1 = 11;
    public static final int TOK_CHAR2 = 12;
    public static final int TYPE_CHAR = 13;
    public static final int TYPE_DATE = 14;
    public static final int TYPE_DOUBLE = 15;
    public static final int TYPE_FLOAT = 16;
    public static final int TOK_INTEGER1 = 17;
    public static final int TOK_INTEGER2 = 18;
    public static final int TYPE_INTEGER = 19;
    public static final int TYPE_NCHAR = 20;
    public static final int TYPE_NVARCHAR = 21;
    public static final int TYPE_REAL = 22;
    public static final int TYPE_SMALLINT = 23;
    public static final int TYPE_TIME = 24;
    public static final int TYPE_TIMESTAMP = 25;
    public static final int TYPE_TINYINT = 26;
    public static final int TYPE_VARBINARY = 27;
    public static final int TYPE_VARCHAR = 28;
    public static final int NEWLINE = 29;
    public static final int WS = 30;
    public static final int WS2 = 31;
    public static final int WS3 = 32;
    public static final int STRING = 33;
    public static final int CHAR_STRING = 34;
    public static final int DIGIT = 35;
    public static final int LCL = 36;
    public static final int UNSINT = 37;
    public static final int LPAREN = 38;
    public static final int RPAREN = 39;
    public static final int COMMA = 40;
    public static final int SEMI = 41;
    public static final int UNDERSCORE = 42;
    /**
     * ID, SIMPLE_ID, ID_START and ID_PART each have their own code, so a test for ID does not
     * match the other three.
     */
    public static final int ID = 43;
    public static final int SIMPLE_ID = 44;
    public static final int ID_START = 45;
    public static final int ID_PART = 46;
    public static final int COMMENT = 47;
    public static final int EXTRA_STUFF = 48;
}
