/*
 * Carries nothing beyond the code and message of BaseResponse.
 */
package com.taltanor.model.response;

public class VerificationCodeResponse extends BaseResponse {
}
