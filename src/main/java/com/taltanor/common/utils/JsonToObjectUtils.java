/*
 * Converts JSON text into beans or lists of beans using Gson, and reads a JSON file from assets
 * into one string. Each method builds its own Gson with default settings, so JSON field names must
 * match the bean's fields.
 */
package com.taltanor.common.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JsonToObjectUtils {

    public static Object getInstanceByJson(Class<?> clazz, String data) {
        Gson gson = new Gson();
        // Returns Object, so callers cast the result to clazz. A null input string gives null.
        Object jsonToString = gson.fromJson(data, clazz);
        return jsonToString;

    }

    public static <T> List<T> jsonToList(String json, Class<T[]> clazz) {
        Gson gson = new Gson();
        T[] array = gson.fromJson(json, clazz);
        // Arrays.asList wraps the parsed array, so the list has a fixed size: add or remove throws
        // UnsupportedOperationException, while set writes through to the array.
        return Arrays.asList(array);
    }

    /**
     * 将一个纯json的Array转换成ArrayList bean
     *
     * @param content   纯json的Array
     * @param className 要转成的类
     */
    public static <T> ArrayList<T> pureJsonArrayToArrayList(String content, Class<T> className) {

        Type listType = new TypeToken<ArrayList<JsonObject>>() {
        }.getType();

        Gson gson2 = new Gson();

        ArrayList<JsonObject> jsonObjectList;
        // The array is first parsed into generic JsonObjects and then each is mapped to className.
        // Every element must therefore be a JSON object, or Gson fails here.
        jsonObjectList = gson2.fromJson(content, listType);

        ArrayList<T> objects = new ArrayList<T>();
        for (JsonObject jsonObject : jsonObjectList) {
            Gson gson = new Gson();
            objects.add(gson.fromJson(jsonObject, className));
        }
        return objects;
    }

    /**
     * 解析带有头部描述的json字符串
     *
     * @param content   content
     * @param header    header
     * @param className className
     */
    public static <T> ArrayList<T> parseHaveHeaderJsonArray(String content, String header, Class<T> className) {

        // content must be a JSON object whose header key holds an array. For example, header
        // "list" with {"list":[{...},{...}]} yields two beans.
        JsonArray jsonArray = new JsonParser().parse(content).getAsJsonObject()
                .getAsJsonArray(header);
        ArrayList<T> ts = new ArrayList<T>();
        for (JsonElement user : jsonArray) {
            JsonObject person = user.getAsJsonObject();
            Gson gson = new Gson();
            ts.add(gson.fromJson(person, className));
        }
        return ts;
    }

    public static String getJsonStringFromAssets(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        //获取assets资源管理器
        AssetManager assetManager = context.getAssets();
        //通过管理器打开文件并读取
        try (InputStream is = assetManager.open(fileName);
             BufferedReader bf = new BufferedReader(new InputStreamReader(
                    is, "utf-8"))) {
            String line;
            // readLine strips line terminators, so lines are joined with no newline between them,
            // which JSON tolerates. On an IOException, the text read so far, possibly empty, is
            // returned.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
