/*
 * A response listing the stores of a trade-area circle; the list itself is read-only, while each
 * store's id and name can be set as well as read.
 */
package com.taltanor.model.response;

import java.util.List;

public class AllStoresInTradeAreaCircleResponse extends BaseResponse {
    private List<StoreInCircleBean> storeList;

    public List<StoreInCircleBean> getStoreList() {
        return storeList;
    }

    /**
     * One store entry; unlike the outer response it has setters, so code can build or edit entries
     * and not only read them.
     */
    public static class StoreInCircleBean {
        private String storeId;
        private String storeName;
        private boolean currentChoosed;

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public void setCurrentChoosed(boolean currentChoosed) {
            this.currentChoosed = currentChoosed;
        }
    }
}
