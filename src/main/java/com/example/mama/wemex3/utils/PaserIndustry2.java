/*
 * Builds flat IndustryProduct lists from the text GetJsonDataUtil returns for "industry.json".
 * getIndustryList parses that array with parseData and emits one product per child entry under its
 * parent's name, and getIndustryList2 filters such a list down to the entries with one title,
 * copying each match.
 */
package com.example.mama.wemex3.utils;

import android.content.Context;
import android.util.Log;

import com.example.mama.wemex3.bean.IndustryBean2;
import com.example.mama.wemex3.bean.IndustryProduct;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PaserIndustry2 {
    /**
     * 获取行业列表
     */
    public static List<IndustryProduct> getIndustryList(Context ctx) {
        List<IndustryProduct> products = null;


        try
        {
            //  获取json数据
            String JsonData = new GetJsonDataUtil().getJson(ctx, "industry.json");
            Log.d("PaserIndustry", JsonData);


            ArrayList<IndustryBean2> IndustryBean2 = parseData(JsonData);//用Gson 转成实体
            products=new ArrayList<>();
            for(int i=0;i<IndustryBean2.size();i++){
                for(int j=0;j<IndustryBean2.get(i).getData().size();j++){
                    IndustryProduct product = new IndustryProduct();
                    // Each child gets its parent's name as title, the parent's index as id, state
                    // "0" and its own code; the children of the first parent all get id 0.
                    product.setTitle(IndustryBean2.get(i).getName());
                    product.setName(IndustryBean2.get(i).getData().get(j).getName());
                    Log.d("PaserIndustry", IndustryBean2.get(i).getData().get(j).getName());
                    product.setId(i);
                    product.setState("0");
                    product.setCode(IndustryBean2.get(i).getData().get(j).getCode());
                    products.add(product);
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            products = null;
        }

        return products;

    }

    /**
     * Each array element is turned back into text and mapped to IndustryBean2; a failure stops the
     * loop, is printed, and the entries parsed so far are returned.
     */
    public static ArrayList<IndustryBean2> parseData(String result) {//Gson 解析
        ArrayList<IndustryBean2> detail = new ArrayList<IndustryBean2>();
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

//根据title获取对应的数组
    public static List<IndustryProduct> getIndustryList2(Context ctx,List<IndustryProduct> industryProductss,String title) {
        List<IndustryProduct> products = null;


        try
        {
            products=new ArrayList<>();
            for(int i=0;i<industryProductss.size();i++){
                // An item whose title is null throws here and the catch turns the whole result
                // into null; a null title argument simply matches nothing.
                if(industryProductss.get(i).getTitle().equals(title))
                {
                    IndustryProduct product = new IndustryProduct();
                    product.setTitle(industryProductss.get(i).getTitle());
                    product.setName(industryProductss.get(i).getName());
                    Log.d("PaserIndustry", industryProductss.get(i).getName());
                    // The copy's id is its position i in the input list, not the parent index the
                    // original carried; matches at positions 5 and 6 get ids 5 and 6.
                    product.setId(i);
                    product.setState(industryProductss.get(i).getState());
                    product.setCode(industryProductss.get(i).getCode());
                    products.add(product);
                }



            }
        }catch (Exception e)
        {
            e.printStackTrace();
            products = null;
        }

        return products;

    }

}
