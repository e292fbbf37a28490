/*
 * Holds the resolved topic tree as shared static state and walks it by a comma-separated path of
 * names. FirebaseHandler stores downloaded metadata through add, and getNextDir reads children
 * from that stored root, so every lookup sees whatever tree was added last. The class also keeps
 * storage and ad constants, enums for content and storage kinds, a fixed color list and a toast
 * helper for load errors.
 */
package com.dormefen.mylibrary.topics;

import android.content.Context;
import android.graphics.Color;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class DirFactory {
    /**
     * Starts as an empty node, so getNextDir with a blank path returns an empty list rather than
     * null before any metadata arrives.
     */
    public static DirInfo resolvedDirInfo = new DirInfo();
    public static String SEPARATOR = ",";
    public static String rootDir = "";
    public static String INPUT = "INPUT";
    public static String FILE_PATH = "FILE_PATH";
    public static String CONTENT_TYPE = "CONTENT_TYPE";
    public static String FS_TYPE = "DFS_TYPE";

    public static String APP_ID = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";

    public static  String BANNER_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_ID";

    public static  String BANNER_TOP_ID = BANNER_ID;

    public static  String INTERSTITIAL_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_ID";

    public static  String INTERSTITIAL_ID_IMG = "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_ID";
    public static  String REWARDED_ID =  "ca-app-pub-XXXXXXXXXXXXXXXX/REWARDED_ID";
    public static  String NATIVE_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/NATIVE_ID";

    public enum DATA_TYPE {
        HTML,
        TEXT,
        PDF,
    };

    public enum DFS_TYPE {
        LOCAL,
        CLOUD,
        CONTAINED,
    }

    public static ArrayList<Integer> colors = new ArrayList<>();
    static {
        colors.add(Color.parseColor("#e0af1f"));
        colors.add(Color.parseColor("#ff0006"));
        colors.add(Color.parseColor("#9cd03b"));
        colors.add(Color.parseColor("#0009ff"));
        colors.add(Color.parseColor("#00ff00"));
        colors.add(Color.parseColor("#3aa8c1"));
        colors.add(Color.parseColor("#f498ad"));
        colors.add(Color.parseColor("#b0c24a"));
        colors.add(Color.parseColor("#33cc5a"));
    }

    

    /**
     * Replaces the root outright; nothing from the previous tree is merged or kept.
     */
    public static void add(DirInfo dirInfo) {
        resolvedDirInfo = dirInfo;
    }


    public static void showErrorMessage(Context context, Exception e) {
        Toast.makeText(context,"Unable to view/load data, Please try again", Toast.LENGTH_LONG).show();
        e.printStackTrace();
    }

    /**
     * A null or blank path returns the root's children. Otherwise, for example, "java,basics" is
     * split on SEPARATOR and resolved from the root, giving the children of "basics" inside
     * "java", or null if either name is missing.
     */
    public static List<DirInfo> getNextDir(String str) {
        if (isNullOrBlank(str)) {
            return resolvedDirInfo.getFiles();
        }

        return getNextDir(str.split(SEPARATOR), resolvedDirInfo, 0);
    }

    /**
     * i is the index in link of the name matched at this level. Names match case-insensitively and
     * the first match wins. At the last index the matched node's children are returned; otherwise
     * the search descends into that node with i + 1. A negative index returns null.
     */
    public static List<DirInfo> getNextDir(String[] link, DirInfo dirInfo, int i) {
        if (i < 0) return null;
        if (link.length - 1 == i) {
            String name = link[i];
            for (DirInfo info : dirInfo.files) {
                if (name.equalsIgnoreCase(info.name)) return info.files;
            }
            return null;
        } else {
            String name = link[i];
            for (DirInfo info : dirInfo.files) {
                if (name.equalsIgnoreCase(info.name))
                    return getNextDir(link, info, i + 1);
            }

            return null;
        }
    }

    /**
     * Whitespace-only strings count as blank because trim reduces them to "".
     */
    public static boolean isNullOrBlank(String str) {
        return str == null || "".equalsIgnoreCase(str.trim());
    }
}
