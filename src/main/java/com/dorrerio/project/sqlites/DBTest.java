package com.dorrerio.project.sqlites;

import android.test.AndroidTestCase;

public class DBTest extends AndroidTestCase {

	public DBTest() {
		super();
	}

	/**
	 * Empty placeholder test that always passes.
	 */
	public void test() {
	}
}
