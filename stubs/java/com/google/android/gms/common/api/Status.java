// Stand-in for Google Play services (not served by the registries; needs the Play services app).
package com.google.android.gms.common.api;

/**
 * The status of a call: code 0 is success.
 */
public final class Status
{
    public static final Status SUCCESS = new Status(0, "Success");

    private final int m_Code;
    private final String m_Message;

    public Status(int iCode, String iMessage)
    {
        m_Code = iCode;
        m_Message = iMessage;
    }

    public boolean isSuccess()
    {
        return m_Code == 0;
    }

    public int getStatusCode()
    {
        return m_Code;
    }

    public String getStatusMessage()
    {
        return m_Message;
    }
}
