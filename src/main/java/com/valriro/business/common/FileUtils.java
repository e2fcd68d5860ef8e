/*
 * File helpers rooted at the directory returned by MediaStorageUtils.getStoragePath, plus Java
 * serialization to read and write one object per file. readObject and writeObject print failures
 * instead of rethrowing them. Callers therefore learn of a failed read only through a null result,
 * and of a failed write not at all.
 */
package com.valriro.business.common;

import com.valriro.library.utils.MediaStorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileUtils {

    /**
     * Creates the storage directory when it is missing, so the returned File can be written into.
     */
    public static File getFile(String filename) {
        File dirFile = new File(MediaStorageUtils.getStoragePath());
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return new File(dirFile, filename);
    }

    /**
     * Unlike getFile, this never creates the directory; it builds the path by joining with
     * File.separator.
     */
    public static boolean fileExists(String filename) {
        File file = new File(MediaStorageUtils.getStoragePath() + File.separator + filename);
        if (file.exists())
            return true;
        else
            return false;
    }

    /**
     * 读取对象
     */
    public static Object readObject(File file) {
        try {
            FileInputStream fis = new FileInputStream(file);
            ObjectInputStream ois = new ObjectInputStream(fis);
            // Any exception, including a class that cannot be resolved, yields null, which callers
            // cannot tell apart from a stored null.
            Object obj = ois.readObject();
            ois.close();
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 写对象
     */
    public static void writeObject(File file, Object value) {
        try {
            FileOutputStream fos = new FileOutputStream(file);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(value);
            // Closing the ObjectOutputStream also closes the FileOutputStream beneath it.
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
