package com.ralnoro.ci.services.common.messaging;

import javax.jms.ObjectMessage;

public class CIJMSMessenger {
}
