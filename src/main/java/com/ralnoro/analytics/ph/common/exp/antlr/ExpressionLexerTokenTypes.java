/*
 * Defines integer token-type codes for the expression grammar: keywords, comparison words, literal
 * and number forms, operator symbols, punctuation, identifier parts and a few trailing entries.
 * Codes run densely from 4 to 116, with 2 unassigned as in the DS2 sets. The numbering is
 * independent of the DS2 interfaces. ID is 108 here but 43 there, and WS is 61 here but 30 there,
 * so a code from one grammar cannot be compared with a constant from the other.
 */
package com.ralnoro.analytics.ph.common.exp.antlr;

/**
 * Constants only, shared by whatever lexer, parser or tree walker implements or references this
 * interface.
 */
public interface ExpressionLexerTokenTypes {
    public static final int EOF = 1;
    public static final int NULL_TREE_LOOKAHEAD = 3;
    /**
     * Keyword codes occupy 4 through 57; each keyword spelling has its own code.
     */
    public static final int TRUE = 4;
    public static final int FALSE = 5;
    public static final int IF = 6;
    public static final int ELSE = 7;
    public static final int SELECT = 8;
    public static final int OF = 9;
    public static final int RETURN = 10;
    public static final int ARRAY = 11;
    public static final int BY = 12;
    public static final int OTHER = 13;
    public static final int OTHERWISE = 14;
    public static final int WHEN = 15;
    public static final int THEN = 16;
    public static final int END = 17;
    public static final int LET = 18;
    public static final int NET = 19;
    public static final int GET = 20;
    public static final int GTT = 21;
    public static final int LTT = 22;
    public static final int EQT = 23;
    public static final int DO = 24;
    public static final int DEFAULT = 25;
    public static final int TO = 26;
    public static final int PUT = 27;
    public static final int WHILE = 28;
    public static final int UNTIL = 29;
    public static final int LEAVE = 30;
    public static final int CONTINUE = 31;
    public static final int GO = 32;
    public static final int GOTO = 33;
    public static final int LINK = 34;
    /**
     * LINK and RUN keep separate codes from GO and GOTO, so a switch over these values needs a
     * case for each.
     */
    public static final int RUN = 35;
    public static final int STOP = 36;
    public static final int CHAR = 37;
    public static final int CHARACTER = 38;
    public static final int NUMERIC = 39;
    public static final int DROP = 40;
    public static final int FORMAT = 41;
    public static final int LABEL = 42;
    /**
     * LABEL and LABLE are distinct entries with distinct codes, 42 and 43, so matching only one of
     * them misses the other.
     */
    public static final int LABLE = 43;
    public static final int ASCENDING = 44;
    public static final int DESCENDING = 45;
    public static final int IN = 46;
    public static final int LIKE = 47;
    public static final int BETWEEN = 48;
    /**
     * The word forms NOT, AND, OR, EQ and NE (49 to 53) differ from the symbol forms OP_NOT 78,
     * OP_AND 86, OP_OR 87, OP_EQ 103 and OP_NE 80. A check for "equals" must test both EQ and
     * OP_EQ.
     */
    public static final int NOT = 49;
    public static final int AND = 50;
    public static final int OR = 51;
    public static final int EQ = 52;
    public static final int NE = 53;
    public static final int GT = 54;
    public static final int GE = 55;
    public static final int LT = 56;
    public static final int LE = 57;
    public static final int DATE_TYPE = 58;
    public static final int TIME_TYPE = 59;
    public static final int NEWLINE = 60;
    public static final int WS = 61;
    public static final int WS2 = 62;
    public static final int WS3 = 63;
    /**
     * Literal-related codes run 64 to 76. STRING_LITERAL, the two tail codes and CHAR_STRING are
     * separate kinds, as are UNSNUM, UNSHEXINT and UNSINT.
     */
    public static final int STRING_LITERAL = 64;
    public static final int DATETIME_TAIL = 65;
    public static final int TIME_TAIL = 66;
    public static final int CHAR_STRING = 67;
    public static final int DIGIT = 68;
    public static final int LCL = 69;
    public static final int EXPONENT = 70;
    public static final int UNSNUM = 71;
    public static final int PU = 72;
    public static final int ENL = 73;
    public static final int UPU = 74;
    public static final int UNSHEXINT = 75;
    public static final int UNSINT = 76;
    public static final int DOLLAR = 77;
    public static final int OP_NOT = 78;
    public static final int OP_Q = 79;
    public static final int OP_NE = 80;
    /**
     * OP_NE1 is a second not-equal code, 81, beside OP_NE at 80. Code handling not-equal must
     * accept both.
     */
    public static final int OP_NE1 = 81;
    public static final int OP_LE = 82;
    public static final int OP_LT = 83;
    public static final int OP_GE = 84;
    public static final int OP_GT = 85;
    public static final int OP_AND = 86;
    public static final int OP_OR = 87;
    public static final int COMMA = 88;
    public static final int CONCAT = 89;
    public static final int OP_MUL = 90;
    public static final int OP_POWER = 91;
    public static final int SEMI = 92;
    public static final int PERIOD = 93;
    /**
     * OP_PLUS and OP_MINUS (94, 95) are separate from SIGN_PLUS and SIGN_MINUS (114, 113), so the
     * same symbol can be carried under two different codes.
     */
    public static final int OP_PLUS = 94;
    public static final int OP_MINUS = 95;
    public static final int OP_DIV = 96;
    public static final int LPAREN = 97;
    public static final int RPAREN = 98;
    public static final int LBRACE = 99;
    public static final int RBRACE = 100;
    public static final int LBRACKET = 101;
    public static final int RBRACKET = 102;
    public static final int OP_EQ = 103;
    public static final int COLON = 104;
    public static final int QUOTE = 105;
    public static final int SIMPLE_LATIN_CHARACTER = 106;
    public static final int UNDERSCORE = 107;
    public static final int ID = 108;
    public static final int SIMPLE_ID = 109;
    public static final int IDENTIFIER_START = 110;
    public static final int IDENTIFIER_PART = 111;
    public static final int COMMENT = 112;
    /**
     * SIGN_MINUS, SIGN_PLUS, NOT_IN and FUNCTION_CALL are numbered after COMMENT and are the
     * highest codes. Inserting a new code before them shifts their values.
     */
    public static final int SIGN_MINUS = 113;
    public static final int SIGN_PLUS = 114;
    public static final int NOT_IN = 115;
    public static final int FUNCTION_CALL = 116;
}
