// Stand-in for the Umeng update SDK: the newer version an update check found. Without an update
// server there is none, so it has nothing in it.
package com.umeng.update;

public class UpdateResponse {
}
