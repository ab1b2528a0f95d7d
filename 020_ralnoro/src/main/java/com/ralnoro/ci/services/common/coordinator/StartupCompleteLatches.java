package com.ralnoro.ci.services.common.coordinator;

import com.ralnoro.services.user.UserContextInterface;
import org.springframework.security.authentication.AuthenticationManager;

public class StartupCompleteLatches {
}
