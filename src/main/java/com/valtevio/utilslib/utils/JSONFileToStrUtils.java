/*
 * Reads an asset file into one string, and parses the bundled pca-code.json asset into a list of
 * PCAEntity objects with fastjson.
 */
package com.valtevio.utilslib.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.alibaba.fastjson.JSONObject;
import com.valtevio.utilslib.entity.PCAEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class JSONFileToStrUtils {
    public static String getJson(String ftlName, Context context) {

        StringBuilder sb = new StringBuilder();

        try {
            AssetManager assetManager = context.getAssets();

            try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(ftlName)))) {

                String line;

                // readLine drops line breaks, so lines are joined with nothing between them.
                while ((line = bf.readLine()) != null) {

                    sb.append(line);

                }
            }

        } catch (IOException e) {
            // A missing or unreadable asset is only logged; the method then returns whatever was
            // read before the failure.
            e.printStackTrace();
        }

        return sb.toString();
    }

    public static List<PCAEntity> getArea(Context context) {
        String strJson = JSONFileToStrUtils.getJson("pca-code.json", context);//注意不能改名字
        // parseArray expects the asset to hold a JSON array whose objects map onto PCAEntity
        // fields.
        return JSONObject.parseArray(strJson, PCAEntity.class);
    }
}
