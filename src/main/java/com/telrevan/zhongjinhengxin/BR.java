/*
 * Integer ids for data-binding variables, used as indexes into DataBinderMapper's name table.
 */
package com.telrevan.zhongjinhengxin;

public class BR {
  public static final int _all = 0;

  public static final int data = 1;

  public static final int errorText = 2;

  public static final int imageUrl = 3;

  public static final int position = 4;

  public static final int status = 5;
}
