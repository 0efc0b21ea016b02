// Stand-in for the feedback SDK (no feedback server here): c() would sync replies; there are none.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
	public FeedbackAgent(Context context) {
	}

	public void c() {
	}
}
