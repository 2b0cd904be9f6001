// Stand-in for prime31's Unity player activity: a plain Activity, nothing more.
package com.prime31;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
