package com.ralnoro.analytics.ph.common.exp.toDS2;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.exp.SymbolTable;
import com.ralnoro.analytics.ph.common.exp.toDS2.antlr.ToDS2Lexer;
import com.ralnoro.analytics.ph.common.exp.toDS2.antlr.ToDS2Parser;

import java.io.IOException;
import java.io.InputStream;

import org.antlr.runtime.ANTLRInputStream;
import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.TokenRewriteStream;

/**
 * Converts SAS DS program to DS2.
 *
 */
public class SASDS_to_DS2Translator
{
    /**
     * Indicates how the translator's output should be generated.
     *
     */
    public enum UseContext
    {
        /** Will be used stand-alone. */
        NO,

        /** Used within a context. */
        YES
    }

    /** The use context. */
    private final UseContext _useContext;

    /**
     * Constructor.
     *
     * @param useContext Indicates whether the output will be used in a
     *            context.
     */
    public SASDS_to_DS2Translator(UseContext useContext)
    {
        _useContext = useContext;
    }

    /**
     * Translate from SAS DS to DS2.
     *
     * @param input Input stream containing SAS DS (doesn't need to be a full
     *            program).
     * @return the DS2 equivalent.
     */
    public String translate(InputStream input)
    {
        return translate(input, null);
    }

    /**
     * Translate from SAS DS to DS2.
     *
     * @param input Input stream containing SAS DS (doesn't need to be a full
     *            program).
     * @param symTbl Symbol table.
     * @return the DS2 equivalent.
     */
    public String translate(InputStream input, SymbolTable symTbl)
    {
        ANTLRInputStream inStrm = null;

        try
        {
            // Reading failures are rethrown wrapped in the unchecked RTDMException, so callers
            // need not handle IOException.
            inStrm = new ANTLRNoCaseInputStream(input);
        }
        catch(IOException e)
        {
            throw new RTDMException(e);
        }

        return translate(inStrm, symTbl);
    }

    /**
     * Translate from SAS DS to DS2.
     *
     * @param input String containing SAS DS (doesn't need to be a full
     *            program).
     * @return the DS2 equivalent.
     */
    public String translate(String input)
    {
        return translate(input, null);
    }

    /**
     * Translate from SAS DS to DS2.
     *
     * @param input String containing SAS DS (doesn't need to be a full
     *            program).
     * @param symTbl Symbol table.
     * @return the DS2 equivalent.
     */
    public String translate(String input, SymbolTable symTbl)
    {
        ANTLRStringStream inStrm = new ANTLRNoCaseStringStream(input);

        return translate(inStrm, symTbl);
    }

    /**
     * Translate from SAS DS to DS2.
     *
     * @param inStrm Input stream containing SAS DS (doesn't need to be a full
     *            program).
     * @param symTbl Symbol table.
     * @return the DS2 equivalent.
     */
    private String translate(ANTLRStringStream inStrm, SymbolTable symTbl)
    {
        ToDS2Lexer lexer = new ToDS2Lexer(inStrm);
        // A TokenRewriteStream lets inserts be queued by token index and applied when the text is
        // rendered.
        TokenRewriteStream tokenStrm = new TokenRewriteStream(lexer);
        ToDS2Parser parser = new ToDS2Parser(tokenStrm, symTbl);

        // The parser only takes a boolean, so YES maps to true and NO to false.
        parser.setUseContext(_useContext == UseContext.YES);

        try
        {
            // The parse must run first, because the parser collects the block declarations while
            // it parses.
            parser.program();
        }
        catch(RecognitionException e)
        {
            // Shouldn't happen.
            throw new RDMAssertionException(e);
        }

        // Write each block's collected declarations after its start token.
        BlockDeclarationLocator blockDecls = parser.getBlockDeclarations();

        // This must come before toString, since toString renders the queued inserts; any inserts
        // queued after it are not included.
        blockDecls.rewrite(tokenStrm);

        String retVal = tokenStrm.toString();

        // Strip any leading line breaks from the result.
        while(retVal.startsWith("\n") || retVal.startsWith("\r"))
        {
            retVal = retVal.substring(1);
        }

        return retVal;
    }
}
