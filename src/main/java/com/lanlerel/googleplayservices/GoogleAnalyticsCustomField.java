/*
 * Holds one custom value for an analytics event: its slot index, its text value, and whether it is
 * a dimension or a metric.
 */
package com.lanlerel.googleplayservices;

public class GoogleAnalyticsCustomField
{
    public Integer m_Index;
    public String m_Value;
    public Integer m_Type; //0 - dimension, 1 - metric

    public GoogleAnalyticsCustomField(int index, String value, int type)
    {
        m_Index = index;
        m_Value = value;
        m_Type = type;
    }
}
