/*
 * Reads and writes Jackson JSON objects and finds them among cache files by key. Lookups match the
 * key as a substring of file names in the context's cache directory and take the newest non-empty
 * one, while writes go to new temp files named with the key as prefix. A helper turns arbitrary
 * names into identifier-safe keys.
 */
package com.dormefen.mylibrary.topics;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.dormefen.mylibrary.builder.DataBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class JSONHandler {
    /**
     * e.g. key "topics" with suffix "v1" gives "topics_v1".
     */
    public static String getFileName(String key, String suffix) {
        return key + "_" + suffix;
    }

    /**
     * Returns the most recently modified non-empty file whose name contains key, or null when none
     * does. Any name containing the key matches, so "App" also matches a file for "My_App".
     */
    public static File getFileFromCache(String key, Context context){
        File outputFile = null;
        File[] files = context.getCacheDir().listFiles();
        for(File file : files) {
            if(file == null || file.getName() == null || !file.getName().contains(key)) continue;
            if(!(file.length() > 0)) continue;
            if(outputFile == null || file.lastModified() > outputFile.lastModified()) {
                outputFile = file;
            }
        }

        return outputFile;
    }

    /**
     * Deletes every file in the cache directory whose name contains key, the match
     * getFileFromCache uses.
     */
    public static void cleanFileFromCache(String key, Context context) {
        for(File file : context.getCacheDir().listFiles()) {
            if(file.getName().contains(key)) file.delete();
        }
    }

    public static Object readObject(String key, String suffix, Class clas, Context context) {
        return readObject(getFileName(key, suffix), clas, context);
    }

    public static String convertToValidIdentifier(String name) {
        if(name == null) return "";
        // \w keeps letters, digits and underscore; each other character becomes one underscore, so
        // "a/b.json" becomes "a_b_json".
        return name.replaceAll("[^\\w]", "_");
    }

    /**
     * Returns null when nothing is cached for key, since the FileInputStream on a null file
     * throws, or when the JSON does not map onto clas.
     */
    public static Object readObject(String key, Class clas, Context context) {
        try {
            File fileFromCache = JSONHandler.getFileFromCache(key, context);
            String str = DataBuilder.readContent(new FileInputStream(fileFromCache));
            byte[] bytes = str.getBytes();

            return new ObjectMapper().readValue(bytes, clas);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * key holds the JSON text itself, not a cache key; bad JSON or a null string yields null.
     */
    public static Object readObjectFromString(String key, Class clas) {
        try {
            byte[] bytes = key.getBytes();

            return new ObjectMapper().readValue(bytes, clas);
        } catch (Exception e) {
            return null;
        }
    }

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

    public static void writeObject(Object o, String key, String suffix) {
        writeObject(o, getFileName(key, suffix));
    }

    /**
     * Nothing is written when serialization fails. Each call adds a new temp file named key +
     * random digits + "json", and readObject later picks the newest one by substring.
     */
    public static void writeObject(Object o, String key) {
        try {
            String json_str = convertToJSON(o);
            if(json_str == null) return;
            writeToFile(createFile(key),json_str.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static File createFile(String key) throws IOException {
        return File.createTempFile(key, "json");
    }

    /**
     * Replaces the file's contents rather than appending; write errors propagate, while errors on
     * close are ignored.
     */
    public static void writeToFile(File file,byte[] data) throws IOException {
        FileOutputStream fileOutputStream =null;
        try {
            fileOutputStream = new FileOutputStream(file, false);
            fileOutputStream.write(data);
        }finally {
            if(fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                }catch (Exception e) {
                    //do nothing
                }
            }
        }
    }
}
