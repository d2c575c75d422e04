package com.example.downloadzip;

import org.json.JSONObject;

/**
 * What a hot-update download tells the game: its progress, the downloaded file, and the unzip's
 * result.
 */
public interface CallBackListener {
    void unZipCallBack(int progress, JSONObject jsonObject);
    void downLoadCallBack(int progress, Object jsonObject);
    void downLoadProgress(int progress);
}
