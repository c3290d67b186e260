// Stand-in for the Umeng update SDK: the answers of an update check that the app reads.
package com.umeng.update;

public class UpdateStatus {
	public static final int No = 1;
}
