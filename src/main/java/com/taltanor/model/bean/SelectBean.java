/*
 * Response whose list field holds options, each with an int id and a name.
 */
package com.taltanor.model.bean;

import com.taltanor.model.response.BaseResponse;

import java.util.List;

public class SelectBean extends BaseResponse {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * id is an int here, where most ids in these beans are long.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
