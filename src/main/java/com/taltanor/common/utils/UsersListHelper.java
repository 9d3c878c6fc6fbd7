/*
 * Stores login-related lists in a SharedPreferences file chosen by the caller, in two independent
 * formats. The first is a list of DianBaoBaoUsBean serialized by Gson into one JSON string. The
 * second is a string list spread over numbered item_ keys, with a separate count key. One Editor,
 * created in the constructor, is reused for every write, and apply returns before the disk write
 * finishes.
 */
package com.taltanor.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltanor.model.bean.DianBaoBaoUsBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class UsersListHelper {

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    public static final String LOGIN_USER_LIST = "login_user_list";
    public static final String STRING_LIST_LENGTH = "StringListLength";
    public static final String USER_ITEM = "item_";



    public UsersListHelper(Context context, String filename) {
        preferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void SaveObjectList(ArrayList<DianBaoBaoUsBean> list) {

        // A null or empty list stores a null string, which removes the key, so getObjectList then
        // returns an empty list.
        if (list == null || list.size() <= 0)//判断是否为空
        {
            editor.putString("Login_user_list", null);//清空
            editor.apply();
        } else {
            Gson jsonChange = new Gson();
            String listJson = jsonChange.toJson(list);
            editor.putString("Login_user_list", listJson);//保存
            editor.apply();
        }
    }

    public ArrayList<DianBaoBaoUsBean> getObjectList() {
        String listJson = preferences.getString("Login_user_list", null);//获取内容
        ArrayList<DianBaoBaoUsBean> list = new ArrayList<>();
        if (listJson != null) {//判断是否为空
            Gson gson = new Gson();
            list = gson.fromJson(listJson, new TypeToken<List<DianBaoBaoUsBean>>() {
            }.getType());//转换类型为list
        }
        return list;
    }


    /**
     * 清空所有
     */
    public void clearStringList(){
        // Clears the whole file, including the JSON user list, not just the string list.
        editor.clear();
        editor.apply();
    }

    public void saveUsersAccountStringList(ArrayList<String> list){
        // When the list shrinks, older item_ keys beyond the new count remain, but the getter
        // reads only up to the stored count, so they are ignored.
        editor.putInt(STRING_LIST_LENGTH, list.size());
        for (int i = 0; i < list.size(); i++) {
            editor.putString(USER_ITEM + i, list.get(i));
        }
        editor.apply();
    }

    public ArrayList<String> getUsersAccountStringList(){
        ArrayList<String> list = new ArrayList<>();
        int size = preferences.getInt(STRING_LIST_LENGTH, 0);
        for (int i = 0; i < size; i++) {
            list.add(preferences.getString(USER_ITEM + i, null));
        }
        return list;
    }



}
