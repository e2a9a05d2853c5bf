/*
 * Pairs two independently typed payloads with a fixed view type and a replaceable anchor title,
 * exposing all of them through BaseModel and plain getters.
 */
package com.alvinor.data.model;

import com.alvinor.data.model.base.BaseModel;

public final class ItemAndItemModel<T, U>
  implements BaseModel
{
  /**
   * The payload references are stored exactly as passed, with no copy and no null check, so
   * changes made to the objects through getItem1 or getItem2 are seen by every holder.
   */
  public final T item1;
  public final U item2;
  public final int viewType;
  public String anchorTitle;
  
  public ItemAndItemModel(T item1, U item2, int viewType, String anchorTitle)
  {
    this.item1 = item1;this.item2 = item2;this.viewType = viewType;this.anchorTitle = anchorTitle;
  }
  
  public String getAnchorTitle()
  {
    return anchorTitle;
  }
  
  public final T getItem1()
  {
    return item1;
  }
  
  public final U getItem2()
  {
    return item2;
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
