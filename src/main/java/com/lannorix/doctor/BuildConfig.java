package com.lannorix.doctor;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
