/*
 * Wraps one int, float or String event value and records which kind it holds, so getValue returns
 * that kind boxed as an Object.
 */
package com.lanlerel.platformlib.appsflyer;

import android.util.Log;

public class EventValue
{
    /**
     * The -1 defaults and the null string are never returned, because getValue picks its field
     * from type.
     */
    private Integer intValue = -1;
    private Float floatValue = -1.0f;
    private String stringValue = null;

    private enum Type
    {
        TYPE_NONE,
        TYPE_INT,
        TYPE_FLOAT,
        TYPE_STRING
    }

    private Type type = Type.TYPE_NONE;

    public EventValue(int value)
    {
        intValue = value;
        type = Type.TYPE_INT;
    }

    public EventValue(float value)
    {
        floatValue = value;
        type = Type.TYPE_FLOAT;
    }

    public EventValue(String value)
    {
        stringValue = value;
        type = Type.TYPE_STRING;
    }

    public Object getValue()
    {
        switch (type)
        {
            case TYPE_INT:
                return intValue;
            case TYPE_FLOAT:
                return floatValue;
            case TYPE_STRING:
                return stringValue;
            default:
                // Reached only for TYPE_NONE, which no constructor sets, so getValue then logs an
                // error and returns null.
                Log.e("EventValue", "getValue: tried to get unset value");
        }

        return null;
    }
}
