package com.torlavio.sdk;

import android.content.Intent;

/**
 * The game Activity's lifecycle as MARSDK forwards it; every callback does nothing until overridden.
 */
public class ActivityCallbackAdapter {
    public void onStart() { }
    public void onResume() { }
    public void onPause() { }
    public void onStop() { }
    public void onDestroy() { }
    public void onNewIntent(Intent intent) { }
    public void onActivityResult(int requestCode, int resultCode, Intent data) { }
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) { }
}
