/*
 * Uploads bundled assets to Firebase Storage as content files plus one JSON metadata tree, and
 * downloads that metadata into DirFactory. uploadData fetches any existing metadata, merges the
 * asset tree into it through uploadAssestDataToCloud, which sends each leaf through writeStream,
 * and writes the result back with write. downloadAppMetadataFromCloud builds the same metadata
 * path from a LayoutBuilder's cloud directory name, prefers the freshly downloaded copy, falls
 * back to a cached one, and then calls the builder's show. Every storage path sits under DB_NAME,
 * and every transfer finishes later in task listeners.
 */
package com.dormefen.mylibrary.topics;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.dormefen.mylibrary.builder.DataBuilder;
import com.dormefen.mylibrary.layoutbuilder.LayoutBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FirebaseHandler {

    /**
     * Asset path prefix that marks leaves as quiz sets during upload; it has to be set before
     * uploadData runs, since startsWith(null) throws.
     */
    public static String quizRootDir;
    /**
     * Top-level folder in the bucket; every path built in this class starts with "/" + DB_NAME +
     * "/".
     */
    public static String DB_NAME = "quiz_fire_docs";

    public static String DATA_DIR = "data";

    public static String META_DATA_DIR = "metadata";

    /**
     * Pretty-printed JSON for o, or null when Jackson cannot serialize it.
     */
    public static String convertToJSON(Object o) {
        try {
            ObjectMapper objectWriter = new ObjectMapper();
            objectWriter.configure(SerializationFeature.INDENT_OUTPUT, true);
            return objectWriter.writeValueAsString(o);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uploads o as JSON bytes to /DB_NAME/name, replacing any object already at that path. The
     * upload runs asynchronously and both listeners do nothing, so the caller learns nothing of
     * the outcome.
     */
    public static void write(String name, Object o) {
        StorageReference storageReference = FirebaseStorage.getInstance().getReference();
        storageReference = storageReference.child("/" + DB_NAME + "/" + name);
        storageReference.putBytes(convertToJSON(o).getBytes()).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {

                    }
                })
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    }
                });
    }

    /**
     * Mirrors the asset directory assestDirName under the identifier made from assetTree: content
     * goes below assetTree/data/_app_data and the tree to assetTree/metadata/_app_md.json.
     * Existing metadata is downloaded first so new assets merge into it; when that download fails,
     * its JSON does not parse, or it has no children, a fresh tree is built instead. The method
     * returns before any of this finishes.
     */
    public static void uploadData(final Context context,String assetTree,final String assestDirName, final boolean local, final String uploadMessage) throws IOException {
        // Each non-word character becomes an underscore, e.g. "My App" becomes "My_App", so the
        // name stays one path segment.
        assetTree = JSONHandler.convertToValidIdentifier(assetTree);
        final String data_dir = assetTree + "/" + DATA_DIR + "/" + "_app_data";
        final DirInfo dirInfo = new DirInfo();
        final AssetManager assetManager =  context.getAssets();

        final String name = assetTree + "/" + META_DATA_DIR  + "/" + "_app_md.json";
        StorageReference storageReference = FirebaseStorage.getInstance().getReference();
        storageReference = storageReference.child("/" + DB_NAME + "/" + name);
        // Receives the existing metadata; creating it can throw IOException out of this method
        // before any network call is made.
        final File localFile = File.createTempFile(assetTree, "json");
        storageReference.
                getFile(localFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                try {
                    DirInfo info = (DirInfo) JSONHandler.readObjectFromString(DataBuilder.readContent(new FileInputStream(localFile)),DirInfo.class);
                    // A parsed tree with children is reused, so getDirWithName updates matching
                    // nodes in place, while nodes for assets no longer bundled stay in the
                    // metadata.
                    if (!info.getFiles().isEmpty()){
                        // Merge the assets into the existing metadata
                        try {
                            uploadAssestDataToCloud(assestDirName, info, local,context, data_dir, assetManager);
                            // The message rides on the root's data field; the metadata write
                            // starts once the asset uploads have been started, not once they have
                            // finished.
                            info.setData(uploadMessage);
                            write(name, info);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }else {
                        try {
                            uploadAssestDataToCloud(assestDirName, dirInfo, local,context, data_dir, assetManager);
                            dirInfo.setData(uploadMessage);
                            write(name, dirInfo);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }catch (Exception e) {
                    try {
                        // Reached when readContent fails or readObjectFromString returns null,
                        // making info.getFiles() throw; a fresh tree is built as in the failure
                        // case.
                        uploadAssestDataToCloud(assestDirName, dirInfo, local,context, data_dir, assetManager);
                        dirInfo.setData(uploadMessage);
                        write(name, dirInfo);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    e.printStackTrace();
                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                try {
                    // Missing metadata or a failed download: the tree is built from scratch.
                    uploadAssestDataToCloud(assestDirName, dirInfo, local,context, data_dir,assetManager);
                    dirInfo.setData(uploadMessage);
                    write(name, dirInfo);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                e.printStackTrace();
            }
        }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                taskSnapshot.getBytesTransferred();
                taskSnapshot.getTotalByteCount();
            }
        });

        // Printed right after the metadata download is started; the listeners above, and the
        // uploads they start, run later.
        System.out.println("*********DONE***************");
    }

    /**
     * Starts an asynchronous upload and returns its path at once, whether or not it later
     * succeeds. Example: fileName "java/intro.html" with topPath "App/data/_app_data" returns
     * "/quiz_fire_docs/App/data/_app_data/java/intro.html".
     */
    public static String writeStream(String fileName, InputStream inputStream, String topPath) {
        StorageReference storageReference = FirebaseStorage.getInstance().getReference();
        String name = "/" + DB_NAME + "/" + topPath + "/" + fileName;
        storageReference.child(name).putStream(inputStream).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
            }
        });
        return name;
    }

    /**
     * Walks assetDir depth-first and mirrors each entry into currentDirInfo. An entry whose list
     * is null or empty is treated as a leaf file; anything else is a directory and is recursed
     * into with the same topPath.
     */
    private static void uploadAssestDataToCloud(String assetDir, DirInfo currentDirInfo, boolean local, Context context, String topPath, AssetManager assetManager) throws IOException {
        String[] files = assetManager.list(assetDir);
        // Restarts at 1 for each directory and counts every leaf in it, so in a quiz directory the
        // third leaf is labelled "Quiz-Set 3".
        int quizCounter = 1;
        for(String name : files) {
            // Reuses a same-named child from existing metadata or appends a new one; the name is
            // set afterwards so new nodes get it too.
            DirInfo dirInfo = currentDirInfo.getDirWithName(name);
            dirInfo.setName(name);
            dirInfo.setLocal(local);

            String assetPath = assetDir + "/" + name;
            String[] array = assetManager.list(assetPath);
            if(array == null || array.length == 0) {
                dirInfo.setPath(assetPath);
                if(assetPath.trim().startsWith(quizRootDir)){
                    dirInfo.setQuiz(true);
                    dirInfo.setDisplayName("Quiz-Set " + quizCounter);
                }else{
                    // Drops the extension, e.g. "intro.html" becomes "intro". A name without a
                    // dot is shown whole.
                    dirInfo.setDisplayName(name.contains(".") ? name.substring(0,name.lastIndexOf(".")) : name);
                }
                quizCounter++;
                // Other extensions keep the node's current type: HTML for a new node, or whatever
                // the existing metadata held.
                if(name.endsWith(".html")) dirInfo.setData_type(DirFactory.DATA_TYPE.HTML);
                else if(name.endsWith(".txt")) dirInfo.setData_type(DirFactory.DATA_TYPE.TEXT);
                else if(name.endsWith(".pdf")) dirInfo.setData_type(DirFactory.DATA_TYPE.PDF);

                // A local leaf keeps its asset path and nothing is uploaded. Otherwise the path
                // becomes the storage path from writeStream; if opening the asset throws, the
                // asset path stays.
                if(!local) {
                    try{
                        InputStream inputStream = context.getAssets().open(assetPath);
                        String firebaseStorageFilePath = writeStream(assetPath , inputStream, topPath);
                        dirInfo.setPath(firebaseStorageFilePath);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }else{
                // e.g. "Core_Java_Module_1" is shown as "Core Java". assetPath was built before
                // name changes, so the recursion below still uses the real asset path.
                if(name.contains("_Module_")){
                    name = name.substring(0,name.lastIndexOf("_Module_"));
                    name = name.replace("_",  " ");
                    dirInfo.setDisplayName(name);
                }
                dirInfo.setDir(true);
                // Every leaf in the tree uploads under the one topPath, keyed by its full asset
                // path, so the storage layout follows the asset layout.
                uploadAssestDataToCloud(assetPath, dirInfo, local,context, topPath, assetManager);
            }
        }
    }

    /**
     * Non-cancelable horizontal dialog shown at 0 of 100, the range the download progress listener
     * reports in.
     */
    public static ProgressDialog getProgressBar(Context context) {
        ProgressDialog  dialog=new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.setMessage("Loading....");
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setProgress(0);
        dialog.setMax(100);
        dialog.show();
        return dialog;
    }

    public static boolean isConnectedToInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // False when there is no active network; true while one is connected or still connecting.
        return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
    }

    /**
     * Callable from any thread: the toast is posted to the main thread, as NativeTaskLoader calls
     * this from its background thread.
     */
    public static void printMessage(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "Your device is not connected to the internet, Unable to connect data servers. Please connect to the internet to access the content.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Keys over 100 characters keep only their last 95, e.g. a 120-character key keeps characters
     * 25 to 119; shorter keys pass through. A null key is returned as null because the exception
     * is swallowed.
     */
    public static String getFileNameWithLimitedChars(String key) {
        try{
            if(key.length() > 100) key = key.substring(key.length() - 95, key.length());
        }catch (Exception e){

        }

        return key;
    }

    /**
     * Example: cloud name "My App" gives "/quiz_fire_docs/My_App/metadata/_app_md.json", the same
     * path uploadData writes for assetTree "My App".
     */
    public static void downloadAppMetadataFromCloud(final LayoutBuilder  layoutBuilder){
        String key = JSONHandler.convertToValidIdentifier(layoutBuilder.getCloudDirName());
        String path =   "/" + DB_NAME + "/" + key + "/" + META_DATA_DIR + "/" + "_app_md.json";
        downloadMetaDataFromCloud(path, layoutBuilder);
    }


    private static void downloadMetaDataFromCloud(String path, final LayoutBuilder layoutBuilder) {
        // Offline, only the message is shown; show is not called and DirFactory keeps its previous
        // tree.
        if (!isConnectedToInternet(layoutBuilder.getContext())) {
            FirebaseHandler.printMessage(layoutBuilder.getContext());
            return;
        }

        // Cache key is the whole path with non-word characters as underscores, cut to 100
        // characters. Temp files take it as their name prefix, so getFileFromCache can find them
        // by substring when they land in the context's cache directory.
        String str = getFileNameWithLimitedChars(JSONHandler.convertToValidIdentifier(path));
        try {
            File file = JSONHandler.getFileFromCache(str, layoutBuilder.getContext());
            DirInfo dirInfo = null;

            // With no cached copy the download goes into a new temp file; otherwise the cached
            // copy is parsed first as a fallback and then overwritten by the download.
            if (file == null) {
                file = File.createTempFile(str, "json");
            } else {
                try {
                    dirInfo = (DirInfo) JSONHandler.readObjectFromString(DataBuilder.readContent(new FileInputStream(file)), DirInfo.class);
                } catch (Exception e) {

                }
            }
            File localFile = file;
            // Null when there was no cache or it would not parse; in that case a failed download
            // below shows nothing.
            final DirInfo finalDirInfo = dirInfo;

            StorageReference firebaseStorage = FirebaseStorage.getInstance().getReference();

            firebaseStorage.child(path).
                    getFile(file).
                    addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                            try {
                                DirInfo dirInfo = (DirInfo) JSONHandler.readObjectFromString(DataBuilder.readContent(new FileInputStream(localFile)), DirInfo.class);
                                if (dirInfo == null) {
                                    // Fall back to the cached metadata when the downloaded one cannot be read
                                    if (finalDirInfo != null) {
                                        DirFactory.add(finalDirInfo);
                                        layoutBuilder.show();
                                    } else {
                                        Toast.makeText(layoutBuilder.getContext(),"Metadata file is missing",Toast.LENGTH_SHORT).show();
                                    }
                                    return;
                                }
                                // The fresh tree replaces DirFactory's root before show, so the
                                // builder reads the new data.
                                DirFactory.add(dirInfo);
                                layoutBuilder.show();
                            } catch (Exception e) {
                                // On a read error the cached tree is used if there is one; without
                                // it show is not called.
                                if (finalDirInfo != null) {
                                    DirFactory.add(finalDirInfo);
                                    layoutBuilder.show();
                                }
                                e.printStackTrace();
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception exception) {
                    // Failed download: the cached tree is used if present; otherwise show is not
                    // called.
                    if (finalDirInfo != null) {
                        DirFactory.add(finalDirInfo);
                        layoutBuilder.show();
                    }
                    exception.printStackTrace();
                }
            }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                    // Percent of bytes received, e.g. 512 of 2048 gives 25. With a total of 0 the
                    // double division yields NaN or infinity, which the cast turns into 0 or
                    // Integer.MAX_VALUE.
                    int currentProgress =
                            (int) (taskSnapshot.getBytesTransferred() * 100.0 / taskSnapshot.getTotalByteCount());
                    layoutBuilder.updateProgress(currentProgress);
                }
            });
        } catch (Exception e) {
            // Any exception during setup, such as in the cache lookup or temp file creation, still
            // calls show, with DirFactory unchanged.
            layoutBuilder.show();
        }
    }
}
