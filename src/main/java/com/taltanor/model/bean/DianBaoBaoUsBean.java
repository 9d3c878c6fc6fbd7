/*
 * Holds an account and password pair and implements Parcelable so the pair can be placed in an
 * Intent or Bundle. writeToParcel writes the account and then the password, and the Parcel
 * constructor reads them back in the same order.
 */
package com.taltanor.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

//--------------------------------------------------------
//账号密码信息
//--------------------------------------------------------

public class DianBaoBaoUsBean implements Parcelable {
  private String account;
  private String passWord;

  public DianBaoBaoUsBean() {
  }

  /**
   * The reads must follow writeToParcel's order exactly; swapping them would load the password
   * into account.
   */
  protected DianBaoBaoUsBean(Parcel in) {
    account = in.readString();
    passWord = in.readString();
  }

  /**
   * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
   */
  public static final Creator<DianBaoBaoUsBean> CREATOR = new Creator<DianBaoBaoUsBean>() {
    @Override
    public DianBaoBaoUsBean createFromParcel(Parcel in) {
      return new DianBaoBaoUsBean(in);
    }

    @Override
    public DianBaoBaoUsBean[] newArray(int size) {
      return new DianBaoBaoUsBean[size];
    }
  };

  public String getAccount() {
    return account;
  }

  public void setAccount(String account) {
    this.account = account;
  }

  public String getPassWord() {
    return passWord;
  }

  public void setPassWord(String passWord) {
    this.passWord = passWord;
  }

  @Override
  public int describeContents() {
    // Returns 0 because no file descriptors are written into the parcel.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(account);
    dest.writeString(passWord);
  }
}
