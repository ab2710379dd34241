package com.lanlerel.platformlib.common;

/**
 * Hands out distinct request codes for startActivityForResult and pending intents. They count up
 * from 1, so they stay within the 16 bits that startActivityForResult takes.
 */
public class RequestCodeGenerator
{
    private static int m_NextId = 1;

    public static synchronized int getId()
    {
        return m_NextId++;
    }
}
