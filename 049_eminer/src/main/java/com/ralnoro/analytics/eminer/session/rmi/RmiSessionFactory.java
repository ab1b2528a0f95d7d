package com.ralnoro.analytics.eminer.session.rmi;

public class RmiSessionFactory {
}
