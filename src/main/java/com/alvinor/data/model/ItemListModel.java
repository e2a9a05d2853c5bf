/*
 * Wraps a list of T elements with a fixed view type and a replaceable anchor title, implementing
 * BaseModel.
 */
package com.alvinor.data.model;

import com.alvinor.data.model.base.BaseModel;

import java.util.ArrayList;

public final class ItemListModel<T>
  implements BaseModel
{
  /**
   * Despite its singular name, this field holds the whole list, stored without copying, so changes
   * made to it through getItem are shared.
   */
  public final ArrayList<T> item;
  public final int viewType;
  public String anchorTitle;
  
  public ItemListModel(ArrayList<T> item, int viewType, String anchorTitle)
  {
    this.item = item;this.viewType = viewType;this.anchorTitle = anchorTitle;
  }
  
  public String getAnchorTitle()
  {
    return anchorTitle;
  }
  
  public final ArrayList<T> getItem()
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
