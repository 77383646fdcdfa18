package com.pdragon.common.utils;

/**
 * Stand-in for the config decoder, which is not written here: it refuses every text, so
 * DAUConfigFileManger keeps the text as it is.
 */
public class WNb {
    public static String Su(String text, String key, String iv) throws Exception {
        throw new Exception("config decoder not available");
    }
}
