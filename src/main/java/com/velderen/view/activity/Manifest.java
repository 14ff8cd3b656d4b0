/*
 * Holds permission name strings as constants in a nested permission class, each one prefixed with
 * this package's name.
 */
package com.velderen.view.activity;

/**
 * 自动生成Mainfest代码
 */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.velderen.view.activity.permission.C2D_MESSAGE";
    public static final String MESSAGE = "com.velderen.view.activity.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.velderen.view.activity.permission.MIPUSH_RECEIVE";
  }
}
