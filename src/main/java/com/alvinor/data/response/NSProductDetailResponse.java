/*
 * Wraps one NSProductDetailMsg field, which stays null until something assigns msg directly.
 */
package com.alvinor.data.response;

public final class NSProductDetailResponse
{
  public NSProductDetailMsg msg;
  
  public final NSProductDetailMsg getMsg()
  {
    return msg;
  }
}
