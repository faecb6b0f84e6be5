/*
 * Loads the industry.json asset, parses it into IndustryBean2 entries with Gson, and derives lists
 * of second-level names and codes for each entry. The four public init methods each repeat the
 * whole load and rebuild the three shared static lists. They differ only in what they return: all
 * three lists as strings, the top-level beans, the names, or the codes. Index i in the name and
 * code lists belongs to top-level entry i, and index c within them to that entry's c-th data item,
 * so a name and its code share the same pair of indices.
 */
package com.example.mama.wemex3.utils;

import android.content.Context;

import com.example.mama.wemex3.bean.IndustryBean2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class IndustryData {
    /**
     * Static state shared by every init method. Each call assigns fresh lists, so a list returned
     * earlier is not changed, but the fields reflect only the latest call.
     */
    private static ArrayList<IndustryBean2> options1Items;
    private static List<ArrayList<String>> options2Itemscode;
    private static List<ArrayList<String>> options2Items;
    public static String[] initJsonData(Context mcontext) {//解析数据
        options1Items = new ArrayList<>();
        options2Items = new ArrayList<>();
        options2Itemscode = new ArrayList<>();
        //  获取json数据
        String JsonData = new GetJsonDataUtil().getJson(mcontext,"industry.json");
        ArrayList<IndustryBean2> jsonBean = parseData(JsonData);//用Gson 转成实体
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {
            ArrayList<String> CityListcode = new ArrayList<>();//第二级的代码列表
            ArrayList<String> CityList = new ArrayList<>();//第二级的名称列表
            // Names and codes are appended in the same step, so both inner lists keep the same
            // length and order. An entry with two items gives two names and two codes at positions
            // 0 and 1.
            for (int c = 0; c < jsonBean.get(i).getData().size(); c++) {
                String CityName = jsonBean.get(i).getData().get(c).getName();
                CityList.add(CityName);
                CityListcode.add(jsonBean.get(i).getData().get(c).getCode());
            }
            options2Items.add(CityList);
            options2Itemscode.add(CityListcode);

        }
        // Each string is the toString of one list; for example, names for two entries holding two
        // items and one item read [[A, B], [C]].
        String types[] = {
                "" + options1Items.toString(),
                "" + options2Items.toString(),
                "" + options2Itemscode.toString()
        };
        return types;

    }
    /**
     * Same build as initJsonData, but the caller gets the parsed bean list itself rather than
     * strings.
     */
    public static ArrayList<IndustryBean2> initJsonData1(Context mcontext) {//解析数据
        options1Items = new ArrayList<>();
        options2Items = new ArrayList<>();
        options2Itemscode = new ArrayList<>();
        //  获取json数据
        String JsonData = new GetJsonDataUtil().getJson(mcontext,"industry.json");
        ArrayList<IndustryBean2> jsonBean = parseData(JsonData);//用Gson 转成实体
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {
            ArrayList<String> CityListcode = new ArrayList<>();//第二级的代码列表
            ArrayList<String> CityList = new ArrayList<>();//第二级的名称列表
            for (int c = 0; c < jsonBean.get(i).getData().size(); c++) {
                String CityName = jsonBean.get(i).getData().get(c).getName();
                CityList.add(CityName);
                CityListcode.add(jsonBean.get(i).getData().get(c).getCode());
            }
            options2Items.add(CityList);
            options2Itemscode.add(CityListcode);

        }
        return options1Items;

    }
    public static List<ArrayList<String>> initJsonData2(Context mcontext) {//解析数据
        options1Items = new ArrayList<>();
        options2Items = new ArrayList<>();
        options2Itemscode = new ArrayList<>();
        //  获取json数据
        String JsonData = new GetJsonDataUtil().getJson(mcontext,"industry.json");
        ArrayList<IndustryBean2> jsonBean = parseData(JsonData);//用Gson 转成实体
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {
            ArrayList<String> CityListcode = new ArrayList<>();//第二级的代码列表
            ArrayList<String> CityList = new ArrayList<>();//第二级的名称列表
            for (int c = 0; c < jsonBean.get(i).getData().size(); c++) {
                String CityName = jsonBean.get(i).getData().get(c).getName();
                CityList.add(CityName);
                CityListcode.add(jsonBean.get(i).getData().get(c).getCode());
            }
            options2Items.add(CityList);
            options2Itemscode.add(CityListcode);

        }
        return options2Items;

    }
    public static List<ArrayList<String>> initJsonData3(Context mcontext) {//解析数据
        options1Items = new ArrayList<>();
        options2Items = new ArrayList<>();
        options2Itemscode = new ArrayList<>();
        //  获取json数据
        String JsonData = new GetJsonDataUtil().getJson(mcontext,"industry.json");
        ArrayList<IndustryBean2> jsonBean = parseData(JsonData);//用Gson 转成实体
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {
            ArrayList<String> CityListcode = new ArrayList<>();//第二级的代码列表
            ArrayList<String> CityList = new ArrayList<>();//第二级的名称列表
            for (int c = 0; c < jsonBean.get(i).getData().size(); c++) {
                String CityName = jsonBean.get(i).getData().get(c).getName();
                CityList.add(CityName);
                CityListcode.add(jsonBean.get(i).getData().get(c).getCode());
            }
            options2Items.add(CityList);
            options2Itemscode.add(CityListcode);

        }
        return options2Itemscode;

    }
    /**
     * Each array element is turned back into JSON text and mapped to IndustryBean2 by Gson. Any
     * exception is printed and stops parsing, so the entries parsed before it are returned.
     * Examples are input that is not a JSON array or an element that is not an object. Input that
     * fails from the start yields an empty list.
     */
    public static ArrayList<IndustryBean2> parseData(String result) {
        ArrayList<IndustryBean2> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                IndustryBean2 entity = gson.fromJson(data.optJSONObject(i).toString(), IndustryBean2.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }
}
