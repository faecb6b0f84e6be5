/*
 * Provides static pass-through helpers; each of the four methods returns exactly the argument it
 * was given, unchanged, including null.
 */
package com.example.mama.wemex3.http;

import java.io.File;

public class HttpsParams {
    public static String paramkeys(String paramkey) {
        return paramkey;
    }

    public static String paramValues(String paramValue) {
        return paramValue;
    }

    public static String outResponse(String outResponse) {
        return outResponse;
    }

    public static File paramCards(File paramCard) {
        return paramCard;
    }

}
