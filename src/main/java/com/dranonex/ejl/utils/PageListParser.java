/*
 * Converts a reply's data element into page bean types, using a new Gson on each call; callers
 * such as SystemAdFrag then parse the bean's list themselves.
 */
package com.dranonex.ejl.utils;

import com.dranonex.ejl.bean.BasePageListBean;
import com.dranonex.ejl.bean.DetailPageListBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

/**
 * 页码分页解析
 */
public class PageListParser {

    public static BasePageListBean parseBasePageList(JsonElement data){
       return new Gson().fromJson(data, new TypeToken<BasePageListBean>(){}.getType());
    }
    public static DetailPageListBean parseDetailPageList(JsonElement data){
        return new Gson().fromJson(data, new TypeToken<DetailPageListBean>(){}.getType());
    }

}
