/*
 * Loads "city.json" through GetJsonDataUtil, turns it into CityBean provinces with parseData, and
 * flattens that tree into parallel nested lists for a three-level province, city and area chooser.
 * Every init method repeats the same build: it replaces all four static lists, fills them province
 * by province, and then returns one of them, or the toString text of all four in initJsonData's
 * case. Positions line up across the lists, so options2Items.get(i).get(c) names the city whose
 * area names are options3Items.get(i).get(c) and whose codes are options3Itemscode.get(i).get(c).
 * Because the lists are static, each call replaces what the previous call built.
 */
package com.example.mama.wemex3.utils;

import android.content.Context;

import com.example.mama.wemex3.bean.CityBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class OptionLists2 {
    /**
     * Province beans as parsed; after a build this is the very list parseData returned, not a copy
     * of it.
     */
    private static ArrayList<CityBean> options1Items;
    /**
     * One list per province holding its city names in JSON order; a province without cities holds
     * a single "".
     */
    private static List<ArrayList<String>> options2Items;
    /**
     * Indexed [province][city]; each inner list holds the area names of one city, or a single ""
     * when that city or its province has none.
     */
    private static List<ArrayList<ArrayList<String>>> options3Items; //县
    /**
     * Same shape as options3Items, holding area codes, or the city or province code at each place
     * where options3Items holds "".
     */
    private static List<ArrayList<ArrayList<String>>> options3Itemscode; //县code

    /**
     * Returns the four lists as their toString text in the order provinces, cities, areas, codes,
     * so the caller gets printable strings rather than lists it can index; the provinces entry
     * depends on how CityBean prints itself.
     */
    public static String[] initJsonData(Context mcontext) {

        // The loop only appends to options2Items, options3Items and options3Itemscode, so they
        // must start empty here; without this a second call would add a second copy of every
        // province after the first.
        options1Items = new ArrayList<>();
        options2Items = new ArrayList<>();
        options3Items = new ArrayList<>();
        options3Itemscode = new ArrayList<>();

        //  获取json数据
        String JsonData = new GetJsonDataUtil().getJson(mcontext, "city.json");

        // parseData catches its own errors and returns an empty or partly filled list, so
        // malformed JSON gives empty or short lists here instead of an exception.
        ArrayList<CityBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;

        // Each pass adds exactly one entry to options2Items, options3Items and options3Itemscode,
        // which keeps index i pointing at the same province in all three and in options1Items.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
            ArrayList<ArrayList<String>> Province_AreaListcode = new ArrayList<>();//该省的所有地区列表code（第三极）
            // A null or empty city list goes to the else branch instead of being skipped, so the
            // province still gets its one placeholder entry and the indexes stay aligned.
            if (jsonBean.get(i).getData() != null && jsonBean.get(i).getData().size() != 0) {
                for (int c = 0; c < jsonBean.get(i).getData().size(); c++) {//遍历该省份的所有城市
                    String CityName = jsonBean.get(i).getData().get(c).getName();
                    CityList.add(CityName);//添加城市
                    ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                    ArrayList<String> City_AreaListcode = new ArrayList<>();
                    //如果无地区数据，添加空字符串
                    if (jsonBean.get(i).getData().get(c).getData() != null && jsonBean.get(i).getData().get(c).getData().size() != 0) {
                        // Name and code of each area are appended in the same pass, so index d
                        // refers to the same area in City_AreaList and City_AreaListcode.
                        for (int d = 0; d < jsonBean.get(i).getData().get(c).getData().size(); d++) { //该城市对应地区所有数据
                            String AreaName = jsonBean.get(i).getData().get(c).getData().get(d).getName();
                            City_AreaList.add(AreaName);//添加该城市所有地区数据
                            // No + "" is needed here, because the list only accepts a String and
                            // getCode on an area already returns one.
                            City_AreaListcode.add(jsonBean.get(i).getData().get(c).getData().get(d).getCode());
                        }
                    } else {
                        // A city without areas still gets exactly one entry in each list: "" as
                        // its area name and its own code in place of an area code.
                        City_AreaList.add("");
                        // Appending "" turns the code into a String whatever type getCode returns;
                        // a null code becomes the text "null".
                        City_AreaListcode.add(jsonBean.get(i).getData().get(c).getCode() + "");
                    }
                    // Example: a province with city C1 holding areas A1 and A2 and city C2 holding
                    // none yields [C1, C2] in options2Items, [[A1, A2], [""]] in options3Items and
                    // [[A1's code, A2's code], [C2's code]] in options3Itemscode.
                    Province_AreaList.add(City_AreaList);//添加该省所有地区数据
                    Province_AreaListcode.add(City_AreaListcode);
                }
            } else {
                // A province without cities gets one empty city name and one placeholder area list
                // holding "" and the province code. So here options2Items.get(i) and
                // options3Items.get(i) both have one element.
                CityList.add("");
                ArrayList<String> City_AreaList = new ArrayList<>();
                City_AreaList.add("");
                Province_AreaList.add(City_AreaList);
                ArrayList<String> City_AreaListcode = new ArrayList<>();
                // The province's own code stands in for an area code, mirroring the city case
                // above.
                City_AreaListcode.add(jsonBean.get(i).getCode() + "");
                Province_AreaListcode.add(City_AreaListcode);
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
            options3Itemscode.add(Province_AreaListcode);
        }

        // ArrayList.toString gives bracketed, comma-separated text, so a placeholder list [""]
        // prints as "[]" and looks the same as an empty list.
        String arr[] = {options1Items.toString(), options2Items.toString(), options3Items.toString(), options3Itemscode.toString()};
        return arr;

    }

    /**
     * Same build as initJsonData; returns the province list, which is also the object held in
     * options1Items, so changes the caller makes to it show up there.
     */
    public static ArrayList<CityBean> initJsonData1(Context mcontext) {

        options1Items = new ArrayList<>();
        options2Items = new ArrayList<>();
        options3Items = new ArrayList<>();
        options3Itemscode = new ArrayList<>();

        //  获取json数据
        String JsonData = new GetJsonDataUtil().getJson(mcontext, "city.json");

        ArrayList<CityBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
            ArrayList<ArrayList<String>> Province_AreaListcode = new ArrayList<>();//该省的所有地区列表code（第三极）
            if (jsonBean.get(i).getData() != null && jsonBean.get(i).getData().size() != 0) {
                for (int c = 0; c < jsonBean.get(i).getData().size(); c++) {//遍历该省份的所有城市
                    String CityName = jsonBean.get(i).getData().get(c).getName();
                    CityList.add(CityName);//添加城市
                    ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                    ArrayList<String> City_AreaListcode = new ArrayList<>();
                    //如果无地区数据，添加空字符串
                    if (jsonBean.get(i).getData().get(c).getData() != null && jsonBean.get(i).getData().get(c).getData().size() != 0) {
                        for (int d = 0; d < jsonBean.get(i).getData().get(c).getData().size(); d++) { //该城市对应地区所有数据
                            String AreaName = jsonBean.get(i).getData().get(c).getData().get(d).getName();
                            City_AreaList.add(AreaName);//添加该城市所有地区数据
                            City_AreaListcode.add(jsonBean.get(i).getData().get(c).getData().get(d).getCode());
                        }
                    } else {
                        City_AreaList.add("");
                        City_AreaListcode.add(jsonBean.get(i).getData().get(c).getCode() + "");
                    }
                    Province_AreaList.add(City_AreaList);//添加该省所有地区数据
                    Province_AreaListcode.add(City_AreaListcode);
                }

            } else {
                CityList.add("");
                ArrayList<String> City_AreaList = new ArrayList<>();
                City_AreaList.add("");
                Province_AreaList.add(City_AreaList);
                ArrayList<String> City_AreaListcode = new ArrayList<>();
                City_AreaListcode.add(jsonBean.get(i).getCode() + "");
                Province_AreaListcode.add(City_AreaListcode);
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);

            options3Itemscode.add(Province_AreaListcode);
        }

        String arr[] = {options1Items.toString(), options2Items.toString(), options3Items.toString(), options3Itemscode.toString()};
        return options1Items;

    }

    /**
     * Same build; returns the city names per province after all four static lists are filled.
     */
    public static List<ArrayList<String>> initJsonData2(Context mcontext) {

        options1Items = new ArrayList<>();
        options2Items = new ArrayList<>();
        options3Items = new ArrayList<>();
        options3Itemscode = new ArrayList<>();

        //  获取json数据
        String JsonData = new GetJsonDataUtil().getJson(mcontext, "city.json");

        ArrayList<CityBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
            ArrayList<ArrayList<String>> Province_AreaListcode = new ArrayList<>();//该省的所有地区列表code（第三极）
            if (jsonBean.get(i).getData() != null && jsonBean.get(i).getData().size() != 0) {
                for (int c = 0; c < jsonBean.get(i).getData().size(); c++) {//遍历该省份的所有城市
                    String CityName = jsonBean.get(i).getData().get(c).getName();
                    CityList.add(CityName);//添加城市
                    ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                    ArrayList<String> City_AreaListcode = new ArrayList<>();
                    //如果无地区数据，添加空字符串
                    if (jsonBean.get(i).getData().get(c).getData() != null && jsonBean.get(i).getData().get(c).getData().size() != 0) {
                        for (int d = 0; d < jsonBean.get(i).getData().get(c).getData().size(); d++) { //该城市对应地区所有数据
                            String AreaName = jsonBean.get(i).getData().get(c).getData().get(d).getName();
                            City_AreaList.add(AreaName);//添加该城市所有地区数据
                            City_AreaListcode.add(jsonBean.get(i).getData().get(c).getData().get(d).getCode());
                        }
                    } else {
                        City_AreaList.add("");
                        City_AreaListcode.add(jsonBean.get(i).getData().get(c).getCode() + "");
                    }
                    Province_AreaList.add(City_AreaList);//添加该省所有地区数据
                    Province_AreaListcode.add(City_AreaListcode);
                }
            } else {
                CityList.add("");
                ArrayList<String> City_AreaList = new ArrayList<>();
                City_AreaList.add("");
                Province_AreaList.add(City_AreaList);
                ArrayList<String> City_AreaListcode = new ArrayList<>();
                City_AreaListcode.add(jsonBean.get(i).getCode() + "");
                Province_AreaListcode.add(City_AreaListcode);
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);

            options3Itemscode.add(Province_AreaListcode);
        }

        String arr[] = {options1Items.toString(), options2Items.toString(), options3Items.toString(), options3Itemscode.toString()};
        return options2Items;

    }

    /**
     * Same build; returns the area names indexed [province][city].
     */
    public static List<ArrayList<ArrayList<String>>> initJsonData3(Context mcontext) {

        options1Items = new ArrayList<>();
        options2Items = new ArrayList<>();
        options3Items = new ArrayList<>();
        options3Itemscode = new ArrayList<>();

        //  获取json数据
        String JsonData = new GetJsonDataUtil().getJson(mcontext, "city.json");

        ArrayList<CityBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
            ArrayList<ArrayList<String>> Province_AreaListcode = new ArrayList<>();//该省的所有地区列表code（第三极）
            if (jsonBean.get(i).getData() != null && jsonBean.get(i).getData().size() != 0) {
                for (int c = 0; c < jsonBean.get(i).getData().size(); c++) {//遍历该省份的所有城市
                    String CityName = jsonBean.get(i).getData().get(c).getName();
                    CityList.add(CityName);//添加城市
                    ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                    ArrayList<String> City_AreaListcode = new ArrayList<>();
                    //如果无地区数据，添加空字符串
                    if (jsonBean.get(i).getData().get(c).getData() != null && jsonBean.get(i).getData().get(c).getData().size() != 0) {
                        for (int d = 0; d < jsonBean.get(i).getData().get(c).getData().size(); d++) { //该城市对应地区所有数据
                            String AreaName = jsonBean.get(i).getData().get(c).getData().get(d).getName();
                            City_AreaList.add(AreaName);//添加该城市所有地区数据
                            City_AreaListcode.add(jsonBean.get(i).getData().get(c).getData().get(d).getCode());
                        }
                    } else {
                        City_AreaList.add("");
                        City_AreaListcode.add(jsonBean.get(i).getData().get(c).getCode() + "");
                    }
                    Province_AreaList.add(City_AreaList);//添加该省所有地区数据
                    Province_AreaListcode.add(City_AreaListcode);
                }
            } else {
                CityList.add("");
                ArrayList<String> City_AreaList = new ArrayList<>();
                City_AreaList.add("");
                Province_AreaList.add(City_AreaList);
                ArrayList<String> City_AreaListcode = new ArrayList<>();
                City_AreaListcode.add(jsonBean.get(i).getCode() + "");
                Province_AreaListcode.add(City_AreaListcode);
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);

            options3Itemscode.add(Province_AreaListcode);
        }

        String arr[] = {options1Items.toString(), options2Items.toString(), options3Items.toString(), options3Itemscode.toString()};
        return options3Items;

    }

    /**
     * Same build; returns the area codes, shaped like initJsonData3's result, so a position picked
     * in the names reads its code at the same indexes here.
     */
    public static List<ArrayList<ArrayList<String>>> initJsonData4(Context mcontext) {

        options1Items = new ArrayList<>();
        options2Items = new ArrayList<>();
        options3Items = new ArrayList<>();
        options3Itemscode = new ArrayList<>();

        //  获取json数据
        String JsonData = new GetJsonDataUtil().getJson(mcontext, "city.json");

        ArrayList<CityBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
            ArrayList<ArrayList<String>> Province_AreaListcode = new ArrayList<>();//该省的所有地区列表code（第三极）
            if (jsonBean.get(i).getData() != null && jsonBean.get(i).getData().size() != 0) {
                for (int c = 0; c < jsonBean.get(i).getData().size(); c++) {//遍历该省份的所有城市
                    String CityName = jsonBean.get(i).getData().get(c).getName();
                    CityList.add(CityName);//添加城市
                    ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                    ArrayList<String> City_AreaListcode = new ArrayList<>();
                    //如果无地区数据，添加空字符串
                    if (jsonBean.get(i).getData().get(c).getData() != null && jsonBean.get(i).getData().get(c).getData().size() != 0) {
                        for (int d = 0; d < jsonBean.get(i).getData().get(c).getData().size(); d++) { //该城市对应地区所有数据
                            String AreaName = jsonBean.get(i).getData().get(c).getData().get(d).getName();
                            City_AreaList.add(AreaName);//添加该城市所有地区数据
                            City_AreaListcode.add(jsonBean.get(i).getData().get(c).getData().get(d).getCode());
                        }
                    } else {
                        City_AreaList.add("");
                        City_AreaListcode.add(jsonBean.get(i).getData().get(c).getCode() + "");
                    }
                    Province_AreaList.add(City_AreaList);//添加该省所有地区数据
                    Province_AreaListcode.add(City_AreaListcode);
                }
            } else {
                CityList.add("");
                ArrayList<String> City_AreaList = new ArrayList<>();
                City_AreaList.add("");
                Province_AreaList.add(City_AreaList);
                ArrayList<String> City_AreaListcode = new ArrayList<>();
                City_AreaListcode.add(jsonBean.get(i).getCode() + "");
                Province_AreaListcode.add(City_AreaListcode);
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);

            options3Itemscode.add(Province_AreaListcode);
        }

        String arr[] = {options1Items.toString(), options2Items.toString(), options3Items.toString(), options3Itemscode.toString()};
        return options3Itemscode;

    }

    /**
     * Reads the text as a JSON array and maps each element to a CityBean with Gson, keeping the
     * array order.
     */
    public static ArrayList<CityBean> parseData(String result) {
        ArrayList<CityBean> detail = new ArrayList<CityBean>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // optJSONObject gives null for an element that is not an object, and toString on
                // it then throws; the catch below ends the loop there and keeps the beans parsed
                // so far.
                CityBean entity = gson.fromJson(data.optJSONObject(i).toString(), CityBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            // Any failure, malformed text included, is only printed; the caller gets the possibly
            // empty list and cannot tell it apart from an empty array.
            e.printStackTrace();
        }
        return detail;

    }

}
