/*
 * Response type with no fields of its own beyond BaseResponse.
 */
package com.taltanor.model.bean;

import com.taltanor.model.response.BaseResponse;

public class OrderConfirmationBean extends BaseResponse {
}
