package com.dranonex.ejl.utils;

import com.dranonex.ejl.bean.BasePageListBean;
import com.google.gson.JsonElement;

/**
 * 同 PageListParser
 */
public class JsonUtils {

    public static BasePageListBean toPageList(JsonElement data) {
        return PageListParser.parseBasePageList(data);
    }
}
