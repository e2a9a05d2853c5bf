/*
 * Wraps a single payload of type T with a fixed view type and a replaceable anchor title,
 * implementing BaseModel.
 */
package com.alvinor.data.model;

import com.alvinor.data.model.base.BaseModel;

public final class ItemModel<T>
  implements BaseModel
{
  public final T item;
  public final int viewType;
  public String anchorTitle;
  
  /**
   * The payload is stored as given, with no copy and no null check.
   */
  public ItemModel(T item, int viewType, String anchorTitle)
  {
    this.item = item;this.viewType = viewType;this.anchorTitle = anchorTitle;
  }
  
  public String getAnchorTitle()
  {
    return anchorTitle;
  }
  
  public final T getItem()
  {
    return item;
  }
  
  public int getViewType()
  {
    return viewType;
  }
  
  public void setAnchorTitle(String anchorTitle)
  {
    this.anchorTitle = anchorTitle;
  }
}
