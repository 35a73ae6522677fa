/*
 * Holds one MyReflection in a static field shared by all callers. It is null until setReflection
 * is called.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.MyReflection;

public class MyReflectionData {

    private static MyReflection reflection = null;

    public static MyReflection getReflection() {
        return reflection;
    }

    public static void setReflection(MyReflection reflection) {
        MyReflectionData.reflection = reflection;
    }
}
