package com.alvinor.data.response;

public abstract interface BaseResponse<T>
{
  public abstract T getMsg();
}
