package com.ralnoro.ci.services.common.datasource.dao.session;

import java.util.List;

public class SessionDao {
}
