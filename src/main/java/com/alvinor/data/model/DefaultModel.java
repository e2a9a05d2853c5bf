/*
 * Holds only a view type, fixed at construction, and an anchor title that can be replaced later,
 * so it satisfies BaseModel without carrying any payload.
 */
package com.alvinor.data.model;

import com.alvinor.data.model.base.BaseModel;

public final class DefaultModel
  implements BaseModel
{
  public final int viewType;
  public String anchorTitle;
  
  public DefaultModel(int viewType, String anchorTitle)
  {
    this.viewType = viewType;this.anchorTitle = anchorTitle;
  }
  
  public String getAnchorTitle()
  {
    return anchorTitle;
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
