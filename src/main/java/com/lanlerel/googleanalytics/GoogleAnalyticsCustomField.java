/*
 * Carries one custom value for sendEvent: type 0 is a dimension, type 1 a metric.
 */
package com.lanlerel.googleanalytics;

public class GoogleAnalyticsCustomField
{
	public Integer m_Index;
	public String m_Value; 
	public Integer m_Type;
	
	public GoogleAnalyticsCustomField( int iIndex, String iValue, int iType )
	{
		m_Index = iIndex;
		m_Value = iValue;
		m_Type = iType;
	}
}
