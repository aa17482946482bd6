// Stand-in for the YouTube Android Player API, which no registry serves: the screen a player
// view lives in, a plain Activity.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
