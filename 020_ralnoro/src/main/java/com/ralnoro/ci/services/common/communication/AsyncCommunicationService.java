package com.ralnoro.ci.services.common.communication;

import com.ralnoro.ci.services.common.error.CIException;
import java.util.List;

public interface AsyncCommunicationService {
	void sendMessage(AsyncKey arg0, String arg1);

	List<AsyncMessage> receiveMessage(AsyncKey arg0, int arg1);

	AsyncKey registerNewSession();

}
