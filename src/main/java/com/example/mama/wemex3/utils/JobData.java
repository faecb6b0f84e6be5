/*
 * Builds a three-level selection hierarchy from the "job.json" text. parseData turns the JSON
 * array into JobBean objects. Each initJsonData variant then walks every top-level bean, its child
 * list and each child's grandchild list, filling parallel name and code lists. All five public
 * builders assign fresh lists to the same four static fields and refill them, so every call
 * rereads and reparses the text. After building, entries whose name contains "不限" are stripped
 * from the second and third levels, and the codes at the same indexes go with them. The variants
 * differ only in what they return and in how they treat a lone "不限" grandchild.
 */
package com.example.mama.wemex3.utils;

import android.content.Context;

import com.example.mama.wemex3.bean.JobBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Holds the last built hierarchy in static fields. Every builder assigns new lists to all four
 * fields before filling them, so lists returned by an earlier call keep their old contents rather
 * than being cleared.
 */
public class JobData {

    /**
     * Row i holds the second-level names under top-level entry i, after names containing "不限" are
     * removed. The row is empty when that entry has no children.
     */
    private static List<ArrayList<String>> options2Items;
    /**
     * The parsed top-level beans exactly as parseData returned them. They are never filtered, so
     * index i here lines up with row i of the other three lists.
     */
    private static ArrayList<JobBean> options1Items;
    /**
     * Indexed as [top-level i][second-level j]. Each cell holds third-level names. A child without
     * grandchildren contributes a single "" entry. A top-level entry without children contributes
     * one row holding only "", so in that case this row count is one more than the size of the
     * matching options2Items row.
     */
    private static List<ArrayList<ArrayList<String>>> options3Items;
    /**
     * Same shape as options3Items but holds codes. Each code sits at the same index as its name.
     * Where the name is "", the code belongs to the parent: the child, or the top-level entry when
     * it has no children.
     */
    private static List<ArrayList<ArrayList<String>>> options3Itemscode;







    /**
     * Returns the four lists rendered with toString(), in this order: beans, second-level names,
     * third-level names, third-level codes. When the text parses to nothing, each entry is "[]".
     * Unlike the other builders, this one keeps a child's only grandchild even when it contains
     * "不限"; the removal pass then leaves both that child's name row and code row empty.
     */
    public static String[] initJsonData(Context mcontext) {
        options1Items=new ArrayList<>();


        options2Items=new ArrayList<>();
        options3Items=new ArrayList<>();
        options3Itemscode=new ArrayList<>();
        // The text obtained for "job.json" through the Context goes straight to parseData. If
        // parsing fails, parseData returns an empty or partial list; with an empty list the loop
        // below runs zero times and all three derived lists stay empty.
        String JsonData = new GetJsonDataUtil().getJson(mcontext, "job.json");
        ArrayList<JobBean> jsonBean = parseData(JsonData);
        options1Items=jsonBean;

        /**
         * 添加城市数据
         */

        for (int i=0;i<jsonBean.size();i++){
            ArrayList<String> CityListcode=new ArrayList<>();
            // Built in lockstep with Province_AreaList. Both receive one row per child, or a
            // single row for a childless top-level entry. This is what lets the later passes use
            // one index m for both lists.
            ArrayList<ArrayList<String>> Province_AreaListcode=new ArrayList<>();
            ArrayList<String>CityList=new ArrayList<>();
            ArrayList<ArrayList<String>>Province_AreaList=new ArrayList<>();

            // A top-level entry with no children still gets one third-level row: [""] with the
            // entry's own code, so the code lists hold a value for it. CityList stays empty on
            // this path.
            if (jsonBean.get(i).getData()==null||jsonBean.get(i).getData().size()==0){
                ArrayList<String> City_AreaList=new ArrayList<>();

                City_AreaList.add("");
                Province_AreaList.add(City_AreaList);

                ArrayList<String> City_AreaList_code=new ArrayList<>();

                // Concatenating with "" turns the code into a String whatever getCode's type is,
                // so it fits the String lists.
                City_AreaList_code.add(jsonBean.get(i).getCode()+"");
                Province_AreaListcode.add(City_AreaList_code);
            }else {


                // Example: a child "A" with grandchildren "B" and "不限" yields CityList ["A"], a
                // name row ["B","不限"] and a two-code row before removal.
                for (int c=0; c <jsonBean.get(i).getData().size();c++){
                    String CityName=jsonBean.get(i).getData().get(c).getName();
                    CityList.add(CityName);
                    ArrayList<String>City_AreaList_code=new ArrayList<>();
                    ArrayList<String>City_AreaList=new ArrayList<>();
                    // A childless second-level entry is stored as [""] with the child's own code,
                    // so there is still one third-level slot to show for it.
                    if (jsonBean.get(i).getData().get(c).getData()==null||jsonBean.get(i).getData().get(c).getData().size()==0){

                        City_AreaList.add("");
                        City_AreaList_code.add(jsonBean.get(i).getData().get(c).getCode()+"");

                    } else   {
                        // The grandchild list is walked in source order, so a name's position in
                        // this row equals its position in the JSON.
                        for (int d=0;d<jsonBean.get(i).getData().get(c).getData().size();d++){

                            String AreaName=jsonBean.get(i).getData().get(c).getData().get(d).getName();

                            City_AreaList.add(AreaName);

                            // Name and code are appended in the same iteration, so index d points
                            // to a matching pair. The removal passes depend on this alignment.
                            City_AreaList_code.add(jsonBean.get(i).getData().get(c).getData().get(d).getCode());



                        }
                    }

                    Province_AreaList.add(City_AreaList);
                    Province_AreaListcode.add(City_AreaList_code);
                }
            }

            /**
             * 去除不限
             */
            for (int m=0;m<Province_AreaListcode.size();m++){
                // Codes are pruned before names because this test reads the name at the same
                // index. Removing names first would shift them and drop the wrong codes. Walking n
                // downward keeps the lower indexes valid after each remove. In the example, index
                // 1 holds "不限", so the code at 1 goes and the code row keeps one entry.
                for (int n=Province_AreaListcode.get(m).size()-1;n>=0;n--){
                    if (Province_AreaList.get(m).get(n).contains("不限")){
                        Province_AreaListcode.get(m).remove(n);
                    }
                }
            }
            for (int m=CityListcode.size()-1;m>=0;m--){
                if (CityList.get(m).contains("不限")){
                    CityListcode.remove(m);
                }

            }
            // Now the names themselves are pruned the same way, giving ["B"] in the example, still
            // aligned with the pruned code row.
            for (int m=0;m<Province_AreaList.size();m++){
                for (int n=Province_AreaList.get(m).size()-1;n>=0;n--){
                    if (Province_AreaList.get(m).get(n).contains("不限")){
                        Province_AreaList.get(m).remove(n);
                    }
                }
            }
            // A second-level name containing "不限" is removed together with its name row and code
            // row at the same index m. In the children branch all three lists have one entry per
            // child, so m matches. In the childless branch CityList is empty, so this loop does
            // nothing. Going from the end means no neighbour is skipped after a removal.
            for (int m=CityList.size()-1;m>=0;m--){
                if (CityList.get(m).contains("不限")){
                    CityList.remove(m);
                    Province_AreaList.remove(m);
                    Province_AreaListcode.remove(m);
                }
            }



            // Each top-level entry appends exactly one row to each list, even an empty row, so row
            // i stays aligned with options1Items.get(i).
            options2Items.add(CityList);
            options3Items.add(Province_AreaList);
            options3Itemscode.add(Province_AreaListcode);

        }
        String[] options;

        // Each list's toString() nests its inner lists' output, for example "[[B], []]" for a
        // top-level entry whose second child ended up empty.
        options=new String[]{options1Items.toString(),options2Items.toString(),options3Items.toString(),options3Itemscode.toString()};
        return options;

    }

    /**
     * Performs the same build as initJsonData and returns the parsed bean list. This is the list
     * object the static field now holds, not a copy.
     */
    public static ArrayList<JobBean> initJsonData1(Context mcontext) {
        options1Items=new ArrayList<>();


        options2Items=new ArrayList<>();
        options3Items=new ArrayList<>();
        options3Itemscode=new ArrayList<>();
        String JsonData = new GetJsonDataUtil().getJson(mcontext, "job.json");
        ArrayList<JobBean> jsonBean = parseData(JsonData);
        options1Items=jsonBean;

        /**
         * 添加城市数据
         */

        for (int i=0;i<jsonBean.size();i++){
            ArrayList<String> CityListcode=new ArrayList<>();
            ArrayList<ArrayList<String>> Province_AreaListcode=new ArrayList<>();
            ArrayList<String>CityList=new ArrayList<>();
            ArrayList<ArrayList<String>>Province_AreaList=new ArrayList<>();

            if (jsonBean.get(i).getData()==null||jsonBean.get(i).getData().size()==0){
                ArrayList<String> City_AreaList=new ArrayList<>();

                City_AreaList.add("");
                Province_AreaList.add(City_AreaList);

                ArrayList<String> City_AreaList_code=new ArrayList<>();

                City_AreaList_code.add(jsonBean.get(i).getCode()+"");
                Province_AreaListcode.add(City_AreaList_code);
            }else {


                for (int c=0; c <jsonBean.get(i).getData().size();c++){
                    String CityName=jsonBean.get(i).getData().get(c).getName();
                    CityList.add(CityName);
                    ArrayList<String>City_AreaList_code=new ArrayList<>();
                    ArrayList<String>City_AreaList=new ArrayList<>();
                    // Here a child whose single grandchild contains "不限" is treated as childless.
                    // It becomes [""] with the child's own code, so after pruning its row still
                    // holds one slot instead of being empty as in initJsonData. initJsonData2,
                    // initJsonData3 and initJsonData4 use the same condition.
                    if (jsonBean.get(i).getData().get(c).getData()==null||jsonBean.get(i).getData().get(c).getData().size()==0||(jsonBean.get(i).getData().get(c).getData().size()==1&&jsonBean.get(i).getData().get(c).getData().get(0).getName().contains("不限"))){

                        City_AreaList.add("");
                        City_AreaList_code.add(jsonBean.get(i).getData().get(c).getCode()+"");

                    } else   {
                        for (int d=0;d<jsonBean.get(i).getData().get(c).getData().size();d++){

                            String AreaName=jsonBean.get(i).getData().get(c).getData().get(d).getName();

                            City_AreaList.add(AreaName);

                            City_AreaList_code.add(jsonBean.get(i).getData().get(c).getData().get(d).getCode());



                        }
                    }

                    Province_AreaList.add(City_AreaList);
                    Province_AreaListcode.add(City_AreaList_code);
                }
            }

            /**
             * 去除不限
             */
            for (int m=0;m<Province_AreaListcode.size();m++){
                for (int n=Province_AreaListcode.get(m).size()-1;n>=0;n--){
                    if (Province_AreaList.get(m).get(n).contains("不限")){
                        Province_AreaListcode.get(m).remove(n);
                    }
                }
            }
            for (int m=CityListcode.size()-1;m>=0;m--){
                if (CityList.get(m).contains("不限")){
                    CityListcode.remove(m);
                }

            }
            for (int m=0;m<Province_AreaList.size();m++){
                for (int n=Province_AreaList.get(m).size()-1;n>=0;n--){
                    if (Province_AreaList.get(m).get(n).contains("不限")){
                        Province_AreaList.get(m).remove(n);
                    }
                }
            }
            for (int m=CityList.size()-1;m>=0;m--){
                if (CityList.get(m).contains("不限")){
                    CityList.remove(m);
                    Province_AreaList.remove(m);
                    Province_AreaListcode.remove(m);
                }
            }



            options2Items.add(CityList);
            options3Items.add(Province_AreaList);
            options3Itemscode.add(Province_AreaListcode);

        }
        String[] options;

        options=new String[]{options1Items.toString(),options2Items.toString(),options3Items.toString(),options3Itemscode.toString()};
        // The returned list is the object currently held by options1Items. A later builder call
        // assigns a new list to the field and leaves this one unchanged.
        return options1Items;

    }

    /**
     * Performs the same build as initJsonData1 and returns the second-level name rows, indexed
     * like the beans. A top-level entry without children shows up here as an empty row.
     */
    public static List<ArrayList<String>> initJsonData2(Context mcontext) {
        options1Items=new ArrayList<>();


        options2Items=new ArrayList<>();
        options3Items=new ArrayList<>();
        options3Itemscode=new ArrayList<>();
        String JsonData = new GetJsonDataUtil().getJson(mcontext, "job.json");
        ArrayList<JobBean> jsonBean = parseData(JsonData);
        options1Items=jsonBean;

        /**
         * 添加城市数据
         */

        for (int i=0;i<jsonBean.size();i++){
            ArrayList<String> CityListcode=new ArrayList<>();
            ArrayList<ArrayList<String>> Province_AreaListcode=new ArrayList<>();
            ArrayList<String>CityList=new ArrayList<>();
            ArrayList<ArrayList<String>>Province_AreaList=new ArrayList<>();

            if (jsonBean.get(i).getData()==null||jsonBean.get(i).getData().size()==0){
                ArrayList<String> City_AreaList=new ArrayList<>();

                City_AreaList.add("");
                Province_AreaList.add(City_AreaList);

                ArrayList<String> City_AreaList_code=new ArrayList<>();

                City_AreaList_code.add(jsonBean.get(i).getCode()+"");
                Province_AreaListcode.add(City_AreaList_code);
            }else {


                for (int c=0; c <jsonBean.get(i).getData().size();c++){
                    String CityName=jsonBean.get(i).getData().get(c).getName();
                    CityList.add(CityName);
                    ArrayList<String>City_AreaList_code=new ArrayList<>();
                    ArrayList<String>City_AreaList=new ArrayList<>();
                    if (jsonBean.get(i).getData().get(c).getData()==null||jsonBean.get(i).getData().get(c).getData().size()==0||(jsonBean.get(i).getData().get(c).getData().size()==1&&jsonBean.get(i).getData().get(c).getData().get(0).getName().contains("不限"))){

                        City_AreaList.add("");
                        City_AreaList_code.add(jsonBean.get(i).getData().get(c).getCode()+"");

                    } else   {
                        for (int d=0;d<jsonBean.get(i).getData().get(c).getData().size();d++){

                            String AreaName=jsonBean.get(i).getData().get(c).getData().get(d).getName();

                            City_AreaList.add(AreaName);

                            City_AreaList_code.add(jsonBean.get(i).getData().get(c).getData().get(d).getCode());



                        }
                    }

                    Province_AreaList.add(City_AreaList);
                    Province_AreaListcode.add(City_AreaList_code);
                }
            }

            /**
             * 去除不限
             */
            for (int m=0;m<Province_AreaListcode.size();m++){
                for (int n=Province_AreaListcode.get(m).size()-1;n>=0;n--){
                    if (Province_AreaList.get(m).get(n).contains("不限")){
                        Province_AreaListcode.get(m).remove(n);
                    }
                }
            }
            for (int m=CityListcode.size()-1;m>=0;m--){
                if (CityList.get(m).contains("不限")){
                    CityListcode.remove(m);
                }

            }
            for (int m=0;m<Province_AreaList.size();m++){
                for (int n=Province_AreaList.get(m).size()-1;n>=0;n--){
                    if (Province_AreaList.get(m).get(n).contains("不限")){
                        Province_AreaList.get(m).remove(n);
                    }
                }
            }
            for (int m=CityList.size()-1;m>=0;m--){
                if (CityList.get(m).contains("不限")){
                    CityList.remove(m);
                    Province_AreaList.remove(m);
                    Province_AreaListcode.remove(m);
                }
            }



            options2Items.add(CityList);
            options3Items.add(Province_AreaList);
            options3Itemscode.add(Province_AreaListcode);

        }
        String[] options;

        options=new String[]{options1Items.toString(),options2Items.toString(),options3Items.toString(),options3Itemscode.toString()};


        return options2Items;

    }

    /**
     * Performs the same build and returns the third-level names, indexed [i][j] where j follows
     * the pruned second-level row. The exception is a childless top-level entry, which has one row
     * [""] while its second-level row is empty.
     */
    public static List<ArrayList<ArrayList<String>>> initJsonData3(Context mcontext) {
        options1Items=new ArrayList<>();


        options2Items=new ArrayList<>();
        options3Items=new ArrayList<>();
        options3Itemscode=new ArrayList<>();
        String JsonData = new GetJsonDataUtil().getJson(mcontext, "job.json");
        ArrayList<JobBean> jsonBean = parseData(JsonData);
        options1Items=jsonBean;

        /**
         * 添加城市数据
         */

        for (int i=0;i<jsonBean.size();i++){
            ArrayList<String> CityListcode=new ArrayList<>();
            ArrayList<ArrayList<String>> Province_AreaListcode=new ArrayList<>();
            ArrayList<String>CityList=new ArrayList<>();
            ArrayList<ArrayList<String>>Province_AreaList=new ArrayList<>();

            if (jsonBean.get(i).getData()==null||jsonBean.get(i).getData().size()==0){
                ArrayList<String> City_AreaList=new ArrayList<>();

                City_AreaList.add("");
                Province_AreaList.add(City_AreaList);

                ArrayList<String> City_AreaList_code=new ArrayList<>();

                City_AreaList_code.add(jsonBean.get(i).getCode()+"");
                Province_AreaListcode.add(City_AreaList_code);
            }else {


                for (int c=0; c <jsonBean.get(i).getData().size();c++){
                    String CityName=jsonBean.get(i).getData().get(c).getName();
                    CityList.add(CityName);
                    ArrayList<String>City_AreaList_code=new ArrayList<>();
                    ArrayList<String>City_AreaList=new ArrayList<>();
                    if (jsonBean.get(i).getData().get(c).getData()==null||jsonBean.get(i).getData().get(c).getData().size()==0||(jsonBean.get(i).getData().get(c).getData().size()==1&&jsonBean.get(i).getData().get(c).getData().get(0).getName().contains("不限"))){

                        City_AreaList.add("");
                        City_AreaList_code.add(jsonBean.get(i).getData().get(c).getCode()+"");

                    } else   {
                        for (int d=0;d<jsonBean.get(i).getData().get(c).getData().size();d++){

                            String AreaName=jsonBean.get(i).getData().get(c).getData().get(d).getName();

                            City_AreaList.add(AreaName);

                            City_AreaList_code.add(jsonBean.get(i).getData().get(c).getData().get(d).getCode());



                        }
                    }

                    Province_AreaList.add(City_AreaList);
                    Province_AreaListcode.add(City_AreaList_code);
                }
            }

            /**
             * 去除不限
             */
            for (int m=0;m<Province_AreaListcode.size();m++){
                for (int n=Province_AreaListcode.get(m).size()-1;n>=0;n--){
                    if (Province_AreaList.get(m).get(n).contains("不限")){
                        Province_AreaListcode.get(m).remove(n);
                    }
                }
            }
            for (int m=CityListcode.size()-1;m>=0;m--){
                if (CityList.get(m).contains("不限")){
                    CityListcode.remove(m);
                }

            }
            for (int m=0;m<Province_AreaList.size();m++){
                for (int n=Province_AreaList.get(m).size()-1;n>=0;n--){
                    if (Province_AreaList.get(m).get(n).contains("不限")){
                        Province_AreaList.get(m).remove(n);
                    }
                }
            }
            for (int m=CityList.size()-1;m>=0;m--){
                if (CityList.get(m).contains("不限")){
                    CityList.remove(m);
                    Province_AreaList.remove(m);
                    Province_AreaListcode.remove(m);
                }
            }



            options2Items.add(CityList);
            options3Items.add(Province_AreaList);
            options3Itemscode.add(Province_AreaListcode);

        }
        String[] options;

        options=new String[]{options1Items.toString(),options2Items.toString(),options3Items.toString(),options3Itemscode.toString()};


        // The caller receives the static list object itself, so any edits it makes are seen
        // through options3Items until the next builder call replaces the field.
        return options3Items;

    }

    /**
     * Performs the same build and returns the third-level codes, shaped exactly like
     * initJsonData3's names. A position [i][j][k] chosen from those names therefore maps to the
     * code at the same position, as long as both come from the same "job.json" text.
     */
    public static List<ArrayList<ArrayList<String>>> initJsonData4(Context mcontext) {
        options1Items=new ArrayList<>();


        options2Items=new ArrayList<>();
        options3Items=new ArrayList<>();
        options3Itemscode=new ArrayList<>();
        String JsonData = new GetJsonDataUtil().getJson(mcontext, "job.json");
        ArrayList<JobBean> jsonBean = parseData(JsonData);
        options1Items=jsonBean;

        /**
         * 添加城市数据
         */

        for (int i=0;i<jsonBean.size();i++){
            ArrayList<String> CityListcode=new ArrayList<>();
            ArrayList<ArrayList<String>> Province_AreaListcode=new ArrayList<>();
            ArrayList<String>CityList=new ArrayList<>();
            ArrayList<ArrayList<String>>Province_AreaList=new ArrayList<>();

            if (jsonBean.get(i).getData()==null||jsonBean.get(i).getData().size()==0){
                ArrayList<String> City_AreaList=new ArrayList<>();

                City_AreaList.add("");
                Province_AreaList.add(City_AreaList);

                ArrayList<String> City_AreaList_code=new ArrayList<>();

                City_AreaList_code.add(jsonBean.get(i).getCode()+"");
                Province_AreaListcode.add(City_AreaList_code);
            }else {


                for (int c=0; c <jsonBean.get(i).getData().size();c++){
                    String CityName=jsonBean.get(i).getData().get(c).getName();
                    CityList.add(CityName);
                    ArrayList<String>City_AreaList_code=new ArrayList<>();
                    ArrayList<String>City_AreaList=new ArrayList<>();
                    if (jsonBean.get(i).getData().get(c).getData()==null||jsonBean.get(i).getData().get(c).getData().size()==0||(jsonBean.get(i).getData().get(c).getData().size()==1&&jsonBean.get(i).getData().get(c).getData().get(0).getName().contains("不限"))){

                        City_AreaList.add("");
                        City_AreaList_code.add(jsonBean.get(i).getData().get(c).getCode()+"");

                    } else   {
                        for (int d=0;d<jsonBean.get(i).getData().get(c).getData().size();d++){

                            String AreaName=jsonBean.get(i).getData().get(c).getData().get(d).getName();

                            City_AreaList.add(AreaName);

                            City_AreaList_code.add(jsonBean.get(i).getData().get(c).getData().get(d).getCode());



                        }
                    }

                    Province_AreaList.add(City_AreaList);
                    Province_AreaListcode.add(City_AreaList_code);
                }
            }

            /**
             * 去除不限
             */
            for (int m=0;m<Province_AreaListcode.size();m++){
                for (int n=Province_AreaListcode.get(m).size()-1;n>=0;n--){
                    if (Province_AreaList.get(m).get(n).contains("不限")){
                        Province_AreaListcode.get(m).remove(n);
                    }
                }
            }
            for (int m=CityListcode.size()-1;m>=0;m--){
                if (CityList.get(m).contains("不限")){
                    CityListcode.remove(m);
                }

            }
            for (int m=0;m<Province_AreaList.size();m++){
                for (int n=Province_AreaList.get(m).size()-1;n>=0;n--){
                    if (Province_AreaList.get(m).get(n).contains("不限")){
                        Province_AreaList.get(m).remove(n);
                    }
                }
            }
            for (int m=CityList.size()-1;m>=0;m--){
                if (CityList.get(m).contains("不限")){
                    CityList.remove(m);
                    Province_AreaList.remove(m);
                    Province_AreaListcode.remove(m);
                }
            }



            options2Items.add(CityList);
            options3Items.add(Province_AreaList);
            options3Itemscode.add(Province_AreaListcode);

        }
        String[] options;

        options=new String[]{options1Items.toString(),options2Items.toString(),options3Items.toString(),options3Itemscode.toString()};
        return options3Itemscode;

    }




    /**
     * Expects the text of a JSON array of objects. Each element is re-serialized to a string and
     * mapped onto JobBean by Gson, so nested children fill whatever fields JobBean declares.
     */
    public static ArrayList<JobBean> parseData(String result){//Gson 解析
        ArrayList<JobBean> detail = new ArrayList<>();
        try {
            // Text that is not a JSON array makes this constructor throw. Control then goes
            // straight to the catch, and an empty list is returned.
            JSONArray data = new JSONArray(result);
        Gson gson = new Gson();
        for (int i = 0; i < data.length(); i++) {
            // optJSONObject returns null for an element that is not an object. Calling toString on
            // that null throws, which ends the loop through the catch below.
            JobBean entity = gson.fromJson(data.optJSONObject(i).toString(), JobBean.class);
            detail.add(entity);
            }
        } catch (Exception e) {
            // Any failure is only printed. The list keeps the beans parsed before the failure, so
            // callers get a partial or empty list rather than an exception, and never null.
            e.printStackTrace();
        }
        return detail;
    }





}
