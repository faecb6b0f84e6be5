/*
 * Checks a price string with a regex: digits, then optionally a dot and one or two digits.
 */
package com.example.mama.wemex3.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class Zhengze {

    /**
     * 价格：非负数字，最多两位小数，如 5、10.5、0.99
     */
    public static boolean isNumber(String str) {
        if (str == null) {
            return false;
        }
        // Rejects "", ".5", "10." and "1.234"; leading zeros such as "007" pass.
        Pattern p = Pattern.compile("^[0-9]+(\\.[0-9]{1,2})?$");
        Matcher m = p.matcher(str);
        return m.matches();
    }
}
