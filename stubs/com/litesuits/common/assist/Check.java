// Stand-in for LiteCommon's Check (com.litesuits.common.assist): null-or-empty tests.
package com.litesuits.common.assist;

public class Check {
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
