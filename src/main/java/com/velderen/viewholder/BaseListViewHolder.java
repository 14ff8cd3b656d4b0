/*
 * Declares an empty holder type with no fields or behavior of its own.
 */
package com.velderen.viewholder;

public class BaseListViewHolder {


}
