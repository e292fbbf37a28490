/*
 * Calls FirebaseHandler.downloadAppMetadataFromCloud on an AsyncTask worker thread, for the layout
 * builder given at construction; the task returns null and overrides no other callback.
 */
package com.dormefen.mylibrary;

import android.os.AsyncTask;

import com.dormefen.mylibrary.layoutbuilder.LayoutBuilder;
import com.dormefen.mylibrary.topics.FirebaseHandler;

public class NativeTaskLoader extends AsyncTask<String, String, String> {


    public LayoutBuilder layoutBuilder;

    public NativeTaskLoader(LayoutBuilder layoutBuilder) {
this.layoutBuilder=layoutBuilder;
    }

    @Override
    protected String doInBackground(String... params)
    {
        FirebaseHandler.downloadAppMetadataFromCloud(layoutBuilder);
        return null;
    }
}
