// Stand-in for the push SDK (no push service here): the activity base it asks screens to extend.
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
