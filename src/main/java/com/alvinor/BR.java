package com.alvinor;

/**
 * Ids of the layout variables, as setVariable and notifyPropertyChanged use them. 0 means every
 * property.
 */
public class BR {
  public static final int _all = 0;

  public static final int activity = 1;

  public static final int dialog = 2;

  public static final int itemVm = 3;

  public static final int norDialogVm = 4;
}
