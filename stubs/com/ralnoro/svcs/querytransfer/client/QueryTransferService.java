/* Stand-in for the platform's query transfer web service client (outside code, not available): called members only. */
package com.ralnoro.svcs.querytransfer.client;

import com.ralnoro.svcs.querytransfer.client.domain.ConsumePromptResponseInput;
import com.ralnoro.svcs.querytransfer.client.domain.EchoStringInput;
import com.ralnoro.svcs.querytransfer.client.domain.EchoStringOutput;
import com.ralnoro.svcs.querytransfer.client.domain.FetchPromptInput;
import com.ralnoro.svcs.querytransfer.client.domain.InteractionCompleteInput;
import com.ralnoro.svcs.querytransfer.client.domain.NegotiateProtocolInput;
import com.ralnoro.svcs.querytransfer.client.domain.NegotiateProtocolOutputType;
import com.ralnoro.svcs.querytransfer.client.domain.ReturnVars;
import com.ralnoro.svcs.querytransfer.client.domain.ValidatePromptResponseInput;

/** The query transfer web service. */
public interface QueryTransferService {
    ReturnVars fetchPrompt(FetchPromptInput request) throws ReportExceptionHolder;

    ReturnVars validatePromptResponse(ValidatePromptResponseInput request) throws ReportExceptionHolder;

    ReturnVars consumePromptResponse(ConsumePromptResponseInput request) throws ReportExceptionHolder;

    EchoStringOutput echo(EchoStringInput request) throws ReportExceptionHolder;

    NegotiateProtocolOutputType negotiateProtocol(NegotiateProtocolInput request) throws ReportExceptionHolder;

    ReturnVars interactionComplete(InteractionCompleteInput request) throws ReportExceptionHolder;
}
