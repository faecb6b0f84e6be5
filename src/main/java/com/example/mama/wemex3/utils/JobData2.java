/*
 * Turns the three-level job.json hierarchy into the parallel lists a three-column picker needs.
 * These are the first-level beans, second-level name/code maps grouped by first-level index,
 * third-level maps grouped by first and second index, and third-level codes in the same shape. One
 * parse rebuilds all four lists together in static fields, and each public method runs a fresh
 * parse and returns one of them. Entries whose name contains the unlimited text are skipped at the
 * second and third levels only, so first-level indexes match the JSON array one to one.
 */
package com.example.mama.wemex3.utils;

import android.content.Context;

import com.example.mama.wemex3.bean.JobBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * job.json的三级职位数据：第一级是JobBean，第二、三级是含"name"、"code"的Map
 * （页面会往Map里放"state"、"checked"），名字含"不限"的去掉
 */
public class JobData2 {
    /**
     * Hold the results of the most recent parse; every public call replaces all four lists.
     */
    private static ArrayList<JobBean> options1Items;
    private static List<ArrayList<Map<String, String>>> options2Items;
    private static List<ArrayList<ArrayList<Map<String, String>>>> options3Items;
    private static List<ArrayList<ArrayList<String>>> options3Itemscode;

    private static void initJsonData(Context mcontext) {
        options1Items = JobData.parseData(new GetJsonDataUtil().getJson(mcontext, "job.json"));
        options2Items = new ArrayList<>();
        options3Items = new ArrayList<>();
        options3Itemscode = new ArrayList<>();
        for (int i = 0; i < options1Items.size(); i++) {
            // One list is built for each first-level item and added even when empty, so
            // options2Items.get(i) always belongs to options1Items.get(i).
            ArrayList<Map<String, String>> groupList = new ArrayList<>();
            ArrayList<ArrayList<Map<String, String>>> childList = new ArrayList<>();
            ArrayList<ArrayList<String>> childListcode = new ArrayList<>();
            if (options1Items.get(i).getData() != null) {
                for (JobBean.DataBean group : options1Items.get(i).getData()) {
                    // Skipping here drops both the group's map and its children list, which keeps
                    // options3Items.get(i).get(j) paired with options2Items.get(i).get(j).
                    if (group.getName().contains("不限")) {
                        continue;
                    }
                    Map<String, String> groupMap = new HashMap<>();
                    groupMap.put("name", group.getName());
                    groupMap.put("code", group.getCode());
                    groupList.add(groupMap);
                    // The map list and the code list are filled together, so children.get(k) has
                    // the code childrencode.get(k).
                    ArrayList<Map<String, String>> children = new ArrayList<>();
                    ArrayList<String> childrencode = new ArrayList<>();
                    if (group.getData() != null) {
                        for (JobBean.DataBean.ChildBean child : group.getData()) {
                            // Example: children named A, the unlimited entry, then B give maps [A,
                            // B] and codes [codeA, codeB], with later indexes shifted down by one.
                            if (child.getName().contains("不限")) {
                                continue;
                            }
                            Map<String, String> childMap = new HashMap<>();
                            childMap.put("name", child.getName());
                            childMap.put("code", child.getCode());
                            children.add(childMap);
                            childrencode.add(child.getCode());
                        }
                    }
                    childList.add(children);
                    childListcode.add(childrencode);
                }
            }
            options2Items.add(groupList);
            options3Items.add(childList);
            options3Itemscode.add(childListcode);
        }
    }

    /**
     * 第一级
     */
    public static ArrayList<JobBean> initJsonData1(Context mcontext) {
        // Each call re-reads and reparses the file, so fetching all four levels costs four parses,
        // and the maps returned by different calls are separate objects.
        initJsonData(mcontext);
        return options1Items;
    }

    /**
     * 第二级，按第一级分组
     */
    public static List<ArrayList<Map<String, String>>> initJsonData2(Context mcontext) {
        initJsonData(mcontext);
        return options2Items;
    }

    /**
     * 第三级，按第一级、第二级分组
     */
    public static List<ArrayList<ArrayList<Map<String, String>>>> initJsonData3(Context mcontext) {
        initJsonData(mcontext);
        return options3Items;
    }

    /**
     * 第三级的code，和initJsonData3一一对应
     */
    public static List<ArrayList<ArrayList<String>>> initJsonData4(Context mcontext) {
        initJsonData(mcontext);
        return options3Itemscode;
    }
}
