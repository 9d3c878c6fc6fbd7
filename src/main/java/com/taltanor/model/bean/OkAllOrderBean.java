/*
 * Response type that carries only what BaseResponse declares.
 */
package com.taltanor.model.bean;

import com.taltanor.model.response.BaseResponse;

public class OkAllOrderBean extends BaseResponse {
}
