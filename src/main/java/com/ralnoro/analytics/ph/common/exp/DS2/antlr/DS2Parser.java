package com.ralnoro.analytics.ph.common.exp.DS2.antlr;

import antlr.ASTFactory;
import antlr.LLkParser;
import antlr.MismatchedTokenException;
import antlr.NoViableAltException;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.collections.AST;

/**
 * Parses one DS2 method header, from the method keyword through the semicolon, into a tree of the
 * com.ralnoro.analytics.ph.common.exp.DS2 node classes, created by class name through the AST
 * factory (other nodes take the class given to setASTNodeClass):
 * <pre>
 * program   : METHOD name LPAREN (parameter (COMMA parameter)*)? RPAREN (RETURNS type)? SEMI
 * parameter : IN_OUT? type name array_spec?
 * type      : sized_type | optionally_sized_type | unsized_type | PACKAGE? ID
 * </pre>
 * The method header (ASTMethodHeader, on the method token) holds the name, the parameters
 * (ASTParameter, on the name's token, holding the in_out marker if any, the type and the array
 * specification) and the returns clause (ASTReturnsClause, holding the type). varchar, nvarchar
 * and varbinary take a size (ASTSizedType with an ASTSizeSpec); char, character, nchar, binary,
 * float, time and timestamp may take one (ASTOptionallySizedType); the other built-in types take
 * none (ASTUnsizedType); any other name is a package type (ASTUserType holding the name). char
 * and character become TYPE_CHAR nodes, int and integer TYPE_INTEGER nodes. An array
 * specification is a bracketed list after the parameter's name (ASTArraySpec).
 */
public class DS2Parser extends LLkParser implements DS2ParserTokenTypes
{
    private static final String NODES = "com.ralnoro.analytics.ph.common.exp.DS2.";

    public static final String[] _tokenNames = {
        "<0>",
        "EOF",
        "<2>",
        "NULL_TREE_LOOKAHEAD",
        "\"package\"",
        "\"endpackage\"",
        "\"method\"",
        "\"returns\"",
        "\"in_out\"",
        "\"bigint\"",
        "\"binary\"",
        "\"char\"",
        "\"character\"",
        "TYPE_CHAR",
        "\"date\"",
        "\"double\"",
        "\"float\"",
        "\"int\"",
        "\"integer\"",
        "TYPE_INTEGER",
        "\"nchar\"",
        "\"nvarchar\"",
        "\"real\"",
        "\"smallint\"",
        "\"time\"",
        "\"timestamp\"",
        "\"tinyint\"",
        "\"varbinary\"",
        "\"varchar\"",
        "NEWLINE",
        "WS",
        "WS2",
        "WS3",
        "STRING",
        "CHAR_STRING",
        "DIGIT",
        "LCL",
        "UNSINT",
        "LPAREN",
        "RPAREN",
        "COMMA",
        "SEMI",
        "UNDERSCORE",
        "ID",
        "SIMPLE_ID",
        "ID_START",
        "ID_PART",
        "COMMENT",
        "EXTRA_STUFF"
    };

    public DS2Parser(TokenStream lexer)
    {
        super(lexer, 2);
        tokenNames = _tokenNames;
        astFactory = new ASTFactory();
    }

    public final void program() throws RecognitionException, TokenStreamException
    {
        AST header = node(LT(1), "ASTMethodHeader");
        match(METHOD);
        header.addChild(node(LT(1), null));
        match(ID);
        match(LPAREN);
        if (LA(1) != RPAREN)
        {
            header.addChild(parameter());
            while (LA(1) == COMMA)
            {
                match(COMMA);
                header.addChild(parameter());
            }
        }
        match(RPAREN);
        if (LA(1) == RETURNS)
        {
            AST returns = node(LT(1), "ASTReturnsClause");
            match(RETURNS);
            returns.addChild(type());
            header.addChild(returns);
        }
        match(SEMI);
        returnAST = header;
    }

    private AST parameter() throws RecognitionException, TokenStreamException
    {
        AST inOut = null;
        if (LA(1) == IN_OUT)
        {
            inOut = node(LT(1), null);
            match(IN_OUT);
        }
        AST type = type();
        AST param = node(LT(1), "ASTParameter");
        match(ID);
        if (inOut != null)
        {
            param.addChild(inOut);
        }
        param.addChild(type);
        if (LA(1) == EXTRA_STUFF && "[".equals(LT(1).getText()))
        {
            AST arraySpec = node(LT(1), "ASTArraySpec");
            consume();
            while (!(LA(1) == EXTRA_STUFF && "]".equals(LT(1).getText())))
            {
                if (LA(1) == EOF || LA(1) == SEMI)
                {
                    throw new MismatchedTokenException(tokenNames, LT(1), EXTRA_STUFF, false, getFilename());
                }
                consume();
            }
            consume();
            param.addChild(arraySpec);
        }
        return param;
    }

    private AST type() throws RecognitionException, TokenStreamException
    {
        Token tok = LT(1);
        AST type;
        switch (LA(1))
        {
        case TYPE_VARCHAR:
        case TYPE_NVARCHAR:
        case TYPE_VARBINARY:
            type = node(tok, "ASTSizedType");
            consume();
            type.addChild(sizeSpec());
            break;
        case TOK_CHAR1:
        case TOK_CHAR2:
        case TYPE_NCHAR:
        case TYPE_BINARY:
        case TYPE_FLOAT:
        case TYPE_TIME:
        case TYPE_TIMESTAMP:
            type = node(tok, "ASTOptionallySizedType");
            consume();
            if (LA(1) == LPAREN)
            {
                type.addChild(sizeSpec());
            }
            break;
        case TOK_INTEGER1:
        case TOK_INTEGER2:
        case TYPE_BIGINT:
        case TYPE_DATE:
        case TYPE_DOUBLE:
        case TYPE_REAL:
        case TYPE_SMALLINT:
        case TYPE_TINYINT:
            type = node(tok, "ASTUnsizedType");
            consume();
            break;
        case PACKAGE:
            type = node(tok, "ASTUserType");
            consume();
            type.addChild(node(LT(1), null));
            match(ID);
            break;
        case ID:
            type = node(tok, "ASTUserType");
            type.addChild(node(tok, null));
            consume();
            break;
        default:
            throw new NoViableAltException(tok, getFilename());
        }
        if (tok.getType() == TOK_CHAR1 || tok.getType() == TOK_CHAR2)
        {
            type.setType(TYPE_CHAR);
        }
        else if (tok.getType() == TOK_INTEGER1 || tok.getType() == TOK_INTEGER2)
        {
            type.setType(TYPE_INTEGER);
        }
        return type;
    }

    private AST sizeSpec() throws RecognitionException, TokenStreamException
    {
        match(LPAREN);
        AST size = node(LT(1), "ASTSizeSpec");
        match(UNSINT);
        match(RPAREN);
        return size;
    }

    /** A node of the named class of the DS2 nodes, or of the parser's node class if null. */
    private AST node(Token tok, String nodeClass)
    {
        return nodeClass == null ? astFactory.create(tok) : astFactory.create(tok, NODES + nodeClass);
    }
}
