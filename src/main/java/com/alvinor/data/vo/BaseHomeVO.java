package com.alvinor.data.vo;

public abstract interface BaseHomeVO
{
  public abstract String getClickTarget();
  
  public abstract String getDetailUrl();
  
  public abstract String getImgUrl();
}
