/*
 * Combines one header-like payload of type T with a list of U elements, plus a fixed view type and
 * a replaceable anchor title required by BaseModel.
 */
package com.alvinor.data.model;

import com.alvinor.data.model.base.BaseModel;

import java.util.ArrayList;

public final class ItemAndListModel<T, U>
  implements BaseModel
{
  public final T item;
  /**
   * The final modifier fixes only the reference: the list passed in is stored without copying, so
   * adding or removing elements through getItemList changes the model itself.
   */
  public final ArrayList<U> itemList;
  public final int viewType;
  public String anchorTitle;
  
  public ItemAndListModel(T item, ArrayList<U> itemList, int viewType, String anchorTitle)
  {
    this.item = item;this.itemList = itemList;this.viewType = viewType;this.anchorTitle = anchorTitle;
  }
  
  public String getAnchorTitle()
  {
    return anchorTitle;
  }
  
  public final T getItem()
  {
    return item;
  }
  
  public final ArrayList<U> getItemList()
  {
    return itemList;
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
