package com.syvilin.unity;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
