/*
 * Lifecycle hooks an activity delegate receives, matching the activity's own lifecycle stages.
 */
package com.velderen.mvp.delegate;

public interface ActyvityDelegate {

    void onCreate();
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();

}
