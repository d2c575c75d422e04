package com.torlavio.sdk.gg;

import android.util.Log;

/**
 * One ad slot: loads an ad for its position id, shows it when ready, and loads the next one after
 * it hides. Subclasses do the network's work in doLoad, doShow and doHide and report back through
 * onLoad, onShow, onHide and onClick.
 */
public abstract class AdInst {

    private static final String TAG = "MARSDK-AD";

    /** A show within this many ms of the previous show is ignored. */
    protected long recordShowTimeSpace;
    private long lastShowTime;
    private String id;
    private boolean ready;
    private boolean showing;

    public void load(String id) {
        this.id = id;
        ready = false;
        doLoad(id);
    }

    public boolean isReady() {
        return ready;
    }

    public boolean show() {
        long now = System.currentTimeMillis();
        if (!ready || now - lastShowTime < recordShowTimeSpace) {
            return false;
        }
        lastShowTime = now;
        ready = false;
        showing = true;
        doShow();
        return true;
    }

    public void hide() {
        if (showing) {
            showing = false;
            doHide();
        }
    }

    protected void doLoad(String id) {
        Log.d(TAG, getClass().getSimpleName() + " load " + id);
    }

    protected void doShow() {
        Log.d(TAG, getClass().getSimpleName() + " show " + id);
    }

    protected void doHide() {
        Log.d(TAG, getClass().getSimpleName() + " hide " + id);
    }

    protected void onLoad(boolean ok, String msg) {
        Log.d(TAG, getClass().getSimpleName() + " onLoad " + ok + " " + msg);
        ready = ok;
    }

    protected void onShow(boolean ok, String msg) {
        Log.d(TAG, getClass().getSimpleName() + " onShow " + ok + " " + msg);
    }

    protected void onHide() {
        load(id);
    }

    protected void onClick() {
        Log.d(TAG, getClass().getSimpleName() + " onClick " + id);
    }
}
