/*
 * Lifecycle hooks a fragment delegate receives, starting from view creation instead of onCreate.
 */
package com.velderen.mvp.delegate;

public interface FragmentDelegate {

    void onCreateView();

    void onResume();
    void onPause();
    void onStop();
    void onDestroy();

}
