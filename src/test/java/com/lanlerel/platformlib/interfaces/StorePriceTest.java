/*
 * Checks how SkuInfo.SetPrice splits a store price string into a currency symbol, a number and a
 * format that holds %n where the number stood. Each case runs under a chosen default locale.
 */
package com.lanlerel.platformlib.interfaces;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.util.Locale;

public class StorePriceTest
{
    /**
     * Saved at construction and restored after each test, because price changes the JVM-wide
     * default locale.
     */
    private final Locale m_Locale = Locale.getDefault();

    @After
    public void restoreLocale()
    {
        Locale.setDefault(m_Locale);
    }

    private static StoreInterface.SkuInfo price(Locale iLocale, String iPrice)
    {
        Locale.setDefault(iLocale);
        StoreInterface.SkuInfo info = new StoreInterface.SkuInfo();
        info.SetPrice(iPrice);
        return info;
    }

    @Test
    public void pricesSplitIntoSymbolNumberAndFormat()
    {
        StoreInterface.SkuInfo dollars = price(Locale.US, "$1.99");
        assertEquals("$", dollars.m_CurrencySymbol);
        assertEquals(1.99f, dollars.m_NumericPrice, 0.001f);
        assertEquals("$%n", dollars.m_PriceFormat);
        assertEquals("$1.99", dollars.m_StringPrice);

        // In the German locale the comma is the decimal separator, and the non-breaking space
        // stays in the format.
        StoreInterface.SkuInfo euros = price(Locale.GERMANY, "1,99\u00A0€");
        assertEquals("€", euros.m_CurrencySymbol);
        assertEquals(1.99f, euros.m_NumericPrice, 0.001f);
        assertEquals("%n\u00A0€", euros.m_PriceFormat);
    }

    @Test
    public void textWithoutANumberHasNoPrice()
    {
        // Text with no number gives "?" for both symbol and format, and 0 as the price.
        StoreInterface.SkuInfo free = price(Locale.US, "Free");
        assertEquals("?", free.m_CurrencySymbol);
        assertEquals("?", free.m_PriceFormat);
        assertEquals(0f, free.m_NumericPrice, 0f);
    }
}
