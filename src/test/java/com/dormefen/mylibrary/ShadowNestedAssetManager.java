package com.dormefen.mylibrary;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Robolectric's AssetManager.list names the files of every sub-folder too ("a/b.pdf"), where
 * Android names only a folder's own entries ("a"). This host fix gives Android's answer, which
 * FirebaseHandler's walk of the asset tree rests on.
 */
@Implements(AssetManager.class)
public class ShadowNestedAssetManager extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        Set<String> entries = new LinkedHashSet<>();
        for (String name : ShadowArscAssetManager10.nativeList(ptr, path)) {
            entries.add(name.split("/")[0]);
        }
        return entries.toArray(new String[0]);
    }
}
