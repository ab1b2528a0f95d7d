package com.ralnoro.risk.common;

import java.io.StringWriter;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

/**
 * Stand-in for the platform's token replacer of the risk mid tier (outside code): a code bundle is
 * a Velocity template, rendered with the caller's arguments and the session's user (userid).
 */
public class VelocityContextTokenReplacer implements ContextTokenReplacer {

    private final VelocityEngine engine = new VelocityEngine();

    public VelocityContextTokenReplacer() {
        engine.init();
    }

    public String replaceTokens(RiskSession session, String source, Map<String, Object> args) throws Exception {
        VelocityContext context = new VelocityContext();
        if (session != null && session.getUser() != null) {
            context.put("userid", session.getUser().getName());
        }
        for (Map.Entry<String, Object> arg : args.entrySet()) {
            context.put(arg.getKey(), arg.getValue());
        }
        StringWriter code = new StringWriter();
        engine.evaluate(context, code, "bundle", source);
        return code.toString();
    }
}
