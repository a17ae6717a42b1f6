/*
 * Checks whether an Object array contains a value using Objects.equals, so a null element matches
 * a null target. A null or empty array gives false.
 */
package com.valtevik.sdk.utils;

public class Arrays {

    /**
     * 判断数组中是否包含某个元素
     * @param arr
     * @param element
     * @return
     */
    public static boolean contain(Object arr[], Object element){
        if(arr == null || arr.length == 0){
            return false;
        }
        for (Object ele : arr) {
            if (java.util.Objects.equals(ele, element)) {
                return true;
            }
        }
        return false;
    }
}
