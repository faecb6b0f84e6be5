/*
 * Checks phone numbers and passwords against fixed regular expressions that must match the whole
 * string.
 */
package com.example.mama.wemex3.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手机号和密码格式校验
 */
public class MacthNumber {

    /**
     * 手机号：13x、145/147、15x（除154）、176-178、18x，共11位
     */
    public static boolean isMobileNO(String mobiles) {
        // A three-digit prefix plus 8 digits makes 11 digits; "15412345678" fails because the 15x
        // range excludes 4.
        String telRegex = "^(13[0-9]|14[57]|15[0-35-9]|17[6-8]|18[0-9])[0-9]{8}$";
        Pattern p = Pattern.compile(telRegex);
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 密码：6-16位字母或数字，至少有一位数字
     */
    public static boolean isRightPwd(String pwd) {
        // The \D lookahead requires at least one digit: "abc123" and "123456" pass, "abcdef"
        // fails.
        String validate = "^(?![^0-9a-zA-Z]+$)(?!\\D+$)[0-9a-zA-Z]{6,16}$";
        Pattern p = Pattern.compile(validate);
        Matcher m = p.matcher(pwd);
        return m.matches();
    }
}
