// Stand-in for the JPush SDK's InstrumentedActivity (the splash screen's superclass): a plain Activity, as there are
// no push statistics to report here.
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
