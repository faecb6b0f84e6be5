/*
 * Builds the work-experience choices from two parallel arrays, so index i in the Map list and in
 * the name list refer to the same option. Each call returns new lists.
 */
package com.example.mama.wemex3.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工龄选项：initworkJobData是带"name"、"code"的Map（选中后用code），
 * initworkJobData2是同样顺序的名称（选择器上展示），"不限"的code是空字符串
 */
public class WorkageData {
    private static String[] names = {"1-3年", "3-5年", "5年以上", "不限"};
    /**
     * Must keep the same length and order as names, since each code belongs to the name at the
     * same index.
     */
    private static String[] codes = {"1", "2", "3", ""};

    public static List<Map<String, String>> initworkJobData(Context mcontext) {
        List<Map<String, String>> listData = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            Map<String, String> map = new HashMap<>();
            map.put("name", names[i]);
            // Example: index 3 gives name "不限" with code "", so a caller reading code gets an
            // empty value.
            map.put("code", codes[i]);
            listData.add(map);
        }
        return listData;
    }

    public static List<String> initworkJobData2(Context mcontext) {
        List<String> listData = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            listData.add(names[i]);
        }
        return listData;
    }
}
