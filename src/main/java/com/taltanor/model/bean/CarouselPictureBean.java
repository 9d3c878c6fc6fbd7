/*
 * Response whose list field holds carousel entries, each ListBean carrying only a name.
 */
package com.taltanor.model.bean;

import com.taltanor.model.response.BaseResponse;

import java.util.List;

public class CarouselPictureBean extends BaseResponse {
    /**
     * The field is named list rather than data, unlike most responses here.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
