package com.lanlerel.platformlib.common.utils;

public class FileUtils
{
    /**
     * The text after the last dot, e.g. "AdInterface" for "com.lanlerel.platformlib.interfaces.AdInterface".
     * A name with no dot is given back whole.
     */
    public static String getFileExtension(String iFileName)
    {
        return iFileName.substring(iFileName.lastIndexOf('.') + 1);
    }
}
