/*
 * Mutable holder for four cookie-related strings. Every field is public and starts null, so values
 * can be set either directly or through the matching setter, and a getter returns null until then.
 */
package com.alvinor.data.vo;

public final class CookieInfo
{
  public String EG_GUID;
  public String QGUserId;
  public String RB_PCID;
  public String RB_SSID;
  
  public final String getEG_GUID()
  {
    return EG_GUID;
  }
  
  public final String getQGUserId()
  {
    return QGUserId;
  }
  
  public final String getRB_PCID()
  {
    return RB_PCID;
  }
  
  public final String getRB_SSID()
  {
    return RB_SSID;
  }
  
  public final void setEG_GUID(String value)
  {
    EG_GUID = value;
  }
  
  public final void setQGUserId(String value)
  {
    QGUserId = value;
  }
  
  public final void setRB_PCID(String value)
  {
    RB_PCID = value;
  }
  
  public final void setRB_SSID(String value)
  {
    RB_SSID = value;
  }
}
