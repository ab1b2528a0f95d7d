package com.ralnoro.bicommon.shared.swcomponent;

import com.ralnoro.services.user.UserContextInterface;
import java.util.Map;

public class VASuite {
	public VASuite() {
	}

}
