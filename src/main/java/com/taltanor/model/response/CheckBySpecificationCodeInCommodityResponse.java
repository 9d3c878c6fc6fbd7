/*
 * Adds the int isUsed flag to BaseResponse; it reads 0 when unset, and the setter accepts any int,
 * not only 0 or 1.
 */
package com.taltanor.model.response;

public class CheckBySpecificationCodeInCommodityResponse extends BaseResponse {

    /**
     * isUsed : 1使用  0未使用
     */

    private int isUsed;

    public int getIsUsed() {
        return isUsed;
    }

    public void setIsUsed(int isUsed) {
        this.isUsed = isUsed;
    }
}
