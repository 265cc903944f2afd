/*
 * Abstract callback that receives either an error, as message and code, or one page of data
 * wrapped in a DataMessage; a flag fixed at construction records whether the next page should be
 * fetched.
 */
package com.example.qsd.edictionary.data.observer;

import com.example.qsd.edictionary.data.base.DataMessage;

/**
 * 请求结果的回调
 */
public abstract class DRAbstractRequestCallBack<M> {
  // 是否要拉动下一页数据
  private boolean isGetNextData;

  public DRAbstractRequestCallBack() {
    super();
  }

  public DRAbstractRequestCallBack(boolean isGetNextData) {
    this.isGetNextData = isGetNextData;
  }

  public boolean isGetNextData() {
    return isGetNextData;
  }

  /**
   * 请求出错
   * 
   * @param msg
   * @param msgCode
   */
  public abstract void handleError(String msg, int msgCode);

  /**
   * 请求到 一页 数据
   * 
   * @param message
   */
  public abstract void handleNext(DataMessage<M> message);
}
