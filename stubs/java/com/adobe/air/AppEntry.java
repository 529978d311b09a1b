// Stand-in for Adobe AIR's own entry activity (the host program that loads this extension): an
// empty Activity that the example host and the tests build, and the manifest's launcher. Not AIR's code.
package com.adobe.air;

import android.app.Activity;

public class AppEntry extends Activity
{
}
