package com.alvinor.data.vo;

public abstract interface BaseHomeCommonVO
{
  public abstract String getMainTitle();
  
  public abstract String getMoreUrl();
  
  public abstract String getSubTitle();
}
