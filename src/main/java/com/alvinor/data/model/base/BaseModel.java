/*
 * Contract for the model classes: a readable view type and a readable, replaceable anchor title.
 */
package com.alvinor.data.model.base;

public abstract interface BaseModel
{
  public abstract String getAnchorTitle();
  
  public abstract int getViewType();
  
  public abstract void setAnchorTitle(String anchorTitle);
}
