/*
 * Reads the raw resource industry_json into a string, maps it with Gson onto IndustrynewBean and
 * flattens its categories into one IndustryProduct per child entry, carrying the category name as
 * title and the category index as id.
 */
package com.example.mama.wemex3.utils;

import android.content.Context;
import android.util.Log;

import com.example.mama.wemex3.R;
import com.example.mama.wemex3.bean.IndustryProduct;
import com.example.mama.wemex3.bean.IndustrynewBean;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PaserIndustry {
    /**
     * 获取行业列表
     */
    public static List<IndustryProduct> getIndustryList(Context ctx) {
        List<IndustryProduct> industryProducts = null;
        InputStream is = ctx.getResources().openRawResource(R.raw.industry_json);

        try
        {
            // The whole resource is read by a single read call into a buffer sized by available(),
            // then decoded as UTF-8.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            String json = new String(buffer, "utf-8");

            Log.d("PaserIndustry", json);

            Gson gson = new Gson();
            IndustrynewBean IndustrynewBean = gson.fromJson(json,IndustrynewBean.class);
            Log.d("PaserIndustry", IndustrynewBean.toString());
            industryProducts=new ArrayList<>();
            /**
             * 行业选项数据
             */
            Log.d("PaserIndustry", IndustrynewBean.getAll().get(0).toString());
            for(int i=0;i<IndustrynewBean.getAll().size();i++){
                for(int j=0;j<IndustrynewBean.getAll().get(i).getChald().size();j++) {
                    IndustryProduct product = new IndustryProduct();
                    product.setTitle(IndustrynewBean.getAll().get(i).getName());
                    product.setName(IndustrynewBean.getAll().get(i).getChald().get(j).getName());
                    Log.d("PaserIndustry",IndustrynewBean.getAll().get(i).getChald().get(j).getName());
                    // The id is the category index i, so all children of one category share it;
                    // the third category's children all get id 2.
                    product.setId(i);
                    industryProducts.add(product);
                }
            }


        }catch (IOException e)
        {
            e.printStackTrace();
            // On a read failure the caller gets null rather than a partial list.
            industryProducts = null;
        }finally
        {
            try
            {
                // Runs on both paths so the resource stream is closed; a failure while closing is
                // only printed.
                is.close();
            }catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return industryProducts;

    }

}
