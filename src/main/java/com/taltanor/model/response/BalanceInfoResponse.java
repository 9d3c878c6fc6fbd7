/*
 * Adds a double balance and a boolean payPassword flag to BaseResponse; when unset they read as
 * 0.0 and false, and nothing checks the values set.
 */
package com.taltanor.model.response;

public class BalanceInfoResponse extends BaseResponse {

   private double balance;

   private boolean payPassword;


    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public boolean isPayPassword() {
        return payPassword;
    }

    public void setPayPassword(boolean payPassword) {
        this.payPassword = payPassword;
    }
}
