/*
 * Pairs two independently typed payloads with Android layout parameters, a fixed view type and a
 * replaceable anchor title. The payloads and the view type are final. The layout parameters and
 * the title can be swapped after construction through their setters.
 */
package com.alvinor.data.model;

import android.view.ViewGroup;

import com.alvinor.data.model.base.BaseModel;

public final class ItemAndItemModelWithLayoutParams<T, U>
  implements BaseModel
{
  public final T item1;
  public final U item2;
  /**
   * Not final, unlike the payloads; the constructor stores whatever it receives, including null,
   * and setLayoutParams replaces the reference.
   */
  public ViewGroup.LayoutParams layoutParams;
  public final int viewType;
  public String anchorTitle;
  
  public ItemAndItemModelWithLayoutParams(T item1, U item2, ViewGroup.LayoutParams layoutParams, int viewType, String anchorTitle)
  {
    this.item1 = item1;this.item2 = item2;this.layoutParams = layoutParams;this.viewType = viewType;this.anchorTitle = anchorTitle;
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
  
  public final ViewGroup.LayoutParams getLayoutParams()
  {
    return layoutParams;
  }
  
  public int getViewType()
  {
    return viewType;
  }
  
  public void setAnchorTitle(String anchorTitle)
  {
    this.anchorTitle = anchorTitle;
  }
  
  /**
   * Replaces the stored reference only; nothing here applies the new parameters to a view, so a
   * caller that already read getLayoutParams keeps the old object.
   */
  public final void setLayoutParams(ViewGroup.LayoutParams layoutParams)
  {
    this.layoutParams = layoutParams;
  }
}
